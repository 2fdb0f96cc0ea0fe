/*
 * Wraps calls to one SOAP 1.1 web service for the student side of a classroom feature: roll-call
 * and lecture sign-in lists, exam schedules, paper lists and question lists, plus sign-in,
 * answer-commit and state-query requests. Every method builds its endpoint from the saved login
 * data and skips the call when the connectivity check fails. Instead of throwing, each method
 * reports the outcome through a public static errorCode field on an activity class. List methods
 * turn each child of the response into a HashMap of strings, while the others return the text of
 * the response's first property. Each method zeroes its errorCode before calling, so callers
 * should read the code only after the method returns, and methods that share a field overwrite
 * each other's result.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_Examination_List;
import telnera.ui.activity.MURP_School_My_College_Examination_Papers_List;
import telnera.ui.activity.MURP_School_My_College_Examination_Papers_Start;
import telnera.ui.activity.MURP_School_My_College_Lecture_Check_List;
import telnera.ui.activity.MURP_School_My_College_Lecture_Check_List_Content;
import telnera.ui.activity.MURP_School_My_College_Roll_Call_Content;
import telnera.ui.activity.MURP_School_My_College_Roll_Call_List;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds only static request methods and no state of its own. Each call blocks for up to the
 * 30-second transport timeout, and Android forbids network I/O on the main thread, so callers must
 * invoke these from a worker thread.
 */
public class MURP_School_Online_Classroom {

