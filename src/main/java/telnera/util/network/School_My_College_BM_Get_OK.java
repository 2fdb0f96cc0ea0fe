/*
 * Fetches the member's sign-up results from the studentBMOK SOAP method at the stored user address
 * plus MURP_Main_Service.WebBm. Each row becomes a map of lid, lname and describe strings and a ch
 * Double. Unlike the list fetch, these maps carry no isSelect flag.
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
 * 报名结果获取
 * 
 */
public class School_My_College_BM_Get_OK {


	public static ArrayList<HashMap<String, Object>> BMGetOK(
			Context con, Integer mcid) {
		String str = MURP_Save_Login_Data.getUip(con);
		String Murp1 = str + MURP_Main_Service.WebBm;
		String method = "studentBMOK";
		ArrayList<HashMap<String, Object>>  myGroup = new ArrayList<HashMap<String, Object>>();

		try {
			SoapObject request = new SoapObject(
					"http://service.example/webservice/", method);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

		
			request.addProperty("mcid", mcid);
		

			envelope.bodyOut = request;

			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(Murp1, 30000);
			MurpHttpTransportSE.call(
					"http://service.example/webservice/" + method, envelope);
			SoapObject temp = (SoapObject) envelope.getResponse();

			// A null response is only logged here. The getPropertyCount call that follows then
			// throws, and the catch returns the empty list.
			if (temp == null|| Custom_String.NullToString((temp.toString())).equals(""))
				Custom_Test.Log("报名", "木有数据",-1);
			int index = temp.getPropertyCount();
			for (int i = 0; i < index; i++) {

				SoapObject groupdetail = (SoapObject) temp.getProperty(i);
				// Unlike the list fetch, a null row is skipped and the loop goes on.
				if (groupdetail == null)
					continue;
				String lid=  groupdetail.getProperty("lid").toString();
				String lname=  groupdetail.getProperty("lname").toString();
				String describe=  groupdetail.getProperty("describe").toString();
				String chText= groupdetail.getProperty("ch").toString();
				// An empty ch arrives as "anyType{}" and becomes 0.0, and "2.5" gives 2.5. Any
				// other non-numeric text throws, and the catch returns only the rows added before
				// it.
				Double ch= chText.equals("anyType{}") ? 0.0 : Double.parseDouble(chText);

				HashMap<String, Object> map = new HashMap<String, Object>();
			    map.put("lid",lid);
			    map.put("lname",lname);
			    map.put("describe",describe);
			    map.put("ch",ch);
				
				myGroup.add(map);

			}
		} catch (Exception e) {

			Custom_Test.Log("获得报名结果异常", e.getMessage(),-1);
		}
		return myGroup;
	}
}
