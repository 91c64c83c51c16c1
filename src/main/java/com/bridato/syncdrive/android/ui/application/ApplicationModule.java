package com.bridato.syncdrive.android.ui.application;

/**
 * The application-wide binding module. Its provisions are written out in the merged factories of this
 * package (AnalyticsListFactory, BuildTypeFactory, DeviceInfoFactory, PlaceholderValueFactory,
 * ServiceProviderFactory); each factory holds the module instance that its bindings belong to.
 */
public final class ApplicationModule {
}
