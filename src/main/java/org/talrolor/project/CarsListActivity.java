/*
 * Shows a paged list of vehicles for one school, taken from the starting Intent, and opens the
 * detail or search-result screens from it. The first page arrives as parallel number and ID lists.
 * A footer button asks interfaceClass for the next page on a worker thread and appends up to ten
 * rows on the main thread. The search dialog starts ProgressThreadFindCarList, which fills the
 * Find lists and looks up an address for each result; handlerCarList1 then opens
 * CarsFindListActivity. Each row's locate button starts ProgressThreadFindCar, which fills the
 * lists ending in 2; handlerFindCar1 then opens CarActivity. Worker threads write these shared
 * lists and flags, and the main-thread handlers read them only after a message arrives.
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.PublicMethod;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnScrollListener only so that the footer button can be removed once a page request
 * returns fewer than ten cars.
 */
public class CarsListActivity extends Activity implements AbsListView.OnScrollListener {	
	
	/**
	 * Number of the car whose locate button was pressed last; handlerFindCar1 puts it in the
	 * bundle sent to CarActivity.
	 */
	private String carNo = "";
	/**
	 * Text typed into the search dialog, read by ProgressThreadFindCarList as the filter for its
	 * request.
	 */
	private String carNoFind = "";
	/**
	 * Kept parallel with carIDList: index i of both describes the same car. Both are seeded from
	 * the Intent and grow on each load-more request. Row buttons index this list by adapter
	 * position.
	 */
	private ArrayList<String> carNoList = new ArrayList<String>();
	private ArrayList<String> carIDList = new ArrayList<String>();
	/**
	 * Scratch coordinate lists. Both the load-more request and the search clear them before each
	 * call, so they only ever hold the latest response.
	 */
	private ArrayList<Double> longitudeList = new ArrayList<Double>();
	private ArrayList<Double> latitudeList = new ArrayList<Double>();
	/**
	 * Results of the latest search, forwarded to CarsFindListActivity and never shown in this
	 * list.
	 */
	private ArrayList<String> carNoFindList = new ArrayList<String>();
	private ArrayList<String> carIDFindList = new ArrayList<String>();
	private String School;
	private String SchoolNo = "";
	private ListView listView;
	private View loadMoreView;
	private Button carFindButton;
	private Button loadMoreButton;
	private ListViewAdapter adapter;
	/**
	 * Count returned by the latest page request. A value of 10 or more keeps the load-more footer;
	 * anything lower removes it on the next scroll.
	 */
	private int itemCount = 0;
	private int itemCountFind = 0;
	/**
	 * Page number last requested. It starts at 1 because the first page comes in through the
	 * Intent, so the first press of the footer asks for page 2.
	 */
	private int pageInt = 1;
	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Progress dialog of the most recent locate or search. The worker threads dismiss it when they
	 * finish.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Result of initLoadFindCar, written on the worker thread and read in handlerFindCar1. When it
	 * is true, a failure toast is shown instead of opening CarActivity.
	 */
	private boolean isNull;
	/**
	 * These values travel in the "state" entry of handler messages. The handlers act on
	 * STATE_ERROR and STATE_FINISH, and ignore STATE_CANCEL.
	 */
	private static final int STATE_ERROR = -1;
    private static final int STATE_CANCEL = 0;
    private static final int STATE_FINISH = 1;
	
