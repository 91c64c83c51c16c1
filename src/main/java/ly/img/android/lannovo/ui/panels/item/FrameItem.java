/*
 * A frame choice in a category list, drawn by FrameViewHolder and always selectable. It picks one
 * of two layouts from its id and parcels nothing beyond CategoryItem's data.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.viewholder.FrameViewHolder;

public class FrameItem extends CategoryItem {

    public static final Parcelable.Creator<FrameItem> CREATOR = new Parcelable.Creator<FrameItem>() {
        @Override
        public FrameItem createFromParcel(Parcel in) {
            return new FrameItem(in);
        }

        @Override
        public FrameItem[] newArray(int size) {
            return new FrameItem[size];
        }
    };

    public FrameItem(String identifier, int colorResId,
                     ImageSource previewImage) {
        super(identifier, colorResId, previewImage);
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        int layoutId;
        // The literal is compared against getId() with the literal first, so a null id falls
        // through to the regular frame layout instead of throwing. Only the exact id
        // "brivatix_frame_none" gets the separate none layout.
        if ("brivatix_frame_none".equals(getId())) {
            layoutId = R.layout.brivatix_list_item_none_frame;
        } else {
            layoutId = R.layout.brivatix_list_item_frame;
        }
        return layoutId;
    }

    @Override
    public Class<? extends ItemAdapter.Holder> getViewHolderClass() {
        return FrameViewHolder.class;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    protected FrameItem(Parcel in) {
        super(in);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
