/*
 * Holds one import outcome: correlation id, status, id, parent id and an ErrorDto. Only the id has
 * a getter.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ImportResult {

    @SerializedName("correlationId")
    private String correlationId;

    @SerializedName("status")
    private String status;

    @SerializedName("id")
    private String id;

    @SerializedName("parentId")
    private String parentId;

    @SerializedName("error")
    private ErrorDto error;

    public String getId() {
        return id;
    }

}
