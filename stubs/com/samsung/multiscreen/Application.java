// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: a channel to an app on a TV, which may stop the app when it disconnects.
package com.samsung.multiscreen;

public class Application extends j_2 {

    Application(String channelId) {
        super(channelId);
    }

    /**
     * With no app running on a TV here, stopOnDisconnect has nothing to stop.
     */
    public void disconnect(boolean stopOnDisconnect, a0_2<n_2> result) {
        disconnect(result);
    }
}
