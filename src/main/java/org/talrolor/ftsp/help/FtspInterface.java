/*
 * Wraps a set of remote SOAP operations, each behind one public static method. Every method builds
 * a ksoap2 request from its arguments and from static values in MemberInfoValues, makes a blocking
 * HTTP call, and reads the reply as text of the form status||payload. List methods parse the
 * payload as a JSON object holding one array, then append one value per element to each
 * caller-supplied ArrayList, so the lists stay index-aligned. Other methods return the raw reply.
 * Every method first clears the shared ftspIsError flag, and failures are reported through that
 * flag and ftspErrorMessage, so callers read both right after the call returns.
 */
package org.talrolor.ftsp.help;

import android.content.Context;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.talrolor.help.ConfigClass;
import org.talrolor.help.MemberInfoValues;
import org.talrolor.project.AddClassActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * FTSP相关接口
 */
public class FtspInterface {
	/**
	 * Set to false at the start of every method and to true on any failure path, so it describes
	 * only the most recent call. It is static and shared by every method here. A caller must
	 * therefore check it right after a call returns and before another method of this class runs;
	 * otherwise the value may belong to a different request.
	 */
	public static boolean ftspIsError=false;
	/**
	 * Holds the text for the last failure, and some methods also put the server's success text
	 * here. Several paths set only the flag and write no message: GetTeacherPhotoUrl,
	 * IsAllowOrder, checkIsOpenYZM on a network error, and the catch in GetNoAppraiseInfo. On
	 * those paths the text left by an earlier call remains, so read this field only together with
	 * ftspIsError.
	 */
	public static String ftspErrorMessage="";

	
	/**
	 * 加载可预约时间段列表
	 */
	public static void loadOrderTime(ArrayList<String> orderIdList,ArrayList<String> startTimeList,ArrayList<String> endTimeList,String day){
		// Asks GetOrderTimeByDate for the slots of one day and appends the id, start and end of
		// each slot to the three lists. The lists are appended to, never cleared, so a caller
		// reusing them has to clear them first. The JSON is parsed before the loop starts, so a
		// failure adds nothing and shows only in the shared fields.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetOrderTimeByDate");
		// Reset before anything else, so a failure left by an earlier call cannot be mistaken for
		// a failure of this one.
		ftspIsError=false;
		// SOAP 1.1 envelope. The request object built here is attached as the outgoing body a few
		// lines below.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The school number is read from static MemberInfoValues state, which has to be filled
		// before this method is called. ksoap2 sends each property under exactly the name given.
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("day",day);
		envelope.bodyOut=soapObject;
		// dotNet=true makes ksoap2 encode the parameters the way .NET ASMX services expect. The
		// property names passed to addProperty must match the service's parameter names exactly,
		// including case.
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			// This transport is built without a timeout argument, so it uses the ksoap2 default.
			// The other methods pass 30000 ms explicitly.
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL);
			// debug=true makes the transport keep the raw request and response text, which helps
			// when inspecting an exchange that failed.
			ht.debug=true;
			// Blocking HTTP call with a null SOAP action. On Android it has to run off the main
			// thread. Connection and protocol errors are raised as exceptions and end in the catch
			// at the bottom.
			ht.call(null, envelope);

			// getResponse gives the single value of the reply. Its text is split below into a
			// status and a payload, for example "1||{...}" or "-101||some text".
			String result = envelope.getResponse().toString();
			System.out.println("预约时段:"+result);
			// split takes a regex, so "\\|\\|" matches a literal "||". For "1||{json}" the parts
			// are ["1", "{json}"], and only the part before the first "||" is the status. A reply
			// with no "||" yields one part, so any later use of index [1] throws
			// ArrayIndexOutOfBoundsException, which the outer catch handles.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {

				// The payload must be a JSON object whose array sits under the key 预约时段. If the
				// payload itself contains "||", only the text before it is parsed; that fails as
				// JSON and lands in the outer catch.
				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("预约时段");
				for (int i = 0; i < rsJson.length(); i++) {
					// Each field is read in its own try. A missing key, or an element that is not
					// an object (optJSONObject then returns null), adds "" instead of dropping the
					// row. This keeps all three lists the same length, so index i in each refers
					// to the same slot.
					try {
						orderIdList.add(rsJson.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						orderIdList.add("");
					}
					try {
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTimeList.add("");
					}
					
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTimeList.add("");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//时段记录为空
				// Status "0" means no rows and is still reported as an error, with a fixed text.
				// To the caller an empty day differs from a failed call only by the message.
				ftspIsError = true;
				ftspErrorMessage = "预约时间段不存在";
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				// Taken when the status parses to -100 or less, as in "-101||text"; the server's
				// own text after "||" becomes the message. A status of "-5" falls to the generic
				// branch below. A non-numeric status such as "x" makes parseInt throw
				// NumberFormatException, which the outer catch turns into the network message.
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				// Covers every other numeric status, for example "2" or "-99".
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			// Any exception raised inside the try ends here: from the transport, from split
			// indexing, from parseInt or from JSON parsing. The stack trace goes only to standard
			// error, and the caller sees just the flag and this generic text.
			e.printStackTrace();
			ftspErrorMessage = "出现异常或网络不可用";
			ftspIsError = true;
		}
	}
	
