package stuffs.gcmutils;

import android.content.Context;

/**
 * Keeps the registration id GCM gave, with the version of the app it was given to: GCMIntentService.registerWithGcm
 * asks again only when there is no id or the app has another version since. The context is the caller's: the game
 * need not run when an id comes.
 */
public class RegistrationSaver {

	public static void save(Context context, String regId) {
		context.getSharedPreferences("application_version", Context.MODE_PRIVATE).edit()
				.putString("registration_id", regId)
				.putInt("application_version_code", AppVersion.getAppVersion(context))
				.commit();
	}
}
