package collage;

import android.app.Activity;
import android.content.Intent;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the collage maker, an engine that is not part of this project: it takes the items
 * that the screens hand it, logs the request, and no collage screen opens or reports back.
 */
public class CollageUtil {

    private final Logger logger;

    public CollageUtil(Logger logger) {
        this.logger = logger;
    }

    /** The items of a collage, with the analytics attributes of where it was started. */
    public void createCollage(Activity activity, List<DescriptionItem> items, Map<String, String> analyticsAttributes) {
        logger.d("CollageUtil", "createCollage(%d items, %s): no collage maker", items == null ? 0 : items.size(),
                analyticsAttributes);
    }

    /** Request code 14: the collage screen's result; none comes back from the stand-in. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        logger.d("CollageUtil", "handleActivityResult(%d, %d)", requestCode, resultCode);
        return false;
    }
}
