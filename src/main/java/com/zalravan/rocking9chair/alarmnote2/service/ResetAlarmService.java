/*
 * Re-registers alarms from ALARM_CTL in a short-lived foreground service. onCreate creates
 * NoteLogic and enters the foreground with notification id 999999. Each onStartCommand then hands
 * the whole reset to NoteLogic and calls stopSelf.
 */
package com.zalravan.rocking9chair.alarmnote2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalravan.rocking9chair.alarmnote2.FunctionClass;
import com.zalravan.rocking9chair.alarmnote2.NoteLogic;

public class ResetAlarmService extends Service {

    private NoteLogic noteLogic;

    @Override
    public void onCreate() {
        super.onCreate();
        noteLogic = new NoteLogic(getApplicationContext());

        //Service用Notification
        startForeground(999999, noteLogic.notificationProcessForService(getApplicationContext()).build());

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FunctionClass.outputMylog("ResetAlarmServiceを開始します");


        // The reset runs synchronously inside onStartCommand, so stopSelf is reached only after it
        // returns.
        noteLogic.resetAlarmFromALARM_CTL();
        FunctionClass.outputMylog("ResetAlarmServiceを終了します");
        stopSelf();

        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onDestroy(){

        super.onDestroy();

    }
}
