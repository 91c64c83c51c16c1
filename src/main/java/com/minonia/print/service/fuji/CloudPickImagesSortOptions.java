/*
 * Shows the sort choices for CloudImagePickerActivity, with the radio group pre-checked from the
 * incoming sort id and the date-added option hidden unless the caller asks for it. The toolbar
 * home item returns a canceled result. Saving returns RESULT_OK with the id of the checked radio
 * button, which the caller maps back to a sort label.
 */
package com.minonia.print.service.fuji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.minonia.print.service.fuji.imagepicker.PickerConfig;
import com.minonia.print.service.fuji.imagepicker.ToolbarHelper;
import com.minonia.syncdrive.btcloud.R;

public class CloudPickImagesSortOptions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verizon_cloud_pick_images_sort_options);

        Intent intent = getIntent();
        boolean showDateAdded = intent.getBooleanExtra("EXTRA_IMAGE_PICKER_SORT_SHOW_DATE_ADDED", false);
        if (showDateAdded) {
            findViewById(R.id.radioDateAdded).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.radioDateAdded).setVisibility(View.GONE);
        }

        // A missing extra gives -1, and checking -1 leaves the radio group with nothing selected.
        int sortType = intent.getIntExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", -1);

        Toolbar toolbar = findViewById(R.id.verizon_cloud_toolbar);
        ToolbarHelper.setupToolbar(this, toolbar, PickerConfig.brandingInfo, getString(R.string.sort), true, PickerConfig.brandingInfo.isReplaceDropShadowWithLine(), PickerConfig.brandingInfo.isTitleCentered());

        ((RadioGroup) findViewById(R.id.image_picker_sort_radio)).check(sortType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.sort_options_buttons, menu);
        return true;
    }

    /**
     * Home sets a canceled result before going back, while save returns the checked id, which is
     * -1 when no button is checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.sort_options_save) {
            Intent data = new Intent();
            data.putExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", ((RadioGroup) findViewById(R.id.image_picker_sort_radio)).getCheckedRadioButtonId());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
