/*
 * Backup session that reports each finished data class to another handler through a Messenger
 * instead of emitting an app event. Contacts send code 3 and media send code 2, the codes
 * LocalBackupSession's handler treats as contacts and media finished. The messenger is parcelled
 * after the inherited flags and read back in the same order, so a copy can cross processes and
 * still reach the original handler.
 */
package com.minonia.mobilecomponents.android.backup;

import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;

import java.util.Objects;

import app.lazy.ViewHolder;

@AutoFactory(allowSubclasses = true)
public class RemoteBackupSession extends ParcelableBackupSession
{
    final Messenger messenger;

    public RemoteBackupSession(@Provided ViewHolder dispatcher,
                               @Provided Logger logger,
                               Messenger messenger,
                               int flags)
    {
        super(flags);
        this.dispatcher = dispatcher;
        this.logger = logger;
        this.messenger = messenger;
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        super.writeFieldsToParcel(dest, flags);
        dest.writeParcelable(messenger, flags);
    }

    public static final Parcelable.Creator<RemoteBackupSession> CREATOR =
            new TypedCreator<RemoteBackupSession>(RemoteBackupSession.class) {
                @Override
                protected Object readFromParcel(Parcel source) {
                    return new RemoteBackupSession(source);
                }
            };

    @Override
    public void contactsBackupFinished2() {
        try {
            // A null dispatcher throws a NullPointerException, which the catch below does not
            // cover, so it reaches the caller.
            Objects.requireNonNull(dispatcher);
            Message message = Message.obtain();
            message.what = 3;
            messenger.send(message);
            logger.i("RemoteBackupSession", "contactsBackupFinished()");
        } catch (RemoteException | IllegalStateException e) {
            logger.e("RemoteBackupSession", "failed to send message: CONTACTS_BACKUP_FINISHED", e);
        }
    }

    @Override
    public void mediaBackupFinished2() {
        try {
            Objects.requireNonNull(dispatcher);
            Message message = Message.obtain();
            message.what = 2;
            messenger.send(message);
            logger.i("RemoteBackupSession", "mediaBackupFinished()");
        } catch (RemoteException | IllegalStateException e) {
            logger.e("RemoteBackupSession", "failed to send message: MEDIA_BACKUP_FINISHED", e);
        }
    }

    public RemoteBackupSession(Parcel source) {
        super(source);
        // Must follow super(source), because the flags int comes first in the parcel, as
        // writeFieldsToParcel writes it.
        messenger = source.readParcelable(Messenger.class.getClassLoader());
    }
}
