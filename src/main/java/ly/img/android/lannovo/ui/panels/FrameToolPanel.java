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
import ly.img.android.lannovo.ui.adapter.b_2;
import ly.img.android.lannovo.ui.model.state.UiConfigFrame;
import ly.img.android.lannovo.ui.panels.item.q_2;
import ly.img.android.lannovo.ui.utils.FilteredDataSourceIdItemList;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.utils.o_2;
import app.config6.CropConfig;
import app.config6.FrameConfig;
import assets.AspectMap;

/**
 * Frame chooser panel that lists the available frames and applies the one tapped.
 */
public class FrameToolPanel extends AbstractToolPanel implements b_2.l_2 {
    private boolean hasFrameSelected = false;
    private HorizontalListView optionList;
    private FilteredDataSourceIdItemList<q_2> frameItems = new FilteredDataSourceIdItemList();
    private AspectMap<FrameConfig> frameAssets;
    private CropConfig transformOptions;
    private FrameSettings frameSettings;
    private AssetConfig assetConfig;
    private UiConfigFrame uiConfigFrame;

    @Keep
    public FrameToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        this.frameSettings = stateHandler.l(FrameSettings.class);
        this.assetConfig = stateHandler.l(AssetConfig.class);
        this.frameAssets = this.assetConfig.X(FrameConfig.class);
        this.uiConfigFrame = stateHandler.l(UiConfigFrame.class);
    }

    @Override
    protected Animator createExitAnimator(final View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animators = new Animator[2];
        float[] values = new float[]{1.0F, 0.0F};
        animators[0] = ObjectAnimator.ofFloat(targetView, "alpha", values);
        String property = "translationY";
        float[] translations = new float[]{0.0F, 0.0F};
        // Falls back to 0 when the list was not found, so the exit animation only fades.
        translations[1] = this.optionList != null ? this.optionList.getHeight() : 0.0F;
        animators[1] = ObjectAnimator.ofFloat(targetView, property, translations);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new o_2(targetView));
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
        if (this.optionList != null) {
            translations[0] = (float) this.optionList.getHeight();
        } else {
            translations[0] = 0.0F;
        }
        translations[1] = 0.0F;
        animators[1] = ObjectAnimator.ofFloat(targetView, property, translations);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new o_2(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{FrameSettings.class, LayerListSettings.class};
    }

    protected void setTransformSettings(final TransformSettings settings) {
        this.transformOptions = settings.v0();
        this.frameItems.setFilter(new n_2(this, 0));
    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        this.optionList = (HorizontalListView)view.findViewById(R.id.optionList);

        // The crop config must be read before the filter is set, because the filter hides frames
        // that match the crop.
        this.transformOptions = this.getStateHandler().l(TransformSettings.class).v0();
        this.frameItems.setSource(this.uiConfigFrame.V());
        this.frameItems.setFilter(new n_2(this, 1));

        b_2 itemAdapter = new b_2();
        itemAdapter.A(this.frameItems);
        // Highlights the frame that is currently active, found by its identifier.
        itemAdapter.D(this.frameItems.findById(this.frameSettings.t0().getIdentifier()));
        itemAdapter.B(this);
        if(this.optionList != null)
            this.optionList.V0(itemAdapter);

        // Decides whether a tap should also reset the frame width; see onItemClick.
        this.hasFrameSelected = !"brivatix_frame_none".equals(this.frameSettings.t0().getIdentifier());
    }

    @Override
    protected int onBeforeDetach(final View view, final boolean animated) {
        return super.onBeforeDetach(view, animated);
    }

    /**
     * Leaving with no frame chosen turns frame editing mode off, because the options panel will
     * not be opened.
     */
    public void onDetach() {
        if ("brivatix_frame_none".equals(this.frameSettings.t0().getIdentifier())) {
            this.frameSettings.s0(false);
        }
    }

    @Override
    protected void onDetached() {
    }

    @Override
    public void onItemClick(final ly.img.android.lannovo.ui.adapter.a_2 item) {
        q_2 frameItem = (q_2)item;
        FrameConfig frameConfig = ((FrameConfig)this.assetConfig.X(FrameConfig.class).getById(frameItem.l()));
        frameSettings.y0(frameConfig);

        // The frame's default scale is applied only when there was no frame at attach time, so a
        // width the user chose earlier is kept when the frame is swapped.
        if (!this.hasFrameSelected)
            frameSettings.A0(frameConfig.getScale());
    }

    /**
     * A frame is hidden when it is a placeholder, locked, marked hidden, or when isMatchingCrop is
     * true for the current crop.
     */
    public static boolean shouldHideFrame(final FrameToolPanel panel, final q_2 item) {
        FrameConfig config = item.k(panel.frameAssets);
        return config.isPlaceholder() || config.isLocked() || config.isMatchingCrop(panel.transformOptions) || config.isHidden();
    }

    public static boolean shouldHideFrameItem(final FrameToolPanel panel, final q_2 item) {
        FrameConfig config = item.k(panel.frameAssets);
        return config.isPlaceholder() || config.isLocked() || config.isMatchingCrop(panel.transformOptions) || config.isHidden();
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_frame;
    }
}
