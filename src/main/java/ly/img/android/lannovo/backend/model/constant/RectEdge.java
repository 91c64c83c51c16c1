package ly.img.android.lannovo.backend.model.constant;

import android.graphics.RectF;

/**
 * The corners and side midpoints of a rectangle, with their opposite and neighbouring edges.
 */
public enum RectEdge {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT,
    TOP,
    LEFT,
    RIGHT,
    BOTTOM;

    /** The four corners, clockwise from the top left. */
    public static final RectEdge[] EDGES = {TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT};

    public float getPosX(RectF rect) {
        switch (this) {
            case TOP_LEFT:
            case BOTTOM_LEFT:
            case LEFT:
                return rect.left;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
            case RIGHT:
                return rect.right;
            default:
                return rect.centerX();
        }
    }

    public float getPosY(RectF rect) {
        switch (this) {
            case TOP_LEFT:
            case TOP_RIGHT:
            case TOP:
                return rect.top;
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
            case BOTTOM:
                return rect.bottom;
            default:
                return rect.centerY();
        }
    }

    /** The position as {x, y}. */
    public float[] getPos(RectF rect) {
        return new float[]{getPosX(rect), getPosY(rect)};
    }

    public RectEdge opposite() {
        switch (this) {
            case TOP_LEFT:
                return BOTTOM_RIGHT;
            case TOP_RIGHT:
                return BOTTOM_LEFT;
            case BOTTOM_RIGHT:
                return TOP_LEFT;
            case BOTTOM_LEFT:
                return TOP_RIGHT;
            case TOP:
                return BOTTOM;
            case BOTTOM:
                return TOP;
            case LEFT:
                return RIGHT;
            default:
                return LEFT;
        }
    }

    /** The corner on the same horizontal side (top or bottom) at the other end. */
    public RectEdge horizontalNeighborEdge() {
        switch (this) {
            case TOP_LEFT:
                return TOP_RIGHT;
            case TOP_RIGHT:
                return TOP_LEFT;
            case BOTTOM_RIGHT:
                return BOTTOM_LEFT;
            case BOTTOM_LEFT:
                return BOTTOM_RIGHT;
            default:
                return opposite();
        }
    }

    /** The corner on the same vertical side (left or right) at the other end. */
    public RectEdge verticalNeighborEdge() {
        switch (this) {
            case TOP_LEFT:
                return BOTTOM_LEFT;
            case BOTTOM_LEFT:
                return TOP_LEFT;
            case TOP_RIGHT:
                return BOTTOM_RIGHT;
            case BOTTOM_RIGHT:
                return TOP_RIGHT;
            default:
                return opposite();
        }
    }
}
