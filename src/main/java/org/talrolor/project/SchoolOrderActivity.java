/*
 * Shows today's order statistics in an expandable list: a header of three totals, one group row
 * per entry of teacherNameList2 and, under each, the order rows whose teacher matches it. On every
 * resume, and on each refresh tap, a ProgressDialog is shown and a ProgressThreadTodayOrder thread
 * clears and refills the parallel string lists through FtspInterface. The thread then posts a
 * state code to a Handler on the main thread, which builds a fresh ExpandableAdapter from those
 * lists and fills the header. The lists are shared by both threads, so loadLock guards both the
 * refill and the rebuild.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.StaticValue;

/**
 * The instance sits in StaticValue.activityList from onCreate until onDestroy.
 */
public class SchoolOrderActivity extends Activity {
	
	private ExpandableListView expandableList;// 声明一个ExpandableListView对象
	private ExpandableAdapter exAdapter = null;// 声明ExpandableAdapter对象
	private TextView textViewYueKe, textViewPingFen, textViewPingFenValue;
	private Button buttonRefresh;
	/**
	 * Six summary lists filled by TodayOrderGather; only element 0 of each is read, as numerator
	 * and denominator pairs for the three header texts.
	 */
	private ArrayList<String> alreadyYueKe = new ArrayList<String>();
	private ArrayList<String> classCount = new ArrayList<String>();
	private ArrayList<String> alreadyPingJia = new ArrayList<String>();
	private ArrayList<String> peopleCount = new ArrayList<String>();
	private ArrayList<String> alreadyFenShu = new ArrayList<String>();
	private ArrayList<String> fenshuCount = new ArrayList<String>();
	/**
	 * Eleven parallel order-row lists filled by TodayOrder; index j across all of them is one row,
	 * and its teacherNameList value is matched against teacherNameList2 to place it under a group.
	 */
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> startTimeList = new ArrayList<String>();
	private ArrayList<String> endTimeList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> isSignInList = new ArrayList<String>();
	private ArrayList<String> isSignOutList = new ArrayList<String>();
	private ArrayList<String> isAppraiseList = new ArrayList<String>();
	private ArrayList<String> AppraiseList = new ArrayList<String>();
	private ArrayList<String> isPayList = new ArrayList<String>();
	private ArrayList<String> appraiseList = new ArrayList<String>();
	private ArrayList<String> peiXunList = new ArrayList<String>();
	/**
	 * Twelve parallel per-teacher lists filled by TodayTeacherOrder; index i across them becomes
	 * group i, so each must hold at least as many entries as teacherNameList2 or building the
	 * adapter throws.
	 */
	private ArrayList<String> teacherNameList2 = new ArrayList<String>();
	private ArrayList<String> alreadyYueKeList = new ArrayList<String>();
	private ArrayList<String> peopleList = new ArrayList<String>();
	private ArrayList<String> classesList = new ArrayList<String>();
	private ArrayList<String> alreadyPingJiaList = new ArrayList<String>();
	private ArrayList<String> pingFenValueList = new ArrayList<String>();
	private ArrayList<String> signInPeopleKeList = new ArrayList<String>();
	private ArrayList<String> signOutPeopleList = new ArrayList<String>();
	private ArrayList<String> appraisePeopleList = new ArrayList<String>();
	private ArrayList<String> chiDaoPeopleList = new ArrayList<String>();
	private ArrayList<String> weiYuePeopleList = new ArrayList<String>();
	private ArrayList<String> JiaoFeiPeopleList = new ArrayList<String>();

	private ArrayList<String> groupList = new ArrayList<String>();// 用来存“Group条目”的数组
	private String child[][] = null;// 用来存Group条目中的Item的二维数组
	/**
	 * Replaced on every load; each thread copies the current value when it is constructed, so a
	 * later refresh does not change which dialog an earlier thread dismisses.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Held by the worker thread for the whole clear-and-fetch and taken with tryLock by the
	 * Handler while it reads the lists, so the adapter is not built from lists another load is
	 * still rewriting.
	 */
	private final ReentrantLock loadLock = new ReentrantLock();

