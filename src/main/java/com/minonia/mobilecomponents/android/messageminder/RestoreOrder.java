/*
 * Two restore orders, each carrying the sort keyword "desc" or "asc" that getOrderString returns.
 */
package com.minonia.mobilecomponents.android.messageminder;

public enum RestoreOrder {

    NEWEST_FIRST("desc"), OLDEST_FIRST("asc");

    private String order;

    RestoreOrder(String order) {
        this.order = order;
    }

    public String getOrderString(){
        return order;
    }
}