	//车辆位置信息列表
    private ArrayList<String> carStateList2 =  new ArrayList<String>();
	/**
	 * Detail lists for the car being located. ProgressThreadFindCar clears them and
	 * initLoadFindCar refills them; all except SpeedList2 are packed into the CarActivity bundle.
	 */
	private ArrayList<String> carIDList2 =  new ArrayList<String>();
	private ArrayList<String> addressList2 = new ArrayList<String>();
	private ArrayList<String> carSchoolNameList2 =  new ArrayList<String>();
	private ArrayList<String> carNoList2 =  new ArrayList<String>();
	private ArrayList<String> teacherNameList2 =  new ArrayList<String>();
	private ArrayList<String> studentNameList2 =  new ArrayList<String>();
	private ArrayList<String> subjectList2 =  new ArrayList<String>();
	private ArrayList<String> lastTimeList2 =  new ArrayList<String>();
	private ArrayList<Integer> latitudeE6List2 =  new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List2 =  new ArrayList<Integer>();
	private ArrayList<Float> AngleList2 =  new ArrayList<Float>();
	private ArrayList<Float> SpeedList2 =  new ArrayList<Float>();
	private ArrayList<Integer> lastLatitudeE6List2 =  new ArrayList<Integer>();
	private ArrayList<Integer> lastLongitudeE6List2 =  new ArrayList<Integer>();
	/**
	 * Stays null until the first ProgressThreadFindCar runs, which points it at handlerFindCar1.
	 * It is then passed to PublicMethod.doHandler.
	 */
	private Handler handlerFindCar;
	/**
	 * Set by the search thread and cleared by the dialog's cancel listener on the main thread. The
	 * thread checks it before sending STATE_FINISH, so a cancelled search does not open the result
	 * screen. It is volatile so that the main-thread write is visible to the worker.
	 */
	private volatile Handler handlerCarList;
	private int position2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carslist_layout);
		
		  // Connectivity is checked only once, here. The static flag it sets is what every button
		  // on this screen tests later.
		  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
          NetworkInfo netinfo = cm.getActiveNetworkInfo();  
          if (netinfo != null && netinfo.isConnected()) {  
                  ConfigClass.isWifiOrGprsConnect = true;
          } else {  
                  Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
                  ConfigClass.isWifiOrGprsConnect = false;
          }
          
        //设置屏幕为竖屏    
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //返回按钮初始化
          ImageView imageBack = (ImageView)findViewById(R.id.id_back);
          imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}			  
		});
          
      //提示信息初始化
          TextView textBanben = (TextView)findViewById(R.id.id_banben1);
          textBanben.setText(ConfigClass.CITYNAME);
          
          //上一个页面传值过来
          Bundle bundle = this.getIntent().getExtras();
          carNoList = bundle.getStringArrayList("carNoList");
          carIDList = bundle.getStringArrayList("carIDList");
		  itemCount = bundle.getInt("itemCount");
		  School = bundle.getString("School");
		  SchoolNo = bundle.getString("SchoolNo");
		  
		  //含更多的listview
		  loadMoreView = this.getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);		  
		  loadMoreButton = (Button)loadMoreView.findViewById(R.id.id_StudentButton);
		  loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");
					// After a 2-second delay the request runs on a worker thread and the rows are
					// added back on the main-thread handler. pageInt
					// is incremented first so the next page is asked for. Only the coordinate
					// lists are cleared. carNoList and carIDList keep their rows, and loadMoreData
					// reads from index adapter.getCount() onward.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Thread() {
								@Override
								public void run() {
									final int count;
									// A second press waits here and asks for the page after this one.
									synchronized (CarsListActivity.this) {
										pageInt += 1;
										longitudeList.clear();
										latitudeList.clear();
										count = interfaceClass.initLoadGarList(MemberInfoValues.UserName,SchoolNo,"", pageInt, carNoList, carIDList, longitudeList, latitudeList);
									}
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Storing the new count lets onScrollStateChanged drop
											// the footer once a page comes back short, for example
											// with 4 cars.
											itemCount = count;
											loadMoreData();
											adapter.notifyDataSetChanged();
											loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}					
					}, 2000);
				} else {
					Toast.makeText(CarsListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		  
		  //找车
		  Button btnFind = (Button)findViewById(R.id.id_carFind);
		  btnFind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// The dialog body is built in code: a label and an edit box side by side, with
					// the box filling the remaining width.
					LinearLayout linerName = new LinearLayout(CarsListActivity.this);
					linerName.setOrientation(LinearLayout.HORIZONTAL);
					TextView textViewName = new  TextView(CarsListActivity.this);
						textViewName.setText("车牌号：");
						textViewName.setTextColor(Color.WHITE);
						textViewName.setTextSize(20);
					final EditText editCarNo = new EditText(CarsListActivity.this);
					linerName.addView(textViewName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					linerName.addView(editCarNo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					
					AlertDialog.Builder build = new AlertDialog.Builder(CarsListActivity.this);
						build.setTitle("搜索车辆");			
						build.setView(linerName);
						build.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The typed number is stored before the connectivity
										// check, so it changes even when no search is started.
										carNoFind = editCarNo.getText().toString();
										if(ConfigClass.isWifiOrGprsConnect){
											myDialog = new ProgressDialog(CarsListActivity.this);
											myDialog.setMessage("加载中，请稍候....");
											myDialog.setTitle("请稍候");		
											new ProgressThreadFindCarList().start();
											myDialog.setCancelable(true);
											myDialog.setCanceledOnTouchOutside(false);
											// On cancel, the listener sends STATE_CANCEL, which
											// handlerCarList1 ignores, and then clears
											// handlerCarList so the worker skips its finish
											// message. Any exception in this step is printed and
											// swallowed.
											myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
												
												@Override
												public void onCancel(DialogInterface dialog) {
													try
											        {
											        	Message msg = handlerCarList.obtainMessage();
											            Bundle b = new Bundle();
											            b.putInt("state", STATE_CANCEL);
											            msg.setData(b);											  
											            handlerCarList.sendMessage(msg);
											            
											            handlerCarList = null;
											        }
											        catch(Exception e)
											        {
											        	e.printStackTrace();
											        }
												}				    	
									    	
									        });
											try
									        {
									        	myDialog.show(); 
									        }
									        catch(Exception e)
									        {
									        	e.printStackTrace();
									        }
										} else {
											Toast.makeText(CarsListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
										}
									}
								});   
					build.setNegativeButton("取消", null);
				    build.create().show();
			}
		});
		  
		  //listview初始化
		  listView = (ListView)this.findViewById(R.id.id_listViewCars);
		  // A full first page of ten or more suggests further pages exist. addFooterView runs
		  // before setAdapter, which older Android versions require.
		  if(itemCount >= 10){
			  listView.addFooterView(loadMoreView);
		  }
		  
		  initializeAdapter();
		  listView.setAdapter(adapter);
		  listView.setOnScrollListener(this);
		  // Row clicks do nothing; all actions come from the locate button inside each row.
		  listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
					}

				});
	}

	/**
	    * 初始化
	    */
	public void initializeAdapter() {
		// Copies every number and ID into carInfo rows. Both branches give the same result: 10
		// entries make 10 rows, and 7 entries make 7 rows. carIDList must be at least as long as
		// carNoList, or get(i) throws.
		List<carInfo> listCar = new ArrayList<carInfo>();
		if(carNoList.size()==10){
			for(int i=0;i<10;i++){
				carInfo carinfo = new carInfo();
					carinfo.setCarNo(carNoList.get(i));
					carinfo.setCarID(carIDList.get(i));
				listCar.add(carinfo);		
			}
		} else {
			for(int i=0;i<carNoList.size();i++){
				carInfo carinfo = new carInfo();
					carinfo.setCarNo(carNoList.get(i));
					carinfo.setCarID(carIDList.get(i));
				listCar.add(carinfo);		
			}
		}
	
		adapter = new ListViewAdapter(listCar);		
	}
	
	  /**
	   * Appends at most ten rows, starting at the adapter's current size, so rows already shown
	   * are never duplicated. Example: adapter 10 and list 20 gives 20 < 20, which is false, so
	   * the else loop adds indexes 10 to 19. With a list of 25 it adds 10 to 19 and leaves 5 for
	   * the next press. If a get fails, the rows added so far stay in place.
	   */
	  private void loadMoreData() {

		  int count = adapter.getCount();
		  try{
			  if (count+ 10 < carNoList.size()) {
				  for(int i=count;i<count + 10;i++){
					  carInfo carinfo = new carInfo();
						  carinfo.setCarNo(carNoList.get(i));
						  carinfo.setCarID(carIDList.get(i));
					  adapter.addCarsInfoData(carinfo);
				  }		
			  } else {
				  for(int i=count;i<carNoList.size();i++){
					  carInfo carinfo = new carInfo();
						  carinfo.setCarNo(carNoList.get(i));
						  carinfo.setCarID(carIDList.get(i));
					  adapter.addCarsInfoData(carinfo);
				  }			
			}
		  }catch (Exception e) {
			e.printStackTrace();
		}
		

	   }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change, so the footer goes as soon as the user scrolls after
		// a short page. Removing a footer that is already gone has no effect.
		if(itemCount < 10){
			listView.removeFooterView(loadMoreView);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
     
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the lists and paging state so that a recreated activity can carry on requesting
		// from the same page.
		outState.putStringArrayList("carNoList", carNoList);
		outState.putStringArrayList("carIDList", carIDList);
		outState.putInt("itemCount", itemCount);
		outState.putInt("pageInt", pageInt);
		outState.putString("School", School);
		outState.putString("SchoolNo", SchoolNo);
		
		new SaveAndReadAllPublicData().saveData(outState);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the adapter keeps the rows it built from the Intent extras.
		// Only later reads, such as load more and the row buttons, see the restored lists. pageInt
		// falls back to 1 when it was never saved.
		super.onRestoreInstanceState(savedInstanceState);
		
		new SaveAndReadAllPublicData().readData(savedInstanceState);
				
		carNoList = savedInstanceState.getStringArrayList("carNoList");
		carIDList = savedInstanceState.getStringArrayList("carIDList");
		itemCount = savedInstanceState.getInt("itemCount");
		pageInt = savedInstanceState.getInt("pageInt", 1);
		School = savedInstanceState.getString("School");
		SchoolNo = savedInstanceState.getString("SchoolNo");
	}
	
	/**
	 * Row model holding one car's number and ID. The adapter reads these when binding a row.
	 */
	private class carInfo{
		private String carNo = "";
		private String carID = "";
		private String address = "";
		
		public String getCarNo() {
			return carNo;
		}
		public void setCarNo(String carNo) {
			this.carNo = carNo;
		}
		public String getCarID() {
			return carID;
		}
		public void setCarID(String carID) {
			this.carID = carID;
		}
	}

	/**
	 * Holds the list it is given and appends to it through addCarsInfoData. The caller must call
	 * notifyDataSetChanged afterwards, as the load-more path does.
	 */
	private class ListViewAdapter extends BaseAdapter {

        private List<carInfo> listItems;

        public ListViewAdapter(List<carInfo> items) {
        	listItems = items;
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
        	// A fresh row is inflated on every call and convertView is ignored, so each row gets
        	// its own button and listener.
        	View view = getLayoutInflater().inflate(R.layout.carsitem_layout, null);
        	
        		final TextView textViewCarNo = (TextView)view.findViewById(R.id.id_carNo);
        		textViewCarNo.setText(listItems.get(position).getCarNo());
        		
        		final TextView textViewICarID = (TextView)view.findViewById(R.id.id_carID);
        		textViewICarID.setText(listItems.get(position).getCarID());
        		
        		final TextView textViewISchool = (TextView)view.findViewById(R.id.id_carSchool);
        		textViewISchool.setText(School);
        		
				final Button btnDingWei = (Button)view.findViewById(R.id.id_btnDingWei);
				// The row index is stored as the button's id and read back in the listener. This
				// works because adapter rows and carNoList fill from index 0 in the same order.
				btnDingWei.setId(position);
				btnDingWei.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(ConfigClass.isWifiOrGprsConnect){
							// Kept in a field because handlerFindCar1 later puts it in the
							// CarActivity bundle.
							carNo = carNoList.get(btnDingWei.getId());
							
							myDialog = new ProgressDialog(CarsListActivity.this);
							final ProgressThreadFindCar findThread = new ProgressThreadFindCar(carNo);
							// PublicMethod.doHandler receives the handler, the thread, the dialog
							// and STATE_CANCEL.
							new PublicMethod().doHandler(handlerFindCar, findThread, myDialog, STATE_CANCEL);
							// Replaces doHandler's listener, whose STATE_CANCEL handlerFindCar1 ignores.
							myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									// The flag is read by handlerFindCar1, which then drops this
									// thread's STATE_FINISH message.
									findThread.cancelled = true;
								}
							});
						} else {
							Toast.makeText(CarsListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
						}
					
					}
				});    	
        	return view;
        }
		public void addCarsInfoData(carInfo carinfo) {
			listItems.add(carinfo);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each onResume has a matching onPause so that MobclickAgent can measure time spent on
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//Google地址转换
	 private String geocodeAddr(double lat,double lng) {
	        // Builds a reverse-geocoding request to the Google Maps web service, reads the whole
	        // body, and returns the formatted_address of the first result. Every step catches its
	        // own failure, so any problem ends in an empty string. The call blocks, so it runs
	        // only from the search worker thread.
	        String urlString = "http://maps.google.com/maps/api/geocode/json?"
	                + "latlng=" + lat + "," + lng + "&language=zh-CN&sensor=true";
	        String address = "";
	        StringBuilder sTotalString = new StringBuilder();
	        HttpURLConnection connection = null;
	        BufferedReader bufferedReader = null;
	        
	        try {
	                URL url = new URL(urlString);
	                connection = (HttpURLConnection) url.openConnection();
	                InputStream urlStream = connection.getInputStream();
	                bufferedReader = new BufferedReader(new InputStreamReader(urlStream));
	                String sCurrentLine = "";
	                while ((sCurrentLine = bufferedReader.readLine()) != null) {
	                        sTotalString.append(sCurrentLine);
	                }
	                // These calls cover the success path; the checks after the try close and
	                // disconnect again when reading failed partway. A second close or disconnect
	                // does no harm.
	                bufferedReader.close();
	                connection.disconnect();            
	        } catch (Exception e) {
	                e.printStackTrace();            
	        }

	        try { if (bufferedReader != null) bufferedReader.close(); } catch (Exception e) { e.printStackTrace(); }
	        if (connection != null) connection.disconnect();

	        // Starting from an empty object means a body that fails to parse leads getJSONArray to
	        // throw. That exception is caught, so the method returns the empty string.
	        JSONObject jsonObject = new JSONObject();
	        try {
	                jsonObject = new JSONObject(sTotalString.toString());
	        } catch (JSONException e) {
	                e.printStackTrace();
	        }
	        try {
	                JSONArray placemarks = jsonObject.getJSONArray("results");
	                // An empty results array makes getJSONObject(0) throw, which is caught, so the
	                // address stays empty.
	                JSONObject place = placemarks.getJSONObject(0);
	                address = place.getString("formatted_address");
	        } catch (Exception e) {
	                e.printStackTrace();
	        }
	        return address;
	 }
	 
	 //服务器非正常状态提示事件
  private Handler handlerFindCar1 = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state = msg.getData().getInt("state");
				
				if(state == STATE_ERROR){
					Toast.makeText(getApplicationContext(), "抱歉，没有搜索到车辆!", Toast.LENGTH_LONG).show();
				}
				
				// obj is set only on STATE_FINISH messages. The && evaluates the cast only when
				// state is STATE_FINISH, so error messages are never cast.
				if (state == STATE_FINISH && !((ProgressThreadFindCar) msg.obj).cancelled){ //已成功加载数据
					if(!isNull){
						Intent intent = new Intent(CarsListActivity.this, CarActivity.class);
						
						// CLEAR_TOP reuses an existing CarActivity in the task instead of stacking
						// another one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						
						bundle.putStringArrayList("carStateList", carStateList2);
						bundle.putStringArrayList("carSchoolNameList", carSchoolNameList2);
						bundle.putStringArrayList("carNoList", carNoList2);
						bundle.putStringArrayList("teacherNameList", teacherNameList2);
						bundle.putStringArrayList("studentNameList", studentNameList2);
						bundle.putStringArrayList("subjectList", subjectList2);
						bundle.putStringArrayList("lastTimeList", lastTimeList2);
						bundle.putIntegerArrayList("latitudeE6CarList", latitudeE6List2);
						bundle.putIntegerArrayList("longitudeE6CarList", longitudeE6List2);
						
						// Bundle has no float-list setter, so the boxed angles are copied into a
						// primitive array first.
						float[] Angle = new float[AngleList2.size()];
			              for(int i=0;i<AngleList2.size();i++)
			              {
			            	  Angle[i] = AngleList2.get(i);
			              }
			            bundle.putFloatArray("AngleList", Angle);							
						bundle.putIntegerArrayList("lastLatitudeE6List", lastLatitudeE6List2);
						bundle.putIntegerArrayList("lastLongitudeE6List", lastLongitudeE6List2);
						bundle.putString("carNo", carNo);
						
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "抱歉，获取车辆信息失败!", Toast.LENGTH_LONG).show();
					}
				}
				
			}			    	
	    };

	/**
	 * Loads detail data for one car number. It clears the shared lists ending in 2, lets
	 * initLoadFindCar fill them, and reports the outcome to handlerFindCar1. The cancelled flag is
	 * volatile because the main thread sets it while this thread runs.
	 */
	private class ProgressThreadFindCar extends Thread{
		    	private String cph;
		    	volatile boolean cancelled;
		    	
		    	public ProgressThreadFindCar(String cph){
		    		this.cph = cph;
		    	}
		    	
		        @Override
		        public void run() {
		        	try
		        	{			        		
		            	carStateList2.clear();
		            	carSchoolNameList2.clear();
		            	carNoList2.clear();
		            	teacherNameList2.clear();
		            	studentNameList2.clear();
		            	subjectList2.clear();
		            	lastTimeList2.clear();
		            	latitudeE6List2.clear();
		            	longitudeE6List2.clear();
		            	AngleList2.clear();
		            	lastLatitudeE6List2.clear();
		            	lastLongitudeE6List2.clear();
		            	SpeedList2.clear();   
		            	
		            	// The thread wires up handlerFindCar here, so the field is null before the
		            	// first locate request.
		            	handlerFindCar = handlerFindCar1;
		    			isNull = interfaceClass.initLoadFindCar(cph,MemberInfoValues.UserName, carStateList2 ,carSchoolNameList2 ,carNoList2, teacherNameList2 ,studentNameList2, subjectList2,lastTimeList2, latitudeE6List2, longitudeE6List2, AngleList2, lastLatitudeE6List2, lastLongitudeE6List2, SpeedList2);
		    			
		    			// The error flag set by the call is read right after it returns; an error
		    			// takes priority over the isNull result.
		    			if(interfaceClass.isError){
		    				Message msg = handlerFindCar1.obtainMessage();
		                    Bundle b = new Bundle();
		                    b.putInt("state", STATE_ERROR);
		                    msg.setData(b);
		                    handlerFindCar1.sendMessage(msg);
		                    myDialog.dismiss();
		                    
		    			} else {
		    			    Message msg = handlerFindCar1.obtainMessage();
			                Bundle b = new Bundle();
			                b.putInt("state", STATE_FINISH);
			                msg.setData(b);
			                // The handler uses this reference to check whether this particular
			                // request was cancelled.
			                msg.obj = this;
			                handlerFindCar1.sendMessage(msg);
			                myDialog.dismiss();
		    			}
		            }
		            catch(Exception e)
		            {
		            	// Reporting the failure may itself throw, for example if myDialog is null,
		            	// and that is swallowed silently.
		            	try{
		            		Message msg = handlerFindCar1.obtainMessage();
			                Bundle b = new Bundle();
			                b.putInt("state", STATE_ERROR);
			                msg.setData(b);
			                handlerFindCar1.sendMessage(msg);
			                myDialog.dismiss();
			        	}catch(Exception ee){}
		            }   
		           	            
		        }
		    };

  /**
   * Runs on the main thread. STATE_FINISH forwards the search results and the signed-in member's
   * school, taken from MemberInfoValues rather than the Intent, to CarsFindListActivity.
   */
  private  Handler handlerCarList1 = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state = msg.getData().getInt("state");
				
				if(state == STATE_ERROR){
					Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG).show();
				}
				
				if (state == STATE_FINISH){ //已成功加载数据				
						Intent intent = new Intent(CarsListActivity.this, CarsFindListActivity.class);
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						
						bundle.putStringArrayList("carNoList", carNoFindList);
						bundle.putStringArrayList("carIDList", carIDFindList);
						bundle.putStringArrayList("addressList", addressList2);
						bundle.putString("School", MemberInfoValues.schoolFullName);
						bundle.putString("SchoolNo", MemberInfoValues.schoolNo);
						bundle.putInt("itemCount", itemCountFind);
						
						intent.putExtras(bundle);
						startActivity(intent);
					}
				
			}			    	
	    };

	 /**
	  * Runs the number search. It clears the Find and coordinate lists, requests page 1, resolves
	  * addresses, and then reports to handlerCarList1.
	  */
	 private class ProgressThreadFindCarList extends Thread{
		    	
		        @Override
		        public void run() {
		        	try
		        	{			        			       		
		    			// handlerCarList is set at the start of the run. The cancel listener can
		    			// later set it to null, and that null stops the finish message.
		    			handlerCarList = handlerCarList1;
		    			carIDFindList.clear();
		    			carNoFindList.clear();
		    			addressList2.clear();
		    			longitudeList.clear();
		    			latitudeList.clear();
		            	  			            	
		    			// The search always asks for page 1, filtered by the number typed in the
		    			// dialog. Its count goes into itemCountFind, which is passed on to
		    			// CarsFindListActivity. Results go into the Find lists, so the list shown
		    			// here is not changed.
		    			itemCountFind = interfaceClass.initLoadGarList(MemberInfoValues.UserName,SchoolNo,carNoFind,1,carNoFindList,carIDFindList,longitudeList,latitudeList);
		    			
		    			// Each coordinate pair gets one address entry, with an empty string where
		    			// either value is zero. This keeps addressList2 aligned by index with the
		    			// coordinates returned.
		    			for(int i=0;i<longitudeList.size();i++){
		    				if(longitudeList.get(i) != 0 && latitudeList.get(i) !=0){
		    					addressList2.add(geocodeAddr(longitudeList.get(i), latitudeList.get(i)));
		    				} else {
		    					addressList2.add("");
		    				}
		    			}
		    			
		    			// Errors are reported even after a cancel, but then only as a toast.
		    			if(interfaceClass.isError){
							Message msg = handlerCarList1.obtainMessage();
		                    Bundle b = new Bundle();
		                    b.putInt("state", STATE_ERROR);
		                    msg.setData(b);
		                    handlerCarList1.sendMessage(msg);
		                    myDialog.dismiss();
								    			
		    			} else {
		    			    Message msg = handlerCarList1.obtainMessage();
			                Bundle b = new Bundle();
			                b.putInt("state", STATE_FINISH);
			                msg.setData(b);
			                // A null here means the dialog was cancelled, so no result screen
			                // opens; the dialog is dismissed either way.
			                if(handlerCarList != null) handlerCarList1.sendMessage(msg);
			                
			                myDialog.dismiss();
		    			}
		            }
		            catch(Exception e)
		            {
			                // Any failure, including one while geocoding, is reported as
			                // STATE_ERROR and shows the failure toast.
			                Message msg = handlerCarList1.obtainMessage();
			                Bundle b = new Bundle();
			                b.putInt("state", STATE_ERROR);
			                msg.setData(b);
			                handlerCarList1.sendMessage(msg);
			                myDialog.dismiss();
		            }   	            
		        }
		    };
}
