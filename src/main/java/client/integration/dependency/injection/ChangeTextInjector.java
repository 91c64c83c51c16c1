package client.integration.dependency.injection;

import android.app.Activity;

import dagger.android.AndroidInjection;

/**
 * Field injection of an activity through the application's Android injector; activities call it in
 * onCreate before reading their injected fields.
 */
public final class ChangeTextInjector {

    private ChangeTextInjector() {
    }

    public static void inject(Activity activity) {
        AndroidInjection.inject(activity);
    }
}
