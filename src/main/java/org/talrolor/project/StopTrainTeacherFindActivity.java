/*
 * Shows a portrait-only list of teacher records that arrive in the launching intent as five
 * parallel string lists, one row per index with number, start time, name, school and end time. The
 * adapter starts with the first batch of those records. When the incoming count is at least 10, a
 * footer button is added: a click waits two seconds, fetches the next page on a worker thread into
 * the same lists, then copies up to ten new rows into the adapter on the main thread.
 * ListPageCount, pageInt and the lists are shared by these steps and are saved and restored when
 * the activity is recreated.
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

/**
 * Implements the scroll listener only so that a scroll-state change can drop the load-more footer
 * once a fetch reports fewer than 10.
 */
public class StopTrainTeacherFindActivity extends Activity implements
		AbsListView.OnScrollListener 
{
	private Button teacherFindButton;
	private ListView listView;
	private ListViewAdapter adapter;
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Only read from the extras and carried through saved state; nothing else here uses it.
	 */
	private String schoolNo;
	private String teacherId;
	
	/**
	 * The five lists are parallel: index i of each one forms a single record. Every list must be
	 * at least as long as teacherNo, because rows are built by reading the same index from all
	 * five.
	 */
	private ArrayList<String> teacherName = new ArrayList<String>();
	private ArrayList<String> teacherNo = new ArrayList<String>();
	private ArrayList<String> startTimeList = new ArrayList<String>();
	private ArrayList<String> endTimeList = new ArrayList<String>();
	private ArrayList<String> teacherSchoolNameList = new ArrayList<String>();
	//获取学员信息list页码数
	private int ListPageCount = 0;
	/**
	 * Page 1 is the batch already passed in, so the first click requests page 2.
	 */
	private int pageInt = 1;
	/**
	 * Built together with the activity on the main thread, so every runnable posted to it,
	 * including the delayed fetch starter, runs there.
	 */
	private Handler handler = new Handler(); 
	private ProgressDialog myDialog = null;
	private int position2;
	private String teacherFindNo = "";
	private Handler handlerLoadTeacherDate;
	private Handler handlerTeacherList;
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stoptrainteacherfind_layout);
		// Connectivity is sampled once at creation; the static flag set here decides later whether
		// load-more clicks fetch or only warn.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if ((netinfo != null) && (netinfo.isConnected()))
		{
			ConfigClass.isWifiOrGprsConnect = true;
		}
		else 
		{
			Toast.makeText(StopTrainTeacherFindActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		//屏幕只显示一种状态（只竖屏）
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//显示版本信息栏目
		TextView textBanben = (TextView)this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		//返回按钮，点击关闭类
		ImageView imageBack = (ImageView)this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				StopTrainTeacherFindActivity.this.finish();
			}
		});
		
		// The launcher must supply these extras; with no extras bundle, the getString call below
		// fails with a NullPointerException.
		Bundle bundle = getIntent().getExtras();
		schoolNo = bundle.getString("schoolNo");
		teacherName = bundle.getStringArrayList("teachersNameList");
		teacherNo = bundle.getStringArrayList("teachersNoList");
		startTimeList = bundle.getStringArrayList("startTimeList");
		endTimeList = bundle.getStringArrayList("endTimeList");
		teacherSchoolNameList = bundle.getStringArrayList("teacherSchoolNameList");
		// A count below 10 means no footer is added, so nothing beyond this first batch can be
		// loaded.
		ListPageCount = bundle.getInt("ListPageCount");
		
		//创建ListView底部加载更多学员按钮视图
		loadMoreView = getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button)loadMoreView.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				// Reads the flag set in onCreate; the network is not checked again at click time.
				if (ConfigClass.isWifiOrGprsConnect)
				{
					loadMoreButton.setText("正在加载中...");
					
					// The fetch runs on a background thread, one page at a time;
					// the adapter and button are updated on the main thread through the handler.
					// Each click posts its own runnable, so two quick clicks fetch two successive
					// pages.
					handler.postDelayed(new Runnable() {
						
						public void run() 
						{
							new Thread() {
								
								public void run()
								{
									final int pageCount;
									// Locking on the activity makes each increment and its fetch
									// finish before the next click's thread starts its own. Two
									// threads therefore never request the same page or fill the
									// shared lists at once.
									synchronized (StopTrainTeacherFindActivity.this)
									{
										pageInt = pageInt + 1;
										//加载停训教练列表
										pageCount = interfaceClass.GetStopTrainTeacherList(pageInt, "", teacherSchoolNameList, teacherName, teacherNo, startTimeList, endTimeList);
									}
									// The adapter and the button belong to the UI, so they are
									// only touched through the main-thread handler, after the
									// fetch has returned.
									handler.post(new Runnable() {
										
										public void run()
										{
											ListPageCount = pageCount;
											// Rows must be copied into the adapter before
											// notifyDataSetChanged, otherwise the list redraws
											// without the new entries.
											loadMoreData();
											//adapter增加数据后，刷新数据
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
				}
				else 
				{
					Toast.makeText(StopTrainTeacherFindActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		listView = (ListView)this.findViewById(R.id.id_listViewTeachers);
		//小于10个，不显示底部按钮
		if (ListPageCount >= 10)
		{
			//向listview添加底部按钮
			listView.addFooterView(loadMoreView);
		}	
		// The adapter must exist before setAdapter and before any load-more click, because
		// loadMoreData reads its count.
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		//单击时，记录所选位置
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				position2 = position;
			}
		});
	}
	
	/**
	 * Copies records from the parallel lists, starting at the adapter's current count, for at most
	 * ten rows. Example: with count 10 and 25 records, 20 < 25, so indices 10 to 19 are added; on
	 * the next call count is 20 and 30 < 25 fails, so indices 20 to 24 are added. If nothing new
	 * was fetched, the loop adds nothing.
	 */
	private void loadMoreData()
	{
		int count = adapter.getCount();
		if (count + 10 < teacherNo.size())
		{
			for (int i = count; i < count + 10; i++)
			{
				teacherInfo info = new teacherInfo();
				
				info.setStartTime(startTimeList.get(i));
				info.setEndTime(endTimeList.get(i));
				info.setTeacherName(teacherName.get(i));
				info.setTeacherNo(teacherNo.get(i));
				info.setSchoolName(teacherSchoolNameList.get(i));

				adapter.addTeacherInfoData(info);
			}
		}
		else 
		{
			// Covers the last partial batch and the case of exactly ten remaining records, such as
			// count 10 with 20 records.
			for (int i = count; i < teacherNo.size(); i++)
			{
				teacherInfo info = new teacherInfo();
				
				info.setStartTime(startTimeList.get(i));
				info.setEndTime(endTimeList.get(i));
				info.setTeacherName(teacherName.get(i));
				info.setTeacherNo(teacherNo.get(i));
				info.setSchoolName(teacherSchoolNameList.get(i));

				adapter.addTeacherInfoData(info);
			}
		}
	}
	
	//初始化adapter
	public void initializeAdapter()
	{
		// Builds the first adapter contents in a separate list of row objects; later fetches reach
		// the adapter only through loadMoreData.
		List<teacherInfo> listTeacher = new ArrayList<teacherInfo>();
		//如果第一页已经显示10条记录，那么显示10条记录
		if (teacherNo.size() == 10)
		{
			for (int i = 0; i < 10; i++)
			{
				teacherInfo info = new teacherInfo();
				
				info.setStartTime(startTimeList.get(i));
				info.setEndTime(endTimeList.get(i));
				info.setTeacherName(teacherName.get(i));
				info.setTeacherNo(teacherNo.get(i));
				info.setSchoolName(teacherSchoolNameList.get(i));
				
				listTeacher.add(info);
			}
		}
		//如果第一页不足10条记录，那么全部显示
		else 
		{
			for (int i = 0; i < teacherNo.size(); i++)
			{
				teacherInfo info = new teacherInfo();
				
				info.setStartTime(startTimeList.get(i));
				info.setEndTime(endTimeList.get(i));
				info.setTeacherName(teacherName.get(i));
				info.setTeacherNo(teacherNo.get(i));
				info.setSchoolName(teacherSchoolNameList.get(i));

				listTeacher.add(info);
			}
		}
		adapter = new ListViewAdapter(listTeacher);
	}
	
	/**
	 * Holds row objects rather than the raw lists, so the number of displayed rows grows only when
	 * rows are appended to it explicitly.
	 */
	private class ListViewAdapter extends BaseAdapter
	{
		private List<teacherInfo> listItems;
		
		public ListViewAdapter(List<teacherInfo> items)
		{
			listItems = items;
		}
		public int getCount() 
		{
			return listItems.size();
		}

		public Object getItem(int position) 
		{
			return listItems.get(position);
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Recycles convertView when the list offers one. Labels and values are set again every
			// time, so a reused row never shows data from its old position.
			View myView = convertView;
			if (myView == null)
			{
				myView = getLayoutInflater().inflate(R.layout.listitem1state_layout, null);
			}
			TextView textListItem1Name = (TextView)myView.findViewById(R.id.id_listViewItem1Name);
			textListItem1Name.setText("编号：");
			//组一信息
			TextView textListItem1Value = (TextView)myView.findViewById(R.id.id_listViewItem1Value);
			textListItem1Value.setText(listItems.get(position).getTeacherNo());
			//组一信息
			TextView textListItem2Name = (TextView)myView.findViewById(R.id.id_listViewItem2Name);
			textListItem2Name.setText("开始时间：");
			//时间
			TextView textListItem2Value = (TextView)myView.findViewById(R.id.id_listViewItem2Value);
			textListItem2Value.setText(listItems.get(position).getStartTime());
			
			//组二信息
			TextView textListItem3Name = (TextView)myView.findViewById(R.id.id_listViewItem3Name);
			textListItem3Name.setText("姓名：");
			//组二信息
			TextView textListItem3Value = (TextView)myView.findViewById(R.id.id_listViewItem3Value);
			textListItem3Value.setText(listItems.get(position).getTeacherName());
			//组三信息
			TextView textListItem4Name = (TextView)myView.findViewById(R.id.id_listViewItem4Name);
			textListItem4Name.setText("驾校：");
			//组三信息
			TextView textListItem4Value = (TextView)myView.findViewById(R.id.id_listViewItem4Value);
			textListItem4Value.setText(listItems.get(position).getSchoolName());

			//状态信息
			TextView textListItem1StateName = (TextView)myView.findViewById(R.id.id_listViewitem1StateName);
			textListItem1StateName.setText("结束时间：");
			//状态信息
			TextView textListItem1StateValue = (TextView)myView.findViewById(R.id.id_listViewItem1StateValue);
			textListItem1StateValue.setText(listItems.get(position).getEndTime());
			
			return myView;
		}
		
		/**
		 * Appends without notifying; the caller has to call notifyDataSetChanged afterwards.
		 */
		public void addTeacherInfoData(teacherInfo item)
		{
			listItems.add(item);
		}

	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleListPageCount, int totalListPageCount) 
	{
	}

	/**
	 * Runs on any scroll-state change, so the footer disappears at the next scroll after a short
	 * fetch, not at the moment the fetch ends.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// If the list is completely loaded, the foot indicator should be hidden.
		if (ListPageCount < 10)
		{
			listView.removeFooterView(loadMoreView);
		}
	}
	
	@Override 
	protected void onSaveInstanceState(Bundle outState)
	{
		// Shared data held by the helper is written to the same bundle before this screen's own
		// keys.
		SaveAndReadAllPublicData Save = new SaveAndReadAllPublicData();
		Save.saveData(outState);
		outState.putStringArrayList("teachersNameList", teacherName);
		outState.putStringArrayList("teachersNoList", teacherNo);
		outState.putStringArrayList("startTimeList", startTimeList);
		outState.putStringArrayList("endTimeList", endTimeList);
		outState.putStringArrayList("teacherSchoolNameList", teacherSchoolNameList);
		outState.putString("schoolNo", schoolNo);
		outState.putInt("ListPageCount", ListPageCount);
		// pageInt is saved so that after recreation the next click keeps counting pages from where
		// it stopped.
		outState.putInt("pageInt", pageInt);
		super.onSaveInstanceState(outState);
	}
	
	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData Save = new SaveAndReadAllPublicData();
		Save.readData(savedInstanceState);
		schoolNo = savedInstanceState.getString("schoolNo");
		//组一
		teacherName = savedInstanceState.getStringArrayList("teachersNameList");
		teacherNo = savedInstanceState.getStringArrayList("teachersNoList");
		startTimeList = savedInstanceState.getStringArrayList("startTimeList");
		endTimeList = savedInstanceState.getStringArrayList("endTimeList");
		teacherSchoolNameList = savedInstanceState.getStringArrayList("teacherSchoolNameList");
		ListPageCount = savedInstanceState.getInt("ListPageCount");
		// Keeps the current pageInt when the bundle has no value under that key.
		pageInt = savedInstanceState.getInt("pageInt", pageInt);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The analytics agent is called here and in onPause so that each visible session of this
		// screen is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * One displayed row, filled from the same index of the five parallel lists.
	 */
	private class teacherInfo
	{
		private String teacherName = "";
		private String teacherNo = "";
		private String startTime = "";
		private String endTime = "";
		/**
		 * Unlike the other fields it starts as null, but every row built in this class gets a
		 * value from teacherSchoolNameList.
		 */
		private String schoolName;
		
		public String getTeacherName() {
			return teacherName;
		}
		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}
		public String getTeacherNo() {
			return teacherNo;
		}
		public void setTeacherNo(String teacherNo) {
			this.teacherNo = teacherNo;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public String getSchoolName() {
			return schoolName;
		}
		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}
	}
}
