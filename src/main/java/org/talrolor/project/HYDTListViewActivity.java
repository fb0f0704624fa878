/*
 * Displays a list of entries that the caller passes as parallel string lists, drawn over a tiled
 * background, and lets the user load further pages. onCreate reads the lists from the intent
 * extras, builds the first rows in initializeAdapter, and adds a "load more" footer when at least
 * 10 titles arrived. Pressing the footer calls interfaceClass.initLoadConetentDate on a worker
 * thread with the same lists; back on the main thread, loadMoreData turns any titles beyond the
 * adapter's current count into rows. Each row takes an image from StaticValue.images in rotation,
 * as a resource ID or as a half-size bitmap depending on screen width. Tapping a row opens
 * ShowWebActivity with the ID list and the tapped position.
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
 * 行业动态新闻ListViewActivity 
 */
public class HYDTListViewActivity extends Activity implements AbsListView.OnScrollListener  {
	/************行业动态新闻**************/
	
	private ArrayList<String> contentIDList = new ArrayList<String>();
	
	/**
	 * These lists are parallel: row i is built from titleList, titleTime and introductionList at
	 * index i, and contentIDList at i is what a tap on row i refers to.
	 */
	private ArrayList<String> introductionList = new ArrayList<String>();//概述列表
	private ArrayList<String> titleList = new ArrayList<String>();//标题列表
	private ArrayList<String> titleTime = new ArrayList<String>();//时间
	private ArrayList<String> firstPageImg = new ArrayList<String>();
	/**
	 * Starts as the count from the intent and is then replaced by each page fetch's return value;
	 * below 10 it makes onScrollStateChanged drop the footer.
	 */
	private int itemCount = 0;//条目数量 为0表示请求接口后有问题
	/**
	 * Last page number requested; it starts at 1 because the first page arrives with the intent,
	 * and it is kept across state save and restore.
	 */
	private int pageInt = 1;
	/**
	 * Screen size in pixels, used by MyView to work out how many background tiles fit.
	 */
	private DisplayMetrics dm; 
	
	private ListView listView;
	/**
	 * Footer row holding the load-more button; it is added only when the first batch has at least
	 * 10 titles.
	 */
	private View loadMoreView;
	private Button loadMoreButton;  
	
	/**
	 * Updated by onScroll from the visible range.
	 */
	private int visibleLastIndex = 0;   //最后的可视项索引
	
	private ListViewAdapter adapter;
	private Handler handler = new Handler();
	
	/**
	 * Parallel to StaticValue.images: makeImgeSmall fills slot i with a half-size decode of image
	 * i, used for screens 320 pixels wide or less.
	 */
	private Bitmap[] newBmp; 
	
	//右上角版本
	private TextView textBanben; 
	/************行业动态新闻**************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//把行业动态新闻添加到activity的集合中（在所有的Activity中都有此功能）
		StaticValue.activityList.add(HYDTListViewActivity.this);
		
		// The array must exist before makeImgeSmall writes into it, and it has the same length so
		// imgIndex can index both.
		newBmp = new Bitmap[StaticValue.images.length]; 
		// Network state is checked only here; the load-more button later reads the resulting flag.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (null != netinfo && netinfo.isConnected()) {
        	ConfigClass.isWifiOrGprsConnect = true;
        } else {
        	Toast.makeText(HYDTListViewActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
        	ConfigClass.isWifiOrGprsConnect = false;
        }
		
		dm = new DisplayMetrics();   
	    getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    
	    //设置背景---------------------------------------------
	    MyView myView = new MyView(this);    
	         
	    // MyView is added to the inflated layout before it becomes the content view, so the tiled
	    // background is part of the screen from the start.
	    View layout2 = getLayoutInflater().inflate(R.layout.hydt_layout,   
	            null); 	
	    LinearLayout fr = (LinearLayout) layout2.findViewById(R.id.id_HYDTLinear);     
	    fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
	    
	    //设置背景---------------------------------------------
	    
	    setContentView(layout2);
	    //缩小列表图片
	    makeImgeSmall();
		//获取上一个activity传过来的数据
	    Bundle bundle = this.getIntent().getExtras();
		// The caller's lists replace the empty initial ones; these same objects are later handed
		// to the page fetch and to ShowWebActivity.
		contentIDList = bundle.getStringArrayList("contentIDList");		
		introductionList = bundle.getStringArrayList("introductionList");
		titleList = bundle.getStringArrayList("titleList");
		titleTime = bundle.getStringArrayList("titleTime");
		itemCount = bundle.getInt("itemCount");	
		firstPageImg = bundle.getStringArrayList("firstPageImg");
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		
		//给loadMoreView赋值
		loadMoreView=this.getLayoutInflater().inflate(R.layout.hydtbutton_layout, null);
		loadMoreButton=(Button)loadMoreView.findViewById(R.id.id_HYDTButton);
		// Text changes to a loading label while a fetch is pending and goes back once the new rows
		// are added.
		loadMoreButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Flag set by the network check in onCreate.
				if(ConfigClass.isWifiOrGprsConnect){	
					loadMoreButton.setText("正在加载中...");
					
					// After 2 seconds the fetch runs on a worker thread and the rows are added on the
					// main thread. pageInt is raised first, so the first press asks for page 2.
					handler.postDelayed(new Runnable() {	
						@Override
						public void run() {
							
							/********************/
							
