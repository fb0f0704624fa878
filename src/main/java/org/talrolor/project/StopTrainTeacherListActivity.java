/*
 * Shows a school's coach training-stop records in a paged list and lets the user search them by
 * coach number. onCreate takes five parallel string lists and a count from the launching intent,
 * builds a ListViewAdapter of teacherInfo rows, and adds a load-more footer when the count is 10
 * or more. The footer button fetches the next page into the same lists on a worker thread, and
 * loadMoreData then copies up to 10 new rows into the adapter on the main thread. A search runs
 * ProgressThreadLoadStopFindTeacher, which fills a second set of lists and signals
 * handlerSchoolStopTeacherFindList1, which opens StopTrainTeacherFindActivity with them.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * Implements OnScrollListener so that onScrollStateChanged can drop the footer once a fetch
 * reports fewer than 10 rows.
 */
public class StopTrainTeacherListActivity extends Activity implements AbsListView.OnScrollListener{
	
	/**这是查看历史历史停训信息查询到的教练和家长停训信息界面，这是教练停训信息界面**/
	
	private String schoolNo;//教练所在驾校编号
	/**
	 * The five lists are parallel: index i in each describes the same record, so they must stay
	 * equal in length and be filled in the same order.
	 */
	private ArrayList<String> teacherName=new ArrayList<String>();//驾校内教练姓名
	private ArrayList<String> teacherNo=new ArrayList<String>();//驾校内教练编号
	private ArrayList<String> startTimeList=new ArrayList<String>();//驾校内教练停训开始时间
	private ArrayList<String> endTimeList=new ArrayList<String>();//驾校内教练停训结束时间
	private ArrayList<String> teacherSchoolNameList=new ArrayList<String>();//教练停训驾校名称列表
	/**
	 * Second set of parallel lists, filled only by a search and handed to the result screen, so a
	 * search never disturbs the rows already shown.
	 */
	private ArrayList<String> teacherName2=new ArrayList<String>();//搜索的驾校内教练姓名
	private ArrayList<String> teacherNo2=new ArrayList<String>();//搜索的驾校内教练编号
	private ArrayList<String> startTimeList2=new ArrayList<String>();//搜索的驾校内教练停训开始时间
	private ArrayList<String> endTimeList2=new ArrayList<String>();//搜索的驾校内教练停训结束时间
	private ArrayList<String> teacherSchoolNameList2=new ArrayList<String>();//搜索教练停训驾校名称列表
	/**
	 * Row count of the last page fetched, not the total. A value of 10 or more keeps the footer;
	 * below 10, the next scroll removes it.
	 */
	private int ListPageCount=0;//教练停训信息的数据个数
	private int findListPageCount=0;//搜索到的教练停训信息的数据个数
	private ListView listView;
	private ListViewAdapter adapter;
	private View loadMoreView;//底部自定义的view
	private Button loadMoreButton;//自定义view的按钮事件
	private Button teacherFindButton;//教练搜索按钮
	private Handler handlerTeacherList,handlerLoadTeacherDate;
	/**
	 * Number of the last page loaded. Load more increments it before fetching, so the first click
	 * asks for page 2.
	 */
	private int pageInt=1;//页数，从第一页开始
	private int position2;//点击item的位置值
	/**
	 * Created on the main thread, so runnables posted to it run on the main thread. This covers
	 * the delayed load and the worker's result.
	 */
	private Handler handler=new Handler(); //安卓自带的延时
	/**
	 * Shared between the search click handler, which creates and shows it, and the search thread,
	 * which dismisses it.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Read by the search thread and set from the dialog just before that thread starts.
	 */
	private String teacherFindNo="";//输入的教练编号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stoptrainteacher_layout);
		// Connectivity is checked only here. The search, load-more and item-click handlers test
		// the global flag set here rather than the network itself.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netinfo = cm.getActiveNetworkInfo();
	    if(netinfo != null  && netinfo.isConnected()) {
	    	ConfigClass.isWifiOrGprsConnect=true;
	    }else {
	    	Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
	    	ConfigClass.isWifiOrGprsConnect=false;
	    }
		  this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 锁定屏幕始终竖屏
		  
