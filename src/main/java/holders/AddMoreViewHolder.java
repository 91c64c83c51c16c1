package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.IxmeRioCallback;

/**
 * The "add more" cell at the start of the print shop's image tray: tinted in the shop's colour,
 * a tap asks for more photos.
 */
public class AddMoreViewHolder extends RecyclerView.ViewHolder {

    /** Where the request for more photos comes from, as the photo picker is told. */
    public static final String SOURCE = "ImageTray";

    public AddMoreViewHolder(View itemView, final IxmeRioCallback callback, int backgroundColor) {
        super(itemView);
        itemView.setBackgroundColor(backgroundColor);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.addMorePhotos(SOURCE);
                }
            }
        });
    }
}
