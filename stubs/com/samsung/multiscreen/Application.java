// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: a channel to an app on a TV, which gets what is published to it and may stop the app when it disconnects.
package com.samsung.multiscreen;

public class Application extends Channel {

    private final Service tv;

    Application(Service tv, String channelId) {
        super(channelId);
        this.tv = tv;
    }

    /**
     * A message to "host", the app on the TV, reaches the TV while connected.
     */
    @Override
    public void publish(String event, Object data, String target) {
        super.publish(event, data, target);
        if (isConnected() && "host".equals(target)) {
            tv.receive(event, data);
        }
    }

    /**
     * With no app running on a TV here, stopOnDisconnect has nothing to stop.
     */
    public void disconnect(boolean stopOnDisconnect, ResponseCallback<Client> result) {
        disconnect(result);
    }
}
