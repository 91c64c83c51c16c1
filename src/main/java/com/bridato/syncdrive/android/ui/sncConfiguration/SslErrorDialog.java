/*
 * An activity that, on creation, logs the event and shows an error dialog for a NabException built
 * with code 56, through the injected factory; both fields must be injected before onCreate runs.
 */
package com.bridato.syncdrive.android.ui.sncConfiguration;

import android.os.Bundle;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.minonia.android.util.Logger;

public class SslErrorDialog extends NabBaseActivity {

    private String tag = "SslErrorDialog";

    ErrorDisplayerFactory errorDisplayerFactory;

    Logger logger;

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.d(tag, "onCreate");
        errorDisplayerFactory.create(this).showErrorDialog(new NabException(56));
    }
}
