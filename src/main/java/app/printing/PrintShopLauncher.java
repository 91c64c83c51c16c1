/*
 * Every launch funnels through launchPrintShop, which checks content for accounts that are not
 * linked and connected, then loads album media asynchronously, filters the selection with
 * ItemCounts in launchForMedia, or goes straight to buildAndLaunchPrintShop with no media.
 * buildAndLaunchPrintShop logs analytics and, if a print session already exists, hands it a
 * callback that runs launchPrintService, which builds a new session request from the items and
 * cart id. Deep links enter through handleDeepLink, which may run PrintAuthTask first. The
 * printSession field is shared by launching and by fetchCartCount, which creates it lazily.
 */
package app.printing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.PhotoPrintShopActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;
import com.bridato.syncdrive.android.ui.printshop.PrintShopCloudActivity;
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import app.analytics.AnalyticsTracker;
import app.asset.AssetAttribute;
import app.callback5.NoOpTaskCallback;
import app.callbacks2.IntCallback;
import app.callbacks2.VoidCallback;
import app.cloud.SelveTroItem;
import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.lazy.ModelHolder;
import app.di.placeholder.Placeholder;
import javax.inject.Provider;
import app.query2.QueryLogicHelper;
import app.shared.contracts.ActivityHandler;
import app.shared.contracts.RequestFactory;
import app.shared.contracts.Switchable;
import app.sync4.ClientSyncRepository;
import description3.DescriptionLoader;
import whatsnew.host.WhatsNewHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Launches the print shop for selected media and keeps track of the
 * print service cart.
 */
public class PrintShopLauncher {
    /**
     * Preferences key for the generated cart id used when the account is linked and connected, so
     * the same id is reused across launches.
     */
    private static final String FUJI_CART_ID_KEY = "FUJI_CART_ID";
    /**
     * Shared-preferences key of the running count of print service launches, bumped by
     * launchPrintService.
     */
    private static final java.lang.String PRINT_SERVICE_ENTRY_COUNT = "Photo_Service_Entry_Count";
    /**
     * Log tag; PrintAuthTask logs under the same literal.
     */
    private static final String TAG = "PrintServiceUtil";
    /**
     * Target of cart-count results; replaced on every fetchCartCount call and read by the listener
     * when a count arrives, so the newest caller receives it.
     */
    private NoOpTaskCallback<Integer> cartCountCallback;
    /**
     * Built once by fetchCartCount and reused until reset clears it.
     */
    private IntCallback cartCountListener;
    private ClientSyncRepository contentProvider;
    protected AuthSession userAccount;
    private final ModelHolder asyncTaskHelper;
    /**
     * Package-visible, like authManager and logger, because PrintAuthTask reaches these through
     * its launcher.
     */
    final DialogFactory dialogFactory;
    final AuthenticationStorage authManager;
    final Logger logger;
    private final Placeholder deepLinkResolver;
    private final DescriptionLoader mediaSelector;
    private final AnalyticsTracker analytics;
    private final ConfigManager featureConfig;
    private final Provider<FeatureManager> cartProvider;
    protected PreferenceStore preferences;
    public RequestFactory printServiceFactory;
    /**
     * Current print service session: created lazily by fetchCartCount, replaced on every
     * launchPrintService, and checked by buildAndLaunchPrintShop to decide whether to launch
     * directly or from the old session's callback.
     */
    protected ActivityHandler printSession;
    private final AppInfo urlResolver;
    /**
     * Prefix tested at the start of deep links in handleDeepLink.
     */
    private String purchaseUrlPrefix;
    private WhatsNewHost printShopState;
    /**
     * Most recent non-null checksum seen by launchPrintService; it persists across calls.
     */
    private String lastChecksum;
    private ApplicationLabelFormatter stringResolver;

    /**
     * Sorts selected media into printable pictures and rejected kinds for launchForMedia; tally
     * fills the counters and buildMessage turns them into the rejection text.
     */
    public static class ItemCounts {
        /**
         * Printable pictures; tally appends only when this list is non-null, so the caller must
         * create it first to collect them.
         */
        List<DescriptionItem> pickedItems;
        int totalCount;
        int videoCount;
        int oversizedCount;
        int unknownPictureCount;
        int noDimensionCount;
        boolean hasUnsupported;
        /**
         * The values act only as markers in tally: a lookup miss keeps 100, 300 sends a
         * dimensionless picture to noDimensionCount and any other value sends it to
         * oversizedCount.
         */
        private final Map<String, Integer> extensionLimits = new HashMap<>(3);

