/*
 * Contract for a popup list that can be shown, dismissed and refreshed.
 */
package app.ui2;

import android.widget.ListView;

public interface ListPopup {

    boolean isShowing();

    void dismiss();

    ListView getListView();

    void updateList();
}
