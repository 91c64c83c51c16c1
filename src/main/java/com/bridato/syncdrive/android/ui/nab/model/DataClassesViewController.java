/*
 * Actions a data-class screen exposes: back handling, removing the header, and showing details,
 * time estimates, settings or source selection.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import dataclasses.DataClassSetting;

public interface DataClassesViewController {
    boolean onBack();
    void removeHeader();
    void showDetails();
    void showEstimatedCalculatedTimeDialog();
    void showSettings(DataClassSetting dataClassSetting);
    void showSourcesSelectionSettings(String type);
}
