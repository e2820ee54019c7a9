/*
 * Checks FunctionClass against the wall clock: each next-time method is asked for an instant two
 * minutes ahead and two minutes past, and must return it unchanged or moved on by exactly one
 * period. Further cases cover day clamping at a month's end, "HH:mm" parsing, and the alarm label
 * for each section code and for no alarm.
 */
package com.zalravan.rocking9chair.alarmnote2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.*;

/** The next-time rules, the "HH:mm" parsing and the list's alarm label. */
@RunWith(RobolectricTestRunner.class)
public class FunctionClassTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to "SUN".
     */
    private static final String[] WEEK_CODES = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    /** Now plus the given minutes, at the start of that minute. */
    private static Calendar minute(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, offset);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Works on a clone, so the asked instant stays unchanged for the following assertions.
     */
    private static Calendar plus(Calendar calendar, int field, int amount) {
        Calendar copy = (Calendar) calendar.clone();
        copy.add(field, amount);
        return copy;
    }

    /**
     * Compares the two instants through getTime(); two Calendar objects could differ in other
     * fields while naming the same instant.
     */
    private static void assertSame(Calendar expected, Calendar actual) {
        assertEquals(expected.getTime(), actual.getTime());
    }

    @Test
    public void nextTimeIsTheAskedOneWhenAheadAndOnePeriodLaterWhenPassed() {
        // The past case can cross an hour, a day or a month: at 00:01 on March 1 the asked time is
        // 23:59 on February 28, and each method must still land exactly one period after it.
        for (Calendar asked : new Calendar[]{minute(2), minute(-2)}) {
            boolean ahead = asked.after(Calendar.getInstance());
            int hour = asked.get(Calendar.HOUR_OF_DAY), min = asked.get(Calendar.MINUTE);
            assertSame(ahead ? asked : plus(asked, Calendar.HOUR_OF_DAY, 1),
                    FunctionClass.getCalendar_once_a_hour_FromMinute(min));
            assertSame(ahead ? asked : plus(asked, Calendar.DATE, 1), FunctionClass.getCalendar_Everyday(hour, min));
            assertSame(ahead ? asked : plus(asked, Calendar.DATE, 7), FunctionClass.getCalendar_once_a_week(
                    WEEK_CODES[asked.get(Calendar.DAY_OF_WEEK) - 1], hour, min));
            assertSame(ahead ? asked : plus(asked, Calendar.MONTH, 1),
                    FunctionClass.getCalendar_once_a_month(asked.get(Calendar.DATE), hour, min));
        }
        // getCalendarInMinutes keeps the current seconds, so the gap is 10 minutes less the few
        // milliseconds spent since; the lower bound of 9 minutes allows for a slow run.
        long inTen = FunctionClass.getCalendarInMinutes(10).getTimeInMillis() - System.currentTimeMillis();
        assertTrue(inTen > 9 * 60000 && inTen <= 10 * 60000);
    }

    @Test
    public void monthWithoutTheAskedDayFallsOnItsLastDay() {
        // Day 31 gives the last day of whichever month is chosen, since min(31, length) is that
        // month's length.
        Calendar next = FunctionClass.getCalendar_once_a_month(31, 12, 0);
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), next.get(Calendar.DATE));
        assertTrue(next.after(Calendar.getInstance()));
    }

    @Test
    public void hhmmParsesTimeAndAnyOtherTextIsMidnight() {
        FunctionClass.MyHourMinutesBean time = FunctionClass.getCalendarFrom_HHmm("07:05");
        assertEquals(7, time.hour);
        assertEquals(5, time.minutes);
        for (String other : new String[]{"", "none"}) {
            time = FunctionClass.getCalendarFrom_HHmm(other);
            // Both "" and "none" must give 0:00, so their sum is 0.
            assertEquals(0, time.hour + time.minutes);
        }
    }

    @Test
    public void alarmLabelForEachSectionAndNone() {
        // One-shot labels are the detail and time joined by a space; only the hourly label uses
        // the time's minutes alone.
        assertEquals("2030/1/2 07:05", FunctionClass.editTimeStrForDisplay("one_shot", "2030/1/2", "07:05"));
        assertEquals("Every 15 min", FunctionClass.editTimeStrForDisplay("every_minutes", "15", "07:05"));
        assertEquals("Hourly at :05", FunctionClass.editTimeStrForDisplay("once_a_hour", "2030/1/2", "07:05"));
        assertEquals("Daily 07:05", FunctionClass.editTimeStrForDisplay("everyday", "2030/1/2", "07:05"));
        assertEquals("Weekly TUE 07:05", FunctionClass.editTimeStrForDisplay("once_a_week", "TUE", "07:05"));
        assertEquals("Monthly on day 31 07:05", FunctionClass.editTimeStrForDisplay("once_a_month", "31", "07:05"));
        // "none", "" and null all match no case and give an empty label; null takes the explicit
        // guard before the switch.
        for (String none : new String[]{"none", "", null}) {
            assertEquals("", FunctionClass.editTimeStrForDisplay(none, "none", "none"));
        }
    }
}
