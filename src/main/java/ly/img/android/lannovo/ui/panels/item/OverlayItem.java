/*
 * An overlay choice in a category list, drawn by OverlayViewHolder and always selectable. Its id
 * doubles as the overlay asset id, and it parcels nothing beyond CategoryItem's data.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.viewholder.OverlayViewHolder;

public class OverlayItem extends CategoryItem {
    public static final Parcelable.Creator<OverlayItem> CREATOR = new Parcelable.Creator<OverlayItem>() {
        @Override
        public OverlayItem createFromParcel(Parcel in) {
            return new OverlayItem(in);
        }

        @Override
        public OverlayItem[] newArray(int size) {
            return new OverlayItem[size];
        }
    };

    /** The id of the overlay asset this item shows. */
    public String getAssetId() {
        return getId();
    }

    public OverlayItem(String id, int nameResID, ImageSource previewImage) {
        super(id, nameResID, previewImage);
    }

    @Override
    public Class<? extends ItemAdapter.Holder> getViewHolderClass() {
        return OverlayViewHolder.class;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    protected OverlayItem(Parcel in) {
        super(in);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        int layoutId;
        // The none overlay switches to the thumbnail layout only while
        // OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM is true. Otherwise it uses the
        // plain overlay layout like every other overlay. For example, an item with id
        // "brivatix_overlay_none" and the flag false gets brivatix_list_item_overlay.
        if (getId().equals("brivatix_overlay_none") && OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM) {
            layoutId = R.layout.brivatix_list_item_overlay_thumbnail;
        } else {
            layoutId = R.layout.brivatix_list_item_overlay;
        }
        return layoutId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
