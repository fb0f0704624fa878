/*
 * Loads the address from the intent's "url" extra into a JavaScript-enabled WebView, under a
 * header that shows ConfigClass.CITYNAME, with a spinner dialog while the page loads. Each page
 * start creates a new Timer whose task runs 10 s later and posts a progress check to the main
 * thread. If the page is still below 100 at that point, the task sets IsTimeOut, stops the load
 * and cancels the timer, and onPageFinished then shows the timeout toast. The activity is in
 * StaticValue.activityList from onCreate until onDestroy, and it saves and restores shared data
 * through SaveAndReadAllPublicData.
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
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class ShowSchoolsActivity extends Activity {

	private WebView showWeb;
	private String url = "";
	private ProgressDialog dialog;
	/**
	 * Replaced on every page start; onPageFinished and the timeout task cancel whichever Timer is
	 * current at the time.
	 */
	private Timer timer;//定时器
	private long timeout = 10000;//时间限制，10s
	private Handler mHandler = new Handler();
	/**
	 * It is reset only in onCreate. Once it is true, later page starts schedule no timeout task,
	 * and every onPageFinished shows the timeout toast.
	 */
	private boolean IsTimeOut = false;
	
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
				ShowSchoolsActivity.this.finish();
			}
		});
		showWeb = (WebView) this.findViewById(R.id.id_showWeb);
		showWeb.getSettings().setJavaScriptEnabled(true);
		showWeb.getSettings().setBuiltInZoomControls(true);//设置显示缩放的按钮
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		IsTimeOut = false;
		showWeb.loadUrl(url);
		System.out.println("url:" + url);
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
						
						// Fires on the timer thread 10000 ms (10 s) after the page started and
						// hands the check to the main thread, the only one that may call the
						// WebView. It acts only if progress is still below 100.
						mHandler.post(new Runnable() { public void run() {
						if(showWeb.getProgress() < 100) {
							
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
				
				if(IsTimeOut == false) {
					
					timer.schedule(tt, timeout);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.v("pageFinish", "onPageFinished");
				if (IsTimeOut == true) {
					Toast.makeText(ShowSchoolsActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
				}
				// timer is still null if no page start has run yet, so the check keeps cancel from
				// being called on null.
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
				// show() is called on every progress update and dismiss() only at 100, so the
				// dialog stays up for the whole load of each page.
				dialog.show();
					if(newProgress == 100) {

						dialog.dismiss();
					}
			}			
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the shared values handled by SaveAndReadAllPublicData go into the bundle; url and
		// IsTimeOut are not saved here.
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
