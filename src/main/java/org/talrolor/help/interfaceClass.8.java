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
 * All calls share the static isError and errorMessage. Callers read them right after a call, so
 * concurrent calls overwrite each other's status.
 */
public class interfaceClass {
	
	public static boolean isError = false;		// 是否产生异常的标记（true-有异常  false-无异常）
	public static String errorMessage = "";		// 错误描述信息，能够为用户看得懂的
	
	/**
	 * 违规查询GetAlarmLog
	 * 取到的数据存到相应的list中
	 * @return 取到的记录条数
	 */
	public static int initLoadIllegeData(String LoginName,String startDate,String endDate,int begPageInt,ArrayList<String> illegalDanWei,
			 ArrayList<String> illegalDeviceNo,ArrayList<String> illegalTime,ArrayList<String> illegalCarNo,ArrayList<String> illegalType,ArrayList<String> illegalTitle){
		int items = 0;
		// The flag is reset before each query. errorMessage is not reset and keeps its old text
		// until the next failure.
		isError = false;
		// 指定WebService的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetAlarmLog"); 					//不含命名空间的url和方法名
		// 设置调用WebService接口需要传入的参数
		request.addProperty("LoginId", MemberInfoValues.UserID);			//设置拼装参数一
		request.addProperty("LoginName", LoginName);
		request.addProperty("startDate", startDate);						//开始时间
		request.addProperty("enddate", endDate);							//结束时间
		request.addProperty("PageInt", begPageInt);								//当前页数
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
	    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    // 设置请求体，按.Net开发的WebService调用
	    envelope.bodyOut = request;
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    String result;
	    try {
			//创建HttpTransportSE对象，代表Web服务的URL地址
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
		    //开始调用服务，SOAP action当前为null
		    ht.debug = true;
			ht.call(null, envelope);
			//获得服务端返回值
			result=envelope.getResponse().toString();
			System.out.println("违规查询GetAlarmLog:"+result);
			//开始解析返回值
			if("1".equals(result.toString().split("\\|\\|")[0])){		//有值
				// The reply must look like "code||json". split takes a regex, so the pipes are
				// escaped. A reply of "1||{...}" gives code "1" and a JSON object whose "成功" array
				// holds the records. A reply without "||" and with code "1" throws, and ends up as
				// "系统出现异常".
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");					//取成功的json对象数组
				for(int i=0;i<rsJson.length();i++){
					// Each field has its own try, so a missing key or null record adds "" instead
					// of skipping. All six lists therefore grow by exactly one entry per record
					// and stay index-aligned.
					try { illegalDanWei.add(rsJson.optJSONObject(i).getString("驾校名称").toString());		} catch (Exception e) { illegalDanWei.add(""); }
					try { illegalCarNo.add(rsJson.optJSONObject(i).getString("车牌号").toString());			} catch (Exception e) { illegalCarNo.add(""); }
					try { illegalDeviceNo.add(rsJson.optJSONObject(i).getString("设备编号").toString());		} catch (Exception e) { illegalDeviceNo.add(""); }
					// This drops the time zone from an ISO time. For example,
					// "yyyy-MM-ddTHH:mm:ss+zz:zz" becomes "yyyy-MM-dd HH:mm:ss". Values without
					// "+" are only changed at the "T".
					try { illegalTime.add(rsJson.optJSONObject(i).getString("开始时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);		} catch (Exception e) { illegalTime.add(""); }
					try { illegalType.add(rsJson.optJSONObject(i).getString("类型").toString());			} catch (Exception e) { illegalType.add(""); }
					try { illegalTitle.add(rsJson.optJSONObject(i).getString("内容").toString());			} catch (Exception e) { illegalTitle.add(""); }
					items ++;
				}
			}else{										//不是1都作为异常处理
		        // Here "0" means an empty result, and it is still reported through isError.
		        if("0".equals(result.toString().split("\\|\\|")[0])){
		        	isError = true;
		        	errorMessage = "没有查询到相关数据";
		        }else{
		        	// A non-numeric code makes parseInt throw, and that reaches the generic catch.
		        	// Codes of -100 or lower carry a message for the user after "||". Any other
		        	// code gives a fixed text.
		        	if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100){				//归纳异常信息
		    			isError = true;
		    			errorMessage = result.toString().split("\\|\\|")[1];
		    		} else {
		    			isError = true;
		    			errorMessage = "数据查询失败";
		    		}
		        }
			}
		} catch (SocketTimeoutException e) {		// 连接超时
			e.printStackTrace();
			isError = true;
			errorMessage = "连接超时，请检查网络是否可用";
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			errorMessage = "系统出现异常";
		}
	    // The count is 0 for every error path. On success it matches the number of entries added
	    // to each list.
	    return items;
	}
	/**
	 * 教练或驾校点击学员列表请求获取该学员的历史训练记录,取到的数据存到相应的list中
	 * @param studentName	学员姓名
	 * @param studentcode	学员编号
	 * @param personId		驾驶员证件号
	 * @param upTimeList		上车时间
	 * @param downTimeList	下车时间
	 * @param carNOList			车牌号
	 * @param teacherNameList	教练姓名
	 * @param studentNameList	学员姓名
	 * @param distanceList	里程
	 * @param trainningTimeList	训练时长
	 * @param trainningSubjectList	教学科目
	 * @param trainningCarIDList	该list用于存储返回的训练记录的设备编号
	 */
	public static void initTrainingRecordWhenClickStudentsList(String studentName,String studentcode,String personId,
			ArrayList<String> upTimeList,ArrayList<String> downTimeList,ArrayList<String> carNOList,
			ArrayList<String> teacherNameList,ArrayList<String> studentNameList,ArrayList<String> distanceList,
			ArrayList<String> trainningTimeList,ArrayList<String> trainningSubjectList
			,ArrayList<String> trainningCarIDList){
		isError = false;
		// 指定WebService的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetTrainingRecordsByCoach"); 	//不含命名空间的url和方法名
		// 设置调用WebService接口需要传入的参数
		request.addProperty("LoginID", MemberInfoValues.UserID);			//设置拼装参数一
		request.addProperty("LoginName", MemberInfoValues.UserName);
		request.addProperty("studentcode", studentcode);		//设置拼装参数二
		request.addProperty("studentName", studentName);		//设置拼装参数二
		request.addProperty("personId", personId);				//设置拼装参数二
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
	    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER10);
	    // 设置请求体，按.Net开发的WebService调用
	    envelope.bodyOut = request;
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    String result;
	    try {
			//创建HttpTransportSE对象，代表Web服务的URL地址
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
		    //开始调用服务，SOAP action当前为null
		    ht.debug = true;
			ht.call(null, envelope);
			//获得服务端返回值
			result=envelope.getResponse().toString();
			System.out.println("教练或驾校点击学员列表，得到学员的训练记录:"+result);
			//开始解析返回值
			if("1".equals(result.toString().split("\\|\\|")[0])){		//有值
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");					//取成功的json对象数组
				for(int i=0;i<rsJson.length();i++){
					try { trainningCarIDList.add(rsJson.optJSONObject(i).getString("设备编号").toString());		} catch (Exception e) { trainningCarIDList.add(""); }
					try { carNOList.add(rsJson.optJSONObject(i).getString("车牌号").toString());					} catch (Exception e) { carNOList.add(""); }
					try { teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());			} catch (Exception e) { teacherNameList.add(""); }
					try { studentNameList.add(rsJson.optJSONObject(i).getString("学员姓名").toString());			} catch (Exception e) { studentNameList.add(""); }
					try { trainningSubjectList.add(rsJson.optJSONObject(i).getString("教学科目").toString());		} catch (Exception e) { trainningSubjectList.add(""); }
					try {// 把T换成空格，并去掉+号之后的时区部分
						upTimeList.add(rsJson.optJSONObject(i).getString("上车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) { 
						// 去掉时间末尾的 0:00:00
						try{
							upTimeList.add(rsJson.optJSONObject(i).getString("上车时间").toString().replace(" 0:00:00", "")); 
						}catch(Exception e1){
							upTimeList.add(""); 
						}
					}
					try {
						downTimeList.add(rsJson.optJSONObject(i).getString("下车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						// 去掉时间末尾的 0:00:00
						try{
							downTimeList.add(rsJson.optJSONObject(i).getString("下车时间").toString().replace(" 0:00:00", "")); 
						}catch(Exception e2){
							downTimeList.add("");
						}
					}
					// Missing duration and mileage default to "0.0", while missing text fields
					// default to "".
					try { trainningTimeList.add(rsJson.optJSONObject(i).getString("训练时长").toString());			} catch (Exception e) { trainningTimeList.add("0.0"); }
					try { distanceList.add(rsJson.optJSONObject(i).getString("学习里程").toString());				} catch (Exception e) { distanceList.add("0.0"); }
				}
			}else{										//不是1都作为异常处理
		        // This method checks "-1" instead of "0". A code of "0" goes through parseInt, is
		        // above -100, and is reported as "数据查询失败".
		        if("-1".equals(result.toString().split("\\|\\|")[0])){
		        	isError = true;
		        	errorMessage = "数据查询失败";
		        }else{
		        	if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100){				//归纳异常信息
						isError = true;
						errorMessage = result.toString().split("\\|\\|")[1];
					} else {
						isError = true;
						errorMessage = "数据查询失败";
					}
		        }
			}
		} catch (SocketTimeoutException e) {		// 连接超时
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
		}
	}
	/**
	 * 驾校学员状态汇总信息
	 * @return 服务端返回值，失败时为"0"
	 */
	public static String getSchoolGatherInformation(){
		// 指定WebService的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "SchoolGatherInformation"); 	//不含命名空间的url和方法名
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
	    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    // 设置调用WebService接口需要传入的参数
		request.addProperty("LoginId", MemberInfoValues.UserID);			//设置拼装参数一
		request.addProperty("LoginName", MemberInfoValues.UserName);				//设置拼装参数二
		// 设置请求体，按.Net开发的WebService调用
	    envelope.bodyOut = request;
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    // The default "0" is what callers get on any exception. A successful reply is returned raw
	    // and left for the caller to split. This method does not touch isError or errorMessage.
	    String result = "0";
	    try {
			//创建HttpTransportSE对象，代表Web服务的URL地址
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
		    //开始调用服务，SOAP action当前为null
		    ht.debug = true;
			ht.call(null, envelope);
			//获得服务端返回值
			result=envelope.getResponse().toString();
			System.out.println("驾校学员状态汇总信息SchoolGatherInformation："+result);														//测试输出，调试代码
		} catch (SocketTimeoutException e) {		// 连接超时
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 驾校训练区域信息请求
	 * @return 服务端返回值，失败时为"0"
	 */
	public static String getSchoolArea(){
		// 指定WebService的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "CarObjLocation"); 	//不含命名空间的url和方法名
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
	    SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
	 // 设置调用WebService接口需要传入的参数
		request.addProperty("LoginId", MemberInfoValues.UserID);			//设置拼装参数一
		request.addProperty("LoginName", MemberInfoValues.UserName);				//设置拼装参数二
		// 设置请求体，按.Net开发的WebService调用
	    envelope.bodyOut = request;
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    String result = "0";
	    try {
			//创建HttpTransportSE对象，代表Web服务的URL地址
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,60000);
		    //开始调用服务，SOAP action当前为null
		    ht.debug = true;
			ht.call(null, envelope);
			//获得服务端返回值
			result=envelope.getResponse().toString();
			System.out.println("驾校训练区域信息CarObjLocation："+result);														//测试输出，调试代码
		} catch (SocketTimeoutException e) {	//	连接超时
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the timeout branch, this branch leaves errorMessage as it was. isError is
			// only ever set here and never cleared, so a failure flag from an earlier call can
			// remain.
			isError = true;
		}
		return result;
	}
}
