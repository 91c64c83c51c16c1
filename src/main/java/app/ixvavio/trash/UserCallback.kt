/*
 * Receives a request's outcome as a nullable User and a nullable exception.
 */
package app.ixvavio.trash

import com.minonia.mobilecomponents.android.ixvavio.model.dv.user.User

public interface UserCallback {
  public abstract fun onResult(result: User?, error: Exception?)
}
