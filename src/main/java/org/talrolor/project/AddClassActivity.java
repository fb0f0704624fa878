/*
 * Lists the classes returned by FtspInterface.studentGetClass and lets the user book one, either
 * by time slot or by teacher. Each onResume starts a worker thread that refills classNameList and
 * posts a "state" message to a handler, which rebuilds the adapter on the main thread. A row's
 * button stores the class in the static className and asks which kind of booking to make. The time
 * option opens FTSPSelectTimeNew. The teacher option starts a second thread that fills five
 * parallel teacher lists and, on success, passes them in a Bundle to FTSP2TeacherListActivity. The
 * worker threads and the handlers share the list fields and myDialog.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class AddClassActivity extends Activity {
	private ProgressDialog myDialog = null;
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	/**
	 * Index picked in the booking-type dialog. It is a field, so it keeps its value between
	 * dialogs. The dialog opens with nothing checked (-1), so pressing confirm without a choice
	 * uses the last value, which is 0 the first time.
	 */
	private int whichSelect = 0;
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	private int w, h;
	private TextView textBanben;
	private Handler handlerCanOrderTeachers;
	/**
	 * The next five lists are parallel: entry i of each describes the same teacher. They are
	 * cleared and refilled by progressCanOrderTeacherList.
	 */
	private ArrayList<String> teacherNameFTSPList = new ArrayList<String>();
	private ArrayList<String> teacherNoList = new ArrayList<String>();
	private ArrayList<String> teacherPhotoFTSPList = new ArrayList<String>();
	private ArrayList<String> photoUpdateTimeList = new ArrayList<String>();
	private ArrayList<String> trainPlaceList = new ArrayList<String>();
	private ListView listView;
	/**
	 * Static, so it can be read without an instance of this activity. It is set to the class of
	 * the row whose button was pressed last.
	 */
	public static String className="";
	private ListViewAdapter adapter;
	private ArrayList<String> classNameList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the shared activity list here and removed again in onDestroy.
		StaticValue.activityList.add(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so it is handled the same way as a
		// disconnected one.
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(AddClassActivity.this,
					"请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG)
					.show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		MyView myView = new MyView(this);
		final View layout2 = getLayoutInflater().inflate(
				R.layout.addclass_layout, null);
		LinearLayout fr = (LinearLayout) layout2
				.findViewById(R.id.id_FTSPLinear);
		// Both -2 arguments are ViewGroup.LayoutParams.WRAP_CONTENT, so the tiled background view
		// is sized by its own measuring.
		fr.addView(myView, -2, -2);
		setContentView(layout2);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		listView = (ListView) findViewById(R.id.id_listViewAddClass);
		// classNameList is still empty at this point, so the first adapter has no rows until the
		// loading thread reports success.
		initializeAdapter();
		listView.setAdapter(adapter);
	}
	private void initializeAdapter() {
		// Wraps each loaded name in a new classInfo, so the adapter holds its own list and not
		// classNameList itself.
		List<classInfo> listOrder = new ArrayList<classInfo>();
		for (int i = 0; i < classNameList.size(); i++) {
			classInfo so = new classInfo();
			so.setClassName(classNameList.get(i));
			listOrder.add(so);
		}
		adapter = new ListViewAdapter(listOrder);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog and a new loading thread are created on every resume, so the class list is
		// fetched again each time the activity comes back to the front.
		myDialog = new ProgressDialog(this);
		myDialog.setMessage("加载数据中，请耐心等待....");
		myDialog.setTitle("请稍候");
		myDialog.setCanceledOnTouchOutside(false);
		new ProgressThreadClass().start();
		try {
			myDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Built as a field initializer while the activity is being constructed on the main thread, so
	 * it handles messages on the main looper. This is what lets the worker thread start an
	 * activity safely.
	 */
	private Handler handlerCanOrderTeachers1 = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Bundle.getInt returns 0 for a missing key. 0 matches neither STATE_ERROR nor
			// STATE_FINISH, so such a message does nothing.
			int state = msg.getData().getInt("state");
			if(state==STATE_ERROR){
				Toast.makeText(getApplicationContext(), FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH){
				Intent intent = new Intent(AddClassActivity.this,FTSP2TeacherListActivity.class);
				// With CLEAR_TOP, if the teacher list activity is already in the task, the
				// activities above it are closed instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("teacherNameList", teacherNameFTSPList);
				bundle.putStringArrayList("teacherPhotoList", teacherPhotoFTSPList);
				bundle.putStringArrayList("teacherNoList", teacherNoList);
				bundle.putStringArrayList("photoUpdateTimeList", photoUpdateTimeList);
				bundle.putStringArrayList("trainPlaceList", trainPlaceList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	private class ProgressThreadClass extends Thread {
		/**
		 * The thread object is constructed in onResume on the main thread, so this handler belongs
		 * to the main looper even though run() works in the background.
		 */
		private Handler handlerOrderClass = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state = msg.getData().getInt("state");
				if (state == STATE_ERROR) {
					ConfigClass.isAddClassOrder = 0;
					AlertDialog.Builder build = new AlertDialog.Builder(
							AddClassActivity.this);
					build.setTitle("提示");
					build.setMessage(FtspInterface.ftspErrorMessage);
					build.setPositiveButton("确定", null);
					build.create().show();
				}
				if (state == STATE_FINISH) {
					try {
						initializeAdapter();
						listView.setAdapter(adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		public void run() {
			try {
				// Cleared first so that repeated resumes do not append the same classes twice.
				classNameList.clear();
				// Fills the list in place and reports failure through the static ftspIsError flag,
				// not through the return value or an exception.
				FtspInterface.studentGetClass(classNameList);
				if (FtspInterface.ftspIsError == true) {
					Message msg = handlerOrderClass.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerOrderClass.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerOrderClass.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerOrderClass.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// Background view that tiles the gezi bitmap over the screen
	private class MyView extends View {

		/**
		 * Loads the tile once and stores it, with its size, in the outer fields bitmap1, w and h,
		 * which onDraw reads.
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

			// Integer division draws only whole tiles. For example, a 1080-pixel-wide screen with
			// 100-pixel tiles gets 10 columns, leaving an 80-pixel strip uncovered.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, j * w, i * h, null);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
	
    private class ListViewAdapter extends BaseAdapter{  
    	
        private List<classInfo> listItems;
  
        public ListViewAdapter(List<classInfo> items) {  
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
        public View getView(final int position, View convertView, ViewGroup parent) {  
  
            // A fresh row view is inflated on every call, and convertView is not used.
            View view = getLayoutInflater().inflate(R.layout.addclass_item, null);  
            TextView textClass =(TextView) view.findViewById(R.id.id_textClass);
            textClass.setText(listItems.get(position).getClassName());
            Button btnCancel = (Button) view.findViewById(R.id.id_btnOrder);
            // Gives the button its row position as its view id. The click listener reads the row
            // from the captured final position.
            btnCancel.setId(position);
            btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] strKinds = { "选择时间段", "选择教练员" };
					className = listItems.get(position).getClassName();
					new AlertDialog.Builder(AddClassActivity.this).setTitle("选择预约类别")
							.setSingleChoiceItems(strKinds, -1, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									whichSelect = which;
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Value 0 is the first dialog entry (time slot) and 1 is the
									// second (teacher). StaticValue.FTSP_SELECT records which path
									// was taken, as 1 or 2.
									if (whichSelect == 0) {
										StaticValue.FTSP_SELECT = 1;
										Intent intent = new Intent(
												AddClassActivity.this,
												FTSPSelectTimeNew.class);
										startActivity(intent);
									} else if (whichSelect == 1) {
										StaticValue.FTSP_SELECT = 2;
										myDialog = new ProgressDialog(AddClassActivity.this);
										myDialog.setMessage("加载中，请稍候....");
										myDialog.setTitle("请稍候");
										// The thread is started before the dialog is shown. It
										// dismisses myDialog itself when it finishes.
										new progressCanOrderTeacherList()
												.start();
										myDialog.setCancelable(true);
										myDialog.setCanceledOnTouchOutside(false);
										myDialog.show();
									}
								} 
							}).setNegativeButton("取消",null).show();
				}
			});
            return view;  
        }  
    }  
    private class classInfo{
    	private String className = "";

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}
    }
    private class progressCanOrderTeacherList extends Thread {
		public void run() {
			try {
				// Points the shared handler field at the main-thread handler before any message is
				// built from it.
				handlerCanOrderTeachers = handlerCanOrderTeachers1;
				teacherNameFTSPList.clear();
				teacherNoList.clear();
				teacherPhotoFTSPList.clear();
				photoUpdateTimeList.clear();
				trainPlaceList.clear();
				// Fills the five cleared lists for the training place in
				// ConfigClass.selectTrainPlace. Success or failure is again read from ftspIsError.
				FtspInterface.GetOrderTeacherAllByTrainPlace(
						ConfigClass.selectTrainPlace, teacherNameFTSPList,
						teacherNoList, teacherPhotoFTSPList,
						photoUpdateTimeList,trainPlaceList);
				if (FtspInterface.ftspIsError == true) {
					Message msg = handlerCanOrderTeachers.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCanOrderTeachers.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerCanOrderTeachers.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerCanOrderTeachers.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
