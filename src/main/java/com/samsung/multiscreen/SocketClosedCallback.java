/*
 * Completion callback that ignores the exception it receives and always calls C() on its owner.
 */
package com.samsung.multiscreen;

import com.koushikdutta.async.callback.CompletedCallback;

class SocketClosedCallback implements CompletedCallback {

    final b_2 a;

    SocketClosedCallback(b_2 owner) {
        this.a = owner;
    }

    @Override
    public void onCompleted(Exception e) {
        a.C();
    }
}
