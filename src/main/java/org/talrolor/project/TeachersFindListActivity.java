/*
 * Shows a list of coaches that arrive in the intent extras as parallel string lists: number, name,
 * ID card, car type and five state name/value pairs. Each index becomes a teacherInfo row in a
 * ListViewAdapter. When ListPageCount is at least 10, a footer button asks
 * interfaceClass.schoolCaochsList for the next page on a worker thread, passing the same list
 * objects, and then loadMoreData appends the indices past the adapter's count on the main thread.
 * Tapping a row starts ProgressThreadLoadTeacherDate, which fetches a week of training time for
 * that coach and reports to handlerLoadTeacherDate1, and on success the handler opens
 * TeacherInformationActivity. The lists and page counters are saved and restored across
 * recreation.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import org.talrolor.help.Datemanager2;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/*
 *教练员查询活动界面
 */
public class TeachersFindListActivity extends Activity implements AbsListView.OnScrollListener{
	
	private String listName;
	
	private Button loadMoreButton,teacherFindButton;
	private View loadMoreView;
	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Read by the worker thread and by handlerLoadTeacherDate1 to index the parallel lists, so it
	 * stays fixed while a load is running; a new tap overwrites it.
	 */
	private int position2;//定义点中了哪一个条目
	private String teacherId;//老师编号
	/**
	 * All fourteen lists are parallel: index i in each one describes the same coach. The
	 * row-building loops call get(i) on every list for every index of teacherNo, so each list must
	 * be at least as long as teacherNo or get throws IndexOutOfBoundsException. These initial
	 * empty lists are replaced in onCreate by the lists from the extras.
	 */
	private ArrayList<String> teacherName=new ArrayList<String>();
	private ArrayList<String> teacherNo=new ArrayList<String>();
	private ArrayList<String> teacherIDCard=new ArrayList<String>();
	private ArrayList<String> teacherCarType=new ArrayList<String>();
	private ArrayList<String> State1Name=new ArrayList<String>();
	private ArrayList<String> State1Value=new ArrayList<String>();
	private ArrayList<String> State2Value=new ArrayList<String>();
	private ArrayList<String> State2Name=new ArrayList<String>();
	private ArrayList<String> State3Value=new ArrayList<String>();
	private ArrayList<String> State3Name=new ArrayList<String>();	
	private ArrayList<String> State4Name=new ArrayList<String>();
	private ArrayList<String> State4Value=new ArrayList<String>();
	private ArrayList<String> State5Name=new ArrayList<String>();
	private ArrayList<String> State5Value=new ArrayList<String>();
	/**
	 * Holds the value from the extras and then the return value of each schoolCaochsList call. At
	 * 10 or more the footer is added in onCreate; below 10, onScrollStateChanged removes it.
	 */
	private int ListPageCount=0;
	/**
	 * Page number last requested. It starts at 1 because the first page comes in through the
	 * extras, and it is incremented before each further request, so the first click asks for page
	 * 2.
	 */
	private int pageInt=1;
	private Handler handler = new Handler();//新建handler，用于更改查看更多的按钮内容
	private ProgressDialog myDialog = null;//等待时请稍候时使用
	private String teacherFindNo="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachersfindlist_layout);
		/**
		 * 检查网络连接状态
		 */
		ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo=cm.getActiveNetworkInfo();
        if(netinfo!=null&&netinfo.isConnected()){
        	ConfigClass.isWifiOrGprsConnect=true;
        }
        else{
        	Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
    	    ConfigClass.isWifiOrGprsConnect=false;
        }
        
