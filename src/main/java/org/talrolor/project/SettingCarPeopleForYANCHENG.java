/*
 * Shows the number of people on each shuttle car for a chosen campus and lets the user change one
 * car's number. The launching intent supplies parallel campus-name and campus-ID lists, which fill
 * the spinner. The search button starts a ProgressThreadPeopleList query, and
 * handlerPeopleNumList1 takes over that query's lists on the main thread and rebuilds the ListView
 * through initializeAdapter. Tapping a row opens an edit dialog whose confirm button starts a
 * resetPeople thread. That thread submits the change and starts a fresh query; handlerResetNum
 * then shows the server's reply and rebuilds the list.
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

/**
 * 设置班车人数
 */

public class SettingCarPeopleForYANCHENG extends Activity{
	/**
	 * Kept parallel with DSNOList: index i here names the campus whose ID is at index i there,
	 * which the lookup loops rely on.
	 */
	private ArrayList<String> DSNameList = new ArrayList<String>();  //单位名称
	private ArrayList<String> DSNOList = new ArrayList<String>();    //单位ID
	/**
	 * Set by the lookup loops and reused by resetPeople when it starts the refresh query, so it
	 * must still hold the campus of the list being edited.
	 */
	private String title = "";  //校区ID
	private String schoolName = ""; //学校名称
	private ProgressDialog myDialog = null;  //提示框
	/**
	 * Each entry is shown as one row; the text before its first colon is sent as the car key when
	 * that row is edited.
	 */
	private ArrayList<String> carPeopleNumList = new ArrayList<String>();  //车辆人数
	private ArrayList<String> schoolNoList = new ArrayList<String>();  //校区ID队列
	private ArrayList<String> schoolNameList = new ArrayList<String>();  //校区名称队列
	private ListView listView;
    private ListViewAdapter adapter;
    /**
     * Written on the resetPeople worker thread and read later by handlerResetNum after the finish
     * message arrives.
     */
    private String resultReSetNum; //校车设置人数返回信息
    private static final int STATE_ERROR = -1;
	private static final int STATE_FINISH = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingpeopleforyc_layout);
		//城市名称
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
        textBanben.setText(ConfigClass.CITYNAME);
        //返回
        ImageView imageBack = (ImageView)findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SettingCarPeopleForYANCHENG.this.finish();
			}
		});
        //校区队列
         Bundle bundle = this.getIntent().getExtras(); 
         // Both lists come from the launching intent's extras and replace the empty lists the
         // fields started with.
         DSNameList = bundle.getStringArrayList("DSNameList");
         DSNOList = bundle.getStringArrayList("DSNOList");
         
	    listView = (ListView) findViewById(R.id.id_listView);
		 
        //spinner 填充数据
        String[] str_school = new String[DSNameList.size()];
        for(int i=0;i<DSNameList.size();i++){
        	str_school[i] = DSNameList.get(i);
        }
         ////设置学校的下拉列表
        final Spinner spinnerSchool = (Spinner) findViewById(R.id.id_SpinnerSchool);
        ArrayAdapter<String> adapterSchool = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item,str_school);
        spinnerSchool.setAdapter(adapterSchool);
        
        ImageView imageView = (ImageView)findViewById(R.id.id_find);
    	//查找班车人数
        imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				myDialog=new ProgressDialog(SettingCarPeopleForYANCHENG.this);
				myDialog.setMessage("加载数据中，请耐心等待....");
				myDialog.setTitle("请稍候");
				String stringSchool = spinnerSchool.getSelectedItem().toString();
				// Clears title on each non-matching name and stops at the first match, so title
				// ends as the matching ID or as an empty string. An empty list leaves title and
				// schoolName unchanged.
				for(int i=0;i<DSNameList.size();i++){
					if(stringSchool.equals(DSNameList.get(i))){
						title = DSNOList.get(i);
						schoolName = DSNameList.get(i);
						break;
					}else{
						title = "";
					}
				}
				// The dialog is shown only after the thread starts; the thread dismisses it when
				// it reports.
				new ProgressThreadPeopleList(title).start();
				try{
					myDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Copied into a final local so the confirm listener can still reach the tapped
				// row.
				final int position2 = position;
								
				final LinearLayout linear = new LinearLayout(SettingCarPeopleForYANCHENG.this);                
				linear.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout linear1 = new LinearLayout(SettingCarPeopleForYANCHENG.this);                
				linear1.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout linear3 = new LinearLayout(SettingCarPeopleForYANCHENG.this);                
				linear3.setOrientation(LinearLayout.HORIZONTAL);
				
				final TextView textViewTransportName = new TextView(SettingCarPeopleForYANCHENG.this);
				textViewTransportName.setText("描述:");
				textViewTransportName.setTextColor(Color.WHITE);
				textViewTransportName.setTextSize(15);
				
				final TextView textViewNotice = new TextView(SettingCarPeopleForYANCHENG.this);
				// Reads carPeopleNumList at the tapped row's index. This lines up because the
				// handler swaps in a query's lists and rebuilds the adapter from them in the same
				// step.
				textViewNotice.setText(schoolName+" "+carPeopleNumList.get(position));
				textViewNotice.setTextColor(Color.WHITE);
				textViewNotice.setTextSize(15);
				
				final TextView textViewPswd = new TextView(SettingCarPeopleForYANCHENG.this);
				textViewPswd.setText("进行修改:");
				textViewPswd.setTextColor(Color.WHITE);
				textViewPswd.setTextSize(15);
				
				final EditText editPswd=new EditText(SettingCarPeopleForYANCHENG.this);
				editPswd.setTextColor(Color.BLACK);
				editPswd.setTextSize(15);
				
				linear1.addView(textViewTransportName, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				linear1.addView(textViewNotice, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
				linear3.addView(textViewPswd, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				linear3.addView(editPswd, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
				linear.addView(linear1, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				linear.addView(linear3, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				//进行修改
				final AlertDialog.Builder build=new AlertDialog.Builder(SettingCarPeopleForYANCHENG.this);
				build.setTitle("人数修改");
				build.setView(linear);
				
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Only a completely empty entry is rejected; spaces or non-numeric text
						// are passed through unchanged.
						if(!"".equals(editPswd.getText().toString())){
				            myDialog=new ProgressDialog(SettingCarPeopleForYANCHENG.this);
				            myDialog.setMessage("加载中，请稍候....");
				            myDialog.setTitle("请稍候");
							// Finds the ID from schoolName, the campus of the last search, rather
							// than from the spinner, so a spinner change without a new search does
							// not redirect the edit.
							for(int i=0;i<DSNameList.size();i++){
								if(schoolName.equals(DSNameList.get(i))){
									title = DSNOList.get(i);
									break;
								}else{
									title = "";
								}
							}
							
                            // For a row text such as "A12:45" the car key sent is "A12"; a row
                            // without a colon sends its whole text.
                            new resetPeople(title,carPeopleNumList.get(position2).split(":")[0],editPswd.getText().toString()).start();
                            myDialog.setCancelable(true);
                            try{
								myDialog.show();
							}catch(Exception e){
								e.printStackTrace();
							}
                            }
                        else{
                            Toast.makeText(getApplicationContext(), "不能为空 ",Toast.LENGTH_SHORT).show();
                        }
					}
				});
				// A null listener makes the cancel button simply close the dialog.
				build.setNegativeButton("取消", null);
				build.create().show();
			}
        });
	}
	 //对象
	private class carpeopleNum{
       private String carNumBySchool;

	public String getCarNumBySchool() {
		return carNumBySchool;
	}
	public void setCarNumBySchool(String carNumBySchool) {
		this.carNumBySchool = carNumBySchool;
	}
	}
	//对象 ListView填充数据
    private void initializeAdapter(){
 	   List<carpeopleNum> listCarpeople = new ArrayList<carpeopleNum>();
 	   for (int i = 0; i < carPeopleNumList.size(); i++) {
 		   try{
 			   carpeopleNum so = new carpeopleNum();
			   so.setCarNumBySchool(carPeopleNumList.get(i));
			   listCarpeople.add(so);
		   }catch(Exception e){
			   e.printStackTrace();
		   }
        }
       adapter = new ListViewAdapter( listCarpeople);
    }
    /**
     * Holds the list handed over by initializeAdapter and builds each row from the
     * carpeoplenum_item layout.
     */
    private class ListViewAdapter extends BaseAdapter
    {
        private List<carpeopleNum> listItems;
        
        public ListViewAdapter(List<carpeopleNum> items){
            listItems = items;
        }
        public int getCount()
        {
            return listItems.size();
        }

        public Object getItem(int position)
        {
            return listItems.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row view is reused as is, and both text fields are overwritten below, so
            // no stale text remains.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.carpeoplenum_item, null);
            }
            
            TextView textSchoolName = (TextView) convertView.findViewById(R.id.id_textViewSchool);
            // Every row shows the same campus name, the one from the last search.
            textSchoolName.setText(schoolName);
            
            TextView textCarNum = (TextView) convertView.findViewById(R.id.id_textViewPeopleNum);
            textCarNum.setText(listItems.get(position).getCarNumBySchool());
            
            return convertView;
        }
    }
	//根据校区编号查询班车人数
    private class ProgressThreadPeopleList extends Thread{
    	private  String schoolNo="";
    	// Each query fills lists of its own under the activity's names, and the handler hands them
    	// to the activity on the main thread, so a row tap or a rebuild never reads lists that a
    	// query is refilling.
    	private ArrayList<String> schoolNoList = new ArrayList<String>(), schoolNameList = new ArrayList<String>(),
    			carPeopleNumList = new ArrayList<String>();
		public ProgressThreadPeopleList(String schoolNo){
			this.schoolNo=schoolNo;
		}
		
		@Override
		public void run(){
			try{
				// This query's lists are filled in place by GetPeopleNumByCarForYanCheng on this
				// worker thread. They are only taken over and turned into an adapter later, on the
				// UI thread.
				interfaceClass.GetPeopleNumByCarForYanCheng(schoolNo,schoolNoList,schoolNameList,carPeopleNumList);
				// Success or failure is read from the shared interfaceClass.isError flag after the
				// call returns, not from a return value.
				if(interfaceClass.isError){
					Message msg = handlerPeopleNumList1.obtainMessage();
				    Bundle b = new Bundle();
				    b.putInt("state", STATE_ERROR);
				    msg.setData(b);
				    // Sends the thread itself, so the handler can read this query's lists.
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
			} catch (Exception e) {
				try{
	                Message msg = handlerPeopleNumList1.obtainMessage();
				    Bundle b = new Bundle();
				    b.putInt("state", STATE_ERROR);
				    msg.setData(b);
				    msg.obj = this;
				    handlerPeopleNumList1.sendMessage(msg);
				    myDialog.dismiss();
		        }
				catch(Exception f){
					// Prints the exception from the first failure, not the one from sending the
					// message.
					e.printStackTrace();
				}
			}
		}
	}
  //更新
  private Handler handlerPeopleNumList1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int state = b.getInt("state");
			// The message always carries the query thread, so both states can swap in its lists
			// before the rebuild.
			ProgressThreadPeopleList query = (ProgressThreadPeopleList) msg.obj;
			schoolNoList = query.schoolNoList;
			schoolNameList = query.schoolNameList;
			carPeopleNumList = query.carPeopleNumList;
			// Both states rebuild the list, so after an error it shows whatever the query's lists
			// now hold, possibly nothing.
			if(state == STATE_ERROR){
				initializeAdapter();
			    listView.setAdapter(adapter); //视图
			}
			if(state == STATE_FINISH){
				initializeAdapter();
				listView.setAdapter(adapter);
			}
		}
	};
	//设置某辆车的班车人数
    private class resetPeople extends Thread {
    	private String schoolNo; 
		private String name;
		private String value;
        public resetPeople(String schoolNo,String name,String value){
    	   this.schoolNo=schoolNo;
    	   this.name=name;
    	   this.value=value;
       }

	    public void run() {
	        try {
	    	   //提交校区编号、车辆及人数，返回设置结果
	    	resultReSetNum=interfaceClass.resetCarNum(schoolNo,name,value);
            //设置完以后再次获取班车人数
		    new ProgressThreadPeopleList(title).start();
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
		    } catch (Exception e) {
			 try{
	            Message msg = handlerResetNum.obtainMessage();
			    Bundle b = new Bundle();
			    b.putInt("state", STATE_ERROR);
			    msg.setData(b);
			    handlerResetNum.sendMessage(msg);
			    myDialog.dismiss();
	        }
			catch(Exception f)
			{}
		}
	}
  }
    //更新
    private Handler handlerResetNum = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int state = b.getInt("state");
			// On error the list is rebuilt from whatever lists are current, and no message is
			// shown.
			if(state == STATE_ERROR){
				initializeAdapter();
			    listView.setAdapter(adapter);
			}
			if(state == STATE_FINISH){
				try{
					// The reply is split on the literal "||" and its second part is shown, so
					// "0||done" shows "done". A reply without "||" throws inside this try, which
					// skips both the toast and the rebuild.
					Toast.makeText(getApplicationContext(), resultReSetNum.split("\\|\\|")[1], Toast.LENGTH_SHORT).show();
					//更新数据
					 initializeAdapter();
					 listView.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
    
    //友盟统计
	public void onResume()
	{
	    super.onResume();
	    // Pairs with onPause so the analytics library can track each visit to this screen.
	    MobclickAgent.onResume(this);
	}
	public void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
