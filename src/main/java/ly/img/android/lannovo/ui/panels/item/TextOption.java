/*
 * Builds the text tool's option entries from an integer id alone. The id picks a label resource
 * through getTitleResId and an icon resource through getIconResId, and both go to OptionItem's
 * constructor. Entries are not selectable, use the plain option layout and return their thumbnail
 * as preview whatever width is asked. No state is added here, so the parcel form is OptionItem's.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

public class TextOption extends OptionItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TextOption> CREATOR = new Parcelable.Creator<TextOption>() {
        @Override
        public TextOption createFromParcel(final Parcel source) {
            return new TextOption(source);
        }

        @Override
        public TextOption[] newArray(final int size) {
            return new TextOption[size];
        }
    };

    public TextOption(int id) {
        // The title comes from getTitleResId(id), which throws for ids outside 0–12; ids with no icon case get
        // icon resource 0.
        super(id, getTitleResId(id), ImageSource.create(getIconResId(id)));
    }

    /**
     * Icons exist only for 2 (font), 6 and 7 (flips), 8 (to front) and 9 (delete). For example, id
     * 3 has a title but no icon here, and TextColorOption draws its own icon pair for ids 3 and 4
     * instead.
     */
    private static int getIconResId(final int id) {
        int iconId;

        switch (id) {
            case 2:
                iconId = R.drawable.brivatix_icon_font;
                break;
            case 9:
                iconId = R.drawable.brivatix_icon_delete;
                break;
            case 8:
                iconId = R.drawable.brivatix_icon_option_bring_to_front;
                break;
            case 7:
                iconId = R.drawable.brivatix_icon_option_flip_vertical;
                break;
            case 6:
                iconId = R.drawable.brivatix_icon_option_flip_horizontal;
                break;
            default:
                iconId = 0;
                break;
        }
        return iconId;
    }

    /**
     * Maps an option id to its label string. It is shared with TextQuickOption and throws a RuntimeException
     * for any id outside 0–12.
     */
    public static int getTitleResId(final int id) {
        // The cases are listed out of order but cover each id from 0 through 12 exactly once; for
        // example 11 maps to the shared undo label, while 13 or -1 fall to the default branch.
        int textId;
        switch (id) {
            case 10:
                textId = R.string.lannovo_text_button_straighten;
                break;
            case 5:
                textId = R.string.lannovo_text_button_alignment;
                break;
            case 1:
                textId = R.string.lannovo_text_button_edit;
                break;
            case 0:
                textId = R.string.lannovo_text_button_add;
                break;
            case 2:
                textId = R.string.lannovo_text_button_font;
                break;
            case 3:
                textId = R.string.lannovo_text_button_color;
                break;
            case 4:
                textId = R.string.lannovo_text_button_backgroundColor;
                break;
            case 9:
                textId = R.string.lannovo_text_button_delete;
                break;
            case 8:
                textId = R.string.lannovo_text_button_bringToFront;
                break;
            case 7:
                textId = R.string.lannovo_text_button_flipV;
                break;
            case 6:
                textId = R.string.lannovo_text_button_flipH;
                break;
            case 11:
                textId = R.string.lannovo_common_button_undo;
                break;
            case 12:
                textId = R.string.lannovo_common_button_redo;
                break;
            default:
                // The exception carries no message, so a bad id shows only as a stack trace from
                // the constructor that asked for the title.
                throw new RuntimeException();
        }
        return textId;
    }

    @Override
    public boolean isGenericOption() {
        // Every subclass is a generic option except AlignmentOption.
        return !(this instanceof AlignmentOption);
    }

    @Override
    public boolean isSelectable() {
        // TextColorOption inherits this as well, so no text option shown here can be marked
        // selected.
        return false;
    }

    @Override
    public Bitmap getPreview(int width) {
        // The icon does not depend on the requested width.
        return getThumbnail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads back only OptionItem's state; subclasses such as TextColorOption read their own extra
     * fields after this call, in the order they wrote them.
     */
    protected TextOption(Parcel in) {
        super(in);
    }
}
