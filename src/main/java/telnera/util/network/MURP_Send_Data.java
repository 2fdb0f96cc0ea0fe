/*
 * Reads locally stored private messages from SQLite and turns each row into a HashMap for a chat
 * list. One method pages through the message table twenty rows at a time, newest first, then
 * reorders the page by ascending id. It shows a send time only when the timestamp checker reports
 * enough gap from the last time shown. The other method fetches only the row with the largest id
 * for one user from the contact content table, parsing its send time into a Date. Neither method
 * writes to the database.
 */
package telnera.util.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.util.custom.Custom_Time_Tool;

public class MURP_Send_Data {

	// 功能：私信界面点击后，需要取得其他数据
	// 参数：mcid:发信息用户用户，tomcid：要接收的用户
	public static ArrayList<HashMap<String, Object>> SecContentViewLocal(
			Integer mcid, Integer tomcid, Integer pagenow, Context con) {

		// Holds the last timestamp actually shown, so each row is compared with that one and not
		// with the row just before it.
		String TagTime = "";

		ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();

		// The inner query takes 20 rows by descending sendtime at offset (pagenow-1)*20, e.g.
		// pagenow 3 gives offset 40. The outer query re-sorts that page by id. It matches rows
		// tomcid received from mcid or any row sent by tomcid.
		String sql = "select * from (select * from(select * from "
				+ "murp_messagecontent"
				+ " where groupid=0 and ((umcid=" + tomcid
				+ " and sendumcid=" + mcid + ") or (sendumcid=" + tomcid
				+ ")) and messagetype='person' order by sendtime desc ) "
				+ " Limit " + String.valueOf(20)
				+ " Offset "
				+ String.valueOf((pagenow - 1) * 20)
				+ " ) order by id";

		// Columns are later read by position (0, 1, 3, 4, 5, 7, 8), so this relies on the table's
		// column order.
		Cursor c = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con).rawQuery(
				sql, null);

		if (c.getCount() > 0) {
			c.moveToFirst();

			while (!c.isAfterLast()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The first row of a page always shows its time and starts the comparison chain.
				if (myContent.size() == 0) {
					TagTime = c.getString(4);
					map.put("sendtime", c.getString(4));
				} else {
					Custom_Time_Tool timetool = new Custom_Time_Tool();
					// When CheckTime accepts the pair, the time is shown and becomes the new
					// reference; otherwise the row gets a single-space placeholder.
					if (timetool.CheckTime(TagTime, c.getString(4))) {
						map.put("sendtime", c.getString(4));
						TagTime = c.getString(4);
					} else {
						map.put("sendtime", " ");
					}
				}
				map.put("sendumcid", c.getString(5));
				map.put("toumcid", c.getString(1));
				map.put("conid", c.getString(0));
				map.put("type", c.getString(7));
				map.put("state", c.getString(8));
				map.put("content", c.getString(3));
				// The raw time is kept even when the displayed sendtime is blanked.
				map.put("tSendTime", c.getString(4));
				map.put("path", "");
				map.put("media", 1);
				map.put("page", pagenow);
				myContent.add(map);
				c.moveToNext();
			}
		}
		c.close();
		return myContent;
	}

	// 功能：私信列表界面如果和用户有过对话，得到最后一条消息

	// 参数：mcid:发信息用户用户，tomcid：要接收的用户

	public static ArrayList<HashMap<String, Object>> SecContentViewLocalLast(
			Integer mcid, Integer tomcid, Integer pagenow, Context con) {
		// Returns at most one map because the query pins id to the maximum for that mcid; it is
		// empty when there are no rows or when reading fails.
		ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();
		SQLiteDatabase sdw = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		Cursor c = null;
		try {

			final String sql = "select * from " + "murp_ccontent"
					+ " where mcid=" + tomcid + " and id=(select max(id) from "
					+ "murp_ccontent" + "  where mcid=" + tomcid
					+ ")";

			c = sdw.rawQuery(sql, null);

			// getColumnIndex returns -1 for a missing column, and reading with -1 throws, which
			// the catch below absorbs.
			int idIndex = c.getColumnIndex("id");
			int typeIndex = c.getColumnIndex("type");
			int contentIndex = c.getColumnIndex("content");
			int sendtimeIndex = c.getColumnIndex("tSendTime");
			int stateIndex = c.getColumnIndex("state");
			int mediaIndex = c.getColumnIndex("media");
			int pathIndex = c.getColumnIndex("path");
			int sendumcid = c.getColumnIndex("sendumcid");

			// 移动到第一位
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				HashMap<String, Object> mapset = new HashMap<String, Object>();
				mapset.put("conid", c.getInt(idIndex));
				mapset.put("type", c.getInt(typeIndex));
				mapset.put("media", c.getInt(mediaIndex));
				mapset.put("path", c.getString(pathIndex));
				mapset.put("content", c.getString(contentIndex));
				mapset.put("state", c.getInt(stateIndex));
				String stbox = c.getString(sendtimeIndex);
				// Unlike the paged method, sendtime is always blank here and tSendTime holds a
				// parsed Date rather than the raw string.
				mapset.put("sendtime", " ");
				mapset.put("sendumcid", c.getString(sendumcid));
				SimpleDateFormat sdfdwd = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// A time not in yyyy-MM-dd HH:mm:ss form throws before the map is added, so the
				// result is then empty.
				Date tSendTime = sdfdwd.parse(stbox);
				mapset.put("tSendTime", tSendTime);
				myContent.add(mapset);
			}
		} catch (Exception e) {
			Custom_Test.Log("SecContentViewLocalLast", e.getMessage(),
					-1);

		} finally {
			if (c != null) {
				c.close();
			}
		}
		return myContent;
	}
}
