/*
 * Runs the given filters in order on stack traces longer than 1024 frames, passing each filter's
 * output to the next and returning as soon as the trace is down to 1024 or fewer; shorter traces
 * pass through untouched.
 */
package stacktrace;

public class ChainedTrimmer implements StackTraceFilter {
    private final StackTraceFilter[] trimmers;
    private final StackTraceReducer fallback;

    public ChainedTrimmer(int maxStackTraceFrames, StackTraceFilter... trimmers) {
        this.trimmers = trimmers;
        // The fallback keeps maxStackTraceFrames frames in total, split between the start and the
        // end of the trace.
        fallback = new StackTraceReducer(maxStackTraceFrames, StackTraceReducer.KEEP_FIRST_AND_LAST_FRAMES);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length > 1024) {
            StackTraceElement[] result = stackTrace;
            for (StackTraceFilter t : trimmers) {
                if (result.length > 1024) {
                    result = t.trim(result);
                } else {
                    return result;
                }
            }
            if (result.length > 1024) {
                // if none of the ChainTrimmer's trimmer was able to cut the stacktrace use this as fallback
                result = fallback.trim(result);
            }
            return result;
        }
        return stackTrace;
    }
}
