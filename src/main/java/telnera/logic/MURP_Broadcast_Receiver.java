/*
 * Starts the message service on any broadcast it receives; setPackage limits the intent to this
 * app.
 */
package telnera.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MURP_Broadcast_Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent service = new Intent("com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(context.getPackageName());
		 context.startService(service);
	
	}

}
