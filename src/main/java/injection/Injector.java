package injection;

import androidx.fragment.app.Fragment;

import dagger.android.support.AndroidSupportInjection;

/**
 * Field injection of a fragment: the nearest parent fragment, else the activity, else the application
 * that holds an Android injector injects it. Fragments call this in onAttach/onCreate.
 */
public final class Injector {

    private Injector() {
    }

    public static void inject(Fragment fragment) {
        AndroidSupportInjection.inject(fragment);
    }
}
