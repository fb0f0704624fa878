/*
 * Shows one instructor car on a Baidu map and keeps its marker and info popup current while
 * tracking is on. onCreate reads the car's parallel data lists from the launching intent, centers
 * the map on the configured city, plots the entry at index right away and starts FindCarThread.
 * Every 30 seconds that thread posts a UI-thread task that redraws the marker from the current
 * lists and then runs runnableUi. runnableUi starts ProgressThreadFindCar, which fetches fresh
 * data by plate number and swaps it into the activity's list fields, so each redraw shows data
 * fetched on the previous tick. The toggle button, back button, back key and onDestroy all stop
 * tracking by interrupting the shared thread field.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/*
 * 教练员端
 * 1、 输入车牌号，查找车的位置，再实时跟踪
 * */
public class CarActivity extends Activity{
	
	
	private MapView mMapView = null;
	private MapController mMapController = null;
	private GeoPoint mGeoPoint = null;
	private int mRadius = 12;	//地图范围
	/**
	 * Parallel lists with one entry per car, all read at the same position index; they start
	 * empty, onCreate replaces them with the intent's lists, and each successful fetch swaps in
	 * new ones.
	 */
	private ArrayList<String> carStateList = new ArrayList<String>();
	private ArrayList<String> carSchoolNameList = new ArrayList<String>();
	private ArrayList<String> carNoList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> subjectList = new ArrayList<String>();
	private ArrayList<String> lastTimeList = new ArrayList<String>();
	private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();
	private ArrayList<Float> AngleList = new ArrayList<Float>();
	private ArrayList<Float> SpeedList = new ArrayList<Float>();
	private ArrayList<Integer> lastLatitudeE6List = new ArrayList<Integer>();
	private ArrayList<Integer> lastLongitudeE6List = new ArrayList<Integer>();
	/**
	 * Tracking toggle state: 0 means stopped and 1 means FindCarThread is running; the click
	 * handler and the initial plot keep it in step with the open/close image.
	 */
	private int openOrClose = 0;
	private String carNo;
	private int isWait = 0;
	private boolean isFinish = false;
	
	private Map<String, String> 	StringCar = new HashMap<String, String>();
	private ArrayList<String> strCarList = new ArrayList<String>();
	private String[] strCar;
	/**
	 * Position used for every lookup in the parallel lists; the shown code only ever sets it to 0,
	 * so only the first entry is plotted.
	 */
	private int index = 0;
	private boolean isFirstLoad = true;
	/**
	 * Cleared when no usable coordinates were found or the initial plot threw; while false, the
	 * toggle button only shows a toast instead of starting or stopping tracking.
	 */
	private boolean isAllowStart = true;
	/**
	 * The single item that every FindCarOverlay returns from createItem, so it must be set before
	 * an overlay is added to the map.
	 */
	private OverlayItem locationItem = null;
	private Drawable marker = null;
	private Matrix matrix;
	private PopupOverlay pop = null;  //弹出泡泡图层
	
