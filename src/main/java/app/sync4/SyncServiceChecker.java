/*
 * Answers how much local content is waiting for backup and whether anything is pending at all.
 * Media types are listed through the asset scanner and narrowed to pending items by the local item
 * resolver. Contacts use the updated count from SyncWaiter, while call logs and messages ask the
 * message sync controller. Enabled flags come from SyncConfigurationPreferences, and per-type
 * synced markers come from the "sync.prefs" shared preferences. getPendingMediaInfo sets the
 * scanner's sync-requested flag on entry and clears it on each return or permission failure.
 */
package app.sync4;

import android.content.Context;
import android.content.SharedPreferences;

import app.asset.ContentItem;
import app.contacts.sync.SyncController;
import app.contacts.sync.SyncWaiter;
import app.contents.DataHelper;
import app.factory.sync.MessageSyncController;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the local content that is pending backup.
 *
 */

public class SyncServiceChecker {
    /**
     * Scratch list used only inside hasPendingLocalItems and set back to null before that method
     * returns.
     */
    private List<DescriptionItem> localSyncItems;

    /**
     * Static, so it serializes the resolver call in getPendingMediaInfo across every instance of
     * this class.
     */
    private static final Object syncLock = new Object();
    private final Logger logger;
    private final NabUtil nabUtil;
    private final SyncConfigurationPreferences configuration;
    private final SyncController itemProvider;
    private final LocalItemResolver itemFilter;
    private final Context context;
    private final MessageSyncController messageChecker;
    private final Provider<BackupController> syncManagerProvider;
    private final UploadQueue uploadQueue;
    private final PermissionManager permissionChecker;
    private final AssetScannerSdkManager assetScanner;

    /**
     * Overwritten by getPendingMediaInfo and hasContentOf with the caller's flag; volatile, so
     * other threads see the latest write.
     */
    volatile boolean isBackgroundSync = true;

    public SyncServiceChecker(
            Context context,
            Logger logger,
            Provider<BackupController> syncManagerProvider,
            MessageSyncController messageChecker,
            UploadQueue uploadQueue,
            SyncConfigurationPreferences configuration,
            SyncController itemProvider,
            NabUtil nabUtil,
            PermissionManager permissionChecker,
            LocalItemResolver itemFilter, AssetScannerSdkManager assetScanner) {

            this.context                = context;
            this.logger                 = logger;
            this.syncManagerProvider    = syncManagerProvider;
            this.messageChecker         = messageChecker;
            this.uploadQueue            = uploadQueue;
            this.configuration          = configuration;
            this.itemProvider           = itemProvider;
            this.nabUtil                = nabUtil;
            this.permissionChecker      = permissionChecker;
            this.itemFilter             = itemFilter;
            this.assetScanner           = assetScanner;
    }

