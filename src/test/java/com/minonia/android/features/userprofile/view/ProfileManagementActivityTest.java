/*
 * Robolectric tests that drive ProfileManagementActivity from two entry points: the profile
 * notification's intent, and the account deep links. One CloudServer is started before any test in
 * the class and stopped after all of them. Each test first signs in with SignedInStart and reaches
 * the main screen. It then hands an intent to the screen the package manager resolves it to, and
 * builds each following screen from the intent the app started. Robolectric launches no started
 * activity by itself. After typing, the tests idle the main looper, rebuild the options menu and
 * idle again before reading a menu item's enabled state.
 */
package com.minonia.android.features.userprofile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.userprofile4.UserProfileFragment;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SplashConnectingActivity;
import com.minonia.android.features.obtazo.ui.ObtaZoActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.CloudServer;
import server.SignedInStart;

/**
 * User profile: the profile notification's intent (ACTION_PROFILE_MANAGEMENT, create_profile) opens the profile form
 * through the connecting screen; with both names typed, Continue is enabled and has the profile service create the
 * profile, then the family share opens; the profile form in edit mode shows the created profile, read from the service.
 * The account's deep links (my account, complete my profile), as the app's deep-link screen gets them, open the profile
 * screen the same way: my account with the profile to edit, complete my profile with the form to create one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class ProfileManagementActivityTest {

    /**
     * Shared by both tests; it is set up once before the class and released once after it.
     */
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void createProfileShowsTheForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        // The connecting screen's result feeds toTheMainScreen, so the app is signed in and on the
        // main screen before any profile intent is sent.
        start.toTheMainScreen(start.toTheConnectingScreen());
        // The action is built from the package name, so it only resolves if the manifest declares
        // the "<package>.ACTION_PROFILE_MANAGEMENT" action; both extras travel with the intent.
        Intent notification = new Intent(app.getPackageName() + ".ACTION_PROFILE_MANAGEMENT")
                .putExtra("user_profile_view_action", "create_profile_from_family_share").putExtra("create_profile", true);
        // The intent must resolve to SplashConnectingActivity, not to the profile screen, so the
        // profile screen is only reached through the connecting screen.
        assertEquals(SplashConnectingActivity.class.getName(),
                app.getPackageManager().resolveActivity(notification, 0).activityInfo.name);
        Robolectric.buildActivity(SplashConnectingActivity.class, notification).setup();
        // next returns the intent the app started for that class, or null if there is none; the
        // wait ends once one is there, with a limit of 10.
        start.waitFor(() -> start.next(ProfileManagementActivity.class) != null, 10);
        // The activity is built from the app's own intent, so its extras are the ones the
        // connecting screen passed on.
        ProfileManagementActivity activity = Robolectric.buildActivity(ProfileManagementActivity.class,
                start.next(ProfileManagementActivity.class)).setup().get();
        // Runs the posted main-looper work, such as fragment transactions, before the form is
        // looked up in the container.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.profileFragmentContainer);
        assertTrue(form instanceof UserProfileFragment);
        assertTrue(form.isVisible());
        UserProfileFragment f = (UserProfileFragment) form;
        f.firstName.setText("Ann");
        f.lastName.setText("Lee");
        // The first idle lets the form react to the typed text. The menu is then rebuilt, and the
        // second idle runs that rebuild, so Continue's enabled state reflects both names.
        shadowOf(Looper.getMainLooper()).idle();
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.id_menu_continue).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.id_menu_continue);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the create call goes to the profile service
        start.waitFor(() -> start.next(ObtaZoActivity.class) != null, 10);
        assertNotNull("the family share did not open", start.next(ObtaZoActivity.class));

        // Built directly with edit_profile rather than through the connecting screen. The names
        // are loaded afterwards, so the test waits for the first name to be non-empty.
        ProfileManagementActivity edit = Robolectric.buildActivity(ProfileManagementActivity.class,
                new Intent(app, ProfileManagementActivity.class).putExtra("edit_profile", true)).setup().get();
        UserProfileFragment shown = (UserProfileFragment) edit.getSupportFragmentManager().findFragmentById(R.id.profileFragmentContainer);
        start.waitFor(() -> shown.firstName.getText().length() > 0, 10);
        // These must equal the names typed in the create form, which shows the created profile
        // came back from the service.
        assertEquals("Ann", shown.firstName.getText().toString());
        assertEquals("Lee", shown.lastName.getText().toString());

        // Save with a name the form does not take: the form says what the names may hold, and sends nothing.
        shown.lastName.setText("Adeyemi-Clarke");
        shadowOf(Looper.getMainLooper()).idle();
        edit.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // Save is still enabled for this name, so the rejection has to come from the check made
        // when Save is pressed, not from the menu state.
        assertTrue(shadowOf(edit).getOptionsMenu().findItem(R.id.id_menu_save).isEnabled());
        shadowOf(edit).clickMenuItem(R.id.id_menu_save);
        TextView error = edit.findViewById(R.id.error_text);
        assertTrue("no error is shown", error.isShown());
        assertEquals(app.getString(R.string.create_edit_profile_name_error), error.getText().toString());
        // The screen stays open after the rejected save.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theAccountLinksOpenTheProfileScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        // Each row pairs a link with the boolean extra the profile screen must carry. My account
        // maps to edit_profile, and complete my profile maps to create_profile.
        String[][] links = {{"internal://settings/my_account", "edit_profile"},
                {"internal://settings/my_account/complete_my_profile", "create_profile"}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]));
            assertEquals(DeepLinkingActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            // Cleared for each link, so started.get(0) is the intent this link's deep-link screen
            // started, not one left from sign-in or from the previous link.
            start.started.clear();
            Robolectric.buildActivity(DeepLinkingActivity.class, view).setup();
            start.waitFor(() -> !start.started.isEmpty(), 5);
            assertFalse(link[0] + " starts nothing", start.started.isEmpty());
            Intent opened = start.started.get(0);
            // The started intent is resolved through the package manager rather than read from its
            // component, so an implicit intent is checked too; null means no screen takes it.
            ResolveInfo screen = app.getPackageManager().resolveActivity(opened, 0);
            assertNotNull(link[0] + " starts an intent no screen takes: " + opened, screen);
            assertEquals(link[0], SplashConnectingActivity.class.getName(), screen.activityInfo.name);
            Robolectric.buildActivity(SplashConnectingActivity.class, opened).setup();
            start.waitFor(() -> start.next(ProfileManagementActivity.class) != null, 10);
            assertNotNull(link[0] + " does not open the profile screen", start.next(ProfileManagementActivity.class));
            ProfileManagementActivity profile = Robolectric.buildActivity(ProfileManagementActivity.class,
                    start.next(ProfileManagementActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The default of false makes a missing extra fail the same way as a wrong one.
            assertTrue(profile.getIntent().getBooleanExtra(link[1], false));
            Fragment form = profile.getSupportFragmentManager().findFragmentById(R.id.profileFragmentContainer);
            assertTrue(link[0] + " shows no profile form", form instanceof UserProfileFragment && form.isVisible());
        }
    }
}
