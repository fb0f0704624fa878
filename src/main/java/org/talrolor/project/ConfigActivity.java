/*
 * Shows a four-row settings list (update check, help, about, city choice) and, when Back is
 * pressed after the city dialog was opened, reloads the screen named by the launching intent's
 * "activityName" extra. The city dialog writes the static ConfigClass.CITYNAME on each button tap
 * and saves it, with a device id generated when none is stored, once confirmed. On Back, a worker
 * thread for the matching screen loads data into this activity's shared lists while a cancellable
 * progress dialog shows. The thread posts a state message to a UI-thread Handler, which starts the
 * target list activity with those lists as extras. Cancelling the dialog nulls the handler field
 * the thread reads, so no later message is delivered.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.ReadAndWriteConfigXML;
import org.talrolor.help.ReadAndWriteUserLoginXML;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.UpdateApk;
import org.talrolor.help.interfaceClass;

/**
 * The implemented scroll, key and item-click callbacks are empty; list clicks are handled by the
 * anonymous listener set in onCreate, not by this activity's own onItemClick.
 */
public class ConfigActivity extends Activity implements OnScrollListener, OnKeyListener, 
		 OnItemClickListener{
	
	/************************************************************
	 * 类说明：类ConfigActivity
	 *  类的功能：
	 *   实现系统的相关设置
	 *  类结构：
	 *   1.自定义View
	 *   2. 点击实现
	 *   3.其它项目点击实现跳转
	 *   
	*************************************************************/
	
	private ListView listViewConfig;
	
	/**
	 * Built once by initializeAdapter; its row order fixes which position each branch of the click
	 * listener in onCreate handles.
	 */
	private ListViewAdapter adapter ;
	
	/**
	 * Name of the screen that opened this one, read from the intent extras; onKeyDown compares it
	 * with fixed activity names to pick which screen to reload.
	 */
	private String activityName = "";
	/**
	 * Header text showing the current city; refreshed when the city dialog is confirmed.
	 */
	private TextView textBanben;
	/**
	 * Set to 3 when the city dialog is opened; onKeyDown only reloads a screen when it holds 3.
	 */
	private int selectPosition;
	/**
	 * Progress dialog shared by every reload path; the worker threads dismiss whatever dialog this
	 * field holds when they finish.
	 */
	private ProgressDialog myDialog=null;
	/**
	 * Created anew each time createDialog runs, and updated by the city button listener, so that
	 * listener only works while a dialog built by createDialog exists.
	 */
	private TextView textViewSchoolName;
	
	/**
	 * Values put under the "state" key of messages sent to the loader handlers; the handlers act
	 * only on STATE_ERROR and STATE_FINISH.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_CANCEL = 0;
	private static final int STATE_FINISH = 1;
	
	/**
	 * Five parallel lists handed to the content loaders and then passed under the same names to
	 * the list screens for the WZGG, XCZN, ZCFG and HYDT paths.
	 */
	private ArrayList<String> contentIDList = new ArrayList<String>();//内容ID
	private ArrayList<String> introductionList = new ArrayList<String>();//简介
	private ArrayList<String> titleList = new ArrayList<String>();//标题
	private ArrayList<String> titleTime = new ArrayList<String>();//时间
	private ArrayList<String> firstPageImg = new ArrayList<String>();//展示图片
	/**
	 * Each field stays null until its worker thread copies the matching handler into it, and is
	 * set back to null when the progress dialog is cancelled.
	 */
	private Handler  handlerHYDT,handlerJXGK,handlerWZGG,handlerZCFG,handlerXCZN;
	/**
	 * Count returned by whichever loader ran last; shared by all five worker threads and sent as
	 * "itemCount".
	 */
	private int itemCount;//新闻简讯内容的个数
	/**
	 * Five parallel lists used only by the JXGK path; that thread clears them before loading.
	 */
	private ArrayList<String> DSIDList=new ArrayList<String>();//ID
	private ArrayList<String> DSNameList=new ArrayList<String>();//名字
	private ArrayList<String> DSAddressList=new ArrayList<String>();//地址
	private ArrayList<String> DSPhoneList=new ArrayList<String>();//电话
	private ArrayList<String> DSImageList=new ArrayList<String>();//图片链接
	
	
	/**
	 * Sets up the back button, city header and settings list; expects the launching intent to
	 * carry an "activityName" extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.config_layout);
		
		// Registers this activity in the shared list; onDestroy removes it again, so the two must
		// stay paired.
		StaticValue.activityList.add(this);//将当前的Activity 存储到列表中
		
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ConfigActivity.this.finish();//返回上一层
			}
		});
		
		textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		textBanben.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		listViewConfig = (ListView) findViewById(R.id.id_ConfigList);
		
		// getExtras() returns null when the intent has no extras, so every caller must supply a
		// bundle containing this key.
		activityName = this.getIntent().getExtras().getString("activityName");
		
		// The adapter must exist before setAdapter below, since the list reads it immediately.
		initializeAdapter();
		listViewConfig.setAdapter(adapter);
		
		listViewConfig.setOnScrollListener(this);
		
		// Positions 0 to 3 match the order rows are added in initializeAdapter; reordering rows
		// there requires changing these checks as well.
		listViewConfig.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position==0){
					UpdateApk updateApk =new UpdateApk(ConfigActivity.this);
					updateApk.checkUpdate(true);//确定检查更新
				}
				
				// The help and about entries build a plain white text view and show it in an alert
				// dialog whose only button just closes it.
				if(position == 1){//帮助
					TextView textAboutUs = new TextView(ConfigActivity.this);
					textAboutUs.setText("江苏E驾通 \n此版本适用于Android平台2.2版及以上版本的手机。\n");
					textAboutUs.setScrollBarStyle(TextView.SCROLLBARS_OUTSIDE_OVERLAY);
					textAboutUs.setTextColor(Color.WHITE);
					textAboutUs.setTextSize(20);
					
					AlertDialog.Builder build = new AlertDialog.Builder(ConfigActivity.this);
					build.setTitle("帮助");
					build.setView(textAboutUs);
					build.setPositiveButton("确定", null);
					build.create().show();
				}
				
				if(position == 2){
					//关于我们
					TextView textAboutUs = new TextView(ConfigActivity.this);
					textAboutUs.setText("示例科技有限公司主要从事构筑于计算机平台的智能化电子产品和软件项目的自主开发、设计、生产、投资、服务工作."
							+ "\n地址：示例路1号示例大厦101室"
							+ "\n网址：http://www.company.example/ "
							+ "\n电话：0000-0000-0000 0000-0000-0001");
					textAboutUs.setScrollBarStyle(TextView.SCROLLBARS_OUTSIDE_OVERLAY);
					textAboutUs.setTextColor(Color.WHITE);
					textAboutUs.setTextSize(20);
					
					AlertDialog.Builder build = new AlertDialog.Builder(ConfigActivity.this);
					build.setTitle("关于我们");
					build.setView(textAboutUs);
					build.setPositiveButton("确定", null);
					build.create().show();
				}
				
				// createDialog only shows the dialog and returns; the position is recorded as soon
				// as the dialog opens, whether the user later confirms or cancels.
				if(position == 3){//城市选择
					createDialog();
					selectPosition = 3;
				}
			}
				
			
		});
		
	}
	
	/**
	 * Required by the interface but not registered on the list; the listener set in onCreate
	 * receives the clicks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}
	
	/**
	 * Builds the four settings rows, each a label plus drawable resource id, in the order the
	 * click handler in onCreate expects: update, help, about, city.
	 */
	public void initializeAdapter() {
		List<ConfigInfo> listXLJL = new ArrayList<ConfigInfo>();
		
		ConfigInfo conf1 = new ConfigInfo();
		conf1.setConfigItem("检查更新");
		conf1.setConfigItemIcon(R.drawable.update);
		listXLJL.add(conf1);
		
		ConfigInfo conf2 = new ConfigInfo();
		conf2.setConfigItem("帮助中心");
		conf2.setConfigItemIcon(R.drawable.help);
		listXLJL.add(conf2);
		
		ConfigInfo conf3 = new ConfigInfo();
		conf3.setConfigItem("关于我们");
		conf3.setConfigItemIcon(R.drawable.aboutus);
		listXLJL.add(conf3);
		
		ConfigInfo conf4= new ConfigInfo();
		conf4.setConfigItem("选择城市");
		conf4.setConfigItemIcon(R.drawable.banben);
		listXLJL.add(conf4);
	
		
		adapter = new ListViewAdapter(listXLJL);
	}

	/**
	 * Shared by all nine city buttons; each button's tag holds its city name, so the static city
	 * changes on the tap itself, before the dialog's confirm button is pressed.
	 */
	View.OnClickListener click = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
                  System.out.println("click:"+v.getTag());
                  ConfigClass.CITYNAME=(String) v.getTag();
                  // Uses the label of the most recently built dialog to show the new choice
                  // immediately.
                  textViewSchoolName.setText("所选城市:"+ConfigClass.CITYNAME);
         }
	};
	
	/**
	 * Builds a dialog holding three rows of three city buttons plus a label with the current city,
	 * then shows it without waiting for a choice.
	 */
	private void createDialog(){
		//定义一个AlertDialog.Builder修饰的builder,设置它的标题和按钮
		AlertDialog.Builder builder =
		new AlertDialog.Builder(this);
		
		builder.setTitle("请选择城市");//标题
		LinearLayout linear = new LinearLayout(this);
		// 1 is LinearLayout.VERTICAL, so the three button rows and the label stack top to bottom.
		linear.setOrientation(1);
		
		final LinearLayout linear1 = new LinearLayout(this);
		// 0 is LinearLayout.HORIZONTAL, so the buttons within each row sit side by side.
		linear1.setOrientation(0);
		
		final LinearLayout linear2 = new LinearLayout(this);
		linear2.setOrientation(0);
		
		final LinearLayout linear3 = new LinearLayout(this);
		linear3.setOrientation(0);
		
		
		// Nine names split into rows by index: 0 to 2 in the first row, 3 to 5 in the second, 6 to
		// 8 in the third; the loops below depend on exactly nine entries.
		String[] cityarray=new String[]{"无锡","盐城","泰州","宿迁","扬州","常州","镇江","徐州","淮安"};
		for(int i=0;i<3;i++){
			Button cityButton = new Button(this);
   			cityButton.setText(cityarray[i]);
   			cityButton.setTextColor(Color.WHITE);
   			cityButton.setTextSize(16);
   			cityButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btnback));
   			cityButton.setWidth(100);
   			cityButton.setOnClickListener(click);
   			cityButton.setTag(cityarray[i]);
   			linear1.addView(cityButton, 			
 					new LinearLayout.LayoutParams(
 							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
   		// The margins can only be set after addView, because that call attaches the
   		// LinearLayout.LayoutParams; that class extends MarginLayoutParams, so the cast holds and
   		// the change edits the attached params in place.
   		ViewGroup.MarginLayoutParams caidanMLParams = (ViewGroup.MarginLayoutParams) cityButton.getLayoutParams();
   			caidanMLParams.setMargins(5, 5, 5, 5);
   			linear1.setGravity(Gravity.CENTER);
   			
		}

		
		// Same button setup as the first loop, filling the second row from indices 3 to 5.
		for(int i=3;i<6;i++){
			Button cityButton = new Button(this);
  			cityButton.setText(cityarray[i]);
  			cityButton.setTextColor(Color.WHITE);
  			cityButton.setTextSize(16);
  			cityButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btnback));
  			cityButton.setWidth(100);
  			cityButton.setOnClickListener(click);
  			cityButton.setTag(cityarray[i]);
  			linear2.addView(cityButton, 			
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  		ViewGroup.MarginLayoutParams caidanMLParams = (ViewGroup.MarginLayoutParams) cityButton.getLayoutParams();
  			caidanMLParams.setMargins(5, 5, 5, 5);
  			linear2.setGravity(Gravity.CENTER);
  			
		}
		
		// Same button setup again, filling the third row from indices 6 to 8.
		for(int i=6;i<9;i++){
			Button cityButton = new Button(this);
 			cityButton.setText(cityarray[i]);
 			cityButton.setTextColor(Color.WHITE);
 			cityButton.setTextSize(16);
 			cityButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btnback));
 			cityButton.setWidth(100);
 			cityButton.setOnClickListener(click);
 			cityButton.setTag(cityarray[i]);
 			linear3.addView(cityButton, 			
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
 		ViewGroup.MarginLayoutParams caidanMLParams = (ViewGroup.MarginLayoutParams) cityButton.getLayoutParams();
 			caidanMLParams.setMargins(5, 5, 5, 5);
 			linear3.setGravity(Gravity.CENTER);
 			
		}
		
		linear.addView(linear1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		linear.addView(linear2, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		linear.addView(linear3, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Shows the city chosen so far; the shared click listener rewrites this text on each tap.
		textViewSchoolName = new TextView(this);
		textViewSchoolName.setText("所选城市:"+ConfigClass.CITYNAME);
		textViewSchoolName.setTextColor(Color.WHITE);
		textViewSchoolName.setTextSize(18);
			
		linear.addView(textViewSchoolName, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		builder.setView(linear);
		// Saves the city already placed in ConfigClass.CITYNAME by the button listener, updates
		// the header, and writes the config file with the device id.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new ConfigClass(ConfigActivity.this);
/************保存所选择城市*****************************************************************************/
				textBanben.setText(ConfigClass.CITYNAME);
				
				//将选择的城市保存到本地
				new ReadAndWriteUserLoginXML().writeConfigXml(getApplicationContext(), ConfigClass.CITYNAME, "", "", "", "");	
				// Takes the id most recently read by ReadAndWriteConfigXML; when that is the empty
				// string, a random UUID is created and stored so later writes reuse it.
				ConfigClass.Uuid=ReadAndWriteConfigXML.Uuid;//uuid
				if("".equals(ConfigClass.Uuid)){
					UUID uuid=UUID.randomUUID();//取得uuid对象
					ConfigClass.Uuid=uuid.toString();
					new ReadAndWriteConfigXML().writeConfigXml(ConfigActivity.this, ConfigClass.CITYNAME, ConfigClass.Uuid, StaticValue.carType, ReadAndWriteConfigXML.showValue, MemberInfoValues.member1, MemberInfoValues.member2,StaticValue.MemberType);
				}else{
					new ReadAndWriteConfigXML().writeConfigXml(ConfigActivity.this, ConfigClass.CITYNAME, ConfigClass.Uuid, StaticValue.carType, ReadAndWriteConfigXML.showValue, MemberInfoValues.member1, MemberInfoValues.member2,StaticValue.MemberType);
				}				
			}
			
		});
	    // Cancel only closes the dialog; any city tapped before it stays in ConfigClass.CITYNAME.
	    builder.setNegativeButton("取消", null);
	    builder.show();
	}
	
	
	/**
	 * Adapter over a fixed list of ConfigInfo rows; the row position doubles as the item id.
	 */
	private class ListViewAdapter extends BaseAdapter{
		private List<ConfigInfo> listItems ;
		public ListViewAdapter(List<ConfigInfo> list){
			listItems = list;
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
			// Inflates a new row only when there is no recycled view; otherwise the recycled row
			// is refilled below.
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.configitem, null);
			}
			ImageView imgConfig =(ImageView) convertView.findViewById(R.id.id_imgConfig);
			TextView textConfig = (TextView) convertView.findViewById(R.id.id_textConfig);
			
			// The icon is a drawable resource id and is applied as the image view's background.
			imgConfig.setBackgroundResource(listItems.get(position).getConfigItemIcon());
			textConfig.setText(listItems.get(position).getConfigItem());
			
			return convertView;
				
		}
		
		
		/**
		 * Appends to the same list the adapter reads; the list view is not told about the change
		 * here.
		 */
		public void addStudentInfoData(ConfigInfo conf){
			listItems.add(conf);
		}
		
	}
	
	/**
	 * One settings row: a label and the resource id of its icon.
	 */
	private class ConfigInfo{
		private String ConfigItem;
		private int ConfigItemIcon;
		public String getConfigItem() {
			return ConfigItem;
		}
		public void setConfigItem(String configItem) {
			ConfigItem = configItem;
		}
		
		public int getConfigItemIcon() {
			return ConfigItemIcon;
		}
		public void setConfigItemIcon(int configItemIcon) {
			ConfigItemIcon = configItemIcon;
		}
		
		
		
	}
	
	
	/**
	 * 捕获手机键盘按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is handled here; every other key goes straight to the default handling
		// at the end.
		if(keyCode==KeyEvent.KEYCODE_BACK) {
	    	// With no network, the user is warned and sent to CyberMainActivity whatever screen
	    	// opened this one.
	    	if(ConfigClass.isWifiOrGprsConnect){//如果网络可用
	    		// The reload runs only if the city dialog was opened at least once while this
	    		// activity lived.
	    		if(selectPosition == 3){//如果选择了城市,那么此项目页面会更新
	    			// Each list-screen branch follows the same order: create the progress dialog,
	    			// start the worker thread, install a cancel listener, then show the dialog.
	    			if("ZCFGListViewActivity".equals(activityName)){//如果是政策法规更新
	    				myDialog = new ProgressDialog(ConfigActivity.this); 
	    				myDialog.setMessage("更新数据中....");
	    		    	myDialog.setTitle("请稍候");
	    		    	// The thread starts before the dialog is shown; it dismisses the dialog
	    		    	// held in myDialog when done.
	    		    	new ProgressThreadZCFG().start();
	    		    	// Cancelable, so Back while loading triggers the cancel listener; outside
	    		    	// touches do not.
	    		    	myDialog.setCancelable(true);
	    		    	myDialog.setCanceledOnTouchOutside(false);
	    		    	
	    		    	// Sends a STATE_CANCEL message, which the handler ignores, then nulls the
	    		    	// handler field so the worker thread's later sends are skipped by its null
	    		    	// check. If cancel comes before the thread has set the field,
	    		    	// obtainMessage fails on null and the catch absorbs it.
	    		    	myDialog.setOnCancelListener(new OnCancelListener() {
	    					
	    					@Override
	    					public void onCancel(DialogInterface dialog) {
	    						try{
	    							Message msg = handlerZCFG.obtainMessage();
	    			    			Bundle b = new Bundle();
	    			    			b.putInt("state", STATE_CANCEL);
	    			    			msg.setData(b);
	    			    			handlerZCFG.sendMessage(msg);
	    			    			handlerZCFG=null;
	    						}catch(Exception e){
	    							e.printStackTrace();
	    						}
	    					}
	    				});
	    		    	
	    		    	// show() is wrapped so a failure to display the dialog does not stop the
	    		    	// key handling.
	    		    	try{
	    			    	myDialog.show();
	    			    	}catch(Exception e){
	    			    		e.printStackTrace();
	    				}
	    			}
	    			
	    			// Same reload sequence for the XCZN screen, using its own thread and handler
	    			// field.
	    			if("XCZNListViewActivity".equals(activityName)){
	    				myDialog = new ProgressDialog(ConfigActivity.this); 
	    				myDialog.setMessage("更新数据中....");
	    		    	myDialog.setTitle("请稍候");
	    		    	new ProgressThreadXCZN().start();
	    		    	myDialog.setCancelable(true);
	    		    	myDialog.setCanceledOnTouchOutside(false);
	    		    	
	    		    	myDialog.setOnCancelListener(new OnCancelListener() {
	    				
	    					@Override
	    					public void onCancel(DialogInterface dialog) {
	    						try{
	    							Message msg = handlerXCZN.obtainMessage();
	    			    			Bundle b = new Bundle();
	    			    			b.putInt("state", STATE_CANCEL);
	    			    			msg.setData(b);
	    			    			handlerXCZN.sendMessage(msg);
	    			    			handlerXCZN=null;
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
	    			
	    			// Same reload sequence for the WZGG screen.
	    			if("WZGGListViewActivity".equals(activityName)){
	    				myDialog = new ProgressDialog(ConfigActivity.this); 
	    				myDialog.setMessage("更新数据中....");
	    		    	myDialog.setTitle("请稍候");
	    		    	new ProgressThreadWZGG().start();
	    		    	myDialog.setCancelable(true);
	    		    	myDialog.setCanceledOnTouchOutside(false);
	    		    	
	    		    	myDialog.setOnCancelListener(new OnCancelListener() {
	    					
	    					@Override
	    					public void onCancel(DialogInterface dialog) {
	    						try{
	    							Message msg = handlerWZGG.obtainMessage();
	    			    			Bundle b = new Bundle();
	    			    			b.putInt("state", STATE_CANCEL);
	    			    			msg.setData(b);
	    			    			handlerWZGG.sendMessage(msg);
	    			    			handlerWZGG=null;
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
	    			
	    			// Same reload sequence for the HYDT screen.
	    			if("HYDTListViewActivity".equals(activityName)){
	    				myDialog = new ProgressDialog(ConfigActivity.this); 
	    				myDialog.setMessage("更新数据中....");
	    		    	myDialog.setTitle("请稍候");
	    		    	new ProgressThreadHYDT().start();
	    		    	myDialog.setCancelable(true);
	    		    	myDialog.setCanceledOnTouchOutside(false);
	    		    	
	    		    	myDialog.setOnCancelListener(new OnCancelListener() {
	    					
	    					@Override
	    					public void onCancel(DialogInterface dialog) {
	    						try{
	    							Message msg = handlerHYDT.obtainMessage();
	    			    			Bundle b = new Bundle();
	    			    			b.putInt("state", STATE_CANCEL);
	    			    			msg.setData(b);
	    			    			handlerHYDT.sendMessage(msg);
	    			    			handlerHYDT=null;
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
	    			// For these callers no data is loaded; CyberMainActivity is started with
	    			// FLAG_ACTIVITY_CLEAR_TOP, which closes activities above an existing instance
	    			// of it in the task.
	    			if("MemberMainActivity".equals(activityName)){
	    				Intent intent=new Intent(ConfigActivity.this,CyberMainActivity.class);
	    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(intent);
	    			}
	    			// Same reload sequence for the JXGK screen, whose thread fills the DS lists
	    			// instead of the content lists.
	    			if("JXGKListViewActivity".equals(activityName)){
	    				myDialog = new ProgressDialog(ConfigActivity.this); 
	    				myDialog.setMessage("更新数据中....");
	    		    	myDialog.setTitle("请稍候");
	    		    	new ProgressThreadJXGK().start();//效果类似于进度条通过handler传递数据
	    		    	myDialog.setCancelable(true);
	    		    	myDialog.setCanceledOnTouchOutside(false);
	    		    	
	    		    	myDialog.setOnCancelListener(new OnCancelListener() {
	    					
	    					@Override
	    					public void onCancel(DialogInterface dialog) {
	    						try{
	    							Message msg = handlerJXGK.obtainMessage();
	    			    			Bundle b = new Bundle();
	    			    			b.putInt("state", STATE_CANCEL);
	    			    			msg.setData(b);
	    			    			handlerJXGK.sendMessage(msg);
	    			    			handlerJXGK=null;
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
	    			if("CyberMainActivity".equals(activityName)){
	    				Intent intent=new Intent(ConfigActivity.this,CyberMainActivity.class);
	    				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(intent);
	    			}
	    		}	
	    	}else{
	    		Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
	    		Intent intent=new Intent(ConfigActivity.this,CyberMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
	    	} 
		}
		// Back is passed on to the default handling after any reload or navigation has been
		// started above.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Lets SaveAndReadAllPublicData write shared app data into the bundle so it can be read back
	 * if the process is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){//Activity销毁时会调用该函数，存储数据
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Restores the shared data from the bundle written by onSaveInstanceState.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){//activity从新生成需要恢复原先状态的时候会调用该函数
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
	}
	
	/**
	 * MobclickAgent.onResume and onPause are called in matching pairs, in step with the activity's
	 * own resume and pause.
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
	}
//*****************************************************************************************************************************
	
	private Handler handlerWZGG1 = new Handler() {
        // Runs on the UI thread. On STATE_FINISH it opens WZGGListViewActivity with the five
        // content lists and itemCount as extras; on STATE_ERROR it shows a failure toast.
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            super.handleMessage(msg);
            int state = msg.getData().getInt("state");
            if (state == STATE_ERROR) {// 出错
    			//提示错误信息
    			Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG).show();
            }            
            if (state == STATE_FINISH) {// 完成
            	Intent intent = new Intent(ConfigActivity.this,
						WZGGListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();// 储存内容列表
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
	 * Worker for the WZGG screen: publishes its handler into handlerWZGG, calls the content loader
	 * with a fixed identifier string and the shared lists, then posts the outcome.
	 */
	private class ProgressThreadWZGG extends Thread {

        @Override
        public void run() {
            try {
            	// Assigned inside run(), so the field stays null until the thread actually starts
            	// executing.
            	handlerWZGG=handlerWZGG1;
            	itemCount = interfaceClass.initLoadConetentDate(1,
						"3115BF4B-F2CC-4170-9CC2-23F99A9FEC2B",
						contentIDList, introductionList, titleList,
						titleTime, firstPageImg);
            } catch (Exception e) {
                // 如果异常抛出，那么发送信息
                Handler h = handlerWZGG;
                // Sent only if the handler field is still non-null, that is, if the dialog has not
                // been cancelled.
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                if (h != null) h.sendMessage(msg);
            }
            //否则，成功，也发送信息
            Handler h = handlerWZGG;
            // This finish message is posted after the try/catch, so it is sent whether or not the
            // load threw.
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            // 设置为结束
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            if (h != null) h.sendMessage(msg);
            //结束后，对话框也结束
            myDialog.dismiss();
        }
}
	
