package styleable;

import com.minonia.syncdrive.btcloud.R;

/**
 * The attribute sets that the custom views read from their layouts, in the order of their indexes.
 */
public final class StyleableAttrs {

    /** 0 to 2: enabled flags of the negative, neutral and positive buttons; 3 to 5: their texts. */
    public static final int[] DIALOG_BUTTONS = R.styleable.DialogButtons;

    /** 0: the title text. */
    public static final int[] DIALOG_TITLE = R.styleable.DialogTitle;

    /** 0: the font style. */
    public static final int[] FONT_TEXT_VIEW = R.styleable.FontTextView;

    /** 0: whether the image is clipped to its rounded outline. */
    public static final int[] roundedImageViewAttrs = R.styleable.RoundedImageView;

    /** 0: the id of the view that holds the tab content. */
    public static final int[] TITLE_BAR = R.styleable.BrivaTixTitleBar;

    private StyleableAttrs() {
    }
}
