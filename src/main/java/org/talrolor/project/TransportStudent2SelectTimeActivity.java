/*
 * Lets the user choose a student state, a transport category, a school and a date range of at most
 * seven days, then fetches the matching students off the UI thread and opens the student list
 * screen with the results. School names and numbers arrive in the launching intent's extras as two
 * parallel lists, so one spinner position indexes both. The Find handler validates the input, maps
 * the state label to the server's term, shows a cancellable progress dialog and starts a worker
 * thread. The worker fills the shared result lists, probes every photo URL, then posts a state
 * message to a handler created on the main thread. On success that handler packs the lists, the
 * filters and a per-student photo flag array into a bundle for the list activity.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

public class TransportStudent2SelectTimeActivity extends Activity {
	/**
	 * Shown just before the worker starts; the worker dismisses it after posting its result on
	 * each of its exit paths.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * State codes travel in the message bundle under the key "state"; the handler acts only on
	 * error and finish, so a cancel message changes nothing on screen.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	
	private Button btnFind, btnBack;
	private EditText editStartDate, editEndDate;

	/**
	 * Scratch date shared by both pickers; each click resets it to today, with a zero-based month
	 * as Calendar returns it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Trimmed field text captured when Find is pressed; the same strings go to the query and to
	 * the list activity.
	 */
	private String strStartDate, strEndDate;
	private int ListPageCount;
	private Spinner spinnerStateType, spinnerStutentType, spinnerSchool;
	/**
	 * Result lists handed to the query call by the worker and forwarded as they are; photoURLList
	 * is read by index up to studentNoList's size.
	 */
	private ArrayList<String> schoolsList = new ArrayList<String>();
	private ArrayList<String> sexList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentNoList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> addressList = new ArrayList<String>();
	private ArrayList<String> phoneList = new ArrayList<String>();
	private ArrayList<String> signUpTimeList = new ArrayList<String>();
	private ArrayList<String> cardTypeList = new ArrayList<String>();
	private ArrayList<String> photoURLList = new ArrayList<String>();
	private String listName = "";

	/**
	 * Parallel lists from the intent: names fill the school spinner and numbers are looked up by
	 * the selected index.
	 */
	private ArrayList<String> DSNameList = new ArrayList<String>();
	private ArrayList<String> DSNOList = new ArrayList<String>();

	/**
	 * Filters chosen at Find time and forwarded, so the list screen can query again with the same
	 * values.
	 */
	private String schoolNo = "";
	private String type = "";
    private DisplayMetrics dm ;//屏幕像素值
    private int h, w; //图片高、宽值
    private Bitmap bitmap1;   
    /**
     * One flag per student, set true before the photo probes and turned false when a photo URL
     * cannot be built or fetched.
     */
    private ArrayList<Boolean> isAllowImageLoad2  = new ArrayList<Boolean>();  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Registered in the shared activity list and removed again in onDestroy.
		 StaticValue.activityList.add(this);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 dm = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // The tiled background view is inserted into the inflated layout before it becomes the
		 // content view.
		 MyView myView = new MyView(this);
		 LayoutInflater inflater = this.getLayoutInflater();
		 View layout = inflater.inflate(R.layout.transportselecttime2_layout, null);
		 LinearLayout fr = (LinearLayout) layout.findViewById(R.id.id_linearSelectTime);
		 fr.addView(myView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 setContentView(layout);

		TextView textBanben = (TextView) this.findViewById(R.id.id_banben1);

		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				TransportStudent2SelectTimeActivity.this.finish();
			}
		});

		// Requires the launching intent to carry both school lists; they are copied into an array
		// because the adapter takes one.
		Bundle bundle = this.getIntent().getExtras();
		DSNameList = bundle.getStringArrayList("DSNameList");
		DSNOList = bundle.getStringArrayList("DSNOList");
		String[] strSchool = new String[DSNameList.size()];
		for (int i = 0; i < DSNameList.size(); i++) {
			strSchool[i] = DSNameList.get(i);
		}

		textBanben.setText(ConfigClass.CITYNAME);

		spinnerStateType = (Spinner) findViewById(R.id.id_SpinnerStateType);
		spinnerStutentType = (Spinner) findViewById(R.id.id_SpinnerStudentType);
		spinnerSchool = (Spinner) findViewById(R.id.id_SpinnerSchool);

		// The order of these labels does not matter, but their text does: the Find handler
		// compares against it to choose the query state.
		String[] strCarType = { "已报名", "已开班", "学时已审核", "待补考", "已结业" };
		ArrayAdapter<String> carTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strCarType);
		this.spinnerStateType.setAdapter(carTypeAdapter);

		String[] strStudentType = { "全部", "道路旅客运输", "道路货物运输", "道路危险品运输" };
		ArrayAdapter<String> studentTypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strStudentType);
		this.spinnerStutentType.setAdapter(studentTypeAdapter);
		ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strSchool);
		this.spinnerSchool.setAdapter(schoolAdapter);

		editStartDate = (EditText) findViewById(R.id.id_editStartDate);
		editEndDate = (EditText) findViewById(R.id.id_editEndDate);

		editEndDate.setText(new Datemanager2().lastDay());
		editStartDate.setText(new Datemanager2().lastWeek());

		editStartDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The picker always opens on today's date, not on the date already in the field.
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				new DatePickerDialog(TransportStudent2SelectTimeActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								// Month index is zero-based, so it is shifted by one; month index
								// 2 and day 5 give text ending in "-3-5", with no zero padding.
								editStartDate.setText(new StringBuilder()
										.append(mYear).append("-")
										.append((mMonth + 1)).append("-")
										.append(mDay));
							}
						}, mYear, mMonth, mDay).show();
			}
		});

		editEndDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same as the start picker, but fills the end field.
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				new DatePickerDialog(TransportStudent2SelectTimeActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								editEndDate.setText(new StringBuilder()
										.append(mYear).append("-")
										.append((mMonth + 1)).append("-")
										.append(mDay));
							}
						}, mYear, mMonth, mDay).show();
			}
		});

		// Passed to the list activity as its list name.
		listName = "学员列表";
		btnFind = (Button) findViewById(R.id.id_btnFind);
		btnFind.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Global connectivity flag; when it is false only a toast is shown.
				if (ConfigClass.isWifiOrGprsConnect) {
					strStartDate = editStartDate.getText().toString().trim();
					strEndDate = editEndDate.getText().toString().trim();
					// The absolute difference makes the range order irrelevant; a gap of exactly 7
					// days passes and 8 is rejected.
					if (Math.abs(DateManager.getTwoDay(strEndDate, strStartDate)) > 7) {
						Toast.makeText(getApplicationContext(), "请选择7天之内的数据",
								Toast.LENGTH_SHORT).show();
					} else{
						if ("".equals(strStartDate) || "".equals(strEndDate)) {
							Toast.makeText(getApplicationContext(), "请选择查询时间",
									Toast.LENGTH_LONG).show();
						} else {
							// "已开班", "学时已审核" and "已结业" become the server terms shown; "已报名" and
							// "待补考" are sent unchanged.
							if ("已开班".equals((String) spinnerStateType
									.getSelectedItem())) {
								type = "待学时送审";
							} else if ("学时已审核".equals((String) spinnerStateType
									.getSelectedItem())) {
								type = "待成绩反馈";
							} else if ("已结业".equals((String) spinnerStateType
									.getSelectedItem())) {
								type = "结业";
							} else {
								type = (String) spinnerStateType
										.getSelectedItem();
							}
							// A negative position means no school is selected (for example an
							// empty list), so the search stops silently before any dialog appears.
							if (spinnerSchool.getSelectedItemPosition() < 0) {
								return;
							}
							// An ArrayAdapter reports an item's position as its id, so this picks
							// the school number at the same index as the shown name.
							schoolNo = DSNOList.get((int) spinnerSchool
									.getSelectedItemId());
							myDialog = ProgressDialog.show(
									TransportStudent2SelectTimeActivity.this, "请稍候...",
									"正在加载学员照片，请稍候....");
							// The dialog is created before the thread starts, so the worker can
							// dismiss it.
							new ProgressThreadTransportStudentsList2().start();
							// 可按返回键取消，点击窗口外部不可取消
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							// 取消监听事件
							myDialog.setOnCancelListener(new OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									try {
										// Back-key cancel posts STATE_CANCEL and clears the
										// handler reference; the next run of the worker assigns it
										// again from handlerStudentList1.
										Message msg = handlerStudentList
												.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										msg.setData(b);
										handlerStudentList.sendMessage(msg);
										handlerStudentList = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				} else{
					Toast.makeText(TransportStudent2SelectTimeActivity.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
				

			}
		});

		btnBack = (Button) findViewById(R.id.id_btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				TransportStudent2SelectTimeActivity.this.finish();
			}
		});

	}

	/**
	 * Reference the worker posts through, taken from handlerStudentList1 at the start of each run.
	 */
	private Handler handlerStudentList;
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may show
	 * toasts and start activities.
	 */
	private Handler handlerStudentList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				// The error text comes from interfaceClass.errorMessage.
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				Intent intent = new Intent(
						TransportStudent2SelectTimeActivity.this,
						TransportStudentList2.class);
				// CLEAR_TOP removes activities above an existing list screen instead of stacking
				// another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putStringArrayList("schoolsList", schoolsList);
				bundle.putStringArrayList("sexList", sexList);
				bundle.putStringArrayList("studentNameList", studentNameList);
				bundle.putStringArrayList("studentNoList", studentNoList);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList);
				bundle.putStringArrayList("addressList", addressList);
				bundle.putStringArrayList("phoneList", phoneList);
				bundle.putStringArrayList("signUpTimeList", signUpTimeList);
				bundle.putStringArrayList("cardTypeList", cardTypeList);
				bundle.putString("listName", listName);// 选择学员列表
				bundle.putStringArrayList("photoURLList", photoURLList);

				bundle.putString("SchoolNo", schoolNo);
				bundle.putString("studentState", type);
				// "全部" is sent as an empty category, the same value the worker used in its query.
				if ("全部".equals((String) spinnerStutentType.getSelectedItem())) {
					bundle.putString("studentType", "");
				} else {
					bundle.putString("studentType",
							(String) spinnerStutentType.getSelectedItem());
				}
				bundle.putString("startTime", strStartDate);
				bundle.putString("endTime", strEndDate);
				// Converted to a primitive array because the bundle stores boolean[] rather than a
				// list.
				boolean[] allowArray = new boolean[isAllowImageLoad2.size()];
				for (int i = 0; i < isAllowImageLoad2.size(); i++){
					allowArray[i] = isAllowImageLoad2.get(i);
				}
				bundle.putBooleanArray("allowArray", allowArray);
				intent.putExtras(bundle);
				TransportStudent2SelectTimeActivity.this.startActivity(intent);
			}
		}
	};

	private class ProgressThreadTransportStudentsList2 extends Thread {
		@Override
		public void run() {
			// Locking on schoolsList serializes overlapping searches from repeated Find presses,
			// so one run's clearing cannot interleave with another's filling.
			synchronized (schoolsList) {
			try {
				// Cleared first so leftover entries from an earlier search are not forwarded.
				schoolsList.clear();
				sexList.clear();
				studentNameList.clear();
				studentNoList.clear();
				studentIDCardList.clear();
				addressList.clear();
				phoneList.clear();
				signUpTimeList.clear();
				cardTypeList.clear();
				photoURLList.clear();
				
				handlerStudentList = handlerStudentList1;
				// "全部" queries with an empty category; both branches request page 1 and keep the
				// returned page count.
				if ("全部".equals((String) spinnerStutentType.getSelectedItem()))
					ListPageCount = interfaceClass.GetTransportStudentsList2(
							schoolNo, "", type, "", strStartDate, 1,
							strEndDate, schoolsList, studentNameList, sexList,
							studentNoList, studentIDCardList, addressList,
							phoneList, signUpTimeList, cardTypeList, photoURLList);
				else
					ListPageCount = interfaceClass.GetTransportStudentsList2(
							schoolNo, "", type, (String) spinnerStutentType
									.getSelectedItem(), strStartDate, 1,
							strEndDate, schoolsList, studentNameList, sexList,
							studentNoList, studentIDCardList, addressList,
							phoneList, signUpTimeList, cardTypeList, photoURLList);
				// Flags are rebuilt on every run: one true per student, then each photo probe may
				// turn its own flag false.
				isAllowImageLoad2.clear();
				// 照片加载出错时忽略，继续返回结果
				try {
					for (int i = 0; i < studentNoList.size(); i++)//初始化
						isAllowImageLoad2.add(true);
					// Photos are fetched one by one on this thread, so the dialog stays up until
					// all of them finish; an exception ends the loop early, leaves later flags
					// true, and the result is still posted.
					for (int i = 0; i < studentNoList.size(); i++){//获取位图
						getUrLBiteMap2(photoURLList.get(i), i, isAllowImageLoad2);
					}
				} catch (Exception e) {
				}
				// The query call reports failure through interfaceClass.isError rather than by
				// throwing.
				if (interfaceClass.isError) {
					Message msg = handlerStudentList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerStudentList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerStudentList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerStudentList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception in the run is reported as an error; if even posting fails, the
				// stack trace is printed.
				try {
					Message msg = handlerStudentList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerStudentList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
			}
		}
	}
	
/**
 * Chooses the requested photo size from CyberMainActivity.width: above 480 gives 90, 321 to 480
 * gives 60, and 320 or less gives 40, so a width of 540 asks for 90 by 90. Returns the decoded
 * bitmap, or null on failure, and marks the student's flag false at position when the URL is bad
 * or the fetch fails.
 */
private Bitmap getUrLBiteMap2(String imageAddress, int position, ArrayList<Boolean> isAllowImageLoad) {
		URL imageUrl = null;
		Bitmap bitmap = null;
		String url = "";
		if(CyberMainActivity.width>720){
			 url = ConfigClass.studentPhotoUrl + imageAddress+ "&width="+90+ "&height="+90;
		}else if(CyberMainActivity.width>320&&CyberMainActivity.width<=480){
			 url = ConfigClass.studentPhotoUrl + imageAddress+ "&width="+60+ "&height="+60;
		}else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
			 url = ConfigClass.studentPhotoUrl + imageAddress+ "&width="+90+ "&height="+90;
		}else if(CyberMainActivity.width<=320){
			 url = ConfigClass.studentPhotoUrl + imageAddress+ "&width="+40+ "&height="+40;
		}
//URL不正确，不去访问
		try {
			// If the URL is malformed, imageUrl stays null, so openConnection throws below and the
			// flag is set false again.
			imageUrl = new URL(url);
		} catch (Exception e) {
				isAllowImageLoad.set(position, false);
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

		} catch (Exception e) {
				isAllowImageLoad.set(position, false);
		} finally {
			// Stream and connection are released on success and on failure.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the shared public data and both school lists so a recreated activity can restore
		// them.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("DSNameList", DSNameList);
		outState.putStringArrayList("DSNOList", DSNOList);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		DSNameList = savedInstanceState.getStringArrayList("DSNameList");
		DSNOList = savedInstanceState.getStringArrayList("DSNOList");
	}
	
	/**
	 * Loads the tile image once, storing it and its size in the activity fields that onDraw reads.
	 */
	private class MyView extends View{
		public MyView(Context context) {
			super(context);
		      //获取图片
		      InputStream is = context.getResources().openRawResource(R.drawable.gezi);
		      bitmap1 = BitmapFactory.decodeStream(is);
		      try {
		    	  is.close();
		      } catch (Exception e) {
		    	  e.printStackTrace();
		      }
		     
		      //获取图片的高、宽 
		      w = bitmap1.getWidth();
		      h = bitmap1.getHeight();
		      
		      int [] pixels = new int[w*h]; 
		      //获取像素  
		      bitmap1.getPixels(pixels,0,w,0,0,w,h);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws only whole tiles: a 1080-pixel-wide screen with a 100-pixel tile gets 10
			// columns, and the remainder stays uncovered.
			for(int i =0; i< (dm.heightPixels/h);i++){
				for(int j =0; j< (dm.widthPixels/w);j++){
			// 绘制位图
			canvas.drawBitmap(bitmap1, j*w, i*h, null);
				}
			}
		}
	}
	 @Override
		public void onResume() {
			super.onResume();
			// Analytics session tracking is paired between onResume and onPause.
			MobclickAgent.onResume(this);

		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);

		}

		@Override
		protected void onDestroy() {
			// Removes the entry added in onCreate so the shared list does not keep this activity.
			StaticValue.activityList.remove(this);
			super.onDestroy();
		}
}
