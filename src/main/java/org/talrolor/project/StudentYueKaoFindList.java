/*
 * Shows the user's booked exams, fetched through FtspInterface, and lets the user cancel one after
 * confirming. onResume starts a background thread that fills fresh lists and posts to its handler.
 * The handler swaps those lists into the activity's seven parallel lists and rebuilds the adapter,
 * so index i in every list belongs to one booking. A row's cancel button asks for confirmation,
 * then a second thread calls the cancel service and stores the reply in result. It signals
 * handlerCanCelOrder, which shows a toast and starts a new fetch, while a custom view tiles a
 * bitmap behind the content.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.StaticValue;

public class StudentYueKaoFindList extends Activity {

	/**
	 * Parallel lists: position i across all seven describes one booking. initializeAdapter and
	 * getView index them with the same position, so the other six need at least orderIdList.size()
	 * entries.
	 */
	private ArrayList<String> orderIdList = new ArrayList<String>();
	private ArrayList<String> examDateList = new ArrayList<String>();
	private ArrayList<String> subjectList = new ArrayList<String>();
	private ArrayList<String> examTimeList = new ArrayList<String>();
	private ArrayList<String> CPXHList = new ArrayList<String>();
	private ArrayList<String> CXList = new ArrayList<String>();
	private ArrayList<String> JZRQList = new ArrayList<String>();
	
	private ListView listView;
	private TextView textBanben;
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	private ListViewAdapter adapter;
	private int w, h;
	private ProgressDialog myDialog = null;
	private int position2 = 0;
	/**
	 * Raw reply of the last cancel call, written on the cancel thread and parsed on the UI thread
	 * by handlerCanCelOrder.
	 */
	private String result = "";
	/**
	 * Values carried under the "state" key of the message bundle sent to both handlers.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The check only sets the global ConfigClass flag and warns; the screen loads either way.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG)
					.show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		// The tiling view is added to the inflated layout before setContentView, so it is part of
		// the content from the first frame.
		MyView myView = new MyView(this);
		View layout2 = this.getLayoutInflater().inflate(
				R.layout.studentyuekao_layout, null);
		LinearLayout fr = (LinearLayout) layout2
				.findViewById(R.id.id_FTSPLinear);
		fr.addView(myView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(layout2);
		textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		TextView textTitle = (TextView) findViewById(R.id.id_yuekaoTitle);
		textTitle.setText("已约考列表");

		listView = (ListView) findViewById(R.id.id_listViewFTSP);
		// The lists are still empty here, so the first adapter has zero rows until the first
		// fetch's handler replaces it.
		initializeAdapter();
		listView.setAdapter(adapter);

	}

	/**
	 * Builds row objects from the parallel lists by shared index; with empty lists the adapter is
	 * simply empty. orderId is not copied into the row; getView reads it from orderIdList instead.
	 */
	private void initializeAdapter() {

		List<studentYueKao> listYueKao = new ArrayList<StudentYueKaoFindList.studentYueKao>();

		for (int i = 0; i < orderIdList.size(); i++) {

			studentYueKao yueKao = new studentYueKao();
			yueKao.setSubject(subjectList.get(i));

			yueKao.setCPXH(CPXHList.get(i));
			yueKao.setCX(CXList.get(i));
			yueKao.setExamDate(examDateList.get(i));
			yueKao.setExamTime(examTimeList.get(i));
			yueKao.setJZRQ(JZRQList.get(i));

			listYueKao.add(yueKao);

		}

		adapter = new ListViewAdapter(listYueKao);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first display and on every return to this screen, so the list is
		// refetched each time. The fetch thread dismisses this dialog when it finishes.
		myDialog = new ProgressDialog(StudentYueKaoFindList.this);
		myDialog.setMessage("加载数据中，请耐心等待....");
		myDialog.setTitle("请稍候");
		new ProgressThreadAlreadyOrderList().start();
		myDialog.setCanceledOnTouchOutside(false);
		try {
			myDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		MobclickAgent.onResume(this);
	}

	/**
	 * Finishes on back, yet still passes the key on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * One instance per fetch; its own lists keep a running fetch from writing into the lists the
	 * adapter is showing.
	 */
	private class ProgressThreadAlreadyOrderList extends Thread {

		// Filled by this fetch only; handlerOrder hands them to the activity on the UI thread.
		private final ArrayList<String> orderIds = new ArrayList<String>();
		private final ArrayList<String> examDates = new ArrayList<String>();
		private final ArrayList<String> subjects = new ArrayList<String>();
		private final ArrayList<String> examTimes = new ArrayList<String>();
		private final ArrayList<String> cpxhs = new ArrayList<String>();
		private final ArrayList<String> cxs = new ArrayList<String>();
		private final ArrayList<String> jzrqs = new ArrayList<String>();

		public void run() {

			try {
				// Clearing first keeps the fetch from appending a second copy of every booking.
				orderIds.clear();
				examDates.clear();
				subjects.clear();
				examTimes.clear();
				cpxhs.clear();
				cxs.clear();
				jzrqs.clear();
				FtspInterface.alreadyYueKaoList(orderIds, examDates,
						subjects, examTimes, cpxhs, cxs, jzrqs);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// alreadyYueKaoList catches its own errors and never throws, so state 1 is always
			// sent and the rows are rebuilt from this fetch's lists.
			Message msg = handlerOrder.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("state", STATE_FINISH);
			msg.setData(b);
			handlerOrder.sendMessage(msg);
			myDialog.dismiss();
		}

		/**
		 * The field is initialised when the thread object is constructed on the UI thread, so this
		 * Handler binds to the main looper and the list swap runs there.
		 */
		private Handler handlerOrder = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state = msg.getData().getInt("state");
				if (state == STATE_FINISH) {

					try {

						// References are handed over, not copied, so after this the activity's
						// lists are this finished fetch's lists.
						orderIdList = orderIds;
						examDateList = examDates;
						subjectList = subjects;
						examTimeList = examTimes;
						CPXHList = cpxhs;
						CXList = cxs;
						JZRQList = jzrqs;
						initializeAdapter();
						listView.setAdapter(adapter);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		};

	}

	/**
	 * Row model for the adapter; initializeAdapter sets every field except orderId.
	 */
	private class studentYueKao {
		private String orderId;
		private String examDate;
		private String subject;
		private String examTime;
		private String CPXH;
		private String CX;
		private String JZRQ;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getExamDate() {
			return examDate;
		}

		public void setExamDate(String examDate) {
			this.examDate = examDate;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getExamTime() {
			return examTime;
		}

		public void setExamTime(String examTime) {
			this.examTime = examTime;
		}

		public String getCPXH() {
			return CPXH;
		}

		public void setCPXH(String cPXH) {
			CPXH = cPXH;
		}

		public String getCX() {
			return CX;
		}

		public void setCX(String cX) {
			CX = cX;
		}

		public String getJZRQ() {
			return JZRQ;
		}

		public void setJZRQ(String jZRQ) {
			JZRQ = jZRQ;
		}

	}

	/**
	 * Serves the studentYueKao rows built by initializeAdapter; a new adapter is created after
	 * each fetch.
	 */
	private class ListViewAdapter extends BaseAdapter {
		private List<studentYueKao> listItems;

		public ListViewAdapter(List<studentYueKao> items) {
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

			// A fresh row view is inflated on every call; convertView is not reused.
			View view = getLayoutInflater().inflate(
					R.layout.studentalready_item, null);

			TextView textExamDate = (TextView) view
					.findViewById(R.id.id_textViewDate);
			textExamDate.setText(listItems.get(position).getExamDate());

			TextView textSubject = (TextView) view
					.findViewById(R.id.id_textViewSubject);
			textSubject.setText(listItems.get(position).getSubject());

			TextView textExamPlace = (TextView) view
					.findViewById(R.id.id_textViewExamPlace);
			textExamPlace.setText(listItems.get(position).getExamTime());

			TextView textEndDate = (TextView) view
					.findViewById(R.id.id_textViewOrderDate);
			textEndDate.setText(listItems.get(position).getJZRQ());

			TextView textXH = (TextView) view.findViewById(R.id.id_textViewXH);
			textXH.setText(listItems.get(position).getCPXH());

			TextView textCX = (TextView) view.findViewById(R.id.id_textViewCX);
			textCX.setText(listItems.get(position).getCX());

			final Button btnCancel = (Button) view
					.findViewById(R.id.id_btnCancel);
			// The button id carries the row position for the click handler
			btnCancel.setId(position);
			// The booking on this row, taken while orderIdList matches this adapter's rows.
			final String orderId = orderIdList.get(position);
			btnCancel.setText("取消");

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					position2 = btnCancel.getId();

					AlertDialog.Builder build = new AlertDialog.Builder(
							StudentYueKaoFindList.this);
					build.setTitle("是否取消?");
					build.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// myDialog is replaced before the cancel thread is
									// constructed, so the thread's dialog field captures this new
									// dialog.
									myDialog = new ProgressDialog(
											StudentYueKaoFindList.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									new progressCancelYueKao(orderId).start();
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					build.setNegativeButton("否", null);
					build.create().show();

				}
			});

			return view;
		}

	}

	private class progressCancelYueKao extends Thread {

		// Both are taken on the UI thread: the id when the row was drawn, the dialog when the
		// thread is constructed.
		private final String orderId;
		private final ProgressDialog dialog = myDialog;

		public progressCancelYueKao(String orderId) {
			this.orderId = orderId;
		}

		public void run() {

			try {

				// The cancel targets the booking on the tapped row.
				result = FtspInterface
						.studentCancelYueKao(orderId);
				// ftspIsError is a shared static flag read right after the call; when set, the
				// error text is shown from FtspInterface.ftspErrorMessage.
				if (FtspInterface.ftspIsError) {
					Message msg = handlerCanCelOrder.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCanCelOrder.sendMessage(msg);
					dialog.dismiss();
				} else {
					Message msg = handlerCanCelOrder.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerCanCelOrder.sendMessage(msg);
					dialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Created as an activity field on the UI thread, so cancel results are handled on the main
	 * looper.
	 */
	private Handler handlerCanCelOrder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {

				Toast.makeText(getApplicationContext(),
						FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG)
						.show();
			}
			if (state == STATE_FINISH) {

				// The reply is split on "||". For "1||x" the success toast is shown; for "0||text"
				// the toast shows "text". Any other first field shows nothing, but the list is
				// still refetched below.
				if ("1".equals(result.toString().split("\\|\\|")[0])) {

					Toast.makeText(getApplicationContext(), "取消成功",
							Toast.LENGTH_LONG).show();
				} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
					Toast.makeText(getApplicationContext(),
							result.toString().split("\\|\\|")[1],
							Toast.LENGTH_LONG).show();
				}
				// After any finished cancel the list is fetched again, so a cancelled booking
				// disappears once the server reflects it.
				myDialog = new ProgressDialog(StudentYueKaoFindList.this);
				myDialog.setMessage("加载数据中，请耐心等待....");
				myDialog.setTitle("请稍候");
				new ProgressThreadAlreadyOrderList().start();
				try {
					myDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	};

	// Tiles the background bitmap across the screen
	private class MyView extends View {

		/**
		 * Decodes the gezi resource once; the bitmap and its size go into the activity fields
		 * bitmap1, w and h, which onDraw uses.
		 */
		public MyView(Context context) {
			super(context);

			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);

			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Integer division draws only whole tiles: a 1080x1920 screen with a 100x100 tile
			// gives 19 rows of 10, leaving the last 80 pixels on each edge undrawn.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the add in onCreate so the shared activity list does not keep this finished
		// activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
