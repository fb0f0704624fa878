/*
 * Shows a user's previously missed questions one at a time and lets them step through, answer
 * again, read an explanation, or drop a question from the list. The questions arrive as
 * "##"-joined strings from the intent extras or from saved state. onCreate splits each one into
 * parallel lists that share the position held in index. The next and previous buttons move index
 * and rebuild the choice view through config; removal clears is_wrong in the questions table and
 * rebuilds through removeConfig. Every choice handler reads and writes through one SQLite handle
 * opened in onCreate.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

public class MyMistakeActivity extends Activity {
	/**
	 * Shared by all click and choice handlers. It is closed on the back arrow, on the back key,
	 * when the last question is removed, and in onDestroy, so every use after those points runs on
	 * a closed handle.
	 */
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Screen size filled in onCreate; MyView's onDraw uses it to work out how many background
	 * tiles fit.
	 */
	private DisplayMetrics dm;
	/**
	 * Background tile bitmap and its size, assigned in MyView's constructor; onDraw divides by w
	 * and h, so they must be set before the first draw.
	 */
	private Bitmap bitmap1;
	private int w;
	private int h;
	private ImageView imgView;
	private TextView textQuestionCount;
	private TextView textQuestion;
	private Button btnExplain;
	private Button btnNext;
	private Button btnUp;
	private Button btnRemove;

	private LinearLayout linear;
	/**
	 * Each entry holds at least nine "##"-separated fields: description, photo, options a–d,
	 * answer, explanation and _id. The list is kept in step with the parallel lists below so that
	 * onSaveInstanceState stores the remaining questions.
	 */
	private ArrayList<String> errorQuestion = new ArrayList<String>();
	/**
	 * Parallel lists: element i of each belongs to the same question. Any removal must remove the
	 * same position from every list, or answers and ids fall out of line.
	 */
	private ArrayList<String> questionDescription = new ArrayList<String>();
	private ArrayList<String> photo = new ArrayList<String>();
	private ArrayList<String> option_a = new ArrayList<String>();
	private ArrayList<String> option_b = new ArrayList<String>();
	private ArrayList<String> option_c = new ArrayList<String>();
	private ArrayList<String> option_d = new ArrayList<String>();
	private ArrayList<String> answer = new ArrayList<String>();
	private ArrayList<String> explain = new ArrayList<String>();
	/**
	 * Comes from the bundle at start and is recomputed from _id.size() after each removal.
	 */
	private int questionCount = 0;
	private RadioButton rbA;
	private RadioButton rbB;
	private RadioButton rbC;
	private RadioButton rbD;
	private RadioButton rbE;
	private RadioButton rbF;
	private RadioButton rbG;
	private RadioButton rbH;
	private PopupWindow pop;
	/**
	 * Zero-based position of the shown question; the navigation handlers clamp it to
	 * 0..questionCount-1.
	 */
	private int index;
	/**
	 * Set by setRadioButtonVisibility: true after the four-option layout, false after the
	 * true/false layout. showExplainView uses it to choose the answer wording.
	 */
	private boolean isSelect = false;
	/**
	 * Row keys used in the "_id=?" updates against the questions table.
	 */
	private ArrayList<String> _id = new ArrayList<String>();
	private String chapterName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymistake_layout);
	    
		// Registers in the shared activity list; onDestroy removes it again.
		StaticValue.activityList.add(this);
       
		// The database lives under external storage. openOrCreateDatabase makes an empty file if
		// none exists, in which case the later updates have no questions table to hit.
		sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory() + "/CyberIDT/tiku.db", null);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The tiled background view goes into the freshly inflated layout before that layout
		// becomes the content view, so the findViewById calls below search this instance.
		MyView myView = new MyView(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View layout = inflater.inflate(R.layout.mymistake_layout, null);
		LinearLayout linerlayout = (LinearLayout) layout
				.findViewById(R.id.id_QuestionLinear);

		linerlayout.addView(myView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.setContentView(layout);
		// 竖屏
		MyMistakeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);

		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The handle is closed before finishing because nothing else closes it on this
				// path until onDestroy.
				if(sqLiteDatabase.isOpen()){
        			sqLiteDatabase.close();
        		}
				MyMistakeActivity.this.finish();
			}
		});
		
		imgView = (ImageView) findViewById(R.id.id_imgMistack);

		// Saved state takes priority over the intent, so after the activity is recreated it shows
		// the list as it stood after any removals.
		Bundle bundle = savedInstanceState != null ? savedInstanceState : this.getIntent().getExtras();
		// A copy is taken so that removals change only this activity's list, not the one held in
		// the bundle.
		errorQuestion = new ArrayList<String>(bundle.getStringArrayList("question"));
		questionCount = bundle.getInt("questionCount");
		chapterName = bundle.getString("chapterName");
		index = 0;
		// Each entry must split into at least nine fields and the list must hold questionCount
		// entries, or get throws. Example: "Q##空##x##y##空##空##a##why##17" gives description "Q",
		// no photo, options C and D absent, answer "a" and _id "17".
		for (int i = 0; i < questionCount; i++) {
			questionDescription.add(errorQuestion.get(i).split("##")[0]);
			photo.add(errorQuestion.get(i).split("##")[1]);
			option_a.add(errorQuestion.get(i).split("##")[2]);
			option_b.add(errorQuestion.get(i).split("##")[3]);
			option_c.add(errorQuestion.get(i).split("##")[4]);
			option_d.add(errorQuestion.get(i).split("##")[5]);
			answer.add(errorQuestion.get(i).split("##")[6]);
			explain.add(errorQuestion.get(i).split("##")[7]);
			_id.add(errorQuestion.get(i).split("##")[8]);
		}

		// "空" marks a field with no value; here it means no picture, so the image is cleared. An
		// empty list would already throw at get(0).
		if (!("空".equals(photo.get(index)))) {
			Bitmap btm = getImageFromAssetsFile("photo/question/"
					+ photo.get(index));
			imgView.setImageBitmap(btm);
		} else {
			imgView.setImageBitmap(null);
		}

		linear = (LinearLayout) findViewById(R.id.id_Mistacklinear);
		LayoutInflater inflater1 = this.getLayoutInflater();
		View layoutSingleChoice = inflater1.inflate(R.layout.singlechoice_layout, null);
		// The initial choice layout; config and removeConfig later replace it with a fresh one.
		linear.addView(layoutSingleChoice);

		textQuestionCount = (TextView) findViewById(R.id.id_questionCount);
		textQuestionCount.setText("我的错题   " + chapterName+ " (1/" + questionCount + ")");
		textQuestionCount.setTextColor(Color.WHITE);
		textQuestionCount.setTextSize(20);
		textQuestion = (TextView) layoutSingleChoice.findViewById(R.id.id_questionDescription);
		textQuestion.setText(questionDescription.get(0));
		textQuestion.setTextColor(Color.WHITE);
		textQuestion.setTextSize(20);

		btnNext = (Button) findViewById(R.id.id_btnNextQuestion);
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going past the end shows a toast and redraws the last question. Example: with a
				// count of 3 at index 2, index becomes 3 and is clamped back to 2.
				index += 1;
				if(index>=questionCount){
					Toast.makeText(MyMistakeActivity.this, "已经是最后一题", Toast.LENGTH_SHORT).show();
					index = questionCount - 1;
				}
				if (index < questionCount) {
					config();
				}
			}

		});

		btnUp = (Button) findViewById(R.id.id_btnUpQuestion);
		btnUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the next button: stepping before the first question shows a toast, pins
				// index to 0 and redraws.
				index -= 1;
				if(index<0){
					Toast.makeText(MyMistakeActivity.this, "已经是第一题", Toast.LENGTH_SHORT).show();
					index = 0;
				}
				if (index >= 0) {
					config();
				}
			}

		});

		// 解析
		btnExplain = (Button) findViewById(R.id.id_btnMistackExplain);
		btnExplain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same button both opens and closes the explanation popup.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				} else {
					showExplainView(index);
				}
			}
		});

		btnRemove = (Button) findViewById(R.id.id_btnErrorReomve);
		btnRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database row is updated before _id.remove, because the update needs the id
				// at the current position. Example, with a count of 4: removing index 1 leaves 3
				// questions and index 0; since 0 < 2, position 1 is shown, which is the question
				// that followed. Removing index 0 gives -1, so the new first question is shown.
				// Removing index 3 gives 2, which equals the new last position, so that question
				// is shown.
				if(_id.size()>1){
					questionDescription.remove(index);
					ContentValues values = new ContentValues();
            		values.put("is_wrong", 0);
            		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					photo.remove(index);
					option_a.remove(index);
					option_b.remove(index);
					option_c.remove(index);
					option_d.remove(index);
					answer.remove(index);
					explain.remove(index);
					_id.remove(index);
					errorQuestion.remove(index);
					
					index -= 1;
					System.out.println("index:"+index);
					System.out.println("index:"+index);
					questionCount = _id.size();
					if(index >=0 && index < questionCount-1){
						removeConfig(index + 1);
						index += 1;
					}else if(index == -1){
						index = 0;
						removeConfig(index);
					}else if(index == questionCount-1){
						removeConfig(index);
					}
				}else{
					// This was the only question left: its row is cleared, the handle is closed
					// and the list screen is started. If that screen is already in the task,
					// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it, including this
					// one.
					try{
						ContentValues values = new ContentValues();
	            		values.put("is_wrong", 0);
	            		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
	            		if(sqLiteDatabase.isOpen()){
	            			sqLiteDatabase.close();
	            		}
					}catch(Exception e){
						e.printStackTrace();
					}
            		// Disabling the button stops a second tap from running the update on the
            		// handle that was just closed.
            		btnRemove.setClickable(false);
            		Intent intent = new Intent(MyMistakeActivity.this, MyMistackListActivity.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);
				}
			}

		});

		// These radio buttons are looked up in the inflated choice layout, because config and
		// removeConfig later replace them with new instances.
		RadioGroup rgp = (RadioGroup) layoutSingleChoice.findViewById(R.id.id_sigleRG);
		rbA = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
		rbB = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
		rbC = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
		rbD = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
		rbE = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
		rbF = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
		rbG = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
		rbH = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);
		// The true/false layout is used only when both C and D are "空". Otherwise all four
		// lettered options are shown, even if just one of them is "空".
		if(("空".equals(option_c.get(index))&& ("空".equals(option_d.get(index))))){
			setRadioButtonVisibility(2, index);
		}else{
			setRadioButtonVisibility(4, index);
		}
		// A wrong pick opens the explanation and sets is_wrong to 1; a correct pick does nothing.
		// The handler reads the index field when it fires, so it always checks the question
		// currently shown.
		rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbA.getId()) {
					if (!("a".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbB.getId()) {
					if (!("b".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbC.getId()) {
					if (!("c".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbD.getId()) {
					if (!("d".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbE.getId()) {

				}
				if (checkedId == rbF.getId()) {

				}
				if (checkedId == rbG.getId()) {

				}
				if (checkedId == rbH.getId()) {

				}
			}

		});
	}

	// 监听Back键按下事件,简单点说就是覆写父类的onKeyDown(int keyCode, KeyEvent event)方法。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with the popup open only dismisses it and returns without calling super.
		// Otherwise the handle is closed, the list screen is started, and super still runs the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
				return false;
			} else {
				if(sqLiteDatabase.isOpen()){
        			sqLiteDatabase.close();
        		}
				Intent intent = new Intent(MyMistakeActivity.this, MyMistackListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExplainView(int i) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.explain_layout, null);
		// The popup covers the full display size and is anchored to the bottom.
		pop = new PopupWindow(layout, this.getWindowManager() .getDefaultDisplay().getWidth(), this.getWindowManager().getDefaultDisplay().getHeight());
		pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
		TextView explainText = (TextView) layout.findViewById(R.id.id_textExplain);
		// Text size depends on a static width held by CyberMainActivity: over 720 or 481–720 gives
		// 20, 321–480 gives 17, and 320 or less gives 15.
		if(CyberMainActivity.width>720){
        	explainText.setTextSize(20);
		}else if(CyberMainActivity.width>320&&CyberMainActivity.width<=480){
			explainText.setTextSize(17);
		}else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
			explainText.setTextSize(20);
		}else if(CyberMainActivity.width<=320){
			explainText.setTextSize(15);
		}
		// In the four-option layout the answer letter is shown as stored. In the true/false layout
		// "a" is shown as 正确 and "b" as 错误; any other answer leaves the text unset.
		if (isSelect) {
			explainText.setText("正确答案：" + answer.get(i) + ";" + explain.get(i));
		} else {
			if ("a".equals(answer.get(i))) {
				explainText.setText("正确答案：正确;" + explain.get(i));
			} else if ("b".equals(answer.get(i))) {
				explainText.setText("正确答案：错误;" + explain.get(i));
			}
		}
	}

	/**
	 * id is the number of options to show. With 2, the A and B buttons carry fixed true/false
	 * labels; with 4, they carry A–D from the option lists at index. E–H are hidden in every
	 * listed case.
	 */
	private void setRadioButtonVisibility(int id,int index) {
		switch(id){
		case 2:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("正确");
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("错误");
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.GONE);
			rbD.setVisibility(View.GONE);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			isSelect = false;
			break;
		case 3:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + option_a.get(index));
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + option_b.get(index));
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + option_c.get(index));
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.GONE);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);
			break;
		case 4:
			rbA.setVisibility(View.VISIBLE);
			rbA.setText("A. " + option_a.get(index));
			rbA.setTextColor(Color.WHITE);
			rbA.setTextSize(20);
			rbB.setVisibility(View.VISIBLE);
			rbB.setText("B. " + option_b.get(index));
			rbB.setTextColor(Color.WHITE);
			rbB.setTextSize(20);
			rbC.setVisibility(View.VISIBLE);
			rbC.setText("C. " + option_c.get(index));
			rbC.setTextColor(Color.WHITE);
			rbC.setTextSize(20);
			rbD.setVisibility(View.VISIBLE);
			rbD.setText("D. " + option_d.get(index));
			rbD.setTextColor(Color.WHITE);
			rbD.setTextSize(20);
			rbE.setVisibility(View.GONE);
			rbF.setVisibility(View.GONE);
			rbG.setVisibility(View.GONE);
			rbH.setVisibility(View.GONE);

			isSelect = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null when the asset can't be opened; the IOException is only printed, and a null
	 * bitmap clears the ImageView.
	 */
	private Bitmap getImageFromAssetsFile(String filename) {
		Bitmap image = null;
		AssetManager am = this.getResources().getAssets();
		try {
			InputStream is = am.open(filename);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	/**
	 * Inflates a new choice layout each time, so no checked state carries over from the previous
	 * question. The rb fields are re-bound because the old views are discarded. Call it only with
	 * index inside the lists' range.
	 */
	private void config() {
		LayoutInflater inflater1 = this.getLayoutInflater();
		View layoutSingleChoice = inflater1.inflate(R.layout.singlechoice_layout, null);
		linear.removeAllViews();
		linear.addView(layoutSingleChoice);

		textQuestionCount.setTextColor(Color.WHITE);
		textQuestionCount.setTextSize(20);
		textQuestionCount.setText("我的错题   " + chapterName+ " (" + (index + 1) + "/" + questionCount + ")");
		textQuestion = (TextView) layoutSingleChoice.findViewById(R.id.id_questionDescription);
		textQuestion.setText(questionDescription.get(index));
		textQuestion.setTextColor(Color.WHITE);
		textQuestion.setTextSize(20);

		RadioGroup rgp = (RadioGroup) layoutSingleChoice.findViewById(R.id.id_sigleRG);
		rbA = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
		rbB = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
		rbC = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
		rbD = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
		rbE = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
		rbF = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
		rbG = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
		rbH = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);
		if(("空".equals(option_c.get(index))&& ("空".equals(option_d.get(index))))){
			setRadioButtonVisibility(2, index);
		}else{
			setRadioButtonVisibility(4, index);
		}
		if (!("空".equals(photo.get(index)))) {
			Bitmap btm = getImageFromAssetsFile("photo/question/"+ photo.get(index));
			imgView.setImageBitmap(btm);
		} else {
			imgView.setImageBitmap(null);
		}

		// Like the onCreate listener, this one reads the index field when it fires, not the value
		// it had when it was attached.
		rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbA.getId()) {
					if (!("a".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbB.getId()) {
					if (!("b".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbC.getId()) {
					if (!("c".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbD.getId()) {
					if (!("d".equals(answer.get(index)))) {
						showExplainView(index);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(index) });
					}
				}
				if (checkedId == rbE.getId()) {

				}
				if (checkedId == rbF.getId()) {

				}
				if (checkedId == rbG.getId()) {

				}
				if (checkedId == rbH.getId()) {

				}
			}

		});
	}

	/**
	 * Works like config but renders the position passed in, and its listener captures removeIndex
	 * instead of reading index. The removal handler sets index to the same position afterwards so
	 * the two stay equal.
	 */
	private void removeConfig(final int removeIndex){
		LayoutInflater inflater1 = this.getLayoutInflater();
		View layoutSingleChoice = inflater1.inflate(R.layout.singlechoice_layout, null);
		linear.removeAllViews();
		linear.addView(layoutSingleChoice);

		textQuestionCount.setTextColor(Color.WHITE);
		textQuestionCount.setTextSize(20);
		textQuestionCount.setText("我的错题   " + chapterName+ " (" + (removeIndex + 1) + "/" + questionCount + ")");
		textQuestion = (TextView) layoutSingleChoice.findViewById(R.id.id_questionDescription);
		textQuestion.setText(questionDescription.get(removeIndex));
		textQuestion.setTextColor(Color.WHITE);
		textQuestion.setTextSize(20);

		RadioGroup rgp = (RadioGroup) layoutSingleChoice.findViewById(R.id.id_sigleRG);
		rbA = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbA);
		rbB = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbB);
		rbC = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbC);
		rbD = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbD);
		rbE = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbE);
		rbF = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbF);
		rbG = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbG);
		rbH = (RadioButton) layoutSingleChoice.findViewById(R.id.id_rbH);
		if(("空".equals(option_c.get(removeIndex))&& ("空".equals(option_d.get(removeIndex))))){
			setRadioButtonVisibility(2, removeIndex);
		}else{
			setRadioButtonVisibility(4, removeIndex);
		}
		if (!("空".equals(photo.get(removeIndex)))) {
			Bitmap btm = getImageFromAssetsFile("photo/question/"+ photo.get(removeIndex));
			imgView.setImageBitmap(btm);
		} else {
			imgView.setImageBitmap(null);
		}

		rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rbA.getId()) {
					if (!("a".equals(answer.get(removeIndex)))) {
						showExplainView(removeIndex);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(removeIndex) });
					}
				}
				if (checkedId == rbB.getId()) {
					if (!("b".equals(answer.get(removeIndex)))) {
						showExplainView(removeIndex);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(removeIndex) });
					}
				}
				if (checkedId == rbC.getId()) {
					if (!("c".equals(answer.get(removeIndex)))) {
						showExplainView(removeIndex);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(removeIndex) });
					}
				}
				if (checkedId == rbD.getId()) {
					if (!("d".equals(answer.get(removeIndex)))) {
						showExplainView(removeIndex);
						ContentValues values = new ContentValues();
                		values.put("is_wrong", 1);
                		sqLiteDatabase.update("questions", values, "_id=?", new String[] { _id.get(removeIndex) });
					}
				}
				if (checkedId == rbE.getId()) {

				}
				if (checkedId == rbF.getId()) {

				}
				if (checkedId == rbG.getId()) {

				}
				if (checkedId == rbH.getId()) {

				}
			}
		});
	}
	/**
	 * A view that fills its area with copies of the gezi drawable.
	 */
	class MyView extends View {

		public MyView(Context context) {
			super(context);

			// 加载图片位图bitmap1
			InputStream is = context.getResources().openRawResource(
					R.drawable.gezi);
			// Writes the outer activity's bitmap1, w and h, which onDraw relies on.
			bitmap1 = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 得到原始位图的宽度
			w = bitmap1.getWidth();
			// 得到原始位图的高度
			h = bitmap1.getHeight();
			// 为位图分配内存空间
			int m = w * h;
			int[] pixsBitmap = new int[m];

			// 得到位图的像素值数组
			bitmap1.getPixels(pixsBitmap, 0, w, 0, 0, w, h);

		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Integer division draws only whole tiles. Example: a 1080×1920 screen with 100×100
			// tiles gives 19 rows of 10 tiles, and the partial strips at the right and bottom stay
			// empty.
			for (int i = 0; i < dm.heightPixels / h; i++) {
				for (int j = 0; j < dm.widthPixels / w; j++) {
					canvas.drawBitmap(bitmap1, j * w, h * i, null);
				}
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the current list, which already reflects removals, along with the count and
		// chapter; onCreate reads these back when the activity is recreated.
		savedInstanceState.putStringArrayList("question", errorQuestion);
		savedInstanceState.putInt("questionCount", questionCount);
		savedInstanceState.putString("chapterName", chapterName);

		SaveAndReadAllPublicData data = new SaveAndReadAllPublicData();
		data.saveData(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}

	// Activity被系统杀死时候调用,用来恢复数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData pubdata = new SaveAndReadAllPublicData();
		pubdata.readData(savedInstanceState);
		// The parallel lists are not rebuilt here; onCreate already built them from this same
		// bundle before this callback runs.
		errorQuestion = savedInstanceState.getStringArrayList("question");
		questionCount = savedInstanceState.getInt("questionCount");
		chapterName = savedInstanceState.getString("chapterName");

	}

	@Override
	protected void onDestroy() {
		StaticValue.activityList.remove(this);
		// Checks isOpen because the back arrow, the back key or the last removal may already have
		// closed the handle.
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
