/*
 * A font list item that differs from FontItem only in using the larger font layout and
 * FontPreviewViewHolder. It adds no fields, so parceling passes straight through to FontItem.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.viewholder.FontPreviewViewHolder;

public class FontBigItem extends FontItem {
    public FontBigItem(String str, String str2) {
        super(str, str2);
    }

    /**
     * Each subclass keeps its own CREATOR because Android looks this field up on the item's
     * runtime class. Without it, an unparceled item would not come back as a FontBigItem.
     */
    public static final Parcelable.Creator<FontBigItem> CREATOR = new Parcelable.Creator<FontBigItem>() {
        @Override
        public FontBigItem createFromParcel(Parcel in) {
            return new FontBigItem(in);
        }

        @Override
        public FontBigItem[] newArray(int size) {
            return new FontBigItem[size];
        }
    };

    @Override
    public Class<? extends ItemAdapter.Holder> getViewHolderClass() {
        return FontPreviewViewHolder.class;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    protected FontBigItem(Parcel in) {
        super(in);
    }


    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.brivatix_list_item_font_big;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
