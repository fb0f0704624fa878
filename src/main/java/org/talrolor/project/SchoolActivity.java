/*
 * Shows a driving-school account's home screen: a header with the school's details, a swipeable
 * panel of figures, and a slide-out menu that opens teacher, student, vehicle and review screens.
 * The main layout layout_left and the menu layout_right sit side by side. Touch, gesture and
 * MyLinearLayout callbacks shift both left margins together, and AsynMove animates them to fully
 * open or fully closed. Each data menu entry follows one pattern: the UI thread creates a
 * ProgressDialog, records a worker Thread in activeLoad and starts it; the worker clears shared
 * ArrayList fields, calls interfaceClass and posts a state Message carrying itself to a Handler.
 * That Handler runs on the UI thread and opens the next Activity with those lists only while the
 * message's thread is still activeLoad, so cancelling the dialog drops a late result. Which
 * panels, menu rows and button actions appear depends on ConfigClass.CITYNAME.
 */
package org.talrolor.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.limc.androidcharts.entity.TitleValueColorEntity;
import cn.limc.androidcharts.view.PieChart;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.MyLinearLayout;
import org.talrolor.help.ReadAndWriteUserLoginXML;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is both the touch listener for the main and menu views and the gesture listener
 * whose callbacks drive the sliding menu; most state lives in instance fields shared between the
 * UI thread, worker threads and handlers.
 */
