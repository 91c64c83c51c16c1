/*
 * Setters for the look and state of a text label: title and subtitle, typeface, bold, italic,
 * underline, checked, enabled and visible.
 */
package app.ui.widget;

import android.graphics.Typeface;

public interface LabelStyler {

    void setBold(boolean on);

    void setItalic(boolean on);

    void setTitle(CharSequence value);

    void setSubtitle(CharSequence value);

    void setTypeface(Typeface value);

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void setUnderline(boolean on);

}
