// Part of the phone stand-in: builds the GSM SMS-DELIVER PDU that a phone's radio hands to SMS receivers.
package stubs.phone;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

class Pdu {
	/** An SMS-DELIVER PDU from the given number, with the text in UCS-2 (at most 70 characters). */
	static byte[] deliver(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no service-centre address
		out.write(0x04); // SMS-DELIVER, no more messages
		String digits = from.replaceAll("[^0-9]", "");
		out.write(digits.length());
		out.write(0x81);
		semiOctets(out, digits);
		out.write(0); // protocol id
		out.write(0x08); // UCS-2
		Calendar c = Calendar.getInstance();
		semiOctets(out, String.format("%02d%02d%02d%02d%02d%02d00", c.get(Calendar.YEAR) % 100,
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	private static void semiOctets(ByteArrayOutputStream out, String digits) {
		if (digits.length() % 2 == 1) {
			digits += "F";
		}
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
	}
}
