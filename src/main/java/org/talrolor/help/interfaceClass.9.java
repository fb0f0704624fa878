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
 * Error state is static and shared by every call. Only GetReViewList clears isError, so after the
 * other methods it may still be true from an earlier call.
 */
public class interfaceClass {
	/** 判断是否有异常 */
	public static boolean isError = false;
	/** 异常消息内容 */
	public static String errorMessage = "";

	/**
	 * 运管数据统计（人数）TransportGatherPeople
	 * 
	 * @param LoginName 用户名
	 * @return 服务端返回的结果，失败时为空字符串
	 */
	public static String GetTransportGatherPeople(String LoginName) {
		SoapObject mSoapObject = new SoapObject(
				ConfigClass.TestNAMESPACE,
				"TransportGatherPeople");
		SoapSerializationEnvelope mEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		mSoapObject.addProperty("LoginId", MemberInfoValues.UserID);
		mSoapObject.addProperty("LoginName", LoginName);
		mEnvelope.bodyOut = mSoapObject;
		mEnvelope.dotNet = true;
		mEnvelope.setOutputSoapObject(mSoapObject);
		// On any failure this stays "", and isError and errorMessage describe the failure.
		String flage = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL);
			ht.debug = true;
			// A null SOAP action is passed; the operation is named only by the body element.
			// dotNet is set so the envelope uses the .NET-style encoding.
			ht.call(null, mEnvelope);
			flage = mEnvelope.getResponse().toString();
				System.out.println("运管数据统计（人数）TransportGatherPeople："
					+ flage);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "获取数据失败";
			isError = true;
		}
		return flage;

	}

	/**
	 * 运管数据统计（驾校数）TransportGatherSchools
	 * 
	 * @param LoginName 用户名
	 * @return 服务端返回的结果，失败时为空字符串
	 */
	public static String GetTransportGatherSchools(String LoginName) {
		SoapObject mSoapObject = new SoapObject(
				ConfigClass.TestNAMESPACE,
				"TransportGatherSchools");
		SoapSerializationEnvelope mEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		mSoapObject.addProperty("LoginId", MemberInfoValues.UserID);
		mSoapObject.addProperty("LoginName", LoginName);
		mEnvelope.bodyOut = mSoapObject;
		mEnvelope.dotNet = true;
		mEnvelope.setOutputSoapObject(mSoapObject);
		String flage = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL);
			ht.debug = true;
			ht.call(null, mEnvelope);
			flage = mEnvelope.getResponse().toString();
			System.out.println("运管数据统计（驾校数）TransportGatherSchools："
					+ flage);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "获取数据失败";
			isError = true;
		}
		return flage;

	}

	/**
	 * 审核管理列表 ReviewManagement
	 * 参数：ReviewType 操作状态（可空），StartDate 报名开始时间，EndDate 报名结束时间，
	 * SchoolCode 驾校编码（可空），ReviewDate 审核时间 yyyy-MM-dd，ReviewStatus 审核状态（可空），
	 * PageInt 页数。
	 * 服务端返回 "状态码||内容"：1 成功，0 没有查询到相关数据，-100 及以下为查询异常（内容为异常信息）。
	 * 
	 * @return 本次读取到的记录条数
	 */
	public static int GetReViewList(String startDate, String endDate,
			String reviewType, String SchoolCode, String date, String state,
			int PageInt, ArrayList<String> stateList,
			ArrayList<String> schoolNameList, ArrayList<String> reviewTimeList,
			ArrayList<String> reviewPeopleList, ArrayList<String> reviewId,
			ArrayList<String> reviewQHList, ArrayList<String> schoolNoList) {
		// Cleared first so a failure from an earlier call is not reported for this one.
		isError = false;
		SoapObject so = new SoapObject(
				ConfigClass.TestNAMESPACE, "ReviewManagement");
		so.addProperty("city", ConfigClass.CITYNAME);
		so.addProperty("LoginId", MemberInfoValues.UserID);
		so.addProperty("LoginName", MemberInfoValues.UserName);
		so.addProperty("ReviewType", reviewType);
		so.addProperty("StartDate", startDate);
		so.addProperty("EndDate", endDate);
		so.addProperty("SchoolCode", SchoolCode);
		so.addProperty("ReviewDate", date);
		so.addProperty("ReviewStatus", state);
		so.addProperty("PageInt", PageInt);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = so;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(so);
		int count=0;
		try {
			// 30000 ms timeout. The other calls use the transport default.
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,
					30000);
			ht.debug = true;
			ht.call(null, envelope);
			String result = envelope.getResponse().toString();
			System.out.println("审核管理ReviewManagement:" + result);
			// The response is "code||content". The pipes are escaped because split takes a regex.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				// The content is a JSON object whose "成功" key holds the record array.
				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					// Each missing field adds "" so these lists stay index-aligned with count.
					try {
						stateList.add(rsJson.optJSONObject(i).getString("状态")
								.toString());
					} catch (Exception e) {
						stateList.add("");
					}
					try {
						schoolNameList.add(rsJson.optJSONObject(i)
								.getString("驾校").toString());
					} catch (Exception e) {
						schoolNameList.add("");
					}
					try {
						// "yyyy-MM-ddTHH:mm:ss+hh:mm" becomes "yyyy-MM-dd HH:mm:ss": T turns into
						// a space, and the offset after + is dropped.
						reviewTimeList.add(rsJson.optJSONObject(i)
								.getString("审核日期").toString().replace("T", " ")
								.replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						reviewTimeList.add("");
					}
					// This list gets two entries per record, the 开训人数 count then the 送审人数 count. A
					// missing field adds nothing here.
					try {
						reviewPeopleList.add(rsJson.optJSONObject(i).getString(
								"开训人数").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						reviewPeopleList.add(rsJson.optJSONObject(i).getString(
								"送审人数").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						reviewId.add(rsJson.optJSONObject(i).getString("标识")
								.toString());
					} catch (Exception e) {
						reviewId.add("");
					}
					try {
						reviewQHList.add(rsJson.optJSONObject(i).getString("期号")
								.toString());
					} catch (Exception e) {
						reviewQHList.add("");
					}
					try {
						schoolNoList.add(rsJson.optJSONObject(i)
								.getString("驾校编号").toString());
					} catch (Exception e) {
						schoolNoList.add("");
					}
					count++;
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
				// A non-numeric code, or a response without "||", throws and ends in the generic
				// handler below.
				if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100) {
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
			errorMessage = "系统出现异常";
			isError = true;
		}
		// This is the number of records read, and 0 on any failure.
		return count;

	}
}
