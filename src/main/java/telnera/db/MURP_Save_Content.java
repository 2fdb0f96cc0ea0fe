/*
 * Each setting is kept in its own private SharedPreferences file under a single key. Every save
 * method writes synchronously through commit, and its matching getter falls back to a default when
 * nothing is stored. Getters come in two shapes: the prompt, alarm time, phone and name getters
 * wrap the value in a one-element Object array, while the rest return a String directly. The class
 * holds no state of its own, because every call reopens the preferences file by name, so any
 * getter sees the last committed write, even after a process restart.
 */
package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MURP_Save_Content {
	public static void savePrompt(Context con,String Prompt){
		SharedPreferences sp = con.getSharedPreferences("Prompt", Context.MODE_PRIVATE);
		sp.edit().putString("Promptinfo", Prompt).commit();
	}
	public static Object[] getPrompt(Context con){
		SharedPreferences sp = con.getSharedPreferences("Prompt",  Context.MODE_PRIVATE);		
		// Element 0 is "" until savePrompt has run.
		Object[] data={sp.getString("Promptinfo", "")};
		return data;
	}
	/*闹钟设定时间*/
	public static void saveSetTime(Context con,long time){
		SharedPreferences sp = con.getSharedPreferences("Settime", Context.MODE_PRIVATE);
		sp.edit().putLong("time", time).commit();
	}
	public static Object[] getSetTime(Context con){
		SharedPreferences sp = con.getSharedPreferences("Settime",  Context.MODE_PRIVATE);		
		Object[] data = new Object[1]; 
		try {
			// getLong throws if the key holds a value of another type. On success element 0 is a
			// boxed Long; the fallback below stores a boxed Integer, so callers reading element 0
			// should treat it as a Number rather than cast it to one boxed type.
			data[0]=sp.getLong("time", 0);
		} catch (Exception e) {
			data[0]=0;
		}
		return data;
	} 
	/*个人中心手机号码*/
	public static void savePhoneNum(Context con,String phone){
		SharedPreferences sp = con.getSharedPreferences("savePhoneNum", Context.MODE_PRIVATE);
		sp.edit().putString("PhoneNum", phone).commit();
	}
	public static Object[] getPhone(Context con){
		SharedPreferences sp = con.getSharedPreferences("savePhoneNum",  Context.MODE_PRIVATE);		
		Object[] data = new Object[1]; 
		try {
			// A missing key gives "", and so does a stored non-String value, through the catch.
			data[0]=sp.getString("PhoneNum", "");
		} catch (Exception e) {
			data[0]="";
		}
		return data;
	}
	public static void saveName(Context con,String Name){
		SharedPreferences sp = con.getSharedPreferences("saveName", Context.MODE_PRIVATE);
		sp.edit().putString("MyName", Name).commit();
	}
	public static Object[] getName(Context con){
		SharedPreferences sp = con.getSharedPreferences("saveName",  Context.MODE_PRIVATE);		
		Object[] data = new Object[1]; 
		try {
			data[0]=sp.getString("MyName", "");
		} catch (Exception e) {
			data[0]="";
		}
		return data;
	}
	/*mymurps头像更新问题*/
	public static void saveHeadState(Context con,String saveHeadState){
		SharedPreferences sp = con.getSharedPreferences("saveHeadState", Context.MODE_PRIVATE);
		sp.edit().putString("saveHeadState", saveHeadState).commit();
	}
	public static String getsaveHeadState(Context con){
		SharedPreferences sp = con.getSharedPreferences("saveHeadState",  Context.MODE_PRIVATE);		
		// The value is "0" both when nothing was saved and when reading throws.
		String data="0";
		try {
			data = sp.getString("saveHeadState", "0");
		} catch (Exception e) {
			data="0";
		}
		return data;
	}
	public static void saveServerHeadState(Context con,String saveServerHeadState){
		SharedPreferences sp = con.getSharedPreferences("saveServerHeadState", Context.MODE_PRIVATE);
		// This is a separate file from saveHeadState, so either can be cleared alone.
		// MURP_Save_Login_Data.delData clears both, which returns both getters to "0".
		sp.edit().putString("saveServerHeadState", saveServerHeadState).commit();
	}
	public static String getServersaveHeadState(Context con){
		SharedPreferences sp = con.getSharedPreferences("saveServerHeadState",  Context.MODE_PRIVATE);		
		String data="0";
		try {
			data = sp.getString("saveServerHeadState", "0");
		} catch (Exception e) {
			data="0";
		}
		return data;
	}
	/**
	 * 是否打开提示语音
	 * @param con
	 * @param saveHeadState
	 */
	public static void saveisSound(Context con,String saveHeadState){
		SharedPreferences sp = con.getSharedPreferences("isSoundState", Context.MODE_PRIVATE);
		sp.edit().putString("isSoundState", saveHeadState).commit();
	}
	public static String getisSound(Context con){
		SharedPreferences sp = con.getSharedPreferences("isSoundState",  Context.MODE_PRIVATE);		
		// The default is "1", not "0". It applies when nothing was saved and when the stored value
		// is not a String.
		String data="1";
		try {
			data = sp.getString("isSoundState", "1");
		} catch (Exception e) {
			data="1";
		}
		return data;
	}
	/**
	 * 是否wifi下载图片
	 * @param con
	 * @param saveHeadState
	 */
	public static void saveisDownload(Context con,String saveHeadState){
		SharedPreferences sp = con.getSharedPreferences("isDownloadState", Context.MODE_PRIVATE);
		sp.edit().putString("isDownloadState", saveHeadState).commit();
	}
	public static String getisDownload(Context con){
		SharedPreferences sp = con.getSharedPreferences("isDownloadState",  Context.MODE_PRIVATE);		
		// Same pattern as getisSound: the value is "1" unless a different string has been
		// committed.
		String data="1";
		try {
			data = sp.getString("isDownloadState", "1");
		} catch (Exception e) {
			data="1";
		}
		return data;
	}
}
