/*
 * Picks which storage source fills a StorageDetails object by trying sources in a fixed priority
 * order. populateDetails resets the status, then delegates to the read-write source when
 * read-write access is requested and a boolean resource enables that check. Otherwise it uses the
 * first supported source among phone, secondary, USB and cloud, and falls back to
 * HandsetStorageOther. getContentUri walks the same order, and for a supported phone source reads
 * a static URI field from the given class by reflection.
 */
package com.bridato.syncdrive.android.model.configuration.storage;

import android.content.res.Resources;
import android.net.Uri;

import com.minonia.syncdrive.btcloud.R;

import java.lang.reflect.Field;

public class HandsetStorageHandler
{
    public enum DetectionReason
    {
        READ_ONLY_ACCESS, READ_WRITE_ACCESS
    };

    private final Resources resources;
    private final PhoneStorageSource phoneSource;
    private final SecondaryStorageSource secondarySource;
    private final UsbStorageSource usbSource;
    private final CloudStorageSource cloudSource;
    private final HandsetStorageOther handsetStorageOther;
    private final ReadWriteStorageSource readWriteSource;

    /**
     * Read once at construction; when false, populateDetails never takes the read-write shortcut
     * whatever the reason.
     */
    private final boolean readOnlySecondaryCheck;

    public HandsetStorageHandler(Resources resources,
            PhoneStorageSource phoneSource,
            SecondaryStorageSource secondarySource,
            UsbStorageSource usbSource,
            CloudStorageSource cloudSource,
            HandsetStorageOther handsetStorageOther,
            ReadWriteStorageSource readWriteSource)
    {
        super();
        this.resources = resources;
        this.phoneSource = phoneSource;
        this.secondarySource = secondarySource;
        this.usbSource = usbSource;
        this.cloudSource = cloudSource;
        this.handsetStorageOther = handsetStorageOther;
        this.readWriteSource = readWriteSource;

        readOnlySecondaryCheck = resources
                .getBoolean(R.bool.enable_read_only_secondary_storage_check);
    }

    public void populateDetails(DetectionReason reason, StorageDetails details)
    {
        // Status is reset before delegating, so a value left by an earlier call carries over only
        // if the chosen source sets it again.
        details.setStatus(0);

        // This test comes first, so with the flag on a read-write request bypasses every other
        // source, even a supported phone source.
        if (DetectionReason.READ_WRITE_ACCESS == reason && readOnlySecondaryCheck)
        {
            // skip all custom readonly logic implemented here, because read-write is requested
            readWriteSource.populateDetails(details);
        }
        else if (phoneSource.isSupported())
        {
            phoneSource.populateDetails(details);
        }
        else if (secondarySource.isSupported())
        {
            secondarySource.populateDetails(details);
        }
        else if (usbSource.isSupported())
        {
            usbSource.populateDetails(details);
        }
        else if (cloudSource.isSupported())
        {
            cloudSource.populateDetails(details);
        }
        else
        {
            // Reached only when none of the four sources reports itself supported.
            handsetStorageOther.getHandsetStorageDetails2(details);
        }
    }

    public Uri getContentUri(Class<?> contentClass)
    {
        Uri contentUri = null;
        if (phoneSource.isSupported())
        {
            // For the phone source the URI is taken from the content class itself rather than from
            // the source.
            contentUri = getContentUri(contentClass, phoneSource);
        }
        else if (secondarySource.isSupported())
        {
            secondarySource.getContentUri();
        }
        else if (usbSource.isSupported())
        {
            usbSource.getContentUri();
        }
        else if (cloudSource.isSupported())
        {
            cloudSource.getContentUri();
        }
        else
        {
            handsetStorageOther.getContentUri();
        }
        return contentUri;
    }

    // Reads the static PHONE_CONTENT_URI field of the given class via reflection
    private Uri getContentUri(Class<?> contentClass, AbstractStorageSource source)
    {
        String fieldName = "PHONE_CONTENT_URI";

        Uri contentUri = null;

        try
        {
            // Logging goes through the passed source's logger; the source is used for nothing else
            // here.
            source.log.d("HandsetStorage", "getContentUri fieldName = %s", fieldName);

            // getDeclaredField sees only fields declared directly on contentClass, not inherited
            // ones.
            Field fieldUri = contentClass.getDeclaredField(fieldName);
            if (fieldUri != null)
            {
                // For a static field Field.get ignores its argument, so passing the class object
                // works.
                contentUri = (Uri) fieldUri.get(contentClass);
            }
        }
        catch (SecurityException ex)
        {
            source.log.d("HandsetStorage", "SecurityException");
        }
        catch (NoSuchFieldException ex)
        {
            source.log.d("HandsetStorage", "NoSuchFieldException");
        }
        catch (IllegalArgumentException ex)
        {
            source.log.d("HandsetStorage", "IllegalArgumentException");
        }
        catch (IllegalAccessException ex)
        {
            source.log.d("HandsetStorage", "IllegalAccessException");
        }
        catch (ClassCastException ex)
        {
            source.log.d("HandsetStorage", "ClassCastException");
        }
        source.log.d("HandsetStorage", "getContentUri result = %s", contentUri);

        return contentUri;
    }
    
    
}
