package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Results come back through the caller's lists, which are appended to and never cleared. Failures
 * are reported through the shared static isError and errorMessage fields rather than by exception.
 */
public class interfaceClass {

	public static boolean isError = false;//是否出现异常
	public static String errorMessage = "";//错误信息

	public static int GetSchoolReViewList(String StartDate,String EndDate,
			String ReviewType,String SchoolCode, String ReviewDate,
			String ReviewStatus,int PageInt,ArrayList<String> ResultList_State,
			ArrayList<String> ResultList_School,ArrayList<String> ResultList_Time,
			ArrayList<String> ResultList_Person,ArrayList<String> ResultList_ReviewId){
		// Only isError is reset per call, so errorMessage means something only while isError is
		// true.
		isError = false;
		int result_int = 0;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "ReviewManagementBySchool");
		rpc.addProperty("city", ConfigClass.CITYNAME);
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("ReviewType", ReviewType);
		rpc.addProperty("StartDate", StartDate);
		rpc.addProperty("EndDate", EndDate);
		rpc.addProperty("SchoolCode", SchoolCode);
		rpc.addProperty("ReviewDate", ReviewDate);
		rpc.addProperty("ReviewStatus", ReviewStatus);
		rpc.addProperty("PageInt", PageInt);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);  
			ht.debug = true;
			ht.call(null, envelope);			
			String result=envelope.getResponse().toString();//调用服务器返回的结果
			System.out.println("驾校送审列表ReviewManagementBySchool:" + result);
			// The reply is "code||payload". Code 1 means the payload is a JSON object whose "成功"
			// array holds one object per row.
			if("1".equals(result.toString().split("\\|\\|")[0])){//返回1时返回数据成功
				JSONObject rs_object = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rs_array = rs_object.getJSONArray("成功");
				for (int i = 0; i < rs_array.length(); i++) {// 截取返回结果中"成功"的数据 
					try {
						// Every list except ResultList_Person gets exactly one entry per row, with
						// "" when the field is missing, so those lists stay index-aligned.
						ResultList_State.add(rs_array.optJSONObject(i).getString("状态").toString());
					} catch (Exception e) {
						ResultList_State.add("");
					}
					try {
						ResultList_School.add(rs_array.optJSONObject(i).getString("驾校").toString());
					} catch (Exception e) {
						ResultList_School.add("");
					}
					try{
						// For example, "2020-01-02T08:30:00+08:00" becomes "2020-01-02 08:30:00".
						// Without a "+", the whole string with the T replaced is kept.
						ResultList_Time.add(rs_array.optJSONObject(i).getString("审核日期").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch (Exception e) {
						try{
							ResultList_Time.add(rs_array.optJSONObject(i).getString("审核日期").toString().replace(" 0:00:00", ""));
						}catch(Exception e2){
							ResultList_Time.add("");
						}
					}
					// ResultList_Person takes two entries per row, 开训人数 then 送审人数, and nothing on
					// a failed read. So with both fields present, row i sits at 2i and 2i+1.
					try{
						ResultList_Person.add(rs_array.optJSONObject(i).getString("开训人数").toString());
					}catch (Exception e) {
						e.printStackTrace();
					}
					try{
						ResultList_Person.add(rs_array.optJSONObject(i).getString("送审人数").toString());
					}catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ResultList_ReviewId.add(rs_array.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						ResultList_ReviewId.add("");
					}
					// The return value counts rows read, not entries in ResultList_Person.
					result_int++;
				}
			}else if("0".equals(result.toString().split("\\|\\|")[0])){
				isError = true;
				errorMessage = "没有查询到相关数据";
			}else if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100){
				isError = true;
				errorMessage = result.toString().split("\\|\\|")[1];
			}else{
				isError = true;
				errorMessage = "没有查询到数据";
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			errorMessage = "系统出现异常";
			isError = true;
		}
		return result_int;
	}
	/**
	 * 教练得到一定时间段的训练记录      GetSomeDaysTrainingTime()
	 * 上车时间        下车时间        车号     学员姓名        学员编号    教学科目
	 */
	public static int GetTeacherTrainData(String coachNo,String startTime,String endTime
			// 上车时间        下车时间        车号     学员姓名        学员编号    教学科目List
			,ArrayList<String>upCarTimeList,ArrayList<String>downCarTimeList,
			ArrayList<String>carNoList,ArrayList<String>studentNameList,
			ArrayList<String>studentNoList,ArrayList<String>subjectList){
		int result_int = 0;
		String NAMESPACE = ConfigClass.TestNAMESPACE;
		String Endpoint = ConfigClass.testURL;
		String METHOD_NAME = "GetSomeDaysTrainingTime";
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
		// This call uses a SOAP 1.1 envelope, while GetSchoolReViewList uses 1.0.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		isError = false;
		rpc.addProperty("LoginID", MemberInfoValues.UserID);
		rpc.addProperty("UserID", MemberInfoValues.UserName);
		rpc.addProperty("coachNo", coachNo);
		rpc.addProperty("startTime", startTime);
		rpc.addProperty("endTime", endTime);
		
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		try {
			HttpTransportSE ht = new HttpTransportSE(Endpoint,30000);  
			ht.debug = true;
			ht.call(null, envelope);
			
			String result=envelope.getResponse().toString();
			System.out.println("　教练得到一定时间段内的训练记录GetSomeDaysTrainingTime:" + result);
			if("1".equals(result.toString().split("\\|\\|")[0])){//返回1时返回数据成功
				JSONObject rs_object = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rs_array = rs_object.getJSONArray("成功");
				// Dates get the same T/+ trimming as 审核日期, and every list gets one entry per row,
				// so all six lists stay index-aligned.
				for (int i = 0; i < rs_array.length(); i++) {// 截取返回结果中"成功"的数据   
					try {
						upCarTimeList.add(rs_array.optJSONObject(i).getString("上车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						try {
							upCarTimeList.add(rs_array.optJSONObject(i).getString("上车时间").toString().replace(" 0:00:00", ""));
						} catch (Exception e2) {
							upCarTimeList.add("");
						}
					}
					try {
						downCarTimeList.add(rs_array.optJSONObject(i).getString("下车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						try {
							downCarTimeList.add(rs_array.optJSONObject(i).getString("下车时间").toString().replace(" 0:00:00", ""));
						} catch (Exception e2) {
							downCarTimeList.add("");
						}
					}
					try {
						studentNameList.add(rs_array.optJSONObject(i).getString("学员姓名").toString());
					} catch (Exception e) {
						studentNameList.add("");
					}
					try {
						studentNoList.add(rs_array.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e) {
						studentNoList.add("");
					}
					try {
						carNoList.add(rs_array.optJSONObject(i).getString("车牌号").toString());
					} catch (Exception e) {
						carNoList.add("");
					}
					try {
						subjectList.add(rs_array.optJSONObject(i).getString("教学科目").toString());
					} catch (Exception e) {
						subjectList.add("");
					}
					result_int++;
				}
			}else if("0".equals(result.toString().split("\\|\\|")[0])){
				isError = true;
				errorMessage = "没有查询到相关数据";
			}else if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100){
				isError = true;
				errorMessage = result.toString().split("\\|\\|")[1];
			}else{
				isError = true;
				errorMessage = "数据查询失败";
			}
		} catch (SocketTimeoutException e1) {
			e1.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage = "抱歉，获取信息失败";
		}
		return result_int;
	}
}
