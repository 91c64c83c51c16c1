/*
 * Builds an editor session on the application and checks that setting the focus with a zero inner
 * radius leaves the clamped outer radius at the value passed in.
 */
package ly.img.android.lannovo.backend.model.state;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.BRIVATIXProduct;
import ly.img.android.LANNOVO;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

/**
 * The focus tool: dragging the inner radius of the focus down to nothing keeps the outer radius the user set.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusSettingsTest {

    @Test
    public void zeroInnerRadiusKeepsTheOuterRadius() {
        Context context = RuntimeEnvironment.getApplication();
        LANNOVO.init(context);
        StateHandler session = new StateHandler(context, BRIVATIXProduct.LANNOVO, new SettingsList());
        FocusSettings focus = session.getStateModel(FocusSettings.class);

        // 0.8 is the outer value the assertion expects back exactly, with a zero delta; the zero
        // inner radius is the case under test.
        focus.setFocus(0.5, 0.5, 0f, 0.0, 0.8);

        assertEquals(0.8, focus.getClampedOuterRadius(), 0.0);
    }
}
