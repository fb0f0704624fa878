/*
 * Shows a paged list of items whose ids, introductions, titles and times arrive as parallel string
 * lists in the launching Intent's extras, drawn over a background tiled by an inner View. onCreate
 * builds the adapter from those lists. When at least ten titles came in, it also adds a footer
 * button; each press waits two seconds, then on a worker thread passes the same lists to
 * interfaceClass.initLoadConetentDate for the next page, then appends rows on the main thread.
 * Tapping a row opens ShowWebActivity with the id list and the row's position. The activity
 * registers in StaticValue.activityList on create and unregisters on destroy.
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
import android.util.Log;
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
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Implements OnScrollListener so that, after setOnScrollListener(this), the list calls back into
 * onScroll and onScrollStateChanged.
 */
public class ZCFGListViewActivity extends Activity implements AbsListView.OnScrollListener{

	/**
	 * Built once in initializeAdapter; loadMoreData appends to it, and each append must be
	 * followed by notifyDataSetChanged on the main thread.
	 */
	private ListViewAdapter adapter;
	private int visibleLastIndex = 0;   //当前ListView中顯示的最後一個item的索引
	private ListView listView;
	private View loadMoreView;
	private Button loadMoreButton;
	private Handler handler = new Handler( );
	/**
	 * Row i is built from entry i of titleList, titleTime and introductionList, and a tap sends
	 * contentIDList with the same index, so the lists must stay the same length and order;
	 * firstPageImg starts empty and is not read from the extras.
	 */
	private ArrayList<String> contentIDList = new ArrayList<String>(), introductionList = new ArrayList<String>(), titleList = new ArrayList<String>(), titleTime = new ArrayList<String>(), firstPageImg = new ArrayList<String>();
	/**
	 * itemCount below 10 makes the next scroll-state change remove the footer; pageInt starts at 1
	 * and is incremented before each fetch, so the first press asks for page 2.
	 */
	private int itemCount = 0 , pageInt = 1;
	/**
	 * One slot per StaticValue.images entry, filled by makeImgeSmall before any row reads it.
	 */
	private Bitmap newBmp[] = new Bitmap[StaticValue.images.length];
	private Bitmap bitmap1;  
	/**
	 * Set from the background tile's size in the MyView constructor and used as the tiling step in
	 * onDraw.
	 */
	private int w, h;
	private DisplayMetrics dm;
	/**
	 * Kept across initializeAdapter and loadMoreData so images keep cycling; with five images,
	 * rows 0 to 11 get images 0,1,2,3,4,0,1,2,3,4,0,1.
	 */
	private int imgIndex = 0;
	private TextView textBanben;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StaticValue.activityList.add(this);
		
		//檢查網絡連接狀況，保證網絡在連接的情況下正常運行﹑
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network at all, treated the same as a network that is
		// not connected.
		if(netinfo == null || !netinfo.isConnected())
		{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			// The flag is set only here in this class, so the footer's check later reflects
			// connectivity at the moment the activity was created.
			ConfigClass.isWifiOrGprsConnect = false;
		}else
		{
			ConfigClass.isWifiOrGprsConnect = true;
		}
		

