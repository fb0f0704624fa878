/*
 * Shows a list of questionnaire types over a tiled bitmap background and, when a row is tapped,
 * loads that questionnaire's questions on a worker thread before opening WenJuanDiaoChaActivity.
 * onCreate checks connectivity into ConfigClass.isWifiOrGprsConnect and passes questionType and
 * questionID to interfaceClass.getWenJuanList. It then builds the adapter with at most the first
 * 10 titles, and adds a "more" footer when there are over 10. The footer button appends up to 10
 * further rows two seconds after a press. A row tap stores the position and ID list in
 * StaticValue, shows a progress dialog and starts ProgressThreadJXPJ, which reports success or
 * failure back through handlerJXPJ on the main thread.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;
import org.talrolor.help.interfaceClass;

/**
 * Implements OnScrollListener so that the list's scroll callbacks reach onScroll, which drops the
 * footer once every type is shown.
 */
public class WenJuanDiaoChaTypeActivity extends Activity implements OnScrollListener{
	private ListViewAdapter adapter;
	private View loadMoreView;
	private Button loadMoreButton;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private static String METHOD_NAME;
	/**
	 * questionType holds the display titles and questionID the matching IDs at the same indexes;
	 * the whole questionID list is handed to StaticValue when a row is tapped.
	 */
	private ArrayList<String> questionType = new ArrayList<String>();
	private ArrayList<String> questionID = new ArrayList<String>();
	/**
	 * These six lists are passed to interfaceClass.loadDataQuestion on the worker thread, then
	 * sent as extras to the next screen under their own names.
	 */
	private ArrayList<String> questionID2 = new ArrayList<String>();
	private ArrayList<String> questionType2 = new ArrayList<String>();
	private ProgressDialog myDialog = null;
	private ArrayList<String> questionDescription = new ArrayList<String>();
	private ArrayList<String> answerAllID = new ArrayList<String>();
	private ArrayList<String> answerID = new ArrayList<String>();
	private ArrayList<String> answerList = new ArrayList<String>();
	private ArrayList<String> answerIDList2 = new ArrayList<String>();
	private final static int STATE_FINISH = 1; // 完成
	private final static int STATE_ERROR = -1; // 错误
	private TextView textBanben;
	/**
	 * Created on the main thread, so runnables posted to it run there and may touch the adapter
	 * and button.
	 */
	private Handler handler = new Handler();
	/**
	 * Width and height of the background tile, set in the MyView constructor and used by onDraw to
	 * step the tiling.
	 */
	private int w;
	private int h;
	private Bitmap bitmap1;
	private DisplayMetrics dm;
	private ListView listView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Connectivity is read only here; the flag then gates the load-more button and row taps
		// for the life of the screen, even if the network changes.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo netinfo= cm.getActiveNetworkInfo();  
        if(netinfo !=null && netinfo.isConnected()){  
        	ConfigClass.isWifiOrGprsConnect = true;  
        }  
        else{  
      	  Toast.makeText(this, "请检查网络连接，否则可能无法正常运行", Toast.LENGTH_LONG).show();  
      	  ConfigClass.isWifiOrGprsConnect = false;  
        }  
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        MyView myView = new MyView(this);
		View layout=getLayoutInflater().inflate(R.layout.questiontypelist_layout, null);
		LinearLayout fr=(LinearLayout)layout.findViewById(R.id.id_questionTypeLinear);
		// -2 is WRAP_CONTENT for both width and height, so the background view sizes to its
		// content.
		fr.addView(myView, -2, -2);
		setContentView(layout);
		textBanben = (TextView) findViewById(R.id.id_banben1); 
		textBanben.setText(ConfigClass.CITYNAME);
    	ImageView imageBack = (ImageView) findViewById(R.id.id_back);
    	imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        METHOD_NAME = "GetQuestions";
		// Must run before the footer check and initializeAdapter, since both read questionType's
		// size and contents.
		interfaceClass.getWenJuanList(questionType, questionID);
		loadMoreView = getLayoutInflater().inflate(R.layout.questiontypebutton_layout, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.id_QuestionTypeButton);
		loadMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v1) {
				if(ConfigClass.isWifiOrGprsConnect){
					loadMoreButton.setText("正在加载中...");
					// The 2000 ms delay keeps the "loading" text visible; loadMoreData grows the
					// adapter's list and notifyDataSetChanged makes the ListView show the new
					// rows.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadMoreData();
							adapter.notifyDataSetChanged();
							loadMoreButton.setText("查看更多...");
						}
					}, 2000);
				}
				else {
					Toast.makeText(WenJuanDiaoChaTypeActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();   
				}
			}
			
	    });
		listView = (ListView) findViewById(R.id.id_listViewQuestionType);
        // The footer is only needed above 10, because initializeAdapter already shows every title
        // when there are 10 or fewer. It is added before setAdapter, as older Android versions
        // require.
        if(questionType.size() > 10)
        listView.addFooterView(loadMoreView);
        initializeAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        
        listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Since the footer sits after all rows, a row's position is also its index into
				// questionID, so the next screen can pick the ID from the stored list.
				StaticValue.position = position; 
				StaticValue.questionTypeID = questionID;
				if(ConfigClass.isWifiOrGprsConnect){
					// The dialog is dismissed by ProgressThreadJXPJ on every path, whether it
					// succeeds, fails or throws.
					myDialog = ProgressDialog.show(WenJuanDiaoChaTypeActivity.this, "请稍候...", "加载中，请稍候...");
	                //启动线程来执行任务
	                new ProgressThreadJXPJ().start();
				}
				else {
					Toast.makeText(WenJuanDiaoChaTypeActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show(); 
				}
			}
        });
	}
	
	/**
	 * listItems sets only the row count; getView reads each row's text straight from questionType
	 * by position, so both stay in the same order.
	 */
	class ListViewAdapter extends BaseAdapter{
		private List<QuestionType> listItems;  //将列表项的每项数据定义成QuestionType类
	     
	    public ListViewAdapter(List<QuestionType> items){
	        listItems = items;
	        Log.v("items = " , "" + listItems);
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
			// Reuses a recycled row view when the ListView offers one, and inflates a new one only
			// otherwise.
			if(convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.questiontypeitems_layout, null);
			TextView textQT = (TextView) convertView.findViewById(R.id.id_questionType);
			textQT.setText(questionType.get(position));
			return convertView;
		}
	    
	    // 添加List内容
	    public void addQuestionTypeData(QuestionType qtype){
            listItems.add(qtype);
        }
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, with firstVisibleItem 3 and 8 rows visible, the last visible index is 3 + 8
		// - 1 = 10.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// Once the list reports every type plus the footer row, the footer is removed and a
		// toast shown; this only applies above 10, since the footer was only added then.
		if(totalItemCount == questionType.size() + 1){
			if(totalItemCount > 10){
				listView.removeFooterView(loadMoreView);
				Toast.makeText(this, "数据全部加载完!", Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
	}
	
	/**
	 * Appends the next batch of at most 10 titles after the ones already shown. With 25 types and
	 * count 10, 20 < 25, so indexes 10 to 19 are added. With count 20, 30 is not below 25, so
	 * indexes 20 to 24 are added. Once count equals the size, the second loop adds nothing.
	 */
	public void loadMoreData() {
        int count = adapter.getCount();
        if(count + 10 < questionType.size()){
	        for (int i = count; i < count + 10; i++) {
	        	QuestionType qtype = new QuestionType();
	        	qtype.setQuestionTypes(questionType.get(i));
	            adapter.addQuestionTypeData(qtype);
	        }
        }
        else {
        	for (int i = count; i < questionType.size(); i++) {
	        	QuestionType qtype = new QuestionType();
	        	qtype.setQuestionTypes(questionType.get(i));
	            adapter.addQuestionTypeData(qtype);
	        }
        }
	}
	
	/**
	 * Seeds the adapter with the first min(10, size) titles. An empty questionType gives an
	 * adapter with no rows, which is valid.
	 */
	public void initializeAdapter() {
		List<QuestionType> listQT = new ArrayList<QuestionType>();
		if(questionType.size() >= 10){
			for (int i = 0; i < 10; i++) {
	        	QuestionType qtype = new QuestionType();
	        	qtype.setQuestionTypes(questionType.get(i));
	        	listQT.add(qtype);
	        }
		}
		else {
			for (int i = 0; i < questionType.size(); i++) {
	        	QuestionType qtype = new QuestionType();
	        	qtype.setQuestionTypes(questionType.get(i));
	        	listQT.add(qtype);
	        }
		}
		adapter = new ListViewAdapter(listQT);
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, if CyberMainActivity.isMain is set, the main screen is started with
		// FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it in the task; otherwise
		// this screen just finishes. Either way the event still goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(CyberMainActivity.isMain){
				Intent intent = new Intent(this,CyberMainActivity.class); 
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent); 
			}
			else {
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {  
          // Hands the shared public data to SaveAndReadAllPublicData before the superclass saves,
          // and reads it back after the superclass restores, so it survives the activity being
          // recreated.
          new SaveAndReadAllPublicData().saveData(outState);
          super.onSaveInstanceState(outState);   
    }   
   
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);  
        new SaveAndReadAllPublicData().readData(savedInstanceState);
    }   
	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent onResume and onPause calls are paired so that Umeng analytics can time
		// each visit to this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	/**
	 * Draws the gezi drawable as a tiled background. The constructor decodes it once into the
	 * outer bitmap1, w and h, and onDraw repeats it in whole tiles across the display. For
	 * example, a 1080x1920 display with a 100x100 tile gives 1920/100 = 19 rows and 1080/100 = 10
	 * columns; the leftover strip is left undrawn because of integer division.
	 */
	private class MyView extends View
     {
             public MyView(Context context)
             {
                     super(context);
                     InputStream is = context.getResources().openRawResource(
                                     R.drawable.gezi);
                     // The raw stream is closed in finally even if decoding throws, and any error
                     // from close is ignored.
                     try {
                             bitmap1 = BitmapFactory.decodeStream(is);
                     } finally {
                             try {
                                     is.close();
                             } catch (IOException e) {
                             }
                     }
                     w = bitmap1.getWidth();
                     h = bitmap1.getHeight();
                     int[] pixels = new int[w * h];
                     bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
             }
             @Override
             protected void onDraw(Canvas canvas)
             {
                     super.onDraw(canvas);
                     for (int i = 0; i < (dm.heightPixels / h); i++)
                     {
                             for (int j = 0; j < (dm.widthPixels / w); j++)
                             {
                                     canvas.drawBitmap(bitmap1, w * j, h * i, null);
                             }
                     }
             }
     }
	
	/**
	 * Holds one title per row; the adapter keeps these objects to count its rows.
	 */
	private class QuestionType {
		private String questionTypes;

		public String getQuestionTypes() {
			return questionTypes;
		}

		public void setQuestionTypes(String questionTypes) {
			this.questionTypes = questionTypes;
		}
	}
	
	/**
	 * Runs the blocking loadDataQuestion call off the main thread. It sends a "state" message to
	 * handlerJXPJ and then dismisses the dialog, on success, on an isError result or on any
	 * exception.
	 */
	private class ProgressThreadJXPJ extends Thread {

        // 任务执行
        @Override
        public void run() {

            try {

                // 数据处理操作
            	interfaceClass.loadDataQuestion(questionType2, questionDescription, questionID2, answerIDList2, answerAllID, answerList);
                
                // Success is judged by interfaceClass.isError after the call, not by the call
                // throwing.
                if(!interfaceClass.isError){
	                
	                Message msg = handlerJXPJ.obtainMessage();
	                Bundle b = new Bundle();
	                b.putInt("state", STATE_FINISH);
	                msg.setData(b);
	                handlerJXPJ.sendMessage(msg);
	                myDialog.dismiss();
                }
                else{
                    // 数据获取失败
                    Message msg = handlerJXPJ.obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("state", STATE_ERROR);
                    msg.setData(b);
                    handlerJXPJ.sendMessage(msg);
                    myDialog.dismiss();
                }
           
            } catch (Exception e) {

                // 数据获取失败
                Message msg = handlerJXPJ.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                handlerJXPJ.sendMessage(msg);
                myDialog.dismiss();
            }

        }
	}
	
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread and can show
	 * toasts and start activities. On error it shows interfaceClass.errorMessage. On finish it
	 * packs the six lists into extras under their field names.
	 */
	private Handler handlerJXPJ = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			if (state == STATE_ERROR) {
				Toast.makeText(getApplicationContext(), interfaceClass.errorMessage, Toast.LENGTH_LONG).show(); 
			}
			if (state == STATE_FINISH) {
				Intent intent = new Intent(WenJuanDiaoChaTypeActivity.this, WenJuanDiaoChaActivity.class); 
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("questionType2", questionType2);
				bundle.putStringArrayList("questionDescription", questionDescription);
				bundle.putStringArrayList("questionID2", questionID2);
				bundle.putStringArrayList("answerIDList2", answerIDList2);
				bundle.putStringArrayList("answerAllID", answerAllID);
				bundle.putStringArrayList("answerList", answerList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
   };

	@Override
	protected void onDestroy() {
		// Removes the entry added to StaticValue.activityList in onCreate, so the shared list does
		// not keep destroyed screens.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
