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
 * Results are reported through these shared static fields, so read them right after a call
 * returns; the next call clears isError but leaves the previous errorMessage in place until it
 * sets a new one.
 */
public class interfaceClass {  
	public static boolean isError = false;
	public static String errorMessage = "";

	/**
	 * 资格证学员黑名单
	 * @param studentNo 学员编号
	 * @param studentName 学员姓名
	 * @param PageInt 启始数
	 * @param schoolNameList 驾校名称
	 * @param studentNameList 学员姓名
	 * @param studentNoList 学员编号
	 * @param studentIDCardList 身份证号
	 * @return 记录数
	 */
	public static int GetTransportStudentBlackList(String studentNo, String studentName, int PageInt, 
			ArrayList<String> schoolNameList, ArrayList<String> studentNameList, ArrayList<String> studentNoList, ArrayList<String> studentIDCardList) {
		// Only isError is reset here, so errorMessage is meaningful only while isError is true.
		isError = false;
		int indexCount = 0;
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "TransportStudentBlackList");
		soapObject.addProperty("LoginId", MemberInfoValues.UserID);
		soapObject.addProperty("LoginName", MemberInfoValues.UserName);
		soapObject.addProperty("PageInt", PageInt);
		soapObject.addProperty("StudentNo", studentNo);
		soapObject.addProperty("StudentName", studentName);
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		//设置BodyOut属性
		envelope.bodyOut = soapObject;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);
			//得到返回的Soap数据
			String SoapResult = envelope.getResponse().toString();
			System.out.println("从业资格证学员黑名单TransportStudentBlackList:" + SoapResult);
			
			// The reply has the form "code||payload". The pipes are escaped because split takes a
			// regex. Code 1 means the payload is a JSON object whose "成功" array holds the rows.
			if("1".equals(SoapResult.toString().split("\\|\\|")[0])){
				JSONArray rsJson = new JSONObject(SoapResult.toString().split("\\|\\|")[1]).getJSONArray("成功");
				// Rows are appended to the caller's lists, which are not cleared. The return value
				// counts only the rows added by this call.
				for (int i = 0; i < rsJson.length(); i++) {
					// Each field has its own try, so a missing key or a non-object row adds ""
					// instead of skipping. This keeps all four lists the same length and aligned
					// by index.
					try {
						schoolNameList.add(rsJson.optJSONObject(i).getString("驾校名称").toString());
					} catch (Exception e) {
						schoolNameList.add("");
					}
					try {
						studentNameList.add(rsJson.optJSONObject(i).getString("姓名").toString());
					} catch (Exception e) {
						studentNameList.add("");
					}
					try {
						studentNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e) {
						studentNoList.add("");
					}
					try {
						studentIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
					} catch (Exception e) {
						studentIDCardList.add("");
					}
					indexCount ++;
				}

			} else {
				if ("0".equals(SoapResult.toString().split("\\|\\|")[0])) {
					isError = true;
					errorMessage = "没有查询到相关数据";
				} else {
					// A non-numeric code makes parseInt throw, which lands in the generic "系统出现异常"
					// branch. Codes of -100 or below carry a server message after "||". Other
					// codes, such as -1, get the fixed failure text.
					if(Integer.parseInt(SoapResult.toString().split("\\|\\|")[0]) <= -100) {
						isError = true;
						errorMessage = SoapResult.toString().split("\\|\\|")[1];
					} else {
						isError = true;
						errorMessage = "数据查询失败";
					}
				}
				
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			errorMessage = "系统出现异常";
			isError = true;
			e.printStackTrace();
		}
		return indexCount;
	}
	
	/**
	 * 违章记录明细列表
	 * @param startDate 开始日期
	 * @param PageInt 启始记录数
	 * @param endDate 结束日期
	 * @param carNo 车号
	 * @param SchoolCode 驾校编码
	 * @param carNoList 车号
	 * @param schoolNameList 驾校名称
	 * @param studentNameList 学员姓名
	 * @param teacherNameList 教练姓名
	 * @param studentNoList 学员编号
	 * @param teacherNoList 教练编号
	 * @param subjectList 教学科目
	 * @param upCarTimeList 上车时间
	 * @param downCarTimeList 下车时间
	 * @param kouJianHourList 扣减学时
	 * @param kouJianWhyList 扣减原因
	 * @return 记录数
	 */
	public static int GetTransportIllegalList(String startDate, int PageInt, String endDate, String carNo, String SchoolCode, 
			ArrayList<String> carNoList, ArrayList<String> schoolNameList, ArrayList<String> studentNameList,ArrayList<String> teacherNameList,
			ArrayList<String> studentNoList, ArrayList<String> teacherNoList, ArrayList<String> subjectList,
			ArrayList<String> upCarTimeList, ArrayList<String> downCarTimeList, ArrayList<String> kouJianHourList, ArrayList<String> kouJianWhyList) {
		// Same reply format and error handling as GetTransportStudentBlackList.
		isError = false;
		int indexCount = 0;
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "TransportIllegalList");
		soapObject.addProperty("LoginId", MemberInfoValues.UserID);
		soapObject.addProperty("LoginName", MemberInfoValues.UserName);
		soapObject.addProperty("PageInt", PageInt);
		soapObject.addProperty("CarNo", carNo);
		soapObject.addProperty("SchoolCode", SchoolCode);
		soapObject.addProperty("StartDate", startDate);
		soapObject.addProperty("EndDate", endDate);
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		//设置BodyOut属性
		envelope.bodyOut = soapObject;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);
			//得到返回的Soap数据
			String SoapResult = envelope.getResponse().toString();
			System.out.println("违规记录TransportIllegalList:" + SoapResult);
			
			if("1".equals(SoapResult.toString().split("\\|\\|")[0])){
				JSONArray rsJson = new JSONObject(SoapResult.toString().split("\\|\\|")[1]).getJSONArray("成功");
				// Every list receives exactly one entry per row, "" when a field fails, so index i
				// refers to the same record in all eleven lists.
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						carNoList.add(rsJson.optJSONObject(i).getString("车牌号").toString());
					} catch (Exception e) {
						carNoList.add("");
					}
					try {
						schoolNameList.add(rsJson.optJSONObject(i).getString("驾校名称").toString());
					} catch (Exception e) {
						schoolNameList.add("");
					}
					try {
						studentNameList.add(rsJson.optJSONObject(i).getString("学员姓名").toString());
					} catch (Exception e) {
						studentNameList.add("");
					}
					try {
						teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
					} catch (Exception e) {
						teacherNameList.add("");
					}
					try {
						studentNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e) {
						studentNoList.add("");
					}
					try {
						teacherNoList.add(rsJson.optJSONObject(i).getString("教练编号").toString());
					} catch (Exception e) {
						teacherNoList.add("");
					}
					try {
						subjectList.add(rsJson.optJSONObject(i).getString("教学科目").toString());
					} catch (Exception e) {
						subjectList.add("");
					}
					try {
						// This turns "yyyy-MM-ddTHH:mm:ss+zz:zz" into "yyyy-MM-dd HH:mm:ss". The T
						// becomes a space, the "+" becomes "||", and the offset is dropped by the
						// split.
						upCarTimeList.add(rsJson.optJSONObject(i).getString("上车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						try {
							upCarTimeList.add(rsJson.optJSONObject(i).getString("上车时间").toString().replace(" 0:00:00", ""));
						} catch (Exception e2) {
							upCarTimeList.add("");
						}
					}
					try {
						downCarTimeList.add(rsJson.optJSONObject(i).getString("下车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						try {
							downCarTimeList.add(rsJson.optJSONObject(i).getString("下车时间").toString().replace(" 0:00:00", ""));
						} catch (Exception e2) {
							downCarTimeList.add("");
						}
					}
					try {
						kouJianHourList.add(rsJson.optJSONObject(i).getString("扣减学时").toString());
					} catch (Exception e) {
						kouJianHourList.add("");
					}
					// The deduction reason is read from the "备9" key.
					try {
						kouJianWhyList.add(rsJson.optJSONObject(i).getString("备9").toString());
					} catch (Exception e) {
						kouJianWhyList.add("");
					}
					indexCount ++;
				}

			} else {
				if ("0".equals(SoapResult.toString().split("\\|\\|")[0])) {
					isError = true;
					errorMessage = "没有查询到相关数据";
				} else {
					if(Integer.parseInt(SoapResult.toString().split("\\|\\|")[0]) <= -100) {
						isError = true;
						errorMessage = SoapResult.toString().split("\\|\\|")[1];
					} else {
						isError = true;
						errorMessage = "数据查询失败";
					}
				}
				
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			errorMessage = "系统出现异常";
			isError = true;
			e.printStackTrace();
		}
		return indexCount;
	}
}
