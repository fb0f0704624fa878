// Stand-in for the app's web services: the transport authority's (运管) calls: the home summaries, its schools and their
// students, the review batches and their approval, stopped cars and coaches, hours and trainees per car type, drop-outs.
package stubs.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class TransportMethods {
	private static final List<String> HOUR_COLUMNS = Arrays.asList("科一学时", "科二学时", "科三学时", "夜训学时", "复杂路段学时",
			"科一学时显示", "科二学时显示", "科三学时显示", "复杂路段学时显示", "年龄限制", "训练人数", "描述");
	private static final List<String> CAR_TYPES = Arrays.asList("A1", "A2", "A3", "B1", "B2", "C1", "C2", "C3", "C4", "C5", "D",
			"E", "F", "M", "N");

	private TransportMethods() {
	}

	/** The authority's account asked about by LoginId (its UserID) and LoginName (its 用户名). */
	private static boolean user(Connection db, Map<String, String> p) throws SQLException {
		return Core.one(db, "SELECT 1 FROM transport_user WHERE UserID = ? AND 用户名 = ?", p.get("LoginId"), p.get("LoginName")) != null;
	}

	private static String s(String v) {
		return v == null ? "" : v.trim();
	}

	private static String list(List<Map<String, String>> rows) {
		return rows.isEmpty() ? "0||没有查询到相关数据" : Core.cj("成功", rows);
	}

	static void register(StubServer s) {
		// home: 约考 summary of all the authority's students
		s.register("TransportGatherPeople", (p, db) -> {
			if (!user(db, p)) {
				return "0||没有该用户";
			}
			Map<String, String> n = Core.one(db, "SELECT COUNT(CASE WHEN 状态 = '约考成功' THEN 1 END) AS a,"
					+ " COUNT(CASE WHEN 状态 = '待约考' THEN 1 END) AS b,"
					+ " COUNT(CASE WHEN 状态 = '已反馈' AND 科目 = '1' THEN 1 END) AS c,"
					+ " COUNT(CASE WHEN 状态 = '已反馈' AND 科目 = '2' THEN 1 END) AS d,"
					+ " COUNT(CASE WHEN 状态 = '已反馈' AND 科目 = '3' THEN 1 END) AS e FROM transport_exam");
			return "1||约考成功人数=" + n.get("A") + ",待约考人数=" + n.get("B") + ",科目一反馈人数=" + n.get("C") + ",科目二反馈人数="
					+ n.get("D") + ",科目三反馈人数=" + n.get("E");
		});
		s.register("TransportGatherSchools", (p, db) -> {
			if (!user(db, p)) {
				return "0||没有该用户";
			}
			Map<String, String> n = Core.one(db, "SELECT COUNT(DISTINCT CASE WHEN e.状态 = '待约考' THEN t.驾校编号 END) AS a,"
					+ " COUNT(DISTINCT CASE WHEN e.状态 = '约考成功' THEN t.驾校编号 END) AS b"
					+ " FROM transport_exam e JOIN student t ON t.学员编号 = e.学员编号");
			return "1||待约考=" + n.get("A") + ",约考成功=" + n.get("B");
		});

		// schools and their students
		s.register("GetSchoolByArea", (p, db) -> !user(db, p) ? "0||没有该用户" : list(Core.rows(db,
				"SELECT 简称 AS 驾校简称, 驾校编号 AS 省编号, 地址 AS 详细地址, 电话 AS 联系电话 FROM school ORDER BY 驾校编号")));
		s.register("TransportStudentsList1", (p, db) -> {
			if (!user(db, p)) {
				return "0||没有该用户";
			}
			String name = s(p.get("StudentName"));
			return list(Core.page(db, "SELECT h.简称, s.学员状态 AS 状态名称, s.姓名, s.学员编号, s.身份证号, s.申请类型, s.申请车型, s.报名日期,"
					+ " (SELECT COALESCE(SUM(训练时长), 0) FROM training_record r WHERE r.学员编号 = s.学员编号 AND r.教学科目 = '1') AS 科一学时,"
					+ " (SELECT COALESCE(SUM(训练时长), 0) FROM training_record r WHERE r.学员编号 = s.学员编号 AND r.教学科目 = '2') AS 科二学时,"
					+ " (SELECT COALESCE(SUM(训练时长), 0) FROM training_record r WHERE r.学员编号 = s.学员编号 AND r.教学科目 = '3') AS 科三学时,"
					+ " (SELECT COALESCE(SUM(训练时长), 0) FROM training_record r WHERE r.学员编号 = s.学员编号) AS 总学时,"
					+ " (SELECT COALESCE(SUM(学习里程), 0) FROM training_record r WHERE r.学员编号 = s.学员编号) AS 总里程,"
					+ " s.科一成绩, s.科二成绩, s.科三成绩, s.科三理论成绩, s.学员照片"
					+ " FROM student s JOIN school h ON h.驾校编号 = s.驾校编号"
					+ " WHERE s.驾校编号 = ? AND (? = '' OR s.申请车型 = ?) AND s.学员状态 = ?"
					+ " AND s.状态日期 BETWEEN PARSEDATETIME(?, 'yyyy-M-d') AND PARSEDATETIME(?, 'yyyy-M-d')"
					+ " AND (? = '' OR s.姓名 LIKE ?) ORDER BY s.状态日期 DESC, s.学员编号", p.get("PageInt"),
					s(p.get("SchoolNo")), s(p.get("CarTpe")), s(p.get("CarTpe")), s(p.get("StudentStatus")), s(p.get("StartDate")),
					s(p.get("EndDate")), name, "%" + name + "%"));
		});
		s.register("TransportDropList", (p, db) -> {
			if (!user(db, p)) {
				return "0||没有该用户";
			}
			return list(Core.page(db, "SELECT h.简称, s.姓名, s.学员编号, s.身份证号, s.申请车型 FROM student s JOIN school h ON h.驾校编号 = s.驾校编号"
					+ " WHERE s.状态名称 = '退学' AND (? = '' OR s.驾校编号 = ?) AND (? = '' OR s.姓名 = ?) AND (? = '' OR s.学员编号 = ?)"
					+ " AND (? = '' OR s.身份证号 = ?) AND s.退学日期 BETWEEN PARSEDATETIME(?, 'yyyy-M-d') AND PARSEDATETIME(?, 'yyyy-M-d')"
					+ " ORDER BY s.退学日期 DESC, s.学员编号", p.get("PageInt"), s(p.get("SchooleCode")), s(p.get("SchooleCode")),
					s(p.get("StudentName")), s(p.get("StudentName")), s(p.get("StudentNo")), s(p.get("StudentNo")), s(p.get("PersonId")),
					s(p.get("PersonId")), s(p.get("StartDate")), s(p.get("EndDate"))));
		});

		// review batches, their students, approval (first level) and withdrawal of one student (second level)
		s.register("ReviewManagement", (p, db) -> {
			if (!user(db, p)) {
				return "0||没有该用户";
			}
			String state = s(p.get("ReviewStatus"));
			List<Map<String, String>> rows = Core.page(db, "SELECT r.状态, h.简称 AS 驾校, r.审核日期,"
					+ " CASE WHEN r.审核类型 LIKE '%开班%' THEN n.人数 END AS 开训人数, CASE WHEN r.审核类型 NOT LIKE '%开班%' THEN n.人数 END AS 送审人数,"
					+ " r.标识, r.期号, r.驾校编号 FROM transport_review r JOIN school h ON h.驾校编号 = r.驾校编号"
					+ " JOIN (SELECT 批次标识, COUNT(CASE WHEN 状态 = '送审' THEN 1 END) AS 人数 FROM transport_review_student GROUP BY 批次标识) n"
					+ " ON n.批次标识 = r.标识 WHERE r.审核类型 = ? AND (? = '' OR r.驾校编号 = ?) AND (? IN ('', '全部') OR r.状态 = ?)"
					+ " ORDER BY r.审核日期 DESC, r.标识", p.get("PageInt"), s(p.get("ReviewType")), s(p.get("SchoolCode")),
					s(p.get("SchoolCode")), state, state);
			// a batch has one count: 开训人数 for opening a class, 送审人数 for hours
			for (Map<String, String> row : rows) {
				row.remove(row.get("开训人数").isEmpty() ? "开训人数" : "送审人数");
			}
			return list(rows);
		});
		s.register("TransportTrailList", (p, db) -> {
			String code = s(p.get("StudentCode"));
			return list(Core.page(db, "SELECT s.学员编号, x.标识, s.姓名, s.身份证号, s.申请类型, s.申请车型, s.学员照片, s.报名日期"
					+ " FROM transport_review_student x JOIN transport_review r ON r.标识 = x.批次标识 JOIN student s ON s.学员编号 = x.学员编号"
					+ " WHERE x.批次标识 = ? AND r.驾校编号 = ? AND x.状态 = '送审' AND (? = '' OR s.姓名 LIKE ? OR s.学员编号 = ?)"
					+ " ORDER BY x.标识", p.get("PageInt"), s(p.get("ReviewBS")), s(p.get("SchoolCode")), code, "%" + code + "%", code));
		});
		Handler check = (p, db) -> {
			int n = review(db, p.get("CheckBS"), null, p.get("SchoolCode"), p.get("shorts"), p.get("shy"), p.get("tsyy"));
			return n > 0 ? n + "||" + s(p.get("shorts")) + "成功" : "0||" + s(p.get("shorts")) + "失败";
		};
		s.register("shenghe_and_tuisheng", check);
		s.register("YZshenghe_and_tuisheng", check);
		s.register("K1KX_SH", (p, db) -> String.valueOf(review(db, p.get("KXBS"), p.get("QH"), p.get("JXBH"), p.get("YGCZ"), p.get("XM"), p.get("YY"))));
		Handler hours = (p, db) -> String.valueOf(review(db, p.get("SSBS"), null, p.get("JXBH"), p.get("YGCZ"), p.get("XM"), p.get("YY")));
		s.register("K1XS_SH", hours);
		s.register("K2XS_SH", hours);
		s.register("K3XS_SH", hours);
		s.register("K1KX_2J_SH", (p, db) -> String.valueOf(Core.update(db, "UPDATE transport_review_student SET 状态 = '已退审'"
				+ " WHERE 批次标识 = ? AND 标识 = ? AND 状态 = '送审'", p.get("KXBS"), p.get("XYBS"))));
		Handler withdraw = (p, db) -> String.valueOf(Core.update(db, "UPDATE transport_review_student x SET 状态 = '已退审'"
				+ " WHERE x.批次标识 = ? AND x.学员编号 = ? AND x.状态 = '送审'"
				+ " AND EXISTS (SELECT 1 FROM transport_review r WHERE r.标识 = x.批次标识 AND r.驾校编号 = ?)", p.get("SSBS"), p.get("XYBH"), p.get("JXBH")));
		s.register("K1XS_2J_SH", withdraw);
		s.register("K2XS_2J_SH", withdraw);
		s.register("K3XS_2J_SH", withdraw);

		// stopped cars and coaches
		s.register("StopTrainCarList", (p, db) -> !user(db, p) ? "0||没有该用户" : list(Core.page(db,
				"SELECT h.简称 AS 驾校, c.车牌号, c.开始时间, c.结束时间, c.原因 FROM transport_stop_car c JOIN school h ON h.驾校编号 = c.驾校编号"
						+ " WHERE c.车牌号 LIKE ? ORDER BY c.开始时间 DESC, c.车牌号", p.get("PageInt"), "%" + s(p.get("CarNo")) + "%")));
		s.register("StopTrainTeacherList", (p, db) -> !user(db, p) ? "0||没有该用户" : list(Core.page(db,
				"SELECT c.姓名, h.简称 AS 驾校, c.教练编号, t.开始时间, t.结束时间 FROM transport_stop_coach t JOIN coach c ON c.教练编号 = t.教练编号"
						+ " JOIN school h ON h.驾校编号 = c.驾校编号 WHERE (? = '' OR c.教练编号 = ?) ORDER BY t.开始时间 DESC, c.教练编号",
				p.get("PageInt"), s(p.get("CoachID")), s(p.get("CoachID")))));

		// hours and trainees per car type
		s.register("GetHoursByCar", (p, db) -> !user(db, p) ? "0||没有该用户" : list(Core.rows(db, "SELECT 名称, "
				+ String.join(", ", HOUR_COLUMNS) + " FROM car_type ORDER BY 序号")));
		s.register("UpHoursByCar", (p, db) -> {
			if (!HOUR_COLUMNS.contains(p.get("mc"))) {
				return "0||修改失败";
			}
			try {
				return Core.update(db, "UPDATE car_type SET " + p.get("mc") + " = ? WHERE 名称 = ?", s(p.get("xs")), p.get("cx")) > 0
						? "1||修改成功" : "0||修改失败";
			} catch (SQLException e) {
				return "0||修改失败";
			}
		});
		s.register("GetNumberofPeople", (p, db) -> {
			StringBuilder sql = new StringBuilder("SELECT h.驾校编号, h.简称");
			for (String t : CAR_TYPES) {
				sql.append(", COALESCE((SELECT 人数 FROM transport_car_people c WHERE c.驾校编号 = h.驾校编号 AND c.车型 = '").append(t)
						.append("'), 0) AS \"").append(t).append("人数\"");
			}
			String school = s(p.get("schoolcode"));
			List<Map<String, String>> rows = Core.rows(db, sql + " FROM school h WHERE ? = '' OR h.驾校编号 = ? ORDER BY h.驾校编号", school, school);
			return rows.isEmpty() ? "0||没有查询到相关数据" : "1||" + Core.json("获取车型人数", rows);
		});
		s.register("UpNumberofPeople", (p, db) -> {
			String type = s(p.get("mc")).replace("人数", "");
			int num;
			try {
				num = Integer.parseInt(s(p.get("num")));
			} catch (NumberFormatException e) {
				return "0||人数必须是数字";
			}
			if (!CAR_TYPES.contains(type) || Core.one(db, "SELECT 1 FROM school WHERE 驾校编号 = ?", p.get("schoolcode")) == null) {
				return "0||修改失败";
			}
			Core.update(db, "MERGE INTO transport_car_people KEY (驾校编号, 车型) VALUES (?, ?, ?)", p.get("schoolcode"), type, num);
			return "1||修改成功";
		});
	}

	/** Approves (审核) or returns (退审) a batch still waiting; the batch, its 期号 if given and its school must match. */
	private static int review(Connection db, String batch, String qh, String school, String action, String who, String reason)
			throws SQLException {
		String state = "审核".equals(action) ? "已审核" : "退审".equals(action) ? "已退审" : null;
		if (state == null) {
			return 0;
		}
		return Core.update(db, "UPDATE transport_review SET 状态 = ?, 审核人 = ?, 退审原因 = ? WHERE 标识 = ? AND 驾校编号 = ?"
				+ " AND (? IS NULL OR 期号 = ?) AND 状态 = '待审核'", state, who, reason, batch, school, qh, qh);
	}
}
