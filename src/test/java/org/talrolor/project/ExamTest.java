/*
 * Drives the practice and mock-exam screens from the 常州 practice menu, which start() opens after
 * clearing StaticValue.carType, so every test begins with no car type chosen. The helpers choose a
 * type through its dialog, read a widget's text by id, and find the right answer to the question
 * on screen. With that answer, a test can answer right or wrong on purpose. The tests follow the
 * chosen type into chapter, sequence and random practice, the mistake list that wrong answers
 * fill, and the 45-minute exam clock and score.
 */
package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.talrolor.help.StaticValue;
import stubs.phone.Device;
import whu.iss.sric.android.WelActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamTest {
	private Device d;

	@Before
	public void start() throws Exception {
		StaticValue.carType = ""; // a new app process: no car type chosen yet
		d = Users.mainPage("常州");
		d.tap("id_MNKS");
	}

	@After
	public void stop() {
		d.quit();
	}

	/**
	 * Asserts that each given text is part of the screen dump, putting the dump in the failure
	 * message. It returns the dump so the caller can test it further, as the exam-type test does
	 * for id_rbD.
	 */
	private String check(String... shown) {
		String s = d.screen();
		for (String x : shown) {
			assertTrue(x + " in\n" + s, s.contains(x));
		}
		return s;
	}

	/**
	 * Opens the car-type dialog, taps the radio with that id and confirms. Until this has run, the
	 * practice tiles only toast.
	 */
	private void choose(String radio) throws Exception {
		d.tap("id_selectCarType");
		d.tap(radio);
		d.tap("确定");
	}

	private String shown(String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** The answer (a to d) of the exam question on the screen, from the list the exam was made of. */
	private String answer() {
		// Splits each bank record on "##" and compares field 0 with the text of
		// id_questionDescription. On a match it returns field 6. A question missing from the bank
		// fails the test instead of returning null.
		for (String q : BeSureExamActivity.question_all) {
			if (q.split("##")[0].equals(shown("id_questionDescription"))) {
				return q.split("##")[6];
			}
		}
		throw new AssertionError("not in the bank: " + shown("id_questionDescription"));
	}

	/**
	 * Starts the mock exam and accepts its notice. A car type must already be chosen, or the tile
	 * only toasts.
	 */
	private void openExam() throws Exception {
		d.tap("id_Simulation");
		d.tap("确定");
		assertTrue(d.screen(), d.top() instanceof ExamActivity);
	}

	@Test
	public void practiceMenuCopiesTheBankAndAsksForACarTypeFirst() throws Exception {
		assertTrue(d.top() instanceof MNLKActivity);
		// Opening the menu has copied the bank to CyberIDT/tiku.db under external storage. The
		// second check shows that this path and the /sdcard one name the same file.
		File copy = new File(Environment.getExternalStorageDirectory(), "CyberIDT/tiku.db");
		assertTrue(copy.length() > 0);
		assertTrue(Files.isSameFile(copy.toPath(), new File("/sdcard/CyberIDT/tiku.db").toPath()));
		// With no type chosen, each of the five tiles only toasts and leaves the menu on top.
		for (String tile : new String[] { "id_Chapter", "id_Sequence", "id_Random", "id_Simulation", "id_MyMistake" }) {
			d.tap(tile);
			check("toast: 请选择车型");
			assertTrue(d.top() instanceof MNLKActivity);
		}
	}

	@Test
	public void chosenCarTypeHoldsForTheOtherScreens() throws Exception {
		d.tap("id_selectCarType");
		// The dialog shows the size of each bank: 250 questions for cars and 260 for trucks and
		// buses.
		check("[ ] 小车类：250题", "[ ] 货车类：260题", "[ ] 客车类：260题");
		d.tap("id_rbTruck");
		d.tap("确定");
		check("toast: 你选择了货车类");
		d.tap("id_Chapter");
		// Trucks get eight chapters, the eighth holding truck-only questions, while cars get
		// seven, as the last check shows.
		check("list of 8", "1. 第一章 道路交通安全法律、法规和规章 | 35  题", "8. 第八章 货车专用知识 | 10  题");
		d.back();
		// opened again and confirmed untouched, the choice stays
		d.tap("id_selectCarType");
		check("[x] 货车类");
		d.tap("确定");
		check("toast: 你选择了货车类");
		choose("id_rbBus");
		d.tap("id_Chapter");
		check("8. 第八章 客车专用知识 | 10  题");
		d.row("第八章 客车专用知识");
		check("章节练习   第8章 (1/10)", "客车载客不得超过核定的载客人数。");
		d.back();
		d.back();
		choose("id_rbCar");
		d.tap("id_Chapter");
		check("list of 7");
	}

	@Test
	public void chapterPracticeAnswersNavigatesAndKeepsAWrongAnswer() throws Exception {
		choose("id_rbCar");
		d.tap("id_Chapter");
		d.row("1");
		check("章节练习   第1章 (1/35)", "机动车驾驶人初次申领驾驶证后的12个月为实习期。", "[ ] 正确", "[ ] 错误");
		// Question 1 is true, so 正确 opens no popup. Question 2 is false, so the same tap opens the
		// explanation and files a mistake.
		d.tap("正确");
		assertFalse(d.screen().contains("-- popup --"));
		d.tap("下一题");
		check("第1章 (2/35)", "驾驶机动车上路时可以不随身携带驾驶证。");
		d.tap("正确");
		check("-- popup --", "正确答案：错误;驾驶机动车应当随身携带驾驶证。");
		d.back();
		assertFalse(d.screen().contains("-- popup --"));
		// The first 上一题 goes from question 2 to question 1, and the second only toasts.
		d.tap("上一题");
		d.tap("上一题");
		check("第1章 (1/35)", "toast: 已经是第一题");
		d.tap("跳转");
		check("跳转到", "填写范围:1-35");
		// Field "1" of the jump dialog takes the number. 35, the top of the 1-35 range, lands on
		// the chapter's last question, which has four options.
		d.type("1", "35");
		d.tap("确定");
		check("第1章 (35/35)", "驾驶人对交通警察的处罚决定不服的，可以怎样做？", "B. 依法申请行政复议或者提起行政诉讼", "D. 驾车离开");
		d.tap("A. 拒绝执行");
		check("正确答案：b;对处罚不服可以依法申请复议或者起诉。");
		d.back();
		d.tap("下一题");
		check("(35/35)", "toast: 已经是最后一题");
		d.back();
		d.back();
		// The two wrong answers, questions 2 and 35, are both in chapter 1, so chapter 1 shows 2
		// and chapter 2 shows 0.
		d.tap("id_MyMistake");
		check("1. 第一章 道路交通安全法律、法规和规章 | 2  题", "2. 第二章 交通信号及其含义 | 0  题");
	}

	@Test
	public void sequenceAndRandomPracticeGoThroughTheWholeBank() throws Exception {
		choose("id_rbCar");
		d.tap("id_Sequence");
		check("顺序练习   (1/250)", "机动车驾驶人初次申领驾驶证后的12个月为实习期。");
		d.tap("下一题");
		check("(2/250)", "驾驶机动车上路时可以不随身携带驾驶证。");
		// This wrong answer is the test's only mistake, which is why chapter 1 later lists 1.
		d.tap("正确");
		check("正确答案：错误;驾驶机动车应当随身携带驾驶证。");
		d.back();
		d.back();
		d.tap("id_Random");
		check("随机练习   (1/250)");
		d.tap("跳转");
		// 251 is one past the 250 questions, so the jump is refused and question 1 stays on
		// screen.
		d.type("1", "251");
		d.tap("确定");
		check("toast: 请正确输入题号", "(1/250)");
		d.tap("跳转");
		d.type("1", "250");
		d.tap("确定");
		check("随机练习    (250/250)");
		d.tap("下一题");
		check("toast: 已经是最后一题");
		d.back();
		d.tap("id_MyMistake");
		check("1. 第一章 道路交通安全法律、法规和规章 | 1  题");
	}

	@Test
	public void myMistakesAreReviewedAndRemoved() throws Exception {
		choose("id_rbCar");
		d.tap("id_Chapter");
		d.row("1");
		// Both questions are answered wrong: 错误 on the true one and 正确 on the false one. Each
		// first back closes a popup, and the last two backs leave practice and the chapter list.
		d.tap("错误");
		d.back();
		d.tap("下一题");
		d.tap("正确");
		d.back();
		d.back();
		d.back();
		d.tap("id_MyMistake");
		check("list of 7", "1. 第一章 道路交通安全法律、法规和规章 | 2  题");
		d.row("第二章 交通信号及其含义");
		check("toast: 没有错题");
		d.row("1");
		check("我的错题   第一章 (1/2)", "机动车驾驶人初次申领驾驶证后的12个月为实习期。");
		d.tap("解析");
		check("正确答案：正确;初次申领驾驶证后的12个月为实习期。");
		d.back();
		// 移除 drops the question on screen and shows the next, so 1/2 becomes 1/1. Removing the
		// last one returns to the list with 0 in the chapter.
		d.tap("移除");
		check("我的错题   第一章 (1/1)", "驾驶机动车上路时可以不随身携带驾驶证。");
		d.tap("移除");
		assertTrue(d.top() instanceof MyMistackListActivity);
		check("1. 第一章 道路交通安全法律、法规和规章 | 0  题");
		d.back();
		d.tap("id_MyMistake");
		d.row("1");
		check("toast: 没有错题");
	}

	@Test
	public void mockExamHasAHundredQuestionsAClockAndAScore() throws Exception {
		choose("id_rbCar");
		d.tap("id_Simulation");
		check("小车类 / C1、C2、C3、C4", "100题", "45分钟");
		d.tap("确定");
		check("模拟考试    (1/100)");
		// The chronometer counts down from 45 minutes, so just after the start it reads 44:xx.
		assertTrue(shown("id_chronometer"), shown("id_chronometer").matches("44:[0-5]\\d"));
		// Each tap records the answer and moves to the next question. Question 1 is answered right
		// and question 2 wrong.
		d.tap("a".equals(answer()) ? "正确" : "错误");
		check("模拟考试    (2/100)");
		d.tap("a".equals(answer()) ? "错误" : "正确");
		check("(3/100)");
		d.tap("id_textLookAt1");
		check("id_gridViewShowQuestion: list of 100", "1. 01", "100. 100");
		// Ten idle minutes on the main looper take the clock from 44 to 34. That is checked after
		// jumping back to question 2, which still shows the wrong choice marked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		d.row("2");
		check("(2/100)", "[x] " + ("a".equals(answer()) ? "错误" : "正确"));
		assertTrue(shown("id_chronometer"), shown("id_chronometer").matches("34:[0-5]\\d"));
		d.tap("交卷");
		// Answering 2 of 100 questions leaves 98 unanswered. Confirming gives a score of 1 for the
		// one right answer, which fails.
		check("确定交卷？", "你还有 98道题目没有回答，是否交卷？");
		d.tap("确定");
		check("考试结果", "不合格！成绩为：1。所用时间：");
		d.tap("确定");
		assertTrue(d.top() instanceof MNLKActivity);
		d.tap("id_MyMistake");
		check("| 1  题");
	}

	@Test
	public void examTakesFortyTrueFalseThenSixtyFourOptionQuestionsForEveryType() throws Exception {
		for (String type : new String[] { "id_rbCar", "id_rbTruck", "id_rbBus" }) {
			choose(type);
			openExam();
			// Questions 1 to 40 are true/false with no D option, and 41 to 100 have four options.
			// The loop samples both sides of the boundary and the end.
			for (int n : new int[] { 40, 41, 100 }) {
				d.tap("跳转");
				d.type("1", String.valueOf(n));
				d.tap("确定");
				String s = check("(" + n + "/100)");
				assertEquals(s, n > 40, s.contains("id_rbD"));
			}
			d.tap("下一题");
			check("(100/100)", "toast: 已经是最后一题");
			d.tap("交卷");
			d.tap("确定");
			// Because questions were left unanswered, 交卷 asks first. The second 确定 closes the
			// result and returns to the menu for the next type.
			d.tap("确定");
		}
	}

	@Test
	public void ninetyRightAnswersPassWithoutAskingAndTheClockEndsTheExam() throws Exception {
		choose("id_rbCar");
		openExam();
		for (int i = 0; i < 100; i++) {
			String right = answer();
			// The first 90 answers are right and the last 10 wrong. For a wrong one, b is picked
			// when the right answer is a, otherwise a; for example, question 95 with right answer
			// c gets a.
			String pick = i < 90 ? right : "a".equals(right) ? "b" : "a";
			// The radio id is id_rb plus the upper-cased letter, so "b" becomes id_rbB.
			d.tap("id_rb" + pick.toUpperCase());
		}
		// With all 100 answered, 交卷 shows the result without a confirmation, and 90 right answers
		// pass.
		d.tap("交卷");
		check("考试结果", "合格！成绩为： 90。");
		d.tap("确定");
		openExam();
		// The second exam is left unanswered, and the loop settles until the result appears. The
		// clock ends the exam after the full 45 minutes with a score of 0.
		while (d.top() instanceof ExamActivity && !d.screen().contains("考试结果")) {
			d.settle();
		}
		check("不合格！成绩为：0。所用时间：45分 00秒");
	}

	@Test
	public void gameTileOpensTheGame() throws Exception {
		d.tap("id_play");
		assertTrue(d.top() instanceof WelActivity);
		// The game tile opens WelActivity, which shows only this notice.
		check("小游戏不包含在本版本中");
	}
}
