// Stand-in for the app's web services: the account methods (login of the four roles, activation, password and phone changes).
package stubs.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

final class AccountMethods {
	private AccountMethods() {
	}

	static void register(StubServer s) {
		s.register("UserLogin_New2", (p, db) -> login(p, db));
		s.register("ActivateStudent", (p, db) -> {
			if (Core.update(db, "UPDATE student SET 已激活 = TRUE, 手机 = ? WHERE 学员编号 = ? AND 姓名 = ? AND 身份证号 = ? AND NOT 已激活",
					p.get("phoneNum"), p.get("stuCode"), p.get("stuName"), p.get("IDcard")) == 1) {
				return "1||激活成功";
			}
			return Core.one(db, "SELECT 1 FROM student WHERE 学员编号 = ? AND 姓名 = ? AND 身份证号 = ?",
					p.get("stuCode"), p.get("stuName"), p.get("IDcard")) != null ? "-1||该学员已激活" : "0||学员信息不符";
		});
		s.register("ActivateCoach", (p, db) -> {
			// the app lets the phone be left empty: keep the one on file then
			if (Core.update(db, "UPDATE coach SET 已激活 = TRUE, 手机 = COALESCE(NULLIF(CAST(? AS VARCHAR), ''), 手机)"
					+ " WHERE 教练编号 = ? AND 姓名 = ? AND 身份证号 = ? AND NOT 已激活",
					p.get("phoneNum"), p.get("CoachNo"), p.get("CoachName"), p.get("CoachCard")) == 1) {
				return "1||激活成功";
			}
			return Core.one(db, "SELECT 1 FROM coach WHERE 教练编号 = ? AND 姓名 = ? AND 身份证号 = ?",
					p.get("CoachNo"), p.get("CoachName"), p.get("CoachCard")) != null ? "-1||该教练已激活" : "0||教练信息不符";
		});
		s.register("ChangePassword", (p, db) -> {
			String[] account = account(p.get("UserType"));
			if (account == null) {
				return "0||用户类型错误";
			}
			return Core.update(db, "UPDATE " + account[0] + " SET 密码 = ? WHERE UserID = ? AND " + account[1]
					+ " AND COALESCE(密码, '') = ?", p.get("newPwd"), p.get("LoginID"), p.get("UserCode"),
					p.get("oldPwd") == null ? "" : p.get("oldPwd")) == 1 ? "1||修改成功" : "0||账号或原密码错误";
		});
		s.register("ChangePhoneNum", (p, db) -> {
			String[] account = account(p.get("UserType"));
			if (account == null || account[0].endsWith("_user")) {
				return "0||该用户不能修改手机";
			}
			return Core.update(db, "UPDATE " + account[0] + " SET 手机 = ? WHERE UserID = ? AND " + account[1] + " AND 姓名 = ?",
					p.get("phoneNo"), p.get("LoginID"), p.get("UserNoOrName"), p.get("name")) == 1 ? "1||修改成功" : "0||账号或姓名不符";
		});
	}

	/** Table of a role and the condition matching the account the user types (one '?'). */
	private static String[] account(String userType) {
		if ("学员".equals(userType)) {
			return new String[] { "student", "? IN (学员编号, 身份证号)" };
		} else if ("教练".equals(userType)) {
			return new String[] { "coach", "教练编号 = ?" };
		} else if ("驾校".equals(userType)) {
			return new String[] { "school_user", "用户名 = ?" };
		} else if ("运管".equals(userType)) {
			return new String[] { "transport_user", "用户名 = ?" };
		}
		return null;
	}

	/**
	 * UserLogin_New2: "1||" + the role's comma-separated fields (MemberLogin reads them by position),
	 * or the failure code each role's reader knows.
	 */
	private static String login(Map<String, String> p, Connection db) throws SQLException {
		String code = p.get("userCode");
		String pwd = p.get("pwd") == null ? "" : p.get("pwd");
		String type = p.get("UserType");
		Map<String, String> u;
		if ("学员".equals(type)) {
			// the student dialog asks for the ID card (its name field is left over), so match the card or the number
			u = Core.one(db, "SELECT s.UserID, s.学员编号, s.姓名, s.学员编号 AS UserName, s.身份证号, s.手机, sc.简称, s.驾校编号,"
					+ " s.状态代码, s.状态名称, s.学员照片, s.申请车型, s.密码, s.已激活"
					+ " FROM student s LEFT JOIN school sc ON sc.驾校编号 = s.驾校编号 WHERE ? IN (s.身份证号, s.学员编号)", code);
			if (u == null) {
				return "-1||用户名或密码错误";
			}
			if (!"true".equals(u.remove("已激活"))) {
				return "-2||未激活";
			}
			return pwd.equals(u.remove("密码")) ? "1||" + Core.csv(u) : "-1||用户名或密码错误";
		} else if ("教练".equals(type)) {
			u = Core.one(db, "SELECT c.UserID, c.姓名, c.教练编号, c.手机, sc.简称, c.教练类型, c.身份证号, c.教练照片, c.准教车型,"
					+ " c.驾校编号, c.密码, c.已激活 FROM coach c LEFT JOIN school sc ON sc.驾校编号 = c.驾校编号"
					+ " WHERE c.教练编号 = ? AND c.姓名 = ?", code, p.get("name"));
			if (u == null) {
				return "-1||用户名或密码错误";
			}
			if (!"true".equals(u.remove("已激活"))) {
				return "-2||未激活";
			}
			return pwd.equals(u.remove("密码")) ? "1||" + Core.csv(u) : "-1||用户名或密码错误";
		} else if ("驾校".equals(type)) {
			u = Core.one(db, "SELECT u.UserID, u.用户名, sc.驾校编号, sc.全称, sc.简称, '' AS 备用, sc.地址, sc.电话, sc.经度, sc.纬度,"
					+ " u.密码 FROM school_user u JOIN school sc ON sc.驾校编号 = u.驾校编号 WHERE u.用户名 = ?", code);
			return u != null && pwd.equals(u.remove("密码")) ? "1||" + Core.csv(u) : "-3||用户名或密码错误";
		} else if ("运管".equals(type)) {
			u = Core.one(db, "SELECT UserID, 用户名, 单位全称, 姓名, 地址, 电话, 密码 FROM transport_user WHERE 用户名 = ?", code);
			if (u == null) {
				return "-1||用户不存在";
			}
			return pwd.equals(u.remove("密码")) ? "1||" + Core.csv(u) : "-6||密码错误";
		}
		return "-1||用户类型错误";
	}
}
