/*
 * Runs a transport-side management screen. It draws a tiled background, shows the signed-in
 * member's name, phone and address, and hosts a slide-out menu whose entries start background
 * loads. Each load follows one pattern: a click sets a type field and opens a ProgressDialog, then
 * a ProgressThread worker clears shared list fields, fills them through static interfaceClass
 * calls and posts a "state" message to a main-thread Handler. That Handler either starts the next
 * activity with the lists in a Bundle or shows interfaceClass.errorMessage. The two slide panels
 * are RelativeLayout children whose left margins move together, driven by touch scrolling and by
 * the AsynMove animation and bounded by widths measured once before the first draw.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog.Builder;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.limc.androidcharts.entity.TitleValueColorEntity;
import cn.limc.androidcharts.view.PieChart;

import com.talrolor.qrcode.BarCodeTestActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.MyLinearLayout;
import org.talrolor.help.ReadAndWriteUserLoginXML;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Implements both OnTouchListener and OnGestureListener itself. The same object gets raw touches
 * from layout_left and linearMore and also the gestures that mGestureDetector derives from those
 * touches, which lets onSingleTapUp use the view saved by onTouch.
 */
public class TransportActivity extends Activity implements OnTouchListener,
android.view.GestureDetector.OnGestureListener {
	/**
	 * Built in setupViews with this activity as its listener. onTouch passes it every touch event,
	 * which is what makes onDown, onScroll and onSingleTapUp fire.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Pixels the panels move per AsynMove step. The sign passed to AsynMove picks the direction:
	 * positive slides toward closed (left margin 0) and negative toward open (left margin
	 * -MAX_WIDTH).
	 */
	private static final int SPEED = 30;
	/**
	 * Milliseconds AsynMove sleeps between steps, so a slide of n steps takes about 5n ms plus
	 * drawing time.
	 */
	private static final int sleep_time = 5;
	/** 右边栏原始状态所在X轴边界 */
	private int window_width;
	/**
	 * Sum of onScroll distances since the last onDown, which resets it to 0. Positive values mean
	 * the finger moved left.
	 */
	private float mScrollX;
	/**
	 * True while a drag is moving the panels and no bound has been reached. onTouch reads it on
	 * ACTION_UP to choose between a snap animation and plain tap handling.
	 */
	private boolean isScrolling;
	/** 左右布局 */
	private FrameLayout layout_left;
	/**
	 * Right-hand menu panel, placed just past the right screen edge. Its left margin is kept at
	 * window_width plus layout_left's margin, so the two panels slide as one.
	 */
	private LinearLayout layout_right;
	/**
	 * Sized to MAX_WIDTH in getMAX_WIDTH. Its own scroll callbacks, set in setupViews, feed the
	 * same doScrolling and snap logic that onTouch uses.
	 */
	private MyLinearLayout mylaout;
	/** 左侧拉出部分ListView，作为菜单使用 */
	private ListView lv_menu;
	/**
	 * Created by initializeAdapter and attached to lv_menu in setupViews, so it must exist before
	 * setupViews runs.
	 */
	private ListViewAdapter adapter;
	/** 左右布局的最大移动距离 */
	private int MAX_WIDTH = 0;
	/** 是否已经测量过，该值设为只测量一次使用 */
	private boolean hasMeasured = false;
	private LinearLayout linearSaoMiao,linearYueKao;
	private int changeId=1;
	/**
	 * Shared by every load. Each click replaces it with a new dialog, and the worker started for
	 * that click dismisses whatever dialog the field holds when the worker finishes.
	 */
	private ProgressDialog myDialog = null;
	private ImageView imgUpLinear;
	private ImageView imgNextLinear;
	/**
	 * Raw replies from ProgressThreadGetYueKao. They are written on the worker thread and parsed
	 * on the main thread by teacherChangeLinear once handlerYueKao1 receives STATE_FINISH.
	 */
	private String transportGatherPeople;
	private String transportGatherSchool;
	private TextView textTransportName;
	private TextView textTransportPhone;
	private TextView textTransportAddress;
	/**
	 * Parallel lists filled by interfaceClass.initLoadSchoolList, so index i in each list
	 * describes the same school. DSNOList.get(i) is the number used for the i-th name shown in the
	 * school spinner.
	 */
	private ArrayList<String>DSNOList = new ArrayList<String>();
	private ArrayList<String>DSNameList = new ArrayList<String>();
	private ArrayList<String> DSAddressList = new ArrayList<String>();
	private ArrayList<String> DSPhoneList = new ArrayList<String>();
	/**
	 * Parallel student lists filled by ProgressThreadTransportStudentBlackList and forwarded by
	 * handlerTransportStudentBlack1 under these same names.
	 */
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> studentIDCardList = new ArrayList<String>();
	private ArrayList<String> studentsNoList = new ArrayList<String>();
	private ArrayList<String> schoolNameList = new ArrayList<String>();
	private LinearLayout linearFindCar;
	private TextView textTransportName1;
	private TextView textTransportPhone1;
	private TextView textTransportAddress1;
	/**
	 * Values of the "state" int carried by every worker message. The handlers act only on
	 * STATE_ERROR and STATE_FINISH, so a STATE_CANCEL message changes nothing on screen.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	/**
	 * Last view passed to onTouch. onSingleTapUp compares it with linearMore and layout_left to
	 * tell which one was tapped.
	 */
	private View view = null;
	/**
	 * Central area whose content gets replaced: onCreate puts a hint text here and
	 * teacherChangeLinear puts the summary block.
	 */
	private LinearLayout linearAddView;
	private LinearLayout linearMore;
	private static final int STATE_FINISH = 1;
	/**
	 * First of thirteen lists filled together by one interfaceClass.GetHoursByCar call and
	 * forwarded under their own names by handlerHoursByCar1.
	 */
	private ArrayList<String> carType = new ArrayList<String>();
	private ArrayList<String> subject1Hour = new ArrayList<String>();
	private ArrayList<String> subject2Hour = new ArrayList<String>();
	private ArrayList<String> subject3Hour = new ArrayList<String>();
	private ArrayList<String> nightHour = new ArrayList<String>();
	private ArrayList<String> hardHour = new ArrayList<String>();
	private ArrayList<String> subject1HourDisplay = new ArrayList<String>();
	private ArrayList<String> subject2HourDisplay = new ArrayList<String>();
	private ArrayList<String> subject3HourDisplay = new ArrayList<String>();
	private ArrayList<String> hardHourDisplay = new ArrayList<String>();
	/**
	 * Screen size, filled in onCreate before MyView exists. MyView.onDraw divides its pixel counts
	 * by the tile size.
	 */
	private DisplayMetrics dm;
	private Bitmap bitmap1;
	private ArrayList<String> age = new ArrayList<String>();
	private ArrayList<String>peopleNum = new ArrayList<String>();
	private String schoolListType;
	private ArrayList<String>describe = new ArrayList<String>();
	/**
	 * Handler slot for the school-list load. The worker sets it to handlerSchoolsList1 when it
	 * starts, and a dialog cancel sets it to null, so the cancelled worker's final sendMessage
	 * throws inside its own catch blocks and the result is dropped. If the cancel comes before the
	 * worker assigns the field, the worker restores it and the result still appears.
	 */
	private Handler handlerSchoolsList;
	private ArrayList<String> teacherName = new ArrayList<String>();
	private ArrayList<String>teacherNo = new ArrayList<String>();
	private ArrayList<String> teacherStartTimeList = new ArrayList<String>();
	private ArrayList<String>teacherEndTimeList = new ArrayList<String>();
	private ArrayList<String>teacherSchoolNameList = new ArrayList<String>();
	private ArrayList<String>schoolList = new ArrayList<String>();
	private ArrayList<String> carNoList = new ArrayList<String>();
	private ArrayList<String>startTimeList = new ArrayList<String>();
	private ArrayList<String>endTimeList = new ArrayList<String>();
	private ArrayList<String>whyList = new ArrayList<String>();
	/**
	 * Page count returned by the most recent paged loader. Several loaders overwrite it, and each
	 * handler forwards the value it finds.
	 */
	private  int ListPageCount = 0;
	private Handler handlerLoadCountData;
	private boolean isLoadCountInformation = false;
	/**
	 * These five handler slots follow the handlerSchoolsList pattern for their own loaders: each
	 * worker assigns the matching handler ending in 1. Four of them are also set to null by a
	 * dialog cancel listener.
	 */
	private Handler handlerHoursByCar;
	private Handler handlerTransportStudentBlack;
	private Handler handlerStopCarList;
	private Handler handlerSchoolStopTeacherList;
	private Handler handlerSchoolTeacherList;
	/**
	 * Parallel per-coach lists from interfaceClass.schoolCaochsList. The State1 to State5 name and
	 * value lists below are filled by the same call and forwarded unchanged.
	 */
	private ArrayList<String>teachersNoList = new ArrayList<String>();
	private ArrayList<String>teachersNameList = new ArrayList<String>();
	private ArrayList<String>teacherIDCardList = new ArrayList<String>();
	private ArrayList<String>teacherCartypeList = new ArrayList<String>();
	private ArrayList<String>State1Name = new ArrayList<String>();
	private ArrayList<String>State1Value = new ArrayList<String>();
	private ArrayList<String>State2Value = new ArrayList<String>();
	private ArrayList<String>State2Name = new ArrayList<String>();
	private ArrayList<String>State3Value = new ArrayList<String>();
	private ArrayList<String> State3Name = new ArrayList<String>();
	private ArrayList<String>State4Name = new ArrayList<String>();
	private ArrayList<String>State4Value = new ArrayList<String>();
	private ArrayList<String>State5Name = new ArrayList<String>();
	private ArrayList<String>State5Value = new ArrayList<String>();
	/**
	 * School picked in the coach-list dialog. ProgressThreadLoadTeacher's constructor writes it on
	 * the main thread, and handlerSchoolTeacherList1 sends it on as "SchoolNo".
	 */
	private String schoolNo="";
	
	/**
	 * Builds the screen in a fixed order, because later steps read fields that earlier steps set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so the static list holds this activity only for
		// its lifetime.
		StaticValue.activityList.add(this);
		
		// Only records connectivity in ConfigClass.isWifiOrGprsConnect and warns with a toast. The
		// screen still loads when offline.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// 获取网络连接管理的对象
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// 判断当前网络是否已经连接
		if (netinfo != null && netinfo.isConnected()) {
			ConfigClass.isWifiOrGprsConnect = true;
		} else {
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}
		
		// Must be filled before MyView draws, since onDraw reads dm.heightPixels and
		// dm.widthPixels.
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The tiled background view goes into id_linearTransport of the inflated layout before
		// setContentView, so it is part of the content from the first frame.
		MyView myView = new MyView(TransportActivity.this);
		LayoutInflater layoutInflater = this.getLayoutInflater();
		View layout = layoutInflater.inflate(R.layout.transport_layout, null);
		LinearLayout linearTransport = (LinearLayout)layout.findViewById(R.id.id_linearTransport);
		linearTransport.addView(myView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every findViewById below searches this content, so those lookups must follow
		// setContentView.
		this.setContentView(layout);
		TextView textBanben = (TextView)this.findViewById(R.id.id_banben1);
		textBanben.setText("注销");
		textBanben.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Logging out writes the login config for the current city with empty values, then
				// closes this screen.
				new ReadAndWriteUserLoginXML().writeConfigXml(TransportActivity.this.getApplicationContext(), ConfigClass.CITYNAME, "", "", "", "");
        		finish();
			}
		});
		
		ImageView imageBack = (ImageView)this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// initializeAdapter builds the menu adapter, and setupViews attaches it and looks up the
		// text views sized below. Swapping these two calls would attach a null adapter, and moving
		// setupViews later would leave those text views null for the sizing code.
		initializeAdapter();
		setupViews();
		
		TextView text = (TextView)this.findViewById(R.id.id_notice);
		text.setVisibility(View.GONE);
		
		LinearLayout linearSchoolList = (LinearLayout) this.findViewById(R.id.id_schoolList);
		TextView textSchoolList = (TextView)this.findViewById(R.id.id_textSchoolList);
		TextPaint tp0 = textSchoolList.getPaint();
		tp0.setFakeBoldText(true);
		TextView textMore = (TextView)this.findViewById(R.id.id_textMore);
		TextPaint tp1= textMore.getPaint();
		tp1.setFakeBoldText(true);
		TextView textFindCar = (TextView)this.findViewById(R.id.id_textFindCar);
		TextPaint tp2= textFindCar.getPaint();
		tp2.setFakeBoldText(true);
		TextView textSaoMiao = (TextView)this.findViewById(R.id.id_textSaoMiao);
		TextPaint tp3= textSaoMiao.getPaint();
		tp3.setFakeBoldText(true);
		TextView textYueKao = (TextView)this.findViewById(R.id.id_textYueKao);
		TextPaint tp4= textYueKao.getPaint();
		tp4.setFakeBoldText(true);
		TextView textinformation = (TextView)this.findViewById(R.id.id_textinformation);
		TextPaint tp5= textinformation.getPaint();
		tp5.setFakeBoldText(true);
		TextView textNotice = (TextView)this.findViewById(R.id.id_notice);
    	textNotice.setTextColor(Color.GREEN); 

    	
    	// CyberMainActivity.width picks the font size for the six info fields: up to 320 gives 13,
    	// 321 to 480 gives 12, and anything wider gives 15. The notice gets 18 up to 480 and 20
    	// above. For example, a width of 540 takes the second branch, giving 15 for the info
    	// fields and 20 for the notice.
    	if(CyberMainActivity.width <= 480 && CyberMainActivity.width > 320){
			textTransportName1.setTextSize(12);
			textTransportName.setTextSize(12);
			textTransportPhone1.setTextSize(12);
			textTransportPhone.setTextSize(12);
			textTransportAddress1.setTextSize(12);
			textTransportAddress.setTextSize(12);
			textNotice.setTextSize(18); 
		}else if(CyberMainActivity.width <= 720 && CyberMainActivity.width > 480){
			textTransportName1.setTextSize(15);
			textTransportName.setTextSize(15);
			textTransportPhone1.setTextSize(15);
			textTransportPhone.setTextSize(15);
			textTransportAddress1.setTextSize(15);
			textTransportAddress.setTextSize(15);
			textNotice.setTextSize(20); 
		}else if(CyberMainActivity.width <= 320){
			textTransportName1.setTextSize(13);
			textTransportName.setTextSize(13);
			textTransportPhone1.setTextSize(13);
			textTransportPhone.setTextSize(13);
			textTransportAddress1.setTextSize(13);
			textTransportAddress.setTextSize(13);
			textNotice.setTextSize(18); 
		}else{
			textTransportName1.setTextSize(15);
			textTransportName.setTextSize(15);
			textTransportPhone1.setTextSize(15);
			textTransportPhone.setTextSize(15);
			textTransportAddress1.setTextSize(15);
			textTransportAddress.setTextSize(15);
			textNotice.setTextSize(20); 
		}
		
		
		// Member details come from static values and are read once here, so they are not refreshed
		// while the screen stays open.
		textTransportName.setText(MemberInfoValues.trasportFullName);
		textTransportPhone.setText(MemberInfoValues.transportPhone);
		textTransportAddress.setText(MemberInfoValues.transportAddress);
		
		linearSchoolList.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Must be set before the worker starts, because handlerSchoolsList1 reads it at
				// the end of the load to pick the next screen. The value "列表" leads to
				// SchoolsListActivity.
				schoolListType = "列表";
				myDialog = new ProgressDialog(TransportActivity.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				// The worker starts before the dialog is shown and dismisses myDialog when done.
				// The field was assigned just above, so the worker finds this dialog.
				new ProgressThreadSchooolsList().start();
				myDialog.setCancelable(true); 
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setOnCancelListener(new OnCancelListener() {
					
					// Sends STATE_CANCEL, which handlerSchoolsList1 ignores, then sets the field
					// to null so the worker's later message fails inside its own catch blocks and
					// no next screen opens. If the field is already null, the catch here absorbs
					// the failure.
					public void onCancel(DialogInterface dialog) {
						try{
		     	    		   Message msg = handlerSchoolsList.obtainMessage();
		     	    		   Bundle b = new Bundle();
		     	    		   b.putInt("state", STATE_CANCEL);
		     	    		   msg.setData(b);
		     	    		   handlerSchoolsList.sendMessage(msg);
		     				   handlerSchoolsList = null;
		     	    	   }catch(Exception e){
		     	    		   e.printStackTrace();
		     	    	   }
					}
				});
				// Any exception from show() is only logged, and the load keeps running without a
				// visible dialog.
				try{
				   myDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		linearSaoMiao.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Asks for confirmation first, then opens the barcode scanning screen.
				Builder build = new Builder(TransportActivity.this);
				build.setTitle("审核验证");
				build.setMessage("拍摄特定二维码，显示学员信息");
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(TransportActivity.this, BarCodeTestActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP, used for every launch in this class, removes
						// activities above the target if the target is already in the task instead
						// of stacking a second copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
		
		linearYueKao.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// No cancel listener is set for this load. Cancelling only hides the dialog, and
				// handlerYueKao1 still rebuilds the summary when the load ends.
				myDialog = new ProgressDialog(TransportActivity.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				new ProgressThreadGetYueKao().start();
				myDialog.setCancelable(true);
				try{
				   myDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		LinearLayout linearInformation = (LinearLayout) this.findViewById(R.id.id_information);
		linearInformation.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The dialog offers a single option. ArrayAdapter ids equal positions, so selected
				// id 0 is "修改密码", which opens ChangePswdActivity.
				final String[] studentTypes = { "修改密码" };
			
				LinearLayout linerStudents = new LinearLayout(
						TransportActivity.this);
				linerStudents.setOrientation(0);
				TextView textViewStudentType = new TextView(
						TransportActivity.this);
				textViewStudentType.setText("信息修改：");
				textViewStudentType.setTextColor(Color.WHITE);
				textViewStudentType.setTextSize(20);
				final Spinner spinnerStudent = new Spinner(
						TransportActivity.this);
				ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(
						TransportActivity.this,
						android.R.layout.simple_spinner_item, studentTypes);
				spinnerStudent.setAdapter(areaAdapter);
				linerStudents.addView(textViewStudentType,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				linerStudents.addView(spinnerStudent,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				Builder build = new Builder(TransportActivity.this);
				build.setTitle("修改信息");
				build.setView(linerStudents);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						if (spinnerStudent.getSelectedItemId() == 0) {
							Intent intent = new Intent(TransportActivity.this, ChangePswdActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else{
							spinnerStudent.getSelectedItemId();
						}
					}
				});
				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				build.create().show();
			}
		});
		
		// Opens the nearby-cars screen directly, with no load on this screen.
		linearFindCar.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(TransportActivity.this, CarsNearByActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// The page arrows stay hidden, and the summary area shows a hint text until the 约考 load
		// fills it through teacherChangeLinear.
		imgUpLinear.setVisibility(View.GONE);
		imgNextLinear.setVisibility(View.GONE);
		
		linearAddView.removeAllViews();
		TextView textinformation1 = new TextView(TransportActivity.this);
		textinformation1.setText("点击约考菜单查看信息");
		textinformation1.setTextColor(Color.BLACK);
		linearAddView.addView(textinformation1);
	}
	
	/** 初始化ListView适配器 */
	public void initializeAdapter() {
		 // Entries are added in a fixed order because onItemClick and ListViewAdapter.getView work
		 // by position. Positions 0, 3 and 7 are section headers, 1 to 2 and 4 to 6 are the common
		 // actions, and positions from 8 on depend on ConfigClass.CITYNAME.
		 List<doTransportInfo> listTSPT=new ArrayList<doTransportInfo>();
		 doTransportInfo conf6=new doTransportInfo();
    	 conf6.setdoTransportItem("车辆管理");
    	 conf6.setdoTransportItemIcon(R.drawable.aboutus);
    	 listTSPT.add(conf6);
		
    	 doTransportInfo conf7=new doTransportInfo();
    	 conf7.setdoTransportItem("车型学时");
    	 conf7.setdoTransportItemIcon(R.drawable.update);
    	 listTSPT.add(conf7);
    	 
    	 doTransportInfo conf8=new doTransportInfo();
    	 conf8.setdoTransportItem("停训车辆");
    	 conf8.setdoTransportItemIcon(R.drawable.update);
    	 listTSPT.add(conf8);
    	 
    	 doTransportInfo conf9=new doTransportInfo();
    	 conf9.setdoTransportItem("人员管理");
    	 conf9.setdoTransportItemIcon(R.drawable.aboutus);
    	 listTSPT.add(conf9);
    	 
    	 doTransportInfo conf10=new doTransportInfo();
    	 conf10.setdoTransportItem("退学明细");
    	 conf10.setdoTransportItemIcon(R.drawable.update);
    	 listTSPT.add(conf10);
    	 
    	 doTransportInfo conf11=new doTransportInfo();
    	 conf11.setdoTransportItem("停训教练");
    	 conf11.setdoTransportItemIcon(R.drawable.update);
    	 listTSPT.add(conf11);

   	  	 doTransportInfo conf12=new doTransportInfo();
    	 conf12.setdoTransportItem("教练列表");
    	 conf12.setdoTransportItemIcon(R.drawable.update);
    	 listTSPT.add(conf12);
    	 
    	 // For "无锡", five review entries follow at positions 8 to 12. Any other city gets four
    	 // entries at positions 8 to 11.
    	 if(ConfigClass.CITYNAME.equals("无锡")){
    		 doTransportInfo conf1=new doTransportInfo();
    		 conf1.setdoTransportItem("审核管理");
    		 conf1.setdoTransportItemIcon(R.drawable.aboutus);
    		 listTSPT.add(conf1);
    		 
    		 doTransportInfo conf2=new doTransportInfo();
    		 conf2.setdoTransportItem("科一开班审核");
    		 conf2.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf2);
    		 
    		 doTransportInfo conf3=new doTransportInfo();
    		 conf3.setdoTransportItem("科一学时审核");
    		 conf3.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf3);
    		 
    		 doTransportInfo conf4=new doTransportInfo();
    		 conf4.setdoTransportItem("科二三开班审核");
    		 conf4.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf4);
    		 
    		 doTransportInfo conf5=new doTransportInfo();
    		 conf5.setdoTransportItem("科二三学时审核");
    		 conf5.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf5);
    		 
    		 doTransportInfo conf13=new doTransportInfo();
    		 conf13.setdoTransportItem("科二三操作审核");
    		 conf13.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf13);
    	 }else{
    		 doTransportInfo conf1=new doTransportInfo();
    		 conf1.setdoTransportItem("审核管理与学时");
    		 conf1.setdoTransportItemIcon(R.drawable.aboutus);
    		 listTSPT.add(conf1);
    		 
    		 doTransportInfo conf2=new doTransportInfo();
    		 conf2.setdoTransportItem("开班审核");
    		 conf2.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf2);
    		 
    		 doTransportInfo conf3=new doTransportInfo();
    		 conf3.setdoTransportItem("科一审核");
    		 conf3.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf3);
    		 
    		 doTransportInfo conf4=new doTransportInfo();
    		 conf4.setdoTransportItem("科二审核");
    		 conf4.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf4);
    		 
    		 doTransportInfo conf5=new doTransportInfo();
    		 conf5.setdoTransportItem("科三审核");
    		 conf5.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf5);
    	 }
    	 
    	 // Only for "盐城", a 车型人数 entry is appended at position 12. onItemClick's non-无锡 branch
    	 // maps that position to the hours-by-car load in 车型人数 mode.
    	 if("盐城".equals(ConfigClass.CITYNAME)){
    		 doTransportInfo conf13=new doTransportInfo();
    		 conf13.setdoTransportItem("车型人数");
    		 conf13.setdoTransportItemIcon(R.drawable.update);
    		 listTSPT.add(conf13);
    	 }
		 adapter=new ListViewAdapter(listTSPT);
	}
	
	/**
	 * Replaces the content of linearAddView with the summary block. Only changeId 1 does anything.
	 */
	private void teacherChangeLinear(int changeId){
		if(changeId == 1){
			linearAddView.removeAllViews();
			LinearLayout teacherGatherView = (LinearLayout)getLayoutInflater().inflate(R.layout.transportgather_layout, null);
			
			TextView textinformation = (TextView)teacherGatherView.findViewById(R.id.id_textInformation);
			TextView textOrderTest1 = (TextView)teacherGatherView.findViewById(R.id.id_textOrderTest1);
			TextView textOrderTest = (TextView)teacherGatherView.findViewById(R.id.id_textOrderTest);
			TextView textNoOrderTest1 = (TextView)teacherGatherView.findViewById(R.id.id_textNoOrderTest1);
			TextView textNoOrderTest = (TextView)teacherGatherView.findViewById(R.id.id_textNoOrderTest);
			TextView textSubject11 = (TextView)teacherGatherView.findViewById(R.id.id_textSubject11);
			TextView textSubject1 = (TextView)teacherGatherView.findViewById(R.id.id_textSubject1);
			TextView textSubject21 = (TextView)teacherGatherView.findViewById(R.id.id_textSubject21);
			TextView textSubject2 = (TextView)teacherGatherView.findViewById(R.id.id_textSubject2);
			TextView textSubject31 = (TextView)teacherGatherView.findViewById(R.id.id_textSubject31);
			TextView textSubject3 = (TextView)teacherGatherView.findViewById(R.id.id_textSubject3);
			textinformation.setTextColor(Color.RED);
			// Summary text sizes by width: up to 320 gives 13, 321 to 480 gives 18, 481 to 720
			// gives 20, and anything wider gives 15.
			if(CyberMainActivity.width <= 480 && CyberMainActivity.width > 320){
				textOrderTest1.setTextSize(18);
				textOrderTest.setTextSize(18);
				textNoOrderTest1.setTextSize(18);
				textNoOrderTest.setTextSize(18);
				textSubject11.setTextSize(18);
				textSubject1.setTextSize(18);
				textSubject21.setTextSize(18);
				textSubject2.setTextSize(18);
				textSubject31.setTextSize(18);
				textSubject3.setTextSize(18);
				textinformation.setTextSize(18);
			}else if(CyberMainActivity.width <= 720 && CyberMainActivity.width > 480){
				textOrderTest1.setTextSize(20);
				textOrderTest.setTextSize(20);
				textNoOrderTest1.setTextSize(20);
				textNoOrderTest.setTextSize(20);
				textSubject11.setTextSize(20);
				textSubject1.setTextSize(20);
				textSubject21.setTextSize(20);
				textSubject2.setTextSize(20);
				textSubject31.setTextSize(20);
				textSubject3.setTextSize(20);
				textinformation.setTextSize(20);
			}else if(CyberMainActivity.width <= 320){
				textOrderTest1.setTextSize(13);
				textOrderTest.setTextSize(13);
				textNoOrderTest1.setTextSize(13);
				textNoOrderTest.setTextSize(13);
				textSubject11.setTextSize(13);
				textSubject1.setTextSize(13);
				textSubject21.setTextSize(13);
				textSubject2.setTextSize(13);
				textSubject31.setTextSize(13);
				textSubject3.setTextSize(13);
				textinformation.setTextSize(13);
			}else{
				textOrderTest1.setTextSize(15);
				textOrderTest.setTextSize(15);
				textNoOrderTest1.setTextSize(15);
				textNoOrderTest.setTextSize(15);
				textSubject11.setTextSize(15);
				textSubject1.setTextSize(15);
				textSubject21.setTextSize(15);
				textSubject2.setTextSize(15);
				textSubject31.setTextSize(15);
				textSubject3.setTextSize(15);
				textinformation.setTextSize(15);
			}
			try{
				// Both replies must start with "1" before "||". Fields are then found by splitting
				// on commas and then on the label text. Worked example: people
				// "1||约考成功人数=12,待约考人数=3,科目一反馈人数=5,科目二反馈人数=4,科目三反馈人数=2" and school
				// "1||待约考=2,约考成功=7" give "12 (7家)", "3 (2家)", "5人", "4人" and "2人". The school
				// reply is read in the opposite order to the people reply.
				if("1".equals(transportGatherPeople.split("\\|\\|")[0]) && "1".equals(transportGatherSchool.split("\\|\\|")[0])){
					textOrderTest.setText(transportGatherPeople.split(",")[0].split("约考成功人数=")[1]+" ("+transportGatherSchool.split(",")[1].split("约考成功=")[1]+"家)");
					textNoOrderTest.setText(transportGatherPeople.split(",")[1].split("待约考人数=")[1]+" ("+transportGatherSchool.split(",")[0].split("待约考=")[1]+"家)");
					textSubject1.setText(transportGatherPeople.split(",")[2].split("科目一反馈人数=")[1]+"人");
					textSubject2.setText(transportGatherPeople.split(",")[3].split("科目二反馈人数=")[1]+"人");
					textSubject3.setText(transportGatherPeople.split(",")[4].split("科目三反馈人数=")[1]+"人");
				}else{
					textOrderTest.setText("0 (0家)");
					textNoOrderTest.setText("0 (0家)");
					textSubject1.setText("0");
					textSubject2.setText("0");
					textSubject3.setText("0");
					Toast.makeText(getApplicationContext(), "获取统计信息失败", Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
				textOrderTest.setText("0 (0家)");
				textNoOrderTest.setText("0 (0家)");
				textSubject1.setText("0");
				textSubject2.setText("0");
				textSubject3.setText("0");
				Toast.makeText(getApplicationContext(), "获取统计信息失败", Toast.LENGTH_SHORT).show();
			}
			
			linearAddView.addView(teacherGatherView);
		}
	}
	
	/**
	 * Sizes a PieChart by screen width and gives it one entry per pieData value. view must be a
	 * PieChart, and title and color need at least pieData.size() elements because the loop indexes
	 * all three in step.
	 */
	private void initPieChart(View view, String[] title, ArrayList<Float> pieData, int[] color){
		PieChart piechart = (PieChart)view;
    	// Square side by width: up to 320 gives 200 pixels, 321 to 480 gives 350, and wider
    	// screens give 500.
    	if(CyberMainActivity.width <= 480 && CyberMainActivity.width > 320){
	    	piechart.setLayoutParams(new LinearLayout.LayoutParams(350, 350));
		}else if(CyberMainActivity.width <= 720 && CyberMainActivity.width > 480){
			piechart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		}else if(CyberMainActivity.width <= 320){
			piechart.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
		}else{
			piechart.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
		}
    	
		List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();
		for(int i=0; i<pieData.size(); i++){
			data.add(new TitleValueColorEntity(title[i], 
					pieData.get(i), 
					color[i]));
		}
		piechart.setData(data);
	}
	
	/**
	 * Moves both panels by the drag and clamps them between closed and fully open. onScroll and
	 * mylaout's doScroll both call it.
	 */
	void doScrolling(float distanceX) {
		isScrolling = true;
		// Each call subtracts the whole mScrollX accumulated since onDown, not only this step's
		// distance, from the current margin.
		mScrollX += distanceX;
		try{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
			RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) layout_right.getLayoutParams();
			layoutParams.leftMargin = (int) (layoutParams.leftMargin - mScrollX);
			// The right panel follows the left one so that its margin stays at window_width plus
			// the left margin.
			layoutParamsRight.leftMargin = window_width+layoutParams.leftMargin;
			// Clamp example with window_width 480 and MAX_WIDTH 200: a margin of -250 becomes -200
			// with the right panel at 280, and a margin of 15 becomes 0 with the right panel at
			// 480. Reaching either bound ends the drag state, so onTouch will not snap afterward.
			if (layoutParams.leftMargin >= 0) {
				isScrolling = false;
				layoutParams.leftMargin = 0;
				layoutParamsRight.leftMargin = window_width;
			} else if (layoutParams.leftMargin <= -MAX_WIDTH) {
				isScrolling = false;
				layoutParams.leftMargin = -MAX_WIDTH;
				layoutParamsRight.leftMargin = window_width-MAX_WIDTH;
			}
			layout_left.setLayoutParams(layoutParams);
			layout_right.setLayoutParams(layoutParamsRight);
		}catch(Exception e){
			// Any exception, such as a failed cast of the layout params, is only logged, and the
			// panels stay where they were.
			e.printStackTrace();
		}
	}
	
	/** 设置布局的最大伸展宽度，即右侧布局layout_right的宽度 */
	void getMAX_WIDTH() {
		// Widths are 0 before layout, so they are read in a pre-draw listener. hasMeasured limits
		// the work to the first pass. The listener stays registered and returns true on every pass
		// so drawing continues. Until this runs MAX_WIDTH is 0, which makes AsynMove take no steps
		// and keeps doScrolling's margin at 0.
		ViewTreeObserver viewTreeObserver = layout_left.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeasured) {
					// The left panel is stretched to the full display width, the right panel
					// starts just past it at margin window_width, and mylaout takes the menu's
					// width.
					window_width = getWindowManager().getDefaultDisplay().getWidth();
					MAX_WIDTH = layout_right.getWidth();

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
					RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) layout_right.getLayoutParams();
					ViewGroup.LayoutParams layoutParamsMylaout = mylaout.getLayoutParams();
					layoutParams.width = window_width;
					layout_left.setLayoutParams(layoutParams);
					layoutParamsRight.leftMargin = window_width;
					layout_right.setLayoutParams(layoutParamsRight);
					layoutParamsMylaout.width = MAX_WIDTH;
					mylaout.setLayoutParams(layoutParamsMylaout);
					hasMeasured = true;
				}
				return true;
			}
		});
	}
	
	/**
	 * Back either closes an open menu or asks whether to log out. Other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first event of a Back press is handled here. Repeated events fall through to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
			// A negative margin means the menu is open. Back then animates it shut and returns
			// false without calling the superclass or showing the logout prompt.
			if(layoutParams.leftMargin<0){
				new AsynMove().execute(SPEED);
				return handled;
			}
			Builder build = new Builder(this);
			build.setTitle("是否退出登录？");
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// Clearing UserID ends the login. CyberMainActivity is then brought forward
					// with CLEAR_TOP, and finish() closes this screen.
					MemberInfoValues.UserID = "";
					Intent intent = new Intent(TransportActivity.this, CyberMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					TransportActivity.this.finish();
				}
			});
			build.setNegativeButton("取消", null);
			build.create().show();
			return true;
		}
		// Other keys reach the default handling here.
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}
	
	/**
	 * Only ACTION_UP gets special handling. Every event, including that up event, still reaches
	 * the gesture detector.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Saved for onSingleTapUp, which the detector calls during the same event.
		view = v;
		if (MotionEvent.ACTION_UP == event.getAction()) {
			// Without an active drag, the up event is a tap or ends a drag that already hit a
			// bound, so the detector alone handles it.
			if (!isScrolling)
				return mGestureDetector.onTouchEvent(event);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
			// A drag that ends past half the screen width opens the menu, and anything short of
			// that closes it. With window_width 480 the threshold is -240, so a margin of -260
			// animates to -MAX_WIDTH and a margin of -100 animates back to 0.
			if (layoutParams.leftMargin < -window_width / 2) {
				new AsynMove().execute(-SPEED);
			} else {
				new AsynMove().execute(SPEED);
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Marks the menu row under the touch as pressed and resets the drag state. Returning true
	 * keeps the detector tracking this gesture, so onScroll and onSingleTapUp can follow.
	 */
	public boolean onDown(MotionEvent e) {
		// pointToPosition gives an adapter position. Subtracting the first visible position turns
		// it into a child index, because the list holds views only for visible rows.
		int position = lv_menu.pointToPosition((int)e.getX(), (int)e.getY());
		if(position!=AdapterView.INVALID_POSITION){
			View child = lv_menu.getChildAt(position-lv_menu.getFirstVisiblePosition());
			if(child!=null){
				child.setPressed(true);
			}
		}
		// Resetting here makes doScrolling's accumulated distance start from zero for each new
		// gesture.
		mScrollX = 0;
		isScrolling = false;
		return true;
	}
	
	/**
	 * Flings are not used. Releasing after a drag is handled by the snap in onTouch.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}
	
	/**
	 * Never reached, because setupViews turns long press off on the detector.
	 */
	public void onLongPress(MotionEvent e) {
	}
	
	/**
	 * distanceX is the previous x minus the current x, so dragging left gives positive values,
	 * which doScrolling turns into opening the menu. Returning false leaves the event unconsumed.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		doScrolling(distanceX);
		return false;
	}
	
	public void onShowPress(MotionEvent e) {
		
	}
	
	/**
	 * Taps on linearMore toggle the menu, and a tap on layout_left closes an open menu. Returns
	 * true in every case.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (view != null && view == linearMore) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
			// A margin of 0 or more means the menu is closed, so this tap opens it.
			if (layoutParams.leftMargin >= 0) {
				new AsynMove().execute(-SPEED);
				// Scrolls the menu back to its first entry each time linearMore opens it.
				lv_menu.setSelection(0);
			} else {
				new AsynMove().execute(SPEED);
			}
		}else if (view != null && view == layout_left) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
			if(layoutParams.leftMargin<0){
				new AsynMove().execute(SPEED);
			}
		}
		return true;
	}
	
	/** 支持用户移动动画效果的任务 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		/**
		 * Step count is the ceiling of MAX_WIDTH divided by the step size. With MAX_WIDTH 200 and
		 * step 30, 200 % 30 = 20, so 6 + 1 = 7 steps of 30 pixels, and the clamping in
		 * onProgressUpdate stops the last step at the bound. When MAX_WIDTH is still 0 there are
		 * no steps.
		 */
		protected Void doInBackground(Integer... params) {
			int times;
			if (MAX_WIDTH % Math.abs(params[0]) == 0)// 整除
				times = MAX_WIDTH / Math.abs(params[0]);
			else
				// 有余数
				times = MAX_WIDTH / Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				// publishProgress passes each step to onProgressUpdate on the main thread, the
				// only place the layout params are changed.
				publishProgress(params[0]);
				try {
					// Pauses between steps to pace the animation. An interrupt only cuts this one
					// pause short.
					Thread.sleep(sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Moves both panels by the same amount and clamps each one. Positive steps stop at margins
		 * 0 and window_width (closed), and negative steps stop at -MAX_WIDTH and window_width -
		 * MAX_WIDTH (open). Since each step starts from the current margins, a slide that begins
		 * halfway still ends exactly on a bound.
		 */
		protected void onProgressUpdate(Integer... values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
			RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) layout_right.getLayoutParams();
			if (values[0] > 0) {
				layoutParams.leftMargin = Math.min(layoutParams.leftMargin
						+ values[0], 0);
				layoutParamsRight.leftMargin = Math.min(
						layoutParamsRight.leftMargin + values[0], window_width);
			} else {
				layoutParams.leftMargin = Math.max(layoutParams.leftMargin
						+ values[0], -MAX_WIDTH);
				layoutParamsRight.leftMargin = Math.max(
						layoutParamsRight.leftMargin + values[0], window_width
								- MAX_WIDTH);
			}
			// Both params objects are set again so the new margins trigger a relayout.
			layout_right.setLayoutParams(layoutParamsRight);
			layout_left.setLayoutParams(layoutParams);
		}
	}
	
	/** 设置界面 */
	private void setupViews() {
		// The views come from the content set in onCreate, and the adapter built by
		// initializeAdapter must already exist.
		layout_left = (FrameLayout) findViewById(R.id.layout_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		lv_menu = (ListView) findViewById(R.id.id_doTransportList);
		lv_menu.setAdapter(adapter);
		mylaout = (MyLinearLayout) findViewById(R.id.mylaout);

		lv_menu.setOnItemClickListener(new OnItemClickListener() {
			// Maps menu positions to loads: 1 is hours by car type, 2 stopped cars, 4 dropout
			// details, 5 stopped coaches and 6 the coach list, while headers 0, 3 and 7 do
			// nothing. Each action first slides an open menu shut, then sets the type fields that
			// the worker and handler read, creates the dialog, starts the worker and shows the
			// dialog.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
				System.out.println("leftMargin:"+layoutParams.leftMargin);
				System.out.println("MAX_WIDTH:"+MAX_WIDTH);
				if (position == 1) {
					RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
					if (layoutParamsCheck.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					// Tells both the worker and handlerHoursByCar1 which mode this is. "车型学时" ends
					// in SubjcetHourByCarActivity.
					subjectHourType = "车型学时";
					myDialog = new ProgressDialog(TransportActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					new ProgressThreadGetHoursByCarList().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new OnCancelListener() {
						
						public void onCancel(DialogInterface dialog) {
							try{
			     	    		   Message msg = handlerHoursByCar.obtainMessage();
			     	    		   Bundle b = new Bundle();
			     	    		   b.putInt("state", STATE_CANCEL);
			     	    		   msg.setData(b);
			     	    		   handlerHoursByCar.sendMessage(msg);
			     				   handlerHoursByCar = null;
			     	    	   }catch(Exception e){
			     	    		   e.printStackTrace();
			     	    	   }
						}
					});
					try{
					   myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if (position == 2) {
					RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
					if (layoutParamsCheck.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					myDialog = new ProgressDialog(TransportActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					new ProgressThreadStopCarList().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new OnCancelListener() {
						
						public void onCancel(DialogInterface dialog) {
							try{
			     	    		   Message msg = handlerStopCarList.obtainMessage();
			     	    		   Bundle b = new Bundle();
			     	    		   b.putInt("state", STATE_CANCEL);
			     	    		   msg.setData(b);
			     	    		   handlerStopCarList.sendMessage(msg);
			     				   handlerStopCarList = null;
			     	    	   }catch(Exception e){
			     	    		   e.printStackTrace();
			     	    	   }
						}
					});
					try{
					   myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if(position == 4){
					RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
					if (layoutParamsCheck.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					// schoolListType "退学明细" makes handlerSchoolsList1 open TransportDropList once
					// the school list arrives. StaticValue.operationType is set to the same text.
					StaticValue.operationType = "退学明细";
					schoolListType = "退学明细";
					myDialog = new ProgressDialog(TransportActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					new ProgressThreadSchooolsList().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new OnCancelListener() {
						
						public void onCancel(DialogInterface dialog) {
							try{
			     	    		   Message msg = handlerSchoolsList.obtainMessage();
			     	    		   Bundle b = new Bundle();
			     	    		   b.putInt("state", STATE_CANCEL);
			     	    		   msg.setData(b);
			     	    		   handlerSchoolsList.sendMessage(msg);
			     				   handlerSchoolsList = null;
			     	    	   }catch(Exception e){
			     	    		   e.printStackTrace();
			     	    	   }
						}
					});
					try{
					   myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if(position == 5){
					RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
					if (layoutParamsCheck.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					myDialog = new ProgressDialog(TransportActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					new ProgressThreadLoadStopTeacher().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new OnCancelListener() {
						
						public void onCancel(DialogInterface dialog) {
							try{
			     	    		   Message msg = handlerSchoolStopTeacherList.obtainMessage();
			     	    		   Bundle b = new Bundle();
			     	    		   b.putInt("state", STATE_CANCEL);
			     	    		   msg.setData(b);
			     	    		   handlerSchoolStopTeacherList.sendMessage(msg);
			     				   handlerSchoolStopTeacherList = null;
			     	    	   }catch(Exception e){
			     	    		   e.printStackTrace();
			     	    	   }
						}
					});
					try{
					   myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if(position == 6){
					RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
					if (layoutParamsCheck.leftMargin < 0) {
						new AsynMove().execute(SPEED);
					}
					// "教练列表" makes the handler show a school picker instead of a new screen. The
					// coach list loads only after a school is chosen there.
					schoolListType = "教练列表";
					myDialog = new ProgressDialog(TransportActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					new ProgressThreadSchooolsList().start();
					myDialog.setCancelable(true);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setOnCancelListener(new OnCancelListener() {
						
						public void onCancel(DialogInterface dialog) {
							try{
			     	    		   Message msg = handlerSchoolsList.obtainMessage();
			     	    		   Bundle b = new Bundle();
			     	    		   b.putInt("state", STATE_CANCEL);
			     	    		   msg.setData(b);
			     	    		   handlerSchoolsList.sendMessage(msg);
			     				   handlerSchoolsList = null;
			     	    	   }catch(Exception e){
			     	    		   e.printStackTrace();
			     	    	   }
						}
					});
					try{
					   myDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// Positions from 8 on depend on the city, because initializeAdapter added
				// different entries. Each review entry loads the school list with schoolListType
				// "审核" and differs only in the two StaticValue strings it sets before the load.
				if(ConfigClass.CITYNAME.equals("无锡")){
					if (position == 8) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						// For "无锡", operationType gets the 送审 wording while HHTypeString gets the
						// label shown in the menu.
						StaticValue.operationType = "开班送审";
						StaticValue.HHTypeString = "开班审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if (position == 9) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科一送审";
						StaticValue.HHTypeString = "科一审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if (position == 10) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二三开班送审";
						StaticValue.HHTypeString = "科二三开班审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if (position == 11) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二三学时送审";
						StaticValue.HHTypeString = "科二三学时审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if (position == 12) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二三操作送审";
						StaticValue.HHTypeString = "科二三操作审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					// Same 车型人数 mode as position 12 in the other branch, which uses the
					// hours-by-car worker and handlerHoursByCar.
					if(position == 13){
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						subjectHourType = "车型人数";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadGetHoursByCarList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerHoursByCar.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerHoursByCar.sendMessage(msg);
				     				   handlerHoursByCar = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}else{
					// Outside "无锡", positions 8 to 11 are the four review entries added by
					// initializeAdapter.
					if (position == 8) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						// Outside "无锡", operationType and HHTypeString get the same text for each
						// review entry.
						StaticValue.operationType = "开班审核";
						StaticValue.HHTypeString = "开班审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if (position == 9) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科一审核";
						StaticValue.HHTypeString = "科一审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if (position == 10) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科二审核";
						StaticValue.HHTypeString = "科二审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if (position == 11) {
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						StaticValue.operationType = "科三审核";
						StaticValue.HHTypeString = "科三审核";
						schoolListType = "审核";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadSchooolsList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerSchoolsList.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerSchoolsList.sendMessage(msg);
				     				   handlerSchoolsList = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					// Only "盐城" has an entry at this position. In that city both the worker and
					// handlerHoursByCar1 take their 车型人数 branch, loading the school list as well
					// and opening SettingCarPeopleForYANCHENG.
					if(position == 12){
						RelativeLayout.LayoutParams layoutParamsCheck = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
						if (layoutParamsCheck.leftMargin < 0) {
							new AsynMove().execute(SPEED);
						}
						subjectHourType = "车型人数";
						myDialog = new ProgressDialog(TransportActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						new ProgressThreadGetHoursByCarList().start();
						myDialog.setCancelable(true);
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setOnCancelListener(new OnCancelListener() {
							
							public void onCancel(DialogInterface dialog) {
								try{
				     	    		   Message msg = handlerHoursByCar.obtainMessage();
				     	    		   Bundle b = new Bundle();
				     	    		   b.putInt("state", STATE_CANCEL);
				     	    		   msg.setData(b);
				     	    		   handlerHoursByCar.sendMessage(msg);
				     				   handlerHoursByCar = null;
				     	    	   }catch(Exception e){
				     	    		   e.printStackTrace();
				     	    	   }
							}
						});
						try{
						   myDialog.show();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		// These lookups must stay in setupViews, which onCreate calls before it sizes and fills
		// these text views.
		textTransportName1 = (TextView) findViewById(R.id.id_transportName1);
		textTransportName = (TextView) findViewById(R.id.id_transportName);
		textTransportPhone1 = (TextView) findViewById(R.id.id_transportPhone1);
		textTransportPhone = (TextView) findViewById(R.id.id_transportPhone);
		textTransportAddress1 = (TextView) findViewById(R.id.id_transportAddress1);
		textTransportAddress = (TextView) findViewById(R.id.id_transportAddress);
		imgUpLinear = (ImageView) findViewById(R.id.id_up);
		imgNextLinear = (ImageView) findViewById(R.id.id_next);
		linearAddView = (LinearLayout) findViewById(R.id.id_transportAddView);
		linearFindCar = (LinearLayout) findViewById(R.id.id_findCar);
		linearSaoMiao = (LinearLayout) findViewById(R.id.id_saomiao);
		linearYueKao = (LinearLayout) findViewById(R.id.id_yuekao);
		linearMore = (LinearLayout) findViewById(R.id.id_more);
		
		// mylaout reports its own drags through these callbacks. doLoosen applies the same
		// half-screen snap rule as onTouch when the finger lifts.
		mylaout.setOnScrollListener(new MyLinearLayout.OnScrollListener() {
			public void doScroll(float distanceX) {
				doScrolling(distanceX);
			}

			public void doLoosen() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left.getLayoutParams();
				if (layoutParams.leftMargin < -window_width / 2) {
					new AsynMove().execute(-SPEED);
				} else {
					new AsynMove().execute(SPEED);
				}
			}
		});
		
		// Only these two views send touches to onTouch, and onSingleTapUp compares the saved view
		// with exactly these two.
		layout_left.setOnTouchListener(this);
		linearMore.setOnTouchListener(this);
		// The one-argument constructor uses this activity as the gesture listener.
		mGestureDetector = new GestureDetector(this);
		// 禁用长按，否则长按后无法滑动
		mGestureDetector.setIsLongpressEnabled(false);
		// Registers the one-time measurement. The panels cannot slide until it has run.
		getMAX_WIDTH();
	}

	/**
	 * SaveAndReadAllPublicData writes shared data into the bundle before the superclass saves view
	 * state. onRestoreInstanceState reads it back after the superclass restores, so the data
	 * returns when the activity is recreated from this bundle.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}

	/**
	 * MobclickAgent onResume and onPause calls bracket each visible period of this screen for
	 * analytics.
	 */
	public void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
	}
	
	public void onPause() {
	     super.onPause();
	     MobclickAgent.onPause(this);
	     // Also reports the event id "YGDL" on every pause.
	     MobclickAgent.onEvent(getApplication(), "YGDL");
	}

	/**
	 * Removes the entry added in onCreate before the activity is torn down.
	 */
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
	
	/**
	 * Adapter over the menu entries built in initializeAdapter. Ids equal positions, matching the
	 * position checks in onItemClick.
	 */
	class ListViewAdapter extends BaseAdapter {
		private List<doTransportInfo> listItems;

		public ListViewAdapter(List<doTransportInfo> items) {
			listItems = items;
		}

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return listItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is reused when the list recycles a row, so both branches set padding,
		 * background, text colour, size and text. Leaving one out would carry a header's style
		 * into a normal row, or a normal row's style into a header.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.dotransportitem_layout, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.id_imgDoTransport);
			TextView textConfig = (TextView) convertView
					.findViewById(R.id.id_textDoTransport);
			
			// Positions 0, 3 and 7 are the section headers from initializeAdapter. Background
			// resource 0 clears their icon, and their label is drawn green and larger.
			if(position == 0 || position == 3 || position == 7){
				img.setPadding(0, 0, 0, 0);
				img.setBackgroundResource(0);
				textConfig.setTextColor(Color.GREEN);
				textConfig.setTextSize(18);
				textConfig.setText(listItems.get(position).getdoTransportItem());
				System.out.println("position=="+":"+position);
			}else{
				// Normal rows get their icon as the background with a 15-pixel left padding.
				img.setPadding(15, 0, 0, 0);
				img.setBackgroundResource(listItems.get(position).getdoTransportItemIcon());
				textConfig.setTextColor(Color.BLACK);
				textConfig.setTextSize(15);
				textConfig.setText(listItems.get(position).getdoTransportItem());
				System.out.println("position2=="+":"+position);
			}

			return convertView;
		}

		/**
		 * Appends to the same list object that was passed to the constructor.
		 */
		public void addStudentInfoData(doTransportInfo conf) {
			listItems.add(conf);
		}
	}
	
	/**
	 * One menu entry: label text plus a drawable resource id, both read by
	 * ListViewAdapter.getView.
	 */
	class doTransportInfo{
		
		private String doTransportItem;
		
		private int doTransportItemIcon;

		public String getdoTransportItem() {
			return doTransportItem;
		}

		public void setdoTransportItem(String doTransportItem) {
			this.doTransportItem = doTransportItem;
		}

		public int getdoTransportItemIcon() {
			return doTransportItemIcon;
		}

		public void setdoTransportItemIcon(int doTransportItemIcon) {
			this.doTransportItemIcon = doTransportItemIcon;
		}
	}
	
	private class ProgressThreadGetYueKao extends Thread {
	
		/**
		 * Fetches both summary replies for MemberInfoValues.member1 and posts STATE_FINISH.
		 * Success here only means neither call threw; teacherChangeLinear checks the reply content
		 * later.
		 */
		public void run() {
			try{
				transportGatherPeople = interfaceClass.GetTransportGatherPeople(MemberInfoValues.member1);
				transportGatherSchool = interfaceClass.GetTransportGatherSchools(MemberInfoValues.member1);
				Message msg = handlerYueKao1.obtainMessage();
    	    	Bundle b = new Bundle();
    	    	b.putInt("state", STATE_FINISH);
    	    	msg.setData(b);
    	    	// The message is sent before the dialog is dismissed. No cancel listener ever sets
    	    	// handlerYueKao1 to null, so a cancelled dialog does not stop the summary from
    	    	// appearing.
    	    	handlerYueKao1.sendMessage(msg);
    	    	myDialog.dismiss();
			}catch(Exception e){
				try{
					Message msg = handlerYueKao1.obtainMessage();
	    	    	Bundle b = new Bundle();
	    	    	b.putInt("state", STATE_ERROR);
	    	    	msg.setData(b);
	    	    	handlerYueKao1.sendMessage(msg);
	    	    	myDialog.dismiss();
				}catch(Exception e2){
					// If even the error message cannot be sent, only the first exception is
					// printed.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * This field initializer runs while the activity is constructed on the main thread, so the
	 * Handler is bound to the main looper and handleMessage can update views and start activities.
	 */
	private Handler handlerSchoolsList1 = new Handler(){
		public void handleMessage(final Message msg){
			super.handleMessage(msg);
    	    // getInt returns 0, the STATE_CANCEL value, when the key is missing, so such a message
    	    // is ignored as well.
    	    int state = msg.getData().getInt("state");
    	    if(state == STATE_ERROR){
    	    	Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
    	    }
			if(state == STATE_FINISH){
				// schoolListType, set by the click that started this load, picks the next screen.
				// A value that matches none of the branches does nothing.
				if("列表".equals(schoolListType)){
					Intent intent = new Intent(TransportActivity.this, SchoolsListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			Bundle bundle = new Bundle();
        			bundle.putStringArrayList("DSNOList", DSNOList);
        			bundle.putStringArrayList("DSNameList", DSNameList);
        			bundle.putStringArrayList("DSAddressList", DSAddressList);
        			bundle.putStringArrayList("DSPhoneList", DSPhoneList);
        			intent.putExtras(bundle);
        			startActivity(intent);
				}else if("审核".equals(schoolListType)){
					Intent intent = new Intent(TransportActivity.this, TransportReviewListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			Bundle bundle = new Bundle();
        			bundle.putStringArrayList("DSNOList", DSNOList);
        			bundle.putStringArrayList("DSNameList", DSNameList);
        			intent.putExtras(bundle);
        			startActivity(intent);
				}else if("学员列表".equals(schoolListType)){
					Intent intent = new Intent(TransportActivity.this, TransportStudent2SelectTimeActivity.class);
    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			Bundle bundle = new Bundle();
        			bundle.putStringArrayList("DSNOList", DSNOList);
        			bundle.putStringArrayList("DSNameList", DSNameList);
        			intent.putExtras(bundle);
        			startActivity(intent);
				}else if("退学明细".equals(schoolListType)){
					Intent intent = new Intent(TransportActivity.this, TransportDropList.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			Bundle bundle = new Bundle();
        			bundle.putStringArrayList("DSNOList", DSNOList);
        			bundle.putStringArrayList("DSNameList", DSNameList);
        			intent.putExtras(bundle);
        			startActivity(intent);
				}else if("教练列表".equals(schoolListType)){
					LinearLayout linerName = new LinearLayout(TransportActivity.this);
					linerName.setOrientation(0);
					TextView textViewName = new TextView(TransportActivity.this);
					textViewName.setText("驾校：");
					textViewName.setTextColor(Color.WHITE);
					textViewName.setTextSize(20);
					final Spinner spinnerSchool = new Spinner(TransportActivity.this);
					// Spinner index i matches DSNOList index i, because both lists come from the
					// same initLoadSchoolList call.
					String[] strSchoolName = new String[DSNameList.size()];
					for (int i = 0; i < DSNameList.size(); i++) {
						strSchoolName[i] = DSNameList.get(i);
					}
		   	        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(TransportActivity.this, android.R.layout.simple_spinner_item, strSchoolName); 
		   	        spinnerSchool.setAdapter(stateAdapter);
					linerName.addView(textViewName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					linerName.addView(spinnerSchool, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(TransportActivity.this);
					build.setTitle("请选择驾校");
					build.setView(linerName);
					build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// An empty school list leaves no selection, and a position of -1 makes
							// OK do nothing.
							if (spinnerSchool.getSelectedItemPosition() < 0) {
								return;
							}
							myDialog = new ProgressDialog(TransportActivity.this);
			   				myDialog.setMessage("加载中，请稍候....");
			   				myDialog.setTitle("请稍候");
			   				// The constructor stores the chosen school number in schoolNo on the
			   				// main thread before the worker starts.
			   				new ProgressThreadLoadTeacher(DSNOList.get(spinnerSchool.getSelectedItemPosition())).start();
			   				myDialog.setCancelable(true);
			   				// Cancelling sends STATE_CANCEL and then sets handlerSchoolTeacherList
			   				// to null, so this coach load's result is dropped the same way as the
			   				// school-list result.
			   				myDialog.setOnCancelListener(new OnCancelListener() {
								
								public void onCancel(DialogInterface dialog) {
									try{
					     	    		   Message msg = handlerSchoolTeacherList.obtainMessage();
					     	    		   Bundle b = new Bundle();
					     	    		   b.putInt("state", STATE_CANCEL);
					     	    		   msg.setData(b);
					     	    		   handlerSchoolTeacherList.sendMessage(msg);
					     				   handlerSchoolTeacherList = null;
					     	    	   }catch(Exception e){
					     	    		   e.printStackTrace();
					     	    	   }
								}
							});
			   				try{
			   				   myDialog.show();
			   				}catch(Exception e){
			   					e.printStackTrace();
			   				}
						}
					});
					build.setNegativeButton("取消", null);
					build.create().show();
				}
			}
       }
	};
	
	private class ProgressThreadSchooolsList extends Thread {
		/**
		 * Clears the four school lists so that each load replaces the previous data instead of
		 * appending to it. The handler slot is assigned here on the worker thread, which is what
		 * lets a later cancel set it to null.
		 */
		public void run() {
			try{
				DSNOList.clear();
				DSNameList.clear();
				DSAddressList.clear();
				DSPhoneList.clear();
				handlerSchoolsList = handlerSchoolsList1;
				interfaceClass.initLoadSchoolList(MemberInfoValues.UserName, DSNOList, DSNameList, DSAddressList, DSPhoneList);
				// interfaceClass.isError is a static flag read right after the call. The error
				// toast in the handler shows the static interfaceClass.errorMessage.
				if(interfaceClass.isError){
					Message msg = handlerSchoolsList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolsList.sendMessage(msg);
					myDialog.dismiss();
				}else{
					Message msg = handlerSchoolsList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerSchoolsList.sendMessage(msg);
					myDialog.dismiss();
				}
			}catch(Exception e){
				try{
					Message msg = handlerSchoolsList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerSchoolsList.sendMessage(msg);
					myDialog.dismiss();
				}catch(Exception e2){
					e.printStackTrace();
				}
			}
		}
	}
	
	private class ProgressThreadGetHoursByCarList extends Thread {
		/**
		 * Clears all thirteen hour lists and refills them with one GetHoursByCar call. In "盐城"
		 * 车型人数 mode it also reloads the school lists.
		 */
		public void run() {
			try{
				carType.clear();
				subject1Hour.clear();
				subject2Hour.clear();
				subject3Hour.clear();
				hardHour.clear();
				subject1HourDisplay.clear();
				subject2HourDisplay.clear();
				subject3HourDisplay.clear();
				hardHourDisplay.clear();
				age.clear();
				peopleNum.clear();
				describe.clear();
				nightHour.clear();
				handlerHoursByCar = handlerHoursByCar1;
				interfaceClass.GetHoursByCar(carType, subject1Hour, subject2Hour, subject3Hour, nightHour, hardHour, subject1HourDisplay, subject2HourDisplay, subject3HourDisplay, hardHourDisplay, age, peopleNum, describe);
				// subjectHourType is set on the main thread before this worker starts.
				if("盐城".equals(ConfigClass.CITYNAME) && subjectHourType.equals("车型人数")){
					DSNOList.clear();
					DSNameList.clear();
					DSAddressList.clear();
					DSPhoneList.clear();
					interfaceClass.initLoadSchoolList(MemberInfoValues.UserName, DSNOList, DSNameList, DSAddressList, DSPhoneList);
				}
				// isError is read after the last call made, so in 盐城 车型人数 mode it reflects the
				// school-list load.
				if(interfaceClass.isError){
					Message msg = handlerHoursByCar.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerHoursByCar.sendMessage(msg);
					myDialog.dismiss();
				}else{
					Message msg = handlerHoursByCar.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerHoursByCar.sendMessage(msg);
					myDialog.dismiss();
				}
			}catch(Exception e){
				try{
					Message msg = handlerHoursByCar.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerHoursByCar.sendMessage(msg);
					myDialog.dismiss();
				}catch(Exception e2){
					e.printStackTrace();
				}
			}
		}
	}
	
	private Handler handlerHoursByCar1 = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage,Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				// Same test as the worker, so the school lists sent to SettingCarPeopleForYANCHENG
				// are the ones loaded in this run.
				if("盐城".equals(ConfigClass.CITYNAME) && subjectHourType.equals("车型人数")){
					Intent intent = new Intent(TransportActivity.this, SettingCarPeopleForYANCHENG.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			Bundle bundle = new Bundle();
        			bundle.putStringArrayList("DSNOList", DSNOList);
        			bundle.putStringArrayList("DSNameList", DSNameList);
        			intent.putExtras(bundle);
        			startActivity(intent);
				}else{
					// In this branch, the DSNOList and DSNameList sent along hold whatever the
					// last school-list load left in them.
					Intent intent = new Intent(TransportActivity.this, SubjcetHourByCarActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			Bundle bundle = new Bundle();
	    			bundle.putStringArrayList("carType", carType);
	    			bundle.putStringArrayList("subject1Hour", subject1Hour);
	    			bundle.putStringArrayList("subject2Hour", subject2Hour);
	    			bundle.putStringArrayList("subject3Hour", subject3Hour);
	    			bundle.putStringArrayList("nightHour", nightHour);
	    			bundle.putStringArrayList("hardHour", hardHour);
	    			bundle.putStringArrayList("subject1HourDisplay", subject1HourDisplay);
	    			bundle.putStringArrayList("subject2HourDisplay", subject2HourDisplay);
	    			bundle.putStringArrayList("subject3HourDisplay", subject3HourDisplay);
	    			bundle.putStringArrayList("hardHourDisplay", hardHourDisplay);
	    			
	    			bundle.putStringArrayList("age", age);
	    			bundle.putStringArrayList("peopleNum", peopleNum);
	    			bundle.putStringArrayList("describe", describe);
	    			bundle.putStringArrayList("DSNOList", DSNOList);
	    			bundle.putStringArrayList("DSNameList", DSNameList);
	    			intent.putExtras(bundle);
	    			startActivity(intent);
				}
			}
		}
	};
	
	/**
	 * Mode of the hours-by-car load. It is set by the menu click before the worker starts and read
	 * by both the worker and handlerHoursByCar1.
	 */
	private String subjectHourType = "";
	
	private class ProgressThreadTransportStudentBlackList extends Thread {
		/**
		 * Loads page 1 of the student black list, passing two empty strings, and keeps the
		 * returned page count in ListPageCount for the handler.
		 */
		public void run() {
			try{
				studentsNoList.clear();
				studentNameList.clear();
				studentIDCardList.clear();
				schoolNameList.clear();
				handlerTransportStudentBlack = handlerTransportStudentBlack1;
				ListPageCount = interfaceClass.GetTransportStudentBlackList("", "", 1, schoolNameList, studentNameList, studentsNoList, studentIDCardList);
				if(interfaceClass.isError){
					Message msg = handlerTransportStudentBlack.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportStudentBlack.sendMessage(msg);
					myDialog.dismiss();
				}else{
					Message msg = handlerTransportStudentBlack.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerTransportStudentBlack.sendMessage(msg);
					myDialog.dismiss();
				}
			}catch(Exception e){
				try{
					Message msg = handlerTransportStudentBlack.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerTransportStudentBlack.sendMessage(msg);
					myDialog.dismiss();
				}catch(Exception e2){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Opens StudentBlackList with the four student lists, the page count and the fixed title
	 * "学员黑名单".
	 */
	private Handler handlerTransportStudentBlack1 = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage,Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				Intent intent = new Intent(TransportActivity.this, StudentBlackList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			Bundle bundle = new Bundle();
    			bundle.putStringArrayList("studentsNoList", studentsNoList);
    			bundle.putStringArrayList("studentNameList", studentNameList);
    			bundle.putStringArrayList("studentIDCardList", studentIDCardList);
    			bundle.putStringArrayList("schoolNameList", schoolNameList);
    			bundle.putInt("ListPageCount", ListPageCount);
    			bundle.putString("listName", "学员黑名单");
    			intent.putExtras(bundle);
    			startActivity(intent);
			}
		}
	};
	
	/**
	 * Background view that tiles the gezi drawable. The constructor stores the bitmap and its size
	 * in activity fields that onDraw reads.
	 */
	class MyView extends View{
		public MyView(Context context) {
			super(context);
		    InputStream is = context.getResources().openRawResource(R.drawable.gezi);
		    bitmap1 = BitmapFactory.decodeStream(is);
		    try {
		    	is.close();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    // w and h are activity fields. They are set here, before onDraw uses them as divisors.
		    w = bitmap1.getWidth();
		    h = bitmap1.getHeight();
		    int[] pixels = new int[w * h];
		    bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);   
		}
		
		protected void onDraw(Canvas canvas) {
		    super.onDraw(canvas);
		    // Integer division counts only whole tiles. On a 480 by 800 screen with a 100 by 100
		    // tile, 800 / 100 = 8 rows and 480 / 100 = 4 columns give 32 tiles, leaving an
		    // 80-pixel strip at the right without a tile.
		    for(int i = 0; i < dm.heightPixels / h; i++) {
		        for(int j = 0; j < dm.widthPixels / w; j++) {
		        	canvas.drawBitmap(bitmap1, j * w, i * h, null);
		        }
		    }
		}
	}
	
	/**
	 * Tile width and height of bitmap1 in pixels, set by the MyView constructor.
	 */
	private int w, h;
	
	/**
	 * Opens StopTrianCarList with the five stopped-car lists and the page count from
	 * ProgressThreadStopCarList.
	 */
	private Handler handlerStopCarList1 = new Handler(){
		public void handleMessage(final Message msg){
			super.handleMessage(msg);
    	    int state = msg.getData().getInt("state");
    	    if(state == STATE_ERROR){
    	    	Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
    	    }
			if(state == STATE_FINISH){
				Intent intent = new Intent(TransportActivity.this, StopTrianCarList.class);	
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			Bundle bundle = new Bundle();
    			bundle.putStringArrayList("schoolList", schoolList);
    			bundle.putStringArrayList("carNoList", carNoList);
    			bundle.putStringArrayList("startTimeList", startTimeList);
    			bundle.putStringArrayList("endTimeList", endTimeList);
    			bundle.putStringArrayList("whyList", whyList);
    			bundle.putInt("ListPageCount", ListPageCount);
    			
    			intent.putExtras(bundle);
    			startActivity(intent);
			 }
       }
		
	};
	
	private class ProgressThreadStopCarList extends Thread {

		public void run() {
			try {
				// The handler slot is set before the lists are cleared, so a cancel from this
				// point on suppresses the result. The load asks for page 1 with an empty string
				// argument.
				handlerStopCarList = handlerStopCarList1;
				schoolList.clear();
				carNoList.clear();
				startTimeList.clear();
				endTimeList.clear();
				whyList.clear();
				ListPageCount = interfaceClass.GetStopTrainCarList("", 1, schoolList, carNoList, startTimeList, endTimeList, whyList);
				if (interfaceClass.isError) {
					Message msg = handlerStopCarList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerStopCarList.sendMessage(msg);
					myDialog.dismiss();
				} else {
					Message msg = handlerStopCarList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerStopCarList.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerStopCarList.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerStopCarList.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e2) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Opens StopTrainTeacherListActivity with the stopped-coach lists and page count after a
	 * successful load.
	 */
	private Handler handlerSchoolStopTeacherList1 = new Handler(){
		public void handleMessage(final Message msg){
			super.handleMessage(msg);
    	    int state = msg.getData().getInt("state");
    	    if(state == STATE_ERROR){
    	    	Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
    	    }
			if(state == STATE_FINISH){
				Intent intent = new Intent(TransportActivity.this, StopTrainTeacherListActivity.class);	
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			Bundle bundle = new Bundle();
    			// Bundle keys differ from field names here: teacherName goes out as
    			// "teachersNameList", teacherNo as "teachersNoList", and the teacher start and end
    			// lists as "startTimeList" and "endTimeList".
    			bundle.putStringArrayList("teacherSchoolNameList", teacherSchoolNameList);
    			bundle.putStringArrayList("teachersNameList", teacherName);
    			bundle.putStringArrayList("teachersNoList", teacherNo);
    			bundle.putStringArrayList("startTimeList", teacherStartTimeList);
    			bundle.putStringArrayList("endTimeList", teacherEndTimeList);
    			bundle.putInt("ListPageCount", ListPageCount);
    			
    			intent.putExtras(bundle);
    			startActivity(intent);
			 }
       }
		
	};
	
	/**
	 * Opens TeachersListActivity for the school in schoolNo, passing the coach lists, the five
	 * state name and value pairs, the page count and the title "教练列表".
	 */
	private Handler handlerSchoolTeacherList1 = new Handler(){
		public void handleMessage(final Message msg){
			super.handleMessage(msg);
    	    int state = msg.getData().getInt("state");
    	    if(state == STATE_ERROR){
    	    	Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
    	    }
			if(state == STATE_FINISH){
				Intent intent = new Intent(TransportActivity.this, TeachersListActivity.class);	
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			Bundle bundle = new Bundle();
    			bundle.putString("SchoolNo", schoolNo);
    			System.out.println("SchoolNo:"+schoolNo);
    			bundle.putStringArrayList("teachersNoList", teachersNoList);
    			bundle.putStringArrayList("teachersNameList", teachersNameList);
    			bundle.putStringArrayList("teacherIDCardList", teacherIDCardList);
    			bundle.putStringArrayList("teacherCartypeList", teacherCartypeList);
    			bundle.putStringArrayList("State1Name", State1Name);
    			bundle.putStringArrayList("State2Name", State2Name);
    			bundle.putStringArrayList("State3Name", State3Name);
    			bundle.putStringArrayList("State4Name", State4Name);
    			bundle.putStringArrayList("State5Name", State5Name);
    			bundle.putStringArrayList("State1Value", State1Value);
    			bundle.putStringArrayList("State2Value", State2Value);
    			bundle.putStringArrayList("State3Value", State3Value);
    			bundle.putStringArrayList("State4Value", State4Value);
    			bundle.putStringArrayList("State5Value", State5Value);
    			bundle.putInt("ListPageCount", ListPageCount);
    			bundle.putString("listName", "教练列表");
    			intent.putExtras(bundle);
    			startActivity(intent);
			 }
       }
		
	};
	
	/**
	 * Loads page 1 of stopped coaches into the teacher lists. Its inner catch is empty, so if even
	 * the error message cannot be sent, nothing is printed.
	 */
	private class ProgressThreadLoadStopTeacher extends Thread {	
		public void run() {
			try{
				   // Assigned before the lists are cleared, so a cancel from here on drops this
				   // load's result.
				   handlerSchoolStopTeacherList = handlerSchoolStopTeacherList1;
      	    	   teacherSchoolNameList.clear();
      	    	   teacherName.clear();
         	       teacherNo.clear();
         	       teacherStartTimeList.clear();
         	       teacherEndTimeList.clear();
        	       ListPageCount = interfaceClass.GetStopTrainTeacherList(1, "", teacherSchoolNameList, teacherName, teacherNo, teacherStartTimeList, teacherEndTimeList);
        	       if(interfaceClass.isError){
        	    	   Message msg = handlerSchoolStopTeacherList.obtainMessage();
           	    	   Bundle b = new Bundle();
           	    	   b.putInt("state",STATE_ERROR);
           	    	   msg.setData(b);
           	    	   handlerSchoolStopTeacherList.sendMessage(msg);
           	    	   myDialog.dismiss(); 
        	       }else{
        	    	   Message msg = handlerSchoolStopTeacherList.obtainMessage();
  	    	           Bundle b = new Bundle();
  	    	    	   b.putInt("state",STATE_FINISH);
  	    	    	   msg.setData(b);
  	    	    	   handlerSchoolStopTeacherList.sendMessage(msg);
  	    	    	   myDialog.dismiss();
        	       }
			}catch(Exception e){
				try{
					Message msg = handlerSchoolStopTeacherList.obtainMessage();
 	    	    	Bundle b = new Bundle();
 	    	    	b.putInt("state",STATE_ERROR);
 	    	    	msg.setData(b);
 	    	    	handlerSchoolStopTeacherList.sendMessage(msg);
 	    	    	myDialog.dismiss();
				}catch(Exception e2){}
			}
		}
	 }
	
	private class ProgressThreadLoadTeacher extends Thread {
		
		/**
		 * Runs on the caller's thread, so schoolNo is written before the worker starts and before
		 * the handler reads it.
		 */
		public ProgressThreadLoadTeacher(String schoolNo){
			TransportActivity.this.schoolNo = schoolNo;
		}
		
		/**
		 * Clears all fourteen coach lists. One schoolCaochsList call for page 1 and schoolNo then
		 * refills them and returns the page count.
		 */
		public void run() {
			try{
				   handlerSchoolTeacherList = handlerSchoolTeacherList1;

				   teachersNoList.clear();	
        	       teachersNameList.clear();
        	       teacherIDCardList.clear();
        	       teacherCartypeList.clear();
        	       
        	       State1Name.clear();
        	       State2Name.clear();
        	       State3Name.clear();
        	       State4Name.clear();
        	       State5Name.clear();
        	       
        	       State1Value.clear();
        	       State2Value.clear();
        	       State3Value.clear();
        	       State4Value.clear();
        	       State5Value.clear();
        	       
        	       ListPageCount = interfaceClass.schoolCaochsList(1,"",schoolNo,teachersNoList,teachersNameList,teacherIDCardList,teacherCartypeList,
        	    		   State1Name,State1Value,State2Name,State2Value,State3Name,State3Value,State4Name,State4Value,State5Name,State5Value);
        	       if(interfaceClass.isError){
        	    	   Message msg = handlerSchoolTeacherList.obtainMessage();
           	    	   Bundle b = new Bundle();
           	    	   b.putInt("state",STATE_ERROR);
           	    	   msg.setData(b);
           	    	   handlerSchoolTeacherList.sendMessage(msg);
           	    	   myDialog.dismiss(); 
        	       }else{
        	    	   Message msg = handlerSchoolTeacherList.obtainMessage();
  	    	           Bundle b = new Bundle();
  	    	    	   b.putInt("state",STATE_FINISH);
  	    	    	   msg.setData(b);
  	    	    	   handlerSchoolTeacherList.sendMessage(msg);
  	    	    	   myDialog.dismiss();
        	       }
			}catch(Exception e){
				try{
					Message msg = handlerSchoolTeacherList.obtainMessage();
 	    	    	Bundle b = new Bundle();
 	    	    	b.putInt("state",STATE_ERROR);
 	    	    	msg.setData(b);
 	    	    	handlerSchoolTeacherList.sendMessage(msg);
 	    	    	myDialog.dismiss();
				}catch(Exception e2){}
			}
		}
	 }
	
	/**
	 * Receives the summary load's result. On success it rebuilds the summary area from
	 * transportGatherPeople and transportGatherSchool, which the worker wrote before sending the
	 * message.
	 */
	private Handler handlerYueKao1 = new Handler(){
		public void handleMessage(final Message msg){
			super.handleMessage(msg);
    	    int state = msg.getData().getInt("state");
    	    if(state == STATE_ERROR){
    	    	Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
    	    }
			if(state == STATE_FINISH){
				teacherChangeLinear(1);
			 }
       }
		
	};
}
