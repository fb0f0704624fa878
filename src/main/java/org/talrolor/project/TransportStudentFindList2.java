/*
 * Shows a portrait screen with a paged list of student records, built from parallel string lists
 * that arrive in the launching Intent's extras. onCreate copies those lists into fields, builds
 * the adapter from them, and adds a footer button when the first page holds at least 10 rows.
 * Pressing the button fetches the next page on a worker thread through
 * interfaceClass.GetTransportStudentsList2, passing it the same lists; loadMoreData then copies
 * any entries past the adapter's count into the adapter on the main thread. Photos load lazily:
 * onScroll records the visible window, and onScrollStateChanged starts downloads when scrolling
 * stops and cancels them while it moves. Tapping a row opens a detail screen with that row's
 * fields.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * The Activity is its own scroll listener, so the ListView reports position to onScroll and scroll
 * state to onScrollStateChanged.
 */
public class TransportStudentFindList2 extends Activity implements AbsListView.OnScrollListener{
	private Button studentFindButton;
	private TextView textListName;
	private Button loadMoreButton;
	private ListViewAdapter adapter;
	private View loadMoreView;
	private ListView listView;
	
	private ImageDownLoader mImageDownLoader;
	/**
	 * Stays true until the first onScroll with visible rows starts the initial photo load.
	 */
	private boolean isFirstEnter = true;
	/**
	 * The last window reported by onScroll, read by showImage once scrolling goes idle.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	
	private int ListPageCount;
	private String listName,SchoolNo,studentState,studentType,strStartDate,strEndDate,startTime,endTime,studenNo;
	private String Statues;
	/**
	 * The lists are parallel: index i of each describes the same student, and the adapter rows,
	 * the click handler and showImage all index them by list position. onCreate replaces these
	 * initial empty lists with the lists from the extras.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> phoneList = new ArrayList<String>();
	private ArrayList<String> addressList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> schoolsList = new ArrayList<String>();
	private ArrayList<String> photoURLList = new ArrayList<String>();
	private ArrayList<String> sexList = new ArrayList<String>();
	private ArrayList<String> studentNoList = new ArrayList<String>();
	private ArrayList<String> signUpTimeList = new ArrayList<String>();
	private ArrayList<String> cardTypeList = new ArrayList<String>();
	/**
	 * Starts as the page count from the extras, then holds the return value of each page fetch.
	 * The footer is shown only when this is 10 or more and is removed on scroll when it is below
	 * 10.
	 */
	private int itemCount = 0;
	/**
	 * The last page requested. Page 1 is the one delivered in the extras, and each button press
	 * increments it before fetching, so the first press asks for page 2.
	 */
	private int pageInt = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentsfindlist_layout);
		
		// The result goes into the shared ConfigClass flag, which the load-more button checks
		// before it starts a fetch.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		 NetworkInfo netinfo = cm.getActiveNetworkInfo();  
		 if (netinfo != null && netinfo.isConnected()) {  
			 ConfigClass.isWifiOrGprsConnect = true;
		 }else{  
			 Toast.makeText(TransportStudentFindList2.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			 ConfigClass.isWifiOrGprsConnect = false;
		 } 
		
		//禁止屏幕旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Serves cached bitmaps to getView and downloads photos for showImage.
		mImageDownLoader =new ImageDownLoader(TransportStudentFindList2.this);
		// The launching Intent must carry extras; each list read below replaces the field's empty
		// initial list.
		Bundle bundle = getIntent().getExtras();
		listName = bundle.getString("listName");
		Statues = bundle.getString("Statues");
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");
		strStartDate = bundle.getString("startTime");
		strEndDate = bundle.getString("endTime");
		schoolsList = bundle.getStringArrayList("schoolsList");
		photoURLList = bundle.getStringArrayList("photoURLList");
		SchoolNo = bundle.getString("SchoolNo");
		studentState = bundle.getString("studentState");
		studentType = bundle.getString("studentType");
		studentNoList = bundle.getStringArrayList("studentNoList");
		signUpTimeList = bundle.getStringArrayList("signUpTimeList");
		sexList = bundle.getStringArrayList("sexList");
		addressList = bundle.getStringArrayList("addressList");
		phoneList = bundle.getStringArrayList("phoneList");
		cardTypeList = bundle.getStringArrayList("cardTypeList");
		itemCount = bundle.getInt("ListPageCount");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		studenNo = bundle.getString("studenNo");
		
		// After recreation, values saved in onSaveInstanceState override those from the extras;
		// pageInt falls back to 1 if it was not saved.
		if(savedInstanceState != null){  
			listName = savedInstanceState.getString("listName");
			Statues = savedInstanceState.getString("Statues");
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			strStartDate = bundle.getString("startTime");
			endTime = savedInstanceState.getString("endTime");
			schoolsList = savedInstanceState.getStringArrayList("schoolsList");
			photoURLList = savedInstanceState.getStringArrayList("photoURLList");
			SchoolNo = savedInstanceState.getString("SchoolNo");
			studentState = savedInstanceState.getString("studentState");
			studentType = savedInstanceState.getString("studentType");
			studentNoList = savedInstanceState.getStringArrayList("studentNoList");
			signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");
			sexList = savedInstanceState.getStringArrayList("sexList");
			addressList = savedInstanceState.getStringArrayList("addressList");
			phoneList = savedInstanceState.getStringArrayList("phoneList");
			cardTypeList = savedInstanceState.getStringArrayList("cardTypeList");
			itemCount = savedInstanceState.getInt("ListPageCount");
			pageInt = savedInstanceState.getInt("pageInt", 1);
			startTime = savedInstanceState.getString("startTime");
			endTime = savedInstanceState.getString("endTime");
			studenNo = bundle.getString("studenNo");
		}
		
		textListName = (TextView) findViewById(R.id.id_studentInTrainning);
		textListName.setText(listName);

		
		// Inflated once and reused, so the same footer view can be added in onCreate and removed
		// in onScrollStateChanged.
		loadMoreView = getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button)loadMoreView.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");
					// The Runnable runs after 2000 ms on the thread that created handler, the main
					// thread. The fetch runs on a worker; the list update is posted back.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
									// Locking on the Activity means a second press made during a
									// fetch waits for it, so pageInt and the lists are updated by
									// one fetch at a time.
									synchronized (TransportStudentFindList2.this) {
				            pageInt++;
							//加载更多数据
							itemCount = interfaceClass.GetTransportStudentsList2(SchoolNo,studenNo,studentState,studentType,strStartDate,pageInt,strEndDate,schoolsList,studentNameList,
									sexList,studentNoList,studentIDCardList,addressList,phoneList,signUpTimeList,cardTypeList,photoURLList);
									}
									// The adapter and the button are updated in a post to the main
									// thread. loadMoreData must run before notifyDataSetChanged so
									// the new rows are counted.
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
					Toast.makeText(TransportStudentFindList2.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		//根据列表集合显示学员列表
		listView = (ListView)findViewById(R.id.id_listViewStudentInTrainning);
		// With a first page of, for example, 7 rows, no footer is added and no further page can be
		// requested.
		if(itemCount >= 10){
			listView.addFooterView(loadMoreView);
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this); 
		
		//listview按钮监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes the parallel lists directly. Only the text fields
				// are passed on, not the photo address.
				Intent intent =new Intent(TransportStudentFindList2.this, TransportStudentInfo2Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putString("studentSchool", schoolsList.get(position));
				bundle.putString("studentSex", sexList.get(position));
				bundle.putString("studentName", studentNameList.get(position));	
				bundle.putString("studentNo", studentNoList.get(position));
				bundle.putString("studentIDCard", studentIDCardList.get(position));
				bundle.putString("studentAddress", addressList.get(position));
				bundle.putString("studentSignUpTime", signUpTimeList.get(position));
				bundle.putString("studentPhone", phoneList.get(position));
				bundle.putString("studentCardType", cardTypeList.get(position));
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Appends up to 10 rows from the lists, starting at the adapter's current count. Example: with
	 * count 10 and 25 names, 20 < 25, so rows 10–19 are added; on the next press, count 20 gives
	 * 30, which is not < 25, so rows 20–24 are added. If the lists grow by exactly 10, the else
	 * branch adds the same 10 rows. If one parallel list is shorter, the exception is printed and
	 * the rows added before it stay.
	 */
	private void loadMoreData() {
		int count = adapter.getCount();
		try {
			if(count + 10 < studentNameList.size()){
				for (int i = count; i <count+10; i++) {
					studentInfo studentIfo=new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentSchool(schoolsList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}else{
				for (int i = count; i <studentNameList.size(); i++) {
					studentInfo studentIfo=new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentSchool(schoolsList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both branches copy every entry, since the first loop runs exactly size times when size is
	 * 10. If studentNameList is null, size() throws inside the try, the exception is printed, and
	 * the adapter starts empty.
	 */
	public void initializeAdapter(){  
		//实例化studentInfo对象
		List<studentInfo> listStudent=new ArrayList<studentInfo>();
		try {
			if(studentNameList.size() == 10){
				for (int i = 0; i <10; i++) {
					studentInfo studentIfo=new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentSchool(schoolsList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					listStudent.add(studentIfo);
				}
			}else{
				for (int i = 0; i <studentNameList.size(); i++) {
					studentInfo studentIfo=new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentSchool(schoolsList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					listStudent.add(studentIfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter keeps this same list object, so addStudentInfoData grows it in place.
		adapter = new ListViewAdapter(listStudent);  
	}  
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change removes the footer once the latest fetch returned fewer than 10,
		// for example a final page of 4.
		if(itemCount < 10){
			listView.removeFooterView(loadMoreView);
		}
		// When idle, photos load for the window recorded by onScroll. When a touch or fling
		// starts, pending downloads are cancelled so rows scrolled past do not queue work.
		if(scrollState == SCROLL_STATE_IDLE) {  
			showImage(mFirstVisibleItem, mVisibleItemCount);  
		} else {  
			cancelTask();  
		} 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		//下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
		//因此在这里为首次进入程序开启下载任务。  
		if(isFirstEnter && visibleItemCount >0) {  
			showImage(mFirstVisibleItem, mVisibleItemCount);  
			isFirstEnter = false;  
		}  
	}
	
	private class ListViewAdapter extends BaseAdapter
	{
		private  List<studentInfo> listItems;
		public ListViewAdapter(List<studentInfo> listItems){
			this.listItems=listItems;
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
		 * Row views are recycled through a ViewHolder stored as the view's tag. The photo
		 * ImageView is tagged with the full URL from getUrL, which showImage must rebuild
		 * identically to find the view with findViewWithTag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder=null;
			if (convertView == null) 
			{
				convertView = getLayoutInflater().inflate(R.layout.listitemnostate_layout,null);  
				viewHolder=new ViewHolder();
				
				viewHolder.textView11= (TextView)convertView.findViewById(R.id.id_listViewItem1Name);
				viewHolder.textView12= (TextView)convertView.findViewById(R.id.id_listViewItem1Value);
				viewHolder.textView21= (TextView)convertView.findViewById(R.id.id_listViewItem2Name);
				viewHolder.textView22= (TextView)convertView.findViewById(R.id.id_listViewItem2Value);
				viewHolder.textView31= (TextView)convertView.findViewById(R.id.id_listViewItem3Name);
				viewHolder.textView32= (TextView)convertView.findViewById(R.id.id_listViewItem3Value);
				viewHolder.textView41= (TextView)convertView.findViewById(R.id.id_listViewItem4Name);
				viewHolder.textView42= (TextView)convertView.findViewById(R.id.id_listViewItem4Value);
				
				viewHolder.imgStudentPhoto = (ImageView)convertView.findViewById(R.id.id_itemImageView);

				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.textView11.setText("编号：");
			viewHolder.textView12.setText(listItems.get(position).getStudentsNo());
			viewHolder.textView21.setText("姓名：");
			viewHolder.textView22.setText(listItems.get(position).getStudentName());
			viewHolder.textView31.setText("身份证：");
			viewHolder.textView32.setText(listItems.get(position).getStudentIDCard());
			viewHolder.textView41.setText("驾校：");
			viewHolder.textView42.setText(listItems.get(position).getStudentSchool());
			viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position).getPhotoURL()));
		
			//获取数据的存放地址
			String path = getUrL(listItems.get(position).getPhotoURL());
			//判断缓存里是否有图片
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(path.replace("-", "_").replace("=", "_").replace("?", "_").split("/")[path.split("/").length - 1]);
			// A cached photo is shown at once; otherwise the placeholder stays until showImage
			// replaces it.
			if(bitmap !=null){
				viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
			}else{
				viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
			}			

			return convertView;  
		}
		
		/**
		 * Appends without notifying the list; the caller must call notifyDataSetChanged
		 * afterwards, as the load-more runnable does.
		 */
		public void addStudentInfoData( studentInfo studentInfo){
			listItems.add(studentInfo);
		}
	
}
	
	//用来存放列表项视图控件
	class ViewHolder {
		TextView textView11,textView21,textView31,textView41;
		TextView textView12,textView22,textView32,textView42;
		ImageView imgStudentPhoto;
	}

	
	/**
	 * Holds only the five fields a row displays. The other fields, such as sex and phone, are read
	 * straight from the lists on click.
	 */
	private class studentInfo{
		private String studentName;
		private String studentIDCard;
		private String studentsNo;
		private String studentSchool;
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
		public String getStudentSchool() {
			return studentSchool;
		}
		public void setStudentSchool(String studentSchool) {
			this.studentSchool = studentSchool;
		}
		public String getPhotoURL() {
			return photoURL;
		}
		public void setPhotoURL(String photoURL) {
			this.photoURL = photoURL;
		}
		
	}
	
	//根据地址获取图片URL
	private String getUrL(String imageAddress){
		//处理显示图片大小的问题
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes only the bounds of the placeholder drawable to learn its pixel size without
		// allocating a bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto, opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth;
		int height = opts.outHeight;

		// The request asks for photos at the placeholder's size. For example, a 120×160
		// placeholder gives studentPhotoUrl + imageAddress + "&width=120&height=160". The decode
		// runs on every call, and getView calls this method twice per row.
		return  ConfigClass.studentPhotoUrl+imageAddress+"&width="+width+"&height="+height;
	}
	
	//保存所有数据
	@Override  
	protected void onSaveInstanceState(Bundle outState){ 
		// The shared data is written into the same bundle first. The keys below must match those
		// read in onCreate and onRestoreInstanceState.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putString("listName", listName);
		outState.putString("Statues", Statues);
		outState.putString("SchoolNo", SchoolNo);
		outState.putString("studentState", studentState);
		outState.putString("studentType", studentType);
		outState.putString("startTime", startTime);
		outState.putString("endTime", endTime);
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("studentIDCardList", studentIDCardList);
		outState.putStringArrayList("schoolsList", schoolsList);
		outState.putStringArrayList("photoURLList", photoURLList);
		outState.putStringArrayList("studentNoList", studentNoList);
		outState.putStringArrayList("signUpTimeList", signUpTimeList);
		outState.putStringArrayList("sexList", sexList);
		outState.putStringArrayList("addressList", addressList);
		outState.putStringArrayList("phoneList", phoneList);
		outState.putStringArrayList("cardTypeList", cardTypeList);
		super.onSaveInstanceState(outState);
	} 
	
	//恢复所有数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onStart, so it runs after onCreate has built the adapter.
		// Reassigning the fields here does not rebuild the rows the adapter already holds.
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		listName = savedInstanceState.getString("listName");
		Statues = savedInstanceState.getString("Statues");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
		strStartDate = savedInstanceState.getString("startTime");
		endTime = savedInstanceState.getString("endTime");
		schoolsList = savedInstanceState.getStringArrayList("schoolsList");
		photoURLList = savedInstanceState.getStringArrayList("photoURLList");
		SchoolNo = savedInstanceState.getString("SchoolNo");
		studentState = savedInstanceState.getString("studentState");
		studentType = savedInstanceState.getString("studentType");
		studentNoList = savedInstanceState.getStringArrayList("studentNoList");
		signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");
		sexList = savedInstanceState.getStringArrayList("sexList");
		addressList = savedInstanceState.getStringArrayList("addressList");
		phoneList = savedInstanceState.getStringArrayList("phoneList");
		cardTypeList = savedInstanceState.getStringArrayList("cardTypeList");
		itemCount = savedInstanceState.getInt("ListPageCount");
		startTime = savedInstanceState.getString("startTime");
		endTime = savedInstanceState.getString("endTime");
	}
	
	private Handler handler = new Handler();  
	private Handler handlerLoadStudents;
	private static final int STATE_CANCEL = 0;  
    private static final int STATE_FINISH = 1;  
    private static final int STATE_ERROR = -1; 
    
    /**
     * Covers positions from firstVisibleItem up to the window's end, capped by the adapter's count
     * so the footer position is skipped. For example, first 3 and count 5 over 6 rows covers
     * positions 3, 4 and 5. The URL is rebuilt the same way getView built the tag, so the matching
     * row view can be found.
     */
    private void showImage(int firstVisibleItem, int visibleItemCount) {  
		for(int i=firstVisibleItem; i<firstVisibleItem+visibleItemCount && i<adapter.getCount(); i++){  
    		String mImageUrl = getUrL(photoURLList.get(i));  	    		
    		final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);  
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl, new ImageDownLoader.onImageLoaderListener() {
				
				@Override
				public void onImageLoader(Bitmap bitmap,String url) {   
					// Runs when the download finishes; the null checks skip a row that has been
					// recycled out of view or a failed download.
					if (mImageView != null && bitmap != null) {  
						mImageView.setImageBitmap(bitmap);  
					}  
				}  
			}); 
			
            // A bitmap returned directly from downloadImage is shown at once; otherwise the
            // placeholder shows until the listener fires.
            if(bitmap != null) {  
            	mImageView.setImageBitmap(bitmap);  
            } else {  
                mImageView.setImageResource(R.drawable.studentphoto);  
            }  
        }  
    }  
	
	/**
	 * 取消任务
	 */
	public void cancelTask() { 
       // Delegates to the downloader so every pending photo request stops while the list moves.
       mImageDownLoader.cancelTask();
	}
	
    @Override  
    public void onResume() {  
    	super.onResume();  
    	// Analytics session timing is started here and ended in onPause, so each visible period of
    	// the screen is counted.
    	MobclickAgent.onResume(this);  

    }  
     
    @Override  
    public void onPause() {  
    	super.onPause();  
    	MobclickAgent.onPause(this);  
    }  
}
