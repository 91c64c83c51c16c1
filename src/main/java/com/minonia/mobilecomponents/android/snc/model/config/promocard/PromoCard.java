package com.minonia.mobilecomponents.android.snc.model.config.promocard;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the promo card configuration: a text of the promo card (its title, button label,
 * dismiss interval and so on) under its key.
 */
public class PromoCard {

    @SerializedName("key")
    private String key;

    @SerializedName("text")
    private String text;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "PromoCard{key='" + key + "', text='" + text + "'}";
    }
}
