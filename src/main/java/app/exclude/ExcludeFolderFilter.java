package app.exclude;

import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper.ContentType;

import app.asset.ContentItem;
import app.config4.ConfigManager;
import transfer3.TransferFilter;

/**
 * Lets a scanned item through unless its uri falls under the exclude (or outside the include) paths
 * of its content type. The type comes from the item's data class: 32 photo, 64 video, 16 song,
 * 4 document; an item of any other data class has no path rules and passes.
 */
public class ExcludeFolderFilter implements TransferFilter {
    private final ExcludePathsHelper excludePathsHelper;
    /** The configuration the path rules are read from (ExcludePathsHelper.loadRules). */
    private final ConfigManager settings;

    public ExcludeFolderFilter(ExcludePathsHelper excludePathsHelper, ConfigManager settings) {
        this.excludePathsHelper = excludePathsHelper;
        this.settings = settings;
    }

    @Override
    public boolean accept(ContentItem folderItem) {
        ContentType contentType = contentTypeOf(folderItem.getDataClassType());
        return contentType == null || !excludePathsHelper.isUriExcluded(folderItem, contentType);
    }

    static ContentType contentTypeOf(long dataClassType) {
        if (dataClassType == 32L) {
            return ContentType.PICTURES;
        } else if (dataClassType == 64L) {
            return ContentType.VIDEOS;
        } else if (dataClassType == 16L) {
            return ContentType.MUSIC;
        } else if (dataClassType == 4L) {
            return ContentType.DOCUMENTS;
        }
        return null;
    }
}
