/*
 * Each test logs a student in through Users.login in a chosen city. It then drives one feature by
 * tapping buttons and choosing rows on a Device, and checks the screen dump, the top activity or a
 * view's text. The helpers text and assertShows read from the Device field that each test assigns
 * first and that stop quits. Expected rows are written as day offsets from the day the test runs.
 * Tests that need other server answers register a handler on d.server after login and before the
 * screen that asks for that data.
 */
package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.talrolor.help.MemberInfoValues;
import stubs.phone.Device;
import stubs.server.DataSet;

/** The student (学员): home and records, booking (by time, by coach, added course, SMS code), bookings, payment, exams, rating, questionnaire, map, logout. */
@RunWith(RobolectricTestRunner.class)
// the screens draw tiled backgrounds (hundreds of bitmaps a frame): legacy graphics grinds to a halt on them
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentTest {
	/** 张丽: 20.00 in her wallet. */
	static final String[] SMALL_WALLET = { "1", "320203199608214021", "214021" };
	/** 刘洋: 已报名, not yet in training. */
	static final String[] NOT_IN_TRAINING = { "1", "320211200001013319", "013319" };
	/** 周敏 of 安达驾校, whose bookings need the SMS code (phone 13812345607). */
	static final String[] SMS_SCHOOL = { "1", "320281199705204046", "204046" };

	/**
	 * The first line of every test assigns this field, and stop relies on that.
	 */
	private Device d;

	@After
	public void stop() {
		d.quit();
	}

	/** The day n days from today as the screens show it. */
	private static String day(int n) {
		return LocalDate.now().plusDays(n).toString();
	}

	/**
	 * The found view is cast to TextView, so only ids of text views can be passed here; a view of
	 * any other type fails with ClassCastException.
	 */
	private String text(String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/**
	 * Takes one screen dump and checks every part against it. A failure message names the missing
	 * part and the whole dump. With no parts given, nothing is checked.
	 */
	private void assertShows(String... parts) {
		String s = d.screen();
		for (String part : parts) {
			assertTrue(part + " in\n" + s, s.contains(part));
		}
	}

	@Test
	public void homeShowsCardPhotoAndHoursAndASubjectsRecordsWithTheirTrack() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		assertTrue(d.top() instanceof StudentMainActivity);
		assertEquals("李晓明", text("id_studentName"));
		assertEquals("阳光驾校", text("id_studentSchoolName"));
		assertEquals("C1", text("id_carType"));
		assertNotNull(((ImageView) d.find("id_studentPhoto")).getDrawable());
		// The cells of a subject row are joined by " | " into one string, so the date and both
		// hour counts must sit in the same row.
		assertShows("科目一 | 最近培训： | " + day(-58) + " 12:00:00 | 应培学时： | 12.0 | 实培学时： | 8.0",
				"科目二 | 最近培训： | " + day(-2) + " 12:00:00 | 应培学时： | 16.0 | 实培学时： | 8.0");
		d.row("科目二");
		assertTrue(d.top() instanceof TrandingRecodeActivity);
		assertEquals("4", text("id_textRecordCount"));
		// Row 1 of the 科目二 records has a track, which is drawn as markers.
		d.row("1");
		assertTrue(d.top() instanceof GJHFActivity);
		assertShows("[marker 12 at");
		// a theory lesson has no GPS track
		d.back();
		d.back();
		d.row("科目一");
		d.row("1");
		// For this record the toast appears and the record list stays on top.
		assertShows("toast: 没有查询到行驶记录");
		assertTrue(d.top() instanceof TrandingRecodeActivity);
	}

	@Test
	public void bookByTimeSlotInWuxiThenMyBookingsShowIt() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		d.tap("预约");
		assertShows("所选训练点:东区训练场");
		d.tap("确定");
		d.tap("确定");
		assertTrue(d.top() instanceof FTSPSelectTimeNew);
		// tomorrow 08:00 is taken by the student's own booking
		assertShows("日期:" + day(1) + "  10:00-12:00", "日期:" + day(4) + "  08:00-10:00");
		assertFalse(d.screen().contains("日期:" + day(1) + "  08:00-10:00"));
		// Row 1 is the 10:00 slot for tomorrow, and the booking form then shows that date.
		d.row("1");
		assertTrue(d.top() instanceof FTSPTeacherListActivity);
		d.row("王建国(东区训练场)");
		assertTrue(d.top() instanceof DoFTSPActivity);
		assertEquals(day(1), text("id_orderDate"));
		assertEquals("100.00", text("id_orderPrice"));
		// Only the pattern 第<digits>课 is checked here, not which lesson it is.
		assertTrue(text("id_orderMomentCount").matches("第\\d课"));
		d.tap("确定");
		assertShows("预约成功");
		d.tap("确定");
		assertTrue(d.top() instanceof StudentOrderList);
		assertShows(day(1) + " | 时间： | 10:00 | - | 12:00 | 教练： | 王建国");
	}

	@Test
	public void bookingWithTheSmsCodeTheSchoolAsksFor() throws Exception {
		d = Users.login("扬州", SMS_SCHOOL);
		d.tap("预约");
		d.tap("确定");
		d.tap("确定");
		d.row("日期:" + day(1) + "  10:00-12:00");
		d.row("郑志刚(北区训练场)");
		d.tap("获取");
		// The code is read from what the stub server sent to the school's phone. It is then
		// delivered to the device as an incoming SMS, which brings up ShowSMSDialogActivity.
		String sms = d.server.lastSms("13812345607");
		assertNotNull(sms);
		d.sms("1069012345", sms);
		assertTrue(d.top() instanceof ShowSMSDialogActivity);
		assertShows(sms);
		d.tap("确定");
		assertTrue(d.top() instanceof DoFTSPActivity);
		// The regex keeps the digits between 验证码： and the first ，. For example, 验证码：123456，...
		// gives 123456. If the text does not match, replaceAll returns it unchanged.
		String code = sms.replaceAll("^验证码：(\\d+)，.*$", "$1");
		// The wrong code always differs from the real one: it is 000000, or 111111 when the real
		// code is 000000. So the refusal cannot pass by a chance match.
		d.type("id_editYZM", code.equals("000000") ? "111111" : "000000");
		d.tap("确定");
		assertShows("toast: 验证码输入错误");
		d.type("id_editYZM", code);
		d.tap("确定");
		assertShows("预约成功");
		d.tap("确定");
		assertShows(day(1) + " | 时间： | 10:00 | - | 12:00 | 教练： | 郑志刚");
	}

	@Test
	public void bookByCoachInTaizhouAndASlotAlreadyBookedIsRefused() throws Exception {
		d = Users.login("泰州", Users.STUDENT);
		d.tap("预约");
		d.tap("确定");
		d.row("选择教练员");
		d.tap("确定");
		assertTrue(d.top() instanceof FTSP2TeacherListActivity);
		assertShows("王建国(东区训练场) | T0001", "孙立平(东区训练场) | T0002");
		d.row("王建国(东区训练场)");
		assertTrue(d.top() instanceof FtspDateTimeByTeacherActivity);
		// Tomorrow at 08:00 is already booked, so confirming it shows the toast and DoFTSPActivity
		// stays open. Back returns to the slot list, where the day(4) slot is chosen instead.
		d.row("日期:" + day(1) + "  08:00-10:00");
		d.tap("确定");
		assertShows("toast: 您已预约过该班次");
		assertTrue(d.top() instanceof DoFTSPActivity);
		d.back();
		d.row("日期:" + day(4) + "  08:00-10:00");
		d.tap("确定");
		assertShows("预约成功");
		d.tap("确定");
		assertShows(day(4) + " | 时间： | 08:00 | - | 10:00 | 教练： | 王建国");
	}

	@Test
	public void addACourseInXuzhouThenBookIt() throws Exception {
		d = Users.login("徐州", Users.STUDENT);
		d.tap("预约");
		d.row("加课");
		d.tap("确定");
		assertTrue(d.top() instanceof AddClassActivity);
		assertShows("第1课 | 预约", "第2课 | 预约");
		// "2 预约" picks the 预约 button of row 2, so the form then shows 第2课.
		d.row("2 预约");
		d.row("选择时间段");
		d.tap("确定");
		d.row("日期:" + day(1) + "  10:00-12:00");
		d.row("1");
		assertEquals("第2课", text("id_orderMomentCount"));
		assertEquals("直线行驶", text("id_classProject"));
		d.tap("确定");
		assertShows("加课成功");
		d.tap("确定");
		assertShows(day(1) + " | 时间： | 10:00 | - | 12:00 | 教练： | 王建国 | 课程： | 第2课");
	}

	@Test
	public void myBookingsCancelOneButNotAPaidOne() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		d.tap("计划");
		assertTrue(d.top() instanceof StudentOrderList);
		assertShows("1. 日期： | " + day(1) + " | 时间： | 08:00 | - | 10:00 | 教练： | 王建国 | 课程： | 第3课",
				"2. 日期： | " + day(2) + " | 时间： | 08:00 | - | 10:00");
		// Cancelling row 2 is refused and the row stays. Cancelling row 1 succeeds, so the day(2)
		// booking moves up to number 1 and 第3课 disappears.
		d.row("2 取消");
		d.tap("是");
		assertShows("toast: 取消失败", "2. 日期： | " + day(2));
		d.row("1 取消");
		d.tap("是");
		assertShows("toast: 取消成功", "1. 日期： | " + day(2));
		assertFalse(d.screen().contains("第3课"));
	}

	@Test
	public void payLessonsFromTheBalanceAtTheDiscountOrTheSchoolsShare() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		d.tap("支付");
		assertTrue(d.top() instanceof StudentPayActivity);
		assertEquals("支付前余额:500.00", text("id_beforePayPrice"));
		assertShows("1. 日期： | " + day(-5) + " | 时间： | 14:00 | - | 16:00 | 教练： | 孙立平 | 单价： | 120.00");
		d.row("1 支付");
		// The 120.00 lesson is charged 90.0, and 500.00 − 90.0 gives the 410.00 checked after
		// payment.
		assertShows("支付金额为90.0元");
		d.tap("是");
		assertShows("toast: 支付成功");
		assertEquals("支付前余额:410.00", text("id_beforePayPrice"));
		assertShows("1. 日期： | " + day(-3) + " | 时间： | 08:00 | - | 10:00 | 教练： | 王建国 | 单价： | 100.00 |   支付比例： | 0.80");
		d.row("1 支付");
		// Here the charge is the price times 支付比例: 100.00 × 0.80 = 80.0, so the balance drops from
		// 410.00 to 330.00 and the paid lesson leaves the list.
		assertShows("支付金额为80.0元");
		d.tap("是");
		assertEquals("支付前余额:330.00", text("id_beforePayPrice"));
		assertFalse(d.screen().contains(day(-3)));
	}

	@Test
	public void tooSmallABalanceIsRefused() throws Exception {
		d = Users.login("常州", SMALL_WALLET);
		d.tap("支付");
		assertEquals("支付前余额:20.00", text("id_beforePayPrice"));
		d.row("1 支付");
		// With 20.00 in the wallet the first lesson is refused, the row stays, and the balance is
		// unchanged.
		assertShows("toast: 支付余额不足，不能支付", "1. 日期： | " + day(-4));
		assertEquals("支付前余额:20.00", text("id_beforePayPrice"));
	}

	@Test
	public void bookAnExamThenFindAndCancelIt() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		d.tap("约考");
		d.tap("确定");
		assertTrue(d.top() instanceof StudentYueKaoList);
		assertEquals("可约考列表", text("id_yuekaoTitle"));
		assertShows("1. 考试日期： | " + day(14) + " | 科目： | 科目二 | 时段： | 上午 | 截止日期： | " + day(7));
		d.row("1 约考");
		d.tap("是");
		assertShows("toast: 约考成功");
		// A booked exam leaves the bookable list. It then appears as row 2 of the 查询 list, and
		// cancelling it there removes it again.
		assertFalse(d.screen().contains(day(14)));
		d.back();
		d.tap("约考");
		d.row("查询");
		d.tap("确定");
		assertTrue(d.top() instanceof StudentYueKaoFindList);
		assertShows("2. 考试日期： | " + day(14) + " | 科目： | 科目二");
		d.row("2 取消");
		d.tap("是");
		assertShows("toast: 取消成功");
		assertFalse(d.screen().contains(day(14)));
	}

	@Test
	public void aFullExamCannotBeBookedNorOnePastItsDeadlineCancelled() throws Exception {
		d = Users.login("常州", Users.STUDENT);
		d.tap("约考");
		d.tap("确定");
		d.row("2 约考");
		d.tap("是");
		// Row 2 of the bookable list is full, so the toast shows and the row remains.
		assertShows("toast: 该场考试名额已满", "2. 考试日期： | " + day(20));
		d.back();
		d.tap("约考");
		d.row("查询");
		d.tap("确定");
		// Row 1 of the booked list, three days away, is past its cancel deadline.
		d.row("1 取消");
		d.tap("是");
		assertShows("toast: 已过取消期限", "1. 考试日期： | " + day(3) + " | 科目： | 科目一");
	}

	@Test
	public void rateALessonThenItLeavesTheList() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		d.tap("评价");
		d.tap("确定");
		assertTrue(d.top() instanceof AppraiseSelectTime);
		d.row(day(-3));
		assertTrue(d.top() instanceof AppraiseActivity);
		assertEquals("王建国", text("id_teacherName"));
		assertEquals(day(-3) + " 08:00", text("id_lastTime"));
		assertNotNull(((ImageView) d.find("id_teacherPhoto")).getDrawable());
		// The rating buttons are found by their label text, with the score included.
		d.tap("较满意(8)");
		d.tap("提交评价");
		assertShows("toast: 评价成功");
		assertTrue(d.top() instanceof StudentMainActivity);
		d.tap("评价");
		d.tap("确定");
		// The rated day(-3) lesson drops off the list, while the day(-5) lesson remains.
		assertShows(day(-5));
		assertFalse(d.screen().contains(day(-3)));
	}

	@Test
	public void aRatingTheServerRefusesStaysOnTheForm() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		d.tap("评价");
		d.tap("确定");
		// a lesson never signed in
		d.row(day(-10));
		// The form shows no id_lastTime value. Submitting still reaches the server, and its
		// refusal keeps AppraiseActivity on top.
		assertFalse(d.screen(), d.screen().contains("id_lastTime:"));
		d.tap("提交评价");
		assertShows("toast: 未签到的课程不能评价");
		assertTrue(d.top() instanceof AppraiseActivity);
	}

	@Test
	public void questionnaireOutsideTheEightCitiesAnsweredAndSubmitted() throws Exception {
		d = Users.login("常州", Users.STUDENT);
		d.tap("评价");
		// In 常州 the 评价 tile opens the questionnaire types directly, while in 无锡 a choice of 驾校评价
		// comes first.
		assertTrue(d.top() instanceof WenJuanDiaoChaTypeActivity);
		d.row("驾校服务满意度调查");
		assertTrue(d.top() instanceof WenJuanDiaoChaActivity);
		assertEquals("共 3 题", text("id_questionCount"));
		d.tap("B. 一般");
		d.tap("下一题");
		d.tap("A. 准时");
		// going back and on keeps the answers given
		d.tap("上一题");
		d.tap("下一题");
		// The second 下一题 tap reaches question 3, which takes a typed answer.
		d.tap("下一题");
		d.type("id_answerEdit", "希望增加夜间练车");
		d.tap("提交");
		assertShows("问卷已提交");
		d.tap("确定");
		d.back();
		assertShows("是否退出问卷调查？");
		d.tap("确定");
		assertTrue(d.top() instanceof WenJuanDiaoChaTypeActivity);
		d.row("驾校服务满意度调查");
		// Once submitted, the same questionnaire is refused when opened again.
		assertShows("toast: 该用户已参加过问卷调查");
	}

	@Test
	public void moreThanTenQuestionnairesAreAllReachedByMore() throws Exception {
		d = Users.login("常州", Users.STUDENT);
		// The handler replaces the GetQuestions answer with 12 rows of Q nested in Table. Because
		// it is registered after login, it takes effect when 评价 fetches the list. The last entries
		// appear only after 查看更多... is tapped.
		d.server.register("GetQuestions", (p, db) -> {
			DataSet ds = new DataSet();
			for (int i = 1; i <= 12; i++) {
				ds.nestedRow("Table", "Q", "标识", "" + i, "名称", "问卷" + i);
			}
			return ds;
		});
		d.tap("评价");
		d.row("查看更多...");
		assertTrue(d.screen(), d.screen().contains("问卷12"));
	}

	@Test
	public void aQuestionnaireIsSubmittedOnlyWhenEveryQuestionIsAnswered() throws Exception {
		d = Users.login("无锡", Users.STUDENT);
		d.tap("评价");
		d.row("驾校评价");
		d.tap("确定");
		d.row("驾校服务满意度调查");
		// Submitting with nothing answered shows the incomplete message, and 确定 closes it.
		d.tap("提交");
		assertShows("你还有未完成的题目!");
		// a single-choice question answered last, after the text one, counts as answered
		d.tap("确定");
		d.tap("B. 一般");
		d.tap("下一题");
		d.tap("下一题");
		d.type("id_answerEdit", "希望增加夜间练车");
		d.tap("上一题");
		d.tap("A. 准时");
		d.tap("提交");
		assertShows("问卷已提交");
	}

	@Test
	public void aQuestionnaireOfOneQuestionStaysOnItWithNextAndPrevious() throws Exception {
		d = Users.login("常州", Users.STUDENT);
		// Replaces GetTopics with one single-choice topic in Table1 and its two options, which are
		// Topic rows linked by 题目标识 11. So the first question is also the last.
		d.server.register("GetTopics", (p, db) -> {
			DataSet ds = new DataSet();
			ds.row("Table1", "标识", "11", "类型", "单选", "名称", "您对驾校的服务是否满意");
			ds.row("Topic", "标识", "101", "题目标识", "11", "名称", "满意");
			ds.row("Topic", "标识", "102", "题目标识", "11", "名称", "一般");
			return ds;
		});
		d.tap("评价");
		d.row("驾校服务满意度调查");
		d.tap("B. 一般");
		d.tap("下一题");
		// Both moves are refused by a toast, and the same question text stays on screen.
		assertShows("toast: 已经是最后一题", "您对驾校的服务是否满意");
		d.tap("上一题");
		assertShows("toast: 已经是第一题", "您对驾校的服务是否满意");
	}

	@Test
	public void outsideTheEightCitiesTheMapOfSchoolsAndLogout() throws Exception {
		d = Users.login("常州", Users.STUDENT);
		assertEquals("地图", text("id_textDiTu"));
		assertEquals("退出", text("id_textTuiChu"));
		d.tap("地图");
		assertTrue(d.top() instanceof CyberMapActivity);
		assertShows("[marker 1 at");
		d.back();
		d.tap("退出");
		assertShows("是否退出登录？");
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		// Logout clears MemberInfoValues.UserID to an empty string. Back from the main page then
		// asks about exiting the app instead of returning to the student screens.
		assertEquals("", MemberInfoValues.UserID);
		d.back();
		assertShows("是否退出？");
	}

	@Test
	public void aStudentNotInTrainingMayNotBookAndHasNoCourseToAdd() throws Exception {
		d = Users.login("无锡", NOT_IN_TRAINING);
		d.tap("预约");
		d.tap("确定");
		// Booking is refused with a toast and StudentMainActivity stays on top. 加课 still opens
		// AddClassActivity, which shows that there is nothing to add.
		assertShows("toast: 已报名学员不能预约课程");
		assertTrue(d.top() instanceof StudentMainActivity);
		d.tap("预约");
		d.row("加课");
		d.tap("确定");
		assertTrue(d.top() instanceof AddClassActivity);
		assertShows("暂无可加的课程");
	}
}
