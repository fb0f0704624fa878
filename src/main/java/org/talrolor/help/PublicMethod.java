/*
 * Runs a caller's worker thread behind a cancellable progress dialog, and reports a cancel to the
 * caller's handler as a message whose data holds cancelState under "state".
 */
package org.talrolor.help;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*
 * 各页面共用的方法
 */
public class PublicMethod {

	public PublicMethod() {
	}

	/*
	 * 显示"加载中"对话框并启动后台线程，线程结束时由它自己关闭对话框。
	 * 用户取消对话框时向handler发送state=cancelState的消息。
	 */
	public void doHandler(final Handler handler, Thread worker, ProgressDialog dialog, final int cancelState) {
		dialog.setMessage("加载中，请稍候....");
		dialog.setTitle("请稍候");
		// The worker starts before the dialog is shown.
		worker.start();
		dialog.setCancelable(true);
		// Only the back key cancels; a touch outside does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface d) {
				try {
					// callers pass their handler field before the worker assigns it, so it may be null
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", cancelState);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			// If show fails, for example because the window is gone, the error is only logged and
			// the worker keeps running.
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
