/*
 * Lists, for each chapter, how many questions the user answered wrong, using a local SQLite
 * question bank, and opens a review screen for the chapter the user taps. onCreate first reads the
 * chapters table and sorts chapter names into lists for three vehicle types. It then reads every
 * question flagged is_wrong='1', counting them per chapter and storing each as a "##"-joined
 * string in that chapter's bucket. The static vehicle type picks which name list and count array
 * the ListView shows, and the adapter reads both at draw time. Tapping a row hands that chapter's
 * strings and count to MyMistakeActivity, and a tiled bitmap view fills the background.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class MyMistackListActivity extends Activity implements AbsListView.OnScrollListener {
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Chapter names shown as list rows. onCreate replaces this with one of the three per-type
	 * lists, and it is saved to and restored from instance state.
	 */
	private ArrayList<String> chapter = new ArrayList<String>();
	/**
	 * Packed wrong questions for chapters 1 to 7, which all three vehicle types share. Each entry
	 * is nine fields joined by "##".
	 */
	private ArrayList<String> errorQuestion_1 = new ArrayList<String>();
	private ArrayList<String> errorQuestion_2 = new ArrayList<String>();
	private ArrayList<String> errorQuestion_3 = new ArrayList<String>();
	private ArrayList<String> errorQuestion_4 = new ArrayList<String>();
	private ArrayList<String> errorQuestion_5 = new ArrayList<String>();
	private ArrayList<String> errorQuestion_6 = new ArrayList<String>();
	private ArrayList<String> errorQuestion_7 = new ArrayList<String>();
	/**
	 * Chapter 8 buckets: errorQuestion_81 holds truck-only rows with chapter_id 8, and
	 * errorQuestion_82 holds bus-only rows with chapter_id 9.
	 */
	private ArrayList<String> errorQuestion_81 = new ArrayList<String>();
	private ArrayList<String> errorQuestion_82 = new ArrayList<String>();
	/**
	 * Per-type counts of wrong questions per chapter. Each array is sized to its matching chapter
	 * list, so index i counts the questions for row i.
	 */
	private int[] questionCarCount;
	private int[] questionTruckCount;
	private ArrayList<String> chapterCar;
	private ArrayList<String> chapterTruck;
	/**
	 * Alias of the count array for the current vehicle type, indexed by list row. It stays null if
	 * the type matches none of the three.
	 */
	private int[] errorQuestionCount;
	private ListView listView;
	private ListViewAdapter adapter;
	private String chapterName = "";
	/**
	 * Screen size in pixels, which MyView uses to decide how many whole background tiles fit.
	 */
	private DisplayMetrics dm;
    private int[] questionBusCount;
    private ArrayList<String> chapterBus;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared activity list; onDestroy takes it out again.
		StaticValue.activityList.add(this);
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The background view goes into the inflated container before setContentView, so
		// findViewById calls below resolve against this layout.
		MyView myView = new MyView(this);
		View View_Layout = this.getLayoutInflater().inflate(R.layout.mymistacklist_layout, null);
		LinearLayout fr = (LinearLayout) View_Layout.findViewById(R.id.id_mistackListLinear);
		fr.addView(myView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(View_Layout);

		sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/CyberIDT/tiku.db", null);
		// Values below are read by column position, not by name. Indexes 0 to 2 are the class
		// flags, 3 is chapter_id, 4 to 11 are the question text, picture, four options, answer and
		// explanation, and 13 is _id. is_wrong is only used by the selection.
		String[] COLUMN = { "class_a", "class_b", "class_c", "chapter_id",
				"question", "photo", "option_a", "option_b", "option_c",
				"option_d", "answer", "explain", "is_wrong", "_id" };
		String[] COLUMN2 = { "class_a", "class_b", "class_c", "chapter" };
		Cursor cursorQuestions = sqLiteDatabase.query("questions", COLUMN,
				"is_wrong='1'", null, null, null, null);
		Cursor cursorChapters = sqLiteDatabase.query("chapters", COLUMN2, null,
				null, null, null, null);
		
		chapterCar = new ArrayList<String>();
		chapterTruck = new ArrayList<String>();
		chapterBus = new ArrayList<String>();
		// Sorts chapter rows by their flags. Flags (1,1,1) go into all three lists, (0,1,0) into
		// the truck list only, and (1,0,0) into the bus list only; any other combination is
		// skipped. Row order in the cursor fixes list order. For example, seven shared rows plus
		// one truck-only and one bus-only row give Car 7 names and Truck and Bus 8 each.
		while (cursorChapters.moveToNext()) {
			if (1 == cursorChapters.getInt(0) && 1 == cursorChapters.getInt(1)
					&& 1 == cursorChapters.getInt(2)) {
				chapterCar.add(cursorChapters.getString(3));
				chapterTruck.add(cursorChapters.getString(3));
				chapterBus.add(cursorChapters.getString(3));
			}
			if (cursorChapters.getInt(0) == 0 && 1 == cursorChapters.getInt(1)
					&& cursorChapters.getInt(2) == 0) {
				chapterTruck.add(cursorChapters.getString(3));
			}
			if (1 == cursorChapters.getInt(0) && cursorChapters.getInt(1) == 0
					&& cursorChapters.getInt(2) == 0) {
				chapterBus.add(cursorChapters.getString(3));
			}
		}
		// The counting below writes to fixed indexes: 0 to 6 for the shared chapters and 7 for
		// chapter 8. So these lists need enough rows to cover the indexes used.
		questionCarCount = new int[chapterCar.size()];
		questionTruckCount = new int[chapterTruck.size()];
		questionBusCount = new int[chapterBus.size()];
		// Each wrong question falls into at most one bucket. With shared flags, chapter_id 1 to 7
		// adds to all three count arrays at index chapter_id−1. Truck-only chapter 8 adds at truck
		// index 7, and bus-only chapter 9 adds at bus index 7. Rows matching none of these are not
		// counted.
		while (cursorQuestions.moveToNext()) {// 数据库操作
			if (1 == cursorQuestions.getInt(0) && 1 == cursorQuestions.getInt(1)
					&& 1 == cursorQuestions.getInt(2)) {
				if (1 == cursorQuestions.getInt(3)) {
					questionCarCount[0]++;
					questionTruckCount[0]++;
					questionBusCount[0]++;
					String question = cursorQuestions.getString(4);
					String picName = cursorQuestions.getString(5);
					String optionA = cursorQuestions.getString(6);
					String optionB = cursorQuestions.getString(7);
					String optionC = cursorQuestions.getString(8);
					String optionD = cursorQuestions.getString(9);
					String answer = cursorQuestions.getString(10);
					String analyse = cursorQuestions.getString(11);
					String id = cursorQuestions.getString(13);
					// Each empty field gets a placeholder so the joined string keeps nine
					// non-empty parts. An empty option A or B becomes "a" or "b"; every other
					// empty field becomes the same placeholder character.
					if ("".equals(question)) {
						question = "空";
					}
					if ("".equals(picName)) {
						picName = "空";
					}
					if ("".equals(optionA)) {
						optionA = "a";
					}
					if ("".equals(optionB)) {
						optionB = "b";
					}
					if ("".equals(optionC)) {
						optionC = "空";
					}
					if ("".equals(optionD)) {
						optionD = "空";
					}
					if ("".equals(answer)) {
						answer = "空";
					}
					if ("".equals(analyse)) {
						analyse = "空";
					}
					if ("".equals(id)) {
						id = "空";
					}
					// Field order is question, picture, A, B, C, D, answer, explanation, id,
					// joined by "##". Every bucket uses this layout. For example, "Q" with an
					// empty picture starts "Q##空##".
					String questionList = question + "##" + picName + "##"
							+ optionA + "##" + optionB + "##" + optionC + "##"
							+ optionD + "##" + answer + "##" + analyse + "##"
							+ id;
					this.errorQuestion_1.add(questionList);
				}
				// The branches for chapter_id 2 to 7 repeat the chapter 1 steps. Only the count
				// index and the target list change. They are separate ifs, but one chapter_id
				// matches at most one of them.
				if (2 == cursorQuestions.getInt(3)) {
					questionCarCount[1]++;
					questionTruckCount[1]++;
					questionBusCount[1]++;
					String question = cursorQuestions.getString(4);
					String picName = cursorQuestions.getString(5);
					String optionA = cursorQuestions.getString(6);
					String optionB = cursorQuestions.getString(7);
					String optionC = cursorQuestions.getString(8);
					String optionD = cursorQuestions.getString(9);
					String answer = cursorQuestions.getString(10);
					String analyse = cursorQuestions.getString(11);
					String id = cursorQuestions.getString(13);
					if ("".equals(question)) {
						question = "空";
					}
					if ("".equals(picName)) {
						picName = "空";
					}
					if ("".equals(optionA)) {
						optionA = "a";
					}
					if ("".equals(optionB)) {
						optionB = "b";
					}
					if ("".equals(optionC)) {
						optionC = "空";
					}
					if ("".equals(optionD)) {
						optionD = "空";
					}
					if ("".equals(answer)) {
						answer = "空";
					}
					if ("".equals(analyse)) {
						analyse = "空";
					}
					if ("".equals(id)) {
						id = "空";
					}
					String questionList = question + "##" + picName + "##"
							+ optionA + "##" + optionB + "##" + optionC + "##"
							+ optionD + "##" + answer + "##" + analyse + "##"
							+ id;
					this.errorQuestion_2.add(questionList);
				}
				if (3 == cursorQuestions.getInt(3)) {
					questionCarCount[2]++;
					questionTruckCount[2]++;
					questionBusCount[2]++;
					String question = cursorQuestions.getString(4);
					String picName = cursorQuestions.getString(5);
					String optionA = cursorQuestions.getString(6);
					String optionB = cursorQuestions.getString(7);
					String optionC = cursorQuestions.getString(8);
					String optionD = cursorQuestions.getString(9);
					String answer = cursorQuestions.getString(10);
					String analyse = cursorQuestions.getString(11);
					String id = cursorQuestions.getString(13);
					if ("".equals(question)) {
						question = "空";
					}
					if ("".equals(picName)) {
						picName = "空";
					}
					if ("".equals(optionA)) {
						optionA = "a";
					}
					if ("".equals(optionB)) {
						optionB = "b";
					}
					if ("".equals(optionC)) {
						optionC = "空";
					}
					if ("".equals(optionD)) {
						optionD = "空";
					}
					if ("".equals(answer)) {
						answer = "空";
					}
					if ("".equals(analyse)) {
						analyse = "空";
					}
					if ("".equals(id)) {
						id = "空";
					}
					String questionList = question + "##" + picName + "##"
							+ optionA + "##" + optionB + "##" + optionC + "##"
							+ optionD + "##" + answer + "##" + analyse + "##"
							+ id;
					this.errorQuestion_3.add(questionList);
				}
				if (4 == cursorQuestions.getInt(3)) {
					questionCarCount[3]++;
					questionTruckCount[3]++;
					questionBusCount[3]++;
					String question = cursorQuestions.getString(4);
					String picName = cursorQuestions.getString(5);
					String optionA = cursorQuestions.getString(6);
					String optionB = cursorQuestions.getString(7);
					String optionC = cursorQuestions.getString(8);
					String optionD = cursorQuestions.getString(9);
					String answer = cursorQuestions.getString(10);
					String analyse = cursorQuestions.getString(11);
					String id = cursorQuestions.getString(13);
					if ("".equals(question)) {
						question = "空";
					}
					if ("".equals(picName)) {
						picName = "空";
					}
					if ("".equals(optionA)) {
						optionA = "a";
					}
					if ("".equals(optionB)) {
						optionB = "b";
					}
					if ("".equals(optionC)) {
						optionC = "空";
					}
					if ("".equals(optionD)) {
						optionD = "空";
					}
					if ("".equals(answer)) {
						answer = "空";
					}
					if ("".equals(analyse)) {
						analyse = "空";
					}
					if ("".equals(id)) {
						id = "空";
					}
					String questionList = question + "##" + picName + "##"
							+ optionA + "##" + optionB + "##" + optionC + "##"
							+ optionD + "##" + answer + "##" + analyse + "##"
							+ id;
					this.errorQuestion_4.add(questionList);
				}
				if (5 == cursorQuestions.getInt(3)) {
					questionCarCount[4]++;
					questionTruckCount[4]++;
					questionBusCount[4]++;
					String question = cursorQuestions.getString(4);
					String picName = cursorQuestions.getString(5);
					String optionA = cursorQuestions.getString(6);
					String optionB = cursorQuestions.getString(7);
					String optionC = cursorQuestions.getString(8);
					String optionD = cursorQuestions.getString(9);
					String answer = cursorQuestions.getString(10);
					String analyse = cursorQuestions.getString(11);
					String id = cursorQuestions.getString(13);
					if ("".equals(question)) {
						question = "空";
					}
					if ("".equals(picName)) {
						picName = "空";
					}
					if ("".equals(optionA)) {
						optionA = "a";
					}
					if ("".equals(optionB)) {
						optionB = "b";
					}
					if ("".equals(optionC)) {
						optionC = "空";
					}
					if ("".equals(optionD)) {
						optionD = "空";
					}
					if ("".equals(answer)) {
						answer = "空";
					}
					if ("".equals(analyse)) {
						analyse = "空";
					}
					if ("".equals(id)) {
						id = "空";
					}
					String questionList = question + "##" + picName + "##"
							+ optionA + "##" + optionB + "##" + optionC + "##"
							+ optionD + "##" + answer + "##" + analyse + "##"
							+ id;
					this.errorQuestion_5.add(questionList);
				}
				if (6 == cursorQuestions.getInt(3)) {
					questionCarCount[5]++;
					questionTruckCount[5]++;
					questionBusCount[5]++;
					String question = cursorQuestions.getString(4);
					String picName = cursorQuestions.getString(5);
					String optionA = cursorQuestions.getString(6);
					String optionB = cursorQuestions.getString(7);
					String optionC = cursorQuestions.getString(8);
					String optionD = cursorQuestions.getString(9);
					String answer = cursorQuestions.getString(10);
					String analyse = cursorQuestions.getString(11);
					String id = cursorQuestions.getString(13);
					if ("".equals(question)) {
						question = "空";
					}
					if ("".equals(picName)) {
						picName = "空";
					}
					if ("".equals(optionA)) {
						optionA = "a";
					}
					if ("".equals(optionB)) {
						optionB = "b";
					}
					if ("".equals(optionC)) {
						optionC = "空";
					}
					if ("".equals(optionD)) {
						optionD = "空";
					}
					if ("".equals(answer)) {
						answer = "空";
					}
					if ("".equals(analyse)) {
						analyse = "空";
					}
					if ("".equals(id)) {
						id = "空";
					}
					String questionList = question + "##" + picName + "##"
							+ optionA + "##" + optionB + "##" + optionC + "##"
							+ optionD + "##" + answer + "##" + analyse + "##"
							+ id;
					this.errorQuestion_6.add(questionList);
				}
				if (7 == cursorQuestions.getInt(3)) {
					questionCarCount[6]++;
					questionTruckCount[6]++;
					questionBusCount[6]++;
					String question = cursorQuestions.getString(4);
					String picName = cursorQuestions.getString(5);
					String optionA = cursorQuestions.getString(6);
					String optionB = cursorQuestions.getString(7);
					String optionC = cursorQuestions.getString(8);
					String optionD = cursorQuestions.getString(9);
					String answer = cursorQuestions.getString(10);
					String analyse = cursorQuestions.getString(11);
					String id = cursorQuestions.getString(13);
					if ("".equals(question)) {
						question = "空";
					}
					if ("".equals(picName)) {
						picName = "空";
					}
					if ("".equals(optionA)) {
						optionA = "a";
					}
					if ("".equals(optionB)) {
						optionB = "b";
					}
					if ("".equals(optionC)) {
						optionC = "空";
					}
					if ("".equals(optionD)) {
						optionD = "空";
					}
					if ("".equals(answer)) {
						answer = "空";
					}
					if ("".equals(analyse)) {
						analyse = "空";
					}
					if ("".equals(id)) {
						id = "空";
					}
					String questionList = question + "##" + picName + "##"
							+ optionA + "##" + optionB + "##" + optionC + "##"
							+ optionD + "##" + answer + "##" + analyse + "##"
							+ id;
					this.errorQuestion_7.add(questionList);
				}
			}
			// Truck-only chapter 8 is counted only in the truck array, at index 7, because it is
			// the truck list's eighth row.
			if (cursorQuestions.getInt(0) == 0 && 1 == cursorQuestions.getInt(1)
					&& cursorQuestions.getInt(2) == 0
					&& 8 == cursorQuestions.getInt(3)) {
				questionTruckCount[7]++;
				String question = cursorQuestions.getString(4);
				String picName = cursorQuestions.getString(5);
				String optionA = cursorQuestions.getString(6);
				String optionB = cursorQuestions.getString(7);
				String optionC = cursorQuestions.getString(8);
				String optionD = cursorQuestions.getString(9);
				String answer = cursorQuestions.getString(10);
				String analyse = cursorQuestions.getString(11);
				String id = cursorQuestions.getString(13);
				if ("".equals(question)) {
					question = "空";
				}
				if ("".equals(picName)) {
					picName = "空";
				}
				if ("".equals(optionA)) {
					optionA = "a";
				}
				if ("".equals(optionB)) {
					optionB = "b";
				}
				if ("".equals(optionC)) {
					optionC = "空";
				}
				if ("".equals(optionD)) {
					optionD = "空";
				}
				if ("".equals(answer)) {
					answer = "空";
				}
				if ("".equals(analyse)) {
					analyse = "空";
				}
				if ("".equals(id)) {
					id = "空";
				}
				String questionList = question + "##" + picName + "##"
						+ optionA + "##" + optionB + "##" + optionC + "##"
						+ optionD + "##" + answer + "##" + analyse + "##" + id;
				this.errorQuestion_81.add(questionList);
			}
			// Bus-only rows are stored under chapter_id 9 in the table but shown as list row 7, so
			// they count at bus index 7.
			if (1 == cursorQuestions.getInt(0) && cursorQuestions.getInt(1) == 0
					&& cursorQuestions.getInt(2) == 0
					&& 9 == cursorQuestions.getInt(3)) {
				questionBusCount[7]++;
				String question = cursorQuestions.getString(4);
				String picName = cursorQuestions.getString(5);
				String optionA = cursorQuestions.getString(6);
				String optionB = cursorQuestions.getString(7);
				String optionC = cursorQuestions.getString(8);
				String optionD = cursorQuestions.getString(9);
				String answer = cursorQuestions.getString(10);
				String analyse = cursorQuestions.getString(11);
				String id = cursorQuestions.getString(13);
				if ("".equals(question)) {
					question = "空";
				}
				if ("".equals(picName)) {
					picName = "空";
				}
				if ("".equals(optionA)) {
					optionA = "a";
				}
				if ("".equals(optionB)) {
					optionB = "b";
				}
				if ("".equals(optionC)) {
					optionC = "空";
				}
				if ("".equals(optionD)) {
					optionD = "空";
				}
				if ("".equals(answer)) {
					answer = "空";
				}
				if ("".equals(analyse)) {
					analyse = "空";
				}
				if ("".equals(id)) {
					id = "空";
				}
				String questionList = question + "##" + picName + "##"
						+ optionA + "##" + optionB + "##" + optionC + "##"
						+ optionD + "##" + answer + "##" + analyse + "##" + id;
				this.errorQuestion_82.add(questionList);
			}
		}

		// All needed data is now in memory, so the cursors and database are closed. Nothing later
		// in this activity reads the database.
		cursorChapters.close();
		cursorQuestions.close();
		sqLiteDatabase.close();

		// Picks the row names and counts for the current vehicle type. If carType is none of the
		// three, chapter stays empty, so the list shows no rows.
		if (StaticValue.carType.equals("Car")) {
			errorQuestionCount = questionCarCount;
			chapter = chapterCar;
		} else if (StaticValue.carType.equals("Truck")) {
			errorQuestionCount = questionTruckCount;
			chapter = chapterTruck;
		} else if (StaticValue.carType.equals("Bus")) {
			errorQuestionCount = questionBusCount;
			chapter = chapterBus;
		}
		
		// Header text shows the configured city name.
		TextView textBanben = (TextView) this.findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		ImageView imageBack = (ImageView) this.findViewById(R.id.id_back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		listView = (ListView) this.findViewById(R.id.id_listViewMistack);

		// This must run after the vehicle type has been chosen, because initializeAdapter builds
		// its items from chapter as it is at this moment.
		initializeAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Row index selects the bucket. For example, tapping row 2 picks errorQuestion_3, the
			// third-chapter label and errorQuestionCount[2]. At row 7, a Truck gets
			// errorQuestion_81 and a Bus gets errorQuestion_82; any other type keeps the empty
			// list created above.
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long id) {// 开启错题复习
				ArrayList<String> question = new ArrayList<String>();
				if (index == 0) {
					question = errorQuestion_1;
					chapterName = "第一章";
				}
				if (index == 1) {
					question = errorQuestion_2;
					chapterName = "第二章";
				}
				if (index == 2) {
					question = errorQuestion_3;
					chapterName = "第三章";
				}
				if (index == 3) {
					question = errorQuestion_4;
					chapterName = "第四章";
				}
				if (index == 4) {
					question = errorQuestion_5;
					chapterName = "第五章";
				}
				if (index == 5) {
					question = errorQuestion_6;
					chapterName = "第六章";
				}
				if (index == 6) {
					question = errorQuestion_7;
					chapterName = "第七章";
				}
				if (index == 7) {
					if (StaticValue.carType.equals("Truck")) {
						question = errorQuestion_81;
					} else if (StaticValue.carType.equals("Bus")) {
						question = errorQuestion_82;
					}
					chapterName = "第八章";
				}
				// The count comes from the array rather than the list's size. The two agree
				// because every increment above is paired with one add to the matching bucket.
				int questionCount = errorQuestionCount[index];
				// 存储错题的个数
				if (questionCount > 0) {
					Intent intent = new Intent();
					intent.setClass(MyMistackListActivity.this,MyMistakeActivity.class);
					Bundle bundle = new Bundle();
					// The review screen receives the packed strings under "question", the label
					// under "chapterName" and the count under "questionCount".
					bundle.putStringArrayList("question",question);
					bundle.putString("chapterName", chapterName);
					bundle.putInt("questionCount", questionCount);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(MyMistackListActivity.this, "没有错题",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Both scroll callbacks are empty; they exist only because the activity is registered as the
	 * list's scroll listener.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Builds one item per chapter name and sets only the chapter. The adapter takes row text and
	 * counts from the outer chapter and errorQuestionCount fields by position, so the item list
	 * mainly sets the row count.
	 */
	private void initializeAdapter() {
		List<ErrorQuestionList> listQT = new ArrayList<ErrorQuestionList>();
		for (int i = 0; i < chapter.size(); i++) {
			ErrorQuestionList qtype = new ErrorQuestionList();
			qtype.setErrorQuestionChapter(chapter.get(i));
			listQT.add(qtype);
		}
		adapter = new ListViewAdapter(listQT);
	}

	/**
	 * Saves the current chapter names and the app-wide shared data before handing the bundle to
	 * the superclass.
	 */
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putStringArrayList("chapter", chapter);
		new SaveAndReadAllPublicData().saveData(savedInstanceState);// 保存本软件的公用数据
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Runs after onCreate has rebuilt everything from the database. The restored list replaces
	 * chapter, and since getView reads that field, row labels come from the restored names.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		new SaveAndReadAllPublicData().readData(savedInstanceState);// 读取本软件的公用数据
		chapter = savedInstanceState.getStringArrayList("chapter");
	}

	/**
	 * Row model for the adapter. initializeAdapter fills in only the chapter name.
	 */
	private class ErrorQuestionList {
		private String errorQuestionChapter;// 错题的章节比如第一章等
		private String errorQuestionCount;// 题目数

		public String getErrorQuestionChapter() {
			return errorQuestionChapter;
		}

		public void setErrorQuestionChapter(String errorQuestionChapter) {
			this.errorQuestionChapter = errorQuestionChapter;
		}

		public String getErrorQuestionCount() {
			return errorQuestionCount;
		}

		public void setErrorQuestionCount(String errorQuestionCount) {
			this.errorQuestionCount = errorQuestionCount;
		}
	}

	/**
	 * Row count comes from listItems. Row text comes from the outer chapter and errorQuestionCount
	 * at the same position.
	 */
	class ListViewAdapter extends BaseAdapter {
		private List<ErrorQuestionList> listItems;

		public ListViewAdapter(List<ErrorQuestionList> items) {
			this.listItems = items;
			Log.v("items = ", "" + listItems);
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
		 * Reuses convertView when given one and picks text size from the static screen width.
		 * Widths above 480 get 20, 321 to 480 get 17, and 320 or less get 15; a width of 480, for
		 * example, gets 17.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.mymistacklistitem_layout, null);
			}
			TextView textQT = (TextView) convertView
					.findViewById(R.id.id_tikuType);
			TextView QTCount = (TextView) convertView
					.findViewById(R.id.id_tikuCount);
			if (CyberMainActivity.width > 720) {
				textQT.setTextSize(20);
				QTCount.setTextSize(20);
			} else if (CyberMainActivity.width > 320
					&& CyberMainActivity.width <= 480) {
				textQT.setTextSize(17);
				QTCount.setTextSize(17);
			} else if (CyberMainActivity.width <= 720
					&& CyberMainActivity.width > 480) {
				textQT.setTextSize(20);
				QTCount.setTextSize(20);
			} else if (CyberMainActivity.width <= 320) {
				textQT.setTextSize(15);
				QTCount.setTextSize(15);
			}

			// If either lookup throws, the stack trace is printed and the row keeps whatever text
			// the reused view already had.
			try {
				textQT.setText(chapter.get(position));
				QTCount.setText(errorQuestionCount[position] + "  题   ");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Tile bitmap and its size, set once in the MyView constructor and read on every draw.
	 */
	private Bitmap bitmap1;
	private int w, h;

	/**
	 * Background view that decodes one drawable and repeats it in a grid across the screen.
	 */
	private class MyView extends View {
		public MyView(Context context) {
			super(context);
			// The raw resource stream is closed right after decoding, because the decoded bitmap
			// no longer needs it.
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			w = bitmap1.getWidth();
			h = bitmap1.getHeight();
			int colors[] = new int[w * h];
			bitmap1.getPixels(colors, 0, w, 0, 0, w, h);
		}

		/**
		 * Draws only whole tiles: rows are heightPixels / h and columns are widthPixels / w, using
		 * integer division. For example, a height of 1920 with 100-pixel tiles gives 19 rows, and
		 * the last 20 pixels are left undrawn.
		 */
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (int i = 0; i < dm.heightPixels / h; i++)
				for (int j = 0; j < dm.widthPixels / w; j++)
					canvas.drawBitmap(bitmap1, w * j, h * i, null);
		}
	}
	
	/**
	 * Analytics session tracking is started here and paired with the onPause call below.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Removes the entry added in onCreate, so the shared list does not keep a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
