package ly.img.android.lannovo.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;

public class i0_2 extends TextOption {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<i0_2> CREATOR = new Parcelable.Creator<i0_2>() {
        @Override
        public i0_2 createFromParcel(final Parcel source) {
            return new i0_2(source);
        }

        @Override
        public i0_2[] newArray(final int size) {
            return new i0_2[size];
        }
    };

    private int k;
    private ly.img.android.lannovo.utils.ColorBitmapPair l;


    public i0_2(int id, int index) {
        super(id);
        this.k = index;
        // Only ids 3 and 4 get a two-layer icon; for any other id l stays null and e() throws a
        // NullPointerException.
        switch (id) {
            case 3:
                l = new ly.img.android.lannovo.utils.ColorBitmapPair(
                        ImageSource.create(R.drawable.brivatix_icon_option_text_color_bg),
                        ImageSource.create(R.drawable.brivatix_icon_option_text_color_fill));
                break;
            case 4:
                l = new ly.img.android.lannovo.utils.ColorBitmapPair(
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
        // The option icon is the same as the one e() gives, at any width.
        return getPreview(0);
    }

    @Override
    public Bitmap getPreview(final int width) {
        // The current index k picks the variant from the d_2 icon pair; n() changes it so the icon
        // is redrawn with a new value.
        return l.getColoredBitmap(k);
    }

    public int g() {
        return 0;
    }

    public void n(final int index) {
        this.k = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is super state, then k, then l; the Parcel constructor reads them back in
        // the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.k);
        dest.writeParcelable(this.l, flags);
    }

    @Override
    public boolean isGenericOption() {
        return false;
    }

    protected i0_2(Parcel in) {
        super(in);
        this.k = in.readInt();
        this.l = in.readParcelable(ly.img.android.lannovo.utils.ColorBitmapPair.class.getClassLoader());
    }
}
