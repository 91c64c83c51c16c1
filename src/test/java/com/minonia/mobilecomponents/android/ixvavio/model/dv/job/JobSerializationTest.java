/*
 * Parses a job response with XmlResponseBodyConverter and a Simple XML Persister, then round-trips
 * the parsed Job through Java serialization. Writing throws NotSerializableException if the Job or
 * any non-transient object it references is not Serializable, so the test covers the nested
 * objects the parse creates as well as the Job.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.job;

import static org.junit.Assert.assertEquals;

import com.minonia.mobilecomponents.android.ixvavio.helpers.XmlResponseBodyConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/** A job the server answers, its link and its result's files parsed, can be passed on as a serialized object. */
public class JobSerializationTest {

    @Test
    public void aParsedJobWithItsFilesIsSerializedAndReadBack() throws Exception {
        // A self link and one file with a timestamp give the parsed job nested objects that must
        // serialize too.
        String xml = "<job><uid>j1</uid><status>success</status>"
                + "<link rel=\"self\">http://localhost:8080/dv/user/u1/job?uid=j1</link>"
                + "<result><files><file><name>beach.jpg</name><repository>Mobile</repository><size>3</size>"
                + "<parentPath>/Pictures</parentPath><versionCreated>2024-01-02T03:04:05Z</versionCreated></file></files></result>"
                + "</job>";
        Job parsed = new XmlResponseBodyConverter(new Persister())
                .convert(ResponseBody.create(xml, MediaType.get("application/xml")), Job.class);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources flushes and closes the stream before its bytes are read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(parsed);
        }
        Job job;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // readObject rebuilds the job from the bytes alone, with no reference to the parsed
            // object.
            job = (Job) in.readObject();
        }

        assertEquals("j1", job.getUid());
        assertEquals("success", job.getStatus());
        // The file node survives the round trip, reached through getFileNodes.
        assertEquals("beach.jpg", job.getFileNodes().get(0).getName());
    }
}
