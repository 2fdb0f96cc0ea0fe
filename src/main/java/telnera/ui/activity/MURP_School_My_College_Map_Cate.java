package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
 * 周边地点详情：列表选中的地点（名称、城市地址、电话），及从当前位置步行过去的距离
 */
public class MURP_School_My_College_Map_Cate extends Activity implements IMurpActivity, BDLocationListener, MKSearchListener {

	/** 周边列表启动本界面前传入的地图工具 */
	public static MURP_Baidu_Map_Tools mapTools = null;
	private TextView textcache;
	private String info;
	private GeoPoint pt;
	private LocationClient mLocationClient;
	private MKSearch mSearch = new MKSearch();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mapTools == null) {
			mapTools = new MURP_Baidu_Map_Tools();
			mapTools.onCreate(this);
		}
		setContentView(R.layout.map_cate);
		Intent intent = getIntent();
		// pt1 纬度、pt2 经度，均为微度
		pt = new GeoPoint(Integer.parseInt(intent.getStringExtra("pt1")), Integer.parseInt(intent.getStringExtra("pt2")));
		((TextView) findViewById(R.id.map_cate_title_text)).setText(intent.getStringExtra("name"));
		info = intent.getStringExtra("name") + "\n" + intent.getStringExtra("city") + intent.getStringExtra("address");
		if (!"".equals(intent.getStringExtra("phoneNum")))
			info += "\n" + intent.getStringExtra("phoneNum");
		textcache = (TextView) findViewById(R.id.textcache);
		textcache.setText(info);
		findViewById(R.id.map_cate_title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.map_cate_title_refresh).setOnClickListener(new View.OnClickListener() {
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
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	// 定位，定位结果再查步行距离
	public void init() {
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		mLocationClient.requestLocation();
	}

	// 任务36不带结果（MURP_Main_Service.doTask 没有此任务），界面不变
	public void refresh(Object... param) {
	}

	@Override
	protected void onPause() {
		mapTools.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapTools.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient.isStarted())
			mLocationClient.stop();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		MKPlanNode start = new MKPlanNode(), end = new MKPlanNode();
		start.pt = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		end.pt = pt;
		mSearch.init(mapTools.mBMapMan, this);
		mSearch.walkingSearch(start, end);
	}

	public void onReceivePoi(BDLocation poiLocation) {
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		if (error == 0 && res != null)
			textcache.setText(info + "\n" + getString(R.string.murp_college_Examination_jl) + res.getPlan(0).getDistance()
					+ getString(R.string.murp_college_Examination_mi));
		else
			Toast.makeText(this, R.string.murp_college_Examination_bqwz, Toast.LENGTH_SHORT).show();
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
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
