package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.IoConstants;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.AlertActivity;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.screenshotsalbum.PictureScreenshotClassifier;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.syncdrive.btcloud.R;
import media.description.Analytics2;
import app.backup.di4.ScanPathSourceResolver;
import app.config.PreferenceStore;
import app.contents.LocalDescriptionItemMapper;
import app.contents.LocalDetailDescriptionFactory;
import app.description.list.FileController;
import javax.inject.Provider;
import app.request2.ListLogHelper;
import app.mediastore.MediaStoreHelper;
import app.config5.SelectionController;
import app.offline.AuthStateController;
import app.sync4.SyncConfigurationPreferences;
import app.sync.listener.SyncStateListener;
import app.toast.ToastHelper;
import transfer2.TransferCallback;
import transfer2.TransferItem;
import app.upload.di.UploadActionFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class OneTouchUploadActivity extends RootActivity implements TransferCallback, SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int NO_FLAGS = 0;
    static OneTouchUploadActivity instance;
    private final Object lock = new Object();
    boolean fromGallery;
    FileController fileController;
    ToastHelper toastMaker;
    UploadActionFactory videoScanHelper;
    SyncStateListener nabStateChecker;
    NabUiUtils nabUiUtils;
    PreferenceStore preferenceStore;
    AppUpdateHandler appUpdateHandler;
    DataStorage dataStorage;
    LocalDetailDescriptionFactory mediaQueryHelper;
    MediaStoreHelper mediaStoreHelper;
    AuthStateController appStateHelper;
    AppFeedbackSender appFeedback;
    PreferenceManager2 preferenceManager;
    NabSyncServiceHandlerFactory nabServiceHandlerFactory;
    SelectionController networkPreference;
    AuthenticationStorage authenticationStorage;
    Provider<SyncConfigurationPreferences> featureManager;
    PictureScreenshotClassifier pictureScreenshotClassifier;
    ScanPathSourceResolver backupItemProcessor;
    Analytics2 streamCloser;
    LocalDescriptionItemMapper descriptionFactory;
    SharedPreferences prefs;
    private boolean forceDocumentType;
    ArrayList<DescriptionItem> pendingItems;
    LinkedList<String> pendingVideoPaths;

    /**
     * Queries the seven file columns that LocalDescriptionItemMapper.createFromCursor reads. May return null,
     * and the caller must close the cursor.
     */
    private Cursor queryMediaStore(final Uri uri) {
        final String[] array = new String[7];
        array[0] = MediaStoreHelper.getPathColumn();
        array[1] = MediaStore.Files.FileColumns.DISPLAY_NAME;
        array[2] = MediaStore.Files.FileColumns.SIZE;
        array[3] = MediaStore.Files.FileColumns.DATE_MODIFIED;
        array[4] = MediaStore.Files.FileColumns.DATE_ADDED;
        array[5] = MediaStore.Files.FileColumns.MIME_TYPE;
        array[6] = MediaStore.Files.FileColumns.TITLE;
        final String[] array2 = array;
        return this.getContentResolver().query(uri, array2, null, null, null);
    }

    private boolean isInAppDataDir(final File file) {
        try {
            final String dataDir = new File(this.getApplicationInfo().dataDir).getCanonicalPath();
            final String path = file.getCanonicalPath();
            // Canonical paths resolve symlinks and "..", so a path that only looks outside the
            // data directory is still caught. The separator suffix stops a sibling such as
            // "<dataDir>2" from matching by prefix.
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException ex) {
            // If the path cannot be resolved it is treated as private, so the caller rejects or
            // skips it rather than reading it.
            return true;
        }
    }

    /**
     * Returns true for a file URI under this app's data directory or a content URI served by one
     * of this app's own providers; such URIs are refused as shared input. A null URI, other
     * schemes and a content URI without an authority return false.
     */
    private boolean isPrivateAppUri(final Uri uri) {
        if (uri == null) {
            return false;
        }
        if ("file".equals(uri.getScheme())) {
            final String path = uri.getPath();
            return path != null && this.isInAppDataDir(new File(path));
        }
        if ("content".equals(uri.getScheme()) && uri.getAuthority() != null) {
            final ProviderInfo providerInfo = this.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
            // A null ProviderInfo means no provider is registered for the authority, which counts
            // as not private.
            return providerInfo != null && this.getPackageName().equals(providerInfo.packageName);
        }
        return false;
    }

    /**
     * Clears the cancelled flag before posting, so an earlier cancel does not stop this new batch.
     * The upload itself runs on the UI thread through UploadItemsRunnable.
     */
    void startFileUpload(final ArrayList<DescriptionItem> list) {
        log.d("OneTouchUploadActivity", "startFileUpload(ArrayList<DescriptionItem>)", new Object[0]);
        this.mApiConfigManager.setUploadCancelled(false);
        this.runOnUiThread(new UploadItemsRunnable(this, list));
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (this.getExited()) {
            return;
        }
        // The network dialog is shown only when the allowed networks include "Any" but not "WiFi"
        // and the "is.wifi.on" setting is set; otherwise the intent is processed directly or after
        // the NAB check.
        final boolean booleanValue = this.featureManager.get().getSettingAsBoolean("is.wifi.on");
        final boolean containsId = this.networkPreference.containsId("WiFi");
        if (this.networkPreference.containsId("Any") && booleanValue && !containsId) {
            AlertActivity.addListeners("oneTouchUploadNetworkError", new NetworkErrorConfirmListener(this), new NetworkErrorCancelListener(this));
            final Intent intent = new Intent(this, AlertActivity.class);
            intent.putExtra("id", "oneTouchUploadNetworkError");
            intent.putExtra("ismsgstringreceived", true);
            intent.putExtra("title", R.string.wifi_dialog_title);
            intent.putExtra("message", this.getString(R.string.autosync_switching_message1) + "\n" + this.getString(R.string.autosync_switching_message2));
            intent.putExtra("actionbuttontext", R.string.yes);
            intent.putExtra("cancelbuttontext", R.string.no);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            this.startActivity(intent);
        } else {
            // With MDN checking enabled, the intent is processed only when checkMDNChange returns
            // false; if it returns true, this activity does nothing more here.
            if (this.featureManagerProvider.get().isEnabled("checkMDNChange")) {
                if (!this.mNabUtil.checkMDNChange(true)) {
                    this.checkNabStateThenProcess();
                    return;
                }
                return;
            }
            this.processIncomingIntent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the register call in onResume, so preference callbacks arrive only while this
        // activity is in the foreground.
        final SharedPreferences nabPreferences = this.nabUiUtils.getNabPreferences();
        nabPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final SharedPreferences nabPreferences = this.nabUiUtils.getNabPreferences();
        nabPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        boolean booleanValue = false;
        // For a login-status change, the upload proceeds only if NAB auth is also already set.
        if ("user_login_status_key".equals(key)) {
            booleanValue = this.preferenceManager.isNabAuthStatus();
        } else if ("nab_auth_status_key".equals(key) && this.preferenceManager.isNabAuthStatus()) {
            booleanValue = true;
        }
        if (booleanValue) {
            final boolean userLoggedIn = this.preferenceManager.isUserLoggedIn();
            log.d("OneTouchUploadActivity", "onSharedPreferenceChanged, login status: %b", userLoggedIn);
            if (userLoggedIn) {
                // Keeps a local copy before the field is cleared, so the runnable gets the list
                // even though pendingItems is set to null right after. The list may itself be
                // null.
                final ArrayList<DescriptionItem> pendingItems = this.pendingItems;
                this.mApiConfigManager.setUploadCancelled(false);
                this.runOnUiThread(new UploadItemsRunnable(this, pendingItems));
                this.pendingItems = null;
                if (OneTouchUploadActivity.instance != null) {
                    final SharedPreferences prefs = this.prefs;
                    if (prefs != null) {
                        prefs.unregisterOnSharedPreferenceChangeListener(OneTouchUploadActivity.instance);
                    }
                }
            }
        }
    }

    /**
     * Turns a SEND or SEND_MULTIPLE share intent into description items and starts their upload.
     * The activity always finishes at the end, even when nothing was queued.
     */
    void processIncomingIntent() {
        boolean booleanValue = false;
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY: the shared content was already handled
        if (0x100000 == (this.getIntent().getFlags() & 0x100000)) {
            booleanValue = true;
        }
        log.d("OneTouchUploadActivity", "isIntentConsumed: %b", booleanValue);
        Uri uri = null;
        // A relaunch from history goes to the app's launcher screen instead of uploading the same
        // content again.
        if (booleanValue) {
            this.relaunchWithAction(null);
            this.finish();
            return;
        }
        // Starts a fresh list each time, so videos from an earlier intent are never rescanned.
        this.pendingVideoPaths = new LinkedList<String>();
        final Intent intent = this.getIntent();
        if (intent == null) {
            log.v("OneTouchUploadActivity", "oh no! intent == null", new Object[0]);
        } else {
            log.v("OneTouchUploadActivity", "intent != null", new Object[0]);
            final boolean hasExtra = intent.hasExtra("android.intent.extra.STREAM");
            final boolean hasExtra2 = intent.hasExtra("android.intent.extra.TEXT");
            if (hasExtra) {
                log.d("OneTouchUploadActivity", "this intent DOES have required Extra(Intent.EXTRA_STREAM)", new Object[0]);
            }
            if (hasExtra2) {
                log.d("OneTouchUploadActivity", "this intent DOES have required Extra(Intent.EXTRA_TEXT)", new Object[0]);
            }
            // The static instance is used by onSharedPreferenceChanged to unregister this
            // listener.
            OneTouchUploadActivity.instance = this;
            log.v("OneTouchUploadActivity", "intent type=%s", intent.getType());
            if (hasExtra || hasExtra2) {
                final String type = intent.getType();
                // An intent with no MIME type is dropped without uploading, and the activity still
                // finishes.
                if (type != null) {
                    final String action = intent.getAction();
                    if ("android.intent.action.SEND".equals(action)) {
                        if (hasExtra) {
                            uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                            // A shared URI that points into this app's own storage or provider is
                            // refused, and the activity finishes without uploading.
                            if (this.isPrivateAppUri(uri)) {
                                log.w("OneTouchUploadActivity", "STREAM uri not accepted: %s", new Object[]{uri});
                                this.finish();
                                return;
                            }
                            // The value 1 is FLAG_GRANT_READ_URI_PERMISSION.
                            this.getApplicationContext().grantUriPermission(this.getPackageName(), uri, 1);
                            log.v("OneTouchUploadActivity", "STREAM uri=%s", uri);
                        } else {
                            final CharSequence charSequenceExtra = intent.getCharSequenceExtra("android.intent.extra.TEXT");
                            // This return skips finish(), so the activity stays open.
                            if (charSequenceExtra == null) {
                                return;
                            }
                            final String string = charSequenceExtra.toString();
                            log.v("OneTouchUploadActivity", "Intent.EXTRA_TEXT=%s", string);
                            log.v("OneTouchUploadActivity", "createUriFromPlainText text=%s", string);
                            try {
                                // The file name is the first 10 characters of the text,
                                // lower-cased and trimmed, with spaces and '/' replaced by '_'.
                                // For example, "Hello World/x" becomes "hello_worl.txt". Two texts
                                // with the same start therefore overwrite each other's file.
                                final String fileName = string.substring(0, (10 < string.length()) ? 10 : string.length()).toLowerCase().trim().replaceAll(" ", "_").replace('/', '_') + ".txt";
                                log.v("OneTouchUploadActivity", "filename=%s", fileName);
                                final String tempDirPath = this.dataStorage.getPublicFilesRoot() + "Cache/.Temp";
                                log.v("OneTouchUploadActivity", "full dir path=%s", new Object[]{tempDirPath});
                                new File(tempDirPath).mkdirs();
                                final File file = new File(tempDirPath + "/" + fileName);
                                if (file.exists()) {
                                    file.delete();
                                }
                                file.createNewFile();
                                // deleteOnExit runs only on a normal JVM exit, which an Android
                                // process seldom reaches, so the cached files can stay behind.
                                file.deleteOnExit();
                                final BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
                                bufferedWriter.write(string);
                                bufferedWriter.close();
                                uri = Uri.fromFile(file);
                            } catch (IOException ex) {
                                log.e("OneTouchUploadActivity", "Failed to createUriFromPlainText", ex, new Object[0]);
                            }
                            log.v("OneTouchUploadActivity", "streamUri=%s", uri);
                        }
                        // First tries the media-store file path; if that fails, copies the stream
                        // into the cache. If both fail, the item is forced to the document type.
                        final Uri prepareContentUriAsFileUri = this.prepareContentUriAsFileUri(uri, type);
                        if (prepareContentUriAsFileUri != null) {
                            log.v("OneTouchUploadActivity", "created file uri.", new Object[0]);
                            uri = prepareContentUriAsFileUri;
                        } else {
                            final Uri saveContentToFile = this.saveContentToFile(uri);
                            if (saveContentToFile == null) {
                                log.v("OneTouchUploadActivity", "force document - can't create file uri from uri=%s", new Object[]{uri});
                                this.forceDocumentType = true;
                            } else {
                                log.v("OneTouchUploadActivity", "created file uri.", new Object[0]);
                                uri = saveContentToFile;
                            }
                        }
                        if (uri != null) {
                            final DescriptionItem descriptionItem = this.createDescriptionItem(uri, type, action);
                            // The scan runs after createDescriptionItem, because that call is what
                            // adds video paths to the queue.
                            this.scanCachedVideos();
                            final ArrayList<String> newLoggedList = ListLogHelper.newLoggedList(log, "OneTouchUploadActivity", "user is logged in, try to do addd backup", new Object[0]);
                            if (descriptionItem != null) {
                                if (this.featureManagerProvider.get().isFeatureEnabled("file_size_check_one_touch_upload")) {
                                    final Boolean checkLocalFileSize = this.fileController.checkLocalFileSize(descriptionItem.getFileSize());
                                    // A null result from checkLocalFileSize means the item is
                                    // neither uploaded nor reported.
                                    if (checkLocalFileSize != null) {
                                        if (checkLocalFileSize) {
                                            this.startSingleFileUpload(descriptionItem);
                                        } else {
                                            newLoggedList.add(descriptionItem.getFileName());
                                            this.showFileSizeError(newLoggedList);
                                        }
                                    }
                                } else {
                                    this.startSingleFileUpload(descriptionItem);
                                }
                            }
                        }
                    } else if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
                        // SEND_MULTIPLE carrying only EXTRA_TEXT has no stream list to read, and
                        // this return skips finish().
                        if (!hasExtra) {
                            log.v("OneTouchUploadActivity", "SEND_MULTIPLE: but EXTRA_TEXT and NO EXTRA_STREAM?! it should not happen - returning", new Object[0]);
                            return;
                        }
                        final ArrayList<DescriptionItem> list = new ArrayList<>();
                        final ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                        if (parcelableArrayListExtra != null && !parcelableArrayListExtra.isEmpty()) {
                            final ArrayList<String> empty = new ArrayList<String>();
                            boolean booleanValue2 = false;
                            for (final Parcelable parcelable : (ArrayList<Parcelable>) parcelableArrayListExtra) {
                                final Uri streamUri = (Uri) parcelable;
                                // Private URIs are skipped one at a time; the rest of the batch
                                // still goes ahead.
                                if (this.isPrivateAppUri(streamUri)) {
                                    log.w("OneTouchUploadActivity", "STREAM uri not accepted: %s", new Object[]{streamUri});
                                    continue;
                                }
                                final String uriString = streamUri.toString();
                                String typeHint;
                                // The media kind is guessed from the URI text itself, not from the
                                // intent type. Anything unmatched passes the whole URI string as
                                // the type hint.
                                if (uriString.contains("image")) {
                                    typeHint = "image";
                                } else if (uriString.contains("video")) {
                                    typeHint = "video";
                                } else if (uriString.contains("audio")) {
                                    typeHint = "audio";
                                } else {
                                    typeHint = uriString;
                                }
                                Uri fileUri = this.prepareContentUriAsFileUri(streamUri, typeHint);
                                if (fileUri == null) {
                                    fileUri = this.saveContentToFile(streamUri);
                                }
                                if (fileUri != null) {
                                    log.v("OneTouchUploadActivity", "created file uri.", new Object[0]);
                                } else {
                                    log.v("OneTouchUploadActivity", "force document - can't create file uri from uri=%s", new Object[]{streamUri});
                                    this.forceDocumentType = true;
                                    // The original URI is still uploaded, as a document.
                                    fileUri = streamUri;
                                }
                                this.getApplicationContext().grantUriPermission(this.getPackageName(), fileUri, 1);
                                log.v("OneTouchUploadActivity", "STREAM uri=%s", fileUri);
                                final DescriptionItem descriptionItem2 = this.createDescriptionItem(fileUri, type, action);
                                if (descriptionItem2 != null) {
                                    if (this.featureManagerProvider.get().isFeatureEnabled("file_size_check_one_touch_upload")) {
                                        final Boolean checkLocalFileSize2 = this.fileController.checkLocalFileSize(descriptionItem2.getFileSize());
                                        if (checkLocalFileSize2 == null) {
                                            continue;
                                        }
                                        if (checkLocalFileSize2) {
                                            list.add(descriptionItem2);
                                        } else {
                                            empty.add(descriptionItem2.getFileName());
                                            booleanValue2 = true;
                                        }
                                    } else {
                                        list.add(descriptionItem2);
                                    }
                                }
                            }
                            this.scanCachedVideos();
                            log.d("OneTouchUploadActivity", "user is logged mulbtin, try to do a backup", new Object[0]);
                            // Called even when every item was filtered out, so an empty list can
                            // be passed.
                            this.startFileUpload(list);
                            // The size warning comes after the upload starts, and it lists every
                            // file that was too large.
                            if (booleanValue2 && this.featureManagerProvider.get().isFeatureEnabled("file_size_check_one_touch_upload")) {
                                this.showFileSizeError(empty);
                            }
                        }
                    }
                }
            }
            if (this.appFeedback != null) {
                this.appFeedback.setEmail("CLOUD_APP_INTERACTIONS");
            }
            this.finish();
        }
    }

    /**
     * Builds a typed DescriptionItem (picture, video, song or document) from the URI. The third
     * parameter is the intent action when called, but it is reused to hold the recognised MIME
     * type. Returns null when no local file path can be found, and always resets forceDocumentType
     * when it returns an item.
     */
    protected DescriptionItem createDescriptionItem(final Uri uri, final String s, String recognizeMimeType) {
        String type = s;
        DescriptionItem descriptionItemWithContentProvider = new DescriptionItem();
        final String scheme = uri.getScheme();
        switch (scheme) {
            case "file": {
                final String path3 = uri.getPath();
                descriptionItemWithContentProvider.setLocalFilePath(path3);
                descriptionItemWithContentProvider.setCreationDate(new Date(new File(path3).lastModified()));
                descriptionItemWithContentProvider.setFileName(new File(path3).getName());
                descriptionItemWithContentProvider.setContentType(new ContentType(s, new File(path3).length()));
                descriptionItemWithContentProvider.setTitle(Path.retrieveFileNameFromPath(path3));
                break;
            }
            case "http":
            case "https":
                // An http or https URI only shows a toast. It has no local path, so the method
                // returns null.
                this.toastMaker.makeToast(this.getString(R.string.cant_upload_from_cloud_toast), Toast.LENGTH_SHORT).show();
                break;
            default: {
                if ("content".equals(uri.getScheme())) {
                    log.d("OneTouchUploadActivity", "getDescriptionItemFromURI() : media store content uri", new Object[0]);
                    final Cursor query = this.queryMediaStore(uri);
                    boolean readFromMediaStore = false;
                    if (query != null) {
                        try {
                            if (query.moveToFirst()) {
                                descriptionItemWithContentProvider = this.descriptionFactory.createFromCursor(query, uri);
                                readFromMediaStore = true;
                            }
                        } catch (Exception ex) {
                            log.e("OneTouchUploadActivity", "Exception getting file information from MediaStore: ", ex, new Object[0]);
                        } finally {
                            query.close();
                        }
                    }
                    if (!readFromMediaStore) {
                        // Falls back to the URI string as a path only if such a file exists;
                        // otherwise the local path is set to null and the method returns null.
                        final String path = uri.toString();
                        if (!TextUtils.isEmpty(path)) {
                            String file;
                            if (new File(path).exists()) {
                                file = path;
                            } else {
                                file = null;
                            }
                            descriptionItemWithContentProvider.setLocalFilePath(file);
                        }
                    }
                    break;
                }
                log.d("OneTouchUploadActivity", "getDescriptionItemFromURI: non media store content uri(%s)", uri);
                break;
            }
        }
        final String localFilePath = descriptionItemWithContentProvider.getLocalFilePath();
        if (localFilePath != null) {
            // Uses lastIndex > 0 so that a leading dot, or no dot, gives "Unknown". For example,
            // "/a/b.jpg" gives "jpg".
            final int lastIndex = localFilePath.lastIndexOf('.');
            String extension = "Unknown";
            if (lastIndex > 0) {
                extension = localFilePath.substring(lastIndex + 1);
            }
            log.d("OneTouchUploadActivity", "ext=%s", extension);
            // Generic or multi-item types are recognised from the extension. getContentType() must
            // not be null here, or this line throws.
            if ("*/*".equals(s) || "application/octet-stream".equals(s) || recognizeMimeType.equalsIgnoreCase("android.intent.action.SEND_MULTIPLE")) {
                recognizeMimeType = this.mApiConfigManager.getMimeType(extension, uri);
                descriptionItemWithContentProvider.getContentType().setType(recognizeMimeType);
            } else {
                recognizeMimeType = type;
            }
            log.d("OneTouchUploadActivity", "Uploading:  type=%s, recognizedType=%s, uri=%s, path=%s", new Object[]{s, recognizeMimeType, uri, localFilePath});
            DescriptionItem item;
            // forceDocumentType is set by the caller when no file URI could be made; the item is
            // then uploaded as a plain document.
            if (!this.forceDocumentType) {
                if (recognizeMimeType != null && recognizeMimeType.contains("image")) {
                    this.fromGallery = true;
                    final PictureDescriptionItem pictureDescriptionItem = new PictureDescriptionItem();
                    pictureDescriptionItem.setIdPathFile(uri.toString());
                    this.pictureScreenshotClassifier.classifyPicture(localFilePath, pictureDescriptionItem);
                    final String schemeSpecificPart = uri.getScheme();
                    final String[] array = {"_data", "_id", "orientation"};
                    Cursor queryMediaCursor;
                    if ("file".equals(schemeSpecificPart)) {
                        // The file-URI lookup is tried with the flag true first, then retried with
                        // false if no cursor comes back.
                        queryMediaCursor = this.mediaQueryHelper.queryMediaCursor(uri, this.getApplicationContext(), "image", array, true);
                        if (queryMediaCursor == null) {
                            queryMediaCursor = this.mediaQueryHelper.queryMediaCursor(uri, this.getApplicationContext(), "image", array, false);
                        }
                    } else {
                        queryMediaCursor = this.getContentResolver().query(uri, array, null, null, null);
                    }
                    try {
                        // Id and orientation are copied only when exactly one row matches.
                        if (queryMediaCursor != null && 1 == queryMediaCursor.getCount()) {
                            queryMediaCursor.moveToFirst();
                            pictureDescriptionItem.setId(queryMediaCursor.getLong(queryMediaCursor.getColumnIndex("_id")));
                            final int columnIndex = queryMediaCursor.getColumnIndex("orientation");
                            String string = "0";
                            // Orientation is read only when its column index is greater than 0, so
                            // a missing column (-1), or one at index 0, keeps "0".
                            if (columnIndex > 0) {
                                string = queryMediaCursor.getString(columnIndex);
                            }
                            if (!TextUtils.isEmpty(string)) {
                                pictureDescriptionItem.setOrientation(string);
                            }
                        }
                    } finally {
                        this.streamCloser.closeCursor(queryMediaCursor);
                    }
                    this.backupItemProcessor.applyScanPathSource(localFilePath, pictureDescriptionItem);
                    item = pictureDescriptionItem;
                } else if (recognizeMimeType != null && recognizeMimeType.contains("video")) {
                    this.fromGallery = true;
                    synchronized (this.lock) {
                        // Guarded by lock, which is shared with scanCachedVideos.
                        this.pendingVideoPaths.add(uri.getPath());
                    }
                    final MovieDescriptionItem movieDescriptionItem = new MovieDescriptionItem();
                    movieDescriptionItem.setIdPathFile(uri.toString());
                    this.backupItemProcessor.applyScanPathSource(localFilePath, movieDescriptionItem);
                    item = movieDescriptionItem;
                } else if (recognizeMimeType != null && recognizeMimeType.contains("audio")) {
                    final SongDescriptionItem songDescriptionItem = new SongDescriptionItem();
                    songDescriptionItem.setIdPathFile(uri.toString());
                    item = songDescriptionItem;
                } else {
                    final DocumentDescriptionItem documentDescriptionItem = new DocumentDescriptionItem();
                    documentDescriptionItem.setExtension(extension);
                    documentDescriptionItem.setIdPathFile(uri.toString());
                    item = documentDescriptionItem;
                }
            } else {
                final DocumentDescriptionItem documentDescriptionItem2 = new DocumentDescriptionItem();
                documentDescriptionItem2.setExtension(extension);
                documentDescriptionItem2.setIdPathFile(uri.toString());
                item = documentDescriptionItem2;
            }
            item.setCreationDate(descriptionItemWithContentProvider.getCreationDate());
            item.setFileName(descriptionItemWithContentProvider.getFileName());
            item.setContentType(descriptionItemWithContentProvider.getContentType());
            item.setTitle(descriptionItemWithContentProvider.getTitle());
            item.setSize(descriptionItemWithContentProvider.getSize());
            item.setLocalFilePath(localFilePath);
            // Reset after each item, so one forced document does not affect the next item in a
            // SEND_MULTIPLE batch.
            this.forceDocumentType = false;
            return item;
        }
        return null;
    }

    /**
     * Copies the content into the public cache folder and returns a file URI. Returns null if the
     * stream cannot be opened or on any earlier exception. A file with the same name is replaced.
     */
    Uri saveContentToFile(final Uri uri) {
        try {
            final InputStream openInputStream = this.getContentResolver().openInputStream(uri);
            log.v("OneTouchUploadActivity", "is: %s", new Object[]{openInputStream});
            if (openInputStream == null) {
                return null;
            }
            final String string = this.dataStorage.getPublicFilesRoot() + "Cache/.Temp";
            log.v("OneTouchUploadActivity", "full dir path=%s", new Object[]{string});
            new File(string).mkdirs();
            // The last path segment is used as the name unless the provider returns exactly one
            // DISPLAY_NAME row.
            String s = uri.getLastPathSegment();
            final Cursor managedQuery = this.managedQuery(uri, new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME}, (String) null, (String[]) null, (String) null);
            try {
                if (managedQuery != null && 1 == managedQuery.getCount()) {
                    managedQuery.moveToFirst();
                    s = managedQuery.getString(0);
                }
            } finally {
                this.streamCloser.closeCursor(managedQuery);
            }
            // the name comes from the sending app; keep only its last part so it stays in the cache folder
            if (s != null) {
                s = new File(s).getName();
            }
            // If s is null, the file is named "null".
            final File file = new File(string + "/" + s);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            file.deleteOnExit();
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // The copy uses a 1 KB buffer, and each read writes only the bytes it returned.
                final byte[] array = new byte[1024];
                while (true) {
                    final int read = openInputStream.read(array);
                    if (-1 == read) {
                        break;
                    }
                    fileOutputStream.write(array, 0, read);
                }
                fileOutputStream.flush();
            } catch (Exception ex) {
                // a failed copy still returns the partly written file
            } finally {
                int streamState = IoConstants.STREAM_STATE;
                try {
                    fileOutputStream.close();
                } catch (IOException ex2) {}
            }
            return Uri.fromFile(file);
        } catch (Exception ex3) {
            log.e("OneTouchUploadActivity", "Can't save file from content Uri", ex3, new Object[0]);
            return null;
        }
    }

    @Override
    public void onError4(final int n) {
        log.w("OneTouchUploadActivity", "actionPause(0x%x): ignored", new Object[]{n});
    }

    /**
     * Returns early, doing nothing, when a forced upgrade is pending. If the NAB call fails, the
     * intent is still processed. If it succeeds, the intent is processed only when sync is ready,
     * so a success that is not ready leaves the activity unfinished.
     */
    void checkNabStateThenProcess() {
        if (this.appUpdateHandler.isForceUpgradeRequired()) {
            return;
        }
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("appInForeground", true);
        // Adds a config request only when the state is not yet provisioned.
        if (!this.mNabUtil.isStateProvisioned()) {
            hashMap.put("type", "config");
        }
        this.nabServiceHandlerFactory.create(new NabCallback() {
            @Override
            public void onNabCallFail(final NabException ex) {
                OneTouchUploadActivity.this.processIncomingIntent();
            }

            @Override
            public void onNabCallSuccess(final int n, final Map<String, Object> map) {
                if (OneTouchUploadActivity.this.nabStateChecker.isSyncReady()) {
                    OneTouchUploadActivity.this.processIncomingIntent();
                }
            }
        }).makeServiceCall(26, hashMap);
    }

    protected Uri prepareContentUriAsFileUri(Uri uri, final String s) {
        log.v("OneTouchUploadActivity", "starting uri=%s", new Object[]{uri});
        if (uri == null) {
            return null;
        }
        final String string = uri.toString();
        if (!string.contains("content://")) {
            return uri;
        }
        String[] array;
        if (s != null && s.contains("image")) {
            array = new String[]{"_id", "_data"};
        } else if (s != null && s.contains("video")) {
            array = new String[]{"_id", "_data"};
        } else if (s != null && s.contains("audio")) {
            array = new String[]{"_id", "_data"};
        } else {
            array = new String[]{"_id", "_data"};
        }
        final String[] array2 = array;
        String dataPath = null;
        Cursor cursor = null;
        try {
            cursor = this.getContentResolver().query(uri, array2, null, null, null);
            if (cursor != null && 1 == cursor.getCount()) {
                cursor.moveToFirst();
                if (MediaStoreHelper.isScopedStorage()) {
                    this.mediaStoreHelper.getIdColumn(s);
                    final int columnIndex = cursor.getColumnIndex("_id");
                    if (columnIndex != -1) {
                        final long long1 = cursor.getLong(columnIndex);
                        final Uri resolveContentUri = this.mediaStoreHelper.resolveContentUri(uri, s);
                        final Uri resolveStoreUri = this.mediaStoreHelper.resolveStoreUri(uri, s);
                        // Identity comparison: if neither resolver changed the URI, it is returned
                        // as it is.
                        if (resolveContentUri == uri && resolveStoreUri == uri) {
                            return uri;
                        }
                        uri = this.mediaStoreHelper.buildFileUri(resolveContentUri, resolveStoreUri, long1, true);
                        if (uri != null) {
                            final Cursor queryMediaStore = this.queryMediaStore(uri);
                            boolean moveToFirst = false;
                            if (queryMediaStore != null) {
                                moveToFirst = queryMediaStore.moveToFirst();
                                queryMediaStore.close();
                            }
                            // The built URI is used only if the media store returns a row for it;
                            // otherwise the code falls back to the _data path.
                            if (moveToFirst) {
                                return uri;
                            }
                        }
                    }
                }
                this.mediaStoreHelper.getDataColumn(s);
                dataPath = cursor.getString(cursor.getColumnIndex("_data"));
            }
        } catch (Exception ex) {
            log.e("OneTouchUploadActivity", "ERROR in prepareContentUriAsFileUri()", ex, new Object[0]);
            dataPath = null;
        } finally {
            if (cursor != null) {
                this.streamCloser.closeCursor(cursor);
            }
        }
        if (dataPath != null) {
            final File file = new File(dataPath);
            // A path inside the app's own data directory is refused, as for shared URIs.
            if (file.exists() && !this.isInAppDataDir(file)) {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    /**
     * Passes all queued video paths to the media scanner in one call, then empties the queue.
     * Guarded by lock because createDescriptionItem adds to the same list.
     */
    void scanCachedVideos() {
        synchronized (this.lock) {
            if (this.pendingVideoPaths == null || this.pendingVideoPaths.isEmpty()) {
                return;
            }
            final int size = this.pendingVideoPaths.size();
            final String[] array = new String[size];
            this.pendingVideoPaths.toArray(array);
            MediaScannerConnection.scanFile(this.getApplicationContext(), array, (String[]) null, (MediaScannerConnection.OnScanCompletedListener) null);
            this.pendingVideoPaths.clear();
        }
    }

    void showFileSizeError(final ArrayList<String> list) {
        final Intent intent = new Intent(this, AlertActivity.class);
        intent.putExtra("id", "oneTouchUploadFileSizeError");
        intent.putExtra("ismsgstringreceived", true);
        intent.putExtra("title", R.string.warning);
        final StringBuilder sb = new StringBuilder(this.getString(R.string.warning_too_large_upload_head));
        sb.append("\n");
        // Joins the names with ", ". For example, [a, b] becomes "a, b".
        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(", ");
            }
        }
        intent.putExtra("message", sb.toString());
        intent.putExtra("actionbuttontext", R.string.ok);
        this.startActivity(intent);
    }

    void startSingleFileUpload(final DescriptionItem descriptionItem) {
        log.d("OneTouchUploadActivity", "startFileUpload(DescriptionItem)", new Object[0]);
        final ArrayList<DescriptionItem> list = new ArrayList<DescriptionItem>();
        list.add(descriptionItem);
        this.startFileUpload(list);
    }

    @Override
    public boolean canStart(final TransferItem transferItem) {
        return false;
    }

    @Override
    public void onProgress(final TransferItem transferItem, final int n) {
    }

    /**
     * Opens the app's launcher activity with the given action. The "Source=Gallery" extra is added
     * only if a picture or video was handled.
     */
    final void relaunchWithAction(final String action) {
        final Intent launchIntentForPackage = this.getPackageManager().getLaunchIntentForPackage(this.getApplicationContext().getPackageName());
        if (this.fromGallery) {
            launchIntentForPackage.putExtra("Source", "Gallery");
        }
        launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
        launchIntentForPackage.setAction(action);
        this.startActivity(launchIntentForPackage);
    }

    @Override
    public boolean canCancel(final TransferItem transferItem) {
        return false;
    }

    @Override
    protected boolean isApplicationStateValidForActivity(final ApplicationState applicationState) {
        return true;
    }

    /**
     * Orders items by file size, smallest first, counting a null item as size 0.
     */
    static class FileSizeComparator implements Comparator {
        @Override
        public int compare(final Object o, final Object o2) {
            final DescriptionItem descriptionItem = (DescriptionItem) o;
            final DescriptionItem descriptionItem2 = (DescriptionItem) o2;
            long fileSize;
            if (descriptionItem == null) {
                fileSize = 0L;
            } else {
                fileSize = descriptionItem.getFileSize();
            }
            long fileSize2;
            if (descriptionItem2 == null) {
                fileSize2 = 0L;
            } else {
                fileSize2 = descriptionItem2.getFileSize();
            }
            if (fileSize > fileSize2) {
                return 1;
            }
            if (fileSize < fileSize2) {
                return -1;
            }
            return 0;
        }
    }
}
