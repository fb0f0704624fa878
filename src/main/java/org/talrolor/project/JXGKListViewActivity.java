/*
 * Shows a paged list of driving-school entries. The entries arrive through intent extras as five
 * parallel string lists (ID, name, address, phone, image URL) plus a count, and ListViewAdapter
 * shows one JXGK row per index. A footer button fetches the next page into the same lists on a
 * worker thread, then appends the new rows past the adapter's current count on the main thread.
 * Row images are requested only for the visible rows once scrolling stops, and pending downloads
 * are cancelled while the list moves. A search dialog collects area, car type and keyword, runs
 * the query on ProgressThreadJXGKFind into a second set of lists, and handlerJXGKFind1 opens
 * JXGKFindResultActivity with them.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.LruCache.ImageDownLoader.onImageLoaderListener;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Implements OnScrollListener so that scroll callbacks decide when row images are fetched or
 * cancelled.
 */
public class JXGKListViewActivity extends Activity implements
		OnScrollListener {
	private ListView listView;
	private Button loadMoreButton;
	private View loadMoreView;
	private Handler handler = new Handler();
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * The window last reported by onScroll, kept so that onScrollStateChanged can load images for
	 * it once scrolling goes idle.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * Count returned with the data, from extras, saved state or initLoadDataJXGK. At 10 or more
	 * the footer button is added; below 10 it is removed on the next scroll state change.
	 */
	private int itemCount;
	private ImageDownLoader mImageDownLoader;
	private TextView textBanben;

	/**
	 * Parallel lists: index i across all five describes one entry. Rows, images and item clicks
	 * all index them by the same position, so they must stay the same length and order.
	 */
	private ArrayList<String> DSIDList = new ArrayList<String>();
	private ArrayList<String> DSNameList = new ArrayList<String>();
	private ArrayList<String> DSAddressList = new ArrayList<String>();
	private ArrayList<String> DSPhoneList = new ArrayList<String>();
	private ArrayList<String> DSImageList = new ArrayList<String>();

	/**
	 * Second set of parallel lists, filled only by the search thread and handed to the result
	 * screen.
	 */
	private ArrayList<String> DSID2List = new ArrayList<String>();
	private ArrayList<String> DSName2List = new ArrayList<String>();
	private ArrayList<String> DSAddress2List = new ArrayList<String>();
	private ArrayList<String> DSPhone2List = new ArrayList<String>();
	private ArrayList<String> DSImage2List = new ArrayList<String>();

	/**
	 * Maps each area label shown in the spinner to the value sent to the search. CarTypeMap is
	 * seeded with key "0" for the all-types label.
	 */
	private Map<String, String> JXAreaMap = new HashMap<String, String>();
	private Map<String, String> CarTypeMap = new HashMap<String, String>();
    
	/**
	 * Spinner labels in display order, copied into strArea and strCarType for the ArrayAdapters.
	 */
	private ArrayList<String> strAreaList = new ArrayList<String>();
	private ArrayList<String> strCarTypeList = new ArrayList<String>();
	private String[] strArea;
	private String[] strCarType;
	/**
	 * Search parameters written by the dialog's positive button and read by
	 * ProgressThreadJXGKFind. Being static, they are shared by every instance of this activity.
	 */
	public static String JXArea;
	public static String CarType;
	public static String KeyWord;
	public static String schoolSubject;
	public static Matcher matcherFind ;
	public static double[] totalHours = null;
	private DisplayMetrics dm;
	private boolean isAllDate = false;
	
	/**
	 * Builds the search dialog in code: three label-and-input rows stacked vertically. The
	 * positive button turns the current selections into the static search fields and starts the
	 * query.
	 */
	protected void createDialog(String[] strArea,String[] strCarType) {//创建Dialog
		LinearLayout liner1=new LinearLayout(this);//设置Dialog中的布局
		liner1.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout linerArea=new LinearLayout(this);//铺设面布局
		linerArea.setOrientation(LinearLayout.HORIZONTAL);
		final TextView textViewArea=new TextView(this);//设置区域文本框
		textViewArea.setText("驾校分布：");
		textViewArea.setTextColor(Color.WHITE);
		textViewArea.setTextSize(20);
		final Spinner spinnerArea=new Spinner(this);//设置区域弹出框的内容
		ArrayAdapter<String> areaAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,strArea);
		spinnerArea.setAdapter(areaAdapter);
		linerArea.addView(textViewArea,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linerArea.addView(spinnerArea,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		LinearLayout linerCarType=new LinearLayout(this);//铺设车型布局
		linerCarType.setOrientation(LinearLayout.HORIZONTAL);
		final TextView textViewCarType=new TextView(this);
		textViewCarType.setText("车        型：");
		textViewCarType.setTextColor(Color.WHITE);
		textViewCarType.setTextSize(20);
		final Spinner spinnerCarType=new Spinner(this);
		ArrayAdapter<String> carTypeAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,strCarType);
		spinnerCarType.setAdapter(carTypeAdapter);
		linerCarType.addView(textViewCarType,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linerCarType.addView(spinnerCarType,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		LinearLayout linerKeyWord=new LinearLayout(this);//铺设关键字布局
		linerKeyWord.setOrientation(LinearLayout.HORIZONTAL);
		final TextView textViewKeyWord=new TextView(this);
		textViewKeyWord.setText("关  键  字：");
		textViewKeyWord.setTextColor(Color.WHITE);
		textViewKeyWord.setTextSize(20);
		final EditText editKeyWord=new EditText(this);
		linerKeyWord.addView(textViewKeyWord,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linerKeyWord.addView(editKeyWord,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

		liner1.addView(linerArea);
		liner1.addView(linerCarType);
		liner1.addView(linerKeyWord);
		
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("搜索驾校");
		
		build.setView(liner1);
		build.setPositiveButton("搜索",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {//按钮监听，点击按钮后的事件处理

						// The selected label is translated through JXAreaMap. A label with no
						// entry in the map yields null.
						JXArea = JXAreaMap.get((String)spinnerArea.getSelectedItem());
						// The all-types label seeded in onCreate is sent as an empty CarType.
						// Every other car type is sent as its displayed label, not looked up in
						// CarTypeMap.
						if("所有车型".equals((String)spinnerCarType.getSelectedItem())){
							CarType = "";
						}else{
							CarType = (String)spinnerCarType.getSelectedItem();
						}
						System.out.println((String)spinnerCarType.getSelectedItem());
						// Only ASCII spaces are removed, so "a b c" becomes "abc".
						KeyWord = editKeyWord.getText().toString().replace(" ", "");
						// This flag is set once in onCreate, so it reflects connectivity when the
						// activity was created, not at the time of the click.
						if(ConfigClass.isWifiOrGprsConnect){
							myDialog=new ProgressDialog(JXGKListViewActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							// The worker starts before the dialog is shown. The worker dismisses
							// myDialog itself when the query ends.
							new ProgressThreadJXGKFind().start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							// Cancelling posts STATE_CANCEL and then detaches handlerJXGKFind.
							// handleMessage acts only on the error and finish states, so the
							// cancel message changes nothing on screen.
							myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface arg0) {
									try {
										Message msg = handlerJXGKFind.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										msg.setData(b);
										handlerJXGKFind.sendMessage(msg);
										handlerJXGKFind = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							try {
								myDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							
							Toast.makeText(JXGKListViewActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
						}
						
						
					}
				});
		// A null listener means the cancel button only dismisses the dialog.
		build.setNegativeButton("取消", null);
		AlertDialog ad = build.create();
		ad.show();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in the shared list; onDestroy removes it again.
		StaticValue.activityList.add(this);
		
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
		// 检查网络连接，如果无网络可用，就不需要进行连网操作等  
		NetworkInfo netinfo = cm.getActiveNetworkInfo(); 
		// Connectivity is checked only here. The result goes into the static ConfigClass flag that
		// guards both the search and the load-more button.
		if (netinfo == null || !netinfo.isConnected()) { 
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}else{
			ConfigClass.isWifiOrGprsConnect = true;
		}
		// Screen size in pixels, used by MyView to decide how many background tiles to draw.
		dm = new DisplayMetrics();
		JXGKListViewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The tiled background view is added into id_JXGKLinear before the layout becomes the
		// content view.
		MyView myView = new MyView(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.jxgk_layout, null);
		
		LinearLayout liner = (LinearLayout)view.findViewById(R.id.id_JXGKLinear);
		liner.addView(myView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		//--------------------------------线性布局结束（仅仅是设置背景图片）------------------------------------------------
		setContentView(view);
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		
		// The activity must be started with these extras; a missing bundle would throw here.
		Bundle bundle = this.getIntent().getExtras();
		DSImageList = bundle.getStringArrayList("DSImageList");
		DSIDList = bundle.getStringArrayList("DSIDList");
		DSNameList = bundle.getStringArrayList("DSNameList");
		DSAddressList = bundle.getStringArrayList("DSAddressList");
		DSPhoneList = bundle.getStringArrayList("DSPhoneList");
		itemCount = bundle.getInt("itemCount");
		
		// After recreation, the saved lists and counters replace the extras read above. pageInt
		// falls back to 1 if it was never saved.
		if(savedInstanceState != null){
			DSImageList = savedInstanceState.getStringArrayList("DSImageList");
			DSIDList = savedInstanceState.getStringArrayList("DSIDList");
			DSNameList = savedInstanceState.getStringArrayList("DSNameList");
			DSAddressList = savedInstanceState.getStringArrayList("DSAddressList");
			DSPhoneList = savedInstanceState.getStringArrayList("DSPhoneList");
			itemCount = savedInstanceState.getInt("itemCount");
			pageInt = savedInstanceState.getInt("pageInt", 1);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The all-area and all-type labels are added before the loaders run, so they sit at index
		// 0 of each spinner.
		JXAreaMap.put("全市", "");
		CarTypeMap.put("0","所有车型");
		strAreaList.add("全市");
		strCarTypeList.add("所有车型");
		interfaceClass.loadAllCX(CarTypeMap, strCarTypeList,JXGKListViewActivity.this);//车型
		interfaceClass.loadCountyInfo(JXAreaMap, strAreaList,JXGKListViewActivity.this);//地区的键值
		//由于第一次保存是Map，所以实现必须转化Array
		strArea = new String[strAreaList.size()];
		for(int i = 0; i < strAreaList.size();i++){//区域
			strArea[i] = strAreaList.get(i);
		}
		strCarType = new String[strCarTypeList.size()];//车型
		for(int ii = 0; ii < strCarTypeList.size();ii++){//车型
			strCarType[ii] = strCarTypeList.get(ii);
		}
		/**
		 * 添加按键事件，查询更多
		 */
		loadMoreView = getLayoutInflater().inflate(R.layout.jxgkbutton_layout, null);
		// The footer button loads the next page. It shows a loading text until the new rows have
		// been appended.
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_JXGKButton);
		loadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");
					// The 2 s delay runs on the main thread, the fetch on a new thread, and the
					// result is posted back to the main thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
									// A second press waits here and asks for the page after this one.
									synchronized (JXGKListViewActivity.this) {
										pageInt = pageInt + 1;
										// The page number is raised before the request. loadMoreData then
										// reads rows past the adapter's count from these lists, so they must
										// already hold the new page. The request runs on a worker thread
										// after the 2 s delay, and the adapter update on the main thread.
										itemCount = interfaceClass.initLoadDataJXGK(DSIDList, DSNameList, 
												DSAddressList, DSPhoneList, DSImageList,pageInt);
									}
									// The adapter and button may only be touched on the main
									// thread, so the append and redraw are posted back to it.
									handler.post(new Runnable() {
										public void run() {
											// loadMoreData only adds rows to the adapter's list;
											// notifyDataSetChanged is what makes the ListView
											// redraw them.
											loadMoreData();
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000); // 设置2秒之后后执行Runnable对象
				}else{
					Toast.makeText(JXGKListViewActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			
				}		
		});
		// Must exist before the adapter is set, because getView and showImage both use it.
		mImageDownLoader = new ImageDownLoader(this);
		listView = (ListView) findViewById(R.id.id_listViewJXGK);
		// For example, itemCount 7 adds no footer, so the list shows only the rows it has.
		if (itemCount >= 10) {
			listView.addFooterView(loadMoreView); // add底部视图，注意要在setAdapter()之前执行
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// Scroll and click listeners are attached after the adapter, because both handlers read
		// adapter or list data.
		listView.setOnItemClickListener(itemListener);
		ImageView imgFind = (ImageView) findViewById(R.id.id_find);
		imgFind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the arrays built in onCreate, so the spinners show the labels loaded at
				// creation.
				createDialog(strArea,strCarType);
			}
		});
	}
	/**
	 * Draws the gezi drawable repeatedly as a background grid sized to the screen.
	 */
	private class MyView extends View{
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The tile size is kept in the fields w and h for onDraw.
			w = bitmap1.getWidth();//图片宽度
			h = bitmap1.getHeight();//图片高度
			int pix[] = new int [w*h];//像素点
			bitmap1.getPixels(pix, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Tile counts use integer division, so a 1080 px width with 100 px tiles draws 10
			// columns and leaves an 80 px strip uncovered.
			for(int i = 0; i<dm.heightPixels/h;i++)
				for(int j = 0;j<dm.widthPixels/w;j++)
					canvas.drawBitmap(bitmap1, w*j, h*i, null);
		}
	}
	/**
	 * Shared by MyView's constructor and onDraw.
	 */
	private Bitmap bitmap1;
	private int w,h;
	/**
	 * Created by the search button and dismissed from ProgressThreadJXGKFind.
	 */
	private ProgressDialog myDialog = null;//进度框
	/**
	 * State codes carried under the key "state" in each message Bundle sent to handlerJXGKFind1.
	 */
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	/**
	 * Points at handlerJXGKFind1 while a search runs; the cancel listener clears it.
	 */
	private Handler handlerJXGKFind;
	/**
	 * Result count from the search, passed on as itemCount to the result screen.
	 */
	private int findItemCount;
	/**
	 * 单独线程，去获取搜索的数据
	 */
	private class ProgressThreadJXGKFind extends Thread {
		@Override
		public void run() {
			try {
				handlerJXGKFind = handlerJXGKFind1;
				DSID2List.clear();
				DSName2List.clear();
				DSAddress2List.clear();
				DSPhone2List.clear();
				DSImage2List.clear();
				findItemCount = interfaceClass.initLoadDataJXGKFind(CarType, JXArea, KeyWord, 1, DSID2List, DSName2List, 
						DSAddress2List, DSPhone2List, DSImage2List);
				// interfaceClass.isError is read after the call to pick between the error and
				// finish states.
				if (interfaceClass.isError) {
					Message msg = handlerJXGKFind.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerJXGKFind.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerJXGKFind.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerJXGKFind.sendMessage(msg);
					myDialog.dismiss();
				}

			} catch (Exception e) {
				// Any exception from the query is also reported as STATE_ERROR. A failure while
				// reporting it is swallowed.
				try {
					Message msg = handlerJXGKFind.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerJXGKFind.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {

				}
			}
		}
	}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * show toasts and start activities.
	 */
	private Handler handlerJXGKFind1 = new Handler() {// 直接继承自Handle

		@Override
		public void handleMessage(Message msg) {// 接受到消息后提示错误或跳转到搜索结果

			super.handleMessage(msg);
			// STATE_CANCEL matches neither branch below, so it is ignored.
			int state = msg.getData().getInt("state");

			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {

				Intent intent = new Intent();
				intent.setClass(JXGKListViewActivity.this,
						JXGKFindResultActivity.class);
				Bundle bundle = new Bundle();
				// The second lists are passed as the result screen's data, under the same keys
				// this activity reads from its own extras.
				bundle.putStringArrayList("DSIDList", DSID2List);
				bundle.putStringArrayList("DSNameList", DSName2List);
				bundle.putStringArrayList("DSAddressList", DSAddress2List);
				bundle.putStringArrayList("DSPhoneList", DSPhone2List);
				bundle.putStringArrayList("DSImageList", DSImage2List);
				bundle.putInt("itemCount", findItemCount);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		}
	};

	/**
	 * Built by initializeAdapter; it stays null until onCreate reaches that call.
	 */
	private ListViewAdapter adapter;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		// When scrolling stops, images are requested for the last window reported by onScroll. Any
		// other state cancels pending downloads, so fast flings do not queue fetches for rows
		// already gone.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			Log.e("onScrollStateChanged", "onScrollStateChanged");
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {

			cancelTask();
		}
		// For example, if a load returned 6, the footer is dropped here and no further pages can
		// be requested.
		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView); // 移除底部视图
		}
	}
	/**
	 * The list reports no idle state before the user first scrolls, so the first onScroll with
	 * visible rows loads the initial images once.
	 */
	private boolean isFirstEnter = true;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.visibleItemCount = visibleItemCount;
		// For example, first 3 and count 5 give last index 7.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}

	}

	/**
	 * Appends up to 10 rows, starting at the adapter's count, from the already-fetched lists. With
	 * count 10 and 25 names, rows 10–19 are added; with count 20, the test 30 < 25 fails and rows
	 * 20–24 are added.
	 */
	public void loadMoreData() {
		isLoadMore = true;
		int count = adapter.getCount();
		try {
			if (count + 10 < DSNameList.size()) { // 判读是否还有未加载的数据
				for (int i = count; i < count + 10; i++) {
					JXGK jxgk = new JXGK();
					jxgk.setJXGKName(DSNameList.get(i));
					jxgk.setJXGKAddress(DSAddressList.get(i));
					jxgk.setJXGKPhone(DSPhoneList.get(i));
					jxgk.setJXGKImageId(DSImageList.get(i));
					adapter.addJXGKData(jxgk);
				}
			} else {// 如果没有将剩下的数据加载
				for (int i = count; i < DSNameList.size(); i++) {
					JXGK jxgk = new JXGK();
					jxgk.setJXGKName(DSNameList.get(i));
					jxgk.setJXGKAddress(DSAddressList.get(i));
					jxgk.setJXGKPhone(DSPhoneList.get(i));
					jxgk.setJXGKImageId(DSImageList.get(i));
					adapter.addJXGKData(jxgk);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Either branch copies every index of DSNameList, since the first runs only when the size is
	 * exactly 10. The other lists must be at least as long; an exception leaves the rows built so
	 * far.
	 */
	private void initializeAdapter() {
		// 初始化的时候加载10条数据
		List<JXGK> listJXGK = new ArrayList<JXGK>();
		try {
			if (DSNameList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					JXGK jxgk = new JXGK();
					jxgk.setJXGKName(DSNameList.get(i));
					jxgk.setJXGKAddress(DSAddressList.get(i));
					jxgk.setJXGKPhone(DSPhoneList.get(i));
					jxgk.setJXGKImageId(DSImageList.get(i));
					listJXGK.add(jxgk);
				}
			} else {
				for (int i = 0; i < DSNameList.size(); i++) {
					JXGK jxgk = new JXGK();
					jxgk.setJXGKName(DSNameList.get(i));
					jxgk.setJXGKAddress(DSAddressList.get(i));
					jxgk.setJXGKPhone(DSPhoneList.get(i));
					jxgk.setJXGKImageId(DSImageList.get(i));
					listJXGK.add(jxgk);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter keeps this list itself, and addJXGKData appends to it.
		adapter = new ListViewAdapter(listJXGK);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys are read back both in onCreate and in onRestoreInstanceState.
		outState.putStringArrayList("DSNameList", DSNameList);
		outState.putStringArrayList("DSImageList", DSImageList);
		outState.putStringArrayList("DSIDList", DSIDList);
		outState.putStringArrayList("DSNameList", DSNameList);
		outState.putStringArrayList("DSAddressList", DSAddressList);
		outState.putStringArrayList("DSPhoneList", DSPhoneList);
		outState.putInt("itemCount", itemCount);
		outState.putInt("pageInt", pageInt);
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// pageInt is not read back here; onCreate restores it from the same bundle.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		DSNameList = savedInstanceState.getStringArrayList("DSNameList");
		DSImageList = savedInstanceState.getStringArrayList("DSImageList");
		DSIDList = savedInstanceState.getStringArrayList("DSIDList");
		DSNameList = savedInstanceState.getStringArrayList("DSNameList");
		DSAddressList = savedInstanceState.getStringArrayList("DSAddressList");
		DSPhoneList = savedInstanceState.getStringArrayList("DSPhoneList");
		itemCount = savedInstanceState.getInt("itemCount");

	}

	/**
	 * @param firstVisibleItem
	 *            第一个可见
	 * @param visibleItemCount
	 *            可见的总数
	 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// The bound excludes the footer, which counts toward visibleItemCount. For first 5,
		// visible 6 and count 10, only positions 5–9 are handled. DSImageList index i matches
		// adapter position i because the rows were built from the same indices in order.
		for (int i = firstVisibleItem; i < Math.min(firstVisibleItem + visibleItemCount, adapter.getCount()); i++) {
			System.out.println("firstVisibleItem:" + firstVisibleItem);
			System.out.println("visibleItemCount:" + visibleItemCount);
			String mImageUrl = DSImageList.get(i);
			// getView tags each row's image with its URL, so this finds the on-screen row showing
			// that URL, or null if none is laid out.
			final ImageView mImageView = (ImageView) listView
					.findViewWithTag(mImageUrl);
			// A non-null return is shown at once below. The listener sets the image later if both
			// the view and the bitmap are non-null.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
					new onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImageView != null && bitmap != null) {
								mImageView.setImageBitmap(bitmap);
							}
						}
					});
			// With no matching view, the download has still been requested; only the immediate
			// display is skipped.
			if (mImageView == null) {
				continue;
			}
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			} else {
				// Placeholder shown until a bitmap is available.
				mImageView.setImageResource(R.drawable.contentlogo);
			}
		}

	}

	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}

	/**
	 * Holds JXGK rows for the ListView and reuses row views through ViewHolder.
	 */
	class ListViewAdapter extends BaseAdapter {
		private List<JXGK> listItems;
		private boolean mBusy = false;

		public ListViewAdapter(List<JXGK> items) {
			listItems = items;
		}

		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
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
			// The ID is the position, which also indexes DSIDList in the item click handler.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and looks up child views once per recycled row, caching them in the view
			// tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.jxgkitem_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.id_imgJXGK);
				viewHolder.JXGKName = (TextView) convertView
						.findViewById(R.id.id_JXGKName);
				viewHolder.JXGKPhone = (TextView) convertView
						.findViewById(R.id.id_JXGKPhone);
				viewHolder.JXGKAddress = (TextView) convertView
						.findViewById(R.id.id_JXGKAddress);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.JXGKName.setTypeface(Typeface
					.defaultFromStyle(Typeface.BOLD));
			viewHolder.JXGKName.setText(listItems.get(position).getJXGKName());
			viewHolder.JXGKPhone.setText(listItems.get(position).getJXGKPhone());
			viewHolder.JXGKAddress.setText(listItems.get(position)
					.getJXGKAddress());
			// The image URL is used as the tag so that showImage can find this row by URL.
			viewHolder.mImageView.setTag(listItems.get(position)
					.getJXGKImageId());
			// The cache key is the last path segment after replacing '-', '=' and '?' with '_'.
			// For "a/b/c-1.jpg?x=2" the original splits into 3 parts, so index 2 of the replaced
			// string is taken, giving "c_1.jpg_x_2". The replacements add no '/', so both splits
			// have equal length.
			Bitmap bitmap = mImageDownLoader
					.showCacheBitmap((listItems.get(position).getJXGKImageId()
							.replace("-", "_").replace("=", "_")
							.replace("?", "_")).split("/")[listItems
							.get(position).getJXGKImageId().split("/").length - 1]);
			if (bitmap != null) {
				viewHolder.mImageView.setImageBitmap(bitmap);
			} else {
				viewHolder.mImageView
						.setImageResource(R.drawable.contentlogo);
			}
			return convertView;
		}

		/**
		 * Appends without notifying; the caller must call notifyDataSetChanged.
		 */
		public void addJXGKData(JXGK jxgk) {
			listItems.add(jxgk);
		}
	}

	class ViewHolder {
		TextView JXGKName;
		TextView JXGKPhone;
		TextView JXGKAddress;
		ImageView mImageView;
	}

	/**
	 * Plain value holder for one row: name, address, phone and image URL.
	 */
	class JXGK {
		private String JXGKName; // 驾校名称
		private String JXGKAddress; // 驾校地址
		private String JXGKPhone; // 驾校电话
		private String JXGKImageId; // 驾校图片路径

		public String getJXGKName() {
			return JXGKName;
		}

		public void setJXGKName(String jXGKName) {
			JXGKName = jXGKName;
		}

		public String getJXGKAddress() {
			return JXGKAddress;
		}

		public void setJXGKAddress(String jXGKAddress) {
			JXGKAddress = jXGKAddress;
		}

		public String getJXGKPhone() {
			return JXGKPhone;
		}

		public void setJXGKPhone(String jXGKPhone) {
			JXGKPhone = jXGKPhone;
		}

		public String getJXGKImageId() {
			return JXGKImageId;
		}

		public void setJXGKImageId(String jXGKImageId) {
			JXGKImageId = jXGKImageId;
		}
	}

	/**
	 * Page last fetched. Each load-more press raises it before requesting.
	 */
	private int pageInt = 1;// 驾校接口函数，初始化页面
	private boolean isLoadMore = false;

	/**
	 * The clicked position indexes DSIDList. The detail URL combines ConfigClass.NAMESPACE, that
	 * ID and CyberMainActivity.width.
	 */
	private OnItemClickListener itemListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			
			Intent intent = new Intent();
			intent.setClass(JXGKListViewActivity.this,ShowSchoolsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", ConfigClass.NAMESPACE
					+ "WebServices/SchoolContent.aspx?bs="
					+ DSIDList.get(position) + "&width="+CyberMainActivity.width);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}

	};
	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired. onPause also records the "JXGK"
		// event on every pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "JXGK");
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the shared list it joined in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
