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
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garrotec.student.u10697.R;

import java.util.Locale;

import telnera.logic.MURP_Baidu_Map_Tools;
import telnera.logic.MURP_Main_Service;

/**
 * 我在哪：当前定位的经纬度及附近的地址
 */
public class MURP_School_My_College_Map_Location extends Activity implements BDLocationListener, MKSearchListener {

	private MURP_Baidu_Map_Tools mapTools = null;
	private TextView textcache;
	private String position;
	private LocationClient mLocationClient;
	private MKSearch mSearch = new MKSearch();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapTools = new MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
		setContentView(R.layout.map_location);
		MURP_Main_Service.allActivity.add(this);
		textcache = (TextView) findViewById(R.id.textcache);
		findViewById(R.id.map_location_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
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

	// 先显示经纬度，再查附近地址
	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		position = String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
		textcache.setText(getString(R.string.murp_college_Examination_dqwz) + position);
		mSearch.init(mapTools.mBMapMan, this);
		mSearch.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (error == 0 && res != null)
			textcache.setText(getString(R.string.murp_college_Examination_dqwz) + res.strAddr + "\n" + position);
		else
			Toast.makeText(this, R.string.murp_college_Examination_bqwz, Toast.LENGTH_SHORT).show();
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	public void onGetBusDetailResult(MKBusLineResult res, int error) {
	}

	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	public void onGetPoiDetailSearchResult(int type, int error) {
	}
}
