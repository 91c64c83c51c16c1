/*
 * Routes screen navigation and the sign-in flow for the app. Callers pass an Intent whose action
 * string names a screen, and startActivity2 maps that action to an activity class, fills a Bundle
 * of screen settings and starts it on a new task. Sign-in requests go from launchIntent or
 * recordEvent into authenticate, which either sends them through the consent screen or hands them
 * to sendIntent. Sign-in state is kept by AuthStateManager, and the weakly held AuthCallback is
 * told about read-only mode, failure, success and closing. Config changes reach onChanged only
 * after launchIntent has registered this object as a ConfigManager listener.
 */
package app.intent;

import app.warning.LargeFileWarningIntentFactory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import auth.AuthRequestSender;
import app.auth3.AuthStateManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.di.placeholder.Placeholder;
import app.offline.AuthCallback;
import app.offline.AuthStateController;
import app.offline.OfflineModeManager;
import javax.inject.Provider;
import app.results.IntentFactory;
import app.util2.PathUtils;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.gui.activities.AboutActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ArtistViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.activities.ConsentConnectingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.ListActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.PlayNowActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SongsActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SupportActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.printshop.PrintShopComponentEnabler;
import com.bridato.syncdrive.android.ui.util.ActivityState;
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler;
import com.minonia.android.features.obtazo.ui.ObtaZoActivity;
import com.minonia.android.features.userprofile.view.ProfileManagementActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import app.lazy.SettingsHolder;

import java.lang.ref.WeakReference;

