package stuffs.gcmutils;

import android.content.Context;
import android.content.Intent;

/**
 * Asks GCM for a registration id: GCMIntentService sends the request on, and the id comes back to it.
 */
public class GcmRegistrar {

	public GcmRegistrar(Context context) {
		context.startService(new Intent("com.google.android.c2dm.intent.REGISTER", null, context, GCMIntentService.class));
	}
}
