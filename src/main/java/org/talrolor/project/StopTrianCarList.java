/*
 * Shows a list of stopped training-car records handed in through the launching intent, lets the
 * user page further records in, and lets the user search by car number, which opens a separate
 * results screen. Records live in five parallel string lists, one per field, where index i of each
 * list belongs to the same record. The adapter holds StopCarClass rows copied from those lists.
 * Loading more fetches on a background thread and then copies the next slice into the adapter on
 * the main thread. Search fills a second set of lists on ProgressThreadStopCarFindList and reports
 * back through a Handler message, and on success starts StopTrainCarFindList with those lists.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

public class StopTrianCarList extends Activity implements AbsListView.OnScrollListener
{
	/**
	 * Values carried under the "state" key of messages sent to handlerStopCarFindList1. The
	 * handler acts on STATE_ERROR and STATE_FINISH only, so STATE_CANCEL produces no visible
	 * effect.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL= 0;
	private static final int STATE_FINISH= 1;
	private ListView listView;
	/**
	 * Count returned by the search fetch; it is forwarded unchanged to the results screen under
	 * "ListPageCount".
	 */
	private int ListPageCount;
	private ListViewAdapter adapter;
	private Button loadMoreButton,stopTrainCar;
  	private String schoolNo;
  	private View loadMoreView;
	/**
	 * loadMoreData and initializeAdapter read all five lists at the same index, bounded by
	 * schoolList.size(), so the other four must be at least as long.
	 */
	private ArrayList<String> schoolList = new ArrayList<String>();
	private ArrayList<String> carNoList = new ArrayList<String>();
	private ArrayList<String> startTimeList = new ArrayList<String>();
	private ArrayList<String> endTimeList = new ArrayList<String>();
	private ArrayList<String> whyList = new ArrayList<String>();
	/**
	 * Search-only copies: they are cleared and refilled by each search thread and then handed to
	 * the results screen, so the shown list is never touched by a search.
	 */
	private ArrayList<String> schoolList2 = new ArrayList<String>();
	private ArrayList<String> carNoList2 = new ArrayList<String>();
	private ArrayList<String> startTimeList2 = new ArrayList<String>();
	private ArrayList<String> endTimeList2 = new ArrayList<String>();
	private ArrayList<String> whyList2 = new ArrayList<String>();
    /**
     * itemCount is the count from the latest fetch and starts as the intent's "ListPageCount";
     * below 10 it hides the footer. pageInt is incremented before each load-more fetch, so the
     * first one asks for page 2.
     */
    private int itemCount = 0,position2,pageInt=1;
    /**
     * Created on the main thread during construction, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    private ProgressDialog myDialog = null;
    /**
     * Written by the search dialog's positive button and read later by the search thread.
     */
    private String carNo ="";
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stoptraincar_layout);
		// Connectivity is checked once here, and ConfigClass.isWifiOrGprsConnect keeps that
		// answer; both buttons test the flag rather than checking again.
		ConnectivityManager conn = ( ConnectivityManager ) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conn.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected() )			
		{
			ConfigClass.isWifiOrGprsConnect =true;
		}
		else
		{
		  	Toast.makeText(StopTrianCarList.this,"请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
		  	ConfigClass.isWifiOrGprsConnect=false;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //强制为竖屏
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben. setText(ConfigClass.CITYNAME);
        ImageView imageBack = (ImageView) findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) 
			{
				StopTrianCarList.this.finish();
			}
        });
        // The launching intent must carry these extras; getExtras() returns null otherwise and the
        // next line would throw.
        Bundle bundle = getIntent().getExtras();  
        schoolList = bundle.getStringArrayList("schoolList");  
        carNoList= bundle.getStringArrayList("carNoList");  
        startTimeList= bundle.getStringArrayList("startTimeList");  
        endTimeList= bundle.getStringArrayList("endTimeList");  
        whyList= bundle.getStringArrayList("whyList");  
        schoolNo = bundle.getString("schoolNo");
        itemCount = bundle.getInt("ListPageCount");
        stopTrainCar = (Button) findViewById(R.id.id_btnStopTrainCar);
        stopTrainCar.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				LinearLayout linerName = new LinearLayout(StopTrianCarList.this);
				linerName.setOrientation(LinearLayout.HORIZONTAL);
				TextView textViewName = new TextView(StopTrianCarList.this);
				textViewName.setText("车牌号：");
				textViewName.setTextColor(Color.WHITE);
				textViewName.setTextSize(20);
				final EditText editCarNo = new EditText(StopTrianCarList.this);
				linerName.addView(textViewName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linerName.addView(editCarNo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(StopTrianCarList.this); 
				build.setTitle("搜索停训车辆"); 
				build.setView(linerName); 
				build.setPositiveButton("搜索", 
				    new DialogInterface.OnClickListener() 
				    {
				    	public void onClick(DialogInterface dialog, int which) 
				    	{
				    		carNo = editCarNo.getText().toString();
				    		if (ConfigClass.isWifiOrGprsConnect)
							{
							  	// The thread starts before the dialog is shown, and the thread
							  	// itself dismisses the dialog when it ends.
							  	myDialog = new ProgressDialog(StopTrianCarList.this); 
							   	myDialog.setMessage("加载中，请稍候....");
							   	myDialog.setTitle("请稍候");
							   	new ProgressThreadStopCarFindList().start();
							   	myDialog.setCancelable(true);
							   	myDialog.setCanceledOnTouchOutside(false);
							   	// Cancelling sends a cancel message and then nulls
							   	// handlerStopCarFindList, so the thread's later sends are skipped
							   	// by its null checks and the results screen is not opened.
							   	myDialog.setOnCancelListener(
							       new DialogInterface.OnCancelListener()
							   	  {
								      public void onCancel(DialogInterface dialog) 
								      {
								          try 
								          {
								        	  Message msg = handlerStopCarFindList.obtainMessage();
							          		  Bundle b = new Bundle();
							          		  b.putInt("state", STATE_CANCEL);//state是状态信息
							          		  msg.setData(b);
							          		  handlerStopCarFindList.sendMessage(msg); // 给这个类本身发消息
							          		  handlerStopCarFindList = null;
								          } 
								          catch (Exception e) 
								          {
								              e.printStackTrace();
								          }
								      }
								   });
							   	try 
							   	{
									myDialog.show();
								} 
							   	catch (Exception e) 
							   	{
									e.printStackTrace();
								}
							}
							else
							{
								Toast.makeText(StopTrianCarList.this,"请检查网络连接", Toast.LENGTH_LONG).show();
							}
				    	}});   
				build.setNegativeButton("取消",null);
				build.create().show(); 
			}
        });
        // Footer row holding the load-more button; it is attached to the list only when a full
        // page of ten was passed in.
        loadMoreView = getLayoutInflater().inflate(R.layout.stopcarbutton_layout, null);
        loadMoreButton =(Button)loadMoreView.findViewById(R.id.id_StopCarButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				if (ConfigClass.isWifiOrGprsConnect)
				{
					loadMoreButton.setText("正在加载中...");
					// Off until this page is in, so two loads never fill the lists at once.
					loadMoreButton.setEnabled(false);
					// The fetch starts after a fixed 2000 ms delay on a background thread, and
					// the list is updated back on the main thread through handler.
					handler.postDelayed(new Runnable()
					{
						public void run() 
						{
							// pageInt is advanced on the main thread, and page is a final copy so
							// the background thread reads a stable value.
							pageInt+=1;
							final int page = pageInt;
							new Thread()
							{
								public void run()
								{
									// loadMoreData next reads these same lists from index
									// adapter.getCount() onward, so the fetched page's records are
									// expected after those already shown.
									final int count =interfaceClass.GetStopTrainCarList("",page,schoolList,carNoList,startTimeList,endTimeList,whyList);
									handler.post(new Runnable()
									{
										public void run()
										{
											// Storing the new count lets onScrollStateChanged drop
											// the footer once a fetch returns fewer than ten.
											itemCount = count;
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
				else
				{
					Toast.makeText(StopTrianCarList.this,"请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
        listView = (ListView) findViewById(R.id.id_listViewStopTrainCar);
		// The footer is added before setAdapter, which older Android versions require for footers
		// to appear.
		if (itemCount>=10)
		{
			listView.addFooterView(loadMoreView);
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{   
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	        {  
	        }   
	    });         
	}
	
	/**
	 * Runs one search: it always asks for page 1 filtered by carNo, fills the second set of lists,
	 * reports error or finish, and dismisses the progress dialog.
	 */
	private class ProgressThreadStopCarFindList extends Thread 
	{  
		public void run() 
		{  
	    	try 
	    	{
	    		// Rebinding here means a previous cancel, which nulled the field, does not silence
	    		// this new search.
	    		handlerStopCarFindList = handlerStopCarFindList1;
	    		schoolList2.clear();
	    		carNoList2.clear();
	    		startTimeList2.clear();
	    		endTimeList2.clear();
	    		whyList2.clear();
	    		ListPageCount = interfaceClass.GetStopTrainCarList(carNo,1,schoolList2,carNoList2,startTimeList2,endTimeList2,whyList2);
	    		// The fetch reports failure through the static interfaceClass.isError flag, which
	    		// is read right after the call.
	    		if (interfaceClass.isError)
	    		{
	    			// The field is copied to a local first, so a cancel that nulls it between the
	    			// check and the send cannot cause a null dereference.
	    			Handler h = handlerStopCarFindList;
	    			Message msg = Message.obtain();
	    			Bundle b = new Bundle();
	    			b.putInt("state", STATE_ERROR);//state是状态信息
	    			msg.setData(b);
	    			if (h != null) h.sendMessage(msg); // 给这个类本身发消息
	    			myDialog.dismiss();
	    		}
	    		else
	    		{
	    			Handler h = handlerStopCarFindList;
	    			Message msg = Message.obtain();
		    		Bundle b = new Bundle();
		    		b.putInt("state", STATE_FINISH);//state是状态信息
		    		msg.setData(b);
		    		if (h != null) h.sendMessage(msg); // 给这个类本身发消息
		    		myDialog.dismiss();
	    		}
	    	}
	    	catch (Exception e) 
	    	{
	    		Handler h = handlerStopCarFindList;
	    		Message msg = Message.obtain();
	 			Bundle b = new Bundle();
	 			b.putInt("state", STATE_ERROR);//state是状态信息
	 			msg.setData(b);
	 			if (h != null) h.sendMessage(msg); // 给这个类本身发消息
	 			myDialog.dismiss();
	    	}
	    }
	}
	/**
	 * Target of the search thread's messages; null before the first search and after a cancel.
	 */
	private Handler handlerStopCarFindList;
    /**
     * Created on the main thread, so handleMessage runs on the UI thread and may show toasts and
     * start activities.
     */
    private Handler handlerStopCarFindList1 = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");// 获得消息携带的信息   
			if (state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), "抱歉，系统出现异常或连接超时!", Toast.LENGTH_LONG).show();
			}
			if (state==STATE_FINISH)
			{
				Intent intent = new Intent(StopTrianCarList.this,StopTrainCarFindList.class);
				// CLEAR_TOP means that if StopTrainCarFindList is already in the task, the
				// activities above it are finished and that instance receives the new intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();  
				bundle.putStringArrayList("schoolList", schoolList2);    
				bundle.putStringArrayList("carNoList", carNoList2); 
				bundle.putStringArrayList("startTimeList", startTimeList2); 
				bundle.putStringArrayList("endTimeList", endTimeList2); 
				bundle.putStringArrayList("whyList", whyList2); 
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putString("schoolNo",schoolNo);
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};  
	/**
	 * Appends at most ten rows, starting at the adapter's current count. For example, with 10 rows
	 * shown and 25 records, 20 < 25 adds indices 10–19; the next call has 30 ≥ 25 and adds 20–24.
	 * An exception midway keeps the rows added before it.
	 */
	private void loadMoreData()
	{
		int count = adapter.getCount();
		try
		{
			if (count+10<schoolList.size())
			{
				for (int i = count; i < count +10; i++) 
				{
					StopCarClass stopCarInfo = new StopCarClass();
					stopCarInfo.setCarNo(carNoList.get(i));
					stopCarInfo.setEndTimeList(endTimeList.get(i));
					stopCarInfo.setSchool(schoolList.get(i));
					stopCarInfo.setStartTime(startTimeList.get(i));
					stopCarInfo.setWhy(whyList.get(i));
					adapter.addStopCarClassData(stopCarInfo);
				}
			}
			else
			{
				for (int i = count; i < schoolList.size(); i++) 
				{
					StopCarClass stopCarInfo = new StopCarClass();
					stopCarInfo.setCarNo(carNoList.get(i));
					stopCarInfo.setEndTimeList(endTimeList.get(i));
					stopCarInfo.setSchool(schoolList.get(i));
					stopCarInfo.setStartTime(startTimeList.get(i));
					stopCarInfo.setWhy(whyList.get(i));
					adapter.addStopCarClassData(stopCarInfo);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
    /**
     * Both branches end with one row per entry in schoolList: exactly ten gives indices 0–9 and
     * any other size gives 0 to size-1. The adapter therefore starts with every record passed in.
     */
    public void initializeAdapter() 
	{
		List<StopCarClass> listStopCar = new ArrayList<StopCarClass>();
		try
		{
			if (schoolList.size()==10) 
			{
				 for (int i = 0; i < 10; i++) 
				 {
					 StopCarClass stopCarInfo = new StopCarClass();
					 stopCarInfo.setCarNo(carNoList.get(i));
					 stopCarInfo.setEndTimeList(endTimeList.get(i));
					 stopCarInfo.setSchool(schoolList.get(i));
					 stopCarInfo.setStartTime(startTimeList.get(i));
					 stopCarInfo.setWhy(whyList.get(i));
					listStopCar.add(stopCarInfo);			
				 }
			}
			else
			{
				for (int i = 0; i < schoolList.size(); i++) 
				 {
					 StopCarClass stopCarInfo = new StopCarClass();
					 stopCarInfo.setCarNo(carNoList.get(i));
					 stopCarInfo.setEndTimeList(endTimeList.get(i));
					 stopCarInfo.setSchool(schoolList.get(i));
					 stopCarInfo.setStartTime(startTimeList.get(i));
					 stopCarInfo.setWhy(whyList.get(i));
					listStopCar.add(stopCarInfo);			
				 }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The adapter is built even after an exception, holding whatever rows were added before
		// it.
		adapter =  new ListViewAdapter(listStopCar);
	}
	private class ListViewAdapter extends BaseAdapter 
	{
 		private List<StopCarClass> listItems;
		/**
		 * Keeps the given list reference itself, so addStopCarClassData grows the same list that
		 * getCount reports.
		 */
		public ListViewAdapter(List<StopCarClass> items)
		{
			this.listItems = items;
		}

		public int getCount() 
		{
			return listItems.size();
		}

		public Object getItem(int position) 
		{
			return listItems.get(position);
		}

		public long getItemId(int position) 
		{
			// Row ids are simply positions and are not stable when rows change.
			return position;
		}

		/**
		 * Rows are inflated and filled only while interfaceClass.schoolListStateNum is 0. A
		 * recycled view gets all five label and value pairs rewritten, so no earlier row's text
		 * remains.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			if (convertView==null&&interfaceClass.schoolListStateNum==0)
			{
				convertView = getLayoutInflater().inflate(R.layout.listitem1state_layout, null);
			}
			//如果是驾校列表
			if (interfaceClass.schoolListStateNum==0)
			{
				TextView listViewItem1Name=(TextView)convertView.findViewById(R.id.id_listViewItem1Name);
				listViewItem1Name.setText("驾校：");
				TextView listViewItem1Value=(TextView)convertView.findViewById(R.id.id_listViewItem1Value);
				listViewItem1Value.setText(listItems.get(position).getSchool());
				TextView listViewItem2Name=(TextView)convertView.findViewById(R.id.id_listViewItem2Name);
				listViewItem2Name.setText("开始时间：");
				TextView listViewItem2Value=(TextView)convertView.findViewById(R.id.id_listViewItem2Value);
				listViewItem2Value.setText(listItems.get(position).getStartTime());
	
				TextView listViewItem3Name=(TextView)convertView.findViewById(R.id.id_listViewItem3Name);
				listViewItem3Name.setText("车牌号：");
				TextView listViewItem3Value=(TextView)convertView.findViewById(R.id.id_listViewItem3Value);
				listViewItem3Value.setText(listItems.get(position).getCarNo());
				
				TextView listViewItem4Name=(TextView)convertView.findViewById(R.id.id_listViewItem4Name);
				listViewItem4Name.setText("结束时间：");
				TextView listViewItem4Value=(TextView)convertView.findViewById(R.id.id_listViewItem4Value);
				listViewItem4Value.setText(listItems.get(position).getEndTimeList());
				
				TextView listViewItem5Name=(TextView)convertView.findViewById(R.id.id_listViewitem1StateName);
				listViewItem5Name.setText("原因：");
				TextView listViewItem5Value=(TextView)convertView.findViewById(R.id.id_listViewItem1StateValue);
				listViewItem5Value.setText(listItems.get(position).getWhy());
			}
			return convertView;
		}
		
		/**
		 * Only appends; the caller must call notifyDataSetChanged, as the load-more path does
		 * right after loadMoreData.
		 */
		public void addStopCarClassData(StopCarClass stopCarClass)  
	   	{  
	   		listItems.add(stopCarClass);  
	   	}  
	}
	/**
	 * One row's five display strings, copied from the same index of the parallel lists.
	 */
	private class StopCarClass 
	{
		private String school;
		private String carNo;
		private String startTime;
		private String endTimeList;
		private String why;

		public String getSchool() 
		{
			return school;
		}
		public void setSchool(String school) 
		{
			this.school = school;
		}
		public String getCarNo() 
		{
			return carNo;
		}
		public void setCarNo(String carNo) 
		{
			this.carNo = carNo;
		}
		public String getStartTime() 
		{
			return startTime;
		}
		public void setStartTime(String startTime) 
		{
			this.startTime = startTime;
		}
		public String getEndTimeList() 
		{
			return endTimeList;
		}
		public void setEndTimeList(String endTimeList) 
		{
			this.endTimeList = endTimeList;
		}
		public String getWhy() 
		{
			return why;
		}
		public void setWhy(String why) 
		{
			this.why = why;
		}
	}
	/**
	 * The footer is removed on the first scroll-state change after a fetch returned fewer than
	 * ten, for example when the last page had 7 records.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if (itemCount<10)
		{
			listView.removeFooterView(loadMoreView);
		}
	}
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{
	}
	/**
	 * itemCount is saved under "ListPageCount", the same key the intent extras use, so both
	 * sources are read alike.
	 */
	protected void onSaveInstanceState(Bundle outState)
	{
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putStringArrayList("schoolList", schoolList);
		outState.putStringArrayList("carNoList", carNoList);
		outState.putStringArrayList("startTimeList", startTimeList);
		outState.putStringArrayList("endTimeList", endTimeList);
		outState.putStringArrayList("whyList", whyList);
		outState.putString("schoolNo", schoolNo);
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
	    // call superclass to save any view hierarchy 
	    super.onSaveInstanceState(outState); 
	}
	/**
	 * Runs after onCreate has already built the adapter from the intent extras. The restored lists
	 * replace the field references, so later load-more calls read and fill the restored lists.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
	    super.onRestoreInstanceState(savedInstanceState);
	    new SaveAndReadAllPublicData().readData(savedInstanceState);
	    schoolList = savedInstanceState.getStringArrayList("schoolList");
	    carNoList = savedInstanceState.getStringArrayList("carNoList");
	    startTimeList = savedInstanceState.getStringArrayList("startTimeList");
	    endTimeList= savedInstanceState.getStringArrayList("endTimeList");
	    whyList= savedInstanceState.getStringArrayList("whyList");
	    schoolNo = savedInstanceState.getString("schoolNo");
	    itemCount = savedInstanceState.getInt("ListPageCount");
	    // The default keeps the current value when an older saved state has no "pageInt".
	    pageInt = savedInstanceState.getInt("pageInt", pageInt);
	} 
	@Override
	public void onResume() 
	{
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause; the two calls bracket the analytics
		// session while the screen is visible.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// An analytics event is logged every time the screen pauses, not only when it closes.
		MobclickAgent.onEvent(getApplication(), "TXCL");
	}
}
