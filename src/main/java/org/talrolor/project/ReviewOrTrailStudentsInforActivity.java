/*
 * Shows a student's details and training records, split by subject, from parallel string lists
 * passed in the launching intent's extras. onCreate fills the header and starts a background photo
 * download. It reads the per-subject should-do values from MemberInfoValues, then calls
 * initLoadData, which copies the records, splits them by subject code "1", "2" or "3", sums the
 * hours and picks the last training times. A four-row list (all records, then subjects one to
 * three) reads these shared fields when drawn. Tapping a row passes that row's record lists and
 * totals to StudentTraningActivity.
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
 * Implements OnScrollListener only so the list can register this activity as its scroll listener.
 */
public class ReviewOrTrailStudentsInforActivity extends Activity implements AbsListView.OnScrollListener {

	private ListView listViewStudentInfo;
	/**
	 * Built by initializeAdapterNew with four fixed rows.
	 */
	private ListViewAdapterNew adapterNew;

	/**
	 * Last training time for all records and for subjects 1 to 3. Each keeps the text "0.0" until
	 * initLoadData finds records for that group, and the adapter shows them as they are.
	 */
	private String lastTraningTime = "0.0";
	private String lastTraningTime1 = "0.0";
	private String lastTraningTime2 = "0.0";
	private String lastTraningTime3 = "0.0";

	/**
	 * Raw records from the intent extras or restored state: nine parallel lists where one index
	 * across all of them describes one record. Every list must be at least as long as
	 * carNODataList, which sets the loop count in initLoadData.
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
	 * Copy of every raw record in the same order; the all-records row passes these on and
	 * onSaveInstanceState stores them.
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
	 * Records whose subject code is exactly "1", in the same parallel layout; passed on when row 1
	 * is tapped.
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

	/**
	 * Records whose subject code is exactly "2"; passed on when row 2 is tapped.
	 */
	private ArrayList<String> upTime2List = new ArrayList<String>();
	private ArrayList<String> downTime2List = new ArrayList<String>();
	private ArrayList<String> carNO2List = new ArrayList<String>();
	private ArrayList<String> teacherName2List = new ArrayList<String>();
	private ArrayList<String> studentName2List = new ArrayList<String>();
	private ArrayList<String> distance2List = new ArrayList<String>();
	private ArrayList<String> trainningTime2List = new ArrayList<String>();
	private ArrayList<String> trainningSubject2List = new ArrayList<String>();
	private ArrayList<String> trainningCarID2List = new ArrayList<String>();

	/**
	 * Records whose subject code is exactly "3"; passed on when row 3 is tapped.
	 */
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
	 * Header values read from the extras under the same keys that onSaveInstanceState writes.
	 */
	private String studentName;
	private String CarType;
	private String signUpTime;
	private String trialType;
	private String photoURLList;
	private String studentIDCard;

	/**
	 * totalHours sums training time over all records; the ShouldDo values come from
	 * MemberInfoValues in onCreate, with empty text counted as 0.
	 */
	private float totalHours = (float) 0.0;
	private float subject1ShouldDo = (float) 0.0;
	private float subject2ShouldDo = (float) 0.0;
	private float subject3ShouldDo = (float) 0.0;

	/**
	 * Sums of training time for records with codes "1", "2" and "3"; a record with any other code
	 * adds only to totalHours.
	 */
	private float subject1Hours = (float) 0.0;
	private float subject2Hours = (float) 0.0;
	private float subjectHours = (float) 0.0;
	private float subject3Hours = (float) 0.0;

	/**
	 * Two-decimal format for hours, e.g. 7.5 becomes "7.50". initLoadData declares its own local
	 * df for dates, which hides this field inside that method.
	 */
	private DecimalFormat df;

	private TextView textBanben;

	/**
	 * Screen size MyView uses to count how many tiles fit; filled in onCreate before the first
	 * draw.
	 */
	private DisplayMetrics dm;

	/**
	 * Tile bitmap shared with MyView, which sets it in its constructor and draws it in onDraw.
	 */
	private Bitmap bitmap1;

	/**
	 * Tile width and height, used as divisors when counting tiles.
	 */
	private int w;
	private int h;

	private View layout;

	/**
	 * Set to true only when initLoadData throws; while true, tapping any row shows a toast instead
	 * of opening the detail screen.
	 */
	private boolean isNull = false;

