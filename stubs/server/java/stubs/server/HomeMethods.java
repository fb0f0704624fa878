// Stand-in for the app's web services: the calls of the main page (install counter) and of the four home screens right after login.
package stubs.server;

import java.util.Collections;
import java.util.Map;

final class HomeMethods {
	private HomeMethods() {
	}

	static void register(StubServer s) {
		s.register("CountInstaller", (p, db) -> {
			String phone = p.get("phoneId") == null ? "" : p.get("phoneId");
			if (Core.update(db, "UPDATE installer SET 次数 = 次数 + 1 WHERE 手机标识 = ?", phone) == 0) {
				Core.update(db, "INSERT INTO installer VALUES (?, CURRENT_TIMESTAMP, 1)", phone);
			}
			return "1";
		});

		// 学员 home
		s.register("GetTrainingRecords", (p, db) -> {
			if (Core.one(db, "SELECT 1 FROM student WHERE 学员编号 = ?", p.get("studentcode")) == null) {
				return "0||没有查询到相关数据";
			}
			return Core.cj("成功", Core.rows(db, "SELECT r.设备编号, r.车牌号, c.姓名 AS 教练姓名, s.姓名 AS 学员姓名, r.教学科目,"
					+ " r.上车时间, r.下车时间, r.训练时长, r.学习里程 FROM training_record r"
					+ " JOIN student s ON s.学员编号 = r.学员编号 LEFT JOIN coach c ON c.教练编号 = r.教练编号"
					+ " WHERE r.学员编号 = ? ORDER BY r.上车时间", p.get("studentcode")));
		});
		s.register("StudentStudyTime", (p, db) -> {
			Map<String, String> hours = Core.one(db, "SELECT"
					+ " COALESCE(SUM(CASE WHEN r.教学科目 = '1' THEN r.训练时长 END), 0) AS 科一学时,"
					+ " COALESCE(SUM(CASE WHEN r.教学科目 = '2' THEN r.训练时长 END), 0) AS 科二学时,"
					+ " COALESCE(SUM(CASE WHEN r.教学科目 = '3' THEN r.训练时长 END), 0) AS 科三学时"
					+ " FROM student s LEFT JOIN training_record r ON r.学员编号 = s.学员编号"
					+ " WHERE s.学员编号 = ? AND s.驾校编号 = ? GROUP BY s.学员编号", p.get("StudentNo"), p.get("SchoolNo"));
			return hours == null ? "0||没有查询到相关数据" : Core.cj("学时", Collections.singletonList(hours));
		});
		s.register("CouresHours", (p, db) -> Core.cj("成功",
				Core.rows(db, "SELECT 名称, 科一学时, 科二学时, 科三学时 FROM car_type ORDER BY 序号")));
		// The base address names a reserved example host rather than the service's own photo
		// server. StubServer lower-cases paths before matching them, so any file under
		// CoachPhotos/ reaches its /coachphotos/ route and is answered with a generated image.
		s.register("GetPhotos", (p, db) -> Core.one(db, "SELECT 1 FROM school WHERE 驾校编号 = ?", p.get("schoolcode")) == null
				? "0||没有该驾校" : "1||http://photo.stub.example/CoachPhotos/" + p.get("schoolcode") + "/");
		s.register("openorclose", (p, db) -> {
			Map<String, String> school = Core.one(db, "SELECT 短信验证 FROM school WHERE 驾校编号 = ?", p.get("schoolcode"));
			return school == null ? "0" : school.get("短信验证");
		});

		// 教练 home: hours and trainees of the last 7, 30 and 90 days
		s.register("TeacherGatherInformation", (p, db) -> {
			if (Core.one(db, "SELECT 1 FROM coach WHERE 教练编号 = ?", p.get("CoachNo")) == null) {
				return "0||没有该教练";
			}
			return "1||" + Core.csv(Core.one(db, "SELECT"
					+ " COALESCE(SUM(CASE WHEN 上车时间 >= CURRENT_DATE - 7 THEN 训练时长 END), 0) AS 周学时,"
					+ " COALESCE(SUM(CASE WHEN 上车时间 >= CURRENT_DATE - 30 THEN 训练时长 END), 0) AS 月学时,"
					+ " COALESCE(SUM(CASE WHEN 上车时间 >= CURRENT_DATE - 90 THEN 训练时长 END), 0) AS 季学时,"
					+ " COUNT(DISTINCT CASE WHEN 上车时间 >= CURRENT_DATE - 7 THEN 学员编号 END) AS 周人数,"
					+ " COUNT(DISTINCT CASE WHEN 上车时间 >= CURRENT_DATE - 30 THEN 学员编号 END) AS 月人数,"
					+ " COUNT(DISTINCT CASE WHEN 上车时间 >= CURRENT_DATE - 90 THEN 学员编号 END) AS 季人数"
					+ " FROM training_record WHERE 教练编号 = ?", p.get("CoachNo")));
		});

		// 驾校 home: students by state, and bookings of the next 7 days
		s.register("SchoolGatherInformation", (p, db) -> {
			Map<String, String> n = Core.one(db, "SELECT"
					+ " COUNT(CASE WHEN s.状态名称 = '在训' THEN 1 END) AS 在训,"
					+ " COUNT(CASE WHEN s.状态名称 = '结业' THEN 1 END) AS 结业,"
					+ " COUNT(s.学员编号) AS 总数"
					+ " FROM school_user u LEFT JOIN student s ON s.驾校编号 = u.驾校编号"
					+ " WHERE u.UserID = ? AND u.用户名 = ? GROUP BY u.UserID", p.get("LoginId"), p.get("LoginName"));
			return n == null ? "0" : "在训:" + n.get("在训") + ",结业:" + n.get("结业") + ",总数:" + n.get("总数");
		});
		s.register("GetOrderNumber", (p, db) -> {
			if (Core.one(db, "SELECT 1 FROM school WHERE 驾校编号 = ?", p.get("schoolcode")) == null) {
				return "0||没有该驾校";
			}
			return Core.cj("预约人数", Core.rows(db, "SELECT FORMATDATETIME(d.日, 'yyyy-M-d') || ' 0:00:00' AS 日期,"
					+ " (SELECT COUNT(*) FROM booking b JOIN class_slot c ON c.班次标识 = b.班次标识"
					+ " WHERE c.驾校编号 = ?1 AND c.班次日期 = d.日) AS 人数,"
					+ " (SELECT COALESCE(SUM(c.可约人数), 0) FROM class_slot c WHERE c.驾校编号 = ?1 AND c.班次日期 = d.日) AS 总数"
					+ " FROM (SELECT DATEADD('DAY', X, CURRENT_DATE) AS 日 FROM SYSTEM_RANGE(0, 6)) d ORDER BY d.日", p.get("schoolcode")));
		});
	}
}
