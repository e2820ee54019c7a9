/*
 * An editing screen for a single note that also acts as the alarm's pop-up when launched with the
 * isScreenIntent extra. onCreate loads the note, if an id was passed, and then handles the alarm
 * case, which starts vibration, shows the screen over the lock screen and opens a non-cancelable
 * dialog. The three frequency strings are shared state: they are filled from the stored note,
 * changed by the menu, the date and time pickers or the repeat-alarm screen, and written back by
 * saveNote. Saving happens in onPause unless shouldSave_ was cleared, so most paths only need to
 * call finish.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalravan.rocking9chair.alarmnote2.repeatalarm.RepeatAlarmActivity;
import com.zalravan.rocking9chair.alarmnote2.service.AlarmService;
import com.zalravan.rocking9chair.alarmnote2.service.VibrationService;

/**
 * Implements both picker listeners so that the date choice in onDateSet can chain into the time
 * choice in onTimeSet, which then sets a one-shot alarm.
 */
public class SubMainActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    EditText editText_title_;
    EditText editText_contents_;
    /**
     * Null for a new note until the first save, when saveDetailProcessing stores the id that
     * saveNewNote returns, so later saves update that note instead of inserting again.
     */
    private String note_ID_;
    String title_;
    /**
     * The notification id to cancel; it is 0 when the id_intent extra is absent.
     */
    int intentID_;
    private NoteLogic noteLogic_;
    private Intent intent_;

    /**
     * Cleared only when the note is deleted or was not found, so that onPause does not write it
     * back to the store.
     */
    private boolean shouldSave_ = true;
    private InterstitialAd mInterstitialAd_;
    private SharedPreferences sharedPreferences_;

    /**
     * Filled by onDateSet and onTimeSet and read by set_ONE_SHOT_Alarm; month comes straight from
     * the picker and is not adjusted here.
     */
    private int year_, month_, day_, hour_, minutes_;
    /**
     * All three stay empty for a new note until an alarm is set or cleared, and saveNote always
     * passes their current values.
     */
    private String section_frequency_ = "";
    private String detail_frequency_ = "";
    private String time_frequency_ = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because notificationProcessing reads intent_, title_, intentID_,
        // note_ID_ and editText_title_, which are assigned here.
        initialProcessing();
        notificationProcessing();

    }
    @Override
    protected void onPause() {
        super.onPause();
        FunctionClass.outputMylog("SubMainActivity","onPause()");
        // Every time the screen leaves the foreground, including the finish calls in this class,
        // the note is saved with the current frequency fields.
        if (shouldSave_) {
            saveNote();
        }
    }
    @Override
    protected  void onResume(){
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunctionClass.outputMylog("SubMainActivity:onDestroy()");
        // Undoes the mute that showInterstitial applies, in case the ad was still open when the
        // activity ended.
        noteLogic_.unMuteSound();
        stopVibrationService();

    }

    /******************************************************
    ////////start:自作関数/////////////////////////////////////
    ******************************************************/
    private void initialProcessing() {

        sharedPreferences_ = PreferenceManager.getDefaultSharedPreferences(this);
        noteLogic_ = new NoteLogic(getApplicationContext());

        //テーマの設定
        FunctionClass.setStyleColorFromPref(getApplicationContext(),this);

        setContentView(R.layout.activity_sub_main);

        Toolbar myToolbar = findViewById(R.id.toolbar_SubMain);
        setSupportActionBar(myToolbar);

        // Get extra from intent
        intent_ = getIntent();

        // Setting_Action_bar_and_fab
        FloatingActionButton fab = findViewById(R.id.fab_SubMainActivity);
        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                saveNote();
                setResult(Activity.RESULT_OK);
                showInterstitial();
                finish();
            }
        });
        FunctionClass.setColorToToolbar(getApplicationContext(),myToolbar);

        // Get ad data
        setAds_Interstitial();

        editText_title_ = findViewById(R.id.eTxtTitle);
        editText_contents_ = findViewById(R.id.eTxtContent);

        // When the id is null, the method returns early, the fields keep their empty defaults and
        // the first save creates a new note.
        note_ID_ = intent_.getStringExtra("id");
        title_ = intent_.getStringExtra("title_");
        intentID_ = intent_.getIntExtra("id_intent",0);

        /*
        新規ノートなら、IdがNULLで渡され、すぐにreturnされる
        既存ノートのパターンでは下記の分岐先に渡される
         */
        if(note_ID_ == null) return;

        /*
        IDに対応するノートが存在しないなら、メッセージを表示してfinish
         */
        if(!noteLogic_.checkIfNoteExist(note_ID_)){
            // The note is gone, so saving is turned off before finish; otherwise onPause would
            // save it again under the stale id.
            Toast.makeText(this,R.string.msg_done_delete,Toast.LENGTH_LONG).show();
            shouldSave_ = false;
            finish();
            return;
        }

        /*
        表示処理 ＋アラームのデータを変数にセット
         */
        AlarmSetDTO alarmSetDTO  = noteLogic_.displayOneNote(note_ID_,editText_title_,editText_contents_);
        // Copied so that the next save keeps the stored alarm settings instead of overwriting them
        // with empty strings.
        section_frequency_ = alarmSetDTO.getSection_frequency();
        detail_frequency_ = alarmSetDTO.getDetail_frequency();
        time_frequency_ = alarmSetDTO.getTime_frequency();
    }

    private void setAds_Interstitial() {
        // Create the InterstitialAd and set it up.
        mInterstitialAd_ = new InterstitialAd(this);
        mInterstitialAd_.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd_.loadAd(adRequest);

        // Pairs with muteSound in showInterstitial: closing the ad restores sound.
        mInterstitialAd_.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                noteLogic_.unMuteSound();
            }
        });
    }

    private void notificationProcessing() {
        // True only when the alarm launched this screen; any other launch skips the vibration and
        // the dialog.
        boolean isForAlarmService = intent_.getBooleanExtra("isScreenIntent",false);
        if(isForAlarmService) {
            Intent intent = new Intent();
            intent.setClassName("com.zalravan.rocking9chair.alarmnote2","com.zalravan.rocking9chair.alarmnote2.service.VibrationService");

            // From Android O, a service started from the background must be started as a
            // foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
                FunctionClass.outputExecuteLog("SubMainActivity#startForegroundService()");
            }else {
                startService(intent);
            }
            Window window = getWindow();
            // Lets the alarm screen wake the device and appear above the keyguard while it stays
            // open.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the user must press Open or Close, and each button stops the
            // vibration.
            builder.setCancelable(false)
                    .setTitle(title_)
                    .setMessage(R.string.msg_alarm)
                    .setIcon(R.drawable.icon_alarm_msg_3)
                    .setPositiveButton(R.string.msg_open,new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopVibrationService();
                            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                            // Open only stops the vibration and cancels the notification, leaving
                            // the note open for editing.
                            manager.cancel(intentID_);
                        }
                    })
                    .setNegativeButton(R.string.msg_close,new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Close hands the title, notification id and note id to NoteLogic,
                            // then ends the screen.
                            noteLogic_.notificationProcessForActivity(title_,intentID_,note_ID_);
                            stopVibrationService();
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create()
                    .show();

            Intent alarmService = new Intent(this, AlarmService.class);
            // The dialog is shown without blocking, so AlarmService is stopped right away rather
            // than when a button is pressed.
            stopService(alarmService);
        }

        // For a new note, the title is made editable and the keyboard is forced open.
        if (note_ID_ == null) {
            editText_title_.setFocusable(true);
            editText_title_.setFocusableInTouchMode(true);
            editText_title_.setEnabled(true);
            Window window = getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        if(!isForAlarmService) {
            // On a normal launch, any notification with this id is cleared.
            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(intentID_);
        }
    }

    private void stopVibrationService() {
        FunctionClass.outputExecuteLog("SubMainActivity#stopVibrationService");
        Intent serviceIntent = new Intent(this, VibrationService.class);
        stopService(serviceIntent);
    }

    /*
    現在のノートをDBに保存する。
    クラス内のnoteIDがnullなら、新しい値を返して、noteIDに代入
     */
    private void saveNote() {
        FunctionClass.outputExecuteLog("SubMainActivity#saveNote()");
        // Packs the current frequency fields, which may still be empty strings, so the stored
        // alarm settings are rewritten on every save.
        AlarmSetDTO alarmSetDTO = new AlarmSetDTO(section_frequency_,detail_frequency_,time_frequency_);
        saveDetailProcessing(alarmSetDTO);
    }

    private void saveDetailProcessing(AlarmSetDTO alarmSetDTO) {
        // This local lookup hides the field of the same name and reads the same view.
        EditText editText_title_ = findViewById(R.id.eTxtTitle);
        EditText editText_description = findViewById(R.id.eTxtContent);
        String title = editText_title_.getText().toString();
        String memoData = editText_description.getText().toString();

        if (note_ID_ == null) {
            note_ID_ = noteLogic_.saveNewNote(title,memoData,alarmSetDTO);
        } else {
            noteLogic_.updateNote(note_ID_,title,memoData,alarmSetDTO);
        }
    }

    /*
    メニューバーの動作を設定。
     */
    //メニューボタン選択後のアクション
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case R.id.action_del:{
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(true)
                        .setMessage(R.string.deleteMsg)
                        .setPositiveButton(R.string.yes,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The alarm is removed as well as the note; shouldSave_ and the
                                // null id then stop onPause from recreating the note.
                                noteLogic_.deleteOneNote(note_ID_);
                                noteLogic_.unRegisterSelectedAlarm(note_ID_);
                                shouldSave_ = false;
                                note_ID_ = null;
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.no,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
            }
            case R.id.action_alarm:{
                showDatePickerDialog();
                break;
            }
            case R.id.action_repeat_alarm:{
                moveToRepeatAlarmActivity();
                break;
            }
            case R.id.action_unRegister_alarm:{
                // Clearing is stored as the string none in all three fields; the next save writes
                // these values along with the note.
                section_frequency_ = "none";
                detail_frequency_ = "none";
                time_frequency_ = "none";

                noteLogic_.unRegisterSelectedAlarm(note_ID_);

                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        year_ = year;
        month_ = month;
        day_ = dayOfMonth;
        // The time picker opens only after a date has been chosen, so cancelling the date dialog
        // sets no alarm.
        showTimePickerDialog();
    }
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        hour_ = hour;
        minutes_ = minute;
        set_ONE_SHOT_Alarm();
    }
    /**
     * For example, picking a date and then 08:30 calls NoteLogic with one_shot, the note id and
     * title, and those values, and keeps the frequency strings it returns.
     */
    private void set_ONE_SHOT_Alarm() {
        // 最初に1度だけタイトル＋コンテンツを保存する
        saveNote();

        String title = editText_title_.getText().toString();
        AlarmSetDTO alarmSetDTO = noteLogic_.setAlarm_selectedSection("one_shot",note_ID_,title, year_,  month_,  day_,  hour_,  minutes_, "");

        // set_param
        section_frequency_ = alarmSetDTO.getSection_frequency();
        detail_frequency_ = alarmSetDTO.getDetail_frequency();
        time_frequency_ = alarmSetDTO.getTime_frequency();

        // Done,setResult,show and finish
        setResult(Activity.RESULT_OK);
        showInterstitial();
        // finish triggers onPause, which saves the note again with the frequency fields that were
        // just set.
        finish();
    }
    private void moveToRepeatAlarmActivity() {
        // Saves first so that a new note has an id to pass to RepeatAlarmActivity.
        saveNote();

        String title = editText_title_.getText().toString();

        //intentの生成
        Intent intent = new Intent(this,RepeatAlarmActivity.class);
        intent.putExtra("id",note_ID_);
        intent.putExtra("title_",title);

        // The request code is matched in onActivityResult.
        startActivityForResult(intent,NameList.REQUEST_CODE_TO_REPEAT_ACTIVITY);
    }

    //メニューボタンをセッティング
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }
    private void showInterstitial() {

        // The counter is kept in the app's own named preferences, not in the default preferences
        // held in sharedPreferences_.
        SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.name_AlarmNote2),Context.MODE_PRIVATE);
        int Count_Interstitial = sharedPreferences.getInt(getString(R.string.myPref_count_Interstitial),0);
        Count_Interstitial++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(getString(R.string.myPref_count_Interstitial),Count_Interstitial);
        // commit writes the count before the ad decision is made, so each call counts once.
        editor.commit();

        // The ad shows on every sixth call: counts 1 to 5 show nothing, 6 shows it if it has
        // loaded, then 12, and so on. A call that falls on a multiple while the ad is not loaded
        // is not retried.
        if(Count_Interstitial != 0 && Count_Interstitial%6 == 0) {
            if (mInterstitialAd_.isLoaded()) {
                FunctionClass.outputMylog("インタースティシャルを表示します");
                // Sound is muted before the ad is shown and restored in onAdClosed.
                noteLogic_.muteSound();
                mInterstitialAd_.show();
            } else {
                FunctionClass.outputMylog("Interstitial ad was not ready to be shown...... ");
            }
        }
    }
    // Date配置
    public void showDatePickerDialog() {
        DatePick newFragment = new DatePick();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    public void showTimePickerDialog() {
        // The fragment uses this activity as its listener, so the chosen time arrives in onTimeSet
        // here.
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 親クラスのメソッド呼出
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // RepeatAlarmActivityからの戻り
            case NameList.REQUEST_CODE_TO_REPEAT_ACTIVITY:{
                // Any other result leaves the screen open with the frequency fields unchanged.
                if (resultCode == RESULT_OK) {

                    // Reloads the alarm settings that the repeat screen stored, so the save in
                    // onPause after finish keeps them instead of overwriting them with the old
                    // fields.
                    AlarmSetDTO alarmSetDTO = noteLogic_.getOneAlarmDataAndSetBlank(note_ID_);

                    // set_param
                    section_frequency_ = alarmSetDTO.getSection_frequency();
                    detail_frequency_ = alarmSetDTO.getDetail_frequency();
                    time_frequency_ = alarmSetDTO.getTime_frequency();

                    // Done and finish
                    finish();

                }
                break;

            }
            default:{

            }
        }
    }
}
