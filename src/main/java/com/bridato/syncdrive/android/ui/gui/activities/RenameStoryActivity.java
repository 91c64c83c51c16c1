package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.di.placeholder.Placeholder;
import app.gallery.StoryItemHelper;

import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

/**
 * Asks for a story's new name. Started for a result with the story id ("RenamedStoryID") and the
 * dialog title ("dialog_title"); a valid name comes back with RESULT_OK as "NewStoryTitle" beside
 * the same id. An empty name is refused with a warning and the dialog stays.
 */
public class RenameStoryActivity extends BaseActivity implements View.OnClickListener {

    static final String EXTRA_STORY_ID = "RenamedStoryID";
    static final String EXTRA_NEW_TITLE = "NewStoryTitle";

    public Placeholder storyRenamer;
    public StoryItemHelper nameValidator;

    private EditText nameEdit;
    private DialogButtons buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getExited()) {
            return;
        }
        setNeedDrawerMenu(false);
        setContentView(R.layout.newalbum);
        String title = getIntent().getStringExtra("dialog_title");
        if (title != null) {
            ((DialogTitle) findViewById(R.id.dialog_title)).setTitleText(title);
            setTitle(title);
        }
        nameEdit = findViewById(R.id.new_album_edit);
        buttons = findViewById(R.id.buttons);
        buttons.setPositiveButton(getString(R.string.ok), this);
        buttons.setNegativeButton(getString(R.string.cancel), this);
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_button_positive) {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                nameValidator.showInvalidStoryNameWarning(this);
                return;
            }
            Intent result = new Intent();
            result.putExtra(EXTRA_STORY_ID, getIntent().getStringExtra(EXTRA_STORY_ID));
            result.putExtra(EXTRA_NEW_TITLE, name);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }
}
