/*
 * Shows a paged list of students that arrives as parallel string lists in the launching intent,
 * and opens StudentsSubjectHourActivity for a tapped student. Row i is built from index i of every
 * student list, so those lists must stay the same length. initializeAdapter turns them into
 * studentInfo rows, and loadMoreData appends rows after the load-more footer fetches the next page
 * into the same lists. Photos are requested only for visible rows once scrolling stops, and each
 * photo view is found by the URL tag that getView sets. A tap runs ProgressThreadLoadStudents off
 * the main thread; it fills the record lists and posts a state to handlerLoadStudents1, which
 * opens the next screen unless the progress dialog was cancelled.
 */
package org.talrolor.project;

import android.app.Activity;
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
import org.talrolor.LruCache.ImageDownLoader.onImageLoaderListener;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * Acts as its own scroll listener so that photo loading follows the scroll state; see
 * onScrollStateChanged and onScroll.
 */
public class TeacherStudentsFindList extends Activity implements OnScrollListener {
	private String listName;
	private TextView textListName;
	private Button studentFindButton;
	private ListView listView;
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Parallel per-student lists, where index i of each describes the same row. onCreate replaces
	 * these empty instances with lists from the intent or from saved state, and the load-more
	 * fetch receives them in place.
	 */
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> CarTypeList = new ArrayList<String>();
	private ArrayList<String> signUpTimeList = new ArrayList<String>();
	private ArrayList<String> lastTimeList = new ArrayList<String>();
	private ArrayList<String> stateTypeNameList = new ArrayList<String>();
	private ArrayList<String> stateTypeNoList = new ArrayList<String>();
	private ArrayList<String> subject1HourList = new ArrayList<String>();
	private ArrayList<String> subject2HourList = new ArrayList<String>();
	private ArrayList<String> subject3HourList = new ArrayList<String>();
	private ArrayList<String> photoURLList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	
	/**
	 * Record lists for the tapped student. ProgressThreadLoadStudents clears and refills them, and
	 * handlerLoadStudents1 hands them to the next screen.
	 */
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNOList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentName2List = new ArrayList<String>();
	private ArrayList<String> distanceList = new ArrayList<String>();
	private ArrayList<String> trainningTimeList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();
	private ArrayList<String> trainningCarIDList = new ArrayList<String>();
	/**
	 * Row index of the last tap. The click listener, the worker thread and the handler all read
	 * it, so they use the same student.
	 */
	private int position2;
	private String strStartDate;
	private String strEndDate;
	private String studentNo;
	private String Statues;
	/**
	 * Row count reported for the most recent page, first from the intent's ListPageCount and then
	 * from each fetch. A value under 10 is taken to mean there is no further page, which hides the
	 * load-more footer.
	 */
	private int itemCount = 0;
	private int ListPageCount;
	private ListViewAdapter adapter;
	/**
	 * Last page requested. It is bumped before each fetch, so the first load-more asks for page 2.
	 */
	private int pageInt = 1;

