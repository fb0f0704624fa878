/*
 * Collects a student's name, student number, ID card and phone, and registers them through a SOAP
 * 1.1 web service call named ActivateStudent. When the shared connectivity flag is set and all
 * four fields are non-empty, the activate button shows a progress dialog and starts a worker
 * thread. The worker calls UserActivate and reads the status before the first "||" in the reply.
 * It then sends a "state" message to a handler created in onCreate, which shows a toast and closes
 * the screen on success. The background is a custom view that tiles a raw image, and the activity
 * sits in a shared static list from onCreate until onDestroy.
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
import android.view.ViewGroup;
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

public class StudentActivateActivity extends Activity {
	//基本控件、变量、常量定义
	private Handler handlerActivate;
	/**
	 * Created anew on each valid activate click; the worker thread dismisses it once it has sent
	 * its result.
	 */
	private ProgressDialog myDialog = null;
	private EditText editUserName,editUserNo,editIDCard,editPhone;
	private Button btnActivate,btnDrop;
	private DisplayMetrics dm;	
	/**
	 * Copied from the edit fields at each click, just before the worker starts, and read by that
	 * worker as the web service arguments.
	 */
	private String userName,idCard,phone,userNo;
	private static final int   STATE_FINISH=1;
	private static final int   STATE_ERROR=-1;
	/**
	 * Tile image and its width and height, set once when the background view is built and used by
	 * onDraw as the tiling step.
	 */
	private Bitmap bitmap1;
	private int w,h;
	//生命周期方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Joins the shared static activity list; onDestroy takes it out again.
		StaticValue.activityList.add(StudentActivateActivity.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		//获取屏幕宽和高
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//加载背景
		MyView myView=new MyView(this);
		View layout=getLayoutInflater().inflate(R.layout.studentactivate_layout, null);
		LinearLayout fr = (LinearLayout)layout.findViewById(R.id.id_linearStudentActivate);
		// The tiling view goes into the inflated layout's LinearLayout before the whole layout
		// becomes the content view.
		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		//显示版本内容
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		//显示返回按钮
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						StudentActivateActivity.this.finish();
					}});
		//存放输入用户相关信息
		editUserName=(EditText)findViewById(R.id.id_editUserName);
		editUserNo=(EditText)findViewById(R.id.id_editUserNo);
		editIDCard=(EditText)findViewById(R.id.id_editIDCard);
		editPhone=(EditText)findViewById(R.id.id_editPhone);
		//注册成功或失败处理句柄
		handlerActivate=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A message without the key reads as 0, which matches neither branch and shows
				// nothing.
				int state=msg.getData().getInt("state");
				if(state==STATE_ERROR){
					Toast.makeText(getApplicationContext(), "注册失败!", Toast.LENGTH_LONG).show();
				}
				if(state==STATE_FINISH){
					Toast.makeText(getApplicationContext(), "注册成功!", Toast.LENGTH_LONG).show();
					// Only success closes the screen; after a failure the inputs stay so the user
					// can retry.
					StudentActivateActivity.this.finish();
				}
			}			
		};
		//注册按钮
		btnActivate=(Button)findViewById(R.id.id_btnActivate);
		btnActivate.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//获取输入信息
				userName=editUserName.getText().toString();
				idCard=editIDCard.getText().toString();
				phone=editPhone.getText().toString();
				userNo=editUserNo.getText().toString();
				//是否联网
				if(ConfigClass.isWifiOrGprsConnect){
					//判断是否输入姓名、学员编号、手机号、身份证号
					if(!"".equals(userName)&&!"".equals(idCard)&&!"".equals(phone)&&!"".equals(userNo)){
						myDialog = new ProgressDialog(StudentActivateActivity.this); 
						myDialog.setMessage("加载中，请稍候...."); 
						myDialog.setTitle("请稍候"); 							
						new ProgressThreadActivate().start(); 
						myDialog.setCanceledOnTouchOutside(false);
						// An exception while showing the dialog is only printed; the worker has
						// already been started and still runs.
						try{
							myDialog.show();
						 } catch(Exception e){
						    e.printStackTrace();
						 } 
					}
					else{
						Toast.makeText(getApplicationContext(), "请正确输入个人信息", Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(StudentActivateActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}		 			
			}});
		//取消返回按钮
		btnDrop=(Button)findViewById(R.id.id_btnDropActivate);
		btnDrop.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				StudentActivateActivity.this.finish();
			}});
	}
	//调用webService注册
	private String UserActivate(String UserName,String stuCode,String IDcard,String phoneNum) {
		//定义变量
		String result = "";
		//实例化
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "ActivateStudent");
		//传输参数
		rpc.addProperty("stuName", UserName);
		rpc.addProperty("stuCode",stuCode);
		rpc.addProperty("IDcard",IDcard);
		rpc.addProperty("phoneNum",phoneNum);
		//使用soap11和dotNet
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// dotNet mode makes ksoap2 encode the request for a .NET-style service.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL);
		ht.debug = true;
		try {
			// A null SOAP action is sent; the reply's response value is turned into text as the
			// result.
			ht.call(null, envelope);
			result = envelope.getResponse().toString();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "抱歉，系统出现异常!", Toast.LENGTH_LONG).show();
		}
		// Stays empty when the call throws; the worker then fails to parse that as an integer and
		// reports an error.
		return result;
	}
	//返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back finishes the screen, and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			StudentActivateActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}  
	//数据保存
	protected void onSaveInstanceState(Bundle outState) {
		SaveAndReadAllPublicData saveAndReadAllPublicData=new SaveAndReadAllPublicData();
		// Only the helper's shared data goes into the bundle; none of this screen's own fields are
		// saved.
		saveAndReadAllPublicData.saveData(outState); 
	    super.onSaveInstanceState(outState);  
	}
	//数据恢复
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // 恢复公共数据
	    SaveAndReadAllPublicData saveAndReadAllPublicData=new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.readData(savedInstanceState); 
	} 
	//继续
	public void onResume() {
	   super.onResume();
	   MobclickAgent.onResume(this); 
	}
	//暂停
    public void onPause() {  
       super.onPause();
       MobclickAgent.onPause(this); 
    }
	//背景
	private class MyView extends View{  
        /**
         * Decodes the raw tile image once and stores it and its size in the activity fields that
         * onDraw uses.
         */
        public MyView(Context context){  
            super(context);  
            InputStream is=context.getResources().openRawResource(R.drawable.gezi);
			bitmap1=BitmapFactory.decodeStream(is);	
			try { is.close(); } catch (IOException e) { }
			w=bitmap1.getWidth();  
            h=bitmap1.getHeight();      
            int[] in1=new int[w*h];  
            bitmap1.getPixels(in1, 0, w, 0, 0, w, h);  
              
        }  
        @Override
        protected void onDraw(Canvas canvas){  
            super.onDraw(canvas);               
            // Only whole tiles are drawn: with a 1080x1920 screen and a 100x100 tile, 19 rows of
            // 10 tiles go at multiples of the tile size, leaving a strip on the right and bottom
            // uncovered.
            for (int i = 0; i < (dm.heightPixels/h); i++){
            	for (int j = 0;j < (dm.widthPixels/w);j++){
            		canvas.drawBitmap(bitmap1, w * j, h * i, null);
            	}
            }
        }  
    }
	//注册线程
	private class ProgressThreadActivate extends Thread{
		@Override
		public void run() {
			try{
				//注册验证
				if(1==Integer.parseInt((UserActivate(userName,userNo,idCard,phone).split("\\|\\|"))[0])){					
					Message msg=handlerActivate.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					// The outcome goes to the handler, which runs on the main thread where it was
					// created, before the dialog is dismissed.
					handlerActivate.sendMessage(msg);
					myDialog.dismiss();
				}
				else{
					Message msg=handlerActivate.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerActivate.sendMessage(msg);
					myDialog.dismiss();
				}
			}
			catch(Exception e){
				// Any exception, including a failed parse of the status, is reported as an error
				// the same way.
				Message msg=handlerActivate.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				handlerActivate.sendMessage(msg);
				myDialog.dismiss();
			}				
		}	
	}

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
