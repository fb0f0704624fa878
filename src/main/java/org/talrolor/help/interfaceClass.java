/*
 * Wraps a SOAP web service for a driving-school client. Each static method builds a ksoap2
 * SoapObject in ConfigClass.TestNAMESPACE, places it in a .NET-style envelope and posts it to
 * ConfigClass.testURL with a null SOAP action. The reply comes back as caller-supplied lists, a
 * count, an array or the raw string. Most replies are text shaped "code||payload": "1" means the
 * payload is JSON whose record array (usually under "成功") is read one record at a time, "0" means
 * no data, a code of -100 or below puts the server's own message into errorMessage, and other
 * codes give a generic failure text. A few calls instead walk a SoapObject tree and cut fields out
 * with regular expressions. Outcomes are reported through the shared static isError and
 * errorMessage, so a caller has to read them right after its call returns and before any other
 * method here runs; request identity values come from the static MemberInfoValues and StaticValue
 * holders, which must already be filled.
 */
package org.talrolor.help;

import android.content.Context;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talrolor.project.CyberMainActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class interfaceClass {
	/**
	 * Shared failure flag for the most recent call. Most methods clear it on entry and set it on
	 * any failure path, but several, such as the county, car-type and change-password calls, never
	 * clear it, so a true left by an earlier call carries through them.
	 */
	public static boolean isError = false;
	/**
	 * User-facing text for the last failure. No method here ever clears it, and some failure paths
	 * set isError without writing a message, so it is only meaningful when isError is true and may
	 * still hold an older text.
	 */
	public static String errorMessage = "";
	public static boolean isNeedActivate = false;
	public static Matcher staticMatcher;
	public static int schoolListStateNum = 0;
	
	/**
	 * Fetches one page of news of the given type from GetNewsList and appends each item's title,
	 * id, publish date, description and front-page image to the five lists, storing "无数据" for an
	 * absent key so the lists grow together. The returned count is the number of matched records
	 * visited. A record whose flag cannot be parsed adds nothing to the lists yet is still
	 * counted; a negative flag stops the loop before that record is counted.
	 */
	public static int initLoadConetentDate(int pageInt,String NewsType,ArrayList<String> contentIDList,ArrayList<String> introductionList,ArrayList<String> titleList,ArrayList<String> titleTime,ArrayList<String> firstPageImg) {
		int indexCount = 0;
		// Cleared first so a failure from an earlier call does not show up as this call's result.
		isError = false;
		
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetNewsList");  
		request.addProperty("NewsType", NewsType);
		request.addProperty("PageInt", pageInt);
	
		// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本  
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// bodyOut and setOutputSoapObject both point the envelope at the request; dotNet makes
		// ksoap2 write the parameters in the form ASP.NET services expect.
		envelope.bodyOut=request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		   
		try {
			// The timeout is 30*1000 ms; when it expires, the SocketTimeoutException branch below
			// chooses the connection-timeout message instead of the generic one.
			HttpTransportSE ht  = new HttpTransportSE(ConfigClass.testURL,30*1000);
			// With debug on, ksoap2 keeps the raw request and response text on the transport
			// object, which only helps when inspecting it in a debugger.
			ht.debug = true;
			ht.call(null,envelope);
			
			// 获取返回的数据  
			SoapObject soap = (SoapObject) envelope.getResponse();
			// 获取返回的结果
			SoapObject soap1=(SoapObject) soap.getProperty(1);
			System.out.println("GetNewsList");
			
			// The payload is the text form of the first property under the reply's second
			// property. It reads as a SoapObject dump in which each record looks like
			// NewList=anyType{key=value; key=value; };.
			String s=soap1.getProperty(0).toString();//返回的是字符串
			// Empty values print as anyType{}. Its closing brace would end the [^}]* match below
			// early, so it is turned into the placeholder text "暂时为空" before matching.
			s=s.replace("anyType{}", "暂时为空");
			// HTML entities are stripped because each ends with ';', the same character used below
			// to cut a field value off, so an entity left inside a title or description would
			// truncate it.
			s=s.replace("&rdquo;", "");
			s=s.replace("&ldquo;", "");
			s=s.replace("&lt;", "");
			s=s.replace("&gt;", "");
			s=s.replace("&mdash;", "");
		
			// Matches one whole record block: the label, then any run of characters that are not
			// '}', then "};". It relies on the replacements above having removed every inner
			// brace.
			Pattern patt=Pattern.compile("NewList=anyType\\{[^}]*\\};");//正则表达式
	
			Matcher m=patt.matcher(s);
			
			// Each find() yields the next record in reply order, so list positions follow the
			// server's ordering.
			while (m.find()) {
				String re=m.group();
				// Peels off the wrapper. For example, "NewList=anyType{标志=1; 标题=A; };" becomes
				// "标志=1; 标题=A; ", from which the title is read as "A".
				re = re.replace("NewList=anyType{", "");
				re = re.replace("};", "");
				re = re.replace("}", "");
				try {
					// The flag is parsed again for each comparison. A value from -99 to -1 gives
					// the generic failure text, -100 or below copies the 返回结果 field into
					// errorMessage, and 0 or more lets the record be read. Either break ends the
					// whole loop, so records read before it stay in the lists.
					if (Integer.parseInt(re.split("标志=")[1].split(";")[0]) < 0 && Integer.parseInt(re.split("标志=")[1].split(";")[0]) > -100) {//标志在-100到0之间，返回通用错误信息
						isError = true;
						errorMessage = "抱歉，获取文章信息失败";
						break;
					} else if (Integer.parseInt(re.split("标志=")[1].split(";")[0]) <= -100) {//返回错误提示
						isError = true;
						errorMessage = re.split("返回结果=")[1].split(";")[0];
						break;
					}
					
					// Each value is the text between "key=" and the next ';'. An absent key stores
					// "无数据", so all five lists receive exactly one entry for each record that gets
					// this far.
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
				
				// Counts records reaching this point, including ones that failed inside the inner
				// try; it therefore need not equal any list's growth.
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
		
		// Returns how many records were visited. On a network or reply-shape failure this is 0 and
		// isError tells the caller to show errorMessage.
		return indexCount;
	}
	
	/**
	 * Loads one page of all driving schools from GetSchoolAll and appends id, short name, address,
	 * phone and an image address per school to five index-aligned lists. It returns the number of
	 * schools read, or 0 with isError set on any failure.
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
			// Code "1" has an empty branch and so falls through to the parsing below; "0" and
			// every other code return 0 at once. A reply with no "||" that is just "1" passes here
			// and then fails on [1] below, ending in the generic catch.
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
			
			// Keeps only the payload after the first "||"; it is a JSON object whose "成功" array
			// lists the schools.
			strJSON = strJSON.toString().split("\\|\\|")[1];  
			JSONObject obj = new JSONObject(strJSON);  
			JSONArray rsJson = obj.getJSONArray("成功");  
			// Each index appends one entry to every list. Missing keys store "", so position i in
			// all five lists describes the same school.
			for (int i = 0; i < rsJson.length(); i++) {
				try {
					try {
						// optJSONObject returns null for an element that is not an object, and
						// getString throws when the key is absent. Either case lands in the catch
						// and stores "" for this field only.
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
						// The image address joins ConfigClass.NAMESPACE, the SchoolImage.ashx
						// handler, the school id as bs and CyberMainActivity.width as width. If
						// the id is missing the whole address is replaced by "", so a blank entry
						// means no picture can be requested.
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
				// Counts the school even when some of its fields fell back to "".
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
		
		// The CarType and JXArea arguments are sent as CarTypeID and CountryID; they are expected
		// to be ids, such as the values held in the maps filled by loadAllCX and loadCountyInfo.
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
			// Same code handling as the all-schools load: "1" falls through, while "0" and other
			// codes return 0 with isError set and the lists untouched.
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
					// The image address is built the same way as in the all-schools load, without
					// the extra log line.
					imageList.add(ConfigClass.NAMESPACE + "WebServices/SchoolImage.ashx?bs="
							+ rsJson.optJSONObject(i).getString("标识").toString() + "&width="
							+ CyberMainActivity.width);
				} catch (Exception e) {
					imageList.add("");
				}
				// Incremented once per array element, so the return equals the growth of each of
				// the five lists.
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
	 * Loads the driving track of one car and GPS unit between two times from GetDrivingRecords and
	 * fills eight parallel per-point lists. It returns nothing, so callers use the list sizes and
	 * isError.
	 */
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

			// Removing anyType{} turns an empty reply into "", which the first check below reports
			// as no records instead of failing on the code parse.
			result = envelope.getResponse().toString().replace("anyType{}", "");
			System.out.println("行驶记录结果GetDrivingRecords："
					+ envelope.getResponse());
			System.out.println(CarNo+","+GpsNo+","+StartTime+","+EndTime);
			// Codes here: "" or -1 mean no records, 1 carries points, -100 or below carries the
			// server message, and every other value, 0 included, gets the generic text.
			if ("".equals(result)) {
				errorMessage = "没有查询到行驶记录";
				isError = true;
			} else if (-1 == Integer.parseInt(result.toString().split("\\|\\|")[0])) {
				errorMessage = "没有查询到行驶记录";
				isError = true;
			} else if (1 == Integer.parseInt(result.toString().split("\\|\\|")[0])) {
				// The payload is points separated by ';', each a comma list: field 0 goes to
				// timeList, 1 to speedList, 2 to AngleList, 3 to longitudeE6List, 4 to
				// latitudeE6List, 5 to TeacherNameList, 6 to StudentNameList and 7 to SubjectList.
				String strGPS[]= result.toString().split("\\|\\|")[1].split(";");
				for (int i=0;i<strGPS.length;i++){
					try{
						// skip points where either coordinate is zero
						if((Double.parseDouble(strGPS[i].split(",")[4]) !=0)&&(Double.parseDouble(strGPS[i].split(",")[3])!=0)){
							try{
								// Scaled to an integer by multiplying by 1000000, adding 3900 and
								// truncating in the cast; for example, 31.5 gives 31500000 + 3900
								// = 31503900.
								latitudeE6List.add(((int) (Double.parseDouble(strGPS[i].split(",")[4])*1000000+3900)));
							}catch(Exception ex){
								latitudeE6List.add(0);
							}
							try{
								// Same scaling with 11500 added; for example, 120.5 gives
								// 120500000 + 11500 = 120511500.
								longitudeE6List.add((int) (Double.parseDouble(strGPS[i].split(",")[3])*1000000+11500));
							}catch(Exception ex){
								longitudeE6List.add(0);
							}
							// The string fallbacks cover points with fewer than eight fields. For
							// example, a six-field point gets "" for both student name and
							// subject, but still one entry in every list.
							try{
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
		// Asks GetSchoolMarkers with no parameters for school map markers; the JSON array under
		// "ds" gives y, x, name, tel, cx and bs for each school, which are appended to six
		// index-aligned lists.
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE,
				"GetSchoolMarkers");

		// Cleared after the request is built but before any network work, so every exit path below
		// sees a fresh flag.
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
							// y becomes an integer by multiplying by 1000000 and adding 7500; for
							// example, 31.5 gives 31507500. A missing or unparsable y stores 3900
							// instead.
							latitudeE6List.add((int) (Double.parseDouble(rsJson
									.optJSONObject(i).getString("y")) * 1000000 + 7500));
						} catch (Exception ex) {
							latitudeE6List.add(3900);
						}

						try {
							// x is scaled the same way with 6500 added; for example, 120.5 gives
							// 120506500. A missing or unparsable x stores 11500.
							longitudeE6List.add((int) (Double
									.parseDouble(rsJson.optJSONObject(i)
											.getString("x")) * 1000000 + 6500));
						} catch (Exception ex) {
							longitudeE6List.add(11500);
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

	/**
	 * Loads the questionnaire picked by StaticValue.position. It sends that questionnaire's id,
	 * the login id and the member number to GetTopics, then fills the question lists from Table1
	 * blocks and the answer lists from Topic blocks.
	 */
	public static void loadDataQuestion(ArrayList<String> questionType,ArrayList<String> questionDescription,ArrayList<String> questionID,ArrayList<String> answerIDList2,ArrayList<String> answerAllID,ArrayList<String> answerList)
	{
		isError= false;
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetTopics");
    	 // Runs before the try, so StaticValue.position must be a valid index into
    	 // StaticValue.questionTypeID; otherwise the IndexOutOfBoundsException reaches the caller
    	 // instead of setting isError.
    	 request.addProperty("QuestionID", StaticValue.questionTypeID.get(StaticValue.position));
    	 request.addProperty("LoginID",MemberInfoValues.UserID);
    	 request.addProperty("UserNoOrName",MemberInfoValues.memberNo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);   
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
    	try {
    		HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);
            ht.debug = true;
            ht.call(null, envelope);
            SoapObject  object0 = (SoapObject)envelope.getResponse();
            SoapObject object1 = (SoapObject)object0.getProperty(1);
            System.out.println("问卷调查GetTopics");
            // Reads the text of the first property under the reply's second property; it holds
            // either the SoapObject dump of the tables or a "code||message" pair.
            String src =object1.getProperty(0).toString();
            if("".equals(src))
            {
            	isError = true;
            	errorMessage="无法加载问卷调查";
            }
            else
            {
            	// A single segment holds the data; otherwise it is "code||message"
            	if(src.split("\\|\\|").length==1)
            	{
	            	// Captures each Table1 block; [^}]* stops at the first '}', so each match
	            	// spans exactly one question row.
	            	String reg = "Table1=anyType\\{[^}]*\\};";
	    			Pattern pattern = Pattern.compile(reg);
	    			Matcher matcher = pattern.matcher(src);
	    			while(matcher.find())
	    			{
	    				// Spaces are dropped as well as the wrapper. For example,
	    				// "Table1=anyType{标识=7; 类型=T; 名称=Q; };" becomes "标识=7;类型=T;名称=Q;", giving
	    				// id "7", type "T" and name "Q".
	    				String str =matcher.group().replace("Table1=anyType{","").replace(" ", "").replace("};", "").replace("}", "");
	    				// An absent key stores "", so the three question lists always grow
	    				// together.
	    				if(!str.contains("标识"))
	    				{
	    					questionID.add("");
	    				}
	    				else
	    				{
	    					questionID.add(str.split("标识=")[1].split(";")[0]);
	    				}
	    				if(!str.contains("类型"))
	    				{
	    					questionType.add("");
	    				}
	    				else
	    				{
	    					questionType.add(str.split("类型=")[1].split(";")[0]);    	    				
	    				}
	    				if(!str.contains("名称"))
	    				{
	    					questionDescription.add("");
	    				}
	    				else
	    				{
	    					questionDescription.add(str.split("名称=")[1].split(";")[0]);
	    				}
	    			}
	    			// Re-reads the same text, so the Topic scan covers the full reply
	    			// independently of the question scan.
	    			src = object1.getProperty(0).toString();
	    			// Topic blocks carry the answers; answerAllID holds the id of the question
	    			// each answer belongs to, which lets the caller group answers under questions.
	    			String reg2 = "Topic=anyType\\{[^}]*\\};";
	    			Pattern pattern2 = Pattern.compile(reg2);
	    			Matcher matcher2 = pattern2.matcher(src);
	    			while(matcher2.find())
	    			{
	    				String str =matcher2.group().replace("Topic=anyType{","").replace(" ", "").replace("};", "").replace("}", "");
	    				if(!str.contains("标识"))
	    				{
	    					answerIDList2.add("");
	    				}
	    				else
	    				{
	    					answerIDList2.add(str.split("标识=")[1].split(";")[0]);  
	    				}
	    			 
	    				if(!str.contains("题目标识"))
	    				{
	    					answerAllID.add("");
	    				}
	    				else
	    				{
	    					answerAllID.add(str.split("题目标识=")[1].split(";")[0]);
	    				}	
	    				if(!str.contains("名称"))
	    				{
	    					answerList.add("");
	    				}
	    				else
	    				{
	    					answerList.add(str.split("名称=")[1].split(";")[0]);
	    				}	    	   
	    			}
            	}
            	else 
            	{
			    	// With more than one segment the text is a status reply: -1 means this user
			    	// has already taken part, -100 or below carries a server message, and anything
			    	// else gets a generic load failure.
			    	if(-1==Integer.parseInt(src.split("\\|\\|")[0]))		
			    	{
			    		isError = true;
			    		errorMessage = "该用户已参加过问卷调查";
			    	}
			    	else if (Integer.parseInt(src.split("\\|\\|")[0]) <= -100){
			    		isError = true;
			    		errorMessage = src.split("\\|\\|")[1];
			    	}
			    	else
			    	{
			    		isError = true;
		            	errorMessage="无法加载问卷调查";
			    	}
            	}
            }
    	}catch(SocketTimeoutException e){
    		e.printStackTrace();
    		errorMessage="连接超时，请检查网络是否可用" ;
    		isError = true;
    	} catch (Exception e) {
    		// This catch sets isError but leaves errorMessage as it was, so the caller may show a
    		// message left by an earlier call.
    		e.printStackTrace();
    		isError = true;
		}  		
	}	
	/**
	 * Fetches the questionnaires available to the current user from GetQuestions, using the login
	 * id and member number. It first clears both lists, so unlike most loaders here it replaces
	 * their contents rather than appending.
	 */
	public static void getWenJuanList(ArrayList<String> questionType,ArrayList<String> questionID)
	{
		
		questionType.clear();
		questionID.clear();
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetQuestions");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
	 	request.addProperty("LoginID",MemberInfoValues.UserID);
	 	request.addProperty("UserNoOrName",MemberInfoValues.memberNo);
	    envelope.bodyOut = request;
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    try{
	    	HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);
	    	// The flag is reset only after the transport is built inside the try; the list
	    	// clearing above runs whether or not the call later succeeds.
	    	isError= false;
	        ht.debug = true;
	        ht.call(null, envelope);
			SoapObject detail = (SoapObject)envelope.getResponse();
			SoapObject object = (SoapObject)detail.getProperty(1);
			String src =object.getProperty(0).toString();
			System.out.println("问卷调查列表GetQuestions");
			// Matches any anyType block whatever its label, as long as its body has no '}'.
			String reg = "anyType\\{[^}]*\\};";
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(src);
			while(matcher.find())
			{
				// Marks a block without a 名称 value; the fallback below then stores "" so the two
				// lists keep one entry per block.
				Boolean isnullNum=false;
				String str =matcher.group().replace("anyType{","").replace(" ", "").replace("};", "").replace("}", "");
		
				try{
				questionType.add(str.split("名称=")[1].split(";")[0]);
				}catch(Exception e)
				{
					isnullNum = true;
				}
				if(isnullNum)
				{
					questionType.add("");
				}
				try{
					// A block without an 标识 value stores "", which the caller cannot use as a
					// questionnaire id.
					questionID.add(str.split("标识=")[1].split(";")[0]);
				}catch(Exception e)
				{
					questionID.add("");
				}
			}			
	    }catch(SocketTimeoutException e){
    		e.printStackTrace();
    		errorMessage="连接超时，请检查网络是否可用" ;
    		isError = true;
    	} catch (Exception e) {
    		e.printStackTrace();
    		isError = true;
    		errorMessage="获取问卷调查信息失败";
		}  		
	}
	/**
	 * Loads the logged-in student's training records from GetTrainingRecords using the
	 * MemberInfoValues login id, user name, member number, student name and id card. It appends
	 * one entry per record to nine index-aligned lists and returns nothing.
	 */
	public static void initTrainingRecord(ArrayList<String> upTimeList,ArrayList<String> downTimeList,ArrayList<String> carNOList,ArrayList<String> teacherNameList,ArrayList<String> studentNameList,ArrayList<String> distanceList,ArrayList<String> trainningTimeList,ArrayList<String> trainningSubjectList,ArrayList<String> trainningCarIDList)
	{
	 	isError = false;
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetTrainingRecords");
		request.addProperty("LoginID",MemberInfoValues.UserID);
		request.addProperty("LoginName",MemberInfoValues.UserName);
		request.addProperty("studentcode",MemberInfoValues.memberNo);
		request.addProperty("name",MemberInfoValues.studentName);
		request.addProperty("personId",MemberInfoValues.memberIDCard);
		System.out.println(MemberInfoValues.UserName+","+MemberInfoValues.memberNo+","+MemberInfoValues.studentName+","+MemberInfoValues.memberIDCard);
	    // Uses a SOAP 1.0 envelope, rather than the 1.1 used by many other calls here.
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
	    envelope.bodyOut = request;
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    try{
	    	HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);
	        ht.debug = true;
	        ht.call(null, envelope);	            
	        String result = envelope.getResponse().toString();
	        JSONArray rsJson;
			JSONObject jsonobject;
			System.out.println("获取学员训练记录GetTrainingRecords:"+result);
			// Only code "1" parses records; "0" reports no data, -100 or below shows the server
			// text, and other codes get a generic failure.
			if("1".equals(result.toString().split("\\|\\|")[0]))	
			{
			jsonobject =new JSONObject(result.toString().split("\\|\\|")[1]);
			rsJson = jsonobject.getJSONArray("成功");	
			for(int i = 0;i<rsJson.length();i++)
			{
				try{
				trainningCarIDList.add(rsJson.optJSONObject(i).getString("设备编号").toString());
				}catch(Exception e)
				{
				trainningCarIDList.add("");	
				}
				try{
				carNOList.add(rsJson.optJSONObject(i).getString("车牌号").toString());
				}catch(Exception e)
				{
					carNOList.add("");
				}
				
				try{
				teacherNameList.add(rsJson.optJSONObject(i).getString("教练姓名").toString());
				}catch(Exception e)
				{
					teacherNameList.add("");
				}
				try{
				studentNameList.add(rsJson.optJSONObject(i).getString("学员姓名").toString());
				}catch(Exception e)
				{
					studentNameList.add("");
				}
				
				try{
				trainningSubjectList.add(rsJson.optJSONObject(i).getString("教学科目").toString());		
				}catch(Exception e)
				{
					trainningSubjectList.add("");
				}
				
				try{
				// Turns the ISO-like time into display form. A value shaped
				// yyyy/MM/ddTHH:mm:ss+08:00 becomes "yyyy-MM-dd HH:mm:ss": T becomes a space, the
				// offset is cut at '+', and '/' becomes '-'.
				String str1 = rsJson.optJSONObject(i).getString("上车时间").toString().replace("T", " ");
				str1 = str1.replace("+", "||");
				str1 = str1.replace("/", "-");
				// Marking '+' as "||" reuses the pipe splitting used elsewhere; a value without
				// '+' is kept whole.
				upTimeList.add(str1.split("\\|\\|")[0]);
				}catch(Exception e)
				{
					upTimeList.add("");
				}
				
				try{
					String str2 = rsJson.optJSONObject(i).getString("下车时间").toString().replace("T", " ");
					str2 = str2.replace("+", "||");
					str2 = str2.replace("/", "-");
					downTimeList.add(str2.split("\\|\\|")[0]);		
				}catch(Exception e)
				{
					downTimeList.add("");
				}
				
				try {
					// Duration and mileage are stored as the server's text, unparsed, so the
					// caller decides how to format them.
					trainningTimeList.add(rsJson.optJSONObject(i).getString("训练时长").toString());
				}catch(Exception e)
				{
					trainningTimeList.add("");
				}
				try {
					distanceList.add(rsJson.optJSONObject(i).getString("学习里程").toString());
				}catch(Exception e)
				{
					distanceList.add("");
				}
			}
			}
			else if("0".equals(result.toString().split("\\|\\|")[0]))	
			{
				isError = true;
				errorMessage ="没有查询到相关数据";
			}
			else if(Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100){
	    		isError = true;
	    		errorMessage = result.toString().split("\\|\\|")[1];
	    	}
			else
			{
				isError = true;
				errorMessage ="数据查询失败";				
			}
	    }catch(SocketTimeoutException e){
    		e.printStackTrace();
    		errorMessage="连接超时，请检查网络是否可用" ;
    		isError = true;
    	} catch (Exception e) {
    		e.printStackTrace();
    		errorMessage="系统出现异常";
    		isError = true;
    		
		}
		
	}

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
		// Cleared first, so a timeout or a "0" reply is the only thing that makes isError true
		// after this call.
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
			String result = soapEnvelope.getResponse().toString();
			System.out.println("车辆列表GetCarList:" + result);
			// Only code "1" parses cars; the counter stays 0 for every other code.
			if ("1".equals(result.toString().split("\\|\\|")[0])) {// 判断查询状态
				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					try {
						carNoList.add(rsJson.optJSONObject(i)
								.getString("车牌号").toString());
					} catch (Exception ex) {
						carNoList.add("");
					}

					try {
						// The device number is read from the key "设备编号1", not "设备编号" as in the
						// training-record calls.
						carIDList.add(rsJson.optJSONObject(i).getString("设备编号1").toString());
					} catch (Exception ex) {
						carIDList.add("");
					}

					try {
						// An empty or unparsable value stores 0.0, so 0.0 in either list marks a
						// car with no usable position.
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
					// Counted once per array element, so the return equals the growth of each of
					// the four lists.
					nCount++;
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
				if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100) {
					isError = true;
					errorMessage = result.toString().split("\\|\\|")[1];
				} else {
					isError = true;
					errorMessage = "数据查询失败";
				}
			}
		} catch (SocketTimeoutException e2) {
			e2.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			errorMessage = "出现异常或网络不可用";
		}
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
		// Stays false; the caller should rely on isError and the list contents instead of this
		// value.
		boolean isOk = false;
		// Cleared first so only this call's outcome is reflected.
		isError = false;
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE, "GetCarGps");
		// 设定需调用WebService的参数
		soapObject.addProperty("LoginID", MemberInfoValues.UserID);
		soapObject.addProperty("condition", condition);
		// condition and UserID are passed through unchanged, alongside the login id from
		// MemberInfoValues.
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
					
					try {
						// A missing or non-numeric heading stores 0.0f so the float list stays
						// aligned with the string lists.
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
						// The time is shown without the 'T' and the offset; if reading it throws,
						// a second read strips " 0:00:00", and if that also fails "" is stored.
						lastTimeList.add(rsJson.optJSONObject(i).getString("时间").toString().replace("T", " ").replace("+","||").split("\\|\\|")[0]);
					} catch (Exception ex) {
						try {
							lastTimeList.add(rsJson.optJSONObject(i).getString("时间").toString().replace(" 0:00:00",""));
						} catch (Exception ex2) {
							lastTimeList.add("");
						}
					}
					
					try {
						// Current latitude is scaled to an integer by 1e6 with 4000 added; for
						// example, 31.5 gives 31500000 + 4000 = 31504000. Empty or bad values
						// store 4000 itself.
						if (rsJson.optJSONObject(i).getString("当前纬度").toString().equals("")) {
							latitudeE6List.add(4000);
						} else {
							latitudeE6List.add((int) (Double.parseDouble(rsJson.optJSONObject(i).getString("当前纬度").toString()) * 1e6 + 4000));
						}
					} catch (Exception ex) {
						latitudeE6List.add(4000);
					}
					
					try {
						// Current longitude uses the same scaling with 11500 added; for example,
						// 120.5 gives 120511500. Empty or bad values store 11500.
						if (rsJson.optJSONObject(i).getString("当前经度").toString().equals("")) {
							longitudeE6List.add(11500);
						} else {
							longitudeE6List.add((int) (Double.parseDouble(rsJson.optJSONObject(i).getString("当前经度").toString()) * 1e6 + 11500));
						}
					} catch (Exception ex) {
						longitudeE6List.add(11500);
					}
					
					try {
						// The last-known position uses the same scaling and defaults as the
						// current one, so the two pairs of lists can be compared directly.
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

	// 为搜索页面的spinner数组准备好数据
	public static void loadCountyInfo(Map<String, String> JXAreaMap, ArrayList<String> strAreaList, Context context) {
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetValidCountry");

		// Fills the county picker from GetValidCountry: the map goes from short name to id, and
		// the list holds the names in reply order. Failures are shown as a Toast on the given
		// context instead of being left only in errorMessage. isError is not cleared first, and
		// the generic catch sets no flag.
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

			// The status code is split out once and reused by each branch below.
			String States = result.toString().split("\\|\\|")[0];
			if ("1".equals(States)) {
				JSONObject jsonObj = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rsJson = jsonObj.getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					// No per-field guard: a record missing either key throws, which ends the loop
					// in the generic catch with earlier counties kept. A repeated short name
					// overwrites its map value but appears twice in the list.
					JXAreaMap.put(rsJson.optJSONObject(i).getString("简称").toString(),
							rsJson.optJSONObject(i).getString("标识").toString());
					strAreaList.add(rsJson.optJSONObject(i).getString("简称").toString());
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
			// Only the timeout path sets isError; the generic path below only shows its Toast.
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

		// Fills the car-type picker from GetAllCarType. Unlike the county map, this map goes from
		// 序号 to 名称 (id to name), while the list holds names in reply order. Error reporting
		// matches the county loader: a Toast, with isError set only on timeout.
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
					// A record missing 序号 or 名称 throws, which stops filling at that record and
					// shows the generic Toast; entries already added remain.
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
		// Returns the raw TeacherGatherInformation reply for a coach, or "" if the call fails.
		// Failures set neither isError nor errorMessage, so the empty string is the only failure
		// signal; isError is only cleared here.
		String coachInformation = "";
		isError = false;
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "TeacherGatherInformation");
		request.addProperty("LoginID", MemberInfoValues.UserID);
		request.addProperty("LoginName", LoginName);
		request.addProperty("CoachNo", CoachNo);
		System.out.println(CoachNo + "," + LoginName);
		// SOAP 1.0 envelope, unlike the 1.1 used by neighbouring summary calls.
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
		// Sums a coach's training duration per day across the range, from GetSomeDaysTrainingTime
		// records keyed by upload date. The returned array stays null if the call throws before
		// the array is allocated, so callers must check for null before indexing.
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
		isError = false;

		try {
			// 创建HttpTransportSE对象，传递WebService的地址,发起请求
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			// 使用call方法请求WebService
			ht.call(null, envelope);
			// 获取返回的结果
			String result = envelope.getResponse().toString();
			System.out.println("获取学员记录GetSomeDaysTrainingTime:" + result);
			// Sized from DateManager.getTwoDay(endTime, startTime) plus one, so the last index
			// equals that value; if it returns 6, the array has seven slots, 0 to 6.
			totalTime = new double[DateManager.getTwoDay(endTime, startTime) + 1];
			System.out.println("getDays:" + DateManager.getTwoDay(endTime, startTime));
			String States = result.toString().split("\\|\\|")[0];
			if ("1".equals(States)) {
				JSONObject jsonObj = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rsJson = jsonObj.getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
					// Keeps only the date part before 'T' of the upload time, so records from the
					// same day fall into the same slot.
					String d3 = rsJson.optJSONObject(i).getString("上车时间").toString().split("T")[0];
					// Records on the start day go to slot 0, records on the end day to the last
					// slot, and others to the slot given by DateManager.getTwoDay(d3, startTime).
					// A date outside the range yields an index outside the array, ending the loop
					// in the generic catch while the partly summed array is still returned.
					if (DateManager.getTwoDay(d3, startTime) == 0) {
						// 说明上车日期等于开始日期
						totalTime[0] += Double.parseDouble(rsJson.optJSONObject(i).getString("训练时长").toString());
					} else if (DateManager.getTwoDay(d3, endTime) == 0) {
						// 表示上车日期等于结束日期，即数组的最后一项
						totalTime[DateManager.getTwoDay(endTime, startTime)] += Double
								.parseDouble(rsJson.optJSONObject(i).getString("训练时长").toString());
					} else {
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
			errorMessage = "抱歉，获取信息失败";
			isError = true;
		}
		return totalTime;
	}

	// 科目学时,CouresHours returns 用","分割
	public static String getSubjectHours(String carType) {

		// Looks up the three subject hour totals for carType in the CouresHours reply and returns
		// them as "h1,h2,h3", or "" when no record's 名称 matches. carType is not sent; the service
		// returns all types and the match is made here. isError is not cleared first.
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
					// The first record whose name equals carType wins because of the break. A null
					// carType throws NullPointerException, which ends in the generic catch.
					if (carType.equals(rsJson.optJSONObject(i).getString("名称").toString())) {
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
			isError = true;
		}
		return subjectHours;
	}

	// 根据驾校名称得到驾校科目情况 CouresCollect
	public static String getSchoolSubject() {
		// 指定webservice的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "CouresCollect");

		// Returns the raw CouresCollect reply for the school in MemberInfoValues: the login id,
		// schoolYongHu sent as UserID, and schoolName. The caller parses the reply itself.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		request.addProperty("LoginID", MemberInfoValues.UserID);
		request.addProperty("UserID", MemberInfoValues.schoolYongHu);
		request.addProperty("SchoolName", MemberInfoValues.schoolName);
		envelope.bodyOut = request;
		// 设置是否调用的是.NET开发的 WebService
		envelope.dotNet = true;

		// 设置请求的数据
		envelope.setOutputSoapObject(request);
		// Starts as "0", so a failed call returns the same text as a no-data status code and
		// callers that parse the code treat it as no data.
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

    /**
     * Loads one page of a school's students from SchoolStudentsList, filtered by status and
     * student number, and appends number, name, id card, status name, car type and photo address
     * to six aligned lists. It returns the number of students read.
     */
    public static int schoolStudentsList(int pageInt,String  Statues,String UserID,String schoolName, String stuNo,ArrayList<String> studentsNoList ,ArrayList<String> studentNameList, ArrayList<String> studentIDCardList,ArrayList<String> StateList,ArrayList<String> CarTypeList,ArrayList<String> studentPhotoUrlList)
    {
        int indexCount=0;
        isError = false;

        SoapObject  rpc = new SoapObject(ConfigClass.TestNAMESPACE, "SchoolStudentsList");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        rpc.addProperty("LoginID",MemberInfoValues.UserID);
        rpc.addProperty("UserID",UserID);
        rpc.addProperty("schoolName",schoolName);
        rpc.addProperty("stuNo",stuNo);
        rpc.addProperty("Statues",Statues);
        rpc.addProperty("PageInt",pageInt);
        envelope.bodyOut = rpc;

        envelope.dotNet = true;
        
        envelope.setOutputSoapObject(rpc);
        try
        {
            HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000 );
            ht.debug = true;
            ht.call(null, envelope);
            String result = envelope.getResponse().toString();

                System.out.println("驾校学员列表SchoolStudentsList:"+result);
             if("1".equals( result.toString().split("\\|\\|")[0]))    //查询成功
             {

                  JSONArray rsJson=new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
                  for (int i = 0; i < rsJson.length(); i++)    //循环解析
                  {
  		     // Each field has its own try, so a student missing a key still adds "" to that list
  		     // and the six lists stay aligned.
  		     try{studentsNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());
  		    }catch(Exception ex){studentsNoList.add("");}
  		     try{studentNameList.add(rsJson.optJSONObject(i).getString("姓名").toString());
  		    }catch(Exception ex){studentNameList.add("");}
                     try{studentIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
                     }catch(Exception ex){studentIDCardList.add("");}
                     try{StateList.add(rsJson.optJSONObject(i).getString("状态名称").toString());}catch(Exception ex){StateList.add("");}
                     try{CarTypeList.add(rsJson.optJSONObject(i).getString("申请车型").toString());}catch(Exception ex){CarTypeList.add("");}
                     try{studentPhotoUrlList.add(rsJson.optJSONObject(i).getString("学员照片").toString());}catch(Exception ex){studentPhotoUrlList.add("");}

                      // Counted once per array element, including students whose fields all fell
                      // back to "".
                      indexCount++;


                 }
             }
             else if("0".equals(result.toString().split("\\|\\|")[0]))
             {
                 isError=true;
                 errorMessage= "没有查询到相关数据";
             }
             else if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100)
             {
                 isError=true;
                 errorMessage= result.toString().split("\\|\\|")[1];
             }
             else
             {
                  isError=true;
                  errorMessage =  "数据查询失败";
             }

        }
        catch(SocketTimeoutException ste)//30秒后连接超时
        {
            ste.printStackTrace();
            errorMessage= "连接超时，请检查网络是否可用";
            isError=true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            isError=true;
            errorMessage= "抱歉，获取学员信息失败";
        }
        return indexCount;
    }
    
    /**
     * Loads one page of coaches from CoachsList for a school code and coach id, filling number,
     * name, id card and permitted car type. Ten state name and value lists receive placeholders
     * for each coach. Returns the coach count.
     */
    public static int schoolCaochsList(int pageInt,String CoachID,String SchooleCode, ArrayList<String> coachNoList ,ArrayList<String> coachNameList, ArrayList<String> coachIDCardList,ArrayList<String> coachCarTypeList,ArrayList<String> State1Name,ArrayList<String> State1Value,ArrayList<String> State2Name,ArrayList<String> State2Value,ArrayList<String> State3Name,ArrayList<String> State3Value,ArrayList<String> State4Name,ArrayList<String> State4Value,ArrayList<String> State5Name,ArrayList<String> State5Value)
    {
        int indexCount=0;
        isError = false;

        SoapObject  rpc = new SoapObject(ConfigClass.TestNAMESPACE, "CoachsList");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        rpc.addProperty("LoginID",MemberInfoValues.UserID);
        // UserID is filled from MemberInfoValues.UserName, not from the login id.
        rpc.addProperty("UserID",MemberInfoValues.UserName);
        rpc.addProperty("SchooleCode",SchooleCode);
        rpc.addProperty("CoachID",CoachID);
        rpc.addProperty("PageInt", pageInt);
        envelope.bodyOut = rpc;

        envelope.dotNet = true;

        envelope.setOutputSoapObject(rpc);
        try
        {
            HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000 );

            ht.debug = true;
            ht.call(null, envelope);

            String result = envelope.getResponse().toString();

              System.out.println("教练列表CoachsList:"+result);
             if("1".equals( result.toString().split("\\|\\|")[0]))    //查询成功
             {
                  JSONArray rsJson=new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
                  for (int i = 0; i < rsJson.length(); i++)    //循环解析
                  {
  		     try{coachNoList.add(rsJson.optJSONObject(i).getString("教练编号").toString());
  		    }catch(Exception ex){coachNoList.add("");}
  		     try{coachNameList.add(rsJson.optJSONObject(i).getString("姓名").toString());
  		    }catch(Exception ex){coachNameList.add("");}
                     try{coachIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
                     }catch(Exception ex){coachIDCardList.add("");}
                     try{coachCarTypeList.add(rsJson.optJSONObject(i).getString("准教车型").toString());}catch(Exception ex){coachCarTypeList.add("");}
                     //state
                      State1Name.add(" ");
                      // The five state name and value pairs are not read from the reply; each gets
                      // a single-space placeholder so the ten lists stay as long as the coach
                      // lists and can be indexed together.
                      State2Name.add(" ");
                      State3Name.add(" ");
                      State4Name.add(" ");
                      State5Name.add(" ");
                      State1Value.add(" ");
                      State2Value.add(" ");
                      State3Value.add(" ");
                      State4Value.add(" ");
                      State5Value.add(" ");
                      indexCount++;


                 }
             }
             else if("0".equals(result.toString().split("\\|\\|")[0]))
             {
                 isError=true;
                 errorMessage= "没有查询到相关数据";
             }
             else if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100)
             {
                 isError=true;
                 errorMessage= result.toString().split("\\|\\|")[1];
             }
             else
             {
                  isError=true;
                  errorMessage =  "数据查询失败";
             }

        }
        catch(SocketTimeoutException ste)//30秒后连接超时
        {
            ste.printStackTrace();
            errorMessage= "连接超时，请检查网络是否可用";
            isError=true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            isError=true;
            errorMessage= "抱歉，获取教练信息失败";
        }
        return indexCount;
    }

	/**
	 * Loads one page of the logged-in coach's students from StudentList, filtered by state, number
	 * and signup date range. It appends thirteen per-student fields to aligned lists and returns
	 * the number of students read.
	 */
	public static int StudentsListByCaoch(int pageInt,String startDate,String endDate,String studentNo,
			String state,ArrayList<String> studentsNoList,ArrayList<String> studentNameList,
			ArrayList<String> CarTypeList, ArrayList<String> stateTypeNameList,ArrayList<String> stateTypeNoList,
			ArrayList<String> signUpTimeList,ArrayList<String> lastTimeList,ArrayList<String> subject1HourList,
			ArrayList<String> subject2HourList,ArrayList<String>subject3HourList,ArrayList<String>photoUrlList,
			ArrayList<String>studentIDCardList){
		isError=false;
		int count=0;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "StudentList");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		rpc.addProperty("LoginID", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		// userType is fixed to "教练" and userCode is the coach id from MemberInfoValues.teacheId,
		// so this call always asks on the coach's behalf; the id card filter is always empty.
		rpc.addProperty("userType", "教练");
		rpc.addProperty("userCode", MemberInfoValues.teacheId);
		rpc.addProperty("studentType", state);
		rpc.addProperty("studentNo", studentNo);
		rpc.addProperty("studentIDcard", "");
		rpc.addProperty("startDate",startDate);
		rpc.addProperty("endDate", endDate);
		rpc.addProperty("PageInt", pageInt);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);			
			ht.debug = true;			
			ht.call(null, envelope);
			String response = envelope.getResponse().toString();
			System.out.println("学员列表StudentList:" + response);
			if("1".equals(response.toString().split("\\|\\|")[0])){//成功	
				JSONObject jsObject = new JSONObject(response.toString().split("\\|\\|")[1]);
				JSONArray rsJson=jsObject.getJSONArray("成功");
				for(int i=0;i<rsJson.length();i++){
					try {
						studentsNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());						
					} catch (Exception e) {
						studentsNoList.add("");
					}
					try {
						studentNameList.add(rsJson.optJSONObject(i).getString("学员姓名").toString());						
					} catch (Exception e) {
						studentNameList.add("");
					}
					try {
						// The signup date loses its 'T' and offset; if that read throws, a second
						// read strips " 0:00:00", and "" is stored when both fail.
						String Temp=rsJson.optJSONObject(i).getString("报名日期").toString().replace("T", " ").replace("+", "||");
						signUpTimeList.add(Temp.split("\\|\\|")[0]);
					} catch (Exception e) {
						try {
							String Temp=rsJson.optJSONObject(i).getString("报名日期").toString().replace(" 0:00:00", "");
							signUpTimeList.add(Temp);
						} catch (Exception e1) {
							signUpTimeList.add("");
						}
					}
					try {
						// The most recent ride time is stored exactly as sent, without the
						// formatting applied to the signup date.
						lastTimeList.add(rsJson.optJSONObject(i).getString("最近上车时间").toString());						
					} catch (Exception e) {
						lastTimeList.add("");
					}
					try {
						CarTypeList.add(rsJson.optJSONObject(i).getString("申请车型").toString());
					} catch (Exception e) {
						CarTypeList.add("");
					}
					try {						
						stateTypeNameList.add(rsJson.optJSONObject(i).getString("状态名称").toString());
					} catch (Exception e) {
						stateTypeNameList.add("");
					}
					try {
						stateTypeNoList.add(rsJson.optJSONObject(i).getString("状态代码").toString());
					} catch (Exception e) {
						stateTypeNoList.add("");
					}
					try {
						subject1HourList.add(rsJson.optJSONObject(i).getString("科一学时").toString());						
					} catch (Exception e) {
						subject1HourList.add("");
					}
					try {
						subject2HourList.add(rsJson.optJSONObject(i).getString("科二学时").toString());
					} catch (Exception e) {
						subject2HourList.add("");
					}
					try {
						subject3HourList.add(rsJson.optJSONObject(i).getString("科三学时").toString());
					} catch (Exception e) {
						subject3HourList.add("");
					}
					try {
						photoUrlList.add(rsJson.optJSONObject(i).getString("学员照片").toString());
					} catch (Exception e) {
						photoUrlList.add("");
					}
					try {
						studentIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
					} catch (Exception e) {
						studentIDCardList.add("");
					}
					count++;
				}	
			}else if("0".equals(response.toString().split("\\|\\|")[0])){//0 未查询到相关数据
				errorMessage="没有查询到相关数据";
				isError=true;
			}else if(Integer.parseInt(response.toString().split("\\|\\|")[0])<=-100){//系统异常等情形
				errorMessage=response.toString().split("\\|\\|")[1];
				isError=true;
			}else{//失败
				errorMessage="数据查询失败";
				isError=true;
				}
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage="抱歉，获取学员信息失败";
			isError=true;
		}
		return count;
	}
	/***
	 *修改密码接口
	 */
	public static String UserChangePassword(String Account, String newPwd,String LoginId,String oldPwd,String userType) {
		// Sends a password change to ChangePassword and returns the raw reply, or "" when the call
		// fails. isError is set on failure but not cleared first, and errorMessage is not written,
		// so the caller reads the outcome from the returned text.
		String response="";
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "ChangePassword");
		rpc.addProperty("UserCode",Account);
		rpc.addProperty("newPwd",newPwd);
		rpc.addProperty("oldPwd",oldPwd);
		rpc.addProperty("UserType", userType);
		rpc.addProperty("LoginID", LoginId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);
			response = envelope.getResponse().toString();
			System.out.println("修改密码ChangePassword：" + response);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
			isError=true;
		}
		return response;
	}	
	/***
	 *修改手机号接口
	 */
	public static String UserChangePhone(String UserNo, String name, String phoneNum,String LoginId,String userType) {
		// Sends a phone number change to ChangePhoneNum and returns the raw reply, or "" on
		// failure. Only a timeout sets isError and errorMessage; other exceptions only log.
		String response="";
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "ChangePhoneNum");
		rpc.addProperty("LoginID", LoginId);
		rpc.addProperty("UserNoOrName", UserNo);
		rpc.addProperty("name", name);
		rpc.addProperty("phoneNo",phoneNum);
		rpc.addProperty("UserType", userType);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);
			response = envelope.getResponse().toString();
			System.out.println("修改手机号ChangePassword：" + response);
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	/****
	 * 查询管辖驾校列表
	 *****/
	public static void initLoadSchoolList(String LoginName,ArrayList<String> SchoolCode,ArrayList<String> SchoolNameArray,ArrayList<String> schoolAddressList,ArrayList<String> schoolPhone) {
		// Loads the schools under the logged-in administrator from GetSchoolByArea, appending
		// short name, code, address and phone to four aligned lists. No count is returned, so
		// callers use the list sizes.
		isError=false;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "GetSchoolByArea");
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", LoginName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht =null;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);			
			ht.debug = true;
			ht.call(null, envelope);		
			String response = envelope.getResponse().toString();
			System.out.println("各运管处管辖驾校列表GetSchoolByArea:" + response);
			if("1".equals(response.toString().split("\\|\\|")[0])){//成功	
				JSONObject jsObject = new JSONObject(response.toString().split("\\|\\|")[1]);
				JSONArray rsJson=jsObject.getJSONArray("成功");				
				for(int i=0;i<rsJson.length();i++){				
					try {
						SchoolNameArray.add(rsJson.optJSONObject(i).getString("驾校简称").toString());						
					} catch (Exception e) {
						SchoolNameArray.add("");	
					}
					try {
						// The code is read from "省编号", so SchoolCode entries are those codes,
						// positioned to match SchoolNameArray.
						SchoolCode.add(rsJson.optJSONObject(i).getString("省编号").toString());						
					} catch (Exception e) {
						SchoolCode.add("");	
					}
					try {
						schoolAddressList.add(rsJson.optJSONObject(i).getString("详细地址").toString());						
					} catch (Exception e) {
						schoolAddressList.add("");	
					}
					try {
						schoolPhone.add(rsJson.optJSONObject(i).getString("联系电话").toString());				
					} catch (Exception e) {
						schoolPhone.add("");	
					}

				}
			}else if("0".equals(response.toString().split("\\|\\|")[0])){//0 未查询到相关数据
				errorMessage="没有查询到相关数据";
				isError=true;
			}else if(Integer.parseInt(response.toString().split("\\|\\|")[0])<=-100){//系统异常等情形
				errorMessage=response.toString().split("\\|\\|")[1];
				isError=true;
			}else{//失败
				errorMessage="数据查询失败";
				isError=true;

			}
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage="系统出现异常";
			isError=true;
		}
	}	

	/**
	 * 违规查询GetAlarmLog
	 * 取到的数据存到相应的list中
	 * @return 取到的记录条数
	 */
	public static int initLoadIllegeData(String LoginName,String startDate,String endDate,int begPageInt,ArrayList<String> illegalDanWei,
			 ArrayList<String> illegalDeviceNo,ArrayList<String> illegalTime,ArrayList<String> illegalCarNo,ArrayList<String> illegalType,ArrayList<String> illegalTitle){
		// Cleared first, so a stale failure from another screen does not show here.
		int items = 0;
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
				JSONArray rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");					//取成功的json对象数组
				for(int i=0;i<rsJson.length();i++){
					try { illegalDanWei.add(rsJson.optJSONObject(i).getString("驾校名称").toString());		} catch (Exception e) { illegalDanWei.add(""); }
					try { illegalCarNo.add(rsJson.optJSONObject(i).getString("车牌号").toString());			} catch (Exception e) { illegalCarNo.add(""); }
					try { illegalDeviceNo.add(rsJson.optJSONObject(i).getString("设备编号").toString());		} catch (Exception e) { illegalDeviceNo.add(""); }
					// Keeps only the date and time before the offset; a missing start time stores
					// "" with no second attempt.
					try { illegalTime.add(rsJson.optJSONObject(i).getString("开始时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);		} catch (Exception e) { illegalTime.add(""); }
					try { illegalType.add(rsJson.optJSONObject(i).getString("类型").toString());			} catch (Exception e) { illegalType.add(""); }
					try { illegalTitle.add(rsJson.optJSONObject(i).getString("内容").toString());			} catch (Exception e) { illegalTitle.add(""); }
					// Counted once per record, so the returned value equals the growth of each of
					// the six lists.
					items ++;
				}
			}else{										//不是1都作为异常处理
		        if("0".equals(result.toString().split("\\|\\|")[0])){
		        	isError = true;
		        	errorMessage = "没有查询到相关数据";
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
			isError = true;
			errorMessage = "连接超时，请检查网络是否可用";
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			errorMessage = "系统出现异常";
		}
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
		// Cleared at the start; this method returns nothing, so isError and the list sizes are the
		// only results.
		isError = false;
		// 指定WebService的命名空间和调用的方法名
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetTrainingRecordsByCoach"); 	//不含命名空间的url和方法名
		// 设置调用WebService接口需要传入的参数
		request.addProperty("LoginID", MemberInfoValues.UserID);			//设置拼装参数一
		request.addProperty("LoginName", MemberInfoValues.UserName);
		request.addProperty("studentcode", studentcode);		//设置拼装参数二
		request.addProperty("studentName", studentName);		//设置拼装参数二
		// Queries GetTrainingRecordsByCoach by student code, name and id number using a SOAP 1.0
		// envelope.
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
					// A missing duration or mileage stores "0.0" rather than "", so these two
					// lists always hold number-like text.
					try { trainningTimeList.add(rsJson.optJSONObject(i).getString("训练时长").toString());			} catch (Exception e) { trainningTimeList.add("0.0"); }
					try { distanceList.add(rsJson.optJSONObject(i).getString("学习里程").toString());				} catch (Exception e) { distanceList.add("0.0"); }
				}
			}else{										//不是1都作为异常处理
		        // Here "-1" gets the generic text. A "0" code goes to the parse below and, since 0
		        // is above -100, also gets the generic text, not a no-data message.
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
	    // Starts as "0", so a failed call returns the same text as a no-data status code. Both
	    // catches only log and leave isError untouched.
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
	    // Starts as "0" for the same reason as the summary call above; the transport below allows
	    // 60000 ms, twice the usual timeout, before SocketTimeoutException.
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
			isError = true;
		}
		return result;
	}

	/**
	 * 运管数据统计（人数）TransportGatherPeople
	 * 
	 * @param LoginName 用户名
	 * @return 服务端返回的结果，失败时为空字符串
	 */
	public static String GetTransportGatherPeople(String LoginName) {
		// Returns the raw TransportGatherPeople reply, or "" on failure. The transport below is
		// built without a timeout argument, so ksoap2's own default applies, and the timeout text
		// here is shorter than elsewhere.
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
		String flage = "";
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL);
			ht.debug = true;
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
		// Same as the people summary, but calls TransportGatherSchools and uses the full timeout
		// text; the transport also takes ksoap2's default timeout.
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
		// Cleared first; the count and the eight lists are the only other results.
		isError = false;
		SoapObject so = new SoapObject(
				ConfigClass.TestNAMESPACE, "ReviewManagement");
		// ConfigClass.CITYNAME is sent as city alongside the filters, so results depend on the
		// configured city.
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
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,
					30000);
			ht.debug = true;
			ht.call(null, envelope);
			String result = envelope.getResponse().toString();
			System.out.println("审核管理ReviewManagement:" + result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				JSONArray rsJson = new JSONObject(result.toString().split(
						"\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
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
						// The review date keeps only the part before the offset, with 'T' replaced
						// by a space; a missing date stores "".
						reviewTimeList.add(rsJson.optJSONObject(i)
								.getString("审核日期").toString().replace("T", " ")
								.replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						reviewTimeList.add("");
					}
					try {
						// reviewPeopleList takes up to two entries per record, 开训人数 then 送审人数, so
						// when both are present record i's values sit at positions 2i and 2i+1. A
						// missing value adds nothing, unlike the other lists.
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
					// Counted once per record regardless of how many people values were found.
					count++;
				}
			} else if ("0".equals(result.toString().split("\\|\\|")[0])) {
				isError = true;
				errorMessage = "没有查询到相关数据";
			} else {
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
		return count;

	}

	/**
	 * 获取送审学员列表 TransportTrailList
	 * @param ReviewBS      送审标识
	 * @param reviewType     送审类型
	 * @param studentNo      查询的学员编号
	 * @param SchoolCode     查询的驾校编号
	 * @param PageInt        页码
	 * @param studentNoList  学员编号数组
	 * @param studentNameList  学员姓名数组
	 * @param studentIDCardList 学员身份证号数组
	 * @param reviewTypeList    申请类型数组
	 * @param reviewCarTypeList 申请车型数组
	 * @param reviewTimeList    报名日期数组
	 * @param studentPhotoUrlList 学员照片地址数组
	 * @param studentBSList 学员标识数组
	 * @return 读取到的记录数
	 */
	public static int GetTrailList(String ReviewBS,String reviewType,String studentNo,String SchoolCode,int PageInt,
			ArrayList<String> studentNoList,ArrayList<String> studentNameList,ArrayList<String> studentIDCardList,
			ArrayList<String> reviewTypeList,ArrayList<String> reviewCarTypeList,
			ArrayList<String> reviewTimeList,ArrayList<String> studentPhotoUrlList,ArrayList<String> studentBSList){
		// Loads one page of students in a review batch from TransportTrailList, filtered by review
		// id, type, student number and school. It appends eight fields per student to aligned
		// lists and returns the count read before any early return.
		isError = false;
		String METHOD_NAME="TransportTrailList";  
		SoapObject rpc= new SoapObject(ConfigClass.TestNAMESPACE, METHOD_NAME);  
		rpc.addProperty("city", ConfigClass.CITYNAME);
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("ReviewType", reviewType);
		rpc.addProperty("ReviewBS", ReviewBS);
		rpc.addProperty("SchoolCode",SchoolCode);
		rpc.addProperty("StudentCode",studentNo);
		rpc.addProperty("PageInt",PageInt);
		System.out.println(ConfigClass.CITYNAME+","+reviewType+","+ReviewBS+","+SchoolCode+","+studentNo);
		// 100 is the value of ksoap2's SoapEnvelope.VER10.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);//SOAP 1.0
		envelope.bodyOut = rpc;
		envelope.dotNet = true;//以.NET服务的方式编码
		envelope.setOutputSoapObject(rpc);  
		HttpTransportSE ht;
		int indexCount = 0;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			String result = null;
			result = envelope.getResponse().toString();
			System.out.println("送审学员列表TransportTrailList:"+result);
			if("1".equals(result.toString().split("\\|\\|")[0])){
				JSONArray  rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {//逐字段读取，读取失败的字段以空串代替
					try {
						studentNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());
					}catch(Exception e2) {
						// The inner try only matters if adding "" itself throws; it then stops the
						// whole load and returns the count of complete students so far.
						try {
							studentNoList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentBSList.add(rsJson.optJSONObject(i).getString("标识").toString());
					}catch(Exception e2) {
						try {
							studentBSList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentNameList.add(rsJson.optJSONObject(i).getString("姓名").toString());
					}catch(Exception e2) {
						try {
							studentNameList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
					}catch(Exception e2) {
						try {
							studentIDCardList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						reviewTypeList.add(rsJson.optJSONObject(i).getString("申请类型").toString());
					}catch(Exception e2) {
						try {
							reviewTypeList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						reviewCarTypeList.add(rsJson.optJSONObject(i).getString("申请车型").toString());
					}catch(Exception e2) {
						try {
							reviewCarTypeList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						studentPhotoUrlList.add(rsJson.optJSONObject(i).getString("学员照片").toString());
					}catch(Exception e2) {
						try {
							studentPhotoUrlList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						// If the formatted read fails, a second read strips " 0:00:00"; if that
						// fails too, "" is stored and the stack trace is logged.
						reviewTimeList.add(rsJson.optJSONObject(i).getString("报名日期").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch(Exception e2) {
						try {
							reviewTimeList.add(rsJson.optJSONObject(i).getString("报名日期").toString().replace(" 0:00:00", ""));
						}catch(Exception e){
							e.printStackTrace();
							reviewTimeList.add("");
						}
					}
                    indexCount++;
				}
			}else{
				// Every non-"1" code returns at once with isError set, so the lists are left as
				// the caller passed them.
				if("0".equals(result.toString().split("\\|\\|")[0])){
					isError = true;
					errorMessage = "没有查询到相关数据";
					return indexCount;
				}else{
					if(Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100){
						isError = true;
						errorMessage = result.toString().split("\\|\\|")[1];
						return indexCount;
					}else{
						isError = true;
						errorMessage = "数据查询失败";
						return indexCount;						
					}
				}
			}
		}catch (java.net.SocketTimeoutException ef) {
            ef.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
            return indexCount;
        } catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
			return indexCount;
		}
		return indexCount;
	}
	
	/**
	 * 查询停训车辆列表 StopTrainCarList
	 * @param CarNo 查询的车牌号
	 * @param PageInt  页码
	 * @param schoolNameList 驾校名称列表
	 * @param carNoList 车牌号列表
	 * @param startTimeList 停训开始时间列表
	 * @param endTimeList 停训结束时间列表
	 * @param resultList 停训原因列表
	 * @return 读取到的记录数
	 */
	public static int GetStopTrainCarList(String CarNo,int PageInt,
			ArrayList<String> schoolNameList,ArrayList<String> carNoList,
			ArrayList<String> startTimeList,ArrayList<String> endTimeList,ArrayList<String> resultList){
		// Loads one page of suspended vehicles from StopTrainCarList, optionally filtered by
		// plate, filling school, plate, start and end times and reason. It returns the number of
		// vehicles read.
		isError = false;
		String METHOD_NAME="StopTrainCarList";  
		SoapObject rpc= new SoapObject(ConfigClass.TestNAMESPACE, METHOD_NAME);  
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("CarNo", CarNo);
		rpc.addProperty("PageInt",PageInt);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);//SOAP 1.0
		envelope.bodyOut = rpc;
		envelope.dotNet = true;//以.NET服务的方式编码
		envelope.setOutputSoapObject(rpc);  
		HttpTransportSE ht;
		int indexCount = 0;
		try {
			ht = new HttpTransportSE(ConfigClass.testURL,30000);
			ht.debug=true;
			ht.call(null, envelope);
			String result = null;
			result = envelope.getResponse().toString();
			System.out.println("停训车辆列表StopTrainCarList:"+result);
			if("1".equals(result.toString().split("\\|\\|")[0])){
				JSONArray  rsJson = new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {//逐字段读取，读取失败的字段以空串代替
					try {
						schoolNameList.add(rsJson.optJSONObject(i).getString("驾校").toString());
					}catch(Exception e2) {
						try {
							schoolNameList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						carNoList.add(rsJson.optJSONObject(i).getString("车牌号").toString());
					}catch(Exception e2) {
						try {
							carNoList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
					try {
						// The start time is shown without 'T' and the offset; fallbacks strip "
						// 0:00:00", then store "", and the load stops only if adding "" fails.
						startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch(Exception e2) {
						try {
							startTimeList.add(rsJson.optJSONObject(i).getString("开始时间").toString().replace(" 0:00:00", ""));
						}catch(Exception e){
							try {
								startTimeList.add("");
							}catch(Exception e1){
								e1.printStackTrace();
								errorMessage = "系统出现异常";
								isError = true;
								return indexCount;
							}
						}
					}
					try {
						// The end time follows the same three-step fallback as the start time.
						endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch(Exception e2) {
						try {
							endTimeList.add(rsJson.optJSONObject(i).getString("结束时间").toString().replace(" 0:00:00", ""));
						}catch(Exception e){
							try {
								endTimeList.add("");
							}catch(Exception e1){
								e1.printStackTrace();
								errorMessage = "系统出现异常";
								isError = true;
								return indexCount;
							}
						}
					}
					try {
						resultList.add(rsJson.optJSONObject(i).getString("原因").toString());
					}catch(Exception e2) {
						try {
							resultList.add("");
						}catch(Exception e){
							e.printStackTrace();
							errorMessage = "系统出现异常";
							isError = true;
							return indexCount;
						}
					}
                    // Reached only after all five lists have grown by one, so the count equals
                    // each list's growth.
                    indexCount++;
				}
			}else{
				if("0".equals(result.toString().split("\\|\\|")[0])){
					isError = true;
					errorMessage = "没有查询到相关数据";
					return indexCount;
				}else{
					if(Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100){
						isError = true;
						errorMessage = result.toString().split("\\|\\|")[1];
						return indexCount;
					}else{
						isError = true;
						errorMessage = "数据查询失败";
						return indexCount;						
					}
				}
			}
		}catch (java.net.SocketTimeoutException ef) {
            ef.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
            return indexCount;
        } catch (Exception e) {
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
			return indexCount;
		}
		return indexCount;
	}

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
		// Loads the hour requirements for each car type from GetHoursByCar, filling thirteen lists
		// with raw texts, including the display variants and the age and trainee limits. Returns
		// the number of car types read.
		isError = false;
		String nameSpace  = ConfigClass.TestNAMESPACE;
		String methodName = "GetHoursByCar";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);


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
			System.out.println("车型学时GetHoursByCar:"+str);
			if("1".equals(str.toString().split("\\|\\|")[0])){
				// The whole "成功" array is read; no filter is sent apart from the login id and
				// name.
				JSONArray carArray = new JSONObject(str.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < carArray.length(); i++) {
					try{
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
					// Counted once per car type, so every list grows by exactly the returned
					// value.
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
		// Loads one page of suspended coaches from StopTrainTeacherList, optionally filtered by
		// coach number, and fills school, name, number, start and end time lists. Returns the
		// count read.
		isError = false;
		String nameSpace  = ConfigClass.TestNAMESPACE;
		String methodName = "StopTrainTeacherList";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("PageInt", PageInt);
		// The TeachertNo argument is sent as CoachID.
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
						// The time keeps the part before the offset with 'T' made a space; a
						// failed read falls back to stripping " 0:00:00", then to "".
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
						String endTime = tearchArray.optJSONObject(i).getString("结束时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0];
						endTimeList.add(endTime);
					}catch(Exception e){
						try{
							endTimeList.add(tearchArray.optJSONObject(i).getString("结束时间").toString().replace(" 0:00:00", ""));
						}catch(Exception ex){
							endTimeList.add("");
						}
					}
					// Counted once per coach, so the five lists grow in step with the return
					// value.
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

	/**
	 * 获取运营学员列表
	 * @param SchoolNo  机构编号
	 * @param studentNo  搜索内容：姓名或证件号
	 * @param studentCarTyp  车型
	 * @param studentType  学员状态
	 * @param startDate  开始时间
	 * @param PageInt  页码
	 * @param endDate   截止时间
	 * @return 读取到的学员条数
	 */
	public static int GetTransportStudentsList1(
			String SchoolNo,
			String studentNo,
			String studentCarTyp,
			String studentType,
			String startDate,
			int PageInt,
			String endDate,
			
			ArrayList<String> schoolNameList,
			ArrayList<String> stateList,
			ArrayList<String> studentNameList,
			ArrayList<String> studentNoList,
			ArrayList<String> studentIDCardList,
			ArrayList<String> reviewTypeList,
			ArrayList<String> reviewCarTypeList,
			ArrayList<String> signUpTimeList,
			ArrayList<String> subject1HourList,
			ArrayList<String> subject2HourList,
			ArrayList<String> subject3HourList,
			ArrayList<String> toitalHourList,
			ArrayList<String> totalMileageList,
			ArrayList<String> subject1ScoreList,
			ArrayList<String> subject2ScoreList,
			ArrayList<String> subject3ScoreList,
			ArrayList<String> subject3TheoryList,
			ArrayList<String> studentPhotoList) {
		// Loads one page of students for the transport authority from TransportStudentsList1,
		// filling twenty per-student lists, with school, status, hours, mileage, scores and photo
		// among them. Returns the number of students read.
		isError=false;
		final String METHOD_NAME= "TransportStudentsList1";//Web Service的方法
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, METHOD_NAME);
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("SchoolNo",SchoolNo);
		// The single search text goes into StudentName, while StudentNo and PersonID are sent
		// empty, so one text box serves both the name and the id search.
		rpc.addProperty("StudentName",studentNo);
		rpc.addProperty("StudentNo","");
		rpc.addProperty("PersonID","");
		// Car type is sent under the key "CarTpe", matching the service's parameter name as
		// written.
		rpc.addProperty("CarTpe", studentCarTyp);
		rpc.addProperty("StudentStatus",studentType);
		rpc.addProperty("StartDate",startDate);
		rpc.addProperty("EndDate", endDate);
		rpc.addProperty("PageInt", PageInt);
		// 生成调用Web Service方法的SOAP请求信息.指定SOAP的版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = null;
		int indexCount=0;
		try{
		ht = new HttpTransportSE(ConfigClass.testURL,30000);
		ht.debug = true;
		ht.call(null, envelope);// 调用
		// 获取返回的数据
		String eString=envelope.getResponse().toString();
		
		System.out.println("运管学员列表TransportStudentsList1:"+eString);
			if("1".equals(eString.toString().split("\\|\\|")[0])){
				//更新数据
				JSONArray j=new JSONObject(eString.toString().split("\\|\\|")[1]).getJSONArray("成功");
			
				for(int i=0;i<j.length();i++){
				try{ 
					schoolNameList.add(j.optJSONObject(i).getString("简称").toString());
				}catch(Exception e){
					schoolNameList.add("");
				}
				try{ 
					stateList.add(j.optJSONObject(i).getString("状态名称").toString());
				}catch(Exception e){
					stateList.add("");
				}
				try{ 
					studentNameList.add(j.optJSONObject(i).getString("姓名").toString());
				}catch(Exception e){
					studentNameList.add("");
				}
				try{ 
					studentNoList.add(j.optJSONObject(i).getString("学员编号").toString());
				}catch(Exception e){
					studentNoList.add("");
				}
				try{ 
					studentIDCardList.add(j.optJSONObject(i).getString("身份证号").toString());
				}catch(Exception e){
					studentIDCardList.add("");
				}
				try{ 
					reviewTypeList.add(j.optJSONObject(i).getString("申请类型").toString());
				}catch(Exception e){
					reviewTypeList.add("");
				}
				try{ 
					reviewCarTypeList.add(j.optJSONObject(i).getString("申请车型").toString());
				}catch(Exception e){
					reviewCarTypeList.add("");
				}
				try{ 
					// The signup date is cut at the offset with 'T' made a space; a missing value
					// stores "" with no second attempt.
					signUpTimeList.add(j.optJSONObject(i).getString("报名日期").toString().replace("T", " ").replace("+","||").split("\\|\\|")[0]);
				}catch(Exception e){
					signUpTimeList.add("");
				}
				try{ 
					subject1HourList.add(j.optJSONObject(i).getString("科一学时").toString());
				}catch(Exception e){
					subject1HourList.add("");
				}
				try{ 
					subject2HourList.add(j.optJSONObject(i).getString("科二学时").toString());
				}catch(Exception e){
					subject2HourList.add("");
				}
				try{ 
					subject3HourList.add(j.optJSONObject(i).getString("科三学时").toString());
				}catch(Exception e){
					subject3HourList.add("");
				}
				try{ 
					toitalHourList.add(j.optJSONObject(i).getString("总学时").toString());
				}catch(Exception e){
					toitalHourList.add("");
				}
				try{ 
					totalMileageList.add(j.optJSONObject(i).getString("总里程").toString());
				}catch(Exception e){
					totalMileageList.add("");
				}
				try{ 
					subject1ScoreList.add(j.optJSONObject(i).getString("科一成绩").toString());
				}catch(Exception e){
					subject1ScoreList.add("");
				}
				try{ 
					subject2ScoreList.add(j.optJSONObject(i).getString("科二成绩").toString());
				}catch(Exception e){
					subject2ScoreList.add("");
				}
				try{ 
					subject3ScoreList.add(j.optJSONObject(i).getString("科三成绩").toString());
				}catch(Exception e){
					subject3ScoreList.add("");
				}
				try{ 
					subject3TheoryList.add(j.optJSONObject(i).getString("科三理论成绩").toString());
				}catch(Exception e){
					subject3TheoryList.add("");
				}
				try{ 
					studentPhotoList.add(j.optJSONObject(i).getString("学员照片").toString());
				}catch(Exception e){
					studentPhotoList.add("");
				}
				// Counted once per student, after all twenty lists have grown by one.
				indexCount++;
			  }
			}else if("0".equals(eString.toString().split("\\|\\|")[0])){
				isError=true;
				errorMessage="没有查询到相关数据";
			}else if(Integer.parseInt(eString.toString().split("\\|\\|")[0])<=-100){
				isError=true;
				errorMessage=eString.toString().split("\\|\\|")[1];
			}else{
				isError=true;
				errorMessage="数据查询失败";
			}
		}catch (SocketTimeoutException se){
			se.printStackTrace();
			errorMessage="连接超时，请检查网络是否可用";
			isError=true;
		}catch(Exception e){
			errorMessage="系统出现异常";
			isError=true;
			e.printStackTrace();
		}
		return indexCount;
	}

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
		// Loads one page of qualification-certificate students from TransportStudentsList2 by
		// school, student number, status and certificate type, filling ten aligned lists. Returns
		// the count of fully appended students.
		isError = false;
		int count = 0;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "TransportStudentsList2");//调用哪个方法
		//LoginId是操作此方法的用户账号ID
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("SchoolNo", SchoolNo);//根据这个属性查询 学校id  驾校
		// Student name and person id are always sent empty; only the student number filters by
		// person.
		rpc.addProperty("StudentName", "");
		rpc.addProperty("StudentNo", studentNo);//根据这个属性查询学员编号
		rpc.addProperty("PersonId", "");
		rpc.addProperty("Status", studentState);//根据这个类型来查询 学员状态
		// studentType is sent as CertificateType and studentState as Status, so the two filters
		// are easy to swap by mistake at call sites.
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
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL, 30 * 1000); // 连接
			ht.debug = true;
			ht.call(null, envelope);

			String result = envelope.getResponse().toString();
			System.out.println("从业资格证学员列表TransportStudentsList2:" + result);
			if ("1".equals(result.toString().split("\\|\\|")[0])) {
				JSONObject jb = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray json = jb.getJSONArray("成功");
				for (int i = 0; i < json.length(); i++) {
					try {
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
						// The signup date gets the same three-step fallback used elsewhere:
						// formatted, then " 0:00:00" stripped, then "".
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
					// Counted only after all ten lists have grown, so an early return leaves every
					// list at the same length.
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
			e.printStackTrace();
			errorMessage = "系统出现异常";
			isError = true;
			return count;
		}
		return count;
	}

	public static int GetDropList(String startDate, int PageInt, String endDate, String SchooleCode, String StudentName, String StudentNo, String PersonId,
										 ArrayList<String> schoolNameList,
										 ArrayList<String> studentNameList,
										 ArrayList<String> studentNoList,
										 ArrayList<String> studentIDCardList,
										 ArrayList<String> reViewCarTypeList) {
		// Loads one page of dropped-out students from TransportDropList by school, name, number,
		// person id and date range, filling five aligned lists. Returns the count read.
		isError = false;
		int count = 0;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "TransportDropList");//调用哪个方法
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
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
						// The school name comes from the key "简称" here, not "驾校名称" as in the
						// certificate list.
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
					// Reached only after all five lists have grown by one.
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
		// Loads one page of blacklisted certificate students from TransportStudentBlackList,
		// filtered by number and name, into four aligned lists. Returns the count read.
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
			
			if("1".equals(SoapResult.toString().split("\\|\\|")[0])){
				JSONArray rsJson = new JSONObject(SoapResult.toString().split("\\|\\|")[1]).getJSONArray("成功");
				for (int i = 0; i < rsJson.length(); i++) {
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
					// Counted once per record, so the return equals each list's growth.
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
		// Loads one page of violation records from TransportIllegalList by plate, school and date
		// range, filling eleven aligned lists that include the hours deducted and the reason.
		// Returns the count read.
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
						// Pickup and drop-off times are cut at the offset with 'T' made a space;
						// on failure, a second read strips " 0:00:00", then "" is stored.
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
					try {
						// The deduction reason is read from the key "备9" as the service names it.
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

	public static int GetSchoolReViewList(String StartDate,String EndDate,
			String ReviewType,String SchoolCode, String ReviewDate,
			String ReviewStatus,int PageInt,ArrayList<String> ResultList_State,
			ArrayList<String> ResultList_School,ArrayList<String> ResultList_Time,
			ArrayList<String> ResultList_Person,ArrayList<String> ResultList_ReviewId){
		// Loads one page of a school's review submissions from ReviewManagementBySchool using the
		// same filters as the transport-side review list, filling status, school, time, people and
		// id lists. Returns the count read.
		isError = false;
		int result_int = 0;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "ReviewManagementBySchool");
		rpc.addProperty("city", ConfigClass.CITYNAME);
		rpc.addProperty("LoginId", MemberInfoValues.UserID);
		rpc.addProperty("LoginName", MemberInfoValues.UserName);
		rpc.addProperty("ReviewType", ReviewType);
		rpc.addProperty("StartDate", StartDate);
		rpc.addProperty("EndDate", EndDate);
		rpc.addProperty("SchoolCode", SchoolCode);
		rpc.addProperty("ReviewDate", ReviewDate);
		rpc.addProperty("ReviewStatus", ReviewStatus);
		rpc.addProperty("PageInt", PageInt);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		try {
			HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);  
			ht.debug = true;
			ht.call(null, envelope);			
			String result=envelope.getResponse().toString();//调用服务器返回的结果
			System.out.println("驾校送审列表ReviewManagementBySchool:" + result);
			if("1".equals(result.toString().split("\\|\\|")[0])){//返回1时返回数据成功
				JSONObject rs_object = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rs_array = rs_object.getJSONArray("成功");
				for (int i = 0; i < rs_array.length(); i++) {// 截取返回结果中"成功"的数据 
					try {
						ResultList_State.add(rs_array.optJSONObject(i).getString("状态").toString());
					} catch (Exception e) {
						ResultList_State.add("");
					}
					try {
						ResultList_School.add(rs_array.optJSONObject(i).getString("驾校").toString());
					} catch (Exception e) {
						ResultList_School.add("");
					}
					try{
						ResultList_Time.add(rs_array.optJSONObject(i).getString("审核日期").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					}catch (Exception e) {
						try{
							ResultList_Time.add(rs_array.optJSONObject(i).getString("审核日期").toString().replace(" 0:00:00", ""));
						}catch(Exception e2){
							ResultList_Time.add("");
						}
					}
					// As in the transport-side review list, ResultList_Person gets up to two
					// entries per record, 开训人数 then 送审人数, and a missing value adds nothing.
					try{
						ResultList_Person.add(rs_array.optJSONObject(i).getString("开训人数").toString());
					}catch (Exception e) {
						e.printStackTrace();
					}
					try{
						ResultList_Person.add(rs_array.optJSONObject(i).getString("送审人数").toString());
					}catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ResultList_ReviewId.add(rs_array.optJSONObject(i).getString("标识").toString());
					} catch (Exception e) {
						ResultList_ReviewId.add("");
					}
					result_int++;
				}
			}else if("0".equals(result.toString().split("\\|\\|")[0])){
				isError = true;
				errorMessage = "没有查询到相关数据";
			}else if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100){
				isError = true;
				errorMessage = result.toString().split("\\|\\|")[1];
			}else{
				// Other codes give "没有查询到数据", not the "数据查询失败" used by the sibling loaders.
				isError = true;
				errorMessage = "没有查询到数据";
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			errorMessage = "系统出现异常";
			isError = true;
		}
		return result_int;
	}
	/**
	 * 教练得到一定时间段的训练记录      GetSomeDaysTrainingTime()
	 * 上车时间        下车时间        车号     学员姓名        学员编号    教学科目
	 */
	public static int GetTeacherTrainData(String coachNo,String startTime,String endTime
			// 上车时间        下车时间        车号     学员姓名        学员编号    教学科目List
			,ArrayList<String>upCarTimeList,ArrayList<String>downCarTimeList,
			ArrayList<String>carNoList,ArrayList<String>studentNameList,
			ArrayList<String>studentNoList,ArrayList<String>subjectList){
		// Calls the same GetSomeDaysTrainingTime service as the per-day summer, but keeps each
		// record: pickup and drop-off times, plate, student name and number, and subject go to six
		// aligned lists. Returns the count read.
		int result_int = 0;
		String NAMESPACE = ConfigClass.TestNAMESPACE;
		String Endpoint = ConfigClass.testURL;
		String METHOD_NAME = "GetSomeDaysTrainingTime";
		SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		isError = false;
		rpc.addProperty("LoginID", MemberInfoValues.UserID);
		rpc.addProperty("UserID", MemberInfoValues.UserName);
		rpc.addProperty("coachNo", coachNo);
		rpc.addProperty("startTime", startTime);
		rpc.addProperty("endTime", endTime);
		
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		try {
			HttpTransportSE ht = new HttpTransportSE(Endpoint,30000);  
			ht.debug = true;
			ht.call(null, envelope);
			
			String result=envelope.getResponse().toString();
			System.out.println("　教练得到一定时间段内的训练记录GetSomeDaysTrainingTime:" + result);
			if("1".equals(result.toString().split("\\|\\|")[0])){//返回1时返回数据成功
				JSONObject rs_object = new JSONObject(result.toString().split("\\|\\|")[1]);
				JSONArray rs_array = rs_object.getJSONArray("成功");
				for (int i = 0; i < rs_array.length(); i++) {// 截取返回结果中"成功"的数据   
					try {
						// Times are cut at the offset with 'T' made a space; on failure, a second
						// read strips " 0:00:00", then "" is stored.
						upCarTimeList.add(rs_array.optJSONObject(i).getString("上车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						try {
							upCarTimeList.add(rs_array.optJSONObject(i).getString("上车时间").toString().replace(" 0:00:00", ""));
						} catch (Exception e2) {
							upCarTimeList.add("");
						}
					}
					try {
						downCarTimeList.add(rs_array.optJSONObject(i).getString("下车时间").toString().replace("T", " ").replace("+", "||").split("\\|\\|")[0]);
					} catch (Exception e) {
						try {
							downCarTimeList.add(rs_array.optJSONObject(i).getString("下车时间").toString().replace(" 0:00:00", ""));
						} catch (Exception e2) {
							downCarTimeList.add("");
						}
					}
					try {
						studentNameList.add(rs_array.optJSONObject(i).getString("学员姓名").toString());
					} catch (Exception e) {
						studentNameList.add("");
					}
					try {
						studentNoList.add(rs_array.optJSONObject(i).getString("学员编号").toString());
					} catch (Exception e) {
						studentNoList.add("");
					}
					try {
						carNoList.add(rs_array.optJSONObject(i).getString("车牌号").toString());
					} catch (Exception e) {
						carNoList.add("");
					}
					try {
						subjectList.add(rs_array.optJSONObject(i).getString("教学科目").toString());
					} catch (Exception e) {
						subjectList.add("");
					}
					// Counted once per record, so each list grows by the returned value.
					result_int++;
				}
			}else if("0".equals(result.toString().split("\\|\\|")[0])){
				isError = true;
				errorMessage = "没有查询到相关数据";
			}else if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100){
				isError = true;
				errorMessage = result.toString().split("\\|\\|")[1];
			}else{
				isError = true;
				errorMessage = "数据查询失败";
			}
		} catch (SocketTimeoutException e1) {
			e1.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		}catch (Exception e) {
			e.printStackTrace();
			errorMessage = "抱歉，获取信息失败";
			isError = true;
		}
		return result_int;
	}

    /**
     * 统计各种状态学员人数
     * @param startDate
     * @param endDate
     * @param studentsStateNameList
     * @param studentStateCountList
     */
    public static void StudentsStateList(String startDate, String endDate,
            ArrayList<String> studentsStateNameList,
            ArrayList<String> studentStateCountList) {
        // Counts the coach's students per status from StudentStateDataList over a date range,
        // appending a status name and its count as text to two aligned lists. Returns nothing.
        isError = false;
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "StudentStateDataList");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", MemberInfoValues.UserName);
        // As in the coach's student list, userType is fixed to "教练" and userCode comes from
        // MemberInfoValues.teacheId.
        soapObject.addProperty("userType", "教练");
        soapObject.addProperty("userCode", MemberInfoValues.teacheId);
        soapObject.addProperty("startDate", startDate);
        soapObject.addProperty("endDate", endDate);
        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);
        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            String result = soapEnvelope.getResponse().toString();
            System.out.println("统计各种状态学员人数StudentStateDataList:" + result);
            if ("1".equals(result.toString().split("\\|\\|")[0])) {
                JSONArray ja = new JSONObject(result.toString().split(
                        "\\|\\|")[1]).getJSONArray("成功");
                for (int i = 0; i < ja.length(); i++) {
                    try {
                        studentsStateNameList.add(ja.optJSONObject(i)
                                .getString("状态名称").toString());
                    } catch (Exception e) {
                        studentsStateNameList.add("");
                    }
                    try {
                        studentStateCountList
                                .add(ja.optJSONObject(i).getString("人数")
                                        .toString());
                    } catch (Exception e) {
                        studentStateCountList.add("");
                    }
                }
            } else {
                if ("0".equals(result.toString().split("\\|\\|")[0])) {
                    isError = true;
                    errorMessage = "没有查询到相关数据";
                    return;
                }
                else {
                    // The server-message branch has no return of its own but reaches the end of
                    // the method anyway, so all three non-"1" outcomes leave the lists untouched.
                    if(Integer.parseInt(result.toString().split("\\|\\|")[0])<=-100){
                        isError = true;
                        errorMessage = result.toString()
                                .split("\\|\\|")[1];
                    }else{                    
                        isError = true;
                        errorMessage = "数据查询失败";
                        return;
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "抱歉，获取学员信息失败";
        }
    }

    /**
     * 无锡送审理论
     * @param LoginName
     * @param SchoolCode
     * @param CheckBS
     * @param openClassDate
     * @param type
     * @param doType
     * @param reasonBack
     * @return
     */
    public static String TransportCheckSubjectsForWUXI(String LoginName,
            String SchoolCode, String CheckBS, String openClassDate,
            String type, String doType, String reasonBack) {
        // Sends a review-and-return action to shenghe_and_tuisheng and returns the raw reply, or
        // "" on failure. openClassDate is sent as kbjhrq, doType as shorts,
        // MemberInfoValues.transportName as shy and reasonBack as tsyy. isError is not cleared
        // first.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "shenghe_and_tuisheng");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("CheckBS", CheckBS);
        soapObject.addProperty("kbjhrq", openClassDate);
        soapObject.addProperty("type", type);
        soapObject.addProperty("shorts", doType);
        soapObject.addProperty("shy", MemberInfoValues.transportName);
        soapObject.addProperty("tsyy", reasonBack);

        System.out.println(SchoolCode + "," + CheckBS + "," + openClassDate
                + "," + type + "," + doType);

        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            result = soapEnvelope.getResponse().toString();
            System.out.println("result:" + result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "审核失败";
        }
        return result;
    }

    /**
     * 扬州送审理论
     * @param LoginName
     * @param SchoolCode
     * @param CheckBS
     * @param openClassDate
     * @param type
     * @param doType
     * @param reasonBack
     * @return
     */
    public static String TransportCheckSubjectsForYangZhou(String LoginName,
            String SchoolCode, String CheckBS, String openClassDate,
            String type, String doType, String reasonBack) {
        // Same parameters and handling as the WUXI variant; only the service method,
        // YZshenghe_and_tuisheng, differs, so changes to one usually belong in both.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "YZshenghe_and_tuisheng");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("CheckBS", CheckBS);
        soapObject.addProperty("kbjhrq", openClassDate);
        soapObject.addProperty("type", type);
        soapObject.addProperty("shorts", doType);
        soapObject.addProperty("shy", MemberInfoValues.transportName);
        soapObject.addProperty("tsyy", reasonBack);

        System.out.println(SchoolCode + "," + CheckBS + "," + openClassDate
                + "," + type + "," + doType);

        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            result = soapEnvelope.getResponse().toString();
            System.out.println("result:" + result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "审核失败";
        }
        return result;
    }

    /**
     * 开班审核
     * @param LoginName
     * @param SchoolCode
     * @param CheckBS
     * @param QH
     * @param DoName
     * @param Reason
     * @return
     */
    public static String TransportCheckOpenClass(String LoginName,
            String SchoolCode, String CheckBS, String QH, String DoName,
            String Reason) {
        // Sends an open-class review decision to CheckOpenClass with the school code, review id,
        // QH, DoName and Reason, and returns the raw reply or "" on failure, with isError set only
        // on failure.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "CheckOpenClass");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("CheckBS", CheckBS);
        soapObject.addProperty("QH", QH);
        soapObject.addProperty("DoName", DoName);
        soapObject.addProperty("Reason", Reason);

        System.out.println("CheckOpenClass参数:" + SchoolCode + "," + CheckBS + ","
                + QH + "," + DoName);

        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            result = soapEnvelope.getResponse().toString();
            System.out.println("运管开班审核操作CheckOpenClass：" + result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "审核失败";
        }
        return result;
    }

    /**
     * 科目一送审
     * @param LoginName
     * @param SchoolCode
     * @param CheckBS
     * @param DoName
     * @param Reason
     * @return
     */
    public static String TransportCheckSubjectsA(String LoginName,
            String SchoolCode, String CheckBS, String DoName, String Reason) {
        // Sends a subject-one review decision to CheckSubjectsA and returns the raw reply or "".
        // The B and C variants below differ only in the service method they call.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "CheckSubjectsA");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("CheckBS", CheckBS);
        soapObject.addProperty("DoName", DoName);
        soapObject.addProperty("Reason", Reason);

        System.out.println("CheckSubjectsA参数:" + SchoolCode + "," + CheckBS
                + "," + DoName);

        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            result = soapEnvelope.getResponse().toString();
            System.out.println("运管科一审核操作CheckSubjectsA：" + result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "审核失败";
        }
        return result;
    }

    /**
     * 科目二送审
     * @param LoginName
     * @param SchoolCode
     * @param CheckBS
     * @param DoName
     * @param Reason
     * @return
     */
    public static String TransportCheckSubjectsB(String LoginName,
            String SchoolCode, String CheckBS, String DoName, String Reason) {
        // Subject-two counterpart of CheckSubjectsA, with identical parameters and error handling.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "CheckSubjectsB");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("CheckBS", CheckBS);
        soapObject.addProperty("DoName", DoName);
        soapObject.addProperty("Reason", Reason);

        System.out.println("CheckSubjectsB参数:" + SchoolCode + "," + CheckBS
                + "," + DoName);

        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            result = soapEnvelope.getResponse().toString();
            System.out.println("运管科二审核操作CheckSubjectsB：" + result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "审核失败";
        }
        return result;
    }

    /**
     * 科目三送审
     * @param LoginName
     * @param SchoolCode
     * @param CheckBS
     * @param DoName
     * @param Reason
     * @return
     */
    public static String TransportCheckSubjectsC(String LoginName,
            String SchoolCode, String CheckBS, String DoName, String Reason) {
        // Subject-three counterpart of CheckSubjectsA, with identical parameters and error
        // handling.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "CheckSubjectsC");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("CheckBS", CheckBS);
        soapObject.addProperty("DoName", DoName);
        soapObject.addProperty("Reason", Reason);

        System.out.println("CheckSubjectsC参数:" + SchoolCode + "," + CheckBS
                + "," + DoName);

        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            result = soapEnvelope.getResponse().toString();
            System.out.println("运管科三审核操作CheckSubjectsC：" + result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "审核失败";
        }
        return result;
    }

    /**
     * 各科目详细审核退审
     * @param LoginName
     * @param SchoolCode
     * @param CheckBS
     * @param StudentCode
     * @param SubjectNum
     * @return
     */
    public static String TransportDetailedReviewBack(String LoginName,
            String SchoolCode, String CheckBS, String StudentCode,
            String SubjectNum) {
        // Sends a per-student, per-subject return to DetailedReviewBack and returns the raw reply
        // or "" on failure, using "退审失败" as the generic failure text.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "DetailedReviewBack");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SubjectNum", SubjectNum);
        soapObject.addProperty("CheckBS", CheckBS);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("StudentCode", StudentCode);

        soapEnvelope.bodyOut = soapObject;
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            httpTransportSE.debug = true;
            httpTransportSE.call(null, soapEnvelope);
            result = soapEnvelope.getResponse().toString();
            System.out.println("运管各科目详细审核退审DetailedReviewBack：" + result);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
            errorMessage = "退审失败";
        }
        return result;
    }

	/**
	 * 按车型修改学时：“cx”为车型、“mc”为名称、“xs”为学时
	 * @param carType
	 * @param name
	 * @param value
	 * @return
	 */
    public static String resetHour(String carType, String name, String value) {
    	// Sends one hour setting for a car type to UpHoursByCar as cx, mc and xs, and returns the
    	// raw reply or "" on failure. No login values are sent with this request.
    	String result = "";
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
				"UpHoursByCar");
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapObject.addProperty("cx", carType);
		soapObject.addProperty("mc", name);
		soapObject.addProperty("xs", value);

		soapEnvelope.bodyOut = soapObject;
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(soapObject);

		try {
			HttpTransportSE httpTransportSE = new HttpTransportSE(
					ConfigClass.testURL, 30000);
			httpTransportSE.debug = true;
			httpTransportSE.call(null, soapEnvelope);
			result = soapEnvelope.getResponse().toString();
			System.out.println("学员修改：" + result);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorMessage = "连接超时，请检查网络是否可用";
			isError = true;
		} catch (Exception e) {
			e.printStackTrace();
			isError = true;
			errorMessage = "修改失败";
		}
		return result;
	}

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
		// Loads per-school trainee counts by car type from GetNumberofPeople, whose array sits
		// under "获取车型人数" rather than "成功". It fills the school number and name lists plus fifteen
		// labelled count lists, and returns nothing.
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
				// This try wraps the whole loop: an exception escaping a field fallback stops the
				// load with earlier schools kept and sets the generic failure.
				try {
					for (int i = 0; i < rsJson.length(); i++) {
						try {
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
							// Each count is stored with its label, for example "A1人数:" followed by
							// the value; a missing value stores the bare label, so every count
							// list grows by one per school.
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

    // 获取各驾校车型人数
    public static void GetPeopleNumByCarForYanCheng(String schoolcode, ArrayList<String> yanchengnumLi, ArrayList<String> jianchenNumLi, ArrayList<String> chexingrenshuFrom)
    {
        // Calls the same GetNumberofPeople service, but puts all fifteen counts for each school
        // into one list, in the order A1, A2, A3, B1, B2, C1 to C5, D, E, F, M, N. School j's
        // count for type position k therefore sits at index j*15+k; the second school's C1
        // (position 5) is at 20.
        isError = false;
        SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "GetNumberofPeople");
        rpc.addProperty("schoolcode", schoolcode);
        rpc.addProperty("loginame", MemberInfoValues.UserName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht;

        try
        {
            ht = new HttpTransportSE(ConfigClass.testURL, 30000);
            ht.debug = true;
            ht.call(null, envelope);
            String result = envelope.getResponse().toString();
            System.out.println("获取车型人数GetNumberofPeople:" + result);
            if ("1".equals(result.toString().split("\\|\\|")[0]))
            {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(result.toString().split("\\|\\|")[1]);
                JSONArray rsJson = jsonObject.getJSONArray("获取车型人数");
                for (int j = 0; j < rsJson.length(); j++)
                {
                    // 字段缺失时填入默认值；只有填入默认值也失败时才中止
                    try
                    {
                        // The school number and short name each get one entry per school, aligned
                        // with every fifteenth entry of the combined count list.
                        yanchengnumLi.add(rsJson.optJSONObject(j).getString("驾校编号").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            yanchengnumLi.add("");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        jianchenNumLi.add(rsJson.optJSONObject(j).getString("简称").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            jianchenNumLi.add("");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }



                    try
                    {
                        chexingrenshuFrom.add("A1人数:" + rsJson.optJSONObject(j).getString("A1人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            // A missing count is stored as "0" with its label, unlike the bare
                            // label used by the per-type-list version above, so every entry here
                            // ends in a number.
                            chexingrenshuFrom.add("A1人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("A2人数:" + rsJson.optJSONObject(j).getString("A2人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("A2人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("A3人数:" + rsJson.optJSONObject(j).getString("A3人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("A3人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("B1人数:" + rsJson.optJSONObject(j).getString("B1人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("B1人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("B2人数:" + rsJson.optJSONObject(j).getString("B2人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("B2人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("C1人数:" + rsJson.optJSONObject(j).getString("C1人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("C1人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("C2人数:" + rsJson.optJSONObject(j).getString("C2人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("C2人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("C3人数:" + rsJson.optJSONObject(j).getString("C3人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("C3人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {

                        chexingrenshuFrom.add("C4人数:" + rsJson.optJSONObject(j).getString("C4人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("C4人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("C5人数:" + rsJson.optJSONObject(j).getString("C5人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("C5人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("D人数:" + rsJson.optJSONObject(j).getString("D人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("D人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("E人数:" + rsJson.optJSONObject(j).getString("E人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("E人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("F人数:" + rsJson.optJSONObject(j).getString("F人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("F人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("M人数:" + rsJson.optJSONObject(j).getString("M人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("M人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }
                    try
                    {
                        chexingrenshuFrom.add("N人数:" + rsJson.optJSONObject(j).getString("N人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            chexingrenshuFrom.add("N人数:" + "0");
                        }
                        catch (Exception ex2)
                        {
                            ex2.printStackTrace();
                            errorMessage = "系统出现异常";
                            isError = true;
                            return;
                        }
                    }

                }
            }
            else if ("0".equals(result.toString().split("\\|\\|")[0]))
            {
                isError = true;
                errorMessage = "没有查询到相关数据";
            }
            else if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100)
            {
                isError = true;
                errorMessage = result.toString().split("\\|\\|")[1];

            }
            else
            {
                isError = true;
                errorMessage = "数据查询失败";
            }
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            errorMessage = "系统出现异常";
            isError = true;
        }
    }

    // 修改车型人数
    public static String resetCarNum(String schoolCode, String chexingName, String trainNum)
    {
        // Sends a new trainee count for one car type of a school to UpNumberofPeople as
        // schoolcode, mc and num, and returns the raw reply or "" on failure. isError is not
        // cleared first.
        SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "UpNumberofPeople");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        rpc.addProperty("schoolcode", schoolCode);
        rpc.addProperty("mc", chexingName);
        rpc.addProperty("num", trainNum);
        System.out.println("resetCarNum:"+schoolCode+","+chexingName+","+trainNum);

        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht;
        String result = "";
        try
        {
            ht = new HttpTransportSE(ConfigClass.testURL, 30000);
            ht.debug = true;

            ht.call(null, envelope);
            result = envelope.getResponse().toString();
            System.out.println("车型人数修改："+result);
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            isError = true;
            errorMessage = "修改失败";
        }
        return result;
    }


    // 得到学时
    public static String getStudentHours(String studentCode, String schoolCode)
    {
        // Fetches a student's subject hours from StudentStudyTime by student and school number. On
        // code "1" it returns the first row of the "学时" array as "h1,h2,h3"; on any other code it
        // returns the raw "code||message" text with isError set, and on an exception whatever
        // result held at that point.
        SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "StudentStudyTime");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        rpc.addProperty("StudentNo", studentCode);
        rpc.addProperty("SchoolNo", schoolCode);

        envelope.bodyOut = rpc;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht;
        String result = "";
        try
        {
            ht = new HttpTransportSE(ConfigClass.testURL, 30000);
            ht.debug = true;

            ht.call(null, envelope);
            // result first holds the raw reply and is overwritten only on success, so callers
            // cannot tell success from failure by the return value alone; they must check isError.
            result = envelope.getResponse().toString();
            System.out.println("得到学员学时StudentStudyTime：" + result);
            if ("1".equals(result.toString().split("\\|\\|")[0]))
            {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(result.toString().split("\\|\\|")[1]);
                JSONArray rsJson = jsonObject.getJSONArray("学时");
                // 科一、科二、科三学时，以逗号分隔
                result = rsJson.optJSONObject(0).getString("科一学时").toString() + "," + rsJson.optJSONObject(0).getString("科二学时").toString() + "," + rsJson.optJSONObject(0).getString("科三学时").toString();
            }
            else if ("0".equals(result.toString().split("\\|\\|")[0]))
            {
                isError = true;
                errorMessage = "没有查询到相关数据";
            }
            else if (Integer.parseInt(result.toString().split("\\|\\|")[0]) <= -100)
            {
                isError = true;
                errorMessage = result.toString().split("\\|\\|")[1];

            }
            else
            {
                isError = true;
                errorMessage = "数据查询失败";
            }
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
            errorMessage = "连接超时，请检查网络是否可用";
            isError = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            isError = true;
            // The generic failure text here is "修改失败", the same text used by the update calls,
            // even though this is a read.
            errorMessage = "修改失败";
        }
        return result;
    }
}
