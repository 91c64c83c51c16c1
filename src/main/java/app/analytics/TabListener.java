/*
 * Callback that receives the position of the selected tab.
 */
package app.analytics;

public interface TabListener {
    void onTabSelected(int position);
}
