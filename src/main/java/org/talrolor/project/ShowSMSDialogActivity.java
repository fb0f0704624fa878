/*
 * Shows the text from the launching intent's "message" extra in the showdialog layout and closes
 * when the finish button is pressed. If reading the extra throws, for example because the intent
 * carries no extras and the bundle is null, the stack trace is printed and a short toast appears
 * instead of the text. onResume and onPause report the screen to MobclickAgent.
 */
package org.talrolor.project;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class ShowSMSDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdialog);
		TextView textViewMessage = (TextView) this.findViewById(R.id.id_textViewMessage);
		Button btnFinish = (Button) this.findViewById(R.id.id_btnFinish);
		try {
			Bundle bundle = this.getIntent().getExtras();
			String msm = bundle.getString("message");
			textViewMessage.setText(msm);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "获取短信信息失败，请重试", Toast.LENGTH_SHORT).show();
		}
		btnFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowSMSDialogActivity.this.finish();
			}
		});
		
		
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
	
}
