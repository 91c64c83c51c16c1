/*
 * Holds Gson-mapped SAML settings: an on/off flag, login and response URL paths, and a timeout
 * value. Each field keeps its default when its key is absent from the JSON, because Gson builds
 * the object through the no-arg constructor.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Saml {

  /**
   * This is a boxed Boolean, so a null stored through the setter or the JSON comes back unchanged
   * from isSamlFeatureEnabled, and callers must check for it before unboxing.
   */
  @SerializedName("samlFeatureEnabled")
  private Boolean samlFeatureEnabled = Boolean.TRUE;

  @SerializedName("responseUrlPath")
  private String responseUrlPath = "/wsg-nab-ext/saml/SSO";

  @SerializedName("timeoutValue")
  private long timeoutValue = 300000L;

  @SerializedName("loginUrlPath")
  private String loginUrlPath = "/wsg-nab-ext/saml/login";

  public Saml() {
    super();
  }

  public String getLoginUrlPath() {
    return loginUrlPath;
  }

  public String getResponseUrlPath() {
    return responseUrlPath;
  }

  public long getTimeoutValue() {
    return timeoutValue;
  }

  public Boolean isSamlFeatureEnabled() {
    return samlFeatureEnabled;
  }

  public void setLoginUrlPath(String loginUrlPath) {
    this.loginUrlPath = loginUrlPath;
  }

  public void setResponseUrlPath(String responseUrlPath) {
    this.responseUrlPath = responseUrlPath;
  }

  public void setSamlFeatureEnabled(Boolean samlFeatureEnabled) {
    this.samlFeatureEnabled = samlFeatureEnabled;
  }

  public void setTimeoutValue(long timeoutValue) {
    this.timeoutValue = timeoutValue;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();

    // The labels differ from the JSON keys (samlResponseUrlPath versus responseUrlPath, and so
    // on), and the values come through the getters rather than the fields.
    builder.append("Saml [samlFeatureEnabled = ");
    builder.append(isSamlFeatureEnabled());
    builder.append(", samlResponseUrlPath = ");
    builder.append(getResponseUrlPath());
    builder.append(", samlTimeoutValue = ");
    builder.append(getTimeoutValue());
    builder.append(", samlLoginUrlPath = ");
    builder.append(getLoginUrlPath());
    builder.append("]");

    return builder.toString();
  }
}
