package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.viewholder.ImageFilterViewHolder;

public class l_2 extends a_2 {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<l_2> CREATOR = new Parcelable.Creator<l_2>() {
        @Override
        public l_2 createFromParcel(final Parcel source) {
            return new l_2(source);
        }

        @Override
        public l_2[] newArray(final int size) {
            return new l_2[size];
        }
    };

    public l_2(String name, int titleResId) {
        super(name, titleResId);
    }

    @Override
    public int q(final String flavor) {
        if (flavor.equals("FLAVOR_OPTION_LIST_FOLDER_SUBITEM")) {
            return R.layout.brivatix_list_item_filter_folder_subitem;
        } else {
            return R.layout.brivatix_list_item_filter;
        }
    }

    @Override
    public boolean C() {
        return true;
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.b_2.g_2> e0() {
        return ImageFilterViewHolder.class;
    }

    @Override
    public int b() {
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

    protected l_2(Parcel in) {

        super(in);
    }
}
