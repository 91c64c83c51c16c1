package com.minonia.auth.wl.activities;

import auth.AuthHandler;
import auth.ServiceConfig;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import app.launch.ActivityLauncher2;

public final class AuthWebUiMembersInjector implements b10.a_2<AuthWebUiActivity> {

    public static void injectAuthHandler(AuthWebUiActivity authWebUiActivity, AuthHandler authHandler) {
        authWebUiActivity.authHandler = authHandler;
    }

    public static void injectServiceConfig(AuthWebUiActivity authWebUiActivity, ServiceConfig serviceConfig) {
        authWebUiActivity.serviceConfig = serviceConfig;
    }

    public static void injectUrlEncoder(AuthWebUiActivity authWebUiActivity, DateConverter urlEncoder) {
        authWebUiActivity.urlEncoder = urlEncoder;
    }

    public static void injectErrorHandler(AuthWebUiActivity authWebUiActivity, ActivityLauncher2 errorHandler) {
        authWebUiActivity.errorHandler = errorHandler;
    }

    public static void injectLogger(AuthWebUiActivity authWebUiActivity, Logger logger) {
        authWebUiActivity.logger = logger;
    }
}
