/*
 * Two callbacks that implementers receive for start and stop events.
 */
package app.network.converter;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
