/*
 * Lists nearby shops of a chosen category around the device's current position, using Baidu
 * location and Baidu POI search. In onCreate the activity starts a LocationClient and fills a
 * category spinner. Picking a category or pressing refresh calls init, which shows a progress
 * dialog and asks for a fix. MyLocationListenner takes the first fix, stops the client and runs a
 * nearby search for cateKeyBox within 5000 around that point; onGetPoiResult rebuilds data and the
 * list adapter and closes the dialog. Tapping a row sends that row's fields to
 * MURP_School_My_College_Map_Cate, and the map lifecycle calls are passed on to mapTools.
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
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_Map_Buy_List extends ListActivity implements IMurpActivity {
	private Button map_list_title_back,map_list_title_refresh;
	private TextView map_list_title_text;
	
	/**
	 * Map helper whose onCreate, onPause, onResume and onDestroy follow this activity's lifecycle;
	 * its mBMapMan is handed to MKSearch.init, and onListItemClick passes the helper to the detail
	 * activity.
	 */
	private MURP_Baidu_Map_Tools mapTools=null;
	/**
	 * Last fix in Baidu E6 units (degrees times one million), used as the centre of the nearby
	 * search.
	 */
	private GeoPoint ptCt = null;
	
	/**
	 * Made on the first location fix and reused afterwards; it is re-initialised with a new
	 * listener on every fix.
	 */
	private MKSearch mSearch = null;	// 搜索模块
	
	/**
	 * Set only by refresh with type 0; groupBox is rebuilt from it with one "bname" per entry.
	 */
	private List<HashMap<String, Object>> boxlist=null;				//类型bytelist，groupbox用
	private String[] groupBox = null;//类型父级名称
	/**
	 * Rows of the list, one map per POI. It is cleared and refilled on each search result, so list
	 * position i is data.get(i).
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Keyword for the nearby search; it starts as the first spinner entry and is changed on every
	 * spinner selection.
	 */
	private String cateKeyBox = "书店";
	
	private ListAdapter adapter;
	
	private MURP_Progress_Dialog pd;
	
	private ArrayAdapter<String> adapterSp;
	
	// 定位相关
    private LocationClient mLocationClient;
    private LocationData locData = null;
    private MyLocationListenner myListener = new MyLocationListenner();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapTools=new MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
		setContentView(R.layout.map_list);
		
		// 定位初始化
        mLocationClient = new LocationClient(this);
        locData = new LocationData();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        // The client is started before requestLocation, because the request is only made once
        // isStarted is true.
        if(!mLocationClient.isStarted()){
        	mLocationClient.start();
        }
		if (mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.requestLocation();
		}
		
		// The ten entries are in the same order as the cases in onItemSelected below.
		adapterSp = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		adapterSp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterSp.add("书店");
		adapterSp.add("花店");
		adapterSp.add("药店");
		adapterSp.add("超市");
		adapterSp.add("便利店");
		adapterSp.add("商场");
		adapterSp.add("市场");
		adapterSp.add("银行");
		adapterSp.add("邮政储蓄");
		adapterSp.add("ATM");
		
		Spinner spinner = (Spinner) findViewById(R.id.maplistfreeSpinner);
		spinner.setAdapter(adapterSp);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
            	// Maps the position to the same keyword the adapter shows, e.g. position 7 gives
            	// "银行"; any other position falls back to the first keyword.
            	switch (arg0.getSelectedItemPosition()) {
            		case 0:
            			cateKeyBox = "书店";
            			break;
					case 1:
						cateKeyBox = "花店";
            			break;
					case 2:
						cateKeyBox = "药店";
						break;
					case 3:
						cateKeyBox = "超市";
						break;
					case 4:
						cateKeyBox = "便利店";
						break;
					case 5:
						cateKeyBox = "商场";
						break;
					case 6:
						cateKeyBox = "市场";
						break;
					case 7:
						cateKeyBox = "银行";
						break;
					case 8:
            			cateKeyBox = "邮政储蓄";
						break;
					case 9:
						cateKeyBox = "ATM";
						break;
					default:
						cateKeyBox = "书店";
						break;
            	}
                arg0.setVisibility(View.VISIBLE);
                // Each selection starts a fresh fix and, through the listener, a new search with
                // the new keyword.
                init();
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
		
		// Registered in the service's activity list here and removed again in onDestroy.
		MURP_Main_Service.allActivity.add(this);
		map_list_title_text = (TextView) findViewById(R.id.map_list_title_text);
		
		map_list_title_text.setText(getResources().getString(R.string.murp_college_Map_zbgw));
		
		map_list_title_refresh=(Button)findViewById(R.id.map_list_title_refresh);
		map_list_title_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 刷新
				init();
			}
		});
		
		map_list_title_back=(Button)findViewById(R.id.map_list_title_back);
		map_list_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The map helper goes through a static field of the detail activity, set before the
		// activity starts.
		MURP_School_My_College_Map_Cate.mapTools=this.mapTools;
		// The adapter is built from data itself, so the clicked position indexes data directly.
		HashMap<String, Object> boxone=(HashMap<String, Object>)data.get(position);
		Intent intent = new Intent();        
        // Name and coordinates are turned into text with toString; address, city and phone go
        // through NullToString because the search result may leave them null.
        intent.putExtra("name", boxone.get("name").toString());      
        intent.putExtra("address", Custom_String.NullToString((String) boxone.get("address")));
        
        intent.putExtra("city", Custom_String.NullToString((String) boxone.get("city"))); 
        intent.putExtra("phoneNum", Custom_String.NullToString((String) boxone.get("phoneNum")));  
        // pt1 and pt2 are E6 integers sent as strings, e.g. a latitude of 39.915123 arrives as
        // "39915123".
        intent.putExtra("pt1", boxone.get("pt1").toString());
        intent.putExtra("pt2", boxone.get("pt2").toString()); 
        intent.setClass(this, MURP_School_My_College_Map_Cate.class);
		startActivity(intent);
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

	@Override
	protected void onDestroy() {
		// Location is stopped before the map helper is torn down and the activity leaves the
		// service list.
		if(mLocationClient.isStarted()){
        	mLocationClient.stop();
        }
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void init() {
		// The dialog is created once and reused on later refreshes; it is closed in the search
		// callbacks.
		if(pd==null)pd = new MURP_Progress_Dialog(this);
		pd.setMessage("正在获取周边购物信息");
		pd.show();
		
		// After a fix the listener stops the client, so it must be started again here for a new
		// fix to arrive.
		if(!mLocationClient.isStarted()){
        	mLocationClient.start();
        }
		if (mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.requestLocation();
		}
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] picks the action. Only 0 is handled: param[1] must be a list of maps that each
		// hold "bname". Any other type does nothing.
		Integer type=(Integer) param[0];
		switch(type){
			case 0:
				pd.cancel();
				boxlist=(List<HashMap<String, Object>>)param[1];
				int size=boxlist.size();
				groupBox=new String[size];
				for (int i=0;i<size;i++){
					HashMap<String, Object> box=boxlist.get(i);
					groupBox[i]=box.get("bname").toString();
				}
				break;
		}
	}
    /**
     * 定位POI监听
     */
    public class MyLocationListenner implements BDLocationListener {
    	//接收异步返回的定位结果，参数是BDLocation类型参数。
        @Override
        public void onReceiveLocation(BDLocation location) {
        	 // A null fix is ignored, so no search is made for it.
        	 if (location == null)
                 return;
        	 // Stopping here ends periodic updates, so one init leads to one search.
        	 if(mLocationClient.isStarted())
     		 {
     			//取消周期性定位
     			mLocationClient.stop();
     		 }
             locData.latitude = location.getLatitude();
             locData.longitude = location.getLongitude();
             // Degrees are scaled by 1e6 and cut to int, e.g. 39.915123 becomes 39915123.
             ptCt =new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
             
             if(mSearch==null)
     			mSearch = new MKSearch();
             
     		// Only onGetPoiResult and the error branches matter for this screen; the driving,
     		// transit, bus and suggestion callbacks do nothing.
     		mSearch.init(mapTools.mBMapMan, new MKSearchListener() {
    			
    			//周边检索
    			@Override
    			public void onGetPoiResult(MKPoiResult res, int type, int error) {
    				// On an error or an empty response the old rows stay in place; a toast is
    				// shown and the dialog closed.
    				if (error != 0 || res == null) {
    					Toast.makeText(MURP_School_My_College_Map_Buy_List.this, getResources().getString(R.string.murp_college_Examination_bqwz),
    							Toast.LENGTH_LONG).show();
    					
    					pd.cancel();
    					return;
    				}

    				if (res != null) {
    					ArrayList<MKPoiInfo> infoCate = new ArrayList<MKPoiInfo>();
    					// Clears every row before the new results are added.
    					data.removeAll(data);
    					
    					// Entries are read from getAllPoi only when the current page count is
    					// above zero. Null entries are skipped, so data can be shorter than the
    					// POI list.
    					if (res.getCurrentNumPois() > 0) {
    						for (int icatesub = 0; icatesub < res.getAllPoi().size(); icatesub++) {
    							if(res.getAllPoi().get(icatesub)!=null){
    								infoCate.add(res.getAllPoi().get(icatesub));
    									
    								HashMap<String, Object> item = new HashMap<String, Object>();
	    							item.put("name", res.getAllPoi().get(icatesub).name);
	    							// address and city are stored as given and may be null.
	    							item.put("address", res.getAllPoi().get(icatesub).address);
	    							item.put("city", res.getAllPoi().get(icatesub).city);
	    							item.put("phoneNum", res.getAllPoi().get(icatesub).phoneNum);
	    							item.put("postCode", res.getAllPoi().get(icatesub).postCode);
	    							//经纬度
	    							item.put("pt1", res.getAllPoi().get(icatesub).pt.getLatitudeE6());
	    							item.put("pt2", res.getAllPoi().get(icatesub).pt.getLongitudeE6());
	    								
	    							data.add(item);
    							}
    						}
    					}
    					// address fills the R.id.rssTime view and name fills R.id.rsstitle in each
    					// row.
    					adapter=new SimpleAdapter(MURP_School_My_College_Map_Buy_List.this, data, R.layout.map_buy_list_item, new String[]{"address","name"},
    			                  new int[]{R.id.rssTime , R.id.rsstitle});
    					setListAdapter(adapter);
    				}
    				pd.cancel();
    			}

    			@Override
    			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
    					int arg1) {
    			}

    			@Override
    			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
    					int arg1) {
    			}

    			
    			
    			//检索步行路线
    			@Override
    			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
    				// On success the toast shows the distance of the first plan, placed between
    				// the two distance strings.
    				if (error != 0 || res == null) {
    					Toast.makeText(MURP_School_My_College_Map_Buy_List.this, getResources().getString(R.string.murp_college_Examination_bqwz),
    							Toast.LENGTH_SHORT).show();
    					return;
    				}
    				Toast.makeText(MURP_School_My_College_Map_Buy_List.this, getResources().getString(R.string.murp_college_Examination_jl)+
    						res.getPlan(0).getDistance()+getResources().getString(R.string.murp_college_Examination_mi),
                            Toast.LENGTH_SHORT).show();
    				pd.cancel();
    			}
    			
    			
    			
    			@Override
    			public void onGetAddrResult(MKAddrInfo res, int error) {
    				// Only the error case is handled: a toast, then the dialog is closed.
    				if (error != 0 || res == null) {
    					Toast.makeText(MURP_School_My_College_Map_Buy_List.this, getResources().getString(R.string.murp_college_Examination_bqwz), Toast.LENGTH_LONG).show();
    					pd.cancel();
    					return;
    				}
    			}

    			@Override
    			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
    				
    			}

    			@Override
    			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
    				
    			}

    			@Override
    			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
    				// A non-zero second argument means the detail search failed; zero shows the
    				// success text.
    				if (arg1 != 0) {
    					Toast.makeText(MURP_School_My_College_Map_Buy_List.this, getResources().getString(R.string.murp_college_Examination_bqwz), Toast.LENGTH_SHORT).show();
    				} else {
    					Toast.makeText(MURP_School_My_College_Map_Buy_List.this, getResources().getString(R.string.murp_college_Examination_cgxq), Toast.LENGTH_SHORT).show();
    				}
    			}
    		});
    		
            // Results come twenty to a page, and the search covers a 5000 radius around ptCt for
            // the selected keyword.
            MKSearch.setPoiPageCapacity(20);
            mSearch.poiSearchNearBy(cateKeyBox, ptCt, 5000);
        }

        /**
         * Builds a text summary of a POI fix. The address is added only for network fixes, and
         * "noPoi information" is added when the fix has no POI.
         */
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation == null){
                return ;
            }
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
