/*
 * Maps an int style code to a Typeface from a FontSpan: codes 1 to 4 load named Roboto files, 5 to
 * 11 return one of FontSpan's preset fonts, and any other code gives null.
 */
package fonts;

import android.graphics.Typeface;

import app.font.FontSpan;

public class TypefaceResolver
{
    public Typeface resolve(FontSpan fontSpan,  int fontStyle )
    {
        switch (fontStyle)
        {
            case 1:
                return fontSpan.loadTypeface("RobotoRegular.ttf");
            case 2:
                return fontSpan.loadTypeface("RobotoItalic.ttf");
            case 4:
                return fontSpan.loadTypeface("RobotoBold.ttf");
            // Code 3 loads the medium file and 4 the bold one; the cases are not listed in numeric
            // order.
            case 3:
                return fontSpan.loadTypeface("Roboto-Medium.ttf");
            case 5:
                return fontSpan.getQuaternaryFont();
            case 6:
            // Codes 6 and 10 share the tertiary font, just as 8 and 9 share the quinary one.
            case 10:
                return fontSpan.getTertiaryFont();
            case 7:
                return fontSpan.getSecondaryFont();
            case 8:
            case 9:
                return fontSpan.getQuinaryFont();
            case 11:
                return fontSpan.getPrimaryFont();
            default:
                return null;
        }
    }

}