    public DataHelper.LoadInfo getPendingMediaInfo(String typeOfItem,
                                                      boolean isBackGroundSync,
                                                      boolean isSyncRequested)
            throws ModelException {
        // For contacts, call logs and messages, only the page count is set: to the updated-contact
        // count, the pending call-log size or the pending message count. A missing permission
        // clears the scanner flag and throws ModelException. For the four media types, totalSize
        // and totalCount cover every scanned item, while pageCount and pageSize cover the pending
        // subset. Any other type gets a LoadInfo with nothing set.
        this.assetScanner.getSyncRequested().set(isSyncRequested);
        isBackgroundSync = isBackGroundSync;
        if ("CONTACTS".equals(typeOfItem)) {
            if (!this.permissionChecker.hasPermissions(this.context,
                    PermissionGroups.contactsAccountsPermissions)) {
                clearScanningFlag();
                throw new ModelException("err_no_permission_granted");
            }
            DataHelper.LoadInfo contactsContentInfo =
                    new DataHelper.LoadInfo("CONTACTS");
            contactsContentInfo.setPageCount(
                    SyncWaiter.fetchUpdatedCount(itemProvider, nabUtil.getAccountName()));
            clearScanningFlag();
            return contactsContentInfo;
        } else if ("CALL_LOGS".equals(typeOfItem)) {
            if (!this.permissionChecker.hasPermissions(this.context,
                    PermissionGroups.callLogPermissions)) {
                clearScanningFlag();
                throw new ModelException("err_no_permission_granted");
            }
            DataHelper.LoadInfo callLogsContentInfo =
                    new DataHelper.LoadInfo(typeOfItem);
            try {
                // A MessageException is logged and the page count is left unset, but the caller
                // still gets the info object.
                callLogsContentInfo.setPageCount(this.messageChecker.getPendingSize());
            } catch (MessageException e) {
                this.logger.error(TAG,
                        "ERROR in loadPendingCallLogs() ", e);
            }
            clearScanningFlag();
            return callLogsContentInfo;
        } else if ("MESSAGES".equals(typeOfItem)) {
            if (!this.permissionChecker.hasPermissions(this.context,
                    PermissionGroups.smsPermissions)) {
                clearScanningFlag();
                throw new ModelException("err_no_permission_granted");
            }
            DataHelper.LoadInfo messagesContentInfo =
                    new DataHelper.LoadInfo(typeOfItem);
            try {
                int size = this.messageChecker.getPendingCount();
                messagesContentInfo.setPageCount(size);
            } catch (MessageException e) {
                this.logger.error(TAG,
                        "There was a problem meanwhile counting the messages: ", e);
            }

            clearScanningFlag();
            return messagesContentInfo;
        }
        this.logger.debug(TAG, "loadPendingMedia called for mediaType %s", typeOfItem);
        DataHelper.LoadInfo localContentsInfo = new DataHelper.LoadInfo(typeOfItem);
        List<DescriptionItem> localPendingMediaItems = new ArrayList<>();
        List<DescriptionItem> item = new ArrayList<>();
        long totalMediaSize = 0;
        long localMediaSize = 0;
        ListQueryDto query = new ListQueryDto();
        query.setTypeOfItem(typeOfItem);
        query.setQueryDensity(ListQueryDto.QueryDensity.SLIM_QUERY);
        if ("PICTURE".equals(typeOfItem)) {
            item = this.assetScanner.getPictures();
        } else if ("SONG".equals(typeOfItem)) {
            item = this.assetScanner.getLocalMusic(new ListQueryDto());
        } else if ("MOVIE".equals(typeOfItem)) {
            item = this.assetScanner.getMovies();
        } else if ("DOCUMENT".equals(typeOfItem)) {
            item = this.assetScanner.getLocalDocs(new ListQueryDto());
        }
        // Example: three pictures with sizes 10, 20 and 30, where the resolver returns the last
        // two, give totalSize 60, totalCount 3, pageCount 2 and pageSize 50.
        if (!item.isEmpty()) {
            for (DescriptionItem descriptionItem : item) {
                totalMediaSize += descriptionItem.getContentType().getSize();
            }
            localContentsInfo.setTotalSize(totalMediaSize);
            localContentsInfo.setTotalCount(item.size());
            synchronized (syncLock) {
                localPendingMediaItems = this.itemFilter.queryLocalItems(item);
            }
            // A null result from the resolver leaves pageCount and pageSize unset, while the
            // totals stay filled in.
            if (null != localPendingMediaItems) {
                localContentsInfo.setPageCount(localPendingMediaItems.size());
                for (DescriptionItem descriptionItem : localPendingMediaItems) {
                    localMediaSize += descriptionItem.getContentType().getSize();
                }
                localContentsInfo.setPageSize(localMediaSize);
            } else {
                logger.debug(TAG, "item is null!");
            }
            logger.debug(TAG, "localContentsInfo: %s", localContentsInfo);
        }
        // Reached for the media types and for unknown types, so the flag set at entry is cleared
        // on every normal return.
        clearScanningFlag();
        return localContentsInfo;
    }

    private void clearScanningFlag() {
        assetScanner.getSyncRequested().set(false);
    }

