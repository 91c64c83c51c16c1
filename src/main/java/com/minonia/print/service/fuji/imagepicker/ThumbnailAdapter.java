/*
 * Backs the picker grid with a flat list in which date-only entries, those with no content token,
 * act as month headers of view type 1. addItems appends a page and inserts a header wherever the
 * month or year changes, and the view holder methods build full-width header rows or square
 * thumbnail cells. Binding a thumbnail shows its selection state, applies branding tints and
 * padding, and queues a ThumbnailLoaderTask on the shared executor to fetch the image.
 * toggleSelection edits the selectedTokens set under the maxSelection rules and redraws the
 * visible cell. PickerConfig must already be built, because its options are read at class load and
 * construction.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cloud.CloudCommService;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.minonia.print.service.fuji.models.ThumbnailContent;
import com.minonia.syncdrive.btcloud.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

class ThumbnailAdapter extends RecyclerView.Adapter {

    /**
     * Read once when the class loads, so PickerConfig must be built before the adapter class is
     * first used.
     */
    private static int selectedImageCheckColor = PickerConfig.options.getImageCheckColor();
    /**
     * Snapshot of the limit at construction; -1 means no limit and 1 means single selection.
     */
    private int maxSelection = PickerConfig.options.getMaxSelectionCount();
    private int itemSize;
    private ArrayList<ThumbnailContent> items = new ArrayList<>();
    /**
     * Held by reference, so selection changes made here are seen by whoever passed the set in.
     */
    private HashSet<String> selectedTokens;
    /**
     * In single-selection mode these tokens survive the swap that clears other selections.
     */
    private HashSet<String> allowedTokens;
    private AlertDialog maxDialog;
    private Context context;
    private TextView countLabel;
    private ImageSize displayOptions;
    private ThreadPoolExecutor executor;
    private CloudCommService thumbnailService;
    /**
     * Compared against the limit in toggleSelection; nothing in this class updates it, so it must
     * be kept current from outside.
     */
    public int selectedCount;

    public ThumbnailAdapter(Context context, int itemSize, int gridImageSize,
                            HashSet<String> selectedTokens, ThreadPoolExecutor executor, CloudCommService thumbnailService, HashSet<String> allowedTokens, TextView countLabel) {
        this.itemSize = itemSize;
        this.displayOptions = new ImageSize(gridImageSize, gridImageSize);

        this.selectedTokens = selectedTokens;
        this.executor = executor;
        this.thumbnailService = thumbnailService;
        this.allowedTokens = allowedTokens;
        this.countLabel = countLabel;
        this.context = context;
        // Built once, with the limit formatted into the message, and shown when a selection would
        // exceed it.
        maxDialog = new AlertDialog
                .Builder(this.context)
                .setMessage(this.context.getString(R.string.max_images_dialog, "" + maxSelection))
                .setPositiveButton(R.string.max_images_ok, null).create();
    }

    /**
     * The activated state and the check view's visibility both follow whether the token is in
     * selectedTokens.
     */
    private void bindSelection(ImageViewHolder holder, String token) {
        boolean selected = selectedTokens.contains(token);
        holder.itemView.setActivated(selected);
        View checkView = holder.itemView.findViewById(R.id.image_check);
        if (selected) checkView.setVisibility(View.VISIBLE);
        else checkView.setVisibility(View.GONE);
    }

    /**
     * Linear scan; header entries with no token are skipped, and -1 means the token is not in the
     * list.
     */
    private int indexOfToken(String token) {
        for (int i = 0; i < items.size(); i++) {
            String aToken = items.get(i).getContentToken();
            if (aToken == null || !aToken.equals(token)) continue;

            return i;
        }
        return -1;
    }

    /**
     * Insets the whole cell by an eighth of its width when shrunk; branding that disables
     * shrinking turns this off, while no branding at all leaves it on.
     */
    private void applyPadding(ImageViewHolder holder, boolean shrunk, boolean animated) {
        if (PickerConfig.brandingInfo != null && !PickerConfig.brandingInfo.isShrinkSelected()) return;
        View container = holder.itemView.findViewById(R.id.image_item_container);

        int bottomPadding;

        if (shrunk) {
            int width = holder.itemView.getWidth();
            // A cell not yet laid out has width 0, so it is measured first to get a usable width.
            if (width == 0) {
                holder.itemView.measure(0, 0);
                width = holder.itemView.getMeasuredWidth();
            }
            // Rounds to nearest: a width of 300 gives 37.5 + 0.5, so 37 pixels on every side.
            bottomPadding = (int) (width * 0.125 + 0.5);
        } else {
            bottomPadding = 0;
        }

        if (animated) {
            // Animates over 100 ms from the current bottom padding to the target, applying each
            // value to all four sides.
            ValueAnimator anim = ValueAnimator.ofInt(container.getPaddingBottom(), bottomPadding);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer val = (Integer) animation.getAnimatedValue();
                    container.setPadding(val, val, val, val);
                }
            });
            anim.setDuration(100);
            anim.start();
        } else {
            container.setPadding(bottomPadding, bottomPadding, bottomPadding, bottomPadding);
        }
    }

    /**
     * Checks cases in order: deselect when already selected and the limit is not 1; in
     * single-selection mode, add when nothing is selected, or swap in the new token; refuse when a
     * limit is set and selectedCount has reached it; otherwise add. In single-selection mode a tap
     * on the selected token matches no branch that removes it, so it stays selected.
     */
    public void toggleSelection(RecyclerView view, String token, int viewItem) {

        if ((selectedTokens.contains(token) && this.maxSelection != 1)) {
            selectedTokens.remove(token);
        } else if (this.maxSelection == 1 && selectedTokens.size() < this.maxSelection) {
            selectedTokens.add(token);
        } else if (this.maxSelection == 1 && !selectedTokens.contains(token)) {
            // Iterates over a copy because tokens are removed from selectedTokens inside the loop;
            // visible cells of removed tokens are redrawn unshrunk.
            for (String deselectToken : new HashSet<>(selectedTokens)) {
                if (!allowedTokens.contains(deselectToken)) {  //Deselection
                    selectedTokens.remove(deselectToken);
                    ImageViewHolder holder = (ImageViewHolder) view.findViewHolderForAdapterPosition(indexOfToken(deselectToken));
                    if (holder != null) {
                        bindSelection(holder, deselectToken);
                        applyPadding(holder, false, true);
                    }
                }
            }
            // Keeps only allowed tokens before adding the new one, so the set ends as the allowed
            // selections plus this token.
            selectedTokens.retainAll(allowedTokens);
            selectedTokens.add(token);
        } else if (this.maxSelection != -1 && selectedCount >= this.maxSelection) {
            // -1 means no selection limit; view type 1 is a date header
            if (this.maxSelection != 1 && viewItem != 1) {
                // The dialog is suppressed in single-selection mode and for taps on header items.
                maxDialog.show();
            }
        } else {
            selectedTokens.add(token);
        }
        // Redraws the tapped cell only if it is on screen; offscreen cells pick up the state in
        // onBindViewHolder.
        ImageViewHolder holder = (ImageViewHolder) view.findViewHolderForAdapterPosition(indexOfToken(token));
        if (holder != null) {
            bindSelection(holder, token);
            applyPadding(holder, selectedTokens.contains(token), true);
        }

    }

    @Override
    public int getItemCount() {
        // After release sets items to null, this still reports 0.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // entries without a content token are date headers
        if(items.get(position).getContentToken() == null) return 1;
        return 0;
    }

    /**
     * Appends a page and inserts date-only header entries where the month or year changes; for
     * example, an empty adapter given Jan a, Jan b, Feb c ends as Jan header, a, b, Feb header, c.
     * On this path newItems must not be empty, and it is modified in place.
     */
    public void addItems(ArrayList<ThumbnailContent> newItems, int viewType) {
        int start = items.size();
        // Header insertion is skipped for viewType 1 or when the first date is Long.MIN_VALUE, and
        // the page is then appended as is.
        if(viewType != 1 && newItems.get(0).getDate() != Long.MIN_VALUE){
            if(items.size() == 0) {     //First element
                items.add(new ThumbnailContent(newItems.get(0).getDate()));
            } else { //2nd scroll
                Date date = new Date(newItems.get(0).getDate());
                Date date2 = new Date(items.get(items.size()-1).getDate());
                // A header goes before the page only when its first date falls in a different
                // month or year from the last existing entry, compared in the default time zone.
                if(date.getMonth() != date2.getMonth() || date.getYear() != date2.getYear()){
                    items.add(new ThumbnailContent(newItems.get(0).getDate()));
                }
            }

            for(int i=1; i< newItems.size(); i++){

                Date date = new Date(newItems.get(i).getDate());
                Date date2 = new Date(newItems.get(i-1).getDate());
                if(date.getMonth() != date2.getMonth() || date.getYear() != date2.getYear()){
                    // After inserting at i, the loop moves on to the original item, now at i + 1,
                    // which matches the new header's month, so no second header is added.
                    newItems.add(i, new ThumbnailContent(newItems.get(i).getDate()));
                }

            }
        }
        this.items.addAll(newItems);
        Log.d("ImagePicker", String.format("Total images loaded %d", items.size()));
        // Only the appended range is notified, starting at the old size.
        notifyItemRangeInserted(start, items.size() - start);
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it.
     */
    public void clearItems() { items.clear(); }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(RecyclerView.ViewHolder uncast_holder, int position) {
        final ImageViewHolder holder = (ImageViewHolder) uncast_holder;

        final ThumbnailContent cloudTag = items.get(position);

        // Header rows only get their month and year text; the fixed date value compared here is
        // shown with the unknown string.
        if(holder.getItemViewType() == 1){
            String monthAndYearString;
            if(cloudTag.getDate() == -65000000000000L) monthAndYearString = context.getString(R.string.unknown);
            else{
                Date itemDate = new Date(cloudTag.getDate());
                monthAndYearString = "  " + new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(itemDate);
            }
            ((TextView) holder.itemView.findViewById(R.id.date_header_item) ).setText(monthAndYearString);
        } else {
            bindSelection(holder, cloudTag.getContentToken());
            final View checkView = holder.itemView.findViewById(R.id.image_check);
            ImageView fill, check, border;

            // With branding, the checkbox parts are tinted from its colours, and when shrinking is
            // off they are padded inward instead.
            if (PickerConfig.brandingInfo != null) {
                fill = holder.itemView.findViewById(R.id.checkbox_fill);
                check = holder.itemView.findViewById(R.id.checkbox_check);
                border = holder.itemView.findViewById(R.id.checkbox_border);
                if (PickerConfig.brandingInfo.isUseThinCheckmark()) {
                    check.setImageDrawable(context.getDrawable(R.drawable.rounded_checkbox_check_thin));
                }
                fill.setColorFilter(PickerConfig.brandingInfo.getPrimaryBackgroundColor(), PorterDuff.Mode.SRC_IN);
                check.setColorFilter(PickerConfig.brandingInfo.getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);
                border.setColorFilter(PickerConfig.brandingInfo.getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);

                if (PickerConfig.brandingInfo.isShrinkSelected()) {
                    checkView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    int padding = (int) context.getResources().getDimension(R.dimen.checkmark_padding);
                    border.setPadding(padding, padding, padding, padding);
                    check.setPadding(padding, padding, padding, padding);
                    fill.setPadding(padding, padding, padding, padding);
                }

                if (PickerConfig.brandingInfo.isCheckmarkBorder()) {
                    border.setVisibility(View.VISIBLE);
                }

            } else {
                checkView.setBackgroundColor(Color.TRANSPARENT);
            }

            // Applied without animation so recycled cells snap to the right inset.
            applyPadding(holder, isSelected(cloudTag.getContentToken()), false);

            // -1 marks the image as not yet loaded; load callbacks later store the position here.
            holder.imageView.setTag(-1);
            ImageViewAware imageAware = new ImageViewAware(holder.imageView, false);

            // The placeholder shows until the loader task replaces it.
            Drawable loadImageResId = context.getResources().getDrawable(PickerConfig.options.getImageLoadingPlaceHolderResId());
            imageAware.setImageDrawable(loadImageResId);

            // Each bind queues a new task, which checks that the holder still shows this position
            // before fetching.
            ThumbnailLoaderTask task = new ThumbnailLoaderTask(context, thumbnailService, cloudTag, holder, position, imageAware, displayOptions);
            executor.execute(task);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View view;
        ViewGroup.LayoutParams layoutParams;
        if (viewType == 1) {
            view = from.inflate(R.layout.image_picker_date_header, parent, false);
            layoutParams = view.getLayoutParams();
            // Header rows span the full grid: with itemSize 270 and span count 4 they are 1080
            // wide and 90 high.
            layoutParams.width = (itemSize * PickerConfig.options.getSpanCount());
            layoutParams.height = (itemSize / 3);
        } else{
            view = from.inflate(R.layout.image_picker_item, parent, false);
            layoutParams = view.getLayoutParams();
            // Thumbnail cells are square, itemSize on each side.
            layoutParams.height = layoutParams.width = itemSize;
        }

        view.setLayoutParams(layoutParams);
        return new ImageViewHolder(view);
    }

    public void release() {
        items.clear();
        items = null;
    }

    public String getContentToken2(int position) {
        return items.get(position).getContentToken();
    }

    public long getDate2(int position) {
        return items.get(position).getDate();
    }

    /**
     * True for date-only entries, which have no content token.
     */
    public boolean isHeader(int position){
        return items.get(position).getContentToken() == null;
    }

    public int getSelectedCount() { return selectedTokens.size(); }

    /**
     * Returns the live set, not a copy.
     */
    public HashSet<String> getSelectedTokens() { return selectedTokens; }

    public boolean isSelected(String token) { return selectedTokens.contains(token); }

    /**
     * Set by the scroll listener to the month label of the header above the first visible item.
     */
    public void setCountText(String t){ countLabel.setText(t); }
}
