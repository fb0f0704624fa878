/*
 * Serves as the home screen. It draws a tiled background, runs a banner gallery that a background
 * thread steps every three seconds, and sizes its tile labels by screen width. It also restores
 * the saved city, device UUID and last login from config files. Most data tiles and the login flow
 * share one pattern: a click creates myDialog and hands a worker thread to PublicMethod.doHandler,
 * and the worker clears and refills ArrayList fields through interfaceClass. The worker then posts
 * a Bundle whose "state" key a main-thread Handler reads, either to show an error or to start the
 * next activity with those lists. onResume starts an update-check thread that shows its dialogs
 * inside a private Looper, downloads the package to external storage, and installs it only after
 * its signatures match this app's.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.talrolor.LruCache.FileUtils;
import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.Datemanager2;
import org.talrolor.help.ImageAdapter;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.MemberLogin;
import org.talrolor.help.ParseXmlService;
import org.talrolor.help.PublicMethod;
import org.talrolor.help.ReadAndWriteConfigXML;
import org.talrolor.help.ReadAndWriteUserLoginXML;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Adds itself to StaticValue.activityList in onCreate and removes itself in onDestroy, so both
 * exit dialogs can finish every registered activity before the process is killed. Most non-UI
 * fields are written by worker threads and read by the handlers declared below.
 */
public class CyberMainActivity extends Activity {
	
	public static int positionId;
	/**
	 * Message.what codes for the download handler at the end of the class: DOWNLOAD refreshes the
	 * progress bar and DOWNLOAD_FINISH starts installApk. They travel in msg.what, while the
	 * STATE_ codes below travel in the Bundle, so DOWNLOAD_FINISH can share the value 2 with
	 * STATE_ACTIVATE without a clash.
	 */
	private final static int DOWNLOAD = 1;
	// 下载成功
	private final static int DOWNLOAD_FINISH = 2;
	/**
	 * Values carried under the Bundle key "state". Bundle.getInt returns 0 for a missing key, and
	 * 0 is STATE_CANCEL, so a message posted without a state makes every handler here do nothing;
	 * no handler acts on STATE_CANCEL itself.
	 */
	private static final int STATE_ACTIVATE = 2;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	/**
	 * Set by ProgressThreadLoadMemberDate for member type 3 from
	 * interfaceClass.getSchoolGatherInformation. Because it is static, other classes can still
	 * read it after this activity instance is gone.
	 */
	public static String schoolGather;
	public static String schoolSubject;
	private  ImageView imgGG;
	private  ImageView imgHYDT;
	private  ImageView imgJXGK;
	private  ImageView imgDiTu;
	private  ImageView imgJXPJ;
	private  ImageView imgMNLK;
	private  ImageView imgYongHu;
	private  ImageView imgXCZN;
	private  ImageView imgZCFG;
	private  ImageView imageGuangGao;
	private  ImageView imgSPJX;
	/**
	 * Banner position, owned by the rotation thread started in onCreate. count_drawable is copied
	 * from the ImageAdapter before that thread starts and is not changed afterwards.
	 */
	private int cur_index = 0;// 当前位置
	private int count_drawable = 0;// 总数量
	/**
	 * Declared volatile so the banner thread sees the false that onDestroy writes on the main
	 * thread; the loop checks it once per three-second step.
	 */
	private volatile boolean isBannerRunning = true;
	private TextView textBanben;
	public static boolean isMain=false;
	private LinearLayout linearUser;
	/* 服务器返回的时间 */
	private ArrayList<String> upTimeList = new ArrayList<String>();
	private ArrayList<String> downTimeList = new ArrayList<String>();
	private ArrayList<String> carNOList = new ArrayList<String>();
	private ArrayList<String> teacherNameList = new ArrayList<String>();
	private ArrayList<String> studentNameList = new ArrayList<String>();
	private ArrayList<String> distanceList  = new ArrayList<String>();
	private ArrayList<String> trainningTimeList  = new ArrayList<String>();
	private ArrayList<String> trainningSubjectList  = new ArrayList<String>();
	private ArrayList<String> trainningCarIDList   = new ArrayList<String>();
	private ArrayList<String> questionType  = new ArrayList<String>();
	private ArrayList<String> questionID  = new ArrayList<String>();
	/**
	 * Recreated for every network action and dismissed by the worker thread right after it posts
	 * its result. The field always refers to the newest dialog.
	 */
	private ProgressDialog myDialog = null;
	private ProgressDialog dialog;
	/**
	 * Shared by the four article loaders (WZGG, XCZN, ZCFG, HYDT). Each loader clears and refills
	 * them, so they hold the most recent load, and the matching handler passes them on in the
	 * intent Bundle along with itemCount.
	 */
	private ArrayList<String> contentIDList=new ArrayList<String>();
	private ArrayList<String> introductionList=new ArrayList<String>();
	private ArrayList<String> titleList=new ArrayList<String>();
	private ArrayList<String> titleTime=new ArrayList<String>();
	private ArrayList<String> firstPageImg=new ArrayList<String>();
	public static double[] totalHours2=null;
	/**
	 * Map data passed to CyberMapActivity. ProgressThreadMap replaces these references as a whole
	 * only after a successful load, so a failed load keeps the previous lists.
	 */
	private ArrayList<Integer> latitudeE6List=new ArrayList<Integer>();
	private ArrayList<Integer> longitudeE6List=new ArrayList<Integer>();
	private ArrayList<String> carSchoolName=new ArrayList<String>();
	private ArrayList<String> carSchoolPhone=new ArrayList<String>();
	private ArrayList<String> carSchoolGrade=new ArrayList<String>();
	private ArrayList<String> carSchoolID=new ArrayList<String>();
	private Gallery gallery;
	private LinearLayout linear1;
	private LinearLayout linear;
	/**
	 * Raw display size in pixels. Width alone selects the text size, top padding and banner dot
	 * padding buckets in onCreate.
	 */
	public static int width;
	public static int height;
	private LinearLayout linearSetUp,linearClean,linearHFTS;
	private ImageAdapter iAdapter;
	private Bitmap bitmap1;
	private int w;
	private int h;
	private DisplayMetrics dm;
	/**
	 * Parallel columns filled by ProgressThreadJXGK; index i across the five lists belongs to one
	 * entry.
	 */
	private ArrayList<String> DSIDList=new ArrayList<String>();
	private ArrayList<String> DSNameList=new ArrayList<String>();
	private ArrayList<String> DSAddressList=new ArrayList<String>();
	private ArrayList<String> DSPhoneList=new ArrayList<String>();
	private ArrayList<String> DSImageList=new ArrayList<String>();

	/**
	 * State of the role picker built in memberDialog. mLastItme is the checked grid index and is
	 * -1 before any choice; index i matches mWishes[i] and member type i + 1.
	 */
	private ViewGroup mViewGroup = null;
	private GridView mGrid = null;
	private SimpleAdapter mWishesAdapter;
	private int mLastItme = -1;
	/**
	 * The order matters: memberDialog maps index 0 to 3 onto member types 1 to 4, and the user
	 * panel compares stored login types against these same four labels.
	 */
	private String[] mWishes = new String[] { "学员", "教练", "驾校", "运管" };
	
	/**
	 * Item count returned by the last list load, forwarded as the "itemCount" extra by the list
	 * handlers.
	 */
	private int itemCount;
	private static int  MSG_UPDATE =1;//title和点的对应
	/**
	 * Built during construction on the main thread, so its messages run on the UI thread. The
	 * banner thread posts MSG_UPDATE with the page index in arg1, and only this handler touches
	 * the Gallery.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == MSG_UPDATE)
			{
				gallery.setSelection(msg.arg1);
			}
		}
		
	};
	
	/**
	 * Each starts as null and is set to its matching handler…1 by its worker thread as the
	 * thread's first step. The click listeners pass the field's value at click time to
	 * PublicMethod.doHandler, while the worker posts through the field after setting it.
	 */
	private Handler handlerWZGG;
	private Handler handlerXCZN;
	private Handler handlerZCFG;
	private Handler handlerHYDT;
	private Handler handlerJXGK;
	private Handler handlerMap;
	private Handler handlerLoadMemberDate;
	private Handler handlerLoadMemberNoLogin;
	private Handler handlerWenJuan;
	
