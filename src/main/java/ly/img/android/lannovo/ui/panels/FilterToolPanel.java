/*
 * Lets the user pick a filter from a horizontal list and set its intensity with a slider, writing
 * both into the shared FilterSettings model. onAttached builds the list from UiConfigFilter, marks
 * the item whose id matches the current filter's base id, and loads the stored intensity into the
 * slider. A click on a filter item looks up its FilterAsset in AssetConfig, animates the slider
 * toward that asset's intensity, stores the asset, and then slides the slider in or out depending
 * on whether the asset is a FilterAsset.WithIntensity. The panel's show and exit animators read
 * optionList, which onAttached assigns.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.filter.FilterAsset;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.FilterSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigFilter;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.SeekSlider;

/**
 * Panel which handles the filter part of the editor (including filter intensity control).
 */
public class FilterToolPanel extends AbstractToolPanel implements ly.img.android.lannovo.ui.adapter.ItemAdapter.OnItemClickListener, SeekSlider
    .SeekSliderListener {

  private HorizontalListView optionList;
  private SeekSlider seekSlider;
  /**
   * Fetched once in the constructor, so slider callbacks and item clicks all write into the same
   * model instance.
   */
  private FilterSettings filterSettings;
  private ly.img.android.lannovo.ui.adapter.ItemAdapter adapter;

  /**
   * Source of the asset list that onItemClick searches to turn a clicked item into a FilterAsset.
   */
  private AssetConfig assetConfig;

  /**
   * Instantiates a new filter tool panel.
   *
   * @param stateHandler the state handler
   */
  @Keep
  public FilterToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    filterSettings = stateHandler.getModel(FilterSettings.class);
    assetConfig = stateHandler.getModel(AssetConfig.class);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.brivatix_panel_tool_filter;
  }

  @Override
  protected void onDetached() {

  }

  @Override
  public void onProgressChanged(SeekSlider picker, float value) {
    // Each slider move is written straight into the settings; nothing waits for
    // onProgressCommitted, which is empty.
    filterSettings.setFilterIntensityValue(value);
  }

  @Override
  public void onProgressCommitted(SeekSlider materialSeekBar, float value) {

  }

  @Override
  protected Animator createExitAnimator(View view) {
    AnimatorSet result = new AnimatorSet();
    // Fades the panel out and moves it down by the option list's height over 300 ms; the show
    // animator plays the same motion in reverse.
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
    // Only FilterSettings changes are tracked in history for this panel.
    return new Class[]{FilterSettings.class};
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);

    seekSlider = (SeekSlider) view.findViewById(R.id.seekBar);
    optionList = (HorizontalListView) view.findViewById(R.id.optionList);
    DataSourceIdItemList<ly.img.android.lannovo.ui.panels.item.CategoryItem> options = getStateHandler().getModel(UiConfigFilter.class)
                                                                  .getFilterItems();
    adapter = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
    adapter.setData(options);
    adapter.setOnItemClickListener(this);

    // The lookup uses the base id of the stored asset, so it can return null when no list item
    // matches; only the scroll below is guarded against that.
    ly.img.android.lannovo.ui.panels.item.CategoryItem selectedItem = options.findById(filterSettings.getFilterValue().getBaseId(), true);
    adapter.setSelection(selectedItem);
    optionList.setEntityAdapter(adapter);
    adapter.invalidateItem(selectedItem);
    if (selectedItem != null) optionList.scrollToEntityWithOffset(selectedItem, 0);

    if(seekSlider != null) {
      // The slider works on a 0 to 1 scale; it is shifted down by its own height so the show
      // animation in onItemClick can bring it back to translation 0.
      seekSlider.setRange(0.0f, 1.0f);
      seekSlider.setValue(filterSettings.getFilterIntensityValue());
      seekSlider.setListener(this);
      seekSlider.setTranslationY(seekSlider.getHeight());
    }
  }

  @Override
  public void onItemClick(ly.img.android.lannovo.ui.adapter.SelectableItem item) {
    // The cast relies on the adapter holding only CategoryItem entries; a category that is not a
    // FilterItem is ignored.
    ly.img.android.lannovo.ui.panels.item.CategoryItem ci = (ly.img.android.lannovo.ui.panels.item.CategoryItem) item;

    if(ci instanceof ly.img.android.lannovo.ui.panels.item.FilterItem) {
      FilterAsset filterValue = ci.findAspect(assetConfig.getAssetList(FilterAsset.class));
      // If the item has no matching asset, neither the settings nor the slider change.
      if (filterValue != null) {
        // cache old value
        FilterAsset oldFilterValue = filterSettings.getFilterValue();
        float newIntensity = filterValue.getIntensity();

        if(seekSlider != null) {
          // Captured first so the animation starts from what the user saw. Example: slider at 0.3,
          // previous intensity 0.5, new asset 0.8: the values differ, the settings get 0.8, and
          // the slider animates from 0.3 to 0.8 while its origin moves to the neutral intensity.
          float currentSliderValue = seekSlider.getValue();
          seekSlider.setValue(newIntensity);

          // if the new intensity differs, we reset the SeekSlider before setting the filterValue
          if (newIntensity != oldFilterValue.getIntensity()) {
            seekSlider.setValue(newIntensity);
            filterSettings.setFilterIntensityValue(newIntensity);

            float intensity = filterValue.getNeutralIntensity();
            if (seekSlider != null) {
              AnimatorSet animator = new AnimatorSet();
              animator.playTogether(
                  ObjectAnimator.ofFloat(seekSlider, "originValue",
                                         seekSlider.getOriginValue(), intensity),
                  ObjectAnimator.ofFloat(seekSlider, "value",
                                         currentSliderValue, newIntensity)
              );
              animator.start();
            }
          } else {
            // Same intensity as before: the origin is set at once without animating the value.
            seekSlider.setOriginValue(filterValue.getNeutralIntensity());
          }
        }

        filterSettings.setFilterValue(filterValue);
        optionList.selectItem(ci);

        // Only assets with an intensity aspect show the slider; for the rest it fades and slides
        // out.
        final boolean hasRemarkabilitySlider = filterValue instanceof FilterAsset.WithIntensity;

        if (seekSlider != null) {
          final AnimatorSet seekBarAnimator = new AnimatorSet();

          seekBarAnimator.playTogether(
              ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(),
                  hasRemarkabilitySlider ? 1 : 0),
              ObjectAnimator.ofFloat(seekSlider, "translationY",
                  seekSlider.getTranslationY(),
                  hasRemarkabilitySlider ? 0 : seekSlider.getHeight())
          );
          if(hasRemarkabilitySlider) {
            final int[] location = new int[2];
            seekSlider.getLocationOnScreen(location);
            // Screen y minus the current offset gives the slider's resting top edge, which is
            // reported as the overlap line; -1 is reported when it is hidden.
            updateStageOverlapping((int) (location[1] - seekSlider.getTranslationY()));
          } else {
            updateStageOverlapping(-1);
          }
          seekBarAnimator.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(seekSlider));
          seekBarAnimator.start();
        }
      }
    }
  }
}