							new Thread() {
								@Override
								public void run() {
									final int count;
									// A second press waits here and asks for the page after this one.
									synchronized (HYDTListViewActivity.this) {
										pageInt +=1;
										// Passes the new page number, a fixed key string and the
										// five lists to the fetch; its returned count is kept for
										// the main thread.
										count = interfaceClass.initLoadConetentDate(pageInt,"2D75B420-8B7A-45DA-9C07-F136CB59D344",contentIDList,introductionList,titleList,titleTime,firstPageImg);
									}
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Runs on the main thread, so itemCount and the
											// adapter are only touched there.
											itemCount = count;
											// Rows must be appended before notifyDataSetChanged,
											// or the list would redraw without them.
											loadMoreData(); 
											adapter.notifyDataSetChanged();  
											
											/********************/
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
					
				}else {
					
					Toast.makeText(HYDTListViewActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		listView =(ListView)findViewById(R.id.id_listViewHYDT);
		
		// With fewer than 10 titles no footer is shown at all. On older Android releases a footer
		// must be added before setAdapter, which is why this comes first.
		if(titleList.size()>=10)
			listView.addFooterView(loadMoreView);
		
		// Builds the adapter from the current lists; setAdapter on the next line needs it to
		// exist.
		initializeAdapter();
		listView.setAdapter(adapter);		
		
		 listView.setOnScrollListener(this);  
		
		 // No header precedes the rows, so pos is the same index into contentIDList as the tapped
		 // row.
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
             		//把内容ID列表和点击的位置传给ShowWebActivity
            	 Intent item=new Intent(HYDTListViewActivity.this,ShowWebActivity.class);
					
					 Bundle bundle = new Bundle();
					 bundle.putStringArrayList("contentIDList", contentIDList);
					 bundle.putInt("position", pos);
					 item.putExtras(bundle);
					 startActivity(item);
             }
	     });
		
		/********************行业动态新闻****************************/
		/********************底部菜单显示版本*****************/
		textBanben = (TextView)findViewById(R.id.id_banben1);
		// The header shows the city name from ConfigClass.
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		
		
		imageBack.setOnClickListener(new View.OnClickListener(){


			public void onClick(View v) {
				finish();
			}
		
		});
		

	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {     
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引  
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项  
        // On every scroll state change the footer is dropped if the last count was under 10. For
        // example, a page fetch returning 6 sets itemCount to 6, and the next scroll removes the
        // button.
        if(itemCount<10)     
        	   listView.removeFooterView(loadMoreView);
           	 
        
        
    }

