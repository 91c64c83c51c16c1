/*
 * Simple XML converter between an element's direct children and a string map: each child name
 * becomes a key and its text the value, and writing reverses this.
 */
package com.bridato.syncdrive.android.network.model.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.Node;
import org.simpleframework.xml.stream.NodeException;
import org.simpleframework.xml.stream.OutputNode;
import org.xmlpull.v1.XmlPullParserException;

public class KeylessMapConverter implements Converter<Map<String, String>> {

    @Override
    public Map<String, String> read(InputNode node)
            throws Exception {
        HashMap<String, String> map = new HashMap<>();

        // getNext returns null once no children remain. A repeated element name keeps only its
        // last value because put overwrites.
        while (true) {
            Node child = node.getNext();
            if (child == null) {
                break;
            }
            map.put(child.getName(), child.getValue());
        }
        return map;
    }

    @Override
    public void write(OutputNode node, Map<String, String> value)
            throws Exception {
        // Children are written in the map's iteration order, and an empty map adds none.
        for (Map.Entry<String, String> entry : value.entrySet()) {
            node.getChild(entry.getKey()).setValue(entry.getValue());
        }
    }
}