        public ItemCounts() {
            extensionLimits.put("jpeg", 200);
            extensionLimits.put("jpg", 200);
            extensionLimits.put("png", 300);
        }

        /**
         * Returns true only for a picture whose extension is in extensionLimits and whose width
         * and height are both non-zero. Example: "PNG" lowercases to png with limit 300; with
         * width 0 it sets hasUnsupported, bumps noDimensionCount and returns false. A "gif" misses
         * the map, keeps 100 and counts as unknown; a movie bumps videoCount.
         */
        public boolean tally(DescriptionItem dItem) {
            if (dItem instanceof PictureDescriptionItem) {
                // 100 marks a picture type that the print service does not accept
                int fileSizeLimit = 100;
                String extension = dItem.getExtension();
                // A null extension is treated like an unknown one.
                if (extension != null) {
                    Integer sizeLimit = extensionLimits.get(extension.toLowerCase());
                    if (sizeLimit != null) {
                        fileSizeLimit = sizeLimit.intValue();
                    }
                }
                if (100 == fileSizeLimit) {
                    hasUnsupported = true;
                    unknownPictureCount++;
                    return false;
                }
                MediaDescriptionItem item = (MediaDescriptionItem) dItem;
                boolean hasDimensions = false;
                // Either dimension being 0 makes the picture unprintable.
                if (!(item.getHeight() == 0 || item.getWidth() == 0)) {
                    hasDimensions = true;
                }
                if (hasDimensions) {
                    if (pickedItems != null) {
                        pickedItems.add(dItem);
                    }
                    return true;
                }
                hasUnsupported = true;
                if (300 == fileSizeLimit) {
                    noDimensionCount++;
                    return false;
                }
                oversizedCount++;
                return false;
            } else if (dItem instanceof MovieDescriptionItem) {
                videoCount++;
                return false;
            } else {
                // Items that are neither pictures nor movies are dropped without touching any
                // counter, so they show up only in the total.
                return false;
            }
        }

        /**
         * Always starts with the total-count line, then adds a video line when there are videos
         * and one picture line summing the unknown, no-dimension and oversized counts. Example:
         * total 5 with 1 movie, 1 gif and 1 dimensionless png gives lines for 5, 1 and 2.
         */
        public String buildMessage(Context ctx) {
            StringBuilder body = new StringBuilder();
            body.append(ctx.getString(R.string.print_svc_non_supported_items_body, new Object[]{Integer.valueOf(totalCount)}));
            if (videoCount > 0) {
                body.append(ctx.getString(R.string.print_svc_non_supported_items_body_video, new Object[]{Integer.valueOf(videoCount)}));
            }
            if (hasUnsupported) {
                body.append(ctx.getString(R.string.print_svc_non_supported_items_body_pics, new Object[]{Integer.valueOf((unknownPictureCount + noDimensionCount) + oversizedCount)}));
            }
            return body.toString();
        }

        /**
         * True when any picture was rejected or any movie was seen; other dropped item kinds do
         * not count.
         */
        public boolean hasUnsupportedItems() {
            return hasUnsupported || videoCount > 0;
        }

        /**
         * Feeds buildMessage's first line; launchForMedia sets it to the full selection size,
         * rejected items included.
         */
        public void setTotal(int total) {
            totalCount = total;
        }
    }

    public PrintShopLauncher(RequestFactory requestFactory, DialogFactory dialogFactory, Logger logger, ConfigManager configManager, DescriptionLoader mediaSelector, QueryLogicHelper queryHelper, AuthSession userAccount, AnalyticsTracker analytics, ClientSyncRepository clientSyncFolderRepository, ModelHolder asyncTaskHelper, AuthenticationStorage authManager, Placeholder deepLinkResolver, PreferenceStore preferences, AppInfo urlResolver, String printAndGiftsPurchaseScheme, WhatsNewHost printShopState, Provider<FeatureManager> cartProvider, ApplicationLabelFormatter stringResolver) {
        this.printServiceFactory = requestFactory;
        this.dialogFactory = dialogFactory;
        this.logger = logger;
        this.featureConfig = configManager;
        this.mediaSelector = mediaSelector;
        this.userAccount = userAccount;
        this.analytics = analytics;
        this.contentProvider = clientSyncFolderRepository;
        this.asyncTaskHelper = asyncTaskHelper;
        this.authManager = authManager;
        this.deepLinkResolver = deepLinkResolver;
        this.preferences = preferences;
        this.urlResolver = urlResolver;
        this.purchaseUrlPrefix = printAndGiftsPurchaseScheme;
        this.printShopState = printShopState;
        this.cartProvider = cartProvider;
        this.stringResolver = stringResolver;
    }

