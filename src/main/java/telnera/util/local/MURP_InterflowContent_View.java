/*
 * Loads one page of group chat messages from the local SQLite table murp_messagecontent and turns
 * each kept row into a map for the chat screen. SecGroupContentView builds the page query and
 * walks the cursor in ascending dataid order. For each row it decides whether to show a time
 * header, and it records the lowest dataid it sees into the static
 * MURP_Interflow_From_Group.mindataid. The static ifstate reports whether the last query found
 * rows, so callers read it after the call returns.
 */
package telnera.util.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.ui.activity.MURP_Interflow_From_Group;
import telnera.util.custom.Custom_Time_Tool;

public class MURP_InterflowContent_View {

/*
 * 	messagecontent2
 *  mid 0
 *  umcid 1
 *  bid 2
 *  content 3
 *  sendtime 4
 *  sendumcid 5
 *  sendusername 6
 *  type 7
 *  state 8
 *  messagetype 9
 *  dataid 10
 *  niginfo 11
 *  els 12
 *  path 13
 *  sendname 14
 */
	private static Custom_Time_Tool timetool = new Custom_Time_Tool();
	
	/**
	 * Stays -2 while a query runs or when it ends in an exception, because only the two branches
	 * after a successful query overwrite it.
	 */
	public static int ifstate;//-2 初始化， 0 获取无数据， 1获取有数据
	
	public static ArrayList<HashMap<String, Object>> SecGroupContentView(
			Integer mcid, Integer tobid, Integer pagenow, Integer ctype,
			Context con){
		
		ifstate = -2;
		
		ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();

		Cursor cursor = null;
		try {

			SQLiteDatabase db = MURP_SQLite_Helper
					.getMURPSQLiteReadableDb(con);
			
			// The inner query takes the 10 newest rows by dataid after skipping (pagenow - 1) * 10
			// of them, and the outer query puts them back in oldest-first order. For pagenow 3 the
			// offset is 20, so rows 21 to 30 counted from the newest come back in ascending order.
			String sql = "select * from ("
				+ "select * from murp_messagecontent where groupid="
				+ tobid
				+ " and umcid="
				+ mcid
				+ " and messagetype='group' order by dataid "
				+ "desc limit 10 offset "
					+ ((pagenow - 1) * 10)
				+ ") order by dataid";
			
			cursor = db.rawQuery(sql, null); // 查询数据库

			int Dataidtemp = 0;//首行标记
			String TagTime = "";

			if (cursor.getCount() > 0) { // 判断是否有数据
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					// The first cursor row seeds mindataid whether or not that row is kept below.
					// A non-numeric column 10 throws here and ends the call with ifstate still -2.
					if(Dataidtemp == 0){
						MURP_Interflow_From_Group.mindataid = Integer
								.parseInt(cursor.getString(10));
						Dataidtemp++;
					}
					
					// Only rows whose column 15 is 0 become maps, but every row still takes part
					// in the mindataid check further down.
					if (cursor.getInt(15) == 0) {
						HashMap<String, Object> map = new HashMap<String, Object>();

						if (myContent.size() == 0) {
							TagTime = cursor.getString(4);
							map.put("sendtime", cursor.getString(4)); // 封装map
						} else {
							// A later row shows its time only when CheckTime accepts it against
							// the last shown time, and that row then becomes the new reference.
							// Other rows get a single space so the view hides the header.
							if (timetool.CheckTime(TagTime, cursor
											.getString(4))) {
								map.put("sendtime", cursor.getString(4)); // 封装map
								TagTime = cursor.getString(4);
							} else {
								map.put("sendtime", " "); // 封装空 map
							}
						}

						map.put("sendumcid", cursor.getString(5));
						map.put("toumcid", cursor.getString(1));
						map.put("conid", cursor.getString(0));
						map.put("type", cursor.getString(7));
						map.put("state", cursor.getString(8));
						// A non-empty column 11 is appended in parentheses, so content "hi" with
						// column 11 "A" gives "hi (A)".
						if (cursor.getString(11) == null
								|| cursor.getString(11).equals(""))
							map.put("content", cursor.getString(3)); // 封装map
						else
							// 在校园讨论组使用
							map.put("content", cursor.getString(3) + " ("
									+ cursor.getString(11) + ")"); // 封装map niginfo

						// tSendTime always keeps the raw time, even when sendtime was blanked
						// above.
						map.put("tSendTime", cursor.getString(4));

						// 二次追加
						map.put("path", ""); // 封装map
						map.put("media", 1); // 封装map

						map.put("page", pagenow);

						map.put("sendname", cursor.getString(14)); // 封装map

						myContent.add(map); // 放入集合
					}

					// 判断dataid
					if (MURP_Interflow_From_Group.mindataid > cursor
							.getInt(10) && cursor.getInt(10) > 0) {
						MURP_Interflow_From_Group.mindataid = cursor.getInt(10);
						Custom_Test.Log("最小消息id",
								"mindataid= " + MURP_Interflow_From_Group.mindataid);
					}
					cursor.moveToNext();

				}
				
				//复位状态
				ifstate = 1;
			}else{
				ifstate = 0;
			}
			
			
		} catch (Exception ex) {
			// Failures are only logged, so the caller gets whatever maps were built before the
			// error.
			Custom_Test.Log("MURP_InterflowContent_View","查询错误信息 ="+ ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return myContent;
	}

}
