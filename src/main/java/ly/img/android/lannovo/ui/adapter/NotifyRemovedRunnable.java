/*
 * Task that calls notifyItemRemoved on an ItemAdapter for one position, which is fixed when the
 * task is created.
 */
package ly.img.android.lannovo.ui.adapter;

import ly.img.android.lannovo.utils.ThreadUtils;

class NotifyRemovedRunnable extends ThreadUtils.MainThreadTask {
    final ItemAdapter adapter;
    final int position;

    NotifyRemovedRunnable(ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.notifyItemRemoved(position);
    }
}
