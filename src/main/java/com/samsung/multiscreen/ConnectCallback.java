/*
 * Finishes a Channel.Connector connect: errors are rewrapped as ERROR_CONNECT_FAILED with the
 * original error's text, and on success the service is attached to the connector's channel before
 * the ChannelResponse reaches the connector's callback, so the callback already sees it set.
 */
package com.samsung.multiscreen;

class ConnectCallback implements ResponseCallback {
    final Channel.Connector parent;
    final Service service;

    ConnectCallback(Channel.Connector parent, Service service) {
        this.parent = parent;
        this.service = service;
    }

    @Override
    public void onError(ChannelException error) {
        ErrorCode code = new ErrorCode("ERROR_CONNECT_FAILED");
        parent.callback.onError(ChannelException.create(
                code.getCode(), code.getName(), error.toString()));
    }

    @Override
    public void onSuccess(Object data) {
        ChannelResponse event = (ChannelResponse) data;
        parent.channel.service = service;
        parent.callback.onSuccess(event);
    }
}
