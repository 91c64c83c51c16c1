/*
 * Thin wrapper around the private PayPalOTC SharedPreferences file. Getters return the stored
 * value or the caller's default. The put methods write one key each with apply(), which updates
 * memory at once and writes to disk in the background.
 */
package app.paypal;

import android.content.Context;
import android.content.SharedPreferences;

public class PayPalOtcPreferences {

    private final Context context;
    private final SharedPreferences preferences;

    public PayPalOtcPreferences(Context context) {
        // Holding the application context keeps an Activity passed in from being retained by this
        // object.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("PayPalOTC", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public boolean getBoolean(final String resName, final boolean defaultValue) {
        return (this.preferences.getBoolean(resName, defaultValue));
    }

    public long getLong(final String resName, final long defaultValue) {
        return (this.preferences.getLong(resName, defaultValue));
    }

    public String getString(final String resName) {
        // A missing key yields null.
        return (this.preferences.getString(resName, null));
    }

    /**
     * The defaultValue parameter is the value stored, not a fallback.
     */
    public void putLong2(final String resName, final long defaultValue) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putLong(resName, defaultValue);
        editor.apply();
    }

    public void putString2(final String resName, final String defaultValue) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(resName, defaultValue);
        editor.apply();
    }

    public void putBoolean2(final String resName, final boolean defaultValue) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(resName, defaultValue);
        editor.apply();
    }

}
