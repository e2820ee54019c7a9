/*
 * Gathers static helpers used across the app: log output under one tag, one-line and "HH:mm" text,
 * the next trigger time for each repeating alarm kind, a note's alarm label, and the theme colours
 * picked in settings. The next-time methods start from atTime, which pins today's date to the
 * given hour and minute at second zero, then step forward by one period when that instant is not
 * after now. The three theme helpers all go through getStyleResId, so the activity theme, the
 * toolbar colour and the colour pair come from the same preference.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static com.zalravan.rocking9chair.alarmnote2.NameList.*;

/**
 * Static helpers: log lines, text and time formats, the next time of each repeating alarm, and
 * the colour theme chosen in settings.
 */
public class FunctionClass {

    /**
     * An hour and minute read from an "HH:mm" text.
     */
    public static class MyHourMinutesBean {
        /**
         * Both stay 0 when the text does not parse, which is how other text becomes 0:00.
         */
        public int hour;
        public int minutes;
    }

    public static void outputMylog(String msg) {
        Log.d(LOG_NORMAL, msg);
    }

    public static void outputMylog(String tag, String msg) {
        Log.d(LOG_NORMAL, tag + ":" + msg);
    }

    public static void outputExecuteLog(String msg) {
        Log.d(LOG_NORMAL, "execute:" + msg);
    }

    public static String getOneLineString(String s) {
        // The alternation tries "\r\n" first, so a Windows line break becomes one space rather
        // than two.
        return s.replaceAll("\r\n|\r|\n", " ");
    }

    public static String getTimeStr_HHmm(int hour, int minutes) {
        // Locale.US keeps ASCII digits whatever the device locale; for example 7 and 5 give
        // "07:05".
        return String.format(Locale.US, "%02d:%02d", hour, minutes);
    }

    /**
     * Any text that is not "HH:mm" ("", "none") gives 0:00.
     */
    public static MyHourMinutesBean getCalendarFrom_HHmm(String time) {
        MyHourMinutesBean bean = new MyHourMinutesBean();
        // One or two hour digits and exactly two minute digits are accepted, so "7:05" gives 7 and
        // 5; null, "" and "none" skip the parse and keep the zeros.
        if (time != null && time.matches("\\d{1,2}:\\d{2}")) {
            String[] parts = time.split(":");
            bean.hour = Integer.parseInt(parts[0]);
            bean.minutes = Integer.parseInt(parts[1]);
        }
        return bean;
    }

