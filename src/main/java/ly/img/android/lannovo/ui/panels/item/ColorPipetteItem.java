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
     * Width and height start at -1 so that hasSize() reports false until both setWidth() and setHeight() have set
     * positive sizes.
     */
    private float width = -1f;
    private float height = -1f;
    /**
     * Keeps the color config passed to the super constructor as its concrete PipetteColorConfig type, so setColor() can
     * change its color without casting each time.
     */
    private PipetteColorConfig pipetteColorConfig = (PipetteColorConfig) super.getColorConfig();

    public ColorPipetteItem(int id) {
        super(id, new PipetteColorConfig(0));
    }

    // The icon is a single pixel of the picked color.
    @Override
    public Bitmap getPreview(final int width) {
        int color = pipetteColorConfig.getColor();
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
            return pipetteColorConfig.equals(((ColorPipetteItem) o).pipetteColorConfig);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return pipetteColorConfig.hashCode();
    }


    @Override
    public ColorConfig getColorConfig() {
        return pipetteColorConfig;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * True only when both sizes are strictly positive; zero, or the -1 start value, counts as
     * unset.
     */
    public boolean hasSize() {
        return width > 0 && height > 0;
    }

    /**
     * Changes the color in place, so the icon from getPreview and the equals/hashCode results follow the
     * new value.
     */
    public void setColor(final int value) {
        pipetteColorConfig.setColor(value);
    }

    public void setWidth(final float width) {
        this.width = width;
    }

    public void setHeight(final float height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(pipetteColorConfig.getColor());
    }

    protected ColorPipetteItem(Parcel in) {
        super(in);
        pipetteColorConfig.setColor(in.readInt());
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_color_pipette;
    }

    public static class PipetteColorConfig extends ColorConfig {
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<PipetteColorConfig> CREATOR = new Parcelable.Creator<PipetteColorConfig>() {
            @Override
            public PipetteColorConfig createFromParcel(final Parcel source) {
                return new PipetteColorConfig(source);
            }

            @Override
            public PipetteColorConfig[] newArray(final int size) {
                return new PipetteColorConfig[size];
            }
        };

        private int pickedColor;

        protected PipetteColorConfig(Parcel in) {
            super(in);
        }

        protected PipetteColorConfig(int id) {
            super(id);
        }

        @Override
        public int getColor() {
            return pickedColor;
        }

        public void setColor(final int value) {
            this.pickedColor = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares exact classes, so a ColorConfig subclass with the same fields never equals
            // a PipetteColorConfig.
            if (o == null || PipetteColorConfig.class != o.getClass()) return false;
            if (!super.equals(o)) return false;

            PipetteColorConfig that = (PipetteColorConfig) o;

            return pickedColor == that.pickedColor;
        }
    }
}
