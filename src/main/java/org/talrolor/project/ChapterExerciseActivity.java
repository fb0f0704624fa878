/*
 * Shows a chapter's practice questions one at a time and marks a question as wrong in a SQLite
 * database when the user picks a wrong option. The launching intent carries each question as one
 * "##"-delimited record, which onCreate splits into parallel lists read by position. The next,
 * previous and jump controls all rebuild the single-choice view the same way: inflate a fresh
 * layout, rebind the radio button fields, call setRadioButtonVisibility, refresh the picture and
 * attach a listener. A wrong choice opens the explanation popup and sets is_wrong to 1 on the
 * matching questions row. The listeners, popup and dialog share index, the radio button fields,
 * pop and isSelect, and read them when they run rather than when they are created.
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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 
 * 章节练习的类，答错的题会被标记为错题
 * 
 *
 */
public class ChapterExerciseActivity extends Activity
{
	/**
	 * Opened in onCreate and used by every answer listener to write is_wrong; the back image, the
	 * back key and onDestroy each close it only if isOpen() is still true.
	 */
	private SQLiteDatabase sqLiteDatabase;
	
	//单选内容
	private TextView textQuestion;
	/**
	 * Reassigned each time a question view is inflated; listeners read these fields when an event
	 * fires, so they compare against the buttons of the view then on screen.
	 */
	private RadioButton rbA;
	private RadioButton rbB;
	private RadioButton rbC;
	private RadioButton rbD;
	private RadioButton rbE;
	private RadioButton rbF;
	private RadioButton rbG;
	private RadioButton rbH;
	
	/**
	 * Header that shows the chapter name and the 1-based position, for example "(3/10)".
	 */
	private TextView textQuestionCount;
	private Button btnNext;
	private Button btnUp;
	private Button btnJump;
	private Button btnExplain;
	private PopupWindow pop;
	
	private LinearLayout  linear;
	private ImageView  imgView;
	
	/**
	 * Raw records from the intent; the lists below hold one field of each record at the same
	 * position, so entry i of every list belongs to question i.
	 */
	private ArrayList<String>  question=new ArrayList<String>();
	private ArrayList<String>  questionDescription=new ArrayList<String>();
	private ArrayList<String>  photo=new ArrayList<String>();
	private ArrayList<String>  option_a=new ArrayList<String>();
	private ArrayList<String>  option_b=new ArrayList<String>();
	private ArrayList<String>  option_c=new ArrayList<String>();
	private ArrayList<String>  option_d=new ArrayList<String>();
	private ArrayList<String>  answer=new ArrayList<String>();
	private ArrayList<String>  explain=new ArrayList<String>();
	/**
	 * Row key taken from the ninth record field and pasted as text into the update's where clause.
	 */
	private ArrayList<String>  _id=new ArrayList<String>();
	private String chapterName="";
	
	/**
	 * Taken from the intent rather than from question.size(), and used as the bound for the next
	 * and previous buttons and the jump range.
	 */
	private int questionCount=0;
	/**
	 * Zero-based position of the question on screen; listeners created earlier read the current
	 * value, not the one at creation.
	 */
	private int index; //题的下标
	private DisplayMetrics dm;
	/**
	 * bitmap1, w and h are set by the MyView constructor and read by its onDraw to tile the
	 * background.
	 */
	private Bitmap bitmap1;
	private int w,h;// 瓷砖宽度、高度
	/**
	 * True after the four-option layout, false after the true/false layout; showExplainView uses
	 * it to choose how the right answer is worded.
	 */
	private boolean isSelect=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Registered here and removed in onDestroy.
		StaticValue.activityList.add(this);
		
		// Opens, or creates, the question database at a fixed path on external storage. In this
		// class the connection is closed from the back image, the back key and onDestroy.
		sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/CyberIDT/tiku.db", null);
		
		//初始化 Android WallPaper
		dm = new DisplayMetrics();
		// Screen size in pixels; MyView.onDraw divides it by the tile size to know how many tiles
		// to draw.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView myView = new MyView(this);
		View view=this.getLayoutInflater().inflate(R.layout.chapterexercise_layout, null);
		LinearLayout llayout=(LinearLayout)view.findViewById(R.id.id_QuestionLinear);
		// -2 is WRAP_CONTENT for both width and height.
		llayout.addView(myView, -2, -2);		
		this.setContentView(view);
		
