/*
 * Shows a map where the user looks up a training car by plate number and sees its position,
 * heading and details in a popup bubble. A search dialog starts a background thread that fills
 * fresh lists through interfaceClass.initLoadFindCar. On success the thread swaps those lists into
 * the activity fields and posts a state code to a Handler on the main thread. A first search lets
 * the user pick one plate from the results in a spinner dialog. The refresh button reruns the
 * query for the chosen plate and draws result 0 directly. Drawing clears the map overlays, adds a
 * one-item FindCarOverlay whose marker is rotated by the car's angle, fills the popup text views
 * and moves the map there; a toolbar action also saves a PNG screenshot of the window to external
 * storage.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * The per-car data is read as parallel lists: the same index is used to look up state, plate,
 * names, subject, time, coordinates and angle of one car, and that index selects what the map and
 * popup show.
 */
public class CarsNearByActivity extends Activity {

	private MapView mMapView = null;
	private TextView textSouChe, textCarNo;
	private LinearLayout linearUpdate;// 更新数据
	private LinearLayout linearDingWei;
	private LinearLayout linearJieTu;// 截图
	/**
	 * Inflated once in onCreate and reused for every popup, so its text views keep the previous
	 * car's values until a later draw overwrites them.
	 */
	private View layout; // 弹出泡泡提示层
	private TextView textSchool, textCar, textStudent, textteacher, textSubject,
			textTime;

	private int X, Y;
	private Matrix matrix; // 画笔矩阵
	private int seekBarValue = 0;

	private BMapManager mBMapMan = null;
	private MapController mMapController;// 地图控制器
	private GeoPoint mGeoPoint;

	private int mRadius = 12;
	private boolean isAllow = false;
	private boolean isCancelFirstFindDialog = false;

	/**
	 * These lists are never appended to by the activity; a successful search thread replaces each
	 * reference with the lists it just filled, and the handlers then read them by the shared
	 * index.
	 */
	private ArrayList<String> carStateList = new ArrayList<String>();// 用来保存车辆的状态
	private ArrayList<String> carSchoolNameList = new ArrayList<String>();// 用来保存所属驾校
	private ArrayList<String> carNoList = new ArrayList<String>();// 用来保存车辆牌照号
	private ArrayList<String> teacherNameList = new ArrayList<String>();// 用来保存教练姓名
	private ArrayList<String> studentNameList = new ArrayList<String>();// 用来保存学员姓名
	private ArrayList<String> subjectList = new ArrayList<String>();// 用来保存所教科目
	private ArrayList<String> lastTimeList = new ArrayList<String>();// 用来保存行驶时间
	/**
	 * Coordinates are integers in millionths of a degree, as GeoPoint takes them; the two lastXxx
	 * lists hold the fallback position tried when the current one fails the 4000/11500 test.
	 */
	private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();// 用来保存纬度
	private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();// 用来保存经度
	private ArrayList<Float> AngleList = new ArrayList<Float>();// 用来保存角度
	private ArrayList<Float> SpeedList = new ArrayList<Float>();// 用来保存速度
	private ArrayList<Integer> lastLatitudeE6List = new ArrayList<Integer>();// 用来保存离线纬度
	private ArrayList<Integer> lastLongitudeE6List = new ArrayList<Integer>();// 用来保存离线经度

	private Map<String, String> StringCar = new HashMap<String, String>();
	private ArrayList<String> strCarList = new ArrayList<String>();
	/**
	 * Spinner labels built by ProgressThreadFindCar from carNoList, one slot per result, so a
	 * spinner position lines up with the other lists.
	 */
	private String[] strCar;
	/**
	 * Set only when a car is confirmed in createDialog; the refresh path has no spinner and reuses
	 * this as the popup's plate text.
	 */
	private String strCarTitle;
	/**
	 * Progress dialog shared by both search paths; each worker thread calls dismiss on it when its
	 * request ends.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Holds the return value of the last initLoadFindCar call; when true the handlers show the
	 * not-found toast instead of drawing.
	 */
	private boolean isNull = false;
	/**
	 * State codes carried in the Message bundle under the key "state"; the cancel listener also
	 * sends 3, which neither handler acts on because they test only these two values.
	 */
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;

	/**
	 * Position into the parallel lists of the car on screen; createDialog sets it from the spinner
	 * and handlerFindCar2 resets it to 0.
	 */
	private int index = 0;// 定义一个全局变量保存索引
	/**
	 * Plate chosen in the spinner; while it is still empty the refresh button shows a toast
	 * instead of sending a query.
	 */
	private String editTextvalue = "";
	private boolean isFirstLoad = true;
	/*---------点击一个项目就出现泡泡-------*/
	private GeoPoint touchGeoPoint = null; //想要显示的自定义view的地理位置
	/**
	 * The only item FindCarOverlay ever hands out, so it is assigned before each new overlay is
	 * added to the map.
	 */
	private OverlayItem locationItem = null;
	/**
	 * Base arrow image; each draw builds a rotated copy of its bitmap, so the drawable's own
	 * bitmap stays unrotated.
	 */
	private Drawable marker = null; //自己的图片

