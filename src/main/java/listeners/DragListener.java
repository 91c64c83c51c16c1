package listeners;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import com.elsadex.libs.spa.FujifilmSPASDKActivity;

/**
 * Makes the print shop's web view a drop target for images dragged from the image tray: a drop
 * hands its position and the dragged image's id (the clip's text) to the screen, as a tap on the
 * review page does, so the image fills the aperture it was dropped on.
 */
public class DragListener implements View.OnDragListener {
    private final FujifilmSPASDKActivity activity;

    public DragListener(FujifilmSPASDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            activity.handleImageTap(event.getX(), event.getY(), draggedImageId(event));
        }
        // Every drag is accepted, so the drop reaches this view.
        return true;
    }

    /** -1 (no image) when the clip holds no number. */
    private static int draggedImageId(DragEvent event) {
        ClipData clip = event.getClipData();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return -1;
        }
        try {
            return Integer.parseInt(clip.getItemAt(0).getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
