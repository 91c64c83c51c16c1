/*
 * Settings holding the list of filter categories, which is empty until setFilterItems supplies
 * entries. The list is parcelled after the base state and read back in the same order.
 */
package ly.img.android.lannovo.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.ui.panels.item.CategoryItem;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;

public class UiConfigFilter
        extends Settings</*enum */ UiConfigFilter.Event> {

    private DataSourceIdItemList<CategoryItem> filterItems = new DataSourceIdItemList<>();

    public UiConfigFilter() {
        super(/* Set the enum that contain all events */ Event.class);
    }

    public DataSourceIdItemList<CategoryItem> getFilterItems() {
        return filterItems;
    }

    /**
     * Passes the new entries to set on the existing list object rather than reassigning the field,
     * so the field keeps the same list instance that getFilterItems returns.
     */
    public void setFilterItems(ArrayList<CategoryItem> filterItems) {
        this.filterItems.set(filterItems);
    }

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
        dest.writeList(this.filterItems);
    }

    protected UiConfigFilter(Parcel in) {
        super(in);
        // Must come after super(in), mirroring writeToParcel, which writes the base state before
        // the list.
        this.filterItems = DataSourceIdItemList.createTypedDataSourceIdItemList(in, CategoryItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<UiConfigFilter> CREATOR = new Parcelable.Creator<UiConfigFilter>() {
        public UiConfigFilter createFromParcel(Parcel in) {
            return new UiConfigFilter(in);
        }

        public UiConfigFilter[] newArray(int size) {
            return new UiConfigFilter[size];
        }
    };

    enum Event {
        CONFIG_DIRTY,
    }
}
