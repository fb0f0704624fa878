/*
 * Lets a school user pick a date range, runs a review-list query for the current
 * StaticValue.operationType on a background thread, and opens SchoolReViewList with the results.
 * The two EditTexts hold the range, which is filled from Datemanager2 presets or date pickers. The
 * find button checks connectivity and the span (180 days for 开班送审, 90 otherwise), then starts
 * ProgressThreadReviewList under a cancelable ProgressDialog. The thread fills its own lists and
 * posts a state message through handlerReviewList, which run() points at handlerReviewList1; that
 * handler takes the lists only when the message comes from activeReviewThread, so older queries
 * are ignored. A tiled bitmap view is drawn behind the layout.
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
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * 学校送审时间选择
 *
 */
public class SchoolReviewSelectTimeActivity extends Activity {
	/**
	 * Hold the range as text; both values are passed to the query trimmed, with no parsing here
	 * beyond the day-span check.
	 */
	private EditText editStartDate;
	private EditText editEndDate;
	private Button btnFind;//开始查询
	private Button btnBack;//返回
	/**
	 * Scratch date shared by both pickers; each click resets it to today, so a picker always opens
	 * at the current date rather than at the last pick.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Screen size in pixels, read once in onCreate; MyView uses it to decide how many tiles to
	 * draw.
	 */
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	/**
	 * Tile size, set from the decoded bitmap in MyView's constructor.
	 */
	private int w,h;
	private String strStartDate;//开始时间
	private String strEndDate;//结束时间
	/**
	 * Dialog for the newest query; each thread copies this reference when it is constructed, so it
	 * must be assigned before the thread is created.
	 */
	private ProgressDialog myDialog=null;
	/**
	 * Null until the first query's run() assigns handlerReviewList1; a cancel sets it back to
	 * null, so a thread still working at that point fails to post and its result is dropped.
	 */
	private Handler handlerReviewList;
	/**
	 * Zero, which the handler matches to neither branch, so a cancel message has no visible
	 * effect; a message without a state key also reads as zero.
	 */
	private int STATE_CANCEL=0; 
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	

