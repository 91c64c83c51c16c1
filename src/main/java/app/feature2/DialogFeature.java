/*
 * Contract for an optional dialog-based feature. Callers can check its support, enablement and
 * availability, prepare it with a context, show its dialog with a prompt resource id, build an
 * intent or launch it.
 */
package app.feature2;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

public interface DialogFeature {
    void showDialog(@NonNull FragmentManager fragmentManager, int promptResId);
    boolean isSupported(@NonNull Context context);
    void onPrepare(@NonNull Context context);

    Intent createIntent(@NonNull Context context, boolean flag);
    boolean isEnabled();
    boolean isAvailable();
    void launch(@Nullable Context context);
}