    /**
     * Builds params carrying the source as title, the item id as subtitle and, when present, the
     * entry point as header; with no items or query set here, launchPrintShop passes subtitle on
     * as itemId and header as entryPointTag.
     */
    final void startPrintShop(Activity activity, String itemId, String entryPoint, String source) {
        PrintShopParams.Builder builder = new PrintShopParams.Builder();
        builder.setActivity(activity);
        builder.setTitle(source);
        builder.setSubtitle(itemId);
        if (entryPoint != null) {
            builder.setHeader(entryPoint);
        }
        launchPrintShop(builder.build());
    }

    /**
     * isPopupEnabled answers with this same value from printShopState.
     */
    public boolean hasPrintPermission() {
        return this.printShopState.isEnabled();
    }

    /**
     * Arguments arrive by position, so each caller decides what a slot means; launchPrintShop
     * passes header as entryPointTag and footer as sourceId.
     */
    void buildAndLaunchPrintShop(Activity activity, List<DescriptionItem> selectedMedia, String title, boolean isMultiSel, String itemId, String entryPointTag, String sourceId, int analyticsEvent, PrintShopParams params) {
        // A null list yields no tokens, so the logged Count is 0 on the no-media paths.
        ArrayList<String> selectedContentTokens = collectContentTokens(selectedMedia);
        Logger logger2 = this.logger;
        logger2.debug(TAG, "buildAndLaunchPrintShop group selectedContectTokens" + selectedContentTokens, new Object[0]);
        int mediaCount = selectedContentTokens.size();
        ArrayMap<String, String> props = new ArrayMap<>();
        // sourceId is reported as the Product property; analyticsEvent is the event id itself.
        props.put("Product", sourceId);
        props.put("Count", String.valueOf(mediaCount));
        Logger logger3 = this.logger;
        logger3.debug(TAG, "Tagging print shop entry: %s", props.toString());
        this.analytics.trackEvent(analyticsEvent, props);
        // One extra event is tracked per tag in the params, each with that tag as its Entry Point.
        if (params != null) {
            List<String> entryPoints = params.getTags();
            if (entryPoints != null) {
                int c = 0;
                while (c < entryPoints.size()) {
                    Map<String, String> entryPointProperties = new HashMap<>();
                    entryPointProperties.put("Entry Point", entryPoints.get(c));
                    this.analytics.trackEvent(R.string.story_to_print_shop, entryPointProperties);
                    c++;
                }
            }
        }
        // With no session yet the launch happens at once; otherwise launchPrintService runs only
        // from the existing session's completion callback, and then replaces printSession. In both
        // cases entryPointTag goes on as launchPrintService's sourceId.
        if (this.printSession == null) {
            this.logger.debug(TAG, "didn't call close", new Object[0]);
            launchPrintService(activity, selectedMedia, title, isMultiSel, itemId, entryPointTag);
        } else {
            this.logger.debug(TAG, "calling close", new Object[0]);
            final Activity activity2 = activity;
            final List<DescriptionItem> list = selectedMedia;
            final String str = title;
            final boolean z = isMultiSel;
            final String str2 = itemId;
            final String str3 = entryPointTag;
            this.printSession.handleResult(activity, new VoidCallback() {
                public void onComplete() {
                    PrintShopLauncher.this.logger.debug(PrintShopLauncher.TAG, "close callback", new Object[0]);
                    PrintShopLauncher.this.launchPrintService(activity2, list, str, z, str2, str3);
                }
            });
        }
    }

