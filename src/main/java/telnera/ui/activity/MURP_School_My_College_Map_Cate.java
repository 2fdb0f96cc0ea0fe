/*
 * Shows details of a place chosen from a list, then the walking distance to it. onCreate reads the
 * name, city, address, phone and microdegree coordinates from the intent, shows them, and starts
 * locating. onReceiveLocation stops the client and starts a walking search from the current point
 * to the place. The walking result appends the first plan's distance to the text. Map tools come
 * from the static mapTools, which is built here only when nothing has set it.
 */
package telnera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.garrotec.student.u10697.R;

import telnera.logic.MURP_Baidu_Map_Tools;

/**
 * 周边地点详情：列表选中的地点（名称、城市地址、电话），及从当前位置步行过去的距离
 */
public class MURP_School_My_College_Map_Cate extends MURP_School_My_College_Map_Base implements IMurpActivity {

	/** 周边列表启动本界面前传入的地图工具 */
	public static MURP_Baidu_Map_Tools mapTools = null;
	private String info;
	private GeoPoint pt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mapTools == null) {
			mapTools = new MURP_Baidu_Map_Tools();
			mapTools.onCreate(this);
		}
		create(mapTools, R.layout.map_cate, R.id.map_cate_title_back);
		Intent intent = getIntent();
		// pt1 纬度、pt2 经度，均为微度
		pt = new GeoPoint(Integer.parseInt(intent.getStringExtra("pt1")), Integer.parseInt(intent.getStringExtra("pt2")));
		((TextView) findViewById(R.id.map_cate_title_text)).setText(intent.getStringExtra("name"));
		info = intent.getStringExtra("name") + "\n" + intent.getStringExtra("city") + intent.getStringExtra("address");
		// The phone line is skipped only when phoneNum equals the empty string.
		if (!"".equals(intent.getStringExtra("phoneNum")))
			info += "\n" + intent.getStringExtra("phoneNum");
		textcache.setText(info);
		locate(R.id.map_cate_title_refresh);
	}

	// 任务36不带结果（MURP_Main_Service.doTask 没有此任务），界面不变
	public void refresh(Object... param) {
	}

	// 定位结果再查步行距离
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping after one fix means each locate or refresh tap starts only one walking search.
		mLocationClient.stop();
		MKPlanNode start = new MKPlanNode(), end = new MKPlanNode();
		start.pt = point(location);
		end.pt = pt;
		mapSearch().walkingSearch(start, end);
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		if (error == 0 && res != null)
			textcache.setText(info + "\n" + getString(R.string.murp_college_Examination_jl) + res.getPlan(0).getDistance()
					+ getString(R.string.murp_college_Examination_mi));
		else
			Toast.makeText(this, R.string.murp_college_Examination_bqwz, Toast.LENGTH_SHORT).show();
	}
}
