/*
 * Holds the app's remote configuration as a tree of section objects that Gson fills from the JSON
 * keys given in the @SerializedName annotations, plus a few top-level scalars. Flat get and set
 * methods give callers one-call access to values nested inside those sections, and each reaches
 * its section through a lazy getter. That getter replaces a missing section with a default
 * instance and stores it in the field. The stored instance is the shared state: changes made
 * through a returned section, a flat setter or a section setter are all seen by later reads. No
 * call order is required, because any accessor can create its section first, and toString reads
 * most values through these getters and so fills in missing sections too.
 */
package com.minonia.mobilecomponents.android.snc.model;

import com.google.gson.annotations.SerializedName;
import com.minonia.mobilecomponents.android.snc.model.config.Analytics;
import com.minonia.mobilecomponents.android.snc.model.config.Atp;
import com.minonia.mobilecomponents.android.snc.model.config.ChatBot;
import com.minonia.mobilecomponents.android.snc.model.config.ClientLogging;
import com.minonia.mobilecomponents.android.snc.model.config.QuaroZa;
import com.minonia.mobilecomponents.android.snc.model.config.CollectionManager;
import com.minonia.mobilecomponents.android.snc.model.config.Connections;
import com.minonia.mobilecomponents.android.snc.model.config.Core;
import com.minonia.mobilecomponents.android.snc.model.config.DataClasses;
import com.minonia.mobilecomponents.android.snc.model.config.DataRecovery;
import com.minonia.mobilecomponents.android.snc.model.config.DigitalVault;
import com.minonia.mobilecomponents.android.snc.model.config.Download;
import com.minonia.mobilecomponents.android.snc.model.config.ObtaZo;
import com.minonia.mobilecomponents.android.snc.model.config.Feature;
import com.minonia.mobilecomponents.android.snc.model.config.FeatureCodeReporting;
import com.minonia.mobilecomponents.android.snc.model.config.Feedback;
import com.minonia.mobilecomponents.android.snc.model.config.FileExtensions;
import com.minonia.mobilecomponents.android.snc.model.config.Highlights;
import com.minonia.mobilecomponents.android.snc.model.config.ImageEnrichment;
import com.minonia.mobilecomponents.android.snc.model.config.Info;
import com.minonia.mobilecomponents.android.snc.model.config.Ott;
import com.minonia.mobilecomponents.android.snc.model.config.PageSize;
import com.minonia.mobilecomponents.android.snc.model.config.PasswordManager;
import com.minonia.mobilecomponents.android.snc.model.config.Pins;
import com.minonia.mobilecomponents.android.snc.model.config.PrintService;
import com.minonia.mobilecomponents.android.snc.model.config.PrivateFolder;
import com.minonia.mobilecomponents.android.snc.model.config.PublicShare;
import com.minonia.mobilecomponents.android.snc.model.config.Rcs;
import com.minonia.mobilecomponents.android.snc.model.config.RealTimes;
import com.minonia.mobilecomponents.android.snc.model.config.Recipe;
import com.minonia.mobilecomponents.android.snc.model.config.ReferFriend;
import com.minonia.mobilecomponents.android.snc.model.config.Salt;
import com.minonia.mobilecomponents.android.snc.model.config.Saml;
import com.minonia.mobilecomponents.android.snc.model.config.ShareAs;
import com.minonia.mobilecomponents.android.snc.model.config.Sip;
import com.minonia.mobilecomponents.android.snc.model.config.Spm;
import com.minonia.mobilecomponents.android.snc.model.config.Storage;
import com.minonia.mobilecomponents.android.snc.model.config.Stories;
import com.minonia.mobilecomponents.android.snc.model.config.TaggingManager;
import com.minonia.mobilecomponents.android.snc.model.config.Trash;
import com.minonia.mobilecomponents.android.snc.model.config.Upload;
import com.minonia.mobilecomponents.android.snc.model.config.Urls;
import com.minonia.mobilecomponents.android.snc.model.config.UserExperience;
import com.minonia.mobilecomponents.android.snc.model.config.att.AttAuth;
import com.minonia.mobilecomponents.android.snc.model.config.promocard.PromoCardConfig;
import com.minonia.mobilecomponents.android.snc.model.config.slideshow.SlideShow;

import java.util.Collections;
import java.util.List;

/**
 * Each section field starts null unless the parsed data supplies it. Its get method swaps a null
 * for a freshly built default, stores it and returns that same instance on every later call. The
 * delegating accessors below always go through those get methods, not the raw fields, so they
 * never see a null section, though values inside a section are whatever that section holds.
 */
public class Config {
    /**
     * Named values for the whenToBackup setting. This class stores and returns that setting as a
     * plain string through getWhenToBackup and setWhenToBackup, and never compares it against
     * these constants itself.
     */
    public static final String WHEN_TO_BACKUP_DAY = "day";
    public static final String WHEN_TO_BACKUP_HOURLY = "hourly";
    public static final String WHEN_TO_BACKUP_NIGHT = "night";
    /**
     * Each annotation value matches its field name. Renaming a field leaves the JSON key
     * unchanged, but changing the annotation string changes which key is read.
     */
    @SerializedName("promoCardConfig")
    private PromoCardConfig promoCardConfig;
    @SerializedName("storage")
    private Storage storage;
    @SerializedName("connections")
    private Connections connections;
    @SerializedName("analytics")
    private Analytics analytics;
    @SerializedName("core")
    private Core core;
    @SerializedName("imageEnrichment")
    private ImageEnrichment imageEnrichment;
    @SerializedName("fileExtensions")
    private FileExtensions fileExtensions;
    @SerializedName("referFriend")
    private ReferFriend referFriend;
    /**
     * Plain string with no lazy default. getCsURL returns null when the key was absent, and
     * toString prints the raw field.
     */
    @SerializedName("csURL")
    private String csURL;
    @SerializedName("saml")
    private Saml saml;
    private boolean cloudRevokeApi = true;
    @SerializedName("shareAs")
    private ShareAs shareAs;
    @SerializedName("ott")
    private Ott ott;
    /**
     * Never replaced by setPins, which copies the pin value into this object instead of storing
     * the argument.
     */
    @SerializedName("pins")
    private Pins pins;
    @SerializedName("sip")
    private Sip sip;
    @SerializedName("dataRecovery")
    private DataRecovery dataRecovery;
    @SerializedName("salt")
    private Salt salt;
    @SerializedName("upload")
    private Upload upload;
    @SerializedName("digitalVault")
    private DigitalVault digitalVault;
    @SerializedName("download")
    private Download download;
    /**
     * Also unannotated. It is a primitive long, so it reads 0 when the data omits it, and
     * getOfflineStorageLimitKb returns that 0 with no fallback.
     */
    private long offlineStorageLimitKb;
    @SerializedName("passwordManager")
    private PasswordManager passwordManager;
    @SerializedName("clientLogging")
    private ClientLogging clientLogging;
    @SerializedName("printService")
    private PrintService printService;
    /**
     * Read only through getHighlightsr, which creates a default when null. No setter for it exists
     * in this class, so after parsing it changes only through the returned object.
     */
    @SerializedName("highlights")
    private Highlights highlights;
    @SerializedName("attAuth")
    private AttAuth attAuth;
    @SerializedName("atp")
    private Atp atp;
    @SerializedName("spm")
    private Spm spm;
    @SerializedName("chatBot")
    private ChatBot chatBot;
    /**
     * Exposed through getFeedbackPoints rather than a getter named after the field, and replaced
     * wholesale by setFeedback.
     */
    @SerializedName("feedback")
    private Feedback feedback;
    @SerializedName("urls")
    private Urls urls;
    @SerializedName("info")
    private Info info;
    @SerializedName("dataClasses")
    private DataClasses dataClasses;
    /**
     * Can stay null after parsing. getPageSize then falls back to the page size held by the
     * connections section and caches that reference here.
     */
    @SerializedName("pageSize")
    private PageSize pageSize;
    @SerializedName("trash")
    private Trash trash;
    @SerializedName("stories")
    private Stories stories;
    @SerializedName("slideShow")
    private SlideShow slideShow;
    @SerializedName("obtaZo")
    private ObtaZo obtaZo;
    /**
     * Null when the key is absent. getFeatures hides that by returning an empty list, while
     * toString prints the raw field and so shows null.
     */
    @SerializedName("features")
    private List<Feature> features;
    /**
     * The initializer makes the flag true, so a payload that omits the key leaves it enabled and
     * only an explicit false turns it off.
     */
    @SerializedName("appenrichEnabled")
    private boolean appenrichEnabled = true;
    @SerializedName("collectionManager")
    private CollectionManager collectionManager;
    @SerializedName("realTimes")
    private RealTimes realTimes;
    @SerializedName("taggingManager")
    private TaggingManager taggingManager;
    @SerializedName("featureCodeReporting")
    private FeatureCodeReporting featureCodeReporting;
    @SerializedName("privateFolder")
    private PrivateFolder privateFolder;
    @SerializedName("publicShare")
    private PublicShare publicShare;
    @SerializedName("quaroZa")
    private QuaroZa quaroZa;
    @SerializedName("userExperience")
    private UserExperience userExperience;

    /**
     * Delegating getter. getConnections builds the connections section on demand, so this call
     * never fails at the section level even when the data had no connections key.
     */
    public String getAcraServerUrl() {
        return getConnections().getAcraUrl();
    }

    /**
     * Reads a flag from the info section, which is created on first use.
     * setAllowMSISDNEnrichedAuth writes the same Info value.
     */
    public boolean getAllowMSISDNEnrichedAuth() {
        return getInfo().getAllowMSISDNEnrichedAuth();
    }

