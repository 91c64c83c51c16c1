/*
 * Holds an error's numeric code and message as read from JSON.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ErrorDto {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

}
