package math;

/**
 * Linear interpolation for the editor's sliders.
 */
public final class Interpolation {

    private Interpolation() {
    }

    /**
     * (end - start) * t + offset; with start as the offset, t (0..1) runs from start to end.
     * Example: lerp(10, 2, 0.5f, 2) is 6.
     */
    public static float lerp(float end, float start, float t, float offset) {
        return (end - start) * t + offset;
    }
}
