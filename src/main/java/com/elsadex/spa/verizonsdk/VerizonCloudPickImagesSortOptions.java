/*
 * Shows the sort choices as a radio group, preselecting the sort id passed in, and shows date
 * added only when the caller's flag is set. Save returns the checked radio id under
 * EXTRA_IMAGE_PICKER_SORT_TYPE with RESULT_OK. The up button returns RESULT_CANCELED.
 */
package com.elsadex.spa.verizonsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.minonia.syncdrive.btcloud.R;

public class VerizonCloudPickImagesSortOptions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verizon_cloud_pick_images_sort_options);
        getSupportActionBar().setTitle(R.string.sort);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.sort_x_button);
        Intent intent = getIntent();
        boolean addedVisible = intent.getBooleanExtra("EXTRA_IMAGE_PICKER_SORT_SHOW_DATE_ADDED", false);
        if(addedVisible){
            findViewById(R.id.radioDateAdded).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.radioDateAdded).setVisibility(View.GONE);
        }
        // Defaults to -1, and RadioGroup.check(-1) clears the selection.
        int sortType = intent.getIntExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", -1);
        ((RadioGroup)findViewById(R.id.image_picker_sort_radio)).check(sortType);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.sort_options_buttons, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home ){
            setResult(RESULT_CANCELED);
            onBackPressed();
            return true;
        }
        else if(item.getItemId()==R.id.sort_options_save){
            Intent data = new Intent();
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.image_picker_sort_radio);
            // This is -1 when nothing is checked, and the picker's onActivityResult then matches
            // no sort.
            int id=radioGroup.getCheckedRadioButtonId();
            data.putExtra("EXTRA_IMAGE_PICKER_SORT_TYPE", id);
            setResult(RESULT_OK, data);
            finish();
        }
        // Save also reaches this super call after finish.
        return super.onOptionsItemSelected(item);

    }
}
