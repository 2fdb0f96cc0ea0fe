/*
 * Exchanges notice reply data with the key web service and mirrors the answer into the local
 * message table. get submits a reply value for a message id and user, while getupdata only asks
 * for the current state of an id. Both read Id, Type and Subcount from the response and store
 * Subcount as that message's reply content. Each also marks the message expired for one Type
 * value. Status goes to the notice screen's static errorCode, which neither method clears at the
 * start.
 */
package telnera.util.network;

import android.content.Context;

import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Notice;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_School_Notice_Reply_Webservice {

	public static String get(String conid,Integer umcid, String value,Context con)
	{

		String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebKey;				
		String methodName = "saveMurpSmsRecv";
		String count="";
		MURP_SQLite_Tools murpSQLiteTools= new MURP_SQLite_Tools();

		try
		{
			if(MURP_Net_State.checkNet(con))
			{
				SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				object.addProperty("id", conid);
				object.addProperty("mcid", umcid);
				object.addProperty("value", value);
				envelope.bodyOut = object;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);					
				MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);				

				SoapObject temp = (SoapObject)envelope.getResponse();				

				// The null test runs first, so getProperty is never called on a null response. An
				// empty Subcount sets -1 and returns "".
				if(temp == null || Custom_String.NullToString(temp.getProperty("Subcount").toString()).equals("")){						
					MURP_School_Notice.errorCode = -1;
				}
				else
				{
					// Id and Type must be integer text; a parse failure throws into the catch,
					// which sets -2.
					int msgconid=Integer.parseInt(temp.getProperty("Id").toString());
					int msgtype=Integer.parseInt(temp.getProperty("Type").toString());
					count=Custom_String.NullToString(temp.getProperty("Subcount").toString());										
					if(murpSQLiteTools.MessageContentSchool_UpdateReplycontent(con, msgconid, count))
					{	
						// Here Type 2 expires the message, whereas getupdata expires it on Type 1.
						if(msgtype==2)
						{
							murpSQLiteTools.MessageContentSchool_UpdateExpire(con, msgconid);
						}
						MURP_School_Notice.errorCode = 0;
					}
					else
					{
						MURP_School_Notice.errorCode = -2;
						// Cleared so that a failed local update returns the same "" as the other
						// failure paths.
						count = "";
					}
				}
			}
			else
			{
				MURP_School_Notice.errorCode = -3;

			}				

		}
		catch (Exception e)
		{
			MURP_School_Notice.errorCode = -2;			 
		}
		// Returns the Subcount text only when the local update succeeded; every other path returns
		// "".
		return count;
	}

	public static boolean getupdata(String conid,Context con)
	{
		boolean count=false;
		String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebKey;				
		String methodName = "getMurpSmsRecv";
		MURP_SQLite_Tools murpSQLiteTools= new MURP_SQLite_Tools();

		try
		{
			if(MURP_Net_State.checkNet(con))
			{
				SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				object.addProperty("id", conid);
				envelope.bodyOut = object;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);					
				MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);				

				SoapObject temp = (SoapObject)envelope.getResponse();				

				// Unlike get, a null response or empty Subcount sets no errorCode here and just
				// returns false.
				if(temp!=null&&!Custom_String.NullToString(temp.getProperty("Subcount").toString()).equals("")){	
					int msgconid=Integer.parseInt(temp.getProperty("Id").toString());
					int msgtype=Integer.parseInt(temp.getProperty("Type").toString());
					String backcount=Custom_String.NullToString(temp.getProperty("Subcount").toString());										
					if(murpSQLiteTools.MessageContentSchool_UpdateReplycontent(con, msgconid, backcount))
					{	
						if(msgtype==1)
						{
							murpSQLiteTools.MessageContentSchool_UpdateExpire(con, msgconid);
						}
						MURP_School_Notice.errorCode = 0;
						// true only after the local reply content was written; a failed update, an
						// exception and no network all return false.
						count = true;
					}
					else
					{
						MURP_School_Notice.errorCode = -2;
					}
				}
			}
			else
			{
				MURP_School_Notice.errorCode = -3;

			}				

		}
		catch (Exception e)
		{
			MURP_School_Notice.errorCode = -2;			 
		}
		return count;
	}

}
