package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.backend.text_design.layout.ObviLix;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.adapter.SelectableItem;
import ly.img.android.lannovo.ui.model.state.UiConfigObviLix;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.model.state.UiStateObviLix;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.panels.item.ObviLixInvertOption;
import ly.img.android.lannovo.ui.panels.item.ObviLixItem;
import ly.img.android.lannovo.ui.panels.item.OptionItem;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;
import ly.img.android.lannovo.utils.DataSourceArrayList;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;

/**
 * Option panel for the selected text design layer.
 */
@SuppressWarnings("WeakerAccess")
public class ObviLixOptionToolPanel extends AbstractToolPanel {
  private UiStateObviLix uiStateObviLix;
  private AssetConfig assetConfig;
  private LayerListSettings layerListSettings;
  private UiConfigObviLix uiConfigObviLix;
  private DataSourceArrayList<OptionItem> quickOptions;
  private ItemAdapter quickOptionAdapter;
  private ItemAdapter optionAdapter;
  private ObviLixLayerSettings obviLixSettings;
  private DataSourceIdItemList<ObviLixItem> obviLixItems;
  private HorizontalListView optionListView;
  private HorizontalListView quickOptionListView;

  @Keep
  public ObviLixOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    // Panel state objects are fetched once here and reused for the panel's lifetime; the layer
    // list provides the currently selected layer on every lookup.
    layerListSettings = getStateHandler().getStateModel(LayerListSettings.class);
    uiConfigObviLix = getStateHandler().getStateModel(UiConfigObviLix.class);
    assetConfig = getStateHandler().getStateModel(AssetConfig.class);
    uiStateObviLix = getStateHandler().getStateModel(UiStateObviLix.class);
  }

  @Override
  protected Animator createExitAnimator(final View root) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(root, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(root, "translationY", 0, optionListView.getHeight()));
    animatorSet.addListener(new VisibilityAnimatorListener(root));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected Animator createShowAnimator(final View root) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(optionListView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(optionListView, "translationY", optionListView.getHeight(), 0),
        ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.getHeight(), 0));
    // Both list views get the listener, because the show animation moves them and not the root.
    animatorSet.addListener(new VisibilityAnimatorListener(optionListView, quickOptionListView));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    // Only layer list changes are recorded in history for this panel, so undo and redo reach text
    // design layers through that list.
    return new Class[]{LayerListSettings.class};
  }

  /**
   * Passes the selected text design layer to the layer list and saves the local state.
   */
  public void updateLayerSettings() {
    // Looked up again on each call, so it acts on whatever layer is selected now, not the one
    // cached at attach time.
    ObviLixLayerSettings obviLixSettings = getObviLixSettings();
    if (obviLixSettings != null) {
      layerListSettings.bringToFront(obviLixSettings);
      saveLocalState();
    }
  }

  /**
   * Shows the quick option list only while this panel is the current one of the menu state.
   *
   * @param menuState is the current UiStateMenu
   */
  public void updateVisibility(UiStateMenu menuState) {
    if (quickOptionListView != null) {
      // Any other panel on top of the menu stack hides the quick options, and INVISIBLE keeps
      // their layout space reserved.
      quickOptionListView.setVisibility(menuState.getCurrentToolPanel() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Passes the selected text design layer to the layer list and saves the end state.
   */
  public void finishEditing() {
    ObviLixLayerSettings obviLixSettings = getObviLixSettings();
    if (obviLixSettings != null) {
      layerListSettings.removeLayer(obviLixSettings);
      saveEndState();
    }
  }

  public ObviLixLayerSettings getObviLixSettings() {
    AbsLayerSettings layerSettings = layerListSettings.getSelectedLayer();
    if (layerSettings instanceof ObviLixLayerSettings) {
      return (ObviLixLayerSettings) layerSettings;
    }
    return null;
  }


  /**
   * The given history state will toggle all undo/redo related quick options
   */
  @SuppressWarnings("unused")
  protected void refreshHistoryToggles(HistoryState historyState) {
    if (quickOptions != null) {
      for (OptionItem optionItem : quickOptions) {
        if (optionItem instanceof ToggleOption) {
          ToggleOption toggleOption = (ToggleOption) optionItem;

          // Only undo (3) and redo (4) toggles change here; any other toggle is still pushed to
          // the adapter unchanged.
          switch (toggleOption.getOptionType()) {
            case 4: // redo
            case 3: // undo
              toggleOption.setEnabled(
                  (toggleOption.getOptionType() == 4) && historyState.canRedo(1) ||
                      (toggleOption.getOptionType() == 3) && historyState.canUndo(1)
              );
              break;
          }

          quickOptionAdapter.invalidateItem(toggleOption);
        }
      }
    }
  }

  /**
   * All toggleable options are going to be turned on/off.
   */
  protected void refreshToggleOptions() {
    if (quickOptions != null) {
      for (OptionItem optionItem : quickOptions) {
        if (optionItem instanceof ToggleOption) {
          ToggleOption toggleOption = (ToggleOption) optionItem;

          switch (toggleOption.getOptionType()) {
            case 1:
              // Option 1 is on unless the selected layer passes k0; i0() is read again, so it
              // follows the current selection.
              toggleOption.setEnabled(!layerListSettings.isTopLayer(layerListSettings.getSelectedLayer()));
              break;
          }

          quickOptionAdapter.invalidateItem(toggleOption);
        }
      }
    }
  }

  /**
   * This will toggle a quick option. It is true if it is enabled
   *
   * @param toggleable to define the new value by
   */
  public void toggleQuickOption(ObviLixInvertOption toggleable) {
    // This flips the cached layer's flag and then shows the stored value, so the toggle reflects
    // the layer's state rather than the click.
    obviLixSettings.setPaddingVisible(!obviLixSettings.isPaddingVisible());
    toggleable.setInverted(obviLixSettings.isPaddingVisible());

    quickOptionAdapter.invalidateItem(toggleable);
  }

  @Override
  protected void onAttached(Context context, View root) {
    super.onAttached(context, root);

    // The items must be loaded before setSelection, which looks up the current design id in this
    // list.
    obviLixItems = uiConfigObviLix.getObviLixList();

    optionListView = root.findViewById(R.id.optionList);
    quickOptionListView = root.findViewById(R.id.quickOptionList);

    // the option list view needs to show the items of the text design, so assign the internal
    // dataSourceIdItemList to it.
    optionAdapter = new ItemAdapter();
    optionAdapter.setData(obviLixItems);
    optionAdapter.setOnItemClickListener(new ObviLixItemClickListener());

    // Only a text design layer is cached; for any other selection obviLixSettings keeps its
    // earlier value, which may be null.
    AbsLayerSettings settings = layerListSettings.getSelectedLayer();
    if (settings instanceof ObviLixLayerSettings) {
      obviLixSettings = (ObviLixLayerSettings) settings;
    }

    setSelection();

    // assign the quickOptions list as the internal list for the quickOptionAdapter.
    if (quickOptionListView != null) {
      quickOptions = uiConfigObviLix.getQuickOptionList();

      quickOptionAdapter = new ItemAdapter();
      quickOptionAdapter.setData(quickOptions);
      quickOptionAdapter.setOnItemClickListener(new QuickOptionClickListener());
      quickOptionListView.setAdapter(quickOptionAdapter);

      // Every e0_2 item starts from the layer's N0 flag; this dereferences obviLixSettings, so
      // attaching without a selected text design layer fails here.
      for (OptionItem optionItem : quickOptions) {
        if (optionItem instanceof ObviLixInvertOption) {
          ((ObviLixInvertOption) optionItem).setInverted(obviLixSettings.isPaddingVisible());
        }
      }
    }
    // The option adapter is prepared before this point but only attached here, after selection and
    // quick options are set up.
    if (optionListView != null) {
      optionListView.setAdapter(optionAdapter);
    }
  }

  @Override
  protected int onBeforeDetach(View root, boolean finishThisTool) {
    AbsLayerSettings settings = getObviLixSettings();
    if (settings != null) {
      // Clears the flag on the layer that is selected when the panel detaches, before the base
      // class runs its detach logic.
      settings.setActive(false);
    }
    return super.onBeforeDetach(root, finishThisTool);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.brivatix_panel_tool_text_design_option;
  }

  @Override
  protected void onDetached() {
    // Nothing now.
  }

  @Override
  public void refresh() {
    // A selection that is not a text design keeps the earlier layer and its list highlight.
    AbsLayerSettings settings = layerListSettings.getSelectedLayer();

    if (settings instanceof ObviLixLayerSettings) {
      obviLixSettings = (ObviLixLayerSettings) settings;
      setSelection();
    }
  }

  /**
   * This marks the text design of the selected layer in the option list
   */
  protected void setSelection() {
    if (obviLixSettings != null) {
      // Highlights the item whose id matches the layer's current design; if the id is not in the
      // list, findById decides what is marked.
      String designId = obviLixSettings.getObviLixObject().getBaseId();
      optionAdapter.setSelection(obviLixItems.findById(designId, false));
    }
  }

  /**
   * This is responsible for handling quick option click events
   */
  public class QuickOptionClickListener implements ItemAdapter.OnItemClickListener {

    @Override
    public void onItemClick(SelectableItem selectableItem) {
      OptionItem optionItem = (OptionItem) selectableItem;

      // The ids match the quick option items from UiConfigObviLix: 0 toggle, 1 update layer, 2
      // finish, 3 undo, 4 redo, 5 open the text entry tool.
      switch (optionItem.getOptionType()) {
        case 0:
          toggleQuickOption((ObviLixInvertOption) optionItem);
          break;
        case 1:
          updateLayerSettings();
          break;
        case 2:
          finishEditing();
          break;
        case 3:
          undoLocalState();
          break;
        case 4:
          redoLocalState();
          break;
        case 5:
          UiStateMenu uiStateMenu = getStateHandler().getStateModel(UiStateMenu.class);
          uiStateMenu.pushTool("brivatix_tool_text_design");
          break;
      }
    }
  }

  /**
   * This class applies the clicked text design to the selected text design layer
   */
  public class ObviLixItemClickListener implements ItemAdapter.OnItemClickListener {
    @Override
    public void onItemClick(SelectableItem selectableItem) {
      ObviLixItem obviLixItem = (ObviLixItem) selectableItem;
      ObviLixLayerSettings settings = getObviLixSettings();
      // Looks up the design asset by the clicked item's id, and the layer changes only when both
      // the layer and the asset exist.
      ObviLix color =
          assetConfig.getAssetList(ObviLix.class).findById(obviLixItem.getId());

      if (settings != null && color != null) {
        uiStateObviLix.setDesignName(color.getBaseId());
        settings.setObviLixObject(color);
        // A fresh nanoTime value is stored each time a design is applied, even when it is the same
        // design as before.
        settings.setTimeOffset(System.nanoTime());
        saveLocalState();
      }
    }
  }
}
