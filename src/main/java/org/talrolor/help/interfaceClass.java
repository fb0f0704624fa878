package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talrolor.project.CyberMainActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Results and failures come back through these static fields, so callers read isError and
 * errorMessage after a call returns. Each call resets isError but keeps the old errorMessage until
 * an error replaces it.
 */
public class interfaceClass {
	public static boolean isError = false;
	public static String errorMessage = "";
	public static boolean isNeedActivate = false;
	public static Matcher staticMatcher;
	public static int schoolListStateNum = 0;
	
	/**
	 * Appends one entry per news record to each of the five lists and returns how many records
	 * were matched.
	 */
	public static int initLoadConetentDate(int pageInt,String NewsType,ArrayList<String> contentIDList,ArrayList<String> introductionList,ArrayList<String> titleList,ArrayList<String> titleTime,ArrayList<String> firstPageImg) {
		int indexCount = 0;
		isError = false;
		
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetNewsList");  
		request.addProperty("NewsType", NewsType);
		request.addProperty("PageInt", pageInt);
	
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本  
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut=request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		   
		try {
			// The timeout is in milliseconds: 30 * 1000 = 30 seconds.
			HttpTransportSE ht  = new HttpTransportSE(ConfigClass.testURL,30*1000);
			ht.debug = true;
			ht.call(null,envelope);
			
			// 获取返回的数据  
			SoapObject soap = (SoapObject) envelope.getResponse();
			// 获取返回的结果
			SoapObject soap1=(SoapObject) soap.getProperty(1);
			System.out.println("GetNewsList");
			
			String s=soap1.getProperty(0).toString();//返回的是字符串
			// The pattern stops at the first '}', so empty "anyType{}" values must be replaced
			// first or a record would be cut short.
			s=s.replace("anyType{}", "暂时为空");
			// Fields are ';'-separated, so entity text is removed before the fields are split.
			s=s.replace("&rdquo;", "");
			s=s.replace("&ldquo;", "");
			s=s.replace("&lt", "");
			s=s.replace("&gt;", "");
			s=s.replace("&mdash", "");
		
			Pattern patt=Pattern.compile("NewList=anyType\\{[^}]*\\};");//正则表达式
	
			Matcher m=patt.matcher(s);
			
			while (m.find()) {
				String re=m.group();
				// Strips the wrapper, leaving "key=value; key=value;" text to split on.
				re = re.replace("NewList=anyType{", "");
				re = re.replace("};", "");
				re = re.replace("}", "");
				try {
					// A flag between -100 and 0 gives a generic message, and -100 or lower shows
					// the server's 返回结果 text. Both stop the loop, and records already added stay
					// in the lists. A record with no 标志 throws here, is caught below and adds
					// nothing.
					if (Integer.parseInt(re.split("标志=")[1].split(";")[0]) < 0 && Integer.parseInt(re.split("标志=")[1].split(";")[0]) > -100) {//标志在-100到0之间，返回通用错误信息
						isError = true;
						errorMessage = "抱歉，获取文章信息失败";
						break;
					} else if (Integer.parseInt(re.split("标志=")[1].split(";")[0]) <= -100) {//返回错误提示
						isError = true;
						errorMessage = re.split("返回结果=")[1].split(";")[0];
						break;
					}
					
					// A missing field gets the placeholder "无数据" so all five lists keep the same
					// length.
					if (re.contains("标题") == false) {
						titleList.add("无数据");
					} else {
						titleList.add(re.split("标题=")[1].split(";")[0]);
					}
					if (re.contains("标识") == false) {
						contentIDList.add("无数据");
					} else {
						contentIDList.add(re.split("标识=")[1].split(";")[0]);
					}
					
					if (re.contains("发布日期") == false) {
						titleTime.add("无数据");
					} else {
						titleTime.add(re.split("发布日期=")[1].split(";")[0]);
					}
					
					if (re.contains("描述") == false) {
						introductionList.add("无数据");
					} else {
						introductionList.add(re.split("描述=")[1].split(";")[0]);
					}
					
					if (re.contains("首页图片") == false) {
						firstPageImg.add("无数据");
					} else {
						firstPageImg.add(re.split("首页图片=")[1].split(";")[0]);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// Counted even when the inner catch skipped the record.
				indexCount = indexCount + 1;
			}
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "出现异常或网络不可用";
			isError = true;
		}
		
		return indexCount;
	}
	
	/**
	 * The response is "status||json". Status "1" means success, "0" means no data, and anything
	 * else is a failure. The records are in the JSON array under the key "成功".
	 */
	public static int initLoadDataJXGK(ArrayList<String> DSIDList,ArrayList<String> DSNameList,ArrayList<String> DSAddressList,ArrayList<String> DSPhoneList,ArrayList<String> imageList,int pageInt) {
		int indexCount = 0;
		isError = false;
		
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetSchoolAll");  
		request.addProperty("PageInt", pageInt);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut=request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
			HttpTransportSE ht  = new HttpTransportSE(ConfigClass.testURL,30*1000);
			ht.debug = true;
			ht.call(null,envelope);
			String strJSON = envelope.getResponse().toString();
			System.out.println("驾校列表GetSchoolAll:" + strJSON);
			// On status "1" execution simply continues to the parsing below.
			if ("1".equals(strJSON.toString().split("\\|\\|")[0])) {
			} else if ("0".equals(strJSON.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
				return indexCount;
			} else {
				isError = true;
				errorMessage = "数据查询失败";
				return indexCount;
			}
			
			// If the response has no "||" part, this throws and the generic exception message is
			// reported.
			strJSON = strJSON.toString().split("\\|\\|")[1];  
			JSONObject obj = new JSONObject(strJSON);  
			JSONArray rsJson = obj.getJSONArray("成功");  
			for (int i = 0; i < rsJson.length(); i++) {
				try {
					try {
						// Each missing field falls back to "" so the lists stay aligned by index.
						DSIDList.add(rsJson.optJSONObject(i).getString("标识").toString());
					} catch (Exception e1) {
						DSIDList.add("");
					}
					try {
						DSNameList.add(rsJson.optJSONObject(i).getString("简称").toString());
					} catch (Exception e) {
						DSNameList.add("");
					}
					
					try {
						DSAddressList.add(rsJson.optJSONObject(i).getString("地址").toString());
					} catch (Exception e1) {
						DSAddressList.add("");
					}
					
					try {
						DSPhoneList.add(rsJson.optJSONObject(i).getString("电话").toString());
					} catch (Exception e) {
						DSPhoneList.add("");
					}
					
					try {
						// Builds the image URL from the school's 标识 and the screen width, e.g.
						// bs=12 and width 480 give ".../SchoolImage.ashx?bs=12&width=480".
						imageList.add(ConfigClass.NAMESPACE + "WebServices/SchoolImage.ashx?bs="
								+ rsJson.optJSONObject(i).getString("标识")
										.toString() + "&width="
								+ CyberMainActivity.width);
						System.out.println("驾校照片地址:" + ConfigClass.NAMESPACE
								 + "WebServices/SchoolImage.ashx?bs="
								+ rsJson.optJSONObject(i).getString("标识")
										.toString() + "&width="
								+ CyberMainActivity.width);
					} catch (Exception e) {
						imageList.add("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				indexCount = indexCount + 1;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "出现异常或网络不可用";
			isError = true;
		}
		
		return indexCount;
	}
	
	//驾校搜索
	public static int initLoadDataJXGKFind(String CarType,String JXArea,String KeyWord,int page,ArrayList<String> DSIDList,ArrayList<String> DSNameList,ArrayList<String> DSAddressList,ArrayList<String> DSPhoneList,ArrayList<String> imageList) {
		isError = false;
		int indexCount = 0;
		
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetFindSchoolList");
		request.addProperty("CarTypeID", CarType);
		request.addProperty("CountryID", JXArea);
		request.addProperty("key", KeyWord);
		request.addProperty("PageInt", page);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		try {
			HttpTransportSE ht  = new HttpTransportSE(ConfigClass.testURL,30*1000);
			ht.debug = true;
			ht.call(null,envelope);
			String strJSON = envelope.getResponse().toString();
			System.out.println("驾校搜索GetFindSchoolList:" + strJSON);
			if ("1".equals(strJSON.toString().split("\\|\\|")[0])) {
			} else if ("0".equals(strJSON.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
				return indexCount;
			} else {
				isError = true;
				errorMessage = "数据查询失败";
				return indexCount;
			}
			strJSON = strJSON.toString().split("\\|\\|")[1];
			JSONObject obj = new JSONObject(strJSON);
			JSONArray rsJson = obj.getJSONArray("成功");
			for (int i = 0; i < rsJson.length(); i++) {
				// 添加空值失败时由外层异常处理结束
				try {
					DSIDList.add(rsJson.optJSONObject(i).getString("标识").toString());
				} catch (Exception e1) {
					DSIDList.add("");
				}
				try {
					DSNameList.add(rsJson.optJSONObject(i).getString("简称").toString());
				} catch (Exception e) {
					DSNameList.add("");
				}
				
				try {
					DSAddressList.add(rsJson.optJSONObject(i).getString("地址").toString());
				} catch (Exception e1) {
					DSAddressList.add("");
				}
				
				try {
					DSPhoneList.add(rsJson.optJSONObject(i).getString("电话").toString());
				} catch (Exception e) {
					DSPhoneList.add("");
				}
				
				try {
					imageList.add(ConfigClass.NAMESPACE + "WebServices/SchoolImage.ashx?bs="
							+ rsJson.optJSONObject(i).getString("标识").toString() + "&width="
							+ CyberMainActivity.width);
				} catch (Exception e) {
					imageList.add("");
				}
				indexCount = indexCount + 1;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "出现异常或网络不可用";
			isError = true;
		}
		
		return indexCount;
	}
}