	/**
	 * 根据班次日期和时间段加载可预约教练
	 */
	public static void getOrderTeacherList(String bcrq,String startTime,String endTime,ArrayList<String> IdList,ArrayList<String> bcIDList,ArrayList<String> bcDateList,ArrayList<String> startTimeList,
			ArrayList<String> endTimeList,ArrayList<String> teachernameList,ArrayList<String> teacherNoList,ArrayList<String> bcPriceList,ArrayList<String> periodNameList,
			ArrayList<String> periodNoList,ArrayList<String> teacherPhotoList,ArrayList<String> photoUpdateTimeList,Context mContext){
		// Queries GetCanOrderCoashList for one class date and time range and fills the parallel
		// lists with one entry per returned item, in array order. The lists are appended to, not
		// cleared. Every field gets "" when it cannot be read, so all lists grow by the same
		// count.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCanOrderCoashList");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("bcrq", bcrq);
		soapObject.addProperty("starttime", startTime);
		soapObject.addProperty("endtime", endTime);
	
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			// The 30000 ms timeout applies to the HTTP connection. When it expires, the call
			// raises SocketTimeoutException, which the first catch turns into a connection-timeout
			// message.
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("可预约教练:"+MemberInfoValues.memberSchoolNo+","+bcrq+","+startTime+","+endTime+result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {

				// The array is read from the key 可预约教练列表; a different key in the reply makes
				// getJSONArray throw, which the generic catch handles.
				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("可预约教练列表");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						IdList.add(rsJson.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						IdList.add("");
					}
					
					try {
						bcIDList.add(rsJson.optJSONObject(i).getString("班次标识").toString());
					} catch (Exception e) {
						bcIDList.add("");
					}
					try {
						// A value ending in " 0:00:00" loses that suffix, leaving only the date
						// part. The match is exact text, so a value with any other time, or
						// written as " 00:00:00", is stored unchanged.
						bcDateList.add(rsJson.optJSONObject(i).getString("班次日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						bcDateList.add("");
					}
					try {
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTimeList.add("");
					}
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTimeList.add("");
					}
					try {
						teachernameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teachernameList.add("");
					}
					try {
						teacherNoList.add(rsJson.optJSONObject(i).getString("教练编号").toString());
					} catch (Exception e) {
						teacherNoList.add("");
					}
					try {
						bcPriceList.add(rsJson.optJSONObject(i).getString("班次单价").toString());
					} catch (Exception e) {
						bcPriceList.add("");
					}
					try {
						periodNameList.add(rsJson.optJSONObject(i).getString("阶段名称").toString());
					} catch (Exception e) {
						periodNameList.add("");
					}
					try {
						periodNoList.add(rsJson.optJSONObject(i).getString("阶段编号").toString());
					} catch (Exception e) {
						periodNoList.add("");
					}
					try {
						teacherPhotoList.add(rsJson.optJSONObject(i).getString("照片地址").toString());
					} catch (Exception e) {
						teacherPhotoList.add("");
					}
					try {
						// Every "/" becomes "-", so "a/b/c" is stored as "a-b-c"; a value without
						// slashes is kept as is.
						photoUpdateTimeList.add(rsJson.optJSONObject(i).getString("修改时间").toString().replace("/", "-"));
					} catch (Exception e) {
						photoUpdateTimeList.add("");
					}

					
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//班次记录为空
				ftspIsError = true;
				// Status "0" gives a fixed text here rather than the server's payload.
				ftspErrorMessage = "可预约教练不存在";
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch(SocketTimeoutException stoe){
			// SocketTimeoutException is caught before the general Exception so that a timeout gets
			// its own message. Putting Exception first would not compile, since the subtype catch
			// would then be unreachable.
			stoe.printStackTrace();
			ftspErrorMessage = "连接超时，请检查网络是否可用";
			ftspIsError = true;
		}catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "出现异常或网络不可用";
			ftspIsError = true;
		}
	}
	
	/**
	 * 获取预约训练教练信息
	 */
	public static String getOrderTeachersInformation1(String startTime,String bcrq){
		// Sends GetStudentTrainInfo with the member's school, number and name plus the given time
		// and date, and returns the raw reply without parsing it. The caller must split status and
		// payload itself. On failure the method returns "" and sets the fields, so an empty reply
		// and a failure are told apart only by ftspIsError.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetStudentTrainInfo");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("studentname",MemberInfoValues.studentName);
		soapObject.addProperty("time", startTime);
		soapObject.addProperty("bcrq", bcrq);
		System.out.println("可预约教练信息(包含课程信息)GetStudentTrainInfo:"+MemberInfoValues.memberSchoolNo+","+
		MemberInfoValues.memberNo+","+MemberInfoValues.studentName+","+startTime+","+bcrq);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);

		// Starts as "" so that a failed call returns an empty string rather than null.
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("可预约教练信息(包含课程信息)GetStudentTrainInfo:"+result);
		}catch(SocketTimeoutException stoe){
			stoe.printStackTrace();
			ftspErrorMessage = "连接超时，请检查网络是否可用";
			ftspIsError = true;
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "出现异常或网络不可用";
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 获取预约教练信息
	 */
	public static String getOrderTeachersInformation2(String yyid){
		// Same pattern as getOrderTeachersInformation1 but for GetOrderInfo, keyed by the given
		// yyid. The reply text is returned unparsed, and "" is returned when the call fails.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetOrderInfo");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("yyid",yyid);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);

		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("可预约教练信息:,"+MemberInfoValues.memberSchoolNo+","+yyid+","+result);
		}catch(SocketTimeoutException stoe){
			stoe.printStackTrace();
			ftspErrorMessage = "连接超时，请检查网络是否可用";
			ftspIsError = true;
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "出现异常或网络不可用";
			ftspIsError = true;
		}
		return result;
	}
	/**
	 * 获取联通短信验证码
	 */
	public static String GetCaptchaFromUnicom(String bcid,String telnumber){
		// Talks to a separate service: the namespace and URL come from
		// ConfigClass.ftspSMSNameSpace and ftspSMSURL, not the main endpoint. The reply is
		// returned unparsed. Every exception, a timeout included, sets the same fixed message.
		SoapObject soapObject = new SoapObject(ConfigClass.ftspSMSNameSpace, "GetCaptcha_new");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("bcid", bcid);
		soapObject.addProperty("jxjc", MemberInfoValues.memberSchool);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("studentname",MemberInfoValues.studentName);
		soapObject.addProperty("telnumber",telnumber);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);

		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.ftspSMSURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println(MemberInfoValues.memberSchoolNo+","+bcid+","+MemberInfoValues.memberSchool+","+MemberInfoValues.memberNo+","+
	    			MemberInfoValues.studentName+","+telnumber);
			System.out.println("获取验证码:"+result);
		}catch(Exception e){
			e.printStackTrace();
			ftspErrorMessage = "获取验证码失败";
			ftspIsError = true;
		}
		
