/*
 * Shows a list of exam slots that can be booked and lets the user book one. On each resume, a
 * background load fills seven parallel lists from FtspInterface and hands them to the main thread,
 * which rebuilds the list adapter. Each row's button stores its position in position2 and, after a
 * confirmation dialog, starts a booking thread. That thread reads the lists at position2, stores
 * the raw reply in result, and posts a state to the activity's handler. The handler shows a toast
 * and then starts a fresh load. myDialog, result, position2 and the lists are shared between the
 * threads and the handlers.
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

/**
 * Adds itself to StaticValue.activityList in onCreate and removes itself in onDestroy.
 */
public class StudentYueKaoList extends Activity {

	private TextView textBanben;

	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Screen size filled in onCreate; MyView.onDraw uses it to count background tiles.
	 */
	private DisplayMetrics dm;
	/**
	 * Set in the MyView constructor; onDraw divides by w and h, so that constructor must run
	 * before any drawing.
	 */
	private Bitmap bitmap1;
	private int w;
	private int h;

	/**
	 * Parallel lists: index i in every list describes the same row. They start empty and are
	 * replaced whole by each finished load, never appended to.
	 */
	private ArrayList<String> orderIdList = new ArrayList<String>();
	private ArrayList<String> examDateList = new ArrayList<String>();
	private ArrayList<String> subjectList = new ArrayList<String>();
	private ArrayList<String> examPlaceList = new ArrayList<String>();
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> endDateList = new ArrayList<String>();
	private ArrayList<String> carKindList = new ArrayList<String>();

	/**
	 * Points at the most recently created progress dialog; each load and each booking reassigns
	 * it.
	 */
	private ProgressDialog myDialog = null;

	/**
	 * Row of the most recently tapped booking button; progressOrder reads the lists at this index.
	 */
	private int position2 = 0;
	/**
	 * Raw booking reply, written by progressOrder and split by handlerOrder.
	 */
	private String result = "";

