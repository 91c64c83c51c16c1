/*
 * Inherits selection, name resolution and parcelling from CropItem unchanged. It declares no
 * public constructor, so instances come only from a Parcel through CREATOR or from a subclass.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.viewholder.CropMaskViewHolder;

/**
 * Crop item drawn through the mask view holder and layout, not the plain crop ones.
 */
public class CropMaskItem extends CropItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CropMaskItem> CREATOR = new Parcelable.Creator<CropMaskItem>() {
        @Override
        public CropMaskItem createFromParcel(final Parcel source) {
            return new CropMaskItem(source);
        }

        @Override
        public CropMaskItem[] newArray(final int size) {
            return new CropMaskItem[size];
        }
    };

    /**
     * Reads exactly what CropItem wrote, because this class adds no fields.
     */
    protected CropMaskItem(Parcel in) {
        super(in);
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.ItemAdapter.Holder<?, ?>> getViewHolderClass() {
        return CropMaskViewHolder.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_crop_mask;
    }
}