    /**
     * Counts are gathered before any decision, and the import-error event fires whenever JPEG/JPG
     * or PNG pictures were rejected for missing dimensions, whatever happens next.
     */
    void launchForMedia(Activity activity, Fragment dataFragment, List<DescriptionItem> selectedMedia, String selectedTagName, boolean isMultiSel, String itemId, String entryPointTag, int analyticsEvent, PrintShopParams request) {
        ItemCounts counts = new ItemCounts();
        counts.setTotal(selectedMedia.size());
        // Must be set before tallying, or tally collects nothing.
        counts.pickedItems = new ArrayList<>();
        for (DescriptionItem dItem : selectedMedia) {
            counts.tally(dItem);
        }
        // JPEG/JPG reports oversizedCount and PNG reports noDimensionCount, matching how tally
        // splits dimensionless pictures by extension.
        if (counts.oversizedCount > 0 || counts.noDimensionCount > 0) {
            Map<String, String> props = new HashMap<>();
            props.put("JPEG/JPG", String.valueOf(counts.oversizedCount));
            props.put("PNG", String.valueOf(counts.noDimensionCount));
            this.analytics.trackEvent(R.string.event_cloud_print_file_import_error, props);
        }
        // The maximum check wins over the unsupported check: with a limit of 100, 120 printable
        // pictures plus one video show only the maximum dialog, which gets null items so its
        // button closes the flow instead of launching.
        if (counts.pickedItems.size() > getMaxPictures()) {
            showDialogOnUi(activity, dataFragment, R.string.print_svc_selection_max_pictures_title, activity.getString(R.string.print_svc_selection_max_pictures_message, new Object[]{Integer.valueOf(getMaxPictures())}), R.string.ok, (List<DescriptionItem>) null, selectedTagName, isMultiSel, (String) null, entryPointTag, analyticsEvent, request);
        } else if (counts.videoCount <= 0 && !counts.hasUnsupported) {
            launchWithItems(activity, counts.pickedItems, selectedTagName, isMultiSel, itemId, entryPointTag, analyticsEvent, request);
        } else {
            // The dialog's button launches with the printable pictures left, or just closes the
            // flow when none remain.
            showDialogOnUi(activity, dataFragment, R.string.print_svc_non_supported_items_title, counts.buildMessage(activity), R.string.print_svc_button_got_it, counts.pickedItems, selectedTagName, isMultiSel, itemId, entryPointTag, analyticsEvent, request);
        }
    }

    /**
     * Returns an empty list, never null, for null or empty input; order follows the selection.
     */
    ArrayList<String> collectContentTokens(List<DescriptionItem> selectedMedia) {
        ArrayList<String> selectedContentTokens = new ArrayList<>();
        if (selectedMedia != null && selectedMedia.size() > 0) {
            Iterator it = selectedMedia.iterator();
            while (it.hasNext()) {
                selectedContentTokens.add(((DescriptionItem) it.next()).getContentToken());
            }
        }
        return selectedContentTokens;
    }

    /**
     * Both show methods hand straight to printShopState.
     */
    public void showPrintDialog(Activity activity, int launchPrintViewId) {
        this.printShopState.launch(activity, launchPrintViewId);
    }

    public void showPrintView(Activity activity, View printShopView) {
        this.printShopState.show(activity, printShopView);
    }

    /** The print shop's popup at the given view (the viewer's print button). */
    public void showPopup(Activity activity, View anchorView) {
        showPrintView(activity, anchorView);
    }

    /** The popup is offered while the print shop view host is enabled. */
    public boolean isPopupEnabled() {
        return hasPrintPermission();
    }

    /**
     * Each check is separate, so an activity matching several types gets every action: finishing,
     * toggling on, and resetting the grid fragment's selected position.
     */
    void finishPrintShop(Activity activity) {
        if (activity instanceof PrintShopCloudActivity) {
            activity.finish();
        }
        if (activity instanceof Switchable) {
            ((Switchable) activity).onToggled(true);
        }
        if (activity instanceof GridListViewPager) {
            AbstractDataFragment currentDataFragment = ((GridListViewPager) activity).getCurrentFragment();
            if (currentDataFragment != null) {
                currentDataFragment.hasSelectedItems();
                currentDataFragment.resetSelectedPosition();
            }
        }
    }

    /**
     * After this, the next fetchCartCount builds a fresh listener and needs a new callback.
     */
    public void reset() {
        this.cartCountCallback = null;
        this.cartCountListener = null;
    }

