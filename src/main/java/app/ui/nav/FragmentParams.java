/*
 * Holds one tab's setup: title, adapter type, item type, view mode, options menu resource id and
 * header flag, all fixed by the constructor. TabFragmentFactory builds these and copies several of
 * them into a fragment's argument Bundle. Only the refresh result can change afterwards.
 */
package app.ui.nav;

import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;

public class FragmentParams {
    /**
     * This initial 1 never survives, because the sole constructor always overwrites it with its
     * argument.
     */
    private byte adapterViewMode = 1;
    private String adapterType;
    private byte itemType;
    private int optionsMenuResId;
    /**
     * Starts as NOT_INITIALISED and changes only through setRefreshResult.
     */
    private AbstractDataFragment.FragmentRefreshResult refreshResult = AbstractDataFragment.FragmentRefreshResult.NOT_INITIALISED;
    private boolean showHeader;
    private String title;

    public FragmentParams(String title, String adapterType, byte itemType, byte adapterViewMode, int optionsMenuResId, boolean showHeader) {
        this.title = title;
        this.adapterType = adapterType;
        this.itemType = itemType;
        this.adapterViewMode = adapterViewMode;
        this.optionsMenuResId = optionsMenuResId;
        this.showHeader = showHeader;
    }

    public byte getItemType() {
        return this.itemType;
    }

    public String getTitle() {
        return this.title;
    }

    int getOptionsMenuResId() {
        return this.optionsMenuResId;
    }

    public AbstractDataFragment.FragmentRefreshResult getRefreshResult() {
        return this.refreshResult;
    }

    public String getAdapterType() {
        return this.adapterType;
    }

    byte getAdapterViewMode() {
        return this.adapterViewMode;
    }

    public boolean isShowHeader() {
        return this.showHeader;
    }

    public void setRefreshResult(AbstractDataFragment.FragmentRefreshResult fragmentRefreshResult) {
        this.refreshResult = fragmentRefreshResult;
    }
}
