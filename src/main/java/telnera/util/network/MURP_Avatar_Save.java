/*
 * Uploads a picture file to the server through the SOAP method saveFileOfPic and reports whether
 * the server accepted it. The endpoint is the stored server address plus MURP_Main_Service.WebKey,
 * and the file bytes come from MURP_Post_File.toFile.
 */
package telnera.util.network;

import android.content.Context;

import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.MURP_Post_File;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 保存头像到服务器
 * 
 */
public class MURP_Avatar_Save {
	/**
	 * @param con	Context
	 * @param filepath	图片地址
	 * @param filename	文件名
	 * @param umcid		用户mcid
	 */
	public static Boolean CustomDataSavePic(Context con,String filepath,String filename,int umcid) {
        // WebService的地址
        String wsdlurl = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebKey;
        // WebService的调用方法名称
        String methodName = "saveFileOfPic";
        // Stays false unless the whole call completes and the server answers true.
        Boolean result = false;// 操作状态
        
        // The reply is parsed with Boolean.parseBoolean, so only "true" in any letter case counts
        // as success. The connection is given up to 60 seconds.
        try {
			
            // The same namespace string prefixes the SOAPAction in the call below, so the two must
            // change together.
            SoapObject request = new SoapObject("http://campus.example/webservice/", methodName);

            // 设置soap的版本号 为10 (微软的.Net产品 则选择 110)
            int Version = SoapEnvelope.VER11;

            // 构建SOAP请求消息
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(Version);
            // 设置是否调用的是.Net开发的 WebService
            envelope.dotNet = true;

            // 在SOAP消息中加入参数
            request.addProperty("binData",MURP_Post_File.toFile(filepath));				 		//文件内容
            request.addProperty("fileName",filename);											//文件名称
            // The user id travels as an int, next to the file bytes and name.
            request.addProperty("mcid", umcid);
            
			// 将SOAP消息编码
			envelope.bodyOut = request;

			// 调用的URL
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(wsdlurl,60000);

			// 调用WebService
			MurpHttpTransportSE.call("http://campus.example/webservice/" + methodName,envelope);
			// 这里的getResponse()返回的是Object
					result = Boolean.parseBoolean(envelope.getResponse().toString());

		} catch (Exception e) {
			// Any exception in building, sending or reading the call yields false rather than
			// reaching the caller.
			result = false;
		}
        return result;
    }
	
}