    /**
     * The callback is stored before the feature check, so it becomes the listener's target even
     * when printing is disabled, though nothing is delivered on that call. The session is created
     * lazily with the cart id from resolveCartId, and the listener is registered through
     * handleError; any exception on the way goes to the callback's handleError.
     */
    public void fetchCartCount(Activity activity, NoOpTaskCallback<Integer> cartCountCallback) {
        this.cartCountCallback = cartCountCallback;
        if (!this.cartProvider.get().isPrintEnabled()) {
            Logger logger2 = this.logger;
            logger2.debug(TAG, "PrintService is disabled so don't get getCartCount", new Object[0]);
            return;
        }
        Logger logger3 = this.logger;
        logger3.debug(TAG, "getCountCartItems getCartCount from PrintService SDK", new Object[0]);
        try {
            if (this.printSession == null) {
                boolean islinkedAndConnected = this.featureConfig.isDvLinkedAndConnected();
                this.printSession = this.printServiceFactory.createRequest(islinkedAndConnected, resolveCartId(islinkedAndConnected));
            }
            if (this.cartCountListener == null) {
                this.cartCountListener = new IntCallback() {
                    public void onValue(int cartItemCount) {
                        Logger callbackLogger = PrintShopLauncher.this.logger;
                        callbackLogger.debug(PrintShopLauncher.TAG, "getCartItemsCount cartItemCount = %d", Integer.valueOf(cartItemCount));
                        // A value of -1 is not forwarded; any other count, 0 included, reaches the
                        // current callback.
                        if (cartItemCount != -1) {
                            PrintShopLauncher.this.cartCountCallback.onSuccess(Integer.valueOf(cartItemCount));
                        }
                    }
                };
            }
            this.printSession.handleError(activity, this.cartCountListener);
        } catch (Exception ex) {
            Logger logger4 = this.logger;
            logger4.error(TAG, "error getting cart count from PrintService", ex, new Object[0]);
            this.cartCountCallback.handleError(ex);
        }
    }

    /**
     * Read afresh from featureConfig on each call; launchForMedia uses it both for the check and
     * for the dialog text.
     */
    public int getMaxPictures() {
        return this.featureConfig.getMaxPhotos2();
    }

    /**
     * Linked and connected accounts reuse the stored cart id, or on first use create one from a
     * random UUID with its dashes removed (32 hex characters) and store it, so later calls return
     * the same id. Other accounts use the user's uid as the cart id.
     */
    String resolveCartId(boolean isFujiEnabled) {
        String cartId;
        if (isFujiEnabled) {
            cartId = this.preferences.getStringOrDefault(FUJI_CART_ID_KEY, "");
            if (cartId == null || cartId.isEmpty()) {
                cartId = UUID.randomUUID().toString().replaceAll("-", "");
                this.preferences.putStringAndApply(FUJI_CART_ID_KEY, cartId);
            }
        } else {
            cartId = this.userAccount.getUserUid();
        }
        return cartId;
    }

    /**
     * True when the non-Bmp item source holds at least one item; launchPrintShop uses this as its
     * content check.
     */
    public boolean hasContent() {
        return ((ClientSyncFolderItemSource) this.contentProvider.getNonBmpItems()).getCount() > 0;
    }

    public void handleDeepLink(Activity activity, String deepLink, String source) {
        String printAndGiftsPurchasePrefix;
        if (deepLink.startsWith(this.purchaseUrlPrefix)) {
            printAndGiftsPurchasePrefix = this.purchaseUrlPrefix + "purchaseprints/";
        } else {
            printAndGiftsPurchasePrefix = "internal://purchaseprints/";
        }
        String itemId = "";
        // split takes a regular expression; a link that begins with the prefix yields an empty
        // first element, so the part after it sits at index 1.
        String[] split = deepLink.split(printAndGiftsPurchasePrefix);
        String entryPoint = null;
        if (split != null && split.length > 1) {
            itemId = split[1];
        }
        String[] scanTagSplit = itemId.split("\\?");
        String trackId = scanTagSplit[0];
        // Only the first query parameter is read, and its key is ignored.
        if (1 < scanTagSplit.length) {
            String[] scanTagValueSplit = scanTagSplit[1].split("=");
            if (1 < scanTagValueSplit.length) {
                entryPoint = scanTagValueSplit[1];
            }
        }
        // Only accounts that are not linked and connected and whose token has expired go through
        // PrintAuthTask first; everyone else launches directly.
        if (!this.featureConfig.isDvLinkedAndConnected() && this.authManager.isTokenExpired(2)) {
            new PrintAuthTask(this, this.logger, this.asyncTaskHelper, activity, trackId, entryPoint, source, deepLink).execute(new Void[0]);
        } else {
            startPrintShop(activity, trackId, entryPoint, source);
        }
    }

