/*
 * Calls the WebHksq exam application service and the college content service. The three
 * Suspension_Exams methods post their parameters and return the raw response body text, or "" on
 * any failure, each reporting through its own screen's static errorCode. school_content_get
 * fetches rows for a caller-given method name from the news path, stores them with MyCollege_Put,
 * and then returns whatever the local table holds for that key.
 */
package telnera.util.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_School_My_College_Classroom;
import telnera.ui.activity.MURP_School_My_College_Suspension_Exams_Apply;
import telnera.ui.activity.MURP_School_My_College_Suspension_Exams_List;
import telnera.ui.activity.MURP_School_My_College_Suspension_Exams_Reason;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Net_State;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MURP_School_Others {
    public static String Suspension_Exams_Apply_List(Context con, String umcid,String xnxq)
    {
        String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebHksq;
        String methodName = "Hksq_hdmcshzt";
        // The codes in the three Suspension_Exams methods differ from the other service classes:
        // -2 means no network, while -1 covers both an empty reply and an exception.
        MURP_School_My_College_Suspension_Exams_Apply.errorCode = 0;
        String Result = "";
        try
        {
            if(MURP_Net_State.checkNet(con))
            {
                SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                object.addProperty("umcid", umcid);
                object.addProperty("xnxq", xnxq);
                envelope.bodyOut = object;
                HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);
                MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);
                // bodyIn is the whole response body. Either null or text that NullToString yields
                // as "" counts as an empty reply, setting -1 with Result left "".
                SoapObject temp = (SoapObject)envelope.bodyIn;
                if(null != temp && !Custom_String.NullToString(temp.toString()).equals(""))
                {
                    Result = temp.toString();
                }
                else
                {
                    MURP_School_My_College_Suspension_Exams_Apply.errorCode = -1;
                }
            }
            else
            {
                MURP_School_My_College_Suspension_Exams_Apply.errorCode = -2;
            }
        }
        catch(Exception e)
        {
            Custom_Test.Log("evaluation_send", e.getMessage(),-1);
            MURP_School_My_College_Suspension_Exams_Apply.errorCode = -1;
        }
        return Result;
    }

    /**
     * Paged course query; pagenow and pagesize go to the server as strings unchanged. It reports
     * through the List screen's errorCode.
     */
    public static String Suspension_Exams_List(Context con, String umcid,String xnxq,String cjid,String dmmc,String kcmc,String pagenow,String pagesize)
    {
        String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebHksq;
        String methodName = "Hkdq_Kclb";
        // Reset so that the List screen sees 0 unless this call fails.
        MURP_School_My_College_Suspension_Exams_List.errorCode = 0;
        String Result = "";
        try
        {
            if(MURP_Net_State.checkNet(con))
            {
                SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                object.addProperty("umcid", umcid);
                object.addProperty("xnxq", xnxq);
                object.addProperty("cjid",cjid);
                object.addProperty("dmmc",dmmc);
                object.addProperty("kcmc",kcmc);
                // Paging values are passed through without checks; any validation of them happens
                // on the server.
                object.addProperty("pagenow",pagenow);
                object.addProperty("pagesize",pagesize);
                envelope.bodyOut = object;
                HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);
                MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);
                SoapObject temp = (SoapObject)envelope.bodyIn;
                if(null != temp && !Custom_String.NullToString(temp.toString()).equals(""))
                {
                    Result = temp.toString();
                }
                else
                {
                    MURP_School_My_College_Suspension_Exams_List.errorCode = -1;
                }
            }
            else
            {
                MURP_School_My_College_Suspension_Exams_List.errorCode = -2;
            }
        }
        catch(Exception e)
        {
            Custom_Test.Log("evaluation_send", e.getMessage(),-1);
            MURP_School_My_College_Suspension_Exams_List.errorCode = -1;
        }
        return Result;
    }




    /**
     * Posts the hkyy text for the ksqid entry to Hkdq_Tjsq and returns the server's reply text.
     * Status goes to the Reason screen's errorCode, using the same -2 and -1 meanings as the two
     * methods above.
     */
    public static String Suspension_Exams_Reason(Context con, String umcid,String ksqid,String hkyy)
    {
        String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebHksq;
        String methodName = "Hkdq_Tjsq";
        MURP_School_My_College_Suspension_Exams_Reason.errorCode = 0;
        String Result = "";
        try
        {
            if(MURP_Net_State.checkNet(con))
            {
                SoapObject object = new SoapObject("http://vendor.example/webservice/", methodName);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                object.addProperty("umcid", umcid);
                object.addProperty("ksqid", ksqid);
                object.addProperty("hkyy", hkyy);

                envelope.bodyOut = object;
                HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);
                MurpHttpTransportSE.call("http://vendor.example/webservice/"+methodName, envelope);
                SoapObject temp = (SoapObject)envelope.bodyIn;
                if(null != temp && !Custom_String.NullToString(temp.toString()).equals(""))
                {
                    Result = temp.toString();
                }
                else
                {
                    MURP_School_My_College_Suspension_Exams_Reason.errorCode = -1;
                }
            }
            else
            {
                MURP_School_My_College_Suspension_Exams_Reason.errorCode = -2;
            }
        }
        catch(Exception e)
        {
            Custom_Test.Log("evaluation_send", e.getMessage(),-1);
            MURP_School_My_College_Suspension_Exams_Reason.errorCode = -1;
        }
        return Result;
    }

    /**
     * key serves three roles: the SOAP method name, the SOAPAction suffix and the cache key for
     * MyCollege_Put and MyCollege_Get. Those must stay the same string. Status is written to the
     * Classroom screen's errorCode.
     */
    public static ArrayList<HashMap<String, Object>> school_content_get(Context con, String key, String jsmc, Integer umcid,Integer updatetype)
    {
        MURP_SQLite_Tools murpSQLiteTools= new MURP_SQLite_Tools();
        String url = MURP_Save_Login_Data.getUip(con)+MURP_Main_Service.WebNews;
        try
        {
            if(MURP_Net_State.checkNet(con))
            {
                SoapObject object = new SoapObject("http://vendor.example/webservice/", key);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                object.addProperty("umcid", umcid);
                object.addProperty("jsmc", jsmc);
                envelope.bodyOut = object;
                HttpTransportSE MurpHttpTransportSE = new HttpTransportSE(url ,30000);
                MurpHttpTransportSE.call("http://vendor.example/webservice/"+key, envelope);
                SoapObject temp = (SoapObject)envelope.getResponse();
                if(null != temp && !Custom_String.NullToString(temp.toString()).equals(""))
                {
                    // MyCollege_Put reports whether the response was stored: true gives 0, and
                    // false gives -2.
                    if(murpSQLiteTools.MyCollege_Put(con, temp, key))
                        MURP_School_My_College_Classroom.errorCode = 0;
                    else
                        MURP_School_My_College_Classroom.errorCode = -2;
                }
                else
                {
                    MURP_School_My_College_Classroom.errorCode = -1;
                }
            }
            else
            {
                MURP_School_My_College_Classroom.errorCode = -3;
                // Only the no-network case returns null, so callers must handle a null list as
                // well as an empty one.
                return null;
            }
        }
        catch (Exception e)
        {
            Custom_Test.Log("school_content_get", e.getMessage(),-1);
            MURP_School_My_College_Classroom.errorCode = -2;
        }
        // Reached after success, an empty reply or an exception alike. A failed fetch therefore
        // still returns rows cached earlier under the same key, and only errorCode shows that the
        // fetch failed.
        return murpSQLiteTools.MyCollege_Get(con, key);
    }
}
