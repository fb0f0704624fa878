/*
 * Shows the details of one appointment that arrive in the launching intent, loads the student and
 * teacher photos on a background thread, and lets the user pick a score with radio buttons and
 * submit it. onCreate fills the fields from intent extras, lets saved state replace them, and
 * wires the listeners. onResume starts ProgressLoadImage, which posts to handlerLoadImage so the
 * bitmaps are shown on the UI thread. The confirm button starts ProgressAppraiseList, which calls
 * FtspInterface.Appraise with the order iD and the chosen score and reports back through
 * handlerAppraise, while a progress dialog stays up until the worker dismisses it or the user
 * cancels. The nine string fields go into and come out of the instance-state bundle under fixed
 * keys.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.interfaceClass;

public class AppraiseActivity extends Activity
{
	private TextView textOrdermoment;
	private TextView textOrderTime;
	private TextView textOrderStartTime;
	private TextView textOrderEndTime;
	private ImageView imgTeacher;
	private ImageView imgStudent;
	private TextView textTeacherNo1;//左侧的字
	private TextView textTeacherNo;//右侧显示的字
	private TextView textTeacherName1;
	private TextView textTeacherName;
	private TextView textOrdermoment1;
	private TextView textOrderTime1;
	private TextView textOrderStartTime1;
	private TextView textOrderEndTime1;
	private TextView textLastTime1;
	private TextView textLastTime;
	private Button btnBack;
	private Button btnSure;
	/**
	 * Score sent on submit; it stays "10" unless the user changes the radio selection, since only
	 * onCheckedChanged overwrites it.
	 */
	private String appraiseCount="10";
	private String date="";
	private String startTime="";
	private String endTime="";
	private String teacherName="";
	private String teacheNo="";
	private String orderName="";
	private String signInTime="";
	/**
	 * File name of the teacher photo; ProgressLoadImage URL-encodes it and appends it to the
	 * teacher photo URL.
	 */
	private String photoName="";
	/**
	 * Order identifier passed to FtspInterface.Appraise together with the score.
	 */
	private String iD = "";
	/**
	 * Recreated on each confirm click; the worker dismisses it after posting its result.
	 */
	private ProgressDialog myDialog=null;
	/**
	 * Written by ProgressLoadImage on its own thread and read by handlerLoadImage after the finish
	 * message; null means that download failed and a placeholder is shown.
	 */
	private Bitmap studentPhoto;
	private Bitmap teacherPhoto;
	/**
	 * Looks up the label and value views by id; it must run after setContentView, and the text
	 * sizing in onCreate relies on these references.
	 */
	private void setupView() 
	{
		textTeacherNo1= (TextView) this.findViewById(R.id.id_teacherNo1);
		textTeacherNo = (TextView) this.findViewById(R.id.id_teacherNo);
		textTeacherName1=(TextView) this.findViewById(R.id.id_teacherName1);
		textTeacherName=(TextView) this.findViewById(R.id.id_teacherName);
		textOrdermoment1=(TextView) this.findViewById(R.id.id_orderMoment1);
		textOrdermoment=(TextView) this.findViewById(R.id.id_orderMoment);
		textOrderTime1=(TextView) this.findViewById(R.id.id_orderTime1);
		textOrderTime=(TextView) this.findViewById(R.id.id_orderTime);
		textOrderStartTime1=(TextView) this.findViewById(R.id.id_orderStartTime1);
		textOrderStartTime=(TextView) this.findViewById(R.id.id_orderStartTime);
		textOrderEndTime1=(TextView) this.findViewById(R.id.id_orderEndTime1);
		textOrderEndTime=(TextView) this.findViewById(R.id.id_orderEndTime);
		textLastTime1=(TextView) this.findViewById(R.id.id_lastTime1);
		textLastTime=(TextView) this.findViewById(R.id.id_lastTime);
		btnSure=(Button) this.findViewById(R.id.id_btnBeSure);
		btnBack=(Button) this.findViewById(R.id.id_btnBack);
	} 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appraise_layout);
		
		this.setupView();
		
		ImageView imageBack = (ImageView) findViewById(R.id.id_back);
		imageBack.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				finish();
			}
		});	
		TextView textBanben = (TextView) findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
		// Intent extras are read first so a fresh launch has its data; the keys must match the
		// ones the launching screen puts.
		Bundle bundle = this.getIntent().getExtras();  
		iD=bundle.getString("iD");
		date=bundle.getString("date");
		startTime=bundle.getString("startTime");
		endTime=bundle.getString("endTime");
		teacherName=bundle.getString("teacherName");
		teacheNo=bundle.getString("teacheNo");
		orderName=bundle.getString("orderName");
		signInTime=bundle.getString("signInTime");
		photoName=bundle.getString("teacherPhoto");
		//挂起使用
		if (savedInstanceState!=null)
		{
			// On recreation the saved values replace the extras, using the same keys written in
			// onSaveInstanceState.
			iD = savedInstanceState.getString("iD");
			date = savedInstanceState
					    .getString("date");
			startTime = savedInstanceState
					    .getString("startTime");
			endTime = savedInstanceState
					    .getString("endTime");
			teacherName = savedInstanceState
					    .getString("teacherName");
			teacheNo = savedInstanceState
					    .getString("teacheNo");
			orderName = savedInstanceState
					    .getString("orderName");
			signInTime = savedInstanceState
					    .getString("signInTime");
			photoName = savedInstanceState
					    .getString("teacherPhoto");
		}
		// Text size follows the screen width from CyberMainActivity: widths up to 480 get 11,
		// wider screens get 13. For example, width 540 takes the second branch and gets 13, and
		// width 1080 falls to the else and also gets 13.
		if(CyberMainActivity.width<=480&&CyberMainActivity.width>320)
		{
			textTeacherNo1.setTextSize(11); 
			textTeacherNo.setTextSize(11);
			textTeacherName1.setTextSize(11);
			textTeacherName.setTextSize(11);
			textOrdermoment1.setTextSize(11);
			textOrdermoment.setTextSize(11);
			textOrderTime1.setTextSize(11);
			textOrderTime.setTextSize(11);
			textOrderStartTime1.setTextSize(11);
			textOrderStartTime.setTextSize(11);
			textOrderEndTime1.setTextSize(11);
			textOrderEndTime.setTextSize(11);
			textLastTime1.setTextSize(11);
			textLastTime.setTextSize(11);
		}
		else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480)
		{
			textTeacherNo1.setTextSize(13); 
			textTeacherNo.setTextSize(13);
			textTeacherName1.setTextSize(13);
			textTeacherName.setTextSize(13);
			textOrdermoment1.setTextSize(13);
			textOrdermoment.setTextSize(13);
			textOrderTime1.setTextSize(13);
			textOrderTime.setTextSize(13);
			textOrderStartTime1.setTextSize(13);
			textOrderStartTime.setTextSize(13);
			textOrderEndTime1.setTextSize(13);
			textOrderEndTime.setTextSize(13);
			textLastTime1.setTextSize(13);
			textLastTime.setTextSize(13);
		}
		else if (CyberMainActivity.width<=320)
		{
			textTeacherNo1.setTextSize(11); 
			textTeacherNo.setTextSize(11);
			textTeacherName1.setTextSize(11);
			textTeacherName.setTextSize(11);
			textOrdermoment1.setTextSize(11);
			textOrdermoment.setTextSize(11);
			textOrderTime1.setTextSize(11);
			textOrderTime.setTextSize(11);
			textOrderStartTime1.setTextSize(11);
			textOrderStartTime.setTextSize(11);
			textOrderEndTime1.setTextSize(11);
			textOrderEndTime.setTextSize(11);
			textLastTime1.setTextSize(11);
			textLastTime.setTextSize(11);
		}
		else
		{
			textTeacherNo1.setTextSize(13); 
			textTeacherNo.setTextSize(13);
			textTeacherName1.setTextSize(13);
			textTeacherName.setTextSize(13);
			textOrdermoment1.setTextSize(13);
			textOrdermoment.setTextSize(13);
			textOrderTime1.setTextSize(13);
			textOrderTime.setTextSize(13);
			textOrderStartTime1.setTextSize(13);
			textOrderStartTime.setTextSize(13);
			textOrderEndTime1.setTextSize(13);
			textOrderEndTime.setTextSize(13);
			textLastTime1.setTextSize(13);
			textLastTime.setTextSize(13);		
		}
		// Values are shown only after the extras and any saved state have been merged.
		textTeacherNo.setText(teacheNo);
		textTeacherName.setText(teacherName);
		textOrdermoment.setText(orderName);
		textOrderTime.setText(date);
		textOrderStartTime.setText(startTime);
		textOrderEndTime.setText(endTime);
		textLastTime.setText(signInTime);
		imgTeacher=(ImageView) this.findViewById(R.id.id_teacherPhoto);
		imgStudent=(ImageView) this.findViewById(R.id.id_studentPhoto);
		RadioGroup group = (RadioGroup)this.findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton)AppraiseActivity.this.findViewById(radioButtonId);
			// 分数取自单选按钮文字中括号内的部分
			appraiseCount=rb.getText().toString().split("\\(")[1].split("\\)")[0];
			Log.e("appraiseCount",appraiseCount);
			}
			});
			btnSure = (Button)this.findViewById(R.id.id_btnBeSure); 
			btnSure.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				myDialog = new ProgressDialog(AppraiseActivity.this);
				myDialog.setMessage("加载中，请稍候....");
				myDialog.setTitle("请稍候");
				// The worker receives the score captured at click time, so a radio change made
				// while a submission runs does not affect it.
				ProgressAppraiseList pd = new ProgressAppraiseList(appraiseCount);
				pd.start();
				myDialog.setCancelable(true);
				myDialog.setCanceledOnTouchOutside(false);
				// On cancel, a state 3 message is posted; it matches neither branch of the
				// handler, so no toast appears. The field is then cleared, so a later post from
				// the worker through that null field fails inside the worker's own catch blocks.
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					public void onCancel(DialogInterface dialog) {
						try 
						{
							Message msg = handlerAppraise.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("state", 3);
							msg.setData(b);
							handlerAppraise.sendMessage(msg);
							handlerAppraise = null;	
						} catch (Exception e) 
						{
							e.printStackTrace();
						}				
					}				
				});
				myDialog.show();
			}	
		} );
		btnBack=(Button) this.findViewById(R.id.id_btnBack);
		btnBack.setOnClickListener(	new Button.OnClickListener()
		{
			public void onClick(View v) 
			{
					finish();
			}
		});
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Started on every resume, so the photos are downloaded again each time the screen returns
		// to the foreground.
		new ProgressLoadImage().start();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs on the
	 * UI thread and may touch the image views.
	 */
	private Handler handlerLoadImage=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state=msg.getData().getInt("state");
		try
			{
				// Each null bitmap falls back to the studentphoto drawable as a background; the
				// teacher image uses the same placeholder.
				if(state==STATE_FINISH)
				{
					if(studentPhoto!=null)
					{
						imgStudent.setImageBitmap(studentPhoto);
					}
					else
					{
						imgStudent.setBackgroundResource(R.drawable.studentphoto);
					}
					if(teacherPhoto!=null)
					{
						imgTeacher.setImageBitmap(teacherPhoto);
					}
					else
					{
						imgTeacher.setBackgroundResource(R.drawable.studentphoto);
					}
				}
			}
		catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	/**
	 * State codes carried under the "state" key; the cancel path sends 3, which neither handler
	 * acts on.
	 */
	private static final int STATE_ERROR=-1;
	private static final int STATE_FINISH=1;
	/**
	 * Only handlerAppraise1 is created here. handlerAppraise starts null, is pointed at
	 * handlerAppraise1 when the worker runs, and is cleared by the cancel listener.
	 */
	private Handler handlerAppraise,handlerAppraise1=new Handler()
	{
		public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int state=msg.getData().getInt("state");
				if(state==STATE_ERROR)
				{
					Toast.makeText(getApplicationContext(), FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
				}
				// Both outcomes toast FtspInterface.ftspErrorMessage; only success also closes the
				// screen.
				if(state==STATE_FINISH)
				{
					Toast.makeText(getApplicationContext(), FtspInterface.ftspErrorMessage, Toast.LENGTH_LONG).show();
					finish();
				}	
		}					
	};
	/**
	 * Worker that submits one score; after Appraise returns it reads FtspInterface.ftspIsError to
	 * choose between the error and the finish message.
	 */
	private class ProgressAppraiseList extends Thread
	{	
		private String fenshu="";
		public ProgressAppraiseList(String score) 
		{
			super();
			this.fenshu=score;
		}
		public void run()
		{
			try 
			{	
				// Assigned here so the field points at the live handler for this run, even after
				// an earlier cancel set it to null.
				handlerAppraise=handlerAppraise1;
				FtspInterface.Appraise(iD, fenshu);
				if(FtspInterface.ftspIsError)
				{
					Message msg = handlerAppraise.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerAppraise.sendMessage(msg);
					myDialog.dismiss();
				}
				else
				{
					Message msg = handlerAppraise.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerAppraise.sendMessage(msg);
					myDialog.dismiss();		
				}
			} catch (Exception e) 
			{	
				// Any exception from Appraise or from posting is reported as an error. If posting
				// that error also fails, the original exception is printed.
				try 
				{
					Message msg = handlerAppraise.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerAppraise.sendMessage(msg);
					myDialog.dismiss();
				} catch (Exception e1) 
				{
					e.printStackTrace();
				}						
			}
			
		}
	}
	/**
	 * Downloads and decodes one image. It returns null when the address does not parse, the
	 * connection or read fails, or the data cannot be decoded, and it disconnects any connection
	 * it opened.
	 */
	private Bitmap getUrLBiteMap(String imageAddress)
	{
		URL imageUrl = null;
		Bitmap bitmap=null;
		HttpURLConnection conn=null;
		try
		{
			// A bad address leaves imageUrl null, so the next block throws, the exception is
			// caught, and the method returns null.
			imageUrl = new URL(imageAddress);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		try 
        {
            conn=(HttpURLConnection)imageUrl.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }catch (Exception e) 
        {
        	e.printStackTrace();
        }finally
        {
        	if(conn!=null)
        	{
        		conn.disconnect();
        	}
        }
        return bitmap;
	}
	/**
	 * Fetches both photos sized to the placeholder drawable, then posts STATE_FINISH in every case
	 * so the handler shows whatever was obtained.
	 */
	private class ProgressLoadImage extends Thread
	{
		public void run()
		{
			try 
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decoding bounds only fills outWidth and outHeight without allocating pixels;
				// these dimensions become the requested and scaled photo size.
				opts.inJustDecodeBounds = true; 
				BitmapFactory.decodeResource(getResources(),
						R.drawable.studentphoto, opts);
				opts.inSampleSize = 1;
				opts.inJustDecodeBounds = false;
	            int width = opts.outWidth;
	            int height = opts.outHeight;
				// The server is asked for the student photo at the placeholder size; a 120x150
				// drawable, for example, appends "&width=120&height=150".
				String imageAddress = ConfigClass.studentPhotoUrl+MemberInfoValues.imageAddress+"&width="+width+"&height="+height;
				studentPhoto=getUrLBiteMap(imageAddress);
				// photoName is URL-encoded as UTF-8 before being appended, so spaces or non-ASCII
				// characters in the file name survive in the URL.
				Bitmap bitTeacherPhoto=getUrLBiteMap(MemberInfoValues.ftspTeacherPhotoUrl+URLEncoder.encode(photoName,"UTF-8"));
				// A failed teacher download returns null and scaling it throws, so teacherPhoto
				// keeps its previous value, which is null on the first load.
				teacherPhoto= Bitmap.createScaledBitmap(bitTeacherPhoto, width, height, true);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Runs after the try block even when a download failed, so the placeholders still get
			// applied.
			Message msg=handlerLoadImage.obtainMessage();
			Bundle b=new Bundle();
			b.putInt("state", STATE_FINISH);
			msg.setData(b);
			handlerLoadImage.sendMessage(msg);
		}
	}
	// 在AppraiseActivity可能被系统回收前调用
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        // 保存AppraiseActivity界面数据public data的值
        outState.putString("iD", iD);
        outState.putString("date", date);
        outState.putString("startTime", startTime);
        outState.putString("endTime", endTime);
        outState.putString("teacherName", teacherName);
        outState.putString("teacheNo", teacheNo);
        outState.putString("orderName", orderName);
        outState.putString("signInTime", signInTime);
        outState.putString("teacherPhoto", photoName);
        // The same bundle is passed to SaveAndReadAllPublicData, whose readData is called in
        // onRestoreInstanceState. The keys above mirror the ones read in onCreate and
        // onRestoreInstanceState, so all three places must change together.
        SaveAndReadAllPublicData tempSave = new SaveAndReadAllPublicData();
        tempSave.saveData(outState);
         	
        super.onSaveInstanceState(outState);
    }
    // 用来恢复方法中onSaveInstanceState(Bundle outState)保存过的数据
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        // Runs after onCreate, whose savedInstanceState branch has already put these values into
        // the views. The assignments below refresh only the fields, which later saves and the
        // photo loader use.
        super.onRestoreInstanceState(savedInstanceState);
        SaveAndReadAllPublicData tempRead = new SaveAndReadAllPublicData();
        tempRead.readData(savedInstanceState);
        	
        iD = savedInstanceState
                    .getString("iD");
        date = savedInstanceState
                    .getString("date");
        startTime = savedInstanceState
                    .getString("startTime");
        endTime = savedInstanceState
                    .getString("endTime");
        teacherName = savedInstanceState
                    .getString("teacherName");
        teacheNo = savedInstanceState
                    .getString("teacheNo");
        orderName = savedInstanceState
                    .getString("orderName");
        signInTime = savedInstanceState
                    .getString("signInTime");
        photoName = savedInstanceState
                    .getString("teacherPhoto");			    						
        		
    }
    /**
     * Pairs with MobclickAgent.onResume in onResume and records a named analytics event on every
     * pause.
     */
    public void onPause() 
    {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplication(), "XYPJ");
    }
}
