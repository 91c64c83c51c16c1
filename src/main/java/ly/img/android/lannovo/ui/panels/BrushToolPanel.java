package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.BrushSettings;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigBrush;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.widgets.BrushToolPreviewView;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.SeekSlider;
import ly.img.android.lannovo.utils.DataSourceArrayList;

/**
 * Brush tool panel. The seek slider edits either size or hardness, depending on the current mode;
 * the quick option list drives undo, redo, clear, delete and colour.
 */
public class BrushToolPanel extends AbstractToolPanel implements ly.img.android.lannovo.ui.adapter.ItemAdapter.OnItemClickListener, SeekSlider.SeekSliderListener, ly.img.android.lannovo.utils.Broadcaster.Listener {


    private HorizontalListView m;
    private ArrayList<ly.img.android.lannovo.ui.panels.item.Option> n;
    private ly.img.android.lannovo.ui.adapter.ItemAdapter i;
    private MODE h = MODE.NONE;
    private SeekSlider g;
    private BrushToolPreviewView k;
    View j;
    private RecyclerView o;
    private ly.img.android.lannovo.ui.adapter.ItemAdapter p;
    private ArrayList<ly.img.android.lannovo.ui.panels.item.OptionItem> q;
    private UiConfigBrush t;
    private EditorShowState s;
    private ly.img.android.lannovo.utils.Broadcaster<TIMER> l;
    private LayerListSettings u;
    private BrushSettings r;

