/*
 * Serves a request/reply protocol over Android Messengers on a background HandlerThread. Each
 * incoming Message's what code selects a reply, which is built into a Bundle and sent to the
 * message's replyTo Messenger under the same what code. Codes 0, 1000, 2000, 3000, 4000, 7000 and
 * 8000 are answered at the end of handleMessage. Codes 5000 and 6000 start a bitmap load and
 * answer later from a BitmapCallback through sendBitmapReply. Bitmap loads try a cached thumbnail
 * path first and otherwise request the image remotely through the same ThumbnailLoader.
 */
package app.thumbnail3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import app.asset.ContentSource;
import app.auth6.AuthSession;
import app.cloud.Customer;
import app.cloud.MediaProviderInfo;
import app.cloud.ShareData;
import app.sharing2.ActionHandler;
import app.sync4.ClientSyncRepository;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import javax.inject.Provider;
import app.lazy.SettingsHolder;
import text.TextUtils2;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.thumbnails.ThumbnailLinkBuilder;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.salt.Thumbnail;
import com.minonia.syncdrive.android.image.util.BitmapCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class CloudInterfaceServiceHandler extends Handler {
    private final ConfigManager settings;
    private final TextUtils2 sourceService;
    private final VaultContract.FileUris apiUris;
    private final ThumbnailLoader thumbnailLoader;
    private final Logger logger;
    private final ThumbnailLinkBuilder thumbnailService;
    private final DateAndUrlConverter urlBuilder;
    private final VaultContract.FileSelveTroTable providerInfo;
    private final AuthSession userSession;
    private final SettingsHolder config;
    private final ClientSyncRepository queryExecutor;
    private final ActionHandler parcelConverter;
    private final Provider<FeatureManager> lazyProvider;
    /**
     * Bundle of the message currently being handled, overwritten at the start of every
     * handleMessage call; the looper handles one message at a time, so it only reflects the
     * request in progress.
     */
    Bundle requestData;

    /**
     * Binding to the thread's looper makes every handleMessage call run on that background thread
     * rather than on the sender's thread.
     */
    public CloudInterfaceServiceHandler(Context context, VaultContract.FileUris apiUris, SettingsHolder config, AuthSession userSession, DateAndUrlConverter urlBuilder, HandlerThread thread, TextUtils2 sourceService, ThumbnailLinkBuilder thumbnailService, Logger logger, ThumbnailLoader thumbnailLoader, ClientSyncRepository queryExecutor, ConfigManager settings, VaultContract.FileSelveTroTable providerInfo, ActionHandler parcelConverter, Provider<FeatureManager> lazyProvider) {
        super(thread.getLooper());
        new WeakReference<>(context);
        this.apiUris = apiUris;
        this.config = config;
        this.userSession = userSession;
        this.urlBuilder = urlBuilder;
        this.sourceService = sourceService;
        this.thumbnailService = thumbnailService;
        this.logger = logger;
        this.thumbnailLoader = thumbnailLoader;
        this.settings = settings;
        this.providerInfo = providerInfo;
        this.parcelConverter = parcelConverter;
        this.queryExecutor = queryExecutor;
        this.lazyProvider = lazyProvider;
    }

    /**
     * Returns false when the thumbnail service has no cached path for the checksum, so the caller
     * falls back to a remote load; otherwise it starts loading from that path and returns true,
     * and the bitmap arrives later through bitmapCallback.
     */
    private boolean tryLocalImage(String checksum, BitmapCallback bitmapCallback, int width, int height) {
        Path thumbnailPath = this.thumbnailService.getThumbnailPath(checksum, ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE);
        this.sourceService.getClass();
        if (TextUtils.isEmpty(thumbnailPath.getPath())) {
            return false;
        }
        this.logger.debug("CloudInterfaceFujiServiceHandler", "get local image %s", thumbnailPath);
        // Thumbnail takes height first, so the arguments are passed in the reverse order of this
        // method's width and height parameters.
        Thumbnail thumbnail = new Thumbnail(height, width);
        DescriptionItem pictureDescriptionItem = new PictureDescriptionItem();
        pictureDescriptionItem.setUri(thumbnailPath.getPath());
        pictureDescriptionItem.setChecksum(checksum);
        // Mode 0 marks this adapter as the local-load path; the adapter turns the loader's
        // (bitmap, throwable) result into a BitmapCallback call.
        this.thumbnailLoader.loadBitmapForItem(pictureDescriptionItem, thumbnail, new ThumbnailCallbackAdapter(bitmapCallback, 0));
        return true;
    }

    /**
     * A RemoteException from send is logged and swallowed, so a failed reply never escapes into
     * the looper and later messages are still handled.
     */
    private void sendReply(Messenger messenger, Message message, Bundle bundle) {
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            this.logger.error("CloudInterfaceFujiServiceHandler", "Exception on sending reply to third party", e, new Object[0]);
        }
    }

    /**
     * Unlike tryLocalImage, the item carries only the checksum and no URI, leaving it to the
     * loader to locate the image; mode 1 marks the remote path.
     */
    void requestRemoteImage(String checksum, int width, int height, BitmapCallback bitmapCallback) {
        Thumbnail thumbnail = new Thumbnail(height, width);
        DescriptionItem pictureDescriptionItem = new PictureDescriptionItem();
        pictureDescriptionItem.setChecksum(checksum);
        this.thumbnailLoader.loadBitmapForItem(pictureDescriptionItem, thumbnail, new ThumbnailCallbackAdapter(bitmapCallback, 1));
    }

    /**
     * Picks the Bundle keys from the reply type and sends bitmap and token to the requester. For
     * example, sendBitmapReply(6000, bmp, "t1", m) stores bmp under preview_bitmap_key and "t1"
     * under preview_token_key and sends what 6000. Any type other than 5000 or 6000 is logged and
     * dropped, and no reply is sent.
     */
    void sendBitmapReply(int replyType, Bitmap bitmap, String token, Messenger messenger) {
        String bitmapKey;
        String tokenKey;
        Objects.requireNonNull(this.config);
        Bundle bundle = new Bundle();
        if (replyType != 5000) {
            if (replyType != 6000) {
                this.logger.debug("CloudInterfaceFujiServiceHandler", "Wrong bitmap response type : %d", Integer.valueOf(replyType));
                return;
            } else {
                bitmapKey = "preview_bitmap_key";
                tokenKey = "preview_token_key";
            }
        } else {
            bitmapKey = "thumbnail_bitmap_key";
            tokenKey = "thumbnail_token_key";
        }
        bundle.putParcelable(bitmapKey, bitmap);
        bundle.putString(tokenKey, token);
        // The reply has no target Handler because it is delivered through the Messenger and not
        // posted locally.
        Message obtain = Message.obtain(null, replyType);
        if (obtain != null) {
            sendReply(messenger, obtain, bundle);
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        Message obtain = null;
        Messenger messenger = message.replyTo;
        Bundle data = message.getData();
        this.requestData = data;
        // The api_key is read for every message but only used by the handshake case.
        String apiKey = data.getString("api_key");
        Objects.requireNonNull(this.config);
        Bundle bundle = new Bundle();
        switch (message.what) {
            // Handshake: a token is added only when api_key is "dev" and library_version is 4; for
            // example, a library_version of 3 still gets a what 0 reply, but with an empty Bundle.
            case 0:
                int libraryVersion = this.requestData.getInt("library_version");
                if (apiKey != null && 4 == libraryVersion && "dev".equals(apiKey)) {
                    bundle.putString("third_party_token", "dummy third party token");
                }
                obtain = Message.obtain((Handler) null, 0);
                break;
            // Fills the provider info with fixed strings, plus two URIs taken from the vault
            // contract objects, and returns it as a Parcelable.
            case 1000:
                this.logger.debug("CloudInterfaceFujiServiceHandler", "send MediaProviderInfo back to SDK");
                MediaProviderInfo mediaProviderInfo = new MediaProviderInfo();
                mediaProviderInfo.setProviderUrl("_id");
                mediaProviderInfo.setAccessToken("checksum");
                mediaProviderInfo.setRefreshToken("contentToken");
                mediaProviderInfo.setStorageLimit("extension");
                mediaProviderInfo.setFileName("height");
                mediaProviderInfo.setProviderIcon("name");
                mediaProviderInfo.setFolderName("size");
                mediaProviderInfo.setFileType("timelineDate");
                mediaProviderInfo.setFileSize("versionCreated");
                mediaProviderInfo.setFolderPath("width");
                mediaProviderInfo.setThumbnailUrl("square_thumbnail");
                mediaProviderInfo.setPreviewUrl("aspect_thumbnail");
                mediaProviderInfo.setProviderName(this.apiUris.getApiUri().toString());
                mediaProviderInfo.setOwnerEmail(this.providerInfo.getFileSelveTroUri().toString());
                mediaProviderInfo.setCreatedDate("print_folder_date");
                mediaProviderInfo.setModifiedDate("b");
                mediaProviderInfo.setOwnerName("orientation");
                bundle.putParcelable("media_provider_information", mediaProviderInfo);
                obtain = Message.obtain((Handler) null, 1000);
                break;
            // Queries the sync repository for items whose content token is in the selected list,
            // with no other filters and no limit, and converts each item into a
            // PictureDescriptionItem for the share payload.
            case 2000:
                this.logger.debug("CloudInterfaceFujiServiceHandler", "send Share back to SDK");
                ArrayList<String> stringArrayList = this.requestData.getStringArrayList("selected_media_content_tokens");
                ContentSource queryItems = this.queryExecutor.queryItems(Collections.emptySet(), Collections.emptySet(), MediaTypeMatcher.inList(Field2.CONTENT_TOKEN, stringArrayList), Matcher.EMPTY, Limit.NONE);
                ArrayList arrayList = new ArrayList();
                for (ClientSyncFolderItem clientSyncFolderItem : (ArrayList<ClientSyncFolderItem>) (ArrayList) this.queryExecutor.toModels(queryItems)) {
                    PictureDescriptionItem pictureDescriptionItem = new PictureDescriptionItem();
                    long size = clientSyncFolderItem.getSize();
                    String name = clientSyncFolderItem.getName();
                    String format = String.format("%s%s:%s", "dv-file://", this.userSession.getUserUid(), this.urlBuilder.encodeForUrl(String.format("%s%s/%s", clientSyncFolderItem.getRepository(), clientSyncFolderItem.getParentPath(), name)));
                    pictureDescriptionItem.setFileName(name);
                    pictureDescriptionItem.setTitle(name);
                    pictureDescriptionItem.setContentToken(clientSyncFolderItem.getContentToken());
                    pictureDescriptionItem.setContentType(new ContentType(clientSyncFolderItem.getMimeType(), size));
                    pictureDescriptionItem.setSize(size);
                    pictureDescriptionItem.setUri(format);
                    arrayList.add(pictureDescriptionItem);
                }
                // The cast means createFromSelection must return a ShareData here, or a
                // ClassCastException is thrown on the handler thread.
                bundle.putParcelable("share", (ShareData) this.parcelConverter.createFromSelection(arrayList));
                obtain = Message.obtain((Handler) null, 2000);
                break;
            // Replies with a Customer holding fixed placeholder values rather than account data.
            case 3000:
                Customer customer = new Customer();
                customer.setEmail("dummy lcid");
                customer.setName("dummy mdn");
                bundle.putParcelable("customer", customer);
                obtain = Message.obtain((Handler) null, 3000);
                break;
            // Replies with a thumbnail link rather than a bitmap. The aspect flag passed to the
            // link builder is the negation of square, since true ^ square equals !square; for
            // example, square=true passes false.
            case 4000:
                String thumbnailToken = this.requestData.getString("thumbnail_token_key");
                String thumbnailChecksum = this.requestData.getString("thumbnail_checksum_key");
                boolean square = this.requestData.getBoolean("thumbnail_square_key");
                this.logger.debug("CloudInterfaceFujiServiceHandler", "got Thumbnail request : %s", thumbnailToken);
                bundle.putString("thumbnail_uri_key", this.thumbnailService.getThumbnailLink2(thumbnailChecksum, thumbnailToken, 1, true ^ square));
                bundle.putString("thumbnail_token_key", thumbnailToken);
                obtain = Message.obtain((Handler) null, 4000);
                this.logger.debug("CloudInterfaceFujiServiceHandler", "send Thumbnail back to SDK : %s", thumbnailToken);
                break;
            // The callback keeps the token and reply Messenger in final locals, so the reply still
            // reaches the original requester after handleMessage has returned. The size comes from
            // the configured recipe width and height.
            case 5000:
                String bitmapToken = this.requestData.getString("thumbnail_token_key");
                String bitmapChecksum = this.requestData.getString("thumbnail_checksum_key");
                this.logger.debug("CloudInterfaceFujiServiceHandler", "got thumbnail request : %s", bitmapToken);
                final String str2 = bitmapToken;
                final Messenger messenger2 = messenger;
                BitmapCallback bitmapCallback = new BitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap, Exception exc) {
                        CloudInterfaceServiceHandler.this.logger.debug("CloudInterfaceFujiServiceHandler", "send thumbnail back to SDK : %s", str2);
                        CloudInterfaceServiceHandler.this.sendBitmapReply(5000, bitmap, str2, messenger2);
                    }
                };
                ConfigManager settings = this.settings;
                int recipeWidth = settings.getRecipeWidth();
                int recipeHeight = settings.getRecipeHeight();
                // When a local path exists, the callback sends the reply and the method returns.
                // Otherwise the URL built from the token is only logged, and the remote load is
                // keyed by checksum. Both branches leave obtain null, so no empty reply is sent.
                if (!tryLocalImage(bitmapChecksum, bitmapCallback, recipeWidth, recipeHeight)) {
                    String str3 = bitmapToken;
                    String thumbnailUrl = this.thumbnailService.getThumbnailUrl(str3, recipeWidth, recipeHeight);
                    this.logger.debug("CloudInterfaceFujiServiceHandler", "get remote thumbnail %s", thumbnailUrl);
                    requestRemoteImage(bitmapChecksum, recipeWidth, recipeHeight, bitmapCallback);
                    break;
                } else {
                    return;
                }
            // Same flow as the thumbnail bitmap case, but with preview keys and a fixed 1080 by
            // 1080 size.
            case 6000:
                String previewToken = this.requestData.getString("preview_token_key");
                String previewChecksum = this.requestData.getString("preview_checksum_key");
                this.logger.debug("CloudInterfaceFujiServiceHandler", "got preview image request : %s", previewToken);
                final String str4 = previewToken;
                final Messenger messenger3 = messenger;
                BitmapCallback bitmapCallback2 = new BitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap, Exception exc) {
                        CloudInterfaceServiceHandler.this.logger.debug("CloudInterfaceFujiServiceHandler", "send preview image back to SDK : %s", str4);
                        CloudInterfaceServiceHandler.this.sendBitmapReply(6000, bitmap, str4, messenger3);
                    }
                };
                if (!tryLocalImage(previewChecksum, bitmapCallback2, 1080, 1080)) {
                    String str5 = previewToken;
                    String previewUrl = this.thumbnailService.getPreviewUrl(str5, 1080, 1080);
                    this.logger.debug("CloudInterfaceFujiServiceHandler", "get remote preview %s", previewUrl);
                    requestRemoteImage(previewChecksum, 1080, 1080, bitmapCallback2);
                    break;
                } else {
                    return;
                }
            case 7000:
                // The pin_mismatch_key flag carries the value of settings.isNetworkConnected().
                bundle.putBoolean("pin_mismatch_key", this.settings.isNetworkConnected());
                obtain = Message.obtain((Handler) null, 7000);
                break;
            case 8000:
                // The FeatureManager is resolved from the Provider on each request, not when the
                // handler is constructed.
                bundle.putBoolean("print_folder_flag", this.lazyProvider.get().isSelveTroEnabled());
                obtain = Message.obtain((Handler) null, 8000);
                break;
            // Unsupported codes are logged and obtain stays null, so the sender gets no reply.
            default:
                this.logger.debug("CloudInterfaceFujiServiceHandler", "The message %d is not supported", Integer.valueOf(message.what));
                break;
        }
        if (obtain != null) {
            sendReply(messenger, obtain, bundle);
        }
    }
}
