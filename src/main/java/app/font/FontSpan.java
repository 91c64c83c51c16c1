/*
 * Text span that applies a typeface from the assets folder fonts/, plus subpixel rendering, both
 * when text is drawn and when it is measured. Calling loadTypeface or any get*Font method selects
 * the typeface the span applies. Until one of them is called the field stays null, and null is
 * what gets passed to setTypeface.
 */
package app.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class FontSpan extends MetricAffectingSpan {
    /**
     * This cache is static, so all FontSpan instances in the process share these 14 entries,
     * unlike FontLoader's per-instance cache.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(14);
    protected Typeface typeface;
    private FontNames fontNameProvider;
    private Context context;

    public FontSpan(Context context, FontNames fontNameProvider) {
        this.context = context;
        this.fontNameProvider = fontNameProvider;
    }

    public Typeface getPrimaryFont() {
        return loadTypeface(fontNameProvider.getPrimaryFontName());
    }

    public Typeface getSecondaryFont() {
        return loadTypeface(fontNameProvider.getSecondaryFontName());
    }

    public Typeface getTertiaryFont() {
        return loadTypeface(fontNameProvider.getTertiaryFontName());
    }

    public Typeface getQuaternaryFont() {
        return loadTypeface(fontNameProvider.getQuaternaryFontName());
    }

    public Typeface getQuinaryFont() {
        return loadTypeface(fontNameProvider.getQuinaryFontName());
    }

    /**
     * Stores the result in the typeface field as well as returning it, so the most recently loaded
     * name is the one used by later draw and measure calls.
     */
    public Typeface loadTypeface(String fontName) {
        typeface = typefaceCache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontName));
            typefaceCache.put(fontName, typeface);
        }

        return typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(typeface);
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Measuring must use the same typeface and flags as drawing, otherwise widths would be
     * computed for a font other than the one painted.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
