package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.viewholder.DefaultViewHolder;

/**
 * Plain tool entry drawn with the default view holder; it is never selectable.
 */
public class m0_2 extends a_2 {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<m0_2> CREATOR = new Parcelable.Creator<m0_2>() {
        @Override
        public m0_2 createFromParcel(final Parcel source) {
            return new m0_2(source);
        }

        @Override
        public m0_2[] newArray(final int size) {
            return new m0_2[size];
        }
    };

    public m0_2(String title, int titleResId, ImageSource icon) {
        super(title, titleResId, icon);
    }

    @Override
    public boolean C() {
        return false;
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.b_2.g_2> e0() {
        return DefaultViewHolder.class;
    }

    @Override
    public int b() {
        return R.layout.brivatix_list_item_tool;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected m0_2(Parcel in) {
        super(in);
    }
}
