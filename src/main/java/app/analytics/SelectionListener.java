/*
 * Callback that receives an int selection value when an item is chosen.
 */
package app.analytics;

public interface SelectionListener {
    void onItemSelected(int selection);
}
