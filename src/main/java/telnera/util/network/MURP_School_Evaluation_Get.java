/*
 * Wraps the evaluation web service. Each request builds a .NET-style SOAP 1.1 call to one server
 * method and posts it to the stored server address plus the evaluation path, with a 30-second
 * timeout. Status is reported by writing a static errorCode on a screen class. evaluation_get,
 * evaluation_class_get, evaluation_send and evaluation_lessons_list return the response body text
 * through the shared static result. evaluation_already_class runs evaluation_get and turns that
 * text into row maps, and evaluation_teacher_list walks the response tree itself. In these codes
 * -3 means no network, -2 an exception, and -1, set only by the list builders, an empty result.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import com.garrotec.student.u10697.R;
import com.google.gson.Gson;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_AlreadyClass;
import telnera.ui.activity.MURP_School_My_College_AlreadyTeacher;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Class;
import telnera.ui.activity.MURP_School_My_College_Evaluation_List;
import telnera.ui.activity.MURP_School_My_College_Evaluation_OK;
import telnera.util.custom.Custom_Inspection_Jplb;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_School_Evaluation_Get {
	/**
	 * Shared by the four string-returning methods. Each one overwrites it before its request, so
	 * the value holds only the most recent call's response.
	 */
	static String result = "";
	public static String evaluation_get(Context con, String umcid)
	{
		String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebEvaluation;	
		String methodName = "JxpcXskplb";
		result = "";
		// Cleared before the request so that a -2 or -3 left by an earlier call does not outlive a
		// successful one.
		MURP_School_My_College_Evaluation_Class.errorCode = 0;
		try
		{
			if(MURP_Net_State.checkNet(con))
			{
				SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Makes ksoap2 encode the parameters the way a .NET service expects; every request
				// in this class sets it.
				envelope.dotNet = true;
				object.addProperty("umcid", umcid);				
				envelope.bodyOut = object;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);					
				// The SOAPAction is the namespace plus the method name, so both must match the
				// server's contract.
				MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);
				// bodyIn is the whole response body, and its toString() text is what
				// evaluation_already_class later trims and parses as JSON. If the cast or the call
				// fails, control goes to the catch, which sets -2 and leaves result empty.
				SoapObject temp = (SoapObject)envelope.bodyIn; 		
				result = temp.toString();
			}
			else
			{
				MURP_School_My_College_Evaluation_Class.errorCode = -3;
			}
		}
		catch(Exception e)
		{		
			Custom_Test.Log("evaluation_get", e.getMessage(),-1);
			MURP_School_My_College_Evaluation_Class.errorCode = -2;
		}
		return result;
	}
	
	/**
	 * Sends the three ids to JxpcPjzblb and reports through the Evaluation_List screen's
	 * errorCode.
	 */
	public static String evaluation_class_get(Context con, String umcid,String pj01id,String pj0502id)
	{
		String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebEvaluation;	
		String methodName = "JxpcPjzblb";
		MURP_School_My_College_Evaluation_List.errorCode = 0;
		result = "";
		try
		{
			if(MURP_Net_State.checkNet(con))
			{
				SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				object.addProperty("umcid", umcid);
				object.addProperty("pj01id",pj01id);
				object.addProperty("pj0502id",pj0502id);
				envelope.bodyOut = object;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);					
				MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);
				SoapObject temp = (SoapObject)envelope.bodyIn; 		
				result = temp.toString();
			}
			else
			{
				MURP_School_My_College_Evaluation_List.errorCode = -3;
			}
		}
		catch(Exception e)
		{		
			Custom_Test.Log("evaluation_class_get", e.getMessage(),-1);
			MURP_School_My_College_Evaluation_List.errorCode = -2;
		}
		return result;
	}
	
	/**
	 * Submits the two str_ payload strings for pj09id. It shares Evaluation_List's errorCode with
	 * evaluation_class_get, so the caller must read it right after this call, before the other
	 * method resets it.
	 */
	public static String evaluation_send(Context con, String umcid,String pj09id,String str_pj0601,String str_pj03)
	{
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebEvaluation;	
		String methodName = "JxpcSubmit";
		MURP_School_My_College_Evaluation_List.errorCode = 0;
		result = "";
		try
		{
			if(MURP_Net_State.checkNet(con))
			{
				SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				object.addProperty("umcid", umcid);
				object.addProperty("pj09id", pj09id);
				object.addProperty("str_pj0601", str_pj0601);
				object.addProperty("str_pj03", str_pj03);
				envelope.bodyOut = object;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);					
				MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);
				SoapObject temp = (SoapObject)envelope.bodyIn; 		
				result = temp.toString();
			}
			else
			{
				MURP_School_My_College_Evaluation_List.errorCode = -3;
			}
		}
		catch(Exception e)
		{		
			Custom_Test.Log("evaluation_send", e.getMessage(),-1);
			MURP_School_My_College_Evaluation_List.errorCode = -2;
		}
		return result;
	}
	
	/**
	 * Like the other methods this one clears result first, so on no network or on an exception
	 * it returns an empty string.
	 */
	public static String evaluation_lessons_list(Context con,String umcid,String pj09id) {
		
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebEvaluation;			
		String methodName = "JxpcXsck";
		// This method reports through the Evaluation_OK screen's errorCode, not the one used by
		// the other string methods.
		MURP_School_My_College_Evaluation_OK.errorCode = 0;
		result = "";
		try
		{
			if(MURP_Net_State.checkNet(con))
			{
				SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				object.addProperty("umcid", umcid);
				object.addProperty("pj09id", pj09id);
				envelope.bodyOut = object;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);					
				MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);				
				SoapObject temp = (SoapObject)envelope.bodyIn; 		
				result = temp.toString();
			}
			else
			{
				MURP_School_My_College_Evaluation_OK.errorCode = -3;
			}
		}
		catch (Exception e) 
		{
			Custom_Test.Log("evaluation_lessons_list", e.getMessage(),-1);
			MURP_School_My_College_Evaluation_OK.errorCode = -2;					
		}
		return result;
	}	
	
	/**
	 * 已评课程: the courses JxpcXskplb marks as evaluated, one map each with "extend1" (course),
	 * "extend2" (teacher) and "lesson_code" (course code); none gives errorCode -1.
	 */
	public static ArrayList<HashMap<String, Object>> evaluation_already_class(Context con, String umcid) {
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		String s = evaluation_get(con, umcid);
		// Carries over the status that evaluation_get left on the Evaluation_Class screen. When
		// the text is empty (no network or exception), that copied -3 or -2 is the final code.
		MURP_School_My_College_AlreadyClass.errorCode = MURP_School_My_College_Evaluation_Class.errorCode;
		try {
			if (!s.equals("")) {
				// Drops the first 36 and the last 3 characters of the response text before
				// parsing. For example, a 50-character response leaves s.substring(36, 47), which
				// is 11 characters of JSON.
				Custom_Inspection_TheReturn r = new Gson().fromJson(s.substring(36, s.length() - 3), Custom_Inspection_TheReturn.class);
				// Any header code other than SUCCESS skips the loop, so the list stays empty and
				// the code below sets -1.
				if (r.getResHea().getErrorCode().equals("SUCCESS"))
					for (Custom_Inspection_Jplb j : r.getJplbs())
						if (j.getYp().equals(con.getString(R.string.murp_college_Evaluation_is))) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("extend1", j.getKcmc());
							map.put("extend2", j.getSkjs());
							map.put("lesson_code", j.getKch());
							myGroup.add(map);
						}
				// -1 is set only when text came back but yielded no rows; an empty reply keeps the
				// copied code.
				if (myGroup.isEmpty())
					MURP_School_My_College_AlreadyClass.errorCode = -1;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_already_class", e.getMessage(), -1);
			// A JSON or substring failure sets -2 but still returns any rows added before the
			// failure.
			MURP_School_My_College_AlreadyClass.errorCode = -2;
		}
		return myGroup;
	}

	/**
	 * Takes a student number and a course code, matching the lesson_code key that
	 * evaluation_already_class puts in its maps, and returns one map per teacher. Unlike the
	 * string methods, it does not touch result.
	 */
	public static ArrayList<HashMap<String, Object>> evaluation_teacher_list(Context con, String Xh, String lesson_code) {
	
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebEvaluation;			
		String methodName = "App_AlreadyEvaluationTeacherList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();	
		MURP_School_My_College_AlreadyTeacher.errorCode = 0;
		try
		{
			if(MURP_Net_State.checkNet(con))
			{				
				SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;							
				object.addProperty("xh", Xh);
				object.addProperty("lesson_code", lesson_code);
				envelope.bodyOut = object;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);					
				MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);
				// getResponse() returns the first child of the body rather than the body itself,
				// so the loop below walks the returned items directly.
				SoapObject temp = (SoapObject)envelope.getResponse();
				
				if(null != temp && !Custom_String.NullToString(temp.toString()).equals(""))
				{
					int index = temp.getPropertyCount();							
					for (int i = 0; i < index; i++) 
					{										
						// Each item must be a SoapObject with teacher_name and mark; for example,
						// three items give three maps. A different type throws and lands in the
						// catch with -2.
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						if (null == groupdetail)
						{
							// A null item stops the loop at once with -2, returning the rows
							// collected up to that point.
							MURP_School_My_College_AlreadyTeacher.errorCode = -2;
							return myGroup;
						}
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("extend1", groupdetail.getProperty("teacher_name").toString());//教师名字
						// extend2 is the fixed label prefix followed by the mark text, so a mark
						// of 85.5 gives the prefix then "85.5".
						map.put("extend2", "平均分"+groupdetail.getProperty("mark").toString());//教师分
						myGroup.add(map);						
					}
				}
				else
				{
					MURP_School_My_College_AlreadyTeacher.errorCode = -1;
				}
			}
			else
			{
				MURP_School_My_College_AlreadyTeacher.errorCode = -3;
			}
		} 
		catch (Exception e) 
		{
			Custom_Test.Log("evaluation_teacher_list", e.getMessage(),-1);
			MURP_School_My_College_AlreadyTeacher.errorCode = -2;					
		}
		return myGroup;
	}	
}
