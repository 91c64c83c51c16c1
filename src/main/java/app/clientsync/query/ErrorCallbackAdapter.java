/*
 * One-argument callback whose behaviour is picked by the constructor used: it either registers the
 * incoming function as a completion listener on a folder source, or hands a loaded time value to a
 * backup screen fragment.
 */
package app.clientsync.query;



import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import app.folder.items.FolderSource;

import com.bridato.syncdrive.android.ui.gui.fragments.ItemBackupScreenFragment;

import kotlin.Unit;

// kind 0 wraps a FolderSource, kind 1 an ItemBackupScreenFragment
public final class ErrorCallbackAdapter implements Function1 { public final int kind; public final Object target;

    @Override
    public final Object invoke(Object object) {
        // Only kind 0 takes the folder branch; every other kind value falls through to the
        // fragment branch below.
        switch (this.kind) {
            case 0: {
                FolderSource folderSource = (FolderSource)this.target;
                Function0 listener = (Function0)object;
                folderSource.addCompletionListener(listener);
                return Unit.INSTANCE;
            }
        }
        // The argument must be a Long here and a Function0 in case 0; any other type throws
        // ClassCastException.
        ItemBackupScreenFragment itemBackupScreenFragment = (ItemBackupScreenFragment)this.target;
        Long l = (Long)object;
        ItemBackupScreenFragment.onLastSyncTimeLoaded(itemBackupScreenFragment, l);
        return Unit.INSTANCE;
    }

    public ErrorCallbackAdapter(ItemBackupScreenFragment itemBackupScreenFragment) {
        this.kind = 1;
        this.target = itemBackupScreenFragment;
    }

    public ErrorCallbackAdapter(FolderSource folderSource) {
        this.kind = 0;
        this.target = folderSource;

    }
}
