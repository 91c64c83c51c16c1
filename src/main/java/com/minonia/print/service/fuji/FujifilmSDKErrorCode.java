package com.minonia.print.service.fuji;

/**
 * Why the app closes the print SDK's shop: the user left it, or the network went away.
 */
public enum FujifilmSDKErrorCode {
    USER_CANCELED,
    NO_INTERNET
}