		dm = new DisplayMetrics(); 
		// dm must be filled before the first draw, because MyView.onDraw divides its pixel sizes
		// by the tile size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		
		MyView myView = new MyView(this);
	    View layout2 = getLayoutInflater().inflate(R.layout.zcfg_layout, null);
	    LinearLayout  fr = (LinearLayout)layout2.findViewById(R.id.id_ZCFGLinear);
	    // The tiling view goes into the inflated layout before setContentView, so it is part of
	    // the content from the first frame.
	    fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout2);
		
		//將所有通過bundle傳輸過來的數據轉移到自定義的數據結構下
		Bundle bundle= this.getIntent().getExtras();
		// These replace the empty lists created at field initialisation; the adapter and the fetch
		// then work on the bundle's list objects.
		contentIDList = bundle.getStringArrayList("contentIDList");
		introductionList = bundle.getStringArrayList("introductionList");
		titleList = bundle.getStringArrayList("titleList");
		titleTime = bundle.getStringArrayList("titleTime");
		itemCount = bundle.getInt("itemCount");
		
		textBanben=(TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				finish();
				
			}});
		
		//設置屏幕方向為豎屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//將圖片變小
		makeImgeSmall();
		
		//下方的“查看更多...”button的布局
		loadMoreView = getLayoutInflater().inflate(R.layout.zcfgbutton_layout, null);
	    loadMoreButton = (Button)loadMoreView.findViewById(R.id.id_ZCFGButton);
	    loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){
			    	loadMoreButton.setText("正在加载中...");
				    // After the 2000 ms delay the fetch runs on a worker thread, and the adapter is
				    // touched and notifyDataSetChanged called back on the main thread.
				    handler.postDelayed(new Runnable ( ) {
						public void run ( ) {
							new Thread ( ) {
								public void run ( ) {
									final int count;
									// A second press waits here and asks for the page after this one.
									synchronized (ZCFGListViewActivity.this) {
										pageInt ++;
										// The returned count becomes itemCount; loadMoreData then
										// builds rows for any titleList entries beyond those the
										// adapter already holds.
										count = interfaceClass.initLoadConetentDate(pageInt, "22269021-C0A1-47A5-93FA-1A15362EFAAD", contentIDList, introductionList, titleList, titleTime, firstPageImg);
									}
									handler.post(new Runnable ( ) {
										public void run ( ) {
											// Assigned on the main thread so that
											// onScrollStateChanged, which also runs there, sees
											// the new count when deciding on the footer.
											itemCount = count;
											loadMoreData ( );
											adapter.notifyDataSetChanged ( );
											loadMoreButton.setText ( "查看更多..." );
										}
									});
								}
							}.start ( );
						}
					}, 2000);
				}else{
					Toast.makeText(ZCFGListViewActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
	    
	    //初始化listView的數據結構，只傳輸了10條數據
		listView = (ListView) findViewById(R.id.id_listViewZCFG);
		// Fewer than ten first-page titles means there is no further page to ask for, so the list
		// is shown without the footer.
		if (titleList.size() >= 10) {
			// The footer is added before setAdapter, which older ListView versions require for
			// footers.
			listView.addFooterView(loadMoreView); 
		}			
		// Runs after makeImgeSmall, since on screens 320 pixels wide or less the rows take their
		// images from newBmp.
		initializeAdapter();
		listView.setAdapter(adapter); // 將ListView繪製出來
		listView.setOnScrollListener(this); //監聽ListView中的所有焦點狀況

		//為ListView裡的每一項item設置點擊事件，傳遞到另一個網頁顯示
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ZCFGListViewActivity.this, ShowWebActivity.class);
				Bundle bundle= new Bundle();
				bundle.putStringArrayList("contentIDList", contentIDList);
				// Positions start at 0 for the first row, matching the index into contentIDList.
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				ZCFGListViewActivity.this.startActivity(intent);
			}
		});
	}
	
    /*******************************************************************************
     * 监听ListView中的所有焦点狀況
     ******************************************************************************/
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    int itemsLastIndex = adapter.getCount ( ) - 1;      //数据集最后一项的索引
	    int lastIndex = itemsLastIndex + 1;                //加上底部的loadMoreView項
	    
	    // Once a page returns fewer than ten items, the next scroll-state change drops the footer
	    // so no further page is requested.
	    if (itemCount < 10) {
	    	listView.removeFooterView(loadMoreView);
	    }

	}

	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Index of the bottom visible row; with firstVisibleItem 3 and visibleItemCount 5 it is 7.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
	
    /**********************************************************************
     * 將新抓取的數據追加到adapter中，每次最多10條
     *********************************************************************/
	private void loadMoreData ( ) {
	    int count = adapter.getCount ( );
	    // Adds ten rows only when more than ten new titles wait, else all remaining ones; with 10
	    // rows shown, 30 titles add rows 10 to 19, 15 titles add rows 10 to 14, and 10 titles add
	    // nothing.
	    if (count+10 < titleList.size()) {
	    	
			for ( int i = count; i < count + 10; i++ ) {
				
				// Wraps before reading, so imgIndex is always a valid index into
				// StaticValue.images and newBmp.
				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}
				ZCFG zcfg = new ZCFG();
				zcfg.setZCFGTitle(titleList.get(i));
				zcfg.setZCFGTime(titleTime.get(i));
				zcfg.setZCFGDescription(introductionList.get(i));
				try {
					// Only widths of 320 pixels or less use the halved bitmap; every other width
					// stores the resource id, and getView picks with the same width test.
					if (CyberMainActivity.width <=720 && CyberMainActivity.width > 480) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=480 && CyberMainActivity.width > 320) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=320) {
						zcfg.setZCFGImageUrl(newBmp[imgIndex]);
					}else {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				// Appends to the adapter's list; the caller runs notifyDataSetChanged after this
				// loop.
				adapter.addZCFGData ( zcfg );
			}
			
		}else{
			
			for ( int i = count; i < titleList.size(); i++ ) {
				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}
				ZCFG zcfg = new ZCFG();
				zcfg.setZCFGTitle(titleList.get(i));
				zcfg.setZCFGTime(titleTime.get(i));
				zcfg.setZCFGDescription(introductionList.get(i));
				try {
					if (CyberMainActivity.width <=720 && CyberMainActivity.width > 480) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=480 && CyberMainActivity.width > 320) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=320) {
						zcfg.setZCFGImageUrl(newBmp[imgIndex]);
					}else {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				adapter.addZCFGData ( zcfg );
			}
			
		}
	}

    /**********************************************************************
     * 初始化listView的數據結構，只繪出10條數據
     *********************************************************************/
	private void initializeAdapter(){
		List<ZCFG> listZCFG = new ArrayList<ZCFG>();
		
		// Exactly ten titles build ten rows; any other size, below or above ten, builds a row for
		// every title in the else branch.
		if(titleList.size() == 10){ //若第一次网页抓取有10条数据
			for(int i = 0; i < 10; i++){
				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}
				ZCFG zcfg = new ZCFG();
				zcfg.setZCFGTitle(titleList.get(i));
				zcfg.setZCFGTime(titleTime.get(i));
				zcfg.setZCFGDescription(introductionList.get(i));
				try {
					if (CyberMainActivity.width <=720 && CyberMainActivity.width > 480) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=480 && CyberMainActivity.width > 320) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=320) {
						zcfg.setZCFGImageUrl(newBmp[imgIndex]);
					}else {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				imgIndex++;
				listZCFG.add(zcfg);
			}
			
		}else{//若第一次网页抓取的条数小于10项，则将所有项绘制
			
			for(int i = 0; i < titleList.size(); i++){
				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}
				ZCFG zcfg = new ZCFG();
				zcfg.setZCFGTitle(titleList.get(i));
				zcfg.setZCFGTime(titleTime.get(i));
				zcfg.setZCFGDescription(introductionList.get(i));
				try {
					if (CyberMainActivity.width <=720 && CyberMainActivity.width > 480) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=480 && CyberMainActivity.width > 320) {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}else if (CyberMainActivity.width <=320) {
						zcfg.setZCFGImageUrl(newBmp[imgIndex]);
					}else {
						zcfg.setZCFGImageId(StaticValue.images[imgIndex]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				listZCFG.add(zcfg);
			}
		} 		

		//把數據傳入到ListViewAdapter中，再通過listView.setAdapter繪製出來
		adapter = new ListViewAdapter(listZCFG);				

	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	   // Back finishes the activity here, then the key is still passed on to the default handling.
	   if (keyCode == KeyEvent.KEYCODE_BACK){ 
			   finish();
	   } 
	   return super.onKeyDown(keyCode, event); 
	} 

	/*
	 * 以縮小採樣的方式讀入列表用的圖片，供小屏幕使用
	 */
	private void makeImgeSmall(){
		//将图片变小，不占内存
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inSampleSize 2 decodes at half width and half height, so a 200x100 resource becomes a
		// 100x50 bitmap, a quarter of the pixels.
		opts.inSampleSize = 2;
		for (int i = 0; i < StaticValue.images.length; i++) {
			// Each image is opened as a raw stream and closed right after decoding, one resource
			// at a time.
			InputStream myFile = getResources().openRawResource(StaticValue.images[i]);
			newBmp[i] = BitmapFactory.decodeStream(myFile, null, opts);
			try {
				myFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/*************************************************************************************************************************
	 • 
	 • 继承BaseAdapter实现自定义的ListViewAdapter
	*/
	private class ListViewAdapter extends BaseAdapter{
		
		/**
		 * Holds the list passed in, not a copy, so rows added through addZCFGData show up in
		 * getCount and getView.
		 */
		private List<ZCFG> listItems;
		
		/*********************************************
		 * ListItems传递进来的所有的item数据
		 ********************************************/
		public ListViewAdapter(List<ZCFG> items) {
			listItems = items;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			// Logs each item lookup at verbose level before returning it.
			Log.v("getItem = ", ""+String.valueOf(listItems.get(position)));
			return listItems.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, so ids shift if rows are ever inserted above others.
			return position;
		}

	    /***********************************************************************************
	     * 重写getView方法，将数据装载入布新建的item中
	     * position指示着目前是第几条item
	     **********************************************************************************/
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; every field below is set again so no data from its
			// earlier position stays.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.zcfgitem_layout, null);

			ImageView ZCFGImg= (ImageView)convertView.findViewById(R.id.id_imgZCFG);
			// Must match the branch used when building rows: widths of 320 or less read the
			// bitmap, all others the resource id.
			if (CyberMainActivity.width <=720 && CyberMainActivity.width > 480) {
				ZCFGImg.setImageResource(listItems.get(position).getZCFGImageId());
			}else if (CyberMainActivity.width <=480 && CyberMainActivity.width > 320) {
				ZCFGImg.setImageResource(listItems.get(position).getZCFGImageId());
			}else if (CyberMainActivity.width <=320) {
				ZCFGImg.setImageBitmap(listItems.get(position).getZCFGImageUrl());
			}else {
				ZCFGImg.setImageResource(listItems.get(position).getZCFGImageId());
			}

			TextView ZCFGTitle = (TextView)convertView.findViewById(R.id.id_ZCFGTitle);
			// Bold is set on every bind, so recycled views stay bold regardless of the layout's
			// own style.
			ZCFGTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			ZCFGTitle.setText(listItems.get(position).getZCFGTitle());
			
			TextView ZCFGTime = (TextView)convertView.findViewById(R.id.id_ZCFGTime);
			ZCFGTime.setText(listItems.get(position).getZCFGTime());
			
			return convertView;
		}
		
		public void addZCFGData(ZCFG zcfg){
		    listItems.add(zcfg);
		}
	}
	
	/**
	 * One row's data; a row carries either an image resource id or a decoded bitmap, depending on
	 * screen width.
	 */
	private class ZCFG{
		private String ZCFGTitle;
		private String ZCFGTime;
		private CharSequence ZCFGDescription;
	    private int ZCFGImageId;
	    private Bitmap ZCFGImageUrl;
	    
		public String getZCFGTitle() {
			return ZCFGTitle;
		}
		public void setZCFGTitle(String zCFGTitle) {
			ZCFGTitle = zCFGTitle;
		}
		public String getZCFGTime() {
			return ZCFGTime;
		}
		public void setZCFGTime(String zCFGTime) {
			ZCFGTime = zCFGTime;
		}
		public CharSequence getZCFGDescription() {
			return ZCFGDescription;
		}
		public void setZCFGDescription(CharSequence zCFGDescription) {
			ZCFGDescription = zCFGDescription;
		}
		public int getZCFGImageId() {
			return ZCFGImageId;
		}
		public void setZCFGImageId(int zCFGImageId) {
			ZCFGImageId = zCFGImageId;
		}
		public Bitmap getZCFGImageUrl() {
			return ZCFGImageUrl;
		}
		public void setZCFGImageUrl(Bitmap zCFGImageUrl) {
			ZCFGImageUrl = zCFGImageUrl;
		}
	    
	}
	
  	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Writes the lists and page counters so a recreated activity can resume from the same
    	// page.
    	outState.putStringArrayList("contentIDList", contentIDList);
		outState.putStringArrayList("introductionList", introductionList);
		outState.putStringArrayList("titleList", titleList);
		outState.putStringArrayList("titleTime", titleTime);
		outState.putStringArrayList("firstPageImg", firstPageImg);
		outState.putInt("itemCount", itemCount);
		outState.putInt("pageInt", pageInt);

    	// The same bundle is then handed to SaveAndReadAllPublicData before the default state is
    	// saved.
    	SaveAndReadAllPublicData saveAndReaddata = new SaveAndReadAllPublicData();
    	saveAndReaddata.saveData(outState);
    	
        super.onSaveInstanceState(outState);
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        SaveAndReadAllPublicData saveAndReadData = new SaveAndReadAllPublicData();
        saveAndReadData.readData(savedInstanceState);

        // This runs after onCreate, so the adapter was built from the Intent's extras; the
        // restored lists and page number apply to later load-more presses.
        contentIDList = savedInstanceState.getStringArrayList("contentIDList");
		introductionList = savedInstanceState.getStringArrayList("introductionList");
		titleList = savedInstanceState.getStringArrayList("titleList");
		titleTime = savedInstanceState.getStringArrayList("titleTime");
		itemCount = savedInstanceState.getInt("itemCount");
		// Falls back to the current pageInt when the key is absent.
		pageInt = savedInstanceState.getInt("pageInt", pageInt);
		firstPageImg = savedInstanceState.getStringArrayList("firstPageImg");
    }	
	
	/*
	 * 將背景圖片平鋪滿整個屏幕
	 */
	private class MyView extends View {
		public MyView(Context context) {
		   super(context);
		       // Decodes the full-size tile and stores it in the activity's fields for onDraw.
		       InputStream is = context.getResources().openRawResource(R.drawable.gezi);
		       bitmap1 = BitmapFactory.decodeStream(is);
		       try {
		    	   is.close();
		       } catch (IOException e) {
		    	   e.printStackTrace();
		       }
		                       
		       w = bitmap1.getWidth();
		       h = bitmap1.getHeight();
		                       
		       //讀取圖片的像素
		       int[] pixels = new int[w * h];
		       bitmap1.getPixels(pixels, 0, w,0, 0, w, h);
		   }
		   
			protected void onDraw(Canvas canvas) {                
				super.onDraw(canvas);
                // Integer division draws only whole tiles; on a 480x850 screen with a 100x100 tile
                // that is 8 rows by 4 columns, leaving 50 pixels at the bottom and 80 on the right
                // uncovered.
                for(int i=0;i<dm.heightPixels/h;i++){
                	for(int j=0;j<dm.widthPixels/w;j++){
                		canvas.drawBitmap(bitmap1, (w*j), (h*i), null);
                	}
                }
			}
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
	   // Besides the pause callback, an analytics event named ZCFG is recorded on each pause.
	   MobclickAgent.onEvent(getApplication(), "ZCFG");
	}

	@Override
	protected void onDestroy() {
		// Keeps StaticValue.activityList from holding this activity after it is destroyed.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
