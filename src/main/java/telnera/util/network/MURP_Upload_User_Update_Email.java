/*
 * Sends a mail-change request to the InformationMailUpdate_B SOAP method and returns the server's
 * reply as text. MURPUpSetEmail builds the endpoint from the MIP string resource plus
 * MURP_Main_Service.WebBeij. It posts the member id, the old and new addresses and the password,
 * then returns the first property of the response body, or a fixed network-error message if any
 * step throws.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u10697.R;

import telnera.Custom_Test;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 修改邮箱
 * 
 * 
 */
public class MURP_Upload_User_Update_Email {

	public static String MURPUpSetEmail(Context con, String mcid, String oldmail,String newmail,String pass) {

		String result;
		String MIP = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "InformationMailUpdate_B";
		try {
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way a .NET web service expects.
			envelope.dotNet = true;
		

			request.addProperty("mid",mcid);
			request.addProperty("oldmail",oldmail);
			request.addProperty("newmail",newmail);
			request.addProperty("pass",pass);


			envelope.bodyOut = request;

			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(MIP, 30000);

			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ methodName, envelope);
			SoapObject detail = (SoapObject) envelope.bodyIn;
			// The first response property is returned without parsing, so the caller must tell
			// success from failure by its text.
			result = detail.getProperty(0).toString();
		} catch (Exception e) {
			Custom_Test.Log("MURPUpSetEmail", e.getMessage(),-1);
			result = "网络异常,请稍后再试";
		}
		return result;

	}
}
