/*
 * Shows the students matching a search as a paged list. Page one arrives as parallel string lists
 * in the launching intent's extras, or in the saved state after recreation, and initializeAdapter
 * turns each index across those lists into one row object for ListViewAdapter. When the record
 * count is at least 10 a footer button appears; pressing it fetches the next page through
 * interfaceClass on a worker thread, then loadMoreData copies rows past the adapter's current
 * count on the UI thread. Rows show a cached photo or a placeholder, and the scroll callbacks
 * download photos for visible rows once scrolling stops.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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

import org.talrolor.LruCache.ImageDownLoader;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * @CLassName {TransportStudentFindList}
 * @Description {根据查询条件查找符合条件的学员,将查询后的结果显示在ListView中;
 *               1、{listView}：是Activity中的ListView控件；
 *               2、{adapter}：是自定义的BaseAdapter类；
 *               3、{loadMoreView}:加载更多的那个布局；
 *               4、{itemCount}：一共有多少条记录，用于判断是否显示加载更多；
 *               5、ArrayList<String> schoolsList        记录学校
                 6、ArrayList<String> stateList          记录状态
                 7、ArrayList<String> studentNameList    记录学员姓名
                 8、ArrayList<String> studentNoList      记录学员编号
                 9、ArrayList<String> studentIDCardList  记录学员身份证号码
                 10、ArrayList<String> askTypeList       记录学员驾照类型
                 11、ArrayList<String> askCarList        记录申请车型
                 12、ArrayList<String> signUpTimeList    记录报名时间
                 13、ArrayList<String> subject1HourList  记录科目一学时
                 14、ArrayList<String> subject2HourList  记录科目二学时
                 15、ArrayList<String> subject3HourList  记录科目三学时
                 16、ArrayList<String> totalHoursList    记录总学时
                 17、ArrayList<String> totalMileageList  记录总里程
                 18、ArrayList<String> subject1ScoreList 记录科目一成绩
                 19、ArrayList<String> subject2ScoreList 记录科目二成绩
                 20、ArrayList<String> subject3ScoreList 记录科目三成绩
                 21、ArrayList<String> subject3TheoryList 记录科目三理论成绩
                 22、mImageDownLoader:下载和显示图片的对象
                mFirstVisibleItem,mVisibleItemCount:第一个可见的Item位置和可见的Item数量
                isFirstEnter：是第一次打开ListView;
                photoURLList：记录学员照片URL链接
                           }
*/
public class TransportStudentFindList  extends Activity implements AbsListView.OnScrollListener{
	private ListView listView;
	/**
	 * Holds its own list of row objects, so its count is how many rows have been copied from the
	 * parallel lists; loadMoreData resumes copying at that index.
	 */
	private ListViewAdapter adapter;
	/**
	 * Footer layout holding loadMoreButton; it is added to listView only when itemCount is at
	 * least 10, and a scroll event removes it once itemCount is below 10.
	 */
	private View loadMoreView;
	private Button loadMoreButton;
	//用于传递学校编号、学员编号、开始时间、结束时间、车型、学员类型
	private String schoolNo;
	private String studentNo;
	private String startTime;
	private String endTime;
	private String studentCarTyp;//学员驾照类型
	private String studentType;//学员类型
	/**
	 * The lists from here to photoURLList are parallel: index i in each belongs to the same
	 * student, so adapter row i and position i in onItemClick read the same index in every list.
	 * onCreate replaces these empty lists with those from the extras.
	 */
	private ArrayList<String> schoolsList = new ArrayList<String>();//学校名称
	private ArrayList<String> stateList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();//学生姓名列表
	private ArrayList<String> studentNoList = new ArrayList<String>();//学员编号
	private ArrayList<String> studentIDCardList = new ArrayList<String>();//学员身份证号码
	private ArrayList<String> askTypeList = new ArrayList<String>();
	private ArrayList<String> askCarList = new ArrayList<String>();
	private ArrayList<String> signUpTimeList = new ArrayList<String>();//记录报名时间
	private ArrayList<String> subject1HourList = new ArrayList<String>();//记录科目一学时
	private ArrayList<String> subject2HourList = new ArrayList<String>();//记录科目二学时
	private ArrayList<String> subject3HourList = new ArrayList<String>();//记录科目三学时
	private ArrayList<String> totalHoursList = new ArrayList<String>();    //记录总学时
	private ArrayList<String> totalMileageList = new ArrayList<String>();    //记录总里程
	private ArrayList<String> subject1ScoreList = new ArrayList<String>();//记录科目一成绩
	private ArrayList<String> subject2ScoreList = new ArrayList<String>();//记录科目二成绩
	private ArrayList<String> subject3ScoreList = new ArrayList<String>();//记录科目三成绩
	private ArrayList<String> subject3TheoryList = new ArrayList<String>();//记录科目三理论信息
	private ArrayList<String> photoURLList = new ArrayList<String>();
	
