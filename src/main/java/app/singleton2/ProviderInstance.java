/*
 * Empty class whose instances SingletonProvider hands out, a new one per get().
 */
package app.singleton2;

public class ProviderInstance {
}
