/*
 * Checks that a plan parsed by Gson without a default attribute survives a write to and read from
 * a parcel, keeping its feature code and reading as not default.
 */
package feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Feature2Test {

    /** A plan without the "default" attribute goes through a parcel. */
    @Test
    public void aPlanWithoutTheDefaultAttributeIsParcelled() {
        Feature2 plan = new Gson().fromJson("{featureCode: 'F5', quota: 5120}", Feature2.class);
        Parcel parcel = Parcel.obtain();
        plan.writeToParcel(parcel, 0);
        // Rewinds so the parcel constructor reads from the first written byte.
        parcel.setDataPosition(0);
        Feature2 copy = new Feature2(parcel);
        parcel.recycle();
        assertEquals("F5", copy.getFeatureCode());
        assertFalse(copy.getDefault());
    }
}
