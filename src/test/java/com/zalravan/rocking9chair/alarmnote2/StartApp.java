/*
 * Boots the app through its launch intent and prints the action bar title, the note count, and
 * each row's title, contents and time to standard output. Nothing is asserted; the output only
 * shows what a first start looks like.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host, as Android would: the launcher activity that the
 * manifest's MAIN/LAUNCHER entry names. Then prints what the screen shows. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher activity from the manifest, so the activity
        // class is never named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The cast to AppCompatActivity reaches getSupportActionBar. The launcher's layout must
        // hold listView_main for the lookup below.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("== " + activity.getSupportActionBar().getTitle());
        ListAdapter rows = ((ListView) activity.findViewById(R.id.listView_main)).getAdapter();
        System.out.println(rows.getCount() + " notes");
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, null);
            System.out.println("- " + text(row, R.id.textView_row_title) + " | "
                    + text(row, R.id.textView_row_contents) + " | " + text(row, R.id.textView_row_time));
        }
    }

    /**
     * Returns the text of one view in a row, for the printed line.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
