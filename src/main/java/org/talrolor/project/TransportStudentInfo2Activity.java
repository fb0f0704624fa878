/*
 * Shows one student's details, passed in as Intent extras, on a fixed portrait screen. onCreate
 * copies nine strings from the extras into fields and binds the views through setupView. It then
 * picks one text size from CyberMainActivity.width, writes the values into their TextViews and
 * shows ConfigClass.CITYNAME in the header. The activity adds itself to StaticValue.activityList
 * on create and removes itself on destroy. Across state loss, the same nine keys are written in
 * onSaveInstanceState and read back in onRestoreInstanceState, next to the shared data that
 * SaveAndReadAllPublicData handles.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class TransportStudentInfo2Activity extends Activity
{
	// 定义文本控件
	private TextView textStudentNo1;
	/**
	 * Views named without the trailing 1 receive the student values. Those ending in 1 are only
	 * resized, so their text comes from the layout.
	 */
	private TextView textStudentNo;
	private TextView textStudentName1;
	private TextView textStudentName;
	private TextView textStudentIDCard1;
	private TextView textStudentIDCard;
	private TextView textStudentSchool1;
	private TextView textStudentSchool;
	private TextView textCardType1;
	private TextView textCardType;
	private TextView textSex1;
	private TextView textSex;
	private TextView textsignUpTime1;
	private TextView textsignUpTime;
	private TextView textAddress1;
	private TextView textAddress;
	private TextView textPhone1;
	private TextView textPhone;
	// 与数据有关的变量
	private String studentNo;
	/**
	 * Filled from the Intent extras in onCreate and again from the saved Bundle in
	 * onRestoreInstanceState, under keys that match the field names.
	 */
	private String studentName;
	private String studentIDCard;
	private String studentSchool;
	private String studentSex;
	private String studentAddress;
	private String studentPhone;
	private String studentCardType;
	private String studentSignUpTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 将创建的所有的Activity都加入到activityList中
		StaticValue.activityList.add(this);
		// The layout must be set before setupView runs, since findViewById only finds views in the
		// current content view.
		setContentView(R.layout.transportstudentinfo2_layout);
		// 设置全名为竖屏显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 获得Intent以及attribute
		Bundle localbundle = this.getIntent().getExtras();
		// 对数据进行重新赋值
		studentNo = localbundle.getString("studentNo");
		// getExtras returns null when the Intent carries no extras, so the launching screen must
		// always supply the bundle. A key that is missing simply leaves its field null.
		studentName = localbundle.getString("studentName");
		studentIDCard = localbundle.getString("studentIDCard");
		studentSchool = localbundle.getString("studentSchool");
		studentSex = localbundle.getString("studentSex");
		studentAddress = localbundle.getString("studentAddress");
		studentPhone = localbundle.getString("studentPhone");
		studentCardType = localbundle.getString("studentCardType");
		studentSignUpTime = localbundle.getString("studentSignUpTime");
		// 设置控件
		this.setupView();
		// 设置字体的大小根据窗口的宽度进行调整
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320)
		{
			// Width 321 to 480 gives size 12 for all eighteen views. For example, width 400 fails
			// no bound and lands here. setTextSize with a plain number uses scaled pixels.
			textStudentName1.setTextSize(12);
			textStudentName.setTextSize(12);
			textStudentNo1.setTextSize(12);
			textStudentNo.setTextSize(12);
			textCardType1.setTextSize(12);
			textCardType.setTextSize(12);
			textStudentIDCard1.setTextSize(12);
			textStudentIDCard.setTextSize(12);
			textSex1.setTextSize(12);
			textSex.setTextSize(12);
			textsignUpTime1.setTextSize(12);
			textsignUpTime.setTextSize(12);
			textStudentSchool1.setTextSize(12);
			textStudentSchool.setTextSize(12);
			textAddress1.setTextSize(12);
			textAddress.setTextSize(12);
			textPhone1.setTextSize(12);
			textPhone.setTextSize(12);
		}
		else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480)
		{
			// Width 481 to 720 gives size 15, so a width of 600 ends here.
			textStudentName1.setTextSize(15);
			textStudentName.setTextSize(15);
			textStudentNo1.setTextSize(15);
			textStudentNo.setTextSize(15);
			textCardType1.setTextSize(15);
			textCardType.setTextSize(15);
			textStudentIDCard1.setTextSize(15);
			textStudentIDCard.setTextSize(15);
			textSex1.setTextSize(15);
			textSex.setTextSize(15);
			textsignUpTime1.setTextSize(15);
			textsignUpTime.setTextSize(15);
			textStudentSchool1.setTextSize(15);
			textStudentSchool.setTextSize(15);
			textAddress1.setTextSize(15);
			textAddress.setTextSize(15);
			textPhone1.setTextSize(15);
			textPhone.setTextSize(15);
		}
		else if (CyberMainActivity.width <= 320)
		{
			// Only reached at width 320 or less, because the two earlier branches have already
			// excluded 321 to 720. Width 320 fails the first check (not greater than 320) and
			// matches this one with size 13, which is larger than the 321 to 480 bucket.
			textStudentName1.setTextSize(13);
			textStudentName.setTextSize(13);
			textStudentNo1.setTextSize(13);
			textStudentNo.setTextSize(13);
			textCardType1.setTextSize(13);
			textCardType.setTextSize(13);
			textStudentIDCard1.setTextSize(13);
			textStudentIDCard.setTextSize(13);
			textSex1.setTextSize(13);
			textSex.setTextSize(13);
			textsignUpTime1.setTextSize(13);
			textsignUpTime.setTextSize(13);
			textStudentSchool1.setTextSize(13);
			textStudentSchool.setTextSize(13);
			textAddress1.setTextSize(13);
			textAddress.setTextSize(13);
			textPhone1.setTextSize(13);
			textPhone.setTextSize(13);
		}
		else
		{
			// Any width above 720, for example 1080, falls through to size 15, the same as the 481
			// to 720 bucket.
			textStudentName1.setTextSize(15);
			textStudentName.setTextSize(15);
			textStudentNo1.setTextSize(15);
			textStudentNo.setTextSize(15);
			textCardType1.setTextSize(15);
			textCardType.setTextSize(15);
			textStudentIDCard1.setTextSize(15);
			textStudentIDCard.setTextSize(15);
			textSex1.setTextSize(15);
			textSex.setTextSize(15);
			textsignUpTime1.setTextSize(15);
			textsignUpTime.setTextSize(15);
			textStudentSchool1.setTextSize(15);
			textStudentSchool.setTextSize(15);
			textAddress1.setTextSize(15);
			textAddress.setTextSize(15);
			textPhone1.setTextSize(15);
			textPhone.setTextSize(15);
		}
		// 将得到的数据显示出来
		textStudentNo.setText(this.studentNo);
		// These run after the size branches, and they need setupView to have bound the views
		// first.
		textStudentName.setText(this.studentName);
		textStudentIDCard.setText(this.studentIDCard);
		textCardType.setText(this.studentCardType);
		textStudentSchool.setText(this.studentSchool);
		textSex.setText(this.studentSex);
		textsignUpTime.setText(this.studentSignUpTime);
		textAddress.setText(this.studentAddress);
		textPhone.setText(this.studentPhone);

		// 定义并且导入城市名称
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		// 获得城市名称的变量
		String cityName = ConfigClass.CITYNAME;
		// 显示城市名称
		textBanben.setText(cityName);

		// 返回键
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		// 设置返回
		imageBack.setOnClickListener(new View.OnClickListener()
		{
			// Tapping the back image closes only this screen and returns to whatever activity is
			// below it on the stack.
			@Override
			public void onClick(View arg0)
			{
				// 返回键的监听事件
				TransportStudentInfo2Activity.this.finish();
			}
		});

	}

	/**
	 * Binds each label/value pair by resource id. It has to be called after setContentView,
	 * otherwise every field stays null and the later calls in onCreate fail.
	 */
	private void setupView()
	{
		// 绑定当前的界面的控件
		textStudentNo1 = (TextView) this.findViewById(R.id.id_textStudentNo1);
		textStudentNo = (TextView) this.findViewById(R.id.id_textStudentNo);
		textStudentName1 = (TextView) this.findViewById(R.id.id_textStudentName1);
		textStudentName = (TextView) this.findViewById(R.id.id_textStudentName);
		textStudentIDCard1 = (TextView) this.findViewById(R.id.id_textStudentIDCard1);
		textStudentIDCard = (TextView) this.findViewById(R.id.id_textStudentIDCard);
		textStudentSchool1 = (TextView) this.findViewById(R.id.id_textStudentSchool1);
		textStudentSchool = (TextView) this.findViewById(R.id.id_textStudentSchool);
		textCardType1 = (TextView) this.findViewById(R.id.id_textCardType1);
		textCardType = (TextView) this.findViewById(R.id.id_textCardType);
		textsignUpTime1 = (TextView) this.findViewById(R.id.id_textSignUpTime1);
		textsignUpTime = (TextView) this.findViewById(R.id.id_textSignUpTime);
		textSex1 = (TextView) this.findViewById(R.id.id_textStudentSex1);
		textSex = (TextView) this.findViewById(R.id.id_textStudentSex);
		textAddress1 = (TextView) this.findViewById(R.id.id_textAddress1);
		textAddress = (TextView) this.findViewById(R.id.id_textAddress);
		textPhone1 = (TextView) this.findViewById(R.id.id_textPhone1);
		textPhone = (TextView) this.findViewById(R.id.id_textPhone);
	}

	// 处理按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 创建返回键监听函数
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// finish is requested here, and the event is still passed to the superclass below.
			this.finish();
		}

		// Every key, back included, returns the superclass result, so other keys keep their
		// default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		// 保存所有的共享数据
		SaveAndReadAllPublicData sarpd = new SaveAndReadAllPublicData();
		// Shared data is written into the same Bundle first, so its keys must not clash with the
		// nine student keys added below.
		sarpd.saveData(savedInstanceState);
		// 存储与studentMsg
		savedInstanceState.putString("studentNo", this.studentNo);
		// Keys must stay identical to those read in onRestoreInstanceState and in onCreate's
		// extras, or the values come back null.
		savedInstanceState.putString("studentName", this.studentName);
		savedInstanceState.putString("studentIDCard", this.studentIDCard);
		savedInstanceState.putString("studentSchool", this.studentSchool);
		savedInstanceState.putString("studentSex", this.studentSex);
		savedInstanceState.putString("studentAddress", this.studentAddress);
		savedInstanceState.putString("studentPhone", this.studentPhone);
		savedInstanceState.putString("studentCardType", this.studentCardType);
		savedInstanceState.putString("studentSignUpTime", this.studentSignUpTime);
		// Called last, so the superclass saves its view state into a Bundle that already holds the
		// entries above.
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// The framework calls this after onCreate, and only when a saved Bundle exists, so
		// savedInstanceState is not null here.
		super.onRestoreInstanceState(savedInstanceState);
		// 获取所有的共享数据
		SaveAndReadAllPublicData sarpd = new SaveAndReadAllPublicData();
		// Shared data is restored before the student fields, in the same order as saveData.
		sarpd.readData(savedInstanceState);
		// 获取studentMsg
		this.studentNo = savedInstanceState.getString("studentNo");
		// These assignments only update the fields. The TextViews keep whatever onCreate and the
		// framework's view-state restore already put in them.
		this.studentName = savedInstanceState.getString("studentName");
		this.studentIDCard = savedInstanceState.getString("studentIDCard");
		this.studentSchool = savedInstanceState.getString("studentSchool");
		this.studentSex = savedInstanceState.getString("studentSex");
		this.studentAddress = savedInstanceState.getString("studentAddress");
		this.studentPhone = savedInstanceState.getString("studentPhone");
		this.studentCardType = savedInstanceState.getString("studentCardType");
		this.studentSignUpTime = savedInstanceState.getString("studentSignUpTime");
	}

	/**
	 * @Function:@see umeng三方统计技术
	 */
	@Override
	public void onResume()
	{
		// The statistics session is resumed after the superclass, and it pairs with
		// MobclickAgent.onPause in onPause.
		super.onResume();
		// 开启三方统计
		MobclickAgent.onResume(this);
	}

	/**
	 * @Function:@see umeng三方统计技术
	 */
	@Override
	public void onPause()
	{
		// Pausing here closes the span that onResume opened, so each visible period is counted
		// once.
		super.onPause();
		// 暂停三方统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		// 从activityList中移除当前的Activity
		StaticValue.activityList.remove(this);
		// Removal comes before the superclass call, so StaticValue.activityList never keeps a
		// reference to this destroyed screen.
		super.onDestroy();
	}
}
