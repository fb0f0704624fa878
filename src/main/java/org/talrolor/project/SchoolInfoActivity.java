/*
 * Shows a web page in a WebView, with a spinner dialog while it loads and a ten-second timeout.
 * Each page start arms a Timer. When it fires, the check moves to the main thread, and if progress
 * is still below 100 it sets IsTimeOut, stops the load and cancels the timer. onPageFinished shows
 * a timeout toast when the flag is set and cancels any pending timer, while onProgressChanged
 * dismisses the dialog at 100 percent. The page address is read from the static
 * CyberMapActivity.url.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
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

import java.util.Timer;
import java.util.TimerTask;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class SchoolInfoActivity extends Activity {
	private ProgressDialog dialog;
	private WebView webView;
	private TextView textBanben;
	private ImageView imageBack;
	private String url = "";
	/**
	 * Milliseconds before an unfinished load counts as timed out.
	 */
	private long timeout = 10000;

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		this.setContentView(R.layout.schoolinfo_layout);
		webView = (WebView) findViewById(R.id.id_schoolInfoWebView);
		textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 更新超时标识
		IsTimeOut = false;
		webView.loadUrl(CyberMapActivity.url);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("加载中...");
		// This client handles the timer and the timeout toast; the WebChromeClient below handles
		// the progress dialog.
		webView.setWebViewClient(new WebViewClient() {
			// 页面开始
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start creates a new Timer and replaces the reference, so
				// onPageFinished cancels only the latest one.
				timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// The timer's own thread hands the check to the main thread, the only one
						// that may call the WebView. Only a load still below 100 percent counts
						// as timed out.
						mHandler.post(new Runnable() { public void run() {
						if (webView.getProgress() < 100) {
							Log.d("testTimeout", "timeout...........");
							IsTimeOut = true;
							Message message = new Message();
							message.what = 1;
							mHandler.sendMessage(message);
							webView.stopLoading();
							timer.cancel();
							timer.purge();
						}
						} });

					}

				};
				// Once a timeout has fired, later page starts in this activity schedule no new
				// timer, because IsTimeOut is only reset in onCreate.
				if (!IsTimeOut) {
					timer.schedule(task, timeout);
				}
			}

			// 页面加载完毕
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (IsTimeOut) {
					Toast.makeText(SchoolInfoActivity.this, "网络连接超时",
							Toast.LENGTH_LONG).show();
				}

				// timer is still null if no page start has been seen yet.
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				try {
					// show() is called on every progress update and dismiss() only at exactly 100,
					// so the dialog stays up through partial progress.
					dialog.show();
					if (progress == 100) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Created on the main thread along with the activity, so runnables posted to it run where the
	 * WebView may be touched.
	 */
	private Handler mHandler = new Handler();

	// 超时标识
	private boolean IsTimeOut = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared public data is saved into the bundle here and read back in
		// onRestoreInstanceState.
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.saveData(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData read = new SaveAndReadAllPublicData();
		read.readData(savedInstanceState);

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
		// Removes the entry that onCreate added to the shared activity list.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
