/*
 * Reads Simple XML with an AnnotationStrategy, so converter annotations on model classes take
 * effect. When the requested target is the Dvobject class, read picks the concrete class from the
 * document's root element name instead. read parses the source into an InputNode first, so the
 * root name is known before the target class is chosen. Both branches then read from that same
 * node.
 */
package com.bridato.syncdrive.android.network.custom.converter;

import com.bridato.syncdrive.android.network.model.util.CloudRetrofitConverter;

import java.io.Reader;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeBuilder;

public class CustomPersister extends Persister {

    public CustomPersister() {
        super(new AnnotationStrategy());
    }

    public InputNode getInputNode(Reader source) throws Exception {
        return NodeBuilder.read(source);
    }

    /**
     * Compares the class name ignoring case, so a differently cased Dvobject name also matches.
     * Null returns false.
     */
    public boolean isDvObject(String from) {
        if (from == null)
            return false;
        return "com.bridato.syncdrive.android.network.model.dv.job.Dvobject"
                .equalsIgnoreCase(from);
    }

    // For Dvobject targets, the root element name selects the concrete class to read into
    @Override
    public <T> T read(Class<? extends T> type, Reader source, boolean strict) throws Exception {
        // The reader is consumed here, so the later reads must take this node and not the source.
        InputNode node = getInputNode(source);
        String nodeName = node.getName();
        if (isDvObject(type.getName())) {

            // A null result means no class is mapped for this root name, so the requested type is
            // used instead.
            Class clazz = CloudRetrofitConverter.getMappedClass(nodeName);
            if (clazz != null)
                return (T) read(clazz, node, strict);
        }

        return read(type, node, strict);
    }

}