    public static Calendar getCalendarInMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return calendar;
    }

    /** The next time whose minute is the given one. */
    public static Calendar getCalendar_once_a_hour_FromMinute(int minutes) {
        // Uses the current hour with the asked minute; when that is not after now, one hour is
        // added. At 10:40 with minute 30, 10:30 has passed, so the result is 11:30.
        Calendar calendar = atTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), minutes);
        if (!calendar.after(Calendar.getInstance())) calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar;
    }

    /** Today at hour:minutes, or tomorrow when that has passed. */
    public static Calendar getCalendar_Everyday(int hour, int minutes) {
        // A time equal to now counts as passed, so the result is always strictly in the future.
        Calendar calendar = atTime(hour, minutes);
        if (!calendar.after(Calendar.getInstance())) calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /** The next day of the week given by its code ("SUN" to "SAT") at hour:minutes. */
    public static Calendar getCalendar_once_a_week(String weekCode, int hour, int minutes) {
        // indexOf gives 0 to 6 for "SUN" to "SAT", and adding Calendar.SUNDAY (1) turns that into
        // the Calendar day constants; the code must be one of these seven.
        int dayOfWeek = Calendar.SUNDAY + Arrays.asList(Weeks.WEEKS_CD_SUNDAY, Weeks.WEEKS_CD_MONDAY,
                Weeks.WEEKS_CD_TUESDAY, Weeks.WEEKS_CD_WEDNESDAY, Weeks.WEEKS_CD_THURSDAY,
                Weeks.WEEKS_CD_FRIDAY, Weeks.WEEKS_CD_SATURDAY).indexOf(weekCode);
        Calendar calendar = atTime(hour, minutes);
        // Adding 7 before the modulo keeps the count non-negative, because Java's % can return a
        // negative value. On a Friday (6) asking for Tuesday (3): (3 - 6 + 7) % 7 = 4 days ahead;
        // the same weekday gives 0, and the next line moves a passed time one week on.
        calendar.add(Calendar.DAY_OF_MONTH, (dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        if (!calendar.after(Calendar.getInstance())) calendar.add(Calendar.DAY_OF_MONTH, 7);
        return calendar;
    }

    /**
     * Day "day" of this month at hour:minutes, or of the next month when that has passed. A day
     * past a month's end falls on its last day.
     */
    public static Calendar getCalendar_once_a_month(int day, int hour, int minutes) {
        Calendar calendar = atTime(hour, minutes);
        // Starting from day 1 means setting the clamped day below never rolls the date into the
        // following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        while (true) {
            // A day beyond the month's length is clamped: 31 in April gives 30, and in a non-leap
            // February gives 28. The loop runs at most twice, since any day in the next month is
            // after now.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (calendar.after(Calendar.getInstance())) return calendar;
            // The day goes back to 1 before the month is advanced, so the add starts from a day
            // that every month has.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
        }
    }

    /**
     * Seconds and milliseconds are zeroed so that every computed time lands exactly on a minute,
     * which callers compare by getTimeInMillis.
     */
    private static Calendar atTime(int hour, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The alarm label of a list row; "" for a note without alarm.
     */
    public static String editTimeStrForDisplay(String section, String detail, String time) {
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (section == null) return "";
        switch (section) {
            case SECTION_FREQUENCY_ONE_SHOT:
                return detail + " " + time;
            case SECTION_FREQUENCY_EVERY_MINUTES:
                return "Every " + detail + " min";
            case SECTION_FREQUENCY_ONCE_A_HOUR:
                // Only the minutes of the stored time appear: "07:05" shows as "Hourly at :05".
                return String.format(Locale.US, "Hourly at :%02d", getCalendarFrom_HHmm(time).minutes);
            case SECTION_FREQUENCY_EVERYDAY:
                return "Daily " + time;
            case SECTION_FREQUENCY_ONCE_A_WEEK:
                return "Weekly " + detail + " " + time;
            case SECTION_FREQUENCY_ONCE_A_MONTH:
                return "Monthly on day " + detail + " " + time;
            default:
                return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives "" instead of an exception.
            return "";
        }
    }

    private static int getStyleResId(Context context) {
        // With no stored choice the blue value is the default; any value other than the green one
        // yields AppTheme.
        String color = PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.myPref_style_color), context.getString(R.string.myPref_style_color_blue));
        return color.equals(context.getString(R.string.myPref_style_color_green)) ? R.style.AppTheme_Green : R.style.AppTheme;
    }

    public static void setStyleColorFromPref(Context context, Activity activity) {
        // Must run before setContentView, because a theme set afterwards does not reach views that
        // are already inflated.
        activity.setTheme(getStyleResId(context));
    }

    public static void setColorToToolbar(Context context, Toolbar toolbar) {
        toolbar.setBackgroundColor(getStyleTwoColor_IntArray(context)[0]);
    }

    /**
     * {main, highlight}: the colorPrimary and colorAccent of the chosen theme.
     */
    public static int[] getStyleTwoColor_IntArray(Context context) {
        int[] attrs = {R.attr.colorPrimary, R.attr.colorAccent};
        int[] colors = new int[attrs.length];
        int style = getStyleResId(context);
        for (int i = 0; i < attrs.length; i++) {
            // Each attribute is read from the theme in its own TypedArray, which is recycled at
            // once; a missing attribute yields the default 0.
            TypedArray typedArray = context.obtainStyledAttributes(style, new int[]{attrs[i]});
            colors[i] = typedArray.getColor(0, 0);
            typedArray.recycle();
        }
        return colors;
    }
}
