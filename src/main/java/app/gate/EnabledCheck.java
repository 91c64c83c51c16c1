/*
 * Contract with one method, isEnabled, that implementors answer with a boolean.
 */
package app.gate;

public interface EnabledCheck {
    boolean isEnabled();
}
