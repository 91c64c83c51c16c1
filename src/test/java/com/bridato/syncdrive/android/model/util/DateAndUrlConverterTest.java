/*
 * Runs the app's DateAndUrlConverter through its DateConverter interface with a no-op logger. The
 * tests cover server date patterns read as UTC, rejection of other date patterns, app versions
 * folded into base-100 integers, and file names that survive URL encoding and decoding.
 */
package com.bridato.syncdrive.android.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.network5.SncConverter;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

/**
 * File listings and transfers: the app's converter, handed to the listing and transfer code as
 * its DateConverter, reads the server's dates as UTC and carries file names through URLs intact;
 * the upgrade checks compare app versions through it.
 */
public class DateAndUrlConverterTest {

    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);
    private final DateConverter converter = new DateAndUrlConverter(null, log, new SncConverter(log));

    @Test
    public void serverDatesAreReadAsUtcInEveryServerPattern() throws Exception {
        // The milliseconds of the UTC instant that the three date strings below spell out; the
        // first string adds 123 milliseconds of fraction.
        long expected = 1614834367000L; // 2021-03-04T05:06:07Z
        assertEquals(new Date(expected + 123), converter.parseDate("2021-03-04T05:06:07.123Z"));
        assertEquals(new Date(expected), converter.parseDate("2021-03-04T05:06:07Z"));
        // A space-separated form without a zone still yields the same UTC instant.
        assertEquals(new Date(expected), converter.parseDate("2021-03-04 05:06:07"));
        // An empty string yields null rather than an exception.
        assertNull(converter.toDate(""));
    }

    @Test
    public void aDateInNoServerPatternIsRefused() {
        // The exact exception class is compared, so a subclass or a different exception fails the
        // test.
        try {
            converter.parseDate("04.03.2021");
            fail("parsed a date in no server pattern");
        } catch (Exception e) {
            assertEquals(ParseException.class, e.getClass());
        }
    }

    @Test
    public void appVersionsCompareInBase100AndAnUnreadableOneAsTheNewest() {
        DateAndUrlConverter versions = new DateAndUrlConverter(null, log, new SncConverter(log));
        // Each part is a base-100 digit: 16×10000 + 3×100 + 12 = 160312, and 2×10000 + 5×100 + 13
        // = 20513.
        assertEquals(160312, versions.versionToInt("16.3.12"));
        assertEquals(20513, versions.versionToInt("2.5.13"));
        // An empty or non-numeric version yields 999999, so it ranks above any real version.
        assertEquals(999999, versions.versionToInt(""));
        assertEquals(999999, versions.versionToInt("beta.1"));
    }

    @Test
    public void fileNamesSurviveTheUrlRoundTrip() {
        String name = "My Photos/a+b (1)~.jpg";
        String encoded = converter.encodeForUrl(name);
        // Spaces become %20 and the plus sign %2B, so decoding cannot read it as a space. The
        // slash, parentheses and tilde stay as they are.
        assertEquals("My%20Photos/a%2Bb%20(1)~.jpg", encoded);
        assertEquals(name, converter.decodeUrl(encoded));
    }
}
