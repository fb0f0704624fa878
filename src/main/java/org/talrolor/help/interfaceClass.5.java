package org.talrolor.help;

import android.content.Context;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Static helpers that call the SOAP service and parse replies shaped as "state||payload". State
 * "1" carries JSON whose "成功" array holds the rows, "0" means no data, and a state of -100 or
 * lower carries its own message as the payload. Results and errors are passed back through the
 * static isError and errorMessage fields, which every caller shares.
 */
public class interfaceClass {

	/**
	 * Only CoachGatherInformation resets this to false. The other methods only ever set it to
	 * true, so it stays true after a later successful call.
	 */
	public static boolean isError = false;// 是否提示错误
	public static String errorMessage = "";// 错误提示信息

	// 为搜索页面的spinner数组准备好数据
	public static void loadCountyInfo(Map<String, String> JXAreaMap, ArrayList<String> strAreaList, Context context) {
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetValidCountry");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// 设置是否调用的是.NET开发的 WebService
		envelope.dotNet = true;

		// 设置请求的数据
		envelope.setOutputSoapObject(request);

		try {
			// 创建HttpTransportSE对象，传递WebService的地址,发起请求
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// 使用call方法请求WebService
			ht.call(null, envelope);
			// 获取返回的结果
			String result = envelope.getResponse().toString();
			System.out.println("区县GetValidCountry:" + result);

			String States = result.toString().split("\\|\\|")[0];
			if ("1".equals(States)) {
				JSONObject jsonObj = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rsJson = jsonObj.getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					// The map goes from short name (简称) to id (标识). The list keeps the server's
					// order for the spinner. A repeated short name overwrites its map entry, but
					// it is added to the list twice.
					JXAreaMap.put(rsJson.optJSONObject(i).getString("简称").toString(),
							rsJson.optJSONObject(i).getString("标识").toString());
					strAreaList.add(rsJson.optJSONObject(i).getString("简称").toString());
				}
			} else if ("0".equals(States)) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
				// A state that is not a number throws NumberFormatException here. That lands in
				// the generic catch, which shows a toast but leaves isError unchanged.
				if (Integer.parseInt(States) <= -100) {
					isError = true;
					errorMessage = result.toString().split("\\|\\|")[1];
				} else {
					isError = true;
					errorMessage = "数据查询失败";
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Toast.makeText(context, "连接超时，请检查网络是否可用", Toast.LENGTH_LONG).show();
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "获取区县出现问题，可能无法进行驾校搜索", Toast.LENGTH_LONG).show();
		}
	}

	// 为搜索页面的spinner（车型）数组准备好数据
	public static void loadAllCX(Map<String, String> CarTypeMap, ArrayList<String> strCarTypeList, Context context) {
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetAllCarType");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;

		// 设置是否调用的是.NET开发的 WebService
		envelope.dotNet = true;

		// 设置请求的数据
		envelope.setOutputSoapObject(request);

		try {
			// 创建HttpTransportSE对象，传递WebService的地址,发起请求
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// 使用call方法请求WebService
			ht.call(null, envelope);
			// 获取返回的结果
			String result = envelope.getResponse().toString();
			System.out.println("车型GetAllCarType:" + result);
			String States = result.toString().split("\\|\\|")[0];

			if ("1".equals(States)) {
				JSONObject jsonObj = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rsJson = jsonObj.getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					// This map is keyed by serial number (序号), not by name, so looking up a name
					// picked in the spinner needs a reverse search.
					CarTypeMap.put(rsJson.optJSONObject(i).getString("序号").toString(),
							rsJson.optJSONObject(i).getString("名称").toString());
					strCarTypeList.add(rsJson.optJSONObject(i).getString("名称").toString());
				}
			} else if ("0".equals(States)) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
				if (Integer.parseInt(States) <= -100) {
					isError = true;
					errorMessage = result.toString().split("\\|\\|")[1];
				} else {
					isError = true;
					errorMessage = "数据查询失败";
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Toast.makeText(context, "连接超时，请检查网络是否可用", Toast.LENGTH_LONG).show();
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "获取车型出现问题，可能无法进行驾校搜索", Toast.LENGTH_LONG).show();
		}
	}

	// 教练汇总
	public static String CoachGatherInformation(String CoachNo, String LoginName) {
		String coachInformation = "";
		// This method sets isError back to false before the request. It sets no error on failure
		// and returns "" instead.
		isError = false;
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "TeacherGatherInformation");
		request.addProperty("LoginID", MemberInfoValues.UserID);
		request.addProperty("LoginName", LoginName);
		request.addProperty("CoachNo", CoachNo);
		System.out.println(CoachNo + "," + LoginName);
		// This call uses SOAP 1.0. Every other call here uses 1.1.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = request;
		// 设置是否调用的是.NET开发的 WebService
		envelope.dotNet = true;

		// 设置请求的数据
		envelope.setOutputSoapObject(request);

		try {
			// 创建HttpTransportSE对象，传递WebService的地址,发起请求
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// 使用call方法请求WebService
			ht.call(null, envelope);
			// 获取返回的结果
			coachInformation = envelope.getResponse().toString();
			System.out.println("教练汇总信息TeacherGatherInformation：" + coachInformation);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coachInformation;
	}

	// 根据学员记录得到每天的培训的时长
	public static double[] GetSomeDaysTrainingTime(String coachNo, String startTime, String endTime) {

		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetSomeDaysTrainingTime");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		request.addProperty("LoginID", MemberInfoValues.UserID);
		request.addProperty("UserID", MemberInfoValues.UserName);
		request.addProperty("coachNo", coachNo);
		request.addProperty("startTime", startTime);
		request.addProperty("endTime", endTime);
		envelope.bodyOut = request;
		// 设置是否调用的是.NET开发的 WebService
		envelope.dotNet = true;

		// 设置请求的数据
		envelope.setOutputSoapObject(request);
		double totalTime[] = null;

		try {
			// 创建HttpTransportSE对象，传递WebService的地址,发起请求
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// 使用call方法请求WebService
			ht.call(null, envelope);
			// 获取返回的结果
			String result = envelope.getResponse().toString();
			System.out.println("获取学员记录GetSomeDaysTrainingTime:" + result);
			// The array has one slot per calendar day, both ends included. For example, a start
			// date three days before the end date gives 4 slots, at indices 0 to 3. The array is
			// created only after the call succeeds, so a failed call returns null.
			totalTime = new double[DateManager.getTwoDay(endTime, startTime) + 1];
			System.out.println("getDays:" + DateManager.getTwoDay(endTime, startTime));
			String States = result.toString().split("\\|\\|")[0];
			if ("1".equals(States)) {
				JSONObject jsonObj = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rsJson = jsonObj.getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					// Only the date part before "T" is used, so the time of day does not affect
					// which slot a record goes into.
					String d3 = rsJson.optJSONObject(i).getString("上车时间").toString().split("T")[0];
					if (DateManager.getTwoDay(d3, startTime) == 0) {
						// 说明上车日期等于开始日期
						totalTime[0] += Double.parseDouble(rsJson.optJSONObject(i).getString("训练时长").toString());
					} else if (DateManager.getTwoDay(d3, endTime) == 0) {
						// 表示上车日期等于结束日期，即数组的最后一项
						totalTime[DateManager.getTwoDay(endTime, startTime)] += Double
								.parseDouble(rsJson.optJSONObject(i).getString("训练时长").toString());
					} else {
						// The slot index is the number of days from the start date. Hours from
						// several records on the same day are added together.
						totalTime[DateManager.getTwoDay(d3, startTime)] += Double
								.parseDouble(rsJson.optJSONObject(i).getString("训练时长").toString());
					}
				}
			} else if ("0".equals(States)) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
				isError = true;
				errorMessage = "数据查询失败";
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the timeout branch, this does not set isError. Callers see only the changed
			// message and a null or partly filled array.
			errorMessage = "抱歉，获取信息失败";
		}
		return totalTime;
	}

	// 科目学时,CouresHours returns 用","分割
	public static String getSubjectHours(String carType) {

		String subjectHours = "";
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "CouresHours");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// 设置是否调用的是.NET开发的 WebService
		envelope.dotNet = true;

		// 设置请求的数据
		envelope.setOutputSoapObject(request);

		try {
			// 创建HttpTransportSE对象，传递WebService的地址,发起请求
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// 使用call方法请求WebService
			ht.call(null, envelope);
			// 获取返回的结果
			String result = envelope.getResponse().toString();
			System.out.println("科目学时CouresHours:" + result);
			String States = result.toString().split("\\|\\|")[0];
			if ("1".equals(States)) {
				JSONObject jsonObj = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rsJson = jsonObj.getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					// The match is on the exact name, and only the first matching row is used. If
					// no row matches, the result stays "".
					if (carType.equals(rsJson.optJSONObject(i).getString("名称").toString())) {
						// The hours for subjects one, two and three are joined with commas, e.g.
						// "12,16,24".
						subjectHours = rsJson.optJSONObject(i).getString("科一学时").toString() + ","
								+ rsJson.optJSONObject(i).getString("科二学时").toString() + ","
								+ rsJson.optJSONObject(i).getString("科三学时").toString();
						break;
					}
				}
			} else if ("0".equals(States)) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
				if (Integer.parseInt(States) <= -100) {
					isError = true;
					errorMessage = result.toString().split("\\|\\|")[1];
				} else {
					isError = true;
					errorMessage = "数据查询失败";
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "抱歉，获取学时信息失败";
		}
		return subjectHours;
	}

	// 根据驾校名称得到驾校科目情况 CouresCollect
	public static String getSchoolSubject() {
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "CouresCollect");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		request.addProperty("LoginID", MemberInfoValues.UserID);
		request.addProperty("UserID", MemberInfoValues.schoolYongHu);
		request.addProperty("SchoolName", MemberInfoValues.schoolName);
		envelope.bodyOut = request;
		// 设置是否调用的是.NET开发的 WebService
		envelope.dotNet = true;

		// 设置请求的数据
		envelope.setOutputSoapObject(request);
		// The value "0" is returned when the call fails. Otherwise the raw reply is returned
		// without parsing.
		String result = "0";

		try {
			// 创建HttpTransportSE对象，传递WebService的地址,发起请求
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// 使用call方法请求WebService
			ht.call(null, envelope);
			// 获取返回的结果
			result = envelope.getResponse().toString();
			System.out.println("根据驾校名称得到驾校科目情况 CouresCollect：" + result);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
			System.out.println("根据驾校名称得到驾校科目情况 CouresCollect：" + result);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("根据驾校名称得到驾校科目情况 CouresCollect：" + result);
		}

		return result;
	}
}
