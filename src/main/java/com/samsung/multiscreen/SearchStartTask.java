/*
 * Runnable that calls g.f(), then onStart on h.g, then onStop at once if g.a_5 is false.
 */
package com.samsung.multiscreen;

class SearchStartTask implements Runnable {
    final b0_2 h;
    final f0_2 g;

    SearchStartTask(b0_2 owner, f0_2 task) {
        this.h = owner;
        this.g = task;
    }

    @Override
    public void run() {
        g.f();
        ((b0_2$a) h.g).onStart();

        if (!g.a_5) {
            ((b0_2$a) h.g).onStop();
        }
    }

}
