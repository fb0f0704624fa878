// Stand-in for the app's web services: the driving school's (驾校) calls: its students, coaches and their hours, its cars
// and their GPS, today's bookings, its review batches and its drop-outs.
package stubs.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class SchoolMethods {
	private SchoolMethods() {
	}

	private static String s(String v) {
		return v == null ? "" : v.trim();
	}

	private static String list(List<Map<String, String>> rows) {
		return rows.isEmpty() ? "0||没有查询到相关数据" : Core.cj("成功", rows);
	}

	/** The 驾校编号 of the school account with that UserID and 用户名, or null. */
	private static String school(Connection db, String userId, String userName) throws SQLException {
		Map<String, String> u = Core.one(db, "SELECT 驾校编号 FROM school_user WHERE UserID = ? AND 用户名 = ?", userId, userName);
		return u == null ? null : u.get("驾校编号");
	}

	static void register(StubServer s) {
		// students and their training records
		s.register("SchoolStudentsList", (p, db) -> {
			String school = school(db, p.get("LoginID"), p.get("UserID"));
			String no = s(p.get("stuNo"));
			return list(Core.page(db, "SELECT 学员编号, 姓名, 身份证号, 状态名称, 申请车型, 学员照片 FROM student"
					+ " WHERE 驾校编号 = ? AND 状态名称 = ? AND (? = '' OR 学员编号 = ? OR 姓名 LIKE ?) ORDER BY 学员编号",
					p.get("PageInt"), school, p.get("Statues"), no, no, "%" + no + "%"));
		});
		s.register("GetTrainingRecordsByCoach", (p, db) -> Core.cj("成功", Core.rows(db, "SELECT r.设备编号, r.车牌号,"
				+ " c.姓名 AS 教练姓名, t.姓名 AS 学员姓名, r.教学科目, r.上车时间, r.下车时间, r.训练时长, r.学习里程"
				+ " FROM training_record r JOIN student t ON t.学员编号 = r.学员编号 LEFT JOIN coach c ON c.教练编号 = r.教练编号"
				+ " WHERE r.学员编号 = ? ORDER BY r.上车时间", p.get("studentcode"))));

		// coaches and their hours per day
		s.register("CoachsList", (p, db) -> {
			String no = s(p.get("CoachID"));
			return list(Core.page(db, "SELECT 教练编号, 姓名, 身份证号, 准教车型 FROM coach WHERE 驾校编号 = ?"
					+ " AND (? = '' OR 教练编号 LIKE ?) ORDER BY 教练编号", p.get("PageInt"), s(p.get("SchooleCode")), no, "%" + no + "%"));
		});
		s.register("GetSomeDaysTrainingTime", (p, db) -> Core.cj("成功", Core.rows(db, "SELECT r.上车时间, r.下车时间, r.训练时长,"
				+ " t.姓名 AS 学员姓名, r.学员编号, r.车牌号, r.教学科目 FROM training_record r JOIN student t ON t.学员编号 = r.学员编号"
				+ " WHERE r.教练编号 = ? AND CAST(r.上车时间 AS DATE) BETWEEN PARSEDATETIME(?, 'yyyy-M-d') AND PARSEDATETIME(?, 'yyyy-M-d')"
				+ " ORDER BY r.上车时间", p.get("coachNo"), s(p.get("startTime")), s(p.get("endTime")))));

		// cars: a school account sees its own, the authority every school's
		s.register("GetCarList", (p, db) -> {
			String no = s(p.get("CarNo"));
			return list(Core.page(db, "SELECT 车牌号, 设备编号 AS 设备编号1, COALESCE(当前经度, 最后经度) AS 经度,"
					+ " COALESCE(当前纬度, 最后纬度) AS 纬度 FROM car WHERE 驾校编号 = ? AND 车牌号 LIKE ? ORDER BY 车牌号",
					p.get("PageInt"), s(p.get("SchoolCode")), "%" + no + "%"));
		});
		s.register("GetCarGps", (p, db) -> {
			String school = school(db, p.get("LoginID"), p.get("UserID"));
			if (school == null && Core.one(db, "SELECT 1 FROM transport_user WHERE UserID = ? AND 用户名 = ?",
					p.get("LoginID"), p.get("UserID")) == null) {
				return "0||没有该用户";
			}
			List<Map<String, String>> rows = Core.rows(db, "SELECT c.车牌号, h.简称 AS 驾校, o.姓名 AS 教练姓名, t.姓名 AS 学员姓名,"
					+ " c.教学科目, c.航向, c.航速, c.状态, c.时间, c.当前纬度, c.当前经度, c.最后纬度, c.最后经度 FROM car c"
					+ " JOIN school h ON h.驾校编号 = c.驾校编号 LEFT JOIN coach o ON o.教练编号 = c.教练编号"
					+ " LEFT JOIN student t ON t.学员编号 = c.学员编号 WHERE (? IS NULL OR c.驾校编号 = ?) AND c.车牌号 LIKE ?"
					+ " ORDER BY c.车牌号", school, school, "%" + s(p.get("condition")) + "%");
			return rows.isEmpty() ? "0||没有查询到相关车辆" : Core.cj("成功", rows);
		});

		// today's lessons and bookings of the school
		s.register("TodayOrderGather", (p, db) -> Core.cj("当天预约汇总", Collections.singletonList(Core.one(db, "SELECT"
				+ " COUNT(b.预约标识) AS 已约课, (SELECT COALESCE(SUM(x.可约人数), 0) FROM class_slot x WHERE x.驾校编号 = ?1"
				+ " AND x.班次日期 = CURRENT_DATE) AS 总开课, COUNT(b.评价分值) AS 已评价人数, COUNT(DISTINCT b.学员编号) AS 总人数,"
				+ " COALESCE(SUM(b.评价分值), 0) AS 已评价分数, COUNT(b.评价分值) * 5 AS 总分数 FROM booking b"
				+ " JOIN class_slot c ON c.班次标识 = b.班次标识 WHERE c.驾校编号 = ?1 AND c.班次日期 = CURRENT_DATE", s(p.get("schoolNo"))))));
		s.register("TodayOrder", (p, db) -> {
			List<Map<String, String>> rows = Core.rows(db, "SELECT o.姓名 AS 教练姓名, c.开始时间, c.结束时间, t.姓名 AS 学员姓名,"
					+ " b.是否签到, b.是否签退, CASE WHEN b.评价分值 IS NULL THEN '未' ELSE '已' END AS 是否评价,"
					+ " COALESCE(CAST(b.评价分值 AS VARCHAR), '') AS 评价分值, b.是否缴费, b.培训模式, COALESCE(b.教练评价, '') AS 教练评价"
					+ " FROM booking b JOIN class_slot c ON c.班次标识 = b.班次标识 JOIN coach o ON o.教练编号 = c.教练编号"
					+ " JOIN student t ON t.学员编号 = b.学员编号 WHERE c.驾校编号 = ? AND c.班次日期 = CURRENT_DATE"
					+ " ORDER BY c.开始时间, b.预约标识", s(p.get("schoolNo")));
			return rows.isEmpty() ? "0||今天没有预约" : Core.cj("当天预约情况", rows);
		});
		s.register("TodayTeacherOrder", (p, db) -> {
			List<Map<String, String>> rows = Core.rows(db, "SELECT o.姓名 AS 教练姓名, COUNT(b.预约标识) AS 已约课数,"
					+ " COUNT(DISTINCT b.学员编号) AS 总人数, (SELECT SUM(x.可约人数) FROM class_slot x WHERE x.教练编号 = o.教练编号"
					+ " AND x.班次日期 = CURRENT_DATE) AS 总开班课数, COUNT(b.评价分值) AS 已评价人数,"
					+ " COALESCE(CAST(CAST(AVG(b.评价分值 * 1.0) AS DECIMAL(3,1)) AS VARCHAR), '0') AS 实际评分,"
					+ " COUNT(CASE WHEN b.是否签到 = '已' THEN 1 END) AS 签到人数, COUNT(CASE WHEN b.是否签退 = '已' THEN 1 END) AS 签退人数,"
					+ " COUNT(b.评价分值) AS 评价人数, 0 AS 迟到人数, 0 AS 违约人数, COUNT(CASE WHEN b.是否缴费 = '已' THEN 1 END) AS 缴费人数"
					+ " FROM class_slot c JOIN coach o ON o.教练编号 = c.教练编号 LEFT JOIN booking b ON b.班次标识 = c.班次标识"
					+ " WHERE c.驾校编号 = ? AND c.班次日期 = CURRENT_DATE GROUP BY o.教练编号, o.姓名 ORDER BY o.教练编号",
					s(p.get("schoolNo")));
			return rows.isEmpty() ? "0||今天没有预约" : Core.cj("当天教练预约情况", rows);
		});

		// review batches the school sent in the month asked (the authority's list names the same batch X审核 where the
		// school's says X送审) with the number of its students: 开训人数 for opening a class, 送审人数 for the others
		s.register("ReviewManagementBySchool", (p, db) -> {
			if (school(db, p.get("LoginId"), p.get("LoginName")) == null) {
				return "0||没有该用户";
			}
			String type = s(p.get("ReviewType"));
			List<Map<String, String>> rows = Core.page(db, "SELECT r.状态, h.简称 AS 驾校, r.审核日期,"
					+ " CASE WHEN r.审核类型 LIKE '%开班%' THEN n.人数 END AS 开训人数, CASE WHEN r.审核类型 NOT LIKE '%开班%' THEN n.人数 END AS 送审人数,"
					+ " r.标识 FROM transport_review r JOIN school h ON h.驾校编号 = r.驾校编号"
					+ " JOIN (SELECT 批次标识, COUNT(CASE WHEN 状态 = '送审' THEN 1 END) AS 人数 FROM transport_review_student GROUP BY 批次标识) n"
					+ " ON n.批次标识 = r.标识 WHERE r.审核类型 IN (?, REPLACE(?, '送审', '审核')) AND r.驾校编号 = ?"
					+ " AND r.审核日期 BETWEEN PARSEDATETIME(?, 'yyyy-M-d') AND PARSEDATETIME(?, 'yyyy-M-d')"
					+ " AND (? IN ('', '全部') OR r.状态 = ?) ORDER BY r.审核日期 DESC, r.标识", p.get("PageInt"), type, type,
					s(p.get("SchoolCode")), s(p.get("StartDate")), s(p.get("EndDate")), s(p.get("ReviewStatus")), s(p.get("ReviewStatus")));
			for (Map<String, String> row : rows) {
				row.remove(row.get("开训人数").isEmpty() ? "开训人数" : "送审人数");
			}
			return list(rows);
		});

		// drop-outs: a school account asks about its own school; anyone else goes to the authority's method
		Handler drops = s.handler("TransportDropList");
		s.register("TransportDropList", (p, db) -> {
			String school = school(db, p.get("LoginId"), p.get("LoginName"));
			if (school == null) {
				return drops.handle(p, db);
			}
			return list(Core.page(db, "SELECT h.简称, s.姓名, s.学员编号, s.身份证号, s.申请车型 FROM student s"
					+ " JOIN school h ON h.驾校编号 = s.驾校编号 WHERE s.状态名称 = '退学' AND s.驾校编号 = ?"
					+ " AND s.退学日期 BETWEEN PARSEDATETIME(?, 'yyyy-M-d') AND PARSEDATETIME(?, 'yyyy-M-d') ORDER BY s.退学日期 DESC, s.学员编号",
					p.get("PageInt"), school, s(p.get("StartDate")), s(p.get("EndDate"))));
		});
	}
}
