/*
 * Wraps eight operations of one SOAP web service as static methods with the same flow. Each builds
 * a SoapObject for a fixed operation name in ConfigClass.TestNAMESPACE and adds its arguments as
 * named properties. It then wraps the object in a SOAP 1.1 envelope marked dotNet and posts it to
 * ConfigClass.testURL, returning the response's string form. The four review calls also send the
 * shared MemberInfoValues.transportName and the fixed "手机", read at call time. Any failure is
 * printed and yields "0".
 */
package org.talrolor.help;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AllowAndBackInterface {
	//1考科1考试允许考试／不允许考试接口
	public static String ke1KaiXunShenHeYCAndTZ(String KXBS,String QH,String JXBH,String YGCZ,String YY){
		// Seven properties go to K1KX_SH: XM and IP, then the five arguments under their own
		// names.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K1KX_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("XM", MemberInfoValues.transportName);
		request.addProperty("IP", "手机");
		request.addProperty("KXBS", KXBS);
		request.addProperty("QH", QH);
		request.addProperty("JXBH", JXBH);
		request.addProperty("YGCZ", YGCZ);
		request.addProperty("YY", YY);
		envelope.bodyOut = request;
		// dotNet makes ksoap2 encode the parameters the way ASP.NET SOAP services expect them.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		// "0" is the fallback, returned unchanged whenever the transport, the call or getResponse
		// throws, so a caller cannot tell a failure from a service that itself answers "0".
		String result = "0";
System.out.println(MemberInfoValues.transportName+","+KXBS+","+QH+","+JXBH+","+YGCZ+","+YY);
		try{			
			// The second argument is the timeout in milliseconds, so 30 seconds; debug makes ht
			// keep dumps of the request and response text.
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			// getResponse throws a SoapFault when the service answers with a fault, which lands in
			// the catch and leaves "0".
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}

	//2考科1考试允许二级退审／不允许二级退审接口
	public static String ke1KaiXun2JiTuiShenYCAndTZ(String KXBS,String XYBS){
		// Sends only the two arguments to K1KX_2J_SH, with no XM or IP; the envelope, timeout and
		// fallback match the first method.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K1KX_2J_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("KXBS", KXBS);
		request.addProperty("XYBS", XYBS);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		String result = "0";
System.out.println(KXBS+","+XYBS);
		try{			
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}		

	//3考科1学时允许审核／不允许签审接口
	public static String ke1XueShiShenHeYCAndTZ(String SSBS,String JXBH,String YGCZ,String YY){
		// Same shape as the first method, with SSBS in place of KXBS and QH, so six properties go
		// to K1XS_SH.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K1XS_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("XM", MemberInfoValues.transportName);
		request.addProperty("IP", "手机");
		request.addProperty("SSBS", SSBS);
		request.addProperty("JXBH", JXBH);
		request.addProperty("YGCZ", YGCZ);
		request.addProperty("YY", YY);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		String result = "0";
System.out.println(MemberInfoValues.transportName+","+SSBS+","+JXBH+","+YGCZ+","+YY);
		try{			
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}		

	//4考科1学时允许二级退审／不允许二级退审接口
	public static String ke1XueShi2JiTuiShenYCAndTZ(String SSBS,String JXBH,String XYBH){
		// Three properties and no operator name go to K1XS_2J_SH; the third key here is XYBH, not
		// the XYBS used by K1KX_2J_SH.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K1XS_2J_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("SSBS", SSBS);
		request.addProperty("JXBH", JXBH);
		request.addProperty("XYBH", XYBH);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		String result = "0";
System.out.println(SSBS+","+JXBH+","+XYBH);
		try{			
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}		

	//5考科2学时允许审核／不允许签审接口
	public static String ke2XueShiShenHeYCAndTZ(String SSBS,String JXBH,String YGCZ,String YY){
		// Same six properties as K1XS_SH; only the operation name K2XS_SH differs.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K2XS_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("XM", MemberInfoValues.transportName);
		request.addProperty("IP", "手机");
		request.addProperty("SSBS", SSBS);
		request.addProperty("JXBH", JXBH);
		request.addProperty("YGCZ", YGCZ);
		request.addProperty("YY", YY);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		String result = "0";
System.out.println(MemberInfoValues.transportName+","+SSBS+","+JXBH+","+YGCZ+","+YY);
		try{			
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}

	//6考科2学时允许二级退审／不允许二级退审接口
	public static String ke2XueShi2JiTuiShenYCAndTZ(String SSBS,String JXBH,String XYBH){
		// The println runs here before the envelope is built, which does not change the request
		// sent to K2XS_2J_SH.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K2XS_2J_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("SSBS", SSBS);
		request.addProperty("JXBH", JXBH);
		request.addProperty("XYBH", XYBH);
System.out.println(SSBS+","+JXBH+","+XYBH);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		String result = "0";
		try{			
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}	

	//7考科3学时允许审核／不允许签审接口
	public static String ke3XueShiShenHeYCAndTZ(String SSBS,String JXBH,String YGCZ,String YY){
		// Same six properties as the other review calls, sent to K3XS_SH.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K3XS_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("XM", MemberInfoValues.transportName);
		request.addProperty("IP", "手机");
		request.addProperty("SSBS", SSBS);
		request.addProperty("JXBH", JXBH);
		request.addProperty("YGCZ", YGCZ);
		request.addProperty("YY", YY);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		String result = "0";
System.out.println(MemberInfoValues.transportName+","+SSBS+","+JXBH+","+YGCZ+","+YY);
		try{			
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}	

	//8考科3学时允许二级退审／不允许二级退审接口
	public static String ke3XueShi2JiTuiShenYCAndTZ(String SSBS,String JXBH,String XYBH){
		// Same three properties as the other return calls, sent to K3XS_2J_SH.
		SoapObject request = new SoapObject(ConfigClass.TestNAMESPACE,
				"K3XS_2J_SH");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		request.addProperty("SSBS", SSBS);
		request.addProperty("JXBH", JXBH);
		request.addProperty("XYBH", XYBH);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);	
		HttpTransportSE ht;	
		String result = "0";
System.out.println(SSBS+","+JXBH+","+XYBH);
		try{			
			ht = new HttpTransportSE(ConfigClass.testURL, 30000);
			ht.debug = true;
			ht.call(null, envelope);              
			result = envelope.getResponse().toString();			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;

	}	
}
