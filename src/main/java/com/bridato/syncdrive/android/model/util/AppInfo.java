/*
 * Reads this app's own package metadata through the Context's PackageManager: version code,
 * version name, display label and package name. Lookup failures are logged rather than thrown, and
 * each method returns a fallback value instead.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import com.minonia.android.util.Logger;

public class AppInfo {

	private final Logger logger;
	private final Context context;

	public AppInfo(Logger log, Context context) {
		this.logger = log;
		this.context = context;
	}

	public int getVersionCode() {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(),
			        0);
			return pInfo.versionCode;
		} catch (NameNotFoundException e) {
			logger.error("AppInfo",
			        "ERROR in getAppVersion()", e, new Object[0]);
		}

		// Reached only after a failed lookup; the fallback version code is 0.
		return 0;
	}

	public String getVersionName() {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(),
			        0);
			return pInfo.versionName;
		} catch (NameNotFoundException e) {
			logger.error("AppInfo",
			        "ERROR in getAppVersionName()", e, new Object[0]);
			// A failed lookup yields null, so callers must null-check the version name.
			return null;
		}
	}

	public String getApplicationName() {
		try {

			PackageManager pm = context.getPackageManager();
			// The label comes from the application info, not the package info, and is turned into
			// a String; on failure null is returned.
			return pm.getApplicationLabel(pm.getApplicationInfo(getPackageName(), 0)).toString();
		} catch (NameNotFoundException e) {
			logger.error("AppInfo",
			        "ERROR in getApplicationName()", e, new Object[0]);
			return null;
		}
	}

	public String appendPackageName(String part) {
		// No separator is added; for example, part ".sync" gives the package name immediately
		// followed by ".sync".
		return getPackageName() + part;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

}
