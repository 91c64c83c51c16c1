package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SplashConnectingActivity;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity;
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity;
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity;
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler;
import com.minonia.auth.wl.activities.AuthWebUiActivity;
import com.minonia.mobilecomponents.android.clientsync.SyncAdapterIntentService;
import com.minonia.syncdrive.btcloud.R;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The start of a new user, with the cloud service's stand-in (stubs/server) up: the launcher, the permissions, Get
 * started (the configuration from the server), the web sign-in's redirect, the sign-up's data-classes step and its Next,
 * then the connecting screen to the main screen. The web sign-in's page is the account provider's (a sign-in service, not
 * rebuilt): its redirect is played as the page sends it. The host stands in for the device: a phone with mounted storage,
 * its Android keystore ({@link AndroidKeyStoreStandIn}), the system that runs the services the app starts and the syncs
 * it requests, and binds the music service.
 */
public final class SignedInStart {

    public static final String LCID = "start-test";

    /** The web sign-in's action (AuthWebUiActivity), which Get started opens: "<package>.wifilogin". */
    public final String signInAction;

    /** Every activity the app started (the host keeps one list for the application and its screens). */
    public final List<Intent> started = new ArrayList<>();

    /** The other services the app started (the host runs only its sync services): a test runs those it needs. */
    public final List<Intent> services = new ArrayList<>();

    /** The vault sync requests the app sent to its sync service, as the system ran them. */
    public final List<Intent> syncRequests = new ArrayList<>();

    /** The extras of each sync the app requested from the system (ContentResolver.requestSync) that the system ran. */
    public final List<Bundle> syncsRun = new ArrayList<>();

    /** The syncs the system runs now, by authority and account (one at a time for each). */
    private final Map<String, RunningSync> syncing = new HashMap<>();

    /** The app's sync adapter services with their authority and account type, read from the manifest once. */
    private Map<ServiceInfo, String[]> syncAdapters;

    private final Application app;

