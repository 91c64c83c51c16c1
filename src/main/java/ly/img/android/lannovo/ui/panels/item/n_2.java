package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import java.util.List;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;
import ly.img.android.lannovo.ui.viewholder.FolderViewHolder;

public class n_2<T extends a_2> extends a_2 {

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<n_2> CREATOR = new Parcelable.Creator<n_2>() {
        @Override
        public n_2 createFromParcel(final Parcel source) {
            return new n_2(source);
        }

        @Override
        public n_2[] newArray(final int size) {
            return new n_2[size];
        }
    };

    private DataSourceIdItemList<T> k;
    /**
     * The folder starts collapsed; the expanded flag is not written to the parcel.
     */
    private boolean l = false;

    public n_2(String name, int titleResId, ImageSource icon, List<T> items) {
        super(name, titleResId, icon);
        this.k = new DataSourceIdItemList<>(items);
    }

    @Override
    public boolean C() {
        return true;
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.b_2.g_2> e0() {
        return FolderViewHolder.class;
    }

    /**
     * True when the folder holds an item with the same id as the model, found by id lookup and not
     * by equals.
     */
    public boolean n(a_2 model) {
        return this.k.findById(model.l()) != null;
    }

    @Override
    public int b() {
        return R.layout.brivatix_list_item_folder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The child list is written after the super state, and the Parcel constructor reads it
        // back after super(in).
        dest.writeList(this.k);
    }

    protected n_2(Parcel in) {
        super(in);
        this.k = DataSourceIdItemList.createTypedDataSourceIdItemList(in, a_2.class.getClassLoader());
    }

    public int o() {
        // A null list counts as an empty folder.
        return k == null ? 0 : k.size();
    }

    public DataSourceIdItemList<T> s() {
        return k;
    }

    public boolean t() {
        return l;
    }

    public void v(final boolean expanded) {
        this.l = expanded;
    }
}
