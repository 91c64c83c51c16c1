/*
 * Builds the text tool's quick-option buttons from an integer id. It takes labels from
 * TextOption's title table but uses its own icon table and the quick-option layout. It adds no
 * state, so parceling is OptionItem's alone.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

public class TextQuickOption extends OptionItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TextQuickOption> CREATOR = new Parcelable.Creator<TextQuickOption>() {
        @Override
        public TextQuickOption createFromParcel(final Parcel source) {
            return new TextQuickOption(source);
        }

        @Override
        public TextQuickOption[] newArray(final int size) {
            return new TextQuickOption[size];
        }
    };

    public TextQuickOption(final int id) {
        // Title ids have to be in 0–12 or TextOption.getTitleResId throws. Any id with no icon case, for example 8,
        // falls back to the to-front icon.
        super(id, TextOption.getTitleResId(id), ImageSource.create(getIconResId(id)));
    }

    /**
     * Ids 0, 1, 6, 7, 9 and 10 get their own icons, and every other id gets the default. Combined
     * with the shared labels, id 2 therefore shows the font label with the to-front icon, unlike
     * TextOption, which gives it the font icon.
     */
    private static int getIconResId(int id) {
        int iconId;

        switch (id) {
            case 10:
                iconId = R.drawable.brivatix_icon_straighten;
                break;
            case 9:
                iconId = R.drawable.brivatix_icon_delete;
                break;
            case 7:
                iconId = R.drawable.brivatix_icon_vertical_flip;
                break;
            case 6:
                iconId = R.drawable.brivatix_icon_horizontal_flip;
                break;
            case 1:
                iconId = R.drawable.brivatix_icon_edit;
                break;
            case 0:
                iconId = R.drawable.brivatix_icon_add;
                break;
            default:
                iconId = R.drawable.brivatix_icon_to_front;
                break;
        }

        return iconId;
    }

    @Override
    public int getLayoutId() {
        // This differs from TextOption, which uses the plain option layout for the same ids.
        return R.layout.brivatix_list_item_quick_option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads back only OptionItem's state, matching writeToParcel, which adds nothing.
     */
    protected TextQuickOption(final Parcel in) {
        super(in);
    }
}
