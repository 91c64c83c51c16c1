package com.bridato.syncdrive.android.ui.printshop;

import android.content.ComponentName;
import android.content.pm.PackageManager;

/**
 * Switches the print-shop share target (the screen that takes shared images to the print shop) on
 * and off, so that it is offered to other apps only while the print shop is available.
 */
public final class PrintShopComponentEnabler {

    static final String COMPONENT = "com.bridato.syncdrive.android.ui.gui.activities.PhotoPrintShopActivity";

    private PrintShopComponentEnabler() {
    }

    public static boolean isComponentEnabled(PackageManager packageManager, String packageName) {
        return packageManager.getComponentEnabledSetting(new ComponentName(packageName, COMPONENT))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public static void enableComponent(PackageManager packageManager, String packageName) {
        setState(packageManager, packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableComponent(PackageManager packageManager, String packageName) {
        setState(packageManager, packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setState(PackageManager packageManager, String packageName, int state) {
        packageManager.setComponentEnabledSetting(new ComponentName(packageName, COMPONENT), state,
                PackageManager.DONT_KILL_APP);
    }
}
