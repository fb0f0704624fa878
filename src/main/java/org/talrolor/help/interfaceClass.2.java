package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Results go back through the caller's lists and the shared static isError and errorMessage, which
 * callers read after each call. Lists are only appended to, never cleared.
 */
public class interfaceClass {
	
	public static boolean isError = false;
	public static String errorMessage = "";
	
	public static void loadDataGJHF(String CarNo, String GpsNo,
			String StartTime, String EndTime, ArrayList<Integer> latitudeE6List,
			ArrayList<Integer> longitudeE6List,
			ArrayList<String> timeList, ArrayList<String> speedList,
			ArrayList<String> AngleList, ArrayList<String> StudentNameList,
			ArrayList<String> TeacherNameList, ArrayList<String> SubjectList) {

		isError = false;

		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE,
				"GetDrivingRecords");
		rpc.addProperty("CarNo", CarNo);
		rpc.addProperty("GpsNo", GpsNo);
		rpc.addProperty("StartTime", StartTime);
		rpc.addProperty("EndTime", EndTime);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht;
		String result = "";
		try {
			ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug = true;
			ht.call(null, envelope);

			// Removing "anyType{}" turns an empty SOAP reply into "", so it reaches the no-record
			// branch instead of failing in parseInt.
			result = envelope.getResponse().toString().replace("anyType{}", "");
			System.out.println("行驶记录结果GetDrivingRecords："
					+ envelope.getResponse());
			System.out.println(CarNo+","+GpsNo+","+StartTime+","+EndTime);
			// The reply has the form "code||payload". Code 1 means data, -1 means none, and -100
			// or below means the payload is the message to show.
			if ("".equals(result)) {
				errorMessage = "没有查询到行驶记录";
				isError = true;
			} else if (-1 == Integer.parseInt(result.toString().split("\\|\\|")[0])) {
				errorMessage = "没有查询到行驶记录";
				isError = true;
			} else if (1 == Integer.parseInt(result.toString().split("\\|\\|")[0])) {
				// Points are separated by ';' and fields by ','. The field order is time, speed,
				// angle, longitude, latitude, teacher, student, subject.
				String strGPS[]= result.toString().split("\\|\\|")[1].split(";");
				for (int i=0;i<strGPS.length;i++){
					try{
						// skip points where either coordinate is zero
						if((Double.parseDouble(strGPS[i].split(",")[4]) !=0)&&(Double.parseDouble(strGPS[i].split(",")[3])!=0)){
							try{
								// For example, "39.9" becomes about 39900000 + 3900 = 39903900.
								latitudeE6List.add(((int) (Double.parseDouble(strGPS[i].split(",")[4])*1000000+3900)));
							}catch(Exception ex){
								latitudeE6List.add(0);
							}
							try{
								longitudeE6List.add((int) (Double.parseDouble(strGPS[i].split(",")[3])*1000000+11500));
							}catch(Exception ex){
								longitudeE6List.add(0);
							}
							try{
								// Every kept point adds exactly one entry to each list, with a
								// default when a field is missing, so index i refers to the same
								// point in all eight lists.
								timeList.add(strGPS[i].split(",")[0]);
							}catch(Exception ex){
								timeList.add("0");
							}
							try{
								speedList.add(strGPS[i].split(",")[1]);
							}catch(Exception ex){
								speedList.add("0.0");
							}
							try{
								AngleList.add(strGPS[i].split(",")[2]);
							}catch(Exception ex){
								AngleList.add("0.0");
							}
							try{
								TeacherNameList.add(strGPS[i].split(",")[5]);
							}catch(Exception ex){
								TeacherNameList.add("");
							}
							try{
								StudentNameList.add(strGPS[i].split(",")[6]);
							}catch(Exception ex){
								StudentNameList.add("");
							}
							try{
								SubjectList.add(strGPS[i].split(",")[7]);
							}catch(Exception ex){
								SubjectList.add("");
							}
						}
					}catch(Exception e){
						// A point whose coordinates fail to parse is logged and dropped without
						// setting isError.
						e.printStackTrace();
					}
				}
			}else if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <=-100){
				errorMessage = result.toString().split("\\|\\|")[1];
				isError = true;
			}
			else {
				errorMessage = "数据查询失败!";
				isError = true;
			}

		}
		catch (SocketTimeoutException e) {
			// This catch must stay before the general Exception catch, so a timeout gets its own
			// message.
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage = "无法加载轨迹数据";
			isError = true;
		}
		
	}
	
	/** carSchoolName carSchoolPhone carSchoolGrade carSchoolID */
	public static void loadDataMap(ArrayList<Integer> latitudeE6List,
			ArrayList<Integer> longitudeE6List, ArrayList<String> carSchoolName,
			ArrayList<String> carSchoolPhone, ArrayList<String> carSchoolGrade,
			ArrayList<String> carSchoolID) {
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE,
				"GetSchoolMarkers");

		isError = false;
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht;
		String result = "";
		try {
			ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug = true;
			ht.call(null, envelope);

			result = envelope.getResponse().toString();
			System.out.println("地图加载GetSchoolMarkers:" + result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				// 加载成功
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1])
						.getJSONArray("ds");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						try {
							// If "y" is missing or not a number, the fallback is the raw value
							// 3900, not a scaled coordinate.
							latitudeE6List.add((int) (Double.parseDouble(rsJson
									.optJSONObject(i).getString("y")) * 1000000 + 7500));
						} catch (Exception ex) {
							latitudeE6List.add((int) (3900));
						}

						try {
							longitudeE6List.add((int) (Double
									.parseDouble(rsJson.optJSONObject(i)
											.getString("x")) * 1000000 + 6500));
						} catch (Exception ex) {
							longitudeE6List.add((int) (11500));
						}

						// carSchoolName carSchoolPhone carSchoolGrade
						// carSchoolID
						try {
							carSchoolName.add(rsJson.optJSONObject(i)
									.getString("name").toString());
						} catch (Exception ex) {
							carSchoolName.add("");
						}

						try {
							carSchoolPhone.add(rsJson.optJSONObject(i)
									.getString("tel").toString());
						} catch (Exception ex) {
							carSchoolPhone.add("");
						}

						try {
							carSchoolGrade.add(rsJson.optJSONObject(i)
									.getString("cx").toString());
						} catch (Exception ex) {
							carSchoolGrade.add("");
						}

						try {
							carSchoolID.add(rsJson.optJSONObject(i).getString("bs")
									.toString());
						} catch (Exception ex) {
							carSchoolID.add("");
						}
					} catch (Exception ex) {
						// If this fires, the loop stops and entries already added stay in the
						// lists.
						ex.printStackTrace();
						errorMessage = "出现异常或网络不可用";
						isError = true;
						break;
					}
				}
			}else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";	
			}else if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <=-100){
				isError = true;
				errorMessage = result.toString().split("\\|\\|")[1];
			}
			else{
				isError = true;
				errorMessage = "数据查询失败";	
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage = "出现异常或网络不可用";
			isError = true;
		}

		
	}

}
