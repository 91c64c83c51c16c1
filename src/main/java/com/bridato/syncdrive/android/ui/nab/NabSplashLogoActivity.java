/*
 * Runs the launch screen for sign-up and picks one of two paths from the config value cached in
 * isSkipGetStartScreen. The phone path shows the get-started layout and a splash timer, then asks
 * for the permissions disclaimer or the mandatory permissions, or starts the sign-up flow. The
 * tablet path requests permissions or inflates the splash layout, checks the network, and
 * downloads the config. Permission and activity results come back through
 * handleRequestedPermissionResult and onActivityResult, which feed both paths. The get-started
 * buttons are kept in one list and enabled or disabled together, and the progress flag lets
 * rotation restore the second progress bar.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.offline.AuthStateController;
import app.config4.DebugConfig;
import app.featureflags.FeatureFlagStore;
import app.font.FontSpan;
import app.lazy.StateHolder;
import app.logout.LogoutHelper;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.syncdrive.btcloud.R;
import telephony.SubscriptionManager;
import security.SecurityProviderChecker;
import span.SpanTokensHelper;
import sync.config.ConfigDownloadListener;
import sync.config.EvdaRelTaskFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Passes itself to evdaRelTaskFactory.createTask, and evdaRelDownloadSuccess handles the outcome.
 * A null error there means success.
 */
public class NabSplashLogoActivity extends NabBaseSplashActivity implements ConfigDownloadListener
{
    /**
     * When this intent extra is true, initCloudGetStartedScreen shows no buttons and calls
     * onGetStartedButtonClick(true, -1) directly.
     */
    public static final String SKIP_GET_STARTED = "skip_get_started";

    /**
     * Handler.postDelayed takes milliseconds, so this default splash delay is one second.
     */
    protected static final long SPLASH_DEFAULT_TIME = 1000L;
    private static final String TAG = "NabSplashLogoActivity";
    /**
     * Set once in onCreate from isSkipGetStartScreen(), and stays false when the non-owner check
     * returns early. Nearly every callback branches on it, with true taking the tablet path.
     */
    protected boolean isSkipGetStartScreen;

    protected static final int DUAL_SIM_COUNT = 2;

    /**
     * Holds only the buttons set up by configureGetStartButton. It is cleared on rotation and on
     * destroy because those views belong to a layout that is being replaced.
     */
    private List<Button> getStartedButtonList = new ArrayList<>();
    protected FontSpan mCustomTypefaceSpan;
    /**
     * Mirrors the last visibility that setProgressSecond applied, and is read in
     * onConfigurationChanged to restore the progress bar and button states.
     */
    private boolean progress;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity. onDestroy drops its pending callbacks.
     */
    private final Handler splashTimer = new Handler();
    /**
     * Found only after get_started_screen is inflated, so on the tablet path it stays null and
     * setProgressSecond does nothing.
     */
    protected ProgressBar progressSecond;

    @Inject
    EvdaRelTaskFactory evdaRelTaskFactory;

    @Inject
    ApplicationLabelFormatter placeholderHelper;

    @Inject
    SpanTokensHelper mSpanTokensHelper;

    @Inject
    FeatureFlagStore featureFlag;

    @Inject
    StateHolder mHandlerFactory;

    @Inject
    public SubscriptionManager subscriptionManager;

    @Inject
    AuthStateController intentActivityManager;

    @Inject
    SecurityProviderChecker securityProviderChecker;

    @Inject
    DebugConfig debugProperties;

    @Inject
    LogoutHelper logOutHelper;

    /**
     * Returns 10 when the IMEI permission is required and 11 otherwise. launchTabletScreen passes
     * the value as the request code.
     */
    private int getPermissionRequestCodeForTablet()
    {
        return mPermissionManager.isImeiPermissionRequired() ? 10
                : 11;
    }

