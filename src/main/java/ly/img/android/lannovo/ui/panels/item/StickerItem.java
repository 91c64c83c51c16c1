/*
 * A sticker entry in a category list, built from a name, either a label resource or plain text,
 * and a preview image. It always uses the sticker layout, reports itself as not selectable, and
 * parcels only CategoryItem's data.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

public class StickerItem extends CategoryItem {
    public static final Parcelable.Creator<StickerItem> CREATOR = new Parcelable.Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            return new StickerItem(in);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };

    public StickerItem(String name, int labelResId, ImageSource source) {
        super(name, labelResId, source);
    }

    public StickerItem(String name, String text, ImageSource source) {
        super(name, text, source);
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.brivatix_list_item_sticker;
    }

    @Override
    public boolean isSelectable() {
        // Frame and overlay items return true here, but stickers report false.
        return false;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    protected StickerItem(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