		  /**设置标题和返回按钮**/
		  TextView textBanben=(TextView)findViewById(R.id.id_banben1);
		  textBanben.setText(ConfigClass.CITYNAME);
		  ImageView imageBack=(ImageView)findViewById(R.id.id_back);
		  imageBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				StopTrainTeacherListActivity.this.finish();
			}});
		  
		  /**获取上个界面传过来的数据**/
		    Bundle bundle = this.getIntent().getExtras();
		    schoolNo = bundle.getString("schoolNo");
			teacherName = bundle.getStringArrayList("teachersNameList");
			teacherNo = bundle.getStringArrayList("teachersNoList");
			startTimeList = bundle.getStringArrayList("startTimeList");
			endTimeList = bundle.getStringArrayList("endTimeList");
			teacherSchoolNameList = bundle.getStringArrayList("teacherSchoolNameList");
			ListPageCount = bundle.getInt("ListPageCount");
			
			/**教练搜索按钮**/
			teacherFindButton=(Button)findViewById(R.id.id_teacherFind);
			teacherFindButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					/**创建线性布局管理器，用来管理按钮等**/
					LinearLayout linerName=new LinearLayout(StopTrainTeacherListActivity.this);
					linerName.setOrientation(LinearLayout.HORIZONTAL);
					TextView textViewName=new TextView(StopTrainTeacherListActivity.this);
					textViewName.setText("教练编号：");
					textViewName.setTextColor(Color.WHITE);
					textViewName.setTextSize(20);
					final EditText editTeacherName=new EditText(StopTrainTeacherListActivity.this);
					linerName.addView(textViewName,new LinearLayout.LayoutParams
				 			(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					linerName.addView(editTeacherName,new LinearLayout.LayoutParams
				 			(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));	
					AlertDialog.Builder build = new AlertDialog.Builder(StopTrainTeacherListActivity.this);
					build.setTitle("搜索教练");
					build.setView(linerName);
					build.setPositiveButton("搜索", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The typed text is taken as is, with no trimming or checks.
							teacherFindNo=editTeacherName.getText().toString();
							/**获取教练信息**/
							if(ConfigClass.isWifiOrGprsConnect){//判断网络是否连接
								myDialog = new ProgressDialog(StopTrainTeacherListActivity.this);	
						  	    myDialog.setMessage("加载中，请稍候....");
						  	    myDialog.setTitle("请稍候");	
						  	    // The thread starts before the dialog is shown. It dismisses the
						  	    // dialog when the fetch ends, on both success and failure.
						  	    ProgressThreadLoadStopFindTeacher progressThread = new ProgressThreadLoadStopFindTeacher();	
						  	    progressThread.start();	
						  	    myDialog.setCancelable(true);
						  	    myDialog.setCanceledOnTouchOutside(false);
						  	  myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
									@Override
									public void onCancel(DialogInterface arg0) {
										try{
											// Sends state 0, which matches neither ERROR nor
											// FINISH, so the handler does nothing with it. The
											// field is then set to null, so a later send from the
											// worker throws inside its try blocks and no result
											// screen opens.
											Message msg = handlerSchoolStopTeacherFindList.obtainMessage();
											Bundle b = new Bundle();// 存放数据
											b.putInt("state",Cancel);
											msg.setData(b);
											handlerSchoolStopTeacherFindList.sendMessage(msg);
											handlerSchoolStopTeacherFindList=null;
						       			 }catch(Exception e)
						       			 {
						       				e.printStackTrace();
						       			 }					
									}				  	    	  
								  });
								try{
									myDialog.show();
								}catch(Exception e){
									e.printStackTrace();
								}
							}else{
								Toast.makeText(StopTrainTeacherListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
							}
						}});
					// A null listener lets the negative button just close the dialog.
					build.setNegativeButton("取消",null);
					build.create().show();
				}});
			
		    /**加载更多按钮**/
			loadMoreView=getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
			loadMoreButton=(Button)loadMoreView.findViewById(R.id.id_StudentButton);

			loadMoreButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					/**加载更多按钮事件**/
					if(ConfigClass.isWifiOrGprsConnect){//判断网络是否连接
						loadMoreButton.setText("正在加载中...");
						// Off until this page is in, so two loads never fill the lists at once.
						loadMoreButton.setEnabled(false);
						// The runnable runs on the main thread after 2000 ms and starts the fetch on
						// a worker thread. The list refresh runs back on the main thread, and the
						// button keeps its loading text until both finish.
						handler.postDelayed(new Runnable(){//匿名类

							@Override
							public void run() {
								//加载数据
								pageInt++;
								// Copied to a final local so the worker thread uses this page
								// number even if pageInt changes afterwards.
								final int page=pageInt;
								new Thread(){
									@Override
									public void run() {
										// Runs off the main thread. The shared lists are passed in
										// for the call to fill, and the returned count becomes
										// ListPageCount.
										final int count=interfaceClass.GetStopTrainTeacherList(page,"",teacherSchoolNameList,teacherName,
												teacherNo,startTimeList,endTimeList);
										handler.post(new Runnable(){
											@Override
											public void run() {
												// Setting ListPageCount here lets
												// onScrollStateChanged remove the footer on the next
												// scroll when this page held fewer than 10 rows.
												ListPageCount=count;
												loadMoreData();//加载更多数据
												adapter.notifyDataSetChanged();//更新
												loadMoreButton.setText("查看更多...");
												loadMoreButton.setEnabled(true);
											}});
									}}.start();
							}}, 2000);//此处设置延迟加载的时间
					}else{
						Toast.makeText(StopTrainTeacherListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}});
		
			listView=(ListView)findViewById(R.id.id_listViewTeachers);
			// The footer is added only when the first page is full; a page under 10 rows is taken
			// as the last.
			if(ListPageCount>=10){//如果大于十条数据
				listView.addFooterView(loadMoreView);
			}

			initializeAdapter();//初始化listview
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);
			//设置item的点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            // Only records the position and warns when offline; no screen opens on tap.
	            public void onItemClick(AdapterView<?> parent, View view, int position,long id){
	                position2 = position;
	        		if(!ConfigClass.isWifiOrGprsConnect){//判断网络是否连接
	        			Toast.makeText(StopTrainTeacherListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
	        		}
	            }
	        });
	}
	
	/**下拉加载：特地为加载更多而写的方法**/
	private void loadMoreData(){
		// The adapter's row count marks how far the lists have been copied, and rows from there on
		// are added, at most 10 per call. Example: with 10 shown and 25 in the lists, indices 10
		// to 19 are copied. On the next call 20+10 is not below 25, so indices 20 to 24 are
		// copied.
		int count=adapter.getCount();
		// When count+10 equals the size, the else branch runs and copies the same 10 rows.
		if(count+10<teacherNo.size()){
			for(int i=count;i<count+10;i++){
				teacherInfo teacherinfo=new teacherInfo();
				teacherinfo.setStartTime(startTimeList.get(i));
				teacherinfo.setEndTime(endTimeList.get(i));
				teacherinfo.setTeacherName(teacherName.get(i));
				teacherinfo.setTeacherNo(teacherNo.get(i));
				teacherinfo.setSchoolName(teacherSchoolNameList.get(i));
				adapter.addTeacherInfoData(teacherinfo);
			}
		}else{
			for(int i=count;i<teacherNo.size();i++){
				teacherInfo teacherinfo=new teacherInfo();
				teacherinfo.setStartTime(startTimeList.get(i));
				teacherinfo.setEndTime(endTimeList.get(i));
				teacherinfo.setTeacherName(teacherName.get(i));
				teacherinfo.setTeacherNo(teacherNo.get(i));
				teacherinfo.setSchoolName(teacherSchoolNameList.get(i));
				adapter.addTeacherInfoData(teacherinfo);
			}
		}
	}
	
	 public void initializeAdapter(){
		    List<teacherInfo> listTeacher = new ArrayList<teacherInfo>();
			    // Either branch builds one teacherInfo per index from 0 up to the size of
			    // teacherNo. Every other list must be at least that long, or get throws
			    // IndexOutOfBoundsException.
			    if(teacherNo.size()==10){
			    	for(int i=0; i<10; i++){
					   teacherInfo teacherinfo=new teacherInfo();
					   teacherinfo.setStartTime(startTimeList.get(i));
					   teacherinfo.setEndTime(endTimeList.get(i));
					   teacherinfo.setTeacherName(teacherName.get(i));
					   teacherinfo.setTeacherNo(teacherNo.get(i));
					   teacherinfo.setSchoolName(teacherSchoolNameList.get(i));
					   listTeacher.add(teacherinfo);
			    	}
			    }else{
			    	for(int i=0; i<teacherNo.size(); i++){
			    		teacherInfo teacherinfo=new teacherInfo();
						   teacherinfo.setStartTime(startTimeList.get(i));
						   teacherinfo.setEndTime(endTimeList.get(i));
						   teacherinfo.setTeacherName(teacherName.get(i));
						   teacherinfo.setTeacherNo(teacherNo.get(i));
						   teacherinfo.setSchoolName(teacherSchoolNameList.get(i));
						   listTeacher.add(teacherinfo);
			    	}
			    }
	        // The adapter keeps this list itself, so later addTeacherInfoData calls grow it and
	        // notifyDataSetChanged shows the new rows.
	        adapter = new ListViewAdapter(listTeacher);
	    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleListPageCount, int totalListPageCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change. Once ListPageCount is under 10 the footer comes off,
		// and nothing in this class adds it back.
		if(ListPageCount<10){
			listView.removeFooterView(loadMoreView);
		}
	}
	
	/**保存Activity运行数据**/
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys as the intent extras, so onRestoreInstanceState can read them back
		// the way onCreate reads the intent.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("teachersNameList", teacherName);
		outState.putStringArrayList("teachersNoList", teacherNo);
		outState.putStringArrayList("startTimeList", startTimeList);
		outState.putStringArrayList("endTimeList", endTimeList);
		outState.putStringArrayList("teacherSchoolNameList", teacherSchoolNameList);
		outState.putString("schoolNo", schoolNo);
		outState.putInt("ListPageCount", ListPageCount);
		outState.putInt("pageInt", pageInt);
		super.onSaveInstanceState(outState);
	}
	
	  /**
	   * Android calls this after onCreate, so the adapter has already been built from the intent
	   * extras. The restored lists and pageInt serve later load-more calls and saves.
	   */
	  protected void onRestoreInstanceState(Bundle savedInstanceState){
	    	super.onRestoreInstanceState(savedInstanceState);
		    new SaveAndReadAllPublicData().readData(savedInstanceState);
	    	schoolNo=savedInstanceState.getString("schoolNo");
			teacherName=savedInstanceState.getStringArrayList("teachersNameList");
			teacherNo=savedInstanceState.getStringArrayList("teachersNoList");	   	
			startTimeList = savedInstanceState.getStringArrayList("startTimeList");
			endTimeList = savedInstanceState.getStringArrayList("endTimeList");
			teacherSchoolNameList = savedInstanceState.getStringArrayList("teacherSchoolNameList");
			ListPageCount=savedInstanceState.getInt("ListPageCount");//读取数据的个数	
			// The default keeps the current pageInt when the key is absent.
			pageInt=savedInstanceState.getInt("pageInt", pageInt);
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
		// Logs one analytics event with this key on every pause.
		MobclickAgent.onEvent(getApplication(), "TXJL");
	}
	
	/**刷新和定义listview的适配器**/
	private class ListViewAdapter extends BaseAdapter{
	       /**
	        * Holds the list passed to the constructor, not a copy, so rows added through
	        * addTeacherInfoData go into that same list.
	        */
	       private List<teacherInfo> listItems;
	       public ListViewAdapter(List<teacherInfo> items) {
	            this.listItems = items;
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
	       public View getView(int position, View convertView, ViewGroup parent) {
	            // Row views are reused. Every label and value is set on each call, so a reused
	            // view never keeps an earlier record's text.
	            if(convertView==null){
	                 convertView = getLayoutInflater().inflate(R.layout.listitem1state_layout, null);
	            }
	            TextView textView1=(TextView)convertView.findViewById(R.id.id_listViewItem1Name);//编号
	            textView1.setText("编号：");
	            TextView textView1Value=(TextView)convertView.findViewById(R.id.id_listViewItem1Value);
	            textView1Value.setText(listItems.get(position).getTeacherNo());
	            
	            TextView textView2=(TextView)convertView.findViewById(R.id.id_listViewItem2Name);//开始时间
	            textView2.setText("开始时间：");
	            TextView textView2Value=(TextView)convertView.findViewById(R.id.id_listViewItem2Value);
	            textView2Value.setText(listItems.get(position).getStartTime());
	            
	            TextView textView3=(TextView)convertView.findViewById(R.id.id_listViewItem3Name);//姓名
	            textView3.setText("姓名：");
	            TextView textView3Value=(TextView)convertView.findViewById(R.id.id_listViewItem3Value);
	            textView3Value.setText(listItems.get(position).getTeacherName());
	            
	            TextView textView4=(TextView)convertView.findViewById(R.id.id_listViewItem4Name);//驾校
	            textView4.setText("驾校：");
	            TextView textView4Value=(TextView)convertView.findViewById(R.id.id_listViewItem4Value);
	            textView4Value.setText(listItems.get(position).getSchoolName());
	            
	            TextView textView5=(TextView)convertView.findViewById(R.id.id_listViewitem1StateName);//结束时间
	            textView5.setText("结束时间：");
	            TextView textView5StateValue=(TextView)convertView.findViewById(R.id.id_listViewItem1StateValue);
	            textView5StateValue.setText(listItems.get(position).getEndTime());
	  
	            return convertView;
	       }
	       public void addTeacherInfoData(teacherInfo teacherinfo){
	           listItems.add(teacherinfo);
	       }      
	}
	
	/**这是listView的内容设置**/
	private class teacherInfo{
		   private String teacherName;//教练姓名
		   private String teacherNo;//教练编号
		   private String startTime;//停训开始时间
		   private String endTime;//停训结束时间
		   private String schoolName;//驾校名称
		   /**
		    * schoolName is left null here. Every row built in this class sets it right afterwards.
		    */
		   public teacherInfo(){//在这个构造方法里为属性实例化
			   teacherName = "";
			   teacherNo = "";
			   startTime = "";
			   endTime = "";
		   }
		   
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
	
	/**引入搜索线程：实现加载数据**/
	private Handler handlerSchoolStopTeacherFindList;
	/**
	 * 0 marks a cancel. It differs from ERROR and FINISH, so the handler takes neither path for
	 * it.
	 */
	private int Cancel = 0;
	private class ProgressThreadLoadStopFindTeacher extends Thread {    
	       @Override 
	       public void run() {
	    	   try{
	    		   // Sets the field that the cancel listener sends to and then clears. The second
	    		   // set of lists is emptied first so results from an earlier search do not
	    		   // remain.
	    		   handlerSchoolStopTeacherFindList=handlerSchoolStopTeacherFindList1;
	    		   teacherName2.clear();
	    		   teacherNo2.clear();
	    		   startTimeList2.clear();
	    		   endTimeList2.clear();
	    		   teacherSchoolNameList2.clear();
	    		   // A search always asks for page 1, filtered by the typed number. Its count is
	    		   // kept apart from the ListPageCount used by list paging and footer removal.
	    		   findListPageCount=interfaceClass.GetStopTrainTeacherList(1,teacherFindNo,teacherSchoolNameList2,teacherName2,
						teacherNo2,startTimeList2,endTimeList2);

	    		   // isError is a shared flag on interfaceClass, read after the call to choose
	    		   // between ERROR and FINISH.
	    		   if (interfaceClass.isError ==true) {
		   				   Message msg = handlerSchoolStopTeacherFindList.obtainMessage();
				      	   Bundle b = new Bundle();// 存放数据
				      	   b.putInt("state", ERROR);
				      	   msg.setData(b);
				      	   handlerSchoolStopTeacherFindList.sendMessage(msg);
				      	   myDialog.dismiss();    //结束对话框
		   			}else{
		   				    Message msg = handlerSchoolStopTeacherFindList.obtainMessage();
					      	Bundle b = new Bundle();// 存放数据
					      	b.putInt("state", FINISH);
					      	msg.setData(b);
					      	handlerSchoolStopTeacherFindList.sendMessage(msg);	
					      	myDialog.dismiss();    //结束对话框
		   			}
	    	   }catch(Exception e){
	    		   // If the fetch throws, ERROR is sent instead. If a cancel has cleared the
	    		   // handler field, this send throws too and is swallowed.
	    		   try{
		    		   Message msg = handlerSchoolStopTeacherFindList.obtainMessage();
		    		   Bundle b=new Bundle();
		    		   b.putInt("state", ERROR);
		    		   msg.setData(b);
		    		   handlerSchoolStopTeacherFindList.sendMessage(msg);
		         	   myDialog.dismiss();}catch(Exception ee){}
	    	   }
	       }
	}
	
	private final int ERROR = -1;
	private final int FINISH = 1;	
	/**搜索结果的handler：跳转到搜索结果界面**/
	private Handler handlerSchoolStopTeacherFindList1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");// 获取msg中包含的信息；
			
			if (state == ERROR) {// 获取数据出错
				// The toast text is read from interfaceClass.errorMessage.
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==FINISH){//网络连接，数据获取正确
				Intent intent = new Intent(StopTrainTeacherListActivity.this,
						StopTrainTeacherFindActivity.class);
				// With CLEAR_TOP, if the result screen is already in the task, the activities
				// above it are closed and it is brought forward instead of being stacked again.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("teacherSchoolNameList", teacherSchoolNameList2);
				bundle.putStringArrayList("teachersNoList", teacherNo2);
				bundle.putStringArrayList("teachersNameList", teacherName2);
				bundle.putStringArrayList("startTimeList", startTimeList2);
				bundle.putStringArrayList("endTimeList", endTimeList2);
				bundle.putString("schoolNo", schoolNo);
				// The search's own count is sent under the same key, so the result screen reads it
				// the way this screen reads its first page.
				bundle.putInt("ListPageCount", findListPageCount);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
}
