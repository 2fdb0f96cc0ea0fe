/*
 * Finds the device's position from its serving cell and stores the result in the public static
 * fields, which callers read after getLocation returns. On GSM phones it posts the cell id, area
 * code and operator codes as JSON to a cell-location web service and parses the coordinates and
 * address from the reply. On other phones it reads the base-station coordinates through reflection
 * and reverse-geocodes them over HTTP. Both paths block on network calls with 60-second timeouts.
 * On any exception, addr gets the fixed error text, and fields set before the failure keep their
 * new values.
 */
package telnera.util.network;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MURP_Location {

	//地址 
	public static String addr="";
	/**
	 * locType becomes "GSM" or "CDMA" on success, and latD and lngD hold degrees.
	 */
	public static String locType="";
	public static String city="";
	public static double latD=0;
	public static double lngD=0;
	
	public static void getLocation(Context context) {
		TelephonyManager murpTManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cellLocation = murpTManager.getCellLocation();
		if (murpTManager.getPhoneType()==TelephonyManager.PHONE_TYPE_GSM) {
			GsmCellLocation murpGsm=(GsmCellLocation)murpTManager.getCellLocation();
			
			// A null cell location sends no request and sets only addr to the error text.
			if (murpGsm==null) {
				addr="定位错误";
			}else {
				int cid = murpGsm.getCid();   
				int lac = murpGsm.getLac();
				try { 
				      // The operator string is split into three digits of country code and the
				      // next two of network code, so "12345" gives mcc 123 and mnc 45. A shorter
				      // string throws, and the catch below handles it.
				      int mcc = Integer.valueOf(murpTManager.getNetworkOperator().substring(0, 3));
				      int mnc = Integer.valueOf(murpTManager.getNetworkOperator().substring(3,5));
				      JSONObject jObject = new JSONObject(); 
				      jObject.put("version", "1.1.0"); 
				      jObject.put("host", "maps.google.com"); 
				      jObject.put("request_address", true); 
				      // The reply language is zh_CN when mcc is 460 and en_US otherwise.
				      if(mcc==460){
				    	  jObject.put("address_language", "zh_CN"); 
				      }else{
				    	  jObject.put("address_language", "en_US"); 
				      }
				      JSONArray jArray = new JSONArray(); 
				      JSONObject jData = new JSONObject(); 
				      jData.put("cell_id", cid); 
				      jData.put("location_area_code", lac); 
				      jData.put("mobile_country_code", mcc); 
				      jData.put("mobile_network_code", mnc); 
				      jArray.put(jData); 
				      jObject.put("cell_towers", jArray); 
				      String gsmBox="";
				      HttpPost httppost = new HttpPost(
				                    "http://www.google.com/loc/json");
				      StringEntity se = new StringEntity(jObject.toString());
				      httppost.setEntity(se);
				      HttpResponse response=null;
				      DefaultHttpClient client = new DefaultHttpClient();
					  client.getParams().setParameter("http.connection.timeout", 60000);
					  client.getParams().setParameter("http.socket.timeout", 60000);
					  response = client.execute(httppost);
					  // Only a 200 reply updates the fields; any other status leaves every field,
					  // addr included, as it was.
					  if (response.getStatusLine().getStatusCode() == 200){  
						  String result = null;  
					      BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));  
					      while ((result = br.readLine()) != null) {  
					                gsmBox+=result;
					      } 
					      JSONObject gsmJsonObjectTop = new JSONObject(gsmBox);
					      JSONObject gsmJsonObject = gsmJsonObjectTop.getJSONObject("location").getJSONObject("address");
					      latD=gsmJsonObjectTop.getJSONObject("location").optDouble("latitude");;
					      lngD=gsmJsonObjectTop.getJSONObject("location").optDouble("longitude");;
					      // The address parts are joined with no separator, and a missing part
					      // adds an empty string. A missing latitude or longitude gives NaN
					      // through optDouble.
					      addr = gsmJsonObject.optString("country")+gsmJsonObject.optString("region")+gsmJsonObject.optString("county")+gsmJsonObject.optString("city")+gsmJsonObject.optString("street")+gsmJsonObject.optString("street_number")+gsmJsonObject.optString("postal_code");
					      locType="GSM";
					      // Every "市" character is removed from the city name.
					      city=gsmJsonObject.optString("city").replace("市", "");
					  }
				} catch (Exception e) {
					addr="定位错误";
				}
			}
		}else {
			// The base-station getters are looked up by reflection, so a cell location without
			// them (or a null one) throws and is caught below, leaving the error text in addr.
			Method localMethod7 = null;
			Method localMethod8 = null;
			Class[] aryClass = new Class[0];
			try {
				Class<?> clsCellLocation = cellLocation.getClass();
				Object[] aryDummy = new Object[0];
				localMethod7 = clsCellLocation.getMethod("getBaseStationLatitude", aryClass);
				localMethod8 = clsCellLocation.getMethod("getBaseStationLongitude", aryClass);
				  
				int baseLatitudeIn10qs = (Integer) localMethod7.invoke(cellLocation, aryDummy);
				int baseLongitudeIn10qs = (Integer) localMethod8.invoke(cellLocation, aryDummy);
				String country="";
				int mcc = Integer.valueOf(murpTManager.getNetworkOperator().substring(0, 3));
				if(mcc==460){
					country="zh_CN";
				}else{
					country="en_US";
				}
				// The base-station values are in quarter-seconds, and 3600 × 4 = 14400 per degree,
				// so 432000 / 14400 = 30.0 degrees.
				latD = baseLatitudeIn10qs / 14400.0;
				lngD = baseLongitudeIn10qs / 14400.0;
				String urlStr = "http://maps.google.com/maps/api/geocode/json?latlng=" + latD + "," + lngD + "&sensor=false&language="+country;
				String response = "";
				DefaultHttpClient cdmaClient = new DefaultHttpClient();
				cdmaClient.getParams().setParameter("http.connection.timeout", 60000);
				cdmaClient.getParams().setParameter("http.socket.timeout", 60000);
				HttpEntity entity = cdmaClient.execute(new HttpGet(urlStr)).getEntity();
				BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
				for(String buff = br.readLine(); buff != null; buff = br.readLine()){
					response += buff;
				}
				JSONObject jsonObject = new JSONObject(response);
				JSONArray responseArray = jsonObject.getJSONArray("results");
				// Only the first result is used. An empty results array makes opt return null, the
				// next call throws, and addr gets the error text.
				jsonObject = (JSONObject) responseArray.opt(0);
				addr = jsonObject.getString("formatted_address");
				locType="CDMA";
				responseArray = jsonObject.getJSONArray("address_components");
				// city is taken from the component whose first type is "locality", and the last
				// match wins. With no match, city keeps its earlier value.
				for(int i = 0; i < responseArray.length(); i ++){
					jsonObject = (JSONObject) responseArray.opt(i);
					JSONArray responseArray2 = jsonObject.getJSONArray("types");
					String cs = responseArray2.optString(0).toString();
					if (cs.compareTo("locality")==0) {
						city=jsonObject.getString("long_name");
					}
				}
			} catch (Exception e) {
				addr="定位错误";
			}
		}
	}

}
