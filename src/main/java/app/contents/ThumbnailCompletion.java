/*
 * Kotlin two-argument callback for a thumbnail load started by LocalDescriptionItemMapper, taking
 * the bitmap first and the error second. A non-null bitmap is logged at debug level and stored on
 * the captured picture item. A null bitmap logs the throwable as an error and leaves the item
 * unchanged. Either way it returns Unit.
 */
package app.contents;

import android.graphics.Bitmap;

import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.minonia.android.util.Logger;

import kotlin.jvm.functions.Function2;

class ThumbnailCompletion implements Function2 {
    final LocalDescriptionItemMapper outer;
    final PictureDescriptionItem item;

    ThumbnailCompletion(LocalDescriptionItemMapper outer, PictureDescriptionItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        // Casting a null argument succeeds, so a missing error or bitmap arrives here as null.
        Bitmap bitmap = (Bitmap) o;
        Throwable throwable = (Throwable) o2;
        if (bitmap != null) {
            Logger logger = outer.logger;
            int index = LocalDescriptionItemMapper.DEFAULT_INDEX;
            logger.debug("d", "success of completion %s ", bitmap);
            item.setThumbNailBitmap(bitmap);
        } else {
            Logger logger = outer.logger;
            int index = LocalDescriptionItemMapper.DEFAULT_INDEX;
            logger.error("d", "error of completion ", throwable, new Object[0]);
        }
        return kotlin.Unit.INSTANCE;
    }
}
