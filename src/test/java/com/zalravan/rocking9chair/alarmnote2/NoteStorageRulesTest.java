/*
 * Checks the storage and scheduling rules under NoteDAO and NoteLogic directly, without any
 * screens. Alarm rows are keyed by intent id, the order preference decides the listing, and
 * re-registration rebuilds an alarm from the section, detail and time stored on a note. Expected
 * trigger times come from the same FunctionClass helpers, cut to the whole minute, and are
 * compared with what the shadow AlarmManager holds.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules of NoteDAO and NoteLogic that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class NoteStorageRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NoteLogic logic = new NoteLogic(app);
    private final NoteDAO dao = new NoteDAO(app);
    /**
     * Shadow of the system AlarmManager, used to read back the alarms the code scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final AlarmSetDTO none = new AlarmSetDTO("none", "none", "none");

    @Test
    public void replaceOverwritesTheAlarmRowOfAnIntent() {
        // Both inserts use intent id 5, so the second replaces the first row instead of adding
        // one. Month 11 is stored as given.
        dao.insert_update_ALARM_CTL(5, 2030, 0, 1, 7, 0);
        dao.insert_update_ALARM_CTL(5, 2031, 11, 24, 23, 59);
        List<AlarmDTO> rows = dao.selectALLAlarmList();
        assertEquals(1, rows.size());
        AlarmDTO row = rows.get(0);
        assertArrayEquals(new int[]{5, 2031, 11, 24, 23, 59},
                new int[]{row.intentID, row.year, row.month, row.day, row.hour, row.minutes});
    }

    @Test
    public void frequencyUpdateKeepsUpdateOrderAndOnlyListModeFlattensText() throws Exception {
        // Update order is chosen so that a change to the frequency columns would show up if it
        // moved older to the top.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.myPref_order), app.getString(R.string.myPref_order_update)).commit();
        String older = logic.saveNewNote("older", "a\nb", none);
        Thread.sleep(5);
        logic.saveNewNote("newer", "c", none);
        Thread.sleep(5);
        dao.updateFrequencyColumns(older, new AlarmSetDTO("everyday", "2030/1/1", "07:00"));

        // In list mode the contents come back flattened, a\nb becoming a b, while a single-row
        // select by _id keeps the newline.
        List<NoteDTO> list = dao.selectNotes("NOTES", "all", null, null);
        assertEquals("newer", list.get(0).getTitle());
        assertEquals("a b", list.get(1).getContents());
        assertEquals("everyday", list.get(1).getSection_frequency());
        assertEquals("a\nb", dao.selectNotes("NOTES", "one", "_id", older).get(0).getContents());
    }

    /**
     * Stores a note titled by its section with that alarm set, asks NoteLogic to re-register it,
     * and returns the trigger time, or -1 when nothing was scheduled. getNextScheduledAlarm
     * removes the alarm it returns, so each call sees only its own.
     */
    private long reRegistered(String section, String detail, String time) {
        String id = logic.saveNewNote(section, "", new AlarmSetDTO(section, detail, time));
        logic.Re_registerAlarmProcessing(id, section);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        return alarm == null ? -1 : alarm.getTriggerAtMs();
    }

    /**
     * Cuts seconds and milliseconds so the expected time matches a trigger set on the whole
     * minute, whatever the current second.
     */
    private static long atMinute(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void reRegistrationFollowsEachStoredSection() {
        // every_minutes reads its interval, 15, from the detail, and once_a_hour takes minute 20
        // from the time. The other sections use 06:30, with WED or day 15 as the detail.
        assertEquals(atMinute(FunctionClass.getCalendarInMinutes(15)), reRegistered("every_minutes", "15", "07:05"));
        assertEquals(atMinute(FunctionClass.getCalendar_once_a_hour_FromMinute(20)), reRegistered("once_a_hour", "2030/1/1", "10:20"));
        assertEquals(atMinute(FunctionClass.getCalendar_Everyday(6, 30)), reRegistered("everyday", "2030/1/1", "06:30"));
        assertEquals(atMinute(FunctionClass.getCalendar_once_a_week("WED", 6, 30)), reRegistered("once_a_week", "WED", "06:30"));
        assertEquals(atMinute(FunctionClass.getCalendar_once_a_month(15, 6, 30)), reRegistered("once_a_month", "15", "06:30"));
        // Five alarm rows, one for each repeating section above.
        assertEquals(5, dao.selectALLAlarmList().size());

        // A one-shot for a date in 2030 schedules nothing and resets the note's frequency to none.
        // That note is found by title because the helper names each note after its section. A none
        // note also schedules nothing, so the row count stays at 5.
        assertEquals(-1, reRegistered("one_shot", "2030/1/1", "06:30"));
        assertEquals("none", dao.selectNotes("NOTES", "one", "TITLE", "one_shot").get(0).getSection_frequency());
        assertEquals(-1, reRegistered("none", "none", "none"));
        assertEquals(5, dao.selectALLAlarmList().size());
    }

    @Test
    public void secondAlarmReplacesTheFirstAndNullIdCancelsNothing() {
        String id = logic.saveNewNote("a", "", none);
        logic.setAlarm_selectedSection("everyday", id, "a", 0, 0, 0, 6, 0, "");
        logic.setAlarm_selectedSection("once_a_hour", id, "a", 0, 0, 0, 0, 45, "");
        // Setting once_a_hour on the same note replaced the everyday alarm: one alarm is
        // scheduled, one row is stored, and it fires at minute 45.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // peekNextScheduledAlarm leaves the alarm in the queue, so the counts checked after it are
        // unchanged.
        assertEquals(atMinute(FunctionClass.getCalendar_once_a_hour_FromMinute(45)), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1, dao.selectALLAlarmList().size());

        // A null id cancels nothing: the alarm, its row and the note's stored section all stay.
        logic.unRegisterSelectedAlarm(null);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1, dao.selectALLAlarmList().size());
        assertEquals("once_a_hour", logic.getOneAlarmDataAndSetBlank(id).getSection_frequency());
    }
}
