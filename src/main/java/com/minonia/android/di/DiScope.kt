package com.minonia.android.di

/**
 * The application component's module of local and service values (call log uri, low-memory
 * checker, the local file cache's name, thread factory, the message minder, glide, file cache and
 * thumbnail sources …); its bindings are served by the provider factories of this package
 * (LocalProviderFactory, ServiceProviderFactory, UtilityProviderFactory, MessageMinderProviderFactory
 * …), each created with the module instance.
 */
class DiScope
