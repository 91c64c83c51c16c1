/*
 * Gson model of the nested userUris object, holding one URI string per named endpoint under the
 * JSON keys given. Only deviceAgent has a getter; the rest are filled on deserialization but not
 * read here, and each stays null when its key is absent.
 */
package app.userdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserUris {

    @SerializedName("account")
    @Expose
    private String account;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("deviceAgent")
    @Expose
    private String deviceAgent;
    @SerializedName("webSocket")
    @Expose
    private String webSocket;
    @SerializedName("conversation")
    @Expose
    private String conversation;
    @SerializedName("card")
    @Expose
    private String card;
    @SerializedName("syncSettings")
    @Expose
    private String syncSettings;
    @SerializedName("syncHistory")
    @Expose
    private String syncHistory;
    @SerializedName("sharing")
    @Expose
    private String sharing;

    public String getDeviceAgent() {
        return deviceAgent;
    }
}
