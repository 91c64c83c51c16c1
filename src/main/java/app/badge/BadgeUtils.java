/*
 * Attaches, detaches and restores badge drawables for anchor views. A badge is drawn either as the
 * foreground of its custom parent frame or in the anchor's overlay, and attach and detach choose
 * between these in the same way, so removal undoes the matching attach. Attaching first sizes the
 * badge to the anchor through updateBadgeBounds.
 */
package app.badge;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.internal.ParcelableSparseArray;

public class BadgeUtils {

    public static void attachBadgeDrawable(final BadgeDrawable badgeDrawable,
    final View anchorView, final FrameLayout customBadgeParent) {
        // Bounds and anchor are set before the badge is shown, so its first draw already uses the
        // anchor's rectangle.
        updateBadgeBounds(badgeDrawable, anchorView, customBadgeParent);

        if (badgeDrawable.getCustomBadgeParent() != null) {
            badgeDrawable.getCustomBadgeParent().setForeground(badgeDrawable);
        } else {
            anchorView.getOverlay().add(badgeDrawable);
        }
    }

    public static SparseArray<BadgeDrawable> createBadgeDrawablesFromSavedStates(
    final Context context, final ParcelableSparseArray badgeSavedStates) {

        final SparseArray<BadgeDrawable> badgeDrawables =
        new SparseArray<BadgeDrawable>(badgeSavedStates.size());

        // Each saved state is rebuilt under its own key; a null state throws and the whole restore
        // stops.
        for (int i = 0; i < badgeSavedStates.size(); i++) {
            final int key = badgeSavedStates.keyAt(i);
            final BadgeDrawable.SavedState savedState = (BadgeDrawable.SavedState) badgeSavedStates.valueAt(i);

            if (savedState == null) {
                throw new IllegalArgumentException("BadgeDrawable's savedState cannot be null");
            }

            badgeDrawables.put(key, BadgeDrawable.create(context, savedState));
        }

        return badgeDrawables;
    }

    public static void detachBadgeDrawable(final BadgeDrawable badgeDrawable, final View anchorView) {
        // A null badge is ignored, so detaching nothing does nothing.
        if (badgeDrawable == null) {
            return;
        }

            if (badgeDrawable.getCustomBadgeParent() != null) {
                badgeDrawable.getCustomBadgeParent().setForeground(null);
            } else {
                anchorView.getOverlay().remove(badgeDrawable);
            }
    }

    /**
     * Sets the badge bounds to the anchorView's drawing rect and updates the badge's anchor.
     *
     * @param badgeDrawable The badge that needs updating.
     * @param anchorView The anchorView that badge is attached to.
     * @param customBadgeParent The custom badge parent, or null if none is used.
     */
    public static void updateBadgeBounds(final BadgeDrawable badgeDrawable, final View anchorView, final FrameLayout customBadgeParent) {
        // The drawing rect is in the anchor's own coordinates, shifted by its scroll: a 100 by 40
        // view scrolled 10 down gives (0, 10, 100, 50).
        final Rect rect = new Rect();
        anchorView.getDrawingRect(rect);
        badgeDrawable.setBounds(rect);
        badgeDrawable.updateAnchor(anchorView, customBadgeParent);
    }
}
