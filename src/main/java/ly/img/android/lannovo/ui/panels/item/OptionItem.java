/*
 * A tool option in a panel list, tagged with an integer optionType that callers read back through
 * getOptionType. Titles given as string resources are resolved through the app context once, at
 * construction, so the stored title is plain text. The type is parceled after the parent's fields
 * and read back in the same order.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.LANNOVO;
import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.viewholder.DefaultViewHolder;

public class OptionItem extends OptionItemBase {
    /**
     * Protected so that ToggleOptionItem can base its selectable check on it.
     */
    protected int optionType;

    public OptionItem(int optionType) {
        this.optionType = optionType;
    }

    public static final Parcelable.Creator<OptionItem> CREATOR = new Parcelable.Creator<OptionItem>() {
        @Override
        public OptionItem createFromParcel(Parcel in) {
            return new OptionItem(in);
        }

        @Override
        public OptionItem[] newArray(int size) {
            return new OptionItem[size];
        }
    };

    @Override
    public Class<? extends ItemAdapter.Holder> getViewHolderClass() {
        return DefaultViewHolder.class;
    }

    public int getOptionType() {
        return optionType;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is identity only. Two items built with the same type and title still compare
        // unequal, so a list lookup matches only the exact instance.
        return obj == this;
    }

    public OptionItem(int optionType, String str, ImageSource previewImage) {
        super(str, previewImage);
        this.optionType = optionType;
    }

    public OptionItem(int optionType, @StringRes int titleResId) {
        super(LANNOVO.getAppContext().getString(titleResId), null);
        this.optionType = optionType;
    }

    public OptionItem(int optionType, @StringRes int titleResId,
                      ImageSource previewImage) {
        super(LANNOVO.getAppContext().getString(titleResId), previewImage);
        this.optionType = optionType;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // This must stay after super.writeToParcel to match the read order in the Parcel
        // constructor. Swapping either side would read the parent's data as the type.
        out.writeInt(optionType);
    }

    protected OptionItem(Parcel in) {
        super(in);
        optionType = in.readInt();
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.brivatix_list_item_option;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
