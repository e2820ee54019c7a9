/*
 * Lists every note and routes to SubMainActivity: a tapped row passes that note's id and title as
 * extras, while the add button starts it with no extras. The rows live in data_, which
 * simpleAdapter_ shows, and NoteLogic rebuilds them on each onResume. The options menu leads to
 * MenuActivity.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalravan.rocking9chair.alarmnote2.menu.MenuActivity;

import java.util.ArrayList;
import java.util.Map;

import static com.zalravan.rocking9chair.alarmnote2.NameList.*;

/**
 * The launcher screen: every note in the order chosen in settings. A row opens its note, the
 * add button a new one.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Backing list of simpleAdapter_; each map holds one note under the LIST_* keys, and is
     * refilled by NoteLogic in onResume.
     */
    private final ArrayList<Map<String, String>> data_ = new ArrayList<>();
    private SimpleAdapter simpleAdapter_;
    private NoteLogic noteLogic_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //テーマの設定
        FunctionClass.setStyleColorFromPref(getApplicationContext(), this);

        // The theme was applied just before this call, so the inflated views pick up its colours.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        FunctionClass.setColorToToolbar(getApplicationContext(), toolbar);

        noteLogic_ = new NoteLogic(getApplicationContext());

        // The key array and the view id array pair up by position: title, contents and alarm label
        // go to the three text views of row_main.
        simpleAdapter_ = new SimpleAdapter(this, data_, R.layout.row_main,
                new String[]{LIST_TITLE, LIST_CONTENTS, LIST_TIME_STR_FOR_DISPLAY},
                new int[]{R.id.textView_row_title, R.id.textView_row_contents, R.id.textView_row_time});
        ListView listView = findViewById(R.id.listView_main);
        listView.setAdapter(simpleAdapter_);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, SubMainActivity.class);
                // The position indexes data_ directly, so data_ must stay in the same order as the
                // adapter's rows.
                intent.putExtra(LIST_ID_NOTE, data_.get(position).get(LIST_ID_NOTE));
                intent.putExtra(LIST_TITLE, data_.get(position).get(LIST_TITLE));
                startActivity(intent);
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab_main);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, which is what separates a new note from an existing one
                // opened from a row.
                startActivity(new Intent(MainActivity.this, SubMainActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed whenever the screen comes back, so saved and deleted notes show at once.
        noteLogic_.displayALLNotesList(data_, simpleAdapter_);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu) {
            startActivity(new Intent(this, MenuActivity.class));
        }
        // The call is forwarded to the superclass for every item, including action_menu.
        return super.onOptionsItemSelected(item);
    }
}
