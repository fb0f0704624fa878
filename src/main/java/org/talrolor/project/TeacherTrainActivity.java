/*
 * Lists a teacher's training records for one chosen day. Pressing select starts a background
 * thread that fetches records through interfaceClass.GetTeacherTrainData into six parallel string
 * lists. On the main thread those lists replace the activity's own, and a state message then
 * rebuilds the adapter with the first ten records and adds or removes a load-more footer by the
 * fetched count. The footer button fetches the same day again after two seconds and appends the
 * next ten records. The list fields, ListPageCount and adapter are written only on the main
 * thread.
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
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

public class TeacherTrainActivity extends Activity implements	AbsListView.OnScrollListener {
	private DatePicker dp;
	private int mYear;
	private int mMonth;
	private int mDay;
	private String strStartDate;
	private String strEndDate;
	/**
	 * Replaced as a group by replaceLists; loadMoreData and initializeAdapter read all six at the
	 * same index, so they must stay the same length.
	 */
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNoList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentNoList = new ArrayList<String>();
	private ArrayList<String> subjectList = new ArrayList<String>();
	
	/**
	 * Set from handlerTeacherTrainData1 when the fetch thread starts; the thread posts its results
	 * and its state message through it.
	 */
	private Handler handlerTeacherTrainData;
	/**
	 * Values sent under the "state" key of the message bundle to handlerTeacherTrainData1.
	 */
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	
	/**
	 * Record count returned by the last fetch; ten or more keeps the load-more footer, fewer
	 * removes it.
	 */
	private int ListPageCount = 0;
	private ListViewAdapter adapter;
	private ListView listView;
	private View loadMoreView;
	private Button loadMoreButton;
	/**
	 * Raised by one on each load-more press.
	 */
	private int pageInt = 1;
	/**
	 * Created with the activity on the main thread, so runnables posted to it from the load-more
	 * thread update the list and views there.
	 */
	private Handler handler = new Handler();
	private ProgressDialog myDialog = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachertrain_layout);
		//检查网络情况
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is kept in ConfigClass.isWifiOrGprsConnect once here; the load-more button
		// checks that flag, not the live connection.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		//请检查网络连接，否则可能无法正常运行
		//成功的条件
		if(netinfo != null && netinfo.isConnected()){
			//设置一个全局布尔变量
			ConfigClass.isWifiOrGprsConnect = true;
		}else{
			Toast.makeText(TeacherTrainActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		//强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//显示城市名
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		 
		//加返回键的事件监听器
	    ImageView imageBack = (ImageView)findViewById(R.id.id_back);
	    imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 finish();
			}
		});
		//显示时间控件
		Calendar c = Calendar.getInstance();
		dp = (DatePicker) findViewById(R.id.id_datePickDate);
		dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				mYear = year;
				// DatePicker months run from 0, so the stored month is one higher and the strings
				// carry calendar months 1 to 12.
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
				strStartDate = String.valueOf(mYear)+ "-" + mMonth+ "-" + mDay;
				// The range covers one day (the server counts both ends). Numbers are not
				// zero-padded: day 9 of month 3 gives "-3-9".
				strEndDate = String.valueOf(mYear)+ "-" + mMonth+ "-" + mDay;
			}
		});
		// The picker starts on today, so pressing select without changing it fetches today's
		// records.
		mYear = dp.getYear();			//年
		mMonth = dp.getMonth() + 1;		//月
		mDay = dp.getDayOfMonth();		//日
		//开始、结束日期
		strStartDate = String.valueOf(mYear)+ "-" + mMonth + "-" + mDay;
		strEndDate = String.valueOf(mYear)+ "-" + mMonth+ "-" + mDay;
		//确定选择
		Button btnBeSure = (Button)findViewById(R.id.id_btnSelectTime);
		btnBeSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created here and dismissed by the fetch thread once its state
				// message is sent.
				myDialog = new ProgressDialog(TeacherTrainActivity.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				ProgressTeacherTrainData progress = new ProgressTeacherTrainData();
				progress.start();
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.show();
			}
		});
		
		//初始化加载更多
	    loadMoreView = getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
	    loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StudentButton);
	    loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// Two seconds pass before pageInt is raised and the fetch thread starts; the
					// button keeps its loading text meanwhile.
					handler.postDelayed(new Runnable() {
						public void run() {
							pageInt++;
							new Thread() {
								public void run() {
									final ArrayList<String> upList = new ArrayList<String>();
									final ArrayList<String> downList = new ArrayList<String>();
									final ArrayList<String> carList = new ArrayList<String>();
									final ArrayList<String> nameList = new ArrayList<String>();
									final ArrayList<String> noList = new ArrayList<String>();
									final ArrayList<String> subjectFetched = new ArrayList<String>();
									// Fetches the same day range as the last select, since
									// strStartDate and strEndDate change only in the date
									// listener.
									final int count = interfaceClass.GetTeacherTrainData(MemberInfoValues.teacheId, strStartDate, strEndDate, upList,
											downList, carList, nameList, noList, subjectFetched);
									handler.post(new Runnable() {
										public void run() {
											// Runs on the main thread: the lists are replaced
											// first so loadMoreData can copy the rows beyond what
											// the adapter already holds, then the adapter is told
											// its list grew.
											ListPageCount = count;
											replaceLists(upList, downList, carList, nameList, noList, subjectFetched);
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
					Toast.makeText(TeacherTrainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		listView = (ListView) findViewById(R.id.id_listViewTeachersTrain);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			
			}
		});
	}
	//加载下一页数据
	private void loadMoreData() {
		// Appends at most ten records starting at the adapter's current size. With 25 rows and 10
		// shown, 20 < 25 adds rows 10 to 19; the next call has count 20, 30 < 25 fails and the
		// else branch adds rows 20 to 24. Exactly ten remaining rows fall to the else branch,
		// which adds the same ten.
		int count = adapter.getCount();
		if (count + 10 < upTimeList.size()) // 还有10条以上
		{
			for (int i = count; i < count + 10; i++) {
				TeacherXLJLInfo teacherXLJLInfo = new TeacherXLJLInfo();
				teacherXLJLInfo.setCarNo(carNoList.get(i));
				teacherXLJLInfo.setDownTime(downTimeList.get(i));
				teacherXLJLInfo.setStudentName(studentNameList.get(i));
				teacherXLJLInfo.setStudentNo(studentNoList.get(i));
				teacherXLJLInfo.setSubject(subjectList.get(i));
				teacherXLJLInfo.setUpTime(upTimeList.get(i));
				adapter.addteacherXLJLInfoData(teacherXLJLInfo);
			}
		} else {
			for (int i = count; i < upTimeList.size(); i++) {
				TeacherXLJLInfo teacherXLJLInfo = new TeacherXLJLInfo();
				teacherXLJLInfo.setCarNo(carNoList.get(i));
				teacherXLJLInfo.setDownTime(downTimeList.get(i));
				teacherXLJLInfo.setStudentName(studentNameList.get(i));
				teacherXLJLInfo.setStudentNo(studentNoList.get(i));
				teacherXLJLInfo.setSubject(subjectList.get(i));
				teacherXLJLInfo.setUpTime(upTimeList.get(i));
				adapter.addteacherXLJLInfoData(teacherXLJLInfo);
			}
		}
	}
	//用新取得的数据替换六个列表（主线程）
	private void replaceLists(ArrayList<String> up, ArrayList<String> down, ArrayList<String> carNo,
			ArrayList<String> studentName, ArrayList<String> studentNo, ArrayList<String> subject) {
		// Called only from runnables posted to main-thread handlers, so the lists are never
		// refilled while the adapter code reads them.
		upTimeList.clear();
		upTimeList.addAll(up);
		downTimeList.clear();
		downTimeList.addAll(down);
		carNoList.clear();
		carNoList.addAll(carNo);
		studentNameList.clear();
		studentNameList.addAll(studentName);
		studentNoList.clear();
		studentNoList.addAll(studentNo);
		subjectList.clear();
		subjectList.addAll(subject);
	}
	//初始化数据adapter
	public void initializeAdapter() {
		// Ten or more rows fill the first page with ten, so 25 rows gives 10 items. Fewer rows
		// are all copied.
		List<TeacherXLJLInfo> listTeacher = new ArrayList<TeacherXLJLInfo>();
		if (upTimeList.size() >= 10) {
			for (int i = 0; i < 10; i++) {
				TeacherXLJLInfo teacherXLJLInfo = new TeacherXLJLInfo();
				teacherXLJLInfo.setCarNo(carNoList.get(i));
				teacherXLJLInfo.setDownTime(downTimeList.get(i));
				teacherXLJLInfo.setStudentName(studentNameList.get(i));
				teacherXLJLInfo.setStudentNo(studentNoList.get(i));
				teacherXLJLInfo.setSubject(subjectList.get(i));
				teacherXLJLInfo.setUpTime(upTimeList.get(i));
				listTeacher.add(teacherXLJLInfo);
			}
		} else {
			for (int i = 0; i < upTimeList.size(); i++) {
				TeacherXLJLInfo teacherXLJLInfo = new TeacherXLJLInfo();
				teacherXLJLInfo.setCarNo(carNoList.get(i));
				teacherXLJLInfo.setDownTime(downTimeList.get(i));
				teacherXLJLInfo.setStudentName(studentNameList.get(i));
				teacherXLJLInfo.setStudentNo(studentNoList.get(i));
				teacherXLJLInfo.setSubject(subjectList.get(i));
				teacherXLJLInfo.setUpTime(upTimeList.get(i));
				listTeacher.add(teacherXLJLInfo);
			}
		}
		// The adapter keeps this list and addteacherXLJLInfoData appends to it, so loadMoreData
		// grows the same list the ListView shows.
		adapter = new ListViewAdapter(listTeacher);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change drops the footer while the last fetch returned fewer than ten
		// records; removing a footer that is not attached does nothing.
		if(ListPageCount<10)listView.removeFooterView(loadMoreView);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleListPageCount, int totalListPageCount) {

	}
	//加载训练数据线程
	private class ProgressTeacherTrainData extends Thread{
		@Override
		public void run() {
			try {
				// handlerTeacherTrainData1 belongs to the main thread, so both the posted runnable
				// and the state message run there.
				handlerTeacherTrainData = handlerTeacherTrainData1;
				// The six lists are parallel: index i in each one belongs to the same record. The
				// fetch fills fresh lists, whose contents replace them together on the main thread.
				final ArrayList<String> upList = new ArrayList<String>();
				final ArrayList<String> downList = new ArrayList<String>();
				final ArrayList<String> carList = new ArrayList<String>();
				final ArrayList<String> nameList = new ArrayList<String>();
				final ArrayList<String> noList = new ArrayList<String>();
				final ArrayList<String> subjectFetched = new ArrayList<String>();
		        System.out.println(strStartDate + "," + strEndDate);
		        final int count = interfaceClass.GetTeacherTrainData(MemberInfoValues.teacheId, strStartDate, strEndDate,upList, downList, carList,nameList, noList, subjectFetched);
		        // The runnable is posted before the state message on the same handler, so the main
		        // thread replaces the lists and ListPageCount before handleMessage reads them.
		        handlerTeacherTrainData.post(new Runnable() {
		        	public void run() {
		        		ListPageCount = count;
		        		replaceLists(upList, downList, carList, nameList, noList, subjectFetched);
		        	}
		        });
				// interfaceClass.isError is read after the fetch to choose between the error and
				// finish messages; an exception from the fetch also ends in an error message
				// through the catch.
				if (interfaceClass.isError) {
					Message msg = handlerTeacherTrainData.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTeacherTrainData.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerTeacherTrainData.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTeacherTrainData.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				Message msg = handlerTeacherTrainData.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerTeacherTrainData.sendMessage(msg);
				myDialog.dismiss();
			}
		}
	}
	//消息处理者
	private Handler handlerTeacherTrainData1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			// On error the toast shows interfaceClass.errorMessage, and the list is rebuilt from
			// whatever the lists hold, possibly nothing, without the footer.
			if (state == STATE_ERROR) {
				    Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				try {
					initializeAdapter();
					listView.setAdapter(adapter);
					listView.removeFooterView(loadMoreView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (state == STATE_FINISH)
				try {
					if (ListPageCount >= 10) {
						// ListView before Android 4.4 only takes a footer while no adapter is set,
						// so the adapter is cleared first; the footer count check keeps a repeated
						// select from adding a second footer.
						if (listView.getFooterViewsCount() == 0) {
							listView.setAdapter(null);
							listView.addFooterView(loadMoreView);
						}
					}
					else listView.removeFooterView(loadMoreView);
					// The adapter is rebuilt from the first ten records on every select, so pages
					// added by load-more are discarded.
					initializeAdapter();
					listView.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	};
	
	/**
	 * Backs the ListView with a caller-supplied list that it shares, not copies.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<TeacherXLJLInfo> listItems;
		public ListViewAdapter(List<TeacherXLJLInfo> listItems) {
			this.listItems = listItems;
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
			// Recycled rows are reused, and all twelve text views are set on every call, so no
			// text from a previous record stays visible.
			if (convertView == null)convertView = getLayoutInflater().inflate(R.layout.listitem2state_layout,null);
				TextView textView11 = (TextView)convertView.findViewById(R.id.id_listViewItem1Name);
				textView11.setText("上车：");
				TextView textView12 = (TextView)convertView.findViewById(R.id.id_listViewItem1Value);
				textView12.setText(listItems.get(position).getUpTime());
				TextView textView21 = (TextView)convertView.findViewById(R.id.id_listViewItem2Name);
				textView21.setText("车牌号：");
				TextView textView22 = (TextView)convertView.findViewById(R.id.id_listViewItem2Value);
				textView22.setText(listItems.get(position).getCarNo());
				TextView textView31 = (TextView)convertView.findViewById(R.id.id_listViewItem3Name);
				textView31.setText("下车：");
				TextView textView32 = (TextView)convertView.findViewById(R.id.id_listViewItem3Value);
				textView32.setText(listItems.get(position).getDownTime());
				TextView textView41 = (TextView)convertView.findViewById(R.id.id_listViewItem4Name);
				textView41.setText("科目：");
				TextView textView42 = (TextView)convertView.findViewById(R.id.id_listViewItem4Value);
				textView42.setText(listItems.get(position).getSubject());
			    TextView textView51 = (TextView)convertView.findViewById(R.id.id_listViewitem1StateName);
			    textView51.setText("学员姓名：");
			    TextView textView52 = (TextView)convertView.findViewById(R.id.id_listViewItem1StateValue);
			    textView52.setText(listItems.get(position).getStudentName());
			    TextView textView61 = (TextView)convertView.findViewById(R.id.id_listViewitem2StateName);
			    textView61.setText("学员编号：");
			    TextView textView62 = (TextView)convertView.findViewById(R.id.id_listViewItem2StateValue);
			    textView62.setText(listItems.get(position).getStudentNo());
			return convertView;
		}
		public void addteacherXLJLInfoData(TeacherXLJLInfo teacherXLJLInfo){
			listItems.add(teacherXLJLInfo);
		}
	}
	/**
	 * One training record, filled from the six lists at the same index.
	 */
	private class TeacherXLJLInfo {
		private String upTime;
		private String downTime;
		private String carNo;
		private String studentNo;
		private String subject;
		private String studentName;
		public String getUpTime() {
			return upTime;
		}
		public void setUpTime(String upTime) {
			this.upTime = upTime;
		}
		public String getDownTime() {
			return downTime;
		}
		public void setDownTime(String downTime) {
			this.downTime = downTime;
		}
		public String getCarNo() {
			return carNo;
		}
		public void setCarNo(String carNo) {
			this.carNo = carNo;
		}
		public String getStudentNo() {
			return studentNo;
		}
		public void setStudentNo(String studentNo) {
			this.studentNo = studentNo;
		}
		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public String getStudentName() {
			return studentName;
		}
		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}
	}
	//保存公共数据
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// App-wide values are saved through SaveAndReadAllPublicData into the same bundle before
		// the framework adds its own state, and read back in onRestoreInstanceState.
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}
	//恢复公共数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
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
		// Besides ending the analytics session, each pause records the event "JLXY".
		MobclickAgent.onEvent(getApplication(), "JLXY"); 
	}
}
