package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import intents.IntentFactory;

import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

/**
 * The songs screen as a picker: songs, favorites or a playlist are chosen and handed back to the
 * screen that asked (a shared folder, a story's music, another app's get-content request).
 */
public class PickerSongsActivity extends SongsActivity {

    /**
     * Leaving without a pick returns cancelled.
     */
    public static final int DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED;
    static final int REQUEST_PLAYLIST_PICKER = 4;

    public AppFeedbackSender feedbackHelper;

    /**
     * Opens the picker on the playlists, to pick the playlist the named song or songs go to.
     */
    public static void launchPicker(IntentFactory ph, Activity activity, String name) {
        startPlaylistPicker(ph, activity, name);
    }

    public static void startPlaylistPicker(IntentFactory ph, Activity activity, String name) {
        Objects.requireNonNull(ph);
        Intent intent = new Intent(activity, PickerSongsActivity.class);
        intent.putExtra("is_picker", true);
        intent.putExtra("name", name);
        intent.putExtra("adapter_type", "PLAYLISTS");
        intent.putExtra("adapter_view_mode", (byte) 0);
        intent.putExtra("collection_name", "");
        intent.putExtra("show_header_view", false);
        intent.putExtra("options_menu_res_id", R.menu.playlists_list_options_menu);
        activity.startActivityForResult(intent, REQUEST_PLAYLIST_PICKER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getExited()) {
            return;
        }
        setResult(DEFAULT_RESULT_CODE, null);
        if (getIntent().getBooleanExtra("is_picker_for_get_content", false)) {
            feedbackHelper.setEmail("CLOUD_APP_INTERACTIONS");
        }
        if (getExtras() != null && getExtras().getBoolean("is_picker", false)) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Up closes the picker.
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setIcon(R.drawable.norvinia_asset_empty);
                actionBar.setElevation(10.0F);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick made on a further screen (request 21) ends this picker as well.
        if (21 == requestCode) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
    }
}
