/*
 * Holds the details of an update (path, version number and size), written together into
 * updatePathData, plus a separate Isupdata flag string. Getters fall back to null, 0, 1 and
 * "false" respectively. delData empties only updatePathData and leaves the Isupdata flag as it
 * was.
 */
package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MURP_Save_Update_Path {
	
	public static void SaveUpdatePath(Context con,String updatepath,int ver,int size){
		SharedPreferences sp = con.getSharedPreferences("updatePathData", Context.MODE_PRIVATE);
		sp.edit().putString("updatepath", updatepath).putInt("ver", ver).putInt("size", size).commit();
	}
	public static void SaveIsupdata(Context con,String Isupdata){
		SharedPreferences sp = con.getSharedPreferences("Isupdata", Context.MODE_PRIVATE);
		sp.edit().putString("Isupdata", Isupdata).commit();
	}
	public static String getIsupdata(Context con){
		SharedPreferences sp = con.getSharedPreferences("Isupdata", Context.MODE_PRIVATE);
		return sp.getString("Isupdata", "false");
	}
	public static String getUpdatePath(Context con){
		SharedPreferences sp = con.getSharedPreferences("updatePathData",  Context.MODE_PRIVATE);		
		// Returns null until SaveUpdatePath runs, and again after delData.
		return sp.getString("updatepath", null);
	}
	
	public static Integer getUpdateVer(Context con){
		SharedPreferences sp = con.getSharedPreferences("updatePathData",  Context.MODE_PRIVATE);		
		// Version 0 means no update details are stored.
		return sp.getInt("ver", 0);
	}
	public static Integer getUpdateSize(Context con){
		SharedPreferences sp = con.getSharedPreferences("updatePathData",  Context.MODE_PRIVATE);		
		// Size defaults to 1 rather than 0 when nothing is stored.
		return sp.getInt("size", 1);
	}
	
	/*下载文件*/
	public static void delData(Context con){
		
		SharedPreferences sp = con.getSharedPreferences("updatePathData", Context.MODE_PRIVATE);		
		sp.edit().clear().commit();
	}
	
	
}
