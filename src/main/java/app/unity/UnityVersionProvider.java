/*
 * Looks up the string resource "com.google.firebase.crashlytics.unity_version" and caches it in
 * static fields under the class lock. If the resource is absent, null is returned and the lookup
 * runs again on the next call, because the loaded flag is set only on success.
 */
package app.unity;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import app.logging.CrashLogger;

public class UnityVersionProvider implements UnityVersionSource {
    private final Context context;
    private static String unityVersion;
    private static boolean unityVersionLoaded;

    public UnityVersionProvider(Context context) {
        this.context = context;
    }

    public String getUnityVersion() {
        synchronized (UnityVersionProvider.class) {
            if (!unityVersionLoaded) {
                int resId = CommonUtils.getResourcesIdentifier(context, "com.google.firebase.crashlytics.unity_version", "string");
                if (resId != 0) {
                    unityVersion = context.getResources().getString(resId);
                    unityVersionLoaded = true;
                    CrashLogger.getInstance().log("Unity Editor version is: " + unityVersion);
                }
            }
            return unityVersion;
        }
    }
}
