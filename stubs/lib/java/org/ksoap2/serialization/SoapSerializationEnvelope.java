// Stand-in for the ksoap2 library's SoapSerializationEnvelope, which can't be had here: request holder and access to the parsed result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Kept for the callers; requests are always written the .NET way. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first child of the reply's response element: a String for a text-only element, a
	 * SoapObject "anyType" otherwise. null when the response element has no child.
	 */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
			return null;
		}
		return ((SoapObject) bodyIn).getProperty(0);
	}
}