	/**
	 * 学生端点名获取列表
	 * */
	public static ArrayList<HashMap<String, Object>> Get_Roll_Call_List(Context con,
			String umcid) {
		// The endpoint is the prefix that getUip returns for this context with the WebNews path
		// appended. Every method here builds it the same way, so changing either piece moves all
		// requests together.
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// Remote operation name. It names the request element and, appended to the namespace,
		// forms the SOAPAction used in the call below.
		String methodName = "GetDmScheduList";
		// Allocated before the try so that every exit, the catch included, returns a non-null
		// list. On failure the list is empty or holds only the rows parsed before the error.
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// Reset first so that a stale failure from an earlier call is not read as this call's
		// result. The codes set below are 0 for success, -1 for an empty response, -2 for an
		// exception and -3 for no network.
		MURP_School_My_College_Roll_Call_List.errorCode = 0;
		try {
			// Without connectivity no request is sent, and the method falls through to return the
			// empty list with code -3.
			if (MURP_Net_State.checkNet(con)) {
				// The request element sits in the same service namespace that prefixes the
				// SOAPAction, and the two must agree for the operation to be matched.
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);

				// SOAP 1.1 envelope, the version every method in this class uses.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag adapts ksoap2's encoding to a .NET-style service; every method
				// in this class sets it the same way.
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				envelope.bodyOut = request;
				// The second argument is the timeout in milliseconds, so a stalled server fails
				// after 30 seconds with an exception that the catch turns into code -2.
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				// Blocks until the reply is parsed into the envelope or an I/O or fault exception
				// is thrown.
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				// getResponse yields the first element of the response body, the wrapper whose
				// children are the records. If the server answers with a plain value instead, the
				// cast throws and the catch records -2.
				SoapObject temp = (SoapObject) envelope.getResponse();

				// The list is parsed only when a response exists and its text form is non-empty;
				// otherwise the code becomes -1 and the empty list is returned.
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					// Each child of the wrapper is one record, so a response with three children
					// yields three maps. With zero children the loop is skipped and an empty list
					// comes back with code 0, so callers should check the list size as well as the
					// code.
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						// A child that is not a structured record fails this cast, which ends
						// parsing and leaves only the earlier records in the list.
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						// Keys are lower-case names that differ from the server's field names, and
						// every value stored is a String despite the Object value type.
						HashMap<String, Object> mapset = new HashMap<String, Object>();
						// Fields are read by name. If reading any of them throws, the map is never
						// added, because the add comes only after all fields are copied, so a
						// half-filled record never reaches the list.
						mapset.put(
								"kcid",
								Custom_String.NullToString(groupdetail.getProperty(
										"Kcid").toString()));
						mapset.put(
								"lesson",
								Custom_String.NullToString(groupdetail.getProperty(
										"Lesson").toString()));
						mapset.put(
								"xiaoli_xuenian",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_XueNian").toString()));
						mapset.put(
								"weeknum",
								Custom_String.NullToString(groupdetail.getProperty(
										"Weeknum").toString()));
						mapset.put(
								"week",
								Custom_String.NullToString(groupdetail.getProperty("Week")
										.toString()));
						mapset.put(
								"xiaoli_jieci",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_JieCi").toString()));
						mapset.put(
								"xiaoli_count",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_Count").toString()));
						mapset.put(
								"bid",
								Custom_String.NullToString(groupdetail.getProperty("Bid")
										.toString()));
						mapset.put(
								"bname",
								Custom_String.NullToString(groupdetail.getProperty("Bname")
										.toString()));
						mapset.put(
								"teacherid",
								Custom_String.NullToString(groupdetail.getProperty(
										"TeacherId").toString()));
						mapset.put(
								"teachername",
								Custom_String.NullToString(groupdetail.getProperty(
										"Teacher").toString()));
						mapset.put(
								"begintime",
								Custom_String.NullToString(groupdetail.getProperty(
										"Begintime").toString()));
						mapset.put(
								"qdztid",
								Custom_String.NullToString(groupdetail.getProperty("Qdztid")
										.toString()));
						mapset.put(
								"state",
								Custom_String.NullToString(groupdetail.getProperty("State")
										.toString()));
						mapset.put(
								"classroom",
								Custom_String.NullToString(groupdetail.getProperty(
										"Classroom").toString()));
						// Records are appended in the order the server sent them. Nothing is
						// sorted or deduplicated, so a repeated record appears twice.
						myGroup.add(mapset);
					}
					MURP_School_My_College_Roll_Call_List.errorCode = 0;
					return myGroup;
				} else {
					// A null or empty reply gets -1, which callers can tell apart from a transport
					// or parsing failure (-2).
					MURP_School_My_College_Roll_Call_List.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Roll_Call_List.errorCode = -3;
			}
		} catch (Exception e) {
			// Any exception (timeout, cast, field lookup) is logged and mapped to -2. The list
			// returned below may then hold the records parsed before the failure.
			Custom_Test.Log("Get_Roll_Call_List", e.getMessage(), -1);
			MURP_School_My_College_Roll_Call_List.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * 学生端点名网络提交
	 * */
	public static String Get_Roll_Call_List_Submit(Context con, String umcid,
			String authcode,String qdztid,String longitude,String latitude) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String methodName = "Checkin_stu";
		// Only this method writes this field. Codes are 0 on success, -1 for an empty reply or any
		// exception, and -2 for no network, which differs from the list methods' scheme.
		MURP_School_My_College_Roll_Call_Content.errorCode = 0;
		// The empty string is the result on every failure path, so callers must consult errorCode
		// to tell a failed call from an empty answer.
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				// Five string arguments are sent under these names; the names must match the
				// operation's parameter names. Longitude and latitude travel as the strings the
				// caller supplied.
				request.addProperty("authcode", authcode);
				request.addProperty("qdztid", qdztid);
				request.addProperty("umcid", umcid);
				request.addProperty("longitude", longitude);
				request.addProperty("latitude", latitude);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				// Unlike the list methods, this reads bodyIn, the whole response element, and then
				// takes its first property, the operation's single return value.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					// The first property's value is converted to text and becomes the method's
					// result.
					Result = temp.getProperty(0).toString();
				} else {
					MURP_School_My_College_Roll_Call_Content.errorCode = -1;
				}
			} else {
				// The no-network code here is -2, whereas the list methods use -3 for the same
				// condition.
				MURP_School_My_College_Roll_Call_Content.errorCode = -2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			// An exception gets the same -1 as an empty reply, so the code alone cannot
			// distinguish a timeout from a blank response.
			MURP_School_My_College_Roll_Call_Content.errorCode = -1;
		}
		return Result;
	}
	
