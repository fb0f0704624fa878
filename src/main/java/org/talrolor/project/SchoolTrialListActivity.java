/*
 * Shows a paged list of students from parallel string lists passed in by the launching Intent or
 * restored from saved state, and lets the user page further, search by name, or open one student.
 * onCreate reads the lists, wraps each row in a TransportTrialInfo through initializeAdapter, and
 * wires the footer button, which fetches the next page with interfaceClass.GetTrailList into the
 * same lists and then appends rows through loadMoreData. A search or an item tap starts a worker
 * thread behind a cancelable ProgressDialog. The thread fills a second set of lists and posts a
 * "state" message to a main-thread Handler, which opens the next activity unless the matching
 * cancel flag was set. Scroll callbacks load photos for the visible rows when scrolling stops and
 * cancel downloads while the list moves.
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
import android.util.Log;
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
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;
import org.talrolor.loadimage.inback.ImageLoader;

/**
 * Implements OnScrollListener so it receives its own list's scroll events; these drive the
 * deferred loading of student photos.
 */
public class SchoolTrialListActivity extends Activity implements AbsListView.OnScrollListener{
	private ListView listView;     
	private View loadMoreView;
	private Button loadMoreButton,findButton;
	private ListViewAdapter adapter;
	private EditText editstudentNoList;  
	/**
	 * itemCount is the row count from the initial "ListPageCount" extra or from the latest
	 * load-more call, and it decides whether the footer is shown. pageInt is the last page
	 * requested; it starts at 1 and is raised before each load-more request.
	 */
	private int itemCount=0,pageInt=1;  
	private Handler handler=new Handler();;  	
	private ProgressDialog myDialog = null;
	/**
	 * From studentNoList through studentPhotoUrlList (studentIDList aside), these lists are
	 * parallel: index i in each describes the same student. The adapter rows, loadMoreData and the
	 * item handlers all read them by one index, so they must stay the same length.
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
	 * The "2" lists receive the name-search results from ProgressThreadTransportTrailFindList and
	 * are passed whole to SchoolTrialFindListActivity.
	 */
	private ArrayList<String> studentNoList2 = new ArrayList<String>();
	private ArrayList<String> studentNameList2 = new ArrayList<String>();
	private ArrayList<String> studentSexList2 = new ArrayList<String>();
	private ArrayList<String> studentIDCardList2 = new ArrayList<String>();
	private ArrayList<String> trialTypeList2 = new ArrayList<String>();
	private ArrayList<String> trialCarList2 = new ArrayList<String>();
	private ArrayList<String> signUpList2 = new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList2 = new ArrayList<String>();
	/**
	 * These lists receive the tapped student's training records from
	 * initTrainingRecordWhenClickStudentsList and are forwarded to
	 * ReviewOrTrailStudentsInforActivity.
	 */
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNOList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentName2List = new ArrayList<String>();
	private ArrayList<String> distanceList = new ArrayList<String>();
	private ArrayList<String> trainningTimeList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();
	private ArrayList<String> trainningCarIDList = new ArrayList<String>();
	private String schoolNo="";
	/**
	 * position2 holds the tapped row so the worker thread and the result handler read the same
	 * student. ListPageCount holds the count returned by the name search and is forwarded and
	 * saved.
	 */
	private int position2,ListPageCount;
	/**
	 * isFirstEnter lets onScroll load photos once at first layout, because onScrollStateChanged
	 * only fires after the user starts scrolling.
	 */
	private boolean isLoadMore=false,isFirstEnter = true;
	private String studentName = "",listName;
	/**
	 * Being public static, reviewID and peopleNum are shared by all instances and are overwritten
	 * each time onCreate runs.
	 */
	public static String reviewID,peopleNum;
	/**
	 * These values travel under the "state" key of a message Bundle. Bundle.getInt returns 0 for a
	 * missing key, which matches STATE_CANCEL.
	 */
	private static final int STATE_FINISH = 1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_ERROR = -1;
	private ImageLoader mImageLoader;
	private ImageDownLoader mImageDownLoader;
	/**
	 * Holds the latest visible window reported by onScroll, so onScrollStateChanged can load
	 * images for it when the list goes idle.
	 */
	private int mVisibleItemCount;
	private int mFirstVisibleItem;
	/**
	 * Each worker thread assigns the matching "1" handler to these fields when it runs. The cancel
	 * listeners send STATE_CANCEL through them and then set them to null.
	 */
	private Handler handlerTransportTrailFindList;
	private Handler handlerLoadStudents;
	/**
	 * The handlers check these flags, so a STATE_FINISH that arrives after the dialog was
	 * cancelled does not open the next screen.
	 */
	private boolean findCanceled = false, loadStudentsCanceled = false;
	/**
	 * Builds the whole screen in one pass: network check, header, footer button, search dialog,
	 * list adapter and item-click routing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schooltriallist_layout);
		// The connection result goes into the shared ConfigClass.isWifiOrGprsConnect, which the
		// footer button checks later. It is computed only here, at creation.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();    	
		if(netinfo!=null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		}else{
		    Toast.makeText(SchoolTrialListActivity.this,"请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;			    	
		}
		mImageDownLoader = new ImageDownLoader(SchoolTrialListActivity.this);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView textBanben=(TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack=(ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Values come from the Intent extras first. When savedInstanceState exists they are
		// replaced by the saved ones, so a recreated activity keeps any pages fetched after
		// launch.
		Bundle bundle = this.getIntent().getExtras();
		studentNoList = bundle.getStringArrayList("studentNoList");
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");
		trialTypeList = bundle.getStringArrayList("trialTypeList");
		trialCarList = bundle.getStringArrayList("trialCarList");
		signUpList = bundle.getStringArrayList("signUpList");
		studentPhotoUrlList = bundle.getStringArrayList("studentPhotoUrlList");
		schoolNo = bundle.getString("schoolNo");
		itemCount = bundle.getInt("ListPageCount");			
		listName = bundle.getString("listName");
		reviewID = bundle.getString("reViewID");
		peopleNum = bundle.getString("peopleNum");
		if(savedInstanceState != null){
			studentNoList = savedInstanceState.getStringArrayList("studentNoList");
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			trialTypeList = savedInstanceState.getStringArrayList("trialTypeList");
			trialCarList = savedInstanceState.getStringArrayList("trialCarList");
			signUpList = savedInstanceState.getStringArrayList("signUpList");
			studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
			schoolNo = savedInstanceState.getString("schoolNo");
			itemCount = savedInstanceState.getInt("ListPageCount");			
			listName = savedInstanceState.getString("listName");
			reviewID = savedInstanceState.getString("reViewID");
			peopleNum = savedInstanceState.getString("peopleNum");
		}		
		TextView textListName=(TextView) findViewById(R.id.id_trail);
		textListName.setText(listName+"   人数:"+peopleNum);
		// The footer is inflated without a parent and attached to the list further down, only when
		// the first page looked full.
		loadMoreView = getLayoutInflater().inflate(R.layout.transportreview_button, null); 
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_TransportButton);   					
		loadMoreButton.setOnClickListener(new View.OnClickListener() {                
			@Override
			public void onClick(View v) {	    			
				// Relies on the connection flag captured in onCreate, not on a fresh check.
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");						 
					// The fetch runs on a worker thread after a 2000 ms delay, and the list is
					// updated on the handler's thread; the button text above is set before it starts.
					handler.postDelayed(new Runnable() {                        
						@Override
						public void run() {
							new Thread() {
								public void run() {
									// Synchronizing on the activity stops two quick presses from
									// raising pageInt and filling the lists at the same time. Page
									// 1 counts as already loaded, so the first press asks for page
									// 2.
									synchronized (SchoolTrialListActivity.this) {
							pageInt +=1;
							// The returned count replaces itemCount, which onScrollStateChanged
							// compares with 10 to drop the footer. loadMoreData then reads the
							// lists starting from the adapter's current count.
							itemCount=interfaceClass.GetTrailList(reviewID, selectTrialType(StaticValue.operationType), "", schoolNo,pageInt,
									studentNoList,studentNameList,studentIDCardList,trialTypeList,trialCarList,signUpList,studentPhotoUrlList,studentIDList);
									}
									// The handler was created on the main thread, so the adapter
									// and button are updated there rather than on the worker.
									handler.post(new Runnable() {
										public void run() {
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
					Toast.makeText(SchoolTrialListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}            
		});	
		findButton = (Button) findViewById(R.id.id_trialFind);   
		findButton.setOnClickListener(new View.OnClickListener() {                
			@Override
			public void onClick(View v) {	 
				// The search dialog's content (a label plus one EditText) is built in code rather
				// than inflated.
				LinearLayout linerName=new LinearLayout(SchoolTrialListActivity.this);
				linerName.setOrientation(LinearLayout.HORIZONTAL);
				TextView textViewName=new TextView(SchoolTrialListActivity.this);
				textViewName.setText("学员姓名：");
				textViewName.setTextColor(Color.WHITE);
				textViewName.setTextSize(15);
				editstudentNoList = new EditText(SchoolTrialListActivity.this); 
				linerName.addView(textViewName,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				linerName.addView(editstudentNoList,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(SchoolTrialListActivity.this);						
				build.setTitle("搜索学员");
				build.setView(linerName);
				build.setPositiveButton("搜索", new DialogInterface.OnClickListener() {    								
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The name is trimmed, so input made only of spaces searches with an empty
						// name.
						studentName = editstudentNoList.getText().toString().trim();
						myDialog = new ProgressDialog(SchoolTrialListActivity.this);
						myDialog.setMessage("加载中，请稍候....");						
						myDialog.setTitle("请稍候");							
						// The flag is reset before the thread starts, so an earlier cancel cannot
						// suppress this search's result.
						findCanceled = false;
						new ProgressThreadTransportTrailFindList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							
							@Override
							public void onCancel(DialogInterface dialog) {									
								// The flag is set first, so a STATE_FINISH already queued is
								// ignored. If the worker has not yet set the handler field,
								// obtainMessage fails on null and the catch absorbs it.
								findCanceled = true;
								try{
									Message msg = handlerTransportTrailFindList.obtainMessage();
									Bundle b = new Bundle();			
									b.putInt("state", STATE_CANCEL);
									msg.setData(b);
									handlerTransportTrailFindList.sendMessage(msg);
									handlerTransportTrailFindList = null;
								}catch(Exception e){
									e.printStackTrace();
								}
							}							
						});
						try{
							myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}					
				});
				build.setNegativeButton("取消", null);
				build.create().show();
			}            
		});	
		listView=(ListView) this.findViewById(R.id.id_listViewTrial);
		// The footer appears only when at least 10 rows came in, meaning a full page that may have
		// more. For example, 7 rows give no footer.
		if(itemCount>=10){
			listView.addFooterView(loadMoreView);     // 设置列表底部视图   
		}
		initializeAdapter();
		listView.setAdapter(adapter);     
		listView.setOnScrollListener(this);
		// What a tap does depends on StaticValue.operationType. "开班送审" opens the detail screen
		// straight from the row's data. The three other listed types first load training records
		// on a worker thread. Any other value does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				position2 = position;				
				// Needs no network call: every value comes from the parallel lists at the tapped
				// index.
				if("开班送审".equals(StaticValue.operationType)){			    		 
					Intent intent = new Intent(SchoolTrialListActivity.this,TransportTrialInformationActivity.class);
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);							
					Bundle bundle = new Bundle(); 
					bundle.putInt("ListPageCount", ListPageCount);
					bundle.putString("studentNo", studentNoList.get(position));
					bundle.putString("studentName", studentNameList.get(position));
					bundle.putString("studentIDCard", studentIDCardList.get(position));
					bundle.putString("trialType", trialTypeList.get(position));
					bundle.putString("trialCar", trialCarList.get(position));
					bundle.putString("signUpTime", signUpList.get(position));
					intent.putExtras(bundle);	
	                startActivity(intent);
				}else if("科一送审".equals(StaticValue.operationType)){
					position2 = position;
					myDialog = new ProgressDialog(SchoolTrialListActivity.this);					
					loadStudentsCanceled = false;
					new ProgressThreadLoadStudents().start();
					myDialog.setMessage("加载中，请稍候....");						
					myDialog.setTitle("请稍候");	
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
						
						@Override
						public void onCancel(DialogInterface dialog) {									
							loadStudentsCanceled = true;
							try{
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
					try{
						myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if("科二送审".equals(StaticValue.operationType)){
					position2 = position;
					myDialog = new ProgressDialog(SchoolTrialListActivity.this);
					loadStudentsCanceled = false;
					new ProgressThreadLoadStudents().start();
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");	
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
						
						@Override
						public void onCancel(DialogInterface dialog) {									
							loadStudentsCanceled = true;
							try{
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
					try{
						myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if("科三送审".equals(StaticValue.operationType)){
					position2 = position;					
					myDialog = new ProgressDialog(SchoolTrialListActivity.this);
					loadStudentsCanceled = false;
					new ProgressThreadLoadStudents().start();
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");	
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
						
						@Override
						public void onCancel(DialogInterface dialog) {									
							loadStudentsCanceled = true;
							try{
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
					try{
						myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Appends up to 10 rows, starting at the adapter's current count. With count 10 and 25
	 * entries, 20 < 25 adds rows 10–19. The next call, with count 20, fails the test and adds rows
	 * 20–24. When count+10 equals the size, the else branch adds the same last 10. An exception
	 * leaves any rows already added and is only printed.
	 */
	private void loadMoreData(){   
		int count= adapter.getCount();
		isLoadMore=true;
		try{
			if(count+10<studentNoList.size() ){
				for(int i=count;i<count+10;i++){   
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
				for(int i=count;i<studentNoList.size();i++){   					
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
		}catch(Exception e){
			e.printStackTrace();
		}      
	}   

	/**
	 * Both branches wrap every entry, because with exactly 10 entries the first loop covers them
	 * all. The adapter keeps this list object and loadMoreData appends to it. If an exception
	 * stops the loop, the adapter is still built with the rows made so far.
	 */
	public void initializeAdapter(){ 
		List<TransportTrialInfo> listTransportReview = new ArrayList<TransportTrialInfo>();  
		try{
			if(studentNoList.size()==10){
				for(int i=0;i<10;i++){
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
				for(int i=0;i<studentNoList.size();i++){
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
		}catch(Exception e){
			e.printStackTrace();
		}
		adapter = new ListViewAdapter(listTransportReview); 
	}

	/**
	 * Removes the footer once the last count fell below 10 (for example 6), since no further page
	 * is expected. When the list goes idle, photos load for the visible rows. Any other scroll
	 * state cancels pending downloads, so a fling does not start one for every row it passes.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(itemCount<10){
			listView.removeFooterView(loadMoreView);
		}   	      
		if(scrollState == SCROLL_STATE_IDLE){
			Log.e("onScrollStateChanged", "onScrollStateChanged");
			showImage(mFirstVisibleItem,mVisibleItemCount);
		}else {
			cancelTask();
		}
	}

	/**
	 * Only records the window. The first call with visible rows also loads images, because no idle
	 * state change has happened yet.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem=firstVisibleItem;
		mVisibleItemCount=visibleItemCount;
		if(isFirstEnter && visibleItemCount > 0){
			showImage(mFirstVisibleItem,mVisibleItemCount);			
			isFirstEnter = false;				
		}  
	}

	/**
	 * Holds the row objects directly; getItemId returns the position itself.
	 */
	private class ListViewAdapter extends BaseAdapter {

		private List<TransportTrialInfo> listItems;

		public ListViewAdapter(List<TransportTrialInfo> items) {
			listItems=items;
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

		/**
		 * Reuses recycled rows through the ViewHolder tag. The photo view is tagged with its full
		 * URL, so showImage can find it with findViewWithTag. A recycled row gets the new
		 * student's tag and is no longer found under the old URL.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			if(convertView==null){		
				view = SchoolTrialListActivity.this.getLayoutInflater().inflate(R.layout.schooltrialitem_layout, null);				
				viewHolder = new ViewHolder();
				viewHolder.textStudentNo=(TextView) view.findViewById(R.id.id_studentID);
				viewHolder.textStudentName=(TextView) view.findViewById(R.id.id_studentName);
				viewHolder.textStudentCar=(TextView) view.findViewById(R.id.id_carType);
				viewHolder.textStudentSignUp=(TextView) view.findViewById(R.id.id_studentSignUpTime);
				viewHolder.textTrialType=(TextView) view.findViewById(R.id.id_trialType);
				viewHolder.textStudentIDcard=(TextView) view.findViewById(R.id.id_studentsIDCard);
				viewHolder.imgStudentPhoto=(ImageView) view.findViewById(R.id.id_studentPhoto);
				view.setTag(viewHolder); 
			}else{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.textStudentNo.setText(listItems.get(position).getStudentNo());
			viewHolder.textStudentName.setText(listItems.get(position).getStudentName());
			viewHolder.textStudentCar.setText(listItems.get(position).getTrialCar());
			viewHolder.textStudentSignUp.setText(listItems.get(position).getStudentSignUp());
			viewHolder.textTrialType.setText(listItems.get(position).getTrialType());
			viewHolder.textStudentIDcard.setText(listItems.get(position).getStudentsIDCard());
			viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position).getPhotoURL()));
            // The cache key is the photo URL with '-', '=' and '?' turned into '_', keeping only
            // the part after the last '/'. For example, "x/y?id=5&width=80&height=80" gives
            // "y_id_5&width_80&height_80". Indexing with the unreplaced URL's split length works
            // because the replacements never touch '/'.
            Bitmap bitmap=mImageDownLoader.showCacheBitmap(getUrL(listItems.get(position).getPhotoURL()).replace("-", "_").replace("=", "_").replace("?", "_").split("/")[getUrL(listItems.get(position).getPhotoURL()).split("/").length-1]);            
            if(bitmap!=null){
                viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
            }else{
                viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
            }
			return view;
		}

		/**
		 * Only adds to the backing list; the caller must call notifyDataSetChanged afterwards.
		 */
		public void addTransportTrialInfoData(TransportTrialInfo TransportTrialInfo) {  		     
			listItems.add(TransportTrialInfo);    
		}  
	} 
	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		TextView textStudentNo;
		TextView textStudentName;
		TextView textStudentCar;
		TextView textStudentSignUp;
		TextView textTrialType;
		TextView textStudentIDcard;
		ImageView imgStudentPhoto;
	}
	/**
	 * Loads the training record for the student at position2, publishes the handler for the cancel
	 * listener, and reports success or failure through handlerLoadStudents1.
	 */
	private class ProgressThreadLoadStudents extends Thread{
		@Override
		public void run(){
			try{
				handlerLoadStudents = handlerLoadStudents1;
				upTimeList.clear();
				downTimeList.clear();
				carNOList.clear();
				teacherNameList.clear();
				studentName2List.clear();
				distanceList.clear();
				trainningTimeList.clear();
				trainningSubjectList.clear();
				trainningCarIDList.clear();
				// The nine output lists were cleared just above, so they hold only this student's
				// records.
				interfaceClass.initTrainingRecordWhenClickStudentsList(studentNameList.get(position2), studentNoList.get(position2), studentIDCardList.get(position2), 
		    				upTimeList, downTimeList, carNOList, teacherNameList, studentName2List,distanceList,trainningTimeList,trainningSubjectList,trainningCarIDList);         //初始化学员信息
				 // An empty result skips the assignments, so MemberInfoValues keeps its earlier
				 // values. A result with fewer than three comma-separated fields throws on the
				 // index, and the catch reports STATE_ERROR.
				 String subjects=interfaceClass.getSubjectHours(trialCarList.get(position2));
	            if(!"".equals(subjects)){	                  
	                  MemberInfoValues.shouldSubject1Do=subjects.split(",")[0];
	                  MemberInfoValues.shouldSubject2Do=subjects.split(",")[1];
	                  MemberInfoValues.shouldSubject3Do=subjects.split(",")[2];
	                }	
				// The message goes straight to handlerLoadStudents1, not the field, so it is
				// delivered even after a cancel; the handler's loadStudentsCanceled check decides
				// whether to act.
				Message msg = handlerLoadStudents1.obtainMessage();
				Bundle b = new Bundle();			
				b.putInt("state", STATE_FINISH);
				msg.setData(b);
				handlerLoadStudents1.sendMessage(msg);
				myDialog.dismiss();
			}catch(Exception e){
				e.printStackTrace(); 
				try {  
					Message msg = handlerLoadStudents1.obtainMessage();
					Bundle b = new Bundle();      	
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadStudents1.sendMessage(msg);	
					myDialog.dismiss();
				} catch (Exception e1) { 
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Created during field initialization on the main thread, so handleMessage runs there.
	 * STATE_CANCEL fails both checks and does nothing.
	 */
	private Handler handlerTransportTrailFindList1 = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg); 
			int state = msg.getData().getInt("state");
			if(state == STATE_ERROR){		
				// The toast text comes from interfaceClass.errorMessage, as set by the failed
				// call.
				Toast.makeText(getApplicationContext(),interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state == STATE_FINISH && !findCanceled){				
				Intent intent = new Intent(SchoolTrialListActivity.this,SchoolTrialFindListActivity.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);							
				Bundle bundle = new Bundle(); 
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putStringArrayList("studentNoList", studentNoList2);
				bundle.putStringArrayList("studentNameList", studentNameList2);
				bundle.putStringArrayList("studentSexList", studentSexList2);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList2);
				bundle.putStringArrayList("trialTypeList", trialTypeList2);
				bundle.putStringArrayList("trialCarList", trialCarList2);
				bundle.putStringArrayList("signUpList", signUpList2);
				bundle.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList2);
				bundle.putString("listName",listName);
				bundle.putString("studentName",studentName); 
				bundle.putString("schoolNo",schoolNo); 
				intent.putExtras(bundle);	
				startActivity(intent);
			}
		}
	};	
	/**
	 * On STATE_ERROR shows a fixed failure toast; on an uncancelled STATE_FINISH opens the
	 * student's record screen.
	 */
	private Handler handlerLoadStudents1 = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg); 
			int state = msg.getData().getInt("state");
			if(state == STATE_ERROR){		
				Toast.makeText(getApplicationContext(),"获取学员信息失败", Toast.LENGTH_LONG).show();
			}
			if(state == STATE_FINISH && !loadStudentsCanceled){				
				Intent intent = new Intent(SchoolTrialListActivity.this,ReviewOrTrailStudentsInforActivity.class);
    			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			Bundle bundle = new Bundle();
    			bundle.putStringArrayList("upTimeList", upTimeList);
    			bundle.putStringArrayList("downTimeList", downTimeList);
    			bundle.putStringArrayList("carNOList", carNOList);
    			bundle.putStringArrayList("teacherNameList", teacherNameList);
    			bundle.putStringArrayList("studentNameList", studentName2List);
    			bundle.putStringArrayList("distanceList", distanceList);
    			bundle.putStringArrayList("trainningTimeList", trainningTimeList);
    			bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
    			bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
				// Reads the original lists at position2, the same row the worker thread used.
				bundle.putString("studentNo", studentNoList.get(position2));//学号
				bundle.putString("studentName",studentNameList.get(position2));//学员姓名
				bundle.putString("CarType",trialCarList.get(position2));
				bundle.putString("signUpTime",signUpList.get(position2));
				bundle.putString("trialType", trialTypeList.get(position2));
				bundle.putString("photoURL", studentPhotoUrlList.get(position2));
				bundle.putString("studentIDCard", studentIDCardList.get(position2));
    			intent.putExtras(bundle);
                startActivity(intent);
			}
		}
	};	
	/**
	 * Runs a name search that always requests page 1. The results fill the "2" lists, and the
	 * outcome is chosen from interfaceClass.isError.
	 */
	private class ProgressThreadTransportTrailFindList extends Thread{
		@Override
		public void run(){
			try{
				studentNoList2.clear();
				studentNameList2.clear();
				studentIDCardList2.clear();
				trialTypeList2.clear();
				trialCarList2.clear();
				signUpList2.clear();
				studentPhotoUrlList2.clear();
				// The field is assigned after the lists are cleared. A cancel before this point
				// finds it null and is absorbed by the listener's catch.
				handlerTransportTrailFindList = handlerTransportTrailFindList1;
				// The returned count becomes ListPageCount, which the handler forwards to the next
				// screen.
				ListPageCount=interfaceClass.GetTrailList(reviewID, selectTrialType(StaticValue.operationType), studentName, schoolNo, 1,
                         studentNoList2,studentNameList2,studentIDCardList2,trialTypeList2,trialCarList2,signUpList2,studentPhotoUrlList2,studentIDList);
				if(interfaceClass.isError){
					Message msg = handlerTransportTrailFindList.obtainMessage();
					Bundle b = new Bundle();			
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportTrailFindList.sendMessage(msg);
					myDialog.dismiss();					
				}else{
					Message msg = handlerTransportTrailFindList.obtainMessage();
					Bundle b = new Bundle();			
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportTrailFindList.sendMessage(msg);
					myDialog.dismiss();					
				}  
			}catch(Exception e){
				// If the cancel listener has already nulled the field, this send fails too and the
				// inner catch just prints the trace.
				try {  
					Message msg = handlerTransportTrailFindList.obtainMessage();
					Bundle b = new Bundle();      	
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportTrailFindList.sendMessage(msg);	
					myDialog.dismiss();
				} catch (Exception e1) { 
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * One display row, filled from the parallel lists at a single index.
	 */
	private class TransportTrialInfo{
		private String studentNo;  
		private String studentName;
		private String trialCar;
		private String trialType;
		private String studentSignUp;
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
	 * 将审核类型转换为对应的送审类型，其他类型原样返回
	 * @param selectType 操作类型
	 * @return
	 */
	private String selectTrialType(String selectType){
		// Both GetTrailList calls pass their operation type through this mapping. For example
		// "科二审核" becomes "科二送审", while "科二送审" passes through unchanged.
		String reviewType=selectType;
		if("开班审核".equals(selectType)){
			reviewType="开班送审";			
		}else if("科一审核".equals(selectType)){
			reviewType="科一送审";
		}else if("科二审核".equals(selectType)){
			reviewType="科二送审";
		}else if("科三审核".equals(selectType)){
			reviewType="科三送审";
		}
		return reviewType;
	}
	/**
	 * 得到学员照片的Url，宽高取默认照片的尺寸
	 * @param imageAddress
	 * @return
	 */	
	private String getUrL(String imageAddress){
		// Decoding only the bounds makes decodeResource return no bitmap but fill outWidth and
		// outHeight, at the placeholder's decoded pixel size. If that is 90×120, the URL ends
		// "&width=90&height=120". The same string serves as view tag and download key, so getView
		// and showImage must build it identically.
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;       
        BitmapFactory.decodeResource(getResources(),R.drawable.studentphoto, opts);
        opts.inSampleSize = 1;       
        opts.inJustDecodeBounds = false;      
        int width = opts.outWidth;
        int height = opts.outHeight;
		return ConfigClass.studentPhotoUrl+imageAddress+"&width="+width+"&height="+height;
	} 
	/**
	 * 将数据保存起来异常被杀死时使用
	 */	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The shared public data is saved before this screen's lists. pageInt is saved so that
		// load-more continues from the right page after recreation.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("studentNoList", studentNoList);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("studentIDCardList", studentIDCardList);
		outState.putStringArrayList("trialTypeList", trialTypeList);
		outState.putStringArrayList("trialCarList", trialCarList);
		outState.putStringArrayList("signUpList", signUpList);
		outState.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList);
		outState.putString("schoolNo", schoolNo);
		outState.putString("listName", listName);
		outState.putString("reViewID", reviewID);
		outState.putString("peopleNum", peopleNum);
		outState.putInt("ListPageCount", ListPageCount);
		outState.putInt("pageInt", pageInt);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Runs after onStart and repeats onCreate's reads, adding pageInt with a default of 1. The
	 * adapter keeps its own row list, so these reassignments do not change the rows shown.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		studentNoList = savedInstanceState.getStringArrayList("studentNoList");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
		trialTypeList = savedInstanceState.getStringArrayList("trialTypeList");
		trialCarList = savedInstanceState.getStringArrayList("trialCarList");
		signUpList = savedInstanceState.getStringArrayList("signUpList");
		studentPhotoUrlList = savedInstanceState.getStringArrayList("studentPhotoUrlList");
		schoolNo = savedInstanceState.getString("schoolNo");
		itemCount = savedInstanceState.getInt("ListPageCount");		
		pageInt = savedInstanceState.getInt("pageInt", 1);
		listName = savedInstanceState.getString("listName");
		reviewID = savedInstanceState.getString("reViewID");
		peopleNum = savedInstanceState.getString("peopleNum");
	}
	/**
	 * Uses studentPhotoUrlList at the adapter position, because rows were built in list order. The
	 * upper bound is capped at adapter.getCount so the footer is skipped. With rows 0–9 plus the
	 * footer visible (first 0, count 11), the loop stops before 10.
	 */
	private void showImage(int firstVisibleItem,int visibleItemCount){
        // 加载可见项
		for(int i=firstVisibleItem;i<Math.min(firstVisibleItem+visibleItemCount,adapter.getCount());i++){
			final String mImageUrl = getUrL(studentPhotoUrlList.get(i));           
			final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);            
			// A non-null return means the bitmap was already cached. Otherwise the listener sets
			// it later, if the view was found.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl, new ImageDownLoader.onImageLoaderListener() {            	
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
	 * 取消正在下载的任务
	 */
	public void cancelTask() {
		// Called whenever scrolling starts, so downloads for rows being scrolled past are dropped.
		mImageDownLoader.cancelTask();
	}
	/**
	 * The MobclickAgent calls in onResume and onPause are paired so analytics sessions match this
	 * screen's visible time.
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
