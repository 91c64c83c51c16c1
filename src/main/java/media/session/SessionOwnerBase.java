/*
 * Holds a package name, pid and uid and compares owners on them, with an unknown pid left out of
 * the comparison.
 */
package media.session;

import android.text.TextUtils;

import java.util.Objects;

class SessionOwnerBase {
    private String packageName;
    private int pid;
    private int uid;

    SessionOwnerBase(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if ( !(obj instanceof SessionOwnerBase))
            return false;

        SessionOwnerBase owner = (SessionOwnerBase) obj;
        // Example: (pkg, -1, 1000) equals (pkg, 42, 1000), because pid only counts when both
        // values are known.
        if (pid >= 0 && owner.pid >= 0) {
            return TextUtils.equals(packageName, owner.packageName)
                   && pid == owner.pid && uid == owner.uid;
        } else {
            // A negative pid is unknown.
            // Test only package name and uid for that case.
            return TextUtils.equals(packageName, owner.packageName)
                   && uid == owner.uid;
        }
    }

    @Override
    public int hashCode() {
        // pid is left out of the hash because equals can ignore it, so equal owners always hash
        // alike.
        return Objects.hash(packageName, uid);
    }
}
