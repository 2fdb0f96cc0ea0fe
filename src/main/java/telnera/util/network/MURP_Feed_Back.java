/*
 * Sends a user's feedback text to the server with the SOAP method AddOpinion_B and returns whether
 * the server answered true. The endpoint is the MIP string resource plus
 * MURP_Main_Service.WebBeij, with a 50 second timeout.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u10697.R;

import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Feed_Back {
	
	public static boolean Feedback(Integer mcid,String opinioncontent,Context con){
		
		boolean recode;
		
		String wsdlurl = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "AddOpinion_B";// WebService的调用方法名称
		try {
			SoapObject request = new SoapObject("http://campus.example/webservice/", methodName);
			
			
			// 设置soap的版本号 为10 (微软的.Net产品 则选择 110)
			int Version = SoapEnvelope.VER11;

			// 构建SOAP请求消息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(Version);
			// 设置是否调用的是.Net开发的 WebService
			envelope.dotNet = true;

			// 在SOAP消息中加入参数


			request.addProperty("mcid",mcid);					//mcid
			// The text is sent as given, with the user id as an int alongside it.
			request.addProperty("opinioncontent",opinioncontent);		 		//opinioncontent
			
			
			// 将SOAP消息编码
			envelope.bodyOut = request;

			// 调用的URL
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(wsdlurl,50000);

			// 调用WebService
			MurpHttpTransportSE.call("http://campus.example/webservice/" + methodName,envelope);
			
			SoapObject bodyIn = (SoapObject) envelope.bodyIn;
			// Only a first response property equal to "true", case included, counts as success.
			if(bodyIn.getProperty(0).toString().equals("true"))
				recode = true;
			else recode = false;
			
		} catch (Exception e) {
			// Any exception, including a SOAP fault body that cannot be cast to SoapObject,
			// returns false.
			recode = false;
		}
		
		return recode;
	}
}
