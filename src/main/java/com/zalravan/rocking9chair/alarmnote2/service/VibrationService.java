/*
 * Plays an alarm as a foreground service. Each start vibrates a fixed waveform once and, when the
 * ringing preference is on, plays the chosen ringtone, while holding a partial wake lock for at
 * most 60 seconds. No code here stops the service, so the ringtone keeps sounding until something
 * else stops it. onDestroy then cancels the vibration, stops the sound and releases the lock if it
 * is still held.
 */
package com.zalravan.rocking9chair.alarmnote2.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.zalravan.rocking9chair.alarmnote2.FunctionClass;
import com.zalravan.rocking9chair.alarmnote2.NoteLogic;
import com.zalravan.rocking9chair.alarmnote2.R;

public class VibrationService extends Service {
    private Vibrator vib_;
    private Ringtone ringtone_;
    private PowerManager.WakeLock wakeLock;
    private SharedPreferences sharedPreferences_;
    @Override
    public void onCreate() {
        super.onCreate();
        FunctionClass.outputExecuteLog("VibrationService#onCreate()");
        // startForeground is called from both onCreate and onStartCommand, so notification 999999
        // is posted again on every start, each time from a new NoteLogic.
        callStartForeground();




    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FunctionClass.outputMylog("VibrationService#onStartCommand()");
        callStartForeground();

        sharedPreferences_ = PreferenceManager.getDefaultSharedPreferences(this);

        //Wake lock の設定。
        PowerManager mgr = (PowerManager) this.getSystemService(this.POWER_SERVICE);
        this.wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myApp:MyWakelockTag");
        // The 60000 ms timeout lets the lock lapse by itself if onDestroy has not run first. This
        // is why onDestroy checks isHeld before releasing.
        this.wakeLock.acquire(60000);

        vib_ = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // 振動パターンを配列で指定
        final long[] vibrationPattern = {
                0L,
                1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 500, 500, 500, 500, 500, 500};

        // The first 0 means no delay, after which the pattern alternates on and off: thirteen 1000
        // ms steps, then six 500 ms steps, 16 s in total. A repeat index of -1 plays it once. API
        // 26 and up use VibrationEffect, and older devices use the long[] overload with the same
        // pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 振動開始
            VibrationEffect vibratorEffect = VibrationEffect.createWaveform(vibrationPattern, -1);
            vib_.vibrate(vibratorEffect);

        }else{

            // 振動開始
            vib_.vibrate(vibrationPattern, -1);
        }


        //Ringing設定があれば音を鳴らす
        if (sharedPreferences_.getBoolean(getString(R.string.myPref_ringing),true)){
            // Ringing defaults to on, and a missing stored tone falls back to the default URI
            // string resource.
            Uri ringToneUri = Uri.parse(sharedPreferences_.getString(getString(R.string.myPref_ring_tone),getString(R.string.myPref_ring_tone_defaultURI)));
            // A ringtone left from an earlier start is stopped before the field is replaced, so
            // two tones never play at once.
            if (ringtone_ != null) {
                ringtone_.stop();
            }
            ringtone_ = RingtoneManager.getRingtone(getApplicationContext(), ringToneUri);
            // The ringtone keeps playing until onDestroy stops it. It is null when the sound is gone.
            if (ringtone_ != null) {
                ringtone_.play();
            }

        }


        return START_STICKY;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        FunctionClass.outputExecuteLog("VibrationService#onDestroy()");
        // Each null check covers a resource that was never created, such as the ringtone when
        // ringing is off or the tone cannot be loaded.
        if (vib_!=null){
            // 振動停止
            vib_.cancel();

        }
        if(ringtone_!=null){
            //Ring停止
            ringtone_.stop();
        }
        if(wakeLock!=null&&wakeLock.isHeld()){
            wakeLock.release();
        }
    }



    private void callStartForeground(){

        FunctionClass.outputExecuteLog("VibrationService#callStartForeground()");
        //Service用Notification
        NoteLogic noteLogic = new NoteLogic(getApplicationContext());
        startForeground(999999, noteLogic.notificationProcessForService(getApplicationContext()).build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }


}
