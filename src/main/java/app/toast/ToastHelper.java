/*
 * Creates Android Toasts from the held Context, by string resource id or by text; each Toast is
 * returned unshown, so callers call show().
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public Toast makeToastWithResId(int textResId, int duration) {
        return Toast.makeText(context, textResId, duration);
    }

    public Toast makeToast(CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
