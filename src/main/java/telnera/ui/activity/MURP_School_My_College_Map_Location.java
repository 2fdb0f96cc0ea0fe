/*
 * Shows where the user is. After one fix it displays latitude and longitude, then replaces that
 * with the reverse-geocoded address shown above the same coordinates. If reverse geocoding fails,
 * the coordinates stay on screen and a toast appears.
 */
package telnera.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.MKAddrInfo;
import com.garrotec.student.u10697.R;

import java.util.Locale;

/**
 * 我在哪：当前定位的经纬度及附近的地址
 */
public class MURP_School_My_College_Map_Location extends MURP_School_My_College_Map_Base {

	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(null, R.layout.map_location, R.id.map_location_back);
		locate(0);
	}

	// 先显示经纬度，再查附近地址
	@Override
	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		// Locale.US fixes the decimal point, giving "39.915123, 116.403963" in any device locale.
		position = String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
		textcache.setText(getString(R.string.murp_college_Examination_dqwz) + position);
		mapSearch().reverseGeocode(point(location));
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
		if (error == 0 && res != null)
			textcache.setText(getString(R.string.murp_college_Examination_dqwz) + res.strAddr + "\n" + position);
		else
			Toast.makeText(this, R.string.murp_college_Examination_bqwz, Toast.LENGTH_SHORT).show();
	}
}
