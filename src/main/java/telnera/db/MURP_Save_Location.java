/*
 * Keeps three independent location snapshots (current, play-record and home), each in its own
 * preferences file. Each snapshot has E6 integer coordinates and a wall-clock timestamp taken at
 * save time, and is read back as arrays in a fixed order. The class also stores several flag
 * strings in preferences, plus one flag in the SQLite table murp_iscreate, opened through
 * MURP_SQLite_Helper. That table is emptied before each insert. Getters return 0, "" or "0"
 * defaults when nothing has been saved.
 */
package telnera.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class MURP_Save_Location {
	
	/*当前位置*/
	public static void SaveLocationNow(Context con,int latE6,int lngE6,String city,String addr){
		Date myDate = new Date();
		SharedPreferences sp = con.getSharedPreferences("locationData", Context.MODE_PRIVATE);
		// The int coordinates are widened and stored with putLong, so readers must use getLong;
		// getInt on these keys would throw. gettime is epoch milliseconds from the moment of
		// saving.
		sp.edit().putLong("latE6", latE6).putLong("lngE6", lngE6).putString("city", city).putString("addr", addr).putLong("gettime",myDate.getTime()).commit();
	}	
	public static Long[] getDataNow(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationData",  Context.MODE_PRIVATE);		
		// Order is latitude, longitude, save time. All three are 0 when SaveLocationNow has never
		// run.
		Long[] data={sp.getLong("latE6", 0),sp.getLong("lngE6", 0),sp.getLong("gettime", 0)};
		return data;
	} 
	/*提交青评*/
	public static String[] getDataNowStr(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationData",  Context.MODE_PRIVATE);		
		// City then address, from the same file as getDataNow, with "" for each when unsaved.
		String[] data={sp.getString("city", ""),sp.getString("addr", "")};
		return data;
	}
	/*用户游玩记录位置*/
	public static void SaveLocationU(Context con,int latE6,int lngE6,String name,String city){
		Date myDate = new Date();
		SharedPreferences sp = con.getSharedPreferences("locationDataU", Context.MODE_PRIVATE);
		// Key names match the current-location snapshot, but the file is locationDataU, so the two
		// snapshots never overwrite each other.
		sp.edit().putLong("latE6", latE6).putLong("lngE6", lngE6).putLong("gettime",myDate.getTime()).putString("name", name).putString("city", city).commit();
	}
	public static Long[] getDataU(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationDataU",  Context.MODE_PRIVATE);	
		return new Long[]{sp.getLong("latE6", 0),sp.getLong("lngE6", 0),sp.getLong("gettime", 0)};
	}
	/*游玩记录中的用户游玩线路*/
	public static String[] getDataUString(Context con){
		SharedPreferences sp = con.getSharedPreferences("locationDataU",  Context.MODE_PRIVATE);
		// The order is name then city, which differs from the city-then-address order of
		// getDataNowStr.
		return new String[]{sp.getString("name", ""),sp.getString("city", "")};
	}
	/*首页位置*/
		public static void SaveLocationH(Context con,int latE6,int lngE6,String city,String addr){
			Date myDate = new Date();
			SharedPreferences sp = con.getSharedPreferences("locationDataH", Context.MODE_PRIVATE);
			sp.edit().putLong("latE6", latE6).putLong("lngE6", lngE6).putString("city", city).putString("addr", addr).putLong("gettime",myDate.getTime()).commit();
		}	
		public static Object[] getDataH(Context con){
			SharedPreferences sp = con.getSharedPreferences("locationDataH",  Context.MODE_PRIVATE);		
			// Indices 0 to 2 are Longs and indices 3 and 4 are Strings; callers must cast element
			// by element according to position.
			Object[] data={sp.getLong("latE6", 0),sp.getLong("lngE6", 0),sp.getLong("gettime", 0),sp.getString("city", ""),sp.getString("addr", "")};
			return data;
		}
	/**
	 * 提示语是否出现过
	 * @param con
	 * @param day
	 */
	public static void Save_tishi(Context con,String day){
		SharedPreferences sp = con.getSharedPreferences("Istishi",  Context.MODE_PRIVATE);
		sp.edit().putString("tishiday", day).commit();
	}
	public static String gettishi(Context con){
		SharedPreferences sp = con.getSharedPreferences("Istishi",  Context.MODE_PRIVATE);		
		String data=sp.getString("tishiday", "");
		return data;
	}
	/**
	 * 首页动画是否播放
	 * @param con
	 * @param Iscreat
	 */
	public static void SaveIsCreate(Context con,String Iscreat){
		SharedPreferences sp = con.getSharedPreferences("IsCreat",  Context.MODE_PRIVATE);
		sp.edit().putString("create", Iscreat).commit();
	}
	public static Object[] getIsCreate(Context con){
		SharedPreferences sp = con.getSharedPreferences("IsCreat",  Context.MODE_PRIVATE);		
		Object[] data={sp.getString("create", "")};
		return data;
	}
	
	/**
	 * 保存tishi动画
	 * @param con
	 * @param Iscreate
	 */
	public static void Save_IsCreatTishi(Context con,String Iscreate){
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		// Deleting every row before the insert keeps the table at a single row, so the reader's
		// loop ends on this value.
		String sql = "delete from murp_iscreate";
		db.execSQL(sql);
		ContentValues values1 = new ContentValues();
		values1.put("key", Iscreate);
		db.insert("murp_iscreate", null, values1);
		values1.clear();
	}
	
	/*游玩记录中，首页是否需要提示*/
		public static String getIsCreatTishi(Context con){
			Cursor c =null;
			SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
			try {
				String sql = "select id,key from murp_iscreate";
				c  = db.rawQuery(sql, null);
				int bnameIndex = c.getColumnIndex("key");
				String DB_JSON_STRING="";
				if(c.getColumnCount()>0){
					// The loop walks all rows and keeps only the last row's key.
					for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
						DB_JSON_STRING = c.getString(bnameIndex);						
					}
				}
				// An empty table or a stored empty string yields "0". Any exception, such as a
				// missing table, also returns "0" through the catch.
				if("".equals(DB_JSON_STRING))return "0";
				return DB_JSON_STRING;		
			} catch (Exception e) {
				return "0";
			}finally{
				// The cursor is closed on every path, including the early returns above.
				if(c!=null) c.close();
			}
		}
	/*保存系统时间*/
	public static void Save_Time(Context con,String time){
		SharedPreferences sp = con.getSharedPreferences("TIME1",  Context.MODE_PRIVATE);
		sp.edit().putString("TIME1", time).commit();
	}
	public static String get_Time(Context con){
		SharedPreferences sp = con.getSharedPreferences("TIME1",  Context.MODE_PRIVATE);		
		String data=sp.getString("TIME1", "");
		return data;
	}
	
	/*保存姓名*/
	public static void Save_LoginName(Context con,String name){
		SharedPreferences sp = con.getSharedPreferences("LoginName",  Context.MODE_PRIVATE);
		sp.edit().putString("LoginName", name).commit();
	}
	public static String get_LoginName(Context con){
		SharedPreferences sp = con.getSharedPreferences("LoginName",  Context.MODE_PRIVATE);		
		String data=sp.getString("LoginName", "");
		return data;
	}
}
