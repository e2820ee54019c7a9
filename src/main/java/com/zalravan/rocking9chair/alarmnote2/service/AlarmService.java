/*
 * Handles a fired alarm in a foreground service. It drops the fired row from ALARM_CTL and asks
 * NoteLogic to register the alarm again. It then opens SubMainActivity, posts an unread
 * notification, or both, and stops itself. onCreate builds NoteLogic and NoteDAO and enters the
 * foreground before onStartCommand uses them. The partial wake lock taken in onStartCommand is
 * held until onDestroy releases it after stopSelf.
 */
package com.zalravan.rocking9chair.alarmnote2.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.zalravan.rocking9chair.alarmnote2.FunctionClass;
import com.zalravan.rocking9chair.alarmnote2.NoteDAO;
import com.zalravan.rocking9chair.alarmnote2.NoteLogic;
import com.zalravan.rocking9chair.alarmnote2.R;
import com.zalravan.rocking9chair.alarmnote2.SubMainActivity;

/*アラームの再登録を行い、SubMainActivity の起動とNotificationを行う*/
public class AlarmService extends Service {

    private NoteDAO noteDAO_;
    private NoteLogic noteLogic_;
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {

        super.onCreate();
        FunctionClass.outputExecuteLog("AlarmService#onCreate");
        noteLogic_ = new NoteLogic(getApplicationContext());
        // Both helpers are built once from the application context and reused by every
        // onStartCommand call. The foreground notification uses id 999999, the same id the other
        // two services pass to startForeground.
        noteDAO_ = new NoteDAO(getApplicationContext());

        //Service用Notification
        startForeground(999999, noteLogic_.notificationProcessForService(getApplicationContext()).build());
        FunctionClass.outputExecuteLog("AlarmService#startForeground()");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FunctionClass.outputExecuteLog("AlarmService#onStartCommand");

        // The alarm's int ID defaults to 0 when the extra is missing. It is used to delete the
        // ALARM_CTL row, to tag the notification and is passed on to SubMainActivity.
        int intId = intent.getIntExtra("id_intent", 0);
        FunctionClass.outputMylog("ID_INTENT", String.valueOf(intId));

        //Wake lock の設定。
        PowerManager mgr = (PowerManager) this.getSystemService(this.POWER_SERVICE);
        // A partial wake lock with no timeout keeps the CPU running through the database work and
        // launch. onDestroy releases it after stopSelf; a lock from an earlier start is released here.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        this.wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myApp:MyWakelockTag");
        this.wakeLock.acquire();



        // スリープ状態か画面ロック状態か判定するフラグをセット
        boolean isScreenOn = mgr.isInteractive();
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        boolean isKeyguard = keyguardManager.inKeyguardRestrictedInputMode();

        //ALARM_IDを取得してDB内のALARM_CTLからそのIDを削除
        final String noteID = intent.getStringExtra("id");

        FunctionClass.outputMylog("ID_NOTE",noteID);

        // The title is looked up before the ALARM_CTL row is deleted, and this one value feeds the
        // re-registration, the activity extras and the notification.
        String title = noteLogic_.getOneNoteDTO(noteID).getTitle();
        noteDAO_.deleteOneAlarmFromALARM_CTL(intId);

        //再登録処理
        noteLogic_.Re_registerAlarmProcessing(noteID,title);



        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true. With nothing saved, the activity is launched on every
        // alarm and the notification below is skipped.
        boolean isNotDoCheckState = shared.getBoolean(getString(R.string.myPref_doesAlwaysDialogNotify), true);


        if(isNotDoCheckState){

            //常にダイアログ通知する設定なら画面状態に関わらずSubMainActivityを起動
            startSubMainActivity(noteID, intId, title);
            stopSelf();
            FunctionClass.outputExecuteLog("AlarmService#stopSelf()");
            return START_STICKY;
        }


        //スクリーンオフ又はロック時のみSubMainActivityを起動
        if (!isScreenOn || isKeyguard) {
            startSubMainActivity(noteID, intId, title);
        }

        //未読通知の表示はNoteLogicへ依頼
        noteLogic_.notificationProcessForActivity(title ,intId , noteID);
        stopSelf();


        return START_STICKY;
    }


    /*SubMainActivityを立ち上げる*/
    public void startSubMainActivity(String noteID, int intId, String title) {

        FunctionClass.outputExecuteLog("AlarmService#startSubMainActivity()#note_ID=" + noteID);
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a Service rather
            // than an Activity. The extras reuse the incoming keys id and id_intent and add title_
            // and isScreenIntent set to true.
            Intent intent = new Intent(this, SubMainActivity.class);

            intent.putExtra("id", noteID);
            intent.putExtra("id_intent", intId);
            intent.putExtra("title_",title);
            intent.putExtra("isScreenIntent",true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Only started through intents, so no binder is offered.
        return null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        this.wakeLock.release();
    }
}
