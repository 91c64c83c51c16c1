/*
 * Adapts one Kotlin two-argument callback, result then error, to five different receivers, so a
 * single class can be passed wherever a Function2 is expected. Each constructor fixes the receiver
 * and a kind number from 0 to 4. invoke switches on kind, casts both arguments to the types that
 * receiver expects, and passes them on.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.graphics.Bitmap;

import com.minonia.android.features.restore.RestoreContentCheckTask;
import com.minonia.android.features.restore.RestoreScannerManager;

import java.util.Objects;

import app.api.model.UsageStatsDto;
import kotlin.jvm.functions.Function2;
import app.homescreen.SlidesHomeScreenFragment;
import app.stories.callbacks.StoryNotificationController;
import kotlin.Unit;

public final class CallbackAdapter implements Function2 {
    /**
     * Declared as Object; invoke casts it back according to kind, so kind and receiver type must
     * match, which each constructor ensures by setting both together.
     */
    public final Object receiver;
    // Selects which receiver type the callback is forwarded to.
    public final int kind;

    /**
     * Forwards the two arguments to the receiver chosen by kind; error is the failure, if any. Kinds 0
     * and 1 return null, the others Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object result, Object error) {
        int i = this.kind;
        Object obj = this.receiver;
        switch (i) {
            case 0:
                int defaultValue = ItemBackupScreenFragment.DEFAULT_VALUE;
                // Kind 0 acts only on success: a non-null error is dropped silently, while a null
                // result with no error is still posted.
                Objects.requireNonNull((ItemBackupScreenFragment) obj);
                if (error == null) {
                    Activity activity = ((ItemBackupScreenFragment) obj).requireActivity();
                    Objects.requireNonNull(activity);
                    // Posting through runOnUiThread makes the fragment's update run on the UI
                    // thread, whatever thread called invoke.
                    activity.runOnUiThread(new BackupCountUpdater((ItemBackupScreenFragment) obj, (UsageStatsDto) result));
                    break;
                }
                break;
            case 1:
                // Kinds 1 to 4 forward the error as a Throwable and leave success or failure
                // handling to the receiver.
                SlidesHomeScreenFragment.onMessageStatsLoaded((SlidesHomeScreenFragment) obj, (UsageStatsDto) result, (Throwable) error);
                break;
            case 2:
                RestoreContentCheckTask.onStatsResult((RestoreContentCheckTask) obj, (UsageStatsDto) result, (Throwable) error);
                return Unit.INSTANCE;
            case 3:
                RestoreScannerManager.onStatsResult((RestoreScannerManager) obj, (UsageStatsDto) result, (Throwable) error);
                return Unit.INSTANCE;
            // Any kind other than 0 to 3 lands here; the constructors only ever set 4. A non-null
            // result that is not a Bitmap throws ClassCastException.
            default:
                StoryNotificationController.onBitmapLoaded((StoryNotificationController) obj, (Bitmap) result, (Throwable) error);
                return Unit.INSTANCE;
        }
        return null;
    }

    public CallbackAdapter(ItemBackupScreenFragment itemBackupScreenFragment) {
        this.kind = 0;
        this.receiver = itemBackupScreenFragment;
    }

    public CallbackAdapter(SlidesHomeScreenFragment slidesHomeScreenFragment) {
        this.kind = 1;
        this.receiver = slidesHomeScreenFragment;
    }

    public CallbackAdapter(RestoreContentCheckTask restoreContentCheckTask) {
        this.kind = 2;
        this.receiver = restoreContentCheckTask;
    }

    public CallbackAdapter(RestoreScannerManager restoreScannerManager) {
        this.kind = 3;
        this.receiver = restoreScannerManager;
    }

    public CallbackAdapter(StoryNotificationController storyNotificationController) {
        this.kind = 4;
        this.receiver = storyNotificationController;
    }
}
