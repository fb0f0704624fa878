/*
 * Shows driving-school search results handed over in the starting intent, and pages in more
 * results on demand. onCreate reads five parallel string lists (id, name, address, phone, image
 * URL) and a count, builds the adapter from them, and adds a load-more footer when the count is at
 * least 10. The footer button runs the next page request on a worker thread, passing the same
 * lists and taking back a new count. loadMoreData then copies up to ten rows into the adapter on
 * the main thread. Scroll callbacks drive image loading: visible rows are fetched when scrolling
 * stops, and pending downloads are cancelled while the list moves.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;
import org.talrolor.loadimage.inback.ImageLoader;

/**
 * 驾校搜索结果Activity
 * 
 * */
public class JXGKFindResultActivity extends Activity implements
		AbsListView.OnScrollListener {
	private ListViewAdapter adapter;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * worker thread update the adapter on the UI thread.
	 */
	private Handler handler = new Handler();
	private ListView listView;
	private TextView textBanben;
	private ImageLoader mImageLoader;
	private GridView gvPopupWindow;
	private PopupWindow popup;

	private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();
	private ArrayList<String> carSchoolName = new ArrayList<String>();
	private ArrayList<String> carSchoolPhone = new ArrayList<String>();
	private ArrayList<String> carSchoolGrade = new ArrayList<String>();
	private ArrayList<String> carSchoolID = new ArrayList<String>();
	private ProgressDialog myDialog = null;
	/**
	 * The five DS lists are parallel: index i of each describes the same school, and adapter rows
	 * are copied from them in the same order.
	 */
	private ArrayList<String> DSIDList = new ArrayList<String>();
	private ArrayList<String> DSNameList = new ArrayList<String>();
	private ArrayList<String> DSAddressList = new ArrayList<String>();
	private ArrayList<String> DSPhoneList = new ArrayList<String>();
	private ArrayList<String> DSImageList = new ArrayList<String>();// 图片url
	private boolean isAllDate = false;
	private boolean isEndData = false;
	private DisplayMetrics dm;
	private int w; // 定义图片的宽和高
	private int h;
	private Bitmap bitmap1;// 背景图片
	/**
	 * Number of the last requested page; the first load-more request raises it and asks for page
	 * 2.
	 */
	private int pageInt = 1;
	private View loadMoreView;
	private Button loadMoreButton;
	/**
	 * Count returned with the latest page: 10 or more adds the load-more footer in onCreate, and
	 * below 10 removes it on the next scroll-state change.
	 */
	private int itemCount;
	private ImageDownLoader mImageDownLoader;
	/**
	 * Last values seen by onScroll, read by onScrollStateChanged once scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * Lets onScroll load images once for the first screen, because no idle scroll state arrives
	 * until the user scrolls.
	 */
	private boolean isFirstEnter = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加到Activity列表里面
		StaticValue.activityList.add(this);
		// 当前手机是否有网络连接
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is stored once in the shared ConfigClass flag; the load-more button reads
		// that flag and does not check the network again.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		// 封装手机屏幕的大小
		dm = new DisplayMetrics();
		// dm holds the screen size that MyView divides by the tile size, so it must be filled
		// before the view is created and drawn.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 动态画图
		MyView myView = new MyView(this);
		View jxgkfindlayout = this.getLayoutInflater().inflate(
				R.layout.jxgkfind_layout, null);
		LinearLayout fr = (LinearLayout) jxgkfindlayout
				.findViewById(R.id.id_JXGKFindLinear);
		// -2 is LayoutParams.WRAP_CONTENT for both width and height.
		fr.addView(myView, -2, -2);
		this.setContentView(jxgkfindlayout);

		// 城市名称
		textBanben = (TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		// 返回按钮
		ImageView imageBack = (ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 读取传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras under these keys; without them bundle is null and
		// these reads throw.
		DSImageList = bundle.getStringArrayList("DSImageList");
		DSIDList = bundle.getStringArrayList("DSIDList");
		DSNameList = bundle.getStringArrayList("DSNameList");
		DSAddressList = bundle.getStringArrayList("DSAddressList");
		DSPhoneList = bundle.getStringArrayList("DSPhoneList");
		itemCount = bundle.getInt("itemCount");

		// 恢复切换屏幕时保存下来的数据
		if (savedInstanceState != null) {
			// After a recreation the saved lists replace the intent's lists, so rows already paged
			// in are kept; pageInt falls back to 1 if it was never saved.
			DSImageList = savedInstanceState.getStringArrayList("DSImageList");
			DSIDList = savedInstanceState.getStringArrayList("DSIDList");
			DSNameList = savedInstanceState.getStringArrayList("DSNameList");
			DSAddressList = savedInstanceState
					.getStringArrayList("DSAddressList");
			DSPhoneList = savedInstanceState.getStringArrayList("DSPhoneList");
			itemCount = savedInstanceState.getInt("itemCount");
			pageInt = savedInstanceState.getInt("pageInt", 1);
		}

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		loadMoreView = getLayoutInflater().inflate(R.layout.jxgkfindbutton_layout, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_JXGKFindButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// The runnable is posted to this activity's handler after 2000 ms. The
					// request runs on a worker thread and the adapter update on the main thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
									// A second press waits here and asks for the page after this one.
									synchronized (JXGKFindResultActivity.this) {
										pageInt += 1;
										// The lists are handed to the request, and its return
										// value becomes the new itemCount, which later decides
										// whether the footer stays.
										itemCount = interfaceClass.initLoadDataJXGKFind(JXGKListViewActivity.CarType, JXGKListViewActivity.JXArea, JXGKListViewActivity.KeyWord, pageInt, DSIDList, DSNameList, DSAddressList, DSPhoneList, DSImageList);
									}
									handler.post(new Runnable() {
										public void run() {
											// Runs on the main thread after the worker is done, so
											// loadMoreData reads the lists only after the request
											// returns; notifyDataSetChanged then redraws with the
											// new rows.
											loadMoreData();
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
				} else {
					Toast.makeText(JXGKFindResultActivity.this, "请检查网络连接",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Must exist before setAdapter, because every getView call asks it for a cached bitmap.
		mImageDownLoader = new ImageDownLoader(this);
		
		// 加载列表数据
		listView = (ListView) findViewById(R.id.id_listViewJXGKFind);
		// With fewer than 10 results no further page is offered; the footer is added before
		// setAdapter.
		if (itemCount >= 10) {
			listView.addFooterView(loadMoreView);
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(JXGKFindResultActivity.this,
						ShowSchoolsActivity.class);
				Bundle bundle = new Bundle();
				// The school id at the clicked position and the screen width from
				// CyberMainActivity form the query string of the page that ShowSchoolsActivity
				// opens.
				bundle.putString("url", ConfigClass.NAMESPACE
						+ "/WebServices/SchoolContent.aspx?bs="
						+ DSIDList.get(position) + "&width=" + CyberMainActivity.width);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});			
	}

	// 刷新加载图片	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		// Images load only when the list is idle; every other scroll state cancels pending
		// downloads through cancelTask.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.e("onScrollStateChanged", "onScrollStateChanged");
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			// 滚动时取消正在下载的任务
			cancelTask();
		}
		// 判断是否加载更多
		if (itemCount < 10) {
			// itemCount comes from the latest page request, so a short page drops the footer the
			// next time the scroll state changes.
			listView.removeFooterView(loadMoreView);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}

	// 加载更多数据
	public void loadMoreData() {
		// Copies at most ten rows from the parallel lists, starting at the adapter's current
		// count. Example: with 10 rows shown and 25 names, 20 < 25, so rows 10..19 are added. With
		// 10 shown and 18 names, the else branch adds rows 10..17.
		int count = adapter.getCount();
		if ((count + 10) < this.DSNameList.size()) {
			for (int i = count; i < count + 10; i++) {
				JXGKFind jxgkfind = new JXGKFind();
				jxgkfind.setJXGKFindName(this.DSNameList.get(i));
				jxgkfind.setJXGKFindAddress(this.DSAddressList.get(i));
				jxgkfind.setJXGKFindPhone(this.DSPhoneList.get(i));
				jxgkfind.setJXGKFindImageId(this.DSImageList.get(i));
				adapter.addJXGKFindData(jxgkfind);
			}
		} else {
			for (int i = count; i < this.DSNameList.size(); i++) {
				JXGKFind jxgkfind = new JXGKFind();
				jxgkfind.setJXGKFindName(this.DSNameList.get(i));
				jxgkfind.setJXGKFindAddress(this.DSAddressList.get(i));
				jxgkfind.setJXGKFindPhone(this.DSPhoneList.get(i));
				jxgkfind.setJXGKFindImageId(this.DSImageList.get(i));
				adapter.addJXGKFindData(jxgkfind);
			}
		}
	}

	/** 初始化适配器 */
	private void initializeAdapter() {
		// Builds one JXGKFind per name index, and both branches copy every entry present, so the
		// first screen shows all rows handed in. The address, phone and image lists must be at
		// least as long as the name list.
		List<JXGKFind> listJXGKFind = new ArrayList<JXGKFind>();
		if (this.DSNameList.size() == 10) {
			for (int i = 0; i < 10; i++) {
				JXGKFind jxgkfind = new JXGKFind();
				jxgkfind.setJXGKFindName(this.DSNameList.get(i));
				jxgkfind.setJXGKFindAddress(this.DSAddressList.get(i));
				jxgkfind.setJXGKFindPhone(this.DSPhoneList.get(i));
				jxgkfind.setJXGKFindImageId(this.DSImageList.get(i));
				listJXGKFind.add(jxgkfind);
			}
		} else {
			for (int i = 0; i < this.DSNameList.size(); i++) {
				JXGKFind jxgkfind = new JXGKFind();
				jxgkfind.setJXGKFindName(this.DSNameList.get(i));
				jxgkfind.setJXGKFindAddress(this.DSAddressList.get(i));
				jxgkfind.setJXGKFindPhone(this.DSPhoneList.get(i));
				jxgkfind.setJXGKFindImageId(this.DSImageList.get(i));
				listJXGKFind.add(jxgkfind);
			}
		}
		adapter = new ListViewAdapter(listJXGKFind);
	}

	/**
	 * 封装驾校条目对象
	 * */
	class JXGKFind {
		// 驾校名称
		private String JXGKFindName;
		// 驾校地址
		private String JXGKFindAddress;
		// 驾校电话
		private String JXGKFindPhone;
		// 图片id
		private String JXGKFindImageId;

		public String getJXGKFindName() {
			return JXGKFindName;
		}

		public void setJXGKFindName(String jXGKFindName) {
			JXGKFindName = jXGKFindName;
		}

		public String getJXGKFindAddress() {
			return JXGKFindAddress;
		}

		public void setJXGKFindAddress(String jXGKFindAddress) {
			JXGKFindAddress = jXGKFindAddress;
		}

		public String getJXGKFindPhone() {
			return JXGKFindPhone;
		}

		public void setJXGKFindPhone(String jXGKFindPhone) {
			JXGKFindPhone = jXGKFindPhone;
		}

		public String getJXGKFindImageId() {
			return JXGKFindImageId;
		}

		public void setJXGKFindImageId(String jXGKFindImageId) {
			JXGKFindImageId = jXGKFindImageId;
		}
	}

	/**
	 * @param url
	 * @return 从url获取图片
	 */
	private Bitmap getUrLBiteMap(String url) {
		// Returns null on any failure. A malformed URL leaves pictureUrl null, and the exception
		// that follows is caught by the second catch, like any network or decode error.
		URL pictureUrl = null;
		Bitmap bm = null;
		try {
			pictureUrl = new URL(url);
		} catch (Exception e) {
		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) pictureUrl.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			bm = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * listView适配器
	 * */
	class ListViewAdapter extends BaseAdapter {
		private boolean mBusy = false;

		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}

		private List<JXGKFind> listItems;

		public ListViewAdapter(List<JXGKFind> items) {
			listItems = items;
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
			ViewHolder viewHolder;
			// Rows are inflated only when no recycled view is given; the ViewHolder stored in the
			// tag saves the findViewById lookups when a view is reused.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.jxgkfinditem_layout, null);
				viewHolder = new ViewHolder();

				// 初始化各类item
				viewHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.id_imgJXGKFind);
				viewHolder.JXGKFindName = (TextView) convertView
						.findViewById(R.id.id_JXGKFindName);
				viewHolder.JXGKFindPhone = (TextView) convertView
						.findViewById(R.id.id_JXGKFindPhone);
				viewHolder.JXGKFindAddress = (TextView) convertView
						.findViewById(R.id.id_JXGKFindAddress);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.JXGKFindName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewHolder.JXGKFindName.setText(listItems.get(position).getJXGKFindName());
			viewHolder.JXGKFindPhone.setText(listItems.get(position).getJXGKFindPhone());
			viewHolder.JXGKFindAddress.setText(listItems.get(position).getJXGKFindAddress());
			// 图片设置
			viewHolder.mImageView.setTag(listItems.get(position).getJXGKFindImageId());
			// The cache key is the last '/' segment after '-', '=' and '?' are replaced by '_';
			// for example x/y/a-b?c=1 gives a_b_c_1. Only the cache is read here, and downloads
			// happen in showImage.
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(listItems.get(position).getJXGKFindImageId().replace("-", "_").replace("=", "_").replace("?", "_").split("/")[listItems.get(position).getJXGKFindImageId().split("/").length - 1]);
			if (bitmap != null) {
				viewHolder.mImageView.setImageBitmap(bitmap);
			} else {
				// Placeholder shown until showImage supplies a downloaded bitmap.
				viewHolder.mImageView.setImageResource(R.drawable.contentlogo);
			}
			return convertView;
		}

		public void addJXGKFindData(JXGKFind jxgkfind) {
			listItems.add(jxgkfind);
		}
	}

	class ViewHolder {
		// 图片
		ImageView mImageView;
		// 驾校名称
		TextView JXGKFindName;
		// 驾校电话
		TextView JXGKFindPhone;
		// 驾校地址
		TextView JXGKFindAddress;
	}

	// 处理回退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity here, and the event is then still passed on to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 保存数据到Bundle中
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the lists and both counters under the keys that onCreate reads, and passes the
		// bundle to SaveAndReadAllPublicData for shared app state.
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

	// 从Bundle中恢复保存的数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the shared state written by saveData, then reads back the same keys that
		// onSaveInstanceState wrote.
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
	 * @Description: 显示ListView的图片
	 * 
	 * @param firstVisibleItem
	 *            第一个显示图片的位置
	 * @param visibleItemCount
	 *            显示图片的总数
	 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// Positions run from first to first+count-1, stopping before the footer. For example,
		// first 0 and count 6 covers 0..5. DSImageList is indexed by list position.
		for (int i = firstVisibleItem; i < Math.min(firstVisibleItem
				+ visibleItemCount, adapter.getCount()); i++) {
			System.out.println("firstVisibleItem:" + firstVisibleItem);
			System.out.println("visibleItemCount:" + visibleItemCount);
			// DSImageList.get(i) is the same string getView set as the row tag, so findViewWithTag
			// locates that row's ImageView.
			String mImageUrl = DSImageList.get(i);
			final ImageView mImageView = (ImageView) listView
					.findViewWithTag(mImageUrl);

			// A non-null return is shown at once; on a null return the placeholder is shown, and
			// the listener sets the image if a bitmap arrives later.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
					new ImageDownLoader.onImageLoaderListener() {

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
				mImageView.setImageResource(R.drawable.contentlogo);
			}
		}
	}

	/**
	 * @Description: 取消正在下载的任务
	 * 
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}

	/**
	 * 画图
	 */
	private class MyView extends View {
		public MyView(Context context) {
			super(context);
			// The tile is decoded once here, and its size is kept in w and h for onDraw to divide
			// the screen by.
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
			}
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pix = new int[w * h];
			bitmap1.getPixels(pix, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division draws only whole tiles: a 1080-pixel width with a 100-pixel tile
			// gives 10 columns covering 0..999, so the last 80 pixels are left unpainted.
			for (int i = 0; i < (dm.heightPixels / h); i++) {
				for (int j = 0; j < (dm.widthPixels / w); j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}

	public void onResume() {
		super.onResume();
		// Starts the Umeng analytics session, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this); // 友盟
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
	}

	@Override
	protected void onDestroy() {
		// Removes the entry that onCreate added to the shared activity list.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
