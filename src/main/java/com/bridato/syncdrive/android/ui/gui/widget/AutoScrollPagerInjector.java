/*
 * Static helper that stores the given logger in an AutoScrollViewPager's logger field, replacing
 * any earlier value.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import com.minonia.android.util.Logger;

public final class AutoScrollPagerInjector {
    public static void injectAutoScrollPager(AutoScrollViewPager instance,
            Logger logger) {
        instance.logger = logger;
    }
}
