/*
 * Shows a set of cars on a Baidu map, one marker per car. Each marker is rotated, and its icon
 * depends on the car's subject code and on whether its speed is nonzero. Thirteen parallel lists
 * describe the cars, and index i in each of them is the same car as item i in locationsLocation.
 * removeCar keeps that alignment whenever a car without a usable fix is dropped. onCreate builds
 * the markers from the intent extras or the saved state. The refresh button runs
 * ProgressThreadFindCar, which fills lists of its own and posts to handlerFindCar1; the handler
 * then swaps those lists in and rebuilds the overlay on the main thread. Taps and the previous and
 * next buttons show a popup of details read from the same lists.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.baidu.platform.comapi.map.Projection;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Suppresses warnings for the deprecated framework calls used below, such as
 * getResources().getDrawable(int), the BitmapDrawable(Bitmap) constructor and
 * LayoutParams.FILL_PARENT.
 */
@SuppressWarnings("deprecation")
public class CarsKeepWatchActivity extends Activity  {
	/**
	 * Codes carried under the "state" key of a handler message. handleMessage acts only on
	 * STATE_ERROR and STATE_FINISH, so any other code passes through with no effect, including the
	 * STATE_CANCEL that the progress dialog posts when it is cancelled.
	 */
	private static final int STATE_ERROR=-1;	
	private static final int STATE_CANCEL=0;
	private static final int STATE_FINISH=1;
	private static final int STATE_ACTIVATE=2;
	
	/**
	 * Map view from the layout. onPause, onResume, onSaveInstanceState and onRestoreInstanceState
	 * forward to it, and onDestroy destroys it before calling super.
	 */
	private MapView mMapView = null;	
	private MapController mMapController;
	/**
	 * Centre point taken once in onCreate from entry 0's current fix. A refresh re-centres on this
	 * same point and does not use the new data.
	 */
	private GeoPoint mGeoPoint ;
	/**
	 * Default marker icon, the nosubject drawable. It is the overlay's default and each item's
	 * first marker, and the second marker loop then replaces it with a rotated copy.
	 */
	private Drawable marker;
	/**
	 * Overlay built in onCreate. handleMessage builds a local overlay of the same name and does
	 * not update this field.
	 */
	private MyOverlay myOverlay;
	/**
	 * Top-bar text showing the selected car's number. onTap and showMessage set it.
	 */
	private TextView textCarNo;
	/**
	 * The popup view inflated last. onKeyDown and showMessage hide it by setting it GONE.
	 */
	private View layout ;
	/**
	 * Set by onTap when a popup is shown, so the next back press only hides the popup and does not
	 * leave the screen.
	 */
	private boolean isTap = false;
	/**
	 * Latitude and longitude, in millionths of a degree, of the car selected last by a tap or a
	 * button.
	 */
	private int lat;
	private int log;
	/**
	 * Created anew on each refresh click. The fetch thread dismisses it once it has posted its
	 * result, on every path.
	 */
	private ProgressDialog myDialog=null;
	/**
	 * Parallel per-car lists. Entry i of every list describes the same car, and each of these
	 * lists is replaced wholesale from a bundle or a fetch, not refilled.
	 */
	private ArrayList<String> carStateList = new ArrayList<String>();
	private ArrayList<String> carSchoolNameList = new  ArrayList<String>();
	private ArrayList<String> carNoList= new  ArrayList<String>();
	private ArrayList<String> teacherNameList= new  ArrayList<String>();
	private ArrayList<String> studentNameList= new  ArrayList<String>();
	private ArrayList<String> subjectList= new  ArrayList<String>();
	private ArrayList<String> lastTimeList= new ArrayList<String>();
	/**
	 * Current fix in millionths of a degree, as GeoPoint takes them. The value 4000 for latitude
	 * or 11500 for longitude disqualifies a fix.
	 */
	private ArrayList<Integer> latitudeE6List=new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List=new ArrayList<Integer>();
	/**
	 * Degrees by which the car's icon is rotated. It starts empty and onCreate appends to it from
	 * a float array.
	 */
	private ArrayList<Float> AngleList=new ArrayList<Float>();
	/**
	 * Last known fix, used for a car's marker only when its current fix fails the 4000 and 11500
	 * test.
	 */
	private ArrayList<Integer> lastLatitudeE6List=new ArrayList<Integer>();
	private ArrayList<Integer> lastLongitudeE6List=new ArrayList<Integer>();
	/**
	 * Only compared with zero, to choose between the run icon and the stop icon for subjects 1 to
	 * 3.
	 */
	private ArrayList<Float> SpeedList=new ArrayList<Float>();
	
