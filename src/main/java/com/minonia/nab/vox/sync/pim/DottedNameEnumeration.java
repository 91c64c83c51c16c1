package com.minonia.nab.vox.sync.pim;

import com.minonia.android.util.Logger;

import java.util.Enumeration;

/**
 * This class wraps a Dotted Name and returns each segment of the Dotted Name
 * on demand, so it conforms to the Enumeration interface. Only "\" is
 * supported as the escape character. All other escape characters are ignored.
 * 
 */
public class DottedNameEnumeration implements Enumeration {

    protected Logger logger;
    private int start;
    private int end;

    private String text;

    /**
     * The dot and escaped-dot arguments are ignored; "." is always the separator.
     */
    public DottedNameEnumeration(final Logger logger, final String inputString, final String dotString, final boolean returnEscapedDots) {
        this.logger = logger;
        text = inputString;
        start = 0;
        end = -1;
    }


    /**
     * @see StringTokenizer#countTokens()
     */
    public int countElements() {
        // Counting advances the shared cursor, so it is reset to the start afterwards, and tokens
        // read before the call will be returned again.
        int count = 0;
        while (hasMoreElements()) {
            count++;
        }
        start = 0;
        end = -1;
        return count;
    }


    /**
     * @see StringTokenizer#nextToken()
     */
    public String nextToken() {
        if (hasMoreElements() && null != text && start != end) {
            return text.substring(start, end);
        }
        return null;
    }


    /**
     * @see StringTokenizer#hasMoreTokens()
     */
    @Override
    public boolean hasMoreElements() {
        // Every call moves to the next segment, so hasMoreElements must be called exactly once
        // before each nextElement. A dot escaped with a backslash is kept inside the segment by
        // searching again recursively.
        boolean hasMoreElements = false;
        if (null != text && end < text.length()) {
            if (end != -1) {
                start = end + 1;
            }
            end = text.indexOf(".", start);
            if (end != -1) {
                // further checks to see if the dot is escaped
                if (0 < end && text.charAt(end - 1) == '\\') {
                    // if escaped, carry on looking from here...
                    final int segmentStart = start;
                    if (!hasMoreElements()) {
                        end = text.length();
                    }
                    start = segmentStart;
                    hasMoreElements = true;
                } else {
                    // the dot is not escaped.
                    hasMoreElements = true;
                }
            } else if (start != text.length()) {
                // no more dots in the string AND we've valid text to be returned...
                end = text.length();
                hasMoreElements = true;
            }
        }
        return hasMoreElements;
    }

    /**
     * @see StringTokenizer#nextElement()
     */
    @Override
    public Object nextElement() {
        // Returns the segment found by the last hasMoreElements call; it does not advance.
        if (null != text && start != end) {
            return text.substring(start, end);
        }
        return null;
    }
}
