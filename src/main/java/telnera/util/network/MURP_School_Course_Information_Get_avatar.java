/*
 * Fetches two kinds of data for the course information screen. get downloads an avatar image into
 * a cache file on external storage and decodes it as a Drawable. schedule_get calls the
 * GetLessonProgressList SOAP method and flattens its reply into maps. The avatar file name is
 * derived from the save name, so a type 0 call reuses a file written by an earlier call, while
 * schedule_get keeps no cache and reports its status in MURP_School_Course_Information.errorCode.
 */
package telnera.util.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.garrotec.student.u10697.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Course_Information;
import telnera.util.custom.Custom_MD5;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 获取头像类
 * 
 */
public class MURP_School_Course_Information_Get_avatar {
	/**
	 * 获取头像
	 * 
	 * @param uimagepath
	 *            获取头像的路径
	 * @param savename
	 *            存储名称
	 * @param con
	 *            上下文
	 * @param type
	 *            0优先取缓存的头像,其他值重新获取
	 * @return 头像, 失败时返回null
	 */
	public static Drawable get(String uimagepath, String savename, Context con, int type) {
		Drawable map = null;
		try {

			// The URL is parsed first, so a malformed address throws MalformedURLException (an
			// IOException) and the method returns null before touching storage.
			URL url = new URL(uimagepath);
			// mkdir creates a single directory level. If a folder is still missing, opening the
			// output file below fails with an IOException and the method returns null.
			File dirFile = new File(Environment.getExternalStorageDirectory() + "/murp/");
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			File save_path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + con.getString(R.string.AvatarPath) + "/");
			if (!save_path.exists()) {
				save_path.mkdir();
			}
			// The file name comes from Custom_MD5.getMD5 of savename, so the same save name always
			// finds the same cache file.
			File outImg = new File(save_path, "/" + Custom_MD5.getMD5(savename));
			// With type 0, an existing file is decoded without network access. Any other type, or
			// a missing file, downloads the image again and overwrites the file.
			if (type == 0 && outImg.exists()) {
				map = Drawable.createFromStream(new FileInputStream(outImg), "src");
				return map;
			}
			URLConnection httpConnection = url.openConnection();
			httpConnection.connect();
			InputStream is = httpConnection.getInputStream();
			DataInputStream dataInputStream = new DataInputStream(is);
			FileOutputStream out = null;
			boolean done = false;
			try {
				out = new FileOutputStream(outImg);
				// The stream is copied in 1024-byte chunks until read returns -1 at the end of the
				// stream.
				byte[] BufferBytes = new byte[1024];
				int readsize;
				while ((readsize = dataInputStream.read(BufferBytes)) != -1) {
					out.write(BufferBytes, 0, readsize);
				}
				done = true;
			} finally {
				// The streams are always closed; an incomplete file is removed so that a later
				// type 0 call does not use it.
				try {
					dataInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					// A failed close of the output is treated like an incomplete write, so the
					// file is deleted below.
					done = false;
				}
				if (!done) {
					outImg.delete();
				}
			}
			// This is reached only when the copy did not throw. If closing the output failed, the
			// file was deleted and map stays null.
			if (outImg.exists()) {
				map = Drawable.createFromStream(new FileInputStream(outImg), "src");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Asks the server for the progress list of course kcid on every call, without a cache. It
	 * returns a list rather than null on every path, empty when nothing was parsed.
	 */
	public static ArrayList<HashMap<String, Object>> schedule_get(Context con, String kcid) {
		String WebServiceFullUrl = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String WebServiceMethordName = "GetLessonProgressList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://campus.example/webservice/", WebServiceMethordName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("kcid", kcid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(WebServiceFullUrl, 30000);
				MurpHttpTransportSE.call("http://campus.example/webservice/" + WebServiceMethordName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				if (temp == null) {
					MURP_School_Course_Information.errorCode = -1;
				} else {
					if (temp != null && !Custom_String.NullToString(temp.toString()).equals("")) {
						// Each child property is one lesson record, and its Kcid, Occupancy,
						// Lesson and Endtime fields are copied as strings into a new map. A child
						// that is not a SoapObject, or that lacks one of these names, throws; the
						// catch below then sets -2 and keeps the maps already added.
						int index = temp.getPropertyCount();
						SoapObject groupdetail;
						HashMap<String, Object> mapset;
						for (int i = 0; i < index; i++) {
							groupdetail = (SoapObject) temp.getProperty(i);
							mapset = new HashMap<String, Object>();
							mapset.put("Kcid", Custom_String.NullToString(groupdetail.getProperty("Kcid").toString()));
							mapset.put("Occupancy", Custom_String.NullToString(groupdetail.getProperty("Occupancy").toString()));
							mapset.put("Lesson", Custom_String.NullToString(groupdetail.getProperty("Lesson").toString()));
							mapset.put("Endtime", Custom_String.NullToString(groupdetail.getProperty("Endtime").toString()));
							myGroup.add(mapset);
						}
						MURP_School_Course_Information.errorCode = 0;
					} else {
						MURP_School_Course_Information.errorCode = -1;
					}
				}
			} else {
				MURP_School_Course_Information.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("schedule_get_today", e.getMessage(), -1);
			MURP_School_Course_Information.errorCode = -2;
		}
		// An empty result overrides any earlier code with -1. That covers no network (-3), an
		// exception before the first record (-2), and a reply with zero children that had set 0. A
		// failure after some records were added keeps -2 with a partial list.
		if (myGroup == null || myGroup.size() <= 0) {
			MURP_School_Course_Information.errorCode = -1;
		}
		return myGroup;
	}
}
