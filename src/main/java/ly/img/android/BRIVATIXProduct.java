package ly.img.android;

import android.content.Context;

import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

/**
 * The editor products. Each one reads its licence once; only a valid licence unlocks features,
 * and without one the editor shows a watermark layer.
 */
public enum BRIVATIXProduct {
  UNKNOWN(null),
  LANNOVO(ProductType.LANNOVO),
  VESDK(ProductType.VESDK);

  private final ProductType type;
  private License license;
  private boolean licenseRead = false;

  BRIVATIXProduct(ProductType type) {
    this.type = type;
  }

  private synchronized License getLicense() {
    if (!licenseRead) {
      licenseRead = true;
      license = License.load(ly.img.android.LANNOVO.getAppContext(), type);
    }
    return license;
  }

  /** A tool without a feature (null) is always allowed; any other needs the licence to cover it. */
  public boolean hasFeature(Feature feature) {
    if (feature == null) {
      return true;
    }
    License current = getLicense();
    return current != null && current.covers(feature);
  }

  /** Counts an exported edit of this product (kept in the app preferences). */
  public void saveEdit() {
    android.content.SharedPreferences preferences = ly.img.android.LANNOVO.getAppContext()
        .getSharedPreferences("brivatix_product", Context.MODE_PRIVATE);
    String key = name() + "_edits";
    preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
  }

  /** Only a licence whose signature was verified drops the watermark; an unrestricted one is read unsigned. */
  public boolean hasWatermark() {
    License current = getLicense();
    return current == null || current.isUnrestricted();
  }

  /** The product of the editor that owns the given (view) context, or UNKNOWN outside an editor. */
  public static BRIVATIXProduct getProductOfContext(Context context) {
    try {
      return StateHandler.findInViewContext(context).getProduct();
    } catch (StateHandler.StateHandlerNotFoundException e) {
      return UNKNOWN;
    }
  }
}
