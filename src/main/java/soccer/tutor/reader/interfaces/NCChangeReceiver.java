/*
 * Refreshes the shared offline flag from the active network on each broadcast this receiver gets.
 */
package soccer.tutor.reader.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import soccer.tutor.reader.utilities.GlobalData;
import soccer.tutor.reader.utilities.Util;

/**
 * Keeps GlobalData.isOfline in step with the device's connectivity changes.
 */
public class NCChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The flag is recomputed from the current state, not from the intent, so any delivered
		// broadcast leaves it correct.
		GlobalData.isOfline = !Util.isDeviceOnline(context);
	}
}
