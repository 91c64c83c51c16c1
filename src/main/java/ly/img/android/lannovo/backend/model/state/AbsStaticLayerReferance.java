/*
 * Refers to a layer settings object by remembering only its runtime class. resolve looks up the
 * current instance of that class from a SettingsProvider2. The reference reports itself as not
 * locked, not detachable and with ratio 1, and it supplies no layer or name of its own. Its class
 * is parcelled after the superclass data and read back in the same order.
 */
package ly.img.android.lannovo.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.lannovo.backend.layer.base.Layer;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsProvider2;

public class AbsStaticLayerReferance extends AbsLayerSettings {

    /**
     * Parcelable Creator
     */
    public static final Parcelable.Creator<AbsStaticLayerReferance> CREATOR
            = new Parcelable.Creator<AbsStaticLayerReferance>() {
        public AbsStaticLayerReferance createFromParcel(Parcel in) {
            return new AbsStaticLayerReferance(in);
        }

        public AbsStaticLayerReferance[] newArray(int size) {
            return new AbsStaticLayerReferance[size];
        }
    };
    private Class<? extends Settings> settingsClass;

    /**
     * Records getClass(), so a subclass instance is later resolved by that exact subclass.
     */
    AbsStaticLayerReferance(Settings settings) {
        settingsClass = settings.getClass();
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    @Override
    protected Layer createLayer() {
        return null;
    }

    @Override
    public String getLayerName() {
        return null;
    }

    @Override
    public float getLayerRatio() {
        return 1;
    }

    /**
     * settingsClass must name an AbsLayerSettings subclass, or the cast throws ClassCastException.
     */
    public AbsLayerSettings resolve(SettingsProvider2 state) {
        return (AbsLayerSettings) state.getSettings(settingsClass);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel, matching the read order in the Parcel constructor.
        dest.writeSerializable(settingsClass);
    }

    protected AbsStaticLayerReferance(Parcel in) {
        super(in);
        settingsClass = (Class<? extends Settings>) in.readSerializable();
    }


}
