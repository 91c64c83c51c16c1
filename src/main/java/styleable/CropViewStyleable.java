package styleable;

import com.minonia.syncdrive.btcloud.R;

/**
 * The attribute set of the crop views: 0 is the fill colour, 1 the stroke colour.
 */
public final class CropViewStyleable {

    public static final int[] attributes = R.styleable.CropView;

    private CropViewStyleable() {
    }
}