    /**
     * Same lazy-create steps as most section getters below: test for null, build a default, store
     * it in the field, then return the stored instance. The exceptions are getPageSize and
     * getFeatures, which fall back differently.
     */
    public Atp getAtp() {
        if (this.atp == null) {
            this.atp = new Atp();
        }
        return this.atp;
    }

    /**
     * The same value toString prints under the atpUrl label. setAtpUrl writes it through the same
     * lazily created Atp instance.
     */
    public String getAtpURL() {
        return getAtp().getUrl();
    }

    /**
     * No setter for this section exists here, so once created the instance persists for the life
     * of this config.
     */
    public AttAuth getAttAuth() {
        if (this.attAuth == null) {
            this.attAuth = new AttAuth();
        }
        return this.attAuth;
    }

    /**
     * The media settings share one Salt instance: audio and video types, the transcode recipe, the
     * recipe list, the streaming flag and the max transcode size. Their flat setters all edit that
     * one object.
     */
    public String getAudioMimeType() {
        return getSalt().getAudioMimeType();
    }

    /**
     * This is one of four per-type average sizes kept in connections. The call size is an int and
     * the message sizes are longs. setAverageMmsSize and setAverageSmsSize take int while
     * setAverageRcsSize takes long, so only the RCS value can be set above Integer.MAX_VALUE
     * through these wrappers.
     */
    public int getAverageCallSize() {
        return getConnections().getAverageCallSize();
    }

    public long getAverageMmsSize() {
        return getConnections().getAverageMmsSize();
    }

    public long getAverageRcsSize() {
        return getConnections().getAverageRcsSize();
    }

    public long getAverageSmsSize() {
        return getConnections().getAverageSmsSize();
    }

    /**
     * Read from the upload section, which also holds the nightly window, the size limits and the
     * local search paths.
     */
    public int getBackupDontStartSecs() {
        return getUpload().getBackupDontStartSecs();
    }

    /**
     * Float value from the core section, passed through unchanged.
     */
    public float getBatteryLevel() {
        return getCore().getBatteryLevel();
    }

    public boolean getBrowseRegistration() {
        return getInfo().getBrowseRegistration();
    }

    /**
     * Read from the user experience section, created on first use; setCarouselAutoScrollInterval
     * writes the same long.
     */
    public long getCarouselAutoScrollInterval() {
        return getUserExperience().getCarouselAutoScrollInterval();
    }

    public String getCcpaUrl() {
        return getUrls().getCcpaUrl();
    }

    /**
     * setChatBot(null) is allowed: the next call here rebuilds a default ChatBot instead of
     * returning null. The same holds for every section that has both a lazy getter and a replacing
     * setter.
     */
    public ChatBot getChatBot() {
        if (this.chatBot == null) {
            this.chatBot = new ChatBot();
        }
        return this.chatBot;
    }

    public String getChromeCastAppId() {
        return getCore().getChromeCastAppId();
    }

    /**
     * The three client logging wrappers below all go through this getter. After setClientLogging
     * replaces the section, they read and write the new object.
     */
    public ClientLogging getClientLogging() {
        if (this.clientLogging == null) {
            this.clientLogging = new ClientLogging();
        }
        return this.clientLogging;
    }

    public String getClientLoggingEmailRecipient() {
        return getClientLogging().getEmailRecipient();
    }

    public String getClientLoggingEncryptionKey() {
        return getClientLogging().getEncryptionKey();
    }

    /**
     * Forwards to getTimeOutDays, so the unit is days even though this wrapper's name leaves it
     * out. setClientLoggingTimeOut writes the same value.
     */
    public int getClientLoggingTimeOut() {
        return getClientLogging().getTimeOutDays();
    }

    public String getCloudRevokeUrl() {
        return getUrls().getCloudRevokeUrl();
    }

    /**
     * No setter exists for this section here, so the lazily built default or the parsed instance
     * is the only one ever returned.
     */
    public QuaroZa getQuaroZa() {
        if (this.quaroZa == null) {
            this.quaroZa = new QuaroZa();
        }
        return this.quaroZa;
    }

    public CollectionManager getCollectionManager() {
        if (this.collectionManager == null) {
            this.collectionManager = new CollectionManager();
        }
        return this.collectionManager;
    }

    /**
     * Two levels deep. getDigitalVault creates the outer section on demand, but the nested upload
     * object comes from DigitalVault itself. The chunk, retry and file-create accessors below
     * follow the same path.
     */
    public int getConcurrentChunks() {
        return getDigitalVault().getUpload().getConcurrentChunks();
    }

    /**
     * Long KB threshold in the upload section. The matching setter also takes a long, so the full
     * range passes through.
     */
    public long getConfirmAfterMobileUploadSizeKb() {
        return getUpload().getConfirmAfterMobileUploadSizeKb();
    }

    /**
     * Written by setConnectivityRetryIntervalMilliSecs. The setter's name differs from this
     * getter, but both target the same core value.
     */
    public long getConnectionRetryDelayMillis() {
        return getCore().getConnectionRetryDelayMillis();
    }

    /**
     * Written by setMaxAttemptsForGetRequest. Core keeps separate limits for GET and POST, and
     * this class never mixes them.
     */
    public int getConnectionRetryLimitForGetMethod() {
        return getCore().getConnectionRetryLimitForGetMethod();
    }

    /**
     * Written by setMaxAttemptsForPostRequest, the POST counterpart of the limit above.
     */
    public int getConnectionRetryLimitForPostMethod() {
        return getCore().getConnectionRetryLimitForPostMethod();
    }

    /**
     * Many flat accessors share this one instance: the averages, backup day counts, contact
     * notification values, RCS and the page size fallback. No setter replaces it, so once created
     * it stays for the life of this config.
     */
    public Connections getConnections() {
        if (this.connections == null) {
            this.connections = new Connections();
        }
        return this.connections;
    }

    public int getContactsDeleteNotificationThreshold() {
        return getConnections().getContactsDeleteNotificationThreshold();
    }

    /**
     * Holds the retry, battery, backgrounding, token interval and big-repository sync values. Like
     * connections, it has no setter here, so the first instance persists.
     */
    public Core getCore() {
        if (this.core == null) {
            this.core = new Core();
        }
        return this.core;
    }

    /**
     * Country string from the info section, created on demand. setCountry writes it.
     */
    public String getCountry() {
        return getInfo().getCountry();
    }

    /**
     * Returns the raw field, so the result is null when the key was absent and setCsURL was never
     * called.
     */
    public String getCsURL() {
        return this.csURL;
    }

    /**
     * toString reads the raw dataClasses field rather than this getter, so it prints null for a
     * config whose section was never created.
     */
    public DataClasses getDataClasses() {
        if (this.dataClasses == null) {
            this.dataClasses = new DataClasses();
        }
        return this.dataClasses;
    }

    /**
     * Lazily created like the others. setDataRecovery can replace it, and passing null makes the
     * next call here build a fresh default.
     */
    public DataRecovery getDataRecovery() {
        if (this.dataRecovery == null) {
            this.dataRecovery = new DataRecovery();
        }
        return this.dataRecovery;
    }

    /**
     * String from the connections section; setDefaultMusicArtworkUrl writes it.
     */
    public String getDefaultMusicArtworkUrl() {
        return getConnections().getDefaultMusicArtworkUrl();
    }

    /**
     * The digital vault section keeps two separate repository names, this one and the tablet one
     * read below. This class never chooses between them.
     */
    public String getDefaultRepositoryName() {
        return getDigitalVault().getDefaultRepositoryName();
    }

    public String getDefaultTabletRepositoryName() {
        return getDigitalVault().getDefaultTabletRepositoryName();
    }

    /**
     * Shared by the repository names, the timeline value, the background sync flag and, through
     * its nested upload object, every chunk and file-create setting.
     */
    public DigitalVault getDigitalVault() {
        if (this.digitalVault == null) {
            this.digitalVault = new DigitalVault();
        }
        return this.digitalVault;
    }

    /**
     * Holds the download folder, the max download size and one of the two estimated download
     * rates.
     */
    public Download getDownload() {
        if (this.download == null) {
            this.download = new Download();
        }
        return this.download;
    }

    public String getDownloadFolder() {
        return getDownload().getDownloadFolder();
    }

    /**
     * Read from and written to the ott section, not the digital vault section. Its setter takes a
     * long in the same byte unit.
     */
    public long getDvDefaultEmptyAccountUsageInBytes() {
        return getOtt().getDvDefaultEmptyAccountUsageInBytes();
    }

    /**
     * The retry count for the error code in the name lives in the digital vault's nested upload
     * object, beside the interval below.
     */
    public int getDvError2301MaxRetries() {
        return getDigitalVault().getUpload().getDvError2301MaxRetries();
    }

    /**
     * An int of milliseconds, so the longest interval it can hold is 2,147,483,647 ms, about 24.8
     * days.
     */
    public int getDvError2301RetryIntervalMilliSecs() {
        return getDigitalVault().getUpload().getDvError2301RetryIntervalMilliSecs();
    }

    /**
     * Long rate from the download section. The rate read below comes from connections instead, and
     * its setter takes only an int.
     */
    public long getEstimatedDvDownloadRate() {
        return getDownload().getEstimatedDvDownloadRate();
    }

    public long getEstimatedMmDownloadRate() {
        return getConnections().getEstimatedMmDownloadRate();
    }

    /**
     * No setter replaces this through getObtaZo; setObtaZo assigns the field directly, and a null
     * assignment is undone by the next call here.
     */
    public ObtaZo getObtaZo() {
        if (this.obtaZo == null) {
            this.obtaZo = new ObtaZo();
        }
        return this.obtaZo;
    }

    /**
     * getFaqURL and getFaqsURL forward to two distinct Urls values, getFaqUrl and getFaqsUrl. The
     * _es_US variant below is a third one.
     */
    public String getFaqURL() {
        return getUrls().getFaqUrl();
    }