	/**
	 * Requires the launching intent to carry extras, since the bundle is read without a null
	 * check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this activity in the shared StaticValue list; onDestroy removes it, so both
		// calls must stay paired.
		StaticValue.activityList.add(ReviewOrTrailStudentsInforActivity.this);

		// Only records connectivity in the shared ConfigClass flag and warns with a toast; the
		// screen still loads without a network.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(ReviewOrTrailStudentsInforActivity.this,
					"请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		// MyView is created and added to the inflated layout before setContentView, so the tiled
		// view is part of the content; its constructor decodes the tile bitmap at once.
		MyView myView = new MyView(this);

		layout = getLayoutInflater().inflate(
				R.layout.reviewortrialstudent_layout, null);

		LinearLayout fr = (LinearLayout) layout
				.findViewById(R.id.id_linearStudentSubject);

		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(layout);

		df = new DecimalFormat("0.00");

		// dm is filled here, after MyView exists but before its first onDraw, which divides dm's
		// sizes by the tile size.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// A list whose key is absent comes back null; initLoadData catches the resulting exception
		// and marks the screen as having no data.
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
		trainningCarIDDataList = bundle.getStringArrayList("trainningCarIDList");
		studentName = bundle.getString("studentName");
		CarType = bundle.getString("CarType");
		signUpTime = bundle.getString("signUpTime");
		trialType = bundle.getString("trialType");
		photoURLList = bundle.getString("photoURL");
		studentIDCard = bundle.getString("studentIDCard");

		// The views with suffix 1 only get a text size below; only the unsuffixed views get text
		// here.
		TextView textViewStudentName1 = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_studentName1);
		TextView textViewStudentName = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_studentName);
		textViewStudentName.setText(studentName);

		TextView textViewCarType = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_carType);
		textViewCarType.setText(CarType);

		TextView textViewSignUpTime1 = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_signUpTime1);
		TextView textViewSignUpTime = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_signUpTime);
		textViewSignUpTime.setText(signUpTime);

		TextView textViewStateTypeName1 = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_stateTypeName1);
		TextView textViewStateTypeName = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_stateTypeName);
		textViewStateTypeName.setText(trialType);

		TextView textViewIDCard1 = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_IDCard1);
		TextView textViewIDCard = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_IDCard);
		textViewIDCard.setText(studentIDCard);

		String url = "";
		ImageView imgStudent = (ImageView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_studentPhoto);
		// Every width above 320 requests 133 by 181, and 320 or less requests 90 by 121. For
		// example, width 480 takes the second branch and 320 takes the last; 0 or a negative width
		// also lands in the last branch.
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

		// A null bitmap means the download failed, and the bundled default photo is shown instead.
		// The photo is downloaded on a worker thread and the view is changed on the UI thread only.
		final String photoUrl = url;
		// The URL is copied into a final local so the anonymous thread can read it.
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
				} });
			}
		}.start();

		// Text sizes by width: 321 to 480 uses 12 (car type 15), 481 to 720 uses 15 (18), 320 or
		// less uses 13 (15), and above 720 falls to the else branch with 15 (18).
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			textViewStudentName1.setTextSize(12);
			textViewStudentName.setTextSize(12);
			textViewSignUpTime1.setTextSize(12);
			textViewSignUpTime.setTextSize(12);
			textViewStateTypeName1.setTextSize(12);
			textViewStateTypeName.setTextSize(12);
			textViewCarType.setTextSize(15);
			textViewIDCard1.setTextSize(12);
			textViewIDCard.setTextSize(12);
		} else if (CyberMainActivity.width <= 720
				&& CyberMainActivity.width > 480) {
			textViewStudentName1.setTextSize(15);
			textViewStudentName.setTextSize(15);
			textViewSignUpTime1.setTextSize(15);
			textViewSignUpTime.setTextSize(15);
			textViewStateTypeName1.setTextSize(15);
			textViewStateTypeName.setTextSize(15);
			textViewIDCard1.setTextSize(15);
			textViewIDCard.setTextSize(15);
			textViewCarType.setTextSize(18);
		} else if (CyberMainActivity.width <= 320) {
			textViewStudentName1.setTextSize(13);
			textViewStudentName.setTextSize(13);
			textViewSignUpTime1.setTextSize(13);
			textViewSignUpTime.setTextSize(13);
			textViewStateTypeName1.setTextSize(13);
			textViewStateTypeName.setTextSize(13);
			textViewIDCard1.setTextSize(13);
			textViewIDCard.setTextSize(13);
			textViewCarType.setTextSize(15);
		} else {
			textViewStudentName1.setTextSize(15);
			textViewStudentName.setTextSize(15);
			textViewSignUpTime1.setTextSize(15);
			textViewSignUpTime.setTextSize(15);
			textViewStateTypeName1.setTextSize(15);
			textViewStateTypeName.setTextSize(15);
			textViewIDCard1.setTextSize(15);
			textViewIDCard.setTextSize(15);
			textViewCarType.setTextSize(18);
		}

		// An empty setting counts as 0; any other value goes to Float.parseFloat, so it must be
		// float text, as nothing here catches a parse failure.
		if ("".equals(MemberInfoValues.shouldSubject2Do)) {
			subject2ShouldDo = (float) 0.0;
		} else {
			subject2ShouldDo = Float
					.parseFloat(MemberInfoValues.shouldSubject2Do);
		}
		if ("".equals(MemberInfoValues.shouldSubject3Do)) {
			subject3ShouldDo = (float) 0.0;
		} else {
			subject3ShouldDo = Float
					.parseFloat(MemberInfoValues.shouldSubject3Do);
		}
		if ("".equals(MemberInfoValues.shouldSubject1Do)) {
			subject1ShouldDo = (float) 0.0;
		} else {
			subject1ShouldDo = Float
					.parseFloat(MemberInfoValues.shouldSubject1Do);
		}

		// Must run after the extras are read, because it builds every grouped list and total from
		// the Data lists that the adapter later formats.
		initLoadData();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		listViewStudentInfo = (ListView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_listViewStudentInfo);

		textBanben = (TextView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		ImageView imageBack = (ImageView) ReviewOrTrailStudentsInforActivity.this
				.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		// The row order set in initializeAdapterNew (all records, subject one, two, three) must
		// match the pos checks in the click listener below.
		initializeAdapterNew();
		listViewStudentInfo.setAdapter(adapterNew);

		listViewStudentInfo.setOnScrollListener(this);

		listViewStudentInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				Intent intent = new Intent(
						ReviewOrTrailStudentsInforActivity.this,
						StudentTraningActivity.class);

				// When initLoadData failed, no lists are sent and no screen opens.
				if (isNull) {
					Toast.makeText(
							ReviewOrTrailStudentsInforActivity.this
									.getApplicationContext(), "没有查询到相关记录",
							Toast.LENGTH_LONG).show();
				} else {
					Bundle bundle = new Bundle();
					// Row 0 sends the all-records lists and the sum of the three should-do values,
					// e.g. 10, 20 and 30 give "60.00".
					if (pos == 0) {
						bundle.putStringArrayList("trainningCarIDList",
								trainningCarIDList);
						bundle.putStringArrayList("upTimeList", upTimeList);
						bundle.putStringArrayList("downTimeList", downTimeList);
						bundle.putStringArrayList("carNOList", carNOList);
						bundle.putStringArrayList("distanceList", distanceList);
						bundle.putStringArrayList("teacherNameList",
								teacherNameList);
						bundle.putStringArrayList("studentNameList",
								studentNameList);
						bundle.putStringArrayList("trainningSubjectList",
								trainningSubjectList);
						bundle.putStringArrayList("trainningTimeList",
								trainningTimeList);
						bundle.putString(
								"shouldDoTime",
								""
										+ df.format(subject2ShouldDo
												+ subject3ShouldDo
												+ subject1ShouldDo));
						bundle.putString("realDoTime", "" + df.format(totalHours));
					} else if (pos == 1) {
						bundle.putStringArrayList("trainningCarIDList",
								trainningCarID1List);
						bundle.putStringArrayList("upTimeList", upTime1List);
						bundle.putStringArrayList("downTimeList", downTime1List);
						bundle.putStringArrayList("carNOList", carNO1List);
						bundle.putStringArrayList("distanceList", distance1List);
						bundle.putStringArrayList("teacherNameList",
								teacherName1List);
						bundle.putStringArrayList("studentNameList",
								studentName1List);
						bundle.putStringArrayList("trainningSubjectList",
								trainningSubject1List);
						bundle.putStringArrayList("trainningTimeList",
								trainningTime1List);
						bundle.putString("shouldDoTime", "" + subject1ShouldDo);
						bundle.putString("realDoTime", "" + df.format(subject1Hours));
					} else if (pos == 2) {
						bundle.putStringArrayList("trainningCarIDList",
								trainningCarID2List);
						bundle.putStringArrayList("upTimeList", upTime2List);
						bundle.putStringArrayList("downTimeList", downTime2List);
						bundle.putStringArrayList("carNOList", carNO2List);
						bundle.putStringArrayList("distanceList", distance2List);
						bundle.putStringArrayList("teacherNameList",
								teacherName2List);
						bundle.putStringArrayList("studentNameList",
								studentName2List);
						bundle.putStringArrayList("trainningSubjectList",
								trainningSubject2List);
						bundle.putStringArrayList("trainningTimeList",
								trainningTime2List);
						bundle.putString("shouldDoTime", ""
								+ df.format(subject2ShouldDo));
						bundle.putString("realDoTime", "" + df.format(subject2Hours));
					} else if (pos == 3) {
						bundle.putStringArrayList("trainningCarIDList",
								trainningCarID3List);
						bundle.putStringArrayList("upTimeList", upTime3List);
						bundle.putStringArrayList("downTimeList", downTime3List);
						bundle.putStringArrayList("carNOList", carNO3List);
						bundle.putStringArrayList("distanceList", distance3List);
						bundle.putStringArrayList("teacherNameList",
								teacherName3List);
						bundle.putStringArrayList("studentNameList",
								studentName3List);
						bundle.putStringArrayList("trainningSubjectList",
								trainningSubject3List);
						bundle.putStringArrayList("trainningTimeList",
								trainningTime3List);
						bundle.putString("shouldDoTime", ""
								+ df.format(subject3ShouldDo));
						bundle.putString("realDoTime", "" + df.format(subject3Hours));
					}
					// With FLAG_ACTIVITY_CLEAR_TOP, an existing StudentTraningActivity in the task
					// comes back to the top with the activities above it closed, instead of a
					// second copy being stacked.
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}

		});

	}

	/**
	 * No scroll handling; both callbacks exist only to satisfy AbsListView.OnScrollListener.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Walks the raw lists by index up to carNODataList.size(). Each record is copied into the
	 * all-records lists and, for subject codes "1", "2" or "3" (exact string match), into that
	 * subject's lists, and its training time is added to totalHours and the subject sum. For
	 * example, "1.5" with code "2" and "2" with code "9" give totalHours 3.5 and subject2Hours
	 * 1.5. Any exception (null list, shorter list, non-numeric time) stops the walk, sets isNull
	 * and shows an error toast; rows copied before the failure stay.
	 */
	private void initLoadData() {
		try {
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
				totalHours += Float.parseFloat(trainningTimeDataList.get(i));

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
					subject1Hours += Float.parseFloat(trainningTimeDataList
							.get(i));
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
					subject2Hours += Float.parseFloat(trainningTimeDataList
							.get(i));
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
					subject3Hours += Float.parseFloat(trainningTimeDataList
							.get(i));
				}
			}

