/*
 * Sends the user's phone, email and QQ number to the web service and returns a status string. The
 * result is "true" on success, the server's first response value when it refuses, or a fixed
 * message when any exception occurs. The endpoint comes from a string resource plus the WebBeij
 * path, not from the saved login address, and there is no connectivity check before the call.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u10697.R;

import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Upload_User_Infoto {

	// 上传用户信息
	// mcid:用户名，Tel;电话号
	// email：邮箱，qq：qq号;
	public static String MURPSetUser(Context con, String mcid, String Tel,
			String email, String qq) {
		// Returned unchanged whenever anything below throws, since the empty catch leaves it
		// untouched.
		String errorMessage="\u5f53\u524d\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
		String webUrl = con.getString(R.string.MIP)
				+ MURP_Main_Service.WebBeij;
		try {
			String methodName = "InformationInsert_B";
			SoapObject request = new SoapObject("http://campus.example/webservice/",
					methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 参数定义
			envelope.dotNet = true;
			request.addProperty("mid", mcid);
			request.addProperty("mphone", Tel);
			request.addProperty("mail", email);
			request.addProperty("qq", qq);
			// The four backup fields are always sent empty, and isinformation is sent as the
			// integer 1.
			request.addProperty("informationbak1", "");
			request.addProperty("informationbak2", "");
			request.addProperty("informationbak3", "");
			request.addProperty("informationbak4", "");
			request.addProperty("isinformation", 1);
			envelope.bodyOut = request;
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(webUrl,
					30000);
			MurpHttpTransportSE.call("http://campus.example/webservice/" + methodName,
					envelope);

			SoapObject temp = (SoapObject) envelope.bodyIn;
			// Success requires the first property's text to equal "true" exactly; only then is the
			// email saved locally.
			if (temp.getProperty(0).toString().equals("true")) {
				MURP_Save_Login_Data.Save_Email(con, email);
				errorMessage="true";
			} else {
				// Any other reply text is passed back to the caller as the message.
				errorMessage = temp.getProperty(0).toString();
			}
		} catch (Exception e) {

		}
		return errorMessage;
	}

}