    public String getFaqUrl_es_US() {
        return getUrls().getFaqUrl_es_US();
    }

    public String getFaqsURL() {
        return getUrls().getFaqsUrl();
    }

    /**
     * Lazily created, with no setter in this class.
     */
    public FeatureCodeReporting getFeatureCodeReporting() {
        if (this.featureCodeReporting == null) {
            this.featureCodeReporting = new FeatureCodeReporting();
        }
        return this.featureCodeReporting;
    }

    /**
     * Returns the stored list itself when present, so changes a caller makes land in this config.
     * When absent it returns the shared immutable empty list, and adding to that throws
     * UnsupportedOperationException instead of creating the field.
     */
    public List<Feature> getFeatures() {
        return this.features == null ? Collections.emptyList() : this.features;
    }

    /**
     * The getter for the feedback field despite its name. The server URL and setMultiFileDownload
     * both reach the section through it.
     */
    public Feedback getFeedbackPoints() {
        if (this.feedback == null) {
            this.feedback = new Feedback();
        }
        return this.feedback;
    }

    public String getFeedbackServerUrl() {
        return getFeedbackPoints().getFeedbackUrl();
    }

    /**
     * Batch count and socket timeout below both sit in the digital vault's nested upload object.
     * The timeout getter returns long, but its setter takes an int.
     */
    public int getFileCreateBatchCount() {
        return getDigitalVault().getUpload().getFileCreateBatchCount();
    }

    public long getFileCreateSocketTimeoutSecs() {
        return getDigitalVault().getUpload().getFileCreateSocketTimeoutSecs();
    }

    /**
     * Lazily created; setFileExtensions replaces it. toString prints it through this getter, so
     * printing creates a default when missing.
     */
    public FileExtensions getFileExtensions() {
        if (this.fileExtensions == null) {
            this.fileExtensions = new FileExtensions();
        }
        return this.fileExtensions;
    }

    /**
     * Exposes Salt's is-style accessor under a get name. setForceMediaStreamOverHttp writes the
     * same flag.
     */
    public boolean getForceMediaStreamOverHttp() {
        return getSalt().isForceMediaStreamOverHttp();
    }

    public String getForgotPasswordURL() {
        return getUrls().getForgotPasswordUrl();
    }

    /**
     * Maximum photo count from the print service section. The matching MaxPhotos setter writes it
     * through the same lazily created instance.
     */
    public int getFujiPrintServiceMaxPhotos() {
        return getPrintService().getMaxPhotos();
    }

    /**
     * Int hour count from the core section, passed through unchanged.
     */
    public int getGoogleSourceDelayIntervalHours() {
        return getCore().getGoogleSourceDelayIntervalHours();
    }

    /**
     * Info spells its accessor getGranttype with a lower-case t. This wrapper and setGrantType
     * give it the usual spelling.
     */
    public String getGrantType() {
        return getInfo().getGranttype();
    }

    public String getHelpURL() {
        return getUrls().getHelpUrl();
    }

    /**
     * A separate Urls value from getHelpURL above. Each has its own setter, and neither falls back
     * to the other.
     */
    public String getHelpUrl_es_US() {
        return getUrls().getHelpUrl_es_US();
    }

    /**
     * The trailing r is part of the method name. It is the only accessor for the highlights field.
     */
    public Highlights getHighlightsr() {
        if (this.highlights == null) {
            this.highlights = new Highlights();
        }
        return this.highlights;
    }

    /**
     * Core holds three http retry values: this delay cap, the initial delay and the attempt limit.
     * The setters for the last two use other names, setHttpInitialRetryIntervalMilliSecs and
     * setHttpMaxAttempts.
     */
    public long getHttpRetryDelayLimitMillis() {
        return getCore().getHttpRetryDelayLimitMillis();
    }

    /**
     * toString prints this initial delay under the label httpRetryDelayMillis, not under this
     * getter's name.
     */
    public long getHttpRetryInitialDelayMillis() {
        return getCore().getHttpRetryInitialDelayMillis();
    }

    /**
     * Written by setHttpMaxAttempts, which forwards its int straight into this limit.
     */
    public int getHttpRetryLimit() {
        return getCore().getHttpRetryLimit();
    }

    /**
     * Returns long, but setImageDimensionEnrichmentBatchSize takes an int, so batch sizes above
     * Integer.MAX_VALUE can only come from parsed data.
     */
    public long getImageDimensionEnrichmentBatchSize() {
        return getImageEnrichment().getBatchSize();
    }

    public ImageEnrichment getImageEnrichment() {
        if (this.imageEnrichment == null) {
            this.imageEnrichment = new ImageEnrichment();
        }
        return this.imageEnrichment;
    }

    /**
     * Holds the country, name, MCC, operator, service, grant type and licence values. No setter
     * replaces it, so the first instance persists.
     */
    public Info getInfo() {
        if (this.info == null) {
            this.info = new Info();
        }
        return this.info;
    }

    /**
     * Long value from the storage section, which also holds the upgrade percentages and the remind
     * interval.
     */
    public long getInitialStorageSize() {
        return getStorage().getInitialStorageSize();
    }

    /**
     * Licence with a c comes from info, while getLicenseURL below with an s comes from urls. They
     * are two unrelated values.
     */
    public String getLicencePublished() {
        return getInfo().getLicencePublished();
    }

    public String getLicenseURL() {
        return getUrls().getLicenseUrl();
    }

    /**
     * The eight local path accessors form a grid of include or exclude by documents, music,
     * pictures and videos. Each walks upload, then getSearchPaths, then getIncludePaths or
     * getExcludePaths. Only the upload level is created on demand in this class.
     */
    public String[] getLocalExcludePathsDocuments() {
        return getUpload().getSearchPaths().getExcludePaths().getDocuments();
    }

    public String[] getLocalExcludePathsMusic() {
        return getUpload().getSearchPaths().getExcludePaths().getMusic();
    }

    public String[] getLocalExcludePathsPictures() {
        return getUpload().getSearchPaths().getExcludePaths().getPictures();
    }

    public String[] getLocalExcludePathsVideos() {
        return getUpload().getSearchPaths().getExcludePaths().getVideos();
    }

    /**
     * Include counterpart of the exclude accessors above, following the same upload and search
     * path chain.
     */
    public String[] getLocalIncludePathsDocuments() {
        return getUpload().getSearchPaths().getIncludePaths().getDocuments();
    }

    public String[] getLocalIncludePathsMusic() {
        return getUpload().getSearchPaths().getIncludePaths().getMusic();
    }

    public String[] getLocalIncludePathsPictures() {
        return getUpload().getSearchPaths().getIncludePaths().getPictures();
    }

    public String[] getLocalIncludePathsVideos() {
        return getUpload().getSearchPaths().getIncludePaths().getVideos();
    }

    /**
     * API key string from the connections section, written by setLocalyticsApiKey.
     */
    public String getLocalyticsApiKey() {
        return getConnections().getLocalyticsApiKey();
    }

    /**
     * Long from info; setMCC takes a long, so the value passes through without narrowing.
     */
    public long getMCC() {
        return getInfo().getMCC();
    }

    /**
     * Max and min chunk sizes are separate ints in KB. Nothing here enforces min at or below max,
     * and each setter writes its value as given.
     */
    public int getMaxChunkSizeKb() {
        return getDigitalVault().getUpload().getMaxChunkSizeKb();
    }

    /**
     * Long KB cap in the download section.
     */
    public long getMaxDownloadSizeKb() {
        return getDownload().getMaxDownloadSizeKb();
    }

    /**
     * Int count from connections, written through setMaxFailedUploadPerBackup.
     */
    public int getMaxFailedUploadPerBackup() {
        return getConnections().getMaxFailedUploadPerBackup();
    }

    /**
     * Int poll count in the digital vault's nested upload object.
     */
    public int getMaxFileCreateJobPollCount() {
        return getDigitalVault().getUpload().getMaxFileCreateJobPollCount();
    }

    public int getMaxFolderCreates() {
        return getConnections().getMaxFolderCreates();
    }

    /**
     * Long KB size in the salt section; toString prints it among the first numeric values.
     */
    public long getMaxTranscodeSizeKb() {
        return getSalt().getMaxTranscodeSizeKb();
    }

    public int getMaxUpgradeContactSyncRandomizeTime() {
        return getConnections().getMaxUpgradeContactSyncRandomizeTime();
    }

    /**
     * Getter returns long, but setMessageDateDelta takes an int, so values written through this
     * class stay within int range.
     */
    public long getMessageDateDelta() {
        return getConnections().getMessageDateDelta();
    }

    public int getMinChunkSizeKb() {
        return getDigitalVault().getUpload().getMinChunkSizeKb();
    }

    /**
     * This is one of three per-type day counts in connections, with SMS and RCS below. Each has
     * its own getter and setter.
     */
    public int getMmsBackupDaysSince() {
        return getConnections().getMmsBackupDaysSince();
    }

    public String getNabURL() {
        return getUrls().getNabUrl();
    }

    /**
     * Name string from the info section. This is not this config's own field, so setName edits
     * Info.
     */
    public String getName() {
        return getInfo().getName();
    }

    /**
     * Start and end of the nightly window are two independent ints in the upload section. This
     * class neither orders nor bounds them.
     */
    public int getNightlyBackupWindowEndSecOfDay() {
        return getUpload().getNightlyBackupWindowEndSecOfDay();
    }

    public int getNightlyBackupWindowStartSecOfDay() {
        return getUpload().getNightlyBackupWindowStartSecOfDay();
    }

    public int getNumberOfHoursContactsDisplayNotification() {
        return getConnections().getNumberOfHoursContactsDisplayNotification();
    }

