// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: n_2 is the SDK's Client, one end of a channel, kept under the name the project's own Message uses.
package com.samsung.multiscreen;

public class n_2 {

    private final Channel channel;

    n_2(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }
}
