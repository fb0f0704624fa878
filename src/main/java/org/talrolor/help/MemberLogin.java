/*
 * Logs a user into a remote SOAP web service and caches what it returns. The constructor picks one
 * of four login methods from StaticValue.MemberType (1 to 4; any other value sends nothing). Each
 * method sends the same UserLogin_New2 operation with its own UserType label, waits up to 30
 * seconds, and parses a reply shaped like "code||field0,field1,...". On success, the
 * comma-separated fields are copied by position into static MemberInfoValues fields. The outcome
 * is reported through the static interfaceClass flags isError, isNeedActivate and errorMessage,
 * which callers read after construction; the request runs synchronously, so constructing the
 * object blocks the calling thread until a reply, an error or the timeout.
 */
package org.talrolor.help;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MemberLogin {
	/**
	 * For MemberType 1 and 2, nameOrPswd is sent as the name and userPswd as the password. For 3
	 * and 4, nameOrPswd is the password and userPswd is not used.
	 */
	public MemberLogin(String userNameOrId, String nameOrPswd, String userPswd, String versionID) {
		System.out.println("versionID:" +versionID);
		if (StaticValue.MemberType == 1) {
			loadMemberData(userNameOrId, nameOrPswd, userPswd, versionID);
		} else if (StaticValue.MemberType == 2) {
			loadTeacherData(userNameOrId, nameOrPswd, userPswd, versionID);
		} else if (StaticValue.MemberType == 3) {
			loadSchoolsData(userNameOrId, nameOrPswd, versionID);
		} else if (StaticValue.MemberType == 4) {
			loadTransportData(userNameOrId, nameOrPswd, versionID);
		} 
	}
	
	/**
	 * Student login. A reply starting "1" fills twelve MemberInfoValues fields from positions 0 to
	 * 11, and "-2" only sets isNeedActivate. Any other reply becomes an error whose text is the
	 * server's second segment.
	 */
	public void loadMemberData(String userID, String name, String userPasd, String versionID) {
		// Creat SoapObject
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "UserLogin_New2");
		// userCode, name and pwd carry the caller's values, while UserType, loginType and vol tell
		// the server which kind of account and which app version is logging in.
		rpc.addProperty("userCode", userID);
		rpc.addProperty("name", name);
		rpc.addProperty("pwd", userPasd);
		rpc.addProperty("UserType", "学员");
		rpc.addProperty("loginType", "安卓");
		rpc.addProperty("vol", versionID);

		// 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		try {
			// The 30000 is the timeout in milliseconds; going past it raises
			// SocketTimeoutException, which the first catch below handles.
			HttpTransportSE ht; ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// Both flags are cleared before the call so that a result left from an earlier login
			// cannot leak into this one. errorMessage is not cleared and only means something when
			// isError is true.
			interfaceClass.isError = false;
			interfaceClass.isNeedActivate = false;
			// The SOAP action is passed as null; the operation name travels in the body, taken
			// from the SoapObject built above.
			ht.call(null, envelope);// 调用
			// 获取返回的数据
			Object response = envelope.getResponse();
			// 获取返回的结果
			String result = response.toString().replace(",", ", ");
			System.out.println("Login:" + result);
			// The status is compared as text, without trimming or parsing, so " 1" would not count
			// as success. split takes a regex, which is why the pipes are escaped. If the second
			// segment has fewer than twelve fields, an index throws and the generic catch reports
			// a failure, after some fields may already have been overwritten.
			if ("1".equals(result.split("\\|\\|")[0])) {// 登陆成功
				interfaceClass.isNeedActivate = false;
				MemberInfoValues.UserID = result.split("\\|\\|")[1].split(",")[0].trim();
				MemberInfoValues.UserName = result.split("\\|\\|")[1].split(",")[3].trim();

				MemberInfoValues.studentName = result.split("\\|\\|")[1].split(",")[2].trim();
				MemberInfoValues.memberNo = result.split("\\|\\|")[1].split(",")[1].trim();
				MemberInfoValues.memberIDCard = result.split("\\|\\|")[1].split(",")[4].trim();
				MemberInfoValues.phone = result.split("\\|\\|")[1].split(",")[5].trim();
				MemberInfoValues.memberSchool = result.split("\\|\\|")[1].split(",")[6].trim();
				MemberInfoValues.memberSchoolNo = result.split("\\|\\|")[1].split(",")[7].trim();
				MemberInfoValues.stateNo = result.split("\\|\\|")[1].split(",")[8].trim();
				MemberInfoValues.stateName = result.split("\\|\\|")[1].split(",")[9].trim();
				MemberInfoValues.imageAddress = result.split("\\|\\|")[1].split(",")[10].trim();
				MemberInfoValues.memberCar = result.split("\\|\\|")[1].split(",")[11].trim();
				interfaceClass.isNeedActivate = false;
			}else if("-2".equals(result.split("\\|\\|")[0])){
				interfaceClass.isNeedActivate = true;
			} else {
				interfaceClass.isNeedActivate = false;
				interfaceClass.isError = true;
				// If the reply has no "||" segment, this index throws and the generic exception
				// message is shown instead of server text.
				interfaceClass.errorMessage = result.split("\\|\\|")[1].trim();
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			interfaceClass.isNeedActivate = false;
			interfaceClass.errorMessage = "连接超时，请检查网络是否可用";
			interfaceClass.isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			interfaceClass.isNeedActivate = false;
			interfaceClass.isError = true;
			interfaceClass.errorMessage = "出现异常或网络不可用";
		}

	}

	/**
	 * Coach login, built like loadMemberData with a different UserType. Here the status is parsed
	 * as an integer, so a non-numeric status throws NumberFormatException and ends in the generic
	 * catch.
	 */
	public void loadTeacherData(String teacherId, String teacherName, String teacherPswd, String versionID) {
		// Creat SoapObject
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "UserLogin_New2");
		rpc.addProperty("userCode", teacherId);
		rpc.addProperty("name", teacherName);
		rpc.addProperty("pwd", teacherPswd);
		rpc.addProperty("UserType", "教练");
		rpc.addProperty("loginType", "安卓");
		rpc.addProperty("vol", versionID);

		// 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		try {
			HttpTransportSE ht; ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			interfaceClass.isError = false;
			ht.call(null, envelope);// 调用
			// 获取返回的数据
			Object response = envelope.getResponse();

			// 获取返回的结果
			String result = response.toString().replace(",", ", ");
			System.out.println("Login:" + result);
			if (Integer.parseInt(result.split("\\|\\|")[0].trim()) == 1) {// 登陆成功
				// UserName is the typed ID rather than a reply field. UserID is position 0, which
				// needs no trim because it directly follows "||".
				MemberInfoValues.UserName = teacherId;
				MemberInfoValues.UserID = result.split("\\|\\|")[1].split(",")[0];
				MemberInfoValues.teacherName = result.split("\\|\\|")[1].split(",")[1].trim();
				MemberInfoValues.teacheId = result.split("\\|\\|")[1].split(",")[2].trim();
				// The chained assignment puts field 3 into both phone and teacheSchoolName; the
				// next line replaces teacheSchoolName with field 4, so only phone keeps field 3.
				MemberInfoValues.phone = MemberInfoValues.teacheSchoolName = result
						.split("\\|\\|")[1].split(",")[3].trim();
				MemberInfoValues.teacheSchoolName = result.split("\\|\\|")[1].split(",")[4].trim();
				MemberInfoValues.teacheType = result.split("\\|\\|")[1].split(",")[5].trim();
				MemberInfoValues.teacheIdCard = result.split("\\|\\|")[1].split(",")[6].trim();
				MemberInfoValues.teacheImageAddress = result.split("\\|\\|")[1].split(",")[7].trim();
				MemberInfoValues.teacheCarType = result.split("\\|\\|")[1].split(",")[8].trim();
				MemberInfoValues.teacheCarType = result.split("\\|\\|")[1].split(",")[8].trim();
				MemberInfoValues.memberSchoolNo = result.split("\\|\\|")[1].split(",")[9].trim();

				interfaceClass.isNeedActivate = false;
			} else if (Integer.parseInt(result.split("\\|\\|")[0]) == -2) {
				interfaceClass.isNeedActivate = true;
			} else {
				// Codes other than success and activation get a fixed generic message; unlike the
				// student path, no server text is shown.
				interfaceClass.isError = true;
				interfaceClass.isNeedActivate = false;
				interfaceClass.errorMessage = "出现异常或网络不可用";
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			interfaceClass.isNeedActivate = false;
			interfaceClass.errorMessage = "连接超时，请检查网络是否可用";
			interfaceClass.isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			interfaceClass.isNeedActivate = false;
			interfaceClass.isError = true;
			interfaceClass.errorMessage = "出现异常或网络不可用";
		}
	}
	
	/**
	 * School login: the name property is sent empty and schoolName serves as the account code.
	 * Failure codes map to fixed messages, except codes at or below -100, whose text comes from
	 * the server. Field 5 of a successful reply is never read.
	 */
	public void loadSchoolsData(String schoolName, String schoolPswd, String versionID) {
		// Creat SoapObject
		// 创建SoapObject对象，参数1为命名空间，参数2为所请求的方法
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "UserLogin_New2");
		rpc.addProperty("userCode", schoolName);
		rpc.addProperty("name", "");
		rpc.addProperty("pwd", schoolPswd);
		rpc.addProperty("UserType", "驾校");
		rpc.addProperty("loginType", "安卓");
		rpc.addProperty("vol", versionID);

		// 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		try {
			HttpTransportSE ht; ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			interfaceClass.isError = false;
			// No outcome here asks for activation.
			interfaceClass.isNeedActivate = false;
			ht.call(null, envelope);// 调用
			// 获取返回的数据
			Object response = envelope.getResponse();

			// 获取返回的结果
			String result = response.toString().replace(",", ", ");
			System.out.println("Login:" + result);
			if (Integer.parseInt(result.split("\\|\\|")[0].trim()) == 1) {// 登陆成功
				MemberInfoValues.UserName = schoolName;
				MemberInfoValues.UserID = result.split("\\|\\|")[1].split(",")[0].trim();
				MemberInfoValues.schoolYongHu = result.split("\\|\\|")[1].split(",")[1].trim();
				MemberInfoValues.schoolNo = result.split("\\|\\|")[1].split(",")[2].trim();
				MemberInfoValues.schoolFullName = result.split("\\|\\|")[1].split(",")[3].trim();
				MemberInfoValues.schoolName = result.split("\\|\\|")[1].split(",")[4].trim();
				MemberInfoValues.schoolAddress = result.split("\\|\\|")[1].split(",")[6].trim();
				MemberInfoValues.schoolPhone = result.split("\\|\\|")[1].split(",")[7].trim();
				// An empty longitude falls back to the bare offset 11500. Otherwise the value is
				// scaled by 1,000,000, the offset is added and the result is truncated to int; for
				// example, "116.4" gives 116400000 + 11500 = 116411500. Values above roughly 2147
				// saturate at Integer.MAX_VALUE under Java's double-to-int narrowing.
				if("".equals(result.split("\\|\\|")[1].split(",")[8].trim())){
					MemberInfoValues.schoolLong = 11500;
				}else{
					MemberInfoValues.schoolLong = (int)(Double.parseDouble(result.split("\\|\\|")[1].split(",")[8].trim()) * 1000000 + 11500.0);
				}
				// Latitude follows the same rule with offset 4000: "39.9" gives 39900000 + 4000 =
				// 39904000, and an empty field gives 4000.
				if("".equals(result.split("\\|\\|")[1].split(",")[9].trim())){
					MemberInfoValues.schoolLat = 4000;
				}else{
					MemberInfoValues.schoolLat = (int)(Double.parseDouble(result.split("\\|\\|")[1].split(",")[9].trim()) * 1000000 + 4000.0);
				}
			}else if(Integer.parseInt(result.split("\\|\\|")[0]) <= -100){
				interfaceClass.isError = true;
				interfaceClass.errorMessage = result.split("\\|\\|")[1].trim();
			}else if(Integer.parseInt(result.split("\\|\\|")[0].trim()) == -3){
				interfaceClass.isError = true;
				interfaceClass.errorMessage = "用户名或密码错误";
			}else if(Integer.parseInt(result.split("\\|\\|")[0].trim()) == -2){
				interfaceClass.isError = true;
				interfaceClass.errorMessage = "获取驾校信息失败";
			}else{
				interfaceClass.isError = true;
				interfaceClass.errorMessage = "登录失败";
			}

		} catch (SocketTimeoutException e) {
			// isNeedActivate was already cleared before the call, so only the error fields are set
			// in both catches.
			e.printStackTrace();
			interfaceClass.errorMessage = "连接超时，请检查网络是否可用";
			interfaceClass.isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			interfaceClass.isError = true;
			interfaceClass.errorMessage = "出现异常或网络不可用";
		}
	}
	
	/**
	 * Login for MemberType 4 accounts, sent with an empty name. -6 is checked before the -100
	 * range so it gets its own message; a successful reply is read at positions 0 and 2 to 5,
	 * leaving field 1 unused.
	 */
	public void loadTransportData(String transportName, String transportPswd, String versionID) {
		// Creat SoapObject
		// 创建SoapObject对象，参数1为命名空间，参数2为所请求的方法
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "UserLogin_New2");
		rpc.addProperty("userCode", transportName);
		rpc.addProperty("name", "");
		rpc.addProperty("pwd", transportPswd);
		rpc.addProperty("UserType", "运管");
		rpc.addProperty("loginType", "安卓");
		rpc.addProperty("vol", versionID);

		// 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		try {
			HttpTransportSE ht; ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			interfaceClass.isError = false;
			interfaceClass.isNeedActivate = false;
			ht.call(null, envelope);// 调用
			// 获取返回的数据
			Object response = envelope.getResponse();

			// 获取返回的结果
			String result = response.toString().replace(",", ", ");
			System.out.println("Login:" + result);
			if (Integer.parseInt(result.split("\\|\\|")[0]) == 1) {// 登陆成功
				// UserID is position 0 and needs no trim; UserName is the typed login name, not a
				// reply field.
				MemberInfoValues.UserID = result.split("\\|\\|")[1].split(",")[0];
				MemberInfoValues.UserName = transportName;
				MemberInfoValues.trasportFullName = result.split("\\|\\|")[1].split(",")[2].trim();
				MemberInfoValues.transportName = result.split("\\|\\|")[1].split(",")[3].trim();
				MemberInfoValues.transportAddress = result.split("\\|\\|")[1].split(",")[4].trim();
				MemberInfoValues.transportPhone = result.split("\\|\\|")[1].split(",")[5].trim();

				interfaceClass.isNeedActivate = false;
			}else if(Integer.parseInt(result.split("\\|\\|")[0]) == -6){
				interfaceClass.isError = true;
				interfaceClass.errorMessage = "密码错误";
			}else if(Integer.parseInt(result.split("\\|\\|")[0]) <= -100){
				interfaceClass.isError = true;
				interfaceClass.errorMessage = result.split("\\|\\|")[1];
			}else if(Integer.parseInt(result.split("\\|\\|")[0]) == -2){
				interfaceClass.isError = true;
				interfaceClass.errorMessage = "获取单位信息失败";
			}else{
				interfaceClass.isError = true;
				interfaceClass.errorMessage = "登录失败";
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			interfaceClass.errorMessage = "连接超时，请检查网络是否可用";
			interfaceClass.isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			interfaceClass.isError = true;
			interfaceClass.errorMessage = "出现异常或网络不可用";
		}
	}

}
