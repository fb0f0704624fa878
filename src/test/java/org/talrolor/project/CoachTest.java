/*
 * Robolectric tests that log in as a coach through Users.login and drive the screens through a
 * Device by tapping, choosing rows, typing and going back. The tests check the top activity, view
 * texts and list row counts. They also search the text from screen, which includes toasts written
 * as "toast: ...". Each test logs in again, and the After method quits the device. The first login
 * argument decides the last home tile: with the first value it reads 预约 and opens bookings, with
 * the second it reads 退出 and logs out.
 */
package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.phone.Device;

/** The coach (教练): home, trainees and their records, training days, next-day bookings, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoachTest {
	/** A coach of 安达驾校 with twelve trainees and nobody booked for tomorrow. */
	static final String[] MANY_TRAINEES = { "2", "T4001", "马振华", "123456" };

	/**
	 * Set by each test and quit after it.
	 */
	private Device d;

	@After
	public void stop() {
		d.quit();
	}

	private String text(String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/**
	 * Counts adapter rows, including the extra "查看更多..." row when it is shown.
	 */
	private int rows(String list) {
		return ((ListView) d.find(list)).getAdapter().getCount();
	}

	@Test
	public void homeShowsTheCardPhotoAndTheHoursAndTraineesOfWeekMonthQuarter() throws Exception {
		d = Users.login("无锡", Users.COACH);
		assertTrue(d.top() instanceof TeacherActivity);
		assertEquals("王建国", text("id_teacherName"));
		assertEquals("T0001", text("id_teacherID"));
		assertEquals("阳光驾校", text("id_teacherSchoolName"));
		assertEquals("C1", text("id_carType"));
		assertNotNull(((ImageView) d.find("id_teacherPhoto")).getDrawable());
		// 李晓明 and 张丽 trained 4 h each in the last 7 days, 12 h in 30 days, 24 h in 90 days
		assertEquals("8.0", text("id_textWeekHours"));
		assertEquals("12.0", text("id_textMonthHours"));
		assertEquals("24.0", text("id_textquarterHours"));
		// The same two trainees fall in both the week window and the quarter window.
		assertEquals("2", text("id_textWeekPeople"));
		assertEquals("2", text("id_textquarterPeople"));
	}

	@Test
	public void traineesThenHoursPerSubjectThenRecordsThenTrackOnTheMap() throws Exception {
		d = Users.login("无锡", Users.COACH);
		d.tap("id_student");
		d.tap("id_find");
		String list = d.screen();
		// The screen text is passed as the failure message, so a failing assertion shows what was
		// displayed.
		assertEquals(list, 4, rows("id_listViewStudentInTrainning"));
		assertTrue(list, list.contains("李晓明 | S0001 | C1 | 待科二学时审核"));
		d.row("李晓明");
		assertTrue(d.top() instanceof StudentsSubjectHourActivity);
		String hours = d.screen();
		// records in two subjects: each shows its own last time, 所有记录 the latest
		String last2 = LocalDate.now().minusDays(2) + " 12:00:00";
		// Expected times are built from today's date, so they follow the clock the test runs on.
		assertTrue(hours, hours.contains("所有记录 | 最近培训： | " + last2));
		assertTrue(hours, hours.contains("科目一 | 最近培训： | " + LocalDate.now().minusDays(58) + " 12:00:00 | 应培学时： | 12.0 | 实培学时： | 8.00"));
		assertTrue(hours, hours.contains("科目二 | 最近培训： | " + last2 + " | 应培学时： | 16.0 | 实培学时： | 8.00"));
		d.row("所有记录");
		assertTrue(d.top() instanceof StudentTraningActivity);
		assertEquals("6", text("id_textRecordCount"));
		// a theory lesson has no track
		d.row("理论教室");
		assertTrue(d.screen().contains("toast: 没有查询到行驶记录"));
		assertTrue(d.top() instanceof StudentTraningActivity);
		d.row("3");
		assertTrue(d.top() instanceof GJHFActivity);
		// The track appears as 12 markers before playback starts.
		assertTrue(d.screen().contains("[marker 12 at"));
		d.tap("id_play");
		String track = d.screen();
		assertTrue(track, track.contains("[bubble: 苏B1234学 | 李晓明 | 王建国 | 2 |"));
		d.back();
		assertTrue(d.top() instanceof StudentTraningActivity);
	}

	@Test
	public void traineesPageByTenFilterByStateAndSearchWithTheirNextPage() throws Exception {
		d = Users.login("无锡", MANY_TRAINEES);
		d.tap("id_student");
		d.tap("id_find");
		// The first page shows ten trainees plus the "more" row.
		assertEquals(10 + 1, rows("id_listViewStudentInTrainning"));
		d.row("查看更多...");
		// The next page appends the last two, and the "more" row stays.
		assertEquals(12 + 1, rows("id_listViewStudentInTrainning"));
		// a new query starts again at page 1, with one "more" row
		d.tap("id_find");
		assertEquals(10 + 1, rows("id_listViewStudentInTrainning"));
		d.row("查看更多...");
		assertEquals(12 + 1, rows("id_listViewStudentInTrainning"));
		assertTrue(d.screen().contains("邓佳琪"));
		// by state
		d.row("已报名");
		d.tap("id_find");
		assertEquals(3, rows("id_listViewStudentInTrainning"));
		d.row("退学");
		d.tap("id_find");
		assertTrue(d.screen().contains("toast: 没有查询到相关数据"));
		// An empty result also clears the rows left from the earlier query.
		assertEquals(0, rows("id_listViewStudentInTrainning"));
		// search, and its next page keeps the search
		d.row("全部");
		d.tap("id_find");
		d.tap("id_studentFind");
		d.type("1", "S40");
		d.tap("搜索");
		assertTrue(d.top() instanceof TeacherStudentsFindList);
		assertEquals(10 + 1, rows("id_listViewStudentInTrainning"));
		d.row("查看更多...");
		String found = d.screen();
		assertEquals(found, 11 + 1, rows("id_listViewStudentInTrainning"));
		// This number doesn't contain S40, so its absence shows that the second page kept the
		// search.
		assertFalse(found, found.contains("S4100"));
		d.row("曹俊豪");
		assertTrue(d.top() instanceof StudentsSubjectHourActivity);
		// Opening a found row shows that trainee's own number.
		assertEquals("S4011", text("id_studentNo"));
	}

	@Test
	public void searchBeforeAnyQueryKeepsTheChosenState() throws Exception {
		d = Users.login("无锡", MANY_TRAINEES);
		d.tap("id_student");
		// The state is chosen before any query has run.
		d.row("已报名");
		d.tap("id_studentFind");
		d.type("1", "S40");
		d.tap("搜索");
		String found = d.screen();
		// Only the trainees matching both the chosen state and the search are listed.
		assertEquals(found, 2, rows("id_listViewStudentInTrainning"));
		assertTrue(found, found.contains("何家乐") && found.contains("曹俊豪"));
	}

	@Test
	public void trainingDayListsTheSessionsOfThatDayOnly() throws Exception {
		d = Users.login("无锡", Users.COACH);
		d.tap("id_xljl");
		// No zero padding, matching the form the date field is typed in.
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
		// 张丽 trained 3 days ago, 李晓明 the day after
		d.type("id_datePickDate", LocalDate.now().minusDays(3).format(f));
		d.tap("查询");
		String day = d.screen();
		assertEquals(day, 1, rows("id_listViewTeachersTrain"));
		assertTrue(day, day.contains("张丽 | 学员编号： | S0002"));
		assertTrue(day, day.contains("车牌号： | 苏B1234学"));
		d.type("id_datePickDate", LocalDate.now().minusDays(1).format(f));
		d.tap("查询");
		// The next trainee trained two days ago, so the day between has no sessions.
		assertEquals(0, rows("id_listViewTeachersTrain"));
	}

	@Test
	public void bookingTileListsTomorrowsTraineesAndARowShowsThatTraineesHistory() throws Exception {
		d = Users.login("无锡", Users.COACH);
		assertEquals("预约", text("id_textTuiChu"));
		d.tap("id_exit");
		assertTrue(d.top() instanceof FTSPStudentList);
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-M-d"));
		String list = d.screen();
		assertEquals(list, 2, rows("id_listViewFTSPStudent"));
		assertTrue(list, list.contains("张丽 | S0002 | 科目二 | " + tomorrow + " | 08:00 | - | 10:00"));
		d.row("张丽");
		assertTrue(d.top() instanceof FTSPStudentHistory);
		// her lessons 4 days ago (with the coach's remark), today and tomorrow, one date at a time
		String first = LocalDate.now().minusDays(4).format(DateTimeFormatter.ofPattern("yyyy-M-d"));
		assertEquals(first, text("id_notice"));
		assertTrue(d.screen().contains("张丽 | S0002 | " + first + " | 10:00 | - | 12:00 | 教练： | 王建国 | T0001 | 评价： | 表现良好"));
		// Two next taps move from the first date to tomorrow, and id_find then queries that date.
		d.tap("id_next");
		d.tap("id_next");
		d.tap("id_find");
		assertEquals(tomorrow, text("id_notice"));
		assertEquals(1, rows("id_listViewFTSPStudentHistory"));
		d.back();
		// Two backs return through the booking list to the home screen.
		d.back();
		assertTrue(d.top() instanceof TeacherActivity);
	}

	@Test
	public void bookingTileWithNobodyBookedForTomorrowSaysSo() throws Exception {
		d = Users.login("无锡", MANY_TRAINEES);
		d.tap("id_exit");
		assertTrue(d.screen().contains("toast: 次日没有预约学员"));
		// With nobody booked, only the toast appears and the home screen stays on top.
		assertTrue(d.top() instanceof TeacherActivity);
	}

	@Test
	public void elsewhereTheLastTileLogsOutAndZhuXiaoForgetsTheSavedLogin() throws Exception {
		d = Users.login("常州", Users.COACH);
		assertEquals("退出", text("id_textTuiChu"));
		d.tap("id_exit");
		assertTrue(d.screen().contains("是否退出登录？"));
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		// the login is still saved: 会员 goes straight back in
		d.tap("id_yongHu");
		assertTrue(d.top() instanceof TeacherActivity);
		// 注销 clears the saved login, so the next 会员 tap asks for the user's role again.
		d.tap("注销");
		assertTrue(d.top() instanceof CyberMainActivity);
		d.tap("id_yongHu");
		assertTrue(d.screen().contains("请选择你的身份"));
	}
}
