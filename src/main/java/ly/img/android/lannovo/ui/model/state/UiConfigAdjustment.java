/*
 * Settings for the adjustment panel: a list of tool buttons and a list of action bar items, both
 * filled with defaults by the no-argument constructor. writeToParcel writes the base state, then
 * the tools, then the actions, and the Parcel constructor reads them back in that same order. Any
 * field added later has to go in at matching positions on both sides.
 */
package ly.img.android.lannovo.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.ui.panels.item.OptionItem;
import ly.img.android.lannovo.ui.panels.item.RatioSpaceItem;
import ly.img.android.lannovo.ui.panels.item.ToggleSwitchOption;
import ly.img.android.lannovo.ui.panels.item.ToolItem;
import ly.img.android.lannovo.utils.DataSourceArrayList;

public class UiConfigAdjustment
        extends Settings</* enum */ UiConfigAdjustment.Event> {

    /**
     * Always false, so these settings never report themselves as locked.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Used by Parcel to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UiConfigAdjustment> CREATOR = new Parcelable.Creator<UiConfigAdjustment>() {
        public UiConfigAdjustment createFromParcel(Parcel in) {
            return new UiConfigAdjustment(in);
        }

        public UiConfigAdjustment[] newArray(int size) {
            return new UiConfigAdjustment[size];
        }
    };
    private DataSourceArrayList<ToolItem> tools;
    private DataSourceArrayList<OptionItem> actions;

    public UiConfigAdjustment() {
        // Passing Event.class tells the base Settings which enum holds this class's events.
        super(/* Set the enum that contain all events */ Event.class);

        // Tools are added in list order, with reset first and sharpness last. Each ToolItem gets a
        // different leading int, and the leading ints do not follow that order (reset is 14,
        // brightness 7).
        tools = new DataSourceArrayList<>();
        tools.add(new ToolItem(14, R.string.lannovo_adjustments_button_reset, ImageSource.create(R.drawable.brivatix_icon_reset)));
        tools.add(new ToolItem(7, R.string.lannovo_adjustments_button_brightnessTool, ImageSource.create(R.drawable.brivatix_icon_option_brightness)));
        tools.add(new ToolItem(5, R.string.lannovo_adjustments_button_contrastTool, ImageSource.create(R.drawable.brivatix_icon_option_contrast)));
        tools.add(new ToolItem(6, R.string.lannovo_adjustments_button_saturationTool, ImageSource.create(R.drawable.brivatix_icon_option_saturation)));
        tools.add(new ToolItem(4, R.string.lannovo_adjustments_button_clarityTool, ImageSource.create(R.drawable.brivatix_icon_option_clarity)));
        tools.add(new ToolItem(11, R.string.lannovo_adjustments_button_shadowTool, ImageSource.create(R.drawable.brivatix_icon_option_shadow)));
        tools.add(new ToolItem(9, R.string.lannovo_adjustments_button_highlightTool, ImageSource.create(R.drawable.brivatix_icon_option_highlight)));
        tools.add(new ToolItem(10, R.string.lannovo_adjustments_button_exposureTool, ImageSource.create(R.drawable.brivatix_icon_option_exposure)));
        tools.add(new ToolItem(3, R.string.lannovo_adjustments_button_gammaTool, ImageSource.create(R.drawable.brivatix_icon_option_gamma)));
        tools.add(new ToolItem(12, R.string.lannovo_adjustments_button_blacksTool, ImageSource.create(R.drawable.brivatix_icon_option_blacks)));
        tools.add(new ToolItem(13, R.string.lannovo_adjustments_button_whitesTool, ImageSource.create(R.drawable.brivatix_icon_option_whites)));
        tools.add(new ToolItem(8, R.string.lannovo_adjustments_button_temperatureTool, ImageSource.create(R.drawable.brivatix_icon_option_tempature)));
        tools.add(new ToolItem(15, R.string.lannovo_adjustments_button_sharpnessTool, ImageSource.create(R.drawable.brivatix_icon_option_sharpness)));

        // The action bar starts with a RatioSpaceItem, followed by an undo toggle and a redo
        // toggle, both created with false as their last argument.
        actions = new DataSourceArrayList<>();
        actions.add(new RatioSpaceItem(1));
        actions.add(new ToggleSwitchOption(0, R.drawable.brivatix_icon_undo, false));
        actions.add(new ToggleSwitchOption(1, R.drawable.brivatix_icon_redo, false));
    }

    public DataSourceArrayList<ToolItem> getTools() {
        return tools;
    }

    public DataSourceArrayList<OptionItem> getActions() {
        return actions;
    }

    /**
     * Returns 0, which flags no special objects such as file descriptors in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base state must be written first, because the Parcel constructor calls super(in)
        // before reading either list.
        super.writeToParcel(dest, flags);
        dest.writeList(this.tools);
        dest.writeList(this.actions);
    }

    protected UiConfigAdjustment(Parcel in) {
        super(in);
        // Reads the lists in the order writeToParcel wrote them. Each list uses the class loader
        // of its element type to resolve the parcelled item classes.
        this.tools = DataSourceArrayList.createTypedDataSourceArrayList(in, ToolItem.class.getClassLoader());
        this.actions = DataSourceArrayList.createTypedDataSourceArrayList(in, OptionItem.class.getClassLoader());
    }

    /**
     * CONFIG_DIRTY is the only event these settings declare.
     */
    enum Event {
        CONFIG_DIRTY,
    }
}
