/*
 * Tests which panels WhatsNewPanelLoader keeps as they are added. shown() stores the previous
 * version under app_upgraded_from_name when one is given, adds the panels in order, and returns
 * the names of the kept panels in index order. panel() builds PanelDetails that differ only in
 * name, media type, panel type and version bounds. This lets each case isolate one of the loader's
 * filters.
 */
package app.whatsnew;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.config.SharedPreferenceStore;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What's new: the panels shown depend on how the app came to this version: upgraded users see the panels for
 * all and for upgraded users whose version bounds hold their previous version; new users see those for all and
 * for new users.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewPanelLoaderTest {

    /**
     * Logger stub built as a dynamic proxy: int-returning calls get 0, everything else null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    private PanelDetails panel(String name, String mediaType, String panelType, String from, String until) {
        // Media URL and title are derived from the name; from and until are the version bounds,
        // null meaning unbounded.
        return new PanelDetails("https://media/" + name, mediaType, "Title " + name, "Detail", null, panelType, name,
                null, 0, from, until,
                new ApplicationLabelFormatter(RuntimeEnvironment.getApplication().getResources(), logger));
    }

    private List<String> shown(String upgradedFrom, PanelDetails... panels) {
        Application context = RuntimeEnvironment.getApplication();
        // Settings over the Robolectric app; with no previous version stored, the user counts as
        // new.
        SharedPreferenceStore settings = new SharedPreferenceStore(context);
        if (upgradedFrom != null) {
            settings.putString("app_upgraded_from_name", upgradedFrom);
        }
        // The supplier passed here returns null.
        WhatsNewPanelLoader loader = new WhatsNewPanelLoader(context.getResources(), () -> null, settings, logger, null);
        for (PanelDetails panel : panels) {
            loader.addPanel(panel);
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < loader.getPanelCount(); i++) {
            names.add(loader.getPanel(i).getPanelName());
        }
        return names;
    }

    @Test
    public void upgradedUserSeesPanelsWhoseBoundsHoldThePreviousVersion() {
        // Previous version 15.1. since15 is kept, since 15.0 is at most 15.1; since15.2 is
        // dropped. until15.4 is kept and until14.9 dropped; 14.3 to 16.0 holds 15.1 and is kept.
        // newOnly is dropped for an upgraded user, and the kept panels keep their order.
        assertEquals(Arrays.asList("all", "since15", "until15.4", "from14.3to16"), shown("15.1",
                panel("all", "video", "all", null, null),
                panel("newOnly", "image", "new", null, null),
                panel("since15", "image", "upgrade", "15.0", null),
                panel("since15.2", "image", "upgrade", "15.2", null),
                panel("until15.4", "image", "upgrade", null, "15.4"),
                panel("until14.9", "image", "upgrade", null, "14.9"),
                panel("from14.3to16", "image", "upgrade", "14.3", "16.0")));
    }

    @Test
    public void newUserSeesNewUserPanelsOnlyWhenComplete() {
        // New user. "all" and "newOnly" are kept, the upper-case media type IMAGE included. The
        // upgrade panel, the gif panel and the unknown type "sometimes" are dropped, as is
        // NEWONLY, which differs from newOnly only in the case of its name.
        assertEquals(Arrays.asList("all", "newOnly"), shown(null,
                panel("all", "video", "all", null, null),
                panel("newOnly", "IMAGE", "new", null, null),
                panel("upgradeOnly", "image", "upgrade", null, null),
                panel("NEWONLY", "image", "new", null, null),
                panel("gif", "gif", "all", null, null),
                panel("odd", "image", "sometimes", null, null)));
    }
}
