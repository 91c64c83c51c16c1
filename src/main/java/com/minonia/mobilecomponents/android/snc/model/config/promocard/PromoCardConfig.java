/*
 * Gson-mapped holder for the "promoCard" JSON array. The getter turns an absent or null array into
 * an empty list, so callers can iterate without a null check, while toString prints the raw field,
 * null included.
 */
package com.minonia.mobilecomponents.android.snc.model.config.promocard;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class PromoCardConfig {
    @SerializedName("promoCard")
    private List<PromoCard> promoCard;

    public List<PromoCard> getPromoCard() {
        return promoCard != null ? promoCard : Collections.emptyList();
    }

    public void setPromoCard(List<PromoCard> promoCard) {
        this.promoCard = promoCard;
    }

    @Override
    public String toString() {
        return "PromoCardConfig{" +
                "promoCard=" + promoCard +
                '}';
    }
}
