/*
 * Sends the final "restore/finalize" POST for one repo once its files are uploaded. configure must
 * be called first to supply the repo path and the listener, and run casts that listener to
 * RepoRecovery. run gathers client headers from ClientConfig and builds the URL from the base URL,
 * the device label and the repo path. It then posts an empty JSON object through FinalizeService
 * and reports onFinalizeSucceeded or onFinalizeFailed to the listener.
 */
package app.recovery;

import android.text.TextUtils;

import app.dv.config.ClientConfig;

import labels.Labeled;

import javax.inject.Provider;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FinalizeRequestTask implements Runnable {
  Listener listener;

  private final Provider<FinalizeService> finalizeService;
  private final ClientConfig config;
  private final Labeled deviceInfo;

  private String repoPath;

  public FinalizeRequestTask(Provider<FinalizeService> finalizeService,
                             ClientConfig config,
                             Labeled deviceInfo) {
    this.finalizeService = finalizeService;
    this.config = config;
    this.deviceInfo = deviceInfo;
  }

  /**
   * Null or empty values are skipped. A header missing from the config is therefore absent from
   * the map, and the later lookups return null for it.
   */
  private void putIfNotEmpty(HashMap<String, String> headers, String key, String value) {
    if (!TextUtils.isEmpty(value)) {
      headers.put(key, value);
    }
  }

  public void configure(String repoPath, Listener listener) {
    this.listener = listener;
    this.repoPath = repoPath;
  }

  @Override
  public void run() {
    HashMap<String, String> headers = new HashMap<String, String>();
    putIfNotEmpty(headers, "Accept-encoding", "gzip, deflate");
    putIfNotEmpty(headers, "X-Client-Platform", this.config.getClientPlatform());
    putIfNotEmpty(headers, "X-Client-Identifier", this.config.getClientIdentifier());
    putIfNotEmpty(headers, "User-Agent", this.config.getUserAgent());
    putIfNotEmpty(headers, "Feature-Code", this.config.getFeatureCode());

    String clientPlatform = headers.get("X-Client-Platform");
    String clientIdentifier = headers.get("X-Client-Identifier");
    String acceptEncoding = headers.get("Accept-encoding");
    String userAgent = headers.get("User-Agent");

    String deviceLabel = this.deviceInfo.getLabel();
    // For example, base URL "B/", label "L" and repo path "R" give "B/restore/finalize/L/R". No
    // slash is inserted after the base URL, so it must end with one.
    String finalizeUrl =
            this.config.getBaseUrl() + "restore/finalize/" + deviceLabel + "/" + this.repoPath;

    // The body is the serialized empty JSON object "{}", with media type application/json.
    RequestBody emptyBody = RequestBody.create(MediaType.parse("application/json"),
            new JSONObject().toString());
    try {
      if (!finalizeService.get()
              .postFinalize(finalizeUrl,
                      clientPlatform,
                      clientIdentifier,
                      acceptEncoding,
                      this.config.getHeaderAcceptValueDv(),
                      String.format("NWB token=\"%s\" authVersion=\"1.0\"",
                              this.config.getShortLivedToken()),
                      userAgent,
                      emptyBody)
              .execute()
              .isSuccessful()) {
        // A non-2xx response is turned into an IOException, so it takes the same failure path as
        // network errors and runtime exceptions below.
        throw new IOException("Finalize request was not successful");
      }
      ((RepoRecovery) this.listener).onFinalizeSucceeded(this.repoPath);
    } catch (RuntimeException | IOException e) {
      ((RepoRecovery) this.listener).onFinalizeFailed(e);
    }

  }

  // Marks the object notified when the finalize request completes
  public interface Listener {
  }
}