	// 定义弹出框
	private PopupOverlay pop = null; // 弹出泡泡图层

	/**
	 * Builds the screen, wires every control and centres the map on the configured city; it also
	 * opens the search dialog at once so the user is asked for a plate on entry.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 创建一个地图的对象，初始化
		BaiDuApplication app = (BaiDuApplication) this.getApplication(); // 获得应用程序的对象
		// 加载BaiDuMap的SDK
		if (app.mBMapManager == null) {
			// The map manager lives on the application object and is created only when absent, so
			// later visits reuse it; it is initialised here, before setContentView inflates the
			// layout holding the MapView.
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new BaiDuApplication.MyGeneralListener());
		}
		// 设置显示的布局
		setContentView(R.layout.carsnearby_layout);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 获得地图控件
		mMapView = (MapView) findViewById(R.id.id_mapCarNearBy);

		// 显示车牌号
		textCarNo = (TextView) findViewById(R.id.id_carNo);
		// 根据手机分辨率来设置文字的大小
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			// Widths up to 480 get text size 18 and wider screens 20; for example a width of 540
			// falls in the 480–720 branch and gets 20, the same size as the final else.
			textCarNo.setTextSize(18);
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			textCarNo.setTextSize(20);
		} else if (CyberMainActivity.width <= 320) {
			textCarNo.setTextSize(18);
		} else {
			textCarNo.setTextSize(20);
		}
		textCarNo.setText("请输入车牌号");
		// ------------实例化marker-----------//
		marker = this.getResources().getDrawable(R.drawable.guijijiantou);

		// 获得视图
		layout = getLayoutInflater()
				.inflate(R.layout.showcarmessage_layout, null);
		// 获得弹出泡泡框的各控件
		textSchool = (TextView) layout.findViewById(R.id.id_jiaxiaoName);
		textCar = (TextView) layout.findViewById(R.id.id_carNo);
		textStudent = (TextView) layout.findViewById(R.id.id_student);
		textteacher = (TextView) layout.findViewById(R.id.id_teacher);
		textSubject = (TextView) layout.findViewById(R.id.id_subject);
		textTime = (TextView) layout.findViewById(R.id.id_lastTime);

		// 返回上一层activity
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// 结束此Activity
				CarsNearByActivity.this.finish();
			}
		});
		// 创建一个弹出层
		pop = new PopupOverlay(mMapView, null);

		// Shown once at startup; the search icon and its label call the same method, which
		// inflates a fresh dialog layout each time.
		findDialog(); // 实例化搜索框

		ImageView imgSouChe = (ImageView) findViewById(R.id.id_imageSouChe);
		textSouChe = (TextView) findViewById(R.id.id_textSouChe);
		textSouChe.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 显示搜车对话框
				findDialog();
			}
		});
		imgSouChe.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 显示搜车对话框
				findDialog();

			}
		});

		// 更新数据
		linearUpdate = (LinearLayout) findViewById(R.id.id_update);
		// Refresh reruns the query for the plate picked in createDialog and draws result 0 through
		// handlerFindCar2 rather than offering a picker again.
		linearUpdate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// 如果已选中的车辆位空，则不发送请求
				if (!"".equals(editTextvalue)) {
					System.out.println("editTextvalue：" + editTextvalue);
					myDialog = new ProgressDialog(CarsNearByActivity.this);
					myDialog.setMessage("正在更新数据中....");
					myDialog.setTitle("请稍候");
					// Hyphens are stripped from the spinner label before it is sent, so a label
					// such as "AB-12" is queried as "AB12".
					new ProgressThreadFindCarJingQue(editTextvalue.replace("-",
							"")).start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					// Cancelling sends state 3 through handlerFindCarJingQue and then nulls that
					// field; the worker assigns the field at the start of run, and if it is still
					// null the call on it throws and the catch below absorbs the exception.
					myDialog.setOnCancelListener(new OnCancelListener() {

						public void onCancel(DialogInterface dialog) {
							try {
								Message msg = handlerFindCarJingQue
										.obtainMessage();
								Bundle b = new Bundle();
								b.putInt("state", 3);
								msg.setData(b);

								handlerFindCarJingQue.sendMessage(msg);
								handlerFindCarJingQue = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					try {
						myDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(CarsNearByActivity.this.getApplicationContext(),
							"请输入车牌号", Toast.LENGTH_SHORT).show();
				}

			}

		});

		// 截图
		linearJieTu = (LinearLayout) findViewById(R.id.JieTu);
		linearJieTu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 图片的名字
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd_HH-mm-ss", Locale.US);
				// File names come from the current time to the second, so two shots taken in the
				// same second share a name and the later write replaces the earlier file.
				savePic(takeScreenShot(CarsNearByActivity.this), sdf
						.format(new Date()) + ".png", CarsNearByActivity.this);

			}
		});

		// 获得地图控制权
		mMapController = mMapView.getController();
		// Values are millionths of a degree, so 31568000 means 31.568°; these are independent ifs,
		// and a city name matching none of them leaves mGeoPoint null when it reaches setCenter.
		if ("无锡".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(31568000, 120299000);// 无锡
		}
		if ("盐城".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(33380000, 120130000);// 盐城
		}
		if ("泰州".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(32472000, 119923000); // 泰州
		}
		if ("宿迁".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(33960000, 118300000); // 宿迁
		}
		if ("扬州".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(32390000, 119420000);// 扬州
		}
		if ("常州".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(31790000, 119950000);// 常州
		}
		if ("镇江".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(32200000, 119440000);// 镇江
		}
		if ("徐州".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(34260000, 117200000);// 徐州
		}
		if ("淮安".equals(ConfigClass.CITYNAME)) {
			mGeoPoint = new GeoPoint(33500000, 119150000);// 淮安
		}

		mMapController.setCenter(mGeoPoint);

		mMapController.animateTo(mGeoPoint); // 动画移动到这个点

		mMapView.setBuiltInZoomControls(true); // 可以使用SDK的缩放控件
		// The SDK's built-in zoom controls are fetched as the MapView's third child and cast, so
		// this relies on that child order.
		ZoomControls zoomControls = (ZoomControls) mMapView.getChildAt(2);
		zoomControls.setPadding(0, 0, 0, 50); // 设置缩放控件的位置
		// 对缩放控件的单击事件进行监听
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int zoomLevel = (int) mMapView.getZoomLevel();
				// The float zoom level is truncated and lowered by one but held at 3; for example
				// 3.6 reads as 3 and stays 3, while 7.4 reads as 7 and becomes 6.
				if (zoomLevel == 3) {
					// 地图在缩小到3级之后不能继续缩小了
					mMapView.getController().setZoom(zoomLevel);
				} else {
					mMapView.getController().setZoom(zoomLevel - 1);
				}
				mMapView.refresh();
			}
		});
		// 对缩放控件的放大事件进行监听
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int zoomLevel = (int) mMapView.getZoomLevel();
				// Same clamp at the top end: level 17 becomes 18, and 18 stays 18.
				if (zoomLevel == 18) {
					// 地图在放大到18级之后不能继续放大了
					mMapView.getController().setZoom(zoomLevel);
				} else {
					mMapView.getController().setZoom(zoomLevel + 1);
				}

				mMapView.refresh();
			}
		});

		// 设置默认的缩放级别
		if (CyberMainActivity.width > 480 && CyberMainActivity.width <= 720) {
			mMapController.setZoom(15);
		} else if (CyberMainActivity.width <= 320) {
			mMapController.setZoom(15);
		} else if (CyberMainActivity.width <= 480
				&& CyberMainActivity.width > 320) {
			mMapController.setZoom(15);
		} else {
			mMapController.setZoom(15);
		}

		mMapView.refresh();
	}

	protected void onDestroy() {
		// The map view is torn down before the superclass call; onPause and onResume forward to it
		// in the same way so the map follows the activity lifecycle.
		mMapView.destroy();
		super.onDestroy();
	}

	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		// The analytics session opened in onResume is closed here, and an "SC" event is logged on
		// each pause.
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "SC");
	}

	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 创建一个查找车辆对话框
	private void findDialog() {
		// 将一个布局转成View
		View layout = getLayoutInflater().inflate(R.layout.findcardialog_layout,
				null);
		// 获得布局
		TextView textCarNo = (TextView) layout.findViewById(R.id.id_textCar);
		// 显示车牌前两个字
		if ("无锡".equals(ConfigClass.CITYNAME)) {
			// The plate prefix is only a label beside the input and is never sent; for 无锡 the user
			// sees "苏B " and only the text typed after it reaches the query.
			textCarNo.setText("苏B ");
		} else if ("盐城".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏J ");
		} else if ("泰州".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏M ");
		} else if ("宿迁".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏N ");
		} else if ("扬州".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏K ");
		} else if ("常州".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏D ");
		} else if ("镇江".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏L ");
		} else if ("淮安".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏H ");
		} else if ("徐州".equals(ConfigClass.CITYNAME)) {
			textCarNo.setText("苏C ");
		}

		textCarNo.setTextColor(Color.WHITE);
		textCarNo.setTextSize(20);
		final EditText editCarNo = (EditText) layout
				.findViewById(R.id.id_editCarNo);

		TextView textXue = (TextView) layout.findViewById(R.id.id_textXue);
		textXue.setTextSize(20);

		// 创建一个弹出框
		Builder build = new AlertDialog.Builder(CarsNearByActivity.this);
		build.setTitle("查找车辆"); // 设置弹出框的标题栏
		build.setView(layout); // 设置弹出框的显示布局
		// 设置弹出框确定按钮的事件
		build.setPositiveButton("查找", new OnClickListener() {

			// A blank or whitespace-only entry only shows a toast; otherwise the untrimmed text
			// starts ProgressThreadFindCar, whose result arrives in handlerFindCar and may open
			// createDialog.
			public void onClick(DialogInterface dialog, int which) {
				// 开始加载，显示进度条
				// 获得车牌号，判断车牌号是否为空
				if ("".equals(editCarNo.getText().toString().trim())) {
					Toast.makeText(CarsNearByActivity.this.getApplicationContext(),
							"请输入车牌号", Toast.LENGTH_LONG).show();
				} else {
					myDialog = ProgressDialog.show(CarsNearByActivity.this,
							"请稍候...", "加载中，请稍候...");
					// 开始请求数据
					new ProgressThreadFindCar(editCarNo.getText().toString())
							.start();
					isFirstLoad = false;
					isCancelFirstFindDialog = false;
				}
			}
		});
		build.setNegativeButton("取消", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				isFirstLoad = false;
				isCancelFirstFindDialog = true;
			}
		});
		build.create().show();
	}

	// 创建选择车辆的对话框
	private void createDialog(String[] strCar) {
		// Builds a plate picker from strCar and, on confirm, draws the chosen car; because the
		// spinner order follows the result order, the selected position doubles as the index into
		// the parallel lists.
		LinearLayout linerCarNo = new LinearLayout(this);
		linerCarNo.setOrientation(LinearLayout.HORIZONTAL); // 排列方向
		final TextView textViewCar = new TextView(this);
		textViewCar.setText("车牌号：");
		textViewCar.setTextColor(Color.WHITE);
		textViewCar.setTextSize(20);

		final Spinner spinnerCar = new Spinner(this);
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strCar);
		spinnerCar.setAdapter(areaAdapter);

		linerCarNo.addView(textViewCar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linerCarNo.addView(spinnerCar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		Builder build = new AlertDialog.Builder(this);
		build.setTitle("选择车辆");
		build.setView(linerCarNo);
		// 设置确定按钮事件监听
		build.setPositiveButton("确定", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Remembering the label is what enables the refresh button for this plate.
				editTextvalue = spinnerCar.getSelectedItem().toString();
				List<Overlay> overlays = mMapView.getOverlays();
				// Overlays are cleared before the state checks, so picking a car that is offline
				// or has no usable position leaves the map empty.
				overlays.clear();

				// With an ArrayAdapter the item id equals the position, so the third plate in the
				// list gives index 2.
				index = (int) spinnerCar.getSelectedItemId();// 获得当前选择的索引值
				// Only the states "正常" and "在线" are drawn; any other value gets the not-online
				// toast.
				if ("正常".equals(carStateList.get(index))
						|| "在线".equals(carStateList.get(index))) {
					// 如果在线，判断是否正常定位成功

					if (latitudeE6List.get(index) != 4000
							&& longitudeE6List.get(index) != 11500) {// 坐标不是4000/11500，定位正常
						// This branch runs when the current latitude is not 4000 and the current
						// longitude is not 11500; if either equals its value, the last known pair
						// is tried with the same test, and failing both gives the no-fix toast.
						FindCarOverlay Findoverlay = new FindCarOverlay(marker,
								mMapView);
						GeoPoint mGeoPoint1 = new GeoPoint(latitudeE6List
								.get(index), longitudeE6List.get(index));
						// 用OverlayItem类根据点、名字和文字说明生成一个覆盖物
						OverlayItem item1 = new OverlayItem(mGeoPoint1, "123",
								"232");
						// 设置图片大小
						marker.setBounds(-marker.getIntrinsicWidth() / 2,
								-marker.getIntrinsicHeight(), marker
										.getIntrinsicWidth() / 2, 0);
						// The bounds anchor the arrow at its bottom centre, so a 40×60 image gets
						// (-20,-60,20,0); the cast requires the resource to be a bitmap drawable.
						BitmapDrawable bd = (BitmapDrawable) marker; // 获取应用程序中的图片资源
						// 图片的对象保存在Bitmap中
						// 获得一个绘制图片的矩阵
						matrix = new Matrix();
						matrix.setRotate(AngleList.get(index)); // 对处理过的矩阵进行旋转

						// Rotating by the car's angle in degrees yields a new bitmap whose size
						// can change; for example a 40×60 arrow turned 90° becomes 60×40.
						Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0,
								0, bd.getBitmap().getWidth(), bd.getBitmap()
										.getHeight(), matrix, true);

						Drawable markerTemp = getResources().getDrawable(
								R.drawable.mapnotice2);
						markerTemp.setBounds(-markerTemp.getIntrinsicWidth()
								/ 2, -markerTemp.getIntrinsicHeight(),
								markerTemp.getIntrinsicWidth() / 2, 0);

						BitmapDrawable bd2 = new BitmapDrawable(bitmap);
						// The rotated copy becomes this item's own marker, while the overlay's
						// default marker stays the unrotated arrow.
						item1.setMarker(bd2); // 在item设置setMarker方法
						Findoverlay.removeAll();
						// Assigned before the overlay is added, since FindCarOverlay.createItem
						// returns this field for every position.
						locationItem = item1; // 初始化这个想要显示自定义view的item
						Findoverlay.addItem(locationItem);// 把这个自定义view加入到里面的图层中
						mMapView.getOverlays().add(Findoverlay);

						// 保存车辆的名称
						strCarTitle = spinnerCar.getSelectedItem().toString();
						// The shared popup views are filled before showPopup, so the bubble shows
						// this car's school, plate, student, teacher, subject and time.
						textSchool.setText(carSchoolNameList.get(index));
						textCar.setText(spinnerCar.getSelectedItem()
								.toString());
						textStudent.setText(studentNameList.get(index));
						textteacher.setText(teacherNameList.get(index));
						textSubject.setText(subjectList.get(index));
						textTime.setText(lastTimeList.get(index));

						// Hiding first removes any bubble left from an earlier car before the new
						// one opens at this point.
						pop.hidePop();

						// 设置这个自定义的view的显示的位置
						pop.showPopup(layout, mGeoPoint1, 32);

						// 移动到当前坐标的位置
						mMapController.animateTo(mGeoPoint1);
						textCarNo.setText(strCarTitle);
						isAllow = true;
						mMapView.refresh();
					} else if (lastLatitudeE6List.get(index) != 4000
							&& lastLongitudeE6List.get(index) != 11500) { // 坐标不是4000/11500，定位正常
						// Fallback to the last known coordinates; the heading and popup text still
						// come from the same index as in the branch above.
						FindCarOverlay Findoverlay = new FindCarOverlay(marker,
								mMapView);
						GeoPoint mGeoPoint1 = new GeoPoint(lastLatitudeE6List
								.get(index), lastLongitudeE6List.get(index));

						System.out
								.println("lastLatitudeE6List.get(index):"
										+ lastLatitudeE6List.get(index)
												.intValue());
						System.out
								.println("lastLongitudeE6List.get(index):"
										+ lastLongitudeE6List.get(index)
												.intValue());

						// 用OverlayItem类根据点、名字和文字说明生成一个覆盖物
						OverlayItem item1 = new OverlayItem(mGeoPoint1, "123",
								"232");
						// 设置图片大小
						marker.setBounds(-marker.getIntrinsicWidth() / 2,
								-marker.getIntrinsicHeight(), marker
										.getIntrinsicWidth() / 2, 0);
						BitmapDrawable bd = (BitmapDrawable) marker; // 获取应用程序中的图片资源
						// 图片的对象保存在Bitmap中
						// 获得一个绘制图片的矩阵
						matrix = new Matrix();
						matrix.setRotate(AngleList.get(index)); // 对处理过的矩阵进行旋转

						Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0,
								0, bd.getBitmap().getWidth(), bd.getBitmap()
										.getHeight(), matrix, true);
						BitmapDrawable bd2 = new BitmapDrawable(bitmap);
						item1.setMarker(bd2); // 在item设置setMarker方法
						Findoverlay.removeAll();
						locationItem = item1; // 初始化这个想要显示自定义view的item
						Findoverlay.addItem(locationItem);// 把这个自定义view加入到里面的图层中
						strCarTitle = spinnerCar.getSelectedItem().toString();
						mMapView.getOverlays().add(Findoverlay);

						textSchool.setText(carSchoolNameList.get(index));
						textCar.setText(strCarTitle);
						textStudent.setText(studentNameList.get(index));
						textteacher.setText(teacherNameList.get(index));
						textSubject.setText(subjectList.get(index));
						textTime.setText(lastTimeList.get(index));
						pop.hidePop();

						// 设置这个自定义的view的显示的位置
						pop.showPopup(layout, mGeoPoint1, 32);

						// 移动到当前坐标的位置
						mMapController.animateTo(mGeoPoint1);

						textCarNo.setText(spinnerCar.getSelectedItem()
								.toString());
						isAllow = true;
						mMapView.refresh();
					} else {
						isAllow = false;
						// 没有正常定位，弹出提示框
						Toast.makeText(CarsNearByActivity.this.getApplicationContext(),
								"抱歉，无法正常定位", Toast.LENGTH_LONG).show();
					}

				} else {
					// 没有在线，弹出提示，不发送数据
					Toast.makeText(CarsNearByActivity.this.getApplicationContext(),
							"抱歉，搜索的车辆不在线", Toast.LENGTH_LONG).show();

				}

			}
		});

		build.setNegativeButton("取消", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// 关闭
			}
		});
		build.create().show(); // 显示选择框
	}
	// 底下主要是对页面截图
	private static Bitmap takeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();

		// Captures the decor view's drawing cache and crops off the status bar; on a 720×1280
		// display with a 50-pixel status bar the result is 720×1230 taken from y = 50.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// The crop uses the display size, so it needs the cached bitmap to be at least that large;
		// if createBitmap rejects the area, a toast is shown and null is returned.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 去掉状态栏
		Bitmap b = null;
		try {
			b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height
					- statusBarHeight);
			view.destroyDrawingCache();
		} catch (Exception e) {
			Toast.makeText(activity, "抱歉，截图失败!", Toast.LENGTH_LONG).show();
		}

		return b;
	}

	// 保存到sdcard
	private static void savePic(Bitmap b, String strFileName, Context context) {
		// A null bitmap from a failed capture stops here, so no second failure toast follows the
		// one from takeScreenShot.
		if (b == null) {
			return;
		}
		try {

			// mkdirs also creates CyberIDT when it does not exist yet.
			String sdpath = Environment.getExternalStorageDirectory() + "/";
			String mSavePath = sdpath + "CyberIDT/Photos";
			File file = new File(mSavePath);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Opening a stream on an existing name replaces that file's contents.
			File apkFile = new File(mSavePath, strFileName);

			FileOutputStream fos = new FileOutputStream(apkFile);
			if (fos != null) {
				try {
					// For PNG the quality argument 90 has no effect, since the format is lossless.
					b.compress(Bitmap.CompressFormat.PNG, 90, fos);

					// The success toast appears before flush and close, so an IOException from
					// those still follows it with the failure toast.
					Toast.makeText(context, "截图成功," + "文件保存在SD卡CyberIDT/Photos",
							Toast.LENGTH_SHORT).show();
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, "抱歉，截图失败!", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "抱歉，截图失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// SaveAndReadAllPublicData writes into the same bundle that onRestoreInstanceState later
		// passes to readData, after the map view has restored its own state.
		new SaveAndReadAllPublicData().saveData(outState);
		mMapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}

	/**
	 * 查找车辆的子线程
	 */
	private class ProgressThreadFindCar extends Thread {
		/**
		 * Results are collected into these thread-owned lists first, so a request that fails or
		 * throws leaves the activity's lists as they were.
		 */
		private ArrayList<String> carStateList2 = new ArrayList<String>();
		private ArrayList<String> carSchoolNameList2 = new ArrayList<String>();
		private ArrayList<String> carNoList2 = new ArrayList<String>();
		private ArrayList<String> teacherNameList2 = new ArrayList<String>();
		private ArrayList<String> studentNameList2 = new ArrayList<String>();
		private ArrayList<String> subjectList2 = new ArrayList<String>();
		private ArrayList<String> lastTimeList2 = new ArrayList<String>();
		private ArrayList<Integer> latitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Integer> longitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Float> AngleList2 = new ArrayList<Float>();
		private ArrayList<Integer> lastLatitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Integer> lastLongitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Float> SpeedList2 = new ArrayList<Float>();

