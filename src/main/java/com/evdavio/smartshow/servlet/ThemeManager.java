/*
 * Keeps a per-app cache of slideshow themes on local storage at smartshow_core/<engine
 * version>/<theme id>/<theme version>/<flattened asset name>, with the theme list at
 * smartshow_core/<engine version>/available_themes.json. A single instance answers requests for
 * the theme list, theme scripts and theme assets by trying the disk cache first, then the
 * AssetResolver, then assets bundled in the APK under integratedAssetBasePath. Per-theme metadata
 * (offline flag, last access, size on disk, theme version) lives in themeData and is mirrored to
 * SharedPreferences as one delimited string. setAssetResolver must be called before any fetch, and
 * setIntegratedAssetBasePath before integrated fallbacks or the last-resort theme list can work.
 * sweep deletes directories that no longer match the current engine version or the recorded
 * offline state.
 */
package com.evdavio.smartshow.servlet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evdavio.smartshow.R;
import com.evdavio.smartshow.data.Theme;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;

/**
 * Instances come only from getInstance; the constructor restores preferences and picks the current
 * engine version from the directories already on disk.
 */
public class ThemeManager {

    private static final String TAG = ThemeManager.class.getSimpleName();
    private static final String PREF_KEY_THEME_DATA = "themes_data";
    private static final String PREF_FILE = "avclssw";
    private static final String LAST_HARD_THEMES_REFRESH_KEY = "last_hard_themes_refresh";
    private static final long MIN_FORCE_REFRESH_INTERVAL = 60000;  // Force refresh must be 60s apart
    private static final long DEFAULT_HARD_REFRESH_INTERVAL = 86400000; // 24 hours, in ms
    static final long DEFAULT_STALE_INTERVAL = 86400000;  // 24 hours, in ms

    /**
     * Maximum age, in ms, of the cached theme list before getCachedThemeList fetches it again;
     * taken from manifest meta-data in the constructor.
     */
    private long HARD_REFRESH_INTERVAL = DEFAULT_HARD_REFRESH_INTERVAL;
    private String defaultThemeId = "";
    //for integrated theme
    private String lastResortThemesList = "";
    /**
     * Root folder inside the APK assets for bundled themes; empty until setIntegratedAssetBasePath
     * is given a non-empty value, and every integrated lookup prefixes names with it plus "/".
     */
    private String integratedAssetBasePath = "";
    private AssetResolver assetResolver = null;
    private String locale;
    /**
     * Time of the last successful forceRefreshThemes, kept only in memory, so the 60 s throttle
     * starts fresh each time the process starts.
     */
    private Long lastForceThemesRefresh;

    /**
     * Set by setStale; nothing in this class reads it.
     */
    private boolean stale = true;
    private long lastStaleCheck = 0;
    private long staleThrottleInterval = DEFAULT_STALE_INTERVAL;

    /**
     * Metadata keyed by theme id; integrated theme ids are never added by updateThemeMetadata.
     */
    private Map<String, ThemeMetaData> themeData = new HashMap<>();

    private Long lastHardThemesRefresh;
    /**
     * Id of the theme most recently passed to registerTheme; markPlayable only accepts this id for
     * a theme not yet offline.
     */
    private String mostRecentTheme = "";
    /**
     * Asset paths requested through getCachedAsset for mostRecentTheme since it became current;
     * cleared whenever a different theme or engine version is registered.
     */
    private List<String> mrtAssets = new ArrayList<>();

    /**
     * Engine version whose cache directory is kept; empty means none known yet, which makes
     * versionMatchMostRecent accept any version.
     */
    private String mostRecentVersion = "";
    /**
     * Ids of themes bundled in the APK, built from the .js file names by scanIntegratedThemes.
     */
    private SortedSet<String> integratedThemeIds = new TreeSet<>();
    /**
     * Full asset paths (starting with integratedAssetBasePath) of every bundled file, so
     * markPlayable can excuse uncached assets that ship in the APK.
     */
    private Set<String> integratedAssets = new HashSet<>();
    /**
     * Major, minor and patch parts of mostRecentVersion; the constructor fills only the first two.
     */
    private int[] versionNumeric = new int[3];

    /**
     * Theme list last read from cache, network or the last-resort list, sorted by getOrder; null
     * until one of those succeeds.
     */
    private Theme[] availableThemes = null;

    private File offlineAssetDir;

    /**
     * Created on the first getInstance call.
     */
    private static ThemeManager instance;

    /**
     * Callbacks of forceRefreshThemes, run on its background thread.
     */
    public interface ThemesRefreshListener {
        void onThemesRefreshed(Theme[] themes);
        void onThemesRefreshError();
    }

