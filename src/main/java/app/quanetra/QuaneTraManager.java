/*
 * Keeps certificate pins from remote configuration in the general preferences. The pins are stored
 * as encrypted JSON, next to an encrypted expiry time in milliseconds. register() subscribes this
 * object to configuration updates and to the selection registry. configurationUpdated normalises
 * the pin digests, hands them to storePins, and records a new expiry capped at two days.
 * arePinsExpired and getPins read those two preference keys back, and storePins resets the network
 * manager only when the stored ciphertext actually changes.
 */
package app.quanetra;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.exception.SncException;
import com.minonia.mobilecomponents.android.snc.model.config.Pin;
import com.minonia.mobilecomponents.android.snc.model.config.Pins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.analytics.Lifecycle;
import app.config4.DebugConfig;
import app.config5.SelectableItem;
import app.config5.SelectionController;
import app.crypto.StringCipher;
import app.featureflags.FeatureFlagStore;
import app.network.converter.LifecycleListener;
import listener.ConfigUpdateListener;
import mock.provider.Sentinel;
import observer.ConfigurationObserver;
import sdk.config.ConfigAccessor;
import text.TextUtils2;

public class QuaneTraManager implements ConfigurationObserver, LifecycleListener, SelectableItem {

  private static final String LOG_TAG = "b";

  private static final String PINS_EXPIRATION_TIME = "pins_expiry_time";

  private static final String CERT_PINS = "cert_pins";

  private static final String ANY_WILDCARD = "Any";

  /**
   * 2 days × 86400 = 172800 seconds, the ceiling applied to any configured max-age.
   */
  private static final long MAX_MAX_AGE_SEC = TimeUnit.DAYS.toSeconds(2);

  protected DebugConfig configProvider;

  protected final StringCipher cipher;

  protected final EvdaRelRequest configRequest;

  protected Sentinel clock;

  protected TextUtils2 config;

  protected FeatureFlagStore featureToggles;

  protected Gson gson = new Gson();

  protected Logger logger;

  protected PreferenceManager2 preferences;

  protected ConfigAccessor pinsStorage;

  private final NetworkManager networkManager;

  private final SelectionController listenerRegistry;

  private final Lifecycle updateScheduler;

  public QuaneTraManager(
    PreferenceManager2 preferenceManager2,
    ConfigUpdateListener updateListener,
    StringCipher stringCipher,
    Sentinel clock,
    TextUtils2 config,
    DebugConfig debugConfig,
    FeatureFlagStore featureFlagStore,
    Logger logger,
    ConfigAccessor pinsStorage,
    EvdaRelRequest configRequest,
    NetworkManager networkManager,
    SelectionController listenerRegistry,
    Lifecycle updateScheduler) {

    this.preferences = preferenceManager2;
    this.cipher = stringCipher;
    this.clock = clock;
    this.config = config;
    this.configProvider = debugConfig;
    this.logger = logger;
    this.featureToggles = featureFlagStore;
    this.pinsStorage = pinsStorage;
    this.configRequest = configRequest;
    this.networkManager = networkManager;
    this.listenerRegistry = listenerRegistry;
    this.updateScheduler = updateScheduler;

    Objects.requireNonNull(updateListener);
  }

  /**
   * Reports not expired whenever the quaneTraEnabled flag is off. Otherwise it starts from
   * expired, so a missing value, a decryption failure or a parse failure all count as expired. The
   * comparison is strict: with expiry 1000 and now 1000 the result is false.
   */
  public boolean arePinsExpired() {
    if (!this.featureToggles.getFlag("quaneTraEnabled")) {
      return false;
    }
    boolean arePinsExpired = true;
    try {
      String expirationTimeStr =
        this.preferences.getGeneralPreferences()
          .getString(PINS_EXPIRATION_TIME, "");
      if (!TextUtils.isEmpty(expirationTimeStr)) {
        final long currentTime = this.clock.currentTimeMillis();
        long expirationTime = Long.parseLong(this.cipher.decrypt(expirationTimeStr));
        arePinsExpired = currentTime > expirationTime;
        this.logger.debug(LOG_TAG, "arePinsExpired returning : %s ", arePinsExpired);
      } else {
        this.logger.debug(
          LOG_TAG,
          "arePinsExpired returning true since expiration time is Empty");
      }
    } catch (Exception e) {
      this.logger.error(LOG_TAG, "exception checking if pins expired ", e);
    }
    return arePinsExpired;
  }

  @Override
  public void onStart() {
    // Clears the stored pin-mismatch status and ends the update scheduler each time onStart is
    // called.
    this.preferences.savePinMismatchStatus(false);
    this.updateScheduler.end();
  }

  @Override
  public void onStop() {
    // NOOP
  }

