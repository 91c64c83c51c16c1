/*
 * Variant used from API 28 up, built from raw values or from a RemoteUserInfo's package, pid and
 * uid; equality is inherited unchanged.
 */
package media.session;

import android.media.session.MediaSessionManager;

final class SessionOwnerApi28 extends SessionOwnerBase {
    SessionOwnerApi28(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
        MediaSessionManager.RemoteUserInfo rui = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    SessionOwnerApi28(MediaSessionManager.RemoteUserInfo rui) {
        super(rui.getPackageName(), rui.getPid(), rui.getUid());
    }
}
