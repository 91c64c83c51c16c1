package com.minonia.android.common.injection;

import android.content.ContentProvider;

/**
 * Base of the content providers filled by the application's injector. A provider is created
 * before the application, so each subclass injects itself (AndroidInjection.inject) on first use.
 */
public abstract class InjectingContentProvider extends ContentProvider {
}
