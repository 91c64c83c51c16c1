/*
 * Receives a single Boolean result when an operation completes.
 */
package app.ixvavio.trash

public interface BooleanCallback {
  public abstract fun onComplete(value: Boolean)
}
