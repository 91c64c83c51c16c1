/*
 * An OptionItem that reports itself as toggleable and reuses the option layout. It adds no fields,
 * so parceling passes through OptionItem, which keeps optionType.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

public class ToggleOptionItem extends OptionItem {
    public ToggleOptionItem(int optionType, @StringRes int titleResId,
                            ImageSource previewImage) {
        super(optionType, titleResId, previewImage);
    }

    public static final Parcelable.Creator<ToggleOptionItem> CREATOR = new Parcelable
            .Creator<ToggleOptionItem>() {
        @Override
        public ToggleOptionItem createFromParcel(Parcel in) {
            return new ToggleOptionItem(in);
        }

        @Override
        public ToggleOptionItem[] newArray(int size) {
            return new ToggleOptionItem[size];
        }
    };

    @Override
    public boolean isSelectable() {
        // Selectable only for option types 4 and 3. Any other type, for example 1, returns false
        // even though the item is still toggleable.
        return optionType == 4
                || optionType == 3;
    }

    @Override
    public boolean isToggleable() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    /**
     * Reads back the optionType written by OptionItem, which the selectable check above relies on.
     */
    protected ToggleOptionItem(Parcel in) {
        super(in);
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
