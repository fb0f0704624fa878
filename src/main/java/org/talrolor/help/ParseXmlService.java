/*
 * Reads an XML stream with a pull parser and maps each element name to its trimmed text. Nesting
 * is ignored, and when a name appears twice the later text wins.
 */
package org.talrolor.help;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

/*
 * 解析服务器上的version.xml，按元素名返回各元素的文字（version、name、url、information）
 */
public class ParseXmlService {

	public ParseXmlService() {
	}

	public HashMap<String, String> parseXml(InputStream in) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 编码由xml声明决定
			parser.setInput(in, null);
			String tag = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// Remembers the element most recently opened. Clearing it at each end tag
					// stops text between closing and opening tags from being stored under the
					// wrong name.
					tag = parser.getName();
				} else if (eventType == XmlPullParser.TEXT) {
					if (tag != null && !parser.isWhitespace()) {
						// For example, <version> 2 </version> stores version as "2".
						hashMap.put(tag, parser.getText().trim());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					tag = null;
				}
				eventType = parser.next();
			}
		} finally {
			// The stream is closed even when parsing throws; the exception still reaches the
			// caller.
			in.close();
		}
		return hashMap;
	}
}
