/*
 * Shows a logged-in student's home screen: profile fields from MemberInfoValues, a photo fetched
 * over HTTP, and a four-row summary (all records, then subjects one to three) built from training
 * records passed in the launching Intent. onCreate reads the extras, initLoadData splits the
 * records by subject and picks each subject's latest finish time, and initializeAdapterNew builds
 * the rows that ListViewAdapterNew renders. Menu tiles open choice dialogs or start worker
 * threads; each thread fills shared fields, then posts a Message whose "state" int a main-thread
 * Handler reads to open the next screen or show a toast. For eight listed city names, several
 * tiles switch to booking, plan and evaluation roles.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.PublicMethod;
import org.talrolor.help.ReadAndWriteUserLoginXML;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

public class StudentMainActivity extends Activity implements OnScrollListener{
	
	public static long countDownMillis=0L;
	private ImageView imgStudentPhoto;
	private TextView textStudentName,textStudentId,textStudentIdCard,textSchoolName,textBuZhou,textBuZhouInfo,
	                      textStudentName1,textStudentId1,textStudentIdCard1,
	                      textSchoolName1,textBuZhou1,textBuZhouInfo1,
	                      textCarType,textViewPlaceName;
	
	private ListView listViewStudentInfo;
	private TextView textBanben;
	private LinearLayout linearPay,linearMap,linearJXPJ,linearExit,linearInformation,linearYueKao;
	
	/**
	 * Per-subject latest finish times start as "0.0" and keep that text when a subject has no
	 * records. totalHours stays null until the sum in onCreate parses.
	 */
	private String lastTraningTime="0.0",lastTraningTime1="0.0",lastTraningTime2="0.0",lastTraningTime3="0.0",
			       totalHours,subject1RealHour="",subject2RealHour="",subject3RealHour="";
	/**
	 * Formats hour totals with two decimals. Sums such as 12.5 + 8 + 0 become "20.50".
	 */
	private DecimalFormat df;  
	private String memberCar,schoolName,stepName,placeName,step,studentName,studentID,studentIdCard;
	private String imageAddress="";
	/**
	 * Filled by ProgressThreadWenJuan and handed to the questionnaire screen by handlerWenJuan1.
	 */
	private ArrayList<String> questionType=new ArrayList<String>();
	private ArrayList<String> questionID=new ArrayList<String>();
	/**
	 * The map lists are replaced by reference in ProgressThreadMap only after a successful load,
	 * then read by handlerMap1.
	 */
	private ArrayList<Integer> latitudeE6List=new ArrayList<Integer>();;
	private ArrayList<Integer> longitudeE6List=new ArrayList<Integer>();;
	private ArrayList<String> carSchoolName=new ArrayList<String>();
	private ArrayList<String> carSchoolPhone=new ArrayList<String>();
	private ArrayList<String> carSchoolGrade=new ArrayList<String>();
	private ArrayList<String> carSchoolID=new ArrayList<String>();
	private ProgressDialog myDialog =null;
	//从上一页传入的训练记录
	private ArrayList<String> upTimeDataList=new ArrayList<String>(),
			downTimeDataList=new ArrayList<String>(),
			carNODataList=new ArrayList<String>(),
			teacherNameDataList=new ArrayList<String>(),
			studentNameDataList=new ArrayList<String>(),
			distanceDataList=new ArrayList<String>(),
			trainningTimeDataList=new ArrayList<String>(),
			trainningSubjectDataList=new ArrayList<String>(),
			trainningCarIDDataList=new ArrayList<String>();
	//按照项目分类排的数组
	private ArrayList<String> upTimeList=new ArrayList<String>(),
			downTimeList=new ArrayList<String>(),
			carNOList=new ArrayList<String>(),
			teacherNameList=new ArrayList<String>(),
			studentNameList=new ArrayList<String>(),
			distanceList=new ArrayList<String>(),
			trainningTimeList=new ArrayList<String>(),
			trainningSubjectList=new ArrayList<String>(),
			trainningCarIDList=new ArrayList<String>();
	/**
	 * Subject-one partition of the records. Its nine lists stay parallel by index, like the
	 * all-records lists above and the subject-two and subject-three partitions below.
	 */
	private ArrayList<String> upTime1List=new ArrayList<String>(),
			downTime1List=new ArrayList<String>(),
			carNO1List=new ArrayList<String>(),
			teacherName1List=new ArrayList<String>(),
			studentName1List=new ArrayList<String>(),
			distance1List=new ArrayList<String>(),
			trainningTime1List=new ArrayList<String>(),
			trainningSubject1List=new ArrayList<String>(),
			trainningCarID1List=new ArrayList<String>();
	private ArrayList<String> upTime2List=new ArrayList<String>(),
			downTime2List=new ArrayList<String>(),
			carNO2List=new ArrayList<String>(),
			teacherName2List=new ArrayList<String>(),
			studentName2List=new ArrayList<String>(),
			distance2List=new ArrayList<String>(),
			trainningTime2List=new ArrayList<String>(),
			trainningSubject2List=new ArrayList<String>(),
			trainningCarID2List=new ArrayList<String>();
	private ArrayList<String> upTime3List=new ArrayList<String>(),
			downTime3List=new ArrayList<String>(),
			carNO3List=new ArrayList<String>(),
			teacherName3List=new ArrayList<String>(),
			studentName3List=new ArrayList<String>(),
			distance3List=new ArrayList<String>(),
			trainningTime3List=new ArrayList<String>(),
			trainningSubject3List=new ArrayList<String>(),
			trainningCarID3List=new ArrayList<String>();
	
	/**
	 * Required hours per subject, parsed from MemberInfoValues in onCreate, where an empty string
	 * becomes 0. subject4ShouldDo is never assigned here, so it adds 0 to the all-records total.
	 */
	private double subject1ShouldDo=0,subject2ShouldDo=0,subject3ShouldDo=0,subject4ShouldDo=0;
	/**
	 * The background tile and its pixel size, set by the MyView constructor. MyView.onDraw divides
	 * the screen size by w and h.
	 */
	private Bitmap bitmap1;
	private View layout;
	
	/**
	 * Filled in onCreate before the layout is drawn, so MyView.onDraw can read the screen width
	 * and height.
	 */
	private   DisplayMetrics dm;
	private   int w;
	private   int  h;
	private ListViewAdapterNew adapterNew;
	/**
	 * Set when initLoadData fails. List clicks then show a "no records found" toast instead of
	 * opening the record screen.
	 */
	private boolean isNull;
	
	/**
	 * Shared by PingJiaKinds and YueKaoKind. Each call inflates a fresh grid and overwrites these
	 * fields.
	 */
	private ViewGroup mViewGroup=null;//list视图的图层
	private GridView mGrid=null;
	/**
	 * Index of the marked option in each radio dialog, where -1 means none yet. mLastItme2 is
	 * shared by SelectPlaceAndMode and YuYueKinds.
	 */
	private int mLastItme = -1;//记住上次选中的记录
	private int mLastItme2=-1;
	private int mLastItme3 =-1; 
	private SimpleAdapter mWishesAdapter;
	
	 /**
	  * Option labels. A label's array position is the index the dialog's OK handler compares
	  * against mLastItme, mLastItme2 or mLastItme3.
	  */
	 private String []mWishes = {"先培后付","驾校评价"};//单选项文字
	 private String []mWishes2 = {"预约","加课"};//单选项文字
	 private String []mWishes3={"约考","查询"};
	 /**
	  * Holds the last pick in the booking-type dialog. It is not reset between dialogs, so
	  * pressing OK without picking reuses the earlier choice, or 0 on first use.
	  */
	 int whichSelect=0,whichSelect2=0;
	
	 /**
	  * Carried in a Message Bundle under "state". STATE_CANCEL equals 0, which is also what getInt
	  * returns when the key is absent, and no handler here acts on 0.
	  */
	 private static final int STATE_ERROR=-1,STATE_FINISH=1,STATE_CANCEL=0;
	 /**
	  * Server replies split on "||". A first part of "1" means proceed, and the second part is a
	  * message shown to the user.
	  */
	 private String isAllowResult="";
	 private String studentNoAppResult ="";
		/**
		 * Nine parallel lists of unevaluated training sessions, cleared and refilled by
		 * ProgressNoAppraiseInforList, then passed on by handlerNoAppraiseList1.
		 */
		private ArrayList<String> iDList=new ArrayList<String>();
		private ArrayList<String> dateList=new ArrayList<String>();
		private ArrayList<String> startTimeList=new ArrayList<String>();
		private ArrayList<String> endTimeList=new ArrayList<String>();
		private ArrayList<String> teacherNameAppList=new ArrayList<String>();
		private ArrayList<String> teacheNoList=new ArrayList<String>();
		private ArrayList<String> orderNameList=new ArrayList<String>();
		private ArrayList<String> teacherPhotoList=new ArrayList<String>();
		private ArrayList<String>signInTimeList=new ArrayList<String>();
		/**
		 * Each handler field is assigned just before its worker thread posts to it. A dialog
		 * cancel sets handlerMap or handlerNoAppraiseList to null, so the late result is dropped.
		 */
		private Handler handlerISAllowFTSP;
		private Handler handlerNoAppraiseList;
		private Handler handlerMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Added to a shared list so every open screen can be finished together. onDestroy removes
		// it again.
		StaticValue.activityList.add(StudentMainActivity.this);//存放activity，便于推出时全体finish
		// The connectivity result is stored once, at creation, in ConfigClass.isWifiOrGprsConnect.
		// The map and evaluation tiles test that flag later without checking again.
		ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo= cm.getActiveNetworkInfo();
		if(netinfo!=null&&netinfo.isConnected())
		{
			ConfigClass.isWifiOrGprsConnect=true;
		}
		else
		{
			Toast.makeText(StudentMainActivity.this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect=false;
		}
		//==================================================================================================
		MyView myView=new MyView(this);//自定义View，平铺背景图
		layout=getLayoutInflater().inflate(R.layout.membermain, null);
		LinearLayout fr=(LinearLayout)layout.findViewById(R.id.id_linearmember);
		fr.addView(myView, -2, -2);
		
		setContentView(layout);
		
		// df must exist before the totalHours sum below and before any row is drawn.
		df = new DecimalFormat("0.00");
		
		dm = new DisplayMetrics();      
		getWindowManager().getDefaultDisplay().getMetrics(dm);      
		
		textBanben=(TextView)findViewById(R.id.id_banben1);
		// Relabels this text as a logout control. Its click writes the config XML with the city
		// name and four empty strings, then closes the screen.
		textBanben.setText("注销");
		textBanben.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				ReadAndWriteUserLoginXML login=new ReadAndWriteUserLoginXML();
				login.writeConfigXml(getApplicationContext(), ConfigClass.CITYNAME, "", "", "", "");
				finish();
			}
		});
		ImageView imageBack=(ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		
		// The launching screen must supply these keys. A missing list arrives as null, which makes
		// initLoadData throw, mark isNull and show the error toast.
		Bundle bundle=getIntent().getExtras();
		upTimeDataList=bundle.getStringArrayList("upTimeList");
		downTimeDataList=bundle.getStringArrayList("downTimeList");
		carNODataList=bundle.getStringArrayList("carNOList");
		teacherNameDataList=bundle.getStringArrayList("teacherNameList");
		studentNameDataList=bundle.getStringArrayList("studentNameList");
		distanceDataList=bundle.getStringArrayList("distanceList");
		trainningTimeDataList=bundle.getStringArrayList("trainningTimeList");
		
		subject1RealHour=bundle.getString("subject1RealHour");
		subject2RealHour=bundle.getString("subject2RealHour");
		subject3RealHour=bundle.getString("subject3RealHour");
		try
		{
			// Sums the three real-hour strings, for example "12.5", "8" and "0" give "20.50". A
			// null or unparseable value throws, the catch only logs it, and totalHours stays null.
			totalHours=df.format(Double.parseDouble(subject1RealHour)+Double.parseDouble(subject2RealHour)+Double.parseDouble(subject3RealHour));
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		trainningSubjectDataList=bundle.getStringArrayList("trainningSubjectList");
		trainningCarIDDataList=bundle.getStringArrayList("trainningCarIDList");
		// Profile values come from static MemberInfoValues fields, which must already be set by
		// the login flow.
		studentID=MemberInfoValues.memberNo;//学号
		studentIdCard=MemberInfoValues.memberIDCard;
		imageAddress=MemberInfoValues.imageAddress;
		memberCar=MemberInfoValues.memberCar;//学生学车类型
		step=MemberInfoValues.stateNo;//学生第几步Code
		schoolName=MemberInfoValues.memberSchool;//驾校
		step=MemberInfoValues.stateNo;
		studentName=MemberInfoValues.studentName;
		stepName=MemberInfoValues.stateName;
		try
		{
			// Parsed in the order subject two, three, one. If one value throws (a null or
			// non-numeric string), the catch skips every later assignment, so those subjects stay
			// at 0.
			if("".equals(MemberInfoValues.shouldSubject2Do))
			{
				subject2ShouldDo=0;
			}
			else
			{
				subject2ShouldDo=Double.parseDouble(MemberInfoValues.shouldSubject2Do);
			}
			if("".equals(MemberInfoValues.shouldSubject3Do))
			{
				subject3ShouldDo=0;
			}
			else
			{
				subject3ShouldDo=Double.parseDouble(MemberInfoValues.shouldSubject3Do);
			}
			if("".equals(MemberInfoValues.shouldSubject1Do))
			{
				subject1ShouldDo=0;
			}
			else
			{
				subject1ShouldDo=Double.parseDouble(MemberInfoValues.shouldSubject1Do);
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
			
		// Must run after the record lists are read and before the list is shown, because getView
		// reads the latest-time fields this sets.
		initLoadData();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		textStudentName1=(TextView)findViewById(R.id.id_studentName1);
		textStudentId1 = (TextView)findViewById(R.id.id_studentID1);
		textStudentIdCard1 = (TextView)findViewById(R.id.id_studentIdCard1);
		textSchoolName1=(TextView)findViewById(R.id.id_studentSchoolName1);
		textBuZhou1=(TextView)findViewById(R.id.id_studentBuZhou1);
		textBuZhouInfo1=(TextView)findViewById(R.id.id_studentBuZhouInfo1);
		
		textStudentName=(TextView)findViewById(R.id.id_studentName);
		textStudentId = (TextView)findViewById(R.id.id_studentID);
		textStudentIdCard = (TextView)findViewById(R.id.id_studentIdCard);
		textSchoolName=(TextView)findViewById(R.id.id_studentSchoolName);
		textBuZhou=(TextView)findViewById(R.id.id_studentBuZhou);
		textBuZhouInfo=(TextView)findViewById(R.id.id_studentBuZhouInfo);
		
		imgStudentPhoto=(ImageView)findViewById(R.id.id_studentPhoto);
		textCarType=(TextView)findViewById(R.id.id_carType);
		listViewStudentInfo=(ListView)findViewById(R.id.id_listViewStudentInfo);
		
		linearMap=(LinearLayout)findViewById(R.id.id_ditu);
		linearJXPJ=(LinearLayout)findViewById(R.id.id_jiaXiaoPingJia);
		linearExit=(LinearLayout)findViewById(R.id.id_exit);
		linearPay=(LinearLayout)findViewById(R.id.id_studentPay);
		linearInformation=(LinearLayout)findViewById(R.id.id_information);
		linearYueKao=(LinearLayout)findViewById(R.id.id_yuekao);
		
		TextView textDiTu=(TextView)findViewById(R.id.id_textDiTu);
		// The same eight-city test repeats for the plan tile label and the map, evaluation and
		// exit click handlers. Labels and actions are chosen separately, so every copy must list
		// the same cities.
		if("无锡".equals(ConfigClass.CITYNAME)||"宿迁".equals(ConfigClass.CITYNAME)||"扬州".equals(ConfigClass.CITYNAME)||"盐城".equals(ConfigClass.CITYNAME)||"泰州".equals(ConfigClass.CITYNAME)||"徐州".equals(ConfigClass.CITYNAME)||"淮安".equals(ConfigClass.CITYNAME)||"镇江".equals(ConfigClass.CITYNAME))
		{
			textDiTu.setText("预约");
		}
		else
		{
			textDiTu.setText("地图");
		}
		// Draws the tile captions in simulated bold through each TextView's paint.
		TextPaint tp3 = textDiTu.getPaint();   
		tp3 .setFakeBoldText(true);   
		
		TextView textInformation=(TextView)findViewById(R.id.id_textinformation);
		TextPaint tp2 = textInformation.getPaint();   
		tp2 .setFakeBoldText(true); 
		
		TextView textJXPJ=(TextView)findViewById(R.id.id_textJXPJ);
		TextPaint tp4 = textJXPJ.getPaint();   
		tp4 .setFakeBoldText(true); 
		
		TextView textTuiChu=(TextView)findViewById(R.id.id_textTuiChu);
		TextPaint tp5 = textTuiChu.getPaint();   
		tp5 .setFakeBoldText(true); 
		
		TextView textYueKao=(TextView)findViewById(R.id.id_textYueKao);
		TextPaint tp6 = textYueKao.getPaint();   
		tp6 .setFakeBoldText(true); 
		
		TextView textStudentPay=(TextView)findViewById(R.id.id_textStudentPay);
		TextPaint tp7 = textStudentPay.getPaint();   
		tp7 .setFakeBoldText(true); 
		
		if("无锡".equals(ConfigClass.CITYNAME)||"宿迁".equals(ConfigClass.CITYNAME)||"扬州".equals(ConfigClass.CITYNAME)||"盐城".equals(ConfigClass.CITYNAME)||"泰州".equals(ConfigClass.CITYNAME)||"徐州".equals(ConfigClass.CITYNAME)||"淮安".equals(ConfigClass.CITYNAME)||"镇江".equals(ConfigClass.CITYNAME))
		{
			textTuiChu.setText("计划");
		}
		else
		{
			textTuiChu.setText("退出");
		}
		
		// Shows a spinner dialog. ArrayAdapter item ids equal positions, so id 0 opens the
		// password screen and id 1 the phone screen.
		linearInformation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				final String[] studentTypes={"修改密码","修改手机"};
				LinearLayout linerStudents = new LinearLayout(StudentMainActivity.this);
				linerStudents.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView textViewStudentType=new TextView(StudentMainActivity.this);
				textViewStudentType.setText("信息修改：");
				textViewStudentType.setTextColor(Color.WHITE);
				textViewStudentType.setTextSize(20);
				
				final Spinner spinnerStudent=new Spinner(StudentMainActivity.this);
				ArrayAdapter<String> areaAdapter=new ArrayAdapter<String>(StudentMainActivity.this,android.R.layout.simple_spinner_item, studentTypes);
				spinnerStudent.setAdapter(areaAdapter);
				
				linerStudents.addView(textViewStudentType, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				linerStudents.addView(spinnerStudent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				Builder build=new Builder(StudentMainActivity.this);
				build.setTitle("修改信息");
				build.setView(linerStudents);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(spinnerStudent.getSelectedItemId()==0)
						{
							Intent intent=new Intent(StudentMainActivity.this, ChangePswdActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
							startActivity(intent);
						}
						else if(spinnerStudent.getSelectedItemId()==1)
						{
							Intent intent=new Intent(StudentMainActivity.this,ChangePhoneActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
							startActivity(intent);
						}
					}
				});
				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						
					}
				});
				build.create().show();
			}
		});
		//学生支付
		linearPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(StudentMainActivity.this, StudentPayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
			}
		});
		// Needs the network flag set in onCreate. For the listed cities it loads training places
		// for booking; otherwise it loads driving-school map data.
		linearMap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(ConfigClass.isWifiOrGprsConnect)
				{
					if("无锡".equals(ConfigClass.CITYNAME)||"宿迁".equals(ConfigClass.CITYNAME)||"扬州".equals(ConfigClass.CITYNAME)||"盐城".equals(ConfigClass.CITYNAME)||"泰州".equals(ConfigClass.CITYNAME)||"徐州".equals(ConfigClass.CITYNAME)||"淮安".equals(ConfigClass.CITYNAME)||"镇江".equals(ConfigClass.CITYNAME))
					{
						// This dialog has no cancel listener, so handlerAllTrainPlace still
						// receives the result after a cancel and opens the place dialog.
						myDialog = new ProgressDialog(StudentMainActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
		 				new progressAllTrainPlace().start();
		 				myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
		 				myDialog.show();
					}
					else
					{
						myDialog = new ProgressDialog(StudentMainActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
		 				// handlerMap is assigned before the thread starts because
		 				// ProgressThreadMap posts through this field.
		 				handlerMap=handlerMap1;
		 				new ProgressThreadMap().start();
		 				myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
		 				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
						{
		 			          @Override
		 			          public void onCancel(DialogInterface dialog) 
		 			          {
		 			        	// Posts STATE_CANCEL, which handlerMap1 ignores, then nulls the
		 			        	// field. The worker's later obtainMessage then throws and its
		 			        	// nested catch swallows it, so the map screen never opens.
		 			        	try
								 {
		 			        		Message msg = handlerMap.obtainMessage();
									Bundle b = new Bundle();
									b.putInt("state", STATE_CANCEL);
									msg.setData(b);
									handlerMap.sendMessage(msg);
								    handlerMap = null;
		 			        	 }
			 					 catch(Exception e)
			 					 {
			 					    e.printStackTrace();
			 					 }
		 			         }
						});
		 				myDialog.show();
					}	
				}
				else
				{
					Toast.makeText(StudentMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		linearYueKao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				YueKaoKind();
			}
		});
		
		
		// For the listed cities it offers the evaluation choices. Elsewhere only member type 1 may
		// load the questionnaire, and isMain is cleared whenever the network flag is set.
		linearJXPJ.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(ConfigClass.isWifiOrGprsConnect)
				{
					if("无锡".equals(ConfigClass.CITYNAME)||"宿迁".equals(ConfigClass.CITYNAME)||"扬州".equals(ConfigClass.CITYNAME)||"盐城".equals(ConfigClass.CITYNAME)||"泰州".equals(ConfigClass.CITYNAME)||"徐州".equals(ConfigClass.CITYNAME)||"淮安".equals(ConfigClass.CITYNAME)||"镇江".equals(ConfigClass.CITYNAME))
					{
						PingJiaKinds();
					}
					else
					{
						if(StaticValue.MemberType == 1)
						{
							myDialog = new ProgressDialog(StudentMainActivity.this); 
							new PublicMethod().doHandler(handlerWenJuan,new ProgressThreadWenJuan(), myDialog,0);
		 				}
		 				else
		 				{
		 					Toast.makeText(getApplicationContext(), "只有学员可以进行此操作", Toast.LENGTH_SHORT).show();
		 				}
					}
					CyberMainActivity.isMain=false;
				}
				else
				{
					Toast.makeText(StudentMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// For the listed cities this tile opens the student's order list. Elsewhere it confirms
		// logout, which clears UserID and returns to CyberMainActivity with CLEAR_TOP before
		// finishing.
		linearExit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				if("无锡".equals(ConfigClass.CITYNAME)||"宿迁".equals(ConfigClass.CITYNAME)||"扬州".equals(ConfigClass.CITYNAME)||"盐城".equals(ConfigClass.CITYNAME)||"泰州".equals(ConfigClass.CITYNAME)||"徐州".equals(ConfigClass.CITYNAME)||"淮安".equals(ConfigClass.CITYNAME)||"镇江".equals(ConfigClass.CITYNAME))
				{
					Intent intent=new Intent(StudentMainActivity.this, StudentOrderList.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
				else
				{
					Builder build=new AlertDialog.Builder(StudentMainActivity.this);
					build.setTitle("是否退出登录？");
					build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						
						{
							MemberInfoValues.UserID="";
							Intent intent=new Intent(StudentMainActivity.this, CyberMainActivity.class);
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
		//==========================================================================
		 initializeAdapterNew();
		textStudentName1.setTextColor(Color.BLACK);
		textStudentId1.setTextColor(Color.BLACK);
		textStudentIdCard1.setTextColor(Color.BLACK);
		textSchoolName1.setTextColor(Color.BLACK);
		textBuZhou1.setTextColor(Color.BLACK);
		textBuZhouInfo1.setTextColor(Color.BLACK);
		textStudentName.setText(studentName);
		textStudentName.setTextColor(Color.BLACK);
		textStudentId.setText(studentID);
		textStudentId.setTextColor(Color.BLACK);
		textStudentIdCard.setText(studentIdCard);
		textStudentIdCard.setTextColor(Color.BLACK);
		textSchoolName.setText(schoolName);
		textSchoolName.setTextColor(Color.BLACK);
		textBuZhou.setText(step);
		textBuZhou.setTextColor(Color.BLACK);
		textBuZhouInfo.setText(stepName);
		textBuZhouInfo.setTextColor(Color.BLACK);
		// Picks the photo size from the screen width. Widths up to 320 request 90x121, and every
		// wider width requests 133x181, for example 480 falls in the first branch and 1080 in the
		// last.
		String sss=null;
		
		
		//=============================================================
		//适配修改(图片)
		if((CyberMainActivity.width<=480)&&(CyberMainActivity.width>320))
		{
			 sss=ConfigClass.studentPhotoUrl+imageAddress+"&width="+133+"&height="+181;
		}
		else if((CyberMainActivity.width<=720)&&(CyberMainActivity.width>480))
		{
			sss=ConfigClass.studentPhotoUrl+imageAddress+"&width="+133+"&height="+181;
		}
		else if(CyberMainActivity.width<=320)
		{
			sss=ConfigClass.studentPhotoUrl+imageAddress+"&width="+90+"&height="+121;
		}
		else
		{
			sss=ConfigClass.studentPhotoUrl+imageAddress+"&width="+133+"&height="+181;
		}
		
		//=============================================================================
		 imgStudentPhoto.setBackgroundResource(R.drawable.studentphoto);// 加载默认图片
	     // Copied into a final local so the anonymous thread below can read it.
	     final String ss=sss;
	     new Thread()
		 {
				@Override
				public void run()
				{
					super.run();
					try
					{
						// Network access runs on this worker thread. A successful check calls
						// getUrLBiteMap twice, so the image is downloaded twice, and the bitmap is
						// applied through runOnUiThread.
						if(getUrLBiteMap(ss)!=null)
						{
							// a view is changed on the UI thread only
							final Bitmap photo=getUrLBiteMap(ss);
							runOnUiThread(new Runnable() { public void run() { imgStudentPhoto.setImageBitmap(photo); } });
						}
						else
					   {
					     imgStudentPhoto.setBackgroundResource(R.drawable.studentphoto);
					   }
				    }
				    catch(Exception e)
				    {
				       e.printStackTrace();
				    }
				}
		  }.start();
		//================================================================================
		textCarType.setText(memberCar);
		
		//================================================================================
		//适配修改
		
		if(CyberMainActivity.width<=480&&CyberMainActivity.width>320)
		{
			// Text sizes by width: above 320 up to 480 uses 12 (car type 15), above 480 up to 720
			// uses 15 (18), up to 320 uses 13 (15), and wider screens use 15 (18).
			textStudentName1.setTextSize(12);
			textStudentName.setTextSize(12);
			textStudentId1.setTextSize(12);
			textStudentId.setTextSize(12);
			textStudentIdCard1.setTextSize(12);
			textStudentIdCard.setTextSize(12);
			textSchoolName1.setTextSize(12);
			textSchoolName.setTextSize(12);
			textBuZhou1.setTextSize(12);
			textBuZhou.setTextSize(12);
			textBuZhouInfo1.setTextSize(12);
			textBuZhouInfo.setTextSize(12);
			textCarType.setTextSize(15);
		}
		else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480)
		{
			textStudentName1.setTextSize(15);
			textStudentName.setTextSize(15);
			textStudentId1.setTextSize(15);
			textStudentId.setTextSize(15);
			textStudentIdCard1.setTextSize(15);
			textStudentIdCard.setTextSize(15);
			textSchoolName1.setTextSize(15);
			textSchoolName.setTextSize(15);
			textBuZhou1.setTextSize(15);
			textBuZhou.setTextSize(15);
			textBuZhouInfo1.setTextSize(15);
			textBuZhouInfo.setTextSize(15);
			textCarType.setTextSize(18);
		}
		else if(CyberMainActivity.width<=320)
		{
			textStudentName1.setTextSize(13);
			textStudentName.setTextSize(13);
			textStudentId1.setTextSize(13);
			textStudentId.setTextSize(13);
			textStudentIdCard1.setTextSize(13);
			textStudentIdCard.setTextSize(13);
			textSchoolName1.setTextSize(13);
			textSchoolName.setTextSize(13);
			textBuZhou1.setTextSize(13);
			textBuZhou.setTextSize(13);
			textBuZhouInfo1.setTextSize(13);
			textBuZhouInfo.setTextSize(13);
			textCarType.setTextSize(15);
		}
		else
		{
			textStudentName1.setTextSize(15);
			textStudentName.setTextSize(15);
			textStudentId1.setTextSize(15);
			textStudentId.setTextSize(15);
			textStudentIdCard1.setTextSize(15);
			textStudentIdCard.setTextSize(15);
			textSchoolName1.setTextSize(15);
			textSchoolName.setTextSize(15);
			textBuZhou1.setTextSize(15);
			textBuZhou.setTextSize(15);
			textBuZhouInfo1.setTextSize(15);
			textBuZhouInfo.setTextSize(15);
			textCarType.setTextSize(18);
		}
		//===============================================================================
		listViewStudentInfo.setAdapter(adapterNew);
		// The activity is the scroll listener, but both scroll callbacks are empty.
		listViewStudentInfo.setOnScrollListener(this);
		// Row positions follow the order in initializeAdapterNew: 0 all, 1 to 3 subjects one to
		// three. Each sends that row's record lists plus required and real hours; position 1 sends
		// the raw double, such as "32.0", while 2 and 3 send df text such as "32.00".
		listViewStudentInfo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				int position2=position;
				Intent intent=new Intent(StudentMainActivity.this, TrandingRecodeActivity.class);
				if(isNull)
				{
					Toast.makeText(StudentMainActivity.this.getApplicationContext(), "没有查询到相关记录", Toast.LENGTH_LONG).show();
				}
				else
				{
					Bundle bundle=new Bundle();
					if(position2==0)
					{
						bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
						bundle.putStringArrayList("upTimeList", upTimeList);
						bundle.putStringArrayList("downTimeList", downTimeList);
						bundle.putStringArrayList("carNOList", carNOList);
						bundle.putStringArrayList("distanceList", distanceList);
						bundle.putStringArrayList("teacherNameList", teacherNameList);
						bundle.putStringArrayList("studentNameList", studentNameList);
						bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
						bundle.putStringArrayList("trainningTimeList", trainningTimeList);
						bundle.putString("shouldDoTime",df.format((subject2ShouldDo+subject3ShouldDo+subject1ShouldDo))+"");
						bundle.putString("realDoTime", totalHours+"");
					}
					else if(position2==1)
					{
					    bundle.putStringArrayList("trainningCarIDList", trainningCarID1List);
						bundle.putStringArrayList("upTimeList", upTime1List);
						bundle.putStringArrayList("downTimeList", downTime1List);
						bundle.putStringArrayList("carNOList", carNO1List);
						bundle.putStringArrayList("distanceList", distance1List);
						bundle.putStringArrayList("teacherNameList", teacherName1List);
						bundle.putStringArrayList("studentNameList", studentName1List);
						bundle.putStringArrayList("trainningSubjectList", trainningSubject1List);
						bundle.putStringArrayList("trainningTimeList", trainningTime1List);
						bundle.putString("shouldDoTime",subject1ShouldDo+"");
						bundle.putString("realDoTime", subject1RealHour);
					}
					else if(position2==2)
					{
					    bundle.putStringArrayList("trainningCarIDList", trainningCarID2List);
						bundle.putStringArrayList("upTimeList", upTime2List);
						bundle.putStringArrayList("downTimeList", downTime2List);
						bundle.putStringArrayList("carNOList", carNO2List);
						bundle.putStringArrayList("distanceList", distance2List);
						bundle.putStringArrayList("teacherNameList", teacherName2List);
						bundle.putStringArrayList("studentNameList", studentName2List);
						bundle.putStringArrayList("trainningSubjectList", trainningSubject2List);
						bundle.putStringArrayList("trainningTimeList", trainningTime2List);
						bundle.putString("shouldDoTime",df.format(subject2ShouldDo)+"");
						bundle.putString("realDoTime", subject2RealHour);
					}
					else if(position2==3)
					{
					    bundle.putStringArrayList("trainningCarIDList", trainningCarID3List);
						bundle.putStringArrayList("upTimeList", upTime3List);
						bundle.putStringArrayList("downTimeList", downTime3List);
						bundle.putStringArrayList("carNOList", carNO3List);
						bundle.putStringArrayList("distanceList", distance3List);
						bundle.putStringArrayList("teacherNameList", teacherName3List);
						bundle.putStringArrayList("studentNameList", studentName3List);
						bundle.putStringArrayList("trainningSubjectList", trainningSubject3List);
						bundle.putStringArrayList("trainningTimeList", trainningTime3List);
						bundle.putString("shouldDoTime",df.format(subject3ShouldDo)+"");
						bundle.putString("realDoTime", subject3RealHour);
					}
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
	}
	/**
	 * Created on the main thread, so its messages run there. On STATE_FINISH it passes the six map
	 * lists to CyberMapActivity; STATE_ERROR shows interfaceClass.errorMessage.
	 */
	private Handler handlerMap1=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(StudentMainActivity.this, CyberMapActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				Bundle bundle=new Bundle();
				bundle.putIntegerArrayList("latitudeE6List", latitudeE6List);
				bundle.putIntegerArrayList("longitudeE6List", longitudeE6List);
				bundle.putStringArrayList("carSchoolName", carSchoolName);
				bundle.putStringArrayList("carSchoolPhone", carSchoolPhone);
				bundle.putStringArrayList("carSchoolGrade", carSchoolGrade);
				bundle.putStringArrayList("carSchoolID", carSchoolID);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	/**
	 * Loads into its own lists and publishes them only on success, so a failed load keeps the
	 * lists from the earlier load.
	 */
	private class ProgressThreadMap extends Thread
	{
		private ArrayList<Integer> latitudeE6List2=new ArrayList<Integer>();
		private ArrayList<Integer> longitudeE6List2=new ArrayList<Integer>();;
		private ArrayList<String> carSchoolName2=new ArrayList<String>();
		private ArrayList<String> carSchoolPhone2=new ArrayList<String>();
		private ArrayList<String> carSchoolGrade2 =new ArrayList<String>();
		private ArrayList<String> carSchoolID2 =new ArrayList<String>();
		@Override
		public void run()
		{
			Message msg;
			Bundle b;
			try
			{
				  interfaceClass.loadDataMap(latitudeE6List2,longitudeE6List2, carSchoolName2, carSchoolPhone2, carSchoolGrade2, carSchoolID2);
				  if(interfaceClass.isError)
				  {
					  msg = handlerMap.obtainMessage();
					  b = new Bundle();
					  b.putInt("state", STATE_ERROR);
					  msg.setData(b);
					  handlerMap.sendMessage(msg);
					  myDialog.dismiss();
				  }
				  else
				  {
					  // References are swapped before sendMessage, so handlerMap1 reads the new
					  // lists when it runs.
					  latitudeE6List=latitudeE6List2;
						longitudeE6List=longitudeE6List2;
						carSchoolName=carSchoolName2;
					    carSchoolPhone=carSchoolPhone2;
						carSchoolGrade=carSchoolGrade2;
						carSchoolID=carSchoolID2;
					  msg = handlerMap.obtainMessage();
					  b = new Bundle();
					  b.putInt("state", STATE_FINISH);
					  msg.setData(b);
					  handlerMap.sendMessage(msg);
					  myDialog.dismiss();
					
				  }
			}
			catch(Exception e)
			{
				// Nested try, because handlerMap may already be null after a cancel, and the
				// resulting exception must not escape the thread.
				try
				{
					msg = handlerMap.obtainMessage();
					b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerMap.sendMessage(msg);
					myDialog.dismiss();
				}
				catch(Exception e2)
				{
					
				}
			}
		}
	}
	
	 //初始数据，为了比较最后一次训练时间
	private void initLoadData()
	{
		// Any exception in this block, including a null or short list, leaves the lists partly
		// copied, sets isNull and shows the error toast.
		try
		{
			// Loops over carNODataList's size and reads each other list at the same index, so
			// every incoming list must be at least that long.
			for(int i=0;i<carNODataList.size();i++)
			{
				trainningCarIDList.add(trainningCarIDDataList.get(i));
				carNOList.add(carNODataList.get(i));
				upTimeList.add(upTimeDataList.get(i));
				downTimeList.add(downTimeDataList.get(i));
				teacherNameList.add(teacherNameDataList.get(i));
				studentNameList.add(studentNameDataList.get(i));
				trainningSubjectList.add(trainningSubjectDataList.get(i));
				trainningTimeList.add(trainningTimeDataList.get(i));
				distanceList.add(distanceDataList.get(i));
				
				// Subject codes "1", "2" and "3" choose a partition. Records with other codes
				// appear only in the all-records lists.
				if("1".equals(trainningSubjectDataList.get(i)))
				{
					trainningCarID1List.add(trainningCarIDDataList.get(i));
					carNO1List.add(carNODataList.get(i));
					upTime1List.add(upTimeDataList.get(i));
					downTime1List.add(downTimeDataList.get(i));
					teacherName1List.add(teacherNameDataList.get(i));
					studentName1List.add(studentNameDataList.get(i));
					trainningSubject1List.add(trainningSubjectDataList.get(i));
					trainningTime1List.add(trainningTimeDataList.get(i));
					distance1List.add(distanceDataList.get(i));
				}
				if("2".equals(trainningSubjectDataList.get(i)))
				{
					trainningCarID2List.add(trainningCarIDDataList.get(i));
					carNO2List.add(carNODataList.get(i));
					upTime2List.add(upTimeDataList.get(i));
					downTime2List.add(downTimeDataList.get(i));
					teacherName2List.add(teacherNameDataList.get(i));
					studentName2List.add(studentNameDataList.get(i));
					trainningSubject2List.add(trainningSubjectDataList.get(i));
					trainningTime2List.add(trainningTimeDataList.get(i));
					distance2List.add(distanceDataList.get(i));
				}
				if("3".equals(trainningSubjectDataList.get(i)))
				{
					trainningCarID3List.add(trainningCarIDDataList.get(i));
					carNO3List.add(carNODataList.get(i));
					upTime3List.add(upTimeDataList.get(i));
					downTime3List.add(downTimeDataList.get(i));
					teacherName3List.add(teacherNameDataList.get(i));
					studentName3List.add(studentNameDataList.get(i));
					trainningSubject3List.add(trainningSubjectDataList.get(i));
					trainningTime3List.add(trainningTimeDataList.get(i));
					distance3List.add(distanceDataList.get(i));
				}
			}
			// The last entry of each subject's finish-time list is taken as that subject's latest,
			// which relies on the incoming order. Seven cases cover which subjects have records;
			// with none, every time stays "0.0".
			if(downTime1List.size()==0&&downTime2List.size()==0&&downTime3List.size()!=0)
			{
				lastTraningTime=downTime3List.get(downTime3List.size()-1);
				lastTraningTime3=downTime3List.get(downTime3List.size()-1);
			}
			else if(downTime1List.size()==0&&downTime2List.size()!=0&&downTime3List.size()==0)
			{
				lastTraningTime=downTime2List.get(downTime2List.size()-1);
				lastTraningTime2=downTime2List.get(downTime2List.size()-1);
			}
			else if(downTime1List.size()!=0&&downTime2List.size()==0&&downTime3List.size()==0)
			{
				lastTraningTime=downTime1List.get(downTime1List.size()-1);
				lastTraningTime1=downTime1List.get(downTime1List.size()-1);
			}
			else if(downTime1List.size()==0&&downTime2List.size()!=0&&downTime3List.size()!=0)
			{
				lastTraningTime2=downTime2List.get(downTime2List.size()-1);
				lastTraningTime3=downTime3List.get(downTime3List.size()-1);
				// Times must match "yyyy-MM-dd HH:mm:ss" or parse throws. If subject two ended an
				// hour after subject three, diff is 3600000, which is above 0, so subject two's
				// time wins; on a tie the second argument wins.
				DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		        Date d1=df.parse(lastTraningTime2);    
		        Date d2=df.parse(lastTraningTime3);   
		        long diff=d1.getTime()-d2.getTime();
		        if(diff>0)
		        {
		        	lastTraningTime=lastTraningTime2;
		        }
		        else
		        {
		        	lastTraningTime=lastTraningTime3;
		        }
			}
			else if(downTime1List.size()!=0&&downTime2List.size()==0&&downTime3List.size()!=0)
			{
				lastTraningTime1=downTime1List.get(downTime1List.size()-1);
				lastTraningTime3=downTime3List.get(downTime3List.size()-1);
				DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		        Date d1=df.parse(lastTraningTime1);    
		        Date d2=df.parse(lastTraningTime3);   
		        long diff=d1.getTime()-d2.getTime();
		        if(diff>0)
		        {
		        	lastTraningTime=lastTraningTime1;
		        }
		        else
		        {
		        	lastTraningTime=lastTraningTime3;
		        }
			}
			else if(downTime1List.size()!=0&&downTime2List.size()!=0&&downTime3List.size()==0)
			{
				lastTraningTime2=downTime2List.get(downTime2List.size()-1);
				lastTraningTime1=downTime1List.get(downTime1List.size()-1);
				DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		        Date d1=df.parse(lastTraningTime2);    
		        Date d2=df.parse(lastTraningTime1);   
		        long diff=d1.getTime()-d2.getTime();
		        if(diff>0)
		        {
		        	lastTraningTime=lastTraningTime2;
		        }
		        else
		        {
		        	lastTraningTime=lastTraningTime1;
		        }
			}
			else if(downTime1List.size()!=0&&downTime2List.size()!=0&&downTime3List.size()!=0)
			{
				// Compares subject one with two, then the winner with three. Each comparison uses
				// a strict greater-than, so equal times resolve to the higher subject number.
				lastTraningTime1=downTime1List.get(downTime1List.size()-1);
				lastTraningTime2=downTime2List.get(downTime2List.size()-1);
				lastTraningTime3=downTime3List.get(downTime3List.size()-1);
				DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		        Date d1=df.parse(lastTraningTime1);    
		        Date d2=df.parse(lastTraningTime2); 
		        Date d3=df.parse(lastTraningTime3); 
		        long diff=d1.getTime()-d2.getTime();
		        if(diff>0)
		        {
		        	if(d1.getTime()-d3.getTime()>0)
		        	{
		        		lastTraningTime=lastTraningTime1;
		        	}
		        	else
		        	{
		        		lastTraningTime=lastTraningTime3;
		        	}
		        }
		        else
		        {
		        	if(d2.getTime()-d3.getTime()>0)
		        	{
		        		lastTraningTime=lastTraningTime2;
		        	}
		        	else
		        	{
		        		lastTraningTime=lastTraningTime3;
		        	}
		        }
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
			// Marks the records unusable, which list clicks check before opening the record
			// screen.
			isNull=true;
			Toast.makeText(getApplicationContext(), "获取信息出错", Toast.LENGTH_LONG).show();
		}
	}
	private void initializeAdapterNew()
	{
		List<StudentInfo> listXLJL=new ArrayList<StudentInfo>();
		StudentInfo sif1=new StudentInfo();
		sif1.setStudentSubject("所有记录");
		listXLJL.add(sif1);
		StudentInfo sif2=new StudentInfo();
		sif2.setStudentSubject("科目一");
		listXLJL.add(sif2);
		StudentInfo sif3=new StudentInfo();
		sif3.setStudentSubject("科目二");
		listXLJL.add(sif3);
		StudentInfo sif4=new StudentInfo();
		sif4.setStudentSubject("科目三");
		listXLJL.add(sif4);
		adapterNew=new ListViewAdapterNew(listXLJL);
	}
	/**
	 * Serves four fixed rows. Row values come from activity fields chosen by matching each row's
	 * label text.
	 */
	private class ListViewAdapterNew extends BaseAdapter
	{
		private List<StudentInfo> listItems = null;
		
		public ListViewAdapterNew(List<StudentInfo> items)
		{
			listItems = items;
		}
		@Override
		public int getCount() 
		{
			return listItems.size();
		}
		@Override
		public Object getItem(int position) 
		{
			return listItems.get(position);
		}
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Reuses a recycled row view when the list supplies one, and inflates a new row only
			// when none is given.
			if(convertView==null)
			{
				convertView=getLayoutInflater().inflate(R.layout.memberlistitemnew_layout, null);
			}
			
			ImageView imgSubject=(ImageView)convertView.findViewById(R.id.id_imgSubject);
			TextView textSubject=(TextView)convertView.findViewById(R.id.id_textSubject);
			TextView textLastTime=(TextView)convertView.findViewById(R.id.id_textLastTime);
			TextView textShouldDo=(TextView)convertView.findViewById(R.id.id_textShouldDo);
			TextView textRealDo=(TextView)convertView.findViewById(R.id.id_textRealDo);
			
			TextView textViewLastTimeTitle=(TextView)convertView.findViewById(R.id.id_textLastTime1);
			TextView textViewShouldDoTitle=(TextView)convertView.findViewById(R.id.id_textShouldDo1);
			TextView textViewRealtDoTitle=(TextView)convertView.findViewById(R.id.id_textRealDo1);
			
			// The label must equal the text set in initializeAdapterNew. Subject rows show
			// required hours as plain doubles such as "40.0", while the all row shows the df sum
			// of all four required values.
			if("科目一".equals(listItems.get(position).getStudentSubject()))
			{
				imgSubject.setBackgroundResource(R.drawable.first);
				textLastTime.setText(lastTraningTime1);
				textShouldDo.setText(subject1ShouldDo+"");
				textRealDo.setText(subject1RealHour+"");
			}
			else if("所有记录".equals(listItems.get(position).getStudentSubject()))
			{
				imgSubject.setBackgroundResource(R.drawable.all);
				textLastTime.setText(lastTraningTime);
				textShouldDo.setText(df.format(subject1ShouldDo+subject2ShouldDo+subject3ShouldDo+subject4ShouldDo)+"");
				textRealDo.setText(totalHours+"");
			}
			else if("科目二".equals(listItems.get(position).getStudentSubject()))
			{
				imgSubject.setBackgroundResource(R.drawable.second);
				textLastTime.setText(lastTraningTime2);
				textShouldDo.setText(subject2ShouldDo+"");
				textRealDo.setText(subject2RealHour+"");
			}
			else if("科目三".equals(listItems.get(position).getStudentSubject()))
			{
				imgSubject.setBackgroundResource(R.drawable.three);
				textLastTime.setText(lastTraningTime3);
				textShouldDo.setText(subject3ShouldDo+"");
				textRealDo.setText(subject3RealHour);
			}
			
			textSubject.setText(listItems.get(position).getStudentSubject());
			
			return convertView;
		}	
	}
	/**
	 * Holds only a row label, which getView uses both as the displayed subject name and to choose
	 * the row's values.
	 */
	private class StudentInfo
	{
		private String studentSubject;
		public String getStudentSubject() 
		{
			return studentSubject;
		}
		public void setStudentSubject(String studentSubject) 
		{
			this.studentSubject = studentSubject;
		}
	}
	//======================================================================================================================
		private Bitmap getUrLBiteMap(String url)
		{
			// Blocks on the network, so it must run off the main thread. It returns null when the
			// URL is malformed (the null URL then throws in the second try), the connection fails,
			// or decoding fails; finally closes the stream and disconnects.
			URL imageUrl=null;
			Bitmap bitmap=null;
			HttpURLConnection conn=null;
			InputStream is=null;
			try 
			{
				imageUrl = new URL(url);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			try 
			{
				conn = (HttpURLConnection)imageUrl.openConnection();
				conn.connect();
				is= conn.getInputStream();
				bitmap= BitmapFactory.decodeStream(is);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try { if(is!=null) is.close(); } catch (Exception e) { e.printStackTrace(); }
				if(conn!=null) conn.disconnect();
			}
			return bitmap;
		}
		//======================================================================================================================
	class MyView extends View
	{
		/**
		 * Decodes the tile from a raw drawable and stores it with its size in activity fields that
		 * onDraw reads.
		 */
		public MyView(Context context)
		{
			super(context);
			InputStream is=context.getResources().openRawResource(R.drawable.gezi);
			bitmap1=BitmapFactory.decodeStream(is);
			try { is.close(); } catch (Exception e) { e.printStackTrace(); }
			w=bitmap1.getWidth();
			 h=bitmap1.getHeight();
	        int  []pixels  =  new   int [w*h];
	        bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
		}
		@Override
		protected void onDraw(Canvas canvas) 
		{
			super.onDraw(canvas);
			// Integer division draws only whole tiles. A 1280-pixel-high screen with a 100-pixel
			// tile gets 12 rows covering 1200 pixels.
			for(int i=0;i<dm.heightPixels/h;i++)
			{
				for(int j=0;j<dm.widthPixels/w;j++)
				{
					canvas.drawBitmap(bitmap1, w*j, h*i, null);
				}
			}
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key and asks before logging out; confirming performs the same steps as
		// the exit tile outside the listed cities.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Builder build=new AlertDialog.Builder(this);
			build.setTitle("是否退出登录？");
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				
				{
					MemberInfoValues.UserID="";
					Intent intent=new Intent(StudentMainActivity.this, CyberMainActivity.class);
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
	private void SelectPlaceAndMode()
	{
		 // The mode choice uses mWishes2: option 0 books and option 1 adds a class.
		 final SimpleAdapter selectAdapter = getRadioButtonAdapter(R.drawable.btn_radio_off,mWishes2);
		 ViewGroup selectViewGroup=(ViewGroup) getLayoutInflater().inflate(R.layout.selectordertype_layout, null,true);
		
		 LinearLayout linear=(LinearLayout)selectViewGroup.findViewById(R.id.id_gridViewLinear);
		 LinearLayout linearPlace=(LinearLayout)selectViewGroup.findViewById(R.id.id_linearAddPlaces);
		 LinearLayout linear1=null;
		 // Groups place buttons three to a row. A row is attached to linearPlace when it is
		 // created, at i % 3 == 0, and later buttons join the same row object, so seven places
		 // give rows of 3, 3 and 1; an empty list gives no rows.
		 for(int i=0;i<trainPlaceAllList.size();i++)
		 {
			 if(i%3==0)
				{
				 linear1=new LinearLayout(this);
				 linear1.setOrientation(LinearLayout.HORIZONTAL);
					System.out.println("i=:"+i);
				}
			 Button cityButton=new Button(this);
			 cityButton.setText(trainPlaceAllList.get(i));
			 cityButton.setTextColor(Color.WHITE);
			 cityButton.setTextSize(16);
			 cityButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
			 cityButton.setWidth(100);
			 // Every place button shares the click listener, which reads the place name from the
			 // button's tag.
			 cityButton.setOnClickListener(click);
			 cityButton.setTag(trainPlaceAllList.get(i));
			 linear1.addView(cityButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			 ((ViewGroup.MarginLayoutParams) cityButton.getLayoutParams()).setMargins(5, 5,5, 5);
			 linear1.setGravity(Gravity.CENTER);
			 if(i%3==0)
				{
				 linearPlace.addView(linear1);
				 
				}
		 }
		 
		 
		 textViewPlaceName=new TextView(this);
		 textViewPlaceName.setText("所选训练点:");
		 textViewPlaceName.setTextColor(Color.YELLOW);
		 textViewPlaceName.setTextSize(18);
		 // Preselects the first place into both the label and ConfigClass.selectTrainPlace, so
		 // booking has a place even if none is tapped.
		 if(trainPlaceAllList!=null&&trainPlaceAllList.size()>0)
		 {
			 placeName=trainPlaceAllList.get(0);
			 textViewPlaceName.setText("所选训练点:"+placeName);
			 ConfigClass.selectTrainPlace=placeName;
		 }
		 linearPlace.addView(textViewPlaceName,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		 GridView selectGrid=(GridView)selectViewGroup. findViewById(R.id.gridview);
		 selectGrid.setAdapter(selectAdapter);
		 selectGrid.requestFocus();
		 selectGrid.setOnItemClickListener(new OnItemClickListener() 
		 {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3)
				{	
					if (mLastItme2 != arg2) 
					{
						if (mLastItme2 >= 0) 
						{							
							ChangeRadioImg(selectAdapter,mLastItme2,false);
						}
						mLastItme2 = arg2;
						ChangeRadioImg(selectAdapter, arg2,true);
					}	
				}
			});
		 // Option 0 starts marked and mLastItme2 is reset to match, so OK without tapping books.
		 ChangeRadioImg(selectAdapter, 0, true);
			mLastItme2 = 0;
			
		 	Builder builder=new Builder(StudentMainActivity.this);
			builder.setTitle("请选择操作类别");
			builder.setView(linear);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    		    	
    		    	@Override
    		    	public void onClick(DialogInterface dialog, int which) 
    		    	{
    		    		// Booking sets isAddClassOrder to 0 and checks whether booking is allowed;
    		    		// adding a class sets it to 1 and opens AddClassActivity directly.
    		    		if(mLastItme2==0)
    		    		{

    		    			ConfigClass.isAddClassOrder=0;
    		    			myDialog = new ProgressDialog(StudentMainActivity.this);
    		    			myDialog.setMessage("加载中，请稍候....");
    		    			myDialog.setTitle("请稍候");
    		    			new progressISAllowFTSP().start();
				 				myDialog.show();
    		    		}
    		    		else if(mLastItme2==1)
    		    		{
    		    			ConfigClass.isAddClassOrder=1;
    		    			Intent intent=new Intent(StudentMainActivity.this, AddClassActivity.class);
    		    			startActivity(intent);
    		    		}
    		    	}
    		    });
			builder.setNegativeButton("取消", null);
			builder.create().show();
			
	}
	private void PingJiaKinds()
	{
		 // The evaluation choice uses mWishes: option 0 is pay-later training evaluation and
		 // option 1 is the school questionnaire.
		 mWishesAdapter = getRadioButtonAdapter(R.drawable.btn_radio_off,mWishes);
		 mViewGroup=(ViewGroup) getLayoutInflater().inflate(R.layout.radiogroup_gridview, null,true);
		
		 LinearLayout linear=(LinearLayout)mViewGroup.findViewById(R.id.id_gridViewLinear);
		 mGrid=(GridView)mViewGroup. findViewById(R.id.gridview);
		 mGrid.setAdapter(mWishesAdapter);
		 mGrid.requestFocus();
		mGrid.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{	
				if (mLastItme != arg2) 
				{
					if (mLastItme >= 0) 
					{
						ChangeRadioImg(mWishesAdapter,mLastItme,false);
					}
					mLastItme = arg2;
					ChangeRadioImg(mWishesAdapter, arg2,true);
				}	
			}
		});
		// Type 1 preselects option 0 and type 2 option 1. For other types nothing is marked, and
		// mLastItme keeps the value from the last time the dialog was used.
		if(StaticValue.MemberType==1)
		{
			ChangeRadioImg(mWishesAdapter, 0, true);
			mLastItme = 0;
		}
		else if (StaticValue.MemberType == 2)
		{
			ChangeRadioImg(mWishesAdapter, 1, true);
			mLastItme = 1;
		}
		
		
		 	Builder builder=new Builder(StudentMainActivity.this);
			builder.setTitle("请选择评价类别");
			builder.setView(linear);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    		    	
    		    	@Override
    		    	public void onClick(DialogInterface dialog, int which) 
    		    	{
    		    		// Option 0 sets FTSP_SELECT to 3 and loads unevaluated sessions. Its
    		    		// cancel path posts STATE_CANCEL and nulls the handler, the same way the
    		    		// map cancel does.
    		    		if(mLastItme==0)
    		    		{
    		    			
    		    			StaticValue.FTSP_SELECT=3;
    		    			myDialog = new ProgressDialog(StudentMainActivity.this);
    		    			myDialog.setMessage("加载中，请稍候....");
    		    			myDialog.setTitle("请稍候");
    		    			handlerNoAppraiseList=handlerNoAppraiseList1;
    		    			new ProgressNoAppraiseInforList().start();
    		    			myDialog.setCancelable(true);
    		    			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
							{
    				 			          @Override
    				 			          public void onCancel(DialogInterface dialog) 
    				 			          {
    				 			        	try
										 {
    				 			        		Message msg = handlerNoAppraiseList.obtainMessage();
											Bundle b = new Bundle();
											b.putInt("state", StudentMainActivity.STATE_CANCEL);
											msg.setData(b);
											handlerNoAppraiseList.sendMessage(msg);
											handlerNoAppraiseList = null;
				 			        	 }
					 					 catch(Exception e)
					 					 {
					 					    e.printStackTrace();
					 					 }
				 			         }
								});
				 				myDialog.show();
    		    		}
    		    		else if(mLastItme==1)
    		    		{
    		    			// The questionnaire is open only to member type 1; the other types get
    		    			// a toast.
    		    			if(StaticValue.MemberType == 1)
    		    			{
    		    				myDialog = new ProgressDialog(StudentMainActivity.this); 
    		    				new PublicMethod().doHandler(handlerWenJuan,new ProgressThreadWenJuan(), myDialog,0);
    		    			}
    		    			else
    		    			{
    		    				Toast.makeText(getApplicationContext(), "只有学员可以进行此操作", Toast.LENGTH_SHORT).show();
    		    			}
    		    			CyberMainActivity.isMain=false;
    		    		}
    		    	}
    		    });
			builder.setNegativeButton("取消", null);
			builder.create().show();
			
	}
	
	
	private void YueKaoKind()
	{
		 // The exam choice uses mWishes3: option 0 opens exam booking and option 1 opens the exam
		 // query screen.
		 mWishesAdapter = getRadioButtonAdapter(R.drawable.btn_radio_off,mWishes3);
		 mViewGroup=(ViewGroup) getLayoutInflater().inflate(R.layout.radiogroup_gridview, null,true);
		
		 LinearLayout linear=(LinearLayout)mViewGroup.findViewById(R.id.id_gridViewLinear);
		 mGrid=(GridView)mViewGroup. findViewById(R.id.gridview);
		 mGrid.setAdapter(mWishesAdapter);
		 mGrid.requestFocus();
		mGrid.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{	
				if (mLastItme3 != arg2) 
				{
					if (mLastItme3 >= 0) 
					{
						ChangeRadioImg(mWishesAdapter,mLastItme3,false);
					}
					mLastItme3 = arg2;
					ChangeRadioImg(mWishesAdapter, arg2,true);
				}	
			}
		});
			ChangeRadioImg(mWishesAdapter, 0, true);
			mLastItme3 = 0;
			
		 	Builder builder=new Builder(StudentMainActivity.this);
			builder.setTitle("请选择操作");
			builder.setView(linear);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    		    	
    		    	@Override
    		    	public void onClick(DialogInterface dialog, int which) 
    		    	{
    		    		if(mLastItme3==0)
    		    		{
    		    			Intent intent=new Intent(StudentMainActivity.this, StudentYueKaoList.class);
    		    			startActivity(intent);
    		    		}
    		    		else if(mLastItme3==1)
    		    		{
    		    	      Intent intent=new Intent(StudentMainActivity.this, StudentYueKaoFindList.class);
    		    			startActivity(intent);
    		    		}
    		    	}
    		    });
			builder.setNegativeButton("取消", null);
			builder.create().show();
			
	}
	
	
	private void YuYueKinds()
	{
		 // Offers the same book or add-class choice as SelectPlaceAndMode, without place buttons,
		 // and shares mLastItme2 with it.
		 mWishesAdapter = getRadioButtonAdapter(R.drawable.btn_radio_off,mWishes2);
		 mViewGroup=(ViewGroup) getLayoutInflater().inflate(R.layout.radiogroup_gridview, null,true);
		
		 LinearLayout linear=(LinearLayout)mViewGroup.findViewById(R.id.id_gridViewLinear);
		 mGrid=(GridView)mViewGroup. findViewById(R.id.gridview);
		 mGrid.setAdapter(mWishesAdapter);
		 mGrid.requestFocus();
		mGrid.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{	
				if (mLastItme2 != arg2) 
				{
					if (mLastItme2 >= 0) 
					{
						ChangeRadioImg(mWishesAdapter,mLastItme2,false);
					}
					mLastItme2 = arg2;
					ChangeRadioImg(mWishesAdapter, arg2,true);
				}	
			}
		});
		ChangeRadioImg(mWishesAdapter, 0, true);
		mLastItme2 = 0;
		
		
		 	Builder builder=new Builder(StudentMainActivity.this);
			builder.setTitle("请选择操作类别");
			builder.setView(linear);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    		    	
    		    	@Override
    		    	public void onClick(DialogInterface dialog, int which) 
    		    	{
    		    		System.out.println("mLastItme2:"+mLastItme2);
    		    		System.out.println("ConfigClass.isAddClassOrder:"+ConfigClass.isAddClassOrder);
    		    		if(mLastItme2==0)
    		    		{

    		    			ConfigClass.isAddClassOrder=0;
    		    			myDialog = new ProgressDialog(StudentMainActivity.this);
    		    			myDialog.setMessage("加载中，请稍候....");
    		    			myDialog.setTitle("请稍候");
    		    			new progressISAllowFTSP().start();
				 				myDialog.show();
    		    		}
    		    		else if(mLastItme2==1)
    		    		{
    		    			ConfigClass.isAddClassOrder=1;
    		    			Intent intent=new Intent(StudentMainActivity.this, AddClassActivity.class);
    		    			startActivity(intent);
    		    		}
    		    	}
    		    });
			builder.setNegativeButton("取消", null);
			builder.create().show();
			
	}
	
	/**
	 * 适配取得RadioButton适配器 
	 */
	private SimpleAdapter getRadioButtonAdapter(int redioImage,String[] radioNameArray) 
	{
		// Builds one map per label, each starting with the given image. The two keys bind to the
		// row's image and text views in item_radiobutton.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();  	
        for(int i =0;i<radioNameArray.length;i++)
        {  
            HashMap<String, Object> map = new HashMap<String, Object>();  
            map.put("itemRadioImg", redioImage);  
            map.put("itemRadioText", radioNameArray[i]);   
            data.add(map);             
        }			
		
		SimpleAdapter simperAdapter = new SimpleAdapter(
							   this,									     			
							   data,	 								
				               R.layout.item_radiobutton,					
				               new String[] { "itemRadioImg", "itemRadioText" }, 
				               new int[] {R.id.item_radioimg, R.id.item_radiotext });
		
		return simperAdapter;
	}
	
	/*设置RadioButton的选中状态  */            
	private void ChangeRadioImg(SimpleAdapter adapter,int selectedItem,boolean on)
	{
		 // Changes the map held inside the adapter's data, so notifyDataSetChanged redraws the
		 // row. selectedItem must be a valid position.
		 @SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(selectedItem);
		 if(on)
		 {
			 map.put("itemRadioImg",R.drawable.btn_radio_on);  
		 }
		 else
		 {
			 map.put("itemRadioImg",R.drawable.btn_radio_off); 
		 }
		 adapter.notifyDataSetChanged();
	}
	/**
	 * 保存当前状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// Saves the all-records lists under the same keys the launching Intent uses, so restore
		// can read them back into the incoming lists.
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
		
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * 恢复保存的状态
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		// This runs after onCreate has already built the partitions from the Intent; these
		// assignments only replace the incoming lists.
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
	}
		
	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with onPause to report session time to the analytics library.
		MobclickAgent.onResume(this);//统计时长
	}
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);//统计时长
		// Records the "XYDL" analytics event each time the screen pauses.
		MobclickAgent.onEvent(getApplication(), "XYDL");
	}
	//========================================================================================================
	 private Handler handlerWenJuan=null;
	
	 /**
	  * On STATE_FINISH it opens the questionnaire type screen with the two question lists;
	  * STATE_ERROR shows interfaceClass.errorMessage.
	  */
	 private Handler handlerWenJuan1=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(StudentMainActivity.this,WenJuanDiaoChaTypeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("questionType", questionType);
				bundle.putStringArrayList("questionID", questionID);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
	
	private class ProgressThreadWenJuan extends Thread
	{
		@Override
		public void run()
		{
			Message msg;
			Bundle b;
			try
			{
				// Clears the shared lists on the worker thread before refilling them, then posts
				// through handlerWenJuan1 directly rather than through the handlerWenJuan field.
				questionType.clear();
				questionID.clear();
				handlerWenJuan=handlerWenJuan1;
			   interfaceClass.getWenJuanList(questionType, questionID);
			   if(interfaceClass.isError)
			   {
				   msg = handlerWenJuan1.obtainMessage();
				   b = new Bundle();
				   b.putInt("state", STATE_ERROR);
				   msg.setData(b);
				   handlerWenJuan1.sendMessage(msg);
				   myDialog.dismiss();
			   }
			   else
			   {
				    msg = handlerWenJuan1.obtainMessage();
					b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerWenJuan1.sendMessage(msg);
					myDialog.dismiss();
			   }
			}
			catch(Exception e)
			{
				try
				{
					msg = handlerWenJuan1.obtainMessage();
					b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerWenJuan1.sendMessage(msg);
					myDialog.dismiss();
				}
				catch(Exception e1)
				{
					
				}
			}
		}
	};
	//=====================================================================================================================================================================================
	

	private ArrayList<String> trainPlaceAllList=new ArrayList<String>();
	//所有训练点
			private Handler handlerAllTrainPlace = new Handler() 
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					// A failed load shows the message. A school without training places answers
					// "0||没有训练点" (数据查询失败): the place dialog still opens, and an empty place
					// books at every place.
					int state = msg.getData().getInt("state");
					if (state == STATE_ERROR && !"数据查询失败".equals(FtspInterface.ftspErrorMessage))
					{
						Toast.makeText(getApplicationContext(), FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
					}
					else if (state == STATE_FINISH || state == STATE_ERROR)
					{
						SelectPlaceAndMode();
					}
				}
			};
			// 训练点按钮的事件处理
			OnClickListener click = new OnClickListener() {  
			  @Override
			  public void onClick(View v)
			  {  
				   // Stores the tapped place in three places: the label,
				   // ConfigClass.selectTrainPlace, and placeName.
				   textViewPlaceName.setText("所选训练点:"+v.getTag());
				   ConfigClass.selectTrainPlace=v.getTag()+"";
				   placeName=(String)v.getTag();
			  }  

			}; 
			private class progressAllTrainPlace extends Thread
			{
				@Override
				public void run()
				{
					Message msg;
					Bundle b;
					try
					{
						// Cleared on the worker thread and filled by the remote call;
						// SelectPlaceAndMode reads the list after the handler runs.
						trainPlaceAllList.clear();
						FtspInterface.GetAllTrainPlace(trainPlaceAllList);
						if(FtspInterface.ftspIsError)
						{
							msg = handlerAllTrainPlace.obtainMessage();
							b = new Bundle();
							b.putInt("state", STATE_ERROR);
							msg.setData(b);
							handlerAllTrainPlace.sendMessage(msg);
							myDialog.dismiss();
						}
						else
						{
							msg = handlerAllTrainPlace.obtainMessage();
							b = new Bundle();
							b.putInt("state", STATE_FINISH);
							msg.setData(b);
							handlerAllTrainPlace.sendMessage(msg);
							myDialog.dismiss();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						msg = handlerAllTrainPlace.obtainMessage();
						b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerAllTrainPlace.sendMessage(msg);
						myDialog.dismiss();
					}
				}
			}
			//===================================================================================================================
			//是否允许预约
			private Handler handlerISAllowFTSP1 = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					int state = msg.getData().getInt("state");
					// A reply such as "0||reason" shows the reason. On STATE_FINISH a first part
					// of "1" opens the booking-type chooser; any other code shows the second part.
					if (state == STATE_ERROR) 
					{
						Toast.makeText(getApplicationContext(),
								isAllowResult.split("\\|\\|")[1],
								Toast.LENGTH_LONG).show();
					}
					if (state == STATE_FINISH)
					{
						if (isAllowResult.split("\\|\\|")[0].equals("1"))
						{
							final String[] strKinds=new String[]{"选择时间段","选择教练员"};
							Builder build=new Builder(StudentMainActivity.this);
							build.setTitle("选择预约类别");
							// No item starts checked (-1), so whichSelect keeps its previous value
							// until the user taps one. Choice 0 sets FTSP_SELECT to 1 for time
							// slots, and choice 1 sets it to 2 for teachers.
							build.setSingleChoiceItems(strKinds, -1, new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									whichSelect=which;
								}
							});
							build.setPositiveButton("确定", new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if(whichSelect==0)
									{
										StaticValue.FTSP_SELECT=1;
										Intent intent=new Intent(StudentMainActivity.this, FTSPSelectTimeNew.class);
										startActivity(intent);
									}
									else if(whichSelect==1)
									{
										StaticValue.FTSP_SELECT=2;
										Intent intent=new Intent(StudentMainActivity.this, FTSP2TeacherListActivity.class);
										startActivity(intent);
									}
								}
							});
							build.setNegativeButton("取消", null);
							build.show();
						}
						else
						{
							Toast.makeText(getApplicationContext(),isAllowResult.split("\\|\\|")[1],Toast.LENGTH_LONG).show();
						}
					}
				}
			};
			private class progressISAllowFTSP extends Thread 
			{
				@Override
				public void run()
				{
					Message msg;
					Bundle b;
					try
					{
						// The field is set before the call so both result branches post through
						// it. The catch only dismisses the dialog and posts no message.
						handlerISAllowFTSP = handlerISAllowFTSP1;
						isAllowResult=FtspInterface.IsAllowOrder();
						if (FtspInterface.ftspIsError) 
						{
							msg = handlerISAllowFTSP.obtainMessage();
							b = new Bundle();
							b.putInt("state", STATE_ERROR);
							msg.setData(b);
							handlerISAllowFTSP.sendMessage(msg);
							myDialog.dismiss();
						}
						else
						{
							msg = handlerISAllowFTSP.obtainMessage();
							b = new Bundle();
							b.putInt("state", STATE_FINISH);
							msg.setData(b);
							handlerISAllowFTSP.sendMessage(msg);
							myDialog.dismiss();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						myDialog.dismiss();
					}
				}
			}
			
			//===============================================================
			//未评价的培训记录
			private Handler handlerNoAppraiseList1=new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					int state = msg.getData().getInt("state");
					if (state == STATE_ERROR)
					{
						Toast.makeText(getApplicationContext(),
								FtspInterface.ftspErrorMessage,
								Toast.LENGTH_LONG).show();
					}
					if (state == STATE_FINISH)
					{
						// Reply code "1" opens AppraiseSelectTime with the nine lists, "0" shows
						// the reply message, and other codes do nothing. Malformed replies throw
						// inside the try and are only logged.
						try
						{
							if ("1".equals(studentNoAppResult.split("\\|\\|")[0]))
							{
								Intent intent = new Intent(StudentMainActivity.this,AppraiseSelectTime.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("iDList", iDList);
								bundle.putStringArrayList("dateList", dateList);
								bundle.putStringArrayList("startTimeList",startTimeList);
								bundle.putStringArrayList("endTimeList",endTimeList);
								bundle.putStringArrayList("teacherNameAppList",teacherNameAppList);
								bundle.putStringArrayList("teacheNoList",teacheNoList);
								bundle.putStringArrayList("orderNameList",orderNameList);
								bundle.putStringArrayList("teacherPhotoList",teacherPhotoList);
								bundle.putStringArrayList("signInTimeList",signInTimeList);
								intent.putExtras(bundle);
								startActivity(intent);
							} 
							else if ("0".equals(studentNoAppResult.split("\\|\\|")[0]))
							{
								Toast.makeText(getApplicationContext(),
										studentNoAppResult.split("\\|\\|")[1],
										Toast.LENGTH_LONG).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			 };
			 private class ProgressNoAppraiseInforList extends Thread 
				{
					@Override
					public void run()
					{
						Message msg;
						Bundle b;
						try
						{
							// All nine lists are cleared before the call so a reload never appends
							// to an earlier result. The call takes the sign-in list before the
							// photo list.
							iDList.clear();
							dateList.clear();
							startTimeList.clear();
							endTimeList.clear();
							teacherNameAppList.clear();
							teacheNoList.clear();
							orderNameList.clear();
							teacherPhotoList.clear();
							signInTimeList.clear();

							studentNoAppResult = FtspInterface.GetNoAppraiseInfo(iDList, dateList, startTimeList, endTimeList, 
									                                              teacherNameAppList, teacheNoList, orderNameList,
									                                              signInTimeList,teacherPhotoList);
							if (FtspInterface.ftspIsError) 
							{
								msg = handlerNoAppraiseList.obtainMessage();
								b = new Bundle();
								b.putInt("state", STATE_ERROR);
								msg.setData(b);
								handlerNoAppraiseList.sendMessage(msg);
								myDialog.dismiss();
							}
							else
							{
								msg = handlerNoAppraiseList.obtainMessage();
								b = new Bundle();
								b.putInt("state", STATE_FINISH);
								msg.setData(b);
								handlerNoAppraiseList.sendMessage(msg);
								myDialog.dismiss();
							}
						}
						catch (Exception e)
						 {
							// handlerNoAppraiseList may be null after a cancel. This inner try
							// catches that and stops the exception from leaving the thread.
							try 
							{
								msg = handlerNoAppraiseList.obtainMessage();
								b = new Bundle();
								b.putInt("state", STATE_ERROR);
								msg.setData(b);
								handlerNoAppraiseList.sendMessage(msg);
								myDialog.dismiss();
							}
							catch(Exception e1)
							{
								e.printStackTrace();
							}
						}
					}
				}

	@Override
	protected void onDestroy() {
		// Removes the screen from the shared list that onCreate added it to.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
