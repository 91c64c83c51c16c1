package ly.img.android.lannovo.backend.model.state.manager;

import android.os.Parcel;

/**
 * Base class for event trackers, which are added to the settings with {@link SettingsList#addStateHandler(EventTracker)}.
 */
public abstract class EventTracker extends Settings<EventTracker.Event> {

    /**
     * Declares no constants, so a tracker never has an event of its own to fire.
     */
    enum Event {
        ;
    }

    public EventTracker() {
        super(Event.class);
    }


    /**
     * Always false for every tracker.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    //region: Parcelable-Implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes nothing beyond the superclass state, so the parcel constructor reads nothing
        // extra either.
        super.writeToParcel(dest, flags);
    }

    protected EventTracker(final Parcel in) {
        super(in);
    }
    //endregion
}
