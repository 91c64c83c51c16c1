// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: a client, one end of a channel.
package com.samsung.multiscreen;

public class Client {

    private final Channel channel;

    Client(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }
}
