/*
 * Shows a portrait screen that lists review records for one chosen month and opens the student
 * list of a tapped record. The month arrows change monthIndex and strMonth. The find icon turns
 * them into a date range and starts ProgressThreadReviewList, which fills the parallel review
 * lists through interfaceClass.GetSchoolReViewList and reports to handlerReviewList1 on the main
 * thread, which then builds a new ListViewAdapter. The footer button fetches the next page on a
 * background thread and appends rows with loadMoreData. Tapping a row stores its index in
 * position2 and starts ProgressThreadTrailList, whose handler passes the fetched student lists to
 * SchoolTrialListActivity; worker threads and handlers share the list fields, ListPageCount and
 * the progress dialog.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * 驾校审核列表，按月份查询
 *
 */
public class SchoolReViewList extends Activity implements AbsListView.OnScrollListener {

	/**
	 * Count returned by the last GetSchoolReViewList or GetTrailList call; 10 or more keeps the
	 * load-more footer, fewer removes it.
	 */
	private int ListPageCount;// 页数
	/**
	 * Starts at 1 to match the page ProgressThreadReviewList always requests; each load-more
	 * increments it before requesting, so the first load-more asks for page 2.
	 */
	private int pageInt = 1;// 加载更多时的页数增长
	/**
	 * Created on the main thread, so postDelayed and post on it run the load-more steps there.
	 */
	private android.os.Handler handler = new android.os.Handler();
	/**
	 * Sent under the "state" key of a Message bundle to handlerReviewList1 and
	 * handSchoolTrialList1; neither handler has a branch for STATE_CANCEL.
	 */
	private static final int STATE_ERROR = -1;// 发生错误的更新界面状态，或条目没有东西可显示
	private static final int STATE_CANCEL = 0;// 退出更新线程
	private static final int STATE_FINISH = 1;// 线程跟新完成
	/**
	 * Inflated once in onCreate and added to or removed from listView according to ListPageCount.
	 */
	private View loadMoreView;// 加载更多
	private Button loadMoreButton;
	private ListViewAdapter adapter;
	private ListView listView;
	/**
	 * Replaced on every search or row tap; the worker thread dismisses whichever dialog the field
	 * holds when it finishes.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Set on the main thread by the find icon before the worker thread reads it; load-more reuses
	 * the same range.
	 */
	private String strEndDate;// 结束日期
	private String strStartDate;// 开始日期
	private ImageView imgFind;// 查询图标
	/**
	 * Null until ProgressThreadReviewList assigns handlerReviewList1 to it; the dialog's cancel
	 * listener sets it back to null.
	 */
	private android.os.Handler handlerReviewList;// 页面2 handler ,获取驾校列表

	private ImageView imageLastMonth;// 上一个月
	private ImageView imageNextMonth;// 下一个月
	private TextView textMonth;
	private TextView textListName;

	private int mYear;
	private int mMonth;
	private int mDay;

	private String listName;
	private Button findButton;

