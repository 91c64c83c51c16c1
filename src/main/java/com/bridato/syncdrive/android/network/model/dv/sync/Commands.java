/*
 * Groups sync commands from XML into three inline lists (deletes, file stores and folder stores)
 * plus a recovery flag. The list getters create an empty `ArrayList` on first access, so callers
 * can iterate or add without null checks, while the setters replace the lists outright, null
 * included.
 */
package com.bridato.syncdrive.android.network.model.dv.sync;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class Commands {

    @ElementList(required = false, inline = true)
    List<Delete>  deleteList;
    /**
     * Carries no XML annotation, so serialization neither reads nor writes it, and it stays false
     * until `setRecoveryNeeded` is called.
     */
    boolean       recoveryNeeded;
    @ElementList(required = false, inline = true)
    List<StoreFile>  storeFileList;
    @ElementList(required = false, inline = true)
    List<StoreFolder>  storeFolderList;

    public List<Delete> getDeleteList() {
        if (deleteList == null) {
            deleteList = new ArrayList<>();
        }
        return deleteList;
    }

    public List<StoreFile> getStoreFileList() {
        if (storeFileList == null) {
            storeFileList = new ArrayList<>();
        }
        return storeFileList;
    }

    public List<StoreFolder> getStoreFolderList() {
        if (storeFolderList == null) {
            storeFolderList = new ArrayList<>();
        }
        return storeFolderList;
    }

    public boolean isRecoveryNeeded() {
        return recoveryNeeded;
    }

    /**
     * Passing null is allowed: the next `getDeleteList` call then puts a new empty list in its
     * place, and the other two setters work the same way.
     */
    public void setDeleteList(List<Delete> deleteList) {
        this.deleteList = deleteList;
    }

    public void setRecoveryNeeded(boolean recoveryNeeded) {
        this.recoveryNeeded = recoveryNeeded;
    }

    public void setStoreFileList(List<StoreFile> storeFileList) {
        this.storeFileList = storeFileList;
    }

    public void setStoreFolderList(List<StoreFolder> storeFolderList) {
        this.storeFolderList = storeFolderList;
    }
}
