/*
 * Shows a paged list of transport students whose data arrives in the launching Intent's extras,
 * with a name search dialog and a "load more" footer. Each field is kept in its own string list,
 * and the same index in every list describes the same student. onCreate restores these lists,
 * builds the adapter from them and wires up the search dialog, the footer button and row clicks.
 * The search runs on a background thread that fills a second set of lists ending in 2, then its
 * handler opens TransportStudentFindList with them. The footer fetch runs on another thread, and
 * loadMoreData then appends rows on the main thread, while row photos are fetched through
 * ImageDownLoader only when scrolling stops.
 */
package org.talrolor.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * The activity is its own scroll listener, so scroll callbacks both hide the footer and start or
 * cancel photo downloads.
 */
public class TransportStudentList extends Activity implements OnScrollListener {

	/**
	 * Holds one studentInfo per shown row; its getCount is the first list index not yet shown,
	 * which loadMoreData uses as its start.
	 */
	private ListViewAdapter adapter;
	private View loadMoreView;
	private ListView listView;
	private Button loadMoreButton;
	private String useName = "";
	private String schoolNo = "";
	private String listName;// 标题内容
	private String Statues;
	private TextView textListName;
	/**
	 * These lists are parallel: initializeAdapter, loadMoreData and the row click all read them
	 * with the same index, so they must stay the same length.
	 */
	private ArrayList<String> schoolsList = new ArrayList<String>();// 用人单位学校
	private ArrayList<String> stateList = new ArrayList<String>();// 试乘状态
	private ArrayList<String> studentNameList = new ArrayList<String>();// 学生姓名
	private ArrayList<String> studentNoList = new ArrayList<String>();// 学员编号
	private ArrayList<String> studentIDCardList = new ArrayList<String>();// 学员身份证
	private ArrayList<String> askTypeList = new ArrayList<String>();// 车型
	private ArrayList<String> askCarList = new ArrayList<String>();// 试乘车牌
	private ArrayList<String> signUpTimeList = new ArrayList<String>();// 报名时间
	private ArrayList<String> subject1HourList = new ArrayList<String>();// 科目一时间
	private ArrayList<String> subject2HourList = new ArrayList<String>();// 科目二时间
	private ArrayList<String> subject3HourList = new ArrayList<String>();// 科目三时间
	private ArrayList<String> totalHoursList = new ArrayList<String>();// 累计时间
	private ArrayList<String> totalMileageList = new ArrayList<String>();// 累计里程
	private ArrayList<String> subject1ScoreList = new ArrayList<String>();// 科目一成绩
	private ArrayList<String> subject2ScoreList = new ArrayList<String>();// 科目二成绩
	private ArrayList<String> subject3ScoreList = new ArrayList<String>();// 科目三成绩
	private ArrayList<String> subject3TheoryList = new ArrayList<String>();// 科目三理论成绩
	private ArrayList<String> photoURLList = new ArrayList<String>();// 照片路径
	/**
	 * Count returned by the search fetch, forwarded to the find screen under "ListPageCount".
	 */
	private int ListPageCount;
	/**
	 * Filled only by the search thread, so a search leaves the rows on this screen untouched.
	 */
	private ArrayList<String> schoolsList2 = new ArrayList<String>();// 用人单位学校
	private ArrayList<String> stateList2 = new ArrayList<String>();// 试乘状态
	private ArrayList<String> studentNameList2 = new ArrayList<String>();// 学生姓名
	private ArrayList<String> studentNoList2 = new ArrayList<String>();// 学员编号
	private ArrayList<String> studentIDCardList2 = new ArrayList<String>();// 学员身份证
	private ArrayList<String> askTypeList2 = new ArrayList<String>();// 车型
	private ArrayList<String> askCarList2 = new ArrayList<String>();// 试乘车牌
	private ArrayList<String> signUpTimeList2 = new ArrayList<String>();// 报名时间
	private ArrayList<String> subject1HourList2 = new ArrayList<String>();// 科目一时间
	private ArrayList<String> subject2HourList2 = new ArrayList<String>();// 科目二时间
	private ArrayList<String> subject3HourList2 = new ArrayList<String>();// 科目三时间
	private ArrayList<String> totalHoursList2 = new ArrayList<String>();// 累计时间
	private ArrayList<String> totalMileageList2 = new ArrayList<String>();// 累计里程
	private ArrayList<String> subject1ScoreList2 = new ArrayList<String>();// 科目一成绩
	private ArrayList<String> subject2ScoreList2 = new ArrayList<String>();// 科目二成绩
	private ArrayList<String> subject3ScoreList2 = new ArrayList<String>();// 科目三成绩
	private ArrayList<String> subject3TheoryList2 = new ArrayList<String>();// 科目三理论成绩
	private ArrayList<String> photoURLList2 = new ArrayList<String>();// 照片路径
	/**
	 * Starts from the "ListPageCount" extra and is replaced by each load-more fetch's return
	 * value. Below 10, the footer is not added in onCreate and is removed on the next scroll state
	 * change.
	 */
	private int itemCount = 0;
	/**
	 * Number of the last page fetched. It starts at 1 because page 1 arrives through the extras,
	 * and load more increments it before fetching, so the first press asks for page 2.
	 */
	private int pageInt = 1;
	private String startTime;
	private String endTime;
	private String studentCarTyp;
	private String studentType;
	/**
	 * Created on the main thread; it delays the load-more fetch by 2000 ms and posts its UI update
	 * back to the main thread.
	 */
	private Handler handler = new Handler();
	private ImageDownLoader mImageDownLoader;
	/**
	 * Values carried in a message's data Bundle under the key "state".
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private ProgressDialog myDialog = null;
	/**
	 * Trimmed name typed into the search dialog; used as the fetch filter and forwarded as
	 * "studentNo".
	 */
	private String studenNo = "";
	/**
	 * Last values seen in onScroll, kept so showImage knows which rows to load once scrolling goes
	 * idle.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * Lets the first screen of photos load on the first onScroll that has visible rows, because no
	 * idle state change comes until the user scrolls.
	 */
	private boolean isFirstEnter = true;
	private Button studentFindButton;
	/**
	 * Set on the main thread before each search thread starts and set to null by a cancel.
	 */
	private volatile Handler handlerTransportStudentsFindList;
	private Handler handlerSchoolList, handlerLoadStudents;
	private int position2;
	
