package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import aspect.AspectMap;
import app.config6.CropConfig;
import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.viewholder.CropViewHolder;

public class i_2 extends a_2 {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<i_2> CREATOR = new Parcelable.Creator<i_2>() {
        @Override
        public i_2 createFromParcel(final Parcel source) {
            return new i_2(source);
        }

        @Override
        public i_2[] newArray(final int size) {
            return new i_2[size];
        }
    };

    /**
     * Parameterless item for free crop, under the fixed name "brivatix_crop_free".
     */
    private i_2() {
        super("brivatix_crop_free", R.string.lannovo_transform_button_freeCrop);
    }

    public i_2(String name) {
        super(name);
    }

    public i_2(String name, int titleResId) {
        super(name, titleResId);
    }

    public i_2(String name, int titleResId, ImageSource icon) {
        super(name, titleResId, icon);
    }

    @Override
    public boolean C() {
        // Every crop item is selectable except the reset item k_2.
        return !(this instanceof k_2);
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.b_2.g_2> e0() {
        return CropViewHolder.class;
    }

    @Override
    public int b() {
        return R.layout.brivatix_list_item_crop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public String n(final AspectMap<CropConfig> aspectMappedCropConfigHashMap) {
        // A name is built only when none is set. For a 16:9 config it becomes "16 : 9". With no
        // matching config the name stays null.
        if (getName() == null) {
            CropConfig config = k(aspectMappedCropConfigHashMap);

            if (config != null) {
                j(config.getNumerator() + " : " + config.getDenominator());
            }
        }

        return super.getName();
    }

    protected i_2(Parcel in) {
        super(in);
    }
}
