/*
 * Shows a shorter student record as read-only text on a screen locked to portrait, following the
 * same lifecycle as the detailed student screen. onCreate registers in StaticValue.activityList,
 * inflates the layout, copies eight string extras into fields, binds fourteen TextViews in
 * setupView, sizes them by CyberMainActivity.width, and writes number, name, ID card, sex, trial
 * type, car and signup time into the value views. The eight fields go into the saved-state Bundle
 * under the extras' key names and are read back on restore.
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

// 约培学生信息界面
public class TransportTrialInformationActivity extends Activity
{
    /**
     * Seven rows, each pairing a view ending in 1, which only gets a font size, with a value view
     * that gets the size and the text. All of them are null until setupView runs.
     */
    private TextView textStudentName;
    private TextView textStudentName1;
    private TextView textStudentNo;
    private TextView textStudentNo1;
    private TextView textTrialType;
    private TextView textTrialType1;
    private TextView textStudentIDCard;
    private TextView textStudentIDCard1;
    private TextView textStudentSex;
    private TextView textStudentSex1;
    private TextView textCar;
    private TextView textCar1;
    private TextView textsignUpTime;
    private TextView textsignUpTime1;

    /**
     * Filled from the intent extras and saved under the same keys. A missing key leaves its field
     * null.
     */
    private String studentNo;
    private String studentName;
    private String studentIDCard;
    private String studentSex;
    private String trialType;
    private String trialCar;
    private String signUpTime;
    private String subjectHour;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the remove call in onDestroy.
        StaticValue.activityList.add(this);

        setContentView(R.layout.triallistinformation_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Requires the starting intent to carry extras; getExtras() returns null otherwise and the
        // first getString would throw.
        Bundle bundle=this.getIntent().getExtras();
        studentNo=bundle.getString("studentNo");
        studentName=bundle.getString("studentName");
        studentIDCard=bundle.getString("studentIDCard");
        studentSex=bundle.getString("studentSex");
        trialType=bundle.getString("trialType");
        trialCar=bundle.getString("trialCar");
        signUpTime=bundle.getString("signUpTime");
        subjectHour=bundle.getString("subjectHour");

        //将各个控件与对应的控件绑定起来
        setupView();
        // Every branch uses 15 sp except widths 481 to 720, which get 18. For example, width 400
        // takes this first branch at 15, and width 1080 falls through to the last branch, also at
        // 15.
        if(CyberMainActivity.width <=  480 && CyberMainActivity.width > 320)
        {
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
            textStudentSex1.setTextSize(15);
            textStudentSex.setTextSize(15);
        }
        else if(CyberMainActivity.width <=  720 && CyberMainActivity.width > 480)
        {
            // The only tier with a different size; it is reached when the first test fails because
            // the width is above 480.
            textStudentName1.setTextSize(18);
            textStudentName.setTextSize(18);
            textStudentNo1.setTextSize(18);
            textStudentNo.setTextSize(18);
            textTrialType1.setTextSize(18);
            textTrialType.setTextSize(18);
            textStudentIDCard1.setTextSize(18);
            textStudentIDCard.setTextSize(18);
            textCar1.setTextSize(18);
            textCar.setTextSize(18);
            textsignUpTime1.setTextSize(18);
            textsignUpTime.setTextSize(18);
            textStudentSex1.setTextSize(18);
            textStudentSex.setTextSize(18);
        }
        else if(CyberMainActivity.width <= 320)
        {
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
            textStudentSex1.setTextSize(15);
            textStudentSex.setTextSize(15);
        }
        else
        {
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
            textStudentSex1.setTextSize(15);
            textStudentSex.setTextSize(15);
        }


        // Only the value views get text. A null field shows as empty, because TextView.setText
        // treats null as an empty string.
        textStudentNo.setText(studentNo);
        textStudentName.setText(studentName);
        textStudentIDCard.setText(studentIDCard);
        textCar.setText(trialCar);
        textStudentSex.setText(studentSex);
        textTrialType.setText(trialType);
        textsignUpTime.setText(signUpTime);

    }

    /**
     * The layout must contain a TextView at each of these ids. The car and trial-type views use
     * the TrialCar and TrailType ids.
     */
    private void setupView()
    {
        textStudentNo1=(TextView)findViewById(R.id.id_textStudentNo1);
        textStudentNo=(TextView)findViewById(R.id.id_textStudentNo);
        textStudentName1=(TextView)findViewById(R.id.id_textStudentName1);
        textStudentName=(TextView)findViewById(R.id.id_textStudentName);
        textStudentIDCard1=(TextView)findViewById(R.id.id_textStudentIDCard1);
        textStudentIDCard=(TextView)findViewById(R.id.id_textStudentIDCard);
        textStudentSex1 =(TextView)findViewById(R.id.id_textStudentSex1);
        textStudentSex=(TextView)findViewById(R.id.id_textStudentSex);
        textCar1=(TextView)findViewById(R.id.id_textTrialCar1);
        textCar=(TextView)findViewById(R.id.id_textTrialCar);
        textTrialType1=(TextView)findViewById(R.id.id_textTrailType1);
        textTrialType=(TextView)findViewById(R.id.id_textTrailType);
        textsignUpTime1=(TextView)findViewById(R.id.id_textSignUpTime1);
        textsignUpTime=(TextView)findViewById(R.id.id_textSignUpTime);
    }

    //点击返回键时，结束本界面，并返回上一个界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Finishes on the back key and still hands the event to super.onKeyDown, returning its
        // result for every key.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Writes the shared data, then the eight fields under the same keys as the intent extras,
        // and calls super last.
        new SaveAndReadAllPublicData().saveData(outState);
        outState.putString("studentNo",studentNo);
        outState.putString("studentName",studentName);
        outState.putString("studentIDCard",studentIDCard);
        outState.putString("studentSex",studentSex);
        outState.putString("trialType",trialType);
        outState.putString("trialCar",trialCar);
        outState.putString("signUpTime",signUpTime);
        outState.putString("subjectHour",subjectHour);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate, so the values read here go into the fields only. The views keep the
        // text set in onCreate from the intent, which a recreated activity receives again.
        super.onRestoreInstanceState(savedInstanceState);
        new SaveAndReadAllPublicData().readData(savedInstanceState);
        studentNo =savedInstanceState.getString("studentNo");
        studentName =savedInstanceState.getString("studentName");
        studentIDCard =savedInstanceState.getString("studentIDCard");
        studentSex =savedInstanceState.getString("studentSex");
        trialType =savedInstanceState.getString("trialType");
        trialCar =savedInstanceState.getString("trialCar");
        signUpTime =savedInstanceState.getString("signUpTime");
        subjectHour =savedInstanceState.getString("subjectHour");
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
        // Undoes the add from onCreate before the framework's own teardown runs.
        StaticValue.activityList.remove(this);
        super.onDestroy();
    }

}
