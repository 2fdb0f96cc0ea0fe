/*
 * Stores one file path string, and hands out a rising audio number kept in a separate preferences
 * file.
 */
package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MURP_Save_Update_File_Path {
	
	public static void SaveFilePath(Context con,String user){
		SharedPreferences sp = con.getSharedPreferences("filePathData", Context.MODE_PRIVATE);
		sp.edit().putString("filepath", user).commit();
	}
	
	public static String getFilePath(Context con){
		SharedPreferences sp = con.getSharedPreferences("filePathData",  Context.MODE_PRIVATE);		
		// The default is null, not "", so callers must null-check before using the path.
		String data=sp.getString("filepath", null);
		return data;
	}
	
	/*下载音频文件*/
	public static void delData(Context con){
		
		SharedPreferences sp = con.getSharedPreferences("filePathData", Context.MODE_PRIVATE);		
		// Only filePathData is emptied; the audio counter in audioNum keeps counting.
		sp.edit().clear().commit();
	}
	
	
	/*下载音频文件num*/
	public static Integer getAudioNum(Context con){		
		SharedPreferences sp = con.getSharedPreferences("audioNum", Context.MODE_PRIVATE);		
		Integer aNum= sp.getInt("num", 0);
		// Yields 1, 2, 3 and so on: the first call sees 0, stores 2 and returns 1; the next sees
		// 2, stores 3 and returns 2.
		if(Integer.parseInt(aNum.toString())==0){
			sp.edit().putInt("num", 2).commit();
			return 1;
		}
		sp.edit().putInt("num", aNum+1).commit();
		return aNum;
	}
}
