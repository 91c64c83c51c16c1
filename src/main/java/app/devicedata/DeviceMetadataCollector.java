/*
 * Configures the Magnes SDK singleton for a live, Braintree-sourced session with the beacon left
 * enabled. It then collects and submits device data and returns the client metadata ID the SDK
 * reports. An empty string comes back when no context is given or the SDK rejects the input.
 */
package app.devicedata;

import android.content.Context;
import android.util.Log;

import lib.android.paypal.com.magnessdk.Environment;
import lib.android.paypal.com.magnessdk.InvalidInputException;
import lib.android.paypal.com.magnessdk.MagnesResult;
import lib.android.paypal.com.magnessdk.MagnesSDK;
import lib.android.paypal.com.magnessdk.MagnesSettings;
import lib.android.paypal.com.magnessdk.MagnesSource;

public class DeviceMetadataCollector {

    public static String collectMetadataId(Context context, MetadataParams metadataParams) {
        String metadataId = "";

        // A null context skips the SDK entirely and yields the empty string. metadataParams is
        // dereferenced only inside this branch, so it must be non-null whenever context is.
        if (context != null) {
            try {
                MagnesSDK magnes = MagnesSDK.getInstance();
                MagnesSettings.Builder builder = new MagnesSettings.Builder(context);
                builder.setMagnesSource(MagnesSource.BRAINTREE);
                builder.disableBeacon(false);
                builder.setMagnesEnvironment(Environment.LIVE);
                builder.setAppGuid(metadataParams.getAppGuid());
                magnes.setUp(builder.build());
                MagnesResult collector = magnes.collectAndSubmit(context, metadataParams.getClientMetadataId(), null);
                metadataId = collector.getPaypalClientMetaDataId();
            } catch (InvalidInputException e) {
                Log.e("Exception", "Error fetching client metadata ID. " +
                        "Contact Braintree Support for assistance.", e);
            }
        }

        return metadataId;
    }

}
