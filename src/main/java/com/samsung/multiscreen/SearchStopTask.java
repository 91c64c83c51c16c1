/*
 * Runnable that, only when g.g() returns true, calls onStop on h.g and then q() on h.f if h.f is
 * non-null.
 */
package com.samsung.multiscreen;

class SearchStopTask implements Runnable {

    final b0_2 h;
    final f0_2 g;

    SearchStopTask(b0_2 owner, f0_2 task) {
        this.h = owner;
        this.g = task;
    }

    @Override
    public void run() {
        if (g.g()) {
            ((b0_2$a) h.g).onStop();

            if (h.f != null) {
                h.f.q();
            }
        }
    }

}
