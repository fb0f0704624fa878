/*
 * Logs in as Users.SCHOOL and walks the school screens: home counts, the slide-out menu, and the
 * student, coach and car lists with paging and search. It also covers the car maps, drop-outs and
 * review batches by month, today's bookings, and a password change with logout. The screens shown
 * depend on the city. 无锡 and 泰州 show booking counts with arrows to the student counts and a 理论送审
 * row. 常州 shows the student counts alone, plus separate 科二送审 and 科三送审 rows. Expected dates are
 * built from LocalDate.now(), so they count back from the day the test runs, and findMonthOf()
 * turns a day offset into presses of the month-back arrow.
 */
package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RelativeLayout;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import stubs.phone.Device;
import stubs.server.Core;
import stubs.server.Handler;

/** The driving school (驾校) role, logged in as jxadmin of 阳光驾校 (JX001). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolTest {
	private Device d;

	@After
	public void stop() {
		if (d != null) {
			d.quit();
		}
	}

	/**
	 * Logs in on a new app for the given city, asserts that the school home opened, and returns
	 * its screen text.
	 */
	private String login(String city) throws Exception {
		d = Users.login(city, Users.SCHOOL);
		assertTrue(d.screen(), d.top() instanceof SchoolActivity);
		return d.screen();
	}

	/**
	 * The left margin of layout_left is 0 while the menu is closed and below 0 while it is open.
	 * The tests check only this sign.
	 */
	private int menuMargin() {
		return ((RelativeLayout.LayoutParams) d.find("layout_left").getLayoutParams()).leftMargin;
	}

	/** On a month screen: goes back to the month of the day that many days ago, then 查询. */
	private String findMonthOf(int daysAgo) throws Exception {
		LocalDate now = LocalDate.now(), then = now.minusDays(daysAgo);
		// The number of taps is the month difference: years apart times 12, plus the difference of
		// the month numbers. For example, today in month 1 and the day 3 days ago in month 12 of
		// the year before gives 12 + 1 - 12 = 1 tap; the same month gives 0.
		for (int i = 0; i < (now.getYear() - then.getYear()) * 12 + now.getMonthValue() - then.getMonthValue(); i++) {
			d.tap("id_up");
		}
		d.tap("id_find");
		return d.screen();
	}

	@Test
	public void homeShowsBookingsSwitchesToStudentCountsAndOpensMenuByButtonAndDrag() throws Exception {
		String s = login("无锡");
		// The 无锡 home shows today's bookings as 4 of 12, a 预约 button, and no forward arrow.
		assertTrue(s, s.contains("阳光驾校") && s.contains("未来预约学员人数") && s.contains(LocalDate.now() + ":4人(总12)"));
		assertTrue(s, s.contains("id_textTuiChu: \"预约\"") && !s.contains("id_next"));
		// id_up switches to the student counts and id_next switches back.
		d.tap("id_up");
		s = d.screen();
		assertTrue(s, s.contains("在训学员：") && s.contains("id_textStudentsBaoMing: \"3\"") && s.contains("id_textStudents: \"18\""));
		d.tap("id_next");
		assertTrue(d.screen().contains("未来预约学员人数"));
		assertEquals(0, menuMargin());
		d.tap("更多");
		assertTrue(String.valueOf(menuMargin()), menuMargin() < 0);
		s = d.screen();
		assertTrue(s, s.contains("理论送审") && s.contains("科二三操作送审"));
		// Dragging the content 300 to the right closes the menu. A 140 leftward drag of the menu
		// is too short to open it, while 300 does. back closes the menu without leaving the home.
		d.drag("mylaout", 300);
		assertEquals(0, menuMargin());
		d.drag("layout_left", -140);
		assertEquals(0, menuMargin());
		d.drag("layout_left", -300);
		assertTrue(String.valueOf(menuMargin()), menuMargin() < 0);
		d.back();
		assertEquals(0, menuMargin());
		assertTrue(d.top() instanceof SchoolActivity);
	}

	@Test
	public void otherCitiesShowStudentCountsTheirReviewRowsAndLogOutByExit() throws Exception {
		String s = login("常州");
		// The 常州 home shows only the student counts, with no arrows.
		assertTrue(s, s.contains("id_textStudentsFinish: \"11\"") && !s.contains("未来预约学员人数") && !s.contains("id_up"));
		d.tap("更多");
		s = d.screen();
		assertTrue(s, s.contains("科二送审") && s.contains("科三送审") && !s.contains("理论送审"));
		d.tap("更多");
		// 退出 in the menu, confirmed with 确定, logs out and leaves MemberInfoValues.UserID empty.
		d.tap("退出");
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		assertEquals("", org.talrolor.help.MemberInfoValues.UserID);
		// 泰州 is one of the eight: its arrows switch to the student counts as well
		d.tap("id_banben1");
		d.tap("泰州");
		d.tap("确定");
		d.tap("id_yongHu");
		// Row 3 is the school role, with the account in field 1 and the password in field 2, as in
		// logIn().
		d.row("3");
		d.tap("确定");
		d.type("1", "jxadmin");
		d.type("2", "123456");
		d.tap("确定");
		s = d.screen();
		assertTrue(s, s.contains("未来预约学员人数") && s.contains("id_textTuiChu: \"预约\""));
		d.tap("id_up");
		assertTrue(d.screen().contains("id_textStudentsBaoMing: \"3\""));
	}

	@Test
	public void studentsByTypeSearchHoursPerSubjectAndRecords() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("学员列表");
		// The dialog picks the kind of student, 结业 or 在训, before 确定.
		d.row("结业学员");
		d.tap("确定");
		String s = d.screen();
		// The first page of finished students has eleven rows, and a later student appears only
		// after 查看更多... No in-training student appears among them.
		assertTrue(s, s.contains("结业学员列表") && s.contains("list of 11") && s.contains("陈静") && !s.contains("邱晓燕"));
		d.row("查看更多...");
		s = d.screen();
		assertTrue(s, s.contains("邱晓燕") && !s.contains("李晓明"));
		d.back();
		d.tap("更多");
		d.row("学员列表");
		d.row("在训学员");
		d.tap("确定");
		s = d.screen();
		assertTrue(s, s.contains("在训学员列表") && s.contains("李晓明") && s.contains("王强") && !s.contains("刘洋"));
		d.row("李晓明");
		s = d.screen();
		// The expected time is yyyy-MM-dd followed by 12:00:00. The in-training student's latest
		// record is two days back, both overall and for subject 2, and subject 1's is 58 days
		// back.
		String last2 = LocalDate.now().minusDays(2) + " 12:00:00";
		assertTrue(s, d.top() instanceof StudentsSubjectHourActivity2 && s.contains("所有记录 | 最近培训： | " + last2)
				&& s.contains("科目一 | 最近培训： | " + LocalDate.now().minusDays(58) + " 12:00:00") && s.contains("科目二 | 最近培训： | " + last2));
		d.back();
		d.tap("搜索");
		// Searching for a name fragment opens StudentsFindListActivity. Only student S0003
		// matches.
		d.type("1", "王");
		d.tap("搜索");
		assertTrue(d.top() instanceof StudentsFindListActivity);
		s = d.screen();
		assertTrue(s, s.contains("S0003") && !s.contains("李晓明"));
		d.row("王强");
		s = d.screen();
		assertTrue(s, d.top() instanceof StudentsSubjectHourActivity2);
		// Subject 3 requires 22.0 hours with 2.00 done. Its one record shows the plate and 35.6.
		assertTrue(s, s.contains("科目三 | 最近培训：") && s.contains("应培学时： | 22.0 | 实培学时： | 2.00"));
		d.row("科目三");
		s = d.screen();
		assertTrue(s, d.top() instanceof StudentTraningActivity);
		assertTrue(s, s.contains("id_textRecordCount: \"1\"") && s.contains("苏B5678学") && s.contains("35.6"));
		d.row("苏B5678学");
		s = d.screen();
		// The record opens GJHFActivity, which shows at least twelve markers.
		assertTrue(s, d.top() instanceof GJHFActivity && s.contains("[marker 12 at"));
	}

	@Test
	public void coachesListPagesSearchAndLastWeekPie() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("教练列表");
		String s = d.screen();
		// Coach T0108 appears only on the second page.
		assertTrue(s, s.contains("list of 11") && s.contains("王建国") && !s.contains("T0108"));
		d.row("查看更多...");
		assertTrue(d.screen().contains("编号： | T0108 | 姓名： | 袁海峰"));
		d.row("孙立平");
		s = d.screen();
		// An ISO yyyy-MM-dd date minus its first five characters leaves MM-dd, the label the week
		// chart uses. This coach trained 2 hours four days ago.
		String fourDaysAgo = LocalDate.now().minusDays(4).toString().substring(5);
		assertTrue(s, d.top() instanceof TeacherInformationActivity && s.contains("孙立平") && s.contains(fourDaysAgo + ": 2"));
		d.back();
		d.tap("搜索");
		// The search T0 pages its results the same way the full list does.
		d.type("1", "T0");
		d.tap("搜索");
		assertTrue(d.top() instanceof TeachersFindListActivity);
		d.row("查看更多...");
		s = d.screen();
		assertTrue(s, s.contains("编号： | T0108 | 姓名： | 袁海峰"));
		d.row("王建国");
		s = d.screen();
		assertTrue(s, d.top() instanceof TeacherInformationActivity);
		// T0001 trained 2 h on each of these days of the last week (the core training records)
		String day = LocalDate.now().minusDays(2).toString().substring(5);
		assertTrue(s, s.contains("前一周训练学时示意图") && s.contains(day + ": 2") && s.contains("id_teacherCarType: \"C1\""));
		d.back();
		d.back();
		d.tap("搜索");
		// No coach number matches T9, so a toast appears and the coach list stays on top.
		d.type("1", "T9");
		d.tap("搜索");
		assertTrue(d.screen().contains("toast: 没有查询到相关数据"));
		assertTrue(d.top() instanceof TeachersListActivity);
	}

	@Test
	public void carsPageSearchAndLocate() throws Exception {
		login("无锡");
		d.tap("车辆列表");
		String s = d.screen();
		// The car tab shows eleven rows first, and plate 5678 appears only after 查看更多...
		assertTrue(s, s.contains("id_listViewCars: list of 11") && s.contains("苏B2009学") && !s.contains("苏B5678学"));
		d.row("查看更多...");
		s = d.screen();
		assertTrue(s, s.contains("苏B5678学") && !s.contains("苏B9012学"));
		d.tap("搜索");
		d.type("1", "2004");
		d.tap("搜索");
		assertTrue(d.top() instanceof CarsFindListActivity);
		// The row labelled 1 定位 locates the first search result.
		d.row("1 定位");
		s = d.screen();
		assertTrue(s, d.top() instanceof CarActivity);
		// The map shows the car at its last coordinates with its plate and school in the bubble.
		assertTrue(s, s.contains("id_carNo: \"苏B2004学\"") && s.contains("[marker 1 at 31.56450,120.32170]")
				&& s.contains("[bubble: 车牌号： | 苏B2004学 | 驾校： | 阳光驾校"));
		d.back();
		d.back();
		// a car whose box never sent a fix cannot be shown
		d.row("4 定位");
		s = d.screen();
		assertTrue(s, d.top() instanceof CarActivity && s.contains("toast: 抱歉，无法正常定位"));
	}

	@Test
	public void carMonitorShowsEveryCarWithAFixAndTheTappedCarsBubble() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("车辆监控");
		String s = d.screen();
		assertTrue(s, d.top() instanceof CarsKeepWatchActivity);
		// twelve cars, one never sent a fix
		assertTrue(s, s.contains("[marker 11 at") && !s.contains("[marker 12 at"));
		// Marker 4 is plate 2004, and the next-car button steps to 2005. After a refresh, marker
		// 11 is 5678, the last car, so the next-car button only toasts.
		d.marker(4);
		s = d.screen();
		assertTrue(s, s.contains("id_carNo: \"苏B2004学\"") && s.contains("[bubble: 车牌号： | 苏B2004学 | 驾校： | 阳光驾校 | 教练： | 王建国"));
		d.tap("id_imgNextCar");
		assertTrue(d.screen().contains("[bubble: 车牌号： | 苏B2005学"));
		d.tap("id_imgUpdate");
		d.marker(11);
		s = d.screen();
		assertTrue(s, s.contains("[bubble: 车牌号： | 苏B5678学 | 驾校： | 阳光驾校 | 教练： | 孙立平 | 学员： | 王强"));
		d.tap("id_imgNextCar");
		assertTrue(d.screen().contains("toast: 已经是最后一辆车!"));
		// a refresh that fails leaves the markers shown with their own cars
		Handler gps = d.server.handler("GetCarGps");
		// A reply starting with -1 makes the refresh toast 失败 while the markers keep their cars.
		d.server.register("GetCarGps", (p, db) -> "-1||数据查询失败");
		d.tap("id_imgUpdate");
		assertTrue(d.screen().contains("toast: 失败!"));
		d.marker(4);
		assertTrue(d.screen(), d.screen().contains("[bubble: 车牌号： | 苏B2004学"));
		// the car without a fix sends one, and the turned screen shows the refreshed cars with their markers
		d.server.register("GetCarGps", (p, db) -> {
			// The car gets coordinates before the saved handler builds its answer, so the refresh
			// already includes it. With one more car located, 5678 moves from marker 11 to 12.
			Core.update(db, "UPDATE car SET 最后纬度 = ?, 最后经度 = ? WHERE 车牌号 = ?", 31.553, 120.299, "苏B2003学");
			return gps.handle(p, db);
		});
		d.tap("id_imgUpdate");
		d.turn();
		d.marker(12);
		assertTrue(d.screen(), d.screen().contains("[bubble: 车牌号： | 苏B5678学"));
	}

	@Test
	public void findCarByPlateAndItsRefusals() throws Exception {
		login("无锡");
		d.tap("找车");
		assertTrue(d.screen().contains("查找车辆"));
		d.tap("查找");
		// An empty plate is refused before any search is made.
		assertTrue(d.screen().contains("toast: 请输入车牌号"));
		d.tap("搜车");
		// Plate 9999 matches nothing. 2002 is found, but after 确定 it is reported offline. 1234 is
		// online, and its map shows the student and subject 2.
		d.type("id_editCarNo", "9999");
		d.tap("查找");
		assertTrue(d.screen().contains("toast: 没有查询到相关车辆"));
		d.tap("搜车");
		d.type("id_editCarNo", "2002");
		d.tap("查找");
		d.tap("确定");
		assertTrue(d.screen().contains("toast: 抱歉，搜索的车辆不在线"));
		d.tap("搜车");
		d.type("id_editCarNo", "1234");
		d.tap("查找");
		assertTrue(d.screen().contains("苏B1234学"));
		d.tap("确定");
		String s = d.screen();
		assertTrue(s, s.contains("id_carNo: \"苏B1234学\"") && s.contains("[marker 1 at 31.56200,120.31250]")
				&& s.contains("学员： | 李晓明 | 科目： | 2"));
	}

	@Test
	public void dropOutsByMonth() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("退学明细");
		// findMonthOf(0) stays in this month, and each further id_up plus id_find goes one month
		// back. This month has one drop-out, the previous month another, and the month before has
		// none.
		String s = findMonthOf(0);
		assertTrue(s, s.contains("黄伟") && !s.contains("许娜"));
		d.tap("id_up");
		d.tap("id_find");
		s = d.screen();
		assertTrue(s, s.contains("许娜") && !s.contains("黄伟"));
		d.tap("id_up");
		d.tap("id_find");
		s = d.screen();
		assertTrue(s, s.contains("toast: 没有查询到相关数据") && s.contains("list of 0"));
	}

	@Test
	public void todaysBookingsPerCoach() throws Exception {
		login("无锡");
		d.tap("预约");
		String s = d.screen();
		assertTrue(s, d.top() instanceof SchoolOrderActivity);
		// The totals add up from the per-coach rows: 3 + 1 = 4 bookings out of 8 + 4 = 12.
		assertTrue(s, s.contains("id_textViewYuKe: \"4/12\"") && s.contains("id_textViewPingJia: \"1/3\""));
		assertTrue(s, s.contains("1. 王建国 | 约课： | 3/8") && s.contains("2. 孙立平 | 约课： | 1/4"));
		d.row("王建国");
		s = d.screen();
		assertTrue(s, s.contains("李晓明(已缴费)") && s.contains("张丽(已签退)") && s.contains("李晓明(已签到)"));
		d.row("孙立平");
		assertTrue(d.screen().contains("王强(未签到) | 时间： | 14:00-16:00"));
	}

	@Test
	public void reviewBatchesTheirStudentsSearchAndDetails() throws Exception {
		login("常州");
		d.tap("更多");
		d.row("开班送审");
		// In 常州, the month two days back holds two opening batches, and batch 1 has 2 students.
		String s = findMonthOf(2);
		assertTrue(s, s.contains("开班送审列表") && s.contains("id_listViewTrial: list of 2") && s.contains("人数： | 2"));
		d.row("1");
		s = d.screen();
		assertTrue(s, d.top() instanceof SchoolTrialListActivity);
		assertTrue(s, s.contains("开班送审列表   人数:2") && s.contains("刘洋") && s.contains("赵磊"));
		d.tap("搜索");
		d.type("1", "赵");
		d.tap("搜索");
		assertTrue(d.top() instanceof SchoolTrialFindListActivity);
		d.row("赵磊");
		s = d.screen();
		assertTrue(s, d.top() instanceof TransportTrialInformationActivity);
		assertTrue(s, s.contains("id_textStudentNo: \"S0006\"") && s.contains("id_textTrialCar: \"C1\""));
		// The four backs leave the details, the search results, the batch's students and the batch
		// list, which returns to the home where 更多 is used.
		for (int i = 0; i < 4; i++) {
			d.back();
		}
		d.tap("更多");
		d.row("科一送审");
		// The 科一送审 batch three days back holds 3 students.
		s = findMonthOf(3);
		assertTrue(s, s.contains("科一送审列表") && s.contains("人数： | 3"));
		d.row("1");
		d.row("张丽");
		s = d.screen();
		assertTrue(s, d.top() instanceof ReviewOrTrailStudentsInforActivity);
		String last2 = LocalDate.now().minusDays(3) + " 10:00:00";
		// This student's latest record, three days back at 10:00, counts both overall and for
		// subject 2. Subject 1's is 40 days back, with 4.00 hours done and two subject 2 records.
		assertTrue(s, s.contains("所有记录 | 最近培训： | " + last2) && s.contains("科目一 | 最近培训： | " + LocalDate.now().minusDays(40) + " 12:00:00")
				&& s.contains("科目二 | 最近培训： | " + last2) && s.contains("实培学时： | 4.00"));
		d.row("科目二");
		assertTrue(d.top() instanceof StudentTraningActivity);
		assertTrue(d.screen().contains("id_textRecordCount: \"2\""));
	}

	@Test
	public void reviewTypeWithoutBatchesSaysSo() throws Exception {
		login("常州");
		d.tap("更多");
		d.row("科三送审");
		// 科三送审 has no batch in the current month, so it gives a toast and an empty list.
		d.tap("id_find");
		String s = d.screen();
		assertTrue(s, s.contains("toast: 没有查询到相关数据") && s.contains("list of 0"));
	}

	@Test
	public void passwordChangeThenLoginWithTheNewOneAndLogoutForgetsTheLogin() throws Exception {
		login("无锡");
		d.tap("信息修改");
		d.tap("确定");
		assertTrue(d.top() instanceof ChangePswdActivity);
		d.type("id_editNO", "jxadmin");
		d.type("id_editPswd", "654321");
		d.type("id_editBeSurePswd", "654321");
		d.tap("修改");
		assertTrue(d.screen(), d.screen().contains("修改密码成功"));
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		// After the change, logIn with the old password fails and the new one opens the home.
		logIn("123456");
		assertTrue(d.screen().contains("toast: 登录失败"));
		logIn("654321");
		assertTrue(d.top() instanceof SchoolActivity);
		// The cyberUser preferences keep the account under loginInfo1 while logged in. After 注销,
		// getString returns "" whether the key was emptied or removed.
		android.content.SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("cyberUser", Context.MODE_PRIVATE);
		assertEquals("jxadmin", saved.getString("loginInfo1", ""));
		d.tap("注销");
		assertTrue(d.top() instanceof CyberMainActivity);
		assertEquals("", saved.getString("loginInfo1", ""));
	}

	/**
	 * Logs in through row 3 with jxadmin and the given password, on the app already running.
	 * Unlike login(), it asserts nothing, so the caller checks the outcome.
	 */
	private void logIn(String password) throws Exception {
		d.tap("id_yongHu");
		d.row("3");
		d.tap("确定");
		d.type("1", "jxadmin");
		d.type("2", password);
		d.tap("确定");
	}
}
