package com.minonia.android.ui.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandler;
import com.bridato.syncdrive.android.ui.gui.activities.ConsentConnectingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SplashConnectingActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.AccountHeaderFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.TermsAndConditionsFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MiniMusicPlayerFragment;
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity;
import com.bridato.syncdrive.android.ui.nab.TermsOfService;
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsFragment;
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity;
import com.bridato.syncdrive.android.ui.printshop.PrintShopCloudActivity;
import com.minonia.android.features.storage.fragments.StorageMeterFragment;
import com.minonia.android.search.ui.activities.SearchActivity;
import com.minonia.android.search.ui.fragments.SearchFragment;
import com.minonia.android.seltevex.ui.SelteVexActivity;
import com.minonia.android.share.ux.ShareSheetActivity;
import com.minonia.android.uservalidation.view.UserValidationActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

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
import org.robolectric.shadows.ShadowLog;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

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
        // The first start: the disclaimer, Get started, the web sign-in's redirect and the sign-up's data-classes step,
        // whose Next opens the connecting screen (SignedInStart.signUp asserts each step).
        AtomicInteger tokenRequests = SignedInStart.countTokenRequests(server);
        NabSplashLogoActivity logged = new NabSplashLogoActivity(); // gets the app's logger, which the configuration's waits use
        ((dagger.android.HasAndroidInjector) app).androidInjector().inject(logged);
        AtomicLong longestWait = timeConfigurationWaits(logged.mLog);
        Intent connecting = system.signUp(NEW_USER);
        MainMenuActivity signedUp = system.toTheMainScreen(connecting);
        assertHomeAndDrawer(signedUp);
        assertEquals("not signed in through the server", NEW_USER,
                server.tokens.user(signedUp.mAuthenticationStorage.getShortLivedToken()));
        // The connecting screen needed no login: neither the web sign-in nor the sign-in error's retry was opened again.
        assertNoSignIn(system);
        // The sign-in starts the first vault sync, which the app records once it has finished.
        system.waitFor(() -> app.getSharedPreferences("GeneralPref", 0).getBoolean("initial_sync_finished", false), 20);
        assertTrue("the first vault sync did not finish", app.getSharedPreferences("GeneralPref", 0).getBoolean("initial_sync_finished", false));
        assertNull("an account that accepted the terms sees the terms bar", termsBar(signedUp));
        // The sign-up signed in with the web sign-in's refresh token, asking the token service once.
        assertEquals("token requests of one sign-in", 1, tokenRequests.get());

        // The next start: the disclaimer answered and the account provisioned, the splash goes straight to the connecting
        // screen (after the network check, a thread of its own), which opens the main screen.
        system.started.clear();
        Robolectric.buildActivity(NabSplashLogoActivity.class, system.launcher()).setup();
        system.waitFor(() -> system.next(SplashConnectingActivity.class) != null, 10);
        for (Intent started : system.started) {
            String opened = started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
            assertNotEquals("the disclaimer opens again", PermissionActivity.class.getName(), opened);
        }
        assertNotNull("the connecting screen is not opened", system.next(SplashConnectingActivity.class));
        assertHomeAndDrawer(system.toTheMainScreen(system.next(SplashConnectingActivity.class)));
        assertNoSignIn(system);
        // Each configuration wait on the way ended with the download, not with its 5 s timeout.
        assertTrue("a configuration wait ran out its timeout: " + longestWait + " ms", longestWait.get() < 5000);
    }

    @Test
    public void anAccountWithoutTheTermsSeesTheTermsBarUntilItAcceptsThem() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart system = new SignedInStart(app);
        // The account service answers the new account's sign-up with the terms not accepted.
        NabSyncServiceHandler.setNewAccountsAcceptTerms(false);
        MainMenuActivity main;
        try {
            main = system.toTheMainScreen(system.signUp("terms-test"));
        } finally {
            NabSyncServiceHandler.setNewAccountsAcceptTerms(true);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment bar = termsBar(main);
        assertTrue("the main screen shows no terms bar", bar instanceof TermsAndConditionsFragment);
        assertTrue("the terms bar is not drawn", bar.getView().isShown() && bar.getView().getHeight() > 0);
        // A tap on the bar's link (its text between the "##" tokens) opens the terms update.
        TextView terms = bar.getView().findViewById(R.id.textViewTermsAndConditions);
        ClickableSpan[] link = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals("the terms bar's text has no link", 1, link.length);
        int middle = (((Spanned) terms.getText()).getSpanStart(link[0]) + ((Spanned) terms.getText()).getSpanEnd(link[0])) / 2;
        int line = terms.getLayout().getLineForOffset(middle);
        float x = terms.getTotalPaddingLeft() + terms.getLayout().getPrimaryHorizontal(middle);
        float y = terms.getTotalPaddingTop() + (terms.getLayout().getLineTop(line) + terms.getLayout().getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        terms.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        terms.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        system.waitFor(() -> system.next(TermsOfService.class) != null, 5);
        assertTrue("the link opens no terms update", system.next(TermsOfService.class).getBooleanExtra("passive_terms_of_service_update", false));

        // The user accepts with the bar's own button: the bar goes.
        bar.getView().findViewById(R.id.imageViewClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the terms bar stays after it was accepted", bar.getView().isShown());

        // The next start: the main screen has no terms bar.
        system.started.clear();
        Robolectric.buildActivity(NabSplashLogoActivity.class, system.launcher()).setup();
        system.waitFor(() -> system.next(SplashConnectingActivity.class) != null, 10);
        MainMenuActivity next = system.toTheMainScreen(system.next(SplashConnectingActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertHomeAndDrawer(next);
        assertNull("the terms bar is back on the next start", termsBar(next));
    }

    /**
     * The home of a user whose cloud holds two photos, a video, a song, a document, two texts and a call, after a backup
     * of the phone's two contacts: a card each for the photos and videos, the music and the documents with the cloud's
     * items, each opening its screen, and the connections card with the contacts, messages and call-log counts; no recent
     * stories' card (no highlight).
     */
    @Test
    public void theHomeShowsTheCloudsItemsAndTheConnectionsCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String lcid = "home-test";
        SignedInStart.putFiles(server);
        server.vault.put(server.vault.repository(lcid, Vault.MOBILE), "/Music/song.mp3", new byte[] {'I', 'D', '3', 3, 0},
                null, new java.util.HashMap<>());
        server.vault.seed(null);
        String sent = Vault.date(new java.util.Date());
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(CloudServer.BASE + "mm/user/" + lcid + "/messages").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", server.tokens.issue(lcid));
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"messages\":[{\"id\":\"1\",\"type\":\"sms\",\"sent\":\"" + sent + "\",\"body\":\"Hi\"},"
                + "{\"id\":\"2\",\"type\":\"sms\",\"sent\":\"" + sent + "\",\"body\":\"Hello\"},"
                + "{\"id\":\"3\",\"type\":\"call\",\"sent\":\"" + sent + "\"}]}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        // The phone: the app's account with its contacts sync adapter and two contacts in it, and Wi-Fi.
        android.accounts.Account account = new android.accounts.Account(app.getString(R.string.nab_account_name), app.getString(R.string.nab_account_type));
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(account);
        org.robolectric.shadows.ShadowContentResolver.setSyncAdapterTypes(new android.content.SyncAdapterType[] {
                new android.content.SyncAdapterType(android.provider.ContactsContract.AUTHORITY, account.type, true, true)});
        device.DeviceContactsProvider contacts = device.DeviceContactsProvider.install();
        contacts.addContact(account, "Ann", "Lee", "+15550001");
        contacts.addContact(account, "Bob", "Ray", "+15550002");
        SignedInStart system = new SignedInStart(app);
        MainMenuActivity main = system.toTheMainScreen(system.signUp(lcid));
        assertHomeAndDrawer(main);
        device.Device.joinWifi(app);

        // The contacts backup: turned on in Connections (the system's permission granted), then Back up now.
        com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager connections = Robolectric.buildActivity(
                com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager.class, new Intent(app,
                com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager.class).putExtra("is_stand_alone_version", false)).setup().get();
        system.waitFor(() -> false, 1);
        for (Fragment tab : connections.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.bridato.syncdrive.android.ui.gui.fragments.BackupActionFragment
                    && "CONTACTS".equals(tab.getArguments().getString("adapter_type"))) {
                tab.requireView().findViewById(R.id.backup_action_auto_check).performClick();
            }
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(connections).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        connections.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        system.waitFor(() -> false, 1);
        connections.finish();
        android.content.SharedPreferences status = app.getSharedPreferences("ch_prefs", 0);
        main.getSupportFragmentManager().findFragmentByTag("status").requireView().findViewById(R.id.back_up_layout_btn).performClick();
        system.waitFor(() -> status.getInt("contacts_backup_status", 0) == 2, 30);
        assertEquals("the contacts backup did not succeed", 2, status.getInt("contacts_backup_status", 0));

        app.homescreen.HomeScreenAdapter home = (app.homescreen.HomeScreenAdapter)
                ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.home_cards)).getAdapter();
        system.waitFor(() -> "2".contentEquals(count(home, "Contacts")) && "2".contentEquals(count(home, "Messages"))
                && "1".contentEquals(count(home, "Calls")) && slides(home, "photos&videos") == 3 && slides(home, "music") == 1
                && slides(home, "documents") == 1, 20);
        assertEquals(3, slides(home, "photos&videos"));
        assertEquals(1, slides(home, "music"));
        assertEquals(1, slides(home, "documents"));
        assertEquals("2", count(home, "Contacts").toString());
        assertEquals("the contacts count is not shown (their backup is on)", View.VISIBLE, ((View) ((com.minonia.android.features.homescreen.widget.ConnectionsCardView)
                home.findViewByKey("connections")).findItem("Contacts").findViewById(R.id.dcitemCount)).getVisibility());
        assertEquals("2", count(home, "Messages").toString());
        assertEquals("1", count(home, "Calls").toString());
        // The recent stories' card (the second, after the status row) is laid out, and hidden.
        assertEquals("the recent stories' card shows without a story", View.GONE,
                ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.home_cards)).getLayoutManager().findViewByPosition(1).getVisibility());

        // A tap on a card opens its screen.
        String[][] screens = {{"photos&videos", GridListViewPager.class.getName(), "GALLERY"},
                {"music", com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager.class.getName(), null},
                {"documents", GridListViewPager.class.getName(), "DOCUMENT"}};
        for (String[] screen : screens) {
            home.findViewByKey(screen[0]).findViewById(R.id.snapshot_top_container).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screen[1], opened.getComponent().getClassName());
            assertEquals(screen[2], opened.getStringExtra("adapter_type"));
        }
        home.findViewByKey("connections").findViewById(com.evdavio.smartshow.R.id.title).performClick();
        assertEquals(com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The items a card of the home shows (its slides). */
    private static int slides(app.homescreen.HomeScreenAdapter home, String card) {
        androidx.recyclerview.widget.RecyclerView slides = home.findViewByKey(card).findViewById(R.id.snapshot_slides);
        return home.findViewByKey(card).getVisibility() == View.VISIBLE ? slides.getAdapter().getItemCount() : 0;
    }

    /** The count the connections card shows for a data class. */
    private static CharSequence count(app.homescreen.HomeScreenAdapter home, String dataClass) {
        View item = ((com.minonia.android.features.homescreen.widget.ConnectionsCardView) home.findViewByKey("connections")).findItem(dataClass);
        return ((android.widget.TextView) item.findViewById(R.id.dcitemCount)).getText();
    }

    /** A shown view with that text, or null. */
    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fragment in the main screen's terms bar container, or null. */
    private static Fragment termsBar(MainMenuActivity mainScreen) {
        return mainScreen.getSupportFragmentManager().findFragmentById(R.id.terms_and_conditions_accept_fragment_container);
    }

    /**
     * Times each configuration wait of the app (EvdaRelRequest.awaitDownloadLock) from now on on its own thread, by the
     * lines it logs before and after: the longest, in ms.
     */
    private static AtomicLong timeConfigurationWaits(Logger logger) {
        AtomicLong longest = new AtomicLong();
        Map<Thread, Long> waiting = new ConcurrentHashMap<>();
        logger.setLogToLogCat(true);
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("Before downloadLock.awaitLock()")) {
                    waiting.put(Thread.currentThread(), System.nanoTime());
                } else if (line.contains("After downloadLock.awaitLock()") && waiting.containsKey(Thread.currentThread())) {
                    longest.accumulateAndGet((System.nanoTime() - waiting.remove(Thread.currentThread())) / 1_000_000, Math::max);
                }
            }
        };
        return longest;
    }

    private static void assertNoSignIn(SignedInStart system) {
        assertNull("the web sign-in opens again", system.withAction(system.signInAction));
        assertNull("the sign-in error's retry opens", system.withAction("com.bridato.syncdrive.intent.action.AUTH_RETRY"));
    }

    private static void assertHomeAndDrawer(MainMenuActivity mainScreen) {
        Fragment home = mainScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue("the home screen is not shown", home instanceof app.homescreen.SlidesHomeScreenFragment);
        // A cloud account's home says nothing of a plan without photo and video backup (the stand-alone home's banner).
        assertNull("the home shows a removed-from-the-plan text",
                withText(home.requireView(), mainScreen.getString(R.string.dialog_message_media_code_removed)));
        assertTrue("the drawer menu is not attached", mainScreen.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer_container) instanceof HamburgerMenuFragment);
    }
}
