/*
 * ResponseCallback that finishes a request for the Client passed to its constructor. Errors close
 * the owner's open socket and pass the error on; successes hand that stored Client, not the
 * received value, to b.val$a. Both paths skip b.val$a when it is null.
 */
package com.samsung.multiscreen;

class a_2 implements ResponseCallback {

    final b_2$a b;
    final Client a;

    a_2(b_2$a holder, Client result) {
        this.b = holder;
        this.a = result;
    }

    @Override
    public void onError(ChannelException error) {
        // On error, any open socket gets SocketClosedCallback as its error callback and is closed before the caller
        // hears about the error.
        final b_2 owner = b.this$0;
        final com.koushikdutta.async.http.WebSocket socket = owner.w();
        if (socket != null) {
            final com.koushikdutta.async.http.WebSocketImpl openSocket = (com.koushikdutta.async.http.WebSocketImpl) socket;
            if (openSocket.isOpen()) {
                openSocket.setClosedCallback(new SocketClosedCallback(owner));
                openSocket.close();
            }
        }
        if (b.val$a != null) {
            b.val$a.onError(error);
        }
    }

    @Override
    public void onSuccess(Object value) {
        Boolean connected = (Boolean) value;
        if (b.val$a != null) {
            b.val$a.onSuccess(a);
        }
        // r is reset only after the outer callback returns, so an exception thrown there leaves r
        // unchanged.
        b.this$0.r = Boolean.FALSE;
    }

}
