package org.talrolor.help;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class interfaceClass {
	public static boolean isError=false;
	public static String errorMessage="";
	public static void loadDataQuestion(ArrayList<String> questionType,ArrayList<String> questionDescription,ArrayList<String> questionID,ArrayList<String> answerIDList2,ArrayList<String> answerAllID,ArrayList<String> answerList)
	{
		// Only isError is reset; errorMessage keeps its earlier text unless a branch below sets
		// it.
		isError= false;
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE, "GetTopics");
    	 // This runs before the try, so an invalid StaticValue.position throws to the caller
    	 // instead of setting isError.
    	 request.addProperty("QuestionID", StaticValue.questionTypeID.get(StaticValue.position));
    	 request.addProperty("LoginID",MemberInfoValues.UserID);
    	 request.addProperty("UserNoOrName",MemberInfoValues.memberNo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);   
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
    	try {
    		// The 30000 ms timeout surfaces as SocketTimeoutException, which gets its own message.
    		HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL,30000);
            ht.debug = true;
            ht.call(null, envelope);
            SoapObject  object0 = (SoapObject)envelope.getResponse();
            // The record text is the first child of the response's second property.
            SoapObject object1 = (SoapObject)object0.getProperty(1);
            System.out.println("问卷调查GetTopics");
            String src =object1.getProperty(0).toString();
            // An empty payload counts as a load failure.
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
	            	// Records come as "Table1=anyType{...};". A record ends at its first '}', so
	            	// it must not hold nested braces.
	            	String reg = "Table1=anyType\\{[^}]*\\};";
	    			Pattern pattern = Pattern.compile(reg);
	    			Matcher matcher = pattern.matcher(src);
	    			// Each match adds exactly one entry to all three lists, with "" for a missing
	    			// field, so equal indexes belong to the same record.
	    			while(matcher.find())
	    			{
	    				// Spaces are stripped, so values lose inner spaces, e.g.
	    				// "Table1=anyType{标识=5; 类型=单选; };" becomes "标识=5;类型=单选;", and the value
	    				// after "标识=" is "5".
	    				String str =matcher.group().replace("Table1=anyType{","").replace(" ", "").replace("};", "").replace("}", "");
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
	    			src = (String)object1.getProperty(0).toString();
	    			// This is a second pass over the same text, collecting Topic records into the
	    			// other three lists.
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
			    	// A non-numeric code throws NumberFormatException, which the generic catch
			    	// reports without setting a message.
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
    		e.printStackTrace();
    		isError = true;
		}  		
	}	
	public static void getWenJuanList(ArrayList<String> questionType,ArrayList<String> questionID)
	{
		
		// Only this method clears its lists; the other two append to whatever the caller passes.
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
	    	isError= false;
	        ht.debug = true;
	        ht.call(null, envelope);
			SoapObject detail = (SoapObject)envelope.getResponse();
			SoapObject object = (SoapObject)detail.getProperty(1);
			String src =object.getProperty(0).toString();
			System.out.println("问卷调查列表GetQuestions");
			String reg = "anyType\\{[^}]*\\};";
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(src);
			while(matcher.find())
			{
				// A missing name still adds "" so questionType stays aligned with questionID.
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
					questionID.add(str.split("=标识=")[1].split(";")[0]);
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
			// The reply is "code||payload". Code "1" carries JSON rows under "成功", "0" means no
			// rows, -100 or lower carries a server message, and anything else is a generic
			// failure.
			if("1".equals(result.toString().split("\\|\\|")[0]))	
			{
			jsonobject =new JSONObject(result.toString().split("\\|\\|")[1]);
			rsJson = jsonobject.getJSONArray("成功");	
			for(int i = 0;i<rsJson.length();i++)
			{
				// optJSONObject gives null for a non-object row and getString throws on a missing
				// key. Either way the catch adds "" so all nine lists stay index-aligned.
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
				// "yyyy/MM/ddTHH:mm:ss+zz" becomes "yyyy-MM-dd HH:mm:ss". The "+" turns into the
				// separator so that the split drops the offset.
				String str1 = rsJson.optJSONObject(i).getString("上车时间").toString().replace("T", " ");
				str1 = str1.replace("+", "||");
				str1 = str1.replace("/", "-");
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
}
