/*
 * Shows a driving school's student list, handed in as parallel string lists through the launching
 * Intent, and lets the user page through it, search it by name and open one student's training
 * records. onCreate reads the lists (saved state overrides the extras), builds a ListViewAdapter
 * of studentInfo rows and wires three actions: a search dialog that runs
 * ProgressThreadLoadStudent, a row click that runs ProgressThreadLoadStudents, and a footer button
 * that fetches the next page on a worker thread. Each worker fills field lists and then sends a
 * "state" message to handlerSchoolList1 or handlerLoadStudents1, which run on the main thread and
 * start the next activity unless loadCancelled was set by cancelling the shared progress dialog.
 * Row photos come from ImageDownLoader's cache in getView and are downloaded for the visible rows
 * only when scrolling stops.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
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
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * 学员列表
 */
public class StudentsListActivity extends Activity implements AbsListView.OnScrollListener {

	private ListView listView;// ListView
	private ListViewAdapter adapter;// 自定义的适配器
	private View loadMoreView;// 底部显示“查看更多”的Button的View
	private Button loadMoreButton;// 底部显示“查看更多”的Button
	
	/**
	 * Set by the worker threads to handlerLoadStudents1 and handlerSchoolList1 when they start.
	 * The progress dialog's cancel listeners send STATE_CANCEL through these fields. The handlers
	 * act only on STATE_ERROR and STATE_FINISH, so a cancel message changes nothing on screen.
	 */
	private Handler handlerLoadStudents;
	private Handler handlerSchoolList ;
	private String useName;// 用户名
	private String schoolName;// 驾校名称
	private String listName;// 选择的标题
	/**
	 * Trimmed text from the search dialog, sent as the name filter on the page-1 search and
	 * forwarded to the results screen. It may be empty.
	 */
	private String studenNo = "";//查找的学员姓名，根据姓名搜寻
	/**
	 * List status received from the caller, passed to every page request and forwarded to the
	 * search results screen.
	 */
	private String Statues ;	//列表状态
	
	/**
	 * Row position of the last click. It is stored before the worker thread starts, and both the
	 * thread and handlerLoadStudents1 use it as the index into every per-student list.
	 */
	private int position2;
	
	/**
	 * Training-record lists filled by ProgressThreadLoadStudents for the clicked student and
	 * handed to StudentsSubjectHourActivity2.
	 */
	private ArrayList<String> upTimeList = new ArrayList<String>();				//上车时间列表
	private ArrayList<String> downTimeList = new ArrayList<String>();			//下车时间列表
	private ArrayList<String> carNOList = new ArrayList<String>();				//车牌号列表
	private ArrayList<String> teacherNameList = new ArrayList<String>();		//教练姓名列表
	private ArrayList<String> studentName2List = new ArrayList<String>();  		//上车学员姓名列表
	private ArrayList<String> distanceList = new ArrayList<String>();			//上下车路径列表
	private ArrayList<String> trainningTimeList = new ArrayList<String>();		//培训时间列表
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();	//训练科目列表
	private ArrayList<String> trainningCarIDList = new ArrayList<String>();		//训练车型列表

	/**
	 * Parallel per-student lists that share one index per student. They arrive through the extras
	 * and are passed as outputs to each next-page request. loadMoreData reads them from the
	 * adapter's row count onward.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();//得到姓名列表
	private ArrayList<String> studentIDCardList = new ArrayList<String>();//得到身份证号列表
	private ArrayList<String> studentsNoList = new ArrayList<String>();//得到学员编号列表
	private ArrayList<String> carTypeList = new ArrayList<String>();		//得到准教车型列表
	private ArrayList<String> studentPhotoUrlList = new ArrayList<String>();//得到照片地址列表
	private ArrayList<String> studentStateList = new ArrayList<String>();		//状态列表
	
	/**
	 * Status name and value lists received through the extras, then written to and read back from
	 * the saved state.
	 */
	private ArrayList<String> State1Name = new ArrayList<String>();		//状态名称1
	private ArrayList<String> State1Value= new ArrayList<String>();		//状态值1
	private ArrayList<String> State2Value = new ArrayList<String>();		//状态值2
	private ArrayList<String> State2Name = new ArrayList<String>();		//状态名称2
	private ArrayList<String> State3Value = new ArrayList<String>();		//状态值3
	private ArrayList<String> State3Name = new ArrayList<String>();		//状态名称3
	private ArrayList<String> State4Name = new ArrayList<String>();		//状态名称4
	private ArrayList<String> State4Value= new ArrayList<String>();		//状态值4
	
