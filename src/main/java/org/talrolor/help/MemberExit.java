/*
 * Tells the server that the current user is logging out. It sends a UserExit SOAP 1.1 request
 * carrying MemberInfoValues.UserID and memberNo to the ConfigClass endpoint. It returns the first
 * "||"-separated field of the reply, or null if anything fails. ConfigClass must be constructed
 * first.
 */
package org.talrolor.help;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 登陆安全退出类
 *
 */
public class MemberExit {

	private Object result;
	private static final String METHOD_NAME = "UserExit";

	/**
	 * webservice接口调用，通知服务端用户退出
	 * @return
	 */
	public String ExitMember(){
		String result1 =  null;
		SoapObject rpc = new SoapObject(ConfigClass.TestNAMESPACE, METHOD_NAME);
		
		rpc.addProperty("LoginID", MemberInfoValues.UserID);
		rpc.addProperty("userNoOrName", MemberInfoValues.memberNo);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		// Setting the output object assigns bodyOut again, so the earlier assignment is redundant
		// but harmless.
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(ConfigClass.testURL);

		ht.debug = true;
		try { 
			 ht.call(null, envelope);
             result = envelope.getResponse();
             // A reply of "1||done", for example, splits into "1" and "done", and the method
             // returns "1".
             String [] str = result.toString().split("\\|\\|");
             result1 = str[0];
	    } catch (Exception e) {
			e.printStackTrace();
		}
		return result1;
	}

}
