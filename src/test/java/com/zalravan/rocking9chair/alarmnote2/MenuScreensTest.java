/*
 * Drives the menu, hint and settings screens under Robolectric and checks what each one shows and
 * starts. The menu test follows the path from MainActivity's menu item to the intent it starts,
 * then builds MenuActivity from that intent. The settings test writes its choices through the
 * preference screen itself. FunctionClass and a freshly built MainActivity then have to pick those
 * choices up from stored preferences, and NoteDAO's listing has to follow the chosen order.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravan.rocking9chair.alarmnote2.commonsentence.CommonSentenceActivity;
import com.zalravan.rocking9chair.alarmnote2.menu.MenuActivity;
import com.zalravan.rocking9chair.alarmnote2.menu.MenuEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 12: the menu, the hint page and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * One application context serves every string and colour lookup, so expected values come from
     * the same resources the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuFromMainShowsVersionAndOpensEachEntry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
        // getNextStartedActivity takes the intent off the shadow's queue, and building
        // MenuActivity from it carries over whatever extras MainActivity put on it.
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();

        assertEquals("version1.0", ((TextView) menu.findViewById(R.id.textView_version)).getText().toString());
        ListView list = menu.findViewById(R.id.listview_menu);
        // There is one row per MenuEnum constant, and the loop below relies on each row's position
        // being that constant's ordinal.
        assertEquals(MenuEnum.values().length, list.getAdapter().getCount());
        for (MenuEnum entry : MenuEnum.values()) {
            TextView title = list.getAdapter().getView(entry.ordinal(), null, list).findViewById(R.id.title_menu);
            assertEquals(app.getString(entry.getMenuTitleId()), title.getText().toString());
            // Only the position matters, so the view is null and the id is 0. Each click must
            // start the entry's target class with its sentence id under intent_id_sentence_id.
            // Since getNextStartedActivity removes the intent it returns, each pass reads the one
            // its own click started.
            list.performItemClick(null, entry.ordinal(), 0);
            Intent opened = shadowOf(menu).getNextStartedActivity();
            assertEquals(entry.getTargetClass().getName(), opened.getComponent().getClassName());
            assertEquals(entry.getSentenceId(), opened.getStringExtra("intent_id_sentence_id"));
        }
    }

    @Test
    public void hintPageShowsAutoStartHint() {
        // SENTENCE001 must select the auto-start hint: both the title and the body come from its
        // string resources.
        Intent intent = new Intent(app, CommonSentenceActivity.class).putExtra("intent_id_sentence_id", "SENTENCE001");
        CommonSentenceActivity activity = Robolectric.buildActivity(CommonSentenceActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.setting_content_title_autoRunHint),
                ((TextView) activity.findViewById(R.id.textView_sentence_title)).getText().toString());
        assertEquals(app.getString(R.string.setting_content_content_autoRunHint),
                ((TextView) activity.findViewById(R.id.textView_sentence_content)).getText().toString());
    }

    @Test
    public void settingsHoldFiveChoicesThatTheCodeReads() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // There are five preferences in all. Three are only checked to exist by key, while style
        // colour and order are set below.
        assertEquals(5, screen.getPreferenceCount());
        for (int key : new int[]{R.string.myPref_doesAlwaysDialogNotify, R.string.myPref_ringing, R.string.myPref_ring_tone}) {
            assertNotNull(screen.findPreference(app.getString(key)));
        }
        int blue = app.getColor(R.color.blue_main);
        // With nothing chosen yet, the first of the two style colours is blue_main.
        assertEquals(blue, FunctionClass.getStyleTwoColor_IntArray(app)[0]);

        ((ListPreference) screen.findPreference(app.getString(R.string.myPref_style_color)))
                .setValue(app.getString(R.string.myPref_style_color_green));
        ((ListPreference) screen.findPreference(app.getString(R.string.myPref_order)))
                .setValue(app.getString(R.string.myPref_order_create));

        // After green is chosen, the pair is the main colour then the highlight colour, read back
        // from the stored preference rather than from the screen.
        assertArrayEquals(new int[]{app.getColor(R.color.green_main), app.getColor(R.color.green_highlight)},
                FunctionClass.getStyleTwoColor_IntArray(app));
        // A MainActivity built after the choice paints its toolbar with the green main colour.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getColor(R.color.green_main),
                ((ColorDrawable) main.findViewById(R.id.toolbar_main).getBackground()).getColor());
        NoteLogic logic = new NoteLogic(app);
        // With creation order chosen, the later note stays second even after it gets an everyday
        // 07:00 alarm, so "first" is row 0.
        logic.saveNewNote("first", "", new AlarmSetDTO("none", "none", "none"));
        String withAlarm = logic.saveNewNote("second", "", new AlarmSetDTO("none", "none", "none"));
        logic.setAlarm_selectedSection("everyday", withAlarm, "second", 0, 0, 0, 7, 0, "");
        assertEquals("first", new NoteDAO(app).selectNotes("NOTES", "all", null, null).get(0).getTitle());
    }
}
