/*
 * Shows an onboarding promotion screen in the sign-up flow. onCreate sets up the action bar and
 * layout, wires the promo card container to a listener that is given the loading dialog and this
 * activity, shows the dialog and starts loading the card. The public setAdLoaded and
 * setErrorOnFailure let other code enable the Next menu item or replace the card with error text.
 * Next passes the parcelled SignUpObject to the next sign-up screen, while back and home report
 * RESULT_CANCELED with back action 1. A preferences crash flag is set true in onCreate and false
 * in onDestroy.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.promo.card.api.Screens;
import com.minonia.syncdrive.btcloud.R;
import promocard.PromoCardListener;

public class SignUpFlowPromotionActivity extends NabBaseActivity implements View.OnClickListener {

    Dialog dialog;

    TextView errorText;

    ApplicationLabelFormatter placeholderHelper;

    boolean isAdLoaded;

    PromoCardContainer promoCardContainer;

    @Override
    public void getActivityExtras() {

        Bundle bundle = this.getIntent().getExtras();
        // Stored in the inherited signUpObject field, which handleNextButton later hands to the
        // next sign-up screen.
        this.signUpObject = getSignUpObject(bundle);
    }

    SignUpObject getSignUpObject(Bundle bundle) {
        return bundle.getParcelable("sign_up_object_13_5");
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a cancelled result with back_key_action 1 is chained: the same intent goes back to
        // this screen's caller and this activity finishes, so the back action travels further up
        // the flow. Any other result code, a null intent, or a missing extra (default -1) leaves
        // the screen open.
        if (resultCode == RESULT_CANCELED) {
            if (intent != null) {
                int backAction = intent.getIntExtra("back_key_action", -1);
                if (backAction == 1) {
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        logIntoOtherAccountClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // flag stays set while this screen is open; cleared in onDestroy
        mPreferencesEndPoint.putBoolean("applicationCrashed", true);
        setupActionBar();
        checkIfAppForceCloseOrCrashed();
        setContentView(R.layout.sign_up_flow_promotion_layout);
        // View lookups must follow setContentView, or findViewById returns null.
        promoCardContainer = (PromoCardContainer)findViewById(R.id.promo_container);
        errorText = (TextView)findViewById(R.id.text_ad_error);
        // The button registers this activity as its listener, so onClick sends every click to the
        // other-account login.
        setupLogIntoOtherAccountButton();
        dialog = mDialogFactory.createLoadingDialog(this, null);

        // The container is configured before the listener is attached and before loadPromoCard
        // starts, so the load runs with the onboarding screen alias.
        promoCardContainer.configureLayout(true, Screens.ONBOARDING_PROMOTION_ALIAS_NAME.getValue(), false);
        promoCardContainer.setPromoCard(new PromoCardListener(promoCardContainer, dialog, this));
        // The dialog is shown before loading starts; the listener holds the same dialog instance.
        dialog.show();

        promoCardContainer.loadPromoCard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.next_menu, menu);
        return true;
    }

    private void handleNextButton() {
            mActivityLauncher.launchNewSignUpFlow(this, this.signUpObject);
    }

    private void logIntoOtherAccountClick() {
        mActivityLauncher.launchWifiLogin(this, 0);
    }

    @Override
    protected void onDestroy() {

        // The flag is cleared first, so it is reset even if teardown below throws.
        mPreferencesEndPoint.putBoolean("applicationCrashed", false);
        superOnDestroySignUpFlowPromotionActivity();
        // The dialog is dismissed only if it is still showing.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        promoCardContainer.stopAndHide();

    }

    /**
     * Called by onDestroy after the flag is cleared and before the dialog and promo card are torn
     * down.
     */
    void superOnDestroySignUpFlowPromotionActivity() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Marks the result before super handles the key, so the caller receives
            // RESULT_CANCELED with back action 1.
            setResultData(RESULT_CANCELED, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (android.R.id.home == itemId) {
            setResultData(RESULT_CANCELED, 1);
            // After finishing, this branch still falls through and returns false.
            finish();
        } else if (itemId == R.id.menu_next) {
            handleNextButton();
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuItem = menu.findItem(R.id.menu_next);

        // Enable button when Ad is loaded
        menuItem.setEnabled(isAdLoaded);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
        analytics.setSampleRate(R.string.screen_onboarding_trial_info);
    }

    private void setupActionBar() {
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            setSupportProgressBarIndeterminateVisibility(false);
            ac.setDisplayHomeAsUpEnabled(true);
            ac.setDisplayOptions(16);
            // The second call replaces the options set by the previous line.
            ac.setDisplayOptions(22);
            ac.setCustomView(R.layout.action_bar_custom_layout);
            String actionString = placeholderHelper
                    .getFormattedString(R.string.cloud_setup);
            CharSequence s = new SpannableString(actionString);
            // The cast requires the root of action_bar_custom_layout to be a TextView.
            TextView titleView = (TextView) ac.getCustomView();
            titleView.setText(s);
            ac.setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back);
        }
    }

    private void setupLogIntoOtherAccountButton() {
        // When the feature is off, the button keeps the visibility set in the layout.
        if(featureManagerProvider.get().isFeatureEnabled("logIntoAnotherAccount")) {
            Button logIntoOtherAccount = (Button) findViewById(R.id.log_into_other_account_button);
            logIntoOtherAccount.setVisibility(View.VISIBLE);
            logIntoOtherAccount.setOnClickListener(this);
        }
    }

    public void setAdLoaded(boolean isAdLoaded) {
        // Read only by onPrepareOptionsMenu, so the Next item reflects this value the next time
        // the menu is prepared.
        this.isAdLoaded=isAdLoaded;
    }

    public void setErrorOnFailure()
    {
        errorText.setText(getString(R.string.promo_card_offer_text));
        errorText.setVisibility(View.VISIBLE);
        // The container is hidden, so only the fallback offer text remains visible.
        promoCardContainer.setVisibility(View.GONE);
    }
}
