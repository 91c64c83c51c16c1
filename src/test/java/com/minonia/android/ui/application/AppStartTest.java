package com.minonia.android.ui.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.bridato.syncdrive.android.ui.gui.activities.ConsentConnectingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SplashConnectingActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.AccountHeaderFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MiniMusicPlayerFragment;
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity;
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity;
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsFragment;
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity;
import com.bridato.syncdrive.android.ui.printshop.PrintShopCloudActivity;
import com.minonia.android.features.storage.fragments.StorageMeterFragment;
import com.minonia.android.search.ui.activities.SearchActivity;
import com.minonia.android.search.ui.fragments.SearchFragment;
import com.minonia.android.seltevex.ui.SelteVexActivity;
import com.minonia.android.share.ux.ShareSheetActivity;
import com.minonia.android.uservalidation.view.UserValidationActivity;
import com.minonia.auth.wl.activities.AuthWebUiActivity;
import com.minonia.syncdrive.btcloud.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import server.CloudServer;
import server.SignedInStart;

/**
 * The start: the host creates the application (its component, injection and services), resolves the
 * launcher intent and brings that screen up to resumed with its views in place.
 * With -Dstart.png=PATH the first screen is drawn (1080x1920) into that PNG. Play services, a device service,
 * are stood in for by ShadowProviderInstaller. The cloud service's replacement (stubs/server) runs for the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static final String NEW_USER = "signup-test";
    private static CloudServer server;

    /** The cloud service's stand-in (stubs/server) is up before the app starts, as the service is. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void opensTheSearchScreen() {
        // As the menu's search (SearchIntentFactory) starts it: the entry screen with its query list under it.
        Intent search = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".intent.action.TAGGING_SEARCH")
                .setClass(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals(androidx.lifecycle.Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("main.fragment") instanceof SearchFragment);
    }

    @Test
    public void startsTheLauncherScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BtSyncDrive);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, launcher).setup();
        Activity activity = controller.get();
        assertEquals(androidx.lifecycle.Lifecycle.State.RESUMED,
                ((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue("the first screen shows nothing", content.getChildCount() > 0);
        // The first screen is the splash of the get-started layout (launchPhoneAndInitialize), not the empty view that
        // a failed security provider check (SecurityProviderChecker) leaves.
        View splash = activity.findViewById(R.id.activity_splash_splash_rl);
        assertNotNull("the first screen is not the splash", splash);
        assertTrue("the splash is not shown", splash.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());

        dagger.android.AndroidInjector<Object> injector =
                ((dagger.android.HasAndroidInjector) RuntimeEnvironment.getApplication()).androidInjector();
        // The fragments the main screens attach are injected through the application's injector (SyncBaseFragment.onAttach's path).
        for (SyncBaseFragment fragment : new SyncBaseFragment[] {
                new app.homescreen.HomeScreenFragment(), new HamburgerMenuFragment(), new MiniMusicPlayerFragment(),
                new DataViewFragment(), new AllTabFragment(), new StorageMeterFragment(), new AccountHeaderFragment(),
                new SettingsFragment() }) {
            injector.inject(fragment);
            assertNotNull(fragment.getClass().getSimpleName() + " is not injected", fragment.mLog);
        }
        app.dradavo.DradaVoFragment dradaVo = new app.dradavo.DradaVoFragment();
        injector.inject(dradaVo);
        assertNotNull("the duplicate finder's fragment is not injected", dradaVo.presenter);
        // The screens started from the drawer, the share action, the print shop and the private folder have their entries.
        for (Object entry : new Object[] { new ShareSheetActivity(), new ConsentConnectingActivity(), new SelteVexActivity(),
                new UserValidationActivity(), new PrintShopCloudActivity(),
                new com.minonia.android.privatefolder.view.PrivateFolderActivity() }) {
            injector.inject(entry);
        }
        // The search screen's fragments (their onCreate/onAttach ask the application's injector).
        for (Object fragment : new Object[] { new SearchFragment(),
                new com.minonia.android.search.ui.fragments.SearchQueryFragment(), new com.minonia.android.search.ui.fragments.SearchResultFragment(),
                new com.minonia.android.search.ui.fragments.DefaultSearchFragment(),
                new com.minonia.android.search.ui.fragments.SearchPersonFileResultGridFragment() }) {
            injector.inject(fragment);
        }

        String png = System.getProperty("start.png");
        if (png != null && !png.isEmpty()) {
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void followsTheStartThroughTheSignUpToTheMainScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart system = new SignedInStart(app); // runs what the app starts and collects the screens it opens
        // The device, as the host stands in for it: a phone (telephony) with one mounted shared storage volume.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ShadowEnvironment.addExternalDir(app.getFilesDir().getAbsolutePath() + "/storage");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        NabSplashLogoActivity splash = Robolectric.buildActivity(NabSplashLogoActivity.class, launcher).setup().get();

        // After the splash's time the permission screen opens, waiting for its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("the splash opens nothing", asked);
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<PermissionActivity> permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent);
        shadowOf(permission.get()).setCallingActivity(splash.getComponentName());
        PermissionActivity screen = permission.setup().get();
        // It asks the system for the mandatory permissions; granted, it answers RESULT_OK to the splash.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("the permission screen asks for nothing", request);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Back on the splash, the network check (a thread of its own) leads to the get-started screen.
        shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK, null);
        View getStarted = splash.findViewById(R.id.scrollView);
        system.waitFor(() -> getStarted.getVisibility() == View.VISIBLE, 10);
        assertEquals("the get-started screen is not shown", View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_splash_rl).getVisibility());

        // Get started: the configuration comes from the server, then the web sign-in opens.
        for (View button : getStarted.getTouchables()) {
            if (button instanceof Button && app.getString(R.string.splash_screen_getStarted).contentEquals(((Button) button).getText())) {
                button.performClick();
            }
        }
        String signInAction = app.getPackageName() + ".wifilogin";
        system.waitFor(() -> withAction(system, signInAction) != null, 10);
        Intent signIn = withAction(system, signInAction);
        assertNotNull("Get started opens no sign-in", signIn);
        ResolveInfo signInScreen = app.getPackageManager().resolveActivity(signIn, 0);
        ActivityController<AuthWebUiActivity> webSignIn = Robolectric.buildActivity(AuthWebUiActivity.class,
                new Intent(signIn).setClassName(app, signInScreen.activityInfo.name));
        shadowOf(webSignIn.get()).setCallingActivity(splash.getComponentName());
        WebView page = webSignIn.setup().get().findViewById(R.id.auth_wl_webview);
        // The sign-in page is the account provider's (a sign-in service, not rebuilt): the test answers as the page does
        // once a new user signed up, with the redirect the app asked for, carrying the new account's lcid and refresh token.
        String redirect = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("redirect_url");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect + "?lcid=" + NEW_USER + "&refresh_token=refresh-" + NEW_USER);
        assertTrue(webSignIn.get().isFinishing());
        shadowOf(splash).receiveResult(signIn, shadowOf(webSignIn.get()).getResultCode(), null);

        // The sign-up's step: what to back up. The account service gives the new account's summary; Next provisions it.
        system.waitFor(() -> system.next(SignUpFlowStepDataClassesActivity.class) != null, 10);
        Intent dataClasses = system.next(SignUpFlowStepDataClassesActivity.class);
        assertNotNull("the sign-up's data-classes step is not opened", dataClasses);
        SignUpFlowStepDataClassesActivity step = Robolectric.buildActivity(SignUpFlowStepDataClassesActivity.class, dataClasses).setup().get();
        system.waitFor(() -> step.getDataClassesData().getDataClasses() != null && step.getDataClassesData().getDataClasses().length > 0, 10);
        assertNotNull("the data-classes step shows no data classes", step.getDataClassesData().getDataClasses());
        system.started.clear();
        shadowOf(step).clickMenuItem(R.id.menu_next);

        // Provisioned, the step opens the connecting screen, which signs in through the server and opens the main screen.
        system.waitFor(() -> system.next(SplashConnectingActivity.class) != null, 20);
        assertNotNull("the connecting screen is not opened after the sign-up", system.next(SplashConnectingActivity.class));
        assertTrue(step.isFinishing());
        MainMenuActivity signedUp = system.toTheMainScreen(system.next(SplashConnectingActivity.class));
        assertHomeAndDrawer(signedUp);
        assertEquals("not signed in through the server", NEW_USER,
                server.tokens.user(signedUp.mAuthenticationStorage.getShortLivedToken()));

        // The next start: the disclaimer answered and the account provisioned, the splash goes straight to the connecting
        // screen (after the network check, a thread of its own), which opens the main screen.
        system.started.clear();
        Robolectric.buildActivity(NabSplashLogoActivity.class, launcher).setup();
        system.waitFor(() -> system.next(SplashConnectingActivity.class) != null, 10);
        for (Intent started : system.started) {
            String opened = started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
            assertNotEquals("the disclaimer opens again", PermissionActivity.class.getName(), opened);
            assertNotEquals("the sign-in opens again", signInAction, opened);
        }
        assertNotNull("the connecting screen is not opened", system.next(SplashConnectingActivity.class));
        assertHomeAndDrawer(system.toTheMainScreen(system.next(SplashConnectingActivity.class)));
    }

    private static Intent withAction(SignedInStart system, String action) {
        for (Intent intent : system.started) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private static void assertHomeAndDrawer(MainMenuActivity mainScreen) {
        assertTrue("the home screen is not shown", mainScreen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof app.homescreen.HomeScreenFragment);
        assertTrue("the drawer menu is not attached", mainScreen.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_container) instanceof HamburgerMenuFragment);
    }
}
