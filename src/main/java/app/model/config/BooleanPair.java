/*
 * Immutable pair of flags, enabled and debug, returned by ConfigSource.getFlags().
 */
package app.model.config;

public class BooleanPair {
  public final boolean enabled;
  public final boolean debug;

  public BooleanPair(boolean enabled, boolean debug) {
    this.enabled = enabled;
    this.debug = debug;
  }
}
