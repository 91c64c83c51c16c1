package com.minonia.android.common.injection;

import android.app.Service;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

/**
 * Base of the services whose fields the application's injector fills in onCreate, before the
 * subclass reads them.
 */
public abstract class InjectingService extends Service {

    @Override
    public void onCreate() {
        if (getApplication() instanceof HasAndroidInjector) {
            AndroidInjection.inject(this);
        }
        super.onCreate();
    }
}
