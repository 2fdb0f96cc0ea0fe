/*
 * Reads a single school notice record from the local database by conid; getupdata first refreshes
 * it from the web service when the notice still takes replies.
 */
package telnera.util.local;

import android.content.Context;

import java.util.HashMap;

import telnera.db.MURP_SQLite_Tools;
import telnera.util.network.MURP_School_Notice_Reply_Webservice;

public class MURP_School_Notice_All_Reply_Local {
	
	public static HashMap<String, Object> get(int conid,Context con){
		
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		
		HashMap<String, Object> myContent = murpSQLiteTools.MessageContentSchool_GetOne(con,conid);
		
		return myContent;
	}
	
	public static HashMap<String, Object> getupdata(int conid,Context con){
		
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		//本地获取 内容
		HashMap<String, Object> myContent = murpSQLiteTools.MessageContentSchool_GetOne(con,conid);
		
		String replycontent = myContent.get("replycontent").toString();
		String expire = myContent.get("expire").toString();
		
		//如果活动没有过期
		if(!replycontent.equals("")&&!expire.equals("1")){
			//网络获取
			if(MURP_School_Notice_Reply_Webservice.getupdata(Integer.toString(conid),con)){   //返回状态
				//重新获取
				myContent = murpSQLiteTools.MessageContentSchool_GetOne(con, conid);
			}
		}
		
		return myContent;
	}

}