    /**
     * Raw primitive field, 0 unless the data or setOfflineStorageLimitKb set it.
     */
    public long getOfflineStorageLimitKb() {
        return this.offlineStorageLimitKb;
    }

    public String getOpCo() {
        return getInfo().getOpCo();
    }

    /**
     * Holds the plan, payment and registration URLs and paths, the cloud-for-life flag and the
     * empty-account usage value. No setter replaces this instance.
     */
    public Ott getOtt() {
        if (this.ott == null) {
            this.ott = new Ott();
        }
        return this.ott;
    }

    /**
     * Boolean read through Ott's is-accessor; setOttCloudForLifeEnabled writes it.
     */
    public boolean getOttCloudForLifeEnabled() {
        return getOtt().isCloudForLifeEnabled();
    }

    public String getOttMyPlanURL() {
        return getOtt().getMyPlanURL();
    }

    public String getOttPaymentURL() {
        return getOtt().getPaymentURL();
    }

    /**
     * The ott registration URL is distinct from getRegistrationURL, which reads the urls section.
     */
    public String getOttRegistrationURL() {
        return getOtt().getRegistrationURL();
    }

    public String getOttRegistrationUrlPath() {
        return getOtt().getRegistrationUrlPath();
    }

    public String getOttResponseUrlPath() {
        return getOtt().getResponseUrlPath();
    }

    /**
     * Falls back to the connections section's page size when none was parsed or set, and caches
     * that reference here. Once non-null, later calls no longer consult connections.
     * setPageSize(null) restores the fallback on the next call.
     */
    public PageSize getPageSize() {
        if (this.pageSize == null) {
            this.pageSize = getConnections().getPageSize();
        }
        return this.pageSize;
    }

    /**
     * Lazily created, with no setter in this class.
     */
    public PasswordManager getPasswordManager() {
        if (this.passwordManager == null) {
            this.passwordManager = new PasswordManager();
        }
        return this.passwordManager;
    }

    /**
     * Lazy like the others. setPins also goes through here, so the pin lands in this stored
     * instance.
     */
    public Pins getPins() {
        if (this.pins == null) {
            this.pins = new Pins();
        }
        return this.pins;
    }

    /**
     * Long interval from the storage section; its setter takes a long too.
     */
    public long getPremiumStorageRemindMeInterval() {
        return getStorage().getPremiumStorageRemindMeInterval();
    }

    /**
     * setPrintService replaces this wholesale. The base URL and max photos accessors then act on
     * the new object, or on a fresh default when null was passed.
     */
    public PrintService getPrintService() {
        if (this.printService == null) {
            this.printService = new PrintService();
        }
        return this.printService;
    }

    /**
     * Reads the section's url field. Its setter carries a different name but writes the same
     * value.
     */
    public String getPrintServiceBaseUrl() {
        return getPrintService().getUrl();
    }

    /**
     * Written by both setPrivacyURL and setPrivpolURL, which forward to the same Urls setter.
     * getPrivpolFullURL reads a separate value.
     */
    public String getPrivacyPolicyURL() {
        return getUrls().getPrivacyPolicyUrl();
    }

    public PrivateFolder getPrivateFolder() {
        if (this.privateFolder == null) {
            this.privateFolder = new PrivateFolder();
        }
        return this.privateFolder;
    }

    public String getPrivpolFullURL() {
        return getUrls().getPrivpolFullURL();
    }

    /**
     * Both setPromoCardConfig and setPromoCardContainer replace this field. toString prints the
     * raw field and so shows null when it was never created.
     */
    public PromoCardConfig getPromoCardConfig() {
        if (this.promoCardConfig == null) {
            this.promoCardConfig = new PromoCardConfig();
        }
        return this.promoCardConfig;
    }

    public PublicShare getPublicShare() {
        if (this.publicShare == null) {
            this.publicShare = new PublicShare();
        }
        return this.publicShare;
    }

    /**
     * Returns whatever Rcs object connections holds. Unlike the section getters it adds no default
     * of its own, and setRcs writes into connections rather than into this class.
     */
    public Rcs getRcs() {
        return getConnections().getRcs();
    }

    /**
     * Int day count in connections, alongside the SMS and MMS counts.
     */
    public int getRcsBackupDaysSince() {
        return getConnections().getRcsBackupDaysSince();
    }

    public RealTimes getRealTimes() {
        if (this.realTimes == null) {
            this.realTimes = new RealTimes();
        }
        return this.realTimes;
    }

    /**
     * Scans recipes in list order and returns the first entry whose width, height and mime type
     * all match, or null when none do or the list is empty. mimeType and recipes must be non-null.
     * For example, with entries 100x100 image/jpeg and 200x200 image/jpeg, a call for 200, 200,
     * image/jpeg skips the first on width and returns the second. With duplicate matches, the
     * earlier entry wins.
     */
    public Recipe getRecipe(int width, int height, String mimeType, List<Recipe> recipes) {
        for (Recipe recipe : recipes) {
            if (recipe.getWidth() == width && recipe.getHeight() == height && mimeType.equals(recipe.getMimeType())) {
                return recipe;
            }
        }
        return null;
    }

    /**
     * Despite the plural name, returns one Recipe or null. It runs getRecipe over the list held in
     * the salt section, which setRecipes replaces.
     */
    public Recipe getRecipes(int width, int height, String mimeType) {
        return getRecipe(width, height, mimeType, getSalt().getRecipes());
    }

    public ReferFriend getReferFriend() {
        if (this.referFriend == null) {
            this.referFriend = new ReferFriend();
        }
        return this.referFriend;
    }

    /**
     * Registration URL from the urls section, separate from the ott registration URL and path.
     */
    public String getRegistrationURL() {
        return getUrls().getRegistrationUrl();
    }

    /**
     * Getter returns long, but setRemindMeLaterIntervalHours takes an int.
     */
    public long getRemindMeLaterIntervalHours() {
        return getCore().getRemindMeLaterIntervalHours();
    }

    public String getSSOLoginURL() {
        return getUrls().getSsoLoginURL();
    }

    /**
     * Created on first use by any media accessor or by getRecipes, so the recipe search always has
     * a Salt to ask.
     */
    public Salt getSalt() {
        if (this.salt == null) {
            this.salt = new Salt();
        }
        return this.salt;
    }

    /**
     * The saml wrappers below share this instance. It has no replacing setter here, so the feature
     * flag, paths and timeout stay together.
     */
    public Saml getSaml() {
        if (this.saml == null) {
            this.saml = new Saml();
        }
        return this.saml;
    }

    public String getSamlLoginUrlPath() {
        return getSaml().getLoginUrlPath();
    }

    public String getSamlResponseUrlPath() {
        return getSaml().getResponseUrlPath();
    }

    /**
     * Long timeout from the saml section, passed through unchanged by both getter and setter.
     */
    public long getSamlTimeoutValue() {
        return getSaml().getTimeoutValue();
    }

    public String getSearchAndTagLearnMoreURL() {
        return getUrls().getSearchAndTagLearnMoreURL();
    }

    public String getService() {
        return getInfo().getService();
    }

    public String getServiceURL() {
        return getUrls().getServiceUrl();
    }

    /**
     * setShareAs replaces it, and toString prints it through this getter.
     */
    public ShareAs getShareAs() {
        if (this.shareAs == null) {
            this.shareAs = new ShareAs();
        }
        return this.shareAs;
    }

    public Sip getSip() {
        if (this.sip == null) {
            this.sip = new Sip();
        }
        return this.sip;
    }

    /**
     * toString reads the raw slideShow field rather than this getter, so it prints null when the
     * section was never created.
     */
    public SlideShow getSlideShow() {
        if (this.slideShow == null) {
            this.slideShow = new SlideShow();
        }
        return this.slideShow;
    }

    /**
     * Despite the smart-albums name, this reads from the stories section.
     */
    public String getSmartAlbumsSavedStoriesVideoUrl() {
        return getStories().getSavedStoriesVideoUrl();
    }

    public String getSmartTVAppUrl() {
        return getConnections().getSmartTVAppUrl();
    }

    public int getSmsBackupDaysSince() {
        return getConnections().getSmsBackupDaysSince();
    }

    public String getSntUrl() {
        return getUrls().getSntUrl();
    }

    /**
     * Lazily created, with no setter in this class.
     */
    public Spm getSpm() {
        if (this.spm == null) {
            this.spm = new Spm();
        }
        return this.spm;
    }

    public Storage getStorage() {
        if (this.storage == null) {
            this.storage = new Storage();
        }
        return this.storage;
    }

    public Stories getStories() {
        if (this.stories == null) {
            this.stories = new Stories();
        }
        return this.stories;
    }

    /**
     * Getter returns long, but setStoriesLocationReminderInterval takes an int.
     */
    public long getStoriesLocationReminderInterval() {
        return getStories().getLocationReminderInterval();
    }

    public int getStoriesNotificationDay() {
        return getStories().getNotificationDay();
    }

    /**
     * These wrappers say Time but forward to Stories accessors named with HourOfDay. The int
     * passes through unchanged in both directions.
     */
    public int getStoriesNotificationRandomizationEndTime() {
        return getStories().getRandomizationEndHourOfDay();
    }

    public int getStoriesNotificationRandomizationStartTime() {
        return getStories().getRandomizationStartHourOfDay();
    }

    public TaggingManager getTaggingManager() {
        if (this.taggingManager == null) {
            this.taggingManager = new TaggingManager();
        }
        return this.taggingManager;
    }

    /**
     * Forwards to the terms-and-conditions URL in urls; setTandCURL writes it.
     */
    public String getTandCURL() {
        return getUrls().getTermsAndConditionsUrl();
    }

    public long getTimeIntervalForAppBackgrounding() {
        return getCore().getTimeIntervalForAppBackgrounding();
    }

