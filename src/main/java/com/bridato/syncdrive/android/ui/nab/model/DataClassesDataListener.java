/*
 * Callbacks for a change to one selected row and for a change to the whole data-class list.
 */
package com.bridato.syncdrive.android.ui.nab.model;

public interface DataClassesDataListener {
    void onDataClassSelectionUpdated(DataClass dataClass);
    void onDataClassesDataUpdated();
}
