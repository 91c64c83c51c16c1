/*
 * Decides which home navigation buttons, keyed by string resource id, are shown, using
 * ConfigManager screen state, FeatureManager flags, login status and connectivity. isButtonVisible
 * answers from per-button config and feature checks, while shouldShowButton picks a mode and
 * matches the id against fixed menu lists through isButtonHidden. FeatureManager is fetched from
 * its provider at each check rather than held.
 */
package app.ui.nav;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.UserType;
import com.minonia.syncdrive.btcloud.R;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.connectivity.ConnectivityState;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class HomeButtonFilter {
    private static final List contactOnlyMenuItems = Arrays.asList(new Integer[]{Integer.valueOf(R.string.home_btn_contacts), Integer.valueOf(R.string.home_btn_logout)});
    private static final List connectionsOnlyMenuItems = Arrays.asList(new Integer[]{Integer.valueOf(R.string.home_btn_connections)});
    /**
     * Ids that isButtonVisible shows with no flag check; trash is excluded there and is routed to
     * its own flag further down.
     */
    protected static List<Integer> commonMenuItems = Arrays.asList(new Integer[]{Integer.valueOf(R.string.home_btn_home), Integer.valueOf(R.string.home_btn_browse_all_files), Integer.valueOf(R.string.home_btn_browse_print_shop), Integer.valueOf(R.string.home_btn_trashcan)});
    // Reassigned by every constructor call.
    protected static List<Integer> fullMenuItems;
    private final AuthenticationStorage authenticationStorage;
    private final ConnectivityState connectivityState;
    private final NabUtil nabUtil;
    private final JsonStore jsonStore;
    private final boolean logoutEnabled;
    private final boolean contactsEnabled;
    private final Provider<FeatureManager> featureManagerProvider;
    /**
     * Menu list that isButtonHidden uses while DV is not linked and connected; filled per instance
     * in the constructor.
     */
    protected List<Integer> standardMenuItems;

    private final ConfigManager screenState;
    /**
     * Holds the same single connections id as connectionsOnlyMenuItems but is built per instance;
     * shouldShowButton passes it when the user is logged out.
     */
    private final List connectionsMenuItems;

    public HomeButtonFilter(ConfigManager screenStateChecker, Provider<FeatureManager> featureManagerProvider, AuthenticationStorage networkState, ConnectivityState userStatusChecker, NabUtil nabUtil, JsonStore jsonStore, boolean logoutEnabled, boolean contactsEnabled) {
        this.screenState = screenStateChecker;
        this.authenticationStorage = networkState;
        this.connectivityState = userStatusChecker;
        this.nabUtil = nabUtil;
        this.jsonStore = jsonStore;
        this.logoutEnabled = logoutEnabled;
        this.contactsEnabled = contactsEnabled;
        this.featureManagerProvider = featureManagerProvider;
        Integer[] standardItems = new Integer[6];
        standardItems[0] = Integer.valueOf(R.string.home_btn_home);
        standardItems[1] = Integer.valueOf(R.string.home_btn_gallery);
        standardItems[2] = Integer.valueOf(R.string.home_btn_music);
        standardItems[3] = Integer.valueOf(R.string.home_btn_documents);
        standardItems[4] = Integer.valueOf(R.string.home_btn_browse_all_files);
        standardItems[5] = Integer.valueOf(R.string.home_btn_trashcan);
        this.standardMenuItems = Arrays.asList(standardItems);
        this.connectionsMenuItems = Arrays.asList(new Integer[]{Integer.valueOf(R.string.home_btn_connections)});
        // Menu list that isButtonHidden uses while DV is linked and connected: the first four
        // standard ids plus print shop and password manager, so browse-all-files and trash count
        // as outside the menu then.
        fullMenuItems = Arrays.asList(new Integer[]{standardItems[0], standardItems[1], standardItems[2], standardItems[3], Integer.valueOf(R.string.home_btn_browse_print_shop), Integer.valueOf(R.string.home_btn_password_manager)});
    }

    /**
     * True when roaming and UserType.isContactOnlyUserButMediaUpgradeAllowed holds, or when the
     * connection is both metered and Wi-Fi; every other combination gives false. Example: not
     * roaming, metered and on Wi-Fi gives true.
     */
    protected boolean isMediaUpgradeUser() {
        if ((!this.connectivityState.isRoaming() || !UserType.isContactOnlyUserButMediaUpgradeAllowed(this.nabUtil)) && (!this.connectivityState.isMetered() || !this.connectivityState.isWifi())) {
            return false;
        }
        return true;
    }

    /**
     * Any id matched by no branch returns false.
     */
    public boolean isButtonVisible(int i) {
        if (commonMenuItems.contains(Integer.valueOf(i)) && i != R.string.home_btn_trashcan) {
            // Common items other than trash are always visible. The one exception is browse-all-files, which is
            // hidden while DV is linked and connected.
            if (i != R.string.home_btn_browse_all_files || !this.screenState.isDvLinkedAndConnected()) {
                return true;
            }
            return false;
        } else if (i == R.string.home_btn_gallery) {
            if (!this.screenState.isPhotosEnabled() && !this.screenState.isVideosEnabled()) {
                return false;
            }
            return true;
        } else if (i == R.string.home_btn_music) {
            return this.screenState.isMusicEnabled();
        } else {
            if (i == R.string.home_btn_documents) {
                return this.screenState.isDocumentsEnabled();
            }
            if (i == R.string.home_btn_connections || i == R.string.home_btn_contacts) {
                if (!this.screenState.isContactsEnabled() || !this.contactsEnabled) {
                    return false;
                }
                return true;
            } else if (i == R.string.home_btn_tools) {
                return this.screenState.isRestoreEnabled();
            } else {
                if (i == R.string.home_btn_logout) {
                    // Either media backup being paused or the logoutEnabled constructor flag is
                    // enough to show logout.
                    if (!this.screenState.isMediaBackupPaused() && !this.logoutEnabled) {
                        return false;
                    }
                    return true;
                } else if (i == R.string.home_btn_password_manager) {
                    return this.featureManagerProvider.get().isPasswordManagerEnabled() && isMediaUpgradeUser();
                } else {
                    if (i == R.string.home_btn_support) {
                        return this.featureManagerProvider.get().isFeatureEnabled("peldeDex");
                    }
                    if (i == R.string.home_btn_trashcan) {
                        return this.featureManagerProvider.get().isTrashEnabled();
                    }
                    if (i == R.string.home_btn_private_folder) {
                        return this.featureManagerProvider.get().isPrivateFolderEnabled();
                    }
                    return false;
                }
            }
        }
    }

    /**
     * Returns true when the id is in neither the menu list nor the extra list, or when it is tools
     * while restore is enabled and DV is not linked and connected. For the password manager the
     * lists are skipped: the result is true unless the feature is enabled and isMediaUpgradeUser
     * holds.
     */
    protected boolean isButtonHidden(int i, List list) {
        boolean notInMenu;
        boolean notInExtraItems = false;
        if (i == R.string.home_btn_password_manager) {
            if (!this.featureManagerProvider.get().isPasswordManagerEnabled() || !isMediaUpgradeUser()) {
                notInMenu = true;
            } else {
                notInMenu = false;
            }
            // The extra item list does not apply to the password manager.
            notInExtraItems = true;
        } else if (!this.screenState.isDvLinkedAndConnected()) {
            // XOR with true negates, giving true when the id is outside standardMenuItems.
            notInMenu = true ^ this.standardMenuItems.contains(Integer.valueOf(i));
            if (!list.contains(Integer.valueOf(i))) {
                notInExtraItems = true;
            }
        } else {
            notInMenu = !fullMenuItems.contains(Integer.valueOf(i));
            if (!list.contains(Integer.valueOf(i))) {
                notInExtraItems = true;
            }
        }
        // Example: gallery without DV is in standardMenuItems, so the result is false; contacts on
        // a tablet is outside it but in contactOnlyMenuItems, so also false; an id in neither list
        // gives true.
        if ((!notInMenu || !notInExtraItems) && (i != R.string.home_btn_tools || !this.screenState.isRestoreEnabled() || this.screenState.isDvLinkedAndConnected())) {
            return false;
        }
        return true;
    }

    /**
     * Modes are checked in order: tablet, then active DvGovt account, then login status. A DvGovt
     * account skips the lists and allows only home and connections. Otherwise the value returned
     * is isButtonHidden's result as is.
     */
    public boolean shouldShowButton(int i) {
        if (this.screenState.isTablet()) {
            return isButtonHidden(i, contactOnlyMenuItems);
        }
        if (this.screenState.isDvGovtAccountActive()) {
            return i == R.string.home_btn_home || i == R.string.home_btn_connections;
        }
        if (!this.authenticationStorage.getLoginStatus()) {
            return isButtonHidden(i, this.connectionsMenuItems);
        }
        return isButtonHidden(i, connectionsOnlyMenuItems);
    }
}
