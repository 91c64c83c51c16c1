package com.bridato.syncdrive.android.ui.printshop;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

import java.util.List;

/**
 * What a print-shop launch carries (PrintShopLauncher.launchPrintShop): the calling screen, the
 * selected items and the query they came from, the entry title/subtitle, the header (entry point),
 * the footer (product), the analytics event, the story tags, for flashbacks the result limit, and a
 * deep link's promo text and span number.
 * Built with {@link Builder}.
 */
public final class PrintShopParams {

    private final Activity activity;
    private final Fragment fragment;
    private final ListQueryDto query;
    private final List<DescriptionItem> items;
    private final String title;
    private final String subtitle;
    private final String header;
    private final String footer;
    private final int mode;
    private final List<String> tags;
    private final boolean multiSelect;
    private final int resultLimit;
    private final String promoText;
    private final int spanNum;

    PrintShopParams(Builder builder) {
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.query = builder.query;
        this.items = builder.items;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.header = builder.header;
        this.footer = builder.footer;
        this.mode = builder.mode;
        this.tags = builder.tags;
        this.multiSelect = builder.multiSelect;
        this.resultLimit = builder.resultLimit;
        this.promoText = builder.promoText;
        this.spanNum = builder.spanNum;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public ListQueryDto getQuery() {
        return query;
    }

    public List<DescriptionItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public int getMode() {
        return mode;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getResultLimit() {
        return resultLimit;
    }

    /** A deep link's promotion text for the shop (null when the launch came from no deep link). */
    public String getPromoText() {
        return promoText;
    }

    /** A deep link's span number (-1 when none was given). */
    public int getSpanNum() {
        return spanNum;
    }

    public static final class Builder {
        Activity activity;
        Fragment fragment;
        ListQueryDto query;
        List<DescriptionItem> items;
        String title;
        String subtitle;
        String header;
        String footer;
        /** The launch's analytics event (a string resource): the print shop entry unless a caller sets another. */
        int mode = com.minonia.syncdrive.btcloud.R.string.event_cloud_print_shop_entry;
        List<String> tags;
        boolean multiSelect;
        int resultLimit;
        String promoText;
        int spanNum = -1;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setQuery(ListQueryDto query) {
            this.query = query;
            return this;
        }

        public Builder setItems(List<? extends DescriptionItem> items) {
            this.items = (List<DescriptionItem>) items;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setHeader(String header) {
            this.header = header;
            return this;
        }

        public Builder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /** For flashbacks: how many results the print shop takes (0: the selected items). */
        public Builder setHotlistCount(int resultLimit) {
            this.resultLimit = resultLimit;
            return this;
        }

        public Builder setPromoText(String promoText) {
            this.promoText = promoText;
            return this;
        }

        public Builder setSpanNum(int spanNum) {
            this.spanNum = spanNum;
            return this;
        }

        public PrintShopParams build() {
            return new PrintShopParams(this);
        }
    }
}
