package errors;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class ErrorEntryTest {

    /** An error entry of an XML error body carries its code and message. */
    @Test
    public void anXmlErrorEntryCarriesItsCodeAndMessage() throws Exception {
        ErrorEntry entry = new Persister().read(ErrorEntry.class,
                "<errors><code>4001</code><message>Token expired</message></errors>", false);
        assertEquals("4001", entry.getCode());
        assertEquals("Token expired", entry.getMessage());
    }
}
