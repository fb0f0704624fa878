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
	/**
	 * Status of the most recent call from either method. Each call sets isError to false on entry
	 * but leaves errorMessage unchanged until a failure overwrites it, so read errorMessage only
	 * when isError is true.
	 */
	public static boolean isError = false;
	public static String errorMessage = "";


	/**
	 * 车型学时
	 * @return 已解析的记录条数
	 */
	public static int GetHoursByCar(ArrayList<String> carTypeList,
			ArrayList<String> subject1HourList, ArrayList<String> subject2HourList,
			ArrayList<String> subject3HourList, ArrayList<String> nightHourList,
			ArrayList<String> complexHourList, ArrayList<String> subject1HourDisplayList,
			ArrayList<String> subject2HourDisplayList, ArrayList<String> subject3HourDisplayList,
			ArrayList<String> complexHourDisplayList, ArrayList<String> ageLimitList,
			ArrayList<String> trainPeopleList, ArrayList<String> descriptionList) {
		// Appends one entry per array element to every list, so all thirteen lists stay
		// index-aligned. Existing contents are kept. Returns the number of rows added by this
		// call, or 0 on any error.
		isError = false;
		String nameSpace  = ConfigClass.TestNAMESPACE;
		String methodName = "GetHoursByCar";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);


		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// Puts ksoap2 into .NET mode so properties are serialised the way ASP.NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		int indexCount = 0;
		try {
			// Timeout is in milliseconds (30 seconds). When it expires, the call ends in the
			// SocketTimeoutException branch.
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug = true;
			ht.call(null, envelope);

			String str = envelope.getResponse().toString();
			System.out.println("车型学时GetHoursByCar:"+str);
			// The response is "code||payload". Code "1" means the payload is JSON with the rows
			// under "成功". Code "0" means no rows. A code of -100 or lower means the payload is the
			// message to show. Any other number is a generic failure. A non-numeric code makes
			// parseInt throw and ends in the general exception branch.
			if("1".equals(str.toString().split("\\|\\|")[0])){
				JSONArray carArray = new JSONObject(str.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < carArray.length(); i++) {
					try{
						// optJSONObject gives null for a non-object element. Either that or a
						// missing field falls through to "" instead of skipping the row, which
						// would misalign the lists.
						carTypeList.add(carArray.optJSONObject(i).getString("名称").toString());
					}catch(Exception e){
						carTypeList.add("");
					}
					try{
						subject1HourList.add(carArray.optJSONObject(i).getString("科一学时").toString());
					}catch(Exception e){
						subject1HourList.add("");
					}
					try{
						subject2HourList.add(carArray.optJSONObject(i).getString("科二学时").toString());
					}catch(Exception e){
						subject2HourList.add("");
					}
					try{
						subject3HourList.add(carArray.optJSONObject(i).getString("科三学时").toString());
					}catch(Exception e){
						subject3HourList.add("");
					}
					try{
						nightHourList.add(carArray.optJSONObject(i).getString("夜训学时").toString());
					}catch(Exception e){
						nightHourList.add("");
					}
					try{
						complexHourList.add(carArray.optJSONObject(i).getString("复杂路段学时").toString());
					}catch(Exception e){
						complexHourList.add("");
					}
					try{
						subject1HourDisplayList.add(carArray.optJSONObject(i).getString("科一学时显示").toString());
					}catch(Exception e){
						subject1HourDisplayList.add("");
					}
					try{
						subject2HourDisplayList.add(carArray.optJSONObject(i).getString("科二学时显示").toString());
					}catch(Exception e){
						subject2HourDisplayList.add("");
					}
					try{
						subject3HourDisplayList.add(carArray.optJSONObject(i).getString("科三学时显示").toString());
					}catch(Exception e){
						subject3HourDisplayList.add("");
					}
					try{
						complexHourDisplayList.add(carArray.optJSONObject(i).getString("复杂路段学时显示").toString());
					}catch(Exception e){
						complexHourDisplayList.add("");
					}
					try{
						ageLimitList.add(carArray.optJSONObject(i).getString("年龄限制").toString());
					}catch(Exception e){
						ageLimitList.add("");
					}
					try{
						trainPeopleList.add(carArray.optJSONObject(i).getString("训练人数").toString());
					}catch(Exception e){
						trainPeopleList.add("");
					}
					try{
						descriptionList.add(carArray.optJSONObject(i).getString("描述").toString());
					}catch(Exception e){
						descriptionList.add("");
					}
					indexCount++;
				}
			}
			else if("0".equals(str.toString().split("\\|\\|")[0])){
				isError = true;
				errorMessage = "没有查询到相关数据";
			}
			else if(Integer.parseInt(str.toString().split("\\|\\|")[0])<= -100){
				isError = true;
				errorMessage = str.toString().split("\\|\\|")[1];
			}else{
				isError = true;
				errorMessage = "数据查询失败";
			}
		} catch(SocketTimeoutException e1) {
			// 请求超时
			e1.printStackTrace();
			// This branch sits ahead of the general Exception catch so that timeouts get their own
			// message.
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
		}
		return indexCount;

	}



	/**
	 * 停训教练列表
	 * @PageInt 分页
	 * @TeachertNo 教练编号
	 * @return 已解析的记录条数
	 */
	public static int GetStopTrainTeacherList(
			int PageInt,String TeachertNo,
			ArrayList<String> schoolNameList, ArrayList<String> teacherNameList,
			ArrayList<String> teacherNoList, ArrayList<String> startTimeList,
			ArrayList<String> endTimeList
		) {
		// Uses the same response format and list rules as GetHoursByCar, here with five lists.
		// PageInt is sent unchanged as the page, and TeachertNo is sent as "CoachID".
		isError = false;
		String nameSpace  = ConfigClass.TestNAMESPACE;
		String methodName = "StopTrainTeacherList";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("PageInt", PageInt);
		rpc.addProperty("CoachID", TeachertNo);


		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		int indexCount = 0;
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug = true;
			ht.call(null, envelope);

			String str = envelope.getResponse().toString();
			System.out.println("停训教练列表StopTrainTeacherList:"+str);
			if("1".equals(str.toString().split("\\|\\|")[0])){
				JSONArray tearchArray = new JSONObject(str.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < tearchArray.length(); i++) {

					try{
						teacherNameList.add(tearchArray.optJSONObject(i).getString("姓名").toString());
					}catch(Exception e){
						teacherNameList.add("");
					}
					try{
						schoolNameList.add(tearchArray.optJSONObject(i).getString("驾校").toString());
					}catch(Exception e){
						schoolNameList.add("");
					}
					try{
						teacherNoList.add(tearchArray.optJSONObject(i).getString("教练编号").toString());
					}catch(Exception e){
						teacherNoList.add("");
					}
					try{
						// Swaps the "T" for a space and keeps only the text before "+". For
						// example, "yyyy-MM-ddTHH:mm:ss+hh:mm" becomes "yyyy-MM-dd HH:mm:ss".
						String startTime = tearchArray.optJSONObject(i).getString("开始时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0];
						startTimeList.add(startTime);
					}catch(Exception e){
						try{
							startTimeList.add(tearchArray.optJSONObject(i).getString("开始时间").toString().replace(" 0:00:00", ""));
						}catch(Exception ex){
							startTimeList.add("");
						}
					}
					try{
						// Applies the same conversion as the start time.
						String endTime = tearchArray.optJSONObject(i).getString("结束时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0];
						endTimeList.add(endTime);
					}catch(Exception e){
						try{
							endTimeList.add(tearchArray.optJSONObject(i).getString("结束时间").toString().replace(" 0:00:00", ""));
						}catch(Exception ex){
							endTimeList.add("");
						}
					}
					indexCount++;
				}
			}
			else if("0".equals(str.toString().split("\\|\\|")[0])){
				isError = true;
				errorMessage = "没有查询到相关数据";
			}
			else if(Integer.parseInt(str.toString().split("\\|\\|")[0])<= -100){
				isError = true;
				errorMessage = str.toString().split("\\|\\|")[1];
			}else{
				isError = true;
				errorMessage = "数据查询失败";
			}
		} catch(SocketTimeoutException e1) {
			// 请求超时
			e1.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
		}
		return indexCount;

	}




} // interfaceClass
