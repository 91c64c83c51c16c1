/*
 * A stateless click listener shared through one static instance that dismisses the dialog
 * whichever button was pressed. The private constructor blocks other instances.
 */
package app.trash2;

import android.content.DialogInterface;

public final class TrashDismissListener implements DialogInterface.OnClickListener {
  public static final TrashDismissListener instance = new TrashDismissListener();

  @Override
public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private TrashDismissListener() {}
}
