/*
 * Shows quiz questions one at a time from the "question_all" string list extra, where each record
 * is a "##"-separated string, and marks wrongly answered questions in a local SQLite file on
 * external storage. onCreate splits every record into nine parallel lists, all read through the
 * shared field index, then builds the first question and wires the next, previous, jump and
 * explain buttons. Each navigation path inflates a fresh single-choice layout, rebinds the eight
 * radio buttons, picks a two-option or four-option display, loads the question image from assets,
 * and attaches a check listener. On a wrong choice that listener shows the explanation popup and
 * sets is_wrong to 1 for the record's _id. The database opened in onCreate is closed on Back or in
 * onDestroy, and MyView tiles a bitmap behind the question.
 */
package org.talrolor.project;

import android.app.Activity;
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

/**
 * 描述：继承自Activity，用于显示顺序练习界面
 * 需实现的主要功能：1、显示顺序练习界面；
 *				  2、显示单选题目；
 *				  3、返回上级界面（题库）
 */
public class SequenceExerciseActivity extends Activity {
	/**
	 * Screen size, filled in onCreate; MyView divides its pixel height and width by the tile size
	 * to count how many tiles to draw.
	 */
	private DisplayMetrics dm;
	/**
	 * Background tile decoded once in the MyView constructor; w and h below hold its pixel size
	 * for the tiling loop in onDraw.
	 */
	private Bitmap bitmap1;
	private int w;
	private int h;
	/**
	 * Opened in onCreate and kept open for the activity's life; every wrong answer writes to its
	 * questions table, and it is closed on Back or in onDestroy.
	 */
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Raw records, each expected to hold nine "##"-separated fields: description, photo, A, B, C,
	 * D, answer, explanation, id. onCreate splits them into the parallel lists below, and
	 * onSaveInstanceState saves them.
	 */
	private ArrayList<String> question = new ArrayList<String>();
	private TextView textQuestion;//填写题目
	private TextView textQuestionCount;//填写题目数量
	private ImageView imgView;//添加题目照片
	/**
	 * Rebound to the buttons of the most recently inflated single-choice layout each time a
	 * question is shown; setRadioButtonVisibility and the check listeners work through these
	 * fields.
	 */
	private RadioButton rbA,rbB,rbC,rbD,rbE,rbF,rbG,rbH;
	private ArrayList<String> questionDescription=new ArrayList<String>();//填写选择题的题目描述
	private ArrayList<String> photo=new ArrayList<String>();//填写题目照片名称，如果为空则填写“空”
	private Button btnNext;//下一题
	private LinearLayout linear;
	/**
	 * Zero-based position of the shown question in every parallel list; navigation clamps it to
	 * 0..questionCount-1, and listeners read it at the moment they fire.
	 */
	private int index ;//当前选择的Question的下标
	private Button btnUp;//上一题
	private Button btnJump;//跳转
	private ArrayList<String> option_a=new ArrayList<String>();//填写A选项内容
	private ArrayList<String> option_b=new ArrayList<String>();//填写B选项内容
	private ArrayList<String> option_c=new ArrayList<String>();//填写C选项内容，如无则填写“空”
	private ArrayList<String> option_d=new ArrayList<String>();//填写D选项内容，如无则填写“空”
	private ArrayList<String> answer=new ArrayList<String>();//填写答案
	private ArrayList<String> explain=new ArrayList<String>();//填写解析
	private Button btnExplain;//解析按钮
	/**
	 * Latest explanation popup; the explain button and Back dismiss it while it is showing, and
	 * each showExplainView call replaces this reference with a new popup.
	 */
	private PopupWindow pop;
	private int questionCount = 0;//顺序练习题目数量
	/**
	 * Set by setRadioButtonVisibility, false for the two-option display and true for four options;
	 * showExplainView uses it to decide how the answer is printed.
	 */
	private boolean isSelect=false;//单选、多选
	
	/**
	 * Row key taken from the ninth field; used as the argument of the "_id=?" clause when a wrong
	 * answer is recorded.
	 */
	private ArrayList<String> _id=new ArrayList<String>();
	
