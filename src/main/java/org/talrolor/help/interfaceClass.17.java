package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Results are reported through these static fields, so each call overwrites the status of the
 * previous one.
 */
public class interfaceClass {
	// 标志，判断是否返回异常
	public static boolean isError = false;

	// 返回异常的信息
	public static String errorMessage = "";

	/***
	 * 获取驾校各车型人数，结果存放到各列表中
	 * 
	 * @param schoolNo
	 *            驾驶学校编号
	 * */
	public static void GetPeopleNumByCar(String schoolNo,ArrayList<String> schoolNoList,ArrayList<String> schoolNameList,
			ArrayList<String> A1PepleList,ArrayList<String> A2PepleList,ArrayList<String> A3PepleList,
			ArrayList<String> B1PepleList,ArrayList<String> B2PepleList,ArrayList<String> C1PepleList,
			ArrayList<String> C2PepleList,ArrayList<String> C3PepleList,ArrayList<String> C4PepleList,
			ArrayList<String> C5PepleList,ArrayList<String> DPepleList,ArrayList<String> EPepleList,
			ArrayList<String> FPepleList,ArrayList<String> MPepleList,ArrayList<String> NPepleList) {
		// Only isError is reset here. errorMessage keeps its old text and is meaningful only when
		// isError is true.
		isError = false;
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"GetNumberofPeople");
		request.addProperty("schoolcode", schoolNo);// 驾校编号
		request.addProperty("loginame", MemberInfoValues.UserName); // 用户名LOGINAME
		// 添加发送给服务器的数据
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		try {
			// Timeout is 30000 ms. Expiry reaches the SocketTimeoutException branch.
			HttpTransportSE ht = new HttpTransportSE(
					ConfigClass.testURL, 30000);
			ht.debug = true;
			// 调用WebService
			ht.call(null, envelope);
			// 获取服务器响应返回的数据
			String result = envelope.getResponse().toString();
			System.out.println("获取车型人数GetNumberofPeople:" + result);
			// 解析数据
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				JSONObject jsonObject = new JSONObject(result.toString()
						.split("\\|\\|")[1]);
				JSONArray rsJson = jsonObject.getJSONArray("获取车型人数");
				try {
					for (int i = 0; i < rsJson.length(); i++) {
						// Each field has its own try, so a missing key still appends an entry. All
						// lists grow by one per row, and index i refers to the same school in
						// every list.
						try {
							// Rows are appended to the caller's lists, which are never cleared
							// here.
							schoolNoList.add(rsJson.optJSONObject(i).getString("驾校编号").toString());
						} catch (Exception e) {
							schoolNoList.add("");
						}
						
						try {
							schoolNameList.add(rsJson.optJSONObject(i).getString("简称").toString());
						} catch (Exception e) {
							schoolNameList.add("");
						}
						
						try {
							// Counts keep their label, e.g. "12" becomes "A1人数:12". A missing
							// value leaves only "A1人数:".
							A1PepleList.add("A1人数:"+rsJson.optJSONObject(i).getString("A1人数").toString());
						} catch (Exception e) {
							A1PepleList.add("A1人数:");
						}
						
						try {
							A2PepleList.add("A2人数:"+rsJson.optJSONObject(i).getString("A2人数").toString());
						} catch (Exception e) {
							A2PepleList.add("A2人数:");
						}
						
						try {
							A3PepleList.add("A3人数:"+rsJson.optJSONObject(i).getString("A3人数").toString());
						} catch (Exception e) {
							A3PepleList.add("A3人数:");
						}
						
						try {
							B1PepleList.add("B1人数:"+rsJson.optJSONObject(i).getString("B1人数").toString());
						} catch (Exception e) {
							B1PepleList.add("B1人数:");
						}

						try {
							B2PepleList.add("B2人数:"+rsJson.optJSONObject(i).getString("B2人数").toString());
						} catch (Exception e) {
							B2PepleList.add("B2人数:");
						}

						try {
							C1PepleList.add("C1人数:"+rsJson.optJSONObject(i).getString("C1人数").toString());
						} catch (Exception e) {
							C1PepleList.add("C1人数:");
						}
						
						try {
							C2PepleList.add("C2人数:"+rsJson.optJSONObject(i).getString("C2人数").toString());
						} catch (Exception e) {
							C2PepleList.add("C2人数:");
						}

						try {
							C3PepleList.add("C3人数:"+rsJson.optJSONObject(i).getString("C3人数").toString());
						} catch (Exception e) {
							C3PepleList.add("C3人数:");
						}

						try {
							C4PepleList.add("C4人数:"+rsJson.optJSONObject(i).getString("C4人数").toString());
						} catch (Exception e) {
							C4PepleList.add("C4人数:");
						}
						
						try {
							C5PepleList.add("C5人数:"+rsJson.optJSONObject(i).getString("C5人数").toString());
						} catch (Exception e) {
							C5PepleList.add("C5人数:");
						}

						try {
							DPepleList.add("D人数:"+rsJson.optJSONObject(i).getString("D人数").toString());
						} catch (Exception e) {
							DPepleList.add("D人数:");
						}

						try {
							EPepleList.add("E人数:"+rsJson.optJSONObject(i).getString("E人数").toString());
						} catch (Exception e) {
							EPepleList.add("E人数:");
						}
						
						try {
							FPepleList.add("F人数:"+rsJson.optJSONObject(i).getString("F人数").toString());
						} catch (Exception e) {
							FPepleList.add("F人数:");
						}

						try {
							MPepleList.add("M人数:"+rsJson.optJSONObject(i).getString("M人数").toString());
						} catch (Exception e) {
							MPepleList.add("M人数:");
						}

						try {
							NPepleList.add("N人数:"+rsJson.optJSONObject(i).getString("N人数").toString());
						} catch (Exception e) {
							NPepleList.add("N人数:");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					errorMessage = "系统出现异常";
					isError = true;
				}
			} else {
				if ("0".equals(result.toString().split("\\|\\|")[0])) {
					isError = true;
					errorMessage = "没有查询到相关数据";
				} else {
					// A non-numeric code, or a reply without "||", throws here. That lands in the
					// generic catch below.
					if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100) {
						isError = true;
						errorMessage = result.toString().split("\\|\\|")[1];
					} else {
						isError = true;
						errorMessage = "数据查询失败";
					}
				}
			}

		} catch (SocketTimeoutException el) {
			el.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
		}
	}
}
