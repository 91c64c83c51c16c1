/*
 * Adapts a connect result for the owner of a Channel.Connector.ConnectInner: errors are rewrapped
 * as ERROR_CONNECT_FAILED with the original error's text as the message, and success data, which
 * must be a ChannelResponse, is passed through to the owner's callback.
 */
package com.samsung.multiscreen;

class ChannelConnectCallback implements ResponseCallback {
    final Channel.Connector.ConnectInner outer;

    ChannelConnectCallback(Channel.Connector.ConnectInner outer) {
        this.outer = outer;
    }

    @Override
    public void onError(ChannelException error) {
        ErrorCode code = new ErrorCode("ERROR_CONNECT_FAILED");
        outer.owner.callback.onError(ChannelException.create(
                code.getCode(), code.getName(), error.toString()));
    }

    @Override
    public void onSuccess(Object data) {
        ChannelResponse response = (ChannelResponse) data;
        outer.owner.callback.onSuccess(response);
    }
}
