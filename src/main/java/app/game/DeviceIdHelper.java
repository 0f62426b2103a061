/*
 * Reads the telephony device id and returns an empty string when READ_PHONE_STATE is not granted
 * on API 23 or later, or when any exception occurs.
 */
package app.game;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import start.MainActivity;

public class DeviceIdHelper {
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager a = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (Build.VERSION.SDK_INT >= 23) {
				// The permission is checked through MainActivity.instance, not the passed context;
				// a null instance lands in the catch.
				if (MainActivity.instance.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
						!= PackageManager.PERMISSION_GRANTED) {
					return "";
				}
			}
			return a.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
