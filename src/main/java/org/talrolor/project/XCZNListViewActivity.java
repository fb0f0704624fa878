/*
 * Shows a scrolling list of article rows whose titles, times, summaries and content IDs arrive as
 * string lists in the starting intent, drawn over a background tiled from one bitmap. onCreate
 * builds the first rows through initializeAdapter, giving each row a picture taken in turn from
 * StaticValue.images, and adds a load-more footer when there are at least ten titles. Pressing the
 * footer button fetches the next page on a worker thread, then loadMoreData appends up to ten new
 * rows on the main thread. Tapping a row opens ShowWebActivity with the ID list and the row
 * position, and the lists and page number are kept across instance-state saves.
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
import android.view.LayoutInflater;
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
 * Acts as its own scroll listener: onScroll records the visible window and onScrollStateChanged
 * decides whether the footer stays. Rows read titleList, titleTime and introductionList by the
 * same index i, so the other two must be at least as long as titleList or get(i) throws while rows
 * are built.
 */
public class XCZNListViewActivity extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Created once in initializeAdapter; loadMoreData appends to its list and the load callback
	 * then calls notifyDataSetChanged.
	 */
	private ListViewAdapter adapter;
	private DisplayMetrics dm;
	private int bitmapWidth;
	private int bitmapHeight;
	private Bitmap bitmap1;
	private TextView textBanben;// 本地城市标题

	/**
	 * These empty lists are replaced in onCreate by the intent's lists; firstPageImg is the
	 * exception, starting empty and only being handed to the page fetch or restored from saved
	 * state.
	 */
	private ArrayList<String> contentIDList = new ArrayList<String>();
	private ArrayList<String> introductionList = new ArrayList<String>();
	private ArrayList<String> titleList = new ArrayList<String>();
	private ArrayList<String> titleTime = new ArrayList<String>();
	private ArrayList<String> firstPageImg = new ArrayList<String>();
	/**
	 * Starts as the count the caller put in the extras and is overwritten with the value returned
	 * by each page fetch; onScrollStateChanged drops the footer once it is below 10.
	 */
	private int itemCount = 0;
	/**
	 * Last page requested; it starts at 1 and is incremented under the activity lock before each
	 * fetch, so fetches ask for pages 2, 3 and so on.
	 */
	private int pageInt = 1;
	// 网络连接使用
	private static final String METHOD_NAME = "GetNewsList";
	private ListView listView;
	private Button loadMoreButton;
	private int visibleItemCount; // 当前窗口可见项总数
	private View loadMoreView;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private Handler handler = new Handler();

	/**
	 * Registers the activity in StaticValue.activityList, which onDestroy undoes.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(XCZNListViewActivity.this);
		// 判断网络连接
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// The result goes into the static ConfigClass.isWifiOrGprsConnect and is not checked again
		// here, so the load-more button acts on the state seen at creation; a null active network
		// counts as disconnected.
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			ConfigClass.isWifiOrGprsConnect = false;
			Toast.makeText(XCZNListViewActivity.this, "请检查网络连接，否则可能无法正常运行",
					Toast.LENGTH_LONG).show();
		}
		// dm must be filled before MyView is added, because its onDraw divides the screen size by
		// the tile size.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕数据
		MyView myView = new MyView(this);
		LayoutInflater inflate = getLayoutInflater();
		View layout2 = inflate.inflate(R.layout.xczn_layout, null);
		LinearLayout fr = (LinearLayout) layout2
				.findViewById(R.id.id_XCZNLinear);
		fr.addView(myView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout2);
		// Fills newBmp before initializeAdapter runs below, since rows on screens 320 px wide or
		// narrower take their picture from newBmp.
		makeImgeSmall();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		textBanben = (TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XCZNListViewActivity.this.finish();
			}
		});

		// The starting intent must carry these extras; getExtras() returns null when it has none,
		// and the next line would then throw.
		Bundle bundle = this.getIntent().getExtras();
		contentIDList = bundle.getStringArrayList("contentIDList");
		introductionList = bundle.getStringArrayList("introductionList");
		titleList = bundle.getStringArrayList("titleList");
		titleTime = bundle.getStringArrayList("titleTime");
		itemCount = bundle.getInt("itemCount");
		loadMoreView = getLayoutInflater().inflate(R.layout.xcznbutton_layout,
				null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_XCZNButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// Two seconds after the click the fetch runs on a worker thread, and the rows are
					// added on the main thread. pageInt is raised before the fetch, so the first
					// click asks for page 2.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
									final int count;
									// A second press waits here and asks for the page after this one.
									synchronized (XCZNListViewActivity.this) {
										pageInt++;
										count = interfaceClass.initLoadConetentDate(
												pageInt,
												"D93B8E84-0579-4870-9C28-60E75DAFF051",
												contentIDList, introductionList, titleList,
												titleTime, firstPageImg);
									}
									handler.post(new Runnable() {
										public void run() {
											// Runs on the main thread so the adapter's list and
											// the views change on the thread that draws them.
											itemCount = count;
											loadMoreData();
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
				} else
					Toast.makeText(XCZNListViewActivity.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
			}
		});
		listView = (ListView) findViewById(R.id.id_listViewXCZN);
		// With fewer than ten titles the footer is never added; otherwise it is added before
		// setAdapter, which older Android versions require for footers.
		if (titleList.size() >= 10) {
			listView.addFooterView(loadMoreView); // 设置列表底部视图
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(XCZNListViewActivity.this,
						ShowWebActivity.class);
				final Bundle bl = new Bundle();
				bl.putStringArrayList("contentIDList", contentIDList);
				bl.putInt("position", position);
				intent.putExtras(bl);
				XCZNListViewActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Fires when scrolling starts, stops or flings. The only action taken is removing the footer
	 * once itemCount is below 10; for example, a fetch returning 7 hides the button at the next
	 * scroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		// 如果是自动加载,可以在这里放置异步加载数据的代码
		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView);
		}
	}

	/**
	 * Keeps the visible window: with firstVisibleItem 3 and 5 visible rows, visibleLastIndex
	 * becomes 7.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	// 加载更多的数据
	private void loadMoreData() {
		// Appends rows for titles past those already shown, ten at most: with 10 rows and 25
		// titles, 20 < 25 so titles 10 to 19 are added; the next call sees 20 rows, 30 < 25 fails,
		// and titles 20 to 24 are added. If titleList has not grown, count equals its size and no
		// row is added.
		int count = adapter.getCount();
		if (count + 10 < titleList.size()) {
			for (int i = count; i < count + 10; i++) {
				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}
				XCZN xczn = new XCZN();
				xczn.setXCZNTitle(titleList.get(i));
				xczn.setXCZNTime(titleTime.get(i));
				xczn.setXCZNDescription(introductionList.get(i));
				try {
					// The width thresholds choose the picture source and must match getView: only
					// widths of 320 or less use the downsampled bitmap, every other width stores
					// the resource ID.
					if (CyberMainActivity.width <= 720
							&& CyberMainActivity.width > 480) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 480
							&& CyberMainActivity.width > 320) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 320) {
						xczn.setXCZNImageUrl(newBmp[imgIndex]);
					} else {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				adapter.addXCZNData(xczn);
			}
		} else {
			for (int i = count; i < titleList.size(); i++) {
				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}
				XCZN xczn = new XCZN();
				xczn.setXCZNTitle(titleList.get(i));
				xczn.setXCZNTime(titleTime.get(i));
				xczn.setXCZNDescription(introductionList.get(i));
				try {
					if (CyberMainActivity.width <= 720
							&& CyberMainActivity.width > 480) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 480
							&& CyberMainActivity.width > 320) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 320) {
						xczn.setXCZNImageUrl(newBmp[imgIndex]);
					} else {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				adapter.addXCZNData(xczn);
			}
		}
	}

	/**
	 * Shared by initializeAdapter and loadMoreData so pictures keep cycling across pages; each use
	 * first wraps it back to 0 when it reaches the array length.
	 */
	private int imgIndex = 0;
	/**
	 * Sized from StaticValue.images when the activity object is constructed; entry i holds
	 * resource i as decoded by makeImgeSmall.
	 */
	private Bitmap[] newBmp = new Bitmap[StaticValue.images.length];

	/**
	 * Builds the first rows from the intent lists and creates the adapter. With exactly ten titles
	 * the first loop builds ten rows, otherwise the second builds one per title, so in both cases
	 * each title gets one row and an empty list yields an empty adapter.
	 */
	private void initializeAdapter() {
		List<XCZN> listXCZN = new ArrayList<XCZN>();
		if (titleList.size() == 10) {
			for (int i = 0; i < 10; i++) {
				XCZN xczn = new XCZN();
				xczn.setXCZNTitle(titleList.get(i));
				xczn.setXCZNTime(titleTime.get(i));
				xczn.setXCZNDescription(introductionList.get(i));
				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}

				try {
					if (CyberMainActivity.width <= 720
							&& CyberMainActivity.width > 480) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 480
							&& CyberMainActivity.width > 320) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 320) {
						xczn.setXCZNImageUrl(newBmp[imgIndex]);
					} else {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				listXCZN.add(xczn);
			}
		} else {
			for (int i = 0; i < titleList.size(); i++) {
				XCZN xczn = new XCZN();
				xczn.setXCZNTitle(titleList.get(i));
				xczn.setXCZNTime(titleTime.get(i));
				xczn.setXCZNDescription(introductionList.get(i));

				if (imgIndex >= StaticValue.images.length) {
					imgIndex = 0;
				}
				try {
					if (CyberMainActivity.width <= 720
							&& CyberMainActivity.width > 480) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 480
							&& CyberMainActivity.width > 320) {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					} else if (CyberMainActivity.width <= 320) {
						xczn.setXCZNImageUrl(newBmp[imgIndex]);
					} else {
						xczn.setXCZNImageId(StaticValue.images[imgIndex]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				imgIndex++;
				listXCZN.add(xczn);
			}
		}
		adapter = new ListViewAdapter(listXCZN);
	}

	/**
	 * Keeps the list passed in rather than a new one, so addXCZNData grows the same list
	 * initializeAdapter built.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<XCZN> listItems;

		public ListViewAdapter(List<XCZN> items) {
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

		/**
		 * Reuses convertView when the list supplies one and rebinds the picture, title and time,
		 * so a recycled row does not keep an earlier row's picture or text. The width test mirrors
		 * the one used when rows are built, so narrow screens read the bitmap and others the
		 * resource ID.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.xcznitem_layout, null);
			}
			ImageView XCZNImage = (ImageView) convertView
					.findViewById(R.id.id_imgXCZN);
			if (CyberMainActivity.width <= 720
					&& CyberMainActivity.width > 480) {
				XCZNImage.setImageResource(listItems.get(position)
						.getXCZNImageId());
			} else if (CyberMainActivity.width <= 480
					&& CyberMainActivity.width > 320) {
				XCZNImage.setImageResource(listItems.get(position)
						.getXCZNImageId());
			} else if (CyberMainActivity.width <= 320) {
				XCZNImage
						.setImageBitmap(listItems.get(position).XCZNImageUrl);
			} else {
				XCZNImage.setImageResource(listItems.get(position)
						.getXCZNImageId());
			}
			TextView XCZNTitle = (TextView) convertView
					.findViewById(R.id.id_XCZNTitle);
			// 设置标题加粗
			XCZNTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			XCZNTitle.setText(listItems.get(position).getXCZNTitle());
			TextView XCZNTime = (TextView) convertView
					.findViewById(R.id.id_XCZNTime);
			XCZNTime.setText(listItems.get(position).getXCZNTime());
			return convertView;
		}

		/**
		 * Only adds; the caller must then call notifyDataSetChanged, as the load callback does
		 * after loadMoreData.
		 */
		public void addXCZNData(XCZN xczn) {
			listItems.add(xczn);
		}
	}

	/**
	 * Back finishes the activity before the default key handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * inSampleSize 2 decodes each picture at half its width and height, a quarter of the pixels;
	 * for example a 200 x 150 image becomes 100 x 75. Each stream is closed after decoding and the
	 * bitmap stored at the same index in newBmp.
	 */
	private void makeImgeSmall() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		for (int i = 0; i < StaticValue.images.length; i++) {
			InputStream is = getResources().openRawResource(StaticValue.images[i]);
			Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			newBmp[i] = bmp;
		}
	}

	/**
	 * One row's data; each row building loop sets either XCZNImageId or XCZNImageUrl, chosen by
	 * screen width.
	 */
	private class XCZN {
		private String XCZNTitle;
		private String XCZNTime;
		private CharSequence XCZNDescription;
		private int XCZNImageId;
		private Bitmap XCZNImageUrl;

		public String getXCZNTitle() {
			return XCZNTitle;
		}

		public void setXCZNTitle(String xCZNTitle) {
			XCZNTitle = xCZNTitle;
		}

		public String getXCZNTime() {
			return XCZNTime;
		}

		public void setXCZNTime(String xCZNTime) {
			XCZNTime = xCZNTime;
		}

		public CharSequence getXCZNDescription() {
			return XCZNDescription;
		}

		public void setXCZNDescription(CharSequence xCZNDescription) {
			XCZNDescription = xCZNDescription;
		}

		public int getXCZNImageId() {
			return XCZNImageId;
		}

		public void setXCZNImageId(int xCZNImageId) {
			XCZNImageId = xCZNImageId;
		}

		public Bitmap getXCZNImageUrl() {
			return XCZNImageUrl;
		}

		public void setXCZNImageUrl(Bitmap xCZNImageUrl) {
			XCZNImageUrl = xCZNImageUrl;
		}
	}

	/**
	 * Saves the lists, item count and page number, plus the shared static values through
	 * SaveAndReadAllPublicData, before calling super.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putStringArrayList("contentIDList", contentIDList);
		outState.putStringArrayList("introductionList", introductionList);
		outState.putStringArrayList("titleList", titleList);
		outState.putStringArrayList("titleTime", titleTime);
		outState.putStringArrayList("firstPageImg", firstPageImg);
		outState.putInt("itemCount", itemCount);
		outState.putInt("pageInt", pageInt);
		// 存储所有静态变量数据
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate, so the adapter's existing rows came from the intent extras; the
	 * restored lists and pageInt are what later fetches and item clicks use. pageInt falls back to
	 * 1 when absent.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 读取所有的静态变量数据情况
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		contentIDList = savedInstanceState.getStringArrayList("contentIDList");
		introductionList = savedInstanceState
				.getStringArrayList("introductionList");
		titleList = savedInstanceState.getStringArrayList("titleList");
		titleTime = savedInstanceState.getStringArrayList("titleTime");
		itemCount = savedInstanceState.getInt("itemCount");
		pageInt = savedInstanceState.getInt("pageInt", 1);
		firstPageImg = savedInstanceState.getStringArrayList("firstPageImg");
	}

	/**
	 * Decodes the background tile in its constructor and stores it and its size in the activity's
	 * fields, which onDraw then reads.
	 */
	private class MyView extends View {

		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bitmapWidth = bitmap1.getWidth(); // 获取bitmap的宽度
			bitmapHeight = bitmap1.getHeight();// 获取高度
			int a[] = new int[bitmapWidth * bitmapHeight];
			bitmap1.getPixels(a, 0, bitmapWidth, 0, 0, bitmapWidth,
					bitmapHeight);

		}

		/**
		 * Tiles whole copies only: integer division gives rows = heightPixels / bitmapHeight, e.g.
		 * 800 / 64 = 12 rows covering 768 px, leaving the last 32 px untiled; columns are worked
		 * out the same way from the width.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (int i = 0; i < dm.heightPixels / bitmapHeight; i++) {

				for (int j = 0; j < dm.widthPixels / bitmapWidth; j++) {

					canvas.drawBitmap(bitmap1, bitmapWidth * j, bitmapHeight
							* i, null);

				}

			}
		}

	}

	/**
	 * Pairs with MobclickAgent.onPause so Umeng analytics can time the session on this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Besides ending the timed session, records an XCZN event on every pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "XCZN");

	}

	/**
	 * Removes the entry added at the start of onCreate before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