	/**
	 * The Intent must carry extras, because the Bundle from getExtras is used directly. When
	 * savedInstanceState is present, its values overwrite those from the extras, so a recreated
	 * screen shows the saved lists, including pages loaded later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentslist_layout);
		
		// Connectivity is checked only here, and the result goes into the static
		// ConfigClass.isWifiOrGprsConnect flag, which the search and load-more buttons test later.
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);            
		NetworkInfo netinfo = cm.getActiveNetworkInfo();          
		if (netinfo != null && netinfo.isConnected()) {  
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		// 获取图片缓存类
		mImageDownLoader = new ImageDownLoader(TransportStudentList.this);
		// 设置竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏

		// 显示城市名称
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		// 返回按钮
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// 从上一级中获得传入的数据
		Bundle bundle = getIntent().getExtras();
		// These keys must match the ones the launching screen puts. Bundle.getStringArrayList
		// returns null for a missing key, and a null studentNameList makes initializeAdapter log
		// the exception and leave the adapter empty.
		useName = bundle.getString("useName");
		schoolNo = bundle.getString("schoolNo");
		listName = bundle.getString("listName");
		Statues = bundle.getString("Statues");
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");
		schoolsList = bundle.getStringArrayList("schoolsList");
		stateList = bundle.getStringArrayList("stateList");
		studentNoList = bundle.getStringArrayList("studentNoList");
		askTypeList = bundle.getStringArrayList("askTypeList");
		askCarList = bundle.getStringArrayList("askCarList");
		signUpTimeList = bundle.getStringArrayList("signUpTimeList");
		subject1HourList = bundle.getStringArrayList("subject1HourList");
		subject2HourList = bundle.getStringArrayList("subject2HourList");
		subject3HourList = bundle.getStringArrayList("subject3HourList");
		totalHoursList = bundle.getStringArrayList("totalHoursList");
		totalMileageList = bundle.getStringArrayList("totalMileageList");
		subject1ScoreList = bundle.getStringArrayList("subject1ScoreList");
		subject2ScoreList = bundle.getStringArrayList("subject2ScoreList");
		subject3ScoreList = bundle.getStringArrayList("subject3ScoreList");
		subject3TheoryList = bundle.getStringArrayList("subject3TheoryList");
		itemCount = bundle.getInt("ListPageCount");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		studentCarTyp = bundle.getString("studentCarTyp");
		studentType = bundle.getString("studentType");
		photoURLList = bundle.getStringArrayList("photoURLList");
		
		// 横竖屏切换后恢复堆栈保存的内容
		if (savedInstanceState != null) {
			useName = savedInstanceState.getString("useName");
			schoolNo = savedInstanceState.getString("schoolNo");
			listName = savedInstanceState.getString("listName");
			Statues = savedInstanceState.getString("Statues");
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			schoolsList = savedInstanceState.getStringArrayList("schoolsList");
			stateList = savedInstanceState.getStringArrayList("stateList");
			studentNoList = savedInstanceState.getStringArrayList("studentNoList");
			askTypeList = savedInstanceState.getStringArrayList("askTypeList");
			askCarList = savedInstanceState.getStringArrayList("askCarList");
			signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");
			subject1HourList = savedInstanceState.getStringArrayList("subject1HourList");
			subject2HourList = savedInstanceState.getStringArrayList("subject2HourList");
			subject3HourList = savedInstanceState.getStringArrayList("subject3HourList");
			totalHoursList = savedInstanceState.getStringArrayList("totalHoursList");
			totalMileageList = savedInstanceState.getStringArrayList("totalMileageList");
			subject1ScoreList = savedInstanceState.getStringArrayList("subject1ScoreList");
			subject2ScoreList = savedInstanceState.getStringArrayList("subject2ScoreList");
			subject3ScoreList = savedInstanceState.getStringArrayList("subject3ScoreList");
			subject3TheoryList = savedInstanceState.getStringArrayList("subject3TheoryList");
			itemCount = savedInstanceState.getInt("ListPageCount");
			pageInt = savedInstanceState.getInt("pageInt", 1);
			startTime = savedInstanceState.getString("startTime");
			endTime = savedInstanceState.getString("endTime");
			studentCarTyp = savedInstanceState.getString("studentCarTyp");
			studentType = savedInstanceState.getString("studentType");
			photoURLList = savedInstanceState.getStringArrayList("photoURLList");
		}
		// 获得标题文本
		textListName = (TextView) findViewById(R.id.id_studentInTrainning);
		// 显示标题
		textListName.setText(listName);

		
		// 获取指定查找学员按钮，并为此按钮指定单击事件
		studentFindButton = (Button) findViewById(R.id.id_studentFind);	
		// Each press builds a new dialog with its own label and edit field.
		studentFindButton.setOnClickListener(new View.OnClickListener(){
			
			@SuppressLint("HandlerLeak")
			public void onClick(View v){
				LinearLayout linerName = new LinearLayout(TransportStudentList.this);
				linerName.setOrientation(LinearLayout.HORIZONTAL);
				
				// 分布创建文本域和编辑域
				TextView textViewName = new TextView(TransportStudentList.this);
				textViewName.setText("学员姓名：");
				textViewName.setTextColor(Color.WHITE);
				textViewName.setTextSize(20.0f);
				final EditText editstudentNameList = new EditText(TransportStudentList.this);
				
				// 添加
				linerName.addView(textViewName, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linerName.addView(editstudentNameList, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				// 构造对话框
				AlertDialog.Builder build = new AlertDialog.Builder(TransportStudentList.this);
				build.setTitle("搜索学员");
				build.setView(linerName);
				build.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
					@SuppressLint("HandlerLeak")
					public void onClick(DialogInterface dialog, int which) {
						
						// 获得学员姓名
						studenNo = editstudentNameList.getText().toString().trim();
						
						// 如果网络通畅
						if(ConfigClass.isWifiOrGprsConnect){
							// 创建进度条
							myDialog = new ProgressDialog(TransportStudentList.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							
							// 开启线程
							handlerTransportStudentsFindList = handlerTransportStudentsFindList1;
							// A new thread is started for each search. Their run methods lock on
							// the same class object, so two quick searches fill the shared 2-lists
							// one after the other.
							ProgressThreadTransportStudentsFindList1 submitThread = new ProgressThreadTransportStudentsFindList1();
							submitThread.start();
							
							// 线程取消时
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
									// Setting the field to null makes a search thread that sends
									// afterwards fail in obtainMessage. Its catch then swallows
									// the result, so no page opens. The field is set before the
									// thread starts, so a cancel drops the result even before it runs.
									try {
										// 获得消息
										Message msg = handlerTransportStudentsFindList.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										msg.setData(b);
										handlerTransportStudentsFindList.sendMessage(msg);
										handlerTransportStudentsFindList = null;
									} catch (Exception e) {
										e.printStackTrace();
									}	
								}
							});
		                	
		                	// Any exception from show is logged instead of being thrown.
		                	try {
		                		myDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else{
							Toast.makeText(TransportStudentList.this, "请检查网络连接",
		                			Toast.LENGTH_LONG).show();
						}
					}
				});

				// 指定“取消”单击事件,并点击“取消”时，对话框自动消失			
				build.setNegativeButton("取消", null);
				AlertDialog dialog = build.create();
				dialog.show();
			}
		});
		
		// 获得ListView尾部的查看更多视图及其按钮
		loadMoreView = getLayoutInflater().inflate(
				R.layout.studentslistbutton_layout, null);
		// Inflated once here; it becomes the list footer only when itemCount is at least 10.
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.id_StudentButton);
		// Sets the "loading" text, waits 2000 ms on the main thread, then fetches on a new thread.
		// Each press schedules its own fetch, and each fetch increments pageInt, so two presses
		// ask for two successive pages.
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 点击查看更多按钮时，如果网路连接
				if(ConfigClass.isWifiOrGprsConnect){
					// 更改查看更多按钮中的文本内容
					loadMoreButton.setText("正在加载中...");
					// 延迟2秒后加载下一页
					handler.postDelayed(new Runnable() {

						public void run() {
							new Thread() {
								public void run() {
									// Locking on the activity makes load-more fetches, and their
									// pageInt increments, run one at a time.
									synchronized (TransportStudentList.this) {
							// This runs on a background thread started 2000 ms after the press. The fetch is
							// given the same lists the screen holds, and loadMoreData then takes
							// whatever sits past the adapter's current count. An empty string is
							// passed where the search passes its name filter.
							pageInt++;
							// 从服务器获取下一页学生列表
							itemCount = interfaceClass
									.GetTransportStudentsList1(schoolNo, "",
											studentCarTyp, studentType,
											startTime, pageInt, endTime,
											schoolsList, stateList,
											studentNameList, studentNoList,
											studentIDCardList, askTypeList,
											askCarList, signUpTimeList,
											subject1HourList, subject2HourList,
											subject3HourList, totalHoursList,
											totalMileageList, subject1ScoreList,
											subject2ScoreList, subject3ScoreList,
											subject3TheoryList, photoURLList);
									}
									// The adapter and button are touched only on the main thread,
									// so the append and the refresh are posted back through
									// handler.
									handler.post(new Runnable() {
										public void run() {
							// 更新ListView中的数据
							loadMoreData();
							// 通知程序数据集已经改变
							adapter.notifyDataSetChanged();
							// 更改按钮文本内容
							loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
							
						}
					}, 2000);
				}
				else{
					Toast.makeText(TransportStudentList.this, "请检查网络连接",
		        			Toast.LENGTH_LONG).show();
				}	
			}
		});

		// 根据界面Id，绑定ListView
		listView = (ListView) findViewById(R.id.id_listViewStudentInTrainning);

		// 一页满10条时才显示查看更多按钮
		if (itemCount >= 10) {
			listView.addFooterView(loadMoreView);
		}

		// 创建ListView中的数据信息
		initializeAdapter();

		// 获得adapter中的数据到ListView中显示
		listView.setAdapter(adapter);

		// 给ListView滚动事件
		listView.setOnScrollListener(this);

		// ListView条目点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			// position indexes every parallel list directly, so row i opens student i; the photo
			// URL and vehicle type lists are not forwarded. With FLAG_ACTIVITY_CLEAR_TOP, an
			// instance of the detail screen already in the task is brought forward, and the
			// activities above it are closed.
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TransportStudentList.this,
						TransportStudentInforActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b = new Bundle();
				b.putString("studentSchool", schoolsList.get(position));
				b.putString("trialType", stateList.get(position));
				b.putString("studentName", studentNameList.get(position));
				b.putString("studentNo", studentNoList.get(position));
				b.putString("studentIDCard", studentIDCardList.get(position));
				b.putString("trialCar", askCarList.get(position));
				b.putString("signUpTime", signUpTimeList.get(position));
				b.putString("subject1Hour", subject1HourList.get(position));
				b.putString("subject2Hour", subject2HourList.get(position));
				b.putString("subject3Hour", subject3HourList.get(position));
				b.putString("totalHour", totalHoursList.get(position));
				b.putString("totalMileage", totalMileageList.get(position));
				b.putString("subject1Score", subject1ScoreList.get(position));
				b.putString("subject2Score", subject2ScoreList.get(position));
				b.putString("subject3Score", subject3ScoreList.get(position));
				b.putString("subject3Theory", subject3TheoryList.get(position));
				b.putString("listName", listName);
				b.putString("startTime", startTime);
				b.putString("endTime", endTime);
				intent.putExtras(b);
				startActivity(intent);
			}

		});

	}
	
	// 单击“搜索”按钮，开启该线程
	private class ProgressThreadTransportStudentsFindList1 extends Thread{
		/**
		 * Runs one name search for page 1, with the typed name and the screen's filters, then
		 * reports ERROR or FINISH through handlerTransportStudentsFindList.
		 */
		@Override
		public void run(){
			// The lock is the class object, so every search thread shares it, and only one at a
			// time clears and fills the 2-lists.
			synchronized (ProgressThreadTransportStudentsFindList1.class) {
			try {
				// 清空原有数据
				schoolsList2.clear();
				stateList2.clear();
				studentNameList2.clear();
				studentNoList2.clear();
				studentIDCardList2.clear();
				askTypeList2.clear();
				askCarList2.clear();
				signUpTimeList2.clear();
				subject1HourList2.clear();
				subject2HourList2.clear();
				subject3HourList2.clear();
				totalHoursList2.clear();
				totalMileageList2.clear();
				subject1ScoreList2.clear();
				subject2ScoreList2.clear();
				subject3ScoreList2.clear();
				subject3TheoryList2.clear();
				photoURLList2.clear();
				
				// 在服务器上加载数据
				ListPageCount = interfaceClass
						.GetTransportStudentsList1(schoolNo, studenNo, studentCarTyp, studentType,
								startTime, 1, endTime, schoolsList2, stateList2,
								studentNameList2, studentNoList2, studentIDCardList2,
								askTypeList2, askCarList2, signUpTimeList2, subject1HourList2,
								subject2HourList2, subject3HourList2, totalHoursList2, totalMileageList2,
								subject1ScoreList2, subject2ScoreList2, subject3ScoreList2, subject3TheoryList2,
								photoURLList2);
				
				// 如果加载数据过程中出错
				if (interfaceClass.isError) {
					// 发送服务器连接错误信息
					Message msg = handlerTransportStudentsFindList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportStudentsFindList.sendMessage(msg);
					// The progress dialog is dismissed from this background thread, after the
					// message has been sent.
					myDialog.dismiss();
				}			
				// 如果加载数据过程中正确
				else{
					// 发送成功读取数据消息
					Message msg = handlerTransportStudentsFindList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportStudentsFindList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// If sending the error message also fails, for example after a cancel set the
				// handler field to null, the inner catch prints the original exception. The dialog
				// is then not dismissed here, and no message is sent.
				try{
					// 发生异常处理，发生消息并销毁进度条
					Message msg = handlerTransportStudentsFindList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportStudentsFindList.sendMessage(msg);
					myDialog.dismiss();
				}catch (Exception e1) {
					e.printStackTrace();
				}
			}
			}
		}
	}
	
