package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class interfaceClass {

	public static boolean isError=false;
	public static String  errorMessage="";
	/**
	 * Appends to the caller's lists and never clears them, so they must be non-null, and repeated
	 * pages accumulate. Returns how many records this call appended. Check isError and
	 * errorMessage, which are shared by every call in this class, right after it returns.
	 */
	public static int StudentsListByCaoch(int pageInt,String startDate,String endDate,String studentNo,
			String state,ArrayList<String> studentsNoList,ArrayList<String> studentNameList,
			ArrayList<String> CarTypeList, ArrayList<String> stateTypeNameList,ArrayList<String> stateTypeNoList,
			ArrayList<String> signUpTimeList,ArrayList<String> lastTimeList,ArrayList<String> subject1HourList,
			ArrayList<String> subject2HourList,ArrayList<String>subject3HourList,ArrayList<String>photoUrlList,
			ArrayList<String>studentIDCardList){
		// Cleared first so a failure from an earlier call is not reported for this one.
		isError=false;
		int count=0;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "StudentList");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		rpc.addProperty("LoginID", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		// This query always identifies the caller as a coach.
		rpc.addProperty("userType", "教练");
		rpc.addProperty("userCode", MemberInfoValues.teacheId);
		rpc.addProperty("studentType", state);
		rpc.addProperty("studentNo", studentNo);
		rpc.addProperty("studentIDcard", "");
		rpc.addProperty("startDate",startDate);
		rpc.addProperty("endDate", endDate);
		rpc.addProperty("PageInt", pageInt);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			// The timeout is in milliseconds; a timeout is caught below with its own message.
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);			
			ht.debug = true;			
			// No SOAPAction is passed; dotNet above makes ksoap2 encode the request in the .NET
			// style.
			ht.call(null, envelope);
			String response = envelope.getResponse().toString();
			System.out.println("学员列表StudentList:" + response);
			// The reply is "status||payload". A status of 1 carries a JSON object whose "成功" array
			// holds the records; 0 means no data; -100 or lower puts a message in the payload. A
			// status that is not an integer makes parseInt throw and ends in the generic catch
			// below.
			if("1".equals(response.toString().split("\\|\\|")[0])){//成功	
				JSONObject jsObject = new JSONObject(response.toString().split("\\|\\|")[1]);
				JSONArray rsJson=jsObject.getJSONArray("成功");
				for(int i=0;i<rsJson.length();i++){
					// Each field gets its own catch and falls back to "", so every list grows by
					// exactly one entry per record. Index i then refers to the same student in all
					// of them.
					try {
						studentsNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());						
					} catch (Exception e) {
						studentsNoList.add("");
					}
					try {
						studentNameList.add(rsJson.optJSONObject(i).getString("学员姓名").toString());						
					} catch (Exception e) {
						studentNameList.add("");
					}
					try {
						// Turns "yyyy-MM-ddTHH:mm:ss+08:00" into "yyyy-MM-dd HH:mm:ss" by cutting
						// at the offset.
						String Temp=rsJson.optJSONObject(i).getString("报名日期").toString().replace("T", " ").replace("+", "||");
						signUpTimeList.add(Temp.split("\\|\\|")[0]);
					} catch (Exception e) {
						// Reached only when the field cannot be read; ends with "" when it is
						// missing.
						try {
							String Temp=rsJson.optJSONObject(i).getString("报名日期").toString().replace(" 0:00:00", "");
							signUpTimeList.add(Temp);
						} catch (Exception e1) {
							signUpTimeList.add("");
						}
					}
					try {
						lastTimeList.add(rsJson.optJSONObject(i).getString("最近上车时间").toString());						
					} catch (Exception e) {
						lastTimeList.add("");
					}
					try {
						CarTypeList.add(rsJson.optJSONObject(i).getString("申请车型").toString());
					} catch (Exception e) {
						CarTypeList.add("");
					}
					try {						
						stateTypeNameList.add(rsJson.optJSONObject(i).getString("状态名称").toString());
					} catch (Exception e) {
						stateTypeNameList.add("");
					}
					try {
						stateTypeNoList.add(rsJson.optJSONObject(i).getString("状态代码").toString());
					} catch (Exception e) {
						stateTypeNoList.add("");
					}
					try {
						subject1HourList.add(rsJson.optJSONObject(i).getString("科一学时").toString());						
					} catch (Exception e) {
						subject1HourList.add("");
					}
					try {
						subject2HourList.add(rsJson.optJSONObject(i).getString("科二学时").toString());
					} catch (Exception e) {
						subject2HourList.add("");
					}
					try {
						subject3HourList.add(rsJson.optJSONObject(i).getString("科三学时").toString());
					} catch (Exception e) {
						subject3HourList.add("");
					}
					try {
						photoUrlList.add(rsJson.optJSONObject(i).getString("学员照片").toString());
					} catch (Exception e) {
						photoUrlList.add("");
					}
					try {
						studentIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
					} catch (Exception e) {
						studentIDCardList.add("");
					}
					count++;
				}	
			}else if("0".equals(response.toString().split("\\|\\|")[0])){//0 未查询到相关数据
				errorMessage="没有查询到相关数据";
				isError=true;
			}else if(Integer.parseInt(response.toString().split("\\|\\|")[0])<=-100){//系统异常等情形
				errorMessage=response.toString().split("\\|\\|")[1];
				isError=true;
			}else{//失败
				errorMessage="数据查询失败";
				isError=true;
				}
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage="抱歉，获取学员信息失败";
			isError=true;
		}
		return count;
	}
	/***
	 *修改密码接口
	 */
	public static String UserChangePassword(String Account, String newPwd,String LoginId,String oldPwd,String userType) {
		String response="";
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "ChangePassword");
		rpc.addProperty("UserCode",Account);
		rpc.addProperty("newPwd",newPwd);
		rpc.addProperty("oldPwd",oldPwd);
		rpc.addProperty("UserType", userType);
		rpc.addProperty("LoginID", LoginId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);
			response = envelope.getResponse().toString();
			System.out.println("修改密码ChangePassword：" + response);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
			isError=true;
		}
		return response;
	}	
	/***
	 *修改手机号接口
	 */
	public static String UserChangePhone(String UserNo, String name, String phoneNum,String LoginId,String userType) {
		String response="";
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "ChangePhoneNum");
		rpc.addProperty("LoginID", LoginId);
		rpc.addProperty("UserNoOrName", UserNo);
		rpc.addProperty("name", name);
		rpc.addProperty("phoneNo",phoneNum);
		rpc.addProperty("UserType", userType);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);
			response = envelope.getResponse().toString();
			System.out.println("修改手机号ChangePassword：" + response);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	/****
	 * 查询管辖驾校列表
	 *****/
	public static void initLoadSchoolList(String LoginName,ArrayList<String> SchoolCode,ArrayList<String> SchoolNameArray,ArrayList<String> schoolAddressList,ArrayList<String> schoolPhone) {
		isError=false;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "GetSchoolByArea");
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", LoginName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);			
			ht.debug = true;
			ht.call(null, envelope);		
			String response = envelope.getResponse().toString();
			System.out.println("各运管处管辖驾校列表GetSchoolByArea:" + response);
			if("1".equals(response.toString().split("\\|\\|")[0])){//成功	
				JSONObject jsObject = new JSONObject(response.toString().split("\\|\\|")[1]);
				JSONArray rsJson=jsObject.getJSONArray("成功");				
				for(int i=0;i<rsJson.length();i++){				
					try {
						SchoolNameArray.add(rsJson.optJSONObject(i).getString("驾校简称").toString());						
					} catch (Exception e) {
						SchoolNameArray.add("");	
					}
					try {
						SchoolCode.add(rsJson.optJSONObject(i).getString("省编号").toString());						
					} catch (Exception e) {
						SchoolCode.add("");	
					}
					try {
						schoolAddressList.add(rsJson.optJSONObject(i).getString("详细地址").toString());						
					} catch (Exception e) {
						schoolAddressList.add("");	
					}
					try {
						schoolPhone.add(rsJson.optJSONObject(i).getString("联系电话").toString());				
					} catch (Exception e) {
						schoolPhone.add("");	
					}

				}
			}else if("0".equals(response.toString().split("\\|\\|")[0])){//0 未查询到相关数据
				errorMessage="没有查询到相关数据";
				isError=true;
			}else if(Integer.parseInt(response.toString().split("\\|\\|")[0])<=-100){//系统异常等情形
				errorMessage=response.toString().split("\\|\\|")[1];
				isError=true;
			}else{//失败
				errorMessage="数据查询失败";
				isError=true;

			}
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage="系统出现异常";
			isError=true;
		}
	}	
}
