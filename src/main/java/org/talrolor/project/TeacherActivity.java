/*
 * Shows a teacher's home screen: profile details and a photo taken from the shared member values,
 * a summary of practice hours and students parsed from a shared result string, and a tiled
 * background drawn by an inner view. onCreate checks connectivity, builds the layout, wires the
 * menu tiles and sets text sizes by screen width. The bottom-right tile depends on the configured
 * city: it either starts a worker thread that fetches the next booked students and, through a
 * Handler, opens a list screen with them, or asks whether to log out. The photo download also runs
 * on a worker thread and posts its bitmap back to the UI thread.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.limc.androidcharts.entity.TitleValueColorEntity;
import cn.limc.androidcharts.view.PieChart;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.ReadAndWriteUserLoginXML;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

/**
 * Registers itself in the shared activity list on create and removes itself on destroy, so code
 * holding that list can reach it while it lives.
 */
public class TeacherActivity extends Activity {
	/**
	 * Tile bitmap and its size, set once in the MyView constructor; onDraw divides by w and h, so
	 * they must be set before any draw.
	 */
	private Bitmap bitmap1;
	private DisplayMetrics dm;
	private int w, h;

	/**
	 * Progress dialog for the student fetch; the worker thread dismisses it when it finishes, and
	 * cancelling it posts STATE_CANCEL.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Values carried under the "state" key of each message sent to the student-list handler; the
	 * handler acts on ERROR and FINISH and ignores CANCEL.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;

	private ImageView imgTeacherPhoto;
	private String imageAddress = "";
	private TextView textTeacherName1, textTeacherName, textTeacherId1,
			textTeacherId, textTeacherIdCard1, textTeacherIdCard,
			textSchoolName1, textSchoolName, textTeacherType1, textTeacherType,
			textCarType;
	private String teacherName, teacherIdCard, teacherID, schoolName,
			teacherType, carType;
	private LinearLayout linearAddView;

	private TextView textWeekHours1, textWeekHours, textMonthHours1,
			textMonthHours, textWeekPeople1, textWeekPeople, textMonthPeople1,
			textMonthPeople, textquarterHours1, textquarterHours,
			textquarterPeople1, textquarterPeople;

	/**
	 * Read once when the activity is built, so later changes to StaticValue.result are not seen by
	 * the summary panel.
	 */
	private String gatherInformation = StaticValue.result;

	private LinearLayout linearStudent, linearExit;
	/**
	 * Null until the worker thread copies handlerFTSPStudentList1 into it; the cancel listener
	 * sets it back to null.
	 */
	private Handler handlerFTSPStudentList;
	/**
	 * Cleared and passed to the fetch call by the worker thread, then bundled by the handler on
	 * success; the same index in each of the six lists describes one booking.
	 */
	private ArrayList<String> studentNo = new ArrayList<String>();
	private ArrayList<String> studentName = new ArrayList<String>();
	private ArrayList<String> classDate = new ArrayList<String>();
	private ArrayList<String> orderName = new ArrayList<String>();
	private ArrayList<String> startTime = new ArrayList<String>();
	private ArrayList<String> endTime = new ArrayList<String>();

