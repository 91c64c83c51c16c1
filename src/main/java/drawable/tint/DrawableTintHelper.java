/*
 * Static pass-throughs apply a tint colour, tint list or tint mode directly to a Drawable, and an
 * unwrap helper peels one WrappedDrawable layer.
 */
package drawable.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

public final class DrawableTintHelper {

    public static void setTint(Drawable drawable, int tintColor) {
        drawable.setTint(tintColor);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    /**
     * Only one layer is removed. The cast to T is unchecked, so a mismatched type fails where the
     * caller assigns the result.
     */
    public static <T extends Drawable> T unwrap(Drawable drawable) {
        return drawable instanceof WrappedDrawable ? (T) ((WrappedDrawable) drawable).getWrappedDrawable() : (T) drawable;
    }
}
