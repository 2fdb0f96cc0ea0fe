package telnera.util.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;

public class MURP_Interflow_Get_List {
	
	//获取群组列表信息
	public static ArrayList<HashMap<String, Object>> group_get_local(Integer pagenow,Context con){
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		HashMap<String,Object> mapset = null;
		
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		Cursor cursor3 = null;
		SQLiteDatabase db = MURP_SQLite_Helper
		.getMURPSQLiteReadableDb(con);
		
		try{
			
			// The school-message unread count is only queried for the first page; the map built
			// here is replaced by the first list row and never added.
			if(pagenow==1){
			//其他的 数量没有获取  现在获取校内消息的
				mapset = new HashMap<String,Object>();
				String sql1 = "select count(id) from murp_messagecontentschool where state=0";
				cursor1 = db.rawQuery(sql1,null);
				
				if(cursor1.getCount()>0){
					 cursor1.moveToFirst();
			           while (!cursor1.isAfterLast()) {
			        	   mapset.put("counts", cursor1.getString(0));
				           cursor1.moveToNext();
			           }
				}else{
					mapset.put("counts", "0");
				}
			}
			
			// Maps each group bid, as a string, to its stored msgcount; used as a fallback unread
			// count below.
			HashMap<String, Object> tempmap = new HashMap<String, Object>();
			
			String sql2 = "select msgcount,bid from murp_groupbase";
			cursor2 = db.rawQuery(sql2,null);
			int bidIndex2 = cursor2.getColumnIndex("bid");
			int bnameIndex2 = cursor2.getColumnIndex("msgcount");
			
			   cursor2.moveToFirst();
			    while (!cursor2.isAfterLast()) {
			    	tempmap.put(Integer.toString(cursor2.getInt(bidIndex2)), cursor2.getInt(bnameIndex2));
			    	cursor2.moveToNext();
			    }
			    
			    
			
			// Groups and friends are merged into one list, newest Stime first. Friends get btype
			// -1 and stype 'person', so callers tell the two apart by "type".
			String sql3 = "SELECT * FROM ("
					+ "SELECT bid, bname, intr, murp_groupbase.btype AS btype, Stime, msgcount, murp_messagecontent.counts AS counts, 'group' AS stype, username, groupname FROM murp_groupbase "
					+ "LEFT JOIN (SELECT groupid, count(groupid) AS counts, btype AS msgtype FROM murp_messagecontent WHERE messagetype ='group' AND isread=0 GROUP BY groupid) AS murp_messagecontent ON murp_groupbase.bid= murp_messagecontent.groupid "
					+ "UNION ALL SELECT bid, bname, intr, '-1' AS btype, Stime, msgcount, fr.counts AS counts, 'person' AS STYPE, 'username' AS username, '-1' as groupname FROM murp_friend "
					+ "LEFT JOIN (SELECT sendumcid, count(sendumcid) AS counts FROM murp_messagecontent WHERE messagetype ='person' AND isread=0 GROUP BY umcid) AS fr ON murp_friend.bid = fr.sendumcid"
					+ ") AS a"
				+ " ORDER BY a.Stime DESC";
			
			cursor3 = db.rawQuery(sql3,null);
			
			 if(cursor3.getCount()>0){
				 	int bidIndex = cursor3.getColumnIndex("bid");
					int bnameIndex = cursor3.getColumnIndex("bname");
					int intrIndex = cursor3.getColumnIndex("intr");
					int btypeIndex = cursor3.getColumnIndex("btype");
					int countsIndex = cursor3.getColumnIndex("counts");
					int stypeIndex = cursor3.getColumnIndex("stype");
					int msgIndex = cursor3.getColumnIndex("msgcount");
					int username = cursor3.getColumnIndex("username");
					int groupname = cursor3.getColumnIndex("groupname");
					
				    cursor3.moveToFirst();
				    while (!cursor3.isAfterLast()) {
				    	
				    	mapset = new HashMap<String,Object>();
				    	mapset.put("bid", cursor3.getInt(bidIndex));
				    	mapset.put("bname", cursor3.getString(bnameIndex));
				    	if(cursor3.getString(intrIndex)==null)mapset.put("intr", "");
				    	else mapset.put("intr", cursor3.getString(intrIndex));
				    	mapset.put("btype", cursor3.getInt(btypeIndex));
				    	String counts = cursor3.getString(countsIndex);
				    	// A nonzero unread count from the join wins; otherwise fall back to the
				    	// stored msgcount for that bid, else 0.
				    	if(counts!=null&&!counts.equals("")&& (Integer.parseInt(counts)!=0)){
				    		mapset.put("counts",counts);
				    	}else if(tempmap.get(cursor3.getString(bidIndex))!=null){
				    		mapset.put("counts", tempmap.get(cursor3.getString(bidIndex)));
				    	}else{
				    		mapset.put("counts", 0);
				    	}
				    	mapset.put("type", cursor3.getString(stypeIndex));
				    	mapset.put("msgcount", cursor3.getString(msgIndex));
				    	mapset.put("username", cursor3.getString(username));
				    	mapset.put("groupname", cursor3.getString(groupname));
				    	myGroup.add(mapset);
				    	
				    	Custom_Test.Log("查询本地群组=", cursor3.getString(bnameIndex)+" bidIndex ="+cursor3.getInt(bidIndex)+" type = "+cursor3.getString(stypeIndex)+" username="+cursor3.getString(username));
				    	
				    	cursor3.moveToNext();
				    }
					
				}
			
		}catch(Exception e){
			
			// On any failure a single placeholder row with bid and btype -1001 is added, so the
			// list is never empty; rows added before the failure stay in front of it.
			mapset = new HashMap<String,Object>();
	    	mapset.put("bid", -1001);
	    	mapset.put("bname", "获取群组异常");
	    	mapset.put("intr", "请刷新群组或重新启动口袋大学");
	    	mapset.put("btype", -1001);
	    	mapset.put("counts","0");
	    	mapset.put("type", "0");
	    	mapset.put("msgcount","0");
	    	mapset.put("username", "");
	    	myGroup.add(mapset);
			
			Custom_Test.Log("系统读取群组数据库异常", e.getMessage(), -1); // 写入本地日志文件
		}finally
		{
			if(cursor1!=null)cursor1.close();
			if(cursor2!=null)cursor2.close();
			if(cursor3!=null)cursor3.close();
		}
		return myGroup;
	}
}