        // Locks the screen to portrait, so rotation does not recreate the activity.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        TextView textBanben=(TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack=(ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				TeachersFindListActivity.this.finish();
			}
			
		});
		
		
		// Expects getExtras to be non-null and to carry every list key; a key that is absent gives
		// a null list, and initializeAdapter then fails on it.
		Bundle bundle=this.getIntent().getExtras();
		listName=bundle.getString("listName");//获取传递的listName
		teacherName=bundle.getStringArrayList("teachersNameList");//获取传递的教练姓名
		teacherNo=bundle.getStringArrayList("teachersNoList");//获取传递的教练编号
		teacherIDCard=bundle.getStringArrayList("teacherIDCardList");//获取传递的教练身份证号
		teacherCarType=bundle.getStringArrayList("teacherCartypeList");//获取传递的教练车型
		State1Name=bundle.getStringArrayList("State1Name");
		State2Name=bundle.getStringArrayList("State2Name");
		State3Name=bundle.getStringArrayList("State3Name");
		State4Name=bundle.getStringArrayList("State4Name");
		State5Name=bundle.getStringArrayList("State5Name");
		State1Value=bundle.getStringArrayList("State1Value");
		State2Value=bundle.getStringArrayList("State2Value");
		State3Value=bundle.getStringArrayList("State3Value");
		State4Value=bundle.getStringArrayList("State4Value");
		State5Value=bundle.getStringArrayList("State5Value");
		// getInt gives 0 when the key is absent, and then the load-more footer is not added.
		ListPageCount=bundle.getInt("ListPageCount");//获取传递的条目数
		
		loadMoreView = getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);//加载更多布局
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StudentButton);//获取加载更多按钮
		
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			/**
			 * 点中后开始加载更多的教练数据
			 */
			@Override
			public void onClick(View v) {
				// Uses the flag from onCreate rather than checking the network again.
				if(ConfigClass.isWifiOrGprsConnect){
				loadMoreButton.setText("正在加载中..."); // 设置按钮文字
				// Off until this page is in, so two loads never fill the lists at once.
				loadMoreButton.setEnabled(false);
				// The handler was created on the main thread, so this runnable runs there after
				// two seconds; the request runs on a worker thread and the adapter and button text
				// are updated back on the main thread through the handler.
				handler.postDelayed(new Runnable() {
					public void run() {
						new Thread() {
						public void run() {
						// Runs on the worker thread, so pageInt is already advanced when the
						// request is made; a request that fails is not retried with the same page.
						pageInt++;
						// The lists handed over here are the same objects that loadMoreData reads
						// from, so whatever this call leaves in them past the adapter's count is
						// what the next step shows.
						ListPageCount=interfaceClass.schoolCaochsList(pageInt,"", MemberInfoValues.schoolNo, teacherNo, teacherName, teacherIDCard, teacherCarType,State1Name,State1Value,State2Name,State2Value,State3Name,State3Value,State4Name,State4Value,State5Name,State5Value);
						handler.post(new Runnable() {
							public void run() {
						// Runs on the main thread through handler.post, so the adapter list is
						// only changed on the UI thread, and notifyDataSetChanged follows right
						// after.
						loadMoreData();
						adapter.notifyDataSetChanged();
						// 重新设置button文字
						loadMoreButton.setText("查看更多...");
						loadMoreButton.setEnabled(true);
							}
						});
						}
						}.start();
					}
				}, 2000);
				}
				else{
					Toast.makeText(TeachersFindListActivity.this,"请检查网络连接",Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		
		listView=(ListView) this.findViewById(R.id.id_listViewTeachers);
		// The footer is added before setAdapter, which older ListView versions need before they
		// will show a footer.
		if(ListPageCount>=10){
			listView.addFooterView(loadMoreView);
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				position2=position;
				if(ConfigClass.isWifiOrGprsConnect){
					myDialog = new ProgressDialog(TeachersFindListActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					// Cleared before each load so that a cancel from an earlier tap does not
					// suppress this result.
					loadTeacherCanceled=false;
					// The thread starts before the dialog is shown, and it dismisses myDialog
					// itself when it finishes.
					new ProgressThreadLoadTeacherDate().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(final DialogInterface dialog) {
							// With the flag set, handlerLoadTeacherDate1 ignores a later
							// STATE_FINISH, so the coach screen is not opened after a cancel. The
							// STATE_CANCEL message has no branch in the handler, and the thread
							// sets handlerLoadTeacherDate again on its next run.
							loadTeacherCanceled=true;
							try{
							Message msg = handlerLoadTeacherDate.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerLoadTeacherDate.sendMessage(msg);
							handlerLoadTeacherDate=null;
							}catch( Exception e){
								e.printStackTrace();
							}
						}
					});
					// A failure to show the dialog is only printed; the load still goes on.
					try{
					myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(TeachersFindListActivity.this, "请检查网络连接",Toast.LENGTH_LONG).show();
				}
				
				
			}
			
		});
		
		
	}
	
	/**
	 * Appends at most ten rows, starting at the adapter's current count. Example: count 10 and
	 * size 25 gives 20<25, so indices 10 to 19 are copied; the next call has count 20, and 30<25
	 * is false, so indices 20 to 24 are copied. If teacherNo has not grown, the else loop copies
	 * nothing.
	 */
	private void loadMoreData() {
		int count=adapter.getCount();
		if(count+10<teacherNo.size()){
			for(int i=count;i<count+10;i++){
				teacherInfo teacherinfo=new teacherInfo();
			    teacherinfo.setTeacherCarType(teacherCarType.get(i));
				teacherinfo.setTeacherIDCard(teacherIDCard.get(i));
				teacherinfo.setTeacherName(teacherName.get(i));
				teacherinfo.setTeacherNo(teacherNo.get(i));
				teacherinfo.setState1Name(State1Name.get(i));
				teacherinfo.setState2Name(State2Name.get(i));
				teacherinfo.setState3Name(State3Name.get(i));
				teacherinfo.setState4Name(State4Name.get(i));
				teacherinfo.setState5Name(State5Name.get(i));
				teacherinfo.setState1Value(State1Value.get(i));
				teacherinfo.setState2Value(State2Value.get(i));
				teacherinfo.setState3Value(State3Value.get(i));
				teacherinfo.setState4Value(State4Value.get(i));
				teacherinfo.setState5Value(State5Value.get(i));
				adapter.addTeacherInfoData(teacherinfo);
			}
		}
		else{
			// Also covers count+10 equal to the size: with count 10 and size 20, the loop copies
			// indices 10 to 19, the same as the first branch would.
			for(int i=count;i<teacherNo.size();i++){
				teacherInfo teacherinfo=new teacherInfo();
				teacherinfo.setTeacherCarType(teacherCarType.get(i));
				teacherinfo.setTeacherIDCard(teacherIDCard.get(i));
				teacherinfo.setTeacherName(teacherName.get(i));
				teacherinfo.setTeacherNo(teacherNo.get(i));
				teacherinfo.setState1Name(State1Name.get(i));
				teacherinfo.setState2Name(State2Name.get(i));
				teacherinfo.setState3Name(State3Name.get(i));
				teacherinfo.setState4Name(State4Name.get(i));
				teacherinfo.setState5Name(State5Name.get(i));
				teacherinfo.setState1Value(State1Value.get(i));
				teacherinfo.setState2Value(State2Value.get(i));
				teacherinfo.setState3Value(State3Value.get(i));
				teacherinfo.setState4Value(State4Value.get(i));
				teacherinfo.setState5Value(State5Value.get(i));
				adapter.addTeacherInfoData(teacherinfo);
			}
		}
		
	}

	/**
	 * Both branches copy every index from 0 to teacherNo.size()-1; with exactly ten, the first
	 * loop covers the same ten. The adapter therefore starts with every row currently in the
	 * lists. Example: size 7 gives rows 0 to 6. This is called from onCreate and again from
	 * onRestoreInstanceState.
	 */
	public void initializeAdapter(){
		List<teacherInfo> listTeacher=new ArrayList<teacherInfo>();
		if(teacherNo.size()==10){
			for(int i=0;i<10;i++){
				teacherInfo teacherinfo=new teacherInfo();
				teacherinfo.setTeacherCarType(teacherCarType.get(i));
				teacherinfo.setTeacherIDCard(teacherIDCard.get(i));
				teacherinfo.setTeacherName(teacherName.get(i));
				teacherinfo.setTeacherNo(teacherNo.get(i));
				teacherinfo.setState1Name(State1Name.get(i));
				teacherinfo.setState2Name(State2Name.get(i));
				teacherinfo.setState3Name(State3Name.get(i));
				teacherinfo.setState4Name(State4Name.get(i));
				teacherinfo.setState5Name(State5Name.get(i));
				teacherinfo.setState1Value(State1Value.get(i));
				teacherinfo.setState2Value(State2Value.get(i));
				teacherinfo.setState3Value(State3Value.get(i));
				teacherinfo.setState4Value(State4Value.get(i));
				teacherinfo.setState5Value(State5Value.get(i));
				listTeacher.add(teacherinfo);
			}
		}
		else{
			for(int i=0;i<teacherNo.size();i++){
				teacherInfo teacherinfo=new teacherInfo();
				teacherinfo.setTeacherCarType(teacherCarType.get(i));
				teacherinfo.setTeacherIDCard(teacherIDCard.get(i));
				teacherinfo.setTeacherName(teacherName.get(i));
				teacherinfo.setTeacherNo(teacherNo.get(i));
				teacherinfo.setState1Name(State1Name.get(i));
				teacherinfo.setState2Name(State2Name.get(i));
				teacherinfo.setState3Name(State3Name.get(i));
				teacherinfo.setState4Name(State4Name.get(i));
				teacherinfo.setState5Name(State5Name.get(i));
				teacherinfo.setState1Value(State1Value.get(i));
				teacherinfo.setState2Value(State2Value.get(i));
				teacherinfo.setState3Value(State3Value.get(i));
				teacherinfo.setState4Value(State4Value.get(i));
				teacherinfo.setState5Value(State5Value.get(i));
				listTeacher.add(teacherinfo);
			}
		}
		

		// The adapter keeps listTeacher itself, and addTeacherInfoData appends to that same list,
		// so getCount grows with each loaded page.
		adapter = new ListViewAdapter(listTeacher);
	}
	/**
	 * One row for each teacherInfo, using the position as the item id.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<teacherInfo> listItems;
		public ListViewAdapter(List<teacherInfo> items){
			this.listItems = items;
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
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the layout only when there is no recycled view and
			// interfaceClass.schoolListStateNum is 0.
			if(convertView == null && interfaceClass.schoolListStateNum==0){
				convertView = getLayoutInflater().inflate(R.layout.listitemnostate_layout, null);
			}
		    
			// Only the four basic fields are shown; the five state name/value pairs stored in
			// teacherInfo are not read here.
			if(interfaceClass.schoolListStateNum==0){
			    TextView item1Name=(TextView) convertView.findViewById(R.id.id_listViewItem1Name);
				item1Name.setText("编号："); 
				TextView item1Value=(TextView) convertView.findViewById(R.id.id_listViewItem1Value);
				item1Value.setText(listItems.get(position).getTeacherNo());
				
				TextView item2Name=(TextView) convertView.findViewById(R.id.id_listViewItem2Name);
				item2Name.setText("姓名："); 
				TextView item2Value=(TextView) convertView.findViewById(R.id.id_listViewItem2Value);
				item2Value.setText(listItems.get(position).getTeacherName());
				
				TextView item3Name=(TextView) convertView.findViewById(R.id.id_listViewItem3Name);
				item3Name.setText("身份证："); 
				TextView item3Value=(TextView) convertView.findViewById(R.id.id_listViewItem3Value);
				item3Value.setText(listItems.get(position).getTeacherIDCard());
				
				TextView item4Name=(TextView) convertView.findViewById(R.id.id_listViewItem4Name);
				item4Name.setText("车型："); 
				TextView item4Value=(TextView) convertView.findViewById(R.id.id_listViewItem4Value);
				item4Value.setText(listItems.get(position).getTeacherCarType());
			}
		   
			return convertView;
		}
		
		/**
		 * Does not notify the list view itself; callers run notifyDataSetChanged afterwards on the
		 * main thread, as the load-more runnable does.
		 */
		public void addTeacherInfoData(teacherInfo teacherinfo){
			listItems.add(teacherinfo);
		}
		
	}
	
	/**
	 * Holds one coach row. The four basic fields default to an empty string, and the state fields
	 * stay null until they are set.
	 */
	private class teacherInfo{
		private String teacherName="";
	    private String teacherNo="";
	    private String teacherIDCard="";
	    private String teacherCarType="";
	    private String State1Value;
	    private String State2Value;
	    private String State3Value;
	    private String State4Value;
	    private String State5Value;
	    private String State1Name;
	    private String State2Name;
	    private String State3Name;
	    private String State4Name;
	    private String State5Name;
	    
	    
	    public String getTeacherName() {
			return teacherName;
		}
		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}
		public String getTeacherNo() {
			return teacherNo;
		}
		public void setTeacherNo(String teacherNo) {
			this.teacherNo = teacherNo;
		}
		public String getTeacherIDCard() {
			return teacherIDCard;
		}
		public void setTeacherIDCard(String teacherIDCard) {
			this.teacherIDCard = teacherIDCard;
		}
		public String getTeacherCarType() {
			return teacherCarType;
		}
		public void setTeacherCarType(String teacherCarType) {
			this.teacherCarType = teacherCarType;
		}
		public String getState1Value() {
			return State1Value;
		}
		public void setState1Value(String state1Value) {
			State1Value = state1Value;
		}
		public String getState2Value() {
			return State2Value;
		}
		public void setState2Value(String state2Value) {
			State2Value = state2Value;
		}
		public String getState3Value() {
			return State3Value;
		}
		public void setState3Value(String state3Value) {
			State3Value = state3Value;
		}
		public String getState4Value() {
			return State4Value;
		}
		public void setState4Value(String state4Value) {
			State4Value = state4Value;
		}
		public String getState5Value() {
			return State5Value;
		}
		public void setState5Value(String state5Value) {
			State5Value = state5Value;
		}
		public String getState1Name() {
			return State1Name;
		}
		public void setState1Name(String state1Name) {
			State1Name = state1Name;
		}
		public String getState2Name() {
			return State2Name;
		}
		public void setState2Name(String state2Name) {
			State2Name = state2Name;
		}
		public String getState3Name() {
			return State3Name;
		}
		public void setState3Name(String state3Name) {
			State3Name = state3Name;
		}
		public String getState4Name() {
			return State4Name;
		}
		public void setState4Name(String state4Name) {
			State4Name = state4Name;
		}
		public String getState5Name() {
			return State5Name;
		}
		public void setState5Name(String state5Name) {
			State5Name = state5Name;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked on every change of scroll state, so when a page comes back with fewer than ten,
		// the footer goes away at the next scroll, not at once. ListView's removeFooterView just
		// returns false when the footer was never added.
		if(ListPageCount<10) // 如果条目数少于10条则删除分页加载更多
        {
	      listView.removeFooterView(loadMoreView);// 删除分页加载更多布局
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the shared data through SaveAndReadAllPublicData; readData in
		// onRestoreInstanceState reads it back from the same bundle.
		SaveAndReadAllPublicData saveandreadallpublicdata=new SaveAndReadAllPublicData();
		saveandreadallpublicdata.saveData(outState);
		
		// The keys match the intent extras read in onCreate, so saved and launch state use the
		// same names. listName is not saved.
		outState.putStringArrayList("teachersNameList", teacherName);//保存教练姓名
		outState.putStringArrayList("teachersNoList",teacherNo);//保存教练编号
		outState.putStringArrayList("teacherIDCardList", teacherIDCard);//保存教练身份证号
		outState.putStringArrayList("teacherCartypeList", teacherCarType);//保存教练车型
	    outState.putStringArrayList("State1Name", State1Name);
	    outState.putStringArrayList("State2Name", State2Name);
	    outState.putStringArrayList("State3Name", State3Name);
	    outState.putStringArrayList("State4Name", State4Name);
	    outState.putStringArrayList("State5Name", State5Name);
	    outState.putStringArrayList("State1Value", State1Value);
	    outState.putStringArrayList("State2Value", State2Value);
	    outState.putStringArrayList("State3Value", State3Value);
	    outState.putStringArrayList("State4Value", State4Value);
	    outState.putStringArrayList("State5Value", State5Value);
	    outState.putInt("ListPageCount", ListPageCount);
	    // pageInt is saved so that after recreation the next load continues with the following
	    // page rather than page 2.
	    outState.putInt("pageInt", pageInt);
		 
	    super.onSaveInstanceState(outState);
		
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData saveandreadallpublicdata=new SaveAndReadAllPublicData();
		// Reads back what saveData stored, before the lists are restored.
		saveandreadallpublicdata.readData(savedInstanceState);
		
		// This runs after onCreate, so the adapter built there from the intent extras is rebuilt
		// from the restored fields.
		teacherName=savedInstanceState.getStringArrayList("teachersNameList");
		teacherNo=savedInstanceState.getStringArrayList("teachersNoList");
		teacherIDCard=savedInstanceState.getStringArrayList("teacherIDCardList");
		teacherCarType=savedInstanceState.getStringArrayList("teacherCartypeList");//恢复教练车型
		State1Name=savedInstanceState.getStringArrayList("State1Name");
		State2Name=savedInstanceState.getStringArrayList("State2Name");
		State3Name=savedInstanceState.getStringArrayList("State3Name");
		State4Name=savedInstanceState.getStringArrayList("State4Name");
		State5Name=savedInstanceState.getStringArrayList("State5Name");
		State1Value=savedInstanceState.getStringArrayList("State1Value");
		State2Value=savedInstanceState.getStringArrayList("State2Value");
		State3Value=savedInstanceState.getStringArrayList("State3Value");
		State4Value=savedInstanceState.getStringArrayList("State4Value");
		State5Value=savedInstanceState.getStringArrayList("State5Value");
		ListPageCount=savedInstanceState.getInt("ListPageCount");
		// Defaults to 1, as the field does.
		pageInt=savedInstanceState.getInt("pageInt", 1);
		initializeAdapter();
		listView.setAdapter(adapter);
		
		
	}
	
	/**
	 * These values travel under the "state" key of the message bundle between the worker thread
	 * and the handler.
	 */
	private final static int STATE_ERROR = -1;//异常
	private   final static int STATE_CANCEL =0;//停止
	private   final static int STATE_FINISH = 1;//完成

	
	
	//点中条目后在后台加载教练近一周的培训时长
	private class ProgressThreadLoadTeacherDate extends Thread {// 用于后台处理数据
		

		/**
		 * Runs off the main thread and reads teacherNo.get(position2), so position2 must be a
		 * valid index. Every path sends exactly one state message to handlerLoadTeacherDate1 and
		 * dismisses the dialog; the catch path does this only if building the message does not
		 * throw.
		 */
		@Override
		public void run() {
			try {
				// Publishes the handler reference that the cancel listener uses, so a cancel can
				// reach the handler while this run is going on.
				handlerLoadTeacherDate = handlerLoadTeacherDate1;
				Datemanager2 dm=new Datemanager2();
				// The query range runs from Datemanager2's lastWeek value to its yesterday value.
				String firstTime=dm.lastWeek();
				System.out.println("一周前:"+firstTime);
				String endTime=new Datemanager2().yesterday();
				System.out.println("当前时间:"+endTime);
				// The result is kept in the static CyberMainActivity.totalHours2 rather than in
				// the message; the message carries only the state.
				CyberMainActivity.totalHours2 = interfaceClass.GetSomeDaysTrainingTime(teacherNo.get(position2),firstTime,endTime);
				// interfaceClass.isError is a static flag read right after the call, and its value
				// decides between STATE_ERROR and STATE_FINISH.
				if (interfaceClass.isError) {
					Message msg = handlerLoadTeacherDate1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadTeacherDate1.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerLoadTeacherDate1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerLoadTeacherDate1.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerLoadTeacherDate1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadTeacherDate1.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ex) {

				}

			}
		}
	};
	/**
	 * The reference the cancel listener sends through; it is set at the start of each load thread.
	 */
	private Handler handlerLoadTeacherDate; 
	
	/**
	 * Written by the cancel listener and read in handleMessage, both on the main thread.
	 */
	private boolean loadTeacherCanceled=false;
	
	/**
	 * The handler is created when the activity object is built, on the main thread, so
	 * handleMessage runs there and can show toasts and start activities. STATE_CANCEL falls
	 * through both checks and does nothing.
	 */
	private Handler handlerLoadTeacherDate1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {

				// The text comes from interfaceClass.errorMessage, which the failed call is
				// expected to have set.
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage,Toast.LENGTH_LONG).show();
			}
			// Opens the coach screen only when the load finished and the user did not cancel.
			if (state == STATE_FINISH && !loadTeacherCanceled) {
				
				Intent intent = new Intent(TeachersFindListActivity.this, TeacherInformationActivity.class);
				// With CLEAR_TOP, if TeacherInformationActivity is already in the task, the
				// activities above it are cleared rather than another copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("teacherName", teacherName.get(position2));
				bundle.putString("teacherID", teacherNo.get(position2));
				bundle.putString("teacherIdCard", teacherIDCard.get(position2));
				bundle.putString("carType", teacherCarType.get(position2));	
				intent.putExtras(bundle);
                startActivity(intent);
			}

		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
