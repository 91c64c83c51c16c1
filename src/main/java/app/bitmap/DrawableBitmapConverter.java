/*
 * Turns a drawable resource into a Bitmap. A bitmap drawable hands back its own bitmap. A vector
 * drawable is drawn at its intrinsic size onto a new ARGB_8888 bitmap. Any other drawable type,
 * including a null result from ContextCompat, ends in IllegalArgumentException.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.ContextCompat;

public class DrawableBitmapConverter {
    public Bitmap toBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);

        // The drawable's existing bitmap is returned as it is, so no new bitmap is allocated or
        // drawn.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            Bitmap bitmap = Bitmap.createBitmap(
                    vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            // A drawable paints only inside its bounds, so they are set to cover the whole new
            // bitmap before drawing.
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return bitmap;
        }
        throw new IllegalArgumentException("unsupported drawable type");
    }
}