	/**
	 * 学生讲座签到获取列表
	 * */
	public static ArrayList<HashMap<String, Object>> Get_Lecture_Check_List(Context con,
			String umcid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// Sends only umcid and parses each record into the same fifteen keys the roll-call list
		// uses.
		String methodName = "GetJzlb";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// Get_Lecture_Check_State also writes this field, so a state query issued afterwards
		// replaces the code this method left.
		MURP_School_My_College_Lecture_Check_List.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				// Same unwrapping as the roll-call list: the first body element is the wrapper of
				// records, and a non-structured answer fails the cast and ends as -2.
				SoapObject temp = (SoapObject) envelope.getResponse();

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> mapset = new HashMap<String, Object>();
						mapset.put(
								"kcid",
								Custom_String.NullToString(groupdetail.getProperty(
										"Kcid").toString()));
						mapset.put(
								"lesson",
								Custom_String.NullToString(groupdetail.getProperty(
										"Lesson").toString()));
						mapset.put(
								"xiaoli_xuenian",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_XueNian").toString()));
						mapset.put(
								"weeknum",
								Custom_String.NullToString(groupdetail.getProperty(
										"Weeknum").toString()));
						mapset.put(
								"week",
								Custom_String.NullToString(groupdetail.getProperty("Week")
										.toString()));
						mapset.put(
								"xiaoli_jieci",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_JieCi").toString()));
						mapset.put(
								"xiaoli_count",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_Count").toString()));
						mapset.put(
								"bid",
								Custom_String.NullToString(groupdetail.getProperty("Bid")
										.toString()));
						mapset.put(
								"bname",
								Custom_String.NullToString(groupdetail.getProperty("Bname")
										.toString()));
						mapset.put(
								"teacherid",
								Custom_String.NullToString(groupdetail.getProperty(
										"TeacherId").toString()));
						mapset.put(
								"teachername",
								Custom_String.NullToString(groupdetail.getProperty(
										"Teacher").toString()));
						mapset.put(
								"begintime",
								Custom_String.NullToString(groupdetail.getProperty(
										"Begintime").toString()));
						mapset.put(
								"qdztid",
								Custom_String.NullToString(groupdetail.getProperty("Qdztid")
										.toString()));
						mapset.put(
								"state",
								Custom_String.NullToString(groupdetail.getProperty("State")
										.toString()));
						mapset.put(
								"classroom",
								Custom_String.NullToString(groupdetail.getProperty(
										"Classroom").toString()));
						myGroup.add(mapset);
					}
					MURP_School_My_College_Lecture_Check_List.errorCode = 0;
					return myGroup;
				} else {
					MURP_School_My_College_Lecture_Check_List.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Lecture_Check_List.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("Get_Roll_Call_List", e.getMessage(), -1);
			// Same mapping as the other list methods; records parsed before the exception stay in
			// the returned list.
			MURP_School_My_College_Lecture_Check_List.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * 学生讲座签到提交
	 * */
	public static String Get_Lecture_Check_List_Submit(Context con, String umcid,
			String authcode, String qdztid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// The lecture sign-in sends only authcode, qdztid and umcid; unlike the roll-call submit,
		// it carries no longitude or latitude.
		String methodName = "jz_checkin";
		// Only this method writes this field: 0 on success, -1 for an empty reply or an exception,
		// -2 for no network.
		MURP_School_My_College_Lecture_Check_List_Content.errorCode = 0;
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("authcode", authcode);
				request.addProperty("qdztid", qdztid);
				request.addProperty("umcid", umcid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				// The result is taken from the first property of the whole response element, as in
				// the other submit and state methods.
				SoapObject temp = (SoapObject) envelope.bodyIn;

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					Result = temp.getProperty(0).toString();
				} else {
					MURP_School_My_College_Lecture_Check_List_Content.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Lecture_Check_List_Content.errorCode = -2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			MURP_School_My_College_Lecture_Check_List_Content.errorCode = -1;
		}
		return Result;
	}
	
	/**
	 * 学生考试安排列表
	 * */
	public static ArrayList<HashMap<String, Object>> Get_Examination_Papers_List(Context con,
			String umcid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// Exam schedule request. Records carry the same fifteen fields and keys as the roll-call
		// and lecture lists, so all three produce identically shaped maps.
		String methodName = "GetKsScheduList";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// Codes follow the list scheme: -1 for an empty response, -2 for an exception, -3 for no
		// network.
		MURP_School_My_College_Examination_List.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> mapset = new HashMap<String, Object>();
						mapset.put(
								"kcid",
								Custom_String.NullToString(groupdetail.getProperty(
										"Kcid").toString()));
						mapset.put(
								"lesson",
								Custom_String.NullToString(groupdetail.getProperty(
										"Lesson").toString()));
						mapset.put(
								"xiaoli_xuenian",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_XueNian").toString()));
						mapset.put(
								"weeknum",
								Custom_String.NullToString(groupdetail.getProperty(
										"Weeknum").toString()));
						mapset.put(
								"week",
								Custom_String.NullToString(groupdetail.getProperty("Week")
										.toString()));
						mapset.put(
								"xiaoli_jieci",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_JieCi").toString()));
						mapset.put(
								"xiaoli_count",
								Custom_String.NullToString(groupdetail.getProperty(
										"XiaoLi_Count").toString()));
						mapset.put(
								"bid",
								Custom_String.NullToString(groupdetail.getProperty("Bid")
										.toString()));
						mapset.put(
								"bname",
								Custom_String.NullToString(groupdetail.getProperty("Bname")
										.toString()));
						mapset.put(
								"teacherid",
								Custom_String.NullToString(groupdetail.getProperty(
										"TeacherId").toString()));
						mapset.put(
								"teachername",
								Custom_String.NullToString(groupdetail.getProperty(
										"Teacher").toString()));
						mapset.put(
								"begintime",
								Custom_String.NullToString(groupdetail.getProperty(
										"Begintime").toString()));
						mapset.put(
								"qdztid",
								Custom_String.NullToString(groupdetail.getProperty("Qdztid")
										.toString()));
						mapset.put(
								"state",
								Custom_String.NullToString(groupdetail.getProperty("State")
										.toString()));
						mapset.put(
								"classroom",
								Custom_String.NullToString(groupdetail.getProperty(
										"Classroom").toString()));
						myGroup.add(mapset);
					}
					MURP_School_My_College_Examination_List.errorCode = 0;
					return myGroup;
				} else {
					MURP_School_My_College_Examination_List.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Examination_List.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("Get_Roll_Call_List", e.getMessage(), -1);
			MURP_School_My_College_Examination_List.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * 学生试卷列表
	 * */
	public static ArrayList<HashMap<String, Object>> Get_Examination_Papers_List(Context con,
			String umcid,String bid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// This overload differs from the schedule method only by the extra bid argument, and it
		// calls a different operation whose records have a different shape.
		String methodName = "KsStuPaperlist";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// This field belongs only to this method and uses the list scheme of codes.
		MURP_School_My_College_Examination_Papers_List.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				// The caller's bid travels under the wire name jxbcode, so the Java parameter name
				// and the request name differ.
				request.addProperty("jxbcode", bid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> mapset = new HashMap<String, Object>();
						// Paper records map to nine keys: id, kcid, lesson, bid, extend1, extend2,
						// state, teacherid and begintime. None of the schedule-only fields such as
						// bname or classroom are read.
						mapset.put(
								"id",
								Custom_String.NullToString(groupdetail.getProperty("Id")
										.toString()));
						mapset.put(
								"kcid",
								Custom_String.NullToString(groupdetail.getProperty(
										"Kcid").toString()));
						mapset.put(
								"lesson",
								Custom_String.NullToString(groupdetail.getProperty(
										"Lesson").toString()));
						mapset.put(
								"bid",
								Custom_String.NullToString(groupdetail.getProperty("Bid")
										.toString()));
						mapset.put(
								"extend1",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend1").toString()));
						mapset.put(
								"extend2",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend2").toString()));
						mapset.put(
								"state",
								Custom_String.NullToString(groupdetail.getProperty("State")
										.toString()));
						mapset.put(
								"teacherid",
								Custom_String.NullToString(groupdetail.getProperty(
										"TeacherId").toString()));
						mapset.put(
								"begintime",
								Custom_String.NullToString(groupdetail.getProperty(
										"Begintime").toString()));
						myGroup.add(mapset);
					}
					MURP_School_My_College_Examination_Papers_List.errorCode = 0;
					return myGroup;
				} else {
					MURP_School_My_College_Examination_Papers_List.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Examination_Papers_List.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("Get_Roll_Call_List", e.getMessage(), -1);
			MURP_School_My_College_Examination_Papers_List.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * 学生开始试卷内容
	 * */
	public static ArrayList<HashMap<String, Object>> Get_Examination_Papers_Start(Context con,
			String umcid,String paperid) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// Requests the list for one paperid. Each record becomes a map of thirteen keys: id, bid,
		// teacherid, kcid and extend1 through extend9.
		String methodName = "KsStuSubjectlist";
		ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
		// Get_Examination_Papers_Submit also resets and rewrites this field, so its value reflects
		// whichever of the two ran last.
		MURP_School_My_College_Examination_Papers_Start.errorCode = 0;
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				// Both arguments are sent as strings under these names, umcid first, then paperid.
				request.addProperty("paperid", paperid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					int index = temp.getPropertyCount();
					for (int i = 0; i < index; i++) {
						SoapObject groupdetail = (SoapObject) temp.getProperty(i);
						HashMap<String, Object> mapset = new HashMap<String, Object>();
						// The nine numbered extend fields are copied one by one under matching
						// lower-case keys; adding a tenth would need both a server field and a new
						// put here.
						mapset.put(
								"id",
								Custom_String.NullToString(groupdetail.getProperty("Id")
										.toString()));
						mapset.put(
								"bid",
								Custom_String.NullToString(groupdetail.getProperty("Bid")
										.toString()));
						mapset.put(
								"teacherid",
								Custom_String.NullToString(groupdetail.getProperty(
										"TeacherId").toString()));
						mapset.put(
								"kcid",
								Custom_String.NullToString(groupdetail.getProperty("Kcid")
										.toString()));
						mapset.put(
								"extend1",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend1").toString()));
						mapset.put(
								"extend2",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend2").toString()));
						mapset.put(
								"extend3",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend3").toString()));
						mapset.put(
								"extend4",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend4").toString()));
						mapset.put(
								"extend5",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend5").toString()));
						mapset.put(
								"extend6",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend6").toString()));
						mapset.put(
								"extend7",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend7").toString()));
						mapset.put(
								"extend8",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend8").toString()));
						mapset.put(
								"extend9",
								Custom_String.NullToString(groupdetail.getProperty(
										"Extend9").toString()));
						myGroup.add(mapset);
					}
					MURP_School_My_College_Examination_Papers_Start.errorCode = 0;
					return myGroup;
				} else {
					MURP_School_My_College_Examination_Papers_Start.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Examination_Papers_Start.errorCode = -3;
			}
		} catch (Exception e) {
			Custom_Test.Log("Get_Roll_Call_List", e.getMessage(), -1);
			MURP_School_My_College_Examination_Papers_Start.errorCode = -2;
		}
		return myGroup;
	}
	
	/**
	 * 学生试卷网络提交
	 * */
	public static String Get_Examination_Papers_Submit(Context con, String umcid,
			String id,String verifycode,String ps) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// Commits with four string arguments, umcid, id, verifycode and ps, passed through
		// unchanged.
		String methodName = "KsStuAnswerCommit";
		// Shares the question list's field but uses the submit scheme: -1 for an empty reply or
		// exception and -2 for no network, where the list method uses -2 and -3. Code that reads
		// this field therefore has to know which call ran last.
		MURP_School_My_College_Examination_Papers_Start.errorCode = 0;
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				request.addProperty("id", id);
				request.addProperty("verifycode", verifycode);
				request.addProperty("ps", ps);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				// The first property of the whole response is returned as text; an empty string
				// means a failure is recorded in errorCode.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					Result = temp.getProperty(0).toString();
				} else {
					MURP_School_My_College_Examination_Papers_Start.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Examination_Papers_Start.errorCode = -2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			MURP_School_My_College_Examination_Papers_Start.errorCode = -1;
		}
		return Result;
	}
	
	/**
	 * 学生端查询当前点名状态
	 * */
	public static String Get_Roll_Call_List_State(Context con, String umcid,String kcid,
			String bid,String weeknum,String week,String jieci,String xnxq) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// Queries one student's current roll-call state for the entry identified by the kcid, bid,
		// weeknum, week, jieci and xnxq arguments.
		String methodName = "DmStuGetState";
		// Writes the same field as Get_Roll_Call_List but with the submit scheme, so -2 means no
		// network here, while after the list call it means an exception.
		MURP_School_My_College_Roll_Call_List.errorCode = 0;
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				// Seven string arguments are sent under these names; any numeric value must
				// already be formatted as text by the caller.
				request.addProperty("umcid", umcid);
				request.addProperty("kcid", kcid);
				request.addProperty("bid", bid);
				request.addProperty("weeknum", weeknum);
				request.addProperty("week", week);
				request.addProperty("jieci", jieci);
				request.addProperty("xnxq", xnxq);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					// The first property's text is the state value. On every failure path the
					// result stays an empty string.
					Result = temp.getProperty(0).toString();
				} else {
					MURP_School_My_College_Roll_Call_List.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Roll_Call_List.errorCode = -2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			MURP_School_My_College_Roll_Call_List.errorCode = -1;
		}
		return Result;
	}
	
	/**
	 * 学生端查询当前讲座签到状态
	 * */
	public static String Get_Lecture_Check_State(Context con, String umcid,String jzbh) {
		String url = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		// Queries one student's sign-in state for the lecture identified by jzbh.
		String methodName = "JzStuGetState";
		// Shares this field with Get_Lecture_Check_List, where -2 means an exception; here -2
		// means no network and -1 covers both empty replies and exceptions.
		MURP_School_My_College_Lecture_Check_List.errorCode = 0;
		String Result = "";
		try {
			if (MURP_Net_State.checkNet(con)) {
				SoapObject request = new SoapObject("http://classroom.example/webservice/",
						methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				request.addProperty("jzbh", jzbh);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(
						url, 30000);
				MurpHttpTransportSE.call("http://classroom.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;

				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals("")) {
					// As in the other single-value calls, the text of the response's first
					// property is the result.
					Result = temp.getProperty(0).toString();
				} else {
					MURP_School_My_College_Lecture_Check_List.errorCode = -1;
				}
			} else {
				MURP_School_My_College_Lecture_Check_List.errorCode = -2;
			}
		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(), -1);
			MURP_School_My_College_Lecture_Check_List.errorCode = -1;
		}
		return Result;
	}
}
