/*
 * Click handler for the fragment's merge alert: it hides the alert, clears the fragment's
 * merge-alert flag, and records the status code it was built with.
 */
package app.homescreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class ClientStatusClickListener implements View.OnClickListener {

    final int statusCode;
    final SlidesHomeScreenFragment owner;

    ClientStatusClickListener(final SlidesHomeScreenFragment owner, final int statusCode) {
        this.owner = owner;
        this.statusCode = statusCode;
    }

    @Override
    public void onClick(final View v) {
        owner.mergeAlertLayout.setVisibility(View.GONE);
        owner.mergeAlertContext = false;
        // A code of -1 is never stored. Any other value overwrites client_status_code in the
        // ch_prefs file.
        if (-1 != statusCode) {
            final SharedPreferences.Editor editor = owner.getActivity().getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).edit();
            editor.putInt("client_status_code", statusCode);
            editor.apply();
        }
    }
}
