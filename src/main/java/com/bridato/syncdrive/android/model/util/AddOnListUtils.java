package com.bridato.syncdrive.android.model.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.events.EventInfo;
import feature.Feature2;

import com.minonia.android.util.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Aggregates utility methods for the AddOn List.
 */
public final class AddOnListUtils {

    /** It is zero. */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Returns first add on code.
     * @param featuresList list of features
     * @param afterChangeSkuKey after change sku
     * @return first add on code.
     */
    public static String getFirstAddOnName(List<Feature2> featuresList, String afterChangeSkuKey) {
        // Sorts the caller's list in place by charge, lowest first, and returns the code of the
        // cheapest feature whose code does not start with "sncr", ignoring case. Returns null when
        // every code matches.
        String addOnCode = null;
        Collections.sort(featuresList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
            Feature2 x1 = (Feature2) o1;
            Feature2 x2 = (Feature2) o2;
            // The charge must parse as a float; null or non-numeric text throws during the sort.
            int sComp = Float.compare(Float.parseFloat(x1.getCharge()), Float.parseFloat(x2.getCharge()));
            return sComp;
            }
        });
        for (Feature2 each : featuresList) {
            if (each.getFeatureCode().toLowerCase().startsWith("sncr")) {
                continue;
            }
            // Stops after the first non-"sncr" code, because an empty addOnCode means nothing has
            // been picked yet.
            if (!TextUtils.isEmpty(addOnCode)) {
                break;
            }
            addOnCode = each.getFeatureCode();
        } //for finished

        return addOnCode;
    }

    /**
     * Has UserEvents or not.
     * @param response
     * @return true if has userEvents
     */
    @SuppressWarnings("unchecked")
    public static boolean hasUserEvents(Map<String, Object> response) {
        if (response.containsKey("user_events")) {
            List<EventInfo> userEvents = (List<EventInfo>)response.get("user_events");
            if (userEvents.isEmpty()) {
                return false;
            }
            // A present but empty list returns false; only the first event is
            // checked.
            EventInfo eventInfo = userEvents.get(0);
            return eventInfo.hasTermsAccepted();
        }
        return false;
    }

    /**
     * Loads the add on list of each item from its json add on data.
     * @param logger used to log messages
     * @param upVOList list of items
     */
    public static void loadAddOnLists(Logger logger, List<Feature2> upVOList) {
        for (Feature2 upVO : upVOList) {
            List addOnInfo = null;
            try {
                String jsonFeatureInfo = upVO.getAddOn();

                Gson converter = new Gson();
                // Malformed JSON is logged, and the features are then set to null.
                addOnInfo = (List) converter.fromJson(
                        jsonFeatureInfo, new AddOnListTypeToken().getType());
            } catch (Exception e) {
                logger.error("a", "getAddOnList exception ",e);
            }
            upVO.setFeatures(addOnInfo);
        }
    }
}
