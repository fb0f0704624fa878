/*
 * Collects a start and end date in two text fields, prefilled by Datemanager2 and changeable
 * through date-picker dialogs or two preset buttons, and runs a query for that range on a
 * background thread. The find button checks the connectivity flag, the 180-day span and that both
 * fields are filled, then shows a cancelable progress dialog and starts a ProgressThreadLoadState
 * worker. The worker fills two string lists through interfaceClass.StudentsStateList and posts a
 * state message to handlerStateList1 on the main thread. That handler either shows the error text
 * or opens TeacherLoadStudentsDataColumn with both lists. The field activeWorker links these
 * steps: cancelling clears it, so a late finish message from that worker no longer matches and is
 * dropped.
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
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

public class SelectTimeStudentDateColumnActivity extends Activity {
	/**
	 * Screen size read in onCreate; MyView's onDraw divides it by the tile size to count tiles.
	 */
	private DisplayMetrics dm;
	/**
	 * Width and height of the tile bitmap, set in the MyView constructor before anything is drawn.
	 */
	private int w, h;
	private Bitmap bitmap1;

	private EditText editStartDate,editEndDate;//开始时间和结束时间
	private Button btnOneMonth, btnOneWeek;//本月和最近一周
	private String strStartDate,strEndDate;//开始时间和结束时间
	/**
	 * Shared by both date pickers: each click first resets them to today, so the dialog opens on
	 * the current date, not on the field's text.
	 */
	private int mYear,mMonth,mDay;

	private Button btnFind;//查询按钮
	private ProgressDialog myDialog = null;


	private Handler handlerStateList;
	/**
	 * Worker whose result is still wanted; the handler compares a message's sender to it, and
	 * cancelling sets it to null.
	 */
	private ProgressThreadLoadState activeWorker;
	/**
	 * Sent on cancel; the handler reacts only to STATE_ERROR and STATE_FINISH, so this value has
	 * no visible effect.
	 */
	private int STATE_CANCEL = 0;
	private Button btnBack;//返回按钮
	private int ListPageCount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加入全局activity列表，便于退出时统一关闭
		StaticValue.activityList.add(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView myView = new MyView(this);
		View v=getLayoutInflater().inflate(R.layout.selecttimestudentbyteacher_layout, null);
		LinearLayout fr=(LinearLayout) v.findViewById(R.id.id_linearSelectTime);
		// -2 is WRAP_CONTENT for both width and height.
		fr.addView(myView, -2, -2);
		setContentView(v);


		TextView textBanben=(TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		//头部的返回按钮
		ImageView imageBack=(ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		editStartDate=(EditText) findViewById(R.id.id_editStartDate);
		editEndDate=(EditText) findViewById(R.id.id_editEndDate);
		//初始日期为上个月之内的事件
		editEndDate.setText(new Datemanager2().lastDay());//终止时间
		editStartDate.setText(new Datemanager2().lastMonth());//起始时间

		editStartDate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(
						SelectTimeStudentDateColumnActivity.this, 
						// 绑定监听器    
						new DatePickerDialog.OnDateSetListener() 
						{
							public void onDateSet(
									DatePicker view, 
									int year,
									int monthOfYear, 
									int dayOfMonth) 
							{
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								// DatePicker months start at zero, so monthOfYear 2 is written as
								// 3, with no zero padding: year-3-5 for the fifth.
								editStartDate
								.setText(new StringBuilder().append(mYear).append("-").append(
										(mMonth + 1)).append("-").append(mDay).toString());
							}
						}
						, mYear, mMonth, mDay).show();

			}
		});

		editEndDate.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog
				(SelectTimeStudentDateColumnActivity.this, 
						// 绑定监听器    
						new DatePickerDialog.OnDateSetListener() 
						{
							public void onDateSet(
									DatePicker view,
									int year, 
									int monthOfYear,
									int dayOfMonth)
							{
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								editEndDate
								.setText(new StringBuilder().append(mYear).append("-").append(
										(mMonth + 1)).append("-").append(mDay).toString());
							}
						}
						, mYear, mMonth, mDay).show();


			}
		});


		btnOneMonth=(Button) findViewById(R.id.id_btnOneMonth);
		btnOneWeek=(Button) findViewById(R.id.id_btnOneWeek);
		// Both presets end at Datemanager2().lastDay(); they differ only in the start, lastMonth
		// versus lastWeek.
		btnOneMonth.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				editEndDate.setText(new Datemanager2().lastDay());
				editStartDate.setText(new Datemanager2().lastMonth());
			}
		});

		btnOneWeek.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				editEndDate.setText(new Datemanager2().lastDay());
				editStartDate.setText(new Datemanager2().lastWeek());
			}
		});

		btnFind=(Button) findViewById(R.id.id_btnFind);
		btnFind.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){//网络是否连通
					strStartDate=editStartDate.getText().toString().trim();
					strEndDate=editEndDate.getText().toString().trim();
					// Math.abs makes the limit hold whichever of the two dates is later.
					int day_user = DateManager.getTwoDay(strEndDate, strStartDate);
					if(Math.abs(day_user)>180){
						Toast.makeText(getApplicationContext(), "请选择180天之内的数据", Toast.LENGTH_SHORT).show();
					}else{
						// Reached only when the span is within 180 days.
						if("".equals(strStartDate) || "".equals(strEndDate)){
							Toast.makeText(getApplicationContext(), "请选择查询时间", Toast.LENGTH_LONG).show();
						}else{

							// The dialog must be assigned before the worker is constructed,
							// because the worker copies myDialog into its own field at
							// construction.
							myDialog = ProgressDialog.show(
									SelectTimeStudentDateColumnActivity.this,
									"请稍候...", "查询中，请稍候...");
							activeWorker = new ProgressThreadLoadState();
							activeWorker.start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									// With activeWorker null, a finish message from this worker
									// fails the msg.obj == activeWorker test, so no result screen
									// opens.
									activeWorker = null;
									try {
										Message m = handlerStateList
										.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										m.setData(b);
										handlerStateList.sendMessage(m);
										// The next worker's run sets this field again from
										// handlerStateList1; any exception while sending is
										// printed and ignored.
										handlerStateList = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}

				}else{
					Toast.makeText(SelectTimeStudentDateColumnActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		btnBack=(Button) findViewById(R.id.id_btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Back finishes the activity and still passes the event to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){//如果是返回动作
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	private ArrayList<String> studentsStateNameList = new ArrayList<String>();//存储学生名
	private ArrayList<String> studentStateValueList = new ArrayList<String>();//学生的评分
	/**
	 * 查询完成，处理异常
	 */
	private Handler handlerStateList1 = new Handler() {
		// Runs on the main thread; a message without a "state" entry reads as 0 and is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int state = msg.getData().getInt("state");

			if (state == STATE_ERROR) {
				Toast.makeText(
						getApplicationContext(),
						interfaceClass.errorMessage,Toast.LENGTH_LONG).show();

			}
			// Error messages carry no obj, so they are always shown; a finish message opens the
			// next screen only if it came from the current worker.
			if (state == STATE_FINISH && msg.obj == activeWorker) {
				studentsStateNameList = activeWorker.nameList;
				studentStateValueList = activeWorker.valueList;
				Intent intentActivity05 = new Intent(SelectTimeStudentDateColumnActivity.this, TeacherLoadStudentsDataColumn.class);                
				// CLEAR_TOP reuses an existing instance of the target screen in this task and
				// closes the activities above it.
				intentActivity05.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				//跳转到载入学生评分状态界面
				Bundle bl=new Bundle();//传输数据
				bl.putStringArrayList("studentsStateNameList", studentsStateNameList);
				bl.putStringArrayList("studentStateValueList", studentStateValueList);

				intentActivity05.putExtras(bl);
				startActivity(intentActivity05);
			}
		}
	};

	/**
	 * 处理耗时
	 */
	private class ProgressThreadLoadState extends Thread {
		/**
		 * Each worker has its own lists, so results from a cancelled worker never mix with those
		 * of a newer query.
		 */
		private final ArrayList<String> nameList = new ArrayList<String>();
		private final ArrayList<String> valueList = new ArrayList<String>();
		/**
		 * Captured at construction, so the worker dismisses the dialog shown for its own query
		 * even if myDialog is replaced later.
		 */
		private final ProgressDialog dialog = myDialog;
		public void run() {
			try {
				// Makes the handler reachable to the cancel listener, which uses handlerStateList.
				handlerStateList=handlerStateList1;

				// Each worker has its own two lists, which are later put into the result bundle;
				// they are emptied here before StudentsStateList fills them.
				nameList.clear();
				valueList.clear();
				interfaceClass.StudentsStateList(strStartDate, strEndDate, nameList,valueList);

				// The error flag is read only after the query call returns; on error the lists are
				// not passed on.
				if (interfaceClass.isError) {
					Message m = handlerStateList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					m.setData(b);
					handlerStateList1.sendMessage(m);
					dialog.dismiss();
				} else {
					// 通知主线程查询完成
					Message m = handlerStateList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					m.setData(b);
					// Tags the message with its sender so the handler can drop results from a
					// worker that is no longer active.
					m.obj = this;
					handlerStateList1.sendMessage(m);
					// 关闭对话框
					dialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception from the query becomes the same STATE_ERROR message; a failure
				// while reporting it is swallowed.
				try {
					// 通知主线程处理运行错误
					Message m = handlerStateList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					m.setData(b);
					handlerStateList1.sendMessage(m);
					// 关闭对话框
					dialog.dismiss();
				} catch (Exception e1) {
					// ignore
				}
			}
		}
	}



	private class MyView extends View {

		public MyView(Context context) {
			super(context);

			// The tile is decoded once per view, and the stream is closed right after decoding.
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division counts only whole tiles: a 720-pixel-wide screen with 100-pixel
			// tiles draws 7 columns and leaves 20 pixels bare.
			for(int i=0;i<dm.heightPixels/h;i++)
				for(int j=0;j<dm.widthPixels/w;j++)
				{
					canvas.drawBitmap(bitmap1, w*j, h*i, null);
				}
		}
	}

	//在本Activity中实现保存应用程序的数据信息
	protected void onSaveInstanceState(Bundle outState) 
	{
		// Shared data is written before the superclass saves the view state.
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}

	//在本界面实现读取上一个activity同名方法保存的数据
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Shared data is read back after the superclass restores the view state.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}


	public void onResume() {
		super.onResume();
	
		// Paired with the onPause call so MobclickAgent records the time spent on this screen.
		MobclickAgent.onResume(this); // umeng stat
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // umeng stat
	}

	protected void onDestroy() {
		// Undoes the add made in onCreate, so the global list holds only live activities.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}

}
