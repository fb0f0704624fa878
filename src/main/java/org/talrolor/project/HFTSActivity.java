/*
 * Shows a single fixed web page in a portrait-only WebView, with a spinner dialog while it loads
 * and a timeout check on each page start. onCreate sets up the WebView, requests the page, and
 * then attaches a WebViewClient that starts a Timer for each page start. It also attaches a
 * WebChromeClient that shows the dialog on every progress step and hides it at 100. The Timer task
 * posts to mHandler on the main thread; if progress is still under 100 it sets IsTimeOut, stops
 * loading and cancels the timer, and onPageFinished turns that flag into a toast. The activity
 * adds itself to StaticValue.activityList on create and removes itself on destroy.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.StaticValue;

/**
 * 恢复题库
 */
public class HFTSActivity extends Activity {

	
	/************添加恢复题库功能*****************/
	private WebView hftfWebView;
	/**
	 * Shown on every progress callback and dismissed only when progress reaches 100.
	 */
	private ProgressDialog dialog;
	private  String url  = "";
	/**
	 * Delay in milliseconds before the Timer checks progress: 10000 ms is 10 seconds after each
	 * page start.
	 */
	private long timeout = 10000;  
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted to it from
	 * the Timer thread run on the main thread.
	 */
	private Handler mHandler = new Handler();  
    /**
     * Written by the timeout task and read both in onPageStarted and onPageFinished; only onCreate
     * sets it back to false.
     */
    private boolean IsTimeOut = false;
	/**
	 * Replaced by a new Timer on each page start; cancelled either by the timeout task or by
	 * onPageFinished.
	 */
	private Timer timer;
	private TextView textBanben;
	 /************添加恢复题库功能****************/
	
	private ArrayList<String> contentIDList = new ArrayList<String>();
	
   
    	
    	@Override
		protected void onCreate(Bundle savedInstanceState) {
    		
    		super.onCreate(savedInstanceState);
    		
    		
    		setContentView(R.layout.hfts_layout);
    		
    		//把恢复题库添加到activity的集合中（在所有的Activity中都有此功能）
			StaticValue.activityList.add(HFTSActivity.this);
    		
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
	    		hftfWebView = (WebView)findViewById(R.id.id_hftsWebView);
	    		hftfWebView.getSettings().setJavaScriptEnabled(true); 
	    		hftfWebView.getSettings().setBuiltInZoomControls(true);
	    		
	    		hftfWebView.getSettings().setDomStorageEnabled(true);
	    		// The app cache is capped at 1024*1024*8 = 8,388,608 bytes and kept in the app's
	    		// own cache directory.
	    		hftfWebView.getSettings().setAppCacheMaxSize(1024*1024*8);  
				String appCachePath=getApplicationContext().getCacheDir().getAbsolutePath();  
				hftfWebView.getSettings().setAppCachePath(appCachePath);  
				hftfWebView.getSettings().setAllowFileAccess(true);  
				hftfWebView.getSettings().setAppCacheEnabled(true);  	
		
		url="http://m.jxedt.com/mnks?from=saibo";
		System.out.println("url:"+url);
		
		textBanben = (TextView)findViewById(R.id.id_banben1);
		// The header shows the city name held in ConfigClass.
		textBanben.setText(ConfigClass.CITYNAME);
		
		{
				ImageView imageBack = (ImageView)findViewById(R.id.id_back);
				
				imageBack.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						finish();
					}
			
				});
		}
		
		 //默认为false，页面加载超时后为true
		 IsTimeOut = false;  
		 hftfWebView.loadUrl(url);
		dialog = new ProgressDialog(this);  
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
  
        dialog.setTitle("加载中...");  
		hftfWebView.setWebViewClient
		(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				 super.onPageStarted(view, url, favicon);
		          // Each page start, including redirects and pages opened from links, gets its own
		          // Timer in this field, so the cancels below act on the latest one.
		          timer = new Timer(); 
		        
		          
		          TimerTask tt = new TimerTask() {  
		                     
		                       @Override  
		                       public void run() {  		                    	
		                        // Fires on the Timer's own thread once timeout has passed, and hands
		                        // the check to the main thread, the only one that may call the
		                        // WebView; anything short of 100 percent then counts as a timeout.
		                        mHandler.post(new Runnable() { public void run() {
		                        System.out.println("Progress "+hftfWebView.getProgress());
		                        if( hftfWebView.getProgress() < 100)  //加载超时了  
		                        {  	
		                        	IsTimeOut = true;
		                        	Message msg = new Message();
						          	msg.what = 0x1;
						          	mHandler.sendMessage(msg);
						          	hftfWebView.stopLoading();  //取消加载
		                            timer.cancel();
						          	timer.purge();
						          	
		                        }  
		                        } });
		                       }  
		                      };
		          
			
			// Once a timeout has fired, IsTimeOut stays true, so later page starts create a Timer
			// but never schedule its task.
			if(!IsTimeOut)
				timer.schedule(tt,timeout);  	
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.v("pageFinish","onPageFinished");
				if(IsTimeOut){
					//提示加载超时
					Toast.makeText(HFTSActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
				}
				// Cancelling here stops the progress check from firing after the page has
				// finished; purge drops the cancelled task from the queue.
				if(timer!=null){
					timer.cancel();  
					timer.purge();  
				}

			}
		});
		 
		hftfWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				System.out.println("进度 "+newProgress);
				try{
					// show() runs on every progress step; any exception it throws is printed and
					// progress handling continues.
					dialog.show();
				}catch(Exception e){
			   e.printStackTrace();
				}
				 if (newProgress==100) {
				           dialog.dismiss();
				          
				 }  
			}
			
		});
    		
    	}

    	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {

    			// Back brings CyberMainActivity forward with FLAG_ACTIVITY_CLEAR_TOP, which
    			// finishes activities above it in the task; super.onKeyDown still handles the key
    			// afterwards.
    			if (keyCode == KeyEvent.KEYCODE_BACK
    					) {
    				Intent intentMain = new Intent(HFTSActivity.this,CyberMainActivity.class);
            		intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(intentMain);		
    				
    			}

    		return super.onKeyDown(keyCode, event);
    	}
    	//设为锁屏窗口类型
    	@Override
    	public void onAttachedToWindow() {
    		// Only releases below API 14 get the keyguard window type; on newer releases the
    		// window type is left unchanged.
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
    		}
    		super.onAttachedToWindow();
    	}
    	
    	@Override
    	public void onResume() {
    		super.onResume();
    		// MobclickAgent.onResume and onPause bracket each visible period for analytics.
    		MobclickAgent.onResume(this);
    	}
    	@Override
    	public void onPause() {
    		super.onPause();
    		
    		MobclickAgent.onPause(this);
    		// A named analytics event is recorded on every pause, not only when the screen is
    		// left.
    		MobclickAgent.onEvent(getApplication(), "EDianTongKaoShi");
    	}

	@Override
	protected void onDestroy() {
		// Removing the activity from the shared list keeps the list from holding a destroyed
		// activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
