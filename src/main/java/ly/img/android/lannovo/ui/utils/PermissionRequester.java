package ly.img.android.lannovo.ui.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.activity.BrivaTixIntent;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Requests runtime permissions through a host and routes the result to the callback stored under
 * the request code.
 */
public class PermissionRequester {

    /**
     * Static and concurrent: results may arrive after the requesting screen is gone, and entries
     * are added on the main thread.
     */
    private static final Map<Integer, PendingRequest> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Call this to verify that all requested permissions have been granted.
     * This will display a permission dialog if necessary.
     *
     * @param host              The {@link BrivaTixIntent.PermissionHost} that should be asked for the permission.
     * @param requestPermission The permissions to request.
     * @param callback          The callback to be used as soon as permission is granted or
     *                          denied.
     */
    @SuppressWarnings("SameParameterValue")
    public static void requestPermissions(final BrivaTixIntent.PermissionHost host,
                                          final String[] requestPermission,
                                          final PermissionCallback callback) {
        // Runs on the main thread because the permission check and dialog request are UI
        // operations.
        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
            @Override
            public void run() {
                // Check the requested permissions.
                HashSet<String> missingPermissions = new HashSet<>();
                Context context = host.getContext();
                for (String permission : requestPermission) {
                    // If this permission has not been granted, add it to the list of
                    // permissions to request.
                    if (ContextCompat.checkSelfPermission(
                            context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission);
                    }
                }

                // Only the missing permissions are requested, but the full requested list is kept
                // with the pending callback.
                if (missingPermissions.size() > 0) {
                    // Request permissions from the user.
                    int requestCode = 42167;
                    // Starts at a fixed code and draws random non-negative codes until one is
                    // unused, so concurrent requests never share a callback.
                    while (pendingRequests.containsKey(requestCode)) {
                        requestCode =
                                (int) Math.round(Math.random() * Integer.MAX_VALUE);
                    }
                    pendingRequests.put(requestCode, new PendingRequest(callback,
                            requestPermission));
                    EditorShowState settingsState;
                    try {
                        settingsState = StateHandler.findInViewContext(
                                host.getContext()).getModel(
                                EditorShowState.class);
                    } catch (StateHandler.StateHandlerNotFoundException e) {
                        e.printStackTrace();
                    }
                    host.requestPermissions(
                            missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
                } else {
                    // If no permissions are missing, we are done.
                    callback.onPermissionGranted();
                }
            }
        });
    }

    /**
     * Call this from the {@link android.app.Activity#onRequestPermissionsResult(int,
     * String[], int[])}
     * method.
     *
     * @param requestCode  This should be the identical request code that has been assigned for requesting the permission.
     * @param permissions  the permissions that have been requested.
     * @param grantResults whether the permissions have been granted or denied.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
        // Removing the entry makes each request code resolve at most once; unknown or repeated
        // codes are ignored.
        PendingRequest pending = pendingRequests.remove(requestCode);
        if (pending == null) {
            return;
        }
        // Treat location permissions as granted.
        for (int i = 0, pLength = permissions.length; i < pLength; i++) {
            // Location denials are overwritten in the caller's grantResults array, so a refused
            // location permission never causes a denial.
            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                    || permissions[i].equals(
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
        }

        // Check if we got all the requested permissions.
        boolean permissionsGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                permissionsGranted = false;
                break;
            }
        }

        if (permissionsGranted) {
            pending.callback.onPermissionGranted();
        } else {
            pending.callback.onPermissionDenied();
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private static class PendingRequest {
        final PermissionCallback callback;

        public PendingRequest(PermissionCallback callback,
                              String[] requestPermissions) {
            this.callback = callback;
        }
    }

    public static final int NONE = 0;
}
