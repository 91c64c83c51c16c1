package com.minonia.nab.vox.sync.engine.engineclient;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import appconfig.ApplicationConfig;
import app.http.HttpConnectionSettings;
import platform.PlatformHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class which stores the synchronisation settings and state.
 */
public class BSyncInfos implements Serializable {

    /**
     * Same value as in BSuspendInfos; the two classes are stored in different files.
     */
    private static final long serialVersionUID = 4994501093376705463L;

    /**
     * Unable to guess how synchronisation was started.
     * 
     * @see #getStartSyncMode()
     * @see #setStartSyncMode( int )
     */
    public static final int START_SYNC_UNDEFINED = 0;
    /**
     * Client has received a session push alert from server.
     * 
     * @see #getStartSyncMode()
     * @see #setStartSyncMode( int )
     */
    public static final int START_SYNC_SAN = 1;
    /**
     * Client has launched a synchronisation because its timer has expired
     * 
     * @see #getStartSyncMode()
     * @see #setStartSyncMode( int )
     */
    public static final int START_SYNC_SCHEDULE = 2;
    /**
     * User has manually launched a synchronisation.
     *
     * @see #getStartSyncMode()
     * @see #setStartSyncMode( int )
     */
    public static final int START_SYNC_MANUAL = 3;
    /**
     * Server has finished its process and inform client something to sync.
     *
     * @see #getStartSyncMode()
     * @see #setStartSyncMode( int )
     */
    public static final int START_SYNC_CLIENT_ALERT = 4;

    public static final String HTTP_PREFIX = "http://";

    public static final String HTTPS_PREFIX = "https://";

    /**
     * Fields without transient are only documentation here: the custom readObject/writeObject
     * below write a fixed list and ignore the rest.
     */
    private String _appId ;
    private boolean mWifi;
    private transient boolean dirty;
    private String _jsessionId;
    private long _jsessionIdDate;
    private transient String serverUrl3G;
    private transient String serverUrlWifi;
    private String _lastUrl;
    private String _lastUrlWifi;
    private String _newVersion;
    private boolean _firstSync;
    private DeviceInfo _deviceInfo;

    private transient HttpConnectionSettings httpParams;
    private String _urlParameters;

    private transient BLastSyncInfos lastSyncInfos ;

    /**
     * Indicates the way used to launch the synchronisation.
     */
    private int _startSyncMode;

    /**
     * The human readable representation of current network operator.
     */
    private String _networkType;

    private transient ApplicationConfig applicationConfig;

    protected Logger mLog;

    /**
     * The type of the current synchronisation
     */
    private String _syncType;

    /**
     * Contains the number of databases to auto-launch.
     */
    private int _databasesForAutoLaunch = 0;

    private boolean _sequential;

    private transient Context context;

    private BSyncInfos(ApplicationConfig appConfig,Context context, Logger log) {
        this.context = context;
        mLog=log;
        _newVersion = "";
        applicationConfig=appConfig;
        _appId = "";
        _deviceInfo=getDeviceInfo();
        lastSyncInfos = BLastSyncInfos.load(this.context, mLog);
    }

    private String getUrl3G() {
        if ((serverUrl3G == null) || (serverUrl3G.length() == 0))
            serverUrl3G = HTTP_PREFIX;

        return serverUrl3G;
    }

    private String getUrlWifi() {
        if ((serverUrlWifi == null) || (serverUrlWifi.length() == 0))
            serverUrlWifi = HTTP_PREFIX;

        return serverUrlWifi;
    }

    private void setUrlWifi(String serverURL) {
        if ((serverURL == null) || (serverURL.length() == 0))
            serverURL = HTTP_PREFIX;
        else {
            if (!serverURL.startsWith(HTTP_PREFIX) && !serverURL.startsWith(HTTPS_PREFIX))
                serverURL = HTTP_PREFIX + serverURL;
        }

        // Only marks dirty when the value really changes, so save() does not rewrite the same
        // data.
        if ((serverUrlWifi == null) || (serverUrlWifi.compareTo(serverURL) != 0)) {
            serverUrlWifi = serverURL.trim();
            dirty = true;
        }
    }

