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

public class FocusToolPanel extends AbstractToolPanel implements SeekSlider.a_2, ly.img.android.lannovo.ui.adapter.b_2.l_2 {

  private FocusSettings focusSettings;
  private SeekSlider seekSlider;
  private UiConfigFocus uiConfig;
  private HorizontalListView optionList;

  @Keep
  public FocusToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    focusSettings = stateHandler.l(FocusSettings.class);
    uiConfig = stateHandler.l(UiConfigFocus.class);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.brivatix_panel_tool_focus;
  }

  @Override
  protected void onDetached() {
    // Removes this panel as the slider listener so a detached panel no longer writes to the focus
    // settings.
    if (seekSlider != null) {
      seekSlider.m(null);
    }
  }

  @Override
  public void a(SeekSlider picker, float value) {
    focusSettings.C0(value);
    // Called after every intensity change so the new value is applied right away.
    focusSettings.V();
  }

  @Override
  public void b(SeekSlider materialSeekBar, float value) {

  }

  @Override
  protected Animator createExitAnimator(View view) {
      AnimatorSet result = new AnimatorSet();
      result.playTogether(
          ObjectAnimator.ofFloat(view, "alpha", 1, 0),
          ObjectAnimator.ofFloat(view, "translationY", 0, optionList.getHeight())
      );
      result.addListener(new ly.img.android.lannovo.utils.o_2(view));
      result.setDuration(300);
      return result;
  }

  @Override
  protected Animator createShowAnimator(View view) {
    AnimatorSet result = new AnimatorSet();
    result.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(view, "translationY", optionList.getHeight(), 0));
    result.addListener(new ly.img.android.lannovo.utils.o_2(view));
    result.setDuration(300);
    return result;
  }

  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{FocusSettings.class};
  }

  /**
   * Fades and slides the intensity slider in or out; addDelay holds it back 300 ms so it follows
   * the panel's own 300 ms show animation.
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
      // Reports where the slider will end up (screen top minus translation) so the stage can avoid
      // it; -1 clears the overlap.
      updateStageOverlapping((int) (location[1] - seekSlider.getTranslationY()));
    } else {
      updateStageOverlapping(-1);
    }
    animator.addListener(new ly.img.android.lannovo.ui.utils.b_2(seekSlider));
    if (addDelay) animator.setStartDelay(300);
    animator.setDuration(300);
    animator.start();
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    // Turned on while the panel is attached and turned off again in onBeforeDetach, so the two
    // calls must stay paired.
    focusSettings.s0(true);

    seekSlider = (SeekSlider) view.findViewById(R.id.seekBar);

    if (focusSettings.v0() == FocusSettings.MODE.NO_FOCUS) {
      seekSlider.setAlpha(0f);
      // Height is only known after layout, so the hiding offset is applied in a posted runnable.
      seekSlider.post(new Runnable() {
        @Override
        public void run() {
          seekSlider.setTranslationY(seekSlider.getHeight());
        }
      });
    }

    seekSlider.k(0f);
    seekSlider.j(1f);
    seekSlider.p(focusSettings.z0());
    seekSlider.m(this);

    optionList = (HorizontalListView) view.findViewById(R.id.optionList);

    final ly.img.android.lannovo.ui.adapter.b_2 itemAdapter = new ly.img.android.lannovo.ui.adapter.b_2();
    ArrayList items = uiConfig.V();

    ly.img.android.lannovo.ui.panels.item.m_2 selected = null;
    // Picks the item whose mode matches the current focus mode; if several match, the last one
    // wins, and if none match, selected stays null.
    for(ly.img.android.lannovo.ui.panels.item.m_2 item : (ArrayList<ly.img.android.lannovo.ui.panels.item.m_2>) items) {
      if(item.l() == focusSettings.v0()) {
        selected = item;
      }
    }

    itemAdapter.A(items);
    itemAdapter.B(this);
    itemAdapter.D(selected);
    optionList.V0(itemAdapter);

    // Shows the slider only when a focus mode other than NO_FOCUS is active.
    animateSeekSlider(FocusSettings.MODE.NO_FOCUS != focusSettings.v0(), true);
  }

  @Override
  protected int onBeforeDetach(View view, boolean animated) {
    focusSettings.s0(false);
    return super.onBeforeDetach(view, animated);
  }

  @Override
  public void onItemClick(ly.img.android.lannovo.ui.adapter.a_2 item) {
    ly.img.android.lannovo.ui.panels.item.m_2 focusItem = (ly.img.android.lannovo.ui.panels.item.m_2) item;
    focusSettings.A0(focusItem.l());
    // No delay here because the panel is already visible when an item is clicked.
    animateSeekSlider(focusSettings.v0() != FocusSettings.MODE.NO_FOCUS, false);
  }
}
