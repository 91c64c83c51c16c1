/*
 * Builds intents and content URIs that let another app read a local file. createOpenIntent chooses
 * between the Path's own URI and a FileProvider URI from getUriForFile. getUriForPath is a
 * shortcut from a path string into the same route. URIs made here come from FileProvider with an
 * authority built from the package name and a string resource, and a failure becomes a logged null
 * instead of an exception.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.lazy.BuildVersionChecker;
import intents.IntentFactory;
import app.mediastore.MediaStoreHelper;
import mime.PathResolver;
import uri.UriUtils;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;

public class FileIntentFactory {

    private final Context context;
    private final IntentFactory intentFactory;
    private final PathResolver pathResolver;
    private final Logger logger;

    public FileIntentFactory(BuildVersionChecker session,
                             UriUtils config,
                             Context context,
                             IntentFactory resolver,
                             PathResolver path,
                             Logger logger) {
        this.context = context;
        this.intentFactory = resolver;
        this.pathResolver = path;
        this.logger = logger;
    }

    // create an intent granting read access to the file's uri
    public Intent createOpenIntent(Path localPath) {
        File resolvedPathAsFile = new File(localPath.getPath());
        // When storage is scoped and no file exists at the plain path, the Path's own URI is
        // handed out instead of a FileProvider one, with the same read grant.
        if (MediaStoreHelper.isScopedStorage() && !resolvedPathAsFile.exists()) {
            Intent intent = new Intent();
            intent.setData(localPath.getUri());
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }
        // uri is null if FileProvider rejected the file; the intent is still returned, carrying
        // null data.
        Uri uri = getUriForFile(resolvedPathAsFile);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    // get custom uri from file
    public Uri getUriForFile(File file) {
        Uri uri = null;
        try {
            // The authority is the package name followed directly by the provider_prefix string,
            // with no separator added, so it must match the authority the FileProvider is declared
            // with; a file outside that provider's configured paths makes getUriForFile throw
            // IllegalArgumentException, which is caught below.
            uri = FileProvider.getUriForFile(context,
                    String.format("%s%s", context.getPackageName(), context.getString(R.string.provider_prefix)),
                    file);
        } catch (Exception e) {
            logger.error("FileIntentFactory", "getUriFromBuildVersion", e);
        }
        return uri;
    }

    // get custom uri from path
    public Uri getUriForPath(String path) {
        return getUriForFile(new File(path));
    }

}
