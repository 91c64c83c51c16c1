/*
 * Names the two restore sort orders, newest first or oldest first, each tied to a sort keyword.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

/**
 * Describes sorting order for restore query.
 */
public enum RestoreOrder {
    NEWEST_FIRST("desc"), OLDEST_FIRST("asc");

    private String order;
    
    private RestoreOrder(String aOrder) {
        order = aOrder;
    }
    
    /**
     * Gives only the lower-case direction keyword; no column name is included.
     */
    public String getOrderString() {
        return order;
    };
}
