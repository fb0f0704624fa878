/*
 * Shows the driving-school institutions passed in the intent extras and lets the user choose, for
 * a tapped row, whether to open its vehicle list, its coach list or its student screen. onCreate
 * reads four parallel lists (number, name, address and phone), wraps each index in a JXGK row for
 * ListViewAdapter, and stores the tapped row in position2. The choice dialog is a GridView of
 * radio-style items. Confirming vehicles or coaches starts a background thread that clears shared
 * ArrayLists and refills them through interfaceClass. The thread then posts a state message to a
 * main-thread Handler, which opens the next activity with those lists in a Bundle. Cancelling the
 * progress dialog sets the thread's cancelled flag, so a success that arrives late is ignored.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Registered in onCreate as the list's own scroll listener; the two scroll callbacks only record
 * visible positions and remove the footer once isAllDate is true.
 */
public class SchoolsListActivity extends Activity implements AbsListView.OnScrollListener
{
	private Matcher matcher; // 正则表达式
	public static Matcher matcherFind; // 正则表达式
	public static String KeyWord;// 查找的关键字地名
	public static String JXArea, CarType; // 车辆分组名称
	/**
	 * Stays null until a car worker's run assigns handlerCarList1 to it; the cancel listener sends
	 * through it and then sets it back to null.
	 */
	private Handler handlerCarList;// 获取车辆列表
	/**
	 * Follows the same lifecycle as handlerCarList, but for coaches: a coach worker assigns it,
	 * and the cancel listener clears it.
	 */
	private Handler handlerSchoolTeacherList;// 获取教练列表
	private Handler handlerFindCar;
	private Handler handlerJXGKFind;
	private Handler handlerSchoolStudentList;
	/**
	 * The three states travel in the message Bundle under the key "state"; STATE_CANCEL is 0,
	 * which is also what Bundle.getInt returns when the key is absent, and neither handler acts on
	 * it.
	 */
	private static final int STATE_ERROR = -1;// 运行失败
	private static final int STATE_FINISH = 1;// 运行成功
	private static final int STATE_CANCEL = 0;// 运行取消
	private String[] strArea; // 动态获取行政区域
	private String[] strCar; // 动态获取车牌号码
	private String[] strCarType; // 动态获取车牌类型
	private TextView textBanben;
	private SimpleAdapter mWishesAdapter;
	private ListView listView; // listView列表控件
    private Handler handler = new Handler ( );// 处理线程
    private View loadMoreView;// 列表更多的View
    private Button loadMoreButton;// 列表更多的按钮
    private ListViewAdapter adapter;
    
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * The four DS lists are parallel: index i in each describes the same institution, and
	 * position2 indexes all of them.
	 */
	private ArrayList<String> DSNOList = new ArrayList<String> ( );// 机构编号列表
    private ArrayList<String> DSNameList = new ArrayList<String> ( );// 机构名称列表
    private ArrayList<String> DSAddressList = new ArrayList<String> ( );// 机构地址列表
    private ArrayList<String> DSPhoneList = new ArrayList<String> ( );// 机构电话列表
    private ArrayList<String> addressList = new ArrayList<String> ( );// 车辆地址列表
	private boolean isAllDate = false;
	/**
	 * Row index of the last tapped institution; it is set on the UI thread before a worker starts
	 * and read later by the workers and result handlers to pick the institution's number and name.
	 */
	private int position2;
	/**
	 * Shared by both workers, which dismiss it from their own thread after posting the result;
	 * each menu choice replaces it with a new dialog.
	 */
	private ProgressDialog myDialog = null;
	private ArrayList<String> carStateList2 = new ArrayList<String> ( );//车辆状态列表
	private ArrayList<String> carSchoolNameList2 = new ArrayList<String> ( );//训练学校列表
    private ArrayList<String> carNoList2 = new ArrayList<String> ( );//车辆编码
    private ArrayList<String> carIDList2 = new ArrayList<String> ( );//车辆ID
    private ArrayList<String> teacherNameList2 = new ArrayList<String> ( );//教练姓名
    private ArrayList<String> studentNameList2 = new ArrayList<String> ( );//学员姓名
    private ArrayList<String> subjectList2 = new ArrayList<String> ( );//学员科目
    private ArrayList<String> lastTimeList2 = new ArrayList<String> ( );//学员剩余时间
    private ArrayList<Integer> latitudeE6List2 = new ArrayList<Integer> ( );
    private ArrayList<Integer> longitudeE6List2 = new ArrayList<Integer> ( );
    /**
     * Cleared by the car worker and passed to initLoadGarList together with carNoList2 and
     * carIDList2 to be filled.
     */
    private ArrayList<Double> longitudeList = new ArrayList<Double> ( );
    private ArrayList<Double> latitudeList = new ArrayList<Double> ( );
    private ArrayList<Float> AngleList2 = new ArrayList<Float> ( );
    private ArrayList<Float> SpeedList2 = new ArrayList<Float> ( );
    private ArrayList<Integer> lastLatitudeE6List2 = new ArrayList<Integer> ( );
    private ArrayList<Integer> lastLongitudeE6List2 = new ArrayList<Integer> ( );
    private boolean isNull;
	/**
	 * Return value of interfaceClass.initLoadGarList, forwarded to the car list screen as
	 * "itemCount".
	 */
	private int itemCount;// 车辆总数
    
    
    private ArrayList<String> studentsNoList= new ArrayList<String>();//学员编号
	private ArrayList<String> studentNameList= new ArrayList<String>();//学员姓名
 	private ArrayList<String> studentIDCardList= new ArrayList<String>();//学员身份证
 	private ArrayList<String> studentStateList= new ArrayList<String>();//学员状态
 	private ArrayList<String> carTypeList= new ArrayList<String>();//车型
 	private ArrayList<String> teachersNoList= new ArrayList<String>();//教练编号
	private ArrayList<String> teachersNameList= new ArrayList<String>();//教练姓名
 	private ArrayList<String> teacherIDCardList= new ArrayList<String>();//教练身份证
 	private ArrayList<String> teacherCartypeList= new ArrayList<String>();//教练车型
	/**
	 * The State1 to State5 name/value lists are filled together by schoolCaochsList and forwarded
	 * to the coach list screen under their own field names.
	 */
	private ArrayList<String> State1Name = new ArrayList<String> ( );// 状态1 名称
	private ArrayList<String> State1Value = new ArrayList<String> ( );// 状态1 值
	private ArrayList<String> State2Value = new ArrayList<String> ( );// 状态2 值
	private ArrayList<String> State2Name = new ArrayList<String> ( );// 状态2 名称
	private ArrayList<String> State3Value = new ArrayList<String> ( );// 状态3 值
	private ArrayList<String> State3Name = new ArrayList<String> ( );// 状态3 名称
	private ArrayList<String> State4Name = new ArrayList<String> ( );// 状态4 名称
	private ArrayList<String> State4Value = new ArrayList<String> ( );// 状态4 值
	private ArrayList<String> State5Name = new ArrayList<String> ( );// 状态5 名称
	private ArrayList<String> State5Value = new ArrayList<String> ( );// 状态5 值
	/**
	 * Page count returned by schoolCaochsList for page 1, forwarded as "ListPageCount".
	 */
	private int ListPageCount;// 列表页数
	private String Statues;
	private ViewGroup mViewGroup = null;
	/**
	 * Holds the grid of the current choice dialog; each dialog replaces it.
	 */
	private GridView mGrid = null;
	// 定义单选标志
	private int mLastItme = -1;// 单选指定的标准
	// 表格中要显示的字符串
	private String[] mWishes =
	{ "车辆列表", "教练列表", "学员列表" };
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate ( savedInstanceState );
		// Registered in the shared activity list; onDestroy removes it again.
		StaticValue.activityList.add(SchoolsListActivity.this);
		// 检测网络连接状态
		ConnectivityManager cm = (ConnectivityManager) getSystemService ( Context.CONNECTIVITY_SERVICE );
		NetworkInfo netinfo = cm.getActiveNetworkInfo ( );
		/* 判断网络连接部分 */
		if ( netinfo != null && netinfo.isConnected ( ) )
		{
			// Only records the global flag and shows a warning; the screen still loads when
			// offline.
			ConfigClass.isWifiOrGprsConnect = true;
		} else
		{
			Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();
			ConfigClass.isWifiOrGprsConnect = false;
		}

