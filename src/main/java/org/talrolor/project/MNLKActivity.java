/*
 * Builds the driving-test practice menu. On creation it copies a bundled question database to
 * external storage, opens it with SQLite, and sorts chapter titles and question rows by vehicle
 * type (car, truck, bus) into static and instance lists. Each kept question is stored as one
 * "##"-joined string of nine fields. The menu buttons read StaticValue.carType to pick the
 * matching lists and pass them to the next screen in a Bundle; the chapter button also publishes
 * per-chapter counts through the static questionCount. If loading fails, isAllowClick becomes
 * false and the gated buttons only show a toast.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

import whu.iss.sric.android.WelActivity;

public class MNLKActivity extends Activity{
	
	/**
	 * The nine static chapter lists are cleared and refilled on every onCreate. question_1 to
	 * question_7 hold rows flagged for all three types with chapter_id 1 to 7. question_81 holds
	 * truck-only rows with chapter_id 8, and question_82 holds bus-only rows with chapter_id 9.
	 */
	public static ArrayList<String> question_1 = new ArrayList<String>();//第1章，共用
	public static ArrayList<String> question_2 = new ArrayList<String>();//第2章，共用
	public static ArrayList<String> question_3 = new ArrayList<String>();//第3章，共用
	public static ArrayList<String> question_4 = new ArrayList<String>();//第4章，共用
	public static ArrayList<String> question_5 = new ArrayList<String>();//第5章，共用
	public static ArrayList<String> question_6 = new ArrayList<String>();//第6章，共用
	public static ArrayList<String> question_7 = new ArrayList<String>();//第7章，共用
	public static ArrayList<String> question_81 = new ArrayList<String>();//货车第8章
	public static ArrayList<String> question_82 = new ArrayList<String>();//公交车第8章
	
	/**
	 * The three aggregate lists follow cursor order. The car list gets only shared chapters 1 to
	 * 7. The truck list also gets the question_81 rows, and the bus list the question_82 rows.
	 */
	public static ArrayList<String> question_all_car = new ArrayList<String>();//全部题目，共用
	public static ArrayList<String> question_all_truck = new ArrayList<String>();//全部题目，共用
	public static ArrayList<String> question_all_bus = new ArrayList<String>();//全部题目，共用
	
	/**
	 * Set only by the chapter button, and pointed at one of the three instance arrays below rather
	 * than a copy. Index k counts the questions of chapter k+1, so the next screen can read the
	 * counts from this static field.
	 */
	public static int[] questionCount;//记录各章的题目数
	/**
	 * Each array's length is the size of the matching chapter list. Shared rows write indexes 0 to
	 * 6, and truck or bus rows write index 7, so each array needs enough chapter titles to cover
	 * these indexes. A shorter array throws inside the loading try, which lands in the catch and
	 * blocks the buttons.
	 */
	private int[] questionCarCount;
	private int[] questionTruckCount;
	private int[] questionBusCount;
	
	/**
	 * These totals count every row with matching flags, even one whose chapter_id is not stored in
	 * any list. Example: 100 shared rows and 20 truck-only rows give carCount 100, truckCount 120,
	 * and busCount 100 plus the bus-only rows.
	 */
	private int carCount=0;//客车考题数
	private int truckCount=0;//货车考题数
	private int busCount=0;//公交车考题数
	
	/**
	 * Reassigned by the chapter and mistake buttons just before launching; it holds the list
	 * picked by the last such click.
	 */
	private ArrayList<String> chapter;//传递到章节列表中的数据
	
	private ArrayList<String> chapterCar;
	private ArrayList<String> chapterTruck;
	private ArrayList<String> chapterBus;
	
	/**
	 * Turned false only in the loading catch. Every button except back and play checks it before
	 * opening a screen.
	 */
	private boolean isAllowClick = true;//是否允许跳到下一个页面
	
	private ImageView imgSelectCarType,imgSequence,imgChapter,imgSimulation,imgMyMistake,imgRandom,imgPlayGame;
	private TextView textSelectCarType,textSequence,textChapter,textSimulation,textMyMistake,textRandom,textPlayGame;
	/**
	 * bitmap1, w and h are set by the MyView constructor and used by its onDraw to tile the
	 * background.
	 */
	private Bitmap bitmap1;
	private DisplayMetrics dm;
	private int w, h;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers this activity in the shared list; onDestroy removes it again, so the two must
		// stay paired.
		StaticValue.activityList.add(this);
		
		// Screen size in pixels, used by MyView.onDraw to work out how many tiles fit.
		dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Built before the layout is inflated; its constructor fills bitmap1, w and h.
        MyView myView=new MyView(this);
        LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.mnlk_layout, null);
		LinearLayout fr = (LinearLayout) layout.findViewById(R.id.id_linearMNLK);
		// -2 is LayoutParams.WRAP_CONTENT, used here for both width and height.
		fr.addView(myView ,-2, -2);
		setContentView(layout);
		
		imgSelectCarType = (ImageView) layout.findViewById(R.id.id_selectCarType);//选择车型
		imgChapter = (ImageView) layout.findViewById(R.id.id_Chapter);//按章节联系
		imgSimulation = (ImageView) layout.findViewById(R.id.id_Simulation);//模拟考试
		imgMyMistake = (ImageView) layout.findViewById(R.id.id_MyMistake);//我的错题
		imgSequence = (ImageView) layout.findViewById(R.id.id_Sequence);//顺序练题
		imgRandom = (ImageView) layout.findViewById(R.id.id_Random);//随机练题
		imgPlayGame = (ImageView) layout.findViewById(R.id.id_play);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// findViewById on the activity works here because setContentView has already run.
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		String city = ConfigClass.CITYNAME;
		textBanben.setText(city);
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Declared outside the try so the finally block can close whichever of them got opened.
		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursorChapters = null;
		Cursor cursorQuestions = null;
		try {
			// 获取Resource资源对象
			Resources res = getResources();
			// 得到输入流对象
			InputStream is = res.openRawResource(R.raw.tiku);
			// 存储卡路径
			String sdpath = Environment.getExternalStorageDirectory() + "/CyberIDT";
			// 创建文件夹
			File fileDir = new File(sdpath);
			// mkdir creates only the last folder. If the storage root is unusable, it fails
			// quietly and the FileOutputStream below throws into the catch.
			if (!fileDir.exists())
				fileDir.mkdir();
			// 文件全路径
			File file = new File(sdpath, "tiku.db");
			
			// The nested finally blocks close the output before the input. The input stream is
			// closed even when opening the output file throws.
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8 * 1024];
					int count = 0;

					// read returns -1 only at end of stream; the >= 0 test lets a zero-length read
					// pass. Example: a 20000-byte resource is written as 8192, 8192 and 3616
					// bytes, then the loop ends.
					while ((count = is.read(buffer)) >= 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
				}
			} finally {
				is.close();
			}
			
			sqLiteDatabase=SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);

			// Cursor column indexes depend on this order. In COLUMN2, 0 to 2 are the type flags
			// and 3 is chapter_id. Indexes 4 to 11 run from question through explain. 12 is
			// is_wrong, which is never read, and 13 is _id.
			String[] COLUMN={"class_a","class_b","class_c","chapter"};
			String[] COLUMN2={"class_a","class_b","class_c","chapter_id","question","photo","option_a","option_b","option_c","option_d","answer","explain","is_wrong","_id"};
			
			// No selection or ordering, so rows come back in table order and the lists keep that
			// order.
			cursorChapters=sqLiteDatabase.query("chapters", COLUMN, null, null, null, null, null);
			cursorQuestions=sqLiteDatabase.query("questions", COLUMN2, null, null, null, null, null);
			
			chapterCar = new ArrayList<String>();
			chapterTruck = new ArrayList<String>();
			chapterBus = new ArrayList<String>();
			// The flag triple (class_a, class_b, class_c) decides the target. 1,1,1 goes to all
			// three lists, 0,1,0 only to the truck list, and 1,0,0 only to the bus list. Any other
			// combination is ignored. The count arrays are indexed by chapter_id minus one, not by
			// position here, so titles and counts pair up only through the chapters table order.
			while(cursorChapters.moveToNext()){
				if(1==cursorChapters.getInt(0)&&1==cursorChapters.getInt(1)&&1==cursorChapters.getInt(2)){//所有车型共用的各章的标志
					chapterCar.add(cursorChapters.getString(3));
					chapterTruck.add(cursorChapters.getString(3));
					chapterBus.add(cursorChapters.getString(3));
				}
				if(0==cursorChapters.getInt(0)&&1==cursorChapters.getInt(1)&&0==cursorChapters.getInt(2)){//货车的各章的标志
					chapterTruck.add(cursorChapters.getString(3));
				}
				if(1==cursorChapters.getInt(0)&&0==cursorChapters.getInt(1)&&0==cursorChapters.getInt(2)){//公交车的各章的标志
					chapterBus.add(cursorChapters.getString(3));
				}
				
			}
			
			// These hold the nine fields joined into one question string.
			String string_1,string_2,string_3,string_4,string_5,string_6,string_7,string_8,string_9;
			String StringAdd;
			
			// 重新读取题库前清空已有题目，避免重复添加
			question_1.clear();
			question_2.clear();
			question_3.clear();
			question_4.clear();
			question_5.clear();
			question_6.clear();
			question_7.clear();
			question_81.clear();
			question_82.clear();
			question_all_car.clear();
			question_all_truck.clear();
			question_all_bus.clear();
			
			// Sizing comes after the chapter loop because it needs the final list sizes. Example:
			// 7 shared titles plus 1 truck title give the truck array length 8, so index 7 is
			// valid.
			questionCarCount=new int[chapterCar.size()];
			questionTruckCount = new int[chapterTruck.size()];
			questionBusCount = new int[chapterBus.size()];
			// A row matches at most one flag group, and within a group at most one chapter_id
			// branch.
			while(cursorQuestions.moveToNext()){
				if(1==cursorQuestions.getInt(0)&&1==cursorQuestions.getInt(1)&&1==cursorQuestions.getInt(2)){//所有车型共用
					// The totals rise before the chapter check, so a shared row with chapter_id
					// outside 1 to 7 is counted but stored nowhere.
					carCount++;
					truckCount++;
					busCount++;
					// chapter_id 1 maps to index 0 of each count array.
					if(1==cursorQuestions.getInt(3)){//第一章
						questionCarCount[0]++;
						questionTruckCount[0]++;
						questionBusCount[0]++;
						
						// Columns 4 to 11 and 13 are read in order; column 12 is skipped, so the
						// ninth field is _id.
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						// Empty fields are swapped for placeholders: "空" in most slots, but "a"
						// and "b" for the first two options. A NULL column comes back as null and
						// turns into the text "null" when concatenated below.
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						// Layout:
						// question##photo##optionA##optionB##optionC##optionD##answer##explain##_id.
						// Example: an empty photo gives "Q##空##…", which splits on "##" into nine
						// parts as long as no field itself contains "##".
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						// The same string is appended to the chapter list and to all three
						// aggregate lists.
						question_1.add(StringAdd);
						question_all_car.add(StringAdd);
						question_all_truck.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
					// Chapters 2 to 7 repeat the chapter-1 steps, using index chapter_id minus one
					// and their own static list.
					if(2==cursorQuestions.getInt(3)){//第二章
						questionCarCount[1]++;
						questionTruckCount[1]++;
						questionBusCount[1]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_2.add(StringAdd);
						question_all_car.add(StringAdd);
						question_all_truck.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
					if(3==cursorQuestions.getInt(3)){//第三章
						questionCarCount[2]++;
						questionTruckCount[2]++;
						questionBusCount[2]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_3.add(StringAdd);
						question_all_car.add(StringAdd);
						question_all_truck.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
					if(4==cursorQuestions.getInt(3)){//第四章
						questionCarCount[3]++;
						questionTruckCount[3]++;
						questionBusCount[3]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_4.add(StringAdd);
						question_all_car.add(StringAdd);
						question_all_truck.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
					if(5==cursorQuestions.getInt(3)){//第五章
						questionCarCount[4]++;
						questionTruckCount[4]++;
						questionBusCount[4]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_5.add(StringAdd);
						question_all_car.add(StringAdd);
						question_all_truck.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
					if(6==cursorQuestions.getInt(3)){//第六章
						questionCarCount[5]++;
						questionTruckCount[5]++;
						questionBusCount[5]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_6.add(StringAdd);
						question_all_car.add(StringAdd);
						question_all_truck.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
					if(7==cursorQuestions.getInt(3)){//第7章
						questionCarCount[6]++;
						questionTruckCount[6]++;
						questionBusCount[6]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_7.add(StringAdd);
						question_all_car.add(StringAdd);
						question_all_truck.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
				}
				// Truck-only rows. All of them raise truckCount, but only chapter_id 8 is stored,
				// at count index 7, in question_81 and the truck aggregate.
				if(0==cursorQuestions.getInt(0)&&1==cursorQuestions.getInt(1)&&0==cursorQuestions.getInt(2)){//货车
					truckCount++;
					if(8==cursorQuestions.getInt(3)){//第8章
						questionTruckCount[7]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_81.add(StringAdd);
						question_all_truck.add(StringAdd);
					}
				}
				// Bus-only rows. Only chapter_id 9 is stored, at count index 7 of the bus array,
				// in question_82 and the bus aggregate.
				if(1==cursorQuestions.getInt(0)&&0==cursorQuestions.getInt(1)&&0==cursorQuestions.getInt(2)){//公交车
					busCount++;
					if(9==cursorQuestions.getInt(3)){//第8章
						questionBusCount[7]++;
						
						string_1=cursorQuestions.getString(4);
						string_2=cursorQuestions.getString(5);
						string_3=cursorQuestions.getString(6);
						string_4=cursorQuestions.getString(7);
						string_5=cursorQuestions.getString(8);
						string_6=cursorQuestions.getString(9);
						string_7=cursorQuestions.getString(10);
						string_8=cursorQuestions.getString(11);
						string_9=cursorQuestions.getString(13);
						
						if("".equals(string_1)){string_1="空";}
						if("".equals(string_2)){string_2="空";}
						if("".equals(string_3)){string_3="a";}
						if("".equals(string_4)){string_4="b";}
						if("".equals(string_5)){string_5="空";}
						if("".equals(string_6)){string_6="空";}
						if("".equals(string_7)){string_7="空";}
						if("".equals(string_8)){string_8="空";}
						if("".equals(string_9)){string_9="空";}
						
						StringAdd=string_1+"##"+string_2+"##"+string_3+"##"+string_4+"##"+string_5+"##"+string_6+"##"+string_7+"##"+string_8+"##"+string_9;
						
						question_82.add(StringAdd);
						question_all_bus.add(StringAdd);
					}
				}
			}
			
		} catch (Exception e) {
			// Any failure lands here: the copy, the database, or an array index. The lists may
			// stay partly filled, so clicks are blocked.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "读取SD卡失败", Toast.LENGTH_LONG)
					.show();
			isAllowClick = false;
		} finally {
			// Both cursors are closed before the database that owns them.
			if (cursorChapters != null) cursorChapters.close();
			if (cursorQuestions != null) cursorQuestions.close();
			if (sqLiteDatabase != null) sqLiteDatabase.close();
		}
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		textSelectCarType = (TextView)findViewById(R.id.id_textSelectCarType);
		textChapter = (TextView)findViewById(R.id.id_textChapter);
		textSequence = (TextView)findViewById(R.id.id_textSequence);
		textRandom = (TextView)findViewById(R.id.id_textRandom);
		textSimulation = (TextView)findViewById(R.id.id_textSimulation);
		textMyMistake = (TextView)findViewById(R.id.id_textMyMistake);
		textPlayGame = (TextView)findViewById(R.id.id_textPlay);
		// CyberMainActivity.width is a static value from another activity. Width up to 320 gives
		// size 15, 321 to 480 gives 17, and anything wider gives 20. Example: width 540 falls in
		// the 481 to 720 branch and gets 20.
		if(CyberMainActivity.width > 720){
			textSelectCarType.setTextSize(20);
			textChapter.setTextSize(20);
			textSequence.setTextSize(20);
			textRandom.setTextSize(20);
			textSimulation.setTextSize(20);
			textMyMistake.setTextSize(20);
			textPlayGame.setTextSize(20);
		}else if(CyberMainActivity.width > 320 && CyberMainActivity.width <= 480){
			textSelectCarType.setTextSize(17);
			textChapter.setTextSize(17);
			textSequence.setTextSize(17);
			textRandom.setTextSize(17);
			textSimulation.setTextSize(17);
			textMyMistake.setTextSize(17);
			textPlayGame.setTextSize(17);
		}else if(CyberMainActivity.width <= 720 && CyberMainActivity.width > 480){
			textSelectCarType.setTextSize(20);
			textChapter.setTextSize(20);
			textSequence.setTextSize(20);
			textRandom.setTextSize(20);
			textSimulation.setTextSize(20);
			textMyMistake.setTextSize(20);
			textPlayGame.setTextSize(20);
		}else if(CyberMainActivity.width <= 320){
			textSelectCarType.setTextSize(15);
			textChapter.setTextSize(15);
			textSequence.setTextSize(15);
			textRandom.setTextSize(15);
			textSimulation.setTextSize(15);
			textMyMistake.setTextSize(15);
			textPlayGame.setTextSize(15);
		}
		
		// The three totals go to the type picker. This button does not require a car type to be
		// chosen first.
		imgSelectCarType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAllowClick == true){
					Intent i = new Intent(MNLKActivity.this, SelectCarTypeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("carCount", carCount);
					bundle.putInt("truckCount", truckCount);
					bundle.putInt("busCount", busCount);
					i.putExtras(bundle);
					startActivity(i);
				}else{
					Toast.makeText(MNLKActivity.this, "读取SD卡失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// questionCount is assigned before launching, so the chapter list screen can read the
		// counts from the static field while the titles travel in the Bundle.
		imgChapter.setOnClickListener(new OnClickListener() {//按章节练题
			@Override
			public void onClick(View v) {
				if(isAllowClick == true){
					// An empty carType means no vehicle type has been picked yet.
					if("".equals(StaticValue.carType)){
						Toast.makeText(getApplicationContext(), "请选择车型", Toast.LENGTH_SHORT).show();
					}else{
						if(StaticValue.carType.equals("Car")){
							chapter=chapterCar;
							questionCount=questionCarCount;
						}else if(StaticValue.carType.equals("Truck")){
							chapter = chapterTruck;
							questionCount = questionTruckCount;
						}else if(StaticValue.carType.equals("Bus")){
							chapter = chapterBus;
							questionCount = questionBusCount;
						}
						Intent i = new Intent(MNLKActivity.this,MNLKListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("chapter", chapter);
						i.putExtras(bundle);
						startActivity(i);
					}
				}else{
					Toast.makeText(MNLKActivity.this, "读取SD卡失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		imgSequence.setOnClickListener(new OnClickListener() {//顺序练题
			@Override
			public void onClick(View v) {
				if(isAllowClick == true){
					if("".equals(StaticValue.carType)){
						Toast.makeText(getApplicationContext(), "请选择车型", Toast.LENGTH_SHORT).show();
					}else{
						// The fresh empty list is what gets sent if carType matches none of "Car",
						// "Truck" or "Bus".
						ArrayList<String> question_all = new ArrayList<String>();
						if(StaticValue.carType.equals("Car")){
							question_all = question_all_car;
						}else if(StaticValue.carType.equals("Truck")){
							question_all = question_all_truck;
						}else if(StaticValue.carType.equals("Bus")){
							question_all = question_all_bus;
						}
						Intent i = new Intent(MNLKActivity.this,SequenceExerciseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("question_all", question_all);
						i.putExtras(bundle);
						startActivity(i);
					}
				}else{
					Toast.makeText(MNLKActivity.this, "读取SD卡失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Same list choice as sequential practice, but it opens the random practice screen.
		imgRandom.setOnClickListener(new OnClickListener() {//随机练题
			@Override
			public void onClick(View v) {
				if(isAllowClick == true){
					if("".equals(StaticValue.carType)){
						Toast.makeText(getApplicationContext(), "请选择车型", Toast.LENGTH_SHORT).show();
					}else{
						ArrayList<String> question_all = new ArrayList<String>();
						if(StaticValue.carType.equals("Car")){
							question_all = question_all_car;
						}else if(StaticValue.carType.equals("Truck")){
							question_all = question_all_truck;
						}else if(StaticValue.carType.equals("Bus")){
							question_all = question_all_bus;
						}
						Intent i=new Intent(MNLKActivity.this,RandomExerciseActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("question_all", question_all);
						i.putExtras(bundle);
						startActivity(i);
					}
				}else{
					Toast.makeText(MNLKActivity.this, "读取SD卡失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Same list choice again, here passed to the exam confirmation screen.
		imgSimulation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAllowClick == true){
					if("".equals(StaticValue.carType)){
						Toast.makeText(getApplicationContext(), "请选择车型", Toast.LENGTH_SHORT).show();
					}else{
						ArrayList<String> question_all = new ArrayList<String>();
						if(StaticValue.carType.equals("Car")){
							question_all = question_all_car;
						}else if(StaticValue.carType.equals("Truck")){
							question_all = question_all_truck;
						}else if(StaticValue.carType.equals("Bus")){
							question_all = question_all_bus;
						}
						Intent i=new Intent(MNLKActivity.this,BeSureExamActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("question_all", question_all);
						i.putExtras(bundle);
						startActivity(i);
					}
				}else{
					Toast.makeText(MNLKActivity.this, "读取SD卡失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Only chapter titles are passed here; questionCount is left unchanged.
		imgMyMistake.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAllowClick == true){
					if("".equals(StaticValue.carType)){
						Toast.makeText(getApplicationContext(), "请选择车型", Toast.LENGTH_SHORT).show();
					}else{
						if(StaticValue.carType.equals("Car")){
							chapter = chapterCar;
						}else if(StaticValue.carType.equals("Truck")){
							chapter = chapterTruck;
						}else if(StaticValue.carType.equals("Bus")){
							chapter = chapterBus;
						}
						Intent i=new Intent(MNLKActivity.this, MyMistackListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("chapter", chapter);
						i.putExtras(bundle);
						startActivity(i);
					}
				}else{
					Toast.makeText(MNLKActivity.this, "读取SD卡失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// This button ignores isAllowClick, so it still works after a load failure.
		imgPlayGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(MNLKActivity.this, WelActivity.class);
				startActivity(i);
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The helper writes its data into outState before the superclass saves view state. On
		// restore it reads the data back only after the superclass has finished.
		SaveAndReadAllPublicData save = new SaveAndReadAllPublicData();
		save.saveData(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData read = new SaveAndReadAllPublicData();
		read.readData(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session starts here and ends in onPause; the two calls must stay paired.
		MobclickAgent.onResume(this);  
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);  
	}  
	
	/**
	 * Draws the loaded bitmap repeatedly as a grid behind the menu.
	 */
	private class MyView extends View {
		public MyView(Context context) {
			super(context);
			Resources res = context.getResources();
			// openRawResource on a drawable id returns that drawable's file bytes, which are
			// decoded below.
			InputStream is = res.openRawResource(R.drawable.gezi);
			try {
				bitmap1 = BitmapFactory.decodeStream(is);
			} finally {
				// An error while closing the stream is ignored; the decoded bitmap is already
				// held.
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
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division gives whole tiles only. Example: on a 1080x1920 screen with 100x100
			// tiles, it draws 19 rows of 10, leaving an 80-pixel strip on the right and a 20-pixel
			// strip at the bottom.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
