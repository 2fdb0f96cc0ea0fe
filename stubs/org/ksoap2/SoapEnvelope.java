// Stands in for ksoap2-android's org.ksoap2.SoapEnvelope (not served anywhere reachable): SOAP 1.1 only.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	/** The request envelope around bodyOut, as XML text. */
	public abstract String writeRequest();

	/** Reads a reply envelope into bodyIn; a soap:Fault throws. */
	public abstract void parseResponse(InputStream in) throws IOException;
}