    /**
     * Long value kept in the digital vault section, not in core.
     */
    public long getTimelineDateUnknown() {
        return getDigitalVault().getTimelineDateUnknown();
    }

    public Trash getTrash() {
        if (this.trash == null) {
            this.trash = new Trash();
        }
        return this.trash;
    }

    public String getUcsUrl() {
        return getUrls().getUcsUrl();
    }

    public String getUnversionedConfigUrl() {
        return getUrls().getUnversionedConfigUrl();
    }

    public long getUpgradeStoragePercentage() {
        return getStorage().getUpgradeStoragePercentage();
    }

    public long getUpgradeStoragePercentagePersistent() {
        return getStorage().getUpgradeStoragePercentagePersistent();
    }

    public String getUpgradeUrl() {
        return getUrls().getUpgradeUrl();
    }

    /**
     * setUpload can replace this. The local path accessors, backup schedule, size limits and
     * whenToBackup all read whichever instance is current, so swapping it swaps all of them at
     * once.
     */
    public Upload getUpload() {
        if (this.upload == null) {
            this.upload = new Upload();
        }
        return this.upload;
    }

    /**
     * getUploadMaxFileSizeKb and getUploadSizeLimitKb read two different upload values,
     * getUploadMaxFileSizeKb and getSizeLimitKb.
     */
    public long getUploadMaxFileSizeKb() {
        return getUpload().getUploadMaxFileSizeKb();
    }

    public long getUploadSizeLimitKb() {
        return getUpload().getSizeLimitKb();
    }

    /**
     * setUrls replaces this wholesale, and every URL accessor then reads the new object. Passing
     * null makes the next call create an empty default.
     */
    public Urls getUrls() {
        if (this.urls == null) {
            this.urls = new Urls();
        }
        return this.urls;
    }

    public UserExperience getUserExperience() {
        if (this.userExperience == null) {
            this.userExperience = new UserExperience();
        }
        return this.userExperience;
    }

    public String getVideoMimeType() {
        return getSalt().getVideoMimeType();
    }

    public String getVideoTranscodeRecipe() {
        return getSalt().getVideoTranscodeRecipe();
    }

    public String getWebpageURL() {
        return getUrls().getWebpageUrl();
    }

    /**
     * Returns the raw string from upload. Comparisons against the WHEN_TO_BACKUP constants are
     * left to callers.
     */
    public String getWhenToBackup() {
        return getUpload().getWhenToBackup();
    }

    /**
     * Returns the raw field, true by default from its initializer.
     */
    public boolean isAppenrichEnabled() {
        return this.appenrichEnabled;
    }

    public boolean isBackgroundInitialSync() {
        return getDigitalVault().isBackgroundInitialSync();
    }

    /**
     * Wraps the nested upload object's isChunkOptimization; setChunkOptimization writes the same
     * flag.
     */
    public boolean isChunkOptimizationEnabled() {
        return getDigitalVault().getUpload().isChunkOptimization();
    }

    /**
     * Returns the raw unannotated field, true by default.
     */
    public boolean isCloudRevokeApi() {
        return this.cloudRevokeApi;
    }

    public boolean isFullSyncBigRepoOptimisation() {
        return getCore().isFullSyncBigRepoOptimisation();
    }

    public boolean isSamlFeatureEnabled() {
        return getSaml().isSamlFeatureEnabled();
    }

    /**
     * Named like an action but only reads core's token interval, which setNabGetTokenThrottleTime
     * writes.
     */
    public long nabGetTokenThrottleTime() {
        return getCore().getNabGetTokensInterval();
    }

    /**
     * Every forwarding setter below first calls the lazy section getter. Setting a value on a
     * config whose section was absent therefore creates that section with defaults, then writes
     * the single value.
     */
    public void setAcraServerUrl(String acraServerUrl) {
        getConnections().setAcraUrl(acraServerUrl);
    }

    public void setAllowMSISDNEnrichedAuth(boolean allowMSISDNEnrichedAuth) {
        getInfo().setAllowMSISDNEnrichedAuth(allowMSISDNEnrichedAuth);
    }

    /**
     * Writes the raw field directly, not a section.
     */
    public void setAppenrichEnabled(boolean appenrichEnabled) {
        this.appenrichEnabled = appenrichEnabled;
    }

    public void setAtpUrl(String atpUrl) {
        getAtp().setUrl(atpUrl);
    }

    public void setAudioMimeType(String audioMimeType) {
        getSalt().setAudioMimeType(audioMimeType);
    }

    /**
     * Takes an int while the getter returns an int; no conversion happens.
     */
    public void setAverageCallSize(int averageCallSize) {
        getConnections().setAverageCallSize(averageCallSize);
    }

    /**
     * The int argument widens to the long that getAverageMmsSize returns.
     */
    public void setAverageMmsSize(int averageMmsSize) {
        getConnections().setAverageMmsSize(averageMmsSize);
    }

    public void setAverageRcsSize(long averageRcsSize) {
        getConnections().setAverageRcsSize(averageRcsSize);
    }

    public void setAverageSmsSize(int averageSmsSize) {
        getConnections().setAverageSmsSize(averageSmsSize);
    }

    public void setBackgroundInitialSync(boolean backgroundInitialSync) {
        getDigitalVault().setBackgroundInitialSync(backgroundInitialSync);
    }

    public void setBackupDontStartSecs(int backupDontStartSecs) {
        getUpload().setBackupDontStartSecs(backupDontStartSecs);
    }

    public void setBatteryLevel(float batteryLevel) {
        getCore().setBatteryLevel(batteryLevel);
    }

    public void setBrowseRegistration(boolean browseRegistration) {
        getInfo().setBrowseRegistration(browseRegistration);
    }

    public void setCarouselAutoScrollInterval(long carouselAutoScrollInterval) {
        getUserExperience().setCarouselAutoScrollInterval(carouselAutoScrollInterval);
    }

    /**
     * Assigns directly. Passing null is undone by the next getChatBot call, which builds a
     * default.
     */
    public void setChatBot(ChatBot chatBot) {
        this.chatBot = chatBot;
    }

    public void setChromeCastAppId(String chromeCastAppId) {
        getCore().setChromeCastAppId(chromeCastAppId);
    }

    public void setChunkOptimization(boolean chunkOptimization) {
        getDigitalVault().getUpload().setChunkOptimization(chunkOptimization);
    }

    /**
     * Replaces the whole client logging section. The email, key and timeout wrappers then act on
     * this object.
     */
    public void setClientLogging(ClientLogging clientLogging) {
        this.clientLogging = clientLogging;
    }

    public void setClientLoggingEmailRecipient(String emailRecipient) {
        getClientLogging().setEmailRecipient(emailRecipient);
    }

    public void setClientLoggingEncryptionKey(String encryptionKey) {
        getClientLogging().setEncryptionKey(encryptionKey);
    }

    /**
     * The argument is a day count, forwarded to setTimeOutDays.
     */
    public void setClientLoggingTimeOut(int timeOutDays) {
        getClientLogging().setTimeOutDays(timeOutDays);
    }

    public void setCloudRevokeApi(boolean cloudRevokeApi) {
        this.cloudRevokeApi = cloudRevokeApi;
    }

    public void setCloudRevokeUrl(String cloudRevokeUrl) {
        getUrls().setCloudRevokeUrl(cloudRevokeUrl);
    }

    public void setConcurrentChunks(int concurrentChunks) {
        getDigitalVault().getUpload().setConcurrentChunks(concurrentChunks);
    }

    public void setConfirmAfterMobileUploadSizeKb(long confirmAfterMobileUploadSizeKb) {
        getUpload().setConfirmAfterMobileUploadSizeKb(confirmAfterMobileUploadSizeKb);
    }

    /**
     * Writes the value getConnectionRetryDelayMillis reads, despite the different name.
     */
    public void setConnectivityRetryIntervalMilliSecs(long retryIntervalMillis) {
        getCore().setConnectionRetryDelayMillis(retryIntervalMillis);
    }

    public void setContactsDeleteNotificationThreshold(int threshold) {
        getConnections().setContactsDeleteNotificationThreshold(threshold);
    }

    public void setCountry(String country) {
        getInfo().setCountry(country);
    }

    public void setCsURL(String csURL) {
        this.csURL = csURL;
    }

    /**
     * Assigns the raw field. toString prints it directly, so null here shows as null there.
     */
    public void setDataClasses(DataClasses dataClasses) {
        this.dataClasses = dataClasses;
    }

    public void setDataRecovery(DataRecovery dataRecovery) {
        this.dataRecovery = dataRecovery;
    }

    public void setDefaultMusicArtworkUrl(String defaultMusicArtworkUrl) {
        getConnections().setDefaultMusicArtworkUrl(defaultMusicArtworkUrl);
    }

    public void setDefaultRepositoryName(String defaultRepositoryName) {
        getDigitalVault().setDefaultRepositoryName(defaultRepositoryName);
    }

    public void setDefaultTabletRepositoryName(String defaultTabletRepositoryName) {
        getDigitalVault().setDefaultTabletRepositoryName(defaultTabletRepositoryName);
    }

    public void setDownloadFolder(String downloadFolder) {
        getDownload().setDownloadFolder(downloadFolder);
    }

    public void setDvDefaultEmptyAccountUsageInBytes(long usageInBytes) {
        getOtt().setDvDefaultEmptyAccountUsageInBytes(usageInBytes);
    }

    public void setDvError2301MaxRetries(int maxRetries) {
        getDigitalVault().getUpload().setDvError2301MaxRetries(maxRetries);
    }

    /**
     * Int milliseconds, so the same 24.8-day ceiling applies as in the getter.
     */
    public void setDvError2301RetryIntervalMilliSecs(int retryIntervalMillis) {
        getDigitalVault().getUpload().setDvError2301RetryIntervalMilliSecs(retryIntervalMillis);
    }

