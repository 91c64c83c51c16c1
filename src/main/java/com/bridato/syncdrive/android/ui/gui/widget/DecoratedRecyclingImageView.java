/*
 * An image view that paints card decorations over the image its superclass draws: a bottom text
 * bar with up to two ellipsized lines, a corner badge over a backdrop, corner icons, a favorite,
 * facebook or tagged marker, a centered overlay bitmap, an upside-down backdrop under a flag icon,
 * and a selection tint. The constructor reads sizes, colors and drawables from two styled
 * attribute sets, and the second set decides whether text can be drawn at all. Setters only store
 * a value or toggle a bit in decorationFlags and then invalidate. onDraw reads those fields and
 * paints each layer in a fixed order, so later layers cover earlier ones. The bar height is
 * measured again during drawing, so changes to compact mode and marker state take effect.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.minonia.syncdrive.btcloud.R;

import app.ui.widget.LabelStyler;
import app.di.ResourceIdArrays;

public class DecoratedRecyclingImageView extends RecyclingImageView implements LabelStyler {

    /**
     * Drawn instead of flagIcon when bit 0x80 is set and bit 0x40 is not.
     */
    protected Drawable altFlagIcon;
    /**
     * Painted behind the badge over the top half of the clip, and drawn upside down before a flag
     * icon; onDraw uses it without a null check in both places.
     */
    protected Drawable backdrop;
    boolean facebook;
    protected Drawable flagIcon;
    protected boolean favorite;
    /**
     * A shared paint whose color is switched between the bar color and the selection color on each
     * use.
     */
    Paint fillPaint;
    /**
     * Scratch rectangle reused in one onDraw for the translucent bar, the corner icon, the
     * secondary icon and the flag icon.
     */
    Rect iconBounds;
    Rect clipBounds;
    Drawable facebookDrawable;
    Drawable taggedIcon;
    protected CharSequence primaryText;
    protected CharSequence secondaryText;
    /**
     * One layout object reused through replaceOrMake for both text lines; it stays null when the
     * button attribute set is empty, which turns off all text drawing.
     */
    private BoringLayout primaryLayout;
    private Bitmap overlayBitmap;
    private Paint overlayPaint;
    /**
     * Height of the primary line's sample text, set as a side effect of measureTextHeight and used
     * to place the secondary line.
     */
    private int primaryTextHeight;

    protected boolean centerImageVisible;

    /**
     * Set through setVisible; shrinks the text block by a third unless favorite or tagged is set.
     */
    protected boolean compactMode;

    /**
     * Bits read by onDraw: 1 corner icon, 2 badge, 4 secondary icon, 8 text bar, 0x40 flag icon,
     * 0x80 alternate flag icon; setOverlayEnabled toggles 0x20.
     */
    protected int decorationFlags = 63;
    protected Typeface primaryTypeface;
    protected Typeface secondaryTypeface = Typeface.DEFAULT;
    private int primaryTextColor;
    private int secondaryTextColor;
    private float textHorizontalMargin;

    private TextPaint textPaint;
    private BoringLayout.Metrics metrics = new BoringLayout.Metrics();
    private float textLineSpacing;
    private float primaryTextSize;
    private float secondaryTextSize;
    private float primaryTextVerticalOffset;
    /**
     * Bar height in pixels; onDraw refreshes it only when it draws the bar, so markers drawn
     * without a bar use the last value.
     */
    private int textBlockHeight;

    private int bottomBarColor;
    private Drawable badge;
    private float bottomOffset;
    protected float flagIconMargin;
    protected float flagIconWidth;
    protected float flagIconHeight;
    protected int flagIconGravity;
    private Drawable overlayImage;
    private int selectionColor;
    private Drawable selectedOverlay;
    protected boolean tagged;
    private int secondaryIconGravity;
    /**
     * Horizontal edges of the favorite, facebook and tagged markers; the same two values are
     * passed as the width and height of secondaryIcon.
     */
    private float iconLeft;
    private float iconRight;
    private float secondaryIconMargin;
    private Drawable secondaryIcon;
    private int topLeftIconGravity;
    private float topLeftIconHeight;
    private float topLeftIconWidth;
    private float topLeftIconMargin;
    private Drawable topLeftIcon;
    private Drawable favoriteDrawable;

    @SuppressLint("UseCompatLoadingForDrawables")
    public DecoratedRecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray theming = context.obtainStyledAttributes(attrs, ResourceIdArrays.cardAttrs);
        topLeftIcon = theming.getDrawable(8);
        selectedOverlay = theming.getDrawable(16);
        topLeftIconMargin = theming.getDimension(7, 0);
        topLeftIconWidth = theming.getDimension(11, 0);
        topLeftIconHeight = theming.getDimension(9, 0);
        topLeftIconGravity = theming.getInt(10, 1);
        secondaryIcon = theming.getDrawable(6);
        taggedIcon = theming.getDrawable(2);
        secondaryIconMargin = theming.getDimension(1, 0);
        iconRight = theming.getDimension(3, 0);
        iconLeft = theming.getDimension(5, 0);
        secondaryIconGravity = theming.getInt(4, 1);
        badge = theming.getDrawable(12);
        backdrop = theming.getDrawable(13);
        overlayImage = theming.getDrawable(15);
        bottomOffset = theming.getDimension(14, 0);
        selectionColor = theming.getColor(17, Color.TRANSPARENT);
        flagIcon = theming.getDrawable(0);
        altFlagIcon = theming.getDrawable(19);
        flagIconMargin = theming.getDimension(18, 0);
        flagIconWidth = theming.getDimension(22, 0);
        flagIconHeight = theming.getDimension(20, 0);
        flagIconGravity = theming.getInt(21, 10);
        theming.recycle();

        theming = context.obtainStyledAttributes(attrs, ResourceIdArrays.buttonAttrs);

        if (theming.getIndexCount() > 0) {
            primaryTextColor = theming.getColor(7, Color.TRANSPARENT);
            int tf = theming.getInt(6, 0);
            int style = theming.getInt(9, Typeface.NORMAL);

            // Values 0 to 3 pick a family with the given style; any other value leaves
            // primaryTypeface null.
            switch (tf) {
                case 1:
                    primaryTypeface = Typeface.create(Typeface.SANS_SERIF, style);
                    break;
                case 2:
                    primaryTypeface = Typeface.create(Typeface.SERIF, style);
                    break;
                case 3:
                    primaryTypeface = Typeface.create(Typeface.MONOSPACE, style);
                    break;
                case 0:
                    primaryTypeface = Typeface.create(Typeface.DEFAULT, style);
                    break;
            }
            primaryTextSize = theming.getDimension(8, 0);
            textHorizontalMargin = theming.getDimension(3, 0);
            bottomBarColor = theming.getColor(2, Color.TRANSPARENT);
            primaryTextVerticalOffset = theming.getDimension(5, 0);
            textLineSpacing = theming.getDimension(4, 0);
            secondaryTextSize = theming.getDimension(1, 0);
            secondaryTextColor = theming.getColor(0, Color.TRANSPARENT);

            textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                    | TextPaint.LINEAR_TEXT_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            // measureTextHeight draws on textPaint, which is why the paint is created just above
            // this call.
            textBlockHeight = measureTextHeight();

            favoriteDrawable = getContext().getResources().getDrawable(R.drawable.asset_thumbnail_favorite);
            facebookDrawable = getContext().getResources().getDrawable(R.drawable.asset_thumbnail_facebook);
            favoriteDrawable.setColorFilter(getContext().getResources().getColor(R.color.text_white), PorterDuff.Mode.MULTIPLY);
            // Placeholder layout of sample text; onDraw replaces its content and ellipsis width
            // each time it draws a line.
            primaryLayout = BoringLayout.make("Py", textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, metrics, false);
        } else {
            // Without button attributes the text bar bit is cleared, and onDraw also skips text
            // because primaryLayout stays null.
            decorationFlags = decorationFlags & ~8;
        }
        theming.recycle();

        fillPaint = new Paint();
        fillPaint.setColor(selectionColor);
        fillPaint.setStyle(Paint.Style.FILL);

        iconBounds = new Rect();
        clipBounds = new Rect();

        // Only the text flag is kept from the initial flags
        decorationFlags = decorationFlags & ~0xf7;

        // The overlay is rasterized once at its intrinsic size, so onDraw can blit it centered
        // without drawing the drawable again.
        if (overlayImage != null) {
            int width = overlayImage.getIntrinsicWidth();
            int height = overlayImage.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            overlayImage.setBounds(0, 0, width, height);
            overlayImage.draw(canvas);
            overlayBitmap = bitmap;
        }
        overlayPaint = new Paint();
    }

    /**
     * The pivot is half the clip width and height, and the icon covers the top half of the clip
     * before the turn. For example, with clip 0,0,200,300 the pivot is 100,150, and bounds
     * 0,0,200,150 end up upside down over the lower half.
     */
    private void drawRotatedIcon(Canvas canvas, int cl, int ct, int cr, int cb,
                                 Drawable icon) {
        canvas.save();
        float _cx = (cr - cl) / 2;
        int _cy = (cb - ct) / 2;
        canvas.rotate(180, _cx, _cy);
        icon.setBounds(cl, ct, cr, cb - _cy);
        icon.draw(canvas);
        canvas.restore();
    }

    /**
     * Measures the sample text "Py" in the primary and secondary styles, adds the line spacing and
     * truncates the sum to int. Heights 20 and 14 with spacing 6 give 40, and compact mode then
     * gives 40 - 13 = 27 by integer division. Afterwards textPaint holds the secondary style and
     * primaryTextHeight is updated.
     */
    private int measureTextHeight() {
        textPaint.setTypeface(primaryTypeface);
        textPaint.setTextSize(primaryTextSize);
        textPaint.setColor(primaryTextColor);
        BoringLayout.Metrics boring = BoringLayout.isBoring("Py", textPaint, metrics);
        primaryTextHeight = Math.abs(boring.bottom - boring.top);

        textPaint.setTypeface(secondaryTypeface);
        textPaint.setTextSize(secondaryTextSize);
        textPaint.setColor(secondaryTextColor);
        boring = BoringLayout.isBoring("Py", textPaint, metrics);
        int secondaryHeight = Math.abs(boring.bottom - boring.top);
        int h = (int) (primaryTextHeight + secondaryHeight + textLineSpacing);

        // Shrink overlay in compact mode
        if (compactMode && !favorite && !tagged) {
            h = h - h / 3;
        }
        return h;
    }

    @Override
    public void setTypeface(Typeface tf) {
        primaryTypeface = tf;
        invalidate();
    }

    @Override
    public void setBold(boolean bold) {
        // Bit 0x80 selects altFlagIcon in onDraw, and only while bit 0x40 is clear.
        decorationFlags = bold
                ? decorationFlags | 0x80
                : decorationFlags & ~0x80;

        invalidate();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored as secondaryText, the lower line of the bar.
        secondaryText = title;
        invalidate();
    }

    @Override
    public void setVisible(boolean visible) {
        // Sets compactMode, which measureTextHeight reads the next time onDraw sizes the bar.
        compactMode = visible;
        invalidate();
    }

    /**
     * overlayBitmap is drawn only if an overlay drawable was supplied in the attributes.
     */
    public void setCenterImageVisible(boolean enabled) {
        centerImageVisible = enabled;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Bit 4 lets onDraw draw secondaryIcon, and only while favorite is set.
        decorationFlags = checked
                ? decorationFlags | 4
                : decorationFlags & ~4;
        invalidate();
    }

    @Override
    public void setItalic(boolean italic) {
        // Bit 2 enables the badge and its backdrop in the top-right corner.
        decorationFlags = italic
                ? decorationFlags | 2
                : decorationFlags & ~2;
        invalidate();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // Stored as primaryText; the bar and the upper line are drawn only when it is non-empty.
        primaryText = subtitle;
        invalidate();
    }

    @Override
    public void setUnderline(boolean underline) {
        // Bit 0x40 enables flagIcon, which takes precedence over the alternate icon that setBold
        // enables.
        decorationFlags = underline
                ? decorationFlags | 0x40
                : decorationFlags & ~0x40;

        invalidate();
    }

    /**
     * @param l       left
     * @param t       top
     * @param r       right
     * @param b       bottom
     * @param gravity corner flags
     * @param w       icon width
     * @param h       icon height
     * @param m       icon margin
     * @param bounds  computed bounds
     * @return whether the gravity matched a corner and bounds were set
     */
    boolean computeIconRect(int l, int t, int r, int b, int gravity, float w, float h, float m, Rect bounds) {
        // Bit 1 means left and is checked before bit 2, right; bit 4 means top and bit 8 bottom,
        // and a gravity of exactly 1 counts as top-left. With gravity 10, r 200, b 300, w and h 24
        // and m 8, the bounds are 168, 268, 192, 292. A side without a vertical bit, such as 2
        // alone, returns false and leaves the bounds untouched.
        if (1 == (gravity & 1)) {
            if (4 == (gravity & 4) || 1 == gravity) {
                bounds.left = l + (int) m;
                bounds.right = (int) (l + m + w);
                bounds.top = (int) m + t;
                bounds.bottom = (int) (t + m + h);
                return true;
            }
            if (8 == (gravity & 8)) {
                bounds.left = (int) m + l;
                bounds.right = (int) (l + m + w);
                bounds.top = (int) (b - m - h);
                bounds.bottom = (int) (b - m);
                return true;
            }
        } else if (2 == (gravity & 2)) {
            if (4 == (gravity & 4) || 4 == gravity) {
                bounds.left = (int) (r - m - w);
                bounds.right = (int) (r - m);
                bounds.top = (int) m + t;
                bounds.bottom = (int) (t + m + h);
                return true;
            }
            if (8 == (gravity & 8)) {
                bounds.left = (int) (r - m - w);
                bounds.right = (int) (r - m);
                bounds.top = (int) (b - m - h);
                bounds.bottom = (int) (b - m);
                return true;
            }
        }

        return false;
    }

    /**
     * Layers are painted in this order: bar, badge, corner icon, marker, center overlay, text
     * lines, flag icon, selection tint. Positions come from the canvas clip rectangle.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(clipBounds);
        int cl = clipBounds.left;
        int ct = clipBounds.top;
        int cr = clipBounds.right;
        int cb = clipBounds.bottom;

        // Bit 8 survives construction only when the button attributes exist, which is also when
        // textPaint is created, so measureTextHeight has a paint here.
        if (8 == (8 & decorationFlags)
                && !TextUtils.isEmpty(primaryText)) {
            textBlockHeight = measureTextHeight();
            iconBounds.left = 0;
            iconBounds.right = clipBounds.width();
            iconBounds.top = 0;
            iconBounds.bottom = clipBounds.height() - textBlockHeight;

            // check is it opaque
            if (255 == Color.alpha(bottomBarColor)) {
                // An opaque bar spans the full clip width, flush with its bottom.
                fillPaint.setColor(bottomBarColor);
                canvas.drawRect(cl, cb - textBlockHeight, cr, cb, fillPaint);
            } else {
                // A translucent bar is inset by the left, right and bottom padding, using
                // iconBounds as a scratch rectangle.
                iconBounds.left = getPaddingLeft();
                iconBounds.right = clipBounds.width() - getPaddingRight();
                iconBounds.top = clipBounds.height() - textBlockHeight;
                iconBounds.bottom = clipBounds.height() - getPaddingBottom();
                fillPaint.setColor(bottomBarColor);
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(iconBounds, fillPaint);
            }
        }

        if (2 == (2 & decorationFlags)
                && badge != null
                && -1 != badge.getIntrinsicHeight()
                && -1 != badge.getIntrinsicWidth()) {
            // The badge sits in the top-right corner, inset by bottomOffset from both the right
            // and the top.
            int left = cr - badge.getIntrinsicWidth() - (int) bottomOffset;
            int top = (int) bottomOffset + ct;
            int right = left + badge.getIntrinsicWidth();
            int bottom = top + badge.getIntrinsicHeight();
            badge.setBounds(left, top, right, bottom);

            // The backdrop covers the top half of the clip and is drawn before the badge, so the
            // badge stays on top.
            backdrop.setBounds(cl, ct, cr, cb - (cb - ct) / 2);
            backdrop.draw(canvas);
            badge.draw(canvas);
        }

        if (1 == (1 & decorationFlags) && topLeftIcon != null
                && computeIconRect(cl, ct, cr, cb, topLeftIconGravity, topLeftIconWidth, topLeftIconHeight, topLeftIconMargin, iconBounds)) {
            topLeftIcon.setBounds(iconBounds);
            topLeftIcon.draw(canvas);
        }

        // Only one marker is drawn: favorite first, then facebook, then tagged. With cb 300, bar
        // 40, offset 4 and iconLeft 8, the box runs from top 264 to bottom 264 + 20 - 4 = 280.
        if (favorite) {
            int top = cb - textBlockHeight + (int) bottomOffset;
            favoriteDrawable.setBounds((int) iconLeft, top, (int) iconRight, top + textBlockHeight / 2 - (int) iconLeft / 2);
            favoriteDrawable.draw(canvas);

            if (4 == (4 & decorationFlags) && secondaryIcon != null
                    && computeIconRect(cl, ct, cr, cb, secondaryIconGravity, iconLeft, iconRight, secondaryIconMargin, iconBounds)) {
                secondaryIcon.setBounds(iconBounds);
                secondaryIcon.draw(canvas);
            }
        } else if (facebook) {
            int top = cb - textBlockHeight + (int) bottomOffset;
            int size = facebookDrawable.getIntrinsicWidth();
            // The bottom here subtracts half the drawable's intrinsic width instead of half of
            // iconLeft.
            facebookDrawable.setBounds((int) iconLeft, top, (int) iconRight, top + textBlockHeight / 2 - size / 2);
            facebookDrawable.draw(canvas);
        } else if (tagged && taggedIcon != null) {
            int top = cb - textBlockHeight + (int) bottomOffset;
            taggedIcon.setBounds((int) iconLeft, top, (int) iconRight, top + textBlockHeight / 2 - (int) iconLeft / 2);
            taggedIcon.draw(canvas);
        }

        // Centered on the whole canvas size rather than on the clip, with integer division of the
        // free space.
        if (centerImageVisible && overlayImage != null) {
            canvas.drawBitmap(overlayBitmap,
                    (canvas.getWidth() - overlayBitmap.getWidth()) / 2,
                    (canvas.getHeight() - overlayBitmap.getHeight()) / 2,
                    overlayPaint);
        }

        if (primaryLayout != null) {
            CharSequence text;
            // Primary text, indented further when favorite, tagged or facebook
            if (!TextUtils.isEmpty(primaryText)) {
                text = primaryText;
                textPaint.setTypeface(primaryTypeface);
                textPaint.setTextSize(primaryTextSize);
                textPaint.setColor(primaryTextColor);

                BoringLayout.Metrics boring = BoringLayout.isBoring(text, textPaint, metrics);

                if (boring != null) {
                    // The indent grows to leave room for a marker: a margin of 8 gives 20 for
                    // favorite or tagged and 17.6 for facebook.
                    double left = textHorizontalMargin;
                    if (favorite || tagged) {
                        left = 2.5 * textHorizontalMargin;
                    } else if (facebook) {
                        left = 2.2 * textHorizontalMargin;
                    }

                    // The ellipsis width is the clip width less one margin on each side, whatever
                    // the extra indent.
                    primaryLayout = primaryLayout.replaceOrMake(
                            primaryText, // text
                            textPaint, // paint
                            0, // outerwidth
                            Layout.Alignment.ALIGN_NORMAL, // align
                            0.0f, // spacingMult
                            0.0f, // spacingAdd
                            metrics,
                            false,
                            TextUtils.TruncateAt.END, // ellipsize
                            (int) (clipBounds.width() - textHorizontalMargin * 2.0f) // ellipsizedWidth
                    );

                    // The line starts at the bar top plus the line spacing and the vertical
                    // offset; the inverse translate restores the canvas in place of save and
                    // restore.
                    canvas.translate((float) left, cb - textBlockHeight + textLineSpacing + primaryTextVerticalOffset);
                    primaryLayout.draw(canvas, null, null, 0);
                    canvas.translate(-(float) left, -(cb - textBlockHeight + textLineSpacing + primaryTextVerticalOffset));
                }

            }

            // Secondary text with its own typeface, size and color
            if (!TextUtils.isEmpty(secondaryText)) {
                text = secondaryText;
                textPaint.setTypeface(secondaryTypeface);
                textPaint.setTextSize(secondaryTextSize);
                textPaint.setColor(secondaryTextColor);

                BoringLayout.Metrics boring = BoringLayout.isBoring(text, textPaint, metrics);
                if (boring != null) {
                    // This reuses the same layout object, so after onDraw it holds the secondary
                    // text.
                    primaryLayout = primaryLayout.replaceOrMake(
                            secondaryText, // text
                            textPaint, // paint
                            0, // outerwidth
                            Layout.Alignment.ALIGN_NORMAL, // align
                            0.0f, // spacingMult
                            0.0f, // spacingAdd
                            metrics,
                            false,
                            TextUtils.TruncateAt.END, // ellipsize
                            (int) (clipBounds.width() - textHorizontalMargin * 2.0f) // ellipsizedWidth
                    );

                    // Placed one primary line height below the bar top plus the spacing, at the
                    // plain margin; it is drawn even when the primary line is empty.
                    canvas.translate(textHorizontalMargin, cb - (textBlockHeight - primaryTextHeight) + textLineSpacing);
                    primaryLayout.draw(canvas, null, null, 0);
                    canvas.translate(-textHorizontalMargin, -(cb - (textBlockHeight - primaryTextHeight) + textLineSpacing));
                }
            }
        }

        // Special flag icons from the corner.
        if (0x40 == (decorationFlags & 0x40)
                && flagIcon != null) {
            // The backdrop is drawn upside down first, then the icon in the corner chosen by
            // flagIconGravity, which defaults to 10, bottom-right; nothing is drawn when the
            // gravity matches no corner.
            if (computeIconRect(cl, ct, cr, cb, flagIconGravity, flagIconWidth, flagIconHeight, flagIconMargin, iconBounds)) {
                drawRotatedIcon(canvas, cl, ct, cr, cb, backdrop);
                flagIcon.setBounds(iconBounds);
                flagIcon.draw(canvas);
            }
        } else if (0x80 == (decorationFlags & 0x80)
                && altFlagIcon != null) {
            if (computeIconRect(cl, ct, cr, cb, flagIconGravity, flagIconWidth, flagIconHeight, flagIconMargin, iconBounds)) {
                drawRotatedIcon(canvas, cl, ct, cr, cb, backdrop);
                altFlagIcon.setBounds(iconBounds);
                altFlagIcon.draw(canvas);
            }
        }

        // Selection tints the whole canvas with selectionColor, then draws selectedOverlay inset
        // by bottomOffset at the top-left; its top reuses left, which holds the same value.
        if (isSelected()) {
            fillPaint.setColor(selectionColor);
            canvas.drawPaint(fillPaint);

            if (selectedOverlay != null) {
                int left = (int) bottomOffset;
                int right = left + selectedOverlay.getIntrinsicWidth();
                int top = (int) bottomOffset;
                int bottom = top + selectedOverlay.getIntrinsicHeight();
                selectedOverlay.setBounds(left, left, right, bottom);
                selectedOverlay.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec for both dimensions, so the height is measured under the same
        // constraint as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * taggedIcon shows only when neither favorite nor facebook is set; tagged also blocks the
     * compact shrink of the bar.
     */
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
        this.invalidate();
    }

    public void setSecondaryTypeface(Typeface secondaryTypeface) {
        this.secondaryTypeface = secondaryTypeface;
        this.invalidate();
    }

    public void setOverlayEnabled(boolean enabled) {
        decorationFlags = enabled
                ? decorationFlags | 0x20
                : decorationFlags & ~0x20;

        invalidate();
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
        this.invalidate();
    }

    /**
     * Favorite wins over the other markers, widens the primary line's indent and blocks the
     * compact shrink of the bar.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        this.invalidate();
    }
}
