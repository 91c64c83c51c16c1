package image.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.VaultContent;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.toast.ToastHelper;
import kotlin.Pair;
import ly.img.android.lannovo.backend.filter.DuoToneFilterAsset;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.EditorSaveState;
import ly.img.android.lannovo.backend.model.state.FilterSettings;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.LoadSettings;
import ly.img.android.lannovo.backend.model.state.LoadState;
import ly.img.android.lannovo.backend.model.state.SaveSettings;
import ly.img.android.lannovo.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.lannovo.backend.model.state.layer.TextLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.BrivatixActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.model.state.UiConfigFilter;
import ly.img.android.lannovo.ui.model.state.UiConfigSticker;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.FilterToolPanel;
import ly.img.android.lannovo.ui.panels.StickerToolPanel;
import ly.img.android.lannovo.ui.panels.TextToolPanel;
import ly.img.android.lannovo.ui.panels.item.FilterItem;
import ly.img.android.lannovo.ui.panels.item.FolderItem;
import ly.img.android.lannovo.ui.panels.item.StickerCategoryItem;
import ly.img.android.lannovo.utils.ThreadUtils;
import server.CloudServer;
import server.SignedInStart;

/**
 * The app's photo edit action opens the photo editor on the picture, exporting to the picture's output uri; in the
 * editor a filter of the launcher's list is applied to the photo and Save exports it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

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

    /**
     * The editor's worker pool (ThreadUtils) outlives a test. A task of an earlier test's editor that waits there for
     * its answer from the main thread (an ImageSourceView loader of a tool's list) waits for ever once the host has
     * dropped the main looper's queue at that test's end, which a device never does; with every worker held so, this
     * test's stage load stays queued. Those waits are interrupted here, and the pool starts new workers.
     */
    @Before
    public void endEarlierEditorsWaitsForTheMainThread() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(ThreadUtils.ThreadResult.class.getName()) && frame.getMethodName().equals("awaitResult")) {
                    thread.getKey().interrupt();
                }
            }
        }
    }

    /**
     * J16 as the user starts it: signed in with photos in the cloud, the viewer's Edit on a gallery photo downloads it
     * (the downloader answers on its worker thread) and opens the photo editor on the downloaded photo, where a filter,
     * a text and a sticker of the launcher's lists are applied to it.
     */
    @Test
    @Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
    public void theViewersEditOpensTheEditorOnTheCloudPhotoWithAFilterATextAndASticker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        VaultContent.device();
        DeviceMedia.install(); // the edited photo's place in the phone's pictures
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        DataViewFragment photos = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        start.waitFor(() -> VaultContent.list(photos).getChildCount() >= 4, 20); // the month's header, two photos and a video
        Method shown = GalleryViewActivity.class.getDeclaredMethod("getCurrentDescriptionItem");
        shown.setAccessible(true);
        GalleryViewActivity<?> viewer = null;
        String photo = "";
        for (int child = 1; !photo.endsWith(".jpg") && child < VaultContent.list(photos).getChildCount(); child++) { // under the month's header
            start.started.clear();
            VaultContent.list(photos).getChildAt(child).performClick();
            start.waitFor(() -> start.next(GalleryViewActivity.class) != null, 10);
            GalleryViewActivity<?> open = Robolectric.buildActivity(GalleryViewActivity.class, start.next(GalleryViewActivity.class)).setup().get();
            start.waitFor(() -> shown(shown, open) != null, 10);
            viewer = open;
            photo = shown(shown, open).getName();
        }
        assertTrue("no photo in the gallery", photo.endsWith(".jpg"));

        start.started.clear();
        assertTrue(viewer.getBottomMenuView().getMenu().findItem(R.id.context_edit_photo).isEnabled());
        viewer.getBottomMenuView().getMenu().performIdentifierAction(R.id.context_edit_photo, 0);
        start.waitFor(() -> start.next(PhotoEditorActivity.class) != null, 20);
        Intent editing = start.next(PhotoEditorActivity.class);
        assertNotNull("Edit did not open the photo editor", editing);
        PhotoEditorActivity screen = Robolectric.buildActivity(PhotoEditorActivity.class, editing).setup().get();
        LoadState loadState = screen.getStateHandler().getStateModel(LoadState.class);
        idleUntil(loadState::isSourceKnown);
        assertEquals(LoadState.SourceType.IMAGE, loadState.getSourceType()); // the downloaded photo
        assertEquals(64, loadState.getSourceSize().width);

        UiStateMenu menu = screen.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_filter");
        shadowOf(Looper.getMainLooper()).idle();
        FilterToolPanel filters = (FilterToolPanel) menu.getCurrentToolPanel();
        idleUntil(filters::isReady);
        FolderItem<?> duotones = (FolderItem<?>) screen.getStateHandler().getStateModel(UiConfigFilter.class).getFilterItems().get(1);
        filters.onItemClick((FilterItem) duotones.getItems().get(0));
        menu.onAcceptClicked();
        shadowOf(Looper.getMainLooper()).idle();

        menu.setTool("brivatix_tool_text");
        shadowOf(Looper.getMainLooper()).idle();
        TextToolPanel text = (TextToolPanel) menu.getCurrentToolPanel();
        idleUntil(text::isReady);
        EditText input = screen.findViewById(R.id.textInputField);
        input.setText("Summer");
        text.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null); // the keyboard's done key commits the text
        shadowOf(Looper.getMainLooper()).idle();
        menu.onAcceptClicked();
        shadowOf(Looper.getMainLooper()).idle();

        menu.setTool("brivatix_tool_sticker_selection");
        shadowOf(Looper.getMainLooper()).idle();
        StickerToolPanel stickers = (StickerToolPanel) menu.getCurrentToolPanel();
        idleUntil(stickers::isReady);
        StickerCategoryItem emoticons = (StickerCategoryItem) screen.getStateHandler().getStateModel(UiConfigSticker.class).getStickerListsValue().get(0);
        stickers.onItemClick(emoticons.getItems().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("brivatix_duotone_desert", screen.getStateHandler().getStateModel(FilterSettings.class).getFilterValue().getBaseId());
        String typed = null;
        String sticker = null;
        for (AbsLayerSettings layer : screen.getStateHandler().getStateModel(LayerListSettings.class).getLayers()) {
            if (layer instanceof TextLayerSettings) typed = ((TextLayerSettings) layer).getStickerConfig().getText();
            if (layer instanceof ImageStickerLayerSettings) sticker = ((ImageStickerLayerSettings) layer).getSticker().getIdentifier();
        }
        assertEquals("Summer", typed);
        assertEquals("brivatix_sticker_emoticons_grin", sticker);
    }

    @Test
    public void editingAPictureOpensThePhotoEditorOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri source = Uri.parse("file:///sdcard/DCIM/picture.jpg");
        Uri output = Uri.parse("file:///sdcard/DCIM/picture_edited.jpg");
        MediaUriResolver resolver = item -> new Pair<>(source, output);
        Logger log = new QuietLogger();
        ImageEditor editor = new ImageEditor(log, activity, new ImageEditorEventHandler(log, resolver), new ToastHelper(activity),
                (callerActivity, uri) -> { }, new EditorData());

        editor.onStartAction(activity, new Object(), 15);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());
        SettingsList settings = started.getParcelableExtra(BrivatixActivity.EXTRA_SETTINGS_LIST);
        assertEquals(source, settings.getSettingsModel(LoadSettings.class).getSource());
        assertEquals(output, settings.getSettingsModel(SaveSettings.class).getOutputUri());
    }

    /**
     * The editor's stage reads the photo, a duotone of the launcher's filter list becomes the photo's filter, and Save
     * starts the export to the launcher's output uri on the stage. The stage renders the export with OpenGL ES (EGL
     * and the filter's shader), which the host has not: the written file is not checked here.
     */
    @Test
    public void aFilterFromTheLaunchersListIsAppliedAndSaveExportsThePhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getExternalFilesDir(null), "picture.jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.ORANGE);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ImageIO.write(image, "jpg", picture);
        Uri output = Uri.fromFile(new File(picture.getParentFile(), "picture_edited.jpg"));
        Logger log = new QuietLogger();
        ImageEditor editor = new ImageEditor(log, activity, new ImageEditorEventHandler(log, item -> new Pair<>(Uri.fromFile(picture), output)),
                new ToastHelper(activity), (callerActivity, uri) -> { }, new EditorData());
        editor.onStartAction(activity, new Object(), 15);
        PhotoEditorActivity screen = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        LoadState loadState = screen.getStateHandler().getStateModel(LoadState.class);
        idleUntil(loadState::isSourceKnown); // the stage's load ends with the photo read (IMAGE) or refused (BROKEN)
        assertEquals(LoadState.SourceType.IMAGE, loadState.getSourceType());
        assertEquals(64, loadState.getSourceSize().width);

        UiStateMenu menu = screen.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_filter");
        shadowOf(Looper.getMainLooper()).idle();
        FilterToolPanel panel = (FilterToolPanel) menu.getCurrentToolPanel();
        idleUntil(panel::isReady);
        FolderItem<?> duotones = (FolderItem<?>) screen.getStateHandler().getStateModel(UiConfigFilter.class).getFilterItems().get(1);
        FilterItem desert = (FilterItem) duotones.getItems().get(0);
        panel.onItemClick(desert);
        menu.onAcceptClicked();
        shadowOf(Looper.getMainLooper()).idle();
        FilterSettings filter = screen.getStateHandler().getStateModel(FilterSettings.class);
        assertEquals("brivatix_duotone_desert", filter.getFilterValue().getBaseId());
        assertTrue(filter.getFilterValue() instanceof DuoToneFilterAsset);

        EditorSaveState saveState = screen.getStateHandler().getStateModel(EditorSaveState.class);
        menu.onSaveClicked();
        idleUntil(saveState::isExporting);
        assertTrue(saveState.isExporting());
        assertEquals(output, saveState.getOutputUri());
    }

    /**
     * Idles the main thread until the editor's work, which runs on its worker threads, has come that far; a minute
     * bounds it only so that a broken editor fails instead of hanging the build.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static DescriptionItem shown(Method shown, GalleryViewActivity<?> viewer) {
        try {
            return (DescriptionItem) shown.invoke(viewer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs nothing. */
    private static final class QuietLogger implements Logger {
        @Override public int json(String tag, String message) { return 0; }
        @Override public int v(String tag, String message, Object... params) { return 0; }
        @Override public int d(String tag, String message, Object... params) { return 0; }
        @Override public int i(String tag, String message, Object... params) { return 0; }
        @Override public int w(String tag, String message, Object... params) { return 0; }
        @Override public int e(String tag, String message, Object... params) { return 0; }
        @Override public int e(String tag, String message, Throwable throwable, Object... params) { return 0; }
        @Override public int w(String tag, Throwable throwable) { return 0; }
        @Override public int w(String tag, String message, Throwable throwable, Object... params) { return 0; }
        @Override public boolean getLogToLogCat() { return false; }
        @Override public void setLogToLogCat(boolean logToLogCat) { }
        @Override public void setIncludeLogSource(boolean includeLogSource) { }
    }
}
