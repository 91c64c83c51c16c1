/*
 * Restore panel listing six data classes (photos, videos, music, documents, messages and calls),
 * each with a checkbox, a details line and an estimate line. It also holds total size, space
 * remaining, an info or warning text and a time-range spinner. The caller pushes text and state in
 * through the setters and reads the selection back through the isChecked and count methods. Each
 * checked setter also rewrites the box's content description from the selected or unselected
 * string, and each estimate setter builds a spoken estimate from the class name and the value.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.restore5.RestoreTimeRange;
import app.timerange.ui.TimeRangeAdapter;
import com.bridato.syncdrive.android.ui.gui.fragments.RestoreActionFragment;
import com.minonia.syncdrive.btcloud.R;

import java.util.List;

public class RestoreActionView extends FrameLayout {
    /**
     * One checkbox per data class; the isChecked, count, listener and refresh methods all cover
     * exactly these six.
     */
    private CheckBox photoCheckbox;
    private CheckBox videoCheckbox;
    private CheckBox musicCheckbox;
    private CheckBox documentsCheckbox;
    private CheckBox messagesCheckbox;
    private CheckBox callsCheckbox;

    /**
     * Details lines take caller text as is, with no content description.
     */
    private TextView photoDetails;
    private TextView videoDetails;
    private TextView musicDetails;
    private TextView documentsDetails;
    private TextView messagesDetails;
    private TextView callsDetails;

    /**
     * Estimate lines get both text and a spoken description built from the estimated format.
     */
    private TextView photoEstimates;
    private TextView videoEstimates;
    private TextView musicEstimates;
    private TextView documentsEstimates;
    private TextView messagesEstimates;
    private TextView callsEstimates;

    private TextView totalSizeDetails;
    private TextView spaceRemainingDetails;
    private TextView restoreActionInfo;

    private Spinner timeRangeSpinner;
    /**
     * Null until initTimeRangeSpinner runs; once it is set, later init calls are ignored.
     */
    private TimeRangeAdapter timeRangeAdapter;

    public RestoreActionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as the only child, so every lookup below searches
        // the inflated tree before it is attached.
        View v = inflater.inflate(R.layout.restore_action, null);

        photoDetails = v.findViewById(R.id.photo_details);
        photoEstimates = v.findViewById(R.id.photo_estimates_info);
        photoCheckbox = v.findViewById(R.id.photo_checkbox);

        videoDetails = v.findViewById(R.id.video_details);
        videoEstimates = v.findViewById(R.id.video_estimates_info);
        videoCheckbox = v.findViewById(R.id.video_checkbox);

        musicDetails = v.findViewById(R.id.music_details);
        musicEstimates = v.findViewById(R.id.music_estimates_info);
        musicCheckbox = v.findViewById(R.id.music_checkbox);

        documentsDetails = v.findViewById(R.id.documents_details);
        documentsEstimates = v.findViewById(R.id.documents_estimates_info);
        documentsCheckbox = v.findViewById(R.id.documents_checkbox);

        messagesDetails = v.findViewById(R.id.messages_details);
        messagesEstimates = v.findViewById(R.id.messages_estimates_info);
        messagesCheckbox = v.findViewById(R.id.messages_checkbox);

        callsDetails = v.findViewById(R.id.calls_details);
        callsEstimates = v.findViewById(R.id.calls_estimates_info);
        callsCheckbox = v.findViewById(R.id.calls_checkbox);

        totalSizeDetails = v.findViewById(R.id.total_size_details);
        spaceRemainingDetails = v.findViewById(R.id.estimate_space_remaining_details);
        restoreActionInfo = v.findViewById(R.id.restore_action_info);

        // The spinner stays unconfigured until initTimeRangeSpinner gives it an adapter.
        timeRangeSpinner = v.findViewById(R.id.messages_restore_time_range_spinner);
        addView(v);
    }

    /**
     * The description uses dataclass_connections_calls, while setCallsEstimates uses
     * dataclass_calls, so calls has two different spoken labels.
     */
    public void setCallsChecked(boolean checked) {
        callsCheckbox.setChecked(checked);
        if (checked) {
            callsCheckbox.setContentDescription(
                    getResources().getString(R.string.selected,
                            getResources().getString(R.string.dataclass_connections_calls)));
        } else {
            callsCheckbox.setContentDescription(
                    getResources().getString(R.string.unselected,
                            getResources().getString(R.string.dataclass_connections_calls)));
        }
    }

    /**
     * Disabling keeps the check, so getCheckedCount still counts a box that is disabled but
     * checked.
     */
    public void setCallsEnabled(boolean enabled) {
        callsCheckbox.setEnabled(enabled);
    }

    public void setCallsDetails(CharSequence details) {
        callsDetails.setText(details);
    }

    public void setCallsEstimates(CharSequence estimates) {
        callsEstimates.setText(estimates);
        // The estimated format receives the class name first and the estimate text second.
        callsEstimates.setContentDescription(getResources().getString(R.string.estimated,
                getResources().getString(R.string.dataclass_calls), estimates));
    }

    public void setDocumentsChecked(boolean checked) {
        documentsCheckbox.setChecked(checked);
        if (checked) {
            documentsCheckbox
                    .setContentDescription(getResources().getString(R.string.selected,
                            getResources().getString(R.string.dataclass_docs)));
        } else {
            documentsCheckbox
                    .setContentDescription(getResources().getString(R.string.unselected,
                            getResources().getString(R.string.dataclass_docs)));
        }
    }

    public void setDocumentsEnabled(boolean enabled)
    {
        documentsCheckbox.setEnabled(enabled);
    }
    public void setDocumentsDetails(CharSequence details)
    {
        documentsDetails.setText(details);
    }
    public void setDocumentsEstimates(CharSequence estimates)
    {
        documentsEstimates.setText(estimates);
        documentsEstimates.setContentDescription(getResources().getString(R.string.estimated,
                getResources().getString(R.string.dataclass_docs), estimates));
    }

    /**
     * Plain text only; unlike the estimate lines, no spoken description is built.
     */
    public void setTotalSize(CharSequence details)
    {
        totalSizeDetails.setText(details);
    }
    public void setSpaceRemaining(CharSequence details)
    {
        spaceRemainingDetails.setText(details);
    }
    public void setPhotosChecked(boolean checked)
    {
        photoCheckbox.setChecked(checked);
        if(checked){
            photoCheckbox
                    .setContentDescription(getResources().getString(R.string.selected,
                            getResources().getString(R.string.dataclass_photos)));
        } else {
            photoCheckbox
                    .setContentDescription(getResources().getString(R.string.unselected,
                            getResources().getString(R.string.dataclass_photos)));
        }
    }
    public void setPhotosEnabled(boolean enabled)
    {
        photoCheckbox.setEnabled(enabled);
    }
    public void setPhotoDetails(CharSequence details)
    {
        photoDetails.setText(details);
    }

    public void setPhotoEstimates(CharSequence estimates)
    {
        photoEstimates.setText(estimates);
        photoEstimates.setContentDescription(getResources().getString(R.string.estimated,
                getResources().getString(R.string.dataclass_photos), estimates));
    }

    public void setMessagesChecked(boolean checked) {
        messagesCheckbox.setChecked(checked);
        if (checked) {
            messagesCheckbox
                    .setContentDescription(getResources().getString(R.string.selected,
                            getResources().getString(R.string.dataclass_messages)));
        } else {
            messagesCheckbox
                    .setContentDescription(getResources().getString(R.string.unselected,
                            getResources().getString(R.string.dataclass_messages)));
        }
    }

    public void setMessagesEnabled(boolean enabled) {
        messagesCheckbox.setEnabled(enabled);
    }

    public void setMessagesDetails(CharSequence details) {
        messagesDetails.setText(details);
    }

    /**
     * Unlike the other estimate setters, this one also makes the line visible again, undoing
     * hideMessagesEstimates.
     */
    public void setMessagesEstimates(CharSequence estimates) {
        messagesEstimates.setText(estimates);
        messagesEstimates.setContentDescription(getResources().getString(R.string.estimated,
                getResources().getString(R.string.dataclass_messages), estimates));
        messagesEstimates.setVisibility(VISIBLE);
    }

    /**
     * Switches the info text and colours the info and space-remaining lines together, resolving
     * the colours against the activity's theme, so activity must not be null.
     */
    public void updateRestoreWarning(boolean enoughSpace, Activity activity){
        if(enoughSpace) {
            restoreActionInfo.setText(R.string.restore_action_info);
            restoreActionInfo.setTextColor(getResources().getColor(R.color.norvinia_default_font, activity.getTheme()));
            spaceRemainingDetails.setTextColor(getResources().getColor(R.color.norvinia_default_font, activity.getTheme()));
        } else {
            restoreActionInfo.setText(R.string.restore_warning_info);
            restoreActionInfo.setTextColor(getResources().getColor(R.color.restore_estimates_space, activity.getTheme()));
            spaceRemainingDetails.setTextColor(getResources().getColor(R.color.restore_estimates_space, activity.getTheme()));
        }
    }

    /**
     * The description uses Content_label_checkbox_songs, while setMusicEstimates uses
     * dataclass_musics.
     */
    public void setMusicChecked(boolean checked) {
        musicCheckbox.setChecked(checked);
        if (checked) {
            musicCheckbox
                    .setContentDescription(getResources().getString(R.string.selected,
                            getResources().getString(R.string.Content_label_checkbox_songs)));
        } else {
            musicCheckbox
                    .setContentDescription(getResources().getString(R.string.unselected,
                            getResources().getString(R.string.Content_label_checkbox_songs)));
        }
    }

    public void setMusicEnabled(boolean enabled)
    {
        musicCheckbox.setEnabled(enabled);
    }
    public void setMusicDetails(CharSequence details)
    {
        musicDetails.setText(details);
    }
    public void setMusicEstimates(CharSequence estimates)
    {
        musicEstimates.setText(estimates);
        musicEstimates.setContentDescription(getResources().getString(R.string.estimated,
                getResources().getString(R.string.dataclass_musics), estimates));
    }

    public void setVideosEnabled(boolean enabled)
    {
        videoCheckbox.setEnabled(enabled);
    }
    public void setVideosChecked(boolean checked)
    {
        videoCheckbox.setChecked(checked);
        if(checked) {
            videoCheckbox
                    .setContentDescription(getResources().getString(R.string.selected,
                            getResources().getString(R.string.dataclass_videos)));
        }else{

            videoCheckbox
                    .setContentDescription(getResources().getString(R.string.unselected,
                            getResources().getString(R.string.dataclass_videos)));
        }
    }
    public void setVideoDetails(CharSequence details)
    {
        videoDetails.setText(details);
    }
    public void setVideoEstimates(CharSequence estimates)
    {
        videoEstimates.setText(estimates);
        videoEstimates.setContentDescription(getResources().getString(R.string.estimated,
                getResources().getString(R.string.dataclass_videos), estimates));
    }

    /**
     * Only the first call takes effect, because the stored adapter makes later calls return at
     * once, even with different ranges. The fragment serves as both the item-selected and the
     * touch listener, and startSelection is applied after the adapter is in place so it indexes
     * the new items.
     */
    public void initTimeRangeSpinner(Activity context, List<RestoreTimeRange> timeRanges, boolean progressEnabled, int startSelection, RestoreActionFragment fragment) {
        if (null != timeRangeAdapter) {
            return;
        }
        timeRangeAdapter = new TimeRangeAdapter(context, timeRanges, progressEnabled);
        timeRangeAdapter.setDropDownViewResource(R.layout.restore_time_range_spinner_dropdown_item);
        Resources.Theme theme = context.getTheme();
        timeRangeAdapter.setDropDownViewTheme(theme);
        timeRangeSpinner.setOnItemSelectedListener(fragment);
        timeRangeSpinner.setAdapter(timeRangeAdapter);
        timeRangeSpinner.setSelection(startSelection);
        timeRangeSpinner.setOnTouchListener(fragment);
        timeRangeSpinner.setVisibility(View.VISIBLE);

    }

    /**
     * Only changes visibility; the adapter and selection are kept for showTimeRangeSpinner.
     */
    public void hideTimeRangeSpinner()
    {
        timeRangeSpinner.setVisibility(View.GONE);
    }

    public void showTimeRangeSpinner()
    {
        timeRangeSpinner.setVisibility(View.VISIBLE);
    }

    public boolean isDocumentsChecked() {
        return documentsCheckbox.isChecked();
    }

    public boolean isMessagesChecked() {
        return messagesCheckbox.isChecked();
    }

    public boolean isCallsChecked() {
        return callsCheckbox.isChecked();
    }

    public boolean isPhotosChecked() {
        return photoCheckbox.isChecked();
    }

    public boolean isMusicChecked() {
        return musicCheckbox.isChecked();
    }

    public boolean isVideosChecked() {
        return videoCheckbox.isChecked();
    }

    public void hideMessagesEstimates()
    {
        messagesEstimates.setVisibility(View.GONE);
    }

    /**
     * One listener is shared by all six boxes, so it has to tell them apart by the view it
     * receives.
     */
    public void setOnCheckClickListener(View.OnClickListener listener)
    {
        photoCheckbox.setOnClickListener(listener);
        videoCheckbox.setOnClickListener(listener);
        musicCheckbox.setOnClickListener(listener);
        documentsCheckbox.setOnClickListener(listener);
        messagesCheckbox.setOnClickListener(listener);
        callsCheckbox.setOnClickListener(listener);
    }

    /**
     * Reapplies each box's own check state so its content description matches, since a tap changes
     * the check but not the description.
     */
    public void refreshCheckStates() {
        setPhotosChecked(photoCheckbox.isChecked());
        setVideosChecked(videoCheckbox.isChecked());
        setMusicChecked(musicCheckbox.isChecked());
        setDocumentsChecked(documentsCheckbox.isChecked());
        setMessagesChecked(messagesCheckbox.isChecked());
        setCallsChecked(callsCheckbox.isChecked());
    }


    /**
     * Returns 0 to 6, one for each enabled box, whether checked or not.
     */
    public int getEnabledCount() {
        int count = 0;
        if(photoCheckbox.isEnabled()){count++;};
        if(videoCheckbox.isEnabled()){count++;};
        if(musicCheckbox.isEnabled()){count++;};
        if(documentsCheckbox.isEnabled()){count++;};
        if(messagesCheckbox.isEnabled()){count++;};
        if(callsCheckbox.isEnabled()){count++;};
        return count;
    }

    /**
     * Counts checked boxes whether enabled or not, so with photos and calls checked it returns 2.
     */
    public int getCheckedCount() {
        int count = 0;
        if(photoCheckbox.isChecked()){count++;};
        if(videoCheckbox.isChecked()){count++;};
        if(musicCheckbox.isChecked()){count++;};
        if(documentsCheckbox.isChecked()){count++;};
        if(messagesCheckbox.isChecked()){count++;};
        if(callsCheckbox.isChecked()){count++;};
        return count;
    }
}
