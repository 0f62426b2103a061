package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the receiver of Google's GCM client library (gone, not rebuilt): it hands what Google's services send
 * the app to the service that a(Context) names.
 */
public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(intent.setClassName(context, a(context)));
	}

	/** @return the class name of the app's GCM service */
	protected abstract String a(Context context);
}
