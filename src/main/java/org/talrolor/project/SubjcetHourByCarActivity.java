/*
 * Lets a user page through car types and edit, one field at a time, per-car values that arrive as
 * parallel string lists in the launching intent. These values are hours for three subjects, night
 * and hard-road hours, display variants of four of them, an age limit, a trainee count and a
 * description. The step buttons move one shared position through the lists and redraw every text
 * view from it. Each edit button builds a dialog in code. On confirm it starts a resetHour thread
 * with the car name, a field name and the typed text, shows a progress dialog, and marks in
 * resetArrayList, strValue and resetView where a successful reply should land. The thread stores
 * the string returned by interfaceClass.resetHour in result and posts a state message to
 * handlerResetHour1 on the main thread, which toasts the outcome and on success writes strValue
 * into the marked list and view.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

/**
 * Keeps every list, view and piece of request state as instance fields so the anonymous listeners
 * built in onCreate, the handler and the resetHour worker can all reach them. All per-car lists
 * are read by the same position.
 */
public class SubjcetHourByCarActivity extends Activity {
	private TextView textViewSubject1, textViewSubject2, textViewSubject3,
			textViewFuZa, textViewSubject1Display, textViewSubject2Display,
			textViewSubject3Display, textViewFuZaDisplay, textViewAge,
			textViewPeoPle, textViewDescription;
	/**
	 * Car type names; its size is the upper bound for index, so every other per-car list needs at
	 * least as many entries for the step buttons and dialogs to read them at the same position.
	 * The empty starting lists are replaced in onCreate by the lists from the intent extras.
	 */
	private ArrayList<String> carType = new ArrayList<String>();
	private ArrayList<String> subject1Hour = new ArrayList<String>();
	private ArrayList<String> subject2Hour = new ArrayList<String>();
	private ArrayList<String> subject3Hour = new ArrayList<String>();
	private ArrayList<String> nightHour = new ArrayList<String>();
	private ArrayList<String> hardHour = new ArrayList<String>();
	/**
	 * Display variants of the subject and hard-road hours, kept apart from the hour lists and
	 * edited with their own buttons. They are sent under field names that end in 显示.
	 */
	private ArrayList<String> subject1HourDisplay = new ArrayList<String>();
	private ArrayList<String> subject2HourDisplay = new ArrayList<String>();
	private ArrayList<String> subject3HourDisplay = new ArrayList<String>();
	private ArrayList<String> hardHourDisplay = new ArrayList<String>();
	private ArrayList<String> age = new ArrayList<String>();
	private ArrayList<String> peopleNum = new ArrayList<String>();
	private ArrayList<String> describe = new ArrayList<String>();
	private Button imageUp, imageNext; // 前一个和后一个
	private TextView textCar; // 报名车型栏目
	/**
	 * index is the position of the car currently shown, kept within 0..carType.size()-1 by the
	 * step buttons. Every edit dialog uses it, and each request keeps the value it had when sent.
	 * It is not saved in onSaveInstanceState, so after recreation the screen starts again at the
	 * first car.
	 */
	private int index = 0;

	private TextView textViewNightHour;
	private Button btnSubject1;
	private Button btnSubject2;
	private Button btnSubject3;
	private Button btnNightHour;
	private Button btnFuZa;
	private Button btnSubject1Display;
	private Button btnSubject2Display;
	private Button btnSubject3Display;
	private Button btnFuZaDisplay;
	private Button btnAge;
	private Button btnPeoPle;
	private Button btnDescription;

	/**
	 * Progress dialog for the request in flight. Each confirm replaces it with a new instance, and
	 * the worker dismisses whichever dialog the field holds at the moment its call returns.
	 */
	private ProgressDialog myDialog = null;

	/**
	 * Points at the list whose slot a successful reply overwrites. A confirm assigns one of the
	 * per-car list fields to it, so it names the same object and not a copy. Until the first
	 * confirm it is an empty list of its own.
	 */
	private ArrayList<String> resetArrayList = new ArrayList<String>();

