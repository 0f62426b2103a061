package com.google.android.gcm;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the base service of Google's GCM client library, which is gone (and GCM with it) and is not rebuilt.
 * It hands the service what Google's services send the app, under the shrunk library's names: a registration id to
 * b(String), kept for a_2.c; a registration error to a(String); a push to a(Context, Intent); word of dropped pushes to
 * a(). b() (unregistered) is never called: nothing asks to unregister. A request to register (GcmRegistrar) goes on
 * to Google's services with the sender id the service was made with.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private final String senderId;

	protected GCMBaseIntentService(String senderId) {
		super(senderId);
		this.senderId = senderId;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTER".equals(action)) {
			startService(new Intent(action).setPackage("com.google.android.gsf").putExtra("sender", senderId)
					.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0)));
		} else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String id = intent.getStringExtra("registration_id");
			if (id == null) {
				a(intent.getStringExtra("error"));
			} else {
				a_2.store(this).edit().putString("registration_id", id).commit();
				b(id);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				a();
			} else {
				a(this, intent);
			}
		}
	}

	/** A registration error. */
	protected abstract void a(String errorId);

	/** Pushes were dropped. */
	protected abstract void a();

	/** The app is no longer registered. */
	protected abstract void b();

	/** The app is registered under this id. */
	protected abstract void b(String registrationId);

	/** A push. */
	protected abstract void a(Context context, Intent message);
}
