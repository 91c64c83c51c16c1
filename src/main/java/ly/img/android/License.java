package ly.img.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * An editor licence: a JSON object {"content": "...", "signature": "..."} whose content is itself
 * JSON with the platform, the app ids (domains), the covered features and the lowest SDK version.
 * The signature is made over the content text as it stands in the file.
 */
public final class License {
  private final String unsignedContent;
  private final String signature;
  private final String platform;
  private final Set<String> domains = new HashSet<>();
  private final Set<Feature> features = new HashSet<>();
  final String minimumSdkVersion;

  License(String text) throws JSONException {
    JSONObject root = new JSONObject(text);
    unsignedContent = root.getString("content");
    signature = root.optString("signature", null);
    JSONObject content = new JSONObject(unsignedContent);
    platform = content.optString("platform", "");
    minimumSdkVersion = content.optString("minimum_sdk_version", null);
    JSONArray domainList = content.optJSONArray("domains");
    for (int i = 0; domainList != null && i < domainList.length(); i++) {
      domains.add(domainList.getString(i));
    }
    JSONArray featureList = content.optJSONArray("features");
    for (int i = 0; featureList != null && i < featureList.length(); i++) {
      try {
        features.add(Feature.valueOf(featureList.getString(i).toUpperCase(Locale.ROOT)));
      } catch (IllegalArgumentException unknownFeature) {
        Log.w("License", "Unknown feature in licence: " + featureList.getString(i));
      }
    }
  }

  /**
   * Reads the licence of a product from the app's assets ("lannovo_license" for the photo editor)
   * and returns it only when {@link LicenseValidator} accepts it; otherwise null.
   */
  static License load(Context context, ProductType type) {
    if (type == null) {
      return null;
    }
    try (InputStream in = context.getAssets().open(type.platformName + "_license")) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      License license = new License(new String(out.toByteArray(), StandardCharsets.UTF_8));
      LicenseValidator.ValidationResult result = new LicenseValidator().validate(license);
      if (result.valid) {
        return license;
      }
      Log.e("License", result.message);
    } catch (IOException noLicense) {
      Log.w("License", "No licence for " + type.platformName + ", the editor runs without its features.");
    } catch (JSONException e) {
      Log.e("License", "The licence is not readable", e);
    }
    return null;
  }

  public String getSignature() {
    return signature;
  }

  public String getUnsignedContent() {
    return unsignedContent;
  }

  public String getPlatform() {
    return platform;
  }

  public boolean isDomainAllowed(String bundleId) {
    return domains.contains(bundleId);
  }

  /** A licence that covers no feature guards nothing, so it is read without a signature. */
  public boolean isUnrestricted() {
    return signature == null && features.isEmpty();
  }

  public boolean covers(Feature feature) {
    return features.contains(feature);
  }

  /** A dotted version such as 7.1.2, compared part by part. */
  public static final class Version implements Comparable<Version> {
    private final int[] parts;

    private Version(int[] parts) {
      this.parts = parts;
    }

    public static Version parse(String text) throws ParseException {
      String[] items = text.trim().split("\\.");
      int[] parts = new int[items.length];
      for (int i = 0; i < items.length; i++) {
        try {
          parts[i] = Integer.parseInt(items[i]);
        } catch (NumberFormatException e) {
          throw new ParseException("Not a version: " + text, i);
        }
      }
      return new Version(parts);
    }

    @Override
    public int compareTo(Version other) {
      for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
        int a = i < parts.length ? parts[i] : 0;
        int b = i < other.parts.length ? other.parts[i] : 0;
        if (a != b) {
          return a < b ? -1 : 1;
        }
      }
      return 0;
    }
  }
}