    @Keep
    public BrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        t = stateHandler.getModel(UiConfigBrush.class);
        s = stateHandler.getModel(EditorShowState.class);
        u = getStateHandler().getModel(LayerListSettings.class);
        r = stateHandler.getModel(BrushSettings.class);
        // Seeds the brush colour from the UI config only when BrushSettings reports none set yet,
        // so a colour from an earlier session survives re-opening.
        if (!r.hasBrushColor()) {
            r.setBrushColor(t.resolveDefaultBrushColor());
        }
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);

        // Set true here and reset false in onBeforeDetach, so it stays true only while this panel
        // is attached.
        r.setActive(true);

        g = view.findViewById(R.id.seekBar);
        m = view.findViewById(R.id.optionList);
        j = view.findViewById(R.id.brushPreviewPopup);
        o = view.findViewById(R.id.quickOptionList);
        k = view.findViewById(R.id.brushToolPreview);
        l = new ly.img.android.lannovo.utils.Broadcaster<>(TIMER.BRUSH_PREVIEW_POPUP);
        l.addListener(this);


        if (j != null) {
            j.setVisibility(View.GONE);
        }

        // The slider starts invisible on range 0 to 100. Its height is only known after layout, so
        // the post pushes slider and quick list down by that height, off their resting place,
        // until a mode opens them.
        if (g != null) {
            g.setAlpha(0f);
            g.setMinValue(0);
            g.setMaxValue(100);
            g.setValue(100);
            g.setListener(this);
            g.post(() -> {
                int offsetY = (int) g.getHeight();
                g.setTranslationY(offsetY);
                o.setTranslationY(offsetY);
            });
        }

        // Reassigns o from the same view id. The posted translation above reads o when it runs,
        // after this method returns.
        o = (HorizontalListView) view.findViewById(R.id.quickOptionList);
        if (o != null) {
            p = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
            q = t.getQuickOptionList();
            p.setData((DataSourceArrayList) q);
            p.setOnItemClickListener(this);
            o.setAdapter(p);
        }


        if (m != null) {
            n = t.getOptionList();
            i = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
            i.setData((DataSourceArrayList) n);
            i.setOnItemClickListener(this);
            m.setEntityAdapter(i);
        }

        // Runs after i and n are set up, because m() walks n and updates i; with no optionList, n
        // is null and the loop would throw.
        m();
    }

    @Override
    protected int onBeforeDetach(View view, boolean animated) {
        r.setActive(false);
        return super.onBeforeDetach(view, animated);
    }

    @Override
    protected void onDetached() {

    }

    @Override
    public void onItemClick(ly.img.android.lannovo.ui.adapter.SelectableItem selectableItem) {
        ly.img.android.lannovo.ui.panels.item.OptionItem option = (ly.img.android.lannovo.ui.panels.item.OptionItem) selectableItem;
        // Ids 1 and 5 toggle their slider mode, so a second tap closes it. Undo, redo, clear and
        // delete leave the mode as it is, and n() then re-shows or hides the slider.
        switch (option.getOptionType()) {
            case 1:
                if (h == MODE.SIZE) {
                    i();
                    return;
                } else {
                    h = MODE.SIZE;
                }
                break;
            case 5:
                if (h == MODE.HARDNESS) {
                    i();
                    return;
                } else {
                    h = MODE.HARDNESS;
                }
                break;
            case 4:
                getStateHandler().getModel(UiStateMenu.class).pushTool("brivatix_tool_brush_color");
                h = MODE.NONE;
                break;
            case 3:
                undoLocalState();
                break;
            case 2:
                redoLocalState();
                break;
            case 7:
                // Clears the brush drawing first, then records a history step so the clear can be
                // undone.
                r.getPainting().clear2();
                saveLocalState();
                break;
            case 6:
                i();
                // Closes the slider before bringing the brush layer to the front of the layer
                // list, then saves history.
                u.bringToFront(r);
                saveLocalState();
                break;
        }
        n();
    }

    enum TIMER {
        BRUSH_PREVIEW_POPUP

    }


    /**
     * Clears the adapter selection and drops back to NONE, which hides the slider in n().
     */
    protected void i() {
        i.setSelection(null);
        h = MODE.NONE;
        n();
    }

    /**
     * Enables undo (id 2) and redo (id 3) from history level 0x01. Every toggle is re-bound, even
     * ones left unchanged.
     */
    protected void j(HistoryState state) {
        if (q != null) {
            for (ly.img.android.lannovo.ui.panels.item.OptionItem option : q) {
                if (option instanceof ToggleOption) {
                    ToggleOption toggleOption = (ToggleOption) option;
                    if (toggleOption.getOptionType() == 2 || toggleOption.getOptionType() == 3) {
                        toggleOption.setEnabled(
                                (toggleOption.getOptionType() == 2 && state.canRedo(0x01))
                                        || (toggleOption.getOptionType() == 3 && state.canUndo(0x01))
                        );
                    }
                    p.invalidateItem(toggleOption);
                }
            }
        }
    }

    /**
     * The bring-to-front toggle (id 6) is enabled unless the selected layer is already at the top.
     */
    protected void k() {
        if (q != null) {
            for (ly.img.android.lannovo.ui.panels.item.OptionItem option : q) {
                if (option instanceof ToggleOption) {
                    ToggleOption toggleOption = (ToggleOption) option;
                    if (toggleOption.getOptionType() == 6) {
                        toggleOption.setEnabled(!u.isTopLayer(u.getSelectedLayer()));
                    }
                    p.invalidateItem(toggleOption);
                }
            }
        }
    }

    /**
     * The preview size is the relative brush size times the shorter image side, scaled by the
     * image's scale on screen into screen pixels, which the preview draws in. For example, a 1000
     * by 800 rect with scale 1 and brush size 0.05 gives 40.
     */
    protected void l() {
        final Rect imageRect = s.getImageRect();
        final float size = Math.min(imageRect.width(), imageRect.height());
        final float size2 = size * s.getTransformScale();
        final double sizePx = size2;
        final float sizeOut = (float) (r.getBrushSize() * sizePx);
        float hardnessOut = r.getBrushHardness();

        k.setSize(sizeOut);
        k.setHardness(hardnessOut);
        k.invalidate();

        // Fades in only from GONE. Repeated slider moves just restart the 1000 ms hide timer.
        if (j.getVisibility() == View.GONE) {
            j.setVisibility(View.VISIBLE);
            j.setAlpha(0);
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(
                    ObjectAnimator.ofFloat(j, "alpha",0,1)
            );
            animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(j));
            animation.setDuration(300);
            animation.start();
        }
        l.broadcastDelayed(1000);
    }

    protected void m() {
        for (ly.img.android.lannovo.ui.panels.item.Option option : n) {
            if (option.getOptionType() == 4 && option instanceof ly.img.android.lannovo.ui.panels.item.ColorOption) {
                int color = r.getBrushColorOrDefault();
                ((ly.img.android.lannovo.ui.panels.item.ColorOption) option).setColor(color);
                i.invalidateItem(option);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekSlider seekSlider, float v) {
        // In NONE mode, slider changes are ignored.
        switch (h) {
            case SIZE:
                r.setBrushSize(v);
                l();
                break;
            case HARDNESS:
                r.setBrushHardness(v);
                l();
                break;
        }
    }

    @Override
    public void onProgressCommitted(SeekSlider seekSlider, float v) {

    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[] {
                BrushSettings.class
        };
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_brush;
    }


    protected void n() {
        float minBounds = 0;
        float maxBounds = 1f;
        float newValue = 0;
        boolean visible = false;
        switch (h) {
            case HARDNESS:
                visible = true;
                // Hardness is floored at 0.01, so the slider range never starts at zero.
                minBounds = Math.max(t.getMinimumHardness(), 0.01f);
                maxBounds = t.getMaximumHardness();
                newValue = r.getBrushHardness();
                break;
            case SIZE:
                visible = true;
                // The minimum size is at least one pixel of the image.
                final Rect imageRect = getStateHandler().getModel(EditorShowState.class).getImageRect();
                // For example, with a 2000 by 1500 image the size floor is at least 1/1500, one
                // pixel of the shorter side.
                minBounds =  Math.max(t.getMinimumSize(), 1f / Math.min(imageRect.width(), imageRect.height()));
                maxBounds = t.getMaximumSize();
                newValue = r.getBrushSize();
                break;
        }

        AnimatorSet animation = new AnimatorSet();

        if (visible) {
            // Reads the slider's relative position before the bounds change and writes it back, so
            // the thumb stays put while the range changes. The animator then moves it to the real
            // value.
            float p = g.getProgress();

            g.setMinValue(minBounds);
            g.setMaxValue(maxBounds);

            // And make sure that the progress does stay the same.
            g.setProgressRaw(p);


            animation.playTogether(
                    ObjectAnimator.ofFloat(g, "value", g.getValue(), newValue),
                    ObjectAnimator.ofFloat(g, "alpha", g.getAlpha(), 1),
                    ObjectAnimator.ofFloat(g, "translationY", g.getTranslationY(), 0),
                    ObjectAnimator.ofFloat(o, "translationY", g.getTranslationY(), 0)
            );
            int[] loc = new int[2];
            g.getLocationOnScreen(loc);
            // Passes the slider's screen top without translation, meaning its resting position,
            // even while it is still sliding in. -1 clears the overlap.
            updateStageOverlapping((int) (loc[1] - g.getTranslationY()));

        } else {
            animation.playTogether(
                    ObjectAnimator.ofFloat(g, "alpha", g.getAlpha(), 0),
                    ObjectAnimator.ofFloat(g, "translationY", g.getTranslationY(), g.getHeight()),
                    ObjectAnimator.ofFloat(o, "translationY", g.getTranslationY(), g.getHeight())
            );
            updateStageOverlapping(-1);
        }

        animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(g));
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);
        animation.start();
    }

    private enum MODE {
        NONE,
        SIZE,
        HARDNESS
    }

    @Override
    protected Animator createExitAnimator(View view) {
        AnimatorSet animation = new AnimatorSet();
        // Exit and show both slide by the option list height, so that list must be laid out before
        // they run.
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationY", 0, m.getHeight())
        );
        animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", m.getHeight(), 0)
        );
        animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
        animation.setDuration(300);
        return animation;
    }


    @Override
    public void onBroadcast(Object someEnum) {
        TIMER timer = (TIMER) someEnum;
        if (j.getVisibility() == View.VISIBLE) {
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(
                    ObjectAnimator.ofFloat(j, "alpha", j.getAlpha(), 0)
            );
            animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(j));
            animation.addListener(new BrushPanelHideListener(this));
            animation.setDuration(300);
            animation.start();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Puts the slider and quick list back in their hidden, offset state, the same state set after
     * layout in onAttached.
     */
    public static void g(BrushToolPanel toolPanel) {
        toolPanel.g.setAlpha(0);
        toolPanel.g.setTranslationY(toolPanel.g.getHeight());
        toolPanel.o.setTranslationY(toolPanel.g.getHeight());
    }
}
