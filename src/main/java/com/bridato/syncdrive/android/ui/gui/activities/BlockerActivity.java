/*
 * Closes itself as soon as it is created, so launching it shows nothing and returns to the
 * previous screen.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.os.Bundle;

public class BlockerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // return back immediately
        finish();
    }
}