			// Each subject with records gets its latest time, and the all-records time is the
			// latest of them (a subject without records counts as the earliest). With none, all
			// four times keep their initial "0.0".
			if (downTime1List.size() == 0 && downTime2List.size() == 0
					&& downTime3List.size() != 0) {
				// The first three branches cover exactly one subject with records. That subject's
				// last entry in list order becomes both its own time and the all-records time,
				// without being parsed.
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
				isNull = false;
				lastTraningTime1 = downTime1List.size() == 0 ? lastTraningTime1 : downTime1List.get(downTime1List.size() - 1);
				lastTraningTime2 = downTime2List.size() == 0 ? lastTraningTime2 : downTime2List.get(downTime2List.size() - 1);
				lastTraningTime3 = downTime3List.size() == 0 ? lastTraningTime3 : downTime3List.get(downTime3List.size() - 1);

				// A subject without records keeps Date(0), so it loses every comparison below.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d1 = new Date(0);
				Date d2 = new Date(0);
				Date d3 = new Date(0);
				// Tries dash-separated dates first, then slash-separated. If the second parse also
				// fails, each date keeps whatever was assigned before the failing call, which may
				// be Date(0) or a date parsed by the first format.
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
					} catch (Exception es) {

					}
				}

				// The comparisons are strict, so on a tie the later subject wins. For example,
				// with d1=5, d2=9 and d3=7 in milliseconds, d1-d2 is not positive but d2-d3 is, so
				// subject 2's text is used.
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
			Toast.makeText(
					ReviewOrTrailStudentsInforActivity.this
							.getApplicationContext(), "获取信息出错",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the four fixed rows in display order. getView matches the labels by their text, so a
	 * label changed here must be changed there too.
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
	 * Renders each row from the activity's fields at draw time, so it shows whatever initLoadData
	 * left, including "0.0" times and zero hours.
	 */
	private class ListViewAdapterNew extends BaseAdapter {

		private List<StudentInfo> listItems;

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

			// Reuses a recycled row view when one is given; each known label branch below resets
			// the icon and the three texts it shows.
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

			// Width bands as in the header: 320 or less and 321 to 480 use 15 for the subject and
			// 12 elsewhere, larger widths use 20 and 15.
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

			// Picks the icon and numbers by label text. Single-subject should-do values are shown
			// as plain float text (12.5 as "12.5"), while hours and the all-records sum use two
			// decimals.
			if ("科目一".equals(listItems.get(position).getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.first);
				textLastTime.setText(lastTraningTime1);
				textShouldDo.setText("" + subject1ShouldDo);
				textRealDo.setText("" + df.format(subject1Hours));
			} else if ("所有记录"
					.equals(listItems.get(position).getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.all);
				textLastTime.setText(lastTraningTime);
				textShouldDo.setText(""
						+ df.format(subject1ShouldDo + subject2ShouldDo
								+ subject3ShouldDo));
				textRealDo.setText("" + df.format(totalHours));
			} else if ("科目二".equals(listItems.get(position).getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.second);
				textLastTime.setText(lastTraningTime2);
				textShouldDo.setText("" + subject2ShouldDo);
				textRealDo.setText("" + df.format(subject2Hours));
			} else if ("科目三".equals(listItems.get(position).getStudentSubject())) {
				imgSubject.setBackgroundResource(R.drawable.three);
				textLastTime.setText(lastTraningTime3);
				textShouldDo.setText("" + subject3ShouldDo);
				textRealDo.setText("" + df.format(subject3Hours));
			}

			textSubject.setText(listItems.get(position).getStudentSubject());

			return convertView;
		}

		/**
		 * Appends a row to the backing list; the list view reflects it only after
		 * notifyDataSetChanged is called.
		 */
		public void addStudentInfoData(StudentInfo sif) {
			listItems.add(sif);
		}

	}

	/**
	 * Holds only a row label, which getView also uses to pick the icon and the totals.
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

	/**
	 * Back finishes the activity, and the event still goes on to the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the decoded image or null. A malformed address leaves imageUrl null, so
	 * openConnection throws and the exception is swallowed; connection, read and decode failures
	 * also give null. The stream and the connection are closed in finally either way. It blocks on
	 * the network, which is why onCreate calls it from a worker thread.
	 */
	private Bitmap getUrLBiteMap(String imageAddress) {

		URL imageUrl = null;
		Bitmap bm1 = null;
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
			bm1 = BitmapFactory.decodeStream(is);

		} catch (Exception e) {
		} finally {
			try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
			if (conn != null) conn.disconnect();
		}
		return bm1;
	}

	// Tiles the background bitmap across the screen.
	class MyView extends View {
		/**
		 * Decodes the gezi raw resource into bitmap1 and stores its size in w and h. onDraw
		 * divides by these, so the resource must decode to a non-empty bitmap.
		 */
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try { is.close(); } catch (IOException e) { }
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int[] pixels = new int[w * h];
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}

		/**
		 * Draws whole tiles only, because integer division drops the remainder; e.g. a 720-wide
		 * screen with 100-wide tiles gets 7 columns covering 700 pixels.
		 */
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		};
	}

	/**
	 * Saves the all-records copies under the intent's keys, so the same names refill the Data
	 * lists on restore; the bundle is also handed to SaveAndReadAllPublicData.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putStringArrayList("upTimeList", upTimeList);
		outState.putStringArrayList("downTimeList", downTimeList);
		outState.putStringArrayList("carNOList", carNOList);
		outState.putStringArrayList("teacherNameList", teacherNameList);
		outState.putStringArrayList("studentNameList", studentNameList);
		outState.putStringArrayList("distanceList", distanceList);
		outState.putStringArrayList("trainningTimeList", trainningTimeList);
		outState.putStringArrayList("trainningSubjectList",
				trainningSubjectList);
		outState.putStringArrayList("trainningCarIDList", trainningCarIDList);
		outState.putString("studentName", studentName);
		outState.putString("CarType", CarType);
		outState.putString("signUpTime", signUpTime);
		outState.putString("trialType", trialType);
		outState.putString("photoURL", photoURLList);
		outState.putString("studentIDCard", studentIDCard);
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate has already built the lists and views from the intent. This only
	 * replaces the Data lists and header strings; neither initLoadData nor the views are rerun
	 * here.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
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
		studentName = savedInstanceState.getString("studentName");
		CarType = savedInstanceState.getString("CarType");
		signUpTime = savedInstanceState.getString("signUpTime");
		trialType = savedInstanceState.getString("trialType");
		photoURLList = savedInstanceState.getString("photoURL");
		studentIDCard = savedInstanceState.getString("studentIDCard");
	}

	/**
	 * Reports resume to MobclickAgent, paired with the pause report in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Removes the entry that onCreate added to the shared activity list.
	 */
	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
