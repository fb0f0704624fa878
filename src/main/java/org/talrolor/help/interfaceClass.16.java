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
 * Description: webservice调用类
 */
public class interfaceClass {

    // 标识接口调用是否出错
    public static boolean isError = false;

    /**
     * isError and errorMessage are static and shared by every method here. Only StudentsStateList
     * clears isError before its call. The other methods set both fields on failure and never clear
     * them, so callers read them right after the call they care about.
     */
    public static String errorMessage = "";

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
        // This method fills the caller's two lists rather than returning them. It only appends and
        // never clears, so lists passed in with items still hold those items ahead of the new
        // ones. It returns nothing; the outcome is reported through isError and errorMessage.
        isError = false;
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "StudentStateDataList");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", MemberInfoValues.UserName);
        // userType is always sent as "教练". Only userCode varies, taken from
        // MemberInfoValues.teacheId.
        soapObject.addProperty("userType", "教练");
        soapObject.addProperty("userCode", MemberInfoValues.teacheId);
        soapObject.addProperty("startDate", startDate);
        soapObject.addProperty("endDate", endDate);
        soapEnvelope.bodyOut = soapObject;
        // With dotNet set, ksoap2 encodes the parameters in the form an ASP.NET web service
        // expects.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);
        try {
            // The 30000 is a timeout in milliseconds, so each call waits up to 30 seconds. All
            // methods use the same URL and timeout.
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    ConfigClass.testURL, 30000);
            // With debug on, the transport keeps the raw request and response text, which can be
            // read from it after the call.
            httpTransportSE.debug = true;
            // The SOAPAction is null, so only the method name in the body identifies the
            // operation.
            httpTransportSE.call(null, soapEnvelope);
            // A SOAP fault from the service surfaces here as an exception and ends in the general
            // catch, not as a status code.
            String result = soapEnvelope.getResponse().toString();
            System.out.println("统计各种状态学员人数StudentStateDataList:" + result);
            // The service answers with a status code and a payload joined by a literal "||", for
            // example "1||{...}". The split uses a regex, so both pipes are escaped. A response
            // with no "||" leaves index 1 missing, and reading it lands in the general catch
            // below.
            if ("1".equals(result.toString().split("\\|\\|")[0])) {
                JSONArray ja = new JSONObject(result.toString().split(
                        "\\|\\|")[1]).getJSONArray("成功");
                // Each entry of the "成功" array adds exactly one item to each list, in array order.
                for (int i = 0; i < ja.length(); i++) {
                    try {
                        studentsStateNameList.add(ja.optJSONObject(i)
                                .getString("状态名称").toString());
                    } catch (Exception e) {
                        // An empty string is added whenever a name can't be read, including a
                        // non-object entry where optJSONObject yields null. This keeps both lists
                        // the same length, so index i in one matches index i in the other.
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
                // A "0" status means the query ran but found nothing. It is still reported through
                // isError, so callers can't tell an empty result from a failure by the flag alone.
                if ("0".equals(result.toString().split("\\|\\|")[0])) {
                    isError = true;
                    errorMessage = "没有查询到相关数据";
                    return;
                }
                else {
                    // Any status other than "1" or "0" must be numeric, or parseInt throws into
                    // the general catch. Codes of -100 and below carry a message meant for
                    // display: "-101||msg" sets errorMessage to "msg". Codes from -99 upward, and
                    // positive codes other than 1, get the fixed failure text.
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
            // This catch must stay ahead of the general Exception catch. SocketTimeoutException is
            // a subclass, and the reverse order would not compile.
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
        // On failure this stays "", so the method returns an empty string and sets isError.
        // Otherwise the raw response is returned unparsed, and the caller splits and reads its
        // status code.
        String result = "";
        SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
                "shenghe_and_tuisheng");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapObject.addProperty("LoginID", MemberInfoValues.UserID);
        soapObject.addProperty("LoginName", LoginName);
        soapObject.addProperty("SchoolCode", SchoolCode);
        soapObject.addProperty("CheckBS", CheckBS);
        // The service's own parameter names are kept: openClassDate goes as "kbjhrq", doType as
        // "shorts", and reasonBack as "tsyy".
        soapObject.addProperty("kbjhrq", openClassDate);
        soapObject.addProperty("type", type);
        soapObject.addProperty("shorts", doType);
        // "shy" does not come from a parameter. It is read from MemberInfoValues.transportName at
        // call time.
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
        String result = "";
        // This matches TransportCheckSubjectsForWUXI except for the remote method name, so both
        // must be changed together when parameters change.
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
        // Like the other review calls, this returns the raw response, or "" on failure with
        // isError set.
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
        // CheckSubjectsA, CheckSubjectsB and CheckSubjectsC take the same parameters and differ
        // only in the remote method name.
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
        String result = "";
        // The properties are added in a different order from the other calls. With dotNet on, the
        // service matches them by name.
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
    	String result = "";
		SoapObject soapObject = new SoapObject(ConfigClass.TestNAMESPACE,
				"UpHoursByCar");
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Unlike the other calls, no LoginID or LoginName is sent; only the three values below.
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
}