    /**
     * Never returns null; on any read error a new instance with default settings is built.
     */
    public static BSyncInfos load(ApplicationConfig appConfig, Context context, Logger log) {
        BSyncInfos infos = null;
        try {
            FileInputStream fis = context.openFileInput("syncinfos");
            if (fis != null) {
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    infos = (BSyncInfos) ois.readObject();
                    ois.close();
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
            log.e("NabCoreServices", "SYNC - Can not get infos for BSyncInfos:" + e.getMessage());
            log.e("NabCoreServices", "SYNC - RecordStoreException => deleteSettings()  syncinfos");
        }
        if (infos == null) {
            infos = new BSyncInfos(appConfig, context, log);
        } else {
            // reset transients objects
            infos.mLog = log;
            infos.context = context;
            // lastSyncInfos is transient and is reloaded from its own store every time.
            infos.lastSyncInfos = BLastSyncInfos.load(context, log);
            infos.applicationConfig = appConfig;
            // Fills device fields missing from older stored files.
            infos.getDeviceInfo();
        }
        return infos;
    }

    /**
     * Field order must match writeObject exactly, because the stream has no field names. mLog is
     * still null here, so the warning below is never written during load.
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        serverUrl3G = stream.readUTF();
        _lastUrl = stream.readUTF();
        _newVersion = stream.readUTF();
        _jsessionId = stream.readUTF();
        _jsessionIdDate = stream.readLong();
        _firstSync = stream.readBoolean();
        serverUrlWifi = stream.readUTF();
        _lastUrlWifi = stream.readUTF();
        // Files written before the device fields existed end after _lastUrlWifi; the read then
        // fails and the rest keeps its defaults.
        try {
            // readObject() replaces defaultReadObject(), so fields such as _appId, mWifi and
            // _startSyncMode are not read and keep their Java default values.
            _deviceInfo = new DeviceInfo();
            _deviceInfo.firmwareVersion = stream.readUTF();
            _deviceInfo.manufacturer = stream.readUTF();
            _deviceInfo.model = stream.readUTF();
            _deviceInfo.oem = stream.readUTF();
            _deviceInfo.softwareVersion = stream.readUTF();
        } catch (Exception e) {
            // Older files may not contain the device informations
            if (mLog != null) {
                mLog.w("NabCoreServices", "SYNC - Settings sync loaded no _deviceInfo ");
            }
        }
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // writeUTF throws NullPointerException on null, so every string written must be non-null.
        // _newVersion and the device fields rely on the constructor and getDeviceInfo() for this.
        if (_jsessionId == null) {
            _jsessionId = "";
        }
        // When there is no configured timeout, an existing session with no date gets the save time
        // as its date.
        if (ApplicationConfig.jsessionIdTimeout == 0 && _jsessionId.length() > 0 && _jsessionIdDate == 0) {
            _jsessionIdDate = System.currentTimeMillis();
        }
        stream.writeUTF(getUrl3G());
        if ((_lastUrl == null) || (_lastUrl.length() == 0)) {
            _lastUrl = HTTP_PREFIX;
        }
        stream.writeUTF(_lastUrl);
        stream.writeUTF(getNewVersion());
        stream.writeUTF(getJSessionId());
        stream.writeLong(getJSessionIdDate());
        stream.writeBoolean(_firstSync);
        stream.writeUTF(getUrlWifi());
        if ((_lastUrlWifi == null) || (_lastUrlWifi.length() == 0)) {
            _lastUrlWifi = HTTP_PREFIX;
        }
        stream.writeUTF(_lastUrlWifi);
        stream.writeUTF(_deviceInfo.firmwareVersion);
        stream.writeUTF(_deviceInfo.manufacturer);
        stream.writeUTF(_deviceInfo.model);
        stream.writeUTF(_deviceInfo.oem);
        stream.writeUTF(_deviceInfo.softwareVersion);
    }

    public void addDatabase(int baseId, int size,Object params,DatabaseRef[] dbRefs) {
    	lastSyncInfos.addDatabase(baseId, size, params,dbRefs);
    }

    public boolean addsMsgIdParameter() {
        return this.applicationConfig.msgIdParameter;
    }

    public void clean() {
    	context.deleteFile(getObjectId());
    }

    /**
     * @return adaptativeDelay tag value.
     */
    public int getAdaptativeDelay() {
        return 0;
    }
    /**
     * maximum message size specific by the session, requested by client
     *
     * @return maximum message size
     */
    public int getAdaptativeMaxMsgSize() {
        return 0;
    }
    /**
     * Gets user's identifier used to get the appropriate set of items to synchronise.
     *
     * @return current user's identifier
     */
    public String getAppId() {
        return _appId;
    }

    /**
     * Gets the current application global configuration.
     *
     * @return the current application configuration values
     */
    public ApplicationConfig getApplicationConfig() {
        return this.applicationConfig;
    }




    /**
     * Gets max number of connection retries.
     * @return connection retries
     */
    public int getConnectionRetriesNumber() {
        // httpParams is transient and not set by load(); setHttpParams() must be called before the
        // connection getters, or they throw NullPointerException.
        return httpParams.getMaxRetries();
    }

    /**
     * Gets the connection timeout.
     * @return connection timeout
     */
    public int getConnectionTimeout() {
        // On Wi-Fi the read timeout is returned, otherwise the connect timeout.
        if (isWifi()) {
            return (httpParams.getReadTimeout());
        }
        return (httpParams.getConnectTimeout());
    }

    /**
     * it gives a generic context instance
     *
     * @return context instance
     */
    public Context getContext(){
        return this.context;
    }


    /**
     * Indicates how many databases must be automatically launched.
     *
     * @return the number of databases to auto-launch.
     */
    public int getDatabasesForAutoLaunch() {
        int returnValue = _databasesForAutoLaunch;

        return returnValue;
    }

    /**
     * Get the identifier of the device.
     *
     * @return the unique device identifier.
     */
    public String getDeviceId() {
        String result = null;
        if (PlatformHelper.getInstance(mLog) != null) {
            result = PlatformHelper.getInstance(mLog).getDeviceId(this.context);
        }
        return result;
    }

    /**
     * Gets device informations
     *
     * @return deviceInfo
     */
    public DeviceInfo getDeviceInfo() {
        // Fills only empty fields, so values from a stored file or from setDeviceInfo() take
        // priority over Build values.
        if (_deviceInfo==null) _deviceInfo=new DeviceInfo();
        if (TextUtils.isEmpty(_deviceInfo.firmwareVersion)) {
            _deviceInfo.firmwareVersion = Build.FINGERPRINT;
        }
        if (TextUtils.isEmpty(_deviceInfo.manufacturer)) {
            _deviceInfo.manufacturer = Build.MANUFACTURER;
        }
        if (TextUtils.isEmpty(_deviceInfo.model)) {
            // Assumes PlatformHelper.getInstance() is not null, unlike getDeviceId(), which
            // checks.
            _deviceInfo.model = PlatformHelper.getInstance(mLog).getDeviceModel();
        }
        if (TextUtils.isEmpty(_deviceInfo.oem)) {
            _deviceInfo.oem = Build.MANUFACTURER;
        }
        if (TextUtils.isEmpty(_deviceInfo.softwareVersion)) {
            // This runs in the constructor, so applicationConfig must be set before _deviceInfo is
            // built.
            _deviceInfo.softwareVersion = getApplicationConfig().version;
        }
        return _deviceInfo;
    }

    /**
     * @return httpParams
     */
    public HttpConnectionSettings getHttpParams() {
        return this.httpParams;
    }

    /**
     * Gets JSessionId associated to the synchronisation.
     *
     * @return JSessionId
     */
    public String getJSessionId() {
        return _jsessionId;
    }

    /**
     * Gets the date of the JSessionId
     *
     * @return the JSessionId Date in millisecond
     */
    public long getJSessionIdDate() {
        return _jsessionIdDate;
    }

    public String getLastServerURL() {
        if (mWifi) {
            return _lastUrlWifi;
        } else {
            return _lastUrl;
        }

    }

    /**
     * @return lastSyncInfos
     */
    public BLastSyncInfos getLastSyncInfos() {
        return lastSyncInfos;
    }

    /**
     * The largest of the three size limits, e.g. 8000, 16000 and 12000 gives 16000.
     */
    public int getMaxMaxMsgSize() {
        return Math.max(httpParams.getSizeLimit(),
                Math.max(httpParams.getMaxSize(), httpParams.getExpectedSize()));
    }

    public Logger getLog(){
        return mLog;
    }
    /**
     * maximum message size, requested by client
     *
     * @return maximum message size
     * @param value unused
     */
    public int getMaxMsgSize(int value) {
        if (isWifi()) {
            return (httpParams.getMaxSize());
        }
        return (httpParams.getSizeLimit());
    }

    /**
     * Identify the current network operator connection
     * 
     * @return the network type
     */
    public String getNetworkType() {
        return _networkType;
    }

    /**
     * Version installed
     *
     * @return New version installed
     */
    public String getNewVersion() {
        return _newVersion;
    }

    /**
     * Delay before 2 connection retry
     *
     * @return retry delay
     */
    public int getRetryDelay() {
        return (httpParams.getFlags());
    }

    public String getServerURL() {
        if (mWifi) {
            return getUrlWifi();
        } else {
            return getUrl3G();
        }
    }

    /**
     * Gets the way the synchronisation was launched.
     *
     * @return One of the START_SYNC_* predefined constants.
     * @see #START_SYNC_UNDEFINED
     * @see #START_SYNC_MANUAL
     * @see #START_SYNC_SAN
     * @see #START_SYNC_SCHEDULE
     * @see #START_SYNC_CLIENT_ALERT
     */
    public int getStartSyncMode() {
        return _startSyncMode;
    }

    /**
     * Converts internal int StartSyncMode variable into a string.
     *
     * @return The string representation of StartSyncMode variable
     */
    public String getStartSyncModeAsString() {
        String value;
        switch (getStartSyncMode()) {
                case BSyncInfos.START_SYNC_SAN:
                value = "server alert";
                break;

                case BSyncInfos.START_SYNC_MANUAL:
                value = "manual";
                break;

                case BSyncInfos.START_SYNC_SCHEDULE:
                value = "scheduled";
                break;

                case BSyncInfos.START_SYNC_CLIENT_ALERT:
                value = "client alert";
                break;

                default:
                value = "unknown";
                break;
            }

        return (value);
    }

    /**
     * Gets the current sync type id
     *
     * @return current sync type id
     */
    public String getSyncType() {
        return _syncType;
    }

    /**
     * Retrieves the non persistent additional URL parameters of the last synchronisation.
     *
     * @return additional URL parameters of the last synchronisation
     */
    public String getUrlParameters() {
        return _urlParameters;
    }

    /**
     * Checks if databases is already sync.
     *
     * @param databaseid element to get.
     * @return true if datebase is not synched.
     */
    public boolean isDatabaseFirstSync(int databaseid) {
        // A database with no record counts as a first sync.
        Boolean bool = lastSyncInfos.getFirstSync(databaseid);
        if (bool == null) return true ;
        return bool;
    }

    /**
     * Gets value of first sync flag.
     *
     * @return _firstSync
     */
    public boolean isFirstSync() {
        return _firstSync;
    }

    /**
     * <p>This method is used to check some options used to handle synchronization</p>
     * <p>If it returns <code>true</code> the application wants databases to be sync sequentially.</p>
     * <p>If it returns <code>false</code> the application wants databases to be sync in parallel (and this is the default behavior).</p>
     *
     * @return <code>true</code> if databases will be sync sequentially.
     */
    public boolean isSequential() {
      return _sequential;
    }


    public boolean isValidUrl3G() {
        String url = getUrl3G();
        if ((url == null) || (url.length() == 0) || (url.equals(HTTP_PREFIX))
                || (url.equals(HTTPS_PREFIX)))
            return false;
        return true;
    }

    public boolean isValidUrlWifi() {
        String url = getUrlWifi();
        if ((url == null) || (url.length() == 0) || (url.equals(HTTP_PREFIX))
                || (url.equals(HTTPS_PREFIX)))
            return false;
        return true;
    }

    public boolean isWifi() {
        return mWifi;
    }


    public int getChunkSizeReceive() {
        return 0;
    }

    public int getChunkSizeSend() {
        return 0;
    }

    public String getObjectId() {
        return "syncinfos";
    }


    /**
     * Retrieves the params object.
     *
     * @param type params object type (unused)
     * @param params the synchronized database's params object (can be null)
     * @param restore unused
     * @return the params object
     */
    public Object getObjectParams(int type, Object params, boolean restore) {
        if (params == null) {
            return null;
        }

        return params;
    }

    /**
     * Resets synchronisations flags.
     */
    public void reset() {
    	lastSyncInfos.freeDataBases();
    }


    public void resetFirstSync() {
    	if (!_firstSync) {
    		_firstSync = true;
    		dirty = true;
    	}
    }

    /**
     * Resets JSessionId.
     */
    public void resetJSessionId() {
        _jsessionId = "";
        _jsessionIdDate = 0;
        dirty = true;
    }

    public void save() {
        // Nothing is written unless a setter changed state since the last save. A URL equal to a
        // bare scheme also blocks saving, and dirty stays true after a save.
        if (dirty == true) {
            if (isValidUrl3G()) {
                try {
                    FileOutputStream fos = context.openFileOutput(getObjectId(), Context.MODE_PRIVATE);
                    if (fos != null) {
                        try {
                            ObjectOutputStream oos = new ObjectOutputStream(fos);
                            oos.writeObject(this);
                            oos.flush();
                            oos.close();
                        } finally {
                            fos.close();
                        }
                    }
                } catch (IOException e) {
                    mLog.e("NabCoreServices","SYNC - Can not save " + getObjectId() + ":" + e.getMessage(),e, new Object[0]);
                }
            }
        }
    }

    /// Current user's identifier used to get the appropriate set of items to synchronise.
    public void setAppId(String appId) {
        _appId = appId;
    }

    /**
     * Allows to the user to get access of authenticate method associated to http connection to server
     *
     * @param authenticate - true if he would like to authenticate access,otherwise - false
     */
    public void setAuthMd5(boolean authenticate){
        applicationConfig.authMd5=authenticate;
    }

    /**
     * Sets the number of databases to launch.
     *
     * @param nbDatabasesToAutoLaunch number of databases to auto-launch
     */
    public void setDatabasesForAutoLaunch(int nbDatabasesToAutoLaunch) {
        _databasesForAutoLaunch = nbDatabasesToAutoLaunch;
    }

    /**
     * Sets device informations
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Copies the fields into the existing object instead of keeping the caller's instance.
            _deviceInfo.firmwareVersion = deviceInfo.firmwareVersion;
            _deviceInfo.manufacturer = deviceInfo.manufacturer;
            _deviceInfo.model = deviceInfo.model;
            _deviceInfo.oem = deviceInfo.oem;
            _deviceInfo.softwareVersion = deviceInfo.softwareVersion;
        }
    }

    public void setHttpParams(HttpConnectionSettings httpParams) {
        this.httpParams = httpParams;
    }

    /**
     * Sets JSessionId associated to the synchronisation.
     *
     * @param jSessionId the session id, or null to clear it
     */
    public void setJSessionId(String jSessionId) {
        // A null id is stored as "" so writeObject can write it. The date changes only when a
        // timeout is configured.
        if (jSessionId == null) {
            _jsessionId = "";
            if (ApplicationConfig.jsessionIdTimeout > 0) {
                _jsessionIdDate = 0;
            }
        } else {
            _jsessionId = jSessionId;
            if (ApplicationConfig.jsessionIdTimeout > 0) {
                _jsessionIdDate = System.currentTimeMillis();
            }
        }

        dirty = true;
    }

    /**
     * _lastUrl is always updated, and _lastUrlWifi only on Wi-Fi. Unlike setUrlWifi(), the value
     * is not trimmed.
     */
    public void setLastServerURL(String arg1) {
        String str = arg1;
        String normalizedUrl = null;

        if (this.mWifi) {
            if ((str == null) || (str.length() == 0)) {
                normalizedUrl = "http://";
            } else {
                if (!str.startsWith("http://")) {
                    if (str.startsWith("https://")) {
                        normalizedUrl = str;
                    } else {
                        normalizedUrl = "http://" + str;
                    }
                } else {
                    normalizedUrl = str;
                }
            }

            if ((this._lastUrlWifi == null) || (this._lastUrlWifi.compareTo(normalizedUrl) != 0)) {
                this._lastUrlWifi = normalizedUrl;
                dirty = true;
            }
        }

        normalizedUrl = null;

        if ((str == null) || (str.length() == 0)) {
            normalizedUrl = "http://";
        } else {
            if (!str.startsWith("http://")) {
                if (str.startsWith("https://")) {
                    normalizedUrl = str;
                } else {
                    normalizedUrl = "http://" + str;
                }
            } else {
                normalizedUrl = str;
            }
        }

        if ((this._lastUrl == null) || (this._lastUrl.compareTo(normalizedUrl) != 0)) {
            this._lastUrl = normalizedUrl;
            dirty = true;
        }
    }

    public void setLastSyncInfos(BLastSyncInfos bLastSyncInfos) {
        lastSyncInfos = bLastSyncInfos;
    }

    public void setNetworkType(String networkType) {
        this._networkType = networkType;
        // Throws NullPointerException on null. Only the exact lowercase "wifi" selects the Wi-Fi
        // URLs and timeouts.
        this.mWifi = networkType.equals("wifi");
    }

    /**
     * Sets version installed.
     *
     * @param newVersion installed version, or null to clear it
     */
    public void setNewVersion(String newVersion) {
        if (newVersion == null) {
            _newVersion = "";
        } else {
            _newVersion = newVersion;
        }

        dirty = true;
    }

    /**
     * Sets whether sync must be performed in a linear way (one after another).
     *
     * @param sequential new flag value
     */
    public void setSequential(boolean sequential) {
      _sequential = sequential;
    }

    public void setServerURLs(String cellularURL, String wifiURL) {
        String sub1 = null;

        if (cellularURL == null || cellularURL.length() == 0) {
            sub1 = HTTP_PREFIX;
        } else {
            if (cellularURL.startsWith(HTTP_PREFIX) || cellularURL.startsWith(HTTPS_PREFIX)) {
                sub1 = cellularURL;
            } else {
                sub1 = HTTP_PREFIX + cellularURL;
            }
        }

        if (serverUrl3G == null || serverUrl3G.compareTo(sub1) != 0) {
            serverUrl3G = sub1.trim();
            dirty = true;
        }

        // With no Wi-Fi URL, the cellular URL is used for Wi-Fi too.
        if (wifiURL != null && wifiURL.length() > 0) {
            setUrlWifi(wifiURL);
        } else {
            setUrlWifi(cellularURL);
        }
    }


    /**
     * Indicates how synchronisation was launched.
     *
     * @param startMode One of the START_SYNC_* predefined constants.
     * @see #START_SYNC_UNDEFINED
     * @see #START_SYNC_MANUAL
     * @see #START_SYNC_SAN
     * @see #START_SYNC_SCHEDULE
     * @see #START_SYNC_CLIENT_ALERT
     */
    public void setStartSyncMode(int startMode) {
        _startSyncMode = startMode;
    }

    /**
     * @param value SyncML light flag
     */
    public void setSyncMlLight(boolean value){
        applicationConfig.syncMlLight=value;
    }

    /**
     * Sets the current sync type id
     *
     * @param db current sync type id
     */
    public void setSyncType(String db) {
        this._syncType = db;
    }

    /**
     * Sets additional URL parameters for the synchronisation (they won't be persisted).
     * 
     * @param urlParameters additional URL parameters for current synchronisation.
     */
    public void setUrlParameters(String urlParameters) {
        _urlParameters = urlParameters;
    }

    /**
     * Unset a database as first sync
     * @param originator synchronized database
     */
    public void unsetDatabaseFirstSync(int originator) {
    	lastSyncInfos.setFirstSync(originator, false) ;
    }

    public void unsetFirstSync() {
    	if (_firstSync) {
    		_firstSync = false;
    		dirty = true;
    	}
    }

    /**
     * @throws SyncException if the server URL is missing
     */
    public void validateMandatoryValues() throws SyncException {
        // Only the cellular URL is checked; an empty Wi-Fi URL does not cause an error.
        String url = getUrl3G();

        if ((url == null) || (url.length() == 0) || (url.equals(HTTP_PREFIX))
                || (url.equals(HTTPS_PREFIX))) {
            throw new SyncException(SyncException.URL_MISSING);
        }
    }
}
