/*
 * Runs two kinds of background network work as an Android JobService: it sends usage events to an
 * analytics endpoint and checks a license against a remote server every 24 hours. logEvent builds
 * URL-encoded event payloads and submitLogEvent schedules one job per event, while onCreate
 * schedules the single revalidation job under the reserved ID when none is pending. onStartJob
 * picks a RevalidationTask or a LogTask by job ID and runs it as an AsyncTask, keeping it in
 * runningTasks so onStopJob can cancel it. Each task reports back through jobFinished. License
 * state lives in a static field and in shared preferences, and changes are posted on the EventBus.
 */
package com.evdavio.smartshow.controllers;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.PersistableBundle;
import android.util.Log;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class UsageService extends JobService {
    public static final String ANSI_RESET = "\u001B[0m";
    public static final String ANSI_RED = "\u001B[31m";
    /**
     * Values stored under LICENSE_STATE_PREF_KEY. STALE (0) is the default when nothing is stored,
     * and onCreate treats any state of 1 or more as still valid.
     */
    public static final int REVALIDATION_OK = 1, REVALIDATION_STALE = 0, REVALIDATION_REJECTED = -1;
    /**
     * Alphabet for generateRandomString, which picks characters by random index, so each position
     * in this string is equally likely.
     */
    static final String CHARSET = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz01234567890.-_+";
    /**
     * One preference file and its keys, shared by every read and write of installation ID, license
     * state and revalidation time.
     */
    private static final String TAG = "UsageLog",
            JSON_BUNDLE_KEY = "json",
            PACKAGE_NAME_BUNDLE_KEY = "package_name",
            SHARED_PREF_ID = "avclssw",
            INSTALLATION_PREF_KEY = "avclsswuiid",
            LICENSE_STATE_PREF_KEY = "license_state",
            REVALIDATION_PREF_NAME = "revalidation_date";
    private static final String LICENSING_URL = "https://licensing.vendor.example/" + "api/verify";
    /**
     * Starts at 2, so the first incrementAndGet yields 3 and log jobs never take object ID 1,
     * which belongs to revalidation.
     */
    private static final AtomicInteger jobIdGen = new AtomicInteger(2);
    /**
     * Created once per class load, so every event in one process shares it, but it changes when
     * the process restarts.
     */
    private static final String fallbackSubscriptionID = UUID.randomUUID().toString(); // random UUID if none provided.
    /**
     * 86,400,000 ms, which fits in int arithmetic before widening to long.
     */
    private static final long REVALIDATION_INTERVAL = 1000 * 60 * 60 * 24; // 24h
    /**
     * Object IDs take the low 15 bits (0..32767), and the prefix sits above them.
     */
    private static final int RESERVED_JOB_ID = 1, JOB_TYPE_SHIFTS = 15;
    private static int schedulerPrefix = 1; // prefix for job IDs
    /**
     * Empty means not loaded yet; logEvent fills it lazily from preferences or a new UUID.
     */
    private static String installationId = ""; // unique ID for the installation.
    /**
     * In-memory copy of the last state written in this process, returned when no Context is given.
     */
    private static int lastRevalidationState;
    /**
     * Both are filled from response headers by fetchAnalyticsURL; LogTask posts events to
     * analyticsURL.
     */
    private static String analyticsURL, analyticsURLExpires;
    String packageName = "";
    private final Map<Integer, NetworkTask> runningTasks = new HashMap<>(); // tasks by job ID, cancelled when their job stops.

    static {
        // Trigger async fetching of analytics URL along with static class
        if (!isAnalyticsSetUp()) {
            // A one-thread executor keeps the network call off the class-initialising thread.
            // shutdown still lets the already-submitted fetch run, and the thread ends afterwards.
            ExecutorService executor = Executors.newFixedThreadPool(1);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    fetchAnalyticsURL();
                }
            });
            executor.shutdown();
        }
    }

    /**
     * Static synchronized, so the fetch from the static initialiser and a fetch from LogTask
     * cannot interleave with each other or with isAnalyticsSetUp. Returns true only when a
     * non-empty Location header was received.
     */
    private synchronized static boolean fetchAnalyticsURL() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://analytics.sdk.vendor.example/" + "discover");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "3.2.1");
            // Reading a header makes the connection and reads the response, so network errors
            // surface here as the IOException handled below.
            analyticsURL = connection.getHeaderField("Location");
            analyticsURLExpires = connection.getHeaderField("Expires");
            return analyticsURL != null && analyticsURL.length() > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * The length is drawn from [minLength, maxLength - 1] when the bounds differ. For example, (8,
     * 13) gives 8 + nextInt(5), which is 8..12. If maxLength is below minLength, nextInt gets a
     * negative bound and throws.
     */
    static String generateRandomString(int minLength, int maxLength) {
        SecureRandom r = new SecureRandom();
        if (minLength != maxLength) {
            minLength += r.nextInt(maxLength - minLength);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < minLength; i++) {
            builder.append(CHARSET.charAt(r.nextInt(CHARSET.length())));
        }
        return builder.toString();
    }

    /**
     * Builds one form-encoded event string. A missing subscription ID is replaced by the
     * per-process fallback UUID, and "fl" records whether the ID was provided or generated. A
     * missing regional provider becomes "unknown".
     */
    private static String getJSONEventData(String application, String subscriptionID, String regionalProvider, String action, String installationId, String propertyId) throws UnsupportedEncodingException {
        String fl = "ProvidedIdentifier";

        if (subscriptionID == null || subscriptionID.length() == 0) {
            subscriptionID = fallbackSubscriptionID;
            System.out.println(ANSI_RED + "SMARTSHOW ERROR: the subscription ID is not properly set. Some features might not work as expected and sur-charges can occur!" + ANSI_RESET);
            fl = "GeneratedIdentifier";
        }

        if (regionalProvider == null || regionalProvider.length() == 0) {
            System.out.println(ANSI_RED + "SMARTSHOW ERROR: subscriptionID is not properly set. Some features might not work as expected." + ANSI_RESET);
            regionalProvider = "unknown";
        }

        // For example, regionalProvider "eu" gives "com.evdavio.blue_robin.eu", which is reused
        // for dh, aid and dr.
        String appName = String.format("com.evdavio.%s.%s", "blue_robin", regionalProvider);
        String encodedScreenName = String.format("/smartshowandroid/%s/%s", application, action);
        String ua = String.format("android-smartshow-%s", "3.2.1");

        // A HashMap has no fixed iteration order, so the parameter order in the output string is
        // unspecified.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("v", "1");
        params.put("tid", propertyId);
        params.put("cid", subscriptionID);
        params.put("t", "pageview");
        params.put("dh", appName);
        params.put("dp", encodedScreenName);
        params.put("dt", "smartshow");
        params.put("ua", ua);
        params.put("ds", regionalProvider);
        params.put("dr", String.format("https://%s", appName));
        params.put("aid", appName);
        params.put("av", "3.2.1");
        params.put("aiid", installationId);
        params.put("an", "smartshow");
        params.put("ul", "android");
        params.put("fl", fl);

        StringBuilder result = new StringBuilder();

        // Pairs are joined with "&" and both key and value are URL-encoded. A null value, for
        // example a null propertyId, makes URLEncoder throw.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Combines the static prefix with a 15-bit object ID. With prefix 1 and objectId 1 the result
     * is 32768 + 1 = 32769. Values outside 0..32767 are rejected.
     */
    private static int getJobId(int objectId) {
        if (objectId < 0 || objectId >= (1 << JOB_TYPE_SHIFTS)) {
            String s = String.format("objectId %s must be between %s and %s",
                    objectId, 0, (1 << JOB_TYPE_SHIFTS));
            throw new IllegalArgumentException(s);
        }

        return (schedulerPrefix << JOB_TYPE_SHIFTS) + objectId;
    }

    public static int getRevalidationState(Context context) {
        // A null context returns the in-memory copy, which stays at its default 0 (STALE) until
        // setRevalidationState runs in this process.
        if (context == null) return UsageService.lastRevalidationState;
        return context.getSharedPreferences(SHARED_PREF_ID, MODE_PRIVATE).getInt(LICENSE_STATE_PREF_KEY, REVALIDATION_STALE);
    }

    private synchronized static boolean isAnalyticsSetUp() {
        return analyticsURL != null && analyticsURL.length() > 0;
    }

    /**
     * Scans the pending jobs and stops at the first one whose ID equals the revalidation job ID
     * built from the current prefix. A null scheduler leaves the list empty, so the answer is
     * false.
     */
    private static boolean jobExists(JobScheduler scheduler, int jobId) {
        List<JobInfo> jobs = new ArrayList<>();
        if (scheduler != null) jobs = scheduler.getAllPendingJobs();

        int l = jobs.size();
        boolean found = false;

        for (int i = 0; !found && i < l; i++) {
            found = jobs.get(i).getId() == getJobId(RESERVED_JOB_ID);
        }

        return found;
    }

    /**
     * Resolves the installation ID once per process, in this order: static cache, then
     * preferences, then a new UUID that is persisted. It then submits two events to different
     * property IDs. The second swaps the roles, putting the installation ID in cid and the
     * subscription ID (or the fallback) in aiid.
     */
    public static void logEvent(Context context, PartnerIdentification identification,
                                String application, String action) {
        if (installationId.isEmpty()) {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_ID, MODE_PRIVATE);

            if (!preferences.contains(INSTALLATION_PREF_KEY)) {
                installationId = UUID.randomUUID().toString();
                preferences.edit().putString(INSTALLATION_PREF_KEY, installationId).apply(); // save to disk asynchronously, using other threads for I/O
            } else {
                installationId = preferences.getString(INSTALLATION_PREF_KEY, "");
            }
        }
        // A null identification throws here, because its fields are read directly.
        submitLogEvent(context, identification.subscriptionID, identification.regionalProvider,
                application, action, installationId, "UA-00000000-7");
        submitLogEvent(context, installationId, identification.regionalProvider, application,
                action, identification.subscriptionID != null ? identification.subscriptionID : fallbackSubscriptionID, "UA-00000000-6");
    }

    /**
     * Reads the response body to its end and closes it, using the error stream when getInputStream
     * throws, as it does for error status codes. If no stream is available, nothing is read.
     */
    private static void readUntilEmpty(HttpURLConnection conn) {
        InputStream stream;

        try {
            stream = conn.getInputStream();
            if (stream == null) return;
        } catch (IOException e) {
            stream = conn.getErrorStream();

            if (stream != null) {
                try {
                    while (stream.read() >= 0) {
                    }

                    return;
                } catch (IOException ignored) {
                } finally {
                    IOUtils.closeQuietly(stream);
                }
            }

            return; // failed.
        }

        try {
            // Draining the body lets HttpURLConnection reuse the underlying connection for later
            // requests.
            while (stream.read() >= 0) {
            }
        } catch (IOException ignored) {
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }


    /**
     * Latency 0 sets no minimum delay, so the job runs as soon as a network is available.
     */
    private void scheduleRevalidation(Context context) {
        scheduleRevalidation(context, 0);
    }

    /**
     * Accepts 1..32767. The prefix shifted by 15 stays below 2^30, so job IDs fit in an int.
     * Changing the prefix changes every job ID, so a revalidation job scheduled under the old
     * prefix is not seen by jobExists.
     */
    public static void setJobSchedulerPrefix(int prefix) {
        if (prefix <= 0 || prefix >= (1 << JOB_TYPE_SHIFTS)) {
            String s = String.format("Prefix %s must be between %s and %s",
                    prefix, 0, (1 << JOB_TYPE_SHIFTS));
            throw new IllegalArgumentException(s);
        }

        UsageService.schedulerPrefix = prefix;
    }

    /**
     * Updates the static copy and the preferences together. updateDate is false when marking the
     * state stale before a request, so the 24-hour clock in onCreate is not restarted by an
     * attempt that has not finished.
     */
    private static void setRevalidationState(Context context, int state, boolean updateDate) {
        UsageService.lastRevalidationState = state;
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREF_ID, MODE_PRIVATE).edit();
        editor.putInt(LICENSE_STATE_PREF_KEY, state);

        if (updateDate) {
            editor.putLong(REVALIDATION_PREF_NAME, System.currentTimeMillis());
        }

        editor.apply(); // commit changes to disk asynchronously
    }

    /**
     * Packs one event payload into the job extras and schedules it under a fresh job ID. If
     * encoding fails, a null payload is stored; LogTask then fails on it and logs the error for
     * that bundle.
     */
    private static void submitLogEvent(Context context, String subscriptionID,
                                       String regionalProvider, String application, String action,
                                       String installationId, String propertyId) {
        PersistableBundle bundle = new PersistableBundle();
        String event = null;

        try {
            event = getJSONEventData(application, subscriptionID, regionalProvider, action, installationId, propertyId);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Could not schedule this log " + event, e);
        }

        bundle.putString(JSON_BUNDLE_KEY, event);

        ComponentName serviceName = new ComponentName(context, UsageService.class);
        // IDs run upward from 3. Once they pass 32767 (0xFFFF >> 1) they restart at 2, which keeps
        // them inside getJobId's 0..32767 range and away from the reserved ID 1.
        int id = jobIdGen.incrementAndGet();

        if (id > (0xFFFF >> 1)) { // max signed short
            id = RESERVED_JOB_ID + 1;
            jobIdGen.set(id); // reset to RESERVED_JOB_ID+1
        }

        id = getJobId(id);

        // NETWORK_TYPE_ANY makes the job wait until some network connection is available.
        JobInfo.Builder builder = new JobInfo.Builder(id, serviceName);
        JobInfo info = builder
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle)
                .build();

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (scheduler != null) {
            try {
                // Scheduling with an ID that is already pending replaces that job, so after the
                // counter wraps, an old unsent event with the same ID is dropped.
                scheduler.schedule(info);
            } catch (Exception ignored) {
                Log.e(TAG, "Could not schedule this log " + event, ignored);
            }
        } else {
            Log.e(TAG, "No job scheduler found");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageName = getApplicationContext().getPackageName();

        SharedPreferences preferences = getSharedPreferences(SHARED_PREF_ID, MODE_PRIVATE);
        long lastRevalidation = preferences.getLong(REVALIDATION_PREF_NAME, 0);
        // This local shadows the static field of the same name and is only used for the decision
        // below.
        int lastRevalidationState = preferences.getInt(LICENSE_STATE_PREF_KEY, REVALIDATION_STALE);

        JobScheduler scheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);

        if (!jobExists(scheduler, getJobId(RESERVED_JOB_ID))) {
            lastRevalidation += REVALIDATION_INTERVAL;

            // The stored time plus 24 h marks when the last check expires. For example, with a
            // check at time T, a state of 1 and now at T + 20 h, the job is delayed 4 h. A stale
            // or rejected state, or an expired check, runs it at once.
            if (lastRevalidation >= System.currentTimeMillis() && lastRevalidationState >= 1) { // valid for another 24h
                scheduleRevalidation(getApplicationContext(), lastRevalidation - System.currentTimeMillis());
            } else {
                scheduleRevalidation(getApplicationContext());
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        NetworkTask task;

        // Only the revalidation job uses the reserved object ID, so every other ID is a log event.
        if (jobParameters.getJobId() == getJobId(RESERVED_JOB_ID)) {
            task = new RevalidationTask(this, jobParameters);
        } else {
            task = new LogTask(this, jobParameters);
        }

        // Keyed by job ID so onStopJob can find the task to cancel; a later job with the same ID
        // overwrites the entry.
        runningTasks.put(jobParameters.getJobId(), task);

        task.execute(jobParameters.getExtras());

        // the job keeps running in the background; the task reports completion when done.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Cancelling interrupts the task and makes AsyncTask call onCancelled instead of
        // onPostExecute. Returning false tells the system not to retry this run.
        NetworkTask task = runningTasks.remove(jobParameters.getJobId());
        if (task != null) task.cancel(true);
        return false; // don't re-schedule.
    }

    /**
     * Always uses object ID 1, so each call replaces any pending revalidation job. The linear
     * backoff (30 s times the retry count) applies when the task finishes with a reschedule
     * request.
     */
    static void scheduleRevalidation(Context context, long latency) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        PersistableBundle bundle = new PersistableBundle();
        bundle.putString(PACKAGE_NAME_BUNDLE_KEY, context.getPackageName());

        ComponentName serviceName = new ComponentName(context, UsageService.class);
        int id = getJobId(1);

        JobInfo.Builder builder = new JobInfo.Builder(id, serviceName)
                .setExtras(bundle)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setBackoffCriteria(30_000, JobInfo.BACKOFF_POLICY_LINEAR);


        if (latency > 0) {
            builder.setMinimumLatency(latency);
        }

        if (scheduler != null) {
            try {
                // RESULT_FAILURE is returned when the system refuses the job, for example when
                // limits are exceeded. Thrown exceptions are caught below.
                if (scheduler.schedule(builder.build()) == JobScheduler.RESULT_FAILURE) {
                    Log.w(TAG, "Failed to schedule");
                }
            } catch (Exception e) {
                Log.e(TAG, "Could not schedule revalidation", e);
            }
        } else {
            Log.e(TAG, "No job scheduler found");
        }
    }

    /**
     * Carries no data; subscribers read the new state through getRevalidationState.
     */
    public static class LicenseChangeEvent {
        public LicenseChangeEvent() {
        }
    }

    /**
     * Base for both job tasks. It holds the service and parameters needed to call jobFinished,
     * plus the current connection and request stream so that cancellation can close them.
     */
    private abstract static class NetworkTask extends AsyncTask<PersistableBundle, Integer, Boolean> {
        JobService service;
        JobParameters parameters;
        HttpsURLConnection liveConnection = null;
        OutputStream requestStream = null;

        NetworkTask(JobService service, JobParameters parameters) {
            this.service = service;
            this.parameters = parameters;
        }

        /**
         * Closes only the request stream; RevalidationTask also closes its readers.
         */
        void closeStreams() {
            if (requestStream != null) {
                try {
                    requestStream.close();
                } catch (Exception e) {
                    Log.w(TAG, "Could not close output stream", e);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            closeStreams(); // don't bother with the response if we're done.
            releasePointers();
        }

        void releasePointers() {//avoid memory leakage
            service = null;
            parameters = null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            closeStreams();
            service.jobFinished(parameters, !success);
            releasePointers();
            super.onPostExecute(success);
        }
    }

    /**
     * Sends a signed token to the licensing server and stores the resulting license state.
     */
    private static class RevalidationTask extends NetworkTask {
        private InputStreamReader isReader = null;
        private BufferedReader bufReader = null;

        RevalidationTask(JobService service, JobParameters parameters) {
            super(service, parameters);
        }

        /**
         * Splits text on "#". Each numeric token is shifted by (prev - round) and used as an index
         * into the fixed table below, wrapping down by 71 when the sum reaches 71. Non-numeric
         * tokens are copied unchanged. It then recurses with (round - 1, round), so after the
         * first pass every later pass shifts by 1, until round reaches 0.
         */
        private static String bonaparte(String text, int round, int prev) {
            String[] bits = text.split("#"); // split by the separator
            StringBuilder sb = new StringBuilder();

            int displace = prev - round;

            for (int i = 0; i < bits.length; i++) {
                try {
                    Integer charCode = Integer.parseInt(bits[i]);
                    // For example, token 70 with shift 1 gives 71, which wraps to index 0; token 5
                    // with shift 1 gives index 6.
                    int charCodeMasqueraded = (charCode + displace) >= 71 ? ((charCode + displace) - 71) : (charCode + displace);
                    char mappedChar = "ZAYBXCWDVEUFT:GSHRIQJPKOLNM9753124680)(#zaybxcwdveuftgshriqjpkolnm+-_=|".charAt(charCodeMasqueraded);
                    sb.append(mappedChar);
                } catch (NumberFormatException e) { // not encoded.
                    sb.append(bits[i]);
                }
            }

            return round > 0 ? bonaparte(sb.toString(), round - 1, round) : sb.toString();
        }

        /**
         * Walks the text from the end and omits exactly one character, the one at index length -
         * 3, for texts of 3 or more characters. Then it runs bonaparte with round as both round
         * and prev, so the first pass has shift 0.
         */
        private static String enlighten(String text, int round) {
            StringBuilder builder = new StringBuilder();
            // blindSpots is 1 for any text of 2 or more characters, which allows only a single
            // skip. maxDepth is reassigned on the next line to serve as the last index.
            int pos = 1, maxDepth = text.length() / 2, blindSpots = Math.min(maxDepth, 1); // maximum number of characters skipped
            maxDepth = text.length() - 1;

            for (int i = maxDepth; i > -1; i--) {
                // After the one skip, pos becomes 2, which exceeds blindSpots, so every remaining
                // character is kept.
                if (pos > blindSpots || i != text.length() - (pos * 3)) {
                    builder.insert(0, text.charAt(i));
                } else {
                    pos++;
                }
            }

            return bonaparte(builder.toString(), round, round);
        }

        @Override
        void closeStreams() {
            super.closeStreams();

            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    Log.w(TAG, "Could not close buffered reader", e);
                }
            }

            if (isReader != null) {
                try {
                    isReader.close();
                } catch (IOException e) {
                    Log.w(TAG, "Could not close input stream reader", e);
                }
            }
        }

        @Override
        protected Boolean doInBackground(PersistableBundle... bundles) {
            // An 8..12 character nonce. The server's reply must contain it, so an old reply cannot
            // be replayed.
            String validationString = generateRandomString(8, 13);
            // Seconds since the epoch, as JWT timestamps usually are.
            long iat = System.currentTimeMillis() / 1000L;

            PersistableBundle bundle = bundles[0];

            String gracefullySpacedEncodedRandom = "34#34#39#30#28#39#30#32#39#34#33#39#32#28#39#31#29#39#29#30#39#32#34#39#29#29#39#33#30#39#31#36#39#30#34#39#34#30#39#32#39#31#32#39#33#28#39#33#34#39#29#33#39#30#28#39#33#27#39#30#33#39#34#30#39#32#29#39#30#27#39#30#29#39#27#39#30#36#39#30#31#39#31#28#39#34#36#39#31#30#39#32#30#39#29#35#39#33#32#39#28#39#31#35#39#33#32#39#32#36#39#28#36#39#29#31#3i9#";
            // The same key both signs the request and verifies the reply.
            String secretKey = enlighten(gracefullySpacedEncodedRandom, 1);

            String jwtString = Jwts.builder()
                    .claim("random_string", validationString)
                    .claim("bundle_id", bundle.getString(PACKAGE_NAME_BUNDLE_KEY, ""))
                    .claim("version", "3.2.1")
                    .claim("timestamp", iat)
                    .signWith(Keys.hmacShaKeyFor(secretKey.getBytes()))
                    .compact();

            // A compact JWT contains only base64url characters and dots, so it can be placed
            // inside the JSON string without escaping.
            String payload = "{\"secret\":\"" + jwtString + "\"}";

            SharedPreferences preferences = service.getSharedPreferences(SHARED_PREF_ID, Context.MODE_PRIVATE);
            int previousState = preferences.getInt(LICENSE_STATE_PREF_KEY, REVALIDATION_STALE);
            int newState = REVALIDATION_REJECTED;

            // A REJECTED state is kept during the attempt rather than being lifted to STALE before
            // the server has answered.
            if (previousState != REVALIDATION_REJECTED) {
                // mark the state as stale until the revalidation completes.
                setRevalidationState(service, REVALIDATION_STALE, false);
            }

            byte[] payloadBytes = payload.getBytes();

            try {
                URL url = new URL(LICENSING_URL);
                liveConnection = (HttpsURLConnection) url.openConnection();
                liveConnection.setRequestMethod("POST");
                liveConnection.setRequestProperty("Content-Type", "application/json");
                liveConnection.setRequestProperty("Content-Length", "" + payloadBytes.length);
                liveConnection.setRequestProperty("charset", "utf-8");
                // Fixed-length streaming sends the body without buffering it, so the byte count
                // must match the data written below exactly.
                liveConnection.setFixedLengthStreamingMode(payloadBytes.length);
                liveConnection.setDoOutput(true);
                liveConnection.setDoInput(true);

                requestStream = new DataOutputStream(liveConnection.getOutputStream());
                requestStream.write(payloadBytes);
                requestStream.flush();
                requestStream.close();

                int responseCode = liveConnection.getResponseCode();
                InputStream stream;

                // getInputStream throws for error status codes, so the body is read from the error
                // stream instead. If that is null, building the reader below throws and the state
                // stays REJECTED.
                try {
                    stream = liveConnection.getInputStream();
                } catch (IOException e) {
                    stream = liveConnection.getErrorStream();
                }

                isReader = new InputStreamReader(stream);
                bufReader = new BufferedReader(isReader);

                String line = bufReader.readLine();
                StringBuilder builder = new StringBuilder();

                while (line != null) {
                    builder.append(line);
                    line = bufReader.readLine();
                }

                String jwt = builder.toString();

                // A 4xx leaves newState at its initial REJECTED value.
                if (responseCode >= 400 && responseCode < 500) {
                    Log.e(TAG, "Validation failed with code " + responseCode + "and body " + jwt);
                } else if (responseCode == 200) {
                    // Takes the first quoted string after the key "secret" (9 characters including
                    // the colon). For example, {"secret":"a.b.c"} gives "a.b.c". The parsing
                    // expects that key to be present.
                    jwt = jwt.substring(jwt.indexOf("\"secret\":") + 9);
                    int start = jwt.indexOf('"');
                    jwt = jwt.substring(start + 1);
                    int end = jwt.indexOf('"');
                    jwt = jwt.substring(0, end);

                    // Throws if the signature does not match the shared key or if the
                    // random_string claim differs from the nonce sent. The catch below then keeps
                    // the state REJECTED.
                    Jwts.parser()
                            .setSigningKey(secretKey.getBytes())
                            .require("random_string", validationString)
                            .parseClaimsJws(jwt);

                    newState = REVALIDATION_OK;
                } else {
                    // Any other status, such as a 5xx or 3xx, means the server could not decide,
                    // so the state is STALE rather than rejected.
                    newState = REVALIDATION_STALE;
                }
            } catch (Exception e) {
                Log.e(TAG, "License revalidation failed with error", e);
            }

            // The time is recorded on every attempt, including failures, so onCreate measures its
            // 24 h from the latest attempt.
            setRevalidationState(service, newState, true);
            // Rescheduled unconditionally, so the periodic check continues whatever the outcome.
            scheduleRevalidation(service, REVALIDATION_INTERVAL);

            // notify subscribers if the state changes
            if (previousState != newState) {
                EventBus.getDefault().post(new LicenseChangeEvent());
            }

            // False makes onPostExecute request a retry with the 30 s linear backoff.
            return newState == REVALIDATION_OK;
        }
    }

    /**
     * Posts event payloads to the analytics URL found at runtime.
     */
    private static class LogTask extends NetworkTask {
        /**
         * Accepts a chain only if at least one certificate's issuer name contains a fixed
         * substring, compared in lower case. Client checks use the same rule.
         */
        private static TrustManager[] trustOneCertOnly = new TrustManager[]{new X509TrustManager() {

            @Override
            public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                checkServerTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
                // Only allow connections with parties in an isolated hierarchy.
                boolean trustChain = false;

                for (X509Certificate cert : chain) {
                    if (cert.getIssuerDN().toString().toLowerCase().contains("splunk")) {
                        trustChain = true;
                    }
                }

                if (!trustChain) {
                    throw new CertificateException("Only communication with an isolated set of parties is allowed.");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // An empty array: no issuer is advertised as accepted.
                return new X509Certificate[0];
            }
        }};

        private static SSLContext sslContext;

        static {
            try {
                sslContext = SSLContext.getInstance("TLSv1.2");
                // A TLSv1.2 context built once per class load around the trust manager above.
                // Initialisation errors are only logged.
                sslContext.init(null, trustOneCertOnly, new SecureRandom());
            } catch (Exception e) {
                Log.e(TAG, "Could not initialize certificate-trusting SSL context for logging", e);
            }
        }

        LogTask(JobService service, JobParameters parameters) {
            super(service, parameters);
        }

        @Override
        protected Boolean doInBackground(PersistableBundle... bundles) {
            int successes = 0;

            if (!isAnalyticsSetUp()) {
                if (!fetchAnalyticsURL()) return false;
            }

            URL endpointURL;

            try {
                endpointURL = new URL(analyticsURL);
            } catch (Exception e) {
                return false;
            }

            for (int i = 0; i < bundles.length; i++) {
                if (isCancelled()) {
                    // Returns true if cancelled before the first bundle and false later. After
                    // cancel, AsyncTask does not pass this value to onPostExecute.
                    return i < 1;
                }

                try {
                    // A bundle without a payload throws here; the catch logs it and moves on to
                    // the next bundle.
                    byte[] data = bundles[i].getString(JSON_BUNDLE_KEY).getBytes(StandardCharsets.UTF_8);

                    liveConnection = (HttpsURLConnection) endpointURL.openConnection();
                    liveConnection.setRequestMethod("POST");
                    liveConnection.setRequestProperty("Content-Length", "" + data.length);
                    liveConnection.setRequestProperty("charset", "utf-8");
                    liveConnection.setFixedLengthStreamingMode(data.length);
                    liveConnection.setDoOutput(true);
                    liveConnection.setDoInput(true);

                    requestStream = new DataOutputStream(liveConnection.getOutputStream());
                    requestStream.write(data);
                    requestStream.flush();
                    requestStream.close();

                    int responseCode = liveConnection.getResponseCode();
                    // Any of 200, 201, 202 or 204 counts as accepted.
                    boolean isValid = responseCode == 200 || responseCode == 202
                            || responseCode == 201 || responseCode == 204;

                    // Once one event succeeds, every later iteration also counts, so the final
                    // test is true exactly when some event was accepted.
                    if (successes > 0 || isValid) {
                        successes++;
                    }

                    if (!isValid) {
                        Log.w(TAG, "Received error from server: " + responseCode);
                    }

                    // The response is drained before closing, so the connection can be reused for
                    // the next bundle.
                    readUntilEmpty(liveConnection);
                    closeStreams();
                } catch (Exception e) {
                    Log.e(TAG, "Could not log event to server", e);
                    closeStreams();
                }
            }

            return successes > 0; // if at least one event is successfully logged, then it's a win!
        }
    }
}
