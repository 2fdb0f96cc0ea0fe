/*
 * Loads the 20 newest group messages between one user (mcid) and one group (tobid) from the local
 * SQLite store and turns each row into a map of display fields. It then writes the current time
 * and the box text into that group's row in murp_groupbase. The update runs whether or not any
 * messages were found.
 */
package telnera.util.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import telnera.db.MURP_SQLite_Helper;
import telnera.util.custom.Custom_Time_Tool;

public class MURP_Interflow_Content_Submit_Send {

	
	public static ArrayList<HashMap<String, Object>> SecGroupContentSubmit(
			String box, Integer mcid, Integer tobid,Integer themeid, Integer gtype,Integer disid,String packetID, String sendname,Context con) {
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(new Date());

		Custom_Time_Tool tool = new Custom_Time_Tool();

		ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();
		// The inner query keeps the 20 newest rows by sendtime, and the outer query puts those
		// rows back in ascending id order for display.
		String sql = "select * from("+"select * from murp_messagecontent where groupid="
				+ tobid + " and umcid=" + mcid
				+ " and messagetype='group' order by sendtime desc Limit "+String.valueOf(20)+" Offset "+String.valueOf(0)+") order by id";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			String TagTime = "";
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The first row always shows its time and becomes the TagTime reference. A later
				// row shows its time only when CheckTime(TagTime, time) is true, and that also
				// moves the reference to it. Otherwise a single space hides the time, while
				// tSendTime always keeps the raw value.
				if (myContent.size() == 0) {
					TagTime = cursor.getString(4);
					map.put("sendtime", cursor.getString(4));
				} else {
					if (tool.CheckTime(TagTime, cursor.getString(4))) {
						map.put("sendtime", cursor.getString(4));
						TagTime = cursor.getString(4);
					} else {
						map.put("sendtime", " ");
					}
				}
				// Columns are read by position: 0 id, 1 recipient, 3 text, 4 send time, 5 sender,
				// 7 type, 8 state and 14 sender name, so changing the table's column order changes
				// these fields.
				map.put("sendumcid", cursor.getString(5));
				map.put("toumcid", cursor.getString(1));
				map.put("conid", cursor.getString(0));// 内容ID
				map.put("type", cursor.getString(7));// 内容类型
				map.put("state", cursor.getString(8));// 内容状态
				map.put("content", cursor.getString(3));// 内容
				map.put("tSendTime", cursor.getString(4));
				map.put("path", "");// 图片
				map.put("media", 1);
				map.put("sendname", cursor.getString(14));// 消息发送者用户名
				myContent.add(map);
				cursor.moveToNext();
			}
		}
		sql = "update murp_groupbase set Stime = ? ,intr = ?  where bid = "+tobid;
		db.execSQL(sql, new Object[] { dateString, box });
		cursor.close();
		return myContent;
	}
	
}
