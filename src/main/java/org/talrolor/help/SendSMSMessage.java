/*
 * Sends an SMS text to a given phone number.
 */
package org.talrolor.help;

import android.telephony.SmsManager;

public class SendSMSMessage {

	public static void sendSmsMessage(String cellPhone, String sendMessage)
			throws Exception 
	{
		SmsManager smsManager = SmsManager.getDefault();
		// A null service center means the default one is used, and null intents mean no send or
		// delivery reports.
		smsManager.sendTextMessage(cellPhone, null, sendMessage, null, null);
	}
}
