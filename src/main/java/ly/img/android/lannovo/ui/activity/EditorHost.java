/*
 * Contract for the object hosting the editor: it supplies the state handler, layout inflaters, the
 * asset configuration and panel lookups keyed by an int.
 */
package ly.img.android.lannovo.ui.activity;

import android.view.LayoutInflater;

import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerProvider;

public interface EditorHost extends StateHandlerProvider {


    LayoutInflater getLayoutInflater();

    AssetConfig getAssetConfig();

    ActivityConstants.PanelView getPanel(int panelView);

    LayoutInflater getInflater(int panelView);

}
