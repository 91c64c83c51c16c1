package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

/**
 * Reset-crop entry. i_2.C() returns false for this class, so it is never selectable.
 */
public class k_2 extends i_2 {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<k_2> CREATOR = new Parcelable.Creator<k_2>() {
        @Override
        public k_2 createFromParcel(final Parcel source) {
            return new k_2(source);
        }

        @Override
        public k_2[] newArray(final int size) {
            return new k_2[size];
        }
    };

    public k_2() {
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

    protected k_2(Parcel in) {
        super(in);
    }
}
