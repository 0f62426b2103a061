package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stand-in for the registrar of Google's GCM client library (gone, not rebuilt), under its shrunk name: the device
 * check and the registration id that GCMBaseIntentService keeps.
 */
public class a_2 {

	/** Throws when the device lacks Google's services, through which pushes come. */
	public static void a(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("no com.google.android.gsf");
		}
	}

	/** @return the registration id, "" when there is none */
	public static String c(Context context) {
		return store(context).getString("registration_id", "");
	}

	static SharedPreferences store(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}
}
