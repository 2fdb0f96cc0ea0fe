/*
 * Shows a list of leisure places found by a Baidu nearby search around the device's current
 * position. onCreate sets up a LocationClient that reports to the inner listener, and a spinner
 * whose selection, like the refresh button, calls init to show a progress dialog and ask for a
 * fix. On a fix, the listener stops the client, builds a GeoPoint and searches within 5000 metres
 * for the keyword in cateKeyBox. The search callback rebuilds the shared data list and the list
 * adapter. Tapping a row copies that row's fields into an Intent for
 * MURP_School_My_College_Map_Cate.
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

/**
 * <h1>学校周边详细事务实现</h1>
 * <ul>
 * 	<li>周边的休闲娱乐场所等</li>
 * 	<li>百度地图的周边搜索。</li>
 * <ul>
 *
 */
public class MURP_School_My_College_Map_Free_List extends ListActivity implements IMurpActivity {

	/**
	 * <h3>变量定义区域</h3><br/>
	 * <ul>
	 * 		<li>mapTools：地图工具类</li>
	 * 		<li>ptCt：中心位置</li>
	 * 		<li>mSearch：百度搜索对象</li>
	 * 		<li>boxlist：里面保存的是对象列表</li>
	 * 		<li>groupBox：boxlist中各对象bname的数组</li>
	 * 		<li>data：数据适配器使用的数据类型</li>
	 * 		<li>cateKeyBox：封装的搜索关键字</li>
	 * 		<li>locData：定位数据信息</li>
	 * 		<li>myListener：定位事件监听器</li>
	 * 		<li>mLocationClient：定位客户端</li>
	 * 		<li>adapterSp：下拉数据适配器</li>
	 * 		<li>adapter：数据表适配器</li>
	 * 		<li>map_list_title_back：返回按钮</li>
	 * 		<li>map_list_title_refresh：刷新按钮</li>
	 * 		<li>map_list_title_text：中内容文字说明</li>
	 * 		<li>pd：进度条</li>
	 * </ul>
	 */
	private MURP_Baidu_Map_Tools  mapTools=null;
	/**
	 * Search centre built from the latest fix: degrees are multiplied by 1e6 and truncated to int,
	 * so latitude 30.123456 becomes 30123456.
	 */
	private GeoPoint ptCt = null;
	/**
	 * Created on the first fix and reused after that, but init is called again with a new listener
	 * on every fix.
	 */
	private MKSearch mSearch = null;
	/**
	 * boxlist and groupBox are filled only by refresh with type 0; the list on screen is built
	 * from data instead.
	 */
	private List<HashMap<String, Object>> boxlist=null;
	private String[] groupBox = null;
	/**
	 * Rows for the list, keyed name, address, city, phoneNum, postCode, pt1 (latitude E6) and pt2
	 * (longitude E6); cleared and refilled on every successful POI result, so list positions index
	 * it directly.
	 */
	private java.util.List<Map<String, Object>> data= new ArrayList<Map<String, Object>>();
	/**
	 * Keyword for the nearby search; it starts as the spinner's first entry and is read only when
	 * a fix arrives.
	 */
	private String cateKeyBox = "景点公园";
	private LocationData locData = null;	
	private MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocationClient;
	private ArrayAdapter<String> adapterSp;
	private ListAdapter adapter;
	private Button map_list_title_back;
	private Button map_list_title_refresh;
	private TextView map_list_title_text;
	private MURP_Progress_Dialog pd;
	
