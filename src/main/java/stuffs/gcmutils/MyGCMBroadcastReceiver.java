/*
 * Overrides a to return the canonical class name of GCMIntentService.
 */
package stuffs.gcmutils;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class  MyGCMBroadcastReceiver extends GCMBroadcastReceiver {
	@Override
	protected final String a(Context context){
	return GCMIntentService.class.getCanonicalName();
	}
}
