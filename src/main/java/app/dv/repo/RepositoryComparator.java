package app.dv.repo;

import android.text.TextUtils;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository;

import java.util.Comparator;

/**
 * Orders repositories: the private repository first, then the one named after the
 * user's device, then the rest alphabetically by display name.
 */
public class RepositoryComparator implements Comparator {

    /**
     * Never null: a missing device name becomes "", so the equals checks in compare cannot throw.
     */
    private String preferredName;

    /**
     * sharedDeviceName is accepted but never read.
     */
    public RepositoryComparator(String userDeviceName, String sharedDeviceName) {
        preferredName = userDeviceName != null ? userDeviceName : "";
    }

    /**
     * When both sides have the same name, including both "PRIVATE_REPO" or both matching
     * preferredName, this returns 0, so sign symmetry holds for those pairs.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0;
        Repository first = (Repository) lhs;
        Repository second = (Repository) rhs;

        // If both the display name and getName() are null, the equals calls below throw
        // NullPointerException.
        String firstName = first.getDeviceDisplayName();
        String secondName = second.getDeviceDisplayName();
        if (TextUtils.isEmpty(firstName)) {
            firstName = first.getName();
        }
        if (TextUtils.isEmpty(secondName)) {
            secondName = second.getName();
        }

        // The private repository always comes first.
        if (firstName.equals(secondName)) {
            result = 0;
        } else if (firstName.equals("PRIVATE_REPO")) {
            result = -1;
        } else if (secondName.equals("PRIVATE_REPO")) {
            result = 1;
        } else if (firstName.equals(preferredName)) {
            // If the name equals the user given device name it should be on top
            result = -1;
        } else if (secondName.equals(preferredName)) {
            // Move the user given device name to top
            result = 1;
        } else {
            // Lets use regular alphabetical comparison.
            result = firstName.compareTo(secondName);
        }

        return result;
    }


}
