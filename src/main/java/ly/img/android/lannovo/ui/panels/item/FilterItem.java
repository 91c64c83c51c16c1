/*
 * Represents one filter asset as a selectable, id-keyed list entry shown through the image filter
 * view holder. The layout depends on where the entry appears: getLayoutId(flavor) picks the
 * folder-subitem layout for one flavor string and the plain filter layout otherwise, which is also
 * what the no-argument getLayoutId returns.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.viewholder.ImageFilterViewHolder;

public class FilterItem extends CategoryItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(final Parcel source) {
            return new FilterItem(source);
        }

        @Override
        public FilterItem[] newArray(final int size) {
            return new FilterItem[size];
        }
    };

    /**
     * name becomes the item's id, not its display name; the shown title comes from titleResId.
     */
    public FilterItem(String name, int titleResId) {
        super(name, titleResId);
    }

    public int getLayoutId(final String flavor) {
        // The match is exact and case-sensitive, and a null flavor throws a NullPointerException
        // because equals is called on it.
        if (flavor.equals("FLAVOR_OPTION_LIST_FOLDER_SUBITEM")) {
            return R.layout.brivatix_list_item_filter_folder_subitem;
        } else {
            return R.layout.brivatix_list_item_filter;
        }
    }

    /** The id of the filter asset this entry stands for. */
    public String getFilterId() {
        return getId();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.ItemAdapter.Holder> getViewHolderClass() {
        return ImageFilterViewHolder.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected FilterItem(Parcel in) {

        super(in);
    }
}
