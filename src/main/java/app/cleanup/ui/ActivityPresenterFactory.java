package app.cleanup.ui;

import android.app.Activity;

import javax.inject.Inject;

/**
 * Builds the rating prompt for the activity it is to be shown over.
 */
public class ActivityPresenterFactory {

    @Inject
    public ActivityPresenterFactory() {
    }

    public ActivityPresenter createPresenter(Activity activity) {
        return new ActivityPresenter(activity);
    }
}
