/*
 * Shows a dialog-sized list of lesson sessions the user can choose to evaluate, then hands the
 * chosen session to AppraiseActivity. onCreate reads nine parallel string lists from the launching
 * Intent's extras. initializeAdapter turns each date and its start and end times into an
 * AppraiseTime row, and ListViewAdapter renders those rows. A row click takes the value at that
 * row's position from every list, puts them in a new Bundle, starts AppraiseActivity and closes
 * this screen. onSaveInstanceState and onRestoreInstanceState carry the same nine lists under the
 * same keys.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.SaveAndReadAllPublicData;

/**
 * 这是用户进入评价界面，选择需要评价的课次时间列表界面
 * 
 * */
public class AppraiseSelectTime extends Activity implements AbsListView.OnScrollListener{
	/**
	 * Built once, in initializeAdapter, from dateList, startTimeList and endTimeList.
	 */
	private ListViewAdapter adapter;
	/**
	 * All nine lists are parallel: index i in each one describes the same session. The click
	 * handler relies on this to collect a row's values by position.
	 */
	private ArrayList<String> iDList=new ArrayList<String>();//获取ID
	private ArrayList<String> dateList=new ArrayList<String>();//获取评价时间
	private ArrayList<String> startTimeList=new ArrayList<String>();//获取上课开始时间
	private ArrayList<String> endTimeList=new ArrayList<String>();//获取上课结束时间
	private ArrayList<String> teacherNameList=new ArrayList<String>();//获取老师的名称
	private ArrayList<String> teacheNoList=new ArrayList<String>();//获取老师编号
	private ArrayList<String> orderNameList=new ArrayList<String>();//获取订单名称号
	private ArrayList<String> signInTimeList=new ArrayList<String>();//获取该课程的签到时间
	private ArrayList<String> teacherPhotoList=new ArrayList<String>();//获取老师照片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
     	setContentView(R.layout.appraiseselecttime_layout);
     	WindowManager m=getWindowManager();
    	Display d=m.getDefaultDisplay();//获取屏幕信息
    	// The window is sized to 70% of the screen in each direction; a 1080x1920 display gives a
    	// 756x1344 window.
    	WindowManager.LayoutParams p=getWindow().getAttributes();//获取对话框的当前参数值
    	p.height=(int) (d.getHeight()*0.7);//高度设置为屏幕的0.7
    	p.width=(int) (d.getWidth()*0.7);//宽度设置为屏幕的0.7
    	p.alpha=1.0f;//设置本身的透明度
    	// With alpha 1 and dimAmount 0 the window is fully opaque, and the activity behind it is
    	// not dimmed.
    	p.dimAmount=0.0f;//设置黑暗度
    	getWindow().setAttributes(p);//设置生效
    	
