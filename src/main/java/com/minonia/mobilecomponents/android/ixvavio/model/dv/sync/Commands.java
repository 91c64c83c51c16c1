/*
 * Groups the sync commands from one XML response into separate lists of deletes, file stores and
 * folder stores, plus a recovery flag and a store-attribute list that are filled through setters.
 * Each list getter creates and keeps an empty ArrayList the first time it finds its field null.
 * Callers therefore always get a non-null list they can add to, and later calls return that same
 * list.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.sync;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class Commands {

    /**
     * Inline list, so Delete entries sit directly inside the parent element with no wrapper. When
     * none are present the field stays null until the getter runs.
     */
    @ElementList(required = false, inline = true)
    List<Delete> deleteList;

    /**
     * Has no XML annotation, so only setRecoveryNeeded changes it; it is false until then.
     */
    boolean recoveryNeeded;

    /**
     * Unannotated like recoveryNeeded, so it is filled only through the setter or by adding to the
     * list the getter returns.
     */
    List<StoreAttribute> storeAttributesList;

    @ElementList(required = false, inline = true)
    List<StoreFile> storeFileList;

    @ElementList(required = false, inline = true)
    List<StoreFolder> storeFolderList;

    public List<Delete> getDeleteList() {
        if (this.deleteList == null) {
            this.deleteList = new ArrayList<>();
        }
        return this.deleteList;
    }

    public List<StoreAttribute> getStoreAttributesList() {
        if (this.storeAttributesList == null) {
            this.storeAttributesList = new ArrayList<>();
        }
        return this.storeAttributesList;
    }

    public List<StoreFile> getStoreFileList() {
        if (this.storeFileList == null) {
            this.storeFileList = new ArrayList<>();
        }
        return this.storeFileList;
    }

    public List<StoreFolder> getStoreFolderList() {
        if (this.storeFolderList == null) {
            this.storeFolderList = new ArrayList<>();
        }
        return this.storeFolderList;
    }

    public boolean isRecoveryNeeded() {
        return this.recoveryNeeded;
    }

    /**
     * Null is accepted here; the next getDeleteList call replaces it with a fresh empty list.
     */
    public void setDeleteList(List<Delete> deleteList) {
        this.deleteList = deleteList;
    }

    public void setRecoveryNeeded(boolean recoveryNeeded) {
        this.recoveryNeeded = recoveryNeeded;
    }

    public void setStoreAttributesList(List<StoreAttribute> storeAttributesList) {
        this.storeAttributesList = storeAttributesList;
    }

    public void setStoreFileList(List<StoreFile> storeFileList) {
        this.storeFileList = storeFileList;
    }

    public void setStoreFolderList(List<StoreFolder> storeFolderList) {
        this.storeFolderList = storeFolderList;
    }
}
