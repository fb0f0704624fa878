/*
 * Lets the user pick one of three vehicle categories (car, truck, bus), showing each category's
 * question count taken from the launching Intent, and writes the confirmed choice to
 * StaticValue.carType. onCreate inflates the layout, appends a tiled background view, scales the
 * text to CyberMainActivity.width, preselects the button matching the current carType, and wires
 * the back, confirm and cancel controls, each of which finishes the activity. The radio listener
 * and the confirm button share selectId. The activity adds itself to StaticValue.activityList on
 * creation and removes itself on destroy.
 */
package org.talrolor.project;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.SaveAndReadAllPublicData;
import org.talrolor.help.StaticValue;

//选择车型的界面
public class SelectCarTypeActivity extends Activity{
	private RadioGroup rgp;
	private RadioButton rbCar,rbBus,rbTruck;
	private int carCount,truckCount,busCount;//题目的数量
	private Button btnBeSure,btnCancel;//确定和取消按钮
	/**
	 * 0 is car, 1 is truck, 2 is bus; starting at 0 means confirming with nothing checked saves
	 * "Car".
	 */
	private int selectId = 0;//所选的车型
	private Bitmap bitmap1;//铺满背景的矩形
	private DisplayMetrics dm;
	/**
	 * Set once in the MyView constructor and used as the tile step in onDraw.
	 */
	private int w,h;//所加载的矩形的宽和高
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticValue.activityList.add(this);//添加当前Activity到集合中
		//铺满背景的矩形
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The constructor decodes the tile bitmap and fills w and h, so onDraw can rely on them.
		MyView myView = new MyView(this);//自定义view
		LayoutInflater layoutInflater = this.getLayoutInflater();//获取布局的对象
		//加载布局文件
		View view = layoutInflater.inflate(R.layout.selectcartype_layout, null);
		//从找到的布局文件中查找到对应线性布局对象
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.id_linearSelectCarType);
		ll.addView(myView, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view);
		TextView tv = (TextView)findViewById(R.id.id_banben1);
		tv.setText(ConfigClass.CITYNAME);
		ImageView image = (ImageView)findViewById(R.id.id_back);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SelectCarTypeActivity.this.finish();
			}
		});
		// Bundle.getInt returns 0 for a missing key, so an absent count shows as 0 questions.
		Bundle bundle = getIntent().getExtras();
		carCount = bundle.getInt("carCount");
		truckCount = bundle.getInt("truckCount");
		busCount = bundle.getInt("busCount");
		rgp = (RadioGroup)findViewById(R.id.id_selectRG);
		rbCar = (RadioButton)findViewById(R.id.id_rbCar);
		rbTruck = (RadioButton)findViewById(R.id.id_rbTruck);
		rbBus = (RadioButton)findViewById(R.id.id_rbBus);
		btnBeSure = (Button)findViewById(R.id.id_btnBesure);
		btnCancel = (Button)findViewById(R.id.id_btnCancel);
		TextView t = (TextView)findViewById(R.id.id_textView1);
		// Text size by screen width: above 720 is 20, 481 to 720 is 20, 321 to 480 is 17, 320 or
		// less is 15; for example, a width of 480 gives 17.
		if(CyberMainActivity.width>720){
			rbCar.setTextSize(20);
			rbTruck.setTextSize(20);
			rbBus.setTextSize(20);
			t.setTextSize(20);
		}else if(CyberMainActivity.width>320&&CyberMainActivity.width<=480){
			rbCar.setTextSize(17);
			rbTruck.setTextSize(17);
			rbBus.setTextSize(17);
			t.setTextSize(17);
		}else if(CyberMainActivity.width<=720&&CyberMainActivity.width>480){
			rbCar.setTextSize(20);
			rbTruck.setTextSize(20);
			rbBus.setTextSize(20);
			t.setTextSize(20);
		}else if(CyberMainActivity.width<=320){
			rbCar.setTextSize(15);
			rbTruck.setTextSize(15);
			rbBus.setTextSize(15);
			t.setTextSize(15);
		}
		rbCar.setText("小车类："+carCount+"题\n准驾车型：C1、C2、C3、C4");
		rbTruck.setText("货车类："+truckCount+"题\n准驾车型：A2、B2");
		rbBus.setText("客车类："+busCount+"题"+"\n准驾车型：A1、A3、B1");
		//单选按钮被点击时的响应事件
		rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==rbCar.getId()){
					selectId = 0;
				}
				if(checkedId==rbTruck.getId()){
					selectId = 1;
				}
				if(checkedId==rbBus.getId()){
					selectId = 2;
				}
			}
		});
		// If carType matches none of the three values, no button is checked and selectId stays 0.
		if(StaticValue.carType.equals("Car")){
			rbCar.setChecked(true);
		}else if(StaticValue.carType.equals("Truck")){
			rbTruck.setChecked(true);
		}else if(StaticValue.carType.equals("Bus")){
			rbBus.setChecked(true);
		}
		//确定按钮被点击时的响应事件
		btnBeSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存选择的车型到静态变量中
				String messge = "";
				// The branches map selectId back to the string keys that the preselection above
				// compares against.
				if(selectId==0){//小车类型
					StaticValue.carType = "Car";
					messge = "小车类";
				}else if(1==selectId){//货车类型
					StaticValue.carType = "Truck";
					messge = "货车类";
				}else if(2==selectId){//客车类
					StaticValue.carType = "Bus";
					messge = "客车类";
				}
				Toast.makeText(getApplicationContext(), "你选择了"+messge, Toast.LENGTH_SHORT).show();
				SelectCarTypeActivity.this.finish();
			}
		});
		//取消按钮被点击时的响应事件
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCarTypeActivity.this.finish();
			}
		});
	}
	/**
	 * 按下硬件中按键时的调用的方法（keyCode按下的按键 event相应的事件）
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * activity被摧毁之前执行的方法
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the three counts beside the global data so that onRestoreInstanceState can put
		// them back.
		SaveAndReadAllPublicData sd = new SaveAndReadAllPublicData();
		sd.saveData(outState);//保存所有的静态的全局变量
		outState.putInt("carCount", carCount);
		outState.putInt("truckCount", truckCount);
		outState.putInt("busCount", busCount);
		super.onSaveInstanceState(outState);
	}
	/**
	 * activity恢复是执行的方法
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SaveAndReadAllPublicData sd = new SaveAndReadAllPublicData();
		sd.readData(savedInstanceState);//恢复所有的静态的变量
		carCount = savedInstanceState.getInt("carCount");
		truckCount = savedInstanceState.getInt("truckCount");
		busCount = savedInstanceState.getInt("busCount");
	}
	/**
	 * Draws the background by repeating one decoded bitmap across the display size held in dm.
	 */
	class MyView extends View{
		public MyView(Context context) {
			super(context);
			InputStream is = context.getResources().openRawResource(R.drawable.gezi);
			try {
				bitmap1 = BitmapFactory.decodeStream(is);//给位图赋值
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			w = bitmap1.getWidth();//矩形宽度
			h = bitmap1.getHeight();//矩形高度
			int[] pixels= new int[w* h];
			bitmap1.getPixels(pixels,0, w, 0, 0, w, h);
		}
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int i,j;
			// Integer division drops partial tiles; a 1080-pixel-wide display with 100-pixel tiles
			// gets 10 columns, leaving an 80-pixel strip undrawn.
			for(i = 0;i<dm.heightPixels/h;i++){
				for(j=0;j<dm.widthPixels/w;j++){
					canvas.drawBitmap(bitmap1, w*j, h*i, null);
				}
			}
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		// The analytics onResume and onPause calls are paired so the library can measure time
		// spent on this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Undoes the add made in onCreate so the shared list does not keep a destroyed activity.
		StaticValue.activityList.remove(this);
		super.onDestroy();
	}
}
