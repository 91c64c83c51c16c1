/*
 * Holds a Paint.Align value for a text option and paints its icon from it. getPreview draws three
 * white bars of different lengths on a new square bitmap and places them by the alignment, and
 * getThumbnail reuses it at the default size. The alignment goes into a Parcel as its enum
 * ordinal, after the parent's state, and is read back in the same order.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The text alignment option; its icon shows three lines laid out with the current alignment.
 */
public class AlignmentOption extends TextOption {
    public static final Parcelable.Creator<AlignmentOption> CREATOR = new Parcelable.Creator<AlignmentOption>() {
        @Override
        public AlignmentOption createFromParcel(final Parcel source) {
            return new AlignmentOption(source);
        }

        @Override
        public AlignmentOption[] newArray(final int size) {
            return new AlignmentOption[size];
        }
    };

    private Paint.Align alignment;

    public AlignmentOption(int id, Paint.Align alignment) {
        super(id);
        this.alignment = alignment;
    }

    protected AlignmentOption(Parcel in) {
        super(in);
        // The ordinal maps back through the declaration order of Paint.Align, so this read must
        // stay after super(in) to match writeToParcel.
        alignment = Paint.Align.values()[in.readInt()];
    }

    public Paint.Align getAlignment() {
        return alignment;
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
    }

    @Override
    public Bitmap getPreview(int width) {
        // Zero or a negative width falls back to 48 pixels, which is the size getThumbnail gets by
        // passing 0.
        int size = width > 0 ? width : 48;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(size / 12f);
        float[] lengths = {0.7f, 0.45f, 0.6f};
        for (int i = 0; i < lengths.length; i++) {
            float length = size * lengths[i];
            // At size 48 the bars sit at y = 14.4, 24 and 33.6, each 4 pixels thick.
            float y = size * (0.3f + 0.2f * i);
            float start;
            // At size 48 the second bar is 21.6 long and starts at 7.2 for LEFT, 19.2 for RIGHT
            // and 13.2 otherwise.
            if (alignment == Paint.Align.LEFT) {
                start = size * 0.15f;
            } else if (alignment == Paint.Align.RIGHT) {
                start = size * 0.85f - length;
            } else {
                start = (size - length) / 2f;
            }
            canvas.drawLine(start, y, start + length, y, paint);
        }
        return bitmap;
    }

    @Override
    public Bitmap getThumbnail() {
        return getPreview(0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(alignment.ordinal());
    }
}