    /**
     * Reads context-dependent settings once; the Context of the first getInstance call is the one
     * used here.
     */
    private ThemeManager(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The recheck interval comes from manifest meta-data as an int of milliseconds, so
            // values above Integer.MAX_VALUE (about 24.8 days) cannot be expressed; if the
            // meta-data bundle is absent the default interval is kept.
            int hardRefreshInterval = appInfo.metaData == null ? (int) DEFAULT_HARD_REFRESH_INTERVAL
                    : appInfo.metaData.getInt("com.evdavio.smartshow.servlet.theme_list_recheck_interval",
                    (int) DEFAULT_HARD_REFRESH_INTERVAL);
            HARD_REFRESH_INTERVAL = hardRefreshInterval;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Root of all cached files; everything built by getCachePath hangs below it.
        offlineAssetDir = new File(context.getFilesDir(), "smartshow_core");
        loadThemeData(context);
        // Each top-level directory name is an engine version; the highest major.minor one becomes
        // current, e.g. "2.9.9", "3.0.1", "3.2.0" yields "3.2.0", and names with fewer than two
        // dot parts are skipped.
        String[] versions = offlineAssetDir.list();
        if (versions != null) {
            for (String version : versions) {
                String[] versionSplit = version.split("\\.");
                if (versionSplit.length >= 2) {
                    int versionMajor = Integer.parseInt(versionSplit[0]);
                    int versionMinor = Integer.parseInt(versionSplit[1]);
                    // The >= on the minor part means that among entries with equal major and
                    // minor, the one listed last wins, since list order decides.
                    if (mostRecentVersion.isEmpty() || versionMajor > versionNumeric[0] || (versionMajor == versionNumeric[0] && versionMinor >=
                            versionNumeric[1])) {
                        mostRecentVersion = version;
                        versionNumeric[0] = versionMajor;
                        versionNumeric[1] = versionMinor;
                    }
                }
            }
        }

        // Loaded last; a missing or zero value leaves the field null, which forces a network fetch
        // on the next theme-list request.
        loadLastHardRefreshTimestamp(context);
    }