	private ImageView imgUpCar ;
	private ImageView imgNextCar ;
	/**
	 * Index of the selected car in locationsLocation. The buttons clamp it to 0..size-1, and a tap
	 * sets it to the tapped item. With no markers, the next button sets it to -1, and
	 * showMessage's lookup then throws and is caught, so nothing is shown.
	 */
	private int indexPosition=0;
	/**
	 * Overlay items in the same order as the per-car lists. MyOverlay answers size and createItem
	 * from it, and onTap and showMessage read each car's point from it.
	 */
	private ArrayList<OverlayItem> locationsLocation = new ArrayList<OverlayItem>();
	/**
	 * Popup for car details. It is created only at the end of onCreate's try block and so stays
	 * null if an earlier step there throws, which is why each hidePop call is wrapped in its own
	 * try.
	 */
	private PopupOverlay pop=null;
	/**
	 * Filled by the fetch thread with the car numbers. Slots whose number equals "为空" stay null,
	 * and the array keeps the full list length.
	 */
	private String[] strCar;
	/**
	 * Result of initLoadFindCar. It is written on the fetch thread and read by the handler after
	 * STATE_FINISH arrives, and markers are redrawn only when it is false.
	 */
	private boolean isNull;
	/**
	 * Set to handlerFindCar1 by the fetch thread's first statement and cleared by the cancel
	 * listener. A cancel that comes before that statement runs finds it null, and the resulting
	 * exception is caught inside the listener.
	 */
	private Handler handlerFindCar;
	private List<Overlay> overlayList;

	
	//请求查找车牌号的线程
		private class ProgressThreadFindCar extends Thread{
			/**
			 * Plate filter passed to initLoadFindCar. The refresh button passes an empty string.
			 */
			private String cph;
			// Each fetch fills lists of its own under the activity's names. The handler hands them
			// to the activity on the main thread together with the new markers, so a tap or the
			// previous and next buttons never read lists that a fetch is refilling, and a failed
			// fetch leaves the lists of the markers shown.
			private ArrayList<String> carStateList=new ArrayList<String>(), carSchoolNameList=new ArrayList<String>(),
					carNoList=new ArrayList<String>(), teacherNameList=new ArrayList<String>(),
					studentNameList=new ArrayList<String>(), subjectList=new ArrayList<String>(),
					lastTimeList=new ArrayList<String>();
			private ArrayList<Integer> latitudeE6List=new ArrayList<Integer>(), longitudeE6List=new ArrayList<Integer>(),
					lastLatitudeE6List=new ArrayList<Integer>(), lastLongitudeE6List=new ArrayList<Integer>();
			private ArrayList<Float> AngleList=new ArrayList<Float>(), SpeedList=new ArrayList<Float>();
			
			public ProgressThreadFindCar(String carcph){
				cph=carcph;
			}
			
			/**
			 * Runs off the main thread and reaches the UI only through handlerFindCar1. It posts
			 * STATE_FINISH with this thread as msg.obj so that the handler can take its lists, and
			 * it posts STATE_ERROR when the isError flag is set or anything in the block throws.
			 */
			public void  run(){
				try{
					// Publishes the handler so that the dialog's cancel listener has one to post
					// to.
					handlerFindCar=handlerFindCar1;
					// The call fills this fetch's lists in place and its result goes to isNull. The
					// handler takes these lists on the main thread after STATE_FINISH arrives.
					isNull=interfaceClass.initLoadFindCar(cph, MemberInfoValues.UserName,carStateList,carSchoolNameList,carNoList,teacherNameList,
							studentNameList,subjectList,lastTimeList,latitudeE6List,longitudeE6List,AngleList,lastLatitudeE6List,lastLongitudeE6List,SpeedList);
					// The static isError flag, read after the call, picks the message to post.
					// isNull is checked separately by the handler, so a fetch can finish without
					// error and still draw nothing.
					if(!interfaceClass.isError){
						// Sized to the full car list. For example, three numbers where the second
						// equals "为空" give an array of length 3 whose slot 1 is null.
						strCar=new String[carNoList.size()];
						for(int i=0;i<carNoList.size();i++){
							if(!"为空".equals(carNoList.get(i))){
								strCar[i]=carNoList.get(i);
							}
						}						
						Message msg=handlerFindCar1.obtainMessage();
						Bundle b=new Bundle();
						b.putInt("state",STATE_FINISH);
						msg.setData(b);
						// Hands this fetch to the handler, which copies its lists on the main
						// thread. This is why the lists are never read while the call is still
						// filling them.
						msg.obj=this;
						handlerFindCar1.sendMessage(msg);	
						// Dismissed after the message is queued, so the dialog can close before
						// the handler has redrawn the map.
						myDialog.dismiss();
					}
					else{
						// The error message carries no obj, and the handler only shows a toast for
						// it, so the lists and markers already shown stay as they are.
						Message msg=handlerFindCar1.obtainMessage();
						Bundle b=new Bundle();
						b.putInt("state",STATE_ERROR);
						msg.setData(b);
						handlerFindCar1.sendMessage(msg);	
						myDialog.dismiss();
					}
					
				}catch(Exception e){
					Message msg=handlerFindCar1.obtainMessage();
					Bundle b=new Bundle();
					b.putInt("state",STATE_ERROR);
					msg.setData(b);
					handlerFindCar1.sendMessage(msg);
					myDialog.dismiss();					
				}
			}
		}
		