	private static final int STATE_ERROR = -1;//自定义连接服务器失败
	private static final int STATE_FINISH = 1;//自定义连接服务器成功
	private boolean isNull;
	private Thread thread;
	private ImageButton imgOpenClose;
	private TextView textSchool;
	private TextView textCar;
	private TextView textStudent;
	private TextView textteacher;
	private TextView textSubject;
	private TextView textTime;
	private View layout;
	private TextView textCarNo;
	/**
	 * Created on the UI thread in onCreate, so runnables that FindCarThread posts to it run on the
	 * UI thread, where views and Toasts may be touched.
	 */
	private Handler updateMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Creates and initializes the shared map manager only when the application has none yet,
		// before setContentView inflates the MapView that uses it.
		BaiDuApplication app = (BaiDuApplication)this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new BaiDuApplication.MyGeneralListener());
		}

		
		// Registered in a shared activity list and removed again in onDestroy.
		StaticValue.activityList.add(this);
		setContentView(R.layout.teachercar_layout);
		
		
		/************屏幕统一为竖屏*******************/
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



		
		/*****************接收参数赋值***********************/
		Bundle bundle = CarActivity.this.getIntent().getExtras();
		// These keys must match the ones onSaveInstanceState writes, because
		// onRestoreInstanceState reads the same names back.
		carStateList = bundle.getStringArrayList("carStateList");
		carSchoolNameList = bundle.getStringArrayList("carSchoolNameList");
		carNoList = bundle.getStringArrayList("carNoList");
		teacherNameList = bundle.getStringArrayList("teacherNameList");
		studentNameList = bundle.getStringArrayList("studentNameList");
		subjectList = bundle.getStringArrayList("subjectList");
		lastTimeList = bundle.getStringArrayList("lastTimeList");
		latitudeE6List = bundle.getIntegerArrayList("latitudeE6CarList");
		longitudeE6List = bundle.getIntegerArrayList("longitudeE6CarList");
		lastLatitudeE6List = bundle.getIntegerArrayList("lastLatitudeE6List");
		lastLongitudeE6List = bundle.getIntegerArrayList("lastLongitudeE6List");
		// Angles arrive as a primitive float array and are boxed one by one into AngleList, which
		// the marker rotation reads by index.
		float[] Angle = bundle.getFloatArray("AngleList");
		for(int i = 0;i<Angle.length;i++)
		{
			AngleList.add(Angle[i]);
		}
		
		
		/*********************点击返回****************************/
        ImageView imageBack = (ImageView)findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
			/*
             * 点击返回中断线程
			 */
			@Override
			public void onClick(View arg0) {
				try {
					// Thread.interrupted() is static, so it tests and clears the UI thread's own
					// flag rather than that of thread; thread.interrupt() therefore runs whenever
					// the UI thread is not interrupted, and a null thread lands in the catch
					// before finish().
					if(!Thread.interrupted()){
						thread.interrupt();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				CarActivity.this.finish();
			}
		});
	    
	    carNo = bundle.getString("carNo");
	    mMapView = (MapView)findViewById(R.id.id_mapFindCar);
		mMapView.setEnabled(true);	//获取或设置控件状态 
		
		// Arrow image used as the car marker; it is later cast to BitmapDrawable for rotation, so
		// the resource has to be a bitmap.
		marker =  this.getResources().getDrawable(R.drawable.guijijiantou);
		
		// Inflated once and reused as the popup content; its text views are refreshed in place
		// before each showPopup.
		layout = getLayoutInflater().inflate(R.layout.showcarmessage_layout, null);
		textSchool = (TextView)layout.findViewById(R.id.id_jiaxiaoName);
		textCar = (TextView)layout.findViewById(R.id.id_carNo);
		textStudent = (TextView)layout.findViewById(R.id.id_student);
		textteacher = (TextView)layout.findViewById(R.id.id_teacher);
		textSubject = (TextView)layout.findViewById(R.id.id_subject);
		textTime = (TextView)layout.findViewById(R.id.id_lastTime);
		
		pop = new PopupOverlay(mMapView, null);
		
		imgOpenClose = (ImageButton)findViewById(R.id.id_imgOpenClose);
		// Text size works out to 18 for widths up to 480 and 20 above that; for example, a width
		// of 540 falls into the 480–720 branch and gets 20.
		textCarNo = (TextView)findViewById(R.id.id_carNo);
		/***************************设置textview 的大小**********************************/
		
		if(CyberMainActivity.width <=480 &&CyberMainActivity.width >320){
			textCarNo.setTextSize(18);
		}else if(CyberMainActivity.width <= 720 && CyberMainActivity.width >480){
			textCarNo.setTextSize(20);
		}
		else if(CyberMainActivity.width <= 320){
			textCarNo.setTextSize(18);
		}
		else{
			textCarNo.setTextSize(20);
		}
		
		textCarNo.setText("请输入车牌号");
		
		updateMap = new Handler();
		
		// With openOrClose at 0 the click creates a new FindCarThread, because a finished Thread
		// cannot be started again; with 1 it interrupts the running one. When isAllowStart is
		// false, neither happens and a toast asks for a new search.
		openOrClose = 0;
		/*********************开始实时跟踪***********************************/
		imgOpenClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(openOrClose == 0 && isAllowStart){
					thread = new FindCarThread();
					imgOpenClose.setBackgroundResource(R.drawable.open);
					openOrClose++;
					System.out.println("openOrClose1");
					thread.start();
				}
				else if(openOrClose == 1 && isAllowStart){
					imgOpenClose.setBackgroundResource(R.drawable.close);
					openOrClose--;
					try {
						thread.interrupt();
						System.out.println("interrupt");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if(!isAllowStart){
					Toast.makeText(getApplicationContext(), "请重新搜索车辆", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The city center is picked by comparing ConfigClass.CITYNAME with fixed names and is
		// given in microdegrees; for example, 31568000, 120299000 is latitude 31.568, longitude
		// 120.299. Each name is different, so only the matching check assigns mGeoPoint.
		mMapController = mMapView.getController();

		
		/*********************定位到市中心**********************************/
		if("无锡".equals(ConfigClass.CITYNAME)){
	   		mGeoPoint = new GeoPoint(31568000, 120299000);
	  	}
	 	if("盐城".equals(ConfigClass.CITYNAME)){
	 		mGeoPoint = new GeoPoint(33380000, 120130000);
	  	}
	  	if("泰州".equals(ConfigClass.CITYNAME)){
	  		mGeoPoint = new GeoPoint(32472000, 119923000);
	  	}
	  	
		if("宿迁".equals(ConfigClass.CITYNAME)){
  			mGeoPoint = new GeoPoint(33960000, 118300000);
   		}
	  	if("扬州".equals(ConfigClass.CITYNAME)){
	  		mGeoPoint = new GeoPoint(32390000, 119420000);
	  	}
	  	if("常州".equals(ConfigClass.CITYNAME)){
	  		mGeoPoint = new GeoPoint(31790000, 119950000);
	  	}
	  	if("镇江".equals(ConfigClass.CITYNAME)){
	  		mGeoPoint = new GeoPoint(32200000, 119440000);
	  	}
	  	if("徐州".equals(ConfigClass.CITYNAME)){
	  		mGeoPoint = new GeoPoint(34260000, 117200000);
	  	}
	  	
	  	if("淮安".equals(ConfigClass.CITYNAME)){
	  		mGeoPoint = new GeoPoint(33500000, 119150000);
	  	}
	  	
	  	mMapController.setCenter(mGeoPoint);
		mMapController.animateTo(mGeoPoint);
	  	// Default zoom is 14 for widths up to 320 and 15 for every other width.
	  	mMapView.setBuiltInZoomControls(true);
	  	
	  	/***************************设置地图默认级别**************************************/
	  	if(CyberMainActivity.width >480 &&CyberMainActivity.width <=720){
			mMapController.setZoom(15);
		}else if(CyberMainActivity.width <= 320){
			mMapController.setZoom(14);
		}
		else if(CyberMainActivity.width <=480 &&CyberMainActivity.width >320){
			mMapController.setZoom(15);
		}
		else{
			mMapController.setZoom(15);
		}
	  	
	  	/*************************定位到教练车 当前的位置***********************************************/
	  	try {
	  		// Initial plot: the thread is created and the button marked open before any check, but
	  		// the thread is started only when a position can be shown. Any exception here, such as
	  		// an empty list at index, disables the toggle through the catch.
	  		thread = new FindCarThread();
			imgOpenClose.setBackgroundResource(R.drawable.open);
			openOrClose = 1;
			List<Overlay> overlays = mMapView.getOverlays();
			overlays.clear();
			// Only cars whose state string is one of the two accepted values are plotted; for any
			// other state nothing is drawn and the thread is never started.
			if("正常".equals(carStateList.get(index))||"在线".equals(carStateList.get(index))){
				  // The current fix is used only when latitude differs from 4000 and longitude
				  // differs from 11500. If either matches, the last-known position lists are
				  // tested the same way, and if those match too the car is reported as not
				  // locatable.
				  if(latitudeE6List.get(index)!=4000 &&longitudeE6List.get(index)!=11500)
				  {
					  FindCarOverlay Findoverlay = new FindCarOverlay(marker,mMapView);
					  GeoPoint mGeoPoint2 = new GeoPoint(latitudeE6List.get(index),longitudeE6List.get(index));
					  OverlayItem item1 = new OverlayItem(mGeoPoint2, "123", "123");
					  
					  // The bounds center the marker horizontally over the point and put its
					  // bottom edge on it; the bitmap is then rotated by the car's angle, in
					  // degrees, into a new drawable for this item alone.
					  marker.setBounds(-marker.getIntrinsicWidth()/2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth()/2, 0);
					  BitmapDrawable bd = (BitmapDrawable) marker;
					  matrix = new Matrix();
					  matrix.setRotate(AngleList.get(index));
					  Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
					  BitmapDrawable bd2 = new BitmapDrawable(bitmap);
					  item1.setMarker(bd2);
					  
					  Findoverlay.removeAll();
					  locationItem = item1 ;
					  //更新图层数据执行刷新后生效
					  Findoverlay.addItem(locationItem);
					  mMapView.getOverlays().add(Findoverlay);
					  textSchool.setText(carSchoolNameList.get(index));
					  textCar.setText(carNo);
					  textStudent.setText(studentNameList.get(index));
					  textteacher.setText(teacherNameList.get(index));
					  textSubject.setText(subjectList.get(index));
					  textTime.setText(lastTimeList.get(index));
					  pop.hidePop();
					  pop.showPopup(layout, mGeoPoint2, 32);
					  mMapController.animateTo(mGeoPoint2);
					  // Started only after the first marker and popup are shown, so the first
					  // periodic redraw comes 30 seconds later.
					  thread.start();
					  imgOpenClose.setBackgroundResource(R.drawable.open);
					  openOrClose = 1; 
					  isAllowStart = true;
					  textCarNo.setText(carNo);
					  mMapView.refresh();
				  }
				  else
				  {
					  if(lastLatitudeE6List.get(index)!=4000 &&lastLongitudeE6List.get(index)!=11500)
					  {
						  FindCarOverlay Findoverlay = new FindCarOverlay(marker,mMapView);
						  GeoPoint mGeoPoint2 = new GeoPoint(lastLatitudeE6List.get(index),lastLongitudeE6List.get(index));
						  System.out.println("lastLatitudeE6List.get(index):"+lastLatitudeE6List.get(index));
						  System.out.println("lastLongitudeE6List.get(index):"+lastLongitudeE6List.get(index));
						  
						  OverlayItem item1 = new OverlayItem(mGeoPoint2, "123", "123");
						  
						  marker.setBounds(-marker.getIntrinsicWidth()/2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth()/2, 0);
						  BitmapDrawable bd = (BitmapDrawable) marker;
						  matrix = new Matrix();
						  matrix.setRotate(AngleList.get(index));
						  Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
						  BitmapDrawable bd2 = new BitmapDrawable(bitmap);
						  item1.setMarker(bd2);
						  Findoverlay.removeAll();
						  locationItem = item1;
						  //更新图层数据执行刷新后生效
						  Findoverlay.addItem(locationItem);
						  mMapView.getOverlays().add(Findoverlay);
						  
						  textSchool.setText(carSchoolNameList.get(index));
						  textCar.setText(carNo);
						  textStudent.setText(studentNameList.get(index));
						  textteacher.setText(teacherNameList.get(index));
						  textSubject.setText(subjectList.get(index));
						  textTime.setText(lastTimeList.get(index));
						  pop.hidePop();
						  pop.showPopup(layout, mGeoPoint2, 32);
						  mMapController.animateTo(mGeoPoint2);
						  thread.start();
						  imgOpenClose.setBackgroundResource(R.drawable.open);
						  openOrClose = 1; 
						  isAllowStart = true;
						  textCarNo.setText(carNo);
						  mMapView.refresh();
					  }
					  else{
						  // With neither position usable, the toggle is locked until a new search;
						  // thread was created but not started here.
						  isAllowStart = false;
						  Toast.makeText(getApplicationContext(), "抱歉，无法正常定位", Toast.LENGTH_LONG).show();
					  
					  }
				  }
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "无法正确定位车辆", Toast.LENGTH_LONG).show();
			isAllowStart = false;
		}

		
	}
	
  
	
	@Override
	protected void onDestroy() {
		// Unregisters the activity and interrupts tracking so the sleep loop ends, then destroys
		// the map view before calling super.
		StaticValue.activityList.remove(this);
		if (thread != null) {
			thread.interrupt();
		}
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The map view is paused before super and the analytics session after it; onResume uses
		// the same order.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	//重写物理按键的返回,当按下回退键的时候中断线程
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// thread.interrupted() resolves to the static Thread.interrupted() and checks the
				// UI thread; a null thread makes interrupt() throw, which the catch absorbs. The
				// key event is passed on to super in every case.
				if(!thread.interrupted()){
					thread.interrupt();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Itemized overlay that always reports one item and returns the activity's locationItem for
	 * any index asked; each redraw builds a new one after setting locationItem.
	 */
	class FindCarOverlay extends ItemizedOverlay<OverlayItem> {
		public FindCarOverlay (Drawable mark, MapView mapView) {
			super(mark, mapView);
		}


		protected OverlayItem createItem(int i) {
			return locationItem;
		}
	

		@Override
		public int size() {
			return 1;
		}
	}
	
	/*
	 * 教练员查找车辆，输入车号，查找后每30秒刷新车辆位置
	 * */
	private class FindCarThread extends Thread{
	    
		/**
		 * Loops until interrupted: it sleeps 30 seconds, then posts the redraw to the UI thread.
		 * An interrupt during the sleep throws InterruptedException, which ends the loop through
		 * the catch, and an interrupt while awake is caught by the loop test.
		 */
		@Override
		public void run() {
			super.run();
			try {
				while(!Thread.interrupted()){
					Thread.sleep(30000);
					// The redraw clears all overlays and rebuilds the marker with the same rules
					// as the initial plot. It stores the point in mGeoPoint for runnableUi and
					// posts runnableUi rather than calling it, so the popup and the fetch run in a
					// later UI-thread message.
					updateMap.post(new Runnable() {
						@Override
						public void run() {
						List<Overlay> overlays = mMapView.getOverlays();
						overlays.clear();
						if("正常".equals(carStateList.get(index))||"在线".equals(carStateList.get(index))){
							  if(latitudeE6List.get(index)!=4000 &&longitudeE6List.get(index)!=11500)
							  {
								  FindCarOverlay Findoverlay = new FindCarOverlay(marker,mMapView);
								  GeoPoint mGeoPoint2 = new GeoPoint(latitudeE6List.get(index),longitudeE6List.get(index));
								  OverlayItem item1 = new OverlayItem(mGeoPoint2, "123", "232");
								  
								  marker.setBounds(-marker.getIntrinsicWidth()/2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth()/2, 0);
								  BitmapDrawable bd = (BitmapDrawable) marker;
								  matrix = new Matrix();
								  matrix.setRotate(AngleList.get(index));
								  Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
								  BitmapDrawable bd2 = new BitmapDrawable(bitmap);
								  item1.setMarker(bd2);
								  
								  Findoverlay.removeAll();
								  locationItem = item1 ;
								  //更新图层数据执行刷新后生效
								  Findoverlay.addItem(locationItem);
								  mMapView.getOverlays().add(Findoverlay);
								  mGeoPoint = new GeoPoint(latitudeE6List.get(index),longitudeE6List.get(index));
								  updateMap.post(runnableUi);
							  }
							  else
							  {
								  if(lastLatitudeE6List.get(index)!=4000 &&lastLongitudeE6List.get(index)!=11500)
								  {
									  FindCarOverlay Findoverlay = new FindCarOverlay(marker,mMapView);
									  GeoPoint mGeoPoint2 = new GeoPoint(lastLatitudeE6List.get(index),lastLongitudeE6List.get(index));
									  
									  OverlayItem item1 = new OverlayItem(mGeoPoint2, "123", "232");
									  
									  marker.setBounds(-marker.getIntrinsicWidth()/2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth()/2, 0);
									  BitmapDrawable bd = (BitmapDrawable) marker;
									  matrix = new Matrix();
									  matrix.setRotate(AngleList.get(index));
									  Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
									  BitmapDrawable bd2 = new BitmapDrawable(bitmap);
									  item1.setMarker(bd2);
									  Findoverlay.removeAll();
									  locationItem = item1;
									  //更新图层数据执行刷新后生效
									  Findoverlay.addItem(locationItem);
									  mMapView.getOverlays().add(Findoverlay);
									  mGeoPoint = new GeoPoint(lastLatitudeE6List.get(index),lastLongitudeE6List.get(index));
									  updateMap.post(runnableUi);
								  }
								  else{
									  // Cleared from inside the UI-thread task; the thread keeps
									  // looping, but the toggle now only shows a toast.
									  isAllowStart = false;
									  // Toast 只能在主线程中显示
									  updateMap.post(new Runnable() {
										  @Override
										  public void run() {
											  Toast.makeText(getApplicationContext(), "抱歉，无法正常定位", Toast.LENGTH_LONG).show();
										  }
									  });
								  }
							  }
						}
						
						}
					});
					}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs on the UI thread after each redraw: starts a background fetch for carNo, then fills the
	 * popup from the current lists, shows it again at mGeoPoint and pans there. The fetch finishes
	 * later, so the popup and marker show the previous fetch's data; the redraw at 60 seconds uses
	 * what was fetched at 30 seconds.
	 */
	Runnable runnableUi = new Runnable(){
		 @Override
	   public void run() {
		   //更新界面
		   ProgressThreadFindCar pro = new ProgressThreadFindCar(carNo);
			pro.start();
		   textSchool.setText(carSchoolNameList.get(index));
		   textCar.setText(carNo);
		   textStudent.setText(studentNameList.get(index));
		   textteacher.setText(teacherNameList.get(index));
		   textSubject.setText(subjectList.get(index));
		   textTime.setText(lastTimeList.get(index));
		   pop.hidePop();
		   pop.showPopup(layout, mGeoPoint, 32);
		   textCarNo.setText(carNo);
		   mMapView.getController().animateTo(mGeoPoint);
		   mMapView.refresh();
		  }

	  };
	/*
	 * 查找车号，处理子线程返回的服务器响应
	 * */
	private Handler handlerFindCar2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Receives fetch results on the UI thread: STATE_ERROR shows
			// interfaceClass.errorMessage, and STATE_FINISH resets index to 0 so lookups start at
			// the first entry of the new lists.
			int state = msg.getData().getInt("state");
			
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			
			if (state == STATE_FINISH) {
				index = 0;
			}

		};
	};
	/*
	 * 查找车号，在子线程中向服务器提交请求
	 * */
	private class ProgressThreadFindCar extends Thread{
		/**
		 * Fresh lists for each fetch that shadow the activity's fields of the same names;
		 * SpeedList is not shadowed, so the activity's own list is passed.
		 */
		private ArrayList<String> carStateList = new ArrayList<String>();
		private ArrayList<String> carSchoolNameList = new ArrayList<String>();
		private ArrayList<String> carNoList = new ArrayList<String>();
		private ArrayList<String> teacherNameList = new ArrayList<String>();
		private ArrayList<String> studentNameList = new ArrayList<String>();
		private ArrayList<String> subjectList = new ArrayList<String>();
		private ArrayList<String> lastTimeList = new ArrayList<String>();
		private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();
		private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();
		private ArrayList<Float> AngleList = new ArrayList<Float>();
		private ArrayList<Integer> lastLatitudeE6List = new ArrayList<Integer>();
		private ArrayList<Integer> lastLongitudeE6List = new ArrayList<Integer>();
		
		private String cph;//车牌号
		
		public ProgressThreadFindCar(String cph){
			this.cph = cph;
		}
		
		public void run(){
			try {
				// The return value goes to isNull; success or failure is judged afterwards only by
				// interfaceClass.isError or a thrown exception.
				isNull = interfaceClass.initLoadFindCar(cph, MemberInfoValues.UserName,carStateList,carSchoolNameList,carNoList,
						teacherNameList,studentNameList, subjectList,lastTimeList, latitudeE6List,
						longitudeE6List, AngleList,lastLatitudeE6List,lastLongitudeE6List,SpeedList);
				
				if(interfaceClass.isError){
					Message msg = handlerFindCar2.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerFindCar2.sendMessage(msg);
				}
				else{
					// On success the activity's fields are pointed at this fetch's lists, which
					// the next redraw reads; each fetch writes into its own new lists and only
					// then swaps the references.
					CarActivity.this.carStateList = carStateList;
					CarActivity.this.carSchoolNameList = carSchoolNameList;
					CarActivity.this.carNoList = carNoList;
					CarActivity.this.teacherNameList = teacherNameList;
					CarActivity.this.studentNameList = studentNameList;
					CarActivity.this.subjectList = subjectList;
					CarActivity.this.lastTimeList = lastTimeList;
					CarActivity.this.latitudeE6List = latitudeE6List;
					CarActivity.this.longitudeE6List = longitudeE6List;
					CarActivity.this.AngleList = AngleList;
					CarActivity.this.lastLatitudeE6List = lastLatitudeE6List;
					CarActivity.this.lastLongitudeE6List = lastLongitudeE6List;
					Message msg = handlerFindCar2.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerFindCar2.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception from the request is reported to the handler the same way as
				// interfaceClass.isError.
				Message msg = handlerFindCar2.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerFindCar2.sendMessage(msg);
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the map view state and the lists under the same keys onCreate reads from the
		// intent, plus shared data through SaveAndReadAllPublicData, before super.
		mMapView.onSaveInstanceState(outState);
		
		outState.putStringArrayList("carStateList", carStateList);
		outState.putStringArrayList("carSchoolNameList", carSchoolNameList);
		outState.putStringArrayList("carNoList", carNoList);
		outState.putStringArrayList("teacherNameList", teacherNameList);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("subjectList", subjectList);
		outState.putStringArrayList("lastTimeList", lastTimeList);
		outState.putIntegerArrayList("latitudeE6CarList", latitudeE6List);
		outState.putIntegerArrayList("longitudeE6CarList", longitudeE6List);
		outState.putIntegerArrayList("lastLatitudeE6List", lastLatitudeE6List);
		outState.putIntegerArrayList("lastLongitudeE6List", lastLongitudeE6List);
		
		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.saveData(outState);
		
		
		
		super.onSaveInstanceState(outState);
		
		
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		// Android calls this after onCreate, so the saved lists replace the ones onCreate read
		// from the intent; the map view state is restored right after super.
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
		
		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.readData(savedInstanceState);
		
		carStateList = savedInstanceState.getStringArrayList("carStateList");
		carSchoolNameList = savedInstanceState.getStringArrayList("carSchoolNameList");
		carNoList = savedInstanceState.getStringArrayList("carNoList");
		teacherNameList = savedInstanceState.getStringArrayList("teacherNameList");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		subjectList = savedInstanceState.getStringArrayList("subjectList");
		lastTimeList = savedInstanceState.getStringArrayList("lastTimeList");
		latitudeE6List = savedInstanceState.getIntegerArrayList("latitudeE6CarList");
		longitudeE6List = savedInstanceState.getIntegerArrayList("longitudeE6CarList");
		lastLatitudeE6List = savedInstanceState.getIntegerArrayList("lastLatitudeE6List");
		lastLongitudeE6List = savedInstanceState.getIntegerArrayList("lastLongitudeE6List");
			
			
	}
	
}
