package com.zalravan.rocking9chair.alarmnote2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalravan.rocking9chair.alarmnote2.service.AlarmService;
import com.zalravan.rocking9chair.alarmnote2.service.ResetAlarmService;

/**
 * Receives a note's alarm and hands its extras ("id", "id_intent", "title_") to AlarmService.
 * After a restart (BOOT_COMPLETED) it starts ResetAlarmService, which registers the stored alarms
 * again.
 */
public class NotificationClass extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent;
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            serviceIntent = new Intent(context, ResetAlarmService.class);
        } else {
            serviceIntent = new Intent(context, AlarmService.class);
            serviceIntent.putExtras(intent);
        }
        FunctionClass.outputExecuteLog("NotificationClass#onReceive()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
