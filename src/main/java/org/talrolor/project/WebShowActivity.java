/*
 * Shows the web page whose address arrives as the url extra in a JavaScript-enabled WebView zoomed
 * to fit the screen, with a spinner dialog while it loads. The WebViewClient starts a 10-second
 * timer on each page start, and the timer hands its check to the main thread through mHandler; if
 * loading is still below 100 percent, the check sets IsTimeOut, stops loading and cancels the
 * timer. onPageFinished cancels the timer and shows a timeout message when that flag is set, while
 * the WebChromeClient shows and dismisses the dialog from the progress value.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class WebShowActivity extends Activity {
	private WebView showWeb;
	private ProgressDialog dialog;
	 // 定义一个计时器
    private Timer timer;
    /**
     * 10 * 1000 = 10000 milliseconds allowed from page start before the timeout check runs.
     */
    private long timeout = 10 * 1000;
	private Handler mHandler = new Handler();
	/**
	 * Set only by the timeout check and reset only in onCreate, so after one timeout, later page
	 * starts in this activity schedule no timer and each later page finish shows the timeout
	 * message.
	 */
	private  boolean IsTimeOut=false;
	private ArrayList<String> contentIDList=new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		setContentView(R.layout.showweb_layout);
		TextView textBanben=(TextView) findViewById(R.id.id_banben1);
        textBanben.setText(ConfigClass.CITYNAME);
        ImageView imageBack=(ImageView) this.findViewById(R.id.id_back);
	    imageBack.setOnClickListener(new ImageView.OnClickListener(){    
            public void onClick(View arg0) {     
               WebShowActivity.this.finish();
            } 
	    });
		showWeb = (WebView) findViewById(R.id.id_showWeb);
		// 支持javaScript
		showWeb.getSettings().setJavaScriptEnabled(true);
		// A wide viewport with overview mode lays the page out at its own width and then zooms out
		// to fit the screen; built-in zoom lets the user pinch back in.
		showWeb.getSettings().setBuiltInZoomControls(true);
		showWeb.getSettings().setUseWideViewPort(true);
		showWeb.getSettings().setLoadWithOverviewMode(true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	       Bundle bundle=this.getIntent().getExtras();
	       bundle.getInt("position");
	       // Precondition: the extras carry a url string; getString returns null when the key is
	       // missing.
	       String urlString=bundle.getString("url");
	       IsTimeOut=false;
	        // 加载需要显示的网页
 		showWeb.loadUrl(urlString);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("加载中...");
		showWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A new Timer is made for each page start, so the timer field refers to the latest
				// one, which is what onPageFinished and the timeout check cancel.
				super.onPageStarted(view, url, favicon);
				    // 实例化定时器
                    timer = new Timer();
                    // 设定一个连接超时任务：10秒钟后提示连接超时
                    // 实例化一个任务
                    TimerTask tt = new TimerTask() {
                            // Runs on the Timer's own thread after timeout ms and hands the check
                            // to the main thread through mHandler, since only that thread may
                            // call the WebView.
                            public void run() {
                                    mHandler.post(new Runnable() { public void run() {
                                    // 10秒后查看网页加载程度
                                    if (showWeb.getProgress() < 100) {
                                            Log.d("testTimeout", "timeout...........");
                                            // 如果访问未完成，标记连接超时
                                            IsTimeOut=true;
                                            
                                            Message msg=new Message();
                                            msg.what=1;
                                            mHandler.sendMessage(msg);
                                           
                                            // Stopping the load ends this page attempt; cancelling
                                            // and purging then drops the Timer and any task still
                                            // queued on it.
                                            showWeb.stopLoading();
                                            // 取消定时器
                                            timer.cancel();
                                            timer.purge();
                                    }
                                    } });
                            }
                    };
                    // 设置加载网页的超时时间 timeout
                    if (!IsTimeOut) {
						// Skipped once a timeout has happened, so no further check is queued while
						// the flag is set.
						timer.schedule(tt, timeout);
					}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.v("pageFinish", "onPageFinished");
				if(IsTimeOut)
				{
					Toast.makeText(WebShowActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
				}
				// 取消定时器
                if (timer != null) {
                        // Cancelling here keeps a page that finished in time from being checked
                        // later.
                        timer.cancel();
                        timer.purge();
                    }
			}
		});
		showWeb.setWebChromeClient(new WebChromeClient() {
			@SuppressWarnings("deprecation")
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				try {
						// show runs on every progress update and leaves an already showing dialog
						// up; reaching 100 dismisses it. Exceptions from the dialog are printed
						// and dropped so they do not propagate out of the progress callback.
						dialog.show();
					if (newProgress == 100) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//监听虚拟键
	public boolean onKeyDown(int keyCode,KeyEvent event)
    {
	 // Back finishes the activity here, and the key is still passed on to the default handling.
	 if(keyCode ==KeyEvent.KEYCODE_BACK)
	 {
	     finish();
	 }
	 System.out.println("true2");
	 return super.onKeyDown(keyCode, event);
    }
	
	@Override
  	protected void onSaveInstanceState(Bundle outState) 
  	{
  		 // Only the shared helper's data is saved; the page is loaded again from the intent's url
  		 // extra when the activity is recreated.
  		 new SaveAndReadAllPublicData().saveData(outState);
  
  		super.onSaveInstanceState(outState);
  	}
	
	@Override
  	protected void onRestoreInstanceState(Bundle savedInstanceState) 
  	{
  		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
  	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // Starts the analytics session timing that onPause ends.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Leaves the shared activity list it joined in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
