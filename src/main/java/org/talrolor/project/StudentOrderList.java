/*
 * Shows the logged-in student's bookings in a list, one row per booking, each with a cancel
 * button. Each onResume shows a progress dialog and starts ProgressThreadOrder, which refills six
 * parallel string lists through FtspInterface.studentOrder and then messages handlerOrder, which
 * rebuilds the adapter on the main thread. Cancelling stores the row index in position2 and runs
 * progressCancelOrder with the matching order id. handlerCancelOrder reads the first "||" field of
 * result, toasts the outcome and then reloads the list the same way. The lists are kept across
 * recreation through the instance-state Bundle, and MyView tiles a bitmap behind the layout.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

//学生个人预约界面
public class StudentOrderList extends Activity{
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	private int w;
	private int h;
	private TextView textBanben;
	/**
	 * Entry i of this list and of the five lists below describe the same booking;
	 * initializeAdapter loops over this list's size, so the others must be at least as long.
	 */
	private ArrayList<String> orderIdList=new ArrayList<String>();//订单号列表
	private ArrayList<String> bcDateList=new ArrayList<String>();//日期列表
	private ArrayList<String> startTimeList=new ArrayList<String>();//开始时间列表
	private ArrayList<String> endTimeList=new ArrayList<String>();//结束时间列表
	private ArrayList<String> teacherNameList=new ArrayList<String>();//司机名字列表
	private ArrayList<String> classList=new ArrayList<String>();//班次列表
	private ProgressDialog myDialog=null;//设置等待框
	private ListViewAdapter adapter;//显示适配器
	private ListView listView;//显示适配器控件
	/**
	 * Written on the main thread from the tapped button's id, then read by progressCancelOrder to
	 * pick the order id to cancel.
	 */
	private int position2=0;//取消预约的item一栏
	/**
	 * Written by progressCancelOrder on its worker thread and read by handlerCancelOrder only
	 * after that thread's message arrives; its first "||"-separated field is checked for "1" or
	 * "0".
	 */
	private String result="";//接口返回的结果集
	/**
	 * Value stored under the Bundle key "state" in messages to both handlers.
	 */
	private static final int STATE_FINISH=1;//完成标记
	private static final int STATE_ERROR=-1;//错误标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with the removal in onDestroy, so the shared list only holds live instances of
		// this screen.
		StaticValue.activityList.add(this);//用于结束所有活动的方法

		//获取手机的分辨率
		dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		//判断手机网络连接，分为wifi和gprs
		ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo=cm.getActiveNetworkInfo();
		// A missing connection only sets the flag and shows a warning; the screen still builds and
		// still tries to load.
		if(netinfo!=null&&netinfo.isConnected()){
			ConfigClass.isWifiOrGprsConnect=true;//网络已经连接标示
		}else{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect=false;//网络没有连接标示
		}

		//设置网格的背景
		MyView myView=new MyView(this);
		View layout2=this.getLayoutInflater().inflate(R.layout.studentorder_layout, null);
		LinearLayout fr=(LinearLayout)layout2.findViewById(R.id.id_FTSPLinear);
		// MyView goes into the inflated layout before setContentView, so its tiled drawing sits
		// inside id_FTSPLinear.
		fr.addView(myView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout2);

		//定义按钮，返回上级
		ImageView imageBack=(ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StudentOrderList.this.finish();
			}
		});

		//显示城市名称
		textBanben=(TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		//获取ListView
		listView=(ListView)findViewById(R.id.id_listViewFTSP);

		//初始化和加载listview数据
		initializeAdapter();

		//显示ListView
		listView.setAdapter(adapter);
	}

	//初始化适配器
	private void initializeAdapter(){
		// Builds one studentOrder per order id from the parallel lists and wraps them in a fresh
		// adapter. The order id is not copied into the item; a row's cancel finds it again by row
		// index, e.g. with three bookings the second row's button maps to orderIdList.get(1).
		List<studentOrder> listOrder=new ArrayList<studentOrder>();
		for(int i=0;i<orderIdList.size();i++){
			studentOrder so=new studentOrder();
			so.setBcDate(bcDateList.get(i));
			so.setStartTime(startTimeList.get(i));
			so.setEndTime(endTimeList.get(i));
			so.setTeacherName(teacherNameList.get(i));
			so.setClassOrder(classList.get(i));
			listOrder.add(so);
		}
		adapter=new ListViewAdapter(listOrder);
	}
             
	//从新激活本界面的方法
	@Override
	protected void onResume() {
		super.onResume();
		//显示等待框并加载订单数据
		myDialog=new ProgressDialog(this);
		myDialog.setMessage("加载数据中，请耐心等待....");
		myDialog.setTitle("请稍候");
		// The worker thread dismisses myDialog when its fetch ends, so the dialog is created
		// before the thread starts.
		new ProgressThreadOrder().start();
		myDialog.setCanceledOnTouchOutside(false);
		// A failure to show the dialog is only logged, and loading goes on without it.
		try{
			myDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Paired with MobclickAgent.onPause in onPause for Umeng session statistics.
		MobclickAgent.onResume(this);
	}
		
	//处理手机返回键事件
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key finishes the activity and is still passed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//保存信息
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			// Keys here must match the ones read in onRestoreInstanceState.
			outState.putStringArrayList("orderIdList", orderIdList);//订单号列表
			outState.putStringArrayList("bcDateList", bcDateList);//日期列表
			outState.putStringArrayList("startTimeList", startTimeList);//开始时间列表
			outState.putStringArrayList("endTimeList", endTimeList);//结束时间列表
			outState.putStringArrayList("teacherNameList", teacherNameList);//司机名字列表
			outState.putStringArrayList("classList", classList);//班次列表
		
			// Shared app data goes into the same Bundle and is read back by readData on restore.
			new SaveAndReadAllPublicData().saveData(outState);//保存必要的公用数据
			super.onSaveInstanceState(outState);
		}

		//恢复信息
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
			
			new SaveAndReadAllPublicData().readData(savedInstanceState);//读取保存的公用的数据
			
			// Replaces the list fields with the saved copies; onResume runs after this and its
			// thread clears and refills them from the server.
			orderIdList=savedInstanceState.getStringArrayList("orderIdList");//恢复订单号列表
			bcDateList=savedInstanceState.getStringArrayList("bcDateList");//恢复日期列表
			startTimeList=savedInstanceState.getStringArrayList("startTimeList");//恢复开始时间列表
			endTimeList=savedInstanceState.getStringArrayList("endTimeList");//恢复结束时间列表
			teacherNameList=savedInstanceState.getStringArrayList("teacherNameList");//恢复司机名字列表
			classList=savedInstanceState.getStringArrayList("classList");//恢复班次列表
		}
	
        //页面暂停时动作，是友盟统计用户行为的方法
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
        
		//定义ListView适配器
		private class ListViewAdapter extends BaseAdapter{
			/**
			 * A new list is passed in on every refresh, since initializeAdapter builds a new
			 * adapter each time.
			 */
			private List<studentOrder> listItems=null;//定义列表
			public ListViewAdapter(List<studentOrder> items){
				listItems=items;
			}
			@Override
			public int getCount() {
				return listItems.size();
			}
	         
			@Override
			public Object getItem(int position) {
				return listItems.get(position);
			}
                       
			@Override
			public long getItemId(int position) {
				// Item ids are just row positions.
				return position;
			}
	         
			/**
			 * A new row view is inflated on every call; convertView is not reused.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				//定义显示单行的界面
				View view=getLayoutInflater().inflate(R.layout.studentorder_item, null);
				//获得日期
				TextView textBCDate=(TextView)view.findViewById(R.id.id_textViewDate);
				textBCDate.setText(listItems.get(position).getBcDate());
				//获得起始时间
				TextView textStartTime=(TextView)view.findViewById(R.id.id_textViewStartTime);
				textStartTime.setText(listItems.get(position).getStartTime());
				//获得结束时间
				TextView textEndTime=(TextView)view.findViewById(R.id.id_textViewEndTime);
				textEndTime.setText(listItems.get(position).getEndTime());
				//获得司机姓名
				TextView textTeacherName=(TextView)view.findViewById(R.id.id_textViewTeacher);
				textTeacherName.setText(listItems.get(position).getTeacherName());
				//获得班次
				TextView textClass=(TextView)view.findViewById(R.id.id_textViewClass);
				textClass.setText(listItems.get(position).getClassOrder());
				//获得取消按钮，按钮的id记录所在行
				final Button btnCancel=(Button)view.findViewById(R.id.id_btnCancel);
				// The button's id is overwritten with the row position so the click handler can
				// find the row; clicks are handled through the listener, not through layout id
				// lookups.
				btnCancel.setId(position);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Recorded before the dialog so the cancel thread, started only on "是",
						// reads this row's index.
						position2=btnCancel.getId();
						AlertDialog.Builder build=new AlertDialog.Builder(StudentOrderList.this);
						build.setTitle("是否取消?");
						build.setPositiveButton("是", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The cancel thread dismisses this dialog after posting its result
								// to handlerCancelOrder.
								myDialog=new ProgressDialog(StudentOrderList.this);
								myDialog.setMessage("加载中，请稍候....");
								myDialog.setTitle("请稍候");
								new progressCancelOrder().start();
								myDialog.setCanceledOnTouchOutside(false);
								try{
									myDialog.show();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
						// A null listener means "否" just closes the dialog with no cancel request.
						build.setNegativeButton("否", null);
						build.create().show();	
					}
				});
				return view;
			}
		}

		//定义乘客预约对象显示的实体
		private class studentOrder{
			/**
			 * Fields start as empty strings so a row shows blanks rather than null for anything
			 * unset.
			 */
			private String bcDate="";//日期
			private String startTime="";//开始时间
			private String endTime="";//结束时间
			private String teacherName="";//司机姓名
			private String classOrder="";//班次
			public String getBcDate() {
				return bcDate;
			}
			public void setBcDate(String bcDate) {
				this.bcDate = bcDate;
			}
			public String getStartTime() {
				return startTime;
			}
			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}
			public String getEndTime() {
				return endTime;
			}
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}
			public String getTeacherName() {
				return teacherName;
			}
			public void setTeacherName(String teacherName) {
				this.teacherName = teacherName;
			}
			public String getClassOrder() {
				return classOrder;
			}
			public void setClassOrder(String classOrder) {
				this.classOrder = classOrder;
			}
		}
		
		//取消预约结果处理
		private Handler handlerCancelOrder=new Handler(){
			// Created as a field initializer while the activity is constructed on the main thread,
			// so messages are handled there and may touch views.
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				Bundle b=msg.getData();
				int state=b.getInt("state");
				//接口错误提示
				if(state==STATE_ERROR){
					// On an interface error the message from FtspInterface is shown and the list
					// is not reloaded.
					Toast.makeText(getApplicationContext(), FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
				}
				//取消预约完成
				if(state==STATE_FINISH){
					// The split pattern escapes the pipes because String.split takes a regex;
					// "1||x" gives "1" (success toast), "0||x" gives "0" (failure toast), any
					// other first field shows no toast, and the reload below still runs.
					if("1".equals(result.toString().split("\\|\\|")[0])){
						Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_LONG).show();
					}else if("0".equals(result.toString().split("\\|\\|")[0])){
						Toast.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_LONG).show();
					}
					//刷新页面
					myDialog=new ProgressDialog(StudentOrderList.this);
					myDialog.setMessage("加载数据中，请耐心等待....");
					myDialog.setTitle("请稍候");
					new ProgressThreadOrder().start();
					try{
						myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}	
				}
			}
		};
		//取消预约进程函数类
		private class progressCancelOrder extends Thread{
			@Override
			public void run() {
				try{
					// Runs on the worker thread; position2 was set by the button click before this
					// thread started.
					result=FtspInterface.studentCancelOrder(orderIdList.get(position2));
					// Each branch posts its state before dismissing the dialog; the handler
					// decides what to show.
					if(FtspInterface.ftspIsError==true){//接口出现错误
						Message msg=handlerCancelOrder.obtainMessage();
						Bundle b=new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerCancelOrder.sendMessage(msg);
						myDialog.dismiss();
					}else{//接口没有错误
						Message msg=handlerCancelOrder.obtainMessage();
						Bundle b=new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerCancelOrder.sendMessage(msg);
						myDialog.dismiss();
					}	
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		//订单查询结果处理
		private Handler handlerOrder=new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				Bundle b=msg.getData();
				int state=b.getInt("state");
				//刷新页面
				if(state==STATE_FINISH){
					try{
						initializeAdapter();//初始化ListView的适配器
						listView.setAdapter(adapter);//显示ListView
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}
			}
		};
		
		//订单查询进程函数类，激活Handler
		private class ProgressThreadOrder extends Thread{
			@Override
			public void run() {
				try{
					//清除以前的数据
					orderIdList.clear();
					bcDateList.clear();
					startTimeList.clear();
					endTimeList.clear();
					teacherNameList.clear();
					classList.clear();
					//获取学生预约的数据
					FtspInterface.studentOrder(orderIdList,bcDateList,startTimeList,endTimeList,teacherNameList,classList);
					
				}catch(Exception e){
					// An exception is only logged; the finish message below is still sent, so the
					// list is rebuilt from whatever the lists hold.
					e.printStackTrace();
				}
				Message msg=handlerOrder.obtainMessage();
				Bundle b=new Bundle();
				b.putInt("state", STATE_FINISH);
				msg.setData(b);
				handlerOrder.sendMessage(msg);
				// Dismisses whichever dialog myDialog refers to when the fetch ends.
				myDialog.dismiss();
			}
		}

		//定义自己的网格界面
		private class MyView extends View{
			public MyView(Context context) {
				super(context);
				// Decodes the gezi drawable once; its width and height set the tile step used in
				// onDraw.
				InputStream is=context.getResources().openRawResource(R.drawable.gezi);
				bitmap1=BitmapFactory.decodeStream(is);
				try { is.close(); } catch (IOException e) { }
				w=bitmap1.getWidth();
				h=bitmap1.getHeight();
				int[] pixels=new int[w*h];
				bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
			}
			@Override
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);	
				// Integer division draws only whole tiles: with a 1080 px wide screen and a 100 px
				// tile, columns start at x=0 through x=900 and the last 80 px are left bare.
				for(int i=0;i<dm.heightPixels/h;i++){
					for(int j=0;j<dm.widthPixels/w;j++){
						canvas.drawBitmap(bitmap1,j*w,i*h,null);
					}
				}
			}
		}

	@Override
	protected void onDestroy() {
		// Removes this instance from the list it joined in onCreate before the superclass tears
		// down.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
