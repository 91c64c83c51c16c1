package com.bridato.syncdrive.android.ui.printshop;

import app.printing.PrintShopLauncher;

/**
 * Sets PrintShopCloudActivity's package-private @Inject field for the application component; onCreate
 * opens the print shop through it.
 */
public final class PrintShopCloudActivity_MembersInjector {

    public static void injectPrintShopLauncher(PrintShopCloudActivity instance, PrintShopLauncher printShopLauncher) {
        instance.printShopLauncher = printShopLauncher;
    }
}
