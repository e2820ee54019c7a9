/*
 * Runs the alarm flows end to end under Robolectric: each test creates a note, sets an alarm
 * through the screens or NoteLogic, then checks the stored frequency strings, the ALARM_CTL rows
 * and the alarms held by the shadow AlarmManager. Firing is simulated by sending the scheduled
 * PendingIntent and starting each service that the receiver asks for, in order. Dialogs shown by
 * fragments only appear after the main looper is idled, so every picker step goes through idle().
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zalravan.rocking9chair.alarmnote2.repeatalarm.RepeatAlarmActivity;
import com.zalravan.rocking9chair.alarmnote2.service.AlarmService;
import com.zalravan.rocking9chair.alarmnote2.service.ResetAlarmService;
import com.zalravan.rocking9chair.alarmnote2.service.VibrationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 9 and 14: setting, cancelling, firing and restoring alarms, and the analytics event. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    /**
     * JUnit builds a new instance per test, so these fields, and the note created from them, are
     * new in each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NoteLogic logic = new NoteLogic(app);
    private final NoteDAO dao = new NoteDAO(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Every test begins with one note "wake" and no alarm; its id string is reused as the note's
     * intent id.
     */
    private final String id = logic.saveNewNote("wake", "text", new AlarmSetDTO("none", "none", "none"));

    /**
     * Runs the tasks posted to the main looper, such as fragment commits and click handling, so
     * their effects are visible.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog exists only once the fragment with this tag has been added, which the idle call
     * ensures.
     */
    private static Dialog dialogOf(FragmentActivity activity, String tag) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * The framework AlertDialog class is used here because the date and time picker dialogs extend
     * it, not the androidx one.
     */
    private static void clickOk(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The stored frequency strings and the one alarm AlarmManager holds are those of the expected time. */
    private void assertAlarm(String section, String detail, Calendar expected) {
        // The expected time is cut to the minute, matching the zeroed seconds of the app's
        // computed times.
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // This call reads the note's alarm strings; the assertions below only read what it
        // returns.
        AlarmSetDTO stored = logic.getOneAlarmDataAndSetBlank(id);
        assertEquals(section, stored.getSection_frequency());
        assertEquals(detail, stored.getDetail_frequency());
        assertEquals(new SimpleDateFormat("HH:mm").format(expected.getTime()), stored.getTime_frequency());
        // Exactly one alarm must be held, so an earlier alarm of the same note must have been
        // replaced, not added to.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(expected.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        List<AlarmDTO> rows = dao.selectALLAlarmList();
        assertEquals(1, rows.size());
        // The stored row keeps the day of month, compared with Calendar.DATE, which is the same
        // field.
        assertEquals(expected.get(Calendar.DATE), rows.get(0).day);
    }

    private ActivityController<SubMainActivity> openNote() {
        // Opening with the "id" extra shows an existing note, as MainActivity does for a tapped
        // row.
        return Robolectric.buildActivity(SubMainActivity.class, new Intent(app, SubMainActivity.class).putExtra("id", id)).setup();
    }

    @Test
    public void oneShotAlarmFromDateThenTimePicker() {
        SubMainActivity activity = openNote().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_alarm));
        // Three days ahead at 8:15 is always in the future, so the one-shot alarm is accepted
        // whatever the time of the run.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 3);
        when.set(Calendar.HOUR_OF_DAY, 8);
        when.set(Calendar.MINUTE, 15);
        DatePickerDialog date = (DatePickerDialog) dialogOf(activity, "datePicker");
        // Calendar months are 0-based, as is the picker, so the value passes through unchanged.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DATE));
        clickOk(date);
        TimePickerDialog time = (TimePickerDialog) dialogOf(activity, "timePicker");
        time.updateTime(8, 15);
        clickOk(time);

        // A one-shot alarm keeps its date as detail in "yyyy/M/d", without zero padding: 2 January
        // 2030 is "2030/1/2".
        assertAlarm("one_shot", new SimpleDateFormat("yyyy/M/d").format(when.getTime()), when);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.msg_setAlarm)));
        assertTrue(activity.isFinishing());
    }

    /**
     * Walks the view tree depth first and returns the first view of the type whose text matches,
     * or any of that type when text is null. The text check casts to TextView, so a text should be
     * passed only with a TextView type.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the frequency and spinner entry, then a time unless hour is negative, and presses the button. */
    private RepeatAlarmActivity repeat(int frequencyId, int position, int hour, int minute) {
        Intent intent = new Intent(app, RepeatAlarmActivity.class).putExtra("id", id).putExtra("title_", "wake");
        RepeatAlarmActivity activity = Robolectric.buildActivity(RepeatAlarmActivity.class, intent).setup().get();
        activity.findViewById(frequencyId).performClick();
        View area = activity.findViewById(R.id.linerLayout_component_area);
        // Only one Spinner is expected in the component area, as the first found is used.
        if (position >= 0) find(area, Spinner.class, null).setSelection(position);
        if (hour >= 0) {
            find(area, TextView.class, app.getString(R.string.btn_disp_touchTimePicker)).performClick();
            TimePickerDialog time = (TimePickerDialog) dialogOf(activity, "timePicker");
            time.updateTime(hour, minute);
            clickOk(time);
        }
        activity.findViewById(R.id.fab).performClick();
        return activity;
    }

    /**
     * The three kinds that need a time are first tried without one and must stay open with a toast
     * and nothing stored; then each kind is set in turn, each replacing the previous alarm of the
     * same note.
     */
    @Test
    public void repeatingAlarmForEachFrequencyAndRefusedWithoutTime() {
        int[] needTime = {R.id.textView_everyday, R.id.textView_once_a_week, R.id.textView_once_a_month};
        for (int frequency : needTime) {
            assertFalse(repeat(frequency, -1, -1, 0).isFinishing());
            assertEquals("The time must be set", ShadowToast.getTextOfLatestToast());
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            assertTrue(dao.selectALLAlarmList().isEmpty());
        }
        // Computed once; an hourly alarm stores this date as its detail string.
        String today = new SimpleDateFormat("yyyy/M/d").format(Calendar.getInstance().getTime());

        // Spinner entry 2 of the minutes list is "10", so the alarm is due 10 minutes from now.
        RepeatAlarmActivity activity = repeat(R.id.textView_every_minutes, 2, -1, 0);
        assertAlarm("every_minutes", "10", FunctionClass.getCalendarInMinutes(10));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Entry 6 of the hourly list is minute 30.
        repeat(R.id.textView_once_a_hour, 6, -1, 0);
        assertAlarm("once_a_hour", today, FunctionClass.getCalendar_once_a_hour_FromMinute(30));
        repeat(R.id.textView_everyday, -1, 6, 45);
        Calendar daily = FunctionClass.getCalendar_Everyday(6, 45);
        assertAlarm("everyday", new SimpleDateFormat("yyyy/M/d").format(daily.getTime()), daily);
        // Entry 2 of the week list is "TUE", the order running from "SUN".
        repeat(R.id.textView_once_a_week, 2, 21, 5);
        assertAlarm("once_a_week", "TUE", FunctionClass.getCalendar_once_a_week("TUE", 21, 5));
        // Entry 30 of the day list is day 31, which in shorter months falls on their last day.
        repeat(R.id.textView_once_a_month, 30, 9, 0);
        assertAlarm("once_a_month", "31", FunctionClass.getCalendar_once_a_month(31, 9, 0));
    }

    @Test
    public void cancelRemovesTheAlarmAndStoresNone() {
        // Argument order: section, note id, title, year, month, day, hour, minute, detail. Only
        // one-shot alarms use the date arguments here, so zeros are passed.
        logic.setAlarm_selectedSection("everyday", id, "wake", 0, 0, 0, 7, 0, "");
        ActivityController<SubMainActivity> controller = openNote();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_unRegister_alarm));
        // The stored state is checked only after the activity has been paused.
        controller.pause();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(dao.selectALLAlarmList().isEmpty());
        assertEquals("none", logic.getOneAlarmDataAndSetBlank(id).getSection_frequency());
        assertEquals(app.getString(R.string.toast_unregister_alarm), ShadowToast.getTextOfLatestToast());
    }

    /** Sends the alarm that AlarmManager holds and runs the service NotificationClass asks for. */
    private void fire() {
        // getNextScheduledAlarm also removes the alarm from the shadow's list, so any alarm held
        // afterwards was registered by the firing.
        try {
            alarms.getNextScheduledAlarm().operation.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        idle();
        // Each call takes the next started service off the queue, so services are checked in the
        // order they were started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals(id, service.getStringExtra("id"));
        // The intent id is the note id as an int, the same key as ALARM_CTL's INTENT_ID.
        assertEquals(Integer.parseInt(id), service.getIntExtra("id_intent", 0));
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void firedAlarmRegistersNextRepeatAndOpensAlarmScreen() {
        logic.setAlarm_selectedSection("every_minutes", id, "wake", 0, 0, 0, 0, 5, "");
        fire();
        // After firing, an every-minutes alarm registers its next time, 5 minutes from now, in
        // place of the fired one.
        assertAlarm("every_minutes", "5", FunctionClass.getCalendarInMinutes(5));

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertTrue(screen.getBooleanExtra("isScreenIntent", false));
        ActivityController<SubMainActivity> controller = Robolectric.buildActivity(SubMainActivity.class, screen).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The vibration service is the next one queued after the alarm service.
        Intent vibration = shadowOf(app).getNextStartedService();
        assertEquals(VibrationService.class.getName(), vibration.getComponent().getClassName());
        List<MediaPlayer> players = new ArrayList<>();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Every data source gets a default MediaInfo, so the shadow player accepts the ring tone
        // and can play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Collects each MediaPlayer the service creates, so the first one can be checked for
        // playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Robolectric.buildService(VibrationService.class, vibration).create().startCommand(0, 1);
        assertTrue(players.get(0).isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Dismissing the dialog with the negative button leaves a notification titled with the
        // note, keyed by the note id, and closes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("wake", shadowOf(notifications).getNotification(Integer.parseInt(id)).extras.getString("android.title"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void secondAlarmStartBeforeDestroyLeavesNoWakeLockHeld() {
        logic.setAlarm_selectedSection("every_minutes", id, "wake", 0, 0, 0, 0, 5, "");
        Intent start = new Intent(app, AlarmService.class).putExtra("id", id).putExtra("id_intent", Integer.parseInt(id));
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        service.startCommand(0, 2).destroy();

        assertFalse(first.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void missingRingtoneStillVibrates() {
        // The ring tone points to media that does not exist, and vibration must start anyway.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.myPref_ring_tone), "content://media/external/audio/media/404").commit();
        Robolectric.buildService(VibrationService.class, new Intent(app, VibrationService.class)).create().startCommand(0, 1);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void screenOnWithoutAlwaysDialogOnlyNotifiesAndOneShotIsNotRepeated() {
        // With the always-dialog setting off and the screen on, firing only posts a notification
        // and opens no alarm screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.myPref_doesAlwaysDialogNotify), false).commit();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        // A one-shot alarm 3 minutes ahead; after it fires, no next alarm, no ALARM_CTL row, and
        // the section back to "none" are expected.
        Calendar soon = FunctionClass.getCalendarInMinutes(3);
        logic.setAlarm_selectedSection("one_shot", id, "wake", soon.get(Calendar.YEAR), soon.get(Calendar.MONTH),
                soon.get(Calendar.DATE), soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), "");
        fire();

        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(Integer.parseInt(id)));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(dao.selectALLAlarmList().isEmpty());
        assertEquals("none", logic.getOneAlarmDataAndSetBlank(id).getSection_frequency());
    }

    @Test
    public void bootCompletedRegistersStoredAlarmsAgain() {
        // A second note gives two alarms at different times, one daily and one weekly.
        String other = logic.saveNewNote("other", "", new AlarmSetDTO("none", "none", "none"));
        logic.setAlarm_selectedSection("everyday", id, "wake", 0, 0, 0, 6, 0, "");
        logic.setAlarm_selectedSection("once_a_week", other, "other", 0, 0, 0, 18, 30, "FRI");
        // The trigger times are recorded before the list is emptied, to compare with those
        // registered after the restart.
        long[] before = {alarms.getScheduledAlarms().get(0).getTriggerAtMs(), alarms.getScheduledAlarms().get(1).getTriggerAtMs()};
        // Removing both alarms from the shadow mimics a reboot, in which AlarmManager loses every
        // registered alarm.
        alarms.getNextScheduledAlarm();
        alarms.getNextScheduledAlarm();

        // The receiver is expected to pick this up and queue ResetAlarmService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent reset = shadowOf(app).getNextStartedService();
        assertEquals(ResetAlarmService.class.getName(), reset.getComponent().getClassName());
        Robolectric.buildService(ResetAlarmService.class, reset).create().startCommand(0, 1);

        assertEquals(2, alarms.getScheduledAlarms().size());
        // The restored alarms must keep the same trigger times, which holds only if both times are
        // still ahead of now.
        assertEquals(before[0], alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals(before[1], alarms.getScheduledAlarms().get(1).getTriggerAtMs());
    }

    @Test
    public void settingAnAlarmLogsOneSetAlarmEvent() {
        // Cleared first so that only the log lines from this one setAlarm call are counted.
        ShadowLog.clear();
        logic.setAlarm_selectedSection("once_a_week", id, "wake", 0, 0, 0, 7, 5, "TUE");
        // The analytics event is observed through the log lines written under this tag.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(1, events.size());
        String event = events.get(0).msg;
        // The message must start with the event name and carry all three frequency strings; the
        // time is zero-padded, so 7:05 reads "07:05".
        assertTrue(event, event.startsWith("set_alarm ") && event.contains("section_frequency=once_a_week")
                && event.contains("detail_frequency=TUE") && event.contains("time_frequency=07:05"));
    }
}
