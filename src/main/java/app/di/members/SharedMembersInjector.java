package app.di.members;


import app.stories.StoryRepository;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;

public final class SharedMembersInjector implements MembersInjector<StatusBinder> {

    /**
     * Static setters that fill the binder's tracker and helper fields after it is constructed.
     */
    public static void injectTracker(StatusBinder binder, StoryRepository tracker) {
        binder.tracker = tracker;
    }

    public static void injectHelper(StatusBinder binder, Logger helper) {
        binder.helper = helper;
    }
}
