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
import ly.img.android.lannovo.ui.panels.item.l0_2;
import ly.img.android.lannovo.ui.widgets.AdjustSlider;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.ImageSourceView;

/**
 * Crop and rotate panel: an aspect ratio list, flip and rotate buttons, and a fine rotation
 * slider.
 */
public class TransformToolPanel extends AbstractToolPanel implements ly.img.android.lannovo.ui.adapter.b_2.l_2,
        View.OnClickListener, AdjustSlider.a_2 {

    private AssetConfig          assetConfig;
    private UiConfigAspect       aspectConfig;
    private TransformSettings    transformSettings;
    private ImageSourceView      flipButton;
    private ImageSourceView      rotateButton;
    private AdjustSlider         rotationSlider;
    private HorizontalListView   optionList;
    private ly.img.android.lannovo.ui.adapter.b_2 optionAdapter;

    @Keep
    public TransformToolPanel(final StateHandler stateHandler) {
        super(stateHandler);
        assetConfig = stateHandler.l(AssetConfig.class);
        aspectConfig = stateHandler.l(UiConfigAspect.class);
        transformSettings = stateHandler.l(TransformSettings.class);
    }

    @Override
    protected Animator createExitAnimator(final View view) {
        final AnimatorSet finalSet = new AnimatorSet();
        final Animator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        final Animator slideOutAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        finalSet.playTogether(fadeOutAnimator, slideOutAnimator);
        finalSet.addListener(new ly.img.android.lannovo.utils.o_2(view));
        finalSet.setDuration(300);
        return finalSet;
    }

    @Override
    protected Animator createShowAnimator(final View view) {
        final AnimatorSet finalSet = new AnimatorSet();
        final Animator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        final Animator slideInAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
        finalSet.playTogether(fadeInAnimator, slideInAnimator);
        finalSet.addListener(new ly.img.android.lannovo.utils.o_2(view));
        finalSet.setDuration(300);
        return finalSet;
    }

    protected void refreshSelectedOption() {
        final ConfigItem lastSelectedConfig = transformSettings.v0();
        final ly.img.android.lannovo.ui.panels.item.i_2 cropItem =
                (ly.img.android.lannovo.ui.panels.item.i_2) aspectConfig.K().findById(lastSelectedConfig.getId());
        // Items of type l0_2 are updated with the stored config id and refreshed in the adapter
        // before they are selected.
        if (cropItem instanceof l0_2) {
            ((l0_2) cropItem).a(lastSelectedConfig.getId());
            optionAdapter.y(cropItem);
        }
        optionAdapter.D(cropItem);
        // Scrolls so the selected item has up to two items before it. Index 5 scrolls to 3, and
        // indices 0 and 1 both scroll to 0.
        optionList.z0(Math.max(optionAdapter.x() - 2, 0));
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                TransformSettings.class};
    }


    @Override
    public void h(final AdjustSlider slider, final float oldValue, final boolean isAdjusting) {
        // When flipped, the slider value is negated before it is stored, so the slider turns the
        // image the same way on screen. updateSliderValue applies the reverse mapping.
        if (transformSettings.J0()) transformSettings.Y0(-oldValue);
        else transformSettings.Y0(oldValue);

    }

    protected void updateSliderValue() {
        if (transformSettings.J0()) rotationSlider.d(-transformSettings.F0());
        else rotationSlider.d(transformSettings.F0());

    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        // Turned on while the panel is attached and turned off in onBeforeDetach. The two calls
        // must stay paired.
        transformSettings.s0(true);
        rotationSlider = (AdjustSlider) view.findViewById(R.id.slider);
        optionList = (HorizontalListView) view.findViewById(R.id.optionList);
        flipButton = (ImageSourceView) view.findViewById(R.id.buttonHorizontalFlip);
        rotateButton = (ImageSourceView) view.findViewById(R.id.buttonRotateCCW);

        if (flipButton != null) {
            flipButton.i(ImageSource.create(R.drawable.brivatix_icon_horizontal_flip_transform));
            flipButton.setOnClickListener(this);
        }

        if (rotateButton != null) {
            rotateButton.i(ImageSource.create(R.drawable.brivatix_icon_rotate));
            rotateButton.setOnClickListener(this);
        }

        if (rotationSlider != null) {
            // The slider range is -45 to 45. Larger turns use the rotate button.
            rotationSlider.c(-45);
            rotationSlider.b(45);
            // The slider value is set before the listener is added, so the first value does not
            // write back to the settings.
            updateSliderValue();
            rotationSlider.a(this);
        }

        if (optionList != null) {
            optionAdapter = new ly.img.android.lannovo.ui.adapter.b_2();
            optionAdapter.A(aspectConfig.K());
            optionAdapter.D(aspectConfig.K().findById(transformSettings.v0
                    ()
                    .getId()));
            optionAdapter.B(this);
            optionList.V0(optionAdapter);
        }

        if (rotationSlider != null) {
            final int[] offsets = new int[2];
            rotationSlider.getLocationOnScreen(offsets);
            // Reports the slider's screen Y so the stage can account for the overlap with this
            // panel.
            updateStageOverlapping(offsets[1]);
        }
    }

    @Override
    protected int onBeforeDetach(final View view, final boolean revertChanges) {
        transformSettings.s0(false);
        return super.onBeforeDetach(view, revertChanges);
    }

    @Override
    protected void onDetached() {

    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.buttonRotateCCW) {
            transformSettings.t0();
        } else if (v.getId() == R.id.buttonHorizontalFlip) {
            // Flip toggles the same flag that changes the sign of the slider value.
            transformSettings.X0(!transformSettings.J0());
        }
    }

    @Override
    public void onItemClick(final ly.img.android.lannovo.ui.adapter.a_2 item) {
        final ly.img.android.lannovo.ui.panels.item.a_2 entity = (ly.img.android.lannovo.ui.panels.item.a_2) item;
        final CropConfig config = entity.k(assetConfig.X(CropConfig.class));
        // Items with no crop config are ignored unless their id is "brivatix_crop_reset".
        if (config != null) transformSettings.R0(config);
        else if ("brivatix_crop_reset".equals(entity.l())) transformSettings.Q0();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_transform;
    }
}