    public SignedInStart(Application app) {
        this.app = app;
        signInAction = app.getPackageName() + ".wifilogin";
        // Each test's application is a new install: the app keeps its one saved-screen database helper in a static, which
        // an earlier test opened on its own application's files, and the connecting screen would reopen that test's
        // last screen (LAST_ACTION) instead of the main screen. Dropped, it is opened again on this application's files.
        try {
            Field helper = ActivityStateHandler.class.getDeclaredField("dbHelper");
            helper.setAccessible(true);
            helper.set(null, null);
            // The play-now queue's database is kept in statics the same way: an earlier test's queue would be this one's.
            for (String name : new String[] { "dbHelper", "database" }) {
                Field queue = com.bridato.syncdrive.android.model.util.PlayNowDatabase.class.getDeclaredField(name);
                queue.setAccessible(true);
                queue.set(null, null);
            }
            // The file provider keeps the roots it read in a static cache by authority, made on an earlier test's
            // application's directories: a file of this application's would lie under none of them, and get no uri.
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            newCastSingletons();
            // Glide keeps its one instance in a static, made on the application of the first test that loaded an image: its
            // loader fetched this application's thumbnails with that application's session, whose tokens this server does
            // not know (401), and that application then signed in again under the token lock the sign-up's own token waits
            // for. Torn down, Glide is made again on this application.
            com.bumptech.glide.Glide.tearDown();
            // The local broadcast manager is a process singleton holding an earlier application's receivers.
            Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // The media loader keeps the media ids it has read in statics for the process: this install has read none.
            Class<?> loader = com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader.class;
            java.lang.reflect.Constructor<?> saved = Class.forName(loader.getName() + "$SavedState").getDeclaredConstructor();
            saved.setAccessible(true);
            for (String cache : new String[] { "videoCache", "pictureCache", "audioCache" }) {
                Field field = loader.getDeclaredField(cache);
                field.setAccessible(true);
                field.set(null, saved.newInstance());
            }
            // Robolectric makes a content provider at the first query of its authority, on the application current then,
            // and keeps it in a static by authority: a query an earlier test's application ran after that test's reset
            // made its vault provider there, on that application's database, which this application read instead of its
            // own. Dropped, each is made again on this application.
            Field providers = ShadowContentResolver.class.getDeclaredField("providers");
            providers.setAccessible(true);
            Map<?, ?> byAuthority = (Map<?, ?>) providers.get(null);
            synchronized (byAuthority) {
                byAuthority.values().removeIf(provider -> ((android.content.ContentProvider) provider).getContext() == null // made by an earlier test's thread while no application was current
                        || ((android.content.ContentProvider) provider).getContext().getApplicationContext() != app);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The media router keeps its global router in a static, made on an earlier test's application, whose framework
     * MediaRouter Robolectric has reset (its sStatic null: each call threw), and the cast managers that search for TVs
     * with it are process singletons holding that application: each is made again on the current one.
     */
    public static void newCastSingletons() throws ReflectiveOperationException {
        Field router = androidx.mediarouter.media.MediaRouter.class.getDeclaredField("sGlobal");
        router.setAccessible(true);
        router.set(null, null);
        for (Class<?> singleton : new Class<?>[] { app.cast2.SmartViewManager.class, app.cast2.CastController.class,
                app.cast2.TizenCastController.class }) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the server; call it from @BeforeClass, which Robolectric runs before it creates the application. */
    public static CloudServer startServer() throws IOException {
        AndroidKeyStoreStandIn.install();
        return new CloudServer().start();
    }

    /** Stops the server; call it from @AfterClass. */
    public static void stopServer(CloudServer server) {
        server.stop();
        AndroidKeyStoreStandIn.uninstall();
    }

    /** Counts the requests the server's token service answers from now on. */
    public static AtomicInteger countTokenRequests(CloudServer server) {
        AtomicInteger count = new AtomicInteger();
        CloudServer.Service tokens = new TokenService(server.tokens);
        server.route("/atp/", exchange -> {
            count.incrementAndGet();
            tokens.handle(exchange);
        });
        return count;
    }

    /**
     * From now on the collections service answers a save (a bulk create) only once the returned latch is counted down, as
     * over a slow network (at most 8 s late: the app waits 10 s for an answer).
     */
    public static CountDownLatch slowCollectionSaves(CloudServer server) {
        CountDownLatch answer = new CountDownLatch(1);
        CloudServer.Service collections = new CollectionService(server.tokens);
        server.route("/cm/", exchange -> {
            try {
                answer.await("PATCH".equals(exchange.method()) && exchange.path().endsWith("/collections") ? 8 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            collections.handle(exchange);
        });
        return answer;
    }

    /** Puts two photos, a video and a document on the server: a folder it loads into each new user's "Mobile". */
    public static void putFiles(CloudServer server) throws IOException {
        Path folder = Files.createTempDirectory("server-seed");
        for (String name : new String[] { "beach.jpg", "forest.jpg" }) {
            BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            photo.setRGB(0, 0, name.hashCode());
            ImageIO.write(photo, "jpeg", folder.resolve(name).toFile());
        }
        Files.write(folder.resolve("party.mp4"), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
        Files.createDirectories(folder.resolve("Documents"));
        Files.write(folder.resolve("Documents/notes.pdf"), "%PDF-1.4 notes".getBytes(StandardCharsets.US_ASCII));
        // One date (to the second) for all: a second's boundary between the writes would reorder the gallery's items.
        FileTime taken = FileTime.fromMillis(System.currentTimeMillis() / 1000 * 1000);
        for (String name : new String[] { "beach.jpg", "forest.jpg", "party.mp4", "Documents/notes.pdf" }) {
            Files.setLastModifiedTime(folder.resolve(name), taken);
        }
        server.vault.seed(folder);
    }

    /** The first start and the sign-up of the user {@link #LCID}, up to the connecting screen the sign-up opens: returns its intent. */
    public Intent toTheConnectingScreen() throws InterruptedException {
        return signUp(LCID);
    }

    /**
     * The first start as a new user: the launcher, the permissions disclaimer, Get started (the configuration from the
     * server), the web sign-in's redirect with the new account's lcid and refresh token, the sign-up's data-classes step
     * and its Next (the account service's stand-in provisions the account); returns the connecting screen's intent, which
     * the step opens. The web sign-in's page is the account provider's (a sign-in service, not rebuilt): the helper
     * answers as that page does once a new user signed up, with the redirect the app asked for.
     */
    public Intent signUp(String lcid) throws InterruptedException {
        // The device, as the host stands in for it: a phone (telephony) with one mounted shared storage volume.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ShadowEnvironment.addExternalDir(app.getFilesDir().getAbsolutePath() + "/storage");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NabSplashLogoActivity splash = Robolectric.buildActivity(NabSplashLogoActivity.class, launcher()).setup().get();

        // After the splash's time the permission screen opens, waiting for its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("the splash opens nothing", asked);
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<PermissionActivity> permissions = Robolectric.buildActivity(PermissionActivity.class, asked.intent);
        shadowOf(permissions.get()).setCallingActivity(splash.getComponentName());
        PermissionActivity screen = permissions.setup().get();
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
        waitFor(() -> getStarted.getVisibility() == View.VISIBLE, 10);
        assertEquals("the get-started screen is not shown", View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_splash_rl).getVisibility());

        // Get started: the configuration comes from the server, then the web sign-in opens.
        withText(getStarted, app.getString(R.string.splash_screen_getStarted)).performClick();
        waitFor(() -> withAction(signInAction) != null, 10);
        Intent signIn = withAction(signInAction);
        assertNotNull("Get started opens no sign-in", signIn);
        ResolveInfo signInScreen = app.getPackageManager().resolveActivity(signIn, 0);
        ActivityController<AuthWebUiActivity> webSignIn = Robolectric.buildActivity(AuthWebUiActivity.class,
                new Intent(signIn).setClassName(app, signInScreen.activityInfo.name));
        shadowOf(webSignIn.get()).setCallingActivity(splash.getComponentName());
        WebView page = webSignIn.setup().get().findViewById(R.id.auth_wl_webview);
        String redirect = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("redirect_url");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect + "?lcid=" + lcid + "&refresh_token=refresh-" + lcid);
        assertTrue(webSignIn.get().isFinishing());
        shadowOf(splash).receiveResult(signIn, shadowOf(webSignIn.get()).getResultCode(), null);

        // The sign-up's step: what to back up. The account service gives the new account's summary; Next provisions it.
        waitFor(() -> next(SignUpFlowStepDataClassesActivity.class) != null, 10);
        Intent dataClasses = next(SignUpFlowStepDataClassesActivity.class);
        assertNotNull("the sign-up's data-classes step is not opened", dataClasses);
        SignUpFlowStepDataClassesActivity step = Robolectric.buildActivity(SignUpFlowStepDataClassesActivity.class, dataClasses).setup().get();
        waitFor(() -> step.getDataClassesData().getDataClasses() != null && step.getDataClassesData().getDataClasses().length > 0, 10);
        assertNotNull("the data-classes step shows no data classes", step.getDataClassesData().getDataClasses());
        started.clear();
        shadowOf(step).clickMenuItem(R.id.menu_next);

        // Provisioned, the step opens the connecting screen.
        waitFor(() -> next(SplashConnectingActivity.class) != null, 20);
        assertNotNull("the connecting screen is not opened after the sign-up", next(SplashConnectingActivity.class));
        assertTrue(step.isFinishing());
        return next(SplashConnectingActivity.class);
    }

    /** The launcher's intent, as the home screen sends it. */
    public Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    }

    /** The first started activity with that action, or null. */
    public Intent withAction(String action) {
        for (Intent intent : started) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Creates the connecting screen and waits for the main screen's intent, running the services the app starts on
     * the way (the first vault sync); then creates the main screen, as the system does with that intent.
     */
    public MainMenuActivity toTheMainScreen(Intent connecting) throws InterruptedException {
        Robolectric.buildActivity(SplashConnectingActivity.class, connecting).setup();
        waitFor(() -> next(MainMenuActivity.class) != null, 40);
        Intent main = next(MainMenuActivity.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(main));
        return Robolectric.buildActivity(MainMenuActivity.class, main).setup().get();
    }

    /** Idles the main thread until the condition holds (at most the given seconds), running started services. */
    public void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int wait = 0; wait < seconds * 10 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            collectStarted();
            runStartedServices();
            runRequestedSyncs();
        }
    }

    /**
     * Runs the syncs the app asks for until none has run for more than the given host turns (100 ms each), at most the
     * given seconds; answers whether they came to that end.
     */
    public boolean waitForSyncsToEnd(int quietTurns, int seconds) throws InterruptedException {
        int[] quiet = {0, syncsRun.size()}; // turns since a sync ran; the syncs run
        waitFor(() -> {
            quiet[0] = isSyncing() || syncsRun.size() != quiet[1] ? 0 : quiet[0] + 1;
            quiet[1] = syncsRun.size();
            return quiet[0] > quietTurns;
        }, seconds);
        return quiet[0] > quietTurns;
    }

    /**
     * The system's part: runs the vault sync service the app starts with its request, and the family share's sync service
     * (an intent service: one instance takes the intents sent meanwhile one after another, then stops).
     */
    public void runStartedServices() {
        org.robolectric.android.controller.ServiceController<com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService> familyShareSync = null;
        for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
            if (service.getComponent() != null && SyncAdapterIntentService.class.getName().equals(service.getComponent().getClassName())) {
                syncRequests.add(service);
                Robolectric.buildService(SyncAdapterIntentService.class, service).create().startCommand(0, 1);
            } else if (service.getComponent() != null && com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService.class.getName()
                    .equals(service.getComponent().getClassName())) {
                familyShareSync = familyShareSync != null ? familyShareSync.withIntent(service)
                        : Robolectric.buildService(com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService.class, service).create();
                familyShareSync.startCommand(0, 1);
            } else {
                services.add(service);
            }
        }
        // It handles them on its worker thread and stops itself, as an intent service does; the system then destroys it.
        if (familyShareSync != null) {
            try {
                Field worker = android.app.IntentService.class.getDeclaredField("mServiceLooper");
                worker.setAccessible(true);
                shadowOf((Looper) worker.get(familyShareSync.get())).idle();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            familyShareSync.destroy();
        }
    }

    /**
     * The system's part: runs the syncs the app requested (ContentResolver.requestSync, which the host records per
     * authority and account) through the sync adapter that the app's manifest names for that authority (a service with
     * the android.content.SyncAdapter action and its sync-adapter xml), for the app's accounts of the adapter's type. As a
     * device's sync manager does, the system binds the service, hands its adapter the request's extras and runs one sync
     * at a time per authority and account: what was requested meanwhile runs once that sync has finished, and the app's
     * ContentResolver.cancelSync (which clears the host's record) cancels the running one. A request counts as pending
     * (ContentResolver.isSyncActive) until its sync has finished. The app's requests are all manual ("force"), which a
     * device runs whatever the sync settings. Nothing requested, nothing runs.
     */
    public void runRequestedSyncs() {
        if (syncAdapters == null) {
            syncAdapters = new LinkedHashMap<>();
            Intent adapters = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
            for (ResolveInfo adapter : app.getPackageManager().queryIntentServices(adapters, PackageManager.GET_META_DATA)) {
                syncAdapters.put(adapter.serviceInfo, syncAdapter(adapter.serviceInfo));
            }
        }
        syncAdapters.forEach((service, syncAdapter) -> {
            for (Account account : AccountManager.get(app).getAccountsByType(syncAdapter[1])) {
                String key = syncAdapter[0] + " " + account;
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, syncAdapter[0], false);
                RunningSync sync = syncing.get(key);
                if (status == null) {
                    continue;
                }
                if (sync != null && !sync.finished && status.syncRequests < sync.taken) {
                    sync.cancel(); // the app cancelled its sync
                }
                if (sync != null && sync.finished) {
                    status.syncRequests = Math.max(0, status.syncRequests - sync.taken);
                    syncing.remove(key);
                    sync = null;
                }
                if (sync == null && status.syncRequests > 0) {
                    syncing.put(key, startSync(service, syncAdapter[0], account, status));
                }
            }
        });
    }

    /** Whether the system runs a sync the app requested (its adapter has not reported the end yet). */
    public boolean isSyncing() {
        return syncing.values().stream().anyMatch(sync -> !sync.finished);
    }

    /** The authority and account type of the service's sync-adapter xml. */
    private String[] syncAdapter(ServiceInfo service) {
        String android = "http://schemas.android.com/apk/res/android";
        try (XmlResourceParser xml = service.loadXmlMetaData(app.getPackageManager(), "android.content.SyncAdapter")) {
            while (xml.next() != XmlPullParser.START_TAG) {
                // the sync-adapter element
            }
            String[] values = new String[2];
            String[] names = { "contentAuthority", "accountType" };
            for (int i = 0; i < names.length; i++) {
                int resource = xml.getAttributeResourceValue(android, names[i], 0);
                values[i] = resource != 0 ? app.getString(resource) : xml.getAttributeValue(android, names[i]);
            }
            return values;
        } catch (XmlPullParserException | IOException e) {
            throw new AssertionError("the sync adapter xml of " + service.name + " can't be read", e);
        }
    }

    /** Binds the sync adapter's service as the system and starts the sync of the requests recorded so far. */
    private RunningSync startSync(ServiceInfo service, String authority, Account account, ShadowContentResolver.Status status) {
        RunningSync sync = new RunningSync();
        sync.taken = status.syncRequests;
        Bundle extras = new Bundle(status.syncExtras); // the adapter gets its own copy, as across processes
        syncsRun.add(extras);
        Intent bind = new Intent("android.content.SyncAdapter").setClassName(app, service.name);
        try {
            Service adapterService = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), bind).create().get();
            IBinder binder = adapterService.onBind(bind);
            if (binder == null) {
                sync.finished = true; // a service that gives no adapter: the system drops the sync
                return sync;
            }
            sync.adapter = ISyncAdapter.Stub.asInterface(binder);
            asTheSystem(() -> sync.adapter.startSync(sync.context, authority, account, extras));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("the sync adapter " + service.name + " can't be started", e);
        }
        return sync;
    }

    /** A call to a sync adapter, which takes it only from the system. */
    private static void asTheSystem(RemoteCall call) {
        int caller = Binder.getCallingUid();
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            call.run();
        } catch (RemoteException e) {
            throw new AssertionError(e);
        } finally {
            ShadowBinder.setCallingUid(caller);
        }
    }

    private interface RemoteCall {
        void run() throws RemoteException;
    }

    /** A sync the system runs: its adapter, the requests it took up, and whether it is over (finished or cancelled). */
    private static final class RunningSync {
        ISyncAdapter adapter;
        int taken;
        volatile boolean finished;
        final ISyncContext context = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished = true;
            }
        };

        /** Cancels the sync, as the system does on the app's ContentResolver.cancelSync: the requests it took are gone. */
        void cancel() {
            taken = 0;
            asTheSystem(() -> adapter.cancelSync(context));
            finished = true;
        }
    }

    /** The last started activity of that class, or null. */
    public Intent next(Class<? extends Activity> screen) {
        Intent found = null;
        for (Intent intent : started) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    private void collectStarted() {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            started.add(intent);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
