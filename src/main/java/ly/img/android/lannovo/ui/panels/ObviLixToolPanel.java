/*
 * Lets the user type the text and pick the color of a text design layer, and writes the result
 * into LayerListSettings when the panel is detached. onAttached loads the selected layer's text
 * and color (or the last stored color for a new layer), sets up the multi-line input field and
 * color list, and starts global layout listening. Each onGlobalLayout call then shifts the action
 * bar, color list and content view above the soft keyboard and sizes the input field to the lines
 * that fit. onBeforeDetach stops listening, hides the keyboard, stores the color, and then, unless
 * the tool is being finished, creates, updates or removes the layer depending on the trimmed text.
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
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.chunk.RectRecycler;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.backend.text_design.layout.ObviLix;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.model.state.UiConfigObviLix;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.model.state.UiStateObviLix;
import ly.img.android.lannovo.ui.panels.item.ColorItemBase;
import ly.img.android.lannovo.ui.utils.ViewUtils;
import ly.img.android.lannovo.utils.RectUtils;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;
import text.TextFilters;
import text.TextPainter;

/**
 * Panel for entering the text of a text design layer
 */
public class ObviLixToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener,
    TextView.OnEditorActionListener {

  private UiConfigObviLix uiConfigObviLix;
  private LayerListSettings layerListSettings;
  /**
   * Set only in onAttached when the selected layer is a text design layer; while it stays null,
   * onBeforeDetach creates a new layer instead of editing one.
   */
  private ObviLixLayerSettings obviLixSettings;
  private View contentRoot;
  private View rootView;
  private View actionBar = null;
  private View contentView = null;
  private EditText textInputField;
  private TextPainter paintHelper;
  private RecyclerView colorRecyclerView;

  /**
   * Holds a color value, matched against getColorConfig().getColor() of the color items, not a
   * list position.
   */
  private int selectedColorIndex = 0;
  private ItemAdapter colorAdapter;

  @Keep
  public ObviLixToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    uiConfigObviLix = stateHandler.getStateModel(UiConfigObviLix.class);
    layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
  }

  /**
   * Does nothing before onAttached has found the input field. Showing first requests focus on the
   * field so the input method has a target; hiding goes through the field's window token.
   */
  private void setKeyboardVisible(boolean visible) {
    if (textInputField != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) ly.img.android.LANNOVO.getAppContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      if (visible) {
        textInputField.requestFocusFromTouch();
        inputMethodManager.showSoftInput(textInputField, InputMethodManager.SHOW_IMPLICIT);
      } else {
        inputMethodManager.hideSoftInputFromWindow(textInputField.getWindowToken(), 0);
      }
    }
  }

  @Override
  protected Animator createExitAnimator(final View root) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(root, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(root, "translationY", 0, root.getHeight()));
    animatorSet.addListener(new VisibilityAnimatorListener(root));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  /**
   * Unlike the exit animator, this animates only the inner rootView, fading it in and sliding it
   * up from its own height over 300 ms.
   */
  @Override
  protected Animator createShowAnimator(final View root) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight(), 0));
    animatorSet.addListener(new VisibilityAnimatorListener(rootView));
    animatorSet.setDuration(300);
    // Android calls onAnimationEnd after a cancel as well, so the cancel flag makes sure the
    // keyboard is shown only after a show animation that ran to the end.
    animatorSet.addListener(new Animator.AnimatorListener() {
      boolean cancled = false;

      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        setKeyboardVisible(!cancled);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        cancled = true;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    return animatorSet;
  }

  /**
   * The listener is always removed first, so calling this with true several times never registers
   * it twice. Stopping also resets the translations onGlobalLayout applied to the input field and
   * action bar.
   */
  public void setGlobalLayoutListening(boolean startListening) {
    if (contentRoot == null) {
      return;
    }
    ViewTreeObserver viewTreeObserver = contentRoot.getViewTreeObserver();
    viewTreeObserver.removeOnGlobalLayoutListener(this);
    if (startListening) {
      viewTreeObserver.addOnGlobalLayoutListener(this);
    } else {
      textInputField.setTranslationY(0);
      if (actionBar != null) {
        actionBar.setTranslationY(0);
      }
    }
  }

  @Override
  protected void onAttached(Context context, View root) {
    super.onAttached(context, root);
    contentRoot = root;

    // The action bar lies outside this panel's layout, so it is searched from the window's root
    // view.
    actionBar = root.getRootView().findViewById(R.id.brivatixActionBar);
    textInputField = root.findViewById(R.id.textInputField);
    rootView = root.findViewById(R.id.rootView);
    colorRecyclerView = root.findViewById(R.id.rv_text_colors);
    contentView = root.findViewById(R.id.contentView);

    // enable 5 line text input

    // force the editor to accept multiple lines
    textInputField.setSingleLine(false);
    // Five lines is only the starting size; onGlobalLayout later replaces the min and max line
    // counts.
    textInputField.setLines(5);
    InputFilter[] filterArray = new InputFilter[1];
    filterArray[0] = TextFilters.INPUT_FILTER;
    textInputField.setFilters(filterArray);

    AbsLayerSettings settings = layerListSettings.getSelectedLayer();
    if (settings instanceof ObviLixLayerSettings) {
      obviLixSettings = (ObviLixLayerSettings) settings;
      textInputField.setText(obviLixSettings.getText());
      // An existing layer keeps its own color; a new layer starts from the color last saved in
      // UiStateObviLix.
      selectedColorIndex = obviLixSettings.getColor();
    } else {
      selectedColorIndex = getStateHandler().getStateModel(UiStateObviLix.class).getLineSpacing();
    }

    // Places the cursor after any loaded text.
    textInputField.setSelection(textInputField.getText().length());
    setGlobalLayoutListening(true);

    // The paint copies the field's typeface and text size so the font metrics used in
    // onGlobalLayout give the field's real line height.
    paintHelper = new TextPainter();
    TextPaint textPaint = paintHelper.getPaint();
    textPaint.setTypeface(textInputField.getTypeface());
    textPaint.setTextSize(textInputField.getTextSize());

    colorAdapter = new ItemAdapter();
    colorAdapter.setData(uiConfigObviLix.getColorList());
    // Selects and scrolls to the first item whose color equals selectedColorIndex; if none
    // matches, no item is selected.
    for (ColorItemBase colorItem : uiConfigObviLix.getColorList()) {
      if (colorItem.getColorConfig().getColor() == selectedColorIndex) {
        colorAdapter.setSelection(colorItem);
        colorRecyclerView.scrollToPosition(colorAdapter.indexOf(colorItem));
        break;
      }
    }

    colorRecyclerView.setAdapter(colorAdapter);

    // A click changes only the local index; the layer receives the color in onBeforeDetach.
    colorAdapter.setOnItemClickListener(colorItem -> {
      selectedColorIndex = ((ColorItemBase) colorItem).getColorConfig().getColor();
    });

  }

  @Override
  protected int onBeforeDetach(View root, boolean finishThisTool) {
    // The return value of the superclass is ignored; every path of this method returns 300.
    super.onBeforeDetach(root, finishThisTool);

    if (finishThisTool) {
      layerListSettings.setSelectedLayer(null);
    }


    if (rootView != null) {
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(
          ObjectAnimator.ofFloat(rootView,
              "translationY", rootView.getTranslationY(), rootView.getMeasuredHeight()));
      animatorSet.addListener(new VisibilityAnimatorListener(root));
      animatorSet.setDuration(300);
      animatorSet.start();
    }

    setGlobalLayoutListening(false);
    setKeyboardVisible(false);

    UiStateObviLix uiStateObviLix = getStateHandler().getStateModel(UiStateObviLix.class);
    // Stored before the early returns, so the color is kept via setLineSpacing even when the tool
    // is finished.
    uiStateObviLix.setLineSpacing(selectedColorIndex);

    // When finishing, the layer is left untouched.
    if (finishThisTool) return 300;
    if (textInputField == null) return 300;
    // Trimmed, so "  hi " is stored as "hi" and text of only spaces counts as empty.
    String text = textInputField.getText().toString().trim();
    int colorId = selectedColorIndex;

    if (!(text.trim().isEmpty())) {
      // A new layer takes the design whose id is the design name in UiStateObviLix, looked up in
      // AssetConfig, and is then added and selected.
      if (obviLixSettings == null) {
        UiStateObviLix uiState = getStateHandler().getStateModel(UiStateObviLix.class);
        AssetConfig assets = getStateHandler().getStateModel(AssetConfig.class);

        String designID = uiState.getDesignName();

        ObviLixLayerSettings obviLixSettings = getStateHandler()
            .createSettingsModel(ObviLixLayerSettings.class, assets.getAssetById(ObviLix.class, designID));

        obviLixSettings.setText(text);
        obviLixSettings.setColor(colorId);

        layerListSettings.addLayer(obviLixSettings);
        layerListSettings.setSelectedLayer(obviLixSettings);
      } else {
        obviLixSettings.setText(text);
        obviLixSettings.setColor(colorId);
        layerListSettings.setSelectedLayer(obviLixSettings);
      }
    } else {
      // Clearing the text deletes an existing layer; without one, nothing happens.
      if (obviLixSettings != null) {
        layerListSettings.removeLayer(obviLixSettings);
      }
    }

    return 300;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.brivatix_panel_tool_text_design;
  }

  @Override
  protected void onDetached() {
    // Undoes the action bar shift applied in onGlobalLayout, looking the bar up again from the
    // current root view.
    View actionBar = null;
    View root = contentRoot != null ? contentRoot.getRootView() : null;
    if (root != null) {
      actionBar = root.findViewById(R.id.brivatixActionBar);
    }

    if (actionBar != null) {
      actionBar.setTranslationY(0);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Any editor action leaves the current tool, and returning true marks the action as handled.
    UiStateMenu uiStateMenu = getStateHandler().getStateModel(UiStateMenu.class);
    uiStateMenu.leaveCurrentTool(false);
    return true;
  }

  @Override
  public void onGlobalLayout() {
    if (contentRoot == null) {
      return;
    }

    float keyBoardHeight;
    View rootView = contentRoot.getRootView();
    Rect visiblePart = ViewUtils.getVisibleScreenRect(rootView);
    int[] pos = new int[2];

    contentRoot.getLocationOnScreen(pos);
    if (pos[1] < visiblePart.top) {
      pos[1] += visiblePart.top;
    }

    // visiblePart goes back to RectRecycler on this early return as well as at the end.
    if (textInputField == null || actionBar == null || contentView == null) {
      RectRecycler.recycle(visiblePart);
      return;
    }

    // change the height of the content view and invalidate it
    contentView.getLayoutParams().height = visiblePart.height() - actionBar.getHeight();
    contentView.invalidate();

    // calculate a translation Y for the action bar
    float topOfActionBar = ViewUtils.getViewTopOnScreen(actionBar);
    float bottomOfActionBar = actionBar.getHeight() + topOfActionBar;
    // How far the action bar's bottom sits below the visible area; with a bottom at 1800 and a
    // visible bottom at 1100 the bar moves up 700 px, while a negative value is clamped to no
    // shift.
    keyBoardHeight = bottomOfActionBar - visiblePart.bottom;

    actionBar.setTranslationY(
        -Math.max(0, keyBoardHeight)
    );

    float topOfRecyclerView = topOfActionBar;
    float bottomOfRecyclerView = bottomOfActionBar;
    // The shifted action bar span is cut out of visiblePart, so the color list is then placed
    // against the area that remains.
    RectUtils.excludeVerticalSpan(visiblePart, topOfRecyclerView + actionBar.getTranslationY(),
        bottomOfRecyclerView + actionBar.getTranslationY());

    // calculate a translation Y for the recycler view
    topOfRecyclerView = ViewUtils.getViewTopOnScreen(colorRecyclerView);
    bottomOfRecyclerView = topOfRecyclerView + colorRecyclerView.getHeight();
    keyBoardHeight = bottomOfRecyclerView - visiblePart.bottom;

    colorRecyclerView.setTranslationY(
        -Math.max(0, keyBoardHeight)
    );

    // Cuts the shifted color list span out as well, so the line count below uses only the height
    // left for the text.
    RectUtils.excludeVerticalSpan(visiblePart, topOfRecyclerView + colorRecyclerView.getTranslationY(),
        bottomOfRecyclerView + colorRecyclerView.getTranslationY());

    float topOfTransformed = ViewUtils.getViewTopOnScreen(contentView);
    // The code compares a vertical position with the vertical center of the visible area.
    if (topOfActionBar < visiblePart.centerY()) {
      // Moves the content view down to just below the action bar, never up.
      contentView.setTranslationY(Math.max(0, bottomOfActionBar - topOfTransformed));
    }

    int textInputHeight = visiblePart.height() - actionBar.getHeight();
    Paint.FontMetrics fontMetrics = paintHelper.getFontMetrics();
    // Available height divided by one line's height (bottom minus the negative ascent); 900 px
    // with a 60 px line gives 15 lines.
    int textLineCount = (int) (textInputHeight / (fontMetrics.bottom - fontMetrics.ascent));

    // Min and max are set together so the field is exactly that many lines tall; skipping equal
    // counts avoids changing the field on every layout pass.
    if (textLineCount != textInputField.getMaxLines()) {
      textInputField.setMinLines(textLineCount);
      textInputField.setMaxLines(textLineCount);
    }

    RectRecycler.recycle(visiblePart);
  }

}
