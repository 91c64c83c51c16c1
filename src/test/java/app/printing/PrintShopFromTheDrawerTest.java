package app.printing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsadex.libs.spa.FFImage;
import com.elsadex.libs.spa.FujifilmSPASDKActivity;
import com.example.ffimagepicker.ImageGridActivity;
import com.minonia.android.features.printservice.sdk.fuji.CloudInterfaceFujiService;
import com.minonia.print.service.fuji.CloudImagePickerActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.CloudServer;
import server.SignedInStart;

/**
 * Print shop: with photos in the cloud (the first vault sync brought them), the drawer's Print shop opens the print
 * vendor's shop screen on the user's cart, which asks the app for the cloud photos: the page's "add photos" opens the
 * app's cloud picker over the app's own cloud interface service, and the two photos chosen there reach the shop page;
 * added to the cart, each gets its link from a private share, which downloads it from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class PrintShopFromTheDrawerTest {

    /** A user id of the form the shop takes for a cart (letters, digits and underscores). */
    private static final String USER = "print_user";

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void theDrawersPrintShopStartsAShopSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.signUp(USER));
        start.waitFor(() -> !start.syncRequests.isEmpty() && vaultFiles(app) == 5, 20); // the first vault sync is done
        // The system's part: the session's binding reaches the app's own cloud interface service.
        Intent bind = new Intent("com.minonia.cloudinterface.fuji.START").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, CloudInterfaceFujiService.class),
                Robolectric.buildService(CloudInterfaceFujiService.class, bind).create().get().onBind(bind));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start.started.clear();
        View row = drawerRow(main.findViewById(R.id.navigation_drawer_container), main.getString(R.string.home_btn_browse_print_shop));
        assertNotNull("no Print shop row in the drawer", row);
        row.performClick();
        start.waitFor(() -> start.next(FujifilmSPASDKActivity.class) != null, 5);

        Intent shop = start.next(FujifilmSPASDKActivity.class);
        assertNotNull("the print shop did not open", shop);
        assertEquals(USER, shop.getStringExtra("USER_ID")); // the user's cart
        assertTrue(shop.getBooleanExtra("USE_BROADCAST_PICKER", false)); // the shop asks the app for the cloud photos

        // The shop page's "add photos" (its bridge call) opens the app's cloud picker on the synced photos.
        ActivityController<FujifilmSPASDKActivity> shopScreen = Robolectric.buildActivity(FujifilmSPASDKActivity.class, shop).setup();
        WebView page = shopScreen.get().findViewById(com.evdavio.smartshow.R.id.webView);
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        start.waitFor(() -> false, 2); // the session's binding to the app's cloud interface answers
        bridge.getClass().getMethod("addMorePhotos", String.class, int.class, String.class, String.class)
                .invoke(bridge, "", 10, "PRINTS", "");
        start.waitFor(() -> start.next(CloudImagePickerActivity.class) != null, 5);
        Intent pickerIntent = start.next(CloudImagePickerActivity.class);
        assertNotNull("the cloud picker did not open", pickerIntent);
        CloudImagePickerActivity picker = Robolectric.buildActivity(CloudImagePickerActivity.class, pickerIntent).setup().visible().get();
        RecyclerView grid = (RecyclerView) picker.getPickerFragment(0).getView();
        List<View> photos = new ArrayList<>();
        start.waitFor(() -> photoCells(grid, photos) == 2, 10);
        assertEquals("the picker lists the cloud photos", 2, photos.size());
        tap(grid, photos.get(0));
        tap(grid, photos.get(1));
        start.started.clear();
        picker.findViewById(R.id.btn_done).performClick();
        start.waitFor(() -> start.next(FujifilmSPASDKActivity.class) != null, 5);

        ArrayList<FFImage> chosen = (ArrayList<FFImage>) start.next(FujifilmSPASDKActivity.class).getSerializableExtra("IMAGES_FROM_PICKER");
        assertEquals(photoTokens(app), tokens(chosen));
        shopScreen.newIntent(start.next(FujifilmSPASDKActivity.class));
        String told = shadowOf(page).getLastEvaluatedJavascript(); // the page hears which photos were chosen
        assertTrue(told, told.startsWith("fromAppImagesSelectedFromImagePicker(")
                && told.contains(chosen.get(0).getUniqueIdentifier()) && told.contains(chosen.get(1).getUniqueIdentifier()));

        // The page adds them to the cart (its bridge call): the app shares them privately and hands the shop a link per photo.
        List<Intent> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("ACTION_DATA_RESPONSE"));
        bridge.getClass().getMethod("setSDKConfig", String.class).invoke(bridge, "{\"FileUploadConcurrencyLimit\": 2}");
        bridge.getClass().getMethod("imagesAddedToCart", String.class, String.class)
                .invoke(bridge, chosen.get(0).getUniqueIdentifier() + "," + chosen.get(1).getUniqueIdentifier(), "picker");
        start.waitFor(() -> !answers.isEmpty(), 10);
        assertEquals(1, answers.size());
        ArrayList<FFImage> linked = (ArrayList<FFImage>) answers.get(0).getSerializableExtra("COMPLETED_IMAGES");
        assertNotNull("adding to cart failed", linked);
        assertEquals(photoTokens(app), tokens(linked));
        for (FFImage image : linked) { // each link downloads that photo from the server
            HttpURLConnection download = (HttpURLConnection) image.url.openConnection();
            download.setRequestProperty("Authorization", image.getAuthorizationHeader());
            try (InputStream in = download.getInputStream()) {
                assertArrayEquals(server.vault.byContentToken(image.getUniqueIdentifier()).bytes, in.readAllBytes());
            }
        }
    }

    /**
     * J17, the shop page's overlay: from the drawer's Print shop, the page's processing call (its bridge) hides the screen's
     * wait and shows it again, and its text processing shows a progress dialog and hides it. Every dialog the screen checks
     * and closes is made as the screen sets up; while the blocking one is up the overlay stays as it is, and the progress
     * closes the other dialogs.
     */
    @Test
    public void theShopPagesOverlayIsShownAndHidden() throws Exception {
        ActivityController<FujifilmSPASDKActivity> shopScreen = shopFromTheDrawer("overlay_user");
        FujifilmSPASDKActivity shop = shopScreen.get();
        Object bridge = shadowOf((WebView) shop.findViewById(com.evdavio.smartshow.R.id.webView)).getJavascriptInterface("Android");
        Method processing = bridge.getClass().getMethod("showHideProcessing", boolean.class, String.class, boolean.class, boolean.class);
        Method textProcessing = bridge.getClass().getMethod("showHideTextProcessing", boolean.class, String.class, String.class);
        String[] checked = {"loadingDialog", "confirmDialog", "messageDialog", "retryDialog", "blockingDialog", "cartDialog",
                "uploadDialog", "connectivityDialog", "permissionDialog", "exitDialog", "infoDialog"};
        for (String name : checked) {
            assertNotNull(name + " is not made", dialog(shop, name));
        }
        Dialog waiting = dialog(shop, "loadingDialog");
        assertTrue(waiting.isShowing()); // the screen waits for its page

        processing.invoke(bridge, false, "Prints", true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waiting.isShowing());
        processing.invoke(bridge, true, "Adding to cart", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isShowing());
        processing.invoke(bridge, false, "Cart", true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waiting.isShowing());

        Dialog blocking = dialog(shop, "blockingDialog");
        blocking.show();
        processing.invoke(bridge, true, "Adding to cart", false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the overlay changed under the blocking dialog", waiting.isShowing());
        blocking.dismiss();

        Dialog message = dialog(shop, "messageDialog");
        message.show();
        textProcessing.invoke(bridge, true, "Uploading", "2 photos");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = dialog(shop, "progressDialog");
        assertNotNull("no progress dialog", progress);
        assertTrue(progress.isShowing());
        assertFalse(message.isShowing());
        textProcessing.invoke(bridge, false, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        // The user leaves the shop: its session and the screen let go of the app's broadcasts, which outlive a test.
        bridge.getClass().getMethod("close").invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.isFinishing());
        shopScreen.pause().stop().destroy();
    }

    /**
     * J17, the shop page's toolbar styles: a colours object that gives only the bar's colour (the buttons' and the
     * title's left out) keeps the screen open, with the buttons the page asked for.
     */
    @Test
    public void toolbarColoursWithoutEveryFieldKeepTheShopOpen() throws Exception {
        ActivityController<FujifilmSPASDKActivity> shopScreen = shopFromTheDrawer("colours_user");
        FujifilmSPASDKActivity shop = shopScreen.get();
        Object bridge = shadowOf((WebView) shop.findViewById(com.evdavio.smartshow.R.id.webView)).getJavascriptInterface("Android");
        bridge.getClass().getMethod("setCustomStatusBarButtonsAndColors", String.class).invoke(bridge,
                "{\"buttons\": {\"right\": {\"visible\": true, \"text\": \"Done\"}}, \"colors\": {\"barColor\": \"#FF0000\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        TextView right = shop.findViewById(R.id.fujifilm_sdk_toolbar_right_button);
        assertEquals("Done", right.getText().toString());
        assertFalse(shop.isFinishing());
        bridge.getClass().getMethod("close").invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        shopScreen.pause().stop().destroy();
    }

    /**
     * Find 91, the shop's own photo picker: an album's grid, opened as the albums screen opens it, without access to the
     * phone's photos shows the explanation, whose accept asks the system for the access; once it is granted, the grid
     * takes the place of the no-access view and gets the phone's photos from the media store.
     */
    @Test
    public void thePickersGridAsksForThePhotosAndShowsThemOnceAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.install(); // the phone's media store, with no photo
        Intent album = new Intent(app, ImageGridActivity.class).putExtra("fromTaggedImageActivity", false)
                .putExtra("fromSdkAddPhotos", true).putExtra("MAX_IMAGE_COUNT", 100).putExtra("EXTRA_ALWAYS_ENABLE_DONE_BUTTON", true)
                .putExtra("ImagesToDisallowChangeOfState", new ArrayList<String>()).putExtra("ImagesToUpload", new ArrayList<String>())
                .putExtra("bucketname", "Camera").putExtra("displayname", "Camera");
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class, album).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue("the explanation is not shown", explanation != null && explanation.isShowing());

        explanation.findViewById(R.id.wifi_switched_accept_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(grid.get()).getLastRequestedPermission();
        assertNotNull("the access was not asked for", asked);
        shadowOf(app).grantPermissions(asked.requestedPermissions); // the user allows it
        grid.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.get().findViewById(R.id.no_access).getVisibility());
        GridView photos = grid.get().findViewById(R.id.imagegridview);
        assertEquals(View.VISIBLE, photos.getVisibility());
        for (int i = 0; i < 200 && (photos.getAdapter() == null || ((CursorAdapter) photos.getAdapter()).getCursor() == null); i++) {
            Thread.sleep(50); // the photos' query runs on a worker
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the grid did not get the phone's photos",
                photos.getAdapter() != null && ((CursorAdapter) photos.getAdapter()).getCursor() != null);
        grid.pause().stop().destroy();
    }

    /** A new user signed up, on the main screen, opens Print shop from the drawer: the shop screen, set up. */
    private static ActivityController<FujifilmSPASDKActivity> shopFromTheDrawer(String user) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.signUp(user));
        start.started.clear();
        drawerRow(main.findViewById(R.id.navigation_drawer_container), main.getString(R.string.home_btn_browse_print_shop)).performClick();
        start.waitFor(() -> start.next(FujifilmSPASDKActivity.class) != null, 5);
        return Robolectric.buildActivity(FujifilmSPASDKActivity.class, start.next(FujifilmSPASDKActivity.class)).setup();
    }

    /** The shop screen's dialog of that field. */
    private static Dialog dialog(FujifilmSPASDKActivity shop, String name) throws ReflectiveOperationException {
        Field field = FujifilmSPASDKActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Dialog) field.get(shop);
    }

    /** The grid's photo cells (not its date headers) that have their thumbnail link: a tap then chooses them. */
    private static int photoCells(RecyclerView grid, List<View> photos) {
        photos.clear();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.image_item);
            if (image != null && !Integer.valueOf(-1).equals(image.getTag())) {
                photos.add(grid.getChildAt(i));
            }
        }
        return photos.size();
    }

    private static void tap(RecyclerView grid, View item) {
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Set<String> tokens(List<FFImage> images) {
        Set<String> tokens = new TreeSet<>();
        for (FFImage image : images) {
            tokens.add(image.getUniqueIdentifier());
        }
        return tokens;
    }

    /** The content tokens of the synced photos. */
    private static Set<String> photoTokens(Application app) {
        Set<String> tokens = new TreeSet<>();
        try (Cursor files = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.client_sync_vault_content_authority) + "/file"), null, null, null, null)) {
            while (files.moveToNext()) {
                if (files.getString(files.getColumnIndexOrThrow("name")).endsWith(".jpg")) {
                    tokens.add(files.getString(files.getColumnIndexOrThrow("contentToken")));
                }
            }
        }
        return tokens;
    }

    private static int vaultFiles(Application app) {
        try (Cursor files = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.client_sync_vault_content_authority) + "/file"), null, null, null, null)) {
            return files == null ? 0 : files.getCount();
        }
    }

    /** The drawer row whose title is the given text. */
    private static View drawerRow(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = drawerRow(((ViewGroup) view).getChildAt(i), title);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * The shop page keeps its preferred store per country: clearing one of them (an empty value) keeps the others, which
     * the page reads back.
     */
    @Test
    public void clearingOnePreferredStoreKeepsTheOthers() throws Exception {
        ActivityController<FujifilmSPASDKActivity> shopScreen = shopFromTheDrawer("store_user");
        WebView page = shopScreen.get().findViewById(com.evdavio.smartshow.R.id.webView);
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        Method saveData = bridge.getClass().getMethod("saveData", String.class, String.class);
        saveData.invoke(bridge, "US_FujifilmSPAPreferredStore", "{\"storeId\":\"us1\"}");
        saveData.invoke(bridge, "CA_FujifilmSPAPreferredStore", "{\"storeId\":\"ca2\"}");
        saveData.invoke(bridge, "US_FujifilmSPAPreferredStore", "");

        bridge.getClass().getMethod("getData", String.class).invoke(bridge, "FujifilmSPAPreferredStore");
        shadowOf(Looper.getMainLooper()).idle();
        String told = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(told, told.startsWith("fromAppGetData(") && told.contains("ca2") && !told.contains("us1"));
        bridge.getClass().getMethod("close").invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        shopScreen.pause().stop().destroy();
    }
}
