package app.network.headers2;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** Vault requests: the client's time zone header gives the device's offset from GMT with its sign. */
public class RequestHeaderBuilderTest {

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreTheDeviceZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void aZoneWestOfGmtIsSentWithAMinusSign() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota")); // GMT-5 all year
        Map<String, String> headers = new HashMap<>();

        new RequestHeaderBuilder(null, null, null, null, null).addTimezoneHeader(headers);

        assertEquals("GMT-5", headers.get("X-Vault-Client-Timezone"));
    }
}
