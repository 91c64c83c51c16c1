/*
 * Run on the loader's main handler. Mode 0 cancels the tagged notification with its fixed id, and
 * any other mode posts it. QueryLoadTask posts mode 1 before a fetch and mode 0 after it, with the
 * same tag.
 */
package description3;

public final class ProgressNotifier implements Runnable {
    public final int mode;

    public final QueryLoadTask owner;
    public final String tag;

    public ProgressNotifier(QueryLoadTask owner, String tag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
        case 0:
            owner.owner.listener.cancelTaggedNotification(tag, 6559523);
            break;
        default:
            owner.owner.listener.postTaggedNotification(tag, 6559523);
            return;
        }
    }
}
