/*
 * Lays out the frame with the start and end borders as full-width strips along the top and bottom
 * edges, and the top and bottom borders as columns on the left and right between those strips. The
 * column layout reads the strip parts first, so their heights are known.
 */
package app.render;

public class HorizontalInsideLayout extends FramePartsLayout {

    private FrameSettings2 settings;

    public HorizontalInsideLayout(FrameSettings2 settings) {
        super();
        this.settings = settings;
    }

    /**
     * End caps keep the cap images' aspect ratio at the strip's height; e.g. scale 100 and a
     * 50x200 start tile give floor(25) = 25 pixels of width.
     */
    private FramePartRects layoutHorizontal(FrameBorder caps, float top) {
        FramePartRects parts = new FramePartRects();
        float centerWidth = bounds.width();
        float leftWith = 0;
        // Without both cap tiles the middle run covers the whole width.
        if (caps != null && caps.startTile != null && caps.endTile != null) {
            int height = (int) Math.floor(caps.startTile.getImageSize().width * scale / caps.startTile.getImageSize().height);
            int rightWidth = (int) Math.floor(caps.endTile.getImageSize().width * scale / caps.endTile.getImageSize().height);
            leftWith = height;
            centerWidth -= leftWith + rightWidth;
            parts.leftRect = createRect(0, top, leftWith, scale);
            parts.rightRect = createRect(bounds.width() - rightWidth, top, rightWidth, scale);
        }
        parts.centerRect = createRect(leftWith, top, centerWidth, scale);
        return parts;
    }

    private FramePartRects layoutVertical(FrameBorder caps, float left) {
        FramePartRects parts = new FramePartRects();
        FramePartRects lParts = getStartPart();
        FramePartRects rParts = getEndPart();
        // Without a middle tile the parts stay empty rectangles.
        if (caps == null || caps.topTile == null) {
            return parts;
        }
        float centerHeight = bounds.height() - lParts.centerRect.height() - rParts.centerRect.height();
        float y = lParts.centerRect.height();
        // Factor that makes the middle tile exactly scale wide; the caps use it too, so all three
        // match in width.
        float capsScale = scale / caps.topTile.getImageSize().width;

        if (caps.startTile != null && caps.endTile != null) {
            int topHeight = (int) Math.floor(caps.startTile.getImageSize().height * capsScale);
            int bottomHeight = (int) Math.floor(caps.endTile.getImageSize().height * capsScale);
            centerHeight -= topHeight + bottomHeight;

            y += topHeight;
            float x = scale;
            float systemBarHeight = bounds.height();
            // x holds scale here, so the upper cap starts just below the top strip and the lower
            // one ends just above the bottom strip.
            parts.leftRect = createRect(left, x, x, topHeight);
            parts.rightRect = createRect(left, systemBarHeight - x - bottomHeight, x, bottomHeight);
        }
        parts.centerRect = createRect(left, y, scale, centerHeight);


        return parts;
    }

    @Override
    public FramePartRects computeEndPart() {
        return layoutHorizontal(settings.endCap, bounds.height() - scale);
    }

    @Override
    public FramePartRects computeTopPart() {
        return layoutVertical(settings.topCap, 0);
    }

    @Override
    public FramePartRects computeBottomPart() {
        return layoutVertical(settings.bottomCap, bounds.width() - scale);
    }

    @Override
    public FramePartRects computeStartPart() {
        return layoutHorizontal(settings.startCap, 0);
    }
}