	/**
	 * Must run after setContentView, since the lookups search the inflated layout.
	 */
	private void setupView() {
		textViewYueKe = (TextView) findViewById(R.id.id_textViewYuKe);
		textViewPingFen = (TextView) findViewById(R.id.id_textViewPingJia);
		textViewPingFenValue = (TextView) findViewById(R.id.id_textViewPingJiaValue);
		expandableList = (ExpandableListView) findViewById(R.id.id_expandableList);
		buttonRefresh = (Button) findViewById(R.id.id_refresh);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolorderinfo_layout);
		StaticValue.activityList.add(this);
		setupView();
		// Null removes the default expand arrow from group rows.
		expandableList.setGroupIndicator(null);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		textBanben.setText(ConfigClass.CITYNAME);

		buttonRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog = new ProgressDialog(SchoolOrderActivity.this);
				// 设置ProgressDialog的message属性
				myDialog.setMessage("加载数据中，请耐心等待....");
				// 设置ProgressDialog的Title属性
				myDialog.setTitle("请稍候");
				// 启动线程加载数据
				ProgressThreadTodayOrder p1 = new ProgressThreadTodayOrder();
				// The thread is created after myDialog is assigned, so it captures this new
				// dialog, and is started before show so loading does not wait for the dialog to
				// appear.
				p1.start();
				// 点击对话框外部不可取消
				myDialog.setCanceledOnTouchOutside(false);
				// An exception from show is printed and ignored; the thread is already running and
				// still posts its result.
				try {
					myDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so returning to this
		// screen always reloads the data.
		myDialog = new ProgressDialog(this);

		// 设置ProgressDialog的message属性
		myDialog.setMessage("加载数据中，请耐心等待....");

		// 设置ProgressDialog的Title属性
		myDialog.setTitle("请稍候");

		// 启动线程加载数据
		ProgressThreadTodayOrder p1 = new ProgressThreadTodayOrder();
		// The thread object is constructed here on the main thread, which is what ties its Handler
		// to the main Looper.
		p1.start();

		// 点击对话框外部不可取消
		myDialog.setCanceledOnTouchOutside(false);
		try {
			myDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 用于页面统计
		MobclickAgent.onResume(SchoolOrderActivity.this);
	}

	// 用于页面统计
	@Override
	public void onPause() {
		super.onPause();
		// 用于页面统计
		MobclickAgent.onPause(SchoolOrderActivity.this);
	}

	/**
	 * Joins the loaded lists into comma-separated strings once, in the constructor, and later
	 * splits them by position to fill each row; a value containing a comma would shift every later
	 * index.
	 */
	private class ExpandableAdapter extends BaseExpandableListAdapter {
		private Context mContext;// 用来存放上下文对象

		/**
		 * Rewrites the outer groupList and child, so it must run only while the lists are stable;
		 * the Handler constructs it while holding loadLock. Example: with teacherNameList2 = [A,
		 * B] and teacherNameList = [A, B, A], group 0 gets order rows 0 and 2 and group 1 gets row
		 * 1.
		 */
		public ExpandableAdapter(Context context) {
			super();
			mContext = context;
			groupList.clear();// 清空群组
			child = null;
			child = new String[teacherNameList2.size()][];
			for (int i = 0; i < teacherNameList2.size(); i++) {// 生成Group条目
				// Group string fields: 0 is the teacherNameList2 value and 1 to 11 are the
				// per-teacher values in the order of their declaration, later read by index in
				// getGroupView.
				groupList.add(teacherNameList2.get(i) + ","
						+ alreadyYueKeList.get(i) + "," + peopleList.get(i)
						+ "," + classesList.get(i) + ","
						+ alreadyPingJiaList.get(i) + ","
						+ pingFenValueList.get(i) + ","
						+ signInPeopleKeList.get(i) + ","
						+ signOutPeopleList.get(i) + ","
						+ appraisePeopleList.get(i) + ","
						+ chiDaoPeopleList.get(i) + ","
						+ weiYuePeopleList.get(i) + ","
						+ JiaoFeiPeopleList.get(i));
				System.out.println(teacherNameList2.get(i) + ","
						+ alreadyYueKeList.get(i) + "," + peopleList.get(i)
						+ "," + classesList.get(i) + ","
						+ alreadyPingJiaList.get(i) + ","
						+ pingFenValueList.get(i) + ","
						+ signInPeopleKeList.get(i) + ","
						+ signOutPeopleList.get(i) + ","
						+ appraisePeopleList.get(i) + ","
						+ chiDaoPeopleList.get(i) + ","
						+ weiYuePeopleList.get(i) + ","
						+ JiaoFeiPeopleList.get(i));
			}
			// Each group scans every order row, so the cost is groups times rows; a row whose
			// teacher matches no group is not shown.
			for (int i = 0; i < teacherNameList2.size(); i++) {// 按教练名生成各Group下的条目
				ArrayList<String> show = new ArrayList<String>();// 用来存各条目的临时字符串数组
				for (int j = 0; j < teacherNameList.size(); j++) {

					if (teacherNameList2.get(i).equals(teacherNameList.get(j))) {
						show.add(teacherNameList.get(j) + ","
								+ startTimeList.get(j) + "," + endTimeList.get(j)
								+ "," + studentNameList.get(j) + ","
								+ isSignInList.get(j) + "," + isSignOutList.get(j)
								+ "," + isAppraiseList.get(j) + ","
								+ AppraiseList.get(j) + "," + isPayList.get(j)
								+ "," + appraiseList.get(j) + ","
								+ peiXunList.get(j));
						System.out.println(teacherNameList.get(j) + ","
								+ startTimeList.get(j) + "," + endTimeList.get(j)
								+ "," + studentNameList.get(j) + ","
								+ isSignInList.get(j) + "," + isSignOutList.get(j)
								+ "," + isAppraiseList.get(j) + ","
								+ AppraiseList.get(j) + "," + isPayList.get(j)
								+ "," + appraiseList.get(j) + ","
								+ peiXunList.get(j));
					}
				}
				// An array is created even when no row matches, so getChildrenCount returns 0 for
				// that group.
				child[i] = new String[show.size()];// 设置数组的容量
				for (int j = 0; j < show.size(); j++) {
					child[i][j] = show.get(j);// 把List中的内容复制到二维数组中
				}
			}
		}

		@Override
		public int getGroupCount() {
			return groupList.size();// 返回父列表的条数
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// child has one entry per teacherNameList2 element, the same count as groupList, so
			// every valid group position has an array.
			return child[groupPosition].length;// 返回子列表的条数
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);// 返回父列表的内容
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child[groupPosition][childPosition];// 返回子列表的内容
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 加载Group条目的布局
			LinearLayout glayout = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.group_layout, null);
			// String.split drops trailing empty fields, so an empty last value makes index 11
			// throw; the catch then returns the row with the later texts unset. A new layout is
			// inflated on every call and convertView is not reused.
			try {
				TextView tv = (TextView) glayout.findViewById(R.id.ctv);
				tv.setText(getGroup(groupPosition).toString().split(",")[0]);
				final TextView tvYueKe = (TextView) glayout
						.findViewById(R.id.id_textViewYueKe);
				// Shows field 1 over field 3, e.g. "3/5" when those fields are 3 and 5.
				tvYueKe.setText(getGroup(groupPosition).toString().split(",")[1]
						+ "/"
						+ getGroup(groupPosition).toString().split(",")[3]);
				TextView tvpingFenLv = (TextView) glayout
						.findViewById(R.id.id_textViewPingFenLv);
				// Field 4 over field 2, in the same "a/b" form.
				tvpingFenLv.setText(getGroup(groupPosition).toString().split(
						",")[4]
						+ "/"
						+ getGroup(groupPosition).toString().split(",")[2]);
				TextView tvPingJiaFen = (TextView) glayout
						.findViewById(R.id.id_textViewPingJiaValue);
				tvPingJiaFen.setText(getGroup(groupPosition).toString().split(
						",")[5]);
				TextView tvQianDao = (TextView) glayout
						.findViewById(R.id.id_textViewQiaoDao);
				tvQianDao.setText(getGroup(groupPosition).toString().split(",")[6]);
				TextView tvQianTui = (TextView) glayout
						.findViewById(R.id.id_textViewQianTui);
				tvQianTui.setText(getGroup(groupPosition).toString().split(",")[7]);
				TextView tvJiaoFei = (TextView) glayout
						.findViewById(R.id.id_textViewJiaoFei);
				// Index 11 is the last field, from JiaoFeiPeopleList; fields 8 to 10 are built but
				// not shown in the group row.
				tvJiaoFei
						.setText(getGroup(groupPosition).toString().split(",")[11]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return glayout;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are recycled: the lookups happen once per inflated view and the
			// ViewHolder is kept in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = SchoolOrderActivity.this.getLayoutInflater()
						.inflate(R.layout.child_layout, null);
				// 这里就是Item条目要显示的内容

				holder.tv = (TextView) convertView.findViewById(R.id.ctv);
				holder.textViewTime = (TextView) convertView
						.findViewById(R.id.id_textViewTime);
				holder.textViewQianDao = (TextView) convertView
						.findViewById(R.id.id_textViewQianDao);
				holder.textViewQianTui = (TextView) convertView
						.findViewById(R.id.id_textViewQianTui);
				holder.textViewPingJia = (TextView) convertView
						.findViewById(R.id.id_textViewPingJia);
				holder.textViewPingJiaValue = (TextView) convertView
						.findViewById(R.id.id_textViewPingJiaValue);
				holder.textViewJiaoFei = (TextView) convertView
						.findViewById(R.id.id_textViewJiaoFei);
				holder.textViewJiaoLianPingJia = (TextView) convertView
						.findViewById(R.id.id_textViewJiaoLianPingJia);
				holder.textViewPeiXun = (TextView) convertView
						.findViewById(R.id.id_textViewPeiXun);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The label names the first step not yet done, tested in the order sign-in (field 4),
			// sign-out (field 5), payment (field 8), each marked by the value "未". Example: field
			// 4 not "未" and field 5 "未" gives the student name plus "(已签到)"; if none is "未" the
			// label ends with "(已缴费)".
			if (getChild(groupPosition, childPosition).toString().split(",")[4]
					.equals("未")) {
				holder.tv.setText(getChild(groupPosition, childPosition)
						.toString().split(",")[3] + "(未签到)");
			} else if (getChild(groupPosition, childPosition).toString()
					.split(",")[5].equals("未")) {
				holder.tv.setText(getChild(groupPosition, childPosition)
						.toString().split(",")[3] + "(已签到)");
			} else if (getChild(groupPosition, childPosition).toString()
					.split(",")[8].equals("未")) {
				holder.tv.setText(getChild(groupPosition, childPosition)
						.toString().split(",")[3] + "(已签退)");
			} else {
				holder.tv.setText(getChild(groupPosition, childPosition)
						.toString().split(",")[3] + "(已缴费)");
			}
			// These lookups sit inside the try, so a short row string stops at the first missing
			// index and keeps the texts set before it; the status label above is outside the try.
			try {
				holder.textViewTime.setText(getChild(groupPosition,
						childPosition).toString().split(",")[1]
						+ "-"
						+ getChild(groupPosition, childPosition).toString()
								.split(",")[2]);
				holder.textViewQianDao.setText(getChild(groupPosition,
						childPosition).toString().split(",")[4]);
				holder.textViewQianTui.setText(getChild(groupPosition,
						childPosition).toString().split(",")[5]);
				holder.textViewPingJia.setText(getChild(groupPosition,
						childPosition).toString().split(",")[6]);
				holder.textViewPingJiaValue.setText(getChild(groupPosition,
						childPosition).toString().split(",")[7]);
				holder.textViewJiaoFei.setText(getChild(groupPosition,
						childPosition).toString().split(",")[8]);
				holder.textViewJiaoLianPingJia.setText(getChild(groupPosition,
						childPosition).toString().split(",")[9]);
				holder.textViewPeiXun.setText(getChild(groupPosition,
						childPosition).toString().split(",")[10]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;// 子条目可选中
		}

	}

	/**
	 * One instance per load; its Handler is created by a field initializer on the thread that
	 * constructs the object, the main thread here, so handleMessage runs where views can be
	 * touched.
	 */
	private class ProgressThreadTodayOrder extends Thread {
		/**
		 * Captured at construction, before the caller calls show on it.
		 */
		private final ProgressDialog dialog = myDialog;
		// 数据加载完成后刷新界面
		private Handler handlerToday = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				Bundle b = msg.getData();
				int state = b.getInt("state");
				// tryLock does not wait: if another load holds the lock, this message is dropped
				// and that load's own FINISH message rebuilds the list afterwards. A missing
				// "state" key reads as 0 and matches neither branch.
				if (state == STATE_FINISH && loadLock.tryLock()) {
					try {
						// A new adapter is made on each load because its constructor is where the
						// lists are read.
						exAdapter = new ExpandableAdapter(
								SchoolOrderActivity.this);
						expandableList.setAdapter(exAdapter);
						// Each summary list must hold at least one element; an empty one throws
						// here and the catch leaves the remaining header texts unchanged while the
						// new adapter stays set.
						textViewYueKe.setText(alreadyYueKe.get(0) + "/"
								+ classCount.get(0));
						textViewPingFen.setText(alreadyPingJia.get(0) + "/"
								+ peopleCount.get(0));
						textViewPingFenValue.setText(alreadyFenShu.get(0) + "/"
								+ fenshuCount.get(0));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						loadLock.unlock();
					}
				} else if (state == STATE_ERROR) {
					Toast.makeText(SchoolOrderActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
				}
			};
		};

		/**
		 * Clears every list, then refills them through the three fetch calls, all on this
		 * background thread. ERROR is sent instead of FINISH when a fetch fails or throws, so the
		 * UI is not rebuilt from empty or partly filled lists.
		 */
		@Override
		public void run() {

			// Starts as FINISH and is lowered to ERROR on a reported failure or an exception.
			int state = STATE_FINISH;
			// Unlike the Handler's tryLock, lock waits, so two quick refreshes run their loads one
			// after the other.
			loadLock.lock();
			try {
				// 清空数组
				alreadyYueKe.clear();
				classCount.clear();
				alreadyPingJia.clear();
				peopleCount.clear();
				alreadyFenShu.clear();
				fenshuCount.clear();

				teacherNameList.clear();
				startTimeList.clear();
				endTimeList.clear();
				studentNameList.clear();
				isSignInList.clear();
				isSignOutList.clear();
				isAppraiseList.clear();
				AppraiseList.clear();
				isPayList.clear();
				appraiseList.clear();
				peiXunList.clear();

				teacherNameList2.clear();
				alreadyYueKeList.clear();
				peopleList.clear();
				classesList.clear();
				alreadyPingJiaList.clear();
				pingFenValueList.clear();
				signInPeopleKeList.clear();
				signOutPeopleList.clear();
				appraisePeopleList.clear();
				chiDaoPeopleList.clear();
				weiYuePeopleList.clear();
				JiaoFeiPeopleList.clear();

				FtspInterface.TodayOrderGather(alreadyYueKe, classCount,
						alreadyPingJia, peopleCount, alreadyFenShu, fenshuCount);
				// Each call resets ftspIsError, so it is read after every call.
				boolean isError = FtspInterface.ftspIsError;
				FtspInterface.TodayOrder(teacherNameList, startTimeList,
						endTimeList, studentNameList, isSignInList,
						isSignOutList, isAppraiseList, AppraiseList, isPayList,
						appraiseList, peiXunList);
				// The |= keeps an error from the first call even when the second succeeds.
				isError |= FtspInterface.ftspIsError;
				FtspInterface.TodayTeacherOrder(teacherNameList2,
						alreadyYueKeList, peopleList, classesList,
						alreadyPingJiaList, pingFenValueList,
						signInPeopleKeList, signOutPeopleList,
						appraisePeopleList, chiDaoPeopleList, weiYuePeopleList,
						JiaoFeiPeopleList);
				// The third call's flag is checked directly instead of being stored.
				if (isError || FtspInterface.ftspIsError) {
					state = STATE_ERROR;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Lists may be partly filled after an exception; the Handler does not read them on
				// ERROR.
				state = STATE_ERROR;
			} finally {
				// Released before the message is sent, so the Handler's tryLock on the main thread
				// can succeed.
				loadLock.unlock();
			}

			// obtainMessage sets this Handler as the target, so sendMessage delivers it on the
			// Handler's thread.
			Message msg = handlerToday.obtainMessage();// 获取一个Message
			Bundle b = new Bundle();
			b.putInt("state", state);
			msg.setData(b);
			handlerToday.sendMessage(msg);// 给handler发送消息

			// Dismisses the dialog captured at construction, after the result has been posted.
			dialog.dismiss();
		}
	}

	/**
	 * Holds the child row views found once per inflated child layout and is stored as that view's
	 * tag.
	 */
	public class ViewHolder {
		public TextView tv;
		public TextView textViewTime;
		public TextView textViewQianDao;
		public TextView textViewQianTui;
		public TextView textViewPingJia;
		public TextView textViewPingJiaValue;
		public TextView textViewJiaoFei;
		public TextView textViewJiaoLianPingJia;
		public TextView textViewPeiXun;
	}

	/**
	 * Values carried under the "state" key of the message Bundle; 0, which getInt returns for a
	 * missing key, matches neither.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
