package deviceagent;

import com.google.gson.annotations.SerializedName;

/**
 * This app install as the address book service knows it: the application, the device and the push
 * token the service notifies it through. The server gives each agent its own url.
 */
public class DeviceAgent {

    @SerializedName("application")
    private String application;

    @SerializedName("deviceKey")
    private String deviceKey;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("pushToken")
    private String pushToken;

    @SerializedName("url")
    private String url;

    public DeviceAgent(String application, String deviceKey, String deviceId, String pushToken) {
        this.application = application;
        this.deviceKey = deviceKey;
        this.deviceId = deviceId;
        this.pushToken = pushToken;
    }

    /**
     * An agent that only carries a new push token, for updating the registered one.
     */
    public DeviceAgent(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUrl() {
        return url;
    }
}