    /**
     * Checks whether there are local items pending backup.
     *
     */
    public boolean hasPendingLocalItems() throws MessageException {
        // With no sync flag set, nothing counts as pending, not even call logs or messages.
        if(!configuration.isAnyBackupEnabled()) {
            return false;
        }
        logger.debug(TAG, "prepareLocalItems start");
        ListQueryDto query = new ListQueryDto();
        query.setQueryDensity(ListQueryDto.QueryDensity.SLIM_QUERY);
        // One scan covers all media types, and the resolver then keeps only the items still to be
        // backed up.
        ArrayList<DescriptionItem> items = assetScanner.getItems(false, query);
        boolean hasContent = false;
        if (!items.isEmpty()) {
            localSyncItems = itemFilter.queryLocalItems(items);
            final boolean isUploading = uploadQueue.isUploading();
            // While uploads run, a pending item is dropped if its file name equals that of any
            // queued DescriptionItem, since it is already on its way. Matching is by file name
            // only.
            if (isUploading) {
                List<ContentItem> queueList = uploadQueue.getPendingItems();
                for (int i = 0; i < localSyncItems.size(); i++) {
                    for (int j = 0; j < queueList.size(); j++) {
                        ContentItem item = queueList.get(j);
                        if (item instanceof DescriptionItem) {
                            String fileName = ((DescriptionItem) item).getFileName();
                            if (fileName != null) {
                                DescriptionItem lastItem = localSyncItems.get(i);
                                if (lastItem != null && fileName.equals(lastItem.getFileName())) {
                                    logger.verbose(TAG,
                                            "remove syncList item: %s, queueList.size: %d",
                                            localSyncItems.get(i).getFileName(), queueList.size());
                                    localSyncItems.remove(i);
                                    // Stepping back after a removal makes the element that shifted
                                    // into index i get checked next. Example: with pending [a, b]
                                    // and a queued, a is removed at i 0, i becomes -1, the loop
                                    // raises it to 0 and b is examined, leaving [b].
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            hasContent = (localSyncItems != null && !localSyncItems.isEmpty());
        }
        localSyncItems = null;
        // With no pending media, call logs count as pending when their flag is on and either
        // calls.synced is not yet true or the controller has pending uploads. Messages need their
        // flag plus either sms, mms or rcs not marked synced, or pending downloads. Call logs are
        // checked first. A MessageException from the controller propagates to the caller.
        if (!hasContent) {
            SharedPreferences sharedPreference = context.getSharedPreferences(
                    "sync.prefs", Context.MODE_PRIVATE);
            if (configuration.getSettingAsBoolean("calllogs.sync")
                    && (!sharedPreference.getBoolean("calls.synced", false)
                       || messageChecker.hasPendingUploads())) {
                return true;
            } else if (configuration.getSettingAsBoolean("messages.sync")
                    && (!sharedPreference.getBoolean("sms.synced", false)
                        || !sharedPreference.getBoolean("mms.synced", false)
                        || !sharedPreference.getBoolean("rcs.synced", false)
                        || messageChecker.hasPendingDownloads())) {
                return true;
            }
        }
        return hasContent;
    }

    /**
     * Check if there is some content to be synced.
     *
     * @param typeOfItem the type of content to check
     * @return Whether there is some data to be synced.
     */
    public boolean hasContentOf(String typeOfItem, boolean isBackGroundSync) {
        isBackgroundSync = isBackGroundSync;
        boolean hasContent = false;
        if (("PICTURE".equals(typeOfItem)) || ("SONG".equals(typeOfItem))
                || ("MOVIE".equals(typeOfItem))
                || ("DOCUMENT".equals(typeOfItem))) {
            ListQueryDto query = new ListQueryDto();
            query.setTypeOfItem(typeOfItem);
            query.setQueryDensity(ListQueryDto.QueryDensity.SLIM_QUERY);
            // The scanner's force-sync flag is cleared before counting. Unlike
            // getPendingMediaInfo, no resolver filtering happens here; the answer is only whether
            // the scanner's count for this type is above zero.
            assetScanner.getForceSync().set(false);
            int localMediaCount = assetScanner.getItemCount(query);
            hasContent = (localMediaCount > 0);
            logger.debug(TAG, "typeOfItem: %s, hasContent: %b, localMediaCount: %d", typeOfItem, hasContent, localMediaCount);
        } else if ("CONTACTS".equals(typeOfItem)) {
            // Contacts always report content, with no permission or count check.
            hasContent = true;
        } else if ("CALL_LOGS".equals(typeOfItem)) {
            // Without call-log permission the answer stays false. A MessageException is logged and
            // also yields false.
            if (permissionChecker.hasPermissions(context, PermissionGroups.callLogPermissions)) {
                try {
                    hasContent = messageChecker.hasPendingUploads();
                } catch (MessageException e) {
                    logger.error(TAG,
                            "Exception while fetching call logs content", e);
                }
            }
        } else if ("MESSAGES".equals(typeOfItem)) {
            // Messages are judged by pending downloads, while call logs use pending uploads.
            // Missing SMS permission gives false.
            if (permissionChecker.hasPermissions(context, PermissionGroups.smsPermissions)) {
                try {
                    hasContent = messageChecker.hasPendingDownloads();
                } catch (MessageException e) {
                    logger.error(TAG,
                            "Exception while fetching mms content", e);
                }
            }
        } else {
            // Unsupported types fall through and return false.
            logger.debug(TAG, "hasContentsOf, not supported: %s", typeOfItem);
        }
        logger.debug(TAG, "typeOfItem: %s, hasContent: %b", typeOfItem, hasContent);
        return hasContent;
    }

    private static final String TAG = "SyncServiceChecker";
}
