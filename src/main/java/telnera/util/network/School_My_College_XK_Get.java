/*
 * Fetches one page of mutually selectable lessons from the studentXK SOAP method at the stored
 * user address plus MURP_Main_Service.WebMutual. Each row becomes a map with lid, lname, describe
 * and xktype strings, an Integer type, and an isSelect flag that starts false.
 * School_My_College_XK_Submit reads isSelect, lid and type from such maps to build its request.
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
 * 互选列表获取
 * 
 * 
 */
public class School_My_College_XK_Get {

	public static ArrayList<HashMap<String, Object>> MutualLessonGet(
			Integer mcid, Integer pagenow, Context con) {

		String str = MURP_Save_Login_Data.getUip(con);
		String Murp1 = str + MURP_Main_Service.WebMutual;
		String method = "studentXK";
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

			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(Murp1,30000);
			MurpHttpTransportSE.call("http://service.example/webservice/"+ method,envelope);
			SoapObject temp = (SoapObject) envelope.getResponse();

			// A null or empty response returns the empty list, and a null row ends the loop early
			// with the rows gathered so far.
			if (temp == null|| Custom_String.NullToString((temp.toString())).equals(""))
				return myGroup;

			int index = temp.getPropertyCount();
			for (int i = 0; i < index; i++) {
				SoapObject groupdetail = (SoapObject) temp.getProperty(i);

				if (groupdetail == null)
					return myGroup;
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lid", groupdetail.getProperty("lid").toString());
				map.put("lname", groupdetail.getProperty("lname").toString());
				map.put("describe", groupdetail.getProperty("describe").toString());
				 map.put("isSelect", false);
				 // type must parse as an integer. Text such as "anyType{}" throws, and the catch
				 // returns only the rows added before this one.
				 map.put("type", Integer.parseInt(groupdetail.getProperty("type").toString()));                       
				 
				// xktype is stored as returned, so an empty server value stays "anyType{}" rather
				// than being blanked.
				String xktype=groupdetail.getProperty("xktype").toString();
				 
				if(xktype!=null)
					map.put("xktype",xktype);		
				else
					map.put("xktype","");							
				
				myGroup.add(map);

			}
		} catch (Exception e) {

			Custom_Test.Log("可选课程list", e.getMessage(),-1);
		}
		return myGroup;
	}
}
