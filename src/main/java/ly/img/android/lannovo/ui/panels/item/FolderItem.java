/*
 * A category entry that groups child category items and is shown through FolderViewHolder with the
 * folder layout. The children sit in a DataSourceIdItemList, built either from the given list or
 * read back from a parcel. contains() looks up a model by id only. The expanded flag is view state
 * kept in memory.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import java.util.List;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;
import ly.img.android.lannovo.ui.viewholder.FolderViewHolder;

public class FolderItem<T extends CategoryItem> extends CategoryItem {

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FolderItem> CREATOR = new Parcelable.Creator<FolderItem>() {
        @Override
        public FolderItem createFromParcel(final Parcel source) {
            return new FolderItem(source);
        }

        @Override
        public FolderItem[] newArray(final int size) {
            return new FolderItem[size];
        }
    };

    private DataSourceIdItemList<T> items;
    /**
     * Not written to the parcel, so an item rebuilt from a parcel starts collapsed.
     */
    private boolean expanded = false;

    public FolderItem(String name, int titleResId, ImageSource icon, List<T> items) {
        super(name, titleResId, icon);
        this.items = new DataSourceIdItemList<>(items);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.ItemAdapter.Holder<?, ?>> getViewHolderClass() {
        return FolderViewHolder.class;
    }

    /**
     * Matches by id, so a different object with the same id counts as contained.
     */
    public boolean contains(CategoryItem model) {
        return this.items.findById(model.getId()) != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_folder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the super state; the Parcel constructor reads it back in that same order
        // with the CategoryItem class loader.
        dest.writeList(this.items);
    }

    protected FolderItem(Parcel in) {
        super(in);
        this.items = DataSourceIdItemList.createTypedDataSourceIdItemList(in, CategoryItem.class.getClassLoader());
    }

    public int getItemCount() {
        // A null list counts as zero children here.
        return items == null ? 0 : items.size();
    }

    public DataSourceIdItemList<T> getItems() {
        return items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }
}
