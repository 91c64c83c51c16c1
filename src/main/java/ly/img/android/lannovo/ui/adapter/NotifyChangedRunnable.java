/*
 * Task that calls notifyItemChanged on an ItemAdapter for one position, which is fixed when the
 * task is created.
 */
package ly.img.android.lannovo.ui.adapter;

import ly.img.android.lannovo.utils.ThreadUtils;

class NotifyChangedRunnable extends ThreadUtils.MainThreadTask {
    final ItemAdapter adapter;
    final int position;

    NotifyChangedRunnable(ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.notifyItemChanged(position);
    }
}
