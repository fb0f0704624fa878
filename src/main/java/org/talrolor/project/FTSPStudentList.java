/*
 * Lists the students passed in by the launching intent and, on a tap, fetches that student's class
 * history before opening FTSPStudentHistory with it. onCreate reads six parallel string lists from
 * the intent extras, where position i in each describes one student row. initializeAdapter turns
 * those lists into row objects for the ListView. The click handler fills eight history lists
 * through FtspInterface.GetFTSPStudentHistory on a background thread. It then returns to the UI
 * thread to show FtspInterface's error message or to start the history screen. The six input lists
 * are saved to and restored from the instance-state bundle.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Intent;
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

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class FTSPStudentList extends Activity implements AbsListView.OnScrollListener {
	private ListView listView;
	private ArrayList<String> studentNo = new ArrayList<String>();
	private ArrayList<String> studentName = new ArrayList<String>();
	private ArrayList<String> classDate = new ArrayList<String>();
	private ArrayList<String> orderName = new ArrayList<String>();
	private ArrayList<String> startTime = new ArrayList<String>();
	private ArrayList<String> endTime = new ArrayList<String>();
	/**
	 * Student number of the row last tapped. The click handler captures a final copy, so a later
	 * tap does not change a request that is already running.
	 */
	private String studentCode = "";
	private ArrayList<String> studentNoHistory = new ArrayList<String>();
	private ArrayList<String> studentNameHistory = new ArrayList<String>();
	private ArrayList<String> classDateHistory = new ArrayList<String>();
	private ArrayList<String> startTimeHistory = new ArrayList<String>();
	private ArrayList<String> endTimeHistory = new ArrayList<String>();
	private ArrayList<String> teacherNo = new ArrayList<String>();
	private ArrayList<String> teacherName = new ArrayList<String>();
	private ArrayList<String> teacherApp = new ArrayList<String>();

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		// Records connectivity in the shared ConfigClass flag and warns when offline. The student
		// list still shows, because it comes from the intent.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(FTSPStudentList.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		setContentView(R.layout.ftspstudent_list);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Every list read here must be present and at least as long as studentNo, since
		// initializeAdapter indexes all six by studentNo's positions.
		Bundle bundle = getIntent().getExtras();
		studentNo = bundle.getStringArrayList("studentNo");
		studentName = bundle.getStringArrayList("studentName");
		classDate = bundle.getStringArrayList("classDate");
		orderName = bundle.getStringArrayList("orderName");
		startTime = bundle.getStringArrayList("startTime");
		endTime = bundle.getStringArrayList("endTime");
		/**
		 * 对象初始化
		 */
		textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FTSPStudentList.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.id_listViewFTSPStudent);
		// Builds the adapter before it is attached, because initializeAdapter only sets the field.
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(FTSPStudentList.this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position maps straight to studentNo because the adapter keeps every row in list
				// order with no filtering.
				studentCode = studentNo.get(position);
				final String code = studentCode;
				// The history lookup runs off the UI thread, and each tap starts its own thread
				// with its own fresh lists.
				new Thread() {
					public void run() {
						// These are local lists, declared final so the Runnable below can read
						// them. They shadow the fields of the same names, which stay unchanged.
						final ArrayList<String> studentNoHistory = new ArrayList<String>();
						final ArrayList<String> studentNameHistory = new ArrayList<String>();
						final ArrayList<String> classDateHistory = new ArrayList<String>();
						final ArrayList<String> startTimeHistory = new ArrayList<String>();
						final ArrayList<String> endTimeHistory = new ArrayList<String>();
						final ArrayList<String> teacherName = new ArrayList<String>();
						final ArrayList<String> teacherNo = new ArrayList<String>();
						final ArrayList<String> teacherApp = new ArrayList<String>();
						// In this call teacherName is passed before teacherNo. The extras below
						// attach each list under its own key, so the receiving screen gets them by
						// name.
						FtspInterface.GetFTSPStudentHistory(code, studentNoHistory, studentNameHistory, classDateHistory,
								startTimeHistory, endTimeHistory, teacherName, teacherNo, teacherApp);
						// The toast and startActivity must run on the UI thread, so both happen
						// here after the fetch returns.
						runOnUiThread(new Runnable() {
							public void run() {
								// The error flag and message are static fields of FtspInterface
								// read after the call. When the flag is set, the message is shown
								// and no screen opens.
								if (FtspInterface.ftspIsError) {
									Toast.makeText(getApplicationContext(), FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
									return;
								}
								// These keys match the ones FTSPStudentHistory reads from its
								// extras in onCreate.
								Intent intent = new Intent(FTSPStudentList.this, FTSPStudentHistory.class);
								intent.putStringArrayListExtra("studentNo", studentNoHistory);
								intent.putStringArrayListExtra("studentName", studentNameHistory);
								intent.putStringArrayListExtra("classDate", classDateHistory);
								intent.putStringArrayListExtra("startTime", startTimeHistory);
								intent.putStringArrayListExtra("endTime", endTimeHistory);
								intent.putStringArrayListExtra("teacherName", teacherName);
								intent.putStringArrayListExtra("teacherNo", teacherNo);
								intent.putStringArrayListExtra("teacherApp", teacherApp);
								startActivity(intent);
							}
						});
					}
				}.start();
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
	 * Creates one row per position of studentNo, copied from the six lists by the same index. An
	 * empty list still builds an empty adapter, after a toast that there are no students.
	 */
	private void initializeAdapter() {
		List<FtspStudent> listFTSP = new ArrayList<FtspStudent>();
		for (int i = 0; i < studentNo.size(); i++) {
			FtspStudent ftsp = new FtspStudent();
			ftsp.setClassDate(classDate.get(i));
			ftsp.setEndTime(endTime.get(i));
			ftsp.setOrderName(orderName.get(i));
			ftsp.setStartTime(startTime.get(i));
			ftsp.setStudentName(studentName.get(i));
			ftsp.setStudentNo(studentNo.get(i));
			listFTSP.add(ftsp);
		}
		if (studentNo.size() == 0) {
			Toast.makeText(getApplicationContext(), "无学员", Toast.LENGTH_LONG).show();
		}
		adapter = new ListViewAdapter(listFTSP);
	}

	/**
	 * Row model for one student, filled by initializeAdapter and read only by
	 * ListViewAdapter.getView.
	 */
	private class FtspStudent {
		private String studentNo = "";
		private String studentName = "";
		private String classDate = "";
		private String orderName = "";
		private String startTime = "";
		private String endTime = "";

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

		public String getOrderName() {
			return orderName;
		}

		public void setOrderName(String orderName) {
			this.orderName = orderName;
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
		
	}

	/**
	 * Adapter over the full student row list. Row ids are positions, which the click handler
	 * relies on to index studentNo.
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
			// Reuses a recycled row view when one is passed and inflates only otherwise. All six
			// fields are rewritten on every call.
			if (convertView == null) {
				// 取得ListItem容器
				convertView = FTSPStudentList.this.getLayoutInflater().inflate(R.layout.ftspstudentlist_item, null);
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
			
			TextView orderName = (TextView)convertView.findViewById(R.id.id_studentOrderName);
			orderName.setText(listItems.get(position).getOrderName());

			return convertView;
		}

	}

	/**
	 * Set once by initializeAdapter in onCreate and attached to the ListView right after.
	 */
	private ListViewAdapter adapter;

	private TextView textBanben;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared application data is saved first, then the six input lists under the same keys the
		// launching intent uses.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("studentNo", studentNo);
		outState.putStringArrayList("studentName", studentName);
		outState.putStringArrayList("classDate", classDate);
		outState.putStringArrayList("orderName", orderName);
		outState.putStringArrayList("startTime", startTime);
		outState.putStringArrayList("endTime", endTime);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate. It replaces the six list fields with the saved ones, then reloads
		// the shared data.
		super.onRestoreInstanceState(savedInstanceState);
		studentNo = savedInstanceState.getStringArrayList("studentNo");
		studentName = savedInstanceState.getStringArrayList("studentName");
		classDate = savedInstanceState.getStringArrayList("classDate");
		orderName = savedInstanceState.getStringArrayList("orderName");
		startTime = savedInstanceState.getStringArrayList("startTime");
		endTime = savedInstanceState.getStringArrayList("endTime");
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
		// Also logs a custom analytics event with the id JLYY every time this screen pauses.
		MobclickAgent.onEvent(this.getApplication(), "JLYY");
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the shared activity list before the framework tears it down.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
