/*
 * Shows a grid as a picker for albums, gallery items or pictures and returns the choice to the
 * caller through an activity result. Callers start it through the static launchers, which set the
 * extras that fix the adapter type, view mode and menu, and each uses a fixed request code: 5 for
 * albums, 25 for filtered albums, 7 for gallery and picture picks. onCreate sets a cancelled
 * result first, so closing without a pick reports RESULT_CANCELED. Back presses clear any
 * selection before normal back handling, and some results from started screens are passed on to
 * the grid fragment or close the picker.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import intents.IntentFactory;

import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

/**
 * Grid activity used as a picker for albums, gallery items and pictures.
 */
public class PickerGridActivity extends GridActivity {
    /**
     * RESULT_CANCELED, the result the caller gets unless a pick sets another.
     */
    public static final int DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED;

    AppFeedbackSender appFeedbackTracker;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            // Clears the grid selection before the base class sees the back key.
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (dataFragment != null) {
                    dataFragment.clearSelectionIfNeeded();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Initialise the PhotoPicker to pick an existing Album
     */
    public static void startAlbumPicker(IntentFactory ph, Activity activity, String name ) {
        // Fails with a NullPointerException when no intent factory is passed.
        Objects.requireNonNull(ph);
        Intent intent = new Intent(activity, PickerGridActivity.class);
        intent.putExtra("is_picker", true);
        intent.putExtra("name", name);
        intent.putExtra("adapter_type", "GALLERY_ALBUMS");
        intent.putExtra("adapter_view_mode", (byte) 2);
        intent.putExtra("collection_name", "");
        intent.putExtra("show_header_view", false);
        // Album headers are off here, unlike the filtered picker, which turns them on.
        intent.putExtra("show_album_headers", false);
        intent.putExtra("options_menu_res_id", R.menu.gallery_albums_options_menu);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Initialise the PhotoPicker to pick from filtered Albums
     */
    public static void startFilteredAlbumPicker(IntentFactory ph,
                                                Activity activity,
                                                String name,
                                                boolean isFavoriteItem,
                                                boolean isSelveTro) {
        Objects.requireNonNull(ph);
        Intent intent = new Intent(activity, PickerGridActivity.class);
        intent.putExtra("is_picker", true);
        intent.putExtra("name", name);
        intent.putExtra("adapter_type", "GALLERY_ALBUMS");
        intent.putExtra("adapter_view_mode", (byte) 2);
        intent.putExtra("collection_name", "");
        intent.putExtra("show_header_view", false);
        intent.putExtra("show_album_headers", true);
        intent.putExtra("options_menu_res_id", R.menu.gallery_albums_options_menu);
        intent.putExtra("is_favorite", isFavoriteItem);
        intent.putExtra("is_print_folder", isSelveTro);
        // Request code 25 lets the caller tell this filtered pick apart from the plain album pick,
        // which uses 5.
        activity.startActivityForResult(intent, 25);
    }

    /**
     * Initialise the PhotoPicker to pick from the gallery
     */
    public static void startGalleryPicker(Activity activity, String name) {
        Intent intent = new Intent(activity, PickerGridActivity.class);
        intent.putExtra("is_picker", true);
        intent.putExtra("is_picker_for_sharing", false);
        intent.putExtra("name", name);
        // Gallery and picture pickers differ only in adapter type and view mode (2 here, 1 for
        // pictures); both use request code 7.
        intent.putExtra("adapter_type", "GALLERY");
        intent.putExtra("adapter_view_mode", (byte) 2);
        intent.putExtra("collection_name", "");
        intent.putExtra("show_header_view", false);
        intent.putExtra("options_menu_res_id", R.menu.pictures_options_menu);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Initialise the PhotoPicker to pick an existing picture
     */
    public static void startPicturePicker(Activity activity, String name) {
        Intent intent = new Intent(activity, PickerGridActivity.class);
        intent.putExtra("is_picker", true);
        intent.putExtra("is_picker_for_sharing", false);
        intent.putExtra("name", name);
        intent.putExtra("adapter_type", "PICTURE");
        intent.putExtra("adapter_view_mode", (byte) 1);
        intent.putExtra("collection_name", "");
        intent.putExtra("show_header_view", false);
        intent.putExtra("options_menu_res_id", R.menu.pictures_options_menu);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Initialise the PhotoPicker to pick an existing picture from the empty Print Folder state
     */
    public static void startSelveTroPicker(IntentFactory ph, Activity activity, String name) {
        Objects.requireNonNull(ph);
        Intent intent = new Intent(activity, PickerGridActivity.class);
        intent.putExtra("is_picker", true);
        intent.putExtra("is_picker_for_sharing", false);
        // The only extra that sets this launcher apart from startPicturePicker.
        intent.putExtra("is_from_print_folder_empty_state", true);
        intent.putExtra("name", name);
        intent.putExtra("adapter_type", "PICTURE");
        intent.putExtra("adapter_view_mode", (byte) 1);
        intent.putExtra("collection_name", "");
        intent.putExtra("show_header_view", false);
        intent.putExtra("options_menu_res_id", R.menu.pictures_options_menu);
        activity.startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 reaches the fragment only with result code 10.
        if (2 == requestCode) {
            if (10 == resultCode) {
                if (dataFragment != null) {
                    dataFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (4 == requestCode) {
            if(dataFragment !=null) {
                // The request code, 4, is what is passed as the rating.
                appFeedbackTracker.setRating(requestCode);
                dataFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (21 == requestCode
                || 22 == requestCode) {
            // Request codes 21 and 22 close the picker whatever their result.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getExited()) {
            return;
        }
        // Set before anything else so that leaving early still returns a cancelled result to the
        // caller.
        setResult(DEFAULT_RESULT_CODE, null);
        // Picker mode needs the extras bundle and the "is_picker" flag set by the launchers above.
        boolean isPickerMode = ((getExtras() != null) && getExtras().getBoolean("is_picker", false));
        if (isPickerMode) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setIcon(R.drawable.norvinia_asset_empty);
                actionBar.setElevation(10.0F);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // The up arrow closes the picker with whatever result is set, RESULT_CANCELED unless a
            // pick has replaced it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportInvalidateOptionsMenu();
    }

}
