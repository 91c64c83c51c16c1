/*
 * Holds no state; the providers here just require a non-null instance.
 */
package app.network2;

public class NetworkModule {
}
