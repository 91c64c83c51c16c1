/*
 * Click handler that moves from RestoreOptionsActivity to RestoreActivity. It carries over the
 * called_from_notification flag (false when absent) and the cert_bytes extra from the intent that
 * launched the options screen.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.view.View;

class RestoreOptionsClickListener implements View.OnClickListener {
    final RestoreOptionsActivity activity;

    RestoreOptionsClickListener(RestoreOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent restoreIntent = new Intent(this.activity.getApplicationContext(), RestoreActivity.class);
        restoreIntent.putExtra("called_from_notification", activity.getIntent().getBooleanExtra("called_from_notification", false));
        restoreIntent.putExtra("cert_bytes", this.activity.getIntent().getByteArrayExtra("cert_bytes"));
        this.activity.startActivity(restoreIntent);
        // Finishing the options screen leaves RestoreActivity in its place, so back does not
        // return to the options.
        this.activity.finish();
    }
}
