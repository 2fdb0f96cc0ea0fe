/*
 * Checks a login with the SOAP web method loginverifystudent_B and returns a status. The status is
 * 0 on success, -2 or -3 when the server's bid is one of those values, and -1 on any exception. On
 * success it fills the static user fields of MURP_Main_Service, then saves the login name,
 * credentials, profile and option flags to local storage.
 */
package telnera.util.network;

import android.content.Context;

import com.garrotec.student.u10697.R;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_Login_Check {

	public static int LoginCheck(Context con,
			String name,String pass,String logininfo){
		// The endpoint is the MIP string resource with MURP_Main_Service.WebBeij appended.
		String url = con.getString(R.string.MIP)+MURP_Main_Service.WebBeij + "";// ip地址
		String methodName = "loginverifystudent_B";
		String namespace = "http://school-portal.example/webservice/";
		int i=0;
		try {
			SoapObject request = new SoapObject(namespace, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// With dotNet set, ksoap2 encodes the request the way .NET web services expect.
			envelope.dotNet = true;
			request.addProperty("loginname", name);
			request.addProperty("loginpass", pass);
			request.addProperty("tec", "android");
			request.addProperty("logininfo", logininfo);
			request.addProperty("strbak", "");
			envelope.bodyOut = request;
			// The transport timeout is 30000 ms, so a stalled call ends in the catch block as -1.
			HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url, 30000);
			MurpHttpTransportSE.call(namespace + methodName, envelope);
			SoapObject temp = (SoapObject)envelope.getResponse(); 
			
			// Only -2 and -3 count as failures. Any other bid is taken as success and becomes the
			// user's mcid.
			if(Integer.parseInt(temp.getProperty("bid").toString()) == -2){//验证失败
				i = -2;
			}else if(Integer.parseInt(temp.getProperty("bid").toString()) == -3){
				i = -3;
			}
			else 
			{	
				// The static fields must be set before saveData, which is passed mcid, umcid and
				// username from them.
				MURP_Main_Service.mcid =Integer.parseInt(temp.getProperty("bid").toString());
				MURP_Main_Service.umcid =Integer.parseInt(temp.getProperty("umcid").toString());
				MURP_Main_Service.isinformation=Integer.parseInt(temp.getProperty("isinformation").toString());
				MURP_Main_Service.ismail= Integer.parseInt(temp.getProperty("ismail").toString());
				MURP_Save_Login_Data.Save_Email(con,temp.getProperty("mail").toString());
				MURP_Main_Service.username=temp.getProperty("username").toString();
				//保存用户名
				MURP_Save_Location.Save_LoginName(con,  name);
				MURP_Save_Login_Data.saveData(con,MURP_Main_Service.username,pass, MURP_Main_Service.mcid,temp.getProperty("bname").toString(),temp.getProperty("intr").toString(),MURP_Main_Service.umcid);

				// 保存基本信息设置
				MURP_Save_Login_Data.Save_UserInfo(con, temp.getProperty("isinformation").toString());
				// 保存邮件选项设置
				MURP_Save_Login_Data.Save_IsEmail(con, temp.getProperty("ismail").toString());
				// 保存学号
				MURP_Save_Login_Data.Save_StudentId(con, temp.getProperty("sid").toString());
			}
		}catch(Exception e) {
			// A missing property or a non-numeric value lands here too, and any fields or data
			// saved before the failure keep their new values.
			Custom_Test.Log("LoginCheck", e.getMessage(), -1);
			i=-1;
		}
		return i;
	}
	
}
