/*
 * Lets a caller poll whether a callback's work was cancelled; T is unused here.
 */
package app.callback5;

public interface Cancellable<T> {
    boolean isCancelled();
}
