package telnera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garrotec.student.u10697.R;

import telnera.logic.MURP_Baidu_Map_Tools;
import telnera.logic.MURP_Main_Service;

/**
 * 公交路线：输入起点和终点（站名、地名或地址）查公交方案，上一条/下一条切换方案
 */
public class MURP_School_My_College_Map_Bus extends Activity implements MKSearchListener {

	private MURP_Baidu_Map_Tools mapTools = null;
	private EditText mbbsearchkey, mbbesearchkey;
	private TextView textcache;
	private MKSearch mSearch = new MKSearch();
	private MKTransitRouteResult result = null;
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapTools = new MURP_Baidu_Map_Tools();
		mapTools.onCreate(this);
		setContentView(R.layout.map_bus);
		MURP_Main_Service.allActivity.add(this);
		mbbsearchkey = (EditText) findViewById(R.id.mbbsearchkey);
		mbbesearchkey = (EditText) findViewById(R.id.mbbesearchkey);
		textcache = (TextView) findViewById(R.id.textcache);
		findViewById(R.id.map_bus_title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		View.OnClickListener search = new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		};
		findViewById(R.id.map_bus_title_refresh).setOnClickListener(search);
		findViewById(R.id.mbbsearch).setOnClickListener(search);
		findViewById(R.id.pre).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(index - 1);
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(index + 1);
			}
		});
	}

	private void search() {
		MKPlanNode start = new MKPlanNode(), end = new MKPlanNode();
		start.name = mbbsearchkey.getText().toString().trim();
		end.name = mbbesearchkey.getText().toString().trim();
		if (start.name.length() == 0 || end.name.length() == 0) {
			Toast.makeText(this, R.string.murp_college_Examination_srqs, Toast.LENGTH_SHORT).show();
			return;
		}
		mSearch.init(mapTools.mBMapMan, this);
		mSearch.transitSearch(start, end);
	}

	// 显示第 i 个方案（超出范围时不变）
	private void show(int i) {
		if (result == null || i < 0 || i >= result.getNumPlan())
			return;
		index = i;
		MKRoutePlan plan = result.getPlan(i);
		textcache.setText((i + 1) + "/" + result.getNumPlan() + "  " + getString(R.string.murp_college_Examination_jl) + plan.getDistance()
				+ getString(R.string.murp_college_Examination_mi) + "\n" + plan.getContent());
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
		mapTools.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		if (error == 0 && res != null) {
			result = res;
			show(0);
		} else {
			result = null;
			textcache.setText("");
			Toast.makeText(this, R.string.murp_college_Map_mlx, Toast.LENGTH_SHORT).show();
		}
	}

	public void onGetPoiResult(MKPoiResult res, int type, int error) {
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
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
