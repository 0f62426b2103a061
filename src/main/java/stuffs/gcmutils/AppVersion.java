/*
 * Reads the installed package's version code through the package manager, returning -1 when the
 * lookup throws NameNotFoundException and the version is left unset.
 */
package stuffs.gcmutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Utility to read the installed application's version code.
 */
public class AppVersion {

		//~getappversion
		public static int getAppVersion(Context context) {
		PackageInfo pinfo;
		int ver = -1;
		try {
		pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		ver = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ver;
		}

}
