/*
 * Sends a read-only mount broadcast to a fresh receiver and checks where public files end up. Each
 * test first calls handset, which sets the static storage locator and data storage. The receiver
 * only gets these through the test application's injector, which reads the static fields when the
 * receiver injects itself. The phone and card roots are fresh temporary folders for each test, so
 * what one test creates on disk is not seen by the next.
 */
package com.bridato.syncdrive.android.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler.DetectionReason;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import app.di.placeholder.Marker;
import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A handset with a built-in storage and an sd-card: when a storage is mounted read-only while the public
 * files are on the built-in storage, they move to the card only if the built-in storage is the read-only one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdCardMountedReadOnlyReceiverTest.InjectingApplication.class)
public class SdCardMountedReadOnlyReceiverTest {

    /**
     * A logger whose int-returning calls answer 0 and whose other calls return null.
     */
    static final Logger LOGGER = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /**
     * Static so that the application's injector, which has no reference to the test instance, can
     * hand these to the receiver. Each test overwrites them in handset before the broadcast.
     */
    static DataStorage dataStorage;
    static StorageLocator storageLocator;

    /** Hands the receiver its data storage and storage locator, as the app's injector does. */
    public static class InjectingApplication extends Application implements HasAndroidInjector {
        @Override
        public AndroidInjector<Object> androidInjector() {
            // Each instance the injector gets is cast to SdCardMountedReadOnlyReceiver, so this
            // application suits only that receiver.
            return instance -> {
                SdCardMountedReadOnlyReceiverMembersInjector.injectMountState((SdCardMountedReadOnlyReceiver) instance, dataStorage);
                SdCardMountedReadOnlyReceiverMembersInjector.injectStorageEvents((SdCardMountedReadOnlyReceiver) instance, storageLocator);
            };
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File phoneRoot;
    private File cardRoot;

    @Before
    public void setUp() throws Exception {
        // Two separate folders stand in for the built-in storage and the card.
        phoneRoot = folder.newFolder("phone");
        cardRoot = folder.newFolder("card");
    }

    /** The storages' states as the handset reports them: the card is "external", the built-in one "phone". */
    private void handset(String phoneState, String cardState) {
        // The public files directory lives under the phone root. It is created up front so the
        // starting location exists on disk.
        File vault = new File(phoneRoot, "Android/data/app/files");
        vault.mkdirs();
        // Every storage state and root the receiver and data storage ask for comes from these
        // overrides. The card always exists as secondary storage, and its state and the phone's
        // are the arguments given.
        storageLocator = new StorageLocator(null) {
            @Override public String getExternalStorageState(DetectionReason reason) { return cardState; }
            @Override public String getPhoneStorageState(DetectionReason reason) { return phoneState; }
            @Override public boolean hasSecondaryStorage(DetectionReason reason) { return true; }
            @Override public File getExternalStorageRoot(DetectionReason reason) { return cardRoot; }
            @Override public File getPhoneStorageRoot(DetectionReason reason) { return phoneRoot; }
            @Override public File getPublicFilesDir(DetectionReason reason) { return vault; }
            @Override public String getPhoneVaultPath(DetectionReason reason) { return vault.getAbsolutePath(); }
        };
        Application app = RuntimeEnvironment.getApplication();
        // The data storage is built on the fake locator; most other collaborators are null.
        dataStorage = new DataStorage(LOGGER, storageLocator, null, null, new Marker(), null, app, null, null, null,
                new AppInfo(LOGGER, app));
    }

    private void mountedReadOnly() {
        // A new receiver for each broadcast: a media-mounted intent with the read-only extra set
        // to true.
        new SdCardMountedReadOnlyReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_MEDIA_MOUNTED).putExtra("read-only", true));
    }

    @Test
    public void publicFilesMoveToTheCardWhenThePhoneStorageIsMountedReadOnly() {
        // The phone storage is the read-only one and the card is writable, so the files are
        // expected to move.
        handset("mounted_ro", "mounted");

        mountedReadOnly();

        assertTrue("public files on the card", dataStorage.getPublicFilesOnExternalSdCard());
        // Same relative path under the card root, with a trailing slash added to the computed
        // root.
        assertEquals(new File(cardRoot, "Android/data/app/files").getAbsolutePath() + "/", dataStorage.computePublicFilesRoot());
    }

    @Test
    public void publicFilesStayOnThePhoneWhenTheCardIsMountedReadOnly() {
        // Here the card is read-only, so the public files must stay on the phone.
        handset("mounted", "mounted_ro");

        mountedReadOnly();

        assertFalse("public files stay on the phone", dataStorage.getPublicFilesOnExternalSdCard());
        // No directory may be created on the read-only card.
        assertFalse("nothing made on the read-only card", new File(cardRoot, "Android").exists());
    }
}