	/**
	 * Latest accepted results; the handler replaces these references with the winning thread's
	 * lists rather than copying into them.
	 */
	private ArrayList<String> stateList=new ArrayList<String>();//审核状态列表
	private ArrayList<String> schoolsList=new ArrayList<String>();//学校名称列表
	private ArrayList<String> reviewDateList=new ArrayList<String>();//送审日期列表
     private ArrayList<String> startTrainPeopleList=new ArrayList<String>();//开训人员列表
     private ArrayList<String> reViewIDList=new ArrayList<String>();//审核ID列表
     /**
      * Page count returned by the query, which asks only for page 1.
      */
     private int ListPageCount;//列表页数
     /**
      * Keeps its previous value, empty at first, when operationType matches none of the four
      * types.
      */
     private String listName="";
     /**
      * Set by each ProgressThreadReviewList constructor on the main thread; the handler compares
      * message senders against it.
      */
     private ProgressThreadReviewList activeReviewThread;//最近一次查询线程
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the shared activity list here and removed again in onDestroy.
		StaticValue.activityList.add(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView myView=new MyView(this);
		View view=this.getLayoutInflater().inflate(R.layout.schoolreviewselecttime_layout, null);
		LinearLayout fr=(LinearLayout)view.findViewById(R.id.id_linearSelectTime);
		fr.addView(myView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		this.setContentView(view);
		
		TextView textBanben=(TextView)this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		
		ImageView imageBack=(ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		editStartDate=(EditText)findViewById(R.id.id_editStartDate);
		editEndDate=(EditText)findViewById(R.id.id_editEndDate);
		// Default range matches the one-month button.
		editEndDate.setText(new Datemanager2().lastDay());
		editStartDate.setText(new Datemanager2().lastMonth());
		
		editStartDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 获取当前默认的年月日
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(SchoolReviewSelectTimeActivity.this,
				        new DatePickerDialog.OnDateSetListener() {
				          	    // 绑定监听器
				            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				                   mYear = year;
				                   mMonth = monthOfYear;
				                   mDay = dayOfMonth;
				                   // DatePicker months count from zero, hence the +1; there is no
				                   // zero padding, so month index 2, day 5 yields text ending in
				                   // -3-5.
				                   editStartDate.setText(new StringBuilder().append(mYear).append("-").append(mMonth
				                                    + 1).append("-").append(mDay).toString());

				           }
				    },mYear, mMonth,mDay).show();

				
			}
		});
		editEndDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 获取当前默认的年月日
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(SchoolReviewSelectTimeActivity.this,
				        new DatePickerDialog.OnDateSetListener() {
				           // 绑定监听器
				            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				                   mYear = year;
				                   mMonth = monthOfYear;
				                   mDay = dayOfMonth;
				                   // Same format as the start date.
				                   editEndDate.setText(new StringBuilder().append(mYear).append("-").append(mMonth
				                                    + 1).append("-").append(mDay).toString());

				           }
				    },mYear, mMonth,mDay).show();

				
			}
		});
		
		// The button named for one year is bound to the half-year view id and sets a half-year
		// range.
		Button btnOneYear=(Button)findViewById(R.id.id_btnHalfYear);
		Button btnOneMonth=(Button)findViewById(R.id.id_btnOneMonth);
		Button btnOneWeek=(Button)findViewById(R.id.id_btnOneWeek);
		btnOneYear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editEndDate.setText(new Datemanager2().lastDay());
				editStartDate.setText(new Datemanager2().halfYear());
			}
		});
		btnOneMonth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		
		btnFind=(Button)findViewById(R.id.id_btnFind);
		btnFind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a connection only the toast is shown and no thread starts.
				if (ConfigClass.isWifiOrGprsConnect) {
					// The range is copied now into fields that the thread reads later, so editing
					// the boxes afterwards does not change a running query.
					strStartDate=editStartDate.getText().toString().trim();
					strEndDate=editEndDate.getText().toString().trim();
					if ("开班送审".equals(StaticValue.operationType)) {

						// 开班送审 allows 180 days; Math.abs makes a reversed range count the same
						// whatever sign getTwoDay returns. For example, a 120-day span passes here
						// but would fail the 90-day limit below.
						if (Math.abs(DateManager.getTwoDay(strEndDate, strStartDate))>180) {
							Toast.makeText(getApplicationContext(), "请选择180之内的数据", Toast.LENGTH_SHORT).show();
						} else {
							// The dialog must exist before the thread is constructed, since the
							// thread captures myDialog as its own.
							myDialog = new ProgressDialog(SchoolReviewSelectTimeActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							new ProgressThreadReviewList().start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.setOnCancelListener(new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									// Posts a cancel state and drops the handler reference; if no
									// query's run() has set the handler yet, the null reference
									// throws and is caught here.
									try {
										Message m = handlerReviewList
												.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										m.setData(b);
										handlerReviewList.sendMessage(m);
										handlerReviewList = null;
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

					} else {
						// Every other operation type is limited to 90 days.
						if (Math.abs(DateManager.getTwoDay(strEndDate, strStartDate))>90) {
							Toast.makeText(getApplicationContext(), "请选择90之内的数据", Toast.LENGTH_SHORT).show();
						} else {
							myDialog = new ProgressDialog(SchoolReviewSelectTimeActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							new ProgressThreadReviewList().start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.setOnCancelListener(new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									try {
										Message m = handlerReviewList
												.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("state", STATE_CANCEL);
										m.setData(b);
										handlerReviewList.sendMessage(m);
										handlerReviewList = null;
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
					Toast.makeText(SchoolReviewSelectTimeActivity.this,"请检查网络连接",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		btnBack=(Button)findViewById(R.id.id_btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Maps the four 送审 operation names to their 审核 counterparts and returns any other string,
	 * including null, unchanged.
	 */
	private String selectReviewType(String type){
		String stype="";
		if ("开班送审".equals(type)) {
			stype="开班审核";
		}else if ("科一送审".equals(type)) {
			stype="科一审核";
		}else if ("科二送审".equals(type)) {
			stype="科二审核";
		}else if ("科三送审".equals(type)) {
			stype="科三审核";
		}else{
			stype=type;
		}
		return stype;
	}
	
	/**
	 * Draws the gezi bitmap tiled from the top-left corner across the screen area.
	 */
	private class MyView extends View {

		public MyView(Context context) {
			super(context);
			// Decodes the tile once and stores it in the activity's bitmap1, w and h fields, which
			// onDraw reads.
			InputStream is=context.getResources().openRawResource(R.drawable.gezi);
			bitmap1=BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			w=bitmap1.getWidth();
			h=bitmap1.getHeight();
			int []pix=new int[w*h];
			bitmap1.getPixels(pix, 0, w, 0, 0, w, h);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division draws only whole tiles: a 1080-pixel width with a 100-pixel tile
			// gives 10 columns, leaving the last 80 pixels bare.
			for (int i = 0; i < dm.heightPixels/h; i++) {
				for (int j = 0; j < dm.widthPixels/w; j++) {
					canvas.drawBitmap(bitmap1, j*w,i*h, null);
				}
			}
		}
		
	}

//保存数据	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Global data is written into the outgoing bundle before super saves view state.
		SaveAndReadAllPublicData saveObject = new SaveAndReadAllPublicData();
		saveObject.saveData(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back, after super restores the views, what saveData wrote into the same bundle.
		SaveAndReadAllPublicData readObject = new SaveAndReadAllPublicData();
		readObject.readData(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics session length is measured.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
	
	/**
	 * Runs one query; each instance owns its result lists and dialog, so overlapping queries never
	 * share buffers.
	 */
	private class ProgressThreadReviewList extends Thread
	{
		private final ArrayList<String> stateList=new ArrayList<String>();
		private final ArrayList<String> schoolsList=new ArrayList<String>();
		private final ArrayList<String> reviewDateList=new ArrayList<String>();
		private final ArrayList<String> startTrainPeopleList=new ArrayList<String>();
		private final ArrayList<String> reViewIDList=new ArrayList<String>();
		private int ListPageCount;
		/**
		 * Captured at construction, so this thread dismisses its own query's dialog even if a
		 * newer search replaces myDialog.
		 */
		private final ProgressDialog dialog = myDialog;

		ProgressThreadReviewList() {
			// Runs on the main thread when the find button creates the thread, making this the
			// query whose result the handler will accept.
			activeReviewThread = this;
		}
		
		@Override
		public void run() {
			try {
				// Each query fills its own lists by the call below. The handler takes them over
				// only for the latest query.
				stateList.clear();
				schoolsList.clear();
				reviewDateList.clear();
				startTrainPeopleList.clear();
				reViewIDList.clear();
				// Resets the shared handler field to the real handler, undoing any earlier
				// cancel's null.
				handlerReviewList = handlerReviewList1;
				// Fills the five lists in place and returns the page count; an empty string and 全部
				// are passed as the remaining filters, with page 1.
				ListPageCount=interfaceClass.GetSchoolReViewList(strStartDate,strEndDate,StaticValue.operationType,MemberInfoValues.schoolNo,"","全部", 1, stateList, schoolsList, reviewDateList, startTrainPeopleList, reViewIDList);
				// Failure is signalled through interfaceClass.isError rather than an exception;
				// the handler then shows interfaceClass.errorMessage.
				if (interfaceClass.isError) {
					Message m = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					m.setData(b);
					handlerReviewList.sendMessage(m);
					dialog.dismiss();
				} else {
					Message m = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					m.setData(b);
					// The thread itself travels as msg.obj, so the handler can check that it is
					// current and then read its lists.
					m.obj = this;
					handlerReviewList.sendMessage(m);
					dialog.dismiss();
				}
			} catch (Exception e) {
				// If sending also fails, for example after a cancel has nulled the handler, the
				// original exception is printed and the dialog is left as it is.
				try {
					Message m = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					m.setData(b);
					handlerReviewList.sendMessage(m);
					dialog.dismiss();
				} catch (Exception e1) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created while the activity object is constructed, so its messages run on the main thread,
	 * where Toast and startActivity are called.
	 */
	private Handler handlerReviewList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),interfaceClass.errorMessage, Toast.LENGTH_LONG)
						.show();
			}
			// Only the newest thread's result opens the list; an older query finishing late, or an
			// error, does not.
			if (state == STATE_FINISH && msg.obj == activeReviewThread) 
			{
				ProgressThreadReviewList t = (ProgressThreadReviewList) msg.obj;
				ListPageCount = t.ListPageCount;
				stateList = t.stateList;
				schoolsList = t.schoolsList;
				reviewDateList = t.reviewDateList;
				startTrainPeopleList = t.startTrainPeopleList;
				reViewIDList = t.reViewIDList;
				//查看搜索是那种类型
				if ("开班送审".equals(StaticValue.operationType)) {
					listName = "开班送审列表";
				} else if ("科一送审".equals(StaticValue.operationType)) {
					listName = "科一送审列表";
				} else if ("科二送审".equals(StaticValue.operationType)) {
					listName = "科二送审列表";
				} else if ("科三送审".equals(StaticValue.operationType)) {
					listName = "科三送审列表";
				}
				// SchoolReViewList receives the lists, the page count, listName and the date range
				// under these keys; CLEAR_TOP brings an existing instance in the task to the top
				// by clearing the activities above it.
				Intent intent = new Intent(SchoolReviewSelectTimeActivity.this, SchoolReViewList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putStringArrayList("stateList", stateList);
				bundle.putStringArrayList("schoolsList", schoolsList);
				bundle.putStringArrayList("reviewDateList", reviewDateList);
				bundle.putStringArrayList("startTrainPeopleList", startTrainPeopleList);
				bundle.putString("listName", listName);
			    bundle.putString("strStartDate", strStartDate);
			    bundle.putString("strEndDate", strEndDate);
				bundle.putStringArrayList("reViewIDList", reViewIDList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
}
