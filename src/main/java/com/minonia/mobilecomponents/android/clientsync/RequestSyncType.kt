package com.minonia.mobilecomponents.android.clientsync

/**
 * <p>Define the type of sync request :
 * NORMAL: sync normal request
 * PULL_TO_REFRESH: sync normal request with a particular cursor
 * DATA_CHANGED  : sync normal request due to data changed in local cache
 * ACCUMULATION_INIT :sync request for retrieving initial data in accumulation mode
 * ACCUMULATION_PROJECTION :sync request for retrieving projection data in accumulation mode
 * ACCUMULATION_RESET: treated like PROJECTION for subsequent syncs but if the response contains a
 *                      cursor update then write the cursor update to the cursor table and then do
 *                      an ACCUMULATION_INIT
 * INITIAL: request to retrieve the initial data
 * </p>
 * */
enum class RequestSyncType {
    /**
     * Declaration order fixes each ordinal, so reordering changes any ordinal-based comparison or
     * stored value.
     */
    ACCUMULATION_RESET,
    ACCUMULATION_PROJECTION,
    ACCUMULATION_INIT,
    PULL_TO_REFRESH,
    DATA_CHANGED,
    NORMAL,
    INITIAL,
    UNKNOWN;
}
