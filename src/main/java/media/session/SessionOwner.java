/*
 * Identifies the package, pid and uid behind a media session, and passes equals and hashCode to a
 * delegate chosen by SDK level.
 */
package media.session;

import android.media.session.MediaSessionManager;
import android.os.Build;

public final class SessionOwner {
    public SessionOwner(String packageName, int pid, int uid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            delegate = new SessionOwnerApi28(packageName, pid, uid);
        } else {
            delegate = new SessionOwnerBase(packageName, pid, uid);
        }
    }

    SessionOwnerBase delegate;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Only another SessionOwner can be equal, never a bare SessionOwnerBase.
        if ( !(obj instanceof SessionOwner))
            return false;

        SessionOwner owner = (SessionOwner) obj;
        return delegate.equals(owner.delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    /**
     * Always uses the API 28 delegate, without the SDK check.
     */
    public SessionOwner(MediaSessionManager.RemoteUserInfo rui) {
        delegate = new SessionOwnerApi28(rui);
    }
}
