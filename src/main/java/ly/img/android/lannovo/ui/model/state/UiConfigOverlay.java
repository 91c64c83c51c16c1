/*
 * Settings for the overlay panel with two lists. Overlay items start empty and are supplied
 * through setOverlayItems. Blend mode items are filled with defaults. The Parcel form is the base
 * state, then the overlay items, then the blend modes, and the Parcel constructor reads them in
 * that same order.
 */
package ly.img.android.lannovo.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.constant.BlendMode;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.ui.panels.item.BlendModeItem;
import ly.img.android.lannovo.ui.panels.item.OverlayItem;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;

public class UiConfigOverlay
        extends Settings</* enum */ UiConfigOverlay.Event> {

    private DataSourceIdItemList<OverlayItem> overlayItems = new DataSourceIdItemList<>();
    private DataSourceIdItemList<BlendModeItem> blendModeItems = new DataSourceIdItemList<>();

    public UiConfigOverlay() {
        super(/* Set the enum that contain all events */ Event.class);

        // Nine blend mode entries, in display list order from NORMAL to COLOR_BURN, each pairing a
        // label string resource with its BlendMode constant.
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeNormal, BlendMode.NORMAL));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeMultiply, BlendMode.MULTIPLY));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeOverlay, BlendMode.OVERLAY));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeScreen, BlendMode.SCREEN));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeLighten, BlendMode.LIGHTEN));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeSoftLight, BlendMode.SOFT_LIGHT));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeHardLight, BlendMode.HARD_LIGHT));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeDarken, BlendMode.DARKEN));
        blendModeItems.add(new BlendModeItem(R.string.lannovo_overlay_button_blendModeColorBurn, BlendMode.COLOR_BURN));
    }

    public DataSourceIdItemList<BlendModeItem> getBlendModeItems() {
        return blendModeItems;
    }

    public DataSourceIdItemList<OverlayItem> getOverlayItems() {
        return overlayItems;
    }

    /**
     * Hands the entries to set on the existing list instead of replacing the field, so the object
     * returned by getOverlayItems stays the same one.
     */
    public void setOverlayItems(ArrayList<OverlayItem> overlayItems) {
        this.overlayItems.set(overlayItems);
    }

    /**
     * Always false, so these settings never report themselves as locked.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order here must match the read order in the Parcel constructor: overlay items
        // first, blend modes second.
        dest.writeList(this.overlayItems);
        dest.writeList(this.blendModeItems);
    }

    protected UiConfigOverlay(Parcel in) {
        super(in);
        // Each list is resolved with its element class's loader; swapping these two reads would
        // mismatch the written data.
        this.overlayItems = DataSourceIdItemList.createTypedDataSourceIdItemList(in, OverlayItem.class.getClassLoader());
        this.blendModeItems = DataSourceIdItemList.createTypedDataSourceIdItemList(in, BlendModeItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<UiConfigOverlay> CREATOR = new Parcelable.Creator<UiConfigOverlay>() {
        public UiConfigOverlay createFromParcel(Parcel in) {
            return new UiConfigOverlay(in);
        }

        public UiConfigOverlay[] newArray(int size) {
            return new UiConfigOverlay[size];
        }
    };

    enum Event {
        CONFIG_DIRTY,
    }
}
