package promocard;

import android.app.Activity;
import android.app.Dialog;

import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer;

import promo.PromoCard;

/**
 * The promotion card of a container (ads are not rebuilt here: this stands in for the card): it
 * keeps the container it is shown in, the loading dialog shown while it loads (or null) and the
 * screen that hosts it.
 */
public class PromoCardListener implements PromoCard {

    private final PromoCardContainer container;
    private final Dialog dialog;
    private final Activity activity;

    public PromoCardListener(PromoCardContainer container, Dialog dialog) {
        this(container, dialog, null);
    }

    public PromoCardListener(PromoCardContainer container, Dialog dialog, Activity activity) {
        this.container = container;
        this.dialog = dialog;
        this.activity = activity;
    }
}