	private TextView textViewSchoolName;
	/**
	 * Receives ProgressThreadWZGG's result on the main thread. STATE_ERROR shows
	 * interfaceClass.errorMessage. STATE_FINISH opens WZGGListViewActivity with the five article
	 * lists and itemCount; FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
	 * instance of it in the task.
	 */
	private Handler handlerWZGG1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if (state == STATE_FINISH) {
				Intent intent = new Intent(CyberMainActivity.this, WZGGListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("contentIDList", contentIDList);
				bundle.putStringArrayList("introductionList", introductionList);
				bundle.putStringArrayList("titleList", titleList);
				bundle.putStringArrayList("titleTime", titleTime);
				bundle.putStringArrayList("firstPageImg", firstPageImg);
				bundle.putInt("itemCount", itemCount);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	/**
	 * Same result handling as handlerWZGG1 for ProgressThreadXCZN, opening XCZNListViewActivity
	 * with the shared article lists.
	 */
	private Handler handlerXCZN1 = new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(CyberMainActivity.this,XCZNListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("contentIDList", contentIDList);
				bundle.putStringArrayList("introductionList", introductionList);
				bundle.putStringArrayList("titleList", titleList);
				bundle.putStringArrayList("titleTime", titleTime);
				bundle.putStringArrayList("firstPageImg", firstPageImg);
				bundle.putInt("itemCount", itemCount);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Same result handling for ProgressThreadZCFG, opening ZCFGListViewActivity with the shared
	 * article lists.
	 */
	private Handler handlerZCFG1 = new Handler(){

		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(CyberMainActivity.this,ZCFGListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("contentIDList", contentIDList);
				bundle.putStringArrayList("introductionList", introductionList);
				bundle.putStringArrayList("titleList", titleList);
				bundle.putStringArrayList("titleTime", titleTime);
				bundle.putStringArrayList("firstPageImg", firstPageImg);
				bundle.putInt("itemCount", itemCount);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	private ProgressBar mProgress;
	
	/**
	 * Same result handling for ProgressThreadHYDT, opening HYDTListViewActivity with the shared
	 * article lists.
	 */
	private Handler handlerHYDT1= new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(CyberMainActivity.this,HYDTListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("contentIDList", contentIDList);
				bundle.putStringArrayList("introductionList", introductionList);
				bundle.putStringArrayList("titleList", titleList);
				bundle.putStringArrayList("titleTime", titleTime);
				bundle.putStringArrayList("firstPageImg", firstPageImg);
				bundle.putInt("itemCount", itemCount);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	/**
	 * Result handler for ProgressThreadJXGK. Unlike the article handlers it forwards the five DS
	 * lists; setting the flags after putExtras has the same effect as setting them before.
	 */
	private Handler handlerJXGK1= new Handler(){

		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(CyberMainActivity.this,JXGKListViewActivity.class);
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("DSIDList", DSIDList);
				bundle.putStringArrayList("DSNameList", DSNameList);
				bundle.putStringArrayList("DSAddressList", DSAddressList);
				bundle.putStringArrayList("DSPhoneList", DSPhoneList);
				bundle.putStringArrayList("DSImageList", DSImageList);
				bundle.putInt("itemCount", itemCount);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Result handler for ProgressThreadMap. By the time STATE_FINISH arrives, the thread has
	 * already swapped in its freshly loaded lists, so the Bundle carries the new map data.
	 */
	private Handler handlerMap1=new Handler(){
		

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(CyberMainActivity.this,CyberMapActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				bundle.putIntegerArrayList("latitudeE6List", latitudeE6List);
				bundle.putIntegerArrayList("longitudeE6List", longitudeE6List);
				bundle.putStringArrayList("carSchoolName", carSchoolName);
				bundle.putStringArrayList("carSchoolPhone", carSchoolPhone);
				bundle.putStringArrayList("carSchoolGrade", carSchoolGrade);
				bundle.putStringArrayList("carSchoolID", carSchoolID);
				intent.putExtras(bundle);
				System.out.println("state:"+state);
				startActivity(intent);
			}
		}
	};
	/**
	 * Hours per subject as strings. They stay empty unless getStudentHours returns a
	 * comma-separated value, and a value with fewer parts leaves the later ones at their previous
	 * contents.
	 */
	private String subject1RealHour="",subject2RealHour="",subject3RealHour="";
	
	/**
	 * Routes the login result. STATE_ERROR shows a toast and overwrites the stored user login with
	 * empty fields for the current city. The next tap on the user panel then finds loginInfo1
	 * empty and opens the role picker instead of retrying the automatic login.
	 */
	private Handler handlerLoadMemberDate1=new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
				new ReadAndWriteUserLoginXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,"","","","");
			}
			// Activation has targets only for students (type 1) and coaches (type 2); other member
			// types get no navigation.
			if(state==STATE_ACTIVATE)
			{
				if(StaticValue.MemberType==1)
				{
					Intent intent=new Intent(CyberMainActivity.this,StudentActivateActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if(StaticValue.MemberType==2)
				{
					Intent intent=new Intent(CyberMainActivity.this,TeacherActivateActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
			// Navigation per member type. Type 1 passes the nine training lists and the three
			// subject hour strings, and type 3 passes the three count lists loaded from
			// FtspInterface. Types 2 and 4 start their activities without extras.
			if(state==STATE_FINISH)
			{
				if(StaticValue.MemberType==1)
				{
					Intent intent=new Intent(CyberMainActivity.this,StudentMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle=new Bundle();
					bundle.putStringArrayList("upTimeList", upTimeList);
					bundle.putStringArrayList("downTimeList", downTimeList);
					bundle.putStringArrayList("carNOList", carNOList);
					bundle.putStringArrayList("teacherNameList", teacherNameList);
					bundle.putStringArrayList("studentNameList", studentNameList);
					bundle.putStringArrayList("distanceList", distanceList);
					bundle.putStringArrayList("trainningTimeList", trainningTimeList);
					bundle.putStringArrayList("trainningSubjectList", trainningSubjectList);
					bundle.putStringArrayList("trainningCarIDList", trainningCarIDList);
					bundle.putString("subject1RealHour", subject1RealHour);
					bundle.putString("subject2RealHour", subject2RealHour);
					bundle.putString("subject3RealHour", subject3RealHour);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(StaticValue.MemberType==2)
				{
					Intent intent=new Intent(CyberMainActivity.this,TeacherActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if(StaticValue.MemberType==3){
					Intent intent=new Intent(CyberMainActivity.this,SchoolActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle=new Bundle();
					bundle.putStringArrayList("dateTime", dateTime);
					bundle.putStringArrayList("peopleCount", peopleCount);
					bundle.putStringArrayList("totalCount", totalCount);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(StaticValue.MemberType==4){
					Intent intent=new Intent(CyberMainActivity.this,TransportActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				
			}
		}
	};
	
	/**
	 * Shared by all nine city buttons. The button tag holds the city name, which becomes
	 * ConfigClass.CITYNAME at once and is shown in textViewSchoolName, the label created by the
	 * most recent selectCity call. The name is written to the config files only when that dialog's
	 * confirm button runs.
	 */
	View.OnClickListener click=new  View.OnClickListener() {
		
		public void onClick(View v) {
			System.out.println("click:"+v.getTag());
			ConfigClass.CITYNAME=(String)v.getTag();
			textViewSchoolName.setText("所选城市:"+ConfigClass.CITYNAME);
		}
	};
	
	
	/**
	 * Result handler for ProgressThreadWenJuan, opening WenJuanDiaoChaTypeActivity with the
	 * question type and id lists.
	 */
	private Handler handlerWenJuan1 = new  Handler(){

		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
			if(state==STATE_ERROR)
			{
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show();
			}
			if(state==STATE_FINISH)
			{
				Intent intent=new Intent(CyberMainActivity.this,WenJuanDiaoChaTypeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("questionType", questionType);
				bundle.putStringArrayList("questionID", questionID);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	/**
	 * Set on the main thread by the download dialog's cancel button and checked by
	 * downloadApkThread after each chunk; it is never reset to false here.
	 */
	private boolean cancelUpdate = false;
	private ArrayList<String> dateTime=new ArrayList<String>();
	private ArrayList<String> peopleCount=new ArrayList<String>();
	private ArrayList<String> totalCount=new ArrayList<String>();
	/**
	 * Member type of the last login, read from config in onCreate. Each login dialog prefills its
	 * fields only when this value equals its own type (1 to 4).
	 */
	private int typeLogin=0;
	/**
	 * Download percentage written by downloadApkThread and read by handler on each DOWNLOAD
	 * message, so the bar shows the latest value even if several messages are queued.
	 */
	private int progress;  
	/**
	 * Set to true at the start of threadUpdate.run; after that, onResume no longer starts new
	 * checks for this instance.
	 */
	private boolean isUpdate=false;
	private String updateInformation;
	private Dialog mDownloadDialog;
	private String mSavePath;
	/**
	 * The parsed remote version file. The code reads the keys "version", "information", "url" and
	 * "name" from it.
	 */
	private HashMap<String, String> mHashMap;
	private boolean IsCleanCache=false;
	/**
	 * Looks up the tiles and panels used by the listener wiring in onCreate, so it must run before
	 * imageViewOnClick and the panel listeners are attached.
	 */
	private void setupViews(){
		imgGG = (ImageView) findViewById(R.id.id_GG);
		imgHYDT = (ImageView) findViewById(R.id.id_HYDT);
		imgJXGK = (ImageView) findViewById(R.id.id_JXGK);
		imgDiTu = (ImageView) findViewById(R.id.id_DiTu);
		imgJXPJ = (ImageView) findViewById(R.id.id_JXPJ);
		imgMNLK = (ImageView) findViewById(R.id.id_MNKS);
		imgXCZN = (ImageView) findViewById(R.id.id_XCZN);
		imgZCFG = (ImageView) findViewById(R.id.id_ZCFG);
		linearSetUp=(LinearLayout) findViewById(R.id.id_shezhi);
		linearClean=(LinearLayout) findViewById(R.id.id_clean);
		linearUser=(LinearLayout) findViewById(R.id.id_yongHu);
		linearHFTS=(LinearLayout) findViewById(R.id.id_hfts);
	}
	
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        StaticValue.activityList.add(this);
	        // Width of the default display in pixels. A 540-pixel screen falls in the 481 to 720
	        // bucket below and gets 130 px of top padding and 17 sp labels.
	        width = getWindowManager().getDefaultDisplay().getWidth();
			height = getWindowManager().getDefaultDisplay().getHeight();
			// Replaced with a fresh, empty map each time the home screen is created.
			ConfigClass.YZMMap=new HashMap<String, Integer>();

			// Sets the global connectivity flag once, and later clicks check only this snapshot.
			// The flag becomes true only when the active network is connected, available and in
			// state CONNECTED; a missing or unavailable network sets it to false and warns the
			// user.
			ConnectivityManager cm = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
	       NetworkInfo netinfo = cm.getActiveNetworkInfo();
	       if (netinfo != null && netinfo.isConnected() && netinfo.isAvailable()) {
	          if (netinfo.getState() == NetworkInfo.State.CONNECTED) {
	        	  ConfigClass.isWifiOrGprsConnect=true;
	             
	          }
	       } else {
	        	Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
	      		ConfigClass.isWifiOrGprsConnect=false;
	       }
	        
	       // dm holds the display metrics that MyView.onDraw uses to count background tiles.
	       dm = new DisplayMetrics();  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // The tiled background view is added to the inflated layout before setContentView, so
	        // the findViewById calls below search that same view tree.
	        MyView myView=new MyView(this);  
	        View layout =getLayoutInflater().inflate(R.layout.main,null);
	        LinearLayout fr=(LinearLayout) layout.findViewById(R.id.id_linearMain);  
	        fr.addView(myView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
	        setContentView(layout); 
	        TextView textGG = (TextView) layout.findViewById(R.id.id_textGG);
	        TextView textJXGK = (TextView) layout.findViewById(R.id.id_textJXGK);
	        TextView textHYDT = (TextView) layout.findViewById(R.id.id_textHYDT);
	        TextView textZCFG = (TextView) layout.findViewById(R.id.id_textZCFG);
	        TextView textDT = (TextView) layout.findViewById(R.id.id_textDT);
	        TextView textMNLK = (TextView) layout.findViewById(R.id.id_textMNLK);
	        TextView textXCZN = (TextView) layout.findViewById(R.id.id_textXCZN);
	        TextView textJXPJ = (TextView) layout.findViewById(R.id.id_textJXPJ);
	        // Text size and top padding by width: above 480 px gives 17 sp and 130 px, 321 to 480
	        // px gives 15 sp and 80 px, and 320 px or less gives 12 sp and 45 px. The first and
	        // third branches set the same values.
	        if(width>720)
	        {
	        	
	        	LinearLayout linearFirst=(LinearLayout) findViewById(R.id.id_linearFirst);
	        	linearFirst.setPadding(0, 130, 0,0);
	        	textGG.setTextSize(17);
	        	textJXGK.setTextSize(17);
	        	textHYDT.setTextSize(17);
	        	textZCFG.setTextSize(17);
	        	textDT.setTextSize(17);
	        	textMNLK.setTextSize(17);
	        	textXCZN.setTextSize(17);
	        	textJXPJ.setTextSize(17);
	        }else if(width>320&&width<=480){
	        	
	        	LinearLayout linearFirst=(LinearLayout) findViewById(R.id.id_linearFirst);
	        	linearFirst.setPadding(0, 80, 0,0);
	        	textGG.setTextSize(15);
	        	textJXGK.setTextSize(15);
	        	textHYDT.setTextSize(15);
	        	textZCFG.setTextSize(15);
	        	textDT.setTextSize(15);
	        	textMNLK.setTextSize(15);
	        	textXCZN.setTextSize(15);
	        	textJXPJ.setTextSize(15);
	        	
	        }else if(width<=720&&width>480){
	        	LinearLayout linearFirst=(LinearLayout) findViewById(R.id.id_linearFirst);
	        	linearFirst.setPadding(0, 130, 0,0);
	        	textGG.setTextSize(17);
	        	textJXGK.setTextSize(17);
	        	textHYDT.setTextSize(17);
	        	textZCFG.setTextSize(17);
	        	textDT.setTextSize(17);
	        	textMNLK.setTextSize(17);
	        	textXCZN.setTextSize(17);
	        	textJXPJ.setTextSize(17);
	        }else if(width<=320){
	        	LinearLayout linearFirst=(LinearLayout) findViewById(R.id.id_linearFirst);
	        	linearFirst.setPadding(0, 45, 0,0);
	        	textGG.setTextSize(12);
	        	textJXGK.setTextSize(12);
	        	textHYDT.setTextSize(12);
	        	textZCFG.setTextSize(12);
	        	textDT.setTextSize(12);
	        	textMNLK.setTextSize(12);
	        	textXCZN.setTextSize(12);
	        	textJXPJ.setTextSize(12);
	        }
			// Loads the stored config into static fields of ReadAndWriteConfigXML. An empty Uuid
			// together with StaticValue.showUpdate equal to 0 is treated as a first run and opens
			// the city picker, whose confirm button creates and saves a UUID. Otherwise the stored
			// city, UUID, car type, last login fields and login type are copied into the globals.
			new ReadAndWriteConfigXML().readConfigXml(this);
			if("".equals(ReadAndWriteConfigXML.Uuid)&&StaticValue.showUpdate==0)
			{
				selectCity();
			}else{
				try {
					ConfigClass.CITYNAME=ReadAndWriteConfigXML.cityName;
					ConfigClass.Uuid=ReadAndWriteConfigXML.Uuid;
					StaticValue.carType=ReadAndWriteConfigXML.CarType;
					MemberInfoValues.member1=ReadAndWriteConfigXML.loginInfo1;
					MemberInfoValues.member2=ReadAndWriteConfigXML.loginInfo2;
					typeLogin=ReadAndWriteConfigXML.loginType;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// Constructed after CITYNAME has been taken from the stored config; selectCity's
			// confirm button constructs it again after the city changes.
			new ConfigClass(CyberMainActivity.this); 
			// The back image and the back key show the same exit dialog. Confirming finishes every
			// activity in StaticValue.activityList and then kills the process; the list holds at
			// least this activity from onCreate, so the size check passes here.
			ImageView imageBack=(ImageView) findViewById(R.id.id_back);
			imageBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					AlertDialog.Builder build=new AlertDialog.Builder(CyberMainActivity.this);
					build.setTitle("是否退出？");
					build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						
						public void onClick(DialogInterface dialog, int which) {
							if(StaticValue.activityList.size()>0){
								for (Activity activity : StaticValue.activityList) {  
									activity.finish();
								}
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}
					});
					build.setNegativeButton("取消", null);
					build.create().show();
				}
			});
			// Shows the current city, falling back to the first city in the picker list when
			// CITYNAME is empty. Tapping the label reopens the picker.
			textBanben=(TextView) findViewById(R.id.id_banben1);
			if("".equals(ConfigClass.CITYNAME))
			{
				textBanben.setText("无锡");
			}else{
				textBanben.setText(ConfigClass.CITYNAME);
			}
			textBanben.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					selectCity();
				}
			});
		  
		  
			// Fake bold is applied through each label's paint, not its typeface.
			TextPaint tp3=((TextView) findViewById(R.id.id_textClean)).getPaint();
			tp3.setFakeBoldText(true);
			TextPaint tp2=((TextView) findViewById(R.id.id_textSheZhi)).getPaint();
			tp2.setFakeBoldText(true);
			TextPaint tp4=((TextView)findViewById(R.id.id_textHuiYuan)).getPaint();
			tp4.setFakeBoldText(true);
			TextPaint tp5=((TextView)findViewById(R.id.id_textHFTS)).getPaint();
			tp5.setFakeBoldText(true);
			// Must run before the listeners below, which dereference linearSetUp, linearClean,
			// linearHFTS and linearUser.
			setupViews();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
			// Settings need the connectivity flag; the caller's name is passed under
			// "activityName".
			linearSetUp.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(ConfigClass.isWifiOrGprsConnect)
					{
						Intent intent=new Intent(CyberMainActivity.this,ConfigActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("activityName","CyberMainActivity");
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else{
						Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
					
				}
			});
			// Confirming starts ProgressCleanCache before the progress dialog is shown, so the
			// thread may finish and post its toast first. Cancelling that dialog posts
			// STATE_CANCEL to handlerMap and then sets handlerMap to null; any exception from
			// this, including one from a null handlerMap, is caught and printed.
			linearClean.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(ConfigClass.isWifiOrGprsConnect)
					{
						
						AlertDialog.Builder dialog=new AlertDialog.Builder(CyberMainActivity.this);
						dialog.setTitle("清理提醒");
						dialog.setMessage("将清理手机中保存的照片,释放内存,清理以后,需要重新通过网络加载照片");
						dialog.setPositiveButton("清理", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								myDialog = new ProgressDialog(CyberMainActivity.this);
								myDialog.setMessage("清理中,请稍候....");
								myDialog.setTitle("请稍候");
								new ProgressCleanCache().start();
								myDialog.setCancelable(true);
								myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									
									public void onCancel(DialogInterface dialog) {
										try {		
											Message msg = handlerMap.obtainMessage();
								    		Bundle b = new Bundle();
								    		b.putInt("state", STATE_CANCEL);
								    		msg.setData(b);
								    		handlerMap.sendMessage(msg);
								    		handlerMap=null;
								    	} catch (Exception e) {
								    		e.printStackTrace();
								    	}
									}
								});
								myDialog.show();
							}
						});
						dialog.setNegativeButton("取消",null);
						dialog.show();
					}else
					{
						Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
			linearHFTS.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent=new Intent(CyberMainActivity.this,HFTSActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			// Reads the stored user login on every tap. A non-empty loginInfo1 starts an automatic
			// login for the stored role; otherwise the role picker opens. The password slot
			// follows how each dialog saved it: students are written as id, password, empty, so
			// loginInfo2 is the password, while coaches, schools and transport users are written
			// as id, second field, password, so loginInfo3 is.
			linearUser.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					new ReadAndWriteUserLoginXML().readConfigXml(getApplication());
					if(!ReadAndWriteUserLoginXML.loginInfo1.equals(""))
					{
						
						// loginType is compared against the same labels as mWishes. The four
						// checks are separate ifs, but at most one can match because the labels
						// differ. Each branch sets the member type before starting
						// ProgressThreadLoadMemberDate, then writes the config with that type.
						if(ReadAndWriteUserLoginXML.loginType.equals("学员"))
						{
							MemberInfoValues.member1=ReadAndWriteUserLoginXML.loginInfo1;
							MemberInfoValues.oldPassWord=ReadAndWriteUserLoginXML.loginInfo2;
							StaticValue.MemberType=1;
							myDialog = new ProgressDialog(CyberMainActivity.this);
							new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
							new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
						}
						if(ReadAndWriteUserLoginXML.loginType.equals("教练"))
						{
							MemberInfoValues.member1=ReadAndWriteUserLoginXML.loginInfo1;
							MemberInfoValues.member2=ReadAndWriteUserLoginXML.loginInfo2;
							MemberInfoValues.oldPassWord=ReadAndWriteUserLoginXML.loginInfo3;
							StaticValue.MemberType=2;
							myDialog = new ProgressDialog(CyberMainActivity.this);
							new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
							new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
						}
						if(ReadAndWriteUserLoginXML.loginType.equals("驾校"))
						{
							StaticValue.MemberType=3;
							MemberInfoValues.member1=ReadAndWriteUserLoginXML.loginInfo1;
							MemberInfoValues.member2=ReadAndWriteUserLoginXML.loginInfo2;
							MemberInfoValues.oldPassWord=ReadAndWriteUserLoginXML.loginInfo3;
							myDialog = new ProgressDialog(CyberMainActivity.this);
							new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
							new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
						}
						if(ReadAndWriteUserLoginXML.loginType.equals("运管"))
						{
							StaticValue.MemberType=4;
							MemberInfoValues.member1=ReadAndWriteUserLoginXML.loginInfo1;
							MemberInfoValues.member2=ReadAndWriteUserLoginXML.loginInfo2;
							MemberInfoValues.oldPassWord=ReadAndWriteUserLoginXML.loginInfo3;
							myDialog = new ProgressDialog(CyberMainActivity.this);
							new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
							new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
						}
					}else
					{
						memberDialog();
					}
				}
			});
			// Attaches tile listeners by identity: imageViewOnClick compares its argument against
			// each tile field and wires only the one that matches.
			imageViewOnClick(imgGG);
			imageViewOnClick(imgJXPJ);
			imageViewOnClick(imgHYDT);
			imageViewOnClick(imgJXGK);
			imageViewOnClick(imgDiTu);
			imageViewOnClick(imgMNLK);
			imageViewOnClick(imgYongHu);
			imageViewOnClick(imgXCZN);
			imageViewOnClick(imgZCFG);
			imageViewOnClick(imageGuangGao);
			width = getWindowManager().getDefaultDisplay().getWidth();
			height = getWindowManager().getDefaultDisplay().getHeight();
			ConfigClass.loadMainId++;
			//广告代码开始
			gallery = (Gallery) findViewById(R.id.id_gallery1);
			linear1 = (LinearLayout) findViewById(R.id.id_linear1);
			iAdapter=new ImageAdapter(this);
			gallery.setAdapter(iAdapter);
			count_drawable = iAdapter.getCount();
			// 每3秒轮播切换广告图片
			 new Thread(new Runnable() {
					// Moves the banner back and forth instead of wrapping around. With three
					// images, cur_index goes 0, 1, 2, 1, 0, 1 and so on, because flag turns to -1
					// at the last index and to 1 at index 0. An InterruptedException only cuts one
					// sleep short; the loop stops only when isBannerRunning is false.
					int flag=1;
					public void run() {
						while(isBannerRunning){
							if(cur_index+1==count_drawable){
								flag=-1;
							}else if(cur_index==0){
								flag=1;
							}
							// Sent before the three-second sleep, so the current page is selected
							// at once. obtainMessage fills what with MSG_UPDATE and arg1 with the
							// index, which mHandler applies on the main thread.
							Message msg=mHandler.obtainMessage(MSG_UPDATE,cur_index,0);
							mHandler.sendMessage(msg);//先发消息给MSG_UPDATE（切换到指定的page进而修改点的对应）
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							switch (flag) {
							case -1:
								cur_index--;
								break;

							case 1:
								cur_index++;
								break;
							default:
								break;
							}
						}
					}
				
				}).start();
			// 归类属于广告类别
			 gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// Every banner page opens the same fixed address in WebShowActivity; the
					// position is not used.
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(CyberMainActivity.this,WebShowActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("url", "http://portal.service.example/home/index");
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
				});
			// 设置Gallery选中事件
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// Child i of linear1 is taken as the dot for page i, matching the order in which
				// the loop below adds the dots. The selected page gets the highlighted drawable
				// and every other page the normal one.
				public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
					for (int i = 0; i < count_drawable; i ++) {
						
						ImageView ima = (ImageView)linear1.getChildAt(i);
						
						if (i == position) {
							
							ima.setImageResource(R.drawable.banner_round_select);
							
						} else {
							
							ima.setImageResource(R.drawable.banner_round_normal);
						}
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Adds one dot per banner image, with id i. The top padding moves the dots down by
			// width bucket: 500 px above 480, 330 px for 321 to 480, and 180 px for 320 or less.
			for (int i = 0; i < count_drawable; i ++) {
				
				ImageView im = new ImageView(this);

				im.setId(i);
				
				im.setImageResource(R.drawable.banner_round_normal);
				if(width<=720&&width>480)
				{
					im.setPadding(10, 500, 0, 0);
				}else if(width<=480&&width>320)
				{
					im.setPadding(10, 330, 0, 0);
				}else if(width<=320){
					im.setPadding(10, 180, 0, 0);
				}else{
					im.setPadding(10, 500, 0, 0);
				}
				// 添加到视图中
				linear1.addView(im);
			}
			
		}
	
/**
 * Wires one tile per call. Data tiles check the connectivity snapshot and start their worker
 * thread through PublicMethod.doHandler with a new myDialog; the JXPJ and MNLK tiles open an
 * activity directly without a network check. onCreate makes ten calls, so "onCreate" is printed
 * ten times.
 */
public void  imageViewOnClick(ImageView imageView){
	   if(imageView==imgGG)
	   {
			imgGG.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(ConfigClass.isWifiOrGprsConnect)
					{
						myDialog = new ProgressDialog(CyberMainActivity.this);
						// The handler argument is the field's value at click time.
						// ProgressThreadWZGG assigns handlerWZGG1 to that field as its first step
						// and posts its result through it.
						new PublicMethod().doHandler(handlerWZGG, new ProgressThreadWZGG(), myDialog, 0);
					}else{
						Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}  
			});
	   }
	   if(imageView==imgJXPJ)
	   {
			imgJXPJ.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent=new Intent(CyberMainActivity.this,HFTSActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
	   }
	  
	   if(imageView==imgMNLK)
	   {
			imgMNLK.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent=new Intent(CyberMainActivity.this,MNLKActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
	   }
		   if(imageView==imgDiTu)
		   {
				imgDiTu.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						if(ConfigClass.isWifiOrGprsConnect)
						{
							myDialog = new ProgressDialog(CyberMainActivity.this);
							new PublicMethod().doHandler(handlerMap, new ProgressThreadMap(), myDialog, 0);
						}else{
							Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
						}
					}
				});
		   }
	   if(imageView==imgHYDT)
	   {
			imgHYDT.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(ConfigClass.isWifiOrGprsConnect)
					{
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerHYDT, new ProgressThreadHYDT(), myDialog, 0);
					}else{
						Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
	   }
	   
	   if(imageView==imgJXGK)
	   {
			imgJXGK.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(ConfigClass.isWifiOrGprsConnect)
					{
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerJXGK, new ProgressThreadJXGK(), myDialog, 0);
					}else{
						Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
	   
	   }
	   
	   if(imageView==imgXCZN)
	   {
			imgXCZN.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(ConfigClass.isWifiOrGprsConnect)
					{
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerXCZN, new ProgressThreadXCZN(), myDialog, 0);
					}else{
						Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
	   }
	   
	   if(imageView==imgZCFG)
	   {
		   imgZCFG.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if(ConfigClass.isWifiOrGprsConnect)
					{
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerZCFG, new ProgressThreadZCFG(), myDialog, 0);
					}else{
						Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
					}
				}
			});
	   }
	   
	   System.out.println("onCreate");
}
	/**
	 * Builds one map per name, each holding the same image id and its own name, bound to the image
	 * and text views of item_radiobutton. Four names give four grid cells that all start
	 * unchecked.
	 */
	private SimpleAdapter getRadioButtonAdapter(int redioImage,
			String[] radioNameArray) {

		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < radioNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemRadioImg", redioImage);
			map.put("itemRadioText", radioNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
				R.layout.item_radiobutton, new String[] { "itemRadioImg",
						"itemRadioText" }, new int[] { R.id.item_radioimg,
						R.id.item_radiotext });

		return simperAdapter;
	}
	
	/**
	 * getItem returns the map stored in the adapter's data list, so changing that map in place and
	 * calling notifyDataSetChanged redraws the cell with the new image.
	 */
	private void ChangeRadioImg(SimpleAdapter adapter, int selectedItem, boolean on) {

		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(selectedItem);
		if (on)
			map.put("itemRadioImg", R.drawable.btn_radio_on);
		else
			map.put("itemRadioImg", R.drawable.btn_radio_off);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Role picker. The GridView acts like a radio group: a click unchecks the previous index and
	 * checks the new one, and the cell for the current StaticValue.MemberType is checked in
	 * advance. The dialog content is the inner id_gridViewLinear layout from the inflated view.
	 */
	private void memberDialog(){
		
		mWishesAdapter = getRadioButtonAdapter(R.drawable.btn_radio_off, mWishes);
		mViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.radiogroup_gridview,null, true);
		LinearLayout linear=(LinearLayout) mViewGroup.findViewById(R.id.id_gridViewLinear);
		mGrid = (GridView) mViewGroup.findViewById(R.id.gridview);
		mGrid.setAdapter(mWishesAdapter);
		mGrid.requestFocus();
		
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				// Clicking the already checked cell changes nothing. A value of -1 means no cell
				// has been checked yet, so there is nothing to uncheck.
				if (mLastItme != arg2) {
					if (mLastItme >= 0)
						ChangeRadioImg(mWishesAdapter, mLastItme, false);
					mLastItme = arg2;
					ChangeRadioImg(mWishesAdapter, mLastItme, true);
				}
			}
		});
		if(StaticValue.MemberType==1)
		{
			ChangeRadioImg(mWishesAdapter, 0, true);
			mLastItme = 0;
		}else if(StaticValue.MemberType==2){
			ChangeRadioImg(mWishesAdapter, 1, true);
			mLastItme = 1;
		}else if(StaticValue.MemberType==3){
			ChangeRadioImg(mWishesAdapter, 2, true);
			mLastItme = 2;
		}else if(StaticValue.MemberType==4){
			ChangeRadioImg(mWishesAdapter, 3, true);
			mLastItme = 3;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    builder.setTitle("请选择你的身份");
   	    builder. setView(linear);
   	    // Confirm maps the checked index onto member types 1 to 4 and opens the matching
   	    // credential dialog. When mLastItme is -1, no dialog follows.
   	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  if(mLastItme==0)
		    	  {
		    		  StaticValue.MemberType=1;
		    		  studentLogin();
		    	  }else if(mLastItme==1){
		    		  StaticValue.MemberType=2;
		    		  teacherLogin();
		    	  }else if(mLastItme==2){
		    		  StaticValue.MemberType=3;
		    		  schoolLogin();
		    	  }else if(mLastItme==3){
		    		  StaticValue.MemberType=4;
		    		  transportLogin();
		    	  }
		      }
	    });
		builder.setNegativeButton("取消",null);
		builder.create().show();
		
	}
	/**
	 * Student credential dialog built in code, with ID and password rows and a hint. The ID is
	 * prefilled only when the last login was a student.
	 */
	private void studentLogin(){
		LinearLayout linear=new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linear1=new LinearLayout(this);
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linear2=new LinearLayout(this);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		TextView textViewNotice=new TextView(this);
		textViewNotice.setText("默认密码是身份证后六位!");
		textViewNotice.setTextColor(Color.WHITE);
		textViewNotice.setTextSize(12);
		TextView textViewIDCard=new TextView(this);
		textViewIDCard.setText("身份证:");
		textViewIDCard.setTextColor(Color.WHITE);
		textViewIDCard.setTextSize(15);
		final EditText editIDCard=new EditText(this);
		editIDCard.setTextColor(Color.BLACK);
		editIDCard.setTextSize(15);
		if(typeLogin==1)
		{
			editIDCard.setText(MemberInfoValues.member1);
		}
		TextView textViewPswd=new TextView(this);
		textViewPswd.setText("密    码:");
		textViewPswd.setTextColor(Color.WHITE);
		textViewPswd.setTextSize(15);
		final EditText editPswd=new EditText(this);
		editPswd.setTextColor(Color.BLACK);
		editPswd.setTextSize(15);
		editPswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		linear1.addView(textViewIDCard,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear1.addView(editIDCard,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(textViewPswd,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(editPswd,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear1,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear2,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(textViewNotice,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		AlertDialog.Builder build=new AlertDialog.Builder(this);
    	build.setTitle("学员登录");
    	build.setView(linear);
    	build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// replace removes every space, not just leading and trailing ones, so " 3201 23 "
				// becomes "320123". Only the ID must be non-empty; the password may be blank.
				MemberInfoValues.member1=editIDCard.getText().toString().replace(" ", "");
				MemberInfoValues.oldPassWord=editPswd.getText().toString().replace(" ", "");
				if(ConfigClass.isWifiOrGprsConnect)
				{
					if("".equals(MemberInfoValues.member1))
					{
						Toast.makeText(CyberMainActivity.this, "请正确填写登录信息", Toast.LENGTH_LONG).show();
					}else
					{
						// The login file is written before the load starts, so a later tap on the
						// user panel can log in again; on failure handlerLoadMemberDate1
						// overwrites it with empty fields. The config write after doHandler
						// records the member type and ids.
						new ReadAndWriteUserLoginXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,MemberInfoValues.member1,MemberInfoValues.oldPassWord,"","学员");
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
						new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
					}
				}else
				{
					Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
    	build.setNegativeButton("取消", null);
	    build.create().show();
	}
	/**
	 * Coach dialog with number, name and password rows in that order. The number and name are
	 * prefilled when the last login was a coach, and only the number must be non-empty.
	 */
	private void teacherLogin(){
		LinearLayout linear=new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linear1=new LinearLayout(this);
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linear2=new LinearLayout(this);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linear3=new LinearLayout(this);
		linear3.setOrientation(LinearLayout.HORIZONTAL);
		TextView textViewNotice=new TextView(this);
		textViewNotice.setText("默认密码为空!");
		textViewNotice.setTextColor(Color.WHITE);
		textViewNotice.setTextSize(12);
		TextView textViewIDCard=new TextView(this);
		textViewIDCard.setText("教练编号:");
		textViewIDCard.setTextColor(Color.WHITE);
		textViewIDCard.setTextSize(15);
		final EditText editIDCard=new EditText(this);
		editIDCard.setTextColor(Color.BLACK);
		editIDCard.setTextSize(15);
		TextView textViewName=new TextView(this);
		textViewName.setText("教练姓名:");
		textViewName.setTextColor(Color.WHITE);
		textViewName.setTextSize(15);
		final EditText editName=new EditText(this);
		editName.setTextColor(Color.BLACK);
		editName.setTextSize(15);
		if(typeLogin==2)
		{
			editIDCard.setText(MemberInfoValues.member1);
			editName.setText(MemberInfoValues.member2);
		}
		TextView textViewPswd=new TextView(this);
		textViewPswd.setText("密        码:");
		textViewPswd.setTextColor(Color.WHITE);
		textViewPswd.setTextSize(15);
		final EditText editPswd=new EditText(this);
		editPswd.setTextColor(Color.BLACK);
		editPswd.setTextSize(15);
		editPswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		linear1.addView(textViewIDCard,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear1.addView(editIDCard,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(textViewPswd,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(editPswd,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear3.addView(textViewName,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear3.addView(editName,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear1,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear3,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear2,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		AlertDialog.Builder build=new AlertDialog.Builder(this);
		linear.addView(textViewNotice,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
    	build.setTitle("教练登录");
    	build.setView(linear);
    	build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				MemberInfoValues.member1=editIDCard.getText().toString().replace(" ", "");
				MemberInfoValues.member2=editName.getText().toString().replace(" ", "");
				MemberInfoValues.oldPassWord=editPswd.getText().toString().replace(" ", "");
				if(ConfigClass.isWifiOrGprsConnect)
				{
					if("".equals(MemberInfoValues.member1))
					{
						Toast.makeText(CyberMainActivity.this, "请正确填写登录信息", Toast.LENGTH_LONG).show();
					}else
					{
						// Saved as number, name, password and the coach label, which is the slot
						// order the user panel reads back for coaches.
						new ReadAndWriteUserLoginXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,MemberInfoValues.member1,MemberInfoValues.member2,MemberInfoValues.oldPassWord,"教练");
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
						new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
					}
				}else
				{
					Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
    	build.setNegativeButton("取消", null);
	    build.create().show();
	}
	
	/**
	 * Back shows the exit dialog and returns true, so the default handling does not close the
	 * activity. Other keys go to the default implementation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder build=new AlertDialog.Builder(this);
			build.setTitle("是否退出？");
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				
				public void onClick(DialogInterface dialog, int which) {
					if(StaticValue.activityList.size()>0){
						for (Activity activity : StaticValue.activityList) {  
							activity.finish();
						}
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			});
			build.setNegativeButton("取消", null);
			build.create().show();
			flag = true;
		}else
		  {
			flag = super.onKeyDown(keyCode, event);
		 }
		return flag;  
	}
	/**
	 * Background view that tiles the bitmap decoded from R.drawable.gezi. The bitmap, its width
	 * and its height are stored in activity fields that onDraw reads.
	 */
	private class MyView extends View{  
	 
	            public MyView(Context context) {  
	                        super(context);  
	                        InputStream is = context.getResources().openRawResource(R.drawable.gezi);  
	                        bitmap1 = BitmapFactory.decodeStream(is);  
	                        try {
	                                    is.close();
	                        } catch (IOException e) {
	                                    e.printStackTrace();
	                        }
	                        w = bitmap1.getWidth();  
	                        h = bitmap1.getHeight();  
	                        int pixels[] = new int[w*h];  
	                        bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);  
	          }  
	 
	            @Override  
	            protected void onDraw(Canvas canvas) {  
	                        super.onDraw(canvas);  
	                        // 用背景图平铺整个屏幕
	                        for(int i = 0; i < dm.heightPixels/h; i++) {  
	                                    // Only whole tiles are drawn. With a 720-pixel width and a
	                                    // 100-pixel tile, 720 / 100 = 7 columns cover 700 pixels
	                                    // and the last 20 stay empty; rows follow the same rule
	                                    // with the height.
	                                    for(int j = 0; j < dm.widthPixels/w; j++) {  
	                                                canvas.drawBitmap(bitmap1, w*j, h*i, null);  
	                                    }  
	                        }  
	            }  
	}  
    /**
     * City picker with nine buttons in three rows of three, all using the shared click listener.
     * Confirm reconstructs ConfigClass, updates the title label, clears the stored user login for
     * the new city and saves the config. A random UUID is created first when none is stored; both
     * save branches make the same call.
     */
    private void selectCity(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("请选择城市");
		LinearLayout linear=new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linear1=new LinearLayout(this);
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linear2=new LinearLayout(this);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linear3=new LinearLayout(this);
		linear3.setOrientation(LinearLayout.HORIZONTAL);
		String[] cityarray=new String[]{"无锡","盐城","泰州","宿迁","扬州","常州","镇江","徐州","淮安"};
		for(int i=0;i<3;i++)
		{
			Button cityButton=new Button(this);
			cityButton.setText(cityarray[i]);
			cityButton.setTextColor(Color.WHITE);
			cityButton.setTextSize(16);
			cityButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
			cityButton.setWidth(100);
			cityButton.setOnClickListener(click);
			cityButton.setTag(cityarray[i]);
			// The margins are set after addView because that call attaches
			// LinearLayout.LayoutParams, a subclass of MarginLayoutParams, which getLayoutParams
			// then returns. Before addView the button has no layout params.
			linear1.addView(cityButton,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			((MarginLayoutParams)cityButton.getLayoutParams()).setMargins(5,5,5,5);
			linear1.setGravity(Gravity.CENTER);
		}
		for(int i=3;i<6;i++)
		{
			Button cityButton=new Button(this);
			cityButton.setText(cityarray[i]);
			cityButton.setTextColor(Color.WHITE);
			cityButton.setTextSize(16);
			cityButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
			cityButton.setWidth(100);
			cityButton.setOnClickListener(click);
			cityButton.setTag(cityarray[i]);
			linear2.addView(cityButton,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			((MarginLayoutParams)cityButton.getLayoutParams()).setMargins(5,5,5,5);
			linear2.setGravity(Gravity.CENTER);
		}
		for(int i=6;i<9;i++)
		{
			Button cityButton=new Button(this);
			cityButton.setText(cityarray[i]);
			cityButton.setTextColor(Color.WHITE);
			cityButton.setTextSize(16);
			cityButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btnback));
			cityButton.setWidth(100);
			cityButton.setOnClickListener(click);
			cityButton.setTag(cityarray[i]);
			linear3.addView(cityButton,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			((MarginLayoutParams)cityButton.getLayoutParams()).setMargins(5,5,5,5);
			linear3.setGravity(Gravity.CENTER);
		}
			linear.addView(linear1,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			linear.addView(linear2,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			linear.addView(linear3,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			textViewSchoolName=new TextView(this);
			textViewSchoolName.setText("所选城市:"+ConfigClass.CITYNAME);
			textViewSchoolName.setTextColor(Color.WHITE);
			textViewSchoolName.setTextSize(18);
			linear.addView(textViewSchoolName, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			builder.setView(linear);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  new ConfigClass(CyberMainActivity.this);
		    	  textBanben.setText(ConfigClass.CITYNAME);
		    	  new ReadAndWriteUserLoginXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,"","","","");
		  			ConfigClass.Uuid=ReadAndWriteConfigXML.Uuid;
		  			if("".equals(ConfigClass.Uuid))
		  			{
		  				UUID uuid = UUID.randomUUID();
		  				ConfigClass.Uuid=uuid.toString();
		  				new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
		  			}else{
		  				new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
		  			}
		      }
	    });
		builder.setNegativeButton("取消",null);
		builder.show();
    	
    }
    
    private void submitCountData(String phoneId){
    	// Sends phoneId to the CountInstaller SOAP operation (SOAP 1.1, .NET style, 30-second
    	// timeout) and prints the reply. Every exception is printed and swallowed, so the caller,
    	// isUpdate on the update thread, goes on whether or not the call succeeds.
    	SoapObject rpc = new SoapObject("http://app.service.example/", "CountInstaller");
		rpc.addProperty("phoneId", phoneId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		try {
			HttpTransportSE ht = new HttpTransportSE("http://app.service.example:14080/WebServices/AppService.asmx", 30000);
			ht.debug = true;
			ht.call(null, envelope);
			String result=envelope.getResponse().toString();
			System.out.println(result);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
     * 驾校端登录
     */
	private void schoolLogin(){
		// School credential dialog with user name, password and a hint. The name is prefilled when
		// the last login was a school, and the password is stored both as member2 and as
		// oldPassWord.
		LinearLayout linear=new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linear1=new LinearLayout(this);
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linear2=new LinearLayout(this);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		TextView textViewSchoolName=new TextView(this);
		textViewSchoolName.setText("用户名:");
		textViewSchoolName.setTextColor(Color.WHITE);
		textViewSchoolName.setTextSize(15);
		final EditText editSchoolName=new EditText(this);
		editSchoolName.setTextColor(Color.BLACK);
		editSchoolName.setTextSize(15);
		if(typeLogin==3)
		{
			editSchoolName.setText(MemberInfoValues.member1);
		}
		TextView textViewNotice=new TextView(this);
		textViewNotice.setText(" 用户名和密码与驾培平台上\n(学车网或驾培网)的一致!");
		textViewNotice.setTextColor(Color.WHITE);
		textViewNotice.setTextSize(12);
		TextView textViewPswd=new TextView(this);
		textViewPswd.setText("密    码:");
		textViewPswd.setTextColor(Color.WHITE);
		textViewPswd.setTextSize(15);
		final EditText editPswd=new EditText(this);
		editPswd.setTextColor(Color.BLACK);
		editPswd.setTextSize(15);
		editPswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		linear1.addView(textViewSchoolName,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear1.addView(editSchoolName,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(textViewPswd,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(editPswd,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear1,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear2,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(textViewNotice,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		AlertDialog.Builder build=new AlertDialog.Builder(this);
    	build.setTitle("驾校登录");
    	build.setView(linear);
    	build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				MemberInfoValues.member1=editSchoolName.getText().toString().replace(" ", "");
				MemberInfoValues.member2=editPswd.getText().toString().replace(" ", "");
				MemberInfoValues.oldPassWord=editPswd.getText().toString().replace(" ", "");
				if(ConfigClass.isWifiOrGprsConnect)
				{
					if("".equals(MemberInfoValues.member1))
					{
						Toast.makeText(CyberMainActivity.this, "请正确填写登录信息", Toast.LENGTH_LONG).show();
					}else
					{
						// Saved as name, password, password and the school label, so the user
						// panel reads member2 and oldPassWord back from the second and third
						// slots.
						new ReadAndWriteUserLoginXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,MemberInfoValues.member1,MemberInfoValues.member2,MemberInfoValues.oldPassWord,"驾校");
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
						new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
					}
				}else
				{
					Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
    	build.setNegativeButton("取消", null);
	    build.create().show();
	}
	
	/**
     * 运管端登录
     */
	private void transportLogin(){
		// Transport credential dialog, laid out like the school one. The name is prefilled when
		// the last login was type 4, and the password again fills both member2 and oldPassWord.
		LinearLayout linear=new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linear1=new LinearLayout(this);
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linear2=new LinearLayout(this);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		TextView textViewTransportName=new TextView(this);
		textViewTransportName.setText("用户名:");
		textViewTransportName.setTextColor(Color.WHITE);
		textViewTransportName.setTextSize(15);
		TextView textViewNotice=new TextView(this);
		textViewNotice.setText(" 用户名和密码与驾培平台上\n(学车网或驾培网)的一致!");
		textViewNotice.setTextColor(Color.WHITE);
		textViewNotice.setTextSize(12);
		final EditText editTransportName=new EditText(this);
		editTransportName.setTextColor(Color.BLACK);
		editTransportName.setTextSize(15);
		if(typeLogin==4)
		{
			editTransportName.setText(MemberInfoValues.member1);
		}
		TextView textViewPswd=new TextView(this);
		textViewPswd.setText("密    码:");
		textViewPswd.setTextColor(Color.WHITE);
		textViewPswd.setTextSize(15);
		final EditText editPswd=new EditText(this);
		editPswd.setTextColor(Color.BLACK);
		editPswd.setTextSize(15);
		editPswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		linear1.addView(textViewTransportName,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear1.addView(editTransportName,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(textViewPswd,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		linear2.addView(editPswd,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear1,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(linear2,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.addView(textViewNotice,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		AlertDialog.Builder build=new AlertDialog.Builder(this);
    	build.setTitle("运管登录");
    	build.setView(linear);
    	build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				MemberInfoValues.member1=editTransportName.getText().toString().replace(" ", "");
				MemberInfoValues.member2=editPswd.getText().toString().replace(" ", "");
				MemberInfoValues.oldPassWord=editPswd.getText().toString().replace(" ", "");
				if(ConfigClass.isWifiOrGprsConnect)
				{
					if("".equals(MemberInfoValues.member1))
					{
						Toast.makeText(CyberMainActivity.this, "请正确填写登录信息", Toast.LENGTH_LONG).show();
					}else
					{
						new ReadAndWriteUserLoginXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,MemberInfoValues.member1,MemberInfoValues.member2,MemberInfoValues.oldPassWord,"运管");
						myDialog = new ProgressDialog(CyberMainActivity.this);
						new PublicMethod().doHandler(handlerLoadMemberDate, new ProgressThreadLoadMemberDate(), myDialog, 0);
						new ReadAndWriteConfigXML().writeConfigXml(CyberMainActivity.this,ConfigClass.CITYNAME,ConfigClass.Uuid,StaticValue.carType,ReadAndWriteConfigXML.showValue,MemberInfoValues.member1,MemberInfoValues.member2,StaticValue.MemberType);
					}
				}else
				{
					Toast.makeText(CyberMainActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
			}
		});
    	build.setNegativeButton("取消", null);
	    build.create().show();
	}
	
	/**
	 * The check thread sets isUpdate itself, so only resumes before that point start a check.
	 * MobclickAgent.onResume here pairs with MobclickAgent.onPause in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");
		System.out.println("更新线程");
		if(!isUpdate)
		{
			new threadUpdate().start();
		}
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 检查APK是否有更新
	 * 
	 * */
	private boolean isUpdate()
	{
		// 获取当前软件版本
		int versionCode = getVersionCode(CyberMainActivity.this);
		//上传当前设备id.
		TelephonyManager phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Runs on threadUpdate's thread. It reports the device id through submitCountData, fetches
		// the version file with a 10-second connect timeout, parses it into mHashMap and closes
		// the stream and connection. It returns true when the remote version, parsed as a float,
		// is above the installed versionCode: "12" against 11 gives true, "11" against 11 gives
		// false. A parse exception is swallowed and leaves mHashMap as it was.
		try {
			submitCountData(phoneMgr.getDeviceId());
		}catch (Exception e) {
			e.printStackTrace();
		}
		InputStream inStream = null;
		HttpURLConnection conn =null;
		try {
			// 从网络获取version.xml文件信息
			URL url = new URL("http://update.example/version.xml");
			
            try {
                conn = (HttpURLConnection) url.openConnection();
                //设置超时的时间
                conn.setConnectTimeout(10000);
            } catch (IOException e) {
                
            }
			 inStream = conn.getInputStream();
			 
        }
        catch (IOException e) {}
		
		// 解析XML文件
		ParseXmlService service = new ParseXmlService();
		try {
			mHashMap = service.parseXml(inStream);
		} 
		catch (Exception e) {
		}
		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		if (null != mHashMap) {
			float serviceCode = Float.valueOf(mHashMap.get("version"));
			// The information text may contain a backslash followed by n; each such pair becomes a
			// real line break for the notice dialog.
			updateInformation=mHashMap.get("information").replace("\\n", "\n");
			// 版本判断
			if (serviceCode > versionCode) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取软件版本号
	 */
	private int getVersionCode(Context context) {
		// versionCode of the package named here, which is the same as this class's package; it
		// stays 0 if the package manager cannot find it.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					"org.talrolor.project", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * 
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog() {
	        // Called from the update thread, so Looper.prepare must come before builder.create,
	        // because the dialog needs a Looper on the thread that creates it. Looper.loop then
	        // blocks this thread to dispatch the dialog's events. Dismissing the notice quits the
	        // loop unless the download dialog is showing, in which case the loop keeps running for
	        // that dialog.
	        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("软件更新");
	        TextView text=new TextView(this);
	        text.setText(updateInformation);
	        text.setTextColor(Color.WHITE);
	        
	        builder.setView(text);
	        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	            // 显示下载对话框
	            showDownloadDialog();
	        }
	        });
	        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	        });
	        Looper.prepare();  
	        Dialog noticeDialog = builder.create();
	        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	        public void onDismiss(DialogInterface dialog) {
	            // 未进入下载时结束当前线程的消息循环
	            if (mDownloadDialog == null || !mDownloadDialog.isShowing()) {
	                Looper.myLooper().quit();
	            }
	        }
	        });
	        noticeDialog.show();
	        Looper.loop();  
	 }
	 /**
	     * 显示软件下载对话框
	     */
	private void showDownloadDialog() {
	        // 构造软件下载对话框
	      
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The download dialog is created and shown on the same looper thread. Back cannot cancel
		// it; only its button can, and that button sets cancelUpdate. Its dismiss listener quits
		// the current looper when it is not the main one, which ends the update thread's
		// Looper.loop.
		builder.setTitle("正在更新,更新完成请重启软件");
	        // 给下载对话框增加进度条
	        final LayoutInflater inflater = LayoutInflater.from(this);
	        View v = inflater.inflate(R.layout.softupdate_layout, null);
	        mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
	        builder.setView(v);
	        // 取消更新
	        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            
	            // After this dismiss, the download loop stops at its next cancelUpdate check
	            // without sending DOWNLOAD_FINISH, so nothing is installed.
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                // 设置取消状态
	                cancelUpdate = true;
	            }
	        });
	        mDownloadDialog = builder.create();
	        mDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	            public void onDismiss(DialogInterface dialog) {
	                if (Looper.myLooper() != Looper.getMainLooper()) {
	                    Looper.myLooper().quit();
	                }
	            }
	        });
	        mDownloadDialog.setCancelable(false);
	        mDownloadDialog.show();
	        // 下载文件
	        downloadApk();
	    }
	    /**
	 * 下载apk
	 */
	 private void downloadApk()
	 {
	        // 启动新线程下载软件
		 new downloadApkThread().start();
	 }
	 
	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {
	        
	        /**
	         * Runs only when external storage is mounted. It downloads mHashMap's "url" into the
	         * CyberIDT directory there, under the name resolveApkFile approves, reading 1 KB at a
	         * time and posting DOWNLOAD after each read and DOWNLOAD_FINISH when read returns 0 or
	         * less. Progress is count / length * 100, so 512000 of 1024000 bytes gives 50. The
	         * download dialog is dismissed after the try whatever happens, which ends the update
	         * thread's looper.
	         */
	        @Override
	        public void run() {
	            try {
	                // 判断SD卡是否已挂载
	                if (Environment.getExternalStorageState().equals(
	                        Environment.MEDIA_MOUNTED))
	                {
	                    // 获得存储卡的路径
	                    String sdpath = Environment.getExternalStorageDirectory() + "/";
	                    mSavePath = sdpath + "CyberIDT";
	                    URL url = new URL(mHashMap.get("url"));
	                    // 创建连接
	                    HttpURLConnection conn = (HttpURLConnection) url
	                            .openConnection();
	                    conn.setConnectTimeout(5*1000);
	                    conn.connect();
	                    // 获取文件大小
	                    int length = conn.getContentLength();
	                    // 创建输入流
	                    InputStream is = conn.getInputStream();
	                    try {

	                    File file = new File(mSavePath);
	                    // 判断文件目录是否存在
	                    if (!file.exists()) {
	                        // mkdir creates only the CyberIDT directory itself, one level below
	                        // the storage path.
	                        file.mkdir();
	                    }
	                    // The name from the remote file is resolved inside mSavePath or rejected
	                    // with an IOException, which the catch below prints.
	                    File apkFile = resolveApkFile(mSavePath);
	                    FileOutputStream fos = new FileOutputStream(apkFile);
	                    try {
	                    int count = 0;
	                    // 缓存
	                    byte buf[] = new byte[1024];
	                    // 写入到文件中
	                    do {
	                        int numread = is.read(buf);
	                        count += numread;
	                        // 计算进度条的当前位置
	                        progress = (int) (((float) count / length) * 100);
	                        // 更新进度条
	                        handler.sendEmptyMessage(DOWNLOAD);
	                        if (numread <= 0) {
	                            // 下载完成通知安装
	                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
	                            break;
	                        }
	                        // 写入文件
	                        fos.write(buf, 0, numread);
	                    } while (!cancelUpdate);// 点击取消就停止下载.
	                    } finally {
	                    fos.close();
	                    }
	                    } finally {
	                    is.close();
	                    }
	                }
	            } catch (MalformedURLException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        // 取消下载对话框显示
	            mDownloadDialog.dismiss();
	        }
	    };
	/**
	 * Marks the check as started, runs isUpdate, and when an update exists waits one second and
	 * shows the notice. showNoticeDialog blocks this thread inside its Looper until the dialogs
	 * end the loop; exceptions are printed and end the thread.
	 */
	private class threadUpdate extends Thread {
		        
		        @Override
		        public void run() {
		            try {	
		            	isUpdate=true;
		            	boolean isNeedUpdate=isUpdate();
		                if (isNeedUpdate)
		                {
		                	sleep(1000);
		                	System.out.println("检测更新");
		                	showNoticeDialog();
		                }
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
	}


    /**
     * Loads one page of one article category into the shared lists. It points handlerWZGG at
     * handlerWZGG1, clears the five lists, asks interfaceClass for page 1 of the category with the
     * fixed key, and posts STATE_ERROR or STATE_FINISH according to interfaceClass.isError. An
     * exception also posts STATE_ERROR, and every posting path dismisses myDialog.
     */
    private class ProgressThreadWZGG extends Thread{
		
		public void run(){
			try {
				handlerWZGG=handlerWZGG1;
				contentIDList.clear();
				introductionList.clear();
				titleList.clear();
				titleTime.clear();
				firstPageImg.clear();
				itemCount=interfaceClass.initLoadConetentDate(1,"3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B", contentIDList, introductionList, titleList, titleTime, firstPageImg);
				if(interfaceClass.isError)
				{
					Message msg = handlerWZGG.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerWZGG.sendMessage(msg);
					myDialog.dismiss();
				}else{
					Message msg = handlerWZGG.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerWZGG.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerWZGG.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerWZGG.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ee) { ee.printStackTrace(); }
				e.printStackTrace();
			}
		}
	};
    
	
     /**
      * Same pattern for the DS lists through initLoadDataJXGK, whose page argument (1) comes last.
      * Here a failure while posting the error is dropped without a trace.
      */
     private class ProgressThreadJXGK extends Thread{
		
		public void run(){
			try {
				handlerJXGK=handlerJXGK1;
				DSIDList.clear();
				DSNameList.clear();
				DSAddressList.clear();
				DSPhoneList.clear();
				DSImageList.clear();
				itemCount=interfaceClass.initLoadDataJXGK(DSIDList, DSNameList, DSAddressList, DSPhoneList, DSImageList, 1);
				if(interfaceClass.isError)
				{
					Message msg = handlerJXGK.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerJXGK.sendMessage(msg);
					myDialog.dismiss();
				}else{
					Message msg = handlerJXGK.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerJXGK.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				try {
					Message msg = handlerJXGK.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerJXGK.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ee) { }
				
			}
		}
	};
     
     /**
      * Same pattern as ProgressThreadWZGG with another category key. The inner catch posts
      * STATE_ERROR, and the outer catch only prints a failure that happens while doing so.
      */
     private class ProgressThreadXCZN extends Thread{
    		
 		public void run(){
 			try {
 				try {
 				handlerXCZN=handlerXCZN1;
 				contentIDList.clear();
				introductionList.clear();
				titleList.clear();
				titleTime.clear();
				firstPageImg.clear();
				itemCount=interfaceClass.initLoadConetentDate(1,"D93B8E84-0579-4870-9C28-60E75DAFF051", contentIDList, introductionList, titleList, titleTime, firstPageImg);
 				if(interfaceClass.isError)
				{
					Message msg = handlerXCZN.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerXCZN.sendMessage(msg);
					myDialog.dismiss();
				}else{
					Message msg = handlerXCZN.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerXCZN.sendMessage(msg);
					myDialog.dismiss();
				}
 				}catch (Exception e) { 
 					Message msg = handlerXCZN.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerXCZN.sendMessage(msg);
					myDialog.dismiss();
 					}
 			} catch (Exception ee) { ee.printStackTrace(); }
 		}
 	};
 	
 	/**
 	 * Same pattern with the ZCFG category key and handlerZCFG1.
 	 */
 	private class ProgressThreadZCFG extends Thread{
    		
 		public void run(){
 			try {
 				handlerZCFG=handlerZCFG1;
 				contentIDList.clear();
				introductionList.clear();
				titleList.clear();
				titleTime.clear();
				firstPageImg.clear();
				itemCount=interfaceClass.initLoadConetentDate(1,"22269021-C0A1-47A5-93FA-1A15362EFAAD", contentIDList, introductionList, titleList, titleTime, firstPageImg);		
					if(interfaceClass.isError)
					{
						Message msg = handlerZCFG.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerZCFG.sendMessage(msg);
						myDialog.dismiss();
					}else{
						Message msg = handlerZCFG.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerZCFG.sendMessage(msg);
						myDialog.dismiss();
					}
				
 			} catch (Exception e) {
 				try {
					Message msg = handlerZCFG.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerZCFG.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ee) { }
 				
 			}
 		}
 	};
 	
 	/**
 	 * Same pattern with the HYDT category key and handlerHYDT1.
 	 */
 	private class ProgressThreadHYDT extends Thread{
		
		public void run(){
			try {
				handlerHYDT=handlerHYDT1;
				contentIDList.clear();
				introductionList.clear();
				titleList.clear();
				titleTime.clear();
				firstPageImg.clear();
				itemCount=interfaceClass.initLoadConetentDate(1,"2D75B420-8B7A-45DA-9C07-F136CB59D344", contentIDList, introductionList, titleList, titleTime, firstPageImg);
					if(interfaceClass.isError)
					{
						Message msg = handlerHYDT.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerHYDT.sendMessage(msg);
						myDialog.dismiss();
					}else{
						Message msg = handlerHYDT.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerHYDT.sendMessage(msg);
						myDialog.dismiss();
					}
			} catch (Exception e) {
				try {
					Message msg = handlerHYDT.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerHYDT.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ee) { }
			}
		}
	};
	
	/**
	 * Logs in through MemberLogin with member1, member2, oldPassWord and the installed
	 * versionCode; success is read from a non-empty MemberInfoValues.UserID. On success it loads
	 * extra data for the member type and posts STATE_FINISH. Otherwise it posts STATE_ACTIVATE
	 * when interfaceClass.isNeedActivate is set, or else STATE_ERROR when interfaceClass.isError
	 * is set. An exception outside the inner try blocks posts STATE_ERROR.
	 */
	private class ProgressThreadLoadMemberDate extends Thread{
		
		public void run(){
			try {
				int versionCode=getVersionCode(CyberMainActivity.this);
				handlerLoadMemberDate=handlerLoadMemberDate1;
				// success is read from UserID below, so the last user's UserID must not count
				MemberInfoValues.UserID="";
				new MemberLogin(MemberInfoValues.member1, MemberInfoValues.member2, MemberInfoValues.oldPassWord, String.valueOf(versionCode));
				if(!"".equals(MemberInfoValues.UserID))
				{
					if(StaticValue.MemberType==1)
					{
						try {
							// The teacher photo URL and FtspInterface.checkIsOpenYZM are fetched
							// only for eight of the nine picker cities.
							if("无锡".equals(ConfigClass.CITYNAME)||"宿迁".equals(ConfigClass.CITYNAME)||"扬州".equals(ConfigClass.CITYNAME)||"盐城".equals(ConfigClass.CITYNAME)||"泰州".equals(ConfigClass.CITYNAME)||"徐州".equals(ConfigClass.CITYNAME)||"淮安".equals(ConfigClass.CITYNAME)||"镇江".equals(ConfigClass.CITYNAME))
							{
								MemberInfoValues.ftspTeacherPhotoUrl=FtspInterface.GetTeacherPhotoUrl();
								FtspInterface.checkIsOpenYZM();
							}
							upTimeList.clear();
							downTimeList.clear();
							carNOList.clear();
							teacherNameList.clear();
							studentNameList.clear();
							distanceList.clear();
							trainningTimeList.clear();
							trainningSubjectList.clear();
							trainningCarIDList.clear();
							// The nine training lists are cleared and refilled together so their
							// indexes stay aligned.
							interfaceClass.initTrainingRecord(upTimeList, downTimeList, carNOList, teacherNameList, studentNameList, distanceList, trainningTimeList, trainningSubjectList, trainningCarIDList);
							String result=interfaceClass.getStudentHours(MemberInfoValues.memberNo, MemberInfoValues.memberSchoolNo);
							// The hours arrive as "a,b,c" for subjects 1 to 3, so "10,20,30" gives
							// "10", "20" and "30". With "10,20" the first two are set and the
							// missing third index throws; the catch prints it and subject3RealHour
							// keeps its previous value.
							if(!result.equals(""))
							{
								try {
									subject1RealHour=result.split(",")[0];
									subject2RealHour=result.split(",")[1];
									subject3RealHour=result.split(",")[2];
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Same three-part split for the required hours of
							// MemberInfoValues.memberCar. A value with fewer parts throws into the
							// student catch below, which still lets STATE_FINISH be posted, as
							// does any other failure in this block.
							String subjectHours=interfaceClass.getSubjectHours(MemberInfoValues.memberCar);
							if(!"".equals(subjectHours))
							{
								MemberInfoValues.shouldSubject1Do=subjectHours.split(",")[0];
								MemberInfoValues.shouldSubject2Do=subjectHours.split(",")[1];
								MemberInfoValues.shouldSubject3Do=subjectHours.split(",")[2];
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = handlerLoadMemberDate.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerLoadMemberDate.sendMessage(msg);
						myDialog.dismiss();
					}else if(StaticValue.MemberType==2)
					{
						try {
							// The coach result is kept in StaticValue.result; the two dates
							// computed after it are only printed.
							StaticValue.result=interfaceClass.CoachGatherInformation(MemberInfoValues.teacheId, MemberInfoValues.teacheId);
							String firstTime=new Datemanager2().lastWeek();
							System.out.println("一周前:"+firstTime);
							String endTime=new Datemanager2().yesterday();
							System.out.println("当前时间:"+endTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = handlerLoadMemberDate.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerLoadMemberDate.sendMessage(msg);
						myDialog.dismiss();
					}else if(StaticValue.MemberType==3)
					{
						// The three FTSP count lists are refreshed only for the same eight cities
						// and otherwise keep their previous contents. getSchoolGatherInformation
						// has no try of its own, so an exception from it reaches the outer catch
						// and posts STATE_ERROR.
						if("无锡".equals(ConfigClass.CITYNAME)||"扬州".equals(ConfigClass.CITYNAME)||"宿迁".equals(ConfigClass.CITYNAME)||"盐城".equals(ConfigClass.CITYNAME)||"泰州".equals(ConfigClass.CITYNAME)||"徐州".equals(ConfigClass.CITYNAME)||"淮安".equals(ConfigClass.CITYNAME)||"镇江".equals(ConfigClass.CITYNAME))
						{
							dateTime.clear();
							peopleCount.clear();
							totalCount.clear();
							FtspInterface.getSchoolFTSPPeopleCount(dateTime, peopleCount, totalCount);
						}
						schoolGather=interfaceClass.getSchoolGatherInformation();
						Message msg = handlerLoadMemberDate.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerLoadMemberDate.sendMessage(msg);
						myDialog.dismiss();
					}else if(StaticValue.MemberType==4)
					{
						Message msg = handlerLoadMemberDate.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerLoadMemberDate.sendMessage(msg);
						myDialog.dismiss();
					}
				}else if(interfaceClass.isNeedActivate)
				{
					Message msg = handlerLoadMemberDate.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ACTIVATE);
					msg.setData(b);
					handlerLoadMemberDate.sendMessage(msg);
					myDialog.dismiss();
				}else if(interfaceClass.isError)
				{
					Message msg = handlerLoadMemberDate.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadMemberDate.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Message msg = handlerLoadMemberDate.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerLoadMemberDate.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ee) { }
			}
		}
	};
	
	/**
	 * Loads into lists owned by this thread and swaps them into the activity fields only when
	 * interfaceClass.isError is false, so a failed load keeps the previous map data.
	 */
	private class ProgressThreadMap extends Thread{
		private ArrayList<Integer> latitudeE6List2=new ArrayList<Integer>();
		private ArrayList<Integer> longitudeE6List2=new ArrayList<Integer>();
		private ArrayList<String> carSchoolName2=new ArrayList<String>();
		private ArrayList<String> carSchoolPhone2=new ArrayList<String>();
		private ArrayList<String> carSchoolGrade2=new ArrayList<String>();
		private ArrayList<String> carSchoolID2=new ArrayList<String>();
		public void run(){
			try{
				
				handlerMap=handlerMap1;
					interfaceClass.loadDataMap(latitudeE6List2, longitudeE6List2, carSchoolName2, carSchoolPhone2, carSchoolGrade2, carSchoolID2);
						if(interfaceClass.isError)
						{
							Message msg = handlerMap.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_ERROR);
							msg.setData(b);
							handlerMap.sendMessage(msg);
							myDialog.dismiss();
						}else{
							latitudeE6List=latitudeE6List2;
							longitudeE6List=longitudeE6List2;
							carSchoolName=carSchoolName2;
							carSchoolPhone=carSchoolPhone2;
							carSchoolGrade=carSchoolGrade2;
							carSchoolID=carSchoolID2;
							Message msg = handlerMap.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", STATE_FINISH);
							msg.setData(b);
							handlerMap.sendMessage(msg);
							myDialog.dismiss();
						}

			}catch (Exception e) {
				try {
					Message msg = handlerMap.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerMap.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception ee) { }
			}
		}
		};
		
		/**
		 * Fills the question type and id lists and posts to handlerWenJuan1 directly, not through
		 * the handlerWenJuan field it assigns.
		 */
		private class ProgressThreadWenJuan extends Thread{

			
			public void run() {
				try {
					questionType.clear();
					questionID.clear();
					handlerWenJuan=handlerWenJuan1;
					interfaceClass.getWenJuanList(questionType, questionID);
					if(interfaceClass.isError)
					{
						Message msg = handlerWenJuan1.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerWenJuan1.sendMessage(msg);
						myDialog.dismiss();
					}else{
						Message msg = handlerWenJuan1.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerWenJuan1.sendMessage(msg);
						myDialog.dismiss();
					}
				} catch (Exception e) {
					try {
						Message msg = handlerWenJuan1.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerWenJuan1.sendMessage(msg);
						myDialog.dismiss();
					} catch (Exception ee) {}
					
					
				}
			}
			
		}
		/**
		 * Deletes cached files through FileUtils.deleteFile and reports the boolean result, kept
		 * in IsCleanCache, to handlerCleanCache as STATE_FINISH or STATE_ERROR. An exception also
		 * reports STATE_ERROR, and myDialog is dismissed on every path that posts.
		 */
		private class ProgressCleanCache extends Thread {
			public void run() {
				try {

					IsCleanCache = new FileUtils(CyberMainActivity.this).deleteFile();
					if (!IsCleanCache) {
						Message msg = handlerCleanCache.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerCleanCache.sendMessage(msg);
						myDialog.dismiss();
					} else {
						Message msg = handlerCleanCache.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerCleanCache.sendMessage(msg);
						myDialog.dismiss();
					}
				} catch (Exception e) {
					try {
						Message msg = handlerCleanCache.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerCleanCache.sendMessage(msg);
						myDialog.dismiss();
					} catch (Exception ee) {
					}
				}
			}
		};

		/**
		 * Declared after ProgressCleanCache, but as a field initializer it exists from
		 * construction, before any clean can start. It only shows a success or failure toast.
		 */
		private Handler handlerCleanCache = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state = msg.getData().getInt("state");
				if (state == STATE_ERROR) {
					Toast.makeText(getApplicationContext(),
							"清理内存不成功", Toast.LENGTH_LONG)
							.show();
				}
				if (state == STATE_FINISH) {
					Toast.makeText(getApplicationContext(),
							"清理内存完成", Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		
		//安装apk
	    private void installApk(){
	             // Runs on the main thread from handler after DOWNLOAD_FINISH. It resolves the
	             // same file the download wrote and returns quietly if the file cannot be resolved
	             // or does not exist. If the signatures do not match this app's, it deletes the
	             // file and shows a toast; otherwise it opens the package installer through
	             // ACTION_VIEW on a file URI in a new task.
	             File apkfile;
	             try {
	                    apkfile = resolveApkFile(mSavePath);
	             } catch (IOException e) {
	                    e.printStackTrace();
	                    return;
	             }
	             if (!apkfile.exists()) {  
	                    return;  
	             }  
	             if (!isSignedLikeThisApp(apkfile)) {
	                    apkfile.delete();
	                    Toast.makeText(getApplicationContext(), "更新文件校验失败", Toast.LENGTH_LONG).show();
	                    return;
	             }
	                 //通过Intent安装APK文件
	            Intent i = new Intent(Intent.ACTION_VIEW);  
	            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");  
	            System.out.println("apkfile "+apkfile.toString());
	            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	            startActivity(i);
	            
	    }  

	    /**
	     * Canonical paths remove ".." segments and symbolic links before the prefix test, and the
	     * trailing separator keeps a sibling such as CyberIDT2 from passing. With base
	     * /sdcard/CyberIDT, the name "app.apk" gives /sdcard/CyberIDT/app.apk and passes, while
	     * "../app.apk" gives /sdcard/app.apk and throws.
	     */
	    private File resolveApkFile(String dir) throws IOException {
	            File base = new File(dir).getCanonicalFile();
	            File apk = new File(base, mHashMap.get("name")).getCanonicalFile();
	            if (!apk.getPath().startsWith(base.getPath() + File.separator)) {
	                    throw new IOException("invalid apk name");
	            }
	            return apk;
	    }

	    /**
	     * Accepts the archive only when it parses, carries at least one signature and declares
	     * this app's package name. The two signature arrays must then be equal element by element,
	     * with the same order and count. A failed package-manager lookup counts as a mismatch.
	     */
	    private boolean isSignedLikeThisApp(File apk) {
	            try {
	                    PackageManager pm = getPackageManager();
	                    PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
	                    if (archive == null || archive.signatures == null || archive.signatures.length == 0
	                                    || !getPackageName().equals(archive.packageName)) {
	                            return false;
	                    }
	                    PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	                    return Arrays.equals(self.signatures, archive.signatures);
	            } catch (PackageManager.NameNotFoundException e) {
	                    return false;
	            }
	    }
	    /**
	     * Created on the main thread, so both the progress update and installApk run there even
	     * though downloadApkThread sends the messages. The bar reads the shared progress field,
	     * not a value carried in the message.
	     */
	    private Handler handler = new Handler(){
		    	public void handleMessage(Message msg) 
		    	{  
		    	super.handleMessage(msg);
		    	switch (msg.what) {  
		    	case DOWNLOAD:  
		    	// 设置进度条
		    	mProgress.setProgress(progress);  
		    	break;  
		    	case DOWNLOAD_FINISH:
		    	// 安装文件  
		    	installApk();  
		    	break;  
		    	default:  
		    	break;  
		    	}  
		    	}
		};
	
	
	/**
	 * Writes the shared public data into outState before super saves the view state. On restore,
	 * it reads that data back after super has restored its own.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}
	
	/**
	 * Leaving the activity list keeps the exit dialogs from finishing a destroyed instance.
	 * Clearing isBannerRunning lets the banner thread leave its loop after its current sleep.
	 */
	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		isBannerRunning = false;
		super.onDestroy();
	}
	
	/**
	 * The analytics pause call pairs with MobclickAgent.onResume in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