  /**
   * A missing value returns an immutable empty list. A decrypt or JSON failure leaves pins null,
   * which returns a new empty list. Otherwise the result keeps only the pins whose isEmpty() is
   * false.
   */
  public List<Pin> getPins() {
    Pin[] pins = null;
    String certPinStr =
      this.preferences.getGeneralPreferences().getString(CERT_PINS, "");
    if (!TextUtils.isEmpty(certPinStr)) {
      this.logger.debug(LOG_TAG, "getPins encrypted pins : %s ", certPinStr);
      try {
        pins = this.gson.fromJson(this.cipher.decrypt(certPinStr), Pin[].class);
      } catch (Exception e) {
        this.logger.warn(LOG_TAG, "There was a problem parsing the pins.", e, new Object[0]);
      }
    } else {
      return Collections.emptyList();
    }
    ArrayList<Pin> list = new ArrayList<>();
    if (pins == null || pins.length <= 0) {
      return list;
    }
    for (Pin pin : pins) {
      if (!pin.isEmpty()) {
        list.add(pin);
      }
    }
    return list;
  }

  /**
   * An empty list is stored as "", which getPins reads as no pins. Any exception while encrypting,
   * including a null list failing inside the try, keeps the old ciphertext. In that case nothing
   * is written and no reset happens.
   */
  public void storePins(List<Pin> pins) {

    SharedPreferences preferences = this.preferences.getGeneralPreferences();
    String pinsStr;
    String oldPins = preferences.getString(CERT_PINS, "");
    try {
      pinsStr = pins.isEmpty()
        ? ""
        : this.cipher.encrypt(this.gson.toJson(pins));
    } catch (Exception e) {
      logger.error(LOG_TAG, "Exception processing our new pins so keeping old ones", e);
      pinsStr = oldPins;
    }
    // Compares ciphertext strings. A change writes the new value, clears the mismatch status and
    // resets the network manager so that connections use the new pins.
    if (!oldPins.equals(pinsStr)) {
      this.logger.debug(LOG_TAG, "store pins !oldPins.equals(pinsStr)");
      PreferenceUtils.putString(this.preferences, CERT_PINS, pinsStr);
      this.preferences.savePinMismatchStatus(false);
      this.networkManager.reset();
    } else {
      this.logger.debug(LOG_TAG, "store pins oldPins.equals(pinsStr) no reset needed!");
    }
  }

  @Override
  public void configurationUpdated(boolean updated, SncException ex) {
    if (updated) {
      Pins pinsData = this.pinsStorage.getConfig("pins", Pins.class);
      List<Pin> pinList = pinsData.getPin();
      if (pinList != null && !pinList.isEmpty()) {
        for (Pin pin : pinList) {
          String digest = pin.getDigest();
          if (digest != null) {
            // Strips hyphens from each digest, so AB-CD becomes ABCD; a null digest stays null.
            digest = digest.replace("-", "");
          }
          pin.setDigest(digest);
        }
        storePins(pinList);
        // Reads the pins config a second time, turns maxAge into text and parses it as an int, so
        // it must be a whole number within int range.
        String ageFromPin = String.valueOf(
          this.pinsStorage.getConfig("pins", Pins.class).getMaxAge()
        );
        // The configured max-age is passed as the default to getScaledInt with a factor of 1, and
        // the result is in seconds.
        long pinAge = configProvider.getScaledInt("ssl.debug.max.age", Integer.parseInt(ageFromPin), 1);
        // For a max-age of 604800 (7 days), pinAge becomes 172800.
        if (MAX_MAX_AGE_SEC < pinAge) {
          pinAge = MAX_MAX_AGE_SEC;
        }
        this.logger.debug(LOG_TAG, "max-age: " + pinAge + " seconds");
        // Seconds are converted to milliseconds to match clock.currentTimeMillis(), which
        // arePinsExpired compares against.
        long expirationTime = this.clock.currentTimeMillis() + (pinAge * 1000);
        String newExpirationTimeStr = String.valueOf(expirationTime);
        this.logger.debug(LOG_TAG, "Storing expiration time : %s", newExpirationTimeStr);
        PreferenceUtils.putString(
          this.preferences, PINS_EXPIRATION_TIME, this.cipher.encrypt(newExpirationTimeStr));
      }
    }
  }

  @Override
  public void addListener(SelectionController listener) {
    // NOOP
  }

  /**
   * Subscribes to configuration updates and adds this object to the registry; it must be called
   * before any pins are received.
   */
  public void register() {
    this.configRequest.addConfigUpdateObserver(true, this);
    this.listenerRegistry.addItem(this);
  }

  @Override
  public void removeListener(SelectionController listener) {
    this.networkManager.pingBlockedDomainsAsync(this);
  }

  @Override
  public String getItemId() {
    // The fixed id "Any" is returned for every instance.
    return ANY_WILDCARD;
  }
}
