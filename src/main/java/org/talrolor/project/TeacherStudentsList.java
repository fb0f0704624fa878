/*
 * Shows a coach's students for a chosen month and state as a paged list, and opens detail or
 * search-result screens from it. Each server call runs on its own worker thread through
 * interfaceClass, and a Handler or handler.post brings the result back to the UI thread. The main
 * lists, the "2" lists and the training-record lists share one rule: entry i of every list in a
 * group belongs to the same student or record. The find button loads page 1 and rebuilds the
 * adapter, and the footer button appends later pages. The search dialog fills the "2" lists and
 * opens TeacherStudentsFindList, and tapping a row loads that student's training records and opens
 * StudentsSubjectHourActivity. Photos come from ImageDownLoader's cache in getView and are
 * downloaded by showImage whenever scrolling stops.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * Implements the scroll listener so that onScroll records the visible range and
 * onScrollStateChanged either downloads photos for that range when scrolling stops or cancels
 * downloads while it moves.
 */
public class TeacherStudentsList extends Activity implements AbsListView.OnScrollListener{
	//声明列表控件
	private ListView listView;
	//自定义 ListView 适配器
	private ListViewAdapter adapter;
		
	/**
	 * State filter sent to the server. It holds the selected spinner text, or an empty string when
	 * the first entry "全部" is chosen, and it stays null until the find button or the search dialog
	 * first reads the spinner.
	 */
	private String Statues;
	private Spinner spinnerState;
	
	//查找及切换月份按钮
	private ImageView imgFind,imageLastMonth,imageNextMonth;
	private TextView textMonth;
	
	//最后一行的按钮
	private View loadMoreView;
	
	//按钮显示
	private Button loadMoreButton;
	
	//显示学员列表的名字
	private TextView textListName;
	
	///////异步加载图片
	private ImageDownLoader mImageDownLoader;
	private boolean mBusy = false;
	/**
	 * Visible range last reported by onScroll. onScrollStateChanged passes it to showImage when
	 * scrolling goes idle.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;

	//////////////////查询学员列表/////////////////
	private ArrayList<String> studentsNoList = new ArrayList<String>();//学员编号
	/**
	 * Entry i of studentsNoList and of each list down to studentIDCardList is one student. The
	 * adapter rows, the tapped-row lookup in onItemClick and showImage all index these lists by
	 * the same list position.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();//学员姓名
	private ArrayList<String> CarTypeList = new ArrayList<String>();//学员型号
	private ArrayList<String> signUpTimeList = new ArrayList<String>();//报名时间
	private ArrayList<String> lastTimeList = new ArrayList<String>();//有效期
	private ArrayList<String> stateTypeNameList = new ArrayList<String>();//状态字符
	private ArrayList<String> stateTypeNoList = new ArrayList<String>();//状态编号
	private ArrayList<String> subject1HourList = new ArrayList<String>();//科目一学时
	private ArrayList<String> subject2HourList = new ArrayList<String>();//科目二学时
	private ArrayList<String> subject3HourList = new ArrayList<String>();//科目三学时
	private ArrayList<String> photoURLList = new ArrayList<String>();//学员头像
	private ArrayList<String> studentIDCardList = new ArrayList<String>();//学员身份证
	/**
	 * Query range for the shown month. strStartDate is strMonth plus "-01", and strEndDate comes
	 * from DateManager for the same monthIndex. The find button and the search dialog recompute
	 * both, and page requests from the footer button reuse them.
	 */
	private String strStartDate,strEndDate;	
	
	//////////////////查找学员列表/////////////////
	private ArrayList<String> studentsNoList2 = new ArrayList<String>();//学员编号
	/**
	 * Filled only by ProgressThreadStudentList for a name search and handed whole to
	 * TeacherStudentsFindList. They never feed this screen's adapter.
	 */
	private ArrayList<String> studentNameList2 = new ArrayList<String>();//学员姓名
	private ArrayList<String> CarTypeList2 = new ArrayList<String>();//学员型号
	private ArrayList<String> signUpTimeList2 = new ArrayList<String>();//报名时间
	private ArrayList<String> lastTimeList2 = new ArrayList<String>();//有效期
	private ArrayList<String> stateTypeNameList2 = new ArrayList<String>();//状态字符
	private ArrayList<String> stateTypeNoList2 = new ArrayList<String>();//状态编号
	private ArrayList<String> subject1HourList2 = new ArrayList<String>();//科目一学时
	private ArrayList<String> subject2HourList2 = new ArrayList<String>();//科目二学时
	private ArrayList<String> subject3HourList2 = new ArrayList<String>();//科目三学时
	private ArrayList<String> photoURLList2 = new ArrayList<String>();//学员头像
	private ArrayList<String> studentIDCardList2 = new ArrayList<String>();//学员身份证
	
	//搜索框
	private Button studentFindButton;
	
	//////////////////加载学员信息/////////////////
	private ArrayList<String> upTimeList = new ArrayList<String>();
	/**
	 * Training records of the tapped student, filled by ProgressThreadLoadStudents and put into
	 * the extras for StudentsSubjectHourActivity. Entry i across these lists is one record.
	 */
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNOList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentName2List = new ArrayList<String>();
	private ArrayList<String> distanceList = new ArrayList<String>();
	private ArrayList<String> trainningTimeList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();
	private ArrayList<String> trainningCarIDList = new ArrayList<String>();
	
	/**
	 * Row count returned by the last StudentsListByCaoch page request. The code treats 10 as a
	 * full page: at 10 or more the footer button stays, and below 10 it is removed.
	 */
	private int itemCount = 0;
	/**
	 * Current page number. The find button resets it to 1, and the footer button raises it before
	 * each request, so the first extra request asks for page 2.
	 */
	private int pageInt = 1;//页数
	/**
	 * Main-thread handler. The footer button uses it for its delayed start and to post page
	 * results back from the worker thread.
	 */
	private Handler handler = new Handler();
	/**
	 * One progress dialog shared by all three requests. Each new request replaces it, and a worker
	 * thread dismisses whichever dialog the field holds when that thread ends.
	 */
	private ProgressDialog myDialog = null;
	
	/**
	 * Count returned by the search query. It is passed unchanged to TeacherStudentsFindList.
	 */
	private int ListPageCount;
	
