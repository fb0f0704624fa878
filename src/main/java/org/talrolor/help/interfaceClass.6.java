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
 * SOAP web service calls. Failures are reported through isError and errorMessage.
 */
public class interfaceClass
{
    /**
     * Shared by every call. Each call resets it to false first, so read it right after the call
     * that set it.
     */
    public static boolean isError = false;
    /**
     * Only meaningful while isError is true. A successful call leaves the previous message in
     * place.
     */
    public static String errorMessage = "";

    /**
     * Appends one entry per returned student to every list, using "" when a field is missing or
     * unreadable, so index i refers to the same student in all lists. The lists are never cleared
     * here. Returns the number of students appended, or 0 on any error.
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
            // The timeout is 30000 ms (30 s). Exceeding it raises the SocketTimeoutException
            // caught below.
            HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000 );
            ht.debug = true;
            ht.call(null, envelope);
            String result = envelope.getResponse().toString();

                System.out.println("驾校学员列表SchoolStudentsList:"+result);
             // The reply is "code||payload". A code of 1 means the payload is a JSON object whose
             // array holds the rows, and 0 means no rows. A code of -100 or below means the
             // payload is the message to show, and any other code gets a fixed message.
             if("1".equals( result.toString().split("\\|\\|")[0]))    //查询成功
             {

                  JSONArray rsJson=new JSONObject(result.toString().split("\\|\\|")[1]).getJSONArray("成功");
                  for (int i = 0; i < rsJson.length(); i++)    //循环解析
                  {
  		     try{studentsNoList.add(rsJson.optJSONObject(i).getString("学员编号").toString());
  		    }catch(Exception ex){studentsNoList.add("");}
  		     try{studentNameList.add(rsJson.optJSONObject(i).getString("姓名").toString());
  		    }catch(Exception ex){studentNameList.add("");}
                     try{studentIDCardList.add(rsJson.optJSONObject(i).getString("身份证号").toString());
                     }catch(Exception ex){studentIDCardList.add("");}
                     try{StateList.add(rsJson.optJSONObject(i).getString("状态名称").toString());}catch(Exception ex){StateList.add("");}
                     try{CarTypeList.add(rsJson.optJSONObject(i).getString("申请车型").toString());}catch(Exception ex){CarTypeList.add("");}
                     try{studentPhotoUrlList.add(rsJson.optJSONObject(i).getString("学员照片").toString());}catch(Exception ex){studentPhotoUrlList.add("");}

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
     * Uses the same reply format, error handling and parallel-list rule as schoolStudentsList. The
     * ten State lists receive a single space per coach, only so they stay the same length as the
     * coach lists. The UserID property carries MemberInfoValues.UserName.
     */
    public static int schoolCaochsList(int pageInt,String CoachID,String SchooleCode, ArrayList<String> coachNoList ,ArrayList<String> coachNameList, ArrayList<String> coachIDCardList,ArrayList<String> coachCarTypeList,ArrayList<String> State1Name,ArrayList<String> State1Value,ArrayList<String> State2Name,ArrayList<String> State2Value,ArrayList<String> State3Name,ArrayList<String> State3Value,ArrayList<String> State4Name,ArrayList<String> State4Value,ArrayList<String> State5Name,ArrayList<String> State5Value)
    {
        int indexCount=0;
        isError = false;

        SoapObject  rpc = new SoapObject(ConfigClass.TestNAMESPACE, "CoachsList");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        rpc.addProperty("LoginID",MemberInfoValues.UserID);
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

}