	/**
	 * <h1>界面加载体</h1>
	 * <ul>
	 * 	<li>确定百度地图实例工具的实例化</li>
	 * 	<li>对百度地图的声明周期函数的加载</li>
	 * 	<li>下拉按钮的数据绑定,具体有景点公园\体育馆\KTV\网吧\电影院\酒吧\宾馆\酒店</li>
	 * </ul>
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapTools must exist before any fix arrives, because the listener passes its mBMapMan to
		// mSearch.init.
		mapTools = new  MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
        setContentView(R.layout.map_list);
        mLocationClient = new LocationClient(this); 
		locData = new LocationData();
		mLocationClient.registerLocationListener(myListener); 
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives Baidu latitude and longitude in degrees, which the listener scales to E6;
		// the 5000 ms scan span matters little because the listener stops the client after its
		// first fix.
		option.setCoorType("bd09ll"); 
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);

		// Location starts here at once, so a first search with the default keyword can run before
		// the user picks anything.
		if(!mLocationClient.isStarted())	
			mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) 
			mLocationClient.requestLocation();

		adapterSp = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item);
		
		adapterSp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The order of the entries must match the cases in onItemSelected, which map a position to
		// a keyword; position 2 searches with lowercase "ktv" while the entry shows "KTV".
		adapterSp.add("景点公园");
		adapterSp.add("体育馆");
		adapterSp.add("KTV");
		adapterSp.add("网吧");
		adapterSp.add("电影院");
		adapterSp.add("酒吧");
		adapterSp.add("宾馆");
		adapterSp.add("酒店");
		
		Spinner spinner = (Spinner) findViewById(
				R.id.maplistfreeSpinner);
		
		spinner.setAdapter(adapterSp);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Example: picking 电影院 at position 4 sets cateKeyBox and calls init. Because the
				// keyword is read only when the new fix arrives, a later pick made before that fix
				// is the one searched.
				switch(arg0.getSelectedItemPosition())
				{
					case 0:
						cateKeyBox="景点公园";
						break;
					case 1:
						cateKeyBox="体育馆";
						break;
					case 2:
						cateKeyBox="ktv";
						break;
					case 3:
						cateKeyBox="网吧";
						break;
					case 4:
						cateKeyBox="电影院";
						break;
					case 5:
						cateKeyBox="酒吧";
						break;
					case 6:
						cateKeyBox="宾馆";
						break;
					case 7:
						cateKeyBox="酒店";
						break;
					default:
						cateKeyBox="景点公园";
						break;
				}
				arg0.setVisibility(View.VISIBLE);
				init();	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}			
		});
        
        // Registered here and removed in onDestroy, keeping the shared collection in step with
        // live activities.
        MURP_Main_Service.allActivity.add(this);
		//界面头部设置
		map_list_title_text=(TextView)findViewById(R.id.map_list_title_text);
		map_list_title_text.setText(this.getResources().getString(R.string.murp_college_Map_zbxx));
		map_list_title_refresh=(Button)findViewById(R.id.map_list_title_refresh);
		map_list_title_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the search for the current keyword by asking for a new fix.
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
	
	/**
	 * <h1>列表视图单击事件监听器</h1>
	 * <ul>
	 * 	<li>选中对象封装成Intent压入下个视图作为参数使用</li>
	 * </ul>
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The map tool object goes to the next activity through a static field rather than through
		// the Intent.
		MURP_School_My_College_Map_Cate.mapTools=mapTools;
		@SuppressWarnings("unchecked")
		HashMap<String, Object> boxone=(HashMap<String, Object>) data.get(position);
		Intent intent=new Intent();
		intent.putExtra("name", boxone.get("name").toString());
		intent.putExtra("address", Custom_String.NullToString((String) boxone.get("address")));
		intent.putExtra("city", Custom_String.NullToString((String) boxone.get("city")));
		intent.putExtra("phoneNum", Custom_String.NullToString((String) boxone.get("phoneNum")));
		intent.putExtra("pt1", boxone.get("pt1").toString());
		intent.putExtra("pt2", boxone.get("pt2").toString());
		intent.setClass(this, MURP_School_My_College_Map_Cate.class);
		startActivity(intent);
	}

	/**
	 * 声明周期函数
	 */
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
		// The client is stopped before mapTools is destroyed, so no fix can reach the listener,
		// which uses mapTools.mBMapMan, afterwards.
		if(mLocationClient.isStarted())
			mLocationClient.stop();
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}
	
	/**
	 * <h1>视图的初始化加载体</h1>
	 * <ul>
	 * 	<li>显示进度条并请求定位</li>
	 * </ul>
	 */
	@Override
	public void init() {
		// The dialog is created on the first call and reused. It is closed by the POI callback on
		// success or error, by the walking-route and address error paths, or by refresh type 0.
		if(pd==null)
			pd=new MURP_Progress_Dialog(this);
		pd.setMessage("正在获取周边休闲数据");
		pd.show();
		// A previous fix leaves the client stopped, so it is restarted here to produce a fresh
		// fix, which then triggers the search.
		if(!mLocationClient.isStarted())
			mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) 
			mLocationClient.requestLocation();
	}

	/**
	 * 视图的刷新回调函数
	 * @param param
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] picks the action, and only 0 is handled. It closes the dialog and reads
		// param[1] as a list of maps, copying each entry's "bname" into groupBox in the same
		// order. Other types do nothing.
		int type = (Integer) param[0];
		switch(type)
		{
			case 0:
				pd.cancel();
				this.boxlist=(List<HashMap<String, Object>>) param[1];
				int size = boxlist.size();
				groupBox = new String[size];
				for (int i = 0; i < size; i++) {
					HashMap<String, Object> box = boxlist.get(i);
					groupBox[i] = box.get("bname").toString();
				}
				break;
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the client keeps running, so a later fix can still start
			// the search.
			if (location == null)
				return;
				// Stopping after the first usable fix keeps the periodic scan from firing a new
				// search every five seconds.
				if(mLocationClient.isStarted())
					mLocationClient.stop();
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			ptCt = new GeoPoint((int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6));

			if (mSearch == null)
				mSearch = new MKSearch();
			mSearch.init(mapTools.mBMapMan, new MKSearchListener() {
				public void onGetPoiResult(MKPoiResult res, int type, int error) {
					// When the search fails, the toast is shown and the dialog closed, and the
					// list keeps its previous rows.
					if (error != 0 || res == null) {
						Toast.makeText(MURP_School_My_College_Map_Free_List.this,
								getResources().getString(
										R.string.murp_college_Examination_bqwz),
								Toast.LENGTH_LONG).show();
						pd.cancel();
						return;
					}
					if(res!=null)
					{	
						ArrayList<MKPoiInfo> infoCate=new ArrayList<MKPoiInfo>();
						// data is emptied before refilling, and a row is added only for each
						// non-null POI. The adapter is set even when getCurrentNumPois is 0 (the
						// if guards only the loop), so an empty result clears the list on screen.
						data.removeAll(data);
						if(res.getCurrentNumPois()>0)
							for(int icatesub=0;icatesub<res.getAllPoi().size();icatesub++)
							{
								if(res.getAllPoi().get(icatesub)!=null)
								{
									infoCate.add(res.getAllPoi().get(icatesub));
									HashMap<String, Object> it=new HashMap<String, Object>();
									it.put("name", res.getAllPoi().get(icatesub).name);
									it.put("address", res.getAllPoi().get(icatesub).address);
									it.put("city", res.getAllPoi().get(icatesub).city);
									it.put("phoneNum", res.getAllPoi().get(icatesub).phoneNum);
									it.put("postCode", res.getAllPoi().get(icatesub).postCode);
									it.put("pt1", res.getAllPoi().get(icatesub).pt.getLatitudeE6());
									it.put("pt2", res.getAllPoi().get(icatesub).pt.getLongitudeE6());
									data.add(it);
								}
							}
							// "address" is shown in the rssTime view and "name" in the rsstitle
							// view of each row.
							adapter = new SimpleAdapter(MURP_School_My_College_Map_Free_List.this,
									data,
									R.layout.map_buy_list_item,
									new String[] { "address", "name" },
									new int[] {R.id.rssTime, R.id.rsstitle });
							setListAdapter(adapter);
					}
					pd.cancel();
				}

				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult res,
						int error) {

				}

				@Override
				public void onGetTransitRouteResult(MKTransitRouteResult res,
						int error) {

				}
				@Override
				public void onGetWalkingRouteResult(MKWalkingRouteResult res,
						int error) {
					// On an error or a null result, only a toast is shown here, with no dialog
					// cancel. Otherwise the toast text puts plan 0's distance between two resource
					// strings.
					if (error != 0 || res == null) {
						Toast.makeText(MURP_School_My_College_Map_Free_List.this,
								getResources().getString(
										R.string.murp_college_Examination_bqwz),
										Toast.LENGTH_SHORT).show();
					
						return;
					}
					String strMsg = getResources().getString(R.string.murp_college_Examination_jl)+ res.getPlan(0).getDistance()
							+ getResources().getString(R.string.murp_college_Examination_mi);
					Toast.makeText(MURP_School_My_College_Map_Free_List.this, strMsg, 
							Toast.LENGTH_SHORT).show();
					pd.cancel();
				}

				@Override
				public void onGetAddrResult(MKAddrInfo res, int error) {
					// On error the toast is shown and the dialog closed; a successful address
					// result does nothing.
					if (error != 0 || res == null) {
						Toast.makeText(MURP_School_My_College_Map_Free_List.this,
								getResources().getString(
										R.string.murp_college_Examination_bqwz),
								Toast.LENGTH_LONG).show();
						pd.cancel();
						return;
					}
				}
				@Override
				public void onGetBusDetailResult(MKBusLineResult result,
						int iError) {
				}

				@Override
				public void onGetSuggestionResult(MKSuggestionResult res,
						int arg1) {

				}

				@Override
				public void onGetPoiDetailSearchResult(int type, int error) {
					// Either branch only shows a toast and leaves the progress dialog alone.
					if (error != 0) {
						Toast.makeText(
								MURP_School_My_College_Map_Free_List.this,
								getResources().getString(R.string.murp_college_Examination_bqwz),
										Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(
								MURP_School_My_College_Map_Free_List.this,
								getResources().getString(R.string.murp_college_Examination_cgxq),
										Toast.LENGTH_SHORT).show();
					}
				}
			});
			// The page capacity is set before the search, so one result page holds at most 20
			// POIs.
			MKSearch.setPoiPageCapacity(20);

			// The search uses a 5000-metre radius around the fix just received, with whatever
			// keyword is current at this moment.
			mSearch.poiSearchNearBy(cateKeyBox, ptCt, 5000);			
		}
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			}
			// The summary collects time, location type code, coordinates and radius; the address
			// is added only for network fixes. Without a POI, "noPoi information" follows the
			// radius with no newline. The method returns nothing.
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
			if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(poiLocation.getAddrStr());
			} 
			if (poiLocation.hasPoi()) {
				sb.append("\nPoi:");
				sb.append(poiLocation.getPoi());
			} else {
				sb.append("noPoi information");
			}
		}
	}
}
