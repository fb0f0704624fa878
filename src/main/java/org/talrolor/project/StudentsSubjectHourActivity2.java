/*
 * Shows a student's training-hour summary for three driving subjects plus a combined total, from
 * record lists passed in through intent extras. onCreate fills the header and downloads the
 * student photo on a worker thread. initLoadData then splits the nine parallel record lists by
 * subject code and works out hour sums and the latest end time for each subject, and it must run
 * before the adapter is built because getView reads those results. The four-row list opens
 * StudentTraningActivity with the lists for the tapped row. The registration in
 * StaticValue.activityList and the analytics session are paired across the lifecycle callbacks.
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

public class StudentsSubjectHourActivity2 extends Activity implements AbsListView.OnScrollListener{
	/**
	 * Raw record columns from the extras. The nine lists are parallel, so index i in each one
	 * describes the same training record.
	 */
	private ArrayList<String> upTimeDataList=new ArrayList<String>();
	private ArrayList<String> downTimeDataList=new ArrayList<String>();
	private ArrayList<String> carNODataList=new ArrayList<String>();
	private ArrayList<String> teacherNameDataList=new ArrayList<String>();
	private ArrayList<String> studentNameDataList=new ArrayList<String>();
	private ArrayList<String> distanceDataList=new ArrayList<String>();
	private ArrayList<String> trainningTimeDataList=new ArrayList<String>();
	private ArrayList<String> trainningSubjectDataList=new ArrayList<String>();
	private ArrayList<String> trainningCarIDDataList=new ArrayList<String>();

	/**
	 * Copy of every input record, kept in input order. It backs the combined row at position 0 and
	 * is what onSaveInstanceState stores.
	 */
	private ArrayList<String> upTimeList=new ArrayList<String>();
	private ArrayList<String> downTimeList=new ArrayList<String>();
	private ArrayList<String> carNOList=new ArrayList<String>();
	private ArrayList<String> teacherNameList=new ArrayList<String>();
	private ArrayList<String> studentNameList=new ArrayList<String>();
	private ArrayList<String> distanceList=new ArrayList<String>();
	private ArrayList<String> trainningTimeList=new ArrayList<String>();
	private ArrayList<String> trainningSubjectList=new ArrayList<String>();
	private ArrayList<String> trainningCarIDList=new ArrayList<String>();
	
	/**
	 * Records whose subject code is exactly "1". Lists ending in 2 and 3 hold codes "2" and "3"
	 * the same way, and each group stays index-aligned like the input.
	 */
	private ArrayList<String> upTimeList1=new ArrayList<String>();
	private ArrayList<String> downTimeList1=new ArrayList<String>();
	private ArrayList<String> carNOList1=new ArrayList<String>();
	private ArrayList<String> teacherNameList1=new ArrayList<String>();
	private ArrayList<String> studentNameList1=new ArrayList<String>();
	private ArrayList<String> distanceList1=new ArrayList<String>();
	private ArrayList<String> trainningTimeList1=new ArrayList<String>();
	private ArrayList<String> trainningSubjectList1=new ArrayList<String>();
	private ArrayList<String> trainningCarIDList1=new ArrayList<String>();

	private ArrayList<String> upTimeList2=new ArrayList<String>();
	private ArrayList<String> downTimeList2=new ArrayList<String>();
	private ArrayList<String> carNOList2=new ArrayList<String>();
	private ArrayList<String> teacherNameList2=new ArrayList<String>();
	private ArrayList<String> studentNameList2=new ArrayList<String>();
	private ArrayList<String> distanceList2=new ArrayList<String>();
	private ArrayList<String> trainningTimeList2=new ArrayList<String>();
	private ArrayList<String> trainningSubjectList2=new ArrayList<String>();
	private ArrayList<String> trainningCarIDList2=new ArrayList<String>();
	
	private ArrayList<String> upTimeList3=new ArrayList<String>();
	private ArrayList<String> downTimeList3=new ArrayList<String>();
	private ArrayList<String> carNOList3=new ArrayList<String>();
	private ArrayList<String> teacherNameList3=new ArrayList<String>();
	private ArrayList<String> studentNameList3=new ArrayList<String>();
	private ArrayList<String> distanceList3=new ArrayList<String>();
	private ArrayList<String> trainningTimeList3=new ArrayList<String>();
	private ArrayList<String> trainningSubjectList3=new ArrayList<String>();
	private ArrayList<String> trainningCarIDList3=new ArrayList<String>();
	
	/**
	 * Sum of the parsed training time of every record, whatever its subject code. The
	 * subjectNHours fields hold the sums for codes 1 to 3 only.
	 */
	private float totalHours=0.0f;
	/**
	 * Required hours per subject, parsed in onCreate from MemberInfoValues. An empty string gives
	 * 0.
	 */
	private float subject1ShouldDo=0.0f;
	private float subject2ShouldDo=0.0f;
	private float subject3ShouldDo=0.0f;
	private float subject1Hours=0.0f;
	private float subject2Hours=0.0f;
	private float subjectHours=0.0f;
	private float subject3Hours=0.0f;
	private ListView listViewStudentInfo;
	private ListViewAdapterNew adapterNew;
	private TextView textBanben;
	/**
	 * Latest end time of the combined list and of subjects one to three, shown verbatim in each
	 * row. A subject with no records keeps "0.0".
	 */
	private String lastTraningTime="0.0";
	private String lastTraningTime1="0.0";
	private String lastTraningTime2="0.0";
	private String lastTraningTime3="0.0";
	private String studentNo,studentName,CarType;
	private String studentIDCard,studentState;
	/**
	 * Set to true only when initLoadData throws. Row clicks then show a toast instead of opening
	 * the detail screen.
	 */
	private boolean isNull=false;
	private View layout;
	private String photoURLList="";
	/**
	 * Background tile bitmap, and at 119 its pixel size. All three are set by the MyView
	 * constructor and read in onDraw.
	 */
	private Bitmap bitmap1;
	private DisplayMetrics dm;
	private DecimalFormat df;//保留2位小数的格式
	private int w, h;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		// Writes the current connectivity state into the shared ConfigClass flag. With no active
		// connected network it also warns with a long toast and goes on anyway.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo netinfo = cm.getActiveNetworkInfo();  
		if (netinfo != null && netinfo.isConnected()) {    
			ConfigClass.isWifiOrGprsConnect=true;
		}else{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect=false;
		}
		// MyView is built before dm is filled in at 139. This works because onDraw runs only after
		// onCreate returns.
		MyView myView=new MyView(this);
		layout=getLayoutInflater().inflate(R.layout.studentsubjecthour2_layout, null);
		LinearLayout fr = (LinearLayout) layout.findViewById(R.id.id_linearStudentSubject);  
		fr.addView(myView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(layout); 
		df = new DecimalFormat("0.00");
		dm=new DisplayMetrics(); //获取当前屏幕的大小
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The activity has to be started with extras, since getExtras() would otherwise return
		// null and the next line would throw. The keys read here are the same ones
		// onSaveInstanceState writes back.
		Bundle bundle=getIntent().getExtras();
		upTimeDataList=bundle.getStringArrayList("upTimeList");
		downTimeDataList=bundle.getStringArrayList("downTimeList");
		carNODataList=bundle.getStringArrayList("carNOList");
		teacherNameDataList=bundle.getStringArrayList("teacherNameList");
		studentNameDataList=bundle.getStringArrayList("studentNameList");
		distanceDataList=bundle.getStringArrayList("distanceList");
		trainningTimeDataList=bundle.getStringArrayList("trainningTimeList");
		trainningSubjectDataList=bundle.getStringArrayList("trainningSubjectList");
		trainningCarIDDataList=bundle.getStringArrayList("trainningCarIDList");
		studentNo=bundle.getString("studentNo");
		studentName=bundle.getString("studentName");
		CarType=bundle.getString("CarType");
		photoURLList=bundle.getString("photoURL");
		studentIDCard=bundle.getString("studentIDCard");
		studentState=bundle.getString("studentState");
		TextView textViewStudentName1=(TextView)findViewById(R.id.id_studentName1);
		TextView textViewStudentName=(TextView)findViewById(R.id.id_studentName);
		textViewStudentName.setText(studentName);
		TextView textViewStudentNo1=(TextView)findViewById(R.id.id_studentNo1);
		TextView textViewStudentNo=(TextView)findViewById(R.id.id_studentNo);
		textViewStudentNo.setText(studentNo);
		TextView textViewCarType=(TextView)findViewById(R.id.id_carType);
		textViewCarType.setText(CarType);
		textBanben=(TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		
		ImageView imageBack=(ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				finish();
			}
		});
		TextView textViewStateTypeName1=(TextView)findViewById(R.id.id_stateTypeName1);
		TextView textViewStateTypeName=(TextView)findViewById(R.id.id_stateTypeName);
		textViewStateTypeName.setText(studentState);
		TextView textViewIDCard1=(TextView)findViewById(R.id.id_IDCard1);
		TextView textViewIDCard=(TextView)findViewById(R.id.id_IDCard);
		textViewIDCard.setText(studentIDCard);
		
		String url="";
		ImageView imgStudent=(ImageView)findViewById(R.id.id_studentPhoto);
		// Any width above 320 asks for a 133x181 photo, and 320 or less asks for 90x121. For
		// example, a width of 480 hits the second branch and gets 133x181.
		if(CyberMainActivity.width>720){
			url=ConfigClass.studentPhotoUrl+photoURLList+"&width="+133+"&height="+181;
		}else if(CyberMainActivity.width>320&&CyberMainActivity.width<=480){
			url=ConfigClass.studentPhotoUrl+photoURLList+"&width="+133+"&height="+181;
		}else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
			url=ConfigClass.studentPhotoUrl+photoURLList+"&width="+133+"&height="+181;
		}else if(CyberMainActivity.width<=320){
			url=ConfigClass.studentPhotoUrl+photoURLList+"&width="+90+"&height="+121;
		}
		// The bundled studentphoto drawable is the fallback when no bitmap could be loaded. The
		// photo is downloaded on a worker thread and the view is changed on the UI thread only.
		final String photoUrl=url;
		// getUrLBiteMap returns null on any failure. The null check on the UI thread picks the
		// drawable fallback in that case.
		new Thread(){
			@Override
			public void run(){
				final Bitmap photo=getUrLBiteMap(photoUrl);
				runOnUiThread(new Runnable(){ public void run(){
		if(photo!=null){
			imgStudent.setImageBitmap(photo);
		}else{
			imgStudent.setBackgroundResource(R.drawable.studentphoto);
		}
		imgStudent.setImageBitmap(photo);
				} });
			}
		}.start();
		// Widths above 720 fall into the final else, which uses the same sizes as the 480 to 720
		// branch (15, and 18 for the car type).
		if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
			textViewStudentName1.setTextSize(12);
			textViewStudentName.setTextSize(12);
			textViewStudentNo1.setTextSize(12);
			textViewStudentNo.setTextSize(12);
			textViewStateTypeName1.setTextSize(12);
			textViewStateTypeName.setTextSize(12);
			textViewCarType.setTextSize(15);
			textViewIDCard1.setTextSize(12);
			textViewIDCard.setTextSize(12);
		}else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
			textViewStudentName1.setTextSize(15);
			textViewStudentName.setTextSize(15);
			textViewStudentNo1.setTextSize(15);
			textViewStudentNo.setTextSize(15);
			textViewStateTypeName1.setTextSize(15);
			textViewStateTypeName.setTextSize(15);
			textViewIDCard1.setTextSize(15);
			textViewIDCard.setTextSize(15);
			textViewCarType.setTextSize(18);
		}else if(CyberMainActivity.width<=320){
			textViewStudentName1.setTextSize(13);
			textViewStudentName.setTextSize(13);
			textViewStudentNo1.setTextSize(13);
			textViewStudentNo.setTextSize(13);
			textViewStateTypeName1.setTextSize(13);
			textViewStateTypeName.setTextSize(13);
			textViewIDCard1.setTextSize(13);
			textViewIDCard.setTextSize(13);
			textViewCarType.setTextSize(15);
		}else{
			textViewStudentName1.setTextSize(15);
			textViewStudentName.setTextSize(15);
			textViewStudentNo1.setTextSize(15);
			textViewStudentNo.setTextSize(15);
			textViewStateTypeName1.setTextSize(15);
			textViewStateTypeName.setTextSize(15);
			textViewIDCard1.setTextSize(15);
			textViewIDCard.setTextSize(15);
			textViewCarType.setTextSize(18);
		}
		// Each required-hours value must be empty or a parseable float. These parses are outside
		// any try, so any other text would throw out of onCreate.
		if("".equals(MemberInfoValues.shouldSubject2Do)){
			subject2ShouldDo=0.f;
		}else{
			subject2ShouldDo=Float.parseFloat(MemberInfoValues.shouldSubject2Do);
		}
		if("".equals(MemberInfoValues.shouldSubject3Do)){
			subject3ShouldDo=0.f;
		}else{
			subject3ShouldDo=Float.parseFloat(MemberInfoValues.shouldSubject3Do);
		}
		if("".equals(MemberInfoValues.shouldSubject1Do)){
			subject1ShouldDo=0.f;
		}else{
			subject1ShouldDo=Float.parseFloat(MemberInfoValues.shouldSubject1Do);
		}
		
		// Must run before initializeAdapterNew and setAdapter, because getView reads the hour sums
		// and last times that this call fills in.
		initLoadData();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏 
		
		listViewStudentInfo=(ListView) findViewById(R.id.id_listViewStudentInfo);
		initializeAdapterNew();
		listViewStudentInfo.setAdapter(adapterNew);
		listViewStudentInfo.setOnScrollListener(this);
		// Positions follow the order set in initializeAdapterNew: 0 is all records, and 1, 2 and 3
		// are subjects one, two and three. Each branch sends that group's nine lists under the
		// same key names the activity itself received.
		listViewStudentInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id){
				Intent intent=new Intent(StudentsSubjectHourActivity2.this,StudentTraningActivity.class);
				if(isNull){
					Toast.makeText(getApplicationContext(), "没有查询到相关记录", Toast.LENGTH_LONG).show();
				}else{
					Bundle bundle=new Bundle();
					if(position==0){
						bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
						bundle.putStringArrayList("upTimeList", upTimeList);
						bundle.putStringArrayList("downTimeList", downTimeList);
						bundle.putStringArrayList("carNOList", carNOList);
						bundle.putStringArrayList("distanceList", distanceList);
						bundle.putStringArrayList("teacherNameList", teacherNameList);
						bundle.putStringArrayList("studentNameList", studentNameList);
						bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
						bundle.putStringArrayList("trainningTimeList", trainningTimeList);
						// The combined required value is the sum of the three subjects with two
						// decimals. For example, 24 + 16 + 10 gives "50.00".
						bundle.putString("shouldDoTime", df.format(subject2ShouldDo+subject3ShouldDo+subject1ShouldDo)+"");
						bundle.putString("realDoTime", df.format(totalHours)+"");
					}else if(position==1){
						bundle.putStringArrayList("trainningCarIDList", trainningCarIDList1);
						bundle.putStringArrayList("upTimeList", upTimeList1);
						bundle.putStringArrayList("downTimeList", downTimeList1);
						bundle.putStringArrayList("carNOList", carNOList1);
						bundle.putStringArrayList("distanceList", distanceList1);
						bundle.putStringArrayList("teacherNameList", teacherNameList1);
						bundle.putStringArrayList("studentNameList", studentNameList1);
						bundle.putStringArrayList("trainningSubjectList", trainningSubjectList1);
						bundle.putStringArrayList("trainningTimeList", trainningTimeList1);
						// Unlike the other rows, subject one's required value is sent as a raw
						// float string such as "24.0", matching what getView shows for it.
						bundle.putString("shouldDoTime", subject1ShouldDo+"");
						bundle.putString("realDoTime", df.format(subject1Hours)+"");
					}else if(position==2){
						bundle.putStringArrayList("trainningCarIDList", trainningCarIDList2);
						bundle.putStringArrayList("upTimeList", upTimeList2);
						bundle.putStringArrayList("downTimeList", downTimeList2);
						bundle.putStringArrayList("carNOList", carNOList2);
						bundle.putStringArrayList("distanceList", distanceList2);
						bundle.putStringArrayList("teacherNameList", teacherNameList2);
						bundle.putStringArrayList("studentNameList", studentNameList2);
						bundle.putStringArrayList("trainningSubjectList", trainningSubjectList2);
						bundle.putStringArrayList("trainningTimeList", trainningTimeList2);
						bundle.putString("shouldDoTime", df.format(subject2ShouldDo)+"");
						bundle.putString("realDoTime", df.format(subject2Hours)+"");
					}else if(position==3){
						bundle.putStringArrayList("trainningCarIDList", trainningCarIDList3);
						bundle.putStringArrayList("upTimeList", upTimeList3);
						bundle.putStringArrayList("downTimeList", downTimeList3);
						bundle.putStringArrayList("carNOList", carNOList3);
						bundle.putStringArrayList("distanceList", distanceList3);
						bundle.putStringArrayList("teacherNameList", teacherNameList3);
						bundle.putStringArrayList("studentNameList", studentNameList3);
						bundle.putStringArrayList("trainningSubjectList", trainningSubjectList3);
						bundle.putStringArrayList("trainningTimeList", trainningTimeList3);
						bundle.putString("shouldDoTime", df.format(subject3ShouldDo)+"");
						bundle.putString("realDoTime", df.format(subject3Hours)+"");
					}
					intent.putExtras(bundle);
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing StudentTraningActivity on the
					// back stack and clears the activities above it, instead of stacking a new
					// copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			
		});
	}
	/**
	 * Both scroll callbacks are empty. The interface is only implemented so the activity can be
	 * registered with setOnScrollListener.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	/**
	 * Rebuilds the derived lists, sums and last times from the *DataList fields. Each call appends
	 * to the lists and adds to the sums without clearing them first. Any exception from the whole
	 * pass sets isNull and shows an error toast.
	 */
	private void initLoadData(){
		try{
		// The loop length comes from carNODataList alone. A shorter sibling list throws
		// IndexOutOfBoundsException, and a null list throws NullPointerException. Both are caught
		// at the outer catch, leaving the records processed so far in place.
		for(int i=0;i<carNODataList.size();i++){
			trainningCarIDList.add(trainningCarIDDataList.get(i));
			carNOList.add(carNODataList.get(i));
			upTimeList.add(upTimeDataList.get(i));
			downTimeList.add(downTimeDataList.get(i));
			teacherNameList.add(teacherNameDataList.get(i));
			studentNameList.add(studentNameDataList.get(i));
			trainningSubjectList.add(trainningSubjectDataList.get(i));
			trainningTimeList.add(trainningTimeDataList.get(i));
			distanceList.add(distanceDataList.get(i));
			// Times are summed as floats, and a non-numeric time aborts the pass through the outer
			// catch. For example, "1.5" and "2" give totalHours 3.5.
			totalHours=totalHours+Float.parseFloat(trainningTimeDataList.get(i));
			// Codes are matched by exact string. A record with any code other than "1", "2" or "3"
			// counts only toward the combined list and totalHours.
			if("1".equals(trainningSubjectDataList.get(i))){
				trainningCarIDList1.add(trainningCarIDDataList.get(i));
				carNOList1.add(carNODataList.get(i));
				upTimeList1.add(upTimeDataList.get(i));
				downTimeList1.add(downTimeDataList.get(i));
				teacherNameList1.add(teacherNameDataList.get(i));
				studentNameList1.add(studentNameDataList.get(i));
				trainningSubjectList1.add(trainningSubjectDataList.get(i));
				trainningTimeList1.add(trainningTimeDataList.get(i));
				distanceList1.add(distanceDataList.get(i));
				subject1Hours=subject1Hours+Float.parseFloat(trainningTimeDataList.get(i));
			}
			if("2".equals(trainningSubjectDataList.get(i))){
				trainningCarIDList2.add(trainningCarIDDataList.get(i));
				carNOList2.add(carNODataList.get(i));
				upTimeList2.add(upTimeDataList.get(i));
				downTimeList2.add(downTimeDataList.get(i));
				teacherNameList2.add(teacherNameDataList.get(i));
				studentNameList2.add(studentNameDataList.get(i));
				trainningSubjectList2.add(trainningSubjectDataList.get(i));
				trainningTimeList2.add(trainningTimeDataList.get(i));
				distanceList2.add(distanceDataList.get(i));
				subject2Hours=subject2Hours+Float.parseFloat(trainningTimeDataList.get(i));
				
			}
			if("3".equals(trainningSubjectDataList.get(i))){
				trainningCarIDList3.add(trainningCarIDDataList.get(i));
				carNOList3.add(carNODataList.get(i));
				upTimeList3.add(upTimeDataList.get(i));
				downTimeList3.add(downTimeDataList.get(i));
				teacherNameList3.add(teacherNameDataList.get(i));
				studentNameList3.add(studentNameDataList.get(i));
				trainningSubjectList3.add(trainningSubjectDataList.get(i));
				trainningTimeList3.add(trainningTimeDataList.get(i));
				distanceList3.add(distanceDataList.get(i));
				subject3Hours=subject3Hours+Float.parseFloat(trainningTimeDataList.get(i));
				
			}
		}
		// Only the last entry of each list, in input order, is taken as that subject's latest
		// time. When exactly one subject has records, the all-records time copies it. A subject
		// with no records keeps its "0.0" default.
		if(downTimeList1.size()==0&&downTimeList2.size()==0&&downTimeList3.size()!=0){
			isNull=false;
			lastTraningTime=downTimeList3.get(downTimeList3.size()-1);
			lastTraningTime3=downTimeList3.get(downTimeList3.size()-1);
		}else if(downTimeList1.size()==0&&downTimeList2.size()!=0&&downTimeList3.size()==0){
			isNull=false;
			lastTraningTime=downTimeList2.get(downTimeList2.size()-1);
			lastTraningTime2=downTimeList2.get(downTimeList2.size()-1);
		}else if(downTimeList1.size()!=0&&downTimeList2.size()==0&&downTimeList3.size()==0){
			isNull=false;
			lastTraningTime=downTimeList1.get(downTimeList1.size()-1);
			lastTraningTime1=downTimeList1.get(downTimeList1.size()-1);
		}
		// When any subject has records, each such subject's latest time is parsed and the newest
		// becomes the all-records time (a subject without records counts as the earliest).
		// Comparisons are strict, so ties go to the later subject. If d1 equals d2 and both are
		// after d3, subject two wins.
		if(downTimeList1.size()+downTimeList2.size()+downTimeList3.size()!=0){
			isNull=false;
			lastTraningTime1=downTimeList1.size()==0?lastTraningTime1:downTimeList1.get(downTimeList1.size()-1);
			lastTraningTime2=downTimeList2.size()==0?lastTraningTime2:downTimeList2.get(downTimeList2.size()-1);
			lastTraningTime3=downTimeList3.size()==0?lastTraningTime3:downTimeList3.get(downTimeList3.size()-1);
			// This local df shadows the field df with the same name. The field is the two-decimal
			// number format, and this one parses end times.
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Epoch zero stands in for a subject with no records, so it loses every strict
			// greater-than comparison against a real date.
			Date d1=new Date(0);
			Date d2=new Date(0);
			Date d3=new Date(0);
			// The dash format is tried first and the slash format as a fallback. Assignments that
			// succeed before a parse failure are kept, and if both formats fail the dates not yet
			// parsed stay at epoch zero.
			try{
				d1=downTimeList1.size()==0?d1:df.parse(lastTraningTime1);
				d2=downTimeList2.size()==0?d2:df.parse(lastTraningTime2);
				d3=downTimeList3.size()==0?d3:df.parse(lastTraningTime3);
			}catch(Exception e){
				try{
					DateFormat df2=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					d1=downTimeList1.size()==0?d1:df2.parse(lastTraningTime1);
					d2=downTimeList2.size()==0?d2:df2.parse(lastTraningTime2);
					d3=downTimeList3.size()==0?d3:df2.parse(lastTraningTime3);
				}catch(Exception e2){
					
				}
			}
			// Example: if d1 is later than d2 but equal to d3, the inner test is not strictly
			// positive, so subject three's time is chosen.
			if((d1.getTime()-d2.getTime())>0){
				if((d1.getTime()-d3.getTime())>0){
					lastTraningTime=lastTraningTime1;
				}else{
					lastTraningTime=lastTraningTime3;
				}
			}else{
				if((d2.getTime()-d3.getTime())>0){
					lastTraningTime=lastTraningTime2;
				}else{
					lastTraningTime=lastTraningTime3;
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			isNull=true;
			Toast.makeText(getApplicationContext(), "获取信息出错", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Adapter for the four summary rows. Each row's values come from the outer activity's fields,
	 * matched by the row's label string, not from the StudentInfo item.
	 */
	private class ListViewAdapterNew extends BaseAdapter{
		private List<StudentInfo> listItems;
		public ListViewAdapterNew(List<StudentInfo> items){
			this.listItems=items;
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
			// Row views are reused when convertView is given. Because of that, every branch below
			// has to set all the dynamic text and images again.
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.memberlistitemnew_layout, null); 
			}
			ImageView imgSubject=(ImageView)convertView.findViewById(R.id.id_imgSubject);
			TextView textSubject=(TextView)convertView.findViewById(R.id.id_textSubject);
			TextView textLastTime=(TextView)convertView.findViewById(R.id.id_textLastTime);
			TextView textShouldDo=(TextView)convertView.findViewById(R.id.id_textShouldDo);
			TextView textRealDo=(TextView)convertView.findViewById(R.id.id_textRealDo);
			TextView textLastTime1=(TextView)convertView.findViewById(R.id.id_textLastTime1);
			TextView textShouldDo1=(TextView)convertView.findViewById(R.id.id_textShouldDo1);
			TextView textRealDo1=(TextView)convertView.findViewById(R.id.id_textRealDo1);
			if(CyberMainActivity.width<=480&&CyberMainActivity.width>320){
				textSubject.setTextSize(15);
				textLastTime.setTextSize(12);
				textShouldDo.setTextSize(12);
				textRealDo.setTextSize(12);
				textLastTime1.setTextSize(12);
				textShouldDo1.setTextSize(12);
				textRealDo1.setTextSize(12);
			}else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
				textSubject.setTextSize(20);
				textLastTime.setTextSize(15);
				textShouldDo.setTextSize(15);
				textRealDo.setTextSize(15);
				textLastTime1.setTextSize(15);
				textShouldDo1.setTextSize(15);
				textRealDo1.setTextSize(15);
			}else if(CyberMainActivity.width<=320){
				textSubject.setTextSize(15);
				textLastTime.setTextSize(12);
				textShouldDo.setTextSize(12);
				textRealDo.setTextSize(12);
				textLastTime1.setTextSize(12);
				textShouldDo1.setTextSize(12);
				textRealDo1.setTextSize(12);
			}else{
				textSubject.setTextSize(20);
				textLastTime.setTextSize(15);
				textShouldDo.setTextSize(15);
				textRealDo.setTextSize(15);
				textLastTime1.setTextSize(15);
				textShouldDo1.setTextSize(15);
				textRealDo1.setTextSize(15);
			}
			
			// The label picks the icon and the matching last-time, required and actual fields.
			// Actual hours always use two decimals, while per-subject required values use Float's
			// own string form.
			if("科目一".equals(listItems.get(position).getStudentSubject())){
				imgSubject.setBackgroundResource(R.drawable.first);
				textLastTime.setText(lastTraningTime1);
				textShouldDo.setText(subject1ShouldDo+"");
				textRealDo.setText(df.format(subject1Hours)+"");
			}else if("所有记录".equals(listItems.get(position).getStudentSubject())){
				imgSubject.setBackgroundResource(R.drawable.all);
				textLastTime.setText(lastTraningTime);
				textShouldDo.setText(df.format(subject1ShouldDo+subject2ShouldDo+subject3ShouldDo)+"");
				textRealDo.setText(df.format(totalHours)+"");
			}else if("科目二".equals(listItems.get(position).getStudentSubject())){
				imgSubject.setBackgroundResource(R.drawable.second);
				textLastTime.setText(lastTraningTime2);
				textShouldDo.setText(subject2ShouldDo+"");
				textRealDo.setText(df.format(subject2Hours)+"");
			}else if("科目三".equals(listItems.get(position).getStudentSubject())){
				imgSubject.setBackgroundResource(R.drawable.three);
				textLastTime.setText(lastTraningTime3);
				textShouldDo.setText(subject3ShouldDo+"");
				textRealDo.setText(df.format(subject3Hours)+"");
			}
			// The label text is set last and for every row, including any label that matches no
			// branch above.
			textSubject.setText(listItems.get(position).getStudentSubject());
			return convertView;
		}
		public void addStudentInfoData(StudentInfo sif){
			this.listItems.add(sif);
		}
	}
	/**
	 * The order of these four items fixes the positions that the click handler in onCreate relies
	 * on.
	 */
	private void initializeAdapterNew(){
		List<StudentInfo> listXLJL=new ArrayList<StudentInfo>();
		StudentInfo sif=new StudentInfo();
		sif.setStudentSubject("所有记录");
		listXLJL.add(sif);
		sif=new StudentInfo();
		sif.setStudentSubject("科目一");
		listXLJL.add(sif);
		sif=new StudentInfo();
		sif.setStudentSubject("科目二");
		listXLJL.add(sif);
		sif=new StudentInfo();
		sif.setStudentSubject("科目三");
		listXLJL.add(sif);
		adapterNew=new ListViewAdapterNew(listXLJL);
	}
	/**
	 * Row model that carries only the label used to pick each row's data in getView.
	 */
	private class StudentInfo{
		private String studentSubject;
		public String getStudentSubject(){
			return studentSubject;
		}
		public void setStudentSubject(String studentSubject){
			this.studentSubject=studentSubject;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes the activity on the back key, then still hands the event to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Blocking HTTP download, so it runs only on the worker thread started in onCreate. Any
	 * failure returns null, including a malformed address, which leaves imageUrl null so
	 * openConnection throws inside the second try.
	 */
	private Bitmap getUrLBiteMap(String imageAddress2){
		Bitmap bitmap=null;
		URL imageUrl=null;
		HttpURLConnection conn=null;
		InputStream is=null;
		try{
			imageUrl=new URL(imageAddress2);
		}catch(Exception e){}
		try{
			conn=(HttpURLConnection)imageUrl.openConnection();
			conn.connect();
			is=conn.getInputStream();
			// BitmapFactory.decodeStream returns null when the response body is not a decodable
			// image.
			bitmap=BitmapFactory.decodeStream(is);
		}catch(Exception e){}
		finally{
			// Always closes the stream and disconnects, whether decoding worked or failed.
			try { if(is!=null) is.close(); } catch (Exception e) { e.printStackTrace(); }
			if(conn!=null) conn.disconnect();
		}
		return bitmap;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the shared public data first, then the combined-record lists under the same keys
		// used by the incoming extras.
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
		outState.putString("studentState", studentState);
		outState.putString("photoURL", photoURLList);
		outState.putString("studentIDCard", studentIDCard);
		
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The framework calls this after onCreate. It refills only the *DataList fields and header
		// strings, and does not call initLoadData or rebuild the adapter.
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		upTimeDataList=savedInstanceState.getStringArrayList("upTimeList");
		downTimeDataList=savedInstanceState.getStringArrayList("downTimeList");
		carNODataList=savedInstanceState.getStringArrayList("carNOList");
		teacherNameDataList=savedInstanceState.getStringArrayList("teacherNameList");
		studentNameDataList=savedInstanceState.getStringArrayList("studentNameList");
		distanceDataList=savedInstanceState.getStringArrayList("distanceList");
		trainningTimeDataList=savedInstanceState.getStringArrayList("trainningTimeList");
		trainningSubjectDataList=savedInstanceState.getStringArrayList("trainningSubjectList");
		trainningCarIDDataList=savedInstanceState.getStringArrayList("trainningCarIDList");
		studentNo=savedInstanceState.getString("studentNo");
		studentName=savedInstanceState.getString("studentName");
		CarType=savedInstanceState.getString("CarType");
		photoURLList=savedInstanceState.getString("photoURL");
		studentIDCard=savedInstanceState.getString("studentIDCard");
		studentState=savedInstanceState.getString("studentState");
	}
   @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls are paired, one in onResume and one in onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Background view that tiles the gezi drawable across the screen. It uses the outer fields
     * bitmap1, w, h and dm.
     */
    class MyView extends View {
    	public MyView(Context context){
   			super(context);
   			// Decodes the raw drawable once per view and records its width and height for the
   			// tiling loop.
   			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
   			bitmap1 = BitmapFactory.decodeStream(is);
   			try { is.close(); } catch (IOException e) { }
   			w = bitmap1.getWidth();
   			h = bitmap1.getHeight();
   			int[] pixels = new int[w * h];
   			bitmap1.getPixels(pixels, 0, w, 0, 0, w,h);
    	}
    	@Override
    	protected void onDraw(Canvas canvas){
    		super.onDraw(canvas);
    		// Only whole tiles are drawn, because both bounds use integer division. For example,
    		// with a height of 1280 and a tile 100 high, 12 rows are drawn and the last 80 pixels
    		// stay empty.
    		for (int i = 0; i < dm.heightPixels/h; i++) {  
        		for (int j = 0; j < dm.widthPixels/w; j++) {  
        			canvas.drawBitmap(bitmap1, w * j, h * i, null); 
        		} 
    		}
    	}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration at the start of onCreate, so the shared activity list does not
		// keep a finished activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
