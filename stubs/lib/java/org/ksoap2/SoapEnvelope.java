// Stand-in for the ksoap2 library's SoapEnvelope, which can't be had here: holds the SOAP version and the request/response bodies.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER10 = 100;
	public static final int VER11 = 110;

	public final int version;
	/** The request, a SoapObject. */
	public Object bodyOut;
	/** The first element inside the reply's Body, as parsed by HttpTransportSE. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
