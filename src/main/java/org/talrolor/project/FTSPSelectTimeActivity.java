/*
 * Lets the user pick a booking date, loads that date's time slots on a worker thread, shows them
 * as a list, and for a chosen slot either loads the teachers free at that slot or opens another
 * booking screen. The select button checks the picked date and starts progressLoadTimeSlot with
 * it. On the main thread, handlerLoadTimeSlot1 then swaps the slot lists, day and adapter in
 * together. Each row's button stores its index in position2, and progressCanOrderTeacherList reads
 * day and that index to fill thirteen teacher lists held by the activity. handlerCanOrderTeachers1
 * passes those lists on to FTSPTeacherListActivity, and each loader reports through a handler
 * field that its dialog's cancel listener sends a cancel state to and then clears.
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
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class FTSPSelectTimeActivity extends Activity implements AbsListView.OnScrollListener{
	private DisplayMetrics dm;
	/**
	 * The loaders and cancel listeners put only these three values under "state". Both handlers
	 * act on 1 and -1 and ignore 0, and a message without that key also reads as 0 through
	 * Bundle.getInt, so it is ignored too.
	 */
	private static final int STATE_FINISH = 1;  //状态标识：完成
	private static final int STATE_CANCEL = 0;  //状态标识: 取消
	private static final int STATE_ERROR = -1;  //状态标识：错误
	
	/**
	 * Decoded by MyView's constructor; w and h hold its size in pixels and set the tile grid in
	 * onDraw.
	 */
	private Bitmap bitmap1;
	private int w;
	private int h;
	//控件对象
	private DatePicker dp;
	/**
	 * Mirror the picker, with mMonth one more than DatePicker's 0-based month, so the date strings
	 * built from these carry calendar month numbers.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private ListView listViewTime;
	private Button btnSelectTime;
	private ListViewAdapter timeAdapter;
	/**
	 * Read by progressCanOrderTeacherList as the date of its teacher query, next to the chosen
	 * slot's start and end times.
	 */
	private  String  day;
	/**
	 * The three slot lists are index-aligned: entry i of each describes the same slot.
	 * handlerLoadTimeSlot1 replaces all three with the lists a load sent instead of filling these.
	 */
	private ArrayList<String> orderIdList = new ArrayList<String>();  //预约ID
	private ArrayList<String> startTimeList = new ArrayList<String>();  //预约开始时间
	private ArrayList<String> endTimeList = new ArrayList<String>();   //预约结束时间
	/**
	 * These thirteen teacher lists are emptied and handed to one FtspInterface call by
	 * progressCanOrderTeacherList, then bundled under their own field names by
	 * handlerCanOrderTeachers1.
	 */
	private ArrayList<String> IdList= new ArrayList<String>();//老师ID
	private ArrayList<String> bcIDList= new ArrayList<String>();//课程ID
	private ArrayList<String> bcDateList= new ArrayList<String>();//课程日期
	private ArrayList<String> orderTeacherStartTimeList= new ArrayList<String>();//老师预约时间
	private ArrayList<String> orderTeacherEndTimeList= new ArrayList<String>();//老师预约时间
	private ArrayList<String> teacherNameList= new ArrayList<String>();//老师姓名
	private ArrayList<String> teacherNoList= new ArrayList<String>();//老师私聊号
	private ArrayList<String> bcPriceList= new ArrayList<String>();//课程金额
	private ArrayList<String> periodNameList= new ArrayList<String>();//时段名称
	private ArrayList<String> periodNoList= new ArrayList<String>();//时段编号
	
	private ArrayList<String> teacherPhotoList= new ArrayList<String>();//老师照片
	private ArrayList<String> photoUpdateTimeList= new ArrayList<String>();//照片更新时间
	private ArrayList<String> trainPlaceList= new ArrayList<String>();//培训校区
	/**
	 * Each loader sets its field to its handler when it starts, and the dialog's cancel listener
	 * sets it to null. A loader that reports after that gets an exception its catch prints, so its
	 * result never reaches the screen.
	 */
	private Handler handlerCanOrderTeachers;
	private Handler handlerLoadTimeSlot;
	private ProgressDialog myDialog = null;
	/**
	 * Index of the row whose button was pressed last; the teacher loader reads the start and end
	 * times at this index.
	 */
	private int position2 =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//显示高度宽度手机屏幕高度和宽度
		dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The tiled background view goes into the inflated layout before setContentView. dm must
		// already be filled here, because onDraw divides its sizes by the tile size.
		MyView myView = new MyView(this);
		View layout = this.getLayoutInflater().inflate(R.layout.ftspselecttime_layout, null);
		LinearLayout fr = (LinearLayout) layout.findViewById(R.id.id_linearSelectTime);  
		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT); 
		setContentView(layout);
		
		
		//显示城市名称
        TextView textBanben = (TextView) findViewById(R.id.id_banben1);
				 
        // Shows the city name held in ConfigClass.CITYNAME.
        textBanben.setText(ConfigClass.CITYNAME);
		//返回按钮事件
		  ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		  imageBack.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View arg0) {
				 finish();
			 }
		  });
		  
		  
		  
		btnSelectTime = (Button) findViewById(R.id.id_btnSelectTime);
		btnSelectTime.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v){
            	
            	System.out.println("当前时间小时:"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
				
            	// The day count comes from DateManager.getTwoDay between the picked date and
            	// Datemanager2's lastDay. Results above 8 or below 1 are refused, and from 16:00
            	// on a result of 1 is refused as well. So at 17:00 only counts 2 to 8 pass, and at
            	// 10:00 counts 1 to 8 do.
            	if(DateManager.getTwoDay(mYear+"-"+mMonth+"-"+mDay, new Datemanager2().lastDay())>8){
      				//此日期应该是今天以后
      				Toast toast = Toast.makeText(getApplicationContext(),
      			            "请选择今天以后8天之内的日期进行预约",Toast.LENGTH_LONG);
      					toast.show();
            		
            	}
      			else if(DateManager.getTwoDay(mYear+"-"+mMonth+"-"+mDay,  new Datemanager2().lastDay())<1){
      				//此日期应该是今天以后
      				Toast toast = Toast.makeText(getApplicationContext(),
      			            "请选择今天以后的日期进行预约",Toast.LENGTH_LONG);
      					toast.show();
      			}else if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>=16&&DateManager.getTwoDay(mYear+"-"+mMonth+"-"+mDay,  new Datemanager2().lastDay())<=1){
      				//此日期应该是今天以后
      				Toast toast = Toast.makeText(getApplicationContext(),
      			            "抱歉，16点以后只能进行明天以后的预约操作",Toast.LENGTH_LONG);
      					toast.show();
      			}else{ 
      				 // Rebuilt from the picker fields on each press so the loader thread queries
      				 // the date shown. Month and day are not zero-padded, so the fifth of the
      				 // third month ends in "-3-5". day takes it only when its slots are shown,
      				 // so a failed or cancelled load leaves the rows and their date together.
      				 String pickedDay = mYear+"-"+mMonth+"-"+mDay;
      				  
            	
      				 
      				// Each press makes a new dialog and stores it in myDialog, which the loader
      				// dismisses when it reports.
      				myDialog = new ProgressDialog(FTSPSelectTimeActivity.this);  
              	    myDialog.setMessage("加载中，请稍候....");  
              	    myDialog.setTitle("请稍候");
              	
              		// The thread starts before the cancel listener is set and the dialog is shown;
              		// it installs handlerLoadTimeSlot1 itself when it runs.
              		new progressLoadTimeSlot(pickedDay).start(); 
              		myDialog.setCancelable(true);  
                    myDialog.setCanceledOnTouchOutside(false);  
                    // Cancelling sends STATE_CANCEL, which handlerLoadTimeSlot1 ignores, then
                    // clears the field so a late result from this load is not delivered.
                    myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { 
                        @Override
    					public void onCancel(DialogInterface dialog) {
    						try{
    						    Message msg = handlerLoadTimeSlot
    	                                .obtainMessage();
    	                        Bundle b = new Bundle();
    	                        b.putInt("state", STATE_CANCEL);
    	                        msg.setData(b);
    	                        handlerLoadTimeSlot.sendMessage(msg);
    	                        handlerLoadTimeSlot = null;
    						}catch(Exception error){
    							error.printStackTrace();
    						}
    					}
               		 });
              		// An exception from show is only printed, and the load keeps running.
              		try{
              		myDialog.show();
              		}catch(Exception error){
              			error.printStackTrace();
              		}
              		
      			}
            	
            	
            }
         
		});
		
		//初始化日期选择控件的值为系统时间的次日
		final Calendar c = Calendar.getInstance();
		dp = (DatePicker)findViewById(R.id.id_datePickDate);
		// Starts the picker on the next day of the month. The listener keeps mYear, mMonth and
		// mDay in step and adds one to the month, so picking March gives mMonth 3.
		dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)+1, new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear+1;
                mDay = dayOfMonth;
            }
        });
		//读取日期离控件
		mYear = dp.getYear();
		mMonth = dp.getMonth()+1;
		mDay = dp.getDayOfMonth();
		
		// Gives day a value before the first slots are shown, which set it anyway.
		day = mYear+"-"+mMonth+"-"+mDay;
		
		//listview在此绑定数据
		listViewTime = (ListView) findViewById(R.id.id_listViewTime);

		// Both scroll callbacks and the item click listener do nothing; presses are handled by
		// each row's own button.
		listViewTime.setOnScrollListener(this);
		listViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			}
        });
		
		
		
	}

	/**
	 * Draws the screen background by tiling one bitmap. Its constructor stores the bitmap and its
	 * size in the activity's fields, which onDraw needs set.
	 */
	private class MyView extends View {
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);// 获得位图
			// The stream is closed once the bitmap is decoded; a failure to close is ignored.
			try { is.close(); } catch (IOException e) { }
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);// 取得每个像素值
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Rows and columns come from integer division, so only whole tiles are drawn. A
			// 1080-pixel-wide screen with a 100-pixel tile gets 10 columns covering 1000 pixels,
			// and the last 80 pixels stay bare.
			for (int i = 0; i < dm.heightPixels / h; i++) {//控制行数 
				for (int j = 0; j < dm.widthPixels / w; j++) {//控制列数
					canvas.drawBitmap(bitmap1, w * j, h * i, null); 
				}
			}
		}
	}
	
    /**
     * Builds one row per entry of orderIdList, labelled with that index's start and end joined by
     * a dash, so start "a" and end "b" give "a-b". Empty lists give an empty adapter. If
     * startTimeList or endTimeList is shorter, the index error is printed and the adapter gets the
     * rows built so far. The adapter is only stored here; the caller sets it on the list view.
     */
    public void initializeAdapter() {   
    	//先构造个空的list
        List<FTSPListValue> listFTSP = new ArrayList<FTSPListValue>();
        try{
        //加入时间段内容
        for (int i =0;i<orderIdList.size();i++){
        	FTSPListValue  transportInfo = new FTSPListValue();
        	transportInfo.setStrTime(startTimeList.get(i)+"-"+endTimeList.get(i));
        	listFTSP.add(transportInfo);
        	
        }
        }catch(Exception error){
        	error.printStackTrace();
        }
        //构造时间段适配器
        timeAdapter = new ListViewAdapter(listFTSP);

        
    }
	
	/**
	 * Holds the label text of one slot row.
	 */
	private  class FTSPListValue {
		 private String strTime;
		 
		 public String getStrTime() {
				return strTime;
			}

			public void setStrTime(String strTime) {
				this.strTime = strTime;
			}

	}
	
	//时间段列表适配器
	 private class ListViewAdapter extends BaseAdapter {
		
		/**
		 * The rows in display order; the row position is the index into this list.
		 */
		private List<FTSPListValue> listItems;

		public ListViewAdapter(List<FTSPListValue> items) {
			listItems=items;
		}
		
		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row view is inflated on every call, and convertView is not reused. The button's id
		 * is set to the row's position, so its click handler can read which slot was pressed and
		 * store it in position2 for the teacher loader.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = FTSPSelectTimeActivity.this.getLayoutInflater().inflate(R.layout.ftspselecttimelistitem_layout, null);
			TextView textStudentNo = (TextView) view.findViewById(R.id.id_textTime);
			
			textStudentNo.setText(listItems.get(position).getStrTime());
			  
			 final Button btnYuYue = (Button) view.findViewById(R.id.id_btnYuYue);
			 btnYuYue.setId(position);
			 btnYuYue.setOnClickListener(new View.OnClickListener(){
		        	public void onClick(View v){
		        		
		        		
		        		position2 = btnYuYue.getId();
		        		System.out.println("position2:"+position2);
		        		try{
		        		// StaticValue.FTSP_SELECT chooses the path: 1 loads the teachers free at
		        		// this slot, 2 opens FtspDateTimeByTeacherActivity, and any other value
		        		// makes the press do nothing.
		        		if(StaticValue.FTSP_SELECT==1){
		        		myDialog = new ProgressDialog(FTSPSelectTimeActivity.this);  
			            myDialog.setMessage("加载中，请稍候....");  
			            myDialog.setTitle("请稍候");
			            //根据时间段和时间为条件，得到可以预约的老师列表
			          	final progressCanOrderTeacherList query = new progressCanOrderTeacherList();
			          	query.start(); 
			          	
			            myDialog.setCancelable(true);  
	                    myDialog.setCanceledOnTouchOutside(false);     
	                    myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { 
	    	                @Override
	    					public void onCancel(DialogInterface dialog) {
	    						query.cancelled = true;
	    						try{
	    						    Message msg = handlerCanOrderTeachers
	    	                                .obtainMessage();
	    	                        Bundle b = new Bundle();
	    	                        b.putInt("state", STATE_CANCEL);
	    	                        msg.setData(b);
	    	                        handlerCanOrderTeachers.sendMessage(msg);
	    	                        handlerCanOrderTeachers = null;
	    						}catch(Exception error){
	    							error.printStackTrace();
	    						}
	    					}
	               		 });
	                    myDialog.show();
		        		}
		       
		        		if(StaticValue.FTSP_SELECT==2){
		        			Intent intent = new Intent(FTSPSelectTimeActivity.this,FtspDateTimeByTeacherActivity.class);
		          			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		          			startActivity(intent);
		            }  
		        		
		                }catch(Exception error){
		            		error.printStackTrace();
		            		Toast.makeText(getApplicationContext(), "抱歉，系统出现异常", Toast.LENGTH_SHORT).show();
		            	}
		        	}
		         
				});
			
			 return view;
		}
	 }
	 
	 //加载可预约的老师列表
	 private class progressCanOrderTeacherList extends Thread {
		 // Set when this load's dialog is cancelled.
		 volatile boolean cancelled;
		 public progressCanOrderTeacherList() {

		 } 
		 public void run() { 
			 // One load at a time: a load started after a cancel waits here until the cancelled
			 // one has ended, so the two never fill the teacher lists together. A load cancelled
			 // while it waited does not run.
			 synchronized (FTSPSelectTimeActivity.this) {
			 if (cancelled) return;
			 try {
				    // Takes the handler field back, which the cancel of an earlier load may have
				    // left null.
				    handlerCanOrderTeachers = handlerCanOrderTeachers1;
					//清空老师列表
					IdList.clear();
					bcIDList.clear();
					bcDateList.clear();
					orderTeacherStartTimeList.clear();
					orderTeacherEndTimeList.clear();
					teacherNameList.clear();
					teacherNoList.clear();
					bcPriceList.clear();
					periodNameList.clear();
					periodNoList.clear();
					teacherPhotoList.clear();
					photoUpdateTimeList.clear();
					trainPlaceList.clear();
				
				    // The chosen slot is looked up by position2 in startTimeList and endTimeList,
				    // and day gives its date, so these must all describe the rows now shown.
				    FtspInterface.getOrderTeacherListByTrainPlace(ConfigClass.selectTrainPlace, day, startTimeList.get(position2), endTimeList.get(position2), IdList, bcIDList, bcDateList, orderTeacherStartTimeList, orderTeacherEndTimeList, teacherNameList, teacherNoList, bcPriceList,
							periodNameList, periodNoList,teacherPhotoList,photoUpdateTimeList,trainPlaceList,FTSPSelectTimeActivity.this);
						
		
				// FtspInterface.ftspIsError is read after the call to tell failure from success.
				// On failure the handler shows FtspInterface.ftspErrorMessage as it stands when
				// the message is handled.
				if (FtspInterface.ftspIsError) {//执行函数出现异常
	            	
	                Message msg = handlerCanOrderTeachers
	                        .obtainMessage();
	                Bundle b = new Bundle();
	                b.putInt("state", STATE_ERROR);
	                msg.setData(b);
	                handlerCanOrderTeachers.sendMessage(msg);
	                 myDialog.dismiss();
	            } else {
	            	
	                Message msg = handlerCanOrderTeachers
	                        .obtainMessage();
	                Bundle b = new Bundle();
	                b.putInt("state", STATE_FINISH);
	                msg.setData(b);
	                handlerCanOrderTeachers.sendMessage(msg);
	                 myDialog.dismiss();
	               
	            }//else
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    }
	}
	 }
	 
	 /**
	  * Created with the activity on the main thread, so its messages run there. On success it
	  * bundles the thirteen teacher lists under their own names and opens FTSPTeacherListActivity
	  * with CLEAR_TOP. On error it shows FtspInterface's message, and on cancel it does nothing.
	  */
	 private Handler handlerCanOrderTeachers1 = new Handler() {			
			@Override
	        public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					int state = msg.getData().getInt("state");
					if (state==STATE_ERROR)
					{
						Toast toast = Toast.makeText(getApplicationContext(),
					            FtspInterface.ftspErrorMessage,Toast.LENGTH_LONG);
							toast.show();

                    }
					if (state==STATE_FINISH)
					{
						 Intent intent = new Intent(FTSPSelectTimeActivity.this,FTSPTeacherListActivity.class);
			        	 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			        	 //将以上数据用Intent传到FTSPTeacherListActivity.class
			        	 Bundle bundle =new Bundle();//通过Bundle来实现Activity的数据传递
			        	// putSerializable(Java序列化) 和 putExtras(intent自带)他两可以传递一些自定义的数据
			        	 //可把数据打包进一个bundle里，它好像就是个map，以键值对为数据存储方式，类似的方法又putString
			        	 bundle.putStringArrayList("IdList",IdList);
			        	 bundle.putStringArrayList("bcIDList",bcIDList); 
			        	 bundle.putStringArrayList("bcDateList",bcDateList); 
			        	 bundle.putStringArrayList("orderTeacherStartTimeList",orderTeacherStartTimeList);
			        	 bundle.putStringArrayList("orderTeacherEndTimeList",orderTeacherEndTimeList);
			        	 bundle.putStringArrayList("teacherNameList",teacherNameList); 
			        	 bundle.putStringArrayList("teacherNoList",teacherNoList); 
			        	 bundle.putStringArrayList("bcPriceList",bcPriceList); 
			        	 bundle.putStringArrayList("periodNameList",periodNameList); 
			        	 bundle.putStringArrayList("periodNoList",periodNoList); 
			        	 bundle.putStringArrayList("teacherPhotoList",teacherPhotoList); 
			        	 bundle.putStringArrayList("photoUpdateTimeList",photoUpdateTimeList); 
			        	 bundle.putStringArrayList("trainPlaceList",trainPlaceList);
					     intent.putExtras(bundle);
					     startActivity(intent);	
                    }
					
					
        }
	
	 };
	 
	 //加载可预约的时间段列表
	 private class progressLoadTimeSlot extends Thread {
		 /**
		  * Date this load asks for, fixed when the thread is made, so later picker changes cannot
		  * alter it.
		  */
		 private final String slotDay;
		 public progressLoadTimeSlot(String slotDay) {
			 this.slotDay = slotDay;
		 } 
		 /**
		  * Fills three new slot lists and hands them with their date to the main thread, which
		  * swaps them in together with the adapter, so the rows shown, their date and the lists
		  * always match.
		  */
		 public void run() { 
			 try {
					//取得handle
					handlerLoadTimeSlot = handlerLoadTimeSlot1;
					
					// New lists instead of the activity's, so a failed or cancelled load leaves
					// the shown slot lists as they were.
					ArrayList<String> orderIds = new ArrayList<String>();
					ArrayList<String> starts = new ArrayList<String>();
					ArrayList<String> ends = new ArrayList<String>();
				
				    //加载时间段列表
					FtspInterface.loadOrderTime(orderIds, starts, ends, slotDay);
						
		
				// An error message carries no lists, so the rows and day on screen are kept.
				if (FtspInterface.ftspIsError) {//执行函数出现异常
	            	
	                Message msg = handlerLoadTimeSlot
	                        .obtainMessage();
	                Bundle b = new Bundle();
	                b.putInt("state", STATE_ERROR);
	                msg.setData(b);
	                handlerLoadTimeSlot.sendMessage(msg);
	                 myDialog.dismiss();
	            } else {
	            	
	                Message msg = handlerLoadTimeSlot
	                        .obtainMessage();
	                Bundle b = new Bundle();
	                b.putInt("state", STATE_FINISH);
	                b.putStringArrayList("orderIdList", orderIds);
	                b.putStringArrayList("startTimeList", starts);
	                b.putStringArrayList("endTimeList", ends);
	                // Sent with the lists so the handler sets day to the date these slots belong
	                // to.
	                b.putString("day", slotDay);
	                msg.setData(b);
	                handlerLoadTimeSlot.sendMessage(msg);
	                 myDialog.dismiss();
	               
	            }//else
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	 }
	 
	 /**
	  * Runs on the main thread. On success it takes the three lists and the day from the message,
	  * rebuilds the adapter and sets it on the list. On error it shows a toast and keeps the old
	  * rows, and it ignores a cancel.
	  */
	 private Handler handlerLoadTimeSlot1 = new Handler() {			
			@Override
	        public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					int state = msg.getData().getInt("state");
					if (state==STATE_ERROR)
					{
						Toast toast = Toast.makeText(getApplicationContext(),
					            FtspInterface.ftspErrorMessage,Toast.LENGTH_LONG);
							toast.show();

                    }
					if (state==STATE_FINISH)
					{
						 // The three lists are swapped in one after another on the main thread, so
						 // the teacher loader's reads see them only together with the matching
						 // day.
						 orderIdList = msg.getData().getStringArrayList("orderIdList");
						 startTimeList = msg.getData().getStringArrayList("startTimeList");
						 endTimeList = msg.getData().getStringArrayList("endTimeList");
						 day = msg.getData().getString("day");
						 //用时间段列表构造adapter
						 initializeAdapter(); 
						 //將adaper將入列表
						 listViewTime.setAdapter(timeAdapter);	
                    }
					
					
        }
	
	 };
	 
	
	
	
    /**
     * Both scroll callbacks are empty; the activity registers itself only to satisfy
     * setOnScrollListener.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
	 
	 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}	
	/**
	 * Public data is written into outState before super saves the view state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//调用保存类
		new SaveAndReadAllPublicData().saveData(outState);
		
		
		
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads the public data back after super has restored the view state.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		//调用存储读取类
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}
	/**
	 * The analytics session report here is paired with the onPause report below for this activity.
	 */
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	}
}
