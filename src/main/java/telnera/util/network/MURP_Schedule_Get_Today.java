/*
 * Supplies today's schedule list from the local cache when it holds rows. Otherwise it fetches the
 * list once through the GetTodayList SOAP call, stores it, and reads it back from the cache. The
 * outcome goes into the static MURP_School_Schedule_Today.errorCode, which the caller reads after
 * the call.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Schedule_Today;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Schedule_Get_Today {
	public static ArrayList<HashMap<String, Object>> schedule_get_today(Context con, Integer mcid) {
		String WebServiceFullUrl = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String WebServiceMethordName = "GetTodayList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		// A non-empty cache is returned without touching errorCode, so errorCode keeps whatever
		// value an earlier call left.
		myGroup = murpSQLiteTools.Schedule_Get(con);
		if (myGroup.size() == 0) {
			Custom_Test.Log("最新安排", "没有缓存数据,需要联网获取", 0);
			try {
				if (MURP_Net_State.checkNet(con)) {
					SoapObject request = new SoapObject("http://campus.example/webservice/", WebServiceMethordName);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					request.addProperty("umcid", mcid);
					envelope.bodyOut = request;
					HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(WebServiceFullUrl, 30000);
					MurpHttpTransportSE.call("http://campus.example/webservice/" + WebServiceMethordName, envelope);
					SoapObject temp = (SoapObject) envelope.getResponse();
					if (temp == null) {
						MURP_School_Schedule_Today.errorCode = -1;
					} else {
						// Schedule_Put reports whether storing worked, and the cache is re-read
						// only then. Otherwise myGroup stays the empty list from the first read.
						if (murpSQLiteTools.Schedule_Put(con, temp) == true) {
							myGroup = murpSQLiteTools.Schedule_Get(con);
							MURP_School_Schedule_Today.errorCode = 0;
						} else {
							MURP_School_Schedule_Today.errorCode = -1;
						}
					}
				} else {
					MURP_School_Schedule_Today.errorCode = -3;
				}
			} catch (Exception e) {
				Custom_Test.Log("schedule_get_today", e.getMessage(), -1);
				MURP_School_Schedule_Today.errorCode = -2;
			}
			// Every failure leaves the list empty, so this check replaces an earlier -3 or -2 with
			// -1. After a network attempt the caller therefore sees only 0 or -1.
			if (myGroup == null || myGroup.size() <= 0) {
				MURP_School_Schedule_Today.errorCode = -1;
			}
		} else {
			Custom_Test.Log("最新安排", "已有缓存数据", 0);
		}
		return myGroup;
	}
}
