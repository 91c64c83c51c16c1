/*
 * Single entry point that starts listening to system state.
 */
package app.sync.system

public interface SystemListener {
  public abstract fun listen()
}
