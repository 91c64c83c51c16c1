/*
 * Tells whether the app runs as the device's primary user. It asks UserManager for the serial
 * number of the current process's user handle and compares it with 0.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import app.lazy.CursorHolder;

import java.util.Objects;

public class UserOwnerChecker {
    private final Context context;
    private final CursorHolder cursorLoaderCloudHelper;

    public UserOwnerChecker(Context context, CursorHolder cursorLoaderCloudHelper) {
        this.context = context;
        this.cursorLoaderCloudHelper = cursorLoaderCloudHelper;
    }

    public boolean isOwnerUser() {
        // Throws NullPointerException when no CursorHolder was supplied, before any user lookup
        // happens.
        Objects.requireNonNull(cursorLoaderCloudHelper);
        UserHandle myHandle = android.os.Process.myUserHandle();
        final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return 0L == userManager.getSerialNumberForUser(myHandle);
    }
}
