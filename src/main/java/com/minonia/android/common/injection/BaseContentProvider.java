package com.minonia.android.common.injection;

import android.content.ContentProvider;

import dagger.android.AndroidInjection;

/**
 * Base of the content providers that defer injection to their first call: a provider is created
 * before the application, so its fields are filled by initializeBase on first use.
 */
public abstract class BaseContentProvider extends ContentProvider {

    protected void initializeBase() {
        AndroidInjection.inject(this);
    }
}