	// 把查找的到的学员，或者表中的原有数据显示在ListView上面
	@SuppressLint("HandlerLeak") 
	private Handler handlerTransportStudentsFindList1 = new Handler() {

		// Created by a field initializer while the activity is built on the main thread, so
		// messages are handled there and may touch views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			// 加载不成功时
			if (state == STATE_ERROR) {
				// Shows the static interfaceClass.errorMessage as it stands when the message is
				// handled.
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage,
						Toast.LENGTH_LONG).show();

			}

			// 加载成功时，跳转到新的页面，重新显示列表
			if (state == STATE_FINISH) {
				// Opens the find screen with the search results, the page count and every filter
				// the query used: school number, dates, car type, student type and typed name.
				Intent intent = new Intent(TransportStudentList.this,
						TransportStudentFindList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				Bundle b = new Bundle();
				b.putInt("ListPageCount", ListPageCount);
				b.putStringArrayList("schoolsList", schoolsList2);
				b.putStringArrayList("stateList", stateList2);
				b.putStringArrayList("studentNameList", studentNameList2);
				b.putStringArrayList("studentNoList", studentNoList2);
				b.putStringArrayList("studentIDCardList", studentIDCardList2);
				b.putStringArrayList("askTypeList", askTypeList2);
				b.putStringArrayList("askCarList", askCarList2);
				b.putStringArrayList("signUpTimeList", signUpTimeList2);
				b.putStringArrayList("subject1HourList", subject1HourList2);
				b.putStringArrayList("subject2HourList", subject2HourList2);
				b.putStringArrayList("subject3HourList", subject3HourList2);
				b.putStringArrayList("totalHoursList", totalHoursList2);
				b.putStringArrayList("totalMileageList", totalMileageList2);
				b.putStringArrayList("subject1ScoreList", subject1ScoreList2);
				b.putStringArrayList("subject2ScoreList", subject2ScoreList2);
				b.putStringArrayList("subject3ScoreList", subject3ScoreList2);
				b.putStringArrayList("subject3TheoryList", subject3TheoryList2);
				b.putStringArrayList("photoURLList", photoURLList2);
				b.putString("listName", listName);
				b.putString("startTime", startTime);
				b.putString("endTime", endTime);
				b.putString("studentNo", studenNo);
				b.putString("schoolNo", schoolNo);
				b.putString("studentCarTyp", studentCarTyp);
				b.putString("studentType", studentType);
				intent.putExtras(b);
				// 成功跳转
				startActivity(intent);
			}

		}

	};
	
	/**
	 * Holds the views of one row layout, so findViewById runs only when a row is inflated, not
	 * when it is reused.
	 */
	class ViewHolder {

		TextView textView11;
		TextView textView12;
		TextView textView21;
		TextView textView22;
		TextView textView31;
		TextView textView32;
		TextView textView41;
		TextView textView42;
		ImageView imgStudentPhoto;
	}
	
	// 类中对应的学生相关属性，主要包括：姓名、身份证、编号、状态、照片路径
	private class studentInfo {
		/**
		 * One row's data: the five fields getView shows, copied from the parallel lists at one
		 * index.
		 */
		private String studentName;
		private String studentIDCard;
		private String studentsNo;
		private String studentState;
		private String photoURL;

		public String getStudentName() {
			return studentName;
		}

		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}

		public String getStudentIDCard() {
			return studentIDCard;
		}

		public void setStudentIDCard(String studentIDCard) {
			this.studentIDCard = studentIDCard;
		}

		public String getStudentsNo() {
			return studentsNo;
		}

		public void setStudentsNo(String studentsNo) {
			this.studentsNo = studentsNo;
		}

		public String getStudentState() {
			return studentState;
		}

		public void setStudentState(String studentState) {
			this.studentState = studentState;
		}

		public String getPhotoURL() {
			return photoURL;
		}

		public void setPhotoURL(String photoURL) {
			this.photoURL = photoURL;
		}

	}

	/**
	 * Backs the ListView with studentInfo rows and builds each row view from the
	 * listitemnostate_layout layout.
	 */
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * This is the list passed to the constructor; addStudentInfoData appends to it, so
		 * getCount grows as pages load.
		 */
		private List<studentInfo> listItems;

		public ListViewAdapter(List<studentInfo> items) {
			listItems = items;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its tagged ViewHolder when given; otherwise it inflates a new row
		 * and stores its ViewHolder as the tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder h;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.listitemnostate_layout, null);
				h = new ViewHolder();
				h.textView11 = (TextView) view
						.findViewById(R.id.id_listViewItem1Name);
				h.textView12 = (TextView) view
						.findViewById(R.id.id_listViewItem1Value);
				h.textView21 = (TextView) view
						.findViewById(R.id.id_listViewItem2Name);
				h.textView22 = (TextView) view
						.findViewById(R.id.id_listViewItem2Value);
				h.textView31 = (TextView) view
						.findViewById(R.id.id_listViewItem3Name);
				h.textView32 = (TextView) view
						.findViewById(R.id.id_listViewItem3Value);
				h.textView41 = (TextView) view
						.findViewById(R.id.id_listViewItem4Name);
				h.textView42 = (TextView) view
						.findViewById(R.id.id_listViewItem4Value);

				h.imgStudentPhoto = (ImageView) view
						.findViewById(R.id.id_itemImageView);

				view.setTag(h);
			} else {
				view = convertView;
				h = (ViewHolder) view.getTag();
			}
			h.textView11.setText("编号：");
			h.textView12.setText(listItems.get(position).getStudentsNo());
			h.textView21.setText("姓名：");
			h.textView22.setText(listItems.get(position).getStudentName());
			h.textView31.setText("身份证：");
			h.textView32.setText(listItems.get(position).getStudentIDCard());
			h.textView41.setText("状态：");
			h.textView42.setText(listItems.get(position).getStudentState());
			// The photo view's tag is the full getUrL value, which is how showImage finds this row
			// with findViewWithTag. The cache key is the last "/" segment after replacing "-", "="
			// and "?". For example, ".../a-b?c=1&width=48&height=48" gives
			// "a_b_c_1&width_48&height_48", and "&" is kept.
			h.imgStudentPhoto.setTag(getUrL(listItems.get(position)
					.getPhotoURL()));
			// 以地址最后一段（特殊字符替换为下划线）作为缓存键取图片
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(
					getUrL(listItems.get(position).getPhotoURL()).replace("-", "_")
							.replace("=", "_").replace("?", "_").split("/")[getUrL(
							listItems.get(position).getPhotoURL()).split("/").length - 1])
					;
			// On a null cache result, the default photo is shown until showImage sets the
			// downloaded one.
			if (bitmap != null)
				h.imgStudentPhoto.setImageBitmap(bitmap);
			else {
				h.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
			}

			return view;
		}

		/**
		 * Appends without refreshing the list; the caller must call notifyDataSetChanged, as the
		 * load-more thread's posted update does.
		 */
		public void addStudentInfoData(studentInfo studentInfo) {
			listItems.add(studentInfo);
		}

	}

	// 对适配器中的信息进行初始化
	public void initializeAdapter() {
		// Both branches build one row per entry of studentNameList; a size of exactly 10 only uses
		// a fixed bound. Any exception, such as a null list or a shorter companion list, is
		// logged, and the adapter gets the rows built so far.
		List<studentInfo> listStudent = new ArrayList<studentInfo>();
		try {
			if (studentNameList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					studentInfo student = new studentInfo();
					student.setStudentName(studentNameList.get(i));
					student.setStudentsNo(studentNoList.get(i));
					student.setStudentIDCard(studentIDCardList.get(i));
					student.setStudentState(stateList.get(i));
					student.setPhotoURL(photoURLList.get(i));
					listStudent.add(student);
				}
			} else {
				for (int i = 0; i < studentNameList.size(); i++) {
					studentInfo student = new studentInfo();
					student.setStudentName(studentNameList.get(i));
					student.setStudentsNo(studentNoList.get(i));
					student.setStudentIDCard(studentIDCardList.get(i));
					student.setStudentState(stateList.get(i));
					student.setPhotoURL(photoURLList.get(i));
					listStudent.add(student);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter = new ListViewAdapter(listStudent);
	}

	private void loadMoreData() {
		// Rows already shown, which is the index of the first entry to append.
		int count = adapter.getCount();

		try {
			// With count 10 and 30 names, 20 < 30, so rows 10–19 are added. With 20 names, 20 < 20
			// is false, so the else adds rows 10–19. With 25 names, the else adds rows 10–24,
			// fifteen in all.
			if (count + 10 < studentNameList.size()) {
				for (int i = count; i < count + 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentState(stateList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			} else {
				for (int i = count; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentState(stateList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Drops the footer once the last fetch returned fewer than 10. An idle state loads photos for
	 * the remembered visible range, and any other state cancels pending downloads.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView);
		}

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}
	}

	/**
	 * Only records the visible range; downloads wait for the idle state, except the one-time first
	 * load.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}

	// 按默认头像的尺寸拼出照片地址
	private String getUrL(String imageAddress) {
		// Decodes only the bounds of the default photo drawable, so no bitmap is allocated, and
		// appends its size to the address. For a 60×80 drawable, this gives studentPhotoUrl +
		// address + "&width=60&height=80".
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto,
				opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth;
		int height = opts.outHeight;
		String url = ConfigClass.studentPhotoUrl + imageAddress
				+ "&width=" + width + "&height=" + height;
		return url;
	}

	/**
	 * Saves the shared public data through SaveAndReadAllPublicData plus every list and filter,
	 * under the same keys onCreate reads back; itemCount goes under "ListPageCount".
	 */
	@SuppressWarnings("deprecation")
	protected void onSaveInstanceState(final Bundle outState) {
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putString("useName", useName);
		outState.putString("schoolNo", schoolNo);
		outState.putString("listName", listName);
		outState.putString("Statues", Statues);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("studentIDCardList", studentIDCardList);
		outState.putStringArrayList("schoolsList", schoolsList);
		outState.putStringArrayList("stateList", stateList);
		outState.putStringArrayList("studentNoList", studentNoList);
		outState.putStringArrayList("askTypeList", askTypeList);
		outState.putStringArrayList("askCarList", askCarList);
		outState.putStringArrayList("signUpTimeList", signUpTimeList);
		outState.putStringArrayList("subject1HourList", subject1HourList);
		outState.putStringArrayList("subject2HourList", subject2HourList);
		outState.putStringArrayList("subject3HourList", subject3HourList);
		outState.putStringArrayList("totalHoursList", totalHoursList);
		outState.putStringArrayList("totalMileageList", totalMileageList);
		outState.putStringArrayList("photoURLList", photoURLList);
		outState.putStringArrayList("subject1ScoreList", subject1ScoreList);
		outState.putStringArrayList("subject2ScoreList", subject2ScoreList);
		outState.putStringArrayList("subject3ScoreList", subject3ScoreList);
		outState.putStringArrayList("subject3TheoryList", subject3TheoryList);
		outState.putString("startTime", startTime);
		outState.putString("endTime", endTime);
		outState.putString("studentCarTyp", studentCarTyp);
		outState.putString("studentType", studentType);
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reassigns the fields and shared data from the same keys, but pageInt is not read here;
	 * onCreate has already restored it from this Bundle. The adapter rows built in onCreate are
	 * left as they are.
	 */
	@SuppressWarnings("deprecation")
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		useName = savedInstanceState.getString("useName");
		schoolNo = savedInstanceState.getString("schoolNo");
		listName = savedInstanceState.getString("listName");
		Statues = savedInstanceState.getString("Statues");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
		schoolsList = savedInstanceState.getStringArrayList("schoolsList");
		stateList = savedInstanceState.getStringArrayList("stateList");
		studentNoList = savedInstanceState.getStringArrayList("studentNoList");
		askTypeList = savedInstanceState.getStringArrayList("askTypeList");
		askCarList = savedInstanceState.getStringArrayList("askCarList");
		signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");
		subject1HourList = savedInstanceState.getStringArrayList("subject1HourList");
		subject2HourList = savedInstanceState.getStringArrayList("subject2HourList");
		subject3HourList = savedInstanceState.getStringArrayList("subject3HourList");
		totalHoursList = savedInstanceState.getStringArrayList("totalHoursList");
		totalMileageList = savedInstanceState.getStringArrayList("totalMileageList");
		subject1ScoreList = savedInstanceState.getStringArrayList("subject1ScoreList");

		subject2ScoreList = savedInstanceState.getStringArrayList("subject2ScoreList");

		subject3ScoreList = savedInstanceState.getStringArrayList("subject3ScoreList");

		subject3TheoryList = savedInstanceState.getStringArrayList("subject3TheoryList");

		itemCount = savedInstanceState.getInt("ListPageCount");

		startTime = savedInstanceState.getString("startTime");

		endTime = savedInstanceState.getString("endTime");

		studentCarTyp = savedInstanceState.getString("studentCarTyp");

		studentType = savedInstanceState.getString("studentType");

		photoURLList = savedInstanceState.getStringArrayList("photoURLList");

	}

	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// The bound stops at the last visible row and excludes the footer. With 0 and 6 and no
		// visible footer, rows 0–5 are loaded.
		for (int i = firstVisibleItem; i < Math.min(firstVisibleItem
				+ visibleItemCount, adapter.getCount()); i++) {
			// Builds the URL with getUrL exactly as getView does, so findViewWithTag finds the row
			// view bound to this student.
			final String mImageUrl = getUrL(photoURLList.get(i));
			final ImageView mImageView = (ImageView) listView
					.findViewWithTag(mImageUrl);
			// A bitmap returned right away is set at once; otherwise the default photo is shown
			// and the listener sets the bitmap when it arrives, if the view and bitmap are both
			// non-null.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
					new ImageDownLoader.onImageLoaderListener() {
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImageView != null && bitmap != null) {
								mImageView.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			} else {
				mImageView.setImageResource(R.drawable.studentphoto);
			}
		}
	}

	/**
	 * Called when scrolling starts, so photos for rows that scroll past are not fetched.
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}
	
	/**
	 * onResume and onPause report to the MobclickAgent analytics agent after the framework call.
	 */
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
}
