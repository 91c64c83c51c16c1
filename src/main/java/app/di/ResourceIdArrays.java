/*
 * Groups attribute resource id arrays by the widget kind their names give, for code that reads
 * styled attributes by position within one of these arrays. Most are literal id lists; three are
 * taken straight from generated R.styleable arrays.
 */
package app.di;

import com.minonia.syncdrive.btcloud.R;

public final class ResourceIdArrays {
    /**
     * final fixes only the reference: the elements can still be written, and every reader sees the
     * same array instance.
     */
    public static final int[] badgeAttrs = {2130969395};
    public static final int[] buttonAttrs = {2130968965, 2130968966};
    public static final int[] cardAttrs = {2130968889, 2130968982, 2130969021, 2130969245, 2130969681, 2130969695, 2130969756,
            2130969834, 2130969868, 2130969869};
    public static final int[] chipAttrs = {2130968900, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130969240,
            2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969684, 2130969685, 2130969686, 2130969687,
            2130969804, 2130969978, 2130970042, 2130970043, 2130970044, 2130970045, 2130970046};
    public static final int[] dialogAttrs = {2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
            2130969153, 2130969154, 2130969155};
    public static final int[] listItemAttrs = {2130969534, 2130969825};
    public static final int[] menuAttrs = {2130969389, 2130969835, 2130970037};
    public static final int[] sliderAttrs = {2130969080};
    public static final int[] switchAttrs = {2130969505, 2130969986, 2130969987, 2130969988, 2130969989, 2130970012};
    public static final int[] tabAttrs = {2130969711, 2130969712, 2130969840};
    /** The mosaic pattern, tile and grid attributes CalveNo reads from res/xml, in the order it reads them. */
    public static final int[] patternAttributes = R.styleable.CalveNoPattern;
    /**
     * Assigning an array shares the instance itself, so this field and R.styleable.CalveNoTile are
     * one object.
     */
    public static final int[] tileAttributes = R.styleable.CalveNoTile;
    public static final int[] gridAttributes = R.styleable.CalveNoGrid;
    public static final int[] toolbarAttrs = {2130969042, 2130969043, 2130969778, 2130969779};
}
