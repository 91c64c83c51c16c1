/*
 * An entry in the sticker category list that uses its own upload layout with the generic
 * DefaultViewHolder and is never selectable. Instances come only from a Parcel through CREATOR,
 * since the one constructor takes a Parcel and is protected.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.viewholder.DefaultViewHolder;

public class UploadStickerItem extends CategoryItem {
    public static final Parcelable.Creator<UploadStickerItem> CREATOR = new Parcelable
            .Creator<UploadStickerItem>() {
        @Override
        public UploadStickerItem createFromParcel(Parcel in) {
            return new UploadStickerItem(in);
        }

        @Override
        public UploadStickerItem[] newArray(int size) {
            return new UploadStickerItem[size];
        }
    };

    @Override
    public Class<? extends ItemAdapter.Holder> getViewHolderClass() {
        // This is the same holder OptionItem uses, not a sticker-specific one.
        return DefaultViewHolder.class;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    protected UploadStickerItem(Parcel in) {
        super(in);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.brivatix_list_item_sticker_upload;
    }
}
