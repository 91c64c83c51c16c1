/*
 * Read-only contract that exposes a title string and a subtitle string.
 */
package app.shared.contracts;

public interface AccountInfo {
    String getTitle();

    String getSubtitle();
}
