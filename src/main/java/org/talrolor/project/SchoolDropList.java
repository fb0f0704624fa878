/*
 * Shows a paged list of student records for the logged-in member's school within one month, chosen
 * with previous and next arrows. The find icon turns the month into start and end dates and starts
 * ProgressThreadDropList. That thread clears the five parallel lists, fetches page 1 through
 * interfaceClass.GetDropList, and sends a state message to handlerDropList1 on the main thread,
 * which rebuilds the adapter and shows the load-more footer when a full page of 10 came back. The
 * footer button fetches the next page into the same lists, and loadMoreData then appends up to ten
 * of the new rows to the adapter.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

public class SchoolDropList extends Activity implements AbsListView.OnScrollListener{
	/**
	 * The five lists are parallel: GetDropList fills them, and index i in every list describes the
	 * same student; only ProgressThreadDropList clears them.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> schoolNameList = new ArrayList<String>();
	/**
	 * Holds the return value of the most recent GetDropList call; comparing it with 10 decides
	 * whether the load-more footer is shown.
	 */
	private int itemCount =0;
	private ImageView imageLastMonth,imageNextMonth,imgFind;
	/**
	 * Page number passed to GetDropList; reset to 1 for each search and incremented by each
	 * load-more press.
	 */
	private int pageInt = 1;
	/**
	 * Created on the main thread, so runnables posted to it run there and may touch views.
	 */
	private Handler handler = new Handler();
	private ListViewAdapter adapter;
	private View loadMoreView;
	private Button loadMoreButton;
	private ProgressDialog myDialog = null;
	/**
	 * Points at handlerDropList1 while a search runs; the cancel listener sets it to null.
	 */
	private Handler handlerDropList;
	private TextView textMonth;
	/**
	 * strStartDate and strEndDate are read by the worker threads, so they must be set before a
	 * fetch starts.
	 */
	private String strStartDate,strEndDate,strMonth="";
	// 距当前月份往前的月数
	private int monthIndex = 0;
	/**
	 * Values carried under the "state" key of the message bundle.
	 */
	private static final int STATE_FINISH = 1, STATE_ERROR = -1, STATE_CANCEL = 0;
	private ListView listView;
	/**
	 * Runs on the main thread and handles only STATE_ERROR and STATE_FINISH; a STATE_CANCEL
	 * message falls through both checks and does nothing.
	 */
	private Handler handlerDropList1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				try{
					// On error the adapter is still rebuilt from whatever the lists hold, and the
					// footer is removed so no further page can be requested.
					initializeAdapter();
					listView.setAdapter(adapter);
					listView.removeFooterView(loadMoreView);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			if (state == STATE_FINISH) {
				try{
					// For example, if 10 rows came back the footer is added, but only when none is
					// attached, so repeated searches never stack footers; if 7 came back it is
					// removed.
					if (itemCount >= 10) {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadMoreView);
						}
					} else {
						listView.removeFooterView(loadMoreView);
					}
					
					// A fresh adapter is built rather than notifying the old one, so rows from the
					// previous search are dropped.
					initializeAdapter();
					listView.setAdapter(adapter);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schooldropstudent_layout);
		
		// Connectivity is checked once, at creation; the result stays in the static ConfigClass
		// flag that the load-more button tests.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info!=null &&info.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		}else{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		// 1 is the portrait orientation constant.
		setRequestedOrientation(1);
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageLastMonth = (ImageView)findViewById(R.id.id_up);
		imageNextMonth = (ImageView)findViewById(R.id.id_next);
		textMonth = (TextView)findViewById(R.id.id_notice);
		imgFind = (ImageView)findViewById(R.id.id_find);
		imageLastMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// monthIndex counts months back from the current one and has no upper bound here.
				monthIndex++;
				DateManager date = new DateManager();
				strMonth = date.getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
		});
		imageNextMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				monthIndex--;
				// Clamped so the next arrow never moves past the current month.
				if(monthIndex<0){
					monthIndex=0;
				}
				DateManager date = new DateManager();
				strMonth = date.getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
		});
		DateManager date = new DateManager();
		// The first label shows offset 0, the current month.
		strMonth = date.getBeforeSomeMonth(0);
		textMonth.setText(date.getBeforeSomeMonth(0));
		imgFind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dates are taken from strMonth and monthIndex at press time, so changing the
				// month afterwards does not affect a search already running.
				strStartDate = strMonth+"-01";
				DateManager date = new DateManager();
				strEndDate = date.getBeforeSomeMonthEnd(monthIndex);
				myDialog=new ProgressDialog(SchoolDropList.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				ProgressThreadDropList pt=new ProgressThreadDropList();
				pt.start(); 
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
						
							public void onCancel(DialogInterface d) {
								try {
									// Sends STATE_CANCEL, which handlerDropList1 ignores.
									Message msg = handlerDropList.obtainMessage();
									Bundle b = new Bundle();
									b.putInt("state", STATE_CANCEL);
									msg.setData(b);
									handlerDropList.sendMessage(msg);
									// After a cancel, later sends through handlerDropList throw.
									// The worker's catch then sends nothing while the handler is
									// null.
									handlerDropList = null;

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
			}
		});
		// The footer is inflated once and reused; the handler and onScrollStateChanged attach and
		// detach this same view.
		loadMoreView = getLayoutInflater().inflate(
				R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					if (ConfigClass.isWifiOrGprsConnect) {
						loadMoreButton.setText("正在加载中...");
						// 加载下一页数据
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								new Thread() {
									public void run() {
										// The page increment and the fetch run while holding the
										// activity's lock.
										synchronized (SchoolDropList.this) {
								pageInt++;
								itemCount = interfaceClass.GetDropList(
										strStartDate, pageInt, strEndDate, MemberInfoValues.schoolNo,"","","",schoolNameList,
										studentNameList, studentsNoList,
										studentIDCardList,carTypeList);
										}
										// View changes are posted back to the main thread through
										// handler.
										handler.post(new Runnable() {
											public void run() {
								loadMoreData();
								// loadMoreData only appends to the adapter's list, so this
								// notification is what redraws the rows.
								adapter.notifyDataSetChanged();
								loadMoreButton.setText("查看更多...");
											}
										});
									}
								}.start();
							}
						}, 2000);
					} else {
						Toast.makeText(SchoolDropList.this, "请检查网络连接",
								Toast.LENGTH_LONG).show();
					}
			}
		});
		listView = (ListView)findViewById(R.id.id_listViewStudentInTrainning);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
			
		});
		
	}
	/**
	 * Copies rows starting at the adapter's current count, at most ten per call. With 10 shown and
	 * 20 held, 10 + 10 < 20 is false, so the else loop copies indexes 10 to 19; with 25 held, the
	 * first loop copies 10 to 19 and leaves 20 to 24 for a later call.
	 */
	private void loadMoreData() {
		int count = adapter.getCount();
		try{
			if (count + 10 < studentNameList.size()) {
				for (int i = count; i < count + 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			} else {
				for (int i = count; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	/**
	 * Both branches copy every entry of the lists: with exactly 10 entries the first loop covers
	 * indexes 0 to 9, which is the whole list. An empty list gives an adapter with no rows.
	 */
	public void initializeAdapter() {
		List<studentInfo> listStudent = new ArrayList<studentInfo>();
		try{
			if (studentNameList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					listStudent.add(studentIfo);
				}
			} else {
				for (int i = 0; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					listStudent.add(studentIfo);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// The new adapter keeps listStudent itself, and addStudentInfoData later appends to it.
		adapter = new ListViewAdapter(listStudent);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On any scroll state change the footer is detached if the last fetch returned fewer than
		// 10 rows.
		if(itemCount<10){
			listView.removeFooterView(loadMoreView);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	/**
	 * One list row, with one string taken from the same index of each parallel list.
	 */
	private class studentInfo{
		private String studentCarList;
		
		public String getStudentCarList() {
			return studentCarList;
		}

		public void setStudentCarList(String studentCarList) {
			this.studentCarList = studentCarList;
		}

		private String studentNameList;
		private String studentIDCardList;
		private String studentsNoList;
		private String studentSchoolList;
		
		public String getStudentNameList() {
			return studentNameList;
		}

		public void setStudentNameList(String studentNameList) {
			this.studentNameList = studentNameList;
		}

		public String getStudentIDCardList() {
			return studentIDCardList;
		}

		public void setStudentIDCardList(String studentIDCardList) {
			this.studentIDCardList = studentIDCardList;
		}

		public String getStudentsNoList() {
			return studentsNoList;
		}

		public void setStudentsNoList(String studentsNoList) {
			this.studentsNoList = studentsNoList;
		}

		public String getStudentSchoolList() {
			return studentSchoolList;
		}

		public void setStudentSchoolList(String studentSchoolList) {
			this.studentSchoolList = studentSchoolList;
		}

	}
	/**
	 * Wraps a list of studentInfo rows; getItemId returns the position.
	 */
	private class ListViewAdapter extends BaseAdapter{
		private List<studentInfo> listItems; 
		public ListViewAdapter(List<studentInfo> items){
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
			// A recycled view is reused as is; every label and value is set again below, so no
			// text from another row stays behind.
			if(convertView==null){
				convertView = getLayoutInflater().inflate(
						R.layout.listitem1state_layout, null);
			}
			TextView textStuNoName = (TextView)convertView.findViewById(R.id.id_listViewItem1Name);
			textStuNoName.setText("编号：");
			TextView textStuNoValue = (TextView)convertView.findViewById(R.id.id_listViewItem1Value);
			textStuNoValue.setText(listItems.get(position).getStudentsNoList());
			TextView textStuName = (TextView)convertView.findViewById(R.id.id_listViewItem2Name);
			textStuName.setText("姓名：");
			TextView textSuNameValue = (TextView)convertView.findViewById(R.id.id_listViewItem2Value);
			textSuNameValue.setText(listItems.get(position).getStudentNameList());
			TextView textSchoolName = (TextView)convertView.findViewById(R.id.id_listViewItem4Name);
			textSchoolName.setText("驾校：");
			TextView textSchoolValue = (TextView)convertView.findViewById(R.id.id_listViewItem4Value);
			textSchoolValue.setText(listItems.get(position).getStudentSchoolList());
			TextView textIdCardName = (TextView)convertView.findViewById(R.id.id_listViewitem1StateName);
			textIdCardName.setText("身份证：");
			TextView textIdCardValue = (TextView)convertView.findViewById(R.id.id_listViewItem1StateValue);
			textIdCardValue.setText(listItems.get(position).getStudentIDCardList());
			TextView textCarName = (TextView)convertView.findViewById(R.id.id_listViewItem3Name);
			textCarName.setText("车型：");
			TextView textCarValue = (TextView)convertView.findViewById(R.id.id_listViewItem3Value);
			textCarValue.setText(listItems.get(position).getStudentCarList());
			
			return convertView;
		}
		/**
		 * The caller must call notifyDataSetChanged afterwards for the new row to appear.
		 */
		public void addStudentInfoData(studentInfo studentInfo) {
			listItems.add(studentInfo);
		}
	}
	/**
	 * Runs a fresh search off the main thread and reports its outcome through handlerDropList.
	 */
	private class ProgressThreadDropList extends Thread{

		@Override
		public void run() {
			try {
				// Reassigned on every run, so a search started after a cancel can report again.
				handlerDropList = handlerDropList1;
				// Clearing all five lists and resetting pageInt makes page 1 of the new date range
				// replace earlier results.
				studentNameList.clear();
				studentIDCardList.clear();
				studentsNoList.clear();
				schoolNameList.clear();
				carTypeList.clear();
				pageInt=1;
				itemCount = interfaceClass.GetDropList(
						strStartDate, pageInt, strEndDate, MemberInfoValues.schoolNo,"","","",schoolNameList,
						studentNameList, studentsNoList,
						studentIDCardList,carTypeList);
				// GetDropList reports failure through the static interfaceClass.isError flag
				// rather than by throwing.
				if (interfaceClass.isError) {
					Message msg = handlerDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerDropList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerDropList.sendMessage(msg);
					myDialog.dismiss();
				}

			} catch (Exception e) {
				// A local copy of the handler is tested, because the cancel listener may already
				// have set the field to null.
				Handler h = handlerDropList;
				if (h != null) {
					Message msg = h.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					h.sendMessage(msg);
				}
				myDialog.dismiss();
			}
		
		}

		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared values are written through SaveAndReadAllPublicData before the framework saves
		// its own state.
		new SaveAndReadAllPublicData().saveData(outState);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// The shared values are read back after the framework restores its state.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics records the session; onResume and onPause must stay paired in every
		// activity that reports to it.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
