package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Static helpers that call the web service and append each row's fields to lists the caller
 * supplies. isError and errorMessage are shared static state, so two calls running at once
 * overwrite each other's outcome.
 */
public class interfaceClass {
	//是否出现错误
	public static boolean isError = false;
	//错误消息
	public static String errorMessage = "";

	/**
	 * 根据LoginName,SchoolCode,CarNo获取车辆列表
	 * 
	 * @param LoginName
	 * @param SchoolCode
	 * @param CarNo
	 * @param PageInt
	 *            当前获取的页号
	 * @param carNoList
	 *            车牌号
	 * @param carIDList
	 *            设备编号
	 * @param longitudeList
	 *            取自"纬度"字段
	 * @param latitudeList
	 *            取自"经度"字段
	 * @return 本次读取到的车辆数量
	 */
	public static int initLoadGarList(String LoginName, String SchoolCode,
			String CarNo, int PageInt, ArrayList<String> carNoList,
			ArrayList<String> carIDList, ArrayList<Double> longitudeList,
			ArrayList<Double> latitudeList) {
		// Only isError is reset here; errorMessage keeps the previous call's text, so read it only
		// when isError is true.
		isError = false;
		int nCount = 0;
		// org.ksoap2.serialization.SoapObject（命名空间，方法名）
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
				"GetCarList");
		// 设定需调用WebService的参数
		soapObject.addProperty("LoginID", MemberInfoValues.UserID);
		soapObject.addProperty("LoginName", LoginName);
		soapObject.addProperty("SchoolCode", SchoolCode);
		soapObject.addProperty("CarNo", CarNo);
		soapObject.addProperty("PageInt", PageInt);
		/* 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本 */
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				110);
		soapEnvelope.bodyOut = soapObject;
		// 设置是否调用的是.Net开发的WebService
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(soapObject);
		try {
			/*
			 * 根据webservice的url，生成请求对象 用于传输SOAP消息 ConfigClass.testURL为WebService的路径
			 */
			HttpTransportSE transport = new HttpTransportSE(ConfigClass.testURL,
					30000);
			transport.debug = true;
			transport.call(null, soapEnvelope);// 调用WebService
			// The reply is "status||payload", split on a literal "||". On success the payload is a
			// JSON object whose "成功" array holds the rows.
			String result = soapEnvelope.getResponse().toString();
			System.out.println("车辆列表GetCarList:" + result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {// 判断查询状态
				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("成功");
				// Every field falls back to a default on failure, so each row adds exactly one
				// entry to every list and the lists stay aligned by index. The lists are appended
				// to, not cleared.
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						carNoList.add(rsJson.optJSONObject(i)
								.getString("车牌号").toString());
					} catch (Exception ex) {
						carNoList.add("");
					}

					try {
						carIDList.add(rsJson.optJSONObject(i).getString("设备编号1").toString());
					} catch (Exception ex) {
						carIDList.add("");
					}

					try {
						// A missing key, an empty string or an unparsable number all become 0.0. A
						// non-object row also gives 0.0, because optJSONObject returns null.
						if (rsJson.optJSONObject(i).getString("经度").toString().equals("")) {
							latitudeList.add(0.0);
						} else {
							latitudeList.add(Double.parseDouble(rsJson
									.optJSONObject(i).getString("经度")
									.toString()));
						}
					} catch (Exception ex) {
						latitudeList.add(0.0);
					}
					try {
						if (rsJson.optJSONObject(i).getString("纬度").toString().equals("")) {
							longitudeList.add(0.0);
						} else {
							longitudeList.add(Double.parseDouble(rsJson
									.optJSONObject(i).getString("纬度")
									.toString()));
						}
					} catch (Exception ex) {
						longitudeList.add(0.0);
					}
					// Counts rows on this page only. An empty "成功" array returns 0 with isError
					// still false.
					nCount++;
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
				// A non-numeric status makes parseInt throw, which lands in the general catch
				// below. At -100 or lower the payload is the server's own message. A reply without
				// "||" fails with an index error and is handled the same way.
				if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100) {
					isError = true;
					errorMessage = result.toString().split("\\|\\|")[1];
				} else {
					isError = true;
					errorMessage = "数据查询失败";
				}
			}
		} catch (SocketTimeoutException e2) {
			// This must come before catch (Exception), or this catch becomes unreachable and the
			// file no longer compiles.
			e2.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			errorMessage = "出现异常或网络不可用";
		}
		// Returns 0 on any failure, so check isError to tell "no rows" from "request failed".
		return nCount;
	}

	/**
	 * 搜索车辆
	 * @param carStateList 车辆状态
	 * @param carSchoolNameList 驾校
	 * @param carNoList 车牌号
	 * @param teacherNameList 教练姓名
	 * @param studentNameList 学员姓名
	 * @param subjectList 科目
	 * @param lastTimeList 最后时间
	 * @param latitudeE6List 当前纬度
	 * @param longitudeE6List 当前经度
	 * @param AngleList 航向 
	 * @param lastLatitudeE6List 最后纬度
	 * @param lastLongitudeE6List 最后经度
	 * @param speedList 航速
	 * @return 固定返回false，是否出错以isError为准
	 */
	public static boolean initLoadFindCar(String condition,String UserID,ArrayList<String> carStateList, ArrayList<String> carSchoolNameList, ArrayList<String> carNoList, ArrayList<String> teacherNameList, 
			ArrayList<String> studentNameList, ArrayList<String> subjectList, ArrayList<String> lastTimeList, ArrayList<Integer> latitudeE6List, ArrayList<Integer> longitudeE6List,
			ArrayList<Float> AngleList,	ArrayList<Integer> lastLatitudeE6List, ArrayList<Integer> lastLongitudeE6List, ArrayList<Float> speedList) {
		boolean isOk = false;
		isError = false;
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCarGps");
		// 设定需调用WebService的参数
		soapObject.addProperty("LoginID", MemberInfoValues.UserID);
		soapObject.addProperty("condition", condition);
		soapObject.addProperty("UserID", UserID);
		/* 生成调用Webservice方法的SOAP请求信息,并指定SOAP的版本 */
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
		soapEnvelope.bodyOut = soapObject;
		// 设置是否调用的是.Net开发的WebService
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(soapObject);
		try {
			/*
			 * 根据webservice的url，生成请求对象 用于传输SOAP消息 ConfigClass.testURL为WebService的路径
			 */
			HttpTransportSE transport = new HttpTransportSE(ConfigClass.testURL,30000);
			transport.debug = true;
			transport.call(null, soapEnvelope);// 调用WebService
			String result = soapEnvelope.getResponse().toString();
			System.out.println("搜索车辆GetCarGps:" + result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {// 判断查询状态
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
				// As in initLoadGarList, each row appends one entry to all thirteen lists, keeping
				// them index-aligned.
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						carNoList.add(rsJson.optJSONObject(i).getString("车牌号").toString());
					} catch (Exception ex) {
						carNoList.add("");
					}
					
					try {
						carSchoolNameList.add(rsJson.optJSONObject(i).getString("驾校").toString());
					} catch (Exception ex) {
						carSchoolNameList.add("");
					}
					
					try {
						teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception ex) {
						teacherNameList.add("");
					}
					
					try {
						studentNameList.add(rsJson.optJSONObject(i).getString("学员姓名").toString());
					} catch (Exception ex) {
						studentNameList.add("");
					}
					
					try {
						subjectList.add(rsJson.optJSONObject(i).getString("教学科目").toString());
					} catch (Exception ex) {
						subjectList.add("");
					}
					
					// A missing or unparsable heading or speed becomes 0.
					try {
						AngleList.add(Float.parseFloat(rsJson.optJSONObject(i).getString("航向").toString()));
					} catch (Exception ex) {
						AngleList.add(Float.parseFloat("0.0"));
					}
					
					try {
						speedList.add(Float.parseFloat(rsJson.optJSONObject(i).getString("航速").toString()));
					} catch (Exception ex) {
						speedList.add(Float.parseFloat("0.0"));
					}
					
					try {
						carStateList.add(rsJson.optJSONObject(i).getString("状态").toString());
						
					} catch (Exception ex) {
						carStateList.add("");
					}
					
					try {
						// Turns "yyyy-MM-ddTHH:mm:ss+08:00" into "yyyy-MM-dd HH:mm:ss". A value
						// without "+" is kept whole apart from the T.
						lastTimeList.add(rsJson.optJSONObject(i).getString("时间").toString().replace("T", " ").replace("+","||").split("\\|\\|")[0]);
					} catch (Exception ex) {
						try {
							lastTimeList.add(rsJson.optJSONObject(i).getString("时间").toString().replace(" 0:00:00",""));
						} catch (Exception ex2) {
							lastTimeList.add("");
						}
					}
					
					// Degrees are scaled by 1e6, then 4000 is added, truncated to int. For
					// example, 22.5 becomes 22504000, and a missing or empty value stores 4000
					// alone. Longitudes use 11500 instead. Values above about 2147 degrees would
					// overflow int.
					try {
						if (rsJson.optJSONObject(i).getString("当前纬度").toString().equals("")) {
							latitudeE6List.add(4000);
						} else {
							latitudeE6List.add((int) (Double.parseDouble(rsJson.optJSONObject(i).getString("当前纬度").toString()) * 1e6 + 4000));
						}
					} catch (Exception ex) {
						latitudeE6List.add(4000);
					}
					
					try {
						if (rsJson.optJSONObject(i).getString("当前经度").toString().equals("")) {
							longitudeE6List.add(11500);
						} else {
							longitudeE6List.add((int) (Double.parseDouble(rsJson.optJSONObject(i).getString("当前经度").toString()) * 1e6 + 11500));
						}
					} catch (Exception ex) {
						longitudeE6List.add(11500);
					}
					
					try {
						if (rsJson.optJSONObject(i).getString("最后纬度").toString().equals("")) {
							lastLatitudeE6List.add(4000);
						} else {
							lastLatitudeE6List.add((int) (Double.parseDouble(rsJson.optJSONObject(i).getString("最后纬度").toString()) * 1e6 + 4000));
						}
					} catch (Exception ex) {
						lastLatitudeE6List.add(4000);
					}
					
					try {
						if (rsJson.optJSONObject(i).getString("最后经度").toString().equals("")) {
							lastLongitudeE6List.add(11500);
						} else {
							lastLongitudeE6List.add((int) (Double.parseDouble(rsJson.optJSONObject(i).getString("最后经度").toString()) * 1e6 + 11500));
						}
					} catch (Exception ex) {
						lastLongitudeE6List.add(11500);
					}
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关车辆";
			} else {
				if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100) {
					isError = true;
					errorMessage = result.toString().split("\\|\\|")[1];
				} else {
					isError = true;
					errorMessage = "数据查询失败";
				}
			}
		}catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "查询数据失败";
			isError = true;
		}
		return isOk;
	}
}
