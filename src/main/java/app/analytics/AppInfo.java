/*
 * Exposes login state, user, device and session ids, resource strings, preferences and locale.
 */
package app.analytics;

public interface AppInfo {
    boolean isLoggedIn();

    String getUserName();

    String getDeviceId();

    String getSessionId();

    String getResourceString(int resId);

    String getPreference(String key);

    String getLocale();
}
