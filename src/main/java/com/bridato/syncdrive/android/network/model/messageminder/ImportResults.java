/*
 * Wraps the importResults JSON array read by Gson. The getter swaps a null list for a stored empty
 * one, so a response without the key still yields an empty list rather than null.
 */
package com.bridato.syncdrive.android.network.model.messageminder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImportResults {
    @SerializedName("importResults")
    private List<ImportResult> importResults;

    public List<ImportResult> getImportResults() {
        if (this.importResults == null) {
            this.importResults = new ArrayList();
        }
        return this.importResults;
    }

    public void setImportResults(List<ImportResult> importResults) {
        this.importResults = importResults;
    }
}
