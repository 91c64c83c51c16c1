package app.ixvavio.trash

import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse

/**
 * Each trash request ends in error, cancellation, completion or a response.
 */
public interface TrashCanCallback {
  public abstract fun onError()
  public abstract fun onCancelled()
  public abstract fun onCompleted()
  public abstract fun onResult(response: TrashCanResponse)
}
