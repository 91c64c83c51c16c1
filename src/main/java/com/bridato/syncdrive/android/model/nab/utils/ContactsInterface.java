/*
 * Shared constants: contact sort orders, and a projection that sums the synced and pending
 * dataclass_stats counts, whose columns are indexed by SYNCED_ITEM_IDX and PENDING_ITEM_IDX.
 */
package com.bridato.syncdrive.android.model.nab.utils;

public interface ContactsInterface
{

    int SORT_BY_FIRST_NAME = 0;
    int SORT_BY_LAST_NAME = 1;
    int SYNCED_ITEM_IDX = 0;
    int PENDING_ITEM_IDX = 1;
    String[] DATACLASS_PROJECTION =
            {
                    " Sum(dataclass_stats.synced_items_count)",
                    "Sum(dataclass_stats.pending_items_count)"
            };
}
