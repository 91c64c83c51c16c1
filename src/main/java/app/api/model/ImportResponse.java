/*
 * Wraps a list of per-item ImportResult entries. The getter swaps a missing list for an empty one
 * and keeps it.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImportResponse {

    @SerializedName("importResults")
    private List<ImportResult> importResults;

    public List<ImportResult> getImportResults() {
        if (importResults == null) {
            importResults = new ArrayList<>();
        }
        return importResults;
    }

}
