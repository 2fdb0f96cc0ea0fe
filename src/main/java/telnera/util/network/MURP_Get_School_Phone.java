/*
 * Fetches one page of department phone entries from the server and returns them as maps with bid,
 * bname and intr. Each outcome is also written to the static MURP_School_Phone.errorCode: 0 after
 * the parse loop completes, -3 when the device has no network, and -2 when any exception occurs.
 * In the -2 case null is returned instead of a list. Callers should read errorCode right after the
 * call and check for null.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_Phone;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Get_School_Phone {
	
	public static ArrayList<HashMap<String,Object>> GetUPhone(Context con,Integer mcid,Integer pagenumber){
		ArrayList<HashMap<String,Object>> myGroup = new ArrayList<HashMap<String,Object>>();
		
		String wsdlurl = MURP_Save_Login_Data.getUip(con) + MURP_Main_Service.WebNews;
		String methodName = "GetDeptPhoneByPage_S"; // WebService的调用方法名称
		
		try {
			
			//检查网络链接
		if(MURP_Net_State.checkNet(con)){
			
			
						SoapObject request = new SoapObject("http://campus.example/webservice/", methodName);

						// 设置soap的版本号 为10 (微软的.Net产品 则选择 110)
						int Version = SoapEnvelope.VER11;

						// 构建SOAP请求消息
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(Version);
						// 设置是否调用的是.Net开发的 WebService
						envelope.dotNet = true;

						// 在SOAP消息中加入参数
						request.addProperty("mcid", mcid); //当前用户mcid
						// One call fetches only the single page named by pagenumber.
						request.addProperty("page", pagenumber); //所申请的页码
						
						// 将SOAP消息编码
						envelope.bodyOut = request;

						// 调用的URL
						HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(wsdlurl,30000);

						// 调用WebService
						MurpHttpTransportSE.call("http://campus.example/webservice/" + methodName,envelope);
						// 这里的getResponse()返回的是Object

						SoapObject temp = (SoapObject) envelope.getResponse(); // 获取有数据的结构


						if (temp == null || Custom_String.NullToString(temp.toString()).equals("")) {
							MURP_School_Phone.errorCode  = -1;
							Custom_Test.Log("学校电话","没有数据",-1);
						}

						// Each child of the response becomes one map, and the loop stops at the
						// first null child.
						int index = temp.getPropertyCount();

						for (int i = 0; i < index; i++) {

							SoapObject groupdetail = (SoapObject) temp.getProperty(i);

							if (groupdetail == null) {
								break;
							} else {
								HashMap<String, Object> map = new HashMap<String, Object>();
								// bid is parsed to an int, so a non-numeric value throws and the
								// whole call returns null with errorCode -2.
								map.put("bid", Integer.parseInt(groupdetail.getProperty("bid").toString()));
								map.put("bname", groupdetail.getProperty("bname").toString());
								map.put("intr", groupdetail.getProperty("intr").toString());
								myGroup.add(map);
							}
						}
						
						MURP_School_Phone.errorCode  = 0;
			
		}else{
			//没有连接网络
			Custom_Test.Log("学校电话","未连接网络",-1);
			MURP_School_Phone.errorCode  = -3;
		}	
						
		} catch (Exception e) {
			Custom_Test.Log("学校电话",e.getMessage(),-1);
			MURP_School_Phone.errorCode  = -2;
			// Here null, not an empty list, signals failure, unlike the no-network case.
			myGroup = null;
		}
		return myGroup;
	}
}
