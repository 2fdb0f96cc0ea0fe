/*
 * Returns one page of school message content from the local database by delegating to
 * MURP_SQLite_Tools.
 */
package telnera.util.local;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_SQLite_Tools;

public class MURP_Sec_Content_View_Of_U {

	
	public static ArrayList<HashMap<String, Object>> sec_content_view_of_u(Integer mcid,Integer pagenow,Integer type,Context con){
		
		MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
		ArrayList<HashMap<String, Object>> myContent = new ArrayList<HashMap<String, Object>>();
		
		// The result comes straight from MessageContentSchool_Get with pagenow and type, replacing
		// the empty list made above.
		myContent = murpSQLiteTools.MessageContentSchool_Get(con,pagenow,type);
		
		return myContent;
	}
}
