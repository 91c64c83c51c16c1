/*
 * Fills a StatusBinder's presenter field with a StoryRepository and its log field with a Logger,
 * taking a fresh value from each provider every time injectMembers runs.
 */
package app.di.members;


import app.stories.StoryRepository;

import com.minonia.android.util.Logger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SharedMembersInjector implements MembersInjector<StatusBinder> {
    private final Provider<StoryRepository> trackerProvider;
    private final Provider<Logger> helperProvider;

    public SharedMembersInjector(Provider<StoryRepository> trackerProvider, Provider<Logger> helperProvider) {
        this.trackerProvider = trackerProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public void injectMembers(StatusBinder instance) {
        injectTracker(instance, trackerProvider.get());
        injectHelper(instance, helperProvider.get());
    }


    /**
     * These setters are static, so callers can set one field without the providers; the repository
     * goes into the field named presenter.
     */
    public static void injectTracker(StatusBinder binder, StoryRepository tracker) {
        binder.presenter = tracker;
    }

    public static void injectHelper(StatusBinder binder, Logger helper) {
        binder.log = helper;
    }
}
