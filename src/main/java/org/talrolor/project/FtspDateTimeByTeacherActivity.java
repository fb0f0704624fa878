/*
 * Shows one teacher's bookable date and time slots as a list over a tiled image background, and
 * opens DoFTSPActivity for the slot the user taps. Each onResume starts a worker thread that fills
 * new lists through FtspInterface and posts them in a Bundle to a main-thread Handler, which swaps
 * them into the parallel list fields and rebuilds the adapter. A tap starts a second thread that
 * writes course and booking details into activity fields; on success its Handler passes those
 * fields on as extras. Both threads report errors through the static FtspInterface.ftspIsError and
 * ftspErrorMessage, and both dismiss whatever dialog myDialog holds when they finish. A countdown
 * timer mirrors StudentMainActivity.countDownMillis while the screen is visible.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.json.JSONArray;
import org.json.JSONObject;

public class FtspDateTimeByTeacherActivity extends Activity implements
		AbsListView.OnScrollListener {
	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Screen size, read by MyView.onDraw to work out how many tiles fit across and down.
	 */
	private DisplayMetrics dm;
	/**
	 * Size of the tile bitmap, set in the MyView constructor and used as the divisor and step in
	 * onDraw.
	 */
	private int w, h;
	private Bitmap bitmap1;
	/**
	 * Booking id per row; entry i here and in classIdList, ftspDateList, startTimeList and
	 * endTimeList all describe list row i. The slot handler replaces these lists as a whole on
	 * each load.
	 */
	private ArrayList<String> IdList = new ArrayList<String>();
	private ArrayList<String> classIdList = new ArrayList<String>();
	private ArrayList<String> ftspDateList = new ArrayList<String>();
	private ArrayList<String> startTimeList = new ArrayList<String>();
	private ArrayList<String> endTimeList = new ArrayList<String>();
	private ArrayList<String> ftspTimeList = new ArrayList<String>();
	/**
	 * Id of the tapped row, set on the main thread before the detail thread starts and read by it
	 * for getOrderTeachersInformation2.
	 */
	private String yyid = "";
	/**
	 * A single dialog field shared by both load paths, so a thread dismisses the dialog stored
	 * here when it finishes, not the one that existed when it started.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Each worker thread copies the matching ...1 handler into this field at the start of run; the
	 * cancel listener sets the detail field back to null.
	 */
	private Handler handlerCanOrderTeachersInformation;
	private Handler handlerCanOrderTeachersTime;
	/**
	 * Written by the detail thread and forwarded unchanged as extras to DoFTSPActivity.
	 */
	private String Id = "", bcID = "", bcDate = "", startTime = "",
			endTime = "", teachername = "";
	private String bcPrice = "";
	private String periodName = "";
	private String orderMomentCount = "";
	private String courseObject = "";
	private String courseContent = "";
	/**
	 * Not used for display here; it is read from the intent or the saved state and passed on to
	 * DoFTSPActivity.
	 */
	private int selectPosition = 0;
	private String teacherNo = "";
	/**
	 * Filled by FtspInterface.getClassContent only when ConfigClass.isAddClassOrder is nonzero;
	 * only entry 0 of each list is used.
	 */
	private ArrayList<String> classNameList = new ArrayList<String>();
	private ArrayList<String> classSubjectList = new ArrayList<String>();
	private ArrayList<String> classContentList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The tiled view goes into the id_linearSelectTime container before setContentView, so it
		// becomes part of the content view.
		MyView myView = new MyView(this);
		View main_view = this.getLayoutInflater().inflate(
				R.layout.ftspdatetimebyteachernew_layout, null);
		LinearLayout fr = (LinearLayout) main_view
				.findViewById(R.id.id_linearSelectTime);
		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(main_view);
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FtspDateTimeByTeacherActivity.this.finish();
			}
		});
		// 获取参数值
		Bundle bundle = this.getIntent().getExtras();
		// The starting extras must be present, because getExtras is used without a null check;
		// when the activity is recreated, the values from onSaveInstanceState replace them.
		selectPosition = bundle.getInt("selectPosition");
		teacherNo = bundle.getString("teacherNo");
		if (savedInstanceState != null) {
			selectPosition = savedInstanceState.getInt("selectPosition");
			teacherNo = savedInstanceState.getString("teacherNo");
		}
		// 加载 listview 视图
		listView = (ListView) this.findViewById(R.id.id_listViewDateAndTime);
		// 设置 listViewScroll 滑动监听
		listView.setOnScrollListener(this);
		// 设置点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the parallel lists directly, so they must still match the
				// adapter that drew this row.
				yyid = IdList.get(position);
				myDialog = new ProgressDialog(FtspDateTimeByTeacherActivity.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				new progressOrderTeacherInformation(startTimeList.get(position),
						ftspDateList.get(position)).start();
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				// Cancelling posts STATE_CANCEL, which neither branch of the handler acts on, then
				// clears the field. A detail thread still running then fails on its next send, and
				// its catch block sees null and posts nothing.
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						try {
							Message msg = handlerCanOrderTeachersInformation
									.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerCanOrderTeachersInformation
									.sendMessage(msg);
							handlerCanOrderTeachersInformation = null;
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
	}

	// 初始化
	public void initializeAdapter() {
		// Builds one row per IdList entry: the date, two spaces, then start-end, so a start of
		// 08:00 and an end of 10:00 show as "08:00-10:00" after the date. The three time lists
		// must be at least as long as IdList.
		List<FtspDateTime> listFTSP = new ArrayList<FtspDateTime>();
		for (int i = 0; i < IdList.size(); i++) {
			FtspDateTime ftsp = new FtspDateTime();
			ftsp.setFtspDate("日期:" + ftspDateList.get(i) + "  "
					+ startTimeList.get(i) + "-" + endTimeList.get(i));
			listFTSP.add(ftsp);
		}
		adapter = new ListViewAdapter(listFTSP);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Slots reload on every resume, so the list is fresh again after returning from
		// DoFTSPActivity.
		myDialog = new ProgressDialog(this);
		myDialog.setMessage("加载中，请稍候....");
		myDialog.setTitle("请稍候");
		new progressOrderTeacherTime().start();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(false);
		try {
			myDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);
		// A timer starts only while time remains and none is running. With 90000 ms left, it ticks
		// each second and writes the remaining time back to the shared static.
		if (StudentMainActivity.countDownMillis / 1L != 0) {
			// 定时器没有 被创建
			if (time == null) {
				// 定时时间,毫秒 执行间隔，毫秒
				time = new TimeCount(StudentMainActivity.countDownMillis, 1000);
				time.start();
			}
		}
	}

	/**
	 * Value of the "state" key in every handler message; only ERROR and FINISH cause any action.
	 */
	private final static int STATE_CANCEL = 0;
	private final static int STATE_FINISH = 1;
	private final static int STATE_ERROR = -1;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread even though worker threads send the messages.
	 */
	private Handler handlerCanOrderTeachersInformation1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				// 错误处理
				Toast.makeText(getApplicationContext(),
						FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG)
						.show();
			}
			if (state == STATE_FINISH) {
				// 异步加载完成要处理
				try {
					// The timer is stopped before leaving. When no countdown was started, time is
					// null and the catch absorbs the exception.
					time.cancel();
					time = null;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				Intent intent;
				intent = new Intent(FtspDateTimeByTeacherActivity.this,
						DoFTSPActivity.class);
				// CLEAR_TOP makes the system reuse an existing DoFTSPActivity in the task and drop
				// the activities above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("Id", Id);
				bundle.putString("bcID", bcID);
				bundle.putString("bcDate", bcDate);
				bundle.putString("startTime", startTime);
				bundle.putString("endTime", endTime);
				bundle.putString("teachername", teachername);
				bundle.putString("teacherNo", teacherNo);
				bundle.putInt("selectPosition", selectPosition);
				bundle.putString("bcPrice", bcPrice);
				bundle.putString("periodName", periodName);
				bundle.putString("orderMomentCount", orderMomentCount);
				bundle.putString("courseObject", courseObject);
				bundle.putString("courseContent", courseContent);
				intent.putExtras(bundle);
				FtspDateTimeByTeacherActivity.this.startActivity(intent);
			}
		}
	};

	private Handler handlerCanOrderTeachersTime1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				// 错误处理
				Toast.makeText(getApplicationContext(),
						FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG)
						.show();
			}
			if (state == STATE_FINISH) {
				// 异步加载完成要处理
				classIdList = msg.getData().getStringArrayList("classIdList");
				ftspDateList = msg.getData().getStringArrayList("ftspDateList");
				startTimeList = msg.getData().getStringArrayList("startTimeList");
				endTimeList = msg.getData().getStringArrayList("endTimeList");
				IdList = msg.getData().getStringArrayList("IdList");
				// ftspTimeList is kept across reloads, so it is cleared before "start-end" strings
				// are appended again.
				ftspTimeList.clear();
				// 添加内容
				for (int i = 0; i < startTimeList.size(); i++) {
					ftspTimeList.add(startTimeList.get(i) + "-"
							+ endTimeList.get(i));
				}
				initializeAdapter();
				// 设置适配器
				listView.setAdapter(adapter);
			}
		}
	};

	/**
	 * 获取老师信息 异步线程
	 */
	private class progressOrderTeacherInformation extends Thread {
		/**
		 * Start time and date of the tapped row, captured when the thread is created and sent to
		 * getOrderTeachersInformation1.
		 */
		private String startTimeJieKou = "";
		private String dateJieKou = "";

		public progressOrderTeacherInformation(String startTimeJieKou,
				String dateJieKou) {
			this.startTimeJieKou = startTimeJieKou;
			this.dateJieKou = dateJieKou;
		}

		@Override
		public void run() {
			try {
				handlerCanOrderTeachersInformation = handlerCanOrderTeachersInformation1;
				JSONObject jobj;
				JSONArray rsJson;
				// When isAddClassOrder is 0, course details come from the server; otherwise they
				// come from getClassContent for AddClassActivity.className.
				if (ConfigClass.isAddClassOrder == 0) {
					String result = FtspInterface.getOrderTeachersInformation1(
							startTimeJieKou, dateJieKou);
					// 判断返回记录Json字符串情况
					if ("1".equals(result.toString().split("\\|\\|")[0])) {
						jobj = new JSONObject(
								result.toString().split("\\|\\|")[1]);
						rsJson = jobj.getJSONArray("学员预约信息");
						// Only the first element of the array is read; an empty array makes
						// optJSONObject return null and the call throws.
						orderMomentCount = rsJson.optJSONObject(0)
								.getString("课程序号").toString();
						courseObject = rsJson.optJSONObject(0)
								.getString("课程项目").toString();
						courseContent = rsJson.optJSONObject(0)
								.getString("课程内容").toString()
								.replace("</br>", "");
						System.out.println("courseContent" + courseContent);
					} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
						FtspInterface.ftspIsError = true;
						FtspInterface.ftspErrorMessage = "数据查询失败";
					} else if (Integer.parseInt(result.toString().split(
							"\\|\\|")[0]) <= -100) {
						FtspInterface.ftspIsError = true;
						FtspInterface.ftspErrorMessage = result.toString()
								.split("\\|\\|")[1];
					} else {
						FtspInterface.ftspIsError = true;
						FtspInterface.ftspErrorMessage = "数据查询失败";
					}
				} else {
					classNameList.clear();
					classSubjectList.clear();
					classContentList.clear();
					FtspInterface.getClassContent(AddClassActivity.className,
							classNameList, classSubjectList, classContentList);
					if (classNameList.size() > 0) {
						orderMomentCount = classNameList.get(0);
						courseObject = classSubjectList.get(0);
						courseContent = classContentList.get(0).replace(
								"</br>", "");
					}
				}

				// The booking lookup runs whatever the course lookup returned; both only set the
				// shared error flag, and one check below decides the outcome.
				String result1 = FtspInterface
						.getOrderTeachersInformation2(yyid);
				// 判断返回记录Json字符串情况
				if ("1".equals(result1.toString().split("\\|\\|")[0])) {
					jobj = new JSONObject(result1.toString().split("\\|\\|")[1]);
					rsJson = jobj.getJSONArray("预约信息");
					Id = rsJson.optJSONObject(0).getString("标识").toString();
					bcID = rsJson.optJSONObject(0).getString("班次标识")
							.toString();
					bcDate = rsJson.optJSONObject(0).getString("班次日期")
							.toString();
					startTime = rsJson.optJSONObject(0).getString("开始时间")
							.toString();
					endTime = rsJson.optJSONObject(0).getString("结束时间")
							.toString();
					teachername = rsJson.optJSONObject(0).getString("教练姓名");
					bcPrice = rsJson.optJSONObject(0).getString("班次单价")
							.toString();
					periodName = rsJson.optJSONObject(0).getString("阶段名称")
							.toString();
				} else if ("0".equals(result1.toString().split("\\|\\|")[0])) {
					FtspInterface.ftspIsError = true;
					FtspInterface.ftspErrorMessage = "数据查询失败";
				} else if (Integer.parseInt(result1.toString().split("\\|\\|")[0]) <= -100) {
					FtspInterface.ftspIsError = true;
					FtspInterface.ftspErrorMessage = result1.toString().split(
							"\\|\\|")[1];
				} else {
					FtspInterface.ftspIsError = true;
					FtspInterface.ftspErrorMessage = "数据查询失败";
				}
				System.out.println("bcDate:" + bcDate);
				// Exactly one message is posted either way, and the dialog is then dismissed from
				// this worker thread.
				if (FtspInterface.ftspIsError) {
					Message msg = handlerCanOrderTeachersInformation
							.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCanOrderTeachersInformation.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerCanOrderTeachersInformation
							.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerCanOrderTeachersInformation.sendMessage(msg);
					myDialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				FtspInterface.ftspErrorMessage = "数据查询失败";
				Handler h = handlerCanOrderTeachersInformation;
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

	/**
	 * 获取老师可预约时间 异步线程
	 */
	private class progressOrderTeacherTime extends Thread {
		@Override
		public void run() {
			try {
				handlerCanOrderTeachersTime = handlerCanOrderTeachersTime1;

				// Filled into new lists here and handed to the main thread, which swaps them in.
				ArrayList<String> classIds = new ArrayList<String>();
				ArrayList<String> dates = new ArrayList<String>();
				ArrayList<String> starts = new ArrayList<String>();
				ArrayList<String> ends = new ArrayList<String>();
				ArrayList<String> ids = new ArrayList<String>();

				// Fills the five new lists in step, one entry per slot, and reports failure only
				// through ftspIsError.
				FtspInterface.GetOrderTeacherTime(
						MemberInfoValues.memberSchoolNo, teacherNo, ids,
						classIds, dates, starts, ends);

				// On error the old lists stay in place, so the list keeps showing the previous
				// load.
				if (FtspInterface.ftspIsError) {
					Message msg = handlerCanOrderTeachersTime.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCanOrderTeachersTime.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerCanOrderTeachersTime.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					b.putStringArrayList("classIdList", classIds);
					b.putStringArrayList("ftspDateList", dates);
					b.putStringArrayList("startTimeList", starts);
					b.putStringArrayList("endTimeList", ends);
					b.putStringArrayList("IdList", ids);
					msg.setData(b);
					handlerCanOrderTeachersTime.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				FtspInterface.ftspErrorMessage = "数据查询失败";
				Handler h = handlerCanOrderTeachersTime;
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

	private class ListViewAdapter extends BaseAdapter {
		// 列表数据
		private List<FtspDateTime> listItems;

		// 构造函数
		public ListViewAdapter(List<FtspDateTime> items) {
			this.listItems = items;
		}

		@Override
		public int getCount() {
			// 返回集合的长度
			return this.listItems.size();
		}

		@Override
		public Object getItem(int position) {
			// 返回指定位置的对象
			return this.listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// 返回指定的Item的行号
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 生成每一行Item的视图
			if (convertView == null) {
				// A recycled row is reused as it is; only its text changes, so nothing else in a
				// row may depend on position.
				convertView = FtspDateTimeByTeacherActivity.this
						.getLayoutInflater().inflate(R.layout.ftspdatetime_item,
								null);
			}
			TextView textViewDate = (TextView) convertView
					.findViewById(R.id.id_textSelect);
			textViewDate.setText(listItems.get(position).getFtspDate());
			return convertView;
		}
	}

	/**
	 * 自定义一个类继承 View
	 */
	private class MyView extends View {

		public MyView(Context context) {
			super(context);
			// 获取本地的一个图片
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			try {
				bitmap1 = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Tile size comes from the decoded gezi resource; these fields must be set before the
			// first onDraw.
			w = bitmap1.getWidth(); // 获取图片资源的宽
			h = bitmap1.getHeight();// 获取图片资源的高
			int[] pix = new int[w * h];
			bitmap1.getPixels(pix, 0, w, 0, 0, w, h);// 给像素数组赋值
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division keeps whole tiles only: a 1080-pixel width with a 100-pixel tile
			// draws 10 columns and leaves 80 pixels bare.
			for (int i = 0; i < dm.heightPixels / h; i++)
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
		}
	}

	// 定义计时器
	private TimeCount time;

	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// 参数依次为总时长,和计时器的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			StudentMainActivity.countDownMillis = 0;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程中保存剩余时间
			StudentMainActivity.countDownMillis = millisUntilFinished;
		}
	}

	/**
	 * Empty bodies required by OnScrollListener; scrolling triggers no loading.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 列表可预约时间 实体
	 */

	private class FtspDateTime {
		/**
		 * Full display text of one row, already formatted by initializeAdapter.
		 */
		private String ftspDate;

		public FtspDateTime() {
		}

		public String getFtspDate() {
			return ftspDate;
		}

		public void setFtspDate(String ftspDate) {
			this.ftspDate = ftspDate;
		}
	}

	@Override
	public void onPause() {// 应用暂停(锁屏时会调用)
		super.onPause();
		MobclickAgent.onPause(this);
		// The timer is cancelled and cleared so that onResume builds a new one from the remaining
		// time saved in the static.
		if (time != null) {
			time.cancel();
			time = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存当前的State状态中数据信息
		super.onSaveInstanceState(outState);
		// The keys match the ones onCreate reads, so these two values survive when the activity is
		// recreated.
		outState.putInt("selectPosition", selectPosition);
		outState.putString("teacherNo", teacherNo);
	}
}
