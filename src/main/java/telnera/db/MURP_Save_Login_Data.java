/*
 * Login credentials and account identifiers sit in the "logindata" preferences file. saveData
 * writes them in one commit, and separate getters read them back with sentinel defaults: -2 for
 * the two ids and "" for the strings. Per-account flags (profile completed, email verified, email
 * address, student id) each live in their own file. delData acts as the logout path: it clears
 * logindata, those flag files and the two head-state files written by MURP_Save_Content, so all
 * account-bound values return to their defaults together.
 */
package telnera.db;

import android.content.Context;
import android.content.SharedPreferences;

public class MURP_Save_Login_Data {
	public static void saveData(Context con,String user,String pass,Integer mcid,String uip,String umas,Integer umcid){
		SharedPreferences sp = con.getSharedPreferences("logindata", Context.MODE_PRIVATE);
		// mcid and umcid are unboxed by putInt. A null for either throws NullPointerException
		// before commit, so none of the fields are written.
		sp.edit().putString("us", user).putString("ps", pass).putInt("mcid", mcid).putInt("umcid", umcid).putString("uip", uip).putString("umas", umas).commit();
	}
	public static String[] getData(Context con){
		SharedPreferences sp = con.getSharedPreferences("logindata",  Context.MODE_PRIVATE);		
		// Element 0 is the user and element 1 the password, both "" after delData or before any
		// login.
		String[] data={sp.getString("us", ""),sp.getString("ps", "")};
		return data;
	}
	public static Integer getDataMcid(Context con){
		SharedPreferences sp = con.getSharedPreferences("logindata",  Context.MODE_PRIVATE);
		// -2 stands for "no saved login", as distinct from any stored id.
		Integer data= sp.getInt("mcid", -2);
		return data;
	}
	public static Integer getDataUMcid(Context con){
		SharedPreferences sp = con.getSharedPreferences("logindata",  Context.MODE_PRIVATE);
		Integer data= sp.getInt("umcid", -2);
		return data;
	}
	public static String getUip(Context con){
		SharedPreferences sp = con.getSharedPreferences("logindata",  Context.MODE_PRIVATE);
		String data= sp.getString("uip", "");
		return data;
	}
	public static String getUmas(Context con){
		SharedPreferences sp = con.getSharedPreferences("logindata",  Context.MODE_PRIVATE);
		String data= sp.getString("umas", "");
		return data;
	}
	/*清除登陆信息*/
	public static void delData(Context con){
		// Each clear plus commit empties a whole file, not just one key.
		SharedPreferences logindata = con.getSharedPreferences("logindata",  Context.MODE_PRIVATE);
		logindata.edit().clear().commit();
		SharedPreferences IsUser = con.getSharedPreferences("IsUser",  Context.MODE_PRIVATE);
		IsUser.edit().clear().commit();
		SharedPreferences IsEmail = con.getSharedPreferences("IsEmail",  Context.MODE_PRIVATE);
		IsEmail.edit().clear().commit();
		SharedPreferences Email = con.getSharedPreferences("Email",  Context.MODE_PRIVATE);
		Email.edit().clear().commit();
		// These are MURP_Save_Content's head-state files, so after logout both of its head-state
		// getters return "0".
		SharedPreferences saveHeadState = con.getSharedPreferences("saveHeadState", Context.MODE_PRIVATE);
		saveHeadState.edit().clear().commit();
		SharedPreferences saveServerHeadState = con.getSharedPreferences("saveServerHeadState", Context.MODE_PRIVATE);
		saveServerHeadState.edit().clear().commit();
		// After clearing, get_StudentId falls back to "-1".
		SharedPreferences delStudentId = con.getSharedPreferences("StudentId", Context.MODE_PRIVATE);
		delStudentId.edit().clear().commit();
	}
	/**
	 * 是否完善资料
	 * @param con
	 * @param User
	 */
	public static void Save_UserInfo(Context con,String User){
		SharedPreferences sp = con.getSharedPreferences("IsUser",  Context.MODE_PRIVATE);
		sp.edit().putString("IsUser", User).commit();
	}
	public static String get_UserInfo(Context con){
		SharedPreferences sp = con.getSharedPreferences("IsUser",  Context.MODE_PRIVATE);		
		return sp.getString("IsUser", "0");
	}
	/*是否验证email*/
	public static void Save_IsEmail(Context con,String IsEmail){
		SharedPreferences sp = con.getSharedPreferences("IsEmail",  Context.MODE_PRIVATE);
		sp.edit().putString("IsEmail", IsEmail).commit();
	}
	public static String get_Email(Context con){
		SharedPreferences sp = con.getSharedPreferences("IsEmail",  Context.MODE_PRIVATE);		
		// This reads the verification flag from IsEmail, not the address; get_MyEmail returns the
		// address.
		return sp.getString("IsEmail", "0"); 
	}
	/*保存用户email*/
	public static void Save_Email(Context con,String Email){
		SharedPreferences sp = con.getSharedPreferences("Email",  Context.MODE_PRIVATE);
		sp.edit().putString("Email", Email).commit();
	}
	public static String get_MyEmail(Context con){
		SharedPreferences sp = con.getSharedPreferences("Email",  Context.MODE_PRIVATE);		
		return sp.getString("Email", "");
	}
	/*保存用户学号*/
	public static void Save_StudentId(Context con,String StudentId){
		SharedPreferences sp = con.getSharedPreferences("StudentId",  Context.MODE_PRIVATE);
		sp.edit().putString("StudentId", StudentId).commit();
	}
	public static String get_StudentId(Context con){
		SharedPreferences sp = con.getSharedPreferences("StudentId",  Context.MODE_PRIVATE);		
		return sp.getString("StudentId", "-1");
	}
}
