/*
 * Supplies three name strings, each built by appending a fixed suffix (upload status, download
 * status or restore cancellation) to the package name read from AppInfo on every call.
 */
package app.di;

import app.query.NameProvider;
import com.bridato.syncdrive.android.model.util.AppInfo;

public class TransferStatusKeys implements NameProvider {
    private final AppInfo appInfo;

    public TransferStatusKeys(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getTitle() {
        return this.appInfo.getPackageName() + ".UPLOAD_STATUS";
    }

    @Override
    public String getSubtitle() {
        return this.appInfo.getPackageName() + ".DOWNLOAD_STATUS";
    }

    @Override
    public String getDescription() {
        return this.appInfo.getPackageName() + ".RESTORE_CANCELLATION";
    }
}
