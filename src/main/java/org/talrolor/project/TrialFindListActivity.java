/*
 * Shows a paged list of students, built from parallel string lists passed in the launching
 * intent's extras, and lets the user withdraw a tapped student from the review. Index i across the
 * eight primary lists makes up one row; initializeAdapter turns them into TransportTrialInfo rows,
 * and the load-more footer appends up to ten more after a background request. Photos are looked up
 * in a cache while rows are laid out, and downloaded only when scrolling stops. A tapped row opens
 * a confirmation dialog; ProgressThreadBack then calls a withdraw interface chosen by review type
 * and city, reloads page 1 into the same lists, and reports to handlerBack1, which rebuilds the
 * adapter on the UI thread.
 */
package org.talrolor.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.Date;
import java.util.List;

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.LruCache.ImageDownLoader.onImageLoaderListener;
import org.talrolor.help.AllowAndBackInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Silences the lint warning raised by the anonymous Handler subclasses kept as fields below.
 */
@SuppressLint("HandlerLeak")
public class TrialFindListActivity extends Activity implements OnScrollListener {
	/**
	 * Holds the count from the extras or from the last GetTrailList call, and is compared with 10
	 * to decide the footer. For example, 10 adds the footer in onCreate, while 7 leaves it out and
	 * removes it on the next scroll-state change.
	 */
	private int itemCount = 0;
	private Button loadMoreButton;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread; load-more uses it for the delayed start and to hand results back.
	 */
	private Handler handler = new Handler();
	/**
	 * The last page requested; load-more increments it before each request, and it is saved and
	 * restored with a default of 1.
	 */
	private int pageInt = 1;
	private Handler handlerLoadStudents;
	private ListView listView;
	private View loadMoreView;
	private ProgressDialog myDialog = null;

	private Handler handlerTransportTrailFindList;
	/**
	 * The primary parallel lists that back the visible rows; onCreate replaces these empty
	 * instances with the lists from the extras or saved state, so all eight must stay the same
	 * length.
	 */
	private ArrayList<String> studentNoList=new ArrayList<String>();
	private ArrayList<String> studentIDList=new ArrayList<String>();
	private ArrayList<String> studentNameList=new ArrayList<String>();
	private ArrayList<String> studentIDCardList=new ArrayList<String>();
	private ArrayList<String> trialTypeList=new ArrayList<String>();
	private ArrayList<String> trialCarList=new ArrayList<String>();
	private ArrayList<String> signUpList=new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList=new ArrayList<String>();

	/**
	 * A second set of lists, cleared and filled only by ProgressThreadTransportTrailList and
	 * handed on to a new instance of this activity.
	 */
	private ArrayList<String> studentNoList2=new ArrayList<String>();
	private ArrayList<String> studentIDList2=new ArrayList<String>();
	private ArrayList<String> studentNameList2=new ArrayList<String>();
	private ArrayList<String> studentIDCardList2=new ArrayList<String>();
	private ArrayList<String> trialTypeList2=new ArrayList<String>();
	private ArrayList<String> trialCarList2=new ArrayList<String>();
	private ArrayList<String> signUpList2=new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList2=new ArrayList<String>();
		
	private ArrayList<String> upTimeList=new ArrayList<String>();
	private ArrayList<String> downTimeList=new ArrayList<String>();
	private ArrayList<String> carNOList=new ArrayList<String>();
	private ArrayList<String> teacherNameList=new ArrayList<String>();
	private ArrayList<String> studentName2List=new ArrayList<String>();		
	private ArrayList<String> distanceList=new ArrayList<String>();
	private ArrayList<String> trainningTimeList=new ArrayList<String>();
	private ArrayList<String> trainningSubjectList=new ArrayList<String>();
	private ArrayList<String> trainningCarIDList=new ArrayList<String>();

	private String studentName=""; 
	
	private String strStartDate="";
	private String strEndDate="";
	
	/**
	 * Count returned by the page-1 request in ProgressThreadTransportTrailList, forwarded under
	 * the ListPageCount key.
	 */
	private int ListPageCount;
	private String listName;
	private String studentState="";
	private String schoolNo;
	private String reviewID;
	private String peopleNum;
	
	private ImageDownLoader mImageDownLoader;
	private ListViewAdapter adapter;

