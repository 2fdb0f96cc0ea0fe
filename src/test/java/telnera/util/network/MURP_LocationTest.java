/*
 * Tests that MURP_Location.getLocation sets addr to the location-error text in two cases: a GSM
 * phone with a cell but no network operator, and a CDMA phone with no cell location. addr is reset
 * before each call, so each assertion sees only that call's result.
 */
package telnera.util.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MURP_LocationTest {

	@Test
	public void aPhoneWithoutNetworkOrCellGetsALocationError() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		// A GSM cell with LAC 4101 and CID 17 is present; what is missing is the network operator.
		cell.setLacAndCid(4101, 17);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(tm).setCellLocation(cell);
		shadowOf(tm).setNetworkOperator(""); // not registered on a network
		MURP_Location.addr = "";
		MURP_Location.getLocation(app);
		assertEquals("定位错误", MURP_Location.addr);

		// For the CDMA case, the cell location is set to null.
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		shadowOf(tm).setCellLocation(null); // no service
		MURP_Location.addr = "";
		MURP_Location.getLocation(app);
		assertEquals("定位错误", MURP_Location.addr);
	}
}
