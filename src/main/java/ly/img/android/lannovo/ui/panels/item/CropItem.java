/*
 * Describes a crop preset as an id-keyed list entry shown with the crop view holder and layout.
 * Its display name may be left unset and filled in later by resolveName, which finds the
 * CropConfig with the item's id and writes that config's ratio as the name. The private
 * no-argument constructor builds the free-crop entry, and parcelling adds nothing beyond the
 * parent's state.
 */
package ly.img.android.lannovo.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.config.AspectMap;
import app.config6.CropConfig;
import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.ui.viewholder.CropViewHolder;

public class CropItem extends CategoryItem {
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CropItem> CREATOR = new Parcelable.Creator<CropItem>() {
        @Override
        public CropItem createFromParcel(final Parcel source) {
            return new CropItem(source);
        }

        @Override
        public CropItem[] newArray(final int size) {
            return new CropItem[size];
        }
    };

    /**
     * Parameterless item for free crop, under the fixed name "brivatix_crop_free".
     */
    private CropItem() {
        // Uses the free-crop title resource, and the fixed string is the id that findAspect and id
        // lookups match against.
        super("brivatix_crop_free", R.string.lannovo_transform_button_freeCrop);
    }

    public CropItem(String name) {
        super(name);
    }

    public CropItem(String name, int titleResId) {
        super(name, titleResId);
    }

    public CropItem(String name, int titleResId, ImageSource icon) {
        super(name, titleResId, icon);
    }

    /**
     * The instanceof test also excludes any subclass of CropResetItem.
     */
    @Override
    public boolean isSelectable() {
        // Every crop item is selectable except the reset item.
        return !(this instanceof CropResetItem);
    }

    @Override
    public Class<? extends ly.img.android.lannovo.ui.adapter.ItemAdapter.Holder<?, ?>> getViewHolderClass() {
        return CropViewHolder.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.brivatix_list_item_crop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This class adds no fields, so the parcel holds only the parent's state and the Parcel
        // constructor reads nothing more.
        super.writeToParcel(dest, flags);
    }

    public String resolveName(final AspectMap<CropConfig> aspectMappedCropConfigHashMap) {
        // A name is built only when none is set. For a 16:9 config it becomes "16 : 9". With no
        // matching config the name stays null.
        if (getName() == null) {
            // findAspect matches on this item's id, so the map must use the same ids as the crop
            // items.
            CropConfig config = findAspect(aspectMappedCropConfigHashMap);

            if (config != null) {
                setName(config.getNumerator() + " : " + config.getDenominator());
            }
        }

        // Returns the parent's name whether it was just built, set earlier or is still null.
        return super.getName();
    }

    protected CropItem(Parcel in) {
        super(in);
    }
}
