package printoptions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The print options panel: the print button opens it (FloatingPanelPresenter) as a popup over the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class PrintOptionsPopupTest {

    /** A screen with an action bar and a print button. */
    public static class Screen extends AppCompatActivity {
        View printButton;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            printButton = new View(this);
            content.addView(printButton, new FrameLayout.LayoutParams(100, 100));
            setContentView(content);
        }
    }

    @Test
    public void thePrintButtonLaidOutAnewBeforeThePanelIsMadeLeavesThePanelToOpen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        new FloatingPanelPresenter().show(screen, screen.printButton);
        screen.printButton.layout(40, 0, 140, 100); // the toolbar lays out again before the panel's fragment is made
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(screen.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aPanelRestoredAfterTheScreenTurnedCloses() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        new FloatingPanelPresenter().show(screen.get(), screen.get().printButton);
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate(); // the screen turns: the fragment manager restores the open panel
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow restored = shadowOf(screen.get().getApplication()).getLatestPopupWindow();
        restored.dismiss(); // as the back key does

        assertFalse(restored.isShowing());
    }
}
