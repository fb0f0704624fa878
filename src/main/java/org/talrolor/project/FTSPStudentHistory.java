/*
 * Shows one student's class history one date at a time. onCreate reads eight parallel string lists
 * from the launching intent's extras, and position i in every list describes the same class
 * record. It fills a ListView with only the records whose classDate equals a chosen date. The
 * previous and next arrows move a shared position index and update the date label, and the find
 * button rebuilds the adapter for the date at that position and attaches it. The lists are written
 * to and read back from the instance-state bundle under the same keys the intent uses.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class FTSPStudentHistory extends Activity implements AbsListView.OnScrollListener {
	private ListView listView;
	/**
	 * These are parallel lists indexed by record. studentNo.size() is used as the record count for
	 * all of them, so every list must be at least that long or get(i) throws.
	 */
	private ArrayList<String>studentNo = new ArrayList<String>();
	private ArrayList<String> studentName = new ArrayList<String>();
	private ArrayList<String> classDate = new ArrayList<String>();
	private ArrayList<String> startTime = new ArrayList<String>();
	private ArrayList<String> endTime = new ArrayList<String>();
	private ArrayList<String> teacherNo = new ArrayList<String>();
	private ArrayList<String> teacherName = new ArrayList<String>();
	private ArrayList<String> teacherApp = new ArrayList<String>();
	/**
	 * Holds each date that differs from the date just before it, built in onCreate. A run of equal
	 * dates adds one entry, so a date that reappears after another date is added again.
	 */
	private ArrayList<String>dateSelect = new ArrayList<String>();//日期选择
	private ImageView imageLast,imageNext,imageFind;
	private TextView textDate;
	/**
	 * Position into the parallel record lists, not into dateSelect, whose date the label shows and
	 * the find button loads. It starts at 0 to match the first date shown on open.
	 */
	private int index = 0;
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the shared activity list, and onDestroy removes it again.
		StaticValue.activityList.add(this);
		// Records connectivity in the shared ConfigClass flag and shows a long toast when offline.
		// The screen still loads, because its data comes only from the intent.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(FTSPStudentHistory.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		setContentView(R.layout.ftspstudenthistory_layout);
		imageLast = (ImageView)findViewById(R.id.id_up);
		imageNext = (ImageView)findViewById(R.id.id_next);
		textDate = (TextView)findViewById(R.id.id_notice);
		imageFind = (ImageView)findViewById(R.id.id_find);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Every list below must be present in the extras, since each one is dereferenced later
		// without a null check.
		Bundle bundle = getIntent().getExtras();
		studentNo = bundle.getStringArrayList("studentNo");
		studentName = bundle.getStringArrayList("studentName");
		classDate = bundle.getStringArrayList("classDate");
		teacherNo = bundle.getStringArrayList("teacherNo");
		startTime = bundle.getStringArrayList("startTime");
		endTime = bundle.getStringArrayList("endTime");
		teacherName = bundle.getStringArrayList("teacherName");
		teacherApp = bundle.getStringArrayList("teacherApp");
		// Trace with classDate [A, A, B, A]: i=0 adds A, i=1 matches the previous date and is
		// skipped, i=2 adds B, and i=3 adds A, giving [A, B, A].
		for (int i = 0; i <studentNo.size(); i++) {
			if (i!=0&&!classDate.get(i-1).equals(classDate.get(i))) {
				dateSelect.add(classDate.get(i));
			}else if (i==0) {
				dateSelect.add(classDate.get(0));
			}
		}
		// classDate.get(0) throws on an empty history, so the caller must pass at least one
		// record. The first record's date is both shown and loaded.
		textDate.setText(classDate.get(0));
		/**
		 * 对象初始化
		 */
		initializeAdapter(classDate.get(0));
		/**
		 * 控件监听
		 */
		imageLast.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Stepping back moves one record, not one date. With dates [A, A, B], going from
				// index 2 to 1 shows A, and going from 1 to 0 shows A again.
				index--;
				// Clamps at 0 and warns instead of reading a negative position.
				if (index<0) {
					index = 0;
					Toast.makeText(getApplicationContext(), "已是第一天的记录", Toast.LENGTH_SHORT).show();
				}
				textDate.setText(classDate.get(index));
			}
		});
		imageNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index++;
				// Clamps at the last record position, studentNo.size()-1. For example, with 3
				// records index stays 2 and the toast says this is the last day.
				if (index>=studentNo.size()) {
					index = studentNo.size()-1;
					Toast.makeText(getApplicationContext(), "已是最后一天的记录", Toast.LENGTH_SHORT).show();
				}
				textDate.setText(classDate.get(index));
			}
		});
		imageFind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrows only change the label, so the list is reloaded here for the date at
				// the current index. It must be attached with setAdapter, because
				// initializeAdapter only replaces the field.
				initializeAdapter(classDate.get(index));
				listView.setAdapter(adapter);
			}
		});
		
		textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FTSPStudentHistory.this.finish();
			}
		});
		// adapter already holds the first date's records from the initializeAdapter call above, so
		// the list shows them on open.
		listView = (ListView) findViewById(R.id.id_listViewFTSPStudentHistory);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(FTSPStudentHistory.this);
		// Item taps and scroll callbacks are received but take no action.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Builds a fresh adapter over every record whose classDate equals selectDate exactly, in the
	 * original list order. A date with no match yields an empty list.
	 */
	private void initializeAdapter(String selectDate) {
		List<FtspStudent> listFTSP = new ArrayList<FtspStudent>();
		for (int i = 0; i < studentNo.size(); i++) {
			if (selectDate.equals(classDate.get(i))) {
				FtspStudent ftsp = new FtspStudent();
				ftsp.setClassDate(classDate.get(i));
				ftsp.setEndTime(endTime.get(i));
				ftsp.setStartTime(startTime.get(i));
				ftsp.setStudentName(studentName.get(i));
				ftsp.setStudentNo(studentNo.get(i));
				ftsp.setTeacherNo(teacherNo.get(i));
				ftsp.setTeacherName(teacherName.get(i));
				ftsp.setTeacherApp(teacherApp.get(i));
				listFTSP.add(ftsp);
			}
		}
		adapter = new ListViewAdapter(listFTSP);
	}

	/**
	 * Row model for one matched record, filled by initializeAdapter and read only by
	 * ListViewAdapter.getView.
	 */
	private class FtspStudent {
		private String studentNo = "";
		private String studentName = "";
		private String classDate = "";
		private String startTime = "";
		private String endTime = "";
		private String teacherNo = "";
		private String teacherName = "";
		private String teacherApp = "";

		public String getStudentNo() {
			return studentNo;
		}

		public void setStudentNo(String studentNo) {
			this.studentNo = studentNo;
		}

		public String getStudentName() {
			return studentName;
		}

		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}

		public String getClassDate() {
			return classDate;
		}

		public void setClassDate(String classDate) {
			this.classDate = classDate;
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

		public String getTeacherNo() {
			return teacherNo;
		}

		public void setTeacherNo(String teacherNo) {
			this.teacherNo = teacherNo;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}

		public String getTeacherApp() {
			return teacherApp;
		}

		public void setTeacherApp(String teacherApp) {
			this.teacherApp = teacherApp;
		}
		
	}

	/**
	 * Adapter over a fixed list of matched records that keeps the list it is given. Each row id is
	 * simply its position.
	 */
	private class ListViewAdapter extends BaseAdapter {

		private List<FtspStudent> listItems;

		public ListViewAdapter(List<FtspStudent> items) {
			listItems = items;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the ListView passes one and inflates the row layout
			// only when none is given. Every field is then overwritten, so no text from an earlier
			// row remains.
			if (convertView == null) {
				// 取得ListItem容器
				convertView = FTSPStudentHistory.this.getLayoutInflater().inflate(R.layout.ftspstudenthistory_iten, null);
			}
			TextView studentName = (TextView)convertView.findViewById(R.id.id_studentName);
			studentName.setText(listItems.get(position).getStudentName());
			
			TextView studentNo = (TextView)convertView.findViewById(R.id.id_studentID);
			studentNo.setText(listItems.get(position).getStudentNo());
			
			TextView startTime = (TextView)convertView.findViewById(R.id.id_studentStartTime);
			startTime.setText(listItems.get(position).getStartTime());
			
			TextView endTime = (TextView)convertView.findViewById(R.id.id_studentEndTime);
			endTime.setText(listItems.get(position).getEndTime());
			
			TextView classDate = (TextView)convertView.findViewById(R.id.id_studentClassTime);
			classDate.setText(listItems.get(position).getClassDate());
			
			TextView teacherNo = (TextView)convertView.findViewById(R.id.id_teacherNo);
			teacherNo.setText(listItems.get(position).getTeacherNo());
			
			TextView teacherName = (TextView)convertView.findViewById(R.id.id_teacherName);
			teacherName.setText(listItems.get(position).getTeacherName());
			
			TextView teacherApp = (TextView)convertView.findViewById(R.id.id_teacherApp);
			teacherApp.setText(listItems.get(position).getTeacherApp());

			return convertView;
		}

	}

	/**
	 * Replaced on each initializeAdapter call. The ListView keeps showing the previous adapter
	 * until setAdapter is called with the new one.
	 */
	private ListViewAdapter adapter;

	/**
	 * Label filled with ConfigClass.CITYNAME in onCreate.
	 */
	private TextView textBanben;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared application data is saved first, then the eight lists under the same keys the
		// launching intent uses.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("studentNo", studentNo);
		outState.putStringArrayList("studentName", studentName);
		outState.putStringArrayList("classDate", classDate);
		outState.putStringArrayList("teacherNo", teacherNo);
		outState.putStringArrayList("startTime", startTime);
		outState.putStringArrayList("endTime", endTime);
		outState.putStringArrayList("teacherName", teacherName);
		outState.putStringArrayList("teacherApp", teacherApp);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate. It replaces the list fields with the saved ones and then reloads
		// the shared data in the reverse of the save order.
		super.onRestoreInstanceState(savedInstanceState);
		studentNo = savedInstanceState.getStringArrayList("studentNo");
		studentName = savedInstanceState.getStringArrayList("studentName");
		classDate = savedInstanceState.getStringArrayList("classDate");
		teacherNo = savedInstanceState.getStringArrayList("teacherNo");
		startTime = savedInstanceState.getStringArrayList("startTime");
		endTime = savedInstanceState.getStringArrayList("endTime");
		teacherName = savedInstanceState.getStringArrayList("teacherName");
		teacherApp = savedInstanceState.getStringArrayList("teacherApp");
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports session resume to the Umeng analytics agent, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the shared activity list before the framework tears it down.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
