/*
 * Shows a coach's profile taken from intent extras and a pie chart of training hours for each of
 * the previous seven days, read from CyberMainActivity.totalHours2, over a background image tiled
 * by MyView. onCreate also rechecks connectivity and writes the shared
 * ConfigClass.isWifiOrGprsConnect flag that other screens read. Text and chart sizes are picked
 * from width buckets of CyberMainActivity.width. The four profile strings are saved and restored
 * along with the shared data from SaveAndReadAllPublicData.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.limc.androidcharts.entity.TitleValueColorEntity;
import cn.limc.androidcharts.view.PieChart;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class TeacherInformationActivity extends Activity {
	private String teacherName;
	private String teacherID;
	private String teacherIdCard;
	private String carType;
	private TextView textTeacherName1;
	private TextView textTeacherName;
	private TextView textTeacherId1;
	private TextView textTeacherId;
	private TextView textTeacherIdCard1;
	private TextView textTeacherIdCard;
	private TextView textCarType1;
	private TextView textCarType;
	private DisplayMetrics dm;
	/**
	 * Set, with w and h, in the MyView constructor and read by its onDraw.
	 */
	private Bitmap bitmap1;
	/** 图片宽度 */
	private int w;
	/** 图片高度 */
	private int h;
	
	private TextView textWeekPeople;
	private TextView textWeekHours;
	private TextView textMonthPeople;
	private TextView textMonthHours;
	private TextView textquarterPeople;
	private TextView textquarterHours;
	
	private TextView textWeekPeople1;
	private TextView textWeekHours1;
	private TextView textMonthPeople1;
	private TextView textMonthHours1;
	private TextView textquarterPeople1;
	private TextView textquarterHours1;
	
	/**
	 * Taken from StaticValue.result when the activity object is constructed, before onCreate.
	 */
	private String gatherInformation;
	
	/**
	 * Value 1 selects the only view teacherChangeLinear builds.
	 */
	private int changeId;
	
	private LinearLayout linearAddView;
	
	public TeacherInformationActivity() {
		changeId = 1;
		gatherInformation = StaticValue.result;		
	}
	
	private void setupViews() {
		textTeacherName1 = (TextView) findViewById(R.id.id_teacherName1);		
		textTeacherName = (TextView) findViewById(R.id.id_teacherName);
		textTeacherId1 = (TextView) findViewById(R.id.id_teacherID1);
		textTeacherId = (TextView) findViewById(R.id.id_teacherID);
		textTeacherIdCard1 = (TextView) findViewById(R.id.id_teacherIDCard1);
		textTeacherIdCard = (TextView) findViewById(R.id.id_teacherIDCard);
		textCarType1 = (TextView) findViewById(R.id.id_teacherCarType1);
		textCarType = (TextView) findViewById(R.id.id_teacherCarType);
		linearAddView = (LinearLayout) findViewById(R.id.id_teacherAddView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		// The result goes into a static flag, so later screens see the state measured here.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netinfo = cm.getActiveNetworkInfo();
    	if( netinfo != null && netinfo.isConnected()){
    		ConfigClass.isWifiOrGprsConnect  = true;
    	}else{
    		Toast.makeText(TeacherInformationActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
    		ConfigClass.isWifiOrGprsConnect  = false;
    	}
    	dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Built before setContentView so the tile bitmap and its size are known before any draw.
		MyView myView = new MyView(this);  
		View layout=getLayoutInflater().inflate(R.layout.teacherinformation_layout, null);
		LinearLayout fr=(LinearLayout) layout.findViewById(R.id.id_linearTeacher);
		fr.addView(myView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);  
		imageBack.setOnClickListener(new OnClickListener(){
			 public void onClick(View arg0) {
				 TeacherInformationActivity.this.finish();
			 }});
				
		// Must follow setContentView, since findViewById searches the content view set there.
		setupViews();

		// Expects extras with the keys teacherName, teacherID, teacherIdCard and carType.
		Bundle bundle = this.getIntent().getExtras();
		teacherName = bundle.getString("teacherName");
		teacherID = bundle.getString("teacherID");
		teacherIdCard = bundle.getString("teacherIdCard");
		carType = bundle.getString("carType");
		
		// Buckets: width up to 320 gives 13, 321 to 480 gives 12, 481 to 720 and anything larger
		// give 15; for example width 540 gives 15.
		if(CyberMainActivity.width > 320 && CyberMainActivity.width <=480){
			textTeacherName1.setTextSize(12);
			textTeacherName.setTextSize(12);
			textTeacherId1.setTextSize(12);
			textTeacherId.setTextSize(12);
			textTeacherIdCard1.setTextSize(12);
			textTeacherIdCard.setTextSize(12);
			textCarType1.setTextSize(12);
			textCarType.setTextSize(12);
		}
		else if(CyberMainActivity.width > 480 && CyberMainActivity.width <=720){
			textTeacherName1.setTextSize(15);
			textTeacherName.setTextSize(15);
			textTeacherId1.setTextSize(15);
			textTeacherId.setTextSize(15);
			textTeacherIdCard1.setTextSize(15);
			textTeacherIdCard.setTextSize(15);
			textCarType1.setTextSize(15);
			textCarType.setTextSize(15);
		}
		else if(CyberMainActivity.width <=320){
			textTeacherName1.setTextSize(13);
			textTeacherName.setTextSize(13);
			textTeacherId1.setTextSize(13);
			textTeacherId.setTextSize(13);
			textTeacherIdCard1.setTextSize(13);
			textTeacherIdCard.setTextSize(13);
			textCarType1.setTextSize(13);
			textCarType.setTextSize(13);
		}
		else{
			textTeacherName1.setTextSize(15);
			textTeacherName.setTextSize(15);
			textTeacherId1.setTextSize(15);
			textTeacherId.setTextSize(15);
			textTeacherIdCard1.setTextSize(15);
			textTeacherIdCard.setTextSize(15);
			textCarType1.setTextSize(15);
			textCarType.setTextSize(15);
		}
		
		textTeacherName.setText(teacherName);
		textTeacherId.setText(teacherID);
		textTeacherIdCard.setText(teacherIdCard);
		textCarType.setText(carType);	
		
		//调用画图方法
		teacherChangeLinear(changeId);
	}
	/**
	 * Only changeId2 == 1 builds anything; removeAllViews first, so calling it again replaces the
	 * chart instead of stacking a second one.
	 */
	private void teacherChangeLinear(int changeId2) {
		if (changeId2 == 1) {
			linearAddView.removeAllViews();
			
			LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.VERTICAL);
			
			TextView view1 = new TextView(this);
			view1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			view1.setText("前一周训练学时示意图");
			view1.setTextColor(Color.BLACK);
			view1.setTextSize(12);
			view1.setPadding(10, 20, 10, 0);// 设置文字离图框之间的距离

			View view2 = new PieChart(this);

			// Labels run from seven days ago down to yesterday, matching totalHours2 index 0 to 6;
			// substring(5) drops the first five characters of each date string.
			String[] title = new String[] {
					new Datemanager2().beforeSomeday(7).substring(5),
					new Datemanager2().beforeSomeday(6).substring(5),
					new Datemanager2().beforeSomeday(5).substring(5),
					new Datemanager2().beforeSomeday(4).substring(5),
					new Datemanager2().beforeSomeday(3).substring(5),
					new Datemanager2().beforeSomeday(2).substring(5), 
					new Datemanager2().beforeSomeday(1).substring(5),
					};
			
			ArrayList<Float> pieData = new ArrayList<Float>();
			int color[];
			try {
				// If totalHours2 has fewer than seven entries, the index throws, the catch shows a
				// toast and initPieChart is skipped, but the heading and an empty chart are still
				// added below.
				view1.setText("前一周训练学时示意图\n"+new Datemanager2().beforeSomeday(7).substring(5)+":"+(int)CyberMainActivity.totalHours2[0]+" , "+
				new Datemanager2().beforeSomeday(6).substring(5)+": "+(int)CyberMainActivity.totalHours2[1]+" , "+
				new Datemanager2().beforeSomeday(5).substring(5)+": "+(int)CyberMainActivity.totalHours2[2]+" , "+
				new Datemanager2().beforeSomeday(4).substring(5)+": "+(int)CyberMainActivity.totalHours2[3]+" ,\n"+
				new Datemanager2().beforeSomeday(3).substring(5)+": "+(int)CyberMainActivity.totalHours2[4]+" , "+
				new Datemanager2().beforeSomeday(2).substring(5)+": "+(int)CyberMainActivity.totalHours2[5]+" , "+
				new Datemanager2().beforeSomeday(1).substring(5)+": "+(int)CyberMainActivity.totalHours2[6]);
					// One slice per entry of totalHours2, in the same order as the title labels.
					for(int i=0; i<CyberMainActivity.totalHours2.length; i++){
						pieData.add((float) CyberMainActivity.totalHours2[i]);
					}
					// Seven colors, one per day label; initPieChart pairs them by index.
					color = new int[]{
							Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.argb(127, 255, 0, 255),
							Color.LTGRAY, Color.GREEN, Color.RED
					};
				initPieChart(view2, title, pieData,color);
			} catch (Exception e) {

				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "获取训练时长信息出错",Toast.LENGTH_LONG).show();
			}
			linear.addView(view1);
			linear.addView(view2);

			linearAddView.addView(linear);
		}
	}
