/*
 * Asks the InformationPhoneUpdate_B SOAP method to replace a member's phone number and reduces the
 * reply to a boolean. updateTel posts the member id, the old and new numbers and the password to
 * the MIP resource endpoint plus MURP_Main_Service.WebBeij. It returns true only when the first
 * response property is exactly the text "true", and false on any other reply or on any exception.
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
 *  更新手机号
 * 
 * 
 */
public class MURP_Upload_User_Update_Tel_Numto {

	public static boolean updateTel(Context con, String mid, String oldmail,String newmail,String pass) {

		boolean result = true;
		String MIP = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "InformationPhoneUpdate_B";
		try {
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			
			request.addProperty("mid",mid);
			// The oldmail and newmail parameters carry phone numbers here and are sent as
			// oldmphone and newmphone.
			request.addProperty("oldmphone",oldmail);
			request.addProperty("newmphone",newmail);
			request.addProperty("pass",pass);
			
			 	
			
			
			envelope.bodyOut = request;

			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(MIP, 30000);

			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ methodName, envelope);
			SoapObject detail = (SoapObject) envelope.bodyIn;
			 if (!detail.getProperty(0).toString().equals("true")) {
				result = false;
			}
		} catch (Exception e) {
			Custom_Test.Log("updateTel", e.getMessage(), -1);
			result = false;
		}
		return result;

	}
}