    /**
     * Returns false only when the content check fails and an error dialog is queued; every launch
     * path returns true, even when the launch finishes later, as with album loading.
     */
    public boolean launchPrintShop(PrintShopParams printShopRequestParams) {
        if (!this.featureConfig.isDvLinkedAndConnected()) {
            // Accounts that are not linked and connected need content: with no non-local media
            // either, the no-content dialog shows; with some non-local media but no non-Bmp items,
            // the no-photos dialog shows.
            if (!hasContent()) {
                if (((ClientSyncFolderItemSource) this.contentProvider.getNonLocalMediaItems()).getCount() <= 0) {
                    showErrorDialog(printShopRequestParams.getActivity(), printShopRequestParams.getActivity().getString(R.string.print_shop_no_content_error_title), this.stringResolver.getFormattedString(R.string.print_shop_no_content_error_body), printShopRequestParams.getActivity().getString(R.string.print_shop_no_content_error_button));
                } else {
                    showErrorDialog(printShopRequestParams.getActivity(), (String) null, printShopRequestParams.getActivity().getString(R.string.print_shop_no_photos_error), printShopRequestParams.getActivity().getString(R.string.ok));
                }
                return false;
            }
        }
        // Missing items or a missing query both launch with no media, passing subtitle, header,
        // footer and mode as itemId, entryPointTag, sourceId and analyticsEvent.
        if (printShopRequestParams.getItems() == null || printShopRequestParams.getItems().isEmpty() || printShopRequestParams.getQuery() == null) {
            this.logger.debug(TAG, "buildAndLaunchPrintShop with null selectedContectTokens", new Object[0]);
            buildAndLaunchPrintShop(printShopRequestParams.getActivity(), null, printShopRequestParams.getTitle(), printShopRequestParams.isMultiSelect(), printShopRequestParams.getSubtitle(), printShopRequestParams.getHeader(), printShopRequestParams.getFooter(), printShopRequestParams.getMode(), printShopRequestParams);
        } else if (printShopRequestParams.getQuery().getTypeOfItem().equalsIgnoreCase("GALLERY_ALBUMS")) {
            Dialog progressDialog = this.dialogFactory.createProgressDialogWithoutCancel(printShopRequestParams.getActivity(), false, null, null);
            this.dialogFactory.postShow(printShopRequestParams.getActivity(), progressDialog);
            this.mediaSelector.loadPlaylistsAsync(printShopRequestParams.getItems(), new PrintShopLaunchCallback(this, progressDialog, printShopRequestParams));
        } else if (!printShopRequestParams.getQuery().getTypeOfItem().equalsIgnoreCase("GALLERY_FLASHBACKS") || printShopRequestParams.getResultLimit() == 0) {
            this.logger.debug(TAG, "buildAndLaunchPrintShop with selectedMedia not PB not FB", new Object[0]);
            launchForMedia(printShopRequestParams.getActivity(), printShopRequestParams.getFragment(), printShopRequestParams.getItems(), printShopRequestParams.getTitle(), printShopRequestParams.isMultiSelect(), printShopRequestParams.getSubtitle(), printShopRequestParams.getFooter(), printShopRequestParams.getMode(), printShopRequestParams);
        } else {
            // Flashbacks with a result limit launch with no media, like the missing-items case.
            this.logger.debug(TAG, "buildAndLaunchPrintShop with null selectedContectTokens for flashbacks", new Object[0]);
            buildAndLaunchPrintShop(printShopRequestParams.getActivity(), null, printShopRequestParams.getTitle(), printShopRequestParams.isMultiSelect(), printShopRequestParams.getSubtitle(), printShopRequestParams.getHeader(), printShopRequestParams.getFooter(), printShopRequestParams.getMode(), printShopRequestParams);
        }
        return true;
    }

    /**
     * Starts the activity whose action is the app package name plus .wifilogin, in a new task with
     * the top cleared, passing the deep link and source as extras.
     */
    void openPrintsGiftsApp(Activity activity, String deepLink, String source) {
        String action = this.urlResolver.appendPackageName(".wifilogin");
        Objects.requireNonNull(this.deepLinkResolver);
        Intent printAndGifts = new Intent(action);
        printAndGifts.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        printAndGifts.putExtra("use_def_res_handler", true);
        printAndGifts.putExtra("printsAndGiftsDeepLinkUrl", deepLink);
        printAndGifts.putExtra("printsAndGiftsDeepLinkSource", source);
        activity.startActivity(printAndGifts);
    }

    /**
     * Shifts the arguments: entryPointTag goes into buildAndLaunchPrintShop's sourceId slot, and
     * its entryPointTag slot receives null.
     */
    void launchWithItems(Activity activity, List<DescriptionItem> selectedMedia, String selectedTagName, boolean isMultiSel, String itemId, String entryPointTag, int analyticsEvent, PrintShopParams printShopParams) {
        buildAndLaunchPrintShop(activity, selectedMedia, selectedTagName, isMultiSel, itemId, null, entryPointTag, analyticsEvent, printShopParams);
    }