		/**
		 * Plate text exactly as typed, passed to the query unchanged.
		 */
		private String cph;

		public ProgressThreadFindCar(String cph) {
			this.cph = cph;
		}

		public void run() {
			try {
				// The return value marks an empty result; failure is reported through
				// interfaceClass.isError and interfaceClass.errorMessage, which the handler reads
				// for its toast.
				isNull = interfaceClass.initLoadFindCar(cph,
						MemberInfoValues.UserName, carStateList2,
						carSchoolNameList2, carNoList2, teacherNameList2,
						studentNameList2, subjectList2, lastTimeList2,
						latitudeE6List2, longitudeE6List2, AngleList2,
						lastLatitudeE6List2, lastLongitudeE6List2, SpeedList2);

				if (!interfaceClass.isError) {
					// 更新数据
					carStateList = carStateList2;
					carSchoolNameList = carSchoolNameList2;
					carNoList = carNoList2;
					teacherNameList = teacherNameList2;
					studentNameList = studentNameList2;
					subjectList = subjectList2;
					lastTimeList = lastTimeList2;
					latitudeE6List = latitudeE6List2;
					longitudeE6List = longitudeE6List2;
					AngleList = AngleList2;
					lastLatitudeE6List = lastLatitudeE6List2;
					lastLongitudeE6List = lastLongitudeE6List2;
					SpeedList = SpeedList2;
					// 保存车牌号
					strCar = new String[carNoList2.size()];
					for (int i = 0; i < carNoList2.size(); i++) {
						if (!"为空".equals(carNoList2.get(i))) {
							strCar[i] = carNoList2.get(i);
						} else {
							strCar[i] = "";
						}
					}

					// STATE_FINISH is sent even when isNull is true; handlerFindCar then chooses
					// between the not-found toast and the picker.
					Message msg = handlerFindCar.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerFindCar.sendMessage(msg);
					myDialog.dismiss();
					return;
				}
				// Reached when isError is set; the catch below sends the same STATE_ERROR for any
				// exception thrown during the request.
				Message msg = handlerFindCar.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);

				handlerFindCar.sendMessage(msg);
				myDialog.dismiss();
			} catch (Exception e) {
				Message msg = handlerFindCar.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);

