/*
 * Shows a school's coaches in a paged list built from parallel string lists that arrive in the
 * launching intent, and opens two follow-up screens. The load-more footer button asks
 * interfaceClass.schoolCaochsList for the next page on a worker thread, then on the main thread
 * copies up to ten new rows from the lists into the adapter. The search button and a row tap each
 * start a worker thread under a cancelable progress dialog. The worker posts a state code to a
 * main-thread Handler, which shows interfaceClass.errorMessage on error, or on finish opens
 * TeachersFindListActivity or TeacherInformationActivity unless the matching cancel flag is set.
 * The lists are saved to and restored from instance state under the same keys the intent uses.
 */
package org.talrolor.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * Silences the lint warning raised by the anonymous Handler subclasses stored in
 * handlerSchoolTeacherList1 and handlerLoadTeacherDate1.
 */
@SuppressLint("HandlerLeak")
public class TeachersListActivity extends Activity implements OnScrollListener {
	/**
	 * Parallel lists for the coaches shown here: index i in every list belongs to the same coach.
	 * Rows are counted by teacherNo.size(), so each other list must hold at least that many
	 * entries or the copy loops throw.
	 */
	private ArrayList<String> teacherName = new ArrayList<String>();
	private ArrayList<String> teacherNo = new ArrayList<String>();
	private ArrayList<String> teacherIDCard = new ArrayList<String>();
	private ArrayList<String> teacherCarType = new ArrayList<String>();

	/**
	 * Same indexing as teacherNo. Each value is copied into its teacherInfo, but getView displays
	 * none of them.
	 */
	private ArrayList<String> State1Name = new ArrayList<String>();
	private ArrayList<String> State1Value = new ArrayList<String>();
	private ArrayList<String> State2Value = new ArrayList<String>();
	private ArrayList<String> State2Name = new ArrayList<String>();
	private ArrayList<String> State3Value = new ArrayList<String>();
	private ArrayList<String> State3Name = new ArrayList<String>();
	private ArrayList<String> State4Name = new ArrayList<String>();
	private ArrayList<String> State4Value = new ArrayList<String>();
	private ArrayList<String> State5Name = new ArrayList<String>();
	private ArrayList<String> State5Value = new ArrayList<String>();
	private String teacherId;

	/**
	 * Separate lists for a search result. The search thread clears them and passes them to
	 * schoolCaochsList, then the handler puts them in the bundle for TeachersFindListActivity, so
	 * a search never touches the rows shown here.
	 */
	private ArrayList<String> teacherName2 = new ArrayList<String>();
	private ArrayList<String> teacherNo2 = new ArrayList<String>();
	private ArrayList<String> teacherIDCard2 = new ArrayList<String>();
	private ArrayList<String> teacherCarType2 = new ArrayList<String>();

	private ArrayList<String> State1Name2 = new ArrayList<String>();
	private ArrayList<String> State1Value2 = new ArrayList<String>();
	private ArrayList<String> State2Value2 = new ArrayList<String>();
	private ArrayList<String> State2Name2 = new ArrayList<String>();
	private ArrayList<String> State3Value2 = new ArrayList<String>();
	private ArrayList<String> State3Name2 = new ArrayList<String>();
	private ArrayList<String> State4Name2 = new ArrayList<String>();
	private ArrayList<String> State4Value2 = new ArrayList<String>();
	private ArrayList<String> State5Name2 = new ArrayList<String>();
	private ArrayList<String> State5Value2 = new ArrayList<String>();

