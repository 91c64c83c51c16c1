package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.minonia.android.util.Logger;

/**
 * The runtime state the activities share: whether connectivity warnings may be shown now (the
 * state ConnectivityWarningState keeps, under the name its injectors use), and the size of the
 * display the screens draw on.
 */
public class ActivityRuntimeState extends ConnectivityWarningState {

    public ActivityRuntimeState(Logger logger) {
        super(logger);
    }

    /**
     * Puts the display's width and height in pixels into size.
     */
    public static void getDisplaySize(Context context, Point size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        size.set(metrics.widthPixels, metrics.heightPixels);
    }
}