	private ArrayList<String> State5Name= new ArrayList<String>();		//状态名称5
	private ArrayList<String> State5Value= new ArrayList<String>();		//状态值5
	
	/**
	 * Second set of lists filled only by the search thread and forwarded to
	 * StudentsFindListActivity, so a search never changes the lists behind the displayed rows.
	 */
	private ArrayList<String> studentNameList2 = new ArrayList<String>();	//得到姓名列表
	private ArrayList<String> studentIDCardList2 = new ArrayList<String>();	//得到身份证号列表
	private ArrayList<String> studentsNoList2 = new ArrayList<String>();		//得到学员编号列表
	private ArrayList<String> carTypeList2 = new ArrayList<String>();		//得到准教车型列表
	private ArrayList<String> studentStateList2 = new ArrayList<String>();		//状态列表

	private ArrayList<String> State1Name2 = new ArrayList<String>();		//状态名称1
	private ArrayList<String> State1Value2= new ArrayList<String>();		//状态值1
	private ArrayList<String> State2Value2 = new ArrayList<String>();		//状态值2
	private ArrayList<String> State2Name2 = new ArrayList<String>();		//状态名称2
	private ArrayList<String> State3Value2 = new ArrayList<String>();		//状态值3
	private ArrayList<String> State3Name2 = new ArrayList<String>();		//状态名称3
	private ArrayList<String> State4Name2 = new ArrayList<String>();		//状态名称4
	private ArrayList<String> State4Value2 = new ArrayList<String>();		//状态值4
	private ArrayList<String> State5Name2 = new ArrayList<String>();		//状态名称5
	private ArrayList<String> State5Value2= new ArrayList<String>();		//状态值5
	
	private ArrayList<String> studentPhotoUrlList2 = new ArrayList<String>();//得到照片地址列表
	
	/**
	 * Starts from the "ListPageCount" extra and is then replaced by the return value of each
	 * next-page request. At 10 or more the footer is added in onCreate. Below 10 it is removed on
	 * the next scroll-state change.
	 */
	private int itemCount = 0;// listview的项总数
	/**
	 * Return value of the search request, forwarded to the results screen under "ListPageCount".
	 */
	private int ListPageCount=0;		//返回ListView的页数
	private Button  studentFindButton;	//查找按钮
	
	/**
	 * Page 1 arrives through the extras, so the first button press requests page 2. The value is
	 * saved and restored in onCreate.
	 */
	private int pageInt = 1;//当前加载的页数
	/**
	 * Created on the main thread as a field initializer, so runnables posted to it run on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	private ImageDownLoader mImageDownLoader; // 异步加载图片的类
	/**
	 * The last values seen by onScroll, used by onScrollStateChanged when scrolling stops.
	 */
	private int mFirstVisibleItem;//当前显示的第一个项
	private int mVisibleItemCount;//当前可见的项数
	
	private TextView textListName;// 状态标题
	/**
	 * One field shared by all loads. Each new load replaces it, and the worker thread dismisses
	 * whichever dialog is current when it finishes.
	 */
	private ProgressDialog myDialog = null;
	
