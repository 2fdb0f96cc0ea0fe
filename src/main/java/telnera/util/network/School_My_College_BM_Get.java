/*
 * Fetches one page of sign-up items for a member from the studentBMView SOAP method and turns each
 * returned row into a map. The endpoint is the user's stored address from MURP_Save_Login_Data
 * plus MURP_Main_Service.WebBm. Each map holds lid, lname and describe as strings, ch as a Double,
 * and an isSelect flag that starts false. School_My_College_BM_Submit reads the same lid and
 * isSelect keys from row maps to build its request.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.Custom_String;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 报名列表获取
 * 
 */
public class School_My_College_BM_Get {


	public static ArrayList<HashMap<String, Object>> MutualBMGet(
			Context con, Integer mcid, Integer pagenow) {
		String str = MURP_Save_Login_Data.getUip(con);
		String Murp1 = str + MURP_Main_Service.WebBm;
		String method = "studentBMView";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();

		try {

			SoapObject request = new SoapObject(
					"http://service.example/webservice/", method);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
		
			request.addProperty("mcid", mcid);
			request.addProperty("pagenow", pagenow);

			envelope.bodyOut = request;

			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(Murp1, 30000);
			MurpHttpTransportSE.call("http://service.example/webservice/"
					+ method, envelope);
			SoapObject temp = (SoapObject) envelope.getResponse();

			// A null or empty response returns the empty list instead of failing.
			if (temp == null
					|| Custom_String.NullToString(temp.toString()).equals(""))
				return myGroup;
			int index = temp.getPropertyCount();
			for (int i = 0; i < index; i++) {
				SoapObject groupdetail = (SoapObject) temp.getProperty(i);

				// A null row stops the loop and returns the rows collected so far.
				if (groupdetail == null)
					return myGroup;

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lid", groupdetail.getProperty("lid").toString());
				map.put("lname", groupdetail.getProperty("lname").toString());
				map.put("describe", groupdetail.getProperty("describe").toString());
				// An empty ch ("anyType{}") counts as 0. Any other non-numeric ch throws, and the
				// catch returns only the rows added before it.
				String chText = groupdetail.getProperty("ch").toString();
				map.put("ch", chText.equals("anyType{}") ? 0.0 : Double.parseDouble(chText));                       

				// BmSubmit casts this entry to Boolean, so each row must carry it.
				map.put("isSelect", false);
				myGroup.add(map);

			}
		} catch (Exception e) {

			// After any exception the rows parsed before it are still returned.
			Custom_Test.Log("MutualBMGet", e.getMessage(),-1);
		}
		return myGroup;
	}
}
