/*
 * Saves an outgoing one-to-one message in the local SQLite database and returns list rows for the
 * chat screen. SecContentSubmit writes the message into murp_messagecontent and reads the latest
 * 20 rows of that conversation back as maps, oldest first, showing a time label only where
 * CheckTime allows. SecContentSubmitLocal writes a pending message into murp_ccontent and puts a
 * short preview into the contact's murp_custom row. It then hands off to
 * MURP_Send_Data.SecContentViewLocalLast for the rows it returns.
 */
package telnera.util.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import telnera.db.MURP_SQLite_Helper;
import telnera.util.custom.Custom_Time_Tool;

public class MURP_Interflow_Content_Submit {

	public static ArrayList<HashMap<String, Object>> SecContentSubmit(
			String box, Integer mcid, Integer tomcid, String packetID, String bstate,Context con) {
		// The fixed-width "yyyy-MM-dd HH:mm:ss" text sorts as a string in time order, which the
		// query's order by sendtime relies on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(new Date());
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		ContentValues values1 = new ContentValues();
		Custom_Time_Tool tool=new Custom_Time_Tool(); 
		values1.put("umcid", tomcid);
		values1.put("messagetype", "person");// 个人消息
		values1.put("messagecontent", box);
		values1.put("sendtime", dateString);
		values1.put("sendumcid", mcid);
		values1.put("groupid", 0);
		values1.put("btype", 1);
		values1.put("bstate", bstate);
		values1.put("bmsgID", packetID);
		values1.put("dataid", "");
		values1.put("isread", 1);
		// The insert runs before the query, so the message just stored is among the rows returned.
		db.insert("murp_messagecontent", null, values1);
		values1.clear();
		ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();
		// The inner select keeps the 20 newest personal rows by sendtime, either sent by mcid to
		// tomcid or sent by tomcid to anyone. The outer select reorders them by id ascending so
		// the list reads oldest to newest.
		String sql = "select * from("
				+ "select * from murp_messagecontent where groupid=0 and (" + "(umcid=" + tomcid + " and sendumcid=" + mcid + ") "
						+ "or (sendumcid=" + tomcid + "))"
						+ " and messagetype='person' order by sendtime desc Limit " + String.valueOf(20) + " Offset " + String.valueOf(0)
						+ ") order by id";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount()>0) {
			String TagTime="";
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The first row always shows its time and becomes the reference; each later row
				// shows its time only when CheckTime(reference, row time) is true, and then
				// becomes the new reference.
				if(myContent.size() == 0){
					TagTime = cursor.getString(4);
					map.put("sendtime", cursor.getString(4));
				}else{
					if(tool.CheckTime(TagTime,cursor.getString(4))){
						map.put("sendtime", cursor.getString(4));
						TagTime = cursor.getString(4);
					}else{
						// A single space rather than an empty string stands for a hidden time
						// label.
						map.put("sendtime"," ");
					}
				}
				map.put("sendumcid", cursor.getString(5));
				map.put("toumcid", cursor.getString(1));
				map.put("conid", cursor.getString(0));// 内容ID
				map.put("type", cursor.getString(7));// 内容类型
				map.put("state", cursor.getString(8));// 内容状态
				map.put("content", cursor.getString(3));// 内容
				// tSendTime always keeps the raw time, even when the displayed sendtime is
				// blanked.
				map.put("tSendTime", cursor.getString(4));
				// Rows from this table always get an empty path and media 1.
				map.put("path", "");// 图片
				map.put("media", 1);
				myContent.add(map);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return myContent;
	}

	public static ArrayList<HashMap<String, Object>> SecContentSubmitLocal(
			String box, Integer mcid, Integer tomcid,Context con,Integer media,String path) {
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		
		Date myDate = new Date(); 
		SimpleDateFormat d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		ContentValues values = new ContentValues();
		values.put("content", box);// 存储消息
		values.put("tSendTime", d1.format(myDate));
		values.put("type", 1);//消息发送方
		values.put("mcid", tomcid);//收消息方
		// conid and state both start at -1 for a locally stored message.
		values.put("conid", -1);//消息id
		values.put("state", -1);//内容发送方审核状态 
		//若为文件消息，则media=2,path=文件路径
		values.put("media", media);
		values.put("path", path);
		values.put("sendumcid", mcid);
		db.insert("murp_ccontent", null, values);
		values.clear();
		// For "hello world" the preview keeps 6 characters, "hello "; for "hi" the whole text is
		// kept. A null box throws here, after the row is already inserted.
		int len=box.length();
		if(len>6){
			len=6;
		}
		String boxintr = "[待发]"+box.substring(0, len)+"------"+d1.format(myDate);
		// The preview goes in as a bound parameter, but tomcid is concatenated into the where
		// clause.
		String sql31 = "update murp_custom set intr=? where cid=" + tomcid;
		db.execSQL(sql31, new Object[] { boxintr });
		// The result is whatever SecContentViewLocalLast returns for this sender and receiver pair
		// with the argument 1.
		return MURP_Send_Data.SecContentViewLocalLast(mcid, tomcid, 1, con);
	}
}
