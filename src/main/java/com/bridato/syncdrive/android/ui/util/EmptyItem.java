package com.bridato.syncdrive.android.ui.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Placeholder type with no state, produced by SingletonEmptyItemProvider.
 */
public class EmptyItem {

    /**
     * A new dialog builder on the given theme; the share screens set its view and create the dialog.
     */
    public AlertDialog.Builder createBuilder(Context context, int themeResId) {
        return new AlertDialog.Builder(context, themeResId);
    }
}
