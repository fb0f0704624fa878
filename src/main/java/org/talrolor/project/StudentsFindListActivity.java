/*
 * Shows a paged list of students passed in by the launching intent, loads their photos when the
 * list stops scrolling, and opens a student's training record when a row is tapped. onCreate reads
 * parallel per-student lists from the intent extras or saved state, builds the first page into
 * ListViewAdapter, and adds a load-more footer when that page held at least 10 rows. The footer
 * button fetches the next page on a worker thread through interfaceClass, then loadMoreData copies
 * the new rows from the shared lists into the adapter on the main thread. A row tap starts
 * ProgressThreadLoadStudents, which fills the training-record lists and reports to
 * handlerLoadStudents1, which starts StudentsSubjectHourActivity2. The scroll callbacks decide
 * when showImage fetches photos and when pending downloads are cancelled.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

public class StudentsFindListActivity extends Activity implements  AbsListView.OnScrollListener{

	private ListView listView;
	/**
	 * Training-record lists for the tapped student: ProgressThreadLoadStudents clears and refills
	 * them, and handlerLoadStudents1 sends them to the next screen.
	 */
	private ArrayList<String>upTimeList=new ArrayList<String>();
	private ArrayList<String>downTimeList=new ArrayList<String>();
	private ArrayList<String>carNOList=new ArrayList<String>();
	private ArrayList<String>teacherNameList=new ArrayList<String>();
	private ArrayList<String>studentName2List=new ArrayList<String>();
	private ArrayList<String>distanceList=new ArrayList<String>();
	private ArrayList<String>trainningTimeList=new ArrayList<String>();
	private ArrayList<String>trainningSubjectList=new ArrayList<String>();
	private ArrayList<String>trainningCarIDList=new ArrayList<String>();
	
	/**
	 * Parallel per-student lists: index i in each belongs to the same student, so every list must
	 * be at least as long as studentNameList for the adapter loops and the tap handlers to read
	 * row i.
	 */
	private ArrayList<String>studentNameList=new ArrayList<String>();
	private ArrayList<String>studentIDCardList=new ArrayList<String>();
	private ArrayList<String>studentsNoList=new ArrayList<String>();
	private ArrayList<String>carTypeList=new ArrayList<String>();
	private ArrayList<String>studentPhotoUrlList=new ArrayList<String>();
	private ArrayList<String>studentStateList=new ArrayList<String>();
	
	/**
	 * Read from the extras and written to saved state together with the student lists; the display
	 * code here shows none of them.
	 */
	private ArrayList<String>State1Name=new ArrayList<String>();
	private ArrayList<String>State1Value=new ArrayList<String>();
	private ArrayList<String>State2Value=new ArrayList<String>();
	private ArrayList<String>State2Name=new ArrayList<String>();
	private ArrayList<String>State3Value=new ArrayList<String>();
	private ArrayList<String>State3Name=new ArrayList<String>();
	private ArrayList<String>State4Name=new ArrayList<String>();
	private ArrayList<String>State4Value=new ArrayList<String>();
	private ArrayList<String>State5Name=new ArrayList<String>();
	private ArrayList<String>State5Value=new ArrayList<String>();
	private ArrayList<String>studentNameList2=new ArrayList<String>();
	private ArrayList<String>studentIDCardList2=new ArrayList<String>();
	private ArrayList<String>studentsNoList2=new ArrayList<String>();
	private ArrayList<String>carTypeList2=new ArrayList<String>();
	private ArrayList<String>studentStateList2=new ArrayList<String>();
	
	private ArrayList<String>State1Name2=new ArrayList<String>();
	private ArrayList<String>State1Value2=new ArrayList<String>();
	private ArrayList<String>State2Value2=new ArrayList<String>();
	private ArrayList<String>State2Name2=new ArrayList<String>();
	private ArrayList<String>State3Value2=new ArrayList<String>();
	private ArrayList<String>State3Name2=new ArrayList<String>();
	private ArrayList<String>State4Name2=new ArrayList<String>();
	private ArrayList<String>State4Value2=new ArrayList<String>();
	private ArrayList<String>State5Name2=new ArrayList<String>();
	private ArrayList<String>State5Value2=new ArrayList<String>();
	
	private ArrayList<String>studentPhotoUrlList2=new ArrayList<String>();
	
	/**
	 * A value below 10 means the last request returned a short page: onCreate then adds no footer,
	 * and onScrollStateChanged removes it.
	 */
	private int itemCount=0;//获取的一页Item条数
	/**
	 * Starts at 1 for the page the intent already carries; the load-more worker increments it
	 * before each request, so the first click asks for page 2.
	 */
	private int pageInt=1;//页数参数
	
	private String schoolName;
	private String listName;
	private String Statues;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it,
	 * including those from the load-more worker, run on the main thread.
	 */
	private Handler handler=new Handler();
	
	/**
	 * Row index of the last tapped item; both the worker and handlerLoadStudents1 read it to pick
	 * the student.
	 */
	private int position2;
	private Handler handlerSchoolList;
	
	private ProgressDialog myDialog = null;
	/**
	 * Values of the "state" key in messages to handlerLoadStudents1; STATE_CANCEL matches neither
	 * branch there, so it has no effect.
	 */
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0 ;
	/**
	 * Handler the worker sends its result through; it is null after the dialog has been cancelled.
	 */
	private Handler handlerLoadStudents;
	private String useName;
	private Button studentFindButton;
	/**
	 * Passed unchanged to every page request; it comes from the intent extras even when saved
	 * state exists.
	 */
	private String studenNo="";
	
	private ImageDownLoader mImageDownLoader;
	/**
	 * Window of visible rows from the last onScroll call, used by showImage once scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * True until the first onScroll that sees a visible row; that call loads the first screen's
	 * photos, because first layout brings no scroll-state change.
	 */
	private boolean isFirstEnter = true;
	
	private int ListPageCount;
	
	private Button loadMoreButton;
	private View loadMoreView;
	private ListViewAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentsfindlist_layout);
		
		// Connectivity is checked once and stored in the shared ConfigClass flag; the load-more
		// button reads only that flag rather than querying again.
		ConnectivityManager con=(ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
		mImageDownLoader = new ImageDownLoader(this);
		 NetworkInfo netinfo = con.getActiveNetworkInfo(); 
		 if(netinfo != null&&netinfo.isConnected()){
		    ConfigClass.isWifiOrGprsConnect=true;
		 } 
		 else{
			 Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			 ConfigClass.isWifiOrGprsConnect=false;
		 }
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		TextView textBanben=(TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack=(ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StudentsFindListActivity.this.finish();
			}
		});
		
	    // The launching intent must carry these extras, since getExtras returns null when it has
	    // none and the next line would then throw.
	    Bundle bundle=this.getIntent().getExtras();
	    useName=bundle.getString("useName");
	    schoolName = bundle.getString("schoolName");
	    listName=bundle.getString("listName");
	    Statues=bundle.getString("Statues");
	    studentNameList=bundle.getStringArrayList("studentNameList");
	    studentIDCardList=bundle.getStringArrayList("studentIDCardList");
	    studentsNoList=bundle.getStringArrayList("studentsNoList");
	    studentStateList=bundle.getStringArrayList("studentStateList");
	    carTypeList=bundle.getStringArrayList("carTypeList");
	    State1Name=bundle.getStringArrayList("State1Name");
	    State2Name=bundle.getStringArrayList("State2Name");
	    State3Name=bundle.getStringArrayList("State3Name");
	    State4Name=bundle.getStringArrayList("State4Name");
	    State5Name=bundle.getStringArrayList("State5Name");
	    State1Value=bundle.getStringArrayList("State1Value");
	    State2Value=bundle.getStringArrayList("State2Value");
	    State3Value=bundle.getStringArrayList("State3Value");
	    State4Value=bundle.getStringArrayList("State4Value");
	    State5Value=bundle.getStringArrayList("State5Value");
	    studentPhotoUrlList=bundle.getStringArrayList("studentPhotoUrlList");
	    itemCount=bundle.getInt("ListPageCount");
	    studenNo=bundle.getString("studenNo");
		
		// After recreation the saved values replace the extras, including pageInt, so later loads
		// continue from the last fetched page; studenNo still comes from the extras.
		if(savedInstanceState != null)
		{
			useName=savedInstanceState.getString("useName");
		    schoolName = savedInstanceState.getString("schoolName");
		    listName=savedInstanceState.getString("listName");
		    Statues=savedInstanceState.getString("Statues");
		    studentNameList=savedInstanceState.getStringArrayList("studentNameList");
		    studentIDCardList=savedInstanceState.getStringArrayList("studentIDCardList");
		    studentsNoList=savedInstanceState.getStringArrayList("studentsNoList");
		    studentStateList=savedInstanceState.getStringArrayList("studentStateList");
		    carTypeList=savedInstanceState.getStringArrayList("carTypeList");
		    State1Name=savedInstanceState.getStringArrayList("State1Name");
		    State2Name=savedInstanceState.getStringArrayList("State2Name");
		    State3Name=savedInstanceState.getStringArrayList("State3Name");
		    State4Name=savedInstanceState.getStringArrayList("State4Name");
		    State5Name=savedInstanceState.getStringArrayList("State5Name");
		    State1Value=savedInstanceState.getStringArrayList("State1Value");
		    State2Value=savedInstanceState.getStringArrayList("State2Value");
		    State3Value=savedInstanceState.getStringArrayList("State3Value");
		    State4Value=savedInstanceState.getStringArrayList("State4Value");
		    State5Value=savedInstanceState.getStringArrayList("State5Value");
		    studentPhotoUrlList=savedInstanceState.getStringArrayList("studentPhotoUrlList");
		    itemCount=savedInstanceState.getInt("ListPageCount");
		    pageInt=savedInstanceState.getInt("pageInt", 1);
		    studenNo=bundle.getString("studenNo");
		    
		}
		// Inflated once and reused; onScrollStateChanged removes this same view when no further
		// page is expected.
		loadMoreView=getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
		loadMoreButton=(Button)loadMoreView.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");
					// Off until this page is in, so two loads never fill the lists at once.
					loadMoreButton.setEnabled(false);
					// The Handler was created on the main thread, so this runnable runs on the
					// main thread after the 2000 ms delay; the interfaceClass call runs on a
					// worker thread and the results are posted back to the main thread.
					handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						new Thread() {
							@Override
							public void run() {
							pageInt = pageInt + 1; 
							// The request gets the shared lists themselves, and loadMoreData
							// afterwards reads rows from the adapter's count onward, so new rows
							// must land at the end of these lists.
							final int count=interfaceClass.schoolStudentsList(pageInt, Statues, useName, schoolName,studenNo,
									studentsNoList, studentNameList, studentIDCardList,
									studentStateList, carTypeList, studentPhotoUrlList);
							handler.post(new Runnable() {
								@Override
								public void run() {
						// On the main thread the returned count is stored first, for the footer
						// check, then the new rows are copied into the adapter before the list is
						// told to redraw.
						itemCount=count;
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
					}
					else{
						Toast.makeText(StudentsFindListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
			}
		});
	
	
		
		listView=(ListView)this.findViewById(R.id.id_listViewStudentInTrainning);
		// The footer is added only when the first page was full, 10 or more rows, and before
		// setAdapter, which older ListView releases require.
		if(itemCount<10){
		}else
			listView.addFooterView(loadMoreView);
		
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// Stored so the worker and the result handler read the same student.
				position2=position;
				
				myDialog=new ProgressDialog(StudentsFindListActivity.this);
				// The worker starts before the dialog is configured and shown; it dismisses the
				// dialog itself when it finishes or fails.
				new ProgressThreadLoadStudents().start();
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0) 
					{try
						{
						// Sends STATE_CANCEL, which handleMessage ignores, then clears
						// handlerLoadStudents so the worker's later send throws inside its try
						// block and no screen is opened.
						Message msg=handlerLoadStudents1.obtainMessage();
						Bundle b=new Bundle();
						b.putInt("state", STATE_CANCEL);
						msg.setData(b);
						handlerLoadStudents1.sendMessage(msg);
						handlerLoadStudents=null;
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					}
				});
				try
				{	
				  // An exception from show is only logged, and the worker keeps running.
				  myDialog.show();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
		});
		
	}

	/**
	 * Appends up to 10 rows to the adapter, starting at its current count. Example: count 10 with
	 * 25 names gives 20 < 25, so rows 10..19 are added; the next call, count 20, takes the else
	 * branch and adds rows 20..24. When count+10 equals the size, the else branch adds the same 10
	 * rows. An exception from any list stops the loop, and the rows already added stay.
	 */
	private void loadMoreData(){
		// The footer is not part of this adapter, so its count is exactly the rows already shown.
		int count=adapter.getCount();
		try{
		   if((count+10)<studentNameList.size())
		   {
			   for(int i=count;i<count+10;i++){
				   studentInfo studentIfo=new studentInfo()	;
				   studentIfo.setStudentNameList(studentNameList.get(i));
				   studentIfo.setStudentIDCardList(studentIDCardList.get(i));
				   studentIfo.setStudentsNoList(studentsNoList.get(i));
				   studentIfo.setStudentStateList(studentStateList.get(i));
				   studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
				   adapter.addStudentInfoData(studentIfo);
			   }
		   }
		   else
		   {
			   for(int i=count;i<studentNameList.size();i++){
				   studentInfo studentIfo=new studentInfo()	;
				   studentIfo.setStudentNameList(studentNameList.get(i));
				   studentIfo.setStudentIDCardList(studentIDCardList.get(i));
				   studentIfo.setStudentsNoList(studentsNoList.get(i));
				   studentIfo.setStudentStateList(studentStateList.get(i));
				   studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
				   adapter.addStudentInfoData(studentIfo);
			   }
		   }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the first page into a new list that the adapter then owns and appends to. Both
	 * branches copy every row of studentNameList: the first covers a size of exactly 10, the
	 * second any other size. If studentNameList is null or another list is shorter, the exception
	 * is logged and the adapter gets the rows built so far.
	 */
	public void initializeAdapter(){
		List<studentInfo> listStudent=new ArrayList<studentInfo>()	;
		try{
		   if(studentNameList.size()==10){
			   for(int i=0;i<10;i++){
				   studentInfo studentIfo=new studentInfo()	;
				   studentIfo.setStudentNameList(studentNameList.get(i));
				   studentIfo.setStudentIDCardList(studentIDCardList.get(i));
				   studentIfo.setStudentsNoList(studentsNoList.get(i));
				   studentIfo.setStudentStateList(studentStateList.get(i));
				   studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
				   listStudent.add(studentIfo);
			   }
		   }
		   else{
			   for(int i=0;i<studentNameList.size();i++){
				   studentInfo studentIfo=new studentInfo()	;
				   studentIfo.setStudentNameList(studentNameList.get(i));
				   studentIfo.setStudentIDCardList(studentIDCardList.get(i));
				   studentIfo.setStudentsNoList(studentsNoList.get(i));
				   studentIfo.setStudentStateList(studentStateList.get(i));
				   studentIfo.setPhotoURL(studentPhotoUrlList.get(i));
				   listStudent.add(studentIfo);
			   }
		   }
		}catch(Exception e){
			e.printStackTrace();
		}
		adapter=new ListViewAdapter(listStudent);
	}
	
	
	
	/*
	 * 
	 * 支持加载更多数据
	 *  */
	private class ListViewAdapter extends BaseAdapter
	{
		/**
		 * Rows shown, in list order; loadMoreData appends to it and getView reads it by position.
		 */
		private List<studentInfo>listItems;
		public ListViewAdapter(List<studentInfo>items)
		{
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
			// The id is the row position, the same index the tap handler uses in the shared lists.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its views cached in a ViewHolder tag only once; recycled
			// rows just rebind text and photo.
			ViewHolder viewHolder;
			//Item中信息
			if(convertView==null)
			{
				convertView=getLayoutInflater().inflate(R.layout.listitemnostate_layout, null);
				viewHolder=new ViewHolder();
				viewHolder.textView11=(TextView)convertView.findViewById(R.id.id_listViewItem1Name);
				viewHolder.textView12=(TextView)convertView.findViewById(R.id.id_listViewItem1Value);
				viewHolder.textView21=(TextView)convertView.findViewById(R.id.id_listViewItem2Name);
				viewHolder.textView22=(TextView)convertView.findViewById(R.id.id_listViewItem2Value);
				viewHolder.textView31=(TextView)convertView.findViewById(R.id.id_listViewItem3Name);
				viewHolder.textView32=(TextView)convertView.findViewById(R.id.id_listViewItem3Value);
				viewHolder.textView41=(TextView)convertView.findViewById(R.id.id_listViewItem4Name);
				viewHolder.textView42=(TextView)convertView.findViewById(R.id.id_listViewItem4Value);
				viewHolder.imgStudentPhoto=(ImageView)convertView.findViewById(R.id.id_itemImageView);
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			
				viewHolder.textView11.setText("编号：");
				viewHolder.textView12.setText(listItems.get(position).getStudentsNoList());
			    viewHolder.textView21.setText("姓名：");
			    viewHolder.textView22.setText(listItems.get(position).getStudentNameList());
			    viewHolder.textView31.setText("身份证：");
			    viewHolder.textView32.setText(listItems.get(position).getStudentIDCardList());
			    viewHolder.textView41.setText("状态：");
			    viewHolder.textView42.setText(listItems.get(position).getStudentStateList());
			    // The photo view is tagged with its full request URL so showImage can find it with
			    // findViewWithTag once scrolling stops.
			    viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position).getPhotoURL()));
				// Cache key: the URL with "-", "=" and "?" turned into "_", then the part after
				// the last "/". A URL ending in .../photo?id=7&width=90&height=120 gives
				// photo_id_7&width_90&height_120. The index comes from splitting the unchanged
				// URL, which has the same number of "/" because no "/" is replaced.
				Bitmap bitmap = mImageDownLoader.showCacheBitmap(getUrL(listItems.get(position).getPhotoURL()).replace(
						"-", "_").replace("=", "_").replace("?", "_").split("/")[getUrL(listItems.get(position).getPhotoURL())
						.split("/").length - 1]);
				if (bitmap != null) {
					viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
					} else {
							// On a cache miss the default photo is shown; the download is left to
							// showImage.
							viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
				        }
			return convertView;
		}
		public void addStudentInfoData(studentInfo studentInfo){
			// Only adds to the list; the caller must then call notifyDataSetChanged, as the
			// load-more callback does.
			listItems.add(studentInfo);
		}
	}
	
	/*
	 * 点击列表显示该学员的输入界面
	 */
	private class ProgressThreadLoadStudents extends Thread 
	{
		/**
		 * Runs off the main thread: loads the tapped student's training record and subject hours,
		 * then reports STATE_FINISH or STATE_ERROR to handlerLoadStudents and dismisses the
		 * dialog.
		 */
		@Override
		public void run() 
		{
			try 
			{
				// Restores the send target on each load, since an earlier cancel left it null.
				handlerLoadStudents=handlerLoadStudents1;
				// Cleared first so records from an earlier tap do not mix with this student's; the
				// call below fills them.
				upTimeList.clear();
				downTimeList.clear();
				carNOList.clear();
				teacherNameList.clear();
				distanceList.clear();
				trainningTimeList.clear();
				trainningSubjectList.clear();
				trainningCarIDList.clear();
				studentName2List.clear();
				
				interfaceClass.initTrainingRecordWhenClickStudentsList(studentNameList.get(position2),studentsNoList.get(position2),studentIDCardList.get(position2),upTimeList,downTimeList,carNOList,teacherNameList,studentName2List,distanceList,trainningTimeList,trainningSubjectList,trainningCarIDList);
				// Subject hours are looked up by the tapped student's car type.
				String string=interfaceClass.getSubjectHours(carTypeList.get(position2));
		        System.out.println("车型:"+carTypeList.get(position2));
		        
		        // A non-empty result must hold at least three comma-separated parts: "a,b,c" sets
		        // the three shared values to a, b and c, while "a,b" throws on index 2 after the
		        // first two were written, and the catch reports STATE_ERROR. A null result also
		        // reaches the catch.
		        if(!"".equals(string)){
					  
					  MemberInfoValues.shouldSubject1Do=string.split(",")[0];
					  MemberInfoValues.shouldSubject2Do=string.split(",")[1];
					  MemberInfoValues.shouldSubject3Do=string.split(",")[2];
				      
				  }
				  
		        Message msg=handlerLoadStudents.obtainMessage();
				Bundle b=new Bundle();
				b.putInt("state", STATE_FINISH);
				msg.setData(b);
				handlerLoadStudents.sendMessage(msg);
				
				myDialog.dismiss();	
				
			} catch (Exception e) 
			{
					e.printStackTrace();
					try
						{
					// When the failure came from the null handler after a cancel, this send throws
					// too and the inner catch drops it, so nothing is reported.
					Message msg=handlerLoadStudents.obtainMessage();
					Bundle b=new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadStudents.sendMessage(msg);
					myDialog.dismiss();
					} 
					catch (Exception e1) 
					{
					
					}
			}
		}
	}
	
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * it may show toasts and start activities.
	 */
	private Handler handlerLoadStudents1 = new Handler()
	{			        
        @Override
        public void handleMessage(Message msg)
        {   
        	super.handleMessage(msg);
            int state=msg.getData().getInt("state");
            if (state==STATE_ERROR)
            {
            	Toast.makeText(getApplicationContext(), "获取学员信息失败", Toast.LENGTH_LONG).show();
            
            }
            
        	// Packs the training-record lists and the tapped student's fields, picked by
        	// position2, for the next screen; studentName2List goes out under the key
        	// studentNameList.
        	if (state==STATE_FINISH)
            { 
        	    Intent intent=new Intent(StudentsFindListActivity.this,StudentsSubjectHourActivity2.class);
        	    // If the target activity is already in the task, the activities above it are
        	    // cleared instead of stacking another copy.
        	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	    Bundle bundle=new Bundle();
        	    bundle.putStringArrayList("upTimeList", upTimeList);
        	    bundle.putStringArrayList("downTimeList", downTimeList);
        	    bundle.putStringArrayList("carNOList", carNOList);
        	    bundle.putStringArrayList("teacherNameList", teacherNameList);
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
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once a page request returned fewer than 10 rows, the footer is removed at the next
		// scroll-state change.
		if (itemCount<10) {
			listView.removeFooterView(loadMoreView);
		}
		// Photos load only while the list is idle; any scrolling cancels pending downloads so rows
		// that merely pass by are not fetched.
		if (scrollState == SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the window for onScrollStateChanged, since the idle callback carries no row
		// positions.
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}
	
	/**
	 * Builds the photo request URL by appending the default photo's pixel size, read with a
	 * bounds-only decode, as width and height parameters. Example: a 120x160 drawable and address
	 * a.jpg give ConfigClass.studentPhotoUrl + "a.jpg&width=120&height=160". The decode runs on
	 * every call, and getView calls this three times per row.
	 */
	private String getUrL(String imageAddress){
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
	      opts.inJustDecodeBounds = true;
	      BitmapFactory.decodeResource (getResources(), R.drawable.studentphoto, opts);
	      opts.inSampleSize = 1; //这个数字越大,图片大小越小.  
	      opts.inJustDecodeBounds = false;  
	      int width = opts.outWidth;  
	      int height = opts.outHeight;  
		
		String url=ConfigClass.studentPhotoUrl+imageAddress+"&width="+width+"&height="+height;
		return url;
	}
	
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// The bound stops at the adapter's last row, so the footer is skipped. With first 3 and
		// count 5, rows 3..7 are handled. The index goes straight into studentPhotoUrlList.
		for (int i = firstVisibleItem; i < Math.min(firstVisibleItem + visibleItemCount, adapter.getCount()); i++) {
			// Must match the URL getView used as the tag, or findViewWithTag finds no view.
			String mImageUrl = getUrL(studentPhotoUrlList.get(i));
			final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (mImageView != null && bitmap != null) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			});
			// With no bitmap returned, the view shows the default photo until the listener, if
			// called, supplies one.
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			} else {
				mImageView.setImageResource(R.drawable.studentphoto);
			}
		}

	}
	
	/**
	 * Delegates to the image loader; called whenever the list starts scrolling.
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}
	
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			
			// Shared data held by SaveAndReadAllPublicData is saved with this screen's fields, and
			// onRestoreInstanceState reads it back.
			new SaveAndReadAllPublicData().saveData(outState);
			
			// studenNo and the rows shown are not stored: onCreate rebuilds the rows from these
			// lists and takes studenNo from the extras.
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
			outState.putInt("ListPageCount", itemCount);
			outState.putInt("pageInt", pageInt);
		       
			super.onSaveInstanceState(outState);
				
		}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		
		// This runs after onCreate, which already built the adapter from the same saved values, so
		// reassigning the fields does not change the rows shown; itemCount and pageInt are
		// restored only in onCreate.
		useName=savedInstanceState.getString("useName");
	    schoolName = savedInstanceState.getString("schoolName");
	    listName=savedInstanceState.getString("listName");
	    Statues=savedInstanceState.getString("Statues");
	    studentNameList=savedInstanceState.getStringArrayList("studentNameList");
	    studentIDCardList=savedInstanceState.getStringArrayList("studentIDCardList");
	    studentsNoList=savedInstanceState.getStringArrayList("studentsNoList");
	    studentStateList=savedInstanceState.getStringArrayList("studentStateList");
	    carTypeList=savedInstanceState.getStringArrayList("carTypeList");
	    State1Name=savedInstanceState.getStringArrayList("State1Name");
	    State2Name=savedInstanceState.getStringArrayList("State2Name");
	    State3Name=savedInstanceState.getStringArrayList("State3Name");
	    State4Name=savedInstanceState.getStringArrayList("State4Name");
	    State5Name=savedInstanceState.getStringArrayList("State5Name");
	    State1Value=savedInstanceState.getStringArrayList("State1Value");
	    State2Value=savedInstanceState.getStringArrayList("State2Value");
	    State3Value=savedInstanceState.getStringArrayList("State3Value");
	    State4Value=savedInstanceState.getStringArrayList("State4Value");
	    State5Value=savedInstanceState.getStringArrayList("State5Value");
	    studentPhotoUrlList=savedInstanceState.getStringArrayList("studentPhotoUrlList");
		
		
	}
	
	  @Override
	    public void onResume() {
	        super.onResume();
	        // Paired with onPause so the analytics session covers the time this screen is in
	        // front.
	        MobclickAgent.onResume(StudentsFindListActivity.this);
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(StudentsFindListActivity.this);  
	    }
	    
	    private class studentInfo{
	    	/**
	    	 * One student's values for one row, copied from the shared lists at the same index.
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
	    
	    class ViewHolder{
	    	/**
	    	 * Views of one row, cached in the row's tag so getView looks them up only when it
	    	 * inflates a new row.
	    	 */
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
	
	
}
