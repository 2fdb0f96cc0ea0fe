/*
 * Lists food places near the device's current position, found by a Baidu nearby POI search, and
 * opens a detail screen for a tapped entry. onCreate sets up a LocationClient and a spinner of
 * five category keywords. Choosing a category or pressing refresh calls init, which shows a
 * progress dialog and asks for a location fix. MyLocationListenner stops the client on the first
 * non-null fix, builds a GeoPoint and searches for the chosen keyword around it. The POI callback
 * rebuilds the shared data list and the list adapter, then dismisses the dialog.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telnera.logic.MURP_Baidu_Map_Tools;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_Map_Cate_List extends ListActivity implements IMurpActivity{
	
	/**
	 * Its mBMapMan is passed to MKSearch.init, and the same instance is handed to the detail
	 * screen through a static field when a row is tapped.
	 */
	private MURP_Baidu_Map_Tools mapTools = null;
	private Button map_list_title_back;
	private Button map_list_title_refresh;
	private TextView map_list_title_text;
	private MURP_Progress_Dialog pd;
	private ArrayAdapter<String> adapterSp;
	/**
	 * Search centre in microdegrees, that is latitude and longitude multiplied by 1E6 and
	 * truncated to int.
	 */
	private GeoPoint ptCt = null;
	private MKSearch mSearch = null;
	private ListAdapter adapter;
	private List<HashMap<String, Object>> boxlist = null;
	private String[] groupBox = null; 
	/**
	 * Backing rows of the list, rebuilt in place by each POI result; onListItemClick indexes it by
	 * list position, so it must match what the adapter was built from.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Keyword for the nearby search; it starts as the first spinner entry and is replaced on every
	 * spinner selection.
	 */
	private String cateKeyBox = "餐馆";
	// 定位相关
	private LocationClient mLocationClient;
	private LocationData locData = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState);
	    mapTools = new MURP_Baidu_Map_Tools();
	    mapTools.onCreate(this);
	    setContentView(R.layout.map_list);
	    
	    //定位初始化
	  mLocationClient = new LocationClient(this);
	  locData = new LocationData();
	  //注册监听函数
	  mLocationClient.registerLocationListener( myListener );
	  LocationClientOption option = new LocationClientOption();
	  option.setOpenGps(true);//打开gps
	  option.setCoorType("bd09ll");     //设置坐标类型
	  // A 5000 ms scan span would give repeated fixes, but the listener stops the client after the
	  // first one, so every search needs init to start it again.
	  option.setScanSpan(5000);
	  mLocationClient.setLocOption(option);
	  if(!mLocationClient.isStarted())
		  mLocationClient.start();
	  if (mLocationClient != null && mLocationClient.isStarted())
		  mLocationClient.requestLocation();
	  
		// Registers this screen in the shared activity list; onDestroy removes it.
		MURP_Main_Service.allActivity.add(this);
		adapterSp=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapterSp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The order of these five entries must match the position cases in the selection listener
		// below; position 2 means the third entry, and so on.
		adapterSp.add("餐馆");
		adapterSp.add("中餐");
		adapterSp.add("快餐");
		adapterSp.add("咖啡厅");
		adapterSp.add("茶座");
		  
		Spinner spinner=(Spinner)findViewById(R.id.maplistfreeSpinner);
		spinner.setAdapter(adapterSp);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Maps the selected position to its keyword; any other position falls back to the
				// first keyword.
				switch(arg0.getSelectedItemPosition())
				{
				case 0:
					cateKeyBox = "餐馆";
					break;
				case 1:
					cateKeyBox = "中餐";
					break;
				case 2:
					cateKeyBox = "快餐";
					break;
				case 3:
					cateKeyBox = "咖啡厅";
					break;
				case 4:
					cateKeyBox = "茶座";
					break;
				default:
					cateKeyBox = "餐馆";
				}
				arg0.setVisibility(View.VISIBLE);
				// Android also reports the initial selection after layout, so this starts the
				// first search without any user action.
				init();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
	    
	    map_list_title_text = (TextView)findViewById(R.id.map_list_title_text);
	    map_list_title_text.setText(this.getResources().getString(R.string.murp_college_Map_zbms));
	    
	    //刷新
	    map_list_title_refresh = (Button)findViewById(R.id.map_list_title_refresh);
	    map_list_title_refresh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			   // Reruns the fix and search with whatever keyword is currently selected.
			   init();
			}});
	    
	    //退回上一级
	    map_list_title_back = (Button)findViewById(R.id.map_list_title_back);
	    map_list_title_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			   finish();
			}});
	}	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		 super.onListItemClick(l, v, position, id);
		 // Set before startActivity so the detail screen shares this screen's map tools.
		 MURP_School_My_College_Map_Cate.mapTools=this.mapTools;
		 // Rows in data match list positions because the adapter is built straight from data.
		 HashMap<String, Object> boxone=(HashMap<String, Object>)data.get(position);
		 Intent intent=new Intent();
		 intent.putExtra("name", boxone.get("name").toString());
		 intent.putExtra("address", boxone.get("address").toString());
		 intent.putExtra("city", boxone.get("city").toString());
		 intent.putExtra("phoneNum", boxone.get("phoneNum").toString());
		 // pt1 and pt2 hold Integer microdegree values, so the detail screen receives them as
		 // strings such as "39915000".
		 intent.putExtra("pt1", boxone.get("pt1").toString());
		 intent.putExtra("pt2", boxone.get("pt2").toString());
		 intent.setClass(this, MURP_School_My_College_Map_Cate.class);
		 this.startActivity(intent);
		
	}

	@Override
	protected void onPause() {
		mapTools.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapTools.onResume();
		super.onResume();
	}

	/**
	 * Stops location updates and releases the map tools before leaving the shared activity list.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
        if (mLocationClient.isStarted())
          mLocationClient.stop();
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}
 	
	
   /**
    * The dialog is created once and reused; the search callbacks cancel it when a result or an
    * error arrives.
    */
   @Override
	public void init() {
		if (pd == null)
			pd = new MURP_Progress_Dialog(this);
		pd.setMessage("正在获取周边美食数据");
		pd.show();
        if(!mLocationClient.isStarted())
       	  mLocationClient.start();
		 if (mLocationClient != null && mLocationClient.isStarted())
	        mLocationClient.requestLocation();
	}

	/**
	 * param[0] selects the action, and only code 0 is handled. param[1] must then be a list of
	 * maps, whose "bname" values are copied in order into groupBox.
	 */
	@Override
	public void refresh(Object... param) {
		switch((Integer)param[0])
		{
		case 0:
			pd.cancel();
			boxlist = (List<HashMap<String, Object>>)param[1];
			int size = boxlist.size();
			groupBox = new String[size];
			for(int i=0;i<size;i++)
			{
				HashMap<String,Object> box = boxlist.get(i);
				groupBox[i] = box.get("bname").toString();
			}
			break;
		}
	}
	
	
   /**
    * Turns one location fix into one nearby POI search, then fills the list from the search
    * callbacks.
    */
   public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the dialog stays open until the next fix.
			if (location != null) {
				// Stopping here means one fix gives one search; a later init restarts the client.
				if (mLocationClient.isStarted())
					 mLocationClient.stop();
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// For example, latitude 39.915 becomes 39915000.
				ptCt = new GeoPoint((int)(locData.latitude * 1E6), (int)(locData.longitude * 1E6));
				// 创建搜索对象
				if(mSearch==null)
				   mSearch = new MKSearch();
				// The search object is reused, but it is initialised again with a new listener on
				// every fix.
				mSearch.init(mapTools.mBMapMan, new MKSearchListener(){

					@Override
					public void onGetAddrResult(MKAddrInfo res, int error) {
						// Address results only report errors; on failure a toast is shown and the
						// dialog is dismissed.
						if (error != 0 || res == null) {
				        	   Toast.makeText(MURP_School_My_College_Map_Cate_List.this,
									MURP_School_My_College_Map_Cate_List.this.getResources().getString(R.string.murp_college_Examination_bqwz),
			  						Toast.LENGTH_LONG).show();
				        	   pd.cancel();
				        }
					}

					@Override
					public void onGetBusDetailResult(MKBusLineResult arg0,
							int arg1) {
						
					}

					@Override
					public void onGetDrivingRouteResult(
							MKDrivingRouteResult arg0, int arg1) {
						
					}

					
					//获取PoI信息
					@Override
					public void onGetPoiResult(MKPoiResult res, int type,
							int error) {
						// A non-zero error code or a null result takes the else branch, which
						// shows a toast and keeps the previous rows.
						if (error == 0 && res != null)
						{
							 if(res!=null)
							 {
								 ArrayList<MKPoiInfo> infoCate = new ArrayList<MKPoiInfo>();
								// Empties the list in place, so the list object itself stays the
								// same one.
								data.removeAll(data);
								 if(res.getCurrentNumPois()>0)
								 {
									 // Null POIs are skipped, so a row's index in data can be
									 // lower than its POI index.
									 for(int icatesub=0;icatesub<res.getAllPoi().size();icatesub++)
									 {
										   if(res.getAllPoi().get(icatesub)!=null)
										   {
											   infoCate.add(res.getAllPoi().get(icatesub));
											   HashMap<String,Object> item = new HashMap<String, Object>();
											   item.put("name",res.getAllPoi().get(icatesub).name);
											   item.put("address",res.getAllPoi().get(icatesub).address.toString());
											   item.put("city", res.getAllPoi().get(icatesub).city.toString());
											   item.put("phoneNum",res.getAllPoi().get(icatesub).phoneNum);
											   item.put("postCode",res.getAllPoi().get(icatesub).postCode);
											   // The coordinates are stored as Integer
											   // microdegrees; onListItemClick turns them into
											   // strings.
											   item.put("pt1", res.getAllPoi().get(icatesub).pt.getLatitudeE6());
											   item.put("pt2", res.getAllPoi().get(icatesub).pt.getLongitudeE6());
											   data.add(item);
										   }
									 }
								 }
								 
								 // Only address and name are shown, in the rssTime and rsstitle
								 // views; the other keys are kept for the detail intent.
								 adapter = new SimpleAdapter(MURP_School_My_College_Map_Cate_List.this,
			  							data, R.layout.map_buy_list_item, new String[] {"address","name"},
			  							new int[] { R.id.rssTime, R.id.rsstitle });
			  					setListAdapter(adapter);
							 }
							 // On success the dialog is dismissed after the new adapter is set.
							 pd.cancel();
							return;
						}else{
			        	   Toast.makeText(MURP_School_My_College_Map_Cate_List.this,
			        			   MURP_School_My_College_Map_Cate_List.this.getResources().getString(R.string.murp_college_Examination_bqwz),
			  						Toast.LENGTH_LONG).show();
			        	   pd.cancel();
						   return;
			            }

					}

					@Override
					public void onGetPoiDetailSearchResult(int arg0, int arg1) {
						// Detail results only show a toast for failure or success.
						if (arg1 != 0){
							Toast.makeText(MURP_School_My_College_Map_Cate_List.this,MURP_School_My_College_Map_Cate_List.this.getResources().getString(R.string.murp_college_Examination_bqwz),Toast.LENGTH_SHORT).show();
							return;
						}else{				
							Toast.makeText(MURP_School_My_College_Map_Cate_List.this,MURP_School_My_College_Map_Cate_List.this.getResources().getString(R.string.murp_college_Examination_cgxq),Toast.LENGTH_SHORT).show();
						}
						
					}

					@Override
					public void onGetSuggestionResult(MKSuggestionResult arg0,
							int arg1) {
						
					}

					@Override
					public void onGetTransitRouteResult(
							MKTransitRouteResult arg0, int arg1) {
						
					}

					@Override
					public void onGetWalkingRouteResult(
							MKWalkingRouteResult res, int error) {
						
						   // The toast shows the distance of the first route plan between two
						   // resource strings; the dialog is cancelled only on success.
						   if (error == 0 && res != null)
						   {
							   Toast.makeText(MURP_School_My_College_Map_Cate_List.this,MURP_School_My_College_Map_Cate_List.this.getResources().getString(R.string.murp_college_Examination_jl)+res.getPlan(0).getDistance()+MURP_School_My_College_Map_Cate_List.this.getResources().getString(R.string.murp_college_Examination_mi), Toast.LENGTH_SHORT).show();
							   pd.cancel();
							   return ;
						   }
						   else{
							   Toast.makeText(MURP_School_My_College_Map_Cate_List.this,MURP_School_My_College_Map_Cate_List.this.getResources().getString(R.string.murp_college_Examination_bqwz), Toast.LENGTH_SHORT).show();
						   }
					}
					
				});
				// Asks for at most 20 POIs per page; it is a static setting applied before each
				// search.
				MKSearch.setPoiPageCapacity(20);
				// cateKeyBox is read when the fix arrives, so a spinner change made while waiting
				// is used. The search has a radius of 5000 around ptCt.
				mSearch.poiSearchNearBy(cateKeyBox, ptCt,5000);						
			}
			else
				return;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null){
				StringBuffer sb = new StringBuffer(256);
				sb.append("Poi time : ");
				sb.append(poiLocation.getTime());
				sb.append("\nerror code : ");
				sb.append(poiLocation.getLocType());
				sb.append("\nlatitude : ");
				sb.append(poiLocation.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(poiLocation.getLongitude());
				sb.append("\nradius : ");
				sb.append(poiLocation.getRadius());
				// Builds a text summary of the fix in a local buffer; the address line is added
				// only for network-based fixes.
				if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
					sb.append("\naddr : ");
					sb.append(poiLocation.getAddrStr());
				} 
				if(poiLocation.hasPoi()){
					sb.append("\nPoi:");
					sb.append(poiLocation.getPoi());
				}else{				
					sb.append("noPoi information");
				}
			}
		}
	}

}
