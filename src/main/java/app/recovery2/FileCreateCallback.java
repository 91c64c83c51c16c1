/*
 * Receives the outcome of a file-create request: the resulting file nodes on success, or the
 * failure's throwable.
 */
package app.recovery2;

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import java.util.List;

public interface FileCreateCallback {

    void onSuccess(List<FileNode> nodes);

    void onError(Throwable throwable);
}