	/**
	 * The text to store on success: the same text handed to the worker, read again from the edit
	 * box right after start().
	 */
	private String strValue = "";

	/**
	 * Text view to redraw on success; it stays null until the first confirmed edit.
	 */
	private TextView resetView = null;

	/**
	 * Values stored under the "state" key of each message's data bundle. handleMessage acts only
	 * on these two, so any other value produces no toast and no change.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	/**
	 * Written by the worker with the string returned by interfaceClass.resetHour and read by the
	 * handler when a finish message arrives. Its first token before "||" chooses success ("1") or
	 * failure ("0").
	 */
	private String result;

	/**
	 * Built with the no-argument Handler constructor while the activity object is created, so it
	 * is tied to the main thread's looper and handleMessage runs where views may be changed.
	 * Messages carry their outcome in the data bundle, not in what.
	 */
	private Handler handlerResetHour1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getInt returns 0 for a bundle without the key, and 0 matches neither STATE_ERROR
			// (-1) nor STATE_FINISH (1), so such a message changes nothing.
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				// interfaceClass.errorMessage is read when the message is handled, not when the
				// worker posted it.
				Toast.makeText(getApplicationContext(),
						interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				// split takes a regular expression, so both pipes are escaped to split on the
				// literal two-character "||". For a result of 1||abc the first element is "1" and
				// the success branch runs. A result without "||" yields itself as the only
				// element, so a bare "1" also counts as success.
				if ("1".equals(result.split("\\|\\|")[0])) {
					Toast.makeText(getApplicationContext(), "修改成功",
							Toast.LENGTH_SHORT).show();
					// 保存变化的数据，同时重新绘制resetView的文本
					try {
						// The reply is written into whichever list and view the last confirmed
						// dialog marked. resetArrayList refers to one of the per-field lists
						// itself, so set() changes the data that onSaveInstanceState later stores.
						// The slot written is the car index captured when the request was made,
						// and the view is redrawn only while that car is still shown.
						resetArrayList.set(msg.arg1, strValue);
						// When the user has stepped to another car, only the list slot changes.
						// The new value shows when that car is displayed again, because the step
						// buttons redraw from the lists.
						if (msg.arg1 == index) {
							resetView.setText(strValue);
						}
					} catch (Exception e) {
						// An exception from set, for example a position beyond the marked list's
						// size, is printed here and leaves list and view unchanged, even though
						// the success toast has already shown.
						e.printStackTrace();
					}
				}
				// Any first token other than "1" or "0" gives no toast and leaves all lists and
				// views as they were.
				if ("0".equals(result.split("\\|\\|")[0])) {
					Toast.makeText(getApplicationContext(), "修改失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Assigned from handlerResetHour1 at the start of every worker run; the worker builds and
	 * posts all its messages through this field.
	 */
	private Handler handlerResetHour;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up below, since each result is used straight
		// away with setText or setOnClickListener.
		setContentView(R.layout.subjecthourbycarnew_layout);
		textViewSubject1 = (TextView) findViewById(R.id.id_subject1);
		textViewSubject2 = (TextView) findViewById(R.id.id_subject2);
		textViewSubject3 = (TextView) findViewById(R.id.id_subject3);
		textViewFuZa = (TextView) findViewById(R.id.id_fuZa);

		textViewSubject1Display = (TextView) findViewById(R.id.id_subject1Display);
		textViewSubject2Display = (TextView) findViewById(R.id.id_subject2Display);
		textViewSubject3Display = (TextView) findViewById(R.id.id_subject3Display);
		textViewFuZaDisplay = (TextView) findViewById(R.id.id_fuZaDisplay);

		textViewAge = (TextView) findViewById(R.id.id_age);
		textViewPeoPle = (TextView) findViewById(R.id.id_trainPeople);
		textViewDescription = (TextView) findViewById(R.id.id_descrip);

		// The two step buttons; see their listeners below for how index is clamped at both ends.
		imageUp = (Button) findViewById(R.id.id_imageUp);
		imageNext = (Button) findViewById(R.id.id_btnNext);
		textCar = (TextView) findViewById(R.id.id_textViewCar);
		textViewNightHour = (TextView) findViewById(R.id.id_nightHour);
		// 修改按钮
		btnSubject1 = (Button) findViewById(R.id.id_btnSubject1);
		btnSubject2 = (Button) findViewById(R.id.id_btnSubject2);
		btnSubject3 = (Button) findViewById(R.id.id_btnSubject3);
		btnNightHour = (Button) findViewById(R.id.id_btnNightHour);
		btnFuZa = (Button) findViewById(R.id.id_btnChangefuza);
		btnSubject1Display = (Button) findViewById(R.id.id_btnSubject1Display);
		btnSubject2Display = (Button) findViewById(R.id.id_btnSubject2Display);
		btnSubject3Display = (Button) findViewById(R.id.id_btnSubject3Display);
		btnFuZaDisplay = (Button) findViewById(R.id.id_btnFuZaDisplay);

		btnAge = (Button) findViewById(R.id.id_btnAge);
		btnPeoPle = (Button) findViewById(R.id.id_btnTrainPeople);
		btnDescription = (Button) findViewById(R.id.id_btnDescrip);
		
		// The header shows ConfigClass.CITYNAME as it stands when the screen is created.
		TextView textBanben=(TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		// The back arrow just finishes the activity. A request already running keeps going, and
		// its handler still runs on the main thread.
		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Each list is read under the same key that onSaveInstanceState stores it with. The intent
		// has to carry all thirteen lists, each with at least one entry, because the lines below
		// read position 0 of every one.
		Bundle bundle = getIntent().getExtras();
		carType = bundle.getStringArrayList("carType");
		subject1Hour = bundle.getStringArrayList("subject1Hour");
		subject2Hour = bundle.getStringArrayList("subject2Hour");
		subject3Hour = bundle.getStringArrayList("subject3Hour");
		hardHour = bundle.getStringArrayList("hardHour");
		subject1HourDisplay = bundle.getStringArrayList("subject1HourDisplay");
		subject2HourDisplay = bundle.getStringArrayList("subject2HourDisplay");
		subject3HourDisplay = bundle.getStringArrayList("subject3HourDisplay");
		hardHourDisplay = bundle.getStringArrayList("hardHourDisplay");
		age = bundle.getStringArrayList("age");
		peopleNum = bundle.getStringArrayList("peopleNum");
		describe = bundle.getStringArrayList("describe");
		nightHour = bundle.getStringArrayList("nightHour");
		// 初始化
		textViewSubject1.setText(subject1Hour.get(0));
		textViewSubject2.setText(subject2Hour.get(0));
		textViewSubject3.setText(subject3Hour.get(0));
		textViewFuZa.setText(hardHour.get(0));

		textViewSubject1Display.setText(subject1HourDisplay.get(0));
		textViewSubject2Display.setText(subject2HourDisplay.get(0));
		textViewSubject3Display.setText(subject3HourDisplay.get(0));
		textViewFuZaDisplay.setText(hardHourDisplay.get(0));

		textViewAge.setText(age.get(0));
		textViewPeoPle.setText(peopleNum.get(0));
		textViewDescription.setText(describe.get(0));

		textCar.setText(carType.get(0));
		textViewNightHour.setText(nightHour.get(0));
		// 监听向前和向后
		imageUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going below 0 is clamped back to 0 with a toast. The redraw below still runs and
				// shows car 0's values again.
				index--;
				if (index < 0) {
					index = 0;
					Toast.makeText(SubjcetHourByCarActivity.this, "已是第一个车型",
							Toast.LENGTH_SHORT).show();
				}
				// Redraws all thirteen views from the same position. A new per-car field needs a
				// line here, in imageNext's listener, in the first-car block above and in
				// onRestoreInstanceState.
				textViewSubject1.setText(subject1Hour.get(index));
				textViewSubject2.setText(subject2Hour.get(index));
				textViewSubject3.setText(subject3Hour.get(index));
				textViewFuZa.setText(hardHour.get(index));

				textViewSubject1Display.setText(subject1HourDisplay.get(index));
				textViewSubject2Display.setText(subject2HourDisplay.get(index));
				textViewSubject3Display.setText(subject3HourDisplay.get(index));
				textViewFuZaDisplay.setText(hardHourDisplay.get(index));

				textViewAge.setText(age.get(index));
				textViewPeoPle.setText(peopleNum.get(index));
				textViewDescription.setText(describe.get(index));

				textCar.setText(carType.get(index));

				textViewNightHour.setText(nightHour.get(index));
			}
		});
		imageNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				index++;
				// Clamps at the last car. With three cars and index 2, the increment gives 3, 3 >
				// 2 holds, so index goes back to 2 and the toast shows. With an empty carType list
				// the bound would be -1 and the first get below would throw.
				if (index > carType.size() - 1) {
					index = carType.size() - 1;
					Toast.makeText(SubjcetHourByCarActivity.this, "已是最后一个车型",
							Toast.LENGTH_SHORT).show();
				}
				textViewSubject1.setText(subject1Hour.get(index));
				textViewSubject2.setText(subject2Hour.get(index));
				textViewSubject3.setText(subject3Hour.get(index));
				textViewFuZa.setText(hardHour.get(index));

				textViewSubject1Display.setText(subject1HourDisplay.get(index));
				textViewSubject2Display.setText(subject2HourDisplay.get(index));
				textViewSubject3Display.setText(subject3HourDisplay.get(index));
				textViewFuZaDisplay.setText(hardHourDisplay.get(index));

				textViewAge.setText(age.get(index));
				textViewPeoPle.setText(peopleNum.get(index));
				textViewDescription.setText(describe.get(index));

				textCar.setText(carType.get(index));
				textViewNightHour.setText(nightHour.get(index));
			}
		});
		// 监听修改按钮
		btnSubject1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built entirely in code: a vertical layout holding one row with the
				// field label and its current value, and a second row with a prompt and an edit
				// box.
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("科一学时:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				// The current value is read at index when the dialog is built, so the dialog shows
				// the car that is on screen at that moment.
				textViewNotice.setText(subject1Hour.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);
				
				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				// Declared final so the positive-button listener, an inner class, can read its
				// text.
				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				// Labels wrap their content while the value and the edit box fill the rest of
				// their row.
				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				// All twelve edit dialogs share this title, whichever field they change.
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Empty input sends nothing and only shows a toast.
								if (!"".equals(editPswd.getText().toString())) {
									// A fresh progress dialog is made on every confirm; the worker
									// later dismisses it through the myDialog field.
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// The car name at index, the field name 科一学时 and the typed
									// text go to the worker. The worker's carIndex is set while
									// this constructor runs, so it keeps the position of the car
									// on screen now.
									new resetHour(carType.get(index), "科一学时",
											editPswd.getText().toString())
											.start();
									// Touches outside do not close the progress dialog, while
									// setCancelable(true) still lets the back key close it.
									// Closing it does not stop the worker, which still posts its
									// result.
									myDialog.setCanceledOnTouchOutside(false);

									// The handler reads resetArrayList, strValue and resetView
									// when the finish message is handled, so the most recent
									// confirm decides which list and view a reply updates.
									resetArrayList = subject1Hour;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									try {
										// Showing the dialog is wrapped so that a failure to show
										// it is only printed and the request already started still
										// completes.
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewSubject1;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				// Cancel has no listener; the dialog closes and no request is made.
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the second subject hours: reads subject2Hour, sends the field name 科二学时, and on
		// success updates subject2Hour and textViewSubject2.
		btnSubject2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("科二学时:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				// Current value of the displayed car, taken from subject2Hour when the dialog
				// opens.
				textViewNotice.setText(subject2Hour.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Empty text is rejected with a toast and no request is made, as
								// in every other edit dialog.
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// The worker is started before the target list, value and view
									// are marked on the lines that follow.
									new resetHour(carType.get(index), "科二学时",
											editPswd.getText().toString())
											.start();
									// Success writes into subject2Hour, the same list object that
									// onSaveInstanceState later stores.
									resetArrayList = subject2Hour;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewSubject2;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the third subject hours: reads subject3Hour, sends 科三学时, and on success updates
		// subject3Hour and textViewSubject3.
		btnSubject3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("科三学时:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				textViewNotice.setText(subject3Hour.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// The field name sent is 科三学时 with the car name at index and
									// the typed text.
									new resetHour(carType.get(index), "科三学时",
											editPswd.getText().toString())
											.start();
									resetArrayList = subject3Hour;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewSubject3;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the night-training hours: reads nightHour, sends 夜训学时, and on success updates
		// nightHour and textViewNightHour.
		btnNightHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("夜训学时:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				// The current night hours come from nightHour at the position on screen.
				textViewNotice.setText(nightHour.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// The field name 夜训学时 matches this dialog's label without the
									// colon.
									new resetHour(carType.get(index), "夜训学时",
											editPswd.getText().toString())
											.start();
									resetArrayList = nightHour;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewNightHour;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the hard-road hours held in hardHour and shown in textViewFuZa.
		btnFuZa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				// The label reads 复杂道路, but the field name sent below is 复杂路段学时; only the string
				// passed to resetHour reaches the request.
				textViewTransportName.setText("复杂道路:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				textViewNotice.setText(hardHour.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// Sends 复杂路段学时 as the field name; changing the label above
									// leaves the request unchanged.
									new resetHour(carType.get(index), "复杂路段学时",
											editPswd.getText().toString())
											.start();
									// Success writes into hardHour and redraws textViewFuZa.
									resetArrayList = hardHour;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewFuZa;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the display text of the first subject hours: reads subject1HourDisplay, sends
		// 科一学时显示, and on success updates subject1HourDisplay and textViewSubject1Display.
		btnSubject1Display.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("科一显示:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				// The current display value comes from subject1HourDisplay, not subject1Hour.
				textViewNotice.setText(subject1HourDisplay.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// Display fields use their own field names, so the hour value
									// and its display text are changed by separate requests.
									new resetHour(carType.get(index),
											"科一学时显示", editPswd.getText()
													.toString()).start();
									resetArrayList = subject1HourDisplay;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewSubject1Display;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the display text of the second subject hours: reads subject2HourDisplay, sends
		// 科二学时显示, and on success updates subject2HourDisplay and textViewSubject2Display.
		btnSubject2Display.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("科二显示:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				textViewNotice.setText(subject2HourDisplay.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									new resetHour(carType.get(index),
											"科二学时显示", editPswd.getText()
													.toString()).start();
									// Success writes into subject2HourDisplay at the position
									// captured by the worker.
									resetArrayList = subject2HourDisplay;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewSubject2Display;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the display text of the third subject hours: reads subject3HourDisplay, sends
		// 科三学时显示, and on success updates subject3HourDisplay and textViewSubject3Display.
		btnSubject3Display.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("科三显示:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				textViewNotice.setText(subject3HourDisplay.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									new resetHour(carType.get(index),
											"科三学时显示", editPswd.getText()
													.toString()).start();
									// Success writes into subject3HourDisplay and redraws
									// textViewSubject3Display when that car is still on screen.
									resetArrayList = subject3HourDisplay;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewSubject3Display;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the display text of the hard-road hours: reads hardHourDisplay and on success
		// updates hardHourDisplay and textViewFuZaDisplay.
		btnFuZaDisplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("复杂道路显示:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				textViewNotice.setText(hardHourDisplay.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// The field name 复杂路段学时显示 differs from the dialog label
									// 复杂道路显示, the same split as in the hard-road hours dialog.
									new resetHour(carType.get(index),
											"复杂路段学时显示", editPswd.getText()
													.toString()).start();
									resetArrayList = hardHourDisplay;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewFuZaDisplay;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the age limit: reads age, sends 年龄限制, and on success updates age and textViewAge.
		btnAge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("年龄限制:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				// The current age limit of the displayed car.
				textViewNotice.setText(age.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// Input here is still limited to digits and a decimal point by
									// the key listener set above.
									new resetHour(carType.get(index), "年龄限制",
											editPswd.getText().toString())
											.start();
									resetArrayList = age;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewAge;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the trainee count: reads peopleNum, sends 训练人数, and on success updates peopleNum
		// and textViewPeoPle.
		btnPeoPle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("训练人数:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				textViewNotice.setText(peopleNum.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				// 只能输入数字和.
				editPswd.setKeyListener(new DigitsKeyListener(false, true));

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									new resetHour(carType.get(index), "训练人数",
											editPswd.getText().toString())
											.start();
									// Success writes into peopleNum at the captured car position.
									resetArrayList = peopleNum;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewPeoPle;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		// Edits the description: reads describe, sends 描述, and on success updates describe and
		// textViewDescription.
		btnDescription.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linear = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				LinearLayout linear1 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2 = new LinearLayout(
						SubjcetHourByCarActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewTransportName = new TextView(
						SubjcetHourByCarActivity.this);
				textViewTransportName.setText("描述:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);

				TextView textViewNotice = new TextView(
						SubjcetHourByCarActivity.this);
				textViewNotice.setText(describe.get(index));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);

				TextView textViewPswd = new TextView(
						SubjcetHourByCarActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);

				// Unlike the other eleven dialogs, this edit box gets no DigitsKeyListener, so the
				// description accepts any text.
				final EditText editPswd = new EditText(
						SubjcetHourByCarActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);

				linear1.addView(textViewTransportName, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(
						SubjcetHourByCarActivity.this);
				build.setTitle("学时修改");
				build.setView(linear);

				// 设置确定按钮
				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!"".equals(editPswd.getText().toString())) {
									myDialog = new ProgressDialog(
											SubjcetHourByCarActivity.this);
									myDialog.setMessage("加载中，请稍候....");
									myDialog.setTitle("请稍候");
									// The field name 描述 is sent with the free text typed above.
									new resetHour(carType.get(index), "描述",
											editPswd.getText().toString())
											.start();
									resetArrayList = describe;
									strValue = editPswd.getText().toString();
									myDialog.setCancelable(true);
									myDialog.setCanceledOnTouchOutside(false);
									try {
										myDialog.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 标记resetView
									resetView = textViewDescription;
								} else
									Toast.makeText(getApplicationContext(),
											"不能为空 ", Toast.LENGTH_SHORT).show();
							}
						});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
	}

	/**
	 * Hands the bundle to SaveAndReadAllPublicData.saveData first, then stores every per-car list
	 * under the key onRestoreInstanceState reads it back with. Edits that succeeded are included
	 * because the handler changed these lists in place.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		new SaveAndReadAllPublicData().saveData(outState);
		// The keys here must match those in onRestoreInstanceState; a renamed key on one side
		// leaves that list unreadable after recreation.
		outState.putStringArrayList("carType", carType);
		outState.putStringArrayList("subject1Hour", subject1Hour);
		outState.putStringArrayList("subject2Hour", subject2Hour);
		outState.putStringArrayList("subject3Hour", subject3Hour);
		outState.putStringArrayList("hardHour", hardHour);
		outState.putStringArrayList("subject1HourDisplay", subject1HourDisplay);
		outState.putStringArrayList("subject2HourDisplay", subject2HourDisplay);
		outState.putStringArrayList("subject3HourDisplay", subject3HourDisplay);
		outState.putStringArrayList("hardHourDisplay", hardHourDisplay);
		outState.putStringArrayList("age", age);
		outState.putStringArrayList("describe", describe);
		outState.putStringArrayList("peopleNum", peopleNum);
		outState.putStringArrayList("nightHour", nightHour);
		// super is called after the lists are added, so the base class puts its own view state
		// into the same bundle.
		super.onSaveInstanceState(outState);
	}

	/**
	 * This runs after onCreate, so on recreation it replaces the lists that onCreate read from the
	 * intent. The visible text views are redrawn here from the restored lists.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// readData gets the bundle that saveData filled, so the two calls have to agree on their
		// keys.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		// Each getStringArrayList uses the key written in onSaveInstanceState.
		carType = savedInstanceState.getStringArrayList("carType");
		subject1Hour = savedInstanceState.getStringArrayList("subject1Hour");
		subject2Hour = savedInstanceState.getStringArrayList("subject2Hour");
		subject3Hour = savedInstanceState.getStringArrayList("subject3Hour");
		hardHour = savedInstanceState.getStringArrayList("hardHour");
		subject1HourDisplay = savedInstanceState
				.getStringArrayList("subject1HourDisplay");
		subject2HourDisplay = savedInstanceState
				.getStringArrayList("subject2HourDisplay");
		subject3HourDisplay = savedInstanceState
				.getStringArrayList("subject3HourDisplay");
		hardHourDisplay = savedInstanceState
				.getStringArrayList("hardHourDisplay");
		age = savedInstanceState.getStringArrayList("age");
		peopleNum = savedInstanceState.getStringArrayList("peopleNum");
		describe = savedInstanceState.getStringArrayList("describe");
		nightHour = savedInstanceState.getStringArrayList("nightHour");
		// These lines read position index of every restored list, so each restored list needs at
		// least one entry.
		textViewSubject1.setText(subject1Hour.get(index));
		textViewSubject2.setText(subject2Hour.get(index));
		textViewSubject3.setText(subject3Hour.get(index));
		textViewFuZa.setText(hardHour.get(index));
		textViewSubject1Display.setText(subject1HourDisplay.get(index));
		textViewSubject2Display.setText(subject2HourDisplay.get(index));
		textViewSubject3Display.setText(subject3HourDisplay.get(index));
		textViewFuZaDisplay.setText(hardHourDisplay.get(index));
		textViewAge.setText(age.get(index));
		textViewPeoPle.setText(peopleNum.get(index));
		textViewDescription.setText(describe.get(index));
		textCar.setText(carType.get(index));
		textViewNightHour.setText(nightHour.get(index));
	}

	// 提交学时修改的线程
	private class resetHour extends Thread {

		/**
		 * Car name, field name and new value, passed unchanged to interfaceClass.resetHour.
		 */
		private String carType;
		private String name;
		private String value;
		// Position of the car shown when the request was made.
		private int carIndex = index;

		/**
		 * Only stores its arguments; the request is made when start() runs run on a new thread.
		 */
		public resetHour(String carType, String name, String value) {
			this.carType = carType;
			this.name = name;
			this.value = value;
		}

		@Override
		public void run() {
			try {
				// Points the shared handler field at handlerResetHour1 before any message is
				// built, so every message from this worker goes to the main-thread handler.
				handlerResetHour = handlerResetHour1;
				// 调用接口
				result = interfaceClass.resetHour(carType, name, value);
				// interfaceClass.isError is a static flag read after the call returns; when it is
				// set, an error message is posted and the handler does not look at result.
				if (interfaceClass.isError) {
					// Error messages leave arg1 at its default 0; the handler reads arg1 only on
					// the finish path.
					Message msg = handlerResetHour.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerResetHour.sendMessage(msg);
					myDialog.dismiss();
				} else { // 完成
					Message msg = handlerResetHour.obtainMessage();
					// carIndex travels in arg1, so the handler writes the slot of the car the
					// request was made for even after the user has stepped to another car.
					msg.arg1 = carIndex;
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerResetHour.sendMessage(msg);
					// The progress dialog is dismissed after the message is posted. The field is
					// read at this point, so it is the dialog of the most recent confirm.
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception from the call or from posting becomes an error message, so the
				// user still sees the error toast. The inner catch drops any failure raised while
				// reporting it.
				try {
					Message msg = handlerResetHour.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerResetHour.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * Starts the analytics session for this screen; it pairs with the onPause call below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Records one CXXS event on every pause, so each time the screen is left or sent to the
		// background it counts once.
		MobclickAgent.onEvent(getApplication(), "CXXS");
	}
}
