/*
 * Fetches the member's lesson selection results from the studentXKOK SOAP method at the stored
 * user address plus MURP_Main_Service.WebMutual. Each non-null row becomes a map of lid, lname and
 * describe strings and a ch Double. Empty string fields become "" and an empty ch becomes 0.0.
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
 * 互选结果获取
 * 
 * 
 */
public class School_My_College_XK_Get_OK {

	// 服务端空值会以 "anyType{}" 返回
	public static ArrayList<HashMap<String, Object>> MutualLessonGetOK(
			Integer mcid, Context con) {
		String str = MURP_Save_Login_Data.getUip(con);
		String Murp1 = str + MURP_Main_Service.WebMutual;
		String method = "studentXKOK";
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


			// A null response is only logged. getPropertyCount then throws, and the catch returns
			// the empty list.
			if (temp == null|| Custom_String.NullToString((temp.toString())).equals(""))
				Custom_Test.Log("选课", "木有数据",-1);


			int index = temp.getPropertyCount();
			for (int i = 0; i < index; i++) {

				SoapObject groupdetail = (SoapObject) temp.getProperty(i);
				// A null row is skipped and later rows are still read.
				if (groupdetail == null)
					continue;

				String lid=  groupdetail.getProperty("lid").toString();
				String lname=  groupdetail.getProperty("lname").toString();
				String describe=  groupdetail.getProperty("describe").toString();
				String chText= groupdetail.getProperty("ch").toString();
				// ch is parsed before the field checks below, and "3" gives 3.0. A non-numeric
				// value other than "anyType{}", such as "abc", throws, and the catch returns only
				// the earlier rows.
				Double ch= chText.equals("anyType{}") ? 0.0 : Double.parseDouble(chText);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				// Each string field equal to "anyType{}" is replaced with "", so callers get empty
				// text rather than the placeholder.
				if(lid==null||lid.equals("anyType{}"))
					lid="";
				map.put("lid",lid);
				
				if(lname==null||lname.equals("anyType{}"))
					lname="";
				map.put("lname",lname);
				
				if(describe==null||describe.equals("anyType{}"))
					describe="";
			    map.put("describe",describe);
			    
			    // ch is already a parsed Double, with an "anyType{}" value read as 0.0 above, so
			    // this check never matches.
			    if(ch==null||ch.equals("anyType{}"))
			    		ch=0.0;
			    map.put("ch",ch);
			    
				myGroup.add(map);
				
			}
		} catch (Exception e) {

			Custom_Test.Log("选课结果", e.getMessage(),-1);
		}
		return myGroup;
	}
}
