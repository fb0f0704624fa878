/*
 * Lets the user pick a start and end date, refuses ranges more than three days apart, then fetches
 * the matching drop list on a worker thread and opens SchoolDropList with the results. The find
 * button's click handler checks the input, shows a cancelable progress dialog and starts
 * ProgressThreadDropList. The thread fills five shared string lists and the page count through
 * interfaceClass.GetDropList, then posts a state code to handlerDropList1 on the main thread. That
 * handler either toasts interfaceClass.errorMessage or puts the lists and dates into the intent
 * for the next screen. A tiled bitmap view is drawn behind the form.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

public class SchoolDropSelectTimeActivity extends Activity {
	private TextView textBanben;
	private ImageView imageBack;
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	private int bitmapWidth, bitmapHeight;

	private Button btnBack, btnFind;
	private EditText editStartDate, editEndDate;

	private ProgressDialog myDialog = null;
	/**
	 * State codes carried under the "state" key of handler messages; handlerDropList1 acts on -1
	 * and 1 only, so the cancel code 0 reaches it and has no effect.
	 */
	private final static int STATE_FINISH = 1;
	private final static int STATE_ERROR = -1;

	private int STATE_CANCEL = 0;
	private int mYear;
	private int mMonth;
	private int mDay;

	private String listName = "";
	private String strStartDate, strEndDate;
	/**
	 * These lists are filled by the worker thread and read by handlerDropList1 on the main thread;
	 * the worker clears them before each query so rows from an earlier query do not carry over.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> schoolNameList = new ArrayList<String>();
	/**
	 * Return value of GetDropList for page 1, forwarded to the list screen in the result bundle.
	 */
	private int ListPageCount;
	/**
	 * Kept so that a second tap while this thread is alive is refused instead of starting a
	 * parallel query over the same lists.
	 */
	private ProgressThreadDropList dropListThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the shared activity list; onDestroy removes it, so the two calls must stay
		// paired.
		StaticValue.activityList.add(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView myview = new MyView(this);

		LayoutInflater flater = getLayoutInflater();
		View mainview = flater.inflate(R.layout.selecttimestudent_layout, null);
		LinearLayout linearLayout1 = (LinearLayout) mainview
				.findViewById(R.id.id_linearSelectTime);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
		linearLayout1.addView(myview, -2, -2);
		this.setContentView(mainview);
		textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		editStartDate = (EditText) findViewById(R.id.id_editStartDate);
		editEndDate = (EditText) findViewById(R.id.id_editEndDate);
		// 设置默认的查询起止日期
		editEndDate.setText(new Datemanager2().lastDay());
		editStartDate.setText(new Datemanager2().last3Day());
		editStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on today's date, not on the date already in the field;
				// mYear, mMonth and mDay are shared by both pickers and only hold the last picked
				// value.
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(SchoolDropSelectTimeActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								// DatePicker months are zero-based, hence mMonth + 1; parts are
								// not zero-padded, so monthOfYear 0 and day 5 are written as
								// "-1-5" after the year.
								editStartDate.setText(new StringBuilder().append(
										mYear).append("-").append((mMonth + 1))
										.append("-").append(mDay));
							}
						}, mYear, mMonth, mDay).show();
			}
		});

		editEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(SchoolDropSelectTimeActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								// Same format as the start field; both strings are later passed to
								// DateManager.getTwoDay.
								editEndDate.setText(new StringBuilder().append(
										mYear).append("-").append(mMonth + 1)
										.append("-").append(mDay));
							}
						}, mYear, mMonth, mDay).show();
			}
		});
		btnFind = (Button) this.findViewById(R.id.id_btnFind);
		btnFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the connectivity flag is false, only a toast is shown and nothing is
				// queried.
				if (ConfigClass.isWifiOrGprsConnect) {
					strStartDate = editStartDate.getText().toString().trim();
					strEndDate = editEndDate.getText().toString().trim();
					// The gap is taken as an absolute value, so the order of the two dates does
					// not matter; a reported gap of 4 is rejected, while 3 passes. This range
					// check runs before the empty-field check below.
					if (Math.abs(DateManager.getTwoDay(strEndDate,
							strStartDate)) > 3) {
						Toast.makeText(getApplicationContext(), "请选择三天之内的数据",
								Toast.LENGTH_SHORT).show();
					} else {
						// Empty fields and a query already running are both refused with a toast;
						// only when neither holds is a new worker started.
						if ("".equals(strStartDate) || "".equals(strEndDate)) {
							Toast.makeText(getApplicationContext(),
									"请选择查询时间", Toast.LENGTH_LONG).show();
						} else if (dropListThread != null && dropListThread.isAlive()) {
							Toast.makeText(getApplicationContext(),
									"加载中，请稍候....", Toast.LENGTH_SHORT).show();
						} else {
							// listName travels to the next screen in the result bundle.
							listName = "退学明细";
							myDialog = new ProgressDialog(
									SchoolDropSelectTimeActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							// The thread starts before the dialog is configured and shown; the
							// worker dismisses myDialog when it ends, which relies on myDialog
							// being assigned just above.
							dropListThread = new ProgressThreadDropList();
							dropListThread.start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											// Sends the cancel state and then clears
											// handlerDropList; the worker's catch path checks for
											// null before posting, and the next run reassigns it
											// from handlerDropList1.
											try {
												Message msg = handlerDropList
														.obtainMessage();
												Bundle b = new Bundle();
												b.putInt("state", STATE_CANCEL);
												msg.setData(b);
												handlerDropList
														.sendMessage(msg);
												handlerDropList = null;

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
					}
				} else {
					Toast.makeText(SchoolDropSelectTimeActivity.this,
							"请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		btnBack = (Button) this.findViewById(R.id.id_btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Decodes the gezi drawable once in its constructor and tiles it across the screen size
	 * captured in dm.
	 */
	private class MyView extends View {
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Width and height are stored in activity fields and used as divisors in onDraw.
			bitmapWidth = bitmap1.getWidth();
			bitmapHeight = bitmap1.getHeight();
			int[] pixels = new int[bitmapWidth * bitmapHeight];
			bitmap1.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth,
					bitmapHeight);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Only whole tiles are drawn because integer division floors the counts: with a
			// 1080-pixel-wide screen and a 100-pixel tile, 10 columns are drawn and the last 80
			// pixels stay bare.
			for (int i = 0; i < dm.heightPixels / bitmapHeight; i++) {
				for (int j = 0; j < dm.widthPixels / bitmapWidth; j++) {
					canvas.drawBitmap(bitmap1, bitmapWidth * j, bitmapHeight
							* i, null);
				}
			}
		}
	}

	/**
	 * Runs one query for page 1 of the selected range, using the school number from
	 * MemberInfoValues; the remaining filter arguments are passed as empty strings.
	 */
	private class ProgressThreadDropList extends Thread {
		@Override
		public void run() {
			try {
				// Restores the handler on each run, since cancelling the dialog sets
				// handlerDropList to null.
				handlerDropList = handlerDropList1;
				studentNameList.clear();
				studentIDCardList.clear();
				studentsNoList.clear();
				schoolNameList.clear();
				carTypeList.clear();
				ListPageCount = interfaceClass.GetDropList(strStartDate, 1,
						strEndDate, MemberInfoValues.schoolNo, "", "", "",
						schoolNameList, studentNameList, studentsNoList,
						studentIDCardList, carTypeList);
				// interfaceClass.isError is a shared flag read after the call above; it picks
				// between the error and finish states.
				if (interfaceClass.isError) {
					Message msg = handlerDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerDropList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerDropList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// handlerDropList is cleared when the dialog is cancelled
				Handler handler = handlerDropList;
				if (handler != null) {
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handler.sendMessage(msg);
				}
				myDialog.dismiss();
			}
		}
	}

	/**
	 * handlerDropList is the target the worker posts to and is null between a cancel and the next
	 * run; handlerDropList1 is the fixed instance, created with the activity on the main thread,
	 * so its handleMessage runs there.
	 */
	private Handler handlerDropList = null;

	private Handler handlerDropList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A missing "state" key reads as 0, the cancel code, and falls through both checks.
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SchoolDropList
				// instance in the task instead of stacking another one.
				Intent intent1 = new Intent(SchoolDropSelectTimeActivity.this,
						SchoolDropList.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle mBundle = new Bundle();
				// These keys are the names the list screen must use to read the results back.
				mBundle.putInt("ListPageCount", ListPageCount);
				mBundle.putStringArrayList("studentNameList", studentNameList);
				mBundle.putStringArrayList("studentIDCardList", studentIDCardList);
				mBundle.putStringArrayList("studentsNoList", studentsNoList);
				mBundle.putStringArrayList("schoolNameList", schoolNameList);
				mBundle.putStringArrayList("carTypeList", carTypeList);
				mBundle.putString("strStartDate", strStartDate);
				mBundle.putString("strEndDate", strEndDate);
				mBundle.putString("listName", listName);
				intent1.putExtras(mBundle);

				startActivity(intent1);

			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Public data held in shared helpers is written into the state bundle before the
		// superclass saves view state; onRestoreInstanceState reads it back.
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.saveData(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData read = new SaveAndReadAllPublicData();
		read.readData(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the Umeng analytics agent; onPause reports the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
