/*
 * Checks that a view registered with an editor session's StateHandler disables itself while the
 * session's ProgressState is loading or exporting, and enables itself again when each finishes.
 * EditorContext is both the view's context and the provider of the StateHandler, which is how the
 * view reaches the session. The test registers the view and then drives ProgressState through both
 * phases. After each change it idles the main looper before reading isEnabled, so work posted to
 * the main thread has run first.
 */
package ly.img.android.lannovo.ui.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.BRIVATIXProduct;
import ly.img.android.LANNOVO;
import ly.img.android.lannovo.backend.model.state.ProgressState;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerProvider;

/**
 * The editor's root view takes no touches while the source loads or an export runs: the progress
 * events reach it through the session's event dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorRootViewTest {

    /**
     * Makes one StateHandler when it is built and keeps it, so every getStateHandler call returns
     * the same session.
     */
    private static class EditorContext extends ContextWrapper implements StateHandlerProvider {
        private final StateHandler stateHandler;

        EditorContext(Context base) {
            super(base);
            stateHandler = new StateHandler(base, BRIVATIXProduct.LANNOVO, new SettingsList());
        }

        @Override
        public StateHandler getStateHandler() {
            return stateHandler;
        }
    }

    @Test
    public void touchesAreBlockedWhileLoadingAndExporting() {
        Context app = RuntimeEnvironment.getApplication();
        LANNOVO.init(app);
        EditorContext context = new EditorContext(app);
        EditorRootView root = new EditorRootView(context, null);
        // Registering the view with the session's StateHandler is what links it to the progress
        // changes below.
        context.getStateHandler().register(root);
        ProgressState progress = context.getStateHandler().getStateModel(ProgressState.class);

        progress.startLoading();
        // Idling runs every task queued on the main looper, so the assertion sees the state after
        // the change was handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(root.isEnabled());
        progress.finishLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.isEnabled());

        // Loading has already finished by this point, so a disabled view now can come only from
        // the export.
        progress.startExport();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(root.isEnabled());
        progress.finishExport();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.isEnabled());
    }
}
