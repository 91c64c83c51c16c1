package deviceagent;

import java.util.List;

/**
 * The device agents registered for the user; null until the server answered with a list.
 */
public class DeviceAgentList {

    private List<DeviceAgent> deviceAgents;

    public List<DeviceAgent> getDeviceAgents() {
        return deviceAgents;
    }

    public void setDeviceAgents(List<DeviceAgent> deviceAgents) {
        this.deviceAgents = deviceAgents;
    }
}
