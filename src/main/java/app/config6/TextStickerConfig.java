/*
 * Holds the editable settings of a text sticker: its text, its font as a LineInfo, its foreground
 * and background colors, and its Paint.Align alignment. equals and hashCode both use all five
 * fields, and text, font and align may each be null. The object is parceled as text, font, the two
 * colors and then the alignment ordinal, with -1 standing for a null alignment, and the Parcel
 * constructor decodes them in the same order.
 */
package app.config6;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

public class TextStickerConfig implements Parcelable {
    public static final Creator<TextStickerConfig> CREATOR = new Creator() {
        @Override
        public TextStickerConfig createFromParcel(Parcel source) {
            return new TextStickerConfig(source);
        }

        @Override
        public TextStickerConfig[] newArray(int size) {
            return new TextStickerConfig[size];
        }
    };
    private String text;
    private LineInfo font;
    private int color;
    private int backgroundColor;
    private Paint.Align align;

    public TextStickerConfig(String text, Paint.Align align, LineInfo font, int color, int backgroundColor) {
        this.text = text;
        this.color = color;
        this.font = font;
        this.backgroundColor = backgroundColor;
        this.align = align;
    }

    public Paint.Align getAlign() {
        return this.align;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getColor() {
        return this.color;
    }

    public LineInfo getFont() {
        return this.font;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && TextStickerConfig.class == o.getClass()) {
            TextStickerConfig that = (TextStickerConfig)o;
            if (this.color != that.color) {
                return false;
            } else if (this.backgroundColor != that.backgroundColor) {
                return false;
            } else {
                if (this.text != null) {
                    if (!this.text.equals(that.text)) {
                        return false;
                    }
                } else if (that.text != null) {
                    return false;
                }

                if (this.font != null) {
                    if (!this.font.equals(that.font)) {
                        return false;
                    }
                } else if (that.font != null) {
                    return false;
                }

                // Enum constants are compared by identity, so two null alignments also count as
                // equal.
                return this.align == that.align;
            }
        } else {
            return false;
        }
    }

    public String getText() {
        return this.text;
    }

    public Typeface getTypeface() {
        // If no font is set, this falls back to Typeface.DEFAULT rather than failing.
        return this.font == null?Typeface.DEFAULT:this.font.getTypeface();
    }

    @Override
    public int hashCode() {
        int result = this.text != null?this.text.hashCode():0;
        result = 31 * result + (this.font != null?this.font.hashCode():0);
        result = 31 * result + this.color;
        result = 31 * result + this.backgroundColor;
        result = 31 * result + (this.align != null?this.align.hashCode():0);
        return result;
    }

    public boolean isBold() {
        // Unlike getTypeface(), this calls the font directly, so a font must be set before calling
        // it.
        return this.font.isBold();
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFont(LineInfo font) {
        this.font = font;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TextStickerConfig{");
        sb.append("text=\'").append(this.text).append('\'');
        sb.append(", font=").append(this.font);
        sb.append(", color=").append(this.color);
        sb.append(", backgroundColor=").append(this.backgroundColor);
        sb.append(", align=").append(this.align);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // writeParcelable also accepts a null font, and the reader then gets null back.
        dest.writeParcelable(this.font, flags);
        dest.writeInt(this.color);
        dest.writeInt(this.backgroundColor);
        // The alignment is sent as its enum ordinal, so with Paint.Align's order LEFT, CENTER,
        // RIGHT a value of CENTER is written as 1.
        dest.writeInt(this.align == null?-1:this.align.ordinal());
    }

    protected TextStickerConfig(Parcel in) {
        this.text = in.readString();
        // LineInfo's class loader is passed so that the parceled font's class can be resolved when
        // it is read back.
        this.font = (LineInfo)in.readParcelable(LineInfo.class.getClassLoader());
        this.color = in.readInt();
        this.backgroundColor = in.readInt();
        int tmpAlign = in.readInt();
        // -1 restores a null alignment, and any other value indexes Paint.Align.values(), which
        // reverses the ordinal written by writeToParcel.
        this.align = tmpAlign == -1?null:Paint.Align.values()[tmpAlign];
    }
}
