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
 * Static helpers that call the SOAP service. isError and errorMessage are shared static state that
 * every call overwrites, so read them right after the call that set them.
 */
public class interfaceClass {
	public static boolean isError = false;
	public static String errorMessage = "";

	/**
	 * Appends one page of transport students to the caller's lists and returns how many rows were
	 * added. The lists are never cleared here, so each new page adds to what they already hold.
	 */
	public static int GetTransportStudentsList2(String SchoolNo, String studentNo, String studentState , String studentType,  String startDate, int PageInt, String endDate,
										 ArrayList<String> schoolNameList,
										 ArrayList<String> studentNameList,
										 ArrayList<String> studentSexList,
										 ArrayList<String> studentNoList,
										 ArrayList<String> studentIDCardList,
										 ArrayList<String> studentAddressList,
										 ArrayList<String> studentPhoneList,
										 ArrayList<String> signUpTimeList,
										 ArrayList<String> idCardTypeList,
										 ArrayList<String> studentImgList) {
		// Resets the flag so a failure from an earlier call does not carry over.
		isError = false;
		int count = 0;
		// StudentName and PersonId are always sent empty by this method.
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "TransportStudentsList2");//调用哪个方法
		//LoginId是操作此方法的用户账号ID
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("SchoolNo", SchoolNo);//根据这个属性查询 学校id  驾校
		rpc.addProperty("StudentName", "");
		rpc.addProperty("StudentNo", studentNo);//根据这个属性查询学员编号
		rpc.addProperty("PersonId", "");
		rpc.addProperty("Status", studentState);//根据这个类型来查询 学员状态
		rpc.addProperty("CertificateType", studentType);//根据这个类型来查询 从事资格类型
		rpc.addProperty("StartDate", startDate);
		rpc.addProperty("EndDate", endDate);
		rpc.addProperty("PageInt", PageInt);//分页属性


		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 此处是设置是.net SOAP调用
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		try {
			// The timeout is 30 * 1000 = 30000 ms, so 30 seconds.
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30 * 1000); // 连接
			ht.debug = true;
			ht.call(null, envelope);

