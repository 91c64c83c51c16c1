package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.viewholder.CropMaskViewHolder;

/**
 * Crop item drawn through the mask view holder and layout, not the plain crop ones.
 */
public class j_2 extends i_2 {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<j_2> CREATOR = new Parcelable.Creator<j_2>() {
        @Override
        public j_2 createFromParcel(final Parcel source) {
            return new j_2(source);
        }

        @Override
        public j_2[] newArray(final int size) {
            return new j_2[size];
        }
    };

    protected j_2(Parcel in) {
        super(in);
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.b_2.g_2> e0() {
        return CropMaskViewHolder.class;
    }

    @Override
    public int b() {
        return R.layout.brivatix_list_item_crop_mask;
    }
}
