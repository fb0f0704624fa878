/*
 * Lets the user pick a school and a date range of at most 180 days, then fetches a review list or
 * a drop list on a worker thread and opens the matching list screen with the results. onCreate
 * fills the spinner from the school name and number lists passed in the intent, and it wires up
 * the date fields, the preset-range buttons and the find button. The find button stores the dates
 * and the school number in fields, starts a worker and shows a cancellable progress dialog. The
 * worker fills the shared result lists through interfaceClass and then posts a state message to a
 * main-thread handler. That handler shows an error toast or starts the next activity with the
 * lists bundled as extras.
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
import java.util.ArrayList;
import java.util.Calendar;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

public class SelectTimeActivity extends Activity {

	/**
	 * Screen size, read once in onCreate; MyView uses it to decide how many background tiles fit.
	 */
	private DisplayMetrics dm;
	private	Button btnBack;
	private EditText editStartDate,editEndDate;
	private Button btnFind;
	private ProgressDialog myDialog;
	private Spinner spinnerSchool;
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	/**
	 * Sent by the cancel listeners; both handlers act only on STATE_ERROR and STATE_FINISH, so a
	 * cancel message is delivered and then ignored.
	 */
	private int STATE_CANCEL = 0;
	/**
	 * Number of the school selected when the find button was pressed; the worker reads it for the
	 * query and the handler passes it to the list screen.
	 */
	private String schoolNo="";
	private ArrayList<String> DSNameList = new ArrayList<String>();//驾校名称
	private ArrayList<String> DSNOList = new ArrayList<String>();//驾校编号
	/**
	 * Result lists for the review query, filled in parallel by GetReViewList and forwarded by
	 * handlerReviewList1; the worker clears them before each run, so results never pile up across
	 * searches.
	 */
	private ArrayList<String> stateList = new ArrayList<String>();
	private ArrayList<String> schoolsList = new ArrayList<String>();
	private ArrayList<String> schoolNoList = new ArrayList<String>();
	private ArrayList<String> reviewDateList = new ArrayList<String>();
	private ArrayList<String> startTrainPeopleList = new ArrayList<String>();
	private ArrayList<String> reViewIDList = new ArrayList<String>();
	private ArrayList<String> reViewQHList = new ArrayList<String>();
	/**
	 * Title passed to the list screen. The drop-list branch sets it when its query starts, and the
	 * review handler chooses it from the operation type when results arrive; for an operation type
	 * that none of those branches match it keeps its previous value.
	 */
	private String listName = "";
	/**
	 * Trimmed text of the two date fields, captured on the UI thread before the worker starts; the
	 * worker queries with them and the handlers forward them.
	 */
	private String strStartDate;
	private String strEndDate;
	/**
	 * Result lists for the drop query, filled by GetDropList and cleared by its worker before each
	 * run.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> schoolNameList = new ArrayList<String>();
	/**
	 * Page count returned by whichever query ran last; the handler forwards it to the list screen.
	 */
	private int ListPageCount;
	/**
	 * Shared by both date pickers; each click resets them to today, so a picker always opens on
	 * the current date rather than on the field's text.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * Each worker sets these to its own ...1 handler once it holds the lock, and the cancel
	 * listeners read them. A cancel sets the field to null, so the worker's later send throws and
	 * its catch blocks absorb it, which means a cancelled query never opens the list screen.
	 */
	private Handler handlerReviewList,handlerTransportDropList;
	/**
	 * Background view that tiles the gezi drawable over the screen; the bitmap and its size live
	 * in the activity fields bitmap1, w and h.
	 */
	private class MyView extends View{
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(R.drawable.gezi); 
			bitmap1 = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { }
			// Tile size, used by onDraw both for the tile count and for each tile's offset.
			w=bitmap1.getWidth();
			h=bitmap1.getHeight();
			int[] pixels = new int[w*h];  
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division draws only whole tiles. On a 1080x1920 screen with a 100x100 tile,
			// 19 rows of 10 tiles are drawn, leaving the last 80 pixels of width and 20 of height
			// bare.
			for(int i=0;i<(dm.heightPixels/h);i++){
				for(int j=0;j<dm.widthPixels/w;j++){
					canvas.drawBitmap(bitmap1, w*j, h*i, null);
				}
			}
		}  
	} 

	/**
	 * Reads the school lists from the intent, builds the tiled background and sets up every
	 * control; the query fields stay empty until the find button is pressed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in a shared list; onDestroy removes it again.
		StaticValue.activityList.add(this);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//初始化数据
		dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// The school lists come from the launching intent and run in parallel: entry i of
		// DSNameList is the name shown for number i of DSNOList.
		Bundle bundle = getIntent().getExtras();
		DSNameList = bundle.getStringArrayList("DSNameList");
		DSNOList = bundle.getStringArrayList("DSNOList");
			String[] strSchool = new String[DSNameList.size()];
			for(int i=0;i<DSNameList.size();i++){
				strSchool[i] = DSNameList.get(i);
			}
		MyView myView = new MyView(this);
		View view = getLayoutInflater().inflate(R.layout.transportselecttime3_layout, null);
			LinearLayout linearSelectTime = (LinearLayout)view.findViewById(R.id.id_linearSelectTime); 
			// MyView is added to the layout's linear container, so the tiled background draws
			// inside the screen.
			linearSelectTime.addView(myView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setContentView(view);	
		//顶部版本信息的 TexView
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);		
		textBanben.setText(ConfigClass.CITYNAME);
		//返回键
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//驾校填充数据
		spinnerSchool = (Spinner)findViewById(R.id.id_SpinnerSchool);
		// ArrayAdapter uses the position as the item id, so getSelectedItemId in the find handler
		// gives the index into DSNOList that matches the name shown.
		ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strSchool);
		spinnerSchool.setAdapter(schoolAdapter);
			//开始、结束日期编辑
			editStartDate = (EditText)findViewById(R.id.id_editStartDate);
			editEndDate = (EditText)findViewById(R.id.id_editEndDate);
			// The default range runs from Datemanager2's last-week value to its last-day value,
			// the same range the one-week button sets.
			editEndDate.setText(new Datemanager2().lastDay());
			editStartDate.setText(new Datemanager2().lastWeek());
			
			editStartDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Calendar c = Calendar.getInstance();  
					mYear = c.get(Calendar.YEAR); //获取当前年份  
					mMonth = c.get(Calendar.MONTH);//获取当前月份  
					mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码 

					new DatePickerDialog(SelectTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							mYear=year;
							mMonth=monthOfYear;
							mDay=dayOfMonth;
							// DatePicker months are zero-based, so one is added; a picked month
							// index of 2 and day 5 are written as month 3 and day 5, with no
							// leading zeros.
							editStartDate.setText(new StringBuilder().append(mYear).append("-")
									.append(mMonth+1).append("-").append(mDay));
						}										
					},mYear,mMonth,mDay).show();
							
				}
			});
			editEndDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Calendar c = Calendar.getInstance();  
					mYear = c.get(Calendar.YEAR); //获取当前年份  
					mMonth = c.get(Calendar.MONTH);//获取当前月份  
					mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码 

					new DatePickerDialog(SelectTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							mYear=year;
							mMonth=monthOfYear;
							mDay=dayOfMonth;
							editEndDate.setText(new StringBuilder().append(mYear).append("-")
									.append(mMonth+1).append("-").append(mDay));
						}										
					},mYear,mMonth,mDay).show();
							
				}
			});
			// The button found by id_btnHalfYear is held in btnOneYear, and it sets the start date
			// from halfYear().
			Button btnOneYear = (Button)findViewById(R.id.id_btnHalfYear);
			Button btnOneMonth = (Button)findViewById(R.id.id_btnOneMonth);
			Button btnOneWeek = (Button)findViewById(R.id.id_btnOneWeek);
			// Each preset button resets the end date to lastDay and moves only the start date
			// back.
			btnOneYear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editEndDate.setText(new Datemanager2().lastDay());
					editStartDate.setText(new Datemanager2().halfYear());
				}
			});
			btnOneMonth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editEndDate.setText(new Datemanager2().lastDay());
					editStartDate.setText(new Datemanager2().lastMonth());
				}
			});
			btnOneWeek.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editEndDate.setText(new Datemanager2().lastDay());
					editStartDate.setText(new Datemanager2().lastWeek());
				}
			});

		//开始查询
		btnFind = (Button) findViewById(R.id.id_btnFind);
		// The dates and school number are captured into fields before any worker starts, because
		// the worker reads only those fields.
		btnFind.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// No query runs unless the connectivity flag is set; otherwise a long toast asks
				// the user to check the network.
				if(ConfigClass.isWifiOrGprsConnect){
					//获取时间
					strStartDate = editStartDate.getText().toString().trim();
					strEndDate = editEndDate.getText().toString().trim();
					
					// The absolute value makes the order of the two fields irrelevant. A span of
					// exactly 180 days still runs; 181 days shows a toast and starts nothing.
					int intDay = (int) Math.abs(DateManager.getTwoDay(strEndDate,strStartDate));
					if(intDay>180){
						Toast.makeText(getApplicationContext(), "请选择180天之内的数据", Toast.LENGTH_SHORT).show();
					}else
					{
						//获得学校编号
						schoolNo = DSNOList.get((int)spinnerSchool.getSelectedItemId());
						//获得功能类别
						if("退学明细".equals(StaticValue.operationType)){
							// The drop-list branch sets its title up front, while the review
							// branch picks its title only when results arrive.
							listName = "退学明细";
							myDialog = new ProgressDialog(SelectTimeActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							final ProgressThreadTransportDropList query = new ProgressThreadTransportDropList();
							query.start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							// Cancelling flags the worker so it skips the query if it is still
							// waiting for the lock. It also sends a cancel message that the
							// handler ignores and nulls the handler field, so a worker already
							// running never delivers its result.
							myDialog.setOnCancelListener(new OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog) {
									query.cancelled = true;
									try{
										Message msg = handlerTransportDropList.obtainMessage();
										Bundle b = new Bundle();			
										b.putInt("state", STATE_CANCEL);			
										msg.setData(b);			
										handlerTransportDropList.sendMessage(msg);
										handlerTransportDropList = null;
									}catch(Exception ex){
										ex.printStackTrace();
									}
								}		    	
							});
							try{
								myDialog.show();
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}else{
							myDialog = new ProgressDialog(SelectTimeActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							// Every operation type other than the drop-list one runs the review
							// query, which passes StaticValue.operationType through to the
							// service.
							final ProgressThreadReviewList query = new ProgressThreadReviewList();
							query.start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.setOnCancelListener(new OnCancelListener(){
								@Override
								public void onCancel(DialogInterface dialog) {
									query.cancelled = true;
									try{
										Message msg = handlerReviewList.obtainMessage();
										Bundle b = new Bundle();			
										b.putInt("state", STATE_CANCEL);			
										msg.setData(b);			
										handlerReviewList.sendMessage(msg);
										handlerReviewList = null;
									}catch(Exception ex){
										ex.printStackTrace();
									}
								}		    	
							});
							try{
								myDialog.show();
							}catch(Exception ex){
								ex.printStackTrace();
							}
						
						}
					}
				}else{
					Toast.makeText(SelectTimeActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		btnBack = (Button) findViewById(R.id.id_btnBack);		
		btnBack.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//按键监听
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key finishes the activity and still passes the event to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	//保存数据
	protected void onSaveInstanceState(Bundle outState){
		// The shared static data is saved alongside the school lists, so both survive the activity
		// being recreated.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("DSNameList", DSNameList);
		outState.putStringArrayList("DSNOList", DSNOList);
		super.onSaveInstanceState(outState);
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the shared static data and the school lists written by onSaveInstanceState.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		DSNameList = savedInstanceState.getStringArrayList("DSNameList");
		DSNOList = savedInstanceState.getStringArrayList("DSNOList");
	}
	/**
	 * Size and bitmap of the background tile, set in MyView's constructor.
	 */
	private int w, h;
	private Bitmap bitmap1;
	//发送处理信息
	private Handler handlerReviewList1 = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            // Created as a field of the activity, this handler is bound to the main
		            // looper, so this code runs on the UI thread; only STATE_ERROR and
		            // STATE_FINISH lead to any action.
		            int state = msg.getData().getInt("state");
		            if(state==STATE_ERROR){//错误处理
		            	// The error text is read from the static interfaceClass.errorMessage.
		            	Toast.makeText(getApplicationContext(),interfaceClass.errorMessage, Toast.LENGTH_LONG).show();		            	
		         	}
		            if(state==STATE_FINISH){//完成时跳转到Activity
		            	if("开班审核".equals(StaticValue.operationType)){
		            		listName = "开班审核列表";
		            	}else if("科一审核".equals(StaticValue.operationType)){
		            		listName = "科一审核列表";
		            	}else if("科二审核".equals(StaticValue.operationType)){
		            		listName = "科二审核列表";
		            	}else if("科三审核".equals(StaticValue.operationType)){
		            		listName = "科三审核列表";
		            	}
		            				            	
		            	Intent intent = new Intent(SelectTimeActivity.this,TransportReviewListActivity.class);
		    			// With FLAG_ACTIVITY_CLEAR_TOP, if the list activity is already in the
		    			// task, the activities above it are finished and it is brought forward
		    			// instead of being stacked again.
		    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			Bundle bundle = new Bundle();
		    			// The query parameters and the school lists travel with the results.
		    			bundle.putInt("ListPageCount", ListPageCount);
		    			bundle.putStringArrayList("DSNameList", DSNameList);
		    			bundle.putStringArrayList("DSNOList", DSNOList);
		    			bundle.putStringArrayList("stateList",stateList);
		    			bundle.putStringArrayList("schoolsList",schoolsList);
		    			bundle.putStringArrayList("schoolNoList", schoolNoList);
		    			bundle.putStringArrayList("reviewDateList",reviewDateList);
		    			bundle.putStringArrayList("startTrainPeopleList",startTrainPeopleList);
		    			bundle.putStringArrayList("reViewIDList",reViewIDList);
		    			bundle.putStringArrayList("reViewQHList",reViewQHList);
		    			bundle.putString("listName", listName);
		    			bundle.putString("schoolNo", schoolNo);
		    			bundle.putString("strStartDate", strStartDate);
		    			bundle.putString("strEndDate", strEndDate);
		    			intent.putExtras(bundle);
		    			startActivity(intent);
		            }
		        }
		    };	
		    /**
		     * Same flow as handlerReviewList1 but for the drop query; its title was already set
		     * when that query started.
		     */
		    private Handler handlerTransportDropList1 = new Handler() {
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            int state = msg.getData().getInt("state");
		            if(state==STATE_ERROR){//错误处理
		            	Toast.makeText(getApplicationContext(),interfaceClass.errorMessage, Toast.LENGTH_LONG).show();		            	
		         	}
		            if(state==STATE_FINISH){//完成时跳转到Activity
		            	//跳转
		            	Intent intent = new Intent(SelectTimeActivity.this,TransportDropList.class);
		    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			Bundle bundle = new Bundle();
		    			bundle.putInt("ListPageCount", ListPageCount);
		    			bundle.putStringArrayList("studentNameList", studentNameList);
		    			bundle.putStringArrayList("studentIDCardList", studentIDCardList);
		    			bundle.putStringArrayList("studentsNoList", studentsNoList);
		    			bundle.putStringArrayList("schoolNameList", schoolNameList);
		    			bundle.putStringArrayList("carTypeList", carTypeList);
		    			bundle.putString("listName", listName);
		    			bundle.putString("strStartDate", strStartDate);
		    			bundle.putString("strEndDate", strEndDate);
		    			bundle.putString("schoolNo", schoolNo);
		    			intent.putExtras(bundle);
		    			startActivity(intent);
		            }
		        }
		    };	
		    
	private class ProgressThreadReviewList extends Thread {
		// Set when this query's dialog is cancelled.
		volatile boolean cancelled;
		@Override
		public void run() {		
			// One query at a time: a query started after a cancel waits here until the cancelled
			// one has ended, so the two never share the lists, the handler or the dialog. A query
			// cancelled while it waited does not run.
			synchronized (SelectTimeActivity.this) {
			if (cancelled) return;
			try{
				//初始化ArrayList数组
				stateList.clear();
				schoolsList.clear();
				schoolNoList.clear();
				reviewDateList.clear();
				startTrainPeopleList.clear();
				reViewIDList.clear();
				reViewQHList.clear();
				// The handler field is set only now, inside the lock, so each query reports
				// through the handler taken at its own start.
				handlerReviewList = handlerReviewList1;
				// This network call blocks the worker; the page count is its return value and the
				// parallel lists are filled as output arguments.
				ListPageCount = interfaceClass.GetReViewList(strStartDate,strEndDate, StaticValue.operationType, 
						schoolNo, "", "全部", 1, stateList, 
						schoolsList, reviewDateList, startTrainPeopleList, 
						reViewIDList, reViewQHList, schoolNoList);
				// isError is a static flag checked after the call; on both error and finish the
				// message is posted first and the dialog is dismissed after it.
				if(interfaceClass.isError == true){
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					//取消dialog
					myDialog.dismiss();
				}else{
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					//取消dialog
					myDialog.dismiss();
				}
			}catch (Exception e) {
				//错误处理
				try{
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					//取消dialog
					myDialog.dismiss();
				}catch (Exception e1) {
					// If sending the error also throws, as it does once a cancel has nulled the
					// handler, the original exception is printed and the thread ends quietly.
					e.printStackTrace();
				} 
			}
			}
		}
	}
		
	private class ProgressThreadTransportDropList extends Thread {
		/**
		 * Set by the cancel listener and read once at the start of run, inside the lock.
		 */
		volatile boolean cancelled;
		@Override
		public void run() {		
			// This worker shares the activity lock with the review worker, so a review query and a
			// drop query never run at the same time.
			synchronized (SelectTimeActivity.this) {
			if (cancelled) return;
			try{
				//初始化ArrayList数组
				studentNameList.clear();
				studentIDCardList.clear();
				studentsNoList.clear();
				schoolNameList.clear();
				carTypeList.clear();
				handlerTransportDropList = handlerTransportDropList1;

				// Blocks on the network call, fills the five drop lists in place and returns the
				// page count.
				ListPageCount = interfaceClass.GetDropList(strStartDate, 1, strEndDate, 
						schoolNo, "", "", "", schoolNameList, studentNameList, 
						studentsNoList, studentIDCardList, carTypeList);
				if(interfaceClass.isError == true){
					Message msg = handlerTransportDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportDropList.sendMessage(msg);
					//取消dialog
					myDialog.dismiss();
				}else{
					Message msg = handlerTransportDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportDropList.sendMessage(msg);
					//取消dialog
					myDialog.dismiss();
				}
			}catch (Exception e) {
				//错误处理
				try{
					Message msg = handlerTransportDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportDropList.sendMessage(msg);
					//取消dialog
					myDialog.dismiss();
				}catch (Exception e1) {
					e.printStackTrace();
				} 
			}
			}
		}
	}
		
	@Override
	public void onResume() {
		super.onResume();
		// Reports session resume to the analytics agent; onPause reports the matching pause.
		MobclickAgent.onResume(this);
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the entry that onCreate added to the shared activity list.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
