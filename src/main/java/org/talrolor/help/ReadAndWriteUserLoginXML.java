/*
 * Stores the last login entries in a preferences file named "cyberUser", apart from "configSP", so
 * the shared key names cityName, loginInfo1, loginInfo2 and loginType do not collide. All five
 * values are strings here, loginType included, and the static fields change only when
 * readConfigXml runs.
 */
package org.talrolor.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ReadAndWriteUserLoginXML extends Activity {
	//用户登录时的记录；类型为字符串
	public static String cityName = "";
	public static String loginInfo1 = "";
	public static String loginInfo2 = "";
	public static String loginInfo3 = "";
	public static String loginType = "";

	/**
	 * Missing keys load as "", so a first launch leaves every field empty rather than null.
	 */
	public void readConfigXml(Context context) {
		SharedPreferences spGet = context.getSharedPreferences("cyberUser", 0);

		cityName = spGet.getString("cityName", "");
		loginInfo1 = spGet.getString("loginInfo1", "");
		loginInfo2 = spGet.getString("loginInfo2", "");
		loginInfo3 = spGet.getString("loginInfo3", "");
		loginType = spGet.getString("loginType", "");
	}
	
	/**
	 * All five keys go into one edit and commit writes them together synchronously, replacing
	 * earlier values.
	 */
	public void writeConfigXml(Context context, String cityName,
			String loginInfo1, String loginInfo2, String loginInfo3, String loginType) {
		SharedPreferences spSet = context.getSharedPreferences("cyberUser", 0);
		SharedPreferences.Editor editor = spSet.edit();

		editor.putString("cityName", cityName);
		editor.putString("loginInfo1", loginInfo1);
		editor.putString("loginInfo2", loginInfo2);
		editor.putString("loginInfo3", loginInfo3);
		editor.putString("loginType", loginType);
		editor.commit();
	}

}
