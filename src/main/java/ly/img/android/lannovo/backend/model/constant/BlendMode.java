/*
 * Names nine blend modes and maps each to a lowercase string id, with a space in the two-word ones
 * such as "soft light". getById scans values() and compares each mode's getId against the given
 * name.
 */
package ly.img.android.lannovo.backend.model.constant;

public enum BlendMode {


    NORMAL,
    OVERLAY,
    HARD_LIGHT,
    SOFT_LIGHT,
    MULTIPLY,
    DARKEN,
    LIGHTEN,
    SCREEN,
    COLOR_BURN;

    /**
     * A null name throws NullPointerException, because equals is called on it. Any name with no
     * match, for example "soft-light", falls back to NORMAL.
     */
    public static BlendMode getById(String blendModeName) {
        for (BlendMode blendMode : values()) {
            if (blendModeName.equals(blendMode.getId())) {
                return blendMode;
            }
        }

        return NORMAL;
    }

    public String getId() {
        switch (this) {
            case NORMAL:
                return "normal";
            case OVERLAY:
                return "overlay";
            case SOFT_LIGHT:
                return "soft light";
            case HARD_LIGHT:
                return "hard light";
            case MULTIPLY:
                return "multiply";
            case DARKEN:
                return "darken";
            case LIGHTEN:
                return "lighten";
            case SCREEN:
                return "screen";
            case COLOR_BURN:
                return "color burn";
        }
        return "";
    }
}
