/*
 * Asks for the user's group list. If the XMPP connection is missing or not connected, it queues
 * MURP_Task 83 carrying MURP_Interflow.groupnowpage under "nowpage" on MURP_Main_Service.
 * Otherwise it sends a message of type expansion6, addressed from and to the user's own umcid JID
 * on SERVER_NAME.
 */
package telnera.util.network;

import android.content.Context;

import java.util.HashMap;

import telnera.Custom_Test;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.activity.MURP_Interflow;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class MURP_Interflow_Get {
	
	public static void GroupGet(Integer mcid,Integer pagenow,Context con) {
		XMPPConnection contion = XmppConnection.getConnection();
		if(contion==null || !contion.isConnected()){
			Custom_Test.Log("GroupGet", "与服务端断开连接", -1);
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("nowpage", MURP_Interflow.groupnowpage);
			MURP_Task task = new MURP_Task(83, tparam);
			MURP_Main_Service.newTask(task);
		}else{
			Message pakce = new Message();
			pakce.setFrom(Integer.toString(MURP_Main_Service.umcid)+"@"+XmppConnection.SERVER_NAME);
			pakce.setTo(Integer.toString(MURP_Main_Service.umcid)+"@"+XmppConnection.SERVER_NAME);
			// expansion6 is a custom message type, not a standard Smack one.
			pakce.setType(Message.Type.expansion6); 
			XmppConnection.getConnection().sendPacket(pakce);
			Custom_Test.Log("GroupGet", "已发送群组列表请求", 1);
		}
	}	
}
