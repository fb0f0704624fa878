/*
 * Shows a set of schools as markers on a map and lets the user open details for a tapped one.
 * onCreate reads parallel coordinate, name, phone, grade and ID lists from the launching intent,
 * centres the map on the first coordinate, and adds an overlay item for each entry that has
 * coordinates, titled with that entry's list position. Tapping a marker highlights it, resets the
 * others, and turns its title back into a list position stored in index2. The info button then
 * builds a URL from that position's ID and opens the detail screen.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class CyberMapActivity extends Activity {

	private MapView mMapView = null;
	private MapController mMapController;
	private GeoPoint mGeoPoint;
	private MyOverlay myOverlay;
	private MyLocationOverlay myLocationOverlay;
	private List<Overlay> overlayList;
	private Drawable marker;
	private boolean isTap = false;
	private Location location;
	/**
	 * Microdegree coordinates of the most recently tapped marker, written in onTap.
	 */
	private int lat, log;
	/**
	 * Parallel lists: position i in every list describes the same school. Coordinates are in E6
	 * form, degrees times one million, so 39.915 degrees is stored as 39915000.
	 */
	private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();
	private ArrayList<String> carSchoolName = new ArrayList<String>();
	private ArrayList<String> carSchoolPhone = new ArrayList<String>();
	private ArrayList<String> carSchoolGrade = new ArrayList<String>();
	private ArrayList<String> carSchoolID = new ArrayList<String>();
	/**
	 * Backs the overlay through createItem and size. It holds only entries that have coordinates,
	 * so its positions can differ from positions in the bundle lists.
	 */
	private ArrayList<OverlayItem> locationItem = new ArrayList<OverlayItem>();
	private TextView textSchoolName;
	/**
	 * Position in the bundle lists of the tapped school, or -1 until a marker has been tapped.
	 */
	private int index2 = -1;
	private ImageView btnInformation;
	/**
	 * The detail address is handed over in this static field, not in the intent.
	 */
	public static String url;

	private PopupOverlay pop = null;

	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// ******在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// ******注意该方法要再setContentView方法之前实现
		BaiDuApplication app = (BaiDuApplication) getApplication();
		// The manager is created only when the application holds none, so every later opening of
		// this screen reuses the same one.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new BaiDuApplication.MyGeneralListener());
		}
		// Removed again in onDestroy.
		StaticValue.activityList.add(this);// 加至存放Activity链表
		setContentView(R.layout.map_layout);

		mMapView = (MapView) findViewById(R.id.id_map);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mMapView.setBuiltInZoomControls(true);

		Bundle bundle = getIntent().getExtras();
		latitudeE6List = bundle.getIntegerArrayList("latitudeE6List");
		longitudeE6List = bundle.getIntegerArrayList("longitudeE6List");

		carSchoolName = bundle.getStringArrayList("carSchoolName");
		carSchoolPhone = bundle.getStringArrayList("carSchoolPhone");
		carSchoolGrade = bundle.getStringArrayList("carSchoolGrade");
		carSchoolID = bundle.getStringArrayList("carSchoolID");

		textSchoolName = (TextView) findViewById(R.id.id_textViewSchoolName);

		btnInformation = (ImageView) findViewById(R.id.id_btnInfor1);

		// 返回上一页
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// *************用一个MapView类来实现地图

		mMapController = mMapView.getController();// 显示与操作地图的对象，MapController,来控制地图
		// Centres on the first list entry, so the extras must carry at least one coordinate pair.
		mGeoPoint = new GeoPoint((int) (latitudeE6List.get(0)),
				(int) (longitudeE6List.get(0)));

		mMapController.setCenter(mGeoPoint);// 设置地图中心点
		mMapController.animateTo(mGeoPoint);
		mMapController.setZoom(11);

		// ****用于动态的创建标注
		marker = getResources().getDrawable(R.drawable.school);// 得到需要标在地图上的资源
		// Anchors the image's bottom centre on the point; a 40x60 drawable gets bounds (-20, -60,
		// 20, 0).
		marker.setBounds(-marker.getIntrinsicWidth() / 2,
				-marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2,
				0);
		myOverlay = new MyOverlay(marker, mMapView);
		overlayList = mMapView.getOverlays(); // 得到图层数据引用
		overlayList.add(myOverlay);
		for (int i = 0; i < latitudeE6List.size(); i++) {
			// 7500/6500 表示没有坐标，不加标注
			if (latitudeE6List.get(i) == 7500 || longitudeE6List.get(i) == 6500) {

			} else {
				OverlayItem item1 = new OverlayItem(new GeoPoint(
						(int) (latitudeE6List.get(i)),
						(int) (longitudeE6List.get(i))), String.valueOf(i), "232");
				// Entries carrying the no-coordinate values are skipped, so the title keeps the
				// entry's position in the bundle lists.
				locationItem.add(item1);
				item1.setMarker(marker);
				// Each added item must also be in locationItem, because the overlay reads its
				// items back through createItem and size.
				myOverlay.addItem(item1);

			}
		}

		// 用于订制泡泡
		pop = new PopupOverlay(mMapView, null);

		mMapView.refresh();// 刷新地图

		// 详细信息
		btnInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Before any tap, index2 is -1, so get(-1) throws; the catch sets url to ""
					// and the toast below is shown instead.
					url = ConfigClass.NAMESPACE + "WebServices/SchoolContent.aspx?bs="
							+ carSchoolID.get(index2) + "&width="
							+ CyberMainActivity.width;
				} catch (Exception e) {
					e.printStackTrace();
					url = "";
				}
				if (!"".equals(url)) {
					Intent intent = new Intent(CyberMapActivity.this,
							SchoolInfoActivity.class);	
					// If SchoolInfoActivity is already in the task, the activities above it are
					// cleared rather than a second copy being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "没有详细信息", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**************** 定义覆盖物的内部类 ********************************/
	class MyOverlay extends ItemizedOverlay<OverlayItem> {

		public MyOverlay(Drawable marker, MapView mapView) {

			super(marker, mapView);
		}

		@Override
		protected OverlayItem createItem(int i) {
			return locationItem.get(i);
		}

		@Override
		public int size() {
			return locationItem.size();
		}

		/**
		 * Swaps the tapped item to the highlighted drawable and gives every other item back the
		 * default marker, so only one school is highlighted at a time. It then shows that school's
		 * name from the bundle lists.
		 */
		@Override
		protected boolean onTap(int index) {
			try {
				for (int i = 0; i < locationItem.size(); i++) {
					if (i == index) {
						Drawable markerNew = getResources().getDrawable(
								R.drawable.schoolchange);
						markerNew.setBounds(
								-markerNew.getIntrinsicWidth() / 2,
								-markerNew.getIntrinsicHeight(),
								markerNew.getIntrinsicWidth() / 2, 0);
						// The new drawable gets the same bottom-centre bounds as the default
						// marker, so the highlight does not shift the pin.
						locationItem.get(i).setMarker(markerNew);
						GeoPoint p = new GeoPoint(locationItem.get(i)
								.getPoint().getLatitudeE6(), locationItem.get(i)
								.getPoint().getLongitudeE6());
						locationItem.get(i).setGeoPoint(p);
						myOverlay.updateItem(locationItem.get(i));
						mMapView.refresh();
					} else {

						locationItem.get(i).setMarker(marker);
						GeoPoint p = new GeoPoint(locationItem.get(i)
								.getPoint().getLatitudeE6(), locationItem.get(i)
								.getPoint().getLongitudeE6());
						locationItem.get(i).setGeoPoint(p);
						myOverlay.updateItem(locationItem.get(i));
						mMapView.refresh();
					}

				}

				lat = locationItem.get(index).getPoint().getLatitudeE6();
				log = locationItem.get(index).getPoint().getLongitudeE6();

				Projection projection = mMapView.getProjection();
				GeoPoint gp = new GeoPoint(lat, log);
				Point point = new Point();

				projection.toPixels(gp, point);
				// The title holds the bundle-list position, which maps a tap on item 0 back to
				// list entry 3 when entries 0 to 2 had no coordinates.
				index2 = Integer.parseInt(locationItem.get(index).getTitle());
				textSchoolName.setText(carSchoolName.get(index2));
				System.out.print("index:" + index);
				isTap = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reports the tap as handled even when the body threw.
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the add in onCreate, so the shared list does not keep a destroyed activity.
		StaticValue.activityList.remove(this);
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity itself, and resumed before it in onResume.
		mMapView.onPause();
		super.onPause();
		// Records the pause with the analytics agent and logs a named event each time the screen
		// is left.
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(this.getApplication(), "JXFB");
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Return键销毁popupoverlay
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {

				pop.hidePop();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The lists are saved under the same keys as the launching extras, so
		// onRestoreInstanceState reads them back with the same names.
		mMapView.onSaveInstanceState(outState);
		// 用于需要保存的原始地址

		outState.putIntegerArrayList("latitudeE6List", latitudeE6List);
		outState.putIntegerArrayList("longitudeE6List", longitudeE6List);

		outState.putStringArrayList("carSchoolName", carSchoolName);
		outState.putStringArrayList("carSchoolPhone", carSchoolPhone);
		outState.putStringArrayList("carSchoolGrade", carSchoolGrade);
		outState.putStringArrayList("carSchoolID", carSchoolID);
		SaveAndReadAllPublicData sard = new SaveAndReadAllPublicData();
		sard.saveData(outState);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData sard = new SaveAndReadAllPublicData();
		sard.readData(savedInstanceState);
		// Runs after onCreate has already built the markers from the intent, so the restored lists
		// replace the fields but do not rebuild the overlay.
		latitudeE6List = savedInstanceState
				.getIntegerArrayList("latitudeE6List");
		longitudeE6List = savedInstanceState
				.getIntegerArrayList("longitudeE6List");
		carSchoolName = savedInstanceState.getStringArrayList("carSchoolName");
		carSchoolPhone = savedInstanceState
				.getStringArrayList("carSchoolPhone");
		carSchoolGrade = savedInstanceState
				.getStringArrayList("carSchoolGrade");
		carSchoolID = savedInstanceState.getStringArrayList("carSchoolID");
	}

}
