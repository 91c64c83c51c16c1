package com.bridato.syncdrive.android.ui.nab.model;

import com.minonia.android.util.FileSizeFormatter;

import feature.Feature2;

/**
 * Interface for data classes (data) management of the different view associated
 * Implementation of this interface will give the view a way to listen for
 * changes in the data that this object holds
 */
public interface DataClassesData {

    /**
     * Marker value meaning no value.
     */
    int NONE = -1;

    /**
     * Register for listening for the data that this object holds
     * 
     * @param listener
     *            the listener to register
     */
    void register(DataClassesDataListener listener);

    /**
     * Unregister from listening for the data that this object holds
     * 
     * @param listener
     *            the listener for unregister
     */
    void unregister(DataClassesDataListener listener);

    /**
     * Releases what the implementation holds; call it after the last unregister.
     */
    void free();

    /**
     * Get a data class array from data class object.
     * 
     * @return DataClass array
     */
    DataClass[] getDataClasses();

    /**
     * Get the selected data classes as an array.
     * 
     * @return DataClass array
     */
    DataClass[] getSelectedDataClasses();

    /**
     * Get a data class from data class object given its name
     * 
     * @return DataClass object
     */
    DataClass getDataClass(String dataClassName);

    /**
     * Get the total estimated time in minutes from data class object.
     * 
     * @return number of minutes necessary to backup the selected dataclasses.
     */
    int getTotalEstimatedTime();

    /**
     * Get the total size in megabytes from data classes.
     * 
     * @return the total media size in megabytes
     */
    int getTotalMediaSizeSelected();

    /**
     * Get the storage quota in megabytes.
     * 
     * @return the storage quota in megabytes
     */
    long getStorageQuota();

    /**
     * Refresh the storage quota.
     * 
     * @param onRefreshRunnable
     *            the runnable to run once the quota is refreshed.
     */
    void refreshStorageQuota(Runnable onRefreshRunnable);

    /**
     * Change the feature related the new user, if new user associated with the
     * data class object.
     * 
     * @param feature
     *            the related feature.
     */
    void changeQuota(Feature2 feature);

    /**
     * Get the new user status.
     * 
     * @return true if it's a new user inscription false otherwise.
     */
    boolean isNewUser();

    /**
     * Update the data class selection in the settings table.
     */
    void saveDataClassesSelection();

    /**
     * Get the current quota.
     * 
     * @return the current quota.
     */
    FileSizeFormatter getCurrentQuota();

    /**
     * Get the quota associated with the given feature.
     * 
     * @param feature
     *            the network feature querying the quota.
     * @return the quota for the feature.
     */
    FileSizeFormatter getQuota(Feature2 feature);

    /**
     * Get a value that specify if showing the detailed data class choice view
     * is enabled.
     * 
     * @return true id showing the detailed data class choice view is enabled
     *         false otherwise
     */
    boolean isShowDetailsEnabled();

    /**
     * Get a value that specify if user prepaid flow is enabled.
     * 
     * @return true if the user prepaid flow is enabled false otherwise.
     */
    boolean isPrepaidUser();

    /**
     * Save the sign up object.
     */
    void saveSignUpObject();

    /**
     * Indicate if data classes selection change occurs.
     * 
     * @return true if the data class selection changed false otherwise.
     */
    boolean hasDataClassesChanged();

    /**
     * Indicate that the local content scan is finished.
     * 
     * @return if the local content scan is finished.
     */
    boolean isLocalContentScanFinished();

    /**
     * Select or deselect the given data class.
     * 
     * @param dataClassType
     *            the data class type (see DataClass for instance).
     * @param selected
     *            true if the data class is selected.
     */
    void selectDataClass(String dataClassType, boolean selected);

    /**
     * Check if there is a signup object.
     * @return true if there is a signup object, false otherwise.
     */
    boolean hasSignUpObject();
    /*
     * Returns next feature status
     */
    Feature2 getNextFeature();

    /*
     * Returns whether contacts-only account creation is enabled in the sign up flow.
     */
    boolean isSignUpFlowContactsOnlyAccountCreationEnabled();
}
