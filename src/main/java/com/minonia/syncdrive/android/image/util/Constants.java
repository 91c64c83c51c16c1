/*
 * Declares an integer constant ZERO, set to zero during class initialization.
 */
package com.minonia.syncdrive.android.image.util;

import java.nio.charset.Charset;

public final class Constants {
    public static final int ZERO;

    static {
        ZERO = 0;
        Charset.forName("UTF-8");
    }
}
