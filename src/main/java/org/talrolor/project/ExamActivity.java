/*
 * Runs a timed 100-question mock exam over questions held as "##"-separated strings in
 * BeSureExamActivity.question_all. onCreate shuffles that pool and copies up to 40 two-choice
 * items, then four-choice items up to 100, into parallel lists read by position through the static
 * index. config redraws the question at index and records each pick in answerIndex and
 * errorAnswer, flagging wrong picks in the questions table, then moves on. A chronometer counts
 * down 45 minutes; time running out, the submit button or the back key leads to showScore, which
 * counts right answers, closes the database and ends the activity.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.talrolor.help.GridViewAdapter;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class ExamActivity extends Activity {
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Parallel lists: position k of each list holds one field of the k-th exam question, so all of
	 * them must be filled together. _id holds the questions row key used when a wrong pick is
	 * flagged.
	 */
	private ArrayList<String> _id = new ArrayList<String>();
	private ArrayList<String> question = new ArrayList<String>();
	private ArrayList<String> questionDescription = new ArrayList<String>();
	private ArrayList<String> photo = new ArrayList<String>();
	private ArrayList<String> option_a = new ArrayList<String>();
	private ArrayList<String> option_b = new ArrayList<String>();
	private ArrayList<String> option_c = new ArrayList<String>();
	private ArrayList<String> option_d = new ArrayList<String>();
	private ArrayList<String> answer = new ArrayList<String>();
	private ArrayList<String> explain = new ArrayList<String>();
	/**
	 * Unlike the lists above, these two are indexed by position in the whole pool, not by exam
	 * position, and serve only to sort entries into two-choice and four-choice items.
	 */
	private ArrayList<String> option_c_c = new ArrayList<String>();
	private ArrayList<String> option_d_d = new ArrayList<String>();

	/**
	 * Exam position 0 to 99 that config renders; every navigation path sets it and then calls
	 * config. Being static, it holds one value across all instances.
	 */
	public static int index;
	private int questionCount = 0;
	/**
	 * Number of entries copied into the exam lists; selection stops when it reaches 100.
	 */
	private int examQuestionCount = 0;

	private View layout;
	private LinearLayout linear;
	private TextView textQuestionCount;
	private Chronometer chronometer;
	private TextView textQuestion;
	private RadioButton rbA;
	private RadioButton rbB;
	private RadioButton rbC;
	private RadioButton rbD;
	private RadioButton rbE;
	private RadioButton rbF;
	private RadioButton rbG;
	private RadioButton rbH;
	private Button btnNext;
	private Button btnUp;
	private Button btnJump;
	private Button btnSubmit;
	private ImageView imgView;
	private TextView textViewLookAt;

	private Bitmap bitmap1;
	private DisplayMetrics dm;
	/**
	 * Tile width and height in pixels, set by the MyView constructor and used by its onDraw.
	 */
	private int w;
	private int h;

	/**
	 * Time left, recomputed on every tick and read by nowtime and showScore; minutes is -1 once
	 * time is up.
	 */
	private int minutes;
	private int seconds;
	/**
	 * A shuffled permutation of pool positions 0..questionCount-1 that decides which entries enter
	 * the exam and in what order.
	 */
	private int[] questionIndex;
	private int score = 0;
	private boolean isTimeFinish = false;

	/**
	 * Per exam position, answerIndex is 0 for unanswered or 1 to 4 for A to D, and errorAnswer is
	 * 0 unanswered, 1 wrong or 2 right. Both are sized 100 to match the exam length and are kept
	 * across recreation.
	 */
	private int[] answerIndex = new int[100];
	private int[] errorAnswer = new int[100];
	/**
	 * True while the numbered grid replaces the exam view; the back key checks it.
	 */
	private boolean isShowQuestion = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this activity in the shared list; onDestroy removes it.
		StaticValue.activityList.add(this);

		// The database stays open for the life of the exam; showScore or onDestroy closes it.
		sqLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/CyberIDT/tiku.db", null);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The tiled background view; its onDraw reads dm, so the screen metrics are fetched first.
		MyView myView = new MyView(this);
		layout = getLayoutInflater().inflate(R.layout.exam_layout, null);
		LinearLayout linearlayout = (LinearLayout) layout
				.findViewById(R.id.id_QuestionLinear);
		linearlayout.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		imgView = (ImageView) findViewById(R.id.id_imgExam);

		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Swaps the content view for a grid of all 100 question numbers. Going back calls
		// setContentView(layout) with the same inflated view, so the exam screen keeps its state.
		textViewLookAt = (TextView) findViewById(R.id.id_textLookAt1);
		textViewLookAt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setContentView(R.layout.showquestion_layout);
				isShowQuestion = true;
				ArrayList<String> _items = new ArrayList<String>();
				ArrayList<Integer> _icons = new ArrayList<Integer>();
				GridView gridViewShowQuestion = (GridView) findViewById(R.id.id_gridViewShowQuestion);
				GridViewAdapter adapter;
				int ii = 0;
				// Labels run "01" to "100": numbers below 10 get a leading zero, so 7 becomes
				// "07".
				for (ii = 1; ii < 101; ii++) {
					if (ii < 10) {
						_items.add("0" + ii);
					} else {
						_items.add(ii + "");
					}
				}
				// Icon qt marks a question with no pick yet (answerIndex 0), qt2 one already
				// answered.
				for (ii = 0; ii < 100; ii++) {
					if (answerIndex[ii] == 0) {
						_icons.add(R.drawable.qt);
					} else {
						_icons.add(R.drawable.qt2);
					}
				}
				adapter = new GridViewAdapter(ExamActivity.this, _items, _icons);
				gridViewShowQuestion.setAdapter(adapter);
				gridViewShowQuestion.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						setContentView(layout);
						isShowQuestion = false;
						// Grid positions are 0-based like index, so tapping "05" opens index 4.
						index = position;
						config();
					}
				});
			}
		});

		chronometer = (Chronometer) findViewById(R.id.id_chronometer);
		// Starting at 45:00 makes nowtime show "45:00" before the first tick; the base set to now
		// is what each tick measures elapsed time from.
		minutes = 45;
		seconds = 0;
		chronometer.setText(nowtime());
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		isTimeFinish = false;

		// Puts the question list back from the bundle before it is read just below when the
		// activity is recreated.
		if (savedInstanceState != null) {
			BeSureExamActivity.question_all = savedInstanceState
					.getStringArrayList("BeSureExamActivity.question_all");
		}

		question = BeSureExamActivity.question_all;

		questionCount = question.size();
		// Every pool entry must split into at least nine "##" fields; fields 4 and 5 are options C
		// and D.
		for (int i = 0; i < question.size(); i++) {
			option_c_c.add(question.get(i).split("##")[4]);
			option_d_d.add(question.get(i).split("##")[5]);
		}

		index = 0;

		// The shuffle makes questionCount swaps of two random positions, so the array stays a
		// permutation; a swap with rt1 equal to rt2 changes nothing. With 3 entries and picks
		// (0,2) then (1,1) then (2,1), [0,1,2] becomes [2,1,0] and then [2,0,1].
		questionIndex = new int[questionCount];
		for (int i = 0; i < questionCount; i++) {
			questionIndex[i] = i;
		}
		Random r = new Random();
		for (int i = 0; i < questionCount; i++) {
			int rt1 = r.nextInt(questionCount);
			int rt2 = r.nextInt(questionCount);
			int t = questionIndex[rt1];
			questionIndex[rt1] = questionIndex[rt2];
			questionIndex[rt2] = t;
		}
		// A restored permutation and answer arrays replace the fresh shuffle, so the same
		// questions are rebuilt in the same order and saved picks line up with them. Restoring the
		// base keeps the countdown running from the first start.
		if (savedInstanceState != null
				&& savedInstanceState.getIntArray("questionIndex") != null) {
			questionIndex = savedInstanceState.getIntArray("questionIndex");
			answerIndex = savedInstanceState.getIntArray("answerIndex");
			errorAnswer = savedInstanceState.getIntArray("errorAnswer");
			chronometer.setBase(savedInstanceState.getLong("chronometerBase"));
		}

		// Walks the shuffled pool once. While fewer than 40 are taken, only entries whose C and D
		// are both "空" are added; after that, only entries with both C and D filled. Entries with
		// only one of them "空" are never taken. The pool must hold at least 40 and 60 of the two
		// kinds for the lists to reach the 100 positions the navigation uses.
		for (int j = 0; j < questionCount; j++) {
			if (examQuestionCount < 40 && "空".equals(option_c_c.get(questionIndex[j]))
					&& "空".equals(option_d_d.get(questionIndex[j]))) {

				questionDescription.add(question.get(questionIndex[j]).split(
						"##")[0]);
				photo.add(question.get(questionIndex[j]).split("##")[1]);
				option_a.add(question.get(questionIndex[j]).split("##")[2]);
				option_b.add(question.get(questionIndex[j]).split("##")[3]);
				option_c.add(question.get(questionIndex[j]).split("##")[4]);
				option_d.add(question.get(questionIndex[j]).split("##")[5]);
				answer.add(question.get(questionIndex[j]).split("##")[6]);
				explain.add(question.get(questionIndex[j]).split("##")[7]);
				_id.add(question.get(questionIndex[j]).split("##")[8]);

				examQuestionCount++;
			}

			if (examQuestionCount >= 40 && examQuestionCount < 100
					&& !"空".equals(option_c_c.get(questionIndex[j]))
					&& !"空".equals(option_d_d.get(questionIndex[j]))) {
				questionDescription.add(question.get(questionIndex[j]).split(
						"##")[0]);
				photo.add(question.get(questionIndex[j]).split("##")[1]);
				option_a.add(question.get(questionIndex[j]).split("##")[2]);
				option_b.add(question.get(questionIndex[j]).split("##")[3]);
				option_c.add(question.get(questionIndex[j]).split("##")[4]);
				option_d.add(question.get(questionIndex[j]).split("##")[5]);
				answer.add(question.get(questionIndex[j]).split("##")[6]);
				explain.add(question.get(questionIndex[j]).split("##")[7]);
				_id.add(question.get(questionIndex[j]).split("##")[8]);

				examQuestionCount++;
			}
			if (examQuestionCount == 100)
				break;
		}

		// A photo field of "空" means no image; otherwise the name is looked up under
		// photo/question/ in the assets. config repeats this for every question.
		if (!"空".equals(photo.get(index))) {
			Bitmap btm = getImageFromAssetsFile("photo/question/"
					+ photo.get(index));
			imgView.setImageBitmap(btm);
		} else {
			imgView.setImageBitmap(null);
		}

		chronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
					// Counts down from 45:00 by the real time elapsed since the clock's base, so
					// time passes even while the clock is not shown. The time is up once minutes
					// drops below 0. Under 5 minutes left, the clock turns red.
					public void onChronometerTick(Chronometer chronometer) {
						// Example: with the base 10 min 30 s ago, remaining = 2700 - 630 = 2070,
						// giving 34:30. A remaining of exactly 0 shows 0:00; the next tick goes
						// below zero.
						long remaining = 45 * 60 - (SystemClock.elapsedRealtime()
								- chronometer.getBase()) / 1000;
						if (remaining < 0) {
							minutes = -1;
							seconds = 59;
						} else {
							minutes = (int) (remaining / 60);
							seconds = (int) (remaining % 60);
						}
						// Time is up: the clock stops, the score counts positions marked right,
						// and the return skips the redraw so showScore's "00:00" stays on screen.
						if (minutes < 0) {
							chronometer.stop();
							score = 0;
							for (int i = 0; i < 100; i++) {
								if (errorAnswer[i] == 2)
									score++;
							}
							isTimeFinish = true;
							showScore(score);
							return;
						}
						if (minutes < 5) {
							chronometer.setTextColor(0xffff0000);
							chronometer.setText(nowtime());
						} else {
							chronometer
									.setTextColor(android.graphics.Color.GREEN);
							chronometer.setText(nowtime());
						}
					}
				});

		// The question area inside id_examlinear is refilled by config on every move.
		linear = (LinearLayout) findViewById(R.id.id_examlinear);
		View layoutSingleChoice = getLayoutInflater().inflate(
				R.layout.singlechoice_layout, null);
		linear.addView(layoutSingleChoice);

		textQuestionCount = (TextView) findViewById(R.id.id_questionCount);
		textQuestionCount.setText("模拟考试" + "   (" + (index + 1) + "/" + 100
				+ ")");
		textQuestionCount.setTextColor(0xffffffff);
		textQuestionCount.setTextSize(20);

		textQuestion = (TextView) layoutSingleChoice
				.findViewById(R.id.id_questionDescription);
		textQuestion.setText(questionDescription.get(index));
		textQuestion.setTextColor(0xffffffff);
		textQuestion.setTextSize(20);

		btnNext = (Button) findViewById(R.id.id_btnNextQuestion);
		// Moving past the last question clamps index to 99 with a notice and redraws it. The
		// answer listener in config also clicks this button to advance after each pick.
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				index++;
				if (index >= 100) {
					Toast.makeText(ExamActivity.this, "已经是最后一题",
							Toast.LENGTH_SHORT).show();
					index = 99;
				}
				if (index < 100)
					config();
			}
		});

		// Moving before the first question clamps index to 0 and redraws it.
		btnUp = (Button) findViewById(R.id.id_btnUpQuestion);
		btnUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				index--;
				if (index < 0) {
					Toast.makeText(ExamActivity.this, "已经是第一题",
							Toast.LENGTH_SHORT).show();
					index = 0;
				}
				if (index >= 0)
					config();
			}
		});

		btnJump = (Button) findViewById(R.id.id_btnExamJump);
		btnJump.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpDialog();
			}
		});

		btnSubmit = (Button) findViewById(R.id.id_btnExamSubmit);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitTestPaper();
			}
		});

		// Renders the first question and attaches the answer listener; index was reset to 0 above
		// even after a restore.
		config();
	}

	/**
	 * A count of 2 shows two fixed labels on A and B, 3 shows options A to C, and 4 shows A to D;
	 * E to H are always hidden. Any other count leaves the buttons as they are.
	 */
	private void setRadioButtonVisibility(int answerCount, int index) {
		switch (answerCount) {
		case 2:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("正确");
			rbA.setTextColor(0xffffffff);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("错误");
			rbB.setTextColor(0xffffffff);
			rbB.setTextSize(20);
			rbC.setVisibility(View.GONE);
			rbD.setVisibility(View.GONE);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		case 3:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + option_a.get(index));
			rbA.setTextColor(0xffffffff);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + option_b.get(index));
			rbB.setTextColor(0xffffffff);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + option_c.get(index));
			rbC.setTextColor(0xffffffff);
			rbC.setTextSize(20);
			rbD.setVisibility(View.GONE);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		case 4:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + option_a.get(index));
			rbA.setTextColor(0xffffffff);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + option_b.get(index));
			rbB.setTextColor(0xffffffff);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + option_c.get(index));
			rbC.setTextColor(0xffffffff);
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + option_d.get(index));
			rbD.setTextColor(0xffffffff);
			rbD.setTextSize(20);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;
		// Back while the grid is shown returns to the exam view. Otherwise it goes through
		// submitTestPaper, so leaving always asks to submit or shows the result, and true marks
		// the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShowQuestion) {
				setContentView(layout);
				isShowQuestion = false;
				config();
				return isFinish;
			}
			submitTestPaper();
			return true;
		}
		// Keys other than back get the default handling.
		isFinish = super.onKeyDown(keyCode, event);
		return isFinish;
	}

	/**
	 * Returns null when the asset cannot be opened, and the image view is then cleared.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Builds a dialog with a number field for jumping straight to a question.
	 */
	private void jumpDialog() {
		final LinearLayout linearChapter = new LinearLayout(this);

		linearChapter.setOrientation(LinearLayout.VERTICAL);
		final EditText editInput = new EditText(this);
		editInput.setTextColor(0xff000000);
		editInput.setTextSize(20);
		TextView textNotice = new TextView(this);
		textNotice.setText("填写范围:1-100");
		textNotice.setTextColor(0xffffffff);
		textNotice.setTextSize(20);

		linearChapter.addView(editInput, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		linearChapter.addView(textNotice, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Builder build = new Builder(this);
		build.setTitle("跳转到");
		build.setView(linearChapter);
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Input 1 to 100 maps to index 0 to 99; text that is not a number throws and is
				// caught like an out-of-range value, with the same notice.
				try {
					int inputInt = Integer.parseInt(editInput.getText()
							.toString());
					if (inputInt <= 100 && inputInt >= 1) {
						index = inputInt - 1;
						config();
					} else {
						Toast.makeText(getApplicationContext(), "请正确输入题号",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "请正确输入题号",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		build.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.create().show();
	}

	/**
	 * Pads only the seconds: minutes 7, seconds 5 gives "7:05".
	 */
	private String nowtime() {
		String time = "";
		if (seconds < 10) {
			time = minutes + ":0" + seconds;
		} else {
			time = minutes + ":" + seconds;
		}
		return time;
	}

	/**
	 * Inflates a new question layout each time, so the radio fields always point at fresh buttons
	 * and the old listener leaves with the old view. Two choices are shown when both C and D are
	 * "空", four otherwise.
	 */
	private void config() {
		View layoutSingleChoice = getLayoutInflater().inflate(
				R.layout.singlechoice_layout, null);
		linear.removeAllViews();
		linear.addView(layoutSingleChoice);

		textQuestionCount.setTextColor(0xffffffff);
		textQuestionCount.setTextSize(20);
		textQuestionCount.setText("模拟考试" + "    (" + (index + 1) + "/" + 100
				+ ")");

		textQuestion = (TextView) layoutSingleChoice
				.findViewById(R.id.id_questionDescription);
		textQuestion.setText(questionDescription.get(index));
		textQuestion.setTextColor(0xffffffff);
		textQuestion.setTextSize(20);

		RadioGroup rgp = (RadioGroup) layoutSingleChoice
				.findViewById(R.id.id_sigleRG);
		rbA = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
		rbB = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
		rbC = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
		rbD = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
		rbE = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
		rbF = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
		rbG = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
		rbH = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);

		if ("空".equals(option_c.get(index))
				&& "空".equals(option_d.get(index))) {
			setRadioButtonVisibility(2, index);
		} else {
			setRadioButtonVisibility(4, index);
		}

		if (!"空".equals(photo.get(index))) {
			Bitmap btm = getImageFromAssetsFile("photo/question/"
					+ photo.get(index));
			imgView.setImageBitmap(btm);
		} else {
			imgView.setImageBitmap(null);
		}

		// The earlier pick is restored before the listener is attached below, so redrawing an
		// answered question neither records it again nor advances.
		switch (answerIndex[index]) {
		case 1:
			rbA.setChecked(true);
			break;
		case 2:
			rbB.setChecked(true);
			break;
		case 3:
			rbC.setChecked(true);
			break;
		case 4:
			rbD.setChecked(true);
			break;
		}

		rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each branch compares with the lowercase answer letter. A wrong pick sets
				// is_wrong to 1 on the row with this _id and marks the position wrong; a right
				// pick marks it right. Picking again later overwrites errorAnswer and answerIndex,
				// but an is_wrong flag once set stays.
				if (checkedId == rbA.getId()) {
					if (!"a".equals(answer.get(index))) {
						ContentValues values = new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?",
								new String[] { _id.get(index) });

						errorAnswer[index] = 1;
					} else {
						errorAnswer[index] = 2;
					}
					answerIndex[index] = 1;
				}

				if (checkedId == rbB.getId()) {
					if (!"b".equals(answer.get(index))) {
						ContentValues values = new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?",
								new String[] { _id.get(index) });

						errorAnswer[index] = 1;
					} else {
						errorAnswer[index] = 2;
					}
					answerIndex[index] = 2;
				}

				if (checkedId == rbC.getId()) {
					if (!"c".equals(answer.get(index))) {
						ContentValues values = new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?",
								new String[] { _id.get(index) });

						errorAnswer[index] = 1;
					} else {
						errorAnswer[index] = 2;
					}
					answerIndex[index] = 3;
				}

				if (checkedId == rbD.getId()) {
					if (!"d".equals(answer.get(index))) {
						ContentValues values = new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?",
								new String[] { _id.get(index) });

						errorAnswer[index] = 1;
					} else {
						errorAnswer[index] = 2;
					}
					answerIndex[index] = 4;
				}

				// A radio group allows one checked button, so exactly one click on next follows
				// each pick, moving to the next question or redrawing the last one.
				if (rbA.isChecked())
					btnNext.performClick();
				if (rbB.isChecked())
					btnNext.performClick();
				if (rbC.isChecked())
					btnNext.performClick();
				if (rbD.isChecked())
					btnNext.performClick();
			}
		});
	}

	/**
	 * Counts right answers and unanswered positions over all 100. Example: 95 right and 3
	 * unanswered opens a confirm dialog naming 3; confirming shows 95, and cancelling keeps the
	 * exam going.
	 */
	private void submitTestPaper() {
		score = 0;
		int notAnwerCount = 0;
		for (int i = 0; i < 100; i++) {
			if (errorAnswer[i] == 2)
				score++;

			if (answerIndex[i] == 0)
				notAnwerCount++;
		}

		if (notAnwerCount > 0) {
			Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确定交卷？");
			builder.setMessage("你还有 " + notAnwerCount + "道题目没有回答，是否交卷？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							showScore(score);
						}
					});
			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			showScore(score);
		}
	}

	private void showScore(int score) {
		if (isTimeFinish)
		{
			chronometer.setText("00:00");
		}
		Builder builderShowScore = new AlertDialog.Builder(this);
		builderShowScore.setTitle("考试结果");
		// Time used is 2700 seconds minus what is left: 12:30 left gives 2700 - 750 = 1950, shown
		// as 32 and 30. After time runs out minutes is -1, so a fixed 45:00 is shown instead.
		int used = 45 * 60 - (minutes * 60 + seconds);
		// Three messages: 100, 90 or more, and below 90.
		if (score == 100) {
			if (isTimeFinish) {
				builderShowScore.setMessage("满分。所用时间：45分 00秒");
			} else {
				builderShowScore.setMessage("满分。所用时间："
						+ (used / 60) + "分 " + (used % 60) + "秒");
			}
		} else if (score >= 90) {
			if (isTimeFinish) {
				builderShowScore.setMessage("合格！成绩为： " + score
						+ "。所用时间：45分 00秒");
			} else {
				builderShowScore.setMessage("合格！成绩为： " + score
						+ "。所用时间：" + (used / 60) + "分 " + (used % 60)
						+ "秒");
			}
		} else {
			if (isTimeFinish) {
				builderShowScore.setMessage("不合格！成绩为：" + score
						+ "。所用时间：45分 00秒");
			} else {
				builderShowScore.setMessage("不合格！成绩为：" + score
						+ "。所用时间：" + (used / 60) + "分 " + (used % 60)
						+ "秒");
			}
		}
		builderShowScore.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// The database opened in onCreate is closed here after the result is
						// confirmed, or in onDestroy otherwise.
						if (sqLiteDatabase.isOpen()) {
							sqLiteDatabase.close();
						}
						finish();
					}
				});
		builderShowScore.create().show();
	}

	/**
	 * Saves the shared question list and the exam progress into the bundle, and onCreate puts them
	 * back, so the static field is refilled before it is read when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("BeSureExamActivity.question_all",
				BeSureExamActivity.question_all);
		outState.putIntArray("questionIndex", questionIndex);
		outState.putIntArray("answerIndex", answerIndex);
		outState.putIntArray("errorAnswer", errorAnswer);
		outState.putLong("chronometerBase", chronometer.getBase());
		(new SaveAndReadAllPublicData()).saveData(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		(new SaveAndReadAllPublicData()).readData(savedInstanceState);
		// This runs after onCreate, which already read the same list from the bundle.
		BeSureExamActivity.question_all = savedInstanceState
				.getStringArrayList("BeSureExamActivity.question_all");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking; onPause makes the matching call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		// Closes the database here only if the score dialog did not already.
		if (sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
		super.onDestroy();
	}

	/**
	 * Background view that tiles one drawable across the screen.
	 */
	class MyView extends View {
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			// Decodes the drawable gezi once and records its size in w and h for onDraw.
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws only whole tiles: a 1080-pixel-wide screen with 100-pixel tiles gets 10
			// columns and an 80-pixel strip left undrawn.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}
}
