/*
 * Immutable bundle of service params, a flag pair, a limit pair and a creation time, exposing the
 * flags and limits through ConfigSource.
 */
package app.model.config;

public class ConfigSnapshot implements ConfigSource {
  public final ServiceConfig params;
  public final BooleanPair flags;
  public final IntPair limits;
  public final long timestamp;

  /**
   * Arguments arrive as time, params, limits, flags, which differs from field order; the trailing
   * count and page are not stored.
   */
  public ConfigSnapshot(long timeMillis, ServiceConfig cfg, IntPair limits, BooleanPair flags, int count, int page) {
    this.timestamp = timeMillis;
    this.params = cfg;
    this.limits = limits;
    this.flags = flags;
  }

  @Override
  public BooleanPair getFlags() {
    return flags;
  }

  @Override
  public IntPair getLimits() {
    return limits;
  }
}
