package com.samsung.multiscreen;

import app.backup.tracking.ErrorCallback;

class c_2 implements ErrorCallback {

    final b_2 a;

    c_2(b_2 owner) {
        this.a = owner;
    }

    /**
     * Any socket error calls the owner's C method; the exception itself is ignored.
     */
    @Override
    public void a(Exception e) {
        a.C();
    }
}
