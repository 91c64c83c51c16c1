package ly.img.android.lannovo.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

/**
 * The editor screen as its panels and widgets see it: the host of the session's state handler and
 * asset configuration, and of the themed contexts that panel layouts are inflated with.
 */
public abstract class ActivityConstants extends BrivatixActivity implements EditorHost {

    @Override
    public AssetConfig getAssetConfig() {
        return getStateHandler().getModel(AssetConfig.class);
    }

    /**
     * The context a panel or widget inflates its layout with: the screen's theme, with the style
     * that the given theme attribute names laid over it (0 or an unset attribute: the theme alone).
     */
    @Override
    public PanelView getPanel(int panelView) {
        Resources.Theme theme = getResources().newTheme();
        theme.setTo(getTheme());
        TypedValue style = new TypedValue();
        if (panelView != 0 && getTheme().resolveAttribute(panelView, style, true) && style.resourceId != 0) {
            theme.applyStyle(style.resourceId, true);
        }
        return new PanelView(this, theme);
    }

    @Override
    public LayoutInflater getInflater(int panelView) {
        return LayoutInflater.from(getPanel(panelView));
    }

    /**
     * A themed context of the editor screen; it stays a child of the screen and is an editor host
     * itself (answering as the screen does), so the widgets inflated with it find the state handler
     * and the themed inflaters through it.
     */
    public static class PanelView extends ContextThemeWrapper implements EditorHost {
        private final EditorHost host;

        public PanelView(Context base, Resources.Theme theme) {
            super(base, theme);
            host = (EditorHost) base;
        }

        @Override
        public LayoutInflater getLayoutInflater() {
            return LayoutInflater.from(this);
        }

        @Override
        public AssetConfig getAssetConfig() {
            return host.getAssetConfig();
        }

        @Override
        public StateHandler getStateHandler() {
            return host.getStateHandler();
        }

        @Override
        public PanelView getPanel(int panelView) {
            return host.getPanel(panelView);
        }

        @Override
        public LayoutInflater getInflater(int panelView) {
            return host.getInflater(panelView);
        }
    }
}
