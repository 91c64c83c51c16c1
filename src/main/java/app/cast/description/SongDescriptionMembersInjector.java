/*
 * Sets the token storage and feature state on an ItemPresenter; the factory's song branch reads
 * both to build the audio URL.
 */
package app.cast.description;


import app.dv.repo.FeatureState;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

public final class SongDescriptionMembersInjector {
    public static void injectUtils(ItemPresenter presenter, AuthenticationStorage utils) {
        presenter.utils = utils;
    }

    public static void injectFeatureHelper(ItemPresenter presenter, FeatureState featureHelper) {
        presenter.featureHelper = featureHelper;
    }
}
