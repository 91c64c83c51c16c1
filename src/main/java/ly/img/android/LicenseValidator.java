/*
 * Decides whether a License may be used by this app. validate runs verifySignature first and
 * verifyPlatform second. It turns the first LicenseInvalidException or SignatureException into a
 * ValidationResult with valid false and a message, or returns valid true with a null message when
 * both checks pass. The signature step rejects a license whose minimum SDK version is newer than
 * the running SDK, then checks an RSA signature over the unsigned content unless the license is
 * unrestricted. The platform step needs the platform to be Android and the app bundle id to be
 * allowed.
 */
package ly.img.android;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;

public final class LicenseValidator {
  /**
   * Outcome of validate; message carries the text of the check that failed and is null when valid
   * is true.
   */
  public class ValidationResult {
    Boolean valid;
    String message;

    ValidationResult(Boolean valid, String message) {
      this.valid = valid;
      this.message = message;
    }
  }

  private void verifySignature(License license) throws SignatureException, LicenseInvalidException {
    try {
      if (license.minimumSdkVersion != null) {
        // Fails only when the running version compares below the license minimum; equal versions
        // pass.
        if (License.Version.parse(SdkInfo.getSdkVersion()).compareTo(License.Version.parse(license.minimumSdkVersion)) < 0) {
          throw new LicenseInvalidException("This license is designed for a newer version of the SDK");
        }
      }
    } catch (ParseException e) {
      // A version string that does not parse is only printed, so the minimum-version check is
      // skipped and the signature step still runs.
      e.printStackTrace();
    }

    // Unrestricted licenses skip the signature check entirely and go straight on to the platform
    // step.
    if (!license.isUnrestricted()) {

      PublicKey key = null;

      try {
        // Embedded X.509-encoded RSA public key; flag 0 is Base64.DEFAULT, which accepts the line
        // breaks inside the string.
        final byte[] publicKeyBytes = Base64.decode("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEApyrjkkhdA7Si3lEBqQLD\n8akWnd7jMCy7PQ5oKky4VDjHMFDR9cISLloI+X1bh/MJp71mdMWpYUfGl3A/Y3Og\n03iKJMlrtcchDaSBI7oB7Dmr9sFfRdCKL4CbVPFQuGy4qj37dpESg61TCr7Poj50\nFf7b2idrnqB6uq5K4OrPYJyxa2QgI6VmSBJmp34xOC6YvTNK4iu2OsWsMtW2GkaR\n0qD9Ge74ya4O354peaZGdaVvh01wJ7lT0eL0a6I8G5JzsfGRIZuavmzWb+fArGTW\n0rONuD8jnXRwfsgmWAKIQgQgAeiIF9Y09H/zSSf5eb/NMKctOXcQ6qTUTBqW111x\nBrhl5Ztmxs0SMNgMqxVP+9+tzsdomx4HucvF6GEwhtbmAB8hboWs/OjmmpvHnTUs\nLkMcu37eCXidh0A+zEVIotmuO/LQS2rUz/1FbvWj5BFdn2Bp2QU2gCmoV+rak/sx\nDFmc1jZTLsyD1foBAZ6uI7KIvaZ1NRx2cYYzzpUxH1fvk2bb4mnrZWcU0fALRJYP\n1OLkVMMmsb0SOkNHUkwUzWMzhGpnkX8E4qvSMnqQCuluqQ3e5+f+xp4gf58EhvV0\n2nqyQ+aSzxZsWDGlkUZG9GxRBAYPDkqQ7JGU/vWdjXu+FzsK3GbgjZTgKWSKvU3g\nOIpYWB/GJLdzcHYyuOGxGF8CAwEAAQ==", 0);
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec( publicKeyBytes );
        key = keyFactory.generatePublic(keySpec);
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (InvalidKeySpecException e) {
        e.printStackTrace();
      }

      final byte[] signature = Base64.decode(license.getSignature(), 0);
      // The signed bytes are the unsigned content encoded with the default charset, so the signer
      // must have encoded the same text the same way.
      final byte[] dataToVerify = license.getUnsignedContent().getBytes();

      Signature verifyer = null;
      boolean verified = false;

      try {
        verifyer = Signature.getInstance("SHA256withRSA");
        verifyer.initVerify(key);
        verifyer.update(dataToVerify);
        // verified stays false unless verify returns true, so any exception caught below also ends
        // in the invalid-signature exception.
        verified = verifyer.verify(signature);
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (InvalidKeyException e) {
        e.printStackTrace();
      }

      if (!verified) {
        throw new LicenseInvalidException("The signature of your license is not valid. Please try to redownload your license from your customer dashboard at https://www.vendor-portal.example/login.");
      }
    }
  }

  private void verifyPlatform(License license) throws LicenseInvalidException {
    if (!license.getPlatform().equalsIgnoreCase("android")) {
      throw new LicenseInvalidException("The license that you specified is for another platform. Please download your license for the Android platform from your customer dashboard at https://www.vendor-portal.example/login.");
    }

    if (!license.isDomainAllowed(SdkInfo.getAppBundleId())) {
      throw new LicenseInvalidException("The bundle identifiers that you specified in your license file do not match the app's bundle identifier. Please update and redownload your license from your customer dashboard at https://www.vendor-portal.example/login.");
    }
  }

  /**
   * Checks the given license.
   * @param license the license to check
   * @return ValidationResult
   */
  public ValidationResult validate(License license) {
    try {
      // Order matters: a version or signature failure is reported before any platform or bundle id
      // mismatch is looked at.
      verifySignature(license);
      verifyPlatform(license);

      return new ValidationResult(true, null);
    } catch (LicenseInvalidException e) {
      return new ValidationResult(false, e.getMessage());
    } catch (SignatureException e) {
      return new ValidationResult(false, "Signature of given license was invalid.");
    }
  }
}
