/*
 * Wraps one int color as a config item whose id is built from the color's red, green, blue and
 * alpha channels, so equal colors always produce the same id. For example, opaque red 0xFFFF0000
 * gets the id "color_rgba_255_0_0_255". Parceling writes the superclass state first and then the
 * color, and the Parcel constructor reads them back in that same order.
 */
package app.config6;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class ColorConfig extends ConfigItem {
    public static final Parcelable.Creator<ColorConfig> CREATOR = new Parcelable.Creator<ColorConfig>() {
        @Override
        public ColorConfig createFromParcel(Parcel source) {
            return new ColorConfig(source);
        }

        @Override
        public ColorConfig[] newArray(int size) {
            return new ColorConfig[size];
        }
    };
    private final int color;

    public ColorConfig(int color) {
        super("color_rgba_" + Color.red(color) + "_" + Color.green(color) + "_" + Color.blue(color) + "_" + Color.alpha(color));
        this.color = color;
    }

    @Override
    public final Class<? extends ConfigItem> getAssetClass() {
        return ColorConfig.class;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            } else {
                ColorConfig that = (ColorConfig) o;
                return this.color == that.color;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The color is folded into the superclass hash, so objects that are equal here also hash
        // alike.
        result = 31 * result + this.color;
        return result;
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.color);
    }

    protected ColorConfig(Parcel in) {
        super(in);
        this.color = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
