/*
 * Replays a recorded vehicle track on a Baidu map. onCreate reads parallel per-point lists from
 * the intent extras: E6 coordinates, times, speeds, angles and names. It adds one invisible marker
 * per point and a red polyline through the points. The play, pause and stop buttons drive a
 * GJHFThread worker. The worker steps through the point indices, gives the current point a marker
 * rotated to its recorded angle, and posts runnableUi to the main-thread handler. runnableUi moves
 * the popup, text fields, seek bar and map centre. Both threads share plain fields (index2,
 * mGeoPoint, changeBar, currentProgress, isFinish, fastCount).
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.StaticValue;

public class GJHFActivity extends Activity {

	/**
	 * Parallel lists: entry i of each list describes the same recorded point. onCreate replaces
	 * these empty lists with the intent's lists.
	 */
	private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();
	private ArrayList<String> timeList = new ArrayList<String>();
	private ArrayList<String> speedList = new ArrayList<String>();
	private ArrayList<String> AngleList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();
	private String carNO=new String();
	private ImageButton imgbPause, imgbPlay, imgbStop, imgbFastForward, imgbRewind;
	private MapView mMapView;
	private MapController mMapController;
	private GeoPoint mGeoPoint;
	private List<Overlay> overlayList;
	private PopupOverlay pop;// 弹出泡泡图层，点击图标使用
	/**
	 * One item per track point, at the same index as the coordinate lists. GJHFOverlay serves its
	 * items from this list.
	 */
	private ArrayList<OverlayItem> locationItem = new ArrayList<OverlayItem>();//弹出所有图层元素集合
	private GJHFOverlay myOverlay;//所有图层
	private View layout;
	private boolean isStart;
	private Thread thread;
	/**
	 * The current index plus one, written by the worker and copied into the seek bar by
	 * runnableUi.
	 */
	private int changeBar;
	private Drawable marker;
	private Drawable markerNomal;
	private Matrix matrix;
	private SeekBar seekBar;
	private int latitudeE6;
	private int longitudeE6;
	private int mRadius = 12;
	/**
	 * Play state as the buttons see it: 0 means the worker was never started, 1 means playing, 2
	 * means paused or stopped. This is separate from the worker's own isWait flag.
	 */
	private int isWait = 0;
	/**
	 * Set by stop and by back, cleared by play. While it is set, the worker restarts from index 0.
	 */
	private boolean isFinish = false;
	private String date = "";
	private String time = "";
	private boolean isStartTime = true;
	/**
	 * Snapshot of the worker's index, so runnableUi reads one fixed point while the worker moves
	 * on.
	 */
	private int index2 = 0;
	private Handler updateMap;
	private int currentProgress;
	/**
	 * The worker jumps to currentProgress only when this flag is set and the progress lies in
	 * 1..size-1. It then clears the flag.
	 */
	private boolean isSeekBarChange = false;
	/**
	 * Added to 1000 ms per step. After fast-forward it is -500, giving 500 ms per point; after
	 * rewind it is 0, giving 1000 ms.
	 */
	private int fastCount = 0;
	private TextView textSuDu;
	private TextView textStudent,textteacher,textSubject,textTime,textCar;
	private EditText editStartTime, editEndTime;
	private String dateAndTime;
	private PopupWindow popupWindow;
	/**
	 * Pause and stop do nothing until play has been pressed once.
	 */
	private boolean isAllowClick=false;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 初始化地图Activity
		BaiDuApplication app = (BaiDuApplication) this.getApplication();
		// The map manager is created once per application and shared with other activities.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new BaiDuApplication.MyGeneralListener());
		}

		StaticValue.activityList.add(this);
		setContentView(R.layout.guijihuifang_laoyout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		updateMap = new Handler();
		// All of these extras must be present. The coordinate lists need at least one entry, or
		// get(0) below throws.
		Bundle bundle = getIntent().getExtras();
		studentNameList=bundle.getStringArrayList("StudentName");
		teacherNameList=bundle.getStringArrayList("TeacherName");
		trainningSubjectList=bundle.getStringArrayList("TrainningSubject");
		carNO = bundle.getString("carNO");
		latitudeE6List=bundle.getIntegerArrayList("latitudeE6List");
		longitudeE6List=bundle.getIntegerArrayList("longitudeE6List");
		timeList=bundle.getStringArrayList("timeList");
		speedList=bundle.getStringArrayList("speedList");
		AngleList=bundle.getStringArrayList("AngleList");
		mMapView = (MapView) findViewById(R.id.id_mapGuiJi);
		imgbPlay = (ImageButton) findViewById(R.id.id_play);
		imgbPause = (ImageButton) findViewById(R.id.id_pause);
		imgbPause.setEnabled(false);
		imgbStop = (ImageButton) findViewById(R.id.id_stop);
		imgbStop.setEnabled(false);
		seekBar = (SeekBar) findViewById(R.id.id_guijiSeekBar);
		imgbFastForward = (ImageButton) findViewById(R.id.id_imgKuaiJin);
		imgbFastForward.setEnabled(false);
		imgbRewind = (ImageButton) findViewById(R.id.id_imgKuaiTui);
		mMapView.setEnabled(true);
		latitudeE6 =latitudeE6List.get(0);
		longitudeE6 = longitudeE6List.get(0);
		// The max is the point count. Because the worker shows index+1, the last point fills the
		// bar.
		seekBar.setMax(latitudeE6List.size());
		// Created here but started only by the first play press.
		thread = new GJHFThread();
		imgbPause.setEnabled(true);
		imgbStop.setEnabled(true);
		imgbFastForward.setEnabled(true);
		imgbRewind.setEnabled(true);
		layout = getLayoutInflater().inflate(R.layout.showgjhf_layout, null);
		textSuDu = (TextView) layout.findViewById(R.id.id_suDu);
		textCar=(TextView) layout.findViewById(R.id.id_carNo);
		textStudent=(TextView) layout.findViewById(R.id.id_student);
		textteacher=(TextView) layout.findViewById(R.id.id_teacher);
		textSubject=(TextView) layout.findViewById(R.id.id_subject);
		textTime=(TextView) layout.findViewById(R.id.id_lastTime);
		pop = new PopupOverlay(mMapView, null);
		markerNomal =getResources().getDrawable(R.drawable.touming);
		marker = getResources().getDrawable(R.drawable.guijijiantou);
		// Every point starts with a transparent marker. Only the current point gets the rotated
		// arrow.
		myOverlay = new GJHFOverlay(markerNomal, mMapView);//填充所有图层
		overlayList = mMapView.getOverlays();
		overlayList.add(myOverlay);
		for (int i = 0; i < latitudeE6List.size(); i++) {
			OverlayItem item1 = new OverlayItem(new GeoPoint(latitudeE6List.get(i), longitudeE6List.get(i)), "123", "232");
			locationItem.add(item1);
			item1.setMarker(markerNomal);
			myOverlay.addItem(item1);
		}
		
		imgbPlay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setButtonBack();
				imgbPlay.setBackgroundResource(R.drawable.play1);
				isStart = true;
				// The first press starts the worker, and a press after pause or stop resumes it. A
				// press while already playing only changes the button background.
				if (isWait == 0) {
					imgbPause.setEnabled(true);
					imgbStop.setEnabled(true);
					imgbFastForward.setEnabled(true);
					imgbRewind.setEnabled(true);
					thread.start();
					mGeoPoint = new GeoPoint(latitudeE6, longitudeE6);
					mMapView.getController().animateTo(mGeoPoint); // 将某个地理坐标设置为地图中心位置
					isFinish = false;
				} else if (isWait == 2) {
					((GJHFThread) thread).threadResume();
					mGeoPoint = new GeoPoint(latitudeE6, longitudeE6);
					mMapView.getController().animateTo(mGeoPoint); // 将某个地理坐标设置为地图中心位置
					isFinish = false;
				}
				isWait = 1;
				isAllowClick=true;
			}
		});

		imgbPause.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(isAllowClick){
				setButtonBack();
				imgbPause.setBackgroundResource(R.drawable.pause1);
				isWait = 2;
				((GJHFThread) thread).threadPause();
				}
			}
		});

		// Stop pauses the worker and sets isFinish, so the next play resumes from index 0.
		imgbStop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(isAllowClick){
				setButtonBack();
				imgbStop.setBackgroundResource(R.drawable.stop1);
				((GJHFThread) thread).threadPause();
				isFinish = true;
				isWait = 2;
				seekBar.setProgress(0);
			}}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// This also fires for programmatic changes from runnableUi. After index 4 is shown,
			// progress becomes 5, which equals the index the worker reaches next anyway.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				currentProgress = progress;
				isSeekBarChange = true;
				System.out.println("currentProgress:" + currentProgress);
			}
		});

		imgbFastForward.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setButtonBack();
				imgbFastForward.setBackgroundResource(R.drawable.kuaijin1);
				// Shortens each step's sleep to 500 ms.
				fastCount = -500;
			}
		});
		imgbRewind.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setButtonBack();
				imgbRewind.setBackgroundResource(R.drawable.kuaitui1);
				fastCount = 0;
			}
		});
		mMapController = mMapView.getController();
		///////////////////////////////添加线路//////////////////////
		overlayList = mMapView.getOverlays();
		// This local shadows the mGeoPoint field, so the field is untouched here.
		GeoPoint mGeoPoint = new GeoPoint(latitudeE6List.get(0), longitudeE6List.get(0));
		mMapController.setCenter(mGeoPoint);
		mMapController.animateTo(mGeoPoint);
		// The line can hold fewer points than the markers, because GJHFLine filters some points
		// out.
		GJHFLine gjhfLine = new GJHFLine(latitudeE6List,longitudeE6List);
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
		mMapView.getOverlays().add(graphicsOverlay);
		graphicsOverlay.setData(gjhfLine.drawLine());
		mMapView.setBuiltInZoomControls(true);
		// Zoom follows screen width: 600 gives 15, 320 or less gives 12, 321..480 gives 13, and
		// anything wider than 720 also gives 15.
		if (CyberMainActivity.width > 480 && CyberMainActivity.width <= 720) {
			mMapController.setZoom(15);
		} else if (CyberMainActivity.width <= 320) {
			mMapController.setZoom(12);
		} else if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			mMapController.setZoom(13);
		} else {
			mMapController.setZoom(15);
		}
		mMapView.refresh();
	}//end oncreate

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		((GJHFThread) thread).threadStop();
		((GJHFThread) thread).threadPause();
		thread.interrupt();
		// Drops any pending UI update before the map view is destroyed.
		updateMap.removeCallbacks(runnableUi);
		super.onDestroy();
		mMapView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		MobclickAgent.onResume(this);
	}

	private void setButtonBack() {
		imgbPlay.setBackgroundResource(R.drawable.play);
		imgbPause.setBackgroundResource(R.drawable.pause);
		imgbStop.setBackgroundResource(R.drawable.stop);
		imgbFastForward.setBackgroundResource(R.drawable.kuaijin);
		imgbRewind.setBackgroundResource(R.drawable.kuaitui);
	}

	/**
	 * Items are fetched from locationItem by position, so size() and createItem stay in step with
	 * that list.
	 */
	class GJHFOverlay extends ItemizedOverlay<OverlayItem> {

		public GJHFOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		@Override
		protected OverlayItem createItem(int position) {

			return locationItem.get(position);
		}

		@Override
		public int size() {

			return (locationItem.size());
		}

		
	}
	/**
	 * 运行轨迹线路
	 *
	 */
	class GJHFLine{
		private ArrayList<GeoPoint> mGeoPointList=new ArrayList<GeoPoint>();
		//构造函数，将点添加的集合中。
		public GJHFLine(ArrayList<Integer> latitudeE6List,ArrayList<Integer> longitudeE6List){
			for(int i=0;i<latitudeE6List.size();i++){
				// A point is skipped if its latitude is 3900 or its longitude is 11500; either
				// match alone excludes it.
				if(latitudeE6List.get(i)!=3900&&longitudeE6List.get(i)!=11500){
					mGeoPointList.add(new GeoPoint(latitudeE6List.get(i),longitudeE6List.get(i)));
				}	
			}
		}
		/**
		 * 绘制路线
		 */
		public Graphic drawLine(){
			 GeoPoint[] linePoints = new GeoPoint[mGeoPointList.size()];
			 for(int j=0;j<mGeoPointList.size();j++){
				 linePoints[j]=mGeoPointList.get(j); 
			 }
			 System.out.println("linePoints:"+linePoints);
	           // 构建Geometry对象
	           Geometry lineGeometry = new Geometry();
	           // 设置直线坐标点
	           lineGeometry.setPolyLine(linePoints);
	           // 设置样式
	           Symbol lineSymbol = new Symbol();
	           // Color is an inner class, so it needs a Symbol instance to be created.
	           Symbol.Color lineColor = lineSymbol.new Color();
	           lineColor.red = 255;
	           lineColor.green = 0;
	           lineColor.blue = 0;
	           lineColor.alpha = 125;
	           // The line is half-transparent red (alpha 125 of 255) and 7 wide.
	           lineSymbol.setLineSymbol(lineColor, 7);
	           // 生成Graphic对象
	           Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
	           return lineGraphic;
		}
	
	}
	
	private class GJHFThread extends Thread {

		private int index = 0;
		/**
		 * Volatile, so flags written by the UI thread are seen by the worker loop.
		 */
		private volatile boolean isRun = true;// 是否在运行
		private volatile boolean isWait = false;// 是否暂停

		public void run() {
			super.run();
			while (isRun) {
				System.out.println("isRun" + isRun);
				try {
					// The loop runs while holding the thread's own monitor, which wait() and
					// threadResume's notify() also use.
					synchronized (this) {
						while (isWait) {
							wait();
						}
						// threadPause sets the flag without the lock, so a pause takes effect only
						// after the current step's sleep ends.
						while (!isWait) {
							// Past the last point, playback wraps to 0 and re-checks the pause
							// flag before going on.
							if (index >= latitudeE6List.size()) {
								index = 0;
								continue;
							}
							if (isFinish) {
								index = 0;
								System.out.println("isFinish");
							}
							System.out.println("index aaa:" + index);
							// Progress 0 never causes a jump, so the stop button's reset to 0 does
							// not move the index.
							if (currentProgress > 0 && isSeekBarChange ==true&& currentProgress <latitudeE6List.size()) {
								index = currentProgress;
							}
							System.out.println("index bbb:" + index);
							changeBar = index + 1;

							// Anchors the arrow's bottom centre on the point.
							marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(),
									marker.getIntrinsicWidth() / 2, 0);
							BitmapDrawable bd = (BitmapDrawable) marker;
							matrix = new Matrix();
							float angle=0;
							try{
							// If the angle is missing or fails to parse, it stays 0 and the arrow
							// is not rotated.
							angle = Float.parseFloat(AngleList.get(index));
							}catch(Exception e){
								
							}
							matrix.setRotate(angle);
							// A rotated copy of the arrow bitmap is made for every step. Rotating
							// about the origin changes the bitmap's size.
							Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
							BitmapDrawable bd2 = new BitmapDrawable(bitmap);
							Drawable drawable = bd2;
							
								// Every item is reset, so only the current index shows the arrow
								// and the previous arrow disappears.
								for (int i = 0; i < locationItem.size(); i++) {
									if (i == index) {
										locationItem.get(i).setMarker(drawable);
									} else {
										locationItem.get(i).setMarker(markerNomal);
									}
									myOverlay.updateItem(locationItem.get(i));
								}
							
						
							
							System.out.println("index eee:" + index);
							latitudeE6 = latitudeE6List.get(index);
							longitudeE6 = longitudeE6List.get(index);
							isSeekBarChange = false;
							mGeoPoint = new GeoPoint(latitudeE6, longitudeE6);
							index2 = index;
							updateMap.post(runnableUi);
							// Sleeps while holding the monitor, for 1000 ms, or 500 ms after
							// fast-forward.
							sleep(fastCount + 1000);
							index++;
							System.out.println("index" + index);
						}
					}
				} catch (InterruptedException e) {
					// An interrupt ends the current pass; the outer loop then re-checks isRun.
					e.printStackTrace();
				}
			}
		}

		public void threadStop() {
			isRun = false;
		}

		public void threadPause() {
			isWait = true;
		}

		/**
		 * Must be synchronized to call notify on the monitor the worker waits on. Resuming after a
		 * stop restarts from index 0.
		 */
		public synchronized void threadResume() {
			if (isFinish) {
				index = 0;
			}
			isWait = false;
			notify();
		}
	}

	Runnable runnableUi = new Runnable() {

		// Runs on the main thread through updateMap. Any failure, such as a name list shorter than
		// the point list, is printed and the update is skipped.
		public void run() {
			try {

				pop.showPopup(layout, mGeoPoint, 32);
				textSuDu.setText(speedList.get(index2));
				textCar.setText(carNO);
				textStudent.setText(studentNameList.get(index2));
				textteacher.setText(teacherNameList.get(index2));
				textSubject.setText(trainningSubjectList.get(index2));
				textTime.setText(timeList.get(index2));
				mMapView.getController().animateTo(mGeoPoint);
				mMapView.refresh();
				// Reports index+1, which also triggers onProgressChanged with that value.
				seekBar.setProgress(changeBar);
				seekBar.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the worker the same way onDestroy does, clears the map overlays and finishes.
		// The event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((GJHFThread) thread).threadStop();
			try {
				((GJHFThread) thread).threadPause();
				thread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			isFinish = true;
			isWait = 2;
			overlayList = mMapView.getOverlays();
			overlayList.clear();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the map view's state together with the activity's state.
		mMapView.onSaveInstanceState(outState); 
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
}
