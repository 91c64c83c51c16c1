/*
 * Creates a text-design layer in a fresh editor session, reads its colour matrix, then writes the
 * layer into a parcel and reads it back, checking that its text survives.
 */
package ly.img.android.lannovo.backend.model.state.layer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.BRIVATIXProduct;
import ly.img.android.LANNOVO;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.backend.text_design.layout.ObviLixBlocks;

/** A text-design layer that has been drawn (its colour matrix read) still goes into a parcel, as the editor's saved state. */
@RunWith(RobolectricTestRunner.class)
public class ObviLixLayerSettingsParcelTest {

    @Test
    public void drawnTextDesignLayerKeepsItsTextThroughAParcel() {
        Context context = RuntimeEnvironment.getApplication();
        LANNOVO.init(context);
        StateHandler session = new StateHandler(context, BRIVATIXProduct.LANNOVO, new SettingsList());
        ObviLixLayerSettings layer = session.createSettingsModel(ObviLixLayerSettings.class, new ObviLixBlocks());
        layer.setText("Hello text design");
        // The returned matrix is discarded; the call is made only so the layer is in its drawn
        // state before it is parcelled.
        layer.getColorMatrix();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(layer, 0);
        parcel.setDataPosition(0);
        // The class's loader lets the parcel find the layer's creator when it reads the copy back
        // from the rewound start.
        ObviLixLayerSettings copy = parcel.readParcelable(ObviLixLayerSettings.class.getClassLoader());
        parcel.recycle();

        assertEquals("Hello text design", copy.getText());
    }
}
