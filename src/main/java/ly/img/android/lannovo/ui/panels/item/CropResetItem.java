/*
 * Keeps no state of its own: writeToParcel and the Parcel constructor only hand over to CropItem.
 * CREATOR rebuilds the entry as a CropResetItem, so its exact class, which is what makes it
 * unselectable, survives parcelling.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

/**
 * Reset-crop entry. CropItem.isSelectable() returns false for this class, so it is never selectable.
 */
public class CropResetItem extends CropItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CropResetItem> CREATOR = new Parcelable.Creator<CropResetItem>() {
        @Override
        public CropResetItem createFromParcel(final Parcel source) {
            return new CropResetItem(source);
        }

        @Override
        public CropResetItem[] newArray(final int size) {
            return new CropResetItem[size];
        }
    };

    /**
     * Every instance gets the same fixed id, so id lookups cannot tell two reset items apart.
     */
    public CropResetItem() {
        // Fixed name "brivatix_crop_reset" with the reset title and icon.
        super("brivatix_crop_reset", R.string.lannovo_transform_button_resetCrop, ImageSource.create(R.drawable.brivatix_icon_reset));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected CropResetItem(Parcel in) {
        super(in);
    }
}