			String result = envelope.getResponse().toString();
			System.out.println("从业资格证学员列表TransportStudentsList2:" + result);
			// The reply is "code||payload". With code "1" the payload is a JSON object whose "成功"
			// array holds the rows. With "0" there is no data. With -100 or lower the payload is a
			// message to show. Any other code is a generic failure.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				JSONObject jb = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray json = jb.getJSONArray("成功");
				// Every row adds exactly one entry to each list, with "" when a field is missing,
				// so index i matches across all lists.
				for (int i = 0; i < json.length(); i++) {
					try {
						// optJSONObject returns null for an element that is not an object. The
						// resulting exception is caught, and "" is stored.
						schoolNameList.add(json.optJSONObject(i).getString("驾校名称").toString());
					} catch (Exception e1) {
						try {
							schoolNameList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}
					try {
						studentNameList.add(json.optJSONObject(i).getString("姓名").toString());
					} catch (Exception e1) {
						try {
							studentNameList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}
					try {
						studentSexList.add(json.optJSONObject(i).getString("性别").toString());
					} catch (Exception e1) {
						try {
							studentSexList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}
					try {
						studentNoList.add(json.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e1) {
						try {
							studentNoList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}


					try {
						studentIDCardList.add(json.optJSONObject(i).getString("身份证号").toString());
					} catch (Exception e1) {
						try {
							studentIDCardList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}
					try {
						studentAddressList.add(json.optJSONObject(i).getString("联系住址").toString());
					} catch (Exception e1) {
						try {
							studentAddressList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}

					try {
						studentPhoneList.add(json.optJSONObject(i).getString("手机").toString());
					} catch (Exception e1) {
						try {
							studentPhoneList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}
					try {
						// The date is cut to the part before any "+" offset, with "T" turned into
						// a space. For example, "dateTtime+offset" becomes "date time".
						signUpTimeList.add(json.optJSONObject(i).getString("报名日期").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e1) {
						try {
							signUpTimeList.add(json.optJSONObject(i).getString("报名日期").toString().replace(" 0:00:00", ""));
						} catch (Exception e) {
							try {
								signUpTimeList.add("");
							} catch (Exception e2) {
								e2.printStackTrace();
								errorMessage = "系统出现异常";
								isError = true;
								return count;
							}
						}
					}
					try {
						idCardTypeList.add(json.optJSONObject(i).getString("资格证类型").toString());
					} catch (Exception e1) {
						try {
							idCardTypeList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}
					try {
						studentImgList.add(json.optJSONObject(i).getString("学员照片").toString());
					} catch (Exception e1) {
						try {
							studentImgList.add("");
						} catch (Exception e) {
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return count;
						}
					}
					// count always equals the number of entries each list gained from this call.
					count++;
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
				// The lists are left as they were before the call.
				return count;
			} else {
				// A code that is not a number makes parseInt throw, which is reported through the
				// generic exception handler below.
				if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100) {
					isError = true;
					// This expects the reply to have a message after "||".
					errorMessage = result.toString().split("\\|\\|")[1];
					return count;
				} else {
					isError = true;
					errorMessage = "数据查询失败";
					return count;
				}
			}
		} catch (SocketTimeoutException e) {
			// This path does not return here but reaches the final return. Rows appended before
			// the timeout stay in the lists.
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
			// Rows appended before the failure stay in the lists, and count reports them.
			return count;
		}
		return count;
	}

	/**
	 * Appends one page of drop-out records to the caller's lists and returns how many rows were
	 * added. It uses the same reply format and error handling as GetTransportStudentsList2.
	 */
	public static int GetDropList(String startDate, int PageInt, String endDate, String SchooleCode, String StudentName, String StudentNo, String PersonId,
										 ArrayList<String> schoolNameList,
										 ArrayList<String> studentNameList,
										 ArrayList<String> studentNoList,
										 ArrayList<String> studentIDCardList,
										 ArrayList<String> reViewCarTypeList) {
		isError = false;
		int count = 0;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "TransportDropList");//调用哪个方法
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		// The property name is sent exactly as spelled here.
		rpc.addProperty("SchooleCode", SchooleCode);//根据这个属性查询 学校id  驾校
		rpc.addProperty("StudentName", StudentName);
		rpc.addProperty("StudentNo", StudentNo);//根据这个属性查询学员编号
		rpc.addProperty("PersonId", PersonId);
		rpc.addProperty("PageInt", PageInt);//分页属性
		rpc.addProperty("StartDate", startDate);
		rpc.addProperty("EndDate", endDate);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 此处是设置是.net SOAP调用
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30 * 1000); // 连接
			ht.debug = true;
			ht.call(null, envelope);

			String result = envelope.getResponse().toString();
			System.out.println("退学明细TransportDropList:" + result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				JSONObject jb = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray json = jb.getJSONArray("成功");
				for (int i = 0; i < json.length(); i++) {
					try {
						// The school name is read from the "简称" field here, not "驾校名称".
						schoolNameList.add(json.optJSONObject(i).getString("简称").toString());
					} catch (Exception e1) {
						try {
							schoolNameList.add("");
						} catch (Exception e) {
							errorMessage = "系统出现异常";
							isError = true;
							e.printStackTrace();
							return count;
						}
					}
					try {
						studentNameList.add(json.optJSONObject(i).getString("姓名").toString());
					} catch (Exception e1) {
						try {
							studentNameList.add("");
						} catch (Exception e) {
							errorMessage = "系统出现异常";
							isError = true;
							e.printStackTrace();
							return count;
						}
					}
					try {
						studentNoList.add(json.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e1) {
						try {
							studentNoList.add("");
						} catch (Exception e) {
							errorMessage = "系统出现异常";
							isError = true;
							e.printStackTrace();
							return count;
						}
					}

					try {
						studentIDCardList.add(json.optJSONObject(i).getString("身份证号").toString());
					} catch (Exception e1) {
						try {
							studentIDCardList.add("");
						} catch (Exception e) {
							errorMessage = "系统出现异常";
							isError = true;
							e.printStackTrace();
							return count;
						}
					}  try {
						reViewCarTypeList.add(json.optJSONObject(i).getString("申请车型").toString());
					} catch (Exception e1) {
						try {
							reViewCarTypeList.add("");
						} catch (Exception e) {
							errorMessage = "系统出现异常";
							isError = true;
							e.printStackTrace();
							return count;
						}
					}
					// Each row adds one entry to all five lists, so they stay aligned by index.
					count++;
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
				return count;
			} else {
				if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100) {
					isError = true;
					errorMessage = result.toString().split("\\|\\|")[1];
					return count;
				} else {
					isError = true;
					errorMessage = "数据查询失败";
					return count;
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
			return count;
		}
		return count;
	}
}
