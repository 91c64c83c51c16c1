/*
 * Looks up the full details of one opened item and passes the result to a TranscodeCallback.
 * canStart stores the extras and listener and works out the item type, resolving it from mime type
 * and extension for "ALL" and "RECENT" listings. It then builds an ItemQueryDto and calls
 * getDetailedInformation2. Dialogs and warning screens appear only when the context is an
 * Activity, which is fixed at construction in notActivity. dismissDialog and handleError are
 * static helpers acting on a given instance, and ItemState carries an index, item and tag as a
 * result task.
 */
package app.album.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.backup.di.IntPairBundles;
import app.callback5.AbstractTaskCallback;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.syncdrive.btcloud.R;
import javax.inject.Provider;
import item.BaseItem;
import endpoint.RemoteDataEndPoint;
import transfer.BundleTask;
import transfer.BundleTaskListener;
import transfer.DefaultBundleTask;

/**
 * Task that resolves the media type of one item from the extras given to canStart, then queries it
 * through RemoteDataEndPoint. UI steps run only when the context is an Activity.
 */
@AutoFactory(allowSubclasses = true)
public class OpenItemAction implements BundleTask {

    /**
     * The extras for this task
     */
    private Bundle args;

    private final ConfigManager accountInfo;
    private AbstractTaskCallback<BaseItem> itemCallback;
    private final MimeTypeHelper mimeResolver;

    private final Provider<RemoteDataEndPoint> queryServiceProvider;
    private final DialogFactory dialogFactory;
    private final Context context;
    /**
     * True when the context is not an Activity; each dialog and warning path checks it, since
     * those need an Activity.
     */
    private boolean notActivity;
    /**
     * The tag for this task
     */
    Object tag;
    BundleTaskListener callback;
    DescriptionItem item;
    int index;
    private Dialog progressDialog;

    public OpenItemAction(@Provided MimeTypeHelper mimeResolver, @Provided ConfigManager accountInfo,
                          @Provided Provider<RemoteDataEndPoint> queryServiceProvider,
                          @Provided DialogFactory dialogFactory,
                          Context context, DescriptionItem item, int index) {

        this.mimeResolver = mimeResolver;
        this.accountInfo = accountInfo;
        this.queryServiceProvider = queryServiceProvider;
        this.dialogFactory = dialogFactory;
        this.context = context;
        this.notActivity = !(context instanceof Activity);
        this.item = item;
        this.index = index;
    }

    /**
     * Does nothing for non-Activity contexts, where no progress dialog was created.
     */
    static void dismissDialog(OpenItemAction openItemAction) {
        if (!openItemAction.notActivity) {
            openItemAction.dialogFactory.postDismiss((Activity)openItemAction.context, openItemAction.progressDialog);
        }
    }

