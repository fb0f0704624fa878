package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Static helpers that call the SOAP service and copy each returned record into caller-supplied
 * parallel lists. Each helper returns the number of records read and reports failure through
 * isError and errorMessage.
 */
public class interfaceClass {
	/**
	 * Shared by every call, so these two fields only describe the most recent call and must be
	 * read right after it.
	 */
	public static boolean isError = false;
	public static  String errorMessage = "";
	/**
	 * 获取送审学员列表 TransportTrailList
	 * @param ReviewBS      送审标识
	 * @param reviewType     送审类型
	 * @param studentNo      查询的学员编号
	 * @param SchoolCode     查询的驾校编号
	 * @param PageInt        页码
	 * @param studentNoList  学员编号数组
	 * @param studentNameList  学员姓名数组
	 * @param studentIDCardList 学员身份证号数组
	 * @param reviewTypeList    申请类型数组
	 * @param reviewCarTypeList 申请车型数组
	 * @param reviewTimeList    报名日期数组
	 * @param studentPhotoUrlList 学员照片地址数组
	 * @param studentBSList 学员标识数组
	 * @return 读取到的记录数
	 */
	public static int GetTrailList(String ReviewBS,String reviewType,String studentNo,String SchoolCode,int PageInt,
			ArrayList<String> studentNoList,ArrayList<String> studentNameList,ArrayList<String> studentIDCardList,
			ArrayList<String> reviewTypeList,ArrayList<String> reviewCarTypeList,
			ArrayList<String> reviewTimeList,ArrayList<String> studentPhotoUrlList,ArrayList<String> studentBSList){
		// Reset first, because a failure from an earlier call would otherwise still be visible
		// after a successful one.
		isError = false;
		String METHOD_NAME="TransportTrailList";  
		SoapObject rpc= new SoapObject(ConfigClass.TestNAMESPACE, METHOD_NAME);  
		rpc.addProperty("city", ConfigClass.CITYNAME);
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("ReviewType", reviewType);
		rpc.addProperty("ReviewBS", ReviewBS);
		rpc.addProperty("SchoolCode",SchoolCode);
		rpc.addProperty("StudentCode",studentNo);
		rpc.addProperty("PageInt",PageInt);
		System.out.println(ConfigClass.CITYNAME+","+reviewType+","+ReviewBS+","+SchoolCode+","+studentNo);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);//SOAP 1.0
		envelope.bodyOut = rpc;
		envelope.dotNet = true;//以.NET服务的方式编码
		envelope.setOutputSoapObject(rpc);  
		HttpTransportSE ht;
		int indexCount = 0;
		try {
			// The timeout is 30000 ms. When it runs out, the SocketTimeoutException branch below
			// handles it.
			ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			String result = null;
			result = envelope.getResponse().toString();
			System.out.println("送审学员列表TransportTrailList:"+result);
			// The reply is "code||payload". "1" means the payload is a JSON object whose "成功"
			// array holds the records. "0" means no data, which is also reported as an error. A
			// code of -100 or lower means the payload is the message to show. Any other code gets
			// a generic failure message.
			if("1".equals(result.toString().split("\\|\\|")[0])){
				JSONArray  rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {//逐字段读取，读取失败的字段以空串代替
					try {
						// Every record appends exactly one entry to each list, using "" when a
						// field is missing or the element is not an object. This keeps index i
						// pointing at the same student in every list. Lists are appended to, never
						// cleared.
						studentNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());
					}catch(Exception e2) {
						try {
							studentNoList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentBSList.add(rsJson.optJSONObject(i).getString("标识").toString());
					}catch(Exception e2) {
						try {
							studentBSList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentNameList.add(rsJson.optJSONObject(i).getString("姓名").toString());
					}catch(Exception e2) {
						try {
							studentNameList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
					}catch(Exception e2) {
						try {
							studentIDCardList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						reviewTypeList.add(rsJson.optJSONObject(i).getString("申请类型").toString());
					}catch(Exception e2) {
						try {
							reviewTypeList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						reviewCarTypeList.add(rsJson.optJSONObject(i).getString("申请车型").toString());
					}catch(Exception e2) {
						try {
							reviewCarTypeList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentPhotoUrlList.add(rsJson.optJSONObject(i).getString("学员照片").toString());
					}catch(Exception e2) {
						try {
							studentPhotoUrlList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						// "T" becomes a space and the offset is cut off at "+", so
						// "2015-03-01T08:30:00+08:00" becomes "2015-03-01 08:30:00". A value
						// without "+" is kept whole.
						reviewTimeList.add(rsJson.optJSONObject(i).getString("报名日期").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch(Exception e2) {
						try {
							// Reached only if the first attempt threw. This drops a " 0:00:00"
							// time part; if the field is still unreadable, "" is added.
							reviewTimeList.add(rsJson.optJSONObject(i).getString("报名日期").toString().replace(" 0:00:00", ""));
						}catch(Exception e){
							e.printStackTrace();
							reviewTimeList.add("");
						}
					}
                    // Counted only after all fields of the record are appended. On an early
                    // return, some lists may already hold an entry for the unfinished record.
                    indexCount++;
				}
			}else{
				if("0".equals(result.toString().split("\\|\\|")[0])){
					isError = true;
					errorMessage = "没有查询到相关数据";
					return indexCount;
				}else{
					// A code that is not a number makes parseInt throw, and this ends in the
					// generic "系统出现异常" branch.
					if(Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100){
						isError = true;
						errorMessage = result.toString().split("\\|\\|")[1];
						return indexCount;
					}else{
						isError = true;
						errorMessage = "数据查询失败";
						return indexCount;						
					}
				}
			}
		}catch (java.net.SocketTimeoutException ef) {
            ef.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
            return indexCount;
        } catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
			return indexCount;
		}
		return indexCount;
	}
	
	/**
	 * 查询停训车辆列表 StopTrainCarList
	 * @param CarNo 查询的车牌号
	 * @param PageInt  页码
	 * @param schoolNameList 驾校名称列表
	 * @param carNoList 车牌号列表
	 * @param startTimeList 停训开始时间列表
	 * @param endTimeList 停训结束时间列表
	 * @param resultList 停训原因列表
	 * @return 读取到的记录数
	 */
	public static int GetStopTrainCarList(String CarNo,int PageInt,
			ArrayList<String> schoolNameList,ArrayList<String> carNoList,
			ArrayList<String> startTimeList,ArrayList<String> endTimeList,ArrayList<String> resultList){
		isError = false;
		String METHOD_NAME="StopTrainCarList";  
		SoapObject rpc= new SoapObject(ConfigClass.TestNAMESPACE, METHOD_NAME);  
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("CarNo", CarNo);
		rpc.addProperty("PageInt",PageInt);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);//SOAP 1.0
		envelope.bodyOut = rpc;
		envelope.dotNet = true;//以.NET服务的方式编码
		envelope.setOutputSoapObject(rpc);  
		HttpTransportSE ht;
		int indexCount = 0;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			String result = null;
			result = envelope.getResponse().toString();
			System.out.println("停训车辆列表StopTrainCarList:"+result);
			if("1".equals(result.toString().split("\\|\\|")[0])){
				JSONArray  rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {//逐字段读取，读取失败的字段以空串代替
					try {
						schoolNameList.add(rsJson.optJSONObject(i).getString("驾校").toString());
					}catch(Exception e2) {
						try {
							schoolNameList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						carNoList.add(rsJson.optJSONObject(i).getString("车牌号").toString());
					}catch(Exception e2) {
						try {
							carNoList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						// Uses the same date trimming as "报名日期" in GetTrailList. If both attempts
						// fail, "" is added, so the lists stay aligned.
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch(Exception e2) {
						try {
							startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString().replace(" 0:00:00", ""));
						}catch(Exception e){
							try {
								startTimeList.add("");
							}catch(Exception e1){
								e1.printStackTrace();
								errorMessage = "系统出现异常";
								isError = true;
								return indexCount;
							}
						}
					}
					try {
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch(Exception e2) {
						try {
							endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString().replace(" 0:00:00", ""));
						}catch(Exception e){
							try {
								endTimeList.add("");
							}catch(Exception e1){
								e1.printStackTrace();
								errorMessage = "系统出现异常";
								isError = true;
								return indexCount;
							}
						}
					}
					try {
						resultList.add(rsJson.optJSONObject(i).getString("原因").toString());
					}catch(Exception e2) {
						try {
							resultList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
                    indexCount++;
				}
			}else{
				if("0".equals(result.toString().split("\\|\\|")[0])){
					isError = true;
					errorMessage = "没有查询到相关数据";
					return indexCount;
				}else{
					if(Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100){
						isError = true;
						errorMessage = result.toString().split("\\|\\|")[1];
						return indexCount;
					}else{
						isError = true;
						errorMessage = "数据查询失败";
						return indexCount;						
					}
				}
			}
		}catch (java.net.SocketTimeoutException ef) {
            ef.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
            return indexCount;
        } catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
			return indexCount;
		}
		return indexCount;
	}
}