    public void setEstimatedDvDownloadRate(long estimatedDvDownloadRate) {
        getDownload().setEstimatedDvDownloadRate(estimatedDvDownloadRate);
    }

    /**
     * Takes an int although getEstimatedMmDownloadRate returns long.
     */
    public void setEstimatedMmDownloadRate(int estimatedMmDownloadRate) {
        getConnections().setEstimatedMmDownloadRate(estimatedMmDownloadRate);
    }

    public void setObtaZo(ObtaZo obtaZo) {
        this.obtaZo = obtaZo;
    }

    public void setFaqURL(String faqUrl) {
        getUrls().setFaqUrl(faqUrl);
    }

    public void setFaqUrl_es_US(String faqUrl) {
        getUrls().setFaqUrl_es_US(faqUrl);
    }

    public void setFaqsURL(String faqsUrl) {
        getUrls().setFaqsUrl(faqsUrl);
    }

    /**
     * Stores the list reference, so later changes by the caller show through getFeatures. Passing
     * null makes getFeatures fall back to the empty list.
     */
    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    /**
     * Replaces the section that getFeedbackPoints returns and that setMultiFileDownload writes
     * into.
     */
    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public void setFileCreateBatchCount(int fileCreateBatchCount) {
        getDigitalVault().getUpload().setFileCreateBatchCount(fileCreateBatchCount);
    }

    /**
     * The int argument widens into the long that getFileCreateSocketTimeoutSecs returns.
     */
    public void setFileCreateSocketTimeoutSecs(int fileCreateSocketTimeoutSecs) {
        getDigitalVault().getUpload().setFileCreateSocketTimeoutSecs(fileCreateSocketTimeoutSecs);
    }

    public void setFileExtensions(FileExtensions fileExtensions) {
        this.fileExtensions = fileExtensions;
    }

    public void setForceMediaStreamOverHttp(boolean forceMediaStreamOverHttp) {
        getSalt().setForceMediaStreamOverHttp(forceMediaStreamOverHttp);
    }

    public void setForgotPasswordURL(String forgotPasswordUrl) {
        getUrls().setForgotPasswordUrl(forgotPasswordUrl);
    }

    /**
     * Writes the print service section's url, the value getPrintServiceBaseUrl reads.
     */
    public void setFujiPrintServiceBaseUrl(String baseUrl) {
        getPrintService().setUrl(baseUrl);
    }

    public void setFujiPrintServiceMaxPhotos(int maxPhotos) {
        getPrintService().setMaxPhotos(maxPhotos);
    }

    public void setFullSyncBigRepoOptimisation(boolean fullSyncBigRepoOptimisation) {
        getCore().setFullSyncBigRepoOptimisation(fullSyncBigRepoOptimisation);
    }

    public void setGoogleSourceDelayIntervalHours(int googleSourceDelayIntervalHours) {
        getCore().setGoogleSourceDelayIntervalHours(googleSourceDelayIntervalHours);
    }

    /**
     * Forwards to Info's setGranttype, the lower-case spelling.
     */
    public void setGrantType(String grantType) {
        getInfo().setGranttype(grantType);
    }

    public void setHelpURL(String helpUrl) {
        getUrls().setHelpUrl(helpUrl);
    }

    public void setHelpUrl_es_US(String helpUrl) {
        getUrls().setHelpUrl_es_US(helpUrl);
    }

    /**
     * Writes the initial http retry delay that getHttpRetryInitialDelayMillis returns.
     */
    public void setHttpInitialRetryIntervalMilliSecs(long initialDelayMillis) {
        getCore().setHttpRetryInitialDelayMillis(initialDelayMillis);
    }

    /**
     * Writes core's http retry limit, read back by getHttpRetryLimit.
     */
    public void setHttpMaxAttempts(int maxAttempts) {
        getCore().setHttpRetryLimit(maxAttempts);
    }

    public void setHttpRetryDelayLimitMillis(long delayLimitMillis) {
        getCore().setHttpRetryDelayLimitMillis(delayLimitMillis);
    }

    /**
     * Int argument, while getImageDimensionEnrichmentBatchSize returns long.
     */
    public void setImageDimensionEnrichmentBatchSize(int batchSize) {
        getImageEnrichment().setBatchSize(batchSize);
    }

    public void setInitialStorageSize(long initialStorageSize) {
        getStorage().setInitialStorageSize(initialStorageSize);
    }

    public void setLicencePublished(String licencePublished) {
        getInfo().setLicencePublished(licencePublished);
    }

    public void setLicenseURL(String licenseUrl) {
        getUrls().setLicenseUrl(licenseUrl);
    }

    /**
     * Same upload and search path chain as the getters, so the array lands in the exclude or
     * include object current at call time.
     */
    public void setLocalExcludePathsDocuments(String[] paths) {
        getUpload().getSearchPaths().getExcludePaths().setDocuments(paths);
    }

    public void setLocalExcludePathsMusic(String[] paths) {
        getUpload().getSearchPaths().getExcludePaths().setMusic(paths);
    }

    public void setLocalExcludePathsPictures(String[] paths) {
        getUpload().getSearchPaths().getExcludePaths().setPictures(paths);
    }

    public void setLocalExcludePathsVideos(String[] paths) {
        getUpload().getSearchPaths().getExcludePaths().setVideos(paths);
    }

    public void setLocalIncludePathsDocuments(String[] paths) {
        getUpload().getSearchPaths().getIncludePaths().setDocuments(paths);
    }

    public void setLocalIncludePathsMusic(String[] paths) {
        getUpload().getSearchPaths().getIncludePaths().setMusic(paths);
    }

    public void setLocalIncludePathsPictures(String[] paths) {
        getUpload().getSearchPaths().getIncludePaths().setPictures(paths);
    }

    public void setLocalIncludePathsVideos(String[] paths) {
        getUpload().getSearchPaths().getIncludePaths().setVideos(paths);
    }

    public void setLocalyticsApiKey(String localyticsApiKey) {
        getConnections().setLocalyticsApiKey(localyticsApiKey);
    }

    public void setMCC(long mcc) {
        getInfo().setMCC(mcc);
    }

    /**
     * Writes the GET limit read by getConnectionRetryLimitForGetMethod.
     */
    public void setMaxAttemptsForGetRequest(int maxAttempts) {
        getCore().setConnectionRetryLimitForGetMethod(maxAttempts);
    }

    /**
     * Writes the POST limit read by getConnectionRetryLimitForPostMethod.
     */
    public void setMaxAttemptsForPostRequest(int maxAttempts) {
        getCore().setConnectionRetryLimitForPostMethod(maxAttempts);
    }

    public void setMaxChunkSizeKb(int maxChunkSizeKb) {
        getDigitalVault().getUpload().setMaxChunkSizeKb(maxChunkSizeKb);
    }

    public void setMaxDownloadSizeKb(long maxDownloadSizeKb) {
        getDownload().setMaxDownloadSizeKb(maxDownloadSizeKb);
    }

    public void setMaxFailedUploadPerBackup(int maxFailedUploadPerBackup) {
        getConnections().setMaxFailedUploadPerBackup(maxFailedUploadPerBackup);
    }

    public void setMaxFileCreateJobPollCount(int maxFileCreateJobPollCount) {
        getDigitalVault().getUpload().setMaxFileCreateJobPollCount(maxFileCreateJobPollCount);
    }

    public void setMaxFolderCreates(int maxFolderCreates) {
        getConnections().setMaxFolderCreates(maxFolderCreates);
    }

    public void setMaxTranscodeSizeKb(long maxTranscodeSizeKb) {
        getSalt().setMaxTranscodeSizeKb(maxTranscodeSizeKb);
    }

    public void setMaxUpgradeContactSyncRandomizeTime(int randomizeTime) {
        getConnections().setMaxUpgradeContactSyncRandomizeTime(randomizeTime);
    }

    /**
     * Int argument into a value the getter returns as long.
     */
    public void setMessageDateDelta(int messageDateDelta) {
        getConnections().setMessageDateDelta(messageDateDelta);
    }

    public void setMinChunkSizeKb(int minChunkSizeKb) {
        getDigitalVault().getUpload().setMinChunkSizeKb(minChunkSizeKb);
    }

    public void setMmsBackupDaysSince(int mmsBackupDaysSince) {
        getConnections().setMmsBackupDaysSince(mmsBackupDaysSince);
    }

    /**
     * Writes into the points object nested in the feedback section. getFeedbackPoints creates the
     * section if needed, but the points object comes from Feedback itself, and this class has no
     * matching getter.
     */
    public void setMultiFileDownload(String multiFileDownload) {
        getFeedbackPoints().getPoints().setMultiFileDownload(multiFileDownload);
    }

    /**
     * Sets the interval that nabGetTokenThrottleTime reads back.
     */
    public void setNabGetTokenThrottleTime(long throttleTime) {
        getCore().setNabGetTokensInterval(throttleTime);
    }

    public void setNabURL(String nabUrl) {
        getUrls().setNabUrl(nabUrl);
    }

    public void setName(String name) {
        getInfo().setName(name);
    }

    /**
     * End and start of the nightly window are written independently, so a caller changing both
     * makes two separate calls.
     */
    public void setNightlyBackupWindowEndSecOfDay(int endSecOfDay) {
        getUpload().setNightlyBackupWindowEndSecOfDay(endSecOfDay);
    }

    public void setNightlyBackupWindowStartSecOfDay(int startSecOfDay) {
        getUpload().setNightlyBackupWindowStartSecOfDay(startSecOfDay);
    }

    public void setNumberOfHoursContactsDisplayNotification(int hours) {
        getConnections().setNumberOfHoursContactsDisplayNotification(hours);
    }

