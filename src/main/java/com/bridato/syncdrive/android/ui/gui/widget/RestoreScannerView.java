/*
 * Scanner panel inflated from restore_scanner that shows one details line per data class: photos,
 * videos, music, documents, messages and calls. Callers push text through the six setters, each of
 * which only replaces the text of its matching view.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minonia.syncdrive.btcloud.R;

public class RestoreScannerView extends FrameLayout {

    private TextView photoDetails;
    private TextView videoDetails;
    private TextView musicDetails;
    private TextView documentsDetails;
    private TextView messagesDetails;
    private TextView callsDetails;

    public RestoreScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as the only child; every details view is looked
        // up in that tree before it is attached.
        View v = inflater.inflate(R.layout.restore_scanner, null);
        final TextView scannerFileDetails = v.findViewById(R.id.scanner_file_details);
        photoDetails = v.findViewById(R.id.photo_details);
        videoDetails = v.findViewById(R.id.video_details);
        musicDetails = v.findViewById(R.id.music_details);
        documentsDetails = v.findViewById(R.id.documents_details);
        messagesDetails = v.findViewById(R.id.messages_details);
        callsDetails = v.findViewById(R.id.calls_details);
        addView(v);
    }

    /**
     * No content description is set, so accessibility services read the text exactly as given.
     */
    public void setPhotoDetails(CharSequence details) {
        photoDetails.setText(details);
    }

    public void setVideoDetails(CharSequence details) {
        videoDetails.setText(details);
    }

    public void setMusicDetails(CharSequence details) {
        musicDetails.setText(details);
    }

    public void setDocumentsDetails(CharSequence details) {
        documentsDetails.setText(details);
    }

    public void setMessagesDetails(CharSequence details) {
        messagesDetails.setText(details);
    }

    public void setCallsDetails(CharSequence details) {
        callsDetails.setText(details);
    }
}
