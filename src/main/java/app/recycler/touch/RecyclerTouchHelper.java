/*
 * Attaches tap, long-press and drag-selection handling to one RecyclerView at a time.
 * setRecyclerView builds a gesture detector driven by TouchGestureListener, wraps it in a
 * RecyclerViewTouchListener and registers that on the view; taps and long presses reach the click
 * listeners through TouchGestureListener, and selection ranges are forwarded to the
 * DragSelectListener. The view's tag records which helper owns it, so binding a second helper
 * unbinds the first. startDragSelection needs a prior bind.
 */
package app.recycler.touch;

import android.view.GestureDetector;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class RecyclerTouchHelper {
    /**
     * Null while unbound; TouchGestureListener reads this field, the listener fields and
     * gestureDetector directly on each gesture.
     */
    RecyclerView recyclerView;
    ItemClickListener itemClickListener;
    ItemLongClickListener itemLongClickListener;

    DragSelectListener dragSelectListener;
    /**
     * Replaced with a new instance on each bind and left in place on unbind.
     */
    RecyclerViewTouchListener dragSelectHelper;

    Logger logger;

    GestureDetectorCompat gestureDetector;
    /**
     * Created once per helper and reused by every detector built on bind; because it reads the
     * fields at event time, changing a listener takes effect without rebinding.
     */
    private final GestureDetector.OnGestureListener gestureListener = new TouchGestureListener(this);

    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerView recyclerView, View view, int position, long id);
    }

    public interface DragSelectListener {
        void onDragSelect(RecyclerView recyclerView, int start, int end, boolean selected);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Static so TouchGestureListener can log through its helper; messages are dropped while no
     * logger is set.
     */
    static void log(RecyclerTouchHelper handler, String msg, Object[] args) {
        if (handler.logger != null) {
            handler.logger.d("d", msg, args);
        }
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setDragSelectListener(DragSelectListener dragSelectListener) {
        this.dragSelectListener = dragSelectListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        log(this, "setRecyclerView - this.recyclerView:%s, recyclerView:%s", new Object[]{this.recyclerView, recyclerView});
        // Binding the same view again does nothing, so repeated calls never register a second
        // touch listener.
        if (this.recyclerView != recyclerView) {
            // Unbinding clears the ownership tag, deactivates and removes the touch listener, and
            // nulls the detector so TouchGestureListener ignores any gesture that still arrives.
            if (this.recyclerView != null) {
                this.recyclerView.setTag(R.id.recycler_view_click_helper, null);
                dragSelectHelper.setIsActive(false);
                this.recyclerView.removeOnItemTouchListener(dragSelectHelper);
                gestureDetector = null;
            }
            this.recyclerView = recyclerView;
            if (this.recyclerView != null) {
                // If another helper owns the new view, it is unbound first so only one helper's
                // touch listener reacts to that view; its reset clears the tag, which is set to
                // this helper below.
                RecyclerTouchHelper oldHelper = (RecyclerTouchHelper) this.recyclerView.getTag(R.id.recycler_view_click_helper);
                if (oldHelper != null && oldHelper != this) {
                    oldHelper.setRecyclerView(null);
                }
                gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), gestureListener);
                // Receives the logger current at bind time; a later setLogger only updates this
                // helper's own field.
                dragSelectHelper = new RecyclerViewTouchListener(gestureDetector, this.recyclerView.getResources(), logger);
                // Ranges are forwarded only while a DragSelectListener is set, and always with the
                // view bound at callback time.
                dragSelectHelper.setListener(new RecyclerViewTouchListener.SelectionListener() {
                    @Override
                    public void onSelectionChanged(int start, int end, boolean selected) {
                        if (dragSelectListener != null)
                            dragSelectListener.onDragSelect(RecyclerTouchHelper.this.recyclerView, start, end, selected);
                    }
                });
                this.recyclerView.addOnItemTouchListener(dragSelectHelper);
                this.recyclerView.setTag(R.id.recycler_view_click_helper, this);
            }
        }
    }

    /**
     * Before the first setRecyclerView dragSelectHelper is null, so this throws a
     * NullPointerException.
     */
    public void startDragSelection(int position) {
        dragSelectHelper.startDragSelection(position);
    }
}