//*****************************************************************************************************************************
	
	private Handler handlerXCZN1 = new Handler() {
        // Same as the WZGG handler, but the finished data opens XCZNListViewActivity.
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            super.handleMessage(msg);
            int state = msg.getData().getInt("state");
            if (state == STATE_ERROR) {// 出错
    			//提示错误信息
    			Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG).show();
            }            
            if (state == STATE_FINISH) {// 完成
            	Intent intent = new Intent(ConfigActivity.this,
						XCZNListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();// 储存内容列表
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
	 * Worker for the XCZN screen; same steps as the WZGG thread with its own identifier string and
	 * handler field.
	 */
	private class ProgressThreadXCZN extends Thread {

        @Override
        public void run() {
            try {
            	handlerXCZN=handlerXCZN1;
            	itemCount = interfaceClass.initLoadConetentDate(1,
						"D93B8E84-0579-4870-9C28-60E75DAFF051",
						contentIDList, introductionList, titleList,
						titleTime, firstPageImg);
            } catch (Exception e) {
                // 如果异常抛出，那么发送信息
                Handler h = handlerXCZN;
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                if (h != null) h.sendMessage(msg);
            }
            //否则，成功，也发送信息
            Handler h = handlerXCZN;
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            // 设置为结束
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            if (h != null) h.sendMessage(msg);
            //结束后，对话框也结束
            myDialog.dismiss();
        }
}
	
//*****************************************************************************************************************************
	
	private Handler handlerZCFG1 = new Handler() {
        // Same as the WZGG handler, but the finished data opens ZCFGListViewActivity.
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            super.handleMessage(msg);
            int state = msg.getData().getInt("state");
            if (state == STATE_ERROR) {// 出错
    			//提示错误信息
    			Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG).show();
            }            
            if (state == STATE_FINISH) {// 完成
            	Intent intent = new Intent(ConfigActivity.this,
						ZCFGListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();// 储存内容列表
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
	 * Worker for the ZCFG screen; same steps as the WZGG thread with its own identifier string and
	 * handler field.
	 */
	private class ProgressThreadZCFG extends Thread {

        @Override
        public void run() {
            try {
            	handlerZCFG=handlerZCFG1;
            	itemCount = interfaceClass.initLoadConetentDate(1,
						"22269021-C0A1-47A5-93FA-1A15362EFAAD",
						contentIDList, introductionList, titleList,
						titleTime, firstPageImg);
            } catch (Exception e) {
                // 如果异常抛出，那么发送信息
                Handler h = handlerZCFG;
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                if (h != null) h.sendMessage(msg);
            }
            //否则，成功，也发送信息
            Handler h = handlerZCFG;
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            // 设置为结束
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            if (h != null) h.sendMessage(msg);
            //结束后，对话框也结束
            myDialog.dismiss();
        }
}
	
//*****************************************************************************************************************************	
	
	private Handler handlerHYDT1 = new Handler() {
        // Same as the WZGG handler, but the finished data opens HYDTListViewActivity.
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            super.handleMessage(msg);
            int state = msg.getData().getInt("state");
            if (state == STATE_ERROR) {// 出错
    			//提示错误信息
    			Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG).show();
            }            
            if (state == STATE_FINISH) {// 完成
            	Intent intent = new Intent(ConfigActivity.this,
						HYDTListViewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();// 储存内容列表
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
	 * Worker for the HYDT screen; same steps as the WZGG thread with its own identifier string and
	 * handler field.
	 */
	private class ProgressThreadHYDT extends Thread {

        @Override
        public void run() {
            try {
            	handlerHYDT=handlerHYDT1;
            	itemCount = interfaceClass.initLoadConetentDate(1,
						"2D75B420-8B7A-45DA-9C07-F136CB59D344",
						contentIDList, introductionList, titleList,
						titleTime, firstPageImg);
            } catch (Exception e) {
                // 如果异常抛出，那么发送信息
                Handler h = handlerHYDT;
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                if (h != null) h.sendMessage(msg);
            }
            //否则，成功，也发送信息
            Handler h = handlerHYDT;
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            // 设置为结束
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            if (h != null) h.sendMessage(msg);
            //结束后，对话框也结束
            myDialog.dismiss();
        }
}
	
//******************************************************************************************************************************
	
	private Handler handlerJXGK1 = new Handler() {
        // Runs on the UI thread; on STATE_FINISH it sends the five DS lists and itemCount to
        // JXGKListViewActivity, on STATE_ERROR it shows a failure toast.
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            super.handleMessage(msg);
            int state = msg.getData().getInt("state");
            if (state == STATE_ERROR) {// 出错
    			//提示错误信息
    			Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_LONG).show();
            }            
            if (state == STATE_FINISH) {// 完成
            	Intent intent = new Intent(ConfigActivity.this,
						JXGKListViewActivity.class);
				// Extras use the DS list names, not the content list names the other four screens
				// receive.
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("DSIDList", DSIDList);//ID
				bundle.putStringArrayList("DSNameList", DSNameList);//名称
				bundle.putStringArrayList("DSAddressList", DSAddressList);//地址
				bundle.putStringArrayList("DSPhoneList", DSPhoneList);//电话
				bundle.putStringArrayList("DSImageList", DSImageList);//图片链接
				bundle.putInt("itemCount", itemCount);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
            }
        }
	};
	
	/**
	 * Worker for the JXGK screen: empties the five DS lists, loads them with initLoadDataJXGK,
	 * stores the returned count, then posts the outcome like the other threads.
	 */
	private class ProgressThreadJXGK extends Thread {

        @Override
        public void run() {
            try {
            	handlerJXGK=handlerJXGK1;
            	//初始化时，清空下列信息
				DSIDList.clear();
				// Clearing first means the lists hold only the results of this load, not entries
				// left from an earlier one.
				DSNameList.clear();
				DSAddressList.clear();
				DSPhoneList.clear();
				DSImageList.clear();
				itemCount = interfaceClass.initLoadDataJXGK(DSIDList, DSNameList,
						DSAddressList, DSPhoneList, DSImageList, 1);
            } catch (Exception e) {
                // 如果异常抛出，那么发送信息
                Handler h = handlerJXGK;
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                if (h != null) h.sendMessage(msg);
            }
            //否则，成功，也发送信息
            Handler h = handlerJXGK;
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            // 设置为结束
            b.putInt("state", STATE_FINISH);
            msg.setData(b);
            if (h != null) h.sendMessage(msg);
            //结束后，对话框也结束
            myDialog.dismiss();
        }
}
	
//******************************************************************************************************************************

	@Override
	protected void onDestroy() {
		// Removes this activity from the shared list it joined in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
