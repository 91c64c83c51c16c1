package injection;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Field injection of a fragment: the nearest parent fragment, else the activity, else the application
 * that holds an Android injector injects it. Fragments call this in onAttach/onCreate.
 */
public final class Injector {

    private Injector() {
    }

    public static void inject(Fragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        HasAndroidInjector owner = findOwner(fragment);
        AndroidInjector<Object> injector = owner.androidInjector();
        if (injector == null) {
            throw new NullPointerException(owner.getClass() + ".androidInjector() returned null");
        }
        injector.inject(fragment);
    }

    private static HasAndroidInjector findOwner(Fragment fragment) {
        Fragment parent = fragment;
        while ((parent = parent.getParentFragment()) != null) {
            if (parent instanceof HasAndroidInjector) {
                return (HasAndroidInjector) parent;
            }
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof HasAndroidInjector) {
            return (HasAndroidInjector) activity;
        }
        if (activity != null) {
            Application application = activity.getApplication();
            if (application instanceof HasAndroidInjector) {
                return (HasAndroidInjector) application;
            }
        }
        throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getName());
    }
}
