/*
 * Shows a list of a student's training records that the starting Intent passes in as parallel
 * lists. The header shows required hours, completed hours and the record count; completed hours
 * are red when below the required value and blue otherwise. Tapping a row when the network was
 * connected at creation shows a progress dialog and starts a ProgressThreadGJHF for that row. The
 * thread calls interfaceClass.loadDataGJHF, copies the lists it filled into the activity's fields
 * and posts a "state" message to handlerGJHF1. On the UI thread the handler either shows
 * interfaceClass.errorMessage or starts GJHFActivity with the track lists in a Bundle.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Registered as the list's scroll listener in onCreate, so onScroll and onScrollStateChanged
 * receive the ListView's scroll events.
 */
public class StudentTraningActivity extends Activity implements AbsListView.OnScrollListener{

	/**
	 * Codes carried under the "state" key of messages to handlerGJHF1: STATE_ERROR (-1) makes the
	 * handler show interfaceClass.errorMessage, and STATE_FINISH (1) makes it try to open the
	 * playback screen.
	 */
	private static final int STATE_CANCEL = 0;
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	/**
	 * The record lists are parallel by index: index i of each describes list row i. onCreate
	 * replaces these empty lists with the Intent's lists, and initializeAdapter reads index i of
	 * every list for each i below carNOList.size(), so none may be shorter than carNOList.
	 */
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String>  downTimeList = new ArrayList<String>();
	private ArrayList<String>  carNOList = new ArrayList<String>();
	private ArrayList<String>  teacherNameList = new ArrayList<String>();
	private ArrayList<String>  studentNameList = new ArrayList<String>();
	private ArrayList<String>  distanceList = new ArrayList<String>();
	private ArrayList<String>  trainningTimeList = new ArrayList<String>();
	private ArrayList<String>  trainningSubjectList = new ArrayList<String>();
	private ArrayList<String>  trainningCarIDList = new ArrayList<String>();
	/**
	 * Both values are kept as strings and parsed as floats only for the color comparison in
	 * onCreate.
	 */
	private String shouldDoTime;
	private String realDoTime;
	private TextView textRealDoHours ;
	private TextView textRealDoHours1 ;
	private TextView textRecordCount ;
	private TextView textRecordCount1 ;
	private TextView textShouldDoHours1 ;
	private TextView textShouldDoHours ;
	private ListView listView;
	private View loadMoreView;
	private Button loadMoreButton;
	private Handler handler = new Handler();
	private ListViewAdapter adapter;
	/**
	 * This is the record index of the track last delivered. Each ProgressThreadGJHF keeps its own
	 * index and sends it with its result, and handlerGJHF1 stores it here on the UI thread to pick
	 * the car number it passes on.
	 */
	private int position;
	/**
	 * Index of the most recently tapped row, handed to the ProgressThreadGJHF constructor.
	 */
	int position2 = 0;
	private TextView textBanben;
	private int visibleLastIndex = 0;   //最后的可视项索引   
	/**
	 * Updated on every onScroll callback with the number of rows currently on screen.
	 */
	private int visibleItemCount;       // 当前窗口可见项总数  
	/**
	 * These track lists start empty. A successful load replaces each with the list object its
	 * worker thread filled, and handlerGJHF1 reads them when it builds the playback Bundle.
	 */
	private ArrayList<Integer> latitudeE6List = new ArrayList<Integer>();   //纬度集合
	private ArrayList<Integer> longitudeE6List = new ArrayList<Integer>();  //经度集合
	private ArrayList<String> timeList = new ArrayList<String>();       //时间集合
	private ArrayList<String> speedList = new ArrayList<String>();      //速度集合
	private ArrayList<String> AngleList = new ArrayList<String>();      //角度集合
	private ArrayList<String> studentNameList3 = new ArrayList<String>(); //学生姓名集合
	private ArrayList<String> teacherNameList3 = new ArrayList<String>(); //教练姓名集合
	private ArrayList<String> subjectList3 = new ArrayList<String>();    //培训科目集合
	/**
	 * Holds the dialog of the most recent tap; a worker thread dismisses whatever dialog this
	 * field refers to when the thread finishes.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Assigned handlerGJHF1 at the start of each worker run and used by the worker to send its
	 * result.
	 */
	private Handler handlerGJHF;
	/**
	 * Reset to false on each tap and set to true by the dialog's cancel listener; handlerGJHF1
	 * opens the playback screen only while it is false.
	 */
	private boolean loadGJHFCanceled=false;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * activity. handleMessage therefore runs on that thread, where it can show toasts and start
	 * activities for results sent from worker threads.
	 */
	private  Handler handlerGJHF1 = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);                                    //调用父类的handlerMessage方法
			int state = msg.getData().getInt("state");                   //获得来自msg的信息
			// Errors are shown whether or not the user canceled the dialog, because only the
			// finish branch checks loadGJHFCanceled.
			if(state==STATE_ERROR ){ 
				Toast.makeText(getApplicationContext(),interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			//信息处理完毕，调用进入轨迹回放界面
			if(state==STATE_FINISH && !loadGJHFCanceled){
				// Playback opens only when both coordinate lists are non-empty; a successful load
				// with no points shows a short toast instead.
				if(latitudeE6List.size() != 0 && longitudeE6List.size() != 0){
					Intent intent = new Intent(StudentTraningActivity.this, GJHFActivity.class);//调用轨迹回放界面
					Bundle bundle = new Bundle();                                                    
					bundle.putStringArrayList("StudentName", studentNameList3);                                        //组装存储对象
					bundle.putStringArrayList("TeacherName", teacherNameList3);
					bundle.putStringArrayList("TrainningSubject", subjectList3);
					// The index comes from the message, not from position2, so the car number
					// matches the row that was loaded even if the user tapped another row
					// meanwhile.
					position = msg.getData().getInt("position");
					bundle.putString("carNO", carNOList.get(position));
					bundle.putIntegerArrayList("latitudeE6List", latitudeE6List);
					bundle.putIntegerArrayList("longitudeE6List", longitudeE6List);
					bundle.putStringArrayList("timeList", timeList);
					bundle.putStringArrayList("speedList", speedList);
					bundle.putStringArrayList("AngleList", AngleList);
					intent.putExtras(bundle);
					// With FLAG_ACTIVITY_CLEAR_TOP, if GJHFActivity is already in the task, the
					// activities above it are closed and that instance receives the intent.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "无法加载轨迹", Toast.LENGTH_SHORT).show();
				}
				 
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared StaticValue.activityList; onDestroy removes it again.
		StaticValue.activityList.add(this);
		// Connectivity is checked only once, here. The result goes into
		// ConfigClass.isWifiOrGprsConnect, which row taps later read, so a connection made after
		// creation is not noticed by this screen.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE) ;
		NetworkInfo netinfo = manager.getActiveNetworkInfo(); 
		if( netinfo != null && netinfo.isConnected()){
			ConfigClass.isWifiOrGprsConnect = true;
		}else{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		setContentView(R.layout.trainingrecord);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		// The Intent must supply every key read below. These lists are the ones the adapter and
		// the worker threads index.
		Bundle bundle = getIntent().getExtras();
		upTimeList = bundle.getStringArrayList("upTimeList");
		downTimeList = bundle.getStringArrayList("downTimeList");
		carNOList = bundle.getStringArrayList("carNOList");
		teacherNameList = bundle.getStringArrayList("teacherNameList");
		studentNameList = bundle.getStringArrayList("studentNameList");
		distanceList = bundle.getStringArrayList("distanceList");
		trainningTimeList = bundle.getStringArrayList("trainningTimeList");
		trainningCarIDList = bundle.getStringArrayList("trainningCarIDList");
		shouldDoTime = bundle.getString("shouldDoTime");
		realDoTime = bundle.getString("realDoTime");
		trainningSubjectList = bundle.getStringArrayList("trainningSubjectList");
		
		textShouldDoHours1 = (TextView) findViewById(R.id.id_textShouldDoHours1);
		textShouldDoHours1.setTextColor(Color.BLACK);
		textRealDoHours1 = (TextView) findViewById(R.id.id_textRealDoHours1);
		textRealDoHours1.setTextColor(Color.BLACK);
		textRecordCount1 = (TextView) findViewById(R.id.id_textRecordCount1);
		textRecordCount1.setTextColor(Color.BLACK);
		textShouldDoHours = (TextView) findViewById(R.id.id_textShouldDoHours);
		textShouldDoHours.setTextColor(Color.BLUE);
		textShouldDoHours.setText(shouldDoTime);
		textRealDoHours = (TextView) findViewById(R.id.id_textRealDoHours);
		// Example: realDoTime "8" and shouldDoTime "10" give red; "10" and "10" give blue. A value
		// that does not parse makes Float.parseFloat throw NumberFormatException.
		if(Float.parseFloat(realDoTime)<Float.parseFloat(shouldDoTime)){
			textRealDoHours.setTextColor(Color.RED);
		}else if(Float.parseFloat(realDoTime)>=Float.parseFloat(shouldDoTime)){
			textRealDoHours.setTextColor(Color.BLUE);
		}
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textRealDoHours.setText(realDoTime);
		textRecordCount = (TextView) findViewById(R.id.id_textRecordCount);
		// The record count shown is the size of upTimeList.
		textRecordCount.setText(""+upTimeList.size());
		// Widths above 480, including above 720, get 17sp header text, and widths of 480 or less
		// get 15. For example, width 600 gives 17 and width 320 gives 15.
		if(CyberMainActivity.width>480&&CyberMainActivity.width<=720){
			textShouldDoHours1.setTextSize(17);
			textRealDoHours1.setTextSize(17);
			textRecordCount1.setTextSize(17);
			textShouldDoHours.setTextSize(17);
			textRealDoHours.setTextSize(17);
			textRecordCount.setTextSize(17);
		}else if(CyberMainActivity.width<=320){
			textShouldDoHours1.setTextSize(15);
			textRealDoHours1.setTextSize(15);
			textRecordCount1.setTextSize(15);
			textShouldDoHours.setTextSize(15);
			textRealDoHours.setTextSize(15);
			textRecordCount.setTextSize(15);
		}else if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
			textShouldDoHours1.setTextSize(15);
			textRealDoHours1.setTextSize(15);
			textRecordCount1.setTextSize(15);
			textShouldDoHours.setTextSize(15);
			textRealDoHours.setTextSize(15);
			textRecordCount.setTextSize(15);
		}else{
			textShouldDoHours1.setTextSize(17);
			textRealDoHours1.setTextSize(17);
			textRecordCount1.setTextSize(17);
			textShouldDoHours.setTextSize(17);
			textRealDoHours.setTextSize(17);
			textRecordCount.setTextSize(17);
		}
		listView = (ListView) findViewById(R.id.id_listViewTR);

		 

		// 初始化Adapter   
		initializeAdapter();

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener
		(new AdapterView.OnItemClickListener() {												//列表的条目点击方法   
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, 
					int position,
					long id) {
				// 点击一条列表的监听事件   
				position2 = position;
                // With no network at creation, a tap only shows a toast and no loading starts.
                if(ConfigClass.isWifiOrGprsConnect)
                {
					myDialog = new ProgressDialog(StudentTraningActivity.this);                                 //定义对话框
					myDialog.setMessage("加载中，请稍候....");                                                  //显示的内容  
					myDialog.setTitle("请稍候");                                                               //显示的标题  
					loadGJHFCanceled=false;
					// The worker gets the row index now, so later taps cannot change which record
					// it loads.
					new ProgressThreadGJHF(position2).start();  //开启线程操作数据
					myDialog.setCanceledOnTouchOutside(false);
					// If show throws, the exception is only printed, so the listener setup below
					// still runs.
					try{
						myDialog.show();
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					
					
					// The user can cancel the dialog with back. The worker keeps running, but its
					// result no longer opens the playback screen.
					myDialog.setCancelable(true);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							loadGJHFCanceled=true;
						}
					});
                }else{
                   	Toast.makeText(StudentTraningActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
			}
		});

	}
	/**
	 * The background loader for one record's track. It collects into its own lists so that
	 * separate loads do not share buffers, and it publishes them to the activity's fields only on
	 * success.
	 */
	private class ProgressThreadGJHF extends Thread
	{
        private ArrayList<Integer> latitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<Integer> longitudeE6List2 = new ArrayList<Integer>();
		private ArrayList<String> timeList2 = new ArrayList<String>();
		private ArrayList<String> speedList2 = new ArrayList<String>();
		private ArrayList<String> AngleList2 = new ArrayList<String>();
		private ArrayList<String> studentNameList2 = new ArrayList<String>();
		private ArrayList<String> teacherNameList2 = new ArrayList<String>();
		private ArrayList<String> subjectList2 = new ArrayList<String>();
		private final int loadPosition;
		ProgressThreadGJHF(int GJHFposition)
		{
			// This thread keeps its own index, so a later tap does not change it.
			loadPosition = GJHFposition;
		}
		@Override
		public void run(){
			try{
				// The result handler is refreshed on each run, so the worker always reports to
				// handlerGJHF1.
				handlerGJHF = handlerGJHF1;
				// Passes the tapped row's car number, car ID, up time and down time, plus the
				// eight per-thread lists this thread fills.
				interfaceClass.loadDataGJHF(carNOList.get(loadPosition),trainningCarIDList.get(loadPosition),
						 upTimeList.get(loadPosition), downTimeList.get(loadPosition), latitudeE6List2,
						  longitudeE6List2, timeList2, speedList2, AngleList2,studentNameList2,teacherNameList2,subjectList2);
				// interfaceClass.isError is read after the call returns. On error the handler
				// shows interfaceClass.errorMessage, which is also shared and static.
				if(interfaceClass.isError){
					Message msg = handlerGJHF.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);  
					msg.setData(b);
					handlerGJHF.sendMessage(msg);
					myDialog.dismiss();
				}else
				{
					// The fields are reassigned before the message is sent, so when handleMessage
					// runs it reads this load's lists.
					latitudeE6List = latitudeE6List2;
					longitudeE6List = longitudeE6List2;
					timeList = timeList2;
					speedList = speedList2;
					AngleList = AngleList2;
					studentNameList3 = studentNameList2;
					teacherNameList3 = teacherNameList2;
					subjectList3 = subjectList2;
					Message msg = handlerGJHF.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);                                   //组装
					b.putInt("position", loadPosition);
					msg.setData(b);
					handlerGJHF.sendMessage(msg);
					myDialog.dismiss();
				}
			}catch(Exception e){
				e.printStackTrace();
				interfaceClass.errorMessage = "无法加载轨迹数据";
				Message errorMsg = handlerGJHF1.obtainMessage();
				Bundle errorData = new Bundle();
				errorData.putInt("state", STATE_ERROR);
				errorMsg.setData(errorData);
				handlerGJHF1.sendMessage(errorMsg);
				myDialog.dismiss();
			}
			
		}
		
	}
	/**
	 * Provides one row per XLJL item; getItemId returns the position itself, and getCount reflects
	 * the list passed to the constructor.
	 */
	private class ListViewAdapter extends BaseAdapter {   

		private List<XLJL> listItems;

		public ListViewAdapter(List<XLJL> items) {
			listItems = items;
			Log.v("items = ", "" + listItems);
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			Log.v("getItem = ", "" + String.valueOf(listItems.get(position)));
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused and inflated only when none is offered. Because views
			// are reused, every field, including the text sizes, is set again on each call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.trainingrecorditem,null);
			}
			TextView XLJLUpTime1 = (TextView) convertView.findViewById(R.id.id_textUpCarTime1);
			TextView XLJLDownTime1 = (TextView) convertView.findViewById(R.id.id_textDownCarTime1);
			TextView XLJLCarNo1 = (TextView) convertView.findViewById(R.id.id_textCarNO1);
			TextView XLJLDistance1 = (TextView) convertView.findViewById(R.id.id_textDistance1);
			TextView XLJLTeacherName1 = (TextView) convertView.findViewById(R.id.id_textTeacherName1);
			TextView XLJLTrainTime1 = (TextView) convertView.findViewById(R.id.id_textTrainTime1);
			TextView XLJLUpTime = (TextView) convertView.findViewById(R.id.id_textUpCarTime);
			TextView XLJLDownTime = (TextView) convertView.findViewById(R.id.id_textDownCarTime);
			TextView XLJLCarNo = (TextView) convertView.findViewById(R.id.id_textCarNO);
			TextView XLJLDistance = (TextView) convertView.findViewById(R.id.id_textDistance);
			TextView XLJLTeacherName = (TextView) convertView.findViewById(R.id.id_textTeacherName);
			TextView XLJLTrainTime = (TextView) convertView.findViewById(R.id.id_textTrainTime);


			// Row text is 13sp for widths above 480 and 12sp for widths of 480 or less; for
			// example, width 720 gives 13 and width 480 gives 12.
			if(CyberMainActivity.width>480&&CyberMainActivity.width<=720){
				
				XLJLUpTime1.setTextSize(13);
				XLJLDownTime1.setTextSize(13);
				XLJLCarNo1.setTextSize(13);
				XLJLDistance1.setTextSize(13);
				XLJLTeacherName1.setTextSize(13);
				XLJLTrainTime1.setTextSize(13);
				XLJLUpTime.setTextSize(13);
				XLJLDownTime.setTextSize(13);
				XLJLCarNo.setTextSize(13);
				XLJLDistance.setTextSize(13);
				XLJLTeacherName.setTextSize(13);
				XLJLTrainTime.setTextSize(13);
			}else if(CyberMainActivity.width<=320){
				XLJLUpTime1.setTextSize(12);
				XLJLDownTime1.setTextSize(12);
				XLJLCarNo1.setTextSize(12);
				XLJLDistance1.setTextSize(12);
				XLJLTeacherName1.setTextSize(12);
				XLJLTrainTime1.setTextSize(12);
				XLJLUpTime.setTextSize(12);
				XLJLDownTime.setTextSize(12);
				XLJLCarNo.setTextSize(12);
				XLJLDistance.setTextSize(12);
				XLJLTeacherName.setTextSize(12);
				XLJLTrainTime.setTextSize(12);
			}else if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
				XLJLUpTime1.setTextSize(12);
				XLJLDownTime1.setTextSize(12);
				XLJLCarNo1.setTextSize(12);
				XLJLDistance1.setTextSize(12);
				XLJLTeacherName1.setTextSize(12);
				XLJLTrainTime1.setTextSize(12);
				XLJLUpTime.setTextSize(12);
				XLJLDownTime.setTextSize(12);
				XLJLCarNo.setTextSize(12);
				XLJLDistance.setTextSize(12);
				XLJLTeacherName.setTextSize(12);
				XLJLTrainTime.setTextSize(12);
			}else{
				XLJLUpTime1.setTextSize(13);
				XLJLDownTime1.setTextSize(13);
				XLJLCarNo1.setTextSize(13);
				XLJLDistance1.setTextSize(13);
				XLJLTeacherName1.setTextSize(13);
				XLJLTrainTime1.setTextSize(13);
				XLJLUpTime.setTextSize(13);
				XLJLDownTime.setTextSize(13);
				XLJLCarNo.setTextSize(13);
				XLJLDistance.setTextSize(13);
				XLJLTeacherName.setTextSize(13);
				XLJLTrainTime.setTextSize(13);
			}
			XLJLUpTime.setText(listItems.get(position).getXLJLUpTime());
			XLJLDownTime.setText(listItems.get(position).getXLJLDownTime());
			XLJLCarNo.setText(listItems.get(position).getXLJLCarNo());
			XLJLDistance.setText(listItems.get(position).getXLJLDistance());
			XLJLTeacherName.setText(listItems.get(position).getXLJLTeacherName());
			XLJLTrainTime.setText(listItems.get(position).getXLJLTraningTime());
			ImageView imgSubject = (ImageView) convertView.findViewById(R.id.id_imgSubject);
			// The value is the drawable resource ID chosen in initializeAdapter; it stays 0 for
			// subjects other than "1", "2" and "3".
			imgSubject.setImageResource(listItems.get(position).getXLJLSubject());
			return convertView;
		}

		/**
		 * Appends to the same list that getCount and getView read.
		 */
		public void addXLJLData(XLJL xljl){
			listItems.add(xljl);
		}
	} 


	/**
	 * Holds one row's display values: six strings taken straight from the record lists and a
	 * drawable resource ID for the subject.
	 */
	private class XLJL {

		/**
		 * Drawable resource ID for the subject icon; int fields default to 0 when no subject
		 * matches.
		 */
		private int XLJLSubject;   
		private String XLJLUpTime;                                                 //上车时间  
		private String XLJLDownTime;
		private String XLJLCarNo;
		private String XLJLDistance;
		private String XLJLTeacherName;
		private String XLJLTraningTime;


		public int getXLJLSubject() {
			return XLJLSubject;
		}

		public void setXLJLSubject(int xLJLSubject) {
			XLJLSubject = xLJLSubject;
		}

		public String getXLJLUpTime() { 
			return XLJLUpTime;
		}

		public void setXLJLUpTime(String xLJLUpTime) {
			XLJLUpTime = xLJLUpTime;
		}

		public String getXLJLDownTime() {
			return XLJLDownTime;
		}

		public void setXLJLDownTime(String xLJLDownTime) {
			XLJLDownTime = xLJLDownTime;
		}

		public String getXLJLCarNo() {
			return XLJLCarNo;
		}

		public void setXLJLCarNo(String xLJLCarNo) {
			XLJLCarNo = xLJLCarNo;
		}

		public String getXLJLDistance() {
			return XLJLDistance;
		}

		public void setXLJLDistance(String xLJLDistance) {
			XLJLDistance = xLJLDistance;
		}

		public String getXLJLTeacherName() {
			return XLJLTeacherName;
		}

		public void setXLJLTeacherName(String xLJLTeacherName) {
			XLJLTeacherName = xLJLTeacherName;
		}

		public String getXLJLTraningTime() {
			return XLJLTraningTime;
		}

		public void setXLJLTraningTime(String xLJLTraningTime) {
			XLJLTraningTime = xLJLTraningTime;
		}
	}

	/**
	 * 初始化Adapter
	 */

	public void initializeAdapter() {

		List<XLJL> listXLJL = new ArrayList<XLJL>();


		// The loop runs up to carNOList.size() and reads index i from each other record list. A
		// shorter list makes get throw IndexOutOfBoundsException.
		for(int i=0;i<carNOList.size();i++){
			XLJL xljl = new XLJL();
			xljl.setXLJLUpTime(upTimeList.get(i));
			xljl.setXLJLCarNo(carNOList.get(i));
			xljl.setXLJLDistance(distanceList.get(i));
			xljl.setXLJLDownTime(downTimeList.get(i));
			xljl.setXLJLTeacherName(teacherNameList.get(i));
			xljl.setXLJLTraningTime(trainningTimeList.get(i));

			// Subject codes map as follows: "1" to first, "2" to second and "3" to three. Because
			// equals is called on the literal, a null entry simply matches no branch.
			if("2".equals(trainningSubjectList.get(i))){
				xljl.setXLJLSubject(R.drawable.second);
			}else if("3".equals(trainningSubjectList.get(i))){
				xljl.setXLJLSubject(R.drawable.three);
			}else if("1".equals(trainningSubjectList.get(i))){
				xljl.setXLJLSubject(R.drawable.first);
			}
			listXLJL.add(xljl);
		}

		// The adapter keeps this list, so rows reflect the lists as they were when this method
		// ran.
		adapter = new ListViewAdapter(listXLJL);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount; 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动时执行的方法


		int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引   
		// With 5 items, itemsLastIndex is 4 and lastIndex is 5, which counts one extra footer row.
		int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// SaveAndReadAllPublicData saves its own data first. The record lists then use the same
		// keys onCreate reads from the Intent, so a restore mirrors the original hand-off.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("upTimeList", upTimeList);
		outState.putStringArrayList("downTimeList", downTimeList);
		outState.putStringArrayList("carNOList", carNOList);
		outState.putStringArrayList("teacherNameList", teacherNameList);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("distanceList", distanceList);
		outState.putStringArrayList("trainningTimeList", trainningTimeList);
		outState.putStringArrayList("trainningSubjectList", trainningSubjectList);
		outState.putStringArrayList("trainningCarIDList", trainningCarIDList);
		outState.putString("shouldDoTime", shouldDoTime);
		outState.putString("realDoTime", realDoTime);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onCreate. The fields are replaced from the saved Bundle, while
		// the adapter already built in onCreate keeps the lists it was given.
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		upTimeList = savedInstanceState.getStringArrayList("upTimeList");
		downTimeList = savedInstanceState.getStringArrayList("downTimeList");
		carNOList = savedInstanceState.getStringArrayList("carNOList");
		teacherNameList = savedInstanceState.getStringArrayList("teacherNameList");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		distanceList = savedInstanceState.getStringArrayList("distanceList");
		trainningTimeList = savedInstanceState.getStringArrayList("trainningTimeList");
		trainningCarIDList = savedInstanceState.getStringArrayList("trainningCarIDList");
		shouldDoTime = savedInstanceState.getString("shouldDoTime");
		realDoTime = savedInstanceState.getString("realDoTime");
		trainningSubjectList = savedInstanceState.getStringArrayList("trainningSubjectList");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause below are the Umeng analytics
		// calls made on resume and pause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate before the base class tears the activity down.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
