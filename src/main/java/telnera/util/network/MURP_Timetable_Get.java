/*
 * Supplies the current-week or next-week timetable, fetching it from the web service only when the
 * local SQLite check says there is no cached copy. A fetched response is handed to the SQLite
 * helper for storage, and the method returns true when cached data is used or storage succeeds.
 * Status goes to the static errorCode of the this-week or next-week activity, chosen by type.
 */
package telnera.util.network;

import android.content.Context;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Schedule_Timetable;
import telnera.ui.activity.MURP_School_Schedule_Timetable_Next;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Timetable_Get {

	// 功能：课表服务接口
	// 参数：mcid：当前用户id,type：查询课表的类型，0为本周课表，1为下周课表
	public static boolean timetable_get(Context con, Integer mcid, int type) {

		MURP_SQLite_Tools mURPSQLiteTools = new MURP_SQLite_Tools();

		// Starts true so the cached path returns true without touching any errorCode.
		boolean box = true;
		if (mURPSQLiteTools.XlState_GetWithNet(con, type)) {

			Custom_Test.Log("\u672c\u5468\u8bfe\u8868", "\u6ca1\u6709\u7f13\u5b58\u6570\u636e,\u9700\u8981\u8054\u7f51\u83b7\u53d6", 0);

			// 服务器地址
			String url = MURP_Save_Login_Data.getUip(con)
					+ MURP_Main_Service.WebNews;
			String methodName = "GetScheduleList";
			try {

				if (MURP_Net_State.checkNet(con)) {

					SoapObject request = new SoapObject(
							"http://campus.example/webservice/", methodName);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);

					// 参数定义
					envelope.dotNet = true;
					// mcid and type are added as numbers here, unlike the string properties used
					// elsewhere.
					request.addProperty("umcid", mcid);
					request.addProperty("type", type);

					envelope.bodyOut = request;
					HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
							url, 30000);

					MurpHttpTransportSE.call("http://campus.example/webservice/"
							+ methodName, envelope);
					// getResponse returns the body's first value; a null result makes the next
					// toString throw, which ends in the catch with -2.
					SoapObject temp = (SoapObject) envelope.getResponse();

					if (Custom_String.NullToString(temp.toString()).equals("")) {
						// A type other than 0 or 1 sets no errorCode at all, yet box still becomes
						// false.
						if (type == 0) {
							MURP_School_Schedule_Timetable.errorCode = -1;
						} else if (type == 1) {
							MURP_School_Schedule_Timetable_Next.errorCode = -1;
						}
						box = false;
					} else {
						// The return value comes from storing the data; errorCode is set to 0 even
						// if that store reports false.
						box = mURPSQLiteTools.Xl_Put(con, temp, type);
						if (type == 0) {
							MURP_School_Schedule_Timetable.errorCode = 0;
						} else if (type == 1) {
							MURP_School_Schedule_Timetable_Next.errorCode = 0;
						}
					}
				} else {
					if (type == 0) {
						MURP_School_Schedule_Timetable.errorCode = -3;
					} else if (type == 1) {
						MURP_School_Schedule_Timetable_Next.errorCode = -3;
					}
					box = false;
				}
			} catch (Exception e) {
				Custom_Test.Log("timetable_get", e.getMessage(),
						-1);
				if (type == 0) {
					MURP_School_Schedule_Timetable.errorCode = -2;
				} else if (type == 1) {
					MURP_School_Schedule_Timetable_Next.errorCode = -2;
				}
				box = false;
			}
		} else {
			Custom_Test.Log("\u672c\u5468\u8bfe\u8868", "\u5df2\u6709\u7f13\u5b58\u6570\u636e", 0);
		}
		return box;
	}
}
