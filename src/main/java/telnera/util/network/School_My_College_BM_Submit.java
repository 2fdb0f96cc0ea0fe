/*
 * Submits the member's chosen sign-up items to the studentBMDO SOAP method. BmSubmit first walks
 * row maps built like School_My_College_BM_Get's and collects the lid of each row whose isSelect
 * is true. It then sends them as one string together with the member id.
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
 * 报名提交
 * 
 * 
 */
public class School_My_College_BM_Submit {


	public static Boolean BmSubmit(
			Context con, Integer mcid, ArrayList<HashMap<String, Object>> lSidBox) {

		String str = MURP_Save_Login_Data.getUip(con);
		String Murp1 = str + MURP_Main_Service.WebBm;
		String method = "studentBMDO";
		Boolean res=true;
		int lCount = 0;
		String lSid = "";
		HashMap<String, Object> map = new HashMap<String, Object>();

		// This loop runs before the try, so a row without a Boolean isSelect throws to the caller.
		// Each selected lid is followed by a slash: lids 3 and 7 give "3/7/", and with none
		// selected an empty string is sent.
		for (; lCount < lSidBox.size(); lCount++) {

			/*
			 * 注意!Object map = list.get(position);
			 * list.set(position,map)其实没有把你对map的修改重新set进去！
			 * 因为list.get(position)取出的就是map的一个引用，
			 * 因此对map的任何修改其实都体现在了list里
			 */

			map = lSidBox.get(lCount);
			if ((Boolean) (map.get("isSelect"))) {
				String lid = map.get("lid").toString();
				lSid += lid + "/";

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
			// The reply is not read, so true means only that the call finished without an
			// exception.
			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ method, envelope);
			

		} catch (Exception e) {

			Custom_Test.Log("确认报名", e.getMessage(),-1);
			
	       return false;				
		} 
		
		return res;
	}
}
