/*
 * Shows a list of cars, each a plate number and an ID, received from the launching Intent, lets
 * the user load more pages, and looks up one car's current details before opening CarActivity with
 * them. The cars are kept in two parallel lists, carNoList and carIDList, and the adapter builds
 * its own carInfo rows from them by index, so both lists must stay aligned. Loading a page runs
 * the remote call on a worker thread while holding a lock on the activity, then posts back to the
 * main thread to add rows. A lookup runs ProgressThreadFindCar, which refills the shared lists
 * whose names end in 2 and reports by message to handlerFindCar1, which then builds the Bundle for
 * CarActivity.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.PublicMethod;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarsFindListActivity extends Activity implements OnScrollListener {

	/**
	 * Parallel to carIDList: entry i here and entry i there describe the same car. Both lists are
	 * replaced as a whole from the Intent in onCreate and from the saved state in
	 * onRestoreInstanceState.
	 */
	private ArrayList<String> carNoList = new ArrayList<String>();
	private ArrayList<String> carIDList = new ArrayList<String>();
	private ListView listView;
	private ListViewAdapter adapter;
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Holds the count returned for the latest page, first taken from the Intent. A value of 10 or
	 * more adds the load-more footer in onCreate, and a value below 10 removes it in
	 * onScrollStateChanged.
	 */
	private int itemCount;

	private Button carFindButton;
	private ImageView imageBack;

	/**
	 * Holds the plate of the car most recently tapped. handlerFindCar1 reads it again when a
	 * lookup finishes, so CarActivity gets whatever value it has at that moment.
	 */
	private String carNo = "";

	private String School;
	private String SchoolNo = "";

	/**
	 * These lists hold the result of one lookup. ProgressThreadFindCar clears and refills them on
	 * a worker thread, and handlerFindCar1 reads them on the main thread after the finish message.
	 */
	private ArrayList<String> carStateList2 = new ArrayList<String>();
	private ArrayList<String> carIDList2 = new ArrayList<String>();
	private ArrayList<String> carSchoolNameList2 = new ArrayList<String>();
	private ArrayList<String> carNoList2 = new ArrayList<String>();
	private ArrayList<String> teacherNameList2 = new ArrayList<String>();
	private ArrayList<String> studentNameList2 = new ArrayList<String>();
	private ArrayList<String> subjectList2 = new ArrayList<String>();
	private ArrayList<String> lastTimeList2 = new ArrayList<String>();
	private ArrayList<Integer> latitudeE6List2 = new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List2 = new ArrayList<Integer>();
	private ArrayList<Float> AngleList2 = new ArrayList<Float>();
	private ArrayList<Float> SpeedList2 = new ArrayList<Float>();
	private ArrayList<Integer> lastLatitudeE6List2 = new ArrayList<Integer>();
	private ArrayList<Integer> lastLongitudeE6List2 = new ArrayList<Integer>();

	/**
	 * Number of the last page requested. It starts at 1, goes up by one before each load-more
	 * call, and is saved and restored across recreation.
	 */
	private int pageInt = 1;
	/**
	 * Created on the main thread, so any Runnable given to postDelayed or post runs there.
	 */
	private Handler handler = new Handler();

	private Handler handlerFindCar;
	/**
	 * Set by the lookup thread from the remote call's result. The handler uses it to choose
	 * between opening CarActivity and showing the not-found toast.
	 */
	private boolean isNull;

	private ProgressDialog myDialog = null;

	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;

	private int position2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carsfindlist_layout);

		// 判断网络是否连接正常
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// The static flag is set only here in this class. Every tap checks it, so a connection
		// change after launch is not seen by those checks.
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		// 禁止横屏
		CarsFindListActivity.this
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CarsFindListActivity.this.finish();
			}
		});

		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		// The extras must carry carNoList, carIDList, itemCount, School and SchoolNo. The same
		// keys are used again by onSaveInstanceState.
		Bundle b = this.getIntent().getExtras();
		carNoList = b.getStringArrayList("carNoList");
		carIDList = b.getStringArrayList("carIDList");
		itemCount = b.getInt("itemCount");

		School = b.getString("School");
		SchoolNo = b.getString("SchoolNo");

		loadMoreView = getLayoutInflater().inflate(
				R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击“查看更多”事件
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// 延迟2秒后加载下一页
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Thread() {
								@Override
								public void run() {
									// A second press waits here and asks for the page after this one.
									synchronized (CarsFindListActivity.this) {
										// The increment and the call share the lock, so two quick
										// presses request consecutive pages, for example 2 and
										// then 3, rather than the same page twice.
										pageInt = pageInt + 1;
										longitudeList.clear();
										latitudeList.clear();

										// The returned value replaces itemCount. A short page, for
										// example 7, makes the next scroll remove the footer.
										itemCount = interfaceClass.initLoadGarList(
												MemberInfoValues.UserName, SchoolNo, "",
												pageInt, carNoList, carIDList,
												longitudeList, latitudeList);
									}

									// The adapter and the button belong to the UI, so the update
									// goes back through the main-thread handler instead of running
									// on this worker thread.
									handler.post(new Runnable() {
										@Override
										public void run() {
											loadMoreData();
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
				} else {
					Toast.makeText(CarsFindListActivity.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// 获取列表实例
		listView = (ListView) findViewById(R.id.id_listViewCars);
		// The footer is added only when the first page was full, which means more pages may exist.
		if (itemCount >= 10) {
			listView.addFooterView(loadMoreView); // 设置列表底部视图
		}
		initializeAdapter();
		// 绑定到适配器
		listView.setAdapter(adapter);
		// 滑动监听
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				position2 = position;
				if (ConfigClass.isWifiOrGprsConnect) {
					carNo = carNoList.get(position2);
					// Each tap creates a new dialog and stores it in myDialog. The lookup thread
					// dismisses whatever dialog that field holds when it finishes.
					myDialog = new ProgressDialog(CarsFindListActivity.this);
					PublicMethod method = new PublicMethod();
					final ProgressThreadFindCar findThread = new ProgressThreadFindCar(
							carNo);
					method.doHandler(handlerFindCar, findThread, myDialog, 0);
					// Replaces doHandler's listener, whose STATE_CANCEL handlerFindCar1 ignores.
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							findThread.cancelled = true;
						}
					});

				} else {
					Toast.makeText(CarsFindListActivity.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * 初始化adapter
	 */
	public void initializeAdapter() {
		List<carInfo> listCar = new ArrayList<carInfo>();
		// Both branches copy every entry in order. For example, a size of 10 gives rows 0 to 9,
		// and a size of 7 gives rows 0 to 6.
		if (carNoList.size() == 10) {
			for (int i = 0; i < 10; i++) {
				carInfo car = new carInfo();
				car.setCarNo(carNoList.get(i));
				car.setCarID(carIDList.get(i));
				listCar.add(car);
			}
		} else {
			for (int i = 0; i < carNoList.size(); i++) {
				carInfo car = new carInfo();
				car.setCarNo(carNoList.get(i));
				car.setCarID(carIDList.get(i));
				listCar.add(car);
			}
		}
		adapter = new ListViewAdapter(listCar);
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {

		// Adds at most 10 rows, starting after the rows already shown. With count 10 and 25
		// plates, 20 < 25 is true, so indices 10 to 19 are added. With 18 plates, the else branch
		// adds indices 10 to 17. With exactly 20 plates, the else branch also adds indices 10 to
		// 19.
		int count = adapter.getCount();
		try {
			if (count + 10 < carNoList.size()) {
				for (int i = count; i < count + 10; i++) {
					carInfo car = new carInfo();
					car.setCarNo(carNoList.get(i));
					car.setCarID(carIDList.get(i));
					adapter.addCarsInfoData(car);
				}
			} else {
				for (int i = count; i < carNoList.size(); i++) {
					carInfo car = new carInfo();
					car.setCarNo(carNoList.get(i));
					car.setCarID(carIDList.get(i));
					adapter.addCarsInfoData(car);
				}
			}
		} catch (Exception e) {
			// Any failure is printed, and the rows added before it stay in the adapter.
			e.printStackTrace();
		}

	}

	/**
	 * listView的adapter
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<carInfo> listItems;

		/**
		 * 构造函数
		 * 
		 * @param items
		 */
		public ListViewAdapter(List<carInfo> items) {
			// Keeps the given list itself rather than a copy, so addCarsInfoData grows the list
			// built in initializeAdapter.
			this.listItems = items;
		}

		/**
		 * 获取列表成员数
		 */
		public int getCount() {
			return listItems.size();
		}

		/**
		 * 获取列表成员
		 */
		public Object getItem(int position) {
			return listItems.get(position);
		}

		/**
		 * 获取列表成员ID
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 获取视图实例
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused. Its texts and click listener are set again on every call,
			// so the row always reflects the current position.
			View view = convertView;
			if (view == null) {
				// 动态加载布局
				view = getLayoutInflater().inflate(R.layout.carsitem_layout,
						null);
			}
			// 动态添加数据
			TextView textViewCarNo = (TextView) view
					.findViewById(R.id.id_carNo);
			textViewCarNo.setText(listItems.get(position).getCarNo());

			TextView textViewICarID = (TextView) view
					.findViewById(R.id.id_carID);
			textViewICarID.setText(listItems.get(position).getCarID());

			TextView textViewISchool = (TextView) view
					.findViewById(R.id.id_carSchool);
			// Every row shows the same school name, which comes from the Intent.
			textViewISchool.setText(School);

			Button btnDingWei = (Button) view.findViewById(R.id.id_btnDingWei);
			btnDingWei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ConfigClass.isWifiOrGprsConnect) {
						// Indexes carNoList by row position. This matches listItems because rows
						// were built from carNoList in the same order.
						carNo = carNoList.get(position);
						myDialog = new ProgressDialog(CarsFindListActivity.this);
						PublicMethod method = new PublicMethod();
						final ProgressThreadFindCar findThread = new ProgressThreadFindCar(carNo);
						method.doHandler(handlerFindCar, findThread, myDialog, 0);
						// Replaces doHandler's listener, whose STATE_CANCEL handlerFindCar1 ignores.
						myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								findThread.cancelled = true;
							}
						});

					} else {
						Toast.makeText(CarsFindListActivity.this, "请检查网络连接",
								Toast.LENGTH_LONG).show();
					}
				}
			});
			return view;
		}

		/**
		 * 增加列表项的成员
		 * 
		 * @param s
		 */
		public void addCarsInfoData(carInfo s) {
			listItems.add(s);
		}
	}

	/**
	 * 滑动功能
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 如果显示少于10行就不显示“查看更多”
		if (itemCount < 10) {
			// Once the latest page held fewer than 10 cars, the next change in scroll state
			// removes the footer.
			listView.removeFooterView(loadMoreView);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/*
	 * 保存Activity被销毁的数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys match the Intent extras read in onCreate, and onRestoreInstanceState reads back
		// the same names.
		outState.putStringArrayList("carNoList", carNoList);
		outState.putStringArrayList("carIDList", carIDList);
		outState.putInt("itemCount", itemCount);
		outState.putInt("pageInt", pageInt);

		outState.putString("School", School);
		outState.putString("SchoolNo", SchoolNo);

		// Static data shared across the app is written into the same Bundle next to this screen's
		// fields.
		SaveAndReadAllPublicData mine = new SaveAndReadAllPublicData();
		mine.saveData(outState);

		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		SaveAndReadAllPublicData mine = new SaveAndReadAllPublicData();
		// The shared static data is read back before this screen's own fields are restored.
		mine.readData(savedInstanceState);

		carNoList = savedInstanceState.getStringArrayList("carNoList");
		carIDList = savedInstanceState.getStringArrayList("carIDList");
		itemCount = savedInstanceState.getInt("itemCount");
		// Falls back to page 1 when the key is absent.
		pageInt = savedInstanceState.getInt("pageInt", 1);

		School = savedInstanceState.getString("School");
		SchoolNo = savedInstanceState.getString("SchoolNo");

	}

	/**
	 * Holds one row's plate and ID for the adapter.
	 */
	private class carInfo {
		private String carNo = "";
		private String carID = "";
		private String address = "";

		public String getCarNo() {
			return carNo;
		}

		public void setCarNo(String carNo) {
			this.carNo = carNo;
		}

		public String getCarID() {
			return carID;
		}

		public void setCarID(String carID) {
			this.carID = carID;
		}

	}

	private String geocodeAddr(double lat, double lng) {

		String urlString = "http://maps.google.com/maps/api/geocode/json?latlng="
				+ lat + "," + lng + "&language=zh-CN&sensor=true";
		String address = "";
		StringBuilder sTotalString = new StringBuilder();

		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			InputStream urlStream = connection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream));

			String sCurrentLine = "";
			while ((sCurrentLine = bufferedReader.readLine()) != null) {
				sTotalString.append(sCurrentLine);
			}

			bufferedReader.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject = new JSONObject(sTotalString.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			JSONArray placemarks = jsonObject.getJSONArray("results");
			JSONObject place = placemarks.getJSONObject(0);
			address = place.getString("formatted_address");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return address;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics calls in onResume and onPause are paired so the library can time
		// each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**************************** 该处开始查询车辆 *******************************/
	private ArrayList<Double> longitudeList = new ArrayList<Double>();
	private ArrayList<Double> latitudeList = new ArrayList<Double>();

	// 定位车辆handler
	private Handler handlerFindCar1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The state comes from the Bundle that ProgressThreadFindCar attaches to the message.
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG)
						.show();
			}
			// msg.obj is set only on finish messages. Because && stops early, error messages never
			// reach the cast. A finish message whose thread was marked cancelled opens nothing.
			if (state == STATE_FINISH && !((ProgressThreadFindCar) msg.obj).cancelled) {
				if (!isNull) {

					Intent intent = new Intent(CarsFindListActivity.this,
							CarActivity.class);
					// If CarActivity is already in the task, CLEAR_TOP removes the activities
					// above it instead of stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle b = new Bundle();
					b.putStringArrayList("carStateList", carStateList2);
					b.putStringArrayList("carSchoolNameList", carSchoolNameList2);
					b.putStringArrayList("carNoList", carNoList2);
					b.putStringArrayList("teacherNameList", teacherNameList2);
					b.putStringArrayList("studentNameList", studentNameList2);
					b.putStringArrayList("subjectList", subjectList2);
					b.putStringArrayList("lastTimeList", lastTimeList2);
					b.putIntegerArrayList("latitudeE6CarList", latitudeE6List2);
					b.putIntegerArrayList("longitudeE6CarList", longitudeE6List2);
					// Bundle has no put method for an ArrayList of Float, so the angles are copied
					// into a float array first.
					float[] Angle = new float[AngleList2.size()];
					for (int i = 0; i < AngleList2.size(); i++) {
						Angle[i] = AngleList2.get(i);
					}
					b.putFloatArray("AngleList", Angle);
					b.putIntegerArrayList("lastLatitudeE6List",
							lastLatitudeE6List2);
					b.putIntegerArrayList("lastLongitudeE6List",
							lastLongitudeE6List2);

					b.putString("carNo", carNo);

					intent.putExtras(b);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "抱歉，没有查询到相关车辆!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	private class ProgressThreadFindCar extends Thread {
		private String cph;
		volatile boolean cancelled;

		public ProgressThreadFindCar(String cph) {
			this.cph = cph;
		}

		public void run() {

			try {
				// Clearing first keeps the rows of an earlier lookup out of this one's result.
				carStateList2.clear();
				carSchoolNameList2.clear();
				carNoList2.clear();
				teacherNameList2.clear();
				studentNameList2.clear();
				subjectList2.clear();
				lastTimeList2.clear();
				latitudeE6List2.clear();
				longitudeE6List2.clear();
				AngleList2.clear();
				lastLatitudeE6List2.clear();
				lastLongitudeE6List2.clear();
				SpeedList2.clear();

				handlerFindCar = handlerFindCar1;

				isNull = interfaceClass.initLoadFindCar(cph,
						MemberInfoValues.UserName, carStateList2,
						carSchoolNameList2, carNoList2, teacherNameList2,
						studentNameList2, subjectList2, lastTimeList2,
						latitudeE6List2, longitudeE6List2, AngleList2,
						lastLatitudeE6List2, lastLongitudeE6List2, SpeedList2);

				// The remote call reports failure through the static isError flag, which is
				// checked right after the call.
				if (interfaceClass.isError) {
					Message msg = handlerFindCar1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerFindCar1.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerFindCar1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					// Attaching the thread lets the handler read its cancelled flag, which the
					// dialog's cancel listener sets on the main thread.
					msg.obj = this;
					handlerFindCar1.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception during the lookup is reported as an error message. A failure while
				// sending that report is discarded.
				try {
					Message msg = handlerFindCar1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerFindCar1.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e1) {
				}
			}
		}
	}
	/**************************** 该处结束查询车辆 *******************************/
}
