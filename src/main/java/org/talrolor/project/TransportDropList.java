/*
 * Shows a list of students fetched for a driving school chosen in a spinner and a calendar month
 * chosen with arrow buttons, with paging through a "more" footer. The find button clears five
 * parallel lists and fills them with page 1 on a worker thread, which reports through a Handler so
 * the main thread rebuilds the adapter and decides whether to show the footer. The footer button
 * waits 2 seconds, fetches the next page on a worker, then appends it on the main thread unless a
 * newer search or an already applied page makes it stale. pageInt, itemCount and searchCount are
 * shared by both paths and must only change on the main thread.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.DateManager;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

public class TransportDropList extends Activity implements AbsListView.OnScrollListener
{
	/**
	 * Null until a search thread runs and points it at handlerTransportDropListResult; the
	 * dialog's cancel listener sets it back to null.
	 */
	private Handler handlerTransportDropList;
	private ListView listView;
	private Button loadMoreButton;
	private ListViewAdapter adapter;
	private View loadMoreView;
	/**
	 * These five lists are index-aligned: row i of the display is built from element i of each, so
	 * they must always have the same length.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> schoolNameList = new ArrayList<String>();
	/**
	 * Set to GetDropList's return value for the latest page; 10 or more keeps the "more" footer,
	 * fewer removes it.
	 */
	private int itemCount = 0;// 传回的数量
	/**
	 * The last page applied to the lists; reset to 1 by each search and raised only when a later
	 * page is applied.
	 */
	private int pageInt = 1;
	/**
	 * Counts searches so a load-more result can tell whether the lists were replaced after its
	 * click.
	 */
	private int searchCount = 0;
	/**
	 * Created on the main thread, so anything posted to it runs there.
	 */
	private Handler handler = new Handler();

	private Spinner spinnerSchool;// 驾校
	/**
	 * Names shown in the spinner and school numbers, matched by position.
	 */
	private ArrayList<String> DSNameList = new ArrayList<String>();
	private ArrayList<String> DSNOList = new ArrayList<String>();

	private TextView textMonth;// 时间
	private ImageView imageLastMonth;
	private ImageView imageNextMonth;
	private ImageView imgFind;

	private ProgressDialog myDialog = null;
	private String strMonth = "";
	/**
	 * How many months back from the current one are selected; 0 is the current month and it never
	 * goes below 0.
	 */
	private int monthIndex = 0;
	/**
	 * Sent on cancel; the result handler acts only on STATE_ERROR and STATE_FINISH, so this value
	 * changes nothing there.
	 */
	private int STATE_CANCEL = 0;

	private String schoolNo;
	private String strStartDate;
	private String strEndDate;
	private String listName;

	private ImageView imgBack;
	private TextView textBanben;

	private static final int STATE_ERROR = -1;// 进度条中出现错误
	private static final int STATE_FINISH = 1;// 进度完成

	/**
	 * Builds the screen, requires the starting intent to carry the DSNameList and DSNOList extras,
	 * and wires the month, find and load-more controls; the list starts empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transportdropstudent_layout);

		// 获得网络状态，记录是否已连接
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		// The connectivity flag is recorded only here, so the load-more check later reflects the
		// state when the screen opened.
		if ((netinfo == null) || (!netinfo.isConnected()))
		{
			Toast
					.makeText(TransportDropList.this,
							"请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG)
					.show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		else
		{
			ConfigClass.isWifiOrGprsConnect = true;
		}

		Bundle bundle = this.getIntent().getExtras();
		DSNameList = bundle.getStringArrayList("DSNameList");
		DSNOList = bundle.getStringArrayList("DSNOList");

		// The spinner needs an array; position i holds the name whose number is DSNOList[i].
		String[] strSchool = new String[DSNameList.size()];
		for (int i = 0; i < DSNameList.size(); i++)
		{
			strSchool[i] = DSNameList.get(i);
		}

		// 强制设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		textBanben = (TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		imgBack = (ImageView) this.findViewById(R.id.id_back);
		imgBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				TransportDropList.this.finish();
			}
		});

		imageLastMonth = (ImageView) this.findViewById(R.id.id_up);
		imageNextMonth = (ImageView) this.findViewById(R.id.id_next);

		textMonth = (TextView) this.findViewById(R.id.id_notice);

		imgFind = (ImageView) this.findViewById(R.id.id_find);

		spinnerSchool = (Spinner) this.findViewById(R.id.id_SpinnerSchool);
		ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strSchool);
		spinnerSchool.setAdapter(schoolAdapter);

		imageLastMonth.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Going back a month increases the offset, e.g. from 0 to 1 selects the previous
				// month.
				monthIndex++;
				DateManager objDateManager = new DateManager();
				strMonth = objDateManager.getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
		});

		imageNextMonth.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				monthIndex--;
				// The next-month arrow stops at the current month.
				if (monthIndex < 0)
				{
					monthIndex = 0;
				}
				DateManager objDateManager = new DateManager();
				strMonth = objDateManager.getBeforeSomeMonth(monthIndex);
				textMonth.setText(strMonth);
			}
		});

		DateManager objDateManager = new DateManager();
		strMonth = objDateManager.getBeforeSomeMonth(0);
		textMonth.setText(new DateManager().getBeforeSomeMonth(0));

		imgFind.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (spinnerSchool.getSelectedItemPosition() < 0)
				{
					return;
				}
				// The search range starts on the first of the shown month, e.g. a month text
				// followed by "-01", and ends on the end date DateManager gives for the same
				// offset.
				strStartDate = strMonth + "-01";
				strEndDate = new DateManager()
						.getBeforeSomeMonthEnd(monthIndex);
				// For an ArrayAdapter the item id is the position, so this picks the number at the
				// same index as the selected name.
				schoolNo = DSNOList
						.get((int) spinnerSchool.getSelectedItemId());// 根据所选驾校取编号
				myDialog = new ProgressDialog(TransportDropList.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				// A new search restarts paging at 1 and bumps searchCount so pending load-more
				// results for the old search are discarded.
				pageInt = 1;
				searchCount++;
				new ProgressThreadTransportDropList().start();
				// 点击取消后的操作
				myDialog.setCancelable(true);// 表明进度条可以被取消
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						try
						{
							// Once this field is null, the worker's later sends throw into its
							// catch blocks, so a cancelled search never triggers the adapter
							// rebuild.
							Message msg = handlerTransportDropList
									.obtainMessage();// 设置参数
							Bundle b = new Bundle();// 存放数据
							b.putInt("state", STATE_CANCEL);// 要传回来的state进行“0”操作
							msg.setData(b);// 再将数据存入
							handlerTransportDropList.sendMessage(msg);// 存入到handler中，此时state为0
							handlerTransportDropList = null;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				try
				{
					myDialog.show();// 立即显示出来
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		loadMoreView = getLayoutInflater().inflate(
				R.layout.studentslistbutton_layout, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.id_StudentButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (ConfigClass.isWifiOrGprsConnect)
				{
					// 当点击后进入正在加载...的状态，再2秒后执行
					loadMoreButton.setText("正在加载中...");

					// The handler was created on the main thread, so this runnable runs there
					// after 2000 ms. The fetch runs on a worker and its rows are applied back on
					// the main thread, where the adapter can be changed directly.
					final int searchAtClick = searchCount;
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							// Page and filters are read on the main thread when the delay ends, so
							// the worker never reads fields that a new search might change.
							final int nextPage = pageInt + 1;
							final String startDate = strStartDate;
							final String endDate = strEndDate;
							final String school = schoolNo;
							new Thread()
							{
								public void run()
								{
									final ArrayList<String> names = new ArrayList<String>();
									final ArrayList<String> idCards = new ArrayList<String>();
									final ArrayList<String> nos = new ArrayList<String>();
									final ArrayList<String> cars = new ArrayList<String>();
									final ArrayList<String> schools = new ArrayList<String>();
									// The same fetch as a search, but into fresh local lists, so
									// nothing the adapter reads is touched off the main thread.
									final int count = interfaceClass.GetDropList(startDate, nextPage, endDate,
																	school,"", "", "",schools,names,
																	nos,idCards,cars );
									handler.post(new Runnable()
									{
										public void run()
										{
											loadMoreButton.setText("查看更多...");
											// A search started since the click replaces the lists,
											// so this page no longer belongs to them; a second tap
											// fetched the same page, which is already shown.
											if (searchAtClick != searchCount || nextPage <= pageInt)
											{
												return;
											}
											// Example: pageInt 1, the reply for page 2 arrives
											// with a matching searchCount, so pageInt becomes 2
											// and the new rows are appended after the first ten.
											pageInt = nextPage;
											itemCount = count;
											schoolNameList.addAll(schools);
											studentNameList.addAll(names);
											studentsNoList.addAll(nos);
											studentIDCardList.addAll(idCards);
											carTypeList.addAll(cars);
											// loadMoreData adds rows to the adapter's own list,
											// and notifyDataSetChanged then redraws it.
											loadMoreData();// 加载更多数据，在adapter设置进去;// 每次加10个数据进去
											adapter.notifyDataSetChanged();// 完成加载更多后，重新刷一下listView
										}
									});
								}
							}.start();
						}
					}, 2000);
				}
				else
				{
					Toast.makeText(TransportDropList.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});

		listView = (ListView) this
				.findViewById(R.id.id_listViewStudentInTrainning);

		// 初始化数据
		initializeAdapter();
		// The lists are empty at this point, so the view starts with no rows until a search
		// finishes.
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
			}
		});
	}

	// 加载更多数据
	private void loadMoreData()
	{
		// Starts from the adapter's current row count and adds at most 10 rows from the shared
		// lists, so rows already shown are never added twice.
		int count = adapter.getCount();
		try
		{
			// With 10 rows shown and 20 in the lists, 20 is not less than 20, so the else branch
			// adds indices 10 to 19; with 25 in the lists it adds 10 to 19 and leaves 5 for the
			// next call.
			if ((count + 10) < studentNameList.size())
			{
				for (int i = count; i < (count + 10); i++)
				{
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
			else
			{
				for (int i = count; i < studentNameList.size(); i++)
				{
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					adapter.addStudentInfoData(studentIfo);
				}
			}
		}
		catch (Exception e)
		{
			// If one list is shorter than studentNameList, get throws, the rows built up to that
			// point stay added and the exception is only printed.
			e.printStackTrace();
		}
	}

	// 根据当前数据重新创建adapter
	public void initializeAdapter()
	{
		// Either branch copies every row in the lists into a new list for a fresh adapter; with
		// exactly 10 rows the first loop covers them all as well.
		List<studentInfo> listStudent = new ArrayList<studentInfo>();
		try
		{
			if (studentNameList.size() == 10)
			{
				for (int i = 0; i < 10; i++)
				{
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					listStudent.add(studentIfo);
				}
			}
			else
			{
				for (int i = 0; i < studentNameList.size(); i++)
				{
					studentInfo studentIfo = new studentInfo();
					studentIfo.setStudentNameList(studentNameList.get(i));
					studentIfo.setStudentIDCardList(studentIDCardList.get(i));
					studentIfo.setStudentSchoolList(schoolNameList.get(i));
					studentIfo.setStudentsNoList(studentsNoList.get(i));
					studentIfo.setStudentCarList(carTypeList.get(i));
					listStudent.add(studentIfo);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A new adapter each time, so the caller must pass it to setAdapter for it to take effect.
		adapter = new ListViewAdapter(listStudent);
	}

	// 实现加载数据的listView自己的adapter
	private class ListViewAdapter extends BaseAdapter
	{
		/**
		 * The adapter owns this list; addStudentInfoData appends to it and getCount reflects it
		 * directly.
		 */
		private List<studentInfo> listItems;// 数据集合

		public ListViewAdapter(List<studentInfo> items)
		{
			this.listItems = items;
		}

		// 必须重写的第一个方法，获取数据集合数量
		public int getCount()
		{
			return listItems.size();
		}

		// 必须重写的第二个方法，获取数据集合具体某一项
		public Object getItem(int position)
		{
			return listItems.get(position);
		}

		// 第三个方法，获取索引
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses a recycled row view when one is given and fills five label and value pairs from
		 * the item at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// 如果view为空，视为首次显示，则重新加载布局视图
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(
						R.layout.listitem1state_layout, null);
			}

			// 若不为空，则说明视图为第二次以上显示，到达缓冲池拿取数据
			TextView textViewItem1Name = (TextView) convertView
					.findViewById(R.id.id_listViewItem1Name);
			textViewItem1Name.setText("编号：");
			TextView textViewItem1Value = (TextView) convertView
					.findViewById(R.id.id_listViewItem1Value);
			textViewItem1Value.setText(listItems.get(position)
					.getStudentsNoList());

			TextView textViewItem2Name = (TextView) convertView
					.findViewById(R.id.id_listViewItem2Name);
			textViewItem2Name.setText("姓名：");
			TextView textViewItem2Value = (TextView) convertView
					.findViewById(R.id.id_listViewItem2Value);
			textViewItem2Value
					.setText(listItems.get(position).getStudentNameList());

			TextView textViewItem4Name = (TextView) convertView
					.findViewById(R.id.id_listViewItem4Name);
			textViewItem4Name.setText("驾校：");
			TextView textViewItem4Value = (TextView) convertView
					.findViewById(R.id.id_listViewItem4Value);
			textViewItem4Value.setText(listItems.get(position)
					.getStudentSchoolList());

			TextView textViewItem1StateName = (TextView) convertView
					.findViewById(R.id.id_listViewitem1StateName);
			textViewItem1StateName.setText("身份证：");
			TextView textViewItem1StateValue = (TextView) convertView
					.findViewById(R.id.id_listViewItem1StateValue);
			textViewItem1StateValue.setText(listItems.get(position)
					.getStudentIDCardList());

			TextView textViewItem3Name = (TextView) convertView
					.findViewById(R.id.id_listViewItem3Name);
			textViewItem3Name.setText("车型：");
			TextView textViewItem3Value = (TextView) convertView
					.findViewById(R.id.id_listViewItem3Value);
			textViewItem3Value.setText(listItems.get(position)
					.getStudentCarList());

			return convertView;
		}

		// 向数据集合中加入一条studentInfo
		public void addStudentInfoData(studentInfo studentInfo)
		{
			// Appends without notifying; callers follow with notifyDataSetChanged.
			listItems.add(studentInfo);
		}
	}

	// 列表中一条学员记录
	private class studentInfo
	{
		/**
		 * One displayed row; each field holds a single string taken from the matching parallel
		 * list.
		 */
		private String studentNameList;// 驾驶员姓名
		private String studentIDCardList;// 身份证号码
		private String studentsNoList;// 编号
		private String studentCarList;// 车型
		private String studentSchoolList;// 学校

		public String getStudentCarList()
		{
			return studentCarList;
		}

		public void setStudentCarList(String studentCarList)
		{
			this.studentCarList = studentCarList;
		}

		public String getStudentNameList()
		{
			return studentNameList;
		}

		public void setStudentNameList(String studentNameList)
		{
			this.studentNameList = studentNameList;
		}

		public String getStudentIDCardList()
		{
			return studentIDCardList;
		}

		public void setStudentIDCardList(String studentIDCardList)
		{
			this.studentIDCardList = studentIDCardList;
		}

		public String getStudentsNoList()
		{
			return studentsNoList;
		}

		public void setStudentsNoList(String studentsNoList)
		{
			this.studentsNoList = studentsNoList;
		}

		public String getStudentSchoolList()
		{
			return studentSchoolList;
		}

		public void setStudentSchoolList(String studentSchoolList)
		{
			this.studentSchoolList = studentSchoolList;
		}
	}

	// 滚动监听
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Any scroll after a page of fewer than 10 results drops the footer; e.g. a page returning
		// 4 sets itemCount to 4 and the next scroll removes "more".
		if (itemCount < 10)
		{
			listView.removeFooterView(loadMoreView);// 返回数量不足10个时，移除“更多”
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{

	}

	/**
	 * Saves the shared public data and the school lists; the fetched student rows are not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.saveData(outState);
		// 保存当前数据
		outState.putStringArrayList("DSNameList", DSNameList);
		outState.putStringArrayList("DSNOList", DSNOList);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate, so these lists replace the ones onCreate read from the intent, while
	 * the spinner keeps the adapter it built there.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.readData(savedInstanceState);
		// 恢复当前数据
		DSNameList = savedInstanceState.getStringArrayList("DSNameList");
		DSNOList = savedInstanceState.getStringArrayList("DSNOList");
	}

	/**
	 * Runs one search for page 1 and reports the outcome to the result handler through a state
	 * bundle.
	 */
	private class ProgressThreadTransportDropList extends Thread
	{
		public void run()
		{
			try
			{
				// Clearing first means an error leaves the lists empty or partly filled, which the
				// error branch then displays.
				studentNameList.clear();
				studentIDCardList.clear();
				studentsNoList.clear();
				schoolNameList.clear();
				carTypeList.clear();

				// Assigned here, after any earlier cancel set it to null, so a new search can
				// report again.
				handlerTransportDropList = handlerTransportDropListResult;// 结果交给下面定义的handler处理
				itemCount = interfaceClass.GetDropList(strStartDate, 1, strEndDate,
															schoolNo,"", "", "",schoolNameList,studentNameList,
															studentsNoList,studentIDCardList,carTypeList );


				// The error flag is read right after the call and decides between STATE_ERROR and
				// STATE_FINISH.
				if (interfaceClass.isError)
				{
					Message msg = handlerTransportDropList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportDropList.sendMessage(msg);
					// The dialog is closed from this worker thread once the message is queued.
					myDialog.dismiss();
				}
				else
				{
					Message msg = handlerTransportDropList.obtainMessage();
					Bundle b = new Bundle();// 存放数据
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportDropList.sendMessage(msg);
					myDialog.dismiss();
				}
			}
			catch (Exception e)
			{
				// If sending fails too, for example because a cancel nulled the handler, the
				// second exception is dropped and only the first is printed.
				try
				{
					Message msg = handlerTransportDropList.obtainMessage();
					Bundle b = new Bundle();// 存放数据
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportDropList.sendMessage(msg);
					myDialog.dismiss();
				}
				catch (Exception e1)
				{
					e.printStackTrace();
				}

			}
		}
	}

	// 监听handler，随时随刻都将获得handler中发回来的state信息，并根据对应的state进行操作
	private Handler handlerTransportDropListResult = new Handler()
	{
		// Runs on the main thread, since this Handler is created while the activity is built
		// there.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR)// 出现异常
			{
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();

				try
				{
					// On error the adapter is rebuilt from whatever is in the cleared lists and
					// the footer is removed.
					initializeAdapter();// 初始化，重新从返回的空值内加数据
					listView.setAdapter(adapter);
					listView.removeFooterView(loadMoreView);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (state == STATE_FINISH)// 正常完成数据加载
			{
				try
				{
					// A full page of 10 or more means more rows may exist, so the footer is shown.
					if (itemCount >= 10)
					{
						// Repeated searches would otherwise stack a second footer.
						if (listView.getFooterViewsCount() == 0)
						{
							listView.addFooterView(loadMoreView);// 设置总布局中的底部显示
						}
					}
					else
					{
						listView.removeFooterView(loadMoreView);// 判断底部种的布局显示
					}

					initializeAdapter();// 根据新数据重新创建adapter
					listView.setAdapter(adapter);// 将值设置给listview
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Reports the session resume to the analytics library; it pairs with the pause call below.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the analytics session for this screen and records the "TXMX" event on each pause.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "TXMX");
	}
}
