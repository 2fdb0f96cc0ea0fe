/*
 * Loads the school news list for the news screen. It reads cached rows through MURP_SQLite_Tools
 * first and falls back to the GetNewsList SOAP call when the cache gives nothing. Fetched
 * responses are written into the cache, and the returned list is read back from it, so callers get
 * database rows rather than raw SOAP objects. Each method writes its outcome into the shared
 * static MURP_School_News.errorCode, which the caller must read right after the call because the
 * next call overwrites it.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_News;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_News_Get {
	/**
	 * Returns the cached list unchanged when it has rows and goes to the server only when the
	 * cache read is null or empty; in that case the result, including a null on failure, comes
	 * from news_get_first. If the cache read itself throws, the empty list created above is
	 * returned with errorCode -2.
	 */
	public static ArrayList<HashMap<String, Object>> news_get_cache(Context con, Integer news_id, Integer topnum) {
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			myGroup = murpSQLiteTools.SchoolNews_GetIncBB(con);
			if (myGroup == null || myGroup.size() == 0) {
				Custom_Test.Log("获取新闻数据", "没有缓存", -1);
				myGroup = news_get_first(con, news_id, topnum);
			} else {
				MURP_School_News.errorCode = 0;
				Custom_Test.Log("获取新闻数据", "缓存已经存在", 0);
			}
		} catch (Exception e) {
			MURP_School_News.errorCode = -2;
			Custom_Test.Log(MURP_News_Get.class.getSimpleName(), e.getMessage(), -1);
		}
		return myGroup;
	}

	/**
	 * Fetches from the server every time, stores the reply with flag 0, then re-reads with the
	 * same cache query news_get_cache uses, so both methods return rows of the same shape. Every
	 * failure path (no network, empty reply, empty read-back, exception) ends with null, never an
	 * empty list.
	 */
	public static ArrayList<HashMap<String, Object>> news_get_first(Context con, Integer news_id, Integer topnum) {
		ArrayList<HashMap<String, Object>> myGroup = null;
		// The endpoint is the server address saved for the login, followed by the web service path
		// constant.
		String WebServiceFullUrl = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String WebServiceMethordName = "GetNewsList";
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://campus.example/webservice/", WebServiceMethordName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 write the parameters in the namespace-qualified form that
				// ASP.NET web services expect.
				envelope.dotNet = true;
				request.addProperty("news_id", news_id);
				request.addProperty("topnum", topnum);
				envelope.bodyOut = request;
				// 30000 is the HTTP timeout in milliseconds; the SOAP action passed next is the
				// namespace followed by the method name.
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(WebServiceFullUrl, 30000);
				MurpHttpTransportSE.call("http://campus.example/webservice/" + WebServiceMethordName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				// ksoap2 prints a response with no children as anyType{}, so an empty reply from
				// the server counts as a server error (-1), not an exception.
				if (temp == null || temp.toString().equals("anyType{}")) {
					MURP_School_News.errorCode = -1;
				} else {
					murpSQLiteTools.SchoolNews_Put(con, temp, 0);
					MURP_School_News.errorCode = 0;
					myGroup = murpSQLiteTools.SchoolNews_GetIncBB(con);
					// An empty read-back after a successful store is also reported as a server
					// error and turned into null.
					if (myGroup.size() <= 0) {
						MURP_School_News.errorCode = -1;
						myGroup = null;
					}
				}
			} else {
				MURP_School_News.errorCode = -3;
			}
		} catch (Exception e) {
			MURP_School_News.errorCode = -2;
			Custom_Test.Log("news_get_first", e.getMessage(), -1);
		}
		return myGroup;
	}

	/**
	 * 获取学校新闻
	 * 
	 * @param news_id
	 *            新闻id
	 * @param topnum
	 *            总条数
	 * @return 返回新闻列表, 失败时返回null<br>
	 *         errorCode = -3 没有网络<br>
	 *         errorCode = -2 程序错误<br>
	 *         errorCode = -1 服务器错误<br>
	 *         errorCode = 0 获取成功<br>
	 */
	public static ArrayList<HashMap<String, Object>> news_get(Context con, Integer news_id, Integer topnum) {
		String WebServiceFullUrl = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String WebServiceMethordName = "GetNewsList";
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// The cache is asked first for news_id and topnum, and only an empty result triggers the
		// network call. errorCode is reset to 0 before that, so a cache hit reports success.
		myGroup = murpSQLiteTools.SchoolNews_GetNetOrLocal(con, news_id, topnum);
		MURP_School_News.errorCode = 0;
		if (myGroup.size() == 0) {
			try {
				if (MURP_Net_State.checkNet(con)) {
					SoapObject request = new SoapObject("http://campus.example/webservice/", WebServiceMethordName);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					request.addProperty("news_id", news_id);
					request.addProperty("topnum", topnum);
					envelope.bodyOut = request;
					HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(WebServiceFullUrl, 30000);
					MurpHttpTransportSE.call("http://campus.example/webservice/" + WebServiceMethordName, envelope);
					SoapObject temp = (SoapObject) envelope.getResponse();
					if (temp == null || temp.toString().equals("anyType{}")) {
						MURP_School_News.errorCode = -1;
						return null;
					} else {
						// This passes flag 1 where news_get_first passes 0, selecting a different
						// store mode inside SchoolNews_Put.
						murpSQLiteTools.SchoolNews_Put(con, temp, 1);
						MURP_School_News.errorCode = 0;
					}
				} else {
					MURP_School_News.errorCode = -3;
					return null;
				}
			} catch (Exception e) {
				MURP_School_News.errorCode = -2;
				Custom_Test.Log("news_get", e.getMessage(), -1);
				return null;
			}
		}
		// The final list always comes from SchoolNews_Get, whether the rows were already cached or
		// just stored. A reply that stored no matching rows therefore returns an empty list with
		// errorCode 0.
		myGroup = murpSQLiteTools.SchoolNews_Get(con, news_id, topnum);
		return myGroup;
	}
}
