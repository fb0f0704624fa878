/*
 * Shows one student's record as read-only text on a screen locked to portrait. onCreate registers
 * the activity in StaticValue.activityList, inflates the layout, copies sixteen string extras from
 * the starting intent into fields, binds 32 TextViews through setupView, sizes their font by
 * CyberMainActivity.width, and only then writes the fields into the value views. The same sixteen
 * keys are written to the saved-state Bundle together with the data saved by
 * SaveAndReadAllPublicData, and they are read back on restore. The analytics resume and pause
 * calls are paired, and the activity removes itself from the shared list in onDestroy.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

// 申请什么车型的学车学生信息
public class TransportStudentInforActivity extends Activity
{
    /**
     * Each screen row is a pair of views: the one whose name ends in 1 only gets a font size,
     * while its partner without the suffix gets both the size and the value text. All 32 stay null
     * until setupView runs, so nothing earlier in onCreate may touch them.
     */
    private TextView textStudentName;
    private TextView textStudentName1;
    private TextView textStudentNo;
    private TextView textStudentNo1;
    private TextView textTrialType;
    private TextView textTrialType1;
    private TextView textStudentIDCard;
    private TextView textStudentIDCard1;
    private TextView textStudentSchool;
    private TextView textStudentSchool1;
    private TextView textCar;
    private TextView textCar1;
    private TextView textsignUpTime;
    private TextView textsignUpTime1;
    private TextView textsubject1Hour;
    private TextView textsubject1Hour1;
    private TextView textsubject2Hour;
    private TextView textsubject2Hour1;
    private TextView textsubject3Hour;
    private TextView textsubject3Hour1;
    private TextView textTotalHour1;
    private TextView textTotalHour;
    private TextView textTotalMileage1;
    private TextView textTotalMileage;
    private TextView textSubject1Score;
    private TextView textSubject1Score1;
    private TextView textSubject2Score;
    private TextView textSubject2Score1;
    private TextView textSubject3Score;
    private TextView textSubject3Score1;
    private TextView textSubject3Theory1;
    private TextView textSubject3Theory;

    /**
     * These are filled from the intent extras in onCreate and saved under the same key names in
     * onSaveInstanceState. Any of them can be null when its key is absent, because
     * Bundle.getString returns null for a missing key.
     */
    private String studentNo;
    private String studentName;
    private String studentIDCard;
    private String studentSchool;
    private String trialType;
    private String trialCar;
    private String signUpTime;
    private String subject1Hour;
    private String subject2Hour;
    private String subject3Hour;
    private String totalHour;
    private String totalMileage;
    private String subject1Score;
    private String subject2Score;
    private String subject3Score;
    private String subject3Theory;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Added right after super.onCreate; onDestroy removes this same instance, so each created
        // activity leaves the list again when it is destroyed.
        StaticValue.activityList.add(this);

        // The layout must be inflated before setupView, because findViewById searches the content
        // view and would return null for every id before this call.
        setContentView(R.layout.transportstudentinfo_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Precondition: the starting intent must carry extras, because getExtras() returns null
        // when it has none and the first getString call would then throw.
        Bundle bundle=this.getIntent().getExtras();
        studentNo=bundle.getString("studentNo");
        studentName=bundle.getString("studentName");
        studentIDCard=bundle.getString("studentIDCard");
        studentSchool=bundle.getString("studentSchool");
        trialType=bundle.getString("trialType");
        trialCar=bundle.getString("trialCar");
        signUpTime=bundle.getString("signUpTime");
        subject1Hour=bundle.getString("subject1Hour");
        subject2Hour=bundle.getString("subject2Hour");
        subject3Hour=bundle.getString("subject3Hour");
        totalHour=bundle.getString("totalHour");
        totalMileage=bundle.getString("totalMileage");
        subject1Score=bundle.getString("subject1Score");
        subject2Score = bundle.getString("subject2Score");
        subject3Score = bundle.getString("subject3Score");
        subject3Theory = bundle.getString("subject3Theory");


        //将各个控件与对应的控件绑定起来
        setupView();
        // Picks one font size, in sp units, for all 32 views based on CyberMainActivity.width.
        // Widths 321 to 480 get 12, 481 to 720 get 15, 320 or less get 13, and above 720 get 15.
        // For example, width 400 passes this test and gets 12, while width 320 fails it (it is not
        // above 320), fails the next test, and reaches the third branch at 13.
        if(CyberMainActivity.width <=  480 && CyberMainActivity.width > 320)
        {
            textStudentName1.setTextSize(12);
            textStudentName.setTextSize(12);
            textStudentNo1.setTextSize(12);
            textStudentNo.setTextSize(12);
            textTrialType1.setTextSize(12);
            textTrialType.setTextSize(12);
            textStudentIDCard1.setTextSize(12);
            textStudentIDCard.setTextSize(12);
            textCar1.setTextSize(12);
            textCar.setTextSize(12);
            textsignUpTime1.setTextSize(12);
            textsignUpTime.setTextSize(12);
            textStudentSchool1.setTextSize(12);
            textStudentSchool.setTextSize(12);
            textsubject1Hour1.setTextSize(12);
            textsubject1Hour.setTextSize(12);
            textsubject2Hour1.setTextSize(12);
            textsubject2Hour.setTextSize(12);
            textsubject3Hour1.setTextSize(12);
            textsubject3Hour.setTextSize(12);
            textTotalHour1.setTextSize(12);
            textTotalHour.setTextSize(12);
            textTotalMileage1.setTextSize(12);
            textTotalMileage.setTextSize(12);
            textSubject1Score1.setTextSize(12);
            textSubject1Score.setTextSize(12);
            textSubject2Score1.setTextSize(12);
            textSubject2Score.setTextSize(12);
            textSubject3Score1.setTextSize(12);
            textSubject3Score.setTextSize(12);
            textSubject3Theory1.setTextSize(12);
            textSubject3Theory.setTextSize(12);
        }
        else if(CyberMainActivity.width <=  720 && CyberMainActivity.width > 480)
        {
            // A width of 600 gets 15 here, the same size as the last branch, so only widths of 480
            // and below end up with a different size.
            textStudentName1.setTextSize(15);
            textStudentName.setTextSize(15);
            textStudentNo1.setTextSize(15);
            textStudentNo.setTextSize(15);
            textTrialType1.setTextSize(15);
            textTrialType.setTextSize(15);
            textStudentIDCard1.setTextSize(15);
            textStudentIDCard.setTextSize(15);
            textCar1.setTextSize(15);
            textCar.setTextSize(15);
            textsignUpTime1.setTextSize(15);
            textsignUpTime.setTextSize(15);
            textStudentSchool1.setTextSize(15);
            textStudentSchool.setTextSize(15);
            textsubject1Hour1.setTextSize(15);
            textsubject1Hour.setTextSize(15);
            textsubject2Hour1.setTextSize(15);
            textsubject2Hour.setTextSize(15);
            textsubject3Hour1.setTextSize(15);
            textsubject3Hour.setTextSize(15);
            textTotalHour1.setTextSize(15);
            textTotalHour.setTextSize(15);
            textTotalMileage1.setTextSize(15);
            textTotalMileage.setTextSize(15);
            textSubject1Score1.setTextSize(15);
            textSubject1Score.setTextSize(15);
            textSubject2Score1.setTextSize(15);
            textSubject2Score.setTextSize(15);
            textSubject3Score1.setTextSize(15);
            textSubject3Score.setTextSize(15);
            textSubject3Theory1.setTextSize(15);
            textSubject3Theory.setTextSize(15);
        }
        else if(CyberMainActivity.width <= 320)
        {
            // Reachable only at 320 or below, since both earlier tests require a width above 320;
            // zero or negative widths also end here. The size of 13 is larger than the 12 used for
            // the tier just above.
            textStudentName1.setTextSize(13);
            textStudentName.setTextSize(13);
            textStudentNo1.setTextSize(13);
            textStudentNo.setTextSize(13);
            textTrialType1.setTextSize(13);
            textTrialType.setTextSize(13);
            textStudentIDCard1.setTextSize(13);
            textStudentIDCard.setTextSize(13);
            textCar1.setTextSize(13);
            textCar.setTextSize(13);
            textsignUpTime1.setTextSize(13);
            textsignUpTime.setTextSize(13);
            textStudentSchool1.setTextSize(13);
            textStudentSchool.setTextSize(13);
            textsubject1Hour1.setTextSize(13);
            textsubject1Hour.setTextSize(13);
            textsubject2Hour1.setTextSize(13);
            textsubject2Hour.setTextSize(13);
            textsubject3Hour1.setTextSize(13);
            textsubject3Hour.setTextSize(13);
            textTotalHour1.setTextSize(13);
            textTotalHour.setTextSize(13);
            textTotalMileage1.setTextSize(13);
            textTotalMileage.setTextSize(13);
            textSubject1Score1.setTextSize(13);
            textSubject1Score.setTextSize(13);
            textSubject2Score1.setTextSize(13);
            textSubject2Score.setTextSize(13);
            textSubject3Score1.setTextSize(13);
            textSubject3Score.setTextSize(13);
            textSubject3Theory1.setTextSize(13);
            textSubject3Theory.setTextSize(13);
        }
        else
        {
            // Widths above 720 land here.
            textStudentName1.setTextSize(15);
            textStudentName.setTextSize(15);
            textStudentNo1.setTextSize(15);
            textStudentNo.setTextSize(15);
            textTrialType1.setTextSize(15);
            textTrialType.setTextSize(15);
            textStudentIDCard1.setTextSize(15);
            textStudentIDCard.setTextSize(15);
            textCar1.setTextSize(15);
            textCar.setTextSize(15);
            textsignUpTime1.setTextSize(15);
            textsignUpTime.setTextSize(15);
            textStudentSchool1.setTextSize(15);
            textStudentSchool.setTextSize(15);
            textsubject1Hour1.setTextSize(15);
            textsubject1Hour.setTextSize(15);
            textsubject2Hour1.setTextSize(15);
            textsubject2Hour.setTextSize(15);
            textsubject3Hour1.setTextSize(15);
            textsubject3Hour.setTextSize(15);
            textTotalHour1.setTextSize(15);
            textTotalHour.setTextSize(15);
            textTotalMileage1.setTextSize(15);
            textTotalMileage.setTextSize(15);
            textSubject1Score1.setTextSize(15);
            textSubject1Score.setTextSize(15);
            textSubject2Score1.setTextSize(15);
            textSubject2Score.setTextSize(15);
            textSubject3Score1.setTextSize(15);
            textSubject3Score.setTextSize(15);
            textSubject3Theory1.setTextSize(15);
            textSubject3Theory.setTextSize(15);
        }


        // Runs after sizing and touches only the value views. A null field leaves its view empty,
        // since TextView.setText treats null as an empty string.
        textStudentNo.setText(studentNo);
        textStudentName.setText(studentName);
        textStudentIDCard.setText(studentIDCard);
        textCar.setText(trialCar);
        textStudentSchool.setText(studentSchool);
        textTrialType.setText(trialType);
        textsignUpTime.setText(signUpTime);
        textsubject1Hour.setText(subject1Hour);
        textsubject2Hour.setText(subject2Hour);
        textsubject3Hour.setText(subject3Hour);
        textTotalHour.setText(totalHour);
        textTotalMileage.setText(totalMileage);
        textSubject1Score.setText(subject1Score);
        textSubject2Score.setText(subject2Score);
        textSubject3Score.setText(subject3Score);
        textSubject3Theory.setText(subject3Theory);

    }

    /**
     * Binds each field to its view by id, and each cast assumes the layout holds a TextView at
     * that id. Some ids do not match the field names, so renaming a field or an id means updating
     * this mapping as well.
     */
    private void setupView()
    {
        textStudentNo1=(TextView)findViewById(R.id.id_textStudentNo1);
        textStudentNo=(TextView)findViewById(R.id.id_textStudentNo);
        textStudentName1=(TextView)findViewById(R.id.id_textStudentName1);
        textStudentName=(TextView)findViewById(R.id.id_textStudentName);
        textStudentIDCard1=(TextView)findViewById(R.id.id_textStudentIDCard1);
        textStudentIDCard=(TextView)findViewById(R.id.id_textStudentIDCard);
        textStudentSchool1 =(TextView)findViewById(R.id.id_textStudentSchool1);
        textStudentSchool=(TextView)findViewById(R.id.id_textStudentSchool);
        // The car views use the TrialCar ids, and the trial-type views below use ids spelled
        // id_textTrailType.
        textCar1=(TextView)findViewById(R.id.id_textTrialCar1);
        textCar=(TextView)findViewById(R.id.id_textTrialCar);
        textTrialType1=(TextView)findViewById(R.id.id_textTrailType1);
        textTrialType=(TextView)findViewById(R.id.id_textTrailType);
        textsignUpTime1=(TextView)findViewById(R.id.id_textSignUpTime1);
        textsignUpTime=(TextView)findViewById(R.id.id_textSignUpTime);
        textsubject1Hour1=(TextView)findViewById(R.id.id_textSubject1Hour1);
        textsubject1Hour=(TextView)findViewById(R.id.id_textSubject1Hour);
        textsubject2Hour1=(TextView)findViewById(R.id.id_textSubject2Hour1);
        textsubject2Hour=(TextView)findViewById(R.id.id_textSubject2Hour);
        textsubject3Hour1=(TextView)findViewById(R.id.id_textSubject3Hour1);
        textsubject3Hour=(TextView)findViewById(R.id.id_textSubject3Hour);
        textTotalHour1=(TextView)findViewById(R.id.id_textTotalHour1);
        textTotalHour=(TextView)findViewById(R.id.id_textTotalHour);
        // The mileage views are bound to the id_textTotalMei ids.
        textTotalMileage1=(TextView)findViewById(R.id.id_textTotalMei1);
        textTotalMileage=(TextView)findViewById(R.id.id_textTotalMei);
        // The three score pairs use the SubjectNCode ids, not ids containing Score.
        textSubject1Score1=(TextView)findViewById(R.id.id_textSubject1Code1);
        textSubject1Score=(TextView)findViewById(R.id.id_textSubject1Code);
        textSubject2Score1 =(TextView)findViewById(R.id.id_textSubject2Code1);
        textSubject2Score=(TextView)findViewById(R.id.id_textSubject2Code);
        textSubject3Score1=(TextView)findViewById(R.id.id_textSubject3Code1);
        textSubject3Score=(TextView)findViewById(R.id.id_textSubject3Code);
        textSubject3Theory1=(TextView)findViewById(R.id.id_textSubject3Theory1);
        textSubject3Theory=(TextView)findViewById(R.id.id_textSubject3Theory);
    }

    //点击返回键时，结束本界面，并返回上一个界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key finishes the activity, but the event still goes on to super.onKeyDown, so
        // other keys keep their default handling and the return value is always super's.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Shared data is written into outState first, then the sixteen fields under the same keys
        // onCreate reads from the intent. super runs last, after every custom key is already in
        // the Bundle.
        new SaveAndReadAllPublicData().saveData(outState);
        outState.putString("studentNo",studentNo);
        outState.putString("studentName",studentName);
        outState.putString("studentIDCard",studentIDCard);
        outState.putString("studentSchool",studentSchool);
        outState.putString("trialType",trialType);
        outState.putString("trialCar",trialCar);
        outState.putString("signUpTime",signUpTime);
        outState.putString("subject1Hour",subject1Hour);
        outState.putString("subject2Hour",subject2Hour);
        outState.putString("subject3Hour",subject3Hour);
        outState.putString("totalHour",totalHour);
        outState.putString("totalMileage",totalMileage);
        outState.putString("subject1Score",subject1Score);
        outState.putString("subject2Score", subject2Score);
        outState.putString("subject3Score", subject3Score);
        outState.putString("subject3Theory", subject3Theory);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Also calls readData, the counterpart of saveData. This method runs after onCreate, so
        // the restored values reach only the fields; the TextViews already got their text in
        // onCreate from the intent, which a recreated activity receives again through getIntent().
        super.onRestoreInstanceState(savedInstanceState);
        new SaveAndReadAllPublicData().readData(savedInstanceState);
        studentNo =savedInstanceState.getString("studentNo");
        studentName =savedInstanceState.getString("studentName");
        studentIDCard =savedInstanceState.getString("studentIDCard");
        studentSchool =savedInstanceState.getString("studentSchool");
        trialType =savedInstanceState.getString("trialType");
        trialCar =savedInstanceState.getString("trialCar");
        signUpTime =savedInstanceState.getString("signUpTime");
        subject1Hour =savedInstanceState.getString("subject1Hour");
        subject2Hour =savedInstanceState.getString("subject2Hour");
        subject3Hour =savedInstanceState.getString("subject3Hour");
        totalHour =savedInstanceState.getString("totalHour");
        totalMileage =savedInstanceState.getString("totalMileage");
        subject1Score =savedInstanceState.getString("subject1Score");
        subject2Score = savedInstanceState.getString("subject2Score");
        subject3Score = savedInstanceState.getString("subject3Score");
        subject3Theory = savedInstanceState.getString("subject3Theory");

    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);  //必须和onPause()函数对应
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        // Removes the instance added in onCreate, before super.onDestroy runs.
        StaticValue.activityList.remove(this);
        super.onDestroy();
    }

}
