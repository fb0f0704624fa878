/*
 * Runs a questionnaire screen. It takes question and answer lists from the starting Activity's
 * extras, groups the answers by question, and shows one question at a time, either as a
 * single-choice group of up to eight radio buttons or as a free-text field. The previous and next
 * buttons rebuild the question area for the current index and restore earlier input from
 * per-question arrays. Each listener writes its question's entry into submitAnswer as
 * "questionId,answerId,text". Submit checks that every question is answered, joins the entries
 * with "||", sends them by SOAP on a worker thread, and shows the server's reply in a dialog. A
 * view that tiles a bitmap is added to the layout as the background.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WenJuanDiaoChaActivity extends Activity {

	/**
	 * Values read from the int "state" entry of a message's data in handlerSubmit; they choose
	 * between the error dialog and the finished dialog.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;

	private TextView textBanben, textQuestion, textQuestionCount;
	private RadioButton rbA, rbB, rbC, rbD, rbE, rbF, rbG, rbH;
	/**
	 * For each question, the 1-based position of the chosen option (1 = A … 8 = H), or 0 while
	 * nothing is chosen. It is used to re-check the right radio button when a question is shown
	 * again, and by submit to decide whether a single-choice question counts as answered.
	 */
	private int[] answerSelectRadioId;
	/**
	 * Answer id of the most recent radio pick on any question. It is shared across questions, and
	 * the navigation handlers look for it in the neighbouring question's id row to record that
	 * pick.
	 */
	private String answerEq;
	/**
	 * Always points at the field of the question now shown, and every text watcher reads its text
	 * through this field when it fires.
	 */
	private EditText editAnswer;
	/**
	 * Each entry has the form "questionId,answerId,text" and starts as null until its question has
	 * been shown.
	 */
	private String[] submitAnswer;// 用于提交答案的数组
	private String answer;
	private Button btnNext, btnUp, btnSubmit;
	/**
	 * Number of questions, equal to questionID.size(); navigation keeps index in the range 0 to
	 * count-1.
	 */
	private int count;
	/**
	 * Copied from StaticValue.position; on submit it picks the questionnaire id out of
	 * StaticValue.questionTypeID.
	 */
	private int position;
	/**
	 * Typed text of each free-text question. It stays null until that question's watcher fires, is
	 * put back into the field when the question is shown again, and is tested for null on submit.
	 */
	private String[] questionAnswerValue;

	/**
	 * 0-based column into the current question's row of answerArray2: A is 0 and H is 7.
	 */
	private int answerId = 0;// 选择第几个答案
	private ArrayList<String> questionType = new ArrayList<String>();// 题目类型
	private ArrayList<String> questionDescription = new ArrayList<String>();// 题目内容
	private ArrayList<String> questionID = new ArrayList<String>();// 题目编号
	/**
	 * Entry j of this list, of answerList and of answerIDList2 all describe the same answer;
	 * questionMatchAnswer depends on that alignment.
	 */
	private ArrayList<String> answerAllID = new ArrayList<String>();// 答案对应的编号，与题目的编号一一对应
	private ArrayList<String> answerID = new ArrayList<String>();
	private ArrayList<String> answerList = new ArrayList<String>();// 答案的列表
	private ArrayList<String> answerIDList2 = new ArrayList<String>();// 答案的编号
	private ArrayList<String> questionTypeID = new ArrayList<String>();

	private static String METHOD_NAME2;// 要调用的客户端是哪个方法	
	/**
	 * Row i holds the option texts of question i in the order they appear in answerList, so rows
	 * can differ in length.
	 */
	private String[][] answerArray;// 答案数组
	/**
	 * Same shape as answerArray. For a free-text question, element 0 of its row is the answer id
	 * sent together with the typed text.
	 */
	private String[][] answerArray2;// 答案编号数组
	/**
	 * 0-based. Listeners read this field when they fire rather than when they are created, so they
	 * always write to the question on screen at that moment.
	 */
	private int index;// 当前题号
	private LinearLayout linear;
	/**
	 * SOAP reply written by the submit worker thread and read afterwards on the UI thread; it
	 * stays null when the call throws.
	 */
	private Object result;

	/**
	 * Pixel size of the tile bitmap, set in the MyView constructor and used as divisors in onDraw.
	 */
	private int h, w;

	/**
	 * Tile image decoded in the MyView constructor and drawn repeatedly in onDraw.
	 */
	private Bitmap bitmap1;

	private ProgressDialog myDialog = null;


	/**
	 * Builds the whole screen and wires every handler. The intent extras must carry all six lists
	 * and at least one question, because question 0 is shown right away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in StaticValue.activityList; onDestroy removes it again.
		StaticValue.activityList.add(this);
		
		// 判断WIFI或者GPRS是否连接 
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo netinfo = cm.getActiveNetworkInfo(); 
        // The result is stored in ConfigClass.isWifiOrGprsConnect, and the submit button reads
        // that flag instead of checking the network again.
        if (netinfo != null && netinfo.isConnected()){ 
        	ConfigClass.isWifiOrGprsConnect = true;
        } else{
 			   Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();  
        	ConfigClass.isWifiOrGprsConnect = false;
        } 
        
        // 背景图片自适应
        dm = new DisplayMetrics();	  
   	     // The display size must be known before MyView draws, because onDraw divides it by the
   	     // tile size to count rows and columns.
   	     getWindowManager().getDefaultDisplay().getMetrics(dm);
   	   
         MyView myView = new MyView(this);
	
      //取得XML中的界面
        View layout2 = getLayoutInflater().inflate(R.layout.memberquestion_layout, null);
        // The tiled view goes into the inflated layout's container before setContentView, so the
        // later findViewById calls see the finished tree.
        LinearLayout mainLinear = (LinearLayout)layout2.findViewById(R.id.id_memberQuestionLinear);	         
        mainLinear.addView(myView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
     		   android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout2);
        
		
		// 竖直显示界面
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 版本
		textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		// 后退
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		// Leaves straight away, without the confirm dialog that the back key shows.
		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		METHOD_NAME2 = "SetTopics";
		// Saved here for the submit call, which uses it to pick the questionnaire id.
		position = StaticValue.position;
		// 接收源Activity传过来的值
		Bundle bundle = getIntent().getExtras();
		// These assignments replace the empty default lists. A key missing from the extras leaves
		// its list null.
		questionType = bundle.getStringArrayList("questionType2");
		questionDescription = bundle.getStringArrayList("questionDescription");
		questionID = bundle.getStringArrayList("questionID2");
		answerIDList2 = bundle.getStringArrayList("answerIDList2");
		answerAllID = bundle.getStringArrayList("answerAllID");
		answerList = bundle.getStringArrayList("answerList");
		
		// Every per-question array below is sized from this count, so it must be set before they
		// are allocated.
		count = questionID.size();
		submitAnswer = new String[count];
		index = 0;// 设置初始的题号

		// 试题的个数
		textQuestionCount = (TextView) findViewById(R.id.id_questionCount);
		// 下一题
		btnNext = (Button) findViewById(R.id.id_btnNextQuestion);
		// 上一题
		btnUp = (Button) findViewById(R.id.id_btnUpQuestion);
		// 提交
		btnSubmit = (Button) findViewById(R.id.id_btnSubmitQuestion);
		// 显示问题和答案的区域
		linear = (LinearLayout) findViewById(R.id.id_testlinear);

		// 答案序号数组
		questionMatchAnswer();

		// Allocated after questionMatchAnswer has run. Its zero values mean that no option is
		// chosen yet.
		answerSelectRadioId = new int[count];
		// 设置EditText中的值
		questionAnswerValue = new String[count];

		textQuestionCount.setText("共 " + count + " 题");
		textQuestionCount.setTextColor(Color.WHITE);
		textQuestionCount.setTextSize(20);

		// 单选
		if ("单选".equals(questionType.get(0))) {
			// Option count of question 0. It selects which radio buttons setRadioButtonVisibility
			// shows, and only counts from 2 to 8 have a case there.
			int length = answerArray[0].length;

			View layoutSingleChoice = getLayoutInflater().inflate(
					R.layout.singlechoice_layout, null);
			linear.addView(layoutSingleChoice);

			textQuestion = (TextView) layoutSingleChoice
					.findViewById(R.id.id_questionDescription);
			textQuestion.setText(questionDescription.get(0));
			textQuestion.setTextColor(Color.WHITE);
			textQuestion.setTextSize(20);
			// answerSelectRadioId was just allocated, so the switch below matches no case on this
			// first show and no button starts checked.
			RadioGroup rgp = (RadioGroup) layoutSingleChoice
					.findViewById(R.id.id_sigleRG);

			rbA=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbA);
			rbB=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbB);
			rbC=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbC);
			rbD=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbD);
			rbE=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbE);
			rbF=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbF);
			rbG=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbG);
			rbH=(RadioButton)layoutSingleChoice.findViewById(R.id.id_rbH);

			// 答案的选择
			switch (answerSelectRadioId[0]) {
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
			case 5:
				rbE.setChecked(true);
				break;
			case 6:
				rbF.setChecked(true);
				break;
			case 7:
				rbG.setChecked(true);
				break;
			case 8:
				rbH.setChecked(true);
				break;
			}

			// Maps the checked button to its column and stores "questionId,answerId," with empty
			// text. For example, question "12" with option C whose id is "37" gives "12,37,".
			rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == rbA.getId()) {
						answerId = 0;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}
					if (checkedId == rbB.getId()) {
						answerId = 1;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}
					if (checkedId == rbC.getId()) {
						answerId = 2;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}
					if (checkedId == rbD.getId()) {
						answerId = 3;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}
					if (checkedId == rbE.getId()) {
						answerId = 4;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}
					if (checkedId == rbF.getId()) {
						answerId = 5;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}
					if (checkedId == rbG.getId()) {
						answerId = 6;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}
					if (checkedId == rbH.getId()) {
						answerId = 7;
						submitAnswer[0] = questionID.get(0) + ","
								+ answerArray2[0][answerId] + ",";
						answerEq = answerArray2[0][answerId];
					}

					// 记录所选答案的序号
					for (int i = 0; i < answerArray2[0].length; i++) {
						// answerEq was just taken from this same row, so the same String object is
						// found here. Its 1-based position is stored, for example 3 for option C.
						if (answerArray2[0][i] == answerEq) {
							answerSelectRadioId[0] = i + 1;
						}
					}
				}

			});

			// 设置RadioButton的显示个数
			setRadioButtonVisibility(length, answerArray, 0);
			// 防止提交时程序停止
			submitAnswer[0] = questionID.get(0) + "," + " ";
		}

		// 问答
		if ("问答".equals(questionType.get(0))) {
			View layout = getLayoutInflater().inflate(
					R.layout.questionandanswer_layout, null);
			linear.addView(layout);

			textQuestion = (TextView) layout
					.findViewById(R.id.id_questionDescription);
			textQuestion.setText(questionDescription.get(0));
			textQuestion.setTextColor(Color.WHITE);
			textQuestion.setTextSize(20);
			editAnswer = (EditText) layout.findViewById(R.id.id_answerEdit);
			editAnswer.setTextColor(Color.WHITE);
			editAnswer.setTextSize(20);
			// Null on first show, so the field starts empty.
			editAnswer.setText(questionAnswerValue[0]);// 设置初始值
			// All three callbacks rebuild the entry from the field's current text.
			// beforeTextChanged sees the old text and the other two see the new text, so the last
			// call leaves the final text in place.
			TextWatcher textWatcher = new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					submitAnswer[0] = questionID.get(0) + ","
							+ answerArray2[0][0] + "," + editAnswer.getText().toString();
					questionAnswerValue[0] = editAnswer.getText().toString();
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					submitAnswer[0] = questionID.get(0) + ","
							+ answerArray2[0][0] + "," + editAnswer.getText().toString();
					questionAnswerValue[0] = editAnswer.getText().toString();
				}

				@Override
				public void afterTextChanged(Editable s) {
					submitAnswer[0] = questionID.get(0) + ","
							+ answerArray2[0][0] + "," + editAnswer.getText().toString();
					questionAnswerValue[0] = editAnswer.getText().toString();
				}
			};
			editAnswer.addTextChangedListener(textWatcher);
			// Seeds the entry with the current, empty text so that submit finds a non-null string
			// for this question.
			submitAnswer[index] = questionID.get(index) + ","
					+ answerArray2[index][0] + ","
					+ editAnswer.getText().toString();
		}

		// 下一题
		btnNext.setOnClickListener(new OnClickListener() {

			// Moves to the next question, stays on the last one when already there, and replaces
			// the question area with a fresh layout.
			@Override
			public void onClick(View v) {
				index++;
				// With count 5, pressing next on index 4 makes index 5; the toast appears, index
				// returns to 4 and question 4 is drawn again.
				if (index >= count) {
					Toast.makeText(WenJuanDiaoChaActivity.this, "已经是最后一题",
							Toast.LENGTH_SHORT).show();
					index = count - 1;
				}
				// Always true after the clamp above. The view is rebuilt even when the index did
				// not change.
				if (index < count) {
					// 单选
					if ("单选".equals(questionType.get(index))) {
						int length = answerArray[index].length;

						View layoutSingleChoice = getLayoutInflater().inflate(
								R.layout.singlechoice_layout, null);
						// Drops the previous question's views. The listeners attached to them stay
						// with those detached views.
						linear.removeAllViews();
						linear.addView(layoutSingleChoice);

						textQuestion = (TextView) layoutSingleChoice
								.findViewById(R.id.id_questionDescription);
						textQuestion.setText(questionDescription.get(index));
						textQuestion.setTextColor(Color.WHITE);
						textQuestion.setTextSize(20);
						RadioGroup rgp = (RadioGroup) layoutSingleChoice
								.findViewById(R.id.id_sigleRG);

						rbA = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbA);
						rbB = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbB);
						rbC = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbC);
						rbD = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbD);
						rbE = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbE);
						rbF = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbF);
						rbG = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbG);
						rbH = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbH);					


						// 答案的选择
						switch (answerSelectRadioId[index]) {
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
						case 5:
							rbE.setChecked(true);
							break;
						case 6:
							rbF.setChecked(true);
							break;
						case 7:
							rbG.setChecked(true);
							break;
						case 8:
							rbH.setChecked(true);
							break;
						}

						// 记录上一题所选答案的序号
						for (int i = 0; index > 0 && i < answerArray2[index - 1].length; i++) {
							// Scans the previous question's id row for the last pick. A match is
							// found only when that pick was made on the previous question, and
							// then its 1-based position is recorded for it.
							if (answerArray2[index - 1][i] == answerEq) {
								answerSelectRadioId[index - 1] = i + 1;
							}
						}

						// Same mapping as the listener in onCreate, but it writes to
						// submitAnswer[index] using the index value current when the click
						// happens.
						rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								if (checkedId == rbA.getId()) {
									answerId = 0;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbB.getId()) {
									answerId = 1;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbC.getId()) {
									answerId = 2;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbD.getId()) {
									answerId = 3;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbE.getId()) {
									answerId = 4;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbF.getId()) {
									answerId = 5;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbG.getId()) {
									answerId = 6;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbH.getId()) {
									answerId = 7;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								// 记录所选答案的序号
								for (int i = 0; i < answerArray2[index].length; i++) {
									if (answerArray2[index][i] == answerEq) {
										answerSelectRadioId[index] = i + 1;
									}
								}				
							}

						});

						// 设置RadioButton的显示个数
						setRadioButtonVisibility(length, answerArray, index);
						// 防止提交时程序停止
						if (submitAnswer[index] == null) {
							// Written only when nothing is stored yet, so a choice made on an
							// earlier visit is kept.
							submitAnswer[index] = questionID.get(index) + "," + " ";
						}
					}

					// 问答
					if ("问答".equals(questionType.get(index))) {
						View layout = getLayoutInflater().inflate(
								R.layout.questionandanswer_layout, null);
						linear.removeAllViews();
						linear.addView(layout);

						textQuestion = (TextView) layout
								.findViewById(R.id.id_questionDescription);
						textQuestion.setText(questionDescription.get(index));
						textQuestion.setTextColor(Color.WHITE);
						textQuestion.setTextSize(20);
						editAnswer = (EditText) layout
								.findViewById(R.id.id_answerEdit);
						editAnswer.setTextColor(Color.BLACK);
						editAnswer.setTextSize(20);
						// Puts back the text typed on an earlier visit, or shows an empty field if
						// the question has not been answered yet.
						editAnswer.setText(questionAnswerValue[index]);// 设置初始值
						
						
						// 记录上一题所选答案的序号
						for (int i = 0; index > 0 && i < answerArray2[index - 1].length; i++) {
							if (answerArray2[index - 1][i] == answerEq) {
								answerSelectRadioId[index - 1] = i + 1;
							}
						}
												

						// Builds the entry as "questionId,answerArray2[index][0],text" on every
						// edit and keeps the raw text in questionAnswerValue for later visits.
						TextWatcher textWatcher = new TextWatcher() {

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
								submitAnswer[index] = questionID.get(index)
										+ "," + answerArray2[index][0] + ","+ editAnswer.getText().toString();
								questionAnswerValue[index] = editAnswer.getText().toString();
							}

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
								submitAnswer[index] = questionID.get(index)
										+ "," + answerArray2[index][0] + ","+ editAnswer.getText().toString();
								questionAnswerValue[index] = editAnswer.getText().toString();
							}

							@Override
							public void afterTextChanged(Editable s) {
								submitAnswer[index] = questionID.get(index)
										+ "," + answerArray2[index][0] + ","+ editAnswer.getText().toString();
								questionAnswerValue[index] = editAnswer.getText().toString();
							}
						};
						editAnswer.addTextChangedListener(textWatcher);
						// Runs after setText above, so the entry carries the restored text even if
						// the user types nothing.
						submitAnswer[index] = questionID.get(index) + ","
								+ answerArray2[index][0] + ","
								+ editAnswer.getText().toString();
					}
				}
			}
		});

		// 上一题
		btnUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves to the previous question, stays at 0 when already there, and rebuilds the
				// question area like the next button does.
				index--;
				if (index < 0) {
					Toast.makeText(WenJuanDiaoChaActivity.this, "已经是第一题",
							Toast.LENGTH_SHORT).show();
					index = 0;
				}
				if (index >= 0) {
					// 单选
					if ("单选".equals(questionType.get(index))) {
						int length = answerArray[index].length;

						View layoutSingleChoice = getLayoutInflater().inflate(
								R.layout.singlechoice_layout, null);
						linear.removeAllViews();
						linear.addView(layoutSingleChoice);

						textQuestion = (TextView) layoutSingleChoice
								.findViewById(R.id.id_questionDescription);
						textQuestion.setText(questionDescription.get(index));
						textQuestion.setTextColor(Color.WHITE);
						textQuestion.setTextSize(20);
						RadioGroup rgp = (RadioGroup) layoutSingleChoice
								.findViewById(R.id.id_sigleRG);

						rbA = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbA);
						rbB = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbB);
						rbC = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbC);
						rbD = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbD);
						rbE = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbE);
						rbF = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbF);
						rbG = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbG);
						rbH = (RadioButton) layoutSingleChoice
								.findViewById(R.id.id_rbH);

						// 答案的选择
						switch (answerSelectRadioId[index]) {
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
						case 5:
							rbE.setChecked(true);
							break;
						case 6:
							rbF.setChecked(true);
							break;
						case 7:
							rbG.setChecked(true);
							break;
						case 8:
							rbH.setChecked(true);
							break;
						}
						
						// 记录下一题所选答案的序号
						for (int i = 0; index + 1 < count && i < answerArray2[index + 1].length; i++) {
							// Mirror of the forward handler: it looks for the last pick in the
							// following question's id row. The index + 1 < count test keeps the
							// scan inside the arrays when the last question is shown.
							if (answerArray2[index + 1][i] == answerEq) {
								answerSelectRadioId[index + 1] = i + 1;
							}
						}
						

						rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								if (checkedId == rbA.getId()) {
									answerId = 0;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbB.getId()) {
									answerId = 1;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbC.getId()) {
									answerId = 2;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbD.getId()) {
									answerId = 3;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbE.getId()) {
									answerId = 4;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbF.getId()) {
									answerId = 5;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbG.getId()) {
									answerId = 6;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								if (checkedId == rbH.getId()) {
									answerId = 7;
									submitAnswer[index] = questionID.get(index)
											+ "," + answerArray2[index][answerId] + ",";
									answerEq  = answerArray2[index][answerId];
								}
								// 记录所选答案的序号
								for (int i = 0; i < answerArray2[index].length; i++) {
									if (answerArray2[index][i] == answerEq) {
										answerSelectRadioId[index] = i + 1;
									}
								}
							}

						});

						// 设置RadioButton的显示个数
						setRadioButtonVisibility(length, answerArray, index);
						// 防止提交时程序停止
						if (submitAnswer[index] == null) {
							// Written only when nothing is stored yet, so an earlier choice
							// survives the visit.
							submitAnswer[index] = questionID.get(index) + ","
									+ " " + ",";
						}
					}

					// 问答
					if ("问答".equals(questionType.get(index))) {
						View layout = getLayoutInflater().inflate(
								R.layout.questionandanswer_layout, null);
						linear.removeAllViews();
						linear.addView(layout);

						textQuestion = (TextView) layout
								.findViewById(R.id.id_questionDescription);
						textQuestion.setText(questionDescription.get(index));
						textQuestion.setTextColor(Color.WHITE);
						textQuestion.setTextSize(20);
						editAnswer = (EditText) layout
								.findViewById(R.id.id_answerEdit);
						editAnswer.setTextColor(Color.BLACK);
						editAnswer.setTextSize(20);
						editAnswer.setText(questionAnswerValue[index]);// 设置初始值
						
						// 记录下一题所选答案的序号
						for (int i = 0; index + 1 < count && i < answerArray2[index + 1].length; i++) {
							if (answerArray2[index + 1][i] == answerEq) {
								answerSelectRadioId[index + 1] = i + 1;
							}
						}


						TextWatcher textWatcher = new TextWatcher() {

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
								submitAnswer[index] = questionID.get(index)
										+ "," + answerArray2[index][0] + ","+ editAnswer.getText().toString();
								questionAnswerValue[index] = editAnswer.getText().toString();
							}

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
								submitAnswer[index] = questionID.get(index)
										+ "," + answerArray2[index][0] + ","+ editAnswer.getText().toString();
								questionAnswerValue[index] = editAnswer.getText().toString();
							}

							@Override
							public void afterTextChanged(Editable s) {
								submitAnswer[index] = questionID.get(index)
										+ "," + answerArray2[index][0] + ","+ editAnswer.getText().toString();
								questionAnswerValue[index] = editAnswer.getText().toString();
							}
						};
						editAnswer.addTextChangedListener(textWatcher);
						submitAnswer[index] = questionID.get(index) + ","
								+ answerArray2[index][0] + ","
								+ editAnswer.getText().toString();
					}
				}
			}
		});		

		// 提交
		btnSubmit.setOnClickListener(new OnClickListener() {

			// Checks that every question is answered, then joins the entries and sends them.
			// Otherwise it shows the unfinished-questions dialog.
			@Override
			public void onClick(View v) {
				// Flags default to false, so a question whose type is neither of the two checked
				// below stays false and blocks submission.
				boolean isAllowSubmit1[] = new boolean[submitAnswer.length];
				boolean isAllowSubmit2 = true;// 判断是否可以提交

				String strAnswer = "";
				for (int i = 0; i < submitAnswer.length; i++) {
					// 如果是问答类型，则判断内容是否为空
					if ("问答".equals(questionType.get(i))) {
						// A free-text question counts as answered once its watcher has fired, even
						// if the text was later deleted, because an empty string is not null.
						if (questionAnswerValue[i] == null) {
							isAllowSubmit1[i] = false;
						} else {
							isAllowSubmit1[i] = true;
						}
					}
					if ("单选".equals(questionType.get(i))) {
						// A single-choice question counts as answered only after a radio pick has
						// recorded a nonzero position for it.
						if (answerSelectRadioId[i] == 0) {
							isAllowSubmit1[i] = false;
						}else{
							isAllowSubmit1[i] = true;
						}
					}
				}

				for (int i = 0; i < isAllowSubmit1.length; i++) {
					if (isAllowSubmit1[i] == false) {
						isAllowSubmit2 = false;
					}
				}
				if (isAllowSubmit2) {
					// Puts "||" only between entries. For example "1,5,", "2,9,hi" and "3,11,"
					// become "1,5,||2,9,hi||3,11,".
					for (int ii = 0; ii < questionType.size(); ii++) {
						if (ii == (questionType.size() - 1)) {
							strAnswer += submitAnswer[ii];
							continue;
						}
						strAnswer += (submitAnswer[ii] + "||");
					}
					System.out.println("strAnswer:" + strAnswer);
					
					if(ConfigClass.isWifiOrGprsConnect){
						// The answers are sent on a worker thread; the reply is shown on the UI
						// thread. A failed call leaves result null, which ends in the catch below.
						final String answers = strAnswer;
						new Thread() {
							@Override
							public void run() {
						// Cleared first, so a failed call cannot show the reply of an earlier
						// submission.
						result = null;
						try{
						// 调用webservice接口，并传入参数
						SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE,"SubmitTopics");	
						// Four properties go into the "SubmitTopics" request in this order: the
						// joined answers, the questionnaire id, the login id and the member
						// number.
						rpc.addProperty("Answers", answers);
						rpc.addProperty("QuestionID", StaticValue.questionTypeID.get(position));
						rpc.addProperty("LoginID", MemberInfoValues.UserID);
						rpc.addProperty("stuNo ", MemberInfoValues.memberNo);
	
						// SOAP 1.1 envelope whose body is the request built above.
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.bodyOut = rpc;
						// dotNet开发的webservice时加上这最后两句
						envelope.dotNet = true;
	
						// 输出设置
						envelope.setOutputSoapObject(rpc);
	
						HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL);
	
						ht.debug = true;
						// Passes a null action, then blocks this worker thread until the reply
						// arrives or an exception leaves result null.
						ht.call(null, envelope);
						result = envelope.getResponse();
						System.out.println("result"+result);
						}catch(Exception e){
							e.printStackTrace();
						}
						// Dialogs and toasts must be created on the UI thread, so the reply is
						// handled there.
						runOnUiThread(new Runnable() { public void run() {
						try{
						// The reply is split on "||", with the pipes escaped because split takes a
						// regex. Field 0 is a status: "1" means done, -5 means failed, and any
						// other value shows field 1. For example "0||text" shows "text". A null
						// result, a non-numeric status or a missing second field throws and ends
						// in the toast below.
						if ("1".equals(result.toString().split("\\|\\|")[0])) {							
							AlertDialog.Builder build = new AlertDialog.Builder(
									WenJuanDiaoChaActivity.this);
							build.setTitle("提交");
							build.setMessage("问卷已提交");
							build.setPositiveButton("确定", null);
							build.create().show();
							return;
						} 
						else if (Integer.parseInt(result.toString().split("\\|\\|")[0]) == -5) {
							AlertDialog.Builder build = new AlertDialog.Builder(
									WenJuanDiaoChaActivity.this);
							build.setTitle("提示");
							build.setMessage("提交失败!");
							build.setPositiveButton("确定", null);
							build.create().show();
							return;
						}else{
							AlertDialog.Builder build = new AlertDialog.Builder(
									WenJuanDiaoChaActivity.this);
							build.setTitle("提示");
							build.setMessage(result.toString().split("\\|\\|")[1]);
							build.setPositiveButton("确定", null);
							build.create().show();
							return;
						}
					}catch(Exception e){
						e.printStackTrace();
						  Toast.makeText(WenJuanDiaoChaActivity.this, "系统出现异常", Toast.LENGTH_SHORT).show();
					}
						} });
							}
						}.start();
				}
				else{
					// Reached when the flag set in onCreate reports no connection; nothing is
					// sent.
					Toast.makeText(WenJuanDiaoChaActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				} else {
					// Shown when any flag above is false; the answers stay as they are for further
					// editing.
					AlertDialog.Builder build = new AlertDialog.Builder(
							WenJuanDiaoChaActivity.this);
					build.setTitle("提示");
					build.setMessage("你还有未完成的题目!");
					build.setPositiveButton("确定", null);
					build.create().show();
				}
			}
		});		

	}

	/**
	 * Callers pass answerArray here, so the labels are option texts. It shows the first
	 * answerCount buttons labelled "A. text", "B. text" and so on, and hides the rest. Counts
	 * outside 2 to 8 match no case and leave the buttons as the layout defines them.
	 */
	private void setRadioButtonVisibility(int answerCount,
			String[][] answerArray2, int index2) {
		// For example, 3 makes A to C visible with the texts at columns 0 to 2 and hides D to H.
		switch (answerCount) {
		case 2:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + answerArray2[index2][0]);
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + answerArray2[index2][1]);
			rbB.setTextColor(Color.WHITE);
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
			rbA.setText("A. " + answerArray2[index2][0]);
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + answerArray2[index2][1]);
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + answerArray2[index2][2]);
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.GONE);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		case 4:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + answerArray2[index2][0]);
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + answerArray2[index2][1]);
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + answerArray2[index2][2]);
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + answerArray2[index2][3]);
			rbD.setTextColor(Color.WHITE);
			rbD.setTextSize(20);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		case 5:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + answerArray2[index2][0]);
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + answerArray2[index2][1]);
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + answerArray2[index2][2]);
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + answerArray2[index2][3]);
			rbD.setTextColor(Color.WHITE);
			rbD.setTextSize(20);
			rbE.setVisibility(View.VISIBLE);
			rbE.setText("E. " + answerArray2[index2][4]);
			rbE.setTextColor(Color.WHITE);
			rbE.setTextSize(20);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		case 6:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + answerArray2[index2][0]);
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + answerArray2[index2][1]);
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + answerArray2[index2][2]);
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + answerArray2[index2][3]);
			rbD.setTextColor(Color.WHITE);
			rbD.setTextSize(20);
			rbE.setVisibility(View.VISIBLE);
			rbE.setText("E. " + answerArray2[index2][4]);
			rbE.setTextColor(Color.WHITE);
			rbE.setTextSize(20);
			rbF.setVisibility(View.VISIBLE);
			rbF.setText("F. " + answerArray2[index2][5]);
			rbF.setTextColor(Color.WHITE);
			rbF.setTextSize(20);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		case 7:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + answerArray2[index2][0]);
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + answerArray2[index2][1]);
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + answerArray2[index2][2]);
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + answerArray2[index2][3]);
			rbD.setTextColor(Color.WHITE);
			rbD.setTextSize(20);
			rbE.setVisibility(View.VISIBLE);
			rbE.setText("E. " + answerArray2[index2][4]);
			rbE.setTextColor(Color.WHITE);
			rbE.setTextSize(20);
			rbF.setVisibility(View.VISIBLE);
			rbF.setText("F. " + answerArray2[index2][5]);
			rbF.setTextColor(Color.WHITE);
			rbF.setTextSize(20);
			rbG.setVisibility(View.VISIBLE);
			rbG.setText("G. " + answerArray2[index2][6]);
			rbG.setTextColor(Color.WHITE);
			rbG.setTextSize(20);
			rbH.setVisibility(View.GONE);
			break;
		case 8:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + answerArray2[index2][0]);
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + answerArray2[index2][1]);
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + answerArray2[index2][2]);
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + answerArray2[index2][3]);
			rbD.setTextColor(Color.WHITE);
			rbD.setTextSize(20);
			rbE.setVisibility(View.VISIBLE);
			rbE.setText("E. " + answerArray2[index2][4]);
			rbE.setTextColor(Color.WHITE);
			rbE.setTextSize(20);
			rbF.setVisibility(View.VISIBLE);
			rbF.setText("F. " + answerArray2[index2][5]);
			rbF.setTextColor(Color.WHITE);
			rbF.setTextSize(20);
			rbG.setVisibility(View.VISIBLE);
			rbG.setText("G. " + answerArray2[index2][6]);
			rbG.setTextColor(Color.WHITE);
			rbG.setTextSize(20);
			rbH.setVisibility(View.VISIBLE);
			rbH.setText("H. " + answerArray2[index2][7]);
			rbH.setTextColor(Color.WHITE);
			rbH.setTextSize(20);
			break;
		}

	}

	/**
	 * Builds the two answer tables in two passes per question: the first counts the matching
	 * entries in answerAllID to size row i, the second copies texts and ids in list order. For
	 * example, questions ["7","8"] with answerAllID ["7","7","8"] give row 0 answers 0 and 1 and
	 * row 1 answer 2. A question with no matching entry gets a zero-length row.
	 */
	private void questionMatchAnswer() {
		answerArray = new String[questionID.size()][];
		answerArray2 = new String[questionID.size()][];

		for (int i = 0; i < questionID.size(); i++) {
			int len = 0;
			// Write position inside row i. It is a local that hides the field of the same name.
			int index = 0;
			for (int j = 0; j < answerAllID.size(); j++) {
				if (answerAllID.get(j).toString()
						.equals(questionID.get(i).toString()) == true) {
					len++;
				}
			}
			answerArray[i] = new String[len];
			answerArray2[i] = new String[len];

			for (int jj = 0; jj < answerAllID.size(); jj++) {
				if (answerAllID.get(jj).toString()
						.equals(questionID.get(i).toString()) == true) {
					answerArray[i][index] = answerList.get(jj);
					answerArray2[i][index] = answerIDList2.get(jj);
					index++;
				}
			}
		}
	}

	// 退出此界面时，弹出对话框确定是否要退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a confirm dialog instead of closing the screen. "Yes" starts
		// WenJuanDiaoChaTypeActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities
		// above it when it is already in the task. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder build = new AlertDialog.Builder(
					WenJuanDiaoChaActivity.this);
			build.setTitle("提示");
			build.setMessage("是否退出问卷调查？");
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加"Yes"按钮

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(WenJuanDiaoChaActivity.this,WenJuanDiaoChaTypeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			build.setNegativeButton("取消", null);
			build.create().show();
			// the dialog decides whether to leave
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the six lists under the same keys that onCreate reads from the extras, together
		// with the shared data saved by SaveAndReadAllPublicData. The answers given so far are not
		// stored.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("questionType2", questionType);
		outState.putStringArrayList("questionDescription", questionDescription);
		outState.putStringArrayList("questionID2", questionID);
		outState.putStringArrayList("answerIDList2", answerIDList2);
		outState.putStringArrayList("answerAllID", answerAllID);
		outState.putStringArrayList("answerList", answerList);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Android calls this after onCreate, so these lists are reassigned after the screen has
		// already been built from the intent extras.
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		questionType = savedInstanceState.getStringArrayList("questionType2");
		questionDescription = savedInstanceState.getStringArrayList("questionDescription");
		questionID = savedInstanceState.getStringArrayList("questionID2");
		answerIDList2 = savedInstanceState.getStringArrayList("answerIDList2");
		answerAllID = savedInstanceState.getStringArrayList("answerAllID");
		answerList = savedInstanceState.getStringArrayList("answerList");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so that the analytics agent can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Reads the int "state" from the message data. STATE_ERROR shows field 1 of the "||"-split
	 * result and STATE_FINISH shows the submitted dialog. Other values show nothing.
	 */
	private Handler handlerSubmit = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");

			if(state == STATE_ERROR){
				AlertDialog.Builder build = new AlertDialog.Builder(WenJuanDiaoChaActivity.this);
				build.setTitle("提交");
				build.setMessage(result.toString().split("\\|\\|")[1]);
				build.setPositiveButton("确定", null);
				build.create().show(); 
			}
			if(state==STATE_FINISH){
				AlertDialog.Builder build = new AlertDialog.Builder(WenJuanDiaoChaActivity.this);
					build.setTitle("提交");
					build.setMessage("问卷已提交");
					build.setPositiveButton("确定", null);
					build.create().show();	
			}
		}
	};
	
    private class ProgressThreadSubmit extends Thread {  
            String strAnswer;
    	
            ProgressThreadSubmit(String strAnswer) {  
            	this.strAnswer = strAnswer; 
            }  
            
	        @Override
	        public void run() {
	        }  
    }
    
	 /**
	  * Filled in onCreate before MyView is created, and read in onDraw for the screen size.
	  */
	 private DisplayMetrics dm;
	 
	    /**
	     * Background view that decodes the tile bitmap once in its constructor and repeats it
	     * across the screen in onDraw.
	     */
	    class MyView extends View{ 


			public MyView(Context context){ 
		            super(context); 
		            InputStream is = context.getResources().openRawResource(R.drawable.gezi); 
		            bitmap1 = BitmapFactory.decodeStream(is); 
		            // The stream is no longer needed after decoding, and a failure to close it is
		            // ignored.
		            try { is.close(); } catch (IOException e) { }
		            w= bitmap1.getWidth(); 
		            h= bitmap1.getHeight(); 
		            int []rgb = new int[w*h]; 
		            bitmap1.getPixels(rgb, 0, w, 0, 0, w, h); 
		    } 

	        @Override 
	        protected void onDraw(Canvas canvas) { 
	            super.onDraw(canvas); 
	            // Integer division counts only whole tiles. For example, a 1080x1920 screen with a
	            // 100x100 tile draws 19 rows of 10, leaving strips of 80 and 20 pixels undrawn.
	            for(int i = 0;i < dm.heightPixels/h;i++){//控制行 
	                for(int j = 0;j < dm.widthPixels/w;j++){//控制列 
	                    canvas.drawBitmap(bitmap1, w*j, h*i, null);//i控制行 ，j控制列
	                } 
	            } 
	        } 

	    }

	@Override
	protected void onDestroy() {
		// Undoes the registration done in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
