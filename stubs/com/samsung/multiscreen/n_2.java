// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: n_2 is the SDK's Client, one end of a channel, kept under the name the project's own Message uses.
package com.samsung.multiscreen;

public class n_2 {

    private final j_2 channel;

    n_2(j_2 channel) {
        this.channel = channel;
    }

    public j_2 getChannel() {
        return channel;
    }
}
