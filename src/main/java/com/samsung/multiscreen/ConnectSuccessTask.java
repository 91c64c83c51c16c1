/*
 * Reports the channel's own client, channel.clients.me(), to the callback as success when run; a
 * null callback makes it do nothing.
 */
package com.samsung.multiscreen;

class ConnectSuccessTask implements Runnable {
    final Channel channel;
    final ResponseCallback callback;

    ConnectSuccessTask(Channel channel, ResponseCallback callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(channel.clients.me());
        }
    }
}