		setContentView ( R.layout.schoolslist_layout );
		// 系统标题
		TextView textBanben =  (TextView)findViewById(R.id.id_banben1);
		// 显示城市名称
		textBanben.setText(ConfigClass.CITYNAME);
		//获取返回按钮
		ImageView imageBack = (ImageView)findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				//finish当前activity  
				finish();  
			}
		});
		
		// Portrait is requested after the layout is set, so the screen keeps one orientation while
		// the dialogs are open.
		setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		// getExtras is assumed to be non-null and to carry all four institution lists, which
		// initializeAdapter indexes together.
		Bundle bundle = getIntent ( ).getExtras ( );
		// 获取机构列表值
		DSNOList = bundle.getStringArrayList ( "DSNOList" );
		DSNameList = bundle.getStringArrayList ( "DSNameList" );
		DSAddressList = bundle.getStringArrayList ( "DSAddressList" );
		DSPhoneList = bundle.getStringArrayList ( "DSPhoneList" );

		listView =  (ListView) findViewById(R.id.id_listViewSchoolsList ) ;
		// Must run after the four lists are read, since it builds one row per DSNameList entry.
		initializeAdapter ( );
		listView.setAdapter ( adapter );
		listView.setOnScrollListener ( this );
		// 为ListView绑定监听器
        listView.setOnItemClickListener ( new AdapterView.OnItemClickListener ( )
            {
                @Override
                public void onItemClick (AdapterView<?> parent , View view ,
                    int position , long id ) // 第三个参数获取ListView中的第几行
                {
	                // Kept in a field because the dialog buttons, workers and handlers run later
	                // and read it when they need the institution.
	                position2 = position;
	                doClickSchoolList();//显示操作类型选择对话框
                }
            } );

	}
	//显示操作类型选择对话框
	private void doClickSchoolList()
	{
		// 创建选择图标的适配器
		mWishesAdapter = getRadioButtonAdapter ( R.drawable.btn_radio_off , mWishes );
		// 新的适配器中没有选中项
		mLastItme = -1;
		// 获得组件
		mViewGroup = (ViewGroup) 
				getLayoutInflater()
				.inflate ( R.layout.radiogroup_gridview , null , true );
		// 获取对话框使用的布局
		LinearLayout linear =  
			(LinearLayout)mViewGroup.findViewById(R.id.id_gridViewLinear);
		// Each click inflates a fresh grid and adapter and builds a new AlertDialog with mLastItme
		// reset to -1, so an earlier selection never carries over.
		mGrid = (GridView) 
				mViewGroup.findViewById ( R.id.gridview );
		mGrid.setAdapter ( mWishesAdapter );
		mGrid.requestFocus ( );
		// 选择框焦点改变操作
		mGrid.setOnItemClickListener ( new AdapterView.OnItemClickListener ( )
			{
				public void onItemClick (AdapterView<?> parent , View view ,
				    int position , long id )
				{
					// 设置标记单选框，初始化为-1
					// 默认没有指定
					if (mLastItme != position )
					{
						// Turning the previous item off first keeps at most one radio image on,
						// and tapping the already checked item changes nothing; for example, with
						// 0 checked, tapping 2 turns 0 off, sets mLastItme to 2 and turns 2 on.
						if (mLastItme >= 0 )
							// 将指定的单选框标记取消，恢复原状态
							ChangeRadioImg ( mWishesAdapter , mLastItme , false );
						// 获取单先状态值
						mLastItme = position;
						// 将单选框的图片够换选择的图片
						ChangeRadioImg ( mWishesAdapter , position , true );
					}
				}
			} );
		
		
				// 获取对话框值
		AlertDialog.Builder builder = new AlertDialog.Builder ( SchoolsListActivity.this );
		// 设置对话框标题
		builder.setTitle ( "选择操作类型" );
		// 设置自定义的View组件
		builder.setView ( linear );
		// 设置对话框确定按钮
		builder.setPositiveButton ( "确定" , new DialogInterface.OnClickListener ( )
			{
				@Override
				public void onClick (DialogInterface dialog , int which )
				{
					// 点击确定按钮以后的操作
					if (mLastItme == 0 )
					{
						// 添加读取中的对话框
						myDialog = new ProgressDialog( SchoolsListActivity.this);
						myDialog.setMessage( "加载中，请稍候...." );
						myDialog.setTitle( "请稍候" );
						// 开启一个新线程，在新线程里执行耗时的方法
			    		final ProgressThreadCarList carThread = new ProgressThreadCarList( );
			    		// carThread is final so the cancel listener below can set its cancelled
			    		// flag, which the handler later reads back from msg.obj.
			    		carThread.start ( );
						// With cancelable set, Back cancels the dialog and fires the listener
						// below, while taps outside do nothing.
						myDialog.setCancelable( true );// 设置是否可以通过点击Back键取消
						myDialog.setCanceledOnTouchOutside( false );// 外部点击无效
						// 当点击取消时，发送取消状态并释放处理器
						myDialog.setOnCancelListener ( new DialogInterface.OnCancelListener ( )
							{
								public void onCancel (DialogInterface dialog )
								{
									// The flag is volatile, so this write from the UI thread is
									// visible wherever it is read; handlerCarList1 checks it
									// before opening the car list.
									carThread.cancelled = true;
									try
									{
										// This sends STATE_CANCEL, which the handler ignores, then
										// drops the field. The worker still posts its result
										// through handlerCarList1, which ignores it once cancelled.
										Message msg = handlerCarList .obtainMessage ( );
										Bundle b = new Bundle ( ); // 存放数据
										b.putInt ( "state" , STATE_CANCEL );
										msg.setData ( b );
										// 发送取消状态
										handlerCarList .sendMessage ( msg );
										handlerCarList = null;
									} catch ( Exception e )
									{
										e.printStackTrace ( );
									}
								}
							} );
						try
						{
							// Showing is guarded so that an exception from it is printed rather
							// than escaping the button callback.
							myDialog.show ( );
						} catch ( Exception e )
						{
							e.printStackTrace ( );
						}
					}
					else if(mLastItme == 1)
					{
						// 添加读取中的对话框
						myDialog = new ProgressDialog(SchoolsListActivity.this);
						myDialog.setMessage( "加载中，请稍候...." );
						myDialog.setTitle( "请稍候" );
						// 开启一个新线程，在新线程里执行耗时的方法
			    		final ProgressThreadLoadTeacher teacherThread = new ProgressThreadLoadTeacher( );
			    		teacherThread.start ( );
						myDialog.setCancelable( true );// 设置是否可以通过点击Back键取消
						myDialog.setCanceledOnTouchOutside( false );// 外部点击无效
						// 当点击取消时，发送取消状态并释放处理器
						myDialog.setOnCancelListener ( new DialogInterface.OnCancelListener ( )
							{
								public void onCancel (DialogInterface dialog )
								{
									// This is the same flag the coach handler checks on
									// STATE_FINISH before opening the coach list.
									teacherThread.cancelled = true;
									try
									{
										Message msg = handlerSchoolTeacherList .obtainMessage ( );
										Bundle b = new Bundle ( ); // 存放数据
										b.putInt ( "state" , STATE_CANCEL );
										msg.setData ( b );
										// 发送取消状态
										handlerSchoolTeacherList .sendMessage ( msg );
										handlerSchoolTeacherList = null;
									} catch ( Exception e )
									{
										e.printStackTrace ( );
									}
								}
							} );
						try
						{
							myDialog.show ( );
						} catch ( Exception e )
						{
							e.printStackTrace ( );
						}
					}
					else if(mLastItme == 2)
					{
						// Students need no preload, so this opens the time-selection screen
						// directly with the institution number.
						Intent intent = new Intent ( SchoolsListActivity.this,
						    TransportStudentSelectTimeActivity.class );
						//传递参数
						Bundle bundle = new Bundle ( );
						// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the
						// task, the activities above it are finished and it is reused.
						intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						// The key here is "schoolNo" with a lowercase s, unlike the "SchoolNo" key
						// sent to the car and coach screens.
						bundle.putString ( "schoolNo" , DSNOList .get (position2) );
						intent.putExtras ( bundle );
						startActivity ( intent );
					}
						
				}
			} );
		// A null listener just closes the dialog with no further action.
		builder.setNegativeButton ( "取消" , null );
		builder.create ( ).show ( );
	}
	/**
	 * Builds one map per name, each holding the same starting image under itemRadioImg and the
	 * name under itemRadioText; SimpleAdapter binds those keys to item_radioimg and item_radiotext
	 * in item_radiobutton, so the three mWishes entries give three rows, all with redioImage.
	 */
	private SimpleAdapter getRadioButtonAdapter (int redioImage ,
    String[] radioNameArray )
    {
            // 定义单选框适配器
            ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>> ( );
            // 定义键值映射
            for ( int i = 0 ; i < radioNameArray.length ; i ++ )
            {
                    HashMap<String, Object> map = new HashMap<String, Object> ( );
                    map.put ( "itemRadioImg" , redioImage );
                    map.put ( "itemRadioText" , radioNameArray[ i ] );
                    data.add ( map );
            }
            SimpleAdapter simperAdapter = new SimpleAdapter (this , data ,
                            R.layout.item_radiobutton , new String[]
                                    { "itemRadioImg" , "itemRadioText" } , new int[]
                            { R.id.item_radioimg , R.id.item_radiotext } );
            return simperAdapter;
    }
	// 更新单选框状态
    private void ChangeRadioImg (SimpleAdapter adapter , int selectedItem ,
    boolean on )
    {
            // getItem returns the map stored in the adapter's own data list, so changing its image
            // entry and then calling notifyDataSetChanged redraws that cell; selectedItem must be
            // a valid index.
            HashMap<String, Object> map = (HashMap<String, Object>) adapter
                            .getItem ( selectedItem );
            if (on)
            {
                    map.put ( "itemRadioImg" , R.drawable.btn_radio_on );
            } else
            {
                    map.put ( "itemRadioImg" , R.drawable.btn_radio_off );
            }
            adapter.notifyDataSetChanged ( );
    }
    
	
	@Override
	public void onScrollStateChanged (AbsListView view , int scrollState )
	{
		int itemsLastIndex = adapter.getCount ( ) - 1; // 数据集最后一项的索引
        int i = itemsLastIndex + 1; // 加上底部的loadMoreView项
		// Once isAllDate is true, the footer is removed at the next scroll state change.
		if (isAllDate )
		{
			listView .removeFooterView (loadMoreView );
		}
	}
	
	@Override
	public void onScroll (AbsListView view , int firstVisibleItem ,
	    int visibleItemCount , int totalItemCount )
	{
		this.visibleItemCount = visibleItemCount;
				// Index of the last row on screen; for example, first visible 4 with 6 visible
				// gives 9.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}
	/**
	 * Wraps each institution index in a JXGK. DSAddressList, DSPhoneList and DSNOList must hold at
	 * least as many entries as DSNameList, or get(i) throws IndexOutOfBoundsException. Empty lists
	 * give an empty adapter.
	 */
	private void initializeAdapter ( )
	{
		List<JXGK> listJXGK = new ArrayList<JXGK> ( );
		/** 设置listView控件 ， 获取机构列表信息 **/
		 for (int i= 0 ;i  < DSNameList. size ( );i++)
		 { 
			 JXGK jxgk = new JXGK ( ); 
			 jxgk.setJXGKName (DSNameList .get(i)  );
			 jxgk.setJXGKAddress (DSAddressList .get ( i)  );
			 jxgk.setJXGKPhone (DSPhoneList . get ( i ) );
			 jxgk.setJXGKNo (DSNOList .get ( i) );
			 listJXGK.add ( jxgk );
		 }
		 //数据源
        adapter =  new ListViewAdapter ( listJXGK );// 自定义的适配器
		
	}
	
	// 处理车辆列表加载结果
	private Handler handlerCarList1 = new Handler ( )
	{
		// The handler is created during field initialization on the main thread, so its messages
		// are handled on the UI thread, where it can show toasts and start activities.
		@Override
		public void handleMessage (Message msg )
		{
			super.handleMessage ( msg );
			// msg.obj is set only on STATE_FINISH messages; the && tests the state first, so error
			// and cancel messages with a null obj never reach the cast.
			int state = msg .getData ( ) .getInt ( "state" );// 获取状态
			// 如果运行失败的话，则提示失败
			if (state == STATE_ERROR )
			{
					Toast.makeText ( getApplicationContext ( ) , "失败!" ,
							Toast.LENGTH_LONG ).show ( );
			}
			// 加载成功，跳转到车辆列表界面
			else if (state == STATE_FINISH && !((ProgressThreadCarList) msg.obj).cancelled )
			{
					Intent intent = new Intent ( SchoolsListActivity.this , CarsListActivity.class );
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					Bundle bundle = new Bundle ( );
					bundle.putStringArrayList ( "carNoList" , carNoList2 );
					bundle.putStringArrayList ( "addressList" , addressList );
					bundle.putStringArrayList ( "carIDList" , carIDList2 );
					// The car list screen receives the lists this worker filled, plus the tapped
					// institution's name and number, all read with the current position2.
					bundle.putString ( "School" ,DSNameList .get ( position2 ) );
					bundle.putInt ( "itemCount" , itemCount );
					//传递机构编码
					bundle.putString ( "SchoolNo" , DSNOList .get ( position2 ) );			
					intent.putExtras ( bundle );
					startActivity ( intent );
			}
		}
	};
	// 调用线程模块
	private class ProgressThreadCarList extends Thread
	{
		/**
		 * Written by the cancel listener on the UI thread and read by the handler; volatile makes
		 * that write visible across threads.
		 */
		volatile boolean cancelled;

		public void run ( )
		{
			// Locking on carNoList2 stops two car workers from clearing and filling the same lists
			// at once; the lock is held across the whole load.
			synchronized ( carNoList2 ) {
			try
			{	
				// Publishes the result handler so the cancel listener can send through it; until
				// this line runs, the field may still be null.
				handlerCarList = handlerCarList1;
				// 清空数据
				carIDList2.clear ( );
				carNoList2.clear ( );
				addressList.clear ( );
	    		longitudeList.clear ( );
	    		latitudeList.clear ( );
	    		//读取车辆列表
	    		itemCount = interfaceClass.initLoadGarList ( MemberInfoValues. UserName , 
	    				DSNOList .get ( position2), "", 1,
		    		    				carNoList2,
		    		    				carIDList2,longitudeList,latitudeList );
				
	    		if (interfaceClass . isError )
				{
					// 加载状态表
					Message msg = handlerCarList1 . obtainMessage ( );
					Bundle b = new Bundle ( ); // 存放数据
					b.putInt ( "state" , STATE_ERROR );
					msg.setData ( b );
					// 发送加载状态
					handlerCarList1 .sendMessage (msg );
					myDialog.dismiss ( );
				}else{
	    			Message msg = handlerCarList1 . obtainMessage ( );
					Bundle b = new Bundle ( ); // 存放数据
					b.putInt ( "state" , STATE_FINISH );
					msg.setData ( b );
					// The thread itself rides along in the message so the handler can check its
					// cancelled flag.
					msg.obj = this;
					// 发送加载状态
					handlerCarList1 .sendMessage (msg );
					// The dialog is dismissed from this worker thread after the message is queued.
					myDialog.dismiss ( );
	    		}
			} catch ( Exception e )
			{
				// Any exception, including one from the load call, is reported as STATE_ERROR,
				// which shows the generic failure toast.
				Message msg = handlerCarList1 . obtainMessage ( );
				Bundle b = new Bundle ( ); // 存放数据
				b.putInt ( "state" , STATE_ERROR );
				msg.setData ( b );
				// 发送加载状态
				handlerCarList1 .sendMessage (msg );
				myDialog.dismiss (); 
			}
			}
		}
	}
	
	
	// 处理教练列表加载结果
	private Handler handlerSchoolTeacherList1 = new Handler ( )
	{
		@Override
		public void handleMessage (Message msg )
		{
			super.handleMessage ( msg );
			int state = msg .getData ( ) .getInt ( "state" );// 获取状态
			// 如果运行失败的话，则显示错误信息
			if (state == STATE_ERROR )
			{
				// errorMessage is the static text left by the last interfaceClass call, shown here
				// on the UI thread.
				Toast.makeText ( getApplicationContext ( ) , interfaceClass . errorMessage ,
						Toast.LENGTH_LONG ).show ( );
			}
			// 加载成功，跳转到教练列表界面
			else if (state == STATE_FINISH && !((ProgressThreadLoadTeacher) msg.obj).cancelled )
			{
				// Reached only for STATE_FINISH from a thread that was not cancelled; the coach
				// lists, all ten state lists and the page count go to the coach screen.
				Intent intent = new Intent ( SchoolsListActivity.this , TeachersListActivity.class );
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				Bundle bundle = new Bundle ( );
				//传递机构编码
				bundle.putString ( "SchoolNo" , DSNOList .get ( position2));
				//传递数据
				bundle.putStringArrayList ( "teachersNoList" , teachersNoList );
				bundle.putStringArrayList ( "teachersNameList" , teachersNameList );
				bundle.putStringArrayList ( "teacherIDCardList" , teacherIDCardList );
				bundle.putStringArrayList ( "teacherCartypeList" , teacherCartypeList );
				bundle.putStringArrayList ( "State1Name" , State1Name );
				bundle.putStringArrayList ( "State2Name" , State2Name );
				bundle.putStringArrayList ( "State3Name" , State3Name );
				bundle.putStringArrayList ( "State4Name" , State4Name );
				bundle.putStringArrayList ( "State5Name" , State5Name );
				bundle.putStringArrayList ( "State1Value" , State1Value );
				bundle.putStringArrayList ( "State2Value" , State2Value );
				bundle.putStringArrayList ( "State3Value" , State3Value );
				bundle.putStringArrayList ( "State4Value" , State4Value );
				bundle.putStringArrayList ( "State5Value" , State5Value );
				bundle.putInt ( "ListPageCount" , ListPageCount );
				bundle.putString ( "listName" , "教练列表" );//传递列表名称
				intent.putExtras ( bundle );
				startActivity ( intent );
			}
		}
	};
	// 调用线程模块
	private class ProgressThreadLoadTeacher extends Thread
	{
		volatile boolean cancelled;

		public void run ( )
		{
			// The lock on teachersNoList keeps coach workers from clearing and filling the same
			// lists at once, as the car worker does with carNoList2.
			synchronized ( teachersNoList ) {
			try
			{
				// Unlike the car worker, this one posts through the field rather than through
				// handlerSchoolTeacherList1 directly, so a cancel that sets the field to null also
				// affects the messages below.
				handlerSchoolTeacherList = handlerSchoolTeacherList1;
				// 清空数据
				teachersNoList.clear ( );
				teachersNameList.clear ( );
				teacherIDCardList.clear ( );
				teacherCartypeList.clear ( );
				State1Name.clear ( );
				State2Name.clear ( );
				State3Name.clear ( );
				State4Name.clear ( );
				State5Name.clear ( );
				State1Value.clear ( );
				State2Value.clear ( );
				State3Value.clear ( );
				State4Value.clear ( );
				State5Value.clear ( );
				// Loads page 1 with an empty keyword for the tapped institution, filling the four
				// coach lists and the five name/value pairs in parallel; the return value is the
				// page count.
				ListPageCount = interfaceClass.schoolCaochsList ( 1,//列表页码
						"",//关键字
						DSNOList .get ( position2 ),//机构编码
						teachersNoList,
						teachersNameList,
						teacherIDCardList,
						teacherCartypeList,
						State1Name,
						State1Value,
						State2Name,
					    State2Value,
					    State3Name,
					    State3Value,
					    State4Name,
					    State4Value,
					    State5Name,
					    State5Value);
				//判断是否存在错误,如果存在则显示错误信息框
				if (interfaceClass. isError)
				{
					Message msg = handlerSchoolTeacherList .obtainMessage ( );
					Bundle b = new Bundle ( ); // 存放数据
					b.putInt ( "state" , STATE_ERROR );
					msg.setData ( b );
						// 发送加载状态
					handlerSchoolTeacherList .sendMessage (msg );
					myDialog.dismiss ( );
				} else
				{
					Message msg = handlerSchoolTeacherList.obtainMessage ( );
					Bundle b = new Bundle ( ); // 存放数据
					b.putInt ( "state" , STATE_FINISH );
					msg.setData ( b );
					msg.obj = this;
					// 发送加载状态
					handlerSchoolTeacherList .sendMessage (msg );
					myDialog.dismiss ( );
				}
			} catch ( Exception e )
			{
				// If sending fails here too, for example because a cancel has cleared the field,
				// the empty inner catch ends the thread with no message.
				try
				{
					Message msg = handlerSchoolTeacherList .obtainMessage ( );
					Bundle b = new Bundle ( ); // 存放数据
					b.putInt ( "state" , STATE_ERROR );
					msg.setData ( b );
					// 发送加载状态
					handlerSchoolTeacherList .sendMessage (msg );
					myDialog.dismiss ( );
				} catch ( Exception e1 )
				{
				}
			}
			}
		}
	}
	// 自定义驾校类
		class JXGK
		{
			/**
			 * A plain holder for one institution row; JXGKNo is stored, but getView shows only the
			 * name, phone and address.
			 */
			private String JXGKName; // 驾校名称
			private String JXGKAddress;// 驾校地址 
			private String JXGKPhone;// 驾校电话
			private String JXGKNo;// 驾校编号

			public String getJXGKName ( )
			{
				return JXGKName;
			}

			public void setJXGKName (String jXGKName )
			{
				JXGKName = jXGKName;
			}

			public String getJXGKAddress ( )
			{
				return JXGKAddress;
			}

			public void setJXGKAddress (String jXGKAddress )
			{
				JXGKAddress = jXGKAddress;
			}

			public String getJXGKPhone ( )
			{
				return JXGKPhone;
			}

			public void setJXGKPhone (String jXGKPhone )
			{
				JXGKPhone = jXGKPhone;
			}
			
			public String getJXGKNo ( )
			{
				return JXGKNo;
			}

			public void setJXGKNo (String jXGKNo )
			{
				JXGKNo = jXGKNo;
			}
			
			
			
		}
	// dataAdapter类
	class ListViewAdapter extends BaseAdapter
	{
		/**
		 * The list passed to the constructor is used directly, and addJXGKData appends to that
		 * same list.
		 */
		private List<JXGK> listItems;

		public ListViewAdapter (List<JXGK> items )
		{
			this.listItems = items;
		}

		@Override
		public int getCount ( )// 返回数据数量
		{

			return listItems.size ( );
		}

		@Override
		public Object getItem (int position )
		{

			return listItems.get ( position );
		}

		@Override
		public long getItemId (int position )// 获取一行和数据在数据源的位置，可通过它获取数据和传递参数
		{

			// The row position doubles as the id, so ids only match rows while the list order
			// stays the same.
			return position;
		}

		@Override
		public View getView (int position , View convertView , ViewGroup parent )
		{
			// Reuses a recycled row view when one is given and otherwise inflates
			// schoollistitem_layout; either way the three text views are looked up again and bound
			// to this position.
			if (convertView == null )
			{
				convertView = getLayoutInflater ( ).inflate ( R.layout.schoollistitem_layout , null );
			}
			
			TextView JXGKName = (TextView)convertView.findViewById(R.id.id_JXGKName);  
			JXGKName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			JXGKName.setText(listItems .get ( position ).getJXGKName ( ) ); 
			TextView JXGKPhone = (TextView)convertView.findViewById(R.id.id_JXGKPhone);  
			JXGKPhone.setText(listItems .get ( position ).getJXGKPhone ( ) ); 
			TextView JXGKAddress = (TextView)convertView.findViewById(R.id.id_JXGKAddress);  
			JXGKAddress.setText(listItems .get ( position ).getJXGKAddress ( ) ); 
			return convertView;

		}
		public void addJXGKData (JXGK  jxgk)
		{
			// Appends without calling notifyDataSetChanged; the ListView shows the new row only
			// after that is called.
			listItems.add ( jxgk );
		}
		
	}

	private Bitmap getUrLBiteMap (String imageAddress )
	{

		URL imageUrl = null;
		Bitmap bitmap = null;
		try
		{
			imageUrl = new URL ( imageAddress );
		} catch ( Exception e )
		{

		}
		try
		{
			HttpURLConnection conn = (HttpURLConnection) imageUrl
			    .openConnection ( );
			conn.connect ( );
			InputStream is = conn.getInputStream ( );
			bitmap = BitmapFactory.decodeStream ( is );
			is.close ( );
		} catch ( Exception e )
		{
		}
		return bitmap;
	}

	
	// 监听返回事件
	@Override
	public boolean onKeyDown (int keyCode , KeyEvent event )
	{
		// Back finishes the activity, and the event is still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			finish ( );
		}
		return super .onKeyDown ( keyCode , event );
	}
	@Override
	protected void onSaveInstanceState (Bundle outState )
	{
		// Saves the app-wide data handled by SaveAndReadAllPublicData together with the four
		// institution lists, so a recreated activity can refill them.
		new SaveAndReadAllPublicData ( ).saveData ( outState );
		outState.putStringArrayList ( "DSNOList" , DSNOList );
		outState.putStringArrayList ( "DSNameList" , DSNameList );
		outState.putStringArrayList ( "DSAddressList" , DSAddressList );
		outState.putStringArrayList ( "DSPhoneList" , DSPhoneList );
		super .onSaveInstanceState ( outState );
	}
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState )
	{
		super.onRestoreInstanceState ( savedInstanceState );
		// Runs after onCreate. The adapter built there keeps its rows, while these reassigned
		// lists are the ones that later clicks and handlers index with position2.
		new SaveAndReadAllPublicData ( ).readData ( savedInstanceState );
		// 机构请求参数
		DSNOList = savedInstanceState.getStringArrayList ( "DSNOList" );
		DSNameList = savedInstanceState.getStringArrayList ( "DSNameList" );
		DSAddressList = savedInstanceState
				.getStringArrayList ( "DSAddressList" );
		DSPhoneList = savedInstanceState .getStringArrayList ( "DSPhoneList" );
	}	
    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume to the analytics agent, which pairs it with the onPause
        // call below to track the visit.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate so that the shared list does not keep a destroyed
		// activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
