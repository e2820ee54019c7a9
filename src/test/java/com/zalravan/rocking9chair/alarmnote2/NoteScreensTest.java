/*
 * Exercises the note list, the editor, deletion and the interstitial count end to end under
 * Robolectric, with one NoteLogic shared for setup and checks. Notes are made directly through
 * NoteLogic, then MainActivity or SubMainActivity is built and read through its views, so each
 * test compares what a screen shows with what storage holds. The list order is a preference that
 * must be committed before MainActivity is built. Lifecycle calls on the controller are what
 * trigger saving on leaving and the checks after a delete.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 4 and 13: the list, writing, editing and deleting notes, and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class NoteScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NoteLogic logic = new NoteLogic(app);
    /**
     * All three parts set to none mark a note with no alarm.
     */
    private final AlarmSetDTO none = new AlarmSetDTO("none", "none", "none");

    /**
     * Reads one text view from every adapter row in order. getView gets no recycled view and no
     * parent, so each row is inflated fresh.
     */
    private List<String> rows(MainActivity activity, int textId) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView_main)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, null).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private MainActivity mainWithOrder(int order) {
        // commit writes synchronously, so the activity built on the next line sees the chosen
        // order.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.myPref_order), app.getString(order)).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ActivityController<SubMainActivity> openNote(String id) {
        // The id extra opens an existing note, while a SubMainActivity built with no extras starts
        // a blank note.
        Intent intent = new Intent(app, SubMainActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(SubMainActivity.class, intent).setup();
    }

    @Test
    public void launcherListsNotesInChosenOrderAndOpensTappedNote() throws Exception {
        String a = logic.saveNewNote("a", "first\nline", none);
        // Short sleeps keep the notes' creation and update times apart, so each order is fixed.
        Thread.sleep(5);
        logic.saveNewNote("b", "two", none);
        Thread.sleep(5);
        String c = logic.saveNewNote("c", "three", none);
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DATE, 2);
        // a gets a one-shot alarm two days ahead and c gets an everyday one, both at 07:05. a is
        // then saved again with its own alarm data, which makes it the latest update.
        logic.setAlarm_selectedSection("one_shot", a, "a", inTwoDays.get(Calendar.YEAR),
                inTwoDays.get(Calendar.MONTH), inTwoDays.get(Calendar.DATE), 7, 5, "");
        logic.setAlarm_selectedSection("everyday", c, "c", 0, 0, 0, 7, 5, "");
        Thread.sleep(5);
        logic.updateNote(a, "a", "first\nline", logic.getOneAlarmDataAndSetBlank(a));

        // Creation order is oldest first. Update order puts a first, since it was touched last,
        // then c, whose alarm was set after b was made, then b.
        assertEquals(List.of("a", "b", "c"), rows(mainWithOrder(R.string.myPref_order_create), R.id.textView_row_title));
        assertEquals(List.of("a", "c", "b"), rows(mainWithOrder(R.string.myPref_order_update), R.id.textView_row_title));
        MainActivity main = mainWithOrder(R.string.myPref_order_alarm);
        // In alarm order, c's daily 07:05 comes within a day, a's is two days out, and b has none.
        assertEquals(List.of("c", "a", "b"), rows(main, R.id.textView_row_title));
        // A newline in the contents shows as a space in the row.
        assertEquals(List.of("three", "first line", "two"), rows(main, R.id.textView_row_contents));
        // The time column reads Daily HH:MM for everyday alarms and year/month/day HH:MM for a
        // one-shot. The month is Calendar's zero-based month plus one, with no zero padding. The
        // column is empty when there is no alarm.
        assertEquals(List.of("Daily 07:05", inTwoDays.get(Calendar.YEAR) + "/" + (inTwoDays.get(Calendar.MONTH) + 1)
                + "/" + inTwoDays.get(Calendar.DATE) + " 07:05", ""), rows(main, R.id.textView_row_time));

        ListView list = main.findViewById(R.id.listView_main);
        // Row 1 in alarm order is a, so the started intent must carry a's id.
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SubMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(a, opened.getStringExtra("id"));
    }

    @Test
    public void newNoteIsStoredOnceBySaveButton() {
        ActivityController<SubMainActivity> controller = Robolectric.buildActivity(SubMainActivity.class).setup();
        SubMainActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.eTxtTitle)).setText("shopping");
        ((EditText) activity.findViewById(R.id.eTxtContent)).setText("milk\neggs");
        // Clicking save and then running the lifecycle down to destroy must leave exactly one
        // stored note, so leaving after the save does not store it again.
        activity.findViewById(R.id.fab_SubMainActivity).performClick();
        controller.pause().stop().destroy();

        assertTrue(activity.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("shopping"), rows(main, R.id.textView_row_title));
        assertEquals(List.of("milk eggs"), rows(main, R.id.textView_row_contents));
    }

    @Test
    public void existingNoteShowsStoredTextAndEditIsSavedOnLeaving() {
        String id = logic.saveNewNote("title", "line1\nline2", none);
        ActivityController<SubMainActivity> controller = openNote(id);
        EditText contents = controller.get().findViewById(R.id.eTxtContent);
        assertEquals("line1\nline2", contents.getText().toString());
        assertEquals("title", ((EditText) controller.get().findViewById(R.id.eTxtTitle)).getText().toString());

        contents.setText("changed");
        // Pausing alone stores the edit, and the note keeps no alarm.
        controller.pause();

        assertEquals("changed", logic.getOneNoteDTO(id).getContents());
        assertEquals("none", logic.getOneNoteDTO(id).getSection_frequency());
    }

    @Test
    public void deleteAfterConfirmRemovesNoteAndAlarmAndIsNotRecreated() {
        String id = logic.saveNewNote("gone", "text", none);
        // An every-30-minutes alarm gives the delete something to cancel in both the alarm table
        // and AlarmManager.
        logic.setAlarm_selectedSection("every_minutes", id, "gone", 0, 0, 0, 0, 30, "");
        ActivityController<SubMainActivity> controller = openNote(id);

        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_del));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the confirm click posted before the activity is
        // torn down and checked.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();

        assertTrue(controller.get().isFinishing());
        assertFalse(logic.checkIfNoteExist(id));
        assertTrue(new NoteDAO(app).selectALLAlarmList().isEmpty());
        assertTrue(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        // Opening the deleted id again must finish at once with the delete message, and going
        // through pause to destroy must not bring the note back.
        ActivityController<SubMainActivity> reopened = openNote(id);
        assertTrue(reopened.get().isFinishing());
        assertEquals(app.getString(R.string.msg_done_delete), ShadowToast.getTextOfLatestToast());
        reopened.pause().stop().destroy();
        assertFalse(logic.checkIfNoteExist(id));
    }

    @Test
    public void everySixthSaveShowsTheInterstitialWithSoundMutedUntilItCloses() {
        // The interstitial counter lives in the preferences file named by name_AlarmNote2, not in
        // the default preferences.
        app.getSharedPreferences(app.getString(R.string.name_AlarmNote2), Context.MODE_PRIVATE).edit()
                .putInt(app.getString(R.string.myPref_count_Interstitial), 4).commit();
        // The exact message expected under NameList.LOG_NORMAL when the interstitial shows.
        String shown = "インタースティシャルを表示します";

        // With the counter seeded at 4, this first save is the fifth and must not show the
        // interstitial. The next save is the sixth and must show it.
        Robolectric.buildActivity(SubMainActivity.class).setup().get().findViewById(R.id.fab_SubMainActivity).performClick();
        assertFalse(ShadowLog.getLogsForTag(NameList.LOG_NORMAL).stream().anyMatch(l -> l.msg.equals(shown)));

        Robolectric.buildActivity(SubMainActivity.class).setup().get().findViewById(R.id.fab_SubMainActivity).performClick();
        assertTrue(ShadowLog.getLogsForTag(NameList.LOG_NORMAL).stream().anyMatch(l -> l.msg.equals(shown)));
        // The InterstitialAd here calls onAdClosed directly from show, so music must already be
        // unmuted when the click returns.
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertFalse(audio.isStreamMute(android.media.AudioManager.STREAM_MUSIC));
    }
}
