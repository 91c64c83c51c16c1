/*
 * Shows a horizontal list of frames and applies the tapped one to FrameSettings. Items come from
 * the UI frame config, pass through a FramePanelItemFilter, and are shown by an ItemAdapter with
 * the applied frame preselected. The crop config used by the hide tests is read from
 * TransformSettings on attach and can be replaced through setTransformSettings, which installs a
 * new filter. Whether a real frame was applied at attach time decides whether a tap also resets
 * the frame scale.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.FrameSettings;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.model.state.UiConfigFrame;
import ly.img.android.lannovo.ui.panels.item.FrameItem;
import ly.img.android.lannovo.ui.utils.FilteredDataSourceIdItemList;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;
import app.config6.CropConfig;
import app.config6.FrameConfig;
import ly.img.android.lannovo.backend.model.config.AspectMap;

public class FrameToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener {
    /**
     * Set once in onAttached and left unchanged by clicks, so if the none frame was applied at
     * attach time, every tap in this session also applies a default scale.
     */
    private boolean hasFrameSelected = false;
    private HorizontalListView optionList;
    /**
     * Combines the frame source with a filter, and the adapter shows this list directly.
     */
    private FilteredDataSourceIdItemList<FrameItem> frameItems = new FilteredDataSourceIdItemList();
    private AspectMap<FrameConfig> frameAssets;
    private CropConfig transformOptions;
    private FrameSettings frameSettings;
    private AssetConfig assetConfig;
    private UiConfigFrame uiConfigFrame;

    @Keep
    public FrameToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        this.frameSettings = stateHandler.getModel(FrameSettings.class);
        this.assetConfig = stateHandler.getModel(AssetConfig.class);
        // Asset map that the hide tests use to resolve an item to its FrameConfig.
        this.frameAssets = this.assetConfig.getAssetList(FrameConfig.class);
        this.uiConfigFrame = stateHandler.getModel(UiConfigFrame.class);
    }

    @Override
    protected Animator createExitAnimator(final View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animators = new Animator[2];
        float[] values = new float[]{1.0F, 0.0F};
        animators[0] = ObjectAnimator.ofFloat(targetView, "alpha", values);
        String property = "translationY";
        float[] translations = new float[]{0.0F, 0.0F};
        // Falls back to 0 when the option list was never bound, so the exit animation then only
        // fades.
        translations[1] = this.optionList != null ? this.optionList.getHeight() : 0.0F;
        animators[1] = ObjectAnimator.ofFloat(targetView, property, translations);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new VisibilityAnimatorListener(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Animator createShowAnimator(final View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animators = new Animator[2];
        float[] values = new float[]{0.0F, 1.0F};
        animators[0] = ObjectAnimator.ofFloat(targetView, "alpha", values);
        String property = "translationY";
        float[] translations = new float[2];
        // As in the exit animator, a missing option list means no slide, only a fade-in.
        if (this.optionList != null) {
            translations[0] = (float) this.optionList.getHeight();
        } else {
            translations[0] = 0.0F;
        }
        translations[1] = 0.0F;
        animators[1] = ObjectAnimator.ofFloat(targetView, property, translations);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new VisibilityAnimatorListener(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{FrameSettings.class, LayerListSettings.class};
    }

    protected void setTransformSettings(final TransformSettings settings) {
        // Takes the crop config from the given settings and replaces the filter so later hide
        // checks use it.
        this.transformOptions = settings.getFrameConfig();
        this.frameItems.setFilter(new FramePanelItemFilter(this, 0));
    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        this.optionList = (HorizontalListView)view.findViewById(R.id.optionList);

        // The crop config must be read before the filter is set, because the filter hides frames
        // that do not match the crop.
        this.transformOptions = this.getStateHandler().getModel(TransformSettings.class).getFrameConfig();
        this.frameItems.setSource(this.uiConfigFrame.getFrameListValue());
        this.frameItems.setFilter(new FramePanelItemFilter(this, 1));

        ItemAdapter itemAdapter = new ItemAdapter();
        itemAdapter.setData(this.frameItems);
        // Preselects the item whose id equals the applied frame's base id.
        itemAdapter.setSelection(this.frameItems.findById(this.frameSettings.getFrameConfig().getBaseId()));
        itemAdapter.setOnItemClickListener(this);
        if(this.optionList != null)
            this.optionList.setEntityAdapter(itemAdapter);

        this.hasFrameSelected = !"brivatix_frame_none".equals(this.frameSettings.getFrameConfig().getBaseId());
    }

    @Override
    protected int onBeforeDetach(final View view, final boolean animated) {
        return super.onBeforeDetach(view, animated);
    }

    public void onDetach() {
        // FrameSettings is deactivated here only when the none frame is applied; any other chosen
        // frame stays active.
        if ("brivatix_frame_none".equals(this.frameSettings.getFrameConfig().getBaseId())) {
            this.frameSettings.setActive(false);
        }
    }

    @Override
    protected void onDetached() {
    }

    @Override
    public void onItemClick(final ly.img.android.lannovo.ui.adapter.SelectableItem item) {
        FrameItem frameItem = (FrameItem)item;
        // The item's id is looked up in the frame asset list to get the FrameConfig to apply.
        FrameConfig frameConfig = this.assetConfig.getAssetList(FrameConfig.class).findById(frameItem.getId());
        frameSettings.setFrameConfig(frameConfig);

        // If the panel was attached with the none frame, hasFrameSelected is false, so picking a
        // frame also sets that frame's configured scale. If a frame was already set at attach, the
        // current scale is kept.
        if (!this.hasFrameSelected)
            frameSettings.setFrameScale(frameConfig.getScale());
    }

    /**
     * A frame is hidden when it is a placeholder, locked, marked hidden, or when it does not
     * match the current crop.
     */
    public static boolean shouldHideFrame(final FrameToolPanel panel, final FrameItem item) {
        // findAspect resolves the item to its FrameConfig in the panel's asset map.
        FrameConfig config = item.findAspect(panel.frameAssets);
        return config.isPlaceholder() || config.isLocked() || !config.matchesRatio(panel.transformOptions) || config.isHidden();
    }

    public static boolean shouldHideFrameItem(final FrameToolPanel panel, final FrameItem item) {
        // Applies the same test as shouldHideFrame.
        FrameConfig config = item.findAspect(panel.frameAssets);
        return config.isPlaceholder() || config.isLocked() || !config.matchesRatio(panel.transformOptions) || config.isHidden();
    }

    @Override
    protected int getHistoryLevel() {
        // History level 1, the same as the options panel uses.
        return 1;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_frame;
    }
}
