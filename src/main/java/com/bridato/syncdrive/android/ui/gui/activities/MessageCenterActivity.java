/*
 * Shows the in-app message inbox when the user is provisioned and the message center feature is
 * on. In that case onCreate sets the drawer and title, puts a freshly built empty-state view into
 * the empty container, and adds the fragment supplied by inboxFragmentProvider. Otherwise it
 * starts the app's launcher activity and finishes. onItemSelected hides the empty state once items
 * are reported, and onStart cancels the message-center notification.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bridato.syncdrive.android.model.Constants;
import com.minonia.syncdrive.btcloud.R;

import app.analytics.FragmentHost;
import app.analytics.SelectionListener;
import java.util.HashMap;

public class MessageCenterActivity extends AbstractLauncherActivity implements SelectionListener {

    /**
     * Supplies the inbox fragment that onCreate adds to fragment_container.
     */
    FragmentHost inboxFragmentProvider;

    protected View emptyView;

    protected RelativeLayout emptyViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics_inbox);
        // Both conditions must hold for the inbox to show; otherwise the else branch sends the
        // user to the launcher.
        if (mNabUtil.isStateProvisioned() && featureManagerProvider.get().isMessageCenterEnabled()) {
            enableNavigationDrawer(R.string.localytics_app_inbox);
            {
                setActionBarTitle(R.string.localytics_app_inbox);
                emptyViewContainer = (RelativeLayout) findViewById(R.id.text_empty_inbox);
                if (emptyViewContainer != null) {
                    ViewGroup.LayoutParams lparams;
                    // Layout parameters for the new empty view: centered, with a margin-aware
                    // match-parent fallback passed to the helper.
                    lparams = mBaseActivityUtils.createLayoutParams(emptyViewContainer.getLayoutParams(),
                                                                    Gravity.CENTER,
                                                                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The layout's own empty view is removed before the built one is added, so the
                    // container holds a single empty view.
                    emptyView = emptyViewContainer.findViewById(R.id.empty_view_all_dataclasses);
                    if (emptyView != null) {
                        emptyViewContainer.removeView(emptyView);
                    }
                    emptyView = buildEmptyView();
                    emptyViewContainer.addView(emptyView, lparams);
                }
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container, inboxFragmentProvider.getFragment());
                transaction.commit();
            }
        } else {
            // Falls back to the package's launcher intent and closes this screen so it stays off
            // the back stack.
            final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
            finish();
        }
    }

    // Falls back to the current empty view when no inflater is available.
    protected View buildEmptyView() {
        View view = emptyView;
        LayoutInflater layoutInflater = getLayoutInflater();
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.empty_view_all_dataclasses, null);
            // The inflated view gets the inbox-specific title, text and image in place of its
            // defaults.
            if (view != null) {
                TextView emptyTextView = (TextView) view.findViewById(R.id.empty_view_text);
                TextView emptyTextTitleView = (TextView) view.findViewById(R.id.empty_view_title);
                ImageView emptyViewImageView = (ImageView) view.findViewById(R.id.empty_view_image);
                emptyTextTitleView.setText(R.string.no_inbox_message_title);
                emptyTextView.setText(R.string.no_inbox_messages);
                emptyViewImageView.setImageResource(R.drawable.asset_emptystate_inbox);
            }
        }
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
        analytics.trackScreen(getString(R.string.screen_message_center), new HashMap<>());
    }

    @Override
    protected void refreshViews(boolean tokenSetReady) {

    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage stageOfAuthResponse, boolean tokenSetReady) {

    }

    @Override
    public void onItemSelected(int itemCount) {
        // A count of zero leaves the container unchanged; this method only ever hides it and never
        // shows it again.
        if (emptyViewContainer != null && itemCount > 0) {
            emptyViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        log.d("MessageCenterActivity", "cancelling message center notification");
        // Clears the message-center notification each time the activity becomes visible, since the
        // user is now looking at the inbox.
        notificationManager.cancelNotification(6825472);
    }
}
