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
import ly.img.android.lannovo.ui.adapter.a_2;
import ly.img.android.lannovo.ui.adapter.b_2;
import ly.img.android.lannovo.ui.model.state.UiConfigObviLix;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.model.state.UiStateObviLix;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.panels.item.e0_2;
import ly.img.android.lannovo.ui.panels.item.f0_2;
import ly.img.android.lannovo.ui.panels.item.u_2;
import ly.img.android.lannovo.ui.utils.DataSourceIdItemList;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.utils.o_2;

/**
 * Option panel for the selected text design layer.
 */
@SuppressWarnings("WeakerAccess")
public class ObviLixOptionToolPanel extends AbstractToolPanel {
  private UiStateObviLix uiStateObviLix;
  private AssetConfig assetConfig;
  private LayerListSettings layerListSettings;
  private UiConfigObviLix uiConfigObviLix;
  private ArrayList<u_2> quickOptions;
  private b_2 quickOptionAdapter;
  private b_2 optionAdapter;
  private ObviLixLayerSettings obviLixSettings;
  private DataSourceIdItemList<f0_2> obviLixItems;
  private HorizontalListView optionListView;
  private HorizontalListView quickOptionListView;

  @Keep
  public ObviLixOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    // Panel state objects are fetched once here and reused for the panel's lifetime; the layer
    // list provides the currently selected layer on every lookup.
    layerListSettings = getStateHandler().l(LayerListSettings.class);
    uiConfigObviLix = getStateHandler().l(UiConfigObviLix.class);
    assetConfig = getStateHandler().l(AssetConfig.class);
    uiStateObviLix = getStateHandler().l(UiStateObviLix.class);
  }

  @Override
  protected Animator createExitAnimator(final View root) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(root, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(root, "translationY", 0, optionListView.getHeight()));
    animatorSet.addListener(new o_2(root));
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
    animatorSet.addListener(new o_2(optionListView, quickOptionListView));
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
      layerListSettings.X(obviLixSettings);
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
      quickOptionListView.setVisibility(menuState.F() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Passes the selected text design layer to the layer list and saves the end state.
   */
  public void finishEditing() {
    ObviLixLayerSettings obviLixSettings = getObviLixSettings();
    if (obviLixSettings != null) {
      layerListSettings.m0(obviLixSettings);
      saveEndState();
    }
  }

  public ObviLixLayerSettings getObviLixSettings() {
    AbsLayerSettings layerSettings = layerListSettings.i0();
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
      for (u_2 optionItem : quickOptions) {
        if (optionItem instanceof ToggleOption) {
          ToggleOption toggleOption = (ToggleOption) optionItem;

          // Only undo (3) and redo (4) toggles change here; any other toggle is still pushed to
          // the adapter unchanged.
          switch (toggleOption.k()) {
            case 4: // redo
            case 3: // undo
              toggleOption.n(
                  (toggleOption.k() == 4) && historyState.G(1) ||
                      (toggleOption.k() == 3) && historyState.H(1)
              );
              break;
          }

          quickOptionAdapter.y(toggleOption);
        }
      }
    }
  }

  /**
   * All toggleable options are going to be turned on/off.
   */
  protected void refreshToggleOptions() {
    if (quickOptions != null) {
      for (u_2 optionItem : quickOptions) {
        if (optionItem instanceof ToggleOption) {
          ToggleOption toggleOption = (ToggleOption) optionItem;

          switch (toggleOption.k()) {
            case 1:
              // Option 1 is on unless the selected layer passes k0; i0() is read again, so it
              // follows the current selection.
              toggleOption.n(!layerListSettings.k0(layerListSettings.i0()));
              break;
          }

          quickOptionAdapter.y(toggleOption);
        }
      }
    }
  }

  /**
   * This will toggle a quick option. It is true if it is enabled
   *
   * @param toggleable to define the new value by
   */
  public void toggleQuickOption(e0_2 toggleable) {
    // This flips the cached layer's flag and then shows the stored value, so the toggle reflects
    // the layer's state rather than the click.
    obviLixSettings.P0(!obviLixSettings.N0());
    toggleable.l(obviLixSettings.N0());

    quickOptionAdapter.y(toggleable);
  }

  @Override
  protected void onAttached(Context context, View root) {
    super.onAttached(context, root);

    // The items must be loaded before setSelection, which looks up the current design id in this
    // list.
    obviLixItems = uiConfigObviLix.d0();

    optionListView = root.findViewById(R.id.optionList);
    quickOptionListView = root.findViewById(R.id.quickOptionList);

    // the option list view needs to show the items of the text design, so assign the internal
    // dataSourceIdItemList to it.
    optionAdapter = new b_2();
    optionAdapter.A(obviLixItems);
    optionAdapter.B(new ObviLixItemClickListener());

    // Only a text design layer is cached; for any other selection obviLixSettings keeps its
    // earlier value, which may be null.
    AbsLayerSettings settings = layerListSettings.i0();
    if (settings instanceof ObviLixLayerSettings) {
      obviLixSettings = (ObviLixLayerSettings) settings;
    }

    setSelection();

    // assign the quickOptions list as the internal list for the quickOptionAdapter.
    if (quickOptionListView != null) {
      quickOptions = uiConfigObviLix.a0();

      quickOptionAdapter = new b_2();
      quickOptionAdapter.A(quickOptions);
      quickOptionAdapter.B(new QuickOptionClickListener());
      quickOptionListView.V0(quickOptionAdapter);

      // Every e0_2 item starts from the layer's N0 flag; this dereferences obviLixSettings, so
      // attaching without a selected text design layer fails here.
      for (u_2 optionItem : quickOptions) {
        if (optionItem instanceof e0_2) {
          ((e0_2) optionItem).l(obviLixSettings.N0());
        }
      }
    }
    // The option adapter is prepared before this point but only attached here, after selection and
    // quick options are set up.
    if (optionListView != null) {
      optionListView.V0(optionAdapter);
    }
  }

  @Override
  protected int onBeforeDetach(View root, boolean finishThisTool) {
    AbsLayerSettings settings = getObviLixSettings();
    if (settings != null) {
      // Clears the flag on the layer that is selected when the panel detaches, before the base
      // class runs its detach logic.
      settings.s0(false);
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
    AbsLayerSettings settings = layerListSettings.i0();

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
      String designId = obviLixSettings.C0().h();
      optionAdapter.D(obviLixItems.findById(designId));
    }
  }

  /**
   * This is responsible for handling quick option click events
   */
  public class QuickOptionClickListener implements b_2.l_2 {

    @Override
    public void onItemClick(a_2 selectableItem) {
      u_2 optionItem = (u_2) selectableItem;

      // The ids match the quick option items from UiConfigObviLix: 0 toggle, 1 update layer, 2
      // finish, 3 undo, 4 redo, 5 open the text entry tool.
      switch (optionItem.k()) {
        case 0:
          toggleQuickOption((e0_2) optionItem);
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
          UiStateMenu uiStateMenu = getStateHandler().l(UiStateMenu.class);
          uiStateMenu.S("brivatix_tool_text_design");
          break;
      }
    }
  }

  /**
   * This class applies the clicked text design to the selected text design layer
   */
  public class ObviLixItemClickListener implements b_2.l_2 {
    @Override
    public void onItemClick(a_2 selectableItem) {
      f0_2 obviLixItem = (f0_2) selectableItem;
      ObviLixLayerSettings settings = getObviLixSettings();
      // Looks up the design asset by the clicked item's id, and the layer changes only when both
      // the layer and the asset exist.
      ObviLix color =
          (ObviLix) assetConfig.X(ObviLix.class).e(obviLixItem.l());

      if (settings != null && color != null) {
        uiStateObviLix.F(color.g());
        settings.U0(color);
        // A fresh nanoTime value is stored each time a design is applied, even when it is the same
        // design as before.
        settings.S0(System.nanoTime());
        saveLocalState();
      }
    }
  }
}
