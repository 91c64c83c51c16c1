package app.restore5;

import app.rcs.RcsSettings;
import com.minonia.mobilecomponents.android.messageminder.restore.RestoreTimeRangeType;

import java.util.Calendar;
import java.util.Date;

/**
 * One choice of how far back a messages restore goes: its type, the SMS/MMS/RCS counters the server
 * reported for that span, the date it starts from and, while restoring, the date reached.
 */
public class RestoreTimeRange {

    private final RestoreTimeRangeType type;
    private final DataCounter smsCounter;
    private final DataCounter mmsCounter;
    private final DataCounter rcsCounter;
    private final RcsSettings rcsSettings;
    private Date startDate;
    private Date endDate;

    public RestoreTimeRange(RestoreTimeRangeType type, DataCounter smsCounter, DataCounter mmsCounter,
                            DataCounter rcsCounter, RcsSettings rcsSettings) {
        this.type = type;
        this.smsCounter = smsCounter;
        this.mmsCounter = mmsCounter;
        this.rcsCounter = rcsCounter;
        this.rcsSettings = rcsSettings;
        // All messages have no start of their own; the planner sets the oldest stats date.
        this.startDate = type == RestoreTimeRangeType.ALL ? null : getRangeStartCalendar(type).getTime();
    }

    /** The span in days, as the server's usage periods give it; 0 for all messages. */
    public static int getDaysInRange(RestoreTimeRangeType type) {
        switch (type) {
            case MONTH:
                return 30;
            case THREE_MONTHS:
                return 90;
            case SIX_MONTHS:
                return 180;
            case YEAR:
                return 365;
            case TWO_YEARS:
                return 730;
            default:
                return 0;
        }
    }

    public static int toDays(RestoreTimeRangeType type) {
        return getDaysInRange(type);
    }

    /** Now less the range's days (all messages: now). */
    public static Calendar getRangeStartCalendar(RestoreTimeRangeType type) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -getDaysInRange(type));
        return calendar;
    }

    public RestoreTimeRangeType getType() {
        return type;
    }

    public RestoreTimeRangeType getTimeRangeType() {
        return type;
    }

    public DataCounter getSmsCounter() {
        return smsCounter;
    }

    public DataCounter getMmsCounter() {
        return mmsCounter;
    }

    public DataCounter getRcsCounter() {
        return rcsCounter;
    }

    /** SMS and MMS messages, and RCS ones where RCS is on; a missing counter adds nothing. */
    public long getTotalCount() {
        long total = 0;
        for (DataCounter counter : countedCounters()) {
            total += counter == null ? 0 : counter.getCount();
        }
        return total;
    }

    /** The bytes of the messages getTotalCount counts. */
    public long getTotalBytes() {
        long total = 0;
        for (DataCounter counter : countedCounters()) {
            total += counter == null ? 0 : counter.getSize();
        }
        return total;
    }

    private DataCounter[] countedCounters() {
        return rcsSettings != null && rcsSettings.isRcsEnabled()
                ? new DataCounter[]{smsCounter, mmsCounter, rcsCounter}
                : new DataCounter[]{smsCounter, mmsCounter};
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** The date of the newest message restored so far. */
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