	/**
	 * No idle scroll-state change happens on the first layout, so the first onScroll that has
	 * visible rows loads their photos once.
	 */
	private boolean isFirstEnter = true;//判断是否是第一次登陆该Activity
	/**
	 * Cleared before each load starts and set by the dialog's cancel listener. The handlers check
	 * it, so a result that arrives after a cancel does not open the next screen.
	 */
	private boolean loadCancelled = false;//当前加载是否已被取消
	/**
	 * Codes carried in the message bundle under the key "state".
	 */
	private static final int STATE_ERROR=-1;
	private static final int STATE_CANCEL=0;
	private static final int STATE_FINISH=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.studentslist_layout);
		// Connectivity is checked once here, and the result is kept in the static ConfigClass
		// flag. The search and load-more actions test that flag instead of asking the system
		// again.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);  
	    NetworkInfo netinfo = cm.getActiveNetworkInfo();  
	    if(netinfo != null && netinfo.isConnected()){  
	       ConfigClass.isWifiOrGprsConnect = true;
	    } else {
	    	Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
	    	ConfigClass.isWifiOrGprsConnect = false;
	    }
		
		mImageDownLoader = new ImageDownLoader(this);//加载图片
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//让手机竖屏显示
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);			//显示城市名称
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);				//返回键
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				StudentsListActivity.this.finish();
			}
		});
		
		//首先得到传过来的数据
		Bundle bundle = this.getIntent().getExtras();
		// The extras must be present: getExtras() is dereferenced without a check.
		useName = bundle.getString("useName");
		schoolName = bundle.getString("schoolName");
		listName = bundle.getString("listName");
		Statues = bundle.getString("Statues");
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentIDCardList  = bundle.getStringArrayList("studentIDCardList");	
		studentsNoList = bundle.getStringArrayList("studentsNoList");
		studentStateList = bundle.getStringArrayList("studentStateList");
		carTypeList = bundle.getStringArrayList("carTypeList");
		State1Name = bundle.getStringArrayList("State1Name");
		State2Name = bundle.getStringArrayList("State2Name");
		State3Name = bundle.getStringArrayList("State3Name");
		State4Name = bundle.getStringArrayList("State4Name");
		State5Name = bundle.getStringArrayList("State5Name");
		State1Value = bundle.getStringArrayList("State1Value");
		State2Value = bundle.getStringArrayList("State2Value");
		State3Value = bundle.getStringArrayList("State3Value");
		State4Value = bundle.getStringArrayList("State4Value");
		State5Value = bundle.getStringArrayList("State5Value");
		studentPhotoUrlList = bundle.getStringArrayList("studentPhotoUrlList");
		// The row count is read from the extra named "ListPageCount". onSaveInstanceState writes
		// itemCount under the same key.
		itemCount  = bundle.getInt("ListPageCount");
		if (savedInstanceState != null) {// 如果savedInstanceState不为空就直接读覆盖，否则就不覆盖
			useName = savedInstanceState.getString("useName");
			schoolName = savedInstanceState.getString("schoolName");
			listName = savedInstanceState.getString("listName");
			Statues = savedInstanceState.getString("Statues");
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList  = savedInstanceState.getStringArrayList("studentIDCardList");	
			studentsNoList = savedInstanceState.getStringArrayList("studentsNoList");
			studentStateList = savedInstanceState.getStringArrayList("studentStateList");
			carTypeList = savedInstanceState.getStringArrayList("carTypeList");
			State1Name = savedInstanceState.getStringArrayList("State1Name");
			State2Name = savedInstanceState.getStringArrayList("State2Name");
			State3Name = savedInstanceState.getStringArrayList("State3Name");
			State4Name = savedInstanceState.getStringArrayList("State4Name");
			State5Name = savedInstanceState.getStringArrayList("State5Name");
			State1Value = savedInstanceState.getStringArrayList("State1Value");
			State2Value = savedInstanceState.getStringArrayList("State2Value");
			State3Value = savedInstanceState.getStringArrayList("State3Value");
			State4Value = savedInstanceState.getStringArrayList("State4Value");
			State5Value = savedInstanceState.getStringArrayList("State5Value");
			studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
			itemCount  = savedInstanceState.getInt("ListPageCount");
			// pageInt is restored only here, defaulting to 1. onRestoreInstanceState does not read
			// it.
			pageInt = savedInstanceState.getInt("pageInt", 1);
	    }
		

		//初始化数据
		textListName = (TextView)findViewById(R.id.id_studentInTrainning);
		textListName.setText(listName);
		
		//查找学员
		studentFindButton = (Button)findViewById(R.id.id_studentFind);
		studentFindButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a one-row layout with a label and an input field, used as the body of the
				// search dialog.
				final  LinearLayout linerName = new LinearLayout(StudentsListActivity.this);		//获取线性布局
				linerName.setOrientation(LinearLayout.HORIZONTAL);									//方向为水平
				final TextView textViewName = new TextView(StudentsListActivity.this);
				textViewName.setText("学员姓名：");				//第一个输入框标签，姓名
				textViewName.setTextColor(Color.WHITE);
				textViewName.setTextSize(20);
				final EditText editstudentNameList = new EditText(StudentsListActivity.this);//文本框
				//添加上去
				linerName.addView(textViewName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linerName.addView(editstudentNameList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				//弹出窗口类
				AlertDialog.Builder build = new AlertDialog.Builder(StudentsListActivity.this);
				build.setTitle("搜索学员");
				build.setView(linerName);									//设置为指定的View
				build.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only a search started from this button sets the name filter. The
						// load-more request always passes an empty filter.
						studenNo = editstudentNameList.getText().toString().trim();
						//判断是否连接网络,如果连接网络就开始获取数据
						if (ConfigClass.isWifiOrGprsConnect) {
							myDialog = new ProgressDialog(StudentsListActivity.this);
							myDialog.setMessage("加载中，请稍候....");// 设置内容
							myDialog.setTitle("请稍候");// 设置标题
							// Reset before the thread starts, so a cancel left over from an
							// earlier load does not hide this result.
							loadCancelled = false;
							// The thread starts before the dialog is shown. The thread dismisses
							// the dialog when it finishes, whether it succeeds or fails.
							ProgressThreadLoadStudent thread = new ProgressThreadLoadStudent();
							thread.start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							// Cancelling marks the load as cancelled so that handlerSchoolList1
							// ignores a later STATE_FINISH. It then sends a STATE_CANCEL message
							// and clears the field. Exceptions here are only printed.
							myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
									try{
										//发送消息
										loadCancelled = true;
										Message msg = handlerSchoolList.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL); 
										msg.setData(b);
										handlerSchoolList.sendMessage(msg);
										handlerSchoolList = null;	
								     }catch(Exception e){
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
							Toast.makeText(StudentsListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
				// A null listener makes the cancel button just close the dialog.
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		
		
		// Footer row with the "see more" button. It is attached to the list only when the first
		// page was full.
		loadMoreView = getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);// 加载底部的那个按钮的view对象
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			// 加载更多
			@Override
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// Off until this page is in, so two loads never fill the lists at once.
					loadMoreButton.setEnabled(false);
					// The runnable is posted to a handler made on the main thread. After the 2
					// second delay, the page request runs on a worker thread and the adapter update
					// is posted back to the main thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
							// Runs on the worker thread. The page number goes up before the
							// request, so each press asks for the next page of the full list: the
							// empty filter means no name search.
							pageInt++;
							itemCount = interfaceClass.schoolStudentsList(pageInt,
									Statues,useName, schoolName, "", 
									studentsNoList,
									studentNameList,studentIDCardList,studentStateList,carTypeList,studentPhotoUrlList);	
							// The adapter and the button are touched only on the main thread, so
							// the update is posted back through handler.
							handler.post(new Runnable() {
								public void run() {
							// 将新数据添加到现在的集合中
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
					Toast.makeText(StudentsListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		
		listView = (ListView)findViewById(R.id.id_listViewStudentInTrainning);
		// A count of 10 or more is treated as a full page, meaning more rows may follow.
		if (itemCount >=10)
		listView.addFooterView(loadMoreView);// 设置列表底部视图

		// The adapter must exist before setAdapter, and it is built from the lists read above.
		initializeAdapter();// 初始化Adapter
		listView.setAdapter(adapter);// ListView与Adapter关联
		listView.setOnScrollListener(this); 
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click on the footer is not separated from a click on a row. The position is
				// used as the index into the per-student lists.
				position2 =  position;
				myDialog = new ProgressDialog(StudentsListActivity.this);
				loadCancelled = false;
				ProgressThreadLoadStudents thread = new ProgressThreadLoadStudents();
				thread.start();
				myDialog.setMessage("加载中，请稍候....");// 设置内容
				myDialog.setTitle("请稍候");// 设置标题
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				// This dialog's cancel listener works like the search dialog's, but through
				// handlerLoadStudents1.
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						try{
							//发送消息
							loadCancelled = true;
							Message msg = handlerLoadStudents.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL); 
							msg.setData(b);
							handlerLoadStudents.sendMessage(msg);
							handlerLoadStudents = null;	
					     }catch(Exception e){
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

	}

	/**
	 * 多线程加载数据
	 */
	private class ProgressThreadLoadStudent extends Thread  {
		/**
		 * Runs the name search on page 1 with studenNo as the filter. The results go into the
		 * second set of lists, and the outcome is reported to handlerSchoolList1.
		 */
		@Override
		public void run() {
			try {
				// Publishes the handler so the cancel listener can post to it while the request
				// runs.
				handlerSchoolList = handlerSchoolList1;
				// Cleared first, so the results of a repeated search do not add to the results of
				// an earlier one.
				studentsNoList2.clear();
				studentNameList2.clear();
				studentIDCardList2.clear();
				studentStateList2.clear();
				carTypeList2.clear();
				State1Name2.clear();
				State2Name2.clear();
				State3Name2.clear();
				State4Name2.clear();
				State5Name2.clear();
				State1Value2.clear();
				State2Value2.clear();
				State3Value2.clear();
				State4Value2.clear();
				State5Value2.clear();
				studentPhotoUrlList2.clear();
				ListPageCount = interfaceClass.schoolStudentsList(1,
								Statues,useName, schoolName, studenNo, 
								studentsNoList2,
								studentNameList2,studentIDCardList2,studentStateList2,carTypeList2,studentPhotoUrlList2);	
					
				// The request reports failure through the static interfaceClass.isError flag,
				// which is read right after the call.
				if (interfaceClass.isError) {
					//发送消息
					Message msg = handlerSchoolList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR); 
					msg.setData(b);
					handlerSchoolList1.sendMessage(msg);
					myDialog.dismiss();
				} else {
					//发送消息
					Message msg = handlerSchoolList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH); 
					msg.setData(b);
					handlerSchoolList1.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try{
					//发送消息
					Message msg = handlerSchoolList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR); 
					msg.setData(b);
					handlerSchoolList1.sendMessage(msg);
					myDialog.dismiss();
				}catch(Exception e1){
				}
			}
		}
	}
	
	/**
	 * 多线程加载数据
	 */
	private class ProgressThreadLoadStudents extends Thread {
		/**
		 * Loads the training records of the student at position2, along with the subject hours for
		 * that student's car type, and reports to handlerLoadStudents1.
		 */
		@Override
		public void run() {
			try {
				handlerLoadStudents = handlerLoadStudents1;
				//在开始之前清空ArrayList里面的数据
				upTimeList.clear();					//上车时间列表
				downTimeList.clear();				//下车时间列表
				carNOList.clear();					//车牌号列表
				teacherNameList.clear();			//教练姓名列表
				distanceList.clear();
				trainningTimeList.clear();			//培训时间列表
				trainningSubjectList.clear();		//训练科目列表
				trainningCarIDList.clear();
				studentName2List.clear();
				//开始获取数据
				interfaceClass.initTrainingRecordWhenClickStudentsList(
						 studentNameList.get(position2), studentsNoList.get(position2),studentIDCardList.get(position2), 
						 upTimeList, downTimeList, carNOList, teacherNameList, studentName2List, 
						 distanceList, trainningTimeList, trainningSubjectList, trainningCarIDList);
			
				// The result is a comma-separated string. Its first three parts go to the static
				// MemberInfoValues fields, so "20,16,24" sets subjects 1, 2 and 3 to "20", "16"
				// and "24". An empty string keeps the earlier values. A string with fewer than
				// three parts throws, and the catch reports STATE_ERROR.
				String shouldSubjectDo = interfaceClass.getSubjectHours(carTypeList.get(position2));		
				System.out.println("车型:" + carTypeList.get(position2));
				if (!"".equals(shouldSubjectDo)) {
					MemberInfoValues.shouldSubject1Do = shouldSubjectDo.split(",")[0];
					MemberInfoValues.shouldSubject2Do = shouldSubjectDo.split(",")[1];
					MemberInfoValues.shouldSubject3Do = shouldSubjectDo.split(",")[2];
				}
				//发送消息
				Message msg = handlerLoadStudents1.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_FINISH); 
				msg.setData(b);
				handlerLoadStudents1.sendMessage(msg);
				myDialog.dismiss();
				
			} catch (Exception e) {
				e.printStackTrace();
				try{
					//发送消息
					Message msg = handlerLoadStudents1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR); 
					msg.setData(b);
					handlerLoadStudents1.sendMessage(msg);
					myDialog.dismiss();
				}catch(Exception e1){
				}
			}
		}
	}
	
	/**
	 * Runs on the main thread because it is created as a field initializer while the activity is
	 * built. STATE_CANCEL matches neither branch, so it only consumes the message.
	 */
	private Handler handlerLoadStudents1 = new Handler() {   
        public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int state = msg.getData().getInt("state");
		if (state == STATE_ERROR) {
			Toast.makeText(getApplicationContext(), "获取学员信息失败", Toast.LENGTH_LONG).show();
		}
		// Opens the record screen with the fetched records and the clicked student's own values,
		// all read at position2.
		if (state == STATE_FINISH && !loadCancelled){
				Intent intent = new Intent(StudentsListActivity.this,StudentsSubjectHourActivity2.class);
					// If the target activity is already in the task, the activities above it are
					// cleared instead of stacking a new copy on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("upTimeList", upTimeList);
					bundle.putStringArrayList("downTimeList", downTimeList);
					bundle.putStringArrayList("carNOList", carNOList);
					bundle.putStringArrayList("teacherNameList", teacherNameList);
					// The passengers' names from the records go under the key "studentNameList".
					// The clicked student's own name is sent separately under "studentName".
					bundle.putStringArrayList("studentNameList", studentName2List);
					bundle.putStringArrayList("distanceList", distanceList);
					bundle.putStringArrayList("trainningTimeList", trainningTimeList);
					bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
					bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
					bundle.putString("studentNo", studentsNoList.get(position2));
					bundle.putString("studentState", studentStateList.get(position2));
					bundle.putString("studentName", studentNameList.get(position2));
					bundle.putString("CarType", carTypeList.get(position2));
					bundle.putString("photoURL", studentPhotoUrlList.get(position2));
					bundle.putString("studentIDCard", studentIDCardList.get(position2));
					intent.putExtras(bundle);
				    startActivity(intent);
				}
	  }
	};
	
	/**
	 * Main-thread receiver for search results. An error shows the text the request left in
	 * interfaceClass.errorMessage.
	 */
	private Handler handlerSchoolList1 = new Handler() {   
        public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int state = msg.getData().getInt("state");
		if (state == STATE_ERROR) {
			Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
		}
		// Forwards the search results, together with the user, school, status and filter, to
		// StudentsFindListActivity, titled with a fixed "search results" label.
		if (state == STATE_FINISH && !loadCancelled){
				Intent intent = new Intent(StudentsListActivity.this,StudentsFindListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("useName", useName);														//用户名
				bundle.putString("schoolName", schoolName);													//驾校名
				
				bundle.putStringArrayList("studentsNoList", studentsNoList2);
				bundle.putStringArrayList("studentNameList", studentNameList2);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList2);
				bundle.putStringArrayList("studentStateList", studentStateList2);
				bundle.putStringArrayList("carTypeList", carTypeList2);
				bundle.putStringArrayList("State1Name", State1Name2);
				bundle.putStringArrayList("State2Name", State2Name2);
				bundle.putStringArrayList("State3Name", State3Name2);
				bundle.putStringArrayList("State4Name", State4Name2);
				bundle.putStringArrayList("State5Name", State5Name2);
				bundle.putStringArrayList("State1Value", State1Value2);
				bundle.putStringArrayList("State2Value", State2Value2);
				bundle.putStringArrayList("State3Value", State3Value2);
				bundle.putStringArrayList("State4Value", State4Value2);
				bundle.putStringArrayList("State5Value", State5Value2);
				bundle.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList2);
				
				// The search's return value goes to the next screen under "ListPageCount", the
				// same key this screen reads its own row count from.
				bundle.putInt("ListPageCount",ListPageCount);
				bundle.putString("Statues",Statues);												//列表的状态
				bundle.putString("studenNo",studenNo);												//学员姓名/编号
				bundle.putString("listName","搜索结果");
				intent.putExtras(bundle);
				StudentsListActivity.this.startActivity(intent);
				}
	  }
	};
	
	// 初始化Adapter
	public void initializeAdapter() {
		// Both branches make one studentInfo per entry of studentNameList, in list order. The
		// other lists must be at least as long. Otherwise the exception is caught and the adapter
		// gets only the rows built so far.
		List<studentInfo> listStudent = new ArrayList<studentInfo>();
		try {
			if (studentNameList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList
								.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentStateList(studentStateList.get(i));
					studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
					listStudent.add(studentIfo);
				}
			} else {
				for (int i = 0; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList
							.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentStateList(studentStateList.get(i));
					studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
					listStudent.add(studentIfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter keeps this list itself, and later rows are appended to it by loadMoreData.
		adapter = new ListViewAdapter(listStudent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page of fewer than 10 rows means there is nothing more to load, so the footer is
		// removed the next time the scroll state changes.
		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView);
		}
		
		// Photos are requested only when scrolling stops. While the list moves, pending downloads
		// are cancelled so a fling does not queue a request for every row it passes.
		if (scrollState == SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}
	
	}

	/**
	 * listview滚动时所触发的要执行功能的方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only records the visible range. The loading waits for the idle state, apart from the
		// first pass.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 第一次进入时加载可见项的图片
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}
	/**
	 * 加载更多时要执行添加的方法
	 */
	private void loadMoreData() {
		// The number of rows already shown is also the index of the first new entry. With 10 rows
		// shown and 25 entries, 20 < 25, so indexes 10 to 19 are added. With 18 entries, 20 is not
		// below 18, so indexes 10 to 17 are added.
		int count = adapter.getCount();
		try {
			if (count + 10 < studentNameList.size()) {
				for (int i = count; i < count + 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentStateList(studentStateList.get(i));
					studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			} else {
				for (int i = count; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentStateList(studentStateList.get(i));
					studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ListViewAdapter extends BaseAdapter {
		/**
		 * Owned list that addStudentInfoData appends to. The caller must call notifyDataSetChanged
		 * afterwards, as the load-more runnable does.
		 */
		private List<studentInfo> listItems;// LIstView的数据集合

		public ListViewAdapter(List<studentInfo> items) {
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
			// Rows have no own id, so the position is used.
			return position;
		}

		public void addStudentInfoData(studentInfo studentInfo) {
			listItems.add(studentInfo);// 加到原来的集合中
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			ViewHolder viewHolder;
			// A recycled row keeps the ViewHolder in its tag, so the findViewById lookups run only
			// when a row is inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.listitemnostate_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.textView11 = (TextView) view.findViewById(R.id.id_listViewItem1Name);
				viewHolder.textView12 = (TextView) view.findViewById(R.id.id_listViewItem1Value);
				viewHolder.textView21 = (TextView) view.findViewById(R.id.id_listViewItem2Name);
				viewHolder.textView22 = (TextView) view.findViewById(R.id.id_listViewItem2Value);
				viewHolder.textView31 = (TextView) view.findViewById(R.id.id_listViewItem3Name);
				viewHolder.textView32 = (TextView) view.findViewById(R.id.id_listViewItem3Value);
				viewHolder.textView41 = (TextView) view.findViewById(R.id.id_listViewItem4Name);
				viewHolder.textView42 = (TextView) view.findViewById(R.id.id_listViewItem4Value);
				viewHolder.imgStudentPhoto = (ImageView) view.findViewById(R.id.id_itemImageView);
				view.setTag(viewHolder); // 为view设置标签
			} else { // 直接从标签中的到ViewHolder对象
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			// 为空间重新赋值
			viewHolder.textView11.setText("编号：");
			viewHolder.textView12.setText(listItems.get(position).getStudentsNoList());
			viewHolder.textView21.setText("姓名：");
			viewHolder.textView22.setText(listItems.get(position).getStudentNameList());
			viewHolder.textView31.setText("身份证：");
			viewHolder.textView32.setText(listItems.get(position).getStudentIDCardList());
			viewHolder.textView41.setText("状态：");
			viewHolder.textView42.setText(listItems.get(position).getStudentStateList());
			// The tag is the full photo URL, the same string showImage builds, so
			// listView.findViewWithTag finds the ImageView of this row.
			viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position)
					.getPhotoURL()));
			// 获取缓存的名称
			String imagestri = getUrL(listItems.get(position).getPhotoURL())
					.replace("-", "_").replace("=", "_").replace("?", "_");
			String photoT = imagestri.split("/")[getUrL(
					listItems.get(position).getPhotoURL()).split("/").length - 1];
			// Reads only the cache and never downloads, so binding stays cheap. A photo that is
			// not cached yet shows the placeholder until showImage loads it.
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(photoT);
			if (bitmap != null) {
				viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
			} else {
				viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
			}

			return view;
		}

	}

	/**
	 * Views of one row, found once when the row is inflated and kept in the row's tag.
	 */
	class ViewHolder {
		TextView textView11;//第一行的标签，编号
		TextView textView12;//第一行的值
		TextView textView21;//姓名
		TextView textView22;
		TextView textView31;//身份证
		TextView textView32;
		TextView textView41;//状态
		TextView textView42;
		ImageView imgStudentPhoto;
	}

	/**
	 * 返回学员信息,私有类
	 */
	private class studentInfo {
		/**
		 * Each field holds the single value copied from the matching per-student list at one
		 * index.
		 */
		private String studentNameList;
		private String studentIDCardList;
		private String studentsNoList;
		private String studentStateList;
		private String photoURL;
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
		public String getStudentStateList() {
			return studentStateList;
		}
		public void setStudentStateList(String studentStateList) {
			this.studentStateList = studentStateList;
		}
		public String getPhotoURL() {
			return photoURL;
		}
		public void setPhotoURL(String photoURL) {
			this.photoURL = photoURL;
		}
	}

	
	/**
	 * 返回根据长度与高度的图片url地址
	 */
	private String getUrL(String imageAddress) {
		// 首先得到其长度和高度
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes only the bounds of the placeholder drawable, which gives its pixel size without
		// allocating a bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.studentphoto, opts);
		opts.inSampleSize = 1; // 采样比率:1表示不缩放
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth; // 得到图片的宽，高
		int height = opts.outHeight;
		// The placeholder's size is appended as query parameters. With a 120 by 150 placeholder,
		// address "x" becomes studentPhotoUrl + "x&width=120&height=150".
		String url = ConfigClass.studentPhotoUrl + imageAddress + "&width="
				+ width + "&height=" + height;
		return url;
	}

	// 保存信息
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存公共数据
		SaveAndReadAllPublicData saveData = new SaveAndReadAllPublicData();
		// Shared data is saved through SaveAndReadAllPublicData before this screen's own values.
		saveData.saveData(outState);
		outState.putString("useName", useName);
		outState.putString("schoolName", schoolName);
		outState.putString("listName", listName);
		outState.putString("Statues", Statues);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("studentIDCardList", studentIDCardList);	
		outState.putStringArrayList("studentsNoList", studentsNoList);
		outState.putStringArrayList("studentStateList", studentStateList);
		outState.putStringArrayList("carTypeList", carTypeList);
		outState.putStringArrayList("State1Name", State1Name);
		outState.putStringArrayList("State2Name", State2Name);
		outState.putStringArrayList("State3Name", State3Name);
		outState.putStringArrayList("State4Name", State4Name);
		outState.putStringArrayList("State5Name", State5Name);
		outState.putStringArrayList("State1Value", State1Value);
		outState.putStringArrayList("State2Value", State2Value);
		outState.putStringArrayList("State3Value", State3Value);
		outState.putStringArrayList("State4Value", State4Value);
		outState.putStringArrayList("State5Value", State5Value);
		outState.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList);
		// Stored under "ListPageCount", the same key onCreate reads into itemCount.
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
		super.onSaveInstanceState(outState);
	}
	
	// 恢复数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate and re-reads the same keys. The adapter built in onCreate already
		// used the restored values.
		super.onRestoreInstanceState(savedInstanceState);
		// 重新读取数据
		SaveAndReadAllPublicData readData = new SaveAndReadAllPublicData();
		// Restores the shared data that onSaveInstanceState wrote through the same helper.
		readData.readData(savedInstanceState);
		useName = savedInstanceState.getString("useName");
		schoolName = savedInstanceState.getString("schoolName");
		listName = savedInstanceState.getString("listName");
		Statues = savedInstanceState.getString("Statues");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentIDCardList  = savedInstanceState.getStringArrayList("studentIDCardList");	
		studentsNoList = savedInstanceState.getStringArrayList("studentsNoList");
		studentStateList = savedInstanceState.getStringArrayList("studentStateList");
		carTypeList = savedInstanceState.getStringArrayList("carTypeList");
		State1Name = savedInstanceState.getStringArrayList("State1Name");
		State2Name = savedInstanceState.getStringArrayList("State2Name");
		State3Name = savedInstanceState.getStringArrayList("State3Name");
		State4Name = savedInstanceState.getStringArrayList("State4Name");
		State5Name = savedInstanceState.getStringArrayList("State5Name");
		State1Value = savedInstanceState.getStringArrayList("State1Value");
		State2Value = savedInstanceState.getStringArrayList("State2Value");
		State3Value = savedInstanceState.getStringArrayList("State3Value");
		State4Value = savedInstanceState.getStringArrayList("State4Value");
		State5Value = savedInstanceState.getStringArrayList("State5Value");
		studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
	}

	/**
	 * 异步加载每一项中的图片
	 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// Positions are ListView positions used directly as indices into studentPhotoUrlList, so
		// adapter rows must stay in list order. The bound stops at the last adapter row, so the
		// footer position is never requested.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
			// This URL is built the same way as the tag set in getView, so the lookup below finds
			// the row that shows this photo.
			final String mImageUrl = getUrL(studentPhotoUrlList.get(i));
			final ImageView mImageView = (ImageView) listView
					.findViewWithTag(mImageUrl);
			// A bitmap that can be returned at once is set right away. Otherwise the placeholder
			// is shown, and the listener sets the photo when the download finishes, as long as the
			// row view was found.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
					new ImageDownLoader.onImageLoaderListener() {
						@Override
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
	 * 取消图片的下载
	 */
	public void cancelTask() {
		// Called when scrolling starts, so that downloads for rows that scroll past are stopped.
		mImageDownLoader.cancelTask();
	}
	
	//添加友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics agent's session for this screen. onPause ends it.
		MobclickAgent.onResume(this);
	}
	//添加友盟统计
	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics session and records a fixed event id each time the screen is
		// paused.
		MobclickAgent.onPause(this);
		//友盟事件统计代码
		MobclickAgent.onEvent(this.getApplication(), "JXXYLB");
	}
}
