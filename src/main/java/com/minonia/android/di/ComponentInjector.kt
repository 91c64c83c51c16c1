package com.minonia.android.di

/**
 * The view and screen injection entry points the application offers (see ViewInjector);
 * BaseInjectingActivity implements them by forwarding to its component.
 */
interface ComponentInjector : ViewInjector
