/*
 * Connects the note screens to storage, the system alarm clock and notifications. Note rows are
 * saved and read through a NoteDAO, and each alarm time is written both to the ALARM_CTL table and
 * to AlarmManager under the note's numeric ID. setAlarm_selectedSection turns a repeat section key
 * into a concrete date and hands it to setAlarmToOS. It then stores the section, detail and
 * "HH:mm" time back on the note and logs a Firebase event. Re_registerAlarmProcessing rebuilds the
 * next alarm from those stored columns, while resetAlarmFromALARM_CTL re-arms every stored time.
 * The note ID string doubles as PendingIntent request code and notification ID, so it must parse
 * as an int or Integer.parseInt throws.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NoteLogic {

    /**
     * DAO built from the same Context; every database read and write in this class goes through
     * it.
     */
    NoteDAO noteDAO_;
    /**
     * Context used for system services, toasts, resource strings, Firebase and intents;
     * notificationProcessForService is the one method that takes its own Context instead.
     */
    Context context_;

    //コンストラクタ//
    public NoteLogic(Context contextIN) {
        context_ = contextIN;
        noteDAO_ = new NoteDAO(contextIN);
    }

    /////機能の定義////////

    //アラームデータを全部取り出して、リセットする//////////////////
    public void resetAlarmFromALARM_CTL() {
        // Each ALARM_CTL row already holds an absolute year, month, day, hour and minute, so no
        // section logic is needed to re-arm it.
        ArrayList<AlarmDTO> alarmDTOList = noteDAO_.selectALLAlarmList();

        for (AlarmDTO alarmDTO : alarmDTOList) {
            // The title is passed as "", so a re-armed alarm's broadcast carries an empty title_;
            // each call also rewrites the same ALARM_CTL row and shows one toast per alarm.
            setAlarmToOS(String.valueOf(alarmDTO.intentID), "", alarmDTO.year, alarmDTO.month, alarmDTO.day, alarmDTO.hour, alarmDTO.minutes);
        }
    }


    //AndroidOSのアラームセット処理/////////////////////
    private AlarmSetDTO setAlarmToOS(String note_ID, String title_, int year_, int month_, int day_, int hour_, int minutes_) {
        //カレンダーのインスタンスCalendarを取得
        Calendar calendar_ = Calendar.getInstance();
        //通知日時を設定
        calendar_.set(Calendar.YEAR, year_);
        // Calendar.MONTH is zero-based, so month_ must already be 0 to 11, and the calendar is
        // lenient: month_ 3 with day_ 31 rolls over to day 1 of month 4.
        calendar_.set(Calendar.MONTH, month_);
        calendar_.set(Calendar.DATE, day_);
        calendar_.set(Calendar.HOUR_OF_DAY, hour_);
        calendar_.set(Calendar.MINUTE, minutes_);
        // Seconds and milliseconds are cleared so the alarm lands on the start of the minute;
        // otherwise they would keep the values getInstance() took at call time.
        calendar_.set(Calendar.SECOND, 0);
        calendar_.set(Calendar.MILLISECOND, 0);

        //表示用の年月日時間のデータ
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/M/d");
        // "yyyy/M/d" leaves month and day unpadded, while "HH:mm" gives a padded 24-hour time such
        // as "07:05", the form Re_registerAlarmProcessing later reads back from the time column.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

        String date_ = sdfDate.format(calendar_.getTime());
        String time_ = sdfTime.format(calendar_.getTime());

        // The returned AlarmSetDTO holds section "none", this formatted date as detail and the
        // time as time; setAlarm_selectedSection then overwrites the section and, for some keys,
        // the detail.
        String alarmTime_total = date_ + " " + time_;
        //表示メッセージ生成
        String showMessage = "[" + alarmTime_total + "]" + context_.getText(R.string.msg_setAlarm);
        //返り値（日付と時刻を持つ）
        AlarmSetDTO returnValue_alarmSet = new AlarmSetDTO("none", date_, time_);


        // A null or non-numeric note ID throws NumberFormatException here, before anything is
        // written to ALARM_CTL or AlarmManager.
        int alarmID = Integer.parseInt(note_ID);//Intent情報
//intentのIDとnoteのIDは同じになる仕様//

        //次回起動予定データ（このソフトの場合は同一のIDを使う）をALARM_CTLにセット
        noteDAO_.insert_update_ALARM_CTL(alarmID, year_, month_, day_, hour_, minutes_);


        Log.d("mylog", "setAlarmToOS():note_ID:" + note_ID);

        // The broadcast targets NotificationClass and carries the note ID twice, as the String
        // "id" and the int "id_intent", plus the title.
        Intent intent_ = new Intent(context_, NotificationClass.class);
        intent_.putExtra("id", note_ID);
        intent_.putExtra("id_intent", alarmID);
        intent_.putExtra("title_", title_);


        // Request code alarmID with FLAG_UPDATE_CURRENT makes a second call for the same note
        // reuse one PendingIntent with refreshed extras, and AlarmManager replaces an alarm set
        // with an equal PendingIntent, so a note keeps a single pending alarm instead of stacking
        // them.
        PendingIntent pendingIntent_ = PendingIntent.getBroadcast(context_, alarmID, intent_, PendingIntent.FLAG_UPDATE_CURRENT);
        //アラームサービス登録
        AlarmManager alarmManager_ = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);


        //アラームセットする//
        setAlarmLOLLIPOP(alarmManager_, calendar_, pendingIntent_);

        //アラームセット情報を表示する//
        Toast.makeText(context_, showMessage, Toast.LENGTH_LONG).show();
        FunctionClass.outputMylog("setAlarm", showMessage);
        return returnValue_alarmSet;
    }

    /**
     * setAlarmClock schedules an exact alarm at the calendar's wall-clock millis that sends the
     * broadcast PendingIntent; a time already in the past fires at once, and the null show intent
     * attaches no screen to the system's alarm-clock entry.
     */
    public void setAlarmLOLLIPOP(AlarmManager alarmManager_Param, Calendar calendar_Param, PendingIntent pendingIntent_Param) {
        alarmManager_Param.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar_Param.getTimeInMillis(), null), pendingIntent_Param);
    }


    public String saveNewNote(String title_, String contents_, AlarmSetDTO alarmSetDTO_) {
        // A null ID tells the DAO to insert a new row; the three frequency strings are copied from
        // the AlarmSetDTO.
        NoteDTO noteDTO_ = new NoteDTO(null, title_, contents_, alarmSetDTO_.getSection_frequency(), alarmSetDTO_.getDetail_frequency(), alarmSetDTO_.getTime_frequency());
        // The new row ID becomes the String that later serves as alarm request code and
        // notification ID.
        long id = noteDAO_.insertOneNote(noteDTO_);//呼び出し元に、IDを返す//
        return String.valueOf(id);
    }

    public void updateNote(String id_note, String title_, String contents_, AlarmSetDTO alarmSetDTO) {
        // Same as saveNewNote but with an existing ID, so the DAO updates that row; no alarm is
        // scheduled or cancelled here.
        NoteDTO noteDTO_ = new NoteDTO(id_note, title_, contents_, alarmSetDTO.getSection_frequency(), alarmSetDTO.getDetail_frequency(), alarmSetDTO.getTime_frequency());

        noteDAO_.updateOneNote(noteDTO_);
    }


    public void deleteOneNote(String id) {
        // Only the note row is passed to the DAO; this method does not cancel the system alarm,
        // which unRegisterSelectedAlarm does.
        noteDAO_.deleteOneNote(id);
    }

    //一つのノートデータを画面に表示////////
    public AlarmSetDTO displayOneNote(String id, EditText inputTitle_, EditText inputContents_) {
        // If no row has this _id, get(0) throws IndexOutOfBoundsException, so callers holding a
        // possibly stale ID can call checkIfNoteExist first.
        ArrayList<NoteDTO> noteDTOList = noteDAO_.selectNotes("NOTES", "one", "_id", id);

        inputTitle_.setText(noteDTOList.get(0).getTitle());
        inputContents_.setText(noteDTOList.get(0).getContents());


        // Returns the stored section, detail and time so the screen knows the note's current
        // repeat setting.
        return new AlarmSetDTO(noteDTOList.get(0).getSection_frequency(), noteDTOList.get(0).getDetail_frequency(), noteDTOList.get(0).getTime_frequency());
    }

    //一つのノートデータを取得して返すだけ／／／／／
    public NoteDTO getOneNoteDTO(String id_) {

        ArrayList<NoteDTO> noteDTOList = noteDAO_.selectNotes("NOTES", "one", "_id", id_);

        // Same lookup as displayOneNote, with the same exception on an empty result.
        return noteDTOList.get(0);
    }

    //一つノートデータが存在するかどうか確認する
    public boolean checkIfNoteExist(String id) {
        // Existence is decided only by whether the _id lookup returns at least one row.
        ArrayList<NoteDTO> noteDTOList = noteDAO_.selectNotes("NOTES", "one", "_id", id);
        if (noteDTOList.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    //一覧リストの表示処理///////////////////////
    public void displayALLNotesList
    (ArrayList<Map<String, String>> data_f
            , SimpleAdapter simpleAdapter) {
        //一旦リストをクリア
        data_f.clear();

        //セーブされているデータを全部取り出す
        ArrayList<NoteDTO> noteDTOList = noteDAO_.selectNotes("NOTES", "all", null, null);


        /////表示用の短いメッセージの生成（DAOから渡された値を、組み替える）
        for (NoteDTO NoteDTO_ : noteDTOList) {
            //一件分のMapを作る
            Map<String, String> item = new HashMap<>();
            //keyステートメントを添えて、Mapデータとして登録
            item.put("id", NoteDTO_.getID_note());//note固有のID
            // These map keys ("id", "title_", "contents", "time_str_for_display") must match the
            // keys the SimpleAdapter was built with, or the values are not bound to views.
            item.put("title_", NoteDTO_.getTitle());
            // data_f is cleared and refilled in place, and notifyDataSetChanged runs once after
            // the whole list is rebuilt.
            item.put("contents", NoteDTO_.getContents());

            //アラーム設定日時を、表示用に文字列生成し、追加する
            String alarmSetStr = FunctionClass.editTimeStrForDisplay(NoteDTO_.getSection_frequency(), NoteDTO_.getDetail_frequency(), NoteDTO_.getTime_frequency());
            // The display text is built from the note's stored section, detail and time, not from
            // ALARM_CTL.
            item.put("time_str_for_display", alarmSetStr);

            //listにMapデータを追加
            data_f.add(item);

        }
        //通知
        simpleAdapter.notifyDataSetChanged();
    }
    //一覧リストの表示処理　ここまで///////////////////////

    //一つのアラームを解除////////////
    public void unRegisterSelectedAlarm(String id_note){


        // A null ID returns before anything is cancelled or shown; a non-numeric ID still throws
        // from parseInt below.
        if(id_note== null) {return;}


        AlarmManager alarmManager_ = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
        int alarmID = Integer.parseInt(id_note);//Intent情報//

        Intent intent = new Intent(context_, NotificationClass.class);
        // This Intent has no extras yet matches the one from setAlarmToOS, because PendingIntent
        // matching compares component and request code and ignores extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context_, alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //AlarmManagerから削除
        pendingIntent.cancel();
        // Cancelling the PendingIntent itself as well as the AlarmManager entry means neither a
        // queued alarm nor a later send of it goes through.
        alarmManager_.cancel(pendingIntent);

        //ALARM_CTLテーブルからもデータを消す
        noteDAO_.deleteOneAlarmFromALARM_CTL(Integer.parseInt(id_note));

        //念のため、SQLiteの"NOTES"データベースの、周期関連の文字列カラムをnoneに設定する
        setNoneToFrequencyColumns(id_note);
        // With the ALARM_CTL row deleted, resetAlarmFromALARM_CTL will not re-arm this note, and
        // the "none" columns match no case in Re_registerAlarmProcessing.
        Toast.makeText(context_, context_.getString(R.string.toast_unregister_alarm), Toast.LENGTH_SHORT).show();
    }

    //SQliteの"NOTES"データベースの、周期関連の文字列カラムを、noneに設定する
    public void  setNoneToFrequencyColumns(String id_note_){

        // Writing "none" to all three columns marks the note as unscheduled;
        // Re_registerAlarmProcessing then falls to its default case and does nothing.
        AlarmSetDTO alarmSetDTO_none = new AlarmSetDTO("none","none","none");
        noteDAO_.  updateFrequencyColumns(id_note_,alarmSetDTO_none);



    }
/////////////////////////////////////

    //周期データを更新する//////////////////////
    public void updateFrequencyColumns(String id_note_, AlarmSetDTO alarmSetDTO_){

        // Pass-through used by setAlarm_selectedSection to store the section, detail and time it
        // computed.
        noteDAO_.updateFrequencyColumns(id_note_,alarmSetDTO_);
    }

    //ここから連続アラーム設定

    //DBから、アラームのデータを取り出す/////
    public AlarmSetDTO getOneAlarmDataAndSetBlank(String id_note_String) {
        AlarmSetDTO alarmSetDTO_ = noteDAO_.selectOneAlarmData(id_note_String);

        // Null columns become "", because Re_registerAlarmProcessing switches on the section and a
        // switch on a null String throws NullPointerException.
        if (alarmSetDTO_.getSection_frequency() == null) alarmSetDTO_.setSection_frequency("");
        if (alarmSetDTO_.getDetail_frequency() == null) alarmSetDTO_.setDetail_frequency("");
        if (alarmSetDTO_.getTime_frequency() == null) alarmSetDTO_.setTime_frequency("");

        return alarmSetDTO_;

    }

    //選択されたセクションによって処理を分岐して、setAlarmToOSを呼び出す///
    public AlarmSetDTO setAlarm_selectedSection(
            String selected_section_String_key_
            , String note_ID_String_
            , String title_String_
            , int year,int month,int day,int hour,int minutes_, String weekStr
    ) {

        int year_final_,month_final_,day_final_,hour_final_,minutes_final_;
        // Each key resolves to an absolute year, zero-based month, day, hour and minute; only the
        // arguments a key reads matter, so callers pass 0 for the others.
        switch (selected_section_String_key_){

            // one_shot uses the caller's fields unchanged, so month must already be zero-based.
            case "one_shot"://単発アラーム//
                year_final_=year;
                month_final_=month;
                day_final_=day;
                hour_final_=hour;
                minutes_final_=minutes_;
                break;

            // once_a_hour reads only minutes_; year, month, day and hour all come from the
            // helper's Calendar.
            case "once_a_hour"://一時間ごとにしていするが、指定された分/
                Calendar myCalender_onceAHour = FunctionClass.getCalendar_once_a_hour_FromMinute(minutes_);
                year_final_=myCalender_onceAHour.get(Calendar.YEAR);
                month_final_=myCalender_onceAHour.get(Calendar.MONTH);
                day_final_=myCalender_onceAHour.get(Calendar.DAY_OF_MONTH);
                hour_final_=myCalender_onceAHour.get(Calendar.HOUR_OF_DAY);
                minutes_final_=myCalender_onceAHour.get(Calendar.MINUTE);
                break;

            // Here minutes_ is an interval handed to getCalendarInMinutes, not a minute of the
            // hour; the same number is stored as the detail below.
            case "every_minutes"://指定された分おきにする//
                Calendar myCalender_everyMinutes = FunctionClass.getCalendarInMinutes(minutes_);
                year_final_=myCalender_everyMinutes.get(Calendar.YEAR);
                month_final_=myCalender_everyMinutes.get(Calendar.MONTH);
                day_final_=myCalender_everyMinutes.get(Calendar.DAY_OF_MONTH);
                hour_final_=myCalender_everyMinutes.get(Calendar.HOUR_OF_DAY);
                minutes_final_=myCalender_everyMinutes.get(Calendar.MINUTE);
                break;

            // everyday takes only the date from the helper's Calendar and keeps the caller's hour
            // and minute as given.
            case "everyday":////hh:mm//////////
                Calendar myCalender_everyday = FunctionClass.getCalendar_Everyday(hour, minutes_);
                year_final_=myCalender_everyday.get(Calendar.YEAR);
                month_final_=myCalender_everyday.get(Calendar.MONTH);
                day_final_=myCalender_everyday.get(Calendar.DAY_OF_MONTH);
                hour_final_=hour;
                minutes_final_=minutes_;
                break;

            // weekStr goes to the helper and is also stored as the detail.
            case "once_a_week":////hh:mm///////
                FunctionClass.outputMylog("selectedDayOfWeek", weekStr);
                Calendar myCalender_once_a_week = FunctionClass.getCalendar_once_a_week(weekStr,hour,minutes_);
                year_final_=myCalender_once_a_week.get(Calendar.YEAR);
                month_final_=myCalender_once_a_week.get(Calendar.MONTH);
                day_final_=myCalender_once_a_week.get(Calendar.DAY_OF_MONTH);
                hour_final_=myCalender_once_a_week.get(Calendar.HOUR_OF_DAY);
                minutes_final_=myCalender_once_a_week.get(Calendar.MINUTE);
                break;

            // day is the day of the month and is stored as the detail; the year and month
            // arguments are not read here.
            case "once_a_month"://••日のhh:mm

                Calendar myCalender_once_a_month = FunctionClass.getCalendar_once_a_month(day,hour,minutes_);
                year_final_=myCalender_once_a_month.get(Calendar.YEAR);
                month_final_=myCalender_once_a_month.get(Calendar.MONTH);
                day_final_=myCalender_once_a_month.get(Calendar.DAY_OF_MONTH);
                hour_final_=myCalender_once_a_month.get(Calendar.HOUR_OF_DAY);
                minutes_final_=myCalender_once_a_month.get(Calendar.MINUTE);
                break;

            // This branch makes all five locals definitely assigned, which Java requires before
            // setAlarmToOS reads them below.
            default:
                year_final_=0;
                month_final_=0;
                day_final_=0;
                hour_final_=0;
                minutes_final_=0;
                break;
        }

        //実際にアラームをセットする//
        AlarmSetDTO alarmSetDTO_ = setAlarmToOS(note_ID_String_, title_String_, year_final_, month_final_, day_final_, hour_final_, minutes_final_);

        //周期データを、更新する（NOTES Table)////////////////////////////

        //セクション（周期）データ。ここで算出された値をそのまま使う/
        alarmSetDTO_.setSection_frequency(selected_section_String_key_);
        /////////// ////////

        //詳細データ////////////////////
        switch (selected_section_String_key_) {
            // These keys keep the detail setAlarmToOS set, the formatted "yyyy/M/d" date of the
            // computed alarm.
            case "one_shot":
            case "everyday":
            case "once_a_hour":
                //無し//
                break;
            case "once_a_week":
            //曜日を詳細値として設定///
                alarmSetDTO_.setDetail_frequency(weekStr);
                break;
            case "once_a_month":
                //日を詳細値に設定///
                alarmSetDTO_.setDetail_frequency(String.valueOf(day));
                break;
            // The interval is stored as text, e.g. minutes_ 15 becomes "15", which
            // Re_registerAlarmProcessing parses back into the minutes slot.
            case "every_minutes":
                //間隔の分を設定//
                alarmSetDTO_.setDetail_frequency(String.valueOf(minutes_));
                break;
        }
        ////////////////////////////

        updateFrequencyColumns(note_ID_String_, alarmSetDTO_);
        /// ここまで周期アラーム//////////////////////

        //////Firebaseに送る
        loggingFirebase(selected_section_String_key_,alarmSetDTO_.getDetail_frequency(),alarmSetDTO_.getTime_frequency());

        // By now the note row holds the key, its detail and the "HH:mm" time, and the same DTO
        // goes back to the caller.
        return alarmSetDTO_;
    }


    //Firebaseのログイベントを飛ばすためだけ///
    public void loggingFirebase(String section_, String detail_, String time_){
        // Sends a "set_alarm" event with the three frequency strings; setAlarm_selectedSection
        // calls it on each scheduling, re-registrations included.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context_);

        Bundle bundle = new Bundle();
        bundle.putString("section_frequency", section_);
        bundle.putString("detail_frequency", detail_);
        bundle.putString("time_frequency", time_);
        mFirebaseAnalytics.logEvent("set_alarm", bundle);

    }

    ///functionの定義////////

    //ノーティフィケーションを表示////////アクティビティーを含めることから、Activity用///
    public void notificationProcessForActivity(String title_, int id_intent, String id_note) {


        // A tap opens SubMainActivity with the same "id" (String), "id_intent" (int) and "title_"
        // extras the alarm broadcast carries.
        Intent intent = new Intent(context_, SubMainActivity.class);
        intent.putExtra("id", id_note);
        intent.putExtra("id_intent", id_intent);
        intent.putExtra("title_", title_);

        //setTapAction///ノーティフィケーションのタップ時の処理設定////
//////////////////////////////////////

      PendingIntent pendingIntent = PendingIntent.getActivity(context_, id_intent, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        //////////////////////////////////////////////
        //ノーティフィケーションの表示////
        //まずAPIが26以上か判定
//////////////////////
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //チャンネル登録
            registerChannel();
            //Notificationの作成
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context_, "com.zalravan.rocking9chair.alarmnote2")
                    .setContentTitle(title_).setContentText("AlarmNote2")
                    .setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_alarm_self_gray)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_CALL);





//マネージャから表示
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context_);
            //表示処理///
            managerCompat.notify(id_intent, builder.build());




        } else {
            //APIが26未満の場合///

            Notification.Builder builder_notify = new Notification.Builder(context_);
            // Below API 26 there is no channel, so priority and the vibrate default are set on the
            // notification itself.
            NotificationManager notification = (NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE);


            // Both branches post under id_intent, so a newer notification for the same alarm
            // replaces the older one.
            builder_notify

                    .setSmallIcon(R.drawable.ic_alarm_self_gray)
                    .setTicker(title_)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title_)
                    .setContentText("AlarmNote2")
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .build();

            // ノーティフィケーション表示///////////////////////
            notification.notify(id_intent, builder_notify.build());
        }
    }

    //チャンネルに登録することで、通知設定のメニューに表示がされる、アプリから表示の変更ができる
    public void registerChannel() {

        //チャンネルインスタンス作成（タグ、タイトル、重要度）
        NotificationChannel channel = new NotificationChannel("com.zalravan.rocking9chair.alarmnote2", "Notification", NotificationManager.IMPORTANCE_HIGH);

        //ロック画面可視性を設定
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        //バイブレーション無効化
        channel.enableVibration(false);

        //通知ランプ有効化
        channel.enableLights(true);

        //アプリアイコンにバッジを表示する
        channel.setShowBadge(true);

        //チャンネル登録
        NotificationManager notificationManager = (NotificationManager) context_.getSystemService(NotificationManager.class);
        // Creating a channel whose ID already exists makes no duplicate, so calling this before
        // each notification adds nothing; NotificationChannel exists only from API 26, which is
        // why callers check SDK_INT first.
        notificationManager.createNotificationChannel(channel);
    }

    //mainActivityアクティビティーを含まない、サービス用///////////////////////
    public Notification.Builder notificationProcessForService(Context context_) {




        // The parameter context_ shadows the field, so the builder uses the passed Context while
        // registerChannel still uses the field's.
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //APIバージョン26以上の場合は、チャンネルの登録が必要
            registerChannel();
            Log.d("mylog", "register channel");



    ////////////////////////////////////
            builder = new Notification.Builder(context_,"com.zalravan.rocking9chair.alarmnote2");

            // Both branches set the same title, text and icon; only API 26 and up ties the builder
            // to the channel, and the builder is returned for the caller to finish.
            builder.setContentTitle("alarm")
                    .setContentText("AlarmNote2")
                    .setSmallIcon(R.drawable.ic_alarm_self_gray)
                    .build();

        } else {
            //APIバージョン26未満の場合は、builderクラスにチャンネルを渡すことはできない
            builder = new Notification.Builder(context_);

            builder.setContentTitle("alarm")
                    .setContentText("AlarmNote2")
                    .setSmallIcon(R.drawable.ic_alarm_self_gray)

                    .build();

        }

        return builder;
    }

    //DBに保存された周期データから、次回のアラームを再登録する//////
    public void Re_registerAlarmProcessing(String id_note_String, String title_) {
        // Nulls come back as "", so a note with no stored section reaches the default case instead
        // of throwing.
        AlarmSetDTO alarmSetDTO_ = getOneAlarmDataAndSetBlank(id_note_String);
        String section_frequency = alarmSetDTO_.getSection_frequency();
        String detail_frequency = alarmSetDTO_.getDetail_frequency();
        String time_frequency = alarmSetDTO_.getTime_frequency();

        Log.d("mylog", "section_frequency:" + section_frequency);
        Log.d("mylog", "detail_frequency:" + detail_frequency);
        Log.d("mylog", "time_frequency:" + time_frequency);

        //"HH:mm"の文字列から時と分を取り出す
        FunctionClass.MyHourMinutesBean hourMinutes_ = FunctionClass.getCalendarFrom_HHmm(time_frequency);

        // Each case rebuilds the arguments setAlarm_selectedSection reads from the stored strings
        // and passes 0 for the rest; e.g. once_a_month with detail "15" calls it with day 15 and
        // the stored hour and minute.
        switch (section_frequency) {
            case "once_a_month"://詳細値は日//
                setAlarm_selectedSection(section_frequency, id_note_String, title_, 0, 0, Integer.parseInt(detail_frequency), hourMinutes_.hour, hourMinutes_.minutes, "");
                break;
            case "every_minutes"://詳細値は間隔の分//
                // The detail is the interval, so it fills the minutes slot and the stored time is
                // not used.
                setAlarm_selectedSection(section_frequency, id_note_String, title_, 0, 0, 0, 0, Integer.parseInt(detail_frequency), "");
                break;
            case "everyday":
                setAlarm_selectedSection(section_frequency, id_note_String, title_, 0, 0, 0, hourMinutes_.hour, hourMinutes_.minutes, "");
                break;
            case "once_a_hour":
                // once_a_hour needs only the minute of the stored time.
                setAlarm_selectedSection(section_frequency, id_note_String, title_, 0, 0, 0, 0, hourMinutes_.minutes, "");
                break;
            case "once_a_week"://詳細値は曜日//
                setAlarm_selectedSection(section_frequency, id_note_String, title_, 0, 0, 0, hourMinutes_.hour, hourMinutes_.minutes, detail_frequency);
                break;
            case "one_shot"://単発は再登録しない//
                // A one-shot alarm is not repeated; its columns are reset to "none" so it no
                // longer shows a repeat.
                setNoneToFrequencyColumns(id_note_String);
                break;
            // "none", "" or any unknown key schedules nothing.
            default:
                break;
        }
    }


    //音楽ストリームのミュートと解除//////////////////////

    public void muteSound() {

        AudioManager audioManager = (AudioManager) context_.getSystemService(Context.AUDIO_SERVICE);
        // Mutes only STREAM_MUSIC; unMuteSound clears the same mute.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

    }

    public void unMuteSound() {

        AudioManager audioManager = (AudioManager) context_.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

    }
}
