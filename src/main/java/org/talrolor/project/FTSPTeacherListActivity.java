/*
 * Shows a list of teachers whose details arrive as parallel string lists in the launching intent,
 * and loads each row's photo only once scrolling stops. In one selection mode, tapping a row
 * starts a worker thread that fetches course and booking details into activity fields. The thread
 * then posts a state message to a main-thread handler, which on success opens DoFTSPActivity with
 * those fields. In the other mode, tapping opens FtspDateTimeByTeacherActivity. While the screen
 * is resumed, a countdown timer keeps StudentMainActivity.countDownMillis updated, and it is
 * cancelled on pause or on a successful fetch.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.json.JSONArray;
import org.json.JSONObject;

public class FTSPTeacherListActivity extends Activity  implements AbsListView.OnScrollListener 

{
	private TimeCount time;
	/**
	 * The lists below are parallel: index i of each list describes the same adapter row, so they
	 * must stay equal in length to teacherNameList (trainPlaceList is the one whose gaps the
	 * adapter tolerates).
	 */
	private ArrayList<String>IdList = new ArrayList<String>();				//标识
	
	private ArrayList<String>bcIDList = new ArrayList<String>();            //班次标识
	
	private ArrayList<String>bcDateList = new ArrayList<String>();          //班次日期；
	
	private ArrayList<String>orderTeacherStartTimeList = new ArrayList<String>();		//教师开始时间；
	
	private ArrayList<String>orderTeacherEndTimeList = new ArrayList<String>();         //教师结束时间；
	
    private ArrayList<String>periodNameList = new ArrayList<String>();                  //班次阶段；
	
	private ArrayList<String>periodNoList = new ArrayList<String>();                    //阶段编号；	
		
	private ArrayList<String>teacherPhotoList =new ArrayList<String>();					//教师照片Url
	
	private ArrayList<String>photoUpdateTimeList =new ArrayList<String>();				//最后更改时间；
	
	private ArrayList<String>trainPlaceList =new ArrayList<String>();				    //训练地点;
	
	private ArrayList<String>teacherNameList = new ArrayList<String>();                   //教师姓名；
	
	private ArrayList<String>teacherNoList = new ArrayList<String>();                     //教师编号；
	
	private ArrayList<String>bcPriceList = new ArrayList<String>();                   //班次单价；
	
	private int ListPageCount=0;
	private int pageInt=1;						//当前页面id
	
	private Handler handler = new Handler();
	private ListView listView;
	private ListViewAdapter adapter;
	private ProgressDialog myDialog=null;
	
	/**
	 * Filled by the worker thread from the two booking requests and read by the handler when it
	 * builds the extras for DoFTSPActivity; they keep the previous selection's values until
	 * overwritten.
	 */
	private String yyid="";
	private String Id="";
	private String bcID="";
	private String bcDate="";
	private String startTime="";
	private String endTime="";
	private String teachername="";
	private String teacherNo="";
	private String bcPrice="";
	private String periodName="";
	private String orderMomentCount="";
	private String courseObject="";
	private String courseContent="";
	/**
	 * Position of the last tapped row, passed on as "selectPosition".
	 */
	private int selectPosition=0;
	/**
	 * Filled by FtspInterface.getClassContent when ConfigClass.isAddClassOrder is non-zero; only
	 * index 0 is used.
	 */
	private ArrayList<String> classNameList=new ArrayList<String>();
	private ArrayList<String> classSubjectList=new ArrayList<String>();
	private ArrayList<String> classContentList=new ArrayList<String>();
	
	/**
	 * True until the first onScroll that reports visible rows, so the first screen of photos loads
	 * without waiting for a scroll to end.
	 */
	private boolean isFirstEnter = true;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;	
	private ImageDownLoader mImageDownLoader;
	
	/**
	 * Values of the "state" entry in messages sent to the booking handler; STATE_CANCEL has no
	 * branch there, so it triggers nothing.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	/**
	 * Points to handlerCanOrderTeachersInformation1 while a request runs; the dialog's cancel
	 * listener sets it to null.
	 */
	private Handler handlerCanOrderTeachersInformation;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ftspteacherlist_layout);
		// Only records connectivity in the shared ConfigClass flag and warns the user; the screen
		// still opens when offline.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);   
        NetworkInfo  netinfo = cm.getActiveNetworkInfo();  
        if(netinfo != null && netinfo.isConnected()){  
        	ConfigClass.isWifiOrGprsConnect = true;
        }  
        else{ 
        	Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show(); 
        	ConfigClass.isWifiOrGprsConnect = false;
		}
		mImageDownLoader=new ImageDownLoader(this); 
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView textBanben=(TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		//返回
		ImageView imageBack = (ImageView )findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FTSPTeacherListActivity.this.finish();			
			}
		});
		
		// Intent extras are read first, and the saved state, when present, replaces them, so a
		// recreated activity shows what it had before.
		Bundle bundle=this.getIntent().getExtras();
		
		IdList = bundle.getStringArrayList("IdList");
		
		bcIDList = bundle.getStringArrayList("bcIDList");
		
		bcDateList = bundle.getStringArrayList("bcDateList");
		
		orderTeacherStartTimeList = bundle.getStringArrayList("orderTeacherStartTimeList");
		
		orderTeacherEndTimeList = bundle.getStringArrayList("orderTeacherEndTimeList");
		
		teacherNameList = bundle.getStringArrayList("teacherNameList");
		
		teacherNoList = bundle.getStringArrayList("teacherNoList");
		
		bcPriceList = bundle.getStringArrayList("bcPriceList");
		
		periodNameList = bundle.getStringArrayList("periodNameList");
		
		periodNoList = bundle.getStringArrayList("periodNoList");
		
		teacherPhotoList=bundle.getStringArrayList("teacherPhotoList");
		
		photoUpdateTimeList = bundle.getStringArrayList("photoUpdateTimeList");
		
		trainPlaceList = bundle.getStringArrayList("trainPlaceList");
		
		if(savedInstanceState != null){
		    IdList = savedInstanceState.getStringArrayList("IdList");
			
			bcIDList = savedInstanceState.getStringArrayList("bcIDList");
			
			bcDateList = savedInstanceState.getStringArrayList("bcDateList");
			
			orderTeacherStartTimeList = savedInstanceState.getStringArrayList("orderTeacherStartTimeList");
			
			orderTeacherEndTimeList = savedInstanceState.getStringArrayList("orderTeacherEndTimeList");
			
			teacherNameList = savedInstanceState.getStringArrayList("teacherNameList");
			
			teacherNoList = savedInstanceState.getStringArrayList("teacherNoList");
			
			bcPriceList = savedInstanceState.getStringArrayList("bcPriceList");
			
			periodNameList = savedInstanceState.getStringArrayList("periodNameList");
			
			periodNoList = savedInstanceState.getStringArrayList("periodNoList");
			
			teacherPhotoList=savedInstanceState.getStringArrayList("teacherPhotoList");
			
			photoUpdateTimeList = savedInstanceState.getStringArrayList("photoUpdateTimeList");
			
			trainPlaceList = savedInstanceState.getStringArrayList("trainPlaceList");
			
		}
		
		// Must run before setAdapter below, because it creates the adapter from the lists as they
		// stand at this point.
		initializeAdapter();

		listView = (ListView)this.findViewById(R.id.id_listViewftsp);
		
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new ItemClickListener());					//为item添加监听
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Downloads start only when scrolling stops and pending downloads are cancelled while it
		// moves, so rows that fly past during a fling never start requests.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
			showImage(mFirstVisibleItem, mVisibleItemCount);  
        } else {  
            cancelTask();  
        }  
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Remembers the visible range for onScrollStateChanged, which does not receive it itself.
		mFirstVisibleItem = firstVisibleItem;  
        mVisibleItemCount = visibleItemCount;  
        // The first layout fires onScroll but no scroll-state change, so this loads the initial
        // rows once; e.g. 0 and 6 loads rows 0 to 5.
        if (isFirstEnter && visibleItemCount > 0) {  
            showImage(mFirstVisibleItem, mVisibleItemCount);  
            isFirstEnter = false;  
        }  
	}
	
	
	private void initializeAdapter(){

		List<teacherInfo> listTeacher=new ArrayList<teacherInfo>();
		// Builds one row per teacher name; teacherNoList and teacherPhotoList must be at least as
		// long as teacherNameList.
		for(int i=0;i<teacherNameList.size();i++){
			teacherInfo infoTea=new teacherInfo();
			infoTea.setTeacherName(teacherNameList.get(i));
			infoTea.setTeacherNo(teacherNoList.get(i));
			// A missing training place falls back to "", e.g. 3 names with 2 places makes the
			// third row read "name()".
			try{
				infoTea.setTrainPlace(trainPlaceList.get(i));
			}catch(Exception es){
				es.printStackTrace();
				infoTea.setTrainPlace("");
			}
			infoTea.setTeacherPhoto(teacherPhotoList.get(i));
			listTeacher.add(infoTea);
		}
		
		adapter = new ListViewAdapter(listTeacher);
		
	}
	
	/**
	 * Builds the full photo address from the configured base URL and the encoded file name, e.g.
	 * "a b.jpg" becomes base + "a+b.jpg". The same string is the view tag and the cache key, so
	 * getView and showImage must both build it here. It returns "/url" if encoding throws.
	 */
	private String getUrL(String imageAddress){
     	String url="/url";
     	try{
     		url=MemberInfoValues.ftspTeacherPhotoUrl+URLEncoder.encode(imageAddress);
     	}catch(Exception e){
     		e.printStackTrace();
     	}
     	return url;
     } 
	
	
	/**
	 * Renders teacherInfo rows. It shows only cached photos or the placeholder and never starts a
	 * download itself.
	 */
	private class ListViewAdapter extends BaseAdapter{
		
		private List<teacherInfo> listItems;
		
		public ListViewAdapter(List<teacherInfo> items){
			listItems = items;
		}
		
		@Override
		public int getCount() {
			return listItems.size();		//信息的条数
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
		public View getView(int position, View convertView, ViewGroup parent){
			
			View view;
			ViewHolder viewHolder;
			// Recycled row views keep their ViewHolder in the tag, which saves the findViewById
			// lookups.
			if(convertView == null)
			{
				view = getLayoutInflater().inflate(R.layout.teachersitemftsp_layout, null);
				viewHolder=new ViewHolder();
				
				viewHolder.name = (TextView) view.findViewById(R.id.ItemTextStudentName);
				viewHolder.teacherNo = (TextView) view.findViewById(R.id.ItemTextStudentNo);
				viewHolder.teacherImage = (ImageView) view.findViewById(R.id.ItemImage);
				view.setTag(viewHolder);
				
			}else{
				view = convertView;
				viewHolder=(ViewHolder) view.getTag();	
			}
						
			viewHolder.name.setText(listItems.get(position).getTeacherName()+"("+listItems.get(position).getTrainPlace()+")");
			viewHolder.teacherNo.setText(listItems.get(position).getTeacherNo());		
			// The image view is tagged with its photo URL so that showImage can find it via
			// findViewWithTag after the row is bound.
			viewHolder.teacherImage.setTag(getUrL(listItems.get(position).getTeacherPhoto()));
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
     		opts.inJustDecodeBounds = true;
     		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto, opts);  
     		opts.inSampleSize = 1;
     		opts.inJustDecodeBounds = false;
     		
     		// A cache hit shows the photo at once; otherwise the placeholder stays until showImage
     		// runs for this row.
     		Bitmap bitmap1=mImageDownLoader.showCacheBitmap(getUrL(listItems.get(position).getTeacherPhoto()));
     	    if(bitmap1!=null){
     	    	viewHolder.teacherImage.setImageBitmap(bitmap1);
     	    }else{
     			viewHolder.teacherImage.setImageResource(R.drawable.studentphoto);
     		}
     		
			return view;
		}		
	}
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared app-wide data is saved along with the lists, and readData in
		// onRestoreInstanceState reads it back.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("IdList",IdList);
		outState.putStringArrayList("bcIDList",bcIDList);
		outState.putStringArrayList("bcDateList",bcDateList);
		outState.putStringArrayList("orderTeacherStartTimeList",orderTeacherStartTimeList);
		outState.putStringArrayList("orderTeacherEndTimeList",orderTeacherEndTimeList);
		outState.putStringArrayList("teacherNameList",teacherNameList);
		outState.putStringArrayList("teacherNoList",teacherNoList);
		outState.putStringArrayList("bcPriceList",bcPriceList);
		outState.putStringArrayList("periodNameList",periodNameList);
		outState.putStringArrayList("periodNoList",periodNoList);
		outState.putStringArrayList("teacherPhotoList",teacherPhotoList);
		outState.putStringArrayList("photoUpdateTimeList",photoUpdateTimeList);
		outState.putStringArrayList("trainPlaceList",trainPlaceList);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate has already built the adapter, so these assignments affect only
		// later reads such as showImage and the item click, not the rows on screen.
		IdList = savedInstanceState.getStringArrayList("IdList");
		bcIDList = savedInstanceState.getStringArrayList("bcIDList");
		bcDateList = savedInstanceState.getStringArrayList("bcDateList");
		orderTeacherStartTimeList = savedInstanceState.getStringArrayList("orderTeacherStartTimeList");
		orderTeacherEndTimeList = savedInstanceState.getStringArrayList("orderTeacherEndTimeList");
		teacherNameList = savedInstanceState.getStringArrayList("teacherNameList");
		teacherNoList = savedInstanceState.getStringArrayList("teacherNoList");
		bcPriceList = savedInstanceState.getStringArrayList("bcPriceList");
		periodNameList = savedInstanceState.getStringArrayList("periodNameList");
		periodNoList = savedInstanceState.getStringArrayList("periodNoList");
		teacherPhotoList=savedInstanceState.getStringArrayList("teacherPhotoList");
		photoUpdateTimeList = savedInstanceState.getStringArrayList("photoUpdateTimeList");
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}
	
	/**
	 * Handles rows firstVisibleItem to firstVisibleItem + visibleItemCount - 1, e.g. 4 and 3 gives
	 * rows 4, 5 and 6. It finds each row's view by its URL tag and shows the bitmap downloadImage
	 * returns, or the placeholder. A later callback replaces the placeholder when the download
	 * finishes.
	 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {  
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
        	// Each row has its own try block, so a failure on one row does not stop the rows after
        	// it.
        	try{
        		String mImageUrl = getUrL(teacherPhotoList.get(i));
            	final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
                Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl, 
                                                               new ImageDownLoader.onImageLoaderListener(){
                             @Override
                             public void onImageLoader(Bitmap bitmap, String url) {
                                   if (mImageView != null && bitmap !=null) {  
                                       mImageView.setImageBitmap(bitmap);  
                                    }    
                              }
                });
                
                if (bitmap != null) {  
                    mImageView.setImageBitmap(bitmap);  
                } else {  
                    mImageView.setImageResource(R.drawable.studentphoto);
                } 
        	}catch(Exception e){
            	e.printStackTrace();
            }
        }  
    } 
	
	/**
	 * Stops the downloader's pending work; it is called whenever the list starts moving.
	 */
	public void cancelTask() {  
        mImageDownLoader.cancelTask();  
    } 
	
	private class ViewHolder{
		TextView name;
		TextView teacherNo;
		ImageView teacherImage;
	}
	
	@Override
    public void onResume() {
        super.onResume(); 
        MobclickAgent.onResume(this);
        // The timer restarts from the shared remaining time only when time is left and none is
        // running; the division by 1 leaves the value unchanged.
        if ((StudentMainActivity.countDownMillis / 1)!=0 && time == null){
			time = new TimeCount(StudentMainActivity.countDownMillis, 1000);
			time.start();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The timer is set to null so the next onResume creates a new one from the last remaining
        // value stored by onTick.
        if (time != null) {
        	time.cancel();
        	time = null;
        }
    }
 
	
	class ItemClickListener implements AdapterView.OnItemClickListener		//为item单击时的监听器 
	{
		public void onItemClick(AdapterView<?> arg0,// The AdapterView where the
				// click happened
				View arg1,// The view within the AdapterView that was clicked
				int arg2,// The position of the view in the adapter
				long arg3// The row id of the item that was clicked
		) {
			// The branch follows the global StaticValue.FTSP_SELECT; arg2 is the adapter position
			// that indexes all the parallel lists.
			if (StaticValue.FTSP_SELECT==1) {
				yyid=IdList.get(arg2);
				selectPosition = arg2;
				teacherNo = teacherNoList.get(arg2);
				// Saved globally for the screens opened after a successful fetch.
				ConfigClass.teacherTrainPlace = trainPlaceList.get(arg2);
				
				myDialog = new ProgressDialog(FTSPTeacherListActivity.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				// The worker starts before the dialog is shown and calls dismiss on myDialog when
				// it finishes, so myDialog must be assigned before this line.
				new progressOrderTeacherInformation(orderTeacherStartTimeList.get(arg2),bcDateList.get(arg2)).start();
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				// Cancelling posts STATE_CANCEL and then sets the handler field to null, which
				// tells the worker's exception path that nobody is waiting.
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			            @Override
			            public void onCancel(DialogInterface dialog) {
			                try{                     	
			                	Message msg = handlerCanOrderTeachersInformation.obtainMessage();
								Bundle b = new Bundle();
								b.putInt("state", STATE_CANCEL);
								msg.setData(b);
								handlerCanOrderTeachersInformation.sendMessage(msg);

								handlerCanOrderTeachersInformation=null;													
								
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
				
			} else if (StaticValue.FTSP_SELECT==2) 
			{
				// No extras are passed here; the next screen relies on shared static state.
				Intent intent = new Intent(FTSPTeacherListActivity.this,FtspDateTimeByTeacherActivity.class);
		        startActivity(intent);				
			}			
		}
	}
	
	//教师信息
	private class teacherInfo{
		private String teacherName;
		private String teacherNo;
		private String teacherPhoto;
		private String trainPlace;
		public String getTrainPlace() {
			return trainPlace;
		}
		public void setTrainPlace(String trainPlace) {
			this.trainPlace = trainPlace;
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
		public String getTeacherPhoto() {
			return teacherPhoto;
		}
		public void setTeacherPhoto(String teacherPhoto) {
			this.teacherPhoto = teacherPhoto;
		}
		
	}
	/**
	 * Created during field initialisation, so it runs on the main thread. STATE_ERROR shows a
	 * toast. STATE_FINISH stops the countdown and opens DoFTSPActivity with the fields the worker
	 * filled.
	 */
	private Handler handlerCanOrderTeachersInformation1=new Handler(){public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int state=msg.getData().getInt("state");
	    if (state == STATE_ERROR) {
	    	Toast.makeText(getApplicationContext(), "获取预约信息失败", Toast.LENGTH_LONG).show();
	    }
		//获取教师预约信息
		if(state==STATE_FINISH) 
		{
			// The catch also covers the case where no timer is running and time is null.
			try
			{
				time.cancel();
				time = null;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			Intent intent1 = new Intent(FTSPTeacherListActivity.this,DoFTSPActivity.class);
	        // CLEAR_TOP brings an existing DoFTSPActivity in the task to the front and finishes
	        // the activities above it, instead of stacking another copy.
	        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        Bundle bundle = new Bundle();
		    bundle.putString("Id", Id);
		    bundle.putString("bcID", bcID);
		    bundle.putString("bcDate", bcDate);
		    bundle.putString("startTime", startTime);
		    bundle.putString("endTime", endTime);
		    bundle.putString("teachername", teachername);
		    bundle.putInt("selectPosition", selectPosition);
		    bundle.putString("teacherNo", teacherNo);
		    bundle.putString("bcPrice", bcPrice);
		    bundle.putString("periodName", periodName);
		    bundle.putString("orderMomentCount", orderMomentCount);
		    bundle.putString("courseObject", courseObject);
		    bundle.putString("courseContent", courseContent);
		    intent1.putExtras(bundle);   
	        FTSPTeacherListActivity.this.startActivity(intent1);
			
		}
	}
	};
	
	/**
	 * Runs two blocking requests off the main thread. The first fills the course fields and the
	 * second fills the booking fields for yyid. It then reports STATE_ERROR or STATE_FINISH to the
	 * handler.
	 */
	private class progressOrderTeacherInformation extends Thread
	{
		private String startTimeJieKou="";
		private String dateJieKou="";
		public progressOrderTeacherInformation(String startTimeJieKou, String dateJieKou)
		{
			this.startTimeJieKou = startTimeJieKou;
			this.dateJieKou = dateJieKou;
		}
        public void run() 
        {
        	try
        	{
        		// The handler field is reassigned at the start of each run, since a previous
        		// cancel may have set it to null.
        		handlerCanOrderTeachersInformation=handlerCanOrderTeachersInformation1;
        		// When isAddClassOrder is 0, course data comes from the remote request; otherwise
        		// it comes from the class content of AddClassActivity.className.
        		if(ConfigClass.isAddClassOrder==0){
        	    	String result1=FtspInterface.getOrderTeachersInformation1(startTimeJieKou, dateJieKou);
            	    // Responses have the form "code||payload". Code "1" carries JSON, code "0" is
            	    // a query failure, and code -100 or lower carries a server message as the
            	    // payload, e.g. "-101||msg" sets the error message to "msg". Any other numeric
            	    // code gives the generic failure.
            	    if ("1".equals(result1.toString().split("\\|\\|")[0]))
                     {
                    	 //访问成功
                    	JSONArray rsJson = new JSONObject(result1.toString().split("\\|\\|")[1]).getJSONArray(
		     				    "学员预约信息");
                    	// Only the first object of the array is used, and the "</br>" markers are
                    	// removed from the course content.
                    	orderMomentCount = rsJson.optJSONObject(0).getString(
		     				    "课程序号").toString();
                    	courseObject = rsJson.optJSONObject(0).getString(
		     				    "课程项目").toString();
                    	courseContent = rsJson.optJSONObject(0).getString(
		     				    "课程内容").toString().replace("</br>", "");
                    	System.out.println("courseContent"+courseContent);
                     }
            	     else if ("0".equals(result1.toString().split("\\|\\|")[0]))
                     {
                	      FtspInterface.ftspIsError=true;
                	      FtspInterface.ftspErrorMessage ="数据查询失败";
                     }
                     else if(Integer.parseInt(result1.toString().split("\\|\\|")[0])<=-100)
            	     {
                    	 FtspInterface.ftspIsError=true;
                    	 FtspInterface.ftspErrorMessage=result1.toString().split("\\|\\|")[1];
            	     }
                     else
                     {
                	      FtspInterface.ftspIsError=true;
                	      FtspInterface.ftspErrorMessage ="数据查询失败";
                     }
        		}else{
        			classNameList.clear();
        			classSubjectList.clear();
        			classContentList.clear();
        			FtspInterface.getClassContent(AddClassActivity.className, classNameList, classSubjectList, classContentList);
        			if(classNameList.size()>0){
        				orderMomentCount=classNameList.get(0);
        				courseObject=classSubjectList.get(0);
        				courseContent=classContentList.get(0).replace("</br>", "");
        			}
        		}
        		// The booking details for the tapped row's id go through the same code scheme as
        		// the first request.
        		String result2=FtspInterface.getOrderTeachersInformation2(yyid);
        		if ("1".equals(result2.toString().split("\\|\\|")[0]))
                {
                //访问成功
                JSONArray rsJson = new JSONObject(result2.toString().split("\\|\\|")[1]).getJSONArray(
				    "预约信息");
                		     
		        Id = rsJson.optJSONObject(0).getString(
				        "标识").toString();
				
		        bcID = rsJson.optJSONObject(0).getString(
				        "班次标识").toString();
				
                bcDate = rsJson.optJSONObject(0).getString("班次日期").toString();
				
                startTime = rsJson.optJSONObject(0).getString("开始时间").toString();
				
                endTime = rsJson.optJSONObject(0).getString("结束时间").toString();
				
                teachername = rsJson.optJSONObject(0).getString("教练姓名");
				
                bcPrice = rsJson.optJSONObject(0).getString("班次单价").toString();

                periodName = rsJson.optJSONObject(0).getString("阶段名称").toString();
			
	            }
	            else if ("0".equals(result2.toString().split("\\|\\|")[0]))
	            {
	                  FtspInterface.ftspIsError=true;
	                  FtspInterface.ftspErrorMessage ="数据查询失败";
	            }
	            else if(Integer.parseInt(result2.toString().split("\\|\\|")[0])<=-100)
	            {
	                 FtspInterface.ftspIsError=true;
	                 FtspInterface.ftspErrorMessage=result2.toString().split("\\|\\|")[1];
	            }
	            else
                {
                  FtspInterface.ftspIsError=true;
                  FtspInterface.ftspErrorMessage ="数据查询失败";
                }  
        		System.out.println("bcDate:"+bcDate);		
        		
        		// The outcome depends on FtspInterface's static error flag, which the failure
        		// branches above set.
        		if(FtspInterface.ftspIsError)
    			{
        			Message msg = handlerCanOrderTeachersInformation.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCanOrderTeachersInformation.sendMessage(msg);
					myDialog.dismiss();		 
			    }else{
			    	Message msg = handlerCanOrderTeachersInformation.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerCanOrderTeachersInformation.sendMessage(msg);
					myDialog.dismiss();
			    }
        		
        	}
        	catch(Exception e)
        	{
        		// Any exception from the requests or the JSON parsing lands here, including a
        		// non-numeric code such as "abc||x", which makes Integer.parseInt throw.
        		e.printStackTrace();
        		// the handler is cleared when the dialog was cancelled
        		Handler currentHandler = handlerCanOrderTeachersInformation;
        		if (currentHandler != null) {
        			Message msg = currentHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					currentHandler.sendMessage(msg);
        		}
				myDialog.dismiss();	        		
        	}
        }

     }
	
	/**
	 * Copies the remaining time into StudentMainActivity.countDownMillis on every tick, once per
	 * 1000 ms as set in onResume, so the countdown carries over between screens.
	 */
	private class TimeCount extends CountDownTimer {        
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔            
        }    
         @Override        
         public void onFinish() {//计时完毕时触发   
        	 // A value of zero stops onResume from starting another timer.
        	 StudentMainActivity.countDownMillis = 0;
         }    
         @Override        
         public void onTick(long millisUntilFinished){//计时过程显示  
        	 StudentMainActivity.countDownMillis = millisUntilFinished;
       }
    }

}
