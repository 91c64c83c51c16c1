/*
 * Tells the channel's connection listener, which must be a ChannelHandler or the cast throws, that
 * the connection was lost with the given response; with no listener set, running it does nothing.
 */
package com.samsung.multiscreen;

import handlers.ChannelHandler;

class ChannelEventTask implements Runnable {
    final Channel channel;
    final ChannelResponse response;

    ChannelEventTask(Channel channel, ChannelResponse response) {
        this.channel = channel;
        this.response = response;
    }

    @Override
    public void run() {
        if (channel.connectionListener != null) {
            ((ChannelHandler) channel.connectionListener).onConnectionLost(response);
        }
    }
}
