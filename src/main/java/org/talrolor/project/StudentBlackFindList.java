/*
 * Shows a paged list of students, each row giving a number, name, ID card and school. The rows
 * come from four parallel string lists in the launching intent, which also carries a title, a
 * query number and a count. The adapter starts with every row the lists hold, and when the count
 * is at least 10 a footer button is shown. A click on that button schedules a next-page fetch
 * through interfaceClass with the four lists, then copies up to ten rows beyond the adapter's size
 * from the lists into the adapter. onCreate also refreshes the shared connectivity flag, and the
 * lists, count and page number are saved with the instance state.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import org.talrolor.help.interfaceClass;

/**
 * Implements OnScrollListener only to drop the load-more footer once a load reports fewer than 10
 * items.
 */
public class StudentBlackFindList extends Activity implements OnScrollListener{
	private ListView listView;	
	/**
	 * Four parallel lists: index i in each belongs to the same student, so they must stay the same
	 * length for the copy loops.
	 */
	private ArrayList<String> studentNameList=new ArrayList<String>();
	private ArrayList<String> studentIDCardList=new ArrayList<String>();
	private ArrayList<String> studentsNoList=new ArrayList<String>();
	private ArrayList<String> schoolNameList=new ArrayList<String>();
	private String listName;
	private TextView textListName;
	private int position2;
	private Button studentFindButton;
	private int ListPageCount;
	/**
	 * Student number passed to every page fetch, read from the intent or the saved state.
	 */
	private String studenNo="",Statues;
	private static final int STATE_ERROR= -1;
	private static final int STATE_CANCEL=0;
	private static final int STATE_FINISH=1;
	private ListViewAdapter adapter;
	private Button loadMoreButton;
	/**
	 * Count from the intent's "ListPageCount", later replaced by each fetch's return value; below
	 * 10 means the footer is not added, or is removed at the next scroll change.
	 */
	private int itemCount = 0;
	private View loadMoreView;
	/**
	 * Number of the last requested page: 1 stands for the rows delivered with the intent, and each
	 * load-more click raises it before fetching.
	 */
	private int pageInt = 1;
	private Handler handler = new Handler();
	private ProgressDialog myDialog = null;
	private Handler handlerSchoolList,handlerLoadStudents;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentsfindlist_layout);
		//获取网络连接信息
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		// The result sets the shared flag that the load-more button checks; with no network the
		// screen still opens, only with a warning.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		}
		else{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		//锁定屏幕
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 	
		//显示地市版本
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		//显示返回按钮
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						StudentBlackFindList.this.finish();
					}});
		//获取发送内容
		Bundle bundle = getIntent().getExtras();
		// A list missing from the extras comes back null; initializeAdapter then catches the
		// failure and the list shows no rows.
		listName = bundle.getString("listName");  
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentIDCardList= bundle.getStringArrayList("studentIDCardList");
		studentsNoList= bundle.getStringArrayList("studentsNoList");
		schoolNameList= bundle.getStringArrayList("schoolNameList");
		studenNo=bundle.getString("studenNo");
		// Read from "ListPageCount" into itemCount, which decides whether the footer is added
		// below.
		itemCount=bundle.getInt("ListPageCount");
		//显示列表标题
		textListName=(TextView)findViewById(R.id.id_studentInTrainning);
		textListName.setText(listName);
		//加载更多
		loadMoreView = getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");  
					// Off until this page is in, so two loads never fill the lists at once.
					loadMoreButton.setEnabled(false);
					// The handler was created on the main thread, so this runnable runs there
					// after a 2-second delay; it starts the fetch on a worker thread and posts
					// the adapter update back to the main thread.
					handler.postDelayed(new Runnable() {  
						@Override  
						public void run() {  
							pageInt+=1;	
							// Copied into a final local so the worker uses this click's page
							// number even if pageInt moves on.
							final int page=pageInt;
							new Thread() {
								@Override
								public void run() {
									// Network call off the main thread, given the four lists and
									// the page; its return value becomes the new itemCount.
									final int count=interfaceClass.GetTransportStudentBlackList(studenNo, "", page, schoolNameList, studentNameList, studentsNoList, studentIDCardList);
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Assigned on the main thread, where
											// onScrollStateChanged also reads it.
											itemCount=count;
											// Rows are added first and the adapter notified after,
											// so the list redraws with the new rows in place.
											loadMoreData();
											adapter.notifyDataSetChanged();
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
					Toast.makeText(StudentBlackFindList.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});	
		//显示数据		
		listView = (ListView)findViewById(R.id.id_listViewStudentInTrainning);
		// Fewer than 10 means the first page is all there is: a count of 7 adds no footer, while
		// 10 adds it.
		if(itemCount>=10){
			listView.addFooterView(loadMoreView); 
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});		
	}
	/**
	 * Appends rows from the parallel lists to the adapter, starting at the first index not yet
	 * shown and taking at most ten.
	 */
	private void loadMoreData() {  		
        int count = adapter.getCount();
        try{
        	// With 10 shown and 25 in the lists, 20 < 25 so rows 10 to 19 are added; with 20 shown
        	// the else branch adds rows 20 to 24, and when the lists hold exactly count+10 the
        	// else branch adds those ten.
        	if(count+10 < studentNameList.size()){
        		for (int i = count; i < count + 10; i++) {  
        			studentInfo studentIfo = new studentInfo(); 
        			studentIfo.setStudentNameList(studentNameList.get(i));
        			studentIfo.setStudentIDCardList(studentIDCardList.get(i));
        			studentIfo.setStudentSchoolList(schoolNameList.get(i));
        			studentIfo.setStudentsNoList(studentsNoList.get(i));
        			adapter.addStudentInfoData(studentIfo);	            
        		}  
        	}
        	else{
        		for (int i = count; i < studentNameList.size();i++) {  
        			studentInfo studentIfo = new studentInfo();  
        			studentIfo.setStudentNameList(studentNameList.get(i));
        			studentIfo.setStudentIDCardList(studentIDCardList.get(i));
        			studentIfo.setStudentSchoolList(schoolNameList.get(i));
        			studentIfo.setStudentsNoList(studentsNoList.get(i));
        			adapter.addStudentInfoData(studentIfo);
        		} 
        	}     }
        catch(Exception e){
         // A parallel list shorter than the name list throws here and stops the copy; rows already
         // added stay in the adapter.
         e.printStackTrace();
        }
    } 
	//读取数据
	public void initializeAdapter(){
		// The adapter keeps this very list and appends to it through addStudentInfoData.
		List<studentInfo> listStudent = new ArrayList<studentInfo>();
		try{
			// Either branch copies every row present: exactly 10 rows go through the first loop,
			// any other count, say 25, through the second.
			if(studentNameList.size()==10){
				for(int i=0;i<10;i++){
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					listStudent.add(studentIfo);
				}
			}
			else{
				for(int i=0;i<studentNameList.size();i++){
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					listStudent.add(studentIfo);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Built even after a failure above, holding whatever rows were copied before it.
		adapter=new ListViewAdapter(listStudent);
	}
	/**
	 * Serves studentInfo rows from the list it was given; addStudentInfoData grows that same list,
	 * so notifyDataSetChanged must follow.
	 */
	private class ListViewAdapter extends BaseAdapter{
        private List<studentInfo> listItems;
        public ListViewAdapter(List<studentInfo> listItems) {
        	this.listItems=listItems;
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
        	//加载版式
            if(convertView == null){              	
            	// A new row view is inflated only when interfaceClass.schoolListStateNum is 0, the
            	// same condition that fills it below.
            	if(interfaceClass.schoolListStateNum==0){
            		convertView=getLayoutInflater().inflate(R.layout.listitemnostate_layout, null);
            	}
            }           	
           //显示数据
            if(interfaceClass.schoolListStateNum==0){
            	TextView textView_name1=(TextView)convertView.findViewById(R.id.id_listViewItem1Name);
            	textView_name1.setText("编号：");
            	TextView textView_value1=(TextView)convertView.findViewById(R.id.id_listViewItem1Value);
                textView_value1.setText(listItems.get(position).getStudentsNoList());
                TextView textView_name2=(TextView)convertView.findViewById(R.id.id_listViewItem2Name);
                textView_name2.setText("姓名：");
                TextView textView_value2=(TextView)convertView.findViewById(R.id.id_listViewItem2Value);
                textView_value2.setText(listItems.get(position).getStudentNameList());
                TextView textView_name3=(TextView)convertView.findViewById(R.id.id_listViewItem3Name);
                textView_name3.setText("身份证：");
                TextView textView_value3=(TextView)convertView.findViewById(R.id.id_listViewItem3Value);
                textView_value3.setText(listItems.get(position).getStudentIDCardList());
                TextView textView_name4=(TextView)convertView.findViewById(R.id.id_listViewItem4Name);
                textView_name4.setText("驾校：");
                TextView textView_value4=(TextView)convertView.findViewById(R.id.id_listViewItem4Value);
                textView_value4.setText(listItems.get(position).getStudentSchoolList());
            }
            return convertView;
        }
        public void addStudentInfoData(studentInfo studentInfo){
        	listItems.add(studentInfo);
        }
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on any scroll-state change; if the footer was never added, removeFooterView finds
		// nothing to remove.
		if(itemCount < 10){
			listView.removeFooterView(loadMoreView); 
		}		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {			
	}
	protected void onSaveInstanceState(Bundle outState) {
		SaveAndReadAllPublicData saveAndReadAllPublicData=new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.saveData(outState); 
		outState.putStringArrayList("studentNameList", studentNameList) ;
		outState.putStringArrayList("studentIDCardList", studentIDCardList) ;
		outState.putStringArrayList("studentsNoList", studentsNoList) ;
		outState.putStringArrayList("schoolNameList", schoolNameList) ;
		outState.putString("listName", listName);
		// Saved under the intent's "ListPageCount" key so restore reads it back like the extra.
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
		outState.putString("studenNo", studenNo);
	    super.onSaveInstanceState(outState);  
	}
	//数据恢复
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // 恢复公共数据及列表数据
	    SaveAndReadAllPublicData saveAndReadAllPublicData=new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.readData(savedInstanceState); 
		// The framework calls this after onCreate has built the adapter from the intent, so these
		// restored lists feed later loads rather than the rows built there.
		listName = savedInstanceState.getString("listName");  
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentIDCardList= savedInstanceState.getStringArrayList("studentIDCardList");
		studentsNoList= savedInstanceState.getStringArrayList("studentsNoList");
		schoolNameList= savedInstanceState.getStringArrayList("schoolNameList");
		studenNo=savedInstanceState.getString("studenNo");
		itemCount=savedInstanceState.getInt("ListPageCount");
		// Keeps the current value if the key is absent.
		pageInt=savedInstanceState.getInt("pageInt", pageInt);
	} 
	//继续
	public void onResume() {
	   super.onResume();
	   MobclickAgent.onResume(this); 
	}
	//暂停
    public void onPause() {  
       super.onPause();
       MobclickAgent.onPause(this); 
    }
	//存放学员信息
	private class studentInfo {
		/**
		 * Each field holds one string for one row, set by the copy loops and read by getView.
		 */
		private String studentNameList;
		private String studentIDCardList;
		private String studentsNoList;
		private String studentSchoolList;
		public String getStudentNameList() {
			return studentNameList;
		}
		public void setStudentNameList(String studentNameList) {
			this.studentNameList = studentNameList;
		}
		public String getStudentIDCardList() {
			return studentIDCardList;
		}
		public void setStudentIDCardList(String studentIDCardList) {
			this.studentIDCardList = studentIDCardList;
		}
		public String getStudentsNoList() {
			return studentsNoList;
		}
		public String getStudentSchoolList() {
			return studentSchoolList;
		}
		public void setStudentSchoolList(String studentSchoolList) {
			this.studentSchoolList = studentSchoolList;
		}
		public void setStudentsNoList(String studentsNoList) {
			this.studentsNoList = studentsNoList;
		}
	}
}
