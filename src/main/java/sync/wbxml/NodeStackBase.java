/*
 * Abstract base giving subclasses a Logger, a current Frame, a stack of Frames and a depth
 * counter, starting empty at zero.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.Stack;

public abstract class NodeStackBase {

    protected Logger sink;
    protected Frame top;
    protected Stack<Frame> frameStack;
    protected int depth;

    /**
     * Pairs a value with its tag and a list of children.
     */
    public static class Frame {
        public Object value;
        public int tag;
        protected ArrayList<Object> children;

        public Frame(Object object, int t) {
            children = new ArrayList();
            value = object;
            tag = t;
        }
    }

    public NodeStackBase (Logger c) {
        sink = c;
        depth = 0;
        frameStack = new Stack();
        top = null;
    }
}
