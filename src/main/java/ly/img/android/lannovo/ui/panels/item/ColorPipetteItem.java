package ly.img.android.lannovo.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import app.config6.ColorConfig;
import ly.img.android.lannovo.ui.viewholder.ColorViewHolder;

public class ColorPipetteItem extends ColorItemBase {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColorPipetteItem> CREATOR = new Parcelable.Creator<ColorPipetteItem>() {
        @Override
        public ColorPipetteItem createFromParcel(final Parcel source) {
            return new ColorPipetteItem(source);
        }

        @Override
        public ColorPipetteItem[] newArray(final int size) {
            return new ColorPipetteItem[size];
        }
    };

    /**
     * Width and height start at -1 so that o() reports false until both t() and v() have set
     * positive sizes.
     */
    private float l = -1f;
    private float m = -1f;
    /**
     * Keeps the color config passed to the super constructor as its concrete b_2 type, so s() can
     * change its color without casting each time.
     */
    private b_2 k = (b_2) super.getColorConfig();

    public ColorPipetteItem(int id) {
        super(id, new b_2(0));
    }

    // The icon is a single pixel of the picked color.
    @Override
    public Bitmap getPreview(final int width) {
        int color = k.getColor();
        return Bitmap.createBitmap(new int[]{color, color}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.ItemAdapter.Holder<?, ?>> getViewHolderClass() {
        return ColorViewHolder.class;
    }

    @Override
    public boolean equals(Object o) {
        // Two pipette items are equal when their color configs are equal, which means the id
        // checks of ColorConfig plus the same picked color.
        if (o instanceof ColorPipetteItem) {
            return k.equals(((ColorPipetteItem) o).k);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return k.hashCode();
    }


    @Override
    public ColorConfig getColorConfig() {
        return k;
    }

    public float l() {
        return l;
    }

    public float n() {
        return m;
    }

    /**
     * True only when both sizes are strictly positive; zero, or the -1 start value, counts as
     * unset.
     */
    public boolean o() {
        return l > 0 && m > 0;
    }

    /**
     * Changes the color in place, so the icon from e() and the equals/hashCode results follow the
     * new value.
     */
    public void s(final int value) {
        k.n(value);
    }

    public void t(final float width) {
        this.l = width;
    }

    public void v(final float height) {
        this.m = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(k.getColor());
    }

    protected ColorPipetteItem(Parcel in) {
        super(in);
        k.n(in.readInt());
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_color_pipette;
    }

    public static class b_2 extends ColorConfig {
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
            @Override
            public b_2 createFromParcel(final Parcel source) {
                return new b_2(source);
            }

            @Override
            public b_2[] newArray(final int size) {
                return new b_2[size];
            }
        };

        private int k;

        protected b_2(Parcel in) {
            super(in);
        }

        protected b_2(int id) {
            super(id);
        }

        @Override
        public int getColor() {
            return k;
        }

        public void n(final int value) {
            this.k = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares exact classes, so a ColorConfig subclass with the same fields never equals
            // a b_2.
            if (o == null || b_2.class != o.getClass()) return false;
            if (!super.equals(o)) return false;

            b_2 that = (b_2) o;

            return k == that.k;
        }
    }
}
