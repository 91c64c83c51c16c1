/*
 * Spinner adapter that renders each RestoreTimeRange as its localized type label, optionally
 * followed by its total bytes in parentheses. The closed view and the dropdown share one binding
 * routine and differ only in the layout they inflate.
 */
package app.timerange.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.minonia.syncdrive.btcloud.R;

import java.util.List;

import app.restore5.RestoreTimeRange;

public class TimeRangeAdapter extends ArrayAdapter<RestoreTimeRange> {
    private final boolean showItemCount;

    public TimeRangeAdapter(Context context, List<RestoreTimeRange> timeRanges, boolean showItemCount) {
        // Resource id 0 is passed because createView inflates its own layouts rather than relying
        // on a default ArrayAdapter resource.
        super(context, 0, timeRanges);
        this.showItemCount = showItemCount;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, R.layout.restore_time_range_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, R.layout.restore_time_range_spinner_item);
    }

    View createView(int position, View convertView, ViewGroup parent, int resource) {
        // A recycled view is reused as it is, so both layouts must contain a CheckedTextView with
        // the id time_range_text.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(R.id.time_range_text);
        RestoreTimeRange timeRange = getItem(position);
        // The label comes from the range type's resource id, so it follows the device language
        // while the byte count stays numeric.
        String translatedTimeRange = getContext().getString(timeRange.getTimeRangeType().getLabelResourceId());
        // With showItemCount set, a label such as Last week with 2048 total bytes renders as Last
        // week (2048); the raw byte value is appended without any formatting.
        textView.setText(showItemCount ? new StringBuilder(translatedTimeRange).append(" (")
                .append(timeRange.getTotalBytes())
                .append(")")
                .toString() : translatedTimeRange);
        return convertView;
    }
}