public class IntentActivityManagerImpl implements AuthStateController,
		ConfigManager.ConfigListener {

	/**
	 * Holds the sync flags that resetAuth clears and that isBlocked reads.
	 */
	private final PreferenceManager2 preferences;
	final SettingsHolder navigator;
	private final Context context;
	private final ConfigManager sessionManager;
	/**
	 * Cancelled by clearSession while sign-in is in progress; it may be null, and clearSession
	 * checks for that.
	 */
	private final AuthRequestSender userEndPoint;
	/**
	 * Accessed only via {@link IntentActivityManagerImpl#getAuthListener()};
	 * cleared when the auth state is reset.
	 */
	private WeakReference<AuthCallback> authListener;
	/**
	 * get() is called only when the last-action branch of startActivity2 runs, not at
	 * construction, so the state handler is looked up at that moment.
	 */
	private final Provider<ActivityStateHandler> activityStateProvider;

	/**
	 * Set to true by updateAuthStage and onChanged and never set back to false in this class;
	 * isAuthInProgress and showSignIn report it.
	 */
	private boolean authResponded;

	private final Logger logger;
	/**
	 * Decides offline behaviour in updateAuthStage and hasPermission.
	 */
	private final OfflineModeManager networkState;
	private final LargeFileWarningIntentFactory errorIntentFactory;
	/**
	 * Controls whether isNetworkException may show the 401 authorization warning screen.
	 */
	private final ConnectivityWarningState debugMode;
	private final Provider<PlayNowDatabase> playNowProvider;
	/**
	 * Supplies every action string; each getAction* method delegates here, so the equality checks
	 * in startActivity2 and hasPermission rely on it returning the same strings each time.
	 */
	private final ActivityLauncher activityLauncher;
    private final AuthStateManager authManager;
    private final IntentFactory trashCanIntentProvider;
    /**
     * Feature flags for consent collection and print shop, read through get() on every use rather
     * than cached.
     */
    private final Provider<FeatureManager> userSettingsProvider;

	public IntentActivityManagerImpl(Context context, AuthStateManager mAuth,
                                     AuthRequestSender userEndPoint, ConfigManager sessionManager,
                                     Logger logger,
                                     PreferenceManager2 preferences, OfflineModeManager networkState,
                                     Resources resources, Provider<ActivityStateHandler> activityStateProvider,
                                     LargeFileWarningIntentFactory errorIntentFactory, ConnectivityWarningState debugMode,
                                     Provider<PlayNowDatabase> playNowProvider, SettingsHolder settings, Placeholder intentFactory,
                                     ActivityLauncher activityLauncher, IntentFactory trashCanIntentProvider,
                                     Provider<FeatureManager> userSettingsProvider) {
		this.context = context;
		this.authManager = mAuth;
		this.userEndPoint = userEndPoint;
		this.sessionManager = sessionManager;
		this.logger = logger;
		this.preferences = preferences;
		this.networkState = networkState;
		this.activityStateProvider = activityStateProvider;
		this.errorIntentFactory = errorIntentFactory;
		this.debugMode = debugMode;
		// Bound to the main looper, so the delayed notifyAuthReadOnly retries always run on the
		// main thread, whatever thread scheduled them.
		this.handler = new Handler(Looper.getMainLooper());
		this.playNowProvider = playNowProvider;
		this.navigator = settings;
		this.intentFactory = intentFactory;
		this.activityLauncher = activityLauncher;
        this.trashCanIntentProvider = trashCanIntentProvider;
        this.userSettingsProvider = userSettingsProvider;
	}

	final Placeholder intentFactory;

	private final Handler handler;

	/**
	 * Returns true when a listener was present and has been switched to read-only; false tells the
	 * caller to schedule the one-second retry.
	 */
	private boolean notifyAuthReadOnly() {
		logger.debug(TAG, "handleOnAuthReadOnly, mAuthListener: %s",
				getAuthListener());
		if (getAuthListener() != null) {
			getAuthListener().onAuthReadOnly(true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With the consent feature on, the original intent is not started here: it travels inside the
	 * consent intent as "continue_auth_flow_intent", together with the override flag. Without the
	 * feature, AuthStateManager turns override into the skip-auth answer, which sendIntent stores
	 * as the waiting_for_auth extra.
	 */
	private void authenticate(boolean override, Intent intent) {
        if (userSettingsProvider.get().isFeatureEnabled("userConsentCollection")) {
            Intent consentIntent = new Intent(getConsentAction());
            consentIntent.putExtra("no_auth_if_succeed_earlier", override);
            consentIntent.putExtra("continue_auth_flow_intent", intent);
            startActivity2(consentIntent, new Bundle());
        } else {
            sendIntent(intent, authManager.shouldSkipAuth(override));
        }
	}

	/**
	 * Returns null both when no listener is registered (or resetAuth dropped it) and when the weak
	 * referent has been collected, so every caller checks for null.
	 */
	AuthCallback getAuthListener() {
		if (authListener != null) {
			return authListener.get();
		}
		return null;
	}

	private static final String TAG = "IntentActivityManagerImpl";

	/**
	 * Matches the intent's action against each known action in order and launches the first
	 * matching screen. Returns false when context is null, the action is empty or nothing matches,
	 * and true after startActivity. Several branches write into activityBundle, so callers pass a
	 * fresh Bundle. Example: the pictures action puts adapter_type=PICTURE and opens
	 * GridListViewPager.
	 */
	protected boolean startActivity2(Intent intent, Bundle activityBundle) {
		if (context == null) {
			logger.error(TAG, "context is null in startActivity()");
			return false;
		}
		Intent activityIntent = null;
		String searchedAction = intent.getAction();
		logger.debug(TAG, PathUtils.format("intent.getAction() %s", searchedAction));

		if (TextUtils.isEmpty(searchedAction)) {
			return false;
		}

		if (getActionPictures().equals(searchedAction)) {
			activityBundle.putString("adapter_type",
					"PICTURE");
			activityIntent = new Intent(context, GridListViewPager.class);
			activityIntent.putExtras(activityBundle);
		} else if (getActionGallery().equals(searchedAction)) {
			activityBundle.putString("adapter_type",
					"GALLERY");
			activityIntent = new Intent(context, GridListViewPager.class);
			activityIntent.putExtras(activityBundle);
		} else if (activityLauncher.getActionPicturesCategory().equals(
				searchedAction)
				|| activityLauncher.getActionGalleryCategory().equals(
						searchedAction) || activityLauncher.getActionVideosCategory().equals(
                searchedAction)) {
			activityIntent = new Intent(context, GridActivity.class);
			activityIntent.putExtras(activityBundle);
		} else if (getActionMusic().equals(searchedAction)) {
			activityIntent = new Intent(context, MusicViewPager.class);
			if (activityBundle != null) {
                // With "is_picker_for_get_content" true, the music bundle is dropped and the main
                // menu opens instead, although the incoming intent's own extras are still copied
                // further down.
                if (!activityBundle.getBoolean("is_picker_for_get_content", false)) {
                    activityIntent.putExtras(activityBundle);
                }
				// Go to the home screen when opened as a content picker
				else {
                    activityIntent = new Intent(context, MainMenuActivity.class);
                }
			}
		} else if (activityLauncher.getActionMusicCategory().equals(searchedAction)) {
			activityIntent = new Intent(context, SongsActivity.class);
			activityIntent.putExtras(activityBundle);
		} else if (activityLauncher.getActionMusicArtist().equals(searchedAction)) {
			activityIntent = new Intent(context, ArtistViewPager.class);
			activityIntent.putExtras(activityBundle);
		} else if (activityLauncher.getActionPlayNow().equals(searchedAction)) {
			// PlayNowActivity is chosen only when the play-now database has entries; with no
			// provider or an empty database the music view opens.
			if (playNowProvider != null && !playNowProvider.get().isEmpty()) {
				activityIntent = new Intent(context, PlayNowActivity.class);
			} else {
				activityIntent = new Intent(context, MusicViewPager.class);
			}
		} else if (getActionVideos().equals(searchedAction)) {
			activityBundle.putString("adapter_type",
					"MOVIE");
			activityIntent = new Intent(context, GridListViewPager.class);
			activityIntent.putExtras(activityBundle);
		} else if (getActionDocuments().equals(searchedAction)) {
            // Documents default to sorting by versionCreated, newest first; the screen title falls
            // back to the string resource only when the caller gave no name.
            activityBundle.putString("adapter_type", "DOCUMENT");
            activityBundle.putString("field", "versionCreated");
            activityBundle.putString("direction", "desc");
            if(!activityBundle.containsKey("name")){
                activityBundle.putString("name", context.getString(R.string.dataclass_docs));
            }
            activityBundle.putInt("options_menu_res_id",
                    R.menu.documents_options_menu);
			activityIntent = new Intent(context, GridListViewPager.class);
			activityIntent.putExtras(activityBundle);
		} else if (getActionFiles().equals(searchedAction)) {
			// Files keeps any adapter_type and name the caller already put in the bundle; the
			// REPOSITORY and resource defaults only fill gaps.
			if (!activityBundle.containsKey("adapter_type")) {
				activityBundle.putString("adapter_type",
						"REPOSITORY");
			}
			String repositoryName = context
					.getString(R.string.dataclass_files);
			if (!activityBundle.containsKey("name")) {
				activityBundle.putString("name",
						repositoryName);
			}
			activityIntent = new Intent(context, ListActivity.class);
			activityIntent.putExtras(activityBundle);
		} else if (getActionContacts().equals(searchedAction)) {
			activityBundle.putString("adapter_type",
					"CONTACTS");
			activityIntent = new Intent(context, ConnectionsViewPager.class);
			activityIntent.putExtras(activityBundle);
		} else if (getActionSettings().equals(searchedAction)) {
			activityIntent = activityLauncher.createIntentForSettings(context);
			activityIntent.putExtras(activityBundle);
		} else if (activityLauncher.getActionAbout().equals(searchedAction)) {
			activityIntent = new Intent(context, AboutActivity.class);
			activityIntent.putExtras(activityBundle);
		} else if (getDataClassesAction().equals(searchedAction)) {
			// The data classes screen gets only no_home_as_up; the passed bundle is not attached
			// in this branch.
			activityIntent = new Intent(context,
					SignUpFlowStepDataClassesActivity.class);
			activityIntent.putExtra(
					"no_home_as_up",
					true);
		} else if (getActionMain().equals(searchedAction)) {
			activityIntent = new Intent(context, MainMenuActivity.class);
		} else if (getActionSupport().equals(searchedAction)) {
			activityIntent = new Intent(context, SupportActivity.class);
		} else if (getActionTrashCan().equals(searchedAction)) {
            activityIntent = trashCanIntentProvider.createIntent(context);
		} else if (getActionSharedFolder().equals(searchedAction)) {
			activityIntent = new Intent(context, ObtaZoActivity.class);
		} else if (getActionProfileManagement().equals(searchedAction)) {
			activityIntent = new Intent(context, ProfileManagementActivity.class);
		} else if (getConsentAction().equals(searchedAction)) {
            activityIntent = new Intent(context, ConsentConnectingActivity.class);
        } else if (getLastAction().equals(searchedAction)) {
			// Replays the most recently recorded screen by rewriting the incoming intent's action
			// and recursing with the saved bundle. The check that the saved action is not itself
			// the last action stops the recursion from repeating forever. With no saved state the
			// main menu opens.
			ActivityState activityState = activityStateProvider.get().getLatestState2();
			if ((activityState != null)
					&& (!getLastAction().equals(activityState.getActionName()))) {
				intent.setAction(activityState.getActionName());
				return startActivity2(intent, activityState.getBundle());
			} else {
				activityIntent = new Intent(context, MainMenuActivity.class);
			}
		}

		// Reached when the action matched no branch.
		if (activityIntent == null) {
			logger.debug(TAG, "not handled, action: %s", intent.getAction());
			return false;
		}

		// Intent extras are merged after the bundle, so a key present in both takes the intent's
		// value; for example an intent adapter_type of "X" replaces "PICTURE".
		if (intent.getExtras() != null) {
			activityIntent.putExtras(intent.getExtras());
		}

		// The consent screen gets FLAG_ACTIVITY_NEW_TASK without the clear flags, so the task
		// under it is kept.
		if (getConsentAction().equals(searchedAction)) {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else{
			// every other screen starts on a cleared task
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}

		// Both branches set FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
		// activity from a non-Activity context.
		context.startActivity(activityIntent);

		return true;
	}

	@Override
	public void setAuthResponseStage(Constants.AuthResponseStage responseStage) {
		authManager.setAuthResponseStage(responseStage);
	}

	@Override
	public boolean isAuthenticated() {
		return authManager.isAuthenticated();
	}

	@Override
	public Constants.AuthResponseStage getAuthResponseStage() {
		return authManager.getAuthResponseStage();
	}

	@Override
	public void closeApp() {
		// The listener is told first; the sign-in state is then reset even when no listener is
		// attached.
		if (getAuthListener() != null) {
			getAuthListener().closeApp();
		} else {
			logger.warn(TAG, "closeApp, mAuthListener is null");
		}
		authManager.resetAuthState();
	}

	@Override
	public boolean isLoginRequired() {
		// Reports AuthStateManager's in-progress flag, which sendIntent sets to true for the
		// anonymous action.
		return authManager.isAuthInProgress();
	}

	@Override
	public void doAuth() {
		// Does nothing while a sign-in is already in progress. Otherwise it clears the cancelled
		// flag, so isReadOnly no longer reports an earlier cancel, and launches the anonymous
		// action. Through sendIntent that marks sign-in in progress without opening a screen,
		// unless the consent screen intercepts it first.
		if (!isLoginRequired()) {
			logger.debug(TAG, "doAuthIfNeeded, try to auth user");
			authManager.setAuthCancelled(false);
			launchIntent(new Intent(getActionAnonymous()));
		}
	}

	@Override
	public void resetAuth() {
		// Clearing the two sync flags makes isBlocked return false afterwards; dropping the
		// listener means later notifications reach nobody until addAuthCallback runs again.
		networkState.resetLoginListener();
		preferences.saveInitialSyncFinished2(false);
		preferences.savePartiallySyncStatus2(false);
		authManager.resetAuthState();
		authManager.setAuthResponseStage(null);
		authListener = null;
	}

	@Override
	public boolean isAuthIntent(Intent intent) {
		// Delegates to startActivity2 with a fresh Bundle, so a true result also means the
		// matching screen was launched.
		return startActivity2(intent, new Bundle());
	}

	@Override
	public String getActionAbout() {
		return activityLauncher.getActionAbout();
	}

	@Override
	public String getActionAnonymous() {
		return activityLauncher.getActionAnonymous();
	}

	@Override
	public String getActionContacts() {
		return activityLauncher.getActionContacts();
	}

	@Override
	public String getActionDocuments() {
		return activityLauncher.getActionDocuments();
	}

	@Override
	public String getActionFiles() {
		return activityLauncher.getActionFiles();
	}

	@Override
	public String getActionGallery() {
		return activityLauncher.getActionGallery();
	}

	@Override
	public String getActionMain() {
		return activityLauncher.getActionMain();
	}

	@Override
	public String getActionMusic() {
		return activityLauncher.getActionMusic();
	}

	@Override
	public String getActionPictures() {
		return activityLauncher.getActionPictures();
	}

	@Override
	public String getActionPlayNow() {
		return activityLauncher.getActionPlayNow();
	}

	@Override
	public String getActionProfileManagement() {
		return activityLauncher.getActionProfileManagement();
	}

	@Override
	public String getActionSettings() {
		return activityLauncher.getActionSettings();
	}

	@Override
	public String getActionSharedFolder() {
		return activityLauncher.getActionSharedFolder();
	}

	@Override
	public String getActionSupport() {
		return activityLauncher.getActionSupport();
	}

	@Override
	public String getActionTrashCan() {
		return activityLauncher.getActionTrashCan();
	}

	@Override
	public String getActionVideos() {
		return activityLauncher.getActionVideos();
	}

	@Override
	public String getDataClassesAction() {
		return activityLauncher.getDataClassesAction();
	}

	@Override
	public String getLastAction() {
		return activityLauncher.getLastAction();
	}

	@Override
	public boolean isReadOnly() {
		// Read-only when the user cancelled sign-in or the response stage is ALL_PASS.
		return authManager.isAuthCancelled() || Constants.AuthResponseStage.ALL_PASS == getAuthResponseStage();

	}

	@Override
	public void updateAuthStage(Constants.AuthResponseStage responseStage) {
		// Only acts in offline mode, where it switches the listener to read-only. If no listener
		// is attached yet, it retries once after 1000 ms; the retry's result is ignored, so
		// nothing further happens if the listener is still missing.
		authResponded = true;
		if (networkState.isAppInOfflineMode()) {
			if (!notifyAuthReadOnly()) {
				// retry once the listener may have been attached
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						notifyAuthReadOnly();
					}
				}, 1000);
			}
		}
	}

	@Override
	public synchronized void launchIntent(Intent actyIntent) {
		logger.debug(TAG, "authenticateUser.called");
		// Registers this object for config changes so that onChanged is called later.
		sessionManager.addListener(this);
		// The extra defaults to false, so override is true unless the caller set
		// "no_auth_if_succeed_earlier" to true; for example, an extra of true gives override
		// false.
		boolean override = !actyIntent.getBooleanExtra("no_auth_if_succeed_earlier",
                false);
		authenticate(override, actyIntent);
	}

	@Override
	public void sendIntent(Intent activityIntent, boolean waitingForAuth) {
		// The anonymous action only marks sign-in as in progress and opens no screen; any other
		// action clears that flag and is launched with the waiting_for_auth extra.
		if (getActionAnonymous().equals(activityIntent.getAction())) {
			authManager.setAuthInProgress(true);
			logger.debug(TAG, "anonymous action, don't need launch activity");
		} else {
			authManager.setAuthInProgress(false);
			activityIntent.putExtra("waiting_for_auth", waitingForAuth);
			startActivity2(activityIntent, new Bundle());
		}
	}

	@Override
	public void showSignIn() {
		if (getAuthListener() != null) {
			// Passes the current response stage and whether any sign-in response has arrived yet.
			getAuthListener().onAuthFailed(getAuthResponseStage(), authResponded);
		} else {
			logger.debug(TAG, "mAuthListener is null");
		}
	}

	@Override
	public void clearSession() {
		logger.debug(TAG, "onCancelAuth.called");
		// The finally block resets the sign-in state even when setting the exiting state or
		// cancelling the request throws.
		try {
			if (isLoginRequired()) {
				sessionManager.setAppStateIfNotCrashed(ApplicationState.EXITING);
				if (userEndPoint != null) {
					userEndPoint.cancel();
				} else {
					logger.debug(TAG, "mUserEndPoint is null");
				}
			} else {
				logger.debug(TAG, "no auth yet!");
			}
		} finally {
			authManager.resetAuthState();
		}
	}

	@Override
	public synchronized void recordEvent(String action) {
		logger.debug(TAG, "authenticateUserWithAction.called");
		// Always uses override true, unlike launchIntent, which reads it from an extra.
		authenticate(true, new Intent(action));
	}

	@Override
	public boolean isNetworkException(Exception exception) {
		// Returns true only when a warning screen was started; connection errors, SNC pin errors,
		// unhandled codes and non-ModelException exceptions all return false. Every warning intent
		// carries do_intent_activity_manager_exit=true from the shared extras.
		if (context == null) {
			logger.debug(TAG, "context is null");
			return false;
		}
		logger.debug(TAG, "handleGuiException.called, after, e: %s", exception);
		boolean result = false;
		Bundle extras = new Bundle();
		extras.putBoolean("do_intent_activity_manager_exit", true);
		if (exception instanceof ModelException) {
			ModelException me = (ModelException) exception;
			String errorCode = me.getCode();
			if ("err_no_space_on_device".equals(errorCode)) {
				Intent noSpaceIntent = errorIntentFactory.getWarningIntent(
						context, "err_no_space_on_device");
				noSpaceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				noSpaceIntent.putExtras(extras);
				context.startActivity(noSpaceIntent);
				result = true;
			} else if (errorCode != null
					&& ("err_conn".equals(errorCode)
							|| errorCode.contains("Network unreachable") || errorCode
								.contains("java.net.UnknownHostException"))) {
				logger.debug(TAG,
						"entering offline mode, errorCode: %s", errorCode);
				result = false;
			} else  if ("err_io_snc_pin".equals(errorCode)) {
				logger.debug(TAG,
						"Ignoring SNC pin error, errorCode: %s", errorCode);
				result = false;
			} else {
				// When connectivity warnings are not allowed, other codes are neither shown nor
				// logged.
				if (debugMode.isConnectivityWarningAllowed()) {
					String errorMessage = me.getMessage();
					// Only a code of "401" with a null or empty message shows the authorization
					// warning; any other error is just logged.
					if ((errorMessage == null || errorMessage.isEmpty())
							&& String.valueOf(401).equals(me.getCode())) {
						extras.putInt("TITLE",
								R.string.warning_authorization_fail_head);
						extras.putInt(
								"HEAD",
								R.string.warning_authorization_fail_head);
						extras.putInt(
								"BODY",
								R.string.warning_authorization_fail_body);
						extras.putBoolean("SEND_TO_LOCALYTICS",
								true);
						Intent errorIntent = new Intent(context,
								WarningActivity.class);
						errorIntent.putExtras(extras);
						errorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(errorIntent);
						result = true;
					} else {
						logger.error(TAG, "Exception caught, %s", errorMessage);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void retry() {
		if (getAuthListener() != null) {
			getAuthListener().onAuthSucceed();
		}
	}

	@Override
	public boolean hasPermission(String action) {
		// In offline-only mode every action is refused. Otherwise only the listed actions pass, so
		// about, documents, play now, data classes, consent and the category and artist actions
		// return false.
		if (networkState.isOfflineOnly()) {
			return false;
		}
		return getActionContacts().equals(action)
				|| getActionPictures().equals(action)
				|| getActionGallery().equals(action)
				|| getActionVideos().equals(action)
				|| getActionFiles().equals(action)
				|| getActionMusic().equals(action)
				|| getActionSettings().equals(action)
				|| getActionAnonymous().equals(action)
				|| getActionMain().equals(action)
				|| getActionSupport().equals(action)
				|| getActionTrashCan().equals(action)
				|| getActionSharedFolder().equals(action)
				|| getActionProfileManagement().equals(action)
				|| getLastAction().equals(action);
	}

	@Override
	public String getActionForState(boolean authIsFinished) {
		// Gives main unless backup content is enabled and sign-in is not finished; for example,
		// backup on with authIsFinished false gives the data classes action.
		if (!sessionManager.isBackupContentEnabled()) {
			return getActionMain();
		} else {
			return authIsFinished ? getActionMain()
					: getDataClassesAction();
		}
	}

	@Override
	public void addAuthCallback(AuthCallback listener) {
		logger.debug(TAG, "setIntentActivityAuthListener: %s", listener);
		// Held weakly, so the caller must keep its own reference; otherwise the callback can be
		// collected and notifications silently stop.
		authListener = new WeakReference<AuthCallback>(listener);
	}

	@Override
	public boolean isAuthInProgress() {
		// Returns authResponded, which is true once updateAuthStage or onChanged has run, rather
		// than AuthStateManager's in-progress flag.
		return authResponded;
	}

	@Override
	public void onChanged() {
	    // Toggles the print shop component only when its current state differs from the wanted
	    // one. Example: feature on but backup content off means it should be disabled, so if it is
	    // enabled, disableComponent runs.
	    boolean printShopSdk26Enabled = PrintShopComponentEnabler.isComponentEnabled(context.getPackageManager(), context.getPackageName());
	    // the print shop component is wanted only with the feature and backup content both on
	    boolean printShopNeedToEnable = (userSettingsProvider.get().isPrintShopEnabled() && sessionManager.isBackupContentEnabled());
	    if(printShopSdk26Enabled != printShopNeedToEnable){
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            if(printShopNeedToEnable){
                PrintShopComponentEnabler.enableComponent(pm, packageName);
            } else {
                PrintShopComponentEnabler.disableComponent(pm, packageName);
            }
        }
		authResponded = true;
		// Same read-only notification and one retry as updateAuthStage, but triggered by the
		// OFFLINE_MODE_ONLY stage instead of the offline-mode check.
		if (Constants.AuthResponseStage.OFFLINE_MODE_ONLY == getAuthResponseStage()) {
			if (!notifyAuthReadOnly()) {
				// retry once the listener may have been attached
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						notifyAuthReadOnly();
					}
				}, 1000);
			}
		}
	}

	@Override
	public boolean isBlocked() {
		// Reports the initial-sync-finished preference, which resetAuth clears.
		return preferences.isInitialSyncFinished();
	}

	/**
	 * authenticate uses this action to build the consent intent, and startActivity2 uses it to
	 * recognise that intent, open ConsentConnectingActivity and skip the task-clearing flags.
	 */
	public String getConsentAction() {
	    return activityLauncher.getActionConsent();
    }
}
