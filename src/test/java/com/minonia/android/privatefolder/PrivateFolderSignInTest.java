package com.minonia.android.privatefolder;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.minonia.android.Id3Activity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.ComponentName;
import android.net.Uri;
import com.minonia.android.privatefolder.view.PrivateFolderActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import net.openid.appauth.AuthorizationManagementActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import androidx.appcompat.app.AlertDialog;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.VaultContent;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import org.robolectric.fakes.RoboMenuItem;
import static org.junit.Assert.assertTrue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CloudServer;
import server.SignedInStart;

/**
 * J22 private folder: on a device with a screen lock and a browser, the drawer's Private folder signs up through id3 (its
 * stand-in: the browser's sign-in page sends it back with a code, which the app exchanges at the token endpoint) and
 * opens the private folder (its first sync creates the server's private repository). A gallery photo opened in the
 * full-screen viewer is made private there (the server's copy into the private repository, then the delete of the
 * photo), and the private folder lists it once its syncs ran (the private repository's record and content from the
 * server) and draws its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class PrivateFolderSignInTest {

    private static CloudServer server;

    private static HttpsServer secure;

    private static SSLSocketFactory systemTrust;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
        serveId3OnHttps();
        // The configuration has the private folder sign in through id3 (privateFolder.id3Authorization).
        server.route("/snc/globalconfig.json", exchange -> {
            try (java.io.InputStream in = CloudServer.class.getResourceAsStream("globalconfig.json")) {
                JsonObject config = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                config.getAsJsonObject("privateFolder").addProperty("id3Authorization", true);
                config.getAsJsonObject("privateFolder").addProperty("id3BaseUrl", "https://localhost:8443/id3/");
                exchange.reply(200, "application/json", config.toString());
            }
        });
    }

    /**
     * id3 answers on https only (the app's sign-in library sends its token request on https alone): the id3 stand-in
     * is reached through an https address on this machine with a certificate made here, which the device trusts.
     */
    private static void serveId3OnHttps() throws Exception {
        Path store = Files.createTempDirectory("id3").resolve("id3.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "id3", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "id3pass")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(store)) {
            keys.load(in, "id3pass".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, "id3pass".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trust.init(keys);
        SSLContext serverSide = SSLContext.getInstance("TLS", "SunJSSE");
        serverSide.init(keyManagers.getKeyManagers(), null, null);
        SSLContext deviceSide = SSLContext.getInstance("TLS", "SunJSSE");
        deviceSide.init(null, trust.getTrustManagers(), null);
        // The host's TLS sets up its named groups once, with the first security provider's EC parameters; the sandbox's
        // Conscrypt, put first for each test, refuses some of the host's curves: the host's TLS starts before it.
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        java.security.Security.removeProvider("Conscrypt");
        deviceSide.createSSLEngine();
        if (conscrypt != null) {
            java.security.Security.insertProviderAt(conscrypt, 1);
        }
        systemTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(deviceSide.getSocketFactory());
        secure = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(serverSide));
        secure.createContext("/", exchange -> {
            HttpURLConnection plain = (HttpURLConnection) new URL(CloudServer.BASE.replaceFirst("/$", "") + exchange.getRequestURI()).openConnection();
            plain.setInstanceFollowRedirects(false);
            plain.setRequestMethod(exchange.getRequestMethod());
            exchange.getRequestHeaders().forEach((name, values) -> plain.setRequestProperty(name, values.get(0)));
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                plain.setDoOutput(true);
                plain.getOutputStream().write(body);
            }
            int status = plain.getResponseCode();
            java.io.InputStream answer = status < 400 ? plain.getInputStream() : plain.getErrorStream();
            byte[] reply = answer == null ? new byte[0] : answer.readAllBytes();
            plain.getHeaderFields().forEach((name, values) -> {
                if (name != null && !"Content-Length".equalsIgnoreCase(name) && !"Transfer-Encoding".equalsIgnoreCase(name)) {
                    exchange.getResponseHeaders().put(name, values);
                }
            });
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        secure.start();
    }

    @AfterClass
    public static void stopServer() {
        secure.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(systemTrust);
        SignedInStart.stopServer(server);
    }

    @Test
    public void aPhotoMadePrivateInTheViewerIsListedInThePrivateFolderSignedInThroughId3() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        // The device has a browser.
        PackageInfo browserPackage = new PackageInfo();
        browserPackage.packageName = "org.example.browser";
        browserPackage.signatures = new Signature[] { new Signature("00") };
        shadowOf(app.getPackageManager()).installPackage(browserPackage);
        ComponentName browserScreen = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browserScreen);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browserScreen, web);
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> withText(main.getWindow().getDecorView(), app.getString(R.string.home_btn_private_folder)) != null, 10);
        View row = withText(main.getWindow().getDecorView(), app.getString(R.string.home_btn_private_folder));
        assertNotNull("no private folder in the drawer", row);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        int syncs = start.syncsRun.size();
        row.performClick();
        start.waitFor(() -> start.next(Id3Activity.class) != null, 5);
        assertNotNull("the id3 sign-in did not start", start.next(Id3Activity.class));
        Id3Activity id3 = Robolectric.buildActivity(Id3Activity.class, start.next(Id3Activity.class)).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(id3).getNextStartedActivityForResult();
        ActivityController<AuthorizationManagementActivity> auth = Robolectric.buildActivity(AuthorizationManagementActivity.class, asked.intent).setup();
        Intent browser = shadowOf(app).getNextStartedActivity();
        // The browser opens the sign-in page, which sends it back to the app's redirect address.
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        auth.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, Uri.parse(page.getHeaderField("Location")))).resume();
        shadowOf(id3).receiveResult(asked.intent, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
        start.waitFor(() -> start.next(PrivateFolderActivity.class) != null, 10);
        assertNotNull("the private folder did not open", start.next(PrivateFolderActivity.class));
        PrivateFolderActivity folder = Robolectric.buildActivity(PrivateFolderActivity.class, start.next(PrivateFolderActivity.class)).setup().get();
        runPrivateSyncs(start, syncs);

        // The gallery: a photo opened in the full-screen viewer is made private there.
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        DataViewFragment photos = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        start.waitFor(() -> VaultContent.list(photos).getChildCount() >= 4, 20); // the month's header, two photos and a video
        java.lang.reflect.Method shown = GalleryViewActivity.class.getDeclaredMethod("getCurrentDescriptionItem");
        shown.setAccessible(true);
        GalleryViewActivity<?> viewer = null;
        String photo = "";
        for (int child = 1; !photo.endsWith(".jpg") && child < VaultContent.list(photos).getChildCount(); child++) { // under the month's header
            int opened = viewers(start);
            VaultContent.list(photos).getChildAt(child).performClick();
            start.waitFor(() -> viewers(start) > opened, 10);
            GalleryViewActivity<?> open = Robolectric.buildActivity(GalleryViewActivity.class, start.next(GalleryViewActivity.class)).setup().get();
            start.waitFor(() -> shownItem(shown, open) != null, 10);
            viewer = open;
            photo = shownItem(shown, open).getName();
        }
        assertTrue("no photo in the gallery", photo.endsWith(".jpg"));
        // The user looks at the photo while the host runs the syncs the app asked for, until none runs any more: the move's
        // own sync must not be one the gallery asked for earlier.
        start.waitForSyncsToEnd(35, 20);
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        viewer.onPrepareOptionsMenu(menu);
        assertTrue("the viewer offers no make private", menu.findItem(R.id.context_make_private).isVisible());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.context_make_private));
        ShadowActivity.IntentForResult makePrivate = shadowOf(viewer).getNextStartedActivityForResult();
        assertNotNull("the viewer's make private opened nothing", makePrivate);
        PrivateFolderActivity confirm = Robolectric.buildActivity(PrivateFolderActivity.class, makePrivate.intent).setup().get();
        int moved = start.syncsRun.size();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (app.getString(R.string.make_private).contentEquals(confirm.dialog.getButton(which).getText())) {
                confirm.dialog.getButton(which).performClick();
            }
        }
        start.waitFor(confirm::isFinishing, 20);
        assertTrue("the move to the private folder did not end", confirm.isFinishing());

        // The private folder lists it once its syncs ran.
        runPrivateSyncs(start, moved);
        DataViewFragment list = (DataViewFragment) folder.fragment;
        String madePrivate = photo;
        start.waitFor(() -> titles(list).contains(madePrivate), 20);
        assertEquals(Collections.singletonList(photo), titles(list));
        // The open screen draws it: its row laid out and shown, no empty folder's text.
        start.waitFor(() -> drawnRows(list) == 1, 10);
        assertEquals("rows the private folder draws", 1, drawnRows(list));
        View empty = withText(folder.getWindow().getDecorView(), app.getString(R.string.empty_folder));
        assertTrue("the private folder draws \"This folder is empty.\"", empty == null || !empty.isShown());
    }

    /** The list's item rows laid out (non-zero size) and shown on the screen. */
    private static int drawnRows(DataViewFragment list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int drawn = 0;
        for (int child = 0; child < list.recyclerView.getChildCount(); child++) {
            View row = list.recyclerView.getChildAt(child);
            drawn += list.recyclerView.getChildAdapterPosition(row) >= list.descriptionItemAdapter.getHeaderCount()
                    && row.isShown() && row.getWidth() > 0 && row.getHeight() > 0 ? 1 : 0;
        }
        return drawn;
    }

    /** How many viewers the app opened. */
    private static int viewers(SignedInStart start) {
        int count = 0;
        for (Intent intent : start.started) {
            count += intent.getComponent() != null && GalleryViewActivity.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    private static DescriptionItem shownItem(java.lang.reflect.Method shown, GalleryViewActivity<?> viewer) {
        try {
            return (DescriptionItem) shown.invoke(viewer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static java.util.List<String> titles(DataViewFragment list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        if (list.descriptionItemAdapter != null) {
            for (DescriptionItem item : list.descriptionItemAdapter.getAllItems()) {
                names.add(item.getName());
            }
        }
        return names;
    }

    /**
     * The system runs the syncs the private folder asks for: the vault's, then the private repository's that its end asks
     * for. The host runs them as they are asked for, also while the test waits for a screen: the syncs it ran since the
     * given count hold both, in that order, and none runs any more.
     */
    private static void runPrivateSyncs(SignedInStart start, int from) throws InterruptedException {
        start.waitFor(() -> vaultThenPrivate(vaultSyncsRun(start, from)) && !start.isSyncing(), 20);
        assertTrue("no sync of the vault, then of the private repository, ran: " + vaultSyncsRun(start, from), vaultThenPrivate(vaultSyncsRun(start, from)));
    }

    /** The repository of each vault sync the host ran since the given count ("" for the vault's own). */
    private static java.util.List<String> vaultSyncsRun(SignedInStart start, int from) {
        java.util.List<String> repositories = new java.util.ArrayList<>();
        for (android.os.Bundle extras : start.syncsRun.subList(from, start.syncsRun.size())) {
            if (extras.containsKey("vault_sunc_request_id")) {
                repositories.add(extras.getString("repository_name", ""));
            }
        }
        return repositories;
    }

    private static boolean vaultThenPrivate(java.util.List<String> repositories) {
        return repositories.indexOf("") >= 0 && repositories.lastIndexOf("PRIVATE_REPO") > repositories.indexOf("");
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

