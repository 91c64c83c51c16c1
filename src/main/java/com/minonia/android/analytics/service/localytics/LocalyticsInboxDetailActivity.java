/*
 * Displays a single inbox campaign. onCreate reads the campaign from the intent, titles the action
 * bar and a padded text view with it, then marks it read and tags it. The Up arrow closes the
 * screen.
 */
package com.minonia.android.analytics.service.localytics;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.localytics.androidx.InboxCampaign;
import com.localytics.androidx.Localytics;

/**
 * Shows one message of the message-center inbox: InboxFragment opens it with the campaign in the
 * "campaign" parcelable of the "bundleExtras" bundle. Opening it counts as the campaign's
 * impression.
 */
public class LocalyticsInboxDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("bundleExtras");
        // Either a missing bundle or a missing parcelable leaves campaign null, and the screen
        // then closes before any of its members are read.
        InboxCampaign campaign = extras != null ? extras.getParcelable("campaign") : null;
        if (campaign == null) {
            finish();
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(campaign.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView message = new TextView(this);
        // Converts 16 dp to whole pixels by rounding; for example, at density 2.0 this gives 32
        // px, and at 1.5 it gives 24 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(campaign.getTitle());
        setContentView(message);
        campaign.setRead(true);
        Localytics.tagInboxImpression(campaign, "Click");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the Up arrow enabled in onCreate, and it only finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
