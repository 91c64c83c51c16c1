/*
 * Single-action callback; DefaultSmsChecker implements it by running its default-SMS check.
 */
package app.restore3;

public interface RestoreCallback {
    void execute();
}