    /**
     * Non-Activity contexts get no report at all. A ModelException is acted on only when its code
     * is "404": a not-found warning, plus a DefaultBundleTask of type 5 sent to the listener if
     * one was given. Other ModelException codes are ignored, and any other exception gets the
     * generic retrieval warning.
     */
    static void handleError(OpenItemAction openItemAction, Exception error) {
        if (openItemAction.notActivity) {
            return;
        }
        if (error instanceof ModelException) {
            if (String.valueOf(404).equals(((ModelException) error).getCode())) {
                if (!openItemAction.notActivity) {
                    Intent toWarringActivity;
                    Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.error_dialog_title, "HEAD", R.string.error_file_not_found);
                    bundle.putInt("BODY", R.string.error_file_not_found_details);
                    bundle.putBoolean("SEND_TO_LOCALYTICS", true);
                    toWarringActivity = new Intent(openItemAction.context, WarningActivity.class);
                    toWarringActivity.putExtras(bundle);
                    openItemAction.context.startActivity(toWarringActivity);
                }
                if (openItemAction.callback != null) {
                    openItemAction.callback.accepts(new DefaultBundleTask(null, 5));
                }
            }
        } else if (!openItemAction.notActivity) {
            Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.warning, "HEAD", R.string.warning_retrieval_fail_head);
            bundle.putInt("BODY", R.string.warning_retrieval_fail_body);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            Intent toWarringActivity = new Intent(openItemAction.context, WarningActivity.class);
            toWarringActivity.putExtras(bundle);
            openItemAction.context.startActivity(toWarringActivity);
        }
    }

    @Override
    public boolean canStart(Bundle extras, BundleTaskListener callback) {
        this.args = extras;
        this.callback = callback;

        // itemCallback is created on each call and is what cancel later cancels, so cancel is only
        // valid after canStart.
        itemCallback = new TranscodeCallback(this);
        this.context.getApplicationContext();
        if (!notActivity) {
            // Created but not shown yet; it is shown only once a query is actually sent.
            progressDialog = dialogFactory.createCancelableProgressDialog(
                    (Activity) this.context, false, null, new CancelListener(this));
        }

        RemoteDataEndPoint service = queryServiceProvider.get();
        String typeOfItem = args.getString("item_type");
        // For mixed listings the stored type is not a media type, so it is derived from mime type
        // and extension; a null result means the item is unrecognised.
        if ("ALL".equals(typeOfItem) || "RECENT".equals(typeOfItem)) {
            String mime = this.args.getString("mime_type");
            String extension = this.args.getString("extension");
            typeOfItem = this.mimeResolver.getMediaType(mime, extension);
            if (typeOfItem == null) {
                // Null parts are written as the text "null" in the warning body so the message
                // stays readable.
                if (mime == null) {
                    mime = "null";
                }
                if (extension == null) {
                    extension = "null";
                }
                if (!notActivity) {
                    Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.warning, "HEAD", R.string.warning_retrieval_fail_head);
                    bundle.putBoolean("SEND_TO_LOCALYTICS", true);
                    String warningDetailsTemplate = "An item of \n"
                            + "mime:" + "\t" + mime + "\n"
                            + "extension:" + "\t" + extension + "\n"
                            + "has not been recognized.";
                    bundle.putString("BODY_FULL", warningDetailsTemplate);
                    Intent toWarningActivity = new Intent(context, WarningActivity.class);
                    toWarningActivity.putExtras(bundle);
                    context.startActivity(toWarningActivity);
                }
            }
        }

        // query stays null when the type is unknown, either unresolved above or absent from the
        // extras; then nothing is sent, no dialog is shown, and canStart still returns true.
        ItemQueryDto query = null;
        if (typeOfItem != null) {
            query = new ItemQueryDto();
            query.setShareUid(this.args.getString("share_uid"));
            query.setServer(this.args.getString("server"));
            // Folder items get a path built from repository, folder and name. With no repository,
            // path "docs" and name "a.txt" give "/path=docs/a.txt", and a null path gives
            // "/path=/a.txt". With repository "r", a space, the account's repository path and "r"
            // come before "/path=".
            if (typeOfItem.equals("BROWSE FOLDER")) {
                String repository = this.args.getString("repository");
                if (repository != null && !repository.isEmpty()) {
                    repository = " " + accountInfo.getRepositoryPath() + repository;
                } else {
                    repository = "";
                }
                String path = this.args.getString("path");
                if (path == null) {
                    path = "";
                }
                // Appends a separator only when missing, so "docs/" and "docs" both become "docs/"
                // before the name.
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
                path = repository + "/path=" + path + this.args.getString("name");
                query.setPath(new Path(path));
            } else {
                // Other types use the path extra as given.
                query.setPath(new Path(this.args.getString("path")));
            }
            query.setTypeOfItem(typeOfItem);
        }
        if (query != null) {
            if (!notActivity) {
                progressDialog.show();
            }
            // Query for the item
            service.getDetailedInformation2(query, itemCallback);
        }

        return true;
    }

    @Override
    public Bundle getBundle() {
        return args;
    }

    public void cancel() {
        itemCallback.cancel();
    }

    public void setTag(Object t) {
        tag = t;
    }

    @Override
    public int getType() {
        return 8;
    }

    /**
     * This class encapsulates the results of the OpenItemAction.
     */
    public static class ItemState implements BundleTask {

        /**
         * Set once in the constructor and only read through the getters.
         */
        private int index;
        private Object tag;
        private DescriptionItem item;

        public ItemState(int index, DescriptionItem item, Object tag) {
            this.item = item;
            this.index = index;
            this.tag = tag;
        }

        public int getIndex() {
            return index;
        }

        public DescriptionItem getItem() {
            return item;
        }

        public Object getTag() {
            return tag;
        }

        @Override
        public boolean canStart(Bundle args, BundleTaskListener cback) {
            return true;
        }

        @Override
        public Bundle getBundle() {
            return null;
        }

        @Override
        public int getType() {
            return 7;
        }
    }
}
