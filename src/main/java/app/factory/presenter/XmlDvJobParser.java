/*
 * Reads a job description from an XML stream. parseJob walks the events, copies the text of
 * status, link and uid tags into a Job, and returns it at the job end tag. A files tag hands the
 * same pull parser to a file-node parser built by the injected factory; that parser reads the rest
 * of the document, and the job is returned with those nodes. If the document ends with neither,
 * null is returned. Pull-parser errors close the stream and are rethrown unchanged.
 */
package app.factory.presenter;

import android.util.Xml;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@AutoFactory(allowSubclasses = true)
public class XmlDvJobParser extends XmlParserBase {

    private final FileNodeParserFactory nodeParserFactory;

    public XmlDvJobParser(
            @Provided DateAndUrlConverter context,
            @Provided Logger logger,
            @Provided FileNodeParserFactory nodeParserFactory,
            InputStream stream) {
        super(context, logger, stream);
        this.nodeParserFactory = nodeParserFactory;
    }

    public Job parseJob() throws IOException {
        final String TAG = "XmlDvJobParser";
        try {
            logger.d(TAG, "> parseJob");
            final XmlPullParser myParser = Xml.newPullParser();
            myParser.setInput(stream, null);
            final Job job = new Job();
            int eventType = myParser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                // getName is null for non-tag events, which only reach the logging and the default
                // branch.
                final String name = myParser.getName();
                logger.d(TAG, "name=%s", name);
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("status")) {
                            final String status = myParser.nextText();
                            job.setStatus(status);
                        }
                        if (name.equalsIgnoreCase("link")) {
                            final String link = myParser.nextText();
                            job.setLink(link);
                        }
                        if (name.equalsIgnoreCase("uid")) {
                            final String uid = myParser.nextText();
                            job.setUid(uid);
                        }
                        // The nested parser keeps reading until END_DOCUMENT, so the job end tag
                        // and everything after files are consumed there and this loop is not
                        // resumed.
                        if (name.equalsIgnoreCase("files")) {
                            final ArrayList<FileNode> fileNodes =
                                    nodeParserFactory.createFromParser(myParser).parseFileNodes();
                            job.setFileNodes(fileNodes);
                            return job;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("job")) {
                            closeStream();
                            logger.d(TAG, "< parseEvdaRel, return evdaRel");
                            return job;
                        }
                        break;
                    default:
                }
                eventType = myParser.next();
            }
            closeStream();
            logger.d(TAG, "< parseEvdaRel, return null");
            return null;
        } catch (XmlPullParserException e) {
            closeStream();
            // passed on without being declared, so the method keeps its IOException-only signature
            throw sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the checked exception leaves
     * unwrapped. The declared return type only lets callers write throw sneakyThrow(e); nothing is
     * ever returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
