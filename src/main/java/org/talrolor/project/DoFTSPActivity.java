/*
 * Shows the details of one lesson slot, passed in through Intent extras, and books it on the
 * server through FtspInterface. When ConfigClass.isOpenYZM is non-zero, the user must first
 * request an SMS code with the fetch button. threadAccessYZM stores the code from the server reply
 * in stringYZM, and the confirm button books only when the typed text matches it. Booking runs on
 * the background thread progressOrder, which reports its outcome as a "state" int in a Message to
 * handlerOrder1. TimeCount drives the resend countdown on the fetch button and copies the time
 * left into StudentMainActivity.countDownMillis, so a later instance of this screen can resume it.
 */
package org.talrolor.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.talrolor.ftsp.help.FtspInterface;
import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.help.SaveAndReadAllPublicData;

//预约
public class DoFTSPActivity extends Activity {
	//控件信息	
	private TextView textTeacherName1;//教师姓名
	private TextView textTeacherName;//教师姓名
	private TextView textTeacherOrderDate1;//教师预约日期
	private TextView textTeacherOrderDate;//教师预约日期
	private TextView textOrderStartTime1;//预约开始时间
	private TextView textOrderStartTime;//预约开始时间
	private TextView textOrderEndTime1;//预约结束时间
	private TextView textOrderEndTime;//预约结束时间
	private TextView textOrderPrice1;//预约价格
	private TextView textOrderPrice;//预约价格
	private TextView textLimitMoment1;//期限
	private TextView textLimitMoment;//期限
	private TextView textOrderState1;//预约状态
	private TextView textOrderState;//预约状态
	private TextView textOrderMomentCount1;//预约天数
	private TextView textOrderMomentCount;//预约天数
	private TextView textClassProject1;//课程对象
	private TextView textClassProject;//课程对象
	private TextView textClassContent1;//课程内容
	private TextView textClassContent;//课程内容
	private TextView textYZM;//验证码
	private TextView textYZMInfo;//验证码
	private EditText editYZM;//验证码
	private Button btnAccessYZM;//获取验证码
	//业务变量
	private String Id="";//课节ID
	private String bcID="";//课表ID
	private String bcDate="";//预约日期
	private String startTime="";//预约开始时间
	private String endTime="";//预约结束时间
	private String teachername="";//教师姓名
	private String bcPrice="";//课程价格
	private String periodName="";//期限
	private String orderMomentCount="";//预约天数
	private String courseObject="";//课程对象
	private String courseContent="";//课程内容
	private String stringYZM="";//预约验证码
	private String teacherNo="";//教师编号
	//变量
	private static final int STATE_CANCEL=0;
	private static final int STATE_FINISH=1;
	private static final int STATE_ERROR=-1;
	/**
	 * Built anew on each confirm press; progressOrder dismisses it from the worker thread once the
	 * request returns.
	 */
	private ProgressDialog myDialog=null;//进度条
	private int selectPosition=0;
	//倒计时变量
	private TimeCount time;
	/**
	 * Turns true on the first onTick and false again in onFinish or after a code reply without a
	 * code. The fetch button uses it to decide whether the running timer must be cancelled before
	 * it restarts.
	 */
	private boolean isCountdownRunning = false;
	//处理线程
	private Handler handlerOrder;
	/**
	 * Raw reply text of the last code request; handlerOrderYZM shows it as a toast when the reply
	 * held no code.
	 */
	String sms = "";
	/**
	 * Handles a code request whose reply carries no code. It shows the reply and puts the fetch
	 * button back in its ready state, so the user can ask again at once.
	 */
	private Handler handlerOrderYZM=new Handler(){
		public void handleMessage(Message msg) {
			int state = msg.getData().getInt("state");
			//成功做的事情
			if (state == STATE_FINISH) {
				Toast.makeText(getApplicationContext(),sms,
						Toast.LENGTH_LONG).show();
				// The timer is cancelled and rebuilt as an unstarted 60-second countdown, and the
				// shared countdown is set to 0, so the next fetch press counts from the full
				// minute.
				try {
					time.cancel();
					time = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				StudentMainActivity.countDownMillis = 0;
				time = new TimeCount(1 * 60 * 1000, 1000);
				btnAccessYZM.setText("获取");
				btnAccessYZM.setClickable(true);
				isCountdownRunning = false;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Receives the booking outcome on the main thread. Both branches read their text from
	 * FtspInterface.ftspErrorMessage, which serves as the message for failure and success alike.
	 */
	private Handler handlerOrder1=new Handler(){
		public void handleMessage(Message msg) {
			int state = msg.getData().getInt("state");
			//失败做的事情
			if (state==STATE_ERROR){
				Toast.makeText(getApplicationContext(),FtspInterface.ftspErrorMessage,
						Toast.LENGTH_LONG).show();
			}   
			//成功做的事情
			if(state==STATE_FINISH){
				LinearLayout linear=new LinearLayout(DoFTSPActivity.this);
				linear.setOrientation(LinearLayout.VERTICAL);
				TextView textViewClassContent = new TextView(DoFTSPActivity.this);
				textViewClassContent.setText(FtspInterface.ftspErrorMessage);
				textViewClassContent.setTextColor(Color.WHITE);
				textViewClassContent.setTextSize(20);
				linear.addView(textViewClassContent,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				AlertDialog.Builder build=new AlertDialog.Builder(DoFTSPActivity.this);
				build.setTitle("预约");
				build.setView(linear);
				build.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(DoFTSPActivity.this,StudentOrderList.class);
						// CLEAR_TOP brings an existing StudentOrderList forward and closes the
						// activities above it, this screen included.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				build.create().show();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doorder_layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		//获取传输的值
		Bundle bundle = this.getIntent().getExtras();//获取Intent对象中的Bundle包
		Id=bundle.getString("Id");//课节ID
		bcID=bundle.getString("bcID");//课表ID
		bcDate=bundle.getString("bcDate");//教师预约时间
		startTime=bundle.getString("startTime");//开始时间
		endTime=bundle.getString("endTime");//结束时间
		selectPosition=bundle.getInt("selectPosition");//当前选中的
		teachername=bundle.getString("teachername");//教师姓名
		teacherNo=bundle.getString("teacherNo");//教师编号
		bcPrice=bundle.getString("bcPrice");//课程价格
		periodName=bundle.getString("periodName");//期限
		orderMomentCount=bundle.getString("orderMomentCount");//预约天数
		courseObject=bundle.getString("courseObject");//课程对象
		courseContent=bundle.getString("courseContent");//课程内容	
		// After recreation the saved values replace the extras. This includes the global
		// ConfigClass.isOpenYZM flag, so the code widgets keep the visibility they had before.
		if(savedInstanceState!=null){
			Id=savedInstanceState.getString("Id");//课节ID
			bcID=savedInstanceState.getString("bcID");//课表ID
			bcDate=savedInstanceState.getString("bcDate");//教师预约时间
			startTime=savedInstanceState.getString("startTime");//开始时间
			endTime=savedInstanceState.getString("endTime");//结束时间
			selectPosition=savedInstanceState.getInt("selectPosition");//当前选中的
			teachername=savedInstanceState.getString("teachername");//教师姓名
			teacherNo=savedInstanceState.getString("teacherNo");//教师编号
			bcPrice=savedInstanceState.getString("bcPrice");//课程价格
			periodName=savedInstanceState.getString("periodName");//期限
			orderMomentCount=savedInstanceState.getString("orderMomentCount");//预约天数
			courseObject=savedInstanceState.getString("courseObject");//课程对象
			courseContent=savedInstanceState.getString("courseContent");//课程内容
			ConfigClass.isOpenYZM=savedInstanceState.getInt("ConfigClass.isOpenYZM");
		}
		//绑定控件及其属性
		textTeacherName1=(TextView) this.findViewById(R.id.id_teacherName1);
		textTeacherName=(TextView) this.findViewById(R.id.id_teacherName);
		textTeacherOrderDate1=(TextView) this.findViewById(R.id.id_orderDate1);
		textTeacherOrderDate=(TextView) this.findViewById(R.id.id_orderDate);
		textOrderStartTime1=(TextView) this.findViewById(R.id.id_orderStartTime1);
		textOrderStartTime=(TextView) this.findViewById(R.id.id_orderStartTime);
		textOrderEndTime1=(TextView) this.findViewById(R.id.id_orderEndTime1);
		textOrderEndTime=(TextView) this.findViewById(R.id.id_orderEndTime);
		textOrderPrice1=(TextView) this.findViewById(R.id.id_orderPrice1);
		textOrderPrice=(TextView) this.findViewById(R.id.id_orderPrice);
		textLimitMoment1=(TextView) this.findViewById(R.id.id_limitMoment1);
		textLimitMoment=(TextView) this.findViewById(R.id.id_limitMoment);
		textOrderState1=(TextView) this.findViewById(R.id.id_orderState1);
		textOrderState=(TextView) this.findViewById(R.id.id_orderState);
		textOrderMomentCount1=(TextView) this.findViewById(R.id.id_orderMomentCount1);
		textOrderMomentCount=(TextView) this.findViewById(R.id.id_orderMomentCount);
		textClassProject1=(TextView)this.findViewById(R.id.id_classProject1);
		textClassProject=(TextView)this.findViewById(R.id.id_classProject);
		textClassContent1=(TextView) this.findViewById(R.id.id_classContent1);
		textClassContent=(TextView) this.findViewById(R.id.id_classContent);
		textYZM=(TextView) this.findViewById(R.id.id_textYanZhengMa1);
		textYZMInfo=(TextView) this.findViewById(R.id.id_textYanZhengMa);
		editYZM=(EditText) this.findViewById(R.id.id_editYZM);
		btnAccessYZM=(Button) this.findViewById(R.id.id_btnAccessYZM);
        //返回
        ImageView imageBack=(ImageView) this.findViewById(R.id.id_back);
        imageBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				DoFTSPActivity.this.finish();
			}
        });  
        // The header shows the configured city name, the same value progressOrder uses to choose
        // the booking call.
        TextView textBanben=(TextView) this.findViewById(R.id.id_banben1);
        textBanben.setText(ConfigClass.CITYNAME);
		//判断是否要验证验证码
		if(ConfigClass.isOpenYZM==0){
			editYZM.setVisibility(View.GONE);
			btnAccessYZM.setVisibility(View.GONE);
		}
		else{
			editYZM.setVisibility(View.VISIBLE);
			btnAccessYZM.setVisibility(View.VISIBLE);
		}
		//设置字体大小
		if (CyberMainActivity.width <= 480 && CyberMainActivity.width > 320) {
			textTeacherName1.setTextSize(11);
			textTeacherName.setTextSize(11);
			textTeacherOrderDate1.setTextSize(11);
			textTeacherOrderDate.setTextSize(11);
			textOrderStartTime1.setTextSize(11);
			textOrderStartTime.setTextSize(11);
			textOrderEndTime1.setTextSize(11);
			textOrderEndTime.setTextSize(11);
			textOrderPrice1.setTextSize(11);
			textOrderPrice.setTextSize(11);
			textLimitMoment1.setTextSize(11);
			textLimitMoment.setTextSize(11);
			textOrderState1.setTextSize(11);
			textOrderState.setTextSize(11);
			textOrderMomentCount1.setTextSize(11);
			textOrderMomentCount.setTextSize(11);
			textClassProject1.setTextSize(11);
			textClassProject.setTextSize(11);
			textClassContent1.setTextSize(13);
			textClassContent.setTextSize(11);
			textYZM.setTextSize(12);
			textYZMInfo.setTextSize(12);
			btnAccessYZM.setTextSize(12);
		} else if (CyberMainActivity.width <= 720 && CyberMainActivity.width > 480) {
			textTeacherName1.setTextSize(13);
			textTeacherName.setTextSize(13);
			textTeacherOrderDate1.setTextSize(13);
			textTeacherOrderDate.setTextSize(13);
			textOrderStartTime1.setTextSize(13);
			textOrderStartTime.setTextSize(13);
			textOrderEndTime1.setTextSize(13);
			textOrderEndTime.setTextSize(13);
			textOrderPrice1.setTextSize(13);
			textOrderPrice.setTextSize(13);
			textLimitMoment1.setTextSize(13);
			textLimitMoment.setTextSize(13);
			textOrderState1.setTextSize(13);
			textOrderState.setTextSize(13);
			textOrderMomentCount1.setTextSize(13);
			textOrderMomentCount.setTextSize(13);
			textClassProject1.setTextSize(13);
			textClassProject.setTextSize(13);
			textClassContent1.setTextSize(15);
			textClassContent.setTextSize(13);
			textYZM.setTextSize(14);
			textYZMInfo.setTextSize(14);
			btnAccessYZM.setTextSize(14);
		} else if (CyberMainActivity.width <= 320) {
			textTeacherName1.setTextSize(10);
			textTeacherName.setTextSize(10);
			textTeacherOrderDate1.setTextSize(10);
			textTeacherOrderDate.setTextSize(10);
			textOrderStartTime1.setTextSize(10);
			textOrderStartTime.setTextSize(10);
			textOrderEndTime1.setTextSize(10);
			textOrderEndTime.setTextSize(10);
			textOrderPrice1.setTextSize(10);
			textOrderPrice.setTextSize(10);
			textLimitMoment1.setTextSize(10);
			textLimitMoment.setTextSize(10);
			textOrderState1.setTextSize(10);
			textOrderState.setTextSize(10);
			textOrderMomentCount1.setTextSize(10);
			textOrderMomentCount.setTextSize(10);
			textClassProject1.setTextSize(10);
			textClassProject.setTextSize(10);
			textClassContent1.setTextSize(13);
			textClassContent.setTextSize(10);
			textYZM.setTextSize(12);
			textYZMInfo.setTextSize(12);
			btnAccessYZM.setTextSize(12);
		} else {
			textTeacherName1.setTextSize(13);
			textTeacherName.setTextSize(13);
			textTeacherOrderDate1.setTextSize(13);
			textTeacherOrderDate.setTextSize(13);
			textOrderStartTime1.setTextSize(13);
			textOrderStartTime.setTextSize(13);
			textOrderEndTime1.setTextSize(13);
			textOrderEndTime.setTextSize(13);
			textOrderPrice1.setTextSize(13);
			textOrderPrice.setTextSize(13);
			textLimitMoment1.setTextSize(13);
			textLimitMoment.setTextSize(13);
			textOrderState1.setTextSize(13);
			textOrderState.setTextSize(13);
			textOrderMomentCount1.setTextSize(13);
			textOrderMomentCount.setTextSize(13);
			textClassProject1.setTextSize(13);
			textClassProject.setTextSize(13);
			textClassContent1.setTextSize(15);
			textClassContent.setTextSize(13);
			textYZM.setTextSize(14);
			textYZMInfo.setTextSize(14);
			btnAccessYZM.setTextSize(14);
		}

		//设置值
		textTeacherName.setText(teachername+"("+ConfigClass.teacherTrainPlace+")");
		textTeacherOrderDate.setText(bcDate);//设置教师预约日期
		textOrderStartTime.setText(startTime);//设置预约开始时间
		textOrderEndTime.setText(endTime);//设置预约结束时间
		textOrderPrice.setText(bcPrice);//设置课程价格
		textLimitMoment.setText(periodName);//设置期限
		// The status is a fixed literal rather than a value from the extras.
		textOrderState.setText("空闲");//设置预约状态
		textOrderMomentCount.setText(orderMomentCount);//预约天数
		textClassProject.setText(courseObject);//课程对象
		textClassContent.setText(courseContent);//课程内容
		//确定
		Button btnSure=(Button) this.findViewById(R.id.id_btnBeSure);
		// With codes off, confirm starts the booking at once. With codes on, it starts only when a
		// code is stored in stringYZM and equals the trimmed text in editYZM; otherwise it shows
		// an input-error toast.
		btnSure.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//判断是否开启验证码，0不开启验证码
				if(ConfigClass.isOpenYZM==0){
					//新建进度条
					myDialog=new ProgressDialog(DoFTSPActivity.this);
					myDialog.setMessage("加载中，请稍候....");
					myDialog.setTitle("请稍候");
					// The thread starts before the dialog is shown and dismisses the dialog itself
					// when the request returns.
					progressOrder progressOrder=new progressOrder();//启动预约线程
					progressOrder.start();
					myDialog.setCancelable(true);//按取消按钮取消
					myDialog.setCanceledOnTouchOutside(false);//点击进度框以外不能取消进度框
					//监听事件
				    myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
							try{
								Message msg=handlerOrder.obtainMessage();
								Bundle b=new Bundle();
								b.putInt("state", STATE_CANCEL);
								msg.setData(b);
								handlerOrder.sendMessage(msg);
								handlerOrder=null;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				    });
				    try{
				    	myDialog.show();
				    } catch (Exception e) {
				    	e.printStackTrace();
				    }
				}else{
					if(stringYZM!=""&&stringYZM.equals(editYZM.getText().toString().trim())){
						//新建进度条
						myDialog=new ProgressDialog(DoFTSPActivity.this);
						myDialog.setMessage("加载中，请稍候....");
						myDialog.setTitle("请稍候");
						progressOrder progressOrder=new progressOrder();//启动预约线程
						progressOrder.start();
						myDialog.setCancelable(true);//按取消按钮取消
						myDialog.setCanceledOnTouchOutside(false);//点击进度框以外不能取消进度框
						//监听事件
					    myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
							@Override
							public void onCancel(DialogInterface dialog) {
								try{
									Message msg=handlerOrder.obtainMessage();
									Bundle b=new Bundle();
									b.putInt("state", STATE_CANCEL);
									msg.setData(b);
									handlerOrder.sendMessage(msg);
									handlerOrder=null;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
					    });
					    try{
					    	myDialog.show();
					    } catch (Exception e) {
					    	e.printStackTrace();
					    }
					}
					//输入错误
					else{
						Toast.makeText(getApplicationContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		//取消
		Button btnCancel=(Button) this.findViewById(R.id.id_btnBack);
		btnCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//关闭
				DoFTSPActivity.this.finish();
			}
		});
		// A non-zero countdown left by an earlier instance of this screen resumes from that many
		// milliseconds and starts at once. Otherwise a full 60-second timer is built but is not
		// started until the fetch button is pressed.
		if(StudentMainActivity.countDownMillis/1==0){
			time=new TimeCount(1 * 60 * 1000, 1000);//构造CountDownTimer对象
		}
		else{
			time=new TimeCount(StudentMainActivity.countDownMillis, 1000);//构造CountDownTimer对象
			time.start();
		}
		btnAccessYZM.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				int count = 0;
				System.out.println("ConfigClass.YZMMap:"+ConfigClass.YZMMap);
				try {
					// The per-slot press counter lives in the shared ConfigClass.YZMMap under the
					// key "date_startTime". On the first press the key is missing, unboxing null
					// throws, and the caught exception leaves count at 0.
					count = ConfigClass.YZMMap.get(bcDate + "_" + startTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The count is capped at 4. Presses one to three raise it to 1, 2 and 3 and send a
				// code; the press that reaches 4 and every later press only show the limit toast.
				// For example, a slot at 3 moves to 4 and is refused.
				if(count >= 4)
				{
					count = 4;
				}else if(count < 4){
					count++;
				}
				ConfigClass.YZMMap.put(bcDate + "_" + startTime, count);
				if(count == 4){
					Toast.makeText(getApplicationContext(), "本节课已经发送三次验证码,不可以再发送",
							Toast.LENGTH_LONG).show();
				}else if (count < 4) {
					// If a countdown is already running, it is cancelled, SMSReceiver.isAccessSMS
					// is cleared, and the timer restarts from its own full length before a new
					// request is sent.
					if (!isCountdownRunning) {
						time.start();
						threadAccessYZM T = new threadAccessYZM();
						T.start();
					} else {
						time.cancel();
						SMSReceiver.isAccessSMS = false;
						time.start();
						threadAccessYZM T = new threadAccessYZM();
						T.start();
					}
				}
			}
			
		});
	}
	/* 执行订单任务 */
	private class progressOrder extends Thread{
		/**
		 * Runs the booking request off the main thread. When ConfigClass.isAddClassOrder is 0, it
		 * compares CITYNAME with three fixed city names to pick a city-specific order call, and
		 * any other city uses GetOrder. Any other value of isAddClassOrder calls OrderAdd with
		 * only the schedule ID and the date.
		 */
		@Override
		public void run() {
			try{
				// Assigned here, after the cancel listener may have set it to null, so each new
				// booking reports to handlerOrder1.
				handlerOrder=handlerOrder1;				
				if(ConfigClass.isAddClassOrder==0){
					if(ConfigClass.CITYNAME.equals("扬州")){
						FtspInterface.GetOrderForYangZhou(bcID, teacherNo, bcDate);
					}
					else if(ConfigClass.CITYNAME.equals("泰州")){
						FtspInterface.GetOrderForTaiZhou(bcID, teacherNo, bcDate);
					}
					else if(ConfigClass.CITYNAME.equals("无锡")){
						FtspInterface.GetOrderNew(bcID, teacherNo, bcDate);
					}
					else{
						FtspInterface.GetOrder(bcID,teacherNo,bcDate);
					}
				}
				else{
					FtspInterface.OrderAdd(bcID, bcDate);
				}
				// The outcome is read from FtspInterface's static ftspIsError flag, which the call
				// above sets. It is posted as STATE_ERROR or STATE_FINISH, and then the dialog is
				// dismissed.
				if(FtspInterface.ftspIsError){
					Message msg=handlerOrder.obtainMessage();
					Bundle b=new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					handlerOrder.sendMessage(msg);
					myDialog.dismiss();
				}
				else{	
					Message msg=handlerOrder.obtainMessage();
					Bundle b=new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerOrder.sendMessage(msg);
					myDialog.dismiss();
				}
			} catch (Exception e) {
				// Any exception is reported as an error with a generic system-error message.
				// handlerOrder is copied to a local and checked, because the cancel listener may
				// have set it to null.
				e.printStackTrace();
				FtspInterface.ftspErrorMessage = "系统出现异常";
				Handler h = handlerOrder;
				if (h != null) {
					Message msg = h.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					h.sendMessage(msg);
				}
				myDialog.dismiss();
			}
		}
	}
	
	// 获取短信验证码
	private class threadAccessYZM extends Thread {
		/**
		 * Requests a code for this schedule ID and the member's phone. If the reply contains the
		 * word for verification code, the code is taken from the part before the first full-width
		 * comma, after its first full-width colon; for example, a reply shaped "X：1234，Y" yields
		 * 1234. Any other reply goes to handlerOrderYZM to be shown.
		 */
		@Override
		public void run() {
			try {
				// Cleared first, so confirm rejects the input while a new request is in flight or
				// after a failed one.
				stringYZM = "";
				sms = FtspInterface.GetCaptchaFromUnicom(bcID, MemberInfoValues.phone);
				if (sms.contains("验证码")) {
					stringYZM = sms.split("，")[0].split("：")[1];
				} else {
					Message msg = handlerOrderYZM.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("state", STATE_FINISH);
					msg.setData(b);
					handlerOrderYZM.sendMessage(msg);
				}
			} catch (Exception e) {
				// An exception here, including a code reply with no full-width colon, leaves
				// stringYZM empty and shows no message.
				e.printStackTrace();
			}
		}
	}
	//屏幕旋转事件
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the same keys that onCreate reads back, plus the global isOpenYZM flag, and
		// passes the bundle to SaveAndReadAllPublicData.saveData before the superclass saves view
		// state.
		outState.putString("Id", Id);//课节ID
		outState.putString("bcID", bcID);//课表ID
		outState.putString("bcDate", bcDate);//教师预约时间
		outState.putString("startTime", startTime);//开始时间
		outState.putString("endTime", endTime);//结束时间
		outState.putInt("selectPosition", selectPosition);//当前选中的
		outState.putString("teachername", teachername);//教师姓名
		outState.putString("teacherNo", teacherNo);//教师编号
		outState.putString("bcPrice", bcPrice);//课程价格
		outState.putString("periodName", periodName);//期限
		outState.putString("orderMomentCount", orderMomentCount);//预约天数
		outState.putString("courseObject", courseObject);//课程对象
		outState.putString("courseContent", courseContent);//课程内容
		outState.putInt("ConfigClass.isOpenYZM", ConfigClass.isOpenYZM);
		new SaveAndReadAllPublicData().saveData(outState);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the analytics pause call in onPause, which also logs an event under a fixed
		// key.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(this.getApplication(), "XYYY");
	}
	@Override
	protected void onDestroy() {
		// Cancelling here stops onTick and onFinish from touching the button after the activity is
		// gone. StudentMainActivity.countDownMillis keeps the value from the last tick.
		if (time != null) {
			time.cancel();
			time = null;
		}
		super.onDestroy();
	}
	/* 定义一个倒计时的内部类 */
	
	private class TimeCount extends CountDownTimer {
		/**
		 * Resend countdown whose callbacks update btnAccessYZM and the shared countdown field;
		 * this screen always builds it with a one-second interval.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Swaps in a fresh, unstarted 60-second timer, sets the shared countdown to 0 and
			// makes the button clickable again, so the next press starts a full minute.
			try {
				time.cancel();
				time = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			StudentMainActivity.countDownMillis = 0;
			time = new TimeCount(1 * 60 * 1000, 1000);
			btnAccessYZM.setText("获取");
			btnAccessYZM.setClickable(true);
			isCountdownRunning = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// While SMSReceiver.isAccessSMS is set, the button shows as ready but the timer keeps
			// running. Otherwise the button shows the whole seconds left (42500 ms shows 42) and
			// the remaining milliseconds are stored for a later screen to resume.
			if (SMSReceiver.isAccessSMS) {
				btnAccessYZM.setText("获取");
				btnAccessYZM.setClickable(true);
			} else {
				btnAccessYZM.setText(millisUntilFinished / 1000 + "秒");
				btnAccessYZM.setClickable(false);
				StudentMainActivity.countDownMillis = millisUntilFinished;
			}
			// Set on every tick, so the flag turns true only once the first tick has arrived.
			isCountdownRunning = true;
		}
	}
}
