// Stand-in for the ksoap2 library's HttpTransportSE, which can't be had here: a small SOAP 1.1 client over HttpURLConnection.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

	/** Kept for the callers; nothing reads it. */
	public boolean debug;

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * POSTs envelope.bodyOut and puts the first element of the reply's Body in envelope.bodyIn.
	 * A timeout surfaces as SocketTimeoutException; a SOAP Fault or an HTTP error as IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = write(envelope).getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			try {
				envelope.bodyIn = parse(in);
			} finally {
				in.close();
			}
			if (status >= 400) {
				throw new IOException("HTTP " + status);
			}
		} finally {
			connection.disconnect();
		}
	}

	/** The envelope ksoap2 writes with dotNet set: method element in the request namespace, one child per property. */
	private static String write(SoapEnvelope envelope) {
		String year = envelope.version == SoapEnvelope.VER10 ? "1999" : "2001";
		SoapObject body = (SoapObject) envelope.bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/").append(year).append("/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/").append(year).append("/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
				.append(" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header /><v:Body>");
		sb.append('<').append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace()))
				.append("\" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
			} else {
				sb.append('<').append(name).append(" i:type=\"d:").append(value instanceof Integer ? "int" : "string")
						.append("\">").append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Returns the first element inside the first Body element (null if there is none); throws on a Fault. */
	private static Object parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				if (parser.nextTag() != XmlPullParser.START_TAG) {
					return null;
				}
				boolean fault = "Fault".equals(parser.getName());
				Object element = read(parser);
				if (fault) {
					throw new IOException("SOAP Fault: " + element);
				}
				return element;
			}
		}
		return null;
	}

	/**
	 * Reads the element the parser is on, up to its end tag: text only gives the text exactly,
	 * element children give a SoapObject "anyType" with one property per child (by local name),
	 * and an empty element gives an "anyType" with no properties.
	 */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), "anyType");
		StringBuilder text = new StringBuilder();
		boolean children = false;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				children = true;
				String name = parser.getName();
				object.addProperty(name, read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return children || text.length() == 0 ? object : text.toString();
	}
}
