package app.ixvavio.trash

import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse

/**
 * Each trash request ends in a failure, a response, or the end of a purge (onStarted) or of a
 * restore (onFinished), as TrashCanPresenter reads them.
 */
public interface TrashCanCallback {
  public abstract fun onFailed()
  public abstract fun onStarted()
  public abstract fun onFinished()
  public abstract fun onResponse(response: TrashCanResponse?)
}
