package ly.img.android.lannovo.backend.model.state.layer;

import android.os.Parcel;

import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;

/**
 * This class is the superclass of the settings of sprite layers.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class SpriteLayerSettings extends AbsLayerSettings {
    public SpriteLayerSettings() {
    }

    // Restores the layer settings from a parcel through the superclass, so reading order must
    // match what the superclass writes.
    public SpriteLayerSettings(final Parcel in) {
        super(in);
    }
}
