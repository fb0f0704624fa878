/*
 * Splash screen that shows the app's version name, then after two seconds opens CyberMainActivity
 * and closes itself.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.talrolor.help.StaticValue;

/**
 * 程序的启动页面
 * 
 * */
public class LoadMainActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将每个Activity都放到同一个list里面，方便关闭程序的时候彻底退出程序
		StaticValue.activityList.add(this);
		// 启动界面
		setContentView(R.layout.load_layout);
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.id_loadLinear);
		LinearLayout ll1 = (LinearLayout) this
				.findViewById(R.id.id_loadLinear2);

		// 得到当前窗口的尺寸
		int fullheight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		int fullWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		// 设置屏幕永远为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView textProjectName = (TextView) this.findViewById(R.id.load_projectName); // 项目名称
		TextView textBanben = (TextView) this.findViewById(R.id.load_banben); // 版本号
		// Stays empty if the package lookup fails, so the label then shows only its prefix.
		String versionName = "";
		try {
			versionName = this.getPackageManager().getPackageInfo(
					"org.talrolor.project", 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		textBanben.setText("版本：" + versionName);

		TextView textGongsi = (TextView) this.findViewById(R.id.load_gongsi); // 公司

		textProjectName.setTextSize(22);
		textBanben.setTextSize(18);
		textGongsi.setTextSize(18);

		// 开启线程
		new Thread() {
			public void run() {
				try {
					// 睡眠2000毫秒后进入主页面
					sleep(2000);
					// Skips the hand-off if the splash was closed during the wait, so leaving it
					// early does not still open the main screen.
					if (LoadMainActivity.this.isFinishing()) {
						return;
					}
					Intent intent = new Intent(LoadMainActivity.this,
							CyberMainActivity.class);
					// Called from the worker thread; the finish that follows takes the splash off
					// the back stack.
					startActivity(intent);

					// 将当前页面结束掉
					LoadMainActivity.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟
	}

	protected void onDestroy() {
		// Removes the entry that onCreate added to the shared activity list.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