	/*
	功能：Activity方法，用于创建Activity
	参数：savedInstanceState-对象，上一次状态保存
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared list; onDestroy removes it again.
		StaticValue.activityList.add(this);
		// Opens tiku.db under the CyberIDT folder on external storage, creating the file if it is
		// absent.
		sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/CyberIDT/tiku.db", null);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The tiled background view goes into the question container before the layout becomes the
		// content view, so it sits behind the question text.
		MyView myView = new MyView(this);
		View layout = getLayoutInflater().inflate(R.layout.sequenceexercise_layout,
				null);
		LinearLayout linearQuestion = (LinearLayout) layout
				.findViewById(R.id.id_QuestionLinear);
		linearQuestion.addView(myView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
		TextView textBanben=(TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);//设置版本名称
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				
				// Finishing leads to onDestroy, which closes the database when this path is used
				// instead of Back.
				SequenceExerciseActivity.this.finish();//关闭顺序练习
			}
		});
		
		imgView = (ImageView) findViewById(R.id.id_imgSequence);
		// The caller must supply the records under "question_all"; questionCount, taken from its
		// size, bounds every later navigation and the range shown in the jump dialog.
		question=this.getIntent().getExtras().getStringArrayList("question_all");
		questionCount = question.size();//问题数量，用于解析，跳转及显示问题描述
		index = 0;
		
		// Each record is split once per field. String.split drops trailing empty fields, so a
		// record whose last fields are empty yields a shorter array. For example,
		// "Q##空##x##y##空##空##a##why##17" gives a true/false question with no photo, answer a and
		// id 17.
		for(int i = 0;i < question.size();i ++){
			questionDescription.add(question.get(i).split("##")[0]);//问题描述
			photo.add(question.get(i).split("##")[1]);//问题照片名称
			option_a.add(question.get(i).split("##")[2]);//A选项描述
			option_b.add(question.get(i).split("##")[3]);//B选项描述
			option_c.add(question.get(i).split("##")[4]);//C选项描述
			option_d.add(question.get(i).split("##")[5]);//D选项描述
			answer.add(question.get(i).split("##")[6]);//答案
			explain.add(question.get(i).split("##")[7]);//解析信息
			_id.add(question.get(i).split("##")[8]);//题目ID
		}
		// getImageFromAssetsFile returns null if the asset cannot be read, which also leaves the
		// image view empty.
		if(!"空".equals(photo.get(index))){//如果照片名称不为空，则修改问题照片
			Bitmap btm=getImageFromAssetsFile("photo/question/"+photo.get(index));
			imgView.setImageBitmap(btm);
		}
		else{//如果照片名称为空，则不设置问题照片
			imgView.setImageBitmap(null);
		}
		linear = (LinearLayout) findViewById(R.id.id_sequencelinear);
		// The first question's choice layout is inflated here; its radio buttons and listener are
		// bound further down, after the button listeners are set.
		View layoutSingleChoice = getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
		linear.addView(layoutSingleChoice);
		textQuestionCount=(TextView) findViewById(R.id.id_questionCount);
		// For 25 records this reads "(1/25)"; the navigation handlers rewrite it with index+1.
		textQuestionCount.setText("顺序练习   (1/"+questionCount+")");//显示题目数量
		textQuestionCount.setTextColor(Color.WHITE);
		textQuestionCount.setTextSize(20);
		textQuestion=(TextView) layoutSingleChoice.findViewById(R.id.id_questionDescription);//显示问题描述
		textQuestion.setText(questionDescription.get(0));
		textQuestion.setTextColor(Color.WHITE);
		textQuestion.setTextSize(20);		
		
		btnNext=(Button) findViewById(R.id.id_btnNextQuestion);
		// Advances to the next question. At the last question it shows a toast and clamps index
		// back, then rebuilds that same question, so its layout is reset and any selection is
		// cleared.
		btnNext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				index ++;//进入下一题
				if(index >= questionCount){
					Toast.makeText(SequenceExerciseActivity.this, "已经是最后一题", Toast.LENGTH_SHORT).show();
					// With 5 questions, pressing next on question 5 makes index 5, which is reset
					// to 4 so the list reads below stay in range.
					index = questionCount -1;
				}
				if(index < questionCount){
					// A new layout replaces the old one, so the radio group starts unchecked and
					// the previous listener is dropped along with its views.
					View layoutSingleChoice = getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
					linear.removeAllViews();
					linear.addView(layoutSingleChoice);
					textQuestionCount.setTextColor(Color.WHITE);
					textQuestionCount.setTextSize(20);
					textQuestionCount.setText("顺序练习    ("+(index+1)+"/"+questionCount+")");//显示题目数量
					textQuestion=(TextView) layoutSingleChoice.findViewById(R.id.id_questionDescription);
					textQuestion.setText(questionDescription.get(index));
					textQuestion.setTextColor(Color.WHITE);
					textQuestion.setTextSize(20);
					RadioGroup rgp=(RadioGroup) layoutSingleChoice.findViewById(R.id.id_sigleRG);
					// The fields must be rebound before setRadioButtonVisibility, which writes
					// through them, and before the listener compares checked ids against them.
					rbA=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
					rbB=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
					rbC=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
					rbD=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
					rbE=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
					rbF=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
					rbG=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
					rbH=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);
					// A question is shown as true/false only when both C and D hold the "空"
					// marker; every other combination takes the four-option display.
					if("空".equals(option_c.get(index))  && "空".equals(  option_d.get(index))){
						setRadioButtonVisibility(2, index);//设置RadioButton只可见2个
					}else{
						setRadioButtonVisibility(4, index);//设置RadioButton只可见4个
					}
					if(!"空".equals(photo.get(index))){//如果照片名称不为空,修改问题照片
						Bitmap btm=getImageFromAssetsFile("photo/question/"+photo.get(index));
						imgView.setImageBitmap(btm);
					}
					else{//如果照片名称为空，则不设置问题照片
						imgView.setImageBitmap(null);
					}
					// The listener reads index when a choice is made, not when it is attached. A
					// correct choice does nothing; a wrong one among A-D opens the explanation and
					// marks the row as wrong.
					rgp.setOnCheckedChangeListener(new OnCheckedChangeListener()
					{
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							if(checkedId == rbA.getId()){
								// Answers are stored as lowercase letters; in the two-option
								// display, button A stands for answer "a" and button B for "b".
								if(!"a".equals(answer.get(index))){
									showExplainView(index);
									ContentValues values=new ContentValues();
									// Sets is_wrong to 1 on the questions row whose _id matches;
									// choosing wrong again only rewrites the same value.
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbB.getId()){
								if(!"b".equals(answer.get(index))){
									showExplainView(index);
									
									ContentValues values=new ContentValues();
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbC.getId()){
								if(!"c".equals(answer.get(index))){
									showExplainView(index);
									
									ContentValues values=new ContentValues();
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbD.getId()){
								if(!"d".equals(answer.get(index))){
									showExplainView(index);
									
									ContentValues values=new ContentValues();
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbE.getId()){
								
							}
							
							if(checkedId == rbF.getId()){
								
							}
							
							if(checkedId == rbG.getId()){
								
							}
							if(checkedId == rbH.getId()){
								
							}
						}
					});
				}					
			}
		});
		
		btnUp = (Button) findViewById(R.id.id_btnUpQuestion);
		// Mirrors the next handler: steps back, clamps at the first question with a toast, then
		// rebuilds the question at index with the same layout, image and listener steps.
		btnUp.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				index--;
				// On the first question, index becomes -1 and is reset to 0, so the first question
				// is rebuilt.
				if(index < 0){
					Toast.makeText(SequenceExerciseActivity.this, "已经是第一题", Toast.LENGTH_SHORT).show();
					index = 0;//修改index的值
				}
				if(index >= 0){
					View layoutSingleChoice = getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
					linear.removeAllViews();
					linear.addView(layoutSingleChoice);
					textQuestionCount.setTextColor(Color.WHITE);
					textQuestionCount.setTextSize(20);
					textQuestionCount.setText("顺序练习    ("+(index+1)+"/"+questionCount+")");//显示题目数量
					textQuestion=(TextView) layoutSingleChoice.findViewById(R.id.id_questionDescription);
					textQuestion.setText(questionDescription.get(index));
					textQuestion.setTextColor(Color.WHITE);
					textQuestion.setTextSize(20);
					RadioGroup rgp=(RadioGroup) layoutSingleChoice.findViewById(R.id.id_sigleRG);
					rbA=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
					rbB=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
					rbC=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
					rbD=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
					rbE=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
					rbF=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
					rbG=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
					rbH=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);
					// Same true/false test as the other paths: both C and D must be the "空"
					// marker.
					if("空".equals(option_c.get(index))  && "空".equals(  option_d.get(index))){
						setRadioButtonVisibility(2, index);//设置RadioButton只可见2个
					}else{
						setRadioButtonVisibility(4, index);//设置RadioButton只可见4个
					}
					if(!"空".equals(photo.get(index))){//如果照片名称不为空,修改问题照片
						Bitmap btm=getImageFromAssetsFile("photo/question/"+photo.get(index));
						imgView.setImageBitmap(btm);
					}
					else{//如果照片名称为空，则不设置问题照片
						imgView.setImageBitmap(null);
					}
					// Same answer check as the next handler; each branch uses index as it stands
					// when the choice is made.
					rgp.setOnCheckedChangeListener(new OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							if(checkedId == rbA.getId()){
								if(!"a".equals(answer.get(index))){
									showExplainView(index);
									
									ContentValues values=new ContentValues();
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbB.getId()){
								if(!"b".equals(answer.get(index))){
									showExplainView(index);
									
									ContentValues values=new ContentValues();
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbC.getId()){
								if(!"c".equals(answer.get(index))){
									showExplainView(index);
									
									ContentValues values=new ContentValues();
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbD.getId()){
								if(!"d".equals(answer.get(index))){
									showExplainView(index);
									
									ContentValues values=new ContentValues();
									values.put("is_wrong", 1);
									sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
								}
							}
							
							if(checkedId == rbE.getId()){
								
							}
							if(checkedId == rbF.getId()){
								
							}
							if(checkedId == rbG.getId()){
								
							}
							if(checkedId == rbH.getId()){
								
							}
						}
					});
				}
			}
		});
		
		btnJump = (Button) findViewById(R.id.id_btnSequenceJump);
		btnJump.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				jumpDialog();//弹出跳转对话框
			}
		});
		
		btnExplain = (Button) findViewById(R.id.id_btnSequenceExplain);
		// Toggles the popup: a showing popup is dismissed, otherwise the explanation for the
		// current index is shown.
		btnExplain.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(pop!=null && pop.isShowing()){
					pop.dismiss();
				}
				else
				{
					showExplainView(index);//显示解析内容
				}
			}
		});
		
		// Binds the first layout's buttons and listener the same way the navigation handlers do
		// for later questions; index is still 0 here.
		RadioGroup rgp=(RadioGroup) layoutSingleChoice.findViewById(R.id.id_sigleRG);
		rbA=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
		rbB=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
		rbC=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
		rbD=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
		rbE=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
		rbF=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
		rbG=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
		rbH=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);
		if("空".equals(option_c.get(index))  && "空".equals(  option_d.get(index))){
			setRadioButtonVisibility(2, index);//设置RadioButton只可见2个
		}else{
			setRadioButtonVisibility(4, index);//设置RadioButton只可见4个
		}
		
		// Answer check for the first question; it behaves the same as the listeners attached on
		// navigation.
		rgp.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == rbA.getId()){
					if(!"a".equals(answer.get(index))){
						showExplainView(index);

						ContentValues values=new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
					}
					
				}
				if(checkedId == rbB.getId()){
					if(!"b".equals(answer.get(index))){
						showExplainView(index);
						
						ContentValues values=new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
					}
				}
				if(checkedId == rbC.getId()){
					if(!"c".equals(answer.get(index))){
						showExplainView(index);
						
						ContentValues values=new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
					}
				}
				if(checkedId == rbD.getId()){
					if(!"d".equals(answer.get(index))){
						showExplainView(index);
						
						ContentValues values=new ContentValues();
						values.put("is_wrong", 1);
						sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
					}
				}
				if(checkedId == rbE.getId()){
					
				}
				if(checkedId == rbF.getId()){
					
				}
				if(checkedId == rbG.getId()){
					
				}
				if(checkedId == rbH.getId()){
					
				}
			}
		});
	}
	
	/*
	功能：根据选项个数，设置radioButton可否显示
	参数：answerCount-Integer类型，显示radioButton个数，2-4；index-Integer类型，Question下标
	*/
	private void setRadioButtonVisibility(int answerCount,int index){
		// Callers here pass only 2 or 4. Case 2 gives A and B fixed true/false labels and ignores
		// the option lists. Case 4 prefixes each option with its letter, for example "A. " plus
		// the text. Case 3 leaves isSelect unchanged, and any other count changes nothing.
		switch(answerCount){
			case 2:
				rbA.setVisibility(View.VISIBLE);
				rbA.setText("正确");
				rbA.setTextColor(Color.WHITE);
				rbA.setTextSize(20);
				rbB.setVisibility(View.VISIBLE);
				rbB.setText("错误");
				rbB.setTextColor(Color.WHITE);
				rbB.setTextSize(20);
				rbC.setVisibility(View.GONE);
				rbD.setVisibility(View.GONE);
				rbE.setVisibility(View.GONE);
				rbF.setVisibility(View.GONE);
				rbG.setVisibility(View.GONE);
				rbH.setVisibility(View.GONE);
				// Marks a true/false question, so showExplainView prints the answer as a word
				// instead of a letter.
				isSelect=false;
				break;
			case 3:
				rbA.setVisibility(View.VISIBLE);
				rbA.setText("A. "+option_a.get(index));
				rbA.setTextColor(Color.WHITE);
				rbA.setTextSize(20);
				rbB.setVisibility(View.VISIBLE);
				rbB.setText("B. "+option_b.get(index));
				rbB.setTextColor(Color.WHITE);
				rbB.setTextSize(20);
				rbC.setVisibility(View.VISIBLE);
				rbC.setText("C. "+option_c.get(index));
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
				rbA.setText("A. "+option_a.get(index));
				rbA.setTextColor(Color.WHITE);
				rbA.setTextSize(20);
				rbB.setVisibility(View.VISIBLE);
				rbB.setText("B. "+option_b.get(index));
				rbB.setTextColor(Color.WHITE);
				rbB.setTextSize(20);
				rbC.setVisibility(View.VISIBLE);
				rbC.setText("C. "+option_c.get(index));
				rbC.setTextColor(Color.WHITE);
				rbC.setTextSize(20);
				rbD.setVisibility(View.VISIBLE);
				rbD.setText("D. "+option_d.get(index));
				rbD.setTextColor(Color.WHITE);
				rbD.setTextSize(20);
				rbE.setVisibility(View.GONE);
				rbF.setVisibility(View.GONE);
				rbG.setVisibility(View.GONE);
				rbH.setVisibility(View.GONE);
				// Marks a lettered question, so the explanation prints the stored answer letter as
				// it is.
				isSelect=true;
				break;
			default:
				break;
		}
	}
	
