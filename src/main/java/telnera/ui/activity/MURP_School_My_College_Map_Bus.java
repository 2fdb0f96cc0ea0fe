/*
 * Plans a transit route between two typed place names. search checks both fields and starts a
 * transit search. onGetTransitRouteResult stores the result and shows plan 0. The previous and
 * next buttons step through the stored plans with show. A failed search clears the stored result,
 * so paging does nothing until the next successful search.
 */
package telnera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.garrotec.student.u10697.R;

/**
 * 公交路线：输入起点和终点（站名、地名或地址）查公交方案，上一条/下一条切换方案
 */
public class MURP_School_My_College_Map_Bus extends MURP_School_My_College_Map_Base {

	private EditText mbbsearchkey, mbbesearchkey;
	private MKTransitRouteResult result = null;
	/**
	 * The plan on screen; it changes only when show accepts a new index.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(null, R.layout.map_bus, R.id.map_bus_title_back);
		mbbsearchkey = (EditText) findViewById(R.id.mbbsearchkey);
		mbbesearchkey = (EditText) findViewById(R.id.mbbesearchkey);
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
		// Both names must be non-empty after trimming; otherwise a hint appears and no search
		// starts.
		if (start.name.length() == 0 || end.name.length() == 0) {
			Toast.makeText(this, R.string.murp_college_Examination_srqs, Toast.LENGTH_SHORT).show();
			return;
		}
		mapSearch().transitSearch(start, end);
	}

	// 显示第 i 个方案（超出范围时不变）
	private void show(int i) {
		// Out-of-range guard: with 3 plans, pressing next at index 2 calls show(3), which returns,
		// so index stays 2.
		if (result == null || i < 0 || i >= result.getNumPlan())
			return;
		index = i;
		MKRoutePlan plan = result.getPlan(i);
		// The text begins with a one-based counter such as "2/3", followed by the distance and the
		// plan description.
		textcache.setText((i + 1) + "/" + result.getNumPlan() + "  " + getString(R.string.murp_college_Examination_jl) + plan.getDistance()
				+ getString(R.string.murp_college_Examination_mi) + "\n" + plan.getContent());
	}

	@Override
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
}
