/*
 * Builds one of three editor objects from a logger provider and a second provider, chosen by the
 * variant fixed at construction: 0 gives an EditorData with its logger and event tracker fields
 * set, 1 gives an EditorResourceHelper, and any other value gives an ImageEditorEventHandler. Each
 * get call reads both providers again and returns a new object.
 */
package image.editor;

import android.content.res.Resources;

import analytics3.EventTracker2;
import com.minonia.android.util.Logger;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class EditorComponentProvider implements Factory {
    public final int variant;
    private final Provider<Logger> utilProvider;
    private final Provider<EventTracker2> secondaryProvider;

    /**
     * Every id stores the same two providers, so the id only matters later in get, where any value
     * other than 0 or 1 falls to the default case.
     */
    public EditorComponentProvider(Provider logger, Provider eventTracker, int id) {
        this.variant = id;
        if (id != 1) {
            if (id != 2) {
                this.utilProvider = logger;
                this.secondaryProvider = eventTracker;
            } else {
                this.utilProvider = logger;
                this.secondaryProvider = eventTracker;
            }
        } else {
            this.utilProvider = logger;
            this.secondaryProvider = eventTracker;
        }
    }

    @Override
    public Object get() {
        switch (this.variant) {
            case 0: {
                // The fields are assigned after construction, logger first, so an exception from
                // the second provider means this EditorData is never returned.
                EditorData controller = new EditorData();
                Logger util = this.utilProvider.get();
                controller.logger = util;
                EventTracker2 eventTracker2 = this.secondaryProvider.get();
                controller.eventTracker = eventTracker2;
                return controller;
            }
            case 1: {
                Logger logger = this.utilProvider.get();
                // With variant 1 the second provider must supply Resources, and otherwise a
                // MediaUriResolver; a wrong type fails with
                // ClassCastException in get, not in the constructor.
                Resources resources = (Resources)this.secondaryProvider.get();
                return new EditorResourceHelper(logger, resources);
            }
            default: {
                Logger logger = this.utilProvider.get();
                MediaUriResolver factory = (MediaUriResolver)this.secondaryProvider.get();
                return new ImageEditorEventHandler(logger, factory);
            }
        }
    }
}
