/*
 * Holds app-wide settings as public static fields, and its constructor picks the web-service
 * endpoints, namespaces and photo URL prefix that match the current CITYNAME. Because every field
 * is static, constructing an instance works as an initializer. It must run after CITYNAME has its
 * final value and before any caller reads the endpoints. MemberExit, for one, builds its SOAP
 * request from TestNAMESPACE and testURL. The other fields are mutable shared state that any class
 * may read or overwrite.
 */
package org.talrolor.help;

import android.content.Context;

import java.util.Map;

/*
 * 全局变量配置类
 */
public class ConfigClass {
	/**
	 * Starts as true until some other code records the connection state.
	 */
	public static boolean isWifiOrGprsConnect = true;
	//程序当前城市名称
	public static String CITYNAME = "无锡";
	public static String ftspSMSURL;			//无忧通接口URL
	public static String ftspSMSNameSpace;		//无忧通接口NAMESPACE
	public static String NAMESPACE;				//正常模式NAMESPACE
	public static String TestNAMESPACE;			//学员模式NAMESPACE
	public static String testURL;				//学员模式URL
	/**
	 * Uuid and SessionID start as empty strings rather than null, so they can be sent as request
	 * parameters before they are ever set.
	 */
	public static String Uuid = "";				//验证码接口参数
	public static int loadMainId =0;			//触发哪个fragment
	public static String SessionID="";			// 验证码接口参数
	/**
	 * Starts as null, so readers must assign a map before they use it.
	 */
	public static Map<String,Integer> YZMMap=null;//缓存验证码
	public static int isAddClassOrder = 0;
	public static int isOpenYZM=0; // 0发送短信验证码模式  1语音验证码模式
	public static String studentPhotoUrl;       //学员照片
	public static String selectTrainPlace="";
	public static String teacherTrainPlace=""; // 标记教练培训区域

	/**
	 * 根据当前城市设置各接口地址
	 * @param context
	 */
	public ConfigClass(Context context){

		// Cities are matched by exact string equality with the literal first, so a null CITYNAME
		// falls through every branch without throwing. A name that matches no branch leaves every
		// endpoint field as it was, which is null if nothing has set it before.
		if ("无锡".equals(CITYNAME)) {
			ftspSMSURL = "http://android.site-a.example:14080/WebServices/unicom.asmx";
			ftspSMSNameSpace = "http://android.site-a.example/";
			NAMESPACE = "http://www.site-a.example/";
			TestNAMESPACE = "http://android.site-a.example/";
			testURL = "http://android.site-a.example:14080/WebServices/WXAndroid.asmx";
			// Each studentPhotoUrl ends in "fileUrl=", so callers append the photo's file path
			// directly to it.
			studentPhotoUrl = "http://photo.vendor.site-a.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("盐城".equals(CITYNAME)) {
			ftspSMSURL = "http://android.site-b.example/WebServices/unicom.asmx";
			ftspSMSNameSpace = "http://android.site-b.example/";
			NAMESPACE = "http://www.site-b.example/";
			TestNAMESPACE = "http://android.site-b.example/";
			testURL = "http://android.site-b.example/WebServices/YCAndroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-b.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("泰州".equals(CITYNAME)) {
			ftspSMSURL = "http://android.site-c.example/WebServices/unicom.asmx";
			ftspSMSNameSpace = "http://android.site-c.example/";
			NAMESPACE = "http://www.site-c.example/";
			TestNAMESPACE = "http://TZAndroid.site-c.example:14080/";
			testURL = "http://tzandroid.site-c.example:14080/WebServices/TZAndroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-c.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("宿迁".equals(CITYNAME)) {
			ftspSMSURL = "http://android.site-d.example/WebServices/unicom.asmx";
			ftspSMSNameSpace = "http://android.site-d.example/";
			NAMESPACE = "http://www.site-d.example/";
			TestNAMESPACE = "http://SQAndroid.site-d.example:14080/";
			testURL = "http://sqandroid.site-d.example:14080/WebServices/SQAndroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-d.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("扬州".equals(CITYNAME)) {
			ftspSMSURL = "http://android.site-e.example/WebServices/unicom.asmx";
			ftspSMSNameSpace = "http://android.site-e.example/";
			NAMESPACE = "http://www.site-e.example/";
			TestNAMESPACE = "http://android.site-e.example/";
			testURL = "http://android.site-e.example/WebServices/YZAndroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-e.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("常州".equals(CITYNAME)) {
			// This branch and the next do not set ftspSMSURL or ftspSMSNameSpace, so those keep
			// whatever value an earlier construction left, or null.
			NAMESPACE = "http://www.site-f.example/";
			TestNAMESPACE = "http://android.site-f.example/";
			testURL = "http://android.site-f.example/WebServices/czandroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-f.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("镇江".equals(CITYNAME)) {
			NAMESPACE = "http://www.site-g.example/";
			TestNAMESPACE = "http://android.site-h.example/";
			testURL = "http://android.site-g.example/WebServices/zjandroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-g.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("徐州".equals(CITYNAME)) {
			NAMESPACE = "http://android.site-i.example/";
			// Here the endpoints use a literal address and port, while the namespaces stay
			// host-name URIs. A SOAP namespace is only an identifier and need not match the host
			// the request goes to.
			ftspSMSURL = "http://203.0.113.10:13107/WebServices/unicom.asmx";
			ftspSMSNameSpace = "http://android.site-i.example/";
			TestNAMESPACE = "http://android.site-i.example/";
			testURL = "http://203.0.113.10:13107/WebServices/XZAndroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-i.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
		else if ("淮安".equals(CITYNAME)) {
			ftspSMSURL = "http://android.site-j.example/WebServices/unicom.asmx";
			NAMESPACE = "http://www.site-j.example/";
			ftspSMSNameSpace = "http://android.site-j.example/";
			TestNAMESPACE = "http://android.site-j.example/";
			testURL = "http://android.site-j.example/WebServices/HAAndroid.asmx";
			studentPhotoUrl = "http://photo.vendor.site-j.example:14080/WebServices/ImageZoom.ashx?fileUrl=";
		}
	}

}
