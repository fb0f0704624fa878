/*
 * Shows the exam-rules screen for the chosen vehicle class before a mock exam, drawn over a tiled
 * background. onCreate inflates the layout and inserts a MyView that repeats the gezi drawable
 * across the screen. It then stores the question list from the Intent in the static question_all,
 * sets text sizes by CyberMainActivity.width and fills the class label from StaticValue.carType.
 * Confirm opens ExamActivity and closes this screen; Cancel and the back image only close it. The
 * activity is in StaticValue.activityList from onCreate until onDestroy.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

/**
 * 确定选择的类型时，进行加载考试界面
 * 
 * */
public class BeSureExamActivity extends Activity {
	private TextView textExamCarType1,textExamCarType2,textExamQuestionCount1,textExamQuestionCount2;
	private TextView textExamTime1,textExamTime2,textQualifiedStandard1,textQualifiedStandard2;
	private Button btnBeSure,btnCancel;
	/**
	 * Width and height of the tile bitmap, set in MyView's constructor and used as the step size
	 * in onDraw.
	 */
	private int w,h;
	
	private Bitmap bitmap1;
	/**
	 * Screen metrics that onDraw uses to decide how many tiles fit.
	 */
	private DisplayMetrics dm;
	/**
	 * Public and static, so the question list stays reachable from other classes after this
	 * activity finishes. It is reassigned from the Intent on each create.
	 */
	public static ArrayList<String> question_all=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy.
		StaticValue.activityList.add(this);
		dm = new DisplayMetrics();
		// Metrics must be filled before MyView is created, because its onDraw divides the screen
		// size by the tile size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView myV = new MyView(this);
		View group = getLayoutInflater().inflate(R.layout.besureexam_layout, null);
		LinearLayout linearBeSure = (LinearLayout) group.findViewById(R.id.id_BeSureLinear);
		// The tiled view is added to the inflated layout before setContentView, so it becomes part
		// of the content.
		linearBeSure.addView(myV, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(group);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置屏幕方向
		
	    ImageView imageBack=(ImageView) findViewById(R.id.id_back);//返回按钮
	    imageBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				BeSureExamActivity.this.finish();
			}
	    });
	    TextView textBanben=(TextView) findViewById(R.id.id_banben1);//设置版权所有
		textBanben.setText(ConfigClass.CITYNAME);
		
	    // The caller must supply extras containing question_all, because getExtras() is
	    // dereferenced directly.
	    question_all=this.getIntent().getExtras().getStringArrayList("question_all");//获取题库
     	textExamCarType1=(TextView) findViewById(R.id.id_examCarType1);
		textExamCarType2=(TextView) findViewById(R.id.id_examCarType2);
		textExamQuestionCount1=(TextView) findViewById(R.id.id_examQuestionCount1);//考题数量
		textExamQuestionCount2=(TextView) findViewById(R.id.id_examQuestionCount2);//考题数量
		textExamTime1=(TextView) findViewById(R.id.id_examTime1);//考试时间
		textExamTime2=(TextView) findViewById(R.id.id_examTime2);//考试时间
		textQualifiedStandard1=(TextView) findViewById(R.id.id_QualifiedStandard1);//及格标准
		textQualifiedStandard2=(TextView) findViewById(R.id.id_QualifiedStandard2);//及格标准
		btnBeSure=(Button) findViewById(R.id.id_btnBesure);//确定按钮
		btnCancel=(Button) findViewById(R.id.id_btnCancel);
        // Text size depends on screen width: over 720 or from 481 to 720 gives 20, from 321 to 480
        // gives 17, and 320 or less gives 15. For example, a width of 540 takes the 481-720 branch
        // and gets size 20.
        if(CyberMainActivity.width>720){
    		textExamCarType1.setTextSize(20);
    		textExamCarType2.setTextSize(20);
    		textExamQuestionCount1.setTextSize(20);
    		textExamQuestionCount2.setTextSize(20);
    		textExamTime1.setTextSize(20);
    		textExamTime2.setTextSize(20);
    		textQualifiedStandard1.setTextSize(20);
    		textQualifiedStandard2.setTextSize(20);
    	}else if(CyberMainActivity.width>320&&CyberMainActivity.width<=480){
    		textExamCarType1.setTextSize(17);
    		textExamCarType2.setTextSize(17);
    		textExamQuestionCount1.setTextSize(17);
    		textExamQuestionCount2.setTextSize(17);
    		textExamTime1.setTextSize(17);
    		textExamTime2.setTextSize(17);
    		textQualifiedStandard1.setTextSize(17);
    		textQualifiedStandard2.setTextSize(17);
    	}else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
    		textExamCarType1.setTextSize(20);
    		textExamCarType2.setTextSize(20);
    		textExamQuestionCount1.setTextSize(20);
    		textExamQuestionCount2.setTextSize(20);
    		textExamTime1.setTextSize(20);
    		textExamTime2.setTextSize(20);
    		textQualifiedStandard1.setTextSize(20);
    		textQualifiedStandard2.setTextSize(20);
    	}else if(CyberMainActivity.width<=320){
    		textExamCarType1.setTextSize(15);
    		textExamCarType2.setTextSize(15);
    		textExamQuestionCount1.setTextSize(15);
    		textExamQuestionCount2.setTextSize(15);
    		textExamTime1.setTextSize(15);
    		textExamTime2.setTextSize(15);
    		textQualifiedStandard1.setTextSize(15);
    		textQualifiedStandard2.setTextSize(15);
    	}
        // Only Car, Truck and Bus set the class label; any other value leaves the layout's text
        // unchanged.
        if(StaticValue.carType.equals("Car")){
    		textExamCarType2.setText("小车类\nC1、C2、C3、C4");
    	}else if(StaticValue.carType.equals("Truck")){
    		textExamCarType2.setText("货车类\nA2、B2");
    	}else if(StaticValue.carType.equals("Bus")){
    		textExamCarType2.setText("客车类\nA1、A3、B1");
    	}

	    btnBeSure.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// No extras are put on this Intent, so the question list is passed on only through
				// the static question_all.
				Intent intent=new Intent(BeSureExamActivity.this,ExamActivity.class);
				startActivity(intent);
		        BeSureExamActivity.this.finish();
			}});
	    btnCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				BeSureExamActivity.this.finish();
			}});
	}
	/**
	 * Saves question_all under the same key onCreate reads and passes the Bundle to
	 * SaveAndReadAllPublicData.saveData.
	 */
	protected void onSaveInstanceState(Bundle outState) {
	     outState.putStringArrayList("question_all",question_all);
	     new SaveAndReadAllPublicData().saveData(outState);
	     super.onSaveInstanceState(outState);
    }
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
         super.onRestoreInstanceState(savedInstanceState);
        new SaveAndReadAllPublicData().readData(savedInstanceState);
        question_all=savedInstanceState.getStringArrayList("question_all");
   
   }
   /**
    * Background view that draws the gezi drawable in rows and columns over the screen area.
    */
   class MyView extends View {
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			// The bitmap is decoded once here, and the stream is closed right after; an error
			// while closing is ignored.
			bitmap1 = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { }
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);

		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Only whole tiles are drawn. A 1080x1920 screen with a 100x100 tile gives 19 rows of
			// 10 tiles, and the leftover strips at the right and bottom stay empty.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}

		}
	}
   //友盟使用
   public void onResume(){
	   super.onResume();
	   MobclickAgent.onResume(this);
   }
   public void onPause(){
	   super.onPause();
	   MobclickAgent.onPause(this);
   }

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate before the superclass tears the activity down.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
