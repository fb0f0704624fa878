// Stand-in for the app's web services: the coach's (教练) methods: trainee list, a car's track, tomorrow's booked
// trainees and a trainee's booking history (a trainee's records and the coach's sessions are SchoolMethods').
package stubs.server;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CoachMethods {
	/** The app writes dates as "yyyy-M-d" (no zero padding); a day that does not exist is refused. */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);

	private CoachMethods() {
	}

	static void register(StubServer s) {
		// the coach's trainees: signed up by the end of the period and not finished before its start,
		// by state (学员状态, else 状态名称; "" = all) and by a part of the name or number, 10 a page
		s.register("StudentList", (p, db) -> {
			String state = text(p.get("studentType")), find = text(p.get("studentNo"));
			List<Map<String, String>> rows = Core.page(db, "SELECT s.学员编号, s.姓名 AS 学员姓名, s.报名日期,"
					+ " COALESCE(FORMATDATETIME(MAX(r.上车时间), 'yyyy-MM-dd HH:mm:ss'), '') AS 最近上车时间, s.申请车型,"
					+ " COALESCE(s.学员状态, s.状态名称) AS 状态名称, s.状态代码,"
					+ " COALESCE(SUM(CASE WHEN r.教学科目 = '1' THEN r.训练时长 END), 0) AS 科一学时,"
					+ " COALESCE(SUM(CASE WHEN r.教学科目 = '2' THEN r.训练时长 END), 0) AS 科二学时,"
					+ " COALESCE(SUM(CASE WHEN r.教学科目 = '3' THEN r.训练时长 END), 0) AS 科三学时,"
					+ " s.学员照片, s.身份证号"
					+ " FROM student s LEFT JOIN training_record r ON r.学员编号 = s.学员编号"
					+ " WHERE s.教练编号 = ? AND s.报名日期 <= ? AND (? = '' OR COALESCE(s.学员状态, s.状态名称) = ?)"
					+ " AND (? = '' OR s.姓名 LIKE ? OR s.学员编号 LIKE ?)"
					+ " GROUP BY s.学员编号, s.姓名, s.报名日期, s.申请车型, s.学员状态, s.状态名称, s.状态代码, s.学员照片, s.身份证号"
					+ " HAVING s.状态名称 NOT IN ('结业', '退学') OR COALESCE(MAX(r.上车时间), s.报名日期) >= ?"
					+ " ORDER BY s.学员编号", p.get("PageInt"), p.get("userCode"), day(p.get("endDate")), state, state,
					find, "%" + find + "%", "%" + find + "%", day(p.get("startDate")));
			return rows.isEmpty() ? "0||没有查询到相关数据" : Core.cj("成功", rows);
		});

		// a car's GPS points between two times: "1||time,speed,angle,lon,lat,coach,trainee,subject;..."
		s.register("GetDrivingRecords", (p, db) -> {
			List<Map<String, String>> points = Core.rows(db, "SELECT FORMATDATETIME(t.时间, 'yyyy-MM-dd HH:mm:ss') AS 时间, t.速度, t.方向,"
					+ " t.经度, t.纬度, COALESCE(c.姓名, '') AS 教练, COALESCE(s.姓名, '') AS 学员, r.教学科目 FROM gps_point t"
					+ " JOIN training_record r ON r.设备编号 = t.设备编号 AND t.时间 BETWEEN r.上车时间 AND r.下车时间"
					+ " LEFT JOIN coach c ON c.教练编号 = r.教练编号 LEFT JOIN student s ON s.学员编号 = r.学员编号"
					+ " WHERE r.车牌号 = ? AND t.设备编号 = ? AND t.时间 BETWEEN ? AND ? ORDER BY t.时间",
					p.get("CarNo"), p.get("GpsNo"), Timestamp.valueOf(p.get("StartTime")), Timestamp.valueOf(p.get("EndTime")));
			if (points.isEmpty()) {
				return "-1||没有查询到行驶记录";
			}
			List<String> out = new ArrayList<String>();
			for (Map<String, String> point : points) {
				out.add(Core.csv(point));
			}
			return "1||" + String.join(";", out);
		});

		// the trainees booked with the coach for tomorrow
		s.register("GetNextOrderStudent", (p, db) -> {
			List<Map<String, String>> rows = Core.rows(db, "SELECT b.学员编号, s.姓名 AS 学员姓名,"
					+ " COALESCE(i.阶段名称, '科目二') AS 预约阶段名称, FORMATDATETIME(c.班次日期, 'yyyy-M-d') || ' 0:00:00' AS 班次日期,"
					+ " c.开始时间, c.结束时间 FROM booking b JOIN class_slot c ON c.班次标识 = b.班次标识"
					+ " JOIN student s ON s.学员编号 = b.学员编号 LEFT JOIN slot_info i ON i.班次标识 = c.班次标识"
					+ " WHERE c.驾校编号 = ? AND c.教练编号 = ? AND c.班次日期 = CURRENT_DATE + 1 ORDER BY c.开始时间, b.学员编号",
					p.get("schoolcode"), p.get("cocahcode"));
			return rows.isEmpty() ? "0||次日没有预约学员" : Core.cj("次日预约学员列表", rows);
		});

		// every lesson a trainee booked, by date
		s.register("GethasOrderStudent", (p, db) -> {
			List<Map<String, String>> rows = Core.rows(db, "SELECT b.学员编号, s.姓名 AS 学员姓名,"
					+ " FORMATDATETIME(c.班次日期, 'yyyy-M-d') || ' 0:00:00' AS 班次日期, c.开始时间, c.结束时间,"
					+ " COALESCE(co.姓名, '') AS 教练姓名, c.教练编号, COALESCE(b.教练评价, '') AS 教练评价"
					+ " FROM booking b JOIN class_slot c ON c.班次标识 = b.班次标识 JOIN student s ON s.学员编号 = b.学员编号"
					+ " LEFT JOIN coach co ON co.教练编号 = c.教练编号 WHERE b.学员编号 = ? ORDER BY c.班次日期, c.开始时间",
					p.get("studentcode"));
			return rows.isEmpty() ? "0||没有预约记录" : Core.cj("预约训练记录", rows);
		});
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static Date day(String s) {
		return Date.valueOf(LocalDate.parse(s.trim(), DAY));
	}
}
