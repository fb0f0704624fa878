/*
 * Runs a shuffled practice session over the question strings passed in the Intent extra
 * "question_all", splitting each on "##" into parallel lists that share one list position per
 * question. The questionIndex array maps the shown position (index) to that list position. Next,
 * previous and the jump dialog all rebuild the single-choice layout, rebind the rb fields, pick a
 * two-option or four-option display, load the picture from assets, and attach a listener. On a
 * wrong choice, that listener shows the explanation popup and sets is_wrong to 1 for that
 * question's _id in the questions table. Every listener reads index and the rb fields at click
 * time, so they always act on the question currently shown.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class RandomExerciseActivity extends Activity {
	private Button btnNext;// 下一题
	private Button btnUp;// 上一题
	private Button btnJump;// 跳转
	private Button btnExplain;// 解析
	private TextView textQuestionCount;// 第几题
	private ImageView imgView;// 配图
	private TextView textQuestion;// 题目描述
	private LinearLayout linear;// 外层线性布局
	private RadioButton rbA;
	private RadioButton rbB;
	private RadioButton rbC;
	private RadioButton rbD;
	private RadioButton rbE;
	private RadioButton rbF;
	private RadioButton rbG;
	private RadioButton rbH;
	/**
	 * Replaced on every showExplainView call, so the explain button and the back key can only test
	 * and dismiss the most recent popup.
	 */
	private PopupWindow pop;// 解析的窗口
	/**
	 * Filled once in onCreate before MyView is added; MyView reads its pixel sizes to count the
	 * background tiles.
	 */
	private DisplayMetrics dm;
	/**
	 * Set by the MyView constructor: the tile bitmap and its width and height in pixels, which
	 * onDraw uses as the step between tiles.
	 */
	private Bitmap bitmap1;
	private int w, h;

	/**
	 * Each entry holds nine "##"-separated fields: description, picture, options a to d, answer
	 * letter, explanation and id, in that order.
	 */
	private ArrayList<String> question = new ArrayList<String>();// 总数据，获取上一个页面的数据
	private ArrayList<String> questionDescription = new ArrayList<String>();// 题目描述
	private ArrayList<String> photo = new ArrayList<String>();// 照片描述
	private ArrayList<String> option_a = new ArrayList<String>();// 选项A
	private ArrayList<String> option_b = new ArrayList<String>();// 选项B
	private ArrayList<String> option_c = new ArrayList<String>();// 选项C
	private ArrayList<String> option_d = new ArrayList<String>();// 选项D
	private ArrayList<String> answer = new ArrayList<String>();// 正确答案
	private ArrayList<String> explain = new ArrayList<String>();// 解析
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Position in the shuffled order, from 0 to questionCount - 1; it is never used directly as a
	 * list index, only through questionIndex.
	 */
	private int index;// 第index题
	private int questionCount = 0;// 这一节包含的题目数量
	/**
	 * Written by setRadioButtonVisibility and read by showExplainView to choose between a letter
	 * answer and a true/false answer, so the visibility call must come first for each question.
	 */
	private boolean isSelect = false;// 表示是否是选择题
	private ArrayList<String> _id = new ArrayList<String>();// 题目的id，用来更新错误
	/**
	 * Permutation of 0..questionCount-1; with {2, 0, 1}, the first question shown is list entry 2
	 * and the label reads (1/3).
	 */
	private int[] questionIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy, so the entry lasts exactly as long as this
		// activity.
		StaticValue.activityList.add(this);
		// The same handle serves every answer listener. It is closed by the back arrow, by the
		// back key, or at the latest in onDestroy.
		sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
				Environment.getExternalStorageDirectory() + "/CyberIDT/tiku.db", null);
		// Metrics must be filled before MyView can draw, since onDraw divides the screen size by
		// the tile size.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView mv = new MyView(this);
		View vv = this.getLayoutInflater().inflate(
				R.layout.randomexercise_layout, null);
		LinearLayout fr = (LinearLayout) vv.findViewById(R.id.id_QuestionLinear);
		// Both -2 arguments are WRAP_CONTENT for width and height.
		fr.addView(mv, -2, -2);
		setContentView(vv);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置为竖屏
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		// Shows ConfigClass.CITYNAME in the header text view.
		textBanben.setText(ConfigClass.CITYNAME);
		// 设置版本号
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The isOpen check lets the back arrow, the back key and onDestroy each close the
				// handle without closing it twice.
				if (sqLiteDatabase.isOpen()) {
					sqLiteDatabase.close();
				}
				RandomExerciseActivity.this.finish();
			}
		});
		imgView = (ImageView) findViewById(R.id.id_imgRandom);
		// The Intent must carry extras with "question_all"; without extras, getExtras returns null
		// and this activity fails in onCreate.
		Bundle bundle = this.getIntent().getExtras();
		question = bundle.getStringArrayList("question_all");
		questionCount = question.size();
		// Each string is split once per field. For example, "Q##空##a##b##空##空##a##E##17" gives a
		// true/false question with no picture, answer a and id 17. String.split drops trailing
		// empty fields, so every string needs a non-empty ninth field or index 8 is out of range.
		for (int i = 0; i < question.size(); i++) {
			questionDescription.add(question.get(i).split("##")[0]);// 题目描述
			photo.add(question.get(i).split("##")[1]);// 配图
			option_a.add(question.get(i).split("##")[2]);// a选项，正确/错误
			option_b.add(question.get(i).split("##")[3]);// b选项，正确/错误
			option_c.add(question.get(i).split("##")[4]);// c选项，正确/错误（空）
			option_d.add(question.get(i).split("##")[5]);// d选项，正确/错误（空）
			answer.add(question.get(i).split("##")[6]);// 答案
			explain.add(question.get(i).split("##")[7]);// 解析
			_id.add(question.get(i).split("##")[8]);// 题目id
		}

		// The shuffle starts from the identity mapping, so each list position appears exactly
		// once.
		index = 0;
		questionIndex = new int[questionCount];
		for (int i = 0; i < questionCount; i++) {
			questionIndex[i] = i;
		}
		// 对题目进行乱序排列
		Random r = new Random();
		// Swaps questionCount random pairs. A pair with rt1 equal to rt2 changes nothing, and
		// swaps alone keep the array a permutation. At least one question is needed, because
		// questionIndex[0] is read right after.
		for (int i = 0; i < questionCount; i++) {
			int rt1 = r.nextInt(questionCount);
			int rt2 = r.nextInt(questionCount);
			int t = questionIndex[rt1];
			questionIndex[rt1] = questionIndex[rt2];
			questionIndex[rt2] = t;
		}
		// --------------------------------图片显示--------------------------------
		if (!"空".equals(photo.get(questionIndex[index]))) {
			// Pictures live under photo/question/ in the assets; a missing file yields null, which
			// also clears the image.
			Bitmap btm = getImageFromAssetsFile("photo/question/"
					+ photo.get(questionIndex[index]));
			imgView.setImageBitmap(btm);
		} else {
			imgView.setImageBitmap(null);
		}

		// ---------------------------------单选题显示--------------------------------
		linear = (LinearLayout) findViewById(R.id.id_randomlinear);
		View layoutSingle = this.getLayoutInflater().inflate(
				R.layout.singlechoice_layout, null);
		linear.addView(layoutSingle);
		textQuestionCount = (TextView) findViewById(R.id.id_questionCount);
		// The label starts at 1 because index is 0 at this point.
		textQuestionCount.setText("随机练习   (1/" + questionCount + ")");
		textQuestionCount.setTextColor(0xffffffff);
		textQuestionCount.setTextSize(20);
		textQuestion = (TextView) layoutSingle
				.findViewById(R.id.id_questionDescription);
		textQuestion.setText(questionDescription.get(questionIndex[index]));
		textQuestion.setTextColor(0xffffffff);// 字颜色白色
		textQuestion.setTextSize(20);
		btnNext = (Button) findViewById(R.id.id_btnNextQuestion);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Past the last question, index is clamped back to questionCount - 1, a toast is
				// shown, and the last question is rebuilt. The test below is therefore always
				// true.
				index++;
				if (index >= questionCount) {
					Toast.makeText(RandomExerciseActivity.this, "已经是最后一题",
							Toast.LENGTH_SHORT).show();
					index = questionCount - 1;
				}
				if (index < questionCount) {
					// A freshly inflated layout means no option is checked, so a choice made on
					// the previous question does not carry over.
					View layout = RandomExerciseActivity.this
							.getLayoutInflater().inflate(
									R.layout.singlechoice_layout, null);
					linear.removeAllViews();
					linear.addView(layout);
					textQuestionCount.setTextColor(0xffffffff);
					textQuestionCount.setTextSize(20);
					textQuestionCount.setText("随机练习    (" + (index + 1) + "/"
							+ questionCount + ")");// 第几题
					textQuestion = (TextView) layout
							.findViewById(R.id.id_questionDescription);
					textQuestion.setText(questionDescription
							.get(questionIndex[index]));// 题目问题的描述
					textQuestion.setTextColor(0xffffffff);// 字颜色白色
					textQuestion.setTextSize(20);
					RadioGroup rgp = (RadioGroup) layout
							.findViewById(R.id.id_sigleRG);
					// The rb fields must point at the new layout's buttons before
					// setRadioButtonVisibility writes to them and before the listener compares
					// checked ids with them.
					rbA = (RadioButton) layout.findViewById(R.id.id_rbA);
					rbB = (RadioButton) layout.findViewById(R.id.id_rbB);
					rbC = (RadioButton) layout.findViewById(R.id.id_rbC);
					rbD = (RadioButton) layout.findViewById(R.id.id_rbD);
					rbE = (RadioButton) layout.findViewById(R.id.id_rbE);
					rbF = (RadioButton) layout.findViewById(R.id.id_rbF);
					rbG = (RadioButton) layout.findViewById(R.id.id_rbG);
					rbH = (RadioButton) layout.findViewById(R.id.id_rbH);
					// When both options C and D hold "空", the question is true/false and shows two
					// options; otherwise four options are shown. The three-option case is never
					// chosen here.
					if ("空".equals(option_c.get(questionIndex[index]))
							&& "空".equals(option_d.get(questionIndex[index]))) {
						setRadioButtonVisibility(2, questionIndex[index]);
					} else {
						setRadioButtonVisibility(4, questionIndex[index]);
					}

					// 如果图片的地址不是空显示图片,否则不显示了；
					if (!"空".equals(photo.get(questionIndex[index]))) {
						Bitmap btm = getImageFromAssetsFile("photo/question/"
								+ photo.get(questionIndex[index]));
						imgView.setImageBitmap(btm);
					} else {
						imgView.setImageBitmap(null);
					}
					// Only A to D do anything. A wrong choice opens the explanation and sets
					// is_wrong to 1 for the row whose _id matches; a right choice does nothing.
					// Picking another wrong option on the same question repeats the same update.
					rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Answers are stored as lowercase letters. If the answer is "b" and A
							// is checked, the mismatch opens the popup and marks the row.
							if (checkedId == rbA.getId()) {
								if (!"a".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							if (checkedId == rbB.getId()) {
								if (!"b".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							if (checkedId == rbC.getId()) {
								if (!"c".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							if (checkedId == rbD.getId()) {
								if (!"d".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							// E to H are always hidden by setRadioButtonVisibility, and their
							// branches are empty.
							if (checkedId == rbE.getId()) {
							}
							if (checkedId == rbF.getId()) {
							}
							if (checkedId == rbG.getId()) {
							}
							if (checkedId == rbH.getId()) {
							}
						}
					});
				}
			}
		});
		btnUp = (Button) findViewById(R.id.id_btnUpQuestion);

		btnUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the first question, index is clamped to 0, a toast is shown, and the
				// first question is rebuilt. The test below is therefore always true.
				index--;
				if (index < 0) {
					Toast.makeText(RandomExerciseActivity.this, "已经是第一题",
							Toast.LENGTH_SHORT).show();
					index = 0;
				}
				if (index >= 0) {
					View layout = RandomExerciseActivity.this
							.getLayoutInflater().inflate(
									R.layout.singlechoice_layout, null);
					linear.removeAllViews();
					linear.addView(layout);
					textQuestionCount.setTextColor(0xffffffff);
					textQuestionCount.setTextSize(20);
					textQuestionCount.setText("随机练习    (" + (index + 1) + "/"
							+ questionCount + ")");
					textQuestion = (TextView) layout
							.findViewById(R.id.id_questionDescription);
					textQuestion.setText(questionDescription
							.get(questionIndex[index]));
					textQuestion.setTextColor(0xffffffff);// 字颜色白色
					textQuestion.setTextSize(20);
					RadioGroup rgp = (RadioGroup) layout
							.findViewById(R.id.id_sigleRG);
					rbA = (RadioButton) layout.findViewById(R.id.id_rbA);
					rbB = (RadioButton) layout.findViewById(R.id.id_rbB);
					rbC = (RadioButton) layout.findViewById(R.id.id_rbC);
					rbD = (RadioButton) layout.findViewById(R.id.id_rbD);
					rbE = (RadioButton) layout.findViewById(R.id.id_rbE);
					rbF = (RadioButton) layout.findViewById(R.id.id_rbF);
					rbG = (RadioButton) layout.findViewById(R.id.id_rbG);
					rbH = (RadioButton) layout.findViewById(R.id.id_rbH);
					// C和D都等于空的时候，即是判断题，只显示两个选项
					if ("空".equals(option_c.get(questionIndex[index]))
							&& "空".equals(option_d.get(questionIndex[index]))) {
						setRadioButtonVisibility(2, questionIndex[index]);
					} else {
						setRadioButtonVisibility(4, questionIndex[index]);
					}
					// 如果图片的地址不是空显示图片,否则不显示了；
					if (!"空".equals(photo.get(questionIndex[index]))) {
						Bitmap btm = getImageFromAssetsFile("photo/question/"
								+ photo.get(questionIndex[index]));
						imgView.setImageBitmap(btm);
					} else {
						imgView.setImageBitmap(null);
					}
					rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (checkedId == rbA.getId()) {
								if (!"a".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							if (checkedId == rbB.getId()) {
								if (!"b".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							if (checkedId == rbC.getId()) {
								if (!"c".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							if (checkedId == rbD.getId()) {
								if (!"d".equals(answer.get(questionIndex[index]))) {
									showExplainView(questionIndex[index]);
									ContentValues cv = new ContentValues();
									cv.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cv,
											"_id=?", new String[] { _id.get(questionIndex[index]) });
								}
							}
							if (checkedId == rbE.getId()) {
							}
							if (checkedId == rbF.getId()) {
							}
							if (checkedId == rbG.getId()) {
							}
							if (checkedId == rbH.getId()) {
							}
						}
					});
				}
			}
		});
		btnJump = (Button) findViewById(R.id.id_btnRandomJump);
		btnJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does its own rebuilding when the user confirms a valid number;
				// cancelling leaves the current question in place.
				jumpDialog();
			}
		});

		btnExplain = (Button) findViewById(R.id.id_btnRandomExplain);
		btnExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the popup: a visible explanation is closed, otherwise the current
				// question's explanation is shown without marking anything wrong.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				} else {
					showExplainView(questionIndex[index]);
				}
			}
		});
		// This wires up the first question, whose description was set above; it runs after btnNext
		// and btnUp are registered, but before any click can reach them.
		RadioGroup rgp = (RadioGroup) layoutSingle
				.findViewById(R.id.id_sigleRG);
		rbA = (RadioButton) layoutSingle.findViewById(R.id.id_rbA);
		rbB = (RadioButton) layoutSingle.findViewById(R.id.id_rbB);
		rbC = (RadioButton) layoutSingle.findViewById(R.id.id_rbC);
		rbD = (RadioButton) layoutSingle.findViewById(R.id.id_rbD);
		rbE = (RadioButton) layoutSingle.findViewById(R.id.id_rbE);
		rbF = (RadioButton) layoutSingle.findViewById(R.id.id_rbF);
		rbG = (RadioButton) layoutSingle.findViewById(R.id.id_rbG);
		rbH = (RadioButton) layoutSingle.findViewById(R.id.id_rbH);
		// This call also sets isSelect for the first question, which the explain button and the
		// listener below depend on.
		if ("空".equals(option_c.get(questionIndex[index]))
				&& "空".equals(option_d.get(questionIndex[index]))) {
			setRadioButtonVisibility(2, questionIndex[index]);

		} else {

			setRadioButtonVisibility(4, questionIndex[index]);
		}
		// Same checking rule as the listeners built during navigation, bound to the first layout's
		// buttons.
		rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbA.getId()) {
					if (!"a".equals(answer.get(questionIndex[index]))) {
						showExplainView(questionIndex[index]);
						ContentValues cv = new ContentValues();
						cv.put("is_wrong", 1);
						sqLiteDatabase.update("questions", cv, "_id=?",
								new String[] { _id.get(questionIndex[index]) });
					}
				}
				if (checkedId == rbB.getId()) {
					if (!"b".equals(answer.get(questionIndex[index]))) {
						showExplainView(questionIndex[index]);
						ContentValues cv = new ContentValues();
						cv.put("is_wrong", 1);
						sqLiteDatabase.update("questions", cv, "_id=?",
								new String[] { _id.get(questionIndex[index]) });
					}
				}
				if (checkedId == rbC.getId()) {
					if (!"c".equals(answer.get(questionIndex[index]))) {
						showExplainView(questionIndex[index]);
						ContentValues cv = new ContentValues();
						cv.put("is_wrong", 1);
						sqLiteDatabase.update("questions", cv, "_id=?",
								new String[] { _id.get(questionIndex[index]) });
					}
				}
				if (checkedId == rbD.getId()) {
					if (!"d".equals(answer.get(questionIndex[index]))) {
						showExplainView(questionIndex[index]);
						ContentValues cv = new ContentValues();
						cv.put("is_wrong", 1);
						sqLiteDatabase.update("questions", cv, "_id=?",
								new String[] { _id.get(questionIndex[index]) });
					}
				}
				if (checkedId == rbE.getId()) {
				}
				if (checkedId == rbF.getId()) {
				}
				if (checkedId == rbG.getId()) {
				}
				if (checkedId == rbH.getId()) {
				}
			}
		});
	}

	// 设置单选按钮的可见与不可见
	private void setRadioButtonVisibility(int selectCount, int index) {
		// selectCount picks how many options to show, and index is a list position, not a shown
		// position. Case 2 labels A and B with fixed true/false texts, so a true/false answer must
		// be "a" or "b". Callers here pass only 2 or 4; case 3 shows three options and leaves
		// isSelect unchanged, and any other count changes nothing.
		switch (selectCount) {
		case 2:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("正确");
			rbA.setTextColor(0xffffffff);// 字颜色白色
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("错误");
			rbB.setTextColor(0xffffffff);// 字颜色白色
			rbB.setTextSize(20);
			rbC.setVisibility(View.GONE);
			rbD.setVisibility(View.GONE);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			isSelect = false;
			break;
		case 3:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + option_a.get(index));
			rbA.setTextColor(0xffffffff);// 字颜色白色
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + option_b.get(index));
			rbB.setTextColor(0xffffffff);// 字颜色白色
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + option_c.get(index));
			rbC.setTextColor(0xffffffff);// 字颜色白色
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
			rbA.setTextColor(0xffffffff);// 字颜色白色
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + option_b.get(index));
			rbB.setTextColor(0xffffffff);// 字颜色白色
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + option_c.get(index));
			rbC.setTextColor(0xffffffff);// 字颜色白色
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + option_d.get(index));
			rbD.setTextColor(0xffffffff);// 字颜色白色
			rbD.setTextSize(20);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			isSelect = true;
			break;
		}
	}

	// 显示解析的视图
	private void showExplainView(int index) {
		// A new full-screen popup is built on every call and shown anchored to the bottom of the
		// screen; index is a list position.
		View view = RandomExerciseActivity.this.getLayoutInflater().inflate(
				R.layout.explain_layout, null);
		pop = new PopupWindow(view, RandomExerciseActivity.this
				.getWindowManager().getDefaultDisplay().getWidth(),
				RandomExerciseActivity.this.getWindowManager()
						.getDefaultDisplay().getHeight());

		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		TextView explainText = (TextView) view.findViewById(R.id.id_textExplain);
		// 根据屏幕的大小改变字的大小
		if (CyberMainActivity.width > 720) {
			explainText.setTextSize(20);
		} else if (CyberMainActivity.width > 320
				&& CyberMainActivity.width <= 480) {
			explainText.setTextSize(17);
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			explainText.setTextSize(20);
		} else if (CyberMainActivity.width <= 320) {
			explainText.setTextSize(15);
		}
		// A four-option question shows the answer letter before the explanation. A true/false
		// question maps "a" and "b" to the two fixed texts; any other letter leaves the text as
		// inflated.
		if (isSelect) {
			explainText.setText("正确答案：" + answer.get(index) + ";"
					+ explain.get(index));
		} else {
			if ("a".equals(answer.get(index))) {
				explainText.setText("正确答案：" + "正确" + ";" + explain.get(index));
			} else if ("b".equals(answer.get(index))) {
				explainText.setText("正确答案：" + "错误" + ";" + explain.get(index));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the popup open, Back only dismisses it, and returning false keeps the activity.
		// Otherwise the database is closed and the default handling ends the activity; other keys
		// go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 让解析的窗口消失
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				return false;
			}
			if (sqLiteDatabase.isOpen()) {
				sqLiteDatabase.close();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取图片
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Returns null when the asset cannot be opened (the IOException is caught), or when
		// BitmapFactory cannot decode the stream.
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

	// 弹出跳转的窗口，选择练习的题目
	private void jumpDialog() {
		// Builds a dialog with a number field and a hint giving the valid range 1 to
		// questionCount.
		LinearLayout linearChapter = new LinearLayout(this);
		linearChapter.setOrientation(LinearLayout.VERTICAL);
		final EditText editInput = new EditText(this);
		editInput.setTextColor(0xff000000);
		editInput.setTextSize(20);

		final TextView textNotice = new TextView(this);
		textNotice.setText("填写范围:1-" + questionCount);
		textNotice.setTextColor(0xffffffff);
		textNotice.setTextSize(20);
		linearChapter.addView(editInput, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearChapter.addView(textNotice, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("跳转到");
		build.setView(linearChapter);
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// Kept in the listener object, so it holds the last parsed value between clicks.
			int inputInt = 0;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				View layout = null;
				try {
					// With 10 questions, "3" sets index to 2 and shows (3/10). "0" or "11" fails
					// the range test, and "abc" throws NumberFormatException; both only show a
					// toast and leave the current question.
					inputInt = Integer.parseInt(editInput.getText().toString());
					if (inputInt <= questionCount && inputInt >= 1) {
						index = inputInt - 1;
						// 对所有控件的初始化，再一次
						layout = RandomExerciseActivity.this
								.getLayoutInflater().inflate(
										R.layout.singlechoice_layout, null);
						// The rebuild repeats the navigation steps: a fresh layout, rebound
						// buttons, visibility, picture, then the listener.
						linear.removeAllViews();
						linear.addView(layout);
						textQuestionCount.setTextColor(0xffffffff);
						textQuestionCount.setTextSize(20);
						textQuestionCount.setText("随机练习    (" + (index + 1) + "/"
								+ questionCount + ")");
						textQuestion = (TextView) layout
								.findViewById(R.id.id_questionDescription);
						textQuestion.setText(questionDescription
								.get(questionIndex[index]));
						textQuestion.setTextColor(0xffffffff);// 字颜色白色
						textQuestion.setTextSize(20);
						RadioGroup rgp = (RadioGroup) layout
								.findViewById(R.id.id_sigleRG);
						rbA = (RadioButton) layout.findViewById(R.id.id_rbA);
						rbB = (RadioButton) layout.findViewById(R.id.id_rbB);
						rbC = (RadioButton) layout.findViewById(R.id.id_rbC);
						rbD = (RadioButton) layout.findViewById(R.id.id_rbD);
						rbE = (RadioButton) layout.findViewById(R.id.id_rbE);
						rbF = (RadioButton) layout.findViewById(R.id.id_rbF);
						rbG = (RadioButton) layout.findViewById(R.id.id_rbG);
						rbH = (RadioButton) layout.findViewById(R.id.id_rbH);
						if ("空".equals(option_c.get(questionIndex[index]))
								&& "空".equals(option_d.get(questionIndex[index]))) {
							setRadioButtonVisibility(2,
									questionIndex[index]);
						} else {
							setRadioButtonVisibility(4,
									questionIndex[index]);
						}

						// 如果图片的地址不是空显示图片,否则不显示了；
						if (!"空".equals(photo.get(questionIndex[index]))) {
							Bitmap btm = getImageFromAssetsFile("photo/question/"
									+ photo.get(questionIndex[index]));
							imgView.setImageBitmap(btm);
						} else {
							imgView.setImageBitmap(null);
						}
						rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								if (checkedId == rbA.getId()) {
									if (!"a".equals(answer
											.get(questionIndex[index]))) {
										showExplainView(questionIndex[index]);
										ContentValues cv = new ContentValues();
										cv.put("is_wrong", 1);
										sqLiteDatabase.update("questions", cv,
												"_id=?", new String[] { _id.get(questionIndex[index]) });
									}
								}
								if (checkedId == rbB.getId()) {
									if (!"b".equals(answer
											.get(questionIndex[index]))) {
										showExplainView(questionIndex[index]);
										ContentValues cv = new ContentValues();
										cv.put("is_wrong", 1);
										sqLiteDatabase.update("questions", cv,
												"_id=?", new String[] { _id.get(questionIndex[index]) });
									}
								}
								if (checkedId == rbC.getId()) {
									if (!"c".equals(answer
											.get(questionIndex[index]))) {
										showExplainView(questionIndex[index]);
										ContentValues cv = new ContentValues();
										cv.put("is_wrong", 1);
										sqLiteDatabase.update("questions", cv,
												"_id=?", new String[] { _id.get(questionIndex[index]) });
									}
								}
								if (checkedId == rbD.getId()) {
									if (!"d".equals(answer
											.get(questionIndex[index]))) {
										showExplainView(questionIndex[index]);
										ContentValues cv = new ContentValues();
										cv.put("is_wrong", 1);
										sqLiteDatabase.update("questions", cv,
												"_id=?", new String[] { _id.get(questionIndex[index]) });
									}
								}
								if (checkedId == rbE.getId()) {
								}
								if (checkedId == rbF.getId()) {
								}
								if (checkedId == rbG.getId()) {
								}
								if (checkedId == rbH.getId()) {
								}
							}
						});
					} else {
						Toast.makeText(RandomExerciseActivity.this.getApplicationContext(),
								"请正确输入题号", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(RandomExerciseActivity.this.getApplicationContext(),
							"请正确输入题号", Toast.LENGTH_SHORT).show();
				}
			}

		});
		build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// The dialog closes by itself after a button click, so nothing else is needed here.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.create().show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the raw question list under the same key the Intent uses, next to whatever
		// SaveAndReadAllPublicData adds.
		outState.putStringArrayList("question_all", question);
		// 把需要的数据保存
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		// By the time this runs, onCreate has already built the parallel lists from the Intent
		// extras; this step only replaces the question field.
		question = savedInstanceState.getStringArrayList("question_all");
	}

	// 平铺背景图片的视图
	class MyView extends View {

		/**
		 * Decodes the drawable into bitmap1 and stores its size in w and h for onDraw.
		 */
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			w = bitmap1.getWidth();
			h = bitmap1.getHeight();

			int pixels[] = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The tile counts use integer division. A height of 1280 with a tile height of 100
			// draws 12 rows, from y = 0 to 1100, and the last 80 pixels are left undrawn.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent is told about resume and pause so it can track this screen's
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		// This removes the entry added in onCreate and closes the database if the back arrow or
		// back key has not already done so.
		StaticValue.activityList.remove(this);
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
		super.onDestroy();
	}
}
