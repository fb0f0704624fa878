/*
 * Shows the bookable date and time slots for the training place in ConfigClass.selectTrainPlace
 * and opens the teacher list for a tapped slot. Every onResume starts progressLoadTimeSlot, which
 * queries FtspInterface off the main thread and posts four parallel lists to handlerLoadTimeSlot1;
 * that handler swaps the lists in and rebuilds the adapter. A row tap starts
 * progressCanOrderTeacherList for that row's index, which fills the teacher lists, and
 * handlerCanOrderTeachers1 then passes them to FTSPTeacherListActivity in an Intent. Both loads
 * share the myDialog field and a handler field that the dialog's cancel listener clears. MyView
 * tiles a bitmap behind the layout.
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
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

/* 功    能：选择时间 */
public class FTSPSelectTimeNew extends Activity implements AbsListView.OnScrollListener
{
	/**
	 * Values carried under the "state" key of each message Bundle; neither handler acts on
	 * STATE_CANCEL, so a cancelled load shows nothing.
	 */
	private static final int STATE_CANCEL = 0; // 取消
	private static final int STATE_FINISH = 1; // 完成
	private static final int STATE_ERROR = -1; // 错误

	/**
	 * Slot lists, parallel by index: entry i of IdList, ftspDateList, startTimeList and
	 * endTimeList describe row i of the list view, so a tapped position indexes all four.
	 */
	private ArrayList<String> IdList = new ArrayList<String>();
	private ArrayList<String> ftspDateList = new ArrayList<String>(); // 日期
	private ArrayList<String> startTimeList = new ArrayList<String>(); // 开始时间
	private ArrayList<String> endTimeList = new ArrayList<String>(); // 结束时间

	/**
	 * Teacher lists for the tapped slot, parallel by index per teacher; they are cleared and
	 * refilled in place by the worker thread and then copied into the Intent extras.
	 */
	private ArrayList<String> IdByTeacherList = new ArrayList<String>();
	private ArrayList<String> bcIDList = new ArrayList<String>(); // 本次约车ID
	private ArrayList<String> bcDateList = new ArrayList<String>(); // 本次约车日期
	private ArrayList<String> orderTeacherStartTimeList = new ArrayList<String>(); // 本次约车教练开始时间
	private ArrayList<String> orderTeacherEndTimeList = new ArrayList<String>(); // 本次约车教练结束时间
	private ArrayList<String> teacherNameList = new ArrayList<String>(); // 本次约车教练姓名
	private ArrayList<String> teacherNoList = new ArrayList<String>(); // 本次约车教练编号
	private ArrayList<String> bcPriceList = new ArrayList<String>(); // 本次约车价格
	private ArrayList<String> periodNameList = new ArrayList<String>(); // 本次约车时段名称
	private ArrayList<String> periodNoList = new ArrayList<String>(); // 本次约车时段号
	private ArrayList<String> teacherPhotoList = new ArrayList<String>(); // 教练照片
	private ArrayList<String> photoUpdateTimeList = new ArrayList<String>(); // 照片更新时间
	private ArrayList<String> trainPlaceList = new ArrayList<String>(); // 训练场
	
