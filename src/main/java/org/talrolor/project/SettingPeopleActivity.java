/*
 * Shows, for one vehicle type at a time, a per-school list of numbers fetched from a server, and
 * lets the user change one school's number. onCreate reads the type codes and the parallel
 * school-name and school-number lists from the intent extras. The find icon runs
 * ProgressThreadPeopleList for the chosen school, and handlerPeopleNumList1 takes its lists on the
 * main thread and rebuilds the adapter. The previous and next buttons move index through carType.
 * Tapping a row opens an edit dialog whose value resetPeople sends, with the reply handled by
 * handlerResetNum.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.interfaceClass;

public class SettingPeopleActivity extends Activity{

	private Button imageUp,imageNext;
	/**
	 * DSNameList and DSNOList are parallel: the name at position i goes with the number at
	 * position i, and both lookups that set title rely on this pairing.
	 */
	private ArrayList<String> DSNameList=new ArrayList<String>();
	private ArrayList<String> DSNOList=new ArrayList<String>();
	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Position in carType of the type on screen; the two buttons keep it between 0 and
	 * carType.size() - 1.
	 */
	private int index=0;
	private TextView textCar;
	/**
	 * School number last resolved from a name. It is shared by the find, edit and reset paths, and
	 * resetPeople reads it when its thread runs, not when the thread is created.
	 */
	private String title="";
	/**
	 * Each action replaces this with a new dialog, and the worker threads dismiss whichever dialog
	 * the field holds when they finish.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Values stored under the "state" key of each handler message.
	 */
	private static final int STATE_ERROR =-1;
	private static final int STATE_FINISH = 1;
	private ArrayList<String> carType=new ArrayList<String>();
	private ArrayList<String> schoolNoList=new ArrayList<String>();
	private ArrayList<String> schoolNameList=new ArrayList<String>();
	/**
	 * Entries have the form "x:y": initializeAdapter shows the part after the colon, and the edit
	 * dialog sends the part before it. Entry i belongs to schoolNameList entry i.
	 */
	private ArrayList<String> A1PepleList=new ArrayList<String>();
	private ArrayList<String> A2PepleList=new ArrayList<String>();
	private ArrayList<String> A3PepleList=new ArrayList<String>();
	private ArrayList<String> B1PepleList=new ArrayList<String>();
	private ArrayList<String> B2PepleList=new ArrayList<String>();
	private ArrayList<String> C1PepleList=new ArrayList<String>();
	private ArrayList<String> C2PepleList=new ArrayList<String>();
	private ArrayList<String> C3PepleList=new ArrayList<String>();
	private ArrayList<String> C4PepleList=new ArrayList<String>();
	private ArrayList<String> C5PepleList=new ArrayList<String>();
	private ArrayList<String> DPepleList=new ArrayList<String>();
	private ArrayList<String> EPepleList=new ArrayList<String>();
	private ArrayList<String> FPepleList=new ArrayList<String>();
	private ArrayList<String> MPepleList=new ArrayList<String>();
	private ArrayList<String> NPepleList=new ArrayList<String>();
	/**
	 * Refers to one of the per-type lists, set by getPeopleNumByCar; it is never filled directly.
	 */
	private ArrayList<String> carTypeList=new ArrayList<String>();
	/**
	 * Written by resetPeople on its thread and read by handlerResetNum once the message arrives;
	 * the field before "||" decides the toast.
	 */
	private String resultReSetNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingpeople_layout);
		
		imageUp = (Button) findViewById(R.id.id_imageUp);
		imageNext = (Button) findViewById(R.id.id_btnNext);
		textCar=(TextView) findViewById(R.id.id_textViewCar);
		TextView textBanben=(TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		// The extras must hold all three lists, and carType must be non-empty because the next
		// lines read its first element.
		Bundle bundle = getIntent().getExtras();
		carType = bundle.getStringArrayList("carType");
		DSNameList=bundle.getStringArrayList("DSNameList");
		DSNOList=bundle.getStringArrayList("DSNOList");
		textCar.setText(carType.get(0));
		imageUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
					// At the first type the index drops to -1 and is put back to 0 with a toast,
					// but the list is still reloaded or rebuilt below.
					index--;
					if(index < 0){
						index = 0;
						Toast.makeText(SettingPeopleActivity.this, "已是第一个车型", Toast.LENGTH_SHORT).show();
					}
					textCar.setText(carType.get(index));
					// Only for this city does a type change reload from the server. Otherwise the
					// list is rebuilt from the counts of every type that the last query loaded.
					if("盐城".equals(ConfigClass.CITYNAME))
					{
						myDialog = new ProgressDialog(SettingPeopleActivity.this);
						myDialog.setMessage("加载数据中，请耐心等待....");
						myDialog.setTitle("请稍候"); 
						// The reload passes the last resolved title, so the school filter chosen
						// with the find icon is kept.
						new ProgressThreadPeopleList(title).start();
						myDialog.setCanceledOnTouchOutside(false);
						try{
							myDialog.show();
						}catch(Exception e){e.printStackTrace();}
					}
					else
					{
						// Rebuilds from the lists the last query delivered. Before any query they
						// are empty, so the list shows no rows.
						initializeAdapter();
						listView.setAdapter(adapter);
					}
			}
		});
		
		imageNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					index++;
					// With a single type, both buttons keep index at 0 and show their toast.
					if(index>carType.size() - 1)
					{
						index=carType.size() - 1;
						Toast.makeText(SettingPeopleActivity.this, "已是最后一个车型", Toast.LENGTH_SHORT).show();
					}
					textCar.setText(carType.get(index));
					if("盐城".equals(ConfigClass.CITYNAME))
					{
						myDialog = new ProgressDialog(SettingPeopleActivity.this);
						myDialog.setMessage("加载数据中，请耐心等待....");
						myDialog.setTitle("请稍候"); 
						new ProgressThreadPeopleList(title).start();
						try{
							myDialog.show();
						}catch(Exception e){e.printStackTrace();}
					}
					else
					{
						initializeAdapter();
						listView.setAdapter(adapter);
					}
					
			}
		});
		
		// Assigned after the button listeners are set, which is enough because those listeners
		// only read it on later clicks.
		listView = (ListView) this.findViewById(R.id.id_listView);
		
		// Slot 0 is the all-schools entry and slot i+1 holds DSNameList entry i, e.g. names [X, Y]
		// give [全部, X, Y].
		String[] strSchool=new String[DSNameList.size()+1];
		strSchool[0]="全部";
		for (int i = 0; i < DSNameList.size(); i++) {
			strSchool[i+1]=DSNameList.get(i);
		}
		final Spinner spinnerSchool=(Spinner) this.findViewById(R.id.id_SpinnerSchool);
		ArrayAdapter<String> schoolAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,strSchool);
		spinnerSchool.setAdapter(schoolAdapter);
		
		ImageView imageView = (ImageView) this.findViewById(R.id.id_find);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				myDialog = new ProgressDialog(SettingPeopleActivity.this);
				myDialog.setMessage("加载数据中，请耐心等待....");
				myDialog.setTitle("请稍候"); 
				
				String spinnerString = spinnerSchool.getSelectedItem()
						.toString();
				System.out.println("spinnerString:"+spinnerString);
				// A match sets title to the paired number and stops. Any other choice, including
				// the all-schools entry, ends with title "". If DSNameList is empty the loop does
				// not run and title keeps its earlier value.
				for (int i = 0; i < DSNameList.size(); i++) {
					System.out.println("DSNameList.get(i):"+DSNameList.get(i));
					if (spinnerString.equals(DSNameList.get(i))) {
						title = DSNOList.get(i);
						System.out.println("title:"+title);
						break;
					}else{
						title="";
					}
				}
				new ProgressThreadPeopleList(title).start();
				try{
					myDialog.show();
				}catch(Exception e){e.printStackTrace();}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int pos,
					long arg3) {
				
				// The tapped position indexes schoolNameList and carTypeList directly, so it
				// assumes the rows were built in the same order as those lists.
				final int position=pos;
				final LinearLayout linear=new LinearLayout(SettingPeopleActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout linear1=new LinearLayout(SettingPeopleActivity.this);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout linear2=new LinearLayout(SettingPeopleActivity.this);
				linear2.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView textViewTransportName=new TextView(SettingPeopleActivity.this);
				textViewTransportName.setText("描述:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);
				
				TextView textViewNotice=new TextView(SettingPeopleActivity.this);
				// Shows the school name with the whole "x:y" entry of the current type for that
				// row.
				textViewNotice.setText(schoolNameList.get(position)+" "+carTypeList.get(pos));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);
				
				TextView textViewPswd=new TextView(SettingPeopleActivity.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);
				final EditText editPswd = new EditText(SettingPeopleActivity.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				linear1.addView(textViewTransportName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linear2.addView(textViewPswd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linear2.addView(editPswd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linear.addView(linear1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linear.addView(linear2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build = new AlertDialog.Builder(SettingPeopleActivity.this);
				build.setTitle("人数修改");
				build.setView(linear);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empty input only shows a toast and sends nothing. Any other text is sent
						// as typed.
						if(!"".equals(editPswd.getText().toString())){
							myDialog = new ProgressDialog(SettingPeopleActivity.this);
							myDialog.setMessage("加载中，请稍候....");
							myDialog.setTitle("请稍候");
							// Same name-to-number lookup as the find icon, here by the tapped
							// row's school name.
							for (int i = 0; i < DSNameList.size(); i++) {
								System.out.println("DSNameList.get(i):"+DSNameList.get(i));
								if (schoolNameList.get(position).equals(DSNameList.get(i))) {
									title = DSNOList.get(i);
									System.out.println("title:"+title);
									break;
								}else{
									title="";
								}
							}
							// For an entry "K:12" the name sent is "K", and the value is the
							// edited text.
							new resetPeople(title,carTypeList.get(position).split(":")[0],editPswd.getText().toString()).start();
							// Unlike the reload dialogs, this one can be dismissed with the back
							// key.
							myDialog.setCancelable(true);
							try{
								myDialog.show();
							}catch(Exception e){e.printStackTrace();}
						}else{
							Toast.makeText(getApplicationContext(), "不能为空 ", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				build.setNegativeButton("取消", null);
				build.create().show();
			}
		});
	}
	
	/**
	 * Created while the activity is built on the main thread, so it is bound to that thread's
	 * looper and its code may touch views.
	 */
	private Handler handlerResetNum = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int state = b.getInt("state");
			// On error the list is rebuilt from the current lists without a toast.
			if(state == STATE_ERROR){
				initializeAdapter();
				listView.setAdapter(adapter);
			}
			
			if(state == STATE_FINISH){
				// The separator is the literal "||", escaped for the regex. For a reply "1||…" the
				// first field is "1" (success), "0" means failure, and any other value changes
				// nothing on screen.
				if("1".equals(resultReSetNum.split("\\|\\|")[0])){
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					initializeAdapter();
					listView.setAdapter(adapter);
				}
				if("0".equals(resultReSetNum.split("\\|\\|")[0])){
					Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
					initializeAdapter();
					listView.setAdapter(adapter);
				}
			}
		}
	};
	
	private Handler handlerPeopleNumList1 = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int state = b.getInt("state");
			// The message object is the finished query thread. Its lists replace the activity's in
			// both states, so on error whatever the query filled before failing is shown.
			ProgressThreadPeopleList query=(ProgressThreadPeopleList)msg.obj;
			schoolNoList=query.schoolNoList;
			schoolNameList=query.schoolNameList;
			A1PepleList=query.A1PepleList;
			A2PepleList=query.A2PepleList;
			A3PepleList=query.A3PepleList;
			B1PepleList=query.B1PepleList;
			B2PepleList=query.B2PepleList;
			C1PepleList=query.C1PepleList;
			C2PepleList=query.C2PepleList;
			C3PepleList=query.C3PepleList;
			C4PepleList=query.C4PepleList;
			C5PepleList=query.C5PepleList;
			DPepleList=query.DPepleList;
			EPepleList=query.EPepleList;
			FPepleList=query.FPepleList;
			MPepleList=query.MPepleList;
			NPepleList=query.NPepleList;
			// Both states rebuild the list the same way. They differ only in the state sent by the
			// thread.
			if(state == STATE_ERROR){
				initializeAdapter();
				listView.setAdapter(adapter);
			}
			
			if(state == STATE_FINISH){
				initializeAdapter();
				listView.setAdapter(adapter);
				
			}
		}
	};
	
	/**
	 * Fills per-type lists of its own for one school number (empty for all), and reports through
	 * handlerPeopleNumList1.
	 */
	private class ProgressThreadPeopleList extends Thread
	{
		/**
		 * An empty number is passed through unchanged and stands for all schools.
		 */
		private String schoolNo="";
		// Each query fills lists of its own under the activity's names, and the handler hands them to
		// the activity on the main thread, so a row tap or a second query never meets lists that a
		// query is refilling.
		private ArrayList<String> schoolNoList=new ArrayList<String>(), schoolNameList=new ArrayList<String>(), A1PepleList=new ArrayList<String>(),
				A2PepleList=new ArrayList<String>(), A3PepleList=new ArrayList<String>(), B1PepleList=new ArrayList<String>(),
				B2PepleList=new ArrayList<String>(), C1PepleList=new ArrayList<String>(), C2PepleList=new ArrayList<String>(),
				C3PepleList=new ArrayList<String>(), C4PepleList=new ArrayList<String>(), C5PepleList=new ArrayList<String>(),
				DPepleList=new ArrayList<String>(), EPepleList=new ArrayList<String>(), FPepleList=new ArrayList<String>(),
				MPepleList=new ArrayList<String>(), NPepleList=new ArrayList<String>();
		public ProgressThreadPeopleList(String schoolNo)
		{
			this.schoolNo=schoolNo;
		}
			public void run()
			{
				try{
					System.out.println("schoolNo:"+schoolNo);
					// The call fills the lists passed in, and the static isError flag is read
					// afterwards to choose the state.
					interfaceClass.GetPeopleNumByCar(schoolNo, schoolNoList, schoolNameList, 
							A1PepleList, A2PepleList, A3PepleList, B1PepleList, B2PepleList, C1PepleList, 
							C2PepleList, C3PepleList, C4PepleList, C5PepleList, DPepleList, EPepleList, 
							FPepleList, MPepleList, NPepleList);
					
					if(interfaceClass.isError){
						Message msg = handlerPeopleNumList1.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						msg.obj = this;
						handlerPeopleNumList1.sendMessage(msg);
						myDialog.dismiss();
					}else{
						Message msg = handlerPeopleNumList1.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						msg.obj = this;
						handlerPeopleNumList1.sendMessage(msg);
						myDialog.dismiss();
					}
				}catch(Exception e)
				{
					// If reporting the failure also throws, only the first exception's stack trace
					// is printed.
					try{
						Message msg = handlerPeopleNumList1.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						msg.obj = this;
						handlerPeopleNumList1.sendMessage(msg);
						myDialog.dismiss();
					}catch(Exception e1)
					{
						e.printStackTrace();
					}
				}
			
			}
	}
	/**
	 * Builds one row per schoolNameList entry, pairing entry i with the number after the colon in
	 * carTypeList entry i. An entry with no colon, or a missing index, throws, and that row is
	 * skipped.
	 */
	private void initializeAdapter(){
		List<carpeopleNum> listCarpeople=new ArrayList<SettingPeopleActivity.carpeopleNum>();
		// Must run first so that carTypeList matches the type at index.
		getPeopleNumByCar(carType.get(index));
		for (int i = 0; i < schoolNameList.size(); i++) {
			try{
				carpeopleNum so=new carpeopleNum();
				so.setCarNum(carTypeList.get(i).split(":")[1]);
				so.setSchoolName(schoolNameList.get(i));
				listCarpeople.add(so);
			}catch(Exception e){e.printStackTrace();}
		}
		adapter = new ListViewAdapter(listCarpeople);
	}
	/**
	 * Matches exact codes only. An unknown code leaves carTypeList pointing at the previous type's
	 * list.
	 */
	private void getPeopleNumByCar(String cartype){
		if(cartype.equals("A1")){
			carTypeList=A1PepleList;
		}else if(cartype.equals("A2")){
			carTypeList=A2PepleList;
		}else if(cartype.equals("A3")){
			carTypeList=A3PepleList;
		}else if(cartype.equals("B1")){
			carTypeList=B1PepleList;
		}else if(cartype.equals("B2")){
			carTypeList=B2PepleList;
		}else if(cartype.equals("C1")){
			carTypeList=C1PepleList;
		}else if(cartype.equals("C2")){
			carTypeList=C2PepleList;
		}else if(cartype.equals("C3")){
			carTypeList=C3PepleList;
		}else if(cartype.equals("C4")){
			carTypeList=C4PepleList;
		}else if(cartype.equals("C5")){
			carTypeList=C5PepleList;
		}else if(cartype.equals("D")){
			carTypeList=DPepleList;
		}else if(cartype.equals("E")){
			carTypeList=EPepleList;
		}else if(cartype.equals("F")){
			carTypeList=FPepleList;
		}else if(cartype.equals("M")){
			carTypeList=MPepleList;
		}else if(cartype.equals("N")){
			carTypeList=NPepleList;
		}
	}
	
	/**
	 * Holds the rows built by initializeAdapter. A new adapter is made and set each time the list
	 * is rebuilt.
	 */
	private class ListViewAdapter extends BaseAdapter{
		private List<carpeopleNum> listItems;

		public ListViewAdapter(List<carpeopleNum> items){
			this.listItems = items;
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
			// Rows have no ids of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// Reuses a recycled row view when the list offers one, and inflates the item layout
			// only when it does not.
			if (null == convertView)
				convertView = getLayoutInflater()
						.inflate(R.layout.carpeoplenum_item,null);
			TextView textSchoolName = (TextView) convertView
					.findViewById(R.id.id_textViewSchool);
			textSchoolName.setText(listItems.get(position).getSchoolName());

			TextView textCarNum = (TextView) convertView
					.findViewById(R.id.id_textViewPeopleNum);
			textCarNum.setText(listItems.get(position).getCarNum());
			return convertView;
		}

	}
	
	/**
	 * Display pair for one row. Both fields default to "" until set.
	 */
	private class carpeopleNum
	{
		private String schoolName = "";
		private String carNum = "";
		public String getSchoolName() {
			return schoolName;
		}
		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}
		public String getCarNum() {
			return carNum;
		}
		public void setCarNum(String carNum) {
			this.carNum = carNum;
		}
		
		
	}
	/**
	 * onResume and onPause report each activity session to the analytics agent in pairs.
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
	
	/**
	 * Sends one new value for a school number and name, then reports the reply through
	 * handlerResetNum.
	 */
	private class resetPeople extends Thread
	{
		private String schoolNo;
		private String name;
		private String value;
		public resetPeople(String schoolNo,String name,String value)
		{
			this.schoolNo=schoolNo;
			this.name=name;
			this.value=value;
		}
			public void run()
			{
				try{
					System.out.println("resetCarNum(schoolNo:"+schoolNo);
					// Stored for handlerResetNum, which splits it only when the state is
					// STATE_FINISH.
					resultReSetNum = interfaceClass.resetCarNum(schoolNo, name, value);
					// A reload is started for the same school number before the reset result is
					// posted. Both handlers rebuild the adapter from the per-type lists, which the
					// reload's handler replaces with those the reload filled.
					new ProgressThreadPeopleList(title).start();
					// The state is chosen from the static error flag after the calls above.
					if(interfaceClass.isError){
						Message msg = handlerResetNum.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerResetNum.sendMessage(msg);
						myDialog.dismiss();
					}else{
						Message msg = handlerResetNum.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						handlerResetNum.sendMessage(msg);
						myDialog.dismiss();
					}
				}catch(Exception e)
				{
					// If reporting the failure also throws, the error is dropped without output.
					try{
						Message msg = handlerResetNum.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						handlerResetNum.sendMessage(msg);
						myDialog.dismiss();
					}catch(Exception e1)
					{
					}
				}
			
			}
		
	}
}
