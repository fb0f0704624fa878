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
 * Static helpers that call the SOAP service and report failure through isError and errorMessage
 * instead of throwing.
 */
public class interfaceClass
{
    /**
     * One flag and message are shared by every method and caller. Each call overwrites them, so
     * read them right after the call that set them.
     */
    public static boolean isError = false;

    public static String errorMessage = "";

    // 获取各驾校车型人数
    public static void GetPeopleNumByCarForYanCheng(String schoolcode, ArrayList<String> yanchengnumLi, ArrayList<String> jianchenNumLi, ArrayList<String> chexingrenshuFrom)
    {
        // The lists are only appended to and never cleared, so the caller must empty them first.
        // An early return leaves them partly filled for the current row.
        isError = false;
        SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "GetNumberofPeople");
        rpc.addProperty("schoolcode", schoolcode);
        // The login name is read from MemberInfoValues.UserName at call time, so it must be set
        // before this runs.
        rpc.addProperty("loginame", MemberInfoValues.UserName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.bodyOut = rpc;
        // Tells ksoap2 to encode the parameters in the form .NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht;

        try
        {
            // The timeout is in milliseconds: 30000 waits 30 seconds before
            // SocketTimeoutException.
            ht = new HttpTransportSE(ConfigClass.testURL, 30000);
            ht.debug = true;
            ht.call(null, envelope);
            String result = envelope.getResponse().toString();
            System.out.println("获取车型人数GetNumberofPeople:" + result);
            // The reply is "status||payload". The regex escapes the pipes because a bare "|" is
            // alternation and would split between every character. For "1||{...}", part [0] is "1"
            // and part [1] is the JSON, so the payload must not contain "||" or it is cut short.
            if ("1".equals(result.toString().split("\\|\\|")[0]))
            {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(result.toString().split("\\|\\|")[1]);
                JSONArray rsJson = jsonObject.getJSONArray("获取车型人数");
                // Each row appends one entry to yanchengnumLi, one to jianchenNumLi and exactly 15
                // to chexingrenshuFrom, in the fixed order A1, A2, A3, B1, B2, C1 to C5, D, E, F,
                // M, N. Row j's counts sit at indices 15*j to 15*j+14, so adding, removing or
                // reordering a block shifts every later row.
                for (int j = 0; j < rsJson.length(); j++)
                {
                    // 字段缺失时填入默认值；只有填入默认值也失败时才中止
                    try
                    {
                        // optJSONObject gives null for an element that is not an object, and
                        // getString throws on a missing key. Either way the catch writes the
                        // default.
                        yanchengnumLi.add(rsJson.optJSONObject(j).getString("驾校编号").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
                            // A list passed as null makes both add calls fail. That is the case
                            // that ends the method with the error flag set.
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
                        // A missing count is written as "0" under the same label, e.g. "A1人数:0",
                        // so every entry reads as label plus value.
                        chexingrenshuFrom.add("A1人数:" + rsJson.optJSONObject(j).getString("A1人数").toString());
                    }
                    catch (Exception ex)
                    {
                        try
                        {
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
                // The lists are left untouched here; only the flag and message change.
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
            // SocketTimeoutException must be caught before Exception because it is a subclass;
            // this order gives timeouts their own message.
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
        // Returns the raw service reply without checking its status, or "" if the call failed.
        // isError is never cleared here, only set on failure, so a flag left by an earlier call
        // stays set.
        SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, "UpNumberofPeople");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        rpc.addProperty("schoolcode", schoolCode);
        rpc.addProperty("mc", chexingName);
        // The count is sent as the string passed in; nothing here checks that it is numeric.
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
        // On success returns the three hour values joined by commas, e.g. "12,16,24". On a "0",
        // -100 or other status it returns the raw reply, not "", so callers must check isError.
        // isError is never cleared here.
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
            result = envelope.getResponse().toString();
            System.out.println("得到学员学时StudentStudyTime：" + result);
            if ("1".equals(result.toString().split("\\|\\|")[0]))
            {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(result.toString().split("\\|\\|")[1]);
                // Only the first array element is read. An empty array gives null from
                // optJSONObject(0), and the resulting NullPointerException is caught below and
                // reported with the generic failure message.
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
            // If the exception comes after the reply arrived, result still holds that raw reply
            // when it is returned.
            ex.printStackTrace();
            isError = true;
            errorMessage = "修改失败";
        }
        return result;
    }



}
