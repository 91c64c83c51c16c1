/*
 * Edits the text of a text layer in a multi-line field while the soft keyboard is open. onAttached
 * fills the field from the selected text layer, if there is one, and starts tracking global
 * layouts. On each layout pass, onGlobalLayout fits the content area and the action bar into the
 * visible part of the window and sizes the field to a whole number of lines. The show animator
 * slides the panel in and then opens the keyboard. onBeforeDetach slides the panel out, stops
 * tracking, hides the keyboard and, unless changes are reverted, writes the trimmed text back: it
 * updates the existing config, creates a new layer from UiStateText, or removes the layer when the
 * text is empty.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import app.config6.LineInfo;
import app.config6.TextStickerConfig;

import ly.img.android.lannovo.backend.layer.TextGlLayer;
import ly.img.android.lannovo.backend.model.chunk.RectRecycler;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.TextLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigText;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.model.state.UiStateText;
import ly.img.android.lannovo.utils.RectUtils;

import text.TextFilters;
import text.TextPainter;

public class TextToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener,
        TextView.OnEditorActionListener {
    private AssetConfig        assetConfig;
    private LayerListSettings  layerListSettings;
    private EditText           textInputField;
    /**
     * Sticker config being edited; it is set on attach when a text layer is selected and replaced
     * by a new config when a new layer is created on detach.
     */
    private TextStickerConfig currentText;
    private TextPainter        textPainter;
    private View               rootView;
    /**
     * Decides on detach whether currentText is updated in place or a new layer is created.
     */
    private boolean            hasExistingText  = false;
    /**
     * The panel view from onAttached, whose tree observer delivers onGlobalLayout.
     */
    private View               attachedView;
    private View               contentView      = null;
    private View               actionBar        = null;
    private View               windowRootView   = null;

    @Keep
    public TextToolPanel(final StateHandler stateHandler) {
        super(stateHandler);
        stateHandler.getStateModel(UiConfigText.class);
        assetConfig = stateHandler.getStateModel(AssetConfig.class);
        layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
    }

    @Override
    protected Animator createExitAnimator(final View view) {
        final AnimatorSet finalSet = new AnimatorSet();

        final Animator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        final Animator slideOutAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, view
                .getHeight());

        finalSet.playTogether(fadeOutAnimator, slideOutAnimator);

        finalSet.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view)
        );

        finalSet.setDuration(300);
        return finalSet;
    }

    @Override
    protected Animator createShowAnimator(final View view) {
        final AnimatorSet finalSet = new AnimatorSet();
        // Animates the inner rootView rather than the passed view, sliding it up from its own
        // height while it fades in.
        final Animator fadeInAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        final Animator slideInAnimator = ObjectAnimator.ofFloat(rootView, "translationY",
                rootView.getHeight(), 0f);
        finalSet.playTogether(fadeInAnimator, slideInAnimator);
        finalSet.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(rootView));
        finalSet.setDuration(300);
        finalSet.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel. Animator calls onAnimationEnd after a cancel too, so this
            // flag turns that end into a keyboard hide instead of a show.
            boolean cancelled = false;

            @Override
            public void onAnimationStart(final Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Opens the keyboard only when the slide-in ran to its end.
                setKeyboardVisible(!cancelled);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                cancelled = true;
            }
        });
        return finalSet;
    }

    public void setKeyboardTracking(final boolean tracking) {
        if (attachedView != null) {
            // The listener is removed first, so calling this twice with true leaves a single
            // registration.
            attachedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (tracking) {
                attachedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                // Turning tracking off resets the field and the action bar to no vertical offset.
                textInputField.setTranslationY(0);
                if (actionBar != null) actionBar.setTranslationY(0);
            }
        }
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                LayerListSettings.class};
    }

    public void setKeyboardVisible(final boolean visible) {
        // Does nothing before onAttached has bound the field.
        if (textInputField != null) {
            final InputMethodManager imm = (InputMethodManager) ly.img.android.LANNOVO.getAppContext().getSystemService("input_method");
            if (visible) {
                // The field takes focus first, so the keyboard has a view to attach to.
                textInputField.requestFocusFromTouch();
                imm.showSoftInput(textInputField, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(textInputField.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_text;
    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        attachedView = view;

        windowRootView = view.getRootView();
        actionBar = windowRootView.findViewById(R.id.brivatixActionBar);
        textInputField = (EditText) view.findViewById(R.id.textInputField);
        rootView = view.findViewById(R.id.rootView);
        contentView = view.findViewById(R.id.contentView);
        final AbsLayerSettings selectedLayer = layerListSettings.getSelectedLayer();
        final TextLayerSettings textLayerSettings = (selectedLayer instanceof TextLayerSettings) ? (TextLayerSettings)
                selectedLayer : null;

        if (textLayerSettings != null)  currentText = textLayerSettings.getStickerConfig();

        // hasExistingText follows currentText, so an empty field is shown only when no sticker
        // config is held.
        hasExistingText = (currentText != null);
        textInputField.setText(hasExistingText ? currentText.getText() : "");
        textInputField.setSingleLine(false);
        textInputField.setLines(5);

        // Places the cursor after the last character.
        textInputField.setSelection(textInputField.getText().length());

        final boolean antiAlias = TextGlLayer.antiAlias;
        // Typed input passes through TextFilters.INPUT_FILTER, which replaces any filters already
        // set on the field.
        textInputField.setFilters(new InputFilter[] { TextFilters.INPUT_FILTER });

        // Registering here means the first onGlobalLayout runs on a later layout pass, after
        // textPainter below exists; onGlobalLayout needs textPainter for its line height.
        setKeyboardTracking(true);

        textPainter = new TextPainter();
        final TextPaint textPaint = textPainter.getPaint();

        // The painter copies the field's typeface and text size, so its font metrics match the
        // text on screen.
        textPaint.setTypeface(textInputField.getTypeface());

        textPaint.setTextSize(textInputField.getTextSize());

    }

    @Override
    protected int onBeforeDetach(final View view, final boolean revertChanges) {
        super.onBeforeDetach(view, revertChanges);
        if (revertChanges) {
            // Reverting only clears the layer selection; the write-back block further down is
            // skipped.
            layerListSettings.setSelectedLayer(null);
        }

        if (rootView != null) {
            final AnimatorSet finalSet = new AnimatorSet();
            // Slides rootView from its current offset down to its measured height over 300 ms, and
            // the visibility listener hides the panel view when the slide finishes.
            final Animator slideOutAnimator = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getTranslationY(),
                    rootView.getMeasuredHeight());
            finalSet.playTogether(slideOutAnimator);
            finalSet.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
            finalSet.setDuration(300);
            finalSet.start();
        }

        // Layout tracking stops before the keyboard is hidden, so the resize caused by the closing
        // keyboard no longer moves the action bar or the content.
        setKeyboardTracking(false);

        setKeyboardVisible(false);

        if (!revertChanges && textInputField != null) {

            // Surrounding whitespace is dropped, so "  Hi " is stored as "Hi" and a field of only
            // spaces counts as empty.
            final String newText = (textInputField != null) ? textInputField.getText().toString().trim() : "";
            final AbsLayerSettings selectedLayer = layerListSettings.getSelectedLayer();
            final TextLayerSettings textLayerSettings = (selectedLayer instanceof TextLayerSettings) ? (TextLayerSettings)
                    selectedLayer : null;

            if (!newText.trim().isEmpty()) {
                // An existing config is edited in place and the selected text layer, if any, is
                // told to redraw; no new layer is made.
                if (hasExistingText && currentText != null) {
                    currentText.setText(newText);
                    if (textLayerSettings != null) textLayerSettings.notifyConfigChanged();
                    return 300;
                }

                final UiStateText stateText = getStateHandler().getStateModel(UiStateText.class);
                // UiStateText's text holds a font id, which TextFontOptionToolPanel stores there,
                // so it is resolved here through AssetConfig to the font for the new layer.
                final LineInfo font = assetConfig.getAssetById(LineInfo.class, stateText.getText());
                final int color = stateText.getColor();
                final int fontSize = stateText.getFontSize();
                final Paint.Align alignment = stateText.getAlignment();

                // The colour, size and alignment for the new text also come from UiStateText.
                currentText = new TextStickerConfig(newText,  alignment, font, color, fontSize);
                final LayerListSettings textLayerSettings2 = layerListSettings;
                final AbsLayerSettings textLayer = getStateHandler().createSettingsModel
                        (TextLayerSettings.class,
                                currentText);
                // The new layer is added first and then selected.
                textLayerSettings2.addLayer(textLayer);
                textLayerSettings2.setSelectedLayer(textLayer);

            } else  if (textLayerSettings != null)
                layerListSettings.removeLayer(textLayerSettings);
        }
        // Every path returns 300, the same as the slide-out duration.
        return 300;
    }

    @Override
    protected void onDetached() {
        // The action bar is looked up again from the panel's root view and its offset is reset, so
        // it is not left shifted after the panel is gone.
        windowRootView = attachedView != null ? attachedView.getRootView() : null;
        actionBar = windowRootView != null ? windowRootView.findViewById(R.id.brivatixActionBar) : null;
        if (actionBar != null) actionBar.setTranslationY(0);
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        final UiStateMenu uiStateMenu = getStateHandler().getStateModel(UiStateMenu.class);
        // Any editor action ends the tool, passing false; returning true marks the action as
        // handled.
        uiStateMenu.leaveCurrentTool(false);
        return true;
    }

    @Override
    public void onGlobalLayout() {
        if (attachedView != null) {
            // Visible screen area of the window; while the keyboard is up, its bottom lies above
            // the keyboard.
            final Rect rect = ly.img.android.lannovo.ui.utils.ViewUtils.getVisibleScreenRect(attachedView.getRootView());
            final int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            if (location[1] < rect.top) {
                location[1] += rect.top;
            }

            if (textInputField != null && actionBar != null && contentView != null) {
                // The content area fills the visible height minus the action bar's height.
                contentView.getLayoutParams().height = rect.height() - actionBar.getHeight();
                contentView.invalidate();

                final float actionBarTop = ly.img.android.lannovo.ui.utils.ViewUtils.getViewTopOnScreen(actionBar);
                final float actionBarBottom = actionBarTop + actionBar.getHeight();
                // Measures how far the action bar's bottom reaches below the visible area. A bar
                // at top 1500 with height 150 and a visible bottom of 1200 gives a delta of 450,
                // so the bar is lifted by 450 px; a bar that already fits gives 0.
                final float delta = Math.max(0, actionBarBottom - rect.bottom);
                actionBar.setTranslationY(-delta);

                // The shifted action bar span is passed with rect to
                // RectUtils.excludeVerticalSpan, and the rect as that call leaves it is used
                // below.
                RectUtils.excludeVerticalSpan(rect, actionBarTop + actionBar.getTranslationY(),
                        actionBarBottom + actionBar.getTranslationY());

                final float absTop = ly.img.android.lannovo.ui.utils.ViewUtils.getViewTopOnScreen(contentView);
                // When the unshifted bar top lies in the upper half of the visible area, the
                // content is pushed down until its top clears the bar's bottom.
                if (actionBarTop < rect.centerY()) contentView.setTranslationY(Math.max(0,
                        actionBarBottom - absTop));

                final float maxHeight = rect.height() - actionBar.getHeight();
                final Paint.FontMetrics fontMetrics = textPainter.getFontMetrics();
                // Line height is bottom minus ascent, and ascent is negative. maxHeight 900 with
                // ascent -40 and bottom 10 gives 900 / 50 = 18 lines, truncated.
                final int lines = (int) (maxHeight / (fontMetrics.bottom - fontMetrics.ascent));
                // Min and max get the same count, so the field keeps a fixed height; skipping an
                // unchanged count avoids writing the same value on every layout pass.
                if (lines != textInputField.getMaxLines()) {
                    textInputField.setMinLines(lines);
                    textInputField.setMaxLines(lines);
                }
            }
            // The rect is handed back to RectRecycler once this pass is done with it.
            RectRecycler.recycle(rect);
        }
    }
}
