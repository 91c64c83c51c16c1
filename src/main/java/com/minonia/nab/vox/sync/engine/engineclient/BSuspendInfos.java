/*
 * Saves a list of byte arrays to the app-private file "suspend" with Java serialization, and reads
 * it back. load reads the object and casts it. If anything fails, it builds a new instance
 * instead. Either way it re-attaches the context and logger, because serialization does not keep
 * them. save writes the whole object under getObjectId(). alreadyExist checks the app's file list
 * for that name, and clean deletes the file.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.Context;

import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class BSuspendInfos implements Serializable {
    private static final long serialVersionUID = 4994501093376705463L;

    private ArrayList<byte[]> _byteArrays;

    /**
     * Being transient, this is null after deserialization, so load reassigns it and mLog before
     * returning; without that, alreadyExist, clean and save would fail on a loaded instance.
     */
    private transient Context context;

    protected transient Logger mLog;

    public BSuspendInfos(Context context, Logger log) {
        this.context = context;
        mLog = log;
    }

    /**
     * @param context a context instance used by android to know caller application
     * @param capacity initial capacity of the byte array list
     */
    public BSuspendInfos(Context context,int capacity, Logger log) {
        super();
        this.context = context;
        mLog = log;
        this._byteArrays = new ArrayList<byte[]>(capacity);
    }

    public static BSuspendInfos load(Context context,Logger log) {
        BSuspendInfos imf = null;
        FileInputStream fis = null;
        try {
            // Get suspend infos
            fis = context.openFileInput("suspend");
            if (fis != null) {
                ObjectInputStream ois = new ObjectInputStream(fis);
                // Any failure here, such as a missing file or a stored object of another class, is
                // caught below and leaves imf null.
                imf = (BSuspendInfos) ois.readObject();
                ois.close();
            }
        }
        catch (Exception e) {
        	log.e("NabCoreServices","SYNC - Can not get infos for BSuspendInfos:"+e.getMessage());
            log.e("NabCoreServices", "SYNC - RecordStoreException => deleteSettings()  suspend");
        }
        finally {
            IoUtils.closeQuietly(fis);
        }
        // Null means nothing usable was read, so a new instance is built with the given context
        // and logger instead of returning null.
        if (imf == null) {
            imf = new BSuspendInfos(context,log);
        } else {
            // reset transients objects 
            imf.context = context;
            imf.mLog = log;
        }

        return imf;
    }


    public void add(byte[] bytearray) {
        this._byteArrays.add(bytearray);
    }
    /**
     * @return true if record store with id: <code>getObjectId()</code> already exists
     */
    public boolean alreadyExist() {
        String[] fileNames = context.fileList();
        if (fileNames != null) {
            for (int i=0; i < fileNames.length; i++) {
                // Matches the exact file name, the same name that save writes and clean deletes.
                if (fileNames[i] != null && fileNames[i].equals(getObjectId()))
                    return true;
            }
        }
        return false;
    }

    public void clean() {
    	context.deleteFile(getObjectId());
    }

    public ArrayList<byte[]> getByteArrays() {
        return _byteArrays;
    }



    public void save() {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier file of this name with the newly serialized
            // object.
            fos = context.openFileOutput(getObjectId(), Context.MODE_PRIVATE);
            if (fos != null) {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(this);
                oos.flush();
                oos.close();
            }
        } catch (IOException e) {
            mLog.e("NabCoreServices","SYNC - Can not save " + getObjectId() + ":" + e.getMessage(), e, new Object[0]);
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    public String getObjectId() {
        return "suspend";
    }

}