		//竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		ImageView imageBack=(ImageView)this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				// onDestroy checks isOpen() before closing, so closing here does not lead to a
				// second close.
				if(sqLiteDatabase.isOpen())
					sqLiteDatabase.close();
				finish();
			}
		});
		
		//版本显示
		TextView textBanben=(TextView)this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		imgView=(ImageView)this.findViewById(R.id.id_imgChapter);
		
		Bundle bundle= getIntent().getExtras();
		question=bundle.getStringArrayList("question");
		chapterName=bundle.getString("chapterName");
		questionCount=bundle.getInt("questionCount");
		// Fields by position are description, photo file, options a to d, answer letter,
		// explanation and _id. For "Q##空##x##y##空##空##a##why##12" the photo is "空" (no image),
		// options c and d are "空" (true/false layout), the answer is "a" and the row id is "12".
		// Because String.split drops trailing empty strings, a record whose last fields are empty
		// yields fewer entries, and reading a missing position throws.
		for(int i=0;i<question.size();i++)
		{
			questionDescription.add(question.get(i).split("##")[0]);
			photo.add(question.get(i).split("##")[1]);
			option_a.add(question.get(i).split("##")[2]);
			option_b.add(question.get(i).split("##")[3]);
			option_c.add(question.get(i).split("##")[4]);
			option_d.add(question.get(i).split("##")[5]);
			answer.add(question.get(i).split("##")[6]);
			explain.add(question.get(i).split("##")[7]);
			_id.add(question.get(i).split("##")[8]);
		}
		
		// The first question is drawn directly here, not through the next-button code.
		index=0;

		// "空" marks a question without a picture; other values are file names under the assets
		// folder photo/question/.
		if(!"空".equals(photo.get(index)))  //插入图片
		{
			Bitmap btm=this.getImageFromAssetsFile("photo/question/"+photo.get(index));
			imgView.setImageBitmap(btm);	
		}
		else
			imgView.setImageBitmap(null);
		
		// This container holds exactly one question view at a time; every navigation path removes
		// all children before adding the new view.
		linear=(LinearLayout)findViewById(R.id.id_chapterlinear);			
		View view1=this.getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
		linear.addView(view1);	
		
		//题号的显示
		textQuestionCount=(TextView)this.findViewById(R.id.id_questionCount);
		textQuestionCount.setText("章节练习"+"   "+chapterName+" (1"+"/"+questionCount+")");
		textQuestionCount.setTextColor(Color.WHITE);
		textQuestionCount.setTextSize(20);
		//单选内容
		textQuestion=(TextView)view1.findViewById(R.id.id_questionDescription);
		textQuestion.setText(questionDescription.get(0));
		textQuestion.setTextColor(Color.WHITE);
		textQuestion.setTextSize(20);
		
		btnNext=(Button)this.findViewById(R.id.id_btnNextQuestion);
		btnNext.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Past the end the index is clamped back to the last question, which is then
				// rebuilt. With questionCount 5 and index 4, index becomes 5, the toast shows,
				// index returns to 4 and question 5 is drawn again with no option checked.
				index++;
				if(index>=questionCount)
				{
					Toast.makeText(ChapterExerciseActivity.this, "已经是最后一题", Toast.LENGTH_SHORT).show();
					index=questionCount-1;
				}
				if(index<questionCount)
				{
					// A freshly inflated view starts with no option checked, so the previous
					// question's choice does not carry over.
					View view=getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
					linear.removeAllViews();
					linear.addView(view);							
					//题号的显示
					textQuestionCount.setTextColor(Color.WHITE);
					textQuestionCount.setTextSize(20);
					textQuestionCount.setText("章节练习"+"   "+chapterName+" ("+(index+1)+"/"+questionCount+")");
					//单选内容
					textQuestion=(TextView)view.findViewById(R.id.id_questionDescription);
					textQuestion.setText(questionDescription.get(index));
					textQuestion.setTextColor(Color.WHITE);
					textQuestion.setTextSize(20);
					RadioGroup  rgp=(RadioGroup)view.findViewById(R.id.id_sigleRG);
					// Rebinding must come before setRadioButtonVisibility, which writes labels
					// into whatever buttons these fields hold.
					rbA=(RadioButton)view.findViewById(R.id.id_rbA);
					rbB=(RadioButton)view.findViewById(R.id.id_rbB);
					rbC=(RadioButton)view.findViewById(R.id.id_rbC);
					rbD=(RadioButton)view.findViewById(R.id.id_rbD);
					rbE=(RadioButton)view.findViewById(R.id.id_rbE);
					rbF=(RadioButton)view.findViewById(R.id.id_rbF);
					rbG=(RadioButton)view.findViewById(R.id.id_rbG);
					rbH=(RadioButton)view.findViewById(R.id.id_rbH);
					
					// Only when both c and d are "空" is the question treated as true/false; if
					// just d is "空", four buttons are shown and D reads "D. 空".
					if("空".equals(option_c.get(index))&&
						"空".equals(option_d.get(index)))
						setRadioButtonVisibility(2,index);
					else
						setRadioButtonVisibility(4,index);
					
					if(!"空".equals(photo.get(index)))  //插入图片
					{
						Bitmap btm=getImageFromAssetsFile("photo/question/"+photo.get(index));
						imgView.setImageBitmap(btm);	
					}
					else
						imgView.setImageBitmap(null);
					
					// Fires when the checked option changes; a correct pick does nothing, a wrong
					// one opens the explanation and marks the row. Answers are compared with
					// lowercase "a" to "d", and in true/false questions rbA stands for 正确 and rbB
					// for 错误, so answer "a" means true.
					rgp.setOnCheckedChangeListener(new OnCheckedChangeListener()
					{						
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) 
						{
							if (checkedId == rbA.getId() && !"a".equals(answer.get(index)))//说明此题做错了，需要弹出解释窗口
							{
								showExplainView(index);
								//修改此题做错了，设置0变为1
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								// Only ever sets is_wrong to 1; answering the same question
								// correctly later does not reset it.
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}
							if (checkedId == rbB.getId() && !"b".equals(answer.get(index)))
							{
								showExplainView(index);
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}
							if (checkedId == rbC.getId() && !"c".equals(answer.get(index)))
							{
								showExplainView(index);
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}
							
							if (checkedId == rbD.getId() && !"d".equals(answer.get(index)))
							{
								showExplainView(index);
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}	
							rbE.getId();
							rbF.getId();
							rbG.getId();
							rbH.getId();
						}
					});	
				}
			}
		});
		
		btnUp=(Button)this.findViewById(R.id.id_btnUpQuestion);
		btnUp.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Before the first question the index is clamped to 0 and question 1 is rebuilt
				// with a toast.
				index--;
				if(index<0)
				{
					Toast.makeText(ChapterExerciseActivity.this, "已经是第一题", Toast.LENGTH_SHORT).show();
					index=0;
				}
				if(index>=0)
				{
					View view=getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
					linear.removeAllViews();
					linear.addView(view);
					
					//题号的显示
					textQuestionCount.setTextColor(Color.WHITE);
					textQuestionCount.setTextSize(20);
					textQuestionCount.setText("章节练习"+"   "+chapterName+" ("+(index+1)+"/"+questionCount+")");					
					
					//单选内容
					textQuestion=(TextView)view.findViewById(R.id.id_questionDescription);
					textQuestion.setText(questionDescription.get(index));
					textQuestion.setTextColor(Color.WHITE);
					textQuestion.setTextSize(20);
					RadioGroup  rgp=(RadioGroup)view.findViewById(R.id.id_sigleRG);
					rbA=(RadioButton)view.findViewById(R.id.id_rbA);
					rbB=(RadioButton)view.findViewById(R.id.id_rbB);
					rbC=(RadioButton)view.findViewById(R.id.id_rbC);
					rbD=(RadioButton)view.findViewById(R.id.id_rbD);
					rbE=(RadioButton)view.findViewById(R.id.id_rbE);
					rbF=(RadioButton)view.findViewById(R.id.id_rbF);
					rbG=(RadioButton)view.findViewById(R.id.id_rbG);
					rbH=(RadioButton)view.findViewById(R.id.id_rbH);
					
					if("空".equals(option_c.get(index))&&
							"空".equals(option_d.get(index)))
							setRadioButtonVisibility(2,index);
						else
							setRadioButtonVisibility(4,index);
					
					if(!"空".equals(photo.get(index)))  //插入图片
					{
						Bitmap btm=getImageFromAssetsFile("photo/question/"+photo.get(index));
						imgView.setImageBitmap(btm);	
					}
					else
						imgView.setImageBitmap(null);
					
					// Same wrong-answer handling as the listener attached by the next button.
					rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() 
					{
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) 
						{
							if (checkedId == rbA.getId() && !"a".equals(answer.get(index)))
							{
								showExplainView(index);	
								//修改此题做错了，设置0变为1
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}
							if (checkedId == rbB.getId() && !"b".equals(answer.get(index)))
							{
								showExplainView(index);	
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}
							if (checkedId == rbC.getId() && !"c".equals(answer.get(index)))
							{
								showExplainView(index);	
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}
							if (checkedId == rbD.getId() && !"d".equals(answer.get(index)))
							{
								showExplainView(index);	
								ContentValues cValues=new ContentValues();
								cValues.put("is_wrong", 1);
								sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
							}	
							rbE.getId();
							rbF.getId();
							rbG.getId();
							rbH.getId();
						}
					});	
				}
			}
		});
		
		btnJump=(Button)this.findViewById(R.id.id_btnChapterJump);
		btnJump.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				jumpDialog();   //跳转到第几题 AlertDailog
			}
		});
		
		btnExplain=(Button)this.findViewById(R.id.id_btnChapterExplain);
		btnExplain.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// The explain button toggles: it closes an open popup, otherwise it shows the
				// explanation for the current question without marking anything.
				if(pop!=null&&pop.isShowing())
					pop.dismiss();
				else
					showExplainView(index);  //弹出解释的PopupWindow
			}
		});		
		
		//单选题目的控件
		RadioGroup  rgp=(RadioGroup)view1.findViewById(R.id.id_sigleRG);
		// The first question's buttons come from view1, which onCreate inflated and added above.
		rbA=(RadioButton)view1.findViewById(R.id.id_rbA);
		rbB=(RadioButton)view1.findViewById(R.id.id_rbB);
		rbC=(RadioButton)view1.findViewById(R.id.id_rbC);
		rbD=(RadioButton)view1.findViewById(R.id.id_rbD);
		rbE=(RadioButton)view1.findViewById(R.id.id_rbE);
		rbF=(RadioButton)view1.findViewById(R.id.id_rbF);
		rbG=(RadioButton)view1.findViewById(R.id.id_rbG);
		rbH=(RadioButton)view1.findViewById(R.id.id_rbH);
		// index is 0 here, so this decides the layout of the first question.
		if("空".equals(option_c.get(index))&&
			"空".equals(option_d.get(index)))
				setRadioButtonVisibility(2,0);	
		else
			setRadioButtonVisibility(4,0);	
		
		// Same wrong-answer handling as the listeners attached by the navigation buttons.
		rgp.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == rbA.getId()&& !"a".equals(answer.get(index)))
				{
					showExplainView(index);
					
					//修改此题做错了，设置0变为1
					ContentValues cValues=new ContentValues();
					cValues.put("is_wrong", 1);
					sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);
				}
				if (checkedId == rbB.getId() && !"b".equals(answer.get(index)))
				{
					showExplainView(index);	
					
					//修改此题做错了，设置0变为1
					ContentValues cValues=new ContentValues();
					cValues.put("is_wrong", 1);
					sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);						
				}
				if (checkedId == rbC.getId() && !"c".equals(answer.get(index)))
				{
					showExplainView(index);	
					
					//修改此题做错了，设置0变为1
					ContentValues cValues=new ContentValues();
					cValues.put("is_wrong", 1);
					sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);						
				}
				if (checkedId == rbD.getId() && !"d".equals(answer.get(index)))
				{
					showExplainView(index);	
					
					//修改此题做错了，设置0变为1
					ContentValues cValues=new ContentValues();
					cValues.put("is_wrong", 1);
					sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);						
				}
				rbE.getId();
				rbF.getId();
				rbG.getId();
				rbH.getId();
			}
		});
	}
	
	/**
	 * answerCount picks the layout and index picks which question's option texts to show; buttons
	 * E to H are hidden in every case.
	 */
	private void setRadioButtonVisibility(int answerCount,int index)
	{
		switch(answerCount)
		{
			case 2:
				rbA.setVisibility(RadioButton.VISIBLE);
				// True/false questions show fixed labels, so option_a and option_b are not
				// displayed.
				rbA.setText("正确");
				rbA.setTextColor(Color.WHITE);
				rbA.setTextSize(20);	
				rbB.setVisibility(RadioButton.VISIBLE);	
				rbB.setText("错误");
				rbB.setTextColor(Color.WHITE);
				rbB.setTextSize(20);	
				rbC.setVisibility(RadioButton.GONE);
				rbD.setVisibility(RadioButton.GONE);
				rbE.setVisibility(RadioButton.GONE);
				rbF.setVisibility(RadioButton.GONE);
				rbG.setVisibility(RadioButton.GONE);
				rbH.setVisibility(RadioButton.GONE);
				// Tells showExplainView to word the answer as 正确 or 错误 instead of a letter.
				isSelect=false;
				break;
				
			case 3:
				rbA.setVisibility(RadioButton.VISIBLE);
			    rbA.setText("A. "+option_a.get(index));
			    rbA.setTextColor(Color.WHITE);
			    rbA.setTextSize(20);	
				rbB.setVisibility(RadioButton.VISIBLE);	
				rbB.setText("B. "+option_b.get(index));
				rbB.setTextColor(Color.WHITE);
				rbB.setTextSize(20);	
				rbC.setVisibility(RadioButton.VISIBLE);
				rbC.setText("C. "+option_c.get(index));
				rbC.setTextColor(Color.WHITE);
				rbC.setTextSize(20);	
				rbD.setVisibility(RadioButton.GONE);
				rbE.setVisibility(RadioButton.GONE);
				rbF.setVisibility(RadioButton.GONE);
				rbG.setVisibility(RadioButton.GONE);
				rbH.setVisibility(RadioButton.GONE);
				break;
				
			case 4:
				rbA.setVisibility(RadioButton.VISIBLE);
				rbA.setText("A. "+option_a.get(index));
				rbA.setTextColor(Color.WHITE);
				rbA.setTextSize(20);	
				rbB.setVisibility(RadioButton.VISIBLE);	
				rbB.setText("B. "+option_b.get(index));
				rbB.setTextColor(Color.WHITE);
				rbB.setTextSize(20);	
				rbC.setVisibility(RadioButton.VISIBLE);
				rbC.setText("C. "+option_c.get(index));
				rbC.setTextColor(Color.WHITE);
				rbC.setTextSize(20);	
				rbD.setVisibility(RadioButton.VISIBLE);
				rbD.setText("D. "+option_d.get(index));
				rbD.setTextColor(Color.WHITE);
				rbD.setTextSize(20);	
				rbE.setVisibility(RadioButton.GONE);
				rbF.setVisibility(RadioButton.GONE);
				rbG.setVisibility(RadioButton.GONE);
				rbH.setVisibility(RadioButton.GONE);
				// Tells showExplainView to print the answer letter as stored.
				isSelect=true;
				break;
		}
	}

	//窗口的解释
	private void showExplainView(int index)
	{
		// Each call creates a new full-display popup anchored at the bottom; pop always points at
		// the latest one, which the back key and the explain button check.
		View view=getLayoutInflater().inflate(R.layout.explain_layout, null);
		pop = new PopupWindow(view,this.getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight());		
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);		
		
		TextView explainText=(TextView)view.findViewById(R.id.id_textExplain);
		// Text size by CyberMainActivity.width: above 480 it is 20, from 321 to 480 it is 17, and
		// 320 or less it is 15. A width of 480 gives 17.
		if(CyberMainActivity.width>720)
			explainText.setTextSize(20);
		else if(CyberMainActivity.width>320&&CyberMainActivity.width<=480)
			explainText.setTextSize(17);
		else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480)
			explainText.setTextSize(20);
		else if(CyberMainActivity.width<=320)
			explainText.setTextSize(15);				
		
		// With four options the text is the answer letter plus the explanation; otherwise "a" maps
		// to 正确 and "b" to 错误, and any other answer leaves the text as inflated.
		if(isSelect)
			explainText.setText("正确答案："+answer.get(index)+";"+explain.get(index));
		else if("a".equals(answer.get(index)))
			explainText.setText("正确答案：正确;"+explain.get(index));
		else if("b".equals(answer.get(index)))
			explainText.setText("正确答案：错误;"+explain.get(index));	
				
	}
	
	//捕获返回键
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Back first closes an open explanation popup and, by returning false without calling
		// super, keeps the activity open; with no popup it closes the database and lets the
		// default handling run.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(pop!=null&&pop.isShowing())
			{
				pop.dismiss();
				return false;
			}			
			else
				if(sqLiteDatabase.isOpen())
					sqLiteDatabase.close();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Background view that tiles the gezi drawable over the screen size captured in dm.
	 */
	class MyView extends View 
	{
		public MyView(Context context) 
		{
			super(context);			
			//读取平铺用的瓷砖图片
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			// The stream is closed once decoding has read it; a failed close is only logged.
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);					
		}
		@Override
		protected void onDraw(Canvas canvas) 
		{
			super.onDraw(canvas);			
			// Tile counts use integer division, so a partial row or column is not drawn. A
			// 1080-pixel width with 100-pixel tiles gives 10 columns and leaves 80 pixels
			// uncovered.
			for (int i = 0; i < dm.heightPixels / h; i++)
			{  //纵轴平铺   浏览整个屏幕		
				for (int j = 0; j < dm.widthPixels / w; j++)
				{   //横轴平铺
					canvas.drawBitmap(bitmap1, j * w, i * h, null);//用参数画图	
				}
			}																																																
		}
	}
	
	//获得Assets下的Bitmap图片
	private Bitmap getImageFromAssetsFile(String fileName)
	{
		// Returns null when the asset cannot be opened or decoded; callers pass the result to
		// setImageBitmap, where null shows no picture.
		Bitmap image = null;
		InputStream is;
		AssetManager am = getResources().getAssets();	
		
		try
		{
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return image;
	}
		
	/**
	 * Asks for a 1-based question number and, when it is in range, rebuilds the question view the
	 * same way the next and previous buttons do.
	 */
	private void jumpDialog()
	{		
		LinearLayout  linearChapter=new LinearLayout(this);
		linearChapter.setOrientation(LinearLayout.VERTICAL);
		final EditText  editInput=new EditText(this);
		editInput.setTextColor(Color.BLACK);
		editInput.setTextSize(20);	
		TextView  textNotice=new TextView(this);
		textNotice.setText("填写范围:"+"1-"+questionCount);
		textNotice.setTextColor(Color.WHITE);
		textNotice.setTextSize(20);	
		linearChapter.addView(editInput, new LinearLayout.LayoutParams(-1, -2));	
		linearChapter.addView(textNotice, new LinearLayout.LayoutParams(-2, -2));	
		
		AlertDialog.Builder build=new AlertDialog.Builder(this);		
		build.setTitle("跳转到");
		build.setView(linearChapter);
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					int inputInt=0;
					// Empty or non-numeric input makes parseInt throw; the catch below shows the
					// same toast as an out-of-range number.
					inputInt=Integer.parseInt(editInput.getText().toString());	
					if(inputInt<=questionCount&&inputInt>=1)
					{
						//把这里的 inputInt 让他等于当前页数 index
						
						index=inputInt-1;
						
						View view=getLayoutInflater().inflate(R.layout.singlechoice_layout, null);
						linear.removeAllViews();
						linear.addView(view);
						textQuestionCount.setTextColor(Color.WHITE);
						textQuestionCount.setTextSize(20);
						//题号的显示
						textQuestionCount.setText("章节练习"+"   "+chapterName+" ("+(index+1)+"/"+questionCount+")");
						//单选内容
						textQuestion=(TextView)view.findViewById(R.id.id_questionDescription);
						textQuestion.setText(questionDescription.get(index));
						textQuestion.setTextColor(Color.WHITE);
						textQuestion.setTextSize(20);
						RadioGroup  rgp=(RadioGroup)view.findViewById(R.id.id_sigleRG);
						rbA=(RadioButton)view.findViewById(R.id.id_rbA);
						rbB=(RadioButton)view.findViewById(R.id.id_rbB);
						rbC=(RadioButton)view.findViewById(R.id.id_rbC);
						rbD=(RadioButton)view.findViewById(R.id.id_rbD);
						rbE=(RadioButton)view.findViewById(R.id.id_rbE);
						rbF=(RadioButton)view.findViewById(R.id.id_rbF);
						rbG=(RadioButton)view.findViewById(R.id.id_rbG);
						rbH=(RadioButton)view.findViewById(R.id.id_rbH);
						
						if("空".equals(option_c.get(index))&&
							"空".equals(option_d.get(index)))
							setRadioButtonVisibility(2,index);
						else
							setRadioButtonVisibility(4,index);
						
						if(!"空".equals(photo.get(index)))  //插入图片
						{
							Bitmap btm=getImageFromAssetsFile("photo/question/"+photo.get(index));
							imgView.setImageBitmap(btm);	
						}
						else
							imgView.setImageBitmap(null);

						// Same wrong-answer handling as the other listeners, now bound to the
						// question chosen in the dialog.
						rgp.setOnCheckedChangeListener(new OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId)
							{
								if (checkedId == rbA.getId()&& !"a".equals(answer.get(index)))
								{
									showExplainView(index);			
									//修改此题做错了，设置0变为1
									ContentValues cValues=new ContentValues();
									cValues.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);								
								}
								if (checkedId == rbB.getId() && !"b".equals(answer.get(index)))
								{
									showExplainView(index);	
									
									//修改此题做错了，设置0变为1
									ContentValues cValues=new ContentValues();
									cValues.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);	
								}
								if (checkedId == rbC.getId() && !"c".equals(answer.get(index)))
								{
									showExplainView(index);	
									
									//修改此题做错了，设置0变为1
									ContentValues cValues=new ContentValues();
									cValues.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);	
								}	
								if (checkedId == rbD.getId() && !"d".equals(answer.get(index)))
								{
									showExplainView(index);		
									
									//修改此题做错了，设置0变为1
									ContentValues cValues=new ContentValues();
									cValues.put("is_wrong", 1);
									sqLiteDatabase.update("questions", cValues, "_id="+_id.get(index), null);	
								}
								rbE.getId();
								rbF.getId();
								rbG.getId();
								rbH.getId();
							}
						});									
					}
					else
						Toast.makeText(getApplicationContext(), "请正确输入题号", Toast.LENGTH_SHORT).show();  //提示输入错误
				} 
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "请正确输入题号", Toast.LENGTH_SHORT).show();  //提示输入错误
				}
			}
		});
		// Cancel only closes the dialog; index and the view stay unchanged.
		build.setNegativeButton("取消", new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});		
		build.create().show();
	}
	
	//保存数据
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// Saved under the same keys onCreate reads from the intent extras; index is not among
		// them.
		outState.putStringArrayList("question", question);
		outState.putString("chapterName", chapterName);
		outState.putInt("questionCount", questionCount);

		new SaveAndReadAllPublicData().saveData(outState); 
		super.onSaveInstanceState(outState);
	}
	
	//读取数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		// Android calls this after onStart, so onCreate has already split the records; these lines
		// reassign only the three fields read here.
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState); 
		question=savedInstanceState.getStringArrayList("question");
		chapterName=savedInstanceState.getString("chapterName");
		questionCount=savedInstanceState.getInt("questionCount");
	}
	
	//分析用户数据
	@Override
	public void onResume() 
	{
		super.onResume();
		// MobclickAgent needs onResume and onPause called as a pair on every activity to time
		// usage sessions.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy()
	{
		// Undoes the registration made in onCreate and closes the database unless the back image
		// or back key already did.
		StaticValue.activityList.remove(this);
		if(sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
		super.onDestroy();
	}

}