	//取消常量
	private static final int STATE_CANCEL = 0;
	//出错常量
	private static final int STATE_ERROR = -1;
	//完成常量
	private static final int STATE_FINISH = 1;
	
	/**
	 * Label of the shown month, from DateManager.getBeforeSomeMonth(monthIndex). It also forms
	 * strStartDate.
	 */
	private String strMonth = "";
	
	/**
	 * Number of months back from the current one, where 0 is the current month. The month buttons
	 * change it and it never goes below 0.
	 */
	private int monthIndex = 0;
	/**
	 * Lets onScroll call showImage once when rows first become visible, since no idle scroll-state
	 * change arrives until the user scrolls.
	 */
	private boolean isFirstEnter = true;
	
	/**
	 * Tapped row index.
	 */
	private int position2;
	/**
	 * Values of the tapped row, copied when it is tapped and read later by
	 * ProgressThreadLoadStudents and handlerLoadStudents1.
	 */
	private Bundle tappedStudent;
	
	//声明一个变量，实现不同的handler
	private Handler handlerLoadStudents;
	/**
	 * Set true by cancelling the row-tap dialog and reset to false before each tap starts its
	 * thread. handlerLoadStudents1 opens the detail screen only while it is false.
	 */
	private boolean loadCancelled = false;
	//handlerLoadStudents实际上在点击列表项的线程中被初始化
	private Handler handlerLoadStudents1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// A message with no "state" key reads as 0, the same as STATE_CANCEL. A cancel message
			// therefore matches neither branch below and does nothing.
			super.handleMessage(msg);
			// getInt returns 0 when the key is missing, which equals STATE_CANCEL. A cancelled or
			// empty message therefore matches no branch and does nothing, and a STATE_FINISH that
			// arrives after the cancel is dropped through loadCancelled.
			int state = msg.getData().getInt("state");
			if(state == STATE_ERROR)
			{
				//获取学员信息失败！
				Toast.makeText(getApplicationContext(), "获取学员信息失败", Toast.LENGTH_LONG).show();
			}
		
