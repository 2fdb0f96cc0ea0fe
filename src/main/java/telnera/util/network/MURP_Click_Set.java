/*
 * Records a feature click on the server through the SOAP method insertFunctionrecords_B and
 * returns whether the server answered true. Each click is tagged with fixed student and android
 * labels and the app's version code.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u10697.R;

import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Click_Set {
	
	public static boolean ClickSet(Context con,Integer mcid,String click){
		
		boolean recode;
		
		// The endpoint is the MIP string resource plus WebBeij, and the call below waits up to 50
		// seconds.
		String wsdlurl = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "insertFunctionrecords_B";// WebService的调用方法名称
		try {
			SoapObject request = new SoapObject("http://campus.example/webservice/", methodName);
			
			
			// 设置soap的版本号 为10 (微软的.Net产品 则选择 110)
			int Version = SoapEnvelope.VER11;

			// 构建SOAP请求消息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(Version);
			// 设置是否调用的是.Net开发的 WebService
			envelope.dotNet = true;

			// 在SOAP消息中加入参数
			request.addProperty("str",click);		 		//点击内容
			request.addProperty("mcid",mcid);		 		//mcid
			request.addProperty("type", "student");			//type
			request.addProperty("tec", "android");					//平台
			// The installed versionCode comes from the package manager; a lookup failure ends in
			// the catch and returns false.
			request.addProperty("ver", con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode);
			
			
			// 将SOAP消息编码
			envelope.bodyOut = request;

			// 调用的URL
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(wsdlurl,50000);

			// 调用WebService
			MurpHttpTransportSE.call("http://campus.example/webservice/" + methodName,envelope);
			
			// Success means the first property of the response body equals "true" exactly, case
			// included. A fault body that is not a SoapObject throws on this cast and also gives
			// false.
			SoapObject bodyIn = (SoapObject) envelope.bodyIn;
			if(bodyIn.getProperty(0).toString().equals("true"))
				recode = true;
			else recode = false;
			
		} catch (Exception e) {
			recode = false;
		}
		
		return recode;
	}
}
