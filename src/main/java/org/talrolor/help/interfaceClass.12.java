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
	public static boolean isError=false;//系统或者当前异常
	public static String errorMessage="";//报错详情

	/**
	 * 获取运营学员列表
	 * @param SchoolNo  机构编号
	 * @param studentNo  搜索内容：姓名或证件号
	 * @param studentCarTyp  车型
	 * @param studentType  学员状态
	 * @param startDate  开始时间
	 * @param PageInt  页码
	 * @param endDate   截止时间
	 * @return 读取到的学员条数
	 */
	public static int GetTransportStudentsList1(
			String SchoolNo,
			String studentNo,
			String studentCarTyp,
			String studentType,
			String startDate,
			int PageInt,
			String endDate,
			
			ArrayList<String> schoolNameList,
			ArrayList<String> stateList,
			ArrayList<String> studentNameList,
			ArrayList<String> studentNoList,
			ArrayList<String> studentIDCardList,
			ArrayList<String> reviewTypeList,
			ArrayList<String> reviewCarTypeList,
			ArrayList<String> signUpTimeList,
			ArrayList<String> subject1HourList,
			ArrayList<String> subject2HourList,
			ArrayList<String> subject3HourList,
			ArrayList<String> toitalHourList,
			ArrayList<String> totalMileageList,
			ArrayList<String> subject1ScoreList,
			ArrayList<String> subject2ScoreList,
			ArrayList<String> subject3ScoreList,
			ArrayList<String> subject3TheoryList,
			ArrayList<String> studentPhotoList) {
		// The status fields are static and shared by all calls, so check them right after this
		// call returns. errorMessage is not cleared here and only means something while isError is
		// true.
		isError=false;
		final String METHOD_NAME= "TransportStudentsList1";//Web Service的方法
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, METHOD_NAME);
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("SchoolNo",SchoolNo);
		rpc.addProperty("StudentName",studentNo);
		// The search text is sent as StudentName. StudentNo and PersonID are always sent empty.
		rpc.addProperty("StudentNo","");
		rpc.addProperty("PersonID","");
		rpc.addProperty("CarTpe", studentCarTyp);
		rpc.addProperty("StudentStatus",studentType);
		rpc.addProperty("StartDate",startDate);
		rpc.addProperty("EndDate", endDate);
		rpc.addProperty("PageInt", PageInt);
		// 生成调用Web Service方法的SOAP请求信息.指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = null;
		int indexCount=0;
		try{
		// A timeout of 30000 ms. When it expires, the network message below is used instead of the
		// generic one.
		ht = new HttpTransportSE(ConfigClass.testURL,30000);
		ht.debug = true;
		ht.call(null, envelope);// 调用
		// 获取返回的数据
		String eString=envelope.getResponse().toString();
		
		System.out.println("运管学员列表TransportStudentsList1:"+eString);
			// The reply has the form "code||payload". Code "1" means the payload is a JSON object
			// whose "成功" array holds one object per student. A code that is not a number throws,
			// and the general catch below reports it.
			if("1".equals(eString.toString().split("\\|\\|")[0])){
				//更新数据
				JSONArray j=new JSONObject(eString.toString().split("\\|\\|")[1]).getJSONArray("成功");
			
				// Each field is read in its own try so that every list gets exactly one entry per
				// row, even when a field or the whole row is missing. This keeps all lists
				// index-aligned, with "" as the filler value.
				for(int i=0;i<j.length();i++){
				try{ 
					schoolNameList.add(j.optJSONObject(i).getString("简称").toString());
				}catch(Exception e){
					schoolNameList.add("");
				}
				try{ 
					stateList.add(j.optJSONObject(i).getString("状态名称").toString());
				}catch(Exception e){
					stateList.add("");
				}
				try{ 
					studentNameList.add(j.optJSONObject(i).getString("姓名").toString());
				}catch(Exception e){
					studentNameList.add("");
				}
				try{ 
					studentNoList.add(j.optJSONObject(i).getString("学员编号").toString());
				}catch(Exception e){
					studentNoList.add("");
				}
				try{ 
					studentIDCardList.add(j.optJSONObject(i).getString("身份证号").toString());
				}catch(Exception e){
					studentIDCardList.add("");
				}
				try{ 
					reviewTypeList.add(j.optJSONObject(i).getString("申请类型").toString());
				}catch(Exception e){
					reviewTypeList.add("");
				}
				try{ 
					reviewCarTypeList.add(j.optJSONObject(i).getString("申请车型").toString());
				}catch(Exception e){
					reviewCarTypeList.add("");
				}
				try{ 
					// Keeps only the date and time part, e.g. "yyyy-MM-ddTHH:mm:ss+08:00" becomes
					// "yyyy-MM-dd HH:mm:ss".
					signUpTimeList.add(j.optJSONObject(i).getString("报名日期").toString().replace("T", " ").replace("+","||").split("\\|\\|")[0]);
				}catch(Exception e){
					signUpTimeList.add("");
				}
				try{ 
					subject1HourList.add(j.optJSONObject(i).getString("科一学时").toString());
				}catch(Exception e){
					subject1HourList.add("");
				}
				try{ 
					subject2HourList.add(j.optJSONObject(i).getString("科二学时").toString());
				}catch(Exception e){
					subject2HourList.add("");
				}
				try{ 
					subject3HourList.add(j.optJSONObject(i).getString("科三学时").toString());
				}catch(Exception e){
					subject3HourList.add("");
				}
				try{ 
					toitalHourList.add(j.optJSONObject(i).getString("总学时").toString());
				}catch(Exception e){
					toitalHourList.add("");
				}
				try{ 
					totalMileageList.add(j.optJSONObject(i).getString("总里程").toString());
				}catch(Exception e){
					totalMileageList.add("");
				}
				try{ 
					subject1ScoreList.add(j.optJSONObject(i).getString("科一成绩").toString());
				}catch(Exception e){
					subject1ScoreList.add("");
				}
				try{ 
					subject2ScoreList.add(j.optJSONObject(i).getString("科二成绩").toString());
				}catch(Exception e){
					subject2ScoreList.add("");
				}
				try{ 
					subject3ScoreList.add(j.optJSONObject(i).getString("科三成绩").toString());
				}catch(Exception e){
					subject3ScoreList.add("");
				}
				try{ 
					subject3TheoryList.add(j.optJSONObject(i).getString("科三理论成绩").toString());
				}catch(Exception e){
					subject3TheoryList.add("");
				}
				try{ 
					studentPhotoList.add(j.optJSONObject(i).getString("学员照片").toString());
				}catch(Exception e){
					studentPhotoList.add("");
				}
				indexCount++;
			  }
			}else if("0".equals(eString.toString().split("\\|\\|")[0])){
				isError=true;
				errorMessage="没有查询到相关数据";
			}else if(Integer.parseInt(eString.toString().split("\\|\\|")[0])<=-100){
				isError=true;
				errorMessage=eString.toString().split("\\|\\|")[1];
			}else{
				isError=true;
				errorMessage="数据查询失败";
			}
		}catch (SocketTimeoutException se){
			se.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch(Exception e){
			errorMessage="系统出现异常";
			isError=true;
			e.printStackTrace();
		}
		// This is the number of rows appended by this call. It is 0 on any error. The lists are
		// only appended to, never cleared.
		return indexCount;
	}
}
