package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.ColorPipetteState;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.adapter.SelectableItem;
import ly.img.android.lannovo.ui.panels.item.ColorItemBase;
import ly.img.android.lannovo.ui.panels.item.ColorPipetteItem;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.utils.DataSourceArrayList;

/**
 * Base of the colour option panels (brush, sticker and text colours): a list of the colours that
 * {@link #getColorList()} offers, the current one ({@link #getColor()}) selected. A tap on a colour
 * sets it ({@link #setColor(int)}); while the pipette is on the image, the colour it picks
 * (ColorPipetteState.COLOR, see ColorOptionToolPanelAccessor) is set the same way.
 */
public abstract class ColorOptionToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener {

    private HorizontalListView listView;
    private ItemAdapter adapter;
    private DataSourceArrayList<ColorItemBase> colors;

    public ColorOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }

    public abstract int getColor();

    public abstract void setColor(int color);

    public abstract ArrayList<ColorItemBase> getColorList();

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_color_option;
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        listView = view.findViewById(R.id.optionList);
        colors = new DataSourceArrayList<>(getColorList());
        adapter = new ItemAdapter();
        adapter.setData(colors);
        adapter.setOnItemClickListener(this);
        adapter.setSelection(findColorItem(getColor()));
        if (listView != null) {
            listView.setEntityAdapter(adapter);
        }
    }

    @Override
    protected int onBeforeDetach(View view, boolean animated) {
        getStateHandler().getModel(ColorPipetteState.class).setActive(false);
        return super.onBeforeDetach(view, animated);
    }

    @Override
    protected void onDetached() {
    }

    /**
     * A colour of the list becomes the colour; the pipette item puts the colour pipette on the image,
     * which then picks the colour under it ({@link #setPipetteColor()}) until another colour is chosen.
     */
    @Override
    public void onItemClick(SelectableItem item) {
        ColorPipetteState pipette = getStateHandler().getModel(ColorPipetteState.class);
        if (item instanceof ColorPipetteItem) {
            pipette.setActive(true);
            adapter.setSelection(item);
        } else if (item instanceof ColorItemBase) {
            pipette.setActive(false);
            setColor(((ColorItemBase) item).getColorConfig().getColor());
            adapter.setSelection(item);
        }
    }

    /** The pipette picked a colour: it becomes the colour of this panel. */
    public void setPipetteColor() {
        ColorPipetteState pipette = getStateHandler().getModel(ColorPipetteState.class);
        if (pipette.isSelected()) {
            setColor(pipette.getColor());
            // The pipette item shows the colour it picked.
            for (ColorItemBase item : colors) {
                if (item instanceof ColorPipetteItem) {
                    ((ColorPipetteItem) item).setColor(pipette.getColor());
                    adapter.invalidateItem(item);
                }
            }
        }
    }

    private ColorItemBase findColorItem(int color) {
        if (colors != null) {
            for (ColorItemBase item : colors) {
                if (!(item instanceof ColorPipetteItem) && item.getColorConfig().getColor() == color) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0)
        );
        animation.addListener(new VisibilityAnimatorListener(view));
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animator createExitAnimator(View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight())
        );
        animation.addListener(new VisibilityAnimatorListener(view));
        animation.setDuration(300);
        return animation;
    }
}