	/**
	 * No idle scroll state arrives before the user first scrolls, so onScroll uses this flag to
	 * load the first screen of photos exactly once.
	 */
	private boolean isFirstEnter = true;

	/**
	 * Latest visible range from onScroll, read when scrolling settles so the photos of the rows
	 * now on screen are requested.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;

	private static final int STATE_ERROR2 = -2;
	/**
	 * These codes travel as the "state" int in message bundles between the worker threads and the
	 * handlers.
	 */
	private static final int STATE_ERROR=-1;
	private static final int STATE_FINISH = 1;
	private static final int STATE_CANCEL = 0;	
	/**
	 * Assigned from handlerBack1 at the start of ProgressThreadBack; every outcome message of that
	 * thread is sent through it.
	 */
	private Handler handlerBack;
	/**
	 * Row index of the last tap, read by ProgressThreadBack on its own thread to pick the
	 * student's number or ID.
	 */
	private int position2;
	/**
	 * Reply of the withdraw call; the string "0" is treated as failure and any other value as
	 * success.
	 */
	private String result="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trialfindlist_layout);
		
		// Network state is checked once here and kept in a shared static flag, which the load-more
		// button tests before each request.
		ConnectivityManager conn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo netinfo = conn.getActiveNetworkInfo(); 
        if (netinfo != null && netinfo.isConnected() ) { 
        	ConfigClass.isWifiOrGprsConnect = true; 
        } else {
        	Toast.makeText(TrialFindListActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
        	ConfigClass.isWifiOrGprsConnect = false; 
        } 
		
		// Fixes the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TrialFindListActivity.this.finish();
			}
		});

		mImageDownLoader = new ImageDownLoader(this);
		// Loads the row lists and request parameters the launching intent stored under these keys;
		// the ListPageCount extra becomes itemCount.
		Bundle bundle = getIntent().getExtras();
		studentNoList = bundle.getStringArrayList("studentNoList");
		studentIDList = bundle.getStringArrayList("studentIDList");
		studentNameList = bundle.getStringArrayList("studentNameList");		
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");
		trialTypeList=bundle.getStringArrayList("trialTypeList");
		trialCarList=bundle.getStringArrayList("trialCarList");
		signUpList=bundle.getStringArrayList("signUpList");
		studentPhotoUrlList=bundle.getStringArrayList("studentPhotoUrlList");
		
		studentState=bundle.getString("studentState");
		schoolNo=bundle.getString("schoolNo");
		itemCount=bundle.getInt("ListPageCount");
		listName=bundle.getString("listName");
		reviewID=bundle.getString("reviewID");
		peopleNum=bundle.getString("peopleNum");
		strStartDate=bundle.getString("strStartDate");
		strEndDate=bundle.getString("strEndDate");
		studentName=bundle.getString("studentName");
		
        // When the activity is recreated, saved values override the extras; studentName is not
        // among the saved keys, so it keeps the extra's value.
        if(savedInstanceState!= null){
        	studentNoList = savedInstanceState.getStringArrayList("studentNoList");
        	studentIDList = savedInstanceState.getStringArrayList("studentIDList");
        	studentNameList = savedInstanceState.getStringArrayList("studentNameList");
    		studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
    		trialTypeList=savedInstanceState.getStringArrayList("trialTypeList");
    		trialCarList=savedInstanceState.getStringArrayList("trialCarList");
    		signUpList=savedInstanceState.getStringArrayList("signUpList");
    		studentPhotoUrlList=savedInstanceState.getStringArrayList("studentPhotoUrlList");
        	
        	studentState=savedInstanceState.getString("studentState");
    		schoolNo=savedInstanceState.getString("schoolNo");
    		itemCount=savedInstanceState.getInt("ListPageCount");
    		listName=savedInstanceState.getString("listName");
    		reviewID=savedInstanceState.getString("reviewID");
    		peopleNum=savedInstanceState.getString("peopleNum");
    		strStartDate=savedInstanceState.getString("strStartDate");
    		strEndDate=savedInstanceState.getString("strEndDate");
        }		
		
		// 加载更多操作
		loadMoreView = getLayoutInflater().inflate(R.layout.transportreview_button, null);
		// The footer view is inflated once and added to or removed from the list as itemCount
		// changes.
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_TransportButton);

		loadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the shared flag says there is no connection, only a toast is shown and no
				// request starts.
				if(ConfigClass.isWifiOrGprsConnect){
				loadMoreButton.setText("正在加载中...");
				// Runs on the UI thread after a 2 s delay and starts the request on a worker
				// thread. The page number goes up before the request. The lists are passed
				// without clearing, unlike the page-1 reloads.
				handler.postDelayed(new Runnable() {
					public void run() {
						new Thread() {
							public void run() {
								// Holding the activity's monitor makes overlapping load-more
								// threads from repeated taps take turns, so each increments
								// pageInt and issues its request before the next one starts.
								synchronized (TrialFindListActivity.this) {
						pageInt = pageInt + 1;
						itemCount = interfaceClass.GetTrailList(	reviewID, selectTrialType(StaticValue.operationType), 
								studentName, schoolNo, pageInt, studentNoList, 
								studentNameList, studentIDCardList, trialTypeList, trialCarList, 
								signUpList,studentPhotoUrlList,studentIDList);
								}
								// The adapter and button may only be touched on the UI thread, so
								// the follow-up work is posted back through handler.
								handler.post(new Runnable() {
									public void run() {
						// Appends rows from the now longer lists, starting after the rows the
						// adapter already holds; notifyDataSetChanged is what makes the ListView
						// redraw them.
						loadMoreData();
						adapter.notifyDataSetChanged();
						loadMoreButton.setText("查看更多...");
									}
								});
							}
						}.start();
					}
				}, 2000);
			}else{
				Toast.makeText(TrialFindListActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			}
			}
		});

		listView = (ListView) findViewById(R.id.id_listViewTrial);
		// Ten or more means another page may exist, so the footer is shown.
		if (itemCount >= 10) {
			listView.addFooterView(loadMoreView);
		}
		// Must run after the lists are read above and before setAdapter, since it builds a new
		// adapter from their current contents.
		initializeAdapter();
		listView.setAdapter(adapter);
		// The activity itself is the scroll listener, which drives when photos are loaded or
		// downloads cancelled.
		listView.setOnScrollListener(this);
		

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Kept in a field because the worker thread started from the dialog needs the
				// tapped index.
				position2 = position;
				AlertDialog.Builder build = new Builder(TrialFindListActivity.this);	
	            build.setTitle("是否退审?");	            
				build.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {					
							@Override
							public void onClick(DialogInterface dialog, int which) {
					            // The progress dialog is created before the worker starts because
					            // the worker dismisses it when it finishes.
					            myDialog = new ProgressDialog(TrialFindListActivity  .this);
					            myDialog.setTitle("请稍候");
					            
					            new ProgressThreadBack().start();
					            
					            myDialog.setCancelable(true);
					            myDialog.setCanceledOnTouchOutside(false);
					            // handlerBack1 has no branch for STATE_CANCEL, so the cancel
					            // message itself changes nothing on screen.
					            myDialog.setOnCancelListener(new OnCancelListener() {													
									@Override
									public void onCancel(DialogInterface dialog) {
										try {
					                   		Message msg = handlerBack1.obtainMessage();
					       	                Bundle b = new Bundle();
					       	                b.putInt("state", STATE_CANCEL);
					       	                msg.setData(b);
					       	                handlerBack1.sendMessage(msg);
					       	        		handlerBack1=null;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					            // A failure to show the dialog is only printed, and the worker
					            // thread keeps running.
					            try {  
					            	myDialog.show();  
					    		} catch (Exception e) {  
					    			e.printStackTrace();  
					    		} 
							}
						});
				build.setNegativeButton("取消", null);	
				build.create().show();
			}
		});		
	}
	
	/**
	 * On STATE_FINISH it restarts this activity with FLAG_ACTIVITY_CLEAR_TOP, passing the second
	 * set of lists and the request parameters; on STATE_ERROR it shows the message held in
	 * interfaceClass.errorMessage.
	 */
	private Handler handlerTransportTrailList = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				Intent intent = new Intent(TrialFindListActivity.this, TrialFindListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	//跳转到当前页面
				Bundle bundle = new Bundle();
		        bundle.putInt("ListPageCount", ListPageCount);
		        bundle.putStringArrayList("studentNoList", studentNoList2);	
		        bundle.putStringArrayList("studentIDList", studentIDList2);	
		        bundle.putStringArrayList("studentNameList", studentNameList2);	
		        bundle.putStringArrayList("studentIDCardList", studentIDCardList2);
		        bundle.putStringArrayList("trialTypeList", trialTypeList2);		
		        bundle.putStringArrayList("trialCarList", trialCarList2);		
		        bundle.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList2);
		        bundle.putStringArrayList("signUpList", signUpList2);
		        bundle.putString("listName", listName);			
		        bundle.putString("schoolNo", schoolNo);
		        bundle.putString("strStartDate", strStartDate);
		        bundle.putString("strEndDate", strEndDate);
		        bundle.putString("reviewID", reviewID);
		        bundle.putString("studentName", studentName);
		        intent.putExtras(bundle);
		        Date date = new Date();  
		        System.out.println(date);
		        startActivity(intent);
			}
		}
	};	
	
	/**
	 * Clears the second set of lists, requests page 1 into them and reports STATE_FINISH or
	 * STATE_ERROR to handlerTransportTrailList, dismissing the progress dialog in every path.
	 */
	private class ProgressThreadTransportTrailList extends Thread {
		public void run() {
			try {
		        studentNoList2.clear();	
		        studentIDList2.clear();	
		        studentNameList2.clear();	
		        studentIDCardList2.clear();
		        trialTypeList2.clear();		
		        trialCarList2.clear();		
		        signUpList2.clear();
		        studentPhotoUrlList2.clear();			
				ListPageCount = interfaceClass.GetTrailList(reviewID, selectTrialType(StaticValue.operationType), 
														studentName, schoolNo, 1, studentNoList2, 
														studentNameList2, studentIDCardList2, trialTypeList2, trialCarList2, 
														signUpList2,studentPhotoUrlList2,studentIDList2) ;
				// The outcome is read from the static isError flag on interfaceClass after the
				// call, not from the return value.
				if (interfaceClass.isError) {
					Message msg = handlerTransportTrailList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportTrailList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerTransportTrailList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportTrailList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception is reported as STATE_ERROR; if sending that message fails too, the
				// original exception is printed.
				try {
					Message msg = handlerTransportTrailList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportTrailList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ex) {
					e.printStackTrace();
				}
			}
		}
	}	
		

	/**
	 * Appends at most ten rows, starting at the adapter's current count. For example, with 10 rows
	 * and 25 list entries, 20 < 25, so indexes 10 to 19 are added; with 10 rows and 20 entries,
	 * the else branch adds indexes 10 to 19. If the lists differ in length, the exception is
	 * printed and the rows already added stay.
	 */
	private void loadMoreData() {
		int count = adapter.getCount();
		try {
			if (count + 10 < studentNoList.size()) {
				for (int i = count; i < count + 10; i++) {
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addTransportTrialInfoData(transportInfo);
				}
			} else {
				for (int i = count; i < studentNoList.size(); i++) {
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					adapter.addTransportTrialInfoData(transportInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches copy every list entry from index 0, so 10 entries give 10 rows, 7 give 7 and
	 * an empty list gives an empty adapter. The new adapter replaces the field, so callers must
	 * pass it to setAdapter again.
	 */
	public void initializeAdapter() {
		List<TransportTrialInfo> listTransportReview = new ArrayList<TransportTrialInfo>();

		try {
			if (studentNoList.size() == 10) {
				for (int i = 0; i <  10; i++) {
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					listTransportReview.add(transportInfo);
				}
			} else {
				for (int i = 0; i < studentNoList.size(); i++) {
					TransportTrialInfo transportInfo = new TransportTrialInfo();
					transportInfo.setStudentName(studentNameList.get(i));
					transportInfo.setStudentNo(studentNoList.get(i));
					transportInfo.setTrialCar(trialCarList.get(i));
					transportInfo.setStudentSignUp(signUpList.get(i));
					transportInfo.setTrialType(trialTypeList.get(i));
					transportInfo.setStudentsIDCard(studentIDCardList.get(i));
					transportInfo.setPhotoURL(studentPhotoUrlList.get(i));
					listTransportReview.add(transportInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new ListViewAdapter(listTransportReview);
	}		

	// 适配器
	private class ListViewAdapter extends BaseAdapter {
		/**
		 * The list handed to the constructor is kept and appended to directly, so callers must
		 * call notifyDataSetChanged after adding rows.
		 */
		private List<TransportTrialInfo> listItems;

		public ListViewAdapter(List<TransportTrialInfo> items) {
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
			// Row ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Viewholder viewHolder;
			// Recycled views carry their Viewholder in the tag, so findViewById runs only when a
			// row view is first inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.triallistitem_layout,null);
				viewHolder = new Viewholder();
				viewHolder.textStudentNo = (TextView) view.findViewById(R.id.id_studentID);
				viewHolder.textStudentName = (TextView) view.findViewById(R.id.id_studentName);
				viewHolder.textStudentCar = (TextView) view.findViewById(R.id.id_carType);
				viewHolder.textStudentSignUp = (TextView) view.findViewById(R.id.id_studentSignUpTime);
				viewHolder.textTrialType = (TextView) view.findViewById(R.id.id_trialType);
				viewHolder.textStudentIDcard = (TextView) view.findViewById(R.id.id_studentsIDCard);
				
				viewHolder.mImageView = (ImageView) view.findViewById(R.id.id_studentPhoto);
				
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (Viewholder) view.getTag();
			}
			viewHolder.textStudentNo.setText(listItems.get(position).getStudentNo());
			viewHolder.textStudentName.setText(listItems.get(position).getStudentName());
			viewHolder.textStudentCar.setText(listItems.get(position).getTrialCar());
			viewHolder.textStudentSignUp.setText(listItems.get(position).getStudentSignUp());
			viewHolder.textTrialType.setText(listItems.get(position).getTrialType());
			viewHolder.textStudentIDcard.setText(listItems.get(position).getStudentsIDCard());
			
			// The full photo URL is stored as the ImageView's tag so showImage can find this view
			// with findViewWithTag; both sides must build the string through getUrL.
			viewHolder.mImageView.setTag(getUrL(listItems.get(position).getPhotoURL()));
			// The cache key is the last "/" segment of the URL after "-", "=" and "?" become "_".
			// The index comes from splitting the unmodified URL, which matches because the
			// replacements never touch "/". For example, a URL ending in "y?id=5" gives the key
			// "y_id_5". Only the cache is checked here; a miss shows the placeholder until
			// showImage downloads the photo.
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(getUrL(listItems.get(position).getPhotoURL()).replace("-", "_").replace("=", "_").replace("?", "_").split("/")[getUrL(listItems.get(position).getPhotoURL()).split("/").length - 1]);
			if (bitmap != null) {
				viewHolder.mImageView.setImageBitmap(bitmap);
			} else {
				viewHolder.mImageView.setImageResource(R.drawable.studentphoto);
			}
			
			return view;
		}

		/**
		 * Only appends; no change notification is sent.
		 */
		public void addTransportTrialInfoData(TransportTrialInfo TransportTrialInfo) {
			this.listItems.add(TransportTrialInfo);
		}
	}

	/**
	 * Holds the seven display strings of one row; the student ID list is not copied into it.
	 */
	private class TransportTrialInfo {
		private String studentNo;
		private String studentName;
		private String trialCar;
		private String studentSignUp;
		private String trialType;
		private String studentsIDCard;
		private String photoURL;

		public String getStudentNo() {
			return studentNo;
		}

		public void setStudentNo(String studentNo) {
			this.studentNo = studentNo;
		}

		public String getStudentName() {
			return studentName;
		}

		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}

		public String getTrialCar() {
			return trialCar;
		}

		public void setTrialCar(String trialCar) {
			this.trialCar = trialCar;
		}

		public String getStudentSignUp() {
			return studentSignUp;
		}

		public void setStudentSignUp(String studentSignUp) {
			this.studentSignUp = studentSignUp;
		}

		public String getTrialType() {
			return trialType;
		}

		public void setTrialType(String trialType) {
			this.trialType = trialType;
		}

		public String getStudentsIDCard() {
			return studentsIDCard;
		}

		public void setStudentsIDCard(String studentsIDCard) {
			this.studentsIDCard = studentsIDCard;
		}

		public String getPhotoURL() {
			return photoURL;
		}

		public void setPhotoURL(String photoURL) {
			this.photoURL = photoURL;
		}
	}

	/**
	 * Caches the child views of one row layout, stored in the row view's tag.
	 */
	class Viewholder {
		TextView textStudentNo;
		TextView textStudentName;
		TextView textStudentCar;
		TextView textStudentSignUp;
		TextView textTrialType;
		TextView textStudentIDcard;
		ImageView mImageView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// After a load that returns fewer than 10, the footer disappears at the next scroll-state
		// change.
		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView);
		}

		// Photos are requested only once the list settles; any other state cancels pending
		// downloads so fast scrolling does not queue work for rows already off screen.
		if (scrollState == SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;

		// The first callback with visible rows loads their photos, because no idle state has
		// arrived yet.
		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}
	}

	/**
	 * Maps each of the four recognised operation-type labels to its paired request label. Any
	 * other value is returned unchanged; the literal is the receiver of equals, so null is
	 * returned without throwing.
	 */
	private String selectTrialType(String selectType) {
		String reviewType = "";
		if ("开班审核".equals(selectType)) {
			reviewType = "开班送审";
		} else if ("科一审核".equals(selectType)) {
			reviewType = "科一送审";
		} else if ("科二审核".equals(selectType)) {
			reviewType = "科二送审";
		} else if ("科三审核".equals(selectType)) {
			reviewType = "科三送审";
		} else {
			reviewType = selectType;
		}
		return reviewType;
	}

	/**
	 * Decodes only the bounds of the placeholder drawable to get its pixel size, then appends it
	 * as width and height parameters. For example, the address "abc" with an 80 by 100 placeholder
	 * gives studentPhotoUrl + "abc&width=80&height=100".
	 */
	private String getUrL(String imageAddress) {
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto, opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth; // 得到图片的宽，高
		int height = opts.outHeight;	
		return ConfigClass.studentPhotoUrl+imageAddress+"&width="+width+"&height="+height;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		// Shared public data is saved first, then the values this screen needs to rebuild its
		// list.
		new SaveAndReadAllPublicData().saveData(outState);
		
        outState.putString("studentState", studentState);			
        outState.putString("schoolNo", schoolNo);
        outState.putString("listName", listName);
        outState.putString("reviewID", reviewID);
        outState.putString("peopleNum", peopleNum);	
        outState.putString("strStartDate", strStartDate);
        outState.putString("strEndDate", strEndDate);
        // itemCount is stored under ListPageCount, the same key onCreate reads back into
        // itemCount.
        outState.putInt("ListPageCount", itemCount);	
        outState.putInt("pageInt", pageInt);
        outState.putStringArrayList("studentNoList", studentNoList);	
        outState.putStringArrayList("studentIDList", studentIDList);	
        outState.putStringArrayList("studentNameList", studentNameList);	
        outState.putStringArrayList("studentIDCardList", studentIDCardList);
        outState.putStringArrayList("trialTypeList", trialTypeList);		
        outState.putStringArrayList("trialCarList", trialCarList);		
        outState.putStringArrayList("signUpList", signUpList);
        outState.putStringArrayList("studentPhotoUrlList", studentPhotoUrlList);        
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * Runs after onCreate and re-reads the same keys, plus pageInt with a default of 1; the
	 * adapter is not rebuilt here, since onCreate already built it from the same saved lists.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Restores the shared public data saved by onSaveInstanceState.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		studentNoList = savedInstanceState.getStringArrayList("studentNoList");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
		trialTypeList=savedInstanceState.getStringArrayList("trialTypeList");
		trialCarList=savedInstanceState.getStringArrayList("trialCarList");
		signUpList=savedInstanceState.getStringArrayList("signUpList");
		studentPhotoUrlList=savedInstanceState.getStringArrayList("studentPhotoUrlList");

		studentState=savedInstanceState.getString("studentState");
		schoolNo=savedInstanceState.getString("schoolNo");
		itemCount=savedInstanceState.getInt("ListPageCount");
		pageInt=savedInstanceState.getInt("pageInt", 1);
		listName=savedInstanceState.getString("listName");
		reviewID=savedInstanceState.getString("reviewID");
		peopleNum=savedInstanceState.getString("peopleNum");
		strStartDate=savedInstanceState.getString("strStartDate");
		strEndDate=savedInstanceState.getString("strEndDate");
	}	


	/**
	 * Walks the visible positions, capped at the adapter's count so the footer position is
	 * skipped. Each row's ImageView is found by its URL tag. A bitmap returned at once is shown;
	 * otherwise the placeholder stays until the listener sets the downloaded image.
	 */
	private void showImage(int firstVisibleItem, int visibleItemCount) {
		for (int i = firstVisibleItem; i < Math.min(firstVisibleItem + visibleItemCount, adapter.getCount()); i++) {
			// 以图片地址为标签找到对应的ImageView
			String mImageUrl = getUrL(studentPhotoUrlList.get(i));
			final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
			System.out.println("mImageView:"+mImageView);
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,new onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							// The row may have scrolled away or the download may have failed, so
							// both are checked before the image is set.
							if (mImageView != null && bitmap != null) {
								mImageView.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			} else {
				mImageView.setImageResource(R.drawable.studentphoto);
			}
		}
	}

	/**
	 * Hands cancellation of pending downloads to the image loader.
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is resumed and paused together with the activity, in the same
		// pairs.
		MobclickAgent.onResume(this);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * UI-thread receiver for the outcome of ProgressThreadBack. On STATE_FINISH it re-adds the
	 * footer when the reload returned exactly 10 and no footer is present, then builds and sets a
	 * new adapter, because the reload replaced the list contents that the old adapter's rows came
	 * from.
	 */
	private Handler handlerBack1=new Handler(){			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state=msg.getData().getInt("state");
				if(state==STATE_ERROR){
					Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
				}						
				if (state == STATE_FINISH) {
					if(itemCount==10 && listView.getFooterViewsCount() == 0){
						listView.addFooterView(loadMoreView);				
	                }
					Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
					initializeAdapter();
					listView.setAdapter(adapter);
				}
			}
	};

	/**
	 * Picks the withdraw call by StaticValue.HHTypeString, and only when the city is one of the
	 * two listed. If no branch matches, result keeps its value from the previous run, starting at
	 * the empty string, and the same "0" test decides what follows.
	 */
	private class ProgressThreadBack extends Thread {
	        public void run() {
				try{   
					handlerBack=handlerBack1;					
					// The first branch passes the student's ID at the tapped index, while the
					// other three pass the school number and the student number.
					if(StaticValue.HHTypeString.equals("开班审核")){
						if(ConfigClass.CITYNAME.equals("盐城")||ConfigClass.CITYNAME.equals("泰州")){
				    		result = AllowAndBackInterface.ke1KaiXun2JiTuiShenYCAndTZ(reviewID, studentIDList.get(position2));
						}
					}else if(StaticValue.HHTypeString.equals("科一审核")){
						if(ConfigClass.CITYNAME.equals("盐城")||ConfigClass.CITYNAME.equals("泰州")){
				    		result = AllowAndBackInterface.ke1XueShi2JiTuiShenYCAndTZ(reviewID, schoolNo, studentNoList.get(position2));
						}
					}else if(StaticValue.HHTypeString.equals("科二审核")){
						if(ConfigClass.CITYNAME.equals("盐城")||ConfigClass.CITYNAME.equals("泰州")){
				    		result = AllowAndBackInterface.ke2XueShi2JiTuiShenYCAndTZ(reviewID, schoolNo, studentNoList.get(position2));
						}
					}else if(StaticValue.HHTypeString.equals("科三审核")){
						if(ConfigClass.CITYNAME.equals("盐城")||ConfigClass.CITYNAME.equals("泰州")){
				    		result = AllowAndBackInterface.ke3XueShi2JiTuiShenYCAndTZ(reviewID, schoolNo, studentNoList.get(position2));
						}
					}
		    		
					if(result.equals("0")){
						Message msg = handlerBack.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerBack.sendMessage(msg);
						myDialog.dismiss();
					}else{
						// The primary lists are cleared before the page-1 reload so they hold only
						// the fresh rows that handlerBack1 rebuilds from.
						studentNoList.clear();	
				        studentIDList.clear();	
				        studentNameList.clear();	
				        studentIDCardList.clear();
				        trialTypeList.clear();		
				        trialCarList.clear();		
				        signUpList.clear();
				        studentPhotoUrlList.clear();						
						itemCount=interfaceClass.GetTrailList(	reviewID, 
								selectTrialType(StaticValue.operationType), 
								studentName, schoolNo, 1, studentNoList, 
								studentNameList, studentIDCardList, trialTypeList, trialCarList, 
								signUpList,studentPhotoUrlList,studentIDList);						
						Message msg = handlerBack.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerBack.sendMessage(msg);
						myDialog.dismiss();					
					}
				}catch(Exception e){
					try{
						Message msg = handlerBack.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerBack.sendMessage(msg);
						myDialog.dismiss();
					}catch(Exception ex){
						
					}
				}
	        }
	}
}
