package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.viewholder.FontViewHolder;

public class o_2 extends a_2 {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<o_2> CREATOR = new Parcelable.Creator<o_2>() {
        @Override
        public o_2 createFromParcel(final Parcel source) {
            return new o_2(source);
        }

        @Override
        public o_2[] newArray(final int size) {
            return new o_2[size];
        }
    };

    public o_2(String name, String identifier) {
        super(name, identifier);
    }

    @Override
    public boolean C() {
        return true;
    }

    @Override
    public boolean d() {
        return i;
    }

    @Override
    public void f(final boolean checked) {
        this.i = checked;
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.b_2.g_2> e0() {
        return FontViewHolder.class;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        o_2 that = (o_2) o;

        // Fonts are compared only by j, so two entries that differ in name but share j are equal;
        // hashCode uses the same field.
        return j != null ? j.equals(that.j) : that.j == null;

    }

    @Override
    public int hashCode() {
        return j != null ? j.hashCode() : 0;
    }

    @Override
    public int b() {
        return R.layout.brivatix_list_item_font;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected o_2(Parcel in) {
        super(in);
    }
}
