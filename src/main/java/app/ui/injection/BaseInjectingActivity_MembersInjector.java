/*
 * Static setter placed in BaseInjectingActivity's package so it can write the package-private
 * field. It must run before androidInjector() is used, or that method returns null.
 */
package app.ui.injection;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;

public final class BaseInjectingActivity_MembersInjector {

    public static void injectDispatchingInjector(BaseInjectingActivity instance, DispatchingAndroidInjector<Object> dispatchingInjector) {
        instance.dispatchingInjector = dispatchingInjector;
    }
}
