/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

public interface CoroutineContextPool {
}