				handlerFindCar.sendMessage(msg);
				myDialog.dismiss();
			} // try
		}// run
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages are
	 * handled there and may update views.
	 */
	private Handler handlerFindCar = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			int state = msg.getData().getInt("state");

			// The toast text is whatever the last request left in interfaceClass.errorMessage.
			if (state == STATE_ERROR) {
				Toast.makeText(CarsNearByActivity.this.getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				isAllow = false;
			}
			if (state == STATE_FINISH) {
				if (isNull) {
					// 提示已经没有数据了
					Toast.makeText(CarsNearByActivity.this, "搜索的车辆不存在",
							Toast.LENGTH_SHORT).show();
				} else {
					// The picker is offered only when the search returned cars.
					createDialog(strCar);
				}
			}
		}
	};

	// 进行精确定位
	private class ProgressThreadFindCarJingQue extends Thread {
		/**
		 * Same staging lists as ProgressThreadFindCar, used here for the refresh query.
		 */
		private ArrayList<String> carStateList2 = new ArrayList<String>();
		private ArrayList<String> carSchoolNameList2 = new ArrayList<String>();
		private ArrayList<String> carNoList2 = new ArrayList<String>();
		private ArrayList<String> teacherNameList2 = new ArrayList<String>();
		private ArrayList<String> studentNameList2 = new ArrayList<String>();
		private ArrayList<String> subjectList2 = new ArrayList<String>();
		private ArrayList<String> lastTimeList2 = new ArrayList<String>();
		private ArrayList<Integer> latitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Integer> longitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Float> AngleList2 = new ArrayList<Float>();
		private ArrayList<Integer> lastLatitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Integer> lastLongitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Float> SpeedList2 = new ArrayList<Float>();

		private String cph;

		public ProgressThreadFindCarJingQue(String cph) {
			this.cph = cph;
		}

		public void run() {

			try {
				// Publishing handlerFindCar2 here is what lets the progress dialog's cancel
				// listener reach a handler; until this line runs that field is null.
				handlerFindCarJingQue = handlerFindCar2;
				isNull = interfaceClass.initLoadFindCar(cph,
						MemberInfoValues.UserName, carStateList2,
						carSchoolNameList2, carNoList2, teacherNameList2,
						studentNameList2, subjectList2, lastTimeList2,
						latitudeE6List2, longitudeE6List2, AngleList2,
						lastLatitudeE6List2, lastLongitudeE6List2, SpeedList2);

				// Unlike the first search, strCar is not rebuilt on success, so spinner labels
				// from the earlier search stay as they were.
				if (interfaceClass.isError) {
					Message msg = handlerFindCar2.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerFindCar2.sendMessage(msg);
					myDialog.dismiss();
				} else {

					// 更新数据
					carStateList = carStateList2;
					carSchoolNameList = carSchoolNameList2;
					carNoList = carNoList2;
					teacherNameList = teacherNameList2;
					studentNameList = studentNameList2;
					subjectList = subjectList2;
					lastTimeList = lastTimeList2;
					latitudeE6List = latitudeE6List2;
					longitudeE6List = longitudeE6List2;
					AngleList = AngleList2;
					lastLatitudeE6List = lastLatitudeE6List2;
					lastLongitudeE6List = lastLongitudeE6List2;
					SpeedList = SpeedList2;

					Message msg = handlerFindCar2.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerFindCar2.sendMessage(msg);
					myDialog.dismiss();
				}

			} catch (Exception e) {
				Message msg = handlerFindCar2.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerFindCar2.sendMessage(msg);
				myDialog.dismiss();
			}
		}
	}

	private Handler handlerFindCarJingQue = null;// 定义一个全局handle
													// 用进行精确定位，更新数据，点击取消的时候handlerFindCarJingQue＝null
	private Handler handlerFindCar2 = new Handler() {

		// Draws the first returned car for the refreshed plate; the steps follow createDialog's
		// confirm handler, with index fixed at 0.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			int state = msg.getData().getInt("state");

			if (state == STATE_ERROR) {
				Toast.makeText(CarsNearByActivity.this.getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				isAllow = false;
			}
			if (state == STATE_FINISH) {
				if (isNull) {
					// 提示已经没有数据了
					Toast.makeText(CarsNearByActivity.this, "搜索的车辆不存在",
							Toast.LENGTH_SHORT).show();
				} else {
					// 将所有图层清空
					index = 0;
					// index is reset before reading the lists, so after a refresh it no longer
					// holds the spinner position chosen earlier.
					List<Overlay> overlays = mMapView.getOverlays();
					overlays.clear();
					if ("正常".equals(carStateList.get(index))
							|| "在线".equals(carStateList.get(index))) {
						if (latitudeE6List.get(index) != 4000
								&& longitudeE6List.get(index) != 11500) {// 坐标不是4000/11500，定位正常
							// Same coordinate test as createDialog: current position first, then
							// the last known one, else the no-fix toast.
							FindCarOverlay Findoverlay = new FindCarOverlay(
									marker, mMapView);
							GeoPoint mGeoPoint1 = new GeoPoint(latitudeE6List
									.get(index), longitudeE6List.get(index));
							// 用OverlayItem类根据点、名字和文字说明生成一个覆盖物
							OverlayItem item1 = new OverlayItem(mGeoPoint1,
									"123", "232");
							// 设置图片大小
							marker.setBounds(-marker.getIntrinsicWidth() / 2,
									-marker.getIntrinsicHeight(), marker
											.getIntrinsicWidth() / 2, 0);
							BitmapDrawable bd = (BitmapDrawable) marker; // 获取应用程序中的图片资源
							// 图片的对象保存在Bitmap中
							// 获得一个绘制图片的矩阵
							matrix = new Matrix();
							matrix.setRotate(AngleList.get(index)); // 对处理过的矩阵进行旋转

							Bitmap bitmap = Bitmap
									.createBitmap(bd.getBitmap(), 0, 0, bd
											.getBitmap().getWidth(), bd
											.getBitmap().getHeight(), matrix,
											true);

							Drawable markerTemp = getResources().getDrawable(R.drawable.mapnotice2);
							markerTemp.setBounds(-markerTemp.getIntrinsicWidth() / 2,
											-markerTemp.getIntrinsicHeight(),
											markerTemp.getIntrinsicWidth() / 2,0);
							
							BitmapDrawable bd2 = new BitmapDrawable(bitmap);
							item1.setMarker(bd2); // 在item设置setMarker方法
							Findoverlay.removeAll();
							locationItem = item1; // 初始化这个想要显示自定义view的item
							Findoverlay.addItem(locationItem);// 把这个自定义view加入到里面的图层中
							mMapView.getOverlays().add(Findoverlay);

							textSchool.setText(carSchoolNameList.get(index));
							// The plate text is strCarTitle from the last picker choice, since
							// this path has no spinner to read.
							textCar.setText(strCarTitle);
							textStudent.setText(studentNameList.get(index));
							textteacher.setText(teacherNameList.get(index));
							textSubject.setText(subjectList.get(index));
							textTime.setText(lastTimeList.get(index));

							pop.hidePop();

							// 设置这个自定义的view的显示的位置
							pop.showPopup(layout, mGeoPoint1, 32);

							// 移动到当前坐标的位置
							mMapController.animateTo(mGeoPoint1);
							isAllow = true;
							mMapView.refresh();
						} else if (lastLatitudeE6List.get(index) != 4000
								&& lastLongitudeE6List.get(index) != 11500) { // 坐标不是4000/11500，定位正常
							FindCarOverlay Findoverlay = new FindCarOverlay(
									marker, mMapView);
							GeoPoint mGeoPoint1 = new GeoPoint(
									lastLatitudeE6List.get(index),
									lastLongitudeE6List.get(index));
							// 用OverlayItem类根据点、名字和文字说明生成一个覆盖物
							OverlayItem item1 = new OverlayItem(mGeoPoint1,
									"123", "232");
							// 设置图片大小
							marker.setBounds(-marker.getIntrinsicWidth() / 2,
									-marker.getIntrinsicHeight(), marker
											.getIntrinsicWidth() / 2, 0);
							BitmapDrawable bd = (BitmapDrawable) marker; // 获取应用程序中的图片资源
							// 图片的对象保存在Bitmap中
							// 获得一个绘制图片的矩阵
							matrix = new Matrix();
							matrix.setRotate(AngleList.get(index)); // 对处理过的矩阵进行旋转

							Bitmap bitmap = Bitmap
									.createBitmap(bd.getBitmap(), 0, 0, bd
											.getBitmap().getWidth(), bd
											.getBitmap().getHeight(), matrix,
											true);
							BitmapDrawable bd2 = new BitmapDrawable(bitmap);

							item1.setMarker(bd2); // 在item设置setMarker方法
							Findoverlay.removeAll();
							locationItem = item1; // 初始化这个想要显示自定义view的item
							Findoverlay.addItem(locationItem);// 把这个自定义view加入到里面的图层中
							mMapView.getOverlays().add(Findoverlay);

							textSchool.setText(carSchoolNameList.get(index));
							textCar.setText(strCarTitle);
							textStudent.setText(studentNameList.get(index));
							textteacher.setText(teacherNameList.get(index));
							textSubject.setText(subjectList.get(index));
							textTime.setText(lastTimeList.get(index));
							pop.hidePop();

							// 设置这个自定义的view的显示的位置
							pop.showPopup(layout, mGeoPoint1, 32);

							// 移动到当前坐标的位置
							mMapController.animateTo(mGeoPoint1);

							isAllow = true;
							mMapView.refresh();
						} else {
							isAllow = false;
							// 没有正常定位，弹出提示框
							Toast
									.makeText(
											CarsNearByActivity.this
													.getApplicationContext(),
											"抱歉，无法正常定位", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						// 没有在线，弹出提示，不发送数据
						Toast.makeText(CarsNearByActivity.this.getApplicationContext(),
								"抱歉，搜索的车辆不在线", Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	};

	// 创建一个类继承于ItemizedOverlay类 表示要添加到地图上的覆盖物
	class FindCarOverlay extends ItemizedOverlay<OverlayItem> {

		/**
		 * The drawable passed here is the overlay's default marker; the item drawn carries its own
		 * rotated marker instead.
		 */
		public FindCarOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		// 返回要显示的覆盖物
		protected OverlayItem createItem(int arg0) {
			// The index is ignored and every position yields locationItem, which is why a fresh
			// overlay is built each time a car is drawn.
			return locationItem;

		}

		// 返回覆盖物的项数
		public int size() {
			// A fixed count of one means the overlay asks for exactly one item, so locationItem
			// has to be set before the overlay is added.
			return 1;
		}
	}
}