	private Handler handlerStudent;
	/**
	 * Created with the activity on the main thread; load-more uses it both to delay the fetch and
	 * to apply its results.
	 */
	private Handler handler = new Handler();
	private ProgressDialog myDialog = null;
	private boolean mBusy = false;
	/**
	 * Latest visible range from onScroll, kept so onScrollStateChanged can load photos for it when
	 * scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private ImageDownLoader mImageDownLoader;
	private Handler handlerLoadStudents;
	/**
	 * True until the first onScroll that reports visible rows, so photos for the initial screen
	 * load without waiting for a scroll.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Set when the progress dialog is cancelled. handlerLoadStudents1 checks it, so a load that
	 * finishes after cancelling does not open the next screen.
	 */
	private boolean loadCancelled = false;
	/**
	 * Values of the "state" entry in messages sent to handlerLoadStudents1.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentsfindlist_layout);
		// The result goes into the shared ConfigClass flag, which the load-more button checks
		// before fetching; this class sets it only here.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(TeacherStudentsFindList.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		mImageDownLoader = new ImageDownLoader(TeacherStudentsFindList.this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView textViewBanBenVersion = (TextView) findViewById(R.id.id_banben1);
		textViewBanBenVersion.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);

		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TeacherStudentsFindList.this.finish();
			}
		});

		// The intent must carry these extras: onCreate reads them without a null check, so a
		// missing bundle fails here.
		Bundle bundle = this.getIntent().getExtras();
		studentNameList = bundle.getStringArrayList("studentNameList");
		studentsNoList = bundle.getStringArrayList("studentsNoList");
		CarTypeList = bundle.getStringArrayList("CarTypeList");
		signUpTimeList = bundle.getStringArrayList("signUpTimeList");
		lastTimeList = bundle.getStringArrayList("lastTimeList");
		subject1HourList = bundle.getStringArrayList("subject1HourList");
		subject2HourList = bundle.getStringArrayList("subject2HourList");
		subject3HourList = bundle.getStringArrayList("subject3HourList");
		photoURLList = bundle.getStringArrayList("photoURLList");
		studentIDCardList = bundle.getStringArrayList("studentIDCardList");
		stateTypeNameList = bundle.getStringArrayList("stateTypeNameList");
		stateTypeNoList = bundle.getStringArrayList("stateTypeNoList");

		strStartDate = bundle.getString("strStartDate");
		strEndDate = bundle.getString("strEndDate");
		Statues = bundle.getString("Statues");
		studentNo = bundle.getString("studentNo");
		itemCount = bundle.getInt("ListPageCount");

		// Saved state, when present, overrides the intent values so that rows fetched by load-more
		// survive recreation. studentNo is not saved and so always comes from the intent, and
		// pageInt defaults to 1 if absent.
		if (savedInstanceState != null) {
			studentNameList = savedInstanceState.getStringArrayList("studentNameList");
			studentsNoList = savedInstanceState.getStringArrayList("studentsNoList");
			CarTypeList = savedInstanceState.getStringArrayList("CarTypeList");
			signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");
			lastTimeList = savedInstanceState.getStringArrayList("lastTimeList");
			subject1HourList = savedInstanceState.getStringArrayList("subject1HourList");
			subject2HourList = savedInstanceState.getStringArrayList("subject2HourList");
			subject3HourList = savedInstanceState.getStringArrayList("subject3HourList");
			photoURLList = savedInstanceState.getStringArrayList("photoURLList");
			studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
			stateTypeNameList = savedInstanceState.getStringArrayList("stateTypeNameList");
			stateTypeNoList = savedInstanceState.getStringArrayList("stateTypeNoList");
			strStartDate = savedInstanceState.getString("strStartDate");
			strEndDate = savedInstanceState.getString("strEndDate");
			Statues = savedInstanceState.getString("Statues");
			itemCount = savedInstanceState.getInt("ListPageCount");
			pageInt = savedInstanceState.getInt("pageInt", 1);
		}

		// The footer is inflated once and reused; it is attached only when the first page is full.
		loadMoreView = getLayoutInflater().inflate(R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// Off until this page is in, so two loads never fill the lists at once.
					loadMoreButton.setEnabled(false);

					// The fetch runs two seconds after the tap on a new thread. Its results are
					// applied back on the main thread through handler, because the adapter and
					// views may only be touched there.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
									// The lists are passed in to receive the page. loadMoreData
									// then reads new rows from index adapter.getCount() onward,
									// which relies on the new rows sitting after the rows already
									// shown.
									pageInt = pageInt + 1;
									final int count = interfaceClass.StudentsListByCaoch(pageInt, strStartDate, strEndDate, studentNo, Statues, studentsNoList, studentNameList, CarTypeList, stateTypeNameList, stateTypeNoList, signUpTimeList, lastTimeList, subject1HourList, subject2HourList, subject3HourList, photoURLList, studentIDCardList);
									handler.post(new Runnable() {
										public void run() {
											// Storing this page's count lets onScrollStateChanged
											// drop the footer when the page had fewer than 10
											// rows.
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
				}else{					
					Toast.makeText(TeacherStudentsFindList.this, "请检查网络连接", Toast.LENGTH_LONG).show();					
				}

			}
		});
		listView = (ListView) findViewById(R.id.id_listViewStudentInTrainning);
		// A first page with fewer than 10 rows is treated as the whole result, so no footer is
		// added.
		if (itemCount >= 10) {
			listView.addFooterView(loadMoreView);
		}
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// Each tap shows a cancellable dialog and starts a worker that loads the tapped student's
		// records. The worker starts before the dialog is shown, so the cancel listener may run
		// before or after the worker sets handlerLoadStudents.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				position2 = position;
				loadCancelled = false;
				myDialog = new ProgressDialog(TeacherStudentsFindList.this);
				new ProgressThreadLoadStudents().start();
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				// Cancelling sends STATE_CANCEL, which handleMessage has no case for, and then
				// clears handlerLoadStudents; the loadCancelled flag is what stops the navigation.
				// If the worker has not yet assigned handlerLoadStudents, the call throws and the
				// catch swallows it.
				myDialog.setOnCancelListener(new OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						loadCancelled = true;
						try {
							Message msg = handlerLoadStudents.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerLoadStudents.sendMessage(msg);
							handlerLoadStudents = null;															
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});				
				try {
					myDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Appends up to ten rows to the adapter, starting at its current count and copying each field
	 * from the parallel lists at that index. For example, with 10 rows shown and the lists grown
	 * to 20, the else branch runs (10 + 10 is not less than 20) and adds rows 10 to 19. An index
	 * missing from a shorter list throws, and the catch keeps the rows added so far.
	 */
	private void loadMoreData() {
		int count = adapter.getCount();
		System.out.println("count:" + count);
		try {

			if ((count + 10) < studentNameList.size()) {
				for (int i = count; i < count + 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentsNoList.get(i));
					studentIfo.setCarType(CarTypeList.get(i));
					studentIfo.setSignUpTime(signUpTimeList.get(i));
					studentIfo.setLastTime(lastTimeList.get(i));
					studentIfo.setSubject1Hour(subject1HourList.get(i));
					studentIfo.setSubject2Hour(subject2HourList.get(i));
					studentIfo.setSubject3Hour(subject3HourList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					studentIfo.setStudentIdCard(studentIDCardList.get(i));
					studentIfo.setStateTypeName(stateTypeNameList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			} else {
				for (int i = count; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentsNoList.get(i));
					studentIfo.setCarType(CarTypeList.get(i));
					studentIfo.setSignUpTime(signUpTimeList.get(i));
					studentIfo.setLastTime(lastTimeList.get(i));
					studentIfo.setSubject1Hour(subject1HourList.get(i));
					studentIfo.setSubject2Hour(subject2HourList.get(i));
					studentIfo.setSubject3Hour(subject3HourList.get(i));
					studentIfo.setStudentIdCard(studentIDCardList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					studentIfo.setStateTypeName(stateTypeNameList.get(i));

					adapter.addStudentInfoData(studentIfo);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the adapter from the current lists. With exactly 10 students the first loop takes
	 * indices 0 to 9; otherwise the second loop takes every index, so in both cases each student
	 * present becomes a row. An exception keeps the rows built so far, and the adapter is still
	 * created.
	 */
	public void initializeAdapter() {
		List<studentInfo> listStudent = new ArrayList<studentInfo>();
		try {			
			if (studentNameList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentsNoList.get(i));
					studentIfo.setCarType(CarTypeList.get(i));
					studentIfo.setSignUpTime(signUpTimeList.get(i));
					studentIfo.setLastTime(lastTimeList.get(i));
					studentIfo.setSubject1Hour(subject1HourList.get(i));
					studentIfo.setSubject2Hour(subject2HourList.get(i));
					studentIfo.setSubject3Hour(subject3HourList.get(i));
					studentIfo.setStudentIdCard(studentIDCardList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					studentIfo.setStateTypeName(stateTypeNameList.get(i));

					listStudent.add(studentIfo);
				}
			} else {
				for (int i = 0; i < studentNameList.size(); i++) {
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentName(studentNameList.get(i));
					studentIfo.setStudentsNo(studentsNoList.get(i));
					studentIfo.setCarType(CarTypeList.get(i));
					studentIfo.setSignUpTime(signUpTimeList.get(i));
					studentIfo.setLastTime(lastTimeList.get(i));
					studentIfo.setSubject1Hour(subject1HourList.get(i));
					studentIfo.setSubject2Hour(subject2HourList.get(i));
					studentIfo.setSubject3Hour(subject3HourList.get(i));
					studentIfo.setPhotoURL(photoURLList.get(i));
					studentIfo.setStateTypeName(stateTypeNameList.get(i));
					studentIfo.setStudentIdCard(studentIDCardList.get(i));
					listStudent.add(studentIfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter = new ListViewAdapter(listStudent);

	}

	/**
	 * The footer is removed once the last fetched page had fewer than 10 rows. While the list
	 * moves, pending downloads are cancelled; when it settles, photos are requested for the range
	 * last reported by onScroll.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (itemCount < 10) {
			listView.removeFooterView(loadMoreView);
		}

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
		} else {
			cancelTask();
		}

	}

	/**
	 * Only records the visible range. Photo loading waits for the idle state, except on the first
	 * call that reports visible rows.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;

		if (isFirstEnter && visibleItemCount > 0) {
			showImage(mFirstVisibleItem, mVisibleItemCount);
			isFirstEnter = false;
		}

	}

	/**
	 * Builds the photo request URL by appending the default photo drawable's pixel size. If that
	 * drawable measures 100 by 120, address "a" gives studentPhotoUrl + "a&width=100&height=120".
	 * The same address always yields the same URL, which getView and showImage rely on, since the
	 * URL serves as the view tag and as the source of the cache key.
	 */
	private String getUrL(String imageAddress) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// 只读取默认头像的尺寸
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto, opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		int width = opts.outWidth;
		int height = opts.outHeight;
		String photoURl = ConfigClass.studentPhotoUrl + imageAddress + "&width=" + width + "&height=" + height;
		return photoURl;
	}

	private void showImage(int firstVisibleItem, int visibleItemCount) {
		// The range covers the visible rows and stops before the footer. With firstVisibleItem 3
		// and visibleItemCount 5, rows 3 to 7 are processed.
		for (int i = firstVisibleItem; i < Math.min(firstVisibleItem + visibleItemCount, adapter.getCount()); i++) {

			// The URL is rebuilt the same way getView built the tag, so findViewWithTag finds this
			// row's photo view. photoURLList and the adapter share indices because rows are copied
			// from the lists in order, starting at 0.
			final String mImageUrl = getUrL(photoURLList.get(i));
			final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);

			// A cached bitmap comes back at once. Otherwise the listener sets the photo when the
			// download completes, provided the view was found, and the default photo is shown in
			// the meantime.
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl, new onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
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
	 * Stops downloads started by showImage; called whenever the list starts moving.
	 */
	public void cancelTask() {
		mImageDownLoader.cancelTask();
	}

	/**
	 * Runs off the main thread when a row is tapped. It points handlerLoadStudents at
	 * handlerLoadStudents1 so the cancel listener can reach it, then refills the record lists for
	 * row position2. It also splits the subject hour string at commas into the three
	 * MemberInfoValues fields, so "30,20,10" gives 30, 20 and 10. An empty string leaves those
	 * fields unchanged, and one with fewer than three parts throws and is reported as STATE_ERROR.
	 */
	private class ProgressThreadLoadStudents extends Thread {
		public void run() {
			try {
				handlerLoadStudents = handlerLoadStudents1;
				// The record lists are reused between taps, so the previous student's records are
				// removed before this load fills them.
				upTimeList.clear();
				downTimeList.clear();
				carNOList.clear();
				teacherNameList.clear();
				distanceList.clear();
				trainningTimeList.clear();
				trainningSubjectList.clear();
				trainningCarIDList.clear();
				studentName2List.clear();
				interfaceClass.initTrainingRecordWhenClickStudentsList(studentNameList.get(position2), studentsNoList.get(position2), studentIDCardList.get(position2), upTimeList, downTimeList, carNOList, teacherNameList, studentName2List, distanceList, trainningTimeList, trainningSubjectList, trainningCarIDList);
				String subjectHourString = interfaceClass.getSubjectHours(CarTypeList.get(position2));
				if (!"".equals(subjectHourString)) {
					MemberInfoValues.shouldSubject1Do = subjectHourString.split(",")[0];
					MemberInfoValues.shouldSubject2Do = subjectHourString.split(",")[1];
					MemberInfoValues.shouldSubject3Do = subjectHourString.split(",")[2];
				}
				// The finish message is sent even if the dialog was cancelled meanwhile; the
				// handler's loadCancelled check decides whether it is acted on.
				Message msg = handlerLoadStudents1.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_FINISH);
				msg.setData(b);
				handlerLoadStudents1.sendMessage(msg);
				myDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Message msg = handlerLoadStudents1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadStudents1.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e1) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * toasts and start activities. STATE_ERROR shows a toast, and STATE_FINISH opens the next
	 * screen with the record lists and the tapped row's fields. Any other state, including
	 * STATE_CANCEL, is ignored.
	 */
	private Handler handlerLoadStudents1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			switch (state) {
			case STATE_ERROR:
				Toast.makeText(getApplicationContext(), "获取学员信息失败", Toast.LENGTH_LONG).show();
				break;
			case STATE_FINISH:
				if (loadCancelled) {
					break;
				}
				Intent intent = new Intent(TeacherStudentsFindList.this, StudentsSubjectHourActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an instance of that activity already in the task,
				// finishing the activities above it, instead of stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("upTimeList", upTimeList);
				bundle.putStringArrayList("downTimeList", downTimeList);
				bundle.putStringArrayList("carNOList", carNOList);
				bundle.putStringArrayList("teacherNameList", teacherNameList);
				// The next screen receives studentName2List under the key studentNameList, not
				// this activity's studentNameList.
				bundle.putStringArrayList("studentNameList", studentName2List);
				bundle.putStringArrayList("distanceList", distanceList);
				bundle.putStringArrayList("trainningTimeList", trainningTimeList);
				bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
				bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
				bundle.putString("studentNo", studentsNoList.get(position2));
				bundle.putString("studentName", studentNameList.get(position2));
				bundle.putString("CarType", CarTypeList.get(position2));
				bundle.putString("signUpTime", signUpTimeList.get(position2));
				bundle.putString("lastTime", lastTimeList.get(position2));
				bundle.putString("stateTypeName", stateTypeNameList.get(position2));
				// stateTypeNo is read straight from its list because studentInfo rows do not carry
				// it.
				bundle.putString("stateTypeNo", stateTypeNoList.get(position2));
				bundle.putString("photoURL", photoURLList.get(position2));
				bundle.putString("studentIDCard", studentIDCardList.get(position2));

				intent.putExtras(bundle);
				startActivity(intent);

				break;
			}
		}
	};

	/**
	 * Holds one row's views so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		TextView textViewStudentNo;
		TextView textViewStudentName;
		TextView textViewCarType;
		TextView textViewSignUpTime;
		TextView textViewLastTime;
		TextView textViewSubject1;
		TextView textViewSubject2;
		TextView textViewSubject3;
		TextView textViewStateType;
		TextView textViewStudentIDCard;
		ImageView imgStudentPhoto;
	}

	/**
	 * Adapter that keeps the studentInfo list it is given, so load-more grows the list through
	 * addStudentInfoData followed by notifyDataSetChanged.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<studentInfo> listItems;

		public ListViewAdapter(List<studentInfo> items) {
			listItems = items;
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
		 * Reuses convertView and its ViewHolder when the list supplies one, and otherwise inflates
		 * a new row. Every field is rebound on each call because a recycled row still shows its
		 * previous student.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView1 = null;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView1 = getLayoutInflater().inflate(R.layout.studentslistitem_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.textViewStudentNo = (TextView) convertView1.findViewById(R.id.id_studentID);
				viewHolder.textViewStudentName = (TextView) convertView1.findViewById(R.id.id_studentName);
				viewHolder.textViewCarType = (TextView) convertView1.findViewById(R.id.id_carType);
				viewHolder.textViewSignUpTime = (TextView) convertView1.findViewById(R.id.id_studentSignUpTime);
				viewHolder.textViewLastTime = (TextView) convertView1.findViewById(R.id.id_studentLastTime);
				viewHolder.textViewSubject1 = (TextView) convertView1.findViewById(R.id.id_studentSubject1);
				viewHolder.textViewSubject2 = (TextView) convertView1.findViewById(R.id.id_studentSubject2);
				viewHolder.textViewSubject3 = (TextView) convertView1.findViewById(R.id.id_studentSubject3);
				viewHolder.textViewStateType = (TextView) convertView1.findViewById(R.id.id_stateTypeName);
				viewHolder.textViewStudentIDCard = (TextView) convertView1.findViewById(R.id.id_studentIDCard);
				viewHolder.imgStudentPhoto = (ImageView) convertView1.findViewById(R.id.id_studentPhoto);

				convertView1.setTag(viewHolder);
			} else {
				convertView1 = convertView;
				viewHolder = (ViewHolder) convertView1.getTag();
			}
			viewHolder.textViewStudentNo.setText(listItems.get(position).getStudentsNo());
			viewHolder.textViewStudentName.setText(listItems.get(position).getStudentName());
			viewHolder.textViewCarType.setText(listItems.get(position).getCarType());
			viewHolder.textViewSignUpTime.setText(listItems.get(position).getSignUpTime());
			viewHolder.textViewLastTime.setText(listItems.get(position).getLastTime());
			viewHolder.textViewSubject1.setText(listItems.get(position).getSubject1Hour());
			viewHolder.textViewSubject2.setText(listItems.get(position).getSubject2Hour());
			viewHolder.textViewSubject3.setText(listItems.get(position).getSubject3Hour());
			viewHolder.textViewStateType.setText(listItems.get(position).getStateTypeName());
			viewHolder.textViewStudentIDCard.setText(listItems.get(position).getStudentIdCard());
			String mImageUrl = getUrL(listItems.get(position).getPhotoURL());
			// The tag lets showImage find this photo view later by its request URL.
			viewHolder.imgStudentPhoto.setTag(mImageUrl);

			// 缓存键为地址最后一段，特殊字符替换为下划线
			mImageUrl = getUrL(listItems.get(position).getPhotoURL());
			mImageUrl = mImageUrl.replace("-", "_").replace("=", "_").replace("?", "_");
			// The segment index comes from the unreplaced URL, which has the same number of
			// slashes because only -, = and ? are replaced. A URL ending in
			// "img?id=a-b&width=100&height=120" gives "img_id_a_b&width_100&height_120".
			String url = mImageUrl.split("/")[getUrL(listItems.get(position).getPhotoURL()).split("/").length - 1];
			// Only the cache is consulted here, and downloads are left to showImage, so rows
			// passing by during a scroll start no requests.
			Bitmap bitmap = mImageDownLoader.showCacheBitmap(url);

			if (bitmap != null) {
				viewHolder.imgStudentPhoto.setImageBitmap(bitmap);
			} else {
				viewHolder.imgStudentPhoto.setImageResource(R.drawable.studentphoto);
			}
			return convertView1;
		}

		/**
		 * Appends to the list the adapter displays; the caller must then call notifyDataSetChanged
		 * for the list to redraw.
		 */
		public void addStudentInfoData(studentInfo studentInfo) {
			listItems.add(studentInfo);
		}
	}

	/**
	 * Value holder for one list row, filled from the parallel lists at one index.
	 */
	private class studentInfo {
		private String CarType;
		private String signUpTime;
		private String lastTime;
		private String subject1Hour;
		private String subject2Hour;
		private String subject3Hour;
		private String photoURL;
		private String studentIdCard;
		private String stateTypeName;
		private String studentName;

		private String studentsNo;

		public String getStudentsNo() {
			return studentsNo;
		}

		public void setStudentsNo(String studentsNo) {
			this.studentsNo = studentsNo;
		}

		public String getStudentName() {
			return studentName;
		}

		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}

		public String getCarType() {
			return CarType;
		}

		public void setCarType(String carType) {
			CarType = carType;
		}

		public String getSignUpTime() {
			return signUpTime;
		}

		public void setSignUpTime(String signUpTime) {
			this.signUpTime = signUpTime;
		}

		public String getLastTime() {
			return lastTime;
		}

		public void setLastTime(String lastTime) {
			this.lastTime = lastTime;
		}

		public String getSubject1Hour() {
			return subject1Hour;
		}

		public void setSubject1Hour(String subject1Hour) {
			this.subject1Hour = subject1Hour;
		}

		public String getSubject2Hour() {
			return subject2Hour;
		}

		public void setSubject2Hour(String subject2Hour) {
			this.subject2Hour = subject2Hour;
		}

		public String getSubject3Hour() {
			return subject3Hour;
		}

		public void setSubject3Hour(String subject3Hour) {
			this.subject3Hour = subject3Hour;
		}

		public String getPhotoURL() {
			return photoURL;
		}

		public void setPhotoURL(String photoURL) {
			this.photoURL = photoURL;
		}

		public String getStateTypeName() {
			return stateTypeName;
		}

		public void setStateTypeName(String stateTypeName) {
			this.stateTypeName = stateTypeName;
		}

		public String getStudentIdCard() {
			return studentIdCard;
		}

		public void setStudentIdCard(String studentIdCard) {
			this.studentIdCard = studentIdCard;
		}

	}

	/**
	 * Saves the shared public data through SaveAndReadAllPublicData, then the query values, the
	 * page state and every student list, including rows appended by load-more.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SaveAndReadAllPublicData sard = new SaveAndReadAllPublicData();
		sard.saveData(outState);
		outState.putString("strStartDate", strStartDate);
		outState.putString("strEndDate", strEndDate);
		outState.putString("Statues", Statues);
		outState.putInt("ListPageCount", itemCount);
		outState.putInt("pageInt", pageInt);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("studentsNoList", studentsNoList);
		outState.putStringArrayList("CarTypeList", CarTypeList);
		outState.putStringArrayList("signUpTimeList", signUpTimeList);
		outState.putStringArrayList("lastTimeList", lastTimeList);
		outState.putStringArrayList("subject1HourList", subject1HourList);
		outState.putStringArrayList("subject2HourList", subject2HourList);
		outState.putStringArrayList("subject3HourList", subject3HourList);
		outState.putStringArrayList("photoURLList", photoURLList);
		outState.putStringArrayList("studentIDCardList", studentIDCardList);
		outState.putStringArrayList("stateTypeNameList", stateTypeNameList);
		outState.putStringArrayList("stateTypeNoList", stateTypeNoList);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads back the same keys that onSaveInstanceState wrote, except pageInt, which only onCreate
	 * restores. Because this runs after onCreate, it repeats those reads after the shared data is
	 * restored.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData sard = new SaveAndReadAllPublicData();
		sard.readData(savedInstanceState);
		studentNameList = savedInstanceState.getStringArrayList("studentNameList");
		studentsNoList = savedInstanceState.getStringArrayList("studentsNoList");
		CarTypeList = savedInstanceState.getStringArrayList("CarTypeList");
		signUpTimeList = savedInstanceState.getStringArrayList("signUpTimeList");
		lastTimeList = savedInstanceState.getStringArrayList("lastTimeList");
		subject1HourList = savedInstanceState.getStringArrayList("subject1HourList");
		subject2HourList = savedInstanceState.getStringArrayList("subject2HourList");
		subject3HourList = savedInstanceState.getStringArrayList("subject3HourList");
		photoURLList = savedInstanceState.getStringArrayList("photoURLList");
		studentIDCardList = savedInstanceState.getStringArrayList("studentIDCardList");
		stateTypeNameList = savedInstanceState.getStringArrayList("stateTypeNameList");
		stateTypeNoList = savedInstanceState.getStringArrayList("stateTypeNoList");
		strStartDate = savedInstanceState.getString("strStartDate");
		strEndDate = savedInstanceState.getString("strEndDate");
		Statues = savedInstanceState.getString("Statues");
		itemCount = savedInstanceState.getInt("ListPageCount");
	}
	
	/**
	 * Reports this screen's resume and pause to the MobclickAgent analytics agent; the two calls
	 * are paired across the lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);    	
    }
   
    public void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);
	}
}
