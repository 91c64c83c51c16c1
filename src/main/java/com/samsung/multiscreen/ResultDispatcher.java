/*
 * Delivers one Message to a Channel.MessageListener when run; the listener must be non-null.
 */
package com.samsung.multiscreen;

class ResultDispatcher implements Runnable {
    final Message response;
    final Channel.MessageListener callback;

    ResultDispatcher(Channel channel, Channel.MessageListener callback, Message response) {
        this.callback = callback;
        this.response = response;

    }

    @Override
    public void run() {
        callback.onMessage(response);
    }
}