			if(state == STATE_FINISH && !loadCancelled)
			{
					// Built only after the worker thread has refilled the training lists, so the
					// extras hold the records for the row just tapped.
					Intent intent = new Intent(TeacherStudentsList.this,StudentsSubjectHourActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					Bundle bundle = new Bundle();
					
					// The receiving screen reads these keys. studentName2List goes out under
					// "studentNameList", so a key must change on both sides together.
					bundle.putStringArrayList("upTimeList", upTimeList);
					bundle.putStringArrayList("downTimeList", downTimeList);
					bundle.putStringArrayList("carNOList", carNOList);
					bundle.putStringArrayList("teacherNameList", teacherNameList);
					bundle.putStringArrayList("studentNameList", studentName2List);
					bundle.putStringArrayList("distanceList", distanceList);
					bundle.putStringArrayList("trainningTimeList", trainningTimeList);
					bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
					bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
										
					// The extras carry the tapped row's values, copied when it was tapped, not the
					// whole list.
					bundle.putAll(tappedStudent);
										
					intent.putExtras(bundle);
					startActivity(intent);	
	 		}
		 	
		}
		
	};
	
	//声明一个变量，实现不同的handler
	private Handler handlerStudentList;
	//handlerStudentList实际上在点击搜索按钮的线程中被初始化
	private Handler handlerStudentList1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// STATE_CANCEL matches neither branch. A cancelled page-1 load is still shown when the
			// worker's FINISH or ERROR message arrives, because the worker sends through
			// handlerStudentList1 directly rather than through the field the cancel clears.
			int state = msg.getData().getInt("state");
			
			if(state == STATE_ERROR)
			{
				// On error, any rows that did arrive are still shown, and the footer is removed so
				// no further page is requested.
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
				
				try{
					if(msg.obj != null){
						// replace=true clears the shown lists before adding page 1, so rows from
						// an earlier month or state do not stay ahead of the new ones.
						addPageLists((ArrayList<ArrayList<String>>) msg.obj, true);
					}
					// A new adapter is built because the lists were replaced. notifyDataSetChanged
					// on the old adapter would keep its old row objects.
					initializeAdapter();
					listView.setAdapter(adapter);
					
					//设置最后一个Item的显示或者隐藏
					listView.removeFooterView(loadMoreView);	
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		
			if(state == STATE_FINISH)
			{
				try{
					
					if(msg.obj != null){
						addPageLists((ArrayList<ArrayList<String>>) msg.obj, true);
					}
					// Removing first keeps the footer from being added twice when find is pressed
					// again. It is re-added before setAdapter below, which older platform versions
					// require for footers.
					listView.removeFooterView(loadMoreView);
					// For example, a page of 10 keeps the "more" footer, while 7 rows mean the
					// last page and leave it off.
					if(itemCount >= 10){
						listView.addFooterView(loadMoreView);
					}else{
						//设置最后一个Item的显示或者隐藏
						listView.removeFooterView(loadMoreView);
					}
										
					initializeAdapter();
					
					listView.setAdapter(adapter);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
	};
	
	/**
	 * Text typed into the search dialog. It is sent as the search filter and passed on as the
	 * "studentNo" extra.
	 */
	private String studentNo;
	
	//声明一个变量，实现不同的handler
	private Handler handlerStudent;
	/**
	 * Set true by cancelling the search progress dialog and reset before each search. It keeps a
	 * late FINISH from opening the result screen.
	 */
	private boolean findCancelled = false;
	//handlerStudent实际上在点击查找按钮的线程（即进行搜索框输入学员编号或者姓名的动作）中被初始化
	private Handler handlerStudent1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			
			if(state == STATE_ERROR)
			{
				
				// interfaceClass.errorMessage is filled by the failed call in interfaceClass.
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
		
			if(state == STATE_FINISH && !findCancelled)
			{
				Intent intent = new Intent(TeacherStudentsList.this,TeacherStudentsFindList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				Bundle bundle = new Bundle();
				
				// Passes the search results together with the query that produced them (dates,
				// filter, typed text, count), so the result screen has the whole query. The
				// "listName" title text is passed with them.
				bundle.putStringArrayList("studentsNoList",studentsNoList2);
				bundle.putStringArrayList("studentNameList", studentNameList2);
				bundle.putStringArrayList("CarTypeList", CarTypeList2);
				bundle.putStringArrayList("signUpTimeList", signUpTimeList2);
				bundle.putStringArrayList("lastTimeList", lastTimeList2);
				bundle.putStringArrayList("stateTypeNameList", stateTypeNameList2);
				bundle.putStringArrayList("stateTypeNoList", stateTypeNoList2);
				bundle.putStringArrayList("subject1HourList", subject1HourList2);
				bundle.putStringArrayList("subject2HourList", subject2HourList2);
				bundle.putStringArrayList("subject3HourList", subject3HourList2);
				bundle.putStringArrayList("photoURLList", photoURLList2);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList2);
				bundle.putString("strStartDate", strStartDate);
				bundle.putString("strEndDate", strEndDate);
				bundle.putString("studentNo", studentNo);
				bundle.putInt("ListPageCount",ListPageCount);
				bundle.putString("Statues",Statues);
				bundle.putString("listName","学员列表");
						
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		}
	};
	
    @SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacherstudentlist_layout);
        
		// Checked once, here. The load-more button and the search dialog read
		// ConfigClass.isWifiOrGprsConnect later instead of checking again, so a connection that
		// changes after this point is not noticed.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);					
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if(netinfo!=null&&netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect= true;
			//网络已连接 
		} else {
				Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
				ConfigClass.isWifiOrGprsConnect = false;
				//网络未连接 
		}

        // Created before the list exists, because getView and showImage both read from this cache.
        mImageDownLoader = new ImageDownLoader(this);
        
        // Fixed to portrait. Saved state only covers the data that SaveAndReadAllPublicData
        // handles.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      
		//设置局部界面使用的内容，包含所有标签
        TextView textBanben = (TextView)findViewById(R.id.id_banben1);
        textBanben.setText(ConfigClass.CITYNAME);
        
        ImageView imageBack = (ImageView)this.findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				TeacherStudentsList.this.finish();
			}
        	
        });
              
        textListName = (TextView)this.findViewById(R.id.id_studentInTrainning);
        textListName.setText("学员列表");
        
        imageLastMonth = (ImageView)this.findViewById(R.id.id_up);
        imageNextMonth = (ImageView) this.findViewById(R.id.id_next);
        textMonth = (TextView)this.findViewById(R.id.id_notice);
        
        imgFind = (ImageView) this.findViewById(R.id.id_find);
        
        imageLastMonth.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Moves one month back, so from index 0 to 1 the label shows the previous month.
				// Only the label changes; the list reloads when find is pressed.
				monthIndex = monthIndex + 1;
				strMonth = new DateManager().getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
        	
        });
        
        imageNextMonth.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Moves one month forward, stopping at 0, so the label never shows a month after
				// the current one.
				monthIndex = monthIndex - 1;
				//请注意逻辑。不能是月份index小于0，故设置为0
				if(monthIndex < 0){
					monthIndex = 0;
				}
				strMonth = new DateManager().getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
        	
        });
        
        // Starts at the current month (index 0) without loading any data until find is pressed.
        strMonth = new DateManager().getBeforeSomeMonth(0);
        textMonth.setText(new DateManager().getBeforeSomeMonth(0));
        
        // The spinner shows the array's entries in order. The find button and the search dialog
        // send the chosen text as the state filter, except that the first entry becomes an empty
        // filter.
        spinnerState = (Spinner)this.findViewById(R.id.id_SpinnerState);
        //将可选内容与ArrayAdapter连接起来
		String strState[]={"全部","待科二成绩反馈","待科二学时审核","待科三成绩反馈","待科三理论成绩反馈","待科三学时审核","待科三学时送审","待科一成绩反馈",
                           "待科一学时送审","待学时送审","退学","结业","已报名"};
		
 		//创建一个ArrayAdapter对象
 		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strState);
 		
 		//为了使spinner可选，必须为其指定Adapter.
 		spinnerState.setAdapter(stateAdapter);
 		
 		// Starts a fresh page-1 query for the shown month and selected state. The dialog is shown
 		// before the thread starts, so the thread's dismiss call has a dialog to close.
 		imgFind.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Statues is read from the spinner here. The search dialog reuses the last
				// value, or reads the spinner itself if this button was never pressed.
				Statues = (String) spinnerState.getSelectedItem();
				if("全部".equals(Statues)){
					Statues = "";
				}
				
				System.out.println("Statues:"+Statues);
								
				strStartDate = strMonth + "-01";
				strEndDate = new DateManager().getBeforeSomeMonthEnd(monthIndex);
				// Resets paging so the footer button's next request asks for page 2 of this new
				// query.
				pageInt = 1;
				
				myDialog = ProgressDialog.show(TeacherStudentsList.this, "请稍候...", "正在加载学员照片，请稍候....");
				new ProgressThreadLoadStudent().start();
				
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
								
				//创建取消事件监听器
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						
						try{
							// handlerStudentList is assigned by the worker thread when it starts.
							// If the cancel comes before that, this call throws and the catch only
							// prints it.
							Message msg = handlerStudentList.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);//取消操作
				   			msg.setData(b);
				   			handlerStudentList.sendMessage(msg);
				   			handlerStudentList = null;
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
			}
 			
 		});
        
        //初始化尾部按钮
        loadMoreView = this.getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
        // The footer row is inflated once and added or removed as pages fill. It is never
        // recreated.
        loadMoreButton = (Button)loadMoreView.findViewById(R.id.id_StudentButton);
        
        loadMoreButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
            	// Uses the connection flag set in onCreate.
            	if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");
					// Starts after a 2000 ms delay, while the button shows the loading text. The
					// request itself runs off the main thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							//加载下一页
							pageInt++;
							// pageInt is copied while still on the main thread, so the worker
							// sends the page number that was current when this runnable ran.
							final int page = pageInt;
							new Thread(){
								public void run(){
									// Asks for the next page into fresh lists, which are appended to the
									// same lists without clearing them. loadMoreData then copies only the
									// entries past the adapter's current count.
									final ArrayList<ArrayList<String>> lists = newPageLists();
									// Fills fresh lists off the main thread. Only the posted
									// runnable below touches the shown lists and the adapter.
									final int count = interfaceClass.StudentsListByCaoch(page, strStartDate, strEndDate,
											"",Statues, lists.get(0), lists.get(1), lists.get(2),
											lists.get(3), lists.get(4), lists.get(5),
											lists.get(6), lists.get(7), lists.get(8),
											lists.get(9), lists.get(10), lists.get(11));
									handler.post(new Runnable() {
										public void run() {
											// The order matters: the page is appended to the shown
											// lists first, then loadMoreData copies the new
											// entries into the adapter, and only then does the
											// list redraw.
											itemCount = count;
											addPageLists(lists, false);
							
											loadMoreData();
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
            	}else{
            		// No request is made and the button text is left as it is.
            		Toast.makeText(TeacherStudentsList.this, "请检查网络连接", Toast.LENGTH_LONG).show();
            	}
            }
        });
        
        //初始化列表
        listView = (ListView)this.findViewById(R.id.id_listViewStudentInTrainning);

        studentFindButton = (Button)this.findViewById(R.id.id_studentFind);
        
        studentFindButton.setOnClickListener(new char_inputClickListener()); 
        
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					// The tapped row's values are copied into tappedStudent now, so a page load or
					// a new query that changes the lists before the worker reads them does not
					// change the student being loaded.
					TeacherStudentsList.this.position2 = position;
					tappedStudent = new Bundle();
					tappedStudent.putString("studentNo", studentsNoList.get(position));
					tappedStudent.putString("studentName", studentNameList.get(position));
					tappedStudent.putString("CarType", CarTypeList.get(position));
					tappedStudent.putString("signUpTime", signUpTimeList.get(position));
					tappedStudent.putString("lastTime", lastTimeList.get(position));
					tappedStudent.putString("stateTypeName", stateTypeNameList.get(position));
					tappedStudent.putString("stateTypeNo", stateTypeNoList.get(position));
					tappedStudent.putString("photoURL", photoURLList.get(position));
					tappedStudent.putString("studentIDCard", studentIDCardList.get(position));
					
					//设置进度条
					myDialog = new ProgressDialog(TeacherStudentsList.this);
					//启动进度条线程
				
					//初始化向服务器发送学员编号的方法
					loadCancelled = false;
					// The thread starts before the dialog is shown. If it fails very quickly its
					// dismiss call can run before myDialog.show below.
					new ProgressThreadLoadStudents().start();//启动线程
			       
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
								
				//创建取消事件监听器
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						loadCancelled = true;
						try{
							// handlerLoadStudents is assigned by the worker thread when it starts.
							// A cancel before that throws here and is only printed, but
							// loadCancelled is already set above, so a late FINISH is still
							// ignored.
							Message msg = handlerLoadStudents.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);//取消操作
				   			msg.setData(b);
				   			handlerLoadStudents.sendMessage(msg);
				   			handlerLoadStudents = null;
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
							
				// Any exception from showing the dialog is only printed.
				try{
					//开启进度条
					myDialog.show();
				}catch(Exception ex){
		        	ex.printStackTrace();
				}
			}
        	
        });
    }	

	/**
	 * Copies list entries from the adapter's current row count onward, at most 10 per call.
	 * Example: the adapter holds 10 rows and the lists hold 20; 10+10 is not below 20, so the else
	 * branch copies indices 10 to 19. With 25 entries, 20 < 25, so only 10 to 19 are copied and 5
	 * wait for the next call.
	 */
	private void loadMoreData(){  
        int count = adapter.getCount();
        
        System.out.println("count:"+count);
  
        try{

        	if(count + 10 < studentNameList.size()){
        		for(int i=count;i<(count + 10);i++){
        			studentInfo studentIfo = new studentInfo();
        			studentIfo.setStudentName(studentNameList.get(i));
        			studentIfo.setStudentsNo(studentsNoList.get(i));
        			studentIfo.setCarType(CarTypeList.get(i));
        			studentIfo.setSignUpTime(signUpTimeList.get(i));
        			studentIfo.setLastTime(lastTimeList.get(i));
        			studentIfo.setSubject1Hour(subject1HourList.get(i));
        			studentIfo.setSubject2Hour(subject2HourList.get(i));
        			studentIfo.setSubject3Hour(subject3HourList.get(i));
        			studentIfo.setStudentIdCard(studentIDCardList.get(i));
        			studentIfo.setPhotoURL(photoURLList.get(i));
        			studentIfo.setStateTypeName(stateTypeNameList.get(i));
        			adapter.addStudentInfoData(studentIfo);
        		}     		
        	}else{
        		for(int i=count;i<studentNameList.size();i++){
        			studentInfo studentIfo = new studentInfo();
        			studentIfo.setStudentName(studentNameList.get(i));
        			studentIfo.setStudentsNo(studentsNoList.get(i));
        			studentIfo.setCarType(CarTypeList.get(i));
        			studentIfo.setSignUpTime(signUpTimeList.get(i));
        			studentIfo.setLastTime(lastTimeList.get(i));
        			studentIfo.setSubject1Hour(subject1HourList.get(i));
        			studentIfo.setSubject2Hour(subject2HourList.get(i));
        			studentIfo.setSubject3Hour(subject3HourList.get(i));
        			studentIfo.setStudentIdCard(studentIDCardList.get(i));
        			studentIfo.setPhotoURL(photoURLList.get(i));
        			studentIfo.setStateTypeName(stateTypeNameList.get(i));
        			adapter.addStudentInfoData(studentIfo);
        		}     
        	}
        }catch(Exception ex){
        	// If a parallel list is shorter, the get throws and the rows already added stay in the
        	// adapter.
        	ex.printStackTrace();
        }
    }
    
    /**
     * Makes 12 empty lists for one page. Index k matches the k-th list argument of
     * StudentsListByCaoch and the k-th field in addPageLists.
     */
    private ArrayList<ArrayList<String>> newPageLists(){
    	ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
    	for(int i=0;i<12;i++){
    		lists.add(new ArrayList<String>());
    	}
    	return lists;
    }
    
    // Order matches the list arguments of StudentsListByCaoch. Runs on the UI thread.
    @SuppressWarnings("unchecked")
    private void addPageLists(ArrayList<ArrayList<String>> lists, boolean replace){
    	// This order must stay the same as the list arguments of every StudentsListByCaoch call
    	// that fills page lists. A mismatch would put, for example, state names into the car-type
    	// column.
    	List<ArrayList<String>> fields = Arrays.asList(studentsNoList, studentNameList, CarTypeList,
    			stateTypeNameList, stateTypeNoList, signUpTimeList, lastTimeList, subject1HourList,
    			subject2HourList, subject3HourList, photoURLList, studentIDCardList);
    	for(int i=0;i<fields.size();i++){
    		// With replace=true, as for page 1, each list is emptied first. With replace=false, as
    		// for later pages, rows are appended after the ones already shown.
    		if(replace){
    			fields.get(i).clear();
    		}
    		fields.get(i).addAll(lists.get(i));
    	}
    }
    
    /**
     * Builds a new adapter from every entry now in the main lists. Both branches copy all entries:
     * exactly 10 gives indices 0 to 9, and any other size gives 0 to size-1. Callers must set the
     * new adapter on listView themselves.
     */
    public void initializeAdapter(){
    	
    	List<studentInfo> listStudent = new ArrayList<studentInfo>();
    	
    	//原始数据为10条
    	try{
	    	if(studentNameList.size() == 10){
	    		for(int i=0;i<10;i++){
	    			studentInfo studentIfo = new studentInfo();
	    			studentIfo.setStudentName(studentNameList.get(i));
	    			studentIfo.setStudentsNo(studentsNoList.get(i));
	    			studentIfo.setCarType(CarTypeList.get(i));
	    			studentIfo.setSignUpTime(signUpTimeList.get(i));
	    			studentIfo.setLastTime(lastTimeList.get(i));
	    			studentIfo.setSubject1Hour(subject1HourList.get(i));
	    			studentIfo.setSubject2Hour(subject2HourList.get(i));
	    			studentIfo.setSubject3Hour(subject3HourList.get(i));
	    			studentIfo.setStudentIdCard(studentIDCardList.get(i));
	    			studentIfo.setPhotoURL(photoURLList.get(i));
	    			studentIfo.setStateTypeName(stateTypeNameList.get(i));
	    			listStudent.add(studentIfo);
	    		}     		
	    	}else{
	    		for(int i=0;i<studentNameList.size();i++){
	    			studentInfo studentIfo = new studentInfo();
	    			studentIfo.setStudentName(studentNameList.get(i));
	    			studentIfo.setStudentsNo(studentsNoList.get(i));
	    			studentIfo.setCarType(CarTypeList.get(i));
	    			studentIfo.setSignUpTime(signUpTimeList.get(i));
	    			studentIfo.setLastTime(lastTimeList.get(i));
	    			studentIfo.setSubject1Hour(subject1HourList.get(i));
	    			studentIfo.setSubject2Hour(subject2HourList.get(i));
	    			studentIfo.setSubject3Hour(subject3HourList.get(i));
	    			studentIfo.setStudentIdCard(studentIDCardList.get(i));
	    			studentIfo.setPhotoURL(photoURLList.get(i));
	    			studentIfo.setStateTypeName(stateTypeNameList.get(i));
	    			listStudent.add(studentIfo);
	    		}     
	    	} 
    	}catch(Exception ex){
    		// If a parallel list is shorter than studentNameList, the get throws and the adapter
    		// keeps only the rows built before that index.
    		ex.printStackTrace();
    	}
    	
    	// The adapter keeps listStudent itself, and loadMoreData later appends to it through
    	// addStudentInfoData.
    	adapter = new ListViewAdapter(listStudent);
    }
    
    
    //学员列表适配器
    private class ListViewAdapter extends BaseAdapter{
    	
    	/**
    	 * Row data, changed in place by addStudentInfoData. Callers must call notifyDataSetChanged
    	 * after adding rows.
    	 */
    	private List<studentInfo> listItems;
    	
    	public ListViewAdapter(List<studentInfo> items)
    	{
    		listItems = items;
    	}

    	
    	/**
    	 * how many items are in the data set represented by this Adapter
    	 */
		@Override
		public int getCount() {
			return listItems.size();
		}

		/**
		 * Get the data item associated with the specified position in the data set
		 @param position Position of the item whose data we want within the adapter's data set. 
		 */
		@Override
		public Object getItem(int position) {
			
			return listItems.get(position);
		}

		/**
		 * Get the row id associated with the specified position in the list.
		 */
		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids change meaning when the data is replaced.
			return position;
		}
		
		/**
		 *@param  position  The position of the item within the adapter's data set of the item whose view we want. 
		 *@param convertView the old view to reuse if possible
		 *@param parent The parent that this view will eventually be attached to. 
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Reuses recycled rows. Their ViewHolder is stored in the row's tag, so findViewById
			// runs once per inflated row.
			View view = convertView;
			ViewHolder viewHolder;
			
			if(view == null)
			{
				view = getLayoutInflater().inflate(R.layout.studentslistitem_layout, null);
				
				viewHolder = new ViewHolder();
				
				// Get the text views
				viewHolder.textViewStudentNo = (TextView)view.findViewById(R.id.id_studentID);
				viewHolder.textViewStudentName = (TextView)view.findViewById(R.id.id_studentName);
				viewHolder.textViewCarType = (TextView)view.findViewById(R.id.id_carType);
				viewHolder.textViewSignUpTime = (TextView)view.findViewById(R.id.id_studentSignUpTime);
				viewHolder.textViewLastTime = (TextView)view.findViewById(R.id.id_studentLastTime);
				viewHolder.textViewSubject1 = (TextView)view.findViewById(R.id.id_studentSubject1);
				viewHolder.textViewSubject2 = (TextView)view.findViewById(R.id.id_studentSubject2);
				viewHolder.textViewSubject3 = (TextView)view.findViewById(R.id.id_studentSubject3);
				viewHolder.textViewStateType = (TextView)view.findViewById(R.id.id_stateTypeName);
				viewHolder.textViewStudentIDCard = (TextView)view.findViewById(R.id.id_studentIDCard);
				viewHolder.imgStudentPhoto = (ImageView)view.findViewById(R.id.id_studentPhoto);
				
				// 设置标签定义
				view.setTag(viewHolder);
			}
			else
			{
				// 复用
				viewHolder = (ViewHolder) view.getTag();
			}
			
			viewHolder.textViewStudentNo.setText(listItems.get(position).getStudentsNo());
			viewHolder.textViewStudentName.setText(listItems.get(position).getStudentName());
			viewHolder.textViewCarType.setText(listItems.get(position).getCarType());
			viewHolder.textViewSignUpTime.setText(listItems.get(position).getSignUpTime());
			viewHolder.textViewLastTime.setText(listItems.get(position).getLastTime());
			viewHolder.textViewSubject1.setText(listItems.get(position).getSubject1Hour());
			viewHolder.textViewSubject2.setText(listItems.get(position).getSubject2Hour());
			viewHolder.textViewSubject3.setText(listItems.get(position).getSubject3Hour());
			viewHolder.textViewStateType.setText(listItems.get(position).getStateTypeName());
			viewHolder.textViewStudentIDCard.setText(listItems.get(position).getStudentIdCard());
			// The photo view is tagged with the full photo URL. showImage finds the view on screen
			// with findViewWithTag, so getUrL must build the same string in both places.
			viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position).getPhotoURL()));
			
			//以地址最后一段作为缓存文件名读取缓存图片
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(getUrL(listItems.get(position).getPhotoURL()).replace("-", "_")
					.replace("=", "_").replace("?", "_").split("/")[getUrL(listItems.get(position).getPhotoURL()).split("/").length-1]);
			// The cache key above is the URL with '-', '=' and '?' replaced by '_', taken after
			// its last '/'. For example, a URL ending in /img?id=7&width=80 gives
			// img_id_7&width_80. On a cache miss the placeholder is shown until showImage sets the
			// downloaded bitmap.
			if (bitmap != null) {
				viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
			} else {
				viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
			}			
			
			return view;
		}
		
		public void addStudentInfoData(studentInfo studentInfo)
		{
			// Only appends; the adapter does not notify the list by itself.
			listItems.add(studentInfo);
		}
	}
    
    /**
     * Holds one row's views so that recycled rows are rebound without searching the layout again.
     */
    private class ViewHolder
    {
    	TextView textViewStudentNo;//学员编号
		TextView textViewStudentName;//学员姓名
		TextView textViewCarType;
		TextView textViewSignUpTime;
		TextView textViewLastTime;
		TextView textViewSubject1;
		TextView textViewSubject2;
		TextView textViewSubject3;
		TextView textViewStateType;
		TextView textViewStudentIDCard;
		ImageView imgStudentPhoto;
    }
    
    /**
     * One list row's values, all as strings, copied from the parallel lists by index.
     */
    private class studentInfo{
    	private String CarType;
    	private String signUpTime;
    	private String lastTime;
    	private String stateTypeName;
    	private String studentIdCard;
    	private String studentsNo;
    	private String studentName;
    	private String subject1Hour;
    	private String subject2Hour;
    	private String subject3Hour;
    	private String photoURL;
    	
		public String getStudentsNo() {
			return studentsNo;
		}
		public void setStudentsNo(String studentsNo) {
			this.studentsNo = studentsNo;
		}
		public String getStudentName() {
			return studentName;
		}
		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}
		public String getCarType() {
			return CarType;
		}
		public void setCarType(String carType) {
			CarType = carType;
		}
		public String getSignUpTime() {
			return signUpTime;
		}
		public void setSignUpTime(String signUpTime) {
			this.signUpTime = signUpTime;
		}
		public String getLastTime() {
			return lastTime;
		}
		public void setLastTime(String lastTime) {
			this.lastTime = lastTime;
		}
		public String getSubject1Hour() {
			return subject1Hour;
		}
		public void setSubject1Hour(String subject1Hour) {
			this.subject1Hour = subject1Hour;
		}
		public String getSubject2Hour() {
			return subject2Hour;
		}
		public void setSubject2Hour(String subject2Hour) {
			this.subject2Hour = subject2Hour;
		}
		public String getSubject3Hour() {
			return subject3Hour;
		}
		public void setSubject3Hour(String subject3Hour) {
			this.subject3Hour = subject3Hour;
		}
		public String getStateTypeName() {
			return stateTypeName;
		}
		public void setStateTypeName(String stateTypeName) {
			this.stateTypeName = stateTypeName;
		}
		public String getStudentIdCard() {
			return studentIdCard;
		}
		public void setStudentIdCard(String studentIdCard) {
			this.studentIdCard = studentIdCard;
		}
		public String getPhotoURL() {
			return photoURL;
		}
		public void setPhotoURL(String photoURL) {
			this.photoURL = photoURL;
		}
    }

    //重载滑动停止监听
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	
    	// A short last page means there are no more rows to ask for, so the footer is removed on
    	// any scroll-state change.
    	if(itemCount < 10){
    		//设置最后一个Item的显示或者隐藏
    		listView.removeFooterView(loadMoreView);
    	}
    	
		// SCROLL_STATE_IDLE is the listener interface's constant. Photos load only when scrolling
		// stops, and downloads already queued are cancelled while it moves, so fast flings do not
		// start a download for each row they pass.
		if (scrollState == this.SCROLL_STATE_IDLE) {
			//SCROLL_STATE_IDLE：当前屏幕停在滚动状态。这是一种稳定状态。
			showImage(mFirstVisibleItem, mVisibleItemCount);//显示图像
		} else {
			//如果是正在滚动，则不去加载图片
			cancelTask();
		}
	}
    
    //搜索学员对话框
    private class char_inputClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Uses the filter the find button last set. The spinner is read here only if find was
			// never pressed, so a later spinner change is ignored until find is pressed again.
			if(Statues == null){
				Statues = (String) spinnerState.getSelectedItem();
			}
			
			if("全部".equals(Statues)){
				Statues = "";
			}
			
			System.out.println("Statues:"+Statues);
			
			// Dates are recomputed from the shown month, so the search uses the month on screen
			// even if find was not pressed after changing it.
			strStartDate = strMonth + "-01";
			strEndDate = new DateManager().getBeforeSomeMonthEnd(monthIndex);
										
			//新建dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(TeacherStudentsList.this);
			LinearLayout liner = new LinearLayout(TeacherStudentsList.this);
			liner.setOrientation(LinearLayout.VERTICAL);
			
			// Declared final so the positive-button listener below can read the typed text.
			final EditText editstudentNameList;

			{
				LinearLayout linerName = new LinearLayout(TeacherStudentsList.this);
				linerName.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView textViewName = new TextView(TeacherStudentsList.this);
				textViewName.setText("学员姓名:");
				textViewName.setTextColor(Color.WHITE);
				textViewName.setTextSize(20);
				
				editstudentNameList = new EditText(TeacherStudentsList.this);
				
				linerName.addView(textViewName, new LinearLayout.LayoutParams(				
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			
				linerName.addView(editstudentNameList, new LinearLayout.LayoutParams(				
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				
				liner.addView(linerName, new LinearLayout.LayoutParams(				
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			}
									
			builder.setTitle("搜索学员");
	        builder.setView(liner);
	        builder.setPositiveButton("搜索", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				//获取输入的学员姓名和编号
			    studentNo = editstudentNameList.getText().toString();
			    
				if(ConfigClass.isWifiOrGprsConnect){
					//设置进度条
					myDialog = new ProgressDialog(TeacherStudentsList.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					
					//启动查找学员的线程
					findCancelled = false;
					new ProgressThreadStudentList().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
								
					//创建取消事件监听器
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
							findCancelled = true;
							try{
								Message msg = handlerStudent.obtainMessage();
								Bundle b = new Bundle();
								b.putInt("state", STATE_CANCEL);//取消操作
					   			msg.setData(b);
					   			handlerStudent.sendMessage(msg);
					   			handlerStudent = null;
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					});
							
					try{
						//开启进度条
						myDialog.show();
					}catch(Exception ex){
			        	ex.printStackTrace();
					}
				}else{
					Toast.makeText(TeacherStudentsList.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}				
			}        	
	        });

	        // The negative button has no listener, so it only closes the dialog.
	        builder.setNegativeButton("取消",null);
	        builder.create().show();           
		}
	}
     
    /**
     * Loads page 1 for the find button. The worker only fills its own fresh lists, and
     * handlerStudentList1 moves them into the shown lists on the UI thread.
     */
    private class ProgressThreadLoadStudent extends Thread{
    	public void run(){
    		
    		try
    		{
    			// Publishes the handler so that the cancel listener can send its STATE_CANCEL
    			// message through it.
    			handlerStudentList = handlerStudentList1;
    			
        		//进行访问  服务器获取学员列表的方法
				// Page 1 goes into fresh lists, which replace the shown lists on the UI thread, so
				// old rows do not stay ahead of the new ones.
				final ArrayList<ArrayList<String>> lists = newPageLists();
				
				//传入页数获取列表
				itemCount = interfaceClass.StudentsListByCaoch(1, strStartDate, strEndDate,"",Statues,
						lists.get(0), lists.get(1), lists.get(2),
						lists.get(3), lists.get(4), lists.get(5),
						lists.get(6), lists.get(7), lists.get(8),
						lists.get(9), lists.get(10), lists.get(11));
				
				if(interfaceClass.isError)
				{
					//建立消息，发回处理结果，将处理结果放入消息中，供handler回调函数使用
					Message msg = handlerStudentList1.obtainMessage(0, lists);
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
		   			msg.setData(b);
		   			handlerStudentList1.sendMessage(msg);
					
					myDialog.dismiss(); //关闭进度条
				}
				else
				{
					//建立消息，发回处理结果
					Message msg = handlerStudentList1.obtainMessage(0, lists);
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);//正确结束
		   			msg.setData(b);
		   			handlerStudentList1.sendMessage(msg);
					myDialog.dismiss(); //关闭进度条
				}
    		}
    		catch(Exception e)
    		{
    			try{
    			//建立消息，发回处理结果
    	    	Message msg = handlerStudentList1.obtainMessage();
    	    	Bundle b = new Bundle();
    	   			b.putInt("state", STATE_ERROR);//出错结束
    	   			msg.setData(b);
    	   			handlerStudentList1.sendMessage(msg);
    	   		
    	   			myDialog.dismiss();//关闭进度条
    			}catch(Exception ex){
    				
    			}
    		}
    	}
    }
    
    /**
     * Runs the search for the dialog's typed text. It fills the "2" lists in place, and
     * handlerStudent1 reads them only after FINISH arrives.
     */
    private class ProgressThreadStudentList extends Thread{
    	public void run(){
    		
    		try
    		{
    			handlerStudent = handlerStudent1;
    			
        		//进行访问  服务器获取学员列表的方法     		
				//首先将服务器返回的集合清空
				studentsNoList2.clear();
				studentNameList2.clear();
				CarTypeList2.clear();
				signUpTimeList2.clear();
				lastTimeList2.clear();
				subject1HourList2.clear();
				subject2HourList2.clear();
				subject3HourList2.clear();
				photoURLList2.clear();
				stateTypeNameList2.clear();
				stateTypeNoList2.clear();
				studentIDCardList2.clear();
				
				//传入页数获取列表
				ListPageCount = interfaceClass.StudentsListByCaoch(1, strStartDate, strEndDate,studentNo,Statues,
						studentsNoList2, studentNameList2, CarTypeList2, 
						stateTypeNameList2,stateTypeNoList2,signUpTimeList2, 
						lastTimeList2, subject1HourList2, subject2HourList2, 
						subject3HourList2,photoURLList2,studentIDCardList2);
				
				if(interfaceClass.isError)
				{
					//建立消息，发回处理结果
					Message msg = handlerStudent1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
		   			msg.setData(b);
		   			// This goes through the handlerStudent field. After a cancel that field is
		   			// null, the call throws, and the catch below sends STATE_ERROR through
		   			// handlerStudent1 instead.
		   			handlerStudent.sendMessage(msg);
					
					myDialog.dismiss(); //关闭进度条
				}
				else
				{
					//建立消息，发回处理结果
					Message msg = handlerStudent1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);//正确结束
		   			msg.setData(b);
		   			handlerStudent1.sendMessage(msg);
					myDialog.dismiss(); //关闭进度条
				}
    		}
    		catch(Exception e)
    		{
    			try{
    			//建立消息，发回处理结果
    	    	Message msg = handlerStudent1.obtainMessage();
    	    	Bundle b = new Bundle();
    	   			b.putInt("state", STATE_ERROR);//出错结束
    	   			msg.setData(b);
    	   			handlerStudent1.sendMessage(msg);
    	   		
    	   			myDialog.dismiss();//关闭进度条
    			}catch(Exception ex){
    				
    			}
    		}
    	}
    }
    
    /**
     * Loads the tapped student's training records and the hours required for that student's car
     * type. It reads only tappedStudent, not the shared lists.
     */
    private class ProgressThreadLoadStudents extends Thread{
    	public void run(){
    		
    		try
    		{
    			// Publishes the handler so that the row-tap cancel listener can reach it.
    			handlerLoadStudents = handlerLoadStudents1;
    			
        		//访问服务器获取学员训练记录
    			//清除原有的集合
    			upTimeList.clear();
    			downTimeList.clear();
    			carNOList.clear();
    			teacherNameList.clear();
    			studentName2List.clear();
    			distanceList.clear();
    			trainningTimeList.clear();
    			trainningSubjectList.clear();
    			trainningCarIDList.clear();
    			
    			//加载学员训练记录
    			interfaceClass.initTrainingRecordWhenClickStudentsList(tappedStudent.getString("studentName"), tappedStudent.getString("studentNo"),
    					 tappedStudent.getString("studentIDCard"), upTimeList, downTimeList, carNOList, teacherNameList, 
    					 studentName2List, distanceList, trainningTimeList, trainningSubjectList, trainningCarIDList);
    			
    			//获取该车型各科目应完成的学时
    			String strHours = interfaceClass.getSubjectHours(tappedStudent.getString("CarType"));
    			
    			// strHours is expected as three comma-separated values for subjects one to three.
    			// An empty string keeps the previous values in MemberInfoValues, and fewer than
    			// three parts throws, which the catch reports as STATE_ERROR.
    			if(!"".equals(strHours)){
    				MemberInfoValues.shouldSubject1Do = strHours.split(",")[0];
					MemberInfoValues.shouldSubject2Do = strHours.split(",")[1];
					MemberInfoValues.shouldSubject3Do = strHours.split(",")[2];
    			}
    			//建立消息，发回处理结果
				Message msg = handlerLoadStudents1.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_FINISH);//正确结束
	   			msg.setData(b);
	   			handlerLoadStudents1.sendMessage(msg);
				myDialog.dismiss(); //关闭进度条
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    			try{
    			//建立消息，发回处理结果
    	    	Message msg = handlerLoadStudents1.obtainMessage();
    	    	Bundle b = new Bundle();
    	   			b.putInt("state", STATE_ERROR);//出错结束
    	   			msg.setData(b);
    	   			handlerLoadStudents1.sendMessage(msg);
    	   		
    	   			myDialog.dismiss();//关闭进度条
    			}catch(Exception ex){
    				// Prints the outer exception e, not ex.
    				e.printStackTrace();
    			}
    		}
    	}
    }
        
    	//程序暂停前，存储变量
    	@Override
    	protected void onSaveInstanceState(Bundle outState) {
    		// Stores the shared values from SaveAndReadAllPublicData into the outgoing state. The
    		// student lists here are not saved.
    		SaveAndReadAllPublicData saveAllPublicData = new SaveAndReadAllPublicData();
    		saveAllPublicData.saveData(outState);
    		super.onSaveInstanceState(outState);
    	}

    	@Override
    	protected void onRestoreInstanceState(Bundle savedInstanceState) {
    		super.onRestoreInstanceState(savedInstanceState);
    		SaveAndReadAllPublicData saveAllPublicData = new SaveAndReadAllPublicData();
  			// Reads the shared values back after the platform restores the views.
  			saveAllPublicData.readData(savedInstanceState);
    	}
    	
    	@Override
    	public void onScroll(AbsListView view, int firstVisibleItem,
    			int visibleItemCount, int totalItemCount) {
    		// Only records the range. Photos load when scrolling stops, apart from the single
    		// first-entry call below.
    		mFirstVisibleItem = firstVisibleItem;
    		mVisibleItemCount = visibleItemCount;
    		//第一次进入且列表已有可见项时，手工进行一次显示图片的操作
    		if (isFirstEnter && visibleItemCount > 0) {
    			showImage(mFirstVisibleItem, mVisibleItemCount);
    			isFirstEnter = false;
    		}
    	}
    	
    	/**
    	 * Decodes only the placeholder drawable's bounds (inJustDecodeBounds), so no bitmap is
    	 * allocated, and appends its pixel size. Example: an 80x100 placeholder gives
    	 * studentPhotoUrl + address + "&width=80&height=100". The result serves as both the
    	 * download URL and the view tag.
    	 */
    	private String getUrL(String imageAddress){
    		BitmapFactory.Options opts = new BitmapFactory.Options();
    		opts.inJustDecodeBounds = true;
    		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto, opts);
    		opts.inSampleSize = 1;
    		opts.inJustDecodeBounds = false;
    		
    		int width = opts.outWidth;
    		int height = opts.outHeight;
    		
    		return ConfigClass.studentPhotoUrl + imageAddress + "&width="+width+"&height="+height;
    	}
    	
    	@SuppressWarnings("unused")
    	private void showImage(int firstVisibleItem, int visibleItemCount) {
    		String mImageUrl;
    		Bitmap mImageBitmap = null;
    		// The upper bound drops footer rows from listView.getCount(), so photoURLList is
    		// indexed only for data rows. Example: first 5, visible 8, 21 rows including 1 footer
    		// gives i from 5 to 12.
    		for (int i = firstVisibleItem; i < Math.min(firstVisibleItem
    				+ visibleItemCount, listView.getCount() - listView.getFooterViewsCount()); i++) {
    			mImageUrl = getUrL(photoURLList.get(i));
    			// Finds the row's photo view through the tag that getView set to the same URL.
    			final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
    			// Returns the bitmap at once when ImageDownLoader already has it, or null. The
    			// listener sets the bitmap on the same view when a download finishes later.
    			mImageBitmap = mImageDownLoader.downloadImage(mImageUrl,
    					new ImageDownLoader.onImageLoaderListener() {
    						@Override
    						public void onImageLoader(Bitmap bitmap, String url) {
    							if (mImageView != null && bitmap != null) {
    								mImageView.setImageBitmap(bitmap);
    							}
    						}
    					});
    			// A null result shows the placeholder until the download's listener replaces it.
    			if (mImageBitmap != null) {
    				mImageView.setImageBitmap(mImageBitmap);
    			} else {
    				mImageView.setImageResource(R.drawable.studentphoto);
    			}
    		}
    	}
    	
    	public void cancelTask() {
    		// Called while the list scrolls, so only the rows where scrolling stops get their
    		// photos.
    		mImageDownLoader.cancelTask();
    	}  	

        //友盟统计模块
        @Override
        public void onResume() {
            super.onResume();
            // Session tracking for the analytics library, paired with onPause.
            MobclickAgent.onResume(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
            // Records a fixed analytics event each time this screen pauses.
            MobclickAgent.onEvent(getApplication(), "JLMYXY");
        }

}
