/*
 * Lists stop records made of a school, start time, car number, end time and reason, received from
 * the intent as five parallel string lists plus a count. The adapter starts with one row for every
 * entry already in the lists. A footer button, added only when the count is 10 or more, waits 2 s
 * and then fetches the next page on a worker thread through interfaceClass.GetStopTrainCarList,
 * passing it the same five lists. Back on the main thread, loadMoreData appends new rows and the
 * list is refreshed. Any scroll removes the footer once the latest count is below 10, and the
 * lists, count and page number are kept across instance-state save and restore.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

public class StopTrainCarFindList extends Activity implements AbsListView.OnScrollListener {
	
	private ListView listView;
	/**
	 * The five lists are parallel: index i in each belongs to the same record, and every row is
	 * built by reading one index from all five.
	 */
	private ArrayList<String> schoolList = new ArrayList<String>();
	private ArrayList<String> carNoList = new ArrayList<String>();
	private ArrayList<String> startTimeList = new ArrayList<String>();
	private ArrayList<String> endTimeList = new ArrayList<String>();
	private ArrayList<String> whyList = new ArrayList<String>();
	private String schoolNo;
	private ListViewAdapter adapter;
	/**
	 * Holds the record count from the intent at first and then the count returned by the latest
	 * page fetch. A value of 10 or more keeps the load-more footer.
	 */
	private int itemCount = 0;
	private Button loadMoreButton;
	private Button stopTrainCar;
	private View loadMoreView;
	/**
	 * The page last requested. It starts at 1 for the page the intent brought, and the click
	 * handler raises it before each fetch.
	 */
	private int pageInt = 1;
	private int ListPageCount;
	/**
	 * Created on the main thread, so the runnables posted to it, including the fetch result, run
	 * there.
	 */
	private Handler handler = new Handler(); 
	private ProgressDialog myDialog = null;
	private Handler handlerStopCar;
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private int position2;
	private String carNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.stoptrainfind_layout);
		// The result is stored in the shared ConfigClass.isWifiOrGprsConnect flag, which the
		// load-more button checks before each fetch. This class sets it only here, so it reflects
		// the network state when the screen opened.
		ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		
		if (netinfo == null || !netinfo.isConnected()) {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		} else {
			ConfigClass.isWifiOrGprsConnect = true;
		}
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView textBanben = (TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				StopTrainCarFindList.this.finish();
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		schoolList = bundle.getStringArrayList("schoolList");
		carNoList = bundle.getStringArrayList("carNoList");
		startTimeList = bundle.getStringArrayList("startTimeList");
		endTimeList = bundle.getStringArrayList("endTimeList");
		whyList = bundle.getStringArrayList("whyList");
		schoolNo = bundle.getString("schoolNo");
		itemCount = bundle.getInt("ListPageCount");
		// Inflated without a parent; it becomes the list footer that holds the load-more button.
		loadMoreView = this.getLayoutInflater().inflate(R.layout.stopcarbutton_layout, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StopCarButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect == true) {
					loadMoreButton.setText("正在加载中...");
					// Off until this page is in, so two loads never fill the lists at once.
					loadMoreButton.setEnabled(false);
					// The fetch starts 2000 ms later on a worker thread. pageInt is raised first, so
					// the first click asks for page 2.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							pageInt++;
							final int page = pageInt;
							new Thread() {
								@Override
								public void run() {
									// Runs off the main thread. Only the returned count is carried
									// back, and all view and adapter changes happen in the
									// runnable posted to handler.
									final int count = interfaceClass.GetStopTrainCarList("", page, 
											schoolList, carNoList, startTimeList, endTimeList, whyList);
									handler.post(new Runnable() {
										@Override
										public void run() {
											// loadMoreData must add the rows before
											// notifyDataSetChanged so the list picks them up in
											// the same refresh.
											itemCount = count;
											loadMoreData();
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
											loadMoreButton.setEnabled(true);
										}
									});
								}
							}.start();
						}
					}, 2000);
				} else {
					Toast.makeText(StopTrainCarFindList.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}	
			}
		});
		listView = (ListView) this.findViewById(R.id.id_listViewStopTrainCar);
		// The footer is added only when the starting count is 10 or more. It is added before
		// setAdapter, which older Android versions require for footers.
		if (itemCount >= 10) {
			listView.addFooterView(loadMoreView);
		}
		this.initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
	}
	
	/**
	 * Appends rows starting at the adapter's current count, 10 at a time while more than 10
	 * entries are left, and otherwise all remaining entries. Example: with count 10 and list size
	 * 25, 10+10 < 25, so rows 10 to 19 are added; the next call, with count 20, adds rows 20 to
	 * 24. With size 20, 10+10 < 20 is false, and the else branch adds rows 10 to 19. Any exception
	 * is printed, and the rows added before it stay.
	 */
	private void loadMoreData() {
		final int count = adapter.getCount();
		try {
			if (count + 10 < schoolList.size()) {
				
				for (int i = count; i < count + 10; i++) {
					StopCarClass stopCarInfo = new StopCarClass();
					stopCarInfo.setCarNo(carNoList.get(i));
					stopCarInfo.setEndTimeList(endTimeList.get(i));
					stopCarInfo.setSchool(schoolList.get(i));
					stopCarInfo.setStartTime(startTimeList.get(i));
					stopCarInfo.setWhy(whyList.get(i));
					adapter.addStopCarClassData(stopCarInfo);
				}
			} else {
				for (int i = count; i < schoolList.size(); i++) {
					StopCarClass stopCarInfo = new StopCarClass();
					stopCarInfo.setCarNo(carNoList.get(i));
					stopCarInfo.setEndTimeList(endTimeList.get(i));
					stopCarInfo.setSchool(schoolList.get(i));
					stopCarInfo.setStartTime(startTimeList.get(i));
					stopCarInfo.setWhy(whyList.get(i));
					adapter.addStopCarClassData(stopCarInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Both branches add one row per entry, so the adapter starts with every entry in the lists. If
	 * a parallel list is shorter, get throws, the rows built so far are kept, and the adapter is
	 * still created.
	 */
	public void initializeAdapter() {
		List<StopCarClass> listStopCar = new ArrayList<StopCarClass>();
		
		try {
			if (schoolList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					StopCarClass stopCarInfo = new StopCarClass();
					stopCarInfo.setCarNo(carNoList.get(i));
					stopCarInfo.setEndTimeList(endTimeList.get(i));
					stopCarInfo.setSchool(schoolList.get(i));
					stopCarInfo.setStartTime(startTimeList.get(i));
					stopCarInfo.setWhy(whyList.get(i));
					listStopCar.add(stopCarInfo);
				}
			} else {
				for (int i = 0; i < schoolList.size(); i++) {
					StopCarClass stopCarInfo = new StopCarClass();
					stopCarInfo.setCarNo(carNoList.get(i));
					stopCarInfo.setEndTimeList(endTimeList.get(i));
					stopCarInfo.setSchool(schoolList.get(i));
					stopCarInfo.setStartTime(startTimeList.get(i));
					stopCarInfo.setWhy(whyList.get(i));
					listStopCar.add(stopCarInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// listStopCar becomes the adapter's own list, so addStopCarClassData later appends to it
		// directly.
		adapter = new ListViewAdapter(listStopCar);
		
	}
	
	/**
	 * Checked on every scroll state change. Once the latest fetch returned fewer than 10, the
	 * footer is removed, and this class never adds it back.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.saveData(outState);
		// onRestoreInstanceState runs after onCreate has already built the adapter from the
		// intent's lists, so the restored values only affect later fetches and footer checks.
		outState.putStringArrayList("schoolList", schoolList);
		outState.putStringArrayList("carNoList", carNoList);
		outState.putStringArrayList("startTimeList", startTimeList);
		outState.putStringArrayList("endTimeList", endTimeList);
		outState.putStringArrayList("whyList", whyList);
		outState.putString("schoolNo", schoolNo);
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.readData(savedInstanceState);
		schoolList = savedInstanceState.getStringArrayList("schoolList");
		carNoList = savedInstanceState.getStringArrayList("carNoList");
		startTimeList = savedInstanceState.getStringArrayList("startTimeList");
		endTimeList = savedInstanceState.getStringArrayList("endTimeList");
		whyList = savedInstanceState.getStringArrayList("whyList");
		schoolNo = savedInstanceState.getString("schoolNo");
		itemCount = savedInstanceState.getInt("ListPageCount");
		// If the key is absent, the current pageInt is kept.
		pageInt = savedInstanceState.getInt("pageInt", pageInt);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
	
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * The same list object initializeAdapter built; addStopCarClassData grows it in place.
		 */
		private List<StopCarClass> listItems;

		public ListViewAdapter(List<StopCarClass> items) {

			this.listItems = items;
		}

		@Override
		public int getCount() {

			return this.listItems.size();
		}

		@Override
		public Object getItem(int position) {

			return this.listItems.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * A new row is inflated only when convertView is null and the shared
		 * interfaceClass.schoolListStateNum is 0. Its text is filled only under that same state,
		 * with five labels and the values from the record at position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				if(interfaceClass.schoolListStateNum == 0) {

					convertView = StopTrainCarFindList.this
							.getLayoutInflater().inflate(
									R.layout.listitem1state_layout, null);
				} 
			}
			if(interfaceClass.schoolListStateNum == 0){
				TextView textView11 = (TextView) convertView
						.findViewById(R.id.id_listViewItem1Name);
				textView11.setText("驾校：");
				TextView textView12 = (TextView) convertView
						.findViewById(R.id.id_listViewItem1Value);
				textView12.setText(listItems.get(position).getSchool());
				TextView textView21 = (TextView) convertView
						.findViewById(R.id.id_listViewItem2Name);
				textView21.setText("开始时间：");
				TextView textView22 = (TextView) convertView
						.findViewById(R.id.id_listViewItem2Value);
				textView22.setText(listItems.get(position).getStartTime());
				TextView textView31 = (TextView) convertView
						.findViewById(R.id.id_listViewItem3Name);
				textView31.setText("车牌号：");
				TextView textView32 = (TextView) convertView
						.findViewById(R.id.id_listViewItem3Value);
				textView32.setText(listItems.get(position).getCarNo());
				TextView textView41 = (TextView) convertView
						.findViewById(R.id.id_listViewItem4Name);
				textView41.setText("结束时间：");
				TextView textView42 = (TextView) convertView
						.findViewById(R.id.id_listViewItem4Value);
				textView42.setText(listItems.get(position).getEndTimeList());
				TextView textView51 = (TextView) convertView
						.findViewById(R.id.id_listViewitem1StateName);
				textView51.setText("原因：");
				TextView textView52 = (TextView) convertView
						.findViewById(R.id.id_listViewItem1StateValue);
				textView52.setText(listItems.get(position).getWhy());
				
			}

			return convertView;
		}

		public void addStopCarClassData(StopCarClass stopCarClass) {
			listItems.add(stopCarClass);
		}
	}
	
	/**
	 * Holds one record's five strings. initializeAdapter and loadMoreData fill it through the
	 * setters, and getView reads it.
	 */
	private class StopCarClass {
		
		private String school;
		private String carNo;
		private String startTime;
		private String endTimeList;
		private String why;
		public String getSchool() {
			return school;
		}
		public void setSchool(String school) {
			this.school = school;
		}
		public String getCarNo() {
			return carNo;
		}
		public void setCarNo(String carNo) {
			this.carNo = carNo;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getEndTimeList() {
			return endTimeList;
		}
		public void setEndTimeList(String endTimeList) {
			this.endTimeList = endTimeList;
		}
		public String getWhy() {
			return why;
		}
		public void setWhy(String why) {
			this.why = why;
		}
		
	}
	
	

}
