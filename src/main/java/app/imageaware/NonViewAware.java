package app.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Image target that is not bound to any Android {@link View}; setting images into it always succeeds.
 */
public class NonViewAware implements ImageAware {

	protected final String id;
	protected final ImageSize imageSize;
	protected final ViewScaleType scaleType;

	/**
	 * Constructor
	 *
	 * @param id
	 *            identifier; when empty, the instance's own hash code is used as id
	 * @param imageSize
	 *            size reported as width and height of this target
	 * @param scaleType
	 *            scale type for image, must not be null
	 */
	public NonViewAware(String id, ImageSize imageSize, ViewScaleType scaleType) {
		// Only scaleType is checked; imageSize is dereferenced by getWidth and getHeight, so a
		// null size fails there instead.
		if (scaleType == null) throw new IllegalArgumentException("scaleType must not be null");

		this.id = id;
		this.imageSize = imageSize;
		this.scaleType = scaleType;
	}

	@Override
	public int getWidth() {
		return imageSize.getWidth();
	}

	@Override
	public int getHeight() {
		return imageSize.getHeight();
	}

	@Override
	public ViewScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public View getWrappedView() {
		return null;
	}

	@Override
	public boolean isCollected() {
		return false;
	}

	@Override
	public int getId() {
		// An empty or null id falls back to this instance's identity hash, so two such targets
		// never share an id; equal non-empty ids give equal ids.
		return TextUtils.isEmpty(id) ? hashCode() : id.hashCode();
	}

	@Override
	public boolean setImageDrawable2(Drawable drawable) {
        // Nothing is displayed, so the image is accepted and dropped.
        return true;
    }

	@Override
	public boolean setImageBitmap2(Bitmap bitmap) {
		return true;
	}
}
