/*
 * Shows a paged list of students handed over by the launching intent, and lets the user load more
 * pages or run a name search. Ten parallel string lists hold one field each per student. The
 * adapter wraps five of these fields per row in studentInfo objects, while item clicks read nine
 * of the lists by position. Pressing the footer fetches the next page into those same lists on a
 * worker thread, then copies the new entries into the adapter on the main thread. A search fills
 * the second set of lists on a ProgressThreadTransportStudentsFindList2 thread, whose result
 * reaches handlerStudentFindList1 as a message that opens TransportStudentFindList2; photos are
 * requested only when scrolling stops and cancelled while it moves.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.LruCache.ImageDownLoader.onImageLoaderListener;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * Implements OnScrollListener itself so the list can put off photo downloads until scrolling
 * settles; it is registered on listView at the end of onCreate.
 */
public class TransportStudentList2 extends Activity implements
		OnScrollListener {

	private ListView listView;
	private Button loadMoreButton;
	/**
	 * Footer row holding loadMoreButton; it is attached only when the starting count is at least
	 * 10, and detached on a later scroll-state change once itemCount falls below 10.
	 */
	private View loadMoreView;
	private ListViewAdapter adapter;

	private TextView textListName;
	private Button studentFindButton;
	private String listName; // 数据列表类型

	private String SchoolNo; // 培训机构编号
	private String strStartDate; // 开始时间
	private String strEndDate; // 结束时间
	private String Statues; // 列表项操作状态
	private String studentState; // 学员状态
	private String studentType; // 学员类型
	/**
	 * Lists shown on this screen, kept index-aligned so that entry i of each list belongs to the
	 * same student. They are replaced from the intent, then from saved state, and grown by the
	 * load-more fetch.
	 */
	private ArrayList<String> schoolsList = new ArrayList<String>(); // 驾校
	private ArrayList<String> sexList = new ArrayList<String>(); // 性别
	private ArrayList<String> studentNameList = new ArrayList<String>(); // 学员名称
	private ArrayList<String> studentNoList = new ArrayList<String>(); // 学员编号
	private ArrayList<String> studentIDCardList = new ArrayList<String>(); // 学员身份证
	private ArrayList<String> addressList = new ArrayList<String>(); // 地址
	private ArrayList<String> phoneList = new ArrayList<String>(); // 手机
	private ArrayList<String> signUpTimeList = new ArrayList<String>(); // 报名时间
	private ArrayList<String> cardTypeList = new ArrayList<String>(); // 证类
	private ArrayList<String> photoURLList = new ArrayList<String>(); // 照片

	// 异步更新数据，将数据保存到以下变量中
	private ArrayList<String> schoolsList2 = new ArrayList<String>(); // 驾校
	/**
	 * Filled only by the search thread, cleared when it starts, and handed to
	 * TransportStudentFindList2 as extras, so a search leaves the rows already shown untouched.
	 */
	private ArrayList<String> sexList2 = new ArrayList<String>(); // 性别
	private ArrayList<String> studentNameList2 = new ArrayList<String>(); // 学员名称
	private ArrayList<String> studentNoList2 = new ArrayList<String>(); // 学员编号
	private ArrayList<String> studentIDCardList2 = new ArrayList<String>(); // 学员身份证
	private ArrayList<String> addressList2 = new ArrayList<String>(); // 地址
	private ArrayList<String> phoneList2 = new ArrayList<String>(); // 手机
	private ArrayList<String> signUpTimeList2 = new ArrayList<String>(); // 报名时间
	private ArrayList<String> cardTypeList2 = new ArrayList<String>(); // 证类
	private ArrayList<String> photoURLList2 = new ArrayList<String>(); // 照片

	/**
	 * Starts as the intent's ListPageCount and is later set to whatever the load-more fetch
	 * returns; a value below 10 removes the footer.
	 */
	private int itemCount = 0; // 列表数（作用：用于判断添加Footerview）

	/**
	 * The intent's data counts as page 1, and each load-more press asks for pageInt + 1; the value
	 * is saved and restored across recreation.
	 */
	private int pageInt = 1; // 当前页数
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

	private String startTime;
	private String endTime;
	/**
	 * Count returned by the search fetch; it stays 0 until a search runs, and is forwarded both to
	 * the search result screen and, on item click, to the detail screen.
	 */
	private int ListPageCount;

	private Handler handlerSchoolList;
	/**
	 * Volatile because the search thread reads it while the main thread's cancel listener may set
	 * it to null.
	 */
	private volatile Handler handlerStudentFindList;
	private Handler handlerLoadStudents;
	private ProgressDialog myDialog = null;
	/**
	 * Values carried under the key state in messages to handlerStudentFindList1, which reacts to
	 * STATE_ERROR and STATE_FINISH and does nothing for STATE_CANCEL.
	 */
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;

	/**
	 * Trimmed search text; it is sent as the filter argument of the search fetch and forwarded as
	 * studenNo to the result screen.
	 */
	private String studenNo = "";

	/**
	 * Lets onScroll start the first photo load once, because no idle scroll-state change arrives
	 * until the user actually scrolls.
	 */
	private boolean isFirstEnter = true; // 第一次进入
	private int mFirstVisibleItem; // 当前第一个可见的item的位置
	private int mVisibleItemCount; // 当前屏幕可见item的总数
	private ImageDownLoader mImageDownLoader; // 异步下载类
	private int position2;

	/**
	 * Steps run in this order: network check, intent extras, optional saved state, listeners,
	 * footer, adapter. The adapter is built only after both the extras and any saved state have
	 * replaced the lists, and addFooterView runs before setAdapter, which older Android versions
	 * require.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.studentslist_layout);

		// 获取网络连接
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		// The connection flag is recorded once here in ConfigClass; the search and load-more
		// buttons later check it instead of querying the network again.
		if (null != netinfo && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行",
					Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		// 设置屏幕为竖屏模式
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 显示城市名称
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		// 页面返回上级页面
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 页面返回上级页面
				finish();
			}
		});

		// The downloader provides the photo cache read in getView and the downloads started in
		// showImage.
		mImageDownLoader = new ImageDownLoader(this);

		// 接收页面传递的参数
		Bundle bundle = getIntent().getExtras();
		// Each list field is replaced by the bundle's list object; a missing key yields null in
		// place of the empty initial list.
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
		studentNoList = bundle.getStringArrayList("studentNoList"); // 学员编号
		signUpTimeList = bundle.getStringArrayList("signUpTimeList"); // 报名时间
		sexList = bundle.getStringArrayList("sexList"); // 性别
		addressList = bundle.getStringArrayList("addressList"); // 地址
		phoneList = bundle.getStringArrayList("phoneList"); // 手机号
		cardTypeList = bundle.getStringArrayList("cardTypeList"); // 考试类型

		// The intent's ListPageCount seeds itemCount, which decides below whether the footer is
		// added.
		itemCount = bundle.getInt("ListPageCount");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");

		// 判断是否为空
		if (savedInstanceState != null) {

			// On recreation the saved bundle overrides every extra read above; pageInt is restored
			// only here, defaulting to 1.
			listName = savedInstanceState.getString("listName");
			Statues = savedInstanceState.getString("Statues");
			studentNameList = savedInstanceState
					.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState
					.getStringArrayList("studentIDCardList");
			strStartDate = savedInstanceState.getString("startTime");
			strEndDate = savedInstanceState.getString("endTime");
			schoolsList = savedInstanceState.getStringArrayList("schoolsList");
			photoURLList = savedInstanceState.getStringArrayList("photoURLList");
			SchoolNo = savedInstanceState.getString("SchoolNo");
			studentState = savedInstanceState.getString("studentState");
			studentType = savedInstanceState.getString("studentType");
			studentNoList = savedInstanceState.getStringArrayList("studentNoList"); // 学员编号
			signUpTimeList = savedInstanceState
					.getStringArrayList("signUpTimeList"); // 报名时间
			sexList = savedInstanceState.getStringArrayList("sexList"); // 性别
			addressList = savedInstanceState.getStringArrayList("addressList"); // 地址
			phoneList = savedInstanceState.getStringArrayList("phoneList"); // 手机号
			cardTypeList = savedInstanceState.getStringArrayList("cardTypeList"); // 考试类型

			itemCount = savedInstanceState.getInt("ListPageCount");
			pageInt = savedInstanceState.getInt("pageInt", 1);
			startTime = savedInstanceState.getString("startTime");
			endTime = savedInstanceState.getString("endTime");
		}

		// 设置数据项标题
		textListName = (TextView) findViewById(R.id.id_studentInTrainning);
		textListName.setText(listName);

		// 学员查询按钮
		studentFindButton = (Button) findViewById(R.id.id_studentFind);
		// The search dialog is built in code on each press: a label and an EditText placed in one
		// horizontal row.
		studentFindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout linerName = new LinearLayout(
						TransportStudentList2.this);
				linerName.setOrientation(LinearLayout.HORIZONTAL);
				TextView textViewName = new TextView(TransportStudentList2.this);
				textViewName.setText("学员姓名：");
				textViewName.setTextColor(Color.WHITE);
				textViewName.setTextSize(15);
				final EditText editstudentNameList = new EditText(
						TransportStudentList2.this);
				linerName.addView(textViewName, new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linerName.addView(editstudentNameList,
						new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
				Builder build = new AlertDialog.Builder(
						TransportStudentList2.this);
				build.setTitle("搜索学员");
				build.setView(linerName);
				build.setPositiveButton("搜索",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The text is stored in a field so that the worker thread and the
								// result handler both see the same filter.
								studenNo = editstudentNameList.getText()
										.toString().trim();

								if (ConfigClass.isWifiOrGprsConnect) {

									// The field is set here, on the main thread, before the worker
									// starts. The cancel listener reads and clears the same field.
									handlerStudentFindList = handlerStudentFindList1;

									// 显示进度框
									myDialog = ProgressDialog
											.show(TransportStudentList2.this,
													"请稍候...", "查询中，请稍候...");
									// 创建子线程，分别进行对应数据的加载
									new ProgressThreadTransportStudentsFindList2()
											.start();

									// Back cancels the progress dialog and fires the cancel
									// listener below; touches outside it are ignored, and the
									// worker's own dismiss does not count as a cancel.
									myDialog.setCancelable(true); // 设置是否可以通过点击Back键取消
									myDialog.setCanceledOnTouchOutside(false); // 设置在点击Dialog外是否取消Dialog进度条

									// 设置退出
									myDialog.setOnCancelListener(new OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											try {
												// Sends STATE_CANCEL, which the handler ignores,
												// then clears the field; the worker's later reads of
												// the field then fail and are caught inside the
												// worker.
												Message msg = handlerStudentFindList
														.obtainMessage();
												Bundle b = new Bundle();
												b.putInt("state", STATE_CANCEL);
												msg.setData(b);
												handlerStudentFindList
														.sendMessage(msg);
												handlerStudentFindList = null;

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} else {
									Toast.makeText(TransportStudentList2.this,
											"请检查网络连接", Toast.LENGTH_LONG)
											.show();
								}
							}
						});
				// A null listener means the button just closes the dialog.
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});

		// 设置展开更多按钮
		loadMoreView = getLayoutInflater().inflate(
				R.layout.studentslistbutton_layout, null);
		loadMoreButton = ((Button) loadMoreView
				.findViewById(R.id.id_StudentButton));
		loadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the connection state recorded in onCreate; with no connection then, the
				// press only shows a toast.
				if (ConfigClass.isWifiOrGprsConnect) {

					// 设置按钮文字
					loadMoreButton.setText("正在加载中...");
					// The fetch starts on a worker thread 2000 ms later through handler, so the
					// "loading" text is drawn first. Its return value replaces itemCount, which
					// decides when the footer is removed. loadMoreData then copies entries past the
					// adapter's current count from these same lists.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								@Override
								public void run() {
									// Declared final so the Runnable posted below can read it.
									final int count;
									// A second press waits here and asks for the page after this one.
									synchronized (TransportStudentList2.this) {
										// 页数累加
										pageInt += 1;
										// 加载新的数据
										count = interfaceClass
												.GetTransportStudentsList2(SchoolNo, "",
														studentState, studentType,
														strStartDate, pageInt, strEndDate,
														schoolsList, studentNameList,
														sexList, studentNoList,
														studentIDCardList, addressList,
														phoneList, signUpTimeList,
														cardTypeList, photoURLList);
									}
									// Back on the main thread, the adapter's backing list is
									// changed and notified there, since the ListView reads it
									// during layout.
									handler.post(new Runnable() {
										public void run() {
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
				} else {
					Toast.makeText(TransportStudentList2.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// 获取ListView对象
		listView = (ListView) findViewById(R.id.id_listViewStudentInTrainning);

		// 添加更多按钮
		if (itemCount >= 10) {
			// The footer appears when 10 or more items are reported; a count of 8, for example,
			// leaves the list without it from the start.
			listView.addFooterView(loadMoreView);
		}

		// 创建数据项的词典对象
		initializeAdapter();

		// 设置列表数据
		listView.setAdapter(adapter);
		// The activity itself receives the scroll events that drive photo loading.
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 页面跳转
				Intent intent = new Intent(TransportStudentList2.this,
						TransportStudentInfo2Activity.class);
				// If the detail screen is already in this task, the activities above it are closed
				// and it comes to the front.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle bundle = new Bundle();
				bundle.putInt("ListPageCount", ListPageCount);

				// position indexes the full parallel lists directly; it lines up with adapter rows
				// because rows are built from the same indices in order and no header view is
				// added.
				bundle.putString("studentSchool", schoolsList.get(position));
				bundle.putString("studentSex", sexList.get(position));
				bundle.putString("studentName", studentNameList.get(position));
				bundle.putString("studentNo", studentNoList.get(position));
				bundle.putString("studentIDCard",
						studentIDCardList.get(position));
				bundle.putString("studentAddress", addressList.get(position));
				bundle.putString("studentSignUpTime",
						signUpTimeList.get(position));
				bundle.putString("studentPhone", phoneList.get(position));
				bundle.putString("studentCardType", cardTypeList.get(position));

				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		// The adapter count marks how many entries are already shown, so entries from that index
		// on are new. At most 10 are added per call: with 10 shown and 25 in the lists, indices 10
		// to 19 are added; with 10 shown and 16, indices 10 to 15.
		int count = adapter.getCount();

		// If a parallel list is shorter or null, the exception is caught and printed, and the rows
		// added before it stay in the adapter.
		try {
			if (count + 10 < studentNameList.size()) {
				for (int i = count; i < count + 10; i++) {
					// 创建词典对象
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentSchool(schoolsList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			} else {
				for (int i = count; i < studentNameList.size(); i++) {
					// 创建词典对象
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentSchool(schoolsList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * 创建适配器
	 */
	public void initializeAdapter() {

		// 创建数据项的词典对象
		List<studentInfo> listStudent = new ArrayList<studentInfo>();

		// When the list holds exactly 10 entries, both branches copy all of them, so the adapter
		// starts with one studentInfo per name, in order. A null list throws here; the exception
		// is caught and the adapter is created empty.
		try {
			if (studentNameList.size() == 10) {
				// 为每一个List的对象创建词典对象。
				for (int i = 0; i < 10; i++) {
					// 创建词典对象
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentSchool(schoolsList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					listStudent.add(studentIfo);
				}
			} else {
				for (int i = 0; i < studentNameList.size(); i++) {
					// 创建词典对象
					studentInfo studentIfo = new studentInfo();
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
	
		// 创建适配器
		adapter = new ListViewAdapter(listStudent);
	}

	/**
	 * The footer check runs on each scroll-state change, so after a load-more fetch reports fewer
	 * than 10, the footer disappears the next time the user scrolls rather than at once. The idle
	 * state loads photos for the range last reported by onScroll; any other state cancels pending
	 * downloads so a fling does not queue one per passing row.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView);
		}

		if (scrollState == SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}
	}

	/**
	 * Only records the visible range, since this fires repeatedly while scrolling; downloads are
	 * left to onScrollStateChanged, except on the first call that has visible rows.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;

		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}

	/** 显示当前屏幕中的图片 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// Visits rows firstVisibleItem up to firstVisibleItem + visibleItemCount - 1, skipping the
		// footer. With first 3 and 5 visible, i runs from 3 to 7. The index goes straight into
		// photoURLList, so adapter positions must match list positions, with no header rows.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount
				&& i < adapter.getCount(); i++) {

			// The URL built here must equal the tag set in getView, because findViewWithTag uses
			// it to locate the row's ImageView.
			String mImageUrl = getUrL(photoURLList.get(i));

			final ImageView mImageView = (ImageView) listView
					.findViewWithTag(mImageUrl);

			// A non-null return is drawn at once; otherwise the placeholder is set, and the
			// listener replaces it if it is later called with a bitmap.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
					new onImageLoaderListener() {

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
				mImageView.setImageResource(R.drawable.studentphoto);
			}
		}
	}

	/** 获取图片的url地址（拼接地址） */
	private String getUrL(String imageAddress) {
		// 获取资源图片
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight of the placeholder drawable without
		// allocating its pixels, so each photo is requested at the placeholder's size.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto,
				opts);

		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;

		int width = opts.outWidth;
		int height = opts.outHeight;

		// For example, a 90 by 120 placeholder and the address abc give studentPhotoUrl followed
		// by abc&width=90&height=120.
		return ConfigClass.studentPhotoUrl + imageAddress + "&width=" + width
				+ "&height=" + height;
	}

	/**
	 * Lists are written under the same keys that onCreate and onRestoreInstanceState read, so each
	 * one survives recreation; itemCount is stored under ListPageCount. SaveAndReadAllPublicData
	 * first stores its own data into the same bundle.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		SaveAndReadAllPublicData dateSave = new SaveAndReadAllPublicData();
		dateSave.saveData(outState);

		outState.putString("listName", listName);
		outState.putString("Statues", Statues);
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
		outState.putString("SchoolNo", SchoolNo);
		outState.putString("startTime", startTime);
		outState.putString("endTime", endTime);
		outState.putString("studentState", studentState);
		outState.putString("startTime", studentType);
		outState.putString("studentType", studentType);
		outState.putString("startTime", startTime);
		outState.putString("endTime", endTime);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("studentIDCardList", studentIDCardList);
		outState.putStringArrayList("schoolsList", schoolsList);
		outState.putStringArrayList("photoURLList", photoURLList);
		outState.putStringArrayList("studentNoList", studentNoList); // 学员编号
		outState.putStringArrayList("signUpTimeList", signUpTimeList); // 报名时间
		outState.putStringArrayList("sexList", sexList); // 性别
		outState.putStringArrayList("addressList", addressList); // 地址
		outState.putStringArrayList("phoneList", phoneList); // 手机
		outState.putStringArrayList("cardTypeList", cardTypeList); // 报考类型

		super.onSaveInstanceState(outState);
	}

	// 读取已经保存的数据，存到变量中去
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so it assigns the fields again from the same bundle. The adapter
		// built in onCreate keeps its studentInfo rows, while clicks and later paging use the
		// lists assigned here.
		super.onRestoreInstanceState(savedInstanceState);

		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.readData(savedInstanceState);

		listName = savedInstanceState.getString("listName");
		Statues = savedInstanceState.getString("Statues");
		studentNameList = savedInstanceState
				.getStringArrayList("studentNameList");
		studentIDCardList = savedInstanceState
				.getStringArrayList("studentIDCardList");
		strStartDate = savedInstanceState.getString("startTime");
		strEndDate = savedInstanceState.getString("endTime");
		schoolsList = savedInstanceState.getStringArrayList("schoolsList");
		photoURLList = savedInstanceState.getStringArrayList("photoURLList");
		SchoolNo = savedInstanceState.getString("SchoolNo");
		studentState = savedInstanceState.getString("studentState");
		studentType = savedInstanceState.getString("studentType");
		studentNoList = savedInstanceState.getStringArrayList("studentNoList"); // 学员编号
		signUpTimeList = savedInstanceState
				.getStringArrayList("signUpTimeList"); // 报名时间
		sexList = savedInstanceState.getStringArrayList("sexList"); // 性别
		addressList = savedInstanceState.getStringArrayList("addressList"); // 地址
		phoneList = savedInstanceState.getStringArrayList("phoneList"); // 手机号
		cardTypeList = savedInstanceState.getStringArrayList("cardTypeList"); // 考试类型

		itemCount = savedInstanceState.getInt("ListPageCount");
		startTime = savedInstanceState.getString("startTime");
		endTime = savedInstanceState.getString("endTime");
	}

	/** 取消正在下载的任务 */
	public void cancelTask() {
		// Called whenever scrolling starts, so requests for photos of rows that are moving off
		// screen are stopped.
		mImageDownLoader.cancelTask();
	}

	/**
	 * 创建适配器
	 */
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * Besides the list passed in, rows are added only through addStudentInfoData, called from
		 * loadMoreData on the main thread.
		 */
		private List<studentInfo> listItems;

		/**
		 * 初始化
		 * 
		 * @param list
		 */
		public ListViewAdapter(List<studentInfo> list) {
			this.listItems = list;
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
			// Row position doubles as the id; rows are never removed from listItems, so ids stay
			// stable.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// 创建Holder临时存放组件
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder as its tag, so only new rows inflate
			// the layout and look up the nine views.
			if (convertView == null) {
				// 创建视图对象
				view = getLayoutInflater().inflate(
						R.layout.listitemnostate_layout, null);

				viewHolder = new ViewHolder();

				viewHolder.textView11 = ((TextView) view
						.findViewById(R.id.id_listViewItem1Name));
				viewHolder.textView12 = ((TextView) view
						.findViewById(R.id.id_listViewItem1Value));
				viewHolder.textView21 = ((TextView) view
						.findViewById(R.id.id_listViewItem2Name));
				viewHolder.textView22 = ((TextView) view
						.findViewById(R.id.id_listViewItem2Value));
				viewHolder.textView31 = ((TextView) view
						.findViewById(R.id.id_listViewItem3Name));
				viewHolder.textView32 = ((TextView) view
						.findViewById(R.id.id_listViewItem3Value));
				viewHolder.textView41 = ((TextView) view
						.findViewById(R.id.id_listViewItem4Name));
				viewHolder.textView42 = ((TextView) view
						.findViewById(R.id.id_listViewItem4Value));
				viewHolder.imgStudentPhoto = (ImageView) view
						.findViewById(R.id.id_itemImageView);

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			// 获取所需资源
			viewHolder.textView11.setText("编号：");
			viewHolder.textView12.setText(listItems.get(position)
					.getStudentsNo());
			viewHolder.textView21.setText("姓名：");
			viewHolder.textView22.setText(listItems.get(position)
					.getStudentName());
			viewHolder.textView31.setText("身份证：");
			viewHolder.textView32.setText(listItems.get(position)
					.getStudentIDCard());
			viewHolder.textView41.setText("驾校：");
			viewHolder.textView42.setText(listItems.get(position)
					.getStudentSchool());
			// Recycled rows are tagged again with their new URL, so findViewWithTag in showImage
			// finds only the row currently bound to that URL.
			viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position)
					.getPhotoURL()));

			// 根据分辨率获取图片的地址(拼接)
			String imgUrl = getUrL(listItems.get(position).getPhotoURL());
			// 获取保存到本地的文件名，在本地进行搜索
			String filename = (imgUrl.replace("-", "_").replace("=", "_")
					.replace("?", "_").split("/"))[imgUrl.split("/").length - 1];

			// 获取图片存储到本地的位置
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(filename);
			if (bitmap != null) {
				viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
			} else {
				viewHolder.imgStudentPhoto
						.setImageResource(R.drawable.studentphoto);
			}

			return view;
		}

		/**
		 * 加载更多数据
		 * 
		 * @param data
		 */
		public void addStudentInfoData(studentInfo data) {
			listItems.add(data);
		}
	}

	/**
	 * 线程加载数据
	 */
	private class ProgressThreadTransportStudentsFindList2 extends Thread {
		/**
		 * Always fetches page 1 with the search text into the second set of lists, then reports
		 * through handlerStudentFindList and closes the progress dialog from this thread.
		 */
		@Override
		public void run() {

			try {
				try {
					// 先清除之前的数据
					schoolsList2.clear(); // 驾校
					sexList2.clear(); // 性别
					studentNameList2.clear(); // 学员名称
					studentNoList2.clear(); // 学员编号
					studentIDCardList2.clear(); // 学员身份证
					addressList2.clear(); // 地址
					phoneList2.clear(); // 手机
					signUpTimeList2.clear(); // 报名时间
					cardTypeList2.clear(); // 证类
					photoURLList2.clear(); // 照片

					ListPageCount = interfaceClass
							.GetTransportStudentsList2(SchoolNo, studenNo,
									studentState, studentType, strStartDate, 1,
									strEndDate, schoolsList2, studentNameList2,
									sexList2, studentNoList2,
									studentIDCardList2, addressList2,
									phoneList2, signUpTimeList2, cardTypeList2,
									photoURLList2);

					// isError is a static flag on interfaceClass set by the fetch; an error sends
					// STATE_ERROR, and the handler then shows interfaceClass.errorMessage.
					if (interfaceClass.isError) {
						Message msg = handlerStudentFindList.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerStudentFindList.sendMessage(msg);
						myDialog.dismiss();
					} else {
						Message msg = handlerStudentFindList.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerStudentFindList.sendMessage(msg);
						myDialog.dismiss();
					}
				} catch (Exception e) {
					// A thrown exception is reported the same way as an error flagged by the
					// fetch.
					Message msg = handlerStudentFindList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerStudentFindList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Catches failures inside the inner catch itself, such as handlerStudentFindList
				// being null after the user cancelled.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handler中处理加载数据：学员查询方法数据
	 */
	private Handler handlerStudentFindList1 = new Handler() {
		// 重写消息执行方法
		public void handleMessage(android.os.Message msg) {
			// Runs on the main thread, since the Handler is created along with the activity;
			// STATE_CANCEL matches neither branch below and does nothing.
			super.handleMessage(msg);
			// 接收msg传递过来的参数
			int state = msg.getData().getInt("state");

			// 如果返回的是-1则表示数据加载出错
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}

			// 如果返回的是1则表示数据加载完成
			if (state == STATE_FINISH) {
				// 页面跳转
				Intent intent = new Intent(TransportStudentList2.this,
						TransportStudentFindList2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle bundle = new Bundle();
				// The result screen receives the search lists under the same keys this activity
				// reads, plus the list name, the time range and the search text.
				bundle.putInt("ListPageCount", ListPageCount);

				bundle.putStringArrayList("schoolsList", schoolsList2);
				bundle.putStringArrayList("sexList", sexList2);
				bundle.putStringArrayList("studentNameList", studentNameList2);
				bundle.putStringArrayList("studentNoList", studentNoList2);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList2);
				bundle.putStringArrayList("addressList", addressList2);
				bundle.putStringArrayList("phoneList", phoneList2);
				bundle.putStringArrayList("signUpTimeList", signUpTimeList2);
				bundle.putStringArrayList("photoURLList", photoURLList2);
				bundle.putStringArrayList("cardTypeList", cardTypeList2);

				// 其它参数
				bundle.putString("listName", listName);
				bundle.putString("startTime", startTime);
				bundle.putString("endTime", endTime);
				bundle.putString("studenNo", studenNo);

				intent.putExtras(bundle);

				startActivity(intent);
			}
		}
	};

	/**
	 * Holds only the five fields a row shows or needs for its photo; the other fields stay in the
	 * parallel lists and are read by position on click.
	 */
	private class studentInfo {
		// 定义属性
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

	/**
	 * Keeps one row's nine views in the row's tag, so getView does not search the layout again
	 * when the row is recycled.
	 */
	class ViewHolder {
		// 创建控件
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

	/**
	 * Paired with the onPause call so the analytics agent records each period this screen is in
	 * the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(TransportStudentList2.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(TransportStudentList2.this);
	}
}