    /** only handling interested intents **/
    void handleExitSignUpFlow(int resultCode, Intent data)
    {
        // Reached for request code 2 and from the content observer's synthetic RESULT_OK. Result
        // codes other than OK and CANCELED are ignored.
        mLog.d(TAG, "Exit signup flow");
        if (RESULT_OK == resultCode)
        {
            // Reloads the sign-up object from the JSON store, so the terms check below uses the
            // stored state rather than the in-memory one.
            signUpObject = jsonStore.getObject(
                    "sign_up_object_13_5", SignUpObject.class);
            setContentView(R.layout.splashscreen);
            analytics.trackScreen(getString(R.string.screen_splash), new HashMap<>());
            autoProvisionAnalytics.onSecondaryAction();
            mNabUtil.removeUserAcceptedTrialPromotionPreference();
            setProgressFirstVisibility(View.VISIBLE,R.string.auto_provision_state_launching);
            if (!signUpObject.isTermsAccepted)
            {
                termsOfServicesManager.onTermsNotAccepted();
            }
            // The home screen is launched first. When the activity was opened with
            // "is_get_content_intent", it also returns RESULT_OK to its caller and finishes.
            launchHomeScreenWithoutNetworkCheck();
            if (getIntent().getBooleanExtra("is_get_content_intent", false))
            {
                setResult(RESULT_OK);
                finish();
            }
        }
        else if (RESULT_CANCELED == resultCode)
        {
            mLog.d(TAG, "RESULT_CANCELED");
            finish();
        }
    }

    /**
     * Called after the permission screen returns with code 5, whatever its result code, and after
     * all permissions are granted. The tablet path inflates the splash layout and initializes,
     * while the phone path goes straight to launchSignUpFlow.
     */
    void handleMandatoryPermissionResult()
    {
        mLog.d(TAG, "Mandatory granted so launching normal flow");
        if (isSkipGetStartScreen)
        {
            setContentView(R.layout.splashscreen);
            initialize();
        }
        else
        {
            launchSignUpFlow();
        }
    }

    @Override
    public void handlePostAccountSummary(Map<String, Object> accountSummary)
    {
        // A null result skips all account handling, hides the first progress bar and shows the
        // initialize error dialog.
        signUpObject = mNabUtil.getSignupObjectOnPostAccountSummary(accountSummary);
        if (signUpObject != null)
        {
            // When another summary call with the onboarding parameter is needed, the controller is
            // stopped and the DV account status is not updated.
            if (mNabUtil.requireAccountSummaryCallWithOnboardingParam(signUpObject, accountSummary))
            {
                startUpController.onStop();
                return;
            }
            mNabUtil.checkAndUpdateDVAccountStatus(accountSummary, syncConfigurationPrefHelper, authenticationStorage);
            // A non-empty lcid, no provisioning needed and no authentication yet means the SNC
            // config is fetched first. Eligibility is then checked in evdaRelDownloadSuccess.
            if (!TextUtils.isEmpty(signUpObject.lcid) && !signUpObject.needProvision
                    && !authenticationStorage.isAuthenticated())
            {
                evdaRelTaskFactory.createTask(this).execute();
            }
            else
            {
                checkUserEligibilityNewFlow(signUpObject);
            }
        }
        else
        {
            setProgressFirstVisibility(View.INVISIBLE);
            mErrorDisplayerFactory.create(this).showErrorDialog(getString(R.string.initialize_error));
        }
    }

    @Override
    public void handleAnyNabExceptionAndDisplayErrorMessage(NabException exception)
    {
        // Hiding the second progress bar afterwards also re-enables the get-started buttons,
        // because setProgressSecond(false) calls enableGetStartedButtons.
        super.handleAnyNabExceptionAndDisplayErrorMessage(exception);
        setProgressSecond(false);
    }

