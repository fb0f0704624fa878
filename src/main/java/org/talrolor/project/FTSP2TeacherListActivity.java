/*
 * Shows the teachers available for the selected training place and opens a booking screen for the
 * one tapped. On each resume, a background thread asks FtspInterface for five index-aligned lists
 * and posts them to a main-thread handler behind a progress dialog. The handler swaps the lists in
 * and builds a fresh adapter. The adapter shows only cached photos. The scroll listener downloads
 * photos for the visible rows once scrolling stops and cancels downloads while the list moves. A
 * tap copies that index's values into ConfigClass and an Intent.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import org.talrolor.LruCache.ImageDownLoader.onImageLoaderListener;
import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;

public class FTSP2TeacherListActivity extends Activity implements OnScrollListener{
    
	/**
	 * Codes carried under the "state" key of handler messages; the handler acts only on
	 * STATE_ERROR and STATE_FINISH, so STATE_CANCEL produces no visible effect.
	 */
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	private ListView listView;
	/**
	 * The worker thread points this at handlerCanOrderTeachers1, and the dialog's cancel listener
	 * sets it to null. After a cancel, the worker's later obtainMessage call throws, and its catch
	 * block's null check then skips sending.
	 */
	private Handler handlerCanOrderTeachers;// 进度条任务
    
    /**
     * These five lists are parallel: index i in each describes the same teacher, and row i of the
     * adapter comes from index i. The handler replaces all of them together on a successful load.
     */
    private ArrayList<String> teacherPhotoList = new ArrayList<String>();
    private ArrayList<String> photoUpdateTimeList =  new ArrayList<String>();
    private ArrayList<String> teacherNameList = new ArrayList<String>();
    private ArrayList<String> teacherNoList = new ArrayList<String>();
    private ArrayList<String> trainPlaceList = new ArrayList<String>();
    private int selectPosition = 0;
    private String teachername = "";
    private String teacherNo = "";
    private ProgressDialog myDialog = null;
    /**
     * Stays true until the first onScroll call that reports visible rows, because no idle
     * scroll-state event arrives before the user scrolls.
     */
    private boolean isFirstEnter = true;
    /**
     * Latest visible range reported by onScroll, read when scrolling goes idle.
     */
    private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private ImageDownLoader mImageDownLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftspteacherlist_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only records connectivity in a shared flag and warns the user; loading still runs when
        // offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);  
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if(netinfo!=null && netinfo.isConnected())
         { 
             ConfigClass.isWifiOrGprsConnect = true;
         }
         else
         {
        	Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
    	    ConfigClass.isWifiOrGprsConnect = false;
         }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TextView textBanben = (TextView)findViewById(R.id.id_banben1);
        textBanben.setText(ConfigClass.CITYNAME);
        ImageView imageBack = (ImageView)findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FTSP2TeacherListActivity.this.finish();
				
			}
		});
        // A single downloader serves both the adapter's cache lookups and showImage's downloads,
        // so photos fetched once are reused by later rows.
        mImageDownLoader = new ImageDownLoader(this);
        listView = (ListView)this.findViewById(R.id.id_listViewftsp);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new ItemClickListener());
    }
    
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Downloads run only while the list is at rest; any scroll movement cancels pending ones.
		if(scrollState == SCROLL_STATE_IDLE){
			// 开始显示可视范围内的图片
			showImage(mFirstVisibleItem, mVisibleItemCount);
		}else{
			// 滚动过程中操作，停止加载图片
			cancelTask();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 在刚初始化的时候，进行首次显示
		if(isFirstEnter && visibleItemCount > 0){
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();   
        // A new dialog and worker thread are created on every resume, so the list reloads each
        // time the user returns from the booking screen.
        myDialog = new ProgressDialog(this);  
        myDialog.setMessage("加载中，请稍候....");  
        myDialog.setTitle("请稍候");
        // The thread starts before the dialog is configured and shown; the worker dismisses
        // myDialog when it finishes.
        Thread thread = new progressCanOrderTeacherList();
        thread.start();
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOnCancelListener(new OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
	         try {
	        	 // Sends STATE_CANCEL and then detaches the handler field, so later results from
	        	 // the running worker are not delivered.
	        	 Message msg = handlerCanOrderTeachers.obtainMessage();
		         Bundle b = new Bundle();
		         b.putInt("state", STATE_CANCEL);
		         msg.setData(b);
		         handlerCanOrderTeachers.sendMessage(msg);
		         handlerCanOrderTeachers = null;			       
	          } catch (Exception e) {
	              e.printStackTrace();
	          }
            }
        });
        myDialog.show();
        MobclickAgent.onResume(this); 
    }
    
    /**
     * Sizes come from teacherNameList alone; a shorter number, place or photo list would throw
     * IndexOutOfBoundsException here.
     */
    private void initializeAdapter() {
    	List<teacherInfo> listTeacher = new ArrayList<teacherInfo>();
    	for(int i = 0;i < teacherNameList.size();i++) {
    		teacherInfo teacher = new teacherInfo();
    		teacher.setTeacherName(teacherNameList.get(i));
    		teacher.setTeacherNo(teacherNoList.get(i));
    		teacher.setTeacherTrainPlace(trainPlaceList.get(i));
    		teacher.setTeacherPhoto(teacherPhotoList.get(i));
    		listTeacher.add(teacher);	
       }
       adapter = new ListViewAdapter(listTeacher);
    }
    
    private ListViewAdapter adapter;
    class ItemClickListener implements OnItemClickListener{

  		@Override
  		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  			// The position maps straight to the parallel lists because the list view has no header
  			// rows, so adapter position i is list index i.
  			selectPosition = position;
  			teacherNo = teacherNoList.get(position);
  			teachername = teacherNameList.get(position);
  			ConfigClass.teacherTrainPlace = trainPlaceList.get(position);
   		    Intent intent = new Intent(FTSP2TeacherListActivity.this, FtspDateTimeByTeacherActivity.class);
   		    // With CLEAR_TOP, activities above an existing FtspDateTimeByTeacherActivity in the
   		    // task are removed instead of being stacked again.
   		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除中间活动
   		    Bundle bundle = new Bundle();
   	        bundle.putString("teacherName", teachername);
   	        bundle.putInt("selectPosition", selectPosition);
   	        bundle.putString("teacherNo", teacherNo);
   	        intent.putExtras(bundle);
   	        startActivity(intent);
  		}
  		
  	 }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    	// Stored under the same keys the worker uses in its result bundle.
    	outState.putStringArrayList("teacherNameList", teacherNameList);
    	outState.putStringArrayList("teacherPhotoList", teacherPhotoList);
    	outState.putStringArrayList("teacherNoList", teacherNoList);
    	outState.putStringArrayList("photoUpdateTimeList", photoUpdateTimeList);
    	outState.putStringArrayList("trainPlaceList", trainPlaceList);
    }
    
    /**
     * Builds the photo URL as the configured base plus the URL-encoded path, so "a b.jpg" becomes
     * base + "a+b.jpg". If encoding throws, it returns "/url". getView's tag and showImage's
     * lookup both call this, so they match only while it stays deterministic.
     */
    private String getUrL(String imageAddress){
    	String url = "/url";
    	try{
           url = MemberInfoValues.ftspTeacherPhotoUrl + URLEncoder.encode(imageAddress);			    
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	System.out.println("url:" + url);
    	return url;
    }
    private void showImage(int firstVisibleItem, int visibleItemCount) {
        // Walks adapter positions in the visible range; for example, first 3 with count 5 covers
        // indices 3 to 7.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
        	try{
               String mImageUrl = getUrL(teacherPhotoList.get(i));
               // Finds the row's ImageView through the URL tag set in getView; a view scrolled
               // away or not yet bound returns null.
               final ImageView mImageView = (ImageView)listView.findViewWithTag(mImageUrl);
               // A non-null return is shown at once. Otherwise the placeholder stays until the
               // listener supplies a bitmap, which it sets only when both the view and the bitmap
               // exist.
               Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl, new onImageLoaderListener() {
                   @Override
                   public void onImageLoader(Bitmap bitmap, String url) {
                       if (mImageView != null && bitmap != null) {
                            mImageView.setImageBitmap(bitmap);
                       }
                   }
               });
               // A null mImageView throws here; the catch below logs it and the loop moves on to
               // the next row.
               if (bitmap != null) {
                 mImageView.setImageBitmap(bitmap);
               } else {
                 mImageView.setImageResource(R.drawable.studentphoto);
               }
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
        	
        }
    }
    
    private class ListViewAdapter extends BaseAdapter {
    	private List<teacherInfo> listItems;
    	
    	public ListViewAdapter(List<teacherInfo> items){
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
            // A new row is inflated on every call and convertView is ignored, so each ImageView
            // carries only its current row's URL tag.
            View view = FTSP2TeacherListActivity.this.getLayoutInflater().inflate(R.layout.teachersitemftsp_layout, null);
            GridHolder holder = new GridHolder();
            holder.name = (TextView) view.findViewById(R.id.ItemTextStudentName);
            holder.teacherNo = (TextView) view.findViewById(R.id.ItemTextStudentNo);
            holder.teacherImage = (ImageView) view.findViewById(R.id.ItemImage);
            view.setTag(holder);
            holder.name.setText(listItems.get(position).getTeacherName()+ "("+ listItems.get(position).getTeacherTrainPlace()+")");
            holder.teacherNo.setText(listItems.get(position).getTeacherNo());
            // This tag is the key showImage uses to find the view again after scrolling stops.
            holder.teacherImage.setTag(FTSP2TeacherListActivity.this.getUrL(listItems.get(position).getTeacherPhoto()));
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeResource only fills the options with the
            // placeholder's dimensions and allocates no bitmap.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource( getResources(), R.drawable.studentphoto, opts);
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = false;

            int outWidth = opts.outWidth;  
            int outHeight = opts.outHeight; 
            // Checks the cache only and starts no download. Rows already loaded show their photo
            // at once; others show the placeholder until showImage runs.
            Bitmap bitmap = mImageDownLoader.showCacheBitmap(FTSP2TeacherListActivity.this.getUrL(listItems.get(position).getTeacherPhoto()));
            if(bitmap != null)
         	   holder.teacherImage.setImageBitmap(bitmap);
            else
         	   holder.teacherImage.setImageResource(R.drawable.studentphoto);
            return view;
        }
        
        private class GridHolder {
        	TextView name,teacherNo;
            ImageView teacherImage;			
        }
    }
    
    /**
	 * Cancel the photo download
	 */
	public void cancelTask() {
		// Stops the downloader's pending photo loads; called whenever scrolling starts.
		mImageDownLoader.cancelTask();
	}
   @Override
   public void onPause() {
	  super.onPause();
	  // Paired with MobclickAgent.onResume so analytics time each visible session.
	  MobclickAgent.onPause(this);
   }
   
    //下面是查询可约的老司机列表
    private class progressCanOrderTeacherList extends Thread{
    	@Override
    	public void run(){
    		try{
    		    // handlerCanOrderTeachers1 is created during construction on the main thread, so
    		    // messages sent through it are handled on the UI thread.
    		    handlerCanOrderTeachers = handlerCanOrderTeachers1;
     			// Filled into new lists here and handed to the main thread, which swaps them in.
     			ArrayList<String> names = new ArrayList<String>();
     			ArrayList<String> nos = new ArrayList<String>();
     			ArrayList<String> photos = new ArrayList<String>();
    			ArrayList<String> times = new ArrayList<String>();
    			ArrayList<String> places = new ArrayList<String>();
     			// Fills the five lists for the training place chosen earlier in ConfigClass. A
     			// failure is signalled through FtspInterface's static ftspIsError flag, and the
     			// handler's toast shows ftspErrorMessage.
     			FtspInterface.GetOrderTeacherAllByTrainPlace(ConfigClass.selectTrainPlace,names, nos, photos,times,places);
     			if(FtspInterface.ftspIsError){
		        	 Message msg = handlerCanOrderTeachers.obtainMessage();
			         Bundle b = new Bundle();// 存放数据
			         b.putInt("state", STATE_ERROR);
			         msg.setData(b);
			         handlerCanOrderTeachers.sendMessage(msg);
			         myDialog.dismiss();
		         }
		         else{
			         Message msg = handlerCanOrderTeachers.obtainMessage();
			         Bundle b = new Bundle();// 存放数据
			         b.putInt("state", STATE_FINISH);
			         b.putStringArrayList("teacherNameList", names);
			         b.putStringArrayList("teacherNoList", nos);
			         b.putStringArrayList("teacherPhotoList", photos);
			         b.putStringArrayList("photoUpdateTimeList", times);
			         b.putStringArrayList("trainPlaceList", places);
			         msg.setData(b);
			         handlerCanOrderTeachers.sendMessage(msg);
			         myDialog.dismiss();
		         } 
    		}catch(Exception ex){
                ex.printStackTrace();
                // Gives the handler's error toast a message when the failure came from an
                // exception rather than from the interface's own flag.
                FtspInterface.ftspErrorMessage = "数据查询失败";
                // Reads the field once, because the dialog's cancel listener may null it from the
                // main thread at any moment.
                Handler h = handlerCanOrderTeachers;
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
    private Handler handlerCanOrderTeachers1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // Holds the state code from the worker or cancel message; the name does not reflect a
            // color.
            int color = b.getInt("state");
			if(color == STATE_ERROR){
				Toast.makeText(getApplicationContext(),FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
		    }
			if(color == STATE_FINISH){				   
				// The fields are replaced before the adapter is built, so clicks and photo lookups
				// index the same lists the adapter shows.
				teacherNameList = b.getStringArrayList("teacherNameList");
				teacherNoList = b.getStringArrayList("teacherNoList");
				teacherPhotoList = b.getStringArrayList("teacherPhotoList");
				photoUpdateTimeList = b.getStringArrayList("photoUpdateTimeList");
				trainPlaceList = b.getStringArrayList("trainPlaceList");
				initializeAdapter();
				listView.setAdapter(adapter);
			}
            
        }
    };
	
	/**
	 * Holds one row's values, copied from the parallel lists by initializeAdapter and read by
	 * getView.
	 */
	private class teacherInfo{
		private String teacherName;
		private String teacherNo;
		private String teacherPhoto;
		private String teacherTrainPlace;
		public String getTeacherTrainPlace(){
			return teacherTrainPlace;
		}
		public void setTeacherTrainPlace(String teacherTrainPlace){
			this.teacherTrainPlace = teacherTrainPlace;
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
}
