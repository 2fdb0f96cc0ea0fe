/*
 * Serves the "my college" sections, each named by a key that is both the SOAP method to call and
 * the cache entry to use. The age of the cached entry from MyCollege_GetSaveLong is compared with
 * a per-key limit from getKeySaveLong. A stale entry, an age of -1 or a forced update triggers a
 * fetch, which MyCollege_Put stores. Except when there is no network, the result is read from the
 * cache afterwards, and the status goes into MURP_School_My_College_Content.errorCode.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_Content;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_School_Content_Get {

	/**
	 * Gives the largest cache age a key may reach, in the unit MyCollege_GetSaveLong returns;
	 * Exam, for example, allows 24 * 7 = 168. The Classroom keys fall to the default of 0, so any
	 * positive age refreshes them. A key that is not a Keyname constant makes valueOf throw
	 * IllegalArgumentException, which neither this method nor school_content_get catches.
	 */
	private static int getKeySaveLong(String keyname) {
		int savelong = 0;
		switch (Keyname.getAnimal(keyname)) {
		case Sec:
			savelong = 2;
			break;
		case StudyState:
			savelong = 24 * 30;
			break;
		case NexttermyLesson:
			savelong = 24 * 30;
			break;
		case Mark:
			savelong = 8;
			break;
		case Exam:
			savelong = 24 * 7;
			break;
		default:
			break;
		}
		return savelong;
	}

	public static ArrayList<HashMap<String, Object>> school_content_get(Context con, String key, Integer umcid, Integer updatetype) {
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		int savelong = (int) murpSQLiteTools.MyCollege_GetSaveLong(con, key);
		// A fetch happens when updatetype is 1, when the stored age exceeds the key's limit, or
		// when the age is -1. For Mark, an age of 9 passes 9 > 8 and refreshes, while an age of 8
		// still uses the cache.
		if (updatetype == 1 || savelong > getKeySaveLong(key) || savelong == -1) {
			Custom_Test.Log("我的大学", "没有缓存数据,需要联网获取 key = " + key, 0);
			String WebServiceFullUrl = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
			String WebServiceMethordName = key;
			try {
				if (MURP_Net_State.checkNet(con)) {
					SoapObject request = new SoapObject("http://campus.example/webservice/", WebServiceMethordName);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					request.addProperty("umcid", umcid);
					envelope.bodyOut = request;
					HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(WebServiceFullUrl, 30000);
					MurpHttpTransportSE.call("http://campus.example/webservice/" + WebServiceMethordName, envelope);
					SoapObject temp = (SoapObject) envelope.getResponse();
					if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {
						MURP_School_My_College_Content.errorCode = -1;
					} else {
						// A failed store is reported as -2, the same code as an exception.
						if (murpSQLiteTools.MyCollege_Put(con, temp, key)) {
							MURP_School_My_College_Content.errorCode = 0;
						} else {
							MURP_School_My_College_Content.errorCode = -2;
						}
					}
				} else {
					MURP_School_My_College_Content.errorCode = -3;
					// No network returns null at once and skips the cache read below, even when
					// older data is stored.
					return null;
				}
			} catch (Exception e) {
				Custom_Test.Log("school_content_get", e.getMessage(), -1);
				MURP_School_My_College_Content.errorCode = -2;
			}
		} else {
			Custom_Test.Log("我的大学", "已有缓存数据key = " + key, 0);
		}
		// Server errors and exceptions fall through to here, so the caller can still receive older
		// cached rows together with a non-zero errorCode.
		return murpSQLiteTools.MyCollege_Get(con, key);
	}

	/**
	 * The constants must match the key strings exactly, since valueOf is case-sensitive.
	 */
	enum Keyname {
		Sec, StudyState, NexttermyLesson, Mark, Exam, ClassroomNextlesoon, ClassroomDay, ClassroomMorning, ClassroomAfternoon, ClassroomNight, ClassroomNextday;

		public static Keyname getAnimal(String tagBox) {
			return Keyname.valueOf(tagBox);
		}
	}
}
