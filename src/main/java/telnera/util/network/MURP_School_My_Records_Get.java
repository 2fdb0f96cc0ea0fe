/*
 * Fills the local grade-history cache. When a refresh is forced or the stored value is out of
 * range, it fetches GetMyGrades from the news service; otherwise it counts what is already stored.
 * It returns a row count or a negative code and reports status through the records screen's static
 * errorCode.
 */
package telnera.util.network;

import android.content.Context;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_Records;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_School_My_Records_Get {

	public static int records_get(Context con, Integer umcid,
			Integer updatetype, int type) {
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		String key;
		int rework = -1;

		// The stored value is narrowed to int before the range test below.
		int lasttime = (int) murpSQLiteTools.MyCollege_GetRecordsSaveLong(con);

		key = "GetMyGrades";

		// A fetch happens when updatetype is 1 or lasttime lies outside 0..8. For example,
		// updatetype 0 with lasttime 3 uses the cache, while lasttime 9 goes to the network.
		// updatetype must not be null, because == unboxes it.
		if ((updatetype == 1) || (lasttime > 8) || (lasttime < 0)) {
			Custom_Test.Log("历史成绩", "没有缓存数据,需要联网获取 key = " + key, 0);
			// 联网更新
			String url = MURP_Save_Login_Data.getUip(con)
					+ MURP_Main_Service.WebNews;
			try {
				if (MURP_Net_State.checkNet(con)) {
					SoapObject object = new SoapObject("http://vendor.example/webservice/",
							key);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					object.addProperty("umcid", umcid);
					envelope.bodyOut = object;
					HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
							30000);
					MurpHttpTransportSE.call("http://vendor.example/webservice/" + key,
							envelope);
					SoapObject temp = (SoapObject) envelope.getResponse();

					if (temp == null
							|| Custom_String.NullToString(temp.toString())
									.equals("")) {
						MURP_School_My_Records.errorCode = -1;
					} else {

						// MyCollege_Records_Put returns how many rows were stored. Any value of 0
						// or less becomes errorCode -2.
						rework = murpSQLiteTools.MyCollege_Records_Put(con, temp);
						if (rework > 0)
							MURP_School_My_Records.errorCode = 0;
						else
							MURP_School_My_Records.errorCode = -2;
					}
				} else {
					MURP_School_My_Records.errorCode = -3;
				}
			} catch (Exception e) {
				Custom_Test.Log("school_content_get", e.getMessage(), -1);
				MURP_School_My_Records.errorCode = -2;
			}

		} else {
			rework = murpSQLiteTools.MyCollege_GetRecordsSaveSize(con); // 获取数据集合长度
			// The cached count overwrites errorCode only when it is 0 or less; a positive count
			// leaves the previous errorCode in place.
			if (rework <= 0)
				MURP_School_My_Records.errorCode = rework;
			
			Custom_Test.Log("历史成绩", "已有缓存数据 ", 0);
		}

		// Stays -1 whenever the network path fails before anything is stored.
		return rework;
	}
}