		/**
		 * Created with the no-argument constructor while the activity is being built, so it binds
		 * to the main thread's looper. handleMessage therefore runs on the UI thread and may touch
		 * views and the overlay.
		 */
		private Handler handlerFindCar1=new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);				
				// A message without the key reads as 0, the same value as STATE_CANCEL, and falls
				// through both checks below.
				int state=msg.getData().getInt("state");
				if(state==STATE_ERROR){
					//更新数据失败
					Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG).show();
				}				
				if(state==STATE_FINISH){//更新成功	
					try{
						// Hides any open popup before its marker's data is replaced.
						pop.hidePop();
					}
					catch(Exception e){
						e.printStackTrace();
					}
					// When the call reported nothing to show, the lists and markers already shown
					// are kept and only a toast appears.
					if(!isNull){					
					// Swaps in the fetch's lists on the main thread, so a tap or a button press
					// reads either the old set or the new one, never a mix.
					ProgressThreadFindCar fetch=(ProgressThreadFindCar)msg.obj;
					carStateList=fetch.carStateList;
					carSchoolNameList=fetch.carSchoolNameList;
					carNoList=fetch.carNoList;
					teacherNameList=fetch.teacherNameList;
					studentNameList=fetch.studentNameList;
					subjectList=fetch.subjectList;
					lastTimeList=fetch.lastTimeList;
					latitudeE6List=fetch.latitudeE6List;
					longitudeE6List=fetch.longitudeE6List;
					AngleList=fetch.AngleList;
					lastLatitudeE6List=fetch.lastLatitudeE6List;
					lastLongitudeE6List=fetch.lastLongitudeE6List;
					SpeedList=fetch.SpeedList;
				
					// Rebuilds from scratch. locationsLocation is emptied first, because the new
					// overlay's size and items come from it. Clearing overlayList removes every
					// overlay on the map, including the one onCreate added.
					locationsLocation.clear();
					MyOverlay myOverlay = new MyOverlay(marker, mMapView);
					overlayList=mMapView.getOverlays();
					overlayList.clear();
 
					for(int i=0;i<latitudeE6List.size();i++){
						 // A car gets a marker at its current fix only when its latitude is not
						 // 4000 and its longitude is not 11500. Otherwise it falls back to the
						 // last fix under the same test, and if that fails too it gets no marker
						 // and its entries are dropped, so the lists stay in step with the markers.
						 if(latitudeE6List.get(i)!=4000&&longitudeE6List.get(i)!=11500){
								// The item's title and snippet are fixed strings. The popup takes
								// its text from the per-car lists instead.
								OverlayItem item1 = new OverlayItem(new GeoPoint((int)latitudeE6List.get(i),longitudeE6List.get(i)), "123", "232");
								locationsLocation.add(item1);
								// Temporary default icon. The next loop replaces it once all cars
								// without a marker have been dropped.
								item1.setMarker(marker);	
								myOverlay.addItem(item1);
						 }
						 else if(lastLatitudeE6List.get(i)!=4000&&lastLongitudeE6List.get(i)!=11500){
								OverlayItem item1 = new OverlayItem(new GeoPoint((int)lastLatitudeE6List.get(i),lastLongitudeE6List.get(i)), "123", "232");
								locationsLocation.add(item1);
								item1.setMarker(marker);	
								myOverlay.addItem(item1);
						 }
						 else{
							 removeCar(i);
							 // After removeCar(i), the next car moves into slot i, so i is stepped
							 // back to test that slot again. For example, with cars A, B and C
							 // where B fails both tests, C becomes index 1 and is tested next.
							 i--;
						 }
						
					}
					
					// Index i here is valid in every list, because the loop above removed each car
					// it gave no marker. The subject codes "1", "2" and "3" pick a run or stop
					// icon by speed, and any other code gets the nosubject icon whatever the
					// speed.
					for(int i=0;i<locationsLocation.size();i++){
						if("2".equals(subjectList.get(i))){
							Drawable drawable;
							if(SpeedList.get(i)!=0){
								drawable=getResources().getDrawable(R.drawable.subject2run);
							}else{
								drawable=getResources().getDrawable(R.drawable.subject2stop);
							}
							BitmapDrawable bd = (BitmapDrawable) drawable;			             
				            Matrix matrix = new Matrix();
				            matrix.setRotate(AngleList.get(i));
				            // Rotating with the matrix grows the bitmap to the rotated icon's
				            // bounding box. For example, a 40 by 40 icon turned 45 degrees comes
				            // out at about 57 by 57, and the filter flag smooths the edges.
				            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
				            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
				            // Puts the bitmap's bottom centre on the car's point. For a 57 by 57
				            // bitmap the bounds are left -28, top -57, right 28 and bottom 0,
				            // because 57/2 is 28 in integer division.
				            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
				            locationsLocation.get(i).setMarker(bd2);
				            // Tells the overlay that this item's marker changed, so the new icon
				            // is drawn.
				            myOverlay.updateItem(locationsLocation.get(i));
						}
						else if("3".equals(subjectList.get(i))){
							Drawable drawable;
							if(SpeedList.get(i)!=0){
								drawable=getResources().getDrawable(R.drawable.subject3run);
							}else{
								drawable=getResources().getDrawable(R.drawable.subject3stop);
							}
							BitmapDrawable bd = (BitmapDrawable) drawable;			             
				            Matrix matrix = new Matrix();
				            matrix.setRotate(AngleList.get(i));
				            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
				            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
				            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
				            locationsLocation.get(i).setMarker(bd2);
				            myOverlay.updateItem(locationsLocation.get(i));
						}
						else if("1".equals(subjectList.get(i))){
							Drawable drawable;
							if(SpeedList.get(i)!=0){
								drawable=getResources().getDrawable(R.drawable.subject1run);
							}else{
								drawable=getResources().getDrawable(R.drawable.subject1stop);
							}
							BitmapDrawable bd = (BitmapDrawable) drawable;			             
				            Matrix matrix = new Matrix();
				            matrix.setRotate(AngleList.get(i));
				            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
				            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
				            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
				            locationsLocation.get(i).setMarker(bd2);
				            myOverlay.updateItem(locationsLocation.get(i));
						}
						else{
							Drawable drawable=getResources().getDrawable(R.drawable.nosubject);
							BitmapDrawable bd = (BitmapDrawable) drawable;			             
				            Matrix matrix = new Matrix();
				            matrix.setRotate(AngleList.get(i));
				            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
				            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
				            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
				            locationsLocation.get(i).setMarker(bd2);
				            myOverlay.updateItem(locationsLocation.get(i));
						}
					}
					
					
					// The overlay goes back on the map only after every marker has its final icon.
					// The map then re-centres on the point saved in onCreate, not on the new data.
					overlayList.add(myOverlay);
					mMapController.setCenter(mGeoPoint);
					mMapController.animateTo(mGeoPoint);
					mMapView.refresh();
				}
					 else{
						 // Reached when isNull is true after a finished fetch.
						 Toast.makeText(CarsKeepWatchActivity.this, "更新数据失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		   // Registered in the shared activity list, and onDestroy removes it.
		   StaticValue.activityList.add(this);
		   BaiDuApplication app = (BaiDuApplication)this.getApplication();
			// Creates the application's map manager once, on first use, before setContentView
			// inflates the map view from the layout.
			if (app.mBMapManager== null) {
				app.mBMapManager= new BMapManager(getApplicationContext());
				app.mBMapManager.init(new BaiDuApplication.MyGeneralListener());
			}			 
			setContentView(R.layout.carfenbu_layout);		 
			mMapView = (MapView) findViewById(R.id.id_map);
			textCarNo=(TextView)findViewById(R.id.id_carNo);
			ImageView imageBack=(ImageView)findViewById(R.id.id_back);
			imageBack.setOnClickListener(new OnClickListener(){ 
		  		public void onClick(View v) {
				  finish();				
				 }
			});			
			// Locks the screen to portrait.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);					
			mMapView.setBuiltInZoomControls(true);
			ImageButton imgShuoMing=(ImageButton)findViewById(R.id.id_imgShuoMing);
			// Builds a legend dialog in code. Rows for subjects 1, 2 and 3 each show the run icon
			// and the stop icon, and a fourth row shows the unknown icon. Orientation 1 is
			// vertical, 0 is horizontal, and gravity 1 centres each row horizontally.
			imgShuoMing.setOnClickListener(new OnClickListener(){ 
		  		public void onClick(View v) {
		  		
		  		 LinearLayout linearShuoMing=new LinearLayout(CarsKeepWatchActivity.this);
		  		 linearShuoMing.setOrientation(1);
		  		  LinearLayout linearShuoMing1=new LinearLayout(CarsKeepWatchActivity.this);
		  		  linearShuoMing1.setOrientation(0);
		  		  linearShuoMing1.setGravity(1);
		  		  ImageView imgShuoMing1=new ImageView(CarsKeepWatchActivity.this);
		  		  imgShuoMing1.setImageDrawable(getResources().getDrawable(R.drawable.subject1run));
			      TextView textShuoMing1=new TextView(CarsKeepWatchActivity.this);
			      textShuoMing1.setText("科一行驶");
			      ImageView imgShuoMing2=new ImageView(CarsKeepWatchActivity.this);
			      imgShuoMing2.setImageDrawable(getResources().getDrawable(R.drawable.subject1stop));
			      TextView textShuoMing2=new TextView(CarsKeepWatchActivity.this);
			      textShuoMing2.setText("科一停止");
			      linearShuoMing1.addView(imgShuoMing1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing1.addView(textShuoMing1,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing1.addView(imgShuoMing2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing1.addView(textShuoMing2,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			    
				  LinearLayout linearShuoMing3=new LinearLayout(CarsKeepWatchActivity.this);
				  linearShuoMing3.setOrientation(0);
				  linearShuoMing3.setGravity(1);
				  ImageView imgShuoMing3=new ImageView(CarsKeepWatchActivity.this);
				  imgShuoMing3.setImageDrawable(getResources().getDrawable(R.drawable.subject2run));
			      TextView textShuoMing3=new TextView(CarsKeepWatchActivity.this);
			      textShuoMing3.setText("科二行驶");
			      ImageView imgShuoMing4=new ImageView(CarsKeepWatchActivity.this);
			      imgShuoMing4.setImageDrawable(getResources().getDrawable(R.drawable.subject2stop));
			      TextView textShuoMing4=new TextView(CarsKeepWatchActivity.this);
			      textShuoMing4.setText("科二停止");
			      linearShuoMing3.addView(imgShuoMing3, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing3.addView(textShuoMing3,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing3.addView(imgShuoMing4, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing3.addView(textShuoMing4,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  LinearLayout linearShuoMing5=new LinearLayout(CarsKeepWatchActivity.this);
				  linearShuoMing5.setOrientation(0);
				  linearShuoMing5.setGravity(1);
				  ImageView imgShuoMing5=new ImageView(CarsKeepWatchActivity.this);
				  imgShuoMing5.setImageDrawable(getResources().getDrawable(R.drawable.subject3run));
			      TextView textShuoMing5=new TextView(CarsKeepWatchActivity.this);
			      textShuoMing5.setText("科三行驶");
			      ImageView imgShuoMing6=new ImageView(CarsKeepWatchActivity.this);
			      imgShuoMing6.setImageDrawable(getResources().getDrawable(R.drawable.subject3stop));
			      TextView textShuoMing6=new TextView(CarsKeepWatchActivity.this);
			      textShuoMing6.setText("科三停止");
			      linearShuoMing5.addView(imgShuoMing5, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing5.addView(textShuoMing5,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing5.addView(imgShuoMing6, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing5.addView(textShuoMing6,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  LinearLayout linearShuoMing7=new LinearLayout(CarsKeepWatchActivity.this);
				  linearShuoMing7.setOrientation(0);
				  linearShuoMing7.setGravity(1);
				  ImageView imgShuoMing7=new ImageView(CarsKeepWatchActivity.this);
				  imgShuoMing7.setImageDrawable(getResources().getDrawable(R.drawable.nosubject));
			      TextView textShuoMing7=new TextView(CarsKeepWatchActivity.this);
			      textShuoMing7.setText("科目未知");
			      linearShuoMing7.addView(imgShuoMing7, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing7.addView(textShuoMing7,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  linearShuoMing.addView(linearShuoMing1,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				  linearShuoMing.addView(linearShuoMing3,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				  linearShuoMing.addView(linearShuoMing5,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				  linearShuoMing.addView(linearShuoMing7,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				  AlertDialog.Builder build=new AlertDialog.Builder(CarsKeepWatchActivity.this);
		  		  build.setTitle("图标说明");
		  		  build.setView(linearShuoMing);
			      // Both buttons have no listener, so each one just closes the dialog.
			      build.setPositiveButton("确定", null);
			      build.setNegativeButton("取消", null);
			      build.create().show();	  		  			
		  		  }
			});
			
			// Each click makes a new dialog and a new fetch thread. The thread starts before the
			// dialog is shown, so a fast fetch can dismiss the dialog before it appears.
			ImageButton imgShuaXin=(ImageButton)findViewById(R.id.id_imgUpdate);
			imgShuaXin.setOnClickListener(new OnClickListener(){ 
		  		public void onClick(View v) {		
		  		myDialog = new ProgressDialog(CarsKeepWatchActivity.this);
				myDialog.setMessage("正在更新数据，请稍候....");
				myDialog.setTitle("请稍候");			
				ProgressThreadFindCar progressThreadFindCar=new ProgressThreadFindCar("");
				progressThreadFindCar.start();
				// The back key cancels the dialog, but a touch outside it does not.
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				// Cancelling posts STATE_CANCEL, which the handler ignores, and then clears
				// handlerFindCar. The fetch thread keeps running and posts to handlerFindCar1
				// directly, so a cancelled fetch's result is still drawn when it arrives.
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					public void onCancel(DialogInterface dialog) {
						try{
							Message msg=handlerFindCar.obtainMessage();
				  			Bundle b=new Bundle();
				  			b.putInt("state", STATE_CANCEL);
				  			msg.setData(b);
				  			handlerFindCar.sendMessage(msg);
				  			handlerFindCar = null;
						}
						catch(Exception e){
							e.printStackTrace();
						}				
					}
				});
				try{
					myDialog.show();
				}
				catch(Exception e){
					e.printStackTrace();
				}
		  		  }
			});
			// The intent must carry every list and both float arrays. latitudeE6List must be
			// non-empty, because get(0) below sets the first centre. These lists replace the field
			// initialisers until a refresh hands over lists of its own. A screen made again draws
			// the cars that it saved, which may come from a refresh.
			Bundle bundle = savedInstanceState != null ? savedInstanceState : this.getIntent().getExtras();
			carStateList = bundle.getStringArrayList("carStateList");
			carSchoolNameList = bundle.getStringArrayList("carSchoolNameList");
			carNoList = bundle.getStringArrayList("carNoList");
			teacherNameList=bundle.getStringArrayList("teacherNameList");
			studentNameList=bundle.getStringArrayList("studentNameList");
			subjectList=bundle.getStringArrayList("subjectList");
			lastTimeList=bundle.getStringArrayList("lastTimeList");
			latitudeE6List=bundle.getIntegerArrayList("latitudeE6List");
			longitudeE6List=bundle.getIntegerArrayList("longitudeE6List");
			lastLatitudeE6List=bundle.getIntegerArrayList("lastLatitudeE6List");
			lastLongitudeE6List=bundle.getIntegerArrayList("lastLongitudeE6List");
			// Angle and speed arrive as float arrays, because a Bundle holds no list of Float, and
			// are appended one by one to the field lists, which are empty here.
			float[] Angle=bundle.getFloatArray("AngleList");
			for(int i=0;i<Angle.length;i++){
				AngleList.add(Angle[i]);				
			}
			float[] speed=bundle.getFloatArray("SpeedList");
			for(int i=0;i<speed.length;i++){
				SpeedList.add(speed[i]);				
			}
			mMapController = mMapView.getController();
			// Taken before the marker loop, from entry 0's current fix as sent, whether or not
			// that car ends up with a marker.
			mGeoPoint=new GeoPoint(latitudeE6List.get(0),longitudeE6List.get(0));
			imgUpCar = (ImageView) findViewById(R.id.id_imgUpCar1);
			imgUpCar.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View v) {
					// Stepping back from the first car keeps index 0, shows a toast and still
					// shows car 0 again.
					indexPosition--;					
					if(indexPosition<0){
						indexPosition=0;		
						Toast.makeText(getApplicationContext(), "已经是第一辆车!", Toast.LENGTH_SHORT).show();
					}
					showMessage(indexPosition);
				}
			});
			imgNextCar = (ImageView) findViewById(R.id.id_imgNextCar);
			imgNextCar.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					// Stepping past the last car clamps the index to size-1, shows a toast and
					// shows the last car again.
					indexPosition++;
					// Debug output to standard out.
					System.out.println(indexPosition);
					System.out.println("locationsLocation.size():"+locationsLocation.size());
					if(indexPosition>=locationsLocation.size()){
						indexPosition=locationsLocation.size()-1;					
						Toast.makeText(getApplicationContext(), "已经是最后一辆车!", Toast.LENGTH_SHORT).show();
					}						
					showMessage(indexPosition);		
				}
			});
			try{
		
				mMapController.setCenter(mGeoPoint);// 设置地图中心点
				mMapController.animateTo(mGeoPoint);	
				// Starts at zoom level 21.
				mMapController.setZoom(21.0f);// 设置地图zoom级别
				marker = getResources().getDrawable(R.drawable.nosubject);
				// 用ItemizedOverlay定义一个覆盖物对象
				 myOverlay = new MyOverlay(marker, mMapView);
				// 为覆盖物添加覆盖物项（标注）
		
				for(int i=0;i<latitudeE6List.size();i++){
					 if(latitudeE6List.get(i)!=4000&&longitudeE6List.get(i)!=11500){
							OverlayItem item1 = new OverlayItem(new GeoPoint((int)latitudeE6List.get(i),longitudeE6List.get(i)), "123", "232");
							locationsLocation.add(item1);
							item1.setMarker(marker);	
							myOverlay.addItem(item1);
					 }
					 else if(lastLatitudeE6List.get(i)!=4000&&lastLongitudeE6List.get(i)!=11500){
							OverlayItem item1 = new OverlayItem(new GeoPoint((int)lastLatitudeE6List.get(i),lastLongitudeE6List.get(i)), "123", "232");
							locationsLocation.add(item1);
							item1.setMarker(marker);	
							myOverlay.addItem(item1);
					 }
					 else{
						 removeCar(i);
						 i--;
					 }
					
				}
				
				for(int i=0;i<locationsLocation.size();i++){
					if("2".equals(subjectList.get(i))){
						Drawable drawable;
						if(SpeedList.get(i)!=0){
							drawable=getResources().getDrawable(R.drawable.subject2run);
						}else{
							drawable=getResources().getDrawable(R.drawable.subject2stop);
						}
						BitmapDrawable bd = (BitmapDrawable) drawable;			             
			            Matrix matrix = new Matrix();
			            matrix.setRotate(AngleList.get(i));
			            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
			            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
			            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
			            locationsLocation.get(i).setMarker(bd2);
			            myOverlay.updateItem(locationsLocation.get(i));
					}
					else if("3".equals(subjectList.get(i))){
						Drawable drawable;
						if(SpeedList.get(i)!=0){
							drawable=getResources().getDrawable(R.drawable.subject3run);
						}else{
							drawable=getResources().getDrawable(R.drawable.subject3stop);
						}
						BitmapDrawable bd = (BitmapDrawable) drawable;			             
			            Matrix matrix = new Matrix();
			            matrix.setRotate(AngleList.get(i));
			            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
			            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
			            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
			            locationsLocation.get(i).setMarker(bd2);
			            myOverlay.updateItem(locationsLocation.get(i));
					}
					else if("1".equals(subjectList.get(i))){
						Drawable drawable;
						if(SpeedList.get(i)!=0){
							drawable=getResources().getDrawable(R.drawable.subject1run);
						}else{
							drawable=getResources().getDrawable(R.drawable.subject1stop);
						}
						BitmapDrawable bd = (BitmapDrawable) drawable;			             
			            Matrix matrix = new Matrix();
			            matrix.setRotate(AngleList.get(i));
			            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
			            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
			            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
			            locationsLocation.get(i).setMarker(bd2);
			            myOverlay.updateItem(locationsLocation.get(i));
					}
					else{
						Drawable drawable=getResources().getDrawable(R.drawable.nosubject);
						BitmapDrawable bd = (BitmapDrawable) drawable;			             
			            Matrix matrix = new Matrix();
			            matrix.setRotate(AngleList.get(i));
			            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), matrix, true);
			            BitmapDrawable bd2 = new BitmapDrawable(bitmap);
			            bd2.setBounds(-bd2.getBitmap().getWidth()/2,-bd2.getBitmap().getHeight(),bd2.getBitmap().getWidth()/2, 0);
			            locationsLocation.get(i).setMarker(bd2);
			            myOverlay.updateItem(locationsLocation.get(i));
					}
				}
				
				// Unlike the refresh path, this does not clear the overlay list before adding.
				overlayList=mMapView.getOverlays();
				overlayList.add(myOverlay);
				// The popup is made only after the markers, with no click listener. If any earlier
				// step throws, the catch below shows a toast and pop stays null.
				pop = new PopupOverlay(mMapView,null);				
	            mMapView.refresh();
			}
			catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "得到数据信息失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		// Drops car i from every list, for a car that gets no marker.
		private void removeCar(int i){
			// remove(int) shifts every later entry down by one, so all thirteen lists must drop
			// the same index to stay aligned. Because i is an int, the Integer lists use the
			// remove-by-position overload.
			carStateList.remove(i);
			carSchoolNameList.remove(i);
			carNoList.remove(i);
			teacherNameList.remove(i);
			studentNameList.remove(i);
			subjectList.remove(i);
			lastTimeList.remove(i);
			latitudeE6List.remove(i);
			longitudeE6List.remove(i);
			lastLatitudeE6List.remove(i);
			lastLongitudeE6List.remove(i);
			AngleList.remove(i);
			SpeedList.remove(i);
		}

		/**
		 * Marker overlay whose size and items come from locationsLocation. onCreate and the
		 * handler also add each item through addItem.
		 */
		class MyOverlay extends ItemizedOverlay<OverlayItem> {
			public MyOverlay(Drawable marker, MapView mapView) {
				super(marker, mapView);
			}
			
			@Override
			protected OverlayItem createItem(int i) {
				return locationsLocation.get(i);
			}
			
			@Override
			public int size() {
	
				return locationsLocation.size();
			}
			
	
			@Override
			protected boolean onTap(int index) {
				indexPosition=index;
				textCarNo.setText(carNoList.get(index));
				try{
					pop.hidePop();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				lat=locationsLocation.get(index).getPoint().getLatitudeE6();
				log=locationsLocation.get(index).getPoint().getLongitudeE6();			
				Projection projection=mMapView.getProjection();
				GeoPoint gp=new GeoPoint(lat,log);
				Point point=new Point();
				projection.toPixels(gp, point);
				// A new popup view is inflated on each tap and replaces the layout field, so a
				// back press hides only the latest one.
				layout = getLayoutInflater().inflate(R.layout.showcarmessage_layout, null);
				
				
				TextView textJXName=(TextView)layout.findViewById(R.id.id_jiaxiaoName);
				TextView textStudent=(TextView)layout.findViewById(R.id.id_student);
				TextView textTeacher=(TextView)layout.findViewById(R.id.id_teacher);
				TextView textSubject=(TextView)layout.findViewById(R.id.id_subject);
				TextView textTime=(TextView)layout.findViewById(R.id.id_lastTime);
				// This local view shadows the field of the same name. The field was set above, and
				// this one is the popup's.
				TextView textCarNo=(TextView)layout.findViewById(R.id.id_carNo);
				
				// These views are only resized, so they keep the text from their layout.
				TextView textJXName1=(TextView)layout.findViewById(R.id.id_jiaxiaoName1);
				TextView textStudent1=(TextView)layout.findViewById(R.id.id_student1);
				TextView textTeacher1=(TextView)layout.findViewById(R.id.id_teacher1);
				TextView textSubject1=(TextView)layout.findViewById(R.id.id_subject1);
				TextView textTime1=(TextView)layout.findViewById(R.id.id_lastTime1);
				TextView textCarNo1=(TextView)layout.findViewById(R.id.id_carNo1);				
						
				textJXName.setText(carSchoolNameList.get(index));
				textStudent.setText(studentNameList.get(index));
				textTeacher.setText(teacherNameList.get(index));
				textSubject.setText(subjectList.get(index));
				textTime.setText(lastTimeList.get(index));
				textCarNo.setText(carNoList.get(index));
				
				textJXName.setTextSize(12);
				textStudent.setTextSize(12);
				textTeacher.setTextSize(12);
				textJXName1.setTextSize(12);
				textStudent1.setTextSize(12);
				textTeacher1.setTextSize(12);
				textSubject.setTextSize(12);
				textSubject1.setTextSize(12);
				textTime.setTextSize(12);
				textTime1.setTextSize(12);
				textCarNo.setTextSize(12);
				textCarNo1.setTextSize(12);								
				// Anchors the popup at the car's point. Unlike showMessage, a tap does not
				// re-centre the map.
				pop.showPopup(layout,gp,32);			
				
				isTap = true;
				// Returning true marks the tap as handled.
				return true;
			}
			
		}
	
		@Override
		protected void onDestroy() {
			// Unregisters from the shared list and destroys the map view before the activity's own
			// teardown.
			StaticValue.activityList.remove(this);
			mMapView.destroy();
			super.onDestroy();
		}
		@Override
		protected void onPause() {
			mMapView.onPause();
			super.onPause();    
		    // Ends the analytics session and counts the "CLJK" event each time the screen pauses.
		    MobclickAgent.onPause(this);
		    MobclickAgent.onEvent(getApplication(), "CLJK");
		}
		@Override
		protected void onResume() {
			mMapView.onResume();
			super.onResume();
			MobclickAgent.onResume(this);		
		}
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// While a popup from a tap is up, one back press hides it and is consumed. The next
			// back press goes to super, which leaves the screen.
			if (keyCode == KeyEvent.KEYCODE_BACK && isTap) {
				if (layout != null && layout.isShown()) {
					layout.setVisibility(View.GONE);
				}
				isTap = false;			
				return true;
			} else {			
				return super.onKeyDown(keyCode, event);
			}
		}
		
		//显示信息
		private void showMessage(int index){
			// Hides the previous popup view, if one is shown, before building the new one.
			if (layout != null && layout.isShown()) {
				layout.setVisibility(View.GONE);
			}			
			try{
				// Debug output. It also makes a bad index throw before any view changes, and the
				// catch below then drops the whole call.
				System.out.println("AngleList:"+String.valueOf(AngleList.get(index)));
				textCarNo.setText(carNoList.get(index));
				lat=locationsLocation.get(index).getPoint().getLatitudeE6();
				log=locationsLocation.get(index).getPoint().getLongitudeE6();			
				Projection projection=mMapView.getProjection();
				GeoPoint gp=new GeoPoint(lat,log);
				Point point=new Point();
				projection.toPixels(gp, point);
				layout = getLayoutInflater().inflate(R.layout.showcarmessage_layout, null);
				
				
				TextView textJXName=(TextView)layout.findViewById(R.id.id_jiaxiaoName);
				TextView textStudent=(TextView)layout.findViewById(R.id.id_student);
				TextView textTeacher=(TextView)layout.findViewById(R.id.id_teacher);
				TextView textSubject=(TextView)layout.findViewById(R.id.id_subject);
				TextView textTime=(TextView)layout.findViewById(R.id.id_lastTime);
				TextView textCarNo=(TextView)layout.findViewById(R.id.id_carNo);
				
				TextView textJXName1=(TextView)layout.findViewById(R.id.id_jiaxiaoName1);
				TextView textStudent1=(TextView)layout.findViewById(R.id.id_student1);
				TextView textTeacher1=(TextView)layout.findViewById(R.id.id_teacher1);
				TextView textSubject1=(TextView)layout.findViewById(R.id.id_subject1);
				TextView textTime1=(TextView)layout.findViewById(R.id.id_lastTime1);
				TextView textCarNo1=(TextView)layout.findViewById(R.id.id_carNo1);				
						
				textJXName.setText(carSchoolNameList.get(index));
				textStudent.setText(studentNameList.get(index));
				textTeacher.setText(teacherNameList.get(index));
				textSubject.setText(subjectList.get(index));
				textTime.setText(lastTimeList.get(index));
				textCarNo.setText(carNoList.get(index));
				
				textJXName.setTextSize(12);
				textStudent.setTextSize(12);
				textTeacher.setTextSize(12);
				textJXName1.setTextSize(12);
				textStudent1.setTextSize(12);
				textTeacher1.setTextSize(12);
				textSubject.setTextSize(12);
				textSubject1.setTextSize(12);
				textTime.setTextSize(12);
				textTime1.setTextSize(12);
				textCarNo.setTextSize(12);
				textCarNo1.setTextSize(12);								
				pop.showPopup(layout,gp,32);	
				// Unlike a tap, selecting a car with a button also re-centres the map on that car.
				mMapController.setCenter(gp);// 设置地图中心点
				mMapController.animateTo(gp);
				mMapView.refresh();
			}
			catch(Exception e){
				e.printStackTrace();
			}
						
		}
		
		@Override
		   protected void onSaveInstanceState(Bundle outState) {
		       mMapView.onSaveInstanceState(outState);
		       outState.putStringArrayList("carStateList", carStateList);
		       outState.putStringArrayList("carSchoolNameList", carSchoolNameList);
		       outState.putStringArrayList("carNoList", carNoList);
		       outState.putStringArrayList("teacherNameList", teacherNameList);
		       outState.putStringArrayList("studentNameList", studentNameList);
		       outState.putStringArrayList("subjectList", subjectList);
		       outState.putStringArrayList("lastTimeList", lastTimeList);
		       outState.putIntegerArrayList("latitudeE6List", latitudeE6List);
		       outState.putIntegerArrayList("longitudeE6List", longitudeE6List);
		       outState.putIntegerArrayList("lastLatitudeE6List", lastLatitudeE6List);
		       outState.putIntegerArrayList("lastLongitudeE6List", lastLongitudeE6List);
		       // The Float lists are unboxed into float arrays, because a Bundle holds no list of
		       // Float.
		       float[] angle=new float[AngleList.size()], speed=new float[SpeedList.size()];
		       for(int i=0;i<angle.length;i++){
		    	   angle[i]=AngleList.get(i);
		       }
		       for(int i=0;i<speed.length;i++){
		    	   speed[i]=SpeedList.get(i);
		       }
		       outState.putFloatArray("AngleList", angle);
		       outState.putFloatArray("SpeedList", speed);
		       SaveAndReadAllPublicData saveAndReadAllPublicData=new SaveAndReadAllPublicData();
		   	   saveAndReadAllPublicData.saveData(outState);
		       super.onSaveInstanceState(outState);
		   }
		   
	       @Override
			protected void onRestoreInstanceState(Bundle savedInstanceState) {
	   		// This runs after onCreate, which drew the markers from these same saved lists. The
	   		// restored lists replace the fields and are what later taps, button presses and
	   		// refreshes read.
	   		super.onRestoreInstanceState(savedInstanceState);
	   		// Restores the map view, then hands the bundle to readData, the counterpart of
	   		// saveData in onSaveInstanceState.
	   		mMapView.onRestoreInstanceState(savedInstanceState);
	   		SaveAndReadAllPublicData saveAndReadAllPublicData=new SaveAndReadAllPublicData();
	   		saveAndReadAllPublicData.readData(savedInstanceState);
	   		carStateList = savedInstanceState.getStringArrayList("carStateList");
			carSchoolNameList = savedInstanceState.getStringArrayList("carSchoolNameList");
			carNoList = savedInstanceState.getStringArrayList("carNoList");
			teacherNameList=savedInstanceState.getStringArrayList("teacherNameList");
			studentNameList=savedInstanceState.getStringArrayList("studentNameList");
			subjectList=savedInstanceState.getStringArrayList("subjectList");
			lastTimeList=savedInstanceState.getStringArrayList("lastTimeList");
			// AngleList and SpeedList are not reassigned here. They keep what onCreate appended
			// from this same bundle's float arrays.
			latitudeE6List=savedInstanceState.getIntegerArrayList("latitudeE6List");
			longitudeE6List=savedInstanceState.getIntegerArrayList("longitudeE6List");
			lastLatitudeE6List=savedInstanceState.getIntegerArrayList("lastLatitudeE6List");
			lastLongitudeE6List=savedInstanceState.getIntegerArrayList("lastLongitudeE6List");
	 }
}
