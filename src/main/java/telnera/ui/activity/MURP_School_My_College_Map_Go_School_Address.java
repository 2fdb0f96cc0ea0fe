/*
 * Routes from the current location to the school address. After one fix it runs a transit search
 * to the address string. If transit fails, it falls back to a walking search between the same two
 * nodes, and it shows the first plan of whichever search succeeds.
 */
package telnera.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.garrotec.student.u10697.R;

/**
 * 去学校：从当前位置到学校地址的公交方案，没有合适的公交时给出步行路线
 */
public class MURP_School_My_College_Map_Go_School_Address extends MURP_School_My_College_Map_Base {

	/**
	 * Kept as fields so the walking fallback can reuse the nodes of the transit search.
	 */
	private MKPlanNode start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(null, R.layout.map_go_school_set, R.id.map_go_school_set_title_back);
		locate(R.id.map_go_school_set_title_refresh);
	}

	// 定位结果再查路线
	@Override
	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		start = new MKPlanNode();
		start.pt = point(location);
		end = new MKPlanNode();
		// The end point is given by name only, so the search has to resolve the text in
		// R.string.school_address.
		end.name = getString(R.string.school_address);
		mapSearch().transitSearch(start, end);
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		// mSearch is already bound to this activity by mapSearch, so the fallback needs no new
		// init.
		if (error == 0 && res != null)
			show(res.getPlan(0));
		else
			mSearch.walkingSearch(start, end);
	}

	@Override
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
}
