/*
 * Turns a focus mode number into a generic option entry. The constructor maps the number to a
 * title and an icon through two parallel switch statements, and getFocusMode maps the stored
 * number back to a FocusSettings.MODE. All three switches accept 0 to 4 and throw a
 * RuntimeException for anything else, so a new mode must be added to each of them. The item adds
 * no state of its own to what the parent writes to a parcel.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.state.FocusSettings;

public class FocusItem extends OptionItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FocusItem> CREATOR = new Parcelable.Creator<FocusItem>() {
        @Override
        public FocusItem createFromParcel(final Parcel source) {
            return new FocusItem(source);
        }

        @Override
        public FocusItem[] newArray(final int size) {
            return new FocusItem[size];
        }
    };

    public FocusItem(int optionType) {
        // Valid option types are 0–4. Any other value throws while the title is being looked up,
        // before the item exists.
        super(optionType, getTitleResId(optionType), ImageSource.create(getIconResId(optionType)));
    }

    /**
     * Makes none of the mode checks the other constructor makes, so a mode read from a parcel is
     * checked only when getFocusMode runs.
     */
    protected FocusItem(Parcel in) {
        super(in);
    }

    /**
     * Mode values 0–4 must stay in step with getIconResId and l(), which use the same numbering.
     */
    private static int getTitleResId(final int mode) {
        int titleResId;

        switch (mode) {
            case 0:
                titleResId = R.string.lannovo_focus_title_disabled;
                break;
            case 1:
                titleResId = R.string.lannovo_focus_button_radial;
                break;
            case 2:
                titleResId = R.string.lannovo_focus_button_mirrored;
                break;
            case 3:
                titleResId = R.string.lannovo_focus_button_linear;
                break;
            case 4:
                titleResId = R.string.lannovo_focus_button_gaussian;
                break;
            default:
                throw new RuntimeException("Unsupported focus mode.");
        }

        return titleResId;
    }

    /**
     * Uses the same numbering as the title lookup: mode 3 gives the linear icon, which matches the
     * linear title and MODE.LINEAR.
     */
    private static int getIconResId(final int mode) {
        int iconResId;

        switch (mode) {
            case 0:
                iconResId = R.drawable.brivatix_icon_option_focus_none;
                break;
            case 1:
                iconResId = R.drawable.brivatix_icon_option_focus_radial;
                break;
            case 2:
                iconResId = R.drawable.brivatix_icon_option_focus_mirrored;
                break;
            case 3:
                iconResId = R.drawable.brivatix_icon_option_focus_linear;
                break;
            case 4:
                iconResId = R.drawable.brivatix_icon_option_focus_gaussian;
                break;
            default:
                // Not reached from the constructor for a bad mode, since the title lookup runs
                // first in the argument list and has already thrown.
                throw new RuntimeException("Unsupported focus mode.");
        }

        return iconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int getLayoutId() {
        // This is the shared option list layout, the same one that BlendModeItem and ColorItemBase
        // return.
        return R.layout.brivatix_list_item_option;
    }

    @Override
    public boolean isGenericOption() {
        return true;
    }

    /**
     * Turns the stored option id j back into a focus mode with the 0–4 numbering that the title
     * and icon lookups use.
     */
    public FocusSettings.MODE getFocusMode() {
        // Reads the inherited optionType; a value outside 0 to 4 throws here at call time, not
        // when the item is built.
        switch (optionType) {
            case 0:
                return FocusSettings.MODE.NO_FOCUS;
            case 1:
                return FocusSettings.MODE.RADIAL;
            case 2:
                return FocusSettings.MODE.MIRRORED;
            case 3:
                return FocusSettings.MODE.LINEAR;
            case 4:
                return FocusSettings.MODE.GAUSSIAN;
            default:
                throw new RuntimeException("Unsupported focus mode.");
        }
    }
}
