/*
 * Lets the user pick a font for the selected text layer from two lists kept in step: a horizontal
 * option strip and a vertical preview list inside a draggable expand view. onAttached fills both
 * adapters from UiConfigText, preselects the font whose id matches the current text layer's font
 * base id, and registers this panel as click listener for both. A click in either list closes the
 * expand view, mirrors the selection in both adapters and records the font id in UiStateText. When
 * a text layer is selected, the click also swaps that layer's font and notifies the layer.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import app.config6.LineInfo;

import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.TextLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigText;
import ly.img.android.lannovo.ui.model.state.UiStateText;
import ly.img.android.lannovo.ui.widgets.DraggableExpandView;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.VerticalListView;

public class TextFontOptionToolPanel extends AbstractToolPanel implements ly.img.android.lannovo.ui.adapter.ItemAdapter.OnItemClickListener {

    private AssetConfig        assetConfig;
    private UiConfigText       textConfig;
    private LayerListSettings  layerListSettings;
    /**
     * Backs the vertical preview list and is kept in step with fontAdapter, so a click in either
     * list selects the same item in both.
     */
    private ly.img.android.lannovo.ui.adapter.ItemAdapter bigFontAdapter;
    private ly.img.android.lannovo.ui.adapter.ItemAdapter fontAdapter;
    private HorizontalListView optionList;
    private UiStateText        textState;

    private VerticalListView   bigFontList;
    private DraggableExpandView expandView;

    @Keep
    public TextFontOptionToolPanel(final StateHandler stateHandler) {
        super(stateHandler);

        // State models are fetched once here; the views they feed exist only after onAttached.
        textState = stateHandler.getStateModel(UiStateText.class);
        assetConfig = stateHandler.getStateModel(AssetConfig.class);
        textConfig = stateHandler.getStateModel(UiConfigText.class);
        layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
    }

    @Override
    protected Animator createExitAnimator(final View view) {
        final AnimatorSet finalSet = new AnimatorSet();

        final Animator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // The slide distance is the option strip's height, not the height of the view being
        // hidden, so the whole panel drops by that amount while it fades.
        final Animator slideOutAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, optionList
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

        final Animator fadeInAnimator = ObjectAnimator.ofFloat(optionList, "alpha", 0f, 1f);
        final Animator fadeInAnimatorPrev = ObjectAnimator.ofFloat(bigFontList, "alpha", 0f, 1f);
        // The option strip rises from its own height below, and the expand view starts half its
        // height lower (200 px for a 400 px view); all five animations run together.
        final Animator slideInAnimator = ObjectAnimator.ofFloat(optionList, "translationY", optionList.getHeight(), 0f);

        final Animator fadeInAnimatorList1 = ObjectAnimator.ofFloat(expandView, "alpha", 0f, 1f);
        final Animator slideInAnimatorList1 = ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2f, 0f);

        finalSet.playTogether(fadeInAnimator, fadeInAnimatorPrev, slideInAnimator, fadeInAnimatorList1, slideInAnimatorList1);


        // Only the option strip and the preview list are handed to the visibility listener here,
        // not the expand view.
        finalSet.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(optionList, bigFontList));

        finalSet.setDuration(300);
        return finalSet;
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                LayerListSettings.class};
    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);


        optionList = (HorizontalListView) view.findViewById(R.id.optionList);
        expandView = (DraggableExpandView) view.findViewById(R.id.expandView);
        bigFontList = (VerticalListView) view.findViewById(R.id.bigFontList);
        // The expand view opens here on attach and is closed again on detach or after any font
        // click.
        expandView.animateShow();

        final AbsLayerSettings selectedLayer = layerListSettings.getSelectedLayer();
        // A selected layer that is not a text layer is treated like no layer, so nothing is
        // preselected and no fallback name is set.
        final TextLayerSettings textLayerSettings = (selectedLayer instanceof TextLayerSettings) ? (TextLayerSettings)
                selectedLayer : null;


        bigFontAdapter = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
        fontAdapter = new ly.img.android.lannovo.ui.adapter.ItemAdapter();

        fontAdapter.setData(textConfig.getFontList());
        bigFontAdapter.setData(textConfig.getFontPreviewList());

        if (textLayerSettings != null) {
            // Both lists are searched with the same base id, so the strip and the preview list
            // start on the same font.
            fontAdapter.setSelection(textConfig.getFontList().findById(
                    textLayerSettings.getStickerConfig().getFont().getBaseId()));

            bigFontAdapter.setSelection(textConfig.getFontPreviewList().findById(textLayerSettings.getStickerConfig().getFont().getBaseId()));

            // The layer's current text is copied into the static LineInfo.fallbackName, which is
            // shared by every reader of that field.
            LineInfo.fallbackName = textLayerSettings.getStickerConfig().getText();
        }
        fontAdapter.setOnItemClickListener(this);
        bigFontAdapter.setOnItemClickListener(this);

        // Both adapters use the same item type in two layouts: horizontal cells for the strip and
        // vertical cells for the preview list.
        fontAdapter.setUseVerticalLayout(false);
        bigFontAdapter.setUseVerticalLayout(true);

        optionList.setEntityAdapter(fontAdapter);
        bigFontList.setAdapter(bigFontAdapter);


    }

    @Override
    protected int onBeforeDetach(final View view, final boolean revertChanges) {
        final int returnVal = super.onBeforeDetach(view, revertChanges);
        // The expand view is closed after the base class has computed the return value, which is
        // passed through unchanged.
        expandView.animateHide(false);
        return returnVal;
    }

    @Override
    protected void onDetached() {

    }


    @Override
    public void onItemClick(final ly.img.android.lannovo.ui.adapter.SelectableItem item) {
        // Both adapters hold only font items, so the click is cast straight to FontItem.
        final ly.img.android.lannovo.ui.panels.item.FontItem fontItem = ((ly.img.android.lannovo.ui.panels.item.FontItem) item);
        expandView.animateHide(false);
        fontAdapter.setSelection(fontItem);
        bigFontAdapter.setSelection(fontItem);
        optionList.scrollToEntity(fontItem);

        // The font id is stored as the text state's text; TextToolPanel reads it back as a font id
        // when it creates a new text layer.
        textState.setText(fontItem.getId());
        final AbsLayerSettings selectedLayer = layerListSettings.getSelectedLayer();
        final TextLayerSettings textLayerSettings = (selectedLayer instanceof TextLayerSettings) ? (TextLayerSettings)
                selectedLayer : null;


        if (textLayerSettings != null) {
            // The font is resolved from the LineInfo asset list by the clicked item's id, and the
            // layer is then notified so it redraws with it.
            textLayerSettings.getStickerConfig().setFont(assetConfig.getAssetList
                    (LineInfo.class).findById(fontItem.getId()));
            textLayerSettings.notifyConfigChanged();

        }
    }

    @Override
    protected int getHistoryLevel() {
        return 2;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_font;
    }
}
