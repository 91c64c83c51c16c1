/*
 * Task callback for a Path result that forwards each success to handleResult with a null Bundle,
 * so subclasses implement only handleResult.
 */
package app.callback5;

import android.os.Bundle;

import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

public abstract class PathCallback extends AbstractTaskCallback<Path> {
    public PathCallback() {
    }

    public void onSuccess(Path result) {
        this.handleResult(result, null);
    }

    public abstract void handleResult(Path path, Bundle bundle);
}
