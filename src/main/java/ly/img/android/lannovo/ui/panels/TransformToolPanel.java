/*
 * Drives the crop-and-rotate tool on top of TransformSettings through a slider for fine rotation
 * between -45 and 45, buttons for counter-clockwise rotation and horizontal flip, and a strip of
 * aspect items. onAttached marks the transform as active, binds whichever of these views the
 * layout contains, and selects the aspect item matching the stored aspect config; onBeforeDetach
 * marks it inactive again. While the image is flipped, slider values are mirrored in sign in both
 * directions. A clicked aspect item either sets the crop config found for it or, for the reset
 * item, resets the crop.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import app.config6.ConfigItem;
import app.config6.CropConfig;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigAspect;
import ly.img.android.lannovo.ui.panels.item.IdSet;
import ly.img.android.lannovo.ui.widgets.AdjustSlider;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.ImageSourceView;

public class TransformToolPanel extends AbstractToolPanel implements ly.img.android.lannovo.ui.adapter.ItemAdapter.OnItemClickListener,
        View.OnClickListener, AdjustSlider.OnValueChangeListener {

    private AssetConfig          assetConfig;
    private UiConfigAspect       aspectConfig;
    private TransformSettings    transformSettings;
    private ImageSourceView      flipButton;
    private ImageSourceView      rotateButton;
    private AdjustSlider         rotationSlider;
    private HorizontalListView   optionList;
    /**
     * Created only when the layout has an option list; refreshSelectedOption relies on it being
     * set.
     */
    private ly.img.android.lannovo.ui.adapter.ItemAdapter optionAdapter;

    @Keep
    public TransformToolPanel(final StateHandler stateHandler) {
        super(stateHandler);
        assetConfig = stateHandler.getModel(AssetConfig.class);
        aspectConfig = stateHandler.getModel(UiConfigAspect.class);
        transformSettings = stateHandler.getModel(TransformSettings.class);
    }

    @Override
    protected Animator createExitAnimator(final View view) {
        final AnimatorSet finalSet = new AnimatorSet();
        final Animator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        final Animator slideOutAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        finalSet.playTogether(fadeOutAnimator, slideOutAnimator);
        finalSet.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
        finalSet.setDuration(300);
        return finalSet;
    }

    @Override
    protected Animator createShowAnimator(final View view) {
        final AnimatorSet finalSet = new AnimatorSet();
        final Animator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        final Animator slideInAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
        finalSet.playTogether(fadeInAnimator, slideInAnimator);
        finalSet.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
        finalSet.setDuration(300);
        return finalSet;
    }

    protected void refreshSelectedOption() {
        final ConfigItem lastSelectedConfig = transformSettings.getAspectConfig();
        // The item is found by the base id of the aspect config that TransformSettings currently
        // holds.
        final ly.img.android.lannovo.ui.panels.item.CropItem cropItem =
                aspectConfig.getAspectItems().findById(lastSelectedConfig.getBaseId());
        // Items that hold several ids (IdSet) are updated with the stored config id and refreshed in the adapter
        // before they are selected.
        if (cropItem instanceof IdSet) {
            ((IdSet) cropItem).addId(lastSelectedConfig.getBaseId());
            optionAdapter.invalidateItem(cropItem);
        }
        optionAdapter.setSelection(cropItem);
        // Scrolls so the selection sits two places from the start where possible: index 5 scrolls
        // to 3, and index 1 is clamped to 0.
        optionList.scrollToPosition(Math.max(optionAdapter.getSelectedIndex() - 2, 0));
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                TransformSettings.class};
    }


    @Override
    public void onValueChanged(final AdjustSlider slider, final float oldValue, final boolean isAdjusting) {
        // While the image is flipped, the slider shows the negated angle, so the value is negated
        // back before it is stored; slider 10 on a flipped image stores rotation -10. The value
        // used is the one passed as oldValue, and isAdjusting is not read.
        if (transformSettings.isHorizontalFlipped()) transformSettings.setRotation(-oldValue);
        else transformSettings.setRotation(oldValue);

    }

    protected void updateSliderValue() {
        // Inverse of onValueChanged: a stored rotation of 30 on a flipped image shows as -30.
        if (transformSettings.isHorizontalFlipped()) rotationSlider.setValue(-transformSettings.getRotation());
        else rotationSlider.setValue(transformSettings.getRotation());

    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        // Marked active before any view is bound; onBeforeDetach sets it inactive.
        transformSettings.setActive(true);
        rotationSlider = (AdjustSlider) view.findViewById(R.id.slider);
        optionList = (HorizontalListView) view.findViewById(R.id.optionList);
        flipButton = (ImageSourceView) view.findViewById(R.id.buttonHorizontalFlip);
        rotateButton = (ImageSourceView) view.findViewById(R.id.buttonRotateCCW);

        // Each view is optional, and a layout without one simply skips that control.
        if (flipButton != null) {
            flipButton.setImageSource(ImageSource.create(R.drawable.brivatix_icon_horizontal_flip_transform));
            flipButton.setOnClickListener(this);
        }

        if (rotateButton != null) {
            rotateButton.setImageSource(ImageSource.create(R.drawable.brivatix_icon_rotate));
            rotateButton.setOnClickListener(this);
        }

        if (rotationSlider != null) {
            // The range is set before updateSliderValue, so the stored angle is applied within
            // -45..45. The listener is attached last, so setting the initial value cannot call
            // onValueChanged.
            rotationSlider.setMin(-45);
            rotationSlider.setMax(45);
            updateSliderValue();
            rotationSlider.setListener(this);
        }

        if (optionList != null) {
            optionAdapter = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
            optionAdapter.setData(aspectConfig.getAspectItems());
            // Preselects the same way as refreshSelectedOption, but without the IdSet update or
            // the scroll.
            optionAdapter.setSelection(aspectConfig.getAspectItems().findById(transformSettings.getAspectConfig
                    ()
                    .getBaseId()));
            optionAdapter.setOnItemClickListener(this);
            optionList.setEntityAdapter(optionAdapter);
        }

        if (rotationSlider != null) {
            final int[] offsets = new int[2];
            // The slider's top on screen is passed to updateStageOverlapping.
            rotationSlider.getLocationOnScreen(offsets);
            updateStageOverlapping(offsets[1]);
        }
    }

    @Override
    protected int onBeforeDetach(final View view, final boolean revertChanges) {
        // Deactivated before the base class detaches, matching setActive(true) in onAttached.
        transformSettings.setActive(false);
        return super.onBeforeDetach(view, revertChanges);
    }

    @Override
    protected void onDetached() {

    }

    @Override
    public void onClick(final View v) {
        // The buttons are told apart by view id, and the flip button toggles the current flip
        // state.
        if (v.getId() == R.id.buttonRotateCCW) {
            transformSettings.rotateCounterClockwise();
        } else if (v.getId() == R.id.buttonHorizontalFlip) {
            transformSettings.setHorizontalFlipped(!transformSettings.isHorizontalFlipped());
        }
    }

    @Override
    public void onItemClick(final ly.img.android.lannovo.ui.adapter.SelectableItem item) {
        // Clicked aspect items are cast to CategoryItem, whose findAspect picks the matching
        // CropConfig from the asset list.
        final ly.img.android.lannovo.ui.panels.item.CategoryItem entity = (ly.img.android.lannovo.ui.panels.item.CategoryItem) item;
        final CropConfig config = entity.findAspect(assetConfig.getAssetList(CropConfig.class));
        // Items with no crop config are ignored unless their id is "brivatix_crop_reset".
        if (config != null) transformSettings.setAspect(config);
        else if ("brivatix_crop_reset".equals(entity.getId())) transformSettings.resetCrop();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_transform;
    }
}