/**
 * Side length in pixels: width up to 320 gives 200, 321 to 480 gives 350, anything larger gives
 * 500.
 */
private void initPieChart(View view, String[] title, ArrayList<Float> pieData, int[] color) {
		PieChart piechart = (PieChart) view;
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width> 320) {
			piechart.setLayoutParams(new LinearLayout.LayoutParams(350, 350));
		} else if (CyberMainActivity.width <= 720 && CyberMainActivity.width > 480) {
			piechart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		} else if (CyberMainActivity.width <= 320) {
			piechart.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
		} else {
			piechart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		}

		// 标题,数值,颜色
		List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();
		// The loop is bounded by pieData, not title or color; with eight values, index 7 throws,
		// the catch keeps the seven entries already added and setData still runs.
		try {
			for (int i = 0; i < pieData.size(); i++) {
				data.add(new TitleValueColorEntity(title[i],pieData.get(i), color[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		piechart.setData(data);
	}

@Override
	protected void onSaveInstanceState(Bundle outState) {
		new SaveAndReadAllPublicData().saveData(outState);
		// Profile strings are stored next to the shared data under the same keys the extras use.
		outState.putString("teacherName", teacherName);
		outState.putString("teacherID", teacherID);
		outState.putString("teacherIdCard", teacherIdCard);
		outState.putString("carType", carType);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		// This runs after onCreate, so it updates the fields, but the text views keep what
		// onCreate set from the extras.
		teacherName = savedInstanceState.getString("teacherName");
		teacherID = savedInstanceState.getString("teacherID");
		teacherIdCard = savedInstanceState.getString("teacherIdCard");
		carType = savedInstanceState.getString("carType");
	}
	@Override
    public void onResume() {
    	super.onResume();
    	// Analytics sessions are opened here and closed in onPause, so the calls stay paired.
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
		super.onDestroy();
	}
	
	/**
	 * Draws the decoded bitmap repeatedly to cover the screen as a background.
	 */
	class MyView extends View 
	{
		public MyView(Context context) {  
	    	super(context);  	      
	        InputStream is = context.getResources().openRawResource(R.drawable.gezi);	         
	        bitmap1 = BitmapFactory.decodeStream(is);  	         
	        try {
	        	is.close();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
	        w = bitmap1.getWidth(); // 获得图片的宽高  
	        h = bitmap1.getHeight();  	         
	        int[] pix = new int[w * h];  
	        bitmap1.getPixels(pix, 0, w, 0, 0, w, h);  	        
	    }  
	       
		@Override  
		protected void onDraw(Canvas canvas) {  
	    	super.onDraw(canvas);  
			// Rows and columns are whole-tile counts from integer division, so a partial strip at
			// the right and bottom edges stays undrawn.
			for (int i = 0; i < dm.heightPixels/h; i++){//控制y方向
				for(int j = 0; j < dm.widthPixels/w; j++){//控制x方向
					canvas.drawBitmap(bitmap1, w*j, h*i, null);
				}					
			}   
		}
	}
}
