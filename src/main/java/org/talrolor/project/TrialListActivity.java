/*
 * Shows a paged list of students and lets the user search by name or send one student back by
 * tapping a row. The list data arrives as parallel string lists from the launching Intent, or from
 * saved state after recreation. initializeAdapter turns those lists into TransportTrialInfo rows,
 * and loadMoreData appends rows after the load-more footer has fetched another page into the same
 * lists. Network calls run on plain threads, which report an int under the key "state" in a
 * Message Bundle to handlers created on the main thread. Those handlers show toasts, rebuild the
 * adapter, or open TrialFindListActivity with search results. Row photos are requested through
 * ImageDownLoader only while the list is idle, keyed by the URL that getUrL builds and stores as
 * each row ImageView's tag.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.help.AllowAndBackInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

public class TrialListActivity extends Activity implements OnScrollListener{
	private ListView listView;
	private ListViewAdapter adapter;
	//状态值
	private final static int STATE_ERROR = -1;
	/**
	 * Codes sent under the "state" key of Message data: the handlers act on STATE_ERROR and
	 * STATE_FINISH, and the cancel listeners send STATE_CANCEL.
	 */
	private final static int STATE_FINISH = 1;
	private final static int STATE_CANCEL = 0;
	private final static int STATE_ERROR2 = -2;
	/**
	 * Row count returned by the last GetTrailList call into the main lists; onScrollStateChanged
	 * drops the footer whenever this is below 10.
	 */
	int itemCount = 0;
	/**
	 * Page number of the latest page fetched into the main lists; load-more increments it before
	 * fetching, while search and the send-back reload always request page 1.
	 */
	int pageInt = 1;
	/**
	 * Built during field setup on the main thread, so runnables posted here run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Set from handlerBack1 at the start of each ProgressThreadBack run, so replies go to the
	 * main-thread handler.
	 */
	private Handler handlerBack;
	private Handler handlerTransportTrailFindList;
	private View loadMoreView;  //加载更多按钮
	private Button loadMoreButton;
	private ProgressDialog myDialog = null;
	/**
	 * ListView position of the most recently tapped row; ProgressThreadBack later uses it to index
	 * studentIDList or studentNoList, so it must match the index in the main lists.
	 */
	int position2;
	/**
	 * Count returned by the search thread; it is forwarded to TrialFindListActivity and also read
	 * by handlerBack1 when deciding whether to add the footer.
	 */
	private int ListPageCount;
	/**
	 * Reply from the send-back call; "0" goes down the error path, and any other value triggers a
	 * reload of page 1.
	 */
	private String result = "";
	/**
	 * Main data for this screen: index i in each of these eight lists describes the same student,
	 * and GetTrailList fills all of them together.
	 */
	private ArrayList<String> studentNoList = new ArrayList<String>();
    private ArrayList<String> studentIDList = new ArrayList<String>();
    private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> trialTypeList = new ArrayList<String>();
	private ArrayList<String> trialCarList = new ArrayList<String>();
	private ArrayList<String> signUpList = new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList = new ArrayList<String>();
	
	/**
	 * Search results only: they are cleared and refilled by ProgressThreadTransportTrailList and
	 * handed to TrialFindListActivity, never to this screen's adapter.
	 */
	private ArrayList<String> studentNoList2 = new ArrayList<String>();
    private ArrayList<String> studentIDList2 = new ArrayList<String>();
    private ArrayList<String> studentNameList2 = new ArrayList<String>();
	private ArrayList<String> studentIDCardList2 = new ArrayList<String>();
	private ArrayList<String> trialTypeList2 = new ArrayList<String>();
	private ArrayList<String> trialCarList2 = new ArrayList<String>();
	private ArrayList<String> signUpList2 = new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList2 = new ArrayList<String>();
	
	//传递ListView数据源
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNOList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentName2List = new ArrayList<String>();
	private ArrayList<String> distanceList = new ArrayList<String>();
	private ArrayList<String> trainningTimeList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();
	private ArrayList<String> trainningCarIDList = new ArrayList<String>();
	
	/**
	 * These two dates are only carried from the Intent or saved state and forwarded to the search
	 * result screen.
	 */
	private String strStartDate = "";
	private String strEndDate = "";
	private String schoolNo;
	private String listName;
	private String reviewID;
	private String peopleNum;
	private String  studentState = "";
	/**
	 * Lets onScroll start the first image load exactly once, because no idle scroll state is
	 * reported until the user actually scrolls.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Latest visible window reported by onScroll, read by onScrollStateChanged when scrolling
	 * stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private ImageDownLoader mImageDownLoader;	
	/**
	 * Passed as the name argument to every GetTrailList call here; the search dialog sets it and
	 * onResume resets it to empty.
	 */
	private String studentName = "";
	/**
	 * Checks the network, reads list data from the Intent extras, wires the back, search,
	 * load-more and row-tap actions, then builds the first adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triallist_layout);	
		//增加对当前用户网络的检查
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// The result is stored in the shared flag ConfigClass.isWifiOrGprsConnect, which the
		// load-more button reads later; it is only refreshed here.
		if(netinfo != null && netinfo.isConnected()){
			ConfigClass.isWifiOrGprsConnect = true;
		}else{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
	    //锁住显示模式为竖屏，防止横竖屏自动变化
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();			
			}
    		
    	});
		// Must exist before the adapter is set, because getView and showImage both use it.
		mImageDownLoader = new ImageDownLoader(this);
		// The Intent must carry extras: getExtras() returns null otherwise, and the reads below
		// would throw.
		Bundle bundle = getIntent().getExtras();
		studentNoList = bundle.getStringArrayList("studentNoList");
		studentIDList = bundle.getStringArrayList("studentIDList");
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");
		trialTypeList = bundle.getStringArrayList("trialTypeList");
		trialCarList = bundle.getStringArrayList("trialCarList");
		signUpList = bundle.getStringArrayList("signUpList");
		studentPhotoUrlList = bundle.getStringArrayList("studentPhotoUrlList");
		studentState = bundle.getString("studentState");
		schoolNo = bundle.getString("schoolNo");
		// The launching screen passes its fetch count under "ListPageCount"; a value of 10 or more
		// makes the footer appear below.
		itemCount = bundle.getInt("ListPageCount");
		listName = bundle.getString("listName");
		reviewID = bundle.getString("reviewID");
		peopleNum = bundle.getString("peopleNum");
		strStartDate= bundle.getString("strStartDate");
		strEndDate = bundle.getString("strEndDate");
		// After recreation, saved values replace the Intent values, using the same keys that
		// onSaveInstanceState writes.
		if(savedInstanceState!=null){
			studentNoList = savedInstanceState.getStringArrayList("studentNoList");
			studentIDList = bundle.getStringArrayList("studentIDList");
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			trialTypeList = savedInstanceState.getStringArrayList("trialTypeList");
			trialCarList = savedInstanceState.getStringArrayList("trialCarList");
			signUpList = savedInstanceState.getStringArrayList("signUpList");
			studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
			studentState = savedInstanceState.getString("studentState");
			schoolNo = savedInstanceState.getString("schoolNo");
			itemCount = savedInstanceState.getInt("ListPageCount");
			listName = savedInstanceState.getString("listName");
			reviewID = savedInstanceState.getString("reviewID");
			peopleNum = savedInstanceState.getString("peopleNum");
			strStartDate = savedInstanceState.getString("strStartDate");
			strEndDate = savedInstanceState.getString("strEndDate");
		}
		//学员查找
		Button findButton = (Button)findViewById(R.id.id_studentFind);
		findButton.setOnClickListener(new OnClickListener(){
   		  @Override
   		  public void onClick(View v) {
   			// The dialog body is built in code: a label and a text field laid out in one
   			// horizontal row.
   			LinearLayout linerName = new LinearLayout(TrialListActivity.this);
   		    linerName.setOrientation(LinearLayout.HORIZONTAL);
   		    TextView textViewName = new TextView(TrialListActivity.this);
   		    textViewName.setText("学员姓名：");
   		    textViewName.setTextColor(Color.WHITE);
   		    textViewName.setTextSize(15);
   		    final EditText editstudentNoList = new EditText(TrialListActivity.this);
   		    linerName.addView(textViewName, new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT));
   		    linerName.addView(editstudentNoList, new LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT));
   		  //弹出搜索对话框
   		  AlertDialog.Builder build = new AlertDialog.Builder(TrialListActivity.this);
   		  build.setTitle("搜索学员");
   		  build.setView(linerName);
   		  build.setPositiveButton("搜索", new DialogInterface.OnClickListener() {  
   			  @Override  
   			  public void onClick(DialogInterface dialog, int which) {  
   				  // Trimmed, so a name typed with surrounding spaces searches for the bare name.
   				  studentName = editstudentNoList.getText().toString().trim();  
   				  //如果点击确定按钮就开启新的线程刷新数据 
   				  myDialog = new ProgressDialog(TrialListActivity.this);  
   				  myDialog.setMessage("加载中，请稍候....");
   				  myDialog.setTitle("请稍候"); 
   				  // Reset before the thread starts, so a cancel from an earlier search cannot
   				  // suppress this search's result.
   				  trailListCanceled = false;
   				  // myDialog is assigned before the thread starts, so the thread's dismiss() call
   				  // reaches this dialog even though show() comes afterwards.
   				  new ProgressThreadTransportTrailList().start();
   				  myDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
   				  myDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条     
   				//设置取消的监听事件
   				  myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
   					@Override
   					public void onCancel(DialogInterface arg0) 
   					{
   						// Makes handlerTransportTrailList ignore a STATE_FINISH that the
   						// still-running search thread may send later; the thread itself is not
   						// stopped.
   						trailListCanceled = true;
   						try {
   							//用来发送消息的Handler对象
   							Message msg = handlerTransportTrailFindList.obtainMessage();
   							//用来保存数据的Bundle对象
   							Bundle b = new Bundle();
   							b.putInt("state", STATE_CANCEL);//取消
   							msg.setData(b);
   							//向Handler对象发送消息
   							handlerTransportTrailFindList.sendMessage(msg);
   							handlerTransportTrailFindList = null;  
   						}catch (Exception e) {
   							e.printStackTrace();
   						}
   					}
   				        });
   				  try  
   				  {  
   					  myDialog.show();  
   				   }catch (Exception e) {  
   					   e.printStackTrace();  
   				 }
   		    } });
   		  // A null listener means the cancel button just closes the dialog.
   		  build.setNegativeButton("取消", null);//添加取消  
   		  build.create().show();//创建AlertDialog对象并显示 
             }});
		
		
		
		
		// 创建加载更多按钮
		loadMoreView = getLayoutInflater().inflate(R.layout.transportreview_button, null);
		// 设置按钮信息
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_TransportButton);
		// 设置更多按钮信息的监听
		loadMoreButton.setOnClickListener(new OnClickListener() {
					// 单击查看更多的时候的操作
					public void onClick(View v) {
						//判断网络状态
						if(ConfigClass.isWifiOrGprsConnect){
						// The button shows its busy text right away, while the fetch itself starts
						// only after the 2000 ms delay.
						loadMoreButton.setText("正在加载中...");
						// This handler was created during field setup on the main thread. The
						// runnable runs there after a 2000 ms delay and starts the GetTrailList
						// call on a worker thread; the list is updated back on the main thread.
						handler.postDelayed(new Runnable() {
							public void run() {
								new Thread() {
									public void run() {
										// Holding the activity's monitor keeps two quick taps from
										// incrementing pageInt and filling the lists at the same
										// moment.
										synchronized (TrialListActivity.this) {
								pageInt++;						
								// loadMoreData reads from adapter.getCount() onward, so the rows
								// of the new page are expected after the rows already shown in
								// these lists.
								itemCount = interfaceClass.GetTrailList(reviewID,selectTrialType(StaticValue.operationType),studentName,schoolNo,pageInt,studentNoList,studentNameList,studentIDCardList,trialTypeList,trialCarList,signUpList,studentPhotoUrlList,studentIDList);
										}
										handler.post(new Runnable() {
											public void run() {
								loadMoreData();								
								// Required because loadMoreData mutates the adapter's backing list
								// directly.
								adapter.notifyDataSetChanged();// 必须做
								loadMoreButton.setText("查看更多...");
											}
										});
									}
								}.start();
							}
						}, 2000);
						}else{
							Toast.makeText(TrialListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
		});
		listView = (ListView)findViewById(R.id.id_listViewTrial);            
		// A count of 10 is read as a full first page, which suggests more pages exist, so the
		// footer is offered.
		if(itemCount >= 10){
			listView.addFooterView(loadMoreView);
		}
		// The footer is added before setAdapter, which older platform versions require for
		// addFooterView.
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		 //ListView中的某一项被选择时被调用，记录下当前选择的索引   
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//加载页面点击	
				position2 = position;
				AlertDialog.Builder build = new AlertDialog.Builder(TrialListActivity.this);
				build.setTitle("是否退审?"); 
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			  		    
					@Override  
					public void onClick(DialogInterface dialog, int which) { 
					//如果点击确定按钮就开启新的线程刷新数据
					myDialog = new ProgressDialog(TrialListActivity.this);  
					myDialog.setTitle("请稍候"); 
					// Started before show(); the thread dismisses the same myDialog when it
					// finishes.
					new ProgressThreadBack().start();
					myDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
					myDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条     
				    //设置取消的监听事件
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()//对话框的取消事件
 		  	                 {
 		  		              @Override
 			                  public void onCancel(DialogInterface arg0) 
 							{
 							try 
 							{
 							//用来发送消息的Handler对象
 							Message msg = handlerBack1.obtainMessage();
 							//用来保存数据的Bundle对象
 							Bundle b = new Bundle();
 							b.putInt("state", STATE_CANCEL);//取消
 							msg.setData(b);
 							//向Handler对象发送消息
 							handlerBack1.sendMessage(msg);
 							handlerBack1 = null;  
 							} catch (Exception e) {
 							e.printStackTrace();
 							}
 							}
 		  	               });

					try 
					{
						myDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
		  			} });
				build.setNegativeButton("取消", null);//添加取消  
				build.create().show();//创建AlertDialog对象并显示
				
			}
			
		});
			
	}
	//动态加载更多数据
	private void loadMoreData(){
		// New rows start at the current adapter size. Example with 25 students: count 10 gives 20
		// < 25, so rows 10..19 are added; the next call has count 20 and 30 ≥ 25, so rows 20..24
		// are added.
		int count = adapter.getCount();
		try{
			if((count+10)<studentNoList.size()){
				for(int i = count;i<(count+10);i++){	
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addTransportTrialInfoData(transportInfo);
				}
			}else{
				for(int i = count;i<studentNoList.size();i++){	
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addTransportTrialInfoData(transportInfo);
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 初始化数据
	 */
	public void initializeAdapter(){
		// A fresh list on every call, so a rebuild replaces the adapter instead of updating it.
		List<TransportTrialInfo> listTransportReview = new ArrayList<TransportTrialInfo>();
		try{
			// Both branches copy every row: a size of exactly 10 copies 10 rows, and any other
			// size copies all of them, so 25 students give 25 items.
			if(studentNoList.size()==10){
				for(int i = 0;i<10;i++){	
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					listTransportReview.add(transportInfo);
				}
			}else{
				for(int i = 0;i<studentNoList.size();i++){	
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					listTransportReview.add(transportInfo);
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter keeps this list itself, and addTransportTrialInfoData appends to it later.
		adapter = new ListViewAdapter(listTransportReview);		
	}
	
	/**
	 * Runs the name search on page 1 into the "2" lists, then sends STATE_FINISH or STATE_ERROR to
	 * handlerTransportTrailList and dismisses the progress dialog.
	 */
	private class ProgressThreadTransportTrailList extends Thread {
		public void run() {
			try {
				// Cleared first so the results of an earlier search do not pile up with this one.
				studentNoList2.clear();
				studentIDList2.clear();
				studentNameList2.clear();
				studentIDCardList2.clear();
				trialTypeList2.clear();
				trialCarList2.clear();
				signUpList2.clear();
				studentPhotoUrlList2.clear();
				ListPageCount = interfaceClass.GetTrailList(reviewID,selectTrialType(StaticValue.operationType),studentName,schoolNo,1,studentNoList2,studentNameList2,studentIDCardList2,trialTypeList2,trialCarList2,signUpList2,studentPhotoUrlList2,studentIDList2);
				// isError is a shared flag read right after the call, so it reflects only the call
				// that just ran.
				if(interfaceClass.isError){
					//返回信息异常
					Message msg = handlerTransportTrailList.obtainMessage();
					Bundle b = new Bundle();
					// 存入数据
					b.putInt("state", STATE_ERROR);
					msg.setData(b);					
					handlerTransportTrailList.sendMessage(msg);// 发送消息
					myDialog.dismiss(); // 结束
				}else{							
					//返回成功状态
					Message msg2 = handlerTransportTrailList.obtainMessage();
					Bundle b2 = new Bundle();
					// 存入数据
					b2.putInt("state", STATE_FINISH);
					msg2.setData(b2);
					handlerTransportTrailList.sendMessage(msg2);// 发送消息
					myDialog.dismiss(); // 结束
				}
				
			} catch (Exception e) {
				// Sends STATE_ERROR for any failure; if even sending fails, only the original
				// exception is printed.
				try
				{
				Message msg = handlerTransportTrailList.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerTransportTrailList.sendMessage(msg);
				myDialog.dismiss();
				}catch (Exception exception) 
				{
				e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Written by the search dialog's OK and cancel listeners and read in
	 * handlerTransportTrailList, all on the main thread.
	 */
	private boolean trailListCanceled = false;
	
	/**
	 * Created on the main thread during field setup, so toasts and startActivity below run on the
	 * UI thread.
	 */
	Handler handlerTransportTrailList = new Handler(){
		@Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            //先获取状态值，然后根据状态来区别操作
            int state = msg.getData().getInt("state");
            if(state == STATE_ERROR){
            	// Shows the message that interfaceClass left in errorMessage during the failed
            	// call.
            	Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
            }    
            //创建一个intent
            if(state==STATE_FINISH && !trailListCanceled){            	  
				      Intent intent = new Intent(TrialListActivity.this,TrialFindListActivity.class);
				      // If TrialFindListActivity is already in the task, the activities above it
				      // are finished and that instance receives this Intent.
				      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				      Bundle bundle = new Bundle();
				      bundle.putInt("ListPageCount", ListPageCount);
				      bundle.putStringArrayList("studentNoList", studentNoList2);
				      bundle.putStringArrayList("studentIDList", studentIDList2);
				      bundle.putStringArrayList("studentNameList", studentNameList2);
				      bundle.putStringArrayList("studentIDCardList", studentIDCardList2);
				      bundle.putStringArrayList("trialTypeList", trialTypeList2);
				      bundle.putStringArrayList("trialCarList", trialCarList2);
				      bundle.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList2);
				      bundle.putStringArrayList("signUpList", signUpList2);
				      bundle.putString("listName", listName);
				      bundle.putString("schoolNo", schoolNo);
				      bundle.putString("strStartDate", strStartDate);
				      bundle.putString("strEndDate", strEndDate);
				      bundle.putString("reviewID", reviewID);
				      bundle.putString("studentName", studentName);
				      intent.putExtras(bundle);
				      System.out.println(new Date());
				      startActivity(intent);
            }
        }		  
	};

	/**
	 * Sends back the student at position2 through AllowAndBackInterface. The call is chosen by
	 * StaticValue.HHTypeString and ConfigClass.CITYNAME. Any result other than "0" reloads page 1
	 * into the main lists and signals handlerBack1.
	 */
	private class ProgressThreadBack extends Thread
	{
		public void run()
		{
			try{
				handlerBack = handlerBack1;				
				// The first review kind identifies the student by studentIDList; the other three
				// use schoolNo together with studentNoList. A call is made only for the two city
				// names checked.
				if(StaticValue.HHTypeString.equals("开班审核")){
					//根据不同城市加载不同权限
					if(ConfigClass.CITYNAME.equals("盐城")|| ConfigClass.CITYNAME.equals("泰州")){
						result = AllowAndBackInterface.ke1KaiXun2JiTuiShenYCAndTZ(reviewID,studentIDList.get(position2));
					}
				}else if(StaticValue.HHTypeString.equals("科一审核")){
					//根据不同城市加载不同权限
					if(ConfigClass.CITYNAME.equals("盐城")|| ConfigClass.CITYNAME.equals("泰州")){
						result = AllowAndBackInterface.ke1XueShi2JiTuiShenYCAndTZ(reviewID,schoolNo,studentNoList.get(position2));
					}
				}else if(StaticValue.HHTypeString.equals("科二审核")){
					//根据不同城市加载不同权限
					if(ConfigClass.CITYNAME.equals("盐城")|| ConfigClass.CITYNAME.equals("泰州")){
						result = AllowAndBackInterface.ke2XueShi2JiTuiShenYCAndTZ(reviewID,schoolNo,studentNoList.get(position2));
					}
				}else  if(StaticValue.HHTypeString.equals("科三审核")){
					//根据不同城市加载不同权限
					if(ConfigClass.CITYNAME.equals("盐城")|| ConfigClass.CITYNAME.equals("泰州")){
						result = AllowAndBackInterface.ke3XueShi2JiTuiShenYCAndTZ(reviewID,schoolNo,studentNoList.get(position2));
					}
				}
				if(result.equals("0")){
					Message msg = handlerBack.obtainMessage();
					Bundle b = new Bundle();
					// 存入数据
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					
					handlerBack.sendMessage(msg);// 发送消息
					myDialog.dismiss(); // 结束 
				}
				else{
					// Clearing before the reload keeps only fresh page-1 rows; the rows on screen
					// are TransportTrialInfo copies, so they remain until handlerBack1 rebuilds
					// the adapter.
					studentNoList.clear();
					studentIDList.clear();
					studentNameList.clear();
					studentIDCardList.clear();
					trialTypeList.clear();
					trialCarList.clear();
					signUpList.clear();
					studentPhotoUrlList.clear();
					// itemCount takes the reloaded count, which onScrollStateChanged then uses to
					// decide whether the footer is removed.
					itemCount = interfaceClass.GetTrailList(reviewID,selectTrialType(StaticValue.operationType),studentName,schoolNo,1,studentNoList,studentNameList,studentIDCardList,trialTypeList,trialCarList,signUpList,studentPhotoUrlList,studentIDList);
					//返回成功状态
					Message msg2 = handlerBack.obtainMessage();
					Bundle b2 = new Bundle();
					// 存入数据
					b2.putInt("state", STATE_FINISH);
					msg2.setData(b2);
					handlerBack.sendMessage(msg2);// 发送消息
					myDialog.dismiss(); // 结束
				}
			    
			}catch (Exception e) {
				// A failure while reporting the error is swallowed, so the progress dialog may
				// stay open in that case.
				try{
				Message msg = handlerBack.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				
				handlerBack.sendMessage(msg);
				myDialog.dismiss();
				}catch (Exception p) {
				}
				
			}
		}
	
	}
	
	/**
	 * Main-thread handler for send-back results: it shows a toast on STATE_ERROR, and on
	 * STATE_FINISH it may add the footer and then rebuilds the list from the reloaded main lists.
	 */
	Handler handlerBack1 = new Handler(){
		@Override  
	     public void handleMessage(Message msg) {  
	        super.handleMessage(msg);     
	        //先获取状态值，然后根据状态来区别操作
	        int state = msg.getData().getInt("state");
	        if(state == STATE_ERROR){
	        	Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
	        }   
	        if(state == STATE_FINISH)
	        {
	        	// The footer is added only when ListPageCount, the count stored by the search
	        	// thread, is exactly 10 and no footer is present yet.
	        	if(ListPageCount==10 && listView.getFooterViewsCount() == 0){
	    			listView.addFooterView(loadMoreView);
	    		}
	        	Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
	        	initializeAdapter();	        	
	    		// Setting a new adapter redraws the list from the top with the freshly built rows.
	    		listView.setAdapter(adapter);
	            return;
	        } 
		}	   
     };
	
/**
 * Serves TransportTrialInfo rows, reusing row views through a Viewholder stored in each view's
 * tag, and shows a cached photo or a placeholder for each row.
 */
private class ListViewAdapter extends BaseAdapter
{
	private List<TransportTrialInfo> listItems;
	public ListViewAdapter(List<TransportTrialInfo> items){
		this.listItems = items;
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
		// Positions double as ids, so ids change whenever rows shift.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewHolder = null;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.triallistitem_layout, null);
			viewHolder = new Viewholder();
			//列表中显示的内容
			viewHolder.textStudentNo = (TextView)convertView.findViewById(R.id.id_studentID);
			viewHolder.textStudentName = (TextView)convertView.findViewById(R.id.id_studentName);
			viewHolder.textStudentCar = (TextView)convertView.findViewById(R.id.id_carType);
			viewHolder.textStudentSignUp = (TextView)convertView.findViewById(R.id.id_studentSignUpTime);
			viewHolder.textTrialType = (TextView)convertView.findViewById(R.id.id_trialType);
			viewHolder.textStudentIDcard = (TextView)convertView.findViewById(R.id.id_studentsIDCard);
			viewHolder.mImageView = (ImageView)convertView.findViewById(R.id.id_studentPhoto);
			convertView.setTag(viewHolder);  
		}else { 
			// Get the Viewholder back to get fast access to the TextViews  
			viewHolder = (Viewholder) convertView.getTag();  
		}
		viewHolder.textStudentNo.setText(listItems.get(position).getStudentNo());
		viewHolder.textStudentName.setText(listItems.get(position).getStudentName());
		viewHolder.textStudentCar.setText(listItems.get(position).getTrialCar());
		viewHolder.textStudentSignUp.setText(listItems.get(position).getStudentSignUp());
		viewHolder.textTrialType.setText(listItems.get(position).getTrialType());
		viewHolder.textStudentIDcard.setText(listItems.get(position).getStudentsIDCard());
	    // The full photo URL is the tag, which lets showImage find this ImageView with
	    // findViewWithTag.
	    viewHolder.mImageView.setTag(getUrL(listItems.get(position).getPhotoURL()));
		// The cache key is the last '/' segment of the URL with '-', '=' and '?' replaced by '_'.
		// For example, a last segment of p?id=7&width=90&height=120 becomes
		// p_id_7&width_90&height_120. The segment index comes from the unreplaced URL, which has
		// the same '/' count.
		Bitmap bitmap = mImageDownLoader.showCacheBitmap( (getUrL(listItems.get(position).getPhotoURL()).replace("-", "_").replace("=", "_").replace("?", "_").split("/")[getUrL(listItems.get(position).getPhotoURL()).split("/").length -1]));
		if(bitmap!=null){
			viewHolder.mImageView.setImageBitmap(bitmap);
		}else{
			viewHolder.mImageView.setImageResource(R.drawable.studentphoto);
		}
		return convertView;
	}
	/**
	 * Appends to the list the adapter was built with; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void addTransportTrialInfoData(TransportTrialInfo TransportTrialInfo){
		this.listItems.add(TransportTrialInfo);
	}
}
/**
 * Holds one row's child views so getView skips findViewById on reused rows.
 */
class Viewholder  
{  
	TextView textStudentNo;
	TextView textStudentName;
	TextView textStudentCar;
	TextView textStudentSignUp;
	TextView textTrialType;
	TextView textStudentIDcard;
	ImageView mImageView;
}

/**
 * Removes the footer whenever itemCount is below 10; removing a footer that is absent does
 * nothing. When scrolling stops, photos for the visible rows are requested; during scrolling,
 * pending downloads are cancelled.
 */
@Override  
public void onScrollStateChanged(AbsListView view, int scrollState) {
	if(itemCount < 10){
		listView.removeFooterView(loadMoreView);
	}
	if(scrollState == SCROLL_STATE_IDLE){  
		showImage(mFirstVisibleItem, mVisibleItemCount);
		}else{     	
    		 cancelTask();
		}			
}  
/**
 * Records the visible window for onScrollStateChanged, and triggers the first image load once the
 * list first reports visible rows.
 */
@Override  
public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	 mFirstVisibleItem = firstVisibleItem;
	 mVisibleItemCount = visibleItemCount;
	 // 如果是刚加载的时候，第一次没加载图片，要手动进行加载  
	 if(isFirstEnter && visibleItemCount>0){
		 showImage(mFirstVisibleItem, mVisibleItemCount);
		 isFirstEnter = false;
	 } 	
}
/**
 * Maps the four review-kind labels to their matching submission labels; any other value passes
 * through unchanged, and null returns null.
 */
private String selectTrialType(String selectType){
	String reviewType = "";
   if("开班审核".equals(selectType)){
    	reviewType = "开班送审";
    }else if("科一审核".equals(selectType)){
    	reviewType = "科一送审";
    }else if("科二审核".equals(selectType)){
    	reviewType = "科二送审";
    }else if("科三审核".equals(selectType)){
    	reviewType = "科三送审";
    }
	else{
		reviewType = selectType;
	}
	return reviewType;
}
         
/**
 * Decodes only the bounds of the placeholder drawable, without its pixels, to get its size, then
 * appends that size as query parameters. For a 90×120 placeholder it returns studentPhotoUrl +
 * address + "&width=90&height=120". The bounds are decoded again on every call.
 */
private String getUrL(String imageAddress){		
		//获取图片指定宽高
		//获取系统默认图片
		Options opts = new Options();
       //获取资源图片
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto, opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth;
		int height = opts.outHeight;
    	return ConfigClass.studentPhotoUrl+imageAddress+"&width="+ width+ "&height="+ height;
	}	 
/**
 * Writes the same keys that onCreate and onRestoreInstanceState read; "ListPageCount" holds
 * itemCount here, and the shared values go through SaveAndReadAllPublicData.
 */
@Override
protected void onSaveInstanceState(Bundle outState) 
{
	new SaveAndReadAllPublicData().saveData(outState);
	outState.putString("studentState", studentState);
	outState.putString("schoolNo",schoolNo);
	outState.putString("listName", listName);
	outState.putString("reviewID", reviewID);
	outState.putString("peopleNum", peopleNum);
	outState.putString("strStartDate", strStartDate);
	outState.putString("strEndDate", strEndDate);
	outState.putInt("ListPageCount", itemCount);
	outState.putInt("pageInt", pageInt);
	outState.putStringArrayList("studentNoList", studentNoList);
	outState.putStringArrayList("studentIDList", studentIDList);
	outState.putStringArrayList("studentNameList", studentNameList);
	outState.putStringArrayList("studentIDCardList", studentIDCardList);
	outState.putStringArrayList("trialTypeList", trialTypeList);
	outState.putStringArrayList("trialCarList", trialCarList);
	outState.putStringArrayList("signUpList", signUpList);
	outState.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList);
	super.onSaveInstanceState(outState);
}
/**
 * Runs after onCreate, so these values overwrite the ones onCreate read; the adapter built in
 * onCreate is not rebuilt here. pageInt falls back to 1 when absent.
 */
@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) 
{
	super.onRestoreInstanceState(savedInstanceState);
	new SaveAndReadAllPublicData().readData(savedInstanceState);
	studentNoList = savedInstanceState.getStringArrayList("studentNoList");
	studentNameList = savedInstanceState.getStringArrayList("studentNameList");
	studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
	trialTypeList = savedInstanceState.getStringArrayList("trialTypeList");
	trialCarList = savedInstanceState.getStringArrayList("trialCarList");
	signUpList = savedInstanceState.getStringArrayList("signUpList");
	studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
	studentState = savedInstanceState.getString("studentState");
	schoolNo = savedInstanceState.getString("schoolNo");
	itemCount = savedInstanceState.getInt("ListPageCount");
	pageInt = savedInstanceState.getInt("pageInt", 1);
	listName = savedInstanceState.getString("listName");
	reviewID = savedInstanceState.getString("reviewID");
	peopleNum = savedInstanceState.getString("peopleNum");
	strStartDate = savedInstanceState.getString("strStartDate");
	strEndDate = savedInstanceState.getString("strEndDate");
	
}
/**
 * One row's display values, copied by index from the main parallel lists.
 */
class TransportTrialInfo
{
	private String studentName;
	private String studentNo;
	private String trialCar;
	private String studentSignUp;
	private String trialType;
	private String studentsIDCard;
	private String photoURL;
	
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
	public String getTrialCar() {
		return trialCar;
	}
	public void setTrialCar(String trialCar) {
		this.trialCar = trialCar;
	}
	public String getStudentSignUp() {
		return studentSignUp;
	}
	public void setStudentSignUp(String studentSignUp) {
		this.studentSignUp = studentSignUp;
	}
	public String getTrialType() {
		return trialType;
	}
	public void setTrialType(String trialType) {
		this.trialType = trialType;
	}

	public String getStudentsIDCard() {
		return studentsIDCard;
	}
	public void setStudentsIDCard(String studentsIDCard) {
		this.studentsIDCard = studentsIDCard;
	}
	public String getPhotoURL() {
		return photoURL;
	}
	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}
}
/**
 * For each visible row it asks ImageDownLoader for the photo; a bitmap returned at once is shown
 * immediately, otherwise the placeholder is shown until the listener delivers the download.
 */
private void showImage(int firstVisibleItem,int visibleItemCount) { 
	// The loop runs from the first visible row up to the last visible row, and skips the footer.
	// For example, first 3 and count 5 visits rows 3 to 7. The row index is used directly on
	// studentPhotoUrlList, so that list must stay in step with the adapter's positions.
	for(int i = firstVisibleItem; i < Math.min(firstVisibleItem + visibleItemCount, adapter.getCount()); i++){  
        String mImageUrl = getUrL(studentPhotoUrlList.get(i));
        // Finds the row view whose getView set the same URL as its tag; rows that are not on
        // screen give no match.
        final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
        System.out.println("mImageView:"+mImageView);
        Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,new ImageDownLoader.onImageLoaderListener(){
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				// The callback may arrive after the row was reused, so it only sets a bitmap when
				// both the view and the bitmap are present.
				if(mImageView!=null&&bitmap!=null){				
					mImageView.setImageBitmap(bitmap);
				}								
			}                 
            });
            if(bitmap !=null){
            	mImageView.setImageBitmap(bitmap);
                }else{
                	mImageView.setImageResource(R.drawable.studentphoto);
                }
        }        
}
    //ListView滚动时取消下载任务
public void cancelTask() {
        // Called while the list scrolls, so downloads for rows that scroll past do not keep
        // running.
        mImageDownLoader.cancelTask();
}
@Override
public void onResume() {
	// Resumes the analytics session, which is paired with onPause below; clearing studentName
	// means loads after returning here no longer pass the last search name.
	super.onResume();
	MobclickAgent.onResume(this);
	studentName = "";
}
@Override
public void onPause() {
	super.onPause();
	// Ends the analytics session that onResume started.
	MobclickAgent.onPause(this);
}
}
