/*
 * Sets the token storage and feature state on an ItemHolder, the two fields the factory's movie
 * branch reads when building the video URL.
 */
package app.cast.description;


import app.dv.repo.FeatureState;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

public final class MovieDescriptionMembersInjector {

    public static void injectUtils(ItemHolder holder, AuthenticationStorage utils) {
        holder.utils = utils;
    }

    public static void injectFeatureHelper(ItemHolder holder, FeatureState featureHelper) {
        holder.featureHelper = featureHelper;
    }
}
