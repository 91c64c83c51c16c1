package com.elsadex.libs.spa.models;

/**
 * Why the device location for finding a pickup store could not be had.
 */
public enum LocationFixFailReason {
    ERROR,

    PERMISSION_DENIED,

    PERMISSION_DENIED_NEVER_ASK_AGAIN,

    SERVICES_DISABLED,

    GPS_ONLY
}
