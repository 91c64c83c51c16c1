/*
 * Lets the user choose a sticker: a category row built once from uiConfigSticker, and a sticker
 * row refilled by showCategory. The selected category index is kept in UiStateSticker, so
 * attaching again shows the same category. A tapped sticker is looked up in AssetConfig by the
 * item's id, and a new asset is registered if none exists. applyStickerAsset then either replaces
 * the sticker of the selected layer, when a StickerOptionToolPanel is found in this panel's tool
 * entry, or adds and selects a new layer. Edits are saved at history level 1, with
 * LayerListSettings as the history settings.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.config.ImageStickerAsset;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.adapter.SelectableItem;
import ly.img.android.lannovo.ui.model.state.UiConfigSticker;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.model.state.UiStateSticker;
import ly.img.android.lannovo.ui.panels.item.CategoryItem;
import ly.img.android.lannovo.ui.panels.item.OptionItemBase;
import ly.img.android.lannovo.ui.panels.item.StickerCategoryItem;
import ly.img.android.lannovo.ui.panels.item.StickerItem;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.utils.DataSourceArrayList;

/**
 * Sticker chooser: the categories of UiConfigSticker in one row, the stickers of the selected
 * category (UiStateSticker) above them; a tapped sticker becomes a new selected sticker layer.
 */
public class StickerToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener {
    private HorizontalListView optionList;
    private HorizontalListView stickerListView;
    /**
     * Only the sticker adapter is kept, because showCategory refills it; the category adapter
     * stays local to onAttached.
     */
    private ItemAdapter stickerAdapter;
    private final AssetConfig assetConfig;
    private final LayerListSettings layerListSettings;
    private final UiConfigSticker uiConfigSticker;
    private final UiStateSticker uiStateSticker;

    @Keep
    public StickerToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        this.assetConfig = stateHandler.getModel(AssetConfig.class);
        this.layerListSettings = stateHandler.getModel(LayerListSettings.class);
        this.uiConfigSticker = stateHandler.getModel(UiConfigSticker.class);
        this.uiStateSticker = stateHandler.getModel(UiStateSticker.class);
    }

    @Override
    protected Animator createExitAnimator(final View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(targetView, "alpha", 1.0F, 0.0F), ObjectAnimator.ofFloat(targetView, "translationY", 0.0F, targetView.getHeight()));
        animatorSet.addListener(new VisibilityAnimatorListener(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Animator createShowAnimator(final View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(targetView, "alpha", 0.0F, 1.0F), ObjectAnimator.ofFloat(targetView, "translationY", targetView.getHeight(), 0.0F));
        animatorSet.addListener(new VisibilityAnimatorListener(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        this.optionList = (HorizontalListView) view.findViewById(R.id.optionList);
        this.stickerListView = (HorizontalListView) view.findViewById(R.id.stickerList);

        ItemAdapter categoryAdapter = new ItemAdapter();
        categoryAdapter.setData(this.uiConfigSticker.getStickerListsValue());
        categoryAdapter.setOnItemClickListener(this);
        this.optionList.setEntityAdapter(categoryAdapter);

        this.stickerAdapter = new ItemAdapter();
        this.stickerAdapter.setOnItemClickListener(this);
        this.stickerListView.setEntityAdapter(this.stickerAdapter);
        // Restores the category chosen last time from UiStateSticker rather than starting at a
        // fixed one.
        showCategory(this.uiStateSticker.getSelectedCategory());
    }

    /** Shows the stickers of the category at this index of the category list (none for another item). */
    protected void showCategory(int index) {
        // An index out of range, such as -1 or one past the end, gives no category and an empty
        // sticker list.
        CategoryItem category = index >= 0 && index < this.uiConfigSticker.getStickerListsValue().size()
                ? this.uiConfigSticker.getStickerListsValue().get(index) : null;
        DataSourceArrayList<OptionItemBase> items = new DataSourceArrayList<>();
        // A category that is not a StickerCategoryItem also shows an empty list. Null items are
        // dropped.
        if (category instanceof StickerCategoryItem) {
            for (OptionItemBase item : ((StickerCategoryItem) category).getItems()) {
                if (item != null) items.add(item);
            }
        }
        // Before onAttached the adapter is null, and the built list is discarded.
        if (this.stickerAdapter != null) this.stickerAdapter.setData(items);
    }

    @Override
    protected void onDetached() {
    }

    @Override
    public void onItemClick(final SelectableItem item) {
        if (item instanceof StickerCategoryItem) {
            // The index comes from indexOf and is stored before the list is shown. A category not
            // found gives -1, which is stored and shows an empty list.
            int index = this.uiConfigSticker.getStickerListsValue().indexOf(item);
            this.uiStateSticker.setSelectedCategory(index);
            showCategory(index);
        } else if (item instanceof StickerItem) {
            StickerItem stickerItem = (StickerItem) item;
            // The sticker asset has the item's id; an item whose asset is not registered shows its
            // own image as the sticker, registered under that id.
            ImageStickerAsset asset = this.assetConfig.getAsset(ImageStickerAsset.class, stickerItem.getId());
            if (asset == null) {
                asset = new ImageStickerAsset(stickerItem.getId(), stickerItem.getImageSource(), ImageStickerAsset.defaultOptionMode);
                this.assetConfig.addAssets(asset);
            }
            applyStickerAsset(asset);
        }
    }

    /**
     * Adds a sticker layer showing the asset and selects it (which opens the sticker options); when
     * the chooser was opened above the sticker options (their "replace"), the selected sticker
     * shows the asset instead and the options come back.
     */
    public void applyStickerAsset(ImageStickerAsset asset) {
        UiStateMenu menu = getStateHandler().getModel(UiStateMenu.class);
        UiStateMenu.ToolEntry below = menu.findToolEntry(this);
        AbsLayerSettings selected = this.layerListSettings.getSelectedLayer();
        // All three conditions must hold to replace: an entry found for this panel, a
        // StickerOptionToolPanel in it, and an image sticker selected. Otherwise, as when "add"
        // opened the chooser with setTool, a new layer is added.
        if (below != null && below.toolPanel instanceof StickerOptionToolPanel && selected instanceof ImageStickerLayerSettings) {
            ((ImageStickerLayerSettings) selected).setSticker(asset);
            // Leaves the chooser, so the sticker options are shown again over the same, now
            // changed, layer.
            menu.leaveCurrentTool(false);
            return;
        }
        ImageStickerLayerSettings layerSettings = new ImageStickerLayerSettings(asset);
        // The new layer is added to the list before it is selected.
        this.layerListSettings.addLayer(layerSettings);
        this.layerListSettings.setSelectedLayer(layerSettings);
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_sticker;
    }
}
