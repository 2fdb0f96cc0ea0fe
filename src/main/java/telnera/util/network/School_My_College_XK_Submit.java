/*
 * Submits the member's chosen lessons to the studentXKDO SOAP method at the stored user address
 * plus MURP_Main_Service.WebMutual. It collects lid and type from each row map whose isSelect is
 * true, as School_My_College_XK_Get builds them, and sends them as one string with the member id.
 * The reply is not read, so true means only that the call returned without an exception.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 互选提交
 * 
 * 
 */
public class School_My_College_XK_Submit {


	public static Boolean MutualLessonSubmit(
			Integer mcid, ArrayList<HashMap<String, Object>> lSidBox, Context con) {
		String str = MURP_Save_Login_Data.getUip(con);
		String Murp1 = str + MURP_Main_Service.WebMutual;
		String method = "studentXKDO";
		Boolean res=true;
		int lCount = 0;
		String lSid = "";
		HashMap<String, Object> map = new HashMap<String, Object>();


		for (; lCount < lSidBox.size(); lCount++) {
			
			map = lSidBox.get(lCount);
			if ((Boolean) (map.get("isSelect"))) {
				String lid = map.get("lid").toString();
				String type = map.get("type").toString();
			
				// Each selected row adds lid, a colon, type and one backslash, so lid 3 type 1 and
				// lid 7 type 2 give 3:1\7:2\. With none selected an empty string is sent.
				lSid +=lid + ":"+type+"\\";
				
				

			}

		}
		try {
			
			
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", method);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			
			envelope.dotNet = true;

			request.addProperty("mcid", mcid);
			request.addProperty("lBox", lSid);
			envelope.bodyOut = request;

			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(Murp1, 30000);
			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ method, envelope);

		} catch (Exception e) {

			Custom_Test.Log("可选课程结果", e.getMessage(),-1);
			
	       return false;				
		} 
		
		return res;
	}
}
