/*
 * Holds the outcome of importing one item as Gson reads it from JSON: the item's id and parent id,
 * a status string, a correlation id and an error object. Each field is null when its key is
 * absent, and nothing here checks that status and error agree.
 */
package com.bridato.syncdrive.android.network.model.messageminder;

import com.google.gson.annotations.SerializedName;

public class ImportResult {
    @SerializedName("correlationId")
    private String correlationId;

    /**
     * Null unless the response carries an error for this item.
     */
    @SerializedName("error")
    private Error error;

    @SerializedName("id")
    private String id;

    @SerializedName("parentId")
    private String parentId;

    @SerializedName("status")
    private String status;

    public String getCorrelationId() {
        return this.correlationId;
    }

    public Error getError() {
        return this.error;
    }

    public String getId() {
        return this.id;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
