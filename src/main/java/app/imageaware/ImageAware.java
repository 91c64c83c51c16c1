/*
 * Describes an image target: the two setters report whether the image was applied, and isCollected
 * reports whether the target is gone. The id, size, scale type and wrapped view, which may be
 * null, describe the target.
 */
package app.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public interface ImageAware {

	boolean setImageDrawable2(Drawable drawable);

	boolean setImageBitmap2(Bitmap bitmap);

	boolean isCollected();

	int getId();

	int getWidth();

	int getHeight();

	ViewScaleType getScaleType();

	View getWrappedView();
}
