/*
 * Names three loading modes; the enum holds only these constants.
 */
package com.bridato.syncdrive.android.model.datalayer.api;

public enum LoadingType {
    MARK_ALL_DIRTY,
    CACHE_ONLY,
    RELOAD_CURRENT_PAGE_IF_REQUIRED
}
