/*
 * Binds the header row of the data-selection list, which switches between a collapsed state that
 * shows only a clickable details text and an expanded state that shows the cloud quota, the
 * selected content size and the estimated time, each with its title and dividers. Clicks on the
 * details text and on the estimated time are passed to the view controller taken from
 * dataclassesInterfaces. showDetails(true) makes the totals visible and then calls
 * updateDetailsInfo. That method reads the quota, the selected size and the time from the shared
 * data object and formats them through the converter. The content size turns red when it is larger
 * than the quota.
 */
package com.bridato.syncdrive.android.ui.nab.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.syncdrive.btcloud.R;

public class SelectDataHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView detailsText;

    private TextView totalEstimatedTimeView;
	
	private TextView totalCloudSizeView;

    private TextView totalContentSizeView;

	private TextView totalCloudSizeTitleView;

    /**
     * The title views and the dividers only have their visibility changed, so the plain View type
     * is enough for them.
     */
    private View totalContentSizeTitleView;

    private View totalEstimatedTimeTitleView;

    private View separator1View;

    private View separator2View;

    private DataClassesInterfaces dataclassesInterfaces;

    private DateAndUrlConverter converter;

    public SelectDataHeaderViewHolder(View itemView, DataClassesInterfaces dataclassesInterfaces, 
                                      DateAndUrlConverter converter, ApplicationLabelFormatter applicationLabelFormatter) {
        super(itemView);

        this.dataclassesInterfaces = dataclassesInterfaces;

        detailsText = (TextView) itemView.findViewById(R.id.dataClass_details_text);

        totalContentSizeView = (TextView) itemView.findViewById(R.id.dataClass_details_content_size);

        totalEstimatedTimeView = (TextView) itemView.findViewById(R.id.dataClass_details_estimated_time);

        totalCloudSizeView = (TextView) itemView.findViewById(R.id.dataClass_details_totalCloudSize);

        totalContentSizeTitleView = itemView.findViewById(R.id.dataClass_details_content_size_title);
        totalEstimatedTimeTitleView = itemView.findViewById(R.id.dataClass_details_estimated_time_title);
        totalCloudSizeTitleView = (TextView)itemView.findViewById(R.id.dataClass_details_totalCloud_title);
        // The cloud-size title is set once here and never changes when the row is updated later.
        totalCloudSizeTitleView.setText(applicationLabelFormatter.getFormattedString(R.string.total_cloud_size));

        separator1View = itemView.findViewById(R.id.dataClass_details_divider1);
        separator2View = itemView.findViewById(R.id.dataClass_details_divider2);

        this.converter = converter;

        detailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is fetched when the click happens, not stored when the view is
                // built.
                SelectDataHeaderViewHolder.this.dataclassesInterfaces.getDataClassesViewController()
                        .showDetails();
            }
        });

        totalEstimatedTimeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SelectDataHeaderViewHolder.this.dataclassesInterfaces.getDataClassesViewController()
                        .showEstimatedCalculatedTimeDialog();
            }
        });
    }

    /**
     * Covers the eight views that appear together in the expanded state; detailsText is left out
     * because it always takes the opposite visibility, which showDetails sets.
     */
    private void setDetailsVisibility(int visibility) {
        totalContentSizeView.setVisibility(visibility);
        totalEstimatedTimeView.setVisibility(visibility);
        totalCloudSizeView.setVisibility(visibility);

        totalContentSizeTitleView.setVisibility(visibility);
        totalEstimatedTimeTitleView.setVisibility(visibility);
        totalCloudSizeTitleView.setVisibility(visibility);

        separator1View.setVisibility(visibility);
        separator2View.setVisibility(visibility);
    }

    public void showDetails(boolean showDetails) {
        if (showDetails) {
            setDetailsVisibility(View.VISIBLE);
            detailsText.setVisibility(View.GONE);

            // Must come after the visibility changes: updateDetailsInfo returns early while
            // detailsText is VISIBLE, so calling it first would leave the totals stale.
            updateDetailsInfo();
        } else {
            setDetailsVisibility(View.GONE);
            detailsText.setVisibility(View.VISIBLE);
        }

    }

    public void updateDetailsInfo() {
        // The visibility of detailsText is the only record of whether the header is expanded;
        // there is no separate flag.
        if (detailsText.getVisibility() == View.VISIBLE) {
            // Details are hidden, nothing to update
            return;
        }

        // Set the total storage quota on the cloud.
        FileSizeFormatter cloudSizeFormatter = converter
                .formatByteSize(Math.round((double) dataclassesInterfaces.getDataClassesData().getStorageQuota()));
        cloudSizeFormatter.setForceZero(true);
        cloudSizeFormatter.setRoundValue(true);
        totalCloudSizeView.setText(cloudSizeFormatter.toString());

        //Set the total content size
        long totalSizeInBytes = Math.round(dataclassesInterfaces.getDataClassesData()
                .getTotalMediaSizeSelected() * 1024.0 * 1024.0);
        // The selected media size is treated as megabytes and turned into bytes, e.g. 1.5 becomes
        // 1,572,864; the quota above is used as bytes with only rounding applied.
        FileSizeFormatter fileSizeFormatter = converter.formatByteSize(totalSizeInBytes);
        fileSizeFormatter.setForceZero(true);
        totalContentSizeView.setText(fileSizeFormatter.toString());

        // Compares the byte counts held by the two formatters. For example, a quota of 1,000,000
        // against 1,572,864 gives red, and equal values keep the dark colour. Both branches set
        // the colour because this method can run many times on the same view.
        if (cloudSizeFormatter.getBytes() < fileSizeFormatter.getBytes()) {
            totalContentSizeView.setTextColor(
                    totalContentSizeView.getResources().getColor(R.color.over_quota_red_label));
        } else {
            totalContentSizeView.setTextColor(
                    totalContentSizeView.getResources().getColor(R.color.norvinia_text_dark));
        }

        // Uses the same adapter helper as the item rows, passing true as they do.
        CharSequence estimatedTime = SelectDataClassesAdapter.getTimeSequence(
                totalEstimatedTimeView.getResources(),
                dataclassesInterfaces.getDataClassesData().getTotalEstimatedTime(), true);
        totalEstimatedTimeView.setText(estimatedTime);

    }


}
