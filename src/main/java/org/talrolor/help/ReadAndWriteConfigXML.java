/*
 * Keeps app settings in the private "configSP" preferences file and mirrors them in static fields.
 * readConfigXml copies all seven stored values into the statics, using "" or 0 when a key is
 * absent. writeConfigXml only writes the file, so the statics change only after the next read.
 */
package org.talrolor.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ReadAndWriteConfigXML extends Activity {
	public static String cityName = "";
	public static String CarType = "";
	public static String Uuid = "";
	public static int showValue = 0;
	public static String loginInfo1 = "";
	public static String loginInfo2 = "";
	public static int loginType = 0;

	/**
	 * Mode 0 is Context.MODE_PRIVATE. The CarType field is loaded from the lower-case key
	 * "carType".
	 */
	public void readConfigXml(Context context) {
		SharedPreferences spGet = context.getSharedPreferences("configSP", 0);

		cityName = spGet.getString("cityName", "");
		CarType = spGet.getString("carType", "");
		Uuid = spGet.getString("uuid", "");
		showValue = spGet.getInt("showValue", 0);
		loginInfo1 = spGet.getString("loginInfo1", "");
		loginInfo2 = spGet.getString("loginInfo2", "");
		loginType = spGet.getInt("loginType", 0);
	}
	
	/**
	 * The parameter order (cityName, uuid, carType) differs from the field order, so callers must
	 * pass uuid before carType. commit writes synchronously before returning.
	 */
	public void writeConfigXml(Context context, String cityName, String uuid, String carType, int showValue,
			String loginInfo1, String loginInfo2, int loginType) {
		SharedPreferences spSet = context.getSharedPreferences("configSP", 0);
		SharedPreferences.Editor editor = spSet.edit();

		editor.putString("cityName", cityName);
		editor.putString("carType", carType);
		editor.putString("uuid", uuid);
		editor.putInt("showValue", showValue);
		editor.putString("loginInfo1", loginInfo1);
		editor.putString("loginInfo2", loginInfo2);
		editor.putInt("loginType", loginType);
		editor.commit();
	}
}
