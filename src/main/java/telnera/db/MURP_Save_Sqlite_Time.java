/*
 * Records, for each of five content types, the wall-clock time of the last save. All five are long
 * keys in one preferences file. The type 0 to 4 picks the key, and any other value writes nothing.
 * getSqliteTime returns all five in type order, using 0 for a type that was never saved.
 */
package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class MURP_Save_Sqlite_Time {
	public static void saveSqliteTime(Context con,Integer type){
		Date myDate = new Date();
		SharedPreferences sp = con.getSharedPreferences("SqliteTime", Context.MODE_PRIVATE);
		// Switching on the Integer unboxes it, so a null type throws NullPointerException.
		switch (type) {
		case 0:
			sp.edit().putLong("groupbase", myDate.getTime()).commit();
			break;
		case 1:
			sp.edit().putLong("custom", myDate.getTime()).commit();
			break;
		case 2:
			sp.edit().putLong("cofb", myDate.getTime()).commit();
			break;
		case 3:
			sp.edit().putLong("gcontent", myDate.getTime()).commit();
			break;
		case 4:
			sp.edit().putLong("ccontent", myDate.getTime()).commit();
			break;
		default:
			break;
		}
	}
	public static void clearSqliteTime(Context con){
		SharedPreferences sp = con.getSharedPreferences("SqliteTime", Context.MODE_PRIVATE);
		// Only the type 0 entry is reset to 0; the other four timestamps are kept.
		sp.edit().putLong("groupbase", 0).commit();
	}
	public static Long[] getSqliteTime(Context con){
		SharedPreferences sp = con.getSharedPreferences("SqliteTime",  Context.MODE_PRIVATE);
		Long[] data={sp.getLong("groupbase", 0),sp.getLong("custom", 0),sp.getLong("cofb", 0),sp.getLong("gcontent", 0),sp.getLong("ccontent", 0)};
		return data;
	}
}
