/*
 * Read access to a configuration's flag pair and integer limit pair.
 */
package app.model.config;

public interface ConfigSource {
  BooleanPair getFlags();

  IntPair getLimits();
}
