// Stand-in for the app's web services: the student's (学员) calls: booking lessons (training places, free slots and
// coaches, courses, the SMS code), the bookings, paying them, rating them, questionnaires and exams.
package stubs.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class StudentMethods {
	private static final Random RANDOM = new Random();
	/** A slot's day as the replies write it. */
	private static final String DAY = "FORMATDATETIME(s.班次日期, 'yyyy-MM-dd')";
	/** The training place asked for ("" and 全部: every place); its two parameters are both the place. */
	private static final String PLACE = "(COALESCE(CAST(? AS VARCHAR), '') IN ('', '全部') OR s.训练点 = ?)";

	private StudentMethods() {
	}

	private static String list(String key, List<Map<String, String>> rows, String none) {
		return rows.isEmpty() ? "0||" + none : Core.cj(key, rows);
	}

	/** The 学员编号 of the student with that ID card number, or null. */
	private static String bySfz(Connection db, String sfz) throws SQLException {
		Map<String, String> t = Core.one(db, "SELECT 学员编号 FROM student WHERE 身份证号 = ?", sfz);
		return t == null ? null : t.get("学员编号");
	}

	/** The student's next course: the n-th booking is the n-th course (the last one repeats). */
	private static Map<String, String> nextCourse(Connection db, String student) throws SQLException {
		return Core.one(db, "SELECT 课程序号, 课程项目, 课程内容 FROM course WHERE 顺序 = LEAST("
				+ "(SELECT COUNT(*) FROM booking WHERE 学员编号 = ?) + 1, (SELECT MAX(顺序) FROM course))", student);
	}

	/** Books the slot classcode for the student: one booking per slot and student, while the slot has room. */
	private static String book(Connection db, Map<String, String> p, String course, String done) throws SQLException {
		String student = p.get("studentcode");
		Map<String, String> slot = Core.one(db, "SELECT s.可约人数, s.已约人数 FROM slot s WHERE s.班次标识 = ? AND s.驾校编号 = ?",
				p.get("classcode"), p.get("schoolcode"));
		if (slot == null || Core.one(db, "SELECT 1 FROM student WHERE 学员编号 = ?", student) == null) {
			return "-1||该班次不存在";
		}
		if (Core.one(db, "SELECT 1 FROM booking WHERE 班次标识 = ? AND 学员编号 = ?", p.get("classcode"), student) != null) {
			return "-1||您已预约过该班次";
		}
		if (Integer.parseInt(slot.get("已约人数")) >= Integer.parseInt(slot.get("可约人数"))) {
			return "-1||该班次已约满";
		}
		if (course == null) {
			course = nextCourse(db, student).get("课程序号");
		}
		Core.update(db, "INSERT INTO booking (预约标识, 班次标识, 学员编号, 预约课程) VALUES ('Y' || NEXT VALUE FOR booking_no, ?, ?, ?)",
				p.get("classcode"), student, course);
		return "1||" + done;
	}

	/** What a lesson costs: the school's discounted price, or the price times the school's share. */
	private static final String AMOUNT = "COALESCE((SELECT MIN(d.优惠价) FROM discount d WHERE d.驾校编号 = s.驾校编号"
			+ " AND d.班次单价 = s.班次单价), s.班次单价 * COALESCE(r.支付比例, 1))";

	static void register(StubServer s) {
		// booking: the places, whether the student may book, the free slots of 7 days and the coaches free in one
		s.register("GetXunLianDian", (p, db) -> list("训练点",
				Core.rows(db, "SELECT 训练点 FROM train_place WHERE 驾校编号 = ? ORDER BY 序号", p.get("schoolNo")), "没有训练点"));
		s.register("GetStudentClassFalseorTure", (p, db) -> {
			Map<String, String> t = Core.one(db, "SELECT 状态名称 FROM student WHERE 学员编号 = ? AND 驾校编号 = ?",
					p.get("studentcode"), p.get("schoolcode"));
			if (t == null) {
				return "0||没有该学员";
			}
			return "在训".equals(t.get("状态名称")) ? "1||允许预约" : "0||" + t.get("状态名称") + "学员不能预约课程";
		});
		s.register("GetCanOrder7Days", (p, db) -> list("7天可预约的课程", Core.rows(db, "SELECT MIN(s.班次标识) AS 标识,"
				+ " s.开始时间, s.结束时间, " + DAY + " AS 班次日期 FROM slot s WHERE s.驾校编号 = ? AND " + PLACE
				+ " AND s.班次日期 BETWEEN CURRENT_DATE + 1 AND CURRENT_DATE + 7 AND s.已约人数 < s.可约人数"
				+ " AND NOT EXISTS (SELECT 1 FROM booking b JOIN class_slot c ON c.班次标识 = b.班次标识 WHERE b.学员编号 = ?"
				+ " AND c.班次日期 = s.班次日期 AND c.开始时间 = s.开始时间)"
				+ " GROUP BY s.班次日期, s.开始时间, s.结束时间 ORDER BY s.班次日期, s.开始时间",
				p.get("schoolNo"), p.get("xld"), p.get("xld"), p.get("studentNo")), "七天内没有可预约的课程"));
		s.register("GetCanOrderCoachListForTime", (p, db) -> list("根据时间段选择教练员", Core.rows(db, "SELECT s.班次标识 AS 标识,"
				+ " s.班次标识, " + DAY + " AS 班次日期, s.开始时间, s.结束时间, c.姓名 AS 教练姓名, s.教练编号, s.班次单价, s.阶段名称,"
				+ " s.阶段编号, c.教练照片 AS 照片地址, '' AS 修改时间, s.训练点 FROM slot s JOIN coach c ON c.教练编号 = s.教练编号"
				+ " WHERE s.驾校编号 = ? AND s.班次日期 = CAST(? AS DATE) AND s.开始时间 = ? AND s.结束时间 = ? AND " + PLACE
				+ " AND s.已约人数 < s.可约人数 AND NOT EXISTS (SELECT 1 FROM booking b WHERE b.班次标识 = s.班次标识 AND b.学员编号 = ?)"
				+ " ORDER BY s.教练编号", p.get("schoolNo"), p.get("classdate"), p.get("startdate"), p.get("enddate"),
				p.get("xld"), p.get("xld"), p.get("studentNo")), "可预约教练不存在"));

		// booking by coach: the coaches with free slots, and the free slots of one
		s.register("GetCanOrderCoachListtojson", (p, db) -> list("获取所有预约教练", Core.rows(db, "SELECT c.姓名 AS 教练姓名,"
				+ " c.教练编号, '' AS 修改时间, c.教练照片 AS 照片地址, s.训练点 AS 班次训练点 FROM slot s JOIN coach c ON c.教练编号 = s.教练编号"
				+ " WHERE s.驾校编号 = ? AND " + PLACE + " AND s.班次日期 > CURRENT_DATE AND s.已约人数 < s.可约人数"
				+ " GROUP BY c.姓名, c.教练编号, c.教练照片, s.训练点 ORDER BY c.教练编号, s.训练点",
				p.get("schoolNo"), p.get("xld"), p.get("xld")), "没有可预约的教练"));
		s.register("GetCoachCanOrderDate", (p, db) -> list("成功", Core.rows(db, "SELECT s.班次标识 AS 标识, s.班次标识, " + DAY
				+ " AS 班次日期, s.开始时间, s.结束时间 FROM slot s WHERE s.驾校编号 = ? AND s.教练编号 = ? AND s.班次日期 > CURRENT_DATE"
				+ " AND s.已约人数 < s.可约人数 ORDER BY s.班次日期, s.开始时间", p.get("schoolcode"), p.get("CoachCode")), "暂时没有可预约时段"));

		// the lesson about to be booked: its course and its slot
		s.register("GetStudentTrainInfo", (p, db) -> {
			if (Core.one(db, "SELECT 1 FROM student WHERE 学员编号 = ? AND 驾校编号 = ?", p.get("studentcode"), p.get("schoolcode")) == null) {
				return "0||没有该学员";
			}
			return Core.cj("学员预约信息", List.of(nextCourse(db, p.get("studentcode"))));
		});
		s.register("GetOrderInfo", (p, db) -> list("预约信息", Core.rows(db, "SELECT s.班次标识 AS 标识, s.班次标识, " + DAY
				+ " AS 班次日期, s.开始时间, s.结束时间, c.姓名 AS 教练姓名, s.班次单价, s.阶段名称 FROM slot s JOIN coach c"
				+ " ON c.教练编号 = s.教练编号 WHERE s.班次标识 = ? AND s.驾校编号 = ?", p.get("yyid"), p.get("schoolcode")), "没有该班次"));

		// the booking calls of the cities (GetOrderNew also names the device, 无锡), and adding a course
		s.register("GetOrder", (p, db) -> book(db, p, null, "预约成功"));
		s.register("GetOrderNew", (p, db) -> book(db, p, null, "预约成功"));
		s.register("GetOrder_TaiZhou", (p, db) -> book(db, p, null, "预约成功"));
		s.register("OrderAddClass", (p, db) -> list("课程序号", Core.rows(db, "SELECT 课程序号 FROM course WHERE 顺序 <="
				+ " (SELECT COUNT(*) FROM booking b JOIN student t ON t.学员编号 = b.学员编号 WHERE b.学员编号 = ? AND t.驾校编号 = ?)"
				+ " ORDER BY 顺序", p.get("studentcode"), p.get("schoolcode")), "暂无可加的课程"));
		s.register("GetClasses", (p, db) -> list("课程序号",
				Core.rows(db, "SELECT 课程序号, 课程项目, 课程内容 FROM course WHERE 课程序号 = ?", p.get("classes")), "没有该课程"));
		s.register("OrderAdd", (p, db) -> Core.one(db, "SELECT 1 FROM course WHERE 课程序号 = ?", p.get("classes")) == null
				? "-1||没有该课程" : book(db, p, p.get("classes"), "加课成功"));

		// the SMS service: sends the code to the student's phone and answers with the same text
		s.register("GetCaptcha_new", (p, db) -> {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			String text = "验证码：" + code + "，您正在预约" + p.get("jxjc") + "的课程 请勿告诉他人";
			Core.update(db, "INSERT INTO sms_outbox (手机, 验证码, 内容, 发送时间) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
					p.get("telnumber"), code, text);
			return text;
		});

		// my bookings to come, and cancelling one (a paid one stays)
		s.register("GetStudentOrderClass", (p, db) -> list("已预约课程", Core.rows(db, "SELECT b.班次标识, " + DAY + " AS 班次日期,"
				+ " s.开始时间, s.结束时间, c.姓名 AS 教练姓名, b.预约课程 FROM booking b JOIN slot s ON s.班次标识 = b.班次标识"
				+ " JOIN coach c ON c.教练编号 = s.教练编号 WHERE b.学员编号 = ? AND s.驾校编号 = ? AND s.班次日期 > CURRENT_DATE"
				+ " ORDER BY s.班次日期, s.开始时间", p.get("studentcode"), p.get("schoolcode")), "没有已预约的课程"));
		s.register("CancelOrder", (p, db) -> {
			Map<String, String> b = Core.one(db, "SELECT b.是否缴费 FROM booking b JOIN slot s ON s.班次标识 = b.班次标识"
					+ " WHERE b.班次标识 = ? AND b.学员编号 = ? AND s.驾校编号 = ? AND s.班次日期 > CURRENT_DATE",
					p.get("classcode"), p.get("studentcode"), p.get("schoolcode"));
			if (b == null || "已".equals(b.get("是否缴费"))) {
				return b == null ? "0||没有该预约" : "0||已支付的课程不能取消";
			}
			Core.update(db, "DELETE FROM booking WHERE 班次标识 = ? AND 学员编号 = ?", p.get("classcode"), p.get("studentcode"));
			return "1||取消成功";
		});

		// paying the lessons taken from the wallet
		s.register("GetNoPayClassesList", (p, db) -> list("得到未支付课程列表", Core.rows(db, "SELECT b.预约标识, " + DAY
				+ " AS 班次日期, s.开始时间, s.结束时间, c.姓名 AS 教练姓名, s.班次单价, COALESCE(r.支付比例, 1) AS 支付比例"
				+ " FROM booking b JOIN slot s ON s.班次标识 = b.班次标识 JOIN coach c ON c.教练编号 = s.教练编号"
				+ " LEFT JOIN pay_rule r ON r.驾校编号 = s.驾校编号 WHERE b.学员编号 = ? AND s.驾校编号 = ? AND b.是否缴费 = '未'"
				+ " AND s.班次日期 <= CURRENT_DATE ORDER BY s.班次日期, s.开始时间", p.get("studentNo"), p.get("schoolNo")), "没有未支付的课程"));
		s.register("GetStudentPayInfo", (p, db) -> {
			Map<String, String> w = Core.one(db, "SELECT w.余额 FROM wallet w JOIN student t ON t.学员编号 = w.学员编号"
					+ " WHERE w.学员编号 = ? AND t.驾校编号 = ?", p.get("studentNo"), p.get("schoolNo"));
			return w == null ? "0.00" : w.get("余额");
		});
		s.register("GetYouHuiJiaGeToJson", (p, db) -> list("优惠价格", Core.rows(db, "SELECT d.优惠价 AS 单价 FROM discount d"
				+ " JOIN student t ON t.驾校编号 = d.驾校编号 WHERE t.学员编号 = ? AND d.驾校编号 = ? AND d.班次单价 = CAST(? AS DECIMAL(8,2))",
				p.get("studentNo"), p.get("schoolcode"), p.get("price")), "无优惠"));
		s.register("StudentPay_new", (p, db) -> {
			// the amount is the lesson's own (what the app showed), whatever payMoney says
			Map<String, String> b = Core.one(db, "SELECT " + AMOUNT + " AS 金额, COALESCE(w.余额, 0) AS 余额 FROM booking b"
					+ " JOIN slot s ON s.班次标识 = b.班次标识 LEFT JOIN pay_rule r ON r.驾校编号 = s.驾校编号"
					+ " LEFT JOIN wallet w ON w.学员编号 = b.学员编号 WHERE b.预约标识 = ? AND b.学员编号 = ? AND s.驾校编号 = ?"
					+ " AND b.是否缴费 = '未'", p.get("orderId"), p.get("studentNo"), p.get("schoolNo"));
			if (b == null || Double.parseDouble(b.get("余额")) < Double.parseDouble(b.get("金额"))) {
				return b == null ? "0||没有该未支付课程" : "0||余额不足";
			}
			Core.update(db, "UPDATE wallet SET 余额 = 余额 - ? WHERE 学员编号 = ?", new java.math.BigDecimal(b.get("金额")), p.get("studentNo"));
			Core.update(db, "UPDATE booking SET 是否缴费 = '已', 是否签到 = '已', 是否签退 = '已' WHERE 预约标识 = ?", p.get("orderId"));
			return "1||支付成功";
		});

		// rating the lessons taken in the last 30 days (the id sent back as classcode is the booking's)
		s.register("GetPJinfo", (p, db) -> list("获取未评价信息", Core.rows(db, "SELECT b.预约标识 AS 班次标识, " + DAY + " AS 班次日期,"
				+ " s.开始时间, s.结束时间, CASE WHEN b.是否签到 = '已' THEN " + DAY + " || ' ' || s.开始时间 ELSE '' END AS 签到时间,"
				+ " c.姓名 AS 教练姓名, s.阶段名称 AS 预约阶段名称, s.教练编号, c.教练照片 FROM booking b JOIN slot s"
				+ " ON s.班次标识 = b.班次标识 JOIN coach c ON c.教练编号 = s.教练编号 WHERE b.学员编号 = ? AND b.评价分值 IS NULL"
				+ " AND s.班次日期 BETWEEN CURRENT_DATE - 30 AND CURRENT_DATE - 1 ORDER BY s.班次日期 DESC", p.get("studentcode")), "暂无未评价信息"));
		s.register("GetPJ", (p, db) -> {
			Map<String, String> b = Core.one(db, "SELECT 是否签到, COALESCE(CAST(评价分值 AS VARCHAR), '') AS 评价分值"
					+ " FROM booking WHERE 预约标识 = ?", p.get("classcode"));
			if (b == null || !b.get("评价分值").isEmpty()) {
				return b == null ? "0||没有该课程" : "0||该课程已评价";
			}
			if (!"已".equals(b.get("是否签到"))) {
				return "0||未签到的课程不能评价";
			}
			Core.update(db, "UPDATE booking SET 评价分值 = ? WHERE 预约标识 = ?", Integer.valueOf(p.get("fenshu").trim()), p.get("classcode"));
			return "1||评价成功";
		});

		// questionnaires: the list, the questions and answers of one (unless the student answered it), the answers
		s.register("GetQuestions", (p, db) -> {
			DataSet ds = new DataSet();
			for (Map<String, String> q : Core.rows(db, "SELECT 标识, 名称 FROM survey ORDER BY 标识")) {
				ds.nestedRow("Table", "Q", "标识", q.get("标识"), "名称", q.get("名称"));
			}
			return ds;
		});
		s.register("GetTopics", (p, db) -> {
			if (Core.one(db, "SELECT 1 FROM survey WHERE 标识 = ?", p.get("QuestionID")) == null) {
				return DataSet.message("-100||没有该问卷");
			}
			if (Core.one(db, "SELECT 1 FROM survey_reply WHERE 问卷标识 = ? AND 学员编号 = ?", p.get("QuestionID"), p.get("UserNoOrName")) != null) {
				return DataSet.message("-1||该用户已参加过问卷调查");
			}
			DataSet ds = new DataSet();
			for (Map<String, String> q : Core.rows(db, "SELECT 标识, 类型, 名称 FROM survey_question WHERE 问卷标识 = ? ORDER BY 顺序",
					p.get("QuestionID"))) {
				ds.row("Table1", "标识", q.get("标识"), "类型", q.get("类型"), "名称", q.get("名称"));
			}
			for (Map<String, String> a : Core.rows(db, "SELECT a.标识, a.题目标识, a.名称 FROM survey_answer a JOIN survey_question q"
					+ " ON q.标识 = a.题目标识 WHERE q.问卷标识 = ? ORDER BY q.顺序, a.标识", p.get("QuestionID"))) {
				ds.row("Topic", "标识", a.get("标识"), "题目标识", a.get("题目标识"), "名称", a.get("名称"));
			}
			return ds;
		});
		s.register("SubmitTopics", (p, db) -> {
			if (Core.one(db, "SELECT 1 FROM survey_reply WHERE 问卷标识 = ? AND 学员编号 = ?", p.get("QuestionID"), p.get("stuNo")) != null) {
				return "-1||您已提交过该问卷";
			}
			// every question of the questionnaire answered with one of its own answers
			String[] answers = p.get("Answers") == null ? new String[0] : p.get("Answers").split("\\|\\|");
			List<Map<String, String>> questions = Core.rows(db, "SELECT 标识 FROM survey_question WHERE 问卷标识 = ? ORDER BY 顺序",
					p.get("QuestionID"));
			for (Map<String, String> q : questions) {
				boolean answered = false;
				for (String a : answers) {
					String[] f = a.split(",", 3);
					answered |= f.length > 1 && f[0].equals(q.get("标识")) && Core.one(db,
							"SELECT 1 FROM survey_answer WHERE 标识 = ? AND 题目标识 = ?", f[1].trim(), f[0]) != null;
				}
				if (!answered) {
					return "-5||";
				}
			}
			Core.update(db, "INSERT INTO survey_reply VALUES (?, ?, ?, CURRENT_TIMESTAMP)", p.get("QuestionID"), p.get("stuNo"), p.get("Answers"));
			return "1||提交成功";
		});

		// exams: the plans open to the student (its car type, before 截止日期), booking and cancelling one
		s.register("GetCanOrderExamInfo", (p, db) -> list("可预约列表", Core.rows(db, "SELECT e.标识,"
				+ " FORMATDATETIME(e.考试日期, 'yyyy-MM-dd') AS 考试日期, e.科目, e.时段, e.厂牌型号, e.车型,"
				+ " FORMATDATETIME(e.截止日期, 'yyyy-MM-dd') AS 截止日期 FROM exam_plan e JOIN student t ON t.驾校编号 = e.驾校编号"
				+ " AND t.申请车型 = e.车型 WHERE t.学员编号 = ? AND e.驾校编号 = ? AND e.截止日期 >= CURRENT_DATE"
				+ " AND NOT EXISTS (SELECT 1 FROM exam_order o WHERE o.计划标识 = e.标识 AND o.学员编号 = t.学员编号) ORDER BY e.考试日期",
				p.get("StudentNo"), p.get("schoolNo")), "暂无可约考试"));
		s.register("GetExamOrder", (p, db) -> {
			String student = bySfz(db, p.get("sfz"));
			Map<String, String> e = Core.one(db, "SELECT e.名额, (SELECT COUNT(*) FROM exam_order o WHERE o.计划标识 = e.标识) AS 已约"
					+ " FROM exam_plan e WHERE e.标识 = ? AND e.截止日期 >= CURRENT_DATE", p.get("code"));
			if (student == null || e == null) {
				return "0||没有可约的该场考试";
			}
			if (Core.one(db, "SELECT 1 FROM exam_order WHERE 计划标识 = ? AND 学员编号 = ?", p.get("code"), student) != null) {
				return "0||您已预约该场考试";
			}
			if (Integer.parseInt(e.get("已约")) >= Integer.parseInt(e.get("名额"))) {
				return "0||该场考试名额已满";
			}
			Core.update(db, "INSERT INTO exam_order VALUES (?, ?)", p.get("code"), student);
			return "1||约考成功";
		});
		s.register("GetExamOrderInfo", (p, db) -> list("已约记录", Core.rows(db, "SELECT e.标识 AS 计划标识,"
				+ " FORMATDATETIME(e.考试日期, 'yyyy-MM-dd') AS 考试日期, e.科目, e.时段, e.厂牌型号, e.车型,"
				+ " FORMATDATETIME(e.截止日期, 'yyyy-MM-dd') AS 截止日期 FROM exam_order o JOIN exam_plan e ON e.标识 = o.计划标识"
				+ " WHERE o.学员编号 = ? ORDER BY e.考试日期", bySfz(db, p.get("sfz"))), "没有已约的考试"));
		s.register("CancelExamOrder", (p, db) -> {
			Map<String, String> e = Core.one(db, "SELECT CASE WHEN e.截止日期 < CURRENT_DATE THEN 1 ELSE 0 END AS 已截止"
					+ " FROM exam_order o JOIN exam_plan e ON e.标识 = o.计划标识 WHERE o.计划标识 = ? AND o.学员编号 = ?",
					p.get("code"), bySfz(db, p.get("sfz")));
			if (e == null || "1".equals(e.get("已截止"))) {
				return e == null ? "0||没有该约考记录" : "0||已过取消期限";
			}
			Core.update(db, "DELETE FROM exam_order WHERE 计划标识 = ? AND 学员编号 = ?", p.get("code"), bySfz(db, p.get("sfz")));
			return "1||取消成功";
		});
	}
}
