/*
 * Shortens a stack trace in one of two modes fixed at construction: keeping a head and tail that
 * total maxFrames, or collapsing back-to-back repeats of a block of frames so at most maxFrames
 * copies in a row remain. Any other mode value behaves as repeat removal. When nothing would be
 * dropped, the input array itself is returned.
 */
package stacktrace;

import java.util.HashMap;

public class StackTraceReducer implements StackTraceFilter {
    public final static int REMOVE_REPEATING_FRAMES = 1;
    public final static int KEEP_FIRST_AND_LAST_FRAMES = 0;
    public final int mode;
    /**
     * Total frame budget in head-and-tail mode; in repeat mode, how many copies of a repeating
     * block are kept in a row.
     */
    private final int maxFrames;

    public StackTraceReducer(int maxFrames, int mode) {
        this.mode = mode;
        if (mode == KEEP_FIRST_AND_LAST_FRAMES) {
            this.maxFrames = maxFrames;
        } else {
            this.maxFrames = maxFrames;
        }
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTraceElements) {
        StackTraceElement[] result;
        switch (mode) {
            case KEEP_FIRST_AND_LAST_FRAMES:
                if (stackTraceElements.length > maxFrames) {
                    // cut the stacktrace to the first half and last half
                    int lastIndex = maxFrames / 2;
                    // For maxFrames 9, lastIndex is 4 and firstIndex 5, so frames 0 to 4 and the
                    // final four are kept; an odd budget gives the extra frame to the head.
                    int firstIndex = maxFrames - lastIndex;
                    result = new StackTraceElement[maxFrames];
                    System.arraycopy(stackTraceElements, 0, result, 0, firstIndex);
                    System.arraycopy(stackTraceElements, stackTraceElements.length - lastIndex, result, firstIndex, lastIndex);
                    return result;
                }
                return stackTraceElements;
            case REMOVE_REPEATING_FRAMES:
            default: {
                // remove repeating frames
                int maxTraceCount = maxFrames;
                // Maps each frame to the index where it was last recorded, so meeting it again at
                // i after index p suggests a cycle of length i - p.
                HashMap<StackTraceElement, Integer> map = new HashMap<>();
                StackTraceElement[] temp = new StackTraceElement[stackTraceElements.length];
                int tempCopied = 0;
                // Copies of the current repeating block already in temp; every frame added on its
                // own resets it to 1.
                int duplicateStackCount = 1;
                for (int i = 0; i < stackTraceElements.length; i++) {
                    StackTraceElement ste = stackTraceElements[i];
                    Integer previousLocation = map.get(ste);
                    boolean addToResult = true;

                    if (previousLocation != null) {
                        int firstIndex = previousLocation;
                        int lastIndex = i;
                        int stepLength = lastIndex - firstIndex;

                        // A cycle counts only if the block starting at i fits in the array and
                        // equals the block at the earlier index, element by element.
                        boolean hasDuplicate = true;
                        // check if the steps match

                        if ((lastIndex + stepLength) <= stackTraceElements.length) {
                            for (int o = 0; o < stepLength; o++) {
                                if (!stackTraceElements[firstIndex + o].equals(stackTraceElements[lastIndex + o])) {
                                    hasDuplicate = false;
                                    break;
                                }
                            }
                        } else {
                            hasDuplicate = false;
                        }

                        if (hasDuplicate) {
                            addToResult = false;
                            int startIndex = i - previousLocation;
                            map.put(ste, i);
                            // Trace A B A B A B C with maxFrames 2: the second A B is copied and
                            // the count becomes 2, the third is skipped, giving A B A B C.
                            if (duplicateStackCount < maxTraceCount) {
                                System.arraycopy(stackTraceElements, i, temp, tempCopied, startIndex);
                                tempCopied = tempCopied + startIndex;
                                duplicateStackCount++;
                                // Minus one because the loop's increment then lands on the first
                                // frame after the block.
                                i = i + startIndex - 1;
                            } else {
                                i = i + startIndex - 1;
                            }
                        }
                    }
                    if (addToResult) {
                        duplicateStackCount = 1;
                        map.put(ste, i);
                        temp[tempCopied++] = stackTraceElements[i];
                    }
                }
                result = new StackTraceElement[tempCopied];
                System.arraycopy(temp, 0, result, 0, tempCopied);
                if (result.length < stackTraceElements.length) {
                    return result;
                } else {
                    return stackTraceElements;
                }
            }
        }
    }
}
