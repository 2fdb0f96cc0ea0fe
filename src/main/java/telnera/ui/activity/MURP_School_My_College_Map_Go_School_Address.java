package telnera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoutePlan;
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
 * 去学校：从当前位置到学校地址的公交方案，没有合适的公交时给出步行路线
 */
public class MURP_School_My_College_Map_Go_School_Address extends Activity implements BDLocationListener, MKSearchListener {

	private MURP_Baidu_Map_Tools mapTools = null;
	private TextView textcache;
	private MKPlanNode start, end;
	private LocationClient mLocationClient;
	private MKSearch mSearch = new MKSearch();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapTools = new MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
		setContentView(R.layout.map_go_school_set);
		MURP_Main_Service.allActivity.add(this);
		textcache = (TextView) findViewById(R.id.textcache);
		findViewById(R.id.map_go_school_set_title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.map_go_school_set_title_refresh).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				init();
			}
		});
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
		init();
	}

	// 定位，定位结果再查路线
	private void init() {
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		mLocationClient.requestLocation();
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
		if (mLocationClient.isStarted())
			mLocationClient.stop();
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		start = new MKPlanNode();
		start.pt = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		end = new MKPlanNode();
		end.name = getString(R.string.school_address);
		mSearch.init(mapTools.mBMapMan, this);
		mSearch.transitSearch(start, end);
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		if (error == 0 && res != null)
			show(res.getPlan(0));
		else
			mSearch.walkingSearch(start, end);
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		if (error == 0 && res != null)
			show(res.getPlan(0));
		else
			Toast.makeText(this, R.string.murp_college_Map_mlx, Toast.LENGTH_SHORT).show();
	}

	private void show(MKRoutePlan plan) {
		textcache.setText(getString(R.string.start_location) + " → " + getString(R.string.school_address) + "\n" + plan.getContent()
				+ "\n" + getString(R.string.murp_college_Examination_jl) + plan.getDistance() + getString(R.string.murp_college_Examination_mi));
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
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
