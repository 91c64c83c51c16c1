package ly.img.android.lannovo.backend.model.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/**
 * The editor without a licence (no licence asset ships): rotating and mirroring belong to the
 * transform feature, which the licence does not cover, so an edit session keeps the image as it
 * was, also in the settings list it saves and hands on to the next session.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformSettingsLicenceTest {

    @Test
    public void unlicensedSessionKeepsTheImageUnturnedAcrossTheSavedSettings() {
        Context context = RuntimeEnvironment.getApplication();
        LANNOVO.init(context);
        StateHandler session = new StateHandler(context, BRIVATIXProduct.LANNOVO, new SettingsList());
        TransformSettings transform = session.getStateModel(TransformSettings.class);
        transform.setRotation(90f);
        transform.setHorizontalFlipped(true);
        assertEquals(0f, transform.getRotation(), 0f);
        assertFalse(transform.isHorizontalFlipped());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(session.createSettingsListDump(), 0);
        parcel.setDataPosition(0);
        SettingsList saved = parcel.readParcelable(SettingsList.class.getClassLoader());
        parcel.recycle();

        StateHandler next = new StateHandler(context, BRIVATIXProduct.LANNOVO, saved);
        TransformSettings restored = next.getStateModel(TransformSettings.class);
        restored.rotateCounterClockwise();
        assertEquals(0f, restored.getRotation(), 0f);
        assertFalse(restored.isHorizontalFlipped());
    }
}
