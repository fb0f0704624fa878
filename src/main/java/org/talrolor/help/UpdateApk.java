/*
 * Checks for a newer version on a background thread by parsing the server's version.xml into
 * mHashMap, then offers the update on the main thread. The download fetches the file given by
 * "url" into a folder on external storage under the "name" entry, showing progress. Before
 * installing, it checks that the file's package name and signatures match this app. Worker threads
 * only set fields and send message codes, and the main-thread handler does all UI work. The steps
 * must run in order: check, notice, download, install, since each reads fields set by the one
 * before.
 */
package org.talrolor.help;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.talrolor.project.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/*
 * 检查软件更新：读取服务器上的version.xml，有新版本时提示下载并安装
 */
public class UpdateApk {
	/**
	 * Message codes sent by the worker threads; each has its own case in handleMessage.
	 */
	private static final int NEED_UPDATE = 0;
	private static final int NO_UPDATE = 1;
	private static final int CHECK_FAILED = 2;
	private static final int DOWNLOAD = 3;
	private static final int DOWNLOAD_FINISH = 4;
	private static final int DOWNLOAD_END = 5;

	private Context mContext;
	/**
	 * When false, the "no update" and "check failed" cases stay silent.
	 */
	private boolean showNoUpdate;
	/**
	 * Holds version, name, url and information. The check thread writes it, and the dialogs and
	 * the download thread read it later.
	 */
	private HashMap<String, String> mHashMap;
	private String mSavePath;
	/**
	 * Percent downloaded, written by the download thread and read when a DOWNLOAD message is
	 * handled.
	 */
	private int progress;
	/**
	 * Set by the cancel button; the download loop checks it before each read.
	 */
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	// 后台线程的结果都在主线程处理
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEED_UPDATE:
				showNoticeDialog();
				break;
			case NO_UPDATE:
				if (showNoUpdate) {
					Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_LONG).show();
				}
				break;
			case CHECK_FAILED:
				if (showNoUpdate) {
					Toast.makeText(mContext, "检查更新失败，请检查网络是否可用", Toast.LENGTH_LONG).show();
				}
				break;
			case DOWNLOAD:
				// Reads the field when the message is handled, so the bar shows the newest value
				// even if several messages queue up.
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_END:
				mDownloadDialog.dismiss();
				break;
			}
		}
	};

	public UpdateApk(Context context) {
		mContext = context;
	}

	/*
	 * showNoUpdate为true时，没有新版本也提示用户
	 */
	public void checkUpdate(boolean showNoUpdate) {
		this.showNoUpdate = showNoUpdate;
		new Thread() {
			public void run() {
				// Stays CHECK_FAILED when any step throws, including a missing or non-numeric
				// version.
				int result = CHECK_FAILED;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL("http://update.example/version.xml").openConnection();
					conn.setConnectTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						mHashMap = new ParseXmlService().parseXml(in);
					} finally {
						in.close();
						conn.disconnect();
					}
					float serviceCode = Float.valueOf(mHashMap.get("version"));
					// A server version of 12 against a versionCode of 11 gives NEED_UPDATE; 11 or
					// lower gives NO_UPDATE.
					result = serviceCode > getVersionCode() ? NEED_UPDATE : NO_UPDATE;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Exactly one result message is sent per check.
				handler.sendEmptyMessage(result);
			}
		}.start();
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// With 0 as the fallback, any positive server version counts as newer.
			return 0;
		}
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件更新");
		TextView text = new TextView(mContext);
		String information = mHashMap.get("information");
		// Turns the two-character sequence backslash-n in the server text into real line breaks.
		text.setText(information == null ? "" : information.replace("\\n", "\n"));
		text.setTextColor(Color.WHITE);
		builder.setView(text);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		// A null listener just closes the dialog.
		builder.setNegativeButton("以后再说", null);
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新,更新完成请重启软件");
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_layout, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		// Not cancellable, so the 取消 button is the only way to close it, and that button also sets
		// cancelUpdate.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// Started after mProgress is set, so the first DOWNLOAD message finds the bar.
		new downloadApkThread().start();
	}

	/*
	 * 下载到存储卡的CyberIDT目录
	 */
	private class downloadApkThread extends Thread {
		public void run() {
			boolean finished = false;
			try {
				// Without mounted storage nothing is downloaded, and the final message is
				// DOWNLOAD_END.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					mSavePath = Environment.getExternalStorageDirectory() + "/" + "CyberIDT";
					HttpURLConnection conn = (HttpURLConnection) new URL(mHashMap.get("url")).openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					try {
						File dir = new File(mSavePath);
						if (!dir.exists()) {
							// mkdir creates only the last folder level.
							dir.mkdir();
						}
						// resolveApkFile throws for a name outside the folder; the catch below
						// then ends with DOWNLOAD_END.
						FileOutputStream fos = new FileOutputStream(resolveApkFile(mSavePath));
						try {
							int count = 0;
							byte buf[] = new byte[1024];
							int numread;
							// read returns -1 at the end of the stream, which ends the loop the
							// same way a cancel does.
							while (!cancelUpdate && (numread = is.read(buf)) > 0) {
								fos.write(buf, 0, numread);
								count += numread;
								// For 512,000 bytes read out of 1,024,000, progress is 50.
								progress = (int) (((float) count / length) * 100);
								handler.sendEmptyMessage(DOWNLOAD);
							}
							// A cancel leaves a partial file behind and reports DOWNLOAD_END.
							finished = !cancelUpdate;
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Exactly one final message is sent, and both cases dismiss the dialog.
			handler.sendEmptyMessage(finished ? DOWNLOAD_FINISH : DOWNLOAD_END);
		}
	}

	private void installApk() {
		File apkfile;
		try {
			// Rebuilds the same path from mSavePath and the name, with the same folder check.
			apkfile = resolveApkFile(mSavePath);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (!apkfile.exists()) {
			return;
		}
		// A file that fails the check is deleted, so it is not installed later.
		if (!isSignedLikeThisApp(apkfile)) {
			apkfile.delete();
			Toast.makeText(mContext, "更新文件校验失败", Toast.LENGTH_LONG).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		// A new-task flag is required when the context is not an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	// 文件名来自服务器，不能跳出下载目录
	private File resolveApkFile(String dir) throws IOException {
		// Canonical paths resolve ".." and links, so the check compares real locations. A name
		// such as "../x.apk" ends up outside base and is rejected.
		File base = new File(dir).getCanonicalFile();
		File apk = new File(base, mHashMap.get("name")).getCanonicalFile();
		// The added separator stops a sibling such as /a/bc from passing for base /a/b, and it
		// also rejects a name that resolves to base itself.
		if (!apk.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("invalid apk name");
		}
		return apk;
	}

	// 只安装与本软件签名相同的安装包
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that can't be read, has no signatures, or belongs to another
			// package.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo self = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Compares the two signature arrays element by element, in order.
			return Arrays.equals(self.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