	/**
	 * Sent under the Bundle key "state" to tell the handlers which outcome occurred.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE. Only the flag and a toast
		// depend on the check; the load in onResume runs either way.
		ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if ((netinfo == null) || (!netinfo.isConnected())) {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		} else {
			ConfigClass.isWifiOrGprsConnect = true;
		}

		MyView myView = new MyView(this);
		View layout2 = getLayoutInflater().inflate(
				R.layout.studentyuekao_layout, null);
		LinearLayout fr = (LinearLayout) layout2
				.findViewById(R.id.id_FTSPLinear);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
		fr.addView(myView, -2, -2);

		// Must come before the findViewById calls below, which search the content view.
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

		// 初始化标题
		TextView textViewTitle = (TextView) findViewById(R.id.id_yuekaoTitle);
		textViewTitle.setText("可约考列表");

		listView = (ListView) findViewById(R.id.id_listViewFTSP);
		// The lists are still empty here, so the list shows no rows until the first load finishes.
		initializeAdapter();

		listView.setAdapter(adapter);
	}

	/**
	 * Builds one item per index of orderIdList and reads index i from each other list. A list
	 * shorter than orderIdList makes get(i) throw. The order id is not copied into the item;
	 * booking looks it up again by position.
	 */
	private void initializeAdapter() {
		List<studentYueKao> listYueKao = new ArrayList<studentYueKao>();
		for (int i = 0; i < orderIdList.size(); i++) {
			studentYueKao yueKao = new studentYueKao();
			yueKao.setExamDateList(examDateList.get(i));
			yueKao.setExamPlaceList(examPlaceList.get(i));
			yueKao.setCarTypeList(carTypeList.get(i));
			yueKao.setEndDateList(endDateList.get(i));
			yueKao.setSubjectList(subjectList.get(i));
			yueKao.setCarKindList(carKindList.get(i));

			listYueKao.add(yueKao);
		}
		adapter = new ListViewAdapter(listYueKao);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The dialog is assigned before the thread is made because the thread keeps it and
		// dismisses it when it finishes. This reload runs on every resume.
		myDialog = new ProgressDialog(StudentYueKaoList.this);
		myDialog.setMessage("加载数据中，请耐心等待....");
		myDialog.setTitle("请稍候");
		new ProgressThreadCanOrder().start();
		myDialog.setCanceledOnTouchOutside(false);
		try {
			myDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts the analytics session that onPause closes.
		MobclickAgent.onResume(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; the event still goes on to super after finish().
		if (keyCode == 4) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "XYYK");
	}

	private class ProgressThreadCanOrder extends Thread {
		// Each load fills lists of its own under the activity's names, and the handler hands them
		// to the activity on the main thread, so a load still running from an earlier resume never
		// mixes into the lists shown. It dismisses the dialog shown for it.
		private ArrayList<String> orderIdList = new ArrayList<String>(), examDateList = new ArrayList<String>(),
				subjectList = new ArrayList<String>(), examPlaceList = new ArrayList<String>(),
				carTypeList = new ArrayList<String>(), endDateList = new ArrayList<String>(),
				carKindList = new ArrayList<String>();
		/**
		 * Field initialisers run inside `new`, after the caller has assigned the new dialog. Later
		 * reassignments of myDialog therefore do not change which dialog this thread dismisses.
		 */
		private final ProgressDialog dialog = myDialog;

		public void run() {
			// A failing call is only logged and FINISH is still sent, so whatever the lists hold
			// by then is shown.
			try {
				FtspInterface.studentCanYueKao(orderIdList, examDateList,
						subjectList, examPlaceList, carKindList, carTypeList,
						endDateList);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = handlerOrder.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("state", STATE_FINISH);
			msg.setData(b);
			handlerOrder.sendMessage(msg);

			dialog.dismiss();
		}

		/**
		 * Handler() binds to the looper of the constructing thread, which is the main thread here,
		 * so the swap below runs on the UI thread. This handler hides the activity's handlerOrder
		 * inside this class.
		 */
		private Handler handlerOrder = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state = msg.getData().getInt("state");

				if (state == STATE_FINISH) {
					try {
						// Hands over the lists by reference; the previous load's lists are dropped
						// rather than merged.
						StudentYueKaoList.this.orderIdList = orderIdList;
						StudentYueKaoList.this.examDateList = examDateList;
						StudentYueKaoList.this.subjectList = subjectList;
						StudentYueKaoList.this.examPlaceList = examPlaceList;
						StudentYueKaoList.this.carTypeList = carTypeList;
						StudentYueKaoList.this.endDateList = endDateList;
						StudentYueKaoList.this.carKindList = carKindList;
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
	 * Display strings for one row; each field holds a single value despite its name.
	 */
	private class studentYueKao {
		private String carKindList;
		private String carTypeList;
		private String endDateList;
		private String examDateList;
		private String examNumberList;
		private String examPlaceList;
		private String subjectList;

		public studentYueKao() {
		}

		public String getExamDateList() {
			return this.examDateList;
		}

		public void setExamDateList(String examDateList) {
			this.examDateList = examDateList;
		}

		public String getSubjectList() {
			return this.subjectList;
		}

		public void setSubjectList(String subjectList) {
			this.subjectList = subjectList;
		}

		public String getExamPlaceList() {
			return this.examPlaceList;
		}

		public void setExamPlaceList(String examPlaceList) {
			this.examPlaceList = examPlaceList;
		}

		public String getCarTypeList() {
			return this.carTypeList;
		}

		public void setCarTypeList(String carTypeList) {
			this.carTypeList = carTypeList;
		}

		public String getEndDateList() {
			return this.endDateList;
		}

		public void setEndDateList(String endDateList) {
			this.endDateList = endDateList;
		}

		public String getCarKindList() {
			return this.carKindList;
		}

		public void setCarKindList(String carKindList) {
			this.carKindList = carKindList;
		}
	}

	private class ListViewAdapter extends BaseAdapter {

		private List<StudentYueKaoList.studentYueKao> listItems;

		public ListViewAdapter(List<studentYueKao> items) {
			this.listItems = items;
		}

		public int getCount() {
			return this.listItems.size();
		}

		public Object getItem(int position) {
			return this.listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row view on every call and binds the six strings for this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final Button btnOrder;
			View view = getLayoutInflater().inflate(R.layout.studentyuekao_item,
					null);

			TextView textExamDate = (TextView) view
					.findViewById(R.id.id_textViewDate);
			textExamDate.setText(listItems.get(position).getExamDateList());

			TextView textSubject = (TextView) view
					.findViewById(R.id.id_textViewSubject);
			textSubject.setText(listItems.get(position).getSubjectList());

			TextView textExamPlace = (TextView) view
					.findViewById(R.id.id_textViewPlace);
			textExamPlace.setText(listItems.get(position).getExamPlaceList());

			TextView textEndDate = (TextView) view
					.findViewById(R.id.id_textViewEndDate);
			textEndDate.setText(listItems.get(position).getEndDateList());

			TextView textCarType = (TextView) view
					.findViewById(R.id.id_textViewCartype);
			textCarType.setText(listItems.get(position).getCarTypeList());

			final TextView textCarKind = (TextView) view
					.findViewById(R.id.id_textViewCarKind);
			textCarKind.setText(listItems.get(position).getCarKindList());

			btnOrder = (Button) view.findViewById(R.id.id_btnOrderOrCancel);
			// The row position is stored as the button's id so the listener can read it back. For
			// example, the third row gets id 2, and booking then uses subjectList.get(2) and
			// orderIdList.get(2).
			btnOrder.setId(position);
			btnOrder.setText("约考");
			btnOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Recorded on the tap, before the dialog; progressOrder reads it only after
					// the user picks the positive button.
					position2 = btnOrder.getId();
					AlertDialog.Builder build = new AlertDialog.Builder(
							StudentYueKaoList.this);
					build.setTitle("是否约考?");
					build.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Replaces myDialog; progressOrder dismisses whatever myDialog holds
							// when it ends.
							myDialog = new ProgressDialog(
									StudentYueKaoList.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							new progressOrder().start();
							myDialog.setCanceledOnTouchOutside(false);
							try {
								myDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// A null listener only closes the dialog.
					build.setNegativeButton("否", null);
					build.create().show();
				}
			});
			return view;
		}
	}

	/*
	 * 约考线程
	 */
	private class progressOrder extends Thread {
		public progressOrder() {
		}

		/**
		 * Reads the activity's current lists at position2. result is set before ftspIsError picks
		 * between ERROR and FINISH. On an exception, ftspErrorMessage is set so the ERROR toast
		 * has text.
		 */
		public void run() {
			try {
				result = FtspInterface.doYueKao(
						subjectList.get(position2),
						orderIdList.get(position2));
				if (FtspInterface.ftspIsError) {
					Message msg = handlerOrder.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerOrder.sendMessage(msg);

					// Dismisses the dialog in the myDialog field at this moment, not one captured
					// at start.
					myDialog.dismiss();
				} else {
					Message msg = handlerOrder.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerOrder.sendMessage(msg);

					myDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				FtspInterface.ftspErrorMessage = "系统出现异常";
				Message msg = handlerOrder.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerOrder.sendMessage(msg);
				myDialog.dismiss();
			}
		}
	}

	/*
	 * 约考线程Handler
	 */
	private Handler handlerOrder = new Handler() {
		// ERROR shows FtspInterface.ftspErrorMessage. FINISH splits result on the literal "||",
		// where the regex escapes each pipe. A first piece of "1" counts as success, so "1||x"
		// succeeds and "0||x" fails. A reply with no "||" is tested whole. After either toast the
		// list is reloaded.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");

			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),
						FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
			}

			if (state == STATE_FINISH) {
				String[] temp = result.toString().split("\\|\\|");
				if ("1".equals(temp[0])) {
					Toast.makeText(getApplicationContext(), "约考成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "约考失败", Toast.LENGTH_LONG).show();
				}

				// Unlike onResume, this path does not call setCanceledOnTouchOutside(false).
				myDialog = new ProgressDialog(StudentYueKaoList.this);
				myDialog.setMessage("加载数据中，请耐心等待....");
				myDialog.setTitle("请稍候");
				new ProgressThreadCanOrder().start();
				try {
					myDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Background view that tiles the drawable gezi across the screen.
	 */
	private class MyView extends View {
		public MyView(Context context) {
			super(context);

			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			// Failure to close the stream is ignored, since the bitmap has already been decoded.
			try { is.close(); } catch (IOException e) { }
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Tile counts use integer division of the whole screen size, not the view size. For
			// example, 1080x1920 with a 100x100 tile draws 10 columns and 19 rows, leaving 80 px
			// on the right and 20 px at the bottom bare.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++)
					canvas.drawBitmap(bitmap1, j * w, i * h, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Deregisters before super so the shared list drops this instance.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