    /**
     * Bumps the launch counter, tracks analytics, turns the selection into SelveTroItem records,
     * then replaces printSession with a new request, attaches the activity and tidies the
     * launching screen with finishPrintShop.
     */
    void launchPrintService(Activity activity, List<DescriptionItem> selectedMedia, String title, boolean isMultiSel, String itemId, String sourceId) {
        int numberPhotoServiceLaunches = this.preferences.getSharedPreferences().getInt(PRINT_SERVICE_ENTRY_COUNT, 0);
        // apply updates the in-memory preferences at once, so the read below sees the new value: a
        // stored 4 becomes 5, and 5 is reported as the session count.
        this.preferences.getSharedPreferences().edit().putInt(PRINT_SERVICE_ENTRY_COUNT, numberPhotoServiceLaunches + 1).apply();
        ArrayList<String> selectedContectTokens = collectContentTokens(selectedMedia);
        // Apart from Native Share launches, the session count is always tracked; multi-select then
        // reports the shared-items event, and a single selection reports the entry event only when
        // a title is present.
        if (!"Native Share".equals(title)) {
            Map<String, String> props = new HashMap<>();
            int launchCount = this.preferences.getSharedPreferences().getInt(PRINT_SERVICE_ENTRY_COUNT, 0);
            props.put("Number of Photos", String.valueOf(selectedContectTokens.size()));
            this.analytics.trackTiming("Print Service Session Count", launchCount, "increment");
            if (isMultiSel) {
                this.analytics.trackEvent(R.string.event_print_shop_items_shared, props);
            } else if (title != null) {
                props.put("Entry Point", title);
                this.analytics.trackEvent(R.string.event_cloud_print_shop_entry, props);
            }
        }
        boolean islinkAndConnected = this.featureConfig.isDvLinkedAndConnected();
        ArrayList selectedItems = new ArrayList<>();
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (int c = 0; c < selectedMedia.size(); c++) {
                DescriptionItem descriptionItem = selectedMedia.get(c);
                List<AssetAttribute> attrList = new ArrayList<>();
                // Width and height attributes exist only for media items; orientation is added for
                // every item.
                if (descriptionItem instanceof MediaDescriptionItem) {
                    AssetAttribute attr = new AssetAttribute();
                    attr.setName("width");
                    attr.setValue(String.valueOf(((MediaDescriptionItem) descriptionItem).getWidth()));
                    attrList.add(attr);
                    AssetAttribute attr2 = new AssetAttribute();
                    attr2.setName("height");
                    attr2.setValue(String.valueOf(((MediaDescriptionItem) descriptionItem).getHeight()));
                    attrList.add(attr2);
                }
                AssetAttribute attr3 = new AssetAttribute();
                attr3.setName("orientation");
                attr3.setValue(descriptionItem.getExifOrientation());
                attrList.add(attr3);
                // lastChecksum keeps the latest non-null checksum, so an item without one is
                // paired with the one seen before it, possibly from an earlier launch.
                if (descriptionItem.getChecksum() != null) {
                    this.lastChecksum = descriptionItem.getChecksum();
                }
                this.lastChecksum = this.lastChecksum;
                selectedItems.add(new SelveTroItem(descriptionItem.getContentToken(), descriptionItem.getChecksum(), descriptionItem.getName(), descriptionItem.getSize(), descriptionItem.getDateCreated(), descriptionItem.getDateTaken(), this.lastChecksum, attrList));
            }
        }
        // A linked and connected account gets a request carrying only the cart id; otherwise the
        // search request carries the items, tokens, title, item id, source, cart id and the
        // print-shop flag from the feature manager.
        if (islinkAndConnected) {
            this.printSession = this.printServiceFactory.createRequest(islinkAndConnected, resolveCartId(islinkAndConnected));
        } else {
            this.printSession = this.printServiceFactory.createSearchRequest(selectedItems, selectedContectTokens, title, itemId, sourceId, islinkAndConnected, resolveCartId(islinkAndConnected), this.cartProvider.get().isPrintShopEnabled());
        }
        // The new session is bound to the activity before finishPrintShop may finish that
        // activity.
        this.printSession.attachActivity(activity);
        this.logger.debug(TAG, "just launched the Print Service", new Object[0]);
        finishPrintShop(activity);
    }

    /**
     * Does nothing without an activity. The dialog is built and shown on the UI thread, cannot be
     * cancelled by back or outside taps, and its button finishes the activity only when it is a
     * PhotoPrintShopActivity.
     */
    void showErrorDialog(Activity activity, final String dialogTitle, final String dialogText, final String noButtonText) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    final Activity dialogActivity = activity;
                    Dialog dialog = PrintShopLauncher.this.dialogFactory.newDialogFromStrings(dialogActivity, dialogTitle, dialogText, noButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Activity dialogActivity = activity;
                            if (dialogActivity instanceof PhotoPrintShopActivity) {
                                dialogActivity.finish();
                            }
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Without an activity the dialog is dropped; otherwise a DialogRunnable carrying every launch
     * argument runs on the UI thread, so the button can resume the launch.
     */
    public void showDialogOnUi(Activity activity, Fragment dataFragment, int titleId, String message, int yesButtonId, List<DescriptionItem> selectedMedia, String selectedTagName, boolean isMultiSel, String itemId, String entryPointTag, int analyticsEvent, PrintShopParams printShopParams) {
        if (activity != null) {
            activity.runOnUiThread(new DialogRunnable(this, dataFragment, activity, titleId, message, yesButtonId, selectedMedia, selectedTagName, isMultiSel, itemId, entryPointTag, analyticsEvent, printShopParams));
        }
    }

    /**
     * Holds one pending launch for the dialog's button; hasMediaToLaunch carries the multi-select
     * flag and footer carries the entry-point tag, which ContinueClickListener passes back into
     * launchWithItems in the same slots.
     */
    class DialogRunnable implements Runnable {
        private final Activity activity;
        private final int analyticsEvent;
        private final int buttonResId;
        private final Fragment dataFragment;
        private final String footer;
        private final boolean hasMediaToLaunch;
        private final List items;
        private final PrintShopLauncher launcher;
        private final String message;
        private final PrintShopParams printShopParams;
        private final String subtitle;
        private final String title;
        private final int titleResId;

        class ContinueClickListener implements DialogInterface.OnClickListener {
            private final DialogRunnable dialogRunnable;

            ContinueClickListener(DialogRunnable dialogRunnable) {
                this.dialogRunnable = dialogRunnable;
            }

            public void onClick(DialogInterface dialog, int which) {
                // With nothing printable left, the button only closes: a PhotoPrintShopActivity is
                // finished and finishPrintShop tidies the screen.
                if (this.dialogRunnable.items == null || this.dialogRunnable.items.isEmpty()) {
                    if (this.dialogRunnable.activity instanceof PhotoPrintShopActivity) {
                        this.dialogRunnable.activity.finish();
                    }
                    DialogRunnable dialogRunnable2 = this.dialogRunnable;
                    dialogRunnable2.launcher.finishPrintShop(dialogRunnable2.activity);
                    return;
                }
                DialogRunnable dialogRunnable3 = this.dialogRunnable;
                dialogRunnable3.launcher.launchWithItems(dialogRunnable3.activity, this.dialogRunnable.items, this.dialogRunnable.title, this.dialogRunnable.hasMediaToLaunch, this.dialogRunnable.subtitle, this.dialogRunnable.footer, this.dialogRunnable.analyticsEvent, this.dialogRunnable.printShopParams);
            }
        }

        DialogRunnable(PrintShopLauncher launcher, Fragment dataFragment, Activity activity, int titleId, String message, int buttonResId, List selectedItems, String title, boolean hasMediaToLaunch, String subtitle, String modeId, int analyticsEvent, PrintShopParams printShopParams) {
            this.launcher = launcher;
            this.dataFragment = dataFragment;
            this.activity = activity;
            this.titleResId = titleId;
            this.message = message;
            this.buttonResId = buttonResId;
            this.items = selectedItems;
            this.title = title;
            this.hasMediaToLaunch = hasMediaToLaunch;
            this.subtitle = subtitle;
            this.footer = modeId;
            this.analyticsEvent = analyticsEvent;
            this.printShopParams = printShopParams;
        }

        public void run() {
            // A fragment that is no longer added suppresses the dialog, so the launch is neither
            // continued nor closed; with no fragment the dialog always shows.
            if (this.dataFragment == null || this.dataFragment.isAdded()) {
                Dialog errorDialog = this.launcher.dialogFactory.newDialogFromStrings(this.activity, this.activity.getString(this.titleResId), this.message, this.activity.getString(this.buttonResId), new ContinueClickListener(this));
                // Being non-cancelable leaves the button, with its launch or close step, as the
                // only way out.
                errorDialog.setCancelable(false);
                errorDialog.show();
            }
        }
    }
}