	 /**
	  * For example, with firstVisibleItem 3 and 7 items visible, the last visible index is 3 + 7 -
	  * 1 = 9.
	  */
	 public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount){
	    	//firstVisibleItem为不完全显示的那个item。所以可见最后一项为：firstVisibleItem+visibleItemCount 
	    	visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	    }
	 
	 /**
	  * Adds rows for the titles past the adapter's current count, at most 10 per call. Example:
	  * with 10 rows and 25 titles, 20 < 25, so rows 10–19 are added; on the next call 30 < 25 is
	  * false, so rows 20–24 are added.
	  */
	 private void loadMoreData(){     
	        int count = adapter.getCount();  
	      //每次加載10个_______________以后加載的 10個都在此 
	        //＋10的目的是下一頁如果要25個，就不執行這個判斷，跳到else里面加載5個
	        if(count + 10 < titleList.size()) {   
	            for(int i= count; i<count + 10; i++){  
	                HYDT hydt = new HYDT();
	                hydt.setHYDTTitle(titleList.get(i));
	                hydt.setHYDTTime(titleTime.get(i));
	                hydt.setHYDTDescription(introductionList.get(i));
	                // imgIndex wraps to 0 at the end of StaticValue.images, so images repeat in
	                // order across rows and pages.
	                if(imgIndex>=StaticValue.images.length)
	                	imgIndex=0;
	                // Widths 321–480, 481–720 and above 720 all use the resource ID; only widths
	                // of 320 or less use the scaled bitmap. The ID then stays 0, which tells
	                // getView to draw the bitmap. If an exception is printed here, the row is
	                // still added with whatever image was set.
	                try{
	                //添加图片	
	                if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
		            	
		             hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片	               
		            
		          	
		            }	
		        	//720*1280*并且720>=width>480
		            else
		            	if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
		            	
		            	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
		            	
		            }
		            //width<=320
		            else
		            	if(CyberMainActivity.width<=320){
		            	
		            	hydt.setHYDTImageUrl(newBmp[imgIndex]);//使用缩小后的本地图片					            	
		            	  
		            }
		            else{
		            	
		            	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
		            }
	                }catch(Exception ex){
	                	ex.printStackTrace();
	                }
	                imgIndex++;
	                adapter.addHYDTData(hydt);  		
	            }  
	        }  
	        else {  
	            for(int i = count; i < titleList.size(); i++) {  
	                HYDT hydt = new HYDT();  
	                hydt.setHYDTTitle(titleList.get(i));
	                hydt.setHYDTTime(titleTime.get(i));
	                hydt.setHYDTDescription(introductionList.get(i));
	                // Same image choice and wrap rule as the branch above, applied to every
	                // remaining title.
	                if(imgIndex>=StaticValue.images.length)
	                	imgIndex=0;
	                try{
	                //添加图片	
	                if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
		            	
		             hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片	               
		            
		          	
		            }	
		        	//720*1280*并且720>=width>480
		            else
		            	if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
		            	
		            	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
		            	
		            }
		            //width<=320
		            else
		            	if(CyberMainActivity.width<=320){
		            	
		            	hydt.setHYDTImageUrl(newBmp[imgIndex]);	//使用缩小后的本地图片  	 
		            	 
		            }
		            else{
		            	
		            	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
		            }  
	                }catch(Exception ex){
	                	ex.printStackTrace();
	                }
	                imgIndex++;
	                adapter.addHYDTData(hydt);    
	               
	            }  
	        }
	    }  

	/**
	 * Shared by initializeAdapter and loadMoreData, so the image rotation continues where the
	 * previous batch stopped.
	 */
	private int imgIndex = 0;
	private void initializeAdapter(){   
	   
		  // Both branches below build one row per title; the exactly-10 branch just uses a fixed
		  // bound of 10 instead of the list size.
		  List<HYDT> listHYDT=new ArrayList<HYDT>(); 
	         //第一次加載都是10個。/////////////////////////----------------------------------------
	   		if(titleList.size()==10){
	        for (int i = 0; i < 10; i++) {//事实上这里的数据，一定是10条的，可以用条数，而不是10
	        	if(imgIndex>=StaticValue.images.length)
	             	imgIndex=0;
	        	HYDT hydt=new HYDT();
	              
	              hydt.setHYDTTitle(titleList.get(i));
	              hydt.setHYDTTime(titleTime.get(i));
	              hydt.setHYDTDescription(introductionList.get(i));
	              // Same width rule as in loadMoreData: only widths of 320 or less use the
	              // half-size bitmap.
	              try{
	              //添加图片	
	              if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
	            	
	               hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片	               
	              
	            	
	              }	
	          	//720*1280*并且720>=width>480
	              else
	              	if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
	              	
	              	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
	              	
	              }
	              //width<=320
	              else
	              	if(CyberMainActivity.width<=320){
	              	
	              	hydt.setHYDTImageUrl(newBmp[imgIndex]);//使用缩小后的本地图片	
	              	  
	              }
	              else{
	              	
	              	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
	              }
	              }catch(Exception ex){
	              	ex.printStackTrace();
	              }
	            
	              imgIndex++;
	             
	              listHYDT.add(hydt);
	          }     
            
	   		}
	   		else{//数据不是10条时全部加载
	   			  for (int i = 0; i <titleList.size(); i++) {
	   				  HYDT hydt=new HYDT();
			              
			              hydt.setHYDTTitle(titleList.get(i));
			              hydt.setHYDTTime(titleTime.get(i));
			              hydt.setHYDTDescription(introductionList.get(i));
			              if(imgIndex>=StaticValue.images.length)
			               	imgIndex=0;
			              try{
			              //添加图片	
			              if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
			            	
			               hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片	               
			              
			            	
			              }	
			          	//720*1280*并且720>=width>480
			              else
			              	if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
			              	
			              	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
			              	
			              }
			              //width<=320
			              else
			              	if(CyberMainActivity.width<=320){
			              	
			              	hydt.setHYDTImageUrl(newBmp[imgIndex]);//使用缩小后的本地图片	
			              	   
			              }
			              else{
			              	
			              	hydt.setHYDTImageId(StaticValue.images[imgIndex]);//使用本地图片
			              }
			              }catch(Exception ex){
			              	ex.printStackTrace();
			              }
			              imgIndex++;
			             
			              listHYDT.add(hydt);
			          }                 
	   		}
	  
         // The adapter keeps this list object itself, and addHYDTData appends to it.
         adapter=new ListViewAdapter(listHYDT);
     	}

	//单条行业动态数据
	private class HYDT {
		private CharSequence HYDTDescription;
		/**
		 * A row has either a drawable resource ID or a Bitmap; an ID of 0 means the Bitmap is
		 * used.
		 */
		private int HYDTImageId;
		private Bitmap HYDTImageUrl;
		private String HYDTTime;
		private String HYDTTitle;

		public String getHYDTTitle() {
			return HYDTTitle;
		}

		public void setHYDTTitle(String hYDTTitle) {
			HYDTTitle = hYDTTitle;
		}

		public String getHYDTTime() {
			return HYDTTime;
		}

		public void setHYDTTime(String hYDTTime) {
			HYDTTime = hYDTTime;
		}

		public CharSequence getHYDTDescription() {
			return HYDTDescription;
		}

		public void setHYDTDescription(CharSequence hYDTDescription) {
			HYDTDescription = hYDTDescription;
		}

		public int getHYDTImageId() {
			return HYDTImageId;
		}

		public void setHYDTImageId(int hYDTImageId) {
			HYDTImageId = hYDTImageId;
		}

		public Bitmap getHYDTImageUrl() {
			return HYDTImageUrl;
		}

		public void setHYDTImageUrl(Bitmap hYDTImageUrl) {
			HYDTImageUrl = hYDTImageUrl;
		}
	}
	  
	//定义listview的自适应器
    private class ListViewAdapter extends BaseAdapter{   
        /**
         * The list built in initializeAdapter, grown by addHYDTData; callers must call
         * notifyDataSetChanged after adding rows.
         */
        private List<HYDT> listItems;
        //构造方法
        public ListViewAdapter(List<HYDT> items){
        	this.listItems = items;
        	Log.v("items = ",""+listItems);  
        }
        @Override
      	public int getCount() {
      		return listItems.size();
      	}
      	
      	@Override
      	public Object getItem(int position) {
      		Log.v("getItem = ",""+String.valueOf(listItems.get(position)));
      		return listItems.get(position);
      	}
      	
      	@Override
      	public long getItemId(int position) {
      		// Row IDs are just positions.
      		return position;
      	}
      	
      	@Override
          public View getView(int position, View convertView, ViewGroup parent) {
              // Recycled row views are reused; a new one is inflated only when none is passed in.
              if(convertView == null){
            	convertView = getLayoutInflater().inflate(R.layout.hydtitem_layout, null);
              }
              TextView HYDTTitle =  (TextView)convertView.findViewById(R.id.id_HYDTTitle);//文章名称
              HYDTTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
              //得到对应的值，显示在对应的位置
              HYDTTitle.setText(listItems.get(position).getHYDTTitle());
              
              TextView HYDTTime =  (TextView)convertView.findViewById(R.id.id_HYDTTime);//文章有效時間
              //得到对应的值，显示在对应的位置
              HYDTTime.setText(listItems.get(position).getHYDTTime());
             
              ImageView HYDTImage = (ImageView)convertView.findViewById(R.id.id_imgHYDT);//图片
              // An ID of 0 means no resource was set, so the bitmap is drawn; a null bitmap leaves
              // the image empty.
              if(listItems.get(position).getHYDTImageId()==0){
            	  HYDTImage.setImageBitmap(listItems.get(position).getHYDTImageUrl());
              	
              }
              else{
            	  HYDTImage.setImageResource(listItems.get(position).getHYDTImageId());
              }
              return convertView;
          }
      	
      	
      	//------------在末尾添加一项
      	public void addHYDTData(HYDT hydt) {
      		// Appends without notifying the list view.
      		listItems.add(hydt);
      	}
    }
	//----------------加载背景----------------------------------------------------------------
    private Bitmap bitmap1; 
    /**
     * Tile size of the background bitmap, read by MyView.onDraw.
     */
    private int w; 
    private int h; 

    private class MyView extends View 
    {  
    
    	public MyView(Context context) { 
    		super(context); 
    		// Decodes the tile image once when the view is built and closes the stream right
    		// after.
    		InputStream iStream = context.getResources().openRawResource( 
    				R.drawable.gezi);
    		bitmap1 = BitmapFactory.decodeStream(iStream); 
    		try { iStream.close(); } catch (IOException e) { e.printStackTrace(); }
    		w = bitmap1.getWidth(); 
    		h = bitmap1.getHeight(); 
    		int[] pix = new int[w * h]; 
    		bitmap1.getPixels(pix, 0, w, 0, 0, w, h); 
    	}
    	@Override 
    	protected void onDraw(Canvas canvas) 
    	{ 
    		super.onDraw(canvas); 
    		// Integer division counts whole tiles only. For example, a 720-pixel-wide screen with
    		// 100-pixel tiles gets 7 columns, and the last 20 pixels stay uncovered.
    		for (int m = 0; m < dm.heightPixels / h; m++) 
    		{ 
    			for (int i = 0; i < dm.widthPixels / w; i++) 
    			{ 
    				canvas.drawBitmap(bitmap1, i * w, m * h, null); 
    			} 
    		} 
    	} 
    }
	//----------------加载背景-----------------------------------------------------------------
  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Back finishes this screen; super.onKeyDown still receives the key afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK
					) {
				finish();
			}

		return super.onKeyDown(keyCode, event);
	}
	/************把图片变小************/
	//将本地图片进行缩小处理
	   private void makeImgeSmall(){
	    	//创建Options，配置Bitmap
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        // inSampleSize 2 halves each side: a 200×200 image decodes to 100×100, a quarter of
	        // the pixels.
	        opts.inSampleSize = 2;  //缩小为原图像的1/2
	         
	      
	        InputStream is;
			// Each image resource is opened, decoded into the same index of newBmp and closed
			// before the next one.
			for(int i=0;i<StaticValue.images.length;i++){
				is = getResources().openRawResource(StaticValue.images[i]);			 
				newBmp[i] = BitmapFactory.decodeStream(is, null, opts);			 		
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			} 
			
			
	    }
	  //保存列表数据
	    @Override
		protected void onSaveInstanceState(Bundle outState) {
			
			// Saves the lists, the item count and the page number so a recreated activity can
			// carry on paging from the same page.
			outState.putStringArrayList("contentIDList", contentIDList);		
			outState.putStringArrayList("introductionList", introductionList);
			outState.putStringArrayList("titleList", titleList);
			outState.putStringArrayList("titleTime", titleTime);					
			outState.putStringArrayList("firstPageImg", firstPageImg);
			outState.putInt("itemCount", itemCount);
			outState.putInt("pageInt", pageInt);
		
			// The bundle is also passed to SaveAndReadAllPublicData.saveData before the platform
			// saves it.
			new  SaveAndReadAllPublicData().saveData(outState);
			super.onSaveInstanceState(outState);
		}
		//恢复列表数据
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			
			// Runs after onCreate, so the rows already built from the intent stay; the restored
			// lists and page number apply to later loads and taps.
			super.onRestoreInstanceState(savedInstanceState);
			
			new SaveAndReadAllPublicData().readData(savedInstanceState);
			
			contentIDList = savedInstanceState.getStringArrayList("contentIDList");			
			introductionList = savedInstanceState.getStringArrayList("introductionList");
			titleList = savedInstanceState.getStringArrayList("titleList");
			titleTime = savedInstanceState.getStringArrayList("titleTime");
			itemCount = savedInstanceState.getInt("itemCount");
			// A missing page number falls back to 1, the first page.
			pageInt = savedInstanceState.getInt("pageInt", 1);
			firstPageImg = savedInstanceState.getStringArrayList("firstPageImg");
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
    		// A named analytics event is recorded on every pause.
    		MobclickAgent.onEvent(getApplication(), "HYDT");
    	}
	/********************行业动态新闻****************************/

	@Override
	protected void onDestroy() {
		// Removing the activity from the shared list keeps the list from holding a destroyed
		// activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
