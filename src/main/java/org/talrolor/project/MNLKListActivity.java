/*
 * Shows a list of exam chapters over a tiled background image and opens a chapter's questions when
 * a row is tapped. onCreate reads the chapter titles from the intent extra "chapter", builds the
 * adapter from them and wires the back button and row clicks. Each row shows a title from the
 * chapter field and a count from MNLKActivity.questionCount at the same position. A tap picks one
 * of MNLKActivity's static question lists by position and passes it, with the chapter name and
 * count, to ChapterExerciseActivity. The chapter list and the data handled by
 * SaveAndReadAllPublicData are saved and restored with the instance state.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class MNLKListActivity extends Activity implements  AbsListView.OnScrollListener{

	/* 声明所用对象 */
	private ListView listView;//声明列表控件
	private ListViewAdapter adapter;//声明列表适配器控件
	private ArrayList<String> chapter = new ArrayList<String>();
	private Bitmap bitmap1;// 声明位图bitmap
	private int w;// 声明图片变量w,h
	private int h;
	private DisplayMetrics dm;// 声明DisplayMetrics类型的变量dm

	@Override
	protected void onCreate(Bundle savedInstanceState) {
         
		super.onCreate(savedInstanceState);
		// Registered in the shared activity list here and removed in onDestroy, so the list holds
		// this activity only while it exists.
		StaticValue.activityList.add(this);
		dm = new DisplayMetrics();// 创建DisplayMetrics的实例
		getWindowManager().getDefaultDisplay().getMetrics(dm);//得到屏幕参数保存到dm
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//保持竖屏
		MyView myView = new MyView(this);
		LayoutInflater layoutInflater = getLayoutInflater();
		View view=layoutInflater.inflate(R.layout.tikutypelist_layout, null);
		LinearLayout fr = (LinearLayout)view.findViewById(R.id.id_tikuTypeLinear);
		// The tiled background view is added first, before the content inflated into the same
		// layout is shown, at wrap-content size (-2).
		fr.addView(myView,-2,-2);
		setContentView(view);
		Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The bundle must carry "chapter"; without extras, bundle is null and onCreate throws
        // before the list is built.
        chapter = bundle.getStringArrayList("chapter");
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
        ImageView imageBack = (ImageView)findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
        });

		listView = (ListView) findViewById(R.id.id_listViewTikuType);
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);//设置OnScrollListener监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //点击某一项的响应事件设置
			public void onItemClick(AdapterView<?> parent, View view,
					                 int position, long id) {
				ArrayList<String> question = new ArrayList<String>();
				String chapterName="";
				// Positions 0 to 6 map one-to-one to question_1 to question_7 and the titles 第1章
				// to 第7章; any other position leaves question empty and chapterName blank.
				if(position==0){
	           		question = MNLKActivity.question_1;
	           		chapterName="第1章";
	           	}
	           	if(position==1){
	           		question = MNLKActivity.question_2;
	           		chapterName="第2章";
	           	}
	           	if(position==2){
	           		question = MNLKActivity.question_3;
	           		chapterName="第3章";
	           	}
	           	if(position==3){
	           		question = MNLKActivity.question_4;
	           		chapterName="第4章";
	           	}
	           	if(position==4){
	           		question = MNLKActivity.question_5;
	           		chapterName="第5章";
	           	}
	           	if(position==5){
	           		question = MNLKActivity.question_6;
	           		chapterName="第6章";
	           	}
	           	if(position==6){
	           		question = MNLKActivity.question_7;
	           		chapterName="第7章";
	           	}
	           	if(position==7){
	           		// Chapter 8 has two question sets chosen by vehicle type; if carType is
	           		// neither "Truck" nor "Bus", an empty list is passed on with the name 第8章.
	           		if(StaticValue.carType.equals("Truck")){
	           			question = MNLKActivity.question_81;
	           		}else if(StaticValue.carType.equals("Bus")){
	           			question = MNLKActivity.question_82;
	           		}
	           		chapterName="第8章";
	           	}
				try {
			    	// questionCount is indexed by the same position, so a position past its end
			    	// throws here, and the catch shows a toast and closes this screen.
			    	int qNum = MNLKActivity.questionCount[position];
			    	Intent intent=new Intent(MNLKListActivity.this,ChapterExerciseActivity.class);  
			    	Bundle bundle=new Bundle();	
			    	bundle.putStringArrayList("question", question);
			    	bundle.putString("chapterName", chapterName);
			    	bundle.putInt("questionCount", qNum);
			    	intent.putExtras(bundle);
		    		startActivity(intent);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "读取数据出现错误", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});//点击某一项的响应事件设置结束
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private class ListViewAdapter extends BaseAdapter {

		private List<TiKuList> listItems;//声明列表项控件

		public ListViewAdapter(List<TiKuList> items) {//类的构造函数：有参数
			listItems = items;
			Log.v("items = ", listItems + "");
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
			if (convertView == null) {
				//加载列表项界面布局文件
				convertView = MNLKListActivity.this.getLayoutInflater().inflate(
						R.layout.tikutypeitem_layout, null);
			}

			TextView textQT = (TextView) convertView.findViewById(R.id.id_tikuType);
			TextView QTCount = (TextView) convertView.findViewById(R.id.id_tikuCount);
			
			// Text size follows screen width: above 720 and 481 to 720 both give 20, 321 to 480
			// gives 17, and 320 or less gives 15; for example, a width of 540 fails the first two
			// tests and gets 20.
			if(CyberMainActivity.width>720){
				textQT.setTextSize(20);
				QTCount.setTextSize(20);
				
			}else if (CyberMainActivity.width > 320 && CyberMainActivity.width <= 480) {
				textQT.setTextSize(17);
				QTCount.setTextSize(17);				
						
			} else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
				textQT.setTextSize(20);
				QTCount.setTextSize(20);
			}  else if(CyberMainActivity.width<=320){
				textQT.setTextSize(15);
				QTCount.setTextSize(15);
			}
			try{
				// Titles are read from the chapter field rather than listItems, so a list replaced
				// in onRestoreInstanceState shows up without rebuilding the adapter.
				textQT.setText(chapter.get(position));
				QTCount.setText(MNLKActivity.questionCount[position]+"  题   ");
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return convertView;
		}
	}

	class TiKuList {
		private String tikuChapter;
		private String questionCount;
				
		public String getTikuChapter() {
			return tikuChapter;
		}

		public void setTikuChapter(String tikuChapter) {
			this.tikuChapter = tikuChapter;
		}

		public String getQuestionCount() {
			return questionCount;
		}

		public void setQuestionCount(String questionCount) {
			this.questionCount = questionCount;
		}
	}
	
	/**
	 * One item is made per chapter title, and only the title is set; the row's count comes from
	 * MNLKActivity.questionCount when drawn.
	 */
	private void initializeAdapter() {
		List<TiKuList> listQT = new ArrayList<TiKuList>();
		for(int i = 0; i < chapter.size(); i ++){
			TiKuList qtype = new TiKuList();
			qtype.setTikuChapter(chapter.get(i));
			listQT.add(qtype);
		}
		adapter = new ListViewAdapter(listQT);
    }
	
	/**
	 * Loads the gezi drawable once in the constructor and stores its size in w and h, which onDraw
	 * needs to place the tiles.
	 */
	private class MyView extends View {
		public MyView(Context context) {// 定义一个自定义的视图
			super(context);// 调用父类的构造方法 
			// 得到输入流对象
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);

			// Bitmap就是位图，bitmap的宽和高分别对应图片的宽和高
			bitmap1 = BitmapFactory.decodeStream(is);// 把一个流解析成位图
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			w = bitmap1.getWidth();// 得到位图的宽度
			h = bitmap1.getHeight();// 得到位图的高度
			// 用于存放bitmap的色彩数组、长*高个数。
			int[] pixels = new int[w * h];
			// getPixels方法用于给colors赋上色彩值，后面参数为需要取色值的范围。
			bitmap1.getPixels(pixels, 0, w, 0, 0, w, h);
			// 参数：color的数据、offset（偏移量）、stride（步幅）、x（开始变量）、y（开始变量）、width、height
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Whole tiles only, by integer division: a 1080×1920 screen with a 100×100 image gives
			// 19 rows of 10 tiles, and the uncovered 20-pixel strips are left blank.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key the intent uses, so onRestoreInstanceState can read it back
		// the same way onCreate reads the extra.
		outState.putStringArrayList("chapter",chapter);
		new SaveAndReadAllPublicData().saveData(outState);
	    super.onSaveInstanceState(outState);

	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);
		// onRestoreInstanceState runs after onCreate, so this replaces the list taken from the
		// intent; the adapter keeps its own items, but getView reads this field.
		chapter= savedInstanceState.getStringArrayList("chapter");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause calls paired for each activity.
		MobclickAgent.onResume(this);//友盟统计
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟统计
	}

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
