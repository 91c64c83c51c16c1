package com.minonia.android.features.move.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.bridato.syncdrive.android.ui.gui.activities.AllFilesActivity;
import com.minonia.syncdrive.btcloud.R;

/**
 * The destination picker of a move: shows the folder named by the "myfiles_path" extra as the files
 * screen does, and Move here hands that folder and the "repository" extra back as
 * "item_destination" and "repository", which MoveFilesHelper.onActivityResult reads.
 */
public class FoldersAndFilesSelectionActivity extends AllFilesActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, R.id.context_move, Menu.NONE, R.string.move_here)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.context_move) {
            Intent result = new Intent();
            result.putExtra("item_destination", getIntent().getStringExtra("myfiles_path"));
            result.putExtra("repository", getIntent().getStringExtra("repository"));
            setResult(RESULT_OK, result);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
