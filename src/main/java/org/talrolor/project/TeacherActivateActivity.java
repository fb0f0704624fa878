/*
 * Lets a coach activate an account by sending name, card, number and phone to a SOAP web service,
 * over a background image tiled by MyView. A click on the activate button checks the shared
 * network flag and three required fields, shows a progress dialog and starts
 * ProgressThreadActivate. That thread calls UserActivate, reads the first "||" segment of the
 * reply and posts a state to handlerActivate, which shows a toast on the UI thread and closes the
 * screen on success. The activity adds itself to StaticValue.activityList in onCreate and removes
 * itself in onDestroy.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TeacherActivateActivity extends Activity {
	
	/**
	 * Filled in onCreate before MyView is drawn; onDraw divides its pixel sizes by the tile size.
	 */
	private DisplayMetrics dm;
	/**
	 * Set, together with w and h, by the MyView constructor, which onCreate runs before
	 * setContentView.
	 */
	private Bitmap bitmap1;
	/** 图片宽度 */
	private int w;
	/** 图片高度 */
	private int h;
	
	private EditText editCoachName;
	private EditText editCoachCard;
	private EditText editCoachNo;
	private EditText editPhone;
	
	/**
	 * Copied from the edit fields on each click before the worker thread starts, which then reads
	 * them.
	 */
	private String CoachName;
	private String CoachCard;
	private String CoachNo;
	private String phone;
	
	private Button btnActivate;
	private Button btnDrop;
	
	/**
	 * A new dialog is made on each click and dismissed by the worker thread once a result is
	 * posted.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Sent to handlerActivate under the Bundle key "state".
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);  
	       
	    StaticValue.activityList.add(this);   
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		// MyView is built first so bitmap1, w and h are set before anything draws.
		MyView myView = new MyView(this);  
		View layout=getLayoutInflater().inflate(R.layout.teacheractivate_layout, null);
		LinearLayout fr=(LinearLayout) layout.findViewById(R.id.id_linearStudentActivate);
		fr.addView(myView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);  
		imageBack.setOnClickListener(new OnClickListener(){
			 public void onClick(View arg0) {
				 TeacherActivateActivity.this.finish();
			 }});
		
				
		editCoachName = (EditText)this.findViewById(R.id.id_editCoachName);
		editCoachCard = (EditText)this.findViewById(R.id.id_editCoachCard);
		editCoachNo = (EditText)this.findViewById(R.id.id_editCoachNo);
		editPhone = (EditText)this.findViewById(R.id.id_editphoneNum);
		
		btnActivate = (Button)this.findViewById(R.id.id_btnActivate);
		btnActivate.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				CoachName = editCoachName.getText().toString();
				CoachNo = editCoachNo.getText().toString();
				phone = editPhone.getText().toString();
				CoachCard = editCoachCard.getText().toString();
				
				// Flag is a shared static, written by the network check in
				// TeacherInformationActivity.onCreate.
				if(ConfigClass.isWifiOrGprsConnect){
					// Phone is not required, so an empty phone is sent as "".
					if (!"".equals(CoachName)&&!"".equals(CoachNo)&&!"".equals(CoachCard)) {

						myDialog = new ProgressDialog(TeacherActivateActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						// myDialog is already assigned here, so the thread can dismiss it even if
						// it finishes before show() runs.
						new ProgressThreadActivate().start();
						myDialog.setCanceledOnTouchOutside(false);
						try{
							myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}

					} else {
						Toast.makeText(getApplicationContext(), "请正确输入个人信息", Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(TeacherActivateActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
									
							
			}
		});
		btnDrop = (Button)this.findViewById(R.id.id_btnDropActivate);
		btnDrop.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				TeacherActivateActivity.this.finish();				
			}
		});
	}
	private class ProgressThreadActivate extends Thread {
		@Override
		public void run() {
			try {
				// 返回值以“||”分隔，首段为1表示激活成功
				int result = Integer.parseInt(UserActivate(CoachName,
						CoachCard, CoachNo, phone).split("\\|\\|")[0]);

				if (1 == result) {
					Message msg2 = handlerActivate.obtainMessage();
					Bundle b2 = new Bundle();
					b2.putInt("state", STATE_FINISH);
					msg2.setData(b2);
					handlerActivate.sendMessage(msg2);
					myDialog.dismiss();
				} else {
					Message msg2 = handlerActivate.obtainMessage();
					Bundle b2 = new Bundle();
					b2.putInt("state", STATE_ERROR);
					msg2.setData(b2);
					handlerActivate.sendMessage(msg2);
					myDialog.dismiss();
				}

			} catch (Exception e) {
				Message msg = handlerActivate.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerActivate.sendMessage(msg);
				myDialog.dismiss();
			}
		}
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and can
	 * show toasts.
	 */
	private Handler handlerActivate = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int state = b.getInt("state");
			
			if (state == STATE_ERROR) {
				// 显示错误信息
				Toast.makeText(TeacherActivateActivity.this.getApplicationContext(),
						"注册失败,请确认个人信息!", Toast.LENGTH_LONG).show();
			}
			
			if (state == STATE_FINISH) {
				// 激活成功后提示并关闭当前页面
				Toast.makeText(getApplicationContext(), "注册成功!",
						Toast.LENGTH_LONG).show();
				// Only success closes the screen; on error the form stays filled for another try.
				finish();
			}
		}
	};
	/**
	 * stuCode is sent as the CoachCard property; returns "" when the call throws.
	 */
	private String UserActivate(String CoachName, String stuCode,String CoachNo,String phoneNum) {
		String result = "";
		// 激活
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE,"ActivateCoach");
		rpc.addProperty("CoachName", CoachName);
		rpc.addProperty("CoachCard", stuCode);
		rpc.addProperty("CoachNo", CoachNo);
		rpc.addProperty("phoneNum", phoneNum);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// dotNet switches the envelope to the encoding .NET web services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL);
		ht.debug = true;
		try {
			// A null SOAP action is passed; the namespace and method name come from rpc.
			ht.call(null, envelope);
			result = envelope.getResponse().toString();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "抱歉，系统出现异常!",
					Toast.LENGTH_LONG).show();
		}
		return result;
	}
	  

	  /**
	   * Draws the decoded bitmap repeatedly to cover the screen as a background.
	   */
	  private class MyView extends View {  
	    public MyView(Context context) {  
	        super(context);  
	        
	        InputStream is = context.getResources().openRawResource(R.drawable.gezi);
	         
	        bitmap1 = BitmapFactory.decodeStream(is);  
	        try { is.close(); } catch (IOException e) { }
	         
	        w = bitmap1.getWidth(); // 获得图片的宽高  
	        h = bitmap1.getHeight();  
	         
	        int[] pix = new int[w * h];  
	        bitmap1.getPixels(pix, 0, w, 0, 0, w, h);  
	        
	       }  
	       
	      @Override  
	      protected void onDraw(Canvas canvas) {  
	         super.onDraw(canvas);  
	        // Only whole tiles are drawn: for a width of 1080 and a tile 100 wide, 1080/100 gives
	        // 10 columns and the last 80 pixels stay blank.
	        for (int i = 0; i < dm.heightPixels/h; i++){//控制y方向
				for(int j = 0; j < dm.widthPixels/w; j++){//控制x方向
					canvas.drawBitmap(bitmap1, w*j, h*i, null);
				}					
	    }  
	      }
	    }  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, then the key still goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			TeacherActivateActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared static data is written to the bundle so readData can restore it after the process
		// is recreated.
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}
	@Override
    public void onResume() {
    	super.onResume();
    	// Analytics sessions are opened here and closed in onPause, so the calls stay paired.
    	MobclickAgent.onResume(this);
    	
	}   
	@Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
