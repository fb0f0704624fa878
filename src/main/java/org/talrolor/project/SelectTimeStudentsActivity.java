/*
 * Lets the user pick a date range and a student state, then loads the matching students and their
 * photos on a background thread and passes the results to TeacherStudentsList. Pressing Find
 * copies the two date fields and the spinner into strStartDate, strEndDate and Statues. It rejects
 * spans over 180 days, shows a cancelable progress dialog and starts ProgressThreadLoadStudent.
 * That thread refills the shared per-student lists through interfaceClass.StudentsListByCaoch,
 * tries each photo download to record which ones load, and posts a state code to
 * handlerStudentList1. On the UI thread the handler either shows the error text or packs every
 * list into a Bundle and opens the next screen; a tiled bitmap view fills the layout background.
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

import java.io.IOException;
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

public class SelectTimeStudentsActivity extends Activity{
	/**
	 * ListPageCount holds the page count returned by the list query and is forwarded to the next
	 * screen; mYear, mMonth and mDay are shared by both date pickers, with mMonth zero-based as
	 * Calendar gives it.
	 */
	private int ListPageCount, mYear, mMonth, mDay;
	/**
	 * Width and height of the background tile, set when MyView is built and used as the tiling
	 * step in onDraw.
	 */
	private int w, h;
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	
	private Spinner spinnerState;
	private EditText editStartDate, editEndDate;
	private Button btnOneMonth, btnOneWeek;
	private Button btnFind, btnBack;
	private ProgressDialog myDialog = null;
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	/**
	 * Sent only from the dialog's cancel listener; handlerStudentList1 acts on -1 and 1 alone, so
	 * a message carrying 0 has no effect there.
	 */
	private int STATE_CANCEL = 0;
	
	private String[] strState;
	
	/**
	 * The result lists below are cleared and refilled by the load thread while it holds a lock on
	 * studentsNoList, then read on the UI thread when the finish message arrives; the photo loop
	 * reads them together by the same index i.
	 */
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> CarTypeList = new ArrayList<String>();
	private ArrayList<String> signUpTimeList = new ArrayList<String>();
	private ArrayList<String> lastTimeList = new ArrayList<String>();
	private ArrayList<String> stateTypeNameList = new ArrayList<String>();
	private ArrayList<String> stateTypeNoList = new ArrayList<String>();
	private ArrayList<String> subject1HourList = new ArrayList<String>();
	private ArrayList<String> subject2HourList = new ArrayList<String>();
	private ArrayList<String> subject3HourList = new ArrayList<String>();
	private ArrayList<String> photoURLList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	/**
	 * Query values captured on the UI thread when Find is pressed, read by the load thread and
	 * forwarded to the next screen.
	 */
	private String strStartDate, strEndDate, Statues;
	/**
	 * One flag per loaded student, left true unless building that student's photo URL or
	 * downloading it threw.
	 */
	private ArrayList<Boolean> isAllowImageLoad = new ArrayList<Boolean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance in a shared activity registry; onDestroy removes the same
		// instance.
		StaticValue.activityList.add(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView myView = new MyView(this);
		// The tiled MyView is added to the inflated layout before setContentView, so the
		// findViewById calls below search this layout.
		View layout = getLayoutInflater().inflate(R.layout.selectstudentbyteacher_layout, null);
		LinearLayout fr = (LinearLayout) layout.findViewById(R.id.id_linearSelectTime);
	    fr.addView(myView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editStartDate = (EditText) findViewById(R.id.id_editStartDate);
		editEndDate = (EditText) findViewById(R.id.id_editEndDate);
		// The default range comes from Datemanager2 and matches what the one-month button sets.
		editEndDate.setText(new Datemanager2().lastDay());
		editStartDate.setText(new Datemanager2().lastMonth());
		editStartDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click reseeds the picker with today's date, not with the text already in
				// the field.
				final Calendar c = Calendar.getInstance();
			     mYear = c.get(Calendar.YEAR); //获取当前年份
			     mMonth = c.get(Calendar.MONTH);//获取当前月份
			     mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
				
				new DatePickerDialog(SelectTimeStudentsActivity.this, new DatePickerDialog.OnDateSetListener() {
					

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						// monthOfYear is zero-based, so 1 is added: monthOfYear 2 is written as 3,
						// and neither month nor day is zero-padded.
						editStartDate.setText(new StringBuilder().append(mYear)
								.append("-").append(mMonth + 1).append("-").append(mDay));
					}
				}, mYear, mMonth, mDay).show();
			}
		});
	
		
     // Same picker flow as the start field, writing into the end field.
     editEndDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
			     mYear = c.get(Calendar.YEAR); //获取当前年份
			     mMonth = c.get(Calendar.MONTH);//获取当前月份
			     mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
				new DatePickerDialog(SelectTimeStudentsActivity.this, new DatePickerDialog.OnDateSetListener() {
					

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						editEndDate.setText(new StringBuilder().append(mYear)
								.append("-").append(mMonth + 1).append("-").append(mDay));
					}
				}, mYear, mMonth, mDay).show();
			}
		});
		
		
		spinnerState = (Spinner) findViewById(R.id.id_SpinnerState);
		// The first entry, 全部, becomes an empty string when Find is pressed; every other label is
		// sent unchanged as the state value.
		strState = new String[]{"全部","待科二成绩反馈","待科二学时审核","待科三成绩反馈","待科三理论成绩反馈","待科三学时审核","待科三学时送审","待科一成绩反馈","待科一学时送审","待学时送审","退学","结业","已报名"};
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strState);
	
		spinnerState.setAdapter(stateAdapter);
		
		btnOneMonth = (Button) findViewById(R.id.id_btnOneMonth);
		btnOneWeek = (Button) findViewById(R.id.id_btnOneWeek);
	
		btnOneMonth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        // Both range buttons set the end to Datemanager2.lastDay() and differ only in the
		        // start value.
		        editEndDate.setText(new Datemanager2().lastDay());
				editStartDate.setText(new Datemanager2().lastMonth());
			}
		});
		
		btnOneWeek.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        editEndDate.setText(new Datemanager2().lastDay());
				editStartDate.setText(new Datemanager2().lastWeek());
			}
		});
		
		
		
		
		btnFind = (Button) findViewById(R.id.id_btnFind);
		btnFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is read or sent unless ConfigClass reports a network connection.
				if(ConfigClass.isWifiOrGprsConnect){
					  strStartDate = editStartDate.getText().toString().trim();
					  strEndDate = editEndDate.getText().toString().trim();
					  Statues = (String) spinnerState.getSelectedItem();
					  if("全部".equals(Statues)){
						  Statues = "";
					  }
					  // Taking the absolute value makes the order of the two fields irrelevant; a
					  // span of 181 days is rejected and 180 is accepted.
					  if(Math.abs(DateManager.getTwoDay(strEndDate,strStartDate)) > 180){
					   Toast.makeText(getApplicationContext(), "请选择180天之内的数据", Toast.LENGTH_SHORT).show();
					  }else{
					   // The dialog exists before the thread starts because the thread dismisses
					   // it when it finishes.
					   myDialog = ProgressDialog.show(SelectTimeStudentsActivity.this, "请稍候...", "正在加载学员照片，请稍候....");
						final ProgressThreadLoadStudent loadThread = new ProgressThreadLoadStudent();
						loadThread.start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {									
								// The flag makes the thread return at its next check without
								// posting a result or dismissing anything.
								loadThread.cancelled = true;
								try {
									// handlerStudentList is pointed at handlerStudentList1 when
									// the thread starts running; if it has not done so yet, this
									// call throws and the catch prints the trace. It is nulled
									// after sending, so a later cancel also ends in the catch.
									Message msg = handlerStudentList.obtainMessage();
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
					  
					}else{
					  Toast.makeText(SelectTimeStudentsActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
			
			}
		});
		
		btnBack = (Button) findViewById(R.id.id_btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	// Tiles the gezi bitmap across the screen as background
	private class MyView extends View{

		public MyView(Context context) {
			super(context);
			
			// Decodes the raw gezi drawable once and stores its size in the outer w and h fields,
			// which onDraw divides by.
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
		    bitmap1 = BitmapFactory.decodeStream(is);
		    try {
		        is.close();
		    } catch (IOException e) {
		    }
		    w = bitmap1.getWidth();
		    h = bitmap1.getHeight();
		    int pixel[] = new int[w*h];
		    bitmap1.getPixels(pixel, 0, w, 0, 0, w, h);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division draws only whole tiles: a 480-pixel-wide screen with a 100-pixel
			// tile gets 4 columns and leaves the last 80 pixels undrawn, and rows work the same
			// way.
			for(int i = 0; i < dm.heightPixels / h; i++){
			for(int j = 0; j < dm.widthPixels / w; j++)
			canvas.drawBitmap(bitmap1, w*j,h*i, null);				
			}
		}	
	}
	/**
	 * Alias used by the cancel listener; the load thread assigns it when it starts.
	 */
	private Handler handlerStudentList = null;
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// finish() runs first, and the key event still passes to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and
	 * handleMessage runs on the UI thread, where toasts and startActivity are allowed.
	 */
	private Handler handlerStudentList1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
             super.handleMessage(msg);
             int state = msg.getData().getInt("state");
 			// Shows whatever interfaceClass.errorMessage holds at the time the message is handled.
 			if (state == STATE_ERROR) {
 				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage,
 						Toast.LENGTH_LONG).show();
 			}
 			if (state == STATE_FINISH) {
				Intent intent = new Intent(SelectTimeStudentsActivity.this, TeacherStudentsList.class);
				// If TeacherStudentsList is already in the task, the activities above it are
				// closed before it comes forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("studentsNoList", studentsNoList);
				bundle.putStringArrayList("studentNameList", studentNameList);
				bundle.putStringArrayList("CarTypeList", CarTypeList);
				bundle.putStringArrayList("stateTypeNameList", stateTypeNameList);
				bundle.putStringArrayList("stateTypeNoList", stateTypeNoList);
				bundle.putStringArrayList("signUpTimeList", signUpTimeList);
				bundle.putStringArrayList("lastTimeList", lastTimeList);
				bundle.putStringArrayList("subject1HourList", subject1HourList);
				bundle.putStringArrayList("subject2HourList", subject2HourList);
				bundle.putStringArrayList("subject3HourList", subject3HourList);
				bundle.putStringArrayList("photoURLList", photoURLList);
				bundle.putStringArrayList("studentIDCardList", studentIDCardList);
				// Bundle offers no putter for a list of Boolean, so the flags are copied into a
				// primitive array of the same length and order.
				boolean [] allowArray = new boolean[isAllowImageLoad.size()];
				for(int i = 0; i < isAllowImageLoad.size(); i++){
				    allowArray[i] = isAllowImageLoad.get(i);
				}
				bundle.putBooleanArray("allowArray", allowArray);
				// The query values, page count and a fixed title string travel with the lists.
				bundle.putString("strStartDate", strStartDate);
				bundle.putString("strEndDate", strEndDate);
				bundle.putString("Statues", Statues);
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putString("listName", "学员列表");
				intent.putExtras(bundle);
				 startActivity(intent);
 			}
		}
		
	};
	
	private class ProgressThreadLoadStudent extends Thread{
		/**
		 * Written by the cancel listener on the UI thread and read by this thread; volatile makes
		 * the write visible across the two.
		 */
		volatile boolean cancelled = false;
		@Override
		public void run() {
			// Locking on studentsNoList stops two loads started by repeated Find presses from
			// clearing and filling the lists at the same time.
			synchronized (studentsNoList) {
			try {
				handlerStudentList = handlerStudentList1;
				studentsNoList.clear();
				studentNameList.clear();
				CarTypeList.clear();
				signUpTimeList.clear();
				lastTimeList.clear();
				subject1HourList.clear();
				subject2HourList.clear();
				subject3HourList.clear();
				photoURLList.clear();
				stateTypeNameList.clear();
				stateTypeNoList.clear();
				studentIDCardList.clear();
				// Fetches page 1 into the cleared lists and returns the page count;
				// interfaceClass.isError is checked after the photo loop to choose the result
				// message.
				ListPageCount = interfaceClass.StudentsListByCaoch(1, strStartDate, strEndDate, "", Statues, studentsNoList, studentNameList, CarTypeList, stateTypeNameList, stateTypeNoList, signUpTimeList, lastTimeList, subject1HourList, subject2HourList, subject3HourList, photoURLList, studentIDCardList);
				isAllowImageLoad.clear();
				try {
				    // Every flag starts true so the download loop can switch single positions to
				    // false.
				    for(int i = 0; i < studentsNoList.size(); i++){
				    	isAllowImageLoad.add(true);
				    }
				    // Photos are fetched one at a time and cancellation is checked before each, so
				    // after a cancel the thread returns once the current download ends.
				    for(int i = 0; i < studentsNoList.size(); i++){
				    	if (cancelled) {
				    		return;
				    	}
				    	getUrLBiteMap(photoURLList.get(i), i, isAllowImageLoad);
				    }
				} catch (Exception e) {
				}
				// An exception inside the photo loop is caught above and stops the loop, leaving
				// the remaining flags true; the result is still posted unless cancelled.
				if (cancelled) {
					return;
				}
				if (interfaceClass.isError) {
					Message msg = handlerStudentList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerStudentList1.sendMessage(msg);
					     
					// The dialog is dismissed from this worker thread right after the message is
					// posted.
					myDialog.dismiss();
				} else {

					Message msg = handlerStudentList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerStudentList1.sendMessage(msg);
					
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Exceptions from clearing the lists or from the list query land here and are
				// reported as an error, except after a cancel.
				if (cancelled) {
					return;
				}
				try {
					Message msg = handlerStudentList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerStudentList1.sendMessage(msg);
					

					myDialog.dismiss();
				} catch (Exception e2) {
				}

			}
			}
		}
	}
	
	/**
	 * Builds a sized photo URL from the device width and downloads it, setting the flag at
	 * position to false if building the URL or downloading fails.
	 */
	private Bitmap getUrLBiteMap(String imageAddress, int position, final ArrayList<Boolean> isAllowImageLoad){
		URL imageUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		String url = "";
		// Widths above 720 and from 481 to 720 both request 90×90, 321 to 480 request 60×60, and
		// 320 or less request 40×40; a width of 600 takes the 481–720 branch.
		if(CyberMainActivity.width > 720){
			url =  ConfigClass.studentPhotoUrl + imageAddress + "&width="+90+"&height="+90;
		}else if(CyberMainActivity.width > 320 && CyberMainActivity.width <= 480){
			url =  ConfigClass.studentPhotoUrl + imageAddress + "&width="+60+"&height="+60;
		}else if(CyberMainActivity.width <= 720 && CyberMainActivity.width > 480){
			url =  ConfigClass.studentPhotoUrl + imageAddress + "&width="+90+"&height="+90;
		}else if(CyberMainActivity.width <= 320){
			url =  ConfigClass.studentPhotoUrl + imageAddress + "&width="+40+"&height="+40;
		}
		
		try {
			imageUrl = new URL(url);
		} catch (Exception e) {
			// A malformed URL leaves imageUrl null, so openConnection below throws and the second
			// catch sets the same flag to false.
			isAllowImageLoad.set(position, false);
		}
		try {
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			is = conn.getInputStream();
			// decodeStream returns null without throwing on undecodable data, in which case the
			// flag stays true.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			isAllowImageLoad.set(position, false);
			
		} finally {
			// The stream and the connection are released whether or not decoding succeeded.
			try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
			if (conn != null) conn.disconnect();
		}
		return bitmap;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// SaveAndReadAllPublicData writes into the same bundle the framework saves;
		// onRestoreInstanceState reads it back after the superclass has restored its own state.
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.saveData(outState);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData readData = new SaveAndReadAllPublicData();
		readData.readData(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The paired Umeng calls in onResume and onPause let the analytics library time each visit
		// to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the instance that onCreate added to the registry.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
