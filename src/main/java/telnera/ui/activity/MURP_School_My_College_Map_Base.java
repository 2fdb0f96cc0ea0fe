/*
 * Shared base for the map screens. A subclass calls create, may then call locate, and overrides
 * only the location or search callbacks it needs; all the others are empty here. create either
 * borrows map tools passed in or builds its own, and that choice governs the lifecycle: shared
 * tools get onResume(this) and are not destroyed here. locate configures the location client and
 * fires the first request; the fix arrives in onReceiveLocation, whose overrides usually start a
 * search through mapSearch, with the result coming back to the matching onGet callback. Each
 * screen adds itself to MURP_Main_Service.allActivity on create and removes itself on destroy.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garrotec.student.u10697.R;

import telnera.logic.MURP_Baidu_Map_Tools;
import telnera.logic.MURP_Main_Service;

/**
 * 地图界面（Map_Cate、Map_Location、Map_Go_School_Address、Map_Bus）共用的部分：地图工具、标题栏返回键、定位、检索；
 * 各界面只重写用到的回调
 */
public abstract class MURP_School_My_College_Map_Base extends Activity implements BDLocationListener, MKSearchListener {

	/**
	 * Null until create runs; every later lifecycle method here uses it.
	 */
	private MURP_Baidu_Map_Tools tools;
	// 列表界面传入的地图工具由列表界面销毁
	private boolean shared;
	protected TextView textcache;
	protected LocationClient mLocationClient;
	/**
	 * Unusable until mapSearch binds it to the map manager and this listener.
	 */
	protected MKSearch mSearch = new MKSearch();

	// 地图工具（sharedTools 为 null 时本界面新建）、布局、登记界面、返回键
	protected void create(MURP_Baidu_Map_Tools sharedTools, int layout, int back) {
		// create must run after super.onCreate and before locate or mapSearch, because those rely
		// on tools, textcache and the views it sets up.
		shared = sharedTools != null;
		if (shared) {
			tools = sharedTools;
		} else {
			tools = new MURP_Baidu_Map_Tools();
			tools.onCreate(this);
		}
		setContentView(layout);
		MURP_Main_Service.allActivity.add(this);
		textcache = (TextView) findViewById(R.id.textcache);
		findViewById(back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 建定位（GPS，百度经纬度）并定位，结果回 onReceiveLocation；refresh 为重新定位的键，0 为没有
	protected void locate(int refresh) {
		if (refresh != 0)
			findViewById(refresh).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					init();
				}
			});
		// Each call builds and registers a new client; onDestroy stops only the one held in this
		// field.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
		init();
	}

	// 定位，定位结果再检索
	public void init() {
		// The start check matters because subclasses stop the client after each fix, so a refresh
		// tap restarts it before requesting a new location.
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		mLocationClient.requestLocation();
	}

	// 检索用本界面的地图管理器，结果回本界面
	protected MKSearch mapSearch() {
		// Re-bound on every call to the current tools' manager, so each search reports back to
		// this activity.
		mSearch.init(tools.mBMapMan, this);
		return mSearch;
	}

	// 定位结果的微度坐标
	protected static GeoPoint point(BDLocation location) {
		// Degrees times 1E6, truncated toward zero: a latitude of 39.9151234 becomes 39915123.
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	@Override
	protected void onPause() {
		tools.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (shared)
			tools.onResume(this);
		else
			tools.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Screens that never call locate leave the client null, hence the null check.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.stop();
		// Only tools built by this screen are destroyed here; borrowed tools are left running.
		if (!shared)
			tools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	public void onReceiveLocation(BDLocation location) {
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	public void onGetAddrResult(MKAddrInfo res, int error) {
	}

	public void onGetBusDetailResult(MKBusLineResult res, int error) {
	}

	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	public void onGetPoiDetailSearchResult(int type, int error) {
	}
}
