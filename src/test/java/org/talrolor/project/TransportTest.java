/*
 * Logs in as the transport role and walks its screens: the summary and side menu, the school, car,
 * coach and student lists, batch review, stopped cars and coaches, hours and trainees per car
 * type, drop-outs, finding a car, QR scanning and account changes. login also checks that
 * TransportActivity is on top. check takes one screen dump and asserts that each given text is in
 * it. Several tests go back and reopen a screen, which checks that changes outlast leaving it.
 * stop quits the Device only if the test got as far as assigning it.
 */
package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrolor.qrcode.BarCodeTestActivity;
import com.talrolor.qrcode.ShowStudentMessageActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubs.phone.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransportTest {
	private Device d;

	@After
	public void stop() {
		// The null check covers a test whose login threw before d was assigned.
		if (d != null) {
			d.quit();
		}
	}

	private void login(String city) throws Exception {
		d = Users.login(city, Users.TRANSPORT);
		// The screen dump is the failure message, so a wrong landing page shows what was displayed
		// instead.
		assertTrue(d.screen(), d.top() instanceof TransportActivity);
	}

	private void check(String... shown) {
		String s = d.screen();
		for (String x : shown) {
			assertTrue(x + " in\n" + s, s.contains(x));
		}
	}

	private int menuMargin() {
		// The cast requires layout_left to sit in a RelativeLayout.
		return ((RelativeLayout.LayoutParams) d.find("layout_left").getLayoutParams()).leftMargin;
	}

	@Test
	public void homeSummarySideMenuAndBackAsksBeforeLogout() throws Exception {
		login("无锡");
		check("点击约考菜单查看信息", "无锡市交通运输管理处");
		d.tap("约考");
		// Values are matched in dump form, as the id followed by the quoted text, so "3 (2家)" must
		// be the view's whole text.
		check("id_textOrderTest: \"3 (2家)\"", "id_textNoOrderTest: \"3 (2家)\"", "id_textSubject1: \"1人\"",
				"id_textSubject2: \"3人\"", "id_textSubject3: \"1人\"");
		d.tap("更多");
		// 更多 sets the margin negative. Back returns it to 0 without leaving the screen, and
		// dragging id_transportAddView 200 to the left sets it negative again, as 更多 did.
		assertTrue(menuMargin() < 0);
		d.back();
		assertEquals(0, menuMargin());
		d.drag("id_transportAddView", -200);
		assertTrue(menuMargin() < 0);
		d.tap("更多");
		assertEquals(0, menuMargin());
		// With the margin at 0, back asks about logout. 取消 keeps TransportActivity on top, and a
		// second back followed by 确定 returns to CyberMainActivity.
		d.back();
		check("是否退出登录？");
		d.tap("取消");
		assertTrue(d.top() instanceof TransportActivity);
		d.back();
		d.tap("确定");
		assertTrue(d.screen(), d.top() instanceof CyberMainActivity);
	}

	@Test
	public void schoolsTheirCarsCoachesAndAStudentsRecord() throws Exception {
		login("无锡");
		d.tap("驾校列表");
		check("惠民驾校 | 0510-85201888 | 无锡市新吴区长江路18号");
		d.row("阳光驾校");
		d.row("车辆列表");
		d.tap("确定");
		assertTrue(d.top() instanceof CarsListActivity);
		check("苏B1234学");
		d.back();
		d.row("惠民驾校");
		d.row("教练列表");
		d.tap("确定");
		assertTrue(d.top() instanceof TeachersListActivity);
		check("T6001 | 姓名： | 钱文斌");
		d.back();
		d.row("惠民驾校");
		d.row("学员列表");
		d.tap("确定");
		d.tap("查询");
		// Row 11 is 查看更多..., so S6012 appears only after more rows are loaded.
		check("S6010 | 姓名： | 卫子豪", "11. 查看更多...");
		d.row("查看更多...");
		check("S6012 | 姓名： | 沈博文");
		d.tap("搜索");
		d.type("1", "浩然");
		d.tap("搜索");
		assertTrue(d.top() instanceof TransportStudentFindList);
		// The search for 浩然 matches a single student, whose details show the state and the
		// subject-one score as text.
		check("list of 1", "S6002 | 姓名： | 李浩然");
		d.row("1");
		assertTrue(d.top() instanceof TransportStudentInforActivity);
		check("id_textStudentName: \"李浩然\"", "id_textStudentSchool: \"惠民驾校\"", "id_textTrailType: \"待科二成绩反馈\"",
				"id_textSubject1Code: \"86\"");
	}

	@Test
	public void studentQueryOfAStateNobodyIsInFindsNothing() throws Exception {
		login("无锡");
		d.tap("驾校列表");
		d.row("阳光驾校");
		d.row("学员列表");
		d.tap("确定");
		d.row("退学");
		// For 退学 nobody is found: the toast shows and TransportStudentSelectTimeActivity stays on
		// top, so another state can be picked at once.
		d.tap("查询");
		assertTrue(d.top() instanceof TransportStudentSelectTimeActivity);
		check("toast: 没有查询到相关数据");
		d.row("待科二学时审核");
		d.tap("查询");
		check("S0001 | 姓名： | 李晓明");
	}

	@Test
	public void reviewApprovesTheTickedBatchAndWithdrawsAStudent() throws Exception {
		login("盐城");
		d.tap("更多");
		d.row("开班审核");
		assertTrue(d.top() instanceof TransportReviewListActivity);
		check("1. [ ]  | 状态： | 待审核 | 驾校： | 惠民驾校", "人数： | 3", "2. [ ]  | 状态： | 待审核 | 驾校： | 阳光驾校");
		// the ticked batch is not the first row, and no row was opened before
		d.tick("阳光驾校");
		d.tap("允许");
		// Approving removes the ticked 阳光驾校 batch and leaves one row.
		check("toast: 成功", "list of 1");
		assertFalse(d.screen().contains("阳光驾校"));
		d.row("惠民驾校");
		assertTrue(d.top() instanceof TrialListActivity);
		check("S6001", "S6002", "S6003");
		d.tap("搜索");
		d.type("1", "浩然");
		d.tap("搜索");
		assertTrue(d.top() instanceof TrialFindListActivity);
		check("list of 1", "S6002 | 姓名： | 李浩然");
		d.row("李浩然");
		// Withdrawing 李浩然 empties the search result. After two backs the 惠民驾校 batch shows 人数 down
		// from 3 to 2.
		d.tap("确定");
		check("toast: 成功", "list of 0");
		d.back();
		d.back();
		check("人数： | 2");
	}

	@Test
	public void reviewNeedsATickAndReturnsWithTheReasonInYangzhou() throws Exception {
		login("扬州");
		d.tap("更多");
		d.row("开班审核");
		// 允许 with nothing ticked is refused by a toast.
		d.tap("允许");
		check("toast: 请选择需要操作的学员");
		d.tick("惠民驾校");
		// 退审 takes a reason typed into the dialog. Returning the 惠民驾校 batch leaves 阳光驾校 as the
		// only row.
		d.tap("退审");
		d.type("1", "材料不全");
		d.tap("确定");
		check("toast: 退审成功", "list of 1", "阳光驾校");
	}

	@Test
	public void stoppedCarsPagedAndFoundByPlate() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("停训车辆");
		assertTrue(d.top() instanceof StopTrianCarList);
		// The first page ends with row 11 as 查看更多.... Loading more shows 苏B6010学, and searching
		// for 6003 then finds one car with its school and reason.
		check("车牌号： | 苏B5678学", "11. 查看更多...");
		d.row("查看更多...");
		check("苏B6010学 | 结束时间：");
		d.tap("搜索");
		d.type("1", "6003");
		d.tap("搜索");
		assertTrue(d.top() instanceof StopTrainCarFindList);
		check("list of 1", "驾校： | 惠民驾校", "车牌号： | 苏B6003学", "原因： | 年检");
	}

	@Test
	public void stoppedCoachesPagedAndFoundByNumber() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("停训教练");
		assertTrue(d.top() instanceof StopTrainTeacherListActivity);
		check("编号： | T0002", "姓名： | 孙立平 | 驾校： | 阳光驾校", "11. 查看更多...");
		d.row("查看更多...");
		check("编号： | T6010");
		d.tap("搜索");
		// Searching by the full coach number gives one row with the coach's name and school.
		d.type("1", "T6005");
		d.tap("搜索");
		assertTrue(d.top() instanceof StopTrainTeacherFindActivity);
		check("list of 1", "编号： | T6005", "姓名： | 蒋志明 | 驾校： | 惠民驾校");
		d.back();
		d.back();
		// opened again, the schools still line up with the coaches
		d.tap("更多");
		d.row("停训教练");
		check("姓名： | 孙立平 | 驾校： | 阳光驾校", "姓名： | 钱文斌 | 驾校： | 惠民驾校");
	}

	@Test
	public void hoursPerCarTypeEdited() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("车型学时");
		assertTrue(d.top() instanceof SubjcetHourByCarActivity);
		check("id_textViewCar: \"C1\"", "id_subject2: \"16\"", "id_descrip: \"小型汽车\"");
		d.tap("下一个");
		check("id_textViewCar: \"C2\"", "id_subject2: \"14\"");
		// Confirming the edit dialog with no input is refused with 不能为空. Entering 18 then changes
		// C2's 科目二 hours from 14 to 18.
		d.tap("id_btnSubject2");
		d.tap("确定");
		check("toast: 不能为空");
		d.tap("id_btnSubject2");
		d.type("1", "18");
		d.tap("确定");
		check("toast: 修改成功", "id_subject2: \"18\"");
		d.back();
		// Reopening from the menu and moving to C2 again still shows 18, so the change was stored
		// and not only drawn.
		d.tap("更多");
		d.row("车型学时");
		d.tap("下一个");
		check("id_textViewCar: \"C2\"", "id_subject2: \"18\"");
	}

	@Test
	public void traineesPerCarTypeEditedInYancheng() throws Exception {
		login("盐城");
		d.tap("更多");
		d.row("车型人数");
		assertTrue(d.top() instanceof SettingCarPeopleForYANCHENG);
		d.row("安达驾校");
		// After 安达驾校 is chosen, id_find lists one row per car type. Editing the C2 row from 20 to
		// 25 updates that row in place.
		d.tap("id_find");
		check("安达驾校 | C1人数:80", "安达驾校 | C2人数:20", "安达驾校 | N人数:0");
		d.row("C2人数:20");
		d.type("1", "25");
		d.tap("确定");
		check("toast: 修改成功", "安达驾校 | C2人数:25");
	}

	@Test
	public void dropOutsBySchoolAndMonth() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("退学明细");
		assertTrue(d.top() instanceof TransportDropList);
		d.row("惠民驾校");
		d.tap("id_find");
		check("list of 2", "编号： | S6013 | 姓名： | 韩雪", "S6014");
		// After id_next and id_up, the same search finds a single other drop-out, S6015, instead
		// of the first two.
		d.tap("id_next");
		d.tap("id_up");
		d.tap("id_find");
		check("list of 1", "编号： | S6015 | 姓名： | 朱丽娟 | 车型： | C1 | 驾校： | 惠民驾校");
	}

	@Test
	public void coachListOfAChosenSchool() throws Exception {
		login("无锡");
		d.tap("更多");
		d.row("教练列表");
		// Opened from the menu, 教练列表 first asks for a school. 惠民驾校 then lists its coaches,
		// including T6001 and T6010.
		check("请选择驾校");
		d.row("惠民驾校");
		d.tap("确定");
		assertTrue(d.top() instanceof TeachersListActivity);
		check("编号： | T6001 | 姓名： | 钱文斌", "T6010");
	}

	@Test
	public void findCarByPlate() throws Exception {
		login("无锡");
		d.tap("找车");
		assertTrue(d.top() instanceof CarsNearByActivity);
		// The partial plate 1234 is enough to find 苏B1234学, which is shown in a map bubble
		// together with its school.
		d.type("1", "1234");
		d.tap("查找");
		d.tap("确定");
		check("[bubble: 车牌号： | 苏B1234学 | 驾校： | 阳光驾校");
	}

	@Test
	public void qrCodeShowsTheStudentAndBackScansAgain() throws Exception {
		login("无锡");
		d.tap("扫描");
		d.tap("确定");
		check("the camera is open");
		// The QR text is a set of fields separated by |. It is encoded to a PNG and fed to the
		// camera, and ShowStudentMessageActivity then shows the name, school, hours and print time
		// read from it.
		d.camera(qr("S0001|李晓明|12|8|0|320202199503123456|C1|阳光驾校|2015-03-01 10:00").getPath());
		assertTrue(d.top() instanceof ShowStudentMessageActivity);
		check("id_textStudentName: \"李晓明\"", "id_textStudentSex: \"男\"", "id_textSchoolName: \"阳光驾校\"",
				"id_textSubject2: \"8\"", "id_textPrintTime: \"2015-03-01 10:00\"");
		// Back from the student details returns to the scanner with the camera open again.
		d.back();
		assertTrue(d.top() instanceof BarCodeTestActivity);
		check("the camera is open");
	}

	/**
	 * Encodes the text as a 300×300 QR code with UTF-8 as its character set. It paints each set
	 * module black and the rest white in an RGB image, then writes a temp PNG that is deleted when
	 * the JVM exits.
	 */
	private static File qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File f = File.createTempFile("qrcode", ".png");
		f.deleteOnExit();
		ImageIO.write(img, "png", f);
		return f;
	}

	@Test
	public void passwordChangedAndLogoutForgetsTheSavedLogin() throws Exception {
		login("无锡");
		d.tap("信息");
		d.tap("确定");
		// The user name is typed first, then the new password twice. 修改 and 确定 return to
		// CyberMainActivity, and logging in again with 654321 shows that the change took effect.
		d.type("1", "ygadmin");
		d.type("3", "654321");
		d.type("4", "654321");
		d.tap("修改");
		d.tap("确定");
		assertTrue(d.top() instanceof CyberMainActivity);
		d.tap("id_yongHu");
		d.row("4");
		d.tap("确定");
		d.type("1", "ygadmin");
		d.type("2", "654321");
		d.tap("确定");
		assertTrue(d.screen(), d.top() instanceof TransportActivity);
		// The saved login entries are written into cyberUser directly, and commit stores them
		// before 注销 is tapped, so there is something for 注销 to forget.
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("cyberUser", Context.MODE_PRIVATE);
		saved.edit().putString("loginInfo1", "ygadmin").putString("loginInfo3", "654321").putString("loginType", "运管").commit();
		d.tap("注销");
		assertTrue(d.top() instanceof CyberMainActivity);
		// After 注销, loginType is an empty string, and the login entry asks for an identity again.
		assertEquals("", saved.getString("loginType", null));
		d.tap("id_yongHu");
		check("请选择你的身份");
	}
}