	/**
	 * Comes from the extras, the saved state or the return value of each page fetch; a value under
	 * 10 hides the load-more footer.
	 */
	private int itemCount = 0;//一共多少条记录
	/**
	 * Page 1 is the one delivered in the extras, so the first fetch from the button asks for page
	 * 2.
	 */
	private int pageInt = 1;//当前页码
	
	/**
	 * Shared by getView for cache lookups and by showImage for downloads; onCreate creates it
	 * before the adapter can draw any row.
	 */
	private ImageDownLoader mImageDownLoader;
	/**
	 * Updated on every onScroll call so that onScrollStateChanged, which receives no positions,
	 * can tell showImage which rows are on screen.
	 */
	private int mFirstVisibleItem, mVisibleItemCount;// 标识当前显示第一条数据和可以显示的条数
	
	//是否刷新图片，只做第一次加载时需要,以后不需要，故进行标识
	private boolean isFirstEnter = true;
	//启动执行加载更多
	private Handler handler = new Handler();
	
	/**
	 * Reads the query and the first page, then wires the back image, footer button, adapter,
	 * scroll listener and row clicks; the lists must be assigned before initializeAdapter runs
	 * because it copies from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentsfindlist_layout);
		/*** 网络连接检测 ****/
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null check comes
		// before isConnected.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if(netinfo!= null && netinfo.isConnected()){
			// The footer button tests this flag instead of checking the network again, so it
			// reflects the state seen here unless other code updates it.
			ConfigClass.isWifiOrGprsConnect = true;
		}else{
			// The screen is still built without a network; only the footer button refuses to load.
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		/**  //禁止显示横屏**/
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//显示城市名称
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//关闭当前页面
				finish();
			}
		});
		// The activity must be started with extras, because the bundle is used without a null
		// check. If studentNameList is missing it comes back null, and the exception this raises
		// in initializeAdapter is caught, leaving the adapter empty.
		Bundle bundle = this.getIntent().getExtras(); // 读出数据
		schoolNo = bundle.getString("schoolNo");
		studentNameList = bundle.getStringArrayList("studentNameList");//学生姓名列表
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");//学生身份证列表
		schoolsList = bundle.getStringArrayList("schoolsList");
		stateList = bundle.getStringArrayList("stateList");
		studentNoList = bundle.getStringArrayList("studentNoList");
		askTypeList = bundle.getStringArrayList("askTypeList");
		askCarList = bundle.getStringArrayList("askCarList");//记录车型
		signUpTimeList = bundle.getStringArrayList("signUpTimeList");//记录报名时间
		subject1HourList = bundle.getStringArrayList("subject1HourList");//记录科目一学时的列表
		subject2HourList = bundle.getStringArrayList("subject2HourList");
		subject3HourList = bundle.getStringArrayList("subject3HourList");
		totalHoursList = bundle.getStringArrayList("totalHoursList");//记录总学时
		totalMileageList = bundle.getStringArrayList("totalMileageList");//记录总里程
		subject1ScoreList = bundle.getStringArrayList("subject1ScoreList");//记录科目一成绩的列表
		subject2ScoreList = bundle.getStringArrayList("subject2ScoreList");//记录科目二成绩的列表
		subject3ScoreList = bundle.getStringArrayList("subject3ScoreList");//记录科目三成绩的列表
		subject3TheoryList = bundle.getStringArrayList("subject3TheoryList");//记录科目三理论信息的列表
		itemCount = bundle.getInt("ListPageCount");//一共有多少记录
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		studentCarTyp = bundle.getString("studentCarTyp");
		studentType = bundle.getString("studentType");
		photoURLList = bundle.getStringArrayList("photoURLList");//记录照片的URL连接
		studentNo = bundle.getString("studentNo");
		// After recreation the saved values override those just read from the extras, so the lists
		// as they stood at save time replace the launch-time ones; pageInt defaults to 1 if it was
		// never saved.
		if(savedInstanceState != null){
			schoolNo = savedInstanceState.getString("schoolNo");
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			schoolsList = savedInstanceState.getStringArrayList("schoolsList");
			stateList = savedInstanceState.getStringArrayList("stateList");
			studentNoList = savedInstanceState.getStringArrayList("studentNoList");
			askTypeList = savedInstanceState.getStringArrayList("askTypeList");
			askCarList = savedInstanceState.getStringArrayList("askCarList");//记录车型
			signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");//记录报名时间
			subject1HourList = savedInstanceState.getStringArrayList("subject1HourList");//记录科目一学时的列表
			subject2HourList = savedInstanceState.getStringArrayList("subject2HourList");
			subject3HourList = savedInstanceState.getStringArrayList("subject3HourList");
			totalHoursList = savedInstanceState.getStringArrayList("totalHoursList");//记录总学时
			totalMileageList = savedInstanceState.getStringArrayList("totalMileageList");//记录总里程
			subject1ScoreList = savedInstanceState.getStringArrayList("subject1ScoreList");//记录科目一成绩的列表
			subject2ScoreList = savedInstanceState.getStringArrayList("subject2ScoreList");//记录科目二成绩的列表
			subject3ScoreList = savedInstanceState.getStringArrayList("subject3ScoreList");//记录科目三成绩的列表
			subject3TheoryList = savedInstanceState.getStringArrayList("subject3TheoryList");//记录科目三理论信息的列表
			itemCount = savedInstanceState.getInt("ListPageCount");//一共有多少记录
			startTime = savedInstanceState.getString("startTime");
			endTime = savedInstanceState.getString("endTime");
			studentCarTyp = savedInstanceState.getString("studentCarTyp");
			studentType = savedInstanceState.getString("studentType");
			photoURLList = savedInstanceState.getStringArrayList("photoURLList");//记录照片的URL连接
			pageInt = savedInstanceState.getInt("pageInt", 1);
			// studentNo is not among the saved keys, so this branch also takes it from the intent
			// extras.
			studentNo = bundle.getString("studentNo");
		}
		//实例化图片下载工具类
		mImageDownLoader = new ImageDownLoader(this);
				
		/**  安装底部的显示更多布局**/
		loadMoreView=TransportStudentFindList.this.getLayoutInflater().inflate(R.layout.studentslistbutton_layout,null);	//加载更多布局
		loadMoreButton=(Button) loadMoreView.findViewById(R.id.id_StudentButton);
		// Each press schedules its own fetch. Presses made while the label reads as loading are
		// not blocked; their threads wait on the synchronized block and run one after another.
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");
					// After the 2000 ms delay the interfaceClass call runs on a worker thread; the
					// adapter and button updates are posted back to the UI thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
									// The page number goes up before the request, so the first press asks
									// for page 2; page 1 arrived in the launching extras. A second press
									// waits here and asks for the page after this one.
									synchronized (TransportStudentFindList.this) {
										pageInt++;
										// The return value replaces itemCount, so a result under
										// 10 makes the next scroll event remove the footer. The
										// lists are handed to the call, and loadMoreData
										// afterwards reads whatever entries they hold past the
										// adapter's count.
										itemCount = interfaceClass.GetTransportStudentsList1(schoolNo,studentNo,studentCarTyp,studentType,
												startTime,pageInt,endTime,schoolsList,stateList,studentNameList,
												studentNoList,studentIDCardList,askTypeList,askCarList,signUpTimeList,
												subject1HourList,subject2HourList,subject3HourList,totalHoursList,
												totalMileageList,subject1ScoreList,subject2ScoreList,subject3ScoreList,
												subject3TheoryList,photoURLList);//得到总记录的数目
									}
									// The adapter and button belong to the UI thread, so the
									// update goes through handler, which was created with the
									// activity on that thread. notifyDataSetChanged has to follow
									// loadMoreData so the list redraws with the added rows.
									handler.post(new Runnable() {
										public void run() {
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
					Toast.makeText(TransportStudentFindList.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		listView = (ListView) findViewById(R.id.id_listViewStudentInTrainning);
		//在初始化之前就需要判断记录数是否不少于10，如果是就添加底部的FootView
		if(itemCount >= 10){
			// The footer is added before setAdapter so that ListView wraps the adapter with it
			// from the start; with fewer than 10 records no button is shown at all.
			listView.addFooterView(loadMoreView);
		}
		/** 自定义适配器**/
		initializeAdapter();
		listView.setAdapter(adapter);
		//调用滚动图片的监听
		listView.setOnScrollListener(this);
		// position equals the parallel-list index because the list has no header views; every list
		// must hold at least position + 1 entries, or get() throws.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//监听条目点击事件
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long id) {
				// With FLAG_ACTIVITY_CLEAR_TOP, if a TransportStudentInforActivity is already in
				// the task, the activities above it are closed instead of a second copy being
				// stacked on top.
				Intent intent = new Intent(TransportStudentFindList.this,TransportStudentInforActivity.class); 
				//进行显示学员信息的调转
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				//根据position获得哪一行的数据，提取出来赋值
				Bundle bundle = new Bundle();
				bundle.putString("studentSchool", schoolsList.get(position));//学校校区名称
				bundle.putString("trialType", stateList.get(position));//状态类型
				bundle.putString("studentName", studentNameList.get(position));//学生姓名
				bundle.putString("studentNo", studentNoList.get(position));//学员编号
				bundle.putString("studentIDCard", studentIDCardList.get(position));//学员身份证号码
				bundle.putString("trialCar", askCarList.get(position));//学员所申请的车型
				bundle.putString("signUpTime", signUpTimeList.get(position));//学员报名时间
				bundle.putString("subject1Hour", subject1HourList.get(position));
				bundle.putString("subject2Hour", subject2HourList.get(position));
				bundle.putString("subject3Hour", subject3HourList.get(position));
				bundle.putString("totalHour", totalHoursList.get(position));
				bundle.putString("totalMileage",totalMileageList.get(position));
				bundle.putString("subject1Score",subject1ScoreList.get(position));
				bundle.putString("subject2Score",subject2ScoreList.get(position));
				bundle.putString("subject3Score",subject3ScoreList.get(position));
				bundle.putString("subject3Theory",subject3TheoryList.get(position));
				//下面的信息主要是用于在点击“返回”时，用于获得该返回的所有数据
				bundle.putString("startTime", startTime);
				bundle.putString("endTime", endTime);
				intent.putExtras(bundle);
				TransportStudentFindList.this.startActivity(intent);
			}
		});
	}
	
	//加载更多数据，这个包括两个部分：如果剩余超过10条数据，则添加10条数据；否则添加剩余的全部数据
	private void loadMoreData() {
		//首先获取下一个position，如果这个数+10不小于学员总数就显示到学员总数，否则当前记录数加10
		int count = adapter.getCount();
		// Copies at most one page of 10 rows, starting at the adapter's current count. Example:
		// with 10 rows in the adapter and 30 names, 10 + 10 < 30 holds, so indexes 10 to 19 are
		// copied. With 17 names the else branch copies indexes 10 to 16. With exactly 20 names, 20
		// < 20 fails, and the else branch copies the same indexes 10 to 19.
		try {
			if(count + 10 < studentNameList.size()){
				for (int i = count; i < count + 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentState(stateList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}else{
				for (int i = count; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentState(stateList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
		} catch (Exception e) {
			// An exception, such as a parallel list that is shorter than studentNameList, stops
			// the copy; rows added before it stay in the adapter.
			e.printStackTrace();
		}
	}
	                         
	/** initial adapter 自定义图片List显示适配器 */
	public void initializeAdapter(){
		// Both branches copy every index of studentNameList, since a size of 10 means indexes 0 to
		// 9; the other lists must be at least as long. An exception keeps the rows built so far,
		// and the adapter is still created below, so setAdapter never receives null.
		List<studentInfo> listStudent = new ArrayList<studentInfo>();
		try {
			if (studentNameList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentState(stateList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					listStudent.add(studentIfo);
				}
			}else {
				for (int i = 0; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentNoList.get(i));
					studentIfo.setStudentIDCard(studentIDCardList.get(i));
					studentIfo.setStudentState(stateList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					listStudent.add(studentIfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new ListViewAdapter(listStudent);
	}
	/** ListView实现 */
	
	private class ListViewAdapter extends BaseAdapter {
		
		/**
		 * Row objects shown by the list; after construction only loadMoreData appends to it.
		 */
		private List<studentInfo> listItems;

		public ListViewAdapter(List<studentInfo> items){
			listItems = items;
		}
		
		/**
		 * Counts copied rows only; entries present in the parallel lists do not appear until
		 * loadMoreData copies them.
		 */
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
		 * Reuses a recycled row when convertView is given, reading its views from the ViewHolder
		 * tag, so findViewById runs only when a row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = TransportStudentFindList.this.getLayoutInflater().inflate(R.layout.listitemnostate_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.textView11 = (TextView) convertView.findViewById(R.id.id_listViewItem1Name);
				viewHolder.textView12 = (TextView) convertView.findViewById(R.id.id_listViewItem1Value);
				viewHolder.textView21 = (TextView) convertView.findViewById(R.id.id_listViewItem2Name);
				viewHolder.textView22 = (TextView) convertView.findViewById(R.id.id_listViewItem2Value);
				viewHolder.textView31 = (TextView) convertView.findViewById(R.id.id_listViewItem3Name);
				viewHolder.textView32 = (TextView) convertView.findViewById(R.id.id_listViewItem3Value);
				viewHolder.textView41 = (TextView) convertView.findViewById(R.id.id_listViewItem4Name);
				viewHolder.textView42 = (TextView) convertView.findViewById(R.id.id_listViewItem4Value);
				viewHolder.imgStudentPhoto = (ImageView)convertView.findViewById(R.id.id_itemImageView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView11.setText("编号：");
			viewHolder.textView12.setText(listItems.get(position).getStudentsNo());
			viewHolder.textView21.setText("姓名：");
			viewHolder.textView22.setText(listItems.get(position).getStudentName());
			viewHolder.textView31.setText("身份证：");
			viewHolder.textView32.setText(listItems.get(position).getStudentIDCard());
			viewHolder.textView41.setText("状态：");
			viewHolder.textView42.setText(listItems.get(position).getStudentState());
			// The image view is tagged with the full photo URL so showImage can find it again with
			// findViewWithTag; a recycled row takes the new row's URL, so lookups for the old URL
			// no longer reach it.
			viewHolder.imgStudentPhoto.setTag(getUrL(listItems.get(position).getPhotoURL()));
			//通过getUrL(listItems.get(position).getPhotoURL())获得图片的URL地址，取其最后一段作为缓存的键
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(getUrL(listItems.get(position).getPhotoURL()).replace("-", "_").replace("=", "_").replace("?", "_").split("/")[getUrL(listItems.get(position).getPhotoURL()).split("/").length-1]);
			if (bitmap != null) {
				viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
			}else {
				// Without a cached bitmap the placeholder is set here, which also clears any photo
				// left on a recycled view; showImage, run when scrolling stops, is what requests
				// the download.
				viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
			}
			return convertView;
		}
		/**
		 * Called only from loadMoreData; notifyDataSetChanged must follow for the list to redraw.
		 */
		public void addStudentInfoData(studentInfo studentInfo) {
			listItems.add(studentInfo);
		}
	}
	/**
	 * Row model: the four text values a row shows plus its photo address; onItemClick reads the
	 * other per-student lists directly by index.
	 */
	private class studentInfo {
		private String studentName;//学员姓名
		private String studentIDCard;//身份证号码
		private String studentsNo;//学号
		private String studentState;//学员状态
		private String photoURL;//记录学员照片URL
		public String getStudentName(){
			return studentName;
		}
		public void setStudentName(String name){
			studentName = name;
		}
		public String getStudentIDCard(){
			return studentIDCard;
		}
		public void setStudentIDCard(String idCard){
			studentIDCard = idCard;
		}
		public String getStudentsNo(){
			return studentsNo;
		}
		public void setStudentsNo(String studentNumber){
			studentsNo = studentNumber;
		}
		public String getStudentState(){
			return studentState;
		}
		public void setStudentState(String state){
			studentState = state;
		}
		public String getPhotoURL(){
			return photoURL;
		}
		public void setPhotoURL(String url){
			photoURL = url;
		}
	}
	/**
	 * Keeps a row's looked-up views on the row's tag; textViewN1 holds the label and textViewN2
	 * the value for line N.
	 */
	class ViewHolder {
		TextView textView11;
		TextView textView12;
		TextView textView21;
		TextView textView22;
		TextView textView31;
		TextView textView32;
		TextView textView41;
		TextView textView42;
		ImageView imgStudentPhoto;
	}
	//停止、滚动时的图片显示
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//去掉最后一个“查看更多”按钮
		if (itemCount < 10) {
			// itemCount here is the latest value from the extras or the last fetch; removing a
			// footer that was never added returns false and changes nothing.
			listView.removeFooterView(loadMoreView);
		}
		// Downloads start only when the list comes to rest, using the positions recorded by
		// onScroll; any other scroll state calls cancelTask on the downloader.
		if (scrollState == SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}
	}
	
	//滚动中统计可见的图片个数
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
        // 因此在这里为首次进入程序开启下载任务。
		if (isFirstEnter && visibleItemCount > 0) {
            // visibleItemCount is 0 in calls made before the rows are laid out, so the first
            // download waits for a call that has visible rows; clearing the flag leaves later
            // calls to only record positions.
            showImage(mFirstVisibleItem, mVisibleItemCount);
            isFirstEnter = false;
        }
	}

	//此方法用于获取带有图片宽高参数的学员照片URL地址
	private String getUrL(String imageAddress){
		 // Builds the photo request URL from ConfigClass.studentPhotoUrl, then imageAddress, then
		 // the placeholder drawable's pixel width and height. Only the bounds are decoded, so no
		 // bitmap is allocated. Example: for a 100 by 120 placeholder and address "a?id=5" the
		 // result ends in "a?id=5&width=100&height=120". The same input gives the same string,
		 // which getView's tag and showImage's lookup depend on.
		 BitmapFactory.Options opts = new BitmapFactory.Options();
	     opts.inJustDecodeBounds = true;
	     BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto, opts);
	     opts.inSampleSize = 1;
	     opts.inJustDecodeBounds = false;
	     int width = opts.outWidth;
	     int height = opts.outHeight;
	     StringBuffer imageUrl = new StringBuffer(String.valueOf(ConfigClass.studentPhotoUrl)).append(imageAddress).append("&width=").append(width).append("&height=").append(height);
		 return imageUrl.toString();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys written here must match those read in onCreate and onRestoreInstanceState; the
		// helper writes its data into the same bundle first, and super is called last.
		new SaveAndReadAllPublicData().saveData(outState);
		outState.putString("schoolNo", schoolNo);
		outState.putString("startTime", startTime);
		outState.putString("endTime", endTime);
		outState.putString("studentCarTyp", studentCarTyp);
		outState.putString("studentType", studentType);
		outState.putInt("ListPageCount", itemCount);
		// pageInt is saved so that a recreated screen asks for the page after the last one
		// fetched.
		outState.putInt("pageInt", pageInt);
		outState.putStringArrayList("photoURLList", photoURLList);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("studentIDCardList", studentIDCardList);
		outState.putStringArrayList("schoolsList", schoolsList);
		outState.putStringArrayList("stateList", stateList);
		outState.putStringArrayList("studentNoList", studentNoList);
		outState.putStringArrayList("askTypeList", askTypeList);
		outState.putStringArrayList("askCarList", askCarList);//记录车型
		outState.putStringArrayList("signUpTimeList", signUpTimeList);//记录报名时间
		outState.putStringArrayList("subject1HourList",subject1HourList);//记录科目一学时的列表
		outState.putStringArrayList("subject2HourList", subject2HourList);
		outState.putStringArrayList("subject3HourList",subject3HourList);
		outState.putStringArrayList("totalHoursList",totalHoursList);//记录总学时
		outState.putStringArrayList("totalMileageList", totalMileageList);//记录总里程
		outState.putStringArrayList("subject1ScoreList",subject1ScoreList);//记录科目一成绩的列表
		outState.putStringArrayList("subject2ScoreList",subject2ScoreList);//记录科目二成绩的列表
		outState.putStringArrayList("subject3ScoreList",subject3ScoreList);//记录科目三成绩的列表
		outState.putStringArrayList("subject3TheoryList", subject3TheoryList);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate on recreation and assigns the same fields again from the same
		// bundle; the adapter keeps the rows it already built, and pageInt keeps the value
		// onCreate read.
		super.onRestoreInstanceState(savedInstanceState);
		// Paired with saveData in onSaveInstanceState, which wrote to the same bundle.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		schoolNo = savedInstanceState.getString("schoolNo");
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
		schoolsList = savedInstanceState.getStringArrayList("schoolsList");
		stateList = savedInstanceState.getStringArrayList("stateList");
		studentNoList = savedInstanceState.getStringArrayList("studentNoList");
		askTypeList = savedInstanceState.getStringArrayList("askTypeList");
		askCarList = savedInstanceState.getStringArrayList("askCarList");//记录车型
		signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");//记录报名时间
		subject1HourList = savedInstanceState.getStringArrayList("subject1HourList");//记录科目一学时的列表
		subject2HourList = savedInstanceState.getStringArrayList("subject2HourList");
		subject3HourList = savedInstanceState.getStringArrayList("subject3HourList");
		totalHoursList = savedInstanceState.getStringArrayList("totalHoursList");//记录总学时
		totalMileageList = savedInstanceState.getStringArrayList("totalMileageList");//记录总里程
		subject1ScoreList = savedInstanceState.getStringArrayList("subject1ScoreList");//记录科目一成绩的列表
		subject2ScoreList = savedInstanceState.getStringArrayList("subject2ScoreList");//记录科目二成绩的列表
		subject3ScoreList = savedInstanceState.getStringArrayList("subject3ScoreList");//记录科目三成绩的列表
		subject3TheoryList = savedInstanceState.getStringArrayList("subject3TheoryList");//记录科目三理论信息的列表
		itemCount = savedInstanceState.getInt("ListPageCount");//一共有多少记录
		startTime = savedInstanceState.getString("startTime");
		endTime = savedInstanceState.getString("endTime");
		studentCarTyp = savedInstanceState.getString("studentCarTyp");
		studentType = savedInstanceState.getString("studentType");
		photoURLList = savedInstanceState.getStringArrayList("photoURLList");
	}
	// 下载图片
    private void showImage(int firstVisibleItem, int visibleItemCount) {
   	// The loop stops at the last visible position or at photoURLList's size, whichever comes
   	// first. For each row it uses the same URL that getView set as the tag, so the view lookup and
   	// the download refer to the same photo.
   	for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount && i < photoURLList.size(); i++) {
   		String mImageUrl = getUrL(photoURLList.get(i));
   		// findViewWithTag returns null when the row is off screen or has been recycled for another
   		// URL; both uses below check for that.
   		final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
   		// A non-null return is shown right away; the listener puts a bitmap delivered later onto
   		// the view captured here, and only if that view existed at lookup.
   		Bitmap bitmap = mImageDownLoader.downloadImage( mImageUrl, new ImageDownLoader.onImageLoaderListener() {
   			public void onImageLoader(Bitmap bitmap, String url) {
   				if (mImageView != null && bitmap != null) {
   					mImageView.setImageBitmap(bitmap);
   				}
   			}
   		});
   		if (mImageView != null) {
   			if (bitmap != null) {
   				mImageView.setImageBitmap(bitmap);
   			} else {
   				mImageView.setImageResource(R.drawable.studentphoto);
   			}
   		}
   		}
   	}
	/**
	 * Called from onScrollStateChanged whenever the list is not idle; it delegates to the
	 * downloader's cancelTask.
	 */
	public void cancelTask() {
   		mImageDownLoader.cancelTask();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume is reported to the analytics agent and paired with the report in onPause,
		// both after the super call.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