    	// These keys must match what the sender used. Teacher names arrive under
    	// teacherNameAppList, the same key onSaveInstanceState writes.
    	Bundle bundle =this.getIntent().getExtras();
    	iDList=bundle.getStringArrayList("iDList");
		dateList=bundle.getStringArrayList("dateList");
		startTimeList=bundle.getStringArrayList("startTimeList");
		endTimeList=bundle.getStringArrayList("endTimeList");
		teacherNameList=bundle.getStringArrayList("teacherNameAppList");
		teacheNoList=bundle.getStringArrayList("teacheNoList");
		orderNameList=bundle.getStringArrayList("orderNameList");
		signInTimeList=bundle.getStringArrayList("signInTimeList");
		teacherPhotoList=bundle.getStringArrayList("teacherPhotoList");
		// Must run after the lists are filled, because the adapter rows are built from them.
		initializeAdapter();
     	ListView listViewTime=(ListView) findViewById(R.id.id_listViewAppraise);
     	listViewTime.setAdapter(adapter);
     	// The activity registers itself as scroll listener, but both scroll callbacks below have
     	// empty bodies.
     	listViewTime.setOnScrollListener(this);
     	listViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With CLEAR_TOP, if an AppraiseActivity is already in the task, the activities
				// above it are cleared and that instance is brought forward instead of a new one
				// being stacked.
				Intent intent=new Intent(AppraiseSelectTime.this,AppraiseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				// arg2 is the clicked position. If any list has no entry at that index, the
				// exception is only printed. The Bundle then keeps the values already put, and the
				// activity is still started.
				try {
					bundle.putString("iD", iDList.get(arg2));
				    bundle.putString("date", dateList.get(arg2));
				    bundle.putString("startTime", startTimeList.get(arg2));
					bundle.putString("endTime", endTimeList.get(arg2));
					bundle.putString("teacherName", teacherNameList.get(arg2));
					bundle.putString("teacheNo", teacheNoList.get(arg2));
					bundle.putString("orderName", orderNameList.get(arg2));
					bundle.putString("signInTime", signInTimeList.get(arg2));
					bundle.putString("teacherPhoto", teacherPhotoList.get(arg2));
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here means that going back from AppraiseActivity does not return to
				// this list.
				AppraiseSelectTime.this.finish();
			}});
	}
	/**
	 * 初始化适配器
	 * */
	private void initializeAdapter(){
		// Builds one row per entry of dateList, so startTimeList and endTimeList must be at least
		// as long. For example, start 08:00 and end 10:00 give the time text 08:00-10:00.
		List<AppraiseTime> listWZGG=new ArrayList<AppraiseTime>();
    	for (int i = 0; i < dateList.size(); i++) {
    		AppraiseTime apptime=new AppraiseTime();
			apptime.setAppraiseDate(dateList.get(i));
			apptime.setAppraiseTime(startTimeList.get(i)+"-"+endTimeList.get(i));
			listWZGG.add(apptime);
    	 }
		adapter=new ListViewAdapter(listWZGG);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	/**
	 * Row model that holds the date text and the joined start-end text shown by ListViewAdapter.
	 */
	private class AppraiseTime{
		private String appraiseDate;
		private String appraiseTime;
		public String getAppraiseDate() {
			return appraiseDate;
		}
		public void setAppraiseDate(String appraiseDate) {
			this.appraiseDate = appraiseDate;
		}
		public String getAppraiseTime() {
			return appraiseTime;
		}
		public void setAppraiseTime(String appraiseTime) {
			this.appraiseTime = appraiseTime;
		}
	}
    /**
     * Adapter over the AppraiseTime rows. The item id is the position itself, which matches the
     * indexes of the parallel lists.
     */
    private class ListViewAdapter extends BaseAdapter{
		private List<AppraiseTime> listItems;
        public ListViewAdapter(List<AppraiseTime> listItems){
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
			// Reuses a recycled row view when the list passes one and inflates the item layout
			// only otherwise. Both texts are set on every call, so a recycled row shows the
			// current position's data.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.appraiselist_item, null);
			}
			TextView textDate=(TextView) convertView.findViewById(R.id.id_textDate);
			textDate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			textDate.setText(listItems.get(position).getAppraiseDate());
			TextView textTime=(TextView) convertView.findViewById(R.id.id_textTime);
			textTime.setText(listItems.get(position).getAppraiseTime());
			return convertView;
		}
    }
    /**
     * Stores every list under the key onCreate reads, so a restored state and a fresh launch use
     * the same names.
     */
    protected void onSaveInstanceState(Bundle outState) {
	     outState.putStringArrayList("iDList", iDList);
	     outState.putStringArrayList("dateList", dateList);
	     outState.putStringArrayList("startTimeList", startTimeList);
	     outState.putStringArrayList("endTimeList", endTimeList);
	     outState.putStringArrayList("teacherNameAppList", teacherNameList);
	     outState.putStringArrayList("teacheNoList", teacheNoList);
	     outState.putStringArrayList("orderNameList", orderNameList);
	     outState.putStringArrayList("signInTimeList", signInTimeList);
	     outState.putStringArrayList("teacherPhotoList", teacherPhotoList);
	     // The same Bundle is also handed to SaveAndReadAllPublicData.saveData; the matching
	     // readData call is in onRestoreInstanceState.
	     new SaveAndReadAllPublicData().saveData(outState);
	     super.onSaveInstanceState(outState);
    }
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
         super.onRestoreInstanceState(savedInstanceState);
        new SaveAndReadAllPublicData().readData(savedInstanceState);
        // Reads the lists back under the keys written in onSaveInstanceState, so later row clicks
        // use the restored values.
        iDList=savedInstanceState.getStringArrayList("iDList");
        dateList=savedInstanceState.getStringArrayList("dateList"); 
    	startTimeList=savedInstanceState.getStringArrayList("startTimeList");
    	endTimeList=savedInstanceState.getStringArrayList("endTimeList") ;  
    	teacherNameList=savedInstanceState.getStringArrayList("teacherNameAppList"); 
    	teacheNoList=savedInstanceState.getStringArrayList("teacheNoList");
    	orderNameList=savedInstanceState.getStringArrayList("orderNameList");  
    	signInTimeList=savedInstanceState.getStringArrayList("signInTimeList");
    	teacherPhotoList=savedInstanceState.getStringArrayList("teacherPhotoList");  
   }
   //友盟使用
   public void onResume(){
	   super.onResume();
	   // Reports this screen's resume to MobclickAgent; onPause reports the matching pause.
	   MobclickAgent.onResume(this);
   }
   public void onPause(){
	   super.onPause();
	   MobclickAgent.onPause(this);
   }
}
