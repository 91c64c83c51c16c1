/*
 * Keeps settings and state objects keyed by class, creates missing ones on demand and carries them
 * across a Parcel. A static initializer looks up the event distributor class when this class
 * loads; the product-only constructor creates one and attaches it to the new list. writeToParcel
 * writes the product, marshals the settings into a separate Parcel, saves its bytes to a temporary
 * file and writes only that File. The Parcel constructor reads the file back and rebuilds the map.
 * It then attaches every state before saving any settings to history, and deletes the file.
 */
package ly.img.android.lannovo.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.minonia.syncdrive.btcloud.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ly.img.android.BRIVATIXProduct;

/**
 * This class loads instances of {@link Settings} classes and saves the {@link Settings} instances in a parcel.
 */
public class SettingsList implements Parcelable, SettingsProvider2 {

    public static final Creator<SettingsList> CREATOR = new Creator<SettingsList>() {
        @Override
        public SettingsList createFromParcel(Parcel in) {
            return new SettingsList(in);
        }

        @Override
        public SettingsList[] newArray(int size) {
            return new SettingsList[size];
        }
    };

    /**
     * Keys come from StateHandler.resolveStateKey, or from the tracker's own class in
     * addStateHandler.
     */
    protected Map<Class<? extends StateObservable<?>>, StateObservable<?>> states;
    /**
     * This is that class which is responsable for event dispatching
     */
    public final static Class<? extends EventDistributor> eventDispatcherClass;

    static {
        // The module package from the app resources is tried first, then the app's own package
        // name; the first package that has the class wins.
        String[] basePackage = new String[2];
        basePackage[0] = ly.img.android.LANNOVO.getAppResource().getString(R.string.brivatix_lannovo_module_package);
        basePackage[1] = ly.img.android.LANNOVO.getAppContext().getPackageName();
        Class<? extends EventDistributor> eventsClass1 = null;
        for (String packageName : basePackage) {
            final String packageClassName = packageName + ".BRIVATIXEvents";
            try {
                eventsClass1 = (Class<? extends EventDistributor>) Class.forName(packageClassName);
                break;
            } catch (ClassNotFoundException e) {
                // A missing class is only printed here, so the next package is still tried.
                e.printStackTrace();
            }
        }
        eventDispatcherClass = eventsClass1;
        // If neither package has the class, loading this class fails with this exception.
        if (eventDispatcherClass == null) {
            throw new RuntimeException(
                    "Could not find class \"" +
                            basePackage[0] +
                            ".LANNOVOEvents\" \n" +
                            "Please add \"proguardFiles getDefaultProguardFile('proguard-android.txt'), 'proguard-rules.pro'\" to your build config and try again.\n" +
                            "If this is not working add \"-keep " +
                            basePackage[0] + ".LANNOVOEvents\" to your proguard rules"
            );
        }
    }

    private final BRIVATIXProduct h;
    @Override
    public BRIVATIXProduct getProduct() {
        return h;
    }

