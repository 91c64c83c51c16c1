/*
 * Static setters that write the package-private dependency fields of a CastDescriptionBase; being
 * in the same package is what lets them reach those fields.
 */
package app.cast.description;


import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

import app.auth6.AuthSession;
import app.config4.ConfigManager;

/**
 * Each method assigns one field and overwrites any earlier value. No argument is checked, so
 * passing null leaves that dependency unset.
 */
public final class CastDescriptionMembersInjector<T extends DescriptionItem> {
    public static <T extends DescriptionItem> void injectDataSource(CastDescriptionBase<T> instance, ConfigManager dataSource) {
        instance.dataSource = dataSource;
    }

    public static <T extends DescriptionItem> void injectConnector(CastDescriptionBase<T> instance, AuthSession connector) {
        instance.connector = connector;
    }

    public static <T extends DescriptionItem> void injectConfig(CastDescriptionBase<T> instance, AuthenticationStorage config) {
        instance.config = config;
    }

    public static <T extends DescriptionItem> void injectLog(CastDescriptionBase<T> instance, Logger log) {
        instance.log = log;
    }
}
