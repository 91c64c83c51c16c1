/*
 * Builds an ApplicationLabelFormatter over the real app resources and a Logger proxy, then checks
 * three entry points: a resource looked up and filled in, formatLabel on literal text, and
 * formatWithCustomerLabels filling two placeholders from string resources. Each expected text is
 * built from the same resources, so the tests follow whatever label is configured.
 */
package com.bridato.syncdrive.android.ui.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** Texts name the app through {application_label}: screens show them with the app's own name filled in. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationLabelFormatterTest {

    /**
     * The proxy implements every Logger method as a no-op. It returns 0 for methods returning int
     * because a null return for a primitive int would throw on unboxing.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private final ApplicationLabelFormatter formatter = new ApplicationLabelFormatter(resources, logger);
    private final String label = resources.getString(R.string.application_label);

    @Test
    public void resourceTextGetsTheApplicationName() {
        assertEquals("Your " + label + " account is suspended. Please contact customer support.",
                formatter.getFormattedString(R.string.account_suspended_message));
    }

    @Test
    public void textWithoutPlaceholdersOrWithAnUnknownOneStaysAsItIs() {
        assertEquals("Backup complete.", formatter.formatLabel("Backup complete."));
        // The expected value shows that when the text has an unknown placeholder, the known
        // {application_label} is left unfilled as well.
        assertEquals("{application_label} sent {count} files",
                formatter.formatLabel("{application_label} sent {count} files"));
    }

    @Test
    public void customerLabelsFillOnlyThePlaceholdersTheTextHas() {
        // Both placeholders are filled, each from the string resource of the same name.
        assertEquals("Get " + label + " at " + resources.getString(R.string.application_download_url),
                formatter.formatWithCustomerLabels("Get {application_label} at {application_download_url}"));
    }
}
