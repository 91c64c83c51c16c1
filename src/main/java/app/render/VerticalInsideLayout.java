/*
 * Mirrors the horizontal layout: the top and bottom borders become full-height columns on the left
 * and right, and the start and end borders become strips along the top and bottom edges that fit
 * between the columns. Strip layout reads the column parts first to learn their widths.
 */
package app.render;

public class VerticalInsideLayout extends FramePartsLayout {

    private FrameSettings2 settings;

    public VerticalInsideLayout(FrameSettings2 settings) {
        this.settings = settings;
    }

    private FramePartRects layoutHorizontal(FrameBorder caps, float top) {
        FramePartRects parts = new FramePartRects();
        FramePartRects tParts = getTopPart();
        FramePartRects bParts = getBottomPart();
        if (caps == null || caps.topTile == null) {
            return parts;
        }

        // E.g. width 1000, scale 100, a middle tile 50 high and caps 20 and 30 wide give capsScale
        // 2, caps 40 and 60 wide, and a center width of 1000 - 100 - 100 - 100 = 700 starting at x
        // 140.
        float centerWidth = bounds.width() - tParts.centerRect.width() - bParts.centerRect.width();
        float x = tParts.centerRect.width();
        float capsScale = scale / caps.topTile.getImageSize().height;
        if (caps.startTile != null && caps.endTile != null) {
            int leftWidth = (int) Math.floor(caps.startTile.getImageSize().width * capsScale);
            int rightWidth = (int) Math.floor(caps.endTile.getImageSize().width * capsScale);
            centerWidth -= leftWidth + rightWidth;
            x += leftWidth;
            // y holds scale, so the caps sit just inside the left and right columns.
            float y = scale;
            float systemBarWidth = bounds.width();
            parts.leftRect = createRect(tParts.centerRect.width(), top, leftWidth, y);
            parts.rightRect = createRect(systemBarWidth - y - rightWidth, top, rightWidth, y);
        }
        parts.centerRect = createRect(x, top, centerWidth, scale);

        return parts;
    }

    private FramePartRects layoutVertical(FrameBorder caps, float left) {
        FramePartRects parts = new FramePartRects();
        float centerHeight = bounds.height();
        float topPart = 0;
        // Only with both cap tiles; otherwise the middle run takes the full height.
        if (caps != null && caps.startTile != null && caps.endTile != null) {
            // Caps keep their aspect ratio at the column's width scale, rounded down to whole
            // pixels.
            int topHeight = (int) Math.floor(caps.startTile.getImageSize().height * scale / caps.startTile.getImageSize().width);
            int bottomHeight = (int) Math.floor(caps.endTile.getImageSize().height * scale / caps.endTile.getImageSize().width);
            topPart = topHeight;
            centerHeight -= topPart + bottomHeight;
            parts.leftRect = createRect(left, 0, scale, topHeight);
            parts.rightRect = createRect(left, bounds.height() - bottomHeight, scale, bottomHeight);
        }
        parts.centerRect = createRect(left, topPart, scale, centerHeight);

        return parts;
    }

    @Override
    public FramePartRects computeEndPart() {
        // The end border is laid out as the bottom strip.
        return layoutHorizontal(settings.endCap, bounds.height() - scale);
    }

    @Override
    public FramePartRects computeTopPart() {
        return layoutVertical(settings.topCap, 0);
    }

    @Override
    public FramePartRects computeBottomPart() {
        // The bottom border becomes the right-hand column.
        return layoutVertical(settings.bottomCap, bounds.width() - scale);
    }

    @Override
    public FramePartRects computeStartPart() {
        return layoutHorizontal(settings.startCap, 0);
    }
}