		return result;
	}
	
	/**
	 * 检查是否开通验证方式
	 */
	public static String checkIsOpenYZM(){
		// Besides returning the raw reply, stores it as an int in the static
		// ConfigClass.isOpenYZM. That field is only updated after this call completes.
		SoapObject soapObject = new SoapObject(ConfigClass.ftspSMSNameSpace, "openorclose");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);

		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.ftspSMSURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("检查是否开通验证码:"+result);
		    try{
            	// The reply must be a bare integer such as "1". Anything else, including text in
            	// the status||payload form, throws NumberFormatException, and the setting falls
            	// back to 0. The flag is not set in that case, so a malformed reply counts as
            	// success with the value 0.
            	ConfigClass.isOpenYZM = Integer.parseInt(result);
            }catch(Exception e){
            	e.printStackTrace();
            	ConfigClass.isOpenYZM = 0;
            }
		}catch(Exception e){
			e.printStackTrace();
			// A network failure sets only the flag. isOpenYZM keeps its previous value because the
			// assignment above is never reached.
			ftspIsError = true;
		}
		
		return result;
	}
	
	/**
	 * 预约
	 * @param classcode 标识
	 * @param coachcode 教练编号
	 * @param classdate 班次日期
	 */
	public static void GetOrder(String classcode,String coachcode,String classdate){
		// Submits GetOrder for one class, coach and date, together with the member's school,
		// number and name. Both success and failure put the text after "||" into ftspErrorMessage.
		// The caller shows that message in either case and uses the flag only to choose the
		// outcome.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetOrder");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("studentname",MemberInfoValues.studentName);
		soapObject.addProperty("classcode",classcode);
		soapObject.addProperty("coachcode",coachcode);
		soapObject.addProperty("classdate",classdate);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
	
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("预约GetOrder:"+
			MemberInfoValues.memberSchoolNo+","+MemberInfoValues.memberNo+","+MemberInfoValues.studentName+","//schoolcode      studentcode   studentname   
			+classcode+","+coachcode+","+classdate+","+result);
			 			
			// Every status other than "1" counts as failure, including "0" and negative codes. A
			// reply without "||" throws on index [1], and the catch replaces the message with the
			// generic one and sets the flag.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				ftspIsError=false;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError=true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 预约
	 * @param classcode 标识
	 * @param coachcode 教练编号
	 * @param classdate 班次日期 新方法
	 */
	public static void GetOrderNew(String classcode,String coachcode,String classdate){
		// Same request fields and reply handling as GetOrder, but sent to the GetOrderNew
		// operation with one extra property, address, which carries a fixed text.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetOrderNew");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("studentname",MemberInfoValues.studentName);
		soapObject.addProperty("classcode",classcode);
		soapObject.addProperty("coachcode",coachcode);
		soapObject.addProperty("classdate",classdate);
		soapObject.addProperty("address","移动设备");
		
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
	
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("预约GetOrder:"+
			MemberInfoValues.memberSchoolNo+","+MemberInfoValues.memberNo+","+MemberInfoValues.studentName+","//schoolcode      studentcode   studentname   
			+classcode+","+coachcode+","+classdate+","+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				ftspIsError=false;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError=true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 预约
	 * @param classcode 标识
	 * @param coachcode 教练编号
	 * @param classdate 班次日期
	 */
	public static void GetOrderForYangZhou(String classcode,String coachcode,String classdate){
		// Sends the same GetOrder operation with the same properties as GetOrder, and reads the
		// reply the same way; only the log line is shorter.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetOrder");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("studentname",MemberInfoValues.studentName);
		soapObject.addProperty("classcode",classcode);
		soapObject.addProperty("coachcode",coachcode);
		soapObject.addProperty("classdate",classdate);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
	
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("预约GetOrder:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				ftspIsError=false;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError=true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 预约
	 * @param classcode 标识
	 * @param coachcode 教练编号
	 * @param classdate 班次日期
	 */
	public static void GetOrderForTaiZhou(String classcode,String coachcode,String classdate){
		// Request fields and reply handling match GetOrder; only the operation name changes, to
		// GetOrder_TaiZhou.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetOrder_TaiZhou");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("studentname",MemberInfoValues.studentName);
		soapObject.addProperty("classcode",classcode);
		soapObject.addProperty("coachcode",coachcode);
		soapObject.addProperty("classdate",classdate);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
	
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("预约GetOrder:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				ftspIsError=false;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError=true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 加入待约
	 * @param classcode
	 * @param classdate
	 */
	public static void OrderAdd(String classcode,String classdate){
		// Sends OrderAdd for a class and date. The classes property comes from the static
		// AddClassActivity.className, so that field has to hold the intended value before this
		// call. The result follows the same status rule as GetOrder.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "OrderAdd");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("classcode",classcode);
		soapObject.addProperty("classdate",classdate);
		soapObject.addProperty("studentname",MemberInfoValues.studentName);
		// Read at call time. Whatever AddClassActivity.className holds at that moment is sent,
		// null included.
		soapObject.addProperty("classes",AddClassActivity.className);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
	
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("预约OrderAdd:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				ftspIsError=false;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError=true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 获取教练照片地址
	 */
	public static String GetTeacherPhotoUrl(){
		// Returns the payload after "||" when the status is "1". Otherwise it returns "" with the
		// flag set and no message written. For "1||base" the result is "base". For "1||", split
		// drops the trailing empty string, index [1] throws, and the catch returns "" with the
		// flag set.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetPhotos");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String returnResult = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("获取教练照片地址GetPhotos:"+result);
			// The payload is returned as text; it is not parsed as JSON here.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				returnResult = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspIsError = true;
		}
		
		return returnResult;
	}
	
	/**
	 * 获取学员未评价班次列表
	 */
	public static String GetNoAppraiseInfo(ArrayList<String> iDList,ArrayList<String> dateList,ArrayList<String> startTimeList,ArrayList<String> endTimeList,ArrayList<String> teacherNameList,
			ArrayList<String> teacheNoList,ArrayList<String> orderNameList,ArrayList<String> signInTimeList,ArrayList<String> teacherPhotoList){
		// Parses GetPJinfo into the nine lists and also returns the raw reply, so callers may use
		// either form. Only the member number is sent, not the school code.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetPJinfo");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("获取未评价信息GetPJinfo:"+result);
	
			// On status "1" the array comes from 获取未评价信息; each element adds one value to every
			// list.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {

				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("获取未评价信息");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						iDList.add(rsJson.optJSONObject(i).getString("班次标识").toString());
					} catch (Exception e) {
						iDList.add("");
					}
					
					try {
						dateList.add(rsJson.optJSONObject(i).getString("班次日期").toString());
					} catch (Exception e) {
						dateList.add("");
					}
					
					try {
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTimeList.add("");
					}
					
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTimeList.add("");
					}
					
					try {
						// 签到时间 gets the " 0:00:00" trim. 班次日期 in this method is stored without it.
						signInTimeList.add(rsJson.optJSONObject(i).getString("签到时间").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						signInTimeList.add("");
					}
					
					try {
						teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teacherNameList.add("");
					}
					
					try {
						orderNameList.add(rsJson.optJSONObject(i).getString("预约阶段名称").toString());
					} catch (Exception e) {
						orderNameList.add("");
					}
					
					try {
						teacheNoList.add(rsJson.optJSONObject(i).getString("教练编号").toString());
					} catch (Exception e) {
						teacheNoList.add("");
					}
					
					try {
						// The photo field is read from 教练照片 here, whereas the coach lists
						// elsewhere use 照片地址.
						teacherPhotoList.add(rsJson.optJSONObject(i).getString("教练照片").toString());
					} catch (Exception e) {
						teacherPhotoList.add("");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//班次记录为空
				ftspIsError = true;
				ftspErrorMessage = "暂无未评价信息";
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only the flag is set here. The returned value is the reply text received before the
			// failure, or "" if the transport call itself failed.
			ftspIsError = true;
		}
		
		return result;
	}
	
	/**
	 * 评价
	 */
	public static String Appraise(String classcode,String fenshu){
		// Sends a score for one class, stamped with the device's current time as pjtime. The
		// outcome reaches the caller only through the two shared fields; the returned string is ""
		// on every path.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetPJ");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("classcode",classcode);
		soapObject.addProperty("fenshu",fenshu);
		Date now = new Date();
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads. The time is formatted in the device's default time zone with a 24-hour clock.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		soapObject.addProperty("pjtime",dateFormat.format(now));
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String returnResult = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			Log.i("result", result);
			// Status "1" reports success. Any other status sets the flag and a failure message.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				// The flag is not set here because it is already false from the reset at the top.
				// Only the message changes.
				ftspErrorMessage="评价成功";
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//班次记录为空
				ftspIsError = true;
				// Status "0" shows the server's text. A reply of just "0" makes index [1] throw,
				// and the catch then writes the generic failure text.
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "评价失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspIsError = true;
			ftspErrorMessage = "评价失败";
		}
		
		return returnResult;
	}
	
	/**
	 * 获取教练可预约日期班次
	 */
	public static void GetOrderTeacherTime(String schoolcode,String coachcode,ArrayList<String> Id,ArrayList<String> classId,ArrayList<String> classDate,
			ArrayList<String> startTime,ArrayList<String> endTime){
		// Takes the school code as a parameter instead of reading MemberInfoValues, and sends the
		// coach code under the property name CoachCode. Result rows come from the array under 成功,
		// and each row fills the five lists in order.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCoachCanOrderDate");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",schoolcode);
		soapObject.addProperty("CoachCode",coachcode);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
	
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("获取教练可预约日期GetCoachCanOrderDate:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");

				// Each row adds exactly one entry to each of the five lists, using "" for
				// unreadable fields, so index i lines up across all of them.
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						Id.add(rsJson.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						Id.add("");
					}
					
					try {
						classId.add(rsJson.optJSONObject(i).getString("班次标识").toString());
					} catch (Exception e) {
						classId.add("");
					}
					
					try {
						classDate.add(rsJson.optJSONObject(i).getString("班次日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						classDate.add("");
					}
					
					try {
						startTime.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTime.add("");
					}
					
					try {
						endTime.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTime.add("");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//班次记录为空
				ftspIsError = true;
				ftspErrorMessage = "暂时没有可预约时段";
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 是否允许预约模拟课时（预约训练前判断是否允许模拟课时）
	 * @return 返回string类型
	 */
	public static String IsAllowOrder(){
		// Returns the raw GetStudentClassFalseorTure reply with no status check. On failure only
		// the flag is set and "" is returned, so the caller interprets the reply text itself.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetStudentClassFalseorTure");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("查询学员模拟课时是否确认GetStudentClassFalseorTure:"+result);
		} catch (Exception e) {
			e.printStackTrace();
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 根据驾校编号和教练编号获取次日训练学员列表
	 */
	public static void GetNextOrderStudent(String schoolcode,String coachcode,ArrayList<String> studentNo,ArrayList<String> studentName,
			ArrayList<String> classDate,ArrayList<String> orderName,ArrayList<String> startTime,ArrayList<String> endTime){
		// Takes school and coach codes as arguments. The coach code is sent under the property
		// name cocahcode exactly as written, since the service matches names literally.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetNextOrderStudent");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	
		soapObject.addProperty("schoolcode",schoolcode);
		soapObject.addProperty("cocahcode",coachcode);
		
		System.out.println(schoolcode+","+coachcode);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("次日预约学员列表GetNextOrderStudent:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("次日预约学员列表");
				// Rows come from 次日预约学员列表. The student number, name, stage name, class date and
				// times fill the six lists in the same order.
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						studentNo.add(rsJson.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e) {
						studentNo.add("");
					}
					
					try {
						studentName.add(rsJson.optJSONObject(i).getString("学员姓名").toString());
					} catch (Exception e) {
						studentName.add("");
					}
					
					try {
						orderName.add(rsJson.optJSONObject(i).getString("预约阶段名称").toString());
					} catch (Exception e) {
						orderName.add("");
					}
					
					try {
						classDate.add(rsJson.optJSONObject(i).getString("班次日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						classDate.add("");
					}
					
					try {
						startTime.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTime.add("");
					}
					
					try {
						endTime.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTime.add("");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//班次记录为空
				ftspIsError = true;
				// Unlike loadOrderTime, status "0" here shows the server's text rather than a
				// fixed message.
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 获取学员预约训练历史 
	 */
	public static void GetFTSPStudentHistory(String studentcode,ArrayList<String> studentNo,ArrayList<String> studentName,
			ArrayList<String> classDate,ArrayList<String> startTime,ArrayList<String> endTime,ArrayList<String> teacherName,
			ArrayList<String> teacherNo,ArrayList<String> teacherApp){
		// Sends only the studentcode given as argument. Rows from 预约训练记录 fill eight lists. The
		// start and end times also have " 0:00:00" removed here.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GethasOrderStudent");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	
		soapObject.addProperty("studentcode",studentcode);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("查看学员预约训练历史GethasOrderStudent:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("预约训练记录");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						studentNo.add(rsJson.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e) {
						studentNo.add("");
					}
					
					try {
						studentName.add(rsJson.optJSONObject(i).getString("学员姓名").toString());
					} catch (Exception e) {
						studentName.add("");
					}
					
					try {
						classDate.add(rsJson.optJSONObject(i).getString("班次日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						classDate.add("");
					}
					
					try {
						// The trim has effect only when the value ends in exactly " 0:00:00". A
						// plain time such as "08:00" is kept as is.
						startTime.add(rsJson.optJSONObject(i).getString("开始时间").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						startTime.add("");
					}
					
					try {
						endTime.add(rsJson.optJSONObject(i).getString("结束时间").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						endTime.add("");
					}
					
					try {
						teacherName.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teacherName.add("");
					}
					
					try {
						teacherNo.add(rsJson.optJSONObject(i).getString("教练编号").toString());
					} catch (Exception e) {
						teacherNo.add("");
					}
					
					try {
						teacherApp.add(rsJson.optJSONObject(i).getString("教练评价").toString());
					} catch (Exception e) {
						teacherApp.add("");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//班次记录为空
				ftspIsError = true;
				// An empty history arrives as status "0" and is reported as an error carrying the
				// server's text.
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 获取驾校每天的预约情况
	 */
	public static void getSchoolFTSPPeopleCount(ArrayList<String> dateTime,ArrayList<String> peopleCount,ArrayList<String> totalCount){
		// Reads MemberInfoValues.schoolNo rather than memberSchoolNo, so it depends on a different
		// static field having been filled.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetOrderNumber");
		// The flag is reset before the request, as in the other calls.
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	
		soapObject.addProperty("schoolcode",MemberInfoValues.schoolNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("根据驾校编号得到驾校7天预约人数GetOrderNumber:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("预约人数");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						// The 日期 value has the " 0:00:00" suffix removed like the other dates.
						dateTime.add(rsJson.optJSONObject(i).getString("日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						dateTime.add("");
					}
					
					try {
						peopleCount.add(rsJson.optJSONObject(i).getString("人数").toString());
					} catch (Exception e) {
						// Counts fall back to "0" rather than "", so a missing 人数 or 总数 reads as
						// zero instead of as empty text.
						peopleCount.add("0");
					}
					
					try {
						totalCount.add(rsJson.optJSONObject(i).getString("总数").toString());
					} catch (Exception e) {
						totalCount.add("0");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				// Status "0" puts the server's text into the message; a bare "0" with no "||" goes
				// to the catch instead.
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			// A network or parsing failure sets both the flag and the message.
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 当天预约信息汇总
	 * @param alreadyYueKe
	 * @param classCount
	 * @param alreadyPingJia
	 * @param peopleCount
	 * @param alreadyFenShu
	 * @param fenshuCount
	 */
	public static String TodayOrderGather(ArrayList<String> alreadyYueKe,ArrayList<String> classCount,ArrayList<String> alreadyPingJia,ArrayList<String> peopleCount,
			ArrayList<String> alreadyFenShu,ArrayList<String> fenshuCount){
		
		// Reads only the first element of the 当天预约汇总 array, so on success each of the six lists
		// gains exactly one entry. Any status other than "1" is treated as a failed query with a
		// fixed text. The raw reply is returned in every case, or "" if the call failed.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "TodayOrderGather");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolNo",MemberInfoValues.schoolNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("当天预约汇总TodayOrderGather:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("当天预约汇总");

				// If the array is empty, optJSONObject(0) returns null and every read throws. Each
				// list then receives its placeholder: " " for most, "0" for the total score.
				try{
					alreadyYueKe.add(rsJson.optJSONObject(0).getString("已约课").toString());
				}catch(Exception e){
					alreadyYueKe.add(" ");
				}
				try{
					classCount.add(rsJson.optJSONObject(0).getString("总开课").toString());
				}catch(Exception e){
					classCount.add(" ");
				}
				try{
					alreadyPingJia.add(rsJson.optJSONObject(0).getString("已评价人数").toString());
				}catch(Exception e){
					alreadyPingJia.add(" ");
				}
				try{
					peopleCount.add(rsJson.optJSONObject(0).getString("总人数").toString());
				}catch(Exception e){
					peopleCount.add(" ");
				}
				try{
					alreadyFenShu.add(rsJson.optJSONObject(0).getString("已评价分数").toString());
				}catch(Exception e){
					alreadyFenShu.add(" ");
				}
				try{ 
					// Both an empty and a missing 总分数 become "0"; any other value is copied as is.
					if(rsJson.optJSONObject(0).getString("总分数").toString().equals("")){
						fenshuCount.add("0");
					}else{
						fenshuCount.add(rsJson.optJSONObject(0).getString("总分数").toString());
					}
				}catch(Exception e){
					fenshuCount.add("0");
				}
				
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		}catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		
		return result;
	}
	
	
	/**
	 * 获取当天预约情况
	 * @param teacherNameList 教练姓名
	 * @param startTimeList 开始时间
	 * @param endTimeList 结束时间
	 * @param studentNameList 学员姓名
	 * @param isSignInList 是否签到(0 未签到，1已签到)
	 * @param isSignOutList 是否签退(0 未签退， 1已签退)
	 * @param isAppraiseList 是否评价(0 未评价，1已评价)
	 * @param AppraiseList 评价分值
	 * @param isPayList 是否缴费(0 未缴费，1已缴费)
	 */
	public static String TodayOrder(ArrayList<String> teacherNameList,ArrayList<String> startTimeList,ArrayList<String> endTimeList,ArrayList<String> studentNameList,
			ArrayList<String> isSignInList,ArrayList<String> isSignOutList,
			ArrayList<String> isAppraiseList,ArrayList<String> AppraiseList,ArrayList<String> isPayList,ArrayList<String> appraiseList,ArrayList<String> peiXunList){
		
		// Fills eleven parallel lists from 当天预约情况, one entry per element. appraiseList receives
		// 教练评价 and peiXunList receives 培训模式. The raw reply is also returned.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "TodayOrder");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolNo",MemberInfoValues.schoolNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("得到当天预约情况TodayOrder:"+result);
			 			
			// Only status "1" parses rows. "0" and codes of -100 or less show the server's text,
			// and other statuses show the generic text.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
								.getJSONArray("当天预约情况");
				for (int i = 0; i < rsJson.length(); i++) {
					try{
						teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					}catch(Exception e){
						teacherNameList.add(" ");
					}
					try{
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					}catch(Exception e){
						startTimeList.add(" ");
					}
					try{
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					}catch(Exception e){
						endTimeList.add(" ");
					}
					try{
						studentNameList.add(rsJson.optJSONObject(i).getString("学员姓名").toString());
					}catch(Exception e){
						studentNameList.add(" ");
					}
					try{	
						isSignInList.add(rsJson.optJSONObject(i).getString("是否签到").toString());
					}catch(Exception e){
						isSignInList.add(" ");
					}
					try{
						isSignOutList.add(rsJson.optJSONObject(i).getString("是否签退").toString());
					}catch(Exception e){
						isSignOutList.add(" ");
					}
					try{
						isAppraiseList.add(rsJson.optJSONObject(i).getString("是否评价").toString());
					}catch(Exception e){
						isAppraiseList.add(" ");
					}
					try{
						AppraiseList.add(rsJson.optJSONObject(i).getString("评价分值").toString());
					}catch(Exception e){
						AppraiseList.add(" ");
					}
					try{
						isPayList.add(rsJson.optJSONObject(i).getString("是否缴费").toString());
					}catch(Exception e){
						isPayList.add(" ");
					}
					try{
						peiXunList.add(rsJson.optJSONObject(i).getString("培训模式").toString());
					}catch(Exception e){
						// Placeholders differ by field: " " for most fields, "未查询到" for training
						// mode, and "未" for a coach appraisal that is missing or empty. A caller
						// checking for missing data has to test for the right value in each list.
						peiXunList.add("未查询到");
					}
					try{
						// An empty 教练评价 and a missing one are both stored as "未".
						if(rsJson.optJSONObject(i).getString("教练评价").toString().equals("")){
							appraiseList.add("未");
						}else{
							appraiseList.add(rsJson.optJSONObject(i).getString("教练评价").toString());
						}
					}catch(Exception e){
						appraiseList.add("未");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		}catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		
		return result;
	}
	
	/**
	 * 获取教练今天预约情况
	 * @param teacherNameList
	 * @param alreadyYueKeList
	 * @param peopleList
	 * @param classesList
	 * @param alreadyPingJiaList
	 * @param pingFenValueList
	 * @param signInPeopleKeList
	 * @param signOutPeopleList
	 * @param appraisePeopleList
	 * @param chiDaoPeopleList
	 * @param weiYuePeopleList
	 * @param JiaoFeiPeopleList
	 */
	public static String TodayTeacherOrder(ArrayList<String> teacherNameList,ArrayList<String> alreadyYueKeList,ArrayList<String> peopleList,ArrayList<String> classesList,
			ArrayList<String> alreadyPingJiaList,ArrayList<String> pingFenValueList,ArrayList<String> signInPeopleKeList,
			ArrayList<String> signOutPeopleList,ArrayList<String> appraisePeopleList,ArrayList<String> chiDaoPeopleList,ArrayList<String> weiYuePeopleList,
			ArrayList<String> JiaoFeiPeopleList){
		
		// One row per element of 当天教练预约情况, spread across twelve lists. 缴费人数 becomes "0" when it is
		// empty or missing; the other counts fall back to " ". The raw reply is returned too.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "TodayTeacherOrder");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolNo",MemberInfoValues.schoolNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("当天教练预约情况TodayTeacherOrder:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				
				// Parsing happens only for status "1". Every field read below is separately
				// guarded, so one bad element cannot cut the lists short.
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
								.getJSONArray("当天教练预约情况");
				for (int i = 0; i < rsJson.length(); i++) {
					try{
						teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					}catch(Exception e){
						teacherNameList.add(" ");
					}
					try{
						alreadyYueKeList.add(rsJson.optJSONObject(i).getString("已约课数").toString());
					}catch(Exception e){
						alreadyYueKeList.add(" ");
					}
					try{
						peopleList.add(rsJson.optJSONObject(i).getString("总人数").toString());
					}catch(Exception e){
						peopleList.add(" ");
					}
					try{
						classesList.add(rsJson.optJSONObject(i).getString("总开班课数").toString());
					}catch(Exception e){
						classesList.add(" ");
					}
					try{
						alreadyPingJiaList.add(rsJson.optJSONObject(i).getString("已评价人数").toString());
					}catch(Exception e){
						alreadyPingJiaList.add(" ");
					}
					try{
						pingFenValueList.add(rsJson.optJSONObject(i).getString("实际评分").toString());
					}catch(Exception e){
						pingFenValueList.add(" ");
					}
					try{
						signInPeopleKeList.add(rsJson.optJSONObject(i).getString("签到人数").toString());
					}catch(Exception e){
						signInPeopleKeList.add(" ");
					}
					try{
						signOutPeopleList.add(rsJson.optJSONObject(i).getString("签退人数").toString());
					}catch(Exception e){
						signOutPeopleList.add(" ");
					}
					try{
						appraisePeopleList.add(rsJson.optJSONObject(i).getString("评价人数").toString());
					}catch(Exception e){
						appraisePeopleList.add(" ");
					}
					try{
						chiDaoPeopleList.add(rsJson.optJSONObject(i).getString("迟到人数").toString());
					}catch(Exception e){
						chiDaoPeopleList.add(" ");
					}
					try{
						weiYuePeopleList.add(rsJson.optJSONObject(i).getString("违约人数").toString());
					}catch(Exception e){
						weiYuePeopleList.add(" ");
					}
					try{
						// An empty and a missing 缴费人数 are both stored as "0"; other values are
						// copied unchanged.
						if(rsJson.optJSONObject(i).getString("缴费人数").toString().equals("")){
							JiaoFeiPeopleList.add("0");
						}else{
							JiaoFeiPeopleList.add(rsJson.optJSONObject(i).getString("缴费人数").toString());
						}
					}catch(Exception e){
						JiaoFeiPeopleList.add("0");
					}
					
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		}catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		
		return result;
	}
	/**
	 * 得到已预约课程标识和班次日期
	 * @param orderIdList
	 * @param bcDateList
	 * @param startTimeList
	 * @param endTimeList
	 * @param teacherNameList
	 * @param classList
	 */
	public static void studentOrder(ArrayList<String> orderIdList,ArrayList<String> bcDateList,ArrayList<String> startTimeList,ArrayList<String> endTimeList,
			ArrayList<String> teacherNameList,ArrayList<String> classList){
		// Lists the member's booked classes from GetStudentOrderClass. orderIdList receives 班次标识
		// here, not a separate order id, and the placeholder for unreadable fields is " ".
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetStudentOrderClass");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("已预约课程GetStudentOrderClass:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("已预约课程");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						orderIdList.add(rsJson.optJSONObject(i).getString("班次标识").toString());
					} catch (Exception e) {
						orderIdList.add(" ");
					}
					try {
						bcDateList.add(rsJson.optJSONObject(i).getString("班次日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						bcDateList.add(" ");
					}
					try {
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTimeList.add(" ");
					}
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTimeList.add(" ");
					}
					try {
						teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teacherNameList.add(" ");
					}
					try{
						// 预约课程 fills classList; a missing value adds " " so the six lists keep
						// equal length.
						classList.add(rsJson.optJSONObject(i).getString("预约课程").toString());
					}catch (Exception e) {
						classList.add(" ");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 得到未支付课程列表
	 * @param orderIdList
	 * @param bcDateList
	 * @param startTimeList
	 * @param endTimeList
	 * @param teacherNameList
	 * @param classPriceList
	 * @param priceScale
	 */
	public static void studentNoPayList(ArrayList<String> orderIdList,ArrayList<String> bcDateList,ArrayList<String> startTimeList,ArrayList<String> endTimeList,
			ArrayList<String> teacherNameList,ArrayList<String> classPriceList,ArrayList<String> priceScale){
		// Same layout as studentOrder, except that orderIdList here receives 预约标识 and two more
		// lists hold the price and the payment ratio. The property names switch to schoolNo and
		// studentNo for this operation.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetNoPayClassesList");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentNo",MemberInfoValues.memberNo);
		System.out.println(MemberInfoValues.memberSchoolNo+","+MemberInfoValues.memberNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("得到未支付课程列表GetNoPayClassesList:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("得到未支付课程列表");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						orderIdList.add(rsJson.optJSONObject(i).getString("预约标识").toString());
					} catch (Exception e) {
						orderIdList.add(" ");
					}
					try {
						bcDateList.add(rsJson.optJSONObject(i).getString("班次日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						bcDateList.add(" ");
					}
					try {
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTimeList.add(" ");
					}
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTimeList.add(" ");
					}
					try {
						teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teacherNameList.add(" ");
					}
					try {
						classPriceList.add(rsJson.optJSONObject(i).getString("班次单价").toString());
					} catch (Exception e) {
						classPriceList.add(" ");
					}
					try {
						// 支付比例 is stored as text, exactly as sent by the server; it is not
						// converted to a number here.
						priceScale.add(rsJson.optJSONObject(i).getString("支付比例").toString());
					} catch (Exception e) {
						priceScale.add(" ");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 得到学员钱包余额
	 */
	public static String studentPayPrice(){
		// Returns the raw GetStudentPayInfo reply with no status check, so the caller splits
		// status and payload itself. The flag reports only transport or reply-reading errors.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetStudentPayInfo");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentNo",MemberInfoValues.memberNo);
		System.out.println(MemberInfoValues.memberSchoolNo+","+MemberInfoValues.memberNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("得到学员余额GetStudentPayInfo:"+result);
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 学员钱包支付
	 */
	public static String studentPay(String payMoney,String orderId){
		// Sends the amount and order id as given and returns the raw reply. A payment the server
		// refuses is visible only in the reply text; the flag is set only when the call or reading
		// the reply throws.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "StudentPay");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentNo",MemberInfoValues.memberNo);
		soapObject.addProperty("payMoney",payMoney);
		soapObject.addProperty("orderID",orderId);
		
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("支付StudentPay:"+result);
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 学员钱包支付(StudentPay_new接口)
	 */
	public static String studentPayNew(String payMoney,String orderId){
		// Same as studentPay but sent to StudentPay_new. It uses schoolNo instead of schoolcode
		// and orderId instead of orderID, and adds a fixed address property. Names must match the
		// service exactly.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "StudentPay_new");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentNo",MemberInfoValues.memberNo);
		soapObject.addProperty("payMoney",payMoney);
		soapObject.addProperty("orderId",orderId);
		soapObject.addProperty("address","手机支付");
		
		
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("支付StudentPay:"+result);
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 得到学员可约考信息
	 * @param orderIdList
	 * @param examDateList
	 * @param subjectList
	 * @param examPlaceList
	 * @param carKindList
	 * @param carTypeList
	 * @param endDateList
	 */
	public static void studentCanYueKao(ArrayList<String> orderIdList,ArrayList<String> examDateList,ArrayList<String> subjectList,ArrayList<String> examPlaceList,
			ArrayList<String> carKindList,ArrayList<String> carTypeList,ArrayList<String> endDateList){
		// Rows from 可预约列表 fill seven lists. examPlaceList receives the 时段 field. The property
		// StudentNo is sent with a capital S as written.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCanOrderExamInfo");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("StudentNo", MemberInfoValues.memberNo);

		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("可预约列表GetCanOrderExamInfo:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("可预约列表");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						orderIdList.add(rsJson.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						orderIdList.add(" ");
					}
					try {
						// The exam date and the deadline get the same " 0:00:00" trim; the other
						// fields are copied unchanged.
						examDateList.add(rsJson.optJSONObject(i).getString("考试日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						examDateList.add(" ");
					}
					try {
						subjectList.add(rsJson.optJSONObject(i).getString("科目").toString());
					} catch (Exception e) {
						subjectList.add(" ");
					}
					try {
						examPlaceList.add(rsJson.optJSONObject(i).getString("时段").toString());
					} catch (Exception e) {
						examPlaceList.add(" ");
					}
					try {
						carKindList.add(rsJson.optJSONObject(i).getString("厂牌型号").toString());
					} catch (Exception e) {
						carKindList.add(" ");
					}
					try {
						carTypeList.add(rsJson.optJSONObject(i).getString("车型").toString());
					} catch (Exception e) {
						carTypeList.add(" ");
					}
					try {
						endDateList.add(rsJson.optJSONObject(i).getString("截止日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						endDateList.add(" ");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 学员加课根据学员编号得到对应的课程名称
	 * @param classNameList
	 */	
	public static void studentGetClass(ArrayList<String> classNameList){
		// Fills classNameList from GetOrderAddClass results. The same key, 课程序号, names both the
		// array and the field read from each element.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "OrderAddClass");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
	
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("学员加课得到课程OrderAddClass:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("课程序号");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						// A missing 课程序号 adds " ", so the list length always equals the array
						// length.
						classNameList.add(rsJson.optJSONObject(i).getString("课程序号").toString());
					} catch (Exception e) {
						classNameList.add(" ");
					}
				}
			}  else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 根据课程名称得到课程具体信息
	 * @param className
	 * @param classNameList
	 */	
	public static void getClassContent(String className,ArrayList<String> classNameList,ArrayList<String> classSubjectList,
			ArrayList<String> classContentList){
		// Fetches the details of one course name into three lists. Only status "1" is handled: any
		// other status adds nothing and leaves the flag false, so an empty result and a rejected
		// query look the same to the caller.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetClasses");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("classes",className);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("课程具体内容GetClasses:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("课程序号");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						classNameList.add(rsJson.optJSONObject(i).getString("课程序号").toString());
					} catch (Exception e) {
						classNameList.add(" ");
					}
					try{
						classSubjectList.add(rsJson.optJSONObject(i).getString("课程项目").toString());
					}catch(Exception e){
						classSubjectList.add(" ");
					}
					try{
						classContentList.add(rsJson.optJSONObject(i).getString("课程内容").toString());
					}catch(Exception e){
						classContentList.add(" ");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 取消预约
	 */
	public static String studentCancelOrder(String classcode){
		// Sends CancelOrder for one class and returns the raw reply. Whether the cancel succeeded
		// has to be read from that text; the flag covers only exceptions.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "CancelOrder");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentcode",MemberInfoValues.memberNo);
		soapObject.addProperty("classcode",classcode);
		System.out.println(MemberInfoValues.memberSchoolNo+","+MemberInfoValues.memberNo+","+classcode);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("取消预约CancelOrder:"+result);
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 获取所有可预约时间段
	 */
	public static void getAllCanOrderTimeWithTrainPlace(String trainPlace,ArrayList<String> IdList,ArrayList<String> startTimeList,ArrayList<String> endTimeList,
			ArrayList<String> ftspDateList){
		// Sends trainPlace exactly as given, with no replacement of an empty value, unlike the two
		// methods that follow. Rows from 7天可预约的课程 fill four lists with " " placeholders.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCanOrder7Days");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("xld",trainPlace);
		soapObject.addProperty("studentNo",MemberInfoValues.memberNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("所有可以预约时间段GetCanOrder7Days:,"+MemberInfoValues.memberSchoolNo+","+
			MemberInfoValues.memberNo+","+result);
			// A status of "0" adds nothing and leaves the flag false, so an empty list
			// with no error is a possible outcome.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("7天可预约的课程");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						IdList.add(rsJson.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						IdList.add(" ");
					}
					try {
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTimeList.add(" ");
					}
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTimeList.add(" ");
					}
					try {
						// 班次日期 is stored here without the " 0:00:00" trim used by most other date
						// fields.
						ftspDateList.add(rsJson.optJSONObject(i).getString("班次日期").toString());
					} catch (Exception e) {
						ftspDateList.add(" ");
					}
				}
			} else if (!"0".equals(result.toString().split("\\|\\|")[0])) {
				// Any status other than "1" or "0" is a failed query. A non-numeric status also
				// ends here instead of going through parseInt.
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 按训练点获取教练列表
	 */
	public static void GetOrderTeacherAllByTrainPlace(String trainPlace,ArrayList<String> teachernameList,ArrayList<String> teacherNoList,
			ArrayList<String> teacherPhotoList,ArrayList<String> photoUpdateTimeList,ArrayList<String> trainPlaceList){
		// Loads all coaches for a training place from GetCanOrderCoachListtojson into five lists,
		// with "" as the placeholder.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCanOrderCoachListtojson");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		// An empty trainPlace is sent as 全部. This check runs before the try, so a null trainPlace
		// throws NullPointerException to the caller instead of setting the flag.
		if(trainPlace.equals("")){
			trainPlace = "全部";
		}
		soapObject.addProperty("xld",trainPlace);
		soapObject.addProperty("studentNo",MemberInfoValues.memberNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("按驾校编号获取可预约教练列表GetCanOrderCoachListtojson:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("获取所有预约教练"); 
				
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						teachernameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teachernameList.add("");
					}
					try {
						teacherNoList.add(rsJson.optJSONObject(i).getString("教练编号").toString());
					} catch (Exception e) {
						teacherNoList.add("");
					}
					try {
						// Slashes in the update time become dashes, as in getOrderTeacherList.
						photoUpdateTimeList.add(rsJson.optJSONObject(i).getString("修改时间").toString().replace("/", "-"));
					} catch (Exception e) {
						photoUpdateTimeList.add("");
					}
					try {
						teacherPhotoList.add(rsJson.optJSONObject(i).getString("照片地址").toString());
					} catch (Exception e) {
						teacherPhotoList.add("");
					}
					try{
						// The training place is read from 班次训练点 here, while
						// getOrderTeacherListByTrainPlace reads 训练点.
						trainPlaceList.add(rsJson.optJSONObject(i).getString("班次训练点").toString());
					} catch (Exception e){
						trainPlaceList.add("");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 根据训练点、班次日期和时间段加载可预约教练
	 */
	public static void getOrderTeacherListByTrainPlace(String trainPlace,String bcrq,String startTime,String endTime,
			ArrayList<String> IdList,ArrayList<String> bcIDList,ArrayList<String> bcDateList,ArrayList<String> startTimeList,ArrayList<String> endTimeList,
			ArrayList<String> teachernameList,ArrayList<String> teacherNoList,ArrayList<String> bcPriceList,ArrayList<String> periodNameList,
			ArrayList<String> periodNoList,ArrayList<String> teacherPhotoList,ArrayList<String> photoUpdateTimeList,ArrayList<String> trainPlaceList,Context mContext){
		// Same row layout as getOrderTeacherList plus a trainPlaceList. The date and time range
		// are sent as classdate, startdate and enddate, and rows are read from 根据时间段选择教练员.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCanOrderCoachListForTime");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("classdate", bcrq);
		soapObject.addProperty("startdate", startTime);
		soapObject.addProperty("enddate", endTime);
		// An empty trainPlace becomes 全部 before it is sent. As above, a null value throws before
		// the try is entered.
		if(trainPlace.equals("")){
			trainPlace = "全部";
		}
		soapObject.addProperty("xld",trainPlace);
		soapObject.addProperty("studentNo",MemberInfoValues.memberNo);
		System.out.println("可预约教练:"+MemberInfoValues.memberNo+","+bcrq+","+startTime+endTime+","+trainPlace);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
	
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("可预约教练:"+result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {

				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("根据时间段选择教练员");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						IdList.add(rsJson.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						IdList.add("");
					}
					
					try {
						bcIDList.add(rsJson.optJSONObject(i).getString("班次标识").toString());
					} catch (Exception e) {
						bcIDList.add("");
					}
					try {
						bcDateList.add(rsJson.optJSONObject(i).getString("班次日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						bcDateList.add("");
					}
					try {
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString());
					} catch (Exception e) {
						startTimeList.add("");
					}
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString());
					} catch (Exception e) {
						endTimeList.add("");
					}
					try {
						teachernameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teachernameList.add("");
					}
					try {
						teacherNoList.add(rsJson.optJSONObject(i).getString("教练编号").toString());
					} catch (Exception e) {
						teacherNoList.add("");
					}
					try {
						bcPriceList.add(rsJson.optJSONObject(i).getString("班次单价").toString());
					} catch (Exception e) {
						bcPriceList.add("");
					}
					try {
						periodNameList.add(rsJson.optJSONObject(i).getString("阶段名称").toString());
					} catch (Exception e) {
						periodNameList.add("");
					}
					try {
						periodNoList.add(rsJson.optJSONObject(i).getString("阶段编号").toString());
					} catch (Exception e) {
						periodNoList.add("");
					}
					try {
						teacherPhotoList.add(rsJson.optJSONObject(i).getString("照片地址").toString());
					} catch (Exception e) {
						teacherPhotoList.add("");
					}
					try {
						photoUpdateTimeList.add(rsJson.optJSONObject(i).getString("修改时间").toString().replace("/", "-"));
					} catch (Exception e) {
						photoUpdateTimeList.add("");
					}
					try{
						trainPlaceList.add(rsJson.optJSONObject(i).getString("训练点").toString());
					} catch (Exception e){
						trainPlaceList.add("");
					}
					

					
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {//班次记录为空
				ftspIsError = true;
				ftspErrorMessage = "可预约教练不存在";
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch(SocketTimeoutException stoe){
			stoe.printStackTrace();
			ftspErrorMessage = "连接超时，请检查网络是否可用";
			ftspIsError = true;
		}catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "出现异常或网络不可用";
			ftspIsError = true;
		}
	}
	
	/**
	 * 获取所有训练场数据
	 */
	public static void GetAllTrainPlace(ArrayList<String> trainPlaceList){
		// Fills trainPlaceList from the 训练点 array. Any status other than "1", including "0", is
		// reported as a failed query with a fixed text.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetXunLianDian");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolNo",MemberInfoValues.memberSchoolNo);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("训练点:"+result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {

				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("训练点");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						trainPlaceList.add(rsJson.optJSONObject(i).getString("训练点").toString());
					} catch (Exception e) {
						trainPlaceList.add("");
					}
				}
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 约考
	 * @param KM
	 * @param code
	 * @return
	 */
	public static String doYueKao(String KM,String code){
		// Identifies the member by MemberInfoValues.memberIDCard, sent as sfz, together with the
		// given code. The reply is returned raw and also fills the fields by the same rule as
		// GetOrder: text after "||" becomes the message in both outcomes.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetExamOrder");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("sfz",MemberInfoValues.memberIDCard);
		soapObject.addProperty("code",code);
		
		System.out.println(MemberInfoValues.memberSchoolNo+","+MemberInfoValues.memberNo+","+KM+","+code);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("约考:"+result);
			 			
			// Status "1" clears the flag and shows the server's text. Every other status sets the
			// flag; a reply without "||" goes to the catch.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {	
				ftspIsError=false;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError=true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 得到已约记录列表
	 * @param orderIdList
	 * @param examDateList
	 * @param subjectList
	 * @param examTimeList
	 * @param CPXHList
	 * @param CXList
	 * @param JZRQList
	 */
	public static void alreadyYueKaoList(ArrayList<String> orderIdList,ArrayList<String> examDateList,ArrayList<String> subjectList
			,ArrayList<String> examTimeList,ArrayList<String> CPXHList,ArrayList<String> CXList,ArrayList<String> JZRQList){
		// Lists existing exam bookings for the member's id card from 已约记录 into seven lists.
		// orderIdList receives 计划标识, and both dates get the " 0:00:00" trim.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetExamOrderInfo");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("sfz",MemberInfoValues.memberIDCard);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("已约记录GetExamOrderInfo:"+result);
			 			
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("已约记录");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						orderIdList.add(rsJson.optJSONObject(i).getString("计划标识").toString());
					} catch (Exception e) {
						orderIdList.add(" ");
					}
					try {
						examDateList.add(rsJson.optJSONObject(i).getString("考试日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						examDateList.add(" ");
					}
					try {
						subjectList.add(rsJson.optJSONObject(i).getString("科目").toString());
					} catch (Exception e) {
						subjectList.add(" ");
					}
					try {
						examTimeList.add(rsJson.optJSONObject(i).getString("时段").toString());
					} catch (Exception e) {
						examTimeList.add(" ");
					}
					try {
						CPXHList.add(rsJson.optJSONObject(i).getString("厂牌型号").toString());
					} catch (Exception e) {
						CPXHList.add(" ");
					}
					try {
						CXList.add(rsJson.optJSONObject(i).getString("车型").toString());
					} catch (Exception e) {
						CXList.add(" ");
					}
					try {
						JZRQList.add(rsJson.optJSONObject(i).getString("截止日期").toString().replace(" 0:00:00", ""));
					} catch (Exception e) {
						JZRQList.add(" ");
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else if (Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100) {
				ftspIsError = true;
				ftspErrorMessage = result.toString().split("\\|\\|")[1];
			} else {
				ftspIsError = true;
				ftspErrorMessage = "数据查询失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
	}
	
	/**
	 * 取消约考
	 */
	public static String studentCancelYueKao(String classcode){
		// Cancels one exam booking identified by id card and code, and returns the raw reply.
		// Success has to be read from the text, since the flag marks only exceptions.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "CancelExamOrder");
		ftspIsError=false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("sfz",MemberInfoValues.memberIDCard);
		soapObject.addProperty("code",classcode);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String result = "";
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			result = envelope.getResponse().toString();
			System.out.println("取消约考CancelExamOrder:"+result);
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		return result;
	}
	
	/**
	 * 获取优惠价格
	 */
	public static String getYouHui(String price){
		// Returns one of three things: the 单价 of the first element of 优惠价格 on status "1", the
		// fixed text 无优惠 for any other status, or "" when the call or JSON parsing fails. Callers
		// tell these cases apart by value; only the outer failure sets the flag.
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetYouHuiJiaGeToJson");
		ftspIsError = false;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapObject.addProperty("schoolcode", MemberInfoValues.memberSchoolNo);
		soapObject.addProperty("studentNo", MemberInfoValues.memberNo);
		soapObject.addProperty("price", price);
		envelope.bodyOut=soapObject;
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObject);
		String returnResult = "";
		
		try{
			HttpTransportSE ht=new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			
			String result = envelope.getResponse().toString();
			System.out.println("优惠价格GetYouHuiJiaGeToJson:"+result);
			// A status of "0" or a negative code is not treated as an error here; it simply yields
			// 无优惠.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				JSONArray jsonArray = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("优惠价格");
				try{
					// An empty array or a missing 单价 is caught here, which leaves returnResult as
					// "" and the flag false.
					returnResult = jsonArray.optJSONObject(0).getString("单价").toString();
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				
				returnResult="无优惠";
			} 
		} catch (Exception e) {
			e.printStackTrace();
			ftspErrorMessage = "系统出现异常";
			ftspIsError = true;
		}
		
		return returnResult;
	}
}