    public void setOfflineStorageLimitKb(long offlineStorageLimitKb) {
        this.offlineStorageLimitKb = offlineStorageLimitKb;
    }

    public void setOpCo(String opCo) {
        getInfo().setOpCo(opCo);
    }

    public void setOttCloudForLifeEnabled(boolean cloudForLifeEnabled) {
        getOtt().setCloudForLifeEnabled(cloudForLifeEnabled);
    }

    public void setOttMyPlanURL(String myPlanUrl) {
        getOtt().setMyPlanURL(myPlanUrl);
    }

    public void setOttPaymentURL(String paymentUrl) {
        getOtt().setPaymentURL(paymentUrl);
    }

    public void setOttRegistrationURL(String registrationUrl) {
        getOtt().setRegistrationURL(registrationUrl);
    }

    public void setOttRegistrationUrlPath(String registrationUrlPath) {
        getOtt().setRegistrationUrlPath(registrationUrlPath);
    }

    public void setOttResponseUrlPath(String responseUrlPath) {
        getOtt().setResponseUrlPath(responseUrlPath);
    }

    /**
     * Overrides the connections fallback. After a non-null assignment, getPageSize returns this
     * object.
     */
    public void setPageSize(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * pins must be non-null. Only its pin value is copied into the stored Pins, created on demand,
     * and the argument object itself is not kept.
     */
    public void setPins(Pins pins) {
        getPins().setPin(pins.getPin());
    }

    public void setPremiumStorageRemindMeInterval(long remindMeInterval) {
        getStorage().setPremiumStorageRemindMeInterval(remindMeInterval);
    }

    public void setPrintService(PrintService printService) {
        this.printService = printService;
    }

    /**
     * Same target as setPrivpolURL below; both write the privacy policy URL.
     */
    public void setPrivacyURL(String privacyPolicyUrl) {
        getUrls().setPrivacyPolicyUrl(privacyPolicyUrl);
    }

    public void setPrivateFolder(PrivateFolder privateFolder) {
        this.privateFolder = privateFolder;
    }

    /**
     * Writes the full privacy policy URL, a separate value from the one the two setters around it
     * write.
     */
    public void setPrivpolFullURL(String privpolFullUrl) {
        getUrls().setPrivpolFullURL(privpolFullUrl);
    }

    public void setPrivpolURL(String privacyPolicyUrl) {
        getUrls().setPrivacyPolicyUrl(privacyPolicyUrl);
    }

    public void setPromoCardConfig(PromoCardConfig promoCardConfig) {
        this.promoCardConfig = promoCardConfig;
    }

    /**
     * Assigns the same field as setPromoCardConfig; the two are interchangeable.
     */
    public void setPromoCardContainer(PromoCardConfig promoCardConfig) {
        this.promoCardConfig = promoCardConfig;
    }

    /**
     * Stores the object in the connections section. getRcs then returns it from there.
     */
    public void setRcs(Rcs rcs) {
        getConnections().setRcs(rcs);
    }

    public void setRcsBackupDaysSince(int rcsBackupDaysSince) {
        getConnections().setRcsBackupDaysSince(rcsBackupDaysSince);
    }

    /**
     * Replaces the list that getRecipes searches on its next call.
     */
    public void setRecipes(List<Recipe> recipes) {
        getSalt().setRecipes(recipes);
    }

    public void setRegistrationURL(String registrationUrl) {
        getUrls().setRegistrationUrl(registrationUrl);
    }

    /**
     * Int hours into a value read back as long.
     */
    public void setRemindMeLaterIntervalHours(int remindMeLaterIntervalHours) {
        getCore().setRemindMeLaterIntervalHours(remindMeLaterIntervalHours);
    }

    public void setSSOLoginURL(String ssoLoginUrl) {
        getUrls().setSsoLoginURL(ssoLoginUrl);
    }

    public void setSamlFeatureEnabled(boolean samlFeatureEnabled) {
        getSaml().setSamlFeatureEnabled(samlFeatureEnabled);
    }

    public void setSamlLoginUrlPath(String loginUrlPath) {
        getSaml().setLoginUrlPath(loginUrlPath);
    }

    public void setSamlResponseUrlPath(String responseUrlPath) {
        getSaml().setResponseUrlPath(responseUrlPath);
    }

    public void setSamlTimeoutValue(long timeoutValue) {
        getSaml().setTimeoutValue(timeoutValue);
    }

    public void setSearchAndTagLearnMoreURL(String learnMoreUrl) {
        getUrls().setSearchAndTagLearnMoreURL(learnMoreUrl);
    }

    public void setService(String service) {
        getInfo().setService(service);
    }

    public void setServiceURL(String serviceUrl) {
        getUrls().setServiceUrl(serviceUrl);
    }

    public void setShareAs(ShareAs shareAs) {
        this.shareAs = shareAs;
    }

    public void setSlideShow(SlideShow slideShow) {
        this.slideShow = slideShow;
    }

    public void setSmartAlbumsSavedStoriesVideoUrl(String savedStoriesVideoUrl) {
        getStories().setSavedStoriesVideoUrl(savedStoriesVideoUrl);
    }

    public void setSmartTVAppUrl(String smartTVAppUrl) {
        getConnections().setSmartTVAppUrl(smartTVAppUrl);
    }

    public void setSmsBackupDaysSince(int smsBackupDaysSince) {
        getConnections().setSmsBackupDaysSince(smsBackupDaysSince);
    }

    public void setSntUrl(String sntUrl) {
        getUrls().setSntUrl(sntUrl);
    }

    /**
     * Int argument, while getStoriesLocationReminderInterval returns long.
     */
    public void setStoriesLocationReminderInterval(int locationReminderInterval) {
        getStories().setLocationReminderInterval(locationReminderInterval);
    }

    public void setStoriesNotificationDay(int notificationDay) {
        getStories().setNotificationDay(notificationDay);
    }

    public void setStoriesNotificationRandomizationEndTime(int endHourOfDay) {
        getStories().setRandomizationEndHourOfDay(endHourOfDay);
    }

    public void setStoriesNotificationRandomizationStartTime(int startHourOfDay) {
        getStories().setRandomizationStartHourOfDay(startHourOfDay);
    }

    /**
     * Assigns directly. A null is undone by the next getTaggingManager call.
     */
    public void setTaggingManager(TaggingManager taggingManager) {
        this.taggingManager = taggingManager;
    }

    public void setTandCURL(String termsAndConditionsUrl) {
        getUrls().setTermsAndConditionsUrl(termsAndConditionsUrl);
    }

    public void setTimeIntervalForAppBackgrounding(long timeInterval) {
        getCore().setTimeIntervalForAppBackgrounding(timeInterval);
    }

    public void setTimelineDateUnknown(long timelineDateUnknown) {
        getDigitalVault().setTimelineDateUnknown(timelineDateUnknown);
    }

    public void setUnversionedConfigUrl(String unversionedConfigUrl) {
        getUrls().setUnversionedConfigUrl(unversionedConfigUrl);
    }

    public void setUpgradeStoragePercentage(long upgradeStoragePercentage) {
        getStorage().setUpgradeStoragePercentage(upgradeStoragePercentage);
    }

    public void setUpgradeStoragePercentagePersistent(long upgradeStoragePercentagePersistent) {
        getStorage().setUpgradeStoragePercentagePersistent(upgradeStoragePercentagePersistent);
    }

    public void setUpgradeUrl(String upgradeUrl) {
        getUrls().setUpgradeUrl(upgradeUrl);
    }

    /**
     * Swaps the upload section that all path, schedule and size wrappers use.
     */
    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    public void setUploadMaxFileSizeKb(long uploadMaxFileSizeKb) {
        getUpload().setUploadMaxFileSizeKb(uploadMaxFileSizeKb);
    }

    public void setUploadSizeLimitKb(long sizeLimitKb) {
        getUpload().setSizeLimitKb(sizeLimitKb);
    }

    /**
     * Swaps the object that every URL getter and setter here uses.
     */
    public void setUrls(Urls urls) {
        this.urls = urls;
    }

    public void setVideoMimeType(String videoMimeType) {
        getSalt().setVideoMimeType(videoMimeType);
    }

    public void setVideoTranscodeRecipe(String videoTranscodeRecipe) {
        getSalt().setVideoTranscodeRecipe(videoTranscodeRecipe);
    }

    public void setWebpageURL(String webpageUrl) {
        getUrls().setWebpageUrl(webpageUrl);
    }

    /**
     * Stores the string as given. It is not checked against the WHEN_TO_BACKUP constants.
     */
    public void setWhenToBackup(String whenToBackup) {
        getUpload().setWhenToBackup(whenToBackup);
    }

    /**
     * Most values come through the lazy getters, so printing a config allocates and stores default
     * sections for any that were missing. A config printed once then returns those same default
     * objects to later callers.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Config [info = ");
        // getInfo runs first and may create the info section as a side effect of printing.
        sb.append(getInfo());
        sb.append(", URls = ");
        sb.append(getUrls());
        sb.append(", atpUrl = ");
        sb.append(getAtp().getUrl());
        sb.append(", csURL = ");
        // csURL, dataClasses, features, promoCardConfig and slideShow are read as raw fields, so
        // they print null when absent instead of triggering a default.
        sb.append(this.csURL);
        sb.append(", dataClasses = ");
        sb.append(this.dataClasses);
        sb.append(", whenToBackup = ");
        sb.append(getUpload().getWhenToBackup());
        sb.append(", saml = ");
        sb.append(getSaml());
        sb.append(", cloudRevokeApi = ");
        sb.append(this.cloudRevokeApi);
        sb.append(", ott = ");
        sb.append(getOtt());
        sb.append(", shareAs = ");
        sb.append(getShareAs());
        sb.append(", pins = ");
        sb.append(getPins());
        sb.append(", maxTranscodeSizeKb = ");
        sb.append(getMaxTranscodeSizeKb());
        sb.append(", upgradeStoragePercentagePersistent = ");
        sb.append(getUpgradeStoragePercentagePersistent());
        sb.append(", mmsBackupDaysSince = ");
        sb.append(getMmsBackupDaysSince());
        sb.append(", recipes = ");
        // Prints the Salt recipe list through List.toString, so each Recipe appears via its own
        // toString.
        sb.append(getSalt().getRecipes());
        sb.append(", forceMediaStreamOverHttp = ");
        sb.append(getForceMediaStreamOverHttp());
        sb.append(", backupDontStartSecs = ");
        sb.append(getBackupDontStartSecs());
        sb.append(", localIncludePathsMusic = ");
        sb.append(getLocalIncludePathsMusic());
        sb.append(", localExcludePathsPictures = ");
        sb.append(getLocalExcludePathsPictures());
        sb.append(", fileCreateSocketTimeoutSecs = ");
        sb.append(getFileCreateSocketTimeoutSecs());
        sb.append(", localExcludePathsMusic = ");
        sb.append(getLocalExcludePathsMusic());
        sb.append(", httpRetryDelayMillis = ");
        // The label says httpRetryDelayMillis, but the value printed is the initial delay, not the
        // delay cap.
        sb.append(getHttpRetryInitialDelayMillis());
        sb.append(", videoMimeType = ");
        sb.append(getVideoMimeType());
        sb.append(", batteryLevel = ");
        sb.append(getBatteryLevel());
        sb.append(", localIncludePathsVideos = ");
        sb.append(getLocalIncludePathsVideos());
        sb.append(", feature = ");
        sb.append(this.features);
        sb.append(", fileExtensions = ");
        sb.append(getFileExtensions());
        sb.append(", offlineStorageLimitKb = ");
        sb.append(getOfflineStorageLimitKb());
        sb.append(", maxDownloadSizeKb = ");
        sb.append(getMaxDownloadSizeKb());
        sb.append(", localIncludePathsDocuments = ");
        sb.append(getLocalIncludePathsDocuments());
        sb.append(", audioMimeType = ");
        sb.append(getAudioMimeType());
        sb.append(", smsBackupDaysSince = ");
        sb.append(getSmsBackupDaysSince());
        sb.append(", urls = ");
        sb.append(getUrls());
        sb.append(", minChunkSizeKb = ");
        sb.append(getMinChunkSizeKb());
        sb.append(", maxChunkSizeKb = ");
        sb.append(getMaxChunkSizeKb());
        sb.append(", pageSize = ");
        // getPageSize may cache the connections page size here, so printing can settle pageSize
        // for later calls.
        sb.append(getPageSize());
        sb.append(", concurrentChunks = ");
        sb.append(getConcurrentChunks());
        sb.append(", nightlyBackupWindowStartSecOfDay = ");
        sb.append(getNightlyBackupWindowStartSecOfDay());
        sb.append(", timelineDateUnknown = ");
        sb.append(getTimelineDateUnknown());
        sb.append(", nightlyBackupWindowEndSecOfDay = ");
        sb.append(getNightlyBackupWindowEndSecOfDay());
        sb.append(", httpRetryLimit = ");
        sb.append(getHttpRetryLimit());
        sb.append(", defaultRepositoryName = ");
        sb.append(getDefaultRepositoryName());
        sb.append(", defaultTabletRepositoryName = ");
        sb.append(getDefaultTabletRepositoryName());
        sb.append(", localIncludePathsPictures = ");
        sb.append(getLocalIncludePathsPictures());
        sb.append(", localExcludePathsVideos = ");
        sb.append(getLocalExcludePathsVideos());
        sb.append(", videoTranscodeRecipe = ");
        sb.append(getVideoTranscodeRecipe());
        sb.append(", confirmAfterMobileUploadSizeKb = ");
        sb.append(getConfirmAfterMobileUploadSizeKb());
        sb.append(", localExcludePathsDocuments = ");
        sb.append(getLocalExcludePathsDocuments());
        sb.append(", upgradeStoragePercentage = ");
        sb.append(getUpgradeStoragePercentage());
        sb.append(", initialStorageSize = ");
        sb.append(getInitialStorageSize());
        sb.append(", imageDimensionEnrichmentBatchSize = ");
        sb.append(getImageDimensionEnrichmentBatchSize());
        sb.append(", dataRecovery = ");
        sb.append(getDataRecovery());
        sb.append(", timeIntervalForAppBackgrounding = ");
        sb.append(getTimeIntervalForAppBackgrounding());
        sb.append(", storiesNotificationDay = ");
        sb.append(getStoriesNotificationDay());
        sb.append(", storiesNotificationRandomizationEndTime = ");
        sb.append(getStoriesNotificationRandomizationEndTime());
        sb.append(", storiesNotificationRandomizationStartTime = ");
        sb.append(getStoriesNotificationRandomizationStartTime());
        sb.append(", premiumStorageRemindMeInterval = ");
        sb.append(getPremiumStorageRemindMeInterval());
        sb.append(", storiesLocationReminderInterval = ");
        sb.append(getStoriesLocationReminderInterval());
        sb.append(", carouselAutoScrollInterval = ");
        sb.append(getCarouselAutoScrollInterval());
        sb.append(", smartAlbumsSavedStoriesVideoUrl = ");
        sb.append(getSmartAlbumsSavedStoriesVideoUrl());
        sb.append(", cloudRevokeUrl = ");
        sb.append(getCloudRevokeUrl());
        sb.append(", fujiPrintServiceBaseUrl = ");
        sb.append(getPrintServiceBaseUrl());
        sb.append(", clientLoggingEmailRecipient = ");
        sb.append(getClientLoggingEmailRecipient());
        sb.append(", clientLoggingEncryptionKey = ");
        sb.append(getClientLoggingEncryptionKey());
        sb.append(", clientLoggingTimeOut = ");
        sb.append(getClientLoggingTimeOut());
        sb.append(", fujiPrintServiceMaxPhotos = ");
        // Reads the print service max photos through the flat getter, creating the print service
        // section when absent.
        sb.append(getFujiPrintServiceMaxPhotos());
        sb.append(", contactsDeleteNotificationThreshold = ");
        sb.append(getContactsDeleteNotificationThreshold());
        sb.append(", maxUpgradeContactSyncRandomizeTime = ");
        sb.append(getMaxUpgradeContactSyncRandomizeTime());
        sb.append(", maxFileCreateJobPollCount = ");
        sb.append(getMaxFileCreateJobPollCount());
        sb.append(", numberOfHoursContactsDisplayNotification = ");
        sb.append(getNumberOfHoursContactsDisplayNotification());
        sb.append(", backgroundInitialSync = ");
        sb.append(isBackgroundInitialSync());
        sb.append(", averageSmsSize = ");
        sb.append(getAverageSmsSize());
        sb.append(", averageMmsSize = ");
        sb.append(getAverageMmsSize());
        sb.append(", averageCallSize = ");
        sb.append(getAverageCallSize());
        sb.append(", estimatedDvDownloadRate = ");
        sb.append(getEstimatedDvDownloadRate());
        sb.append(", estimatedMmDownloadRate = ");
        sb.append(getEstimatedMmDownloadRate());
        sb.append(", acraServerUrl = ");
        sb.append(getAcraServerUrl());
        sb.append(", feedbackPoints = ");
        sb.append(getFeedbackPoints());
        sb.append(", feedbackServerUrl = ");
        sb.append(getFeedbackServerUrl());
        sb.append(", downloadFolder = ");
        sb.append(getDownloadFolder());
        sb.append(", promoCardConfig = ");
        sb.append(this.promoCardConfig);
        sb.append(", remindMeLaterIntervalHours = ");
        sb.append(getRemindMeLaterIntervalHours());
        sb.append(", messageDateDelta = ");
        sb.append(getMessageDateDelta());
        sb.append(", maxFolderCreates = ");
        sb.append(getMaxFolderCreates());
        sb.append(", maxFailedUploadPerBackup = ");
        sb.append(getMaxFailedUploadPerBackup());
        sb.append(", localyticsApiKey = ");
        sb.append(getLocalyticsApiKey());
        sb.append(", googleSourceDelayIntervalHours = ");
        sb.append(getGoogleSourceDelayIntervalHours());
        sb.append(", carouselAutoScrollInterval = ");
        sb.append(getCarouselAutoScrollInterval());
        sb.append(", smartTVAppUrl = ");
        sb.append(getSmartTVAppUrl());
        sb.append(", chromeCastAppId = ");
        sb.append(getChromeCastAppId());
        sb.append(", defaultMusicArtworkUrl = ");
        sb.append(getDefaultMusicArtworkUrl());
        sb.append(", fullSyncBigRepoOptimisation = ");
        sb.append(isFullSyncBigRepoOptimisation());
        sb.append(", slideShow = ");
        sb.append(this.slideShow);
        sb.append(", features = ");
        sb.append(this.features);
        sb.append(", featureCodeReporting = ");
        sb.append(getFeatureCodeReporting());
        sb.append(", attAuth = ");
        sb.append(getAttAuth());
        sb.append(", privateFolder = ");
        sb.append(getPrivateFolder());
        sb.append(", obtaZo = ");
        sb.append(getObtaZo());
        sb.append(", publicShare = ");
        sb.append(getPublicShare());
        sb.append(", chatBotDeepLinkUrl  = ");
        // Reaches into the chat bot section via getChatBot, so a missing section prints the
        // default's deep link value.
        sb.append(getChatBot().getChatBotDeepLinkUrl());
        // Closes the bracket opened by the Config [ prefix at the start of the builder.
        sb.append("]");
        return sb.toString();
    }
}
