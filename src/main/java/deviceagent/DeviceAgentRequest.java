package deviceagent;

import com.google.gson.annotations.SerializedName;

/**
 * The body that creates or updates a device agent.
 */
public class DeviceAgentRequest {

    @SerializedName("deviceAgent")
    private final DeviceAgent deviceAgent;

    public DeviceAgentRequest(DeviceAgent deviceAgent) {
        this.deviceAgent = deviceAgent;
    }
}
