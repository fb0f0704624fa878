/*
 * Shows one student's record, which arrives as extras on the launching Intent. onCreate reads nine
 * strings into fields, binds the paired views through setupView, derives the sex from the ID
 * number, gives all twenty views an 18 text size, and then copies the values in. The activity adds
 * itself to the shared StaticValue.activityList on create and removes itself on destroy, so the
 * list holds it only while it is alive. Pressing Back also starts BarCodeTestActivity.
 */
package com.talrolor.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import org.talrolor.help.StaticValue;
import org.talrolor.project.R;

public class ShowStudentMessageActivity extends Activity{
	/**
	 * Raw values from the extras; a key missing from the bundle leaves its field null.
	 */
	private String studentNo,studentName,subject1,subject2,subject3,studentIDCard,studentCarNo,studentSchoolName,printTime;
	/**
	 * Views that receive the values; the fields with a trailing 1 below are their paired views,
	 * which this class only resizes and never fills.
	 */
	private TextView textStudentNo,textStudentName,textSubject1,textSubject2,textSubject3,textStudentIDCard,textCarNo,textSchoolName,textStudentSex,textPrintTime;
	private TextView textStudentNo1,textStudentName1,textSubject11,textSubject21,textSubject31,textStudentIDCard1,textCarNo1,textSchoolName1,textStudentSex1,textPrintTime1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);//将需要在关闭程序时销毁的activity加到list中
		setContentView(R.layout.information_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定为竖屏，不可以旋转屏幕
		//获取传递过来的学员信息
		Bundle bundle = ShowStudentMessageActivity.this.getIntent().getExtras();
		// The launching Intent must carry extras: with none, bundle is null and this first
		// getString throws, ending onCreate.
		studentNo = bundle.getString("studentNo");//学员编号
		studentName = bundle.getString("studentName");//学员姓名
		subject1 = bundle.getString("subject1");//一科课时
		subject2 = bundle.getString("subject2");//二科课时
		subject3 = bundle.getString("subject3");//三科课时
		studentIDCard = bundle.getString("studentIDCard");//身份证号
		studentCarNo = bundle.getString("studentCarNo");//需报考的车型代码
		studentSchoolName = bundle.getString("studentSchoolName");//驾校名
		printTime = bundle.getString("printTime");//打印时间
		// Must run before any view is touched below, since until then every TextView field is
		// null.
		setupView();//初始化控件
		try{
			// A null ID number makes length() throw into the outer catch and shows the toast; a
			// number shorter than 18 characters leaves the sex view blank.
			if(studentIDCard.length()>=18){
		    	try{
		    		//根据身份证号倒数第二位判断学生性别
		    		if(Double.parseDouble(studentIDCard.substring(16,17))%2==0){
		    			// substring(16,17) takes the 17th character, the second to last of an
		    			// 18-character number: a number ending in "37" gives 3, which is odd, so
		    			// "男"; one ending in "4X" gives 4, which is even, so "女".
		    			textStudentSex.setText("女");
		    		}else{
		    			textStudentSex.setText("男");
		    		}
		    	}catch (Exception e) {
		    		// A non-digit in that position makes parseDouble throw; it is only printed,
		    		// and the sex view stays blank.
		    		e.printStackTrace();
				}
		    	
		    }
		}catch (Exception e) {
			Toast.makeText(ShowStudentMessageActivity.this, "获取身份信息有误", Toast.LENGTH_LONG).show();
		}
		//初始化控件的字体大小
		textStudentName1.setTextSize(18);
		// setTextSize(float) takes scaled pixels, so all twenty views follow the user's font
		// scale.
		textStudentName.setTextSize(18);
		textStudentNo1.setTextSize(18);
		textStudentNo.setTextSize(18);
		textSchoolName1.setTextSize(18);
		textSchoolName.setTextSize(18);
		textStudentIDCard1.setTextSize(18);
		textStudentIDCard.setTextSize(18);
		textCarNo1.setTextSize(18);
		textCarNo.setTextSize(18);
		textPrintTime1.setTextSize(18);
		textPrintTime.setTextSize(18);
		textStudentSex1.setTextSize(18);
		textStudentSex.setTextSize(18);
		textSubject11.setTextSize(18);
		textSubject1.setTextSize(18);
		textSubject21.setTextSize(18);
		textSubject2.setTextSize(18);
		textSubject31.setTextSize(18);
		textSubject3.setTextSize(18);
		//加载数据进各个textView当中
		textStudentNo.setText(studentNo);
		textStudentName.setText(studentName);
		textStudentIDCard.setText(studentIDCard);
		textCarNo.setText(studentCarNo);
		textSchoolName.setText(studentSchoolName);
		textPrintTime.setText(printTime);
		textSubject1.setText(subject1);
		textSubject2.setText(subject2);
		textSubject3.setText(subject3);
	}
	/**
	 * Works only after setContentView, because findViewById looks in the current layout; an id
	 * missing from information_layout yields null, and the later setTextSize calls then throw.
	 */
	private void setupView(){
		//学员编号textView
		textStudentNo1 = (TextView)findViewById(R.id.id_textStudentNo1);
		textStudentNo = (TextView)findViewById(R.id.id_textStudentNo);
		//学员姓名textView
		textStudentName1= (TextView)findViewById(R.id.id_textStudentName1);
		textStudentName = (TextView)findViewById(R.id.id_textStudentName);
		//身份证号textView
		textStudentIDCard1 = (TextView)findViewById(R.id.id_textStudentIDCard1);
		textStudentIDCard= (TextView)findViewById(R.id.id_textStudentIDCard);
		//培训性别textView
		textStudentSex1= (TextView)findViewById(R.id.id_textStudentSex1);
		textStudentSex = (TextView)findViewById(R.id.id_textStudentSex);
		//报考车型textview
		textCarNo1= (TextView)findViewById(R.id.id_textCarNo1);
		textCarNo = (TextView)findViewById(R.id.id_textCarNo);
		//驾校名textView
		textSchoolName1= (TextView)findViewById(R.id.id_textSchoolName1);
		textSchoolName= (TextView)findViewById(R.id.id_textSchoolName);
		//打印时间textView
		textPrintTime1= (TextView)findViewById(R.id.id_textPrintTime1);
		textPrintTime= (TextView)findViewById(R.id.id_textPrintTime);
		//一科课时textView
		textSubject11= (TextView)findViewById(R.id.id_textSubject11);
		textSubject1= (TextView)findViewById(R.id.id_textSubject1);
		//二科课时textView
		textSubject21= (TextView)findViewById(R.id.id_textSubject21);
		textSubject2= (TextView)findViewById(R.id.id_textSubject2);
		//三科课时textView
		textSubject31= (TextView)findViewById(R.id.id_textSubject31);
		textSubject3= (TextView)findViewById(R.id.id_textSubject3);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// With CLEAR_TOP, an existing BarCodeTestActivity in the task is brought forward and the
		// activities above it are finished; super.onKeyDown then also handles Back for this
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(ShowStudentMessageActivity.this, BarCodeTestActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
		
	}

	@Override
	protected void onDestroy() {
		// Dropping the reference before super keeps the shared list from holding a destroyed
		// activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
