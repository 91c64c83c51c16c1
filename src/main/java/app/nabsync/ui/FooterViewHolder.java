package app.nabsync.ui;

import android.view.View;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

/**
 * Footer of the contacts backup list: a link that the listener answers (the screen opens the
 * device's contacts).
 */
public class FooterViewHolder extends SimpleViewHolder {

    /** Told when the footer link is tapped. */
    public interface OnLinkClickListener {
        void onLinkClick();
    }

    public FooterViewHolder(View itemView, final OnLinkClickListener listener, final Logger logger) {
        super(itemView);
        itemView.findViewById(R.id.link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.d("FooterViewHolder", "onLinkClick");
                if (listener != null) {
                    listener.onLinkClick();
                }
            }
        });
    }
}
