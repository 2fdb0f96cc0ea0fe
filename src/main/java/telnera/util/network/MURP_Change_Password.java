/*
 * Sends an old and a new password to the server with the SOAP method murpverifymod_B and returns
 * the integer the server reports back. The endpoint comes from the MIP string resource plus
 * MURP_Main_Service.WebBeij, with a 30 second timeout.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u10697.R;

import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 修改密码逻辑
 * 
 */
public class MURP_Change_Password {

	/**
	 * 修改密码逻辑 若核对通过，则返回mcid
	 * 
	 * @param name
	 *            输入的用户名
	 * @param pass
	 *            输入的密码
	 * @param passNew
	 *            新密码
	 */
	public static int LoginAlterSet(int Mcid, String name, String pass,
			String passNew, Context con) {

		String wsdlurl = con.getString(R.string.MIP) + MURP_Main_Service.WebBeij;
		String methodName = "murpverifymod_B";// WebService的调用方法名称
		// Returned unchanged when the call fails, so -1 means no value was obtained.
		int result = -1;// 操作状态

		try {
			SoapObject request = new SoapObject("http://campus.example/webservice/", methodName);

			
			// 设置soap的版本号 为10 (微软的.Net产品 则选择 110)
			int Version = SoapEnvelope.VER11;

			// 构建SOAP请求消息
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(Version);
			// 设置是否调用的是.Net开发的 WebService
			envelope.dotNet = true;

			// 在SOAP消息中加入参数
			request.addProperty("tgname", name);				 		//用户名
			request.addProperty("tgpass", pass);						//密码
			// The current user name is sent again as the new name, so only the password changes.
			request.addProperty("tgnamenew", name);						//新用户名
			request.addProperty("tgpassnew", passNew);					//新密码
			// Here mcid is sent as text, while the click and feedback calls send it as an int.
			request.addProperty("mcid", Integer.toString(Mcid));		//mcid
			
			// 将SOAP消息编码
			envelope.bodyOut = request;

			// 调用的URL
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(wsdlurl,30000);

			// 调用WebService
			MurpHttpTransportSE.call("http://campus.example/webservice/" + methodName,envelope);
			// 这里的getResponse()返回的是Object
			SoapObject object = (SoapObject) envelope.getResponse();
		
			// The result is the reply's bid property parsed as an int. A missing or non-numeric
			// value lands in the empty catch and leaves -1.
			result = Integer.parseInt(object.getProperty("bid").toString());

		} catch (Exception e) {
			
		}
		return result;
	}
}