	/**
	 * Shared by both loads; each new load overwrites it, and the worker threads dismiss whatever
	 * dialog the field holds when they finish.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Set by each worker at the start of its run and set to null by the dialog's cancel listener;
	 * the real handler objects live in the fields ending in 1.
	 */
	private Handler handlerLoadTimeSlot;
	private Handler handlerCanOrderTeachers;
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	/**
	 * Tile size in pixels of the background bitmap, set in the MyView constructor.
	 */
	private int h, w;
	private ListView listView;
	private ListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MyView myView = new MyView(this);
		View layout = getLayoutInflater().inflate(
				R.layout.ftspdatetimebyteachernew_layout, null);
		LinearLayout fr = (LinearLayout) layout
				.findViewById(R.id.id_linearSelectTime);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, for both width and height.
		fr.addView(myView, -2, -2);
		setContentView(layout);
		
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				FTSPSelectTimeNew.this.finish();
			}
		});

		listView = (ListView) findViewById(R.id.id_listViewDateAndTime);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Clicking a row replaces the shared dialog and starts the teacher query for the
				// row's position, which is a valid index into the slot lists built by
				// initializeAdapter.
				myDialog = new ProgressDialog(FTSPSelectTimeNew.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				new progressCanOrderTeacherList(position).start();
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				// Cancelling sends STATE_CANCEL, which the handler ignores, then clears the field;
				// a worker that reaches obtainMessage afterwards throws, its catch finds no
				// handler, and the result is dropped.
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						try
						{
							Message msg = handlerCanOrderTeachers
									.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_CANCEL);
							msg.setData(b);
							handlerCanOrderTeachers.sendMessage(msg);
							handlerCanOrderTeachers = null;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
				myDialog.show();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The slots are reloaded on every resume, including each return from the teacher list, so
		// the list reflects the latest availability.
		myDialog = new ProgressDialog(FTSPSelectTimeNew.this);
		myDialog.setMessage("加载中，请稍候....");
		myDialog.setTitle("请稍候");
		new progressLoadTimeSlot().start();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				try
				{
					Message msg = handlerLoadTimeSlot
							.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_CANCEL);
					msg.setData(b);
					handlerLoadTimeSlot.sendMessage(msg);
					handlerLoadTimeSlot = null;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// show is wrapped so that a failure to show the dialog does not abort onResume before the
		// analytics call.
		try
		{
			myDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
        MobclickAgent.onResume(this);       
	}

	private class progressLoadTimeSlot extends Thread
	{

		@Override
		public void run()
		{
			try
			{
				// Binding the handler here, not in onCreate, undoes a null left by an earlier
				// cancel.
				handlerLoadTimeSlot = handlerLoadTimeSlot1;
				// The four lists are parallel: index i of each describes one slot. They are
				// filled into new lists here and handed to the main thread, which swaps them in
				// together with the adapter, so rows and lists always match.
				ArrayList<String> ids = new ArrayList<String>();
				ArrayList<String> starts = new ArrayList<String>();
				ArrayList<String> ends = new ArrayList<String>();
				ArrayList<String> dates = new ArrayList<String>();
				FtspInterface.getAllCanOrderTimeWithTrainPlace(ConfigClass.selectTrainPlace, ids, starts,
						ends, dates);

				// The query reports failure through this static flag, which is read right after
				// the call returns.
				if (FtspInterface.ftspIsError)
				{
					Message msg = handlerLoadTimeSlot.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadTimeSlot.sendMessage(msg);
					myDialog.dismiss();
				}
				else
				{
					Message msg = handlerLoadTimeSlot.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					b.putStringArrayList("IdList", ids);
					b.putStringArrayList("startTimeList", starts);
					b.putStringArrayList("endTimeList", ends);
					b.putStringArrayList("ftspDateList", dates);
					msg.setData(b);
					handlerLoadTimeSlot.sendMessage(msg);
					myDialog.dismiss();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				FtspInterface.ftspErrorMessage = "数据查询失败";
				// Read once into a local because the cancel listener can null the field at any
				// moment; without a handler no message is sent and only the dialog is dismissed.
				Handler h = handlerLoadTimeSlot;
				if (h != null)
				{
					Message msg = h.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					h.sendMessage(msg);
				}
				myDialog.dismiss();
			}
		}
	}

	/**
	 * Runs on the main thread. On STATE_ERROR it toasts FtspInterface.ftspErrorMessage; on
	 * STATE_FINISH it replaces all four slot list fields with the ones from the Bundle and sets a
	 * freshly built adapter.
	 */
	private Handler handlerLoadTimeSlot1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(),
						FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG)
						.show();
			}
			if (state == STATE_FINISH)
			{
				IdList = msg.getData().getStringArrayList("IdList");
				startTimeList = msg.getData().getStringArrayList("startTimeList");
				endTimeList = msg.getData().getStringArrayList("endTimeList");
				ftspDateList = msg.getData().getStringArrayList("ftspDateList");
				// The adapter must be rebuilt after the swap, because it reads the list fields
				// only when initializeAdapter runs.
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};

	private class progressCanOrderTeacherList extends Thread
	{
		/**
		 * Position of the tapped row, used to pick one date, start and end from the slot lists.
		 */
		int index = 0;

		public progressCanOrderTeacherList(int index)
		{
			this.index = index;
		}

		@Override
		public void run()
		{
			try
			{
				handlerCanOrderTeachers = handlerCanOrderTeachers1;

				// Cleared before the query because FtspInterface appends its results into the
				// lists passed to it; without this a second tap would add to the first tap's
				// teachers.
				IdByTeacherList.clear(); // 本次约车列表清零
				bcIDList.clear();
				bcDateList.clear();
				orderTeacherStartTimeList.clear();
				orderTeacherEndTimeList.clear();
				teacherNameList.clear();
				teacherNoList.clear();
				bcPriceList.clear();
				periodNameList.clear();
				periodNoList.clear();
				teacherPhotoList.clear();
				photoUpdateTimeList.clear();
				trainPlaceList.clear();

				// 获取可以约车的教练列表
				FtspInterface.getOrderTeacherListByTrainPlace(ConfigClass.selectTrainPlace,
						    ftspDateList.get(index),
							startTimeList.get(index),
							endTimeList.get(index), 
						    IdByTeacherList,
						    bcIDList, 
						    bcDateList, 
						    orderTeacherStartTimeList,
							orderTeacherEndTimeList, 
							teacherNameList, 
							teacherNoList,
							bcPriceList, 
							periodNameList, 
							periodNoList,
							teacherPhotoList,
							photoUpdateTimeList,
							trainPlaceList,
							FTSPSelectTimeNew.this);

				if (FtspInterface.ftspIsError)
				{
					Message msg = handlerCanOrderTeachers.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCanOrderTeachers.sendMessage(msg);
					myDialog.dismiss();
				}
				else
				{
					Message msg = handlerCanOrderTeachers.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerCanOrderTeachers.sendMessage(msg);
					myDialog.dismiss();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				FtspInterface.ftspErrorMessage = "数据查询失败";
				Handler h = handlerCanOrderTeachers;
				if (h != null)
				{
					Message msg = h.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					h.sendMessage(msg);
				}
				myDialog.dismiss();
			}
		}
	}

	/**
	 * Runs on the main thread; on STATE_FINISH it puts every teacher list into an Intent under
	 * fixed keys and starts FTSPTeacherListActivity, where the teacher IDs go under "IdList".
	 */
	private Handler handlerCanOrderTeachers1 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(),
						FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG)
						.show();
			}
			if (state == STATE_FINISH)
			{
				Intent intent = new Intent(FTSPSelectTimeNew.this,
						FTSPTeacherListActivity.class);
				// With CLEAR_TOP, if the teacher list activity is already in the task, the
				// activities above it are finished and it is brought forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("IdList", IdByTeacherList); 
				bundle.putStringArrayList("bcIDList", bcIDList);
				bundle.putStringArrayList("bcDateList", bcDateList);
				bundle.putStringArrayList("orderTeacherStartTimeList",
						orderTeacherStartTimeList);
				bundle.putStringArrayList("orderTeacherEndTimeList",
						orderTeacherEndTimeList); 
				bundle.putStringArrayList("teacherNameList", teacherNameList);
				bundle.putStringArrayList("teacherNoList", teacherNoList);
				bundle.putStringArrayList("bcPriceList", bcPriceList);
				bundle.putStringArrayList("periodNameList", periodNameList);
				bundle.putStringArrayList("periodNoList", periodNoList);
				bundle.putStringArrayList("teacherPhotoList", teacherPhotoList);
				bundle.putStringArrayList("photoUpdateTimeList", photoUpdateTimeList);
				bundle.putStringArrayList("trainPlaceList", trainPlaceList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	/**
	 * Builds one row label per entry of IdList, reading the other three lists at the same index,
	 * so all four must have at least IdList.size() entries.
	 */
	public void initializeAdapter()
	{
		List<FtspDateTime> listFTSP = new ArrayList<FTSPSelectTimeNew.FtspDateTime>();
		// A new adapter is built on every call, so an empty IdList yields an empty list.
		for (int i = 0; i < IdList.size(); i++)
		{
			FtspDateTime ftsp = new FtspDateTime();
			// For date D, start S and end E the label is "日期:D  S-E", with two spaces before the
			// time range.
			ftsp.setFtspDate("日期:" + ftspDateList.get(i) + "  "
					+ startTimeList.get(i) + "-"
					+ endTimeList.get(i));
			listFTSP.add(ftsp);
		}
		adapter = new ListViewAdapter(listFTSP);
	}

	private class ListViewAdapter extends BaseAdapter
	{
		private List<FtspDateTime> listItems;

		public ListViewAdapter(List<FtspDateTime> items)
		{
			listItems = items;
		}

		public int getCount()
		{
			return listItems.size();
		}

		public Object getItem(int position)
		{
			return listItems.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses convertView when the list passes one in, inflating ftspdatetime_item only for new
		 * rows; the text is set each time because a recycled view holds another row's label.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(
						R.layout.ftspdatetime_item, null);
			}
			TextView textViewDate = (TextView) convertView
					.findViewById(R.id.id_textSelect);
			textViewDate.setText(listItems.get(position).getFtspDate());
			return convertView;
		}
	}

	/**
	 * Draws the gezi bitmap repeated in a grid sized from the display metrics; the constructor
	 * also sets the shared w and h fields read in onDraw.
	 */
	private class MyView extends View
	{
		public MyView(Context context)
		{
			super(context);

			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			w = bitmap1.getWidth();
			h = bitmap1.getHeight();

			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			// Integer division counts only whole tiles: a 1080-pixel-wide screen with a 100-pixel
			// tile draws 10 columns and leaves the last 80 pixels bare.
			for (int i = 0; i < dm.heightPixels / h; i++)
			{
				for (int j = 0; j < dm.widthPixels / w; j++)
				{
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}

	/**
	 * Holds one preformatted row label; the adapter only reads it back through getFtspDate.
	 */
	private class FtspDateTime
	{
		private String ftspDate;

		public String getFtspDate()
		{
			return ftspDate;
		}

		public void setFtspDate(String ftspDate)
		{
			this.ftspDate = ftspDate;
		}

	}

	/**
	 * The activity is registered as the list's scroll listener, but both callbacks do nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}
	
	/**
	 * Paired with MobclickAgent.onResume in onResume so the analytics session closes when the
	 * activity leaves the foreground.
	 */
	@Override
	public void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
