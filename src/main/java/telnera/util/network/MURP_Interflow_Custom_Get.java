/*
 * Returns the members of group mbid, excluding the caller mcid, as maps keyed id, bid, mcid,
 * bname, intr and initial. It reads murp_groupitem first. Only when that gives no rows does it
 * fetch the member list from the multi-user chat held by MURP_Interflow_From_Group, joining first
 * if its isjoin flag is false. It stores each member in murp_groupitem and then runs the same
 * query again. The group's members are fetched online only once, because later calls find the
 * stored rows.
 */
package telnera.util.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;
import telnera.ui.activity.MURP_Interflow_From_Group;
import telnera.util.custom.Custom_String;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class MURP_Interflow_Custom_Get {
	
	
	public static ArrayList<HashMap<String, Object>> GroupCustomGet(
			Integer page, Integer mcid,Integer mbid,Context con) {
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// The caller's own mcid is filtered out, so a group whose only stored member is the caller
		// also takes the online path.
		String sql = "select id,groupid,mcid,name,intr,initial from murp_groupitem where groupid = " +mbid +" and mcid <> "+mcid;
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", cursor.getString(0));
				map.put("bid", cursor.getString(1));
				map.put("mcid", cursor.getString(2));
				map.put("bname", cursor.getString(3));
				// An intr that NullToString turns into an empty string is stored as "".
				if(Custom_String.NullToString(cursor.getString(4)).equals("")){
					map.put("intr", "");
				}else{
					map.put("intr", cursor.getString(4));
				}
				map.put("initial", cursor.getString(5));
				myGroup.add(map);
				cursor.moveToNext();
			}
		}else{
				Custom_Test.Log("本地群组成员为空", "在线获取["+mbid+"]成员列表");
				MultiUserChat muc = MURP_Interflow_From_Group.getConnection();
				// With no chat connection nothing is fetched and an empty list is returned.
				if (muc != null) {//判断muc连接非空
					// The join result is stored back in isjoin, but members are requested whether
					// or not the join succeeded.
					if(MURP_Interflow_From_Group.isjoin==false){
						MURP_Interflow_From_Group.isjoin = MURP_Interflow_From_Group.joinConnection();
					}
					// One ContentValues is reused for every member and cleared after each insert,
					// so no key carries over to the next member.
					ContentValues values = new ContentValues();
					try{
						for(Affiliate jid : muc.getMembers()){
							// The first part of the split JID is parsed as the member's mcid. A
							// NumberFormatException is not caught by the XMPPException handler and
							// leaves this method.
							String[] s = Custom_String.splitgroupsname(jid.getJid());
							values.put("groupid", mbid);
							values.put("mcid", Integer.parseInt(s[0]));
							String oriStr = jid.getNick();
							if(oriStr ==null || oriStr.trim().equals("")){
								values.put("name", "");
							}else{
								values.put("name", oriStr);
							}
							// The member's role is stored in the intr column.
							if(jid.getRole()==null || jid.getRole().equals("")){
								values.put("intr", "");
							}else{
								values.put("intr", jid.getRole());
							}
							values.put("page", page);
							// A member with a blank nick gets initial "z". Otherwise the initial
							// is the first spelling of the nick's first character.
							if(oriStr ==null || oriStr.trim().equals("")){
								values.put("initial", "z");
							}else{
								values.put("initial", Custom_String.getFirstSpell(oriStr.substring(0, 1)));
							}
							db.insert("murp_groupitem", null, values);
							values.clear();
						}
						Custom_Test.Log("群组list入库完毕", "群组list入库完毕 ");
					} catch (XMPPException e) {
						Custom_Test.Log("获取群组成员出错", e.getMessage());
						e.printStackTrace();
					}
					// This repeats the first query, so the rows just inserted, minus the caller,
					// form the result.
					String sql1 = "select id,groupid,mcid,name,intr,initial from murp_groupitem where groupid = " +mbid +" and mcid <> "+mcid;
					SQLiteDatabase db1 = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
					Cursor cursor1 = db1.rawQuery(sql1, null);
					if (cursor1.getCount()>0) {
						cursor1.moveToFirst();
						while (!cursor1.isAfterLast()) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("id", cursor1.getString(0));
							map.put("bid", cursor1.getString(1));
							map.put("mcid", cursor1.getString(2));
							map.put("bname", cursor1.getString(3));
							if(Custom_String.NullToString(cursor1.getString(4)).equals("")){
								map.put("intr", "");
							}else{
								map.put("intr", cursor1.getString(4));
							}
							map.put("initial", cursor1.getString(5));
							myGroup.add(map);
							cursor1.moveToNext();
						}
					}
					cursor1.close();
				}
		}
		// The first cursor stays open during the online fetch and is closed here on both paths.
		cursor.close();
		return myGroup;
	}
}