	/**
	 * Count from the intent or from the latest load-more call. With 10 or more, onCreate adds the
	 * footer; with fewer, the next scroll-state change removes it.
	 */
	private int ListPageCount = 0;
	/**
	 * Count reported by the most recent coach search, passed to the result screen.
	 */
	private int findListPageCount = 0;
	/**
	 * Last page requested. It starts at 1 because the intent already carries page 1, it is raised
	 * before each load-more request, and it survives instance-state saves.
	 */
	private int pageInt = 1;
	/**
	 * Used by the load-more path both for its delayed start and for posting the results back.
	 */
	private Handler handler = new Handler();
	/**
	 * Values sent under the "state" key of a message bundle. A bundle without that key also reads
	 * as 0, which matches STATE_CANCEL.
	 */
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	/**
	 * Shared by the search and the row-tap loads. Each start replaces it, and the worker thread
	 * dismisses whichever instance the field holds when the call returns.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Stays null until a search thread starts and copies handlerSchoolTeacherList1 into it. The
	 * cancel listener sends through it and clears it.
	 */
	private Handler handlerSchoolTeacherList = null;

	private Handler handlerLoadTeacherDate = null;
	/**
	 * Each flag is reset to false before its thread starts, set to true by the dialog's cancel
	 * listener, and checked by the matching handler before it opens the next screen.
	 */
	private boolean loadTeacherCanceled = false;
	private boolean loadTeacherDateCanceled = false;
	private String SchoolNo;
	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Index of the tapped row, read later by the worker and by handlerLoadTeacherDate1 to pick the
	 * coach from the parallel lists.
	 */
	private int position2;
	private Button loadMoreButton;
	private View loadMoreView;
	private String listName;
	private Button teacherFindButton;
	/**
	 * Text typed into the search dialog, passed as is; an empty entry is sent as an empty string.
	 */
	private String teacherFindNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherslist_layout);
		// Connectivity is checked once, here. The flag it sets is what all three load paths test,
		// and this class does not refresh it.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行",
					Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView textBanben=(TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TeachersListActivity.this.finish();
			}
		});

		// The intent carries the first page. These lists replace the empty ones created at field
		// initialization.
		Bundle bundle = this.getIntent().getExtras();
		listName = bundle.getString("listName");
		SchoolNo = bundle.getString("SchoolNo");
		teacherName = bundle.getStringArrayList("teachersNameList");
		teacherNo = bundle.getStringArrayList("teachersNoList");
		teacherIDCard = bundle.getStringArrayList("teacherIDCardList");
		teacherCarType = bundle.getStringArrayList("teacherCartypeList");

		State1Name = bundle.getStringArrayList("State1Name");
		State2Name = bundle.getStringArrayList("State2Name");
		State3Name = bundle.getStringArrayList("State3Name");
		State4Name = bundle.getStringArrayList("State4Name");
		State5Name = bundle.getStringArrayList("State5Name");

		State1Value = bundle.getStringArrayList("State1Value");
		State2Value = bundle.getStringArrayList("State2Value");
		State3Value = bundle.getStringArrayList("State3Value");
		State4Value = bundle.getStringArrayList("State4Value");
		State5Value = bundle.getStringArrayList("State5Value");

		// getInt gives 0 if the key is absent, so no footer is added in that case.
		ListPageCount = bundle.getInt("ListPageCount");
		
		teacherFindButton = (Button) findViewById(R.id.id_teacherFind);
		teacherFindButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The dialog content is built in code: a label and an edit box laid out in a
				// horizontal row.
				final LinearLayout linerName = new LinearLayout(TeachersListActivity.this);
				linerName.setOrientation(LinearLayout.HORIZONTAL);
				final TextView textViewName = new TextView(TeachersListActivity.this);
				textViewName.setText("教练编号：");
				textViewName.setTextColor(Color.WHITE);
				textViewName.setTextSize(20);
				final EditText editTeacherName = new EditText(TeachersListActivity.this);
				linerName.addView(textViewName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linerName.addView(editTeacherName, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(TeachersListActivity.this);
				build.setTitle("搜索教练");
				build.setView(linerName);
				build.setPositiveButton("搜索",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								teacherFindNo = editTeacherName.getText().toString();
								if (ConfigClass.isWifiOrGprsConnect) {
									myDialog = new ProgressDialog(TeachersListActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// Cleared before the thread starts, so an earlier cancel
									// cannot block this result.
									loadTeacherCanceled = false;
									// The thread starts before the dialog is configured and shown.
									// It uses myDialog only to dismiss it after the network call
									// returns.
									new ProgressThreadLoadTeacher().start();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									myDialog.setOnCancelListener(new OnCancelListener() {
 										// The cancel path posts STATE_CANCEL, which neither branch
 										// of handlerSchoolTeacherList1 acts on, and then clears
 										// the field. The worker reports through
 										// handlerSchoolTeacherList1 directly, so the flag set
 										// here keeps its result from opening the list.
 										public void onCancel(DialogInterface dialog) {
											loadTeacherCanceled = true;
											try {
											Message msg = handlerSchoolTeacherList.obtainMessage();
											Bundle b = new Bundle();
											b.putInt("state", STATE_CANCEL);
											msg.setData(b);
											handlerSchoolTeacherList.sendMessage(msg);
											handlerSchoolTeacherList = null ;
										} catch (Exception e) {e.printStackTrace();}}
									});
									// A failure to show the dialog is only printed; the worker
									// thread keeps running either way.
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(TeachersListActivity.this,
											"请检查网络连接", Toast.LENGTH_LONG)
											.show();
								}
							}
						});
				// A null listener means the button just closes the dialog.
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});

		// Inflated once and reused. It is attached as the list footer only when the first page
		// reports 10 or more.
		loadMoreView = getLayoutInflater().inflate(
				R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ConfigClass.isWifiOrGprsConnect) {
					loadMoreButton.setText("正在加载中...");
					// Off until this page is in, so two loads never fill the lists at once.
					loadMoreButton.setEnabled(false);
					// The handler was created on the main thread, so this Runnable runs there
					// after a fixed 2000 ms delay; the network call runs on a worker thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							new Thread() {
								public void run() {
									// Raised on the worker thread before the request, so the first
									// click asks for page 2, the next for page 3.
									pageInt = pageInt + 1;
									// The search number is passed as an empty string and the shown
									// lists are passed in. The returned count decides whether the
									// footer stays.
									final int count = interfaceClass.schoolCaochsList(pageInt,"", SchoolNo,
											teacherNo, teacherName, teacherIDCard,
											teacherCarType, State1Name, State1Value,
											State2Name, State2Value, State3Name,
											State3Value, State4Name, State4Value,
											State5Name, State5Value);
									// The adapter and button may only be touched on the main
									// thread, so the results are posted back through handler.
									handler.post(new Runnable() {
										public void run() {
											ListPageCount = count;
											// Rows are copied before notifyDataSetChanged so that
											// the redraw includes them.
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
				} else {
					Toast.makeText(TeachersListActivity.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		listView = (ListView) findViewById(R.id.id_listViewTeachers);
		// For example, a first page reporting 7 never gets the load-more button, while one
		// reporting 10 does.
		if (ListPageCount >= 10) {
			listView.addFooterView(loadMoreView);// 设置列表底部视图
		}
		initializeAdapter();
		listView.setAdapter(adapter); // 建立视图和适配器的关系

		// The scroll listener exists only to drop the footer once a short page has arrived.
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer sits below the rows, so a row's position is also its index in the
				// parallel lists.
				position2 = position;
				if (ConfigClass.isWifiOrGprsConnect) {
					myDialog = new ProgressDialog(TeachersListActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					// Cleared before the thread starts, so an earlier cancel cannot block this
					// result.
					loadTeacherDateCanceled = false;
					new ProgressThreadLoadTeacherDate().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							loadTeacherDateCanceled = true;
							try {
							Message msg = handlerLoadTeacherDate.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerLoadTeacherDate.sendMessage(msg);
							handlerLoadTeacherDate = null;
						} catch (Exception e) {e.printStackTrace();}}
					});
					try {
						myDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(TeachersListActivity.this, "请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Appends rows starting at the adapter's current count, reading whatever the lists hold beyond
	 * it. Example: with 10 rows shown and 25 entries, 20 < 25, so rows 10 to 19 are copied; on the
	 * next call 30 is not below 25, so rows 20 to 24 are copied. If the lists did not grow,
	 * nothing is added. The caller must call notifyDataSetChanged afterwards.
	 */
	private void loadMoreData() {
		int count = adapter.getCount();
		if ((count + 10) < teacherNo.size()) {
			for (int i = count; i < count + 10; i++) {
				teacherInfo teacherinfo = new teacherInfo();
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
		} else {
			for (int i = count; i < teacherNo.size(); i++) {
				teacherInfo teacherinfo = new teacherInfo();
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
	 * Builds a new adapter with one teacherInfo per entry of teacherNo. With exactly ten entries
	 * the first loop copies indices 0 to 9; otherwise the second copies all of them. Either way
	 * the adapter starts with every row, and callers must attach it with listView.setAdapter.
	 */
	public void initializeAdapter() {
		List<teacherInfo> listTeacher = new ArrayList<teacherInfo>();
		// 循环向ListView添加的数据
		if (teacherNo.size() == 10) {
			for (int i = 0; i < 10; i++) {
				teacherInfo teacherinfo = new teacherInfo();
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
		} else {
			for (int i = 0; i < teacherNo.size(); i++) {
				teacherInfo teacherinfo = new teacherInfo();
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
		adapter = new ListViewAdapter(listTeacher);
	}

	/**
	 * The footer is removed on the first scroll-state change after a count under 10. For example,
	 * if load-more returns 4, the button stays until the user next scrolls.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (ListPageCount < 10) {
			listView.removeFooterView(loadMoreView);
		}
	}

	/**
	 * Required by OnScrollListener; nothing here depends on scroll position.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleListPageCount, int totalListPageCount) {
	}

	/**
	 * Shared app data is written through SaveAndReadAllPublicData first. The screen's own fields
	 * use the intent's keys so onRestoreInstanceState reads them the same way, and pageInt is
	 * added so paging continues from the right page.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SaveAndReadAllPublicData s = new SaveAndReadAllPublicData();
		s.saveData(outState);
		outState.putString("listName", listName);
		outState.putString("SchoolNo", SchoolNo);
		outState.putStringArrayList("teachersNameList", teacherName);
		outState.putStringArrayList("teachersNoList", teacherNo);
		outState.putStringArrayList("teacherIDCardList", teacherIDCard);
		outState.putStringArrayList("teacherCartypeList", teacherCarType);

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
		outState.putInt("pageInt", pageInt);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate. It reassigns the fields and rebuilds the adapter from them.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData s = new SaveAndReadAllPublicData();
		s.readData(savedInstanceState);
		listName = savedInstanceState.getString("listName");
		SchoolNo = savedInstanceState.getString("SchoolNo");
		teacherName = savedInstanceState.getStringArrayList("teachersNameList");
		teacherNo = savedInstanceState.getStringArrayList("teachersNoList");
		teacherIDCard = savedInstanceState
				.getStringArrayList("teacherIDCardList");
		teacherCarType = savedInstanceState
				.getStringArrayList("teacherCartypeList");

		State1Name = savedInstanceState.getStringArrayList("State1Name");
		State2Name = savedInstanceState.getStringArrayList("State2Name");
		State3Name = savedInstanceState.getStringArrayList("State3Name");
		State4Name = savedInstanceState.getStringArrayList("State4Name");
		State5Name = savedInstanceState.getStringArrayList("State5Name");

		State1Value = savedInstanceState.getStringArrayList("State1Value");
		State2Value = savedInstanceState.getStringArrayList("State2Value");
		State3Value = savedInstanceState.getStringArrayList("State3Value");
		State4Value = savedInstanceState.getStringArrayList("State4Value");
		State5Value = savedInstanceState.getStringArrayList("State5Value");

		ListPageCount = savedInstanceState.getInt("ListPageCount");
		// Falls back to page 1 if the saved state has no page number.
		pageInt = savedInstanceState.getInt("pageInt", 1);
		// Replaces the adapter built in onCreate. Every saved entry, including rows added by
		// load-more, becomes a row again.
		initializeAdapter();
		listView.setAdapter(adapter);
	}

	// 实现Adapter视图适配器，必须继承自BaseAdapter
	private class ListViewAdapter extends BaseAdapter {
		private List<teacherInfo> listItems;// 数据集合

		public ListViewAdapter(List<teacherInfo> items) {
			listItems = items;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		/**
		 * The id is just the position; rows have no other stable id here.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A view is inflated from listitemnostate_layout and filled with number, name and car type
		 * only when interfaceClass.schoolListStateNum is 0. For any other value, convertView is
		 * returned as passed in.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				if (interfaceClass.schoolListStateNum == 0) {
					convertView = getLayoutInflater().inflate(
							R.layout.listitemnostate_layout, null);
				}
			}
			if (interfaceClass.schoolListStateNum == 0) {
				TextView listItem1Name = (TextView) convertView
						.findViewById(R.id.id_listViewItem1Name);
				listItem1Name.setText("编号：");
				TextView listItem1Value = (TextView) convertView
						.findViewById(R.id.id_listViewItem1Value);
				listItem1Value.setText(listItems.get(position).getTeacherNo());

				TextView listItem2Name = (TextView) convertView
						.findViewById(R.id.id_listViewItem2Name);
				listItem2Name.setText("姓名：");
				TextView listItem2Value = (TextView) convertView
						.findViewById(R.id.id_listViewItem2Value);
				listItem2Value
						.setText(listItems.get(position).getTeacherName());

				TextView listItem3Name = (TextView) convertView
						.findViewById(R.id.id_listViewItem3Name);
				listItem3Name.setText("车型：");
				TextView listItem3Value = (TextView) convertView
						.findViewById(R.id.id_listViewItem3Value);
				listItem3Value.setText(listItems.get(position)
						.getTeacherCarType());
			}

			return convertView;
		}

		public void addTeacherInfoData(teacherInfo teacherinfo) {
			listItems.add(teacherinfo);
		}
	}

	/**
	 * Holder for one row. The four coach fields default to empty strings, and the State fields
	 * stay null until set.
	 */
	private class teacherInfo {
		private String teacherName = "";
		private String teacherNo = "";
		private String teacherIDCard = "";
		private String teacherCarType = "";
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

	/**
	 * Worker for the search dialog. It runs the page-1 query for the typed number into the
	 * separate result lists and reports through handlerSchoolTeacherList1.
	 */
	private class ProgressThreadLoadTeacher extends Thread {
		public void run() {
			try {
				// Published so the dialog's cancel listener can reach a handler while this thread
				// runs.
				handlerSchoolTeacherList = handlerSchoolTeacherList1;
				// Cleared first so an earlier search's rows are not carried into this one.
				teacherName2.clear();
				teacherNo2.clear();
				teacherIDCard2.clear();
				teacherCarType2.clear();
				State1Name2.clear();
				State2Name2.clear();
				State3Name2.clear();
				State4Name2.clear();
				State5Name2.clear();

				State1Value2.clear();
				State2Value2.clear();
				State3Value2.clear();
				State4Value2.clear();
				State5Value2.clear();
				// A search always asks for page 1 with the typed coach number. Its count
				// goes to findListPageCount, which is then passed to the result screen.
				findListPageCount = interfaceClass.schoolCaochsList(1,teacherFindNo, SchoolNo,
						teacherName2, teacherNo2, teacherIDCard2,
						teacherCarType2, State1Name2, State1Value2, State2Name2,
						State2Value2, State3Name2, State3Value2, State4Name2,
						State4Value2, State5Name2, State5Value2);
				// Errors are read from interfaceClass.isError after the call returns. In both
				// branches the message is sent before the dialog is dismissed.
				if (interfaceClass.isError) {
					Message msg = handlerSchoolTeacherList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolTeacherList1.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerSchoolTeacherList1.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerSchoolTeacherList1.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception is reported as STATE_ERROR. A failure while reporting it is
				// dropped.
				try {
				Message msg = handlerSchoolTeacherList1.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerSchoolTeacherList1.sendMessage(msg);
				myDialog.dismiss();
			} catch (Exception e1) {}}
		}
	}
	
	/**
	 * Created during field initialization on the main thread, so its messages are handled there.
	 * An error shows interfaceClass.errorMessage; a finish opens the result screen only if the
	 * search was not canceled.
	 */
	private Handler handlerSchoolTeacherList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(TeachersListActivity.this
						.getApplicationContext(),interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH && !loadTeacherCanceled) {
				Intent intent = new Intent(TeachersListActivity.this,
				TeachersFindListActivity.class);
				// CLEAR_TOP brings an existing TeachersFindListActivity to the top, closing
				// activities above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("teachersNoList", teacherName2);
				bundle.putStringArrayList("teachersNameList", teacherNo2);
				bundle.putStringArrayList("teacherIDCardList", teacherIDCard2);
				bundle.putStringArrayList("teacherCartypeList", teacherCarType2);

				bundle.putStringArrayList("State1Name", State1Name2);
				bundle.putStringArrayList("State2Name", State2Name2);
				bundle.putStringArrayList("State3Name", State3Name2);
				bundle.putStringArrayList("State4Name", State4Name2);
				bundle.putStringArrayList("State5Name", State5Name2);

				bundle.putStringArrayList("State1Value", State1Value2);
				bundle.putStringArrayList("State2Value", State2Value2);
				bundle.putStringArrayList("State3Value", State3Value2);
				bundle.putStringArrayList("State4Value", State4Value2);
				bundle.putStringArrayList("State5Value", State5Value2);

				// The count reported by the search, not ListPageCount, so the result screen
				// decides its own footer.
				bundle.putInt("ListPageCount", findListPageCount);
				bundle.putString("listName", "教练列表");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	/**
	 * Worker for a row tap. It asks interfaceClass.GetSomeDaysTrainingTime for the tapped coach's
	 * training time over the range from Datemanager2.lastWeek() to yesterday(). The result goes
	 * into the static CyberMainActivity.totalHours2, which this class does not read back.
	 */
	private class ProgressThreadLoadTeacherDate extends Thread {
		public void run() {
			try {
				handlerLoadTeacherDate = handlerLoadTeacherDate1;
				String firstTime = new Datemanager2().lastWeek();
				System.out.println("一周前:" + firstTime);
				String endTime = new Datemanager2().yesterday();
				System.out.println("当前时间:" + endTime);
				CyberMainActivity.totalHours2 = interfaceClass
						.GetSomeDaysTrainingTime(teacherNo.get(position2),
								firstTime, endTime);
				// Same reporting order as the search worker: send the state, then dismiss the
				// dialog.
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
				// Any exception is reported as STATE_ERROR. If that report fails too, the original
				// exception is printed.
				try {
				Message msg = handlerLoadTeacherDate1.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerLoadTeacherDate1.sendMessage(msg);
				myDialog.dismiss();
			} catch (Exception e1) {e.printStackTrace();}}
		}
	}

	/**
	 * On finish, opens TeacherInformationActivity with the tapped coach's name, number, ID card
	 * and car type, read at position2 from the shown lists. Errors show
	 * interfaceClass.errorMessage.
	 */
	private Handler handlerLoadTeacherDate1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(TeachersListActivity.this
						.getApplicationContext(),interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH && !loadTeacherDateCanceled) {
				Intent intent = new Intent(TeachersListActivity.this,
						TeacherInformationActivity.class);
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

	/**
	 * Pairs with onPause so MobclickAgent can track time spent on this screen.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the MobclickAgent session for this screen and records a fixed event id each time the
	 * screen is paused.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "JXJLLB");
	}
}
