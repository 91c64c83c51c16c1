package app.vcard;

import android.content.Context;

import java.util.Locale;

/**
 * Tells the contact sync whether the device's locale is one whose vCards are compared by content
 * rather than by hash code: Japanese, where vCards come in their own variant (Shift_JIS text,
 * phonetic name fields), so the same contact need not hash the same.
 */
public final class VCardDeviceHelper {

    private VCardDeviceHelper() {
    }

    public static boolean isSpecialLocaleDevice(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return Locale.JAPANESE.getLanguage().equals(locale.getLanguage());
    }
}
