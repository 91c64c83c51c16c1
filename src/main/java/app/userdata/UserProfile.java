/*
 * Gson model of a user profile record. Each field is bound to the JSON key in @SerializedName and
 * carries @Expose, so Gson includes it when set to honour that annotation. Only userUris can be
 * read from outside, through getUserUris. The other fields are filled on deserialization but have
 * no accessors here, and any key missing from the JSON leaves its field null.
 */
package app.userdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("uri")
    @Expose
    private String uri;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("timeZone")
    @Expose
    private String timeZone;
    @SerializedName("locale")
    @Expose
    private String locale;
    @SerializedName("skin")
    @Expose
    private Integer skin;
    @SerializedName("cosId")
    @Expose
    private Integer cosId;
    @SerializedName("serviceMask")
    @Expose
    private Integer serviceMask;
    @SerializedName("extraId2")
    @Expose
    private String extraId2;
    @SerializedName("userStatus")
    @Expose
    private String userStatus;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    @SerializedName("modificationDate")
    @Expose
    private String modificationDate;
    @SerializedName("extraInfo1")
    @Expose
    private Integer extraInfo1;
    @SerializedName("extraInfo2")
    @Expose
    private Integer extraInfo2;
    /**
     * The nested JSON object is deserialized into a UserUris instance.
     */
    @SerializedName("userUris")
    @Expose
    private UserUris userUris;
    /**
     * Declared as a list of Object, so Gson turns each element into generic maps, lists or
     * primitives rather than a typed class.
     */
    @SerializedName("services")
    @Expose
    private List<Object> services = null;
    @SerializedName("login")
    @Expose
    private String login;
    @SerializedName("msisdn")
    @Expose
    private String msisdn;
    @SerializedName("email")
    @Expose
    private String email;

    public UserUris getUserUris() {
        return userUris;
    }
}