	/**
	 * Student data for one tapped review record, filled by GetTrailList in ProgressThreadTrailList
	 * and forwarded to SchoolTrialListActivity.
	 */
	private ArrayList<String> studentNoList = new ArrayList<String>();
	private ArrayList<String> studentIDList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> trialTypeList = new ArrayList<String>();
	private ArrayList<String> trialCarList = new ArrayList<String>();
	private ArrayList<String> signUpList = new ArrayList<String>();
	private ArrayList<String> studentPhotoUrlList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.schoolreviewlist_layout);

		// 获取网络状态
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Null when there is no active network. The result is stored in the shared
		// ConfigClass.isWifiOrGprsConnect flag, which the load-more button reads later; the check
		// runs only here, in onCreate.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		// 网络连接状态
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;

		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG)
					.show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		imageLastMonth = (ImageView) findViewById(R.id.id_up);
		imageNextMonth = (ImageView) findViewById(R.id.id_next);
		textMonth = (TextView) findViewById(R.id.id_notice);

		imgFind = (ImageView) findViewById(R.id.id_find);
		// Used as this screen's title and forwarded to SchoolTrialListActivity.
		listName = StaticValue.operationType + "列表";

		TextView textName = (TextView) findViewById(R.id.id_trail);
		textName.setText(listName);

		// Going back a month raises monthIndex with no upper bound; only the label and strMonth
		// change, and no search runs until the find icon is tapped.
		imageLastMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthIndex = monthIndex + 1;
				strMonth = new DateManager().getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
		});
		imageNextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				monthIndex = monthIndex - 1;
				// Clamped so the current month is the latest one selectable; at monthIndex 0 a tap
				// leaves it at 0 and shows the current month again.
				if (monthIndex < 0) {

					monthIndex = 0;
				}
				strMonth = new DateManager().getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
		});

		// Starts at the current month, matching the initial monthIndex of 0.
		strMonth = new DateManager().getBeforeSomeMonth(0);
		textMonth.setText(new DateManager().getBeforeSomeMonth(0));

		imgFind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The start date is the shown month plus "-01", and the end date comes from
				// DateManager for the same offset, so both ends follow the month on the label.
				strStartDate = strMonth + "-01";
				strEndDate = new DateManager().getBeforeSomeMonthEnd(monthIndex);

				myDialog = new ProgressDialog(SchoolReViewList.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				// The worker starts before the dialog is shown and dismisses it itself when done.
				new ProgressThreadReviewList().start();

				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						try {
							// Sends STATE_CANCEL, which handlerReviewList1 does not act on, then
							// clears the field; if the field is already null, the try block
							// catches the resulting exception.
							Message msg = handlerReviewList
									.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerReviewList.sendMessage(msg);
							handlerReviewList = null;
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

		loadMoreView = getLayoutInflater().inflate(
				R.layout.transportreview_button, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.id_TransportButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断时候有GPRS，WIFI网络
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// 延时后加载下一页数据并刷新界面
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new Thread() {
								public void run() {
									// Locking on the activity makes two quick taps fetch pages one
									// after the other instead of changing pageInt together. The
									// lists are passed without being cleared, and loadMoreData
									// reads the new rows at indices after those already shown.
									synchronized (SchoolReViewList.this) {
							pageInt = pageInt + 1;
							ListPageCount = interfaceClass.GetSchoolReViewList(
									strStartDate, strEndDate, StaticValue.operationType,
									MemberInfoValues.schoolNo, "", "全部", pageInt, stateList,
									schoolsList, reviewDateList, startTrainPeopleList, reViewIDList);
									}
									handler.post(new Runnable() {
										public void run() {

							// Runs on the main thread because it changes the list the adapter is
							// showing.
							loadMoreData(); // 在adapter数据集中添加数据
							adapter.notifyDataSetChanged(); // 通知列表更新
							// 重置加载更多按钮上的文本
							loadMoreButton.setText("查看更多...");
										}
									});
								}
							}.start();
						}
					}, 2000);
				} else {
					Toast.makeText(SchoolReViewList.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		listView = (ListView) findViewById(R.id.id_listViewTrial);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Read later by the worker thread and the result handler to pick the review ID,
				// date and head count of this row.
				position2 = position;
				myDialog = new ProgressDialog(SchoolReViewList.this);
				myDialog.setMessage("正在加载学员照片，请稍候....");
				myDialog.setTitle("请稍候");
				new ProgressThreadTrailList().start();

				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						try {
							// Same cancel handling as the search dialog: handSchoolTrialList1
							// ignores STATE_CANCEL, and a null field throws an exception that is
							// caught here.
							Message msg = handlerSchoolTrialList
									.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerSchoolTrialList.sendMessage(msg);
							handlerSchoolTrialList = null;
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
	 * 加载更多
	 */
	private void loadMoreData() {
		// Adds at most ten rows, starting at the first index the adapter does not show yet.
		// Example: with 10 rows shown and 25 in stateList, 20 < 25, so indices 10 to 19 are added;
		// next time 30 is not below 25, so 20 to 24 are added. An index error from a shorter
		// parallel list is caught, and the rows added so far stay.
		int count = adapter.getCount();
		try {
			if (count + 10 < stateList.size()) {
				for (int i = count; i < count + 10; i++) {
					TransportReViewInfo transportInfo = new TransportReViewInfo();
					transportInfo.setState(stateList.get(i));
					transportInfo.setReviewDate(reviewDateList.get(i));
					transportInfo.setSchools(schoolsList.get(i));
					transportInfo.setStartTrainPeople(startTrainPeopleList.get(i));
					adapter.addTransportReViewInfoData(transportInfo);

				}
			} else {
				for (int i = count; i < stateList.size(); i++) {
					TransportReViewInfo transportInfo = new TransportReViewInfo();
					transportInfo.setState(stateList.get(i));
					transportInfo.setReviewDate(reviewDateList.get(i));
					transportInfo.setSchools(schoolsList.get(i));
					transportInfo.setStartTrainPeople(startTrainPeopleList.get(i));
					adapter.addTransportReViewInfoData(transportInfo);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化ListView的数据集，以及adapter
	 *
	 */
	public void initializeAdapter() {

		// Both branches copy every element of stateList, so the adapter starts with all fetched
		// rows. The other three lists must be at least as long, or copying stops at the first
		// missing index and the exception is printed.
		List<TransportReViewInfo> listTransportReview = new ArrayList<TransportReViewInfo>();

		try {
			if (stateList.size() == 10) {
				for (int i = 0; i < 10; i++) {
					TransportReViewInfo transportInfo = new TransportReViewInfo();
					transportInfo.setState(stateList.get(i));
					transportInfo.setReviewDate(reviewDateList.get(i));
					transportInfo.setSchools(schoolsList.get(i));
					transportInfo.setStartTrainPeople(startTrainPeopleList.get(i));
					listTransportReview.add(transportInfo);

				}

			} else {
				for (int i = 0; i < stateList.size(); i++) {
					TransportReViewInfo transportInfo = new TransportReViewInfo();
					transportInfo.setState(stateList.get(i));
					transportInfo.setReviewDate(reviewDateList.get(i));
					transportInfo.setSchools(schoolsList.get(i));
					transportInfo.setStartTrainPeople(startTrainPeopleList.get(i));
					listTransportReview.add(transportInfo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化一个BaseAdapter
		adapter = new ListViewAdapter(listTransportReview);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Runs on every scroll state change. ListPageCount is also written by
		// ProgressThreadTrailList, so after a row is opened this check reads the count from
		// GetTrailList.
		if (ListPageCount < 10) {
			listView.removeFooterView(loadMoreView);

		}
	}

	/**
	 * Left empty; the listener is registered for onScrollStateChanged alone.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * TransportReViewInfo 列表列表项，成员
	 */
	private class TransportReViewInfo {
		/**
		 * One display row built from index i of the parallel review lists; the review ID is not
		 * copied in, so row actions look it up by position.
		 */
		private String state;// 状态
		private String schools;// 班别名称
		private String reviewDate;// 复审日期
		private String startTrainPeople;// 开始点培人数

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getSchools() {
			return schools;
		}

		public void setSchools(String schools) {
			this.schools = schools;
		}

		public String getReviewDate() {
			return reviewDate;
		}

		public void setReviewDate(String reviewDate) {
			this.reviewDate = reviewDate;
		}

		public String getStartTrainPeople() {
			return startTrainPeople;
		}

		public void setStartTrainPeople(String startTrainPeople) {
			this.startTrainPeople = startTrainPeople;
		}

	}

	/**
	 * 控制ListView每一项的显示
	 *
	 */
	private class ListViewAdapter extends BaseAdapter {
		// 数据集合
		private List<TransportReViewInfo> listItems;

		// 构造器
		public ListViewAdapter(List<TransportReViewInfo> items) {
			// Keeps the given list itself, so addTransportReViewInfoData grows that same list.
			listItems = items;
		}

		// 获取Item项的总数
		public int getCount() {
			return listItems.size();
		}

		// 获取某个Item项
		public Object getItem(int position) {
			return listItems.get(position);
		}

		// 获取某个Item项的id
		public long getItemId(int position) {
			return position;
		}

		// 获取某个Item中的View
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row view when one is passed in; all four text fields are set each
			// time, so no value from the earlier row remains.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.schoolreviewitem_layout, null);
			}

			// state
			TextView textState = (TextView) convertView
					.findViewById(R.id.id_state);
			textState.setText(listItems.get(position).getState());

			// schools
			TextView textSchool = (TextView) convertView
					.findViewById(R.id.id_School);
			textSchool.setText(listItems.get(position).getSchools());

			// reviewDate
			TextView textReviewDate = (TextView) convertView
					.findViewById(R.id.id_reviewDate);
			textReviewDate.setText(listItems.get(position).getReviewDate());

			// startTrainPeople
			TextView textStartTrain = (TextView) convertView
					.findViewById(R.id.id_startTrainPeople);
			textStartTrain.setText(listItems.get(position)
					.getStartTrainPeople());

			return convertView;
		}

		/**
		 * Appending does not redraw the list; the caller must call notifyDataSetChanged, as the
		 * load-more path does.
		 */
		public void addTransportReViewInfoData(TransportReViewInfo TransportReViewInfo) {
			listItems.add(TransportReViewInfo);
		}
	}

	/**
	 * Months back from the current one: 0 is the current month and 2 is two months earlier.
	 */
	private int monthIndex = 0;// 当前月与前几个月的差
	private String strMonth = "";// 查询的月份

	// 驾校列表
	private ArrayList<String> stateList = new ArrayList<String>();
	/**
	 * Together with stateList, these are parallel lists filled by GetSchoolReViewList, where index
	 * i of each describes one review record. They are cleared only when a new search starts.
	 */
	private ArrayList<String> schoolsList = new ArrayList<String>();
	private ArrayList<String> reviewDateList = new ArrayList<String>();
	private ArrayList<String> startTrainPeopleList = new ArrayList<String>();
	/**
	 * Not shown in rows; a row tap uses the ID at position2 to fetch that record's students.
	 */
	private ArrayList<String> reViewIDList = new ArrayList<String>();

	/**
	 * Null until ProgressThreadTrailList assigns handSchoolTrialList1 to it; the row dialog's
	 * cancel listener sets it back to null.
	 */
	private android.os.Handler handlerSchoolTrialList;// 页面2 handler

	private class ProgressThreadReviewList extends Thread// 驾校list
	{
		/**
		 * Runs off the main thread. It clears the lists, fetches page 1 of the chosen range, then
		 * sends STATE_ERROR or STATE_FINISH; failure is detected both through
		 * interfaceClass.isError and through a thrown exception.
		 */
		public void run() {

			try {

				stateList.clear();
				schoolsList.clear();
				reviewDateList.clear();
				startTrainPeopleList.clear();
				reViewIDList.clear();

				// Assigns the handler again for this run, since a cancel on an earlier search may
				// have set the field to null.
				handlerReviewList = handlerReviewList1;

				ListPageCount = interfaceClass.GetSchoolReViewList(
						strStartDate, strEndDate, StaticValue.operationType,
						MemberInfoValues.schoolNo, "", "全部", 1, stateList,
						schoolsList, reviewDateList, startTrainPeopleList, reViewIDList);

				if (interfaceClass.isError) {// 发生错误,退出Dialog，跟新界面
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					myDialog.dismiss();

				} else {
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					myDialog.dismiss();

				}
			} catch (Exception e) {
				try {
					Message msg = handlerReviewList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerReviewList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e1) {
					e.printStackTrace();
				}
			}

		}
	}

	private class ProgressThreadTrailList extends Thread {
		/**
		 * Fetches page 1 of the students for the tapped record, using the review ID at position2
		 * and the submission type that selectTrialType maps from the operation type.
		 */
		public void run() {
			try {

				studentNoList.clear();
				studentNameList.clear();
				studentIDCardList.clear();
				trialTypeList.clear();
				trialCarList.clear();
				signUpList.clear();
				studentPhotoUrlList.clear();

				// Assigns the handler again for this run, since an earlier cancel may have set the
				// field to null.
				handlerSchoolTrialList = handSchoolTrialList1;
				ListPageCount = interfaceClass
						.GetTrailList(reViewIDList.get(position2), selectTrialType(StaticValue.operationType), "", MemberInfoValues.schoolNo, 1, studentNoList, studentNameList,
								studentIDCardList, trialTypeList,trialCarList, signUpList, studentPhotoUrlList, studentIDList);

				if (interfaceClass.isError) {// 发生错误,退出Dialog，跟新界面
					Message msg = handlerSchoolTrialList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolTrialList.sendMessage(msg);
					myDialog.dismiss();

				} else {
					Message msg = handlerSchoolTrialList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerSchoolTrialList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerSchoolTrialList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolTrialList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e1) {
					e.printStackTrace();
				}
			}

		}
	}

	private Handler handSchoolTrialList1 = new Handler() {
		// Runs on the main thread. On success it opens SchoolTrialListActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and sends the student lists plus the tapped record's date, ID
		// and head count, all read at position2.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			int state = msg.getData().getInt("state");

			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage,
						Toast.LENGTH_LONG).show();

			}

			if (state == STATE_FINISH) {
				Intent intent = new Intent(SchoolReViewList.this,SchoolTrialListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle bundle = new Bundle();
				bundle.putInt("ListPageCount", ListPageCount);
				bundle.putStringArrayList("studentNoList", studentNoList);
				bundle.putStringArrayList("studentNameList", studentNameList);
				bundle.putStringArrayList("studentIDCardList",studentIDCardList);
				bundle.putStringArrayList("trialTypeList", trialTypeList);
				bundle.putStringArrayList("trialCarList", trialCarList);
				bundle.putStringArrayList("signUpList", signUpList);

				bundle.putStringArrayList("studentPhotoUrlList",studentPhotoUrlList);
				bundle.putString("listName", listName);
				bundle.putString("schoolNo", MemberInfoValues.schoolNo);
				bundle.putString("reviewDate", reviewDateList.get(position2));
				bundle.putString("reViewID", reViewIDList.get(position2));
				bundle.putString("peopleNum", startTrainPeopleList.get(position2));

				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	// 选择驾校的主线程
	private android.os.Handler handlerReviewList1 = new android.os.Handler() {
		// On error the list is still rebuilt from what the lists hold, and the footer is removed.
		// On success the footer is added only when ListPageCount is at least 10 and no footer is
		// present: 7 removes it, and 10 adds it once. Footer changes happen before setAdapter,
		// which older Android versions require for addFooterView.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage,
						Toast.LENGTH_LONG).show();
				// 初始化Item数据
				try {

					initializeAdapter();
					listView.setAdapter(adapter);
					listView.removeFooterView(loadMoreView);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (state == STATE_FINISH) {
				// 初始化Item数据
				try {

					if (ListPageCount >= 10) {
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadMoreView);
						}
					} else {
						listView.removeFooterView(loadMoreView);

					}

					initializeAdapter();

					listView.setAdapter(adapter);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 审核类型转换为对应的送审类型
	private String selectTrialType(String selectType) {

		// Maps each of the four review types to its submission type, for example "科二审核" to "科二送审";
		// any other value is returned unchanged.
		String trialType = selectType;

		if ("开班审核".equals(selectType)) {

			trialType = "开班送审";

		}
		if ("科一审核".equals(selectType)) {

			trialType = "科一送审";

		}
		if ("科二审核".equals(selectType)) {

			trialType = "科二送审";

		}

		if ("科三审核".equals(selectType)) {

			trialType = "科三送审";

		}

		return trialType;
	}

	/**
	 * Index of the last tapped row, written on the main thread before ProgressThreadTrailList
	 * starts.
	 */
	private int position2;

	@SuppressWarnings("deprecation")
	private Bitmap getUrLBiteMap(String imageAddress, int position,
                                 ArrayList<Boolean> isAllowImageLoad) {
		// Requests a student photo sized like the bundled placeholder. On any failure, the flag at
		// position in isAllowImageLoad is set to false and null is returned.
		URL imageUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoding only the bounds of R.drawable.studentphoto fills outWidth and outHeight without
		// allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.studentphoto,
				opts);

		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;

		// outWidth and outHeight keep the bounds even after inJustDecodeBounds is reset, and they
		// become the width and height parameters of the request.
		int width = opts.outWidth;
		int height = opts.outHeight;

		String url = ConfigClass.studentPhotoUrl + imageAddress + "&width="
				+ width + "&height=" + height;

		try {
			imageUrl = new URL(url);
		} catch (Exception e) {

			isAllowImageLoad.set(position, false);
		}

		// If the URL was malformed, imageUrl is still null, so openConnection throws, and this
		// catch sets the flag again and leaves bitmap null.
		try {
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

		} catch (Exception e) {

			isAllowImageLoad.set(position, false);
		} finally {
			// Closes the stream and disconnects whether or not decoding worked.
			try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
			if (conn != null) conn.disconnect();
		}

		return bitmap;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();// 初始化本地保存的全局变量

		// The shared values are written into the same bundle before super, so the platform saves
		// them along with the view state; onRestoreInstanceState reads them back after super.
		saveAndReadAllPublicData.saveData(outState);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();// 初始化本地保存的全局变量
		saveAndReadAllPublicData.readData(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call so the analytics library can time how long this screen is in
		// front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Also records a named analytics event on every pause.
		MobclickAgent.onEvent(getApplication(), "JXSS");
	}

}
