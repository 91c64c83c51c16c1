/*
 * Turns single taps on picker grid items into selection toggles, first on the tapped tab and then
 * mirrored on the other tab. The gesture detector reports true only when a single tap ends, and
 * the listener is cast to PickerItemClickHandler to reach the owning fragment. Taps on headers, on
 * items whose image view tag is -1, or made while the fragment isLoading are consumed with no
 * change.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minonia.print.service.fuji.CloudImagePickerActivity;
import com.minonia.syncdrive.btcloud.R;

class PickerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private PickerTapListener listener;

    public PickerTouchListener(final Context context, final PickerTapListener listener) {
        super();

        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView view, final MotionEvent e) {
        final View child = view.findChildViewUnder(e.getX(), e.getY());
        // onSingleTapUp is the only callback that returns true, so this passes only for a finished
        // single tap over a child; every other event returns false and the RecyclerView scrolls as
        // usual.
        if (child != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
            final PickerTapListener tapListener = this.listener;
            final int viewPosition = view.getChildAdapterPosition(child);
            // The listener given to the constructor must be a PickerItemClickHandler, or this cast
            // fails.
            final ImagePickerTabFragment fragment = ((PickerItemClickHandler) tapListener).owner;
            if (!fragment.adapter.isHeader(viewPosition)
                    && ((Integer) child.findViewById(R.id.image_item).getTag()).intValue() != -1
                    && !fragment.isLoading) {
                final int otherTabNumber = fragment.tabNumber == 0 ? 1 : 0;
                final String contentToken = fragment.adapter.getContentToken2(viewPosition);
                // Counts are synced before the toggle, so both adapters start from tab 0's count.
                ImagePickerTabFragment.syncSelectionAcrossTabs(fragment);
                fragment.adapter.toggleSelection(fragment.recyclerView, contentToken, fragment.tabNumber);
                final boolean selected = fragment.adapter.isSelected(contentToken);
                final ImagePickerTabFragment otherFragment =
                        ((CloudImagePickerActivity) fragment.getActivity()).getPickerFragment(otherTabNumber);
                if (selected) {
                    // Single selection mode: drop the previous choice on both tabs
                    if (PickerConfig.options.getMaxSelectionCount() == 1) {
                        fragment.selectedItems.clear();
                        otherFragment.selectedItems.clear();
                    }
                    fragment.selectedItems.add(contentToken);
                } else {
                    fragment.selectedItems.remove(contentToken);
                }
                // Mirror the toggle on the same item in the other tab
                for (int position = 0; position < otherFragment.cursor.getCount(); position++) {
                    otherFragment.cursor.moveToPosition(position);
                    if (!contentToken.equals(
                            otherFragment.cursor.getString(ImagePickerTabFragment.contentTokenColumn))) {
                        continue;
                    }
                    otherFragment.adapter.toggleSelection(otherFragment.recyclerView, contentToken, otherTabNumber);
                    if (!otherFragment.adapter.isSelected(contentToken)) {
                        otherFragment.selectedItems.remove(contentToken);
                    }
                    break;
                }
                fragment.updateSelectionCount(fragment.adapter.getSelectedCount());
                return true;
            }
            // Taps on a header or an inactive item, or made while loading, are still consumed.
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(final RecyclerView view, final MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Marker with no methods; PickerTouchListener relies on the concrete PickerItemClickHandler.
     */
    public interface PickerTapListener {
    }
}
