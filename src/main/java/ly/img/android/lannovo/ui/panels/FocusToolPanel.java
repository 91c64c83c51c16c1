/*
 * Lets the user choose a focus mode from a list and, unless the mode is NO_FOCUS, adjust its
 * intensity with a slider, writing both into FocusSettings. onAttached marks the settings active,
 * sets up the slider and the list, selects the item for the current mode, and animates the slider
 * in or out after a 300 ms delay. A click on a list item changes the mode and shows or hides the
 * slider without delay. onBeforeDetach marks the settings inactive, and onDetached removes the
 * slider listener.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.FocusSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigFocus;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.SeekSlider;

public class FocusToolPanel extends AbstractToolPanel implements SeekSlider.SeekSliderListener, ly.img.android.lannovo.ui.adapter.ItemAdapter.OnItemClickListener {

  private FocusSettings focusSettings;
  private SeekSlider seekSlider;
  private UiConfigFocus uiConfig;
  private HorizontalListView optionList;

  @Keep
  public FocusToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    focusSettings = stateHandler.getModel(FocusSettings.class);
    uiConfig = stateHandler.getModel(UiConfigFocus.class);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.brivatix_panel_tool_focus;
  }

  @Override
  protected void onDetached() {
    if (seekSlider != null) {
      // Removing the listener stops later slider events from writing into focusSettings once the
      // panel is gone.
      seekSlider.setListener(null);
    }
  }

  @Override
  public void onProgressChanged(SeekSlider picker, float value) {
    focusSettings.setIntensity(value);
    // Every intensity change also marks the settings dirty.
    focusSettings.markDirty();
  }

  @Override
  public void onProgressCommitted(SeekSlider materialSeekBar, float value) {

  }

  @Override
  protected Animator createExitAnimator(View view) {
      AnimatorSet result = new AnimatorSet();
      result.playTogether(
          ObjectAnimator.ofFloat(view, "alpha", 1, 0),
          ObjectAnimator.ofFloat(view, "translationY", 0, optionList.getHeight())
      );
      result.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
      result.setDuration(300);
      return result;
  }

  @Override
  protected Animator createShowAnimator(View view) {
    AnimatorSet result = new AnimatorSet();
    result.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(view, "translationY", optionList.getHeight(), 0));
    result.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
    result.setDuration(300);
    return result;
  }

  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{FocusSettings.class};
  }

  /**
   * Fades and slides the slider to translation 0 when animating in, or down by its own height when
   * animating out, over 300 ms, with an optional 300 ms start delay. It also updates the stage
   * overlap line.
   */
  protected void animateSeekSlider(boolean animateIn, boolean addDelay) {
    final AnimatorSet animator = new AnimatorSet();

    animator.playTogether(
        ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), animateIn ? 1 : 0),
        ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(),
                               animateIn ? 0 : seekSlider.getHeight())
    );

    if(animateIn) {
      final int[] location = new int[2];
      seekSlider.getLocationOnScreen(location);
      // The position is read before the animation runs; subtracting the current offset gives where
      // the slider's top will rest.
      updateStageOverlapping((int) (location[1] - seekSlider.getTranslationY()));
    } else {
      updateStageOverlapping(-1);
    }
    animator.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(seekSlider));
    if (addDelay) animator.setStartDelay(300);
    animator.setDuration(300);
    animator.start();
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    // Stays true while the panel is attached and is reset in onBeforeDetach.
    focusSettings.setActive(true);

    seekSlider = (SeekSlider) view.findViewById(R.id.seekBar);

    // With no focus, the slider starts invisible; the offset is posted so getHeight is read on a
    // later pass of the message loop rather than during attach.
    if (focusSettings.getFocusMode() == FocusSettings.MODE.NO_FOCUS) {
      seekSlider.setAlpha(0f);
      seekSlider.post(new Runnable() {
        @Override
        public void run() {
          seekSlider.setTranslationY(seekSlider.getHeight());
        }
      });
    }

    seekSlider.setMinValue(0f);
    seekSlider.setMaxValue(1f);
    seekSlider.setValue(focusSettings.getIntensity());
    seekSlider.setListener(this);

    optionList = (HorizontalListView) view.findViewById(R.id.optionList);

    final ly.img.android.lannovo.ui.adapter.ItemAdapter itemAdapter = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
    ArrayList items = uiConfig.getOptionList();

    ly.img.android.lannovo.ui.panels.item.FocusItem selected = null;
    // Keeps the last item whose mode matches; if none matches, the selection stays null.
    for(ly.img.android.lannovo.ui.panels.item.FocusItem item : (ArrayList<ly.img.android.lannovo.ui.panels.item.FocusItem>) items) {
      if(item.getFocusMode() == focusSettings.getFocusMode()) {
        selected = item;
      }
    }

    // The cast relies on getOptionList returning a DataSourceArrayList.
    itemAdapter.setData((ly.img.android.lannovo.utils.DataSourceArrayList) items);
    itemAdapter.setOnItemClickListener(this);
    itemAdapter.setSelection(selected);
    optionList.setEntityAdapter(itemAdapter);

    // Delayed by 300 ms, the same length as the panel's show animation.
    animateSeekSlider(FocusSettings.MODE.NO_FOCUS != focusSettings.getFocusMode(), true);
  }

  @Override
  protected int onBeforeDetach(View view, boolean animated) {
    focusSettings.setActive(false);
    return super.onBeforeDetach(view, animated);
  }

  @Override
  public void onItemClick(ly.img.android.lannovo.ui.adapter.SelectableItem item) {
    ly.img.android.lannovo.ui.panels.item.FocusItem focusItem = (ly.img.android.lannovo.ui.panels.item.FocusItem) item;
    // The mode is stored first and then read back to decide whether the slider is shown.
    focusSettings.setFocusMode(focusItem.getFocusMode());
    animateSeekSlider(focusSettings.getFocusMode() != FocusSettings.MODE.NO_FOCUS, false);
  }
}
