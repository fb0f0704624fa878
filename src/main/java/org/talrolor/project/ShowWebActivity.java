/*
 * Shows one content item in a WebView, picked by the intent's "position" extra as an index into
 * its "contentIDList" extra. The chosen id and CyberMainActivity.width go into a NewContent.aspx
 * address under ConfigClass.NAMESPACE. A spinner dialog is shown while the page loads. Each page
 * start arms a 10 s Timer whose task checks progress on the main thread; if the page is not done,
 * the task stops it and sets IsTimeOut, so onPageFinished shows the timeout toast. The Back key
 * and the header's back image both finish the activity, which stays in StaticValue.activityList
 * for its lifetime.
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

public class ShowWebActivity extends Activity {

	private WebView showWeb;
	private String url = "";
	private ProgressDialog dialog;
	/**
	 * A new Timer is made on each page start; only the latest one is reachable for cancelling.
	 */
	private Timer timer;//定时器
	private long timeout = 10000;//时间限制，10s
	private Handler mHandler = new Handler();
	/**
	 * Set to false only in onCreate; once it is true, it stops any further timeout scheduling and
	 * makes each onPageFinished show the toast.
	 */
	private boolean IsTimeOut = false;
	/**
	 * Replaced in onCreate by the intent's list. position must be a valid index into it, or get
	 * throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> contentIDList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		this.setContentView(R.layout.showweb_layout);
		TextView textBanben = (TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ShowWebActivity.this.finish();
			}
		});
		showWeb = (WebView) this.findViewById(R.id.id_showWeb);
		showWeb.getSettings().setJavaScriptEnabled(true);
		showWeb.getSettings().setBuiltInZoomControls(true);//设置显示缩放的按钮
		
		showWeb.getSettings().setUseWideViewPort(true);//适应屏幕，支持双击页面
		showWeb.getSettings().setLoadWithOverviewMode(true);//适应屏幕，支持双击页面
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle bundle = this.getIntent().getExtras();
		int i = bundle.getInt("position");
		contentIDList = bundle.getStringArrayList("contentIDList");
		// Example: position 1 with list [a, b] and width 480 gives NAMESPACE +
		// "WebServices/NewContent.aspx?id=b&width=480".
		url = ConfigClass.NAMESPACE + "WebServices/NewContent.aspx?id=" + contentIDList.get(i) + "&width=" + CyberMainActivity.width;
		System.out.println("url:" + url);
		IsTimeOut = false;
		showWeb.loadUrl(url);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("加载中...");
		showWeb.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
				timer = new Timer();
				TimerTask tt = new TimerTask() {
					
					@Override
					public void run() {
						
						// Fires 10 s after the page starts on the timer's own thread, which hands
						// the check to the main thread, the only one that may call the WebView. It
						// acts only if progress is still below 100; it then stops the load and
						// sets IsTimeOut.
						mHandler.post(new Runnable() { public void run() {
						if(showWeb.getProgress() < 100) {
							Log.d("testTimeout", "timeout...........");
							IsTimeOut = true;
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
							showWeb.stopLoading();
							timer.cancel();
							timer.purge();
						}
						} });
					}
				};
				
				// A fresh Timer is still created when IsTimeOut is true, but nothing is scheduled
				// on it, so a page loaded after a timeout runs with no time limit.
				if(IsTimeOut == false) {
					timer.schedule(tt, timeout);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.v("pageFinish", "onPageFinished");
				if (IsTimeOut == true) {
					Toast.makeText(ShowWebActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
				}
				// Guards the case where no page start has created a Timer yet.
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
			}
			
		});
		
		showWeb.setWebChromeClient(new WebChromeClient(){
			
			//显示一个进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any exception from showing or dismissing the dialog is printed, and the progress
				// update is otherwise ignored.
				try {
					dialog.show();
					if(newProgress == 100) {

						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}			
		});
		

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish here, and the event is still passed on to the superclass afterwards.
		// Other keys go straight to the superclass, and its result is returned in all cases.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		System.out.println("true2");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only SaveAndReadAllPublicData's shared values are written; the url and content list come
		// back from the intent when the activity is recreated.
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.saveData(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.readData(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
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
