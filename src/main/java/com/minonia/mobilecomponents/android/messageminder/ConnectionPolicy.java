/*
 * One-method check of whether the current connection is allowed.
 */
package com.minonia.mobilecomponents.android.messageminder;

public interface ConnectionPolicy {
    boolean isAllowed();
}
