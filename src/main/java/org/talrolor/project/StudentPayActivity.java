/*
 * Shows a student's unpaid lessons and balance, and lets each lesson be paid from that balance.
 * Every resume starts a background load of the unpaid list and balance. Its handler swaps the
 * loaded lists into the activity and rebuilds the adapter. A row's pay button records the row in
 * position2 and fetches the discounted price on another thread. That thread's handler checks the
 * price against the balance, asks for confirmation, then starts the payment thread, whose handler
 * reports the outcome and starts a fresh load. Each worker reports back through a Handler created
 * on the main thread, and the views are changed only in those handlers.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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

public class StudentPayActivity extends Activity 
{
	private ListView listView; 
	private ListViewAdapter adapter; 
	/**
	 * Parallel lists indexed by row: entry i of each list belongs to the same unpaid order, so
	 * they must stay the same length. A finished load replaces them whole rather than editing
	 * them.
	 */
	private ArrayList<String> orderIdList = new ArrayList<String>();
	private ArrayList<String> bcDateList = new ArrayList<String>();
	private ArrayList<String> startTimeList = new ArrayList<String>();
	private ArrayList<String> endTimeList = new ArrayList<String>();
	private ArrayList<String> priceScaleList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> classPriceList = new ArrayList<String>();
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	/**
	 * Tile size of the background bitmap, set by MyView's constructor and used as the step and
	 * divisor in onDraw.
	 */
	private int w,h;
	private TextView textBanben;
	private TextView textBeforePayPrice;
	private ProgressDialog myDialog = null;
	/**
	 * Row index of the order being paid; set by a pay button and read later by the price check and
	 * by progressPay, so it must still name the same row when payment runs.
	 */
	private int position2 = 0;
	/**
	 * Balance as text from the last load, parsed as a double when a payment is checked; it starts
	 * at "0" so the check has a number before any load finishes.
	 */
	private String balance = "0";
	private String youhuiPrice = ""; // 优惠价格
	/**
	 * Raw reply of the payment call; only its first '||'-separated field is read as the outcome.
	 */
	private String result = ""; // 支付返回结果
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;

	// 支付结果处理，完成后重新加载未支付列表
	private Handler handlerCancelOrder = new Handler()
	{
		// Runs on the main thread. An error only shows the text left in
		// FtspInterface.ftspErrorMessage and does not reload. A finished payment shows a toast
		// chosen by the reply's first field, then reloads the list and balance. For a reply
		// "1||..." the split gives "1" and the success toast shows. A reply without "||" is
		// compared whole, and a first field other than "1" or "0" shows no toast but still
		// reloads.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state == STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
			}
			if(state == STATE_FINISH)
			{
				if ("1".equals(result.toString().split("\\|\\|")[0]))
				{
					Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_LONG).show();
				}
				else if ("0".equals(result.toString().split("\\|\\|")[0]))
				{
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG).show();
				}
				// The new dialog must be assigned before the load thread is built, because the
				// thread captures myDialog as the dialog it dismisses.
				myDialog = new ProgressDialog(StudentPayActivity.this);
				myDialog.setMessage("加载数据中，请耐心等待....");
				myDialog.setTitle("请稍候");
				ProgressThreadNoPay progressThread = new ProgressThreadNoPay();
				progressThread.start();
				try
				{
					// The show call is guarded so a failure to show does not stop the load already
					// started.
					myDialog.show();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only records connectivity in ConfigClass and warns; the screen still builds and tries to
		// load when offline.
		ConnectivityManager conManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conManager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) 
		{
			ConfigClass.isWifiOrGprsConnect = true;
		}
		else
		{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// MyView reads its bitmap in its constructor, so w and h are set here before any draw.
		MyView myView = new MyView(StudentPayActivity.this);
		View layout2 = getLayoutInflater().inflate(R.layout.studentpay_layout, null);
		LinearLayout fr = (LinearLayout) layout2.findViewById(R.id.id_FTSPLinear); 
		fr.addView(myView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(layout2);
		textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v)
            {
            	finish();
			}    
         }); 
		// 支付前余额
		textBeforePayPrice = (TextView)findViewById(R.id.id_beforePayPrice);
		textBeforePayPrice.setText("支付前余额:" + "0");
		listView = (ListView) findViewById(R.id.id_listViewFTSP);  
        // The lists are still empty here, so the list starts with no rows until the load started
        // in onResume finishes.
        initializeAdapter(); 
        listView.setAdapter(adapter);  
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// onResume runs after onCreate and on every return to this screen, so the list and balance
		// are fetched again each time.
		myDialog = new ProgressDialog(StudentPayActivity.this);
		myDialog.setMessage("加载数据中，请耐心等待....");
		myDialog.setTitle("请稍候");
		ProgressThreadNoPay progressThread = new ProgressThreadNoPay();
		progressThread.start();
		myDialog.setCanceledOnTouchOutside(false);
		try
		{
			myDialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	
    /**
     * Builds one row object per index of orderIdList, taking the same index from the other lists,
     * so a list shorter than orderIdList makes get throw. The order id is not copied into the row;
     * payment reads it from orderIdList by the same index.
     */
    private void initializeAdapter() 
    {  
    	List<studentNoPayInfo> listNoPay = new ArrayList<studentNoPayInfo>();
        for (int i = 0;i < orderIdList.size();++i)
        {
        	studentNoPayInfo studentNoPay = new studentNoPayInfo();
        	studentNoPay.setBcDate(bcDateList.get(i));
        	studentNoPay.setPriceScale(priceScaleList.get(i));
        	studentNoPay.setClassPrice(classPriceList.get(i));
        	studentNoPay.setEndTime(endTimeList.get(i));
        	studentNoPay.setStartTime(startTimeList.get(i));
        	studentNoPay.setTeacherName(teacherNameList.get(i));
        	listNoPay.add(studentNoPay);
        }
        adapter = new ListViewAdapter(listNoPay);  
    }  
  
	/**
	 * Serves the rows built by initializeAdapter; a reload installs a new adapter rather than
	 * changing this one in place.
	 */
	private class ListViewAdapter extends BaseAdapter 
	{    
	    private List<studentNoPayInfo> listItems;    
	    public ListViewAdapter(List<studentNoPayInfo> items) 
	    {    
	        this.listItems = items;    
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
	  
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {    
	    	// A fresh row is inflated on every call and convertView is ignored, so each call also
	    	// attaches a new click listener.
	    	View view = getLayoutInflater().inflate(R.layout.studentnopay_item, null);
	    	TextView textBCDate = (TextView)view.findViewById(R.id.id_textViewDate);
	    	textBCDate.setText(listItems.get(position).getBcDate());
	    	TextView textStartTime = (TextView)view.findViewById(R.id.id_textViewStartTime);
	    	textStartTime.setText(listItems.get(position).getStartTime());
	    	TextView textEndTime = (TextView)view.findViewById(R.id.id_textViewEndTime);
	    	textEndTime.setText(listItems.get(position).getEndTime());
	    	TextView textTeacherName = (TextView)view.findViewById(R.id.id_textViewTeacher);
	    	textTeacherName.setText(listItems.get(position).getTeacherName());
	    	TextView textClass = (TextView)view.findViewById(R.id.id_textViewClass);
	    	textClass.setText(listItems.get(position).getPriceScale());
	    	TextView textClassPrice = (TextView)view.findViewById(R.id.id_textViewPrice);
	    	textClassPrice.setText(listItems.get(position).getClassPrice() + "");
	    	final Button btnCancel = (Button)view.findViewById(R.id.id_btnCancel);
	    	// The row position is stored as the button's view id so the listener can tell which
	    	// row was clicked; the third row's button gets id 2 and sets position2 to 2.
	    	btnCancel.setId(position);
	    	// 查询优惠价格，再确认支付
	        btnCancel.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v)
	            {
	            	position2 = btnCancel.getId();
	            	myDialog = new ProgressDialog(StudentPayActivity.this);
					myDialog.setMessage("加载数据中，请耐心等待....");
					myDialog.setTitle("请稍候");
					// Passes the row's undiscounted class price to the discount lookup; payment is
					// only offered later, from that thread's handler.
					ProgressThreadYouHuiJiaGe progressThread = new ProgressThreadYouHuiJiaGe(classPriceList.get(position2));
					progressThread.start();
					myDialog.setCanceledOnTouchOutside(false);
					try
					{
						myDialog.show();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}    
	         }); 
	        return view;    
	    }    
	}
    
	/**
	 * Sends the payment for the order at position2 with its class price, then reports error or
	 * finish to handlerCancelOrder and dismisses its own dialog.
	 */
	private class progressPay extends Thread
	{          
		// The dialog shown for this payment, which the finished handler replaces in myDialog.
		private final ProgressDialog dialog = myDialog;
        public progressPay()
        {
               
        }     
        @Override  
        public void run() 
        {
        	try
			{
				// The error flag in FtspInterface decides the outcome even when the call returns;
				// result is written before the message is sent so the handler reads this reply.
				result = FtspInterface.studentPayNew(classPriceList.get(position2), orderIdList.get(position2));
				if(FtspInterface.ftspIsError)
				{
					Message msg = handlerCancelOrder.obtainMessage(); 
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerCancelOrder.sendMessage(msg);
					dialog.dismiss();
				}
				else
				{
					Message msg = handlerCancelOrder.obtainMessage(); 
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerCancelOrder.sendMessage(msg);
					dialog.dismiss();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// An exception is reported like a server error, with a fixed message put where
				// handlerCancelOrder reads it, so no reload follows.
				FtspInterface.ftspErrorMessage = "系统出现异常";
				Message msg = handlerCancelOrder.obtainMessage(); 
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerCancelOrder.sendMessage(msg);
				dialog.dismiss();
			}
        }                                          
	}
	
	private class ProgressThreadNoPay extends Thread
	{          
		// Each load fills lists of its own under the activity's names, and the handler hands them
		// to the activity on the main thread, so a pay button never reads lists that a load is
		// refilling. It dismisses the dialog shown for it.
		private ArrayList<String> orderIdList = new ArrayList<String>(), bcDateList = new ArrayList<String>(),
				startTimeList = new ArrayList<String>(), endTimeList = new ArrayList<String>(),
				priceScaleList = new ArrayList<String>(), teacherNameList = new ArrayList<String>(),
				classPriceList = new ArrayList<String>();
		private final ProgressDialog dialog = myDialog;
		/**
		 * Created in a field initializer, so it binds to the looper of the thread that constructs
		 * this object, which is the main thread in onResume and in handlerCancelOrder;
		 * constructing it on a thread without a looper would throw.
		 */
		private Handler handlerOrder = new Handler()
		{
			public void handleMessage(Message msg)
			{                            
				super.handleMessage(msg);                        
				int state=msg.getData().getInt("state");                        
				if(state == STATE_FINISH)
				{
					try
					{
						// Swapping the references here, on the main thread, keeps the pay buttons
						// and the price check reading one consistent set of lists.
						textBeforePayPrice.setText("支付前余额:" + balance);
						StudentPayActivity.this.orderIdList = orderIdList;
						StudentPayActivity.this.bcDateList = bcDateList;
						StudentPayActivity.this.startTimeList = startTimeList;
						StudentPayActivity.this.endTimeList = endTimeList;
						StudentPayActivity.this.priceScaleList = priceScaleList;
						StudentPayActivity.this.teacherNameList = teacherNameList;
						StudentPayActivity.this.classPriceList = classPriceList;
						initializeAdapter();  
						listView.setAdapter(adapter);  
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		};
        public ProgressThreadNoPay()
        {
               
        }     
        @Override  
        public void run() 
        {
        	try
        	{
    	   		// Fills this thread's own lists; the argument order puts teacher names before
    	   		// class prices and price scales, unlike the field order.
    	   		FtspInterface.studentNoPayList(orderIdList, bcDateList, startTimeList, endTimeList, teacherNameList, classPriceList, priceScaleList);
    	   		// If either call throws, the rest is skipped but FINISH is still sent, so whatever
    	   		// the lists hold then is shown, and balance keeps its earlier value when the throw
    	   		// comes before it is set.
    	   		balance = FtspInterface.studentPayPrice();
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	Message msg = handlerOrder.obtainMessage(); 
			Bundle b = new Bundle();
			b.putInt("state", STATE_FINISH);
			msg.setData(b);
			handlerOrder.sendMessage(msg);
			dialog.dismiss();
        }                                          
	}
	
	private class studentNoPayInfo
	{
		private String bcDate;
		private String startTime;
		private String endTime;
		private String priceScale;
		private String teacherName;	
		private String classPrice;
		public String getBcDate() {
			return bcDate;
		}
		public void setBcDate(String bcDate) {
			this.bcDate = bcDate;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public String getPriceScale() {
			return priceScale;
		}
		public void setPriceScale(String priceScale) {
			this.priceScale = priceScale;
		}
		public String getTeacherName() {
			return teacherName;
		}
		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}
		public String getClassPrice() {
			return classPrice;
		}
		public void setClassPrice(String classPrice) {
			this.classPrice = classPrice;
		}	
	}
	
    /**
     * Ends the analytics session started in onResume and logs the "XYZF" event each time the
     * screen is paused.
     */
    public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "XYZF");
	}
    
	/**
	 * Looks up the discounted price for one class price off the main thread, then on the main
	 * thread decides whether the balance covers the charge and asks before paying.
	 */
	private class ProgressThreadYouHuiJiaGe extends Thread
	{          
		String priceOld = "0";
		private Handler handlerOrder = new Handler()
		{
			public void handleMessage(Message msg)
			{                            
				super.handleMessage(msg);                        
				int state=msg.getData().getInt("state");                        
				if(state == STATE_FINISH)
				{
					boolean isCanPay = false;
					double payMoney = 0; 
					try
					{
						// 判断支付余额是否足够
						if (youhuiPrice.equals("无优惠"))
						{
							// With no discount the charge is class price times price scale; price
							// "100" and scale "0.8" give 80.0, and a balance of "75" is then too
							// low.
							payMoney = Double.parseDouble(classPriceList.get(position2)) * Double.parseDouble(priceScaleList.get(position2));
						}
						else
						{
							payMoney = Double.parseDouble(youhuiPrice);
						}
						if ( Double.parseDouble(balance) >= payMoney )
						{
							isCanPay = true;
						}
						else
						{
							isCanPay = false;
						}
					}
					catch(Exception e)
					{
						// Any parse failure, such as a discount reply that is not a number, leaves
						// isCanPay false, so the user sees the insufficient-balance message.
						e.printStackTrace();
					}
					if (!isCanPay)
					{
						Toast.makeText(getApplicationContext(), "支付余额不足，不能支付", Toast.LENGTH_LONG).show();
					}
					else
					{
						AlertDialog.Builder build = new AlertDialog.Builder(StudentPayActivity.this);
						build.setTitle("是否支付");
						build.setMessage("若课程未签到签退则自动签到签退,支付金额为" + payMoney +"元,是否确定支付?");
						build.setPositiveButton("是", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// 调用单个付款
								myDialog = new ProgressDialog(StudentPayActivity.this);
						   		myDialog.setMessage("加载中，请稍候....");
						   		myDialog.setTitle("请稍候");
						   		progressPay progressThread2 = new progressPay();
						   		progressThread2.start();
						   		myDialog.setCanceledOnTouchOutside(false);
								try
						   		{
						   			myDialog.show();
						   		}
						   		catch(Exception e)
						   		{
						   			e.printStackTrace();
						   		}
							}
						});	
						// Choosing no just closes the dialog; nothing is paid and position2 keeps
						// its value.
						build.setNegativeButton("否", null);
						AlertDialog dg = build.create();
						dg.show();
					}
				}
			}
		};
        public ProgressThreadYouHuiJiaGe(String price)
        {
        	priceOld = price;     
        }     
        @Override  
        public void run() 
        {
        	try
        	{
        		// If the lookup throws, youhuiPrice keeps its value from the previous lookup and
        		// FINISH is still sent.
        		youhuiPrice = FtspInterface.getYouHui(priceOld);
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        	Message msg = handlerOrder.obtainMessage(); 
			Bundle b = new Bundle();
			b.putInt("state", STATE_FINISH);
			msg.setData(b);
			handlerOrder.sendMessage(msg);
			myDialog.dismiss();
        }                                          
	}

    /**
     * Draws a background by repeating one bitmap across the screen.
     */
    private class MyView extends View
    {

		public MyView(Context context) 
		{
			super(context);
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { }
			// These sizes go into the activity fields that onDraw uses as step and divisor.
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] buf = new int[w * h];
			bitmap1.getPixels(buf, 0, w, 0, 0, w, h);
		}
		@Override 
        protected void onDraw(Canvas canvas) 
        {
                super.onDraw(canvas);  
    			// 平铺背景图
    			for (int i = 0; i < (dm.heightPixels) / h; ++i) {  
    			    for (int j = 0; j < (dm.widthPixels) / w; ++j) {  
    			        canvas.drawBitmap(bitmap1, w * j, h * i, null);  
    			    }  
    			}  
        }
    }
}
