/*
 * Runnable that hands one Files batch for a repo to FileCreateSender and passes the outcome on. It
 * registers itself as the sender's callback and forwards onSuccess and onError unchanged to the
 * callback it was created with. Anything thrown by sendFileCreate is caught and routed to that
 * callback's onError too. Instances come from FinalizeTaskFactory.
 */
package app.recovery;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import app.model3.ItemList;

import app.recovery2.FileCreateCallback;
import app.recovery2.FileCreateSender;

import java.util.List;

@AutoFactory(allowSubclasses = true)
public class FinalizeTask implements Runnable, FileCreateCallback {
    FileCreateSender finalizer;
    FileCreateCallback callback;
    Files files;
    ItemList repo;

    FinalizeTask(@Provided FileCreateSender finalizer, Files files, FileCreateCallback callback, ItemList repo) {
        this.finalizer = finalizer;
        this.callback = callback;
        this.files = files;
        this.repo = repo;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        this.callback.onSuccess(nodes);
    }

    @Override
    public void onError(Throwable error) {
        this.callback.onError(error);
    }

    @Override
    public void run() {
        try {
            this.finalizer.sendFileCreate(this.files, this, this.repo);
        } catch (Throwable e) {
            this.callback.onError(e);
        }
    }
}
