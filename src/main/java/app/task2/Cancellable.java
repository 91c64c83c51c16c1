/*
 * Declares a single query reporting whether an object has been cancelled.
 */
package app.task2;

public interface Cancellable {
    boolean isCancelled();
}
