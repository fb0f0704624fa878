/*
 * Takes a date range, a licence class and a student status, fetches the matching students on a
 * background thread, and then opens the list screen with the results. The query button starts the
 * worker and a cancellable progress dialog only when three checks pass: the connectivity flag is
 * set, the date range is within seven, and neither date is empty. The worker passes the
 * field-level lists to interfaceClass and requests a photo for each returned student. It then
 * posts a state code to a Handler. That Handler runs on the main thread and either shows the error
 * text or copies every list into the Intent extras. A custom view tiles a drawable behind the
 * layout, using DisplayMetrics captured in onCreate.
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

public class TransportStudentSelectTimeActivity extends Activity
{

	/**
	 * A new dialog is created for each query, and the worker thread dismisses it after posting its
	 * result.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * These are the state codes sent under the "state" key of the Message Bundle. The Handler
	 * reacts only to 1 and -1, so the cancel code 0 produces no visible effect.
	 */
	private int STATE_CANCEL = 0;
	private final static int STATE_FINISH = 1;
	private final static int STATE_ERROR = -1;

	private Button btnBack, btnFind;

	private EditText editStartDate, editEndDate;

	private Spinner spinnerCarType;

	private Spinner spinnerStutentType;

	private int mYear;
	private int mMonth;
	private int mDay;

	private String strStartDate;
	private String strEndDate;

	/**
	 * Holds the page count returned by the list query, which is forwarded to the list screen as
	 * "ListPageCount".
	 */
	private int ListPageCount;

	// 存储学员列表抓取到的数据
	private ArrayList<String> schoolsList = new ArrayList<String>(); // 驾校名称
	/**
	 * The lists from schoolsList to photoURLList are passed together to the query and later copied
	 * one by one into the Intent, so each one must be cleared and filled in the same run.
	 */
	private ArrayList<String> stateList = new ArrayList<String>(); // 状态
	private ArrayList<String> studentNameList = new ArrayList<String>(); // 姓名
	private ArrayList<String> studentNoList = new ArrayList<String>(); // 学号
	private ArrayList<String> studentIDCardList = new ArrayList<String>(); // 身份证
	private ArrayList<String> askTypeList = new ArrayList<String>();
	private ArrayList<String> askCarList = new ArrayList<String>(); // 申请准教车型
	private ArrayList<String> signUpTimeList = new ArrayList<String>(); // 报名时间
	private ArrayList<String> subject1HourList = new ArrayList<String>(); // 科目一理论课时
	private ArrayList<String> subject2HourList = new ArrayList<String>(); // 科目二理论课时
	private ArrayList<String> subject3HourList = new ArrayList<String>(); // 科目三理论课时
	private ArrayList<String> totalHoursList = new ArrayList<String>(); // 累计小时
	private ArrayList<String> totalMileageList = new ArrayList<String>(); // 累计公里
	private ArrayList<String> subject1ScoreList = new ArrayList<String>(); // 科目一成绩
	private ArrayList<String> subject2ScoreList = new ArrayList<String>(); // 科目二成绩
	private ArrayList<String> subject3ScoreList = new ArrayList<String>(); // 科目三成绩
	private ArrayList<String> subject3TheoryList = new ArrayList<String>(); // 科目三理论
	private ArrayList<String> photoURLList = new ArrayList<String>(); // 学员的相片链接
	private String listName = ""; // 列表页面的标题

	/**
	 * The school code comes from the launching Intent and is sent both to the query and to the
	 * list screen.
	 */
	private String schoolNo = "";

	/**
	 * Holds one flag per student. Each flag is set to true before photos load, and getUrLBiteMap2
	 * sets it to false when that student's URL or download fails.
	 */
	private ArrayList<Boolean> isAllowImageLoad2 = new ArrayList<Boolean>(); // 用于载入图片

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// onDestroy removes the activity from this shared list again, so an entry exists only
		// while the activity is alive.
		StaticValue.activityList.add(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// dm must be filled before MyView draws, because onDraw divides the screen width and
		// height by the tile size.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Bundle b = getIntent().getExtras();
		// getExtras returns null when the Intent carries no extras, so the launching screen has to
		// supply "schoolNo" or this line throws.
		schoolNo = b.getString("schoolNo");

		// The tiling view is added into the inflated layout before setContentView, so it becomes
		// part of the content hierarchy.
		MyView mv = new MyView(this);
		LayoutInflater vl = getLayoutInflater();
		View view = vl.inflate(R.layout.transportselecttime_layout, null);
		LinearLayout mLinearGroup = (LinearLayout) view
				.findViewById(R.id.id_linearSelectTime);
		mLinearGroup.addView(mv, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view);
		
		TextView banben1 = (TextView) findViewById(R.id.id_banben1);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		banben1.setText(ConfigClass.CITYNAME);
		
		spinnerCarType = (Spinner) findViewById(R.id.id_SpinnerCarType);
		spinnerStutentType = (Spinner) findViewById(R.id.id_SpinnerStudentType);

		// ---------------------------
		// 将可能的值直接先加进去
		String[] strCarTypes =
		{ "全部", "A1", "A2", "A3", "B1", "B2", "C1", "C2", "C3", "C4", "C5",
				"D", "E", "F", "M", "N" };
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> carTypesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strCarTypes);
		// 将adapter添加到spinner中
		spinnerCarType.setAdapter(carTypesAdapter);

		// 将可能的值直接先加进去
		String[] strStudentTypes =
		{ "待科二成绩反馈", "待科二学时审核", "待科三成绩反馈", "待科三理论成绩反馈", "待科三学时审核",
				"待科三学时送审", "待科一成绩反馈", "待科一学时送审", "待学时送审", "结业", "退学", "已报名", };
		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> studentTypesAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, strStudentTypes);
		// 将adapter添加到spinner中
		spinnerStutentType.setAdapter(studentTypesAdapter);

		editStartDate = (EditText) findViewById(R.id.id_editStartDate);
		editEndDate = (EditText) findViewById(R.id.id_editEndDate);
		// 取得日期
		strEndDate = new Datemanager2().lastDay();
		strStartDate = new Datemanager2().lastWeek();
		editEndDate.setText(strEndDate);
		editStartDate.setText(strStartDate);

		editStartDate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// 获得日历实例
				Calendar c = Calendar.getInstance();
				// The picker opens on today's date rather than the date already in the field. Both
				// pickers share the mYear, mMonth and mDay fields.
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				new DatePickerDialog(TransportStudentSelectTimeActivity.this,
						new DatePickerDialog.OnDateSetListener()
						{
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth)
							{
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;

								// DatePicker months are zero-based, so 1 is added. There is no
								// zero padding: monthOfYear 2 with day 5 ends in "-3-5".
								editStartDate.setText(new StringBuilder().append(
										mYear).append("-").append(mMonth + 1)
										.append("-").append(mDay));
							}
						}, mYear, mMonth, mDay).show();
			}
		});

		editEndDate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 获得日历实例
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(TransportStudentSelectTimeActivity.this,
						new DatePickerDialog.OnDateSetListener()
						{

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth)
							{
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								editEndDate.setText(new StringBuilder().append(
										mYear).append("-").append(mMonth + 1)
										.append("-").append(mDay));

							}
						}, mYear, mMonth, mDay).show();
			}
		});

		// 页面的标题
		listName = "学员列表";
		// 确定
		btnFind = (Button) findViewById(R.id.id_btnFind);
		btnFind.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (ConfigClass.isWifiOrGprsConnect)
				{
					// The trimmed text is stored in the fields the worker reads, so it is set
					// before the thread starts. The range check uses Math.abs, so dates in either
					// order are accepted as long as getTwoDay returns no more than 7.
					strStartDate = editStartDate.getText().toString().trim();
					strEndDate = editEndDate.getText().toString().trim();

					// 判断查询时间
					if (Math.abs(DateManager.getTwoDay(strEndDate, strStartDate)) > 7)
					{
						Toast.makeText(getApplicationContext(), "请选择7天之内的数据", Toast.LENGTH_SHORT)
								.show();
					} else
					{
						// This emptiness check runs after the range check, so getTwoDay has
						// already received the strings even when they are empty.
						if (!"".equals(strStartDate) && !"".equals(strEndDate))
						{
							myDialog = new ProgressDialog(
									TransportStudentSelectTimeActivity.this);
							myDialog.setMessage("正在加载学员照片，请稍候....");// 设置内容
							myDialog.setTitle("请稍候");
							// The worker starts before the dialog is configured and shown.
							// myDialog is assigned first because the worker calls dismiss on it
							// when finished.
							new ProgressThreadTransportStudentsList1().start();
							// 设置ProgressDialog 可以按退回键取消
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.setOnCancelListener(new OnCancelListener()
							{
								@Override
								public void onCancel(DialogInterface dialog)
								{
									// 当ProgressDialog可以按退回键取消时，设置按退回键取消时的事件监听
									try
									{
										// When the user cancels with the back key, this posts
										// state 0, which the Handler ignores, and then clears the
										// field. Any send the worker attempts afterwards goes
										// through the null field, throws, and is caught in run, so
										// the list screen does not open.
										Message msg = handlerTransportStudentsList
												.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL); // 向Handler发送取消时的标志
										msg.setData(b);
										handlerTransportStudentsList
												.sendMessage(msg);

										handlerTransportStudentsList = null;
									} catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							});
							try
							{
								myDialog.show();
							} catch (Exception e)
							{
								e.printStackTrace();
							}

						} else
						{
							Toast.makeText(getApplicationContext(), "请选择查询时间",
									Toast.LENGTH_LONG).show();
						}
					}
				} else
				{
					Toast.makeText(TransportStudentSelectTimeActivity.this,
							"请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 取消
		btnBack = (Button) findViewById(R.id.id_btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	// 按返回键关闭当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key finishes the activity and still passes the event on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取网络图片
	private Bitmap getUrLBiteMap2(String imageAddress, int index,
			ArrayList<Boolean> isAllowImageLoad)
	{
		URL imageUrl = null;
		Bitmap bitmap = null;

		String aURL = "";
		// The photo size depends on the width stored in CyberMainActivity. Above 480 it requests
		// 90x90, from 321 to 480 it requests 60x60, and at 320 or below it requests 40x40. For
		// example, a width of 540 takes the 481–720 branch and appends "&width=90&height=90".
		if (CyberMainActivity.width > 720)
		{
			aURL = ConfigClass.studentPhotoUrl + imageAddress + "&width="
					+ 90 + "&height=" + 90;
		} else if (CyberMainActivity.width > 320 && CyberMainActivity.width <= 480)
		{
			aURL = ConfigClass.studentPhotoUrl + imageAddress + "&width="
					+ 60 + "&height=" + 60;
		} else if (CyberMainActivity.width <= 720 && CyberMainActivity.width > 480)
		{
			aURL = ConfigClass.studentPhotoUrl + imageAddress + "&width="
					+ 90 + "&height=" + 90;
		} else if (CyberMainActivity.width <= 320)
		{
			aURL = ConfigClass.studentPhotoUrl + imageAddress + "&width="
					+ 40 + "&height=" + 40;
		}
		System.out.println(aURL);

		try
		{
			imageUrl = new URL(aURL);
		} catch (Exception e)
		{
			// A malformed URL leaves imageUrl null, so openConnection below throws and the next
			// catch sets the same flag to false.
			isAllowImageLoad.set(index, false);
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try
		{
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();

			is = conn.getInputStream();
			// decodeStream returns null when the data cannot be decoded as an image, and that null
			// is what the caller receives.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e)
		{
			isAllowImageLoad.set(index, false);
		} finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return bitmap;
	}

	// ===============抓取学员列表========================================================
	private Handler handlerTransportStudentsList = null;

	/**
	 * This worker clears the lists, runs the query, requests photos and reports the outcome.
	 * Because of that order, the dialog stays up until every photo request has finished.
	 */
	private class ProgressThreadTransportStudentsList1 extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// 清空数组
				schoolsList.clear();
				// The lists are cleared before each query so a previous search's entries are not
				// sent along with the new ones.
				stateList.clear();
				studentNameList.clear();
				studentNoList.clear();
				studentIDCardList.clear();
				askTypeList.clear();
				askCarList.clear();
				signUpTimeList.clear();
				subject1HourList.clear();
				subject2HourList.clear();
				subject3HourList.clear();
				totalHoursList.clear();
				totalMileageList.clear();
				subject1ScoreList.clear();
				subject2ScoreList.clear();
				subject3ScoreList.clear();
				subject3TheoryList.clear();
				photoURLList.clear();

				// The handler is set on the worker before any message is posted, so every send in
				// run goes through handlerTransportStudentsList1.
				handlerTransportStudentsList = handlerTransportStudentsList1;

				// The two calls differ only in the third argument. The first car-type entry, "全部",
				// is sent as an empty string, and every other entry is sent as shown in the
				// spinner.
				if ("全部".equals((String) spinnerCarType.getSelectedItem()))
				{
					ListPageCount = interfaceClass
							.GetTransportStudentsList1(schoolNo, "",
									"",
									(String) spinnerStutentType
											.getSelectedItem(), strStartDate,
									1, strEndDate, schoolsList, stateList,
									studentNameList, studentNoList,
									studentIDCardList, askTypeList, askCarList,
									signUpTimeList, subject1HourList,
									subject2HourList, subject3HourList,
									totalHoursList, totalMileageList,
									subject1ScoreList, subject2ScoreList,
									subject3ScoreList, subject3TheoryList,
									photoURLList);
				} else
				{
					ListPageCount = interfaceClass
							.GetTransportStudentsList1(schoolNo, "",
									(String) spinnerCarType.getSelectedItem(),
									(String) spinnerStutentType
											.getSelectedItem(), strStartDate,
									1, strEndDate, schoolsList, stateList,
									studentNameList, studentNoList,
									studentIDCardList, askTypeList, askCarList,
									signUpTimeList, subject1HourList,
									subject2HourList, subject3HourList,
									totalHoursList, totalMileageList,
									subject1ScoreList, subject2ScoreList,
									subject3ScoreList, subject3TheoryList,
									photoURLList);
				}

				// The flags are rebuilt to match studentNoList. The photo loop uses the same index
				// on photoURLList, so if that list is shorter, get throws and the catch skips the
				// remaining photos.
				isAllowImageLoad2.clear();
				try
				{
					// 初始化是否允许载入图片的ArrayList
					for (int i = 0; i < studentNoList.size(); i++)
					{
						isAllowImageLoad2.add(true);
					}
					// 开始加载图片
					for (int i = 0; i < studentNoList.size(); i++)
					{
						// Photos are requested one after another on this worker thread, so loading
						// time grows with the number of students.
						getUrLBiteMap2(photoURLList.get(i), i, isAllowImageLoad2);
					}
				} catch (Exception e1)
				{
					// 图片加载出错时忽略，继续返回列表结果
				}

				// interfaceClass.isError is read after the photo loop. The Handler then takes the
				// message text from interfaceClass.errorMessage.
				if (interfaceClass.isError)
				{
					Message msg = handlerTransportStudentsList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportStudentsList.sendMessage(msg);
					myDialog.dismiss();
				} else
				{
					Message msg = handlerTransportStudentsList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportStudentsList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e)
			{
				// Any exception above, including one from the query, is reported as STATE_ERROR.
				// If reporting also fails, the first exception is printed.
				try
				{
					Message msg = handlerTransportStudentsList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR); // 向Handler发送出错时的标志
					msg.setData(b);
					handlerTransportStudentsList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created on the main thread by the field initializer, so handleMessage runs there and can
	 * show toasts and start activities.
	 */
	private Handler handlerTransportStudentsList1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");

			// 出错时
			if (state == STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}

			if (state == STATE_FINISH)
			{
				// 跳转页面
				Intent intent = new Intent(
						TransportStudentSelectTimeActivity.this,
						TransportStudentList.class);
				// With CLEAR_TOP, if the list screen is already in the task, the activities above
				// it are removed rather than a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putStringArrayList("schoolsList", schoolsList);
				bundle.putStringArrayList("stateList", stateList);
				bundle.putStringArrayList("studentNameList", studentNameList);
				bundle.putStringArrayList("studentNoList", studentNoList);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList);
				bundle.putStringArrayList("askTypeList", askTypeList);
				bundle.putStringArrayList("askCarList", askCarList);
				bundle.putStringArrayList("signUpTimeList", signUpTimeList);
				bundle.putStringArrayList("photoURLList", photoURLList);

				bundle.putStringArrayList("subject1HourList", subject1HourList);
				bundle.putStringArrayList("subject2HourList", subject2HourList);
				bundle.putStringArrayList("subject3HourList", subject3HourList);
				bundle.putStringArrayList("totalHoursList", totalHoursList);
				bundle.putStringArrayList("totalMileageList", totalMileageList);
				bundle.putStringArrayList("subject1ScoreList", subject1ScoreList);
				bundle.putStringArrayList("subject2ScoreList", subject2ScoreList);
				bundle.putStringArrayList("subject3ScoreList", subject3ScoreList);
				bundle.putStringArrayList("subject3TheoryList",
						subject3TheoryList);

				bundle.putString("listName", listName);

				bundle.putString("startTime", strStartDate);
				bundle.putString("endTime", strEndDate);

				// 驾校代号
				bundle.putString("schoolNo", schoolNo);
				// This uses the same mapping as the query, so the list screen receives exactly the
				// car-type value that was sent, with "全部" sent as an empty string.
				if ("全部".equals((String) spinnerCarType.getSelectedItem()))
				{
					bundle.putString("studentCarTyp", "");
				} else
				{
					bundle.putString("studentCarTyp",
							(String) spinnerCarType.getSelectedItem());
				}
				bundle.putString("studentType",
						(String) spinnerStutentType.getSelectedItem());

				intent.putExtras(bundle);
				startActivity(intent);
			}

		}
	};

	// =================================完成网络之间的通讯==========================================================

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// onRestoreInstanceState reads "schoolNo" from this Bundle, but that key is not put here
		// directly; only listName is added alongside the data from SaveAndReadAllPublicData.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putString("listName", listName);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(android.os.Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		new SaveAndReadAllPublicData().readData(savedInstanceState);

		schoolNo = savedInstanceState.getString("schoolNo");

	}

	// ------------------------------------------------------
	// 平铺背景图片
	// ---------------------------------------------------
	private DisplayMetrics dm;
	/**
	 * The tile bitmap and its dimensions are set by MyView's constructor and read by onDraw.
	 */
	private Bitmap bitmap1;
	private int w, h;

	private class MyView extends View
	{

		public MyView(Context context)
		{
			super(context);

			// The drawable is decoded from its raw resource stream when the view is created, and w
			// and h are taken from the result.
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try
			{
				is.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			w = bitmap1.getWidth();
			h = bitmap1.getHeight();

			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);

		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			// Only whole tiles are drawn. For example, an 800-pixel height with a 48-pixel tile
			// gives 800/48 = 16 rows covering 768 pixels, leaving the last 32 unpainted.
			for (int i = 0; i < (dm.heightPixels / h); i++)
			{
				for (int j = 0; j < (dm.widthPixels / w); j++)
				{
					canvas.drawBitmap(bitmap1, j * w, i * h, null);
				}
			}

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume and onPause each report to MobclickAgent, keeping its session calls paired with
		// the activity's visibility.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy()
	{
		// The activity leaves the shared list before super.onDestroy runs.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}

}
