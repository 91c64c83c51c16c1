package app.folder;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.minonia.syncdrive.btcloud.R;

import app.lazy.BuildVersionChecker;
import uri.UriUtils;

import java.io.File;

public class FileUriProvider {

    protected UriUtils settings;
    private final Context appContext;
    protected BuildVersionChecker storageEnv;

    public FileUriProvider(BuildVersionChecker storageHandler, UriUtils settings, Context appContext) {
        this.settings = settings;
        this.appContext = appContext;
        storageEnv = storageHandler;
    }

    /**
     * Returns a content Uri for the given file, served by the app's FileProvider.
     *
     * @param aFile File to Uri
     * @return Uri
     */
    public Uri getFileUri(File aFile) {
        // The authority is the package name followed by the provider prefix string; it must match
        // the FileProvider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(appContext, String.format("%s%s", appContext.getPackageName(), appContext.getString(R.string.provider_prefix)), aFile);
    }
}