    @Override
    protected boolean handleRequestedPermissionResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
        // Returns true on every branch. Denied permissions reopen the permission screen with code
        // 5, whose result lands in handleMandatoryPermissionResult through onActivityResult.
        if (!super.handleRequestedPermissionResult(requestCode, permissions, grantResults))
        {
            if (!mPermissionManager.allGranted(grantResults))
            {
                mActivityLauncher.launchPermissionActivity(this, 5, 1, true);
            }
            else
            {
                handleMandatoryPermissionResult();
            }
            return true;
        }else {
            return true;
        }

    }

    protected boolean inMultiWindowMode()
    {
        return isInMultiWindowMode();
    }

    protected void initCloudGetStartedButton()
    {
        // Gives the single button the id -1, so a click passes -1 to saveUserSelection, the same
        // value as the SKIP_GET_STARTED path.
        configureGetStartButton(R.id.getstartedbutton, -1, getString(R.string.splash_screen_getStarted));
    }

    /**
     * Three cases are handled. With the skip extra, the click handler runs at once with the first
     * progress bar. With buttons already listed, the get-started view is shown and the buttons are
     * enabled. With an empty list, as after rotation clears it, the button is configured again.
     */
    protected synchronized void initCloudGetStartedScreen()
    {
        // Cancels the notification with this fixed id each time the screen is set up.
        notificationManager.cancelNotification(6562564);
        if (getIntent().getBooleanExtra(SKIP_GET_STARTED, false))
        {
            setProgressFirstVisibility(View.VISIBLE);
            onGetStartedButtonClick(true, -1);
        }
        else
        {
            if (!getGetStartedButtonList().isEmpty())
            {
                showAppVersionSplashOrGetStartedScreen(false);
                enableGetStartedButtons();
            }
            else
            {
                initCloudGetStartedButton();
            }
        }
    }

    protected void initialSetupOnLaunch()
    {
        // Runs before the owner check in onCreate, so the action bar is hidden and full screen is
        // turned off even when the non-owner message is shown.
        mApiConfigManager.init3();
        hideActionBar();
        nabHelper.toggleFullScreenVisibility(false, this);
    }

    protected void launchPhoneAndInitialize()
    {
        nabHelper.toggleFullScreenVisibility(false, this);
        setContentView(R.layout.get_started_screen);
        progressSecond = (ProgressBar) findViewById(R.id.progressSplashNext);
        // Starts with the splash part visible. The get-started part replaces it later, when
        // configureGetStartButton or initCloudGetStartedScreen calls this with false.
        showAppVersionSplashOrGetStartedScreen(true);
        initialize();
        hideTermAndConditionsPrivacyPolicyText();
    }

    @Override
    protected void initializeSetUp(boolean hasDeviceRotated)
    {
        // On the phone path, a set "nab_deactivated_reset_app" preference shows the deactivation
        // error instead. Otherwise the timer and link listeners start on first setup, or after
        // rotation only when the disclaimer is still required.
        if (!isSkipGetStartScreen)
        {
            mLog.d("NabBaseSplashActivity", "stateprovisioned:%b, isHuxProvisionSuccess:%b",
                    isStateProvisioned, false);
            if(mNabUiUtils.getNabPreferences().getBoolean("nab_deactivated_reset_app",false)){
                nabHelper.displayErrorForNABDeactivate(this);
            } else if (!hasDeviceRotated || isPermissionsDisclaimerRequired())
            {
                startSplashScreenTimer();
                setTermsPrivacyClickListener();
            }
        }
        else if (!hasDeviceRotated || !preferenceManager.isInitialSyncFinished()
                || isPermissionsDisclaimerRequired())
        {
            startUpController.onStop();
        }
    }

    @Override
    public void setInitialSetup()
    {
        // The phone path checks the network on a background thread. The tablet path checks it
        // inline, then downloads the config or shows the network error dialog.
        if (!isSkipGetStartScreen)
        {
            checkForNetworkStatusAndDisplayDialog();
        }
        else
        {
            if (reachability.containsId("Any"))
            {
                downloadGlobalEvdaRel(true);
            }
            else
            {
                showNetworkErrorDialog();
            }
        }
    }

    protected void launchSignUpFlow()
    {
        setProgressFirstVisibility(View.VISIBLE,R.string.auto_provision_state_initializing);
        // Buttons are disabled only outside multi-window mode. The not-first-run flag is saved
        // before the controller stops.
        if (!inMultiWindowMode())
        {
            disableGetStartedButtons();
        }
        nabHelper.savePreferencesNotFirstRun();
        startUpController.onStop();
    }

    /**
     * Run by the splash timer. The disclaimer comes first, then the mandatory permission request,
     * and the sign-up flow only when neither is needed.
     */
    protected void launchSignUpOrPermissionsEvent()
    {
        if(isPermissionsDisclaimerRequired())
        {
            showPermissionsDisclaimerScreen();
        }
        else if(checkMandatorySelfPermissionsForMobile())
        {
            mPermissionManager.requestMandatoryPermissions(this, 1);
        }
        else
        {
            launchSignUpFlow();
        }
    }

    public void superOnConfigChange(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // 2: sign-up flow result, 5: permission screen result
        switch (requestCode)
        {
            // Case 9 calls launchStartupScreen again, which picks the phone or tablet path from
            // the cached flag.
            case 2:
                handleExitSignUpFlow(resultCode,data);
                break;
            case 5:
                handleMandatoryPermissionResult();
                break;
            case 9:
                launchStartupScreen();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The base back handling runs first, and the application exit broadcast is sent
        // afterwards.
        onSuperBackPressed();
        logOutHelper.sendApplicationExitBroadcast();
    }

    protected void onSuperBackPressed()
    {
        super.onBackPressed();
    }

    private void onGetStartedButtonClick(boolean isFirstProgressBar, int buttonId)
    {
        // buttonId is the id that configureGetStartButton set on the clicked view, or -1 from the
        // skip path.
        subscriptionManager.saveUserSelection(buttonId);
        onGetStartedButtonClick(isFirstProgressBar);
    }

    public void onGetStartedButtonClick(boolean isFirstProgressBar)
    {
        // Resets isLaunchSignUpFlowCalled and disables the buttons before any work. Account
        // properties are fetched only while the state is not provisioned.
        nabHelper.savePreferencesNotFirstRun();
        isLaunchSignUpFlowCalled = false;
        disableGetStartedButtons();
        if (!mNabUtil.isStateProvisioned())
        {
            nabHelper.getAccountProperties(mNabSyncServiceHandlerFactory);
        }
        // The preference file is wiped unless "ott_payment_flow" is set, which means the user is
        // coming back from the payment flow.
        if (!isUserReturningFromPaymentFlow())
        {
            mNabUtil.wipePreferenceFile(authenticationStorage);
        }
        processGetStarted(isFirstProgressBar);
    }

    @Override
    protected void onConfigDownloadSuccess()
    {
        // The phone path sets feature flags and passes isStateProvisioned to the controller. The
        // tablet path adds the account if missing and opens the Wi-Fi login with the class name
        // "Tablet users".
        if (!isSkipGetStartScreen)
        {
            mNabUtil.settingUpVobsFeature();
            mNabUtil.setGovtAccFeatureFlag();
            startUpController.setNetworkAvailable(isStateProvisioned);
        }
        else
        {
            androidAccountHelper.addAccountIfMissing();
            mActivityLauncher.launchWifiLogin(this, "Tablet users");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // On the phone path the layout is inflated again on rotation, so the button list is
        // rebuilt. The progress state is restored from the saved 'progress' flag before the
        // screen is re-initialised, and the button states after it.
        if(!isSkipGetStartScreen)
        {
            setContentView(R.layout.get_started_screen);
            progressSecond = (ProgressBar) findViewById(R.id.progressSplashNext);
            clearGetStartedButtons();
            // With the list just cleared, setProgressSecond(false) has no buttons to enable yet.
            setProgressSecond(progress);
            setTermsPrivacyClickListener();
            initCloudGetStartedScreen();
            // If progress was true, this disables the fresh button that configureGetStartButton
            // created enabled, and it turns off the terms links.
            setButtonStates(progress);
            nabHelper.toggleFullScreenVisibility(true, this);
        }
        // The base handler runs after the rebuild on both paths. The tablet path rebuilds nothing.
        superOnConfigChange(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate must run before initialSetupOnLaunch uses the base fields. When the
        // developer options activity is launched, the startup screen is skipped.
        superOnCreate(savedInstanceState);
        initialSetupOnLaunch();
        if (!mNabUiUtils.isPhoneUserAllowed())
        {
            nabHelper.showNonOwnerMessage(this);
            return;
        }
        isSkipGetStartScreen = isSkipGetStartScreen();
        if (!launchDevOptionsActivityIfNeeded())
        {
            launchStartupScreen();
        }
    }

    private void launchStartupScreen()
    {
        if (!isSkipGetStartScreen)
        {
            launchPhoneAndInitialize();
        }
        else
        {
            launchTabletScreen();
        }
    }

    protected void superOnCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void launchTabletScreen(){
        // Uses the same order of checks as the phone path. Because the splash layout sets no
        // progressSecond, second-progress updates do nothing here.
        if (isPermissionsDisclaimerRequired()) {
            showPermissionsDisclaimerScreen();
        } else if (checkMandatorySelfPermissionsForTablet()) {
            int permissionRequestCode = getPermissionRequestCodeForTablet();
            mPermissionManager.requestMandatoryPermissions(this, permissionRequestCode);
        } else {
            setContentView(R.layout.splashscreen);
            initialize();
        }
    }

    @Override
    protected void onDestroy()
    {
        // removeCallbacksAndMessages(null) removes every pending post, so the delayed
        // launchSignUpOrPermissionsEvent cannot run after destroy.
        onSuperDestroy();
        splashTimer.removeCallbacksAndMessages(null);
        clearGetStartedButtons();
        startUpController.onPause();
    }

    protected void onSuperDestroy()
    {
        super.onDestroy();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Ends the analytics session that onResume starts, and only in debug mode.
        if(isInDebugMode())
        {
            analyticsSessionStop();
        }
    }

    @Override
    protected void onResume()
    {
        // If installing the security provider fails, the empty view is shown, the base
        // NabBaseActivity resume path runs instead of super.onResume, and no analytics session
        // starts.
        if (!securityProviderChecker.installProvider(this))
        {
            setContentView(R.layout.empty_view);
            superOnResumeNabBaseActivity();
        }
        else
        {
            super.onResume();
            if(isInDebugMode())
            {
                analyticsSessionStart();
            }
        }
    }

    @Override
    protected void processGetStarted(boolean isFirstProgressBar)
    {
        // Without a reachable network, only startUpController.onResume runs. With one, one
        // progress bar is shown, and the config is downloaded only when none is cached; otherwise
        // onSuccess runs at once.
        if(reachability.containsId("Any"))
        {
            if (isFirstProgressBar)
            {
                setProgressFirstVisibility(View.VISIBLE);
            }
            else
            {
                setProgressSecond(true);
            }
            if (mApiConfigManager.getConfigs().isEmpty())
            {
                downloadGlobalEvdaRel(true);
            }
            else
            {
               onSuccess();
            }
        }
        else
        {
            startUpController.onResume();
        }
    }

    @Override
    public void showNetworkErrorDialog()
    {
        // Uses the same strings as the no-network branch of checkForNetworkStatusAndDisplayDialog.
        constructDialogForNetwork(getString(R.string.no_internet_connectivity),
                getString(R.string.no_internet_connectivity_message));
    }

    public void addGetStartedButtonInList(Button getStartedButton)
    {
        getGetStartedButtonList().add(getStartedButton);
    }

    protected void showAppVersionSplashOrGetStartedScreen(boolean showSplash)
    {
        ScrollView scrollViewGetStarted = (ScrollView) findViewById(R.id.scrollView);
        RelativeLayout splashScreenView = (RelativeLayout) findViewById(R.id.activity_splash_splash_rl);
        // If either view is missing from the current layout, neither visibility is changed.
        if (scrollViewGetStarted != null && splashScreenView != null)
        {
            if (showSplash)
            {
                scrollViewGetStarted.setVisibility(View.GONE);
                splashScreenView.setVisibility(View.VISIBLE);
            }
            else
            {
                scrollViewGetStarted.setVisibility(View.VISIBLE);
                splashScreenView.setVisibility(View.GONE);
            }
        }
    }

    public void clearGetStartedButtons()
    {
        getGetStartedButtonList().clear();
    }

    void disableGetStartedButtons()
    {
        updateGetStartedButtonsState(false);
    }

    public void enableGetStartedButtons()
    {
        updateGetStartedButtonsState(true);
    }

    void updateGetStartedButtonsState(boolean isEnabled)
    {
        // Null entries are skipped, so a list with no buttons is a no-op.
        for (Button getStartedButton : getGetStartedButtonList())
        {
            if (getStartedButton != null)
            {
                getStartedButton.setEnabled(isEnabled);
            }
        }
    }

    public void configureGetStartButton(int initID, int visibleButtonID, CharSequence buttonText)
    {
        showAppVersionSplashOrGetStartedScreen(false);
        Button tempButton = (Button) findViewById(initID);
        // Once setId has replaced initID, a later call with the same initID finds nothing and
        // returns without adding a button.
        if (null == tempButton)
        {
            return;
        }
        tempButton.setVisibility(View.VISIBLE);
        tempButton.setEnabled(true);
        // The view id is replaced with the option id, so the click handler passes it to
        // saveUserSelection. The original id can no longer find this button.
        tempButton.setId(visibleButtonID);
        tempButton.setText(buttonText);
        tempButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onGetStartedButtonClick(false, v.getId());
            }
        });
        addGetStartedButtonInList(tempButton);
    }

    protected SpannableString configureGetStartedSpannableString(String buttonText, int textSize)
    {
        // The cast truncates, so a result of 20.7 px becomes 20. The size span covers the whole
        // text, and its inclusive flags extend it to text inserted at either end.
        int textPx = spToPx(textSize);
        SpannableString spannableString = new SpannableString(buttonText);
        spannableString.setSpan(new AbsoluteSizeSpan(textPx), 0, buttonText.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    protected int spToPx(float sp)
    {
        Resources r =  getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    public boolean getBooleanResource(int intId)
    {
        return getResources().getBoolean(intId);
    }

    protected void showPermissionsDisclaimerScreen()
    {
        // Uses the same arguments as the denial path in handleRequestedPermissionResult, so its
        // result also arrives as request code 5.
        mActivityLauncher.launchPermissionActivity(
                this, 5, 1, true);
    }

    List<Button> getGetStartedButtonList()
    {
        // The field starts non-null. This guard only recreates the list if it was set to null.
        if (null == getStartedButtonList)
        {
            getStartedButtonList = new ArrayList<Button>();
        }
        return getStartedButtonList;
    }

    public boolean isSkipGetStartScreen()
    {
        // Reads the config manager on each call. onCreate caches the result in
        // isSkipGetStartScreen.
        return mApiConfigManager.isSkipGetStartedScreen();
    }

    private void setTermsPrivacyClickListener()
    {
        TextView privacyTnC = (TextView) findViewById(R.id.text_termsandcond);
        // Listener indexes 0, 1 and 2 go to the terms, privacy and do-not-sell views. The
        // do-not-sell view is made visible only when its bool resource is true, and otherwise
        // keeps its layout visibility.
        privacyTnC.setOnClickListener(new NabSplashClickListener(this, 0));
        TextView privacyPol = (TextView) findViewById(R.id.text_priavacypolicy);
        privacyPol.setOnClickListener(new NabSplashClickListener(this, 1));
        if(getBooleanResource(R.bool.enable_do_not_sell_my_data_in_get_started))
        {
            TextView doNotSell = (TextView) findViewById(R.id.text_do_not_sell_my_info);
            doNotSell.setVisibility(View.VISIBLE);
            doNotSell.setOnClickListener(new NabSplashClickListener(this, 2));
        }
    }

    private void hideTermAndConditionsPrivacyPolicyText()
    {
        // When the "userConsentCollection" flag is on, both the terms container and the
        // get-started terms text are set to GONE.
        if(featureFlag.getFlag("userConsentCollection"))
        {
            LinearLayout privacyTnCPrivacyPolContainer = (LinearLayout) findViewById(R.id.terms_and_conditions_ll);
            TextView termsPrivacy = (TextView) findViewById(R.id.text_termsandcond_get_started);
            privacyTnCPrivacyPolContainer.setVisibility(View.GONE);
            termsPrivacy.setVisibility(View.GONE);
        }
    }

    private void onTermsOfServiceClick(View view)
    {
        mActivityLauncher.launchTermsOfService(activity.getApplicationContext());
    }

    private void onPrivacyPolicyClick(View view)
    {
        mActivityLauncher.launchPrivacyPolicy(activity.getApplicationContext(),
                getBooleanResource(R.bool.enable_privacy_policy_full_url_in_get_started));
    }

    private void onDoNotSellClick(View view)
    {
        mActivityLauncher.launchDoNotSellMyInfo(activity.getApplicationContext());
    }

    /**
     * These static wrappers let NabSplashClickListener reach the private click handlers through an
     * activity instance.
     */
    public static void onTermsOfServiceClick(NabSplashLogoActivity me, View v)
    {
        me.onTermsOfServiceClick(v);
    }

    public static void onDoNotSellClick(NabSplashLogoActivity me, View v)
    {
        me.onDoNotSellClick(v);
    }

    public static void onPrivacyPolicyClick(NabSplashLogoActivity me, View v)
    {
        me.onPrivacyPolicyClick(v);
    }

    public void setProgressSecond(boolean visible)
    {
        // When the bar is absent, the progress flag is left as it was. Hiding the bar re-enables
        // the buttons, but showing it does not disable them.
        if (progressSecond == null)
        {
            return;
        }
        if (visible)
        {
            progressSecond.setVisibility(View.VISIBLE);
            progress = true;
        }
        else
        {
            progressSecond.setVisibility(View.INVISIBLE);
            progress = false;
            enableGetStartedButtons();
        }
    }
    public void startSplashScreenTimer()
    {
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
               launchSignUpOrPermissionsEvent();
            }
        };
        // The delay comes from the debug config key "splashDebugTime" and falls back to
        // SPLASH_DEFAULT_TIME. The timer is removed in onDestroy.
        splashTimer.postDelayed(r, debugProperties.getLong("splashDebugTime", SPLASH_DEFAULT_TIME));
        // The screen is tracked at once, not when the delay ends.
        analytics.trackScreen(getString(R.string.screen_splash), new HashMap<>());
    }

    @Override
    public void evdaRelDownloadSuccess(Exception error)
    {
         // On success, authentication runs before the eligibility check, which uses the
         // signUpObject set in handlePostAccountSummary.
         if(error == null)
         {
             intentActivityManager.doAuth();
             checkUserEligibilityNewFlow(signUpObject);
         }else
         {
             showEvdaRelFailureDialog();
         }
    }

    protected ContentObserver getContentObserver()
    {
        Handler handler =
                new Handler(getMainLooper());
        // Built on the main looper, so onChange runs on the UI thread. Each change seen while
        // provisioned replays request code 2 with RESULT_OK and null data into
        // handleExitSignUpFlow.
        ContentObserver contentObserver = new ContentObserver(handler)
        {
            @Override
            public void onChange(boolean selfChange)
            {
                if (mNabUtil.isStateProvisioned())
                {
                    dismissProgressDialog();
                    onActivityResult(2, RESULT_OK, null);
                }
            }

        };
        return contentObserver;
    }

    @Override
    public void updateProgress()
    {
        // Hides both bars. The second call also re-enables the get-started buttons.
        setProgressFirstVisibility(View.GONE);
        setProgressSecond(false);
    }

    @Override
    public void showLoginActivity(String classNameToInvoke)
    {
        mActivityLauncher.launchWifiLogin(this, classNameToInvoke);
    }

    @Override
    public void showMainActivity()
    {
        launchMainActivity();
    }

    protected void setButtonStates(boolean isProgressVisible)
    {
        // A false value changes nothing, so buttons that configureGetStartButton created enabled
        // stay enabled.
        if(isProgressVisible)
        {
            disableGetStartedButtons();
            TextView termsNprivacyGetStared = (TextView) findViewById(R.id.text_termsandcond_get_started);
            TextView termsPrivacy = (TextView) findViewById(R.id.text_termsandcond);
            TextView privacyPolicy = (TextView) findViewById(R.id.text_priavacypolicy);
            termsNprivacyGetStared.setEnabled(false);
            termsPrivacy.setEnabled(false);
            privacyPolicy.setEnabled(false);
            hideTermAndConditionsPrivacyPolicyText();
        }
    }
    @Override
    protected void runThroughTheSignUpFlow()
    {
        // Acts only on the phone path, and only once provisioned. Otherwise nothing happens.
        if (!isSkipGetStartScreen)
        {
            if (mNabUtil.isStateProvisioned())
            {
                launchHomeScreenWithNetworkCheck();
            }
        }
    }

    public void checkForNetworkStatusAndDisplayDialog()
    {
        // Reachability is checked on a thread from mThreadFactory, and the dialog or choice screen
        // is then posted back to the UI thread.
        final Thread getCheckforConnection = mThreadFactory.newThread(new Runnable()
        {
            @Override
            public void run()
            {
                final boolean noNetwork = !reachability.containsId("Any");
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (noNetwork)
                        {
                            constructDialogForNetwork(getString(R.string.no_internet_connectivity),
                                    getString(R.string.no_internet_connectivity_message));
                        }
                        else
                        {
                            initiateChoiceScreen();
                        }
                    }
                });
            }
        });
        getCheckforConnection.start();
    }

    public void initiateChoiceScreen()
    {
        // Hides the first progress bar and restores full screen before the get-started choices are
        // built.
        setProgressFirstVisibility(View.INVISIBLE);
        nabHelper.toggleFullScreenVisibility(true, this);
        analytics.trackScreen(getString(R.string.screen_run_once), new HashMap<>());
        initCloudGetStartedScreen();
    }

    boolean launchDevOptionsActivityIfNeeded()
    {
        boolean launchedActivity = false;
        boolean isDevOptionsNotCalled = mApiConfigManager.isDevOptionsShown();
        // Launches developer options only when they are enabled and not yet shown. A true return
        // makes onCreate skip the startup screen.
        if (!isDevOptionsNotCalled && mApiConfigManager.isDevOptionsEnabled())
        {
            mActivityLauncher.launchDeveloperOptionActivity(this);
            launchedActivity = true;
        }
        return launchedActivity;
    }

    boolean isUserReturningFromPaymentFlow()
    {
        // Defaults to false, so with no payment-flow flag the preference file is wiped on
        // get-started.
        return mNabUtil.getNabPreferences().getBoolean("ott_payment_flow", false);
    }

    @Override
    protected void launchHomeScreenWithNetworkCheck()
    {
        // Full screen is turned off before the base class launches the home screen.
        nabHelper.toggleFullScreenVisibility(false, this);
        super.launchHomeScreenWithNetworkCheck();
    }
}
