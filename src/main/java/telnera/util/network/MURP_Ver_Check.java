/*
 * Reports the installed app's version to the ververify_B SOAP method and sorts the reply into one
 * of three results. With no network it returns 0 without making the call. A five-field reply is
 * stored in MURP_Task's static version fields and gives 1. Any other reply is joined into a prompt
 * string, saved through MURP_Save_Content, and gives 0. Any exception leaves the result at -1.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u10697.R;

import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Ver_Check {

	public static int VerCheck(Context con, int mcid) {

		String Stringinfo = "";
		String MIP = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		int result = -1;
		try {
			String getName = "ververify_B";
			if (MURP_Net_State.checkNet(con)) {

				SoapObject request = new SoapObject(
						"http://service.example/webservice/", getName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				request.addProperty("type", "murpstudent");
				request.addProperty("tec", "android");
				request.addProperty("mcid", mcid);
				// versionCode is the integer read from this app's own package info.
				request.addProperty("ver", con.getPackageManager().getPackageInfo(
						con.getPackageName(), 0).versionCode);

				envelope.bodyOut = request;

				HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(MIP, 30000);
				MurpHttpTransportSE.call("http://service.example/webservice/"
						+ getName, envelope);
				SoapObject temp = (SoapObject) envelope.getResponse();
				String[] strver = new String[temp.getPropertyCount()];

				for (int i = 0; i < temp.getPropertyCount(); i++) {
					strver[i] = temp.getProperty(i).toString();
				}
				// Exactly five fields are copied in reply order into verNum, verInfo, verForce,
				// verPath and verSize.
				if (strver.length == 5) {
					MURP_Task.verNum = strver[0].toString();
					MURP_Task.verInfo = strver[1].toString();
					MURP_Task.verForce = strver[2].toString();
					MURP_Task.verPath = strver[3].toString();
					MURP_Task.verSize = strver[4].toString();
					result = 1;
					return result;
				} else {
					// Joins properties 1 through 10 with @ between them and skips property 0, so
					// a1..a10 become "a1@a2@...@a10". A reply with fewer than 11 properties throws
					// here, and the catch returns -1 with nothing saved.
					for (int i = 0; i < 10; i++) {
						if (i + 1 != 10) {
							Stringinfo += strver[i + 1] + "@";
						} else {
							Stringinfo += strver[i + 1];
						}
					}
					MURP_Save_Content.savePrompt(con, Stringinfo);
					result = 0;

				}
			} else {
				result = 0;
			}
		} catch (Exception e) {
			// 出错时返回 -1
		}
		return result;
	}
}
