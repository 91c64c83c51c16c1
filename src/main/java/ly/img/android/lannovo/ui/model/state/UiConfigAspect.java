/*
 * Settings for the crop aspect panel: a list of crop items and a ForceCrop mode that starts at
 * SHOW_TOOL_WHEN_CROP_UNMATCHED. The Parcel form is the base state, then the item list, then the
 * ForceCrop ordinal, read back in the same order.
 */
package ly.img.android.lannovo.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.ui.panels.item.CropItem;
import ly.img.android.lannovo.ui.panels.item.CropResetItem;
import ly.img.android.lannovo.ui.panels.item.ToggleAspectItem;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;

public class UiConfigAspect
        extends Settings</* enum */ UiConfigAspect.Event> {

    private ForceCrop forceCrop = ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED;
    private DataSourceIdItemList<CropItem> aspectItems = new DataSourceIdItemList<>();

    public UiConfigAspect() {
        super(/* Set the enum that contain all events */ Event.class);
        // List order: a reset item, free crop with its own icon, square crop, then three
        // ToggleAspectItems. Each toggle pairs two CropItems whose ids swap the two numbers, such
        // as 16_9 and 9_16.
        aspectItems.add(new CropResetItem());
        aspectItems.add(new CropItem("brivatix_crop_free", R.string.lannovo_transform_button_freeCrop, ImageSource.create(R.drawable.brivatix_icon_custom_crop)));

        aspectItems.add(new CropItem("brivatix_crop_1_1", R.string.lannovo_transform_button_squareCrop));

        aspectItems.add(new ToggleAspectItem(new CropItem("brivatix_crop_16_9"), new CropItem("brivatix_crop_9_16")));
        aspectItems.add(new ToggleAspectItem(new CropItem("brivatix_crop_4_3"), new CropItem("brivatix_crop_3_4")));
        aspectItems.add(new ToggleAspectItem(new CropItem("brivatix_crop_3_2"), new CropItem("brivatix_crop_2_3")));
    }

    public DataSourceIdItemList<CropItem> getAspectItems() {
        return aspectItems;
    }

    public ForceCrop getForceCrop() {
        return forceCrop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.aspectItems);
        // Stores the enum by ordinal, so its meaning depends on the declaration order of
        // ForceCrop.
        dest.writeInt(this.forceCrop.ordinal());
    }

    protected UiConfigAspect(Parcel in) {
        super(in);
        this.aspectItems = DataSourceIdItemList.createTypedDataSourceIdItemList(in, CropItem.class.getClassLoader());
        int tmpForceCrop = in.readInt();
        // Indexes values() with the stored int. Reordering ForceCrop would remap values already
        // parcelled, and an int outside 0..2 throws ArrayIndexOutOfBoundsException.
        this.forceCrop = ForceCrop.values()[tmpForceCrop];
    }

    public static final Parcelable.Creator<UiConfigAspect> CREATOR = new Parcelable.Creator<UiConfigAspect>() {
        public UiConfigAspect createFromParcel(Parcel in) {
            return new UiConfigAspect(in);
        }

        public UiConfigAspect[] newArray(int size) {
            return new UiConfigAspect[size];
        }
    };

    enum Event {
        CONFIG_DIRTY,
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Declaration order fixes the ordinals at 0, 1 and 2. Both the Parcel data and the ForceCrop
     * table in EnumSwitchMaps rely on them.
     */
    public enum ForceCrop {
        SHOW_TOOL_NEVER,
        SHOW_TOOL_WHEN_CROP_UNMATCHED,
        SHOW_TOOL_ALWAYS,
    }
}
