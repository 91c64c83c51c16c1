package com.minonia.android.common.injection;

import android.app.IntentService;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

/**
 * Base of the intent services whose fields the application's injector fills in onCreate, before
 * any intent is handled.
 */
public abstract class InjectingIntentService extends IntentService {

    public InjectingIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        if (getApplication() instanceof HasAndroidInjector) {
            AndroidInjection.inject(this);
        }
        super.onCreate();
    }
}
