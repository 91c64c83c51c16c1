/*
 * No-op DialogFeature. Showing, preparing and launching do nothing, and it reports itself as
 * supported but neither enabled nor available.
 */
package app.feature2;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

public class DefaultDialogFeature implements DialogFeature
{
    @Override
    public void showDialog(@NonNull FragmentManager fragmentManager, int promptResId)
    {
    }

    @Override
    public boolean isSupported(@NonNull Context context)
    {
        return true;
    }

    @Override
    public void onPrepare(@NonNull Context context)
    {
    }

    @Override
    public Intent createIntent(@NonNull Context context, boolean flag) {
        // Callers must handle a null intent, because this implementation never builds one.
        return null;
    }

    @Override public boolean isEnabled() { return false; }
    @Override public boolean isAvailable() { return false; }
    @Override public void launch(@Nullable Context context) {}
}
