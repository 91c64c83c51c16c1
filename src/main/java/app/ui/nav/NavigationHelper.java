package app.ui.nav;

import android.app.Activity;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.StandAloneMainMenuActivity;

/**
 * What the navigation drawer needs to know about the user and the screen it sits in: whether the
 * stand-alone (contacts) version applies, and how the screen is left after a drawer entry started
 * another one. The home screens stay, so that going back returns to them.
 */
public class NavigationHelper {
    private final JsonStore jsonStore;
    private final NabUtil nabUtil;

    public NavigationHelper(JsonStore jsonStore, NabUtil nabUtil) {
        this.jsonStore = jsonStore;
        this.nabUtil = nabUtil;
    }

    public boolean isContactOnlyUser() {
        return UserType.isContactOnlyUserButMediaUpgradeAllowed(nabUtil);
    }

    public boolean isStandAlone() {
        SignUpObject signUpObject = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
        return isContactOnlyUser() || UserType.isContactOnlyUserButMediaUpgradeNotAllowed(signUpObject, nabUtil);
    }

    public boolean isMainMenuActivity(Activity activity) {
        return activity instanceof MainMenuActivity || activity instanceof StandAloneMainMenuActivity;
    }

    public void handleBackPressed(Activity activity, boolean useBackPress) {
        if (activity == null || isMainMenuActivity(activity)) {
            return;
        }
        if (useBackPress) {
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }
}
