/*
 * Runnable that refreshes the owner's sticky header, and does nothing once release() has cleared
 * the listener.
 */
package fastscroll;

class DelayedUpdate implements Runnable {
    final FastScroller owner;

    DelayedUpdate(FastScroller fastScroller) {
        this.owner = fastScroller;
    }

    @Override
    public void run() {
        if (this.owner.listener != null) {
            this.owner.listener.updateHeader();
        }
    }
}
