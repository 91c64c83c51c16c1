package ly.img.android;

/**
 * Product type enum
 */
public enum ProductType {
  /**
   * LANNOVO product type e.g. "lannovo"
   */
  LANNOVO("lannovo"),

  /**
   * VESDK product type e.g. "vesdk"
   */
  VESDK("vesdk");

  /**
   * Lower-case identifier that fromName() matches against.
   */
  String platformName;

  /**
   * Constructor for ProductType
   * @param platformName String
   */
  ProductType(String platformName) {
    this.platformName = platformName;
  }

  /**
   * fromName method parse the name to ProductType
   * @param name name of the productType
   * @return ProductType, or null if no type matches
   */
  public static ProductType fromName(String name) {
    // Lower-casing makes matching case-insensitive; a null name never equals any platformName, so
    // it yields null.
    name = name != null ? name.toLowerCase() : null;
    for (ProductType type : ProductType.values()) {
      if (type.platformName.equals(name)) {
        return type;
      }
    }
    return null;
  }
}
