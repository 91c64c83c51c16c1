package com.minonia.android.di

/**
 * The application component's module of common values (single-thread executor, Bundle,
 * ContentValues, cache holder, the local file cache's name, main looper); its
 * bindings are served by MiscSwitchingProvider, which is created with the module instance.
 */
class CommonModule
