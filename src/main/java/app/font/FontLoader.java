/*
 * Loads typefaces by file name from the assets folder fonts/ and keeps up to 12 in a per-instance
 * LRU cache, so repeated requests reuse one Typeface.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.LruCache;

public class FontLoader {
    private LruCache<String, Typeface> typefaceCache = new LruCache<>(12);
    private final AssetManager assetManager;

    public FontLoader(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public Typeface loadTypeface(String fontName) {
        Typeface typeface = typefaceCache.get(fontName);
        // On a miss, "Bold.ttf" is read from fonts/Bold.ttf and cached under the bare name.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assetManager, String.format("fonts/%s", fontName));
            typefaceCache.put(fontName, typeface);
        }

        return typeface;
    }
}
