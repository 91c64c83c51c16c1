/*
 * Activity-result contract for requesting several runtime permissions at once. createIntent packs
 * the String[] input into a request intent. getSynchronousResult answers without launching when
 * the input is empty or every permission is already granted. parseResult turns the returned name
 * and grant arrays into a map from permission name to a granted flag. The input must be a String[]
 * in createIntent and getSynchronousResult, or the cast throws.
 */
package permission.contract;

import android.content.Context;
import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RequestPermissionsContract extends ContractBase {

    @Override
    public Intent createIntent(Context context, Object input) {
        String[] permissions = (String[]) input;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }

    @Override
    public ContractBase.Result getSynchronousResult(Context context, Object input) {
        String[] permissions = (String[]) input;
        // Null or empty input returns an empty map at once, so nothing is launched.
        if (permissions != null && permissions.length != 0) {
            SimpleArrayMap pushNotificationManager = new ArrayMap<>();
            boolean anotherNamespaceMounted = true;
            int clientAndroidServer = permissions.length;
            int index = 0;
            while (index < clientAndroidServer) {
                String string = permissions[index];
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission.
                // With CAMERA granted and RECORD_AUDIO denied, both go into the map, but the flag
                // turns false and the method returns null, so the request is launched.
                boolean hasPermission = ContextCompat.checkSelfPermission(context, string) == 0;
                pushNotificationManager.put(string, hasPermission);
                if (!hasPermission) {
                    anotherNamespaceMounted = false;
                }
                ++index;
            }
            // a synchronous result is only available when every permission is already granted
            return anotherNamespaceMounted ? new ContractBase.Result<>(pushNotificationManager) : null;
        } else {
            return new ContractBase.Result<>(Collections.emptyMap());
        }
    }

    @Override
    public Object parseResult(int pushNotificationManager, Intent clientAndroidServer) {
        // -1 is Activity.RESULT_OK; a cancelled or any other result code yields an empty map.
        if (pushNotificationManager != -1) {
            return Collections.emptyMap();
        } else if (clientAndroidServer == null) {
            return Collections.emptyMap();
        } else {
            String[] permissions = clientAndroidServer.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = clientAndroidServer.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                Map result = new HashMap();
                pushNotificationManager = permissions.length;
                for (int clientAndroidServer1 = 0; clientAndroidServer1 < pushNotificationManager; ++clientAndroidServer1) {
                    // Each name pairs with the grant result at the same index, and a repeated name
                    // keeps its last value.
                    result.put(permissions[clientAndroidServer1], grantResults[clientAndroidServer1] == 0);
                }
                return result;
            } else {
                return Collections.emptyMap();
            }
        }
    }
}