    /**
     * Deletes depth-first and reports whether the whole tree is gone; a directory is removed only
     * after all its children were.
     */
    private boolean deleteRecursive(File f) {
        boolean success = true;
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            for (File child : children) {
                // Once one child fails, success is false and the short-circuit skips deleting the
                // remaining children, so the directory is left with what was not yet visited.
                if (!success || !deleteRecursive(child)) {
                    success = false;
                }
            }
        }
        // The parent's delete is skipped when any child failed, as a non-empty directory could not
        // be deleted anyway.
        return success && f.delete();
    }

    /**
     * True when no forced refresh has happened in this process or the last one was at least 60000
     * ms ago; at 59999 ms it is still refused.
     */
    private boolean forceRefreshAllowed() {
        return lastForceThemesRefresh == null || (System.currentTimeMillis() - lastForceThemesRefresh) >= MIN_FORCE_REFRESH_INTERVAL;
    }

    /**
     * Joins non-empty parts with "/" under offlineAssetDir, so {"3.2.0", "", "a.json"} gives
     * <root>/3.2.0/a.json rather than a double slash.
     */
    private String getCachePath(String[] parts) {
        StringBuilder path = new StringBuilder(offlineAssetDir.getAbsolutePath());
        for (String part : parts) {
            if (!part.isEmpty()) {
                path.append("/").append(part);
            }
        }

        return path.toString();
    }

    /**
     * Returns an open stream the caller must close, or null when there is nothing usable.
     */
    private InputStream getCachedResult(Context context, String path) {

        File f = new File(path);
        // A zero-length file counts as absent, so an empty file left behind is treated as a cache
        // miss and fetched again.
        if (!f.exists() || f.length() <= 0) {
            return null;
        }

        try {
            return new FileInputStream(f);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "Cached file exists but not found?", e);
            return null;
        }
    }

    /**
     * Lazily creates the single shared instance; later calls ignore their Context.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    /**
     * Opens a file bundled under integratedAssetBasePath; a missing file yields null instead of an
     * exception so callers can decide to rethrow their own error.
     */
    private InputStream getIntegratedAsset(Context context, String name) {
        try {
            return context.getAssets().open(integratedAssetBasePath + "/" + name);
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * Linear search of the loaded list; null when no list is loaded or the id is absent, and
     * callers that dereference the result need the list loaded first.
     */
    private Theme getThemeForID(String themeId) {
        if (availableThemes == null) {
            return null;
        }

        for (Theme theme : availableThemes) {
            if (theme.getId().equals(themeId)) {
                return theme;
            }
        }

        return null;
    }

    /**
     * True only when an active network exists and reports itself both available and connected; a
     * missing ConnectivityManager gives false.
     */
    private boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null
                ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
    }

    /**
     * Adds every leaf path under path to results; AssetManager.list returns an empty array for a
     * file, so an entry with no children is recorded as a file.
     */
    private void listAllAssetFiles(Context context, Set<String> results, String path) {
        try {
            String[] listing = context.getAssets().list(path);
            // A null or empty listing is the recursion's base case; IOException for one branch
            // just leaves it out of results.
            if (listing != null && listing.length > 0) {
                for (String entry : listing) {
                    listAllAssetFiles(context, results, path + "/" + entry);
                }
            } else {
                results.add(path);
            }
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * The preference value 0 doubles as "never refreshed" and becomes null for needHardRefresh.
     */
    private void loadLastHardRefreshTimestamp(Context c) {
        lastHardThemesRefresh = c.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getLong(LAST_HARD_THEMES_REFRESH_KEY,
                0);
        if (lastHardThemesRefresh == 0) {
            lastHardThemesRefresh = null;
        }
    }

    /**
     * Parses "id:offline,lastAccessed,size,version" entries separated by ";", the format
     * writeThemeDataPrefs produces.
     */
    private void loadThemeData(Context c) {
        String serializedThemeData = c.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(PREF_KEY_THEME_DATA,
                "");
        if (serializedThemeData.length() > 0) {
            String[] rawThemeList = serializedThemeData.split(";");
            for (String rawTheme : rawThemeList) {
                String[] entry = rawTheme.split(":");
                // Entries that do not split into exactly an id and a data part, such as an id
                // containing ':', are dropped rather than failing the whole load.
                if (entry.length != 2) {
                    continue;
                }

                themeData.put(entry[0], new ThemeMetaData().deserialize(entry[1]));
            }
        }
    }

    /**
     * Due when never refreshed or more than HARD_REFRESH_INTERVAL ms have passed; with the
     * 86400000 default, a refresh 25 hours ago is due and one 23 hours ago is not.
     */
    private boolean needHardRefresh() {
        return lastHardThemesRefresh == null
                || (System.currentTimeMillis() - lastHardThemesRefresh) > HARD_REFRESH_INTERVAL;
    }

    /**
     * Registers the theme without touching preferences, then records the asset so markPlayable can
     * later check that it is on disk.
     */
    private void registerAsset(Context context, String version, String themeId, String themeVersion, String asset) {
        registerTheme(context, version, themeId, themeVersion, false);
        mrtAssets.add(asset);
    }

    /**
     * Adopts the new engine version and drops all metadata before sweeping, so every directory of
     * other versions is deleted and, with no offline entries left, no theme directory under the
     * new version survives either.
     */
    private void resetForNewVersion(Context context, String newVersion) {
        mostRecentVersion = newVersion;
        themeData.clear();
        // versionNumeric is not touched here; it is only re-parsed by registerTheme.
        sweep(context);
    }

    /**
     * A null timestamp removes the key so a later load reads the default 0 and maps it back to
     * null.
     */
    private void saveLastHardRefreshTimestamp(Context c) {
        if (lastHardThemesRefresh == null) {
            c.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().remove(LAST_HARD_THEMES_REFRESH_KEY).apply();
        } else {
            c.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putLong(LAST_HARD_THEMES_REFRESH_KEY,
                    lastHardThemesRefresh).apply();
        }
    }

    private void scanIntegratedThemes(Context context) {
        integratedThemeIds.clear();
        // Reset to null first, so a missing base path, an empty folder or an IOException all leave
        // no last-resort list.
        lastResortThemesList = null;

        if (integratedAssetBasePath == null || integratedAssetBasePath.isEmpty()) {
            return;
        }

        try {
            String[] assets = context.getAssets().list(integratedAssetBasePath + "/themes");
            if (assets != null && assets.length > 0) {
                StringBuilder listingBuilder = new StringBuilder("[");
                boolean first = true;
                for (String asset : assets) {
                    // Only .js files become themes; other files in the folder are ignored.
                    if (asset.endsWith(".js")) {
                        if (!first) {
                            listingBuilder.append(",");
                        }

                        // The id is the name up to the last dot, e.g. "classic.js" gives id and
                        // name "classic" with path "classic.js", fixed version 1.0.0 and engine
                        // version 3.0.0.
                        String themeId = asset.substring(0, asset.lastIndexOf("."));
                        listingBuilder.append(String.format("{\"idx\":\"%s\",\"admin\":false,\"premium\":false," +
                                        "\"inactive\":false,\"name\":\"%s\",\"path\":\"%s.js\", \"version\":\"1.0.0\",\"engineVersion\":\"3.0" +
                                        ".0\", \"versionList\":[\"1.0.0\"]}",
                                themeId, themeId, themeId));
                        integratedThemeIds.add(themeId);
                        first = false;
                    }
                }
                // Closed even when no .js file matched, giving "[]".
                lastResortThemesList = listingBuilder.append("]").toString();
            }
        } catch (IOException ioe) {
            Log.w(TAG, "Could not access integrated asset theme directory", ioe);
        }

    }

    /**
     * Merges changes into a theme's metadata: null arguments leave fields as they were, the
     * version is always overwritten, and a new entry starts with lastAccessed set to its creation
     * time.
     */
    private void updateThemeMetadata(Context context, boolean writePrefs, String id, String version, Long lastAccessed, Long storageSize,
                                     Boolean offline) {
        if (integratedThemeIds.contains(id)) {
            return; // never affect the integrated theme(s)
        }

        // The existing object is changed in place, so any reference to it elsewhere sees the new
        // values.
        ThemeMetaData oldValue = themeData.containsKey(id) ? themeData.get(id) : new ThemeMetaData();

        if (lastAccessed != null) {
            oldValue.lastAccessed = lastAccessed;
        }

        if (storageSize != null) {
            oldValue.storageSize = storageSize;
        }

        if (offline != null) {
            oldValue.offline = offline;
        }

        oldValue.themeVersion = version;

        themeData.put(id, oldValue);
        // sweep passes false to batch several changes into one preference write.
        if (writePrefs) {
            writeThemeDataPrefs(context);
        }
    }

    /**
     * An empty or null current version matches anything, so a first request never triggers a
     * reset.
     */
    private boolean versionMatchMostRecent(String version) {
        return mostRecentVersion == null || mostRecentVersion.isEmpty() || version.equals(mostRecentVersion);
    }

    /**
     * Writes entries like "classic:1,5000,2048,1.0.0;modern:0,6000,0,2.1.0"; ids and versions must
     * not contain ':', ';' or ',' or the reload splits them wrongly.
     */
    private void writeThemeDataPrefs(Context c) {
        StringBuilder serializedThemeData = new StringBuilder();

        for (Map.Entry<String, ThemeMetaData> themeEntry : themeData.entrySet()) {
            serializedThemeData.append(themeEntry.getKey()).append(":").append(themeEntry.getValue()
                    .serialize()).append(";");
        }

        // Removes the trailing ";" added after the last entry.
        serializedThemeData.deleteCharAt(serializedThemeData.length() - 1);

        c.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putString(PREF_KEY_THEME_DATA, serializedThemeData.toString()).apply();
    }

    /**
     * Re-downloads the theme list for the current engine version regardless of
     * HARD_REFRESH_INTERVAL, throttled to once per MIN_FORCE_REFRESH_INTERVAL.
     */
    public void forceRefreshThemes(Context mContext, final ThemesRefreshListener listener) {
        final Context context = mContext;


        // A new single-thread executor is created per call and shut down after its task; the listener is
        // called on that background thread, not the caller's.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // With no engine version known there is nothing to request, so the listener
                // receives the list already in memory, which may be null.
                if (mostRecentVersion == null || mostRecentVersion.length() == 0) {
                    if (listener != null) {
                        listener.onThemesRefreshed(availableThemes);
                    }
                    return;
                }
                // A throttled call reports success with the current list instead of an error.
                if (!forceRefreshAllowed()) {
                    if (listener != null) {
                        listener.onThemesRefreshed(availableThemes);
                    }
                    return;
                }

                String availableThemesCachePath = getCachePath(new String[]{mostRecentVersion, "available_themes.json"});
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // The assetResolver must have been set by setAssetResolver before this runs.
                    InputStream availableStream = assetResolver.getAvailableThemes(mostRecentVersion, null, locale);
                    availableThemes = mapper.readValue(availableStream, Theme[].class);
                    // Ascending by getOrder; equal orders compare as 0 and Arrays.sort on objects
                    // is stable, so they keep the resolver's order.
                    Arrays.sort(availableThemes, new Comparator<Theme>() {
                        @Override
                        public int compare(Theme lhs, Theme rhs) {
                            return lhs.getOrder() == rhs.getOrder() ? 0 : lhs.getOrder() < rhs.getOrder() ? -1 : 1;
                        }
                    });

                    lastHardThemesRefresh = System.currentTimeMillis();
                    // Both timestamps are set only after the fetch and parse succeeded, so a
                    // failed attempt neither starts the throttle nor postpones the regular
                    // refresh.
                    lastForceThemesRefresh = System.currentTimeMillis();
                    saveLastHardRefreshTimestamp(context);

                    // write to the cache before returning
                    InputStream cachingStream = new ByteArrayInputStream(mapper.writeValueAsBytes(availableThemes));
                    cachingStream = new CachingStream(cachingStream, new File(availableThemesCachePath));
                    // Reads the wrapped stream to its end and discards the string, so the whole
                    // serialized list has passed through the CachingStream before the listener is
                    // told.
                    IOUtils.toString(cachingStream, StandardCharsets.UTF_8.name());

                    if (listener != null) {
                        listener.onThemesRefreshed(availableThemes);
                    }
                } catch (AssetResolver.AssetResolutionException | IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onThemesRefreshError();
                    }
                }
            }
        });
        // Lets the already submitted task finish and then lets the thread end; no further tasks
        // are accepted.
        executor.shutdown();

    }


    /* get the cached asset if it exists, otherwise get the real one */
    InputStream getCachedAsset(Context context, String version, String themeId,
                               String path) throws AssetResolver.AssetResolutionException {
        // Any path ending in image-404.png is served from the app's raw resources without touching
        // cache, network or theme lookup.
        if (path.endsWith("image-404.png")) {
            return context.getResources().openRawResource(R.raw.smartshow_image_404);
        }

        // Both lookups need the theme in availableThemes unless it has metadata, and the download
        // branch needs it in any case, so the theme list must have been loaded first.
        Theme theme = getThemeForID(themeId);
        String themeVersion;
        // A version already recorded in metadata wins over the list's current version, keeping
        // assets next to the script version actually in use.
        if (themeData.containsKey(themeId)) {
            themeVersion = themeData.get(themeId).themeVersion;
        } else {
            themeVersion = theme.getVersion();
        }

        // Registering before the cache lookup records the path in mrtAssets even when it is served
        // from cache, so markPlayable checks every asset the theme used.
        registerAsset(context, version, themeId, themeVersion, path);

        // Slashes are flattened to "_" so every asset of a theme version sits in one directory,
        // e.g. "img/bg.png" becomes img_bg.png.
        String cachePath = getCachePath(new String[]{version, themeId, themeVersion, path.replaceAll("/", "_")});
        InputStream cachedResult = getCachedResult(context, cachePath);
        if (cachedResult != null) {
            return cachedResult;
        }

        try {
            // if puts in the cache then returns the same stream
            InputStream assetStream = assetResolver.getAsset(theme.getBasePath() + path);
            return new CachingStream(assetStream, new File(cachePath));
        } catch (AssetResolver.AssetResolutionException ex) {
            // When the resolver fails, the same relative path is tried among the bundled assets
            // before the original error is rethrown.
            InputStream assetFallback = getIntegratedAsset(context, path);
            if (assetFallback != null) {
                return assetFallback;
            } else {
                throw ex;
            }
        }
    }

    /* gets the cached theme if it exists, otherwise gets the real one */
    InputStream getCachedTheme(Context context, String version,
                               String themeId) throws AssetResolver.AssetResolutionException {
        // Looks for a cached index.js starting at the theme's current version in its versionList
        // and walking forward; a hit on the current version is returned directly.
        Theme theme = getThemeForID(themeId);

        String cachePath = null;
        String themeVersion = null;
        InputStream cachedResult = null;
        // If the current version is not in versionList the scan starts at 0, and since no entry
        // can then equal it, the first cached entry only serves as a fallback.
        int i = theme.getVersionList().indexOf(theme.getVersion());
        if (i < 0) {
            i = 0;
        }
        for (; i < theme.getVersionList().size(); i++) {
            themeVersion = theme.getVersionList().get(i);
            cachePath = getCachePath(new String[]{version, themeId, themeVersion, "index.js"});
            cachedResult = getCachedResult(context, cachePath);
            // With versionList ["1.2.0","1.1.0"] and current "1.2.0", a cached 1.2.0 is returned
            // here, while only 1.1.0 on disk stops the loop with that stream kept as a fallback.
            if (cachedResult != null && themeVersion.equals(theme.getVersion())) {
                registerTheme(context, version, themeId, themeVersion);
                return cachedResult;
            } else if (cachedResult != null) {
                break;
            }
        }

        try {
            InputStream assetStream = assetResolver.getAsset(theme.getThemePath());
            // The fallback stream is no longer needed once the download started; closeQuietly also
            // accepts the null left when nothing was cached.
            IOUtils.closeQuietly(cachedResult);
            registerTheme(context, version, themeId, theme.getVersion());
            // The download is cached under the current version's path.
            InputStream cachingStream = new CachingStream(assetStream, new File(
                    getCachePath(new String[]{version, themeId, theme.getVersion(), "index.js"})));
            return cachingStream;
        } catch (AssetResolver.AssetResolutionException ex) {
            // themeVersion still holds the version whose cached file was opened, so the
            // registration and metadata point at that version.
            if (cachedResult != null) {
                registerTheme(context, version, themeId, themeVersion);
                return cachedResult;
            } else {
                // Bundled scripts live at themes/<id>.js, matching the names scanIntegratedThemes
                // turned into ids.
                InputStream assetFallback = getIntegratedAsset(context, "themes/" + themeId + ".js");
                if (assetFallback != null) {
                    return assetFallback;
                } else {
                    throw ex;
                }
            }
        }
    }

    /* returns the cached theme list if it exists and hasn't been hard refreshed within the
    hard refresh interval, otherwise returns the actual theme list
     */
    InputStream getCachedThemeList(Context context, String version,
                                   boolean useDeviceTheme,
                                   boolean offlineOnly) throws AssetResolver.AssetResolutionException,
            IOException {
        // A request for another engine version discards all cached data of the previous one before
        // anything is read.
        if (!versionMatchMostRecent(version)) {
            resetForNewVersion(context, version);
        }

        String availableThemesCachePath = getCachePath(new String[]{version, "available_themes.json"});
        // The cached bytes are read up front because they may serve both the fresh-cache answer
        // and the fallback after a failed fetch.
        InputStream cachedStream = getCachedResult(context, availableThemesCachePath);
        byte[] cachedBytes = null;
        InputStream cachingStream = null;

        if (cachedStream != null) {
            try {
                cachedBytes = IOUtils.toByteArray(cachedStream);
            } catch (IOException ioe) {
                cachedBytes = null;
            } finally {
                IOUtils.closeQuietly(cachedStream);
            }
        }

        ObjectMapper mapper = new ObjectMapper();
        // The cache is used as-is only while needHardRefresh is false; otherwise the network is
        // tried first even though a copy exists.
        if (cachedBytes != null && !needHardRefresh()) {
            try {
                availableThemes = mapper.readValue(cachedBytes, Theme[].class);
                // Parsing fills availableThemes; re-serializing returns the parsed form, and the
                // list was cached already sorted.
                return new ByteArrayInputStream(mapper.writeValueAsBytes(availableThemes));
            } catch (IOException ioe) {
                cachedBytes = null;
            }
        }


        try {
            // The resolver must already be set; the locale is whatever setLocale stored, possibly
            // null.
            InputStream availableStream = assetResolver.getAvailableThemes(version, null, locale);
            availableThemes = mapper.readValue(availableStream, Theme[].class);
            lastHardThemesRefresh = System.currentTimeMillis();
            saveLastHardRefreshTimestamp(context);

            // Sorting before caching means the stored file is already ordered and needs no sort
            // when read back.
            Arrays.sort(availableThemes, new Comparator<Theme>() {
                @Override
                public int compare(Theme lhs, Theme rhs) {
                    return lhs.getOrder() == rhs.getOrder() ? 0 : lhs.getOrder() < rhs.getOrder() ? -1 : 1;
                }
            });

            // write to the cache before returning
            cachingStream = new CachingStream(new ByteArrayInputStream(mapper.writeValueAsBytes(availableThemes)), new File
                    (availableThemesCachePath));
            return cachingStream;
        } catch (AssetResolver.AssetResolutionException ex) {
            // Cached bytes are used after a failed fetch even when older than
            // HARD_REFRESH_INTERVAL.
            if (cachedBytes != null) {
                try {
                    availableThemes = mapper.readValue(cachedBytes, Theme[].class);
                } catch (Exception e) {
                    // Unparsable cached bytes fall through to the bundled list; only when that is
                    // missing too is the resolver's error rethrown.
                    if (lastResortThemesList != null && !lastResortThemesList.isEmpty()) {
                        availableThemes = mapper.readValue(lastResortThemesList.getBytes(), Theme[].class);
                        return new ByteArrayInputStream(lastResortThemesList.getBytes());
                    } else {
                        throw ex;
                    }
                }
                return new ByteArrayInputStream(cachedBytes);
            } else if (lastResortThemesList != null && !lastResortThemesList.isEmpty()) {
                availableThemes = mapper.readValue(lastResortThemesList.getBytes(), Theme[].class);
                return new ByteArrayInputStream(lastResortThemesList.getBytes());
            } else {
                throw ex;
            }
        }
    }

    /**
     * Returns null when no theme list is loaded, even if setDefaultTheme stored an id, because
     * getThemeForID searches only availableThemes.
     */
    public Theme getDefaultTheme() {
        return getThemeForID(getDefaultThemeID());
    }

    public String getDefaultThemeID() {
        // With a loaded list, the first theme flagged default wins, otherwise the first in sorted
        // order, so the configured defaultThemeId is then ignored.
        if (availableThemes != null && availableThemes.length > 0) {
            for (Theme theme : availableThemes) {
                if (theme.isDefault()) {
                    return theme.getId();
                }
            }

            // If none set default we'll return the first one to make sure we always have something
            return availableThemes[0].getId();
        }

        // Only reached without a loaded list; empty unless setDefaultTheme gave a value.
        return defaultThemeId;
    }

    /**
     * Bundled theme ids plus every theme whose metadata is marked offline, sorted by id.
     */
    public SortedSet<String> getOfflineThemeIds() {
        SortedSet<String> offline = new TreeSet<>(integratedThemeIds);
        for (Map.Entry<String, ThemeMetaData> themeEntry : themeData.entrySet()) {
            if (themeData.get(themeEntry.getKey()).offline) {
                offline.add(themeEntry.getKey());
            }
        }
        return offline;
    }

    public Theme[] getThemes() {
        return availableThemes;
    }

    /*
    returns themes (ordered least to most recently played) along with the time (unix timestamp in ms) of
    their most recent use. Integrated themes will have a null value instead of a timestamp.
    */
    public SortedMap<String, Long> getThemesByAccessTime(boolean onlyOffline) {
        // Orders ids by lastAccessed ascending with ties broken by id; ids without metadata, such
        // as integrated ones, compare as Long.MAX_VALUE and sort after timed themes.
        SortedMap<String, Long> recentThemes = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                long lt = themeData.get(lhs) != null ? themeData.get(lhs).lastAccessed : Long.MAX_VALUE;
                long rt = themeData.get(rhs) != null ? themeData.get(rhs).lastAccessed : Long.MAX_VALUE;
                return lt == rt ? lhs.compareTo(rhs) : Long.signum(lt - rt);
            }
        });

        for (Map.Entry<String, ThemeMetaData> entry : themeData.entrySet()) {
            if (!onlyOffline || themeData.get(entry.getKey()).offline) {
                recentThemes.put(entry.getKey(), entry.getValue().lastAccessed);
            }
        }

        // Integrated ids go in after the metadata entries, with null as their value.
        for (String integratedThemeId : integratedThemeIds) {
            recentThemes.put(integratedThemeId, null);
        }

        return recentThemes;
    }

    public SortedMap<String, Long> getThemesByStorageUsage(boolean onlyOffline) {
        // Orders ids by storageSize descending, ties by id, so {a:100, b:300, c:100} yields b, a,
        // c; ids without metadata count as size 0.
        SortedMap<String, Long> themesByDiskUsage = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                long lSize = themeData.get(lhs) != null ? themeData.get(lhs).storageSize : 0;
                long rSize = themeData.get(rhs) != null ? themeData.get(rhs).storageSize : 0;
                return lSize == rSize ? lhs.compareTo(rhs) : Long.signum(rSize - lSize);
            }
        });

        for (Map.Entry<String, ThemeMetaData> entry : themeData.entrySet()) {
            if (!onlyOffline || themeData.get(entry.getKey()).offline) {
                themesByDiskUsage.put(entry.getKey(), entry.getValue().storageSize);
            }
        }

        for (String integratedThemeId : integratedThemeIds) {
            themesByDiskUsage.put(integratedThemeId, 0L);
        }

        return themesByDiskUsage;
    }

    /**
     * Marks the most recently registered theme as available offline once every asset it used is on
     * disk, recording its size and access time.
     */
    @SuppressLint("UsableSpace")
    public void markPlayable(Context context, String themeId) {
        if (integratedThemeIds.contains(themeId)) {
            return;
        }

        // Already-offline themes return without changes; for others only the theme registered most
        // recently is accepted, since mrtAssets lists just that theme's assets.
        if (!themeData.containsKey(themeId) || !themeData.get(themeId).offline) {
            if (!themeId.equals(mostRecentTheme)) {
                Log.w(TAG, "Refusing to mark mismatched themes playable " + themeId + " " +
                        mostRecentTheme);
                return;
            }
            Theme theme = getThemeForID(themeId);
            String themeVersion = themeData.containsKey(themeId) ?
                    themeData.get(themeId).themeVersion : theme.getVersion();
            // check to see if we have all of our assets cached
            for (String asset : mrtAssets) {
                // The same flattened name getCachedAsset used for the cache file.
                File t = new File(getCachePath(new String[]{mostRecentVersion, themeId,
                        themeVersion, asset.replaceAll("/", "_")}));
                // A missing or empty file aborts the marking unless the asset is bundled in the
                // APK.
                if (!t.exists() || t.length() <= 0) {
                    // assets shipped with the integrated assets don't need to be cached
                    if (integratedAssets.contains(integratedAssetBasePath + "/" + asset)) {
                        continue;
                    } else {
                        Log.i(TAG, "Theme has missing asset " + asset + " and not integrated "
                                + integratedAssetBasePath + "/" + asset);
                        return;
                    }
                }
            }

            // Only the files directly in the theme-version directory are summed; flattened asset
            // names put all cached files at that level.
            long themeSize = 0;
            File themeDir = new File(getCachePath(new String[]{mostRecentVersion, themeId,
                    themeVersion}));
            if (themeDir.exists()) {
                for (File f : themeDir.listFiles()) {
                    themeSize += f.length();
                }
            }

            updateThemeMetadata(context, true, themeId, themeVersion, System.currentTimeMillis(),
                    themeSize, true);
        }
    }

    /**
     * Public form that also updates metadata and writes preferences.
     */
    public void registerTheme(Context context, String version, String themeId,
                              String themeVersion) {
        registerTheme(context, version, themeId, themeVersion, true);
    }

    /**
     * Only the first non-null resolver is kept; later calls are ignored.
     */
    void setAssetResolver(AssetResolver resolver) {
        if (resolver != null && assetResolver == null) {
            assetResolver = resolver;
        }
    }

    /**
     * Deletes the theme under the current engine version.
     */
    public boolean deleteTheme(Context context, String id) {
        return deleteTheme(context, mostRecentVersion, id);
    }

    /**
     * Removes <version>/<id> with all its theme versions; if the directory is already gone it
     * reports success without changing metadata.
     */
    public boolean deleteTheme(Context context, String version, String id) {
        String localPath = getCachePath(new String[]{version, id});
        ThemeMetaData themeMetaData = themeData.get(id);
        File f = new File(localPath);
        if (!f.exists()) {
            return true;
        }

        boolean success = deleteRecursive(f);
        // On success the theme keeps its version and last access time but becomes not offline with
        // size 0.
        if (success && themeMetaData != null) {
            updateThemeMetadata(context, true, id, themeMetaData.themeVersion, null, 0L, false);
        } else if (!success) {
            Log.w(TAG, "Could not delete theme " + version + " " + id);
        }
        return success;
    }

    /**
     * Null or empty ids are ignored so a configured default is not erased.
     */
    void setDefaultTheme(String defaultTheme) {
        if (defaultTheme != null && !defaultTheme.isEmpty()) {
            defaultThemeId = defaultTheme;
        }
    }

    /**
     * Rescans bundled themes and rebuilds the bundled file set for the new base path; null or
     * empty input leaves both untouched.
     */
    void setIntegratedAssetBasePath(Context context, String ibp) {
        if (ibp != null && !ibp.isEmpty()) {
            integratedAssetBasePath = ibp;
            scanIntegratedThemes(context);
            integratedAssets.clear();
            listAllAssetFiles(context, integratedAssets, integratedAssetBasePath);
        }
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Raises the flag and restarts the window only when more than staleThrottleInterval ms passed
     * since the last accepted call; lastStaleCheck starting at 0 makes the first call succeed.
     */
    void setStale() {
        if ((System.currentTimeMillis() - lastStaleCheck) > staleThrottleInterval) {
            stale = true;
            lastStaleCheck = System.currentTimeMillis();
        }
    }

    /**
     * Values of 0 or less are ignored, keeping the previous interval.
     */
    void setStaleThrottleInterval(long interval) {
        if (interval > 0) {
            staleThrottleInterval = interval;
        }
    }

    /**
     * Makes the theme the current one, makes sure its cache directory exists, and optionally
     * stamps its access time in metadata.
     */
    private void registerTheme(Context context, String version, String themeId, String
            themeVersion, boolean affectPrefs) {
        // A new engine version must have at least three dot-separated numeric parts, and it resets
        // mostRecentTheme so the next check clears mrtAssets.
        if (!mostRecentVersion.equals(version)) {
            mostRecentVersion = version;
            String[] versionSplit = mostRecentVersion.split("\\.");
            versionNumeric[0] = Integer.parseInt(versionSplit[0]);
            versionNumeric[1] = Integer.parseInt(versionSplit[1]);
            versionNumeric[2] = Integer.parseInt(versionSplit[2]);
            mostRecentTheme = "";
        }

        // Switching themes drops the assets recorded for the previous one, so markPlayable never
        // counts another theme's files.
        if (!themeId.equals(mostRecentTheme)) {
            mrtAssets.clear();
            mostRecentTheme = themeId;
        }

        // Cache files for this theme version are written into this directory.
        File versionDirectory = new File(getCachePath(new String[]{version, themeId, themeVersion}));
        if (!versionDirectory.exists()) {
            versionDirectory.mkdir();
        }

        // registerAsset passes false, so per-asset requests neither write preferences nor change
        // the access time.
        if (affectPrefs) {
            updateThemeMetadata(context, true, themeId, themeVersion, System.currentTimeMillis(),
                    null, null);
        }
    }

    /**
     * Brings disk and metadata into agreement: other engine versions are deleted, and under the
     * current one only themes marked offline survive, each with only its recorded theme version.
     */
    public void sweep(Context context) {
        String[] versions = offlineAssetDir.list();
        if (versions == null) {
            return;
        }

        for (String version : versions) {
            File curVersion = new File(offlineAssetDir, version);
            // Every top-level entry other than the current version is deleted, including when the
            // current version is empty.
            if (!version.equals(mostRecentVersion)) {
                if (curVersion.exists()) {
                    if (!deleteRecursive(curVersion)) {
                        Log.w(TAG, "Could not delete older version " + version);
                    }
                }
            } else {
                // Theme directories found on disk; offline ones are recorded in keptThemeIds for
                // the metadata check below.
                String[] versionThemes = curVersion.list();
                boolean themeStateChanged = false;
                Set<String> keptThemeIds = new HashSet<>();
                for (String themeDir : versionThemes) {
                    // Any entry lacking offline metadata, including plain files in the version
                    // directory, takes the delete branch.
                    if (themeData.containsKey(themeDir) && themeData.get(themeDir).offline) {
                        File currentTheme = new File(curVersion, themeDir);
                        String[] themeVersions = currentTheme.list();
                        for (String themeVersion : themeVersions) {
                            if (!themeVersion.equals(themeData.get(themeDir).themeVersion)) {
                                if (!deleteRecursive(new File(currentTheme, themeVersion))) {
                                    Log.w(TAG, "Could not delete unused theme version " + themeDir +
                                            ":" + themeVersion);
                                }
                            }
                        }
                        keptThemeIds.add(themeDir);
                    } else if (!deleteRecursive(new File(curVersion, themeDir))) {
                        Log.w(TAG, "Could not delete partially downloaded theme " + themeDir);
                    }
                }

                // Metadata claiming offline for a theme with no directory on disk is demoted to
                // not offline with size 0.
                for (String themeId : themeData.keySet()) {
                    ThemeMetaData themeMetaData = themeData.get(themeId);
                    if (themeMetaData.offline && !keptThemeIds.contains(themeId)) {
                        Log.w(TAG, "Cleaned up a mismatched offline state for " + themeId);
                        updateThemeMetadata(context, false, themeId, themeMetaData.themeVersion,
                                null, 0L, false);
                        themeStateChanged = true;
                    }
                }

                // Demotions are collected with writePrefs false and saved in a single write.
                if (themeStateChanged) {
                    writeThemeDataPrefs(context);
                }
            }
        }
    }

    /**
     * Per-theme record stored in themeData and serialized to preferences.
     */
    private static class ThemeMetaData {
        boolean offline = false;
        long storageSize = 0;
        long lastAccessed = System.currentTimeMillis(); // let's consider the fact that you
        // have a theme now to be the access date.
        String themeVersion;

        /**
         * Reads "offline,lastAccessed,size,version", where offline is "1" for true; input with
         * more than four fields leaves all defaults unchanged.
         */
        ThemeMetaData deserialize(String input) {
            String[] data = input.split(",");
            if (data.length > 4) {
                return this;
            }
            offline = data[0].equals("1");
            lastAccessed = Long.parseLong(data[1]);
            storageSize = Long.parseLong(data[2]);
            themeVersion = data[3];
            return this;
        }

        /**
         * Produces the four comma-separated fields in the order deserialize expects, e.g.
         * "1,5000,2048,1.0.0".
         */
        String serialize() {
            return (offline ? "1" : "0") + "," + lastAccessed + "," + storageSize + "," +
                    themeVersion;
        }

        /**
         * Shows the theme version only for themes not marked offline.
         */
        @Override
        public String toString() {
            return "Last Accessed: " + lastAccessed + ", Storage Size: " + storageSize + (offline ?
                    ", Available Offline" : ", ThemeVersion: " + themeVersion);
        }
    }
}
