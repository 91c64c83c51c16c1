/*
 * Describes one crop aspect-ratio option. It is either free, with a null ratio and -1 for both
 * numerator and denominator (the shared DEFAULT), or a fixed ratio computed from a numerator and a
 * denominator. Every instance takes its background color from one value resolved at class
 * initialization, and its scale is always 0.5 with rotation off. The instance is parceled field by
 * field, and the Parcel constructor reads the fields back in the same order.
 */
package app.config6;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import java.math.BigDecimal;
import java.math.MathContext;

import ly.img.android.LANNOVO;

public class CropConfig extends ConfigItem {
    public static final CropConfig DEFAULT;
    /**
     * Resolved once, in the static block, from a resource color via LANNOVO.getAppResource(); every instance gets
     * this value.
     */
    private static final int DEFAULT_BACKGROUND_COLOR;
    public static final Parcelable.Creator<CropConfig> CREATOR;

    private final BigDecimal ratio;
    private final int numerator;
    private final int denominator;
    private final boolean fixed;
    private final boolean flipped;
    private final int backgroundColor;
    private final boolean rotatable;
    private final float scale;

    private CropConfig() {
        super("brivatix_crop_free");
        this.ratio = null;
        this.numerator = -1;
        this.denominator = -1;
        this.fixed = false;
        this.flipped = false;
        this.backgroundColor = DEFAULT_BACKGROUND_COLOR;
        this.scale = 0.5f;
        this.rotatable = false;
    }

    @Override
    public final Class<? extends ConfigItem> getAssetClass() {
        return CropConfig.class;
    }

    @Override
    public int hashCode() {
        // Only the ratio, numerator and denominator feed the hash, while the flags, color and
        // scale are left out.
        int result = this.ratio != null?this.ratio.hashCode():0;
        result = 31 * result + this.numerator;
        result = 31 * result + this.denominator;
        return result;
    }

    public BigDecimal getRatio() {
        // A free crop reports zero here instead of null, so callers must use isFree() to tell a
        // free crop apart from a real ratio.
        return this.ratio == null?BigDecimal.ZERO:this.ratio;
    }

    public int getDenominator() {
        return this.denominator;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public float getScale() {
        return this.scale;
    }

    public int getNumerator() {
        return this.numerator;
    }

    public boolean isFree() {
        return this.ratio == null;
    }

    public boolean isFixed() {
        return this.fixed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The ratio is written as a Serializable so that a null ratio, as in the free default,
        // survives the round trip. The order of the writes below must match the reads in the
        // Parcel constructor.
        dest.writeSerializable(this.ratio);
        dest.writeInt(this.numerator);
        dest.writeInt(this.denominator);
        // Each boolean travels as a single byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte)(this.fixed?1:0));
        dest.writeByte((byte)(this.flipped?1:0));
        dest.writeInt(this.backgroundColor);
        dest.writeFloat(this.scale);
        dest.writeByte((byte)(this.rotatable?1:0));
    }

    public boolean isRotatable() {
        return this.rotatable;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public CropConfig(String id, int numerator, int denominator, boolean fixed) {
        super(id);
        // DECIMAL32 keeps 7 significant digits, so 16/9 becomes 1.777778. A denominator of 0 makes
        // divide throw ArithmeticException.
        this.ratio = (new BigDecimal(numerator)).divide(new BigDecimal(denominator), MathContext.DECIMAL32);
        this.numerator = numerator;
        this.denominator = denominator;
        this.fixed = fixed;
        this.flipped = false;
        this.backgroundColor = DEFAULT_BACKGROUND_COLOR;
        this.scale = 0.5f;
        this.rotatable = false;
    }

    protected CropConfig(Parcel in) {
        super(in);
        this.ratio = (BigDecimal)in.readSerializable();
        this.numerator = in.readInt();
        this.denominator = in.readInt();
        this.fixed = in.readByte() != 0;
        this.flipped = in.readByte() != 0;
        this.backgroundColor = in.readInt();
        this.scale = in.readFloat();
        this.rotatable = in.readByte() != 0;
    }

    static {
        // This must run before DEFAULT is built, because the private constructor copies
        // DEFAULT_BACKGROUND_COLOR. If the order were swapped, DEFAULT would see the field's
        // initial 0.
        DEFAULT_BACKGROUND_COLOR = LANNOVO.getAppResource().getColor(R.color.brivatix_background_color);
        DEFAULT = new CropConfig();
        CREATOR = new Creator() {
            @Override
            public CropConfig createFromParcel(Parcel source) {
                return new CropConfig(source);
            }

            @Override
            public CropConfig[] newArray(int size) {
                return new CropConfig[size];
            }
        };
    }
}
