package com.minonia.android.ui.application;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test host's stand-in for the device's Google Play services (a device service, not rebuilt): on a device with
 * Play services, ProviderInstaller.installIfNeeded installs their security provider and returns; the host has no
 * Play services (their check accepts only a Google-signed package), so the library would throw
 * GooglePlayServicesNotAvailableException. This shadow answers as the device does: the provider is installed (the
 * host JVM's own security providers serve the connections). The app's own code (SecurityProviderChecker) runs unchanged.
 */
@Implements(value = ProviderInstaller.class, isInAndroidSdk = false)
public class ShadowProviderInstaller {

    @Implementation
    protected static void installIfNeeded(Context context) {
    }
}
