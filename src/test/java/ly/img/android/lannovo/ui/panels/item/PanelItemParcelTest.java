/*
 * Writes editor list items to a Parcel and reads them back through their CREATORs, checking that
 * the user's choice survives. One test covers the colour picked with the pipette, and the other
 * covers which aspect a toggle item is showing.
 */
package ly.img.android.lannovo.ui.panels.item;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editor list items keep what the user chose when they are written to a parcel and read back (saved instance state). */
@RunWith(RobolectricTestRunner.class)
public class PanelItemParcelTest {

    @Test
    public void pipetteItemKeepsThePickedColour() {
        ColorPipetteItem item = new ColorPipetteItem(0);
        // A colour other than the default is set, so a restored value of 0xFF336699 can only come
        // from the parcel.
        item.setColor(0xFF336699);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end, so it is reset to 0 before reading;
        // otherwise the CREATOR would read past the written data.
        parcel.setDataPosition(0);
        ColorPipetteItem restored = ColorPipetteItem.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the restored item has been fully created from it.
        parcel.recycle();

        assertEquals(0xFF336699, restored.getColorConfig().getColor());
    }

    @Test
    public void toggleAspectItemKeepsTheShownAspect() {
        ToggleAspectItem item = new ToggleAspectItem(new CropItem("brivatix_crop_16_9"), new CropItem("brivatix_crop_9_16"));
        // One call to next switches the toggle from the 16:9 item to the 9:16 item, so the
        // restored id shows whether that switch was written to the parcel.
        item.next();

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // As in the pipette test, rewinding is needed before the CREATOR reads.
        parcel.setDataPosition(0);
        ToggleAspectItem restored = ToggleAspectItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("brivatix_crop_9_16", restored.getId());
    }
}