@SuppressWarnings("deprecation")
public class SchoolActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private FrameLayout layout_left;
	private LinearLayout layout_right;
	private ListView lv_menu;
	private GestureDetector mGestureDetector;
	private LinearLayout linearMore, linearSchoolAddView, linearExit,
			linearFindCar;
	private ListViewAdapter adapter;
	/**
	 * Total horizontal drag since the last onDown; onDown resets it to 0 and doScrolling adds to
	 * it, while the margins themselves move one step at a time.
	 */
	private float mScrollX;
	/**
	 * Screen width in pixels, read once in the pre-draw listener of getMAX_WIDTH; the main layout
	 * is made this wide and the menu starts at this left margin, just off screen.
	 */
	private int window_width;
	/**
	 * Measured width of the menu panel and the furthest the main layout may shift left; it stays 0
	 * until the first pre-draw, and while it is 0 AsynMove runs zero steps and doScrolling clamps
	 * every drag back to closed.
	 */
	private int MAX_WIDTH = 0;
	/**
	 * Pixels moved per AsynMove step; passed positive to close the menu (slide the main layout
	 * right) and negative to open it.
	 */
	private static final int SPEED = 30;
	/**
	 * Milliseconds slept between AsynMove steps.
	 */
	private static final int sleep_time = 5;
	/**
	 * True while a drag is moving the panels; cleared by onDown and when a drag hits either end,
	 * and onTouch snaps on finger-up only while it is still true.
	 */
	private boolean isScrolling = false;
	/**
	 * View that received the last onTouch, so onSingleTapUp can tell a tap on the more button from
	 * a tap on the main layout.
	 */
	private View view = null;
	private ImageView imgUpLinear, imgNextLinear;
	private String TAG = "xxxx";
	/**
	 * Single-entry lists for the school's own location, name, phone and grade, filled once in
	 * onCreate.
	 */
	private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();
	private ArrayList<Double> longitudeList = new ArrayList<Double>();
	private ArrayList<Double> latitudeList = new ArrayList<Double>();
	private ArrayList<String> addressList = new ArrayList<String>();
	private ArrayList<String> SchoolName = new ArrayList<String>();
	private ArrayList<String> SchoolPhone = new ArrayList<String>();
	private ArrayList<String> SchoolGrade = new ArrayList<String>();
	private ArrayList<String> SchoolID = new ArrayList<String>();
	/**
	 * Label and value views for the school details; the unsuffixed ones receive the values in
	 * onCreate, and all of them get their text size from the screen width.
	 */
	private TextView textViewSchoolFullName, textViewSchoolName,
			textViewSchoolNo, textViewSchoolAddress, textViewSchoolPhone,
			textViewSchoolFullName1, textViewSchoolName1, textViewSchoolNo1,
			textViewSchoolAddress1, textViewSchoolPhone1;
	/**
	 * Dialog of the load in progress; each worker thread copies this field when it is constructed,
	 * so a new dialog must be stored here before the thread is created.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Guards the pre-draw listener so the panel sizes are set only on the first pass.
	 */
	private boolean hasMeasured = false;
	/**
	 * Vehicle count returned by the car list load and forwarded to CarsListActivity.
	 */
	private int itemCount;
	/**
	 * Plate numbers from the last car monitoring load; entries equal to the empty marker are left
	 * null.
	 */
	private String[] strCar;
	/**
	 * Index of the figures panel drawn by schoolChangeLinear: 0 is the student status summary, 1
	 * the booking counts.
	 */
	private int changeId = 0;
	/**
	 * Result lists that the worker threads fill and the handlers then read on the UI thread; the
	 * State lists are shared by the teacher and student loads, and each of those loads clears them
	 * first.
	 */
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> studentStateList = new ArrayList<String>();
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> teachersNoList = new ArrayList<String>();
	private ArrayList<String> teachersNameList = new ArrayList<String>();
	private ArrayList<String> teacherIDCardList = new ArrayList<String>();
	private ArrayList<String> teacherCartypeList = new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList = new ArrayList<String>();
	private ArrayList<String> State1Name = new ArrayList<String>();
	private ArrayList<String> State1Value = new ArrayList<String>();
	private ArrayList<String> State2Value = new ArrayList<String>();
	private ArrayList<String> State2Name = new ArrayList<String>();
	private ArrayList<String> State3Value = new ArrayList<String>();
	private ArrayList<String> State3Name = new ArrayList<String>();
	private ArrayList<String> State4Name = new ArrayList<String>();
	private ArrayList<String> State4Value = new ArrayList<String>();
	private ArrayList<String> State5Name = new ArrayList<String>();
	private ArrayList<String> State5Value = new ArrayList<String>();
	/**
	 * Lists used by the car monitoring and car list loads; carNoList2 is shared by both.
	 */
	private ArrayList<String> carStateList2 = new ArrayList<String>();
	private ArrayList<String> carSchoolNameList2 = new ArrayList<String>();
	private ArrayList<String> carNoList2 = new ArrayList<String>();
	private ArrayList<String> teacherNameList2 = new ArrayList<String>();
	private ArrayList<String> studentNameList2 = new ArrayList<String>();
	private ArrayList<String> subjectList2 = new ArrayList<String>();
	private ArrayList<String> lastTimeList2 = new ArrayList<String>();
	private ArrayList<Integer> latitudeE6List2 = new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List2 = new ArrayList<Integer>();
	private ArrayList<Float> AngleList2 = new ArrayList<Float>();
	private ArrayList<Float> SpeedList2 = new ArrayList<Float>();
	private ArrayList<Integer> lastLatitudeE6List2 = new ArrayList<Integer>();
	private ArrayList<Integer> lastLongitudeE6List2 = new ArrayList<Integer>();
	private ArrayList<String> carIDList2 = new ArrayList<String>();
	/**
	 * Handlers the cancel listeners post to; each worker sets its field to the matching handler
	 * ending in 1 when it starts, and a cancel sets it back to null.
	 */
	private Handler handlerSchoolStudentList, handlerSchoolTeacherList,
			handlerFindCar, handlerCarList;
	private Thread activeLoad;// 最近一次未取消的加载线程
	/**
	 * Student status chosen in selectStudentType, sent both to the student load and on to the list
	 * screen.
	 */
	private String Statues;
	/**
	 * Result of the car monitoring load; when true the handler shows a not-found message instead
	 * of opening the monitoring screen.
	 */
	private boolean isNull;
	/**
	 * Values of the state key in load messages; no handler has a branch for STATE_CANCEL, so a
	 * cancel message changes nothing, and only the car monitoring load uses STATE_FINISH_DINGWEI.
	 */
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private static final int STATE_FINISH_DINGWEI = 2;
	private static final int STATE_ERROR = -1;
	/**
	 * Page count returned by the teacher or student load and forwarded to the list screen.
	 */
	private int ListPageCount;
	private MyLinearLayout mylaout;
	/**
	 * 设置背景
	 */
	private DisplayMetrics dm;
	/**
	 * Tile bitmap and its size, set when MyView is built and used to tile the background; dm holds
	 * the screen size read in onCreate.
	 */
	private Bitmap bitmap1;
	private int w, h;
	/**
	 * 选择学员类型
	 */
	private SimpleAdapter mWishesAdapter;
	/**
	 * Dialog views for the student type choice, rebuilt each time selectStudentType runs.
	 */
	private ViewGroup mViewGroup = null;
	private GridView mGrid = null;
	/**
	 * Choices shown in the student type dialog; their index maps to the status strings in its
	 * confirm listener.
	 */
	private String[] mWishes = { "在训学员", "报名学员", "结业学员" };
	/**
	 * Index of the chosen student type, kept across dialogs; -1 means nothing has been chosen yet.
	 */
	private int mLastItme = -1;
	/**
	 * 预约统计
	 */
	private ArrayList<String> dateTime = new ArrayList<String>();
	/**
	 * Booking counts per date, index-aligned with dateTime; onCreate replaces these lists with the
	 * ones from the Intent extras.
	 */
	private ArrayList<String> peopleCount = new ArrayList<String>();
	private ArrayList<String> totalCount = new ArrayList<String>();
	public static String url;

	/**
	 * Binds the menu list, detail views and slide listeners; initializeAdapter must already have
	 * built the adapter, and the panel sizes are fixed later on the first draw through
	 * getMAX_WIDTH.
	 */
	private void setupViews() {
		layout_left = (FrameLayout) findViewById(R.id.layout_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		lv_menu = (ListView) findViewById(R.id.id_doSchoolList);
		lv_menu.setAdapter(adapter);
		mylaout = (MyLinearLayout) findViewById(R.id.mylaout);
		/* 设置ListView的元素点击事件监听器 */
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
						.getLayoutParams();
				// A negative left margin means the main layout is shifted and the menu is open, so
				// each entry first slides it back with a positive step before acting; the first
				// entry does only this.
				if (arg2 == 0) {
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
							.getLayoutParams();
					if (layoutParams1.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
				} else if (arg2 == 1) {
					/*
					 * 教练列表
					 */
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
							.getLayoutParams();
					if (layoutParams1.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					// The dialog is stored before the thread is built, because the thread copies
					// myDialog in its field initializer and dismisses that copy when it finishes.
					myDialog = new ProgressDialog(SchoolActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					ProgressThreadLoadTeacher progressThreadteacher = new ProgressThreadLoadTeacher();
					// Recording the thread lets the handler open the teacher list only for this
					// load.
					activeLoad = progressThreadteacher;
					progressThreadteacher.start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Clearing activeLoad makes the thread's later finish message fail the
							// handler's msg.obj check, so no screen opens; the cancel message
							// itself matches no branch.
							activeLoad = null;
							try {
								Message msg = handlerSchoolTeacherList
										.obtainMessage();
								Bundle b = new Bundle();
								b.putInt("state", STATE_CANCEL);
								msg.setData(b);
								handlerSchoolTeacherList.sendMessage(msg);
								handlerSchoolTeacherList = null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// If show throws, the exception is only logged and the load that has already
					// started keeps running.
					try {
						myDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (arg2 == 2) {
					/*
					 * 学员列表
					 */
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
							.getLayoutParams();
					if (layoutParams1.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					selectStudentType();
				} else if (arg2 == 3) {
					/*
					 * 车辆监控
					 */
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
							.getLayoutParams();
					if (layoutParams1.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					// Uses the connectivity flag set in onCreate; without a connection only a
					// short message appears and no load starts.
					if (ConfigClass.isWifiOrGprsConnect) {
						myDialog = new ProgressDialog(SchoolActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						// The empty plate string is passed unchanged to
						// interfaceClass.initLoadFindCar.
						ProgressThreadFindCar progressThread = new ProgressThreadFindCar(
								"");
						activeLoad = progressThread;
						progressThread.start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								activeLoad = null;
								try {
									Message msg = handlerFindCar
											.obtainMessage();
									Bundle b = new Bundle();
									b.putInt("state", STATE_CANCEL);
									msg.setData(b);
									handlerFindCar.sendMessage(msg);
									handlerFindCar = null;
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
					} else {
						Toast.makeText(SchoolActivity.this.getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
					}
				} else if (arg2 == 4) {
					/*
					 * 退学明细
					 */
					RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
							.getLayoutParams();
					if (layoutParams1.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					// Drop-out details open directly, with no loading step.
					Intent i = new Intent(SchoolActivity.this,
							SchoolDropList.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
					startActivity(i);
				}
				// The review entries at positions 6 and up differ by city: the list for this city
				// has five of them (6 to 10) and the other list four (6 to 9), matching the rows
				// added in initializeAdapter.
				if (ConfigClass.CITYNAME.equals("无锡")) {
					if (arg2 == 6) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						// The operation type is passed through a static field of StaticValue, not
						// the Intent, and is set before startActivity.
						StaticValue.operationType = "开班送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					} else if (arg2 == 7) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科一送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					} else if (arg2 == 8) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二三开班送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					} else if (arg2 == 9) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二三理论送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					} else if (arg2 == 10) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二三操作送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					}
				} else {
					if (arg2 == 6) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "开班送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					} else if (arg2 == 7) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科一送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					} else if (arg2 == 8) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					} else if (arg2 == 9) {
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout_left
								.getLayoutParams();
						if (layoutParams1.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科三送审";
						Intent i = new Intent(SchoolActivity.this,
								SchoolReViewList.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
						startActivity(i);
					}
				}
			}
		});

		linearMore = (LinearLayout) findViewById(R.id.id_more);
		textViewSchoolFullName1 = (TextView) findViewById(R.id.id_schoolFullName1);
		textViewSchoolFullName = (TextView) findViewById(R.id.id_schoolFullName);
		textViewSchoolName1 = (TextView) findViewById(R.id.id_schoolName1);
		textViewSchoolName = (TextView) findViewById(R.id.id_schoolName);
		textViewSchoolNo1 = (TextView) findViewById(R.id.id_schoolNo1);
		textViewSchoolNo = (TextView) findViewById(R.id.id_schoolNo);
		textViewSchoolAddress1 = (TextView) findViewById(R.id.id_schoolAddress1);
		textViewSchoolAddress = (TextView) findViewById(R.id.id_schoolAddress);
		textViewSchoolPhone1 = (TextView) findViewById(R.id.id_schoolPhone1);
		textViewSchoolPhone = (TextView) findViewById(R.id.id_schoolPhone);
		linearSchoolAddView = (LinearLayout) findViewById(R.id.id_schoolAddView);
		imgUpLinear = (ImageView) findViewById(R.id.id_up);
		imgNextLinear = (ImageView) findViewById(R.id.id_next);
		// Drags on the custom menu layout reuse the same margin logic as gestures on the main
		// layout.
		mylaout.setOnScrollListener(new MyLinearLayout.OnScrollListener() {
			@Override
			public void doScroll(float distanceX) {
				doScrolling(distanceX);
			}

			@Override
			public void doLoosen() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
						.getLayoutParams();
				Log.e("jj", "layoutParams.leftMargin=" + layoutParams.leftMargin);
				// On release the panel snaps by how far it moved: with window_width 480, a margin
				// of -250 is past -240 and opens fully, while -200 closes.
				if (layoutParams.leftMargin < (-window_width / 2)) {
					/* 向左边滚动 */
					new AsynMove().execute(-SPEED);
				} else {
					/* 向右边滚动 */
					new AsynMove().execute(SPEED);
				}
			}
		});

		// Both the main layout and the more button send their touches to onTouch, which feeds the
		// GestureDetector.
		layout_left.setOnTouchListener(this);
		linearMore.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		// Long press is off, so holding a finger still and then dragging is still reported through
		// onScroll.
		mGestureDetector.setIsLongpressEnabled(false);
		// Registers the one-time size pass, since the widths are not known until layout has run.
		getMAX_WIDTH();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the shared activity list; onDestroy removes it again.
		StaticValue.activityList.add(this);
		/**
		 * 判断网络状态
		 */
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(SchoolActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		// Must run before setupViews, which hands the adapter to the menu list.
		initializeAdapter();
		// The Intent must carry extras with the booking lists; when there are no extras getExtras
		// returns null and the next line throws.
		Bundle bundle = this.getIntent().getExtras();
		dateTime = bundle.getStringArrayList("dateTime");
		peopleCount = bundle.getStringArrayList("peopleCount");
		totalCount = bundle.getStringArrayList("totalCount");
		// Screen size used by MyView to tile the background.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The tiled view is added to the inflated layout before setContentView, so the whole
		// layout is set at once.
		MyView myView = new MyView(SchoolActivity.this);
		View layout = this.getLayoutInflater().inflate(
				R.layout.school_layout, null);
		LinearLayout fr = (LinearLayout) layout.findViewById(R.id.id_linearSchool);
		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		setupViews();
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText("注销");
		// Log-off writes the login config with only the city kept and the other fields empty, then
		// closes this screen.
		textBanben.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new ReadAndWriteUserLoginXML().writeConfigXml(
						getApplicationContext(), ConfigClass.CITYNAME, "", "",
						"", "");
				finish();
			}
		});
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Seeds the single-school location and contact lists from the logged-in member values.
		latitudeE6List.add(Integer.valueOf(MemberInfoValues.schoolLat));
		longitudeE6List.add(Integer.valueOf(MemberInfoValues.schoolLong));
		SchoolName.add(MemberInfoValues.schoolName);
		SchoolPhone.add(MemberInfoValues.schoolPhone);
		SchoolGrade.add("");
		textViewSchoolFullName.setText(MemberInfoValues.schoolFullName);
		textViewSchoolName.setText(MemberInfoValues.schoolName);
		textViewSchoolNo.setText(MemberInfoValues.schoolNo);
		textViewSchoolAddress.setText(MemberInfoValues.schoolAddress);
		textViewSchoolPhone.setText(MemberInfoValues.schoolPhone);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// For these eight cities the screen starts on the booking panel (changeId 1) with the next
		// arrow hidden; other cities show only the student summary.
		if ("无锡".equals(ConfigClass.CITYNAME)
				|| "宿迁".equals(ConfigClass.CITYNAME)
				|| "扬州".equals(ConfigClass.CITYNAME)
				|| "盐城".equals(ConfigClass.CITYNAME)
				|| "泰州".equals(ConfigClass.CITYNAME)
				|| "徐州".equals(ConfigClass.CITYNAME)
				|| "淮安".equals(ConfigClass.CITYNAME)
				|| "镇江".equals(ConfigClass.CITYNAME)) {
			changeId = 1;
			imgNextLinear.setVisibility(View.GONE);
			schoolChangeLinear(1);
		} else {
			schoolChangeLinear(0);
		}

		LinearLayout linearInformation = (LinearLayout) findViewById(R.id.id_information);
		linearInformation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner holds a single option, so its item id is 0 whenever an item is
				// selected and the confirm button opens the password screen.
				final String StudyTypes[] = { "修改密码" };
				LinearLayout linerStudents = new LinearLayout(SchoolActivity.this);
				linerStudents.setOrientation(LinearLayout.HORIZONTAL);
				TextView textViewStudentType = new TextView(SchoolActivity.this);
				textViewStudentType.setText("信息修改：");
				textViewStudentType.setTextColor(Color.WHITE);
				textViewStudentType.setTextSize(20);
				final Spinner spinnerStudent = new Spinner(SchoolActivity.this);
				ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(
						SchoolActivity.this,
						android.R.layout.simple_spinner_item, StudyTypes);
				spinnerStudent.setAdapter(areaAdapter);
				linerStudents.addView(textViewStudentType,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				linerStudents.addView(spinnerStudent,
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(SchoolActivity.this);
				build.setTitle("修改信息");
				build.setView(linerStudents);
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (spinnerStudent.getSelectedItemId() == 0) {
									Intent intent = new Intent(SchoolActivity.this,ChangePswdActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
									startActivity(intent);
								} else if (spinnerStudent.getSelectedItemId() == 1) {
								}
							}
						});
				build.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				build.create().show();
			}
		});

		LinearLayout linearCarList = (LinearLayout) findViewById(R.id.id_carList);
		linearCarList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same load pattern as the menu entries: dialog first, then the thread that copies
				// it, then the cancel listener.
				myDialog = new ProgressDialog(SchoolActivity.this);
				myDialog.setMessage("加载数据中，请稍候....");
				myDialog.setTitle("请稍候");
				ProgressThreadCarList progressThread = new ProgressThreadCarList();
				activeLoad = progressThread;
				progressThread.start();
				myDialog.setCancelable(true);
				myDialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						activeLoad = null;
						try {
							Message msg = handlerCarList.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerCarList.sendMessage(msg);
							handlerCarList = null;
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
			}
		});

		linearFindCar = (LinearLayout) findViewById(R.id.id_findCar);
		linearFindCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the nearby cars screen directly, with no loading step.
				Intent i = new Intent(SchoolActivity.this, CarsNearByActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
				startActivity(i);
			}
		});

		linearExit = (LinearLayout) findViewById(R.id.id_exit);
		linearExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the eight listed cities this button opens the booking screen; otherwise it
				// asks for confirmation before logging out.
				if ("无锡".equals(ConfigClass.CITYNAME)
						|| "宿迁".equals(ConfigClass.CITYNAME)
						|| "扬州".equals(ConfigClass.CITYNAME)
						|| "盐城".equals(ConfigClass.CITYNAME)
						|| "泰州".equals(ConfigClass.CITYNAME)
						|| "徐州".equals(ConfigClass.CITYNAME)
						|| "淮安".equals(ConfigClass.CITYNAME)
						|| "镇江".equals(ConfigClass.CITYNAME)) {
					Intent i = new Intent(SchoolActivity.this,
							SchoolOrderActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
					startActivity(i);
				} else {
					AlertDialog.Builder build = new AlertDialog.Builder(SchoolActivity.this);// 创建构造器
					build.setTitle("是否退出登录？");
					build.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Logging out clears the shared user id before returning to
									// the main activity.
									MemberInfoValues.UserID = "";
									Intent i = new Intent(SchoolActivity.this,
											CyberMainActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
									startActivity(i);
									finish();
								}
							});
					build.setNegativeButton("取消", null);
					build.create().show();
				}
			}
		});

		// Outside the listed cities only the summary panel exists, so both arrows are hidden.
		if (!"无锡".equals(ConfigClass.CITYNAME)
				&& !"宿迁".equals(ConfigClass.CITYNAME)
				&& !"扬州".equals(ConfigClass.CITYNAME)
				&& !"盐城".equals(ConfigClass.CITYNAME)
				&& !"泰州".equals(ConfigClass.CITYNAME)
				&& !"徐州".equals(ConfigClass.CITYNAME)
				&& !"淮安".equals(ConfigClass.CITYNAME)
				&& !"镇江".equals(ConfigClass.CITYNAME)) {
			imgUpLinear.setVisibility(View.GONE);
			imgNextLinear.setVisibility(View.GONE);
		}
		imgUpLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back one panel and clamps at 0; at 0 the back arrow hides, and the next
				// arrow is always shown again.
				changeId--;
				if (changeId < 0) {
					changeId = 0;
				}
				if (changeId == 0) {
					imgUpLinear.setVisibility(View.GONE);
				}
				imgNextLinear.setVisibility(View.VISIBLE);
				schoolChangeLinear(changeId);
			}
		});
		imgNextLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For the listed cities the index is capped at 1, the last panel, where the next
				// arrow hides; elsewhere it is pinned at 0. The back arrow is then shown in both
				// cases before the panel is redrawn.
				changeId++;
				if ("无锡".equals(ConfigClass.CITYNAME)
						|| "宿迁".equals(ConfigClass.CITYNAME)
						|| "扬州".equals(ConfigClass.CITYNAME)
						|| "盐城".equals(ConfigClass.CITYNAME)
						|| "泰州".equals(ConfigClass.CITYNAME)
						|| "徐州".equals(ConfigClass.CITYNAME)
						|| "淮安".equals(ConfigClass.CITYNAME)
						|| "镇江".equals(ConfigClass.CITYNAME)) {
					if (changeId > 1) {
						changeId = 1;
					}
					if (changeId == 1) {
						imgNextLinear.setVisibility(View.GONE);
					}
				} else {
					if (changeId > 0) {
						changeId = 0;
					}
					if (changeId == 0) {
						imgNextLinear.setVisibility(View.GONE);
					}
					imgUpLinear.setVisibility(View.GONE);
					imgNextLinear.setVisibility(View.GONE);
				}
				imgUpLinear.setVisibility(View.VISIBLE);
				schoolChangeLinear(changeId);
			}
		});

		// Fake bold draws heavier strokes on the default typeface for the bottom bar labels.
		TextView textMore = (TextView) findViewById(R.id.id_textMore);
		TextPaint tp1 = textMore.getPaint();
		tp1.setFakeBoldText(true);
		TextView textCarList = (TextView) findViewById(R.id.id_textCarList);
		TextPaint tp3 = textCarList.getPaint();
		tp3.setFakeBoldText(true);
		TextView textFindCar = (TextView) findViewById(R.id.id_textFindCar);
		TextPaint tp2 = textFindCar.getPaint();
		tp2.setFakeBoldText(true);

		TextView textTuiChu = (TextView) findViewById(R.id.id_textTuiChu);
		TextPaint tp5 = textTuiChu.getPaint();
		tp5.setFakeBoldText(true);
		// The same button is labelled for booking or for exit, matching the click action set
		// above.
		if ("无锡".equals(ConfigClass.CITYNAME)
				|| "宿迁".equals(ConfigClass.CITYNAME)
				|| "扬州".equals(ConfigClass.CITYNAME)
				|| "盐城".equals(ConfigClass.CITYNAME)
				|| "泰州".equals(ConfigClass.CITYNAME)
				|| "徐州".equals(ConfigClass.CITYNAME)
				|| "淮安".equals(ConfigClass.CITYNAME)
				|| "镇江".equals(ConfigClass.CITYNAME)) {
			textTuiChu.setText("预约");
		} else {
			textTuiChu.setText("退出");
		}

		TextView textinformation = (TextView) findViewById(R.id.id_textinformation);
		TextPaint tp6 = textinformation.getPaint();
		tp6.setFakeBoldText(true);
		TextView imgNotice = (TextView) findViewById(R.id.id_notice);
		imgNotice.setTextColor(Color.GREEN);

		/*
		 * 判断分辩率
		 */
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			textViewSchoolFullName1.setTextSize(12.0f);
			textViewSchoolFullName.setTextSize(12.0f);
			textViewSchoolName1.setTextSize(12.0f);
			textViewSchoolName.setTextSize(12.0f);
			textViewSchoolNo1.setTextSize(12.0f);
			textViewSchoolNo.setTextSize(12.0f);
			textViewSchoolAddress1.setTextSize(12.0f);
			textViewSchoolAddress.setTextSize(12.0f);
			textViewSchoolPhone1.setTextSize(12.0f);
			textViewSchoolPhone.setTextSize(12.0f);
			imgNotice.setTextSize(18.0f);
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			textViewSchoolFullName1.setTextSize(15.0f);
			textViewSchoolFullName.setTextSize(15.0f);
			textViewSchoolName1.setTextSize(15.0f);
			textViewSchoolName.setTextSize(15.0f);
			textViewSchoolNo1.setTextSize(15.0f);
			textViewSchoolNo.setTextSize(15.0f);
			textViewSchoolAddress1.setTextSize(15.0f);
			textViewSchoolAddress.setTextSize(15.0f);
			textViewSchoolPhone1.setTextSize(15.0f);
			textViewSchoolPhone.setTextSize(15.0f);
			imgNotice.setTextSize(20.0f);
		} else if (CyberMainActivity.width <= 320) {
			textViewSchoolFullName1.setTextSize(13.0f);
			textViewSchoolFullName.setTextSize(13.0f);
			textViewSchoolName1.setTextSize(13.0f);
			textViewSchoolName.setTextSize(13.0f);
			textViewSchoolNo1.setTextSize(13.0f);
			textViewSchoolNo.setTextSize(13.0f);
			textViewSchoolAddress1.setTextSize(13.0f);
			textViewSchoolAddress.setTextSize(13.0f);
			textViewSchoolPhone1.setTextSize(13.0f);
			textViewSchoolPhone.setTextSize(13.0f);
			imgNotice.setTextSize(18.0f);
		} else {
			textViewSchoolFullName1.setTextSize(15.0f);
			textViewSchoolFullName.setTextSize(15.0f);
			textViewSchoolName1.setTextSize(15.0f);
			textViewSchoolName.setTextSize(15.0f);
			textViewSchoolNo1.setTextSize(15.0f);
			textViewSchoolNo.setTextSize(15.0f);
			textViewSchoolAddress1.setTextSize(15.0f);
			textViewSchoolAddress.setTextSize(15.0f);
			textViewSchoolPhone1.setTextSize(15.0f);
			textViewSchoolPhone.setTextSize(15.0f);
			imgNotice.setTextSize(20.0f);
		}
	}

	/**
	 * Builds the menu rows in display order; the click handler in setupViews relies on these
	 * positions, and ListViewAdapter draws rows 0 and 5 as headers.
	 */
	public void initializeAdapter() {
		List<doSchoolInfo> listXLJL = new ArrayList<doSchoolInfo>();
		/* 菜单项 */
		doSchoolInfo conf1 = new doSchoolInfo();
		conf1.setDoSchoolItem("基本信息");
		conf1.setDoSchoolItemIcon(R.drawable.aboutus);
		listXLJL.add(conf1);
		doSchoolInfo conf3 = new doSchoolInfo();
		conf3.setDoSchoolItem("教练列表");
		conf3.setDoSchoolItemIcon(R.drawable.update);
		listXLJL.add(conf3);
		doSchoolInfo conf4 = new doSchoolInfo();
		conf4.setDoSchoolItem("学员列表");
		conf4.setDoSchoolItemIcon(R.drawable.update);
		listXLJL.add(conf4);
		doSchoolInfo conf6 = new doSchoolInfo();
		conf6.setDoSchoolItem("车辆监控");
		conf6.setDoSchoolItemIcon(R.drawable.update);
		listXLJL.add(conf6);
		doSchoolInfo conf7 = new doSchoolInfo();
		conf7.setDoSchoolItem("退学明细");
		conf7.setDoSchoolItemIcon(R.drawable.update);
		listXLJL.add(conf7);

		doSchoolInfo conf8 = new doSchoolInfo();
		conf8.setDoSchoolItem("培训流程");
		conf8.setDoSchoolItemIcon(R.drawable.update);
		listXLJL.add(conf8);
		
		// Both city branches add rows from position 6 on: five here and four in the other branch.
		if (ConfigClass.CITYNAME.equals("无锡")) {
			doSchoolInfo conf9 = new doSchoolInfo();
			conf9.setDoSchoolItem("开班送审");
			conf9.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf9);
	
			doSchoolInfo conf10 = new doSchoolInfo();
			conf10.setDoSchoolItem("理论送审");
			conf10.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf10);
	
			doSchoolInfo conf11 = new doSchoolInfo();
			conf11.setDoSchoolItem("科二三开班送审");
			conf11.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf11);
	
			doSchoolInfo conf12 = new doSchoolInfo();
			conf12.setDoSchoolItem("科二三理论送审");
			conf12.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf12);
	
			doSchoolInfo conf13 = new doSchoolInfo();
			conf13.setDoSchoolItem("科二三操作送审");
			conf13.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf13);
		} else {
			doSchoolInfo conf9 = new doSchoolInfo();
			conf9.setDoSchoolItem("开班送审");
			conf9.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf9);
	
			doSchoolInfo conf10 = new doSchoolInfo();
			conf10.setDoSchoolItem("科一送审");
			conf10.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf10);
	
			doSchoolInfo conf11 = new doSchoolInfo();
			conf11.setDoSchoolItem("科二送审");
			conf11.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf11);
	
			doSchoolInfo conf12 = new doSchoolInfo();
			conf12.setDoSchoolItem("科三送审");
			conf12.setDoSchoolItemIcon(R.drawable.update);
			listXLJL.add(conf12);
		}
		// The adapter keeps this list itself, so later additions through addStudentInfoData change
		// the same list.
		adapter = new ListViewAdapter(listXLJL);
	}

	/**
	 * Holds one menu row: its label and the drawable resource id for its icon.
	 */
	class doSchoolInfo {
		private String doSchoolItem;
		private int doSchoolItemIcon;

		public String getDoSchoolItem() {
			return doSchoolItem;
		}

		public void setDoSchoolItem(String doSchoolItem) {
			this.doSchoolItem = doSchoolItem;
		}

		public int getDoSchoolItemIcon() {
			return doSchoolItemIcon;
		}

		public void setDoSchoolItemIcon(int doSchoolItemIcon) {
			this.doSchoolItemIcon = doSchoolItemIcon;
		}
	}

	/* 用来Adapter的类 */
	class ListViewAdapter extends BaseAdapter {
		/**
		 * Rows supplied by initializeAdapter, shown in list order; the item id is simply the
		 * position.
		 */
		private List<doSchoolInfo> listItems;

		public ListViewAdapter(List<doSchoolInfo> items) {
			this.listItems = items;
		}

		@Override
		public int getCount() {
			return this.listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return this.listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types keep header rows and normal rows from recycling into each other: a
		 * recycled header would keep its green size-20 text, and a normal row keeps its icon
		 * padding and background.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions 0 and 5 are header rows (type 1); every other position is type 0.
			return (position == 0 || position == 5) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Inflates a row only when no recycled view of the same type is offered.
			if (convertView == null) {
				convertView = SchoolActivity.this.getLayoutInflater().inflate(
						R.layout.doschoolitem_layout, null);
			}
			ImageView imgConfig = (ImageView) convertView
					.findViewById(R.id.id_imgDoSchool);
			TextView textConfig = (TextView) convertView
					.findViewById(R.id.id_textDoSchool);
			// Header rows show only the label, in green at size 20, with no icon; other rows set
			// the icon as the image background with 15 px of left padding.
			if (position == 0) {
				textConfig.setTextColor(Color.GREEN);
				textConfig.setTextSize(20.0f);
				textConfig.setText(listItems.get(position).getDoSchoolItem());
			} else {
				if (position == 5) {
					textConfig.setTextColor(Color.GREEN);
					textConfig.setTextSize(20.0f);
					textConfig.setText(listItems.get(position).getDoSchoolItem());
				} else {
					imgConfig.setPadding(15, 0, 0, 0);
					imgConfig.setBackgroundResource(listItems.get(position)
							.getDoSchoolItemIcon());
					textConfig
							.setText(listItems.get(position).getDoSchoolItem());
				}
			}
			return convertView;
		}

		/**
		 * Appends to the adapter's list without calling notifyDataSetChanged, so a caller must do
		 * that for the list to redraw.
		 */
		public void addStudentInfoData(doSchoolInfo item) {
			this.listItems.add(item);
		}
	}

	/**
	 * Rebuilds the figures panel for the given index; any other id leaves the panel as it was.
	 */
	private void schoolChangeLinear(int id) {
		if (id == 0) {
			// Old content is removed first, so switching panels never stacks them.
			linearSchoolAddView.removeAllViews();
			LinearLayout view1 = (LinearLayout) getLayoutInflater().inflate(
					R.layout.schoolgather_layout, null);
			TextView textStudentInfor = (TextView) view1
					.findViewById(R.id.id_textStudentsInfo);
			textStudentInfor.setTextColor(Color.RED);
			TextView textStudentInTrainning1 = (TextView) view1
					.findViewById(R.id.id_textStudentsBaoMing1);
			TextView textStudentInTrainning = (TextView) view1
					.findViewById(R.id.id_textStudentsBaoMing);
			TextView textStudents1 = (TextView) view1
					.findViewById(R.id.id_textStudents1);
			TextView textStudents = (TextView) view1
					.findViewById(R.id.id_textStudents);
			TextView textStudentFinish1 = (TextView) view1
					.findViewById(R.id.id_textStudentsFinish1);
			TextView textStudentFinish = (TextView) view1
					.findViewById(R.id.id_textStudentsFinish);
			/*
			 * 判断分辩率
			 */
			if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
				textStudentInTrainning1.setTextSize(18.0f);
				textStudentInTrainning.setTextSize(18.0f);
				textStudents1.setTextSize(18.0f);
				textStudents.setTextSize(18.0f);
				textStudentFinish1.setTextSize(18.0f);
				textStudentFinish.setTextSize(18.0f);
				textStudentInfor.setTextSize(18.0f);
			} else if (CyberMainActivity.width <= 720
					&& CyberMainActivity.width > 480) {
				textStudentInTrainning1.setTextSize(20.0f);
				textStudentInTrainning.setTextSize(20.0f);
				textStudents1.setTextSize(20.0f);
				textStudents.setTextSize(20.0f);
				textStudentFinish1.setTextSize(20.0f);
				textStudentFinish.setTextSize(20.0f);
				textStudentInfor.setTextSize(20.0f);
			} else if (CyberMainActivity.width <= 320) {
				textStudentInTrainning1.setTextSize(13.0f);
				textStudentInTrainning.setTextSize(13.0f);
				textStudents1.setTextSize(13.0f);
				textStudents.setTextSize(13.0f);
				textStudentFinish1.setTextSize(13.0f);
				textStudentFinish.setTextSize(13.0f);
				textStudentInfor.setTextSize(13.0f);
			} else {
				textStudentInTrainning1.setTextSize(15.0f);
				textStudentInTrainning.setTextSize(15.0f);
				textStudents1.setTextSize(15.0f);
				textStudents.setTextSize(15.0f);
				textStudentFinish1.setTextSize(15.0f);
				textStudentFinish.setTextSize(15.0f);
				textStudentInfor.setTextSize(15.0f);
			}
			// schoolGather is read as comma-separated key:value pairs, and only the value after
			// the colon of each of the first three pairs is used: for a:12,b:30,c:45 the views get
			// 12, 30 and 45. A missing pair or colon throws, so the toast appears.
			try {
				textStudentInTrainning.setText(CyberMainActivity.schoolGather
						.split(",")[0].split(":")[1]);
				textStudentFinish.setText(CyberMainActivity.schoolGather
						.split(",")[1].split(":")[1]);
				textStudents.setText(CyberMainActivity.schoolGather.split(",")[2]
						.split(":")[1]);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SchoolActivity.this.getApplicationContext(),
						"获取驾校学员状态统计信息失败", Toast.LENGTH_SHORT).show();
			}
			// Added even after a parse failure, so the labels still show.
			linearSchoolAddView.addView(view1);
		} else if (id == 1) {
			linearSchoolAddView.removeAllViews();
			LinearLayout linear = new LinearLayout(SchoolActivity.this);
			linear.setOrientation(LinearLayout.VERTICAL);
			TextView view1 = new TextView(SchoolActivity.this);
			view1.setPadding(10, 20, 10, 0);
			view1.setLayoutParams((new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT)));
			// One line per date: with dateTime [d1], peopleCount [5] and totalCount [20] the line
			// reads d1:5 followed by the person unit and the total 20 in brackets. peopleCount and
			// totalCount must be at least as long as dateTime; a null or shorter list throws,
			// shows the failure toast and leaves the text empty.
			try {
				StringBuffer ss = new StringBuffer();
				for (int i = 0; i < dateTime.size(); i++) {
					ss.append(dateTime.get(i) + ":" + peopleCount.get(i)
							+ "人" + "(总" + totalCount.get(i) + ")" + "\n");
				}
				view1.setText("未来预约学员人数" + "\n" + ss);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SchoolActivity.this.getApplicationContext(),
						"获取驾校训练区域信息失败", Toast.LENGTH_SHORT).show();
			}
			view1.setTextColor(Color.BLACK);
			linear.addView(view1);
			linearSchoolAddView.addView(linear);
		}
	}

	/**
	 * Sizes the chart square by screen width and feeds it one slice per value; title and color
	 * must have at least as many entries as values.
	 */
	private void initPieChart(View p_pieChart, String[] title,
			ArrayList<Float> values, int[] color) {
		PieChart pieChart = (PieChart) p_pieChart;
		/*
		 * 判断分辩率
		 */
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			// 350 px for widths 321 to 480, 500 for anything wider, and 200 for 320 and below.
			pieChart.setLayoutParams(new LinearLayout.LayoutParams(350, 350));
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			pieChart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		} else if (CyberMainActivity.width <= 320) {
			pieChart.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
		} else {
			pieChart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		}
		List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();
		for (int i = 0; i < values.size(); i++) {
			data.add(new TitleValueColorEntity(title[i], values.get(i), color[i]));
		}
		pieChart.setData(data);
	}

	/**
	 * 滚动主布局
	 **/
	void doScrolling(float distanceX) {
		// Marking the drag as scrolling lets onTouch snap the panel on finger-up; hitting either
		// bound clears it again.
		isScrolling = true;
		mScrollX += distanceX;
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();
			RelativeLayout.LayoutParams layoutParams_1 = (RelativeLayout.LayoutParams) layout_right
					.getLayoutParams();
			// The margin already holds the earlier steps, so only this step is taken off it;
			// mScrollX keeps the total drag since the finger went down.
			layoutParams.leftMargin = (int) (layoutParams.leftMargin - distanceX);
			// The menu sits exactly window_width to the right of the main layout, so both move
			// together: window_width 480 and a main margin of -50 put the menu at 430.
			layoutParams_1.leftMargin = window_width + layoutParams.leftMargin;
			// Clamps between closed (margin 0, menu at window_width) and fully open (margin
			// -MAX_WIDTH); with MAX_WIDTH 200, a drag to -230 is held at -200 and the menu at 280.
			if (layoutParams.leftMargin >= 0) {
				isScrolling = false;
				layoutParams.leftMargin = 0;
				layoutParams_1.leftMargin = window_width;
			} else if (layoutParams.leftMargin <= -MAX_WIDTH) {
				isScrolling = false;
				layoutParams.leftMargin = -MAX_WIDTH;
				layoutParams_1.leftMargin = window_width - MAX_WIDTH;
			}
			Log.v(TAG, "layoutParams.leftMargin=" + layoutParams.leftMargin
					+ ",layoutParams_1.leftMargin =" + layoutParams_1.leftMargin);
			// Setting the params again requests a new layout; changing the fields alone would not
			// move the views.
			layout_left.setLayoutParams(layoutParams);
			layout_right.setLayoutParams(layoutParams_1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds a pre-draw listener that, on its first call, reads the screen width and the menu
	 * panel's measured width and sets the panel sizes; it must run after the views are bound.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	void getMAX_WIDTH() {
		ViewTreeObserver viewTreeObserver = layout_left.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						// The listener stays attached and runs before every draw, so this flag
						// limits the work to the first pass.
						if (hasMeasured == false) {
							window_width = getWindowManager()
									.getDefaultDisplay().getWidth();
							MAX_WIDTH = SchoolActivity.this.layout_right
									.getWidth();
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
									.getLayoutParams();
							RelativeLayout.LayoutParams layoutParams_1 = (RelativeLayout.LayoutParams) layout_right
									.getLayoutParams();
							ViewGroup.LayoutParams layoutParams_2 = (ViewGroup.LayoutParams) mylaout
									.getLayoutParams();
							// The main layout is stretched to the full screen width, the menu is
							// placed just past the right edge, and the custom menu layout gets the
							// menu's measured width.
							layoutParams.width = window_width;
							layout_left.setLayoutParams(layoutParams);

							layoutParams_1.leftMargin = window_width;
							layout_right.setLayoutParams(layoutParams_1);

							layoutParams_2.width = MAX_WIDTH;
							mylaout.setLayoutParams(layoutParams_2);
							Log.v(TAG, "MAX_WIDTH=" + MAX_WIDTH + "width="
									+ window_width);
							hasMeasured = true;
						}
						// Returning true lets the current draw go ahead.
						return true;
					}
				});
	}

	/**
	 * 获取学员列表
	 **/
	private class ProgressThreadLoadStudent extends Thread {
		/**
		 * Copied from myDialog when the thread is constructed on the UI thread, so it stays the
		 * dialog shown for this load even if myDialog is replaced later.
		 */
		private final ProgressDialog dialog = myDialog;
		@Override
		public void run() {
			try {
				// Re-arms the field the cancel listener posts to, in case an earlier cancel set it
				// to null.
				handlerSchoolStudentList = handlerSchoolStudentList1;
				// Clears the shared lists on this worker thread before the request; the State
				// lists are not passed to the student call, so after this clear they are sent to
				// the list screen empty.
				studentsNoList.clear();
				studentNameList.clear();
				studentIDCardList.clear();
				studentStateList.clear();
				State1Name.clear();
				State2Name.clear();
				State3Name.clear();
				State4Name.clear();
				State5Name.clear();
				carTypeList.clear();
				State1Value.clear();
				State2Value.clear();
				State3Value.clear();
				State4Value.clear();
				State5Value.clear();
				studentPhotoUrlList.clear();
				// Runs the request on this worker thread, handing over the cleared lists that the
				// handler later forwards, and keeps the returned int as ListPageCount.
				ListPageCount = interfaceClass.schoolStudentsList(1, Statues,
						MemberInfoValues.UserName, MemberInfoValues.schoolName,
						"", studentsNoList, studentNameList,
						studentIDCardList, studentStateList, carTypeList,
						studentPhotoUrlList);
				// interfaceClass.isError is a shared flag read right after the call; on error the
				// handler shows interfaceClass.errorMessage.
				if (interfaceClass.isError) {
					Message msg = handlerSchoolStudentList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolStudentList1.sendMessage(msg);
					dialog.dismiss();
				} else {
					Message msg = handlerSchoolStudentList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					// Tagging the message with this thread lets the handler compare it with
					// activeLoad and ignore a cancelled or superseded load.
					msg.obj = this;
					handlerSchoolStudentList1.sendMessage(msg);
					dialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception from the request becomes an error message; failures while
				// reporting it are swallowed.
				try {
					Message msg = handlerSchoolStudentList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolStudentList1.sendMessage(msg);
					dialog.dismiss();
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * 获取教练列表
	 **/
	private class ProgressThreadLoadTeacher extends Thread {
		private final ProgressDialog dialog = myDialog;
		@Override
		public void run() {
			try {
				// Re-arms the cancel target in the same way as the student load.
				handlerSchoolTeacherList = handlerSchoolTeacherList1;
				teachersNoList.clear();
				teachersNameList.clear();
				teacherIDCardList.clear();
				teacherCartypeList.clear();
				State1Name.clear();
				State2Name.clear();
				State3Name.clear();
				State4Name.clear();
				State5Name.clear();
				State1Value.clear();
				State2Value.clear();
				State3Value.clear();
				State4Value.clear();
				State5Value.clear();
				// Hands over the teacher lists and all ten State lists along with the school
				// number, and keeps the returned int as ListPageCount.
				ListPageCount = interfaceClass.schoolCaochsList(1, "",
						MemberInfoValues.schoolNo, teachersNoList,
						teachersNameList, teacherIDCardList,
						teacherCartypeList, State1Name, State1Value,
						State2Name, State2Value, State3Name, State3Value,
						State4Name, State4Value, State5Name, State5Value);
				if (interfaceClass.isError) {
					Message msg = handlerSchoolTeacherList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolTeacherList1.sendMessage(msg);
					dialog.dismiss();
				} else {
					Message msg = handlerSchoolTeacherList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					msg.obj = this;
					handlerSchoolTeacherList1.sendMessage(msg);
					dialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerSchoolTeacherList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolTeacherList1.sendMessage(msg);
					dialog.dismiss();
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * 获取车辆列表
	 **/
	private class ProgressThreadCarList extends Thread {
		private final ProgressDialog dialog = myDialog;
		@Override
		public void run() {
			try {
				// Re-arms the cancel target for the car list load.
				handlerCarList = handlerCarList1;
				carIDList2.clear();
				carNoList2.clear();
				longitudeList.clear();
				latitudeList.clear();
				addressList.clear();
				// Hands over the plate, id and coordinate lists; addressList is cleared but not
				// passed, so it is forwarded empty.
				itemCount = interfaceClass.initLoadGarList(
						MemberInfoValues.UserName, MemberInfoValues.schoolNo, "", 1, carNoList2,
						carIDList2, longitudeList, latitudeList);
				if (interfaceClass.isError) {
					Message msg = handlerCarList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCarList.sendMessage(msg);
					dialog.dismiss();
				} else {
					Message msg = handlerCarList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					msg.obj = this;
					handlerCarList.sendMessage(msg);
					dialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerCarList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCarList.sendMessage(msg);
					dialog.dismiss();
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * 获取车辆监控数据
	 **/
	private class ProgressThreadFindCar extends Thread {
		private final ProgressDialog dialog = myDialog;
		private String cph;

		/**
		 * The plate to search for; the menu passes an empty string.
		 */
		public ProgressThreadFindCar(String string) {
			this.cph = string;
		}

		@Override
		public void run() {
			try {
				handlerFindCar = handlerFindCar1;
				carStateList2.clear();
				carSchoolNameList2.clear();
				carNoList2.clear();
				teacherNameList2.clear();
				studentNameList2.clear();
				subjectList2.clear();
				lastTimeList2.clear();
				latitudeE6List2.clear();
				longitudeE6List2.clear();
				AngleList2.clear();
				lastLatitudeE6List2.clear();
				lastLongitudeE6List2.clear();
				SpeedList2.clear();
				// Hands over thirteen result lists; the boolean result is kept in isNull, which
				// the handler treats as no car found.
				isNull = interfaceClass.initLoadFindCar(this.cph,
						MemberInfoValues.UserName, carStateList2,
						carSchoolNameList2, carNoList2, teacherNameList2,
						studentNameList2, subjectList2, lastTimeList2,
						latitudeE6List2, longitudeE6List2, AngleList2,
						lastLatitudeE6List2, lastLongitudeE6List2, SpeedList2);
				if (!interfaceClass.isError) {
					// Copies plate numbers into strCar, leaving the slot null for entries equal to
					// the empty marker string.
					strCar = new String[carNoList2.size()];
					for (int i = 0; i < carNoList2.size(); i++) {
						if (!"为空".equals(carNoList2.get(i))) {
							strCar[i] = carNoList2.get(i);
						}
					}
					Message msg = handlerFindCar1.obtainMessage();
					Bundle b = new Bundle();
					// Monitoring results use their own finish state, which only handlerFindCar1
					// accepts.
					b.putInt("state", STATE_FINISH_DINGWEI);
					msg.setData(b);
					msg.obj = this;
					handlerFindCar1.sendMessage(msg);
					dialog.dismiss();
				} else {
					Message msg = handlerFindCar1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerFindCar1.sendMessage(msg);
					dialog.dismiss();
				}
			} catch (Exception e) {
				Message msg = handlerFindCar1.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerFindCar1.sendMessage(msg);
				dialog.dismiss();
			}
		}
	}

	/**
	 * Created with the activity on the main thread and bound to its Looper; on a current success
	 * it packs the teacher lists into extras and opens TeachersListActivity.
	 */
	private Handler handlerSchoolTeacherList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			// Errors are shown even for a cancelled load, since this check does not look at
			// activeLoad.
			if (state == STATE_ERROR) {
				Toast.makeText(SchoolActivity.this.getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			// Only the finish message of the current load opens the list; a cancel sets activeLoad
			// to null, so its late result fails this test.
			if (state == STATE_FINISH && msg.obj == activeLoad) {
				Intent intent = new Intent(SchoolActivity.this,
						TeachersListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
				Bundle bd = new Bundle();
				bd.putString("SchoolNo", MemberInfoValues.schoolNo);
				// The Bundle holds these same list objects, which are parcelled when startActivity
				// runs, so a load that clears them afterwards does not change the extras already
				// sent.
				bd.putStringArrayList("teachersNoList", teachersNoList);
				bd.putStringArrayList("teachersNameList", teachersNameList);
				bd.putStringArrayList("teacherIDCardList", teacherIDCardList);
				bd.putStringArrayList("teacherCartypeList", teacherCartypeList);
				bd.putStringArrayList("State1Name", State1Name);
				bd.putStringArrayList("State2Name", State2Name);
				bd.putStringArrayList("State3Name", State3Name);
				bd.putStringArrayList("State4Name", State4Name);
				bd.putStringArrayList("State5Name", State5Name);
				bd.putStringArrayList("State1Value", State1Value);
				bd.putStringArrayList("State2Value", State2Value);
				bd.putStringArrayList("State3Value", State3Value);
				bd.putStringArrayList("State4Value", State4Value);
				bd.putStringArrayList("State5Value", State5Value);
				bd.putInt("ListPageCount", ListPageCount);
				bd.putString("listName", "教练列表");
				intent.putExtras(bd);
				startActivity(intent);
			}
		};
	};

	/**
	 * 显示学员列表
	 **/
	private Handler handlerSchoolStudentList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(SchoolActivity.this.getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH && msg.obj == activeLoad) {
				Intent intent = new Intent(SchoolActivity.this,
						StudentsListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
				Bundle bd = new Bundle();
				bd.putString("useName", MemberInfoValues.UserName);
				bd.putString("schoolName", MemberInfoValues.schoolName);
				bd.putStringArrayList("studentsNoList", studentsNoList);
				bd.putStringArrayList("studentNameList", studentNameList);
				bd.putStringArrayList("studentIDCardList", studentIDCardList);
				bd.putStringArrayList("studentStateList", studentStateList);
				bd.putStringArrayList("carTypeList", carTypeList);
				bd.putStringArrayList("State1Name", State1Name);
				bd.putStringArrayList("State2Name", State2Name);
				bd.putStringArrayList("State3Name", State3Name);
				bd.putStringArrayList("State4Name", State4Name);
				bd.putStringArrayList("State5Name", State5Name);
				bd.putStringArrayList("State1Value", State1Value);
				bd.putStringArrayList("State2Value", State2Value);
				bd.putStringArrayList("State3Value", State3Value);
				bd.putStringArrayList("State4Value", State4Value);
				bd.putStringArrayList("State5Value", State5Value);
				bd.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList);
				bd.putInt("ListPageCount", ListPageCount);
				bd.putString("Statues", Statues);
				bd.putString("listName", Statues + "学员列表");
				intent.putExtras(bd);
				startActivity(intent);
			}
		};
	};

	/**
	 * Handles car monitoring results; an empty search shows a not-found message instead of the
	 * monitoring screen.
	 */
	private Handler handlerFindCar1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(SchoolActivity.this.getApplicationContext(),
						"失败!", Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH_DINGWEI && msg.obj == activeLoad) {
				if (!isNull) {
					Intent intent = new Intent(SchoolActivity.this,
							CarsKeepWatchActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
					Bundle bd = new Bundle();
					bd.putStringArrayList("carStateList", carStateList2);
					bd.putStringArrayList("carSchoolNameList", carSchoolNameList2);
					bd.putStringArrayList("carNoList", carNoList2);
					bd.putStringArrayList("teacherNameList", teacherNameList2);
					bd.putStringArrayList("studentNameList", studentNameList2);
					bd.putStringArrayList("subjectList", subjectList2);
					bd.putStringArrayList("lastTimeList", lastTimeList2);
					bd.putIntegerArrayList("latitudeE6List", latitudeE6List2);
					bd.putIntegerArrayList("longitudeE6List", longitudeE6List2);
					// Bundle has no put method for a list of Float, so the angle and speed lists
					// are copied into float arrays.
					float[] Angle = new float[AngleList2.size()];
					for (int i = 0; i < AngleList2.size(); i++) {
						Angle[i] = AngleList2.get(i);
					}
					bd.putFloatArray("AngleList", Angle);
					float[] Speed = new float[SpeedList2.size()];
					for (int i = 0; i < SpeedList2.size(); i++) {
						Speed[i] = SpeedList2.get(i);
					}
					bd.putFloatArray("SpeedList", Speed);
					bd.putIntegerArrayList("lastLatitudeE6List",
							lastLatitudeE6List2);
					bd.putIntegerArrayList("lastLongitudeE6List",
							lastLongitudeE6List2);
					intent.putExtras(bd);
					startActivity(intent);
				} else {
					Toast.makeText(SchoolActivity.this, "搜索的车辆不存在",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	/**
	 * After a current car list load, opens CarsListActivity with the plates, ids, address list,
	 * school and item count.
	 */
	private Handler handlerCarList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(SchoolActivity.this.getApplicationContext(),
						"失败!", Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH && msg.obj == activeLoad) {
				Intent intent = new Intent(SchoolActivity.this,
						CarsListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
				Bundle bd = new Bundle();
				bd.putStringArrayList("carNoList", carNoList2);
				bd.putStringArrayList("carIDList", carIDList2);
				bd.putStringArrayList("addressList", addressList);
				bd.putString("School", MemberInfoValues.schoolFullName);
				bd.putString("SchoolNo", MemberInfoValues.schoolNo);
				bd.putInt("itemCount", itemCount);
				intent.putExtras(bd);
				startActivity(intent);
			}
		}
	};

	/**
	 * back键响应
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (not a key repeat) closes the open menu; with the menu closed it asks
		// whether to log out. Other keys and repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();
			if (layoutParams.leftMargin < 0) {
				new AsynMove().execute(SPEED);
			} else {
				AlertDialog.Builder build = new AlertDialog.Builder(this);// 创建构造器
				build.setTitle("是否退出登录？");
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MemberInfoValues.UserID = "";
								Intent i = new Intent(SchoolActivity.this,
										CyberMainActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关闭其他Activity
								startActivity(i);
								finish();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* 手指抬起时根据菜单位置完成滑动 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stores the touched view for onSingleTapUp before the detector sees the event.
		view = v;
		// On finger-up after a drag, the panel snaps to whichever side is nearer, with half the
		// screen width as the split.
		if (MotionEvent.ACTION_UP == event.getAction() && isScrolling) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();
			if (layoutParams.leftMargin < (-window_width / 2)) {
				/* 向左边滚动 */
				new AsynMove().execute(-SPEED);
			} else {
				/* 向右边滚动 */
				new AsynMove().execute(SPEED);
			}
		}
		// Every event, including one that just triggered a snap, still goes to the detector.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks the list row under the finger as pressed; the child index is the adapter position
		// minus the first visible position, and a point off any row gives INVALID_POSITION.
		int position = lv_menu.pointToPosition((int) e.getX(), (int) e.getY());
		if (position != AdapterView.INVALID_POSITION) {
			View v = lv_menu.getChildAt(position
					- lv_menu.getFirstVisiblePosition());
			if (v != null) {
				v.setPressed(true);
			}
		}
		// Starts a new drag: the total is reset and no scrolling is assumed until onScroll moves
		// the panels.
		mScrollX = 0;
		isScrolling = false;
		// Returning true is needed for the detector to report the scroll and tap events that
		// follow.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap on the more button toggles the menu: when closed (margin 0 or more) it opens and
		// the list returns to its top row; when open it closes.
		if (view != null && view == linearMore) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();
			if (layoutParams.leftMargin >= 0) {
				/* 向左边滚动 */
				new AsynMove().execute(-SPEED);
				lv_menu.setSelection(0);
			} else {
				/* 向右边滚动 */
				new AsynMove().execute(SPEED);
			}
		} else {
			// A tap on the main layout closes an open menu and otherwise does nothing.
			if (view != null && view == layout_left) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
						.getLayoutParams();
				if (layoutParams.leftMargin < 0) {
					new AsynMove().execute(SPEED);
				}
			}
		}
		return true;
	}

	/* 设置主布局滚动 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the change since the previous scroll event and is positive when moving
		// left, so a left drag shifts the panels left and opens the menu.
		doScrolling(distanceX);
		/* List不响应滑动手势，因此总是返回false。 */
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Animates the panels to fully open or fully closed: the background thread only counts steps
	 * and sleeps, and onProgressUpdate applies every step on the UI thread.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			// Enough steps to cover MAX_WIDTH, rounded up: with MAX_WIDTH 200 and a step of 30,
			// 200 % 30 is 20, so 6 + 1 = 7 steps, and onProgressUpdate clamps the last overshoot.
			// The step passed in must be nonzero.
			if (MAX_WIDTH % Math.abs(params[0]) == 0)
				times = MAX_WIDTH / Math.abs(params[0]); // 当被整除，结果刚好为商
			else
				times = MAX_WIDTH / Math.abs(params[0]) + 1; // 当有余数时，结果为商+1
			// Each step sleeps sleep_time ms, so 7 steps take about 35 ms plus scheduling.
			for (int i = 0; i < times; i++) {
				publishProgress(params[0]);
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
					.getLayoutParams();
			RelativeLayout.LayoutParams layoutParams_1 = (RelativeLayout.LayoutParams) layout_right
					.getLayoutParams();
			// Positive steps close the menu and negative ones open it; both margins move by the
			// same amount and are clamped to the bounds doScrolling uses, so steps after reaching
			// the end change nothing.
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], 0); // 往右滚动，layoutParams.leftMargin不能大于0
				layoutParams_1.leftMargin = Math.min(layoutParams_1.leftMargin
						+ values[0], window_width); // 往右滚动，layoutParams_1.leftMargin不能大于window_width
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], -MAX_WIDTH); // 往左滚动，layoutParams.leftMargin不能小于-MAX_WIDTH
				layoutParams_1.leftMargin = Math.max(layoutParams_1.leftMargin
						+ values[0], window_width - MAX_WIDTH); // 往左滚动，layoutParams_1.leftMargin不能小于window_width-MAX_WIDTH
			}
			layout_right.setLayoutParams(layoutParams_1);
			layout_left.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 选择学员类型
	 * */
	private void selectStudentType() {
		// The adapter is rebuilt with every choice off, then the last chosen item, if any, is
		// switched on again, so the dialog reopens with the previous choice.
		mWishesAdapter = getRadioButtonAdapter(R.drawable.btn_radio_off,
				mWishes);
		if (mLastItme >= 0)
			ChangeRadioImg(mWishesAdapter, mLastItme, true);
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(
				R.layout.radiogroup_gridview, null, true);
		// The dialog shows the inner LinearLayout that holds the grid, not the inflated root.
		LinearLayout linear = (LinearLayout) mViewGroup
				.findViewById(R.id.id_gridViewLinear);
		mGrid = (GridView) mViewGroup.findViewById(R.id.gridview);
		mGrid.setAdapter(mWishesAdapter);
		mGrid.requestFocus();
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping a new item switches the old one off and the new one on; tapping the
				// current item changes nothing.
				if (mLastItme != arg2) {
					if (mLastItme >= 0)
						ChangeRadioImg(mWishesAdapter, mLastItme, false);
					mLastItme = arg2;
					ChangeRadioImg(mWishesAdapter, arg2, true);
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择学员类型");
		builder.setView(linear);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Maps the chosen index to the status string sent with the request; with
						// nothing chosen, Statues keeps its previous value, which is null on first
						// use.
						if (mLastItme == 0) {
							Statues = "在训";
						} else if (mLastItme == 1) {
							Statues = "已报名";
						} else if (mLastItme == 2) {
							Statues = "结业";
						}
						// Starts the student load with the same dialog, thread and cancel sequence
						// as the other lists, or shows a connection message when offline.
						if (ConfigClass.isWifiOrGprsConnect) {
							myDialog = new ProgressDialog(SchoolActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							ProgressThreadLoadStudent progressThreadStudent = new ProgressThreadLoadStudent();
							activeLoad = progressThreadStudent;
							progressThreadStudent.start();
							myDialog.setCancelable(true);
							myDialog.setOnCancelListener(new OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									activeLoad = null;
									try {
										Message msg = handlerSchoolStudentList
												.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										msg.setData(b);
										handlerSchoolStudentList
												.sendMessage(msg);
										handlerSchoolStudentList = null;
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
						} else {
							Toast.makeText(
									SchoolActivity.this.getApplicationContext(),
									"请检查网络连接", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * 获取单选适配器
	 * */
	private SimpleAdapter getRadioButtonAdapter(int redioImage,
			String[] radioNameArray) {
		// One map per name holds the given image resource and the name, bound by key to the image
		// and text views of item_radiobutton.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < radioNameArray.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemRadioImg", redioImage);
			item.put("itemRadioText", radioNameArray[i]);
			data.add(item);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
				R.layout.item_radiobutton, new String[] { "itemRadioImg",
						"itemRadioText" }, new int[] { R.id.item_radioimg,
						R.id.item_radiotext });
		return simperAdapter;
	}

	/**
	 * 通过给定适配器设置给定项是否选中
	 * */
	private void ChangeRadioImg(SimpleAdapter adapter, int selectedItem,
			boolean on) {
		// SimpleAdapter.getItem returns the map held in its data list, so changing it here changes
		// what the row shows after notifyDataSetChanged.
		HashMap<String, Object> item = (HashMap<String, Object>) adapter
				.getItem(selectedItem);
		if (on)
			item.put("itemRadioImg", R.drawable.btn_radio_on);
		else
			item.put("itemRadioImg", R.drawable.btn_radio_off);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置背景的类(平铺背景图片)
	 * */
	@SuppressLint("ViewConstructor")
	class MyView extends View {
		/**
		 * Decodes the tile once from raw resources and stores the bitmap and its size in activity
		 * fields for onDraw.
		 */
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws whole tiles only: an 800 by 480 screen with a 64 px tile gives 800 / 64 = 12
			// rows and 480 / 64 = 7 columns, leaving 32 px strips undrawn; a tile larger than the
			// screen gives 0 and draws nothing.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}

	/**
	 * 加载网络图片
	 * **/
	private Bitmap getUrLBiteMap2(String url, int position,
			ArrayList<Boolean> isAllowImageLoad) {
		URL imageUrl = null;
		Bitmap bitmap = null;
		// The requested size follows screen width: widths from 481 to 720 and above 720 both ask
		// for 90 px, 321 to 480 for 60, and 320 or less for 40; the size is appended as query
		// parameters after the base url and the given id.
		String PhotoUrl = "";
		if (CyberMainActivity.width > 720) {
			PhotoUrl = ConfigClass.studentPhotoUrl + url + "&width=" + 90
					+ "&height=" + 90;
		} else if (CyberMainActivity.width > 320
				&& CyberMainActivity.width <= 480) {
			PhotoUrl = ConfigClass.studentPhotoUrl + url + "&width=" + 60
					+ "&height=" + 60;
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			PhotoUrl = ConfigClass.studentPhotoUrl + url + "&width=" + 90
					+ "&height=" + 90;
		} else if (CyberMainActivity.width <= 320) {
			PhotoUrl = ConfigClass.studentPhotoUrl + url + "&width=" + 40
					+ "&height=" + 40;
		}
		// Any failure, whether building the URL or opening, reading or decoding the stream, sets
		// the flag at position to false and returns null; isAllowImageLoad must already have an
		// entry at that position.
		try {
			imageUrl = new URL(PhotoUrl);
		} catch (Exception e) {
			isAllowImageLoad.set(position, false);
		}
		// The connection is opened on the calling thread, so this must not run on the main thread.
		try {
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			isAllowImageLoad.set(position, false);
		}
		return bitmap;
	}

	/**
	 * 根据经纬度获取相应地址
	 * **/
	private String geocodeAddr(double lat, double lng) {
		// Asks the public Google geocoding web service for the address of the point, in Chinese;
		// like the image loader, it blocks the calling thread.
		String urlString = "http://maps.google.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&language=zh-CN&sensor=true";
		String address = "";
		StringBuilder sTotalString = new StringBuilder();
		// Network errors are only logged, leaving the body empty.
		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			InputStream urlStream = connection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream));
			String sCurrentLine = "";
			while ((sCurrentLine = bufferedReader.readLine()) != null)
				sTotalString.append(sCurrentLine);
			bufferedReader.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty or invalid body leaves an empty JSONObject, so the lookup below throws and the
		// method returns an empty string.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(sTotalString.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Uses the first result's formatted address; an empty results array also ends with the
			// empty string.
			JSONArray placemarks = jsonObject.getJSONArray("results");
			JSONObject place = placemarks.getJSONObject(0);
			address = place.getString("formatted_address");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return address;
	}

	@Override
	public void onAttachedToWindow() {
		// From Android 4.0 on the window is already added here and changing its type throws, so
		// the type is set on older versions only.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(
					WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves two booking lists under the same keys the Intent uses, then lets
		// SaveAndReadAllPublicData store its shared values in the same Bundle.
		outState.putStringArrayList("peopleCount", peopleCount);
		outState.putStringArrayList("dateTime", dateTime);
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so the lists restored here replace those read from the Intent, but
		// the booking panel built in onCreate is not redrawn.
		super.onRestoreInstanceState(savedInstanceState);
		/**
		 * 数据恢复
		 * */
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		dateTime = savedInstanceState.getStringArrayList("dateTime");
		peopleCount = savedInstanceState.getStringArrayList("peopleCount");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired: resumed here and paused in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Records a named analytics event each time the screen is paused.
		MobclickAgent.onEvent(this.getApplication(), "JXDL");
	}

	@Override
	protected void onDestroy() {
		// Balances the add in onCreate, so the shared list does not keep a destroyed activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
