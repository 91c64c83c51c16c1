package app.di.members;

import b10.a_2;

import app.stories.StoryRepository;

import com.minonia.android.util.Logger;

public final class SharedMembersInjector implements a_2<StatusBinder> {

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
