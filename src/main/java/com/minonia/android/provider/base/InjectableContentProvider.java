package com.minonia.android.provider.base;

import android.content.ContentProvider;

import dagger.android.AndroidInjection;

/**
 * Base of the content providers injected lazily: a provider is created before the application,
 * so subclasses call inject on first use.
 */
public abstract class InjectableContentProvider extends ContentProvider {

    protected void inject() {
        AndroidInjection.inject(this);
    }
}
