/*
 * Creates RemoteBackupSession objects that combine a ViewHolder and a Logger, taken fresh from
 * their providers on each create, with a messenger and id supplied by the caller. Both the
 * providers and the values they return are checked for null, each under its own argument index.
 */
package app.factory.backup;

import android.os.Messenger;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.backup.RemoteBackupSession;

import app.lazy.ViewHolder;
import javax.inject.Provider;

public class BackupFactory {
    private final Provider<ViewHolder> holderProvider;
    private final Provider<Logger> loggerProvider;

    public BackupFactory(
            Provider<ViewHolder> holderProvider,
            Provider<Logger> loggerProvider
    ) {
        this.holderProvider = checkNotNull(holderProvider, 1);
        this.loggerProvider = checkNotNull(loggerProvider, 2);
    }

    /**
     * Throws NullPointerException with the 1-based argument index in the message, so a null logger
     * provider reports index 2; otherwise the value is returned unchanged.
     */
    private static <T> T checkNotNull(T fragment, int index) {
        if (fragment == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return fragment;
    }

    /**
     * Creates a new RemoteBackupSession.
     *
     * @param messenger the messenger handed to the session
     * @param id the session id
     * @return the new RemoteBackupSession
     */
    public RemoteBackupSession create(Messenger messenger, int id) {
        return new RemoteBackupSession(checkNotNull(holderProvider.get(), 1), checkNotNull(loggerProvider.get(), 2), messenger, id);
    }
}
