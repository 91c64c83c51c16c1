package views;

/**
 * Implemented by the views of a list's header rows, which the selection toggles themselves instead of a selection overlay.
 */
public interface HeaderView {
}
