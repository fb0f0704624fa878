/*
 * Shows a scrolling list of entries whose titles, times, descriptions and content IDs arrive as
 * parallel string lists in the launching intent, drawn over a background tiled from one drawable.
 * The lists and the page counter are shared state. The footer button runs a paged fetch on a
 * worker thread that is handed those lists, then loadMoreData turns entries past the adapter's
 * current count into rows on the main thread. onCreate must call makeImgeSmall before
 * initializeAdapter, since small screens take their row pictures from the half-size bitmaps.
 * Tapping a row opens ShowWebActivity with the content IDs and the tapped position.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Listens to its own list's scroll events so the load-more footer can be dropped once a fetch
 * reports fewer than 10 entries.
 */
public class WZGGListViewActivity extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Index of the last row on screen, recomputed by onScroll as first visible position plus
	 * visible count minus one.
	 */
	private int visibleLastIndex = 0;

	private int visibleItemCount; // 当前窗口可见项总数

	private View loadMoreView;

	private Button loadMoreButton;

	/**
	 * Created on the main thread while the activity is built, so runnables posted to it from the
	 * worker thread run on the main thread, where views may be touched.
	 */
	private Handler handler = new Handler();
	private  ListViewAdapter adapter;
	private ListView listView;
    private DisplayMetrics dm;
    private Bitmap bitmap1;
    private int w,h;
    /**
     * Parallel lists: index i of contentIDList, introductionList, titleList and titleTime
     * describes the same entry; onCreate replaces these empty lists with the ones from the intent
     * extras.
     */
    private ArrayList<String> contentIDList=new ArrayList();
    private ArrayList<String> introductionList=new ArrayList();
    private ArrayList<String> titleList=new ArrayList();
    private ArrayList<String> titleTime=new ArrayList();
    private ArrayList<String> firstPageImg=new ArrayList();
    /**
     * Entry count last reported: taken from the intent at start, then set to the value returned by
     * each fetch; 10 or more keeps the load-more footer.
     */
    private int itemCount=0;
    /**
     * Last page requested; page 1 is the one the intent carried, and each fetch raises it by one
     * before asking.
     */
    private int pageInt=1;
    private TextView textBanben;
    /**
     * Position in StaticValue.images for the next row's picture; it wraps to 0 at the array
     * length, so pictures cycle (with 4 images, rows 0 to 5 get images 0,1,2,3,0,1), and it keeps
     * counting across initializeAdapter and loadMoreData.
     */
    private int imgIndex=0;
    //与图片资源数量相同的缩小版Bitmap数组
    private Bitmap newBmp[]=new Bitmap[StaticValue.images.length];
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);	
		// Connectivity is checked once here and stored in the shared ConfigClass flag; the
		// load-more button reads that flag instead of checking again.
		ConnectivityManager cm=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo=cm.getActiveNetworkInfo();
	    if(netinfo!=null && netinfo.isConnected())
	    {
		    ConfigClass.isWifiOrGprsConnect=true;
	    }
	   else
	   {
		   Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();	
           ConfigClass.isWifiOrGprsConnect=false;
	   }
	   
		// The tiled background view goes into the layout's linear container before the layout
		// becomes the content view.
		MyView myView = new MyView(this);
		View layout2 = getLayoutInflater().inflate(R.layout.wzgg_layout, null);
		LinearLayout  fr = (LinearLayout ) layout2.findViewById(R.id.id_WZGGLinear);
		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout2); 
		
		//生成缩小一半的图片Bitmap数组
					makeImgeSmall();
		
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       // Precondition: the intent carries extras with these keys; getExtras returns null when
       // there are none, and a missing list key gives a null list.
       Bundle bundle=this.getIntent().getExtras();
   	   contentIDList=bundle.getStringArrayList("contentIDList");
   	   introductionList=bundle.getStringArrayList("introductionList");
   	   titleList=bundle.getStringArrayList("titleList");
   	   titleTime=bundle.getStringArrayList("titleTime");
   	   itemCount=bundle.getInt("itemCount");
   	   firstPageImg=bundle.getStringArrayList("firstPageImg");
   	   
   	   textBanben=(TextView) findViewById(R.id.id_banben1);
   	   textBanben.setText(ConfigClass.CITYNAME);
	    
	    ImageView imageBack=(ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new ImageView.OnClickListener(){    
	        public void onClick(View arg0) {     
	           WZGGListViewActivity.this.finish();    
	        } 
		});
			
		// 创建底部视图，必须在设置Adapter之前添加否则会出现底部视图不见的情况
		loadMoreView = getLayoutInflater().inflate(R.layout.wzggbutton_layout,null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_WZGGButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the connectivity flag recorded in onCreate rather than a fresh check.
				if(ConfigClass.isWifiOrGprsConnect)
				{
				loadMoreButton.setText("正在加载中...");
				// After the 2000 ms delay the fetch runs on a worker thread, and the results are
				// applied on the main thread. pageInt is raised first, so the first press requests page 2.
				handler.postDelayed(new Runnable() {

					public void run() {  
						new Thread() {
							public void run() {
								final int count;
								// A second press waits here and asks for the page after this one.
								synchronized (WZGGListViewActivity.this) {
									pageInt++;
									// Takes the page number, a fixed identifier string and the
									// five lists, and returns the count that becomes itemCount;
									// loadMoreData then builds rows from whatever titleList holds
									// beyond the adapter's count.
									count=interfaceClass.initLoadConetentDate(pageInt,"3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B",contentIDList,introductionList,titleList,titleTime,firstPageImg);
								}
								handler.post(new Runnable() {
									public void run() {
										// A count below 10 lets the next scroll-state change
										// remove the footer.
										itemCount=count;
										loadMoreData();
										// loadMoreData only appends to the adapter's backing list,
										// so the list view must be told the data changed before it
										// shows the new rows.
										adapter.notifyDataSetChanged();
										loadMoreButton.setText("查看更多...");
									}
								});
							}
						}.start();
					}
				}, 2000);
			  }
				else
				{
					Toast.makeText(WZGGListViewActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		listView = (ListView)findViewById(R.id.id_listViewWZGG);
		// With fewer than 10 entries on the first page there is nothing more to fetch, so no
		// footer is added.
		if(itemCount>=10)
			listView.addFooterView(loadMoreView);
        
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

		    	@Override
		    	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {		    			
		    	// The footer, when present, sits after all entry rows, so an entry's position is
		    	// also its index into contentIDList.
		    	Intent intent=new Intent(WZGGListViewActivity.this,ShowWebActivity.class);
		    	Bundle bundle=new Bundle();
		    	bundle.putStringArrayList("contentIDList",contentIDList);
		    	bundle.putInt("position",position);
		    	intent.putExtras(bundle);
		    	startActivity(intent);			
		    	}  
		  });
	}
	
	/**
	 * Called when scrolling starts or stops, which is when the footer is dropped once itemCount
	 * has fallen below 10; removing a footer that is not attached returns false and changes
	 * nothing.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		if(itemCount<10)
		{
			listView.removeFooterView(loadMoreView);
		}
	}
	
	 public void onScroll(AbsListView view, int firstVisibleItem,
		        int visibleItemCount, int totalItemCount) {
		        this.visibleItemCount = visibleItemCount;
		        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		    }

	/**
	 * Turns entries that have no row yet into rows, at most 10 per call, starting at the adapter's
	 * count. Example: with 10 rows and 25 titles the first branch adds indexes 10 to 19, and a
	 * later call with 20 rows adds 20 to 24 through the second branch. When count plus 10 equals
	 * the size, the second branch adds the same 10 rows.
	 */
	private void loadMoreData() {
		int count = adapter.getCount();
		if((count+10)<titleList.size())
		{
			for (int i = count; i <count+10; i++) {
				 WZGG wzgg = new WZGG();
				 wzgg.setWZGGTitle(titleList.get(i));
				 wzgg.setWZGGTime((titleTime.get(i)));	
				 wzgg.setWZGGDescription(introductionList.get(i));
				 if(imgIndex>=StaticValue.images.length)
					 imgIndex=0;
				try {
					 // Widths come from CyberMainActivity.width: at 320 or below the row gets the
					 // half-size bitmap and its resource id stays 0, which getView reads as use
					 // the bitmap; every wider screen gets the full resource id.
					 if(CyberMainActivity.width<=480&&CyberMainActivity.width>320)
						    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
					 else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480)
						    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
					 else if(CyberMainActivity.width<=320)
						    wzgg.setWZGGImageUrl(newBmp[imgIndex]);
					 else
						    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				adapter.addWZGGData(wzgg);
			}
			}
		else 
		{
			for(int i=count;i<titleList.size();i++)
			{
				 WZGG wzgg = new WZGG();
				 wzgg.setWZGGTitle(titleList.get(i));
				 wzgg.setWZGGTime((titleTime.get(i)));	
				 wzgg.setWZGGDescription(introductionList.get(i));
				 if(imgIndex>=StaticValue.images.length)
					 imgIndex=0;
				try {
					 if(CyberMainActivity.width<=480&&CyberMainActivity.width>320)
						    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
					 else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480)
						    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
					 else if(CyberMainActivity.width<=320)
						    wzgg.setWZGGImageUrl(newBmp[imgIndex]);
					 else
						    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				adapter.addWZGGData(wzgg);
			}
		}
		
	}
	/**
	 * Builds the first adapter from the intent lists with one row per title in either branch, so
	 * exactly 10 titles gives rows 0 to 9 and 7 titles gives rows 0 to 6, with pictures chosen by
	 * screen width as in loadMoreData.
	 */
	private void initializeAdapter() {
		List<WZGG> listWZGG = new ArrayList<WZGG>(); 
		 // 获得当前时间  
		 Calendar.getInstance();
		 if(titleList.size()==10)
		{
			 for(int i=0;i<10;i++)
			 {
		    	WZGG wzgg = new WZGG();
		    	wzgg.setWZGGTitle(titleList.get(i));
				wzgg.setWZGGTime((titleTime.get(i)));	
				wzgg.setWZGGDescription(introductionList.get(i));
				if(imgIndex>=StaticValue.images.length)
					 imgIndex=0;
				try {
						 if(CyberMainActivity.width<=480&&CyberMainActivity.width>320)
						    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
						 else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480)
							    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
						 else if(CyberMainActivity.width<=320)
							    wzgg.setWZGGImageUrl(newBmp[imgIndex]);
						 else
							    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				listWZGG.add(wzgg);
		    }
		  }
	    else {
				for (int i = 0; i < titleList.size(); i++) {
					WZGG wzgg = new WZGG();
					wzgg.setWZGGTitle(titleList.get(i));
					wzgg.setWZGGTime((titleTime.get(i)));	
					wzgg.setWZGGDescription(introductionList.get(i));
					if(imgIndex>=StaticValue.images.length)
						 imgIndex=0;
					try {
							 if(CyberMainActivity.width<=480&&CyberMainActivity.width>320)
								    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
								 else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480)
									    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
								 else if(CyberMainActivity.width<=320)
									    wzgg.setWZGGImageUrl(newBmp[imgIndex]);
								 else
									    wzgg.setWZGGImageId(StaticValue.images[imgIndex]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					imgIndex++;
					listWZGG.add(wzgg);
				}
			}
		
	  adapter = new ListViewAdapter(listWZGG);
	}
	
	/**
	 * Keeps the list it was given, so addWZGGData grows that same list and getCount follows it.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<WZGG> listItems ; // 数据集合

		public ListViewAdapter(List<WZGG> items) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when offered; title, time and picture are all set again
			// below, so nothing from the row's earlier entry stays visible.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.wzggitem_layout, null);
			}
			TextView WZGGTitle = (TextView) convertView.findViewById(R.id.id_WZGGTitle); 
			 WZGGTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			 WZGGTitle.setText(listItems.get(position).getWZGGTitle());
			 TextView WZGGTime =(TextView) convertView.findViewById(R.id.id_WZGGTime);
			 WZGGTime.setText(listItems.get(position).getWZGGTime());
			 ImageView  XCZNImage = (ImageView) convertView.findViewById(R.id.id_imgWZGG);
			// An id of 0 means no resource was set, which happens only on the small-screen path,
			// so the half-size bitmap is shown instead.
			if(listItems.get(position).getWZGGImageId()==0)
				XCZNImage.setImageBitmap(listItems.get(position).getWZGGImageUrl());
			else
				XCZNImage.setImageResource(listItems.get(position).getWZGGImageId());
		  	
			return convertView;
		}
		
		public void addWZGGData(WZGG wzgg)
		{
			listItems.add(wzgg);
		}
	}
	
	/**
	 * One row's data: title, time, description, and either a drawable resource id or a bitmap;
	 * getView draws the description nowhere.
	 */
	private class WZGG {
		private String WZGGTitle;
		private String WZGGTime;
		private CharSequence WZGGDescription;
		private int WZGGImageId;
		private Bitmap WZGGImageUrl;
		public String getWZGGTitle() {
			return WZGGTitle;
		}
		public void setWZGGTitle(String wZGGTitle) {
			WZGGTitle = wZGGTitle;
		}
		public String getWZGGTime() {
			return WZGGTime;
		}
		public void setWZGGTime(String wZGGTime) {
			WZGGTime = wZGGTime;
		}
		public CharSequence getWZGGDescription() {
			return WZGGDescription;
		}
		public void setWZGGDescription(CharSequence wZGGDescription) {
			WZGGDescription = wZGGDescription;
		}
		public int getWZGGImageId() {
			return WZGGImageId;
		}
		public void setWZGGImageId(int wZGGImageId) {
			WZGGImageId = wZGGImageId;
		}
		public Bitmap getWZGGImageUrl() {
			return WZGGImageUrl;
		}
		public void setWZGGImageUrl(Bitmap wZGGImageUrl) {
			WZGGImageUrl = wZGGImageUrl;
		}
	
	}
	
	private class MyView extends View {

		/**
		 * Decodes the drawable gezi once into bitmap1 and records its size in w and h, which
		 * onDraw uses as the tile step.
		 */
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			// 把一张图像变成一个Bitmap对象
			bitmap1 = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			// 取得图像的长度和宽度
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			// 取得各像素点的颜色数组
			int[] pixels = new int[w * h];
			// 在指定区域取得各像素点的颜色
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);

		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// 用图片平铺背景
			for (int i = 0; i < (dm.heightPixels / h); i++) {
				for (int j = 0; j < (dm.widthPixels / w); j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}
	
	//监听虚拟键
	public boolean onKeyDown(int keyCode,KeyEvent event)
    {
	 if(keyCode ==KeyEvent.KEYCODE_BACK)
	 {
	     finish();
	 }
	 return super.onKeyDown(keyCode, event);
    }
	
   /**
    * inSampleSize 2 decodes each picture at half width and half height, a quarter of the pixels;
    * newBmp[i] pairs with StaticValue.images[i], which the rows' imgIndex relies on.
    */
   private void makeImgeSmall() {

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inSampleSize = 2;

		for (int i = 0; i < StaticValue.images.length; i++) {

			InputStream is = getResources().openRawResource(StaticValue.images[i]);

			newBmp[i] = BitmapFactory.decodeStream(is, null, opts);
			try { is.close(); } catch (IOException e) { e.printStackTrace(); }

		}

	}
	
	@Override
  	protected void onSaveInstanceState(Bundle outState) 
  	{
		  	// Saves the lists, itemCount and pageInt so a recreated activity can continue paging
		  	// from the same page; the shared helper writes its own state into the same bundle.
		  	outState.putStringArrayList("contentIDList",contentIDList);
   	        outState.putStringArrayList("introductionList",introductionList);
   	        outState.putStringArrayList("titleList",titleList);
   	        outState.putStringArrayList("titleTime",titleTime);
   	        outState.putStringArrayList("firstPageImg",firstPageImg);
   	        outState.putInt("itemCount",itemCount);
   	        outState.putInt("pageInt",pageInt);
   	        new SaveAndReadAllPublicData().saveData(outState);
  		super.onSaveInstanceState(outState);
  	}
	
	@Override
  	protected void onRestoreInstanceState(Bundle savedInstanceState) 
  	{
  		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		contentIDList=savedInstanceState.getStringArrayList("contentIDList");
   	    introductionList=savedInstanceState.getStringArrayList("introductionList");
   	    titleList=savedInstanceState.getStringArrayList("titleList");
   	    titleTime=savedInstanceState.getStringArrayList("titleTime");
   	    itemCount=savedInstanceState.getInt("itemCount");
   	    // Defaults to 1 when the key is absent, matching the field's starting value.
   	    pageInt=savedInstanceState.getInt("pageInt",1);
   	    firstPageImg=savedInstanceState.getStringArrayList("firstPageImg");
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
	    // Each pause also records the analytics event named WZGG, besides ending the session
	    // timing begun in onResume.
	    MobclickAgent.onEvent(getApplication(),"WZGG");
	}
	
	@Override
	protected void onDestroy() {
		// Leaves the shared activity list it joined in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
