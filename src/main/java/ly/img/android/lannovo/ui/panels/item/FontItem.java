/*
 * Describes one font in the editor's font list. It shows with the font list layout and is bound by
 * FontViewHolder. Its id alone decides equality and hashing. It stores nothing beyond the base
 * class, so CREATOR rebuilds it through the protected Parcel constructor from exactly what the
 * base class wrote.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.viewholder.FontViewHolder;

public class FontItem extends CategoryItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FontItem> CREATOR = new Parcelable.Creator<FontItem>() {
        @Override
        public FontItem createFromParcel(final Parcel source) {
            return new FontItem(source);
        }

        @Override
        public FontItem[] newArray(final int size) {
            return new FontItem[size];
        }
    };

    public FontItem(String name, String identifier) {
        super(name, identifier);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isSelected() {
        return super.isSelected();
    }

    @Override
    public void setSelected(final boolean checked) {
        super.setSelected(checked);
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.ItemAdapter.Holder> getViewHolderClass() {
        return FontViewHolder.class;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain FontItem, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        FontItem that = (FontItem) o;

        // Fonts are compared only by id, so two entries that differ in name but share the id are equal;
        // hashCode uses the same field.
        return getId().equals(that.getId());

    }

    @Override
    public int hashCode() {
        // Because this matches equals, two fonts with the same id count as one element of a
        // HashSet or one key of a HashMap.
        return getId().hashCode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_font;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields, so the Parcel constructor reads nothing beyond the base class's state.
        super.writeToParcel(dest, flags);
    }

    protected FontItem(Parcel in) {
        super(in);
    }
}
