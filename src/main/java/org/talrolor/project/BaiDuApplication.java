/*
 * Stores itself in a static field at onCreate, so the static listener class can show toasts
 * through the application context. The shared map manager field stays null until some other code
 * sets it.
 */
package org.talrolor.project;

import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/*
 * 保存百度地图管理器，各地图页面共用一个（第一次打开地图页面时创建）
 */
public class BaiDuApplication extends Application {
	private static BaiDuApplication mInstance = null;
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	/* 地图引擎的网络和授权错误提示 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// The error code is not checked; every network callback shows the toast.
			Toast.makeText(mInstance, "网络出错，地图无法加载", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only a non-zero code shows the toast.
			if (iError != 0) {
				Toast.makeText(mInstance, "地图授权失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
