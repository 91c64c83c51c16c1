/*
 * Access points for data-class data, its view controller and its permission notifier, plus a call
 * to release them.
 */
package com.bridato.syncdrive.android.ui.nab.model;

public interface DataClassesInterfaces {
    DataClassesData getDataClassesData();
    DataClassesViewController getDataClassesViewController();
    PermissionStatusNotifier getPermissionStatusNotifier();
    void releaseDataClasses();
}
