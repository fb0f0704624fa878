/*
 * Shows a bar chart of per-student values in a WebView. onCreate takes the name and value lists
 * from the launching intent and hands them to a ContactService with a fixed colour list. It then
 * exposes this activity to the page's JavaScript and loads a chart page chosen by screen width.
 * The page calls getContacts, which turns the stored contacts into a JSON array, returns it and
 * also pushes it back into the page through show().
 */
package org.talrolor.project;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.talrolor.help.ConfigClass;
import org.talrolor.ichartjs.Contact;
import org.talrolor.ichartjs.ContactService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherLoadStudentsDataColumn extends Activity {
	private static final String TAG = "MainActivity";
	private WebView webView;
	private ContactService contactService;
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<String> valueList = new ArrayList<String>();
    private ArrayList<String> colorList = new ArrayList<String>();
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherloadstudentsdate_layout);
		contactService = new ContactService();
		Bundle bundle = getIntent().getExtras();
		// The launching activity must supply both lists under these keys; the empty lists made by
		// the field initialisers are replaced here.
		nameList = bundle.getStringArrayList("studentsStateNameList");
		valueList = bundle.getStringArrayList("studentStateValueList");
		TextView textBanben = (TextView)findViewById(R.id.id_banben1);
		textBanben.setText(ConfigClass.CITYNAME);
	    ImageView imageBack = (ImageView)findViewById(R.id.id_back);
	    imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 finish();
			}
		});
        // Twelve fixed colours go to setContacts alongside whatever number of names and values
        // arrived.
        colorList.add("#a5c2d5");
        colorList.add("#cbab4f");
        colorList.add("#76a871");
        colorList.add("#9f7961");
        colorList.add("#a56f8f");
        colorList.add("#6f83a5");
        colorList.add("#4572a7");
        colorList.add("#FF1493");
        colorList.add("#ADD8E6");
        colorList.add("#8A2BE2");
        colorList.add("#54FF9F");
        colorList.add("#00EEEE");
         
        contactService.setContacts(nameList, valueList,colorList);
        
		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Page script reaches this activity under the name held in TAG, "MainActivity", and calls
		// getContacts through it.
		webView.addJavascriptInterface(this, TAG);
		
		 // Widths up to 480 pick the small page and every wider screen the large one: a width of
		 // 400 loads the 320x240 page, while 600 or 1080 load the 800x480 page.
		 if(CyberMainActivity.width <= 480 && CyberMainActivity.width > 320){
			 webView.loadUrl("file:///android_asset/Bar2D_320_240.html");
		 }
		 else if(CyberMainActivity.width<=720 && CyberMainActivity.width > 480){
			 webView.loadUrl("file:///android_asset/Bar2D_800_480.html");
		 }
		 else if(CyberMainActivity.width <= 320){
			 webView.loadUrl("file:///android_asset/Bar2D_320_240.html");
		 }
		 else{
			 webView.loadUrl("file:///android_asset/Bar2D_800_480.html");
		 }
	}
	/**
	 * Each contact becomes one object with name, value and color keys, in the order ContactService
	 * returns them; if building the JSON throws, nothing is pushed to the page and null is
	 * returned.
	 */
	public String getContacts() {
		List<Contact> contacts = contactService.getContacts();
		String strJson = null;
		try {
			JSONArray jsonArray = new JSONArray();
			for (Contact contact : contacts) {
				JSONObject object = new JSONObject();
				object.put("name", contact.getName());
				object.put("value", contact.getValue());
				object.put("color", contact.getColor());
				jsonArray.put(object);
			}
			strJson = jsonArray.toString();
			Log.i(TAG, strJson);
			// show() receives the JSON as a quoted string, not as an object literal. The page
			// calls this method on the bridge's own thread, so the WebView is called on the main
			// thread.
			final String showCall = "javascript:show(" + toJsStringLiteral(strJson) + ")";
			runOnUiThread(new Runnable() { public void run() { webView.loadUrl(showCall); } });
			return strJson;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strJson;
	}
	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	@Override
	public void onAttachedToWindow() {
		// 2004 = keyguard window type. From Android 4.0 on the window is already added here and
		// changing its type throws, so the type is set on older versions only.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(2004);
		}
		super.onAttachedToWindow();
	}
	//友盟
    @Override
    public void onResume() {
    	// Analytics session tracking follows the activity's visible lifetime, starting here and
    	// ending in onPause.
    	super.onResume();
    	  MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
}
