/*
 * On each received-SMS broadcast, it joins the bodies of all PDUs into one text, sets isAccessSMS,
 * and opens ShowSMSDialogActivity with the text as the "message" extra.
 */
package org.talrolor.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

/*
 * 收到短信(android.provider.Telephony.SMS_RECEIVED)时记下已收到验证码短信，并用ShowSMSDialogActivity显示短信内容
 */
public class SMSReceiver extends BroadcastReceiver {
	//收到短信后为true，DoFTSPActivity重新倒计时时设为false
	public static boolean isAccessSMS = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			return;
		}
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		// 长短信分成多个PDU，按顺序拼起来
		StringBuilder message = new StringBuilder();
		for (Object pdu : pdus) {
			message.append(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
		}
		isAccessSMS = true;
		Intent i = new Intent(context, ShowSMSDialogActivity.class);
		i.putExtra("message", message.toString());
		// A new-task flag is required because a receiver's context is not an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