	/**
	 * Must run after setContentView, because findViewById searches the current content view; every
	 * lookup below would return null otherwise.
	 */
	private void setupViews() {
		textTeacherName1 = (TextView) this.findViewById(R.id.id_teacherName1);
		textTeacherName = (TextView) this.findViewById(R.id.id_teacherName);

		textTeacherId1 = (TextView) this.findViewById(R.id.id_teacherID1);
		textTeacherId = (TextView) this.findViewById(R.id.id_teacherID);

		textTeacherIdCard1 = (TextView) this
				.findViewById(R.id.id_teacherIDCard1);
		textTeacherIdCard = (TextView) this
				.findViewById(R.id.id_teacherIDCard);

		textSchoolName1 = (TextView) this
				.findViewById(R.id.id_teacherSchoolName1);
		textSchoolName = (TextView) this.findViewById(R.id.id_teacherSchoolName);

		textTeacherType1 = (TextView) this.findViewById(R.id.id_teacherType1);
		textTeacherType = (TextView) this.findViewById(R.id.id_teacherType);

		textCarType = (TextView) this.findViewById(R.id.id_carType);

		imgTeacherPhoto = (ImageView) this.findViewById(R.id.id_teacherPhoto);
		linearAddView = (LinearLayout) this.findViewById(R.id.id_teacherAddView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StaticValue.activityList.add(this);

		// 验证网络是是否联网
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// A null NetworkInfo means there is no active network, which is handled like a
		// disconnected one; the result is kept in a shared flag rather than blocking the screen.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(TeacherActivity.this, "请检查网络连接，否则可能无法正常运行",
					Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		// Screen size in pixels that MyView.onDraw uses to decide how many tiles fit.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The tiling view is added to the inflated layout before it becomes the content view, so
		// it is part of the screen from the first layout pass.
		MyView myView = new MyView(this);
		LayoutInflater layoutInflater = getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.teacher_layout, null);
		LinearLayout fr = (LinearLayout) layout
				.findViewById(R.id.id_linearTeacher);
		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setContentView(layout);

		setupViews();

		TextView textBanben = (TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText("注销");// 注销
		textBanben.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Writes the city name with four empty values into the login config, then closes
				// this screen.
				ReadAndWriteUserLoginXML xml = new ReadAndWriteUserLoginXML();
				xml.writeConfigXml(getApplicationContext(),
						ConfigClass.CITYNAME, "", "", "", "");
				finish();

			}
		});

		ImageView imageBack = (ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		linearStudent = (LinearLayout) this.findViewById(R.id.id_student);
		linearStudent
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TeacherActivity.this,
								TeacherStudentsList.class);
						// CLEAR_TOP: if the target activity is already in the task, the activities
						// above it are finished and it is brought forward instead of stacking a
						// new copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

		LinearLayout linearInformation = (LinearLayout) this
				.findViewById(R.id.id_information);
		linearInformation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ArrayAdapter uses the position as the item id, so the id tested in the OK
				// handler is 0 for the first entry and 1 for the second.
				final String[] studentTypes = new String[] { "修改密码", "修改手机" };
				LinearLayout linerStudents = new LinearLayout(
						TeacherActivity.this);
				linerStudents.setOrientation(LinearLayout.HORIZONTAL);

				TextView textViewStudentType = new TextView(
						TeacherActivity.this);
				textViewStudentType.setText("信息修改：");
				textViewStudentType.setTextColor(Color.WHITE);
				textViewStudentType.setTextSize(20);

				final Spinner spinnerStudent = new Spinner(TeacherActivity.this);

				ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(
						TeacherActivity.this,
						android.R.layout.simple_spinner_item, studentTypes);
				spinnerStudent.setAdapter(areaAdapter);

				linerStudents.addView(textViewStudentType,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				linerStudents.addView(
						spinnerStudent,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

				AlertDialog.Builder build = new AlertDialog.Builder(
						TeacherActivity.this);

				build.setTitle("修改信息");
				build.setView(linerStudents);

				build.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Id 0 opens the password screen and id 1 the phone screen; any
								// other id does nothing, and with two entries no other id can be
								// selected.
								if (spinnerStudent.getSelectedItemId() == 0) {
									Intent intent = new Intent(
											TeacherActivity.this,
											ChangePswdActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else if (spinnerStudent.getSelectedItemId() == 1) {
									Intent intent = new Intent(
											TeacherActivity.this,
											ChangePhoneActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							}
						});
				build.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				build.create().show();
			}
		});

		LinearLayout linearXLJL = (LinearLayout) this.findViewById(R.id.id_xljl);
		linearXLJL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(TeacherActivity.this,
						TeacherTrainActivity.class);
				startActivity(intent);

			}
		});

		linearExit = (LinearLayout) this.findViewById(R.id.id_exit);
		linearExit
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// One of these eight cities turns this tile into the booking entry, and
						// the label set further down uses the same test; any other city, null
						// included, gets the logout prompt.
						if ("无锡".equals(ConfigClass.CITYNAME)
								|| "宿迁".equals(ConfigClass.CITYNAME)
								|| "扬州".equals(ConfigClass.CITYNAME)
								|| "盐城".equals(ConfigClass.CITYNAME)
								|| "泰州".equals(ConfigClass.CITYNAME)
								|| "徐州".equals(ConfigClass.CITYNAME)
								|| "淮安".equals(ConfigClass.CITYNAME)
								|| "镇江".equals(ConfigClass.CITYNAME)) {
							myDialog = new ProgressDialog(TeacherActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");

							// The thread starts before the dialog is shown; the thread only
							// dismisses the dialog, so the order matters only when the fetch ends
							// at once.
							ProgressThreadFTSPStudent progressThreadFTSPStudent = new ProgressThreadFTSPStudent();
							progressThreadFTSPStudent.start();
							myDialog.setCancelable(true);
							myDialog.setCanceledOnTouchOutside(false);
							myDialog.setOnCancelListener(new OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									try {
										// Runs on the UI thread when the user backs out of the
										// dialog; the message is sent through the current handler
										// before the field is cleared.
										Message msg = handlerFTSPStudentList
												.obtainMessage();
										Bundle b = new Bundle();

										b.putInt("state", STATE_CANCEL);
										msg.setData(b);
										handlerFTSPStudentList
												.sendMessage(msg);
										// After this the worker's use of the field throws inside
										// its own try blocks, whose catches absorb it, so no list
										// screen opens after a cancel.
										handlerFTSPStudentList = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							myDialog.show();
						} else {
							AlertDialog.Builder build = new AlertDialog.Builder(
									TeacherActivity.this);
							build.setTitle("是否退出登录？");
							build.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {

											// Clears the logged-in user id before returning to the
											// main screen; CLEAR_TOP drops any screens stacked
											// above it.
											MemberInfoValues.UserID = "";
											Intent intent = new Intent(
													TeacherActivity.this,
													CyberMainActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
											finish();
										}
									});
							build.setNegativeButton("取消", null);
							build.create().show();
						}
					}
				});
		TextView textStudent = (TextView) this.findViewById(R.id.id_textStudent);
		TextPaint tp3 = textStudent.getPaint();
		tp3.setFakeBoldText(true);

		TextView textTuiChu = (TextView) this.findViewById(R.id.id_textTuiChu);
		TextPaint tp5 = textTuiChu.getPaint();
		if ("无锡".equals(ConfigClass.CITYNAME)
				|| "宿迁".equals(ConfigClass.CITYNAME)
				|| "扬州".equals(ConfigClass.CITYNAME)
				|| "盐城".equals(ConfigClass.CITYNAME)
				|| "泰州".equals(ConfigClass.CITYNAME)
				|| "徐州".equals(ConfigClass.CITYNAME)
				|| "淮安".equals(ConfigClass.CITYNAME)
				|| "镇江".equals(ConfigClass.CITYNAME)) {
			textTuiChu.setText("预约");
		} else {
			textTuiChu.setText("退出");
		}
		tp5.setFakeBoldText(true);

		TextView textTeacherInformation = (TextView) this
				.findViewById(R.id.id_textinformation);
		TextPaint tp6 = textTeacherInformation.getPaint();
		tp6.setFakeBoldText(true);

		TextView textXLJL = (TextView) this.findViewById(R.id.id_textXLJL);
		TextPaint tp7 = textXLJL.getPaint();
		tp7.setFakeBoldText(true);

		// Text size buckets by width: for example a width of 540 falls in the second branch,
		// giving 15 for the labels and 18 for the car type, and 320 falls in the third, giving 13;
		// widths above 720 use the same sizes as the 480–720 bucket.
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			textTeacherName1.setTextSize(12);
			textTeacherName.setTextSize(12);
			textTeacherId1.setTextSize(12);
			textTeacherId.setTextSize(12);
			textTeacherIdCard1.setTextSize(12);
			textTeacherIdCard.setTextSize(12);
			textSchoolName1.setTextSize(12);
			textSchoolName.setTextSize(12);
			textTeacherType1.setTextSize(12);
			textTeacherType.setTextSize(12);
			textCarType.setTextSize(15);
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			textTeacherName1.setTextSize(15);
			textTeacherName.setTextSize(15);
			textTeacherId1.setTextSize(15);
			textTeacherId.setTextSize(15);
			textTeacherIdCard1.setTextSize(15);
			textTeacherIdCard.setTextSize(15);
			textSchoolName1.setTextSize(15);
			textSchoolName.setTextSize(15);
			textTeacherType1.setTextSize(15);
			textTeacherType.setTextSize(15);
			textCarType.setTextSize(18);
		} else if (CyberMainActivity.width <= 320) {
			textTeacherName1.setTextSize(13);
			textTeacherName.setTextSize(13);
			textTeacherId1.setTextSize(13);
			textTeacherId.setTextSize(13);
			textTeacherIdCard1.setTextSize(13);
			textTeacherIdCard.setTextSize(13);
			textSchoolName1.setTextSize(13);
			textSchoolName.setTextSize(13);
			textTeacherType1.setTextSize(13);
			textTeacherType.setTextSize(13);
			textCarType.setTextSize(15);
		} else {
			textTeacherName1.setTextSize(15);
			textTeacherName.setTextSize(15);
			textTeacherId1.setTextSize(15);
			textTeacherId.setTextSize(15);
			textTeacherIdCard1.setTextSize(15);
			textTeacherIdCard.setTextSize(15);
			textSchoolName1.setTextSize(15);
			textSchoolName.setTextSize(15);
			textTeacherType1.setTextSize(15);
			textTeacherType.setTextSize(15);
			textCarType.setTextSize(18);
		}

		// Profile values are copied from the shared member info at creation only; returning to
		// this screen without recreating it does not refresh them.
		teacherName = MemberInfoValues.teacherName; // 老师名字
		teacherID = MemberInfoValues.teacheId; // 老师编号
		teacherIdCard = MemberInfoValues.teacheIdCard; // 老师身份证
		schoolName = MemberInfoValues.teacheSchoolName; // 学校名称
		teacherType = MemberInfoValues.teacheType; // 老师类型
		carType = MemberInfoValues.teacheCarType; // 车辆类型
		imageAddress = MemberInfoValues.teacheImageAddress;// 图像网址

		// An empty address shows the bundled placeholder photo; a null address is not empty, so it
		// goes on to build a URL.
		if ("".equals(MemberInfoValues.teacheImageAddress)) { // 没有地址时使用
			imgTeacherPhoto.setBackgroundResource(R.drawable.studentphoto);
		} else {
			String imageAddress2 = "";
			// The requested image size follows the width bucket: 90×121 for widths up to 320 and
			// 133×181 for all others, appended to the photo base URL plus the stored address.
			if (CyberMainActivity.width <= 480
					&& CyberMainActivity.width > 320) { // 中等屏幕
				imageAddress2 = ConfigClass.studentPhotoUrl + imageAddress
						+ "&width=" + 133 + "&height=" + 181;
			} else if (CyberMainActivity.width <= 720
					&& CyberMainActivity.width > 480) {
				imageAddress2 = ConfigClass.studentPhotoUrl + imageAddress
						+ "&width=" + 133 + "&height=" + 181;
			} else if (CyberMainActivity.width <= 320) {
				imageAddress2 = ConfigClass.studentPhotoUrl + imageAddress
						+ "&width=" + 90 + "&height=" + 121;
			} else {
				imageAddress2 = ConfigClass.studentPhotoUrl + imageAddress
						+ "&width=" + 133 + "&height=" + 181;
			}

			System.out.println("imageAddress2:" + imageAddress2);
			// The loader returns null on any failure, leaving the ImageView without a bitmap. The
			// download runs on a worker thread and the view is changed on the UI thread only.
			final String photoAddress = imageAddress2;
			new Thread() {
				@Override
				public void run() {
					// runOnUiThread is required because views may only be changed on the thread
					// that created them; a null bitmap simply clears the image.
					final Bitmap bitmap = getUrLBiteMap(photoAddress);
					runOnUiThread(new Runnable() { public void run() { imgTeacherPhoto.setImageBitmap(bitmap); } });
				}
			}.start();
		}
		textTeacherName.setText(teacherName);
		textTeacherId.setText(teacherID);
		textTeacherIdCard.setText(teacherIdCard);
		textSchoolName.setText(schoolName);
		textTeacherType.setText(teacherType);
		textCarType.setText(carType);

		// Only id 1 builds the summary panel; any other id leaves linearAddView untouched.
		teacherChangeLinear(1);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity does not finish unless the user
		// confirms in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder build = new AlertDialog.Builder(
					TeacherActivity.this);

			build.setTitle("是否退出登录？");
			build.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							MemberInfoValues.UserID = "";
							Intent intent = new Intent(TeacherActivity.this,
									CyberMainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					});
			build.setNegativeButton("取消", null);
			build.create().show();
			// 由确认对话框决定是否退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Draws the bundled tile image repeated across the screen behind the content; it uses the
	 * outer class's dm, w and h.
	 */
	class MyView extends View {

		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);

			// The stream is closed right after decoding since the decoded bitmap no longer needs
			// it.
			bitmap1 = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { }
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Integer division drops partial tiles: on a 720×1280 screen with a 100×100 tile this
			// draws 12 rows of 7 tiles and leaves a 20-pixel strip on the right and 80 at the
			// bottom undrawn.
			super.onDraw(canvas);
			// 平铺背景图片
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					// Column j and row i place each tile's top-left corner at (w·j, h·i) with no
					// paint, so the bitmap is drawn as is.
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}

	/**
	 * 
	 * 修改界面
	 * 
	 * @param changeId
	 */
	private void teacherChangeLinear(int changeId) {
		// Builds the hours and students summary panel.
		if (changeId == 1) {

			// Clears any earlier panel so that repeat calls replace it instead of stacking panels.
			linearAddView.removeAllViews();
			LinearLayout linearAdd1 = (LinearLayout) this.getLayoutInflater()
					.inflate(R.layout.teacheraddlinear1_layout, null);

			textWeekHours1 = (TextView) linearAdd1
					.findViewById(R.id.id_textWeekHours1);
			textWeekHours = (TextView) linearAdd1
					.findViewById(R.id.id_textWeekHours);
			textMonthHours1 = (TextView) linearAdd1
					.findViewById(R.id.id_textMonthHours1);
			textMonthHours = (TextView) linearAdd1
					.findViewById(R.id.id_textMonthHours);
			textWeekPeople1 = (TextView) linearAdd1
					.findViewById(R.id.id_textWeekPeople1);
			textWeekPeople = (TextView) linearAdd1
					.findViewById(R.id.id_textWeekPeople);
			textMonthPeople1 = (TextView) linearAdd1
					.findViewById(R.id.id_textMonthPeople1);
			textMonthPeople = (TextView) linearAdd1
					.findViewById(R.id.id_textMonthPeople);
			textquarterHours1 = (TextView) linearAdd1
					.findViewById(R.id.id_textquarterHours1);
			textquarterHours = (TextView) linearAdd1
					.findViewById(R.id.id_textquarterHours);
			textquarterPeople1 = (TextView) linearAdd1
					.findViewById(R.id.id_textquarterPeople1);
			textquarterPeople = (TextView) linearAdd1
					.findViewById(R.id.id_textquarterPeople);

			if (CyberMainActivity.width <= 480
					&& CyberMainActivity.width > 320) {
				textWeekHours1.setTextSize(12);
				textWeekHours.setTextSize(12);
				textMonthHours1.setTextSize(12);
				textMonthHours.setTextSize(12);
				textWeekPeople1.setTextSize(12);
				textWeekPeople.setTextSize(12);
				textMonthPeople1.setTextSize(12);
				textMonthPeople.setTextSize(12);
				textquarterHours1.setTextSize(12);
				textquarterHours.setTextSize(12);
				textquarterPeople1.setTextSize(12);
				textquarterPeople.setTextSize(12);
			} else if (CyberMainActivity.width <= 720
					&& CyberMainActivity.width > 480) {
				textWeekHours1.setTextSize(15);
				textWeekHours.setTextSize(15);
				textMonthHours1.setTextSize(15);
				textMonthHours.setTextSize(15);
				textWeekPeople1.setTextSize(15);
				textWeekPeople.setTextSize(15);
				textMonthPeople1.setTextSize(15);
				textMonthPeople.setTextSize(15);
				textquarterHours1.setTextSize(15);
				textquarterHours.setTextSize(15);
				textquarterPeople1.setTextSize(15);
				textquarterPeople.setTextSize(15);
			} else if (CyberMainActivity.width <= 320) {
				textWeekHours1.setTextSize(13);
				textWeekHours.setTextSize(13);
				textMonthHours1.setTextSize(13);
				textMonthHours.setTextSize(13);
				textWeekPeople1.setTextSize(13);
				textWeekPeople.setTextSize(13);
				textMonthPeople1.setTextSize(13);
				textMonthPeople.setTextSize(13);
				textquarterHours1.setTextSize(13);
				textquarterHours.setTextSize(13);
				textquarterPeople1.setTextSize(13);
				textquarterPeople.setTextSize(13);
			} else {
				textWeekHours1.setTextSize(15);
				textWeekHours.setTextSize(15);
				textMonthHours1.setTextSize(15);
				textMonthHours.setTextSize(15);
				textWeekPeople1.setTextSize(15);
				textWeekPeople.setTextSize(15);
				textMonthPeople1.setTextSize(15);
				textMonthPeople.setTextSize(15);
				textquarterHours1.setTextSize(15);
				textquarterHours.setTextSize(15);
				textquarterPeople1.setTextSize(15);
				textquarterPeople.setTextSize(15);
			}

			// 1||周实习课时,月实习课时,季度实习课时,周实习学员,月实习学员,季度实习学员

			try {

				// The result is split on the literal "||" (the pipes are escaped because split
				// takes a regex) and only a first field of "1" counts as success; for
				// "1||4,16,40,2,7,12" the week, month and quarter hours become 4, 16 and 40 and
				// the week, month and quarter students 2, 7 and 12.
				if (gatherInformation.split("\\|\\|")[0].equals("1")) {

					String gatherInformation1 = gatherInformation.split("\\|\\|")[1];

					textWeekHours.setText(gatherInformation1.split(",")[0]);
					textMonthHours.setText(gatherInformation1.split(",")[1]);
					textquarterHours.setText(gatherInformation1.split(",")[2]);

					textWeekPeople.setText(gatherInformation1.split(",")[3]);
					textMonthPeople.setText(gatherInformation1.split(",")[4]);
					textquarterPeople.setText(gatherInformation1.split(",")[5]);
				} else {
					// Any other status shows zeros in all six fields and a failure toast.
					textWeekHours.setText("0");
					textMonthHours.setText("0");
					textWeekPeople.setText("0");
					textMonthPeople.setText("0");

					textquarterHours.setText("0");
					textquarterPeople.setText("0");
					Toast.makeText(getApplicationContext(), "获取汇总信息失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Fewer than two "||" parts or fewer than six comma values raises an index
				// exception; the fields already set keep their text, the rest keep the layout's
				// defaults, and the panel is still added below.
				Toast.makeText(getApplicationContext(), "获取汇总信息失败",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			linearAddView.addView(linearAdd1);// 将一添加到linearAddView 中
		}

	}

	/**
	 * Fetches the teacher's next booked students off the UI thread and reports ERROR or FINISH to
	 * the handler, then dismisses the progress dialog.
	 */
	private class ProgressThreadFTSPStudent extends Thread {
		@Override
		public void run() {
			try {
				// The lists are cleared first so that a second tap does not append to the previous
				// result.
				studentNo.clear();
				studentName.clear();
				classDate.clear();
				orderName.clear();
				startTime.clear();
				endTime.clear();

				// The handler field is set here rather than at construction, so a cancel that sets
				// it to null before this line is overwritten.
				handlerFTSPStudentList = handlerFTSPStudentList1;
				FtspInterface.GetNextOrderStudent(
						MemberInfoValues.memberSchoolNo,
						MemberInfoValues.teacheId, studentNo, studentName,
						classDate, orderName, startTime, endTime);
				// The fetch reports failure through a static flag rather than an exception; its
				// message is shown by the handler.
				if (FtspInterface.ftspIsError) {
					Message msg = handlerFTSPStudentList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerFTSPStudentList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerFTSPStudentList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerFTSPStudentList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception from the fetch is reported as ERROR too; if reporting itself
				// throws, the inner catch discards it and the dialog may stay open.
				try {
					Message msg = handlerFTSPStudentList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerFTSPStudentList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {

				}
			}
		}
	};

	/**
	 * Created on the UI thread, so its messages run there, which lets it show toasts and start
	 * activities.
	 */
	private Handler handlerFTSPStudentList1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message without a "state" entry reads as 0, the same as STATE_CANCEL, and so does
			// nothing.
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(),
						FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG)
						.show();
			}
			if (state == STATE_FINISH) {
				Intent intent = new Intent(TeacherActivity.this,
						FTSPStudentList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				// The six lists are copied into the bundle under matching keys for the list screen
				// to read back.
				bundle.putStringArrayList("studentNo", studentNo);
				bundle.putStringArrayList("studentName", studentName);
				bundle.putStringArrayList("classDate", classDate);
				bundle.putStringArrayList("orderName", orderName);
				bundle.putStringArrayList("startTime", startTime);
				bundle.putStringArrayList("endTime", endTime);
				intent.putExtras(bundle);

				startActivity(intent);
			}

		}
	};

	/**
	 * 绘制饼状图
	 * 
	 * @param view
	 *            PieChart
	 */
	private void initPieChart(View view, String[] title,
			ArrayList<Float> pieData, int[] color) {
		// Chart size by width bucket: 200×200 up to 320, 350×350 up to 480, and 500×500 above
		// that; the view must sit in a LinearLayout for these params to apply.
		PieChart piechart = (PieChart) view;
		if (CyberMainActivity.width <= 480
				&& CyberMainActivity.width > 320) { // 中等屏幕
			piechart.setLayoutParams(new LinearLayout.LayoutParams(350, 350));
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) { // 高屏幕
			piechart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		} else if (CyberMainActivity.width <= 320) { // 小屏幕
			piechart.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
		} else {
			piechart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		}

		List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();

		try {
			// One entry per pie value, taking title and colour at the same index; if title or
			// color is shorter, the index exception stops the loop and the chart gets only the
			// entries built so far.
			for (int i = 0; i < pieData.size(); i++) {
				data.add(new TitleValueColorEntity(title[i], pieData.get(i),
						color[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		piechart.setData(data);
	}

	/**
	 * Downloads and decodes an image over HTTP on the calling thread, so it must not be called on
	 * the UI thread.
	 */
	private Bitmap getUrLBiteMap(String imageAddress2) {
		URL imageUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			// A malformed address leaves imageUrl null; the next block then throws, that exception
			// is caught, and null is returned.
			imageUrl = new URL(imageAddress2);
		} catch (Exception e) {
		}

		try {
			// The cast assumes an http or https address; another scheme throws a cast exception,
			// which is caught the same way.
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);

		} catch (Exception e) {
		} finally {
			// The stream and connection are released whether decoding worked or not.
			try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
			if (conn != null) conn.disconnect();
		}

		return bitmap;
	}

	/**
	 * 保存公共数据
	 * */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared static data is written into the state bundle so it can be restored if the process
		// is killed while in the background.
		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();
		saveAndReadAllPublicData.saveData(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 恢复公共数据
	 * */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		SaveAndReadAllPublicData saveAndReadAllPublicData = new SaveAndReadAllPublicData();
		// Reads back after super, restoring the shared static values saved in onSaveInstanceState.
		saveAndReadAllPublicData.readData(savedInstanceState);
	}

	// 统计
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's onResume and onPause calls are paired so that it can time each
		// visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Also records a named event on each pause, not only when the user leaves for good.
		MobclickAgent.onEvent(getApplication(), "JLDL");
	}

	@Override
	protected void onDestroy() {
		// Removed before super so the shared list does not keep a destroyed activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
