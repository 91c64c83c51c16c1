/*
 * Builds Typeface objects from streams and raw resources. Each input is copied into a unique cache
 * file through TypefaceCompatUtil, loaded with Typeface.createFromFile, and the file is then
 * deleted. Any failure yields null. findBestFont picks one entry from a font list for a requested
 * style.
 */
package app.typeface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import fontparser.FontFamilyParser.FontEntry;
import fontprovider.FontProviderContract.FontInfo;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

class TypefaceCompatBase {
    @SuppressLint({"BanConcurrentHashMap"})
    private ConcurrentHashMap<Long, FontEntry> families = new ConcurrentHashMap<>();

    public Typeface createFromFamily(Context context, FontEntry entry, Resources resources, int style) {
        throw null;
    }

    public Typeface createFromFonts(Context context, CancellationSignal cancellationSignal, FontInfo[] fonts, int style) {
        throw null;
    }

    TypefaceCompatBase() {
    }

    protected Typeface createFromStream(Context context, InputStream inputStream) {
        // Null means there is no cache directory or no free temp name, so there is nothing to
        // delete.
        File tempFile = TypefaceCompatUtil.createTempFontFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.copyStreamToFile(tempFile, inputStream)) {
                return null;
            }
            Typeface typeface = Typeface.createFromFile(tempFile.getPath());
            return typeface;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            // Runs on every path once the file exists, success included, so no temp font file
            // stays in the cache.
            tempFile.delete();
        }
    }

    public Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
        File tempFile = TypefaceCompatUtil.createTempFontFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.writeResourceToFile(tempFile, resources, id)) {
                return null;
            }
            Typeface typeface = Typeface.createFromFile(tempFile.getPath());
            return typeface;
        } catch (RuntimeException unused) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    // Picks the font closest to the requested weight (bold or regular), preferring a matching italic flag.
    protected FontInfo findBestFont(FontInfo[] fonts, int style) {
        FontInfo best = null;
        // The 1 bit (Typeface.BOLD) selects weight 700, otherwise 400; the 2 bit (Typeface.ITALIC)
        // requests italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo candidate : fonts) {
            // Weight distance is doubled, so an italic mismatch (+1) never outweighs even a
            // one-unit weight gap (+2). For style 1, a 700 italic font scores 1 and beats a 600
            // upright font at 200.
            int score = Math.abs(candidate.getWeight() - targetWeight) * 2;
            if (candidate.isItalic() != italic) {
                score++;
            }
            // The strict comparison keeps the earliest of equally scored fonts, and an empty array
            // returns null.
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }
}
