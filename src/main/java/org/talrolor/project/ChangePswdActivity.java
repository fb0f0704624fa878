/*
 * Lets a member set a new password. The button handler checks that the account number and both
 * password entries are filled and equal, shows a cancelable progress dialog and starts a worker
 * thread. That thread calls interfaceClass.UserChangePassword with the stored old password. The
 * worker posts a Message carrying an int "state" to the handler held in handlerChangePswd, which
 * shows a failure toast or a success dialog. Cancelling the dialog posts state 0 and sets the
 * field to null, after which the worker's sends land in its catch block and are skipped. On
 * success the saved login details are blanked before returning to CyberMainActivity.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.ViewGroup.LayoutParams;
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
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.ReadAndWriteUserLoginXML;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * @Title：ChangePswdActivity.java
 * @Package org.talrolor.project
 * @Description：修改密码页面
 */
public class ChangePswdActivity extends Activity {
	private Button btnChangePswd,btnDrop;
	private EditText editNo,editPswd,editBeSurePswd,editOldPswd;
	/**
	 * Captured on each click and read later by the worker thread and by the success dialog.
	 */
	private String userNo,strPswd,strBeSurePswd;
	private ProgressDialog myDialog = null;// 创建progressdialog对象
	private Bitmap bitmap1;
	/**
	 * Tile size of the background bitmap, filled by MyView's constructor and used by its onDraw.
	 */
	private int w, h;
	private DisplayMetrics dm;
	private static final int STATE_FINISH = 1;// 修改成功
	private static final int STATE_ERROR = -1;// 验证失败
	/**
	 * Posted by the cancel listener. The handler acts only on STATE_ERROR and STATE_FINISH, so
	 * this value produces no visible effect.
	 */
	private int STATE_CANCEL = 0;// 取消
	/**
	 * volatile so that the null written by the UI thread on cancel is seen by the worker thread
	 * when it reaches its catch block.
	 */
	private volatile Handler handlerChangePswd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to StaticValue.activityList here and removed in onDestroy.
		StaticValue.activityList.add(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		//设置竖屏
		dm = new DisplayMetrics();
		// These metrics give the screen size that bounds the tile grid in MyView.onDraw.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyView myView = new MyView(this);
		
		View layout = this.getLayoutInflater().inflate(R.layout.changepswd_layout, null);
		LinearLayout fr = (LinearLayout) layout.findViewById(R.id.id_linearChangePswd);
		fr.addView(myView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setContentView(layout);
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		editNo = (EditText)findViewById(R.id.id_editNO);
		editPswd = (EditText)findViewById(R.id.id_editPswd);
		editBeSurePswd = (EditText)findViewById(R.id.id_editBeSurePswd);
		editOldPswd = (EditText)findViewById(R.id.id_editOldPswd);
		btnChangePswd = (Button)findViewById(R.id.id_btnChangePswd);
		
		// The old-password field carries only a hint. Its text is never read; the old password
		// sent comes from MemberInfoValues.oldPassWord.
		editOldPswd.setHint("请输入原密码");
		btnChangePswd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userNo = editNo.getText().toString();
				strPswd = editPswd.getText().toString();
				strBeSurePswd = editBeSurePswd.getText().toString();
				// When the shared connectivity flag is false, no checks run and only a toast is
				// shown.
				if(ConfigClass.isWifiOrGprsConnect){
					// Only emptiness and equality are checked; no length or format rule is applied
					// to the new password.
					if("".equals(userNo) || "".equals(strPswd) || "".equals(strBeSurePswd)){
						Toast.makeText(getApplicationContext(), "请正确输入个人信息", Toast.LENGTH_LONG).show();
					}else if(!strPswd.equals(strBeSurePswd)){
						Toast.makeText(getApplicationContext(), "两次密码填写的不同，请重新填写", Toast.LENGTH_LONG).show();
					}
					else{
						myDialog = ProgressDialog.show(ChangePswdActivity.this,
								"请稍候...", "信息检测中，请稍候...");
						// Assigned before start because the worker reads this field to deliver its
						// result.
						handlerChangePswd = handlerChangePswd1;
						new ProgressThreadChangePswd().start();
						// 使progressdialog可以按返回键即消失
						myDialog.setCancelable(true);
						// Outside touches do not cancel it; the back key remains the way to
						// trigger onCancel.
						myDialog.setCanceledOnTouchOutside(false); 
						myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								try{
									Message msg = handlerChangePswd.obtainMessage();
									Bundle b = new Bundle();
									b.putInt("state", STATE_CANCEL);
									msg.setData(b);
									handlerChangePswd.sendMessage(msg);
									// Once null, the worker's next obtainMessage call throws into
									// its catch block, which sees null and sends nothing.
									handlerChangePswd = null;
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
					}
				}else{
					Toast.makeText(ChangePswdActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		btnDrop = (Button)findViewById(R.id.id_btnDropPswd);
		btnDrop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and the event is still forwarded to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
	
	//存储当前的数据
	protected void onSaveInstanceState(Bundle outState) {
		SaveAndReadAllPublicData Data = new SaveAndReadAllPublicData();
		// App-wide data goes into the outgoing bundle ahead of the superclass's view state.
		Data.saveData(outState);
		super.onSaveInstanceState(outState);
	}
	
	//恢复当前的数据
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData Data = new SaveAndReadAllPublicData();
		// Restored after the superclass call, matching saveData in onSaveInstanceState.
		Data.readData(savedInstanceState);
	}

	private class MyView extends View {
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			// Decoding happens before the stream is closed; any close failure is printed and
			// ignored.
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pix = new int[w * h];
			bitmap1.getPixels(pix, 0, w, 0, 0, w, h);
		}
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Whole tiles only: with integer division, a 1080x1920 screen and a 200x200 tile give
			// 9 rows of 5.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for the analytics session of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//修改密码
	private class ProgressThreadChangePswd extends Thread{
		@Override
		public void run() {
			try{
				String result = "";
				// MemberType 1 to 4 each map to a role label. Any other value leaves result empty,
				// which splits to one empty field and ends as STATE_ERROR.
				if(StaticValue.MemberType == 1){
					result = interfaceClass.UserChangePassword(userNo,strPswd,MemberInfoValues.UserID,MemberInfoValues.oldPassWord,"学员");//修改密码
				}else if(StaticValue.MemberType == 2){
					result = interfaceClass.UserChangePassword(userNo,strPswd,MemberInfoValues.UserID,MemberInfoValues.oldPassWord,"教练");//修改密码
				}else if(StaticValue.MemberType == 3){
					result = interfaceClass.UserChangePassword(userNo,strPswd,MemberInfoValues.UserID,MemberInfoValues.oldPassWord,"驾校");//修改密码
				}else if(StaticValue.MemberType == 4){
					result = interfaceClass.UserChangePassword(userNo,strPswd,MemberInfoValues.UserID,MemberInfoValues.oldPassWord,"运管");//修改密码
				}
				// The split is on the literal "||". Success requires the first field to be exactly
				// "1", so "1||done" passes and "2||done" fails.
				String[] resrow = result.split("\\|\\|");
				if ("1".equals(resrow[0])) {
					// If the dialog was cancelled, handlerChangePswd is null and this call throws,
					// handing control to the catch block.
					Message msg = handlerChangePswd.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerChangePswd.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerChangePswd.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerChangePswd.sendMessage(msg);
					myDialog.dismiss();
				}
			}catch(Exception  e){
				// 取消后handler已置空，不再发送消息
				Handler handler = handlerChangePswd;
				if (handler != null) {
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state",STATE_ERROR);
					msg.setData(b);
					handler.sendMessage(msg);
				}
				// Dismissal happens on every path, even after cancel.
				myDialog.dismiss();
			}
		}
	}
	
	//修改密码时的handler
	private Handler handlerChangePswd1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A missing key yields 0, which matches STATE_CANCEL and is ignored.
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), "修改密码失败!", Toast.LENGTH_LONG).show();
			}
			if(state == STATE_FINISH){//修改成功
				AlertDialog.Builder build = new AlertDialog.Builder(ChangePswdActivity.this);
				build.setTitle("成功");
				// The message shows strPswd as it stood at the last click.
				build.setMessage("修改密码成功，请牢记新密码: "+strPswd+",为了账户安全，请重新登录");
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing UserID ends the session before the stored login is blanked and
						// CyberMainActivity is brought back.
						MemberInfoValues.UserID="";
						// 保存的登录信息还是旧密码，清除后由用户用新密码重新登录
						new ReadAndWriteUserLoginXML().writeConfigXml(ChangePswdActivity.this, ConfigClass.CITYNAME, "", "", "", "");
						Intent intent = new Intent(ChangePswdActivity.this, CyberMainActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
						// CyberMainActivity in the task.
						intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        startActivity(intent); 
					}
				});
				build.create().show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Keeps StaticValue.activityList matched to live activities.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
