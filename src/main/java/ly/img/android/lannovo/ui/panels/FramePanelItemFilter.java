/*
 * List filter for a frame tool panel: filter reports true for frames the panel wants hidden, and
 * accept inverts that so the list keeps only visible frames.
 */
package ly.img.android.lannovo.ui.panels;

import ly.img.android.lannovo.ui.panels.item.FrameItem;
import ly.img.android.lannovo.ui.utils.FilteredDataSourceIdItemList;

public final class FramePanelItemFilter implements FilteredDataSourceIdItemList.IdItemFilter {
    public final int filterType;
    public final FrameToolPanel framePanel;

    /**
     * The type picks which panel check the filter uses.
     */
    public FramePanelItemFilter(FrameToolPanel framePanel, int type) {
        this.filterType = type;
        this.framePanel = framePanel;
    }

    /** Whether the list shows the item: the frames that the panel hides are filtered out. */
    public final boolean accept(Object idItem) {
        return !filter(idItem);
    }

    /**
     * Type 0 uses shouldHideFrame; any other type falls to shouldHideFrameItem. Both casts throw
     * ClassCastException if the item is not a FrameItem.
     */
    public final boolean filter(Object idItem) {
        switch (filterType) {
            case 0:
                return FrameToolPanel.shouldHideFrame(framePanel, (FrameItem) idItem);
            default:
                return FrameToolPanel.shouldHideFrameItem(framePanel, (FrameItem) idItem);
        }
    }
}
