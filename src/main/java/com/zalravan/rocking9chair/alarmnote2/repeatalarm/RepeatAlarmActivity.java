/*
 * Lets the user choose how a note's alarm repeats (every N minutes, once an hour, every day, once
 * a week or once a month) and hands the choice to NoteLogic. Five frequency labels act as tabs:
 * tapping one grays every label, clears the component area, builds that frequency's controls in
 * code and highlights the tapped label. The fields spinner_ and textViewForTimePicker_ are
 * reassigned by each panel that builds such a control. setAlarm reads them along with the picked
 * hour_ and minutes_ when the floating button is pressed. It then finishes with RESULT_OK, but for
 * the three time-based frequencies it refuses until a time has been picked.
 */
package com.zalravan.rocking9chair.alarmnote2.repeatalarm;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalravan.rocking9chair.alarmnote2.FunctionClass;
import com.zalravan.rocking9chair.alarmnote2.NoteLogic;
import com.zalravan.rocking9chair.alarmnote2.R;
import com.zalravan.rocking9chair.alarmnote2.RepeatActivityTimePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnTimeSetListener so that onTimeSet can take the picked time and write it into the
 * current time label.
 */
public class RepeatAlarmActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * Shorthands used when building layout params in code.
     */
    private final int WRAP_CONTENT_ = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int MATCH_PARENT_ = LinearLayout.LayoutParams.MATCH_PARENT;

    /**
     * Id and title of the note, read from the "id" and "title_" intent extras and passed to every
     * NoteLogic call in setAlarm; null when the extra is absent.
     */
    private String note_ID_;
    private String title_;

    /**
     * Highlight color for the selected frequency label.
     */
    private int styleColorInt_;

    private NoteLogic noteLogic_;

    /**
     * Container whose children are removed and rebuilt each time a frequency is selected.
     */
    private LinearLayout linearLayout_component_area_;
    private ViewGroup.LayoutParams layoutParams_WRAPWRAP_;
    private ViewGroup.LayoutParams layoutParams_MATCHWRAP_;
    private ViewGroup.LayoutParams layoutParams_MATCHMATCH_;
    /**
     * Time label of the current panel; it shows the placeholder string until onTimeSet writes a
     * time, which is what checkTimeSet tests.
     */
    private TextView textViewForTimePicker_;
    private ViewGroup.LayoutParams layoutParams_width_editText_;

    /**
     * Spinner of the current panel. Its items are Strings for the minute, hour and month panels
     * and DayOfWeekBean objects for the weekly panel, which setAlarm relies on when reading the
     * selection.
     */
    private Spinner spinner_;
    /**
     * Last time picked in the dialog, hour 0–23. These are not reset when the frequency changes,
     * but the new panel's time label is, so checkTimeSet still demands a fresh pick.
     */
    private int hour_;
    private int minutes_;

    /**
     * Day-of-week items, filled from DayOfWeekEnum the first time the weekly panel is built and
     * reused afterwards so nothing is added twice.
     */
    private final ArrayList<DayOfWeekBean> dayOfWeekBeanArrayList_ = new ArrayList<>();

    /**
     * One of the five frequency keys; it picks the branch taken in setAlarm.
     */
    private String selected_section_frequency_;
    /**
     * Maps each frequency key to its label; null until setListener_Btn_sectionFrequency runs.
     */
    Map<String, TextView> map_FrequencyAndTextView_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialProcessing();
    }

    /**
     * Order matters here: the component area and layout params must exist before the first panel
     * is built. The default panel is built while the map is still null, so the recoloring and
     * clearing in setSelectedFrequencyView are skipped.
     */
    private void initialProcessing() {
        // カラー情報をセット
        FunctionClass.setStyleColorFromPref(getApplicationContext(), this);

        setContentView(R.layout.activity_repeat_alarm);

        // set app bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FunctionClass.setColorToToolbar(getApplicationContext(), toolbar);

        // Index 1 takes the second color of the style pair as the highlight color.
        styleColorInt_ = FunctionClass.getStyleTwoColor_IntArray(getApplicationContext())[1];

        // アラーム画面設定ボタンの設定
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarm();
            }
        });

        noteLogic_ = new NoteLogic(getApplicationContext());

        setMainLayoutComponent();

        // デフォルトの繰り返し頻度はevery_minutes
        selected_section_frequency_ = "every_minutes";
        // Builds the every_minutes panel; the map is still null here, so no label is grayed and
        // nothing is removed.
        setSelectedFrequencyView(selected_section_frequency_);

        setListener_Btn_sectionFrequency();

        // Highlights the default label by hand, because it was never clicked and the map did not
        // exist when its panel was built.
        map_FrequencyAndTextView_.get("every_minutes").setTextColor(styleColorInt_);

        // The note id and title are read only here and used only by setAlarm.
        Intent intent = getIntent();
        note_ID_ = intent.getStringExtra("id");
        title_ = intent.getStringExtra("title_");
    }

    /**
     * Registers the five frequency labels under the same keys that setSelectedFrequencyView and
     * setAlarm switch on, and gives each label a click listener.
     */
    private void setListener_Btn_sectionFrequency() {
        TextView textView_every_minutes = findViewById(R.id.textView_every_minutes);
        TextView textView_once_a_hour = findViewById(R.id.textView_once_a_hour);
        TextView textView_everyday = findViewById(R.id.textView_everyday);
        TextView textView_once_a_week = findViewById(R.id.textView_once_a_week);
        TextView textView_once_a_month = findViewById(R.id.textView_once_a_month);

        map_FrequencyAndTextView_ = new HashMap<>();
        map_FrequencyAndTextView_.put("every_minutes", textView_every_minutes);
        map_FrequencyAndTextView_.put("once_a_hour", textView_once_a_hour);
        map_FrequencyAndTextView_.put("everyday", textView_everyday);
        map_FrequencyAndTextView_.put("once_a_week", textView_once_a_week);
        map_FrequencyAndTextView_.put("once_a_month", textView_once_a_month);

        for (Map.Entry<String, TextView> entry : map_FrequencyAndTextView_.entrySet()) {
            entry.getValue().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the panel first, which grays every label, then highlights this one;
                    // in the reverse order the tapped label would end up gray.
                    setSelectedFrequencyView(entry.getKey());
                    entry.getValue().setTextColor(styleColorInt_);
                    // The selection is stored last, so setAlarm branches on the panel now shown.
                    selected_section_frequency_ = entry.getKey();
                }
            });
        }
    }

    private void setMainLayoutComponent() {
        layoutParams_WRAPWRAP_ = new LinearLayout.LayoutParams(WRAP_CONTENT_, WRAP_CONTENT_);
        layoutParams_MATCHWRAP_ = new LinearLayout.LayoutParams(MATCH_PARENT_, WRAP_CONTENT_);
        // Dimension resources come back as pixels; the cast drops the fraction.
        float width_editText_ = getResources().getDimension(R.dimen.width_editText);
        layoutParams_width_editText_ = new LinearLayout.LayoutParams((int) width_editText_, WRAP_CONTENT_);
        layoutParams_MATCHMATCH_ = new LinearLayout.LayoutParams(MATCH_PARENT_, MATCH_PARENT_);

        linearLayout_component_area_ = findViewById(R.id.linerLayout_component_area);
    }

    /**
     * Returns a new horizontal row whose children are centered.
     */
    private LinearLayout generateHorizontalLinerLayout() {
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        return linearLayout;
    }

    /**
     * Rebuilds the component area for the given key. When the map exists it grays all labels and
     * removes the old panel, then the switch builds the new one; an unrecognized key builds
     * nothing.
     */
    private void setSelectedFrequencyView(String selectedFrequency) {
        if (map_FrequencyAndTextView_ != null) {
            for (Map.Entry<String, TextView> entry : map_FrequencyAndTextView_.entrySet()) {
                entry.getValue().setTextColor(getResources().getColor(R.color.gray));
            }
            // The same view as linearLayout_component_area_, looked up again by id.
            LinearLayout linerLayout_component_area = findViewById(R.id.linerLayout_component_area);
            linerLayout_component_area.removeAllViews();
        }

        switch (selectedFrequency) {
            case "every_minutes":
                setSelectedFrequencyTextViewAndSpinner(selectedFrequency);
                break;
            case "once_a_hour":
                setSelectedFrequencyTextViewAndSpinner(selectedFrequency);
                break;
            case "everyday":
                setView_Everyday();
                break;
            case "once_a_week":
                setView_once_a_week_And_once_a_month(selectedFrequency);
                break;
            case "once_a_month":
                setView_once_a_week_And_once_a_month(selectedFrequency);
                break;
        }
    }

    /**
     * Builds a four-row table: a 150 px spacer, a label with a weekday or day-of-month spinner,
     * another spacer, and the time-of-day label with a tappable time label. Both cells in a row
     * use weight 1, so they share the row's width.
     */
    private void setView_once_a_week_And_once_a_month(String selectedFrequency) {
        TableLayout table = new TableLayout(this);
        // The table width is a raw 300 pixels.
        TableLayout.LayoutParams layoutParams_table = new TableLayout.LayoutParams(300, TableLayout.LayoutParams.WRAP_CONTENT);
        table.setLayoutParams(layoutParams_table);

        linearLayout_component_area_.addView(table);

        TableRow.LayoutParams tableRow_layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRow_layoutParams.weight = 1;

        // Spacer row: a 1 by 150 px Space pushes the controls down.
        TableRow tableRow_5 = new TableRow(this);
        tableRow_5.setLayoutParams(layoutParams_MATCHMATCH_);
        table.addView(tableRow_5);

        Space space_5 = new Space(this);
        space_5.setLayoutParams(new TableRow.LayoutParams(1, 150));
        tableRow_5.addView(space_5);

        TableRow tableRow_1 = new TableRow(this);
        tableRow_1.setLayoutParams(layoutParams_MATCHMATCH_);
        table.addView(tableRow_1);

        // Label text for the spinner row; it stays empty for any key other than the two handled
        // here.
        String textValue = "";
        if (selectedFrequency.equals("once_a_week")) {
            textValue = getString(R.string.spinner_title_dayOfWeek);
        } else if (selectedFrequency.equals("once_a_month")) {
            textValue = getString(R.string.spinner_title_date);
        }
        TextView textView_1 = new TextView(this);
        textView_1.setText(textValue);
        textView_1.setGravity(Gravity.CENTER);
        textView_1.setLayoutParams(tableRow_layoutParams);
        tableRow_1.addView(textView_1);

        if (selectedFrequency.equals("once_a_week")) {
            // Filled only when empty, since the list survives switching between panels.
            if (dayOfWeekBeanArrayList_.size() == 0) {
                for (DayOfWeekEnum dowe : DayOfWeekEnum.values()) {
                    dayOfWeekBeanArrayList_.add(new DayOfWeekBean(dowe.getDisplayValueResourceInt(), dowe.getInnerCode()));
                }
            }
            // The adapter holds the beans, so getSelectedItem later returns a DayOfWeekBean.
            DayOfWeekSpinnerAdapter adapter = new DayOfWeekSpinnerAdapter(RepeatAlarmActivity.this, dayOfWeekBeanArrayList_);

            spinner_ = new Spinner(this);
            spinner_.setAdapter(adapter);
            spinner_.setGravity(Gravity.CENTER);
            spinner_.setLayoutParams(tableRow_layoutParams);
        } else if (selectedFrequency.equals("once_a_month")) {
            // Day-of-month spinner; setAlarm parses its text as the date.
            spinner_ = generateSelectedSpinner("once_a_month");
            spinner_.setGravity(Gravity.CENTER);
            spinner_.setLayoutParams(tableRow_layoutParams);
        }

        tableRow_1.addView(spinner_);

        TableRow tableRow_2 = new TableRow(this);
        tableRow_2.setLayoutParams(layoutParams_MATCHMATCH_);
        table.addView(tableRow_2);

        Space space_2 = new Space(this);
        space_2.setLayoutParams(new TableRow.LayoutParams(1, 150));
        tableRow_2.addView(space_2);

        TableRow tableRow_3 = new TableRow(this);
        tableRow_3.setLayoutParams(layoutParams_MATCHMATCH_);
        table.addView(tableRow_3);

        TextView textView_3 = new TextView(this);
        textView_3.setText(getString(R.string.text_times_of_day));
        textView_3.setGravity(Gravity.CENTER);
        textView_3.setLayoutParams(tableRow_layoutParams);
        tableRow_3.addView(textView_3);

        // A fresh placeholder label replaces any earlier one, so a time picked on another panel
        // does not count here.
        textViewForTimePicker_ = generateTimeTextView();
        textViewForTimePicker_.setGravity(Gravity.CENTER);
        textViewForTimePicker_.setLayoutParams(tableRow_layoutParams);
        tableRow_3.addView(textViewForTimePicker_);
    }

    /**
     * Builds one row with the spinner followed by the minutes label. every_minutes and once_a_hour
     * share that label and differ only in the spinner's array.
     */
    private void setSelectedFrequencyTextViewAndSpinner(String selectedFrequency) {

        String text_value = "";
        LinearLayout linerLayout_1 = generateHorizontalLinerLayout();
        linearLayout_component_area_.addView(linerLayout_1, layoutParams_MATCHMATCH_);
        switch (selectedFrequency) {
            case "every_minutes":
                text_value = getString(R.string.text_minutes);
                spinner_ = generateSelectedSpinner("every_minutes");
                break;
            case "once_a_hour":
                text_value = getString(R.string.text_minutes);
                spinner_ = generateSelectedSpinner("once_a_hour");
                break;
        }

        spinner_.setGravity(Gravity.CENTER);
        linerLayout_1.addView(spinner_);

        TextView textView = new TextView(getApplicationContext());
        textView.setText(text_value);
        textView.setGravity(Gravity.CENTER);
        linerLayout_1.addView(textView);
    }

    /**
     * Builds one row with the time-of-day label and then the tappable time label; both have weight
     * 1 and share the leftover width equally.
     */
    private void setView_Everyday() {
        LinearLayout linerLayout_2 = generateHorizontalLinerLayout();
        linearLayout_component_area_.addView(linerLayout_2, layoutParams_MATCHMATCH_);

        final TextView textViewForTimePick = generateTextViewForTimePick();
        linerLayout_2.addView(textViewForTimePick);

        // Must run before the next addView, because it is what creates textViewForTimePicker_.
        setTimeTextViewToTextView_time_();

        linerLayout_2.addView(textViewForTimePicker_);
    }

    private TextView generateTextViewForTimePick() {
        TextView textViewForTimePick = new TextView(getApplicationContext());

        textViewForTimePick.setText(getString(R.string.text_times_of_day));
        textViewForTimePick.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT_, WRAP_CONTENT_, 1f);

        textViewForTimePick.setLayoutParams(layoutParams);
        return textViewForTimePick;
    }

    private void setTimeTextViewToTextView_time_() {
        textViewForTimePicker_ = generateTimeTextView();

        textViewForTimePicker_.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT_, WRAP_CONTENT_, 1f);

        textViewForTimePicker_.setLayoutParams(layoutParams);
    }

    /**
     * Creates a time label showing the placeholder string; tapping it opens the time picker.
     * checkTimeSet treats this placeholder as no time picked.
     */
    private TextView generateTimeTextView() {
        TextView textView_time_ = new TextView(getApplicationContext());
        textView_time_.setText(getString(R.string.btn_disp_touchTimePicker));
        textView_time_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });
        return textView_time_;
    }

    /**
     * Reads the current panel's controls and schedules the alarm. The two minute-based frequencies
     * pass today's date and current hour with the spinner's minutes, and everyday passes today's
     * date with the picked time. Weekly passes zero date fields and the weekday code, and monthly
     * passes zero year and month with the chosen date. Calendar.MONTH is zero-based, so May is
     * passed as 4.
     */
    private void setAlarm() {
        // 現在の年月日を取得
        Calendar calendar = Calendar.getInstance();

        int minutes;
        switch (selected_section_frequency_) {
            case "every_minutes":
                // The minute arrays must hold numeric strings: a selected "15" gives minutes 15,
                // while a non-numeric item would throw NumberFormatException.
                minutes = Integer.parseInt((String) spinner_.getSelectedItem());
                noteLogic_.setAlarm_selectedSection("every_minutes", note_ID_, title_, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), minutes, "");
                break;
            case "once_a_hour":
                minutes = Integer.parseInt((String) spinner_.getSelectedItem());
                noteLogic_.setAlarm_selectedSection("once_a_hour", note_ID_, title_, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), minutes, "");
                break;
            case "everyday":
                if (checkTimeSet()) {
                    // hour_ and minutes_ come from the last onTimeSet call.
                    noteLogic_.setAlarm_selectedSection("everyday", note_ID_, title_, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour_, minutes_, "");
                } else {
                    displayTimeNotSetMessage();
                    return;
                }
                break;
            case "once_a_week":
                if (checkTimeSet()) {
                    DayOfWeekBean dayOfWeekBean = (DayOfWeekBean) spinner_.getSelectedItem();
                    // The weekday travels as the bean's inner code in the last argument, and the
                    // date fields are passed as 0.
                    noteLogic_.setAlarm_selectedSection("once_a_week", note_ID_, title_, 0, 0, 0, hour_, minutes_, dayOfWeekBean.innerCodeValue);
                } else {
                    displayTimeNotSetMessage();
                    return;
                }
                break;
            case "once_a_month":
                // The time is checked first, so an unpicked time returns before the date is
                // parsed.
                if (!checkTimeSet()) {
                    displayTimeNotSetMessage();
                    return;
                }
                int selectedDate = Integer.parseInt(spinner_.getSelectedItem().toString());
                noteLogic_.setAlarm_selectedSection("once_a_month", note_ID_, title_, 0, 0, selectedDate, hour_, minutes_, "");
                break;
        }

        // Each missing-time branch returns before this, leaving the screen open for another try.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * True once the time label no longer shows the placeholder, that is after onTimeSet has
     * written a time into the current panel's label.
     */
    private boolean checkTimeSet() {
        return !textViewForTimePicker_.getText().equals(getString(R.string.btn_disp_touchTimePicker));
    }

    /**
     * Shown instead of finishing, so the user can pick a time and press the button again.
     */
    private void displayTimeNotSetMessage() {
        Toast.makeText(this, "The time must be set", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a spinner of strings from the resource array matching the key; any other key gives a
     * single "none" item.
     */
    private Spinner generateSelectedSpinner(String frequency) {
        String[] everyMinutes = {"none"};
        switch (frequency) {
            case "once_a_hour":
                everyMinutes = getResources().getStringArray(R.array.arrayList_minutes);
                break;
            case "every_minutes":
                everyMinutes = getResources().getStringArray(R.array.arrayList_every_minutes);
                break;
            case "once_a_month":
                everyMinutes = getResources().getStringArray(R.array.arrayList_days);
                break;
        }
        // Both overrides center the text, in the closed spinner and in its drop-down rows. The
        // casts hold because both platform layouts used here are single TextViews.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, everyMinutes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        };

        // Drop-down rows use the platform drop-down layout, while the closed spinner keeps
        // simple_spinner_item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Created with the application context, while the weekly spinner is created with the
        // activity.
        Spinner spinner = new Spinner(getApplicationContext());
        spinner.setAdapter(adapter);
        return spinner;
    }

    /**
     * Shows the time picker fragment under the tag "timePicker"; onTimeSet is this activity's
     * listener method for a picked time.
     */
    public void showTimePickerDialog() {
        DialogFragment newFragment = new RepeatActivityTimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Stores the picked time and writes its formatted text into the current panel's time label,
     * which replaces the placeholder and so lets checkTimeSet pass.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minutes) {
        hour_ = hour;
        minutes_ = minutes;
        textViewForTimePicker_.setText(FunctionClass.getTimeStr_HHmm(hour, minutes));
    }
}