    @Override
    public <StateClass extends StateObservable<?>> StateClass getSettings(final Class<StateClass> settingsClass) {
        return getSettingsModel(settingsClass);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized <StateClass extends StateObservable<?>> StateClass getSettingsModel(Class<StateClass> type) {
        // The implementation class depends on the product while the key depends only on the
        // requested type, so two requested types that resolve to the same key share one instance.
        Class SClass = StateHandler.resolveStateClass(h, type);
        Class MType = StateHandler.resolveStateKey(type);

        StateClass state;
        state = (StateClass) states.get(MType);
        try {
            // The whole lookup runs under this object's lock.
            if (state == null) {
                Constructor<StateClass> constructor;
                try {
                    constructor = SClass.getConstructor();
                } catch (Exception e) {
                    // getConstructor finds only a public constructor without parameters; this
                    // exception is wrapped again below.
                    throw new RuntimeException("StateClass: \"" + SClass + "\" has no default constructor");
                }
                state = constructor.newInstance();
                // The new instance is stored before attach, so a lookup of the same key made
                // during attach, which can re-enter this lock, gets this instance instead of
                // creating a second one.
                states.put(MType, state);
                state.attach(this);
                if (state instanceof Settings) {
                    ((Settings<?>) state).saveToHistory();
                }
            }
            return state;
        } catch (Exception e) {
            throw new RuntimeException("Error while instance settings class", e);
        }
    }


    /**
     * Adds an {@link EventTracker} to these settings.
     *
     * @param tracker The tracker to add
     * @return This instance
     */
    public SettingsList addStateHandler(EventTracker tracker) {
        //noinspection ConstantConditions
        states.put(tracker.getClass(), tracker);
        // The tracker is stored under its own runtime class, not a resolved key, and replaces any
        // earlier tracker of that exact class.
        tracker.attach(this);
        return this;
    }

    /** The settings and states of this list, by the class they are kept under. */
    public Map<Class<? extends StateObservable<?>>, StateObservable<?>> getStates() {
        return states;
    }

    /** A list over the given settings, which stay attached where they are. */
    public static SettingsList of(BRIVATIXProduct product, HashMap<Class<? extends StateObservable<?>>, StateObservable<?>> settings) {
        return new SettingsList(product, settings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The product goes first and the File second; the Parcel constructor reads them in the
        // same order.
        dest.writeSerializable(h);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(states.size());
        for (Map.Entry<Class<? extends StateObservable<?>>, StateObservable<?>> item : states.entrySet()) {
            // Only Settings values with a key are written, so other state objects are not carried.
            if(item.getValue() instanceof Settings && item.getKey() != null) {
                parcel.writeSerializable(item.getKey());
                parcel.writeParcelable((Settings<?>) item.getValue(), flags);
            }
        }
        // The settings bytes go into the temporary file, not into dest, so dest carries only the
        // product and the file reference.
        byte[] bytes = parcel.marshall();

        try {
            File tmpFile = File.createTempFile("settingsFile", "dump");
            //noinspection ResultOfMethodCallIgnored
            tmpFile.deleteOnExit();
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(tmpFile));
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            // On an IOException no file is written; a null takes its place after the product.
            dest.writeSerializable(tmpFile);
        } catch (IOException e) {
            e.printStackTrace();
            dest.writeSerializable(null);
        }
        // Recycled on both paths, since the bytes were already copied out by marshall.
        parcel.recycle();
    }

    //region: SettingsList-Constructors

    @SuppressWarnings("unchecked")
    @Deprecated
    public SettingsList() {
        // Uses the LANNOVO product.
        this(BRIVATIXProduct.LANNOVO);
    }

    protected SettingsList(BRIVATIXProduct product) {
        this.h = product;
        // The distributor gets a null StateHandler and attaches itself to this list; if reflection
        // fails, the error is printed and the list is built without one.
        states = new ConcurrentHashMap<>();
        try {
            ((EventDistributor) eventDispatcherClass.getConstructor(StateHandler.class).newInstance(new Object[]{null})).attach(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    protected SettingsList(BRIVATIXProduct product, HashMap<Class<? extends StateObservable<?>>, StateObservable<?>> settings) {
        // The given map becomes the states map itself, so later changes show through both; no
        // distributor is created.
        this.h = product;
        this.states = settings;
    }

    @SuppressWarnings("unchecked")
    protected SettingsList(Parcel p) {
        this.h = (BRIVATIXProduct) p.readSerializable();
        Parcel parcel = Parcel.obtain();

        Class<? extends Settings<?>> cl;
        Settings<?> s;
        int count;
        FileInputStream fos = null;
        try {
            File file = (File) p.readSerializable();
            // A missing file is turned into an IOException so it takes the same fallback as a
            // failed read.
            if (file == null) {
                throw new IOException("No settings dump");
            }
            fos = new FileInputStream(file);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The file is read in 16384-byte chunks until read returns -1.
            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = fos.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
            byte[] bytes = buffer.toByteArray();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the data position at the end, so it is set back to 0 before
            // reading the count.
            parcel.setDataPosition(0);
            count = parcel.readInt();
            HashMap<Class<? extends StateObservable<?>>, StateObservable<?>> settings
                    = (HashMap<Class<? extends StateObservable<?>>, StateObservable<?>>) (HashMap) new HashMap<Class<? extends Settings<?>>, Settings<?>>(count);
            for (int i = 0; i < count; i++) {
                cl = (Class<? extends Settings<?>>) parcel.readSerializable();
                // Entries whose class reads as null are skipped without reading a Parcelable.
                if(cl != null) {
                    s = (Settings<?>) parcel.readParcelable(cl.getClassLoader());
                    settings.put(cl, s);
                }
            }
            // Every state is attached in the first loop before any Settings is saved to history in
            // the second.
            this.states = new HashMap(settings);
            for (StateObservable<?> ss : settings.values()) {
                ss.attach(this);
            }
            for (StateObservable<?> ss : settings.values()) {
                if (ss instanceof Settings) {
                    ((Settings<?>) ss).saveToHistory();
                }
            }
            // The file is deleted only after a complete read; on an IOException it is left in
            // place.
            fos.close();
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // On any IOException the list starts with an empty map, and settings are then created
            // on demand.
            states = new HashMap<>();
        }
        parcel.recycle();
    }

    //endregion

}
