/*
 * Shows the name and key/value details of one ItemDetails, read from the launching intent's
 * "response_singular" extra, as a full-screen, dialog-styled list. Each entry of the details map
 * becomes one row map with "header" and "detail" keys. A SimpleAdapter subclass draws these rows
 * with its own inflation and typeface, and the rows are for display only. The positive dialog
 * button closes the activity.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.filedetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import app.binding.ItemDetails;
import app.font.FontLoader;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    @Inject
    LayoutInflater layoutInflater;
    @Inject
    FontLoader typefaceProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_details_layout);

        ListView detailsList = (ListView) findViewById(R.id.file_details_list);

        // The extra must be present: if it is missing, getParcelableExtra returns null and this
        // line throws before anything is shown.
        String fileName = getIntent().<ItemDetails>getParcelableExtra("response_singular").getName();
        ((DialogTitle) findViewById(R.id.dialog_title)).setTitleText(fileName);

        Map<String, String> detailsMap = getIntent().<ItemDetails>getParcelableExtra("response_singular").
                getDetails();

        // Rows appear in the iteration order of the map that getDetails returns.
        final List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, String> entry : detailsMap.entrySet()) {
            Map<String, String> row = new HashMap<>();
            row.put("header", entry.getKey());
            row.put("detail", entry.getValue());
            rows.add(row);
        }

        // getView below fills both text views itself from rows, so the key-to-id arrays passed
        // here are not what puts the text on screen.
        detailsList.setAdapter(new SimpleAdapter(this, rows, R.layout.file_details_row, new String[]{"header",
                "detail"}, new int[]{R.id.text1, com.evdavio.smartshow.R.id.text2}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused; only a missing one is inflated. Typeface and text are
                // set again on every call because a recycled view still holds the previous row's
                // text.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.file_details_row, null);
                }

                ((TextView) convertView.findViewById(R.id.text1)).setTypeface(typefaceProvider.loadTypeface("RobotoRegular.ttf"));
                ((TextView) convertView.findViewById(com.evdavio.smartshow.R.id.text2)).setTypeface(typefaceProvider.loadTypeface("RobotoRegular.ttf"));

                ((TextView) convertView.findViewById(R.id.text1)).setText(rows.get(position).get("header").toString());
                ((TextView) convertView.findViewById(com.evdavio.smartshow.R.id.text2)).setText(rows.get(position).get("detail").toString());

                return convertView;
            }

            // Returning false here and from isEnabled makes every row unclickable and
            // unselectable, so the list is display-only.
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        });

        DialogButtons buttons = (DialogButtons) findViewById(R.id.buttons);
        buttons.setPositiveButtonListener(this);
        // The fullscreen flag hides the status bar behind this dialog-styled window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Only the positive dialog button is wired to this listener, so tapping it simply closes the
     * details.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
