package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import com.minonia.android.util.Logger;

/**
 * The app's package name, the prefix of its own intent actions.
 */
public class PackageNameHelper extends AppInfo {

    public PackageNameHelper(Logger log, Context context) {
        super(log, context);
    }
}
