/*
 * Wraps the campus web service calls behind semester course selection and exam registration:
 * reading selection rules, listing open and chosen courses, submitting or dropping a course, and
 * submitting or changing a registration. Each method builds the endpoint from the saved server
 * address plus the WebMutual path and checks connectivity. It then sends one ksoap2 SOAP 1.1
 * request whose named properties are its string arguments, and returns the response body's whole
 * toString text. On any failure it returns "" and throws nothing. The outcome goes into a static
 * errorCode field on one of three activity classes, reset to 0 at entry, so callers must read that
 * field right after the call. No other state is kept here.
 */
package telnera.util.network;

import android.content.Context;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_SemesterXK;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Ok;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Public_Send;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Stateless holder of static SOAP calls; the only state they touch is the errorCode fields of the
 * activity classes, and methods that share a field overwrite each other's result.
 */
public class MURP_School_SemesterXK {

	// 功能：学期选课，选课说明
	// 参数：umcid：用户名
	public static String SemesterXK_Help(Context con, String umcid) {
		// 服务器地址
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebMutual;
		String methodName = "Xk_xfyq";
		// Reset first so a code left by an earlier call never survives; 0 remains only when a
		// non-empty body came back.
		MURP_School_My_College_SemesterXK.errorCode = 0;
		// 返回值
		String Result = "";
		try {
			// When offline no request is made and this method reports -2.
			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://campus.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// 参数定义
				envelope.dotNet = true;
				// 选课属性
				request.addProperty("umcid", umcid);
				// The request object becomes the SOAP body; every argument was added as a named
				// property before this point.
				envelope.bodyOut = request;
				// The second argument is the transport timeout in milliseconds, here 30 seconds.
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				// The SOAPAction header is the same namespace plus method name used to build the
				// request, so both must change together.
				MurpHttpTransportSE.call("http://campus.example/webservice/"
						+ methodName, envelope);
				// If bodyIn is not a SoapObject the cast throws and the catch below reports the
				// failure.
				SoapObject temp = (SoapObject) envelope.bodyIn;
				// Null or blank bodies count as failure; the success value is the whole object's
				// text, not one property, so callers must parse that text.
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(
								"")) {
					Result = temp.toString();
				} else {
					MURP_School_My_College_SemesterXK.errorCode = -1;
				}

			} else {
				MURP_School_My_College_SemesterXK.errorCode = -2;
			}

		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			// Any exception, whether from the network, the transport or the cast, gives -1 here,
			// the same code as an empty body.
			MURP_School_My_College_SemesterXK.errorCode = -1;
		}
		return Result;
	}

	// 功能：学期选课，公选课
	// 参数：umcid：用户名,type：正常选课或者补退选课（0代表正常选课，1代表补退选课）,xklb：选课类别，pagenow：当期页数，pagesize：
	// 每页条数
	public static String SemesterXK_Public_Class(Context con, String umcid,
			String type, String xklb, String pagenow, String pagesize) {
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebMutual;
		String Result = "";
		String methodName = "Kxkc";
		// Shares the Public_Send errorCode with the submit and registration methods, so only the
		// latest of those calls is visible there.
		MURP_School_My_College_SemesterXK_Public_Send.errorCode = 0;
		try {

			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://campus.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// 参数定义
				envelope.dotNet = true;

				// Paging values go out as strings exactly as given, e.g. pagenow "2" with pagesize
				// "10" asks the server for the second page of ten.
				request.addProperty("umcid", umcid);
				request.addProperty("type", type);
				request.addProperty("xklb", xklb);
				request.addProperty("pagenow", pagenow);
				request.addProperty("pagesize", pagesize);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				MurpHttpTransportSE.call("http://campus.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(
								"")) {
					Result = temp.toString();
				} else {
					MURP_School_My_College_SemesterXK_Public_Send.errorCode = -1;
				}

			} else {
				// This method uses -3 for offline and -2 for an exception, unlike the help, submit
				// and drop calls.
				MURP_School_My_College_SemesterXK_Public_Send.errorCode = -3;
			}

		} catch (Exception e) {
			Custom_Test.Log("SemesterXK_Public_Class", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode = -2;
		}
		return Result;
	}

	// 功能：学期选课，选课提交
	// 参数：umcid：用户名,xsid:学生id,xkjdid:选课阶段id,kxkcid:可选课程id,yx:院系,xx学系,clfs:处理方式
	public static String SemesterXK_send(Context con, String umcid,
			String xsid, String xkjdid, String kxkcid, String yx, String xx,
			String clfs) {
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebMutual;
		String methodName = "Xk_xktj";
		// Submitting writes to the same Public_Send errorCode as the open-course listing, with -2
		// for offline and -1 for exceptions.
		MURP_School_My_College_SemesterXK_Public_Send.errorCode = 0;
		String Result = "";
		try {

			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://campus.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// 参数定义
				envelope.dotNet = true;
				// Each identifier is sent as a separately named property; the server matches them
				// by these names.
				request.addProperty("umcid", umcid);
				request.addProperty("xsid", xsid);
				request.addProperty("xkjdid", xkjdid);
				request.addProperty("kxkcid", kxkcid);
				request.addProperty("yx", yx);
				request.addProperty("xx", xx);
				request.addProperty("clfs", clfs);

				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				MurpHttpTransportSE.call("http://campus.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(
								"")) {
					Result = temp.toString();
				} else {
					MURP_School_My_College_SemesterXK_Public_Send.errorCode = -1;
				}

			} else {
				MURP_School_My_College_SemesterXK_Public_Send.errorCode = -2;
			}

		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode = -1;
		}
		return Result;
	}

	// 功能：学期已选课列表
	// 参数：umcid：用户名,type：正常选课或者补退选课（0代表正常选课，1代表补退选课）,xklb：选课类别，pagenow：当期页数，pagesize：
	// 每页条数
	public static String SemesterXK_list(Context con, String umcid,
			String type, String xklb, String pagenow, String pagesize) {
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebMutual;
		String Result = "";
		String methodName = "Yxkc";
		// Results go to the Ok activity's errorCode, with the same -1/-3/-2 scheme as the
		// open-course listing.
		MURP_School_My_College_SemesterXK_Ok.errorCode = 0;
		try {

			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://campus.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// 参数定义
				envelope.dotNet = true;

				request.addProperty("umcid", umcid);
				request.addProperty("type", type);
				request.addProperty("xklb", xklb);
				request.addProperty("pagenow", pagenow);
				request.addProperty("pagesize", pagesize);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				MurpHttpTransportSE.call("http://campus.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(
								"")) {
					Result = temp.toString();
				} else {
					MURP_School_My_College_SemesterXK_Ok.errorCode = -1;
				}

			} else {
				MURP_School_My_College_SemesterXK_Ok.errorCode = -3;
			}

		} catch (Exception e) {
			Custom_Test.Log("SemesterXK_Public_Class", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Ok.errorCode = -2;
		}
		return Result;
	}

	// 功能：学期已选课列表退课
	// 参数：umcid：用户名,kcid:课程id,type：正常选课或者补退选课（0代表正常选课，1代表补退选课）
	public static String SemesterXK_Drop(Context con, String umcid,
			String kcid, String type) {
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebMutual;
		String methodName = "Xkbm_tx";
		// Dropping shares the Ok errorCode with the chosen-course list, but here -2 means offline
		// and -1 means an exception.
		MURP_School_My_College_SemesterXK_Ok.errorCode = 0;
		String Result = "";
		try {

			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://campus.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// 参数定义
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				request.addProperty("type", type);
				request.addProperty("kcid", kcid);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				MurpHttpTransportSE.call("http://campus.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(
								"")) {
					Result = temp.toString();
				} else {
					MURP_School_My_College_SemesterXK_Ok.errorCode = -1;
				}

			} else {
				MURP_School_My_College_SemesterXK_Ok.errorCode = -2;
			}

		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Ok.errorCode = -1;
		}
		return Result;
	}

	// 功能：报名提交请求
	// 参数：umcid：用户名,xsid:学生id,sjid:时间id,kslx:考试类型,pxlx:排序类型,lxdh:联系电话
	public static String SemesterXK_KJBM_Send(Context con, String umcid,
			String sjid, String xsid, String kslx, String pxlx, String lxdh) {
		// The signature takes sjid before xsid, so callers must pass the arguments in this order,
		// not the order the header comment lists.
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebMutual;
		String methodName = "kjbm_tjxq";
		MURP_School_My_College_SemesterXK_Public_Send.errorCode = 0;
		String Result = "";
		try {

			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://campus.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// 参数定义
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				request.addProperty("sjid", sjid);
				request.addProperty("xsid", xsid);
				request.addProperty("kslx", kslx);
				request.addProperty("pxlx", pxlx);
				request.addProperty("lxdh", lxdh);

				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				MurpHttpTransportSE.call("http://campus.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(
								"")) {
					Result = temp.toString();
				} else {
					MURP_School_My_College_SemesterXK_Public_Send.errorCode = -1;
				}

			} else {
				MURP_School_My_College_SemesterXK_Public_Send.errorCode = -2;
			}

		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode = -1;
		}
		return Result;
	}

	// 功能：报名修改请求
	// 参数：umcid：用户名,id:记录id号,bmzt:0,取消，2、修改
	public static String SemesterXK_CXBM_Send(Context con, String umcid,
			String id, String bmzt) {
		String url = MURP_Save_Login_Data.getUip(con)
				+ MURP_Main_Service.WebMutual;
		String methodName = "Cxbm_tjxq";
		// Like submission, this resets and reports through the Public_Send errorCode (-1 empty
		// body or exception, -2 offline).
		MURP_School_My_College_SemesterXK_Public_Send.errorCode = 0;
		String Result = "";
		try {

			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://campus.example/webservice/", methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				// 参数定义
				envelope.dotNet = true;
				request.addProperty("umcid", umcid);
				request.addProperty("id", id);
				request.addProperty("bmzt", bmzt);
				envelope.bodyOut = request;
				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url,
						30000);

				MurpHttpTransportSE.call("http://campus.example/webservice/"
						+ methodName, envelope);
				SoapObject temp = (SoapObject) envelope.bodyIn;
				if (temp != null
						&& !Custom_String.NullToString(temp.toString()).equals(
								"")) {
					Result = temp.toString();
				} else {
					MURP_School_My_College_SemesterXK_Public_Send.errorCode = -1;
				}

			} else {
				MURP_School_My_College_SemesterXK_Public_Send.errorCode = -2;
			}

		} catch (Exception e) {
			Custom_Test.Log("evaluation_send", e.getMessage(),
					-1);
			MURP_School_My_College_SemesterXK_Public_Send.errorCode = -1;
		}
		return Result;
	}
}