	/*
	功能：显示解析对话框
	参数：index-Integer类型，Question下标
	*/
	private  void showExplainView(int index){
		//显示解析的view
		View layout = getLayoutInflater().inflate(R.layout.explain_layout,
				null);
		// The popup spans the full display width and height and is anchored at the bottom; every
		// call creates a new popup and overwrites the reference in pop.
		pop = new PopupWindow(layout, getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		
		TextView explainText=(TextView) layout.findViewById(R.id.id_textExplain);
		//设置字体大小
		if(CyberMainActivity.width > 720){
			explainText.setTextSize(20);
		}else if(CyberMainActivity.width >  320 && CyberMainActivity.width <= 480){
			explainText.setTextSize(17);
		}else if(CyberMainActivity.width <= 720 && CyberMainActivity.width >  480){
			explainText.setTextSize(20);
		}else if(CyberMainActivity.width <= 320){
			explainText.setTextSize(15);
		}
		
		// For four-option questions the stored letter is shown. For true/false questions, "a" and
		// "b" become the two words used on the buttons, and any other answer leaves the text
		// unset.
		if(isSelect){
			explainText.setText("正确答案："+answer.get(index)+";"+explain.get(index));//显示解析内容
		}
		else{
			if("a".equals(answer.get(index))){
				explainText.setText("正确答案："+"正确"+";"+explain.get(index));//显示解析内容
			}
			else if("b".equals(answer.get(index))){
				explainText.setText("正确答案："+"错误"+";"+explain.get(index));//显示解析内容
			}
		}
	}
	
	/*
	功能：处理返回键，关闭解析窗口或数据库
	参数：keyCode-Integer类型，键码值；event-对象，事件
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//如果是返回键，关闭Activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns before calling super, so this Back press only closes the popup and the
			// activity stays on screen.
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				return false;
			}
			// The database is closed here on Back, and otherwise in onDestroy. The activity is then closed by the
			// default handling in super.
			if(sqLiteDatabase.isOpen()){
				sqLiteDatabase.close();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	功能：获取assets文件夹中的文件，读出图片
	参数：fileName-字符串，文件名称(路径)
	*/
	private Bitmap getImageFromAssetsFile(String fileName)
	{
	    // Returns null when the asset cannot be opened, after printing the stack trace.
	    // decodeStream also gives null for data it cannot decode.
	    Bitmap image = null;
	    AssetManager am = getResources().getAssets();
	    try
	    {
	        InputStream is = am.open(fileName);
	        image = BitmapFactory.decodeStream(is);
	        is.close();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }

	    return image;

	}
	
	/*
	功能：弹出输入框，用户输入题号
	*/
	private void jumpDialog(){
		// Builds the dialog content in code: a number field on top and a hint below giving the
		// valid range, such as "1-25".
		LinearLayout linearChapter = new LinearLayout(SequenceExerciseActivity.this);
		linearChapter.setOrientation(LinearLayout.VERTICAL);
		final EditText editInput=new EditText(SequenceExerciseActivity.this);
		editInput.setTextColor(Color.BLACK);
		editInput.setTextSize(20);
		TextView textNotice=new TextView(SequenceExerciseActivity.this);
		textNotice.setText("填写范围:1-"+questionCount);//设置填写范围，与问题数量关联
		textNotice.setTextColor(Color.WHITE);
		textNotice.setTextSize(20);
		linearChapter.addView(editInput,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linearChapter.addView(textNotice,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		Builder build=new Builder(SequenceExerciseActivity.this);
		build.setTitle("跳转到");
		build.setView(linearChapter);
		build.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{		
			@Override
			public void onClick(DialogInterface dialog, int which) {
					try{
						// Input is one-based, so "3" becomes index 2. Empty or non-numeric input
						// makes parseInt throw, and the catch below shows the same toast as an
						// out-of-range number.
						int inputInt = Integer.parseInt(editInput.getText().toString());
						if(inputInt <= questionCount && inputInt >= 1){
							index=inputInt-1;//将输入的题号进行操作，得到相应的下标
							// Rebuilds the chosen question exactly as the next and previous
							// handlers do: new layout, counter text, rebound buttons, option
							// display, image and answer listener.
							View layoutSingleChoice = getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
							linear.removeAllViews();
							linear.addView(layoutSingleChoice);
							textQuestionCount.setTextColor(Color.WHITE);
							textQuestionCount.setTextSize(20);
							textQuestionCount.setText("顺序练习    ("+(index+1)+"/"+questionCount+")");//显示题目数量
							textQuestion=(TextView) layoutSingleChoice.findViewById(R.id.id_questionDescription);
							textQuestion.setText(questionDescription.get(index));
							textQuestion.setTextColor(Color.WHITE);
							textQuestion.setTextSize(20);
							RadioGroup rgp=(RadioGroup) layoutSingleChoice.findViewById(R.id.id_sigleRG);
							rbA=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
							rbB=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
							rbC=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
							rbD=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
							rbE=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
							rbF=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
							rbG=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
							rbH=(RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);
							if("空".equals(option_c.get(index))  && "空".equals(  option_d.get(index))){
								setRadioButtonVisibility(2, index);//设置RadioButton只可见2个
							}else{
								setRadioButtonVisibility(4, index);//设置RadioButton只可见4个
							}
							if(!"空".equals(photo.get(index))){//如果照片名称不为空,修改问题照片
								Bitmap btm=getImageFromAssetsFile("photo/question/"+photo.get(index));
								imgView.setImageBitmap(btm);
							}
							else{//如果照片名称为空，则不设置问题照片
								imgView.setImageBitmap(null);
							}
							// Same answer check as the other paths; a wrong choice among A-D shows
							// the explanation and sets is_wrong for the current _id.
							rgp.setOnCheckedChangeListener(new OnCheckedChangeListener()
							{

								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									if(checkedId == rbA.getId()){
										if(!"a".equals(answer.get(index))){
											showExplainView(index);
											
											ContentValues values=new ContentValues();
											values.put("is_wrong", 1);
											sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
										}										
									}
									if(checkedId == rbB.getId()){
										if(!"b".equals(answer.get(index))){
											showExplainView(index);
											
											ContentValues values=new ContentValues();
											values.put("is_wrong", 1);
											sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
										}
									}
									if(checkedId == rbC.getId()){
										if(!"c".equals(answer.get(index))){
											showExplainView(index);
											
											ContentValues values=new ContentValues();
											values.put("is_wrong", 1);
											sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
										}
									}
									if(checkedId == rbD.getId()){
										if(!"d".equals(answer.get(index))){
											showExplainView(index);
											
											ContentValues values=new ContentValues();
											values.put("is_wrong", 1);
											sqLiteDatabase.update("questions", values, "_id=?", new String[]{_id.get(index)});
										}
									}
									if(checkedId == rbE.getId()){}
									if(checkedId == rbF.getId()){}
									if(checkedId == rbG.getId()){}
									if(checkedId == rbH.getId()){}
								}
							});
						}
						else{
							Toast.makeText(getApplicationContext(), "请正确输入题号", Toast.LENGTH_SHORT).show();
						}
					}
					catch(Exception ex){
						Toast.makeText(getApplicationContext(), "请正确输入题号", Toast.LENGTH_SHORT).show();
					}
			}
		});
		// Cancel only closes the dialog; index and the shown question stay as they were.
		build.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});			
		build.create().show();
	}
	
	
	/*
	功能：避免旋转屏幕，造成数据丢失，在onSaveInstanceState中保存数据
	*/
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the shared data through SaveAndReadAllPublicData, plus the raw records under the
		// same key the intent uses.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("question_all", question);
		super.onSaveInstanceState(outState);
	}
	
	/*
	功能：避免旋转屏幕，造成数据丢失，在onRestoreInstanceState中读取数据
	*/
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		// Android calls this after onCreate, so only the raw record list is replaced here; the
		// per-field lists keep what onCreate parsed.
		question=savedInstanceState.getStringArrayList("question_all");
	}
	
	/*
	功能：友盟的onResume方法
	*/
	@Override
	public void onResume() {
	    super.onResume();
	    // Reports the resume to MobclickAgent; it is paired with the onPause call below.
	    MobclickAgent.onResume(this);
	}
	
	/*
	功能：友盟的onPause方法
	*/
	@Override
	public void onPause() {
	    super.onPause();
	    // Reports the pause to MobclickAgent, matching the onResume call above.
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters from the shared activity list and closes the database unless Back already
		// did; the isOpen check avoids a second close.
		StaticValue.activityList.remove(this);
		if(sqLiteDatabase.isOpen()){
			sqLiteDatabase.close();
		}
		super.onDestroy();
	}
	
	/*
	功能：继承自View类，用来画布背景
	*/
	class MyView extends View {
		/**
		 * Decodes the drawable once into bitmap1 and records its size in w and h, which onDraw
		 * needs for tiling.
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
			// 获得int颜色数组pixels
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws whole tiles only, with rows = heightPixels / h and columns = widthPixels / w
			// by integer division. For example, a 1080-pixel-wide screen with a 100-pixel tile
			// gets 10 columns, and the last 80 pixels stay bare.
			for (int m = 0; m < dm.heightPixels / h; m++) {
				for (int n = 0; n < dm.widthPixels / w; n++) {
					canvas.drawBitmap(bitmap1, n * w, m * h, null);
				}
			}
		}
	}
}
