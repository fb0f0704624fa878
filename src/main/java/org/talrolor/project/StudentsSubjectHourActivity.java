/*
 * Shows a student's details and a four-row summary of their training records: all records, then
 * subjects one, two and three. onCreate reads the student strings and nine parallel record lists
 * from the intent extras. initLoadData then splits those lists by subject code into per-subject
 * copies, sums the hours and picks the latest end time. ListViewAdapterNew draws the rows from
 * those fields, and tapping a row sends that row's lists and hour totals to
 * StudentTraningActivity. The photo downloads on a worker thread, MyView tiles a background image,
 * and the instance-state callbacks carry the combined lists and student strings across recreation.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

/**
 * 学员的科目记录查询界面
 */
public class StudentsSubjectHourActivity extends Activity implements
		AbsListView.OnScrollListener {

	private ListView listViewStudentInfo;
	private ListViewAdapterNew adapterNew;

	private TextView textBanben;
	/**
	 * Latest end time shown on the all-records row. It stays "0.0" when no record landed in a
	 * subject list, because initLoadData only overwrites it when at least one of the three subject
	 * lists has entries.
	 */
	private String lastTraningTime = "0.0";
	/**
	 * Latest end times for subjects one to three. Each is the last entry of that subject's
	 * downTime list, or "0.0" when the subject has no records.
	 */
	private String lastTraningTime1 = "0.0";
	private String lastTraningTime2 = "0.0";
	private String lastTraningTime3 = "0.0";
	/**
	 * Screen size in pixels, filled in onCreate and read by MyView.onDraw to decide how many tiles
	 * fit.
	 */
	private DisplayMetrics dm;
	/**
	 * Raw record lists from the intent extras. They are parallel: index i of every list describes
	 * the same record. initLoadData walks them up to the size of carNODataList, so every other
	 * list must be at least that long.
	 */
	private ArrayList<String> upTimeDataList = new ArrayList<String>();
	private ArrayList<String> downTimeDataList = new ArrayList<String>();
	private ArrayList<String> carNODataList = new ArrayList<String>();
	private ArrayList<String> teacherNameDataList = new ArrayList<String>();
	private ArrayList<String> studentNameDataList = new ArrayList<String>();
	private ArrayList<String> distanceDataList = new ArrayList<String>();
	private ArrayList<String> trainningTimeDataList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectDataList = new ArrayList<String>();
	private ArrayList<String> trainningCarIDDataList = new ArrayList<String>();

	/**
	 * Copy of every record in the same parallel layout, whatever its subject. Sent for row 0 and
	 * saved in onSaveInstanceState.
	 */
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNOList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> distanceList = new ArrayList<String>();
	private ArrayList<String> trainningTimeList = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList = new ArrayList<String>();
	private ArrayList<String> trainningCarIDList = new ArrayList<String>();

	/**
	 * Records whose subject code is exactly "1", kept in input order; the lists for codes "2" and
	 * "3" below follow the same layout.
	 */
	private ArrayList<String> upTime1List = new ArrayList<String>();
	private ArrayList<String> downTime1List = new ArrayList<String>();
	private ArrayList<String> carNO1List = new ArrayList<String>();
	private ArrayList<String> teacherName1List = new ArrayList<String>();
	private ArrayList<String> studentName1List = new ArrayList<String>();
	private ArrayList<String> distance1List = new ArrayList<String>();
	private ArrayList<String> trainningTime1List = new ArrayList<String>();
	private ArrayList<String> trainningSubject1List = new ArrayList<String>();
	private ArrayList<String> trainningCarID1List = new ArrayList<String>();

	private ArrayList<String> upTime2List = new ArrayList<String>();
	private ArrayList<String> downTime2List = new ArrayList<String>();
	private ArrayList<String> carNO2List = new ArrayList<String>();
	private ArrayList<String> teacherName2List = new ArrayList<String>();
	private ArrayList<String> studentName2List = new ArrayList<String>();
	private ArrayList<String> distance2List = new ArrayList<String>();
	private ArrayList<String> trainningTime2List = new ArrayList<String>();
	private ArrayList<String> trainningSubject2List = new ArrayList<String>();
	private ArrayList<String> trainningCarID2List = new ArrayList<String>();

	private ArrayList<String> upTime3List = new ArrayList<String>();
	private ArrayList<String> downTime3List = new ArrayList<String>();
	private ArrayList<String> carNO3List = new ArrayList<String>();
	private ArrayList<String> teacherName3List = new ArrayList<String>();
	private ArrayList<String> studentName3List = new ArrayList<String>();
	private ArrayList<String> distance3List = new ArrayList<String>();
	private ArrayList<String> trainningTime3List = new ArrayList<String>();
	private ArrayList<String> trainningSubject3List = new ArrayList<String>();
	private ArrayList<String> trainningCarID3List = new ArrayList<String>();

	/**
	 * Sum of every record's training time parsed with Float.parseFloat. For example, times "1.5",
	 * "2" and "0.5" give 4.0, displayed as "4.00" through df.
	 */
	private float totalHours = 0.0f;
	/**
	 * Required hours per subject, parsed in onCreate from MemberInfoValues, where an empty string
	 * counts as 0.
	 */
	private float subject1ShouldDo = 0.0f;
	private float subject2ShouldDo = 0.0f;
	private float subject3ShouldDo = 0.0f;
	/**
	 * Hours summed per subject by initLoadData. For example, records (subject "1", "1.5"), ("2",
	 * "2") and ("1", "0.5") give 2.0 for subject one and 2.0 for subject two.
	 */
	private float subject1Hours = 0.0f;
	private float subject2Hours = 0.0f;
	private float subjectHours = 0.0f;
	private float subject3Hours = 0.0f;

	/**
	 * Set true only when initLoadData throws; row clicks then show a toast instead of opening the
	 * detail screen.
	 */
	private boolean isNull = false;
	/**
	 * Two-decimal format for hour values, so 52 becomes "52.00". Inside initLoadData a local
	 * DateFormat also named df hides this field.
	 */
	private DecimalFormat df;

	/**
	 * Student values copied from the intent extras, shown in the header views and written back out
	 * in onSaveInstanceState.
	 */
	private String studentNo;
	private String studentName;
	private String CarType;
	private String signUpTime;
	private String lastTime;
	private String stateTypeName;
	private String stateTypeNo;
	/**
	 * Appended to ConfigClass.studentPhotoUrl, followed by width and height parameters, to build
	 * the photo request.
	 */
	private String photoURLList = "";
	private String studentIDCard;
	private View layout;

	/**
	 * Tile image and its pixel size, set when MyView is constructed and read on every onDraw.
	 */
	private Bitmap bitmap1;
	private int w, h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in this order: register, check the network, build the layout, read extras,
		// fill the header, start the photo download, size the text, parse required hours, split
		// the records, and then attach the adapter and click handler.
		super.onCreate(savedInstanceState);

		// Registers this screen in the shared activity list. onDestroy removes it again, so the
		// two calls stay paired.
		StaticValue.activityList.add(this);

		// Records network availability in the shared ConfigClass flag and only warns with a toast
		// when offline; the screen is built either way.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行",
					Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		// MyView is added before setContentView. Its onDraw reads dm, which is filled a few lines
		// later but before the first draw happens.
		MyView myView = new MyView(this);
		layout = getLayoutInflater().inflate(
				R.layout.studentssubjects_layout, null);
		LinearLayout fr = (LinearLayout) layout
				.findViewById(R.id.id_linearStudentSubject);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
		fr.addView(myView, -2, -2);
		setContentView(layout);

		df = new DecimalFormat("0.00");
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// If the intent carries no extras, bundle is null and the next line throws. A missing list
		// comes back null and sends initLoadData into its catch instead.
		Bundle bundle = this.getIntent().getExtras();
		upTimeDataList = bundle.getStringArrayList("upTimeList");
		downTimeDataList = bundle.getStringArrayList("downTimeList");
		carNODataList = bundle.getStringArrayList("carNOList");
		teacherNameDataList = bundle.getStringArrayList("teacherNameList");
		studentNameDataList = bundle.getStringArrayList("studentNameList");
		distanceDataList = bundle.getStringArrayList("distanceList");
		trainningTimeDataList = bundle.getStringArrayList("trainningTimeList");
		trainningSubjectDataList = bundle
				.getStringArrayList("trainningSubjectList");
		trainningCarIDDataList = bundle
				.getStringArrayList("trainningCarIDList");

		studentNo = bundle.getString("studentNo");
		studentName = bundle.getString("studentName");
		CarType = bundle.getString("CarType");
		signUpTime = bundle.getString("signUpTime");
		lastTime = bundle.getString("lastTime");
		stateTypeName = bundle.getString("stateTypeName");
		stateTypeNo = bundle.getString("stateTypeNo");
		photoURLList = bundle.getString("photoURL");
		studentIDCard = bundle.getString("studentIDCard");

		// Views whose ids end in 1 only get their text size changed below; their partners also
		// receive the student values.
		TextView textViewStudentName1 = (TextView) findViewById(R.id.id_studentName1);
		TextView textViewStudentName = (TextView) findViewById(R.id.id_studentName);
		textViewStudentName.setText(studentName);

		TextView textViewStudentNo1 = (TextView) findViewById(R.id.id_studentNo1);
		TextView textViewStudentNo = (TextView) findViewById(R.id.id_studentNo);
		textViewStudentNo.setText(studentNo);

		TextView textViewCarType = (TextView) findViewById(R.id.id_carType);
		textViewCarType.setText(CarType);
		TextView textViewSignUpTime1 = (TextView) findViewById(R.id.id_signUpTime1);
		TextView textViewSignUpTime = (TextView) findViewById(R.id.id_signUpTime);
		textViewSignUpTime.setText(signUpTime);

		TextView textViewLastTime1 = (TextView) findViewById(R.id.id_lastTime1);
		TextView textViewLastTime = (TextView) findViewById(R.id.id_lastTime);
		textViewLastTime.setText(lastTime);

		TextView textViewStateTypeName1 = (TextView) findViewById(R.id.id_stateTypeName1);
		TextView textViewStateTypeName = (TextView) findViewById(R.id.id_stateTypeName);
		textViewStateTypeName.setText(stateTypeName);

		TextView textViewStateTypeNo1 = (TextView) findViewById(R.id.id_stateTypeNo1);
		TextView textViewStateTypeNo = (TextView) findViewById(R.id.id_stateTypeNo);
		textViewStateTypeNo.setText(stateTypeNo);

		TextView textViewIDCard1 = (TextView) findViewById(R.id.id_IDCard1);
		TextView textViewIDCard = (TextView) findViewById(R.id.id_IDCard);
		textViewIDCard.setText(studentIDCard);

		// This local variable hides the field of the same name; the view shows
		// ConfigClass.CITYNAME.
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		// The back arrow and the hardware back key in onKeyDown both end this screen with
		// finish().
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 加上照片
		String url = "";
		ImageView imgStudent = (ImageView) findViewById(R.id.id_studentPhoto);
		// Any width above 320 pixels requests the photo at 133 by 181, and the three upper
		// branches build the same URL. Widths of 320 or less request 90 by 121.
		if (CyberMainActivity.width > 720) {
			url = ConfigClass.studentPhotoUrl + photoURLList + "&width="
					+ 133 + "&height=" + 181;
		} else if (CyberMainActivity.width > 320
				&& CyberMainActivity.width <= 480) {
			url = ConfigClass.studentPhotoUrl + photoURLList + "&width="
					+ 133 + "&height=" + 181;
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			url = ConfigClass.studentPhotoUrl + photoURLList + "&width="
					+ 133 + "&height=" + 181;
		} else if (CyberMainActivity.width <= 320) {
			url = ConfigClass.studentPhotoUrl + photoURLList + "&width="
					+ 90 + "&height=" + 121;
		}
		// getUrLBiteMap returns null when the URL cannot be built, the connection fails or the
		// data is not a decodable image. In that case the default photo is set as the background.
		// The photo is downloaded on a worker thread and the view is changed on the UI thread only.
		final String photoUrl = url;
		new Thread() {
			@Override
			public void run() {
				final Bitmap photo = getUrLBiteMap(photoUrl);
				runOnUiThread(new Runnable() { public void run() {
		if (photo != null) {
			imgStudent.setImageBitmap(photo);
		} else {
			imgStudent.setBackgroundResource(R.drawable.studentphoto);
		}
		// A null result clears the image and leaves the background drawable visible.
		imgStudent.setImageBitmap(photo);
				} });
			}
		}.start();

		// Text sizes by screen width are 12, with car type at 15, for 321 to 480 pixels and 13,
		// with car type at 15, for 320 or less. Both 481 to 720 and anything above 720 get 15,
		// with car type at 18.
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			textViewStudentName1.setTextSize(12);
			textViewStudentName.setTextSize(12);
			textViewStudentNo1.setTextSize(12);
			textViewStudentNo.setTextSize(12);
			textViewSignUpTime1.setTextSize(12);
			textViewSignUpTime.setTextSize(12);
			textViewLastTime1.setTextSize(12);
			textViewLastTime.setTextSize(12);
			textViewStateTypeName1.setTextSize(12);
			textViewStateTypeName.setTextSize(12);
			textViewStateTypeNo1.setTextSize(12);
			textViewStateTypeNo.setTextSize(12);
			textViewCarType.setTextSize(15);
			textViewIDCard1.setTextSize(12);
			textViewIDCard.setTextSize(12);
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			textViewStudentName1.setTextSize(15);
			textViewStudentName.setTextSize(15);
			textViewStudentNo1.setTextSize(15);
			textViewStudentNo.setTextSize(15);
			textViewSignUpTime1.setTextSize(15);
			textViewSignUpTime.setTextSize(15);
			textViewLastTime1.setTextSize(15);
			textViewLastTime.setTextSize(15);
			textViewStateTypeName1.setTextSize(15);
			textViewStateTypeName.setTextSize(15);
			textViewStateTypeNo1.setTextSize(15);
			textViewStateTypeNo.setTextSize(15);
			textViewIDCard1.setTextSize(15);
			textViewIDCard.setTextSize(15);
			textViewCarType.setTextSize(18);
		} else if (CyberMainActivity.width <= 320) {
			textViewStudentName1.setTextSize(13);
			textViewStudentName.setTextSize(13);
			textViewStudentNo1.setTextSize(13);
			textViewStudentNo.setTextSize(13);
			textViewSignUpTime1.setTextSize(13);
			textViewSignUpTime.setTextSize(13);
			textViewLastTime1.setTextSize(13);
			textViewLastTime.setTextSize(13);
			textViewStateTypeName1.setTextSize(13);
			textViewStateTypeName.setTextSize(13);
			textViewStateTypeNo1.setTextSize(13);
			textViewStateTypeNo.setTextSize(13);
			textViewIDCard1.setTextSize(13);
			textViewIDCard.setTextSize(13);
			textViewCarType.setTextSize(15);
		} else {
			textViewStudentName1.setTextSize(15);
			textViewStudentName.setTextSize(15);
			textViewStudentNo1.setTextSize(15);
			textViewStudentNo.setTextSize(15);
			textViewSignUpTime1.setTextSize(15);
			textViewSignUpTime.setTextSize(15);
			textViewLastTime1.setTextSize(15);
			textViewLastTime.setTextSize(15);
			textViewStateTypeName1.setTextSize(15);
			textViewStateTypeName.setTextSize(15);
			textViewStateTypeNo1.setTextSize(15);
			textViewStateTypeNo.setTextSize(15);
			textViewIDCard1.setTextSize(15);
			textViewIDCard.setTextSize(15);
			textViewCarType.setTextSize(18);
		}

		// An empty string counts as zero hours. Any other text goes to Float.parseFloat outside a
		// try block, so "12" gives 12.0 while non-numeric text throws NumberFormatException out of
		// onCreate.
		if ("".equals(MemberInfoValues.shouldSubject2Do)) {
			subject2ShouldDo = 0.0f;
		} else {
			subject2ShouldDo = Float
					.parseFloat(MemberInfoValues.shouldSubject2Do);
		}
		if ("".equals(MemberInfoValues.shouldSubject3Do)) {
			subject3ShouldDo = 0.0f;
		} else {
			subject3ShouldDo = Float
					.parseFloat(MemberInfoValues.shouldSubject3Do);
		}
		if ("".equals(MemberInfoValues.shouldSubject1Do)) {
			subject1ShouldDo = 0.0f;
		} else {
			subject1ShouldDo = Float
					.parseFloat(MemberInfoValues.shouldSubject1Do);
		}

		// Must run before the adapter is created and attached, because getView reads the totals
		// and latest times it fills in. The required hours parsed above must be ready for the same
		// reason.
		initLoadData();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		listViewStudentInfo = (ListView) findViewById(R.id.id_listViewStudentInfo);
		initializeAdapterNew();
		listViewStudentInfo.setAdapter(adapterNew);
		listViewStudentInfo.setOnScrollListener(this);

		// Row positions follow the order built in initializeAdapterNew: 0 is all records and 1 to
		// 3 are subjects one to three. The chosen lists go out under the same keys this screen
		// reads from its own extras.
		listViewStudentInfo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(
								StudentsSubjectHourActivity.this,
								StudentTraningActivity.class);

						// After a failed initLoadData the lists may be only partly filled, so no
						// detail screen is opened.
						if (isNull) {
							Toast.makeText(getApplicationContext(),
									"没有查询到相关记录", Toast.LENGTH_LONG).show();
						} else {
							Bundle bundle = new Bundle();
							if (position == 0) {
								bundle.putStringArrayList("trainningCarIDList",
										trainningCarIDList);
								bundle.putStringArrayList("upTimeList",
										upTimeList);
								bundle.putStringArrayList("downTimeList",
										downTimeList);
								bundle.putStringArrayList("carNOList",
										carNOList);
								bundle.putStringArrayList("distanceList",
										distanceList);
								bundle.putStringArrayList("teacherNameList",
										teacherNameList);
								bundle.putStringArrayList("studentNameList",
										studentNameList);
								bundle.putStringArrayList(
										"trainningSubjectList",
										trainningSubjectList);
								bundle.putStringArrayList("trainningTimeList",
										trainningTimeList);
								// Required time for all records is the sum of the three subjects,
								// so 12 + 16 + 24 is sent as "52.00".
								bundle.putString("shouldDoTime", ""
										+ df.format(subject2ShouldDo
												+ subject3ShouldDo
												+ subject1ShouldDo));
								bundle.putString("realDoTime",
										"" + df.format(totalHours));
							} else if (position == 1) {
								bundle.putStringArrayList("trainningCarIDList",
										trainningCarID1List);
								bundle.putStringArrayList("upTimeList",
										upTime1List);
								bundle.putStringArrayList("downTimeList",
										downTime1List);
								bundle.putStringArrayList("carNOList",
										carNO1List);
								bundle.putStringArrayList("distanceList",
										distance1List);
								bundle.putStringArrayList("teacherNameList",
										teacherName1List);
								bundle.putStringArrayList("studentNameList",
										studentName1List);
								bundle.putStringArrayList(
										"trainningSubjectList",
										trainningSubject1List);
								bundle.putStringArrayList("trainningTimeList",
										trainningTime1List);
								// Subject one's required time is sent as plain Float text such as
								// "12.0", while the other rows go through df.
								bundle.putString("shouldDoTime", ""
										+ subject1ShouldDo);
								bundle.putString("realDoTime",
										"" + df.format(subject1Hours));
							} else if (position == 2) {
								bundle.putStringArrayList("trainningCarIDList",
										trainningCarID2List);
								bundle.putStringArrayList("upTimeList",
										upTime2List);
								bundle.putStringArrayList("downTimeList",
										downTime2List);
								bundle.putStringArrayList("carNOList",
										carNO2List);
								bundle.putStringArrayList("distanceList",
										distance2List);
								bundle.putStringArrayList("teacherNameList",
										teacherName2List);
								bundle.putStringArrayList("studentNameList",
										studentName2List);
								bundle.putStringArrayList(
										"trainningSubjectList",
										trainningSubject2List);
								bundle.putStringArrayList("trainningTimeList",
										trainningTime2List);
								bundle.putString("shouldDoTime", ""
										+ df.format(subject2ShouldDo));
								bundle.putString("realDoTime",
										"" + df.format(subject2Hours));
							} else if (position == 3) {
								bundle.putStringArrayList("trainningCarIDList",
										trainningCarID3List);
								bundle.putStringArrayList("upTimeList",
										upTime3List);
								bundle.putStringArrayList("downTimeList",
										downTime3List);
								bundle.putStringArrayList("carNOList",
										carNO3List);
								bundle.putStringArrayList("distanceList",
										distance3List);
								bundle.putStringArrayList("teacherNameList",
										teacherName3List);
								bundle.putStringArrayList("studentNameList",
										studentName3List);
								bundle.putStringArrayList(
										"trainningSubjectList",
										trainningSubject3List);
								bundle.putStringArrayList("trainningTimeList",
										trainningTime3List);
								bundle.putString("shouldDoTime", ""
										+ df.format(subject3ShouldDo));
								bundle.putString("realDoTime",
										"" + df.format(subject3Hours));
							}

							intent.putExtras(bundle);

							// With FLAG_ACTIVITY_CLEAR_TOP, if StudentTraningActivity is already
							// in the task, the activities above it are closed rather than a second
							// copy stacking on top.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							StudentsSubjectHourActivity.this
									.startActivity(intent);
						}
					}
				});
	}

	/**
	 * Both scroll callbacks are required by AbsListView.OnScrollListener and do nothing here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 按科目分拣训练记录，累计学时并求出最近训练时间
	private void initLoadData() {
		// The whole split runs in one try block. A shorter list (IndexOutOfBoundsException), a
		// null list, or a training time that Float.parseFloat rejects all reach the catch, which
		// sets isNull and shows a toast. Records copied before the failure stay in the lists.
		try {
			// Every record goes into the all-records lists. Records with subject code "1", "2" or
			// "3" also go into that subject's lists; any other code only counts toward totalHours.
			for (int i = 0; i < carNODataList.size(); i++) {
				trainningCarIDList.add(trainningCarIDDataList.get(i));
				carNOList.add(carNODataList.get(i));
				upTimeList.add(upTimeDataList.get(i));
				downTimeList.add(downTimeDataList.get(i));
				teacherNameList.add(teacherNameDataList.get(i));
				studentNameList.add(studentNameDataList.get(i));
				trainningSubjectList.add(trainningSubjectDataList.get(i));
				trainningTimeList.add(trainningTimeDataList.get(i));
				distanceList.add(distanceDataList.get(i));
				// The time is parsed after the all-records lists are filled, so a bad time stops
				// the loop with that record already copied there but not into its subject lists.
				totalHours += Float.parseFloat(trainningTimeDataList.get(i));

				// Subject codes are compared as exact strings, so " 1" or "01" match no subject.
				if ("1".equals(trainningSubjectDataList.get(i))) {
					trainningCarID1List.add(trainningCarIDDataList.get(i));
					carNO1List.add(carNODataList.get(i));
					upTime1List.add(upTimeDataList.get(i));
					downTime1List.add(downTimeDataList.get(i));
					teacherName1List.add(teacherNameDataList.get(i));
					studentName1List.add(studentNameDataList.get(i));
					trainningSubject1List.add(trainningSubjectDataList.get(i));
					trainningTime1List.add(trainningTimeDataList.get(i));
					distance1List.add(distanceDataList.get(i));
					subject1Hours += Float
							.parseFloat(trainningTimeDataList.get(i));
				}

				if ("2".equals(trainningSubjectDataList.get(i))) {
					trainningCarID2List.add(trainningCarIDDataList.get(i));
					carNO2List.add(carNODataList.get(i));
					upTime2List.add(upTimeDataList.get(i));
					downTime2List.add(downTimeDataList.get(i));
					teacherName2List.add(teacherNameDataList.get(i));
					studentName2List.add(studentNameDataList.get(i));
					trainningSubject2List.add(trainningSubjectDataList.get(i));
					trainningTime2List.add(trainningTimeDataList.get(i));
					distance2List.add(distanceDataList.get(i));
					subject2Hours += Float
							.parseFloat(trainningTimeDataList.get(i));
				}

				if ("3".equals(trainningSubjectDataList.get(i))) {
					trainningCarID3List.add(trainningCarIDDataList.get(i));
					carNO3List.add(carNODataList.get(i));
					upTime3List.add(upTimeDataList.get(i));
					downTime3List.add(downTimeDataList.get(i));
					teacherName3List.add(teacherNameDataList.get(i));
					studentName3List.add(studentNameDataList.get(i));
					trainningSubject3List.add(trainningSubjectDataList.get(i));
					trainningTime3List.add(trainningTimeDataList.get(i));
					distance3List.add(distanceDataList.get(i));
					subject3Hours += Float
							.parseFloat(trainningTimeDataList.get(i));
				}

			}

			// The last element of each subject list is taken as that subject's latest time. The
			// order of the incoming records therefore decides what is shown. When only one subject
			// has records, its time also becomes the overall last time; with more, the latest of
			// them does, a subject without records counting as the earliest.
			if (downTime1List.size() == 0 && downTime2List.size() == 0
					&& downTime3List.size() != 0) {
				// Exactly one subject has records here, so its last end time is used directly
				// without parsing any dates.
				isNull = false;
				lastTraningTime = downTime3List.get(downTime3List.size() - 1);
				lastTraningTime3 = downTime3List.get(downTime3List.size() - 1);
			} else if (downTime1List.size() == 0 && downTime2List.size() != 0
					&& downTime3List.size() == 0) {
				isNull = false;
				lastTraningTime = downTime2List.get(downTime2List.size() - 1);
				lastTraningTime2 = downTime2List.get(downTime2List.size() - 1);
			} else if (downTime1List.size() != 0 && downTime2List.size() == 0
					&& downTime3List.size() == 0) {
				isNull = false;
				lastTraningTime = downTime1List.get(downTime1List.size() - 1);
				lastTraningTime1 = downTime1List.get(downTime1List.size() - 1);
			} else if (downTime1List.size() + downTime2List.size() + downTime3List.size() != 0) {
				// Two or three subjects have records; the last end time of each non-empty subject
				// is parsed and compared.
				isNull = false;
				lastTraningTime1 = downTime1List.size() == 0 ? lastTraningTime1 : downTime1List.get(downTime1List.size() - 1);
				lastTraningTime2 = downTime2List.size() == 0 ? lastTraningTime2 : downTime2List.get(downTime2List.size() - 1);
				lastTraningTime3 = downTime3List.size() == 0 ? lastTraningTime3 : downTime3List.get(downTime3List.size() - 1);

				// Subjects without records keep the epoch date, time 0, so any parsed time is
				// later than theirs.
				Date d1 = new Date(0);
				Date d2 = new Date(0);
				Date d3 = new Date(0);

				// Times are first parsed with dashes; if any of the three fails, all three are
				// tried again with slashes. If that fails too, each date keeps whatever value it
				// held when the exception hit, possibly still 0.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					d1 = downTime1List.size() == 0 ? d1 : df.parse(lastTraningTime1);
					d2 = downTime2List.size() == 0 ? d2 : df.parse(lastTraningTime2);
					d3 = downTime3List.size() == 0 ? d3 : df.parse(lastTraningTime3);
				} catch (Exception e) {
					try {
						DateFormat df1 = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss");
						d1 = downTime1List.size() == 0 ? d1 : df1.parse(lastTraningTime1);
						d2 = downTime2List.size() == 0 ? d2 : df1.parse(lastTraningTime2);
						d3 = downTime3List.size() == 0 ? d3 : df1.parse(lastTraningTime3);
					} catch (Exception e2) {
					}
				}

				// A strictly later time wins. On a tie between subjects one and two the code falls
				// through to compare two with three, and any tie with subject three picks three.
				// For example, if subject one ended after two but before three, lastTraningTime
				// becomes lastTraningTime3.
				if (d1.getTime() - d2.getTime() > 0) {
					if (d1.getTime() - d3.getTime() > 0) {
						lastTraningTime = lastTraningTime1;
					} else {
						lastTraningTime = lastTraningTime3;
					}
				} else {
					if (d2.getTime() - d3.getTime() > 0) {
						lastTraningTime = lastTraningTime2;
					} else {
						lastTraningTime = lastTraningTime3;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isNull = true;
			Toast.makeText(getApplicationContext(), "获取信息出错", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the four fixed rows in display order. The click handler depends on this order by
	 * position, and getView matches these exact label strings to choose which totals to show.
	 */
	private void initializeAdapterNew() {
		List<StudentInfo> listXLJL = new ArrayList<StudentInfo>();
		StudentInfo sif1 = new StudentInfo();
		sif1.setStudentSubject("所有记录");
		listXLJL.add(sif1);

		StudentInfo sif2 = new StudentInfo();
		sif2.setStudentSubject("科目一");
		listXLJL.add(sif2);

		StudentInfo sif3 = new StudentInfo();
		sif3.setStudentSubject("科目二");
		listXLJL.add(sif3);

		StudentInfo sif4 = new StudentInfo();
		sif4.setStudentSubject("科目三");
		listXLJL.add(sif4);

		adapterNew = new ListViewAdapterNew(listXLJL);
	}

	/**
	 * The back key finishes the screen and is still passed on to the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adapter over the fixed row list. Every value it shows comes from the activity's fields;
	 * StudentInfo only supplies the row label.
	 */
	private class ListViewAdapterNew extends BaseAdapter {
		private List<StudentInfo> listItems = null;

		public ListViewAdapterNew(List<StudentInfo> items) {
			listItems = items;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so a view is inflated only when convertView is null. Text sizes
			// and values are set again on every call so a reused row shows its own subject.
			if (convertView == null) {

				convertView = getLayoutInflater().inflate(
						R.layout.memberlistitemnew_layout, null);
			}
			ImageView imgSubject = (ImageView) convertView
					.findViewById(R.id.id_imgSubject);
			TextView textSubject = (TextView) convertView
					.findViewById(R.id.id_textSubject);
			TextView textLastTime = (TextView) convertView
					.findViewById(R.id.id_textLastTime);
			TextView textShouldDo = (TextView) convertView
					.findViewById(R.id.id_textShouldDo);
			TextView textRealDo = (TextView) convertView
					.findViewById(R.id.id_textRealDo);
			TextView textLastTime1 = (TextView) convertView
					.findViewById(R.id.id_textLastTime1);
			TextView textShouldDo1 = (TextView) convertView
					.findViewById(R.id.id_textShouldDo1);
			TextView textRealDo1 = (TextView) convertView
					.findViewById(R.id.id_textRealDo1);

			// Row text sizes are 15 for the title and 12 elsewhere at 480 pixels or less, and 20
			// and 15 above 480.
			if (CyberMainActivity.width <= 480
					&& CyberMainActivity.width > 320) {
				textSubject.setTextSize(15);
				textLastTime.setTextSize(12);
				textShouldDo.setTextSize(12);
				textRealDo.setTextSize(12);
				textLastTime1.setTextSize(12);
				textShouldDo1.setTextSize(12);
				textRealDo1.setTextSize(12);
			} else if (CyberMainActivity.width <= 720
					&& CyberMainActivity.width > 480) {
				textSubject.setTextSize(20);
				textLastTime.setTextSize(15);
				textShouldDo.setTextSize(15);
				textRealDo.setTextSize(15);
				textLastTime1.setTextSize(15);
				textShouldDo1.setTextSize(15);
				textRealDo1.setTextSize(15);
			} else if (CyberMainActivity.width <= 320) {
				textSubject.setTextSize(15);
				textLastTime.setTextSize(12);
				textShouldDo.setTextSize(12);
				textRealDo.setTextSize(12);
				textLastTime1.setTextSize(12);
				textShouldDo1.setTextSize(12);
				textRealDo1.setTextSize(12);
			} else {
				textSubject.setTextSize(20);
				textLastTime.setTextSize(15);
				textShouldDo.setTextSize(15);
				textRealDo.setTextSize(15);
				textLastTime1.setTextSize(15);
				textShouldDo1.setTextSize(15);
				textRealDo1.setTextSize(15);
			}
			// Icon and values are chosen by comparing the label text. A label matching none of the
			// four strings only gets its title set, leaving a reused view's earlier values.
			if ("科目一".equals(listItems.get(position).getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.first);
				textLastTime.setText(lastTraningTime1);
				textShouldDo.setText(subject1ShouldDo + "");
				textRealDo.setText("" + df.format(subject1Hours));
			} else if ("所有记录".equals(listItems.get(position)
					.getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.all);
				textLastTime.setText(lastTraningTime);
				// All-records required time is the sum of the three subjects, formatted with two
				// decimals.
				textShouldDo.setText(""
						+ df.format(subject1ShouldDo + subject2ShouldDo
								+ subject3ShouldDo));
				textRealDo.setText("" + df.format(totalHours));
			} else if ("科目二".equals(listItems.get(position).getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.second);
				textLastTime.setText(lastTraningTime2);
				textShouldDo.setText(subject2ShouldDo + "");
				textRealDo.setText("" + df.format(subject2Hours));
			} else if ("科目三".equals(listItems.get(position).getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.three);
				textLastTime.setText(lastTraningTime3);
				textShouldDo.setText(subject3ShouldDo + "");
				textRealDo.setText("" + df.format(subject3Hours));
			}
			textSubject.setText(listItems.get(position).getStudentSubject());
			return convertView;
		}

		/**
		 * Appends a row; the ListView shows it only after notifyDataSetChanged is called on this
		 * adapter.
		 */
		public void addStudentInfoData(StudentInfo sif) {
			listItems.add(sif);
		}
	}

	/**
	 * Holds only the label of one summary row.
	 */
	private class StudentInfo {
		private String studentSubject;

		public String getStudentSubject() {
			return studentSubject;
		}

		public void setStudentSubject(String studentSubject) {
			this.studentSubject = studentSubject;
		}

	}

	// 获取网络图片
	private Bitmap getUrLBiteMap(String imageAddress) {
		// Returns the decoded image or null. A malformed address leaves imageUrl null, so
		// openConnection throws and the second catch turns that into a null result too. Being
		// network I/O, it is run from a worker thread in onCreate.
		URL imageUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			imageUrl = new URL(imageAddress);
		} catch (Exception e) {
		}
		try {
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			is = conn.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
		} finally {
			// The stream is closed and the connection released whether or not decoding succeeded.
			try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
			if (conn != null) conn.disconnect();
		}
		return bitmap;
	}

	/** 自动保存信息 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Shared data goes into the bundle first, then this screen's own values under the same
		// keys its intent extras use. The saved lists are the combined all-records lists that
		// initLoadData copied from the input.
		new SaveAndReadAllPublicData().saveData(outState);

		outState.putStringArrayList("upTimeList", upTimeList);
		outState.putStringArrayList("downTimeList", downTimeList);
		outState.putStringArrayList("carNOList", carNOList);
		outState.putStringArrayList("teacherNameList", teacherNameList);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("distanceList", distanceList);
		outState.putStringArrayList("trainningTimeList", trainningTimeList);
		outState.putStringArrayList("trainningSubjectList", trainningSubjectList);
		outState.putStringArrayList("trainningCarIDList", trainningCarIDList);
		outState.putString("studentNo", studentNo);
		outState.putString("studentName", studentName);
		outState.putString("CarType", CarType);
		outState.putString("signUpTime", signUpTime);
		outState.putString("lastTime", lastTime);
		outState.putString("stateTypeName", stateTypeName);
		outState.putString("stateTypeNo", stateTypeNo);
		outState.putString("photoURL", photoURLList);
		outState.putString("studentIDCard", studentIDCard);

		super.onSaveInstanceState(outState);
	}

	/** 保存信息后重建拿出来 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onStart, so onCreate has already split the intent's lists by
		// then. These assignments replace the raw input fields and the student strings.
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);

		upTimeDataList = savedInstanceState.getStringArrayList("upTimeList");
		downTimeDataList = savedInstanceState
				.getStringArrayList("downTimeList");
		carNODataList = savedInstanceState.getStringArrayList("carNOList");
		teacherNameDataList = savedInstanceState
				.getStringArrayList("teacherNameList");
		studentNameDataList = savedInstanceState
				.getStringArrayList("studentNameList");
		distanceDataList = savedInstanceState.getStringArrayList("distanceList");
		trainningTimeDataList = savedInstanceState
				.getStringArrayList("trainningTimeList");
		trainningSubjectDataList = savedInstanceState
				.getStringArrayList("trainningSubjectList");
		trainningCarIDDataList = savedInstanceState
				.getStringArrayList("trainningCarIDList");
		studentNo = savedInstanceState.getString("studentNo");
		studentName = savedInstanceState.getString("studentName");
		CarType = savedInstanceState.getString("CarType");
		signUpTime = savedInstanceState.getString("signUpTime");
		lastTime = savedInstanceState.getString("lastTime");
		stateTypeName = savedInstanceState.getString("stateTypeName");
		stateTypeNo = savedInstanceState.getString("stateTypeNo");
		photoURLList = savedInstanceState.getString("photoURL");
		studentIDCard = savedInstanceState.getString("studentIDCard");
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and MobclickAgent.onPause are called as a pair in these two
		// lifecycle callbacks.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Background view that loads the tile image once in its constructor and repeats it across the
	 * screen on every draw.
	 */
	class MyView extends View {

		public MyView(Context context) {
			super(context);
			// Opens the raw drawable as a stream, decodes it into the activity's bitmap1 field and
			// closes the stream, ignoring a failed close.
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			// 获得图片资源
			bitmap1 = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { }
			// 获得图片的宽高
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			// 将bitmap的像素读入数组
			int[] argb = new int[w * h];
			// 从（0，0）点开始该图片的宽与高
			bitmap1.getPixels(argb, 0, w, 0, 0, w, h);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Only whole tiles are drawn: rows are heightPixels / h and columns are widthPixels /
			// w, using integer division. On a 720 by 1280 screen with a 100 by 100 tile that is 7
			// columns by 12 rows, leaving 20 pixels on the right and 80 at the bottom undrawn.
			super.onDraw(canvas);
			// 用图片平铺整个view
			for (int i = 0; i < (dm.heightPixels / h); i++) {
				for (int j = 0; j < (dm.widthPixels / w); j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate before the platform teardown runs.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
