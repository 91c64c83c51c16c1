/*
 * Callback that receives an exception plus error and headers values typed as Object.
 */
package app.callback4;

public interface ResultCallback2<T> {
  void onResult(Exception e, Object error, Object headers);
}
