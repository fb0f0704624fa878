/*
 * Logs in through the 会员 dialog, whose rows 1 to 3 lead to the student, coach and school forms,
 * and checks the home screen each role opens. Users starts the app and supplies the role arrays.
 * login() repeats a login from the main page, so after 注销 a test can go on with another role. The
 * tests cover refused logins, the login kept after leaving a home, first-time activation of
 * students and coaches, password and phone changes, and logout.
 */
package org.talrolor.project;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.phone.Device;

/** 会员: the login of the four roles, activation, the account changes and logging out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
	private Device d;

	@After
	public void stop() {
		if (d != null) {
			d.quit();
		}
	}

	/** From the main page: 会员, the role's row, then its login fields in order and 确定. */
	private void login(String... user) throws Exception {
		// user[0] picks the role row and field i gets user[i]. For example, {"2", "T0001", name,
		// "111111"} types the number into field 1, the name into field 2 and the password into
		// field 3.
		d.tap("id_yongHu");
		d.row(user[0]);
		d.tap("确定");
		for (int i = 1; i < user.length; i++) {
			d.type(String.valueOf(i), user[i]);
		}
		d.tap("确定");
	}

	@Test
	public void theFourRolesLogInToTheirHomeScreens() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		String s = d.screen();
		assertTrue(s, d.top() instanceof StudentMainActivity && s.contains("id_studentName: \"李晓明\"") && s.contains("\"阳光驾校\""));
		// The student home lists each subject's latest training with required and completed hours.
		assertTrue(s, s.contains("科目二 | 最近培训： | ") && s.contains("应培学时： | 16.0 | 实培学时： | 8.0"));
		d.tap("注销");
		login(Users.COACH);
		s = d.screen();
		assertTrue(s, d.top() instanceof TeacherActivity && s.contains("id_teacherName: \"王建国\"") && s.contains("\"320202197805061234\""));
		d.tap("注销");
		login(Users.SCHOOL);
		s = d.screen();
		assertTrue(s, d.top() instanceof SchoolActivity && s.contains("\"无锡阳光机动车驾驶员培训有限公司\"") && s.contains("未来预约学员人数"));
		d.tap("注销");
		login(Users.TRANSPORT);
		s = d.screen();
		assertTrue(s, d.top() instanceof TransportActivity && s.contains("id_transportName: \"无锡市交通运输管理处\""));
	}

	@Test
	public void emptyFieldWrongPasswordAndTheSavedUser() throws Exception {
		// An empty identity-number field is refused with a toast, and the main page stays on top.
		d = Users.login("无锡", "1", "", "123456");
		assertTrue(d.top() instanceof CyberMainActivity && d.screen().contains("toast: 请正确填写登录信息"));
		// Each role with password 111111 fails and stays on the main page. The coach row also
		// needs a number and a name.
		for (String[] wrong : new String[][] { { "1", "320202199503123456", "111111" }, { "2", "T0001", "王建国", "111111" },
				{ "3", "jxadmin", "111111" }, { "4", "ygadmin", "111111" } }) {
			login(wrong);
			String s = d.screen();
			assertTrue(wrong[1] + s, d.top() instanceof CyberMainActivity && s.contains("toast: 登录失败"));
		}
		// the saved user logs in again from 会员; after 注销 a failed login opens no home screen
		login(Users.SCHOOL);
		// back followed by 确定 answers the 是否退出登录 prompt, which leaves the school home but keeps
		// the login.
		d.back();
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		d.tap("id_yongHu");
		assertTrue(d.screen(), d.top() instanceof SchoolActivity);
		d.tap("注销");
		login("2", "T0001", "王建国", "111111");
		assertTrue(d.screen(), d.top() instanceof CyberMainActivity);
	}

	@Test
	public void studentAndCoachActivateThenLogIn() throws Exception {
		// A student who is not yet activated lands on the activation form instead of the home
		// screen.
		d = Users.login("无锡", "1", "320206199910102217", "102217");
		assertTrue(d.screen(), d.top() instanceof StudentActivateActivity);
		d.type("姓名", "赵磊");
		d.type("学员编号", "S0006");
		d.type("身份证号", "320206199910102217");
		d.tap("激活");
		// Name, number and ID without a phone number are refused. Adding the phone activates the
		// account and returns to the main page.
		assertTrue(d.screen().contains("toast: 请正确输入个人信息"));
		d.type("手机号码", "13900001111");
		d.tap("激活");
		assertTrue(d.top() instanceof CyberMainActivity && d.screen().contains("toast: 注册成功!"));
		// Activation also logs the student in, so 会员 opens the home screen with the name entered.
		d.tap("id_yongHu");
		assertTrue(d.screen(), d.top() instanceof StudentMainActivity && d.screen().contains("id_studentName: \"赵磊\""));
		d.tap("注销");
		// Coach T0003 with an empty password is sent to activation. An ID number with a 19th
		// character is refused and the form stays, while the 18-character one succeeds.
		login("2", "T0003", "吴海涛", "");
		assertTrue(d.screen(), d.top() instanceof TeacherActivateActivity);
		d.type("教练姓名", "吴海涛");
		d.type("教练编号", "T0003");
		d.type("身份证号", "320204198511207715X");
		d.tap("激活");
		assertTrue(d.top() instanceof TeacherActivateActivity && d.screen().contains("toast: 注册失败,请确认个人信息!"));
		d.type("身份证号", "320204198511207715");
		d.tap("激活");
		assertTrue(d.top() instanceof CyberMainActivity && d.screen().contains("toast: 注册成功!"));
		d.tap("id_yongHu");
		assertTrue(d.screen(), d.top() instanceof TeacherActivity && d.screen().contains("id_teacherName: \"吴海涛\""));
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
		d = Users.login("无锡", Users.SCHOOL);
		d.tap("id_information");
		d.tap("确定");
		// The form must not offer the current password as a hint.
		assertTrue(d.screen(), d.top() instanceof ChangePswdActivity && !d.screen().contains("hint \"123456\""));
		d.type("id_editNO", "jxadmin");
		d.type("id_editPswd", "654321");
		// A confirmation that differs from the new password is refused before anything changes.
		d.type("id_editBeSurePswd", "654320");
		d.tap("修改");
		assertTrue(d.screen().contains("toast: 两次密码填写的不同，请重新填写"));
		d.type("id_editBeSurePswd", "654321");
		d.tap("修改");
		assertTrue(d.screen().contains("修改密码成功，请牢记新密码: 654321"));
		// After the change the app is on the main page and logged out, so the old password in
		// Users.SCHOOL fails.
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		login(Users.SCHOOL);
		assertTrue(d.top() instanceof CyberMainActivity && d.screen().contains("toast: 登录失败"));
		login("3", "jxadmin", "654321");
		assertTrue(d.screen(), d.top() instanceof SchoolActivity);
	}

	@Test
	public void changePhoneThenTheNewPhoneIsOnFile() throws Exception {
		d = Users.login("无锡", Users.COACH);
		d.tap("id_information");
		d.row("修改手机");
		d.tap("确定");
		// The form's hint shows the phone number on file.
		assertTrue(d.screen(), d.top() instanceof ChangePhoneActivity && d.screen().contains("hint \"13912345601\""));
		d.type("id_editNO", "T0001");
		d.type("id_editName", "王建国");
		// A seven-digit number is refused by the form itself.
		d.type("id_editPhone", "1391234");
		d.type("id_editBeSurePhone", "1391234");
		d.tap("修改");
		assertTrue(d.screen().contains("toast: 请正确输入手机号码"));
		// A name that does not match coach T0001 makes the change fail and keeps the form open.
		// With the right name, the change goes through.
		d.type("id_editName", "王建");
		d.type("id_editPhone", "13900002222");
		d.type("id_editBeSurePhone", "13900002222");
		d.tap("修改");
		assertTrue(d.top() instanceof ChangePhoneActivity && d.screen().contains("toast: 修改手机号失败!"));
		d.type("id_editName", "王建国");
		d.tap("修改");
		assertTrue(d.screen().contains("修改手机成功，请牢记新手机: 13900002222"));
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		d.tap("id_yongHu");
		d.tap("id_information");
		d.row("修改手机");
		d.tap("确定");
		// Reopening the form shows the new number as its hint.
		assertTrue(d.screen(), d.screen().contains("hint \"13900002222\""));
	}

	@Test
	public void logoutFromEachHomeScreenReturnsToTheMainPage() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		// back on a home screen asks 是否退出登录, and 取消 keeps the home.
		d.back();
		assertTrue(d.screen().contains("是否退出登录？"));
		d.tap("取消");
		assertTrue(d.top() instanceof StudentMainActivity);
		d.back();
		d.tap("确定");
		// 确定 leaves for the main page with no dialog left open, yet 会员 goes straight back to the
		// student home.
		assertTrue(d.screen(), d.top() instanceof CyberMainActivity && !d.screen().contains("是否退出登录？"));
		d.tap("id_yongHu");
		assertTrue(d.top() instanceof StudentMainActivity);
		// Each pass logs out the current role and logs in the next, ending on the student. A login
		// only has to leave the main page to count.
		for (String[] user : new String[][] { Users.COACH, Users.SCHOOL, Users.TRANSPORT, Users.STUDENT }) {
			d.tap("注销");
			assertTrue(d.top() instanceof CyberMainActivity);
			login(user);
			assertTrue(user[1] + d.screen(), !(d.top() instanceof CyberMainActivity));
		}
		d.tap("注销");
		d.tap("id_yongHu");
		// After the final 注销 no login is kept, so 会员 asks for a role again.
		assertTrue(d.top() instanceof CyberMainActivity && d.screen().contains("请选择你的身份"));
	}
}
