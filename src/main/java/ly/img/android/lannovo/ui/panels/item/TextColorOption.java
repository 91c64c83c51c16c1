package ly.img.android.lannovo.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

public class TextColorOption extends TextOption {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TextColorOption> CREATOR = new Parcelable.Creator<TextColorOption>() {
        @Override
        public TextColorOption createFromParcel(final Parcel source) {
            return new TextColorOption(source);
        }

        @Override
        public TextColorOption[] newArray(final int size) {
            return new TextColorOption[size];
        }
    };

    private int color;
    private ly.img.android.lannovo.utils.ColorBitmapPair colorIcon;


    public TextColorOption(int id, int color) {
        super(id);
        this.color = color;
        // Only ids 3 and 4 get a two-layer icon; for any other id colorIcon stays null and getPreview throws a
        // NullPointerException.
        switch (id) {
            case 3:
                colorIcon = new ly.img.android.lannovo.utils.ColorBitmapPair(
                        ImageSource.create(R.drawable.brivatix_icon_option_text_color_bg),
                        ImageSource.create(R.drawable.brivatix_icon_option_text_color_fill));
                break;
            case 4:
                colorIcon = new ly.img.android.lannovo.utils.ColorBitmapPair(
                        ImageSource.create(R.drawable.brivatix_icon_option_text_background_color_bg),
                        ImageSource.create(R.drawable.brivatix_icon_option_text_background_color_fill));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_option;
    }

    @Override
    public Bitmap getThumbnail() {
        // The option icon is the same as the one getPreview gives, at any width.
        return getPreview(0);
    }

    @Override
    public Bitmap getPreview(final int width) {
        // The current color tints the icon pair; setColor changes it so the icon
        // is redrawn with a new value.
        return colorIcon.getColoredBitmap(color);
    }

    public int g() {
        return 0;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is super state, then color, then colorIcon; the Parcel constructor reads them back in
        // the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.color);
        dest.writeParcelable(this.colorIcon, flags);
    }

    @Override
    public boolean isGenericOption() {
        return false;
    }

    protected TextColorOption(Parcel in) {
        super(in);
        this.color = in.readInt();
        this.colorIcon = in.readParcelable(ly.img.android.lannovo.utils.ColorBitmapPair.class.getClassLoader());
    }
}
